/*
 * Runs an American football scoreboard: it lays out the score, clock, down, yards-to-go, ball-on
 * and possession displays, and keeps their values in MatchData stores. Open and control commands
 * from the connected software write those stores and refresh the views. Taps, console keys and
 * handheld keys either send named commands back through CommunicateHelper or drive the local
 * match-timer and sub-timer managers. The managers report back through the Refresh callbacks,
 * which update the running/paused flags, the console indicators, the play clock controller, the
 * views and the buzzers. The play clock controller is opened in the constructor and closed in
 * CloseScoreboard, and UpdateMatchTimer requires the stored period index to lie inside the
 * settings' period list.
 */
package com.alvilia.ultrascorecontroller.americanfootball;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand;
import com.alvilia.ultrascorecontroller.ScoreboardControllerScreen;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.americanfootball.console.AmericanFootballBallOnStateHelper;
import com.alvilia.ultrascorecontroller.americanfootball.console.AmericanFootballCloseMatchTimerStateHelper;
import com.alvilia.ultrascorecontroller.americanfootball.console.AmericanFootballModifyMatchTimeStateHelper;
import com.alvilia.ultrascorecontroller.americanfootball.console.AmericanFootballModifyPeriodStateHelper;
import com.alvilia.ultrascorecontroller.americanfootball.console.AmericanFootballYardsToGoStateHelper;
import com.alvilia.ultrascorecontroller.americanfootball.playclock.AmericanFootballPlayClockController;
import com.alvilia.ultrascorecontroller.americanfootball.tablet.AmericanFootballBottomToolbar;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleController.HandheldKey;
import com.alvilia.ultrascorecontroller.console.ConsoleController.HandheldKeyV2;
import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.console.ConsoleController.SoundType;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerController;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerCountDirection;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerStatus;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerManager;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.scoreboard.MatchTimerView;
import com.alvilia.ultrascorecontroller.scoreboard.ShotClockView;
import com.alvilia.ultrascorecontroller.scoreboard.TriangleView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;
import com.alvilia.ultrascorecontroller.subtimer.SubTimer.SubTimerCountDirection;
import com.alvilia.ultrascorecontroller.subtimer.SubTimer.SubTimerStatus;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerController;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AmericanFootballScoreboardView extends ScoreboardView
{
	// --------------------------------------------------------------------------------
	// Private
	// --------------------------------------------------------------------------------

	// Play clock.
	private AmericanFootballPlayClockController mPlayClockController = null;
	
	// Settings.
	private AmericanFootballScoreboardSettings mSettings = null;
	
	// Scoreboard layout member.
	private HintTextView mMatchNameView = null;
	/**
	 * The two team name views and the two score views swap sides in onLayout when the
	 * field-exchanged flag is set, while the centre rows of label/value pairs keep fixed
	 * positions.
	 */
	private HintTextView mTeamANameView = null;
	private HintTextView mTeamBNameView = null;
	private HintTextView mTeamAScoreView = null;
	private HintTextView mTeamBScoreView = null;
	private HintTextView mTeamATimeoutTextView = null;
	private HintTextView mTeamATimeoutView = null;
	private HintTextView mPeriodTextView = null;
	private HintTextView mPeriodView = null;
	private HintTextView mTeamBTimeoutTextView = null;
	private HintTextView mTeamBTimeoutView = null;
	private HintTextView mDownTextView = null;
	private HintTextView mDownView = null;
	private HintTextView mYTGTextView = null;
	private HintTextView mYTGView = null;
	private HintTextView mBallOnTextView = null;
	private HintTextView mBallOnView = null;
	/**
	 * Possession triangles point left for team A and right for team B; UpdateTriangleView switches
	 * each between its active and deactive colour from the stored possession boolean.
	 */
	private TriangleView mTeamAPossessionView = null;
	private TriangleView mTeamBPossessionView = null;
	private MatchTimerView mMatchTimerView = null;
	/**
	 * Both ShotClockView instances are fed from RefreshSubTimerTime: this one by the
	 * "Match:PlayClock" sub-timer and the next by "Match:TimeoutTimer".
	 */
	private ShotClockView mPlayClockView = null;
	private ShotClockView mTimeoutTimerView = null;
	
	// Click listeners.
	private View.OnClickListener mTeamAGotScoreViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A tap on a score view always sends exactly 1 point; larger values come only from the
			// console keys in ProcessConsoleKeyPressed.
			TeamAGotScore(1);
		}
	};
	
	private View.OnClickListener mTeamATolTextViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TeamATimeout();
		}
	};
	
	private View.OnClickListener mTeamAPossessionViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TeamAPossession();
		}
	};
	
	public View.OnClickListener mPeriodNameTextViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NextQuarter();
		}
	};
	
	/**
	 * The choice between start and pause/resume depends on mIsMatchTimerStarted, which
	 * RefreshMatchTimerStatus sets only when the manager reports Began for MatchTimer mode, so a
	 * second tap before that callback arrives sends MatchTimerStart again.
	 */
	public View.OnClickListener mMatchTimerViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!mIsMatchTimerStarted) {
				MatchTimerStart();
			} else {
				MatchTimerPauseResume();
			}
		}
	};
	
	private View.OnClickListener mTeamBGotScoreViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TeamBGotScore(1);
		}
	};
	
	private View.OnClickListener mTeamBTolTextViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TeamBTimeout();
		}
	};
	
	private View.OnClickListener mTeamBPossessionViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TeamBPossession();
		}
	};
	
	// Scoreboard data member.
	private MatchData mMatchID;
	/**
	 * Each MatchData holds one scoreboard value under its own key; scores and timeouts are written
	 * as ints or strings, possession and field exchange as booleans, and Initialize reads them all
	 * back into the views.
	 */
	private MatchData mMatchName;
	private MatchData mTeamAName;
	private MatchData mTeamBName;
	private MatchData mPeriodIndex;
	private MatchData mPeriod;
	private MatchData mTeamAScore;
	private MatchData mTeamBScore;
	private MatchData mTeamATimeout;
	private MatchData mTeamBTimeout;
	private MatchData mDown;
	private MatchData mYTG;
	private MatchData mBallOn;
	private MatchData mTeamAPossession;
	private MatchData mTeamBPossession;
	private MatchData mFieldExchanged;
	
	// Change period.
	private boolean mIsChangingPeriod;
	
	// Match timer.
	private boolean mIsMatchTimerStarted;
	/**
	 * These four flags are set only from RefreshMatchTimerStatus callbacks, and the console key
	 * handlers read them to choose between pause, resume or opening an input helper.
	 */
	private boolean mIsMatchTimerPaused;
	private boolean mIsIntermissionTimerStarted;
	private boolean mIsIntermissionTimerPaused;
	
	// Timeout timer.
	private boolean mIsTimeout;
	
	// Play clock.
	private boolean mIsPlayClockStarted;
	/**
	 * Play clock flags come from RefreshSubTimerTime: Began sets started, Paused sets paused,
	 * Finished sets finished, and both None and Ready clear all three.
	 */
	private boolean mIsPlayClockPaused;
	private boolean mIsPlayClockFinished;
	
	// Play clock switch & reset button.
	private boolean mIsPlayClockSwitchOn;
	/**
	 * Set when the handheld reset key goes down and cleared when a reset is applied, so a key-up
	 * resets the play clock only once per press.
	 */
	private boolean mIsPlayClockResetButtonDown;
	
	// Match Time.
	private long mMatchTimerTime;
	
	// Bottom toolbar.
	private AmericanFootballBottomToolbar mBottomToolbar = null;
	
	// Console input.
	private ConsoleInputStateHelper mConsoleInputStateHelper;
	
    /**
     * Builds every child view, attaches the click listeners, opens the play clock controller and
     * binds each MatchData to its key; no stored value is shown until Initialize runs.
     */
    public AmericanFootballScoreboardView(
    	Context pContext,
    	SoftwareCommunicateController pSoftwareCommunicateController,
    	MonsterCommunicateController pMonsterCommunicateController,
    	ConsoleController pConsoleController,
    	MatchTimerManager pMatchTimerManager,
    	SubTimerManager pSubTimerManager,
    	PenaltyTimerManager pPenaltyTimerManager,
    	boolean pIsConsoleMode)
    {
    	// Base
    	super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
    	
    	// Init member.
    	mSettings = new AmericanFootballScoreboardSettings(pContext);
    	// The controller opened here is closed in CloseScoreboard, and every timer callback
    	// forwards its state to it.
    	mPlayClockController = new AmericanFootballPlayClockController(mConsoleController, AmericanFootballPlayClockController.PlayClockType.KSBASH_C3, false);
    	mPlayClockController.Open();
    	
    	// Create scoreboard layout.
		mMatchNameView = new HintTextView(pContext);
		mMatchNameView.SetActiveColor("#FFFFFF");
		addView(mMatchNameView);
		
		mTeamANameView = new HintTextView(pContext);
		mTeamANameView.SetActiveColor("#FFFF00");
		addView(mTeamANameView);
		
		mTeamBNameView = new HintTextView(pContext);
		mTeamBNameView.SetActiveColor("#FFFF00");
		addView(mTeamBNameView);

		mTeamAScoreView = new HintTextView(pContext);
		mTeamAScoreView.SetActiveColor("#FF0000");
		mTeamAScoreView.setOnClickListener(mTeamAGotScoreViewClick);
		addView(mTeamAScoreView);
		
		mTeamBScoreView = new HintTextView(pContext);
		mTeamBScoreView.SetActiveColor("#FF0000");
		mTeamBScoreView.setOnClickListener(mTeamBGotScoreViewClick);
		addView(mTeamBScoreView);
		
		mMatchTimerView = new MatchTimerView(pContext);
		mMatchTimerView.SetActiveColor("#FF0000");
		mMatchTimerView.setOnClickListener(mMatchTimerViewClick);
		addView(mMatchTimerView);
		
		mPlayClockView = new ShotClockView(pContext);
		mPlayClockView.SetActiveColor("#00FF00");
		addView(mPlayClockView);
		
		mTimeoutTimerView = new ShotClockView(pContext);
		mTimeoutTimerView.SetActiveColor("#00FF00");
		addView(mTimeoutTimerView);
		
		mPeriodTextView = new HintTextView(pContext);
		mPeriodTextView.UpdateHintText(pContext.getString(R.string.footballamerican_scoreboard_periodname));
		mPeriodTextView.SetActiveColor("#00FF00");
		addView(mPeriodTextView);
		
		mPeriodView = new HintTextView(pContext);
		mPeriodView.SetActiveColor("#FF0000");
		mPeriodView.setOnClickListener(mPeriodNameTextViewClick);
		addView(mPeriodView);
		
		mTeamATimeoutTextView = new HintTextView(pContext);
		mTeamATimeoutTextView.UpdateHintText(pContext.getString(R.string.footballamerican_scoreboard_tol));
		mTeamATimeoutTextView.SetActiveColor("#00FF00");
		addView(mTeamATimeoutTextView);
		
		mTeamATimeoutView = new HintTextView(pContext);
		mTeamATimeoutView.SetActiveColor("#FF0000");
		mTeamATimeoutView.setOnClickListener(mTeamATolTextViewClick);
		addView(mTeamATimeoutView);
		
		mTeamBTimeoutTextView = new HintTextView(pContext);
		mTeamBTimeoutTextView.UpdateHintText(pContext.getString(R.string.footballamerican_scoreboard_tol));
		mTeamBTimeoutTextView.SetActiveColor("#00FF00");
		addView(mTeamBTimeoutTextView);
		
		mTeamBTimeoutView = new HintTextView(pContext);
		mTeamBTimeoutView.SetActiveColor("#FF0000");
		mTeamBTimeoutView.setOnClickListener(mTeamBTolTextViewClick);
		addView(mTeamBTimeoutView);
		
		mDownTextView = new HintTextView(pContext);
		mDownTextView.UpdateHintText(pContext.getString(R.string.footballamerican_scoreboard_down));
		mDownTextView.SetActiveColor("#00FF00");
		addView(mDownTextView);
		
		mDownView = new HintTextView(pContext);
		mDownView.SetActiveColor("#FF0000");
		addView(mDownView);
		
		mYTGTextView = new HintTextView(pContext);
		mYTGTextView.UpdateHintText(pContext.getString(R.string.footballamerican_scoreboard_ytg));
		mYTGTextView.SetActiveColor("#00FF00");
		addView(mYTGTextView);
		
		mYTGView = new HintTextView(pContext);
		mYTGView.SetActiveColor("#FF0000");
		addView(mYTGView);
		
		mBallOnTextView = new HintTextView(pContext);
		mBallOnTextView.UpdateHintText(pContext.getString(R.string.footballamerican_scoreboard_ballon));
		mBallOnTextView.SetActiveColor("#00FF00");
		addView(mBallOnTextView);
		
		mBallOnView = new HintTextView(pContext);
		mBallOnView.SetActiveColor("#FF0000");
		addView(mBallOnView);
		
		mTeamAPossessionView = new TriangleView(pContext, TriangleView.Direction.Left);
		mTeamAPossessionView.SetActiveColor("#FFFF00");
		mTeamAPossessionView.SetDeactiveColor("#000000");
		mTeamAPossessionView.setOnClickListener(mTeamAPossessionViewClick);
		addView(mTeamAPossessionView);
		
		mTeamBPossessionView = new TriangleView(pContext, TriangleView.Direction.Right);
		mTeamBPossessionView.SetActiveColor("#FFFF00");
		mTeamBPossessionView.SetDeactiveColor("#000000");
		mTeamBPossessionView.setOnClickListener(mTeamBPossessionViewClick);
		addView(mTeamBPossessionView);
		
		// Init data member.
		mMatchID = new MatchData(pContext, getClass().getName() + "_match_id");
		// Keys are the class name plus a suffix, so each stored value gets its own entry and the
		// same class always finds the same entries again.
		mMatchName = new MatchData(pContext, getClass().getName() + "_match_name");
		mTeamAName = new MatchData(pContext, getClass().getName() + "_teama_name");
		mTeamBName = new MatchData(pContext, getClass().getName() + "_teamb_name");
		mPeriodIndex = new MatchData(pContext, getClass().getName() + "_period_index");
		mPeriod = new MatchData(pContext, getClass().getName() + "_period");
		mTeamAScore = new MatchData(pContext, getClass().getName() + "_teama_score");
		mTeamBScore = new MatchData(pContext, getClass().getName() + "_teamb_score");
		mTeamATimeout = new MatchData(pContext, getClass().getName() + "_teama_timeout");
		mTeamBTimeout = new MatchData(pContext, getClass().getName() + "_teamb_timeout");
		mDown = new MatchData(pContext, getClass().getName() + "_down");
		mYTG = new MatchData(pContext, getClass().getName() + "_ytg");
		mBallOn = new MatchData(pContext, getClass().getName() + "_ballon");
		mTeamAPossession = new MatchData(pContext, getClass().getName() + "_teama_possession");
		mTeamBPossession = new MatchData(pContext, getClass().getName() + "_teamb_possession");
		mFieldExchanged = new MatchData(pContext, getClass().getName() + "_field_exchanged");
		
		// Init flag.
		mIsChangingPeriod = false;
		// The play clock and switch flags are not set here and start at Java's default of false.
		mIsMatchTimerStarted = false;
		mIsMatchTimerPaused = false;
		mIsIntermissionTimerStarted = false;
		mIsIntermissionTimerPaused = false;
		mIsTimeout = false;
    }	
	
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	// Match name.
    	int w = r - l;
    	// Every rectangle below is a fraction of the view's size, computed multiply-then-divide in
    	// integer arithmetic; for w = 1000 team A's name spans 0 to 450 normally and 550 to 1000
    	// once the field is exchanged.
    	int h = b - t;

    	// The match name takes the top 12 percent, for example rows 0 to 96 when h = 800.
    	mMatchNameView.layout(0, 0, w, h * 12/100);
    	
    	// Team A name.
    	mTeamANameView.layout(mFieldExchanged.ReadBoolValue() ? w * 55/100 : 0, h * 13/100, mFieldExchanged.ReadBoolValue() ? w * 100/100 : w * 45/100, h * 23/100);
    	
    	// Team B name.
    	mTeamBNameView.layout(mFieldExchanged.ReadBoolValue() ? 0 : w * 55/100, h * 13/100, mFieldExchanged.ReadBoolValue() ? w * 45/100 : w * 100/100, h * 23/100);
    	
    	// Team A score.
    	mTeamAScoreView.layout(mFieldExchanged.ReadBoolValue() ? w * 60/100 : w * 10/100, h * 25/100, mFieldExchanged.ReadBoolValue() ? w * 90/100 : w * 40/100, h * 60/100);
    	
    	// Team B score.
    	mTeamBScoreView.layout(mFieldExchanged.ReadBoolValue() ? w * 10/100 : w * 60/100, h * 25/100, mFieldExchanged.ReadBoolValue() ? w * 40/100 : w * 90/100, h * 60/100);
    	
    	// Match timer.
    	mMatchTimerView.layout(w * 35/100, h * 18/100, w * 65/100, h * 40/100);
    	
    	// Play clock.
    	mPlayClockView.layout(w * 40/100, h * 40/100, w * 60/100, h * 55/100);
    	
    	// Timeout timer.
    	mTimeoutTimerView.layout(w * 40/100, h * 55/100, w * 60/100, h * 65/100);
    	
    	// Period.
    	mPeriodTextView.layout(w * 10/30, h * 27/40, w * 18/30, h * 31/40);
    	// The label/value rows use thirtieths across and fortieths down; with w = 900 and h = 800
    	// the period value spans x 540 to 600 and y 540 to 620, beside its label at 300 to 540.
    	mPeriodView.layout(w * 18/30, h * 27/40, w * 20/30, h * 31/40);
    	
    	// Team A timeout.
    	mTeamATimeoutTextView.layout(w * 1/30, h * 27/40, w * 6/30, h * 31/40);
    	mTeamATimeoutView.layout(w * 6/30, h * 27/40, w * 8/30, h * 31/40);
    	
    	// Team B timeout.
    	mTeamBTimeoutTextView.layout(w * 22/30, h * 27/40, w * 27/30, h * 31/40);
    	mTeamBTimeoutView.layout(w * 27/30, h * 27/40, w * 29/30, h * 31/40);
    	
    	// Down.
    	mDownTextView.layout(w * 1/30, h * 32/40, w * 6/30, h * 36/40);
    	// The down, yards-to-go and ball-on row sits in fortieths 32 to 36, just under the timeout
    	// and period row, and mirrors its column split.
    	mDownView.layout(w * 6/30, h * 32/40, w * 8/30, h * 36/40);
    	
    	// YTG.
    	mYTGTextView.layout(w * 10/30, h * 32/40, w * 18/30, h * 36/40);
    	mYTGView.layout(w * 18/30, h * 32/40, w * 20/30, h * 36/40);
    	
    	// Ball on.
    	mBallOnTextView.layout(w * 22/30, h * 32/40, w * 27/30, h * 36/40);
    	mBallOnView.layout(w * 27/30, h * 32/40, w * 29/30, h * 36/40);
    	
    	// Team A possession.
    	mTeamAPossessionView.layout(mFieldExchanged.ReadBoolValue() ? w * 90/100 : 0, h * 35/100, mFieldExchanged.ReadBoolValue() ? w * 100/100 : w * 10/100, h * 55/100);
    	
    	// Team B possession.
    	mTeamBPossessionView.layout(mFieldExchanged.ReadBoolValue() ? 0 : w * 90/100, h * 35/100, mFieldExchanged.ReadBoolValue() ? w * 10/100 : w * 100/100, h * 55/100);
    }
	
	// Override base
	@Override
	public String GetMatchName() {
		return "American Football";
	}

	@Override
	public int GetMatchID() {
		// The ID comes from the stored value that the open command writes, and every outgoing
		// CommunicateHelper command is tagged with it.
		return mMatchID.ReadIntValue();
	}

	@Override
	public void Initialize(boolean pClearMatch) {
		// When clearing, every stored value is reset to its default and the period index to 1;
		// otherwise the stored values are left as they are and are only pushed into the views
		// below.
		if (pClearMatch) {
			mMatchID.WriteIntValue(0);
			mMatchName.WriteValue("Match Name");
			mTeamAName.WriteValue("Team A");
			mTeamBName.WriteValue("Team B");
			mPeriodIndex.WriteIntValue(1);
			mPeriod.WriteValue("");
			mTeamAScore.WriteIntValue(0);
			mTeamBScore.WriteIntValue(0);
			mTeamATimeout.WriteIntValue(0);
			mTeamBTimeout.WriteIntValue(0);
			mDown.WriteValue("");
			mYTG.WriteValue("");
			mBallOn.WriteValue("");
			mTeamAPossession.WriteBoolValue(false);
			mTeamBPossession.WriteBoolValue(false);
			mFieldExchanged.WriteBoolValue(false);			
		}
		
		// The views take the stored text as is, so int fields written with WriteIntValue are shown
		// through ReadValue as their text form.
		mMatchNameView.UpdateHintText(mMatchName.ReadValue());
		mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
		mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
		mPeriodView.UpdateHintText(mPeriod.ReadValue());
		mTeamAScoreView.UpdateHintText(mTeamAScore.ReadValue());
		mTeamBScoreView.UpdateHintText(mTeamBScore.ReadValue());
		mTeamATimeoutView.UpdateHintText(mTeamATimeout.ReadValue());
		mTeamBTimeoutView.UpdateHintText(mTeamBTimeout.ReadValue());
		mDownView.UpdateHintText(mDown.ReadValue());
		mYTGView.UpdateHintText(mYTG.ReadValue());
		mBallOnView.UpdateHintText(mBallOn.ReadValue());
		mTeamAPossessionView.UpdateTriangleView(mTeamAPossession.ReadBoolValue());
		mTeamBPossessionView.UpdateTriangleView(mTeamBPossession.ReadBoolValue());

		// In console mode the match timer is rebuilt from the stored period index, which must be a
		// valid entry in the settings' period list.
		if (mIsConsoleMode) {
			// Re-init match timer.
			UpdateMatchTimer(false);
		}
	}

	@Override
	public ViewGroup CreateBottomToolbar() {
		// The toolbar is kept in a field so ExchangeField can mirror later side swaps, and it
		// starts with the current exchanged state.
		mBottomToolbar = new AmericanFootballBottomToolbar(getContext(), this);
		mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
    	
		return mBottomToolbar;
	}

	@Override
	public void CloseScoreboard() {
		// Pairs with Open in the constructor; the console indicators are switched off only when a
		// console controller exists.
		mPlayClockController.Close();
		
		if (mConsoleController != null) {
			// Extinguish indicators.
			mConsoleController.UpdateMatchTimerIndicator(false);
			mConsoleController.UpdateShotClockIndicator(false);
		}
	}

	@Override
	public void ProcessSetPropertiesCommand(Document pDocument) {
		// Settings parse the document themselves; the period list, play clock times and timeout
		// time read later all come from here.
		mSettings.SetProperties(pDocument);
	}

	@Override
	public void ProcessOpenScoreboardCommand(Document pDocument) {
		// Handles two document shapes: one whose global element has no version attribute and lists
		// info name/value pairs, and a versioned one with a contest holding teama and teamb
		// elements.
		Element element = pDocument.getDocumentElement();
		NodeList listNode_global = element.getElementsByTagName("global");
		
		if (listNode_global.getLength() == 0) {
			// Invalid command.
			return;
		}
		
		Element element_global = (Element)listNode_global.item(0);
		// An absent attribute gives an empty string from getAttribute, which selects the older
		// info-list format.
		if (element_global.getAttribute("version").isEmpty()) {
			// Command without version attribute.
			int matchID = Integer.valueOf(element_global.getAttribute("matchid"));
			// Integer.valueOf throws NumberFormatException if matchid is missing or not numeric,
			// and nothing after this line is applied.
			mMatchID.WriteIntValue(matchID);
			
			NodeList listNode_info = element.getElementsByTagName("info");

			// Info entries are applied in document order and unknown names are skipped; a
			// non-numeric TOL value throws from parseInt after earlier entries have already been
			// stored.
			for (int i = 0; i < listNode_info.getLength(); i++) {
				Element element_info = (Element)listNode_info.item(i);
				
				if (element_info.getAttribute("name").equals("Match:Name")) {
					mMatchName.WriteValue(element_info.getAttribute("value"));
					mMatchNameView.UpdateHintText(mMatchName.ReadValue());
				} else if (element_info.getAttribute("name").equals("TeamA:Name")) {
					mTeamAName.WriteValue(element_info.getAttribute("value"));
					mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
				} else if (element_info.getAttribute("name").equals("TeamB:Name")) {
					mTeamBName.WriteValue(element_info.getAttribute("value"));
					mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
				} else if (element_info.getAttribute("name").equals("TeamA:TOL")) {
					mTeamATimeout.WriteIntValue(Integer.parseInt(element_info.getAttribute("value")));
					mTeamATimeoutView.UpdateHintText(mTeamATimeout.ReadValue());
				} else if (element_info.getAttribute("name").equals("TeamB:TOL")) {
					mTeamBTimeout.WriteIntValue(Integer.parseInt(element_info.getAttribute("value")));
					mTeamBTimeoutView.UpdateHintText(mTeamBTimeout.ReadValue());
				} else if (element_info.getAttribute("name").equals("Match:Down")) {
					mDown.WriteValue(element_info.getAttribute("value"));
					mDownView.UpdateHintText(mDown.ReadValue());
				} else if (element_info.getAttribute("name").equals("Match:YTG")) {
					mYTG.WriteValue(element_info.getAttribute("value"));
					mYTGView.UpdateHintText(mYTG.ReadValue());
				} else if (element_info.getAttribute("name").equals("Match:BallOn")) {
					mBallOn.WriteValue(element_info.getAttribute("value"));
					mBallOnView.UpdateHintText(mBallOn.ReadValue());
				}
			}
		} else {
			// Versioned command.
			mMatchName.WriteValue(element.getAttribute("matchname"));
			// In the versioned format the match name is read from the root element's matchname
			// attribute.
			mMatchNameView.UpdateHintText(mMatchName.ReadValue());
			
			// getElementsByTagName searches all descendants, so without a currentcontest element
			// the first contest found anywhere under the root is used.
			NodeList listNode_CurrentContext = element.getElementsByTagName("currentcontest");
			Element element_currentcontest;
			if (listNode_CurrentContext.getLength() > 0) {
				element_currentcontest = (Element)listNode_CurrentContext.item(0);
			} else {
				element_currentcontest = element;
			}
			
			NodeList listNode_Contest = element_currentcontest.getElementsByTagName("contest");
			if (listNode_Contest.getLength() == 0) {
				// Invalid command.
				return;
			}
			
			Element element_contest = (Element)listNode_Contest.item(0);
			// The contest's contestid becomes the match ID that later outgoing commands carry.
			int matchID = Integer.valueOf(element_contest.getAttribute("contestid"));
			mMatchID.WriteIntValue(matchID);
			
			NodeList listNode_TeamA = element_contest.getElementsByTagName("teama");
			NodeList listNode_TeamB = element_contest.getElementsByTagName("teamb");
			
			// The match name and ID are already stored before this check, so a document missing a
			// team element still updates them but leaves both team names untouched.
			if (listNode_TeamA.getLength() == 0 || listNode_TeamB.getLength() == 0) {
				// Invalid command.
				return;
			}
			
			Element element_TeamA = (Element)listNode_TeamA.item(0);
			Element element_TeamB = (Element)listNode_TeamB.item(0);
			
			// Team A name.
			mTeamAName.WriteValue(element_TeamA.getAttribute("name"));
			mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
			
			// Team B name.
			mTeamBName.WriteValue(element_TeamB.getAttribute("name"));
			mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
		}
		
		// As in Initialize, console mode rebuilds the match timer after a new match is opened.
		if (mIsConsoleMode) {
			// Re-init match timer.
			UpdateMatchTimer(false);
		}
	}

	@Override
	public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {
		// Find scoreboard screen.
		ScoreboardControllerScreen screen = pScoreboardController.FindScreen("Scoreboard");
		// The screen named "Scoreboard" is preferred and "DispScore" is the fallback; if neither
		// exists no command is applied.
		if (screen == null) {
			screen = pScoreboardController.FindScreen("DispScore");
		}
		
		if (screen == null) {
			return;
		}
		
		// Process scoreboard commands.
		for (int j = 0; j < screen.GetCommandCount(); j++) {
			// Only SetValue commands are handled, and names not listed below are skipped silently.
			ScoreboardControllerCommand command = screen.GetCommand(j);
			
			if (command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetValue) {
				if (command.GetName().equals("Match:Period")) {
					// In console mode the period text is produced locally by UpdateMatchTimer, so
					// an incoming text would overwrite it.
					if (!mIsConsoleMode) {
						// Period text is only taken over when not in console mode.
						mPeriod.WriteValue(command.GetValue());
						mPeriodView.UpdateHintText(mPeriod.ReadValue());
					}
				} else if (command.GetName().equals("Match:PeriodIndex")) {
					// mIsChangingPeriod is true only while ChangePeriod sends its own SetPeriod
					// command, so an index update handled during that send does not call
					// ChangePeriod again; an unchanged index is also skipped so a running timer is
					// not reset.
					if (mIsConsoleMode && !mIsChangingPeriod) {
						// Re-init match timer only when index modified.
						if (mPeriodIndex.ReadIntValue() != Integer.parseInt(command.GetValue())) {
							ChangePeriod(Integer.parseInt(command.GetValue()), false);
						}
					}
				} else if (command.GetName().equals("TeamA:Score")) {
					// Scores are stored as the raw text, while the TOL values below go through
					// parseInt and throw on non-numeric input.
					mTeamAScore.WriteValue(command.GetValue());
					mTeamAScoreView.UpdateHintText(mTeamAScore.ReadValue());
				} else if (command.GetName().equals("TeamB:Score")) {
					mTeamBScore.WriteValue(command.GetValue());
					mTeamBScoreView.UpdateHintText(mTeamBScore.ReadValue());
				} else if (command.GetName().equals("TeamA:TOL")) {
					mTeamATimeout.WriteIntValue(Integer.parseInt(command.GetValue()));
					mTeamATimeoutView.UpdateHintText(mTeamATimeout.ReadValue());
				} else if (command.GetName().equals("TeamB:TOL")) {
					mTeamBTimeout.WriteIntValue(Integer.parseInt(command.GetValue()));
					mTeamBTimeoutView.UpdateHintText(mTeamBTimeout.ReadValue());
				} else if (command.GetName().equals("Match:Down")) {
					mDown.WriteValue(command.GetValue());
					mDownView.UpdateHintText(mDown.ReadValue());
				} else if (command.GetName().equals("Match:YTG")) {
					mYTG.WriteValue(command.GetValue());
					mYTGView.UpdateHintText(mYTG.ReadValue());
				} else if (command.GetName().equals("Match:BallOn")) {
					mBallOn.WriteValue(command.GetValue());
					mBallOnView.UpdateHintText(mBallOn.ReadValue());
				} else if (command.GetName().equals("TeamA:Possession")) {
					// Only "0" and "1" change possession; any other value leaves the stored flag
					// and triangle as they were.
					if (command.GetValue().equals("0")) {
						mTeamAPossession.WriteBoolValue(false);
						mTeamAPossessionView.UpdateTriangleView(mTeamAPossession.ReadBoolValue());
					} else if (command.GetValue().equals("1")) {
						mTeamAPossession.WriteBoolValue(true);
						mTeamAPossessionView.UpdateTriangleView(mTeamAPossession.ReadBoolValue());						
					}
				} else if (command.GetName().equals("TeamB:Possession")) {
					if (command.GetValue().equals("0")) {
						mTeamBPossession.WriteBoolValue(false);
						mTeamBPossessionView.UpdateTriangleView(mTeamBPossession.ReadBoolValue());					
					} else if (command.GetValue().equals("1")) {
						mTeamBPossession.WriteBoolValue(true);
						mTeamBPossessionView.UpdateTriangleView(mTeamBPossession.ReadBoolValue());											
					}
				}
			}
		}
	}

	@Override
	public void RefreshMatchTimerStatus(MatchTimerMode pTimerMode, MatchTimerStatus pStatus) {
		// Each status updates the flags, view colour, console indicator and play clock controller
		// in step; Ready only re-prepares, while Began, Resumed, Finished and Canceled also close
		// any running timeout timer.
		if (pStatus == MatchTimerStatus.Ready) {
			// Turn match timer indicator off if match timer closed.
			if (pTimerMode == MatchTimerMode.MatchTimer) {
				if (mConsoleController != null) {
					mConsoleController.UpdateMatchTimerIndicator(false);
				}
			}
			
			// Re-init match timer.
			mPlayClockController.PrepareMatchTimer();
		} else if (pStatus == MatchTimerStatus.Began) {
			// Began sets exactly one of the two started flags, chosen by mode, and clears both
			// paused flags.
			mIsMatchTimerStarted = (pTimerMode == MatchTimerMode.MatchTimer);
			mIsMatchTimerPaused = false;
			mIsIntermissionTimerStarted = (pTimerMode == MatchTimerMode.IntermissionTimer);
			mIsIntermissionTimerPaused = false;
			mMatchTimerView.SetActiveColor("#FF0000");
			
			// Closing the timeout timer first means a match or break timer that starts also ends
			// any timeout countdown still on screen.
			SubTimerController subTimerController = new SubTimerController();
			subTimerController.AppendCommand_CloseTimer("Match:TimeoutTimer");
			
			// With the handheld play clock switch on, starting the match timer also resets the
			// play clock to the first configured time and begins it, all in the same sub-timer
			// batch.
			if (pTimerMode == MatchTimerMode.MatchTimer && mIsPlayClockSwitchOn) {
				subTimerController.AppendCommand_ResetTimerCountDown("Match:PlayClock", mSettings.GetPlayClockTime1());
				subTimerController.AppendCommand_BeginTimer("Match:PlayClock");
			}
			
			mSubTimerManager.ProcessCommand(subTimerController);
			
			if (pTimerMode == MatchTimerMode.MatchTimer) {
				if (mConsoleController != null) {
					// Match timer started.
					mConsoleController.UpdateMatchTimerIndicator(true);
				}
			}
			
			// Begin match timer.
			mPlayClockController.StartMatchTimer();
		} else if (pStatus == MatchTimerStatus.Paused) {
			// Each paused flag is set only for its own mode and the other is cleared, so pausing
			// the break timer clears mIsMatchTimerPaused.
			mIsMatchTimerPaused = (pTimerMode == MatchTimerMode.MatchTimer);
			mIsIntermissionTimerPaused = (pTimerMode == MatchTimerMode.IntermissionTimer);
			// The paused state uses a different active colour; every other status handled here
			// restores the running colour.
			mMatchTimerView.SetActiveColor("#FFFF00");
			
			if (pTimerMode == MatchTimerMode.MatchTimer) {
				if (mConsoleController != null) {
					// Match timer paused.
					mConsoleController.UpdateMatchTimerIndicator(false);
				}
			}
			
			mPlayClockController.PauseMatchTimer();	
		} else if (pStatus == MatchTimerStatus.Resumed) {
			mIsMatchTimerPaused = false;
			mIsIntermissionTimerPaused = false;
			mMatchTimerView.SetActiveColor("#FF0000");
			
			// Resuming closes the timeout timer too, which is how a timeout countdown ends when
			// play restarts.
			SubTimerController subTimerController = new SubTimerController();
			subTimerController.AppendCommand_CloseTimer("Match:TimeoutTimer");
			mSubTimerManager.ProcessCommand(subTimerController);
			
			if (pTimerMode == MatchTimerMode.MatchTimer) {
				if (mConsoleController != null) {
					// Match timer resumed.
					mConsoleController.UpdateMatchTimerIndicator(true);
				}
			}
			
			mPlayClockController.ResumeMatchTimer();
		} else if (pStatus == MatchTimerStatus.Finished) {
			// Finished clears all four flags, so the next match timer click sends MatchTimerStart
			// again.
			mIsMatchTimerStarted = false;
			mIsMatchTimerPaused = false;
			mIsIntermissionTimerStarted = false;
			mIsIntermissionTimerPaused = false;
			mMatchTimerView.SetActiveColor("#FF0000");
			
			SubTimerController subTimerController = new SubTimerController();
			subTimerController.AppendCommand_CloseTimer("Match:TimeoutTimer");
			mSubTimerManager.ProcessCommand(subTimerController);
			
			if (pTimerMode == MatchTimerMode.MatchTimer) {
				if (mConsoleController != null) {
					// Match timer finished.
					mConsoleController.UpdateMatchTimerIndicator(false);
				}
			}
			
			// MatchTimer finished. Ring the buzzer!
			mPlayClockController.BuzzerForMatchTimerFinished();
			
			// Console send play sound command.
			if (mConsoleController != null) {
				// The buzzer is sounded on three paths: the play clock controller, the console
				// with SoundType1 and argument 3, and the local buzzer sound.
				mConsoleController.PlaySound(SoundType.SoundType1, 3);
			}
			
			// PC application.
			Sound.Instance.PlaySound(R.raw.buzzer);
		} else if (pStatus == MatchTimerStatus.FinishedAndReady) {
			// FinishedAndReady follows Finished; only in console mode does it step the period
			// automatically, and AutoLocateNextPeriod can still abort through its setting.
			if (mIsConsoleMode) {
				// Auto locate next period.
				AutoLocateNextPeriod();
			}
		} else if (pStatus == MatchTimerStatus.Canceled) {
			mIsMatchTimerStarted = false;
			mIsMatchTimerPaused = false;
			mIsIntermissionTimerStarted = false;
			mIsIntermissionTimerPaused = false;
			mMatchTimerView.SetActiveColor("#FF0000");
			
			SubTimerController subTimerController = new SubTimerController();
			subTimerController.AppendCommand_CloseTimer("Match:TimeoutTimer");
			mSubTimerManager.ProcessCommand(subTimerController);
			
			if (pTimerMode == MatchTimerMode.MatchTimer) {
				if (mConsoleController != null) {
					// Match timer canceled.
					mConsoleController.UpdateMatchTimerIndicator(false);
				}
			}
		}
	}

	@Override
	public void RefreshMatchTimerTime(MatchTimerMode pTimerMode,
			MatchTimerStatus pStatus, long pTime,
			MatchTimerCountDirection pCountDirection) {
		if (pStatus != MatchTimerStatus.None) {
			// A None status blanks the timer display instead of showing pTime; the time is stored
			// and forwarded either way, cast to int for the play clock controller.
			mMatchTimerView.UpdateMatchTime(pTime);
		} else {
			mMatchTimerView.ClearMatchTime();
		}
		
		// Store match timer time.
		mMatchTimerTime = pTime;

		// Process MatchTimer on play clock.
		mPlayClockController.UpdateMatchTimerTime((int)pTime);
	}

	@Override
	public void RefreshSubTimerStatus(String pTimerName, SubTimerStatus pStatus) {
		// Only status changes touch the console shot clock indicator: on for Began and Resumed,
		// off for None, Ready, Paused and Finished.
		if (pStatus == SubTimerStatus.None) {
			if (pTimerName.equals("Match:PlayClock")) {
				if (mConsoleController != null) {
					// Extinguish indicator.
					mConsoleController.UpdateShotClockIndicator(false);
				}
			} else if (pTimerName.equals("Match:TimeoutTimer")) {
				// mIsTimeout tracks the timeout sub-timer: true on Began, false on None or
				// Finished, and the console timeout keys use it to choose start or stop.
				mIsTimeout = false;
			}
		} else if (pStatus == SubTimerStatus.Ready) {
			if (pTimerName.equals("Match:PlayClock")) {
				if (mConsoleController != null) {
					// Play clock ready.
					mConsoleController.UpdateShotClockIndicator(false);
				}
			}
		} else if (pStatus == SubTimerStatus.Began) {
			if (pTimerName.equals("Match:PlayClock")) {
				if (mConsoleController != null) {
					// Shot clock started.
					mConsoleController.UpdateShotClockIndicator(true);
				}
			} else if (pTimerName.equals("Match:TimeoutTimer")) {
				mIsTimeout = true;
			}
		} else if (pStatus == SubTimerStatus.Paused) {
			if (pTimerName.equals("Match:PlayClock")) {
				if (mConsoleController != null) {
					// Shot clock paused.
					mConsoleController.UpdateShotClockIndicator(false);
				}
			}
		} else if (pStatus == SubTimerStatus.Resumed) {
			if (pTimerName.equals("Match:PlayClock")) {
				if (mConsoleController != null) {
					// Shot clock resumed.
					mConsoleController.UpdateShotClockIndicator(true);
				}
			}
		} else if (pStatus == SubTimerStatus.Finished) {
			if (pTimerName.equals("Match:PlayClock")) {
				if (mConsoleController != null) {
					// Shot clock finished.
					mConsoleController.UpdateShotClockIndicator(false);
				}
			
				// Play sound.
				
				mPlayClockController.BuzzerForPlayClockFinished();
				
				// The play clock end uses SoundType2 on the console, while the match timer end and
				// the timeout timer end below use SoundType1.
				if (mConsoleController != null) {
					mConsoleController.PlaySound(SoundType.SoundType2, 3);
				}
				
				Sound.Instance.PlaySound(R.raw.buzzer);
			} else if (pTimerName.equals("Match:TimeoutTimer")) {
				// A finished timeout timer clears the flag and sounds the buzzer, but the play
				// clock controller is not told it stopped until the None status arrives.
				mIsTimeout = false;
				
				if (mConsoleController != null) {
					mConsoleController.PlaySound(SoundType.SoundType1, 3);
				}
				
				// PC application.
				Sound.Instance.PlaySound(R.raw.buzzer);
			}				
		}
	}

	@Override
	public void RefreshSubTimerTime(String pTimerName,
			SubTimerStatus pStatus,
			long pTime,
			SubTimerCountDirection pCountDirection) {
		// Save play clock status.
		if (pStatus == SubTimerStatus.None) {
			// None stops the matching output on the play clock controller, and Ready restarts it;
			// Began does so only for the play clock.
			if (pTimerName.equals("Match:PlayClock")) {
				mIsPlayClockStarted = false;
				mIsPlayClockPaused = false;
				mIsPlayClockFinished = false;
				mPlayClockController.StopPlayClock();
			} else if (pTimerName.equals("Match:TimeoutTimer")) {
				mPlayClockController.StopTimeoutTimer();
			}
		} else if (pStatus == SubTimerStatus.Ready) {
			if (pTimerName.equals("Match:PlayClock")) {
				mIsPlayClockStarted = false;
				mIsPlayClockPaused = false;
				mIsPlayClockFinished = false;
				mPlayClockController.StartPlayClock();
			} else if (pTimerName.equals("Match:TimeoutTimer")) {
				mPlayClockController.StartTimeoutTimer();
			}
		} else if (pStatus == SubTimerStatus.Began) {
			if (pTimerName.equals("Match:PlayClock")) {
				// Began resets the paused and finished flags so PlayClockStart_Console and
				// PlayClockResume_Console see a fresh running clock.
				mIsPlayClockStarted = true;
				mIsPlayClockPaused = false;
				mIsPlayClockFinished = false;
				mPlayClockController.StartPlayClock();
			} else if (pTimerName.equals("Match:TimeoutTimer")) {
				
			}
		} else if (pStatus == SubTimerStatus.Paused) {
			if (pTimerName.equals("Match:PlayClock")) {
				mIsPlayClockPaused = true;
				mIsPlayClockFinished = false;
			}
		} else if (pStatus == SubTimerStatus.Resumed) {
			if (pTimerName.equals("Match:PlayClock")) {
				mIsPlayClockPaused = false;
				mIsPlayClockFinished = false;
			}
		} else if (pStatus == SubTimerStatus.Finished) {
			if (pTimerName.equals("Match:PlayClock")) {
				// The finished flag makes the next PlayClockStart_Console reset the clock to 40
				// and begin it, not resume it.
				mIsPlayClockFinished = true;
			}
		} else if (pStatus == SubTimerStatus.Timing) {
			
		}
		
		// Every time update, including the status-only ones above, is forwarded to the controller
		// and the matching view.
		if (pTimerName.equals("Match:PlayClock")) {
			mPlayClockController.UpdatePlayClockTime(pTime);
			
			if (pStatus == SubTimerStatus.None) {
				// For None the view gets -1 instead of pTime, whatever value pTime holds.
				mPlayClockView.UpdateShotClock(-1L);
			} else {
				mPlayClockView.UpdateShotClock(pTime);
			}
		} else if (pTimerName.equals("Match:TimeoutTimer")) {
			mPlayClockController.UpdateTimeoutTime(pTime);
			
			if (pStatus == SubTimerStatus.None) {
				mTimeoutTimerView.UpdateShotClock(-1L);
			} else {
				mTimeoutTimerView.UpdateShotClock(pTime);				
			}
		}
	}

	@Override
	public void ProcessConsoleKeyPressed(Key pKey, int pFunctionKey) {		
		// Console switch scoreboard sides.
		Key key = GetKeyWithFieldChanged(pKey, mFieldExchanged.ReadBoolValue());
		 
		// An active input helper sees the key first and, when ProcessKey returns true, consumes
		// it; it receives the raw key, while the switch below uses the key remapped for the
		// exchanged field.
		if (mConsoleInputStateHelper != null) {
			if (mConsoleInputStateHelper.ProcessKey(pKey, pFunctionKey)) {
				return;
			}
		}
		
		// The UNDO function key turns each scoring key into a cancel of the same number of points,
		// for example HomeScore2 with UNDO sends TeamACancelScore with 2.
		if (key == Key.HomeScore1) {
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				// Cancel home 1 point.
				TeamACancelScore(1);
			} else {
				// Home 1 point.
				TeamAGotScore(1);
			}
		} else if (key == Key.HomeScore2) {
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				// Cancel home 2 point.
				TeamACancelScore(2);
			} else {
				// Home 2 point.
				TeamAGotScore(2);
			}
		} else if (key == Key.HomeScore3) {
			// Home possession.
			TeamAPossession();
		} else if (key == Key.HomeFoul) {
			// The console keys are reused for football: Foul keys score 3, Substitution keys score
			// 6, and Score3 keys set possession.
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				// Cancel home 3 points.
				TeamACancelScore(3);
			} else {
				// Home 3 points.
				TeamAGotScore(3);
			}
		} else if (key == Key.HomeSubstitution) {
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				// Cancel home 6 points.
				TeamACancelScore(6);
			} else {
				// Home 6 points.
				TeamAGotScore(6);				
			}
		} else if (key == Key.HomeTimeout) {
			// With no timeout running the key starts one (pausing the match timer and counting the
			// timeout); pressed again while mIsTimeout is true it only closes the timeout timer.
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				// Cancel home TOL.
				TeamACancelTimeout();
			} else {
				// Home TOL.
				if (!mIsTimeout) {
					TeamATimeoutStart_Console();
				} else {					
					TeamATimeoutStop_Console();
				}
			}
		} else if (key == Key.GuestScore1) {
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				// Cancel guest 1 point.
				TeamBCancelScore(1);
			} else {
				// Guest 1 point.
				TeamBGotScore(1);
			}
		} else if (key == Key.GuestScore2) {
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				// Cancel guest 2 point.
				TeamBCancelScore(2);
			} else {
				// Guest 2 point.
				TeamBGotScore(2);
			}
		} else if (key == Key.GuestScore3) {
			// Guest possession.
			TeamBPossession();
		} else if (key == Key.GuestFoul) {
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				// Cancel guest 3 points.
				TeamBCancelScore(3);
			} else {
				// Guest 3 points.
				TeamBGotScore(3);
			}
		} else if (key == Key.GuestSubstitution) {
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				// Cancel guest 6 points.
				TeamBCancelScore(6);
			} else {
				// Guest 6 points.
				TeamBGotScore(6);				
			}
		} else if (key == Key.GuestTimeout) {
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				// Cancel guest TOL.
				TeamBCancelTimeout();
			} else {
				// Guest TOL.
				if (!mIsTimeout) {
					TeamBTimeoutStart_Console();
				} else {					
					TeamBTimeoutStop_Console();
				}
			}
		} else if (key == Key.MatchPreviousPeriod) {

		} else if (key == Key.MatchNextPeriod) {
			// While the match timer has started, period changes go through an input helper, given
			// true for the UNDO path and false otherwise; when it has not started the period moves
			// at once.
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				// Previous period.
				if (mIsMatchTimerStarted) {
					FinishConsoleInputStateHelper();
					mConsoleInputStateHelper = new AmericanFootballModifyPeriodStateHelper(getContext(), this, true);
				} else {					
					PreviousPeriod_Console();
				}
			} else {
				// Next period.
				if (mIsMatchTimerStarted) {
					FinishConsoleInputStateHelper();
					mConsoleInputStateHelper = new AmericanFootballModifyPeriodStateHelper(getContext(), this, false);
				} else {
					NextPeriod_Console();
				}
			}
		} else if (key == Key.HomePenalty) {
		
		} else if (key == Key.MatchExchageField) {
			// Yards to go input.
			FinishConsoleInputStateHelper();
			// MatchExchageField opens yards-to-go input, and the MatchBuzzer key below opens
			// ball-on input; the buzzer itself is on GuestPenalty.
			mConsoleInputStateHelper = new AmericanFootballYardsToGoStateHelper(getContext(), this);
		} else if (key == Key.MatchBuzzer) {
			// Ball on input.
			FinishConsoleInputStateHelper();
			mConsoleInputStateHelper = new AmericanFootballBallOnStateHelper(getContext(), this);
		} else if (key == Key.GuestPenalty) {
			// Match buzzer.
			MatchBuzzer();
		} else if (key == Key.ShowScoreScreen) {

		} else if (key == Key.ShowPlayerScreen) {

		} else if (key == Key.MatchTimerStart) {
			// Starting from the console first moves off a break period, then sends a resume, not a
			// begin, for the match timer.
			AutoLocateMatchPeriod();
			MatchTimerResume_Console(MatchTimerMode.MatchTimer);
		} else if (key == Key.MatchTimerPause) {
			if (!mIsMatchTimerPaused) {
				MatchTimerPause_Console(MatchTimerMode.MatchTimer);
			} else {
				MatchTimerResume_Console(MatchTimerMode.MatchTimer);
			}
		} else if (key == Key.MatchTimerPlus) {
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				// Adjust match timer time by +1s.
				MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, 1);
			} else {
				// Adjust match timer time by +10s.
				MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, 10);				
			}
		} else if (key == Key.MatchTimerMinus) {
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				// Adjust match timer time by -1s.
				MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, -1);
			} else {
				// Adjust match timer time by -10s.
				MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, -10);				
			}
		} else if (key == Key.MatchTimerModify) {
			// The modify helper opens only when the match timer is paused or not started;
			// otherwise an error message is shown.
			if (mIsMatchTimerStarted && !mIsMatchTimerPaused) {
				// Match timer must be paused before modifying.
				MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_need_pause), MessageBox.MessageType.Error);
			} else {
				FinishConsoleInputStateHelper();
				// Modify match timer time.
				mConsoleInputStateHelper = new AmericanFootballModifyMatchTimeStateHelper(getContext(), this);
			}
		} else if (key == Key.MatchTimerClose) {
			// Function key value 3 on the close key runs the play clock controller's Test and
			// skips the close logic.
			if (pFunctionKey == 3) {
				mPlayClockController.Test();
				return;
			}

			if (mIsMatchTimerStarted) {
				FinishConsoleInputStateHelper();
				mConsoleInputStateHelper = new AmericanFootballCloseMatchTimerStateHelper(getContext(), this);
			} else {
				MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_not_started), MessageBox.MessageType.Error);
			}
		} else if (key == Key.BreakTimerStart) {
			// Break timer keys act on IntermissionTimer mode, and pause toggles through
			// mIsIntermissionTimerPaused.
			MatchTimerResume_Console(MatchTimerMode.IntermissionTimer);
		} else if (key == Key.BreakTimerPause) {
			if (!mIsIntermissionTimerPaused) {
				MatchTimerPause_Console(MatchTimerMode.IntermissionTimer);
			} else {
				MatchTimerResume_Console(MatchTimerMode.IntermissionTimer);
			}
		} else if (key == Key.BreakTimerStop) {
			MatchTimerStop_Console(MatchTimerMode.IntermissionTimer);
		} else if (key == Key.ShotClockStart) {
			PlayClockStart_Console();
		} else if (key == Key.ShotClockPause) {
			PlayClockPauseResume_Console();
		} else if (key == Key.ShotClockPlus) {
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				// Adjust play clock time by 1s.
				PlayClockAdjust_Console(1);
			} else {
				// Adjust play clock time by 10s.
				PlayClockAdjust_Console(10);				
			}
		} else if (key == Key.ShotClockMinus) {
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				// Adjust play clock time by -1s.
				PlayClockAdjust_Console(-1);
			} else {
				// Adjust play clock time by -10s.
				PlayClockAdjust_Console(-10);				
			}
		} else if (key == Key.ShotClockReset24s) {
			// The two reset keys load the first and second play clock times from settings without
			// starting the clock.
			PlayClockReset_Console(mSettings.GetPlayClockTime1());
		} else if (key == Key.ShotClockReset14s) {
			PlayClockReset_Console(mSettings.GetPlayClockTime2());
		}
	}
	
	@Override
	public void ProcessConsoleMatchTimerSwitched(boolean pOn) {
		// The console match timer switch follows the same path as the start and pause keys.
		if (pOn) {
			AutoLocateMatchPeriod();
			MatchTimerResume_Console(MatchTimerMode.MatchTimer);
		} else {
			MatchTimerPause_Console(MatchTimerMode.MatchTimer);
		}
	}
	
	@Override
	public void ProcessConsoleHandheldKeyPressedV2(int pHandheldId, HandheldKeyV2 pHandheldKey) {
		// Handheld 1 drives the match timer and buzzer, and handheld 2 drives the play clock;
		// other IDs are ignored.
		if (pHandheldId == 1) {
			// Handheld 1.
			if (pHandheldKey == HandheldKeyV2.MatchTimerRun) {
				AutoLocateMatchPeriod();
				MatchTimerResume_Console(MatchTimerMode.MatchTimer);
			} else if (pHandheldKey == HandheldKeyV2.MatchTimerStop) {
				MatchTimerPause_Console(MatchTimerMode.MatchTimer);
			} else if (pHandheldKey == HandheldKeyV2.MatchTimerAdjustPlus) {
				MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, 10);
			} else if (pHandheldKey == HandheldKeyV2.MatchTimerAdjustMinus) {
				MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, -10);
			} else if (pHandheldKey == HandheldKeyV2.MatchTimerBuzzer) {
				MatchBuzzer();
			}
		} else if (pHandheldId == 2) {
			// Handheld 2.
			if (pHandheldKey == HandheldKeyV2.ShotClockRun) {
				// A play clock that is running or paused is resumed; one that never started or has
				// finished goes through PlayClockStart_Console, which resets a finished clock to
				// 40.
				if (mIsPlayClockStarted && !mIsPlayClockFinished) {
					PlayClockResume_Console();
				} else {
					PlayClockStart_Console();					
				}
				
				// The switch state remembered here decides whether resets restart the clock and
				// whether a match timer Began also begins the play clock.
				mIsPlayClockSwitchOn = true;
			} else if (pHandheldKey == HandheldKeyV2.ShotClockStop) {
				PlayClockPause_Console();
				
				mIsPlayClockSwitchOn = false;
			} else if (pHandheldKey == HandheldKeyV2.ShotClockReset1) {
				PlayClockReset_Console(mSettings.GetPlayClockTime1());
				if (mIsPlayClockSwitchOn) {
					PlayClockStart_Console();
				}
				
				// Clearing the down flag stops a later ShotClockReset_KeyUp from applying a second
				// reset.
				mIsPlayClockResetButtonDown = false;
			} else if (pHandheldKey == HandheldKeyV2.ShotClockReset2) {
				PlayClockReset_Console(mSettings.GetPlayClockTime2());
				if (mIsPlayClockSwitchOn) {
					PlayClockStart_Console();
				}
				
				mIsPlayClockResetButtonDown = false;
			} else if (pHandheldKey == HandheldKeyV2.ShotClockAdjustPlus) {
				PlayClockAdjust_Console(10);
			} else if (pHandheldKey == HandheldKeyV2.ShotClockAdjustMinus) {
				PlayClockAdjust_Console(-10);
			} else if (pHandheldKey == HandheldKeyV2.ShotClockClose) {
				PlayClockClose_Console();
			} else if (pHandheldKey == HandheldKeyV2.ShotClockReset_KeyDown) {
				// Pressing reset pauses the clock at once; the reset to the first time and any
				// restart wait for the key-up.
				PlayClockPause_Console();
				
				mIsPlayClockResetButtonDown = true;
			} else if (pHandheldKey == HandheldKeyV2.ShotClockReset_KeyUp) {
				// Key-up resets only if the key-down was seen and no direct reset happened in
				// between.
				if (mIsPlayClockResetButtonDown) {
					PlayClockReset_Console(mSettings.GetPlayClockTime1());
					if (mIsPlayClockSwitchOn) {
						PlayClockStart_Console();
					}
					
					mIsPlayClockResetButtonDown = false;					
				}
			}
		}
	}
	
	@Override
	public void ProcessConsoleHandheldKeyPressed(int pHandheldId, HandheldKey pHandheldKey,
			boolean pSwitchOn) {
		// The older handheld protocol sends the switch position with every key instead of separate
		// run and stop keys.
		if (pHandheldId == 1) {
			// Handheld 1.
			if (pHandheldKey == HandheldKey.MatchTimerStart) {
				AutoLocateMatchPeriod();
				MatchTimerResume_Console(MatchTimerMode.MatchTimer);
			} else if (pHandheldKey == HandheldKey.MatchTimerPause) {
				MatchTimerPause_Console(MatchTimerMode.MatchTimer);
			}
		} else if (pHandheldId == 2) {
			// Handheld 2.
			if (pHandheldKey == HandheldKey.ShotClockReset24 || pHandheldKey == HandheldKey.ShotClockReset14 || pHandheldKey == HandheldKey.ShotClockClose) {
				// Reset button don't need to set switch state, just exec the operations.
			} else {			
				// For every handheld 2 key except the resets and close, the switch position is
				// applied first: on resumes or starts the clock, off pauses it.
				if (pSwitchOn) {
					if (mIsPlayClockStarted && !mIsPlayClockFinished) {
						PlayClockResume_Console();
					} else {
						PlayClockStart_Console();					
					}
				} else {
					PlayClockPause_Console();
				}
			}
			
			// The action for the key follows; for the adjust keys the switch handling above has
			// already run, and PlayClockAdjust_Console refuses to act while the clock is started
			// and not paused.
			if (pHandheldKey == HandheldKey.ShotClockAdjustPlus) {
				PlayClockAdjust_Console(10);
			} else if (pHandheldKey == HandheldKey.ShotClockAdjustMinus) {
				PlayClockAdjust_Console(-10);
			} else if (pHandheldKey == HandheldKey.ShotClockReset24) {
				PlayClockReset_Console(mSettings.GetPlayClockTime1());
				if (pSwitchOn) {
					PlayClockStart_Console();
				}
			} else if (pHandheldKey == HandheldKey.ShotClockReset14) {
				PlayClockReset_Console(mSettings.GetPlayClockTime2());
				if (pSwitchOn) {
					PlayClockStart_Console();
				}
			} else if (pHandheldKey == HandheldKey.ShotClockClose) {
				PlayClockClose_Console();
			}
		}
	}
	
	@Override
	public void FinishConsoleInputStateHelper() {
		// Closing and clearing the helper means ProcessConsoleKeyPressed routes keys to the switch
		// again; each new helper is created only after this call.
		if (mConsoleInputStateHelper != null) {
			mConsoleInputStateHelper.Close();
			mConsoleInputStateHelper = null;
		}
	}
	
	// Action.
	
	public void TeamAGotScore(int pScore) {
		// Tablet actions only play a click and send a named command with the match ID; scoreboard
		// values change when the software answers through ProcessControlScoreboardCommand.
		Sound.Instance.PlayClickSound();
		
		// A new helper is built per action, so each call sends one command on its own.
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAGotScore", Integer.toString(pScore));
		mHelper.SendCommand();
	}

	public void TeamACancelScore(int pScore) {
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelScore", Integer.toString(pScore));
		mHelper.SendCommand();		
	}
	
	public void TeamATimeout() {
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamATimeout");
		mHelper.SendCommand();		
	}
	
	public void TeamACancelTimeout() {
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelTimeout");
		mHelper.SendCommand();			
	}
	
	/**
	 * Console timeout start works locally: it pauses a started match timer, starts the timeout
	 * countdown, then sends TeamAIncTimeout.
	 */
	public void TeamATimeoutStart_Console() {
		MatchTimerController timerController = new MatchTimerController();
		SubTimerController subTimerController = new SubTimerController();
		
		// Pause match timer when starting timeout timer.
		if (mIsMatchTimerStarted) {
			// The pause is sent only when the match timer has started, which also makes
			// RefreshMatchTimerStatus switch off the console match timer indicator.
			timerController.AppendCommand_PauseTimer(MatchTimerMode.MatchTimer);
			mMatchTimerManager.ProcessCommand(timerController);
		}
		
		// Start timeout timer if a timeout time is set.
		if (TextToTime(mSettings.GetTimeoutTime()) != 0) {
			// The timeout timer starts only when the configured time converts to a nonzero value,
			// with an auto-close duration of 5; the timeout count is sent either way.
			subTimerController.AppendCommand_SetAutoCloseDuration("Match:TimeoutTimer", 5);
			subTimerController.AppendCommand_ResetTimerCountDown("Match:TimeoutTimer", mSettings.GetTimeoutTime());
			subTimerController.AppendCommand_BeginTimer("Match:TimeoutTimer");
			mSubTimerManager.ProcessCommand(subTimerController);
		}
		
		// Increase timeout number.
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAIncTimeout");
		mHelper.SendCommand();
	}
	
    /**
     * Closing the timer gives a None status, which clears mIsTimeout and blanks the timeout view.
     */
    public void TeamATimeoutStop_Console() {
		SubTimerController subTimerController = new SubTimerController();
		subTimerController.AppendCommand_CloseTimer("Match:TimeoutTimer");
		mSubTimerManager.ProcessCommand(subTimerController);
    }	    
	
	/**
	 * Possession is sent with the value "1" for the team tapped; the matching flags come back as
	 * TeamA:Possession and TeamB:Possession.
	 */
	public void TeamAPossession() {
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPossession", "1");
		mHelper.SendCommand();		
	}
	
	public void TeamBGotScore(int pScore) {
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBGotScore", Integer.toString(pScore));
		mHelper.SendCommand();		
	}
	
	public void TeamBCancelScore(int pScore) {
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelScore", Integer.toString(pScore));
		mHelper.SendCommand();					
	}
	
	public void TeamBTimeout() {
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBTimeout");
		mHelper.SendCommand();				
	}

	public void TeamBCancelTimeout() {
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelTimeout");
		mHelper.SendCommand();					
	}
	
	/**
	 * Same steps as the team A console timeout, sending TeamBIncTimeout.
	 */
	public void TeamBTimeoutStart_Console() {
		MatchTimerController timerController = new MatchTimerController();
		SubTimerController subTimerController = new SubTimerController();
		
		// Pause match timer when starting timeout timer.
		if (mIsMatchTimerStarted) {
			timerController.AppendCommand_PauseTimer(MatchTimerMode.MatchTimer);
			mMatchTimerManager.ProcessCommand(timerController);
		}
		
		// Start timeout timer if a timeout time is set.
		if (TextToTime(mSettings.GetTimeoutTime()) != 0) {
			subTimerController.AppendCommand_SetAutoCloseDuration("Match:TimeoutTimer", 5);
			subTimerController.AppendCommand_ResetTimerCountDown("Match:TimeoutTimer", mSettings.GetTimeoutTime());
			subTimerController.AppendCommand_BeginTimer("Match:TimeoutTimer");
			mSubTimerManager.ProcessCommand(subTimerController);
		}
		
		// Increase timeout number.
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBIncTimeout");
		mHelper.SendCommand();
	}
	
    public void TeamBTimeoutStop_Console() {
		SubTimerController subTimerController = new SubTimerController();
		subTimerController.AppendCommand_CloseTimer("Match:TimeoutTimer");
		mSubTimerManager.ProcessCommand(subTimerController);
    }	    
	
	public void TeamBPossession() {
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPossession", "1");
		mHelper.SendCommand();
	}
	
	/**
	 * Toggles the stored exchanged flag; onLayout reads it on each pass, so the layout request is
	 * enough to swap the team views.
	 */
	public void ExchangeField() {
		Sound.Instance.PlayClickSound();
		
		mFieldExchanged.WriteBoolValue(!mFieldExchanged.ReadBoolValue());
		
		// Just re-layout, no need to force re-draw.
		this.requestLayout();
		
		// The toolbar exists only after CreateBottomToolbar, so it is updated only when already
		// created.
		if (mBottomToolbar != null) {
			mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
		}
	}
	
	/**
	 * Unlike the _Console variants further down, these timer actions do not touch the local
	 * managers; they send commands for the software to act on.
	 */
	public void MatchTimerStart() {
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStart");
		mHelper.SendCommand();
	}
	
	public void MatchTimerPauseResume() {
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerPauseResume");
		mHelper.SendCommand();
	}
	
	public void MatchTimerStop() {
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStop");
		mHelper.SendCommand();
	}
	
	public void BreakTimerStart() {
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerStart");
		mHelper.SendCommand();
	}
	
	public void BreakTimerPauseResume() {
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerPauseResume");
		mHelper.SendCommand();
	}
	
	public void BreakTimerStop() {
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerStop");
		mHelper.SendCommand();
	}
	
    /**
     * Tablet period buttons send PreviousPeriod and NextPeriod, while the console path changes the
     * index locally through ChangePeriod.
     */
    public void PreviousQuarter() {
    	Sound.Instance.PlayClickSound();
    	
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PreviousPeriod");
		mHelper.SendCommand();   	
    }
    
    public void NextQuarter() {    	
    	Sound.Instance.PlayClickSound();

		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "NextPeriod");
		mHelper.SendCommand();  	
    }
    
	/**
	 * The buzzer rings locally on the play clock controller, the console and the device sound, and
	 * is also announced to the software as MatchBuzzer.
	 */
	public void MatchBuzzer() {		
		// Manually ring buzzer.
		mPlayClockController.ManualBuzzer();

		// Console send play sound command.
		if (mConsoleController != null) {
			mConsoleController.PlaySound(SoundType.SoundType1, 3);
		}
		
		Sound.Instance.PlaySound(R.raw.buzzer);
		
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchBuzzer");
		mHelper.SendCommand();  			
	}
	
	public void ShowScoreScreen() {
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowScoreScreen");
		mHelper.SendCommand();		
	}
	
	public void ShowPlayerScreen() {
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowPlayerScreen");
		mHelper.SendCommand();				
	}
	
	/**
	 * Down values change only by command here; the displayed down arrives later as Match:Down.
	 */
	public void DownPlusOne() {
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "DownPlusOne");
		mHelper.SendCommand();				
	}
	
	public void RecallLastDown() {
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "RecallLastDown");
		mHelper.SendCommand();						
	}
	
	/**
	 * The input helpers opened from the console keys are the likely callers, and the text is
	 * passed on unchecked.
	 */
	public void SetYardsToGo(String pValue) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "SetYardsToGo", pValue);
		mHelper.SendCommand();						
	}
	
	public void SetBallOn(String pValue) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "SetBallOn", pValue);
		mHelper.SendCommand();								
	}
	
	// Action_Console.
	
	public void PreviousPeriod_Console() {
		// Stepping back from index 0 stays at 0, so the period is reloaded and its timer reset
		// rather than ignored.
		int currentIndex = mPeriodIndex.ReadIntValue();
		
		// Locate previous valid period.
		currentIndex--;
		if (currentIndex < 0) {
			// Out of bound, limit to first period.
			currentIndex = 0;
		}
		
		ChangePeriod(currentIndex, false);
	}
	
	public void NextPeriod_Console() {
		int currentIndex = mPeriodIndex.ReadIntValue();
		
		// Locate next valid period.
		currentIndex++;
		// No upper clamp is needed because ChangePeriod drops an index past the end of the period
		// list; with 10 periods, stepping from 9 to 10 does nothing.
		ChangePeriod(currentIndex, false);
	}
	
	/**
	 * The console timer wrappers each send a single command to the match timer manager, whose
	 * callbacks then update the flags.
	 */
	public void MatchTimerStart_Console(MatchTimerMode pTimerMode) {
		MatchTimerController controller = new MatchTimerController();
		controller.AppendCommand_BeginTimer(pTimerMode);
		
		mMatchTimerManager.ProcessCommand(controller);
	}
	
	public void MatchTimerPause_Console(MatchTimerMode pTimerMode) {
		MatchTimerController controller = new MatchTimerController();
		controller.AppendCommand_PauseTimer(pTimerMode);
		
		mMatchTimerManager.ProcessCommand(controller);
	}
	
	public void MatchTimerResume_Console(MatchTimerMode pTimerMode) {
		MatchTimerController controller = new MatchTimerController();
		controller.AppendCommand_ResumeTimer(pTimerMode);
		
		mMatchTimerManager.ProcessCommand(controller);
	}
	
	/**
	 * pAdjustTime is the signed step passed by the keys, such as +10 or -1.
	 */
	public void MatchTimerAdjust_Console(MatchTimerMode pMode, int pAdjustTime) {
		MatchTimerController controller = new MatchTimerController();
		controller.AppendCommand_AdjustTimer(pMode, pAdjustTime);
		
		mMatchTimerManager.ProcessCommand(controller);
	}
	
	/**
	 * pTime is handed to the timer manager as text, as given by the modify helper.
	 */
	public void MatchTimerModify_Console(MatchTimerMode pTimerMode, String pTime) {
		MatchTimerController controller = new MatchTimerController();
		controller.AppendCommand_ModifyCurrentTime(pTimerMode, pTime);
		
		mMatchTimerManager.ProcessCommand(controller);
	}
	
	public void MatchTimerStop_Console(MatchTimerMode pTimerMode) {
		MatchTimerController controller = new MatchTimerController();
		controller.AppendCommand_StopTimer(pTimerMode);
		
		mMatchTimerManager.ProcessCommand(controller);
	}
	
	private int GetPlayClockStartTime(int pCountTime) {
		// The start time is returned unchanged, so a count of 40 starts the clock at 40.
		int pStartTime = pCountTime;
		
		return pStartTime;
	}
	
	public void PlayClockStart() {
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PlayClockStart");
		mHelper.SendCommand();										
	}
	
	public void PlayClockPauseResume() {
		Sound.Instance.PlayClickSound();

		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PlayClockPause");
		mHelper.SendCommand();															
	}
	
	public void PlayClockPlus() {
		Sound.Instance.PlayClickSound();

		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PlayClockPlus");
		mHelper.SendCommand();										
	}
	
	public void PlayClockMinus() {
		Sound.Instance.PlayClickSound();

		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PlayClockMinus");
		mHelper.SendCommand();												
	}
	
	/**
	 * These send fixed command names; the console resets instead use the two configured play clock
	 * times.
	 */
	public void PlayClockReset40() {
		Sound.Instance.PlayClickSound();

		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PlayClockReset40");
		mHelper.SendCommand();													
	}
	
	public void PlayClockReset25() {
		Sound.Instance.PlayClickSound();

		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PlayClockReset25");
		mHelper.SendCommand();													
	}
	
	public void PlayClockStart_Console() {
		SubTimerController controller = new SubTimerController();
		
		// A finished clock is reset to 40 and begun, and any other state is resumed, including a
		// clock that was only reset and not yet started.
		if (mIsPlayClockFinished) {
			controller.AppendCommand_ResetTimerCountDown("Match:PlayClock", GetPlayClockStartTime(40));
			controller.AppendCommand_BeginTimer("Match:PlayClock");
		} else {
			controller.AppendCommand_ResumeTimer("Match:PlayClock");
		}
		
		mSubTimerManager.ProcessCommand(controller);		
	}
	
	public void PlayClockPause_Console() {
		SubTimerController controller = new SubTimerController();
		
		// These guards rely on mIsPlayClockPaused, set by RefreshSubTimerTime, so repeated pause
		// or resume presses send nothing until the timer reports back.
		if (mIsPlayClockPaused) {
			// Play clock already paused, do nothing.
			return;
		}
		
		controller.AppendCommand_PauseTimer("Match:PlayClock");
		
		mSubTimerManager.ProcessCommand(controller);		
	}	

	public void PlayClockResume_Console() {
		SubTimerController controller = new SubTimerController();
		
		if (!mIsPlayClockPaused) {
			// Play clock already resumed, do nothing.
			return;
		}
		
		controller.AppendCommand_ResumeTimer("Match:PlayClock");
		
		mSubTimerManager.ProcessCommand(controller);		
	}
	
	public void PlayClockPauseResume_Console() {
		// Toggles on the paused flag alone; a clock that never started is not paused, so the first
		// press sends a pause.
		if (!mIsPlayClockPaused) {
			PlayClockPause_Console();
		} else {
			PlayClockResume_Console();
		}
	}	
	
	public void PlayClockAdjust_Console(int pAdjustTime) {
		// Play clock can only be adjusted when in pause or unstarted status.
		if (mIsPlayClockStarted && !mIsPlayClockPaused) {
			return;
		}
		
		// Reached only when the clock has not started or is paused, so a running play clock never
		// jumps mid-count.
		SubTimerController controller = new SubTimerController();
		controller.AppendCommand_AdjustTimer("Match:PlayClock", pAdjustTime);
		
		mSubTimerManager.ProcessCommand(controller);
	}
	
	public void PlayClockReset_Console(int pCountTime) {
		SubTimerController controller = new SubTimerController();
		// Reset only loads the count; callers that want the clock running call
		// PlayClockStart_Console afterwards.
		controller.AppendCommand_ResetTimerCountDown("Match:PlayClock", GetPlayClockStartTime(pCountTime));
		mSubTimerManager.ProcessCommand(controller);
	}
	
	public void PlayClockClose_Console() {
		SubTimerController controller = new SubTimerController();
		// Closing gives a None status, which clears the play clock flags and indicator and blanks
		// the play clock view.
		controller.AppendCommand_CloseTimer("Match:PlayClock");
		mSubTimerManager.ProcessCommand(controller);
	}
	
	// Local functions.
	
	private void AutoLocateMatchPeriod() {
		// Guards the list lookup so that an index outside the period list leaves the period as it
		// is.
		if (mPeriodIndex.ReadIntValue() < 0 || mPeriodIndex.ReadIntValue() >= mSettings.GetPeriodInfoList().size()) {
			// Period index out of range, abort.
			return;
		}
		
		AmericanFootballPeriodInfo periodInfo = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue());
		
		// Only a break period is skipped, for example index 2 moves to 3, so the following resume
		// runs the next period's timer instead of the break.
		if (periodInfo.GetMode() == MatchTimerManager.MatchTimerMode.IntermissionTimer) {
			// Locate to next period if current period is intermission.
			int currentIndex = mPeriodIndex.ReadIntValue();
			currentIndex += 1;
			
			ChangePeriod(currentIndex, false);
		}
	}
	
	/**
	 * Runs when a finished timer becomes ready in console mode. It steps to the next period and
	 * starts a break timer by itself. For example, finishing quarter 1 (index 1) moves to index 2
	 * and starts the break. Finishing that break moves to index 3, which is loaded but not started.
	 */
	private void AutoLocateNextPeriod() {
		if (!mSettings.GetAutoLocateNextPeriod()) {
			// Turned off, abort.
			return;
		}
		
		// Index 7 is the fourth quarter (index 0 is the pre-game break), so the automatic step
		// stops there even if more periods are configured.
		if (mPeriodIndex.ReadIntValue() == 7) {
			// Reached last game period, abort.
			return;
		}
		
		// Checks the current index against the last entry before stepping, so get below stays in
		// range for the first step.
		if (mPeriodIndex.ReadIntValue() >= mSettings.GetPeriodInfoList().size() - 1) {
			// Already last period, abort.
			return;
		}

		// Locate next valid period.
		int currentIndex = mPeriodIndex.ReadIntValue();
		currentIndex += 1;
		
		AmericanFootballPeriodInfo periodInfo = mSettings.GetPeriodInfoList().get(currentIndex);
		
		// A break whose time converts to 0 is stepped over; if that second step passes the end of
		// the list, ChangePeriod's range check drops the change.
		if (periodInfo.GetMode() == MatchTimerManager.MatchTimerMode.IntermissionTimer && TextToTime(periodInfo.GetTime()) == 0) {
			// Allow to auto skip intermission with count time 0.
			currentIndex += 1;
		}
		
		ChangePeriod(currentIndex, true);
	}
	
	private void ChangePeriod(int pPeriod, boolean pAutoStartBreakTimer) {
		// Indexes from 0 to size - 1 are accepted; anything else returns before any state, sound
		// or command changes.
		if (pPeriod < 0 || pPeriod > mSettings.GetPeriodInfoList().size() - 1) {
			// Period index out of range, abort.
			return;
		}
		
		// Change period.
		mPeriodIndex.WriteIntValue(pPeriod);
		
		Sound.Instance.PlayClickSound();
		
		// The flag is raised only for the duration of SendCommand so
		// ProcessControlScoreboardCommand ignores a Match:PeriodIndex update handled during that
		// send.
		mIsChangingPeriod = true;
		
		CommunicateHelper mHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		mHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "SetPeriod", Integer.toString(pPeriod));
		mHelper.SendCommand();	
		
		// The timer is rebuilt after the command is sent, using the index already stored above.
		mIsChangingPeriod = false;
		
		// Re-init match timer.
		UpdateMatchTimer(pAutoStartBreakTimer);
	}
	
	private void UpdateMatchTimer(boolean pAutoStartBreakTimer) {
		MatchTimerController controller = new MatchTimerController();
		
		// get throws if the stored index is outside the period list, so callers keep it in range:
		// ChangePeriod checks it, and Initialize and the open command rely on the stored value.
		AmericanFootballPeriodInfo periodInfo = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue());
		MatchTimerMode timerMode = periodInfo.GetMode();
		String countTime = periodInfo.GetTime();
		
		String periodText = "";
		
		// The period list starts with the pre-game break, so odd indexes 1, 3, 5 and 7 show quarters
		// 1 to 4 and even indexes 0, 2, 4, 6 and 8 show "B". Index 9 shows "0". Any other index
		// shows an empty text. For example, index 5 shows "3".
		if (mPeriodIndex.ReadIntValue() == 1) {
			// First period.
			periodText = "1";
		} else if (mPeriodIndex.ReadIntValue() == 3) {
			// Second period.
			periodText = "2";
		} else if (mPeriodIndex.ReadIntValue() == 5) {
			// Third period.
			periodText = "3";
		} else if (mPeriodIndex.ReadIntValue() == 7) {
			// Fourth period.
			periodText = "4";
		} else if (mPeriodIndex.ReadIntValue() == 0 || mPeriodIndex.ReadIntValue() == 2 || mPeriodIndex.ReadIntValue() == 4 || mPeriodIndex.ReadIntValue() == 6 || mPeriodIndex.ReadIntValue() == 8) {
			// Breaks: B.
			periodText = "B";
		} else if (mPeriodIndex.ReadIntValue() == 9) {
			// Index 9: 0.
			periodText = "0";
		}
		
		mPeriodView.UpdateHintText(periodText);
		
		// A forced stop comes first so any running timer is ended before the countdown is reset to
		// the new period's mode and time.
		controller.AppendCommand_StopTimer(MatchTimerMode.Force);
		controller.AppendCommand_ResetTimerCountDown(timerMode, countTime);
		
		// The timer resumes by itself only for a break reached through AutoLocateNextPeriod; every
		// other call leaves it reset and stopped.
		if (pAutoStartBreakTimer && timerMode == MatchTimerMode.IntermissionTimer) {
			// Start break timer automatically.
			controller.AppendCommand_ResumeTimer(timerMode);
		}
		
		mMatchTimerManager.ProcessCommand(controller);		
	}
}
