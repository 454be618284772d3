/*
 * Runs the korfball scoreboard screen. It lays out the score, foul, timeout, possession, period
 * and timer views, and keeps each match value in a persisted MatchData entry. Touches, console
 * keys and handheld keys mostly just send a named command tagged with the match ID through
 * CommunicateHelper. The stored values and views change when ProcessControlScoreboardCommand later
 * receives values back. In console mode the timers are driven from here: period changes, the match
 * and intermission timers, and the sub-timers "Match:ShotClock" and "Match:TimeoutTimer" go to the
 * timer managers, whose status and time callbacks set the cached flags that later key presses
 * check. Multi-step console entries go to one ConsoleInputStateHelper at a time, which sees each
 * key before the main dispatch.
 */
package com.alvilia.ultrascorecontroller.korfball;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand.ScoreboardControllerCommandType;
import com.alvilia.ultrascorecontroller.ScoreboardControllerScreen;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTableItem;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleController.HandheldKey;
import com.alvilia.ultrascorecontroller.console.ConsoleController.HandheldKeyV2;
import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.korfball.console.KorfballBatchSubstitutionStateHelper;
import com.alvilia.ultrascorecontroller.korfball.console.KorfballCloseMatchTimerStateHelper;
import com.alvilia.ultrascorecontroller.korfball.console.KorfballModifyMatchTimeStateHelper;
import com.alvilia.ultrascorecontroller.korfball.console.KorfballModifyPeriodStateHelper;
import com.alvilia.ultrascorecontroller.korfball.console.KorfballPlayerFoulStateHelper;
import com.alvilia.ultrascorecontroller.korfball.console.KorfballPlayerGotScoreStateHelper;
import com.alvilia.ultrascorecontroller.korfball.console.KorfballSubstitutionStateHelper;
import com.alvilia.ultrascorecontroller.korfball.shotclock.KorfballShotClockController;
import com.alvilia.ultrascorecontroller.korfball.tablet.KorfballBottomToolbar;
import com.alvilia.ultrascorecontroller.korfball.tablet.KorfballLeftToolbar;
import com.alvilia.ultrascorecontroller.korfball.tablet.KorfballRightToolbar;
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
import com.alvilia.ultrascorecontroller.scoreboard.RectangleView;
import com.alvilia.ultrascorecontroller.scoreboard.ScoreTextView;
import com.alvilia.ultrascorecontroller.scoreboard.ShotClockView;
import com.alvilia.ultrascorecontroller.scoreboard.TriangleView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;
import com.alvilia.ultrascorecontroller.subtimer.SubTimer.SubTimerCountDirection;
import com.alvilia.ultrascorecontroller.subtimer.SubTimer.SubTimerStatus;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerController;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Extends ScoreboardView, which supplies the controllers, timer managers and mIsConsoleMode used
 * below, plus TextToTime and GetKeyWithFieldChanged. Timer callbacks and key handlers both run in
 * this class and share the cached flags declared below. Those flags are only as current as the
 * last callback received.
 */
public class KorfballScoreboardView extends ScoreboardView {
	/**
	 * Team A and team B views are created once in the constructor. When the field is exchanged,
	 * onLayout only moves them, so their stored values never need swapping.
	 */
	private HintTextView mMatchNameView = null;
	private HintTextView mTeamANameView = null;
	private HintTextView mTeamBNameView = null;
	private HintTextView mPeriodView = null;
	private ScoreTextView mTeamAScoreView = null;
	private ScoreTextView mTeamBScoreView = null;
	/**
	 * Each team has a fixed label view showing the foul string resource and a ScoreTextView for
	 * the count, whose colour a remote SetFontColor command can change.
	 */
	private HintTextView mTeamAFoulTextView = null;
	private ScoreTextView mTeamAFoulView = null;
	private HintTextView mTeamBFoulTextView = null;
	private ScoreTextView mTeamBFoulView = null;
	/**
	 * Timeout views get the allowed count from settings through UpdateCount and the taken count
	 * through UpdateRectangleView.
	 */
	private RectangleView mTeamATimeoutView = null;
	private RectangleView mTeamBTimeoutView = null;
	/**
	 * Possession arrows are clickable but only send a possession command. Their lit state follows
	 * the stored TeamAPossession and TeamBPossession values.
	 */
	private TriangleView mTeamAPossessionView = null;
	private TriangleView mTeamBPossessionView = null;
	/**
	 * Shows both match and intermission time. RefreshMatchTimerStatus sets its colour to "#FFFF00"
	 * on Paused and back to "#FFFFFF" on the other changes.
	 */
	private MatchTimerView mMatchTimerView = null;
	private ShotClockView mShotClockView = null;
	/**
	 * A second ShotClockView, used to show the "Match:TimeoutTimer" sub-timer rather than the shot
	 * clock.
	 */
	private ShotClockView mTimeoutTimerView = null;
	/**
	 * Toolbars stay null until the matching Create method runs, which is why CloseScoreboard,
	 * ExchangeField and the table updates check them before use.
	 */
	private KorfballBottomToolbar mBottomToolbar = null;
	private KorfballLeftToolbar mLeftToolbar = null;
	private KorfballRightToolbar mRightToolbar = null;
	/**
	 * Receives the same timer status, time and buzzer events as the on-screen views. It is opened
	 * in the constructor, and it is closed and replaced when the settings dialog is confirmed; it
	 * is null only inside that handler.
	 */
	private KorfballShotClockController mShotClockController = null;
	/**
	 * Source of the timeout count and duration, the buzzer switches, the auto-locate switch and
	 * the period list that console mode steps through.
	 */
	private KorfballScoreboardSettings mSettings = null;
	/**
	 * The open multi-step console entry, or null. At most one exists: every handler that creates
	 * one first calls FinishConsoleInputStateHelper, which closes the previous one.
	 */
	private ConsoleInputStateHelper mConsoleInputStateHelper;
	
	/**
	 * Tapping a score adds exactly one point by sending TeamAGotScore(1). The displayed score is
	 * not touched here.
	 */
	private View.OnClickListener mTeamAScoreViewClick = new View.OnClickListener() {
		public void onClick(View v) {
			TeamAGotScore(1);
		}
	};
	
	private View.OnClickListener mTeamBScoreViewClick = new View.OnClickListener() {
		public void onClick(View v) {
			TeamBGotScore(1);
		}
	};
	
	/**
	 * Tapping an arrow gives possession to that team by command only; the arrow redraws when the
	 * value comes back.
	 */
	private View.OnClickListener mTeamAOffenseArrowClick = new View.OnClickListener() {
		public void onClick(View v) {
			TeamAPossession();
		}
	};
	
	private View.OnClickListener mTeamBOffenseArrowClick = new View.OnClickListener() {
		public void onClick(View v) {
			TeamBPossession();
		}
	};
	
	/**
	 * Sends MatchTimerStart until a Began status for the match timer sets mIsMatchTimerStarted.
	 * After that, taps send MatchTimerPauseResume until a Finished or Canceled status clears the
	 * flag.
	 */
	private View.OnClickListener mMatchTimerViewClick = new View.OnClickListener() {
		public void onClick(View v) {
			if (!mIsMatchTimerStarted) {
				MatchTimerStart();
			} else {
				MatchTimerPauseResume();
			}
		}
	};
	
	/**
	 * Persisted match values. Each key is the runtime class name plus a fixed suffix; this is what
	 * lets the constructor read the player number lists back. A subclass would use its own
	 * separate keys.
	 */
	private MatchData mMatchID;
	private MatchData mMatchName;
	private MatchData mTeamAName;
	private MatchData mTeamBName;
	private MatchData mPeriodIndex;
	/**
	 * mPeriod holds the period text shown outside console mode. mPeriodIndex is the position in
	 * the settings period list that console mode uses.
	 */
	private MatchData mPeriod;
	private MatchData mTeamAScore;
	private MatchData mTeamBScore;
	private MatchData mTeamAFoul;
	private MatchData mTeamAFoulColor;
	private MatchData mTeamBFoul;
	private MatchData mTeamBFoulColor;
	private MatchData mTeamATimeout;
	private MatchData mTeamBTimeout;
	private MatchData mTeamAPossession;
	private MatchData mTeamBPossession;
	/**
	 * Player numbers are persisted as a string list, and the KorfballPlayerInfo objects are
	 * rebuilt from them. The list objects are never reassigned after construction, only cleared
	 * and refilled, so helpers and toolbars holding them see each roster change.
	 */
	private MatchData mTeamAPlayerNumberList;
	private List<KorfballPlayerInfo> mTeamAPlayerInfoList;
	private MatchData mTeamBPlayerNumberList;
	private List<KorfballPlayerInfo> mTeamBPlayerInfoList;
	private MatchData mFieldExchanged;
	
	/**
	 * True only while ChangePeriod sends SetPeriod. A Match:PeriodIndex value handled during that
	 * send therefore cannot start a second period change.
	 */
	private boolean mIsChangingPeriod;
	/**
	 * Timer state flags. Apart from the constructor, only RefreshMatchTimerStatus sets them. Match
	 * and intermission are tracked separately because ShotClockStart_Console lets the shot clock
	 * run during either one.
	 */
	private boolean mIsMatchTimerStarted;
	private boolean mIsMatchTimerPaused;
	private boolean mIsIntermissionTimerStarted;
	private boolean mIsIntermissionTimerPaused;
	/**
	 * Position of the handheld shot clock switch. It starts true on every construction and is not
	 * persisted. While it is false, a match timer Began or Resumed leaves the shot clock alone.
	 */
	private boolean mIsShotClockSwitchOn;	
	/**
	 * Set true by the Began status of "Match:TimeoutTimer" and false by its Finished or None
	 * status. The timeout keys use it to choose between starting and stopping.
	 */
	private boolean mIsTimeout;			
	/**
	 * Last time reported by RefreshMatchTimerTime, cast to int. CanUseShotClock divides it by 10.
	 */
	private int mMatchTimerTime;
	/**
	 * Last shot clock time, stored before any status handling in RefreshSubTimerTime. The adjust
	 * keys use it to pick a step of 1 below 50 and 10 from 50 up.
	 */
	private int mShotClockTime;
	/**
	 * Shot clock state from RefreshSubTimerTime. Finished stays true until a None, Ready, Began,
	 * Paused or Resumed report. While it is true, ShotClockStart_Console restarts from 25 instead
	 * of resuming.
	 */
	private boolean mIsShotClockStarted;
	private boolean mIsShotClockPaused;
	private boolean mIsShotClockFinished;
	/**
	 * Set by a V2 reset key-down. It is cleared by the key-up or by either direct reset key, so a
	 * key-up resets only when its key-down was seen.
	 */
	private boolean mIsShotClockResetButtonDown;	
	/**
	 * Nonzero while the timeout warning is still armed. It holds the starting time from the Began
	 * report and is set to 0 once the warning has played.
	 */
	private long mTimeoutBuzzerTime;			
	
	public KorfballScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController,
			MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController,
			MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager,
			boolean pIsConsoleMode) {
		// The base constructor runs first because the shot clock controller below uses
		// mConsoleController, which the base class provides.
		super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, 
			pPenaltyTimerManager, pIsConsoleMode);
		
		// Reads two settings for the shot clock. The type name is converted by GetShotClockType.
		// "showtimeout" counts as on only when it is exactly "true".
		String shotclocktype = Settings.Instance.GetData(this, "shotclocktype", "");
		KorfballShotClockController.ShotClockType sct = KorfballShotClockController.GetShotClockType(shotclocktype);
		String showtimeout = Settings.Instance.GetData(this, "showtimeout", "false");
		mShotClockController = new KorfballShotClockController(mConsoleController, sct, showtimeout.equals("true"));
		// The controller is opened here, before any timer event can reach it.
		mShotClockController.Open();
				
		mSettings = new KorfballScoreboardSettings(pContext);
		
		// Children are added in this order, which for a ViewGroup is also the drawing order. Their
		// bounds are set later in onLayout.
		mMatchNameView = new HintTextView(pContext);
	    mMatchNameView.SetActiveColor("#FFFFFF");
	    addView(mMatchNameView);
	    
	    mTeamANameView = new HintTextView(pContext);
	    mTeamANameView.SetActiveColor("#FFFF00");
	    addView(mTeamANameView);
	    
	    mTeamBNameView = new HintTextView(pContext);
	    mTeamBNameView.SetActiveColor("#FFFF00");
	    addView(mTeamBNameView);
	    
	    mPeriodView = new HintTextView(pContext);
	    mPeriodView.SetActiveColor("#00FF00");
	    addView(mPeriodView);
	    
	    mTeamAScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Left, 3);
	    mTeamAScoreView.setOnClickListener(mTeamAScoreViewClick);
	    mTeamAScoreView.SetActiveColor("#FF0000");
	    addView(mTeamAScoreView);
	    
	    mTeamBScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 3);
	    mTeamBScoreView.setOnClickListener(mTeamBScoreViewClick);
	    mTeamBScoreView.SetActiveColor("#FF0000");
	    addView(mTeamBScoreView);
	    
	    mTeamAFoulTextView = new HintTextView(pContext);
	    mTeamAFoulTextView.UpdateHintText(pContext.getString(R.string.korfball_scoreboard_foul));
	    mTeamAFoulTextView.SetActiveColor("#FFFF00");
	    addView(mTeamAFoulTextView);
	    
	    mTeamAFoulView = new ScoreTextView(pContext, ScoreTextView.Side.Left, 2);
	    mTeamAFoulView.SetActiveColor("#FFFF00");
	    addView(mTeamAFoulView);
	    
	    mTeamBFoulTextView = new HintTextView(pContext);
	    mTeamBFoulTextView.UpdateHintText(pContext.getString(R.string.korfball_scoreboard_foul));
	    mTeamBFoulTextView.SetActiveColor("#FFFF00");
	    addView(mTeamBFoulTextView);
	    
	    mTeamBFoulView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 2);
	    mTeamBFoulView.SetActiveColor("#FFFF00");
	    addView(mTeamBFoulView);
	    
	    mTeamATimeoutView = new RectangleView(pContext, 3);
	    mTeamATimeoutView.SetActiveColor("#00FF00");
	    mTeamATimeoutView.SetDeactiveColor("#000000");
	    addView(mTeamATimeoutView);
	    
	    mTeamBTimeoutView = new RectangleView(pContext, 3);
	    mTeamBTimeoutView.SetActiveColor("#00FF00");
	    mTeamBTimeoutView.SetDeactiveColor("#000000");
	    addView(mTeamBTimeoutView);
	    
	    mTeamAPossessionView = new TriangleView(pContext, TriangleView.Direction.Left);
	    mTeamAPossessionView.setOnClickListener(mTeamAOffenseArrowClick);
	    mTeamAPossessionView.SetActiveColor("#FF0000");
	    mTeamAPossessionView.SetDeactiveColor("#000000");
	    addView(mTeamAPossessionView);
	    
	    mTeamBPossessionView = new TriangleView(pContext, TriangleView.Direction.Right);
	    mTeamBPossessionView.setOnClickListener(mTeamBOffenseArrowClick);
	    mTeamBPossessionView.SetActiveColor("#FF0000");
	    mTeamBPossessionView.SetDeactiveColor("#000000");
	    addView(mTeamBPossessionView);
	    
	    mMatchTimerView = new MatchTimerView(pContext);
	    mMatchTimerView.setOnClickListener(mMatchTimerViewClick);
	    mMatchTimerView.SetActiveColor("#FFFFFF");
	    addView(mMatchTimerView);
	    
	    mShotClockView = new ShotClockView(pContext);
	    mShotClockView.SetActiveColor("#00FF00");
	    addView(mShotClockView);
	    
	    mTimeoutTimerView = new ShotClockView(pContext);
	    mTimeoutTimerView.SetActiveColor("#00FF00");
	    addView(mTimeoutTimerView);
	    
	    // Every persisted value is keyed by class name plus a fixed suffix. Player entries add the
	    // player number, so two players with the same number share one entry.
	    mMatchID = new MatchData(pContext, getClass().getName() + "_match_id");
	    mMatchName = new MatchData(pContext, getClass().getName() + "_match_name");
	    mTeamAName = new MatchData(pContext, getClass().getName() + "_teama_name");
	    mTeamBName = new MatchData(pContext, getClass().getName() + "_teamb_name");
	    mPeriodIndex = new MatchData(pContext, getClass().getName() + "_period_index");
	    mPeriod = new MatchData(pContext, getClass().getName() + "_period");
	    mTeamAScore = new MatchData(pContext, getClass().getName() + "_teama_score");
	    mTeamBScore = new MatchData(pContext, getClass().getName() + "_teamb_score");
	    mTeamAFoul = new MatchData(pContext, getClass().getName() + "_teama_foul");
	    mTeamAFoulColor = new MatchData(pContext, getClass().getName() + "_teama_foul_color");
	    mTeamBFoul = new MatchData(pContext, getClass().getName() + "_teamb_foul");
	    mTeamBFoulColor = new MatchData(pContext, getClass().getName() + "_teamb_foul_color");
	    mTeamATimeout = new MatchData(pContext, getClass().getName() + "_teama_timeout");
	    mTeamBTimeout = new MatchData(pContext, getClass().getName() + "_teamb_timeout");
	    mTeamAPossession = new MatchData(pContext, getClass().getName() + "_teama_possession");
	    mTeamBPossession = new MatchData(pContext, getClass().getName() + "_teamb_possession");
	    mTeamAPlayerNumberList = new MatchData(pContext, getClass().getName() + "_teama_player_number_list");
	    // Rebuilds the roster from the stored numbers. A stored list of "4" and "12" creates
	    // entries keyed ..._teama_player_4 and ..._teama_player_12, in that order. An empty list
	    // leaves the team with no players.
	    List<String> teamaplayernumberlist = mTeamAPlayerNumberList.ReadStringListValue();
	    mTeamAPlayerInfoList = new ArrayList<KorfballPlayerInfo>();
	    for (int i = 0; i < teamaplayernumberlist.size(); i++) {
	    	String playernumber = teamaplayernumberlist.get(i);
	    	KorfballPlayerInfo playerinfo = new KorfballPlayerInfo(pContext, getClass().getName() + "_teama_player_" + playernumber);
	    	mTeamAPlayerInfoList.add(playerinfo);
	    }
	    // Team B is rebuilt the same way under the teamb prefix.
	    mTeamBPlayerNumberList = new MatchData(pContext, getClass().getName() + "_teamb_player_number_list");
	    List<String> teambplayernumberlist = mTeamBPlayerNumberList.ReadStringListValue();
	    mTeamBPlayerInfoList = new ArrayList<KorfballPlayerInfo>();
	    for (int i = 0; i < teambplayernumberlist.size(); i++) {
	    	String playernumber = teambplayernumberlist.get(i);
	    	KorfballPlayerInfo playerinfo = new KorfballPlayerInfo(pContext, getClass().getName() + "_teamb_player_" + playernumber);
	    	mTeamBPlayerInfoList.add(playerinfo);
	    }
	    mFieldExchanged = new MatchData(pContext, getClass().getName() + "_field_exchanged");
	    
	    // Runtime flags are not persisted. A new view starts with no timer running, no timeout and
	    // the shot clock switch on, until timer callbacks say otherwise.
	    mIsChangingPeriod = false;
	    mIsMatchTimerStarted = false;
	    mIsMatchTimerPaused = false;
	    mIsIntermissionTimerStarted = false;
	    mIsIntermissionTimerPaused = false;
	    mIsShotClockSwitchOn = true;
	    mIsTimeout = false;
	}
	
    /**
     * The layout uses a grid of fourteenths and twenty-eighths. For example, at 1400 by 700, team
     * A's score spans x 0 to 600 (800 to 1400 with the field exchanged) and y 150 to 400. The match
     * timer spans x 350 to 1050 and y 400 to 625. The shot clock spans x 500 to 900 and y 625 to 700.
     */
    @Override 
    protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom) {
	    // Every edge is an integer fraction of the view's own size. Each multiplication runs
	    // before its division, so rounding happens once per edge.
	    int w = pRight - pLeft;
	    int h = pBottom - pTop;
	    
	    // The match name fills the top row, y 0 to 100 at 1400 by 700. The team names sit below it
	    // at y 100 to 150, on the same half as their score.
	    mMatchNameView.layout(0, 0, w, h * (2 + 0) / 14);
	    // mFieldExchanged is read again for every edge. ExchangeField followed by requestLayout
	    // therefore moves all team views together on the next pass.
	    mTeamANameView.layout((mFieldExchanged.ReadBoolValue() ? w * (7 + 1) / 14 : 0), h * (2 + 0) / 14, (mFieldExchanged.ReadBoolValue() ? w : w * (7 - 1) / 14), h * (3 + 0) / 14);
	    mTeamBNameView.layout((mFieldExchanged.ReadBoolValue() ? 0 : w * (7 + 1) / 14), h * (2 + 0) / 14, (mFieldExchanged.ReadBoolValue() ? w * (7 - 1) / 14 : w), h * (3 + 0) / 14);
	    // The period label sits between the scores at x 600 to 800, y 250 to 300 at 1400 by 700.
	    mPeriodView.layout(w * (7 - 1) / 14, h * (5 + 0) / 14, w * (7 + 1) / 14, h * (6 + 0) / 14);
	    mTeamAScoreView.layout((mFieldExchanged.ReadBoolValue() ? w * (7 + 1) / 14 : 0), h * (3 + 0) / 14, (mFieldExchanged.ReadBoolValue() ? w : w * (7 - 1) / 14), h * (8 + 0) / 14);
	    mTeamBScoreView.layout((mFieldExchanged.ReadBoolValue() ? 0 : w * (7 + 1) / 14), h * (3 + 0) / 14, (mFieldExchanged.ReadBoolValue() ? w * (7 - 1) / 14 : w), h * (8 + 0) / 14);
	    // Foul label and count share the outer three fourteenths of each side. At 1400 by 700,
	    // team A uses x 0 to 300 (1100 to 1400 when exchanged), with the label at y 475 to 525 and
	    // the count at y 525 to 650.
	    mTeamAFoulTextView.layout((mFieldExchanged.ReadBoolValue() ? w * (7 + 4) / 14 : 0), h * (19 + 0) / 28, (mFieldExchanged.ReadBoolValue() ? w : w * (7 - 4) / 14), h * (21 + 0) / 28);
	    mTeamAFoulView.layout((mFieldExchanged.ReadBoolValue() ? w * (7 + 4) / 14 : 0), h * (21 + 0) / 28, (mFieldExchanged.ReadBoolValue() ? w : w * (7 - 4) / 14), h * (26 + 0) / 28);
	    mTeamBFoulTextView.layout((mFieldExchanged.ReadBoolValue() ? 0 : w * (7 + 4) / 14), h * (19 + 0) / 28, (mFieldExchanged.ReadBoolValue() ? w * (7 - 4) / 14 : w), h * (21 + 0) / 28);
	    mTeamBFoulView.layout((mFieldExchanged.ReadBoolValue() ? 0 : w * (7 + 4) / 14), h * (21 + 0) / 28, (mFieldExchanged.ReadBoolValue() ? w * (7 - 4) / 14 : w), h * (26 + 0) / 28);
	    // Timeout rows use the same outer strip at y 400 to 450, just under the scores.
	    mTeamATimeoutView.layout((mFieldExchanged.ReadBoolValue() ? w * (7 + 4) / 14 : 0), h * (8 + 0) / 14, (mFieldExchanged.ReadBoolValue() ? w : w * (7 - 4) / 14), h * (9 + 0) / 14);
	    mTeamBTimeoutView.layout((mFieldExchanged.ReadBoolValue() ? 0 : w * (7 + 4) / 14), h * (8 + 0) / 14, (mFieldExchanged.ReadBoolValue() ? w * (7 - 4) / 14 : w), h * (9 + 0) / 14);
	    mMatchTimerView.layout(w * (14 - 7) / 28, h * (8 + 0) / 14, w * (14 + 7) / 28, h * (25 + 0) / 28);
	    mShotClockView.layout(w * (14 - 4) / 28, h * (25 + 0) / 28, w * (14 + 4) / 28, h * (28 + 0) / 28);
	    // The timeout timer view spans x 300 to 1100 and y 300 to 400 at 1400 by 700, between the
	    // period label and the match timer.
	    mTimeoutTimerView.layout(w * (7 - 4) / 14, h * (6 + 0) / 14, w * (7 + 4) / 14, h * (8 + 0) / 14);
	    // Possession arrows sit beside the match timer. At 1400 by 700, team A's spans x 200 to
	    // 350 and y 500 to 600, or x 1050 to 1200 when exchanged, so each arrow stays on its
	    // team's side.
	    mTeamAPossessionView.layout((mFieldExchanged.ReadBoolValue() ? w * (14 + 7) / 28 : w * (14 - 10) / 28), h * (10 + 0) / 14, (mFieldExchanged.ReadBoolValue() ? w * (14 + 10) / 28 : w * (14 - 7) / 28), h * (12 + 0) / 14);
	    mTeamBPossessionView.layout((mFieldExchanged.ReadBoolValue() ? w * (14 - 10) / 28 : w * (14 + 7) / 28), h * (10 + 0) / 14, (mFieldExchanged.ReadBoolValue() ? w * (14 - 7) / 28 : w * (14 + 10) / 28), h * (12 + 0) / 14);
    }
	
	/**
	 * Returns a fixed "Korfball", whatever match name is stored.
	 */
	public String GetMatchName() {
		return "Korfball";
	}
	
	/**
	 * Returns the ID stored by ProcessOpenScoreboardCommand or reset to 0 by Initialize. Every
	 * outgoing command is tagged with it.
	 */
	public int GetMatchID() {
		return mMatchID.ReadIntValue();
	}
	
	/**
	 * When pClearMatch is true, every persisted value is first overwritten with defaults: match ID
	 * 0, default names, period index 1, zero counts, foul colours "#FFFF00", no possession, empty
	 * rosters and an unexchanged field. In both cases the views are then refreshed from storage,
	 * so passing false just redisplays the saved match.
	 */
	public void Initialize(boolean pClearMatch) {
		if (pClearMatch) {
			mMatchID.WriteIntValue(0);
			mMatchName.WriteValue("Match Name");
			mTeamAName.WriteValue("Team A");
			mTeamBName.WriteValue("Team B");
			mPeriodIndex.WriteIntValue(1);
			mPeriod.WriteValue("");
			mTeamAScore.WriteIntValue(0);
			mTeamBScore.WriteIntValue(0);
			mTeamAFoul.WriteIntValue(0);
			mTeamAFoulColor.WriteValue("#FFFF00");
			mTeamBFoul.WriteIntValue(0);
			mTeamBFoulColor.WriteValue("#FFFF00");
			mTeamATimeout.WriteIntValue(0);
			mTeamBTimeout.WriteIntValue(0);
			mTeamAPossession.WriteBoolValue(false);
			mTeamBPossession.WriteBoolValue(false);
			mTeamAPlayerNumberList.WriteStringListValue(new ArrayList<String>());
			// The info lists are cleared in place, keeping the same list objects that toolbars and
			// helpers may hold.
			mTeamAPlayerInfoList.clear();
			mTeamBPlayerNumberList.WriteStringListValue(new ArrayList<String>());
			mTeamBPlayerInfoList.clear();
			mFieldExchanged.WriteBoolValue(false);
		}
		
		mMatchNameView.UpdateHintText(mMatchName.ReadValue());
		mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
		mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
		mPeriodView.UpdateHintText(mPeriod.ReadValue());
		mTeamAScoreView.UpdateScore(mTeamAScore.ReadIntValue());
		mTeamBScoreView.UpdateScore(mTeamBScore.ReadIntValue());
		mTeamAFoulView.UpdateScore(mTeamAFoul.ReadIntValue());
		// Foul colours are reapplied from storage because SetFontColor commands may have changed
		// them.
		mTeamAFoulView.SetActiveColor(mTeamAFoulColor.ReadValue());
		mTeamBFoulView.UpdateScore(mTeamBFoul.ReadIntValue());
		mTeamBFoulView.SetActiveColor(mTeamBFoulColor.ReadValue());
		mTeamATimeoutView.UpdateRectangleView(mTeamATimeout.ReadIntValue());
		mTeamBTimeoutView.UpdateRectangleView(mTeamBTimeout.ReadIntValue());
		mTeamAPossessionView.UpdateTriangleView(mTeamAPossession.ReadBoolValue());
		mTeamBPossessionView.UpdateTriangleView(mTeamBPossession.ReadBoolValue());
		// The allowed timeout count comes from settings, not from the stored match. A settings
		// change shows here on the next Initialize or open.
		mTeamATimeoutView.UpdateCount(mSettings.GetTimeoutTimes());
		mTeamBTimeoutView.UpdateCount(mSettings.GetTimeoutTimes());
	    // In console mode the period list decides the timer. UpdateMatchTimer resets it for the
	    // stored period index, which must lie within the settings period list.
	    if (mIsConsoleMode) {
	    	UpdateMatchTimer(false);
	    }
	}

	public int GetMatchSettingsButtonID() {
		return R.drawable.btn_matchtimer_more_t_middle;
	}

	/**
	 * Shows the settings dialog. Only OK has an effect: it closes the current shot clock
	 * controller, then builds and opens a new one from the possibly changed "shotclocktype" and
	 * "showtimeout" settings. Cancel changes nothing.
	 */
	public void ShowMatchSettingsView() {
		KorfballSettingsDialog.OnClickOKListener clickokaction = new KorfballSettingsDialog.OnClickOKListener() {
			public void onClickOK() {
				// The old controller is closed before its replacement is opened, so the two are
				// never open together.
				if (mShotClockController != null) {
					mShotClockController.Close();
					mShotClockController = null;
				}
				
			    String shotclocktype = Settings.Instance.GetData(KorfballScoreboardView.this, "shotclocktype", "");
			    KorfballShotClockController.ShotClockType sct = KorfballShotClockController.GetShotClockType(shotclocktype);
			    String showtimeout = Settings.Instance.GetData(KorfballScoreboardView.this, "showtimeout", "false");
			    mShotClockController = new KorfballShotClockController(mConsoleController, sct, showtimeout.equals("true"));
			    mShotClockController.Open();
			}
		};
		KorfballSettingsDialog.OnClickCancelListener clickcancelaction = new KorfballSettingsDialog.OnClickCancelListener() {
			public void onClickCancel() {
			}
		};
		KorfballSettingsDialog.ShowSettingsDialog(getContext(), KorfballScoreboardView.this, clickokaction, clickcancelaction);
	}
	
	/**
	 * The new bottom toolbar is given the current field exchange state, so it matches the board
	 * from the start.
	 */
	public ViewGroup CreateBottomToolbar() {
		mBottomToolbar = new KorfballBottomToolbar(getContext(), this);
		mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
		return mBottomToolbar;
	}
	
	public ViewGroup CreateLeftToolbar() {
		mLeftToolbar = new KorfballLeftToolbar(getContext(), this);
		return mLeftToolbar;
	}
	
	public ViewGroup CreateRightToolbar() {
		mRightToolbar = new KorfballRightToolbar(getContext(), this);
		return mRightToolbar;
	}
	
	/**
	 * Closes both toolbar popups, the settings dialog and the shot clock controller. It also turns
	 * both console indicators off, so the console does not keep showing a running timer after the
	 * board closes.
	 */
	public void CloseScoreboard() {
		if (mLeftToolbar != null) {
			mLeftToolbar.ClosePopupView();
		}
		if (mRightToolbar != null) {
			mRightToolbar.ClosePopupView();
		}
		KorfballSettingsDialog.Close();
		mShotClockController.Close();
		if (mConsoleController != null) {
    		mConsoleController.UpdateMatchTimerIndicator(false);
    		mConsoleController.UpdateShotClockIndicator(false);
    	}
	}
	
    /**
     * Passes the document straight to the settings object. Nothing on screen is refreshed here.
     */
    public void ProcessSetPropertiesCommand(Document pDocument) {
        mSettings.SetProperties(pDocument);
    }

    /**
     * Loads a match from an XML document in one of two layouts. The layout is chosen by whether
     * the first global element has a version attribute. If a required element is missing, the
     * method returns early and also skips the timeout count refresh and console timer update at
     * the end.
     */
    public void ProcessOpenScoreboardCommand(Document pDocument) {
        Element element = pDocument.getDocumentElement();
        // getElementsByTagName searches all descendants, so the first global element anywhere in
        // the document is used.
        NodeList globalnodelist = element.getElementsByTagName("global");
        if (globalnodelist.getLength() == 0) {
            return;
        }
        Element globalelement = (Element)globalnodelist.item(0);
        
        String version = globalelement.getAttribute("version");
        if (version.isEmpty()) {
        	// Older layout, used when there is no version attribute. An absent matchid reads as an
        	// empty string, which Integer.valueOf rejects with NumberFormatException.
        	int matchid = Integer.valueOf(globalelement.getAttribute("matchid"));
        	mMatchID.WriteIntValue(matchid);
        	NodeList infonodelist = element.getElementsByTagName("info");
        	// Only the Match:Name, TeamA:Name and TeamB:Name info entries are used; any other name
        	// is skipped.
        	for (int i = 0; i < infonodelist.getLength(); i++) {
        		Element infoelement = (Element)infonodelist.item(i);
        		if (infoelement.getAttribute("name").equals("Match:Name")) {
        			mMatchName.WriteValue(infoelement.getAttribute("value"));
        			mMatchNameView.UpdateHintText(mMatchName.ReadValue());
        		} else if (infoelement.getAttribute("name").equals("TeamA:Name")) {
        			mTeamAName.WriteValue(infoelement.getAttribute("value"));
        			mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
        		} else if (infoelement.getAttribute("name").equals("TeamB:Name")) {
        			mTeamBName.WriteValue(infoelement.getAttribute("value"));
        			mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
        		}
        	}
        	NodeList tablenodelist = element.getElementsByTagName("table");
        	for (int i = 0; i < tablenodelist.getLength(); i++) {
        		Element tableelement = (Element)tablenodelist.item(i);
        		// A team table replaces that team's whole roster and copies the score and foul
        		// text from the item attributes. For items numbered 4 and 12, the stored list
        		// becomes 4, 12 and two info entries are written.
        		if (tableelement.getAttribute("name").equals("TeamAPlayerTable")) {
        			List<String> playernumberlist = new ArrayList<String>();
        			mTeamAPlayerInfoList.clear();
        			NodeList itemnodelist = tableelement.getElementsByTagName("item");
        			for (int j = 0; j < itemnodelist.getLength(); j++) {
        				Element itemelement = (Element)itemnodelist.item(j);
        				String playernumber = itemelement.getAttribute("number");
        				playernumberlist.add(playernumber);
        				KorfballPlayerInfo playerinfo = new KorfballPlayerInfo(getContext(), getClass().getName() + "_teama_player_" + playernumber);
        				playerinfo.Number.WriteValue(itemelement.getAttribute("number"));
        				playerinfo.Name.WriteValue(itemelement.getAttribute("name"));
        				playerinfo.Info.WriteValue(itemelement.getAttribute("info"));
        				playerinfo.Score.WriteValue(itemelement.getAttribute("score"));
        				playerinfo.Foul.WriteValue(itemelement.getAttribute("foul"));
        				mTeamAPlayerInfoList.add(playerinfo);
        			}
        			// The number list is written after the loop, so the stored order matches the
        			// rebuilt info list.
        			mTeamAPlayerNumberList.WriteStringListValue(playernumberlist);
        		} else if (tableelement.getAttribute("name").equals("TeamBPlayerTable")) {
        			List<String> playernumberlist = new ArrayList<String>();
        			mTeamBPlayerInfoList.clear();
        			NodeList itemnodelist = tableelement.getElementsByTagName("item");
        			for (int j = 0; j < itemnodelist.getLength(); j++) {
        				Element itemelement = (Element)itemnodelist.item(j);
        				String playernumber = itemelement.getAttribute("number");
        				playernumberlist.add(playernumber);
        				KorfballPlayerInfo playerinfo = new KorfballPlayerInfo(getContext(), getClass().getName() + "_teamb_player_" + playernumber);
        				playerinfo.Number.WriteValue(itemelement.getAttribute("number"));
        				playerinfo.Name.WriteValue(itemelement.getAttribute("name"));
        				playerinfo.Info.WriteValue(itemelement.getAttribute("info"));
        				playerinfo.Score.WriteValue(itemelement.getAttribute("score"));
        				playerinfo.Foul.WriteValue(itemelement.getAttribute("foul"));
        				mTeamBPlayerInfoList.add(playerinfo);
        			}
        			mTeamBPlayerNumberList.WriteStringListValue(playernumberlist);
        		}
        	}
        } else {
        	// Newer layout: the match name is a root attribute. The contest is taken from the
        	// first currentcontest element if there is one, otherwise from anywhere under the
        	// root.
        	mMatchName.WriteValue(element.getAttribute("matchname"));
        	mMatchNameView.UpdateHintText(mMatchName.ReadValue());
        	
        	Element currentcontestelement = element;
        	NodeList currentcontestnodelist = element.getElementsByTagName("currentcontest");
        	if (currentcontestnodelist.getLength() > 0) {
        		currentcontestelement = (Element)currentcontestnodelist.item(0);
        	}
        	
        	// Only the first contest is read. Without one, the method stops after storing the
        	// match name.
        	NodeList contestnodelist = currentcontestelement.getElementsByTagName("contest");
        	if (contestnodelist.getLength() == 0) {
        		return;
        	}
        	Element contestelement = (Element)contestnodelist.item(0);
        	
        	// contestid becomes the match ID. An empty value throws NumberFormatException, as in
        	// the older layout.
        	int matchid = Integer.valueOf(contestelement.getAttribute("contestid"));
        	mMatchID.WriteIntValue(matchid);
        	
        	NodeList teamanodelist = contestelement.getElementsByTagName("teama");
        	NodeList teambnodelist = contestelement.getElementsByTagName("teamb");
        	// Both teams must be present. Otherwise the names and rosters are left as they were.
        	if (teamanodelist.getLength() == 0 || teambnodelist.getLength() == 0) {
        		return;
        	}
        	Element teamaelement = (Element)teamanodelist.item(0);
        	Element teambelement = (Element)teambnodelist.item(0);
        	
        	mTeamAName.WriteValue(teamaelement.getAttribute("name"));
        	mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
        	NodeList teamaplayernodelist = teamaelement.getElementsByTagName("player");
        	List<String> teamaplayernumberlist = new ArrayList<String>();
        	mTeamAPlayerInfoList.clear();
			// In this layout each player's score and foul are reset to 0, while the older layout
			// copies them from the document.
			for (int j = 0; j < teamaplayernodelist.getLength(); j++) {
				Element playerelement = (Element)teamaplayernodelist.item(j);
				String playernumber = playerelement.getAttribute("number");
				teamaplayernumberlist.add(playernumber);
				KorfballPlayerInfo playerinfo = new KorfballPlayerInfo(getContext(), getClass().getName() + "_teama_player_" + playernumber);
				playerinfo.Number.WriteValue(playerelement.getAttribute("number"));
				playerinfo.Name.WriteValue(playerelement.getAttribute("name"));
				playerinfo.Info.WriteValue(playerelement.getAttribute("info"));
				playerinfo.Score.WriteIntValue(0);
				playerinfo.Foul.WriteIntValue(0);
				mTeamAPlayerInfoList.add(playerinfo);
			}
			mTeamAPlayerNumberList.WriteStringListValue(teamaplayernumberlist);
			
        	// Team B follows the same steps.
        	mTeamBName.WriteValue(teambelement.getAttribute("name"));
        	mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
        	NodeList teambplayernodelist = teambelement.getElementsByTagName("player");
        	List<String> teambplayernumberlist = new ArrayList<String>();
        	mTeamBPlayerInfoList.clear();
			for (int j = 0; j < teambplayernodelist.getLength(); j++) {
				Element playerelement = (Element)teambplayernodelist.item(j);
				String playernumber = playerelement.getAttribute("number");
				teambplayernumberlist.add(playernumber);
				KorfballPlayerInfo playerinfo = new KorfballPlayerInfo(getContext(), getClass().getName() + "_teamb_player_" + playernumber);
				playerinfo.Number.WriteValue(playerelement.getAttribute("number"));
				playerinfo.Name.WriteValue(playerelement.getAttribute("name"));
				playerinfo.Info.WriteValue(playerelement.getAttribute("info"));
				playerinfo.Score.WriteIntValue(0);
				playerinfo.Foul.WriteIntValue(0);
				mTeamBPlayerInfoList.add(playerinfo);
			}
			mTeamBPlayerNumberList.WriteStringListValue(teambplayernumberlist);
        }
		// Reached after the older layout, or after a complete newer one; the early returns above
		// skip it.
		mTeamATimeoutView.UpdateCount(mSettings.GetTimeoutTimes());
		mTeamBTimeoutView.UpdateCount(mSettings.GetTimeoutTimes());
	    if (mIsConsoleMode) {
	    	UpdateMatchTimer(false);
	    }
    }

    /**
     * Applies a batch of values pushed back from the controlling software. Values come from the
     * "Scoreboard" screen, or from "DispScore" if that is missing; then the two player tables
     * replace the rosters. Unknown names are ignored, and a missing screen or table just skips
     * that part.
     */
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {
    	ScoreboardControllerScreen screen = pScoreboardController.FindScreen("Scoreboard");
        if (screen == null) {
            screen = pScoreboardController.FindScreen("DispScore");
        }
        if (screen != null) {
            for (int i = 0; i < screen.GetCommandCount(); i++) {
            	ScoreboardControllerCommand command = screen.GetCommand(i);
                if (command.GetCommandType() == ScoreboardControllerCommandType.SetValue) {
                	// Names longer than 12 characters that start with "TeamA:Player" or
                	// "TeamB:Player" (each prefix is 12 characters) are per-player values. Those
                	// are taken from the tables below instead.
                	if (command.GetName().length() > 12 && (command.GetName().substring(0, 12).equals("TeamA:Player") 
                			|| command.GetName().substring(0, 12).equals("TeamB:Player"))) {
                		// player values are ignored here
                	}
                	else if (command.GetName().equals("Match:Period")) {
                		// The period text is shown only outside console mode. In console mode the
                		// label comes from the settings period list through UpdateMatchTimer.
                		if (!mIsConsoleMode) {
                			mPeriod.WriteValue(command.GetValue());
                			mPeriodView.UpdateHintText(mPeriod.ReadValue());
                		}
                	} else if (command.GetName().equals("Match:PeriodIndex")) {
                		// In console mode an incoming index moves the local period, unless it
                		// equals the stored one or ChangePeriod is itself sending. Example: stored
                		// 2, incoming "3" calls ChangePeriod(3, false), which resets the timer for
                		// entry 3 without auto-starting a break. A non-numeric value throws
                		// NumberFormatException.
                		if (mIsConsoleMode && !mIsChangingPeriod && mPeriodIndex.ReadIntValue() != Integer.parseInt(command.GetValue())) {
                			ChangePeriod(Integer.parseInt(command.GetValue()), false);
                		}
                	} else if (command.GetName().equals("TeamA:Score")) {
                		// The score is stored as text and read back as an int for the view.
                		mTeamAScore.WriteValue(command.GetValue());
                		mTeamAScoreView.UpdateScore(mTeamAScore.ReadIntValue()); 
                	} else if (command.GetName().equals("TeamB:Score")) {
                		mTeamBScore.WriteValue(command.GetValue());
                		mTeamBScoreView.UpdateScore(mTeamBScore.ReadIntValue());
                	} else if (command.GetName().equals("TeamA:Foul")) {
                		// Fouls and timeouts are parsed with Integer.parseInt. A non-numeric value
                		// throws NumberFormatException, and the remaining commands are not
                		// applied.
                		mTeamAFoul.WriteIntValue(Integer.parseInt(command.GetValue()));
                		mTeamAFoulView.UpdateScore(mTeamAFoul.ReadIntValue());
                	} else if (command.GetName().equals("TeamB:Foul")) {
                		mTeamBFoul.WriteIntValue(Integer.parseInt(command.GetValue()));
                		mTeamBFoulView.UpdateScore(mTeamBFoul.ReadIntValue());
                	} else if (command.GetName().equals("TeamA:Timeout")) {
                		mTeamATimeout.WriteIntValue(Integer.parseInt(command.GetValue()));
                		mTeamATimeoutView.UpdateRectangleView(mTeamATimeout.ReadIntValue());
                	} else if (command.GetName().equals("TeamB:Timeout")) {
                		mTeamBTimeout.WriteIntValue(Integer.parseInt(command.GetValue())); 
                		mTeamBTimeoutView.UpdateRectangleView(mTeamBTimeout.ReadIntValue());
                	} else if (command.GetName().equals("TeamA:Possession")) {
                		// Only "0" and "1" change possession. Any other value leaves the stored
                		// flag as it was but still redraws the arrow.
                		if (command.GetValue().equals("0")) {
                			mTeamAPossession.WriteBoolValue(false); 
                		} else if (command.GetValue().equals("1")) {
                			mTeamAPossession.WriteBoolValue(true); 
                		}
                		mTeamAPossessionView.UpdateTriangleView(mTeamAPossession.ReadBoolValue());
                	} else if (command.GetName().equals("TeamB:Possession")) {
                		if (command.GetValue().equals("0")) {
                			mTeamBPossession.WriteBoolValue(false);
                		} else if (command.GetValue().equals("1")) {
                			mTeamBPossession.WriteBoolValue(true);
                		}
                		mTeamBPossessionView.UpdateTriangleView(mTeamBPossession.ReadBoolValue());
                	}
                }
                else if (command.GetCommandType() == ScoreboardControllerCommandType.SetFontColor) {
                	// Font colour commands apply only to the foul counts. The colour is stored so
                	// that Initialize can reapply it.
                	if (command.GetName().equals("TeamA:Foul")) {
                		mTeamAFoulColor.WriteValue(command.GetValue());
                		mTeamAFoulView.SetActiveColor(mTeamAFoulColor.ReadValue());
                	} else if (command.GetName().equals("TeamB:Foul")) {
                		mTeamBFoulColor.WriteValue(command.GetValue());
                		mTeamBFoulView.SetActiveColor(mTeamBFoulColor.ReadValue());
                	}
                }
            }
        }
        
        // A table present in the batch replaces the whole roster, including score and foul text.
        // The matching toolbar then refreshes its player display.
        ScoreboardControllerTable table = pScoreboardController.FindTable("TeamAPlayerTable");
        if (table != null) {
        	List<String> playernumberlist = new ArrayList<String>();
        	mTeamAPlayerInfoList.clear();
    		for (int i = 0; i < table.GetLineCount(); i++) {
    			ScoreboardControllerTableItem item = table.GetLine(i);
    			String playernumber = item.GetValue("number");
				playernumberlist.add(playernumber);
				KorfballPlayerInfo playerinfo = new KorfballPlayerInfo(getContext(), getClass().getName() + "_teama_player_" + playernumber);
				playerinfo.Number.WriteValue(item.GetValue("number"));
				playerinfo.Name.WriteValue(item.GetValue("name"));
				playerinfo.Info.WriteValue(item.GetValue("info"));
				playerinfo.Score.WriteValue(item.GetValue("score"));
				playerinfo.Foul.WriteValue(item.GetValue("foul"));
				mTeamAPlayerInfoList.add(playerinfo);
    		}
    		mTeamAPlayerNumberList.WriteStringListValue(playernumberlist);
    		if (mLeftToolbar != null) {
    			mLeftToolbar.UpdatePlayerInfo();
    		}
        }
        
        table = pScoreboardController.FindTable("TeamBPlayerTable");
        if (table != null) {
        	List<String> playernumberlist = new ArrayList<String>();
        	mTeamBPlayerInfoList.clear();
    		for (int i = 0; i < table.GetLineCount(); i++) {
    			ScoreboardControllerTableItem item = table.GetLine(i);
    			String playernumber = item.GetValue("number");
				playernumberlist.add(playernumber);
				KorfballPlayerInfo playerinfo = new KorfballPlayerInfo(getContext(), getClass().getName() + "_teamb_player_" + playernumber);
				playerinfo.Number.WriteValue(item.GetValue("number"));
				playerinfo.Name.WriteValue(item.GetValue("name"));
				playerinfo.Info.WriteValue(item.GetValue("info"));
				playerinfo.Score.WriteValue(item.GetValue("score"));
				playerinfo.Foul.WriteValue(item.GetValue("foul"));
				mTeamBPlayerInfoList.add(playerinfo);
    		}
    		mTeamBPlayerNumberList.WriteStringListValue(playernumberlist);
    		if (mRightToolbar != null) {
    			mRightToolbar.UpdatePlayerInfo();
    		}
        }
    }
	
	/**
	 * Mirrors match timer status into the flags, the match timer view colour, the two sub-timers,
	 * the console indicator and the shot clock controller. The console indicator changes only for
	 * the match timer mode, while the flags track match and intermission separately.
	 */
	public void RefreshMatchTimerStatus(MatchTimerMode pTimerMode, MatchTimerStatus pStatus) {				
	    if (pStatus == MatchTimerStatus.Ready) {
	    	if (pTimerMode == MatchTimerMode.MatchTimer && mConsoleController != null) {
	    		mConsoleController.UpdateMatchTimerIndicator(false);
	    	}
	        // Ready turns the indicator off and tells the shot clock controller a timer is
	        // prepared. The flags are left unchanged.
	        mShotClockController.PrepareMatchTimer();
	    } else if (pStatus == MatchTimerStatus.Began) {
	    	// Began sets exactly one of the two started flags, chosen by the mode, and clears both
	    	// paused flags.
	    	mIsMatchTimerStarted = pTimerMode == MatchTimerMode.MatchTimer;
	    	mIsMatchTimerPaused = false;
	    	mIsIntermissionTimerStarted = pTimerMode == MatchTimerMode.IntermissionTimer;
	    	mIsIntermissionTimerPaused = false;
	    	mMatchTimerView.SetActiveColor("#FFFFFF");
	    	
	    	// Starting either timer closes any running timeout. The shot clock resumes only for
	    	// the match timer and only while the handheld switch is on, so an intermission never
	    	// starts it from here.
	    	SubTimerController subtimercontroller = new SubTimerController();
	    	subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
	    	if (pTimerMode == MatchTimerMode.MatchTimer && mIsShotClockSwitchOn) {
		    	subtimercontroller.AppendCommand_ResumeTimer("Match:ShotClock");                            
	    	}
	        mSubTimerManager.ProcessCommand(subtimercontroller);
	        
	        if (pTimerMode == MatchTimerMode.MatchTimer && mConsoleController != null) {
	        	mConsoleController.UpdateMatchTimerIndicator(true);
	        }
	        
	        // When the start buzzer is enabled in settings, it plays on the console (if one is
	        // present) and on the device.
	        if (mSettings.GetBuzzerOnPeriodStart()) {
	        	if (mConsoleController != null) {
		        	mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
				}
			    Sound.Instance.PlaySound(R.raw.buzzer);
	        }
	        
	        mShotClockController.StartMatchTimer();
	    } else if (pStatus == MatchTimerStatus.Paused) {
	    	// Pause sets the paused flag for the reported mode and clears the other one. The shot
	    	// clock pauses with either timer.
	    	mIsMatchTimerPaused = pTimerMode == MatchTimerMode.MatchTimer;
	    	mIsIntermissionTimerPaused = pTimerMode == MatchTimerMode.IntermissionTimer;
	    	
	    	SubTimerController subtimercontroller = new SubTimerController();
	    	subtimercontroller.AppendCommand_PauseTimer("Match:ShotClock");                       
	        mSubTimerManager.ProcessCommand(subtimercontroller);
	        mMatchTimerView.SetActiveColor("#FFFF00");
	        
	        if (pTimerMode == MatchTimerMode.MatchTimer && mConsoleController != null) {
	        	mConsoleController.UpdateMatchTimerIndicator(false);
	        }
	        
	        mShotClockController.PauseMatchTimer();
	    } else if (pStatus == MatchTimerStatus.Resumed) {
	    	// Resumed clears both paused flags whatever the mode, closes any timeout, and resumes
	    	// the shot clock when the switch is on. Unlike Began, it does not check the mode
	    	// before resuming the shot clock.
	    	mIsMatchTimerPaused = false;
	    	mIsIntermissionTimerPaused = false;
	    	mMatchTimerView.SetActiveColor("#FFFFFF");
	    	
	    	SubTimerController subtimercontroller = new SubTimerController();
	    	subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
	    	if (mIsShotClockSwitchOn) {
		    	subtimercontroller.AppendCommand_ResumeTimer("Match:ShotClock");                      
	    	}
	        mSubTimerManager.ProcessCommand(subtimercontroller);
	        
	        if (pTimerMode == MatchTimerMode.MatchTimer && mConsoleController != null) {
	        	mConsoleController.UpdateMatchTimerIndicator(true);
	        }
	        
	        mShotClockController.ResumeMatchTimer();
	    } else if (pStatus == MatchTimerStatus.Finished) {
	    	// Finished clears all four flags and closes both the shot clock and the timeout timer.
	    	mIsMatchTimerStarted = false;
	    	mIsMatchTimerPaused = false;
	    	mIsIntermissionTimerStarted = false;
	    	mIsIntermissionTimerPaused = false;
	    	ShotClockClose_Console();
	        mMatchTimerView.SetActiveColor("#FFFFFF");                                                           
	        
	        SubTimerController subtimercontroller = new SubTimerController();
	    	subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
	    	mSubTimerManager.ProcessCommand(subtimercontroller);
	    	
	    	if (pTimerMode == MatchTimerMode.MatchTimer && mConsoleController != null) {
	        	mConsoleController.UpdateMatchTimerIndicator(false);
	        }
	    	
	    	// When enabled, the finish buzzer goes to the shot clock controller, the console and
	    	// the device sound.
	    	if (mSettings.GetBuzzerOnPeriodFinish()) {
	    		mShotClockController.BuzzerForMatchTimerFinished(true);
	    		if (mConsoleController != null) {
		    		mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
				}
				Sound.Instance.PlaySound(R.raw.korfball_buzzer);
	    	}
	    } else if (pStatus == MatchTimerStatus.FinishedAndReady) {
	    	// FinishedAndReady is where console mode may move to the next period by itself, under
	    	// AutoLocateNextPeriod's rules.
	    	if (mIsConsoleMode) {
	    		AutoLocateNextPeriod();
	    	}
	    } else if (pStatus == MatchTimerStatus.Canceled) {
	    	// Canceled clears the flags and closes the timeout timer. Unlike Finished, it leaves
	    	// the shot clock running and plays no buzzer.
	    	mIsMatchTimerStarted = false;
	    	mIsMatchTimerPaused = false;
	    	mIsIntermissionTimerStarted = false;
	    	mIsIntermissionTimerPaused = false;
	        mMatchTimerView.SetActiveColor("#FFFFFF");                                                           
	        
	        SubTimerController subtimercontroller = new SubTimerController();
	    	subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
	    	mSubTimerManager.ProcessCommand(subtimercontroller);
	    	
	    	if (pTimerMode == MatchTimerMode.MatchTimer && mConsoleController != null) {
	        	mConsoleController.UpdateMatchTimerIndicator(false);
	        }
	    }
	}

	/**
	 * Shows the time, or clears the view when the status is None, then caches the time for
	 * CanUseShotClock and forwards it to the shot clock controller.
	 */
	public void RefreshMatchTimerTime(MatchTimerMode pTimerMode, MatchTimerStatus pStatus, long pTime, MatchTimerCountDirection pCountDirection) {
	    if (pStatus != MatchTimerStatus.None) {                                                                         
	        mMatchTimerView.UpdateMatchTime(pTime);                                                                                        
	    } else {
	        mMatchTimerView.ClearMatchTime();
	    }
	    // The long is narrowed to int, so a value above Integer.MAX_VALUE would wrap.
	    mMatchTimerTime = (int)pTime;
	    
	    mShotClockController.UpdateMatchTimerTime((int)pTime);
	}
	
    /**
     * Handles sub-timer status changes by name. "Match:ShotClock" drives only the console
     * indicator: on for Began and Resumed, off for None, Ready, Paused and Finished.
     * "Match:TimeoutTimer" drives mIsTimeout and the timeout buzzers. Other timer names are
     * ignored.
     */
    public void RefreshSubTimerStatus(String pTimerName, SubTimerStatus pStatus) {
        if (pStatus == SubTimerStatus.None) {                                                                           
            if (pTimerName.equals("Match:ShotClock")) {
            	if (mConsoleController != null) {
		    		mConsoleController.UpdateShotClockIndicator(false);
				}
		    } else if (pTimerName.equals("Match:TimeoutTimer")) {
		    	mIsTimeout = false;
		    }
        } else if (pStatus == SubTimerStatus.Ready) {                                                                   
        	if (pTimerName.equals("Match:ShotClock")) {
        		if (mConsoleController != null) {
		    		mConsoleController.UpdateShotClockIndicator(false);
				}
		    }
        } else if (pStatus == SubTimerStatus.Began) {                                                                   
            if (pTimerName.equals("Match:ShotClock")) {
            	if (mConsoleController != null) {
		    		mConsoleController.UpdateShotClockIndicator(true);
				}
            } else if (pTimerName.equals("Match:TimeoutTimer")) {
            	// The timeout flag becomes true on Began. The start buzzer follows the timeout
            	// start setting.
            	mIsTimeout = true;
            	if (mSettings.GetBuzzerOnTimeoutStart()) {
		    		mShotClockController.BuzzerForTimeoutStarted();
		    		if (mConsoleController != null) {
			    		mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
					}
					Sound.Instance.PlaySound(R.raw.buzzer);
		    	}
            }
        } else if (pStatus == SubTimerStatus.Paused) {                                                                  
        	if (pTimerName.equals("Match:ShotClock")) {
        		if (mConsoleController != null) {
		    		mConsoleController.UpdateShotClockIndicator(false);
				}
            }
        } else if (pStatus == SubTimerStatus.Resumed) {                                                                 
	        if (pTimerName.equals("Match:ShotClock")) {
	        	if (mConsoleController != null) {
		    		mConsoleController.UpdateShotClockIndicator(true);
				}
	        }
        } else if (pStatus == SubTimerStatus.Finished) {                                                                
            if (pTimerName.equals("Match:ShotClock")) {
            	if (mConsoleController != null) {
		    		mConsoleController.UpdateShotClockIndicator(false);
				}
            	
            	// Shot clock expiry is the only event here that uses SoundType2 on the console. It
            	// also plays the short buzzer file on the device.
            	if (mSettings.GetBuzzerOnShotClockTimeout()) {
		    		mShotClockController.BuzzerForShotClockFinished(true);
		    		if (mConsoleController != null) {
			    		mConsoleController.PlaySound(ConsoleController.SoundType.SoundType2, 3);
					}
					Sound.Instance.PlaySound(R.raw.korfball_shortbuzzer);
		    	}
            } else if (pTimerName.equals("Match:TimeoutTimer")) {
            	// The flag is cleared before the optional buzzer, so a timeout key pressed
            	// afterwards starts a new timeout.
            	mIsTimeout = false;
            	
            	if (mSettings.GetBuzzerOnTimeoutFinish()) {
		    		mShotClockController.BuzzerForTimeoutFinished();
		    		if (mConsoleController != null) {
			    		mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
					}
					Sound.Instance.PlaySound(R.raw.buzzer);
		    	}
            }
      	}
    }

	/**
	 * Handles sub-timer time reports in three steps. It caches the shot clock time, then updates
	 * the shot clock flags or the timeout warning from the status, and finally forwards the time
	 * to the shot clock controller and the matching view.
	 */
	public void RefreshSubTimerTime(String pTimerName, 
            SubTimerStatus pStatus, 
            long pTime, 
            SubTimerCountDirection pCountDirection) {
		if (pTimerName.equals("Match:ShotClock")) {
			// Cached before the status branch, so a following adjust key sees this report's time.
			mShotClockTime = (int)pTime;
		}
		
		if (pStatus == SubTimerStatus.None) {                                                                           
            if (pTimerName.equals("Match:ShotClock")) {                                                         
                // None and Ready both clear the three shot clock flags. The controller is told to
                // stop on None and to start on Ready.
                mIsShotClockStarted = false;
                mIsShotClockPaused = false;
                mIsShotClockFinished = false;
                mShotClockController.StopShotClock();
            } else if (pTimerName.equals("Match:TimeoutTimer")) {
            	mShotClockController.StopTimeoutTimer();
            }
        } else if (pStatus == SubTimerStatus.Ready) {                                                                   
            if (pTimerName.equals("Match:ShotClock")) {                                                         
                mIsShotClockStarted = false; 
                mIsShotClockPaused = false; 
                mIsShotClockFinished = false; 
                mShotClockController.StartShotClock();
            } else if (pTimerName.equals("Match:TimeoutTimer")) {
            	mShotClockController.StartTimeoutTimer();
            }
        } else if (pStatus == SubTimerStatus.Began) {                                                                   
            if (pTimerName.equals("Match:ShotClock")) {                                                         
                mIsShotClockStarted = true; 
                mIsShotClockPaused = false; 
                mIsShotClockFinished = false;             
            } else if (pTimerName.equals("Match:TimeoutTimer")) {                                               
            	// Began for the timeout timer arms the warning by storing its starting time. A
            	// starting time of 0 leaves it disarmed.
            	mTimeoutBuzzerTime = pTime;
            }
        } else if (pStatus == SubTimerStatus.Paused) {                                                                  
            if (pTimerName.equals("Match:ShotClock")) {                                                         
                mIsShotClockStarted = true; 
                mIsShotClockPaused = true; 
                mIsShotClockFinished = false; 
            }
        } else if (pStatus == SubTimerStatus.Resumed) {                                                                 
            if (pTimerName.equals("Match:ShotClock")) {                                                         
                mIsShotClockStarted = true; 
                mIsShotClockPaused = false; 
                mIsShotClockFinished = false;
            }
        } else if (pStatus == SubTimerStatus.Finished) {                                                                
            if (pTimerName.equals("Match:ShotClock")) {                                                         
                // Finished sets only the finished flag; started and paused keep their last values.
                mIsShotClockFinished = true;
            }
        } else if (pStatus == SubTimerStatus.Timing) {                                                                  
            if (pTimerName.equals("Match:TimeoutTimer")) {                                                      
            	// The warning plays once, on the first Timing report whose time divided by 10 is
            	// 10 or less. Example: armed at 600, a report of 110 gives 11 and is skipped,
            	// while 109 gives 10 and plays. The 0 stored next stops any repeat.
            	if ((pTime / 10) <= 10 && mTimeoutBuzzerTime != 0) {
            		mTimeoutBuzzerTime = 0;
            		
            		if (mSettings.GetBuzzerOn10sBeforeTimeoutFinish()) {
			    		mShotClockController.BuzzerFor10SBeforeTimeoutFinish();
			    		if (mConsoleController != null) {
				    		mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
						}
						Sound.Instance.PlaySound(R.raw.korfball_shortbuzzer);
			    	}
            	}
            }
        }
		
		// The shot clock controller always gets the raw time. The view gets -1 instead when the
		// status is None.
		if (pTimerName.equals("Match:ShotClock")) {
			mShotClockController.UpdateShotClockTime(pTime);
			if (pStatus == SubTimerStatus.None) {
				mShotClockView.UpdateShotClock(-1);
			} else {
				mShotClockView.UpdateShotClock(pTime);
			}
        } else if (pTimerName.equals("Match:TimeoutTimer")) {
        	mShotClockController.UpdateTimeoutTime(pTime);
        	// The timeout view follows the same rule, showing -1 when the timeout timer has no
        	// status.
        	if (pStatus == SubTimerStatus.None) {
        		mTimeoutTimerView.UpdateShotClock(-1);
        	} else {
        		mTimeoutTimerView.UpdateShotClock(pTime);
        	}
        }
	}
	
	/**
	 * Dispatches one console key.
	 */
	public void ProcessConsoleKeyPressed(Key pKey, int pFunctionKey) {
	    // The key used by the dispatch below is passed through GetKeyWithFieldChanged with the
	    // current field exchange state.
	    Key key = GetKeyWithFieldChanged(pKey, mFieldExchanged.ReadBoolValue());
	    
	    // An open input helper is offered the unmapped pKey first. If it consumes the key, nothing
	    // else runs.
	    if (mConsoleInputStateHelper != null) {
	        if (mConsoleInputStateHelper.ProcessKey(pKey, pFunctionKey)) {
	            return;
	        }
	    }
	    
	    // All score keys, for 1, 2 and 3 points and both teams, follow one pattern. Any open
	    // helper is closed. UNDO cancels the points and opens a helper; FUNCTION_KEY_PLAYER or
	    // function key 3 opens a helper without touching the team score; a plain press adds the
	    // points and opens a helper. The helper's second flag is true for every home key and false
	    // for every guest key.
	    if (key == Key.HomeScore1) {															
	        FinishConsoleInputStateHelper();
	        if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {					
	        	TeamACancelScore(1);
	            mConsoleInputStateHelper = new KorfballPlayerGotScoreStateHelper(getContext(), KorfballScoreboardView.this, false, true, false, 1, mTeamAPlayerInfoList);
	        } else if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER) {
	        	mConsoleInputStateHelper = new KorfballPlayerGotScoreStateHelper(getContext(), KorfballScoreboardView.this, true, true, true, 1, mTeamAPlayerInfoList);
	        } else if (pFunctionKey == 3) {
	        	mConsoleInputStateHelper = new KorfballPlayerGotScoreStateHelper(getContext(), KorfballScoreboardView.this, true, true, false, 1, mTeamAPlayerInfoList);
	        } else {
	            TeamAGotScore(1);
	            mConsoleInputStateHelper = new KorfballPlayerGotScoreStateHelper(getContext(), KorfballScoreboardView.this, false, true, true, 1, mTeamAPlayerInfoList);
	        }
	    } else if (key == Key.HomeScore2) {			
	        FinishConsoleInputStateHelper();
	        if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
	        	TeamACancelScore(2);
	            mConsoleInputStateHelper = new KorfballPlayerGotScoreStateHelper(getContext(), KorfballScoreboardView.this, false, true, false, 2, mTeamAPlayerInfoList);
	        } else if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER) {
	        	mConsoleInputStateHelper = new KorfballPlayerGotScoreStateHelper(getContext(), KorfballScoreboardView.this, true, true, true, 2, mTeamAPlayerInfoList);
	        } else if (pFunctionKey == 3) {
	        	mConsoleInputStateHelper = new KorfballPlayerGotScoreStateHelper(getContext(), KorfballScoreboardView.this, true, true, false, 2, mTeamAPlayerInfoList);
	        } else {
	        	TeamAGotScore(2);
	            mConsoleInputStateHelper = new KorfballPlayerGotScoreStateHelper(getContext(), KorfballScoreboardView.this, false, true, true, 2, mTeamAPlayerInfoList);
	        }
	    } else if (key == Key.HomeScore3) {	
	        FinishConsoleInputStateHelper();
	        if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
	        	TeamACancelScore(3);
	            mConsoleInputStateHelper = new KorfballPlayerGotScoreStateHelper(getContext(), KorfballScoreboardView.this, false, true, false, 3, mTeamAPlayerInfoList);
	        } else if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER) {
	        	mConsoleInputStateHelper = new KorfballPlayerGotScoreStateHelper(getContext(), KorfballScoreboardView.this, true, true, true, 3, mTeamAPlayerInfoList);
	        } else if (pFunctionKey == 3) {
	        	mConsoleInputStateHelper = new KorfballPlayerGotScoreStateHelper(getContext(), KorfballScoreboardView.this, true, true, false, 3, mTeamAPlayerInfoList);
	        } else {
	        	TeamAGotScore(3);
	            mConsoleInputStateHelper = new KorfballPlayerGotScoreStateHelper(getContext(), KorfballScoreboardView.this, false, true, true, 3, mTeamAPlayerInfoList);
	        }
	    } else if (key == Key.HomeRighttoServe) {	
	        // Right-to-serve keys send possession for that team and leave any open input helper
	        // untouched.
	        TeamAPossession();
	    } else if (key == Key.HomeFoul) {					
	        // Foul keys follow the score pattern with KorfballPlayerFoulStateHelper. UNDO cancels
	        // one team foul, a plain press adds one, and the player and 3 function keys only open
	        // the helper.
	        FinishConsoleInputStateHelper();
	        if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {								
	        	TeamACancelFoul();
	        	mConsoleInputStateHelper = new KorfballPlayerFoulStateHelper(getContext(), KorfballScoreboardView.this, true, false, mTeamAPlayerInfoList);
	        } else if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER) {
	        	mConsoleInputStateHelper = new KorfballPlayerFoulStateHelper(getContext(), KorfballScoreboardView.this, true, true, mTeamAPlayerInfoList);
	        } else if (pFunctionKey == 3) {
	        	mConsoleInputStateHelper = new KorfballPlayerFoulStateHelper(getContext(), KorfballScoreboardView.this, true, false, mTeamAPlayerInfoList);
	        } else {
	        	TeamAFoul();
	        	mConsoleInputStateHelper = new KorfballPlayerFoulStateHelper(getContext(), KorfballScoreboardView.this, true, true, mTeamAPlayerInfoList);
	        }
	    } else if (key == Key.HomeSubstitution) {						
	        // FUNCTION_KEY_PLAYER opens the batch substitution helper; any other function key
	        // opens the single substitution helper.
	        FinishConsoleInputStateHelper();
	        if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER) {
	            mConsoleInputStateHelper = new KorfballBatchSubstitutionStateHelper(getContext(), KorfballScoreboardView.this, true, mTeamAPlayerInfoList);
	        } else {
	            mConsoleInputStateHelper = new KorfballSubstitutionStateHelper(getContext(), KorfballScoreboardView.this, true, mTeamAPlayerInfoList);
	        }
	    } else if (key == Key.HomeTimeout) {												
	        // UNDO cancels a timeout. Otherwise the key starts a timeout when none is running, and
	        // stops the running one when mIsTimeout is set.
	        if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {					
	        	TeamACancelTimeout();
	        } else {
	            if (!mIsTimeout) {
	            	TeamATimeoutStart_Console();
	            } else {
	            	// Both stop methods close the same shared "Match:TimeoutTimer", so either
	            	// team's key ends the current timeout.
	            	TeamBTimeoutStop_Console();
	            }
	        }
	    } else if (key == Key.HomePenalty) {												
	        // not handled
	    } else if (key == Key.GuestScore1) {			
	        FinishConsoleInputStateHelper();
	        if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {					
	        	TeamBCancelScore(1);
	            mConsoleInputStateHelper = new KorfballPlayerGotScoreStateHelper(getContext(), KorfballScoreboardView.this, false, false, false, 1, mTeamBPlayerInfoList);
	        } else if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER) {
	        	mConsoleInputStateHelper = new KorfballPlayerGotScoreStateHelper(getContext(), KorfballScoreboardView.this, true, false, true, 1, mTeamBPlayerInfoList);
	        } else if (pFunctionKey == 3) {
	        	mConsoleInputStateHelper = new KorfballPlayerGotScoreStateHelper(getContext(), KorfballScoreboardView.this, true, false, false, 1, mTeamBPlayerInfoList);
	        } else {
	            TeamBGotScore(1);
	            mConsoleInputStateHelper = new KorfballPlayerGotScoreStateHelper(getContext(), KorfballScoreboardView.this, false, false, true, 1, mTeamBPlayerInfoList);
	        }
	    } else if (key == Key.GuestScore2) {			
	        FinishConsoleInputStateHelper();
	        if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
	        	TeamBCancelScore(2);
	            mConsoleInputStateHelper = new KorfballPlayerGotScoreStateHelper(getContext(), KorfballScoreboardView.this, false, false, false, 2, mTeamBPlayerInfoList);
	        } else if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER) {
	        	mConsoleInputStateHelper = new KorfballPlayerGotScoreStateHelper(getContext(), KorfballScoreboardView.this, true, false, true, 2, mTeamBPlayerInfoList);
	        } else if (pFunctionKey == 3) {
	        	mConsoleInputStateHelper = new KorfballPlayerGotScoreStateHelper(getContext(), KorfballScoreboardView.this, true, false, false, 2, mTeamBPlayerInfoList);
	        } else {
	        	TeamBGotScore(2);
	            mConsoleInputStateHelper = new KorfballPlayerGotScoreStateHelper(getContext(), KorfballScoreboardView.this, false, false, true, 2, mTeamBPlayerInfoList);
	        }
	    } else if (key == Key.GuestScore3) {	
	        FinishConsoleInputStateHelper();
	        if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
	        	TeamBCancelScore(3);
	            mConsoleInputStateHelper = new KorfballPlayerGotScoreStateHelper(getContext(), KorfballScoreboardView.this, false, false, false, 3, mTeamBPlayerInfoList);
	        } else if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER) {
	        	mConsoleInputStateHelper = new KorfballPlayerGotScoreStateHelper(getContext(), KorfballScoreboardView.this, true, false, true, 3, mTeamBPlayerInfoList);
	        } else if (pFunctionKey == 3) {
	        	mConsoleInputStateHelper = new KorfballPlayerGotScoreStateHelper(getContext(), KorfballScoreboardView.this, true, false, false, 3, mTeamBPlayerInfoList);
	        } else {
	        	TeamBGotScore(3);
	            mConsoleInputStateHelper = new KorfballPlayerGotScoreStateHelper(getContext(), KorfballScoreboardView.this, false, false, true, 3, mTeamBPlayerInfoList);
	        }
	    } else if (key == Key.GuestRighttoServe) {	
	        TeamBPossession();
	    } else if (key == Key.GuestFoul) {					
	        FinishConsoleInputStateHelper();
	        if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {								
	        	TeamBCancelFoul();
	        	mConsoleInputStateHelper = new KorfballPlayerFoulStateHelper(getContext(), KorfballScoreboardView.this, false, false, mTeamBPlayerInfoList);
	        } else if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER) {
	        	mConsoleInputStateHelper = new KorfballPlayerFoulStateHelper(getContext(), KorfballScoreboardView.this, false, true, mTeamBPlayerInfoList);
	        } else if (pFunctionKey == 3) {
	        	mConsoleInputStateHelper = new KorfballPlayerFoulStateHelper(getContext(), KorfballScoreboardView.this, false, false, mTeamBPlayerInfoList);
	        } else {
	        	TeamBFoul();
	        	mConsoleInputStateHelper = new KorfballPlayerFoulStateHelper(getContext(), KorfballScoreboardView.this, false, true, mTeamBPlayerInfoList);
	        }
	    } else if (key == Key.GuestSubstitution) {						
	        FinishConsoleInputStateHelper();
	        if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER) {
	            mConsoleInputStateHelper = new KorfballBatchSubstitutionStateHelper(getContext(), KorfballScoreboardView.this, false, mTeamBPlayerInfoList);
	        } else {
	            mConsoleInputStateHelper = new KorfballSubstitutionStateHelper(getContext(), KorfballScoreboardView.this, false, mTeamBPlayerInfoList);
	        }
	    } else if (key == Key.GuestTimeout) {				
	        if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {					
	            TeamBCancelTimeout();
	        } else {
	            if (!mIsTimeout) {
	            	TeamBTimeoutStart_Console();
	            } else {
	            	TeamBTimeoutStop_Console();
	            }
	        }
	    } else if (key == Key.GuestPenalty) {					
	        // not handled
	    } else if (key == Key.MatchPreviousPeriod) {															
	    	// In console mode, once the match timer has started, a period change goes through
	    	// KorfballModifyPeriodStateHelper; otherwise the period moves at once. Outside console
	    	// mode only the request is sent.
	    	if (mIsConsoleMode) {
	    		if (mIsMatchTimerStarted) {
	    			FinishConsoleInputStateHelper();
	    			mConsoleInputStateHelper = new KorfballModifyPeriodStateHelper(getContext(), KorfballScoreboardView.this, true);
	    		} else {
	    			PreviousPeriod_Console();
	    		}
	    	} else {
	    		PreviousPeriod();
	    	}
	    } else if (key == Key.MatchNextPeriod) {	
	        // UNDO on the next-period key behaves exactly like the previous-period key.
	        if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {								
	        	if (mIsConsoleMode) {
	        		if (mIsMatchTimerStarted) {
		    			FinishConsoleInputStateHelper();
		    			mConsoleInputStateHelper = new KorfballModifyPeriodStateHelper(getContext(), KorfballScoreboardView.this, true);
		    		} else {
		    			PreviousPeriod_Console();
		    		}
		    	} else {
		    		PreviousPeriod();
		    	}
	        } else {
	        	if (mIsConsoleMode) {
	        		if (mIsMatchTimerStarted) {
		    			FinishConsoleInputStateHelper();
		    			mConsoleInputStateHelper = new KorfballModifyPeriodStateHelper(getContext(), KorfballScoreboardView.this, false);
		    		} else {
		    			NextPeriod_Console();
		    		}
		    	} else {
		    		NextPeriod();
		    	}
	        }
	    } else if (key == Key.MatchExchageField) {											
	        ExchangeField();
	    } else if (key == Key.MatchBuzzer) {													
	        MatchBuzzer();
	    } else if (key == Key.ShowScoreScreen) {
	        ShowScoreScreen();
	    } else if (key == Key.ShowPlayerScreen) {
	        ShowPlayerScreen();
	    } else if (key == Key.MatchTimerStart) {
	    	// Start first moves past an intermission entry, then sends a resume for the match
	    	// timer.
	    	AutoLocateMatchPeriod();
	        MatchTimerResume_Console(MatchTimerMode.MatchTimer);
	    } else if (key == Key.MatchTimerPause) {
	        // Pause and resume toggle on the cached paused flag.
	        if (!mIsMatchTimerPaused) {
	        	MatchTimerPause_Console(MatchTimerMode.MatchTimer);
        	} else {
	            MatchTimerResume_Console(MatchTimerMode.MatchTimer);
	        }
	    } else if (key == Key.MatchTimerPlus) {
	        // UNDO changes the step from 10 to 1, in both directions.
	        if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
	        	MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, +1);
	        } else {
	        	MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, +10);
	        }
	    } else if (key == Key.MatchTimerMinus) {
	        if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
	        	MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, -1);
	        } else {
	        	MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, -10);
	        }
	    } else if (key == Key.MatchTimerModify) {
	    	// The match time can only be modified while the timer is not started or is paused.
	    	// Otherwise an error box is shown and no helper opens.
	    	if (mIsMatchTimerStarted && !mIsMatchTimerPaused) {
        	    MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_need_pause), MessageBox.MessageType.Error);
        	} else {
        		FinishConsoleInputStateHelper();
        		mConsoleInputStateHelper = new KorfballModifyMatchTimeStateHelper(getContext(), KorfballScoreboardView.this);
        	}
	    } else if (key == Key.MatchTimerClose) {
	    	// Function key 3 on this key runs the shot clock controller's Test instead of closing
	    	// the timer.
	    	if (pFunctionKey == 3) {
	    		mShotClockController.Test();
	    		return;
	    	}
	    	// Closing a started timer goes through KorfballCloseMatchTimerStateHelper. If the
	    	// timer has not started, only an error box is shown.
	    	if (mIsMatchTimerStarted) {
	    		FinishConsoleInputStateHelper();
	    		mConsoleInputStateHelper = new KorfballCloseMatchTimerStateHelper(getContext(), KorfballScoreboardView.this);
	    	} else {
    			MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_not_started), MessageBox.MessageType.Error);
    		}
	    } else if (key == Key.BreakTimerStart) {
	    	// Break timer keys drive the intermission mode directly. Unlike the match start key,
	    	// they do not relocate the period.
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
	    	ShotClockStart_Console();
	    } else if (key == Key.ShotClockPause) {
	    	ShotClockPauseResume_Console();
	    } else if (key == Key.ShotClockPlus) {
	    	// The step follows the cached shot clock time: at 120 the key adds 10, at 49 it adds
	    	// 1.
	    	ShotClockAdjust_Console(mShotClockTime >= 50 ? +10 : +1);
	    } else if (key == Key.ShotClockMinus) {
	    	ShotClockAdjust_Console(mShotClockTime >= 50 ? -10 : -1);
	    } else if (key == Key.ShotClockReset24s) {
	    	// Both reset keys call the same reset. It sets the shot clock to 25, or closes it when
	    	// too little match time remains.
	    	ShotClockReset_Console();
	    } else if (key == Key.ShotClockReset14s) {
	    	ShotClockReset_Console();
	    }
	}
	
	/**
	 * A console match timer switch acts like the start and pause keys. On moves past an
	 * intermission and resumes; off pauses.
	 */
	public void ProcessConsoleMatchTimerSwitched(boolean pOn) {
	    if (pOn) {
	    	AutoLocateMatchPeriod();
	    	MatchTimerResume_Console(MatchTimerMode.MatchTimer);
	    } else {
	    	MatchTimerPause_Console(MatchTimerMode.MatchTimer);
	    }
	}
	
	/**
	 * Handles second-generation handhelds. Handheld 1 controls the match timer and buzzer,
	 * handheld 2 the shot clock; other IDs are ignored.
	 */
	public void ProcessConsoleHandheldKeyPressedV2(int pHandheldId, HandheldKeyV2 pHandheldKey) {
	    if (pHandheldId == 1) {
	        if (pHandheldKey == HandheldKeyV2.MatchTimerRun) {
	        	AutoLocateMatchPeriod();
	            MatchTimerResume_Console(MatchTimerMode.MatchTimer);
	        } else if (pHandheldKey == HandheldKeyV2.MatchTimerStop) {
	        	MatchTimerPause_Console(MatchTimerMode.MatchTimer);
	        } else if (pHandheldKey == HandheldKeyV2.MatchTimerAdjustPlus) {
	        	MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, +10);
	        } else if (pHandheldKey == HandheldKeyV2.MatchTimerAdjustMinus) {
	        	MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, -10);
	        } else if (pHandheldKey == HandheldKeyV2.MatchTimerBuzzer) {
	        	MatchBuzzer();
	        }
	    } else if (pHandheldId == 2) {
	        if (pHandheldKey == HandheldKeyV2.ShotClockRun) {
	            // Run resumes a shot clock that has started and not finished, otherwise starts it,
	            // and records the switch as on.
	            if (mIsShotClockStarted && !mIsShotClockFinished) {
	                ShotClockResume_Console();
	            } else {
	            	ShotClockStart_Console();
	            }
	            mIsShotClockSwitchOn = true;
	        } else if (pHandheldKey == HandheldKeyV2.ShotClockStop) {
	        	// Stop pauses and records the switch as off, so later resets leave the shot clock
	        	// stopped.
	        	ShotClockPause_Console();
	            mIsShotClockSwitchOn = false;
	        } else if (pHandheldKey == HandheldKeyV2.ShotClockReset1) {
	        	// Either reset key resets the clock and, when the switch is on, starts it again.
	        	// It also cancels a pending key-down.
	        	ShotClockReset_Console();
	            if (mIsShotClockSwitchOn) {
	            	ShotClockStart_Console();
	            }
	            mIsShotClockResetButtonDown = false;
	        } else if (pHandheldKey == HandheldKeyV2.ShotClockReset2) {
	        	ShotClockReset_Console();
	            if (mIsShotClockSwitchOn) {
	            	ShotClockStart_Console();
	            }
	            mIsShotClockResetButtonDown = false;
	        } else if (pHandheldKey == HandheldKeyV2.ShotClockAdjustPlus) {
	            // The step is 1 below 50 and 10 from 50 up; at 50 the key adds 10.
	            ShotClockAdjust_Console(mShotClockTime < 50 ? +1 : +10);
	        } else if (pHandheldKey == HandheldKeyV2.ShotClockAdjustMinus) {
	        	ShotClockAdjust_Console(mShotClockTime < 50 ? -1 : -10);
	        } else if (pHandheldKey == HandheldKeyV2.ShotClockClose) {
	        	ShotClockClose_Console();
	        } else if (pHandheldKey == HandheldKeyV2.ShotClockReset_KeyDown) {
	        	// Key-down only pauses the shot clock. The reset comes with the matching key-up.
	        	ShotClockPause_Console();
	            mIsShotClockResetButtonDown = true;
	        } else if (pHandheldKey == HandheldKeyV2.ShotClockReset_KeyUp) {
	            // A key-up with no key-down before it, or after a direct reset cleared the flag,
	            // does nothing.
	            if (mIsShotClockResetButtonDown) {
	            	ShotClockReset_Console();
		            if (mIsShotClockSwitchOn) {
		            	ShotClockStart_Console();
		            }
	                mIsShotClockResetButtonDown = false;
	            }
	        }
	    }
	}
	
	/**
	 * Handles first-generation handhelds. Each key report also carries the shot clock switch
	 * position in pSwitchOn.
	 */
	public void ProcessConsoleHandheldKeyPressed(int pHandheldId, HandheldKey pHandheldKey, boolean pSwitchOn) {
	    if (pHandheldId == 1) {
	        if (pHandheldKey == HandheldKey.MatchTimerStart) {
	        	AutoLocateMatchPeriod();
	            MatchTimerResume_Console(MatchTimerMode.MatchTimer);
	        } else if (pHandheldKey == HandheldKey.MatchTimerPause) {
	        	MatchTimerPause_Console(MatchTimerMode.MatchTimer);
	        }
	    } else if (pHandheldId == 2) {
	        // A switch change is acted on before the key itself. Example: switch stored on, an
	        // adjust-plus report with pSwitchOn false first pauses the shot clock, stores off,
	        // then adjusts. Reset and close keys only store the new position, so the reset below
	        // starts the clock only if that position is on.
	        if (mIsShotClockSwitchOn != pSwitchOn) {
	            if (pHandheldKey == HandheldKey.ShotClockReset24 || pHandheldKey == HandheldKey.ShotClockReset14 || 
	                pHandheldKey == HandheldKey.ShotClockClose) {
	                // these keys do not run or pause the shot clock
	            } else if (pSwitchOn) {
	                if (mIsShotClockStarted && !mIsShotClockFinished) {
	                    ShotClockResume_Console();
	                } else {
	                	ShotClockStart_Console();
	                }
	            } else {
	            	ShotClockPause_Console();
	            }
	            mIsShotClockSwitchOn = pSwitchOn;
	        }
	        
	        // The key's own action follows, using the switch position just stored.
	        if (pHandheldKey == HandheldKey.ShotClockAdjustPlus) {
	            ShotClockAdjust_Console(mShotClockTime >= 50 ? 10 : 1);
	        } else if (pHandheldKey == HandheldKey.ShotClockAdjustMinus) {
	        	ShotClockAdjust_Console(mShotClockTime >= 50 ? -10 : -1);
	        } else if (pHandheldKey == HandheldKey.ShotClockReset24_KeyDown || pHandheldKey == HandheldKey.ShotClockReset14_KeyDown) {
	        	// Reset key-down pauses. The reset itself comes with the later key report.
	        	ShotClockPause_Console();
	        } else if (pHandheldKey == HandheldKey.ShotClockReset24 || pHandheldKey == HandheldKey.ShotClockReset14) {
	        	ShotClockReset_Console();
	            if (mIsShotClockSwitchOn) {
	            	ShotClockStart_Console();
	            }
	        } else if (pHandheldKey == HandheldKey.ShotClockClose) {
	        	ShotClockClose_Console();
	        }
	    }
	}
	
	/**
	 * Closes the open input helper, if any, and clears the field. Does nothing when no helper is
	 * open.
	 */
	public void FinishConsoleInputStateHelper() {
	    if (mConsoleInputStateHelper != null) {
	        mConsoleInputStateHelper.Close();
	        mConsoleInputStateHelper = null;
	    }
	}

	/**
	 * Returns the live list rather than a copy. Later roster loads clear and refill this same
	 * object.
	 */
	public List<KorfballPlayerInfo> GetTeamAPlayerInfoList() {
		return mTeamAPlayerInfoList;
	}
	
	public List<KorfballPlayerInfo> GetTeamBPlayerInfoList() {
		return mTeamBPlayerInfoList;
	}
	
	/**
	 * Sends TeamAGotScore with the points as text. The stored score and view are not changed here:
	 * apart from Initialize, they change only when a TeamA:Score value arrives in
	 * ProcessControlScoreboardCommand.
	 */
	public void TeamAGotScore(int pScore) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAGotScore", Integer.toString(pScore));
		communicator.SendCommand();
	}
	
	/**
	 * Sends the cancel for the given points. The shown score changes only when new values come
	 * back.
	 */
	public void TeamACancelScore(int pScore) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelScore", Integer.toString(pScore));
		communicator.SendCommand();
	}
	
	/**
	 * Sends the off-court number first, then the on-court number.
	 */
	public void TeamASubstitution(String pOffCourtNumber, String pOnCourtNumber) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamASubstitution", pOffCourtNumber, pOnCourtNumber);
		communicator.SendCommand();
	}
	
	public void TeamABatchSubstitution(String pBatchNumber) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamABatchSubstitution", pBatchNumber);
		communicator.SendCommand();
	}
	
	/**
	 * The team foul is always sent with a count of "1", so each press is one foul.
	 */
	public void TeamAFoul() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAFoul", "1");
		communicator.SendCommand();
	}
	
	public void TeamACancelFoul() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelFoul", "1");
		communicator.SendCommand();
	}
	
	/**
	 * Arguments go player number first, then the points as text.
	 */
	public void TeamAPlayerGotScore(int pScore, String pNumber) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerGotScore", pNumber, Integer.toString(pScore));
		communicator.SendCommand();
	}
	
	public void TeamAPlayerCancelScore(int pScore, String pNumber) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerCancelScore", pNumber, Integer.toString(pScore));
		communicator.SendCommand();
	}
	
	/**
	 * The flag is sent as the text "true" or "false", after the player number.
	 */
	public void TeamAPlayerFoul(String pNumber, boolean pModifyTotalFoul) {
		Sound.Instance.PlayClickSound();
		String modifytotalfoul = pModifyTotalFoul ? "true" : "false";
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerFoul", pNumber, modifytotalfoul);
		communicator.SendCommand();
	}
	
	public void TeamAPlayerCancelFoul(String pNumber, boolean pModifyTotalFoul) {
		Sound.Instance.PlayClickSound();
		String modifytotalfoul = pModifyTotalFoul ? "true" : "false";
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerCancelFoul", pNumber, modifytotalfoul);
		communicator.SendCommand();
	}
	
	/**
	 * The touch-interface timeout sends no arguments and starts no timer. The console path uses
	 * TeamATimeoutStart_Console, which also runs the countdown.
	 */
	public void TeamATimeout() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamATimeout");
		communicator.SendCommand();
	}
	
	public void TeamACancelTimeout() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelTimeout");
		communicator.SendCommand();
	}
	
	/**
	 * Console timeout start. It pauses the match timer, starts the shared timeout countdown when
	 * TextToTime of the settings time is nonzero, and always sends TeamAIncTimeout. With a zero
	 * timeout time the timeout is still counted, but no countdown appears.
	 */
	public void TeamATimeoutStart_Console() {							
        MatchTimerController matchtimercontroller = new MatchTimerController();
        SubTimerController subtimercontroller = new SubTimerController();
        matchtimercontroller.AppendCommand_PauseTimer(MatchTimerMode.MatchTimer);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
        if (TextToTime(mSettings.GetTimeoutTime()) != 0) {
        	// The three sub-timer commands go in one batch, in this order: auto-close duration 5,
        	// reset to the settings timeout text, begin.
        	subtimercontroller.AppendCommand_SetAutoCloseDuration("Match:TimeoutTimer", 5);
        	subtimercontroller.AppendCommand_ResetTimerCountDown("Match:TimeoutTimer", mSettings.GetTimeoutTime());
        	subtimercontroller.AppendCommand_BeginTimer("Match:TimeoutTimer");
        	mSubTimerManager.ProcessCommand(subtimercontroller);
        }
        
        CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAIncTimeout");
        communicator.SendCommand();
    }
	
	/**
	 * Closes the timeout timer that both teams share.
	 */
	public void TeamATimeoutStop_Console() {							
		SubTimerController subtimercontroller = new SubTimerController();
    	subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
    	mSubTimerManager.ProcessCommand(subtimercontroller);
    }
	
	/**
	 * Sends "1" only. Possession is cleared through an incoming "0" value or through Initialize.
	 */
	public void TeamAPossession() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPossession", "1");
		communicator.SendCommand();
	}
	
	/**
	 * Same as the team A version, under the TeamB command names.
	 */
	public void TeamBGotScore(int pScore) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBGotScore", Integer.toString(pScore));
		communicator.SendCommand();
	}
	
	public void TeamBCancelScore(int pScore) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelScore", Integer.toString(pScore));
		communicator.SendCommand();
	}
	
	public void TeamBSubstitution(String pOffCourtNumber, String pOnCourtNumber) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBSubstitution", pOffCourtNumber, pOnCourtNumber);
		communicator.SendCommand();
	}
	
	public void TeamBBatchSubstitution(String pBatchNumber) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBBatchSubstitution", pBatchNumber);
		communicator.SendCommand();
	}
	
	public void TeamBFoul() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBFoul", "1");
		communicator.SendCommand();
	}
	
	public void TeamBCancelFoul() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelFoul", "1");
		communicator.SendCommand();
	}
	
	public void TeamBPlayerGotScore(int pScore, String pNumber) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerGotScore", pNumber, Integer.toString(pScore));
		communicator.SendCommand();
	}
	
	public void TeamBPlayerCancelScore(int pScore, String pNumber) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerCancelScore", pNumber, Integer.toString(pScore));
		communicator.SendCommand();
	}
	
	public void TeamBPlayerFoul(String pNumber, boolean pModifyTotalFoul) {
		Sound.Instance.PlayClickSound();
		String modifytotalfoul = pModifyTotalFoul ? "true" : "false";
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerFoul", pNumber, modifytotalfoul);
		communicator.SendCommand();
	}
	
	public void TeamBPlayerCancelFoul(String pNumber, boolean pModifyTotalFoul) {
		Sound.Instance.PlayClickSound();
		String modifytotalfoul = pModifyTotalFoul ? "true" : "false";
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerCancelFoul", pNumber, modifytotalfoul);
		communicator.SendCommand();
	}
	
	public void TeamBTimeout() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBTimeout");
		communicator.SendCommand();
	}
	
	public void TeamBCancelTimeout() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelTimeout");
		communicator.SendCommand();
	}
	
	/**
	 * Identical to the team A start except that it sends TeamBIncTimeout. Both use the one shared
	 * timeout timer.
	 */
	public void TeamBTimeoutStart_Console() {							
        MatchTimerController matchtimercontroller = new MatchTimerController();
        SubTimerController subtimercontroller = new SubTimerController();
        matchtimercontroller.AppendCommand_PauseTimer(MatchTimerMode.MatchTimer);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
        if (TextToTime(mSettings.GetTimeoutTime()) != 0) {
        	subtimercontroller.AppendCommand_SetAutoCloseDuration("Match:TimeoutTimer", 5);
        	subtimercontroller.AppendCommand_ResetTimerCountDown("Match:TimeoutTimer", mSettings.GetTimeoutTime());
        	subtimercontroller.AppendCommand_BeginTimer("Match:TimeoutTimer");
        	mSubTimerManager.ProcessCommand(subtimercontroller);
        }
        
        CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBIncTimeout");
        communicator.SendCommand();
    } 
	
	/**
	 * Closes the same shared timer as TeamATimeoutStop_Console.
	 */
	public void TeamBTimeoutStop_Console() {							
		SubTimerController subtimercontroller = new SubTimerController();
    	subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
    	mSubTimerManager.ProcessCommand(subtimercontroller);
    } 
	
	public void TeamBPossession() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPossession", "1");
		communicator.SendCommand();
	}
	
	/**
	 * Sends the period request only. This non-console path changes no local period index.
	 */
	public void PreviousPeriod() {		
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PreviousPeriod");
		communicator.SendCommand();
	}
	
	public void NextPeriod() {			
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "NextPeriod");
		communicator.SendCommand();
	}
	
	/**
	 * Flips the stored exchange flag and requests a new layout, so onLayout puts each team's views
	 * on the other side. The bottom toolbar is told the new state as well. No command is sent.
	 */
	public void ExchangeField() {
		Sound.Instance.PlayClickSound();
		mFieldExchanged.WriteBoolValue(!mFieldExchanged.ReadBoolValue());
		requestLayout();
		if (mBottomToolbar != null) {
			mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
		}
	}
	
	/**
	 * The manual buzzer plays locally on the shot clock controller, the console and the device
	 * before the MatchBuzzer command is sent.
	 */
	public void MatchBuzzer() {
	    mShotClockController.ManualBuzzer();
	    if (mConsoleController != null) {
    		mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
		}
		Sound.Instance.PlaySound(R.raw.korfball_shortbuzzer);
		
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchBuzzer");
		communicator.SendCommand();
	}
	
	public void ShowScoreScreen() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowScoreScreen");
		communicator.SendCommand();
	}
	
	public void ShowPlayerScreen() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowPlayerScreen");
		communicator.SendCommand();
	}
	
	/**
	 * The touch-interface timer and shot clock methods only send commands by name. Local timers
	 * change through the managers' callbacks, not here.
	 */
	public void MatchTimerStart() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStart");
		communicator.SendCommand();
	}
	
	public void MatchTimerPauseResume() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerPauseResume");
		communicator.SendCommand();
	}
	
	public void MatchTimerStop() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStop");
		communicator.SendCommand();
	}
	
	public void BreakTimerStart() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerStart");
		communicator.SendCommand();
	}
	
	public void BreakTimerPauseResume() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerPauseResume");
		communicator.SendCommand();
	}
	
	public void BreakTimerStop() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerStop");
		communicator.SendCommand();
	}
	
	public void ShotClockStart() {
	    Sound.Instance.PlayClickSound();
	    CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShotClockStart");
		communicator.SendCommand();
	}
	
	public void ShotClockPauseResume() {
	    Sound.Instance.PlayClickSound();
	    CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShotClockPause");
		communicator.SendCommand();
	}
	
	public void ShotClockPlus() {
		Sound.Instance.PlayClickSound();
	    CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShotClockPlus");
		communicator.SendCommand();
	}
	
	public void ShotClockMinus() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShotClockMinus");
		communicator.SendCommand();
	}
	
	public void ShotClockReset24() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShotClockReset24");
		communicator.SendCommand();
	}
	
	public void ShotClockReset14() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShotClockReset14");
		communicator.SendCommand();
	}
	
	public void ShotClockStop() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShotClockStop");
		communicator.SendCommand();
	}
	
	/**
	 * Steps the console period back by one and stops at 0. From index 0 it calls ChangePeriod(0,
	 * false), which still resends SetPeriod and resets the timer.
	 */
	public void PreviousPeriod_Console() {
		int period = mPeriodIndex.ReadIntValue();
		period--;
		if (period < 0) {
			period = 0;
		}
		ChangePeriod(period, false);
	}
	
	/**
	 * Steps forward with no bound here. ChangePeriod ignores an index past the end, so with five
	 * entries, index 4 stays 4.
	 */
	public void NextPeriod_Console() {
		int period = mPeriodIndex.ReadIntValue();
		period++;
		ChangePeriod(period, false);
	}
	
	/**
	 * Each console timer method sends a single command for the given mode through a new
	 * MatchTimerController.
	 */
	public void MatchTimerStart_Console(MatchTimerMode pMode) {
		MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_BeginTimer(pMode);
        mMatchTimerManager.ProcessCommand(matchtimercontroller); 
	}
	
	public void MatchTimerPause_Console(MatchTimerMode pMode) {
		MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_PauseTimer(pMode);
        mMatchTimerManager.ProcessCommand(matchtimercontroller); 
	}
	
	public void MatchTimerResume_Console(MatchTimerMode pMode) {
		MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_ResumeTimer(pMode);
        mMatchTimerManager.ProcessCommand(matchtimercontroller); 
	}
	
	/**
	 * pAdjustTime is passed on as given. The key handlers choose 1 or 10 and the sign.
	 */
	public void MatchTimerAdjust_Console(MatchTimerMode pMode, int pAdjustTime) {
		MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_AdjustTimer(pMode, pAdjustTime);
        mMatchTimerManager.ProcessCommand(matchtimercontroller); 
	}
	
	public void MatchTimerModify_Console(MatchTimerMode pMode, String pTime) {
		MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_ModifyCurrentTime(pMode, pTime);
        mMatchTimerManager.ProcessCommand(matchtimercontroller); 
	}
	
	public void MatchTimerStop_Console(MatchTimerMode pMode) {
		MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_StopTimer(pMode);
        mMatchTimerManager.ProcessCommand(matchtimercontroller); 
	}
	
	/**
	 * True when the cached match time divided by 10 is at least pCountTime. Example with
	 * pCountTime 25: 250 gives 25 and allows the shot clock, while 249 gives 24 and does not.
	 */
	private boolean CanUseShotClock(int pCountTime) {
	    boolean result = true;
	    if (mMatchTimerTime / 10 < pCountTime) {
	        result = false;
	    }
	    return result;
	}
	
	/**
	 * Starts or resumes the shot clock, but only while the match or intermission timer is running
	 * (started and not paused). Otherwise it returns at once.
	 */
	public void ShotClockStart_Console() {
		if ((!mIsMatchTimerStarted) || (mIsMatchTimerStarted && mIsMatchTimerPaused)) {
	    	if ((!mIsIntermissionTimerStarted) || (mIsIntermissionTimerStarted && mIsIntermissionTimerPaused)) {
	    		return;
	    	}
		}
		
		SubTimerController subtimercontroller = new SubTimerController();
		// A shot clock that has run out restarts from 25 if at least that much match time remains,
		// and is closed if not. A shot clock that has not finished is simply resumed.
		if (mIsShotClockFinished) {
			if (!CanUseShotClock(25)) {
				subtimercontroller.AppendCommand_CloseTimer("Match:ShotClock");
			} else {
				subtimercontroller.AppendCommand_ResetTimerCountDown("Match:ShotClock", 25);
	    		subtimercontroller.AppendCommand_BeginTimer("Match:ShotClock");
			}
		} else {
			subtimercontroller.AppendCommand_ResumeTimer("Match:ShotClock");
		}
		mSubTimerManager.ProcessCommand(subtimercontroller);
	}
	
	public void ShotClockPause_Console() {
		// The cached paused flag prevents a second pause from being sent.
		if (mIsShotClockPaused) {
	    	return;
	    }
		SubTimerController subtimercontroller = new SubTimerController();
		subtimercontroller.AppendCommand_PauseTimer("Match:ShotClock");
		mSubTimerManager.ProcessCommand(subtimercontroller);
	}
	
	public void ShotClockResume_Console() {
		// Uses the same running-timer check as ShotClockStart_Console, and resumes only a paused
		// shot clock.
		if ((!mIsMatchTimerStarted) || (mIsMatchTimerStarted && mIsMatchTimerPaused)) {
	    	if ((!mIsIntermissionTimerStarted) || (mIsIntermissionTimerStarted && mIsIntermissionTimerPaused)) {
	    		return;
	    	}
		}
		if (!mIsShotClockPaused) {
	    	return;
	    }
		SubTimerController subtimercontroller = new SubTimerController();
	    subtimercontroller.AppendCommand_ResumeTimer("Match:ShotClock");
	    mSubTimerManager.ProcessCommand(subtimercontroller);
	}
	
	/**
	 * Toggles on the cached paused flag. A clock whose paused flag is false gets a pause command,
	 * even if it has not started.
	 */
	public void ShotClockPauseResume_Console() {
		if (!mIsShotClockPaused) {
			ShotClockPause_Console();
		} else {
			ShotClockResume_Console();
		}
	}
	
	/**
	 * Adjustments are refused while the shot clock is counting. They apply when it is paused or
	 * not started.
	 */
	public void ShotClockAdjust_Console(int pAdjustTime) {
		if (mIsShotClockStarted && !mIsShotClockPaused) {
	    	return;
	    }
		SubTimerController subtimercontroller = new SubTimerController();
		subtimercontroller.AppendCommand_AdjustTimer("Match:ShotClock", pAdjustTime);
		mSubTimerManager.ProcessCommand(subtimercontroller);
	}
	
	/**
	 * Resets to 25 without beginning, or closes the clock when CanUseShotClock(25) fails. Callers
	 * start it separately when needed.
	 */
	public void ShotClockReset_Console() {
		SubTimerController subtimercontroller = new SubTimerController();
		if (!CanUseShotClock(25)) {
			subtimercontroller.AppendCommand_CloseTimer("Match:ShotClock");
		} else {
			subtimercontroller.AppendCommand_ResetTimerCountDown("Match:ShotClock", 25);
		}
		mSubTimerManager.ProcessCommand(subtimercontroller);
	}
	
	/**
	 * Closes the shot clock sub-timer. Used by the handheld close key and when a timer finishes.
	 */
	public void ShotClockClose_Console() {
		SubTimerController subtimercontroller = new SubTimerController();
		subtimercontroller.AppendCommand_CloseTimer("Match:ShotClock");
		mSubTimerManager.ProcessCommand(subtimercontroller);
	}
	
	/**
	 * If the stored period is an intermission entry, moves to the next entry without auto-starting
	 * a break. An index outside the list changes nothing. Example: index 1 holding an intermission
	 * calls ChangePeriod(2, false).
	 */
	private void AutoLocateMatchPeriod() {
		if (mPeriodIndex.ReadIntValue() < 0 || mPeriodIndex.ReadIntValue() >= mSettings.GetPeriodInfoList().size()) {
			return;
		} 
		KorfballPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue());
		if (periodinfo.GetMode() == MatchTimerMode.IntermissionTimer) {
			int period = mPeriodIndex.ReadIntValue();
			period++;
			ChangePeriod(period, false);
		}
	}
	
	/**
	 * Decides, after a timer finishes, whether console mode moves to the next period by itself.
	 * Nothing happens unless the auto-locate setting is on.
	 */
	private void AutoLocateNextPeriod() {
		if (mSettings.GetAutoLocateNextPeriod() != true) {
			return;
		}
		int period = mPeriodIndex.ReadIntValue();
		// With fewer than 11 entries, it advances by one except from the third-last or last entry.
		// Example with 5 entries: index 0, 1 or 3 advances, while index 2 or 4 stays.
		if (mSettings.GetPeriodInfoList().size() < 11) {
			if (mPeriodIndex.ReadIntValue() == mSettings.GetPeriodInfoList().size() - 3) {
				return;
			}
			if (mPeriodIndex.ReadIntValue() >= mSettings.GetPeriodInfoList().size() - 1) {
				return;
			}
			period++;
		} else {
			// With 11 or more entries: below size minus 21 it always advances, at exactly size
			// minus 21 it stays, and above that it advances only out of an intermission. Example
			// with 25 entries: indexes 0 to 3 advance, 4 stays, and from 5 on only intermissions
			// move on. With 11 to 20 entries the limit is negative, so only intermissions move on.
			if (mPeriodIndex.ReadIntValue() < mSettings.GetPeriodInfoList().size() - 21) {
				period++;
			} else {
				if (mPeriodIndex.ReadIntValue() == mSettings.GetPeriodInfoList().size() - 21) {
					return;
				}
				if (mPeriodIndex.ReadIntValue() > mSettings.GetPeriodInfoList().size() - 21) {
					KorfballPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue());
					if (periodinfo.GetMode() != MatchTimerMode.IntermissionTimer) {
						return;
					}
					period++;
				}
			}
		}
		
		// If the target entry is an intermission whose time converts to 0, it is skipped too.
		// ChangePeriod drops the move if the result runs past the last entry.
		if (period > mSettings.GetPeriodInfoList().size() - 1) {
			return;
		}
		KorfballPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(period);
		if (periodinfo.GetMode() == MatchTimerMode.IntermissionTimer) {
			if (TextToTime(periodinfo.GetTime()) == 0) {
				period++;
			}
		}
		// This is the only call that passes true for auto-start, so a break period located here
		// begins counting at once.
		ChangePeriod(period, true);
	}
	
	/**
	 * Moves the console period. Indexes outside the settings list are rejected. The new index is
	 * stored, SetPeriod is sent, then the timers are reset for the new period.
	 */
	private void ChangePeriod(int pPeriod, boolean pAutoStartBreakTimer) {
		if (pPeriod < 0 || pPeriod > mSettings.GetPeriodInfoList().size() - 1) {
			return;
		}
		mPeriodIndex.WriteIntValue(pPeriod);
		Sound.Instance.PlayClickSound();
		// The flag brackets the send, so a Match:PeriodIndex value handled during it is not taken
		// as a new request.
		mIsChangingPeriod = true;
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "SetPeriod", Integer.toString(pPeriod));
		communicator.SendCommand();
		mIsChangingPeriod = false;
		
		UpdateMatchTimer(pAutoStartBreakTimer);
	}
	
	/**
	 * Sets the timers for the stored period entry. The label shows the entry name, and the match
	 * timer is force-stopped and reset to count down the entry's time in the entry's mode. Only a
	 * break entry may resume at once. The stored index must lie within the period list.
	 */
	private void UpdateMatchTimer(boolean pAutoStartBreakTimer) {
		MatchTimerController matchtimercontroller = new MatchTimerController();
		KorfballPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue());
		String name = periodinfo.GetName();
		MatchTimerMode mode = periodinfo.GetMode();
		String time = periodinfo.GetTime();
		mPeriodView.UpdateHintText(name);
		// The batch runs in order: the stop first, then the reset, then the resume if one was
		// added.
		matchtimercontroller.AppendCommand_StopTimer(MatchTimerMode.Force);
		matchtimercontroller.AppendCommand_ResetTimerCountDown(mode, time);
		if (pAutoStartBreakTimer) {
			if (mode == MatchTimerMode.IntermissionTimer) {
				matchtimercontroller.AppendCommand_ResumeTimer(mode);
			}
		}
		mMatchTimerManager.ProcessCommand(matchtimercontroller);
		SubTimerController subtimercontroller = new SubTimerController();
		// A match entry resets the shot clock to 25 and a break entry closes it. For an entry with
		// any other mode, an empty batch is sent and the shot clock is left as it was.
		if (mode == MatchTimerMode.MatchTimer) {
			subtimercontroller.AppendCommand_ResetTimerCountDown("Match:ShotClock", 25);
		} else if (mode == MatchTimerMode.IntermissionTimer) {
			subtimercontroller.AppendCommand_CloseTimer("Match:ShotClock");
		}
		mSubTimerManager.ProcessCommand(subtimercontroller);
	}
}
