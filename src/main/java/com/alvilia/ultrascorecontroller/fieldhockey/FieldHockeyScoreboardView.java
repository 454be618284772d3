/*
 * Runs a field hockey scoreboard on Android. The constructor builds the child views and reopens
 * persisted match values. onLayout places the views as fractions of the view size, mirrored when
 * the field-exchange flag is set. The Refresh callbacks repaint scores, timers and up to three
 * penalty rows per team. The non-console user operations only send named commands, tagged with the
 * match ID, through CommunicateHelper; ProcessControlScoreboardCommand and
 * ProcessOpenScoreboardCommand write incoming values to storage and views. In console mode, keys
 * and handheld buttons drive the match, count-down, timeout and penalty timers through their
 * managers, period changes pass through ChangePeriod and then UpdateMatchTimer, and multi-key
 * input goes to one state helper at a time.
 */
package com.alvilia.ultrascorecontroller.fieldhockey;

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
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.fieldhockey.console.FieldHockeyCloseMatchTimerStateHelper;
import com.alvilia.ultrascorecontroller.fieldhockey.console.FieldHockeyModifyMatchTimeStateHelper;
import com.alvilia.ultrascorecontroller.fieldhockey.console.FieldHockeyModifyPeriodStateHelper;
import com.alvilia.ultrascorecontroller.fieldhockey.console.FieldHockeyPlayerCancelPenaltyStateHelper;
import com.alvilia.ultrascorecontroller.fieldhockey.console.FieldHockeyPlayerGotScoreStateHelper;
import com.alvilia.ultrascorecontroller.fieldhockey.console.FieldHockeyPlayerPenaltyInfoPopupView;
import com.alvilia.ultrascorecontroller.fieldhockey.console.FieldHockeyPlayerPenaltyStateHelper;
import com.alvilia.ultrascorecontroller.fieldhockey.tablet.FieldHockeyBottomToolbar;
import com.alvilia.ultrascorecontroller.fieldhockey.tablet.FieldHockeyLeftToolbar;
import com.alvilia.ultrascorecontroller.fieldhockey.tablet.FieldHockeyRightToolbar;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerController;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerCountDirection;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerStatus;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerController;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerInfo;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerManager;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.scoreboard.MatchTimerView;
import com.alvilia.ultrascorecontroller.scoreboard.ShotClockView;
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
 * mIsConsoleMode, mConsoleController, the communicate controllers, the three timer managers,
 * TextToTime and GetKeyWithFieldChanged are not declared here, so they come from ScoreboardView or
 * its ancestors.
 */
public class FieldHockeyScoreboardView extends ScoreboardView {

	// Registration data
	private MatchData mMatchID;
	private MatchData mMatchName;
	private MatchData mTeamAName;
	private MatchData mTeamBName;
	/**
	 * Index into mSettings.GetPeriodInfoList() for the current period, read and changed only by
	 * the console timer logic. ChangePeriod keeps it within 0 to size-1. Initialize's clear writes
	 * 1 without looking at the list size.
	 */
	private MatchData mPeriodIndex;
	/**
	 * Period text received from the remote side, applied only in non-console mode. In console mode
	 * the period view shows the period name from settings instead, written by UpdateMatchTimer.
	 */
	private MatchData mPeriod;
	/**
	 * Scores are written as text straight from incoming commands, but as ints by Initialize. Both
	 * forms are read back with ReadValue for display.
	 */
	private MatchData mTeamAScore;
	private MatchData mTeamBScore;
	private MatchData mTeamATimeout;
	private MatchData mTeamBTimeout;
	/**
	 * Persisted list of team A player numbers. Each number is the suffix of a
	 * FieldHockeyPlayerInfo storage key, and this list is what lets the constructor rebuild
	 * mTeamAPlayerInfoList after a restart.
	 */
	private MatchData mTeamAPlayerNumberList;
	/**
	 * In-memory team A player records. The same list object is returned by GetTeamAPlayerInfoList
	 * and handed to the console helpers. Reloads clear and refill it in place rather than replace
	 * it, so every holder sees the new roster.
	 */
	private List<FieldHockeyPlayerInfo> mTeamAPlayerInfoList;
	private MatchData mTeamBPlayerNumberList;
	private List<FieldHockeyPlayerInfo> mTeamBPlayerInfoList;
	/**
	 * Persisted flag that swaps the two teams' sides of the screen. onLayout mirrors every
	 * team-specific view, ProcessConsoleKeyPressed remaps keys through GetKeyWithFieldChanged, and
	 * the bottom toolbar is told of its value.
	 */
	private MatchData mFieldExchanged;
	/**
	 * True only while ChangePeriod is inside SendCommand. A Match:PeriodIndex value handled during
	 * that call therefore does not start a second ChangePeriod.
	 */
	private boolean mIsChangingPeriod;
	/**
	 * These timer flags are set only in RefreshMatchTimerStatus, from what the match timer manager
	 * reports. The console key handlers and the match timer click listener read them to choose
	 * between start and pause, or to refuse an action with a message box.
	 */
	private boolean mIsMatchTimerStarted;
	private boolean mIsMatchTimerPaused;
	private boolean mIsIntermissionTimerStarted;
	private boolean mIsIntermissionTimerPaused;
	/**
	 * True from the timeout timer's Began report until its None or Finished report. The timeout
	 * keys read it to decide whether a press starts a new timeout or stops the running one.
	 */
	private boolean mIsTimeout;
	
	// Toolbars
	private FieldHockeyLeftToolbar mFieldHockeyLeftToolbar = null;
	private FieldHockeyRightToolbar mFieldHockeyRightToolbar = null;
	
	// Settings
	private FieldHockeyScoreboardSettings mSettings = null;
	
	// Views
	private HintTextView mMatchNameView = null;
	private HintTextView mTeamANameView = null;
	private HintTextView mTeamBNameView = null;
	private HintTextView mPeriodView = null;
	private HintTextView mTeamAScoreView = null;
	private HintTextView mTeamBScoreView = null;
	private MatchTimerView mMatchTimerView = null;
	/**
	 * Each team has a caption view holding the timeout label string, and a separate clickable view
	 * below it holding the timeout count.
	 */
	private HintTextView mTeamATimeoutTextView = null;
	private HintTextView mTeamATimeoutView = null;
	private HintTextView mTeamBTimeoutTextView = null;
	private HintTextView mTeamBTimeoutView = null;
	/**
	 * Both sub-timers are drawn with ShotClockView. RefreshSubTimerTime routes Match:TimeoutTimer
	 * times here and Match:CountDownTimer times to mCountDownTimerView.
	 */
	private ShotClockView mTimeoutTimerView = null;
	private ShotClockView mCountDownTimerView = null;
	/**
	 * Three penalty rows per team, each split into number, name and time columns.
	 * RefreshPenaltyTimerStatus fills rows 1 to 3 from the first three penalty entries and blanks
	 * rows it has no entry for.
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
	
	// Console input
	private ConsoleInputStateHelper mConsoleInputStateHelper;
	/**
	 * Created only together with a cancel-penalty helper, and closed and nulled along with the
	 * helper in FinishConsoleInputStateHelper.
	 */
	private FieldHockeyPlayerPenaltyInfoPopupView mPlayerPenaltyInfoPopupView;
	
	// Penalty data
	private List<FieldHockeyPlayerPenaltyInfo> mTeamAPlayerPenaltyInfoList = new ArrayList<FieldHockeyPlayerPenaltyInfo>();
	private List<FieldHockeyPlayerPenaltyInfo> mTeamBPlayerPenaltyInfoList = new ArrayList<FieldHockeyPlayerPenaltyInfo>();
	
	// Bottom toolbar
	private FieldHockeyBottomToolbar mBottomToolbar = null;
	
	/**
	 * Creates every child view first, then opens the persisted match values. Stored text does not
	 * reach the views here; that happens in Initialize.
	 */
	public FieldHockeyScoreboardView(Context context,
			SoftwareCommunicateController softwareCommunicateController,
			MonsterCommunicateController monsterCommunicateController,
			ConsoleController consoleController,
			MatchTimerManager matchTimerManager,
			SubTimerManager subTimerManager,
			PenaltyTimerManager penaltyTimerManager,
			boolean isConsoleMode) {
		super(context,
				softwareCommunicateController,
				monsterCommunicateController,
				consoleController,
				matchTimerManager,
				subTimerManager,
				penaltyTimerManager,
				isConsoleMode);

		// Load settings
		mSettings = new FieldHockeyScoreboardSettings(context);

		// Match name view
		mMatchNameView = new HintTextView(context);
		// Each view gets its active colour as an RGB hex string. Only the match timer view changes
		// colour later, to "#FFFF00" while paused and back to "#FFFFFF" otherwise.
		mMatchNameView.SetActiveColor("#FFFFFF");
		addView(mMatchNameView);
		
		// Team A view
		mTeamANameView = new HintTextView(context);
		mTeamANameView.SetActiveColor("#FFFF00");
		addView(mTeamANameView);
		
		// Team B view
		mTeamBNameView = new HintTextView(context);
		mTeamBNameView.SetActiveColor("#FFFF00");
		addView(mTeamBNameView);
		
		// Period view
		mPeriodView = new HintTextView(context);
		mPeriodView.SetActiveColor("#00FF00");
		addView(mPeriodView);
		
		// Team A score view
		mTeamAScoreView = new HintTextView(context);
		mTeamAScoreView.SetActiveColor("#FF0000");
		// The listener fields are declared further down, but Java runs instance field initializers
		// before the rest of the constructor body, so these listeners are already set when passed
		// here.
		mTeamAScoreView.setOnClickListener(mTeamAScoreViewClick);
		addView(mTeamAScoreView);

		// Team B score view
		mTeamBScoreView = new HintTextView(context);
		mTeamBScoreView.SetActiveColor("#FF0000");
		mTeamBScoreView.setOnClickListener(mTeamBScoreViewClick);
		addView(mTeamBScoreView);

		// Team A timeout view
		mTeamATimeoutTextView = new HintTextView(context);
		mTeamATimeoutTextView.SetActiveColor("#00FF00");
		// The caption text comes from a string resource and is set once; only the count view
		// beside it is updated later.
		mTeamATimeoutTextView.UpdateHintText(context.getString(R.string.fieldhockey_scoreboard_timeout));
		addView(mTeamATimeoutTextView);
		mTeamATimeoutView = new HintTextView(context);
		mTeamATimeoutView.SetActiveColor("#00FF00");
		mTeamATimeoutView.setOnClickListener(mTeamATimeoutViewClick);
		addView(mTeamATimeoutView);
		
		// Team B timeout view
		mTeamBTimeoutTextView = new HintTextView(context);
		mTeamBTimeoutTextView.SetActiveColor("#00FF00");
		mTeamBTimeoutTextView.UpdateHintText(context.getString(R.string.fieldhockey_scoreboard_timeout));
		addView(mTeamBTimeoutTextView);
		mTeamBTimeoutView = new HintTextView(context);
		mTeamBTimeoutView.SetActiveColor("#00FF00");
		mTeamBTimeoutView.setOnClickListener(mTeamBTimeoutViewClick);
		addView(mTeamBTimeoutView);
		
		// Match timer view
		mMatchTimerView = new MatchTimerView(context);
		mMatchTimerView.SetActiveColor("#FFFFFF");
		// A tap toggles between MatchTimerStart and MatchTimerPause, chosen from
		// mIsMatchTimerStarted.
		mMatchTimerView.setOnClickListener(mMatchTimerViewClick);
		addView(mMatchTimerView);
		
		// Count down timer view
		mCountDownTimerView = new ShotClockView(context);
		mCountDownTimerView.SetActiveColor("#FFFFFF");
		addView(mCountDownTimerView);
		
		// Timeout timer view
		mTimeoutTimerView = new ShotClockView(context);
		mTimeoutTimerView.SetActiveColor("#00FF00");
		addView(mTimeoutTimerView);

		// Penalty views
		mTeamAPenalty1NumberView = new HintTextView(context);
		mTeamAPenalty1NumberView.SetTextAlignment(Paint.Align.LEFT);
		mTeamAPenalty1NumberView.SetActiveColor("#FFFFFF");
		addView(mTeamAPenalty1NumberView);
		mTeamAPenalty2NumberView = new HintTextView(context);
		mTeamAPenalty2NumberView.SetTextAlignment(Paint.Align.LEFT);
		mTeamAPenalty2NumberView.SetActiveColor("#FFFFFF");
		addView(mTeamAPenalty2NumberView);
		mTeamAPenalty3NumberView = new HintTextView(context);
		mTeamAPenalty3NumberView.SetTextAlignment(Paint.Align.LEFT);
		mTeamAPenalty3NumberView.SetActiveColor("#FFFFFF");
		addView(mTeamAPenalty3NumberView);
		mTeamAPenalty1NameView = new HintTextView(context);
		mTeamAPenalty1NameView.SetTextAlignment(Paint.Align.LEFT);
		mTeamAPenalty1NameView.SetActiveColor("#FFFFFF");
		addView(mTeamAPenalty1NameView);
		mTeamAPenalty2NameView = new HintTextView(context);
		mTeamAPenalty2NameView.SetTextAlignment(Paint.Align.LEFT);
		mTeamAPenalty2NameView.SetActiveColor("#FFFFFF");
		addView(mTeamAPenalty2NameView);
		mTeamAPenalty3NameView = new HintTextView(context);
		mTeamAPenalty3NameView.SetTextAlignment(Paint.Align.LEFT);
		mTeamAPenalty3NameView.SetActiveColor("#FFFFFF");
		addView(mTeamAPenalty3NameView);
		mTeamAPenalty1TimeView = new HintTextView(context);
		mTeamAPenalty1TimeView.SetTextAlignment(Paint.Align.LEFT);
		mTeamAPenalty1TimeView.SetActiveColor("#FFFFFF");
		addView(mTeamAPenalty1TimeView);
		mTeamAPenalty2TimeView = new HintTextView(context);
		mTeamAPenalty2TimeView.SetTextAlignment(Paint.Align.LEFT);
		mTeamAPenalty2TimeView.SetActiveColor("#FFFFFF");
		addView(mTeamAPenalty2TimeView);
		mTeamAPenalty3TimeView = new HintTextView(context);
		mTeamAPenalty3TimeView.SetTextAlignment(Paint.Align.LEFT);
		mTeamAPenalty3TimeView.SetActiveColor("#FFFFFF");
		addView(mTeamAPenalty3TimeView);
		mTeamBPenalty1NumberView = new HintTextView(context);
		mTeamBPenalty1NumberView.SetTextAlignment(Paint.Align.LEFT);
		mTeamBPenalty1NumberView.SetActiveColor("#FFFFFF");
		addView(mTeamBPenalty1NumberView);
		mTeamBPenalty2NumberView = new HintTextView(context);
		mTeamBPenalty2NumberView.SetTextAlignment(Paint.Align.LEFT);
		mTeamBPenalty2NumberView.SetActiveColor("#FFFFFF");
		addView(mTeamBPenalty2NumberView);
		mTeamBPenalty3NumberView = new HintTextView(context);
		mTeamBPenalty3NumberView.SetTextAlignment(Paint.Align.LEFT);
		mTeamBPenalty3NumberView.SetActiveColor("#FFFFFF");
		addView(mTeamBPenalty3NumberView);
		mTeamBPenalty1NameView = new HintTextView(context);
		mTeamBPenalty1NameView.SetTextAlignment(Paint.Align.LEFT);
		mTeamBPenalty1NameView.SetActiveColor("#FFFFFF");
		addView(mTeamBPenalty1NameView);
		mTeamBPenalty2NameView = new HintTextView(context);
		mTeamBPenalty2NameView.SetTextAlignment(Paint.Align.LEFT);
		mTeamBPenalty2NameView.SetActiveColor("#FFFFFF");
		addView(mTeamBPenalty2NameView);
		mTeamBPenalty3NameView = new HintTextView(context);
		mTeamBPenalty3NameView.SetTextAlignment(Paint.Align.LEFT);
		mTeamBPenalty3NameView.SetActiveColor("#FFFFFF");
		addView(mTeamBPenalty3NameView);
		mTeamBPenalty1TimeView = new HintTextView(context);
		mTeamBPenalty1TimeView.SetTextAlignment(Paint.Align.LEFT);
		mTeamBPenalty1TimeView.SetActiveColor("#FFFFFF");
		addView(mTeamBPenalty1TimeView);
		mTeamBPenalty2TimeView = new HintTextView(context);
		mTeamBPenalty2TimeView.SetTextAlignment(Paint.Align.LEFT);
		mTeamBPenalty2TimeView.SetActiveColor("#FFFFFF");
		addView(mTeamBPenalty2TimeView);
		mTeamBPenalty3TimeView = new HintTextView(context);
		mTeamBPenalty3TimeView.SetTextAlignment(Paint.Align.LEFT);
		mTeamBPenalty3TimeView.SetActiveColor("#FFFFFF");
		addView(mTeamBPenalty3TimeView); 
		
		// Load registration data
		mMatchID = new MatchData(context, this.getClass().getName() + "_match_id");
		mMatchName = new MatchData(context, this.getClass().getName() + "_match_name");
		mTeamAName = new MatchData(context, this.getClass().getName() + "_teama_name");
		mTeamBName = new MatchData(context, this.getClass().getName() + "_teamb_name");
		mPeriodIndex = new MatchData(context, this.getClass().getName() + "_period_index");
		mPeriod = new MatchData(context, this.getClass().getName() + "_period");
		mTeamAScore = new MatchData(context, this.getClass().getName() + "_teama_score");
		mTeamBScore = new MatchData(context, this.getClass().getName() + "_teamb_score");
		mTeamATimeout = new MatchData(context, this.getClass().getName() + "_teama_timeout");
		mTeamBTimeout = new MatchData(context, this.getClass().getName() + "_teamb_timeout");
		mTeamAPlayerNumberList = new MatchData(context, this.getClass().getName() + "_teama_player_number_list");
		// Player records are rebuilt from the stored numbers in list order. For example, a stored
		// list of "7" and "12" yields records keyed with "_teama_player_7" and "_teama_player_12".
		List<String> teamaplayernumberlist = mTeamAPlayerNumberList.ReadStringListValue();
		mTeamAPlayerInfoList = new ArrayList<FieldHockeyPlayerInfo>();
		for (int i = 0; i < teamaplayernumberlist.size(); i++) {
			String playernumber = teamaplayernumberlist.get(i);
			FieldHockeyPlayerInfo playerinfo = new FieldHockeyPlayerInfo(context, this.getClass().getName() + "_teama_player_" + playernumber);
			mTeamAPlayerInfoList.add(playerinfo);
		}
		mTeamBPlayerNumberList = new MatchData(context, this.getClass().getName() + "_teamb_player_number_list");
		List<String> teambplayernumberlist = mTeamBPlayerNumberList.ReadStringListValue();
		mTeamBPlayerInfoList = new ArrayList<FieldHockeyPlayerInfo>();
		for (int i = 0; i < teambplayernumberlist.size(); i++) {
			String playernumber = teambplayernumberlist.get(i);
			FieldHockeyPlayerInfo playerinfo = new FieldHockeyPlayerInfo(context, this.getClass().getName() + "_teamb_player_" + playernumber);
			mTeamBPlayerInfoList.add(playerinfo);
		}
		mFieldExchanged = new MatchData(context, this.getClass().getName() + "_field_exchanged");
		// The run-state flags are not persisted. A new view assumes no timer runs until the timer
		// manager reports a status.
		mIsChangingPeriod = false;
		mIsMatchTimerStarted = false;
		mIsMatchTimerPaused = false;
		mIsIntermissionTimerStarted = false;
		mIsIntermissionTimerPaused = false;
		mIsTimeout = false;
	}
	
	/**
	 * Places every child as a fixed fraction of this view's size; nothing is measured. Each
	 * product is taken before dividing so integer division cannot truncate the fraction to zero:
	 * with w = 1000, w * 45 / 100 gives 450, while w * (45 / 100) would give 0. Every
	 * team-specific view reads mFieldExchanged and takes the mirrored x range when it is set.
	 */
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		int h = b - t;
		
		int left = 0;
		int top = 0;
		int right = 0;
		int bottom = 0;
		
		// Match name view
		left = 0;
		top = 0;
		right = w;
		// The match name spans the full width across the top 12% of the height.
		bottom = h * 12 / 100;
		mMatchNameView.layout(left, top, right, bottom);
		
		// Team A view
		if (mFieldExchanged.ReadBoolValue()) {
			left = w * 55 / 100;
		}
		else {
			left = 0;
		}
		top = h * 13 / 100;
		if (mFieldExchanged.ReadBoolValue()) {
			right = w * 100 / 100;
		}
		else {
			right = w * 45 / 100;
		}
		bottom = h * 23 / 100;
		mTeamANameView.layout(left, top, right, bottom);
		
		// Team B view
		if (mFieldExchanged.ReadBoolValue()) {
			left = 0;
		}
		else {
			left = w * 55 / 100;
		}
		top = h * 13 / 100;
		if (mFieldExchanged.ReadBoolValue()) {
			right = w * 45 / 100;
		}
		else {
			right = w * 100 / 100;
		}
		bottom = h * 23 / 100;
		mTeamBNameView.layout(left, top, right, bottom);
		
		// Period view
		left = w * 35 / 100;
		top = h * 15 / 100;
		right = w * 65 / 100;
		bottom = h * 25 / 100;
		mPeriodView.layout(left, top, right, bottom);
		
		// Team A score view
		if (mFieldExchanged.ReadBoolValue()) {
			left = w * 60 / 100;
		}
		else {
			left = w * 5 / 100;
		}
		top = h * 25 / 100;
		if (mFieldExchanged.ReadBoolValue()) {
			right = w * 95 / 100;
		}
		else {
			right = w * 40 / 100;
		}
		bottom = h * 60 / 100;
		mTeamAScoreView.layout(left, top, right, bottom);

		// Team B score view
		if (mFieldExchanged.ReadBoolValue()) {
			left = w * 5 / 100;
		}
		else {
			left = w * 60 / 100;
		}
		top = h * 25 / 100;
		if (mFieldExchanged.ReadBoolValue()) {
			right = w * 40 / 100;
		}
		else {
			right = w * 95 / 100;
		}
		bottom = h * 60 / 100;
		mTeamBScoreView.layout(left, top, right, bottom);
		
		// Match timer view
		left = w * 35 / 100;
		top = h * 35 / 100;
		right = w * 65 / 100;
		bottom = h * 55 / 100;
		mMatchTimerView.layout(left, top, right, bottom);

		// Count down timer view
		left = w * 35 / 100;
		top = h * 25 / 100;
		right = w * 65 / 100;
		bottom = h * 35 / 100;
		mCountDownTimerView.layout(left, top, right, bottom);

		// Team A timeout view
		if (mFieldExchanged.ReadBoolValue()) {
			left = w * 90 / 100;
		}
		else {
			left = 0;
		}
		top = h * 40 / 100;
		if (mFieldExchanged.ReadBoolValue()) {
			right = w * 100 / 100;
		}
		else {
			right = w * 10 / 100;
		}
		bottom = h * 45 / 100;
		mTeamATimeoutTextView.layout(left, top, right, bottom);
		if (mFieldExchanged.ReadBoolValue()) {
			left = w * 90 / 100;
		}
		else {
			left = 0;
		}
		top = h * 45 / 100;
		if (mFieldExchanged.ReadBoolValue()) {
			right = w * 100 / 100;
		}
		else {
			right = w * 10 / 100;
		}
		bottom = h * 60 / 100;
		mTeamATimeoutView.layout(left, top, right, bottom);
		
		// Team B timeout view
		if (mFieldExchanged.ReadBoolValue()) {
			left = 0;
		}
		else {
			left = w * 90 / 100;
		}
		top = h * 40 / 100;
		if (mFieldExchanged.ReadBoolValue()) {
			right = w * 10 / 100;
		}
		else {
			right = w * 100 / 100;
		}
		bottom = h * 45 / 100;
		mTeamBTimeoutTextView.layout(left, top, right, bottom);
		// The test is negated with the branches swapped, which gives the same result as the other
		// team B checks: 90% to 100% normally, 0 to 10% when exchanged.
		if (!mFieldExchanged.ReadBoolValue()) {
			left = w * 90 / 100;
		}
		else {
			left = 0;
		}
		top = h * 45 / 100;
		if (mFieldExchanged.ReadBoolValue()) {
			right = w * 10 / 100;
		}
		else {
			right = w * 100 / 100;
		}
		bottom = h * 60 / 100;
		mTeamBTimeoutView.layout(left, top, right, bottom);

		// Timeout timer view
		left = w * 35 / 100;
		top = h * 55 / 100;
		right = w * 65 / 100;
		bottom = h * 65 / 100;
		mTimeoutTimerView.layout(left, top, right, bottom);

		// Team A penalty views
		if (mFieldExchanged.ReadBoolValue()) {
			left = w * 53 / 100;
		}
		else {
			left = w * 3 / 100;
		}
		top = h * 24 / 36;
		if (mFieldExchanged.ReadBoolValue()) {
			right = w * 60 / 100;
		}
		else {
			right = w * 10 / 100;
		}
		bottom = h * 27 / 36;
		mTeamAPenalty1NumberView.layout(left, top, right, bottom);
		if (mFieldExchanged.ReadBoolValue()) {
			left = w * 60 / 100;
		}
		else {
			left = w * 10 / 100;
		}
		top = h * 24 / 36;
		if (mFieldExchanged.ReadBoolValue()) {
			right = w * 85 / 100;
		}
		else {
			right = w * 35 / 100;
		}
		bottom = h * 27 / 36;
		mTeamAPenalty1NameView.layout(left, top, right, bottom);
		if (mFieldExchanged.ReadBoolValue()) {
			left = w * 85 / 100;
		}
		else {
			left = w * 35 / 100;
		}
		top = h * 24 / 36;
		if (mFieldExchanged.ReadBoolValue()) {
			right = w * 100 / 100;
		}
		else {
			right = w * 50 / 100;
		}
		bottom = h * 27 / 36;
		mTeamAPenalty1TimeView.layout(left, top, right, bottom);
		if (mFieldExchanged.ReadBoolValue()) {
			left = w * 53 / 100;
		}
		else {
			left = w * 3 / 100;
		}
		top = h * 27 / 36;
		if (mFieldExchanged.ReadBoolValue()) {
			right = w * 60 / 100;
		}
		else {
			right = w * 10 / 100;
		}
		bottom = h * 30 / 36;
		mTeamAPenalty2NumberView.layout(left, top, right, bottom);
		if (mFieldExchanged.ReadBoolValue()) {
			left = w * 60 / 100;
		}
		else {
			left = w * 10 / 100;
		}
		top = h * 27 / 36;
		if (mFieldExchanged.ReadBoolValue()) {
			right = w * 85 / 100;
		}
		else {
			right = w * 35 / 100;
		}
		bottom = h * 30 / 36;
		mTeamAPenalty2NameView.layout(left, top, right, bottom);
		if (mFieldExchanged.ReadBoolValue()) {
			left = w * 85 / 100;
		}
		else {
			left = w * 35 / 100;
		}
		top = h * 27 / 36;
		if (mFieldExchanged.ReadBoolValue()) {
			right = w * 100 / 100;
		}
		else {
			right = w * 50 / 100;
		}
		bottom = h * 30 / 36;
		mTeamAPenalty2TimeView.layout(left, top, right, bottom);
		if (mFieldExchanged.ReadBoolValue()) {
			left = w * 53 / 100;
		}
		else {
			left = w * 3 / 100;
		}
		top = h * 30 / 36;
		if (mFieldExchanged.ReadBoolValue()) {
			right = w * 60 / 100;
		}
		else {
			right = w * 10 / 100;
		}
		bottom = h * 33 / 36;
		mTeamAPenalty3NumberView.layout(left, top, right, bottom);
		if (mFieldExchanged.ReadBoolValue()) {
			left = w * 60 / 100;
		}
		else {
			left = w * 10 / 100;
		}
		top = h * 30 / 36;
		if (mFieldExchanged.ReadBoolValue()) {
			right = w * 85 / 100;
		}
		else {
			right = w * 35 / 100;
		}
		bottom = h * 33 / 36;
		mTeamAPenalty3NameView.layout(left, top, right, bottom);
		if (mFieldExchanged.ReadBoolValue()) {
			left = w * 85 / 100;
		}
		else {
			left = w * 35 / 100;
		}
		top = h * 30 / 36;
		if (mFieldExchanged.ReadBoolValue()) {
			right = w * 100 / 100;
		}
		else {
			right = w * 50 / 100;
		}
		bottom = h * 33 / 36;
		mTeamAPenalty3TimeView.layout(left, top, right, bottom);

		// Team B penalty views
		if (mFieldExchanged.ReadBoolValue()) {
			left = w * 3 / 100;
		}
		else {
			left = w * 53 / 100;
		}
		top = h * 24 / 36;
		if (mFieldExchanged.ReadBoolValue()) {
			right = w * 10 / 100;
		}
		else {
			right = w * 60 / 100;
		}
		bottom = h * 27 / 36;
		mTeamBPenalty1NumberView.layout(left, top, right, bottom);
		if (mFieldExchanged.ReadBoolValue()) {
			left = w * 10 / 100;
		}
		else {
			left = w * 60 / 100;
		}
		top = h * 24 / 36;
		if (mFieldExchanged.ReadBoolValue()) {
			right = w * 35 / 100;
		}
		else {
			right = w * 85 / 100;
		}
		bottom = h * 27 / 36;
		mTeamBPenalty1NameView.layout(left, top, right, bottom);
		if (mFieldExchanged.ReadBoolValue()) {
			left = w * 35 / 100;
		}
		else {
			left = w * 85 / 100;
		}
		top = h * 24 / 36;
		if (mFieldExchanged.ReadBoolValue()) {
			right = w * 50 / 100;
		}
		else {
			right = w * 100 / 100;
		}
		bottom = h * 27 / 36;
		mTeamBPenalty1TimeView.layout(left, top, right, bottom);
		if (mFieldExchanged.ReadBoolValue()) {
			left = w * 3 / 100;
		}
		else {
			left = w * 53 / 100;
		}
		top = h * 27 / 36;
		if (mFieldExchanged.ReadBoolValue()) {
			right = w * 10 / 100;
		}
		else {
			right = w * 60 / 100;
		}
		bottom = h * 30 / 36;
		mTeamBPenalty2NumberView.layout(left, top, right, bottom);
		if (mFieldExchanged.ReadBoolValue()) {
			left = w * 10 / 100;
		}
		else {
			left = w * 60 / 100;
		}
		top = h * 27 / 36;
		if (mFieldExchanged.ReadBoolValue()) {
			right = w * 35 / 100;
		}
		else {
			right = w * 85 / 100;
		}
		bottom = h * 30 / 36;
		mTeamBPenalty2NameView.layout(left, top, right, bottom);
		if (mFieldExchanged.ReadBoolValue()) {
			left = w * 35 / 100;
		}
		else {
			left = w * 85 / 100;
		}
		top = h * 27 / 36;
		if (mFieldExchanged.ReadBoolValue()) {
			right = w * 50 / 100;
		}
		else {
			right = w * 100 / 100;
		}
		bottom = h * 30 / 36;
		mTeamBPenalty2TimeView.layout(left, top, right, bottom);
		if (mFieldExchanged.ReadBoolValue()) {
			left = w * 3 / 100;
		}
		else {
			left = w * 53 / 100;
		}
		top = h * 30 / 36;
		if (mFieldExchanged.ReadBoolValue()) {
			right = w * 10 / 100;
		}
		else {
			right = w * 60 / 100;
		}
		bottom = h * 33 / 36;
		mTeamBPenalty3NumberView.layout(left, top, right, bottom);
		if (mFieldExchanged.ReadBoolValue()) {
			left = w * 10 / 100;
		}
		else {
			left = w * 60 / 100;
		}
		top = h * 30 / 36;
		if (mFieldExchanged.ReadBoolValue()) {
			right = w * 35 / 100;
		}
		else {
			right = w * 85 / 100;
		}
		bottom = h * 33 / 36;
		mTeamBPenalty3NameView.layout(left, top, right, bottom);
		if (mFieldExchanged.ReadBoolValue()) {
			left = w * 35 / 100;
		}
		else {
			left = w * 85 / 100;
		}
		top = h * 30 / 36;
		if (mFieldExchanged.ReadBoolValue()) {
			right = w * 50 / 100;
		}
		else {
			right = w * 100 / 100;
		}
		bottom = h * 33 / 36;
		mTeamBPenalty3TimeView.layout(left, top, right, bottom);
	}

	@Override
	public String GetMatchName() {
		// The sport label is fixed and not persisted, unlike the match name shown on screen.
		return "Field Hockey";
	}

	@Override
	public int GetMatchID() {
		// Reads the stored ID on each call, so a later open-scoreboard command is picked up
		// without any refresh.
		return mMatchID.ReadIntValue();
	}
	
	@Override
	public void Initialize(boolean clearMatch) {
		if (clearMatch) {
			// Initialize scoreboard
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
			// Clearing writes empty number lists and empties the in-memory lists in place. The
			// per-player stored records keyed by number are not touched here.
			mTeamAPlayerNumberList.WriteStringListValue(new ArrayList<String>());
			mTeamAPlayerInfoList.clear();
			mTeamBPlayerNumberList.WriteStringListValue(new ArrayList<String>());
			mTeamBPlayerInfoList.clear();
			mFieldExchanged.WriteBoolValue(false);
		}
		
		// Update view
		mMatchNameView.UpdateHintText(mMatchName.ReadValue());
		mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
		mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
		// In non-console mode this stored text stays on screen. In console mode, UpdateMatchTimer
		// below overwrites it with the period name from settings.
		mPeriodView.UpdateHintText(mPeriod.ReadValue());
		mTeamAScoreView.UpdateHintText(mTeamAScore.ReadValue());
		mTeamBScoreView.UpdateHintText(mTeamBScore.ReadValue());
		mTeamATimeoutView.UpdateHintText(mTeamATimeout.ReadValue());
		mTeamBTimeoutView.UpdateHintText(mTeamBTimeout.ReadValue());
		
		if (mIsConsoleMode) {
			// Initialize penalty timer
			PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
			penaltytimercontroller.AppendCommand_SetMaxIndividualTimerNumber(-1);
			mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
			
			// Initialize match timer
			UpdateMatchTimer(false);
		}
	}
	
	@Override
	public ViewGroup CreateBottomToolbar() {
		mBottomToolbar = new FieldHockeyBottomToolbar(getContext(), this); 
		// The toolbar is created after the stored exchange flag exists, so it starts in the same
		// orientation as the layout.
		mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
		return mBottomToolbar;
	}
	
	@Override
	public ViewGroup CreateLeftToolbar() {
		mFieldHockeyLeftToolbar = new FieldHockeyLeftToolbar(getContext(), this);
		// Kept in a field only so that CloseScoreboard can close the toolbar's popup.
		return mFieldHockeyLeftToolbar;
	}
	
	@Override
	public ViewGroup CreateRightToolbar() {
		mFieldHockeyRightToolbar = new FieldHockeyRightToolbar(getContext(), this);
		return mFieldHockeyRightToolbar;
	}
	
	@Override
	public void CloseScoreboard() {
		// Close popup view before exit
		if (mFieldHockeyLeftToolbar != null) {
			mFieldHockeyLeftToolbar.ClosePopupView();
		}
		if (mFieldHockeyRightToolbar != null) {
			mFieldHockeyRightToolbar.ClosePopupView();
		}
		
		if (mConsoleController != null) {
			// Turn off match timer and shot clock indicator
			mConsoleController.UpdateMatchTimerIndicator(false);
			mConsoleController.UpdateShotClockIndicator(false);
		}
	}
	
	@Override
	public void ProcessSetPropertiesCommand(Document setPropertiesCommand) {
		// All settings parsing is left to FieldHockeyScoreboardSettings; the new values take
		// effect the next time a console timer method reads them.
		mSettings.SetProperties(setPropertiesCommand);
	}

	@Override
	public void ProcessOpenScoreboardCommand(Document openScoreboardCommand) {
		Element element = openScoreboardCommand.getDocumentElement();
		NodeList globalNodeList = element.getElementsByTagName("global");
		if (globalNodeList.getLength() == 0) {
			return;
		}
		Element globalelement = (Element)globalNodeList.item(0);
		String version = globalelement.getAttribute("version");
		if (version.isEmpty()) {
			// Format without version: match id in global, info and table elements
			int matchid = Integer.valueOf(globalelement.getAttribute("matchid"));
			mMatchID.WriteIntValue(matchid);
			
			// Parse info
			NodeList infoNodeList = element.getElementsByTagName("info");
			// Only the three known info names are applied; other info elements are ignored. Each
			// applied value is written to storage and then read back for display.
			for (int i = 0; i < infoNodeList.getLength(); i++) {
				Element infoElement = (Element)infoNodeList.item(i);
				if (infoElement.getAttribute("name").equals("Match:Name")) {
					mMatchName.WriteValue(infoElement.getAttribute("value"));
					mMatchNameView.UpdateHintText(mMatchName.ReadValue());
				}
				else if (infoElement.getAttribute("name").equals("TeamA:Name")) {
					mTeamAName.WriteValue(infoElement.getAttribute("value"));
					mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
				}
				else if (infoElement.getAttribute("name").equals("TeamB:Name")) {
					mTeamBName.WriteValue(infoElement.getAttribute("value"));
					mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
				}
			}
			// Parse table
			NodeList tableNodeList = element.getElementsByTagName("table");
			for (int i = 0; i < tableNodeList.getLength(); i++) {
				Element tableElement = (Element)tableNodeList.item(i);
				// Each player table clears its in-memory list in place, adds one record per item
				// with its number and name, and saves the number list only after the loop. If a
				// table name appears twice, the later one wins.
				if (tableElement.getAttribute("name").equals("TeamAPlayerTable")) {
					// Load team A player info list
					List<String> playernumberlist = new ArrayList<String>();
					mTeamAPlayerInfoList.clear();
					NodeList itemNodelist = tableElement.getElementsByTagName("item");
					for (int j = 0; j < itemNodelist.getLength(); j++) {
						Element itemElement = (Element)itemNodelist.item(j);
						String playernumber = itemElement.getAttribute("number");
						playernumberlist.add(playernumber);
						FieldHockeyPlayerInfo playerinfo = new FieldHockeyPlayerInfo(getContext(), this.getClass().getName() + "_teama_player_" + playernumber);
						playerinfo.Number.WriteValue(itemElement.getAttribute("number"));
						playerinfo.Name.WriteValue(itemElement.getAttribute("name"));
						mTeamAPlayerInfoList.add(playerinfo);
					}
					// Save team A player number list
					mTeamAPlayerNumberList.WriteStringListValue(playernumberlist);
				}
				else if (tableElement.getAttribute("name").equals("TeamBPlayerTable")) {
					// Load team B player info list
					List<String> playernumberlist = new ArrayList<String>();
					mTeamBPlayerInfoList.clear();
					NodeList itemNodelist = tableElement.getElementsByTagName("item");
					for (int j = 0; j < itemNodelist.getLength(); j++) {
						Element itemElement = (Element)itemNodelist.item(j);
						String playernumber = itemElement.getAttribute("number");
						playernumberlist.add(playernumber);
						FieldHockeyPlayerInfo playerinfo = new FieldHockeyPlayerInfo(getContext(), this.getClass().getName() + "_teamb_player_" + playernumber);
						playerinfo.Number.WriteValue(itemElement.getAttribute("number"));
						playerinfo.Name.WriteValue(itemElement.getAttribute("name"));
						mTeamBPlayerInfoList.add(playerinfo);
					}
					// Save team B player number list
					mTeamBPlayerNumberList.WriteStringListValue(playernumberlist);
				}
			}
		}
		else {
			// Versioned format: match name on root, contest with teama/teamb and their players

			// Load match name
			mMatchName.WriteValue(element.getAttribute("matchname"));
			mMatchNameView.UpdateHintText(mMatchName.ReadValue());
			
			// Load current contest
			Element currentContestElement;
			// Uses the first currentcontest element if any, otherwise the root.
			// getElementsByTagName searches all descendants in document order, so the first
			// contest found anywhere below is used.
			NodeList currentContestNodeList = element.getElementsByTagName("currentcontest");
			if (currentContestNodeList.getLength() > 0) {
				currentContestElement = (Element)currentContestNodeList.item(0);
			}
			else {
				currentContestElement = element;
			}
			
			// Load contest
			NodeList contestNodeList = currentContestElement.getElementsByTagName("contest");
			// Returning here leaves the new match name written, but the match ID and teams
			// unchanged, and skips UpdateMatchTimer.
			if (contestNodeList.getLength() == 0) {
				return;
			}
			Element contestElement = (Element)contestNodeList.item(0);

			int matchid = Integer.valueOf(contestElement.getAttribute("contestid"));
			mMatchID.WriteIntValue(matchid);
			
			// Load team A
			NodeList teamaNodeList = contestElement.getElementsByTagName("teama");
			NodeList teambNodeList = contestElement.getElementsByTagName("teamb");
			// Both teams are required. The match ID has already been stored by this point, so an
			// incomplete contest still changes it.
			if (teamaNodeList.getLength() == 0 ||
				teambNodeList.getLength() == 0) {
				return;
			}
			Element teamaElement = (Element)teamaNodeList.item(0);
			Element teambElement = (Element)teambNodeList.item(0);
			mTeamAName.WriteValue(teamaElement.getAttribute("name"));
			mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
			NodeList teamaPlayerNodeList = teamaElement.getElementsByTagName("player");
			List<String> teamaplayernumberlist = new ArrayList<String>();
			mTeamAPlayerInfoList.clear();
			for (int j = 0; j < teamaPlayerNodeList.getLength(); j++) {
				Element playerElement = (Element)teamaPlayerNodeList.item(j);
				String playernumber = playerElement.getAttribute("number");
				teamaplayernumberlist.add(playernumber);
				FieldHockeyPlayerInfo playerinfo = new FieldHockeyPlayerInfo(getContext(), this.getClass().getName() + "_teama_player_" + playernumber);
				playerinfo.Number.WriteValue(playerElement.getAttribute("number"));
				playerinfo.Name.WriteValue(playerElement.getAttribute("name"));
				mTeamAPlayerInfoList.add(playerinfo);
			}
			// Save team A player number list
			mTeamAPlayerNumberList.WriteStringListValue(teamaplayernumberlist);

			// Load team B
			mTeamBName.WriteValue(teambElement.getAttribute("name"));
			mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
			NodeList teambPlayerNodeList = teambElement.getElementsByTagName("player");
			List<String> teambplayernumberlist = new ArrayList<String>();
			mTeamBPlayerInfoList.clear();
			for (int j = 0; j < teambPlayerNodeList.getLength(); j++) {
				Element playerElement = (Element)teambPlayerNodeList.item(j);
				String playernumber = playerElement.getAttribute("number");
				teambplayernumberlist.add(playernumber);
				FieldHockeyPlayerInfo playerinfo = new FieldHockeyPlayerInfo(getContext(), this.getClass().getName() + "_teamb_player_" + playernumber);
				playerinfo.Number.WriteValue(playerElement.getAttribute("number"));
				playerinfo.Name.WriteValue(playerElement.getAttribute("name"));
				mTeamBPlayerInfoList.add(playerinfo);
			}
			// Save team B player number list
			mTeamBPlayerNumberList.WriteStringListValue(teambplayernumberlist);
		}	
		
		// Reached only when parsing did not return early. It rebuilds the console timers from the
		// stored period index.
		if (mIsConsoleMode) {
			UpdateMatchTimer(false);
		}
	}

	@Override
	public void ProcessControlScoreboardCommand(ScoreboardController controlScoreboardCommand) {
		// Get command screen
		ScoreboardControllerScreen commandScreen = controlScoreboardCommand.FindScreen("Scoreboard");
		if (commandScreen == null) {
			commandScreen = controlScoreboardCommand.FindScreen("DispScore");
		}
		if (commandScreen != null) {
			// Process screen commands
			for (int j = 0; j < commandScreen.GetCommandCount(); j++) {
				ScoreboardControllerCommand command = commandScreen.GetCommand(j); 
				if (command.GetCommandType() == ScoreboardControllerCommandType.SetValue) {
					if (command.GetName().equals("Match:Period")) {
						// Change period
						if (mIsConsoleMode) {
							// Do nothing
						}
						else {
							mPeriod.WriteValue(command.GetValue());
							mPeriodView.UpdateHintText(mPeriod.ReadValue());
						}
					}
					else if (command.GetName().equals("Match:PeriodIndex")) {
						// Change period
						if (mIsConsoleMode) {
							// Update match timer
							if (!mIsChangingPeriod && mPeriodIndex.ReadIntValue() != Integer.parseInt(command.GetValue())) {
								ChangePeriod(Integer.parseInt(command.GetValue()), false);
							}
						}
						else {
							// Do nothing
						}
					}
					else if (command.GetName().equals("TeamA:Score")) {
						// Change team A score
						mTeamAScore.WriteValue(command.GetValue());
						mTeamAScoreView.UpdateHintText(mTeamAScore.ReadValue());
					
					}
					else if (command.GetName().equals("TeamB:Score")) {
						// Change team B score
						mTeamBScore.WriteValue(command.GetValue());
						mTeamBScoreView.UpdateHintText(mTeamBScore.ReadValue());
					}
					else if (command.GetName().equals("TeamA:Timeout")) {
						// Change team A timeout
						mTeamATimeout.WriteIntValue(Integer.parseInt(command.GetValue()));
						mTeamATimeoutView.UpdateHintText(mTeamATimeout.ReadValue());
					}
					else if (command.GetName().equals("TeamB:Timeout")) {
						// Change team B timeout
						mTeamBTimeout.WriteIntValue(Integer.parseInt(command.GetValue()));
						mTeamBTimeoutView.UpdateHintText(mTeamBTimeout.ReadValue());
					}
				}
			}
		}
	}
	
	@Override
	public void RefreshMatchTimerStatus(MatchTimerMode timerMode, MatchTimerStatus timerStatus) {
		if (timerStatus == MatchTimerStatus.Ready) {
			// Ready
			if (timerMode == MatchTimerMode.MatchTimer) {
				// Update match timer indicator
				if (mConsoleController != null) {
					mConsoleController.UpdateMatchTimerIndicator(false);
				}
			}
		}
		else if (timerStatus == MatchTimerStatus.Began) {
			// Begin
			mIsMatchTimerStarted = timerMode == MatchTimerMode.MatchTimer;
			mIsMatchTimerPaused = false;
			mIsIntermissionTimerStarted = timerMode == MatchTimerMode.IntermissionTimer;
			mIsIntermissionTimerPaused = false;
			mMatchTimerView.SetActiveColor("#FFFFFF");
			
			// Close timeout timer and reset count down timer
			SubTimerController subtimercontroller = new SubTimerController();
			// Closing the timeout timer whenever a timer begins ends any running timeout as play
			// restarts.
			subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
			if (timerMode == MatchTimerMode.MatchTimer) {
				if (mIsCountDownSwitchOn) {
					// The reset value depends only on whether the current period is the last in
					// the list. With five periods, indices 0 to 3 reset to "00:40" and index 4
					// resets to "00:08". The reset happens only when mIsCountDownSwitchOn is set.
					if (mPeriodIndex.ReadIntValue() < mSettings.GetPeriodInfoList().size() - 1) {
						subtimercontroller.AppendCommand_ResetTimerCountDown("Match:CountDownTimer", "00:40");
					}
					else {
						subtimercontroller.AppendCommand_ResetTimerCountDown("Match:CountDownTimer", "00:08");
					}
				}
			}
			mSubTimerManager.ProcessCommand(subtimercontroller);
			
			// Resume penalty timer
			if (timerMode == MatchTimerMode.MatchTimer) {
				PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
				penaltytimercontroller.AppendCommand_ResumeTimer();
				mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
			}
			
			// Update match timer indicator
			if (timerMode == MatchTimerMode.MatchTimer) {
				if (mConsoleController != null) {
					mConsoleController.UpdateMatchTimerIndicator(true);
				}
			}
		}
		else if (timerStatus == MatchTimerStatus.Paused) {
			// Pause
			mIsMatchTimerPaused = timerMode == MatchTimerMode.MatchTimer;
			mIsIntermissionTimerPaused = timerMode == MatchTimerMode.IntermissionTimer;
			mMatchTimerView.SetActiveColor("#FFFF00");
			
			// Pause penalty timer
			if (timerMode == MatchTimerMode.MatchTimer) {
				PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
				penaltytimercontroller.AppendCommand_PauseTimer();
				mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
			}
			
			// Update match timer indicator
			if (timerMode == MatchTimerMode.MatchTimer) {
				if (mConsoleController != null) {
					mConsoleController.UpdateMatchTimerIndicator(false);
				}
			}
		}
		else if (timerStatus == MatchTimerStatus.Resumed) {
			// Resume
			mIsMatchTimerPaused = false;
			mIsIntermissionTimerPaused = false;
			mMatchTimerView.SetActiveColor("#FFFFFF");

			// Close timeout timer and restart count down timer
			SubTimerController subtimercontroller = new SubTimerController();
			subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
			if (timerMode == MatchTimerMode.MatchTimer) {
				if (mIsCountDownSwitchOn) {
					// A count-down that has never begun is reset with the period's value; one
					// already started is resumed from where it stopped.
					if (!mIsCountDownStarted) {
						if (mPeriodIndex.ReadIntValue() < mSettings.GetPeriodInfoList().size() - 1) {
							subtimercontroller.AppendCommand_ResetTimerCountDown("Match:CountDownTimer", "00:40");
						}
						else {
							subtimercontroller.AppendCommand_ResetTimerCountDown("Match:CountDownTimer", "00:08");
						}
					} else {
						subtimercontroller.AppendCommand_ResumeTimer("Match:CountDownTimer");
					}
				}
			}
			mSubTimerManager.ProcessCommand(subtimercontroller);
			
			// Resume penalty timer
			if (timerMode == MatchTimerMode.MatchTimer) {
				PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
				penaltytimercontroller.AppendCommand_ResumeTimer();
				mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
			}
			
			// Update match timer indicator
			if (timerMode == MatchTimerMode.MatchTimer) {
				if (mConsoleController != null) {
					mConsoleController.UpdateMatchTimerIndicator(true);
				}
			}
		}
		else if (timerStatus == MatchTimerStatus.Finished) {
			// Finished
			mIsMatchTimerStarted = false;
			mIsMatchTimerPaused = false;
			mIsIntermissionTimerStarted = false;
			mIsIntermissionTimerPaused = false;
			mMatchTimerView.SetActiveColor("#FFFFFF");
			
			// Close timeout timer
			SubTimerController subtimercontroller = new SubTimerController();
			subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
			mSubTimerManager.ProcessCommand(subtimercontroller);
			
			// Pause penalty timer
			if (timerMode == MatchTimerMode.MatchTimer) {
				PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
				penaltytimercontroller.AppendCommand_PauseTimer();
				mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
			}
			
			// Update match timer indicator
			if (timerMode == MatchTimerMode.MatchTimer) {
				if (mConsoleController != null) {
					mConsoleController.UpdateMatchTimerIndicator(false);
				}
			}
			
			// Play buzzer sound
			if (mConsoleController != null) {
				// The buzzer sounds both on the console, when one is connected, and through the
				// local Sound instance.
				mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
			}
			Sound.Instance.PlaySound(R.raw.buzzer);
		}
		else if (timerStatus == MatchTimerStatus.FinishedAndReady) {
			// FinishedAndReady
			if (mIsConsoleMode) {
				// Period advance after a timer ends happens only on the console side; in
				// non-console mode the period is set by the remote side.
				AutoLocateNextPeriod();
			}
		}
		else if (timerStatus == MatchTimerStatus.Canceled) {
			// Canceled
			mIsMatchTimerStarted = false;
			mIsMatchTimerPaused = false;
			mIsIntermissionTimerStarted = false;
			mIsIntermissionTimerPaused = false;
			mMatchTimerView.SetActiveColor("#FFFFFF");

			// Stop timeout timer
			SubTimerController subtimercontroller = new SubTimerController();
			subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
			mSubTimerManager.ProcessCommand(subtimercontroller);
			
			// Pause penalty timer
			if (timerMode == MatchTimerMode.MatchTimer) {
				PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
				penaltytimercontroller.AppendCommand_PauseTimer();
				// Unlike Finished, a cancel also clears the penalty timers after pausing them.
				penaltytimercontroller.AppendCommand_ClearTimer();
				mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
			}
			
			// Update match timer indicator
			if (timerMode == MatchTimerMode.MatchTimer) {
				if (mConsoleController != null) {
					mConsoleController.UpdateMatchTimerIndicator(false);
				}
			}
		}
	}

	@Override
	public void RefreshMatchTimerTime(MatchTimerMode timerMode, MatchTimerStatus timerStatus, long time, MatchTimerCountDirection timerDirection) {
		if (timerStatus != MatchTimerStatus.None) {
			mMatchTimerView.UpdateMatchTime(time);
		}
		else {
			mMatchTimerView.ClearMatchTime();
		}
	}

	@Override
	public void RefreshSubTimerStatus(String timerName, SubTimerStatus timerStatus) {
		if (timerStatus == SubTimerStatus.None) {
			// None
			if (timerName.equals("Match:CountDownTimer")) {
			}
			else if (timerName.equals("Match:TimeoutTimer")) {
				mIsTimeout = false;
			}
		}
		else if (timerStatus == SubTimerStatus.Ready) {
			// Ready
			if (timerName.equals("Match:CountDownTimer")) {
			}
		}
		else if (timerStatus == SubTimerStatus.Began) {
			// Began
			if (timerName.equals("Match:CountDownTimer")) {
			}
			else if (timerName.equals("Match:TimeoutTimer")) {
				mIsTimeout = true;
			}
		}
		else if (timerStatus == SubTimerStatus.Paused) {
			// Paused
			if (timerName.equals("Match:CountDownTimer")) {
			}
		}
		else if (timerStatus == SubTimerStatus.Resumed) {
			// Resumed
			if (timerName.equals("Match:CountDownTimer")) {
			}
		}
		else if (timerStatus == SubTimerStatus.Finished) {
			// Finished
			if (timerName.equals("Match:CountDownTimer")) {
				// Play buzzer sound
				if (mConsoleController != null) {
					mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
				}
				Sound.Instance.PlaySound(R.raw.buzzer);
			}
			else if (timerName.equals("Match:TimeoutTimer")) {
				mIsTimeout = false;
				
				// Play buzzer sound
				if (mConsoleController != null) {
					mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
				}
				Sound.Instance.PlaySound(R.raw.buzzer);
			}
		}
	}

	@Override
	public void RefreshSubTimerTime(String timerName, SubTimerStatus timerStatus, long time, SubTimerCountDirection timerDirection) {
		// Update timer status
		if (timerStatus == SubTimerStatus.None) {
			if (timerName.equals("Match:CountDownTimer")) {
				mIsCountDownStarted = false;
				mIsCountDownPaused = false;
				mIsCountDownFinished = false;
			}
		}
		else if (timerStatus == SubTimerStatus.Ready) {
			if (timerName.equals("Match:CountDownTimer")) {
				mIsCountDownStarted = false;
				mIsCountDownPaused = false;
				mIsCountDownFinished = false;
			}
		}
		else if (timerStatus == SubTimerStatus.Began) {
			if (timerName.equals("Match:CountDownTimer")) {
				mIsCountDownStarted = true;
				mIsCountDownPaused = false;
				mIsCountDownFinished = false;
			}
			else if (timerName.equals("Match:TimeoutTimer")) {
				// A timeout's Began report stores its starting time as a non-zero marker that arms
				// the warning buzzer once per timeout.
				mTimeoutBuzzerTime = time;
			}
		}
		else if (timerStatus == SubTimerStatus.Paused) {
			if (timerName.equals("Match:CountDownTimer")) {
				mIsCountDownPaused = true;
				mIsCountDownFinished = false;
			}
		}
		else if (timerStatus == SubTimerStatus.Resumed) {
			if (timerName.equals("Match:CountDownTimer")) {
				mIsCountDownPaused = false;
				mIsCountDownFinished = false;
			}
		}
		else if (timerStatus == SubTimerStatus.Finished) {
			if (timerName.equals("Match:CountDownTimer")) {
				mIsCountDownFinished = true;
			}
		}
		else if (timerStatus == SubTimerStatus.Timing) {
			if (timerName.equals("Match:TimeoutTimer")) {
				// The buzzer fires once when time / 10 drops to 10 or below, after which the
				// marker is zeroed. For example, a time of 109 gives 10 and fires, while 110 gives
				// 11 and does not. If Began reported 0, the buzzer is never armed.
				if (time / 10 <= 10 && mTimeoutBuzzerTime != 0) {
					mTimeoutBuzzerTime = 0;
					
					// Play buzzer sound
					if (mConsoleController != null) {
						mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
					}
					Sound.Instance.PlaySound(R.raw.buzzer);
				}
			}
		}
		
		// Refresh timer
		if (timerName.equals("Match:CountDownTimer")) {
			// A None status draws -1 in place of a time; any other status draws the reported time.
			if (timerStatus == SubTimerStatus.None) {
				mCountDownTimerView.UpdateShotClock(-1);
			}
			else {
				mCountDownTimerView.UpdateShotClock(time);
			}
		}
		else if (timerName.equals("Match:TimeoutTimer")) {
			if (timerStatus == SubTimerStatus.None) {
				mTimeoutTimerView.UpdateShotClock(-1);
			}
			else {
				mTimeoutTimerView.UpdateShotClock(time);
			}
		}
	}
	
	@Override
	public void RefreshPenaltyTimerStatus(boolean isTeamA, List<PenaltyTimerInfo> timerList) {
		List<FieldHockeyPlayerInfo> playerinfolist = null;
		List<FieldHockeyPlayerPenaltyInfo> penaltyinfolist = null;
		if (isTeamA) {
			playerinfolist = mTeamAPlayerInfoList;
			penaltyinfolist = mTeamAPlayerPenaltyInfoList;
		}
		else {
			playerinfolist = mTeamBPlayerInfoList;
			penaltyinfolist = mTeamBPlayerPenaltyInfoList;
		}
		// The list is cleared in place because helpers and the popup may hold a reference to it.
		penaltyinfolist.clear();
		for (int i = 0; i < timerList.size(); i++) {
			PenaltyTimerInfo timer = timerList.get(i);
			FieldHockeyPlayerPenaltyInfo penaltyinfo = new FieldHockeyPlayerPenaltyInfo();
			penaltyinfo.SetNumber(timer.GetPlayerNumber());
			// Find from player table
			for (int j = 0; j < playerinfolist.size(); j++) {
				FieldHockeyPlayerInfo playerinfo = playerinfolist.get(j);
				if (timer.GetPlayerNumber().equals(playerinfo.Number.ReadValue())) {
					penaltyinfo.SetName(playerinfo.Name.ReadValue());
					break;
				}
			}
			penaltyinfo.SetPenaltyTime(timer.GetPenaltyTimeText());
			penaltyinfolist.add(penaltyinfo);
		}
		if (isTeamA) {
			// Rows without an entry are blanked, so removing a penalty also clears its row.
			if (mTeamAPlayerPenaltyInfoList.size() > 0) {
				FieldHockeyPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(0);
				mTeamAPenalty1NumberView.UpdateHintText(penaltyinfo.GetNumber());
				mTeamAPenalty1NameView.UpdateHintText(penaltyinfo.GetName());
				mTeamAPenalty1TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
			}
			else {
				mTeamAPenalty1NumberView.UpdateHintText("");
				mTeamAPenalty1NameView.UpdateHintText("");
				mTeamAPenalty1TimeView.UpdateHintText("");
			}
			
			if (mTeamAPlayerPenaltyInfoList.size() > 1) {
				FieldHockeyPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(1);
				mTeamAPenalty2NumberView.UpdateHintText(penaltyinfo.GetNumber());
				mTeamAPenalty2NameView.UpdateHintText(penaltyinfo.GetName());
				mTeamAPenalty2TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
			}
			else {
				mTeamAPenalty2NumberView.UpdateHintText("");
				mTeamAPenalty2NameView.UpdateHintText("");
				mTeamAPenalty2TimeView.UpdateHintText("");
			}
			
			if (mTeamAPlayerPenaltyInfoList.size() > 2) {
				FieldHockeyPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(2);
				mTeamAPenalty3NumberView.UpdateHintText(penaltyinfo.GetNumber());
				mTeamAPenalty3NameView.UpdateHintText(penaltyinfo.GetName());
				mTeamAPenalty3TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
			}
			else {
				mTeamAPenalty3NumberView.UpdateHintText("");
				mTeamAPenalty3NameView.UpdateHintText("");
				mTeamAPenalty3TimeView.UpdateHintText("");
			}
		}
		else {
			if (mTeamBPlayerPenaltyInfoList.size() > 0) {
				FieldHockeyPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(0);
				mTeamBPenalty1NumberView.UpdateHintText(penaltyinfo.GetNumber());
				mTeamBPenalty1NameView.UpdateHintText(penaltyinfo.GetName());
				mTeamBPenalty1TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
			}
			else {
				mTeamBPenalty1NumberView.UpdateHintText("");
				mTeamBPenalty1NameView.UpdateHintText("");
				mTeamBPenalty1TimeView.UpdateHintText("");
			}
			
			if (mTeamBPlayerPenaltyInfoList.size() > 1) {
				FieldHockeyPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(1);
				mTeamBPenalty2NumberView.UpdateHintText(penaltyinfo.GetNumber());
				mTeamBPenalty2NameView.UpdateHintText(penaltyinfo.GetName());
				mTeamBPenalty2TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
			}
			else {
				mTeamBPenalty2NumberView.UpdateHintText("");
				mTeamBPenalty2NameView.UpdateHintText("");
				mTeamBPenalty2TimeView.UpdateHintText("");
			}
			
			if (mTeamBPlayerPenaltyInfoList.size() > 2) {
				FieldHockeyPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(2);
				mTeamBPenalty3NumberView.UpdateHintText(penaltyinfo.GetNumber());
				mTeamBPenalty3NameView.UpdateHintText(penaltyinfo.GetName());
				mTeamBPenalty3TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
			}
			else {
				mTeamBPenalty3NumberView.UpdateHintText("");
				mTeamBPenalty3NameView.UpdateHintText("");
				mTeamBPenalty3TimeView.UpdateHintText("");
			}
		}
	}

	@Override
	public void RefreshPenaltyTimerTime(boolean isTeamA, List<PenaltyTimerInfo> timerList) {
		List<FieldHockeyPlayerPenaltyInfo> penaltyinfolist = null;
		if (isTeamA) {
			penaltyinfolist = mTeamAPlayerPenaltyInfoList;
		}
		else {
			penaltyinfolist = mTeamBPlayerPenaltyInfoList;
		}
		for (int i = 0; i < timerList.size(); i++) {
			PenaltyTimerInfo timer = timerList.get(i);
			if (i < penaltyinfolist.size()) {
				FieldHockeyPlayerPenaltyInfo penaltyinfo = penaltyinfolist.get(i);
				penaltyinfo.SetPenaltyTime(timer.GetPenaltyTimeText());
			}
			else {
				break;
			}
		}
		if (isTeamA) {
			if (mTeamAPlayerPenaltyInfoList.size() > 0) {
				FieldHockeyPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(0);
				mTeamAPenalty1TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
			}
			if (mTeamAPlayerPenaltyInfoList.size() > 1) {
				FieldHockeyPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(1);
				mTeamAPenalty2TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
			}
			if (mTeamAPlayerPenaltyInfoList.size() > 2) {
				FieldHockeyPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(2);
				mTeamAPenalty3TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
			}
		}
		else {
			if (mTeamBPlayerPenaltyInfoList.size() > 0) {
				FieldHockeyPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(0);
				mTeamBPenalty1TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
			}
			if (mTeamBPlayerPenaltyInfoList.size() > 1) {
				FieldHockeyPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(1);
				mTeamBPenalty2TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
			}
			if (mTeamBPlayerPenaltyInfoList.size() > 2) {
				FieldHockeyPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(2);
				mTeamBPenalty3TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
			}
		}
	}
	
	@Override
	public void ProcessConsoleKeyPressed(ConsoleController.Key pressedKey, int pFunctionKey) {
		// After remapping, a home key acts on whichever team currently sits on the home side of
		// the screen.
		ConsoleController.Key key = GetKeyWithFieldChanged(pressedKey, mFieldExchanged.ReadBoolValue());
		// The input state helper gets the key as pressed, without field exchange
		if (mConsoleInputStateHelper != null) {
			if (mConsoleInputStateHelper.ProcessKey(pressedKey, pFunctionKey)) {
				// A key the helper consumes goes no further, so an open helper can take over keys
				// such as score or period.
				return;
			}
		}
		
		if (key == ConsoleController.Key.HomeScore1) {
			FinishConsoleInputStateHelper();
			// Function key values work as follows. Function key 1 removes a point. Function keys 2
			// and 3 open the helper without changing the score. Any other value, including 4 or more,
			// adds a point. The second flag passed to the helper is true for team A and false for team
			// B.
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				TeamACancelScore(1);
				// The first helper flag is false exactly where this handler has already sent a
				// score change (undo or plain add). The third flag is true for the add and player
				// paths and false for undo and function key 3.
				mConsoleInputStateHelper = new FieldHockeyPlayerGotScoreStateHelper(getContext(), this, false, true, false, mTeamAPlayerInfoList);
			}
			else if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER){
				mConsoleInputStateHelper = new FieldHockeyPlayerGotScoreStateHelper(getContext(), this, true, true, true, mTeamAPlayerInfoList);
			}
			else if (pFunctionKey == 3){
				mConsoleInputStateHelper = new FieldHockeyPlayerGotScoreStateHelper(getContext(), this, true, true, false, mTeamAPlayerInfoList);
			}
			else {
				TeamAGotScore(1);
				mConsoleInputStateHelper = new FieldHockeyPlayerGotScoreStateHelper(getContext(), this, false, true, true, mTeamAPlayerInfoList);
			}
		}
		else if (key == ConsoleController.Key.HomeTimeout) {
			// Function key 1 cancels a timeout. Any other value starts one, or stops the running one
			// when mIsTimeout is set.
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				TeamACancelTimeout();
			}
			else {
				// With no timeout running, this starts one and increments the count; otherwise it
				// only closes the timeout timer.
				if (!mIsTimeout) {
					TeamATimeoutStart_Console();	
				}
				else {
					TeamATimeoutStop_Console();	
				}
			}
		}
		else if (key == ConsoleController.Key.HomeFoul) {
		}
		else if (key == ConsoleController.Key.HomePenalty) {
			FinishConsoleInputStateHelper();
			// Function key 1 opens the helper for removing a penalty from the current penalty list,
			// shown in a popup that FinishConsoleInputStateHelper closes.
			// Any other value opens the helper for giving a penalty from the player list.
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				// Removing a penalty shows the team's live penalty list in a popup beside the
				// helper; both receive the same list object that RefreshPenaltyTimerStatus
				// refills.
				mConsoleInputStateHelper = new FieldHockeyPlayerCancelPenaltyStateHelper(getContext(), this, true, mTeamAPlayerPenaltyInfoList);
				mPlayerPenaltyInfoPopupView = new FieldHockeyPlayerPenaltyInfoPopupView(getContext(), mTeamAPlayerPenaltyInfoList);
				mPlayerPenaltyInfoPopupView.ShowPopupWindow(this);
			}
			else {
				mConsoleInputStateHelper = new FieldHockeyPlayerPenaltyStateHelper(getContext(), this, true, mTeamAPlayerInfoList);
			}
		}
		else if (key == ConsoleController.Key.GuestScore1) {
			FinishConsoleInputStateHelper();
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				TeamBCancelScore(1);
				mConsoleInputStateHelper = new FieldHockeyPlayerGotScoreStateHelper(getContext(), this, false, false, false, mTeamBPlayerInfoList);
			}
			else if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER){
				mConsoleInputStateHelper = new FieldHockeyPlayerGotScoreStateHelper(getContext(), this, true, false, true, mTeamBPlayerInfoList);
			}
			else if (pFunctionKey == 3){
				mConsoleInputStateHelper = new FieldHockeyPlayerGotScoreStateHelper(getContext(), this, true, false, false, mTeamBPlayerInfoList);
			}
			else {
				TeamBGotScore(1);
				mConsoleInputStateHelper = new FieldHockeyPlayerGotScoreStateHelper(getContext(), this, false, false, true, mTeamBPlayerInfoList);
			}
		}
		else if (key == ConsoleController.Key.GuestTimeout) {
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				TeamBCancelTimeout();
			}
			else {
				if (!mIsTimeout) {
					TeamBTimeoutStart_Console();	
				}
				else {
					TeamBTimeoutStop_Console();	
				}
			}
		}
		else if (key == ConsoleController.Key.GuestFoul) {
		}
		else if (key == ConsoleController.Key.GuestPenalty) {
			FinishConsoleInputStateHelper();
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				mConsoleInputStateHelper = new FieldHockeyPlayerCancelPenaltyStateHelper(getContext(), this, false, mTeamBPlayerPenaltyInfoList);
				mPlayerPenaltyInfoPopupView = new FieldHockeyPlayerPenaltyInfoPopupView(getContext(), mTeamBPlayerPenaltyInfoList);
				mPlayerPenaltyInfoPopupView.ShowPopupWindow(this);
			}
			else {
				mConsoleInputStateHelper = new FieldHockeyPlayerPenaltyStateHelper(getContext(), this, false, mTeamBPlayerInfoList);
			}
		}
		else if (key == ConsoleController.Key.MatchPreviousPeriod) {
			// While the match timer is started, a period change goes through a helper rather than
			// happening at once. The helper's flag is true on the backward paths and false on the
			// forward path.
			if (mIsMatchTimerStarted) {
				FinishConsoleInputStateHelper();
				mConsoleInputStateHelper = new FieldHockeyModifyPeriodStateHelper(getContext(), this, true);
			}
			else {
				PreviousPeriod_Console();
			}
		}
		else if (key == ConsoleController.Key.MatchNextPeriod) {
			// Function key 1 goes back one period, as MatchPreviousPeriod does; any other value
			// goes forward.
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				if (mIsMatchTimerStarted) {
					FinishConsoleInputStateHelper();
					mConsoleInputStateHelper = new FieldHockeyModifyPeriodStateHelper(getContext(), this, true);
				}
				else {
					PreviousPeriod_Console();
				}
			}
			else {
				if (mIsMatchTimerStarted) {
					FinishConsoleInputStateHelper();
					mConsoleInputStateHelper = new FieldHockeyModifyPeriodStateHelper(getContext(), this, false);
				}
				else {
					NextPeriod_Console();
				}
			}
		}
		else if (key == ConsoleController.Key.MatchExchageField) {
			ExchangeField();
		}
		else if (key == ConsoleController.Key.MatchBuzzer) {
			MatchBuzzer();
		}
		else if (key == ConsoleController.Key.ShowScoreScreen) {
			ShowScoreScreen();
		}
		else if (key == ConsoleController.Key.ShowPlayerScreen) {
			ShowPlayerScreen();
		}
		else if (key == ConsoleController.Key.MatchTimerStart) {
			// Starting first moves off an intermission period, then resumes rather than begins the
			// match timer.
			AutoLocateMatchPeriod();
			MatchTimerResume_Console(MatchTimerMode.MatchTimer);
		}
		else if (key == ConsoleController.Key.MatchTimerPause) {
			if (!mIsMatchTimerPaused) {
				MatchTimerPause_Console(MatchTimerMode.MatchTimer);
			}
			else {
				MatchTimerResume_Console(MatchTimerMode.MatchTimer);
			}
		}
		else if (key == ConsoleController.Key.MatchTimerPlus) {
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				// The undo function key selects a step of 1 instead of 10; the minus key mirrors
				// this.
				MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, 1);
			}
			else {
				MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, 10);
			}
		}
		else if (key == ConsoleController.Key.MatchTimerMinus) {
			if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
				MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, -1);
			}
			else {
				MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, -10);
			}
		}
		else if (key == ConsoleController.Key.MatchTimerModify) {
			if (mIsMatchTimerStarted && !mIsMatchTimerPaused) {
				// Editing the time is refused with an error message while the match timer is
				// running. It is allowed when not started or when paused.
				MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_need_pause), MessageBox.MessageType.Error);
			}
			else {
				FinishConsoleInputStateHelper();
				mConsoleInputStateHelper = new FieldHockeyModifyMatchTimeStateHelper(getContext(), this);
			}
		}
		else if (key == ConsoleController.Key.MatchTimerClose) {
			if (mIsMatchTimerStarted) {
				// Closing is offered only for a started match timer, and goes through a helper
				// rather than stopping at once.
				FinishConsoleInputStateHelper();
				mConsoleInputStateHelper = new FieldHockeyCloseMatchTimerStateHelper(getContext(), this);
			}
			else {
				MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_not_started), MessageBox.MessageType.Error);
			}
		}
		else if (key == ConsoleController.Key.BreakTimerStart) {
			MatchTimerResume_Console(MatchTimerMode.IntermissionTimer);
		}
		else if (key == ConsoleController.Key.BreakTimerPause) {
			if (!mIsIntermissionTimerPaused) {
				MatchTimerPause_Console(MatchTimerMode.IntermissionTimer);
			}
			else {
				MatchTimerResume_Console(MatchTimerMode.IntermissionTimer);
			}
		}
		else if (key == ConsoleController.Key.BreakTimerStop) {
			MatchTimerStop_Console(MatchTimerMode.IntermissionTimer);
		}
		else if (key == ConsoleController.Key.ShotClockStart) {
			CountDownStart_Console();
		}
		else if (key == ConsoleController.Key.ShotClockPause) {
			CountDownPauseResume_Console();
		}
		else if (key == ConsoleController.Key.ShotClockPlus) {
			CountDownAdjust_Console(10);
		}
		else if (key == ConsoleController.Key.ShotClockMinus) {
			CountDownAdjust_Console(-10);
		}
		else if (key == ConsoleController.Key.ShotClockReset24s) {
			// Both reset keys call the same method. The reset value comes from the current period,
			// not from the key.
			CountDownReset_Console();
		}
		else if (key == ConsoleController.Key.ShotClockReset14s) {
			CountDownReset_Console();
		}
	}

	@Override
	public void ProcessConsoleMatchTimerSwitched(boolean switchOn) {
		// Switching on behaves like the start key: move off an intermission, then resume.
		// Switching off pauses.
		if (switchOn) {
			AutoLocateMatchPeriod();
			MatchTimerResume_Console(MatchTimerMode.MatchTimer);
		}
		else {
			MatchTimerPause_Console(MatchTimerMode.MatchTimer);
		}
	}
	
	@Override
	public void ProcessConsoleHandheldKeyPressedV2(int handheldID, ConsoleController.HandheldKeyV2 handheldKey) {
		if (handheldID == 1) {
			if (handheldKey == ConsoleController.HandheldKeyV2.MatchTimerRun) {
				AutoLocateMatchPeriod();
				MatchTimerResume_Console(MatchTimerMode.MatchTimer);
			}
			else if (handheldKey == ConsoleController.HandheldKeyV2.MatchTimerStop) {
				MatchTimerPause_Console(MatchTimerMode.MatchTimer);
			}
			else if (handheldKey == ConsoleController.HandheldKeyV2.MatchTimerAdjustPlus) {
				MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, 10);
			}
			else if (handheldKey == ConsoleController.HandheldKeyV2.MatchTimerAdjustMinus) {
				MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, -10);
			}
			else if (handheldKey == ConsoleController.HandheldKeyV2.MatchTimerBuzzer) {
				MatchBuzzer();
			}
		}
		else if (handheldID == 2) {
			if (handheldKey == ConsoleController.HandheldKeyV2.ShotClockRun) {
				// Run starts afresh when the count-down never began or has finished, and resumes
				// otherwise.
				if (!mIsCountDownStarted || mIsCountDownFinished) {
					CountDownStart_Console();
				}
				else {
					CountDownResume_Console();
				}
				mIsCountDownSwitchOn = true;
			}
			else if (handheldKey == ConsoleController.HandheldKeyV2.ShotClockStop) {
				CountDownPause_Console();
				mIsCountDownSwitchOn = false;
			}
			else if (handheldKey == ConsoleController.HandheldKeyV2.ShotClockReset1) {
				// A reset restarts the count-down only while the run switch is on, and clears any
				// pending key-down reset so the following key-up does nothing.
				CountDownReset_Console();
				if (mIsCountDownSwitchOn) {
					CountDownStart_Console();
				}
				mIsCountDownResetButtonDown = false;
			}
			else if (handheldKey == ConsoleController.HandheldKeyV2.ShotClockReset2) {
				CountDownReset_Console();
				if (mIsCountDownSwitchOn) {
					CountDownStart_Console();
				}
				mIsCountDownResetButtonDown = false;
			}
			else if (handheldKey == ConsoleController.HandheldKeyV2.ShotClockAdjustPlus) {
				CountDownAdjust_Console(10);
			}
			else if (handheldKey == ConsoleController.HandheldKeyV2.ShotClockAdjustMinus) {
				CountDownAdjust_Console(-10);
			}
			else if (handheldKey == ConsoleController.HandheldKeyV2.ShotClockClose) {
				CountDownClose_Console();
			}
			else if (handheldKey == ConsoleController.HandheldKeyV2.ShotClockReset_KeyDown) {
				// Holding reset pauses the count-down. On release, the reset runs only if key-down
				// armed it and no other reset has happened in between.
				CountDownPause_Console();
				mIsCountDownResetButtonDown = true;
			}
			else if (handheldKey == ConsoleController.HandheldKeyV2.ShotClockReset_KeyUp) {
				if (mIsCountDownResetButtonDown) {
					CountDownReset_Console();
					if (mIsCountDownSwitchOn) {
						CountDownStart_Console();
					}
					mIsCountDownResetButtonDown = false;
				}
			}
		}
	}
	
	@Override
	public void ProcessConsoleHandheldKeyPressed(int handheldID, ConsoleController.HandheldKey handheldKey, boolean switchOn) {
		if (handheldID == 1) {
			if (handheldKey == ConsoleController.HandheldKey.MatchTimerStart) {
				AutoLocateMatchPeriod();
				MatchTimerResume_Console(MatchTimerMode.MatchTimer);
			}
			else if (handheldKey == ConsoleController.HandheldKey.MatchTimerPause) {
				MatchTimerPause_Console(MatchTimerMode.MatchTimer);
			}
		}
		else if (handheldID == 2) {
			if (handheldKey == null || 
				handheldKey == ConsoleController.HandheldKey.ShotClockAdjustPlus ||
				handheldKey == ConsoleController.HandheldKey.ShotClockAdjustMinus) {
				if (switchOn) {
					// Unlike the V2 path, this test ignores mIsCountDownFinished and relies on
					// CountDownStart_Console to reset a finished count-down.
					if (!mIsCountDownStarted) {
						CountDownStart_Console();
					}
					else {
						CountDownResume_Console();
					}
				}
				else {
					CountDownPause_Console();
				}
			}
			if (handheldKey == ConsoleController.HandheldKey.ShotClockAdjustPlus) {
				CountDownAdjust_Console(10);
			}
			else if (handheldKey == ConsoleController.HandheldKey.ShotClockAdjustMinus) {
				CountDownAdjust_Console(-10);
			}
			else if (handheldKey == ConsoleController.HandheldKey.ShotClockReset24) {
				CountDownReset_Console();
				if (switchOn) {
					CountDownStart_Console();
				}
			}
			else if (handheldKey == ConsoleController.HandheldKey.ShotClockReset14) {
				CountDownReset_Console();
				if (switchOn) {
					CountDownStart_Console();
				}
			}
			else if (handheldKey == ConsoleController.HandheldKey.ShotClockClose) {
				CountDownClose_Console();
			}
		}
	}
	
	@Override
	public void FinishConsoleInputStateHelper() {
		if (mConsoleInputStateHelper != null) {
			mConsoleInputStateHelper.Close();
			mConsoleInputStateHelper = null;
		}
		if (mPlayerPenaltyInfoPopupView != null) {
			mPlayerPenaltyInfoPopupView.ClosePopupWindow();
			mPlayerPenaltyInfoPopupView = null;
		}
	}
	
	/**
	 * Returns the live list, not a copy, so callers see later reloads and any change they make
	 * alters this view's data.
	 */
	public List<FieldHockeyPlayerInfo> GetTeamAPlayerInfoList() {
		return mTeamAPlayerInfoList;
	}
	
	public List<FieldHockeyPlayerInfo> GetTeamBPlayerInfoList() {
		return mTeamBPlayerInfoList;
	}
	
	public List<FieldHockeyPlayerPenaltyInfo> GetTeamAPlayerPenaltyInfoList() {
		return mTeamAPlayerPenaltyInfoList;
	}
	
	public List<FieldHockeyPlayerPenaltyInfo> GetTeamBPlayerPenaltyInfoList() {
		return mTeamBPlayerPenaltyInfoList;
	}
	
	// Count down and timeout timer state
	private boolean mIsCountDownStarted;
	private boolean mIsCountDownPaused;
	private boolean mIsCountDownFinished;
	/**
	 * Set only by the V2 handheld run and stop buttons. It also makes match timer Began and
	 * Resumed reset the count-down together with the match timer.
	 */
	private boolean mIsCountDownSwitchOn;
	private boolean mIsCountDownResetButtonDown;
	/**
	 * Non-zero while the timeout warning buzzer is armed; set on the timeout timer's Began report
	 * and zeroed when the buzzer fires.
	 */
	private long mTimeoutBuzzerTime;
	
	// View event handlers
	private OnClickListener mTeamAScoreViewClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			TeamAGotScore(1);
		}
	}; 
	private OnClickListener mTeamBScoreViewClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			TeamBGotScore(1);
		}
	}; 
	private OnClickListener mTeamATimeoutViewClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			TeamATimeout();
		}
	}; 
	private OnClickListener mTeamBTimeoutViewClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			TeamBTimeout();
		}
	}; 
	private OnClickListener mMatchTimerViewClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// mIsMatchTimerStarted reflects only what the timer manager last reported, so the
			// first tap after construction always sends a start.
			if (!mIsMatchTimerStarted) {
				MatchTimerStart();
			}
			else {
				MatchTimerPause();
			}
		}
	}; 

	/* User Operations */
	public void TeamAGotScore(int score) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAGotScore", Integer.toString(score));
		communicateHelper.SendCommand();
	}
	
	public void TeamACancelScore(int score) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelScore", Integer.toString(score));
		communicatehelper.SendCommand();
	}
	
	/**
	 * Player-level commands carry the player number as text before the score amount.
	 */
	public void TeamAPlayerGotScore(String number, int score) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerGotScore", number, Integer.toString(score));
		communicatehelper.SendCommand();
	}
	
	public void TeamAPlayerCancelScore(String number, int score) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerCancelScore", number, Integer.toString(score));
		communicatehelper.SendCommand();
	}
	
	/**
	 * The card methods send command names ending in Foul rather than Penalty; the receiving side
	 * matches these exact names.
	 */
	public void TeamAPlayerRedCardPenalty(String number) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerRedCardFoul", number);
		communicatehelper.SendCommand();
	}
	
	public void TeamAPlayerYellowCardPenalty(String number) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerYellowCardFoul", number);
		communicatehelper.SendCommand();
	}
	
	public void TeamAPlayerGreenCardPenalty(String number) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerGreenCardFoul", number);
		communicatehelper.SendCommand();
	}
	
	public void TeamAPlayerCancelPenalty(String number) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerRemoveFoul", number);
		communicatehelper.SendCommand();		
	}
	
	/**
	 * The tap on a timeout view sends TeamATimeout. The console path sends TeamAIncTimeout and
	 * also runs local timers.
	 */
	public void TeamATimeout() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamATimeout");
		communicatehelper.SendCommand();
	}
	
	public void TeamACancelTimeout() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelTimeout");
		communicatehelper.SendCommand();
	}

	/**
	 * Pauses a running match timer, starts the timeout timer when a timeout length is set, and
	 * sends the increment command. Both controllers are always created, but each is processed only
	 * when needed.
	 */
	private void TeamATimeoutStart_Console() {
		// Pause match timer and enable timeout timer
		MatchTimerController matchtimercontroller = new MatchTimerController();
		SubTimerController subtimercontroller = new SubTimerController();
		// Pausing through the manager leads to a Paused report, which also pauses the penalty
		// timers and switches off the indicator.
		if (mIsMatchTimerStarted) {
			matchtimercontroller.AppendCommand_PauseTimer(MatchTimerMode.MatchTimer);
			mMatchTimerManager.ProcessCommand(matchtimercontroller);
		}
		
		// With a zero timeout length no timer starts, so mIsTimeout stays false and every further
		// press sends another increment instead of stopping.
		if (TextToTime(mSettings.GetTimeoutTime()) != 0) {
			// The auto-close duration is set before the reset and begin, so it applies to this run
			// of the timer.
			subtimercontroller.AppendCommand_SetAutoCloseDuration("Match:TimeoutTimer", 5);	
			subtimercontroller.AppendCommand_ResetTimerCountDown("Match:TimeoutTimer", mSettings.GetTimeoutTime());
			subtimercontroller.AppendCommand_BeginTimer("Match:TimeoutTimer");
			mSubTimerManager.ProcessCommand(subtimercontroller);
		}
		
		// Send timeout command
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAIncTimeout");
		communicatehelper.SendCommand();
	}
	
	/**
	 * Closing the timer leads the manager to report a new status; mIsTimeout is cleared in
	 * RefreshSubTimerStatus only on None or Finished.
	 */
	public void TeamATimeoutStop_Console() {
		// Disable timeout timer
		SubTimerController subtimercontroller = new SubTimerController();
		subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
  	    mSubTimerManager.ProcessCommand(subtimercontroller);
	}
	
	/**
	 * The team B methods mirror team A's, differing only in the command names they send.
	 */
	public void TeamBGotScore(int score) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBGotScore", Integer.toString(score));
		communicatehelper.SendCommand();
	}
	
	public void TeamBCancelScore(int score) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelScore", Integer.toString(score));
		communicatehelper.SendCommand();
	}
	
	public void TeamBPlayerGotScore(String number, int score) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerGotScore", number, Integer.toString(score));
		communicatehelper.SendCommand();
	}
	
	public void TeamBPlayerCancelScore(String number, int score) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerCancelScore", number, Integer.toString(score));
		communicatehelper.SendCommand();
	}
	
	public void TeamBPlayerRedCardPenalty(String number) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerRedCardFoul", number);
		communicatehelper.SendCommand();
	}
	
	public void TeamBPlayerYellowCardPenalty(String number) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerYellowCardFoul", number);
		communicatehelper.SendCommand();
	}
	
	public void TeamBPlayerGreenCardPenalty(String number) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerGreenCardFoul", number);
		communicatehelper.SendCommand();
	}
	
	public void TeamBPlayerCancelPenalty(String number) {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerRemoveFoul", number);
		communicatehelper.SendCommand();
	}
	
	public void TeamBTimeout() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBTimeout");
		communicatehelper.SendCommand();
	}
	
	public void TeamBCancelTimeout() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelTimeout");
		communicatehelper.SendCommand();
	}
	
	/**
	 * Same sequence as TeamATimeoutStart_Console, but sends TeamBIncTimeout.
	 */
	private void TeamBTimeoutStart_Console() {
		// Pause match timer and enable timeout timer
		MatchTimerController matchtimercontroller = new MatchTimerController();
		SubTimerController subtimercontroller = new SubTimerController();
		if (mIsMatchTimerStarted) {
			matchtimercontroller.AppendCommand_PauseTimer(MatchTimerMode.MatchTimer);
			mMatchTimerManager.ProcessCommand(matchtimercontroller);
		}
		
		if (TextToTime(mSettings.GetTimeoutTime()) != 0) {
			subtimercontroller.AppendCommand_SetAutoCloseDuration("Match:TimeoutTimer", 5);	
			subtimercontroller.AppendCommand_ResetTimerCountDown("Match:TimeoutTimer", mSettings.GetTimeoutTime());
			subtimercontroller.AppendCommand_BeginTimer("Match:TimeoutTimer");
			mSubTimerManager.ProcessCommand(subtimercontroller);
		}
		
		// Send timeout command
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBIncTimeout");
		communicatehelper.SendCommand();
	}
	
	public void TeamBTimeoutStop_Console() {
		// Disable timeout timer
		SubTimerController subtimercontroller = new SubTimerController();
		subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
  	    mSubTimerManager.ProcessCommand(subtimercontroller);
	}
	
	/**
	 * Flips and persists the exchange flag, then requests a new layout so onLayout mirrors the
	 * views. It also updates the bottom toolbar if it exists; the key mapping reads the flag on
	 * the next press.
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
	 * Plays the buzzer on the console, when present, and locally, then sends MatchBuzzer. Unlike
	 * the other operations it plays no click sound.
	 */
	public void MatchBuzzer() {
		if (mConsoleController != null) {
			mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
		}
		Sound.Instance.PlaySound(R.raw.buzzer);
		CommunicateHelper communicatehelpler = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelpler.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchBuzzer");
		communicatehelpler.SendCommand(); 
	}
	
	/**
	 * Screen switches are sent as commands only; nothing on this view changes.
	 */
	public void ShowScoreScreen() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communciatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communciatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowScoreScreen");
		communciatehelper.SendCommand();
	}
	
	public void ShowPlayerScreen() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowPlayerScreen");
		communicatehelper.SendCommand();
	}
	
	/**
	 * Sends a period request to the remote side without touching mPeriodIndex. The console path
	 * uses PreviousPeriod_Console instead.
	 */
	public void PreviousPeriod() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PreviousPeriod");
		communicatehelper.SendCommand();
	}
	
	public void NextPeriod() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "NextPeriod");
		communicatehelper.SendCommand();
	}
	
	public void MatchTimerStart() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStart");
		communicatehelper.SendCommand();
	}
	
	/**
	 * Sends the pause-resume toggle command, so the same call also resumes a paused timer.
	 */
	public void MatchTimerPause() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerPauseResume");
		communicatehelper.SendCommand();		
	}
	
	public void MatchTimerStop() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStop");
		communicatehelper.SendCommand();
	}
	
	public void BreakTimerStart() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerStart");
		communicatehelper.SendCommand();
	}
	
	public void BreakTimerPauseResume() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerPauseResume");
		communicatehelper.SendCommand();	
	}
	
	public void BreakTimerStop() {
		Sound.Instance.PlayClickSound();
		CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerStop");
		communicatehelper.SendCommand();
	}
	
	/**
	 * Clamps at 0, so at the first period ChangePeriod runs again for index 0 and resends
	 * SetPeriod.
	 */
	public void PreviousPeriod_Console() {
		int periodindex = mPeriodIndex.ReadIntValue();
		periodindex--;
		if (periodindex < 0) {
			periodindex = 0;
		}
		ChangePeriod(periodindex, false);
	}

	/**
	 * Does not clamp: at the last period the index goes out of range, and ChangePeriod returns
	 * without sound or command. For example, with six periods, index 5 becomes 6 and is rejected.
	 */
	public void NextPeriod_Console() {
		int periodindex = mPeriodIndex.ReadIntValue();
		periodindex++;
		ChangePeriod(periodindex, false);
	}
	
	/**
	 * Begins the timer, whereas the start keys and handheld buttons resume it instead.
	 */
	public void MatchTimerStart_Console(MatchTimerMode mode) {
		MatchTimerController matchtimercontroller = new MatchTimerController();
		matchtimercontroller.AppendCommand_BeginTimer(mode);
		mMatchTimerManager.ProcessCommand(matchtimercontroller);
	}
	
	public void MatchTimerPause_Console(MatchTimerMode mode) {
		MatchTimerController matchtimercontroller = new MatchTimerController();
		matchtimercontroller.AppendCommand_PauseTimer(mode);
		mMatchTimerManager.ProcessCommand(matchtimercontroller);
	}
	
	public void MatchTimerResume_Console(MatchTimerMode mode) {
		MatchTimerController matchtimercontroller = new MatchTimerController();
		matchtimercontroller.AppendCommand_ResumeTimer(mode);
		mMatchTimerManager.ProcessCommand(matchtimercontroller);
	}
	
	/**
	 * The adjustment is passed straight to the manager; callers use steps of 1 or 10, with a
	 * negative sign for minus.
	 */
	public void MatchTimerAdjust_Console(MatchTimerMode mode, int adjusttime) {
		MatchTimerController matchtimercontroller = new MatchTimerController();
		matchtimercontroller.AppendCommand_AdjustTimer(mode, adjusttime);
		mMatchTimerManager.ProcessCommand(matchtimercontroller);
	}
	
	/**
	 * The time text is passed unchanged to the manager, which parses it.
	 */
	public void MatchTimerModify_Console(MatchTimerMode mode, String time) {
		MatchTimerController matchtimercontroller = new MatchTimerController();
		matchtimercontroller.AppendCommand_ModifyCurrentTime(mode, time);
		mMatchTimerManager.ProcessCommand(matchtimercontroller);
	}
	
	public void MatchTimerStop_Console(MatchTimerMode mode) {
		MatchTimerController matchtimercontroller = new MatchTimerController();
		matchtimercontroller.AppendCommand_StopTimer(mode);
		mMatchTimerManager.ProcessCommand(matchtimercontroller);
	}
	
	/**
	 * A finished count-down is reset to the current period's value; otherwise a resume is sent,
	 * which also serves as the first start after a reset.
	 */
	public void CountDownStart_Console() {
		SubTimerController subtimercontroller = new SubTimerController();
		if (mIsCountDownFinished) {
			if (mPeriodIndex.ReadIntValue() < mSettings.GetPeriodInfoList().size() - 1) {
				subtimercontroller.AppendCommand_ResetTimerCountDown("Match:CountDownTimer", "00:40");
			}
			else {
				subtimercontroller.AppendCommand_ResetTimerCountDown("Match:CountDownTimer", "00:08");
			}
		}
		else {
			subtimercontroller.AppendCommand_ResumeTimer("Match:CountDownTimer");
		}
		mSubTimerManager.ProcessCommand(subtimercontroller);
	}
	
	public void CountDownPause_Console() {
		SubTimerController subtimercontroller = new SubTimerController();
		subtimercontroller.AppendCommand_PauseTimer("Match:CountDownTimer");
		mSubTimerManager.ProcessCommand(subtimercontroller);
	}
	
	public void CountDownResume_Console() {
		SubTimerController subtimercontroller = new SubTimerController();
		subtimercontroller.AppendCommand_ResumeTimer("Match:CountDownTimer");
		mSubTimerManager.ProcessCommand(subtimercontroller);
	}
	
	public void CountDownPauseResume_Console() {
		// Chooses by mIsCountDownPaused, which RefreshSubTimerTime keeps from the last reported
		// status.
		if (!mIsCountDownPaused) {
			CountDownPause_Console();
		}
		else {
			CountDownResume_Console();
		}
	}

	public void CountDownAdjust_Console(int adjusttime) {
		// Adjusting is refused while the count-down is running; it is allowed before its first
		// start and while paused.
		if (mIsCountDownStarted && !mIsCountDownPaused) {
			return;
		}
		SubTimerController subtimercontroller = new SubTimerController();
		subtimercontroller.AppendCommand_AdjustTimer("Match:CountDownTimer", adjusttime);
		mSubTimerManager.ProcessCommand(subtimercontroller);
	}
	
	public void CountDownReset_Console() {
		// Resets to "00:40" except in the last configured period, where it resets to "00:08".
		SubTimerController subtimercontroller = new SubTimerController();
		if (mPeriodIndex.ReadIntValue() < mSettings.GetPeriodInfoList().size() - 1) {
			subtimercontroller.AppendCommand_ResetTimerCountDown("Match:CountDownTimer", "00:40");
		}
		else {
			subtimercontroller.AppendCommand_ResetTimerCountDown("Match:CountDownTimer", "00:08");
		}
		mSubTimerManager.ProcessCommand(subtimercontroller);
	}
	
	public void CountDownClose_Console() {
		// Closes the count-down; the manager then reports None, which blanks the display and
		// clears the count-down flags.
		SubTimerController subtimercontroller = new SubTimerController();
		subtimercontroller.AppendCommand_CloseTimer("Match:CountDownTimer");
		mSubTimerManager.ProcessCommand(subtimercontroller);
	}
	
	/**
	 * If the current period is an intermission, moves to the next period with break auto-start
	 * enabled. That next period is usually a match period, so nothing starts here, and callers
	 * resume the match timer afterwards. An out-of-range stored index is left alone.
	 */
	private void AutoLocateMatchPeriod() {
		if (mPeriodIndex.ReadIntValue() < 0 ||
			mPeriodIndex.ReadIntValue() >= mSettings.GetPeriodInfoList().size()) {
			return;
		}
		FieldHockeyPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue());
		if (periodinfo.GetMode() == MatchTimerMode.IntermissionTimer) {
			int periodindex = mPeriodIndex.ReadIntValue() + 1;
			ChangePeriod(periodindex, true);
		}
	}
	
	/**
	 * Called when a timer reports FinishedAndReady in console mode, if the settings enable
	 * auto-locate. It advances one period, except at index size-3, where it stays. With seven
	 * periods, indices 0 to 3 and 5 advance, index 4 stays, and index 6 goes to 7, which
	 * ChangePeriod rejects.
	 */
	private void AutoLocateNextPeriod() {
		if (!mSettings.GetAutoLocateNextPeriod()) {
			return;
		}
		
		int periodindex = mPeriodIndex.ReadIntValue();
		if (mPeriodIndex.ReadIntValue() < mSettings.GetPeriodInfoList().size() - 3) {
			periodindex++;
		}
		else if (mPeriodIndex.ReadIntValue() == mSettings.GetPeriodInfoList().size() - 3) {
			return;
		}
		else if (mPeriodIndex.ReadIntValue() > mSettings.GetPeriodInfoList().size() - 3) {
			periodindex++;
		}

		// Skip one more period when the next period is a zero-length intermission
		FieldHockeyPeriodInfo periodinfo = periodindex < mSettings.GetPeriodInfoList().size() ? mSettings.GetPeriodInfoList().get(periodindex) : null;
		if (periodinfo != null && periodinfo.GetMode() == MatchTimerMode.IntermissionTimer) {
			if (TextToTime(periodinfo.GetTime()) == 0) {
				periodindex++;
			}
		}

		ChangePeriod(periodindex, true);
	}
	
	/**
	 * Ignores indices outside the period list. Otherwise it stores the new index before sending
	 * SetPeriod, so an echoed PeriodIndex is seen as unchanged. It then rebuilds the match timer
	 * for the new period and auto-starts it only if asked and the period is an intermission.
	 */
	private void ChangePeriod(int period, boolean autostartbreaktimer) {
		if (period < 0 ||
			period > mSettings.GetPeriodInfoList().size() - 1) {
			return;
		}
		
		mPeriodIndex.WriteIntValue(period);
		Sound.Instance.PlayClickSound();
		mIsChangingPeriod = true;
		CommunicateHelper communicatehelpler = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
		communicatehelpler.AppendSoftwareCommand(mMatchID.ReadIntValue(), "SetPeriod", Integer.toString(period));
		communicatehelpler.SendCommand();
		mIsChangingPeriod = false;
		
		// Update match timer
		UpdateMatchTimer(autostartbreaktimer);
	}
	
	/**
	 * Precondition: mPeriodIndex must be a valid index into the settings period list, since it is
	 * used unchecked. Shows the period name, force-stops the match timer, loads the period's mode
	 * and time, and closes any timeout.
	 */
	private void UpdateMatchTimer(boolean autoStartBreakTimer) {
		MatchTimerController matchtimercontroller =  new MatchTimerController();

		// Stop subtimers
		SubTimerController subtimercontroller = new SubTimerController();
		FieldHockeyPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue());
		String name = periodinfo.GetName();
		MatchTimerMode mode = periodinfo.GetMode();
		String time = periodinfo.GetTime();
		
		// Set period view
		mPeriodView.UpdateHintText(name);
	
		// Set match timer
		matchtimercontroller.AppendCommand_StopTimer(MatchTimerMode.Force);
		matchtimercontroller.AppendCommand_ResetTimerCountDown(mode, time);
		// Auto-start applies only to intermission periods; a match period always waits for a start
		// key or switch.
		if (autoStartBreakTimer && mode == MatchTimerMode.IntermissionTimer) {
			matchtimercontroller.AppendCommand_ResumeTimer(mode);
		}
		mMatchTimerManager.ProcessCommand(matchtimercontroller);
		
		// Close timeout timer
  	    subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
  	    mSubTimerManager.ProcessCommand(subtimercontroller);
	}

}
