/*
 * Drives a basketball scoreboard screen. It lays out the score, foul, timeout, possession, period
 * and timer views, keeps match values in persistent MatchData entries keyed by this class's name,
 * and turns operator input into outgoing commands. Touch clicks and the tablet methods only send
 * software commands through CommunicateHelper. Console keys, handheld controls and multi-step
 * input-state helpers drive the match, intermission, shot clock and timeout timers directly
 * through the timer managers. Incoming open, control and properties documents overwrite the stored
 * values and refresh the views. Timer status and time callbacks keep the flags that the console
 * methods read before acting, and pass times and buzzers on to the shot clock controller.
 */
package com.alvilia.ultrascorecontroller.basketball;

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
import com.alvilia.ultrascorecontroller.basketball.BasketballSettingsDialog.OnClickCancelListener;
import com.alvilia.ultrascorecontroller.basketball.BasketballSettingsDialog.OnClickOKListener;
import com.alvilia.ultrascorecontroller.basketball.console.BasketballBatchSubstitutionStateHelper;
import com.alvilia.ultrascorecontroller.basketball.console.BasketballCloseMatchTimerStateHelper;
import com.alvilia.ultrascorecontroller.basketball.console.BasketballModifyMatchTimeStateHelper;
import com.alvilia.ultrascorecontroller.basketball.console.BasketballModifyPeriodStateHelper;
import com.alvilia.ultrascorecontroller.basketball.console.BasketballPlayerFoulStateHelper;
import com.alvilia.ultrascorecontroller.basketball.console.BasketballPlayerGotScoreStateHelper;
import com.alvilia.ultrascorecontroller.basketball.console.BasketballSubstitutionStateHelper;
import com.alvilia.ultrascorecontroller.basketball.shotclock.BasketballShotClockController;
import com.alvilia.ultrascorecontroller.basketball.tablet.BasketballBottomToolbar;
import com.alvilia.ultrascorecontroller.basketball.tablet.BasketballLeftToolbar;
import com.alvilia.ultrascorecontroller.basketball.tablet.BasketballRightToolbar;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerController;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerCountDirection;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerStatus;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox.MessageType;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerManager;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.scoreboard.MatchTimerView;
import com.alvilia.ultrascorecontroller.scoreboard.RectangleView;
import com.alvilia.ultrascorecontroller.scoreboard.ShotClockView;
import com.alvilia.ultrascorecontroller.scoreboard.TriangleView;
import com.alvilia.ultrascorecontroller.scoreboard.TriangleView.Direction;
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
 * Match values live in the MatchData fields, which reopen the same stored entries whenever an
 * instance of this class is built. The boolean and int fields below exist only in memory and start
 * from the constructor defaults, so after a restart they are correct only once the timer callbacks
 * report again.
 */
public class BasketballScoreboardView extends ScoreboardView
{
	/**
	 * Both toolbars stay null until CreateLeftToolbar or CreateRightToolbar runs. Table updates
	 * and CloseScoreboard test them for null before use.
	 */
	private BasketballLeftToolbar mLeftToolbar = null;
	private BasketballRightToolbar mRightToolbar = null;
	
	/**
	 * On settings confirmation this controller is replaced with a new object rather than
	 * reconfigured. The timer and buzzer callbacks call it without a null check, so it must hold
	 * an open controller whenever timers can report.
	 */
	private BasketballShotClockController mShotClockController = null;
	
	/**
	 * Match rules are read on demand: the period list, timeout count and time, the two shot clock
	 * counts, the buzzer switches and auto-locate. ProcessSetPropertiesCommand reloads them from a
	 * document.
	 */
	private BasketballScoreboardSettings mSettings = null;
	
	private HintTextView mMatchNameView = null;
	private HintTextView mTeamANameView = null;
	private HintTextView mTeamBNameView = null;
	private HintTextView mPeriodView = null;
	private HintTextView mTeamAScoreView = null;
	private HintTextView mTeamBScoreView = null;
	private HintTextView mTeamAFoulTextView = null;
	private HintTextView mTeamAFoulView = null;
	private HintTextView mTeamBFoulTextView = null;
	private HintTextView mTeamBFoulView = null;
	private RectangleView mTeamATimeoutView = null;
	private RectangleView mTeamBTimeoutView = null;
	private TriangleView mTeamAPossessionView = null;
	private TriangleView mTeamBPossessionView = null;
	private MatchTimerView mMatchTimerView = null;
	private ShotClockView mShotClockView = null;
	private ShotClockView mTimeoutTimerView = null;
	private BasketballBottomToolbar mBottomToolbar = null;
	
	/**
	 * Each entry is opened with this class's full name plus a fixed suffix, so values written here
	 * are found again by a later instance of the same class.
	 */
	private MatchData mMatchID = null;
	private MatchData mMatchName = null;
	private MatchData mTeamAName = null;
	private MatchData mTeamBName = null;
	/**
	 * mPeriodIndex indexes the settings' period list, and UpdateMatchTimer reads the entry at that
	 * index. mPeriod holds period text taken from control commands outside console mode.
	 */
	private MatchData mPeriodIndex = null;
	private MatchData mPeriod = null;
	private MatchData mTeamAScore = null;
	private MatchData mTeamBScore = null;
	private MatchData mTeamAFoul = null;
	private MatchData mTeamAFoulColor = null;
	private MatchData mTeamBFoul = null;
	private MatchData mTeamBFoulColor = null;
	private MatchData mTeamATimeout = null;
	private MatchData mTeamBTimeout = null;
	private MatchData mTeamAPossession = null;
	private MatchData mTeamBPossession = null;
	/**
	 * Player numbers are stored as a string list. The matching BasketballPlayerInfo list is
	 * rebuilt from it in the constructor, and every table load refills both in the same order.
	 */
	private MatchData mTeamAPlayerNumberList = null;
	private List<BasketballPlayerInfo> mTeamAPlayerInfoList = null;
	private MatchData mTeamBPlayerNumberList = null;
	private List<BasketballPlayerInfo> mTeamBPlayerInfoList = null;
	/**
	 * When true, onLayout swaps the horizontal ranges of the A and B views, and the possession
	 * arrows point the other way.
	 */
	private MatchData mFieldExchanged = null;
	
	/**
	 * This flag is true only while ChangePeriod sends SetPeriod. A Match:PeriodIndex value handled
	 * before that send returns therefore cannot start a second period change.
	 */
	private boolean mIsChangingPeriod;
	/**
	 * These four flags follow the last MatchTimerStatus reported for each mode. Began sets only
	 * the flag of the mode that began and clears the other mode's started flag; Finished and
	 * Canceled clear all four.
	 */
	private boolean mIsMatchTimerStarted;
	private boolean mIsMatchTimerPaused;
	private boolean mIsIntermissionTimerStarted;
	private boolean mIsIntermissionTimerPaused;
	
	/**
	 * These hold the last raw times from the sub timer and match timer callbacks. CanUseShotClock
	 * divides mMatchTimerTime by 10 before comparing; the console step size compares
	 * mShotClockTime with 50.
	 */
	private int mShotClockTime;
	private int mMatchTimerTime;
	
	/**
	 * These are set only in RefreshSubTimerTime. They therefore trail the commands sent to the sub
	 * timer manager until a status for the shot clock comes back.
	 */
	private boolean mIsShotClockStarted;
	private boolean mIsShotClockPaused;
	private boolean mIsShotClockFinished;
	/**
	 * Set on the V2 handheld reset key-down and cleared by the key-up or by either reset key. This
	 * way a key-up performs its reset only once.
	 */
	private boolean mIsShotClockResetButtonDown;
	/**
	 * Tracks the handheld switch or wheel position. When false, handheld resets do not restart the
	 * shot clock, and match timer Began or Resumed does not resume a dependent shot clock.
	 */
	private boolean mIsShotClockSwitchOn;
	/**
	 * True from the timeout timer's Began status until its Finished or None status. The home and
	 * guest timeout keys read it to choose between starting and stopping a timeout.
	 */
	private boolean mIsTimeout;
	/**
	 * Holds the timeout timer value reported at Began. A non-zero value arms the one-time warning
	 * in RefreshSubTimerTime, which sets it back to 0 when the warning fires.
	 */
	private long mTimeoutBuzzerTime;
	
	/**
	 * The open multi-key console state, or null. It sees every console key first, and
	 * FinishConsoleInputStateHelper closes it before a replacement is created.
	 */
	private ConsoleInputStateHelper mConsoleInputStateHelper;
	
	/**
	 * A tap on a score sends one point for that team as a software command. Two and three points
	 * come only from the console score keys.
	 */
	private OnClickListener mTeamAScoreViewClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			TeamAGotScore(1);
		}
	};
	
	private OnClickListener mTeamBScoreViewClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			TeamBGotScore(1);
		}
	};
	
	/**
	 * A tap on an arrow sends possession "1" for its own team. The arrow views themselves change
	 * only from stored values, in Initialize and in ProcessControlScoreboardCommand.
	 */
	private OnClickListener mTeamAPossessionArrowClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			TeamAPossession();
		}
	};
	
	private OnClickListener mTeamBPossessionArrowClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			TeamBPossession();
		}
	};
	
	/**
	 * The click sends MatchTimerStart or MatchTimerPauseResume as software commands and never
	 * commands the local timer. mIsMatchTimerStarted changes only in RefreshMatchTimerStatus, so
	 * two taps before a Began status arrives both send MatchTimerStart.
	 */
	private OnClickListener mMatchTimerViewClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// 如果计时器未启动，则开始
			if(!mIsMatchTimerStarted)
			{
				MatchTimerStart();
			}
			// 否则，则切换暂停计时器
			else
			{
				MatchTimerPauseResume();
			}
		}
	};
	
    /**
     * The shot clock controller is built from mConsoleController, which the base class holds, and
     * is opened at once. The views are created next, then the stored entries are opened. No view
     * shows stored values until Initialize pushes them in.
     */
    public BasketballScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController , MonsterCommunicateController pMonsterCommunicateController
    		, ConsoleController pConsoleController, MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager
    		, boolean pIsConsoleMode)
    {
		super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
		
		mSettings = new BasketballScoreboardSettings(pContext);
		
		// The two flags are true only when the stored text is exactly "true"; any other stored
		// value, or none, gives false. The same three reads are repeated in ShowMatchSettingsView
		// when the dialog is confirmed.
		BasketballShotClockController.ShotClockType shotclocktype = BasketballShotClockController.GetShotClockType(Settings.Instance.GetData(BasketballScoreboardView.this, "shotclocktype", ""));
		boolean showtimeout = Settings.Instance.GetData(BasketballScoreboardView.this, "showtimeout", "false").equals("true");
		boolean shifttime = Settings.Instance.GetData(BasketballScoreboardView.this, "shifttime", "false").equals("true");
		mShotClockController = new BasketballShotClockController(mConsoleController, shotclocktype, showtimeout, shifttime);
		mShotClockController.Open();
		
    	// 创建比赛名称文本框
    	mMatchNameView = new HintTextView(pContext);
    	mMatchNameView.SetActiveColor("#FFFFFF");
    	addView(mMatchNameView);
    	// 创建队伍A名称文本框
    	mTeamANameView = new HintTextView(pContext);
    	mTeamANameView.SetActiveColor("#FFFF00");
    	addView(mTeamANameView);
    	// 创建队伍B名称文本框
    	mTeamBNameView = new HintTextView(pContext);
    	mTeamBNameView.SetActiveColor("#FFFF00");
    	addView(mTeamBNameView);
    	// 创建比赛节次文本框
    	mPeriodView = new HintTextView(pContext);
    	mPeriodView.SetActiveColor("#00FF00");
    	addView(mPeriodView);
    	// 创建队伍A比分文本框
    	mTeamAScoreView = new HintTextView(pContext);
    	mTeamAScoreView.setOnClickListener(mTeamAScoreViewClick);
    	mTeamAScoreView.SetActiveColor("#FF0000");
    	addView(mTeamAScoreView);
    	// 创建队伍B比分文本框
    	mTeamBScoreView = new HintTextView(pContext);
    	mTeamBScoreView.setOnClickListener(mTeamBScoreViewClick);
    	mTeamBScoreView.SetActiveColor("#FF0000");
    	addView(mTeamBScoreView);
    	// 创建队伍A犯规文本
    	mTeamAFoulTextView = new HintTextView(pContext);
    	mTeamAFoulTextView.UpdateHintText(pContext.getString(R.string.basketball_scoreboard_foul));
    	mTeamAFoulTextView.SetActiveColor("#FFFF00");
    	addView(mTeamAFoulTextView);
    	// 创建队伍A犯规文本框
    	mTeamAFoulView = new HintTextView(pContext);
    	mTeamAFoulView.SetActiveColor("#FFFF00");
    	addView(mTeamAFoulView);
    	// 创建队伍B犯规文本
    	mTeamBFoulTextView = new HintTextView(pContext);
    	mTeamBFoulTextView.UpdateHintText(pContext.getString(R.string.basketball_scoreboard_foul));
    	mTeamBFoulTextView.SetActiveColor("#FFFF00");
    	addView(mTeamBFoulTextView);
    	// 创建队伍B犯规文本框
    	mTeamBFoulView = new HintTextView(pContext);
    	mTeamBFoulView.SetActiveColor("#FFFF00");
    	addView(mTeamBFoulView);
    	// 创建队伍A暂停框
    	mTeamATimeoutView = new RectangleView(pContext, 3);
    	// The box was built with 3 as its second argument. Initialize and
    	// ProcessOpenScoreboardCommand later call UpdateCount with the configured timeout total,
    	// and UpdateRectangleView sets how many boxes show as used.
    	mTeamATimeoutView.SetActiveColor("#00FF00");
    	mTeamATimeoutView.SetDeactiveColor("#000000");
    	addView(mTeamATimeoutView);
    	// 创建队伍B暂停框
    	mTeamBTimeoutView = new RectangleView(pContext, 3);
    	mTeamBTimeoutView.SetActiveColor("#00FF00");
    	mTeamBTimeoutView.SetDeactiveColor("#000000");
    	addView(mTeamBTimeoutView);
    	// 创建队伍A球权图示
    	mTeamAPossessionView = new TriangleView(pContext, Direction.Left);
    	// Team A starts pointing left and team B right, the directions for an unexchanged field.
    	// Initialize and ExchangeField turn them around when the field is swapped.
    	mTeamAPossessionView.setOnClickListener(mTeamAPossessionArrowClick);
    	mTeamAPossessionView.SetActiveColor("#FF0000");
    	mTeamAPossessionView.SetDeactiveColor("#000000");
    	addView(mTeamAPossessionView);
    	// 创建队伍B球权图示
    	mTeamBPossessionView = new TriangleView(pContext, Direction.Right);
    	mTeamBPossessionView.setOnClickListener(mTeamBPossessionArrowClick);
    	mTeamBPossessionView.SetActiveColor("#FF0000");
    	mTeamBPossessionView.SetDeactiveColor("#000000");
    	addView(mTeamBPossessionView);
    	// 创建比赛计时器
    	mMatchTimerView = new MatchTimerView(pContext);
    	mMatchTimerView.setOnClickListener(mMatchTimerViewClick);
    	mMatchTimerView.SetActiveColor("#FFFFFF");
    	addView(mMatchTimerView);
    	// 创建进攻计时器
    	mShotClockView = new ShotClockView(pContext);
    	mShotClockView.SetActiveColor("#00FF00");
    	addView(mShotClockView);
    	// 创建暂停计时器
    	mTimeoutTimerView = new ShotClockView(pContext);
    	// This second ShotClockView shows the timeout countdown. RefreshSubTimerTime feeds it the
    	// Match:TimeoutTimer values and -1 to blank it.
    	mTimeoutTimerView.SetActiveColor("#00FF00");
    	addView(mTimeoutTimerView);
    	
    	// The keys are built from getClass().getName(), the runtime class. A subclass instance
    	// would therefore open a separate set of stored entries.
    	mMatchID = new MatchData(pContext, getClass().getName()+"_match_id");
    	mMatchName = new MatchData(pContext, getClass().getName()+"_match_name");
    	mTeamAName = new MatchData(pContext, getClass().getName()+"_teama_name");
    	mTeamBName = new MatchData(pContext, getClass().getName()+"_teamb_name");
    	mPeriodIndex = new MatchData(pContext, getClass().getName()+"_period_index");
    	mPeriod = new MatchData(pContext, getClass().getName()+"_period");
    	mTeamAScore = new MatchData(pContext, getClass().getName()+"_teama_score");
    	mTeamBScore = new MatchData(pContext, getClass().getName()+"_teamb_score");
    	mTeamAFoul = new MatchData(pContext, getClass().getName()+"_teama_foul");
    	mTeamAFoulColor = new MatchData(pContext, getClass().getName()+"_teama_foul_color");
    	mTeamBFoul = new MatchData(pContext, getClass().getName()+"_teamb_foul");
    	mTeamBFoulColor = new MatchData(pContext, getClass().getName()+"_teamb_foul_color");
    	mTeamATimeout = new MatchData(pContext, getClass().getName()+"_teama_timeout");
    	mTeamBTimeout = new MatchData(pContext, getClass().getName()+"_teamb_timeout");
    	mTeamAPossession = new MatchData(pContext, getClass().getName()+"_teama_possession");
    	mTeamBPossession = new MatchData(pContext, getClass().getName()+"_teamb_possession");
    	mTeamAPlayerNumberList = new MatchData(pContext, getClass().getName()+"_teama_player_number_list");
    	// The player objects are rebuilt from the saved number list. Each object is opened by its
    	// number, so two entries with the same number share one stored record.
    	List<String> teamaplayernumberlist = mTeamAPlayerNumberList.ReadStringListValue();
    	mTeamAPlayerInfoList = new ArrayList<BasketballPlayerInfo>();
    	for(int i=0; i<teamaplayernumberlist.size(); i++)
    	{
    		String playernumber = teamaplayernumberlist.get(i);
    		BasketballPlayerInfo playerinfo = new BasketballPlayerInfo(pContext, getClass().getName()+"_teama_player_"+playernumber);
    		mTeamAPlayerInfoList.add(playerinfo);
    	}
    	mTeamBPlayerNumberList = new MatchData(pContext, getClass().getName()+"_teamb_player_number_list");
    	List<String> teambplayernumberlist = mTeamBPlayerNumberList.ReadStringListValue();
    	mTeamBPlayerInfoList = new ArrayList<BasketballPlayerInfo>();
    	for(int i=0; i<teambplayernumberlist.size(); i++)
    	{
    		String playernumber = teambplayernumberlist.get(i);
    		BasketballPlayerInfo playerinfo = new BasketballPlayerInfo(pContext, getClass().getName()+"_teamb_player_"+playernumber);
    		mTeamBPlayerInfoList.add(playerinfo);
    	}
    	mFieldExchanged = new MatchData(pContext, getClass().getName()+"_field_exchanged");
    	
    	// 初始化控制器状态
    	mIsChangingPeriod = false;
    	// These flags start false whatever the timer managers are doing. They become accurate only
    	// after the next status callback for each timer.
    	mIsMatchTimerStarted = false;
    	mIsMatchTimerPaused = false;
    	mIsIntermissionTimerStarted = false;
    	mIsIntermissionTimerPaused = false;
    	
    	// 进攻计时器默认状态下是启动的
    	mIsShotClockSwitchOn = true;
    	// mIsTimeout starts false even if a timeout timer is still running. The next None, Began
    	// or Finished status for that timer corrects it.
    	mIsTimeout = false;
    }

	/**
	 * Each child is placed in a band given as integer percentages of this view's size, multiplying
	 * before dividing to keep precision. With a width of 1000, team A's name spans 0..450, or
	 * 550..1000 when the field is exchanged. The exchange flag is read afresh for each coordinate;
	 * ExchangeField writes it before requestLayout, so the next pass uses the new value. The
	 * timeout timer band overlaps the lower part of the score bands.
	 */
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int width = (r - l);
		int height = (b - t);
		
		int x1, y1, x2, y2;
		
		// MatchName
		x1 = 0;
		y1 = 0;
		x2 = width;
		y2 = height * 12 / 100;
		mMatchNameView.layout(x1, y1, x2, y2);
		
		// TeamAName
		x1 = mFieldExchanged.ReadBoolValue() ? (width * 55 / 100) : 0;
		y1 = height * 15 / 100;
		x2 = mFieldExchanged.ReadBoolValue() ? (width * 100 / 100) : (width * 45 / 100);
		y2 = height * 23 / 100;
		mTeamANameView.layout(x1, y1, x2, y2);
		
		// TeamBName
		x1 = mFieldExchanged.ReadBoolValue() ? 0 : (width * 55 / 100);
		y1 = height * 15 / 100;
		x2 = mFieldExchanged.ReadBoolValue() ? (width * 45 / 100) : (width * 100 / 100);
		y2 = height * 23 / 100;
		mTeamBNameView.layout(x1, y1, x2, y2);
		
		// Period
		x1 = width * 40 / 100;
		y1 = height * 30 / 100;
		x2 = width * 60 / 100;
		y2 = height * 38 / 100;
		mPeriodView.layout(x1, y1, x2, y2);
		
		// TeamAScore
		x1 = mFieldExchanged.ReadBoolValue() ? (width * 60 / 100) : 0;
		y1 = height * 20 / 100;
		x2 = mFieldExchanged.ReadBoolValue() ? (width * 100 / 100) : (width * 40 / 100);
		y2 = height * 55 / 100;
		mTeamAScoreView.layout(x1, y1, x2, y2);
		
		// TeamBScore
		x1 = mFieldExchanged.ReadBoolValue() ? 0 : (width * 60 / 100);
		y1 = height * 20 / 100;
		x2 = mFieldExchanged.ReadBoolValue() ? (width * 40 / 100) : (width * 100 / 100);
		y2 = height * 55 / 100;
		mTeamBScoreView.layout(x1, y1, x2, y2);
		
		// TeamAFoulName
		x1 = mFieldExchanged.ReadBoolValue() ? (width * 80 / 100) : 0;
		y1 = height * 68 / 100;
		x2 = mFieldExchanged.ReadBoolValue() ? (width * 100 / 100) : (width * 20 / 100);
		y2 = height * 75 / 100;
		mTeamAFoulTextView.layout(x1, y1, x2, y2);
		
		// TeamAFoul
		x1 = mFieldExchanged.ReadBoolValue() ? (width * 80 / 100) : 0;
		y1 = height * 75 / 100;
		x2 = mFieldExchanged.ReadBoolValue() ? (width * 100 / 100) : (width * 20 / 100);
		y2 = height * 95 / 100;
		mTeamAFoulView.layout(x1, y1, x2, y2);
		
		// TeamBFoulName
		x1 = mFieldExchanged.ReadBoolValue() ? 0 : (width * 80 / 100);
		y1 = height * 68 / 100;
		x2 = mFieldExchanged.ReadBoolValue() ? (width * 20 / 100) : (width * 100 / 100);
		y2 = height * 75 / 100;
		mTeamBFoulTextView.layout(x1, y1, x2, y2);
		
		// TeamBFoul
		x1 = mFieldExchanged.ReadBoolValue() ? 0 : (width * 80 / 100);
		y1 = height * 75 / 100;
		x2 = mFieldExchanged.ReadBoolValue() ? (width * 20 / 100) : (width * 100 / 100);
		y2 = height * 95 / 100;
		mTeamBFoulView.layout(x1, y1, x2, y2);
		
		// TeamATimeout
		x1 = mFieldExchanged.ReadBoolValue() ? (width * 80 / 100) : 0;
		y1 = height * 55 / 100;
		x2 = mFieldExchanged.ReadBoolValue() ? (width * 100 / 100) : (width * 20 / 100);
		y2 = height * 65 / 100;
		mTeamATimeoutView.layout(x1, y1, x2, y2);
		
		// TeamBTimeout
		x1 = mFieldExchanged.ReadBoolValue() ? 0 : (width * 80 / 100);
		y1 = height * 55 / 100;
		x2 = mFieldExchanged.ReadBoolValue() ? (width * 20 / 100) : (width * 100 / 100);
		y2 = height * 65 / 100;
		mTeamBTimeoutView.layout(x1, y1, x2, y2);
		
		// TeamAPossession
		x1 = mFieldExchanged.ReadBoolValue() ? (width * 75 / 100) : (width * 15 / 100);
		y1 = height * 70 / 100;
		x2 = mFieldExchanged.ReadBoolValue() ? (width * 85 / 100) : (width * 25 / 100);
		y2 = height * 85 / 100;
		// Each possession arrow sits on its own team's side: team A at 15..25% of the width, or
		// 75..85% when exchanged, with team B mirrored.
		mTeamAPossessionView.layout(x1, y1, x2, y2);
		
		// TeamBPossession
		x1 = mFieldExchanged.ReadBoolValue() ? (width * 15 / 100) : (width * 75 / 100);
		y1 = height * 70 / 100;
		x2 = mFieldExchanged.ReadBoolValue() ? (width * 25 / 100) : (width * 85 / 100);
		y2 = height * 85 / 100;
		mTeamBPossessionView.layout(x1, y1, x2, y2);
		
		// MatchTimer
		x1 = width * 25 / 100;
		y1 = height * 55 / 100;
		x2 = width * 75 / 100;
		y2 = height * 82 / 100;
		mMatchTimerView.layout(x1, y1, x2, y2);
		
		// ShotClock
		x1 = width * 35 / 100;
		y1 = height * 83 / 100;
		x2 = width * 65 / 100;
		y2 = height * 95 / 100;
		mShotClockView.layout(x1, y1, x2, y2);
		
		// TimeoutTimer
		x1 = width * 20 / 100;
		y1 = height * 40 / 100;
		x2 = width * 80 / 100;
		y2 = height * 50 / 100;
		mTimeoutTimerView.layout(x1, y1, x2, y2);
	}

	@Override
	public String GetMatchName()
	{
		return "Basketball";
	}
	
	/**
	 * The stored match ID tags every software command this class sends. The ID is 0 after a
	 * cleared Initialize until an open command writes a new one.
	 */
	@Override
	public int GetMatchID()
	{
		return mMatchID.ReadIntValue();
	}
	
	/**
	 * With pClearMatch, every stored entry is reset to its default, including empty player lists.
	 * In both cases every view is then refreshed from storage. In console mode, UpdateMatchTimer
	 * reloads the timers for the stored period index, which has no range check there. The cleared
	 * default of 1 therefore needs a period list with at least two entries.
	 */
	@Override
	public void Initialize(boolean pClearMatch)
	{
		// 清除比赛数据
		if(pClearMatch)
		{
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
			// The stored number list and the in-memory list are cleared together so they stay in
			// step. The per-player records keyed by number are not removed here.
			mTeamAPlayerNumberList.WriteStringListValue(new ArrayList<String>());
			mTeamAPlayerInfoList.clear();
			mTeamBPlayerNumberList.WriteStringListValue(new ArrayList<String>());
			mTeamBPlayerInfoList.clear();
			mFieldExchanged.WriteBoolValue(false);
		}
		
		// 按已保存的场地交换状态设置球权方向 (read after the clear above, which puts the field back)
		mTeamAPossessionView.UpdateDirection(mFieldExchanged.ReadBoolValue() ? Direction.Right : Direction.Left);
		mTeamBPossessionView.UpdateDirection(mFieldExchanged.ReadBoolValue() ? Direction.Left : Direction.Right);
		
		mMatchNameView.UpdateHintText(mMatchName.ReadValue());
		mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
		mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
		mPeriodView.UpdateHintText(mPeriod.ReadValue());
		mTeamAScoreView.UpdateHintText(mTeamAScore.ReadValue());
		mTeamBScoreView.UpdateHintText(mTeamBScore.ReadValue());
		mTeamAFoulView.UpdateHintText(mTeamAFoul.ReadValue());
		mTeamAFoulView.SetActiveColor(mTeamAFoulColor.ReadValue());
		mTeamBFoulView.UpdateHintText(mTeamBFoul.ReadValue());
		mTeamBFoulView.SetActiveColor(mTeamBFoulColor.ReadValue());
		mTeamATimeoutView.UpdateRectangleView(mTeamATimeout.ReadIntValue());
		mTeamBTimeoutView.UpdateRectangleView(mTeamBTimeout.ReadIntValue());
		mTeamAPossessionView.UpdateTriangleView(mTeamAPossession.ReadBoolValue());
		mTeamBPossessionView.UpdateTriangleView(mTeamBPossession.ReadBoolValue());
		
		// The box count is taken from the current settings each time. A changed timeout total
		// therefore shows only after the next Initialize or open command.
		mTeamATimeoutView.UpdateCount(mSettings.GetTimeoutTimes());
		mTeamBTimeoutView.UpdateCount(mSettings.GetTimeoutTimes());
		
		if(mIsConsoleMode)
		{
			UpdateMatchTimer(false);
		}
	}
	
	@Override
	public int GetMatchSettingsButtonID()
	{
		return R.drawable.btn_matchtimer_more_t_middle;
	}
	
	@Override
	public void ShowMatchSettingsView()
	{
		// On OK, the shot clock controller is closed and replaced by one built from the settings
		// just saved, then opened. Cancel leaves the running controller untouched.
		BasketballSettingsDialog.ShowSettingsDialog(getContext(), this, new OnClickOKListener()
		{
			@Override
			public void onClickOK()
			{
				// The old controller is closed before the new one is opened, so the two are never
				// open together.
				if(mShotClockController != null)
				{
					mShotClockController.Close();
					mShotClockController = null;
				}
				BasketballShotClockController.ShotClockType shotclocktype = BasketballShotClockController.GetShotClockType(Settings.Instance.GetData(BasketballScoreboardView.this, "shotclocktype", ""));
				boolean showtimeout = Settings.Instance.GetData(BasketballScoreboardView.this, "showtimeout", "false").equals("true");
				boolean shifttime = Settings.Instance.GetData(BasketballScoreboardView.this, "shifttime", "false").equals("true");
		    	mShotClockController = new BasketballShotClockController(mConsoleController, shotclocktype, showtimeout, shifttime);
		    	mShotClockController.Open();
			}
		}, new OnClickCancelListener()
		{
			@Override
			public void onClickCancel()
			{
				// do nothing
			}
		});
	}
	
	@Override
	public ViewGroup CreateBottomToolbar()
	{
		// The toolbar receives the saved exchange state when it is created. Later swaps reach it
		// through ExchangeField.
		mBottomToolbar = new BasketballBottomToolbar(getContext(), this);
		mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
		
		return mBottomToolbar;
	}
	
	@Override
	public ViewGroup CreateLeftToolbar()
	{
		mLeftToolbar = new BasketballLeftToolbar(getContext(), this);
		
		return mLeftToolbar;
	}

	@Override
	public ViewGroup CreateRightToolbar()
	{
		mRightToolbar = new BasketballRightToolbar(getContext(), this);
		
		return mRightToolbar;
	}
	
	/**
	 * Closes the popups and the settings dialog, then the shot clock controller, and turns both
	 * console indicators off. The console calls are skipped when there is no console controller.
	 */
	@Override
	public void CloseScoreboard()
	{
		if(mLeftToolbar != null)
		{
			mLeftToolbar.ClosePopupView();
		}
		if(mRightToolbar != null)
		{
			mRightToolbar.ClosePopupView();
		}
		
		BasketballSettingsDialog.Close();
		
		mShotClockController.Close();
		
		if(mConsoleController != null)
		{
			mConsoleController.UpdateMatchTimerIndicator(false);
			mConsoleController.UpdateShotClockIndicator(false);
		}
	}

	/**
	 * Only mSettings is refreshed. Views that depend on the settings, such as the timeout box
	 * count, change at the next Initialize or open command.
	 */
	@Override
	public void ProcessSetPropertiesCommand(Document pDocument)
	{
		// 重新读取比赛设置
		mSettings.SetProperties(pDocument);
	}
	
	/**
	 * Two document layouts are accepted, chosen by whether the global element has a version
	 * attribute. Without one, the match ID, names and player tables come from the global, info and
	 * table elements, including each player's score and foul. With one, the names and players come
	 * from the first contest, optionally inside currentcontest, and player score and foul restart
	 * at 0. getElementsByTagName matches descendants at any depth.
	 */
	@Override
	public void ProcessOpenScoreboardCommand(Document pDocument)
	{
		Element element = pDocument.getDocumentElement();
		
		NodeList globalNodeList;
		globalNodeList = element.getElementsByTagName("global");
		// Without a global element nothing changes, and the timeout-count and timer reload at the
		// end are skipped as well.
		if(globalNodeList.getLength() == 0)
		{
			return;
		}
		Element globalelement = (Element)globalNodeList.item(0);
		
		String version = globalelement.getAttribute("version");
		if(version.isEmpty())
		{
			// Integer.valueOf throws NumberFormatException for a missing or non-numeric matchid,
			// before any value has been written.
			int matchid = Integer.valueOf(globalelement.getAttribute("matchid"));
			mMatchID.WriteIntValue(matchid);
			
			NodeList infoNodeList;
			infoNodeList = element.getElementsByTagName("info");
			for(int i=0; i<infoNodeList.getLength(); i++)
			{
				Element infoElement = (Element)infoNodeList.item(i);
				// Only these three info names are used; other names are ignored. Each value is
				// written to storage first, and its view then reads back the stored copy.
				if(infoElement.getAttribute("name").equals("Match:Name"))
				{
					mMatchName.WriteValue(infoElement.getAttribute("value"));
					mMatchNameView.UpdateHintText(mMatchName.ReadValue());
				}
				else if(infoElement.getAttribute("name").equals("TeamA:Name"))
				{
					mTeamAName.WriteValue(infoElement.getAttribute("value"));
					mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
				}
				else if(infoElement.getAttribute("name").equals("TeamB:Name"))
				{
					mTeamBName.WriteValue(infoElement.getAttribute("value"));
					mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
				}
			}
			
			NodeList tableNodeList;
			tableNodeList = element.getElementsByTagName("table");
			for(int i=0; i<tableNodeList.getLength(); i++)
			{
				Element tableElement = (Element)tableNodeList.item(i);
				if(tableElement.getAttribute("name").equals("TeamAPlayerTable"))
				{
					// The team's list is rebuilt in document order. The number list is written
					// after the loop, so storage and memory end with the same order, and a table
					// with no items empties the team.
					List<String> playernumberlist = new ArrayList<String>();
					
					mTeamAPlayerInfoList.clear();
					
					NodeList itemNodelist;
					itemNodelist = tableElement.getElementsByTagName("item");
					for(int j=0; j<itemNodelist.getLength(); j++)
					{
						Element itemElement = (Element)itemNodelist.item(j);
						String playernumber = itemElement.getAttribute("number");
						playernumberlist.add(playernumber);
						
						BasketballPlayerInfo playerinfo = new BasketballPlayerInfo(getContext(), getClass().getName()+"_teama_player_"+playernumber);
						playerinfo.Number.WriteValue(itemElement.getAttribute("number"));
						playerinfo.Name.WriteValue(itemElement.getAttribute("name"));
						playerinfo.Info.WriteValue(itemElement.getAttribute("info"));
						playerinfo.Score.WriteValue(itemElement.getAttribute("score"));
						playerinfo.Foul.WriteValue(itemElement.getAttribute("foul"));
						mTeamAPlayerInfoList.add(playerinfo);
					}
					
					mTeamAPlayerNumberList.WriteStringListValue(playernumberlist);
				}
				else if(tableElement.getAttribute("name").equals("TeamBPlayerTable"))
				{
					List<String> playernumberlist = new ArrayList<String>();
					
					mTeamBPlayerInfoList.clear();
					
					NodeList itemNodelist;
					itemNodelist = tableElement.getElementsByTagName("item");
					for(int j=0; j<itemNodelist.getLength(); j++)
					{
						Element itemElement = (Element)itemNodelist.item(j);
						String playernumber = itemElement.getAttribute("number");
						playernumberlist.add(playernumber);
						
						BasketballPlayerInfo playerinfo = new BasketballPlayerInfo(getContext(), getClass().getName()+"_teamb_player_"+playernumber);
						playerinfo.Number.WriteValue(itemElement.getAttribute("number"));
						playerinfo.Name.WriteValue(itemElement.getAttribute("name"));
						playerinfo.Info.WriteValue(itemElement.getAttribute("info"));
						playerinfo.Score.WriteValue(itemElement.getAttribute("score"));
						playerinfo.Foul.WriteValue(itemElement.getAttribute("foul"));
						mTeamBPlayerInfoList.add(playerinfo);
					}
					
					mTeamBPlayerNumberList.WriteStringListValue(playernumberlist);
				}
			}
		}
		else
		{
			mMatchName.WriteValue(element.getAttribute("matchname"));
			mMatchNameView.UpdateHintText(mMatchName.ReadValue());
			
			// When a currentcontest element exists, the contest search is narrowed to it.
			// Otherwise the first contest anywhere in the document is used.
			NodeList currentContestNodeList = element.getElementsByTagName("currentcontest");
			if(currentContestNodeList.getLength() > 0)
			{
				element = (Element)currentContestNodeList.item(0);
			}
			
			NodeList contestNodeList = element.getElementsByTagName("contest");
			if(contestNodeList.getLength() == 0)
			{
				return;
			}
			Element contestElement = (Element)contestNodeList.item(0);
			int matchid = Integer.valueOf(contestElement.getAttribute("contestid"));
			mMatchID.WriteIntValue(matchid);
			
			NodeList teamaNodeList = contestElement.getElementsByTagName("teama");
			NodeList teambNodeList = contestElement.getElementsByTagName("teamb");
			// Both team elements are required. If either is missing, the method returns after
			// writing the match name and ID, keeping the old team names and players.
			if((teamaNodeList.getLength() == 0) || (teambNodeList.getLength() == 0))
			{
				return;
			}
			Element teamaElement = (Element)teamaNodeList.item(0);
			Element teambElement = (Element)teambNodeList.item(0);
	    	mTeamAName.WriteValue(teamaElement.getAttribute("name"));
	    	mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
	    	NodeList teamaPlayerNodeList = teamaElement.getElementsByTagName("player");
			List<String> teamaplayernumberlist = new ArrayList<String>();
			mTeamAPlayerInfoList.clear();
			for(int j=0; j<teamaPlayerNodeList.getLength(); j++)
			{
				Element playerElement = (Element)teamaPlayerNodeList.item(j);
				String playernumber = playerElement.getAttribute("number");
				teamaplayernumberlist.add(playernumber);
				
				BasketballPlayerInfo playerinfo = new BasketballPlayerInfo(getContext(), getClass().getName()+"_teama_player_"+playernumber);
				playerinfo.Number.WriteValue(playerElement.getAttribute("number"));
				playerinfo.Name.WriteValue(playerElement.getAttribute("name"));
				playerinfo.Info.WriteValue(playerElement.getAttribute("info"));
				// This layout carries no per-player totals, so each player's score and foul are
				// written as 0.
				playerinfo.Score.WriteIntValue(0);
				playerinfo.Foul.WriteIntValue(0);
				mTeamAPlayerInfoList.add(playerinfo);
			}
			mTeamAPlayerNumberList.WriteStringListValue(teamaplayernumberlist);
			mTeamBName.WriteValue(teambElement.getAttribute("name"));
			mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
	    	NodeList teambPlayerNodeList = teambElement.getElementsByTagName("player");
			List<String> teambplayernumberlist = new ArrayList<String>();
			mTeamBPlayerInfoList.clear();
			for(int j=0; j<teambPlayerNodeList.getLength(); j++)
			{
				Element playerElement = (Element)teambPlayerNodeList.item(j);
				String playernumber = playerElement.getAttribute("number");
				teambplayernumberlist.add(playernumber);
				
				BasketballPlayerInfo playerinfo = new BasketballPlayerInfo(getContext(), getClass().getName()+"_teamb_player_"+playernumber);
				playerinfo.Number.WriteValue(playerElement.getAttribute("number"));
				playerinfo.Name.WriteValue(playerElement.getAttribute("name"));
				playerinfo.Info.WriteValue(playerElement.getAttribute("info"));
				playerinfo.Score.WriteIntValue(0);
				playerinfo.Foul.WriteIntValue(0);
				mTeamBPlayerInfoList.add(playerinfo);
			}
			mTeamBPlayerNumberList.WriteStringListValue(teambplayernumberlist);
		}
		
		// The timeout counts and the console-mode timer reload run only when parsing reaches this
		// point. The early returns above skip them.
		mTeamATimeoutView.UpdateCount(mSettings.GetTimeoutTimes());
		mTeamBTimeoutView.UpdateCount(mSettings.GetTimeoutTimes());
		
		if(mIsConsoleMode)
		{
			UpdateMatchTimer(false);
		}
	}

	/**
	 * SetValue and SetFontColor commands are applied from the Scoreboard screen, falling back to
	 * DispScore. Then either team's players are replaced if its table is present. Each value is
	 * written to storage first and its view reads back the stored copy; unknown names are ignored.
	 */
	@Override
	public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
	{
		ScoreboardControllerScreen screen = pScoreboardController.FindScreen("Scoreboard");
		if(screen == null)
		{
			screen = pScoreboardController.FindScreen("DispScore");
		}
		if(screen != null)
		{
			for(int j=0; j<screen.GetCommandCount(); j++)
			{
				ScoreboardControllerCommand command = screen.GetCommand(j);
				
		    	// Inside SetValue, names longer than 12 characters that start with TeamA:Player or
		    	// TeamB:Player (both exactly 12 characters) are skipped first. Players arrive only
		    	// through the tables further down.
		    	if(command.GetCommandType() == ScoreboardControllerCommandType.SetValue)
		    	{
		    		// 忽略对球员信息的命令
		    		if(    ((command.GetName().length() > 12) && command.GetName().substring(0, 12).equals("TeamA:Player"))
		    			|| ((command.GetName().length() > 12) && command.GetName().substring(0, 12).equals("TeamB:Player")))
		    		{
		    			// do nothing
		    		}
		    		else if(command.GetName().equals("Match:Period"))
			    	{
		    			// 仅在非终端模式下设置节次名称
		    			if(!mIsConsoleMode)
		    			{
				    		// The period text is taken only outside console mode. In console mode
				    		// the period view text comes from the settings' period list through
				    		// UpdateMatchTimer.
				    		mPeriod.WriteValue(command.GetValue());
			    			mPeriodView.UpdateHintText(mPeriod.ReadValue());
		    			}
			    	}
		    		else if(command.GetName().equals("Match:PeriodIndex"))
		    		{
		    			// 仅在终端模式下处理节次序号
		    			if(mIsConsoleMode)
		    			{
		    				// 检查是否正在切换节次，以及节次是否已经改变
		    				if(!mIsChangingPeriod && (mPeriodIndex.ReadIntValue() != Integer.parseInt(command.GetValue())))
		    				{
		    					// A change happens only when the index differs from the stored
		    					// one, so an echo of the current index does nothing. For example,
		    					// stored 2 and value "3" call ChangePeriod(3, false), which
		    					// ignores indexes outside the period list. Integer.parseInt throws
		    					// on non-numeric text.
		    					ChangePeriod(Integer.parseInt(command.GetValue()), false);
		    				}
		    			}
		    		}
		    		else if(command.GetName().equals("TeamA:Score"))
		    		{
		    			// Scores are stored as raw text. Fouls and timeouts below go through
		    			// Integer.parseInt, so non-numeric values throw there.
		    			mTeamAScore.WriteValue(command.GetValue());
		    			mTeamAScoreView.UpdateHintText(mTeamAScore.ReadValue());
		    		}
			    	else if(command.GetName().equals("TeamB:Score"))
			    	{
			    		mTeamBScore.WriteValue(command.GetValue());
			    		mTeamBScoreView.UpdateHintText(mTeamBScore.ReadValue());
			    	}
			    	else if(command.GetName().equals("TeamA:Foul"))
			    	{
			    		mTeamAFoul.WriteIntValue(Integer.parseInt(command.GetValue()));
			    		mTeamAFoulView.UpdateHintText(mTeamAFoul.ReadValue());
			    	}
			    	else if(command.GetName().equals("TeamB:Foul"))
			    	{
			    		mTeamBFoul.WriteIntValue(Integer.parseInt(command.GetValue()));
			    		mTeamBFoulView.UpdateHintText(mTeamBFoul.ReadValue());
			    	}
			    	else if(command.GetName().equals("TeamA:Timeout"))
			    	{
			    		mTeamATimeout.WriteIntValue(Integer.parseInt(command.GetValue()));
			    		mTeamATimeoutView.UpdateRectangleView(mTeamATimeout.ReadIntValue());
			    	}
			    	else if(command.GetName().equals("TeamB:Timeout"))
			    	{
			    		mTeamBTimeout.WriteIntValue(Integer.parseInt(command.GetValue()));
			    		mTeamBTimeoutView.UpdateRectangleView(mTeamBTimeout.ReadIntValue());
			    	}
			    	else if(command.GetName().equals("TeamA:Possession"))
			    	{
			    		// Only "0" and "1" change possession. Any other value leaves the stored
			    		// flag unchanged and just redraws the arrow from it.
			    		if(command.GetValue().equals("0"))
			    		{
			    			mTeamAPossession.WriteBoolValue(false);
			    		}
			    		else if(command.GetValue().equals("1"))
			    		{
			    			mTeamAPossession.WriteBoolValue(true);
			    		}
			    		mTeamAPossessionView.UpdateTriangleView(mTeamAPossession.ReadBoolValue());
			    	}
			    	else if(command.GetName().equals("TeamB:Possession"))
			    	{
			    		if(command.GetValue().equals("0"))
			    		{
			    			mTeamBPossession.WriteBoolValue(false);
			    		}
			    		else if(command.GetValue().equals("1"))
			    		{
			    			mTeamBPossession.WriteBoolValue(true);
			    		}
			    		mTeamBPossessionView.UpdateTriangleView(mTeamBPossession.ReadBoolValue());
			    	}
		    	}
		    	else if(command.GetCommandType() == ScoreboardControllerCommandType.SetFontColor)
		    	{
		    		// Font color commands apply only to the two foul counters. The color is stored
		    		// so that Initialize can restore it.
		    		if(command.GetName().equals("TeamA:Foul"))
			    	{
			    		mTeamAFoulColor.WriteValue(command.GetValue());
			    		mTeamAFoulView.SetActiveColor(mTeamAFoulColor.ReadValue());
			    	}
			    	else if(command.GetName().equals("TeamB:Foul"))
			    	{
			    		mTeamBFoulColor.WriteValue(command.GetValue());
			    		mTeamBFoulView.SetActiveColor(mTeamBFoulColor.ReadValue());
			    	}
		    	}
			}
		}
		
		// A table replaces the team's whole player list, with score and foul taken from each line.
		// The matching toolbar, if created, is then told to reload its player display.
		ScoreboardControllerTable table = pScoreboardController.FindTable("TeamAPlayerTable");
		if(table != null)
		{
			List<String> playernumberlist = new ArrayList<String>();
			
			mTeamAPlayerInfoList.clear();
			for(int i=0; i<table.GetLineCount(); i++)
			{
				ScoreboardControllerTableItem item = table.GetLine(i);
				String playernumber = item.GetValue("number");
				playernumberlist.add(playernumber);
				
				BasketballPlayerInfo playerinfo = new BasketballPlayerInfo(getContext(), getClass().getName()+"_teama_player_"+playernumber);
				playerinfo.Number.WriteValue(item.GetValue("number"));
				playerinfo.Name.WriteValue(item.GetValue("name"));
				playerinfo.Info.WriteValue(item.GetValue("info"));
				playerinfo.Score.WriteValue(item.GetValue("score"));
				playerinfo.Foul.WriteValue(item.GetValue("foul"));
				mTeamAPlayerInfoList.add(playerinfo);
			}
			
			mTeamAPlayerNumberList.WriteStringListValue(playernumberlist);
			
			if(mLeftToolbar != null)
			{
				mLeftToolbar.UpdatePlayerInfo();
			}
		}
		
		ScoreboardControllerTable teamBTable = pScoreboardController.FindTable("TeamBPlayerTable");
		if(teamBTable != null)
		{
			List<String> playernumberlist = new ArrayList<String>();
			
			mTeamBPlayerInfoList.clear();
			for(int i=0; i<teamBTable.GetLineCount(); i++)
			{
				ScoreboardControllerTableItem item = teamBTable.GetLine(i);
				String playernumber = item.GetValue("number");
				playernumberlist.add(playernumber);
				
				BasketballPlayerInfo playerinfo = new BasketballPlayerInfo(getContext(), getClass().getName()+"_teamb_player_"+playernumber);
				playerinfo.Number.WriteValue(item.GetValue("number"));
				playerinfo.Name.WriteValue(item.GetValue("name"));
				playerinfo.Info.WriteValue(item.GetValue("info"));
				playerinfo.Score.WriteValue(item.GetValue("score"));
				playerinfo.Foul.WriteValue(item.GetValue("foul"));
				mTeamBPlayerInfoList.add(playerinfo);
			}
			
			mTeamBPlayerNumberList.WriteStringListValue(playernumberlist);
			
			if(mRightToolbar != null)
			{
				mRightToolbar.UpdatePlayerInfo();
			}
		}
	}

	/**
	 * The name views are updated straight from the buffer without writing MatchData, so the next
	 * Initialize shows the stored names again. new String(byte[]) decodes with the platform
	 * default charset. IDs 276, 278 and 280, and any other ID not listed, change nothing.
	 */
	@Override
	public void ProcessMonsterCommand(int pCommandID, byte[] pBuffer)
	{
		if(pCommandID == 265)
		{
			String matchname = new String(pBuffer);
			mMatchNameView.UpdateHintText(matchname);
		}
		else if(pCommandID == 274)
		{
			String teamname = new String(pBuffer);
			mTeamANameView.UpdateHintText(teamname);
		}
		else if(pCommandID == 276)
		{
			// 忽略
		}
		else if(pCommandID == 278)
		{
			// 忽略
		}
		else if(pCommandID == 280)
		{
			// 忽略
		}
		else if(pCommandID == 290)
		{
			String teamname = new String(pBuffer);
			mTeamBNameView.UpdateHintText(teamname);
		}
	}
	
	/**
	 * Reacts to each match or intermission timer state change. It keeps the started and paused
	 * flags, colours the timer view yellow while paused and white otherwise, drives the shot clock
	 * and timeout sub timers, and fires the configured buzzers. The console match indicator is
	 * switched only for the match mode, while the shot clock controller hears Ready, Began, Paused
	 * and Resumed in either mode.
	 */
	@Override
	public void RefreshMatchTimerStatus(MatchTimerMode pTimerMode, MatchTimerStatus pStatus)
	{
		// 比赛计时器已准备好
		if(pStatus == MatchTimerStatus.Ready)
		{
			// 针对比赛计时器予以回应
			if(pTimerMode == MatchTimerMode.MatchTimer)
			{
				// Only the match mode turns the indicator off here. PrepareMatchTimer below runs
				// on Ready in either mode.
				if(mConsoleController != null)
				{
					mConsoleController.UpdateMatchTimerIndicator(false);
				}
			}
			
			// 准备比赛计时器的报警
			mShotClockController.PrepareMatchTimer();
		}
		// 比赛计时器开始
		else if(pStatus == MatchTimerStatus.Began)
		{
			// Starting one mode clears the other mode's started flag. Beginning an intermission
			// therefore sets mIsMatchTimerStarted false, and the shot clock checks then rely on
			// the intermission flags.
			mIsMatchTimerStarted = (pTimerMode == MatchTimerMode.MatchTimer);
			mIsMatchTimerPaused = false;
			mIsIntermissionTimerStarted = (pTimerMode == MatchTimerMode.IntermissionTimer);
			mIsIntermissionTimerPaused = false;
			
			mMatchTimerView.SetActiveColor("#FFFFFF");
			
			SubTimerController subTimerController = new SubTimerController();
			// Any running timeout ends when a timer begins. The shot clock is resumed only for the
			// match mode, with the switch on and the shot clock tied to the match timer.
			subTimerController.AppendCommand_CloseTimer("Match:TimeoutTimer");
			if((pTimerMode == MatchTimerMode.MatchTimer) && mIsShotClockSwitchOn && !mSettings.GetShotClockIndependently())
			{
				subTimerController.AppendCommand_ResumeTimer("Match:ShotClock");
			}
			// 传递命令给进攻计时器
			mSubTimerManager.ProcessCommand(subTimerController);

			// 针对比赛计时器予以回应
			if(pTimerMode == MatchTimerMode.MatchTimer)
			{
				if(mConsoleController != null)
				{
					mConsoleController.UpdateMatchTimerIndicator(true);
				}
			}
			// 设置中设置了比赛开始时报警
			if(mSettings.GetBuzzerOnPeriodStart())
			{
				if(mConsoleController != null)
				{
					// 响起报警
					mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
				}
				Sound.Instance.PlaySound(R.raw.buzzer);
			}
			
			// 开始进攻计时器
			// 同时也为没有进攻计时器的比赛计时器报警计时
			mShotClockController.StartMatchTimer();
		}
		// 比赛计时器暂停
		else if(pStatus == MatchTimerStatus.Paused)
		{
			mIsMatchTimerPaused = (pTimerMode == MatchTimerMode.MatchTimer);
			mIsIntermissionTimerPaused = (pTimerMode == MatchTimerMode.IntermissionTimer);
			
			// 传递命令给进攻计时器
			SubTimerController subTimerController = new SubTimerController();
			// Pausing either mode pauses a dependent shot clock. An independent shot clock keeps
			// counting.
			if(!mSettings.GetShotClockIndependently())
			{
				subTimerController.AppendCommand_PauseTimer("Match:ShotClock");
			}
			mSubTimerManager.ProcessCommand(subTimerController);

			mMatchTimerView.SetActiveColor("#FFFF00");
			
			// 针对比赛计时器予以回应
			if(pTimerMode == MatchTimerMode.MatchTimer)
			{
				if(mConsoleController != null)
				{
					mConsoleController.UpdateMatchTimerIndicator(false);
				}
			}
			
			// 暂停进攻计时器
			// 同时也为没有进攻计时器的比赛计时器报警计时
			mShotClockController.PauseMatchTimer();
		}
		// 比赛计时器恢复
		else if(pStatus == MatchTimerStatus.Resumed)
		{
			mIsMatchTimerPaused = false;
			mIsIntermissionTimerPaused = false;
			
			mMatchTimerView.SetActiveColor("#FFFFFF");
			
			// 传递命令给进攻计时器
			SubTimerController subTimerController = new SubTimerController();
			subTimerController.AppendCommand_CloseTimer("Match:TimeoutTimer");
			// Resumed, unlike Began, does not test the mode. Resuming an intermission therefore
			// also resumes a dependent shot clock when the switch is on.
			if(mIsShotClockSwitchOn && !mSettings.GetShotClockIndependently())
			{
				subTimerController.AppendCommand_ResumeTimer("Match:ShotClock");
			}
			mSubTimerManager.ProcessCommand(subTimerController);

			// 针对比赛计时器予以回应
			if(pTimerMode == MatchTimerMode.MatchTimer)
			{
				if(mConsoleController != null)
				{
					mConsoleController.UpdateMatchTimerIndicator(true);
				}
			}
			
			// 恢复进攻计时器
			// 同时也为没有进攻计时器的比赛计时器报警计时
			mShotClockController.ResumeMatchTimer();
		}
		// 比赛计时器结束
		else if(pStatus == MatchTimerStatus.Finished)
		{
			// At the end of either mode, all four flags are cleared and both the shot clock and
			// the timeout timer are closed before any buzzer is considered.
			mIsMatchTimerStarted = false;
			mIsMatchTimerPaused = false;
			mIsIntermissionTimerStarted = false;
			mIsIntermissionTimerPaused = false;
			
			// 停止进攻计时器
			ShotClockClose_Console();
			
			mMatchTimerView.SetActiveColor("#FFFFFF");

			SubTimerController subTimerController = new SubTimerController();
			subTimerController.AppendCommand_CloseTimer("Match:TimeoutTimer");
			mSubTimerManager.ProcessCommand(subTimerController);
			
			// 针对比赛计时器予以回应
			if(pTimerMode == MatchTimerMode.MatchTimer)
			{
				if(mConsoleController != null)
				{
					mConsoleController.UpdateMatchTimerIndicator(false);
				}
			}
			// 设置中设置了比赛结束时报警
			if(mSettings.GetBuzzerOnPeriodFinish())
			{
				// BuzzerForMatchTimerFinished, the console sound and the device sound all play
				// only when the period-finish buzzer is enabled.
				mShotClockController.BuzzerForMatchTimerFinished(true);
				
				if(mConsoleController != null)
				{
					// 响起报警
					mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
				}
				Sound.Instance.PlaySound(R.raw.basketball_buzzer);
			}
		}
		// 比赛计时器结束并已准备好
		else if(pStatus == MatchTimerStatus.FinishedAndReady)
		{
			// Moving on to the next period waits for FinishedAndReady, not Finished, and happens
			// only in console mode. AutoLocateNextPeriod then checks the auto-locate setting
			// itself.
			if(mIsConsoleMode)
			{
	    		// 如果设置了自动定位到下一节次，则定位
				AutoLocateNextPeriod();
			}
		}
		// 比赛计时器停止
		else if(pStatus == MatchTimerStatus.Canceled)
		{
			// Canceled clears the same flags and closes the timeout timer as Finished does. It
			// does not close the shot clock and plays no buzzer.
			mIsMatchTimerStarted = false;
			mIsMatchTimerPaused = false;
			mIsIntermissionTimerStarted = false;
			mIsIntermissionTimerPaused = false;
			
			mMatchTimerView.SetActiveColor("#FFFFFF");
			
			SubTimerController subTimerController = new SubTimerController();
			subTimerController.AppendCommand_CloseTimer("Match:TimeoutTimer");
			mSubTimerManager.ProcessCommand(subTimerController);
			
			// 比赛计时器停止时不报警

			// 针对比赛计时器予以回应
			if(pTimerMode == MatchTimerMode.MatchTimer)
			{
				if(mConsoleController != null)
				{
					mConsoleController.UpdateMatchTimerIndicator(false);
				}
			}
		}
	}
	
	/**
	 * Shows or clears the time and records it in mMatchTimerTime for CanUseShotClock. On Timing
	 * updates it applies the late-period timeout rule, and the time goes to the shot clock
	 * controller on every call.
	 */
	@Override
	public void RefreshMatchTimerTime(MatchTimerMode pTimerMode, MatchTimerStatus pStatus, long pTime, MatchTimerCountDirection pCountDirection)
	{
		if(pStatus != MatchTimerStatus.None)
		{
			// 更新比赛计时器
	    	mMatchTimerView.UpdateMatchTime(pTime);
		}
		else
		{
			// 清除比赛计时器显示
			mMatchTimerView.ClearMatchTime();
		}
    	
    	// The value is stored for both modes, so during an intermission CanUseShotClock measures
    	// against the intermission time.
    	mMatchTimerTime = (int)pTime;
    	
    	// Only Timing updates reach the timeout rule. The state-change statuses listed here just
    	// update the display and the controller's time.
    	if((pStatus == MatchTimerStatus.Ready) || (pStatus == MatchTimerStatus.Began) || (pStatus == MatchTimerStatus.Paused) || (pStatus == MatchTimerStatus.Resumed) || (pStatus == MatchTimerStatus.Finished))
    	{
    		// do nothing
    	}
    	else if(pStatus == MatchTimerStatus.Timing)
    	{
    		// 在指定节次剩余时间小于2分钟时，将两队已用暂停次数至少设为暂停总数减2
    		if(mIsConsoleMode
    			&& ((pTimerMode == MatchTimerMode.MatchTimer) && ((pTime / 10) < 120))
    			&& (mPeriodIndex.ReadIntValue() == (mSettings.GetPeriodNumber() * 2) - 1)
    			&& ((mTeamATimeout.ReadIntValue() < (mSettings.GetTimeoutTimes() - 2))
	    		    || (mTeamBTimeout.ReadIntValue() < (mSettings.GetTimeoutTimes() - 2))))
    		{
    			// The rule applies in console mode, to the match mode of the period whose index is
    			// GetPeriodNumber()*2-1, once pTime/10 drops below 120. Each team below total-2
    			// used timeouts is raised to total-2, and the new count is sent. Example: total 5
    			// and period number 4 give index 7; at pTime 1195 (119), team A at 1 becomes 3 and
    			// team B at 4 is untouched. Later ticks then fail the test, so each team is raised
    			// once.
    			if(mTeamATimeout.ReadIntValue() < (mSettings.GetTimeoutTimes() - 2))
    			{
    				mTeamATimeout.WriteIntValue(mSettings.GetTimeoutTimes() - 2);
    				mTeamATimeoutView.UpdateRectangleView(mTeamATimeout.ReadIntValue());
    				TeamASetTimeout();
    			}
    			if(mTeamBTimeout.ReadIntValue() < (mSettings.GetTimeoutTimes() - 2))
    			{
    				mTeamBTimeout.WriteIntValue(mSettings.GetTimeoutTimes() - 2);
    				mTeamBTimeoutView.UpdateRectangleView(mTeamBTimeout.ReadIntValue());
    				TeamBSetTimeout();
    			}
    		}
    	}
    	
    	// 为比赛计时器更新报警时间
		mShotClockController.UpdateMatchTimerTime(pTime);
	}
	
	/**
	 * Handles status changes of the two named sub timers. The shot clock turns the console
	 * indicator on for Began and Resumed and off for the other statuses. The timeout timer sets
	 * mIsTimeout and fires its start and finish buzzers if configured. A shot clock Finished plays
	 * console SoundType2 and the short buzzer sound.
	 */
	@Override
	public void RefreshSubTimerStatus(String pTimerName, SubTimerStatus pStatus)
	{
		if(pStatus == SubTimerStatus.None)
		{
			if(pTimerName.equals("Match:ShotClock"))
			{
				if(mConsoleController != null)
				{
					mConsoleController.UpdateShotClockIndicator(false);
				}
			}
			else if(pTimerName.equals("Match:TimeoutTimer"))
			{
				// None also clears mIsTimeout, which covers a timeout timer closed before it
				// finished, for example by the CloseTimer sent when a match timer begins.
				mIsTimeout = false;
			}
		}
		else if(pStatus == SubTimerStatus.Ready)
		{
			if(pTimerName.equals("Match:ShotClock"))
			{
				if(mConsoleController != null)
				{
					mConsoleController.UpdateShotClockIndicator(false);
				}
			}
		}
		else if(pStatus == SubTimerStatus.Began)
		{
			if(pTimerName.equals("Match:ShotClock"))
			{
				if(mConsoleController != null)
				{
					mConsoleController.UpdateShotClockIndicator(true);
				}
			}
			else if(pTimerName.equals("Match:TimeoutTimer"))
			{
				mIsTimeout = true;
				if(mSettings.GetBuzzerOnTimeoutStart())
				{
					mShotClockController.BuzzerForTimeoutStarted();
					
					if(mConsoleController != null)
					{
						// 响起报警
						mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
					}
					Sound.Instance.PlaySound(R.raw.buzzer);
				}
			}
		}
		else if(pStatus == SubTimerStatus.Paused)
		{
			if(pTimerName.equals("Match:ShotClock"))
			{
				if(mConsoleController != null)
				{
					mConsoleController.UpdateShotClockIndicator(false);
				}
			}
		}
		else if(pStatus == SubTimerStatus.Resumed)
		{
			if(pTimerName.equals("Match:ShotClock"))
			{
				if(mConsoleController != null)
				{
					mConsoleController.UpdateShotClockIndicator(true);
				}
			}
		}
		else if(pStatus == SubTimerStatus.Finished)
		{
			if(pTimerName.equals("Match:ShotClock"))
			{
				if(mConsoleController != null)
				{
					mConsoleController.UpdateShotClockIndicator(false);
				}
				if(mSettings.GetBuzzerOnShotClockTimeout())
				{
					mShotClockController.BuzzerForShotClockFinished(true);
					
					if(mConsoleController != null)
					{
						// 响起报警
						mConsoleController.PlaySound(ConsoleController.SoundType.SoundType2, 3);
					}
					Sound.Instance.PlaySound(R.raw.basketball_shortbuzzer);
				}
			}
			else if(pTimerName.equals("Match:TimeoutTimer"))
			{
				mIsTimeout = false;
				
				if(mSettings.GetBuzzerOnTimeoutFinish())
				{
					mShotClockController.BuzzerForTimeoutFinished();
					
					if(mConsoleController != null)
					{
						// 响起报警
						mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
					}
					Sound.Instance.PlaySound(R.raw.buzzer);
				}
			}
		}
	}
	
	/**
	 * First updates the shot clock flags, or the timeout warning, from the status. Then it passes
	 * the time to the shot clock controller and to the matching view, with -1 blanking the view on
	 * None.
	 */
	@Override
	public void RefreshSubTimerTime(String pTimerName, SubTimerStatus pStatus, long pTime, SubTimerCountDirection pCountDirection)
	{
		if(pTimerName.equals("Match:ShotClock"))
		{
			// The time is kept for every shot clock status, including None. The console step
			// choice between 10 and 1 reads this value.
			mShotClockTime = (int)pTime;
			
			if(pStatus == SubTimerStatus.None)
			{
				mIsShotClockStarted = false;
				mIsShotClockPaused = false;
				mIsShotClockFinished = false;
				
				// None stops the controller's shot clock, while Ready and Began both start it.
				// Paused and Resumed change only the flags.
				mShotClockController.StopShotClock();
			}
			else if(pStatus == SubTimerStatus.Ready)
			{
				mIsShotClockStarted = false;
				mIsShotClockPaused = false;
				mIsShotClockFinished = false;
				
				mShotClockController.StartShotClock();
			}
			else if(pStatus == SubTimerStatus.Began)
			{
				mIsShotClockStarted = true;
				mIsShotClockPaused = false;
				mIsShotClockFinished = false;
				
				mShotClockController.StartShotClock();
			}
			else if(pStatus == SubTimerStatus.Paused)
			{
				mIsShotClockStarted = true;
				mIsShotClockPaused = true;
				mIsShotClockFinished = false;
			}
			else if(pStatus == SubTimerStatus.Resumed)
			{
				mIsShotClockStarted = true;
				mIsShotClockPaused = false;
				mIsShotClockFinished = false;
			}
			else if(pStatus == SubTimerStatus.Finished)
			{
				// Finished sets only the finished flag; started and paused keep their previous
				// values. ShotClockStart_Console then resets to the first count instead of
				// resuming, and ShotClockAdjust_Console refuses to adjust.
				mIsShotClockFinished = true;
			}
		}
		else if(pTimerName.equals("Match:TimeoutTimer"))
		{
			if(pStatus == SubTimerStatus.None)
			{
				mShotClockController.StopTimeoutTimer();
			}
			else if(pStatus == SubTimerStatus.Ready)
			{
				mShotClockController.StartTimeoutTimer();
			}
			else if(pStatus == SubTimerStatus.Began)
			{
				// A start value of 0 leaves the warning disarmed for this timeout.
				mTimeoutBuzzerTime = pTime;
			}
			else if((pStatus == SubTimerStatus.Timing) && ((pTime / 10) <= 10) && (mTimeoutBuzzerTime != 0))
			{
				mTimeoutBuzzerTime = 0;
				
				if(mSettings.GetBuzzerOn10sBeforeTimeoutFinish())
				{
					mShotClockController.BuzzerFor10SBeforeTimeoutFinish();
					
					if(mConsoleController != null)
					{
						// 响起报警
						mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
					}
					Sound.Instance.PlaySound(R.raw.basketball_shortbuzzer);
				}
			}
		}

		// The display and controller update runs after the state handling above, for every status
		// of both sub timers.
		if(pTimerName.equals("Match:ShotClock"))
		{
			// 为计时器更新报警时间
			mShotClockController.UpdateShotClockTime(pTime);
			
			// 更新进攻计时器的显示
			if(pStatus == SubTimerStatus.None)
			{
				// 清除进攻计时器显示
				mShotClockView.UpdateShotClock(-1);
			}
			else
			{
				mShotClockView.UpdateShotClock(pTime);
			}
		}
		else if(pTimerName.equals("Match:TimeoutTimer"))
		{
			// 为计时器更新报警时间
			mShotClockController.UpdateTimeoutTime(pTime);
			
			// 更新Timeout计时器的显示
			if(pStatus == SubTimerStatus.None)
			{
				// 清除Timeout计时器显示
				mTimeoutTimerView.UpdateShotClock(-1);
			}
			else
			{
				mTimeoutTimerView.UpdateShotClock(pTime);
			}
		}
	}
	
	/**
	 * Routes one console key, with an optional function key, to a team or timer action. The open
	 * input helper sees the raw key first and ends handling if it consumes it. Otherwise the key,
	 * swapped for the exchanged field, selects the branch. Score, foul and substitution keys close
	 * any open helper and open a new one on that team's player list.
	 */
	@Override
	public void ProcessConsoleKeyPressed(ConsoleController.Key pKey, int pFunctionKey)
	{
		// 多功能键使用未交换的原始按键
		ConsoleController.Key inputKey = pKey;
		
		// 交换操作场地时，交换按键
		pKey = GetKeyWithFieldChanged(pKey, mFieldExchanged.ReadBoolValue());
		
		// 如果当前多功能键是打开态，则优先处理多功能键操作
		if(mConsoleInputStateHelper != null)
		{
			// The helper gets the key before any branch below. A consumed key therefore never
			// reaches the team or timer actions.
			if(mConsoleInputStateHelper.ProcessKey(inputKey, pFunctionKey))
			{
				return;
			}
		}
		
		// The score keys follow one pattern for both teams and for 1, 2 or 3 points. Undo sends a
		// cancel and then opens the helper. The player key and function key 3 only open the
		// helper. No function key sends the team score first and then opens it. The constructor's
		// first flag is true only in the two branches that send nothing here.
		if(pKey == ConsoleController.Key.HomeScore1)
		{
			FinishConsoleInputStateHelper();
			
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
			{
				TeamACancelScore(1);
				mConsoleInputStateHelper = new BasketballPlayerGotScoreStateHelper(getContext(), this, false, true, false, 1, mTeamAPlayerInfoList);
			}
			else if(pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER)
			{
				mConsoleInputStateHelper = new BasketballPlayerGotScoreStateHelper(getContext(), this, true, true, true, 1, mTeamAPlayerInfoList);
			}
			else if(pFunctionKey == 3)
			{
				mConsoleInputStateHelper = new BasketballPlayerGotScoreStateHelper(getContext(), this, true, true, false, 1, mTeamAPlayerInfoList);
			}
			else
			{
				TeamAGotScore(1);
				mConsoleInputStateHelper = new BasketballPlayerGotScoreStateHelper(getContext(), this, false, true, true, 1, mTeamAPlayerInfoList);
			}
		}
		else if(pKey == ConsoleController.Key.HomeScore2)
		{
			FinishConsoleInputStateHelper();
			
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
			{
				TeamACancelScore(2);
				mConsoleInputStateHelper = new BasketballPlayerGotScoreStateHelper(getContext(), this, false, true, false, 2, mTeamAPlayerInfoList);
			}
			else if(pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER)
			{
				mConsoleInputStateHelper = new BasketballPlayerGotScoreStateHelper(getContext(), this, true, true, true, 2, mTeamAPlayerInfoList);
			}
			else if(pFunctionKey == 3)
			{
				mConsoleInputStateHelper = new BasketballPlayerGotScoreStateHelper(getContext(), this, true, true, false, 2, mTeamAPlayerInfoList);
			}
			else
			{
				TeamAGotScore(2);
				mConsoleInputStateHelper = new BasketballPlayerGotScoreStateHelper(getContext(), this, false, true, true, 2, mTeamAPlayerInfoList);
			}
		}
		else if(pKey == ConsoleController.Key.HomeScore3)
		{
			FinishConsoleInputStateHelper();
			
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
			{
				TeamACancelScore(3);
				mConsoleInputStateHelper = new BasketballPlayerGotScoreStateHelper(getContext(), this, false, true, false, 3, mTeamAPlayerInfoList);
			}
			else if(pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER)
			{
				mConsoleInputStateHelper = new BasketballPlayerGotScoreStateHelper(getContext(), this, true, true, true, 3, mTeamAPlayerInfoList);
			}
			else if(pFunctionKey == 3)
			{
				mConsoleInputStateHelper = new BasketballPlayerGotScoreStateHelper(getContext(), this, true, true, false, 3, mTeamAPlayerInfoList);
			}
			else
			{
				TeamAGotScore(3);
				mConsoleInputStateHelper = new BasketballPlayerGotScoreStateHelper(getContext(), this, false, true, true, 3, mTeamAPlayerInfoList);
			}
		}
		else if(pKey == ConsoleController.Key.HomeRighttoServe)
		{
			// Possession keys leave any open helper open.
			TeamAPossession();
		}
		else if(pKey == ConsoleController.Key.HomeFoul)
		{
			FinishConsoleInputStateHelper();
			
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
			{
				TeamACancelFoul();
				mConsoleInputStateHelper = new BasketballPlayerFoulStateHelper(getContext(), this, true, false, mTeamAPlayerInfoList);
			}
			else if(pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER)
			{
				mConsoleInputStateHelper = new BasketballPlayerFoulStateHelper(getContext(), this, true, true, mTeamAPlayerInfoList);
			}
			else if(pFunctionKey == 3)
			{
				mConsoleInputStateHelper = new BasketballPlayerFoulStateHelper(getContext(), this, true, false, mTeamAPlayerInfoList);
			}
			else
			{
				TeamAFoul();
				mConsoleInputStateHelper = new BasketballPlayerFoulStateHelper(getContext(), this, true, true, mTeamAPlayerInfoList);
			}
		}
		else if(pKey == ConsoleController.Key.HomeSubstitution)
		{
			FinishConsoleInputStateHelper();
			
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER)
			{
				mConsoleInputStateHelper = new BasketballBatchSubstitutionStateHelper(getContext(), this, true, mTeamAPlayerInfoList);
			}
			else
			{
				mConsoleInputStateHelper = new BasketballSubstitutionStateHelper(getContext(), this, true, mTeamAPlayerInfoList);
			}
		}
		else if(pKey == ConsoleController.Key.HomeTimeout)
		{
			// 取消暂停
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
			{
				// Undo sends only a cancel and does not touch a running timeout timer. Both teams
				// share the one Match:TimeoutTimer, so either team's stop method closes the same
				// timer.
				TeamACancelTimeout();
			}
			// 非暂停态则开始暂停
			else if(!mIsTimeout)
			{
				TeamATimeoutStart_Console();
			}
			// 否则，则结束暂停
			else
			{
				TeamBTimeoutStop_Console();
			}
		}
		else if(pKey == ConsoleController.Key.HomePenalty)
		{
		}
		else if(pKey == ConsoleController.Key.GuestScore1)
		{
			FinishConsoleInputStateHelper();
			
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
			{
				TeamBCancelScore(1);
				mConsoleInputStateHelper = new BasketballPlayerGotScoreStateHelper(getContext(), this, false, false, false, 1, mTeamBPlayerInfoList);
			}
			else if(pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER)
			{
				mConsoleInputStateHelper = new BasketballPlayerGotScoreStateHelper(getContext(), this, true, false, true, 1, mTeamBPlayerInfoList);
			}
			else if(pFunctionKey == 3)
			{
				mConsoleInputStateHelper = new BasketballPlayerGotScoreStateHelper(getContext(), this, true, false, false, 1, mTeamBPlayerInfoList);
			}
			else
			{
				TeamBGotScore(1);
				mConsoleInputStateHelper = new BasketballPlayerGotScoreStateHelper(getContext(), this, false, false, true, 1, mTeamBPlayerInfoList);
			}
		}
		else if(pKey == ConsoleController.Key.GuestScore2)
		{
			FinishConsoleInputStateHelper();
			
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
			{
				TeamBCancelScore(2);
				mConsoleInputStateHelper = new BasketballPlayerGotScoreStateHelper(getContext(), this, false, false, false, 2, mTeamBPlayerInfoList);
			}
			else if(pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER)
			{
				mConsoleInputStateHelper = new BasketballPlayerGotScoreStateHelper(getContext(), this, true, false, true, 2, mTeamBPlayerInfoList);
			}
			else if(pFunctionKey == 3)
			{
				mConsoleInputStateHelper = new BasketballPlayerGotScoreStateHelper(getContext(), this, true, false, false, 2, mTeamBPlayerInfoList);
			}
			else
			{
				TeamBGotScore(2);
				mConsoleInputStateHelper = new BasketballPlayerGotScoreStateHelper(getContext(), this, false, false, true, 2, mTeamBPlayerInfoList);
			}
		}
		else if(pKey == ConsoleController.Key.GuestScore3)
		{
			FinishConsoleInputStateHelper();
			
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
			{
				TeamBCancelScore(3);
				mConsoleInputStateHelper = new BasketballPlayerGotScoreStateHelper(getContext(), this, false, false, false, 3, mTeamBPlayerInfoList);
			}
			else if(pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER)
			{
				mConsoleInputStateHelper = new BasketballPlayerGotScoreStateHelper(getContext(), this, true, false, true, 3, mTeamBPlayerInfoList);
			}
			else if(pFunctionKey == 3)
			{
				mConsoleInputStateHelper = new BasketballPlayerGotScoreStateHelper(getContext(), this, true, false, false, 3, mTeamBPlayerInfoList);
			}
			else
			{
				TeamBGotScore(3);
				mConsoleInputStateHelper = new BasketballPlayerGotScoreStateHelper(getContext(), this, false, false, true, 3, mTeamBPlayerInfoList);
			}
		}
		else if(pKey == ConsoleController.Key.GuestRighttoServe)
		{
			TeamBPossession();
		}
		else if(pKey == ConsoleController.Key.GuestFoul)
		{
			FinishConsoleInputStateHelper();
			
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
			{
				TeamBCancelFoul();
				mConsoleInputStateHelper = new BasketballPlayerFoulStateHelper(getContext(), this, false, false, mTeamBPlayerInfoList);
			}
			else if(pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER)
			{
				mConsoleInputStateHelper = new BasketballPlayerFoulStateHelper(getContext(), this, false, true, mTeamBPlayerInfoList);
			}
			else if(pFunctionKey == 3)
			{
				mConsoleInputStateHelper = new BasketballPlayerFoulStateHelper(getContext(), this, false, false, mTeamBPlayerInfoList);
			}
			else
			{
				TeamBFoul();
				mConsoleInputStateHelper = new BasketballPlayerFoulStateHelper(getContext(), this, false, true, mTeamBPlayerInfoList);
			}
		}
		else if(pKey == ConsoleController.Key.GuestSubstitution)
		{
			FinishConsoleInputStateHelper();
			
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER)
			{
				mConsoleInputStateHelper = new BasketballBatchSubstitutionStateHelper(getContext(), this, false, mTeamBPlayerInfoList);
			}
			else
			{
				mConsoleInputStateHelper = new BasketballSubstitutionStateHelper(getContext(), this, false, mTeamBPlayerInfoList);
			}
		}
		else if(pKey == ConsoleController.Key.GuestTimeout)
		{
			// 取消暂停
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
			{
				TeamBCancelTimeout();
			}
			// 非暂停态则开始暂停
			else if(!mIsTimeout)
			{
				TeamBTimeoutStart_Console();
			}
			// 否则，则结束暂停
			else
			{
				TeamBTimeoutStop_Console();
			}
		}
		else if(pKey == ConsoleController.Key.GuestPenalty)
		{
		}
		else if(pKey == ConsoleController.Key.MatchPreviousPeriod)
		{
			// In console mode, a started match timer opens BasketballModifyPeriodStateHelper
			// instead of changing the period at once. Otherwise the period moves directly. Outside
			// console mode, the request is only sent as a software command.
			if(mIsConsoleMode)
			{
				// 如果比赛计时器启动，则打开修改PreviousPeriod
				if(mIsMatchTimerStarted)
				{
					FinishConsoleInputStateHelper();
					mConsoleInputStateHelper = new BasketballModifyPeriodStateHelper(getContext(), this, true);
				}
				else
				{
					PreviousPeriod_Console();
				}
			}
			else
			{
				PreviousPeriod();
			}
		}
		else if(pKey == ConsoleController.Key.MatchNextPeriod)
		{
			// With undo, the next-period key behaves exactly like the previous-period key.
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
			{
				if(mIsConsoleMode)
				{
					// 如果比赛计时器启动，则打开修改PreviousPeriod
					if(mIsMatchTimerStarted)
					{
						FinishConsoleInputStateHelper();
						mConsoleInputStateHelper = new BasketballModifyPeriodStateHelper(getContext(), this, true);
					}
					else
					{
						PreviousPeriod_Console();
					}
				}
				else
				{
					PreviousPeriod();
				}
			}
			else
			{
				if(mIsConsoleMode)
				{
					// 如果比赛计时器启动，则打开修改NextPeriod
					if(mIsMatchTimerStarted)
					{
						FinishConsoleInputStateHelper();
						mConsoleInputStateHelper = new BasketballModifyPeriodStateHelper(getContext(), this, false);
					}
					else
					{
						NextPeriod_Console();
					}
				}
				else
				{
					NextPeriod();
				}
			}
		}
		else if(pKey == ConsoleController.Key.MatchExchageField)
		{
			ExchangeField();
		}
		else if(pKey == ConsoleController.Key.MatchBuzzer)
		{
			MatchBuzzer();
		}
		else if(pKey == ConsoleController.Key.ShowScoreScreen)
		{
			ShowScoreScreen();
		}
		else if(pKey == ConsoleController.Key.ShowPlayerScreen)
		{
			ShowPlayerScreen();
		}
		else if(pKey == ConsoleController.Key.MatchTimerStart)
		{
			// 无论何时，只要在启动状态，无论是否暂停，请使用Start做自动定位和启动计时器
			AutoLocateMatchPeriod();
			// Resume is sent whether the timer is fresh or paused. AutoLocateMatchPeriod has first
			// moved off an intermission period, reloading the timers for the next period.
			MatchTimerResume_Console(MatchTimerMode.MatchTimer);
		}
		else if(pKey == ConsoleController.Key.MatchTimerPause)
		{
			// 切换比赛计时器暂停和开始
			if(!mIsMatchTimerPaused)
			{
				// mIsMatchTimerPaused is also false for a timer that never started, so the first
				// press sends a pause.
				MatchTimerPause_Console(MatchTimerMode.MatchTimer);
			}
			else
			{
				MatchTimerResume_Console(MatchTimerMode.MatchTimer);
			}
		}
		else if(pKey == ConsoleController.Key.MatchTimerPlus)
		{
			// Undo selects the fine step of ±1 instead of ±10. The value is passed unchanged to
			// AdjustTimer.
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
			{
				MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, 1);
			}
			else
			{
				MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, 10);
			}
		}
		else if(pKey == ConsoleController.Key.MatchTimerMinus)
		{
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
			{
				MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, -1);
			}
			else
			{
				MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, -10);
			}
		}
		else if(pKey == ConsoleController.Key.MatchTimerModify)
		{
			// Modifying the time requires the match timer to be stopped or paused. While it runs,
			// an error message is shown instead.
			if(mIsMatchTimerStarted && !mIsMatchTimerPaused)
			{
				MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_need_pause), MessageType.Error);
			}
			else
			{
				FinishConsoleInputStateHelper();
				mConsoleInputStateHelper = new BasketballModifyMatchTimeStateHelper(getContext(), this);
			}
		}
		else if(pKey == ConsoleController.Key.MatchTimerClose)
		{
			// Function key 3 runs the shot clock controller's Test instead of closing. Otherwise,
			// closing requires a started match timer and goes through
			// BasketballCloseMatchTimerStateHelper.
			if(pFunctionKey == 3)
			{
				mShotClockController.Test();
			}
			else if(mIsMatchTimerStarted)
			{
				FinishConsoleInputStateHelper();
				mConsoleInputStateHelper = new BasketballCloseMatchTimerStateHelper(getContext(), this);
			}
			else
			{
				MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_not_started), MessageType.Error);
			}
		}
		else if(pKey == ConsoleController.Key.BreakTimerStart)
		{
			// 直接使用Resume启动休息计时器
    		MatchTimerResume_Console(MatchTimerMode.IntermissionTimer);
		}
		else if(pKey == ConsoleController.Key.BreakTimerPause)
		{
			// 切换休息计时器暂停和开始
			if(!mIsIntermissionTimerPaused)
			{
				MatchTimerPause_Console(MatchTimerMode.IntermissionTimer);
			}
			else
			{
				MatchTimerResume_Console(MatchTimerMode.IntermissionTimer);
			}
		}
		else if(pKey == ConsoleController.Key.BreakTimerStop)
		{
			// The intermission timer is stopped directly, with no helper step, unlike closing the
			// match timer.
			MatchTimerStop_Console(MatchTimerMode.IntermissionTimer);
		}
		else if(pKey == ConsoleController.Key.ShotClockStart)
		{
			ShotClockStart_Console();
		}
		else if(pKey == ConsoleController.Key.ShotClockPause)
		{
			// 切换进攻计时器暂停和开始
			ShotClockPauseResume_Console();
		}
		else if(pKey == ConsoleController.Key.ShotClockPlus)
		{
			// 进攻计时器时间不小于50时调整10，否则调整1
			ShotClockAdjust_Console(mShotClockTime >= 50 ? 10 : 1);
		}
		else if(pKey == ConsoleController.Key.ShotClockMinus)
		{
			// The step follows the last reported shot clock value: at 140 a press changes it by
			// 10, at 45 by 1. ShotClockAdjust_Console ignores the press while the shot clock is
			// counting.
			ShotClockAdjust_Console(mShotClockTime >= 50 ? -10 : -1);
		}
		else if(pKey == ConsoleController.Key.ShotClockReset24s)
		{
			// The reset keys use the first and second shot clock counts from settings. A reset
			// does not start counting, and it closes the shot clock when too little match time is
			// left.
			ShotClockReset_Console(mSettings.GetShotClockTime1());
		}
		else if(pKey == ConsoleController.Key.ShotClockReset14s)
		{
			ShotClockReset_Console(mSettings.GetShotClockTime2());
		}
		else if(pKey == ConsoleController.Key.HandyKeyA1)
		{
			// 无论何时，只要在启动状态，无论是否暂停，请使用Start做自动定位和启动计时器
			AutoLocateMatchPeriod();
			MatchTimerResume_Console(MatchTimerMode.MatchTimer);
		}
		else if(pKey == ConsoleController.Key.HandyKeyA2)
		{
			if(mIsMatchTimerStarted)
			{
				FinishConsoleInputStateHelper();
				mConsoleInputStateHelper = new BasketballCloseMatchTimerStateHelper(getContext(), this);
			}
			else
			{
				MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_not_started), MessageType.Error);
			}
		}
		else if(pKey == ConsoleController.Key.HandyKeyA3)
		{
			// 切换比赛计时器暂停和开始
			if(!mIsMatchTimerPaused)
			{
				MatchTimerPause_Console(MatchTimerMode.MatchTimer);
			}
			else
			{
				MatchTimerResume_Console(MatchTimerMode.MatchTimer);
			}
		}
		else if(pKey == ConsoleController.Key.HandyKeyB1)
		{
			ShotClockStart_Console();
		}
		else if(pKey == ConsoleController.Key.HandyKeyB2)
		{
			// 切换进攻计时器暂停和开始
			ShotClockPauseResume_Console();
		}
		else if(pKey == ConsoleController.Key.HandyKeyB3)
		{
			ShotClockReset_Console(mSettings.GetShotClockTime1());
		}
		else if(pKey == ConsoleController.Key.HandyKeyB4)
		{
			ShotClockReset_Console(mSettings.GetShotClockTime2());
		}
		else if(pKey == ConsoleController.Key.HandyKeyB5)
		{
			ShotClockStart_Console();
		}
		else if(pKey == ConsoleController.Key.HandyKeyB6)
		{
			// 切换进攻计时器暂停和开始
			ShotClockPauseResume_Console();
		}
		else if(pKey == ConsoleController.Key.HandyKeyB7)
		{
			ShotClockReset_Console(mSettings.GetShotClockTime1());
		}
		else if(pKey == ConsoleController.Key.HandyKeyB8)
		{
			ShotClockReset_Console(mSettings.GetShotClockTime2());
		}
		else if(pKey == ConsoleController.Key.HandyKeyC1)
		{
			// 无论何时，只要在启动状态，无论是否暂停，请使用Start做自动定位和启动计时器
			AutoLocateMatchPeriod();
			MatchTimerResume_Console(MatchTimerMode.MatchTimer);
		}
		else if(pKey == ConsoleController.Key.HandyKeyC2)
		{
			// 切换比赛计时器暂停和开始
			if(!mIsMatchTimerPaused)
			{
				MatchTimerPause_Console(MatchTimerMode.MatchTimer);
			}
			else
			{
				MatchTimerResume_Console(MatchTimerMode.MatchTimer);
			}
		}
		else if(pKey == ConsoleController.Key.HandyKeyD1)
		{
			// 切换进攻计时器暂停和开始
			ShotClockPauseResume_Console();
		}
		else if(pKey == ConsoleController.Key.HandyKeyD2)
		{
			ShotClockStart_Console();
		}
		else if(pKey == ConsoleController.Key.HandyKeyD3)
		{
			// In the D group, D3 subtracts, D4 adds, D5 resets to the second count and D6 to the
			// first.
			ShotClockAdjust_Console(mShotClockTime >= 50 ? -10 : -1);
		}
		else if(pKey == ConsoleController.Key.HandyKeyD4)
		{
			ShotClockAdjust_Console(mShotClockTime >= 50 ? 10 : 1);
		}
		else if(pKey == ConsoleController.Key.HandyKeyD5)
		{
			ShotClockReset_Console(mSettings.GetShotClockTime2());
		}
		else if(pKey == ConsoleController.Key.HandyKeyD6)
		{
			ShotClockReset_Console(mSettings.GetShotClockTime1());
		}
	}
	
	/**
	 * Switching on behaves like the start key. Switching off sends a pause without toggling, so
	 * repeated offs keep the timer paused.
	 */
	@Override
	public void ProcessConsoleMatchTimerSwitched(boolean pOn)
	{
		if(pOn)
		{
			// 无论何时，只要在启动状态，无论是否暂停，请使用Start做自动定位和启动计时器
			AutoLocateMatchPeriod();
			MatchTimerResume_Console(MatchTimerMode.MatchTimer);
		}
		else
		{
			MatchTimerPause_Console(MatchTimerMode.MatchTimer);
		}
	}
	
	/**
	 * Handheld 1 drives the match timer with fixed ±10 steps and the buzzer. Handheld 2 drives the
	 * shot clock and records the wheel in mIsShotClockSwitchOn, which the reset branches read to
	 * decide whether to restart.
	 */
	@Override
	public void ProcessConsoleHandheldKeyPressedV2(int pHandheldId, ConsoleController.HandheldKeyV2 pHandheldKey)
	{
		// Handheld1都是按键响应
		if(pHandheldId == 1)
		{
			if(pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerRun)
			{
				// 无论何时，只要在启动状态，无论是否暂停，请使用Start做自动定位和启动计时器
				AutoLocateMatchPeriod();
				MatchTimerResume_Console(MatchTimerMode.MatchTimer);
			}
			else if(pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerStop)
			{
				MatchTimerPause_Console(MatchTimerMode.MatchTimer);
			}
			else if(pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerAdjustPlus)
			{
				MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, 10);
			}
			else if(pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerAdjustMinus)
			{
				MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, -10);
			}
			else if(pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerBuzzer)
			{
				MatchBuzzer();
			}
		}
		// Handwheel2都是旋钮响应
		else if(pHandheldId == 2)
		{
			if(pHandheldKey == ConsoleController.HandheldKeyV2.ShotClockRun)
			{
				// A shot clock that has started and not finished is resumed. A fresh or finished
				// one goes through start, which resets a finished clock to the first count.
				if(mIsShotClockStarted && !mIsShotClockFinished)
				{
					ShotClockResume_Console();
				}
				else
				{
					ShotClockStart_Console();
				}
				
				// 进攻计时器旋钮恢复等同于开关接通
				mIsShotClockSwitchOn = true;
				
			}
			else if(pHandheldKey == ConsoleController.HandheldKeyV2.ShotClockStop)
			{
				ShotClockPause_Console();
				
				// 进攻计时器旋钮归零等同于开关断开
				mIsShotClockSwitchOn = false;
			}
			else if(pHandheldKey == ConsoleController.HandheldKeyV2.ShotClockReset1)
			{
				ShotClockReset_Console(mSettings.GetShotClockTime1());
				
				if(mIsShotClockSwitchOn)
				{
					ShotClockStart_Console();
				}
				
				// Clearing the flag here stops a following reset key-up from resetting a second
				// time.
				mIsShotClockResetButtonDown = false;
			}
			else if(pHandheldKey == ConsoleController.HandheldKeyV2.ShotClockReset2)
			{
				ShotClockReset_Console(mSettings.GetShotClockTime2());
				
				if(mIsShotClockSwitchOn)
				{
					ShotClockStart_Console();
				}
				
				mIsShotClockResetButtonDown = false;
			}
			else if(pHandheldKey == ConsoleController.HandheldKeyV2.ShotClockAdjustPlus)
			{
				// 进攻计时器时间小于50时调整1，否则调整10
				ShotClockAdjust_Console(mShotClockTime < 50 ? 1 : 10);
			}
			else if(pHandheldKey == ConsoleController.HandheldKeyV2.ShotClockAdjustMinus)
			{
				// 进攻计时器时间小于50时调整1，否则调整10
				ShotClockAdjust_Console(mShotClockTime < 50 ? -1 : -10);
			}
			else if(pHandheldKey == ConsoleController.HandheldKeyV2.ShotClockClose)
			{
				ShotClockClose_Console();
			}
			else if(pHandheldKey == ConsoleController.HandheldKeyV2.ShotClockReset_KeyDown)
			{
				// 隐藏进攻计时器
				mShotClockController.HideShotClock();
				
				// 暂停进攻计时器
				ShotClockPause_Console();
				
				// Key-down hides the shot clock and pauses it. The reset waits for key-up and
				// happens only if this flag is still set then.
				mIsShotClockResetButtonDown = true;
			}
			else if(pHandheldKey == ConsoleController.HandheldKeyV2.ShotClockReset_KeyUp)
			{
				// 恢复计时器显示
				mShotClockController.ShowShotClock();
				
				// The display is restored on every key-up, even when the reset was already done by
				// a reset key.
				if(mIsShotClockResetButtonDown)
				{
					ShotClockReset_Console(mSettings.GetShotClockTime1());
					
					if(mIsShotClockSwitchOn)
					{
						ShotClockStart_Console();
					}
					
					mIsShotClockResetButtonDown = false;
				}
			}
		}
	}
	
	/**
	 * In this older handheld protocol, every handheld 2 event carries the switch position, and a
	 * change of position is applied before the key itself. The reset and close keys only record
	 * the new position, and the reset branches then start the shot clock themselves if the switch
	 * is on.
	 */
	@Override
	public void ProcessConsoleHandheldKeyPressed(int pHandheldId, ConsoleController.HandheldKey pHandheldKey, boolean pSwitchOn)
	{
		// Handheld1都是按键响应
		if(pHandheldId == 1)
		{
			if(pHandheldKey == ConsoleController.HandheldKey.MatchTimerStart)
			{
				// 无论何时，只要在启动状态，无论是否暂停，请使用Start做自动定位和启动计时器
				AutoLocateMatchPeriod();
				MatchTimerResume_Console(MatchTimerMode.MatchTimer);
			}
			else if(pHandheldKey == ConsoleController.HandheldKey.MatchTimerPause)
			{
				MatchTimerPause_Console(MatchTimerMode.MatchTimer);
			}
		}
		// Handwheel2都是旋钮响应
		else if(pHandheldId == 2)
		{
			// Only a change of position acts. For example, pressing plus with the switch still on
			// runs only the adjust below.
			if(mIsShotClockSwitchOn != pSwitchOn)
			{
				if( pHandheldKey != ConsoleController.HandheldKey.ShotClockReset24 &&
					pHandheldKey != ConsoleController.HandheldKey.ShotClockReset14 &&
					pHandheldKey != ConsoleController.HandheldKey.ShotClockClose)
				{
					if(pSwitchOn)
					{
						if(mIsShotClockStarted && !mIsShotClockFinished)
						{
							ShotClockResume_Console();
						}
						else
						{
							ShotClockStart_Console();
						}
					}
					else
					{
						ShotClockPause_Console();
					}
				}
				
				mIsShotClockSwitchOn = pSwitchOn;
			}
			
			if(pHandheldKey == ConsoleController.HandheldKey.ShotClockAdjustPlus)
			{
				// 进攻计时器时间小于50时调整1，否则调整10
				ShotClockAdjust_Console(mShotClockTime >= 50 ? 10 : 1);
			}
			else if(pHandheldKey == ConsoleController.HandheldKey.ShotClockAdjustMinus)
			{
				// 进攻计时器时间小于50时调整1，否则调整10
				ShotClockAdjust_Console(mShotClockTime >= 50 ? -10 : -1);
			}
			else if(pHandheldKey == ConsoleController.HandheldKey.ShotClockReset24_KeyDown)
			{
				// 隐藏进攻计时器
				mShotClockController.HideShotClock();
				
				// 暂停进攻计时器
				ShotClockPause_Console();
			}
			else if(pHandheldKey == ConsoleController.HandheldKey.ShotClockReset24)
			{
				// Unlike the V2 handler, the reset here runs on release with no key-down flag, and
				// the display is restored after the reset.
				ShotClockReset_Console(mSettings.GetShotClockTime1());
				
				// 恢复计时器显示
				mShotClockController.ShowShotClock();
				
				if(mIsShotClockSwitchOn)
				{
					ShotClockStart_Console();
				}
			}
			else if(pHandheldKey == ConsoleController.HandheldKey.ShotClockReset14_KeyDown)
			{
				// 隐藏进攻计时器
				mShotClockController.HideShotClock();
				
				// 暂停进攻计时器
				ShotClockPause_Console();
			}
			else if(pHandheldKey == ConsoleController.HandheldKey.ShotClockReset14)
			{
				ShotClockReset_Console(mSettings.GetShotClockTime2());
				
				// 恢复计时器显示
				mShotClockController.ShowShotClock();
				
				if(mIsShotClockSwitchOn)
				{
					ShotClockStart_Console();
				}
			}
			else if(pHandheldKey == ConsoleController.HandheldKey.ShotClockClose)
			{
				ShotClockClose_Console();
			}
		}
	}
	
	/**
	 * Closes and forgets the open helper. Keys that open a new helper call this first, so at most
	 * one helper is open.
	 */
	@Override
	public void FinishConsoleInputStateHelper()
	{
		if(mConsoleInputStateHelper != null)
		{
			mConsoleInputStateHelper.Close();
			mConsoleInputStateHelper = null;
		}
	}
	
	/**
	 * Returns the live list, not a copy. The list object is only cleared and refilled, never
	 * replaced, so holders see each new table's contents.
	 */
	public List<BasketballPlayerInfo> GetTeamAPlayerInfoList()
	{
		return mTeamAPlayerInfoList;
	}
	
	public List<BasketballPlayerInfo> GetTeamBPlayerInfoList()
	{
		return mTeamBPlayerInfoList;
	}
	
	/**
	 * The team action methods below play the click sound and send commands tagged with the stored
	 * match ID; none of them changes a stored value or a view. A score also adds a second command
	 * with ID 514 and the points.
	 */
	public void TeamAGotScore(int pScore)
	{
		Sound.Instance.PlayClickSound();
		
		// 发送命令给网络和报数器
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAGotScore", Integer.toString(pScore));
		communicator.AppendMonsterCommand(514, pScore);
		communicator.SendCommand();
	}
	
	public void TeamACancelScore(int pScore)
	{
		Sound.Instance.PlayClickSound();
		
		// 发送命令给网络和报数器
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelScore", Integer.toString(pScore));
		// A cancel sends the same command ID with the points negated, for example -2 for two
		// points.
		communicator.AppendMonsterCommand(514, -pScore);
		communicator.SendCommand();
	}
	
	public void TeamASubstitution(String pOffCourtNumber, String pOnCourtNumber)
	{
		Sound.Instance.PlayClickSound();
		
		// 发送命令给网络和报数器
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamASubstitution", pOffCourtNumber, pOnCourtNumber);
		communicator.SendCommand();
	}
	
	public void TeamABatchSubstitution(String pBatchNumber)
	{
		Sound.Instance.PlayClickSound();
		
		// 发送命令给网络和报数器
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamABatchSubstitution", pBatchNumber);
		communicator.SendCommand();
	}
	
	public void TeamAFoul()
	{
		Sound.Instance.PlayClickSound();
		
		// 发送命令给网络和报数器
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAFoul", "1");
		communicator.SendCommand();
	}
	
	public void TeamACancelFoul()
	{
		Sound.Instance.PlayClickSound();
		
		// 发送命令给网络和报数器
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelFoul", "1");
		communicator.SendCommand();
	}
	
	public void TeamAPlayerGotScore(int pScore, String pNumber)
	{
		Sound.Instance.PlayClickSound();
		
		// 发送命令给网络和报数器
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerGotScore", pNumber, Integer.toString(pScore));
		communicator.SendCommand();
	}
	
	public void TeamAPlayerCancelScore(int pScore, String pNumber)
	{
		Sound.Instance.PlayClickSound();
		
		// 发送命令给网络和报数器
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerCancelScore", pNumber, Integer.toString(pScore));
		communicator.SendCommand();
	}
	
	public void TeamAPlayerFoul(String pNumber, boolean pModifyTotalFoul)
	{
		Sound.Instance.PlayClickSound();
		
		// The flag is sent as the text "true" or "false" after the player number.
		String modifytotalfoul = (pModifyTotalFoul ? "true" : "false");
		
		// 发送命令给网络和报数器
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerFoul", pNumber, modifytotalfoul);
		communicator.SendCommand();
	}
	
	public void TeamAPlayerCancelFoul(String pNumber, boolean pModifyTotalFoul)
	{
		Sound.Instance.PlayClickSound();
		
		String modifytotalfoul = (pModifyTotalFoul ? "true" : "false");
		
		// 发送命令给网络和报数器
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerCancelFoul", pNumber, modifytotalfoul);
		communicator.SendCommand();
	}
	
	public void TeamATimeout()
	{
		Sound.Instance.PlayClickSound();
		
		// 发送命令给网络和报数器
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamATimeout");
		communicator.SendCommand();
	}
	
	public void TeamACancelTimeout()
	{
		Sound.Instance.PlayClickSound();
		
		// 发送命令给网络和报数器
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelTimeout");
		communicator.SendCommand();
	}
	
	public void TeamASetTimeout()
	{
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		// The stored used-timeout count is sent as text. RefreshMatchTimerTime calls this after
		// raising the stored value, so the raised count is what gets sent.
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamASetTimeout", mTeamATimeout.ReadValue());
		communicator.SendCommand();
	}
	
	/**
	 * Pauses the match timer and sends TeamAIncTimeout whether or not a countdown runs. The
	 * timeout timer starts only when the configured timeout time converts to a non-zero value.
	 */
	public void TeamATimeoutStart_Console()
	{
		// 暂停比赛计时器
		MatchTimerController matchTimerController = new MatchTimerController();
		SubTimerController subTimerController = new SubTimerController();
		matchTimerController.AppendCommand_PauseTimer(MatchTimerMode.MatchTimer);
		mMatchTimerManager.ProcessCommand(matchTimerController);
		
		// 开始计时
		if(TextToTime(mSettings.GetTimeoutTime()) != 0)
		{
			// The three commands are appended in this order: auto-close duration 5, a countdown
			// reset to the timeout time, then begin.
			subTimerController.AppendCommand_SetAutoCloseDuration("Match:TimeoutTimer", 5);
			subTimerController.AppendCommand_ResetTimerCountDown("Match:TimeoutTimer", mSettings.GetTimeoutTime());
			subTimerController.AppendCommand_BeginTimer("Match:TimeoutTimer");
			mSubTimerManager.ProcessCommand(subTimerController);
		}
		
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAIncTimeout");
		communicator.SendCommand();
	}
	
	/**
	 * Closes the shared timeout timer; its body is the same as TeamBTimeoutStop_Console.
	 */
	public void TeamATimeoutStop_Console()
	{
		SubTimerController subTimerController = new SubTimerController();
		subTimerController.AppendCommand_CloseTimer("Match:TimeoutTimer");
		mSubTimerManager.ProcessCommand(subTimerController);
	}
	
	public void TeamAPossession()
	{
		Sound.Instance.PlayClickSound();
		
		// 发送命令给网络和报数器
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPossession", "1");
		communicator.SendCommand();
	}
	
	public void TeamBGotScore(int pScore)
	{
		Sound.Instance.PlayClickSound();
		
		// 发送命令给网络和报数器
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBGotScore", Integer.toString(pScore));
		// Team B uses command ID 594 in place of 514, with the same sign rule for cancels.
		communicator.AppendMonsterCommand(594, pScore);
		communicator.SendCommand();
	}
	
	public void TeamBCancelScore(int pScore)
	{
		Sound.Instance.PlayClickSound();
		
		// 发送命令给网络和报数器
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelScore", Integer.toString(pScore));
		communicator.AppendMonsterCommand(594, -pScore);
		communicator.SendCommand();
	}
	
	public void TeamBSubstitution(String pOffCourtNumber, String pOnCourtNumber)
	{
		Sound.Instance.PlayClickSound();
		
		// 发送命令给网络和报数器
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBSubstitution", pOffCourtNumber, pOnCourtNumber);
		communicator.SendCommand();
	}
	
	public void TeamBBatchSubstitution(String pBatchNumber)
	{
		Sound.Instance.PlayClickSound();
		
		// 发送命令给网络和报数器
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBBatchSubstitution", pBatchNumber);
		communicator.SendCommand();
	}
	
	public void TeamBFoul()
	{
		Sound.Instance.PlayClickSound();
		
		// 发送命令给网络和报数器
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBFoul", "1");
		communicator.SendCommand();
	}
	
	public void TeamBCancelFoul()
	{
		Sound.Instance.PlayClickSound();
		
		// 发送命令给网络和报数器
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelFoul", "1");
		communicator.SendCommand();
	}
	
	public void TeamBPlayerGotScore(int pScore, String pNumber)
	{
		Sound.Instance.PlayClickSound();
		
		// 发送命令给网络和报数器
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerGotScore", pNumber, Integer.toString(pScore));
		communicator.SendCommand();
	}
	
	public void TeamBPlayerCancelScore(int pScore, String pNumber)
	{
		Sound.Instance.PlayClickSound();
		
		// 发送命令给网络和报数器
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerCancelScore", pNumber, Integer.toString(pScore));
		communicator.SendCommand();
	}
	
	public void TeamBPlayerFoul(String pNumber, boolean pModifyTotalFoul)
	{
		Sound.Instance.PlayClickSound();
		
		String modifytotalfoul = (pModifyTotalFoul ? "true" : "false");
		
		// 发送命令给网络和报数器
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerFoul", pNumber, modifytotalfoul);
		communicator.SendCommand();
	}
	
	public void TeamBPlayerCancelFoul(String pNumber, boolean pModifyTotalFoul)
	{
		Sound.Instance.PlayClickSound();
		
		String modifytotalfoul = (pModifyTotalFoul ? "true" : "false");
		
		// 发送命令给网络和报数器
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerCancelFoul", pNumber, modifytotalfoul);
		communicator.SendCommand();
	}
	
	public void TeamBTimeout()
	{
		Sound.Instance.PlayClickSound();
		
		// 发送命令给网络和报数器
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBTimeout");
		communicator.SendCommand();
	}
	
	public void TeamBCancelTimeout()
	{
		Sound.Instance.PlayClickSound();
		
		// 发送命令给网络和报数器
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelTimeout");
		communicator.SendCommand();
	}
	
	public void TeamBSetTimeout()
	{
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBSetTimeout", mTeamBTimeout.ReadValue());
		communicator.SendCommand();
	}
	
	/**
	 * Mirrors TeamATimeoutStart_Console but sends TeamBIncTimeout. Both use the same
	 * Match:TimeoutTimer.
	 */
	public void TeamBTimeoutStart_Console()
	{
		// 暂停比赛计时器
		MatchTimerController matchTimerController = new MatchTimerController();
		SubTimerController subTimerController = new SubTimerController();
		matchTimerController.AppendCommand_PauseTimer(MatchTimerMode.MatchTimer);
		mMatchTimerManager.ProcessCommand(matchTimerController);
		
		// 开始计时
		if(TextToTime(mSettings.GetTimeoutTime()) != 0)
		{
			subTimerController.AppendCommand_SetAutoCloseDuration("Match:TimeoutTimer", 5);
			subTimerController.AppendCommand_ResetTimerCountDown("Match:TimeoutTimer", mSettings.GetTimeoutTime());
			subTimerController.AppendCommand_BeginTimer("Match:TimeoutTimer");
			mSubTimerManager.ProcessCommand(subTimerController);
		}
		
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBIncTimeout");
		communicator.SendCommand();
	}
	
	public void TeamBTimeoutStop_Console()
	{
		SubTimerController subTimerController = new SubTimerController();
		subTimerController.AppendCommand_CloseTimer("Match:TimeoutTimer");
		mSubTimerManager.ProcessCommand(subTimerController);
	}
	
	public void TeamBPossession()
	{
		Sound.Instance.PlayClickSound();
		
		// 发送命令给网络和报数器
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPossession", "1");
		communicator.SendCommand();
	}
	
	public void PreviousPeriod()
	{
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PreviousPeriod");
		communicator.SendCommand();
	}
	
	public void NextPeriod()
	{
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "NextPeriod");
		communicator.SendCommand();
	}
	
	/**
	 * Flips and stores the exchange flag, requests a new layout, updates the bottom toolbar if it
	 * exists, and points each possession arrow toward its new side. No command is sent, so only
	 * this device's display changes.
	 */
	public void ExchangeField()
	{
		Sound.Instance.PlayClickSound();
		
		// 切换场地显示
		mFieldExchanged.WriteBoolValue(!mFieldExchanged.ReadBoolValue());
		
		// 更新布局
		requestLayout();
		
		// 更新工具栏场地
		if(mBottomToolbar != null)
		{
			mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
		}
		
		// 更新球权方向
		if(mFieldExchanged.ReadBoolValue() == false)
		{
			mTeamAPossessionView.UpdateDirection(Direction.Left);
			mTeamBPossessionView.UpdateDirection(Direction.Right);
		}
		else
		{
			mTeamAPossessionView.UpdateDirection(Direction.Right);
			mTeamBPossessionView.UpdateDirection(Direction.Left);
		}
	}
	
	/**
	 * Sounds the buzzer on three outputs: the shot clock controller, the console when present, and
	 * this device. Then it sends MatchBuzzer; no click sound is played.
	 */
	public void MatchBuzzer()
	{
		mShotClockController.ManualBuzzer();
		
		if(mConsoleController != null)
		{
			// 响起报警
			mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
		}
		Sound.Instance.PlaySound(R.raw.basketball_shortbuzzer);
		
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchBuzzer");
		communicator.SendCommand();
	}
	
	public void ShowScoreScreen()
	{
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowScoreScreen");
		communicator.SendCommand();
	}
	
	public void ShowPlayerScreen()
	{
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowPlayerScreen");
		communicator.SendCommand();
	}
	
	/**
	 * These tablet methods only send named software commands. They do not touch the local timer
	 * managers, so the local flags change only if status callbacks follow.
	 */
	public void MatchTimerStart()
	{
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStart");
		communicator.SendCommand();
	}
	
	public void MatchTimerPauseResume()
	{
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerPauseResume");
		communicator.SendCommand();
	}

	public void MatchTimerStop()
	{
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStop");
		communicator.SendCommand();
	}
	
	public void BreakTimerStart()
	{
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerStart");
		communicator.SendCommand();
	}
	
	public void BreakTimerPauseResume()
	{
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerPauseResume");
		communicator.SendCommand();
	}

	public void BreakTimerStop()
	{
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerStop");
		communicator.SendCommand();
	}
	
	public void ShotClockStart()
	{
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShotClockStart");
		communicator.SendCommand();
	}
	
	/**
	 * Pause and resume share one toggle command, named ShotClockPause.
	 */
	public void ShotClockPauseResume()
	{
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShotClockPause");
		communicator.SendCommand();
	}

	public void ShotClockPlus()
	{
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShotClockPlus");
		communicator.SendCommand();
	}

	public void ShotClockMinus()
	{
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShotClockMinus");
		communicator.SendCommand();
	}

	public void ShotClockReset24()
	{
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShotClockReset24");
		communicator.SendCommand();
	}

	public void ShotClockReset14()
	{
		Sound.Instance.PlayClickSound();
		
	    CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShotClockReset14");
		communicator.SendCommand();
	}

	public void ShotClockStop()
	{
		Sound.Instance.PlayClickSound();
		
		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShotClockStop");
		communicator.SendCommand();
	}
	
	/**
	 * The index never goes below 0. From 0 it reloads period 0, which still stops and resets its
	 * timers.
	 */
	public void PreviousPeriod_Console()
	{
		int period = mPeriodIndex.ReadIntValue();
		period--;
		if(period < 0)
		{
			period = 0;
		}
		ChangePeriod(period, false);
	}
	
	/**
	 * There is no upper clamp here. ChangePeriod ignores an index past the end of the period list,
	 * so the last period stays loaded.
	 */
	public void NextPeriod_Console()
	{
		int period = mPeriodIndex.ReadIntValue();
		period++;
		ChangePeriod(period, false);
	}
	
	/**
	 * Each _Console timer method sends one command straight to the match timer manager. The local
	 * flags change only when RefreshMatchTimerStatus reports the result.
	 */
	public void MatchTimerStart_Console(MatchTimerMode pMode)
	{
		MatchTimerController matchTimerController = new MatchTimerController();
		matchTimerController.AppendCommand_BeginTimer(pMode);
		mMatchTimerManager.ProcessCommand(matchTimerController);
	}
	
	public void MatchTimerPause_Console(MatchTimerMode pMode)
	{
		MatchTimerController matchTimerController = new MatchTimerController();
		matchTimerController.AppendCommand_PauseTimer(pMode);
		mMatchTimerManager.ProcessCommand(matchTimerController);
	}
	
	public void MatchTimerResume_Console(MatchTimerMode pMode)
	{
		MatchTimerController matchTimerController = new MatchTimerController();
		matchTimerController.AppendCommand_ResumeTimer(pMode);
		mMatchTimerManager.ProcessCommand(matchTimerController);
	}
	
	public void MatchTimerAdjust_Console(MatchTimerMode pMode, int pAdjustTime)
	{
		MatchTimerController matchTimerController = new MatchTimerController();
		matchTimerController.AppendCommand_AdjustTimer(pMode, pAdjustTime);
		mMatchTimerManager.ProcessCommand(matchTimerController);
	}
	
	public void MatchTimerModify_Console(MatchTimerMode pMode, String pTime)
	{
		MatchTimerController matchTimerController = new MatchTimerController();
		matchTimerController.AppendCommand_ModifyCurrentTime(pMode, pTime);
		mMatchTimerManager.ProcessCommand(matchTimerController);
	}
	
	public void MatchTimerStop_Console(MatchTimerMode pMode)
	{
		MatchTimerController matchTimerController = new MatchTimerController();
		matchTimerController.AppendCommand_StopTimer(pMode);
		mMatchTimerManager.ProcessCommand(matchTimerController);
	}
	
	/**
	 * Compares the last match timer value, divided by 10, with the count. Example: 180 gives 18,
	 * which is below a count of 24, so the result is false. Before any time report mMatchTimerTime
	 * is 0, so any positive count fails.
	 */
	private boolean CanUseShotClock(int pCountTime)
	{
		int time = mMatchTimerTime / 10;
		
		boolean result = true;
		
		// 比赛计时器剩余时间不小于计时时间才能启动进攻计时器
		if(time < pCountTime)
		{
			result = false;
		}
		
		return result;
	}
	
	/**
	 * When the shot clock depends on the match timer, nothing happens unless the match or
	 * intermission timer is started and not paused. A finished shot clock restarts from the first
	 * count, or is closed when too little match time is left. Otherwise start is a resume of the
	 * current count.
	 */
	public void ShotClockStart_Console()
	{
		// 如果设置了进攻计时器依赖于比赛计时器，则判断
		// 如果未开始或者暂停着，则直接返回
		if(!mSettings.GetShotClockIndependently())
		{
			// The outer test is true when the match timer is not running, and the inner one when
			// the intermission timer is not running. The method returns only when both hold.
			if(!mIsMatchTimerStarted || (mIsMatchTimerStarted && mIsMatchTimerPaused))
			{
				if(!mIsIntermissionTimerStarted || (mIsIntermissionTimerStarted && mIsIntermissionTimerPaused))
				{
					return;
				}
			}
		}
		
		SubTimerController subTimerController = new SubTimerController();
		
		if(mIsShotClockFinished)
		{
			if(!CanUseShotClock(mSettings.GetShotClockTime1()))
			{
				subTimerController.AppendCommand_CloseTimer("Match:ShotClock");
			}
			else
			{
				subTimerController.AppendCommand_ResetTimerCountDown("Match:ShotClock", mSettings.GetShotClockTime1());
				subTimerController.AppendCommand_BeginTimer("Match:ShotClock");
			}
		}
		else
		{
			subTimerController.AppendCommand_ResumeTimer("Match:ShotClock");
		}
		
		mSubTimerManager.ProcessCommand(subTimerController);
	}
	
	public void ShotClockPause_Console()
	{
		// The check relies on the flag from the last callback. A pause pressed again before the
		// Paused status arrives is sent a second time.
		if(mIsShotClockPaused)
		{
			return;
		}
		
		SubTimerController subTimerController = new SubTimerController();
		subTimerController.AppendCommand_PauseTimer("Match:ShotClock");
		mSubTimerManager.ProcessCommand(subTimerController);
	}
	
	public void ShotClockResume_Console()
	{
		// 如果设置了进攻计时器依赖于比赛计时器，则判断
		// 如果未开始或者暂停着，则直接返回
		if(!mSettings.GetShotClockIndependently())
		{
			if(!mIsMatchTimerStarted || (mIsMatchTimerStarted && mIsMatchTimerPaused))
			{
				if(!mIsIntermissionTimerStarted || (mIsIntermissionTimerStarted && mIsIntermissionTimerPaused))
				{
					return;
				}
			}
		}
		
		// Only a paused shot clock is resumed; a running, finished or never-started one is left
		// alone.
		if(!mIsShotClockPaused)
		{
			return;
		}
		
		SubTimerController subTimerController = new SubTimerController();
		subTimerController.AppendCommand_ResumeTimer("Match:ShotClock");
		mSubTimerManager.ProcessCommand(subTimerController);
	}
	
	public void ShotClockPauseResume_Console()
	{
		if(!mIsShotClockPaused)
		{
			ShotClockPause_Console();
		}
		else
		{
			ShotClockResume_Console();
		}
	}

	/**
	 * Adjusting is refused while the shot clock counts, and also after Finished, which leaves
	 * started true and paused false. It proceeds when the clock is paused or not started.
	 */
	public void ShotClockAdjust_Console(int pAdjustTime)
	{
		if(mIsShotClockStarted && !mIsShotClockPaused)
		{
			return;
		}
		
		SubTimerController subTimerController = new SubTimerController();
		subTimerController.AppendCommand_AdjustTimer("Match:ShotClock", pAdjustTime);
		mSubTimerManager.ProcessCommand(subTimerController);
	}
	
	/**
	 * Resets to the count without starting it. When too little match time is left, the shot clock
	 * is closed instead. Example: a match value of 150 gives 15, so a count of 24 closes the clock
	 * and a count of 14 resets it.
	 */
	public void ShotClockReset_Console(int pCountTime)
	{
		SubTimerController subTimerController = new SubTimerController();

		if(!CanUseShotClock(pCountTime))
		{
			subTimerController.AppendCommand_CloseTimer("Match:ShotClock");
		}
		else
		{
			subTimerController.AppendCommand_ResetTimerCountDown("Match:ShotClock", pCountTime);
		}
		
		mSubTimerManager.ProcessCommand(subTimerController);
	}
	
	public void ShotClockClose_Console()
	{
		SubTimerController subTimerController = new SubTimerController();
		subTimerController.AppendCommand_CloseTimer("Match:ShotClock");
		mSubTimerManager.ProcessCommand(subTimerController);
	}
	
    /**
     * An index inside the list that points at an intermission period moves on by one, with the
     * break not auto-started. An index outside the list is left unchanged.
     */
    private void AutoLocateMatchPeriod()
    {
    	if((mPeriodIndex.ReadIntValue() >= 0) && (mPeriodIndex.ReadIntValue() < mSettings.GetPeriodInfoList().size()))
    	{
    		BasketballPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue());
    		// 如果节次是Break，则自动跳到下一节次
    		if(periodinfo.GetMode() == MatchTimerMode.IntermissionTimer)
    		{
    			int period = mPeriodIndex.ReadIntValue();
    			period++;
    			ChangePeriod(period, false);
    		}
    	}
    }
    
    /**
     * Returns at once unless auto-locate is enabled in the settings. Every branch that continues
     * reads the period info at the current and the target index with no range check, so the stored
     * index must be valid for the current period list. A target break of zero length is skipped.
     */
    private void AutoLocateNextPeriod()
    {
		// 如果设置了自动定位到下一节次，则调到下一节次
		if(!mSettings.GetAutoLocateNextPeriod())
		{
			return;
		}
		
		int period = mPeriodIndex.ReadIntValue();
		// The index is compared with the list size minus 21. Example with 30 periods: indexes 0..8
		// step to the next period, 9 stops, and 10 or more move on only from an intermission.
		if(mPeriodIndex.ReadIntValue() < (mSettings.GetPeriodInfoList().size()-21))
		{
			// 定位到下一节
			period++;
		}
		// 只要比赛结束了，就不能再自动定位了
		else if(mPeriodIndex.ReadIntValue() == (mSettings.GetPeriodInfoList().size()-21))
		{
			return;
		}
		// 当前在加时赛节次中
		else if(mPeriodIndex.ReadIntValue() > (mSettings.GetPeriodInfoList().size()-21))
		{
			// 找到当前节次
			BasketballPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue());
			// 如果是Break节，则寻找其后面节次
			if(periodinfo.GetMode() == MatchTimerMode.IntermissionTimer)
			{
				period++;
			}
			else
			{
				return;
			}
		}

		// 找到目标节次
		BasketballPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(period);
		// 如果目标节次是Break节，并且其计时器时间等于0，则再前进一节
		if((periodinfo.GetMode() == MatchTimerMode.IntermissionTimer) && TextToTime(periodinfo.GetTime()) == 0)
		{
			// Example: current index 3 gives target 4; if period 4 is an intermission whose time
			// converts to 0, the target becomes 5.
			period++;
		}

		// This is the only caller that passes true, so a break period reached here starts counting
		// at once.
		ChangePeriod(period, true);
    }
    
    /**
     * Out-of-range indexes are ignored without a click, a command or a timer change. A valid index
     * is stored, sent as SetPeriod and then loaded into the timers.
     */
    private void ChangePeriod(int pPeriod, boolean pAutoStartBreakTimer)
    {
    	if((pPeriod >= 0) && (pPeriod <= (mSettings.GetPeriodInfoList().size()-1)))
    	{
    		mPeriodIndex.WriteIntValue(pPeriod);
    		
    		Sound.Instance.PlayClickSound();
    		mIsChangingPeriod = true;
    		CommunicateHelper communicator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
    		communicator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "SetPeriod", Integer.toString(pPeriod));
    		communicator.SendCommand();
    		// The flag is cleared as soon as SendCommand returns, so it guards only that call.
    		mIsChangingPeriod = false;
    		
    		UpdateMatchTimer(pAutoStartBreakTimer);
    	}
    }
    
    /**
     * Loads the period at the stored index into the timers. It sets the period text, force-stops
     * the running timer, resets the countdown for the period's mode to its time, and resumes an
     * intermission when asked. A match period resets the shot clock to the first count without
     * starting it; an intermission closes it.
     */
    private void UpdateMatchTimer(boolean pAutoStartBreakTimer)
    {
		MatchTimerController matchTimerController = new MatchTimerController();
		
		// The entry is read without a range check. Callers keep the index inside the period list;
		// ChangePeriod does so by its own test.
		BasketballPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue());
		String name = periodinfo.GetName();
		MatchTimerMode mode = periodinfo.GetMode();
		String time = periodinfo.GetTime();
		
		mPeriodView.UpdateHintText(name);
		matchTimerController.AppendCommand_StopTimer(MatchTimerMode.Force);
		matchTimerController.AppendCommand_ResetTimerCountDown(mode, time);
		
		// Only an intermission can start automatically; a match period is always left reset and
		// waiting.
		if(pAutoStartBreakTimer && (mode == MatchTimerMode.IntermissionTimer))
		{
			matchTimerController.AppendCommand_ResumeTimer(mode);
		}
		
		mMatchTimerManager.ProcessCommand(matchTimerController);
		
		SubTimerController subTimerController = new SubTimerController();
		// The shot clock command goes through its own SubTimerController after the match timer
		// commands have been processed.
		if(mode == MatchTimerMode.MatchTimer)
		{
			// 设置进攻计时器时间
			subTimerController.AppendCommand_ResetTimerCountDown("Match:ShotClock", mSettings.GetShotClockTime1());
		}
		else if(mode == MatchTimerMode.IntermissionTimer)
		{
			// 关闭进攻计时器
			subTimerController.AppendCommand_CloseTimer("Match:ShotClock");
		}
		mSubTimerManager.ProcessCommand(subTimerController);
    }
}
