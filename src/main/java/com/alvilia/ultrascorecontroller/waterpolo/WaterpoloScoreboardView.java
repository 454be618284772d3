/*
 * Runs a water polo scoreboard screen on Android. It builds and places the display views, keeps
 * match values in MatchData objects, and turns incoming data and key presses into timer commands
 * or outgoing software commands. XML documents and ScoreboardController screens and tables write
 * names, scores, timeouts and player lists into MatchData, and from there onto the views. The
 * match, sub and penalty timer managers call back the Refresh* methods, which update views,
 * buzzers, console indicator lights and the shot clock controller, and cache the timer state in
 * boolean flags. Console and handheld key handlers read those cached flags to decide whether a
 * start, pause, resume or adjust is allowed, then queue the command on a timer manager. In console
 * mode, the settings' period info list, indexed by mPeriodIndex, supplies the period name, the
 * timer mode and the time for each period.
 */
package com.alvilia.ultrascorecontroller.waterpolo;

import android.content.Context;
import android.graphics.Paint.Align;
import android.graphics.Rect;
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
import com.alvilia.ultrascorecontroller.console.ConsoleController.SoundType;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerController;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerCountDirection;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerStatus;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox.MessageType;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerController;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerInfo;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerManager;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.scoreboard.MatchTimerView;
import com.alvilia.ultrascorecontroller.scoreboard.ShotClockView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;
import com.alvilia.ultrascorecontroller.subtimer.SubTimer.SubTimerCountDirection;
import com.alvilia.ultrascorecontroller.subtimer.SubTimer.SubTimerStatus;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerController;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;
import com.alvilia.ultrascorecontroller.waterpolo.console.WaterpoloBatchSubstitutionStateHelper;
import com.alvilia.ultrascorecontroller.waterpolo.console.WaterpoloCloseMatchTimerStateHelper;
import com.alvilia.ultrascorecontroller.waterpolo.console.WaterpoloModifyMatchTimeStateHelper;
import com.alvilia.ultrascorecontroller.waterpolo.console.WaterpoloModifyPeriodStateHelper;
import com.alvilia.ultrascorecontroller.waterpolo.console.WaterpoloPlayerCancelPenaltyStateHelper;
import com.alvilia.ultrascorecontroller.waterpolo.console.WaterpoloPlayerPenaltyInfoPopupView;
import com.alvilia.ultrascorecontroller.waterpolo.console.WaterpoloPlayerPenaltyStateHelper;
import com.alvilia.ultrascorecontroller.waterpolo.console.WaterpoloSubstitutionStateHelper;
import com.alvilia.ultrascorecontroller.waterpolo.shotclock.WaterpoloShotClockController;
import com.alvilia.ultrascorecontroller.waterpolo.shotclock.WaterpoloShotClockController.ShotClockType;
import com.alvilia.ultrascorecontroller.waterpolo.tablet.WaterpoloBottomToolbar;
import com.alvilia.ultrascorecontroller.waterpolo.tablet.WaterpoloLeftToolbar;
import com.alvilia.ultrascorecontroller.waterpolo.tablet.WaterpoloRightToolbar;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Subclass of ScoreboardView that holds one WaterpoloShotClockController at a time, plus three
 * penalty rows per team. Its public Team*, Match*, Period and ShotClock methods are what the
 * toolbars and console state helpers work with: each of them is given this view when it is
 * constructed.
 */
public class WaterpoloScoreboardView extends ScoreboardView
{
	//Toolbar
	private WaterpoloLeftToolbar mWaterpoloLeftToolbar = null;
	/**
	 * Both toolbar references stay null until CreateLeftToolbar or CreateRightToolbar runs. Every
	 * use further down checks for null first, so the view also works before any toolbar exists.
	 */
	private WaterpoloRightToolbar mWaterpoloRightToolbar = null;
	
	//Shot clock controller
	private WaterpoloShotClockController mShotClockController = null;

	//Settings
	private WaterpoloScoreboardSettings mSettings = null;
	
	//Static Views
	private HintTextView mMatchNameView = null;
	/**
	 * The name, score, timeout and penalty views of the two teams trade horizontal positions in
	 * onLayout when mFieldExchanged is set. The match name, period, match timer, timeout timer and
	 * shot clock views keep the same centred place either way.
	 */
	private HintTextView mTeamANameView = null;
	private HintTextView mTeamBNameView = null;
	private HintTextView mPeriodView = null;
	private HintTextView mTeamAScoreView = null;
	private HintTextView mTeamBScoreView = null;
	private HintTextView mTeamATimeoutTextView = null;
	private HintTextView mTeamATimeoutView = null;
	private HintTextView mTeamBTimeoutTextView = null;
	private HintTextView mTeamBTimeoutView = null;
	/**
	 * Header labels for each team's penalty table. The constructor sets their text once from
	 * string resources, and nothing else in this class writes to them.
	 */
	private HintTextView mTeamAPlayerNumberTextView = null;
	private HintTextView mTeamAPlayerNameTextView = null;
	private HintTextView mTeamAPenaltyTextView = null;
	private HintTextView mTeamBPlayerNumberTextView = null;
	private HintTextView mTeamBPlayerNameTextView = null;
	private HintTextView mTeamBPenaltyTextView = null;
	/**
	 * Each team has three penalty rows, and each row is a number, a name and a time view.
	 * RefreshPenaltyTimerStatus fills row n from entry n-1 of that team's penalty info list and
	 * blanks any row that has no entry. RefreshPenaltyTimerTime rewrites only the time column.
	 */
	private HintTextView mTeamAPenalty1NumberView = null;
	private HintTextView mTeamAPenalty2NumberView = null;
	private HintTextView mTeamAPenalty3NumberView = null;
	private HintTextView mTeamBPenalty1NumberView = null;
	private HintTextView mTeamBPenalty2NumberView = null;
	private HintTextView mTeamBPenalty3NumberView = null;
	private HintTextView mTeamAPenalty1NameView = null;
	private HintTextView mTeamAPenalty2NameView = null;
	private HintTextView mTeamAPenalty3NameView = null;
	private HintTextView mTeamBPenalty1NameView = null;
	private HintTextView mTeamBPenalty2NameView = null;
	private HintTextView mTeamBPenalty3NameView = null;
	private HintTextView mTeamAPenalty1TimeView = null;
	private HintTextView mTeamAPenalty2TimeView = null;
	private HintTextView mTeamAPenalty3TimeView = null;
	private HintTextView mTeamBPenalty1TimeView = null;
	private HintTextView mTeamBPenalty2TimeView = null;
	private HintTextView mTeamBPenalty3TimeView = null;
	
	//Dynamic Views
	private MatchTimerView mMatchTimerView = null;
	/**
	 * Both sub-timer displays are ShotClockView instances. RefreshSubTimerTime feeds each one its
	 * own timer's time, or -1L while that timer's status is None.
	 */
	private ShotClockView mShotClockView = null;
	/**
	 * Shows the countdown of the sub-timer named Match:TimeoutTimer, using the same view type as
	 * the shot clock.
	 */
	private ShotClockView mTimeoutTimerView = null;
	
	//Player Penalty Info
	private List<WaterpoloPlayerPenaltyInfo> mTeamAPlayerPenaltyInfoList = new ArrayList<WaterpoloPlayerPenaltyInfo>();
	/**
	 * Both lists are rebuilt in place by RefreshPenaltyTimerStatus and patched by position in
	 * RefreshPenaltyTimerTime; the list objects are never replaced. The cancel-penalty helper and
	 * its popup are given these same objects, so they see every later rebuild.
	 */
	private List<WaterpoloPlayerPenaltyInfo> mTeamBPlayerPenaltyInfoList = new ArrayList<WaterpoloPlayerPenaltyInfo>();
	
	//Bottom Toolbar
	private WaterpoloBottomToolbar mBottomToolbar = null;
	
	//Data
	private MatchData mMatchID;
	/**
	 * Each MatchData is created with a key made of the runtime class name plus a suffix. All reads
	 * and writes go through these objects rather than through plain fields.
	 */
	private MatchData mMatchName;
	private MatchData mTeamAName;
	private MatchData mTeamBName;
	/**
	 * Index into the settings' period info list. ChangePeriod and Initialize(true) write it.
	 * UpdateMatchTimer, the AutoLocate methods, the period keys and the Match:PeriodIndex check
	 * read it.
	 */
	private MatchData mPeriodIndex;
	/**
	 * Period label text taken from control commands when not in console mode. In console mode the
	 * period view shows the name of the current period info entry instead.
	 */
	private MatchData mPeriod;
	private MatchData mTeamAScore;
	private MatchData mTeamBScore;
	private MatchData mTeamATimeout;
	private MatchData mTeamBTimeout;
	/**
	 * Ordered player numbers for team A. The constructor rebuilds mTeamAPlayerInfoList from this
	 * list, so every writer below updates the number list and the info list together.
	 */
	private MatchData mTeamAPlayerNumberList;
	/**
	 * Cleared and refilled in place after construction, never reassigned. It is handed to the
	 * penalty and substitution helpers and returned by GetTeamAPlayerInfoList.
	 */
	private List<WaterpoloPlayerInfo> mTeamAPlayerInfoList;
	private MatchData mTeamBPlayerNumberList;
	private List<WaterpoloPlayerInfo> mTeamBPlayerInfoList;
	/**
	 * When true, team A's views are placed on the right and team B's on the left. Console keys
	 * also pass through GetKeyWithFieldChanged with this value before they are dispatched.
	 */
	private MatchData mFieldExchanged;
	
	//Match timer
	private boolean mIsMatchTimerStarted;
	/**
	 * Set in RefreshMatchTimerStatus from the reported mode. Began marks the started flag of the
	 * mode that began and clears the other mode's started flag. Paused marks the reported mode as
	 * paused and clears the other mode's paused flag. Finished and Canceled clear all four flags.
	 */
	private boolean mIsMatchTimerPaused;
	private boolean mIsIntermissionTimerStarted;
	private boolean mIsIntermissionTimerPaused;
	//Shot clock
	private boolean mIsShotClockStarted;
	/**
	 * Copies of the last shot clock status seen in RefreshSubTimerTime. Finished sets only
	 * mIsShotClockFinished, so a clock that expires while running keeps started true and paused
	 * false.
	 */
	private boolean mIsShotClockPaused;
	private boolean mIsShotClockFinished;
	
	//Cache variables
	private boolean mIsChangingPeriod;
	/**
	 * Starts true. The handheld handlers update it. While it is false, the match timer's Began and
	 * Resumed branches leave the shot clock paused, and the reset keys do not restart it.
	 */
	private boolean mIsShotClockSwitchOn;
	/**
	 * Set by the V2 reset key-down event. Cleared by the V2 Reset1 and Reset2 keys and by a key-up
	 * that performs the reset, so a second key-up does not reset the clock again.
	 */
	private boolean mIsShotClockResetButtonDown;
	/**
	 * True from the timeout timer's Began status until its Finished or None status. It decides
	 * whether the team timeout key starts a timeout or stops the running one.
	 */
	private boolean mIsTimeout;
	/**
	 * Holds at most one console input helper. Every code path that creates a helper first calls
	 * FinishConsoleInputStateHelper, and the helper sees each console key before the built-in
	 * dispatch does.
	 */
	private ConsoleInputStateHelper mConsoleInputStateHelper;
	/**
	 * Created only together with the cancel-penalty helper, and closed together with it in
	 * FinishConsoleInputStateHelper.
	 */
	private WaterpoloPlayerPenaltyInfoPopupView mPlayerPenaltyInfoPopupView;
	/**
	 * The last match or intermission time, truncated to int. CanUseShotClock divides it by 10 and
	 * compares the result with a requested shot clock count.
	 */
	private int mMatchTimerTime;
	/**
	 * The last shot clock time seen. A value of 50 or more makes the plus and minus keys step by
	 * 10 instead of 1.
	 */
	private int mShotClockTime;
	/**
	 * Nonzero while the break-finish buzzer is armed. It is set from the time reported when the
	 * intermission timer begins, and set back to 0 when the buzzer fires.
	 */
	private long mBreakFinishBuzzerTime;
	/**
	 * Nonzero while the timeout warning buzzer is armed. It is set from the timeout timer's
	 * starting time and set back to 0 when the warning fires.
	 */
	private long mTimeoutBuzzerTime;
		
	/**
	 * Builds and opens the shot clock controller from the saved settings, then creates and adds
	 * every child view. It then binds all MatchData keys and rebuilds each team's player info list
	 * from the stored player numbers. The scoreboard shows nothing useful until Initialize pushes
	 * the stored values into the views.
	 */
	public WaterpoloScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController, MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode) 
	{
		super(pContext, pSoftwareCommunicateController,pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);

		mSettings = new WaterpoloScoreboardSettings(pContext);
		
		//Shot clock
		ShotClockType shotclocktype = WaterpoloShotClockController.GetShotClockType(Settings.Instance.GetData(this, "shotclocktype", ""));
		// Only the exact text true turns showtimeout on. A missing setting reads as false, and so
		// does any other text, including TRUE.
		boolean showtimeout = (Settings.Instance.GetData(this, "showtimeout", "false").equals("true")? true : false);
		// The shot clock controller is given the console controller, which may be null when no
		// console is attached.
		mShotClockController = new WaterpoloShotClockController(mConsoleController ,shotclocktype, showtimeout);
		mShotClockController.Open();
		
		//Game info
		mMatchNameView = new HintTextView(pContext);
		mMatchNameView.SetActiveColor("#ff0000");
		addView(mMatchNameView);
		mPeriodView = new HintTextView(pContext);
		mPeriodView.SetActiveColor("#00ff00");
		addView(mPeriodView);
		mTeamANameView = new HintTextView(pContext);
		mTeamANameView.SetActiveColor("#ffff00");
		addView(mTeamANameView);
		mTeamBNameView = new HintTextView(pContext);
		mTeamBNameView.SetActiveColor("#ffff00");
		addView(mTeamBNameView);
		mTeamAScoreView = new HintTextView(pContext);
		mTeamAScoreView.SetActiveColor("#ff0000");
		// Tapping a score view sends a one-point score for that team through TeamAGotScore or
		// TeamBGotScore. The number shown changes only when a score value comes back through a
		// control command.
		mTeamAScoreView.setOnClickListener(mTeamAScoreViewClick);
		addView(mTeamAScoreView);
		mTeamBScoreView = new HintTextView(pContext);
		mTeamBScoreView.SetActiveColor("#ff0000");
		mTeamBScoreView.setOnClickListener(mTeamBScoreViewClick);
		addView(mTeamBScoreView);
		
		//TEAM A timeout
		mTeamATimeoutTextView = new HintTextView(pContext);
		mTeamATimeoutTextView.SetActiveColor("#ff0000");
		// The timeout label views get fixed text here. Initialize and the control commands update
		// only the count views next to them.
		mTeamATimeoutTextView.UpdateHintText("TO.");
		addView(mTeamATimeoutTextView);
		mTeamATimeoutView = new HintTextView(pContext);
		mTeamATimeoutView.SetActiveColor("#ff0000");
		mTeamATimeoutView.UpdateHintText("0");
		addView(mTeamATimeoutView);
		//TEAM B timeout
		mTeamBTimeoutTextView = new HintTextView(pContext);
		mTeamBTimeoutTextView.SetActiveColor("#ff0000");
		mTeamBTimeoutTextView.UpdateHintText("TO.");
		addView(mTeamBTimeoutTextView);
		mTeamBTimeoutView = new HintTextView(pContext);
		mTeamBTimeoutView.SetActiveColor("#ff0000");
		mTeamBTimeoutView.UpdateHintText("0");
		addView(mTeamBTimeoutView);
			
		//Match timer
		mMatchTimerView = new MatchTimerView(pContext);
		// Active colours are set here once. The match timer view's colour is later switched
		// between white and yellow by the Began, Paused, Resumed, Finished and Canceled branches
		// of RefreshMatchTimerStatus.
		mMatchTimerView.SetActiveColor("#ffffff");
		addView(mMatchTimerView);
		//Shot clock
		mShotClockView = new ShotClockView(pContext);
		mShotClockView.SetActiveColor("#ffff00");
		addView(mShotClockView);
		mTimeoutTimerView = new ShotClockView(pContext);
		mTimeoutTimerView.SetActiveColor("#00ff00");
		addView(mTimeoutTimerView);
		
		//Team A player/penalty info
		mTeamAPlayerNumberTextView = new HintTextView(pContext);
		mTeamAPlayerNumberTextView.SetTextAlignment(Align.LEFT);
		mTeamAPlayerNumberTextView.SetActiveColor("#ffffff");
		// The header labels read their text from string resources, so they follow the app's
		// resource configuration instead of the match data.
		mTeamAPlayerNumberTextView.UpdateHintText(pContext.getString(R.string.waterpolo_scoreboard_playernumber));
		addView(mTeamAPlayerNumberTextView);
		mTeamAPlayerNameTextView = new HintTextView(pContext);
		mTeamAPlayerNameTextView.SetTextAlignment(Align.LEFT);
		mTeamAPlayerNameTextView.SetActiveColor("#ffffff");
		mTeamAPlayerNameTextView.UpdateHintText(pContext.getString(R.string.waterpolo_scoreboard_playername));
		addView(mTeamAPlayerNameTextView);
		mTeamAPenaltyTextView = new HintTextView(pContext);
		mTeamAPenaltyTextView.SetTextAlignment(Align.LEFT);
		mTeamAPenaltyTextView.SetActiveColor("#ffffff");
		mTeamAPenaltyTextView.UpdateHintText(pContext.getString(R.string.waterpolo_scoreboard_penalty));
		addView(mTeamAPenaltyTextView);
		//Team A 1st penalty player number
		mTeamAPenalty1NumberView = new HintTextView(pContext);
		mTeamAPenalty1NumberView.SetTextAlignment(Align.LEFT);
		mTeamAPenalty1NumberView.SetActiveColor("#ffffff");
		addView(mTeamAPenalty1NumberView);
		//Team A 2nd penalty player number
		mTeamAPenalty2NumberView = new HintTextView(pContext);
		mTeamAPenalty2NumberView.SetTextAlignment(Align.LEFT);
		mTeamAPenalty2NumberView.SetActiveColor("#ffffff");
		addView(mTeamAPenalty2NumberView);
		//Team A 3rd penalty player number
		mTeamAPenalty3NumberView = new HintTextView(pContext);
		mTeamAPenalty3NumberView.SetTextAlignment(Align.LEFT);
		mTeamAPenalty3NumberView.SetActiveColor("#ffffff");
		addView(mTeamAPenalty3NumberView);
		//Team A 1st penalty player name
		mTeamAPenalty1NameView = new HintTextView(pContext);
		mTeamAPenalty1NameView.SetTextAlignment(Align.LEFT);
		mTeamAPenalty1NameView.SetActiveColor("#ffffff");
		addView(mTeamAPenalty1NameView);
		//Team A 2nd penalty player name
		mTeamAPenalty2NameView = new HintTextView(pContext);
		mTeamAPenalty2NameView.SetTextAlignment(Align.LEFT);
		mTeamAPenalty2NameView.SetActiveColor("#ffffff");
		addView(mTeamAPenalty2NameView);
		//Team A 3rd penalty player name
		mTeamAPenalty3NameView = new HintTextView(pContext);
		mTeamAPenalty3NameView.SetTextAlignment(Align.LEFT);
		mTeamAPenalty3NameView.SetActiveColor("#ffffff");
		addView(mTeamAPenalty3NameView);
		//Team A 1st penalty player time
		mTeamAPenalty1TimeView = new HintTextView(pContext);
		mTeamAPenalty1TimeView.SetTextAlignment(Align.LEFT);
		mTeamAPenalty1TimeView.SetActiveColor("#ffffff");
		addView(mTeamAPenalty1TimeView);
		//Team A 2nd penalty player time
		mTeamAPenalty2TimeView = new HintTextView(pContext);
		mTeamAPenalty2TimeView.SetTextAlignment(Align.LEFT);
		mTeamAPenalty2TimeView.SetActiveColor("#ffffff");
		addView(mTeamAPenalty2TimeView);
		//Team A 3rd penalty player time
		mTeamAPenalty3TimeView = new HintTextView(pContext);
		mTeamAPenalty3TimeView.SetTextAlignment(Align.LEFT);
		mTeamAPenalty3TimeView.SetActiveColor("#ffffff");
		addView(mTeamAPenalty3TimeView);
		
		//Team B player/penalty info
		mTeamBPlayerNumberTextView = new HintTextView(pContext);
		mTeamBPlayerNumberTextView.SetTextAlignment(Align.LEFT);
		mTeamBPlayerNumberTextView.SetActiveColor("#ffffff");
		mTeamBPlayerNumberTextView.UpdateHintText(pContext.getString(R.string.waterpolo_scoreboard_playernumber));
		addView(mTeamBPlayerNumberTextView);
		mTeamBPlayerNameTextView = new HintTextView(pContext);
		mTeamBPlayerNameTextView.SetTextAlignment(Align.LEFT);
		mTeamBPlayerNameTextView.SetActiveColor("#ffffff");
		mTeamBPlayerNameTextView.UpdateHintText(pContext.getString(R.string.waterpolo_scoreboard_playername));
		addView(mTeamBPlayerNameTextView);
		mTeamBPenaltyTextView = new HintTextView(pContext);
		mTeamBPenaltyTextView.SetTextAlignment(Align.LEFT);
		mTeamBPenaltyTextView.SetActiveColor("#ffffff");
		mTeamBPenaltyTextView.UpdateHintText(pContext.getString(R.string.waterpolo_scoreboard_penalty));
		addView(mTeamBPenaltyTextView);
		//Team B 1st penalty player number
		mTeamBPenalty1NumberView = new HintTextView(pContext);
		mTeamBPenalty1NumberView.SetTextAlignment(Align.LEFT);
		mTeamBPenalty1NumberView.SetActiveColor("#ffffff");
		addView(mTeamBPenalty1NumberView);
		//Team B 2nd penalty player number
		mTeamBPenalty2NumberView = new HintTextView(pContext);
		mTeamBPenalty2NumberView.SetTextAlignment(Align.LEFT);
		mTeamBPenalty2NumberView.SetActiveColor("#ffffff");
		addView(mTeamBPenalty2NumberView);
		//Team B 3rd penalty player number
		mTeamBPenalty3NumberView = new HintTextView(pContext);
		mTeamBPenalty3NumberView.SetTextAlignment(Align.LEFT);
		mTeamBPenalty3NumberView.SetActiveColor("#ffffff");
		addView(mTeamBPenalty3NumberView);
		//Team B 1st penalty player name
		mTeamBPenalty1NameView = new HintTextView(pContext);
		mTeamBPenalty1NameView.SetTextAlignment(Align.LEFT);
		mTeamBPenalty1NameView.SetActiveColor("#ffffff");
		addView(mTeamBPenalty1NameView);
		//Team B 2nd penalty player name
		mTeamBPenalty2NameView = new HintTextView(pContext);
		mTeamBPenalty2NameView.SetTextAlignment(Align.LEFT);
		mTeamBPenalty2NameView.SetActiveColor("#ffffff");
		addView(mTeamBPenalty2NameView);
		//Team B 3rd penalty player name
		mTeamBPenalty3NameView = new HintTextView(pContext);
		mTeamBPenalty3NameView.SetTextAlignment(Align.LEFT);
		mTeamBPenalty3NameView.SetActiveColor("#ffffff");
		addView(mTeamBPenalty3NameView);
		//Team B 1st penalty player time
		mTeamBPenalty1TimeView = new HintTextView(pContext);
		mTeamBPenalty1TimeView.SetTextAlignment(Align.LEFT);
		mTeamBPenalty1TimeView.SetActiveColor("#ffffff");
		addView(mTeamBPenalty1TimeView);
		//Team B 2nd penalty player time
		mTeamBPenalty2TimeView = new HintTextView(pContext);
		mTeamBPenalty2TimeView.SetTextAlignment(Align.LEFT);
		mTeamBPenalty2TimeView.SetActiveColor("#ffffff");
		addView(mTeamBPenalty2TimeView);
		//Team B 3rd penalty player time
		mTeamBPenalty3TimeView = new HintTextView(pContext);
		mTeamBPenalty3TimeView.SetTextAlignment(Align.LEFT);
		mTeamBPenalty3TimeView.SetActiveColor("#ffffff");
		addView(mTeamBPenalty3TimeView);
		
		//Match data
		mMatchID = new MatchData(pContext, getClass().getName() + "_match_id");
		mMatchName = new MatchData(pContext, getClass().getName() + "_match_name");
		mTeamAName = new MatchData(pContext, getClass().getName() + "_teama_name");
		mTeamBName = new MatchData(pContext, getClass().getName() + "_teamb_name");
		mPeriodIndex = new MatchData(pContext, getClass().getName() + "_period_index");
		mPeriod = new MatchData(pContext, getClass().getName() + "_period");
		mTeamAScore = new MatchData(pContext, getClass().getName() + "_teama_score");
		mTeamBScore = new MatchData(pContext, getClass().getName() + "_teamb_score");
		mTeamATimeout = new MatchData(pContext, getClass().getName() + "_teama_timeout");
		mTeamBTimeout = new MatchData(pContext, getClass().getName() + "_teamb_timeout");
		//Team A player info
		mTeamAPlayerNumberList = new MatchData(pContext, getClass().getName() + "_teama_player_number_list");
		// Rebuilds team A's player info objects from the saved number list, using the same key
		// pattern that the open and control commands use when they write players. Each rebuilt
		// entry therefore addresses the keys written earlier. An empty saved list gives an empty
		// team.
		List<String> teamaplayernumberlist = mTeamAPlayerNumberList.ReadStringListValue();
		mTeamAPlayerInfoList = new ArrayList<WaterpoloPlayerInfo>();
		for(int i=0; i<teamaplayernumberlist.size(); i++){
			String playernumber = teamaplayernumberlist.get(i);
			WaterpoloPlayerInfo playerinfo = new WaterpoloPlayerInfo(pContext, getClass().getName() + "_teama_player_" + playernumber);
			mTeamAPlayerInfoList.add(playerinfo);			
		}
		//Team B player info
		mTeamBPlayerNumberList = new MatchData(pContext, getClass().getName() + "_teamb_player_number_list");
		// The same rebuild for team B, using the teamb key prefix.
		List<String> teambplayernumberlist = mTeamBPlayerNumberList.ReadStringListValue();
		mTeamBPlayerInfoList = new ArrayList<WaterpoloPlayerInfo>();
		for(int i=0; i<teambplayernumberlist.size(); i++){
			String playernumber = teambplayernumberlist.get(i);
			WaterpoloPlayerInfo playerinfo = new WaterpoloPlayerInfo(pContext, getClass().getName() + "_teamb_player_" + playernumber);
			mTeamBPlayerInfoList.add(playerinfo);			
		}
		
		mFieldExchanged = new MatchData(pContext, getClass().getName() + "_field_exchanged");
		
		//Cache variables
		mIsChangingPeriod = false;
		mIsMatchTimerStarted = false;
		mIsMatchTimerPaused = false;
		mIsIntermissionTimerStarted = false;
		mIsIntermissionTimerPaused = false;
		mIsShotClockSwitchOn = true;
		mIsTimeout = false;
	}

	/**
	 * Places every child at fixed fractions of this view's size, mirrored left to right when
	 * mFieldExchanged is true. For a 1000 x 600 view with no exchange, team A's name spans x
	 * 0..400 and y 78..138, and team B's spans x 600..1000. After an exchange the two x ranges
	 * swap. Integer division rounds each edge down.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int width = r - l;
		int height = b - t;
		
		//Match name
		Rect namerect = new Rect(0, 0, width, height*12/100);
		mMatchNameView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team A name
		namerect = new Rect(mFieldExchanged.ReadBoolValue()?(width*60/100):0, height*13/100, (mFieldExchanged.ReadBoolValue()?(width*100/100):(width*40/100)), height*23/100);
		mTeamANameView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team B name
		namerect = new Rect(mFieldExchanged.ReadBoolValue()?0:(width*60/100), height*13/100, (mFieldExchanged.ReadBoolValue()?(width*40/100):(width*100/100)), height*23/100);
		mTeamBNameView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Period
		namerect = new Rect(width*35/100, height*35/100, width*65/100, height*45/100);
		mPeriodView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team A score
		namerect = new Rect(mFieldExchanged.ReadBoolValue()?(width*60/100):(width*15/100), height*25/100, (mFieldExchanged.ReadBoolValue()?(width*85/100):(width*40/100)), height*55/100);
		mTeamAScoreView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team B score
		namerect = new Rect(mFieldExchanged.ReadBoolValue()?(width*15/100):(width*60/100), height*25/100, (mFieldExchanged.ReadBoolValue()?(width*40/100):(width*85/100)), height*55/100);
		mTeamBScoreView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team A timeout text
		namerect = new Rect(mFieldExchanged.ReadBoolValue()?(width*85/100):0, height*40/100, (mFieldExchanged.ReadBoolValue()?(width*100/100):(width*15/100)), height*48/100);
		mTeamATimeoutTextView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team A timeout
		namerect = new Rect(mFieldExchanged.ReadBoolValue()?(width*85/100):0, height*48/100, (mFieldExchanged.ReadBoolValue()?(width*100/100):(width*15/100)), height*58/100);
		mTeamATimeoutView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team B timeout text
		namerect = new Rect(mFieldExchanged.ReadBoolValue()?0:(width*85/100), height*40/100, (mFieldExchanged.ReadBoolValue()?(width*15/100):(width*100/100)), height*48/100);
		mTeamBTimeoutTextView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team B timeout
		namerect = new Rect(mFieldExchanged.ReadBoolValue()?0:(width*85/100), height*48/100, (mFieldExchanged.ReadBoolValue()?(width*15/100):(width*100/100)), height*58/100);
		mTeamBTimeoutView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Match timer
		namerect = new Rect(width*35/100, height*12/100, width*65/100, height*25/100);
		mMatchTimerView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Shot clock
		namerect = new Rect(width*35/100, height*48/100, width*65/100, height*58/100);
		mShotClockView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		namerect = new Rect(width*35/100, height*25/100, width*65/100, height*35/100);
		mTimeoutTimerView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		
		//Team A player/penalty info
		//Team A player number text
		namerect = new Rect((mFieldExchanged.ReadBoolValue()?(width*53/100):(width*3/100)), height*15/24, (mFieldExchanged.ReadBoolValue()?(width*60/100):(width*10/100)), height*17/24);
		mTeamAPlayerNumberTextView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team A player name text
		namerect = new Rect((mFieldExchanged.ReadBoolValue()?(width*60/100):(width*10/100)), height*15/24, (mFieldExchanged.ReadBoolValue()?(width*85/100):(width*35/100)), height*17/24);
		mTeamAPlayerNameTextView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team A penalty text
		namerect = new Rect((mFieldExchanged.ReadBoolValue()?(width*85/100):(width*35/100)), height*15/24, (mFieldExchanged.ReadBoolValue()?(width*100/100):(width*50/100)), height*17/24);
		mTeamAPenaltyTextView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team A 1st penalty player number
		namerect = new Rect((mFieldExchanged.ReadBoolValue()?(width*53/100):(width*3/100)), height*17/24, (mFieldExchanged.ReadBoolValue()?(width*60/100):(width*10/100)), height*19/24);
		mTeamAPenalty1NumberView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team A 1st penalty player name
		namerect = new Rect((mFieldExchanged.ReadBoolValue()?(width*60/100):(width*10/100)), height*17/24, (mFieldExchanged.ReadBoolValue()?(width*85/100):(width*35/100)), height*19/24);
		mTeamAPenalty1NameView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team A 1st penalty player time
		namerect = new Rect((mFieldExchanged.ReadBoolValue()?(width*85/100):(width*35/100)), height*17/24, (mFieldExchanged.ReadBoolValue()?(width*100/100):(width*50/100)), height*19/24);
		mTeamAPenalty1TimeView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team A 2nd penalty player number
		namerect = new Rect((mFieldExchanged.ReadBoolValue()?(width*53/100):(width*3/100)), height*19/24, (mFieldExchanged.ReadBoolValue()?(width*60/100):(width*10/100)), height*21/24);
		mTeamAPenalty2NumberView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team A 2nd penalty player name
		namerect = new Rect((mFieldExchanged.ReadBoolValue()?(width*60/100):(width*10/100)), height*19/24, (mFieldExchanged.ReadBoolValue()?(width*85/100):(width*35/100)), height*21/24);
		mTeamAPenalty2NameView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team A 2nd penalty player time
		namerect = new Rect((mFieldExchanged.ReadBoolValue()?(width*85/100):(width*35/100)), height*19/24, (mFieldExchanged.ReadBoolValue()?(width*100/100):(width*50/100)), height*21/24);
		mTeamAPenalty2TimeView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team A 3rd penalty player number
		namerect = new Rect((mFieldExchanged.ReadBoolValue()?(width*53/100):(width*3/100)), height*21/24, (mFieldExchanged.ReadBoolValue()?(width*60/100):(width*10/100)), height*23/24);
		mTeamAPenalty3NumberView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team A 3rd penalty player name
		namerect = new Rect((mFieldExchanged.ReadBoolValue()?(width*60/100):(width*10/100)), height*21/24, (mFieldExchanged.ReadBoolValue()?(width*85/100):(width*35/100)), height*23/24);
		mTeamAPenalty3NameView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team A 3rd penalty player time
		namerect = new Rect((mFieldExchanged.ReadBoolValue()?(width*85/100):(width*35/100)), height*21/24, (mFieldExchanged.ReadBoolValue()?(width*100/100):(width*50/100)), height*23/24);
		mTeamAPenalty3TimeView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		
		//Team B player/penalty info
		//Team B player number text
		namerect = new Rect((mFieldExchanged.ReadBoolValue()?(width*3/100):(width*53/100)), height*15/24, (mFieldExchanged.ReadBoolValue()?(width*10/100):(width*60/100)), height*17/24);
		mTeamBPlayerNumberTextView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team B player name text
		namerect = new Rect((mFieldExchanged.ReadBoolValue()?(width*10/100):(width*60/100)), height*15/24, (mFieldExchanged.ReadBoolValue()?(width*35/100):(width*85/100)), height*17/24);
		mTeamBPlayerNameTextView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team B penalty text
		namerect = new Rect((mFieldExchanged.ReadBoolValue()?(width*35/100):(width*85/100)), height*15/24, (mFieldExchanged.ReadBoolValue()?(width*50/100):(width*100/100)), height*17/24);
		mTeamBPenaltyTextView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team B 1st penalty player number
		namerect = new Rect((mFieldExchanged.ReadBoolValue()?(width*3/100):(width*53/100)), height*17/24, (mFieldExchanged.ReadBoolValue()?(width*10/100):(width*60/100)), height*19/24);
		mTeamBPenalty1NumberView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team B 1st penalty player name
		namerect = new Rect((mFieldExchanged.ReadBoolValue()?(width*10/100):(width*60/100)), height*17/24, (mFieldExchanged.ReadBoolValue()?(width*35/100):(width*85/100)), height*19/24);
		mTeamBPenalty1NameView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team B 1st penalty player time
		namerect = new Rect((mFieldExchanged.ReadBoolValue()?(width*35/100):(width*85/100)), height*17/24, (mFieldExchanged.ReadBoolValue()?(width*50/100):(width*100/100)), height*19/24);
		mTeamBPenalty1TimeView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team B 2nd penalty player number
		namerect = new Rect((mFieldExchanged.ReadBoolValue()?(width*3/100):(width*53/100)), height*19/24, (mFieldExchanged.ReadBoolValue()?(width*10/100):(width*60/100)), height*21/24);
		mTeamBPenalty2NumberView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team B 2nd penalty player name
		namerect = new Rect((mFieldExchanged.ReadBoolValue()?(width*10/100):(width*60/100)), height*19/24, (mFieldExchanged.ReadBoolValue()?(width*35/100):(width*85/100)), height*21/24);
		mTeamBPenalty2NameView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team B 2nd penalty player time
		namerect = new Rect((mFieldExchanged.ReadBoolValue()?(width*35/100):(width*85/100)), height*19/24, (mFieldExchanged.ReadBoolValue()?(width*50/100):(width*100/100)), height*21/24);
		mTeamBPenalty2TimeView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team B 3rd penalty player number
		namerect = new Rect((mFieldExchanged.ReadBoolValue()?(width*3/100):(width*53/100)), height*21/24, (mFieldExchanged.ReadBoolValue()?(width*10/100):(width*60/100)), height*23/24);
		mTeamBPenalty3NumberView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team B 3rd penalty player name
		namerect = new Rect((mFieldExchanged.ReadBoolValue()?(width*10/100):(width*60/100)), height*21/24, (mFieldExchanged.ReadBoolValue()?(width*35/100):(width*85/100)), height*23/24);
		mTeamBPenalty3NameView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		//Team B 3rd penalty player time
		namerect = new Rect((mFieldExchanged.ReadBoolValue()?(width*35/100):(width*85/100)), height*21/24, (mFieldExchanged.ReadBoolValue()?(width*50/100):(width*100/100)), height*23/24);
		mTeamBPenalty3TimeView.layout(namerect.left, namerect.top, namerect.right, namerect.bottom);
		
	}
	
	//For scoreboard to get values ----------------------------------------------------------------------
	
	@Override
	public String GetMatchName()
	{
		// Returns a fixed label, whatever mMatchName holds.
		return "Waterpolo";
	}
	
	@Override
	public int GetMatchID()
	{
		// The match ID read here tags every outgoing software command. Initialize(true) and
		// ProcessOpenScoreboardCommand write it.
		return mMatchID.ReadIntValue();
	}
	
	//Initialze the scoreboard
	@Override
	public void Initialize(boolean pClearMatch)
	{
		// With pClearMatch true, writes defaults into every MatchData and empties both player
		// lists, then refreshes the views. With false, it only pushes the stored values to the
		// views. In console mode it also sets the penalty timer manager's maximum individual timer
		// number to -1 and sets up the match timer and shot clock for the current period.
		if(pClearMatch == true) {
			mMatchID.WriteIntValue(0);
			mMatchName.WriteValue("Match Name");
			mTeamAName.WriteValue("Team A");
			mTeamBName.WriteValue("Team B");
			// A cleared match starts at period index 1, not 0. In console mode UpdateMatchTimer
			// reads entry 1 of the period list right after this, so that list needs at least two
			// entries.
			mPeriodIndex.WriteIntValue(1);
			mPeriod.WriteValue("");
			mTeamAScore.WriteIntValue(0);
			mTeamBScore.WriteIntValue(0);
			mTeamATimeout.WriteIntValue(0);
			mTeamBTimeout.WriteIntValue(0);
			mTeamAPlayerNumberList.WriteStringListValue(new ArrayList<String>());
			mTeamAPlayerInfoList.clear();
			mTeamBPlayerNumberList.WriteStringListValue(new ArrayList<String>());
			mTeamBPlayerInfoList.clear();
			mFieldExchanged.WriteBoolValue(false);
		}
		// These refreshes run in both branches, so an initialise without clearing shows whatever
		// the MatchData objects already hold.
		mMatchNameView.UpdateHintText(mMatchName.ReadValue());
		mTeamANameView.UpdateHintText(mTeamAName.ReadValue()); 
		mTeamBNameView.UpdateHintText(mTeamBName.ReadValue()); 
		mPeriodView.UpdateHintText(mPeriod.ReadValue());
		mTeamAScoreView.UpdateHintText(mTeamAScore.ReadValue()); 
		mTeamBScoreView.UpdateHintText(mTeamBScore.ReadValue());
		mTeamATimeoutView.UpdateHintText(mTeamATimeout.ReadValue()); 
		mTeamBTimeoutView.UpdateHintText(mTeamBTimeout.ReadValue());
		// UpdateMatchTimer indexes the period list with mPeriodIndex and does not check the range.
		// The stored index must therefore lie within the list when console mode reaches this
		// point.
		if(mIsConsoleMode == true) {
			PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
			penaltytimercontroller.AppendCommand_SetMaxIndividualTimerNumber(-1);
			mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
			UpdateMatchTimer(false);
		}
	}

	//For scoreboard menu ----------------------------------------------------------------------
	
	@Override
	public int GetMatchSettingsButtonID()
	{
		// The drawable resource used for the button that opens ShowMatchSettingsView.
		return R.drawable.btn_matchtimer_more_t_middle;
	}
	
	@Override
	public void ShowMatchSettingsView()
	{
		// Shows the settings dialog. Only the OK listener changes anything here, by rebuilding the
		// shot clock controller. Cancel leaves the view as it was.
		WaterpoloSettingsDialog.ShowSettingsDialog(getContext(), this, new WaterpoloSettingsDialog.OnClickOKListener() {
			@Override
			public void onClickOK()
			{
				//Close shotclock controller
				if(mShotClockController != null) {
					// The old controller is closed and dropped before a new one is built from the
					// newly saved shotclocktype and showtimeout settings. Two controllers are
					// therefore never open at the same time.
					mShotClockController.Close();
					mShotClockController = null;
				}
				
				//Reopen shotclock controller
				ShotClockType shotclocktype = WaterpoloShotClockController.GetShotClockType(Settings.Instance.GetData(WaterpoloScoreboardView.this, "shotclocktype", ""));
				boolean showtimeout = (Settings.Instance.GetData(WaterpoloScoreboardView.this, "showtimeout", "false").equals("true")? true : false);
				mShotClockController = new WaterpoloShotClockController(mConsoleController, shotclocktype, showtimeout);
				mShotClockController.Open();
			}
		}, new WaterpoloSettingsDialog.OnClickCancelListener(){
			@Override
			public void onClickCancel()
			{
			}								
		});		
	}
	
	//For scoreboard view management ----------------------------------------------------------------------
	
	//Create the bottom/left/right toolbar
	@Override
	public ViewGroup CreateBottomToolbar()
	{
		// The bottom toolbar is kept so ExchangeField can mirror it later. It is told the current
		// side when it is created.
		mBottomToolbar = new WaterpoloBottomToolbar(getContext(), this);
		mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
		return mBottomToolbar;
	}

	@Override
	public ViewGroup CreateLeftToolbar(){
		// Kept so that CloseScoreboard can close its popup and ProcessControlScoreboardCommand can
		// ask it to reload player info.
		mWaterpoloLeftToolbar = new WaterpoloLeftToolbar(getContext(), this);
		return mWaterpoloLeftToolbar;
	}
	
	@Override
	public ViewGroup CreateRightToolbar(){
		mWaterpoloRightToolbar = new WaterpoloRightToolbar(getContext(), this);
		return mWaterpoloRightToolbar;
	}
	
	//Close the scoreboard
	@Override
	public void CloseScoreboard()
	{
		// Shuts down in this order: toolbar popups, the settings dialog, the shot clock
		// controller, and last both console indicators turned off. mShotClockController is used
		// here without a null check, so it has to be open when this runs.
		if(mWaterpoloLeftToolbar != null) {
			mWaterpoloLeftToolbar.ClosePopupView();
		}
		if(mWaterpoloRightToolbar != null) {
			mWaterpoloRightToolbar.ClosePopupView();
		}
		
		WaterpoloSettingsDialog.Close();
		mShotClockController.Close();
		
		if(mConsoleController != null) {
			mConsoleController.UpdateMatchTimerIndicator(false);
			mConsoleController.UpdateShotClockIndicator(false);
		}
	}
	
	//For software command ----------------------------------------------------------------------

	@Override
	public void ProcessSetPropertiesCommand(Document pDocument)
	{
		// Property documents go straight to the settings object. Nothing on screen is refreshed,
		// and the shot clock controller keeps the settings it was opened with.
		mSettings.SetProperties(pDocument);
	}
	
	//For match open ----------------------------------------------------------------------

	@Override
	public void ProcessOpenScoreboardCommand(Document pDocument)
	{
		// Reads an open-scoreboard XML document in one of two layouts, chosen by the global
		// element's version attribute. An empty value selects the info/table layout, and any other
		// value selects the contest layout. Each branch writes the match ID, names and player
		// lists into MatchData and refreshes the name views. An early return on a missing global,
		// contest or team element keeps what was already written and also skips the console timer
		// update at the end.
		Element element = pDocument.getDocumentElement();
		NodeList nl = element.getElementsByTagName("global");
		if(nl.getLength() == 0) {
			return;
		}
		Element globalelement = (Element)nl.item(0);
		// getAttribute returns an empty string for a missing attribute, so a global element
		// without version takes the first branch.
		String version = globalelement.getAttribute("version");
		if(version.isEmpty() == true) {
			//Version 0
			int matchid = Integer.valueOf(globalelement.getAttribute("matchid"));
			mMatchID.WriteIntValue(matchid);
			
			//Match info
			nl = element.getElementsByTagName("info");
			// Only the three info names below are used, and other info entries are ignored. If the
			// same name appears twice, the later value overwrites the earlier one.
			for(int i=0; i<nl.getLength(); i++){
				Element infoelement = (Element)nl.item(i);
				if(infoelement.getAttribute("name").equals("Match:Name") == true) {
					mMatchName.WriteValue(infoelement.getAttribute("value"));
					mMatchNameView.UpdateHintText(mMatchName.ReadValue());
				}else if(infoelement.getAttribute("name").equals("TeamA:Name") == true) {
					mTeamAName.WriteValue(infoelement.getAttribute("value"));
					mTeamANameView.UpdateHintText(mTeamAName.ReadValue()); 
				}else if(infoelement.getAttribute("name").equals("TeamB:Name") == true) {
					mTeamBName.WriteValue(infoelement.getAttribute("value"));
					mTeamBNameView.UpdateHintText(mTeamBName.ReadValue()); 
				}
			}			
			
			//Player info
			nl = element.getElementsByTagName("table");
			// getElementsByTagName searches all descendants, so tables and items nested at any
			// depth are found. Only tables named TeamAPlayerTable or TeamBPlayerTable change
			// anything.
			for(int i=0; i<nl.getLength(); i++){
				Element tableelement = (Element)nl.item(i);
				if(tableelement.getAttribute("name").equals("TeamAPlayerTable") == true){
					//Team A with scoreboard
					List<String> playernumberlist = new ArrayList<String>();
					mTeamAPlayerInfoList.clear();
					NodeList itemnl = tableelement.getElementsByTagName("item");
					//Parse items in the table
					for(int j=0; j<itemnl.getLength(); j++){
						Element itemelement = (Element)itemnl.item(j);
						String playernumber = itemelement.getAttribute("number");
						playernumberlist.add(playernumber);
						
						// Each player's storage key ends with its number, so two items with the
						// same number build entries that use the same key string.
						WaterpoloPlayerInfo playerinfo = new WaterpoloPlayerInfo(getContext(), getClass().getName() + "_teama_player_" + playernumber);
						playerinfo.Number.WriteValue(itemelement.getAttribute("number"));
						playerinfo.Name.WriteValue(itemelement.getAttribute("name"));
						playerinfo.Info.WriteValue(itemelement.getAttribute("info"));
						mTeamAPlayerInfoList.add(playerinfo);
					}
					mTeamAPlayerNumberList.WriteStringListValue(playernumberlist);
				}else if(tableelement.getAttribute("name").equals("TeamBPlayerTable") == true) {
					//Team B with scoreboard
					List<String> playernumberlist = new ArrayList<String>();
					mTeamBPlayerInfoList.clear();
					NodeList itemnl = tableelement.getElementsByTagName("item");
					//Parse items in the table
					for(int j=0; j<itemnl.getLength(); j++){
						Element itemelement = (Element)itemnl.item(j);
						String playernumber = itemelement.getAttribute("number");
						playernumberlist.add(playernumber);
						
						WaterpoloPlayerInfo playerinfo = new WaterpoloPlayerInfo(getContext(), getClass().getName() + "_teamb_player_" + playernumber);
						playerinfo.Number.WriteValue(itemelement.getAttribute("number"));
						playerinfo.Name.WriteValue(itemelement.getAttribute("name"));
						playerinfo.Info.WriteValue(itemelement.getAttribute("info"));
						mTeamBPlayerInfoList.add(playerinfo);
					}
					mTeamBPlayerNumberList.WriteStringListValue(playernumberlist);
				}
			}
		}else{
			//Version 1
			mMatchName.WriteValue(element.getAttribute("matchname"));
			mMatchNameView.UpdateHintText(mMatchName.ReadValue());
			
			// Contests are searched under the first currentcontest element when there is one,
			// otherwise anywhere below the document element. The first contest found in document
			// order is the one used.
			nl = element.getElementsByTagName("currentcontest");
			Element currentcontestelement = null;
			if(nl.getLength() > 0) {
				currentcontestelement = (Element)nl.item(0);
			}else {
				currentcontestelement = element;
			}

			//Get the first contest in the match
			nl = currentcontestelement.getElementsByTagName("contest");
			if(nl.getLength() == 0) {
				return;
			}
			
			Element contestelement = (Element)nl.item(0);
			// contestid becomes the match ID. A missing or non-numeric value throws
			// NumberFormatException before any team data is written.
			int matchid = Integer.valueOf(contestelement.getAttribute("contestid"));
			mMatchID.WriteIntValue(matchid);
			
			//Get team A and team B list
			NodeList teamanl = contestelement.getElementsByTagName("teama");
			NodeList teambnl = contestelement.getElementsByTagName("teamb");
			// Both teams must be present. If either one is missing, neither team's name nor its
			// players change.
			if(teamanl.getLength() == 0 || teambnl.getLength() == 0) {
				return;
			}
			
			//Handle team A
			Element teamaelement = (Element)teamanl.item(0);
			mTeamAName.WriteValue(teamaelement.getAttribute("name"));
			mTeamANameView.UpdateHintText(mTeamAName.ReadValue()); 
			// Player elements are collected from anywhere below the team element, in document
			// order. That order becomes the team's list order.
			NodeList teamaplayernl = teamaelement.getElementsByTagName("player");
			List<String> teamaplayernumberlist = new ArrayList<String>();
			mTeamAPlayerInfoList.clear();
			for(int i=0; i<teamaplayernl.getLength(); i++){
				Element playerelement = (Element)teamaplayernl.item(i);
				String playernumber = playerelement.getAttribute("number");
				teamaplayernumberlist.add(playernumber);
				
				WaterpoloPlayerInfo playerinfo = new WaterpoloPlayerInfo(getContext(), getClass().getName() + "_teama_player_" + playernumber);
				playerinfo.Number.WriteValue(playerelement.getAttribute("number"));
				playerinfo.Name.WriteValue(playerelement.getAttribute("name"));
				playerinfo.Info.WriteValue(playerelement.getAttribute("info"));
				mTeamAPlayerInfoList.add(playerinfo);
			}
			mTeamAPlayerNumberList.WriteStringListValue(teamaplayernumberlist);
			
			//Handle team B
			Element teambelement = (Element)teambnl.item(0);
			mTeamBName.WriteValue(teambelement.getAttribute("name"));
			mTeamBNameView.UpdateHintText(mTeamBName.ReadValue()); 
			NodeList teambplayernl = teambelement.getElementsByTagName("player");
			List<String> teambplayernumberlist = new ArrayList<String>();
			mTeamBPlayerInfoList.clear();
			for(int i=0; i<teambplayernl.getLength(); i++){
				Element playerelement = (Element)teambplayernl.item(i);
				String playernumber = playerelement.getAttribute("number");
				teambplayernumberlist.add(playernumber);
				
				WaterpoloPlayerInfo playerinfo = new WaterpoloPlayerInfo(getContext(), getClass().getName() + "_teamb_player_" + playernumber);
				playerinfo.Number.WriteValue(playerelement.getAttribute("number"));
				playerinfo.Name.WriteValue(playerelement.getAttribute("name"));
				playerinfo.Info.WriteValue(playerelement.getAttribute("info"));
				mTeamBPlayerInfoList.add(playerinfo);
			}
			mTeamBPlayerNumberList.WriteStringListValue(teambplayernumberlist);
			
		}

		// Console mode sets the match timer and shot clock up again for the current period, but
		// only when parsing reaches this point.
		if(mIsConsoleMode == true) {
			UpdateMatchTimer(false);
		}
	}
		
	//For match control ----------------------------------------------------------------------

	@Override
	public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
	{
		// Applies SetValue commands from the screen named Scoreboard, or from DispScore when
		// Scoreboard is absent, and then rebuilds each player table that is present. Unknown names
		// and other command types are skipped. Outside console mode the period label is taken as
		// sent. In console mode only the period index is used, and it drives ChangePeriod.
		ScoreboardControllerScreen screen = pScoreboardController.FindScreen("Scoreboard");
		if(screen == null) {
			screen = pScoreboardController.FindScreen("DispScore");
		}
		if(screen != null) {
			for(int j=0; j<screen.GetCommandCount(); j++) {
				ScoreboardControllerCommand command = screen.GetCommand(j);
				if(command.GetCommandType() == ScoreboardControllerCommandType.SetValue) {
					if(command.GetName().equals("Match:Period") == true) {
						if(mIsConsoleMode == false) {
							mPeriod.WriteValue(command.GetValue());
							mPeriodView.UpdateHintText(mPeriod.ReadValue());
						}
					}else if(command.GetName().equals("Match:PeriodIndex") == true) {
						if(mIsConsoleMode == true) {
							if(mIsChangingPeriod == false) {
								// ChangePeriod runs only when the index differs from the stored
								// one and no ChangePeriod is in progress. The mIsChangingPeriod
								// check skips index commands handled while ChangePeriod is sending
								// SetPeriod. Integer.parseInt throws NumberFormatException on a
								// non-numeric value.
								if(mPeriodIndex.ReadIntValue() != Integer.parseInt(command.GetValue())) {
									ChangePeriod(Integer.parseInt(command.GetValue()), false);
								}
							}
						}
					} else if(command.GetName().equals("TeamA:Score") == true) {
						// Scores are stored as the raw text received. The timeout counts below are
						// parsed to int, so they must be numeric or Integer.parseInt throws.
						mTeamAScore.WriteValue(command.GetValue());
						mTeamAScoreView.UpdateHintText(mTeamAScore.ReadValue());
					} else if(command.GetName().equals("TeamB:Score") == true) {
						mTeamBScore.WriteValue(command.GetValue());
						mTeamBScoreView.UpdateHintText(mTeamBScore.ReadValue());
					} else if(command.GetName().equals("TeamA:Timeout") == true) {
						mTeamATimeout.WriteIntValue(Integer.parseInt(command.GetValue()));
						mTeamATimeoutView.UpdateHintText(mTeamATimeout.ReadValue());
					} else if(command.GetName().equals("TeamB:Timeout") == true) {
						mTeamBTimeout.WriteIntValue(Integer.parseInt(command.GetValue()));
						mTeamBTimeoutView.UpdateHintText(mTeamBTimeout.ReadValue());
					}
				}
			}
		}
		
		//Go through the table "TeamAPlayerTable" to get player info
		ScoreboardControllerTable table = pScoreboardController.FindTable("TeamAPlayerTable");
		if(table != null) {
			//Update team A player info
			List<String> playernumberlist = new ArrayList<String>();
			mTeamAPlayerInfoList.clear();
			for(int i=0; i<table.GetLineCount(); i++){
				ScoreboardControllerTableItem item = table.GetLine(i);
				String playernumber = item.GetValue("number");
				playernumberlist.add(playernumber);
				
				WaterpoloPlayerInfo playerinfo = new WaterpoloPlayerInfo(getContext(), getClass().getName() + "_teama_player_" + playernumber);
				playerinfo.Number.WriteValue(item.GetValue("number"));
				playerinfo.Name.WriteValue(item.GetValue("name"));
				playerinfo.Info.WriteValue(item.GetValue("info"));
				mTeamAPlayerInfoList.add(playerinfo);
			}
			mTeamAPlayerNumberList.WriteStringListValue(playernumberlist);
			
			//Update left toolbar info
			if(mWaterpoloLeftToolbar != null) {
				mWaterpoloLeftToolbar.UpdatePlayerInfo();
			}
		}
		
		//Go through the table "TeamBPlayerTable" to get player info
		table = pScoreboardController.FindTable("TeamBPlayerTable");
		if(table != null) {
			//Update team B player info
			List<String> playernumberlist = new ArrayList<String>();
			mTeamBPlayerInfoList.clear();
			for(int i=0; i<table.GetLineCount(); i++){
				ScoreboardControllerTableItem item = table.GetLine(i);
				String playernumber = item.GetValue("number");
				playernumberlist.add(playernumber);
				
				WaterpoloPlayerInfo playerinfo = new WaterpoloPlayerInfo(getContext(), getClass().getName() + "_teamb_player_" + playernumber);
				playerinfo.Number.WriteValue(item.GetValue("number"));
				playerinfo.Name.WriteValue(item.GetValue("name"));
				playerinfo.Info.WriteValue(item.GetValue("info"));
				mTeamBPlayerInfoList.add(playerinfo);
			}
			mTeamBPlayerNumberList.WriteStringListValue(playernumberlist);
			
			//Update right toolbar info
			if(mWaterpoloRightToolbar != null) {
				mWaterpoloRightToolbar.UpdatePlayerInfo();
			}
		}				
	}
	
	//For match timer/subtimer/penalty timer ----------------------------------------------------------------------
	
	@Override
	public void RefreshMatchTimerStatus(MatchTimerMode pTimerMode, MatchTimerStatus pStatus) 
	{
		//Update main timer's appearance
		if(pStatus == MatchTimerStatus.Ready) {
			// Keeps the shot clock, timeout timer, penalty timers, indicator lights and buzzers in
			// step with each match timer status change. pTimerMode tells the match timer apart
			// from the intermission timer. For Ready, only the match timer turns the indicator
			// off, while the shot clock controller is prepared for either mode.
			if(pTimerMode == MatchTimerMode.MatchTimer) {
				if(mConsoleController != null) {
					mConsoleController.UpdateMatchTimerIndicator(false);
				}
			}
			//Prepare the shot clock for the "Ready" match timer
			mShotClockController.PrepareMatchTimer();
		}else if(pStatus == MatchTimerStatus.Began){
			// Beginning one timer makes it the only one marked as started. Beginning the
			// intermission clears mIsMatchTimerStarted, and beginning the match timer clears
			// mIsIntermissionTimerStarted.
			mIsMatchTimerStarted = (pTimerMode == MatchTimerMode.MatchTimer);
			mIsMatchTimerPaused = false;
			mIsIntermissionTimerStarted = (pTimerMode == MatchTimerMode.IntermissionTimer);
			mIsIntermissionTimerPaused = false;
			mMatchTimerView.SetActiveColor("#ffffff");
			
			//Stop the current timeout timer
			SubTimerController subtimercontroller = new SubTimerController();
			subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
			//Start the shot clock
			if(pTimerMode == MatchTimerMode.MatchTimer && mIsShotClockSwitchOn) {
				subtimercontroller.AppendCommand_ResumeTimer("Match:ShotClock");
			}
			mSubTimerManager.ProcessCommand(subtimercontroller);

			//Resume all player's penalty timers
			if(pTimerMode == MatchTimerMode.MatchTimer) {
				// Penalty timers follow only the match timer. Status changes of the intermission
				// timer leave them alone.
				PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
				penaltytimercontroller.AppendCommand_ResumeTimer();
				mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
			}
			
			//Update indicator lights
			if(pTimerMode == MatchTimerMode.MatchTimer) {
				if(mConsoleController != null) {
					mConsoleController.UpdateMatchTimerIndicator(true);
				}
			}
			
			//Buzzer for match timer starting
			if(mSettings.GetBuzzerOnPeriodStart() == true) {
				// This buzzer branch is also reached when the intermission timer begins, because
				// the setting check above does not look at the mode. The console plays the sound
				// when one is attached, and the local buzzer always plays.
				if(mConsoleController != null) {
					mConsoleController.PlaySound(SoundType.SoundType1, 3);
				}
				Sound.Instance.PlaySound(R.raw.buzzer);
			}
			
			//Notify shotclock controller
			mShotClockController.StartMatchTimer();
		}else if(pStatus == MatchTimerStatus.Paused){
			// Each paused flag is set from the mode, so pausing one timer also clears the other
			// timer's paused flag.
			mIsMatchTimerPaused = (pTimerMode == MatchTimerMode.MatchTimer);
			mIsIntermissionTimerPaused = (pTimerMode == MatchTimerMode.IntermissionTimer);
			
			//Pause the shot clock
			SubTimerController subtimercontroller = new SubTimerController();
			subtimercontroller.AppendCommand_PauseTimer("Match:ShotClock");
			mSubTimerManager.ProcessCommand(subtimercontroller);
			
			//Pause all player's penalty timers
			if(pTimerMode == MatchTimerMode.MatchTimer) {
				PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
				penaltytimercontroller.AppendCommand_PauseTimer();
				mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
			}

			//Update main timer's appearance
			mMatchTimerView.SetActiveColor("#FFff00");
			
			//Update indicator lights
			if(pTimerMode == MatchTimerMode.MatchTimer) {
				if(mConsoleController != null) {
					mConsoleController.UpdateMatchTimerIndicator(false);
				}
			}
			
			//Notify shotclock controller
			mShotClockController.PauseMatchTimer();
		}else if(pStatus == MatchTimerStatus.Resumed){
			mIsMatchTimerPaused = false;
			mIsIntermissionTimerPaused = false;
			mMatchTimerView.SetActiveColor("#ffffff");
			
			//Stop the current timeout timer
			SubTimerController subtimercontroller = new SubTimerController();
			subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");			
			//Resume the shot clock
			if(mIsShotClockSwitchOn) {
				subtimercontroller.AppendCommand_ResumeTimer("Match:ShotClock");
			}
			mSubTimerManager.ProcessCommand(subtimercontroller);

			//Resume all player's penalty timers
			if(pTimerMode == MatchTimerMode.MatchTimer) {
				PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
				penaltytimercontroller.AppendCommand_ResumeTimer();
				mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
			}
			
			//Update indicator lights
			if(pTimerMode == MatchTimerMode.MatchTimer) {
				if(mConsoleController != null) {
					mConsoleController.UpdateMatchTimerIndicator(true);
				}
			}
			
			//Notify shotclock controller
			mShotClockController.ResumeMatchTimer();
		}else if(pStatus == MatchTimerStatus.Finished){
			// Finished clears all four flags and closes the shot clock outright instead of pausing
			// it. The shot clock controller is then notified only inside the buzzer branch below.
			mIsMatchTimerStarted = false;
			mIsMatchTimerPaused = false;
			mIsIntermissionTimerStarted = false;
			mIsIntermissionTimerPaused = false;

			//Close the shot clock
			ShotClockClose_Console();
			//Update main timer's appearance
			mMatchTimerView.SetActiveColor("#ffffff");
			
			//Stop the current timeout timer
			SubTimerController subtimercontroller = new SubTimerController();
			subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
			mSubTimerManager.ProcessCommand(subtimercontroller);
			
			//Pause all player's penalty timers
			if(pTimerMode == MatchTimerMode.MatchTimer) {
				// On Finished, penalty timers are only paused and keep their remaining time. The
				// Canceled branch below also clears them.
				PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
				penaltytimercontroller.AppendCommand_PauseTimer();
				mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
			}
			
			//Update indicator lights
			if(pTimerMode == MatchTimerMode.MatchTimer) {
				if(mConsoleController != null) {
					mConsoleController.UpdateMatchTimerIndicator(false);
				}
			}
			//Buzzer for match timer finished(end)
			if(mSettings.GetBuzzerOnPeriodFinish() == true) {
				//Notify shotclock controller
				mShotClockController.BuzzerForMatchTimerFinished();
				
				// The shot clock controller hears of the finish only when the period-finish buzzer
				// setting is on. With the setting off, neither sound nor that notification
				// happens.
				if(mConsoleController != null) {
					mConsoleController.PlaySound(SoundType.SoundType1, 3);
				}
				Sound.Instance.PlaySound(R.raw.buzzer);
			}
		}else if(pStatus == MatchTimerStatus.FinishedAndReady){
			// FinishedAndReady moves on to the next period only in console mode.
			// AutoLocateNextPeriod also requires its own setting.
			if(mIsConsoleMode == true) {
				AutoLocateNextPeriod();
			}
		}else if(pStatus == MatchTimerStatus.Canceled){
			// Canceled clears the same flags as Finished but does not close the shot clock, and
			// plays no buzzer.
			mIsMatchTimerStarted = false;
			mIsMatchTimerPaused = false;
			mIsIntermissionTimerStarted = false;
			mIsIntermissionTimerPaused = false;

			//Update main timer's appearance
			mMatchTimerView.SetActiveColor("#ffffff");

			//Stop the current timeout timer
			SubTimerController subtimercontroller = new SubTimerController();
			subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
			mSubTimerManager.ProcessCommand(subtimercontroller);
			
			//Pause all player's penalty timers
			if(pTimerMode == MatchTimerMode.MatchTimer) {
				PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
				penaltytimercontroller.AppendCommand_PauseTimer();
				// The clear comes after the pause in the same batch, so every penalty timer is
				// stopped and then discarded.
				penaltytimercontroller.AppendCommand_ClearTimer();
				mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
			}

			//Update indicator lights
			if(pTimerMode == MatchTimerMode.MatchTimer) {
				if(mConsoleController != null) {
					mConsoleController.UpdateMatchTimerIndicator(false);
				}
			}
		}		
	}

	/**
	 * Called with each time update from the match or intermission timer. It shows or clears the
	 * time, caches it for CanUseShotClock, drives the one-shot break buzzer, and forwards the time
	 * to the shot clock controller on every call.
	 */
	@Override
	public void RefreshMatchTimerTime(MatchTimerMode pTimerMode, MatchTimerStatus pStatus, long pTime, MatchTimerCountDirection pCountDirection) 
	{
		//Update main timer's time
		if(pStatus != MatchTimerStatus.None) {
			// Status None means no timer is set up, so the display is cleared instead of showing
			// pTime.
			mMatchTimerView.UpdateMatchTime(pTime);
		}else {
			mMatchTimerView.ClearMatchTime();
		}
		
		// Cached for every mode. During a break, CanUseShotClock therefore compares against the
		// intermission time.
		mMatchTimerTime = (int)pTime;
		
		if(pStatus == MatchTimerStatus.Ready) {
		}else if(pStatus == MatchTimerStatus.Began){
			//Arm the buzzer for 30 seconds before the break timer finishes
			if(pTimerMode == MatchTimerMode.IntermissionTimer) {
				// Arming stores the starting time. A Began time of 0 leaves the buzzer unarmed, so
				// no warning fires for that break.
				mBreakFinishBuzzerTime = pTime;
			}
		}else if(pStatus == MatchTimerStatus.Paused){
		}else if(pStatus == MatchTimerStatus.Resumed){
		}else if(pStatus == MatchTimerStatus.Finished){
		}else if(pStatus == MatchTimerStatus.FinishedAndReady){
		}else if(pStatus == MatchTimerStatus.Canceled){
		}else if(pStatus == MatchTimerStatus.Timing){
			if(pTimerMode == MatchTimerMode.IntermissionTimer) {
				// Uses integer division: 309/10 is 30 and fires, while 310/10 is 31 and does not.
				// Zeroing the armed value before the buzzer makes it fire once per Began even
				// though Timing updates keep arriving.
				if(pTime/10 <= 30 && mBreakFinishBuzzerTime != 0) {
					mBreakFinishBuzzerTime = 0;
					//Buzzer for 30 seconds before break timer finished(end)
					if(mSettings.GetBuzzerOn30sBeforeBreakFinish() == true) {
						if(mConsoleController != null) {
							mConsoleController.PlaySound(SoundType.SoundType1, 3);
						}
						Sound.Instance.PlaySound(R.raw.buzzer);
					}
				}
			}
		}

		//Notify shotclock controller about the refreshing of match timer
		mShotClockController.UpdateMatchTimerTime(pTime);
	}
	
	/**
	 * Handles status changes of the two sub-timers by name. Match:ShotClock drives the console
	 * shot clock indicator and the expiry buzzer. Match:TimeoutTimer drives mIsTimeout and the
	 * timeout start and finish buzzers. Any other name is ignored.
	 */
	@Override
	public void RefreshSubTimerStatus(String pTimerName, SubTimerStatus pStatus) 
	{
		if(pStatus == SubTimerStatus.None) {
			if(pTimerName.equals("Match:ShotClock") == true) {
				if(mConsoleController != null) {
					mConsoleController.UpdateShotClockIndicator(false);
				}
			}else if(pTimerName.equals("Match:TimeoutTimer") == true) {
				// Both None and Finished clear mIsTimeout, so the next team timeout key starts a
				// new timeout instead of stopping one.
				mIsTimeout = false;
			}
		}else if(pStatus == SubTimerStatus.Ready){
			if(pTimerName.equals("Match:ShotClock") == true) {
				if(mConsoleController != null) {
					mConsoleController.UpdateShotClockIndicator(false);
				}
			}
		}else if(pStatus == SubTimerStatus.Began){
			if(pTimerName.equals("Match:ShotClock") == true) {
				if(mConsoleController != null) {
					mConsoleController.UpdateShotClockIndicator(true);
				}
			}else if(pTimerName.equals("Match:TimeoutTimer") == true) {
				// mIsTimeout is set before the buzzer check, so it becomes true whether or not the
				// start buzzer is enabled.
				mIsTimeout = true;
				//Buzzer for timeout started
				if(mSettings.GetBuzzerOnTimeoutStart() == true) {
					//Notify shotclock controller
					mShotClockController.BuzzerForTimeoutStarted();
					
					if(mConsoleController != null) {
						mConsoleController.PlaySound(SoundType.SoundType1, 3);
					}
					Sound.Instance.PlaySound(R.raw.buzzer);
				}
			}
		}else if(pStatus == SubTimerStatus.Paused){
			if(pTimerName.equals("Match:ShotClock") == true) {
				if(mConsoleController != null) {
					//Update indicate lights
					mConsoleController.UpdateShotClockIndicator(false);
				}
			}
		}else if(pStatus == SubTimerStatus.Resumed){
			if(pTimerName.equals("Match:ShotClock") == true) {
				if(mConsoleController != null) {
					mConsoleController.UpdateShotClockIndicator(true);
				}
			}
		}else if(pStatus == SubTimerStatus.Finished){
			// Shot clock expiry plays console SoundType2, while every other buzzer in this class
			// uses SoundType1.
			if(pTimerName.equals("Match:ShotClock") == true) {
				if(mConsoleController != null) {
					//Update indicate lights
					mConsoleController.UpdateShotClockIndicator(false);
				}
				//Buzzer for shot clock timeout
				if(mSettings.GetBuzzerOnShotClockTimeout() == true) {
					//Notify shotclock controller
					mShotClockController.BuzzerForShotClockFinished();
					
					if(mConsoleController != null) {
						mConsoleController.PlaySound(SoundType.SoundType2, 3);
					}
					Sound.Instance.PlaySound(R.raw.buzzer);
				}
			}else if(pTimerName.equals("Match:TimeoutTimer") == true) {
				mIsTimeout = false;
				//Buzzer for timeout finished(end)
				if(mSettings.GetBuzzerOnTimeoutFinish() == true) {
					//Notify shotclock controller
					mShotClockController.BuzzerForTimeoutFinished();
					
					if(mConsoleController != null) {
						mConsoleController.PlaySound(SoundType.SoundType1, 3);
					}
					Sound.Instance.PlaySound(R.raw.buzzer);
				}
			}
		}
	}
	
	/**
	 * Handles time updates of both sub-timers. It caches the shot clock time, keeps the started,
	 * paused and finished flags, tells the shot clock controller when each timer starts or stops,
	 * fires the timeout warning once, and then refreshes the view that belongs to the named timer.
	 */
	@Override
	public void RefreshSubTimerTime(String pTimerName, SubTimerStatus pStatus, long pTime, SubTimerCountDirection pCountDirection) 
	{
		if(pTimerName.equals("Match:ShotClock") == true) {
			// Cached before the status branches, so the next plus or minus key picks its step size
			// from the latest value.
			mShotClockTime = (int)pTime;
		}
		
		if(pStatus == SubTimerStatus.None) {
			if(pTimerName.equals("Match:ShotClock") == true) {
				mIsShotClockStarted = false;
				mIsShotClockPaused = false;
				mIsShotClockFinished = false;
				mShotClockController.StopShotClock();
			}else if(pTimerName.equals("Match:TimeoutTimer") == true) {
				mShotClockController.StopTimeoutTimer();
			}
		}else if(pStatus == SubTimerStatus.Ready){
			if(pTimerName.equals("Match:ShotClock") == true) {
				mIsShotClockStarted = false;
				mIsShotClockPaused = false;
				mIsShotClockFinished = false;
				// Ready and Began both call StartShotClock, but Ready leaves mIsShotClockStarted
				// false. A start from Ready therefore goes down ShotClockStart_Console's resume
				// path, because finished is false.
				mShotClockController.StartShotClock();
			}else if(pTimerName.equals("Match:TimeoutTimer") == true) {
				mShotClockController.StartTimeoutTimer();
			}
		}else if(pStatus == SubTimerStatus.Began){
			if(pTimerName.equals("Match:ShotClock") == true) {
				mIsShotClockStarted = true;
				mIsShotClockPaused = false;
				mIsShotClockFinished = false;
				mShotClockController.StartShotClock();
			}else if(pTimerName.equals("Match:TimeoutTimer") == true) {
				// Arms the timeout warning with the starting time. A starting time of 0 leaves it
				// unarmed.
				mTimeoutBuzzerTime = pTime;
			}
		}else if(pStatus == SubTimerStatus.Paused){
			if(pTimerName.equals("Match:ShotClock") == true) {
				mIsShotClockStarted = true;
				mIsShotClockPaused = true;
				mIsShotClockFinished = false;
			}
		}else if(pStatus == SubTimerStatus.Resumed){
			if(pTimerName.equals("Match:ShotClock") == true) {
				mIsShotClockStarted = true;
				mIsShotClockPaused = false;
				mIsShotClockFinished = false;
			}
		}else if(pStatus == SubTimerStatus.Finished){
			if(pTimerName.equals("Match:ShotClock") == true) {
				mIsShotClockFinished = true;
			}
		}else if(pStatus == SubTimerStatus.Timing){
			if(pTimerName.equals("Match:TimeoutTimer") == true) {
				// The same one-shot pattern as the break buzzer: 159/10 is 15 and fires, while
				// 160/10 is 16 and does not.
				if(pTime/10 <= 15 && mTimeoutBuzzerTime != 0) {
					mTimeoutBuzzerTime = 0;
					//Buzzer for 15 seconds before timeout finished(end)
					if(mSettings.GetBuzzerOn15sBeforeTimeoutFinish() == true) {
						//Notify shot clock controller
						mShotClockController.BuzzerFor15SBeforeTimeoutFinish();
						
						if(mConsoleController != null) {
							mConsoleController.PlaySound(SoundType.SoundType1, 3);
						}
						Sound.Instance.PlaySound(R.raw.buzzer);
					}
				}
			}
		}
		
		if(pTimerName.equals("Match:ShotClock") == true) {
			mShotClockController.UpdateShotClockTime(pTime);
			if(pStatus == SubTimerStatus.None) {
				// While the timer's status is None, its view is given -1L in place of a time.
				// Every other status passes the real time.
				mShotClockView.UpdateShotClock(-1L);
			}else {
				mShotClockView.UpdateShotClock(pTime);
			}
		}else if(pTimerName.equals("Match:TimeoutTimer") == true) {
			mShotClockController.UpdateTimeoutTime(pTime);
			if(pStatus == SubTimerStatus.None) {
				mTimeoutTimerView.UpdateShotClock(-1L);
			}else {
				mTimeoutTimerView.UpdateShotClock(pTime);
			}
		}
	}

	/**
	 * Rebuilds one team's penalty info list from the timer list, looking up each penalised
	 * player's name by number in that team's player list. It then rewrites that team's three
	 * penalty rows. Entries past the third stay in the list but are not shown, and rows without an
	 * entry are set to empty text.
	 */
	@Override
	public void RefreshPenaltyTimerStatus(boolean pIsTeamA, List<PenaltyTimerInfo> pTimerList)
	{
		List<WaterpoloPlayerInfo> playerinfolist;
		List<WaterpoloPlayerPenaltyInfo> penaltyinfolist;
		
		//Find the right player infolist and penalty info list
		if(pIsTeamA == true) {
			playerinfolist = mTeamAPlayerInfoList;
			penaltyinfolist = mTeamAPlayerPenaltyInfoList;
		}else {
			playerinfolist = mTeamBPlayerInfoList;
			penaltyinfolist = mTeamBPlayerPenaltyInfoList;
		}
		// Cleared in place because the cancel-penalty helper and the popup hold this same list
		// object.
		penaltyinfolist.clear();
		
		//Update player penalty info
		for(int i=0; i<pTimerList.size(); i++) {
			PenaltyTimerInfo timer = pTimerList.get(i);
			
			//Update player penalty info
			WaterpoloPlayerPenaltyInfo penaltyinfo = new WaterpoloPlayerPenaltyInfo();
			penaltyinfo.SetNumber(timer.GetPlayerNumber());
			//Find the name
			for(int j=0; j<playerinfolist.size(); j++) {
				WaterpoloPlayerInfo playerinfo = playerinfolist.get(j);
				if(timer.GetPlayerNumber().equals(playerinfo.Number.ReadValue()) == true) {
					penaltyinfo.SetName(playerinfo.Name.ReadValue());
					break;
				}
			}
			penaltyinfo.SetPenaltyTime(timer.GetPenaltyTimeText());
			penaltyinfolist.add(penaltyinfo);
		}

		// Only the rows of the reported team change. The other team's rows keep their last text
		// until a status refresh for that team arrives.
		if(pIsTeamA == true){
			//Update penalty info for team A
			if(mTeamAPlayerPenaltyInfoList.size() > 0) {
				WaterpoloPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(0);
				mTeamAPenalty1NumberView.UpdateHintText(penaltyinfo.GetNumber());
				mTeamAPenalty1NameView.UpdateHintText(penaltyinfo.GetName());
				mTeamAPenalty1TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
			}else {
				mTeamAPenalty1NumberView.UpdateHintText("");
				mTeamAPenalty1NameView.UpdateHintText("");
				mTeamAPenalty1TimeView.UpdateHintText("");				
			}
			if(mTeamAPlayerPenaltyInfoList.size() > 1) {
				WaterpoloPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(1);
				mTeamAPenalty2NumberView.UpdateHintText(penaltyinfo.GetNumber());
				mTeamAPenalty2NameView.UpdateHintText(penaltyinfo.GetName());
				mTeamAPenalty2TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
			}else {
				mTeamAPenalty2NumberView.UpdateHintText("");
				mTeamAPenalty2NameView.UpdateHintText("");
				mTeamAPenalty2TimeView.UpdateHintText("");				
			}
			if(mTeamAPlayerPenaltyInfoList.size() > 2) {
				WaterpoloPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(2);
				mTeamAPenalty3NumberView.UpdateHintText(penaltyinfo.GetNumber());
				mTeamAPenalty3NameView.UpdateHintText(penaltyinfo.GetName());
				mTeamAPenalty3TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
			}else {
				mTeamAPenalty3NumberView.UpdateHintText("");
				mTeamAPenalty3NameView.UpdateHintText("");
				mTeamAPenalty3TimeView.UpdateHintText("");				
			}
		}else {
			//Update penalty info for team B
			if(mTeamBPlayerPenaltyInfoList.size() > 0) {
				WaterpoloPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(0);
				mTeamBPenalty1NumberView.UpdateHintText(penaltyinfo.GetNumber());
				mTeamBPenalty1NameView.UpdateHintText(penaltyinfo.GetName());
				mTeamBPenalty1TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());				
			}else {
				mTeamBPenalty1NumberView.UpdateHintText("");
				mTeamBPenalty1NameView.UpdateHintText("");
				mTeamBPenalty1TimeView.UpdateHintText("");				
			}
			if(mTeamBPlayerPenaltyInfoList.size() > 1) {
				WaterpoloPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(1);
				mTeamBPenalty2NumberView.UpdateHintText(penaltyinfo.GetNumber());
				mTeamBPenalty2NameView.UpdateHintText(penaltyinfo.GetName());
				mTeamBPenalty2TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
			}else {
				mTeamBPenalty2NumberView.UpdateHintText("");
				mTeamBPenalty2NameView.UpdateHintText("");
				mTeamBPenalty2TimeView.UpdateHintText("");				
			}
			if(mTeamBPlayerPenaltyInfoList.size() > 2) {
				WaterpoloPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(2);
				mTeamBPenalty3NumberView.UpdateHintText(penaltyinfo.GetNumber());
				mTeamBPenalty3NameView.UpdateHintText(penaltyinfo.GetName());
				mTeamBPenalty3TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
			}else {
				mTeamBPenalty3NumberView.UpdateHintText("");
				mTeamBPenalty3NameView.UpdateHintText("");
				mTeamBPenalty3TimeView.UpdateHintText("");				
			}
		}
	}

	/**
	 * Updates only the time text of one team's penalty entries, pairing timers with entries by
	 * position. It relies on the order set by the last RefreshPenaltyTimerStatus. Rows are never
	 * blanked here: unused rows keep whatever the last status refresh left.
	 */
	@Override
	public void RefreshPenaltyTimerTime(boolean pIsTeamA, List<PenaltyTimerInfo> pTimerList)
	{
		List<WaterpoloPlayerPenaltyInfo> penaltyinfolist;
		
		//Find the right penalty info list
		if(pIsTeamA == true) {
			penaltyinfolist = mTeamAPlayerPenaltyInfoList;
		}else {
			penaltyinfolist = mTeamBPlayerPenaltyInfoList;
		}
		
		//Update player penalty info
		for(int i=0; i<pTimerList.size(); i++) {
			PenaltyTimerInfo timer = pTimerList.get(i);
			// Extra timers beyond the entry list are ignored, and when the timer list is shorter,
			// later entries keep their old times. For example, 3 entries and 2 timers update
			// entries 0 and 1 only.
			if(i >= penaltyinfolist.size()) {
				break;
			}
			
			WaterpoloPlayerPenaltyInfo penaltyinfo = penaltyinfolist.get(i);
			penaltyinfo.SetPenaltyTime(timer.GetPenaltyTimeText());
		}

		if(pIsTeamA == true){
			//Update penalty info for team A
			if(mTeamAPlayerPenaltyInfoList.size() > 0) {
				WaterpoloPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(0);
				mTeamAPenalty1TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
			}
			if(mTeamAPlayerPenaltyInfoList.size() > 1) {
				WaterpoloPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(1);
				mTeamAPenalty2TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
			}
			if(mTeamAPlayerPenaltyInfoList.size() > 2) {
				WaterpoloPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(2);
				mTeamAPenalty3TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
			}
		}else {
			//Update penalty info for team B
			if(mTeamBPlayerPenaltyInfoList.size() > 0) {
				WaterpoloPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(0);
				mTeamBPenalty1TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());				
			}
			if(mTeamBPlayerPenaltyInfoList.size() > 1) {
				WaterpoloPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(1);
				mTeamBPenalty2TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
			}
			if(mTeamBPlayerPenaltyInfoList.size() > 2) {
				WaterpoloPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(2);
				mTeamBPenalty3TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
			}
		}
	}
	
	//For console management ----------------------------------------------------------------------
	
	@Override
	public void ProcessConsoleKeyPressed(Key pKey, int pFunctionKey)
	{
		//Exchange the field before processing the key
		Key converteddkey = GetKeyWithFieldChanged(pKey, mFieldExchanged.ReadBoolValue());
		
		//Group the key of HomeFoul and GuestFoul into HomePenalty and GuestPenalty
		if(converteddkey == Key.HomeFoul) {
			// The grouping acts on the dispatch key only. The input state helper still gets the
			// key as received: the penalty helper steps through the foul types on the foul key.
			converteddkey = Key.HomePenalty;
		}else if(converteddkey == Key.GuestFoul) {
			converteddkey = Key.GuestPenalty;
		}

		//Dispatch the key to the console input state helper first if there is one
		if(mConsoleInputStateHelper != null && mConsoleInputStateHelper.ProcessKey(pKey,  pFunctionKey) == true) {
			// The active helper gets the key exactly as received, before the field-exchange
			// mapping. If it returns true the key is consumed. Otherwise the mapped key falls
			// through to the dispatch below.
			return;
		}

		// Dispatches the mapped key. For most keys, FUNCTION_KEY_UNDO selects the undo form of the
		// same action. The score keys send 1, 2 or 3 points, or cancel that many under UNDO.
		if(converteddkey == Key.HomeScore1) {
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				TeamACancelScore(1);
			}else {
				TeamAGotScore(1);
			}
		}else if(converteddkey == Key.HomeScore2) {
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				TeamACancelScore(2);
			}else {
				TeamAGotScore(2);
			}
		}else if(converteddkey == Key.HomeScore3) {
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				TeamACancelScore(3);
			}else {
				TeamAGotScore(3);
			}
		}else if(converteddkey == Key.HomePenalty) {
			// Any open helper and popup are closed before a new penalty helper is created. UNDO
			// opens the cancel helper over the team's current penalty entries and shows those
			// entries in a popup. Any other function key gives the penalty helper the team's
			// player list.
			FinishConsoleInputStateHelper();
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				mConsoleInputStateHelper = new WaterpoloPlayerCancelPenaltyStateHelper(getContext(), this, true, mTeamAPlayerPenaltyInfoList);
				mPlayerPenaltyInfoPopupView = new WaterpoloPlayerPenaltyInfoPopupView(getContext(), mTeamAPlayerPenaltyInfoList);
				mPlayerPenaltyInfoPopupView.ShowPopupWindow(this);
			}else {
				mConsoleInputStateHelper = new WaterpoloPlayerPenaltyStateHelper(getContext(), this, true, mTeamAPlayerInfoList);
			}
		}else if(converteddkey == Key.HomeSubstitution) {
			FinishConsoleInputStateHelper();
			// FUNCTION_KEY_PLAYER selects batch substitution, and any other function key selects
			// single substitution.
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER) {
				mConsoleInputStateHelper = new WaterpoloBatchSubstitutionStateHelper(getContext(), this, true, mTeamAPlayerInfoList);
			}else {
				mConsoleInputStateHelper = new WaterpoloSubstitutionStateHelper(getContext(), this, true, mTeamAPlayerInfoList);
			}
		}else if(converteddkey == Key.HomeTimeout) {
			// UNDO sends a timeout cancel. Otherwise mIsTimeout decides between starting a local
			// timeout and stopping the running one.
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				TeamACancelTimeout();
			}else {
				if(mIsTimeout == false) {
					TeamATimeoutStart_Console();
				}else {
					TeamATimeoutStop_Console();
				}
			}
		}else if(converteddkey == Key.GuestScore1) {
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				TeamBCancelScore(1);
			}else {
				TeamBGotScore(1);
			}
		}else if(converteddkey == Key.GuestScore2) {
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				TeamBCancelScore(2);
			}else {
				TeamBGotScore(2);
			}
		}else if(converteddkey == Key.GuestScore3) {
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				TeamBCancelScore(3);
			}else {
				TeamBGotScore(3);
			}
		}else if(converteddkey == Key.GuestPenalty) {
			FinishConsoleInputStateHelper();
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				mConsoleInputStateHelper = new WaterpoloPlayerCancelPenaltyStateHelper(getContext(), this, false, mTeamBPlayerPenaltyInfoList);
				mPlayerPenaltyInfoPopupView = new WaterpoloPlayerPenaltyInfoPopupView(getContext(), mTeamBPlayerPenaltyInfoList);
				mPlayerPenaltyInfoPopupView.ShowPopupWindow(this);
			}else {
				mConsoleInputStateHelper = new WaterpoloPlayerPenaltyStateHelper(getContext(), this, false, mTeamBPlayerInfoList);
			}
		}else if(converteddkey == Key.GuestSubstitution) {
			FinishConsoleInputStateHelper();
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER) {
				mConsoleInputStateHelper = new WaterpoloBatchSubstitutionStateHelper(getContext(), this, false, mTeamBPlayerInfoList);
			}else {
				mConsoleInputStateHelper = new WaterpoloSubstitutionStateHelper(getContext(), this, false, mTeamBPlayerInfoList);
			}
		}else if(converteddkey == Key.GuestTimeout) {
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				TeamBCancelTimeout();
			}else {
				if(mIsTimeout == false) {
					TeamBTimeoutStart_Console();
				}else {
					TeamBTimeoutStop_Console();
				}
			}
		}else if(converteddkey == Key.MatchPreviousPeriod) {
			// While the match timer has started, the period keys open the modify-period helper
			// instead of changing the period: true means previous and false means next.
			// mIsMatchTimerStarted stays true while paused, so a paused match timer also takes
			// this path.
			if(mIsMatchTimerStarted == true) {
				FinishConsoleInputStateHelper();
				mConsoleInputStateHelper = new WaterpoloModifyPeriodStateHelper(getContext(), this, true);
				return;
			}
			// When the match timer has not started, the index steps back directly, stopping at 0.
			PreviousPeriod_Console();
		}else if(converteddkey == Key.MatchNextPeriod) {
			// On the next-period key, UNDO steps back instead of forward, with the same
			// started-timer rule.
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				if(mIsMatchTimerStarted == true) {
					FinishConsoleInputStateHelper();
					mConsoleInputStateHelper = new WaterpoloModifyPeriodStateHelper(getContext(), this, true);
					return;
				}
				PreviousPeriod_Console();
			}else {
				if(mIsMatchTimerStarted == true) {
					FinishConsoleInputStateHelper();
					mConsoleInputStateHelper = new WaterpoloModifyPeriodStateHelper(getContext(), this, false);
					return;
				}
				NextPeriod_Console();
			}
		}else if(converteddkey == Key.MatchExchageField) {
			ExchangeField();
		}else if(converteddkey == Key.MatchBuzzer) {
			MatchBuzzer();
		}else if(converteddkey == Key.ShowScoreScreen) {
			ShowScoreScreen();
		}else if(converteddkey == Key.ShowPlayerScreen) {
			ShowPlayerScreen();
		}else if(converteddkey == Key.MatchTimerStart) {
			// Moves off an intermission entry before the resume, so the start key always acts on a
			// match period entry when the current entry is a break.
			AutoLocateMatchPeriod();
			MatchTimerResume_Console(MatchTimerMode.MatchTimer);
		}else if(converteddkey == Key.MatchTimerPause) {
			// The pause key toggles on the cached paused flag. The flag changes only when the
			// timer manager reports back.
			if(mIsMatchTimerPaused == false) {
				MatchTimerPause_Console(MatchTimerMode.MatchTimer);
			}else {
				MatchTimerResume_Console(MatchTimerMode.MatchTimer);
			}
		}else if(converteddkey == Key.MatchTimerPlus) {
			// UNDO gives a step of 1 and the plain key a step of 10, passed to AdjustTimer as
			// given.
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, 1);
			}else {
				MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, 10);
			}
		}else if(converteddkey == Key.MatchTimerMinus) {
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, -1);
			}else {
				MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, -10);
			}
		}else if(converteddkey == Key.MatchTimerModify) {
			// The time can be modified only while the match timer is not running. A started,
			// unpaused timer shows an error instead.
			if(mIsMatchTimerStarted == true && mIsMatchTimerPaused == false) {
				MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_need_pause), MessageType.Error);
			}else {
				FinishConsoleInputStateHelper();
				mConsoleInputStateHelper = new WaterpoloModifyMatchTimeStateHelper(getContext(), this);
			}
		}else if(converteddkey == Key.MatchTimerClose) {
			// Function key value 3 sends this key to the shot clock controller's Test and skips
			// the close handling.
			if(pFunctionKey == 3) {
				mShotClockController.Test();
				return;
			}
			if(mIsMatchTimerStarted == true) {
				FinishConsoleInputStateHelper();
				mConsoleInputStateHelper = new WaterpoloCloseMatchTimerStateHelper(getContext(), this);
			}else {
				MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_not_started), MessageType.Error);
			}
		}else if(converteddkey == Key.BreakTimerStart) {
			// The break keys act on the intermission timer. Unlike the match start key, they do
			// not call AutoLocateMatchPeriod first.
			MatchTimerResume_Console(MatchTimerMode.IntermissionTimer);
		}else if(converteddkey == Key.BreakTimerPause) {
			if(mIsIntermissionTimerPaused == false) {
				MatchTimerPause_Console(MatchTimerMode.IntermissionTimer);
			}else {
				MatchTimerResume_Console(MatchTimerMode.IntermissionTimer);
			}
		}else if(converteddkey == Key.BreakTimerStop) {
			MatchTimerStop_Console(MatchTimerMode.IntermissionTimer);
		}else if(converteddkey == Key.ShotClockStart) {
			ShotClockStart_Console();
		}else if(converteddkey == Key.ShotClockPause) {
			ShotClockPauseResume_Console();
		}else if(converteddkey == Key.ShotClockPlus) {
			// The step size follows the cached shot clock time: 120 steps by 10 and 45 steps by 1.
			ShotClockAdjust_Console((mShotClockTime>=50?10:1));
		}else if(converteddkey == Key.ShotClockMinus) {
			ShotClockAdjust_Console((mShotClockTime>=50?-10:-1));
		}else if(converteddkey == Key.ShotClockReset24s) {
			// Whatever the key names say, the two reset values come from ShotClockTime1 and
			// ShotClockTime2 in the settings.
			ShotClockReset_Console(mSettings.GetShotClockTime1());
		}else if(converteddkey == Key.ShotClockReset14s) {
			ShotClockReset_Console(mSettings.GetShotClockTime2());
		}
	}
	
	/**
	 * Closes and forgets the active helper and the penalty popup, each only when present, so
	 * calling it with neither open does nothing.
	 */
	@Override
	public void FinishConsoleInputStateHelper()
	{
		if(mConsoleInputStateHelper != null) {
			mConsoleInputStateHelper.Close();
			mConsoleInputStateHelper = null;
		}
		if(mPlayerPenaltyInfoPopupView != null) {
			mPlayerPenaltyInfoPopupView.ClosePopupWindow();
			mPlayerPenaltyInfoPopupView = null;
		}
	}

	/**
	 * Handles the first handheld key set by device id. Id 1 only starts or pauses the match timer,
	 * id 2 controls the shot clock, and other ids are ignored. Each id 2 event carries the switch
	 * position, and a change in it starts, resumes or pauses the shot clock before the key itself
	 * is handled.
	 */
	@Override
	public void ProcessConsoleHandheldKeyPressed(int pHandheldId, HandheldKey pHandheldKey, boolean pSwitchOn) 
	{
		if(pHandheldId == 1) {
			if(pHandheldKey == HandheldKey.MatchTimerStart) {
				AutoLocateMatchPeriod();
				MatchTimerResume_Console(MatchTimerMode.MatchTimer);
			}else if(pHandheldKey == HandheldKey.MatchTimerPause) {
				MatchTimerPause_Console(MatchTimerMode.MatchTimer);
			}
		}else if(pHandheldId == 2) {
			// A switch change that arrives with a reset or close key is only recorded. The reset
			// branches below then decide, using the new switch value, whether the clock restarts.
			if(mIsShotClockSwitchOn != pSwitchOn) {
				//Reset and close keys only record the switch status
				if(pHandheldKey != HandheldKey.ShotClockReset24 
						&& pHandheldKey != HandheldKey.ShotClockReset14 
						&& pHandheldKey != HandheldKey.ShotClockClose) {
					//Process the switch status change(on/off)
					if(pSwitchOn == true) {
						// A started, unfinished clock is resumed. Otherwise ShotClockStart_Console
						// resets a finished clock or resumes one that is ready.
						if(mIsShotClockStarted == true && mIsShotClockFinished == false) {
							ShotClockResume_Console();
						}else {
							ShotClockStart_Console();
						}
					}else {
						ShotClockPause_Console();
					}
				}
				// Stored after the action, so the reset branches below see the new switch
				// position.
				mIsShotClockSwitchOn = pSwitchOn;
			}

			if(pHandheldKey == HandheldKey.ShotClockAdjustPlus) {
				ShotClockAdjust_Console((mShotClockTime>=50?10:1));
			}else if(pHandheldKey == HandheldKey.ShotClockAdjustMinus) {
				ShotClockAdjust_Console((mShotClockTime>=50?-10:-1));
			}else if(pHandheldKey == HandheldKey.ShotClockReset24_KeyDown) {
				// On key-down the shot clock is hidden and paused. On release it is reset, shown
				// again, and started again only while the switch is on.
				mShotClockController.HideShotClock();
				ShotClockPause_Console();
			}else if(pHandheldKey == HandheldKey.ShotClockReset24) {
				ShotClockReset_Console(mSettings.GetShotClockTime1());
				mShotClockController.ShowShotClock();
				if(mIsShotClockSwitchOn == true) {
					ShotClockStart_Console();
				}
			}else if(pHandheldKey == HandheldKey.ShotClockReset14_KeyDown) {
				mShotClockController.HideShotClock();
				ShotClockPause_Console();
			}else if(pHandheldKey == HandheldKey.ShotClockReset14) {
				ShotClockReset_Console(mSettings.GetShotClockTime2());
				mShotClockController.ShowShotClock();
				if(mIsShotClockSwitchOn == true) {
					ShotClockStart_Console();
				}
			}else if(pHandheldKey == HandheldKey.ShotClockClose) {
				ShotClockClose_Console();
			}
		}
	}
	
	/**
	 * Handles the second handheld key set, where run and stop are separate keys instead of a
	 * switch, so those keys set mIsShotClockSwitchOn themselves. Id 1 controls the match timer and
	 * the buzzer, id 2 the shot clock.
	 */
	@Override
	public void ProcessConsoleHandheldKeyPressedV2(int pHandheldId, HandheldKeyV2 pHandheldKey) 
	{
		if(pHandheldId == 1) {
			if(pHandheldKey == HandheldKeyV2.MatchTimerRun) {
				AutoLocateMatchPeriod();
				MatchTimerResume_Console(MatchTimerMode.MatchTimer);
			}else if(pHandheldKey == HandheldKeyV2.MatchTimerStop) {
				MatchTimerPause_Console(MatchTimerMode.MatchTimer);
			}else if(pHandheldKey == HandheldKeyV2.MatchTimerAdjustPlus) {
				// Match timer steps from this handheld are always 10 in either direction. There is
				// no 1-step form.
				MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, 10);
			}else if(pHandheldKey == HandheldKeyV2.MatchTimerAdjustMinus) {
				MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, -10);
			}else if(pHandheldKey == HandheldKeyV2.MatchTimerBuzzer) {
				MatchBuzzer();
			}
		}else if(pHandheldId == 2) {
			if(pHandheldKey == HandheldKeyV2.ShotClockRun) {
				if(mIsShotClockStarted == true && mIsShotClockFinished == false) {
					ShotClockResume_Console();
				}else {
					ShotClockStart_Console();
				}
				mIsShotClockSwitchOn = true;
			}else if(pHandheldKey == HandheldKeyV2.ShotClockStop) {
				ShotClockPause_Console();
				mIsShotClockSwitchOn = false;
			}else if(pHandheldKey == HandheldKeyV2.ShotClockReset1) {
				ShotClockReset_Console(mSettings.GetShotClockTime1());
				if(mIsShotClockSwitchOn == true) {
					ShotClockStart_Console();
				}
				// Clearing the flag means a key-up that follows finds no pending press and only
				// shows the clock again.
				mIsShotClockResetButtonDown = false;
			}else if(pHandheldKey == HandheldKeyV2.ShotClockReset2) {
				ShotClockReset_Console(mSettings.GetShotClockTime2());
				if(mIsShotClockSwitchOn == true) {
					ShotClockStart_Console();
				}
				mIsShotClockResetButtonDown = false;
			}else if(pHandheldKey == HandheldKeyV2.ShotClockAdjustPlus) {
				// Written as <50 here, but it picks the same step as the >=50 form used elsewhere:
				// 49 gives 1 and 50 gives 10.
				ShotClockAdjust_Console((mShotClockTime<50?1:10));
			}else if(pHandheldKey == HandheldKeyV2.ShotClockAdjustMinus) {
				ShotClockAdjust_Console((mShotClockTime<50?-1:-10));
			}else if(pHandheldKey == HandheldKeyV2.ShotClockClose) {
				ShotClockClose_Console();
			}else if(pHandheldKey == HandheldKeyV2.ShotClockReset_KeyDown) {
				mShotClockController.HideShotClock();
				ShotClockPause_Console();
				// Records a pending press. The matching key-up resets the clock to ShotClockTime1
				// only while this flag is still set.
				mIsShotClockResetButtonDown = true;
			}else if(pHandheldKey == HandheldKeyV2.ShotClockReset_KeyUp) {
				mShotClockController.ShowShotClock();
				// Trace: key-down hides and pauses the clock and sets the flag. Key-up then resets
				// to ShotClockTime1, restarts the clock if the switch is on, and clears the flag.
				// A key-up with no key-down before it only shows the clock.
				if(mIsShotClockResetButtonDown == true) {
					ShotClockReset_Console(mSettings.GetShotClockTime1());
					if(mIsShotClockSwitchOn == true) {
						ShotClockStart_Console();									
					}
					mIsShotClockResetButtonDown = false;
				}
			}
		}
	}

	/**
	 * Switching the console match timer on locates a match period and then resumes the timer.
	 * Switching it off pauses the timer, the same as the handheld run and stop keys.
	 */
	@Override
	public void ProcessConsoleMatchTimerSwitched(boolean pOn) 
	{
		if(pOn == true) {
			AutoLocateMatchPeriod();
			MatchTimerResume_Console(MatchTimerMode.MatchTimer);
		}else {
			MatchTimerPause_Console(MatchTimerMode.MatchTimer);
		}
	}

	//For player management ----------------------------------------------------------------------
	
	public List<WaterpoloPlayerInfo> GetTeamAPlayerInfoList()
	{
		// Returns the live list, not a copy. Its contents change whenever a player table is
		// reloaded.
		return mTeamAPlayerInfoList;
	}

	public List<WaterpoloPlayerInfo> GetTeamBPlayerInfoList()
	{
		return mTeamBPlayerInfoList;
	}
	
	/**
	 * Returns the live penalty list that RefreshPenaltyTimerStatus clears and refills.
	 */
	public List<WaterpoloPlayerPenaltyInfo> GetTeamAPlayerPenaltyInfoList()
	{
		return mTeamAPlayerPenaltyInfoList;
	}
	
	public List<WaterpoloPlayerPenaltyInfo> GetTeamBPlayerPenaltyInfoList()
	{
		return mTeamBPlayerPenaltyInfoList;
	}
	
	//For mouse events ----------------------------------------------------------------------
	
	private View.OnClickListener mTeamAScoreViewClick = new View.OnClickListener() {
        // Tapping team A's score sends one point through the same path the console score key uses.
        @Override
        public void onClick(View v) {
        	TeamAGotScore(1);
        }
    };

	/**
	 * The same one-point tap action for team B.
	 */
	private View.OnClickListener mTeamBScoreViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	TeamBGotScore(1);
        }
    };	
	
	//For monster commands ----------------------------------------------------------------------
	
	public void TeamAGotScore(int pScore)
	{
		//Send command
		Sound.Instance.PlayClickSound();
		// Nothing local changes here. mTeamAScore and its view are written only by Initialize and
		// by TeamA:Score control values.
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAGotScore", Integer.toString(pScore));
		operator.SendCommand();
	}
	
	public void TeamACancelScore(int pScore)
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		// The count is sent as text, so 2 becomes "2".
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelScore", Integer.toString(pScore));
		operator.SendCommand();
	}
	
	public void TeamATimeout()
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		// Sends a timeout request without starting any local timer. The console path uses
		// TeamATimeoutStart_Console instead.
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamATimeout");
		operator.SendCommand();
	}

	public void TeamACancelTimeout()
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		// Sends the cancel only. The local timeout count changes when a TeamA:Timeout value
		// arrives.
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelTimeout");
		operator.SendCommand();
	}
	
	/**
	 * Console timeout start. It pauses a started match timer, starts the timeout countdown when
	 * the configured timeout time is nonzero, and sends TeamAIncTimeout in every case.
	 */
	private void TeamATimeoutStart_Console()
	{
		MatchTimerController matchtimercontroller = new MatchTimerController();
		SubTimerController subtimercontroller = new SubTimerController();
		
		//Pause the main timer
		if(mIsMatchTimerStarted == true) {
			// The pause goes through the match timer manager. When that manager reports the pause,
			// the Paused branch of RefreshMatchTimerStatus handles the shot clock and the penalty
			// timers.
			matchtimercontroller.AppendCommand_PauseTimer(MatchTimerMode.MatchTimer);
			mMatchTimerManager.ProcessCommand(matchtimercontroller);
		}
		//Start the timeout timer
		if(TextToTime(mSettings.GetTimeoutTime()) != 0) {
			// Order matters within the batch: auto-close duration 5, then reset to the configured
			// time, then begin. A timeout time that TextToTime turns into 0 skips all three and
			// leaves the timeout timer as it was.
			subtimercontroller.AppendCommand_SetAutoCloseDuration("Match:TimeoutTimer", 5);
			subtimercontroller.AppendCommand_ResetTimerCountDown("Match:TimeoutTimer", mSettings.GetTimeoutTime());
			subtimercontroller.AppendCommand_BeginTimer("Match:TimeoutTimer");
			mSubTimerManager.ProcessCommand(subtimercontroller);
		}
		
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		// The increment is sent even when no countdown was started.
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAIncTimeout");
		operator.SendCommand();
	}
	
	public void TeamATimeoutStop_Console()
	{
		SubTimerController subtimercontroller = new SubTimerController();
		// Closing the timeout timer does not resume the match timer. A separate start is needed
		// for that.
		subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
		mSubTimerManager.ProcessCommand(subtimercontroller);
	}
	
	public void TeamAPlayerExclusionFoul(String pNumber)
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		// Every player foul uses one command name and puts the foul type last: Exclusion,
		// PenaltyFoul, DefenceExclusion or Brutality.
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerFoul", pNumber, "Exclusion");
		operator.SendCommand();
	}
	
	public void TeamAPlayerPenaltyFoul(String pNumber)
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerFoul", pNumber, "PenaltyFoul");
		operator.SendCommand();
	}

	public void TeamAPlayerDefenceExclusionFoul(String pNumber)
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerFoul", pNumber, "DefenceExclusion");
		operator.SendCommand();
	}

	public void TeamAPlayerBrutalityFoul(String pNumber)
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerFoul", pNumber, "Brutality");
		operator.SendCommand();
	}

	public void TeamAPlayerCancelExclusion(String pNumber)
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		// Identifies the penalty by player number only. The penalty rows change when the penalty
		// timer manager next reports status.
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerRemovePenalty", pNumber);
		operator.SendCommand();
	}
	
	public void TeamASubstitution(String pOffCourtNumber, String pOnCourtNumber)
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		// The off-court number comes first, then the on-court number.
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamASubstitution", pOffCourtNumber, pOnCourtNumber);
		operator.SendCommand();
	}
	
	public void TeamABatchSubstitution(String pBatchNumber)
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		// The batch value is sent as given, without checks.
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamABatchSubstitution", pBatchNumber);
		operator.SendCommand();
	}

	public void TeamBGotScore(int pScore)
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		// The team B methods mirror team A's, with TeamB in each command name.
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBGotScore", Integer.toString(pScore));
		operator.SendCommand();
	}

	public void TeamBCancelScore(int pScore)
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelScore", Integer.toString(pScore));
		operator.SendCommand();
	}
	
	public void TeamBTimeout()
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBTimeout");
		operator.SendCommand();
	}

	public void TeamBCancelTimeout()
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelTimeout");
		operator.SendCommand();
	}
	
	/**
	 * Works like the team A console timeout but sends TeamBIncTimeout. Both teams share the single
	 * Match:TimeoutTimer, so starting here resets the shared countdown.
	 */
	private void TeamBTimeoutStart_Console()
	{
		MatchTimerController matchtimercontroller = new MatchTimerController();
		SubTimerController subtimercontroller = new SubTimerController();
		
		//Pause the main timer
		if(mIsMatchTimerStarted == true) {
			matchtimercontroller.AppendCommand_PauseTimer(MatchTimerMode.MatchTimer);
			mMatchTimerManager.ProcessCommand(matchtimercontroller);
		}
		//Start the timeout timer
		if(TextToTime(mSettings.GetTimeoutTime()) != 0) {
			subtimercontroller.AppendCommand_SetAutoCloseDuration("Match:TimeoutTimer", 5);
			subtimercontroller.AppendCommand_ResetTimerCountDown("Match:TimeoutTimer", mSettings.GetTimeoutTime());
			subtimercontroller.AppendCommand_BeginTimer("Match:TimeoutTimer");
			mSubTimerManager.ProcessCommand(subtimercontroller);
		}
		
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBIncTimeout");
		operator.SendCommand();
	}

	public void TeamBTimeoutStop_Console()
	{
		SubTimerController subtimercontroller = new SubTimerController();
		subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
		mSubTimerManager.ProcessCommand(subtimercontroller);
	}

	public void TeamBPlayerExclusionFoul(String pNumber)
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerFoul", pNumber, "Exclusion");
		operator.SendCommand();
	}

	public void TeamBPlayerPenaltyFoul(String pNumber)
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerFoul", pNumber, "PenaltyFoul");
		operator.SendCommand();
	}

	public void TeamBPlayerDefenceExclusionFoul(String pNumber)
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerFoul", pNumber, "DefenceExclusion");
		operator.SendCommand();
	}

	public void TeamBPlayerBrutalityFoul(String pNumber)
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerFoul", pNumber, "Brutality");
		operator.SendCommand();
	}

	public void TeamBPlayerCancelExclusion(String pNumber)
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerRemovePenalty", pNumber);
		operator.SendCommand();
	}
	
	public void TeamBSubstitution(String pOffCourtNumber, String pOnCourtNumber)
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBSubstitution", pOffCourtNumber, pOnCourtNumber);
		operator.SendCommand();
	}
	
	public void TeamBBatchSubstitution(String pBatchNumber)
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBBatchSubstitution", pBatchNumber);
		operator.SendCommand();
	}

	public void PreviousPeriod()
	{
		//Send command
		Sound.Instance.PlayClickSound();
		// A software-side period request. Unlike PreviousPeriod_Console, it leaves mPeriodIndex
		// and the local timers untouched.
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PreviousPeriod");
		operator.SendCommand();
	}

	public void NextPeriod()
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "NextPeriod");
		operator.SendCommand();
	}
	
	public void ExchangeField()
	{
		// Flips the stored side flag and requests a layout, so onLayout mirrors the views. The
		// bottom toolbar, if one was created, is told the new side. Nothing is sent to the
		// communicate controllers.
		Sound.Instance.PlayClickSound();
		//Update scoreboard directly
		mFieldExchanged.WriteBoolValue(!mFieldExchanged.ReadBoolValue());
		requestLayout();
		if(mBottomToolbar != null) {
			mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
		}
	}
	
	public void MatchBuzzer()
	{
		//Notify shotclock controller
		mShotClockController.ManualBuzzer();
		
		// The buzzer ignores the buzzer settings. It sounds on the console when one is present,
		// always sounds locally, and is also sent as MatchBuzzer.
		if(mConsoleController != null) {
			mConsoleController.PlaySound(SoundType.SoundType1, 3);
		}
		Sound.Instance.PlaySound(R.raw.buzzer);
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchBuzzer");
		operator.SendCommand();	
	}
	
	public void ShowScoreScreen()
	{
		//Send command
		Sound.Instance.PlayClickSound();
		// Screen switch requests carry nothing besides the match ID.
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowScoreScreen");
		operator.SendCommand();
		
	}

	public void ShowPlayerScreen()
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowPlayerScreen");
		operator.SendCommand();
		
	}

	public void MatchTimerStart()
	{
		//Send command
		Sound.Instance.PlayClickSound();
		// These timer requests are only sent outward. The *_Console methods below drive the local
		// timer managers directly.
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStart");
		operator.SendCommand();
		
	}
	
	public void MatchTimerPauseResume()
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerPauseResume");
		operator.SendCommand();
		
	}
	
	public void MatchTimerStop()
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStop");
		operator.SendCommand();
		
	}
	
	public void BreakTimerStart()
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerStart");
		operator.SendCommand();
		
	}
	
	public void BreakTimerPauseResume()
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerPauseResume");
		operator.SendCommand();
		
	}
	
	public void BreakTimerStop()
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerStop");
		operator.SendCommand();
		
	}
	
	public void ShotClockStart()
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShotClockStart");
		operator.SendCommand();
		
	}
	
	public void ShotClockStop()
	{
		//Send command
		Sound.Instance.PlayClickSound();
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShotClockStop");
		operator.SendCommand();
		
	}

	//For local console commands----------------------------------------------------------------------
	
	public void PreviousPeriod_Console()
	{
		// Steps the index back by one, stopping at 0, then calls ChangePeriod, which sends
		// SetPeriod and resets the timers without starting a break. From index 0 it stays at 0,
		// but ChangePeriod still runs and sends period 0 again.
		int index = mPeriodIndex.ReadIntValue();
		index--;
		if(index < 0) {
			index = 0;
		}
		ChangePeriod(index, false);
	}

	public void NextPeriod_Console()
	{
		// There is no upper limit here. Past the last entry ChangePeriod returns without doing
		// anything: with 9 entries, index 8 becomes 9 and is rejected.
		int index = mPeriodIndex.ReadIntValue();
		index++;
		ChangePeriod(index, false);
	}

	public void MatchTimerStart_Console(MatchTimerMode pMode)
	{
		// Queues a single Begin for the given mode, while the console keys use resume to start.
		MatchTimerController matchtimercontroller = new MatchTimerController();
		matchtimercontroller.AppendCommand_BeginTimer(pMode);
		mMatchTimerManager.ProcessCommand(matchtimercontroller);
	}
	
	public void MatchTimerPause_Console(MatchTimerMode pMode)
	{
		MatchTimerController matchtimercontroller = new MatchTimerController();
		matchtimercontroller.AppendCommand_PauseTimer(pMode);
		mMatchTimerManager.ProcessCommand(matchtimercontroller);
	}

	public void MatchTimerResume_Console(MatchTimerMode pMode)
	{
		MatchTimerController matchtimercontroller = new MatchTimerController();
		matchtimercontroller.AppendCommand_ResumeTimer(pMode);
		mMatchTimerManager.ProcessCommand(matchtimercontroller);
	}

	public void MatchTimerAdjust_Console(MatchTimerMode pMode, int pAdjustTime)
	{
		MatchTimerController matchtimercontroller = new MatchTimerController();
		// The adjust value is passed as given. The console keys use plus or minus 1 and plus or
		// minus 10.
		matchtimercontroller.AppendCommand_AdjustTimer(pMode, pAdjustTime);
		mMatchTimerManager.ProcessCommand(matchtimercontroller);
	}

	public void MatchTimerModify_Console(MatchTimerMode pMode, String pTime)
	{
		MatchTimerController matchtimercontroller = new MatchTimerController();
		// pTime is the text form that ModifyCurrentTime accepts. It is passed on without parsing.
		matchtimercontroller.AppendCommand_ModifyCurrentTime(pMode, pTime);
		mMatchTimerManager.ProcessCommand(matchtimercontroller);
	}
	
	public void MatchTimerStop_Console(MatchTimerMode pMode)
	{
		MatchTimerController matchtimercontroller = new MatchTimerController();
		// The break stop key uses this for the intermission timer.
		matchtimercontroller.AppendCommand_StopTimer(pMode);
		mMatchTimerManager.ProcessCommand(matchtimercontroller);
	}
	
	//The shot clock is only usable when the match timer has at least as much time left
	private boolean CanUseShotClock(int pCountTime)
	{
		// Example: a cached time of 250 gives 25, so a count of 30 is refused and a count of 20
		// allowed. Equal values pass, so 300 with 30 allows it.
		if(mMatchTimerTime/10 >= pCountTime) {
			return true;
		}else {
			return false;
		}		
	}
	
	private void ShotClockStart_Console()
	{
		//Cannot start the shot clock without starting the match timer
		if((mIsMatchTimerStarted == false) || (mIsMatchTimerStarted == true && mIsMatchTimerPaused == true)) {
			// The clock may start only while the match timer or the intermission timer is started
			// and not paused. The outer test is true when the match timer is not running, and this
			// inner test then returns unless the intermission timer is running.
			if((mIsIntermissionTimerStarted == false) || (mIsIntermissionTimerStarted == true && mIsIntermissionTimerPaused == true)) {
				return;
			}
		}
		
		// A finished shot clock is reset to ShotClockTime1 and begun if the time left allows it,
		// and closed otherwise. Any other state is resumed as it stands.
		SubTimerController subtimercontroller = new SubTimerController();
		if(mIsShotClockFinished == true) {
			//Finished, reset the shot clock
			if(CanUseShotClock(mSettings.GetShotClockTime1()) == false) {
				subtimercontroller.AppendCommand_CloseTimer("Match:ShotClock");					
			}else {
				subtimercontroller.AppendCommand_ResetTimerCountDown("Match:ShotClock", mSettings.GetShotClockTime1());
				subtimercontroller.AppendCommand_BeginTimer("Match:ShotClock");
			}
		}else {
			//Others, resume the shot clock
			subtimercontroller.AppendCommand_ResumeTimer("Match:ShotClock");
		}
		mSubTimerManager.ProcessCommand(subtimercontroller);
	}
	
	private void ShotClockPause_Console()
	{
		// An already paused clock needs nothing. The flag is the copy cached in
		// RefreshSubTimerTime.
		if(mIsShotClockPaused == true) {
			return;
		}
		
		SubTimerController subtimercontroller = new SubTimerController();
		subtimercontroller.AppendCommand_PauseTimer("Match:ShotClock");
		mSubTimerManager.ProcessCommand(subtimercontroller);
	}
	
	private void ShotClockResume_Console()
	{
		//Cannot resume the shot clock without starting the match timer
		if((mIsMatchTimerStarted == false) || (mIsMatchTimerStarted == true && mIsMatchTimerPaused == true)) {
			// The same running-timer guard as ShotClockStart_Console. After it, only a paused
			// clock is resumed.
			if((mIsIntermissionTimerStarted == false) || (mIsIntermissionTimerStarted == true && mIsIntermissionTimerPaused == true)) {
				return;
			}
		}
		
		//When the shot clock is not paused, do not resume it
		if(mIsShotClockPaused == false) {
			return;
		}
		
		SubTimerController subtimercontroller = new SubTimerController();
		subtimercontroller.AppendCommand_ResumeTimer("Match:ShotClock");
		mSubTimerManager.ProcessCommand(subtimercontroller);
	}
	
	private void ShotClockPauseResume_Console()
	{
		// Toggles on the cached paused flag, sending either a pause or a guarded resume.
		if(mIsShotClockPaused == false) {
			ShotClockPause_Console();
		}else {
			ShotClockResume_Console();
		}
	}
	
	private void ShotClockAdjust_Console(int pAdjustTime)
	{
		//Cannot adjust the shot clock when it is not paused
		if(mIsShotClockStarted == true && mIsShotClockPaused == false) {
			// Only a clock that has not started, or is paused, can be adjusted. A clock that
			// expired while running keeps paused false and is refused.
			return;
		}
		
		SubTimerController subtimercontroller = new SubTimerController();
		subtimercontroller.AppendCommand_AdjustTimer("Match:ShotClock", pAdjustTime);
		mSubTimerManager.ProcessCommand(subtimercontroller);
	}
	
	private void ShotClockReset_Console(int pCountTime)
	{
		SubTimerController subtimercontroller = new SubTimerController();
		// Resets the count without beginning it, and callers start it separately. When the time
		// left is below the count, the shot clock is closed instead.
		if(CanUseShotClock(pCountTime) == false) {
			subtimercontroller.AppendCommand_CloseTimer("Match:ShotClock");					
		}else {
			subtimercontroller.AppendCommand_ResetTimerCountDown("Match:ShotClock", pCountTime);
		}
		mSubTimerManager.ProcessCommand(subtimercontroller);
	}
	
	private void ShotClockClose_Console()
	{
		SubTimerController subtimercontroller = new SubTimerController();
		subtimercontroller.AppendCommand_CloseTimer("Match:ShotClock");
		mSubTimerManager.ProcessCommand(subtimercontroller);
	}

	//Skip an intermission period when the match timer is started
	private void AutoLocateMatchPeriod()
	{
		// Out-of-range indexes are left alone. If the current entry is an intermission, the index
		// moves one step forward: index 2 as a break goes to 3, and ChangePeriod sets up that
		// entry without starting a break.
		if(mPeriodIndex.ReadIntValue() < 0 || mPeriodIndex.ReadIntValue() >= mSettings.GetPeriodInfoList().size()) {
			return;
		}
		WaterpoloPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue());
		
		if(periodinfo.GetMode() == MatchTimerMode.IntermissionTimer) {
			int index = mPeriodIndex.ReadIntValue();
			index++;
			ChangePeriod(index, false);
		}
	}
	
	private void AutoLocateNextPeriod()
	{
		// Moves to the next period after a finish, when the setting allows it. The chosen entry is
		// set up with pAutoStartBreakTimer true, so an intermission entry starts counting at once.
		if(mSettings.GetAutoLocateNextPeriod() == false) {
			return;
		}
		
		// Nothing moves at a stored index of 7 or at the last entry. Example with 9 entries: at
		// index 1, entry 2 is an intermission whose time TextToTime turns into 0, so the index
		// becomes 3 and that period is set up.
		if(mPeriodIndex.ReadIntValue() == 7 || mPeriodIndex.ReadIntValue() >= mSettings.GetPeriodInfoList().size()-1) {
			return;
		}
		int index = mPeriodIndex.ReadIntValue();
	
		//Change to the next period
		index++;		
		// periodinfo is read at the next index. When that entry is an intermission, its time
		// decides whether index moves one further step.
		WaterpoloPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(index);
		//Update index if the intermission time is zero
		if(periodinfo.GetMode() == MatchTimerMode.IntermissionTimer)
		{
			if(TextToTime(periodinfo.GetTime()) == 0) {
				// If the skip lands one past the last entry, ChangePeriod's range check drops the
				// change and the period stays where it was.
				index++;
			}
		}
		ChangePeriod(index, true);
	}
	
	private void ChangePeriod(int pPeriod, boolean pAutoStartBreakTimer)
	{
		// Rejects indexes outside the period list. The index is written before SetPeriod is sent,
		// so a control command carrying the same index compares equal and is skipped.
		// mIsChangingPeriod covers index commands handled during the send itself.
		if(pPeriod < 0 || pPeriod > (mSettings.GetPeriodInfoList().size()-1)) {
			return;
		}
		mPeriodIndex.WriteIntValue(pPeriod);
		Sound.Instance.PlayClickSound();
		//Send command to the monster
		mIsChangingPeriod = true;
		CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "SetPeriod", Integer.toString(pPeriod));
		operator.SendCommand();
		mIsChangingPeriod = false;
		
		//Update the match timer
		UpdateMatchTimer(pAutoStartBreakTimer);
	}
	
	private void UpdateMatchTimer(boolean pAutoStartBreakTimer)
	{
		// Applies the current period entry. It shows the entry's name, force-stops the timer and
		// resets a countdown of the entry's time in the entry's mode, and, when asked, resumes it
		// if the entry is an intermission. All of these go in one match timer batch, in that
		// order.
		MatchTimerController matchtimercontroller = new MatchTimerController();
		WaterpoloPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue());
		String name = periodinfo.GetName();
		MatchTimerMode mode = periodinfo.GetMode();
		String time = periodinfo.GetTime();
		mPeriodView.UpdateHintText(name);
		
		//Stop and update the timer
		matchtimercontroller.AppendCommand_StopTimer(MatchTimerMode.Force);
		matchtimercontroller.AppendCommand_ResetTimerCountDown(mode, time);
		//Auto start the break timer if requested
		if(pAutoStartBreakTimer == true) {
			//Make the break timer to be resumed
			if(mode == MatchTimerMode.IntermissionTimer) {
				matchtimercontroller.AppendCommand_ResumeTimer(mode);
			}
		}
		mMatchTimerManager.ProcessCommand(matchtimercontroller);

		//Stop and update the shotclock
		SubTimerController subtimercontroller = new SubTimerController();
		// Match periods get a fresh ShotClockTime1 count without starting it, and intermissions
		// close the shot clock. Any other mode leaves the batch empty, and it is still processed.
		if(mode == MatchTimerMode.MatchTimer) {
			subtimercontroller.AppendCommand_ResetTimerCountDown("Match:ShotClock", mSettings.GetShotClockTime1());
		}else if(mode == MatchTimerMode.IntermissionTimer) {
			subtimercontroller.AppendCommand_CloseTimer("Match:ShotClock");
		}
		mSubTimerManager.ProcessCommand(subtimercontroller);
	}
}
