/*
 * Drives an ice hockey scoreboard screen: it lays out text, timer and penalty views, keeps match
 * values in MatchData objects keyed by class name plus a suffix, and turns taps and console keys
 * into named commands sent through CommunicateHelper. Values come back through
 * ProcessOpenScoreboardCommand, ProcessControlScoreboardCommand and the Refresh* callbacks, which
 * write the MatchData fields and then repaint the matching views. In console mode the class also
 * runs the timers itself: ChangePeriod and UpdateMatchTimer pick the period from the settings'
 * period list and issue match, sub and penalty timer commands. Flags such as mIsMatchTimerStarted
 * and mIsTimeout start false in the constructor, are changed after that only by the timer
 * callbacks, and steer how later key presses and taps behave.
 */
package com.alvilia.ultrascorecontroller.icehockey;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand;
import com.alvilia.ultrascorecontroller.ScoreboardControllerScreen;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.icehockey.console.IceHockeyBatchSubstitutionStateHelper;
import com.alvilia.ultrascorecontroller.icehockey.console.IceHockeyCloseMatchTimerStateHelper;
import com.alvilia.ultrascorecontroller.icehockey.console.IceHockeyModifyMatchTimeStateHelper;
import com.alvilia.ultrascorecontroller.icehockey.console.IceHockeyModifyPeriodStateHelper;
import com.alvilia.ultrascorecontroller.icehockey.console.IceHockeyPlayerCancelPenaltyStateHelper;
import com.alvilia.ultrascorecontroller.icehockey.console.IceHockeyPlayerGotScoreStateHelper;
import com.alvilia.ultrascorecontroller.icehockey.console.IceHockeyPlayerPenaltyInfoPopupView;
import com.alvilia.ultrascorecontroller.icehockey.console.IceHockeyPlayerPenaltyStateHelper;
import com.alvilia.ultrascorecontroller.icehockey.console.IceHockeySubstitutionStateHelper;
import com.alvilia.ultrascorecontroller.icehockey.light.IceHockeyLightController;
import com.alvilia.ultrascorecontroller.icehockey.tablet.IceHockeyBottomToolbar;
import com.alvilia.ultrascorecontroller.icehockey.tablet.IceHockeyLeftToolbar;
import com.alvilia.ultrascorecontroller.icehockey.tablet.IceHockeyRightToolbar;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerController;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox;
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
import com.alvilia.ultrascorecontroller.subtimer.SubTimer;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerController;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Extends ScoreboardView. The fields used below but not declared here come from that base class:
 * mConsoleController, the two communicate controllers, the three timer managers and
 * mIsConsoleMode. So do the helpers GetKeyWithFieldChanged and TextToTime. The base constructor
 * receives all of them before anything in this class runs.
 */
public class IceHockeyScoreboardView extends ScoreboardView {
    /**
     * Both toolbars stay null until CreateLeftToolbar and CreateRightToolbar run, which is why
     * CloseScoreboard checks them before closing their popups.
     */
    private IceHockeyLeftToolbar mIceHockeyLeftToolbar = null;
    private IceHockeyRightToolbar mIceHockeyRightToolbar = null;
    /**
     * Opened in the constructor and rebuilt whenever the settings dialog is confirmed.
     * RefreshMatchTimerStatus and CloseScoreboard call it without a null check. The OK handler
     * sets it to null and reassigns it straight away, so it is only briefly null.
     */
    private IceHockeyLightController mLightController = null;
    /**
     * Supplies the period list, count direction, timeout time and buzzer switches. Each is read
     * from here at the moment of use rather than copied, so whatever ProcessSetPropertiesCommand
     * changes is seen at the next timer event or key press.
     */
    private IceHockeyScoreboardSettings mSettings = null;

    /**
     * Display views. Each gets its text only through UpdateHintText, and its rectangle only in
     * onLayout.
     */
    private HintTextView mMatchNameView = null;
    private HintTextView mPeriodView = null;
    private HintTextView mTeamANameView = null;
    private HintTextView mTeamBNameView = null;
    private HintTextView mTeamAScoreView = null;
    private HintTextView mTeamBScoreView = null;
    private HintTextView mTeamAShotOnGoalTextView = null;
    private HintTextView mTeamAShotOnGoalView = null;
    private HintTextView mTeamBShotOnGoalTextView = null;
    private HintTextView mTeamBShotOnGoalView = null;
    private HintTextView mTeamATimeoutTextView = null;
    private HintTextView mTeamATimeoutView = null;
    private HintTextView mTeamBTimeoutTextView = null;
    private HintTextView mTeamBTimeoutView = null;
    private HintTextView mTeamAPlayerNumberTextView = null;
    private HintTextView mTeamAPlayerNameTextView = null;
    private HintTextView mTeamAPenaltyTextView = null;
    private HintTextView mTeamBPlayerNumberTextView = null;
    private HintTextView mTeamBPlayerNameTextView = null;
    private HintTextView mTeamBPenaltyTextView = null;

    /**
     * Three fixed rows per team, showing the first three entries of the matching penalty info
     * list. RefreshPenaltyTimerStatus fills or blanks all three columns, while
     * RefreshPenaltyTimerTime only rewrites the time column.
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

    /**
     * Main clock. RefreshMatchTimerStatus tints it #FFFF00 on Paused and back to #FFFFFF on Began,
     * Resumed, Finished and Canceled.
     */
    private MatchTimerView mMatchTimerView = null;
    /**
     * Shows the Match:TimeoutTimer sub timer. RefreshSubTimerTime feeds it the current time, or -1
     * when that timer reports status None.
     */
    private ShotClockView mTimeoutTimerView = null;

    /**
     * Match values held in MatchData objects. Each is built from the context and a key made of
     * this class's name plus a suffix. The code reads a value back with ReadValue, ReadIntValue,
     * ReadBoolValue or ReadStringListValue each time it needs it, instead of keeping its own copy,
     * so the MatchData object is the single holder of each value.
     */
    private MatchData mMatchID;
    private MatchData mMatchName;
    private MatchData mTeamAName;
    private MatchData mTeamBName;
    /**
     * mPeriodIndex is a zero-based index into mSettings.GetPeriodInfoList(), used by ChangePeriod,
     * UpdateMatchTimer and the auto-locate methods. mPeriod is separate display text: Initialize
     * clears it and ProcessControlScoreboardCommand writes it outside console mode.
     */
    private MatchData mPeriodIndex;
    private MatchData mPeriod;
    private MatchData mTeamAScore;
    private MatchData mTeamBScore;
    private MatchData mTeamAShotOnGoal;
    private MatchData mTeamBShotOnGoal;
    private MatchData mTeamATimeout;
    private MatchData mTeamBTimeout;
    /**
     * The stored list of shirt numbers indexes the per-player IceHockeyPlayerInfo objects. Number
     * N maps to the key suffix _teama_player_N, or _teamb_player_N for team B. The info list is
     * rebuilt from the number list in the constructor and replaced in
     * ProcessOpenScoreboardCommand.
     */
    private MatchData mTeamAPlayerNumberList;
    private List<IceHockeyPlayerInfo> mTeamAPlayerInfoList;
    private MatchData mTeamBPlayerNumberList;
    private List<IceHockeyPlayerInfo> mTeamBPlayerInfoList;
    /**
     * Rebuilt in place by RefreshPenaltyTimerStatus and passed by reference to the penalty state
     * helpers and the popup. Keeping the same list object means any holder of it sees the latest
     * penalties.
     */
    private List<IceHockeyPlayerPenaltyInfo> mTeamAPlayerPenaltyInfoList = new ArrayList<>();
    private List<IceHockeyPlayerPenaltyInfo> mTeamBPlayerPenaltyInfoList = new ArrayList<>();
    /**
     * True when the two teams have swapped sides. onLayout mirrors horizontal positions on it, the
     * bottom toolbar is told its value, and ProcessConsoleKeyPressed passes it to
     * GetKeyWithFieldChanged.
     */
    private MatchData mFieldExchanged;

    /**
     * Set only around the SetPeriod send in ChangePeriod. During that send, a Match:PeriodIndex
     * value arriving in ProcessControlScoreboardCommand then does not start a second ChangePeriod.
     */
    private boolean mIsChangingPeriod;
    /**
     * Timer state mirrored from RefreshMatchTimerStatus. The started flag stays true while paused.
     * Began sets the started flag for the mode that began and clears it for the other mode.
     * Finished and Canceled clear all four flags.
     */
    private boolean mIsMatchTimerStarted;
    private boolean mIsMatchTimerPaused;
    private boolean mIsIntermissionTimerStarted;
    private boolean mIsIntermissionTimerPaused;
    /**
     * True while Match:TimeoutTimer runs, as reported to RefreshSubTimerStatus. It is one flag for
     * both teams, and the timeout keys use it to choose between starting a timeout and closing
     * one.
     */
    private boolean mIsTimeout;
    /**
     * One-shot guards for the two warning buzzers. Each is set to the starting time when its timer
     * reports Began and reset to 0 once the buzzer check fires, so each warning sounds at most
     * once per run. A run that begins at time 0 leaves its guard at 0 and never warns.
     */
    private long mTimeoutBuzzerTime;
    private long mBreakFinishBuzzerTime;

    /**
     * Created by CreateBottomToolbar. ExchangeField forwards the side flag to it only once it
     * exists.
     */
    private IceHockeyBottomToolbar mBottomToolbar = null;
    /**
     * Popup listing one team's penalties, opened together with the cancel-penalty state helper.
     * FinishConsoleInputStateHelper closes it.
     */
    private IceHockeyPlayerPenaltyInfoPopupView mPlayerPenaltyInfoPopupView;
    /**
     * The active multi-key console input. ProcessConsoleKeyPressed offers each key to it first.
     * Every assignment below is preceded by FinishConsoleInputStateHelper, so a previous helper is
     * closed before a new one replaces it.
     */
    private ConsoleInputStateHelper mConsoleInputStateHelper;

    /**
     * Builds, in order, the settings, the light controller, the child views and the MatchData
     * fields, then clears the timer flags. The flags are not read back from storage: after
     * construction they reflect nothing until the timer callbacks report a state.
     */
    public IceHockeyScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController, MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode) {
        super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);

        mSettings = new IceHockeyScoreboardSettings(pContext);

        // GetLightType maps the string stored under lighttype (empty by default) to a LightType.
        // The controller is opened immediately, and ShowMatchSettingsView repeats these steps
        // after closing the old controller.
        IceHockeyLightController.LightType lighttype = IceHockeyLightController.GetLightType(Settings.Instance.GetData(this, "lighttype", ""));

        mLightController = new IceHockeyLightController(mConsoleController, lighttype);
        mLightController.Open();

        // Create views
        mMatchNameView = new HintTextView(pContext); mMatchNameView.SetActiveColor("#FFFFFF"); addView(mMatchNameView);
        // Views are added in this order, and a ViewGroup draws its children in add order by
        // default, so a later view paints over an earlier one wherever their onLayout rectangles
        // overlap. For example, the score boxes, added after the period label, overlap its left
        // and right edges. The match timer, added after the score boxes, in turn overlaps their
        // inner edges.
        mPeriodView = new HintTextView(pContext); mPeriodView.SetActiveColor("#FFFF00"); addView(mPeriodView);
        mTeamANameView = new HintTextView(pContext); mTeamANameView.SetActiveColor("#FFFF00"); addView(mTeamANameView);
        mTeamBNameView = new HintTextView(pContext); mTeamBNameView.SetActiveColor("#FFFF00"); addView(mTeamBNameView);

        // Only the score, timeout and match timer views get click listeners. A tap sends a
        // command; the shown value itself changes only when new data comes back.
        mTeamAScoreView = new HintTextView(pContext); mTeamAScoreView.SetActiveColor("#FF0000"); mTeamAScoreView.setOnClickListener(mTeamAScoreViewClick); addView(mTeamAScoreView);
        mTeamBScoreView = new HintTextView(pContext); mTeamBScoreView.SetActiveColor("#FF0000"); mTeamBScoreView.setOnClickListener(mTeamBScoreViewClick); addView(mTeamBScoreView);

        // Caption views get fixed text from string resources here, once. Neither Initialize nor
        // any refresh method writes to them again.
        mTeamAShotOnGoalTextView = new HintTextView(pContext); mTeamAShotOnGoalTextView.SetActiveColor("#FFFFFF"); mTeamAShotOnGoalTextView.UpdateHintText(pContext.getString(R.string.icehockey_scoreboard_shotongoal)); addView(mTeamAShotOnGoalTextView);
        mTeamAShotOnGoalView = new HintTextView(pContext); mTeamAShotOnGoalView.SetActiveColor("#FFFFFF"); addView(mTeamAShotOnGoalView);
        mTeamBShotOnGoalTextView = new HintTextView(pContext); mTeamBShotOnGoalTextView.SetActiveColor("#FFFFFF"); mTeamBShotOnGoalTextView.UpdateHintText(pContext.getString(R.string.icehockey_scoreboard_shotongoal)); addView(mTeamBShotOnGoalTextView);
        mTeamBShotOnGoalView = new HintTextView(pContext); mTeamBShotOnGoalView.SetActiveColor("#FFFFFF"); addView(mTeamBShotOnGoalView);

        mTeamATimeoutTextView = new HintTextView(pContext); mTeamATimeoutTextView.SetActiveColor("#00FF00"); mTeamATimeoutTextView.UpdateHintText(pContext.getString(R.string.icehockey_scoreboard_timeout)); addView(mTeamATimeoutTextView);
        mTeamATimeoutView = new HintTextView(pContext); mTeamATimeoutView.SetActiveColor("#00FF00"); mTeamATimeoutView.setOnClickListener(mTeamATimeoutViewClick); addView(mTeamATimeoutView);
        mTeamBTimeoutTextView = new HintTextView(pContext); mTeamBTimeoutTextView.SetActiveColor("#00FF00"); mTeamBTimeoutTextView.UpdateHintText(pContext.getString(R.string.icehockey_scoreboard_timeout)); addView(mTeamBTimeoutTextView);
        mTeamBTimeoutView = new HintTextView(pContext); mTeamBTimeoutView.SetActiveColor("#00FF00"); mTeamBTimeoutView.setOnClickListener(mTeamBTimeoutViewClick); addView(mTeamBTimeoutView);

        // Tapping the match timer starts it, or once it has started sends the pause/resume
        // command; see mMatchTimerViewClick.
        mMatchTimerView = new MatchTimerView(pContext); mMatchTimerView.SetActiveColor("#FFFFFF"); mMatchTimerView.setOnClickListener(mMatchTimerViewClick); addView(mMatchTimerView);
        // A ShotClockView is used as the display for the timeout countdown.
        mTimeoutTimerView = new ShotClockView(pContext); mTimeoutTimerView.SetActiveColor("#00FF00"); addView(mTimeoutTimerView);

        // The penalty table is left aligned. Its header captions come from resources, and the rows
        // stay empty until RefreshPenaltyTimerStatus fills them.
        mTeamAPlayerNumberTextView = new HintTextView(pContext); mTeamAPlayerNumberTextView.SetTextAlignment(Paint.Align.LEFT); mTeamAPlayerNumberTextView.SetActiveColor("#FFFFFF"); mTeamAPlayerNumberTextView.UpdateHintText(pContext.getString(R.string.icehockey_scoreboard_playernumber)); addView(mTeamAPlayerNumberTextView);
        mTeamAPlayerNameTextView = new HintTextView(pContext); mTeamAPlayerNameTextView.SetTextAlignment(Paint.Align.LEFT); mTeamAPlayerNameTextView.SetActiveColor("#FFFFFF"); mTeamAPlayerNameTextView.UpdateHintText(pContext.getString(R.string.icehockey_scoreboard_playername)); addView(mTeamAPlayerNameTextView);
        mTeamAPenaltyTextView = new HintTextView(pContext); mTeamAPenaltyTextView.SetTextAlignment(Paint.Align.LEFT); mTeamAPenaltyTextView.SetActiveColor("#FFFFFF"); mTeamAPenaltyTextView.UpdateHintText(pContext.getString(R.string.icehockey_scoreboard_penalty)); addView(mTeamAPenaltyTextView);
        mTeamAPenalty1NumberView = new HintTextView(pContext); mTeamAPenalty1NumberView.SetTextAlignment(Paint.Align.LEFT); mTeamAPenalty1NumberView.SetActiveColor("#FFFFFF"); addView(mTeamAPenalty1NumberView);
        mTeamAPenalty2NumberView = new HintTextView(pContext); mTeamAPenalty2NumberView.SetTextAlignment(Paint.Align.LEFT); mTeamAPenalty2NumberView.SetActiveColor("#FFFFFF"); addView(mTeamAPenalty2NumberView);
        mTeamAPenalty3NumberView = new HintTextView(pContext); mTeamAPenalty3NumberView.SetTextAlignment(Paint.Align.LEFT); mTeamAPenalty3NumberView.SetActiveColor("#FFFFFF"); addView(mTeamAPenalty3NumberView);
        mTeamAPenalty1NameView = new HintTextView(pContext); mTeamAPenalty1NameView.SetTextAlignment(Paint.Align.LEFT); mTeamAPenalty1NameView.SetActiveColor("#FFFFFF"); addView(mTeamAPenalty1NameView);
        mTeamAPenalty2NameView = new HintTextView(pContext); mTeamAPenalty2NameView.SetTextAlignment(Paint.Align.LEFT); mTeamAPenalty2NameView.SetActiveColor("#FFFFFF"); addView(mTeamAPenalty2NameView);
        mTeamAPenalty3NameView = new HintTextView(pContext); mTeamAPenalty3NameView.SetTextAlignment(Paint.Align.LEFT); mTeamAPenalty3NameView.SetActiveColor("#FFFFFF"); addView(mTeamAPenalty3NameView);
        mTeamAPenalty1TimeView = new HintTextView(pContext); mTeamAPenalty1TimeView.SetTextAlignment(Paint.Align.LEFT); mTeamAPenalty1TimeView.SetActiveColor("#FFFFFF"); addView(mTeamAPenalty1TimeView);
        mTeamAPenalty2TimeView = new HintTextView(pContext); mTeamAPenalty2TimeView.SetTextAlignment(Paint.Align.LEFT); mTeamAPenalty2TimeView.SetActiveColor("#FFFFFF"); addView(mTeamAPenalty2TimeView);
        mTeamAPenalty3TimeView = new HintTextView(pContext); mTeamAPenalty3TimeView.SetTextAlignment(Paint.Align.LEFT); mTeamAPenalty3TimeView.SetActiveColor("#FFFFFF"); addView(mTeamAPenalty3TimeView);

        mTeamBPlayerNumberTextView = new HintTextView(pContext); mTeamBPlayerNumberTextView.SetTextAlignment(Paint.Align.LEFT); mTeamBPlayerNumberTextView.SetActiveColor("#FFFFFF"); mTeamBPlayerNumberTextView.UpdateHintText(pContext.getString(R.string.icehockey_scoreboard_playernumber)); addView(mTeamBPlayerNumberTextView);
        mTeamBPlayerNameTextView = new HintTextView(pContext); mTeamBPlayerNameTextView.SetTextAlignment(Paint.Align.LEFT); mTeamBPlayerNameTextView.SetActiveColor("#FFFFFF"); mTeamBPlayerNameTextView.UpdateHintText(pContext.getString(R.string.icehockey_scoreboard_playername)); addView(mTeamBPlayerNameTextView);
        mTeamBPenaltyTextView = new HintTextView(pContext); mTeamBPenaltyTextView.SetTextAlignment(Paint.Align.LEFT); mTeamBPenaltyTextView.SetActiveColor("#FFFFFF"); mTeamBPenaltyTextView.UpdateHintText(pContext.getString(R.string.icehockey_scoreboard_penalty)); addView(mTeamBPenaltyTextView);
        mTeamBPenalty1NumberView = new HintTextView(pContext); mTeamBPenalty1NumberView.SetTextAlignment(Paint.Align.LEFT); mTeamBPenalty1NumberView.SetActiveColor("#FFFFFF"); addView(mTeamBPenalty1NumberView);
        mTeamBPenalty2NumberView = new HintTextView(pContext); mTeamBPenalty2NumberView.SetTextAlignment(Paint.Align.LEFT); mTeamBPenalty2NumberView.SetActiveColor("#FFFFFF"); addView(mTeamBPenalty2NumberView);
        mTeamBPenalty3NumberView = new HintTextView(pContext); mTeamBPenalty3NumberView.SetTextAlignment(Paint.Align.LEFT); mTeamBPenalty3NumberView.SetActiveColor("#FFFFFF"); addView(mTeamBPenalty3NumberView);
        mTeamBPenalty1NameView = new HintTextView(pContext); mTeamBPenalty1NameView.SetTextAlignment(Paint.Align.LEFT); mTeamBPenalty1NameView.SetActiveColor("#FFFFFF"); addView(mTeamBPenalty1NameView);
        mTeamBPenalty2NameView = new HintTextView(pContext); mTeamBPenalty2NameView.SetTextAlignment(Paint.Align.LEFT); mTeamBPenalty2NameView.SetActiveColor("#FFFFFF"); addView(mTeamBPenalty2NameView);
        mTeamBPenalty3NameView = new HintTextView(pContext); mTeamBPenalty3NameView.SetTextAlignment(Paint.Align.LEFT); mTeamBPenalty3NameView.SetActiveColor("#FFFFFF"); addView(mTeamBPenalty3NameView);
        mTeamBPenalty1TimeView = new HintTextView(pContext); mTeamBPenalty1TimeView.SetTextAlignment(Paint.Align.LEFT); mTeamBPenalty1TimeView.SetActiveColor("#FFFFFF"); addView(mTeamBPenalty1TimeView);
        mTeamBPenalty2TimeView = new HintTextView(pContext); mTeamBPenalty2TimeView.SetTextAlignment(Paint.Align.LEFT); mTeamBPenalty2TimeView.SetActiveColor("#FFFFFF"); addView(mTeamBPenalty2TimeView);
        mTeamBPenalty3TimeView = new HintTextView(pContext); mTeamBPenalty3TimeView.SetTextAlignment(Paint.Align.LEFT); mTeamBPenalty3TimeView.SetActiveColor("#FFFFFF"); addView(mTeamBPenalty3TimeView);

        // Create variables
        mMatchID = new MatchData(pContext, getClass().getName() + "_match_id");
        // The key prefix is getClass().getName(), the runtime class name, so a subclass would read
        // and write under keys of its own.
        mMatchName = new MatchData(pContext, getClass().getName() + "_match_name");
        mTeamAName = new MatchData(pContext, getClass().getName() + "_teama_name");
        mTeamBName = new MatchData(pContext, getClass().getName() + "_teamb_name");
        mPeriodIndex = new MatchData(pContext, getClass().getName() + "_period_index");
        mPeriod = new MatchData(pContext, getClass().getName() + "_period");
        mTeamAScore = new MatchData(pContext, getClass().getName() + "_teama_score");
        mTeamBScore = new MatchData(pContext, getClass().getName() + "_teamb_score");
        mTeamAShotOnGoal = new MatchData(pContext, getClass().getName() + "_teama_shotongoal");
        mTeamBShotOnGoal = new MatchData(pContext, getClass().getName() + "_teamb_shotongoal");
        mTeamATimeout = new MatchData(pContext, getClass().getName() + "_teama_timeout");
        mTeamBTimeout = new MatchData(pContext, getClass().getName() + "_teamb_timeout");

        mTeamAPlayerNumberList = new MatchData(pContext, getClass().getName() + "_teama_player_number_list");
        // Player info objects are rebuilt from whatever number list is stored under this key, one
        // per number in stored order. An empty stored list gives an empty roster.
        List<String> teamaplayernumberlist = mTeamAPlayerNumberList.ReadStringListValue();

        mTeamAPlayerInfoList = new ArrayList<>();
        for (int i = 0; i < teamaplayernumberlist.size(); i++)
        {
            String playernumber = teamaplayernumberlist.get(i);

            IceHockeyPlayerInfo playerinfo;
            // The number becomes the key suffix, so number 17 gives <class>_teama_player_17. Two
            // equal numbers in the list produce two info objects on the same key.
            playerinfo = new IceHockeyPlayerInfo(pContext, getClass().getName() + "_teama_player_" + playernumber);
            mTeamAPlayerInfoList.add(playerinfo);
        }

        mTeamBPlayerNumberList = new MatchData(pContext, getClass().getName() + "_teamb_player_number_list");
        List<String> teambplayernumberlist = mTeamBPlayerNumberList.ReadStringListValue();

        mTeamBPlayerInfoList = new ArrayList<>();
        for (int i = 0; i < teambplayernumberlist.size(); i++)
        {
            String playernumber = teambplayernumberlist.get(i);

            IceHockeyPlayerInfo playerinfo;
            playerinfo = new IceHockeyPlayerInfo(pContext, getClass().getName() + "_teamb_player_" + playernumber);
            mTeamBPlayerInfoList.add(playerinfo);
        }

        mFieldExchanged = new MatchData(pContext, getClass().getName() + "_field_exchanged");

        // These flags are not stored. They start false and are brought up to date by
        // RefreshMatchTimerStatus and RefreshSubTimerStatus.
        mIsChangingPeriod = false;
        mIsMatchTimerStarted = false;
        mIsMatchTimerPaused = false;
        mIsIntermissionTimerStarted = false;
        mIsIntermissionTimerPaused = false;
        mIsTimeout = false;
    }

    public int GetMatchSettingsButtonID()
    {
        return R.drawable.btn_matchtimer_more_t_middle;
    }

    /**
     * Opens IceHockeySettingsDialog for this view. On OK the light controller is rebuilt so that a
     * changed lighttype setting takes effect; on Cancel nothing happens.
     */
    public void ShowMatchSettingsView()
    {
        IceHockeySettingsDialog.ShowSettingsDialog(getContext(), this, new IceHockeySettingsDialog.OnClickOKListener() {
            @Override
            public void onClickOK() {
                // The old controller is closed and dropped before a new one is opened on the same
                // console controller.
                if (mLightController != null) {
                    mLightController.Close();
                    mLightController = null;
                }

                IceHockeyLightController.LightType lighttype = IceHockeyLightController.GetLightType(Settings.Instance.GetData(IceHockeyScoreboardView.this, "lighttype", ""));

                mLightController = new IceHockeyLightController(mConsoleController, lighttype);
                mLightController.Open();
            }
        }, new IceHockeySettingsDialog.OnClickCancelListener() {
            @Override
            public void onClickCancel() {

            }
        });
    }

    /**
     * Java runs field initializers right after the super constructor call and before the
     * constructor body, so these listeners already exist when the constructor attaches them. A tap
     * adds 1 through TeamAGotScore.
     */
    private View.OnClickListener mTeamAScoreViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TeamAGotScore(1);
        }
    };

    private View.OnClickListener mTeamATimeoutViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TeamATimeout();
        }
    };

    /**
     * The choice rests on mIsMatchTimerStarted, which stays true while paused. After the first
     * start, every tap therefore sends MatchTimerPauseResume. A start is sent again only after
     * Finished, Canceled, or the Began of an intermission clears the flag.
     */
    private View.OnClickListener mMatchTimerViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!mIsMatchTimerStarted)
            {
                MatchTimerStart();
            }
            else
            {
                MatchTimerPause();
            }
        }
    };

    private View.OnClickListener mTeamBScoreViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TeamBGotScore(1);
        }
    };

    private View.OnClickListener mTeamBTimeoutViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TeamBTimeout();
        }
    };

    /**
     * Places every child at integer fractions of this view's width and height. Horizontal
     * positions mirror on mFieldExchanged, which is read again for each view.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Worked example with width 1000 and height 800: the match name spans y 0 to 96 across the
        // full width. The match timer takes x 350 to 650 and y 240 to 400.
        int width = right - left;
        int height = bottom - top;

        mMatchNameView.layout(0, 0, width, height * 12 / 100);
        // Team A's name sits at x 0 to 40% normally and at 60% to 100% when the sides are
        // exchanged; team B takes the opposite slot. The right edge (width * 100) / 100 is simply
        // the width. With width 1000, team A spans 0 to 400 normally and 600 to 1000 when
        // exchanged.
        mTeamANameView.layout(mFieldExchanged.ReadBoolValue() ? width * 60 / 100 : 0, height * 13 / 100, (mFieldExchanged.ReadBoolValue() ? width * 100 : width * 40) / 100, height * 23 / 100);
        mTeamBNameView.layout(mFieldExchanged.ReadBoolValue() ? 0 : width * 60 / 100, height * 13 / 100, (mFieldExchanged.ReadBoolValue() ? width * 40 : width * 100) / 100, height * 23 / 100);
        // The period label (25% to 33% of height) and the match timer (30% to 50%) share the
        // centre column and overlap by 3% of the height. The timeout clock sits directly below
        // them, at 50% to 60%.
        mPeriodView.layout(width * 35 / 100, height * 25 / 100, width * 65 / 100, height * 33 / 100);

        mMatchTimerView.layout(width * 35 / 100, height * 30 / 100, width * 65 / 100, height * 50 / 100);
        mTimeoutTimerView.layout(width * 35 / 100, height * 50 / 100, width * 65 / 100, height * 60 / 100);

        // Score boxes take x 15% to 40% and 60% to 85%, and y 20% to 60%, swapping sides on
        // mFieldExchanged. With width 1000, team A's score spans 150 to 400, or 600 to 850 when
        // exchanged.
        mTeamAScoreView.layout((mFieldExchanged.ReadBoolValue() ? width * 60 : width * 15) / 100, height * 20 / 100, (mFieldExchanged.ReadBoolValue() ? width * 85 : width * 40) / 100, height * 60 / 100);
        mTeamBScoreView.layout((mFieldExchanged.ReadBoolValue() ? width * 15 : width * 60) / 100, height * 20 / 100, (mFieldExchanged.ReadBoolValue() ? width * 40 : width * 85) / 100, height * 60 / 100);

        // The shot and timeout columns sit at the outer edges, 0 to 15% or 85% to 100% of width,
        // with each caption above its value. Shots use 25% to 33% and 33% to 43% of height;
        // timeouts use 45% to 53% and 53% to 63%.
        mTeamAShotOnGoalTextView.layout(mFieldExchanged.ReadBoolValue() ? width * 85 / 100 : 0, height * 25 / 100, (mFieldExchanged.ReadBoolValue() ? width * 100 : width * 15) / 100, height * 33 / 100);
        mTeamAShotOnGoalView.layout(mFieldExchanged.ReadBoolValue() ? width * 85 / 100 : 0, height * 33 / 100, (mFieldExchanged.ReadBoolValue() ? width * 100 : width * 15) / 100, height * 43 / 100);
        mTeamBShotOnGoalTextView.layout(mFieldExchanged.ReadBoolValue() ? 0 : width * 85 / 100, height * 25 / 100, (mFieldExchanged.ReadBoolValue() ? width * 15 : width * 100) / 100, height * 33 / 100);
        mTeamBShotOnGoalView.layout(mFieldExchanged.ReadBoolValue() ? 0 : width * 85 / 100, height * 33 / 100, (mFieldExchanged.ReadBoolValue() ? width * 15 : width * 100) / 100, height * 43 / 100);

        mTeamATimeoutTextView.layout(mFieldExchanged.ReadBoolValue() ? width * 85 / 100 : 0, height * 45 / 100, (mFieldExchanged.ReadBoolValue() ? width * 100 : width * 15) / 100, height * 53 / 100);
        mTeamATimeoutView.layout(mFieldExchanged.ReadBoolValue() ? width * 85 / 100 : 0, height * 53 / 100, (mFieldExchanged.ReadBoolValue() ? width * 100 : width * 15) / 100, height * 63 / 100);

        mTeamBTimeoutTextView.layout(mFieldExchanged.ReadBoolValue() ? 0 : width * 85 / 100, height * 45 / 100, (mFieldExchanged.ReadBoolValue() ? width * 15 : width * 100) / 100, height * 53 / 100);
        mTeamBTimeoutView.layout(mFieldExchanged.ReadBoolValue() ? 0 : width * 85 / 100, height * 53 / 100, (mFieldExchanged.ReadBoolValue() ? width * 15 : width * 100) / 100, height * 63 / 100);

        // The penalty table works in 24ths of the height: the header runs from 15/24 to 17/24,
        // then three rows of 2/24 each reach 23/24. With height 960 that is a header at 600 to 680
        // and rows at 680 to 760, 760 to 840 and 840 to 920. The left-side team's columns are
        // number 3% to 10%, name 10% to 35% and time 35% to 50%. The right-side team's columns are
        // shifted by 50%.
        mTeamAPlayerNumberTextView.layout((mFieldExchanged.ReadBoolValue() ? width * 53 : width * 3) / 100, height * 15 / 24, (mFieldExchanged.ReadBoolValue() ? width * 60 : width * 10) / 100, height * 17 / 24);
        mTeamAPlayerNameTextView.layout((mFieldExchanged.ReadBoolValue() ? width * 60 : width * 10) / 100, height * 15 / 24, (mFieldExchanged.ReadBoolValue() ? width * 85 : width * 35) / 100, height * 17 / 24);
        mTeamAPenaltyTextView.layout((mFieldExchanged.ReadBoolValue() ? width * 85 : width * 35) / 100, height * 15 / 24, (mFieldExchanged.ReadBoolValue() ? width * 100 : width * 50) / 100, height * 17 / 24);
        mTeamAPenalty1NumberView.layout((mFieldExchanged.ReadBoolValue() ? width * 53 : width * 3) / 100, height * 17 / 24, (mFieldExchanged.ReadBoolValue() ? width * 60 : width * 10) / 100, height * 19 / 24);
        mTeamAPenalty1NameView.layout((mFieldExchanged.ReadBoolValue() ? width * 60 : width * 10) / 100, height * 17 / 24, (mFieldExchanged.ReadBoolValue() ? width * 85 : width * 35) / 100, height * 19 / 24);
        mTeamAPenalty1TimeView.layout((mFieldExchanged.ReadBoolValue() ? width * 85 : width * 35) / 100, height * 17 / 24, (mFieldExchanged.ReadBoolValue() ? width * 100 : width * 50) / 100, height * 19 / 24);
        mTeamAPenalty2NumberView.layout((mFieldExchanged.ReadBoolValue() ? width * 53 : width * 3) / 100, height * 19 / 24, (mFieldExchanged.ReadBoolValue() ? width * 60 : width * 10) / 100, height * 21 / 24);
        mTeamAPenalty2NameView.layout((mFieldExchanged.ReadBoolValue() ? width * 60 : width * 10) / 100, height * 19 / 24, (mFieldExchanged.ReadBoolValue() ? width * 85 : width * 35) / 100, height * 21 / 24);
        mTeamAPenalty2TimeView.layout((mFieldExchanged.ReadBoolValue() ? width * 85 : width * 35) / 100, height * 19 / 24, (mFieldExchanged.ReadBoolValue() ? width * 100 : width * 50) / 100, height * 21 / 24);
        mTeamAPenalty3NumberView.layout((mFieldExchanged.ReadBoolValue() ? width * 53 : width * 3) / 100, height * 21 / 24, (mFieldExchanged.ReadBoolValue() ? width * 60 : width * 10) / 100, height * 23 / 24);
        mTeamAPenalty3NameView.layout((mFieldExchanged.ReadBoolValue() ? width * 60 : width * 10) / 100, height * 21 / 24, (mFieldExchanged.ReadBoolValue() ? width * 85 : width * 35) / 100, height * 23 / 24);
        mTeamAPenalty3TimeView.layout((mFieldExchanged.ReadBoolValue() ? width * 85 : width * 35) / 100, height * 21 / 24, (mFieldExchanged.ReadBoolValue() ? width * 100 : width * 50) / 100, height * 23 / 24);

        // Team B uses the same rows with the two column sets swapped, so both halves of the table
        // exchange sides together.
        mTeamBPlayerNumberTextView.layout((mFieldExchanged.ReadBoolValue() ? width * 3 : width * 53) / 100, height * 15 / 24, (mFieldExchanged.ReadBoolValue() ? width * 10 : width * 60) / 100, height * 17 / 24);
        mTeamBPlayerNameTextView.layout((mFieldExchanged.ReadBoolValue() ? width * 10 : width * 60) / 100, height * 15 / 24, (mFieldExchanged.ReadBoolValue() ? width * 35 : width * 85) / 100, height * 17 / 24);
        mTeamBPenaltyTextView.layout((mFieldExchanged.ReadBoolValue() ? width * 35 : width * 85) / 100, height * 15 / 24, (mFieldExchanged.ReadBoolValue() ? width * 50 : width * 100) / 100, height * 17 / 24);
        mTeamBPenalty1NumberView.layout((mFieldExchanged.ReadBoolValue() ? width * 3 : width * 53) / 100, height * 17 / 24, (mFieldExchanged.ReadBoolValue() ? width * 10 : width * 60) / 100, height * 19 / 24);
        mTeamBPenalty1NameView.layout((mFieldExchanged.ReadBoolValue() ? width * 10 : width * 60) / 100, height * 17 / 24, (mFieldExchanged.ReadBoolValue() ? width * 35 : width * 85) / 100, height * 19 / 24);
        mTeamBPenalty1TimeView.layout((mFieldExchanged.ReadBoolValue() ? width * 35 : width * 85) / 100, height * 17 / 24, (mFieldExchanged.ReadBoolValue() ? width * 50 : width * 100) / 100, height * 19 / 24);
        mTeamBPenalty2NumberView.layout((mFieldExchanged.ReadBoolValue() ? width * 3 : width * 53) / 100, height * 19 / 24, (mFieldExchanged.ReadBoolValue() ? width * 10 : width * 60) / 100, height * 21 / 24);
        mTeamBPenalty2NameView.layout((mFieldExchanged.ReadBoolValue() ? width * 10 : width * 60) / 100, height * 19 / 24, (mFieldExchanged.ReadBoolValue() ? width * 35 : width * 85) / 100, height * 21 / 24);
        mTeamBPenalty2TimeView.layout((mFieldExchanged.ReadBoolValue() ? width * 35 : width * 85) / 100, height * 19 / 24, (mFieldExchanged.ReadBoolValue() ? width * 50 : width * 100) / 100, height * 21 / 24);
        mTeamBPenalty3NumberView.layout((mFieldExchanged.ReadBoolValue() ? width * 3 : width * 53) / 100, height * 21 / 24, (mFieldExchanged.ReadBoolValue() ? width * 10 : width * 60) / 100, height * 23 / 24);
        mTeamBPenalty3NameView.layout((mFieldExchanged.ReadBoolValue() ? width * 10 : width * 60) / 100, height * 21 / 24, (mFieldExchanged.ReadBoolValue() ? width * 35 : width * 85) / 100, height * 23 / 24);
        mTeamBPenalty3TimeView.layout((mFieldExchanged.ReadBoolValue() ? width * 35 : width * 85) / 100, height * 21 / 24, (mFieldExchanged.ReadBoolValue() ? width * 50 : width * 100) / 100, height * 23 / 24);
    }

    /**
     * A fixed label, not read from MatchData.
     */
    public String GetMatchName()
    {
        return "Ice Hockey";
    }

    /**
     * The match id as last stored. It is 0 after a clearing Initialize and is set from the matchid
     * or contestid attribute in ProcessOpenScoreboardCommand. Every outgoing command carries this
     * value.
     */
    public int GetMatchID()
    {
        return mMatchID.ReadIntValue();
    }

    /**
     * With pClearMatch the stored values are first reset to defaults. In both cases the views are
     * then repainted from what is stored, so passing false just restores the display from the
     * existing values.
     */
    public void Initialize(boolean pClearMatch)
    {
        if (pClearMatch) {
            mMatchID.WriteIntValue(0);
            mMatchName.WriteValue("Match Name");
            mTeamAName.WriteValue("Team A");
            mTeamBName.WriteValue("Team B");
            // The period index restarts at 1, not 0. In console mode, UpdateMatchTimer below then
            // reads entry 1 of the settings period list, and get(1) throws on a list with fewer
            // than two entries.
            mPeriodIndex.WriteIntValue(1);
            mPeriod.WriteValue("");
            mTeamAScore.WriteIntValue(0);
            mTeamBScore.WriteIntValue(0);
            mTeamAShotOnGoal.WriteIntValue(0);
            mTeamBShotOnGoal.WriteIntValue(0);
            mTeamATimeout.WriteIntValue(0);
            mTeamBTimeout.WriteIntValue(0);

            // Clearing the number lists empties both rosters. Nothing here deletes the per-player
            // entries written earlier; they are simply no longer listed.
            mTeamAPlayerNumberList.WriteStringListValue(new ArrayList<String>());
            mTeamAPlayerInfoList.clear();
            mTeamBPlayerNumberList.WriteStringListValue(new ArrayList<String>());
            mTeamBPlayerInfoList.clear();
            mFieldExchanged.WriteBoolValue(false);
        }

        // Only names, period text, scores, shots and timeouts are repainted here. Penalty rows
        // come from RefreshPenaltyTimerStatus, and the clocks come from the timer callbacks.
        mMatchNameView.UpdateHintText(mMatchName.ReadValue());
        mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
        mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
        mPeriodView.UpdateHintText(mPeriod.ReadValue());
        mTeamAScoreView.UpdateHintText(mTeamAScore.ReadValue());
        mTeamBScoreView.UpdateHintText(mTeamBScore.ReadValue());
        mTeamAShotOnGoalView.UpdateHintText(mTeamAShotOnGoal.ReadValue());
        mTeamBShotOnGoalView.UpdateHintText(mTeamBShotOnGoal.ReadValue());
        mTeamATimeoutView.UpdateHintText(mTeamATimeout.ReadValue());
        mTeamBTimeoutView.UpdateHintText(mTeamBTimeout.ReadValue());

        // In console mode this class runs the timers itself. The penalty timer manager receives
        // AppendCommand_SetMaxIndividualTimerNumber(2), and UpdateMatchTimer resets the match
        // timer for the stored period without auto-starting a break.
        if (mIsConsoleMode) {
            PenaltyTimerController penaltytimercontroller;
            penaltytimercontroller = new PenaltyTimerController();
            penaltytimercontroller.AppendCommand_SetMaxIndividualTimerNumber(2);
            mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);

            UpdateMatchTimer(false);
        }
    }

    public ViewGroup CreateBottomToolbar()
    {
        mBottomToolbar = new IceHockeyBottomToolbar(getContext(), this);
        // The new toolbar receives the current exchange state, so its arrangement matches onLayout
        // from the start; ExchangeField keeps it in step after that.
        mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());

        return mBottomToolbar;
    }

    public ViewGroup CreateLeftToolbar()
    {
        mIceHockeyLeftToolbar = new IceHockeyLeftToolbar(getContext(), this);

        return mIceHockeyLeftToolbar;
    }

    public ViewGroup CreateRightToolbar()
    {
        mIceHockeyRightToolbar = new IceHockeyRightToolbar(getContext(), this);

        return mIceHockeyRightToolbar;
    }

    /**
     * Closes the toolbars' popups, then the light controller, then turns both console indicators
     * off when a console controller is present.
     */
    public void CloseScoreboard()
    {
        if (mIceHockeyLeftToolbar != null) mIceHockeyLeftToolbar.ClosePopupView();
        if (mIceHockeyRightToolbar != null) mIceHockeyRightToolbar.ClosePopupView();

        mLightController.Close();

        if (mConsoleController != null) {
            mConsoleController.UpdateMatchTimerIndicator(false);
            mConsoleController.UpdateShotClockIndicator(false);
        }
    }

    /**
     * Property XML goes straight to IceHockeyScoreboardSettings. Nothing is repainted or re-timed
     * here, so any period setting it changes is picked up at the next ChangePeriod or
     * UpdateMatchTimer.
     */
    public void ProcessSetPropertiesCommand(Document pDocument)
    {
        mSettings.SetProperties(pDocument);
    }

    /**
     * Loads match identity, team names and rosters from an XML Document in one of two layouts. The
     * layout is chosen by the version attribute of the first global element. Without any global
     * element the method returns before touching anything. Scores, shots and timeouts are not read
     * here.
     */
    public void ProcessOpenScoreboardCommand(Document pDocument)
    {
        Element element = pDocument.getDocumentElement();

        NodeList globalnodelist = element.getElementsByTagName("global");
        if (globalnodelist.getLength() == 0) return;

        Element globalelement = (Element) globalnodelist.item(0);

        String version = globalelement.getAttribute("version");

        // An empty or missing version attribute selects the older layout, since the DOM
        // getAttribute returns an empty string for an attribute that is absent.
        if (version.isEmpty())
        {
            // Integer.valueOf throws NumberFormatException if matchid is missing or not a number.
            // That ends the whole load before any name or roster is written.
            int matchid = Integer.valueOf(globalelement.getAttribute("matchid"));
            mMatchID.WriteIntValue(matchid);

            // getElementsByTagName searches all descendants in document order, so info and table
            // elements are found at any depth. An info whose name matches none of the three keys
            // is ignored, and a repeated key is overwritten by the later value.
            NodeList infonodelist = element.getElementsByTagName("info");

            for (int i = 0; i < infonodelist.getLength(); i++)
            {
                Element infoelement = (Element) infonodelist.item(i);

                if (infoelement.getAttribute("name").equals("Match:Name"))
                {
                    mMatchName.WriteValue(infoelement.getAttribute("value"));
                    mMatchNameView.UpdateHintText(mMatchName.ReadValue());
                }
                else if (infoelement.getAttribute("name").equals("TeamA:Name"))
                {
                    mTeamAName.WriteValue(infoelement.getAttribute("value"));
                    mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
                }
                else if (infoelement.getAttribute("name").equals("TeamB:Name"))
                {
                    mTeamBName.WriteValue(infoelement.getAttribute("value"));
                    mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
                }
            }

            NodeList tablenodelist = element.getElementsByTagName("table");

            for (int i = 0; i < tablenodelist.getLength(); i++)
            {
                Element tableelement = (Element)tablenodelist.item(i);

                // Each player table rebuilds its team's roster. The info list is cleared, one
                // IceHockeyPlayerInfo is made per item and given its number and name, and the
                // number list is stored last. A document without a TeamAPlayerTable leaves team
                // A's roster as it was.
                if (tableelement.getAttribute("name").equals("TeamAPlayerTable"))
                {
                    List<String> playernumberlist = new ArrayList<>();

                    mTeamAPlayerInfoList.clear();

                    NodeList itemnodelist = tableelement.getElementsByTagName("item");

                    for (int j = 0; j < itemnodelist.getLength(); j++)
                    {
                        Element itemelement = (Element)itemnodelist.item(j);

                        String playernumber = itemelement.getAttribute("number");
                        playernumberlist.add(playernumber);

                        IceHockeyPlayerInfo playerinfo;
                        playerinfo = new IceHockeyPlayerInfo(getContext(), getClass().getName() + "_teama_player_" + playernumber);
                        playerinfo.Number.WriteValue(itemelement.getAttribute("number"));
                        playerinfo.Name.WriteValue(itemelement.getAttribute("name"));

                        mTeamAPlayerInfoList.add(playerinfo);
                    }

                    // The number list is stored in the same order the info list was filled. The
                    // constructor rebuilds the info list from this number list in that order.
                    mTeamAPlayerNumberList.WriteStringListValue(playernumberlist);
                }
                else if (tableelement.getAttribute("name").equals("TeamBPlayerTable"))
                {
                    List<String> playernumberlist = new ArrayList<>();

                    mTeamBPlayerInfoList.clear();

                    NodeList itemnodelist = tableelement.getElementsByTagName("item");

                    for (int j = 0; j < itemnodelist.getLength(); j++)
                    {
                        Element itemelement = (Element)itemnodelist.item(j);

                        String playernumber = itemelement.getAttribute("number");
                        playernumberlist.add(playernumber);

                        IceHockeyPlayerInfo playerinfo;
                        playerinfo = new IceHockeyPlayerInfo(getContext(), getClass().getName() + "_teamb_player_" + playernumber);
                        playerinfo.Number.WriteValue(itemelement.getAttribute("number"));
                        playerinfo.Name.WriteValue(itemelement.getAttribute("name"));

                        mTeamBPlayerInfoList.add(playerinfo);
                    }

                    mTeamBPlayerNumberList.WriteStringListValue(playernumberlist);
                }
            }
        }
        else
        {
            // Newer layout: the match name comes from the root element's matchname attribute. When
            // a currentcontest element is present, the contest is searched for inside it;
            // otherwise the whole document is searched.
            mMatchName.WriteValue(element.getAttribute("matchname"));
            mMatchNameView.UpdateHintText(mMatchName.ReadValue());

            Element currentcontestelement;
            NodeList currentcontestnodelist = element.getElementsByTagName("currentcontest");
            if (currentcontestnodelist.getLength() > 0)
                currentcontestelement = (Element) currentcontestnodelist.item(0);
            else
                currentcontestelement = element;

            NodeList contestnodelist = currentcontestelement.getElementsByTagName("contest");
            // Only the first contest is used. Each return below keeps whatever was already
            // written, and it also skips the UpdateMatchTimer call at the end of the method.
            if (contestnodelist.getLength() == 0) return;

            Element contestelement = (Element) contestnodelist.item(0);

            // contestid plays the role that matchid has in the older layout, and a non-numeric
            // value throws in the same way.
            int matchid = Integer.valueOf(contestelement.getAttribute("contestid"));
            mMatchID.WriteIntValue(matchid);

            NodeList teamanodelist = contestelement.getElementsByTagName("teama");
            NodeList teambnodelist = contestelement.getElementsByTagName("teamb");
            // Both team elements must exist. Otherwise the load stops after the match name and id
            // have been stored, leaving team names and rosters unchanged.
            if (teamanodelist.getLength() == 0 || teambnodelist.getLength() == 0) return;

            Element teamaelement = (Element) teamanodelist.item(0);
            Element teambelement = (Element) teambnodelist.item(0);

            mTeamAName.WriteValue(teamaelement.getAttribute("name"));
            mTeamANameView.UpdateHintText(mTeamAName.ReadValue());

            NodeList teamaplayernodelist = teamaelement.getElementsByTagName("player");
            List<String> teamaplayernumberlist = new ArrayList<>();

            // player elements are collected from anywhere under teama. The steps mirror the older
            // table handling, with player in place of item.
            mTeamAPlayerInfoList.clear();

            for (int j = 0; j < teamaplayernodelist.getLength(); j++)
            {
                Element playerelement = (Element) teamaplayernodelist.item(j);

                String playernumber = playerelement.getAttribute("number");
                teamaplayernumberlist.add(playernumber);

                IceHockeyPlayerInfo playerinfo;
                playerinfo = new IceHockeyPlayerInfo(getContext(), getClass().getName() + "_teama_player_" + playernumber);
                playerinfo.Number.WriteValue(playerelement.getAttribute("number"));
                playerinfo.Name.WriteValue(playerelement.getAttribute("name"));

                mTeamAPlayerInfoList.add(playerinfo);
            }

            mTeamAPlayerNumberList.WriteStringListValue(teamaplayernumberlist);

            mTeamBName.WriteValue(teambelement.getAttribute("name"));
            mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());

            NodeList teambplayernodelist = teambelement.getElementsByTagName("player");
            List<String> teambplayernumberlist = new ArrayList<>();

            mTeamBPlayerInfoList.clear();

            for (int j = 0; j < teambplayernodelist.getLength(); j++)
            {
                Element playerelement = (Element) teambplayernodelist.item(j);

                String playernumber = playerelement.getAttribute("number");
                teambplayernumberlist.add(playernumber);

                IceHockeyPlayerInfo playerinfo;
                playerinfo = new IceHockeyPlayerInfo(getContext(), getClass().getName() + "_teamb_player_" + playernumber);
                playerinfo.Number.WriteValue(playerelement.getAttribute("number"));
                playerinfo.Name.WriteValue(playerelement.getAttribute("name"));

                mTeamBPlayerInfoList.add(playerinfo);
            }

            mTeamBPlayerNumberList.WriteStringListValue(teambplayernumberlist);
        }

        // Reached only when the load did not return early. It resets the match timer for the
        // stored period index.
        if (mIsConsoleMode) {
            UpdateMatchTimer(false);
        }
    }

    /**
     * Applies SetValue commands from the Scoreboard screen, or from DispScore when there is no
     * Scoreboard screen. Other command types and unknown names are skipped. Each accepted value is
     * written to its MatchData, and the view is repainted from the stored value.
     */
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
    {
        ScoreboardControllerScreen screen;

        screen = pScoreboardController.FindScreen("Scoreboard");

        if (screen == null)
        {
            screen = pScoreboardController.FindScreen("DispScore");
        }

        if (screen != null)
        {
            for (int j = 0; j < screen.GetCommandCount(); j++)
            {
                ScoreboardControllerCommand command = screen.GetCommand(j);

                if (command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetValue)
                {
                    if (command.GetName().equals("Match:Period"))
                    {
                        // Period text is taken only outside console mode. In console mode,
                        // UpdateMatchTimer sets the period label from the settings list instead.
                        if (!mIsConsoleMode) {
                            mPeriod.WriteValue(command.GetValue());
                            mPeriodView.UpdateHintText(mPeriod.ReadValue());
                        }
                    }
                    else if (command.GetName().equals("Match:PeriodIndex"))
                    {
                        // In console mode an incoming index that differs from the stored one calls
                        // ChangePeriod, which sends SetPeriod and resets the match timer. Equal
                        // values are ignored, and so are values that arrive while ChangePeriod is
                        // sending. Integer.parseInt throws on a non-numeric value.
                        if (mIsConsoleMode && !mIsChangingPeriod) {
                            if (mPeriodIndex.ReadIntValue() != Integer.parseInt(command.GetValue()))
                                ChangePeriod(Integer.parseInt(command.GetValue()), false);
                        }
                    }
                    else if (command.GetName().equals("TeamA:Score"))
                    {
                        // Scores are stored as the text received. Shots and timeouts below go
                        // through Integer.parseInt and WriteIntValue, so a non-numeric value there
                        // throws and the remaining commands on the screen are not applied.
                        mTeamAScore.WriteValue(command.GetValue());
                        mTeamAScoreView.UpdateHintText(mTeamAScore.ReadValue());
                    }
                    else if (command.GetName().equals("TeamB:Score"))
                    {
                        mTeamBScore.WriteValue(command.GetValue());
                        mTeamBScoreView.UpdateHintText(mTeamBScore.ReadValue());
                    }
                    else if (command.GetName().equals("TeamA:ShotOnGoal"))
                    {
                        mTeamAShotOnGoal.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamAShotOnGoalView.UpdateHintText(mTeamAShotOnGoal.ReadValue());
                    }
                    else if (command.GetName().equals("TeamB:ShotOnGoal"))
                    {
                        mTeamBShotOnGoal.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamBShotOnGoalView.UpdateHintText(mTeamBShotOnGoal.ReadValue());
                    }
                    else if (command.GetName().equals("TeamA:Timeout"))
                    {
                        mTeamATimeout.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamATimeoutView.UpdateHintText(mTeamATimeout.ReadValue());
                    }
                    else if (command.GetName().equals("TeamB:Timeout"))
                    {
                        mTeamBTimeout.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamBTimeoutView.UpdateHintText(mTeamBTimeout.ReadValue());
                    }
                }
            }
        }
    }

    /**
     * Mirrors each match timer state change into the flags, the clock colour, the timeout sub
     * timer, the penalty timers, the console indicator, the lights and the buzzer. pTimerMode says
     * whether the event belongs to the match timer or the intermission timer. Most side effects
     * apply only to the match timer.
     */
    @Override
    public void RefreshMatchTimerStatus(MatchTimerManager.MatchTimerMode pTimerMode, MatchTimerManager.MatchTimerStatus pStatus)
    {
        // Ready only turns off the console indicator, and only for the match timer. The lights
        // leave match mode for either timer mode.
        if (pStatus == MatchTimerManager.MatchTimerStatus.Ready)
        {
            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer) {
                if (mConsoleController != null) {
                    mConsoleController.UpdateMatchTimerIndicator(false);
                }
            }

            mLightController.SetMatchMode(false);
        }
        else if (pStatus == MatchTimerManager.MatchTimerStatus.Began)
        {
            // Began sets the started flag for its own mode and clears the other one, so beginning
            // an intermission marks the match timer as not started.
            mIsMatchTimerStarted = pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer;
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerStarted = pTimerMode == MatchTimerManager.MatchTimerMode.IntermissionTimer;
            mIsIntermissionTimerPaused = false;

            mMatchTimerView.SetActiveColor("#FFFFFF");

            // A running Match:TimeoutTimer is closed whenever either timer begins, resumes,
            // finishes or is canceled.
            SubTimerController subtimercontroller = new SubTimerController();
            subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
            mSubTimerManager.ProcessCommand(subtimercontroller);

            // The penalty timers follow the match timer only. They resume on Began and Resumed,
            // pause on Paused and Finished, and are paused and cleared on Canceled.
            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer) {
                PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
                penaltytimercontroller.AppendCommand_ResumeTimer();
                mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
            }

            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer) {
                if (mConsoleController != null) {
                    mConsoleController.UpdateMatchTimerIndicator(true);
                }
            }

            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer)
                mLightController.SetMatchMode(true);
            else if (pTimerMode == MatchTimerManager.MatchTimerMode.IntermissionTimer)
                mLightController.SetMatchMode(false);

            // The start buzzer plays on the console (SoundType1, argument 3) when a console
            // controller is present, and always on the device. It plays for match and intermission
            // starts alike.
            if (mSettings.GetBuzzerOnPeriodStart())
            {
                if (mConsoleController != null) mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
                Sound.Instance.PlaySound(R.raw.buzzer);
            }
        }
        else if (pStatus == MatchTimerManager.MatchTimerStatus.Paused)
        {
            // Each pause flag is set for its own mode and cleared for the other.
            mIsMatchTimerPaused = pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer;
            mIsIntermissionTimerPaused = pTimerMode == MatchTimerManager.MatchTimerMode.IntermissionTimer;

            mMatchTimerView.SetActiveColor("#FFFF00");

            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer) {
                PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
                penaltytimercontroller.AppendCommand_PauseTimer();
                mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
            }

            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer) {
                if (mConsoleController != null) {
                    mConsoleController.UpdateMatchTimerIndicator(false);
                }
            }
        }
        else if (pStatus == MatchTimerManager.MatchTimerStatus.Resumed)
        {
            // Resumed clears both pause flags regardless of mode and leaves the started flags
            // untouched.
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerPaused = false;

            mMatchTimerView.SetActiveColor("#FFFFFF");

            SubTimerController subtimercontroller = new SubTimerController();
            subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
            mSubTimerManager.ProcessCommand(subtimercontroller);

            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer) {
                PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
                penaltytimercontroller.AppendCommand_ResumeTimer();
                mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
            }

            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer) {
                if (mConsoleController != null) {
                    mConsoleController.UpdateMatchTimerIndicator(true);
                }
            }
        }
        else if (pStatus == MatchTimerManager.MatchTimerStatus.Finished)
        {
            // Finished resets all four flags. The penalty timers are paused but kept, unlike
            // Canceled below, which also clears them.
            mIsMatchTimerStarted = false;
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerStarted = false;
            mIsIntermissionTimerPaused = false;

            mMatchTimerView.SetActiveColor("#FFFFFF");

            SubTimerController subtimercontroller = new SubTimerController();
            subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
            mSubTimerManager.ProcessCommand(subtimercontroller);

            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer) {
                PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
                penaltytimercontroller.AppendCommand_PauseTimer();
                mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
            }

            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer) {
                if (mConsoleController != null) {
                    mConsoleController.UpdateMatchTimerIndicator(false);
                }
            }

            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer)
                mLightController.SetMatchMode(false);

            if (mSettings.GetBuzzerOnPeriodFinish())
            {
                if (mConsoleController != null) mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
                Sound.Instance.PlaySound(R.raw.buzzer);
            }
        }
        else if (pStatus == MatchTimerManager.MatchTimerStatus.FinishedAndReady)
        {
            // After a finished timer returns to ready, console mode may step to the next period on
            // its own. AutoLocateNextPeriod checks the setting and the index limits.
            if (mIsConsoleMode) AutoLocateNextPeriod();
        }
        else if (pStatus == MatchTimerManager.MatchTimerStatus.Canceled)
        {
            mIsMatchTimerStarted = false;
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerStarted = false;
            mIsIntermissionTimerPaused = false;

            mMatchTimerView.SetActiveColor("#FFFFFF");

            SubTimerController subtimercontroller = new SubTimerController();
            subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
            mSubTimerManager.ProcessCommand(subtimercontroller);

            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer) {
                PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
                penaltytimercontroller.AppendCommand_PauseTimer();
                penaltytimercontroller.AppendCommand_ClearTimer();
                mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
            }

            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer) {
                if (mConsoleController != null) {
                    mConsoleController.UpdateMatchTimerIndicator(false);
                }
            }

            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer)
                mLightController.SetMatchMode(false);
        }
    }

    /**
     * Repaints the clock on every call and arms or fires the break warning buzzer. Status None
     * clears the display instead of showing a time.
     */
    @Override
    public void RefreshMatchTimerTime(MatchTimerManager.MatchTimerMode pTimerMode, MatchTimerManager.MatchTimerStatus pStatus, long pTime, MatchTimerManager.MatchTimerCountDirection pCountDirection)
    {
        if (pStatus != MatchTimerManager.MatchTimerStatus.None)
        {
            mMatchTimerView.UpdateMatchTime(pTime);
        }
        else
        {
            mMatchTimerView.ClearMatchTime();
        }

        if (pStatus == MatchTimerManager.MatchTimerStatus.Began)
        {
            if (pTimerMode == MatchTimerManager.MatchTimerMode.IntermissionTimer)
            {
                mBreakFinishBuzzerTime = pTime;
            }
        }
        else if (pStatus == MatchTimerManager.MatchTimerStatus.Timing)
        {
            if (pTimerMode == MatchTimerManager.MatchTimerMode.IntermissionTimer)
            {
                // pTime is divided by 10 in integer arithmetic and compared with 180: pTime 1800
                // to 1809 gives 180 and fires, while 1810 gives 181 and waits. Zeroing
                // mBreakFinishBuzzerTime stops later ticks from firing again until the next
                // intermission Began arms it. This warning makes no console sound call.
                if ((pTime / 10) <= 180 && (mBreakFinishBuzzerTime != 0))
                {
                    mBreakFinishBuzzerTime = 0;

                    if (mSettings.GetBuzzerOn3mBeforeBreakFinish())
                    {
                        Sound.Instance.PlaySound(R.raw.buzzer);
                    }
                }
            }
        }
    }

    /**
     * Tracks whether Match:TimeoutTimer is running and sounds its start and end buzzers. Events
     * for any other sub timer name are ignored.
     */
    @Override
    public void RefreshSubTimerStatus(String pTimerName, SubTimer.SubTimerStatus pStatus)
    {
        if (pStatus == SubTimer.SubTimerStatus.None)
        {
            if (pTimerName.equals("Match:TimeoutTimer"))
            {
                mIsTimeout = false;
            }
        }
        else if (pStatus == SubTimer.SubTimerStatus.Began)
        {
            if (pTimerName.equals("Match:TimeoutTimer"))
            {
                mIsTimeout = true;

                // The timeout start buzzer reuses the period-start switch, GetBuzzerOnPeriodStart.
                if (mSettings.GetBuzzerOnPeriodStart()) {
                    if (mConsoleController != null) mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
                    Sound.Instance.PlaySound(R.raw.buzzer);
                }
            }
        }
        else if (pStatus == SubTimer.SubTimerStatus.Finished)
        {
            if (pTimerName.equals("Match:TimeoutTimer"))
            {
                mIsTimeout = false;

                // Finished clears mIsTimeout and, when GetBuzzerOnTimeoutFinish is set, plays the
                // buzzer on the console and the device.
                if (mSettings.GetBuzzerOnTimeoutFinish()) {
                    if (mConsoleController != null) mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
                    Sound.Instance.PlaySound(R.raw.buzzer);
                }
            }
        }
    }

    /**
     * Arms and fires the timeout warning buzzer, then repaints the timeout clock for that timer's
     * name.
     */
    @Override
    public void RefreshSubTimerTime(String pTimerName, SubTimer.SubTimerStatus pStatus, long pTime, SubTimer.SubTimerCountDirection pCountDirection)
    {
        if (pStatus == SubTimer.SubTimerStatus.Began)
        {
            if (pTimerName.equals("Match:TimeoutTimer"))
            {
                mTimeoutBuzzerTime = pTime;
            }
        }
        else if (pStatus == SubTimer.SubTimerStatus.Timing)
        {
            if (pTimerName.equals("Match:TimeoutTimer"))
            {
                // Uses the same one-shot pattern as the break warning, with a threshold of 10
                // after dividing by 10: pTime 109 gives 10 and fires, while 110 gives 11 and
                // waits. Unlike the break warning, this one also plays on the console.
                if ((pTime / 10) <= 10 && (mTimeoutBuzzerTime != 0))
                {
                    mTimeoutBuzzerTime = 0;

                    if (mSettings.GetBuzzerOn10sBeforeTimeoutFinish()) {
                        if (mConsoleController != null) mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
                        Sound.Instance.PlaySound(R.raw.buzzer);
                    }
                }
            }
        }

        // Status None passes -1L to the view instead of a time.
        if (pTimerName.equals("Match:TimeoutTimer"))
        {
            if (pStatus == SubTimer.SubTimerStatus.None)
            {
                mTimeoutTimerView.UpdateShotClock(-1L);
            }
            else
            {
                mTimeoutTimerView.UpdateShotClock(pTime);
            }
        }
    }

    /**
     * Rebuilds one team's penalty info list from the penalty timers, in the timers' order, then
     * repaints that team's three penalty rows. Names come from the team roster by matching the
     * shirt number. The first matching player wins; for a number not on the roster, SetName is
     * never called.
     */
    public void RefreshPenaltyTimerStatus(boolean pIsTeamA, List<PenaltyTimerInfo> pTimerList)
    {
        List<IceHockeyPlayerInfo> playerinfolist;
        List<IceHockeyPlayerPenaltyInfo> penaltyinfolist;

        if (pIsTeamA) {
            playerinfolist = mTeamAPlayerInfoList;
            penaltyinfolist = mTeamAPlayerPenaltyInfoList;
        } else {
            playerinfolist = mTeamBPlayerInfoList;
            penaltyinfolist = mTeamBPlayerPenaltyInfoList;
        }

        // The list is cleared and refilled in place, so the object held by the penalty helpers and
        // popup shows the new entries.
        penaltyinfolist.clear();

        for (int i = 0; i < pTimerList.size(); i++)
        {
            PenaltyTimerInfo timer = pTimerList.get(i);

            IceHockeyPlayerPenaltyInfo penaltyinfo = new IceHockeyPlayerPenaltyInfo();
            penaltyinfo.SetNumber(timer.GetPlayerNumber());

            for (int j = 0; j < playerinfolist.size(); j++)
            {
                IceHockeyPlayerInfo playerinfo = playerinfolist.get(j);

                // String equals on the stored number text, so "07" and "7" do not match.
                if (timer.GetPlayerNumber().equals(playerinfo.Number.ReadValue()))
                {
                    penaltyinfo.SetName(playerinfo.Name.ReadValue());
                    break;
                }
            }

            penaltyinfo.SetPenaltyTime(timer.GetPenaltyTimeText());

            penaltyinfolist.add(penaltyinfo);
        }

        // Only the first three penalties get rows. Further entries stay in the list handed to the
        // popup and the cancel helper, but are not drawn here. Rows with no entry are blanked with
        // empty strings.
        if (pIsTeamA) {
            if (mTeamAPlayerPenaltyInfoList.size() > 0) {
                IceHockeyPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(0);

                mTeamAPenalty1NumberView.UpdateHintText(penaltyinfo.GetNumber());
                mTeamAPenalty1NameView.UpdateHintText(penaltyinfo.GetName());
                mTeamAPenalty1TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            } else {
                mTeamAPenalty1NumberView.UpdateHintText("");
                mTeamAPenalty1NameView.UpdateHintText("");
                mTeamAPenalty1TimeView.UpdateHintText("");
            }

            if (mTeamAPlayerPenaltyInfoList.size() > 1) {
                IceHockeyPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(1);

                mTeamAPenalty2NumberView.UpdateHintText(penaltyinfo.GetNumber());
                mTeamAPenalty2NameView.UpdateHintText(penaltyinfo.GetName());
                mTeamAPenalty2TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            } else {
                mTeamAPenalty2NumberView.UpdateHintText("");
                mTeamAPenalty2NameView.UpdateHintText("");
                mTeamAPenalty2TimeView.UpdateHintText("");
            }

            if (mTeamAPlayerPenaltyInfoList.size() > 2) {
                IceHockeyPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(2);

                mTeamAPenalty3NumberView.UpdateHintText(penaltyinfo.GetNumber());
                mTeamAPenalty3NameView.UpdateHintText(penaltyinfo.GetName());
                mTeamAPenalty3TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            } else {
                mTeamAPenalty3NumberView.UpdateHintText("");
                mTeamAPenalty3NameView.UpdateHintText("");
                mTeamAPenalty3TimeView.UpdateHintText("");
            }
        }
        else {
            if (mTeamBPlayerPenaltyInfoList.size() > 0) {
                IceHockeyPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(0);

                mTeamBPenalty1NumberView.UpdateHintText(penaltyinfo.GetNumber());
                mTeamBPenalty1NameView.UpdateHintText(penaltyinfo.GetName());
                mTeamBPenalty1TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            } else {
                mTeamBPenalty1NumberView.UpdateHintText("");
                mTeamBPenalty1NameView.UpdateHintText("");
                mTeamBPenalty1TimeView.UpdateHintText("");
            }

            if (mTeamBPlayerPenaltyInfoList.size() > 1) {
                IceHockeyPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(1);

                mTeamBPenalty2NumberView.UpdateHintText(penaltyinfo.GetNumber());
                mTeamBPenalty2NameView.UpdateHintText(penaltyinfo.GetName());
                mTeamBPenalty2TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            } else {
                mTeamBPenalty2NumberView.UpdateHintText("");
                mTeamBPenalty2NameView.UpdateHintText("");
                mTeamBPenalty2TimeView.UpdateHintText("");
            }

            if (mTeamBPlayerPenaltyInfoList.size() > 2) {
                IceHockeyPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(2);

                mTeamBPenalty3NumberView.UpdateHintText(penaltyinfo.GetNumber());
                mTeamBPenalty3NameView.UpdateHintText(penaltyinfo.GetName());
                mTeamBPenalty3TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            } else {
                mTeamBPenalty3NumberView.UpdateHintText("");
                mTeamBPenalty3NameView.UpdateHintText("");
                mTeamBPenalty3TimeView.UpdateHintText("");
            }
        }
    }

    /**
     * Per-tick update of penalty times only. Timers are matched to existing entries by position,
     * which assumes the order set by the last RefreshPenaltyTimerStatus. The loop stops at the
     * shorter of the two lists.
     */
    public void RefreshPenaltyTimerTime(boolean pIsTeamA, List<PenaltyTimerInfo> pTimerList)
    {
        List<IceHockeyPlayerPenaltyInfo> penaltyinfolist;

        if (pIsTeamA) {
            penaltyinfolist = mTeamAPlayerPenaltyInfoList;
        } else {
            penaltyinfolist = mTeamBPlayerPenaltyInfoList;
        }

        for (int i = 0; i < pTimerList.size(); i++)
        {
            PenaltyTimerInfo timer = pTimerList.get(i);

            // Covers a tick that carries more timers than the last status listed. For example, 4
            // timers against 3 entries updates entries 0 to 2 and skips the fourth.
            if (i >= penaltyinfolist.size()) break;

            IceHockeyPlayerPenaltyInfo penaltyinfo = penaltyinfolist.get(i);
            penaltyinfo.SetPenaltyTime(timer.GetPenaltyTimeText());
        }

        // Rows beyond the list size are not blanked here; RefreshPenaltyTimerStatus blanks them
        // when the list shrinks.
        if (pIsTeamA) {
            if (mTeamAPlayerPenaltyInfoList.size() > 0) {
                IceHockeyPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(0);

                mTeamAPenalty1TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }

            if (mTeamAPlayerPenaltyInfoList.size() > 1) {
                IceHockeyPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(1);

                mTeamAPenalty2TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }

            if (mTeamAPlayerPenaltyInfoList.size() > 2) {
                IceHockeyPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(2);

                mTeamAPenalty3TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }
        } else {
            if (mTeamBPlayerPenaltyInfoList.size() > 0) {
                IceHockeyPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(0);

                mTeamBPenalty1TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }

            if (mTeamBPlayerPenaltyInfoList.size() > 1) {
                IceHockeyPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(1);

                mTeamBPenalty2TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }

            if (mTeamBPlayerPenaltyInfoList.size() > 2) {
                IceHockeyPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(2);

                mTeamBPenalty3TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }
        }
    }

    /**
     * Older key map, with no side swapping and no state helper check. Score keys add or cancel
     * goals, HomeScore3 and HomeRighttoServe add or cancel shots, and foul or substitution opens
     * the penalty helper. Returns false for keys it does not map and true otherwise.
     */
    public boolean ProcessConsoleKeyPressed_old(ConsoleController.Key pKey, int pFunctionKey)
    {
        if (pKey == ConsoleController.Key.HomeScore1) {
            FinishConsoleInputStateHelper();

            if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER) {
                mConsoleInputStateHelper = new IceHockeyPlayerGotScoreStateHelper(getContext(), this, true, true, true, mTeamAPlayerInfoList);
            } else {
                TeamAGotScore(1);

                mConsoleInputStateHelper = new IceHockeyPlayerGotScoreStateHelper(getContext(), this, false, true, true, mTeamAPlayerInfoList);
            }
        } else if (pKey == ConsoleController.Key.HomeScore2) {
            TeamACancelScore(1);
        } else if (pKey == ConsoleController.Key.HomeScore3) {
            TeamAShotOnGoal();
        } else if (pKey == ConsoleController.Key.HomeRighttoServe) {
            TeamACancelShotOnGoal();
        } else if (pKey == ConsoleController.Key.HomeFoul || pKey == ConsoleController.Key.HomeSubstitution) {
            FinishConsoleInputStateHelper();
            mConsoleInputStateHelper = new IceHockeyPlayerPenaltyStateHelper(getContext(), this, true, mTeamAPlayerInfoList);
        } else if (pKey == ConsoleController.Key.HomeTimeout) {
            FinishConsoleInputStateHelper();
            // Here HomeTimeout opens the cancel-penalty helper with its popup, and HomePenalty
            // runs the timeout, the reverse of ProcessConsoleKeyPressed.
            mConsoleInputStateHelper = new IceHockeyPlayerCancelPenaltyStateHelper(getContext(), this, true, mTeamAPlayerPenaltyInfoList);
            mPlayerPenaltyInfoPopupView = new IceHockeyPlayerPenaltyInfoPopupView(getContext(), mTeamAPlayerPenaltyInfoList);
            mPlayerPenaltyInfoPopupView.ShowPopupWindow(this);
        } else if (pKey == ConsoleController.Key.HomePenalty) {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
                TeamACancelTimeout();
            } else {
                if (!mIsTimeout)
                    TeamATimeoutStart_Console();
                else
                    TeamATimeoutStop_Console();
            }
        } else if (pKey == ConsoleController.Key.GuestScore1) {
            FinishConsoleInputStateHelper();

            if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER) {
                mConsoleInputStateHelper = new IceHockeyPlayerGotScoreStateHelper(getContext(), this, true, false, true, mTeamBPlayerInfoList);
            } else {
                TeamBGotScore(1);

                mConsoleInputStateHelper = new IceHockeyPlayerGotScoreStateHelper(getContext(), this, false, false, true, mTeamBPlayerInfoList);
            }
        } else if (pKey == ConsoleController.Key.GuestScore2) {
            TeamBCancelScore(1);
        } else if (pKey == ConsoleController.Key.GuestScore3) {
            TeamBShotOnGoal();
        } else if (pKey == ConsoleController.Key.GuestRighttoServe) {
            TeamBCancelShotOnGoal();
        } else if (pKey == ConsoleController.Key.GuestFoul || pKey == ConsoleController.Key.GuestSubstitution) {
            FinishConsoleInputStateHelper();
            mConsoleInputStateHelper = new IceHockeyPlayerPenaltyStateHelper(getContext(), this, false, mTeamBPlayerInfoList);
        } else if (pKey == ConsoleController.Key.GuestTimeout) {
            FinishConsoleInputStateHelper();
            mConsoleInputStateHelper = new IceHockeyPlayerCancelPenaltyStateHelper(getContext(), this, false, mTeamBPlayerPenaltyInfoList);
            mPlayerPenaltyInfoPopupView = new IceHockeyPlayerPenaltyInfoPopupView(getContext(), mTeamBPlayerPenaltyInfoList);
            mPlayerPenaltyInfoPopupView.ShowPopupWindow(this);
        } else if (pKey == ConsoleController.Key.GuestPenalty) {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
                TeamBCancelTimeout();
            } else {
                if (!mIsTimeout)
                    TeamBTimeoutStart_Console();
                else
                    TeamBTimeoutStop_Console();
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Current console key handler. The key is first mapped through GetKeyWithFieldChanged with the
     * exchange flag. An active state helper then gets the chance to consume it, and only if it
     * does not is the key dispatched below. pFunctionKey selects a variant: FUNCTION_KEY_UNDO
     * mostly gives the reverse action, and FUNCTION_KEY_PLAYER the player-level input.
     */
    public void ProcessConsoleKeyPressed(ConsoleController.Key pKey, int pFunctionKey)
    {
        ConsoleController.Key key;
        key= GetKeyWithFieldChanged(pKey, mFieldExchanged.ReadBoolValue());

        if (mConsoleInputStateHelper != null)
        {
            // The helper receives pKey as pressed, while the dispatch below uses the side-mapped
            // key.
            if (mConsoleInputStateHelper.ProcessKey(pKey, pFunctionKey)) {
                return;
            }
        }

        // The foul keys are handled as the penalty keys
        if (key == ConsoleController.Key.HomeFoul) {
            key = ConsoleController.Key.HomePenalty;
        } else if (key == ConsoleController.Key.GuestFoul) {
            key = ConsoleController.Key.GuestPenalty;
        }

        // A plain score key adds the goal first and then opens a player helper. Undo cancels a
        // goal and then opens one. The player key and function key 3 open a helper without
        // changing the score. Of the three booleans passed, the second is true for Home and false
        // for Guest in each case.
        if (key == ConsoleController.Key.HomeScore1) {
            FinishConsoleInputStateHelper();

            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
                TeamACancelScore(1);

                mConsoleInputStateHelper = new IceHockeyPlayerGotScoreStateHelper(getContext(), this, false, true, false, mTeamAPlayerInfoList);
            } else if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER) {
                mConsoleInputStateHelper = new IceHockeyPlayerGotScoreStateHelper(getContext(), this, true, true, true, mTeamAPlayerInfoList);
            } else if (pFunctionKey == 3) {
                // Function key value 3 passes true then false as the first and third flags, with
                // no score change.
                mConsoleInputStateHelper = new IceHockeyPlayerGotScoreStateHelper(getContext(), this, true, true, false, mTeamAPlayerInfoList);
            } else {
                TeamAGotScore(1);

                mConsoleInputStateHelper = new IceHockeyPlayerGotScoreStateHelper(getContext(), this, false, true, true, mTeamAPlayerInfoList);
            }
        } else if (key == ConsoleController.Key.HomeScore2 || key == ConsoleController.Key.HomeScore3) {
        } else if (key == ConsoleController.Key.HomeRighttoServe) {
            // The serve key counts shots on goal here, and undo removes one.
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
                TeamACancelShotOnGoal();
            } else {
                TeamAShotOnGoal();
            }
        } else if (key == ConsoleController.Key.HomeFoul) {
        } else if (key == ConsoleController.Key.HomeSubstitution) {
            // The player function key opens the batch substitution helper; any other value opens
            // the single substitution helper.
            FinishConsoleInputStateHelper();

            if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER) {
                mConsoleInputStateHelper = new IceHockeyBatchSubstitutionStateHelper(getContext(), this, true, mTeamAPlayerInfoList);
            } else {
                mConsoleInputStateHelper = new IceHockeySubstitutionStateHelper(getContext(), this, true, mTeamAPlayerInfoList);
            }
        } else if (key == ConsoleController.Key.HomeTimeout) {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
                TeamACancelTimeout();
            } else {
                // Starts a timeout when none is running and closes it otherwise. mIsTimeout is
                // shared by both teams, so the Guest key also closes a timeout that Home started.
                if (!mIsTimeout)
                    TeamATimeoutStart_Console();
                else
                    TeamATimeoutStop_Console();
            }
        } else if (key == ConsoleController.Key.HomePenalty) {
            // Undo opens the cancel-penalty helper and the penalty popup for this team; any other
            // value opens the penalty helper over the roster.
            FinishConsoleInputStateHelper();

            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
                mConsoleInputStateHelper = new IceHockeyPlayerCancelPenaltyStateHelper(getContext(), this, true, mTeamAPlayerPenaltyInfoList);
                mPlayerPenaltyInfoPopupView = new IceHockeyPlayerPenaltyInfoPopupView(getContext(), mTeamAPlayerPenaltyInfoList);
                mPlayerPenaltyInfoPopupView.ShowPopupWindow(this);
            } else {
                mConsoleInputStateHelper = new IceHockeyPlayerPenaltyStateHelper(getContext(), this, true, mTeamAPlayerInfoList);
            }
        } else if (key == ConsoleController.Key.GuestScore1) {
            FinishConsoleInputStateHelper();

            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
                TeamBCancelScore(1);

                mConsoleInputStateHelper = new IceHockeyPlayerGotScoreStateHelper(getContext(), this, false, false, false, mTeamBPlayerInfoList);
            } else if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER) {
                mConsoleInputStateHelper = new IceHockeyPlayerGotScoreStateHelper(getContext(), this, true, false, true, mTeamBPlayerInfoList);
            } else if (pFunctionKey == 3) {
                mConsoleInputStateHelper = new IceHockeyPlayerGotScoreStateHelper(getContext(), this, true, false, false, mTeamBPlayerInfoList);
            } else {
                TeamBGotScore(1);

                mConsoleInputStateHelper = new IceHockeyPlayerGotScoreStateHelper(getContext(), this, false, false, true, mTeamBPlayerInfoList);
            }
        } else if (key == ConsoleController.Key.GuestScore2 || key == ConsoleController.Key.GuestScore3) {
        } else if (key == ConsoleController.Key.GuestRighttoServe) {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
                TeamBCancelShotOnGoal();
            } else {
                TeamBShotOnGoal();
            }
        } else if (key == ConsoleController.Key.GuestFoul) {
        } else if (key == ConsoleController.Key.GuestSubstitution) {
            FinishConsoleInputStateHelper();

            if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER) {
                mConsoleInputStateHelper = new IceHockeyBatchSubstitutionStateHelper(getContext(), this, false, mTeamBPlayerInfoList);
            } else {
                mConsoleInputStateHelper = new IceHockeySubstitutionStateHelper(getContext(), this, false, mTeamBPlayerInfoList);
            }
        } else if (key == ConsoleController.Key.GuestTimeout) {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
                TeamBCancelTimeout();
            } else {
                if (!mIsTimeout)
                    TeamBTimeoutStart_Console();
                else
                    TeamBTimeoutStop_Console();
            }
        } else if (key == ConsoleController.Key.GuestPenalty) {
            FinishConsoleInputStateHelper();

            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
                mConsoleInputStateHelper = new IceHockeyPlayerCancelPenaltyStateHelper(getContext(), this, false, mTeamBPlayerPenaltyInfoList);
                mPlayerPenaltyInfoPopupView = new IceHockeyPlayerPenaltyInfoPopupView(getContext(), mTeamBPlayerPenaltyInfoList);
                mPlayerPenaltyInfoPopupView.ShowPopupWindow(this);
            } else {
                mConsoleInputStateHelper = new IceHockeyPlayerPenaltyStateHelper(getContext(), this, false, mTeamBPlayerInfoList);
            }
        } else if (key == ConsoleController.Key.MatchPreviousPeriod) {
            // While the match timer is started, period changes go through
            // IceHockeyModifyPeriodStateHelper, with true for previous and false for next.
            // Otherwise the period moves at once.
            if (mIsMatchTimerStarted)
            {
                FinishConsoleInputStateHelper();
                mConsoleInputStateHelper = new IceHockeyModifyPeriodStateHelper(getContext(), this, true);
            } else {
                PreviousPeriod_Console();
            }
        } else if (key == ConsoleController.Key.MatchNextPeriod) {
            // NextPeriod with undo behaves exactly like MatchPreviousPeriod.
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
                if (mIsMatchTimerStarted)
                {
                    FinishConsoleInputStateHelper();
                    mConsoleInputStateHelper = new IceHockeyModifyPeriodStateHelper(getContext(), this, true);
                } else {
                    PreviousPeriod_Console();
                }
            } else {
                if (mIsMatchTimerStarted)
                {
                    FinishConsoleInputStateHelper();
                    mConsoleInputStateHelper = new IceHockeyModifyPeriodStateHelper(getContext(), this, false);
                } else {
                    NextPeriod_Console();
                }
            }
        } else if (key == ConsoleController.Key.MatchExchageField) {
            // Exchange, buzzer and screen keys call the same methods the tap path uses.
            ExchangeField();
        } else if (key == ConsoleController.Key.MatchBuzzer) {
            MatchBuzzer();
        } else if (key == ConsoleController.Key.ShowScoreScreen) {
            ShowScoreScreen();
        } else if (key == ConsoleController.Key.ShowPlayerScreen) {
            ShowPlayerScreen();
        } else if (key == ConsoleController.Key.MatchTimerStart) {
            // If the stored period is an intermission, AutoLocateMatchPeriod moves to the next
            // entry first. The match timer is then sent a resume command, not a begin.
            AutoLocateMatchPeriod();
            MatchTimerResume_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
        } else if (key == ConsoleController.Key.MatchTimerPause) {
            // Toggles on mIsMatchTimerPaused. A timer that was never started is not marked paused,
            // so the first press sends a pause.
            if (!mIsMatchTimerPaused)
                MatchTimerPause_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
            else
                MatchTimerResume_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
        } else if (key == ConsoleController.Key.MatchTimerPlus) {
            // Undo selects the fine step: +1 or -1 instead of +10 or -10, passed as is to
            // MatchTimerAdjust_Console.
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
                MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode.MatchTimer, 1);
            } else {
                MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode.MatchTimer, 10);
            }
        } else if (key == ConsoleController.Key.MatchTimerMinus) {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
                MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode.MatchTimer, -1);
            } else {
                MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode.MatchTimer, -10);
            }
        } else if (key == ConsoleController.Key.MatchTimerModify) {
            // The time may only be modified while the clock is not started or is paused; otherwise
            // an error message box is shown.
            if (!mIsMatchTimerStarted || mIsMatchTimerPaused) {
                FinishConsoleInputStateHelper();
                mConsoleInputStateHelper = new IceHockeyModifyMatchTimeStateHelper(getContext(), this);
            } else {
                MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_need_pause), MessageBox.MessageType.Error);
            }
        } else if (key == ConsoleController.Key.MatchTimerClose) {
            // Closing needs a started match timer; otherwise an error message box is shown.
            if (mIsMatchTimerStarted) {
                FinishConsoleInputStateHelper();
                mConsoleInputStateHelper = new IceHockeyCloseMatchTimerStateHelper(getContext(), this);
            } else {
                MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_not_started), MessageBox.MessageType.Error);
            }
        } else if (key == ConsoleController.Key.BreakTimerStart) {
            // The break keys drive the intermission timer directly, with no check of the current
            // period.
            MatchTimerResume_Console(MatchTimerManager.MatchTimerMode.IntermissionTimer);
        } else if (key == ConsoleController.Key.BreakTimerPause) {
            if (!mIsIntermissionTimerPaused)
                MatchTimerPause_Console(MatchTimerManager.MatchTimerMode.IntermissionTimer);
            else
                MatchTimerResume_Console(MatchTimerManager.MatchTimerMode.IntermissionTimer);
        } else if (key == ConsoleController.Key.BreakTimerStop) {
            MatchTimerStop_Console(MatchTimerManager.MatchTimerMode.IntermissionTimer);
        }
    }

    /**
     * Console run switch: on behaves like the start key, off pauses the match timer.
     */
    public void ProcessConsoleMatchTimerSwitched(boolean pOn)
    {
        if (pOn) {
            AutoLocateMatchPeriod();
            MatchTimerResume_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
        } else {
            MatchTimerPause_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
        }
    }

    /**
     * Only handheld 1 is handled; other ids are ignored. The adjust keys use the coarse step of
     * 10.
     */
    public void ProcessConsoleHandheldKeyPressedV2(int pHandheldId, ConsoleController.HandheldKeyV2 pHandheldKey)
    {
        if (pHandheldId == 1) {
            if (pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerRun) {
                AutoLocateMatchPeriod();
                MatchTimerResume_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
            } else if (pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerStop) {
                MatchTimerPause_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
            } else if (pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerAdjustPlus) {
                MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode.MatchTimer, 10);
            } else if (pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerAdjustMinus) {
                MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode.MatchTimer, -10);
            } else if (pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerBuzzer) {
                MatchBuzzer();
            }
        }
    }

    /**
     * Older handheld protocol with start and pause only, again for handheld 1 only.
     */
    public void ProcessConsoleHandheldKeyPressed(int pHandheldId, ConsoleController.HandheldKey pHandheldKey, boolean pSwitchOn)
    {
        if (pHandheldId == 1) {
            if (pHandheldKey == ConsoleController.HandheldKey.MatchTimerStart) {
                AutoLocateMatchPeriod();
                MatchTimerResume_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
            }
            else if (pHandheldKey == ConsoleController.HandheldKey.MatchTimerPause) {
                MatchTimerPause_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
            }
        }
    }

    /**
     * Closes and drops the active state helper, then the penalty popup. It does nothing when
     * neither exists, and it is called before every new helper is assigned.
     */
    public void FinishConsoleInputStateHelper()
    {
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
     * These return the live lists, not copies, so callers see later rebuilds.
     */
    public List<IceHockeyPlayerInfo> GetTeamAPlayerInfoList()
    {
        return mTeamAPlayerInfoList;
    }

    public List<IceHockeyPlayerInfo> GetTeamBPlayerInfoList()
    {
        return mTeamBPlayerInfoList;
    }

    public List<IceHockeyPlayerPenaltyInfo> GetTeamAPlayerPenaltyInfoList()
    {
        return mTeamAPlayerPenaltyInfoList;
    }

    public List<IceHockeyPlayerPenaltyInfo> GetTeamBPlayerPenaltyInfoList()
    {
        return mTeamBPlayerPenaltyInfoList;
    }

    /**
     * Sends TeamAGotScore with the score as text; the local score is not changed here. It changes
     * when a TeamA:Score value comes back through ProcessControlScoreboardCommand. Each sender
     * below builds a fresh CommunicateHelper over both communicate controllers, appends one
     * software command tagged with the current match id, and sends it.
     */
    public void TeamAGotScore(int pScore)
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAGotScore", Integer.toString(pScore));
        commandhelper.SendCommand();
    }

    public void TeamACancelScore(int pScore)
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelScore", Integer.toString(pScore));
        commandhelper.SendCommand();
    }

    /**
     * Sends the off-court number first and the on-court number second, as two arguments.
     */
    public void TeamASubstitution(String pOffCourtNumber, String pOnCourtNumber)
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamASubstitution", pOffCourtNumber, pOnCourtNumber);
        commandhelper.SendCommand();
    }

    public void TeamABatchSubstitution(String pBatchNumber)
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamABatchSubstitution", pBatchNumber);
        commandhelper.SendCommand();
    }

    public void TeamAPlayerGotScore(String pNumber)
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerGotScore", pNumber);
        commandhelper.SendCommand();
    }

    public void TeamAPlayerCancelScore(String pNumber)
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerCancelScore", pNumber);
        commandhelper.SendCommand();
    }

    /**
     * The three penalty kinds share the command name TeamAPlayerPenalty and differ only in the
     * second argument: Minor, Major or Misconduct.
     */
    public void TeamAPlayerMinorPenalty(String pNumber)
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerPenalty", pNumber, "Minor");
        commandhelper.SendCommand();
    }

    public void TeamAPlayerMajorPenalty(String pNumber)
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerPenalty", pNumber, "Major");
        commandhelper.SendCommand();
    }

    public void TeamAPlayerMisconductPenalty(String pNumber)
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerPenalty", pNumber, "Misconduct");
        commandhelper.SendCommand();
    }

    /**
     * Removal uses its own command name, TeamAPlayerRemovePenalty, with only the number as
     * argument.
     */
    public void TeamAPlayerCancelPenalty(String pNumber)
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerRemovePenalty", pNumber);
        commandhelper.SendCommand();
    }

    /**
     * The tap path sends TeamATimeout. The console path sends TeamAIncTimeout from
     * TeamATimeoutStart_Console and also runs the timeout clock locally.
     */
    public void TeamATimeout()
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamATimeout");
        commandhelper.SendCommand();
    }

    public void TeamACancelTimeout()
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelTimeout");
        commandhelper.SendCommand();
    }

    /**
     * Console timeout: pauses the match timer if it has started, starts the timeout countdown when
     * the configured time is not zero, and sends TeamAIncTimeout in every case. No click sound is
     * played here.
     */
    private void TeamATimeoutStart_Console()
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        SubTimerController subtimercontroller = new SubTimerController();

        // mIsMatchTimerStarted stays true while paused, so this pause command can also go out for
        // a timer that is already paused.
        if (mIsMatchTimerStarted)
        {
            matchtimercontroller.AppendCommand_PauseTimer(MatchTimerManager.MatchTimerMode.MatchTimer);
            mMatchTimerManager.ProcessCommand(matchtimercontroller);
        }

        // A timeout time that TextToTime turns into 0 skips the sub timer, but the timeout count
        // is still sent. Otherwise AppendCommand_SetAutoCloseDuration with 5, a countdown reset
        // from the settings time, and the begin command reach the manager in a single
        // ProcessCommand call, in that order.
        if (TextToTime(mSettings.GetTimeoutTime()) != 0) {
            subtimercontroller.AppendCommand_SetAutoCloseDuration("Match:TimeoutTimer", 5);
            subtimercontroller.AppendCommand_ResetTimerCountDown("Match:TimeoutTimer", mSettings.GetTimeoutTime());
            subtimercontroller.AppendCommand_BeginTimer("Match:TimeoutTimer");
            mSubTimerManager.ProcessCommand(subtimercontroller);
        }

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAIncTimeout");
        commandhelper.SendCommand();
    }

    /**
     * Closes the timeout clock. mIsTimeout is not changed here; it follows RefreshSubTimerStatus.
     */
    public void TeamATimeoutStop_Console()
    {
        SubTimerController subtimercontroller = new SubTimerController();
        subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
        mSubTimerManager.ProcessCommand(subtimercontroller);
    }

    /**
     * Shots on goal are only sent as a command. The shown value updates from TeamA:ShotOnGoal in
     * ProcessControlScoreboardCommand.
     */
    public void TeamAShotOnGoal()
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAShotOnGoal");
        commandhelper.SendCommand();
    }

    public void TeamACancelShotOnGoal()
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelShotOnGoal");
        commandhelper.SendCommand();
    }

    /**
     * The team B senders mirror the team A ones above, with TeamB in each command name.
     */
    public void TeamBGotScore(int pScore)
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBGotScore", Integer.toString(pScore));
        commandhelper.SendCommand();
    }

    public void TeamBCancelScore(int pScore)
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelScore", Integer.toString(pScore));
        commandhelper.SendCommand();
    }

    public void TeamBSubstitution(String pOffCourtNumber, String pOnCourtNumber)
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBSubstitution", pOffCourtNumber, pOnCourtNumber);
        commandhelper.SendCommand();
    }

    public void TeamBBatchSubstitution(String pBatchNumber)
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBBatchSubstitution", pBatchNumber);
        commandhelper.SendCommand();
    }

    public void TeamBPlayerGotScore(String pNumber)
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerGotScore", pNumber);
        commandhelper.SendCommand();
    }

    public void TeamBPlayerCancelScore(String pNumber)
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerCancelScore", pNumber);
        commandhelper.SendCommand();
    }

    public void TeamBPlayerMinorPenalty(String pNumber)
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerPenalty", pNumber, "Minor");
        commandhelper.SendCommand();
    }

    public void TeamBPlayerMajorPenalty(String pNumber)
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerPenalty", pNumber, "Major");
        commandhelper.SendCommand();
    }

    public void TeamBPlayerMisconductPenalty(String pNumber)
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerPenalty", pNumber, "Misconduct");
        commandhelper.SendCommand();
    }

    public void TeamBPlayerCancelPenalty(String pNumber)
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerRemovePenalty", pNumber);
        commandhelper.SendCommand();
    }

    public void TeamBTimeout()
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBTimeout");
        commandhelper.SendCommand();
    }

    public void TeamBCancelTimeout()
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelTimeout");
        commandhelper.SendCommand();
    }

    /**
     * Same steps as TeamATimeoutStart_Console but sends TeamBIncTimeout. Both teams share the one
     * Match:TimeoutTimer sub timer.
     */
    private void TeamBTimeoutStart_Console()
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        SubTimerController subtimercontroller = new SubTimerController();

        if (mIsMatchTimerStarted)
        {
            matchtimercontroller.AppendCommand_PauseTimer(MatchTimerManager.MatchTimerMode.MatchTimer);
            mMatchTimerManager.ProcessCommand(matchtimercontroller);
        }

        if (TextToTime(mSettings.GetTimeoutTime()) != 0) {
            subtimercontroller.AppendCommand_SetAutoCloseDuration("Match:TimeoutTimer", 5);
            subtimercontroller.AppendCommand_ResetTimerCountDown("Match:TimeoutTimer", mSettings.GetTimeoutTime());
            subtimercontroller.AppendCommand_BeginTimer("Match:TimeoutTimer");
            mSubTimerManager.ProcessCommand(subtimercontroller);
        }

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBIncTimeout");
        commandhelper.SendCommand();
    }

    public void TeamBTimeoutStop_Console()
    {
        SubTimerController subtimercontroller = new SubTimerController();
        subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
        mSubTimerManager.ProcessCommand(subtimercontroller);
    }

    public void TeamBShotOnGoal()
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBShotOnGoal");
        commandhelper.SendCommand();
    }

    public void TeamBCancelShotOnGoal()
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelShotOnGoal");
        commandhelper.SendCommand();
    }

    /**
     * Swaps the sides locally only; no command is sent.
     */
    public void ExchangeField()
    {
        Sound.Instance.PlayClickSound();

        // The new flag is stored before requestLayout, because onLayout reads it back when it
        // runs.
        mFieldExchanged.WriteBoolValue(!mFieldExchanged.ReadBoolValue());

        requestLayout();

        // The toolbar is updated only if CreateBottomToolbar has already run.
        if (mBottomToolbar != null) mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
    }

    /**
     * The buzzer plays on the console and the device and is also sent as a MatchBuzzer command.
     * Unlike the other senders, it plays no click sound.
     */
    public void MatchBuzzer()
    {
        if (mConsoleController != null) mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
        Sound.Instance.PlaySound(R.raw.buzzer);

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchBuzzer");
        commandhelper.SendCommand();
    }

    /**
     * Screen switches are only sent as commands; nothing local changes.
     */
    public void ShowScoreScreen()
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowScoreScreen");
        commandhelper.SendCommand();
    }

    public void ShowPlayerScreen()
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowPlayerScreen");
        commandhelper.SendCommand();
    }

    /**
     * The tap path sends period changes as commands. The console path uses PreviousPeriod_Console
     * and NextPeriod_Console instead, which change mPeriodIndex locally and send SetPeriod.
     */
    public void PreviousPeriod()
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PreviousPeriod");
        commandhelper.SendCommand();
    }

    public void NextPeriod()
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "NextPeriod");
        commandhelper.SendCommand();
    }

    /**
     * Tap-path timer commands. Local timer state changes only through the Refresh callbacks.
     */
    public void MatchTimerStart()
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStart");
        commandhelper.SendCommand();
    }

    /**
     * One command name, MatchTimerPauseResume, covers both directions.
     */
    public void MatchTimerPause()
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerPauseResume");
        commandhelper.SendCommand();
    }

    public void MatchTimerStop()
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStop");
        commandhelper.SendCommand();
    }

    public void BreakTimerStart()
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerStart");
        commandhelper.SendCommand();
    }

    public void BreakTimerPauseResume()
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerPauseResume");
        commandhelper.SendCommand();
    }

    public void BreakTimerStop()
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerStop");
        commandhelper.SendCommand();
    }

    /**
     * Steps back one period, clamped at 0. At index 0 it still calls ChangePeriod(0), which
     * re-sends SetPeriod and resets the timer for period 0.
     */
    public void PreviousPeriod_Console()
    {
        int period = mPeriodIndex.ReadIntValue();
        period--;
        if (period < 0) period = 0;

        ChangePeriod(period, false);
    }

    /**
     * Steps forward with no clamp. ChangePeriod drops an index past the end, so at the last entry
     * nothing happens, not even the click sound.
     */
    public void NextPeriod_Console()
    {
        int period = mPeriodIndex.ReadIntValue();
        period++;

        ChangePeriod(period, false);
    }

    /**
     * Console-path wrappers: each sends one command for the given mode to the match timer manager.
     */
    public void MatchTimerStart_Console(MatchTimerManager.MatchTimerMode pMode)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_BeginTimer(pMode);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    public void MatchTimerPause_Console(MatchTimerManager.MatchTimerMode pMode)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_PauseTimer(pMode);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    public void MatchTimerResume_Console(MatchTimerManager.MatchTimerMode pMode)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_ResumeTimer(pMode);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    /**
     * Adjusts the match timer by pAdjustTime and sends a step to both teams' penalty timers in a
     * single send. In count-up mode the sign is flipped: +10 sends 10 to the timer and "-10" to
     * each team. In count-down mode both receive 10.
     */
    public void MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode pTimerMode, int pAdjustTime)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_AdjustTimer(pTimerMode, pAdjustTime);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        if (mSettings.GetCountMethod() == MatchTimerManager.MatchTimerCountDirection.CountUp) {
            commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerAdjustPenalty", Integer.toString(pAdjustTime * -1));
            commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerAdjustPenalty", Integer.toString(pAdjustTime * -1));
        } else {
            commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerAdjustPenalty", Integer.toString(pAdjustTime));
            commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerAdjustPenalty", Integer.toString(pAdjustTime));
        }

        commandhelper.SendCommand();
    }

    /**
     * pTime is passed as text straight to AppendCommand_ModifyCurrentTime.
     */
    public void MatchTimerModify_Console(MatchTimerManager.MatchTimerMode pMode, String pTime)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_ModifyCurrentTime(pMode, pTime);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    public void MatchTimerStop_Console(MatchTimerManager.MatchTimerMode pMode)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_StopTimer(pMode);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    /**
     * If the stored period is an intermission, moves to the next entry before the match timer
     * starts; for example, index 3 as an intermission becomes 4. The mode of the new entry is not
     * checked, and an out-of-range index returns with no change.
     */
    private void AutoLocateMatchPeriod()
    {
        if ((mPeriodIndex.ReadIntValue() < 0) || (mPeriodIndex.ReadIntValue() >= mSettings.GetPeriodInfoList().size())) return;

        IceHockeyPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue());

        if (periodinfo.GetMode() == MatchTimerManager.MatchTimerMode.IntermissionTimer)
        {
            int period = mPeriodIndex.ReadIntValue();
            period++;

            ChangePeriod(period, false);
        }
    }

    /**
     * Called on FinishedAndReady in console mode. Does nothing unless GetAutoLocateNextPeriod is
     * on. It stays put at index 5, at index 9, or at the last entry of the period list; with 8
     * entries, index 7 stays.
     */
    private void AutoLocateNextPeriod()
    {
        if (!mSettings.GetAutoLocateNextPeriod()) return;

        if ((mPeriodIndex.ReadIntValue() == 5) || (mPeriodIndex.ReadIntValue() == 9) || (mPeriodIndex.ReadIntValue() >= mSettings.GetPeriodInfoList().size() - 1)) return;

        int period = mPeriodIndex.ReadIntValue();
        period++;

        // This reads the period being entered. When it is an intermission whose time parses to 0,
        // it is skipped and the step is two, so index 3 becomes 5. If that passes the end of the
        // list, ChangePeriod rejects it and the period stays where it is.
        IceHockeyPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(period);

        if (periodinfo.GetMode() == MatchTimerManager.MatchTimerMode.IntermissionTimer) {
            if (TextToTime(periodinfo.GetTime()) == 0) period++;
        }

        // Passing true auto-starts the timer in UpdateMatchTimer when the new period is an
        // intermission.
        ChangePeriod(period, true);
    }

    /**
     * Validates the index, stores it, announces it with SetPeriod, then resets the match timer for
     * the new period. The index is written before the send and before UpdateMatchTimer, which
     * reads it back.
     */
    private void ChangePeriod(int pPeriod, boolean pAutoStartBreakTimer)
    {
        // Out-of-range values return with no change at all. For example, -1, or 10 with a 10-entry
        // list, changes nothing and plays no click sound.
        if (pPeriod < 0) return;
        if (pPeriod > mSettings.GetPeriodInfoList().size() - 1) return;

        mPeriodIndex.WriteIntValue(pPeriod);

        Sound.Instance.PlayClickSound();

        mIsChangingPeriod = true;

        CommunicateHelper commandhelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commandhelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "SetPeriod", Integer.toString(pPeriod));
        commandhelper.SendCommand();

        // Cleared as soon as SendCommand returns. A PeriodIndex value that arrives later equals
        // the index just stored, so ProcessControlScoreboardCommand ignores it anyway.
        mIsChangingPeriod = false;

        UpdateMatchTimer(pAutoStartBreakTimer);
    }

    /**
     * Resets the match timer to the period at mPeriodIndex and shows that period's name. The index
     * must lie within the settings list: ChangePeriod checks this, but Initialize and
     * ProcessOpenScoreboardCommand call this method with the stored value as it stands.
     */
    private void UpdateMatchTimer(boolean pAutoStartBreakTimer)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();

        IceHockeyPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue());

        String name = periodinfo.GetName();
        MatchTimerManager.MatchTimerMode mode = periodinfo.GetMode();
        String time = periodinfo.GetTime();

        mPeriodView.UpdateHintText(name);

        // A forced stop goes first in the same controller, so a running timer is stopped before
        // the reset.
        matchtimercontroller.AppendCommand_StopTimer(MatchTimerManager.MatchTimerMode.Force);

        // Match periods count up or down according to GetCountMethod, and the count-up reset
        // receives an extra true. Intermissions always count down, and any other mode closes the
        // timer.
        if (mode == MatchTimerManager.MatchTimerMode.MatchTimer)
        {
            if (mSettings.GetCountMethod() == MatchTimerManager.MatchTimerCountDirection.CountUp)
                matchtimercontroller.AppendCommand_ResetTimerCountUp(mode, true, time);
            else
                matchtimercontroller.AppendCommand_ResetTimerCountDown(mode, time);
        }
        else if (mode == MatchTimerManager.MatchTimerMode.IntermissionTimer)
        {
            matchtimercontroller.AppendCommand_ResetTimerCountDown(mode, time);
        }
        else
        {
            matchtimercontroller.AppendCommand_CloseTimer();
        }

        // Only an intermission is auto-started, and only when the caller asks;
        // AutoLocateNextPeriod is the caller that asks. This method never starts a match period.
        if (pAutoStartBreakTimer) {
            if (mode == MatchTimerManager.MatchTimerMode.IntermissionTimer)
            {
                matchtimercontroller.AppendCommand_ResumeTimer(mode);
            }
        }

        // All commands built above are processed in one call, in append order: stop, then reset or
        // close, then the optional resume.
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }
}
