/*
 * Drives one floorball scoreboard screen: it shows match state, turns taps and console keys into
 * commands, and in console mode runs the match, timeout and penalty timers locally. Match values
 * such as names, scores, shots, timeouts, rosters, period index and field side are kept in
 * MatchData entries keyed by this class name plus a suffix. Apart from Initialize clearing them,
 * scores, shots and timeouts are written only when a SetValue command arrives through
 * ProcessControlScoreboardCommand. The public action methods never change those values themselves;
 * they play a click and send a named software command that carries the match ID. In console mode,
 * period changes look up the period list in the settings and rebuild the match timer through one
 * batched MatchTimerController. The Refresh callbacks then update the started and paused flags,
 * the lights, the console indicators and the buzzers that the key handlers read.
 */
package com.alvilia.ultrascorecontroller.floorball;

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
import com.alvilia.ultrascorecontroller.console.ConsoleController.HandheldKey;
import com.alvilia.ultrascorecontroller.console.ConsoleController.HandheldKeyV2;
import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.console.ConsoleController.SoundType;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.floorball.console.FloorballCloseMatchTimerStateHelper;
import com.alvilia.ultrascorecontroller.floorball.console.FloorballModifyMatchTimeStateHelper;
import com.alvilia.ultrascorecontroller.floorball.console.FloorballModifyPeriodStateHelper;
import com.alvilia.ultrascorecontroller.floorball.console.FloorballPlayerCancelPenaltyStateHelper;
import com.alvilia.ultrascorecontroller.floorball.console.FloorballPlayerGotScoreStateHelper;
import com.alvilia.ultrascorecontroller.floorball.console.FloorballPlayerPenaltyInfoPopupView;
import com.alvilia.ultrascorecontroller.floorball.console.FloorballPlayerPenaltyStateHelper;
import com.alvilia.ultrascorecontroller.floorball.light.FloorballLightController;
import com.alvilia.ultrascorecontroller.floorball.tablet.FloorballBottomToolbar;
import com.alvilia.ultrascorecontroller.floorball.tablet.FloorballLeftToolbar;
import com.alvilia.ultrascorecontroller.floorball.tablet.FloorballRightToolbar;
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
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;
import com.alvilia.ultrascorecontroller.subtimer.SubTimer;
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
 * All visible state lives in the HintTextView, MatchTimerView and ShotClockView children built in
 * the constructor and placed by onLayout. Changing a value therefore means writing its MatchData
 * and then pushing ReadValue into the matching view, as each handler below does.
 */
public class FloorballScoreboardView extends ScoreboardView
{
    /**
     * Kept only so CloseScoreboard can close their popups. They stay null until CreateLeftToolbar
     * or CreateRightToolbar runs, which is why CloseScoreboard checks them first.
     */
    private FloorballLeftToolbar mFloorballLeftToolbar = null;
    private FloorballRightToolbar mFloorballRightToolbar = null;

    /**
     * Opened in the constructor and replaced when the settings dialog is confirmed.
     * RefreshMatchTimerStatus switches its match mode on and off, and CloseScoreboard closes it,
     * which assumes it is non-null at that point.
     */
    private FloorballLightController mLightController = null;
    /**
     * Supplies the period list, count direction, timeout time and every buzzer switch read by the
     * timer callbacks and console handlers.
     */
    private FloorballScoreboardSettings mSettings = null;

    /**
     * Header, team and counter views. Their text changes only through UpdateHintText, whether from
     * stored MatchData, incoming commands or the period name chosen in UpdateMatchTimer.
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

    /**
     * Column captions above each team's penalty table; their text is set once in the constructor.
     */
    private HintTextView mTeamAPlayerNumberTextView = null;
    private HintTextView mTeamAPlayerNameTextView = null;
    private HintTextView mTeamAPenaltyTextView = null;
    private HintTextView mTeamBPlayerNumberTextView = null;
    private HintTextView mTeamBPlayerNameTextView = null;
    private HintTextView mTeamBPenaltyTextView = null;

    /**
     * Three visible penalty rows per team, each with a number, name and time cell.
     * RefreshPenaltyTimerStatus fills them from the first three entries of the team's penalty info
     * list and blanks the rows that have no entry.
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
     * The match timer view shows the period or break clock and toggles start and pause when
     * tapped. The other view shows the timeout sub timer "Match:TimeoutTimer", where -1 clears it.
     */
    private MatchTimerView mMatchTimerView = null;
    private ShotClockView mTimeoutTimerView = null;

    /**
     * Each MatchData holds one value under getClass().getName() plus a suffix. The same key is
     * written by one handler and read by another, for example the player number list written in
     * ProcessOpenScoreboardCommand and read back in the constructor.
     */
    private MatchData mMatchID;
    private MatchData mMatchName;
    private MatchData mTeamAName;
    private MatchData mTeamBName;
    /**
     * Index into mSettings.GetPeriodInfoList(). ChangePeriod range-checks the index before writing
     * it, and UpdateMatchTimer clamps it when it is read.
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
     * Keep each number list in step with the info list after it. The list stores the numbers that
     * key the per-player entries, and the constructor rebuilds the info list from it.
     */
    private MatchData mTeamAPlayerNumberList;
    private List<FloorballPlayerInfo> mTeamAPlayerInfoList;
    private MatchData mTeamBPlayerNumberList;
    private List<FloorballPlayerInfo> mTeamBPlayerInfoList;
    /**
     * When true, every left/right pair in onLayout is mirrored, GetKeyWithFieldChanged remaps
     * console keys, and the bottom toolbar is told to swap.
     */
    private MatchData mFieldExchanged;

    /**
     * Rebuilt in place by RefreshPenaltyTimerStatus with clear and add, never reassigned. The
     * penalty popup and the cancel-penalty helper receive these same list objects, so they see the
     * rebuilt contents.
     */
    private List<FloorballPlayerPenaltyInfo> mTeamAPlayerPenaltyInfoList = new ArrayList<FloorballPlayerPenaltyInfo>();
    private List<FloorballPlayerPenaltyInfo> mTeamBPlayerPenaltyInfoList = new ArrayList<FloorballPlayerPenaltyInfo>();

    private FloorballBottomToolbar mBottomToolbar = null;

    /**
     * True only for the length of ChangePeriod's SendCommand call. While it is set, an incoming
     * Match:PeriodIndex command does not call ChangePeriod again.
     */
    private boolean mIsChangingPeriod;
    /**
     * Set only in RefreshMatchTimerStatus from timer manager callbacks. Key handlers and the timer
     * view click read them to choose between start, pause and resume. Started and paused are
     * tracked separately for the match timer and the intermission timer.
     */
    private boolean mIsMatchTimerStarted;
    private boolean mIsMatchTimerPaused;
    private boolean mIsIntermissionTimerStarted;
    private boolean mIsIntermissionTimerPaused;
    /**
     * Mirrors whether "Match:TimeoutTimer" is running; RefreshSubTimerStatus sets it on Began and
     * clears it on Finished or None. The timeout keys read it to decide whether to start or stop a
     * timeout.
     */
    private boolean mIsTimeout;

    /**
     * At most one console input helper is active. Every place here that creates one calls
     * FinishConsoleInputStateHelper first, and ProcessConsoleKeyPressed offers each key to the
     * active helper before its own mapping.
     */
    private ConsoleInputStateHelper mConsoleInputStateHelper;
    private FloorballPlayerPenaltyInfoPopupView mPlayerPenaltyInfoPopupView;

    /**
     * One-shot buzzer triggers. The Began callback arms each with that period's starting time, and
     * the first Timing tick under the threshold resets it to 0 so the buzzer sounds once. A Began
     * time of 0 leaves it unarmed.
     */
    private long mBreakFinishBuzzerTime;
    private long mTimeoutBuzzerTime;

    //////////////////////////////

    public FloorballScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController, MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode)
    {
        // The base class receives the communication controllers, the console, the three timer
        // managers and the console-mode flag; this class uses them through the inherited fields.
        // The constructor then loads the settings, opens the light controller, builds every child
        // view in a fixed order, and binds each MatchData key. Finally it rebuilds both rosters
        // from the stored number lists.
        super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);

        ///////////////////////////////

        mSettings = new FloorballScoreboardSettings(pContext);

        ///////////////////////////////

        FloorballLightController.LightType lighttype = FloorballLightController.GetLightType(Settings.Instance.GetData(this, "lighttype", ""));

        // The light type is read from the "lighttype" setting at construction. Changing it later
        // takes effect only through the settings dialog's OK handler, which builds a new
        // controller.
        mLightController = new FloorballLightController(mConsoleController, lighttype);
        mLightController.Open();

        ///////////////////////////////

        mMatchNameView = new HintTextView(pContext);
        mMatchNameView.SetActiveColor("#FFFFFF");
        addView(mMatchNameView);

        mPeriodView = new HintTextView(pContext);
        mPeriodView.SetActiveColor("#FFFF00");
        addView(mPeriodView);

        mTeamANameView = new HintTextView(pContext);
        mTeamANameView.SetActiveColor("#FFFF00");
        addView(mTeamANameView);

        mTeamBNameView = new HintTextView(pContext);
        mTeamBNameView.SetActiveColor("#FFFF00");
        addView(mTeamBNameView);

        mTeamAScoreView = new HintTextView(pContext);
        mTeamAScoreView.SetActiveColor("#FF0000");
        // Only the score, timeout and match timer views get click listeners. Each listener sends a
        // command or toggles the timer, so a tap changes nothing on screen until the matching
        // SetValue or status callback arrives.
        mTeamAScoreView.setOnClickListener(mTeamAScoreViewClick);
        addView(mTeamAScoreView);

        mTeamBScoreView = new HintTextView(pContext);
        mTeamBScoreView.SetActiveColor("#FF0000");
        mTeamBScoreView.setOnClickListener(mTeamBScoreViewClick);
        addView(mTeamBScoreView);

        mTeamAShotOnGoalTextView = new HintTextView(pContext);
        mTeamAShotOnGoalTextView.SetActiveColor("#FFFFFF");
        // Caption views get their fixed text here from string resources, while value views stay
        // empty until Initialize or an incoming command fills them.
        mTeamAShotOnGoalTextView.UpdateHintText(pContext.getString(R.string.floorball_scoreboard_shotongoal));
        addView(mTeamAShotOnGoalTextView);

        mTeamAShotOnGoalView = new HintTextView(pContext);
        mTeamAShotOnGoalView.SetActiveColor("#FFFFFF");
        addView(mTeamAShotOnGoalView);

        mTeamBShotOnGoalTextView = new HintTextView(pContext);
        mTeamBShotOnGoalTextView.SetActiveColor("#FFFFFF");
        mTeamBShotOnGoalTextView.UpdateHintText(pContext.getString(R.string.floorball_scoreboard_shotongoal));
        addView(mTeamBShotOnGoalTextView);

        mTeamBShotOnGoalView = new HintTextView(pContext);
        mTeamBShotOnGoalView.SetActiveColor("#FFFFFF");
        addView(mTeamBShotOnGoalView);

        mTeamATimeoutTextView = new HintTextView(pContext);
        mTeamATimeoutTextView.SetActiveColor("#00FF00");
        mTeamATimeoutTextView.UpdateHintText(pContext.getString(R.string.floorball_scoreboard_timeout));
        addView(mTeamATimeoutTextView);

        mTeamATimeoutView = new HintTextView(pContext);
        mTeamATimeoutView.SetActiveColor("#00FF00");
        mTeamATimeoutView.setOnClickListener(mTeamATimeoutViewClick);
        addView(mTeamATimeoutView);

        mTeamBTimeoutTextView = new HintTextView(pContext);
        mTeamBTimeoutTextView.SetActiveColor("#00FF00");
        mTeamBTimeoutTextView.UpdateHintText(pContext.getString(R.string.floorball_scoreboard_timeout));
        addView(mTeamBTimeoutTextView);

        mTeamBTimeoutView = new HintTextView(pContext);
        mTeamBTimeoutView.SetActiveColor("#00FF00");
        mTeamBTimeoutView.setOnClickListener(mTeamBTimeoutViewClick);
        addView(mTeamBTimeoutView);

        //////////////////////////////

        mMatchTimerView = new MatchTimerView(pContext);
        mMatchTimerView.SetActiveColor("#FFFFFF");
        mMatchTimerView.setOnClickListener(mMatchTimerViewClick);
        addView(mMatchTimerView);

        mTimeoutTimerView = new ShotClockView(pContext);
        mTimeoutTimerView.SetActiveColor("#00FF00");
        addView(mTimeoutTimerView);

        //////////////////////////////

        mTeamAPlayerNumberTextView = new HintTextView(pContext);
        // The penalty table cells are left-aligned so numbers, names and times line up as columns,
        // whereas the header and counter views keep the default alignment.
        mTeamAPlayerNumberTextView.SetTextAlignment(Paint.Align.LEFT);
        mTeamAPlayerNumberTextView.SetActiveColor("#FFFFFF");
        mTeamAPlayerNumberTextView.UpdateHintText(pContext.getString(R.string.floorball_scoreboard_playernumber));
        addView(mTeamAPlayerNumberTextView);

        mTeamAPlayerNameTextView = new HintTextView(pContext);
        mTeamAPlayerNameTextView.SetTextAlignment(Paint.Align.LEFT);
        mTeamAPlayerNameTextView.SetActiveColor("#FFFFFF");
        mTeamAPlayerNameTextView.UpdateHintText(pContext.getString(R.string.floorball_scoreboard_playername));
        addView(mTeamAPlayerNameTextView);

        mTeamAPenaltyTextView = new HintTextView(pContext);
        mTeamAPenaltyTextView.SetTextAlignment(Paint.Align.LEFT);
        mTeamAPenaltyTextView.SetActiveColor("#FFFFFF");
        mTeamAPenaltyTextView.UpdateHintText(pContext.getString(R.string.floorball_scoreboard_penalty));
        addView(mTeamAPenaltyTextView);

        //////////////////////////////////////////

        mTeamAPenalty1NumberView = new HintTextView(pContext);
        mTeamAPenalty1NumberView.SetTextAlignment(Paint.Align.LEFT);
        mTeamAPenalty1NumberView.SetActiveColor("#FFFFFF");
        addView(mTeamAPenalty1NumberView);

        mTeamAPenalty2NumberView = new HintTextView(pContext);
        mTeamAPenalty2NumberView.SetTextAlignment(Paint.Align.LEFT);
        mTeamAPenalty2NumberView.SetActiveColor("#FFFFFF");
        addView(mTeamAPenalty2NumberView);

        mTeamAPenalty3NumberView = new HintTextView(pContext);
        mTeamAPenalty3NumberView.SetTextAlignment(Paint.Align.LEFT);
        mTeamAPenalty3NumberView.SetActiveColor("#FFFFFF");
        addView(mTeamAPenalty3NumberView);

        mTeamAPenalty1NameView = new HintTextView(pContext);
        mTeamAPenalty1NameView.SetTextAlignment(Paint.Align.LEFT);
        mTeamAPenalty1NameView.SetActiveColor("#FFFFFF");
        addView(mTeamAPenalty1NameView);

        mTeamAPenalty2NameView = new HintTextView(pContext);
        mTeamAPenalty2NameView.SetTextAlignment(Paint.Align.LEFT);
        mTeamAPenalty2NameView.SetActiveColor("#FFFFFF");
        addView(mTeamAPenalty2NameView);

        mTeamAPenalty3NameView = new HintTextView(pContext);
        mTeamAPenalty3NameView.SetTextAlignment(Paint.Align.LEFT);
        mTeamAPenalty3NameView.SetActiveColor("#FFFFFF");
        addView(mTeamAPenalty3NameView);

        mTeamAPenalty1TimeView = new HintTextView(pContext);
        mTeamAPenalty1TimeView.SetTextAlignment(Paint.Align.LEFT);
        mTeamAPenalty1TimeView.SetActiveColor("#FFFFFF");
        addView(mTeamAPenalty1TimeView);

        mTeamAPenalty2TimeView = new HintTextView(pContext);
        mTeamAPenalty2TimeView.SetTextAlignment(Paint.Align.LEFT);
        mTeamAPenalty2TimeView.SetActiveColor("#FFFFFF");
        addView(mTeamAPenalty2TimeView);

        mTeamAPenalty3TimeView = new HintTextView(pContext);
        mTeamAPenalty3TimeView.SetTextAlignment(Paint.Align.LEFT);
        mTeamAPenalty3TimeView.SetActiveColor("#FFFFFF");
        addView(mTeamAPenalty3TimeView);

        //////////////////////////////

        mTeamBPlayerNumberTextView = new HintTextView(pContext);
        mTeamBPlayerNumberTextView.SetTextAlignment(Paint.Align.LEFT);
        mTeamBPlayerNumberTextView.SetActiveColor("#FFFFFF");
        mTeamBPlayerNumberTextView.UpdateHintText(pContext.getString(R.string.floorball_scoreboard_playernumber));
        addView(mTeamBPlayerNumberTextView);

        mTeamBPlayerNameTextView = new HintTextView(pContext);
        mTeamBPlayerNameTextView.SetTextAlignment(Paint.Align.LEFT);
        mTeamBPlayerNameTextView.SetActiveColor("#FFFFFF");
        mTeamBPlayerNameTextView.UpdateHintText(pContext.getString(R.string.floorball_scoreboard_playername));
        addView(mTeamBPlayerNameTextView);

        mTeamBPenaltyTextView = new HintTextView(pContext);
        mTeamBPenaltyTextView.SetTextAlignment(Paint.Align.LEFT);
        mTeamBPenaltyTextView.SetActiveColor("#FFFFFF");
        mTeamBPenaltyTextView.UpdateHintText(pContext.getString(R.string.floorball_scoreboard_penalty));
        addView(mTeamBPenaltyTextView);

        //////////////////////////////////////////

        mTeamBPenalty1NumberView = new HintTextView(pContext);
        mTeamBPenalty1NumberView.SetTextAlignment(Paint.Align.LEFT);
        mTeamBPenalty1NumberView.SetActiveColor("#FFFFFF");
        addView(mTeamBPenalty1NumberView);

        mTeamBPenalty2NumberView = new HintTextView(pContext);
        mTeamBPenalty2NumberView.SetTextAlignment(Paint.Align.LEFT);
        mTeamBPenalty2NumberView.SetActiveColor("#FFFFFF");
        addView(mTeamBPenalty2NumberView);

        mTeamBPenalty3NumberView = new HintTextView(pContext);
        mTeamBPenalty3NumberView.SetTextAlignment(Paint.Align.LEFT);
        mTeamBPenalty3NumberView.SetActiveColor("#FFFFFF");
        addView(mTeamBPenalty3NumberView);

        mTeamBPenalty1NameView = new HintTextView(pContext);
        mTeamBPenalty1NameView.SetTextAlignment(Paint.Align.LEFT);
        mTeamBPenalty1NameView.SetActiveColor("#FFFFFF");
        addView(mTeamBPenalty1NameView);

        mTeamBPenalty2NameView = new HintTextView(pContext);
        mTeamBPenalty2NameView.SetTextAlignment(Paint.Align.LEFT);
        mTeamBPenalty2NameView.SetActiveColor("#FFFFFF");
        addView(mTeamBPenalty2NameView);

        mTeamBPenalty3NameView = new HintTextView(pContext);
        mTeamBPenalty3NameView.SetTextAlignment(Paint.Align.LEFT);
        mTeamBPenalty3NameView.SetActiveColor("#FFFFFF");
        addView(mTeamBPenalty3NameView);

        mTeamBPenalty1TimeView = new HintTextView(pContext);
        mTeamBPenalty1TimeView.SetTextAlignment(Paint.Align.LEFT);
        mTeamBPenalty1TimeView.SetActiveColor("#FFFFFF");
        addView(mTeamBPenalty1TimeView);

        mTeamBPenalty2TimeView = new HintTextView(pContext);
        mTeamBPenalty2TimeView.SetTextAlignment(Paint.Align.LEFT);
        mTeamBPenalty2TimeView.SetActiveColor("#FFFFFF");
        addView(mTeamBPenalty2TimeView);

        mTeamBPenalty3TimeView = new HintTextView(pContext);
        mTeamBPenalty3TimeView.SetTextAlignment(Paint.Align.LEFT);
        mTeamBPenalty3TimeView.SetActiveColor("#FFFFFF");
        addView(mTeamBPenalty3TimeView);

        //////////////////////////////

        mMatchID = new MatchData(pContext, getClass().getName() + "_match_id");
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

        // Restores the roster from the number list last written under this key. An empty list
        // leaves mTeamAPlayerInfoList empty until an open-scoreboard command supplies players.
        List<String> teamaplayernumberlist = mTeamAPlayerNumberList.ReadStringListValue();

        mTeamAPlayerInfoList = new ArrayList<FloorballPlayerInfo>();

        for (int i = 0; i < teamaplayernumberlist.size(); i++)
        {
            String playernumber = teamaplayernumberlist.get(i);

            // Each player's data is keyed by number. Two equal numbers in the list produce two
            // info objects that share one key.
            FloorballPlayerInfo playerinfo = new FloorballPlayerInfo(pContext, getClass().getName() + "_teama_player_" + playernumber);

            mTeamAPlayerInfoList.add(playerinfo);
        }

        mTeamBPlayerNumberList = new MatchData(pContext, getClass().getName() + "_teamb_player_number_list");

        List<String> teambplayernumberlist = mTeamBPlayerNumberList.ReadStringListValue();

        mTeamBPlayerInfoList = new ArrayList<FloorballPlayerInfo>();

        for (int i = 0; i < teambplayernumberlist.size(); i++)
        {
            String playernumber = teambplayernumberlist.get(i);

            FloorballPlayerInfo playerinfo = new FloorballPlayerInfo(pContext, getClass().getName() + "_teamb_player_" + playernumber);

            mTeamBPlayerInfoList.add(playerinfo);
        }

        mFieldExchanged = new MatchData(pContext, getClass().getName() + "_field_exchanged");

        // The flags always start false, whatever state the timer managers are in. They only become
        // true once a status callback reports Began or Paused.
        mIsChangingPeriod = false;
        mIsMatchTimerStarted = false;
        mIsMatchTimerPaused = false;
        mIsIntermissionTimerStarted = false;
        mIsIntermissionTimerPaused = false;
        mIsTimeout = false;
    }

    @Override
    public int GetMatchSettingsButtonID()
    {
        return R.drawable.btn_matchtimer_more_t_middle;
    }

    /**
     * Opens the floorball settings dialog. On OK the light controller is rebuilt so a changed
     * "lighttype" takes effect at once. Cancel leaves everything as it was.
     */
    @Override
    public void ShowMatchSettingsView()
    {
        FloorballSettingsDialog.ShowSettingsDialog(
                getContext(),
                this,
                new FloorballSettingsDialog.OnClickOKListener()
                {
                    @Override
                    public void onClickOK()
                    {
                        // The old controller is closed before a new one is opened, so no two light
                        // controllers are open at the same time.
                        if (mLightController != null)
                        {
                            mLightController.Close();

                            mLightController = null;
                        }

                        FloorballLightController.LightType lighttype = FloorballLightController.GetLightType(Settings.Instance.GetData(FloorballScoreboardView.this, "lighttype", ""));

                        mLightController = new FloorballLightController(mConsoleController, lighttype);
                        mLightController.Open();
                    }
                },
                new FloorballSettingsDialog.OnClickCancelListener()
                {
                    @Override
                    public void onClickCancel()
                    {
                    }
                });
    }

    /**
     * Places every child on a grid of percentages of this view's width w and height h, using
     * integer arithmetic. Multiplying before dividing keeps precision: with w = 1000, w * 60 / 100
     * is exactly 600. The function keys of the table rows use 24ths of the height instead of
     * percentages.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int w = r - l;
        int h = b - t;

        int left;
        int top;
        int right;
        int bottom;

        ///////////////////////////////

        left = 0;
        top = 0;
        right = w;
        // The match name band takes the top 12 percent, so with h = 500 it spans 0 to 60.
        bottom = h * 12 / 100;

        mMatchNameView.layout(left, top, right, bottom);

        //////////////////////////////

        left = (mFieldExchanged.ReadBoolValue() ? w * 60 / 100 : 0);
        top = h * 13 / 100;
        right = (mFieldExchanged.ReadBoolValue() ? w * 100 / 100 : w * 40 / 100);
        bottom = h * 23 / 100;

        mTeamANameView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? 0 : w * 60 / 100);
        top = h * 13 / 100;
        right = (mFieldExchanged.ReadBoolValue() ? w * 40 / 100 : w * 100 / 100);
        bottom = h * 23 / 100;

        mTeamBNameView.layout(left, top, right, bottom);

        //////////////////////////////

        left = w * 35 / 100;
        top = h * 25 / 100;
        right = w * 65 / 100;
        bottom = h * 33 / 100;

        mPeriodView.layout(left, top, right, bottom);

        left = w * 35 / 100;
        top = h * 30 / 100;
        right = w * 65 / 100;
        bottom = h * 50 / 100;

        mMatchTimerView.layout(left, top, right, bottom);

        ////////////////////////////

        left = w * 35 / 100;
        top = h * 50 / 100;
        right = w * 65 / 100;
        bottom = h * 60 / 100;

        mTimeoutTimerView.layout(left, top, right, bottom);

        //////////////////////////////

        left = (mFieldExchanged.ReadBoolValue() ? w * 60 / 100 : w * 15 / 100);
        top = h * 20 / 100;
        right = (mFieldExchanged.ReadBoolValue() ? w * 85 / 100 : w * 40 / 100);
        bottom = h * 60 / 100;

        mTeamAScoreView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? w * 15 / 100 : w * 60 / 100);
        top = h * 20 / 100;
        right = (mFieldExchanged.ReadBoolValue() ? w * 40 / 100 : w * 85 / 100);
        bottom = h * 60 / 100;

        mTeamBScoreView.layout(left, top, right, bottom);

        //////////////////////////////

        left = (mFieldExchanged.ReadBoolValue() ? w * 85 / 100 : 0);
        top = h * 25 / 100;
        right = (mFieldExchanged.ReadBoolValue() ? w * 100 / 100 : w * 15 / 100);
        bottom = h * 33 / 100;

        mTeamAShotOnGoalTextView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? w * 85 / 100 : 0);
        top = h * 33 / 100;
        right = (mFieldExchanged.ReadBoolValue() ? w * 100 / 100 : w * 15 / 100);
        bottom = h * 43 / 100;

        mTeamAShotOnGoalView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? 0 : w * 85 / 100);
        top = h * 25 / 100;
        right = (mFieldExchanged.ReadBoolValue() ? w * 15 / 100 : w * 100 / 100);
        bottom = h * 33 / 100;

        mTeamBShotOnGoalTextView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? 0 : w * 85 / 100);
        top = h * 33 / 100;
        right = (mFieldExchanged.ReadBoolValue() ? w * 15 / 100 : w * 100 / 100);
        bottom = h * 43 / 100;

        mTeamBShotOnGoalView.layout(left, top, right, bottom);

        //////////////////////////////

        left = (mFieldExchanged.ReadBoolValue() ? w * 85 / 100 : 0);
        top = h * 45 / 100;
        right = (mFieldExchanged.ReadBoolValue() ? w * 100 / 100 : w * 15 / 100);
        bottom = h * 53 / 100;

        mTeamATimeoutTextView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? w * 85 / 100 : 0);
        top = h * 53 / 100;
        right = (mFieldExchanged.ReadBoolValue() ? w * 100 / 100 : w * 15 / 100);
        bottom = h * 63 / 100;

        mTeamATimeoutView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? 0 : w * 85 / 100);
        top = h * 45 / 100;
        right = (mFieldExchanged.ReadBoolValue() ? w * 15 / 100 : w * 100 / 100);
        bottom = h * 53 / 100;

        mTeamBTimeoutTextView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? 0 : w * 85 / 100);
        top = h * 53 / 100;
        right = (mFieldExchanged.ReadBoolValue() ? w * 15 / 100 : w * 100 / 100);
        bottom = h * 63 / 100;

        mTeamBTimeoutView.layout(left, top, right, bottom);

        //////////////////////////////

        left = (mFieldExchanged.ReadBoolValue() ? w * 53 / 100 : w * 3 / 100);
        top = h * 15 / 24;
        right = (mFieldExchanged.ReadBoolValue() ? w * 60 / 100 : w * 10 / 100);
        bottom = h * 17 / 24;

        mTeamAPlayerNumberTextView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? w * 60 / 100 : w * 10 / 100);
        top = h * 15 / 24;
        right = (mFieldExchanged.ReadBoolValue() ? w * 85 / 100 : w * 35 / 100);
        bottom = h * 17 / 24;

        mTeamAPlayerNameTextView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? w * 85 / 100 : w * 35 / 100);
        top = h * 15 / 24;
        right = (mFieldExchanged.ReadBoolValue() ? w * 100 / 100 : w * 50 / 100);
        bottom = h * 17 / 24;

        mTeamAPenaltyTextView.layout(left, top, right, bottom);

        //////////////////////////////

        left = (mFieldExchanged.ReadBoolValue() ? w * 53 / 100 : w * 3 / 100);
        top = h * 17 / 24;
        right = (mFieldExchanged.ReadBoolValue() ? w * 60 / 100 : w * 10 / 100);
        bottom = h * 19 / 24;

        mTeamAPenalty1NumberView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? w * 60 / 100 : w * 10 / 100);
        top = h * 17 / 24;
        right = (mFieldExchanged.ReadBoolValue() ? w * 85 / 100 : w * 35 / 100);
        bottom = h * 19 / 24;

        mTeamAPenalty1NameView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? w * 85 / 100 : w * 35 / 100);
        top = h * 17 / 24;
        right = (mFieldExchanged.ReadBoolValue() ? w * 100 / 100 : w * 50 / 100);
        bottom = h * 19 / 24;

        mTeamAPenalty1TimeView.layout(left, top, right, bottom);

        //////////////////////////////

        left = (mFieldExchanged.ReadBoolValue() ? w * 53 / 100 : w * 3 / 100);
        top = h * 19 / 24;
        right = (mFieldExchanged.ReadBoolValue() ? w * 60 / 100 : w * 10 / 100);
        bottom = h * 21 / 24;

        mTeamAPenalty2NumberView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? w * 60 / 100 : w * 10 / 100);
        top = h * 19 / 24;
        right = (mFieldExchanged.ReadBoolValue() ? w * 85 / 100 : w * 35 / 100);
        bottom = h * 21 / 24;

        mTeamAPenalty2NameView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? w * 85 / 100 : w * 35 / 100);
        top = h * 19 / 24;
        right = (mFieldExchanged.ReadBoolValue() ? w * 100 / 100 : w * 50 / 100);
        bottom = h * 21 / 24;

        mTeamAPenalty2TimeView.layout(left, top, right, bottom);

        //////////////////////////////

        left = (mFieldExchanged.ReadBoolValue() ? w * 53 / 100 : w * 3 / 100);
        top = h * 21 / 24;
        right = (mFieldExchanged.ReadBoolValue() ? w * 60 / 100 : w * 10 / 100);
        bottom = h * 23 / 24;

        mTeamAPenalty3NumberView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? w * 60 / 100 : w * 10 / 100);
        top = h * 21 / 24;
        right = (mFieldExchanged.ReadBoolValue() ? w * 85 / 100 : w * 35 / 100);
        bottom = h * 23 / 24;

        mTeamAPenalty3NameView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? w * 85 / 100 : w * 35 / 100);
        top = h * 21 / 24;
        right = (mFieldExchanged.ReadBoolValue() ? w * 100 / 100 : w * 50 / 100);
        bottom = h * 23 / 24;

        mTeamAPenalty3TimeView.layout(left, top, right, bottom);

        //////////////////////////////

        left = (mFieldExchanged.ReadBoolValue() ? w * 3 / 100 : w * 53 / 100);
        top = h * 15 / 24;
        right = (mFieldExchanged.ReadBoolValue() ? w * 10 / 100 : w * 60 / 100);
        bottom = h * 17 / 24;

        mTeamBPlayerNumberTextView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? w * 10 / 100 : w * 60 / 100);
        top = h * 15 / 24;
        right = (mFieldExchanged.ReadBoolValue() ? w * 35 / 100 : w * 85 / 100);
        bottom = h * 17 / 24;

        mTeamBPlayerNameTextView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? w * 35 / 100 : w * 85 / 100);
        top = h * 15 / 24;
        right = (mFieldExchanged.ReadBoolValue() ? w * 50 / 100 : w * 100 / 100);
        bottom = h * 17 / 24;

        mTeamBPenaltyTextView.layout(left, top, right, bottom);

        //////////////////////////////

        left = (mFieldExchanged.ReadBoolValue() ? w * 3 / 100 : w * 53 / 100);
        top = h * 17 / 24;
        right = (mFieldExchanged.ReadBoolValue() ? w * 10 / 100 : w * 60 / 100);
        bottom = h * 19 / 24;

        mTeamBPenalty1NumberView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? w * 10 / 100 : w * 60 / 100);
        top = h * 17 / 24;
        right = (mFieldExchanged.ReadBoolValue() ? w * 35 / 100 : w * 85 / 100);
        bottom = h * 19 / 24;

        mTeamBPenalty1NameView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? w * 35 / 100 : w * 85 / 100);
        top = h * 17 / 24;
        right = (mFieldExchanged.ReadBoolValue() ? w * 50 / 100 : w * 100 / 100);
        bottom = h * 19 / 24;

        mTeamBPenalty1TimeView.layout(left, top, right, bottom);

        //////////////////////////////

        left = (mFieldExchanged.ReadBoolValue() ? w * 3 / 100 : w * 53 / 100);
        top = h * 19 / 24;
        right = (mFieldExchanged.ReadBoolValue() ? w * 10 / 100 : w * 60 / 100);
        bottom = h * 21 / 24;

        mTeamBPenalty2NumberView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? w * 10 / 100 : w * 60 / 100);
        top = h * 19 / 24;
        right = (mFieldExchanged.ReadBoolValue() ? w * 35 / 100 : w * 85 / 100);
        bottom = h * 21 / 24;

        mTeamBPenalty2NameView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? w * 35 / 100 : w * 85 / 100);
        top = h * 19 / 24;
        right = (mFieldExchanged.ReadBoolValue() ? w * 50 / 100 : w * 100 / 100);
        bottom = h * 21 / 24;

        mTeamBPenalty2TimeView.layout(left, top, right, bottom);

        //////////////////////////////

        left = (mFieldExchanged.ReadBoolValue() ? w * 3 / 100 : w * 53 / 100);
        top = h * 21 / 24;
        right = (mFieldExchanged.ReadBoolValue() ? w * 10 / 100 : w * 60 / 100);
        bottom = h * 23 / 24;

        mTeamBPenalty3NumberView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? w * 10 / 100 : w * 60 / 100);
        top = h * 21 / 24;
        right = (mFieldExchanged.ReadBoolValue() ? w * 35 / 100 : w * 85 / 100);
        bottom = h * 23 / 24;

        mTeamBPenalty3NameView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? w * 35 / 100 : w * 85 / 100);
        top = h * 21 / 24;
        right = (mFieldExchanged.ReadBoolValue() ? w * 50 / 100 : w * 100 / 100);
        bottom = h * 23 / 24;

        mTeamBPenalty3TimeView.layout(left, top, right, bottom);
    }

    @Override
    public String GetMatchName()
    {
        return "Floorball";
    }

    /**
     * The match ID comes from stored data set by ProcessOpenScoreboardCommand, and every outgoing
     * software command carries it.
     */
    @Override
    public int GetMatchID()
    {
        return mMatchID.ReadIntValue();
    }

    /**
     * When pClearMatch is true, the stored match values are reset first. In both cases the views
     * are then refreshed from whatever is stored. Console mode additionally configures the penalty
     * timers and re-applies the current period's timer settings without starting a break.
     */
    @Override
    public void Initialize(boolean pClearMatch)
    {
        if (pClearMatch)
        {
            // Resetting the number lists and clearing the info lists only empties the rosters. The
            // per-player entries written earlier under their own keys are not touched here.
            mMatchID.WriteIntValue(0);
            mMatchName.WriteValue("Match Name");
            mTeamAName.WriteValue("Team A");
            mTeamBName.WriteValue("Team B");
            // The period index restarts at 1, not 0. In console mode UpdateMatchTimer then shows
            // that period's name, which replaces the empty period text written on the next line.
            mPeriodIndex.WriteIntValue(1);
            mPeriod.WriteValue("");
            mTeamAScore.WriteIntValue(0);
            mTeamBScore.WriteIntValue(0);
            mTeamAShotOnGoal.WriteIntValue(0);
            mTeamBShotOnGoal.WriteIntValue(0);
            mTeamATimeout.WriteIntValue(0);
            mTeamBTimeout.WriteIntValue(0);
            mTeamAPlayerNumberList.WriteStringListValue(new ArrayList<String>());
            mTeamAPlayerInfoList.clear();
            mTeamBPlayerNumberList.WriteStringListValue(new ArrayList<String>());
            mTeamBPlayerInfoList.clear();
            mFieldExchanged.WriteBoolValue(false);
        }

        //////////////////////////////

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

        //////////////////////////////

        if (mIsConsoleMode)
        {
            // In console mode the penalty timer manager is told to keep at most 2 individual
            // timers. The scoreboard view itself can still show up to three penalty rows per team.
            PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();

            penaltytimercontroller.AppendCommand_SetMaxIndividualTimerNumber(2);

            mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);

            /////////////////////////////

            UpdateMatchTimer(false);
        }
    }

    @Override
    public ViewGroup CreateBottomToolbar()
    {
        // The new toolbar is told the current field side at once, so a match restored with the
        // field exchanged shows the swapped toolbar immediately.
        mBottomToolbar = new FloorballBottomToolbar(getContext(), this);

        mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());

        return mBottomToolbar;
    }

    @Override
    public ViewGroup CreateLeftToolbar()
    {
        mFloorballLeftToolbar = new FloorballLeftToolbar(getContext(), this);

        return mFloorballLeftToolbar;
    }

    @Override
    public ViewGroup CreateRightToolbar()
    {
        mFloorballRightToolbar = new FloorballRightToolbar(getContext(), this);

        return mFloorballRightToolbar;
    }

    /**
     * Closes the popups of whichever side toolbars exist, then closes the light controller. When a
     * console is attached, both of its timer indicators are also turned off.
     */
    @Override
    public void CloseScoreboard()
    {
        if (mFloorballLeftToolbar != null)
        {
            mFloorballLeftToolbar.ClosePopupView();
        }

        if (mFloorballRightToolbar != null)
        {
            mFloorballRightToolbar.ClosePopupView();
        }

        ///////////////////////////////

        mLightController.Close();

        if (mConsoleController != null)
        {
            mConsoleController.UpdateMatchTimerIndicator(false);
            mConsoleController.UpdateShotClockIndicator(false);
        }
    }

    /**
     * Property documents go straight to the floorball settings. Anything those settings control,
     * such as the period list or buzzers, is read fresh by the handlers on their next use.
     */
    @Override
    public void ProcessSetPropertiesCommand(Document pDocument)
    {
        mSettings.SetProperties(pDocument);
    }

    /**
     * Parses an open-scoreboard XML document in one of two layouts, chosen by the version
     * attribute of the first "global" element. Without a global element the method returns at
     * once. The early returns also skip the console timer refresh at the end.
     */
    @Override
    public void ProcessOpenScoreboardCommand(Document pDocument)
    {
        Element element = pDocument.getDocumentElement();

        NodeList globalNodeList = element.getElementsByTagName("global");

        if (globalNodeList.getLength() == 0)
        {
            return;
        }

        Element globalelement = (Element) globalNodeList.item(0);

        String version = globalelement.getAttribute("version");

        // No version means the older layout. It takes matchid from the global element, match and
        // team names from "info" name/value pairs, and rosters from "table" elements holding
        // "item" children. Element.getAttribute returns an empty string for a missing attribute,
        // so a missing matchid makes Integer.valueOf throw NumberFormatException before anything
        // else is stored.
        if (version.isEmpty())
        {
            int matchid = Integer.valueOf(globalelement.getAttribute("matchid"));

            mMatchID.WriteIntValue(matchid);

            ////////////////////////////////////

            NodeList infoNodeList = element.getElementsByTagName("info");

            // Info entries with other names are ignored. A name that appears twice is applied
            // twice, so the last value wins.
            for (int i = 0; i < infoNodeList.getLength(); i++)
            {
                Element infoElement = (Element) infoNodeList.item(i);

                if (infoElement.getAttribute("name").equals("Match:Name"))
                {
                    mMatchName.WriteValue(infoElement.getAttribute("value"));
                    mMatchNameView.UpdateHintText(mMatchName.ReadValue());
                }
                else if (infoElement.getAttribute("name").equals("TeamA:Name"))
                {
                    mTeamAName.WriteValue(infoElement.getAttribute("value"));
                    mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
                }
                else if (infoElement.getAttribute("name").equals("TeamB:Name"))
                {
                    mTeamBName.WriteValue(infoElement.getAttribute("value"));
                    mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
                }
            }

            ////////////////////////////////////

            NodeList tableNodeList = element.getElementsByTagName("table");

            // getElementsByTagName searches all descendants. Every "table" anywhere in the
            // document is therefore checked, and each table's "item" list includes nested items.
            for (int i = 0; i < tableNodeList.getLength(); i++)
            {
                Element tableElement = (Element) tableNodeList.item(i);

                if (tableElement.getAttribute("name").equals("TeamAPlayerTable"))
                {
                    List<String> playernumberlist = new ArrayList<String>();
                    // The roster is replaced, not merged. Clearing first and writing the new
                    // number list afterwards keeps the number list and the info list in step.
                    mTeamAPlayerInfoList.clear();

                    NodeList itemNodelist = tableElement.getElementsByTagName("item");

                    for (int j = 0; j < itemNodelist.getLength(); j++)
                    {
                        Element itemElement = (Element) itemNodelist.item(j);

                        String playernumber = itemElement.getAttribute("number");

                        playernumberlist.add(playernumber);

                        // Creating the info object with the number key and then writing Number and
                        // Name refreshes that player's stored entry. A player omitted from the new
                        // table keeps its old entry, but it is no longer listed.
                        FloorballPlayerInfo playerinfo = new FloorballPlayerInfo(getContext(), getClass().getName() + "_teama_player_" + playernumber);

                        playerinfo.Number.WriteValue(itemElement.getAttribute("number"));
                        playerinfo.Name.WriteValue(itemElement.getAttribute("name"));

                        mTeamAPlayerInfoList.add(playerinfo);
                    }

                    mTeamAPlayerNumberList.WriteStringListValue(playernumberlist);
                }
                else if (tableElement.getAttribute("name").equals("TeamBPlayerTable"))
                {
                    List<String> playernumberlist = new ArrayList<String>();
                    mTeamBPlayerInfoList.clear();

                    NodeList itemNodelist = tableElement.getElementsByTagName("item");

                    for (int j = 0; j < itemNodelist.getLength(); j++)
                    {
                        Element itemElement = (Element) itemNodelist.item(j);

                        String playernumber = itemElement.getAttribute("number");

                        playernumberlist.add(playernumber);

                        FloorballPlayerInfo playerinfo = new FloorballPlayerInfo(getContext(), getClass().getName() + "_teamb_player_" + playernumber);

                        playerinfo.Number.WriteValue(itemElement.getAttribute("number"));
                        playerinfo.Name.WriteValue(itemElement.getAttribute("name"));

                        mTeamBPlayerInfoList.add(playerinfo);
                    }

                    mTeamBPlayerNumberList.WriteStringListValue(playernumberlist);
                }
            }
        }
        else
        {
            // The versioned layout reads matchname from the root, then the first "contest" under
            // the first "currentcontest" element. When no currentcontest exists, the root is
            // searched instead, so the first contest anywhere in the document is used.
            mMatchName.WriteValue(element.getAttribute("matchname"));
            mMatchNameView.UpdateHintText(mMatchName.ReadValue());

            NodeList currentContestNodeList = element.getElementsByTagName("currentcontest");

            Element currentContestElement;

            if (currentContestNodeList.getLength() > 0)
            {
                currentContestElement = (Element) currentContestNodeList.item(0);
            }
            else
            {
                currentContestElement = element;
            }

            NodeList contestNodeList = currentContestElement.getElementsByTagName("contest");

            if (contestNodeList.getLength() == 0)
            {
                return;
            }

            Element contestElement = (Element) contestNodeList.item(0);

            // contestid becomes the match ID. A missing or non-numeric contestid throws
            // NumberFormatException, leaving only the match name updated.
            int matchid = Integer.valueOf(contestElement.getAttribute("contestid"));

            mMatchID.WriteIntValue(matchid);

            NodeList teamaNodeList = contestElement.getElementsByTagName("teama");
            NodeList teambNodeList = contestElement.getElementsByTagName("teamb");

            // The match ID is already stored at this point. If either team element is missing, the
            // method returns with the old team names and rosters still in place.
            if ((teamaNodeList.getLength() == 0) || (teambNodeList.getLength() == 0))
            {
                return;
            }

            Element teamaElement = (Element) teamaNodeList.item(0);
            Element teambElement = (Element) teambNodeList.item(0);

            mTeamAName.WriteValue(teamaElement.getAttribute("name"));
            mTeamANameView.UpdateHintText(mTeamAName.ReadValue());

            // Players are collected from all descendants of the team element. For each team, the
            // roster and team name are rebuilt the same way as in the older layout.
            NodeList teamaPlayerNodeList = teamaElement.getElementsByTagName("player");

            List<String> teamaplayernumberlist = new ArrayList<String>();
            mTeamAPlayerInfoList.clear();

            for (int j = 0; j < teamaPlayerNodeList.getLength(); j++)
            {
                Element playerElement = (Element) teamaPlayerNodeList.item(j);

                String playernumber = playerElement.getAttribute("number");

                teamaplayernumberlist.add(playernumber);

                FloorballPlayerInfo playerinfo = new FloorballPlayerInfo(getContext(), getClass().getName() + "_teama_player_" + playernumber);

                playerinfo.Number.WriteValue(playerElement.getAttribute("number"));
                playerinfo.Name.WriteValue(playerElement.getAttribute("name"));

                mTeamAPlayerInfoList.add(playerinfo);
            }

            mTeamAPlayerNumberList.WriteStringListValue(teamaplayernumberlist);

            mTeamBName.WriteValue(teambElement.getAttribute("name"));
            mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());

            NodeList teambPlayerNodeList = teambElement.getElementsByTagName("player");

            List<String> teambplayernumberlist = new ArrayList<String>();
            mTeamBPlayerInfoList.clear();

            for (int j = 0; j < teambPlayerNodeList.getLength(); j++)
            {
                Element playerElement = (Element) teambPlayerNodeList.item(j);

                String playernumber = playerElement.getAttribute("number");

                teambplayernumberlist.add(playernumber);

                FloorballPlayerInfo playerinfo = new FloorballPlayerInfo(getContext(), getClass().getName() + "_teamb_player_" + playernumber);

                playerinfo.Number.WriteValue(playerElement.getAttribute("number"));
                playerinfo.Name.WriteValue(playerElement.getAttribute("name"));

                mTeamBPlayerInfoList.add(playerinfo);
            }

            mTeamBPlayerNumberList.WriteStringListValue(teambplayernumberlist);
        }

        // In console mode the timer is reset to the current period's settings. This runs only when
        // parsing reached the end without an early return.
        if (mIsConsoleMode)
        {
            UpdateMatchTimer(false);
        }
    }

    /**
     * Applies SetValue commands from the "Scoreboard" screen, or from "DispScore" when the first
     * is absent. Other command types and unknown names are skipped, and with neither screen
     * present nothing happens.
     */
    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
    {
        ScoreboardControllerScreen screen = pScoreboardController.FindScreen("Scoreboard");

        if (screen == null)
        {
            screen = pScoreboardController.FindScreen("DispScore");
        }

        if (screen != null)
        {
            for (int j = 0; j < screen.GetCommandCount(); j++)
            {
                ScoreboardControllerCommand command = screen.GetCommand(j);

                if (command.GetCommandType() == ScoreboardControllerCommandType.SetValue)
                {
                    if (command.GetName().equals("Match:Period"))
                    {
                        // In console mode the period name comes from the local period list through
                        // UpdateMatchTimer, so an incoming period text is ignored there.
                        if (!mIsConsoleMode)
                        {
                            mPeriod.WriteValue(command.GetValue());
                            mPeriodView.UpdateHintText(mPeriod.ReadValue());
                        }
                    }
                    else if (command.GetName().equals("Match:PeriodIndex"))
                    {
                        // Only console mode follows a remote period index. It does so only when
                        // the index differs from the stored one and no local change is under way,
                        // which keeps ChangePeriod's own SetPeriod command from triggering another
                        // change. A non-numeric value throws NumberFormatException and ends the
                        // loop.
                        if (mIsConsoleMode && (!mIsChangingPeriod) && (mPeriodIndex.ReadIntValue() != Integer.parseInt(command.GetValue())))
                        {
                            ChangePeriod(Integer.parseInt(command.GetValue()), false);
                        }
                    }
                    else if (command.GetName().equals("TeamA:Score"))
                    {
                        // Scores are stored as the received text without parsing. Shots and
                        // timeouts below go through Integer.parseInt, so a non-numeric value there
                        // throws and stops the remaining commands.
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
     * Reacts to match or intermission timer state changes. It updates the started and paused flags
     * and the timer colour, and keeps the timeout sub timer, the penalty timers, the console
     * indicator, the lights and the buzzer in step with the timer.
     */
    @Override
    public void RefreshMatchTimerStatus(MatchTimerMode pTimerMode, MatchTimerStatus pStatus)
    {
        // Ready turns the console match indicator off only for the match timer, but switches the
        // lights out of match mode for either timer.
        if (pStatus == MatchTimerStatus.Ready)
        {
            if ((pTimerMode == MatchTimerMode.MatchTimer) && (mConsoleController != null))
            {
                mConsoleController.UpdateMatchTimerIndicator(false);
            }

            ///////////////////////////

            mLightController.SetMatchMode(false);
        }
        else if (pStatus == MatchTimerStatus.Began)
        {
            // Began marks exactly one timer as started: a match timer start clears the
            // intermission flag and an intermission start clears the match flag. Both paused flags
            // are reset.
            mIsMatchTimerStarted = ((pTimerMode == MatchTimerMode.MatchTimer) ? true : false);
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerStarted = ((pTimerMode == MatchTimerMode.IntermissionTimer) ? true : false);
            mIsIntermissionTimerPaused = false;

            mMatchTimerView.SetActiveColor("#FFFFFF");

            //////////////////////////

            SubTimerController subtimercontroller = new SubTimerController();

            // Any start, resume, finish or cancel closes a running timeout clock, so a timeout
            // never keeps running once the main clock moves on.
            subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");

            mSubTimerManager.ProcessCommand(subtimercontroller);

            //////////////////////////

            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                // Penalty timers follow only the match timer: they resume with it here, pause on
                // Paused and Finished, and are cleared on Canceled. The intermission timer leaves
                // them alone.
                PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();

                penaltytimercontroller.AppendCommand_ResumeTimer();

                mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
            }

            /////////////////////////////

            if ((pTimerMode == MatchTimerMode.MatchTimer) && (mConsoleController != null))
            {
                mConsoleController.UpdateMatchTimerIndicator(true);
            }

            //////////////////////////

            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                mLightController.SetMatchMode(true);
            }
            else if (pTimerMode == MatchTimerMode.IntermissionTimer)
            {
                mLightController.SetMatchMode(false);
            }

            //////////////////////////

            if (mSettings.GetBuzzerOnPeriodStart())
            {
                // The console buzzer and the app's own buzzer both sound when the period-start
                // setting is on. The console sound is skipped when no console is attached.
                if (mConsoleController != null)
                {
                    mConsoleController.PlaySound(SoundType.SoundType1, 3);
                }

                Sound.Instance.PlaySound(R.raw.buzzer);
            }
        }
        else if (pStatus == MatchTimerStatus.Paused)
        {
            // Paused sets the paused flag for the reporting timer and clears the other timer's
            // paused flag. The paused time is drawn in #FFFF00 instead of #FFFFFF.
            mIsMatchTimerPaused = ((pTimerMode == MatchTimerMode.MatchTimer) ? true : false);
            mIsIntermissionTimerPaused = ((pTimerMode == MatchTimerMode.IntermissionTimer) ? true : false);

            mMatchTimerView.SetActiveColor("#FFFF00");

            //////////////////////////

            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();

                penaltytimercontroller.AppendCommand_PauseTimer();

                mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
            }

            /////////////////////////////

            if ((pTimerMode == MatchTimerMode.MatchTimer) && (mConsoleController != null))
            {
                mConsoleController.UpdateMatchTimerIndicator(false);
            }
        }
        else if (pStatus == MatchTimerStatus.Resumed)
        {
            // Resumed clears both paused flags whichever timer resumed, and closes the timeout
            // clock just as Began does.
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerPaused = false;

            mMatchTimerView.SetActiveColor("#FFFFFF");

            //////////////////////////

            SubTimerController subtimercontroller = new SubTimerController();

            subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");

            mSubTimerManager.ProcessCommand(subtimercontroller);

            //////////////////////////

            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();

                penaltytimercontroller.AppendCommand_ResumeTimer();

                mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
            }

            /////////////////////////////

            if ((pTimerMode == MatchTimerMode.MatchTimer) && (mConsoleController != null))
            {
                mConsoleController.UpdateMatchTimerIndicator(true);
            }
        }
        else if (pStatus == MatchTimerStatus.Finished)
        {
            // Finished clears all four flags, so the timer view click and the console start keys
            // treat the next press as a fresh start.
            mIsMatchTimerStarted = false;
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerStarted = false;
            mIsIntermissionTimerPaused = false;

            mMatchTimerView.SetActiveColor("#FFFFFF");

            //////////////////////////

            SubTimerController subtimercontroller = new SubTimerController();

            subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");

            mSubTimerManager.ProcessCommand(subtimercontroller);

            //////////////////////////

            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();

                penaltytimercontroller.AppendCommand_PauseTimer();

                mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
            }

            /////////////////////////////

            if ((pTimerMode == MatchTimerMode.MatchTimer) && (mConsoleController != null))
            {
                mConsoleController.UpdateMatchTimerIndicator(false);
            }

            ///////////////////////////

            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                mLightController.SetMatchMode(false);
            }

            ///////////////////////////

            if (mSettings.GetBuzzerOnPeriodFinish())
            {
                if (mConsoleController != null)
                {
                    mConsoleController.PlaySound(SoundType.SoundType1, 3);
                }

                Sound.Instance.PlaySound(R.raw.buzzer);
            }
        }
        else if (pStatus == MatchTimerStatus.FinishedAndReady)
        {
            // FinishedAndReady is the only status that can advance the period automatically, and
            // only in console mode. AutoLocateNextPeriod then applies the auto-locate setting and
            // its index limits.
            if (mIsConsoleMode)
            {
                AutoLocateNextPeriod();
            }
        }
        else if (pStatus == MatchTimerStatus.Canceled)
        {
            mIsMatchTimerStarted = false;
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerStarted = false;
            mIsIntermissionTimerPaused = false;

            mMatchTimerView.SetActiveColor("#FFFFFF");

            //////////////////////////

            SubTimerController subtimercontroller = new SubTimerController();

            subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");

            mSubTimerManager.ProcessCommand(subtimercontroller);

            //////////////////////////

            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();

                penaltytimercontroller.AppendCommand_PauseTimer();
                // Canceling pauses the penalty timers and then clears them in one batch, in that
                // order. Finishing a period only pauses them, so running penalties carry into the
                // next period.
                penaltytimercontroller.AppendCommand_ClearTimer();

                mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
            }

            /////////////////////////////

            if ((pTimerMode == MatchTimerMode.MatchTimer) && (mConsoleController != null))
            {
                mConsoleController.UpdateMatchTimerIndicator(false);
            }

            ///////////////////////////

            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                mLightController.SetMatchMode(false);
            }
        }
    }

    /**
     * Draws the current time, or clears the display when the status is None. During a break it
     * also sounds the early-warning buzzer once.
     */
    @Override
    public void RefreshMatchTimerTime(MatchTimerMode pTimerMode, MatchTimerStatus pStatus, long pTime, MatchTimerCountDirection pCountDirection)
    {
        if (pStatus != MatchTimerStatus.None)
        {
            mMatchTimerView.UpdateMatchTime(pTime);
        }
        else
        {
            mMatchTimerView.ClearMatchTime();
        }

        /////////////////////////////////

        if (pStatus == MatchTimerStatus.Began)
        {
            if (pTimerMode == MatchTimerMode.IntermissionTimer)
            {
                // Storing the break's starting time arms the one-shot buzzer. A break that begins
                // at time 0 stays unarmed.
                mBreakFinishBuzzerTime = pTime;
            }
        }
        else if (pStatus == MatchTimerStatus.Timing)
        {
            if (pTimerMode == MatchTimerMode.IntermissionTimer)
            {
                // Fires on the first Timing tick at or under the threshold. pTime 1809 gives 1809
                // / 10 = 180 and fires, while 1810 gives 181 and does not. Resetting the stored
                // time to 0 stops it firing again, and a break that starts under the threshold
                // fires on its first tick. Only the app buzzer sounds here, not the console.
                if (((pTime / 10) <= 180) && (mBreakFinishBuzzerTime != 0))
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
     * Tracks the "Match:TimeoutTimer" sub timer: mIsTimeout follows its state, and buzzers sound
     * when it begins and finishes. Other sub timer names are ignored here.
     */
    @Override
    public void RefreshSubTimerStatus(String pTimerName, SubTimer.SubTimerStatus pStatus)
    {
        if (pStatus == SubTimerStatus.None)
        {
            if (pTimerName.equals("Match:TimeoutTimer"))
            {
                mIsTimeout = false;
            }
        }
        else if (pStatus == SubTimerStatus.Began)
        {
            if (pTimerName.equals("Match:TimeoutTimer"))
            {
                mIsTimeout = true;

                //////////////////////////

                if (mSettings.GetBuzzerOnPeriodStart())
                {
                    // The timeout start buzzer is controlled by the period-start buzzer setting.
                    // There is no separate timeout-start setting in this code.
                    if (mConsoleController != null)
                    {
                        mConsoleController.PlaySound(SoundType.SoundType1, 3);
                    }

                    Sound.Instance.PlaySound(R.raw.buzzer);
                }
            }
        }
        else if (pStatus == SubTimerStatus.Finished)
        {
            // Finishing sets mIsTimeout false, so the next press of a timeout key starts a new
            // timeout instead of stopping one.
            if (pTimerName.equals("Match:TimeoutTimer"))
            {
                mIsTimeout = false;

                /////////////////////////////

                if (mSettings.GetBuzzerOnTimeoutFinish())
                {
                    if (mConsoleController != null)
                    {
                        mConsoleController.PlaySound(SoundType.SoundType1, 3);
                    }

                    Sound.Instance.PlaySound(R.raw.buzzer);
                }
            }
        }
    }

    /**
     * Arms the ten-count warning when the timeout clock begins and fires it once while timing. It
     * also mirrors the timeout time into the shot-clock-style view.
     */
    @Override
    public void RefreshSubTimerTime(String pTimerName, SubTimerStatus pStatus, long pTime, SubTimerCountDirection pCountDirection)
    {
        if (pStatus == SubTimerStatus.Began)
        {
            if (pTimerName.equals("Match:TimeoutTimer"))
            {
                mTimeoutBuzzerTime = pTime;
            }

            //////////////////////////
        }
        else if (pStatus == SubTimerStatus.Timing)
        {
            if (pTimerName.equals("Match:TimeoutTimer"))
            {
                // pTime 109 gives 10 and fires, while 110 gives 11 and does not. Resetting the
                // armed value to 0 makes it fire once per timeout.
                if (((pTime / 10) <= 10) && (mTimeoutBuzzerTime != 0))
                {
                    mTimeoutBuzzerTime = 0;

                    if (mSettings.GetBuzzerOn10sBeforeTimeoutFinish())
                    {
                        if (mConsoleController != null)
                        {
                            mConsoleController.PlaySound(SoundType.SoundType1, 3);
                        }

                        Sound.Instance.PlaySound(R.raw.buzzer);
                    }
                }
            }
        }

        //////////////////////////

        if (pTimerName.equals("Match:TimeoutTimer"))
        {
            // -1 is passed to clear the timeout view when the sub timer reports None. Every other
            // status shows the current time.
            if (pStatus == SubTimerStatus.None)
            {
                mTimeoutTimerView.UpdateShotClock(-1);
            }
            else
            {
                mTimeoutTimerView.UpdateShotClock(pTime);
            }
        }
    }

    /**
     * Rebuilds one team's penalty list from the timer manager's list, in the manager's order. It
     * resolves each player's name from that team's roster and redraws the three penalty rows, so
     * penalties beyond the third are kept in the list but not shown.
     */
    @Override
    public void RefreshPenaltyTimerStatus(boolean pIsTeamA, List<PenaltyTimerInfo> pTimerList)
    {
        List<FloorballPlayerInfo> playerinfolist;
        List<FloorballPlayerPenaltyInfo> penaltyinfolist;

        if (pIsTeamA)
        {
            playerinfolist = mTeamAPlayerInfoList;
            penaltyinfolist = mTeamAPlayerPenaltyInfoList;
        }
        else
        {
            playerinfolist = mTeamBPlayerInfoList;
            penaltyinfolist = mTeamBPlayerPenaltyInfoList;
        }

        // The list is cleared and refilled rather than replaced, because the popup and the
        // cancel-penalty helper hold references to this same list object.
        penaltyinfolist.clear();

        for (int i = 0; i < pTimerList.size(); i++)
        {
            PenaltyTimerInfo timer = pTimerList.get(i);

            FloorballPlayerPenaltyInfo penaltyinfo = new FloorballPlayerPenaltyInfo();

            penaltyinfo.SetNumber(timer.GetPlayerNumber());

            // Linear search by exact string match on the player number. If no roster entry
            // matches, SetName is not called and the name stays at whatever
            // FloorballPlayerPenaltyInfo starts with.
            for (int j = 0; j < playerinfolist.size(); j++)
            {
                FloorballPlayerInfo playerinfo = playerinfolist.get(j);

                if (timer.GetPlayerNumber().equals(playerinfo.Number.ReadValue()))
                {
                    penaltyinfo.SetName(playerinfo.Name.ReadValue());
                    break;
                }
            }

            penaltyinfo.SetPenaltyTime(timer.GetPenaltyTimeText());

            penaltyinfolist.add(penaltyinfo);
        }

        if (pIsTeamA)
        {
            if (mTeamAPlayerPenaltyInfoList.size() > 0)
            {
                FloorballPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(0);

                mTeamAPenalty1NumberView.UpdateHintText(penaltyinfo.GetNumber());
                mTeamAPenalty1NameView.UpdateHintText(penaltyinfo.GetName());
                mTeamAPenalty1TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }
            else
            {
                // Rows without an entry are blanked, so when a penalty ends its row disappears and
                // the rows below move up on the next status refresh.
                mTeamAPenalty1NumberView.UpdateHintText("");
                mTeamAPenalty1NameView.UpdateHintText("");
                mTeamAPenalty1TimeView.UpdateHintText("");
            }

            if (mTeamAPlayerPenaltyInfoList.size() > 1)
            {
                FloorballPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(1);

                mTeamAPenalty2NumberView.UpdateHintText(penaltyinfo.GetNumber());
                mTeamAPenalty2NameView.UpdateHintText(penaltyinfo.GetName());
                mTeamAPenalty2TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }
            else
            {
                mTeamAPenalty2NumberView.UpdateHintText("");
                mTeamAPenalty2NameView.UpdateHintText("");
                mTeamAPenalty2TimeView.UpdateHintText("");
            }

            if (mTeamAPlayerPenaltyInfoList.size() > 2)
            {
                FloorballPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(2);

                mTeamAPenalty3NumberView.UpdateHintText(penaltyinfo.GetNumber());
                mTeamAPenalty3NameView.UpdateHintText(penaltyinfo.GetName());
                mTeamAPenalty3TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }
            else
            {
                mTeamAPenalty3NumberView.UpdateHintText("");
                mTeamAPenalty3NameView.UpdateHintText("");
                mTeamAPenalty3TimeView.UpdateHintText("");
            }
        }
        else
        {
            if (mTeamBPlayerPenaltyInfoList.size() > 0)
            {
                FloorballPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(0);

                mTeamBPenalty1NumberView.UpdateHintText(penaltyinfo.GetNumber());
                mTeamBPenalty1NameView.UpdateHintText(penaltyinfo.GetName());
                mTeamBPenalty1TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }
            else
            {
                mTeamBPenalty1NumberView.UpdateHintText("");
                mTeamBPenalty1NameView.UpdateHintText("");
                mTeamBPenalty1TimeView.UpdateHintText("");
            }

            if (mTeamBPlayerPenaltyInfoList.size() > 1)
            {
                FloorballPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(1);

                mTeamBPenalty2NumberView.UpdateHintText(penaltyinfo.GetNumber());
                mTeamBPenalty2NameView.UpdateHintText(penaltyinfo.GetName());
                mTeamBPenalty2TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }
            else
            {
                mTeamBPenalty2NumberView.UpdateHintText("");
                mTeamBPenalty2NameView.UpdateHintText("");
                mTeamBPenalty2TimeView.UpdateHintText("");
            }

            if (mTeamBPlayerPenaltyInfoList.size() > 2)
            {
                FloorballPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(2);

                mTeamBPenalty3NumberView.UpdateHintText(penaltyinfo.GetNumber());
                mTeamBPenalty3NameView.UpdateHintText(penaltyinfo.GetName());
                mTeamBPenalty3TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }
            else
            {
                mTeamBPenalty3NumberView.UpdateHintText("");
                mTeamBPenalty3NameView.UpdateHintText("");
                mTeamBPenalty3TimeView.UpdateHintText("");
            }
        }
    }

    /**
     * Updates only the time text of existing entries, matched by position, without rebuilding
     * names or numbers. This relies on the manager listing timers in the same order as the last
     * status refresh.
     */
    @Override
    public void RefreshPenaltyTimerTime(boolean pIsTeamA, List<PenaltyTimerInfo> pTimerList)
    {
        List<FloorballPlayerPenaltyInfo> penaltyinfolist;

        if (pIsTeamA)
        {
            penaltyinfolist = mTeamAPlayerPenaltyInfoList;
        }
        else
        {
            penaltyinfolist = mTeamBPlayerPenaltyInfoList;
        }

        for (int i = 0; i < pTimerList.size(); i++)
        {
            PenaltyTimerInfo timer = pTimerList.get(i);

            // Stops when the timer list is longer than the stored list, so a timer added since the
            // last status refresh is ignored until the next status refresh.
            if (i >= penaltyinfolist.size())
            {
                break;
            }

            FloorballPlayerPenaltyInfo penaltyinfo = penaltyinfolist.get(i);

            penaltyinfo.SetPenaltyTime(timer.GetPenaltyTimeText());
        }

        // Rows are only written, never cleared here. Clearing empty rows is left to
        // RefreshPenaltyTimerStatus.
        if (pIsTeamA)
        {
            if (mTeamAPlayerPenaltyInfoList.size() > 0)
            {
                FloorballPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(0);

                mTeamAPenalty1TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }

            if (mTeamAPlayerPenaltyInfoList.size() > 1)
            {
                FloorballPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(1);

                mTeamAPenalty2TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }

            if (mTeamAPlayerPenaltyInfoList.size() > 2)
            {
                FloorballPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(2);

                mTeamAPenalty3TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }
        }
        else
        {
            if (mTeamBPlayerPenaltyInfoList.size() > 0)
            {
                FloorballPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(0);

                mTeamBPenalty1TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }

            if (mTeamBPlayerPenaltyInfoList.size() > 1)
            {
                FloorballPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(1);

                mTeamBPenalty2TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }

            if (mTeamBPlayerPenaltyInfoList.size() > 2)
            {
                FloorballPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(2);

                mTeamBPenalty3TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }
        }
    }

    /**
     * An alternative key map that returns true when it handles a key. Score2 cancels a goal,
     * Score3 and the serve key change shots, Foul or Substitution starts a penalty entry, Timeout
     * opens penalty cancelling, and Penalty starts, stops or undoes timeouts. Unlike
     * ProcessConsoleKeyPressed, it applies no field remapping and does not consult the active
     * helper.
     */
    public boolean ProcessConsoleKeyPressed_old(Key pKey, int pFunctionKey)
    {
        if (pKey == Key.HomeScore1)
        {
            FinishConsoleInputStateHelper();

            if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER)
            {
                mConsoleInputStateHelper = new FloorballPlayerGotScoreStateHelper(getContext(), this, true, true, true, mTeamAPlayerInfoList);
            }
            else
            {
                TeamAGotScore(1);

                mConsoleInputStateHelper = new FloorballPlayerGotScoreStateHelper(getContext(), this, false, true, true, mTeamAPlayerInfoList);
            }

            return true;
        }
        else if (pKey == Key.HomeScore2)
        {
            TeamACancelScore(1);

            return true;
        }
        else if (pKey == Key.HomeScore3)
        {
            TeamAShotOnGoal();

            return true;
        }
        else if (pKey == Key.HomeRighttoServe)
        {
            TeamACancelShotOnGoal();

            return true;
        }
        else if ((pKey == Key.HomeFoul) || (pKey == Key.HomeSubstitution))
        {
            FinishConsoleInputStateHelper();

            mConsoleInputStateHelper = new FloorballPlayerPenaltyStateHelper(getContext(), this, true, mTeamAPlayerInfoList);

            return true;
        }
        else if (pKey == Key.HomeTimeout)
        {
            FinishConsoleInputStateHelper();

            mConsoleInputStateHelper = new FloorballPlayerCancelPenaltyStateHelper(getContext(), this, true, mTeamAPlayerPenaltyInfoList);

            mPlayerPenaltyInfoPopupView = new FloorballPlayerPenaltyInfoPopupView(getContext(), mTeamAPlayerPenaltyInfoList);
            mPlayerPenaltyInfoPopupView.ShowPopupWindow(this);

            return true;
        }
        else if (pKey == Key.HomePenalty)
        {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamACancelTimeout();
            }
            else
            {
                if (!mIsTimeout)
                {
                    TeamATimeoutStart_Console();
                }
                else
                {
                    TeamATimeoutStop_Console();
                }
            }

            return true;
        }
        else if (pKey == Key.GuestScore1)
        {
            FinishConsoleInputStateHelper();

            if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER)
            {
                mConsoleInputStateHelper = new FloorballPlayerGotScoreStateHelper(getContext(), this, true, false, true, mTeamBPlayerInfoList);
            }
            else
            {
                TeamBGotScore(1);

                mConsoleInputStateHelper = new FloorballPlayerGotScoreStateHelper(getContext(), this, false, false, true, mTeamBPlayerInfoList);
            }

            return true;
        }
        else if (pKey == Key.GuestScore2)
        {
            TeamBCancelScore(1);

            return true;
        }
        else if (pKey == Key.GuestScore3)
        {
            TeamBShotOnGoal();

            return true;
        }
        else if (pKey == Key.GuestRighttoServe)
        {
            TeamBCancelShotOnGoal();

            return true;
        }
        else if ((pKey == Key.GuestFoul) || (pKey == Key.GuestSubstitution))
        {
            FinishConsoleInputStateHelper();

            mConsoleInputStateHelper = new FloorballPlayerPenaltyStateHelper(getContext(), this, false, mTeamBPlayerInfoList);

            return true;
        }
        else if (pKey == Key.GuestTimeout)
        {
            FinishConsoleInputStateHelper();

            mConsoleInputStateHelper = new FloorballPlayerCancelPenaltyStateHelper(getContext(), this, false, mTeamBPlayerPenaltyInfoList);

            mPlayerPenaltyInfoPopupView = new FloorballPlayerPenaltyInfoPopupView(getContext(), mTeamBPlayerPenaltyInfoList);
            mPlayerPenaltyInfoPopupView.ShowPopupWindow(this);

            return true;
        }
        else if (pKey == Key.GuestPenalty)
        {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamBCancelTimeout();
            }
            else
            {
                if (!mIsTimeout)
                {
                    TeamBTimeoutStart_Console();
                }
                else
                {
                    TeamBTimeoutStop_Console();
                }
            }

            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Handles one console key. The key is remapped for the exchanged field, the active input
     * helper gets first refusal, and foul keys are folded into penalty keys. The key is then
     * dispatched to a score, shot, timeout, penalty, period, timer, break timer or screen action.
     * pFunctionKey selects a variant, most often undo.
     */
    @Override
    public void ProcessConsoleKeyPressed(Key pKey, int pFunctionKey)
    {
        // GetKeyWithFieldChanged comes from the base class and is given the stored exchange flag.
        // The active helper below still receives pKey as pressed, before this remapping.
        Key key = GetKeyWithFieldChanged(pKey, mFieldExchanged.ReadBoolValue());

        ///////////////////////////

        if ((mConsoleInputStateHelper != null) && mConsoleInputStateHelper.ProcessKey(pKey, pFunctionKey))
        {
            // A helper that returns true consumes the key. If it returns false, the key falls
            // through, and branches that call FinishConsoleInputStateHelper will close that
            // helper.
            return;
        }

        ///////////////////////////

        // The foul keys are handled as the penalty keys
        if (key == Key.HomeFoul)
        {
            key = Key.HomePenalty;
        }
        else if (key == Key.GuestFoul)
        {
            key = Key.GuestPenalty;
        }

        ///////////////////////////

        if (key == Key.HomeScore1)
        {
            // Any earlier input helper is closed first, so a score key always starts a fresh
            // scorer prompt for this team.
            FinishConsoleInputStateHelper();

            // Undo removes one goal and then opens the scorer helper with its last flag false. A
            // plain press adds one goal first and opens it with both leading flags as shown. The
            // second flag is true for team A and false for team B.
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamACancelScore(1);

                mConsoleInputStateHelper = new FloorballPlayerGotScoreStateHelper(getContext(), this, false, true, false, mTeamAPlayerInfoList);
            }
            else if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER)
            {
                mConsoleInputStateHelper = new FloorballPlayerGotScoreStateHelper(getContext(), this, true, true, true, mTeamAPlayerInfoList);
            }
            else if (pFunctionKey == 3)
            {
                // A function key value of 3 opens the scorer helper without changing the score,
                // like FUNCTION_KEY_PLAYER, but with the last flag false.
                mConsoleInputStateHelper = new FloorballPlayerGotScoreStateHelper(getContext(), this, true, true, false, mTeamAPlayerInfoList);
            }
            else
            {
                TeamAGotScore(1);

                mConsoleInputStateHelper = new FloorballPlayerGotScoreStateHelper(getContext(), this, false, true, true, mTeamAPlayerInfoList);
            }
        }
        else if ((key == Key.HomeScore2) || (key == Key.HomeScore3))
        {
        }
        else if (key == Key.HomeRighttoServe)
        {
            // The serve key counts shots on goal: a plain press adds one and undo removes one.
            // Neither action touches the input helper.
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamACancelShotOnGoal();
            }
            else
            {
                TeamAShotOnGoal();
            }
        }
        else if ((key == Key.HomeFoul) || (key == Key.HomeSubstitution))
        {
        }
        else if (key == Key.HomeTimeout)
        {
            // Undo sends a cancel-timeout command. Otherwise the key toggles the local timeout
            // clock based on mIsTimeout, which changes only when the sub timer reports back.
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamACancelTimeout();
            }
            else
            {
                if (!mIsTimeout)
                {
                    TeamATimeoutStart_Console();
                }
                else
                {
                    TeamATimeoutStop_Console();
                }
            }
        }
        else if (key == Key.HomePenalty)
        {
            // Undo lists the team's current penalties in a popup and starts the cancel helper on
            // the same list. A plain press starts the penalty entry helper for that team's roster.
            FinishConsoleInputStateHelper();

            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                mConsoleInputStateHelper = new FloorballPlayerCancelPenaltyStateHelper(getContext(), this, true, mTeamAPlayerPenaltyInfoList);

                mPlayerPenaltyInfoPopupView = new FloorballPlayerPenaltyInfoPopupView(getContext(), mTeamAPlayerPenaltyInfoList);
                mPlayerPenaltyInfoPopupView.ShowPopupWindow(this);
            }
            else
            {
                mConsoleInputStateHelper = new FloorballPlayerPenaltyStateHelper(getContext(), this, true, mTeamAPlayerInfoList);
            }
        }
        else if (key == Key.GuestScore1)
        {
            FinishConsoleInputStateHelper();

            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamBCancelScore(1);

                mConsoleInputStateHelper = new FloorballPlayerGotScoreStateHelper(getContext(), this, false, false, false, mTeamBPlayerInfoList);
            }
            else if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER)
            {
                mConsoleInputStateHelper = new FloorballPlayerGotScoreStateHelper(getContext(), this, true, false, true, mTeamBPlayerInfoList);
            }
            else if (pFunctionKey == 3)
            {
                mConsoleInputStateHelper = new FloorballPlayerGotScoreStateHelper(getContext(), this, true, false, false, mTeamBPlayerInfoList);
            }
            else
            {
                TeamBGotScore(1);

                mConsoleInputStateHelper = new FloorballPlayerGotScoreStateHelper(getContext(), this, false, false, true, mTeamBPlayerInfoList);
            }
        }
        else if ((key == Key.GuestScore2) || (key == Key.GuestScore3))
        {
        }
        else if (key == Key.GuestRighttoServe)
        {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamBCancelShotOnGoal();
            }
            else
            {
                TeamBShotOnGoal();
            }
        }
        else if ((key == Key.GuestFoul) || (key == Key.GuestSubstitution))
        {
        }
        else if (key == Key.GuestTimeout)
        {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamBCancelTimeout();
            }
            else
            {
                if (!mIsTimeout)
                {
                    TeamBTimeoutStart_Console();
                }
                else
                {
                    TeamBTimeoutStop_Console();
                }
            }
        }
        else if (key == Key.GuestPenalty)
        {
            FinishConsoleInputStateHelper();

            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                mConsoleInputStateHelper = new FloorballPlayerCancelPenaltyStateHelper(getContext(), this, false, mTeamBPlayerPenaltyInfoList);

                mPlayerPenaltyInfoPopupView = new FloorballPlayerPenaltyInfoPopupView(getContext(), mTeamBPlayerPenaltyInfoList);
                mPlayerPenaltyInfoPopupView.ShowPopupWindow(this);
            }
            else
            {
                mConsoleInputStateHelper = new FloorballPlayerPenaltyStateHelper(getContext(), this, false, mTeamBPlayerInfoList);
            }
        }
        else if (key == Key.MatchPreviousPeriod)
        {
            // While the match timer has started, the period cannot be stepped directly. A helper
            // is opened instead, with true meaning the previous direction and false the next, as
            // passed in these branches. Otherwise the period changes at once.
            if (mIsMatchTimerStarted)
            {
                FinishConsoleInputStateHelper();

                mConsoleInputStateHelper = new FloorballModifyPeriodStateHelper(getContext(), this, true);
            }
            else
            {
                PreviousPeriod_Console();
            }
        }
        else if (key == Key.MatchNextPeriod)
        {
            // Undo on the next-period key behaves exactly like the previous-period key.
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                if (mIsMatchTimerStarted)
                {
                    FinishConsoleInputStateHelper();

                    mConsoleInputStateHelper = new FloorballModifyPeriodStateHelper(getContext(), this, true);
                }
                else
                {
                    PreviousPeriod_Console();
                }
            }
            else
            {
                if (mIsMatchTimerStarted)
                {
                    FinishConsoleInputStateHelper();

                    mConsoleInputStateHelper = new FloorballModifyPeriodStateHelper(getContext(), this, false);
                }
                else
                {
                    NextPeriod_Console();
                }
            }
        }
        else if (key == Key.MatchExchageField)
        {
            ExchangeField();
        }
        else if (key == Key.MatchBuzzer)
        {
            MatchBuzzer();
        }
        else if (key == Key.ShowScoreScreen)
        {
            ShowScoreScreen();
        }
        else if (key == Key.ShowPlayerScreen)
        {
            ShowPlayerScreen();
        }
        else if (key == Key.MatchTimerStart)
        {
            // Starting from the match timer key first moves past an intermission period, so the
            // clock that resumes is the match timer.
            AutoLocateMatchPeriod();

            MatchTimerResume_Console(MatchTimerMode.MatchTimer);
        }
        else if (key == Key.MatchTimerPause)
        {
            // One key toggles pause and resume based on mIsMatchTimerPaused. The flag is updated
            // only by the Paused and Resumed callbacks.
            if (!mIsMatchTimerPaused)
            {
                MatchTimerPause_Console(MatchTimerMode.MatchTimer);
            }
            else
            {
                MatchTimerResume_Console(MatchTimerMode.MatchTimer);
            }
        }
        else if (key == Key.MatchTimerPlus)
        {
            // Plus and minus adjust by 10 steps, or by 1 with undo. MatchTimerAdjust_Console also
            // shifts both teams' penalties.
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, 1);
            }
            else
            {
                MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, 10);
            }
        }
        else if (key == Key.MatchTimerMinus)
        {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, -1);
            }
            else
            {
                MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, -10);
            }
        }
        else if (key == Key.MatchTimerModify)
        {
            // Editing the time is refused with an error box while the match timer is running. It
            // is allowed when the timer has not started or is paused.
            if (mIsMatchTimerStarted && (!mIsMatchTimerPaused))
            {
                MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_need_pause), MessageBox.MessageType.Error);
            }
            else
            {
                FinishConsoleInputStateHelper();

                mConsoleInputStateHelper = new FloorballModifyMatchTimeStateHelper(getContext(), this);
            }
        }
        else if (key == Key.MatchTimerClose)
        {
            // Closing is only offered once the match timer has started, and it goes through a
            // confirming helper instead of stopping at once.
            if (mIsMatchTimerStarted)
            {
                FinishConsoleInputStateHelper();

                mConsoleInputStateHelper = new FloorballCloseMatchTimerStateHelper(getContext(), this);
            }
            else
            {
                MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_not_started), MessageBox.MessageType.Error);
            }
        }
        else if (key == Key.BreakTimerStart)
        {
            // The break keys act directly on the intermission timer and never change the period.
            MatchTimerResume_Console(MatchTimerMode.IntermissionTimer);
        }
        else if (key == Key.BreakTimerPause)
        {
            if (!mIsIntermissionTimerPaused)
            {
                MatchTimerPause_Console(MatchTimerMode.IntermissionTimer);
            }
            else
            {
                MatchTimerResume_Console(MatchTimerMode.IntermissionTimer);
            }
        }
        else if (key == Key.BreakTimerStop)
        {
            // Keys with no mapping are ignored.
            MatchTimerStop_Console(MatchTimerMode.IntermissionTimer);
        }
        else
        {
        }
    }

    /**
     * A console run/stop switch. On runs the same sequence as the start key, including the move
     * past an intermission period; off pauses the match timer.
     */
    @Override
    public void ProcessConsoleMatchTimerSwitched(boolean pOn)
    {
        if (pOn)
        {
            AutoLocateMatchPeriod();

            MatchTimerResume_Console(MatchTimerMode.MatchTimer);
        }
        else
        {
            MatchTimerPause_Console(MatchTimerMode.MatchTimer);
        }
    }

    @Override
    public void ProcessConsoleHandheldKeyPressedV2(int pHandheldId, HandheldKeyV2 pHandheldKey)
    {
        // Only handheld 1 is handled. Its keys start, pause, adjust by 10 steps or sound the
        // buzzer. Keys from other handhelds are ignored.
        if (pHandheldId == 1)
        {
            if (pHandheldKey == HandheldKeyV2.MatchTimerRun)
            {
                AutoLocateMatchPeriod();

                MatchTimerResume_Console(MatchTimerMode.MatchTimer);
            }
            else if (pHandheldKey == HandheldKeyV2.MatchTimerStop)
            {
                MatchTimerPause_Console(MatchTimerMode.MatchTimer);
            }
            else if (pHandheldKey == HandheldKeyV2.MatchTimerAdjustPlus)
            {
                MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, 10);
            }
            else if (pHandheldKey == HandheldKeyV2.MatchTimerAdjustMinus)
            {
                MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, -10);
            }
            else if (pHandheldKey == HandheldKeyV2.MatchTimerBuzzer)
            {
                MatchBuzzer();
            }
        }
    }

    /**
     * In the older handheld protocol, handheld 1's start and pause keys act like the console start
     * and pause. pSwitchOn is not read.
     */
    @Override
    public void ProcessConsoleHandheldKeyPressed(int pHandheldId, HandheldKey pHandheldKey, boolean pSwitchOn)
    {
        if (pHandheldId == 1)
        {
            if (pHandheldKey == HandheldKey.MatchTimerStart)
            {
                AutoLocateMatchPeriod();

                MatchTimerResume_Console(MatchTimerMode.MatchTimer);
            }
            else if (pHandheldKey == HandheldKey.MatchTimerPause)
            {
                MatchTimerPause_Console(MatchTimerMode.MatchTimer);
            }
        }
    }

    /**
     * Closes and drops the active input helper and any open penalty popup. Call it before
     * installing a new helper so that only one prompt is live at a time.
     */
    @Override
    public void FinishConsoleInputStateHelper()
    {
        if (mConsoleInputStateHelper != null)
        {
            mConsoleInputStateHelper.Close();

            mConsoleInputStateHelper = null;
        }

        if (mPlayerPenaltyInfoPopupView != null)
        {
            mPlayerPenaltyInfoPopupView.ClosePopupWindow();

            mPlayerPenaltyInfoPopupView = null;
        }
    }

    ///////////////////////////////////////////////////////////////////////

    public List<FloorballPlayerInfo> GetTeamAPlayerInfoList()
    {
        // These getters return the live lists, not copies, so callers see later rebuilds and any
        // change a caller makes alters this view's state.
        return mTeamAPlayerInfoList;
    }

    public List<FloorballPlayerInfo> GetTeamBPlayerInfoList()
    {
        return mTeamBPlayerInfoList;
    }

    public List<FloorballPlayerPenaltyInfo> GetTeamAPlayerPenaltyInfoList()
    {
        return mTeamAPlayerPenaltyInfoList;
    }

    public List<FloorballPlayerPenaltyInfo> GetTeamBPlayerPenaltyInfoList()
    {
        return mTeamBPlayerPenaltyInfoList;
    }

    ///////////////////////////////////////////////////////////////////////

    //--------------  Indirect method ------------//

    //////////////////////////////////////////
    // TeamAGotScore
    //    Parameters:   pScore
    //////////////////////////////////////////
    public void TeamAGotScore(int pScore)
    {
        // Plays the click sound and sends "TeamAGotScore" with the amount for the current match
        // ID. The score itself is only stored when a TeamA:Score SetValue comes back. The methods
        // below follow the same pattern with their own command names.
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        // The command is sent through both the software and monster controllers passed to
        // CommunicateHelper. AppendSoftwareCommand queues it and SendCommand delivers it.
        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAGotScore", Integer.toString(pScore));

        communicateHelper.SendCommand();
    }

    //////////////////////////////////////////
    // TeamACancelScore
    //    Parameters:   pScore
    //////////////////////////////////////////
    public void TeamACancelScore(int pScore)
    {
        // Sends "TeamACancelScore" with the amount. The local score is untouched until a SetValue
        // arrives.
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelScore", Integer.toString(pScore));

        communicateHelper.SendCommand();
    }

    //////////////////////////////////////////
    // TeamAPlayerGotScore
    //    Parameters:   pNumber
    //////////////////////////////////////////
    public void TeamAPlayerGotScore(String pNumber)
    {
        // Sends "TeamAPlayerGotScore" with the player number as text. Scorer helpers call this
        // after a player is chosen.
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerGotScore", pNumber);

        communicateHelper.SendCommand();
    }

    //////////////////////////////////////////
    // TeamAPlayerCancelScore
    //    Parameters:   pNumber
    //////////////////////////////////////////
    public void TeamAPlayerCancelScore(String pNumber)
    {
        // Sends "TeamAPlayerCancelScore" with the player number.
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerCancelScore", pNumber);

        communicateHelper.SendCommand();
    }

    //////////////////////////////////////////
    // TeamAPlayerMinorPenalty
    //    Parameters:   pNumber
    //////////////////////////////////////////
    public void TeamAPlayerMinorPenalty(String pNumber)
    {
        // Sends "TeamAPlayerMinorPenalty" with the player number. The penalty rows change only
        // when the penalty timer manager reports a new timer list.
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerMinorPenalty", pNumber);

        communicateHelper.SendCommand();
    }

    //////////////////////////////////////////
    // TeamAPlayerMajorPenalty
    //    Parameters:   pNumber
    //////////////////////////////////////////
    public void TeamAPlayerMajorPenalty(String pNumber)
    {
        // Sends "TeamAPlayerMajorPenalty" with the player number.
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerMajorPenalty", pNumber);

        communicateHelper.SendCommand();
    }

    //////////////////////////////////////////
    // TeamAPlayerMisconductPenalty
    //    Parameters:   pNumber
    //////////////////////////////////////////
    public void TeamAPlayerMisconductPenalty(String pNumber)
    {
        // Sends "TeamAPlayerMisconductPenalty" with the player number.
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerMisconductPenalty", pNumber);

        communicateHelper.SendCommand();
    }

    //////////////////////////////////////////
    // TeamAPlayerCancelPenalty
    //    Parameters:   pNumber
    //////////////////////////////////////////
    public void TeamAPlayerCancelPenalty(String pNumber)
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        // The command name is "TeamAPlayerRemovePenalty", not CancelPenalty, even though the
        // method is named CancelPenalty.
        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerRemovePenalty", pNumber);

        communicateHelper.SendCommand();
    }

    //////////////////////////////////////////
    // TeamATimeout
    //    Parameters:   none
    //////////////////////////////////////////
    public void TeamATimeout()
    {
        // Sends "TeamATimeout", used by the tablet tap. Unlike the console start, it does not
        // pause the match timer or start the timeout clock here.
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamATimeout");

        communicateHelper.SendCommand();
    }
    //////////////////////////////////////////
    // TeamACancelTimeout
    //    Parameters:   none
    //////////////////////////////////////////
    public void TeamACancelTimeout()
    {
        // Sends "TeamACancelTimeout". The timeout clock is not closed, so a running timeout keeps
        // counting.
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelTimeout");

        communicateHelper.SendCommand();
    }
    /**
     * Starts a team A timeout from the console. It pauses the match timer if it has started,
     * starts the local timeout countdown when a timeout time is configured, and sends
     * "TeamAIncTimeout" either way. There is no click sound here.
     */
    private void TeamATimeoutStart_Console()
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        SubTimerController subtimercontroller = new SubTimerController();

        // The pause is sent whenever the match timer has started, even if it is already paused.
        if (mIsMatchTimerStarted)
        {
            matchtimercontroller.AppendCommand_PauseTimer(MatchTimerMode.MatchTimer);

            mMatchTimerManager.ProcessCommand(matchtimercontroller);
        }

        /////////////////////////////////////////////

        if (TextToTime(mSettings.GetTimeoutTime()) != 0)
        {
            // The three sub timer commands run as one batch in this order: set a 5-step auto
            // close, load the configured countdown, then begin. With a timeout time of zero, no
            // clock starts, mIsTimeout stays false, and each press counts another timeout.
            subtimercontroller.AppendCommand_SetAutoCloseDuration("Match:TimeoutTimer", 5);
            subtimercontroller.AppendCommand_ResetTimerCountDown("Match:TimeoutTimer", mSettings.GetTimeoutTime());
            subtimercontroller.AppendCommand_BeginTimer("Match:TimeoutTimer");

            mSubTimerManager.ProcessCommand(subtimercontroller);
        }

        /////////////////////////////////////////////

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        // The timeout count is increased through the remote side. The displayed count changes only
        // when TeamA:Timeout comes back.
        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAIncTimeout");

        communicateHelper.SendCommand();
    }
    /**
     * Closes the timeout clock. The match timer is not resumed, so play restarts only when the
     * operator resumes it.
     */
    public void TeamATimeoutStop_Console()
    {
        SubTimerController subtimercontroller = new SubTimerController();

        subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");

        mSubTimerManager.ProcessCommand(subtimercontroller);
    }

    //////////////////////////////////////////
    // TeamAShotOnGoal
    //    Parameters:   none
    //////////////////////////////////////////
    public void TeamAShotOnGoal()
    {
        // Sends "TeamAShotOnGoal". The shown count updates from the returned TeamA:ShotOnGoal
        // value.
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAShotOnGoal");

        communicateHelper.SendCommand();
    }

    //////////////////////////////////////////
    // TeamACancelShotOnGoal
    //    Parameters:   none
    //////////////////////////////////////////
    public void TeamACancelShotOnGoal()
    {
        // Sends "TeamACancelShotOnGoal".
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelShotOnGoal");

        communicateHelper.SendCommand();
    }

    //////////////////////////////////////////
    // TeamBGotScore
    //    Parameters:   pScore
    //////////////////////////////////////////
    public void TeamBGotScore(int pScore)
    {
        // Team B counterpart of TeamAGotScore; sends "TeamBGotScore" with the amount.
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBGotScore", Integer.toString(pScore));

        communicateHelper.SendCommand();
    }

    //////////////////////////////////////////
    // TeamBCancelScore
    //    Parameters:   pScore
    //////////////////////////////////////////
    public void TeamBCancelScore(int pScore)
    {
        // Sends "TeamBCancelScore" with the amount.
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelScore", Integer.toString(pScore));

        communicateHelper.SendCommand();
    }

    //////////////////////////////////////////
    // TeamBPlayerGotScore
    //    Parameters:   pNumber
    //////////////////////////////////////////
    public void TeamBPlayerGotScore(String pNumber)
    {
        // Sends "TeamBPlayerGotScore" with the player number.
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerGotScore", pNumber);

        communicateHelper.SendCommand();
    }

    //////////////////////////////////////////
    // TeamBPlayerCancelScore
    //    Parameters:   pNumber
    //////////////////////////////////////////
    public void TeamBPlayerCancelScore(String pNumber)
    {
        // Sends "TeamBPlayerCancelScore" with the player number.
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerCancelScore", pNumber);

        communicateHelper.SendCommand();
    }

    //////////////////////////////////////////
    // TeamBPlayerMinorPenalty
    //    Parameters:   pNumber
    //////////////////////////////////////////
    public void TeamBPlayerMinorPenalty(String pNumber)
    {
        // Sends "TeamBPlayerMinorPenalty" with the player number.
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerMinorPenalty", pNumber);

        communicateHelper.SendCommand();
    }

    //////////////////////////////////////////
    // TeamBPlayerMajorPenalty
    //    Parameters:   pNumber
    //////////////////////////////////////////
    public void TeamBPlayerMajorPenalty(String pNumber)
    {
        // Sends "TeamBPlayerMajorPenalty" with the player number.
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerMajorPenalty", pNumber);

        communicateHelper.SendCommand();
    }

    //////////////////////////////////////////
    // TeamBPlayerMisconductPenalty
    //    Parameters:   pNumber
    //////////////////////////////////////////
    public void TeamBPlayerMisconductPenalty(String pNumber)
    {
        // Sends "TeamBPlayerMisconductPenalty" with the player number.
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerMisconductPenalty", pNumber);

        communicateHelper.SendCommand();
    }

    //////////////////////////////////////////
    // TeamBPlayerCancelPenalty
    //    Parameters:   pNumber
    //////////////////////////////////////////
    public void TeamBPlayerCancelPenalty(String pNumber)
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        // As for team A, the remove command name is used for cancelling a penalty.
        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerRemovePenalty", pNumber);

        communicateHelper.SendCommand();
    }

    //////////////////////////////////////////
    // TeamBTimeout
    //    Parameters:   none
    //////////////////////////////////////////
    public void TeamBTimeout()
    {
        // Sends "TeamBTimeout" for the tablet tap, with no local timer changes.
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBTimeout");

        communicateHelper.SendCommand();
    }
    //////////////////////////////////////////
    // TeamBCancelTimeout
    //    Parameters:   none
    //////////////////////////////////////////
    public void TeamBCancelTimeout()
    {
        // Sends "TeamBCancelTimeout" and leaves any running timeout clock alone.
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelTimeout");

        communicateHelper.SendCommand();
    }
    /**
     * Team B counterpart of TeamATimeoutStart_Console. It pauses a started match timer, starts the
     * configured timeout countdown when its time is non-zero, and sends "TeamBIncTimeout".
     */
    private void TeamBTimeoutStart_Console()
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        SubTimerController subtimercontroller = new SubTimerController();

        if (mIsMatchTimerStarted)
        {
            matchtimercontroller.AppendCommand_PauseTimer(MatchTimerMode.MatchTimer);

            mMatchTimerManager.ProcessCommand(matchtimercontroller);
        }

        /////////////////////////////////////////////

        if (TextToTime(mSettings.GetTimeoutTime()) != 0)
        {
            // Same three-step batch as team A, on the same shared "Match:TimeoutTimer". A timeout
            // for either team replaces any running one.
            subtimercontroller.AppendCommand_SetAutoCloseDuration("Match:TimeoutTimer", 5);
            subtimercontroller.AppendCommand_ResetTimerCountDown("Match:TimeoutTimer", mSettings.GetTimeoutTime());
            subtimercontroller.AppendCommand_BeginTimer("Match:TimeoutTimer");

            mSubTimerManager.ProcessCommand(subtimercontroller);
        }

        /////////////////////////////////////////////

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        // Sent even when no timeout clock was started, so the count still increases when the
        // timeout time is zero.
        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBIncTimeout");

        communicateHelper.SendCommand();
    }
    /**
     * Closes the shared timeout clock. Either team's stop key ends whichever timeout is running.
     */
    public void TeamBTimeoutStop_Console()
    {
        SubTimerController subtimercontroller = new SubTimerController();

        subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");

        mSubTimerManager.ProcessCommand(subtimercontroller);
    }

    //////////////////////////////////////////
    // TeamBShotOnGoal
    //    Parameters:   none
    //////////////////////////////////////////
    public void TeamBShotOnGoal()
    {
        // Sends "TeamBShotOnGoal".
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBShotOnGoal");

        communicateHelper.SendCommand();
    }

    //////////////////////////////////////////
    // TeamBCancelShotOnGoal
    //    Parameters:   none
    //////////////////////////////////////////
    public void TeamBCancelShotOnGoal()
    {
        // Sends "TeamBCancelShotOnGoal".
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelShotOnGoal");

        communicateHelper.SendCommand();
    }

    //////////////////////////////////////////
    // ExchangeField
    //    Parameters:   none
    //////////////////////////////////////////
    public void ExchangeField()
    {
        // Flips the stored field side. The flag is written before requestLayout so that onLayout
        // and the console key remapping read the new value. No command is sent; only this view and
        // its bottom toolbar change.
        Sound.Instance.PlayClickSound();

        //////////////////////////////

        mFieldExchanged.WriteBoolValue(!mFieldExchanged.ReadBoolValue());

        // requestLayout schedules onLayout, which reads mFieldExchanged for every mirrored child.
        requestLayout();

        // The toolbar exists only after CreateBottomToolbar, so early calls only update the stored
        // flag and the layout.
        if (mBottomToolbar != null)
        {
            mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
        }
    }

    //////////////////////////////////////////
    // MatchBuzzer
    //    Parameters:   none
    //////////////////////////////////////////
    public void MatchBuzzer()
    {
        // Sounds the console buzzer if attached and the app buzzer, then sends "MatchBuzzer".
        // There is no click sound here because the buzzer is the feedback.
        if (mConsoleController != null)
        {
            mConsoleController.PlaySound(SoundType.SoundType1, 3);
        }

        Sound.Instance.PlaySound(R.raw.buzzer);

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchBuzzer");

        communicateHelper.SendCommand();
    }

    //////////////////////////////////////////
    // ShowScoreScreen
    //    Parameters:   none
    //////////////////////////////////////////
    public void ShowScoreScreen()
    {
        // Sends "ShowScoreScreen"; nothing in this view changes.
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowScoreScreen");

        communicateHelper.SendCommand();
    }

    //////////////////////////////////////////
    // ShowPlayerScreen
    //    Parameters:   none
    //////////////////////////////////////////
    public void ShowPlayerScreen()
    {
        // Sends "ShowPlayerScreen"; nothing in this view changes.
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowPlayerScreen");

        communicateHelper.SendCommand();
    }

    //////////////////////////////////////////

    public void PreviousPeriod()
    {
        // Tablet path: sends "PreviousPeriod" and leaves the period index alone. In console mode
        // the index changes only through the _Console methods or an incoming Match:PeriodIndex.
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PreviousPeriod");

        communicateHelper.SendCommand();
    }
    /**
     * Sends "NextPeriod" without touching the local period index.
     */
    public void NextPeriod()
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "NextPeriod");

        communicateHelper.SendCommand();
    }

    //////////////////////////////////////////

    public void MatchTimerStart()
    {
        // Tablet timer start. It only sends "MatchTimerStart"; the started flag changes when the
        // status callback reports Began.
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStart");

        communicateHelper.SendCommand();
    }
    /**
     * Sends one combined "MatchTimerPauseResume" command. The remote side decides whether it
     * pauses or resumes.
     */
    public void MatchTimerPause()
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerPauseResume");

        communicateHelper.SendCommand();
    }
    /**
     * Sends "MatchTimerStop".
     */
    public void MatchTimerStop()
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStop");

        communicateHelper.SendCommand();
    }

    //////////////////////////////////////////

    public void BreakTimerStart()
    {
        // Sends "BreakTimerStart".
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerStart");

        communicateHelper.SendCommand();
    }
    /**
     * Sends "BreakTimerPauseResume", a single toggle command.
     */
    public void BreakTimerPauseResume()
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerPauseResume");

        communicateHelper.SendCommand();
    }
    /**
     * Sends "BreakTimerStop".
     */
    public void BreakTimerStop()
    {
        Sound.Instance.PlayClickSound();

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerStop");

        communicateHelper.SendCommand();
    }

    //////////////////////////////////////////

    public void PreviousPeriod_Console()
    {
        // Steps back one period, clamped at 0. From index 0 the decrement gives -1, which is
        // clamped back to 0, so ChangePeriod(0) re-applies period 0 and resets its timer.
        int period = mPeriodIndex.ReadIntValue();

        if (--period < 0)
        {
            period = 0;
        }

        ChangePeriod(period, false);
    }
    /**
     * Steps forward one period. Past the last entry ChangePeriod rejects the index, so nothing
     * changes and no click sounds.
     */
    public void NextPeriod_Console()
    {
        int period = mPeriodIndex.ReadIntValue();

        ++period;

        ChangePeriod(period, false);
    }

    //////////////////////////////////////////

    public void MatchTimerStart_Console(MatchTimerMode pMode)
    {
        // Begins the given timer through the match timer manager. The console keys in this file
        // use MatchTimerResume_Console rather than this.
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
    /**
     * Resume is what the start keys use. Whether it starts a ready timer is up to
     * MatchTimerManager.
     */
    public void MatchTimerResume_Console(MatchTimerMode pMode)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();

        matchtimercontroller.AppendCommand_ResumeTimer(pMode);

        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }
    /**
     * Adjusts the chosen timer by pAdjustTime and sends a penalty adjustment for both teams. For a
     * count-up clock the sign is flipped: +10 on the clock sends -10 to the penalties, while a
     * count-down clock sends +10 unchanged.
     */
    public void MatchTimerAdjust_Console(MatchTimerMode pTimerMode, int pAdjustTime)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();

        matchtimercontroller.AppendCommand_AdjustTimer(pTimerMode, pAdjustTime);

        mMatchTimerManager.ProcessCommand(matchtimercontroller);

        //////////////////////////////////////

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        // The sign depends on the count method in settings, not on pTimerMode, so intermission
        // adjustments also send penalty adjustments.
        if (mSettings.GetCountMethod() == MatchTimerCountDirection.CountUp)
        {
            communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerAdjustPenalty", Integer.toString(pAdjustTime * -1));
            communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerAdjustPenalty", Integer.toString(pAdjustTime * -1));
        }
        else
        {
            communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerAdjustPenalty", Integer.toString(pAdjustTime));
            communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerAdjustPenalty", Integer.toString(pAdjustTime));
        }

        communicateHelper.SendCommand();
    }
    /**
     * Sets the chosen timer's current time from the text given, which is passed to the manager
     * unparsed.
     */
    public void MatchTimerModify_Console(MatchTimerMode pMode, String pTime)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();

        matchtimercontroller.AppendCommand_ModifyCurrentTime(pMode, pTime);

        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }
    /**
     * Stops the chosen timer. The console break stop key uses it with the intermission mode.
     */
    public void MatchTimerStop_Console(MatchTimerMode pMode)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();

        matchtimercontroller.AppendCommand_StopTimer(pMode);

        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    //////////////////////////////////////////

    private void AutoLocateMatchPeriod()
    {
        // Used before starting the match timer: if the current period is an intermission, it moves
        // to the next period without auto-starting. An index outside the period list leaves
        // everything unchanged. With periods [P1, Break, P2] and index 1, it calls
        // ChangePeriod(2).
        if (mPeriodIndex.ReadIntValue() < 0)
        {
            return;
        }

        if (mPeriodIndex.ReadIntValue() >= mSettings.GetPeriodInfoList().size())
        {
            return;
        }

        FloorballPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue());

        // Only one step is taken, so if the next entry is also an intermission, the index stays on
        // it.
        if (periodinfo.GetMode() == MatchTimerMode.IntermissionTimer)
        {
            int period = mPeriodIndex.ReadIntValue();

            ++period;

            ChangePeriod(period, false);
        }
    }

    //////////////////////////////////////////

    private void AutoLocateNextPeriod()
    {
        // Called when a timer reports FinishedAndReady in console mode. When the auto-locate
        // setting is on, it advances one period and lets an intermission start by itself.
        if (!mSettings.GetAutoLocateNextPeriod())
        {
            return;
        }

        // Indices 5 and 9 are never advanced automatically, and neither is the last entry. With
        // six periods, index 4 advances to 5 and index 5 stays.
        if ((mPeriodIndex.ReadIntValue() != 5) &&
                (mPeriodIndex.ReadIntValue() != 9) &&
                (mPeriodIndex.ReadIntValue() < (mSettings.GetPeriodInfoList().size() - 1)))
        {
            int period = mPeriodIndex.ReadIntValue();

            ++period;

            FloorballPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue());

            if ((periodinfo.GetMode() == MatchTimerMode.IntermissionTimer) && (TextToTime(periodinfo.GetTime()) == 0))
            {
                if (mPeriodIndex.ReadIntValue() == 2)
                {
                    // Do nothing
                }
                else
                {
                    // Do nothing
                }
            }

            // true lets UpdateMatchTimer resume the new period at once, but only when that period
            // is an intermission.
            ChangePeriod(period, true);
        }
    }

    //////////////////////////////////////////

    private void ChangePeriod(int pPeriod, boolean pAutoStartBreakTimer)
    {
        // Sets the period index locally, tells the remote side with "SetPeriod", and rebuilds the
        // match timer for that period. An index outside 0..size-1 returns before anything is
        // written or sent.
        if ((pPeriod < 0) || (pPeriod > mSettings.GetPeriodInfoList().size() - 1))
        {
            return;
        }

        // The index is written before the command is sent, so an incoming Match:PeriodIndex that
        // matches it is already equal and is skipped.
        mPeriodIndex.WriteIntValue(pPeriod);

        Sound.Instance.PlayClickSound();

        // The flag is raised only around SendCommand and lowered straight after. It affects only a
        // PeriodIndex command processed during that call.
        mIsChangingPeriod = true;

        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);

        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "SetPeriod", Integer.toString(pPeriod));

        communicateHelper.SendCommand();

        mIsChangingPeriod = false;

        /////////////////////////////////////////////

        UpdateMatchTimer(pAutoStartBreakTimer);
    }
    /**
     * Loads the current period from settings into the timer. It shows the period name, force-stops
     * any timer, and resets the clock for the period's mode, with an optional auto-start for
     * breaks. All of this is processed as one batch in that order.
     */
    private void UpdateMatchTimer(boolean pCanAutoStartBreakTimer)
    {
        // An out-of-range index is clamped and the method returns without touching the timer. With
        // an empty period list, the index becomes -1 here and 0 on the next call, so no timer
        // command is ever sent.
        if (mPeriodIndex.ReadIntValue() < 0)
        {
            mPeriodIndex.WriteIntValue(0);
            return;
        }

        // For example, with three periods and a stored index of 7, the index becomes 2 and the
        // timer is reset only on a later call.
        if (mPeriodIndex.ReadIntValue() > mSettings.GetPeriodInfoList().size() - 1)
        {
            mPeriodIndex.WriteIntValue(mSettings.GetPeriodInfoList().size() - 1);
            return;
        }

        //////////////////////////////////////

        MatchTimerController matchtimercontroller = new MatchTimerController();

        // The period entry supplies the name for the period view, the timer mode, and the starting
        // time text.
        FloorballPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue());

        String name = periodinfo.GetName();
        MatchTimerMode mode = periodinfo.GetMode();
        String time = periodinfo.GetTime();

        // Stopping with MatchTimerMode.Force comes first so that whichever timer is running is
        // halted before the reset commands that follow in the same batch.
        mPeriodView.UpdateHintText(name);

        /////////////////////////////////////////

        matchtimercontroller.AppendCommand_StopTimer(MatchTimerMode.Force);

        /////////////////////////////////////////

        if (mode == MatchTimerMode.MatchTimer)
        {
            // Match periods count up or down according to the settings. In count-up, the period
            // time is passed with a true flag to AppendCommand_ResetTimerCountUp.
            if (mSettings.GetCountMethod() == MatchTimerCountDirection.CountUp)
            {
                matchtimercontroller.AppendCommand_ResetTimerCountUp(mode, true, time);
            }
            else
            {
                matchtimercontroller.AppendCommand_ResetTimerCountDown(mode, time);
            }
        }
        else if (mode == MatchTimerMode.IntermissionTimer)
        {
            // Breaks always count down from their configured time, regardless of the count method.
            matchtimercontroller.AppendCommand_ResetTimerCountDown(mode, time);
        }
        else
        {
            // A period whose mode is neither match nor intermission closes the timer instead of
            // loading a time.
            matchtimercontroller.AppendCommand_CloseTimer();
        }

        //////////////////////////////////////

        if (pCanAutoStartBreakTimer)
        {
            // Only breaks can start by themselves; match periods always wait for a start key.
            if (mode == MatchTimerMode.IntermissionTimer)
            {
                matchtimercontroller.AppendCommand_ResumeTimer(mode);
            }
        }

        /////////////////////////////////////

        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    //////////////////////////////////////////

    private View.OnClickListener mTeamAScoreViewClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            TeamAGotScore(1);
        }
    };

    private View.OnClickListener mTeamATimeoutViewClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            TeamATimeout();
        }
    };

    private View.OnClickListener mMatchTimerViewClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Toggles on the started flag, not the paused flag. Once the timer has started, every
            // tap sends the pause/resume toggle until a Finished or Canceled callback clears the
            // flag.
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

    private View.OnClickListener mTeamBScoreViewClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            TeamBGotScore(1);
        }
    };

    private View.OnClickListener mTeamBTimeoutViewClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            TeamBTimeout();
        }
    };
}
