package com.alvilia.ultrascorecontroller.volleyball;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand.ScoreboardControllerCommandType;
import com.alvilia.ultrascorecontroller.ScoreboardControllerScreen;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.basketball.BasketballSettingsDialog;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerController;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerCountDirection;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerStatus;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerManager;
import com.alvilia.ultrascorecontroller.scoreboard.CircleView;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.scoreboard.MatchTimerView;
import com.alvilia.ultrascorecontroller.scoreboard.ShotClockView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;
import com.alvilia.ultrascorecontroller.subtimer.SubTimer.SubTimerCountDirection;
import com.alvilia.ultrascorecontroller.subtimer.SubTimer.SubTimerStatus;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerController;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;
import com.alvilia.ultrascorecontroller.volleyball.tablet.VolleyballBottomToolbar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Inherits from ScoreboardView the fields this class reads but does not declare: mIsConsoleMode,
 * the communicate, console, match-timer and sub-timer references, and the helpers TextToTime and
 * GetKeyWithFieldChanged.
 */
public class VolleyballScoreboardView extends ScoreboardView {

	/**
	 * Source of the console-mode timing rules: the timeout and technical-timeout times, the
	 * technical-timeout switch, and the period list whose size bounds every set index used by
	 * ChangePeriod and UpdateMatchTimer.
	 */
	private VolleyballScoreboardSettings mSettings = null;

	private HintTextView mMatchNameView = null;
	private HintTextView mTeamANameView = null;
	private HintTextView mTeamBNameView = null;
	private HintTextView mSetView = null;
	private HintTextView mTeamAScoreView = null;
	private HintTextView mTeamBScoreView = null;
	/**
	 * Set-won tallies are shown but never stored in MatchData, so they are only as current as the
	 * last TeamA:SetWon or TeamB:SetWon command, and Initialize does not redraw them.
	 */
	private HintTextView mTeamASetWonView = null;
	private HintTextView mTeamBSetWonView = null;
	/**
	 * Single clock view fed by RefreshMatchTimerTime with whatever time the match timer reports,
	 * whichever mode it is running in.
	 */
	private MatchTimerView mBreakTimerView = null;
	/**
	 * Serve markers are switched only by TeamA:Serve and TeamB:Serve commands carrying "0" or "1";
	 * the two markers are independent, so nothing here keeps exactly one of them on.
	 */
	private CircleView mTeamAServeView = null;
	private CircleView mTeamBServeView = null;
	/**
	 * Seven rows of earlier-set results, each with a team A score, a separator and a team B score;
	 * their text comes only from the TeamX:SetN:Score and Match:SetN:Separator commands.
	 */
	private HintTextView mSet1TeamAScoreView = null;
	private HintTextView mSet1TeamBScoreView = null;
	private HintTextView mSet1ColonView = null;
	private HintTextView mSet2TeamAScoreView = null;
	private HintTextView mSet2TeamBScoreView = null;
	private HintTextView mSet2ColonView = null;
	private HintTextView mSet3TeamAScoreView = null;
	private HintTextView mSet3TeamBScoreView = null;
	private HintTextView mSet3ColonView = null;
	private HintTextView mSet4TeamAScoreView = null;
	private HintTextView mSet4TeamBScoreView = null;
	private HintTextView mSet4ColonView = null;
	private HintTextView mSet5TeamAScoreView = null;
	private HintTextView mSet5TeamBScoreView = null;
	private HintTextView mSet5ColonView = null;
	private HintTextView mSet6TeamAScoreView = null;
	private HintTextView mSet6TeamBScoreView = null;
	private HintTextView mSet6ColonView = null;
	private HintTextView mSet7TeamAScoreView = null;
	private HintTextView mSet7TeamBScoreView = null;
	private HintTextView mSet7ColonView = null;
	/**
	 * Countdown displays for the two team timeout sub timers; RefreshSubTimerTime writes pTime
	 * into them, or -1L when the timer reports no status.
	 */
	private ShotClockView mTeamATimeoutTimerView = null;
	private HintTextView mTeamATimeoutTextView = null;
	private HintTextView mTeamATimeoutView = null;
	private HintTextView mTeamASubstitutionTextView = null;
	private HintTextView mTeamASubstitutionView = null;
	private ShotClockView mTeamBTimeoutTimerView = null;
	private HintTextView mTeamBTimeoutTextView = null;
	private HintTextView mTeamBTimeoutView = null;
	private HintTextView mTeamBSubstitutionTextView = null;
	private HintTextView mTeamBSubstitutionView = null;

	/**
	 * Stays null until CreateBottomToolbar runs, which is why ExchangeField checks it before
	 * syncing the toolbar.
	 */
	private VolleyballBottomToolbar mBottomToolbar = null;

	/**
	 * Shared by the team A score view and the team A set-won view, so a tap on either sends a
	 * one-point TeamAGotScore.
	 */
	public View.OnClickListener mTeamAGotScoreViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TeamAGotScore(1);
		}
	};

	/**
	 * Attached to the team A timeout count view (not the "timeout" label view). It sends
	 * TeamATimeout and does not start the local timeout sub timer, unlike the console key path.
	 */
	public View.OnClickListener mTeamATimeoutTextViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TeamATimeout();
		}
	};

	/**
	 * Attached to the team A substitution count view; the label view beside it has no listener.
	 */
	public View.OnClickListener mTeamASubstitutionTextViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TeamASubstitution();
		}
	};

	public View.OnClickListener mTeamBGotScoreViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TeamBGotScore(1);
		}
	};

	public View.OnClickListener mTeamBTimeoutTextViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TeamBTimeout();
		}
	};

	public View.OnClickListener mTeamBSubstitutionTextViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TeamBSubstitution();
		}
	};
	
	/**
	 * Values kept across Initialize calls. Each MatchData is keyed by the runtime class name plus
	 * a suffix, so the keys would differ for a subclass of this view.
	 */
	private MatchData mMatchID;
	private MatchData mMatchName;
	private MatchData mTeamAName;
	private MatchData mTeamBName;
	private MatchData mSetIndex;
	private MatchData mSet;
	private MatchData mTeamAScore;
	private MatchData mTeamBScore;
	/**
	 * Read on every onLayout pass and in ProcessConsoleKeyPressed to decide which side team A
	 * occupies; ExchangeField is the only method here that toggles it.
	 */
	private MatchData mFieldExchanged;

	/**
	 * True only while ChangePeriod is sending SetSet. Any Match:SetIndex command handled in that
	 * window is skipped, so a reply processed inside SendCommand cannot call ChangePeriod again.
	 */
	private boolean mIsChangingPeriod;
	private boolean mIsIntermissionTimerStarted;
	/**
	 * Set from the intermission timer's Paused and Resumed reports; the BreakTimerPause key reads
	 * it to choose between pause and resume.
	 */
	private boolean mIsIntermissionTimerPaused;
	/**
	 * Set true when the team's timeout sub timer reports Began and false on Finished or None; the
	 * console timeout key reads it to choose between start and stop.
	 */
	private boolean mIsTeamATimeout;
	private boolean mIsTeamBTimeout;

	public VolleyballScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController, MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode) {
		super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);

		// Created before any view, so ProcessSetPropertiesCommand and the console timer paths can
		// use it as soon as the constructor returns.
		mSettings = new VolleyballScoreboardSettings(pContext);

		// Views are added in this order, and by default Android draws later children on top; the
		// timeout clocks, added after the score views, overlap the lower part of those score views
		// in onLayout.
		mMatchNameView = new HintTextView(pContext);
		mMatchNameView.SetActiveColor("#FFFF00");
		addView(mMatchNameView);

		mTeamANameView = new HintTextView(pContext);
		mTeamANameView.SetActiveColor("#FF0000");
		addView(mTeamANameView);

		mTeamBNameView = new HintTextView(pContext);
		mTeamBNameView.SetActiveColor("#FF0000");
		addView(mTeamBNameView);

		mSetView = new HintTextView(pContext);
		mSetView.SetActiveColor("#FF0000");
		addView(mSetView);

		mBreakTimerView = new MatchTimerView(pContext);
		mBreakTimerView.SetActiveColor("#FFFFFF");
		addView(mBreakTimerView);

		mTeamAScoreView = new HintTextView(pContext);
		mTeamAScoreView.setOnClickListener(mTeamAGotScoreViewClick);
		mTeamAScoreView.SetActiveColor("#FF0000");
		addView(mTeamAScoreView);

		mTeamBScoreView = new HintTextView(pContext);
		mTeamBScoreView.setOnClickListener(mTeamBGotScoreViewClick);
		mTeamBScoreView.SetActiveColor("#FF0000");
		addView(mTeamBScoreView);

		// Starts with "0" so the tally has text before the first TeamA:SetWon command arrives.
		mTeamASetWonView = new HintTextView(pContext);
		mTeamASetWonView.setOnClickListener(mTeamAGotScoreViewClick);
		mTeamASetWonView.UpdateHintText("0");
		mTeamASetWonView.SetActiveColor("#FFFFFF");
		addView(mTeamASetWonView);

		mTeamBSetWonView = new HintTextView(pContext);
		mTeamBSetWonView.setOnClickListener(mTeamBGotScoreViewClick);
		mTeamBSetWonView.UpdateHintText("0");
		mTeamBSetWonView.SetActiveColor("#FFFFFF");
		addView(mTeamBSetWonView);

		// The Left and Right directions pair with the team A and team B sides of the default
		// layout; when the fields are exchanged, onLayout moves the views but keeps these
		// directions.
		mTeamAServeView = new CircleView(pContext, CircleView.Direction.Left);
		mTeamAServeView.SetActiveColor("#FFFF00");
		mTeamAServeView.SetDeactiveColor("#000000");
		addView(mTeamAServeView);

		mTeamBServeView = new CircleView(pContext, CircleView.Direction.Right);
		mTeamBServeView.SetActiveColor("#FFFF00");
		mTeamBServeView.SetDeactiveColor("#000000");
		addView(mTeamBServeView);

		mSet1TeamAScoreView = new HintTextView(pContext);
		mSet1TeamAScoreView.SetActiveColor("#FFFF00");
		addView(mSet1TeamAScoreView);

		mSet1TeamBScoreView = new HintTextView(pContext);
		mSet1TeamBScoreView.SetActiveColor("#FFFF00");
		addView(mSet1TeamBScoreView);

		mSet1ColonView = new HintTextView(pContext);
		mSet1ColonView.SetActiveColor("#FFFF00");
		addView(mSet1ColonView);

		mSet2TeamAScoreView = new HintTextView(pContext);
		mSet2TeamAScoreView.SetActiveColor("#FFFF00");
		addView(mSet2TeamAScoreView);

		mSet2TeamBScoreView = new HintTextView(pContext);
		mSet2TeamBScoreView.SetActiveColor("#FFFF00");
		addView(mSet2TeamBScoreView);

		mSet2ColonView = new HintTextView(pContext);
		mSet2ColonView.SetActiveColor("#FFFF00");
		addView(mSet2ColonView);

		mSet3TeamAScoreView = new HintTextView(pContext);
		mSet3TeamAScoreView.SetActiveColor("#FFFF00");
		addView(mSet3TeamAScoreView);

		mSet3TeamBScoreView = new HintTextView(pContext);
		mSet3TeamBScoreView.SetActiveColor("#FFFF00");
		addView(mSet3TeamBScoreView);

		mSet3ColonView = new HintTextView(pContext);
		mSet3ColonView.SetActiveColor("#FFFF00");
		addView(mSet3ColonView);

		mSet4TeamAScoreView = new HintTextView(pContext);
		mSet4TeamAScoreView.SetActiveColor("#FFFF00");
		addView(mSet4TeamAScoreView);

		mSet4TeamBScoreView = new HintTextView(pContext);
		mSet4TeamBScoreView.SetActiveColor("#FFFF00");
		addView(mSet4TeamBScoreView);

		mSet4ColonView = new HintTextView(pContext);
		mSet4ColonView.SetActiveColor("#FFFF00");
		addView(mSet4ColonView);

		mSet5TeamAScoreView = new HintTextView(pContext);
		mSet5TeamAScoreView.SetActiveColor("#FFFF00");
		addView(mSet5TeamAScoreView);

		mSet5TeamBScoreView = new HintTextView(pContext);
		mSet5TeamBScoreView.SetActiveColor("#FFFF00");
		addView(mSet5TeamBScoreView);

		mSet5ColonView = new HintTextView(pContext);
		mSet5ColonView.SetActiveColor("#FFFF00");
		addView(mSet5ColonView);

		mSet6TeamAScoreView = new HintTextView(pContext);
		mSet6TeamAScoreView.SetActiveColor("#FFFF00");
		addView(mSet6TeamAScoreView);

		mSet6TeamBScoreView = new HintTextView(pContext);
		mSet6TeamBScoreView.SetActiveColor("#FFFF00");
		addView(mSet6TeamBScoreView);

		mSet6ColonView = new HintTextView(pContext);
		mSet6ColonView.SetActiveColor("#FFFF00");
		addView(mSet6ColonView);

		mSet7TeamAScoreView = new HintTextView(pContext);
		mSet7TeamAScoreView.SetActiveColor("#FFFF00");
		addView(mSet7TeamAScoreView);

		mSet7TeamBScoreView = new HintTextView(pContext);
		mSet7TeamBScoreView.SetActiveColor("#FFFF00");
		addView(mSet7TeamBScoreView);

		mSet7ColonView = new HintTextView(pContext);
		mSet7ColonView.SetActiveColor("#FFFF00");
		addView(mSet7ColonView);

		mTeamATimeoutTimerView = new ShotClockView(pContext);
		mTeamATimeoutTimerView.SetActiveColor("#FFFFFF");
		addView(mTeamATimeoutTimerView);

		mTeamBTimeoutTimerView = new ShotClockView(pContext);
		mTeamBTimeoutTimerView.SetActiveColor("#FFFFFF");
		addView(mTeamBTimeoutTimerView);

		// Each team row is a right-aligned label next to a left-aligned count, so the label text
		// ends just before the count starts; the substitution rows below use the same pairing.
		mTeamATimeoutTextView = new HintTextView(pContext);
		mTeamATimeoutTextView.SetTextAlignment(Paint.Align.RIGHT);
		mTeamATimeoutTextView.UpdateHintText(pContext.getString(R.string.volleyball_scoreboard_timeout));
		mTeamATimeoutTextView.SetActiveColor("#00FF00");
		addView(mTeamATimeoutTextView);

		mTeamBTimeoutTextView = new HintTextView(pContext);
		mTeamBTimeoutTextView.SetTextAlignment(Paint.Align.RIGHT);
		mTeamBTimeoutTextView.UpdateHintText(pContext.getString(R.string.volleyball_scoreboard_timeout));
		mTeamBTimeoutTextView.SetActiveColor("#00FF00");
		addView(mTeamBTimeoutTextView);

		// Starts at "0" and is replaced by TeamA:Timeout commands; tapping it sends TeamATimeout
		// through mTeamATimeoutTextViewClick.
		mTeamATimeoutView = new HintTextView(pContext);
		mTeamATimeoutView.SetTextAlignment(Paint.Align.LEFT);
		mTeamATimeoutView.UpdateHintText("0");
		mTeamATimeoutView.setOnClickListener(mTeamATimeoutTextViewClick);
		mTeamATimeoutView.SetActiveColor("#FF0000");
		addView(mTeamATimeoutView);

		mTeamBTimeoutView = new HintTextView(pContext);
		mTeamBTimeoutView.SetTextAlignment(Paint.Align.LEFT);
		mTeamBTimeoutView.UpdateHintText("0");
		mTeamBTimeoutView.setOnClickListener(mTeamBTimeoutTextViewClick);
		mTeamBTimeoutView.SetActiveColor("#FF0000");
		addView(mTeamBTimeoutView);

		mTeamASubstitutionTextView = new HintTextView(pContext);
		mTeamASubstitutionTextView.SetTextAlignment(Paint.Align.RIGHT);
		mTeamASubstitutionTextView.UpdateHintText(pContext.getString(R.string.volleyball_scoreboard_substitution));
		mTeamASubstitutionTextView.SetActiveColor("#00FF00");
		addView(mTeamASubstitutionTextView);

		mTeamBSubstitutionTextView = new HintTextView(pContext);
		mTeamBSubstitutionTextView.SetTextAlignment(Paint.Align.RIGHT);
		mTeamBSubstitutionTextView.UpdateHintText(pContext.getString(R.string.volleyball_scoreboard_substitution));
		mTeamBSubstitutionTextView.SetActiveColor("#00FF00");
		addView(mTeamBSubstitutionTextView);

		mTeamASubstitutionView = new HintTextView(pContext);
		mTeamASubstitutionView.SetTextAlignment(Paint.Align.LEFT);
		mTeamASubstitutionView.UpdateHintText("0");
		mTeamASubstitutionView.setOnClickListener(mTeamASubstitutionTextViewClick);
		mTeamASubstitutionView.SetActiveColor("#FF0000");
		addView(mTeamASubstitutionView);

		mTeamBSubstitutionView = new HintTextView(pContext);
		mTeamBSubstitutionView.SetTextAlignment(Paint.Align.LEFT);
		mTeamBSubstitutionView.UpdateHintText("0");
		mTeamBSubstitutionView.setOnClickListener(mTeamBSubstitutionTextViewClick);
		mTeamBSubstitutionView.SetActiveColor("#FF0000");
		addView(mTeamBSubstitutionView);

		// Only these nine values are stored; set-won tallies, per-set scores, counters and serve
		// state live only in the views.
		mMatchID = new MatchData(pContext, getClass().getName()+"_match_id");
		mMatchName = new MatchData(pContext, getClass().getName()+"_match_name");
		mTeamAName = new MatchData(pContext, getClass().getName()+"_teama_name");
		mTeamBName = new MatchData(pContext, getClass().getName()+"_teamb_name");
		mSetIndex = new MatchData(pContext, getClass().getName()+"_set_index");
		mSet = new MatchData(pContext, getClass().getName()+"_set");
		mTeamAScore = new MatchData(pContext, getClass().getName()+"_teama_score");
		mTeamBScore = new MatchData(pContext, getClass().getName()+"_teamb_score");
		mFieldExchanged = new MatchData(pContext, getClass().getName()+"_field_exchanged");

		// Timer flags start false and are changed only by the Refresh callbacks and ChangePeriod,
		// never restored from storage.
		mIsChangingPeriod = false;
		mIsIntermissionTimerStarted = false;
		mIsIntermissionTimerPaused = false;
		mIsTeamATimeout = false;
		mIsTeamBTimeout = false;

	}

	@Override
	protected void onLayout(boolean pChanged, int l, int t, int r, int b) {

		// Every position below is a fraction of the parent size. Multiplying before dividing keeps
		// integer precision: with width 1001, width*45/100 is 450, while width/100*45 would be 450
		// only by luck of rounding.
		int width = r - l;
		int height = b - t;

		int MatchNameViewLeft = 0;
		int MatchNameViewTop = 0;
		int MatchNameViewRight = width;
		// Top band for the match name; with height 600 it covers 0 to 72 pixels across the full
		// width.
		int MatchNameViewBottom = height * 12/100;
		mMatchNameView.layout(MatchNameViewLeft, MatchNameViewTop, MatchNameViewRight, MatchNameViewBottom);

		// Team name boxes swap sides when fields are exchanged. With width 1000 and height 600,
		// team A's name covers x 0..400 normally and x 600..1000 when exchanged, always at y
		// 78..138.
		int TeamANameViewLeft = mFieldExchanged.ReadBoolValue() ? width * 60/100 : 0;
		int TeamANameViewTop = height * 13/100;
		int TeamANameViewRight = mFieldExchanged.ReadBoolValue() ? width * 100/100 : width * 40/100;
		int TeamANameViewBottom = height * 23/100;
		mTeamANameView.layout(TeamANameViewLeft, TeamANameViewTop, TeamANameViewRight, TeamANameViewBottom);

		int TeamBNameViewLeft = mFieldExchanged.ReadBoolValue() ? 0 : width * 60/100;
		int TeamBNameViewTop = height * 13/100;
		int TeamBNameViewRight = mFieldExchanged.ReadBoolValue() ? width * 40/100 : width * 100/100;
		int TeamBNameViewBottom = height * 23/100;
		mTeamBNameView.layout(TeamBNameViewLeft, TeamBNameViewTop, TeamBNameViewRight, TeamBNameViewBottom);

		// Set-won tallies sit just inside the name boxes: for width 1000, team A's is at x
		// 350..450 normally and x 550..650 when exchanged, leaving a 100-pixel gap in the middle.
		int TeamASetWonViewLeft = mFieldExchanged.ReadBoolValue() ? width * 55/100 : width * 35/100;
		int TeamASetWonViewTop = height * 15/100;
		int TeamASetWonViewRight = mFieldExchanged.ReadBoolValue() ? width * 65/100 : width * 45/100;
		int TeamASetWonViewBottom = height * 28/100;
		mTeamASetWonView.layout(TeamASetWonViewLeft, TeamASetWonViewTop, TeamASetWonViewRight, TeamASetWonViewBottom);

		int TeamBSetWonViewLeft = mFieldExchanged.ReadBoolValue() ? width * 35/100 : width * 55/100;
		int TeamBSetWonViewTop = height * 15/100;
		int TeamBSetWonViewRight = mFieldExchanged.ReadBoolValue() ? width * 45/100 : width * 65/100;
		int TeamBSetWonViewBottom = height * 28/100;
		mTeamBSetWonView.layout(TeamBSetWonViewLeft, TeamBSetWonViewTop, TeamBSetWonViewRight, TeamBSetWonViewBottom);

		// Main score boxes take 40 percent of the height. For width 1000 and height 600, team A's
		// score is x 100..350, y 150..390 normally, or x 650..900 when exchanged; team B's box
		// takes the other side.
		int TeamAScoreViewLeft = mFieldExchanged.ReadBoolValue() ? width * 65/100 : width * 10/100;
		int TeamAScoreViewTop = height * 25/100;
		int TeamAScoreViewRight = mFieldExchanged.ReadBoolValue() ? width * 90/100 : width * 35/100;
		int TeamAScoreViewBottom = height * 65/100;
		mTeamAScoreView.layout(TeamAScoreViewLeft, TeamAScoreViewTop, TeamAScoreViewRight, TeamAScoreViewBottom);

		int TeamBScoreViewLeft = mFieldExchanged.ReadBoolValue() ? width * 10/100 : width * 65/100;
		int TeamBScoreViewTop = height * 25/100;
		int TeamBScoreViewRight = mFieldExchanged.ReadBoolValue() ? width * 35/100 : width * 90/100;
		int TeamBScoreViewBottom = height * 65/100;
		mTeamBScoreView.layout(TeamBScoreViewLeft, TeamBScoreViewTop, TeamBScoreViewRight, TeamBScoreViewBottom);

		// Serve markers sit outside the score boxes at the screen edges: for width 1000, team A's
		// is x 30..100 normally and x 900..970 when exchanged.
		int TeamAServeViewLeft = mFieldExchanged.ReadBoolValue() ? width * 90/100 : width * 3/100;
		int TeamAServeViewTop = height * 35/100;
		int TeamAServeViewRight = mFieldExchanged.ReadBoolValue() ? width * 97/100 : width * 10/100;
		int TeamAServeViewBottom = height * 45/100;
		mTeamAServeView.layout(TeamAServeViewLeft, TeamAServeViewTop, TeamAServeViewRight, TeamAServeViewBottom);

		int TeamBServeViewLeft = mFieldExchanged.ReadBoolValue() ? width * 3/100 : width * 90/100;
		int TeamBServeViewTop = height * 35/100;
		int TeamBServeViewRight = mFieldExchanged.ReadBoolValue() ? width * 10/100 : width * 97/100;
		int TeamBServeViewBottom = height * 45/100;
		mTeamBServeView.layout(TeamBServeViewLeft, TeamBServeViewTop, TeamBServeViewRight, TeamBServeViewBottom);

		// Set rows are stacked in 9 percent steps from 37 to 100 percent of the height; with
		// height 600, set 1 is y 222..276 and set 7 is y 546..600. Team A's column is x 400..450
		// normally, x 550..600 when exchanged.
		int Set1TeamAScoreViewLeft = mFieldExchanged.ReadBoolValue() ? width * 55/100 : width * 40/100;
		int Set1TeamAScoreViewTop = height * 37/100;
		int Set1TeamAScoreViewRight = mFieldExchanged.ReadBoolValue() ? width * 60/100 : width * 45/100;
		int Set1TeamAScoreViewBottom = height * 46/100;
		mSet1TeamAScoreView.layout(Set1TeamAScoreViewLeft, Set1TeamAScoreViewTop, Set1TeamAScoreViewRight, Set1TeamAScoreViewBottom);

		// The separator column is fixed at 45 to 55 percent of the width, so only the two score
		// columns swap around it.
		int Set1ColonViewLeft = width * 45/100;
		int Set1ColonViewTop = height * 37/100;
		int Set1ColonViewRight = width * 55/100;
		int Set1ColonViewBottom = height * 46/100;
		mSet1ColonView.layout(Set1ColonViewLeft, Set1ColonViewTop, Set1ColonViewRight, Set1ColonViewBottom);

		int Set1TeamBScoreViewLeft = mFieldExchanged.ReadBoolValue() ? width * 40/100 : width * 55/100;
		int Set1TeamBScoreViewTop = height * 37/100;
		int Set1TeamBScoreViewRight = mFieldExchanged.ReadBoolValue() ? width * 45/100 : width * 60/100;
		int Set1TeamBScoreViewBottom = height * 46/100;
		mSet1TeamBScoreView.layout(Set1TeamBScoreViewLeft, Set1TeamBScoreViewTop, Set1TeamBScoreViewRight, Set1TeamBScoreViewBottom);

		int Set2TeamAScoreViewLeft = mFieldExchanged.ReadBoolValue() ? width * 55/100 : width * 40/100;
		int Set2TeamAScoreViewTop = height * 46/100;
		int Set2TeamAScoreViewRight = mFieldExchanged.ReadBoolValue() ? width * 60/100 : width * 45/100;
		int Set2TeamAScoreViewBottom = height * 55/100;
		mSet2TeamAScoreView.layout(Set2TeamAScoreViewLeft, Set2TeamAScoreViewTop, Set2TeamAScoreViewRight, Set2TeamAScoreViewBottom);

		int Set2ColonViewLeft = width * 45/100;
		int Set2ColonViewTop = height * 46/100;
		int Set2ColonViewRight = width * 55/100;
		int Set2ColonViewBottom = height * 55/100;
		mSet2ColonView.layout(Set2ColonViewLeft, Set2ColonViewTop, Set2ColonViewRight, Set2ColonViewBottom);

		int Set2TeamBScoreViewLeft = mFieldExchanged.ReadBoolValue() ? width * 40/100 : width * 55/100;
		int Set2TeamBScoreViewTop = height * 46/100;
		int Set2TeamBScoreViewRight = mFieldExchanged.ReadBoolValue() ? width * 45/100 : width * 60/100;
		int Set2TeamBScoreViewBottom = height * 55/100;
		mSet2TeamBScoreView.layout(Set2TeamBScoreViewLeft, Set2TeamBScoreViewTop, Set2TeamBScoreViewRight, Set2TeamBScoreViewBottom);

		int Set3TeamAScoreViewLeft = mFieldExchanged.ReadBoolValue() ? width * 55/100 : width * 40/100;
		int Set3TeamAScoreViewTop = height * 55/100;
		int Set3TeamAScoreViewRight = mFieldExchanged.ReadBoolValue() ? width * 60/100 : width * 45/100;
		int Set3TeamAScoreViewBottom = height * 64/100;
		mSet3TeamAScoreView.layout(Set3TeamAScoreViewLeft, Set3TeamAScoreViewTop, Set3TeamAScoreViewRight, Set3TeamAScoreViewBottom);

		int Set3ColonViewLeft = width * 45/100;
		int Set3ColonViewTop = height * 55/100;
		int Set3ColonViewRight = width * 55/100;
		int Set3ColonViewBottom = height * 64/100;
		mSet3ColonView.layout(Set3ColonViewLeft, Set3ColonViewTop, Set3ColonViewRight, Set3ColonViewBottom);

		int Set3TeamBScoreViewLeft = mFieldExchanged.ReadBoolValue() ? width * 40/100 : width * 55/100;
		int Set3TeamBScoreViewTop = height * 55/100;
		int Set3TeamBScoreViewRight = mFieldExchanged.ReadBoolValue() ? width * 45/100 : width * 60/100;
		int Set3TeamBScoreViewBottom = height * 64/100;
		mSet3TeamBScoreView.layout(Set3TeamBScoreViewLeft, Set3TeamBScoreViewTop, Set3TeamBScoreViewRight, Set3TeamBScoreViewBottom);

		int Set4TeamAScoreViewLeft = mFieldExchanged.ReadBoolValue() ? width * 55/100 : width * 40/100;
		int Set4TeamAScoreViewTop = height * 64/100;
		int Set4TeamAScoreViewRight = mFieldExchanged.ReadBoolValue() ? width * 60/100 : width * 45/100;
		int Set4TeamAScoreViewBottom = height * 73/100;
		mSet4TeamAScoreView.layout(Set4TeamAScoreViewLeft, Set4TeamAScoreViewTop, Set4TeamAScoreViewRight, Set4TeamAScoreViewBottom);

		int Set4ColonViewLeft = width * 45/100;
		int Set4ColonViewTop = height * 64/100;
		int Set4ColonViewRight = width * 55/100;
		int Set4ColonViewBottom = height * 73/100;
		mSet4ColonView.layout(Set4ColonViewLeft, Set4ColonViewTop, Set4ColonViewRight, Set4ColonViewBottom);

		int Set4TeamBScoreViewLeft = mFieldExchanged.ReadBoolValue() ? width * 40/100 : width * 55/100;
		int Set4TeamBScoreViewTop = height * 64/100;
		int Set4TeamBScoreViewRight = mFieldExchanged.ReadBoolValue() ? width * 45/100 : width * 60/100;
		int Set4TeamBScoreViewBottom = height * 73/100;
		mSet4TeamBScoreView.layout(Set4TeamBScoreViewLeft, Set4TeamBScoreViewTop, Set4TeamBScoreViewRight, Set4TeamBScoreViewBottom);

		int Set5TeamAScoreViewLeft = mFieldExchanged.ReadBoolValue() ? width * 55/100 : width * 40/100;
		int Set5TeamAScoreViewTop = height * 73/100;
		int Set5TeamAScoreViewRight = mFieldExchanged.ReadBoolValue() ? width * 60/100 : width * 45/100;
		int Set5TeamAScoreViewBottom = height * 82/100;
		mSet5TeamAScoreView.layout(Set5TeamAScoreViewLeft, Set5TeamAScoreViewTop, Set5TeamAScoreViewRight, Set5TeamAScoreViewBottom);

		int Set5ColonViewLeft = width * 45/100;
		int Set5ColonViewTop = height * 73/100;
		int Set5ColonViewRight = width * 55/100;
		int Set5ColonViewBottom = height * 82/100;
		mSet5ColonView.layout(Set5ColonViewLeft, Set5ColonViewTop, Set5ColonViewRight, Set5ColonViewBottom);

		int Set5TeamBScoreViewLeft = mFieldExchanged.ReadBoolValue() ? width * 40/100 : width * 55/100;
		int Set5TeamBScoreViewTop = height * 73/100;
		int Set5TeamBScoreViewRight = mFieldExchanged.ReadBoolValue() ? width * 45/100 : width * 60/100;
		int Set5TeamBScoreViewBottom = height * 82/100;
		mSet5TeamBScoreView.layout(Set5TeamBScoreViewLeft, Set5TeamBScoreViewTop, Set5TeamBScoreViewRight, Set5TeamBScoreViewBottom);

		int Set6TeamAScoreViewLeft = mFieldExchanged.ReadBoolValue() ? width * 55/100 : width * 40/100;
		int Set6TeamAScoreViewTop = height * 82/100;
		int Set6TeamAScoreViewRight = mFieldExchanged.ReadBoolValue() ? width * 60/100 : width * 45/100;
		int Set6TeamAScoreViewBottom = height * 91/100;
		mSet6TeamAScoreView.layout(Set6TeamAScoreViewLeft, Set6TeamAScoreViewTop, Set6TeamAScoreViewRight, Set6TeamAScoreViewBottom);

		int Set6ColonViewLeft = width * 45/100;
		int Set6ColonViewTop = height * 82/100;
		int Set6ColonViewRight = width * 55/100;
		int Set6ColonViewBottom = height * 91/100;
		mSet6ColonView.layout(Set6ColonViewLeft, Set6ColonViewTop, Set6ColonViewRight, Set6ColonViewBottom);

		int Set6TeamBScoreViewLeft = mFieldExchanged.ReadBoolValue() ? width * 40/100 : width * 55/100;
		int Set6TeamBScoreViewTop = height * 82/100;
		int Set6TeamBScoreViewRight = mFieldExchanged.ReadBoolValue() ? width * 45/100 : width * 60/100;
		int Set6TeamBScoreViewBottom = height * 91/100;
		mSet6TeamBScoreView.layout(Set6TeamBScoreViewLeft, Set6TeamBScoreViewTop, Set6TeamBScoreViewRight, Set6TeamBScoreViewBottom);

		int Set7TeamAScoreViewLeft = mFieldExchanged.ReadBoolValue() ? width * 55/100 : width * 40/100;
		int Set7TeamAScoreViewTop = height * 91/100;
		int Set7TeamAScoreViewRight = mFieldExchanged.ReadBoolValue() ? width * 60/100 : width * 45/100;
		int Set7TeamAScoreViewBottom = height * 100/100;
		mSet7TeamAScoreView.layout(Set7TeamAScoreViewLeft, Set7TeamAScoreViewTop, Set7TeamAScoreViewRight, Set7TeamAScoreViewBottom);

		int Set7ColonViewLeft = width * 45/100;
		int Set7ColonViewTop = height * 91/100;
		int Set7ColonViewRight = width * 55/100;
		int Set7ColonViewBottom = height * 100/100;
		mSet7ColonView.layout(Set7ColonViewLeft, Set7ColonViewTop, Set7ColonViewRight, Set7ColonViewBottom);

		int Set7TeamBScoreViewLeft = mFieldExchanged.ReadBoolValue() ? width * 40/100 : width * 55/100;
		int Set7TeamBScoreViewTop = height * 91/100;
		int Set7TeamBScoreViewRight = mFieldExchanged.ReadBoolValue() ? width * 45/100 : width * 60/100;
		int Set7TeamBScoreViewBottom = height * 100/100;
		mSet7TeamBScoreView.layout(Set7TeamBScoreViewLeft, Set7TeamBScoreViewTop, Set7TeamBScoreViewRight, Set7TeamBScoreViewBottom);

		// Timeout clocks sit at 60 to 70 percent of the height, overlapping the bottom 5 percent
		// of the score boxes. For width 1000 and height 600, team A's clock is x 150..350, y
		// 360..420, or x 650..850 when exchanged.
		int TeamATimeoutTimerViewLeft = mFieldExchanged.ReadBoolValue() ? width * 65/100 : width * 15/100;
		int TeamATimeoutTimerViewTop = height * 60/100;
		int TeamATimeoutTimerViewRight = mFieldExchanged.ReadBoolValue() ? width * 85/100 : width * 35/100;
		int TeamATimeoutTimerViewBottom = height * 70/100;
		mTeamATimeoutTimerView.layout(TeamATimeoutTimerViewLeft, TeamATimeoutTimerViewTop, TeamATimeoutTimerViewRight, TeamATimeoutTimerViewBottom);

		int TeamBTimeoutTimerViewLeft = mFieldExchanged.ReadBoolValue() ? width * 15/100 : width * 65/100;
		int TeamBTimeoutTimerViewTop = height * 60/100;
		int TeamBTimeoutTimerViewRight = mFieldExchanged.ReadBoolValue() ? width * 35/100 : width * 85/100;
		int TeamBTimeoutTimerViewBottom = height * 70/100;
		mTeamBTimeoutTimerView.layout(TeamBTimeoutTimerViewLeft, TeamBTimeoutTimerViewTop, TeamBTimeoutTimerViewRight, TeamBTimeoutTimerViewBottom);

		// The lower rows use 22nds of the height. With height 600 integer division gives 600*16/22
		// = 436 and 600*18/22 = 490, so the timeout row is y 436..490 and the substitution row
		// below is y 490..545.
		int TeamATimeoutTextViewLeft = mFieldExchanged.ReadBoolValue() ? width * 50/100 : 0;
		int TeamATimeoutTextViewTop = height * 16/22;
		int TeamATimeoutTextViewRight = mFieldExchanged.ReadBoolValue() ? width * 85/100 : width * 35/100;
		int TeamATimeoutTextViewBottom = height * 18/22;
		mTeamATimeoutTextView.layout(TeamATimeoutTextViewLeft, TeamATimeoutTextViewTop, TeamATimeoutTextViewRight, TeamATimeoutTextViewBottom);

		// When exchanged, team A's count moves to x 900..1000 (width 1000) while its label spans x
		// 500..850; normally the label is x 0..350 and the count x 400..500.
		int TeamATimeoutViewLeft = mFieldExchanged.ReadBoolValue() ? width * 90/100 : width * 40/100;
		int TeamATimeoutViewTop = height * 16/22;
		int TeamATimeoutViewRight =  mFieldExchanged.ReadBoolValue() ? width * 100/100 : width * 50/100;
		int TeamATimeoutViewBottom = height * 18/22;
		mTeamATimeoutView.layout(TeamATimeoutViewLeft, TeamATimeoutViewTop, TeamATimeoutViewRight, TeamATimeoutViewBottom);

		int TeamBTimeoutTextViewLeft = mFieldExchanged.ReadBoolValue() ? 0 : width * 50/100;
		int TeamBTimeoutTextViewTop = height * 16/22;
		int TeamBTimeoutTextViewRight = mFieldExchanged.ReadBoolValue() ? width * 35/100 : width * 85/100;
		int TeamBTimeoutTextViewBottom = height * 18/22;
		mTeamBTimeoutTextView.layout(TeamBTimeoutTextViewLeft, TeamBTimeoutTextViewTop, TeamBTimeoutTextViewRight, TeamBTimeoutTextViewBottom);

		int TeamBTimeoutViewLeft = mFieldExchanged.ReadBoolValue() ? width * 40/100 : width * 90/100;
		int TeamBTimeoutViewTop = height * 16/22;
		int TeamBTimeoutViewRight =  mFieldExchanged.ReadBoolValue() ? width * 50/100 : width * 100/100;
		int TeamBTimeoutViewBottom = height * 18/22;
		mTeamBTimeoutView.layout(TeamBTimeoutViewLeft, TeamBTimeoutViewTop, TeamBTimeoutViewRight, TeamBTimeoutViewBottom);

		int TeamASubstitutionTextViewLeft = mFieldExchanged.ReadBoolValue() ? width * 50/100 : 0;
		int TeamASubstitutionTextViewTop = height * 18/22;
		int TeamASubstitutionTextViewRight = mFieldExchanged.ReadBoolValue() ? width * 85/100 : width * 35/100;
		int TeamASubstitutionTextViewBottom = height * 20/22;
		mTeamASubstitutionTextView.layout(TeamASubstitutionTextViewLeft, TeamASubstitutionTextViewTop, TeamASubstitutionTextViewRight, TeamASubstitutionTextViewBottom);

		int TeamASubstitutionViewLeft = mFieldExchanged.ReadBoolValue() ? width * 90/100 : width * 40/100;
		int TeamASubstitutionViewTop = height * 18/22;
		int TeamASubstitutionViewRight =  mFieldExchanged.ReadBoolValue() ? width * 100/100 : width * 50/100;
		int TeamASubstitutionViewBottom = height * 20/22;
		mTeamASubstitutionView.layout(TeamASubstitutionViewLeft, TeamASubstitutionViewTop, TeamASubstitutionViewRight, TeamASubstitutionViewBottom);

		int TeamBSubstitutionTextViewLeft = mFieldExchanged.ReadBoolValue() ? 0 : width * 50/100;
		int TeamBSubstitutionTextViewTop = height * 18/22;
		int TeamBSubstitutionTextViewRight = mFieldExchanged.ReadBoolValue() ? width * 35/100 : width * 85/100;
		int TeamBSubstitutionTextViewBottom = height * 20/22;
		mTeamBSubstitutionTextView.layout(TeamBSubstitutionTextViewLeft, TeamBSubstitutionTextViewTop, TeamBSubstitutionTextViewRight, TeamBSubstitutionTextViewBottom);

		int TeamBSubstitutionViewLeft = mFieldExchanged.ReadBoolValue() ? width * 40/100 : width * 90/100;
		int TeamBSubstitutionViewTop = height * 18/22;
		int TeamBSubstitutionViewRight =  mFieldExchanged.ReadBoolValue() ? width * 50/100 : width * 100/100;
		int TeamBSubstitutionViewBottom = height * 20/22;
		mTeamBSubstitutionView.layout(TeamBSubstitutionViewLeft, TeamBSubstitutionViewTop, TeamBSubstitutionViewRight, TeamBSubstitutionViewBottom);

		// Break clock and set label share a centred column at 40 to 60 percent of the width; with
		// height 600 the clock is y 109..163 and the set label y 163..218.
		int BreakTimerViewLeft = width * 40/100;
		int BreakTimerViewTop = height * 4/22;
		int BreakTimerViewRight = width * 60/100;
		int BreakTimerViewBottom = height * 6/22;
		mBreakTimerView.layout(BreakTimerViewLeft, BreakTimerViewTop, BreakTimerViewRight, BreakTimerViewBottom);

		int SetViewLeft = width * 40/100;
		int SetViewTop = height * 6/22;
		int SetViewRight = width * 60/100;
		int SetViewBottom = height * 8/22;
		mSetView.layout(SetViewLeft, SetViewTop, SetViewRight, SetViewBottom);

	}

	@Override
	public String GetMatchName() {
		// Fixed sport label, independent of the stored match name in mMatchName.
		return "Volleyball";
	}
	
	@Override
	public int GetMatchID() {
		// The stored id that every outgoing command in this class carries as its first argument; 0
		// after a cleared Initialize until an open-scoreboard document sets it.
		return mMatchID.ReadIntValue();
	}

	/**
	 * When pClearMatch is true, all persisted match data is reset, with the set index starting at
	 * 0 (Set 1). Otherwise the stored values are only pushed back into the views. In console mode
	 * the match timer is then reloaded from the stored set.
	 */
	@Override
	public void Initialize(boolean pClearMatch) {

		// Clearing writes the defaults first so the refresh below always shows them; an empty set
		// label is drawn until a Match:Set command or UpdateMatchTimer supplies a name.
		if (pClearMatch) {
			mMatchID.WriteIntValue( 0 );
			mMatchName.WriteValue( "Match Name" );
			mTeamAName.WriteValue( "Team" );
			mTeamBName.WriteValue( "Team" );
			mSetIndex.WriteIntValue( 0 );
			mSet.WriteValue( "" );
			mTeamAScore.WriteIntValue( 0 );
			mTeamBScore.WriteIntValue( 0 );
			mFieldExchanged.WriteBoolValue( false );
		}

		// Only names, set label and the two main scores are redrawn from storage; set-won tallies,
		// per-set rows, counters and serve markers keep whatever text their views already have.
		mMatchNameView.UpdateHintText(mMatchName.ReadValue());
		mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
		mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
		mSetView.UpdateHintText(mSet.ReadValue());
		mTeamAScoreView.UpdateHintText(mTeamAScore.ReadValue());
		mTeamBScoreView.UpdateHintText(mTeamBScore.ReadValue());

		// In console mode this also writes the set label from the current period entry and resets
		// the match timer to that period, replacing the stored label drawn just above.
		if (mIsConsoleMode)
			UpdateMatchTimer(false);

	}

	@Override
	public ViewGroup CreateBottomToolbar() {

		// Each call builds a new toolbar and replaces the reference, then syncs it with the stored
		// side assignment so its controls match the current layout.
		mBottomToolbar = new VolleyballBottomToolbar(getContext(), this);
		mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());

		return mBottomToolbar;

	}

	@Override
	public void CloseScoreboard() {
		
		BasketballSettingsDialog.Close();
		
		// Clear IndicatorLight
		if (mConsoleController != null)
			mConsoleController.UpdateMatchTimerIndicator(false);
		
	}

	@Override
	public void ProcessSetPropertiesCommand(Document pDocument) {

		// Settings are replaced in place; the new period list takes effect at the next
		// ChangePeriod or UpdateMatchTimer call, not immediately.
		mSettings.SetProperties(pDocument);

	}

	@Override
	public void ProcessOpenScoreboardCommand(Document pDocument) {

		NodeList nodeList;

		Element RootElement = pDocument.getDocumentElement();

		// A document without a global element changes nothing, not even in console mode.
		nodeList = RootElement.getElementsByTagName("global");
		if (nodeList.getLength() == 0)
			return;

		Element MatchElement = (Element)nodeList.item(0);

		String Version = MatchElement.getAttribute("version");
		// getAttribute returns an empty string for a missing attribute, so documents without a
		// version take the older format: match id on the global element and names in info
		// elements.
		if (Version.isEmpty()) {

			// A missing or non-numeric matchid makes Integer.valueOf throw NumberFormatException
			// before any name is written.
			int MatchID = Integer.valueOf(MatchElement.getAttribute("matchid"));
			mMatchID.WriteIntValue(MatchID);

			// Only info entries named Match:Name, TeamA:Name or TeamB:Name are used; others are
			// ignored, and if a name repeats, the last entry wins.
			nodeList = RootElement.getElementsByTagName("info");
			for (int i = 0; i < nodeList.getLength(); i++) {

				Element ValueElement = (Element)nodeList.item(i);

				if (ValueElement.getAttribute("name").equals("Match:Name")) {
					mMatchName.WriteValue(ValueElement.getAttribute("value"));
					mMatchNameView.UpdateHintText(mMatchName.ReadValue());
				} else if (ValueElement.getAttribute("name").equals("TeamA:Name")) {
					mTeamAName.WriteValue(ValueElement.getAttribute("value"));
					mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
				} else if (ValueElement.getAttribute("name").equals("TeamB:Name")) {
					mTeamBName.WriteValue(ValueElement.getAttribute("value"));
					mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
				}

			}

		} else {

			// In the versioned format the match name is written first, so it is kept even if the
			// document turns out to have no contest or no teams.
			mMatchName.WriteValue(RootElement.getAttribute("matchname"));
			mMatchNameView.UpdateHintText(mMatchName.ReadValue());

			Element CurrentContestElement;
			// The contest is looked up under currentcontest when present, otherwise anywhere under
			// the root; getElementsByTagName searches all descendants, so the first contest in
			// document order is used.
			NodeList CurrentContestNodeList = RootElement.getElementsByTagName("currentcontest");
			if (CurrentContestNodeList.getLength() > 0)
				CurrentContestElement = (Element)CurrentContestNodeList.item(0);
			else
				CurrentContestElement = RootElement;

			NodeList ContestNodeList = CurrentContestElement.getElementsByTagName("contest");
			if (ContestNodeList.getLength() == 0)
				return;

			Element ContestElement = (Element)ContestNodeList.item(0);
			// As with matchid, an absent or non-numeric contestid makes Integer.valueOf throw
			// NumberFormatException.
			int MatchID = Integer.valueOf(ContestElement.getAttribute("contestid"));
			mMatchID.WriteIntValue(MatchID);

			NodeList TeamANodeList = ContestElement.getElementsByTagName("teama");
			NodeList TeamBNodeList = ContestElement.getElementsByTagName("teamb");
			// Without both team elements the method returns after storing the contest id, leaving
			// the old team names and skipping the match-timer refresh.
			if ((TeamANodeList.getLength() == 0) || (TeamBNodeList.getLength() == 0))
				return;

			Element TeamAElement = (Element)TeamANodeList.item(0);
			Element TeamBElement = (Element)TeamBNodeList.item(0);

			mTeamAName.WriteValue(TeamAElement.getAttribute("name"));
			mTeamANameView.UpdateHintText(mTeamAName.ReadValue());

			mTeamBName.WriteValue(TeamBElement.getAttribute("name"));
			mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());

		}
		
		// Reached only when a document was fully read; the early returns above skip this timer
		// reload.
		if (mIsConsoleMode)
			UpdateMatchTimer(false);

	}

	@Override
	public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {

		// The screen is looked up by name, trying "Scoreboard" first and then "DispScore"; if
		// neither exists the whole command batch is ignored.
		ScoreboardControllerScreen Screen = pScoreboardController.FindScreen("Scoreboard");
		if (Screen == null)
			Screen = pScoreboardController.FindScreen("DispScore");
		if (Screen == null)
			return;

		for (int j = 0; j < Screen.GetCommandCount(); j++) {

			ScoreboardControllerCommand Command = Screen.GetCommand(j);
			// Only SetValue commands update this view; all other command types in the screen are
			// skipped.
			if (Command.GetCommandType() != ScoreboardControllerCommandType.SetValue)
				continue;

			if (Command.GetName().equals("Match:Set")) {

				// In console mode the set label comes from the period list via UpdateMatchTimer,
				// so an incoming Match:Set value is ignored to keep the two from fighting.
				if (!mIsConsoleMode) {
					mSet.WriteValue(Command.GetValue());
					mSetView.UpdateHintText(mSet.ReadValue());
				}

			} else if (Command.GetName().equals("Match:SetIndex")) {

				// The set index is applied only in console mode, only when not already inside
				// ChangePeriod and only when it differs from the stored index. For example, stored
				// 1 and value "2" calls ChangePeriod(2, false); value "1" does nothing. A
				// non-numeric value makes Integer.parseInt throw.
				if (mIsConsoleMode) {
					if (mIsChangingPeriod == false) {
						if (mSetIndex.ReadIntValue() != Integer.parseInt(Command.GetValue())) {
							ChangePeriod(Integer.parseInt(Command.GetValue()), false);
						}
					}
				}

			} else if (Command.GetName().equals("TeamA:SetWon")) {

				// Set-won values are shown as received, with no parsing and no storage.
				mTeamASetWonView.UpdateHintText(Command.GetValue());

			} else if (Command.GetName().equals("TeamB:SetWon")) {

				mTeamBSetWonView.UpdateHintText(Command.GetValue());

			} else if (Command.GetName().equals("TeamA:Score")) {

				// The score is stored before TechnicalTimeout runs, which reads both stored
				// scores. If TeamB:Score comes later in the same batch, team A's check still sees
				// team B's previous score.
				mTeamAScore.WriteValue(Command.GetValue());
				mTeamAScoreView.UpdateHintText(mTeamAScore.ReadValue());

				if (mIsConsoleMode) {
					TechnicalTimeout(true);
				}

			} else if (Command.GetName().equals("TeamB:Score")) {

				mTeamBScore.WriteValue(Command.GetValue());
				mTeamBScoreView.UpdateHintText(mTeamBScore.ReadValue());

				if (mIsConsoleMode) {
					TechnicalTimeout(false);
				}

			} else if (Command.GetName().equals("TeamA:Serve")) {

				// Values other than "0" and "1" leave the marker unchanged.
				if (Command.GetValue().equals("0"))
					mTeamAServeView.UpdateOnOff(false);
				else if (Command.GetValue().equals("1"))
					mTeamAServeView.UpdateOnOff(true);

			} else if (Command.GetName().equals("TeamB:Serve")) {

				if (Command.GetValue().equals("0"))
					mTeamBServeView.UpdateOnOff(false);
				else if (Command.GetValue().equals("1"))
					mTeamBServeView.UpdateOnOff(true);

			} else if (Command.GetName().equals("TeamA:Set1:Score")) {

				// Per-set cells and separators take the command text as is; the layout decides
				// which column is team A's.
				mSet1TeamAScoreView.UpdateHintText(Command.GetValue());

			} else if (Command.GetName().equals("TeamB:Set1:Score")) {

				mSet1TeamBScoreView.UpdateHintText(Command.GetValue());

			} else if (Command.GetName().equals("Match:Set1:Separator")) {

				mSet1ColonView.UpdateHintText(Command.GetValue());

			} else if (Command.GetName().equals("TeamA:Set2:Score")) {

				mSet2TeamAScoreView.UpdateHintText(Command.GetValue());

			} else if (Command.GetName().equals("TeamB:Set2:Score")) {

				mSet2TeamBScoreView.UpdateHintText(Command.GetValue());

			} else if (Command.GetName().equals("Match:Set2:Separator")) {

				mSet2ColonView.UpdateHintText(Command.GetValue());

			} else if (Command.GetName().equals("TeamA:Set3:Score")) {

				mSet3TeamAScoreView.UpdateHintText(Command.GetValue());

			} else if (Command.GetName().equals("TeamB:Set3:Score")) {

				mSet3TeamBScoreView.UpdateHintText(Command.GetValue());

			} else if (Command.GetName().equals("Match:Set3:Separator")) {

				mSet3ColonView.UpdateHintText(Command.GetValue());

			} else if (Command.GetName().equals("TeamA:Set4:Score")) {

				mSet4TeamAScoreView.UpdateHintText(Command.GetValue());

			} else if (Command.GetName().equals("TeamB:Set4:Score")) {

				mSet4TeamBScoreView.UpdateHintText(Command.GetValue());

			} else if (Command.GetName().equals("Match:Set4:Separator")) {

				mSet4ColonView.UpdateHintText(Command.GetValue());

			} else if (Command.GetName().equals("TeamA:Set5:Score")) {

				mSet5TeamAScoreView.UpdateHintText(Command.GetValue());

			} else if (Command.GetName().equals("TeamB:Set5:Score")) {

				mSet5TeamBScoreView.UpdateHintText(Command.GetValue());

			} else if (Command.GetName().equals("Match:Set5:Separator")) {

				mSet5ColonView.UpdateHintText(Command.GetValue());

			} else if (Command.GetName().equals("TeamA:Set6:Score")) {

				mSet6TeamAScoreView.UpdateHintText(Command.GetValue());

			} else if (Command.GetName().equals("TeamB:Set6:Score")) {

				mSet6TeamBScoreView.UpdateHintText(Command.GetValue());

			} else if (Command.GetName().equals("Match:Set6:Separator")) {

				mSet6ColonView.UpdateHintText(Command.GetValue());

			} else if (Command.GetName().equals("TeamA:Set7:Score")) {

				mSet7TeamAScoreView.UpdateHintText(Command.GetValue());

			} else if (Command.GetName().equals("TeamB:Set7:Score")) {

				mSet7TeamBScoreView.UpdateHintText(Command.GetValue());

			} else if (Command.GetName().equals("Match:Set7:Separator")) {

				mSet7ColonView.UpdateHintText(Command.GetValue());

			} else if (Command.GetName().equals("TeamA:Timeout")) {

				// Timeout and substitution counts are display-only here; the totals are kept by
				// whatever sends these commands.
				mTeamATimeoutView.UpdateHintText(Command.GetValue());

			} else if (Command.GetName().equals("TeamB:Timeout")) {

				mTeamBTimeoutView.UpdateHintText(Command.GetValue());

			} else if (Command.GetName().equals("TeamA:Substitution")) {

				mTeamASubstitutionView.UpdateHintText(Command.GetValue());

			} else if (Command.GetName().equals("TeamB:Substitution")) {

				mTeamBSubstitutionView.UpdateHintText(Command.GetValue());

			}

		}

	}

	@Override
	public void RefreshMatchTimerStatus(MatchTimerMode pTimerMode, MatchTimerStatus pStatus) {

		// Ready needs no action; every other status updates the intermission flags that the
		// break-timer keys read.
		if (pStatus == MatchTimerStatus.Ready) {

		} else if (pStatus == MatchTimerStatus.Began) {

			// A Began report from any non-intermission mode clears the started flag, so the flag
			// reflects only the mode that most recently began.
			mIsIntermissionTimerStarted = (pTimerMode == MatchTimerMode.IntermissionTimer) ? true : false;
			mIsIntermissionTimerPaused = false;

		} else if (pStatus == MatchTimerStatus.Paused) {

			// Likewise, a pause reported for another mode clears the paused flag, so the next
			// BreakTimerPause key press calls pause rather than resume.
			mIsIntermissionTimerPaused = (pTimerMode == MatchTimerMode.IntermissionTimer) ? true : false;

		} else if (pStatus == MatchTimerStatus.Resumed) {

			mIsIntermissionTimerPaused = false;

		} else if (pStatus == MatchTimerStatus.Finished) {

			mIsIntermissionTimerStarted = false;
			mIsIntermissionTimerPaused = false;

			// Finished sounds the buzzer both on the console, when one is attached, and through
			// the local Sound player.
			if (mConsoleController != null)
				mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);

			Sound.Instance.PlaySound(R.raw.buzzer);

		} else if (pStatus == MatchTimerStatus.FinishedAndReady) {

			// FinishedAndReady closes the match timer right away, the same call the BreakTimerStop
			// key makes.
			BreakTimerStop_Console();

		} else if (pStatus == MatchTimerStatus.Canceled) {

			mIsIntermissionTimerStarted = false;
			mIsIntermissionTimerPaused = false;

		}

	}

	@Override
	public void RefreshMatchTimerTime(MatchTimerMode pTimerMode, MatchTimerStatus pStatus, long pTime, MatchTimerCountDirection pCountDirection) {
		
		// Any status other than None shows pTime in the break clock regardless of which timer mode
		// produced it.
		if (pStatus == MatchTimerStatus.None) {

			mBreakTimerView.ClearMatchTime();

		} else {

			mBreakTimerView.UpdateMatchTime(pTime);

		}

	}

	@Override
	public void RefreshSubTimerStatus(String pTimerName, SubTimerStatus pStatus) {

		// Timer names other than the two team timeout timers are ignored in every branch.
		if (pStatus == SubTimerStatus.None) {

			if (pTimerName.equals("TeamA:TimeoutTimer"))
				mIsTeamATimeout = false;
			else if (pTimerName.equals("TeamB:TimeoutTimer"))
				mIsTeamBTimeout = false;

		} else if (pStatus == SubTimerStatus.Began) {

			// Both a team timeout started from the console key and a technical timeout reach here
			// as Began, so both sound the buzzer.
			if (pTimerName.equals("TeamA:TimeoutTimer")) {

				mIsTeamATimeout = true;

				if (mConsoleController != null)
					mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);

				Sound.Instance.PlaySound(R.raw.buzzer);

			} else if (pTimerName.equals("TeamB:TimeoutTimer")) {

				mIsTeamBTimeout = true;

				if (mConsoleController != null)
					mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);

				Sound.Instance.PlaySound(R.raw.buzzer);

			}

		} else if (pStatus == SubTimerStatus.Finished) {

			// On Finished the flag is cleared before the timer is closed, so a key press handled
			// afterwards starts a new timeout instead of stopping this one.
			if (pTimerName.equals("TeamA:TimeoutTimer")) {

				mIsTeamATimeout = false;

				TeamATimeoutStop_Console();

				if (mConsoleController != null)
					mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);

				Sound.Instance.PlaySound(R.raw.buzzer);

			} else if (pTimerName.equals("TeamB:TimeoutTimer")) {

				mIsTeamBTimeout = false;

				TeamBTimeoutStop_Console();

				if (mConsoleController != null)
					mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);

				Sound.Instance.PlaySound(R.raw.buzzer);

			}

		}

	}

	@Override
	public void RefreshSubTimerTime(String pTimerName, SubTimerStatus pStatus, long pTime, SubTimerCountDirection pCountDirection) {

		// -1L is what this method passes when the timer has no status, in place of a time.
		if (pStatus == SubTimerStatus.None) {

			if (pTimerName.equals("TeamA:TimeoutTimer"))
				mTeamATimeoutTimerView.UpdateShotClock(-1L);
			else if (pTimerName.equals("TeamB:TimeoutTimer"))
				mTeamBTimeoutTimerView.UpdateShotClock(-1L);

		} else {

			if (pTimerName.equals("TeamA:TimeoutTimer"))
				mTeamATimeoutTimerView.UpdateShotClock(pTime);
			else if (pTimerName.equals("TeamB:TimeoutTimer"))
				mTeamBTimeoutTimerView.UpdateShotClock(pTime);

		}

	}

	@Override
	public void ProcessConsoleKeyPressed(Key pKey, int pFunctionKey) {

		// The key is first remapped by GetKeyWithFieldChanged with the stored exchanged flag, and
		// every comparison below uses the remapped key.
		pKey = GetKeyWithFieldChanged(pKey, mFieldExchanged.ReadBoolValue());
		// Score keys 1, 2 and 3 send that many points; with the undo function key the same amount
		// is cancelled instead.
		if (pKey == Key.HomeScore1) {
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
				TeamACancelScore(1);
			else
				TeamAGotScore(1);
		} else if (pKey == Key.HomeScore2) {
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
				TeamACancelScore(2);
			else
				TeamAGotScore(2);
		} else if (pKey == Key.HomeScore3) {
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
				TeamACancelScore(3);
			else
				TeamAGotScore(3);
		} else if (pKey == Key.HomeRighttoServe) {
			// Right-to-serve keys ignore the function key, so there is no undo path for them here.
			TeamARightToServe();
		} else if (pKey == Key.HomeSubstitution) {

			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
				TeamACancelSubstitution();
			else
				TeamASubstitution();

		} else if (pKey == Key.HomeTimeout) {

			// Without undo the key toggles: if RefreshSubTimerStatus has not yet reported Began
			// for team A's timer, a timeout is started; otherwise the running timer is closed.
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
				TeamACancelTimeout();
			else {
				if (!mIsTeamATimeout)
					TeamATimeoutStart_Console();
				else
					TeamATimeoutStop_Console();
			}

		} else if (pKey == Key.GuestScore1) {
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
				TeamBCancelScore(1);
			else
				TeamBGotScore(1);
		} else if (pKey == Key.GuestScore2) {
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
				TeamBCancelScore(2);
			else
				TeamBGotScore(2);
		} else if (pKey == Key.GuestScore3) {
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
				TeamBCancelScore(3);
			else
				TeamBGotScore(3);
		} else if (pKey == Key.GuestRighttoServe) {
			TeamBRightToServe();
		} else if (pKey == Key.GuestSubstitution) {

			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
				TeamBCancelSubstitution();
			else
				TeamBSubstitution();

		} else if (pKey == Key.GuestTimeout) {

			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
				TeamBCancelTimeout();
			else {
				if (!mIsTeamBTimeout)
					TeamBTimeoutStart_Console();
				else
					TeamBTimeoutStop_Console();
			}

		} else if (pKey == Key.MatchPreviousPeriod) {

			// Previous-period ignores the function key. In console mode the index is changed
			// locally; otherwise the request goes to the software as PreviousSet.
			if (mIsConsoleMode)
				PreviousPeriod_Console();
			else
				PreviousPeriod();

		} else if (pKey == Key.MatchNextPeriod) {

			// Undo on the next-period key steps backward, the same as the previous-period key.
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {

				if (mIsConsoleMode)
					PreviousPeriod_Console();
				else
					PreviousPeriod();

			} else {

				if (mIsConsoleMode)
					NextPeriod_Console();
				else
					NextPeriod();

			}

		} else if (pKey == Key.MatchExchageField) {

			ExchangeField();

		} else if (pKey == Key.MatchBuzzer) {

			MatchBuzzer();

		} else if (pKey == Key.ShowScoreScreen) {

			ShowScoreScreen();

		} else if (pKey == Key.ShowPlayerScreen) {

			ShowPlayerScreen();

		} else if (pKey == Key.BreakTimerStart) {

			// Break timer keys act only on the local match timer and send no software command.
			BreakTimerStart_Console();

		} else if (pKey == Key.BreakTimerPause) {

			// Toggles using the paused flag from RefreshMatchTimerStatus; if the timer was paused
			// in another mode, the flag is false and this sends a pause.
			if (mIsIntermissionTimerPaused == false)
				BreakTimerPause_Console();
			else
				BreakTimerResume_Console();

		} else if (pKey == Key.BreakTimerStop) {

			BreakTimerStop_Console();

		}

	}

	/**
	 * Plays a click and sends TeamAGotScore with the amount as text; the score view changes only
	 * when a later TeamA:Score value is processed.
	 */
	public void TeamAGotScore(final int pScore) {
		
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAGotScore", Integer.toString(pScore));
		communicateHelper.SendCommand();

	}

	/**
	 * Sends the amount to remove as text, for example "2" for the undo function on the HomeScore2
	 * key.
	 */
	public void TeamACancelScore(final int pScore) {
		
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelScore", Integer.toString(pScore));
		communicateHelper.SendCommand();

	}

	/**
	 * Used by tap and non-console paths; unlike TeamATimeoutStart_Console it starts no sub timer
	 * and sends TeamATimeout rather than TeamAIncTimeout.
	 */
	public void TeamATimeout() {
		
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamATimeout");
		communicateHelper.SendCommand();
		
	}

	public void TeamACancelTimeout() {
		
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelTimeout");
		communicateHelper.SendCommand();
		
	}
	
	/**
	 * Plays no click sound here; the buzzer comes from RefreshSubTimerStatus when the timer
	 * reports Began.
	 */
	public void TeamATimeoutStart_Console() {
		
		// The sub timer runs only when the configured timeout time converts to a nonzero value;
		// with zero, only the increment command below is sent.
		if (TextToTime(mSettings.GetTimeoutTime()) != 0) {
			
			SubTimerController subTimerController = new SubTimerController();
			// The timer is set to close itself 5 units after finishing, reset to count down from
			// the timeout time, started, and team B's timer is closed so only one team timeout
			// clock runs.
			subTimerController.AppendCommand_SetAutoCloseDuration("TeamA:TimeoutTimer", 5);
			subTimerController.AppendCommand_ResetTimerCountDown("TeamA:TimeoutTimer", mSettings.GetTimeoutTime());
			subTimerController.AppendCommand_BeginTimer("TeamA:TimeoutTimer");
			subTimerController.AppendCommand_CloseTimer("TeamB:TimeoutTimer");
			mSubTimerManager.ProcessCommand(subTimerController);
		
		}
		
		// The increment is sent whether or not the timer was started.
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAIncTimeout");
		communicateHelper.SendCommand();
		
	}
	
	/**
	 * Closing the timer ends its countdown; the team flag is cleared when RefreshSubTimerStatus
	 * reports the resulting status.
	 */
	public void TeamATimeoutStop_Console() {
		
		SubTimerController subTimerController = new SubTimerController();
		subTimerController.AppendCommand_CloseTimer("TeamA:TimeoutTimer");
		mSubTimerManager.ProcessCommand(subTimerController);

	}
	
	public void TeamASubstitution() {
		
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamASubstitution");
		communicateHelper.SendCommand();

	}

	public void TeamACancelSubstitution() {
		
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelSubstitution");
		communicateHelper.SendCommand();

	}

	/**
	 * Always sends "1"; removing the serve is left to the incoming TeamA:Serve values.
	 */
	public void TeamARightToServe() {
		
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamARightToServe", "1");
		communicateHelper.SendCommand();

	}

	/**
	 * Called both by the console key and from outside; nothing is sent, since the side swap is
	 * local to this display and its toolbar.
	 */
	public void ExchangeField() {

		Sound.Instance.PlayClickSound();

		// Toggles the stored flag, then requestLayout makes Android rerun onLayout so every
		// team-specific view moves to its mirrored position.
		mFieldExchanged.WriteBoolValue(mFieldExchanged.ReadBoolValue() != true);
		requestLayout();

		if (mBottomToolbar != null)
			mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());

	}

	/**
	 * Sounds the buzzer locally and on the console before notifying the software, with no click
	 * sound.
	 */
	public void MatchBuzzer() {

		if (mConsoleController != null)
			mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);

		Sound.Instance.PlaySound(R.raw.buzzer);

		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchBuzzer");
		communicateHelper.SendCommand();

	}

	public void ShowScoreScreen() {

		Sound.Instance.PlayClickSound();

		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowScoreScreen");
		communicateHelper.SendCommand();

	}

	public void ShowPlayerScreen() {

		Sound.Instance.PlayClickSound();

		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowPlayerScreen");
		communicateHelper.SendCommand();

	}

	/**
	 * Sends UpdateSetScore; nothing in this class calls it, so it serves external callers.
	 */
	public void PeriodScore() {
		
		Sound.Instance.PlayClickSound();

		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateSetScore");
		communicateHelper.SendCommand();

	}
	
	/**
	 * Non-console set change: the software is asked for NextSet, and the view waits for the
	 * resulting Match:Set value.
	 */
	public void NextPeriod() {
		
		Sound.Instance.PlayClickSound();

		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "NextSet");
		communicateHelper.SendCommand();

	}

	public void PreviousPeriod() {
		
		Sound.Instance.PlayClickSound();

		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PreviousSet");
		communicateHelper.SendCommand();

	}

	/**
	 * Non-console break timer control goes to the software; the console keys use
	 * BreakTimerStart_Console instead.
	 */
	public void BreakTimerStart() {

		Sound.Instance.PlayClickSound();

		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerStart");
		communicateHelper.SendCommand();

	}

	public void BreakTimerStop() {

		Sound.Instance.PlayClickSound();

		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerStop");
		communicateHelper.SendCommand();

	}

	public void TeamBSubstitution() {
		
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBSubstitution");
		communicateHelper.SendCommand();

	}

	public void TeamBCancelSubstitution() {
		
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelSubstitution");
		communicateHelper.SendCommand();

	}

	/**
	 * Team B mirrors team A's senders with TeamB command names.
	 */
	public void TeamBGotScore(final int pScore) {
		
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBGotScore", Integer.toString(pScore));
		communicateHelper.SendCommand();

	}

	public void TeamBCancelScore(final int pScore) {
		
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelScore", Integer.toString(pScore));
		communicateHelper.SendCommand();

	}

	public void TeamBTimeout() {
		
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBTimeout");
		communicateHelper.SendCommand();
		
	}

	public void TeamBCancelTimeout() {
		
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelTimeout");
		communicateHelper.SendCommand();

	}

	/**
	 * Same steps as team A's console start with the roles swapped: team B's timer is started and
	 * team A's is closed.
	 */
	public void TeamBTimeoutStart_Console() {
		
		if (TextToTime(mSettings.GetTimeoutTime()) != 0) {
			
			SubTimerController subTimerController = new SubTimerController();
			subTimerController.AppendCommand_SetAutoCloseDuration("TeamB:TimeoutTimer", 5);
			subTimerController.AppendCommand_ResetTimerCountDown("TeamB:TimeoutTimer", mSettings.GetTimeoutTime());
			subTimerController.AppendCommand_BeginTimer("TeamB:TimeoutTimer");
			subTimerController.AppendCommand_CloseTimer("TeamA:TimeoutTimer");
			mSubTimerManager.ProcessCommand(subTimerController);
		
		}
		
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBIncTimeout");
		communicateHelper.SendCommand();
		
	}
	
	/**
	 * Closes only team B's timer; team A's is left running if active.
	 */
	public void TeamBTimeoutStop_Console() {
		
		SubTimerController subTimerController = new SubTimerController();
		subTimerController.AppendCommand_CloseTimer("TeamB:TimeoutTimer");
		mSubTimerManager.ProcessCommand(subTimerController);

	}

	/**
	 * Always sends "1", as for team A.
	 */
	public void TeamBRightToServe() {
		
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBRightToServe", "1");
		communicateHelper.SendCommand();

	}

	/**
	 * Steps back one set, never below 0 (Set 1).
	 */
	public void PreviousPeriod_Console() {

		int PeriodIndex = mSetIndex.ReadIntValue();

		PeriodIndex--;
		if (PeriodIndex < 0)
			PeriodIndex = 0;

		// At set 1 the index stays 0 and ChangePeriod still runs, so SetSet 0 is re-sent and the
		// match timer is reset to the first period.
		ChangePeriod(PeriodIndex, false);

	}

	public void NextPeriod_Console() {

		int PeriodIndex = mSetIndex.ReadIntValue();

		PeriodIndex++;
		// No upper clamp here: ChangePeriod rejects an index past the last period entry, so at the
		// last set the key does nothing, for example index 4 with five entries becomes 5 and is
		// rejected.
		ChangePeriod(PeriodIndex, false);

	}

	/**
	 * Starts the intermission timer; the started and paused flags are updated later by
	 * RefreshMatchTimerStatus.
	 */
	public void BreakTimerStart_Console() {

		MatchTimerController matchTimerController = new MatchTimerController();
		matchTimerController.AppendCommand_BeginTimer(MatchTimerManager.MatchTimerMode.IntermissionTimer);
		mMatchTimerManager.ProcessCommand(matchTimerController);

	}

	/**
	 * Pause and resume both target IntermissionTimer explicitly.
	 */
	public void BreakTimerPause_Console() {

		MatchTimerController matchTimerController = new MatchTimerController();
		matchTimerController.AppendCommand_PauseTimer(MatchTimerManager.MatchTimerMode.IntermissionTimer);
		mMatchTimerManager.ProcessCommand(matchTimerController);

	}

	public void BreakTimerResume_Console() {

		MatchTimerController matchTimerController = new MatchTimerController();
		matchTimerController.AppendCommand_ResumeTimer(MatchTimerManager.MatchTimerMode.IntermissionTimer);
		mMatchTimerManager.ProcessCommand(matchTimerController);

	}

	/**
	 * Closes the match timer without naming a mode, which RefreshMatchTimerTime then reflects
	 * through the status it reports.
	 */
	public void BreakTimerStop_Console() {

		MatchTimerController matchTimerController = new MatchTimerController();
		matchTimerController.AppendCommand_CloseTimer();
		mMatchTimerManager.ProcessCommand(matchTimerController);

	}

	/**
	 * Called in console mode after each team score update to decide whether that team's technical
	 * timeout should start.
	 */
	private void TechnicalTimeout(boolean pIsTeamA) {

		SubTimerController subTimerController = new SubTimerController();
		boolean StartTechnicalTimeout = false;

		int TeamAScore = mTeamAScore.ReadIntValue();
		int TeamBScore = mTeamBScore.ReadIntValue();

		// Score of the team whose score changed, and of its opponent
		int ScoringTeamScore = pIsTeamA ? TeamAScore : TeamBScore;
		int OtherTeamScore = pIsTeamA ? TeamBScore : TeamAScore;

		// Conditions, all required: the setting is on, the stored set index is below 5, the
		// scoring team leads, and its score is exactly 8 or 16. For example, at set index 1 with A
		// on 8 and B on 6, team A's timer starts; at 8 to 8 or 16 to 17 it does not.
		if (mSettings.GetEnableTechnicalTimeout() == true) {
			if (mSetIndex.ReadIntValue() < 5) {
				if (ScoringTeamScore > OtherTeamScore) {
					// The check uses exact equality, so a repeated TeamA:Score of 8 while leading
					// resets and restarts the timer each time it is processed.
					if (ScoringTeamScore == 8 || ScoringTeamScore == 16) {
						StartTechnicalTimeout = true;
					}
				}
			}
		}

		if (StartTechnicalTimeout) {
			if (pIsTeamA) {
				// A technical timeout uses the scoring team's timeout timer and clock, counting
				// down from the technical-timeout time instead of the team timeout time, and
				// closes the other team's timer.
				subTimerController.AppendCommand_SetAutoCloseDuration("TeamA:TimeoutTimer", 5);
				subTimerController.AppendCommand_ResetTimerCountDown("TeamA:TimeoutTimer", mSettings.GetTechnicalTimeoutTime());
				subTimerController.AppendCommand_BeginTimer("TeamA:TimeoutTimer");
				subTimerController.AppendCommand_CloseTimer("TeamB:TimeoutTimer");
			} else {
				subTimerController.AppendCommand_SetAutoCloseDuration("TeamB:TimeoutTimer", 5);
				subTimerController.AppendCommand_ResetTimerCountDown("TeamB:TimeoutTimer", mSettings.GetTechnicalTimeoutTime());
				subTimerController.AppendCommand_BeginTimer("TeamB:TimeoutTimer");
				subTimerController.AppendCommand_CloseTimer("TeamA:TimeoutTimer");
			}
		}

		// The controller is handed to the manager even when no command was appended.
		mSubTimerManager.ProcessCommand(subTimerController);

	}

	/**
	 * Used by console paths only. It stores the index, tells the software with SetSet, then
	 * reloads the match timer for the new set.
	 */
	private void ChangePeriod(int pPeriod, boolean pAutoStartBreakTimer) {
		
		// Valid indices run from 0 to the period list size minus one; anything outside returns
		// with no sound, no command and no timer change. With an empty list every index is
		// rejected.
		if ((pPeriod < 0) || (pPeriod > mSettings.GetPeriodInfoList().size() - 1))
			return;

		// The index is stored before sending, so a Match:SetIndex reply carrying the same value
		// matches the stored index and is skipped in ProcessControlScoreboardCommand.
		mSetIndex.WriteIntValue(pPeriod);

		Sound.Instance.PlayClickSound();

		// The flag covers only the synchronous SendCommand call below; replies handled after it
		// returns are compared against the stored index instead.
		mIsChangingPeriod = true;

		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "SetSet", Integer.toString(pPeriod));
		communicateHelper.SendCommand();

		mIsChangingPeriod = false;

		// Runs after the flag is cleared, so the timer and set label reflect the index just
		// written.
		UpdateMatchTimer(pAutoStartBreakTimer);
		
	}

	/**
	 * Loads the stored set's period entry and resets the match timer to it. An index below 0 is
	 * rewritten as 0, and one past the last entry is rewritten as the last index. In both cases
	 * the method returns without touching the timer or the set label.
	 */
	private void UpdateMatchTimer(boolean pCanAutoStartBreakTimer) {

		if (mSetIndex.ReadIntValue() < 0) {

			mSetIndex.WriteIntValue(0);
			return;

		} else if (mSetIndex.ReadIntValue() > mSettings.GetPeriodInfoList().size() - 1) {

			mSetIndex.WriteIntValue(mSettings.GetPeriodInfoList().size() - 1);
			return;

		}
		
		MatchTimerController matchTimerController = new MatchTimerController();
		
		VolleyballPeriodInfo volleyballPeriodInfo = mSettings.GetPeriodInfoList().get(mSetIndex.ReadIntValue());
		String name = volleyballPeriodInfo.GetName();
		MatchTimerMode mode = volleyballPeriodInfo.GetMode();
		String time = volleyballPeriodInfo.GetTime();
		
		// In console mode the set label shows the period entry's name, which is why incoming
		// Match:Set values are ignored then.
		mSetView.UpdateHintText(name);
	
		// Stopping with Force first halts whatever timer is running before it is reset to the new
		// period's mode and time.
		matchTimerController.AppendCommand_StopTimer(MatchTimerMode.Force);
		matchTimerController.AppendCommand_ResetTimerCountDown(mode, time);
		// Only an intermission period may be resumed right after the reset, and only when the
		// caller allows it; otherwise the timer waits reset until a start command.
		if ((pCanAutoStartBreakTimer == true) && (mode == MatchTimerMode.IntermissionTimer))
			matchTimerController.AppendCommand_ResumeTimer(mode);
	
		// All three steps go to the manager in one controller, in the order appended: stop, reset,
		// then the optional resume.
		mMatchTimerManager.ProcessCommand(matchTimerController);

	}

}
