/*
 * Drives the bandy scoreboard control screen. It is a ViewGroup that places name, score, period,
 * timer, timeout and penalty text views on a percentage grid, and it keeps match values in
 * persistent MatchData entries whose keys start with the class name. Taps, console keys and
 * handheld keys become software commands sent through CommunicateHelper, or commands for the local
 * match-timer, sub-timer and penalty-timer managers. Values come back through
 * ProcessOpenScoreboardCommand (names and rosters from XML), ProcessControlScoreboardCommand
 * (scores, timeouts, period) and the Refresh callbacks from the timer managers, which update
 * views, flags and buzzers. In console mode the period index is owned locally: ChangePeriod stores
 * it, announces it with SetPeriod, and UpdateMatchTimer reloads the match timer from the settings'
 * period list.
 */
package com.alvilia.ultrascorecontroller.bandy;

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
import com.alvilia.ultrascorecontroller.bandy.console.BandyCloseMatchTimerStateHelper;
import com.alvilia.ultrascorecontroller.bandy.console.BandyModifyMatchTimeStateHelper;
import com.alvilia.ultrascorecontroller.bandy.console.BandyModifyPeriodStateHelper;
import com.alvilia.ultrascorecontroller.bandy.console.BandyPlayerGotScoreStateHelper;
import com.alvilia.ultrascorecontroller.bandy.tablet.BandyBottomToolbar;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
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
 * Combines three kinds of state: child views that only display, MatchData values read back from
 * storage in the constructor, and plain boolean flags that start false and change only through the
 * timer-manager callbacks and the console key handlers.
 */
public class BandyScoreboardView extends ScoreboardView
{
    /**
     * Supplies the period list, count direction, timeout length and buzzer switches read
     * throughout, and takes new properties from ProcessSetPropertiesCommand.
     */
    private BandyScoreboardSettings mSettings = null;
    /**
     * Text views for the match name, period and team names; none of these has a click listener, so
     * they only show what Initialize, the XML handlers or UpdateMatchTimer write into them.
     */
    private HintTextView mMatchNameView = null;
    private HintTextView mPeriodView = null;
    private HintTextView mTeamANameView = null;
    private HintTextView mTeamBNameView = null;
    /**
     * Score views are clickable and send one goal for their team; the number shown changes only
     * when a TeamA:Score or TeamB:Score value comes back through ProcessControlScoreboardCommand.
     */
    private HintTextView mTeamAScoreView = null;
    private HintTextView mTeamBScoreView = null;
    /**
     * Each team has a fixed timeout caption view and a counter view below it; only the counter
     * view is clickable.
     */
    private HintTextView mTeamATimeoutTextView = null;
    private HintTextView mTeamATimeoutView = null;
    private HintTextView mTeamBTimeoutTextView = null;
    private HintTextView mTeamBTimeoutView = null;
    /**
     * Header row per team, laid out above the three penalty rows; the constructor sets no text on
     * these three header views.
     */
    private HintTextView mTeamAPlayerNumberTextView = null;
    private HintTextView mTeamAPlayerNameTextView = null;
    private HintTextView mTeamAPenaltyTextView = null;
    private HintTextView mTeamBPlayerNumberTextView = null;
    private HintTextView mTeamBPlayerNameTextView = null;
    private HintTextView mTeamBPenaltyTextView = null;
    /**
     * Three penalty rows per team, each split into number, name and time columns;
     * RefreshPenaltyTimerStatus fills number and name, RefreshPenaltyTimerTime fills time, and
     * rows with no penalty get empty text.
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
     * Shows the running match or intermission time; RefreshMatchTimerStatus turns it yellow on
     * pause and back to white on begin, resume, finish or cancel.
     */
    private MatchTimerView mMatchTimerView = null;
    /**
     * Shows the Match:TimeoutTimer sub-timer; RefreshSubTimerTime passes -1 to blank it when that
     * sub-timer has no status.
     */
    private ShotClockView mTimeoutTimerView = null;
    /**
     * Stays null until CreateBottomToolbar runs, so every use must check for null first.
     */
    private BandyBottomToolbar mBottomToolbar = null;

    /**
     * Sent as the first argument of every software command; it reads 0 after a cleared Initialize
     * until an open-scoreboard document supplies a real id.
     */
    private MatchData mMatchID;
    private MatchData mMatchName;
    private MatchData mTeamAName;
    private MatchData mTeamBName;
    /**
     * Index into the settings' period list, used only on the console path; after a cleared
     * Initialize it is 1, not 0.
     */
    private MatchData mPeriodIndex;
    /**
     * Period text received from the controller; in console mode the period view shows the name
     * from the settings instead.
     */
    private MatchData mPeriod;
    /**
     * Scores are stored as the text the controller sends and are never parsed here.
     */
    private MatchData mTeamAScore;
    private MatchData mTeamBScore;
    private MatchData mTeamATimeout;
    private MatchData mTeamBTimeout;
    /**
     * The persisted number list and the in-memory roster are kept parallel: the constructor
     * rebuilds the roster from the list, and ProcessOpenScoreboardCommand and Initialize replace
     * both together.
     */
    private MatchData mTeamAPlayerNumberList;
    private List<BandyPlayerInfo> mTeamAPlayerInfoList;
    private MatchData mTeamBPlayerNumberList;
    private List<BandyPlayerInfo> mTeamBPlayerInfoList;
    /**
     * Persisted side-swap flag read on every layout pass, on every console key and when the
     * toolbar is created, so a swap survives recreation of the view.
     */
    private MatchData mFieldExchanged;
    /**
     * True only while ChangePeriod is sending SetPeriod, so a Match:PeriodIndex value arriving
     * during that call is ignored.
     */
    private boolean mIsChangingPeriod;
    /**
     * Set on Began for the mode that began, and cleared on Finished or Canceled; Paused does not
     * clear it, so it stays true while the match timer is paused.
     */
    private boolean mIsMatchTimerStarted;
    private boolean mIsMatchTimerPaused;
    private boolean mIsIntermissionTimerStarted;
    private boolean mIsIntermissionTimerPaused;
    /**
     * Mirrors whether Match:TimeoutTimer is running, and decides whether a console timeout key
     * starts a timeout or stops the current one, whichever team's key is pressed.
     */
    private boolean mIsTimeout;

    /**
     * One-shot latch for the three-minute warning: armed with a nonzero time on intermission Began
     * and set to 0 once the warning has been handled.
     */
    private long mBreakFinishBuzzerTime;
    /**
     * One-shot latch for the ten-second timeout warning, working the same way for
     * Match:TimeoutTimer.
     */
    private long mTimeoutBuzzerTime;

    /**
     * The one open multi-key input step, if any; it sees each console key before the normal
     * handling and is closed before any new one is opened.
     */
    private ConsoleInputStateHelper mConsoleInputStateHelper;

    /**
     * Builds every child view, wires click listeners, opens the MatchData entries and rebuilds
     * both rosters from their stored number lists. The timer flags start false whatever was
     * stored, because they are only restored by later timer-manager callbacks.
     */
    public BandyScoreboardView(Context context, SoftwareCommunicateController softwareCommunicateController, MonsterCommunicateController monsterCommunicateController, ConsoleController consoleController, MatchTimerManager matchTimerManager, SubTimerManager subTimerManager, PenaltyTimerManager penaltyTimerManager, boolean isConsoleMode)
    {
        super(context, softwareCommunicateController, monsterCommunicateController, consoleController, matchTimerManager, subTimerManager, penaltyTimerManager, isConsoleMode);

        // Settings are created before any view because the later layout and timer code reads them
        // on every call.
        mSettings = new BandyScoreboardSettings(context);

        // Views are added in this order, and a ViewGroup draws later children over earlier ones
        // where their rectangles overlap, as the period band does over the inner edge of the
        // team-name bands.
        mMatchNameView = new HintTextView(context);
        mMatchNameView.SetActiveColor("#FFFFFF");
        addView(mMatchNameView);
        mPeriodView = new HintTextView(context);
        mPeriodView.SetActiveColor("#FFFF00");
        addView(mPeriodView);
        mTeamANameView = new HintTextView(context);
        mTeamANameView.SetActiveColor("#FFFF00");
        addView(mTeamANameView);
        mTeamBNameView = new HintTextView(context);
        mTeamBNameView.SetActiveColor("#FFFF00");
        addView(mTeamBNameView);
        mTeamAScoreView = new HintTextView(context);
        mTeamAScoreView.SetActiveColor("#FF0000");
        // A tap on a score view always sends one goal for that team; goals from the console go
        // through BandyPlayerGotScoreStateHelper instead.
        mTeamAScoreView.setOnClickListener(mTeamAScoreViewClick);
        addView(mTeamAScoreView);
        mTeamBScoreView = new HintTextView(context);
        mTeamBScoreView.SetActiveColor("#FF0000");
        mTeamBScoreView.setOnClickListener(mTeamBScoreViewClick);
        addView(mTeamBScoreView);
        mTeamATimeoutTextView = new HintTextView(context);
        mTeamATimeoutTextView.SetActiveColor("#00FF00");
        // The caption is set once here; Initialize and the command handlers never change it.
        mTeamATimeoutTextView.UpdateHintText(context.getString(R.string.bandy_scoreboard_timeout));
        addView(mTeamATimeoutTextView);
        mTeamATimeoutView = new HintTextView(context);
        mTeamATimeoutView.SetActiveColor("#00FF00");
        // A tap sends the tablet-style TeamATimeout command; it does not start the local timeout
        // sub-timer that the console key starts.
        mTeamATimeoutView.setOnClickListener(mTeamATimeoutViewClick);
        addView(mTeamATimeoutView);
        mTeamBTimeoutTextView = new HintTextView(context);
        mTeamBTimeoutTextView.SetActiveColor("#00FF00");
        mTeamBTimeoutTextView.UpdateHintText(context.getString(R.string.bandy_scoreboard_timeout));
        addView(mTeamBTimeoutTextView);
        mTeamBTimeoutView = new HintTextView(context);
        mTeamBTimeoutView.SetActiveColor("#00FF00");
        mTeamBTimeoutView.setOnClickListener(mTeamBTimeoutViewClick);
        addView(mTeamBTimeoutView);
        mMatchTimerView = new MatchTimerView(context);
        mMatchTimerView.SetActiveColor("#FFFFFF");
        // Tapping the timer starts it when it has not started, and otherwise sends pause-resume,
        // because the started flag stays true while paused.
        mMatchTimerView.setOnClickListener(mMatchTimerViewClick);
        addView(mMatchTimerView);
        // A ShotClockView is used for the timeout countdown so the -1 value can blank it when no
        // timeout runs.
        mTimeoutTimerView = new ShotClockView(context);
        mTimeoutTimerView.SetActiveColor("#00FF00");
        addView(mTimeoutTimerView);
        mTeamAPlayerNumberTextView = new HintTextView(context);
        // Player and penalty columns are left-aligned so numbers and names line up in the narrow
        // columns set in onLayout.
        mTeamAPlayerNumberTextView.SetTextAlignment(Paint.Align.LEFT);
        mTeamAPlayerNumberTextView.SetActiveColor("#FFFFFF");
        addView(mTeamAPlayerNumberTextView);
        mTeamAPlayerNameTextView = new HintTextView(context);
        mTeamAPlayerNameTextView.SetTextAlignment(Paint.Align.LEFT);
        mTeamAPlayerNameTextView.SetActiveColor("#FFFFFF");
        addView(mTeamAPlayerNameTextView);
        mTeamAPenaltyTextView = new HintTextView(context);
        mTeamAPenaltyTextView.SetTextAlignment(Paint.Align.LEFT);
        mTeamAPenaltyTextView.SetActiveColor("#FFFFFF");
        addView(mTeamAPenaltyTextView);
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
        mTeamBPlayerNumberTextView = new HintTextView(context);
        mTeamBPlayerNumberTextView.SetTextAlignment(Paint.Align.LEFT);
        mTeamBPlayerNumberTextView.SetActiveColor("#FFFFFF");
        addView(mTeamBPlayerNumberTextView);
        mTeamBPlayerNameTextView = new HintTextView(context);
        mTeamBPlayerNameTextView.SetTextAlignment(Paint.Align.LEFT);
        mTeamBPlayerNameTextView.SetActiveColor("#FFFFFF");
        addView(mTeamBPlayerNameTextView);
        mTeamBPenaltyTextView = new HintTextView(context);
        mTeamBPenaltyTextView.SetTextAlignment(Paint.Align.LEFT);
        mTeamBPenaltyTextView.SetActiveColor("#FFFFFF");
        addView(mTeamBPenaltyTextView);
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

        // Every MatchData key is the full class name plus a suffix, for example the team A score
        // uses the class name followed by _teama_score, so values written by an earlier instance
        // are read back here.
        mMatchID = new MatchData(context, getClass().getName() + "_match_id");
        mMatchName = new MatchData(context, getClass().getName() + "_match_name");
        mTeamAName = new MatchData(context, getClass().getName() + "_teama_name");
        mTeamBName = new MatchData(context, getClass().getName() + "_teamb_name");
        mPeriodIndex = new MatchData(context, getClass().getName() + "_period_index");
        mPeriod = new MatchData(context, getClass().getName() + "_period");
        mTeamAScore = new MatchData(context, getClass().getName() + "_teama_score");
        mTeamBScore = new MatchData(context, getClass().getName() + "_teamb_score");
        mTeamATimeout = new MatchData(context, getClass().getName() + "_teama_timeout");
        mTeamBTimeout = new MatchData(context, getClass().getName() + "_teamb_timeout");
        mTeamAPlayerNumberList = new MatchData(context, getClass().getName() + "_teama_player_number_list");
        // Rebuilds the roster from the stored numbers; a stored list of "7" and "12" creates
        // player entries keyed with _teama_player_7 and _teama_player_12, and an empty list leaves
        // the roster empty.
        List<String> teamaplayernumberlist = mTeamAPlayerNumberList.ReadStringListValue();
        mTeamAPlayerInfoList = new ArrayList<BandyPlayerInfo>();
        for (int i = 0; i < teamaplayernumberlist.size(); i++)
        {
            String playernumber = teamaplayernumberlist.get(i);
            BandyPlayerInfo playerinfo = new BandyPlayerInfo(context, getClass().getName() + "_teama_player_" + playernumber);
            mTeamAPlayerInfoList.add(playerinfo);
        }
        mTeamBPlayerNumberList = new MatchData(context, getClass().getName() + "_teamb_player_number_list");
        // Same rebuild for team B, under keys with the _teamb_player_ prefix so numbers shared by
        // both teams do not collide.
        List<String> teambplayernumberlist = mTeamBPlayerNumberList.ReadStringListValue();
        mTeamBPlayerInfoList = new ArrayList<BandyPlayerInfo>();
        for (int i = 0; i < teambplayernumberlist.size(); i++)
        {
            String playernumber = teambplayernumberlist.get(i);
            BandyPlayerInfo playerinfo = new BandyPlayerInfo(context, getClass().getName() + "_teamb_player_" + playernumber);
            mTeamBPlayerInfoList.add(playerinfo);
        }
        mFieldExchanged = new MatchData(context, getClass().getName() + "_field_exchanged");

        // Timer state is not persisted; after recreation these stay false until the timer managers
        // report a status again.
        mIsChangingPeriod = false;
        mIsMatchTimerStarted = false;
        mIsMatchTimerPaused = false;
        mIsIntermissionTimerStarted = false;
        mIsIntermissionTimerPaused = false;
        mIsTimeout = false;
    }

    /**
     * Places every child on a grid of percentages of the view size, with the player block in 24ths
     * of the height, and mirrors each team's columns when mFieldExchanged is set. Integer division
     * truncates, so with width 1000 and height 600 the match name spans 0 to 1000 by 0 to 72, and
     * the team A score spans 150 to 400 by 120 to 360, or 600 to 850 when exchanged.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int width = r - l;
        int height = b - t;

        //Match Name
        mMatchNameView.layout(0 * width / 100, 0 * height / 100, 100 * width / 100, 12 * height / 100);

        //Team A Name
        int teamaname_left = mFieldExchanged.ReadBoolValue() ? 60 * width / 100 : 0 * width / 100;
        // Team names share the band from 13% to 23% of the height; at height 600 that is 78 to
        // 138, and the two names swap between the 0–40% and 60–100% columns.
        int teamaname_top = 13 * height / 100;
        int teamaname_right = mFieldExchanged.ReadBoolValue() ? 100 * width / 100 : 40 * width / 100;
        int teamaname_bottom = 23 * height / 100;
        mTeamANameView.layout(teamaname_left, teamaname_top, teamaname_right, teamaname_bottom);

        //Team B Name
        int teambname_left = mFieldExchanged.ReadBoolValue() ? 0 * width / 100 : 60 * width / 100;
        int teambname_top = 13 * height / 100;
        int teambname_right = mFieldExchanged.ReadBoolValue() ? 40 * width / 100 : 100 * width / 100;
        int teambname_bottom = 23 * height / 100;
        mTeamBNameView.layout(teambname_left, teambname_top, teambname_right, teambname_bottom);

        //Period
        int period_left = 35 * width / 100;
        // The centre column from 35% to 65% of the width stacks period (20–30%), match timer
        // (30–50%) and timeout timer (50–60%) from top to bottom and never moves when fields are
        // exchanged.
        int period_top = 20 * height / 100;
        int period_right = 65 * width / 100;
        int period_bottom = 30 * height / 100;
        mPeriodView.layout(period_left, period_top, period_right, period_bottom);

        //Match Timer
        int matchtimer_left = 35 * width / 100;
        int matchtimer_top = 30 * height / 100;
        int matchtimer_right = 65 * width / 100;
        int matchtimer_bottom = 50 * height / 100;
        mMatchTimerView.layout(matchtimer_left, matchtimer_top, matchtimer_right, matchtimer_bottom);

        //Timeout Timer
        int timeouttimer_left = 35 * width / 100;
        int timeouttimer_top = 50 * height / 100;
        int timeouttimer_right = 65 * width / 100;
        int timeouttimer_bottom = 60 * height / 100;
        mTimeoutTimerView.layout(timeouttimer_left, timeouttimer_top, timeouttimer_right, timeouttimer_bottom);

        //Score
        int teamascore_left = mFieldExchanged.ReadBoolValue() ? 60 * width / 100 : 15 * width / 100;
        // Score boxes run from 20% to 60% of the height in the 15–40% or 60–85% columns, so they
        // sit between the outer timeout columns and the centre stack.
        int teamascore_top = 20 * height / 100;
        int teamascore_right = mFieldExchanged.ReadBoolValue() ? 85 * width / 100 : 40 * width / 100;
        int teamascore_bottom = 60 * height / 100;
        mTeamAScoreView.layout(teamascore_left, teamascore_top, teamascore_right, teamascore_bottom);
        int teambscore_left = mFieldExchanged.ReadBoolValue() ? 15 * width / 100 : 60 * width / 100;
        int teambscore_top = 20 * height / 100;
        int teambscore_right = mFieldExchanged.ReadBoolValue() ? 40 * width / 100 : 85 * width / 100;
        int teambscore_bottom = 60 * height / 100;
        mTeamBScoreView.layout(teambscore_left, teambscore_top, teambscore_right, teambscore_bottom);

        //Timeout
        int teamatimeout_text_left = mFieldExchanged.ReadBoolValue() ? 85 * width / 100 : 0 * width / 100;
        // The caption from 45% to 53% sits directly over the counter from 53% to 63% in the outer
        // 15% column on each team's side; exchanging moves team A's pair from 0–15% to 85–100%.
        int teamatimeout_text_top = 45 * height / 100;
        int teamatimeout_text_right = mFieldExchanged.ReadBoolValue() ? 100 * width / 100 : 15 * width / 100;
        int teamatimeout_text_bottom = 53 * height / 100;
        mTeamATimeoutTextView.layout(teamatimeout_text_left, teamatimeout_text_top, teamatimeout_text_right, teamatimeout_text_bottom);
        int teamatimeout_left = mFieldExchanged.ReadBoolValue() ? 85 * width / 100 : 0 * width / 100;
        int teamatimeout_top = 53 * height / 100;
        int teamatimeout_right = mFieldExchanged.ReadBoolValue() ? 100 * width / 100 : 15 * width / 100;
        int teamatimeout_bottom = 63 * height / 100;
        mTeamATimeoutView.layout(teamatimeout_left, teamatimeout_top, teamatimeout_right, teamatimeout_bottom);
        int teambtimeout_text_left = mFieldExchanged.ReadBoolValue() ? 0 * width / 100 : 85 * width / 100;
        int teambtimeout_text_top = 45 * height / 100;
        int teambtimeout_text_right = mFieldExchanged.ReadBoolValue() ? 15 * width / 100 : 100 * width / 100;
        int teambtimeout_text_bottom = 53 * height / 100;
        mTeamBTimeoutTextView.layout(teambtimeout_text_left, teambtimeout_text_top, teambtimeout_text_right, teambtimeout_text_bottom);
        int teambtimeout_left = mFieldExchanged.ReadBoolValue() ? 0 * width / 100 : 85 * width / 100;
        int teambtimeout_top = 53 * height / 100;
        int teambtimeout_right = mFieldExchanged.ReadBoolValue() ? 15 * width / 100 : 100 * width / 100;
        int teambtimeout_bottom = 63 * height / 100;
        mTeamBTimeoutView.layout(teambtimeout_left, teambtimeout_top, teambtimeout_right, teambtimeout_bottom);

        //Player
        int teamaplayernumber_left = mFieldExchanged.ReadBoolValue() ? 53 * width / 100 : 3 * width / 100;
        // The player block uses 24ths of the height: header 15–17, then penalty rows 17–19, 19–21
        // and 21–23; at height 600 the row edges are 375, 425, 475, 525 and 575.
        int teamaplayernumber_top = 15 * height / 24;
        // Columns are number 3–10%, name 10–35% and time 35–50% of the width for the left team;
        // the right team uses the same widths shifted by 50%, so exchanging moves team A from
        // 3–50% to 53–100%.
        int teamaplayernumber_right = mFieldExchanged.ReadBoolValue() ? 60 * width / 100 : 10 * width / 100;
        int teamaplayernumber_bottom = 17 * height / 24;
        mTeamAPlayerNumberTextView.layout(teamaplayernumber_left, teamaplayernumber_top, teamaplayernumber_right, teamaplayernumber_bottom);
        int teamaplayername_left = mFieldExchanged.ReadBoolValue() ? 60 * width / 100 : 10 * width / 100;
        int teamaplayername_top = 15 * height / 24;
        int teamaplayername_right = mFieldExchanged.ReadBoolValue() ? 85 * width / 100 : 35 * width / 100;
        int teamaplayername_bottom = 17 * height / 24;
        mTeamAPlayerNameTextView.layout(teamaplayername_left, teamaplayername_top, teamaplayername_right, teamaplayername_bottom);
        int teamapenalty_left = mFieldExchanged.ReadBoolValue() ? 85 * width / 100 : 35 * width / 100;
        int teamapenalty_top = 15 * height / 24;
        int teamapenalty_right = mFieldExchanged.ReadBoolValue() ? 100 * width / 100 : 50 * width / 100;
        int teamapenalty_bottom = 17 * height / 24;
        mTeamAPenaltyTextView.layout(teamapenalty_left, teamapenalty_top, teamapenalty_right, teamapenalty_bottom);
        int teamapenalty1number_left = mFieldExchanged.ReadBoolValue() ? 53 * width / 100 : 3 * width / 100;
        int teamapenalty1number_top = 17 * height / 24;
        int teamapenalty1number_right = mFieldExchanged.ReadBoolValue() ? 60 * width / 100 : 10 * width / 100;
        int teamapenalty1number_bottom = 19 * height / 24;
        mTeamAPenalty1NumberView.layout(teamapenalty1number_left, teamapenalty1number_top, teamapenalty1number_right, teamapenalty1number_bottom);
        int teamapenalty1name_left = mFieldExchanged.ReadBoolValue() ? 60 * width / 100 : 10 * width / 100;
        int teamapenalty1name_top = 17 * height / 24;
        int teamapenalty1name_right = mFieldExchanged.ReadBoolValue() ? 85 * width / 100 : 35 * width / 100;
        int teamapenalty1name_bottom = 19 * height / 24;
        mTeamAPenalty1NameView.layout(teamapenalty1name_left, teamapenalty1name_top, teamapenalty1name_right, teamapenalty1name_bottom);
        int teamapenalty1time_left = mFieldExchanged.ReadBoolValue() ? 85 * width / 100 : 35 * width / 100;
        int teamapenalty1time_top = 17 * height / 24;
        int teamapenalty1time_right = mFieldExchanged.ReadBoolValue() ? 100 * width / 100 : 50 * width / 100;
        int teamapenalty1time_bottom = 19 * height / 24;
        mTeamAPenalty1TimeView.layout(teamapenalty1time_left, teamapenalty1time_top, teamapenalty1time_right, teamapenalty1time_bottom);
        int teamapenalty2number_left = mFieldExchanged.ReadBoolValue() ? 53 * width / 100 : 3 * width / 100;
        int teamapenalty2number_top = 19 * height / 24;
        int teamapenalty2number_right = mFieldExchanged.ReadBoolValue() ? 60 * width / 100 : 10 * width / 100;
        int teamapenalty2number_bottom = 21 * height / 24;
        mTeamAPenalty2NumberView.layout(teamapenalty2number_left, teamapenalty2number_top, teamapenalty2number_right, teamapenalty2number_bottom);
        int teamapenalty2name_left = mFieldExchanged.ReadBoolValue() ? 60 * width / 100 : 10 * width / 100;
        int teamapenalty2name_top = 19 * height / 24;
        int teamapenalty2name_right = mFieldExchanged.ReadBoolValue() ? 85 * width / 100 : 35 * width / 100;
        int teamapenalty2name_bottom = 21 * height / 24;
        mTeamAPenalty2NameView.layout(teamapenalty2name_left, teamapenalty2name_top, teamapenalty2name_right, teamapenalty2name_bottom);
        int teamapenalty2time_left = mFieldExchanged.ReadBoolValue() ? 85 * width / 100 : 35 * width / 100;
        int teamapenalty2time_top = 19 * height / 24;
        int teamapenalty2time_right = mFieldExchanged.ReadBoolValue() ? 100 * width / 100 : 50 * width / 100;
        int teamapenalty2time_bottom = 21 * height / 24;
        mTeamAPenalty2TimeView.layout(teamapenalty2time_left, teamapenalty2time_top, teamapenalty2time_right, teamapenalty2time_bottom);
        int teamapenalty3number_left = mFieldExchanged.ReadBoolValue() ? 53 * width / 100 : 3 * width / 100;
        int teamapenalty3number_top = 21 * height / 24;
        int teamapenalty3number_right = mFieldExchanged.ReadBoolValue() ? 60 * width / 100 : 10 * width / 100;
        int teamapenalty3number_bottom = 23 * height / 24;
        mTeamAPenalty3NumberView.layout(teamapenalty3number_left, teamapenalty3number_top, teamapenalty3number_right, teamapenalty3number_bottom);
        int teamapenalty3name_left = mFieldExchanged.ReadBoolValue() ? 60 * width / 100 : 10 * width / 100;
        int teamapenalty3name_top = 21 * height / 24;
        int teamapenalty3name_right = mFieldExchanged.ReadBoolValue() ? 85 * width / 100 : 35 * width / 100;
        int teamapenalty3name_bottom = 23 * height / 24;
        mTeamAPenalty3NameView.layout(teamapenalty3name_left, teamapenalty3name_top, teamapenalty3name_right, teamapenalty3name_bottom);
        int teamapenalty3time_left = mFieldExchanged.ReadBoolValue() ? 85 * width / 100 : 35 * width / 100;
        int teamapenalty3time_top = 21 * height / 24;
        int teamapenalty3time_right = mFieldExchanged.ReadBoolValue() ? 100 * width / 100 : 50 * width / 100;
        int teamapenalty3time_bottom = 23 * height / 24;
        mTeamAPenalty3TimeView.layout(teamapenalty3time_left, teamapenalty3time_top, teamapenalty3time_right, teamapenalty3time_bottom);
        // Team B uses the mirror of team A's columns for every row, so the two blocks never
        // overlap whichever way the flag is set.
        int teambplayernumber_left = mFieldExchanged.ReadBoolValue() ? 3 * width / 100 : 53 * width / 100;
        int teambplayernumber_top = 15 * height / 24;
        int teambplayernumber_right = mFieldExchanged.ReadBoolValue() ? 10 * width / 100 : 60 * width / 100;
        int teambplayernumber_bottom = 17 * height / 24;
        mTeamBPlayerNumberTextView.layout(teambplayernumber_left, teambplayernumber_top, teambplayernumber_right, teambplayernumber_bottom);
        int teambplayername_left = mFieldExchanged.ReadBoolValue() ? 10 * width / 100 : 60 * width / 100;
        int teambplayername_top = 15 * height / 24;
        int teambplayername_right = mFieldExchanged.ReadBoolValue() ? 35 * width / 100 : 85 * width / 100;
        int teambplayername_bottom = 17 * height / 24;
        mTeamBPlayerNameTextView.layout(teambplayername_left, teambplayername_top, teambplayername_right, teambplayername_bottom);
        int teambpenalty_left = mFieldExchanged.ReadBoolValue() ? 35 * width / 100 : 85 * width / 100;
        int teambpenalty_top = 15 * height / 24;
        int teambpenalty_right = mFieldExchanged.ReadBoolValue() ? 50 * width / 100 : 100 * width / 100;
        int teambpenalty_bottom = 17 * height / 24;
        mTeamBPenaltyTextView.layout(teambpenalty_left, teambpenalty_top, teambpenalty_right, teambpenalty_bottom);
        int teambpenalty1number_left = mFieldExchanged.ReadBoolValue() ? 3 * width / 100 : 53 * width / 100;
        int teambpenalty1number_top = 17 * height / 24;
        int teambpenalty1number_right = mFieldExchanged.ReadBoolValue() ? 10 * width / 100 : 60 * width / 100;
        int teambpenalty1number_bottom = 19 * height / 24;
        mTeamBPenalty1NumberView.layout(teambpenalty1number_left, teambpenalty1number_top, teambpenalty1number_right, teambpenalty1number_bottom);
        int teambpenalty1name_left = mFieldExchanged.ReadBoolValue() ? 10 * width / 100 : 60 * width / 100;
        int teambpenalty1name_top = 17 * height / 24;
        int teambpenalty1name_right = mFieldExchanged.ReadBoolValue() ? 35 * width / 100 : 85 * width / 100;
        int teambpenalty1name_bottom = 19 * height / 24;
        mTeamBPenalty1NameView.layout(teambpenalty1name_left, teambpenalty1name_top, teambpenalty1name_right, teambpenalty1name_bottom);
        int teambpenalty1time_left = mFieldExchanged.ReadBoolValue() ? 35 * width / 100 : 85 * width / 100;
        int teambpenalty1time_top = 17 * height / 24;
        int teambpenalty1time_right = mFieldExchanged.ReadBoolValue() ? 50 * width / 100 : 100 * width / 100;
        int teambpenalty1time_bottom = 19 * height / 24;
        mTeamBPenalty1TimeView.layout(teambpenalty1time_left, teambpenalty1time_top, teambpenalty1time_right, teambpenalty1time_bottom);
        int teambpenalty2number_left = mFieldExchanged.ReadBoolValue() ? 3 * width / 100 : 53 * width / 100;
        int teambpenalty2number_top = 19 * height / 24;
        int teambpenalty2number_right = mFieldExchanged.ReadBoolValue() ? 10 * width / 100 : 60 * width / 100;
        int teambpenalty2number_bottom = 21 * height / 24;
        mTeamBPenalty2NumberView.layout(teambpenalty2number_left, teambpenalty2number_top, teambpenalty2number_right, teambpenalty2number_bottom);
        int teambpenalty2name_left = mFieldExchanged.ReadBoolValue() ? 10 * width / 100 : 60 * width / 100;
        int teambpenalty2name_top = 19 * height / 24;
        int teambpenalty2name_right = mFieldExchanged.ReadBoolValue() ? 35 * width / 100 : 85 * width / 100;
        int teambpenalty2name_bottom = 21 * height / 24;
        mTeamBPenalty2NameView.layout(teambpenalty2name_left, teambpenalty2name_top, teambpenalty2name_right, teambpenalty2name_bottom);
        int teambpenalty2time_left = mFieldExchanged.ReadBoolValue() ? 35 * width / 100 : 85 * width / 100;
        int teambpenalty2time_top = 19 * height / 24;
        int teambpenalty2time_right = mFieldExchanged.ReadBoolValue() ? 50 * width / 100 : 100 * width / 100;
        int teambpenalty2time_bottom = 21 * height / 24;
        mTeamBPenalty2TimeView.layout(teambpenalty2time_left, teambpenalty2time_top, teambpenalty2time_right, teambpenalty2time_bottom);
        int teambpenalty3number_left = mFieldExchanged.ReadBoolValue() ? 3 * width / 100 : 53 * width / 100;
        int teambpenalty3number_top = 21 * height / 24;
        int teambpenalty3number_right = mFieldExchanged.ReadBoolValue() ? 10 * width / 100 : 60 * width / 100;
        int teambpenalty3number_bottom = 23 * height / 24;
        mTeamBPenalty3NumberView.layout(teambpenalty3number_left, teambpenalty3number_top, teambpenalty3number_right, teambpenalty3number_bottom);
        int teambpenalty3name_left = mFieldExchanged.ReadBoolValue() ? 10 * width / 100 : 60 * width / 100;
        int teambpenalty3name_top = 21 * height / 24;
        int teambpenalty3name_right = mFieldExchanged.ReadBoolValue() ? 35 * width / 100 : 85 * width / 100;
        int teambpenalty3name_bottom = 23 * height / 24;
        mTeamBPenalty3NameView.layout(teambpenalty3name_left, teambpenalty3name_top, teambpenalty3name_right, teambpenalty3name_bottom);
        int teambpenalty3time_left = mFieldExchanged.ReadBoolValue() ? 35 * width / 100 : 85 * width / 100;
        int teambpenalty3time_top = 21 * height / 24;
        int teambpenalty3time_right = mFieldExchanged.ReadBoolValue() ? 50 * width / 100 : 100 * width / 100;
        int teambpenalty3time_bottom = 23 * height / 24;
        mTeamBPenalty3TimeView.layout(teambpenalty3time_left, teambpenalty3time_top, teambpenalty3time_right, teambpenalty3time_bottom);
    }

    /**
     * Returns the fixed sport identifier, which never follows the editable match name stored in
     * mMatchName.
     */
    @Override
    public String GetMatchName()
    {
        return "Bandy";
    }

    /**
     * Reads the stored id on every call, so it reflects the latest open-scoreboard document even
     * after recreation.
     */
    @Override
    public int GetMatchID()
    {
        return mMatchID.ReadIntValue();
    }

    /**
     * Optionally resets every stored match value to defaults, then always copies the stored values
     * into the views, so a plain restore shows what was saved. In console mode it also sends one
     * command to the penalty-timer manager and reloads the match timer for the stored period.
     */
    @Override
    public void Initialize(boolean clearMatch)
    {
        if (clearMatch)
        {
            // Defaults used for a fresh match: id 0, placeholder names, period index 1, zero
            // scores and timeouts, empty rosters and sides not exchanged.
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

            // Only the number lists and the in-memory rosters are emptied; the per-player entries
            // created under the old numbers are not rewritten here.
            mTeamAPlayerNumberList.WriteStringListValue(new ArrayList<String>());
            mTeamAPlayerInfoList.clear();
            mTeamBPlayerNumberList.WriteStringListValue(new ArrayList<String>());
            mTeamBPlayerInfoList.clear();
            mFieldExchanged.WriteBoolValue(false);
        }
        // Runs whether or not the match was cleared, so values saved by an earlier session reach
        // the views on a restore.
        mMatchNameView.UpdateHintText(mMatchName.ReadValue());
        mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
        mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
        // In console mode this text is replaced at once by the period name from UpdateMatchTimer
        // below.
        mPeriodView.UpdateHintText(mPeriod.ReadValue());
        mTeamAScoreView.UpdateHintText(mTeamAScore.ReadValue());
        mTeamBScoreView.UpdateHintText(mTeamBScore.ReadValue());
        mTeamATimeoutView.UpdateHintText(mTeamATimeout.ReadValue());
        mTeamBTimeoutView.UpdateHintText(mTeamBTimeout.ReadValue());

        if (mIsConsoleMode)
        {
            // SetMaxIndividualTimerNumber(-1) is sent alone in its own controller before the timer
            // reload.
            PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
            penaltytimercontroller.AppendCommand_SetMaxIndividualTimerNumber(-1);
            mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);

            // Loads the period at the stored index without auto-starting; the stored index has to
            // lie within the settings' period list because UpdateMatchTimer uses it directly as a
            // list index.
            UpdateMatchTimer(false);
        }
    }

    /**
     * Each call creates a new toolbar and replaces the stored reference, then tells it the current
     * side-swap flag so its layout matches the scoreboard's.
     */
    @Override
    public ViewGroup CreateBottomToolbar()
    {
        mBottomToolbar = new BandyBottomToolbar(getContext(), this);
        mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
        return mBottomToolbar;
    }

    /**
     * Turns off both console indicators when a console is attached; with no console nothing
     * happens.
     */
    @Override
    public void CloseScoreboard()
    {
        if (mConsoleController != null)
        {
            mConsoleController.UpdateMatchTimerIndicator(false);
            mConsoleController.UpdateShotClockIndicator(false);
        }
    }

    /**
     * Passes the whole properties document to the settings object; no view is refreshed here.
     */
    @Override
    public void ProcessSetPropertiesCommand(Document document)
    {
        mSettings.SetProperties(document);
    }

    /**
     * Reads match id, names and both rosters from an XML document in one of two formats, chosen by
     * whether the global element has a version attribute. Early returns leave any values already
     * written in place and skip the console timer refresh at the end.
     */
    @Override
    public void ProcessOpenScoreboardCommand(Document document)
    {
        Element XMLElement = document.getDocumentElement();

        // A document with no global element changes nothing at all.
        NodeList nodelist_global = XMLElement.getElementsByTagName("global");
        if (nodelist_global.getLength() == 0)
        {
            return;
        }
        Element element_global = (Element)nodelist_global.item(0);
        // DOM getAttribute returns an empty string when the attribute is absent, so a missing
        // version selects the older format.
        String version = element_global.getAttribute("version");

        if (version.isEmpty())
        {
            //Xml format without version attribute
            int matchid = Integer.valueOf(element_global.getAttribute("matchid"));
            // Integer.valueOf throws NumberFormatException on a missing or non-numeric matchid,
            // before any other value is written.
            mMatchID.WriteIntValue(matchid);

            // Info entries are matched by name; unknown names are ignored, and a repeated name
            // overwrites the earlier value because each match writes at once.
            NodeList nodelist_info = XMLElement.getElementsByTagName("info");
            for (int j = 0; j < nodelist_info.getLength(); j++)
            {
                Element element_info = (Element) nodelist_info.item(j);
                if (element_info.getAttribute("name").equals("Match:Name"))
                {
                    mMatchName.WriteValue(element_info.getAttribute("value"));
                    mMatchNameView.UpdateHintText(mMatchName.ReadValue());
                }
                else if (element_info.getAttribute("name").equals("TeamA:Name"))
                {
                    mTeamAName.WriteValue(element_info.getAttribute("value"));
                    mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
                }
                else if (element_info.getAttribute("name").equals("TeamB:Name"))
                {
                    mTeamBName.WriteValue(element_info.getAttribute("value"));
                    mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
                }
            }

            // getElementsByTagName searches all descendants, so table and item elements nested
            // anywhere under the root are found.
            NodeList nodelist_table = XMLElement.getElementsByTagName("table");
            for (int i = 0; i < nodelist_table.getLength(); i++)
            {
                Element element_table = (Element) nodelist_table.item(i);
                if (element_table.getAttribute("name").equals("TeamAPlayerTable"))
                {
                    // A roster is replaced only when its table is present; a document without
                    // TeamAPlayerTable leaves team A's previous roster untouched.
                    List<String> playernumberlist = new ArrayList<String>();
                    mTeamAPlayerInfoList.clear();
                    NodeList nodelist_item = element_table.getElementsByTagName("item");
                    for (int j = 0; j < nodelist_item.getLength(); j++)
                    {
                        Element element_item = (Element) nodelist_item.item(j);

                        String playernumber = element_item.getAttribute("number");
                        playernumberlist.add(playernumber);
                        // Each player's entry is keyed by its number, so two items with the same
                        // number are given the same key string.
                        BandyPlayerInfo playerinfo = new BandyPlayerInfo(getContext(), getClass().getName() + "_teama_player_" + playernumber);
                        playerinfo.Number.WriteValue(element_item.getAttribute("number"));
                        playerinfo.Name.WriteValue(element_item.getAttribute("name"));
                        mTeamAPlayerInfoList.add(playerinfo);
                    }
                    // The number list is saved after the loop so that it matches the rebuilt
                    // in-memory roster, which the constructor relies on when it reads the list
                    // back.
                    mTeamAPlayerNumberList.WriteStringListValue(playernumberlist);
                }
                else if (element_table.getAttribute("name").equals("TeamBPlayerTable"))
                {
                    List<String> playernumberlist = new ArrayList<String>();
                    mTeamBPlayerInfoList.clear();
                    NodeList nodelist_item = element_table.getElementsByTagName("item");
                    for (int j = 0; j < nodelist_item.getLength(); j++)
                    {
                        Element element_item = (Element) nodelist_item.item(j);

                        String playernumber = element_item.getAttribute("number");
                        playernumberlist.add(playernumber);
                        BandyPlayerInfo playerinfo = new BandyPlayerInfo(getContext(), getClass().getName() + "_teamb_player_" + playernumber);
                        playerinfo.Number.WriteValue(element_item.getAttribute("number"));
                        playerinfo.Name.WriteValue(element_item.getAttribute("name"));
                        mTeamBPlayerInfoList.add(playerinfo);
                    }
                    mTeamBPlayerNumberList.WriteStringListValue(playernumberlist);
                }
            }
        }
        else
        {
            //Xml format with version attribute
            mMatchName.WriteValue(XMLElement.getAttribute("matchname"));
            // In the versioned format the match name comes from an attribute of the root element
            // instead of an info entry.
            mMatchNameView.UpdateHintText(mMatchName.ReadValue());

            // A currentcontest element takes priority; without one the search for contest runs
            // over the whole document.
            Element contestElement = null;

            NodeList currentcontestelement_nodelist = XMLElement.getElementsByTagName("currentcontest");
            if (currentcontestelement_nodelist.getLength() > 0)
            {
                contestElement = (Element) currentcontestelement_nodelist.item(0);
            }
            else
            {
                contestElement = XMLElement;
            }

            NodeList nodelist_contest = contestElement.getElementsByTagName("contest");
            if (nodelist_contest.getLength() == 0)
            {
                // With no contest element, only the match name has changed.
                return;
            }
            Element element_contest = (Element)nodelist_contest.item(0);

            // The match id comes from contestid here, with the same NumberFormatException on a
            // missing or non-numeric value.
            int matchid = Integer.valueOf(element_contest.getAttribute("contestid"));
            mMatchID.WriteIntValue(matchid);

            NodeList nodelist_teama = element_contest.getElementsByTagName("teama");
            NodeList nodelist_teamb = element_contest.getElementsByTagName("teamb");
            // Both teams must be present; if either is missing the match id is already stored but
            // names and rosters stay as they were.
            if ((nodelist_teama.getLength() == 0) || (nodelist_teamb.getLength() == 0))
            {
                return;
            }
            Element element_teama = (Element)nodelist_teama.item(0);
            Element element_teamb = (Element)nodelist_teamb.item(0);

            mTeamAName.WriteValue(element_teama.getAttribute("name"));
            mTeamANameView.UpdateHintText(mTeamAName.ReadValue());

            // Players are found anywhere under the teama element, and the roster is rebuilt from
            // scratch, so an empty team element leaves team A with an empty roster.
            NodeList nodelist_teamaplayer = element_teama.getElementsByTagName("player");
            List<String> teamaplayernumberlist = new ArrayList<String>();
            mTeamAPlayerInfoList.clear();
            for (int i = 0; i < nodelist_teamaplayer.getLength(); i++)
            {
                Element element_teamaplayer = (Element)nodelist_teamaplayer.item(i);

                String playernumber = element_teamaplayer.getAttribute("number");
                teamaplayernumberlist.add(playernumber);
                BandyPlayerInfo playerinfo = new BandyPlayerInfo(getContext(), getClass().getName() + "_teama_player_" + playernumber);
                playerinfo.Number.WriteValue(element_teamaplayer.getAttribute("number"));
                playerinfo.Name.WriteValue(element_teamaplayer.getAttribute("name"));
                mTeamAPlayerInfoList.add(playerinfo);
            }
            // Saves team A's numbers before team B is read, so an exception while reading team B
            // still leaves team A's list and roster matching.
            mTeamAPlayerNumberList.WriteStringListValue(teamaplayernumberlist);

            mTeamBName.WriteValue(element_teamb.getAttribute("name"));
            mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());

            NodeList nodelist_teambplayer = element_teamb.getElementsByTagName("player");
            List<String> teambplayernumberlist = new ArrayList<String>();
            mTeamBPlayerInfoList.clear();
            for (int i = 0; i < nodelist_teambplayer.getLength(); i++)
            {
                Element element_teambplayer = (Element)nodelist_teambplayer.item(i);

                String playernumber = element_teambplayer.getAttribute("number");
                teambplayernumberlist.add(playernumber);
                BandyPlayerInfo playerinfo = new BandyPlayerInfo(getContext(), getClass().getName() + "_teamb_player_" + playernumber);
                playerinfo.Number.WriteValue(element_teambplayer.getAttribute("number"));
                playerinfo.Name.WriteValue(element_teambplayer.getAttribute("name"));
                mTeamBPlayerInfoList.add(playerinfo);
            }
            mTeamBPlayerNumberList.WriteStringListValue(teambplayernumberlist);
        }

        // Reached only when no early return was taken; it reloads the match timer for the stored
        // period without auto-starting.
        if (mIsConsoleMode)
        {
            UpdateMatchTimer(false);
        }
    }

    /**
     * Applies SetValue commands from the controller's Scoreboard screen, or its DispScore screen
     * when there is no Scoreboard screen. Other command types are skipped, and with neither screen
     * nothing happens.
     */
    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController scoreboardController)
    {
        ScoreboardControllerScreen scoreboardcontrollerscreen = scoreboardController.FindScreen("Scoreboard");
        if (scoreboardcontrollerscreen == null)
        {
            scoreboardcontrollerscreen = scoreboardController.FindScreen("DispScore");
        }
        if (scoreboardcontrollerscreen == null)
        {
            return;
        }

        for (int j = 0; j < scoreboardcontrollerscreen.GetCommandCount(); j++)
        {
            ScoreboardControllerCommand scoreboardcontrollercommand = scoreboardcontrollerscreen.GetCommand(j);
            if (scoreboardcontrollercommand.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetValue)
            {
                if (scoreboardcontrollercommand.GetName().equals("Match:Period"))
                {
                    // In console mode the period name comes from the settings via
                    // UpdateMatchTimer, so incoming period text is dropped to keep it from
                    // overwriting that name.
                    if (!mIsConsoleMode)
                    {
                        mPeriod.WriteValue(scoreboardcontrollercommand.GetValue());
                        mPeriodView.UpdateHintText(mPeriod.ReadValue());
                    }
                }
                else if (scoreboardcontrollercommand.GetName().equals("Match:PeriodIndex"))
                {
                    // Only the console path follows the remote period index, and it skips the
                    // value while its own ChangePeriod is sending, so the echo of SetPeriod does
                    // not start a second change.
                    if (mIsConsoleMode)
                    {
                        if (!mIsChangingPeriod)
                        {
                            // A change is made only when the value differs: with stored index 2,
                            // the value "3" calls ChangePeriod(3, false) and "2" does nothing;
                            // parseInt throws NumberFormatException on non-numeric text.
                            if (mPeriodIndex.ReadIntValue() != Integer.parseInt(scoreboardcontrollercommand.GetValue()))
                            {
                                ChangePeriod(Integer.parseInt(scoreboardcontrollercommand.GetValue()), false);
                            }
                        }
                    }
                }
                else if (scoreboardcontrollercommand.GetName().equals("TeamA:Score"))
                {
                    // Scores are stored as received text and shown unchanged.
                    mTeamAScore.WriteValue(scoreboardcontrollercommand.GetValue());
                    mTeamAScoreView.UpdateHintText(mTeamAScore.ReadValue());
                }
                else if (scoreboardcontrollercommand.GetName().equals("TeamB:Score"))
                {
                    mTeamBScore.WriteValue(scoreboardcontrollercommand.GetValue());
                    mTeamBScoreView.UpdateHintText(mTeamBScore.ReadValue());
                }
                else if (scoreboardcontrollercommand.GetName().equals("TeamA:Timeout"))
                {
                    // Timeouts are parsed to int before storing, so a non-numeric value throws
                    // NumberFormatException here rather than reaching the view.
                    mTeamATimeout.WriteIntValue(Integer.parseInt(scoreboardcontrollercommand.GetValue()));
                    mTeamATimeoutView.UpdateHintText(mTeamATimeout.ReadValue());
                }
                else if (scoreboardcontrollercommand.GetName().equals("TeamB:Timeout"))
                {
                    mTeamBTimeout.WriteIntValue(Integer.parseInt(scoreboardcontrollercommand.GetValue()));
                    mTeamBTimeoutView.UpdateHintText(mTeamBTimeout.ReadValue());
                }
            }
        }
    }

    /**
     * Each listener only sends a command; the views change when the controller sends the new
     * values back.
     */
    private View.OnClickListener mTeamAScoreViewClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            TeamAGotScore(1);
        }
    };

    private View.OnClickListener mTeamATimeoutViewClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            TeamATimeout();
        }
    };

    /**
     * After Finished or Canceled the started flag is false again, so the next tap sends
     * MatchTimerStart instead of MatchTimerPauseResume.
     */
    private View.OnClickListener mMatchTimerViewClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (!mIsMatchTimerStarted)
                MatchTimerStart();
            else
                MatchTimerPause();
        }
    };

    private View.OnClickListener mTeamBScoreViewClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            TeamBGotScore(1);
        }
    };

    private View.OnClickListener mTeamBTimeoutViewClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            TeamBTimeout();
        }
    };

    /**
     * Reacts to match-timer state changes by updating the started and paused flags, the timer
     * colour, the timeout sub-timer, the penalty timers, the console indicator and the buzzers.
     * Penalty and indicator changes apply only to the MatchTimer mode, while flags and the timeout
     * close apply to both modes.
     */
    @Override
    public void RefreshMatchTimerStatus(MatchTimerManager.MatchTimerMode timerMode, MatchTimerManager.MatchTimerStatus matchTimerStatus)
    {
        // Ready only turns the console indicator off for the match timer; flags and colours stay
        // as they are.
        if (matchTimerStatus == MatchTimerManager.MatchTimerStatus.Ready)
        {
            if (timerMode == MatchTimerManager.MatchTimerMode.MatchTimer)
            {
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateMatchTimerIndicator(false);
                }
            }
        }
        else if (matchTimerStatus == MatchTimerManager.MatchTimerStatus.Began)
        {
            // Both started flags are assigned from the mode, so an intermission that begins sets
            // mIsMatchTimerStarted to false and a match period that begins clears the intermission
            // flag.
            mIsMatchTimerStarted = timerMode == MatchTimerManager.MatchTimerMode.MatchTimer;
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerStarted = timerMode == MatchTimerManager.MatchTimerMode.IntermissionTimer;
            mIsIntermissionTimerPaused = false;
            mMatchTimerView.SetActiveColor("#FFFFFF");

            //Match timeout finish
            SubTimerController subtimercontroller = new SubTimerController();
            // Any timer that begins closes a running timeout, so restarting play ends the timeout
            // even if its countdown has not reached zero.
            subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
            mSubTimerManager.ProcessCommand(subtimercontroller);

            //Resume penalty timer
            if (timerMode == MatchTimerManager.MatchTimerMode.MatchTimer)
            {
                // Penalty timers run only while the main match timer runs, never during an
                // intermission.
                PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
                penaltytimercontroller.AppendCommand_ResumeTimer();
                mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
            }

            if (timerMode == MatchTimerManager.MatchTimerMode.MatchTimer)
            {
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateMatchTimerIndicator(true);
                }
            }

            // The start buzzer sounds for either mode, an intermission included; the console sound
            // is played only when a console is attached, the local buzzer always.
            if (mSettings.GetBuzzerOnPeriodStart())
            {
                if (mConsoleController != null)
                {
                    mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
                }
                Sound.Instance.PlaySound(R.raw.buzzer);
            }
        }
        else if (matchTimerStatus == MatchTimerManager.MatchTimerStatus.Paused)
        {
            // Paused sets only the flag for the paused mode and turns the timer yellow; the
            // started flags stay true.
            mIsMatchTimerPaused = timerMode == MatchTimerManager.MatchTimerMode.MatchTimer;
            mIsIntermissionTimerPaused = timerMode == MatchTimerManager.MatchTimerMode.IntermissionTimer;
            mMatchTimerView.SetActiveColor("#FFFF00");

            //Pause penalty timer
            if (timerMode == MatchTimerManager.MatchTimerMode.MatchTimer)
            {
                PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
                penaltytimercontroller.AppendCommand_PauseTimer();
                mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
            }

            if (timerMode == MatchTimerManager.MatchTimerMode.MatchTimer)
            {
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateMatchTimerIndicator(false);
                }
            }
        }
        else if (matchTimerStatus == MatchTimerManager.MatchTimerStatus.Resumed)
        {
            // Resumed clears both paused flags whatever the mode and leaves the started flags as
            // they are.
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerPaused = false;
            mMatchTimerView.SetActiveColor("#FFFFFF");

            //Match timeout finish
            SubTimerController subtimercontroller = new SubTimerController();
            subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
            mSubTimerManager.ProcessCommand(subtimercontroller);

            //Resume penalty timer
            if (timerMode == MatchTimerManager.MatchTimerMode.MatchTimer)
            {
                PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
                penaltytimercontroller.AppendCommand_ResumeTimer();
                mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
            }

            if (timerMode == MatchTimerManager.MatchTimerMode.MatchTimer)
            {
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateMatchTimerIndicator(true);
                }
            }
        }
        else if (matchTimerStatus == MatchTimerManager.MatchTimerStatus.Finished)
        {
            // Finished clears all four timer flags, so the next tap on the timer sends
            // MatchTimerStart.
            mIsMatchTimerStarted = false;
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerStarted = false;
            mIsIntermissionTimerPaused = false;
            mMatchTimerView.SetActiveColor("#FFFFFF");

            //Match timeout finish
            SubTimerController subtimercontroller = new SubTimerController();
            subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
            mSubTimerManager.ProcessCommand(subtimercontroller);

            //Pause penalty timer
            if (timerMode == MatchTimerManager.MatchTimerMode.MatchTimer)
            {
                // Penalty timers are paused, not cleared, so they continue from the same point
                // when the next match period begins.
                PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
                penaltytimercontroller.AppendCommand_PauseTimer();
                mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
            }

            if (timerMode == MatchTimerManager.MatchTimerMode.MatchTimer)
            {
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateMatchTimerIndicator(false);
                }
            }

            // The finish buzzer sounds for either mode, controlled by its own setting.
            if (mSettings.GetBuzzerOnPeriodFinish())
            {
                if (mConsoleController != null)
                {
                    mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
                }
                Sound.Instance.PlaySound(R.raw.buzzer);
            }
        }
        else if (matchTimerStatus == MatchTimerManager.MatchTimerStatus.FinishedAndReady)
        {
            // Moving on to the next period after a finished timer happens only in console mode,
            // where the period index is kept locally.
            if (mIsConsoleMode)
            {
                AutoLocateNextPeriod();
            }
        }
        else if (matchTimerStatus == MatchTimerManager.MatchTimerStatus.Canceled)
        {
            // Canceled resets the same flags as Finished but plays no buzzer.
            mIsMatchTimerStarted = false;
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerStarted = false;
            mIsIntermissionTimerPaused = false;
            mMatchTimerView.SetActiveColor("#FFFFFF");

            //Match timeout finish
            SubTimerController subtimercontroller = new SubTimerController();
            subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
            mSubTimerManager.ProcessCommand(subtimercontroller);

            //Pause penalty timer
            if (timerMode == MatchTimerManager.MatchTimerMode.MatchTimer)
            {
                PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
                penaltytimercontroller.AppendCommand_PauseTimer();
                // Unlike Finished, a canceled match timer also clears every penalty timer; the
                // pause is appended first so both run in one batch.
                penaltytimercontroller.AppendCommand_ClearTimer();
                mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
            }

            if (timerMode == MatchTimerManager.MatchTimerMode.MatchTimer)
            {
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateMatchTimerIndicator(false);
                }
            }
        }
    }

    /**
     * Shows the current time, or blanks it when the timer has no status, and drives the
     * three-minute warning before an intermission ends.
     */
    @Override
    public void RefreshMatchTimerTime(MatchTimerManager.MatchTimerMode timerMode, MatchTimerManager.MatchTimerStatus matchTimerStatus, long matchTime, MatchTimerManager.MatchTimerCountDirection countDirection)
    {
        if (matchTimerStatus != MatchTimerManager.MatchTimerStatus.None)
        {
            mMatchTimerView.UpdateMatchTime(matchTime);
        }
        else
        {
            mMatchTimerView.ClearMatchTime();
        }

        //Break timer finish buzzer
        if (matchTimerStatus == MatchTimerManager.MatchTimerStatus.Began)
        {
            // Arms the warning latch with the intermission's starting time; a start time of 0
            // leaves it disarmed, so that intermission never gives the warning.
            if (timerMode == MatchTimerManager.MatchTimerMode.IntermissionTimer)
            {
                mBreakFinishBuzzerTime = matchTime;
            }
        }
        else if (matchTimerStatus == MatchTimerManager.MatchTimerStatus.Timing)
        {
            if (timerMode == MatchTimerManager.MatchTimerMode.IntermissionTimer)
            {
                // The time is divided by 10 and compared with 180 seconds: 1810 gives 181 and does
                // nothing, 1809 gives 180 and triggers. The latch is cleared whether or not the
                // buzzer setting is on, so the check runs once per intermission.
                if ((matchTime / 10 <= 3 * 60) && (mBreakFinishBuzzerTime != 0))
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
     * Tracks the Match:TimeoutTimer sub-timer in mIsTimeout and sounds its start and finish
     * buzzers; other sub-timer names are ignored.
     */
    @Override
    public void RefreshSubTimerStatus(String subTimerName, SubTimer.SubTimerStatus subTimerStatus)
    {
        if (subTimerStatus == SubTimer.SubTimerStatus.None)
        {
            if (subTimerName.equals("Match:TimeoutTimer"))
            {
                mIsTimeout = false;
            }
        }
        else if (subTimerStatus == SubTimer.SubTimerStatus.Began)
        {
            if (subTimerName.equals("Match:TimeoutTimer"))
            {
                mIsTimeout = true;
                // A timeout start is signalled under the period-start buzzer setting, the same
                // switch used when a match timer begins.
                if (mSettings.GetBuzzerOnPeriodStart())
                {
                    if (mConsoleController != null)
                    {
                        mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
                    }
                    Sound.Instance.PlaySound(R.raw.buzzer);
                }
            }
        }
        else if (subTimerStatus == SubTimer.SubTimerStatus.Finished)
        {
            if (subTimerName.equals("Match:TimeoutTimer"))
            {
                // Finishing clears the timeout flag, so the next console timeout key starts a new
                // timeout.
                mIsTimeout = false;
                if (mSettings.GetBuzzerOnTimeoutFinish())
                {
                    if (mConsoleController != null)
                    {
                        mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
                    }
                    Sound.Instance.PlaySound(R.raw.buzzer);
                }
            }
        }
    }

    /**
     * Arms and fires the ten-second timeout warning, then shows the timeout time or blanks it;
     * only Match:TimeoutTimer is handled.
     */
    @Override
    public void RefreshSubTimerTime(String subTimerName, SubTimer.SubTimerStatus subTimerStatus, long time, SubTimer.SubTimerCountDirection countDirection)
    {
        //Timeout finish 10s before buzzer
        if (subTimerStatus == SubTimer.SubTimerStatus.Began)
        {
            if (subTimerName.equals("Match:TimeoutTimer"))
            {
                // Arms the latch with the timeout's starting time; a starting time of 0 never arms
                // it.
                mTimeoutBuzzerTime = time;
            }
        }
        else if (subTimerStatus == SubTimer.SubTimerStatus.Timing)
        {
            if (subTimerName.equals("Match:TimeoutTimer"))
            {
                // The time is divided by 10 and compared with 10: 110 gives 11 and waits, 109
                // gives 10 and triggers once, and the latch clears even when the setting is off.
                if ((time / 10 <= 10) && (mTimeoutBuzzerTime != 0))
                {
                    mTimeoutBuzzerTime = 0;
                    if (mSettings.GetBuzzerOn10sBeforeTimeoutFinish())
                    {
                        if (mConsoleController != null)
                        {
                            mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
                        }
                        Sound.Instance.PlaySound(R.raw.buzzer);
                    }
                }
            }
        }

        if (subTimerName.equals("Match:TimeoutTimer"))
        {
            if (subTimerStatus == SubTimer.SubTimerStatus.None)
            {
                // -1 blanks the timeout display once the sub-timer has no status.
                mTimeoutTimerView.UpdateShotClock(-1);
            }
            else
            {
                mTimeoutTimerView.UpdateShotClock(time);
            }
        }
    }

    @Override
    public void RefreshPenaltyTimerStatus(boolean isTeamA, List<PenaltyTimerInfo> timerList)
    {
        // Only the first three penalties have a row; rows beyond the list are blanked.
        List<BandyPlayerInfo> playerinfolist = isTeamA ? mTeamAPlayerInfoList : mTeamBPlayerInfoList;
        // Picks the three row views for the team given; timers past the third are not shown.
        HintTextView[] numberviews = isTeamA ? new HintTextView[] {mTeamAPenalty1NumberView, mTeamAPenalty2NumberView, mTeamAPenalty3NumberView} : new HintTextView[] {mTeamBPenalty1NumberView, mTeamBPenalty2NumberView, mTeamBPenalty3NumberView};
        HintTextView[] nameviews = isTeamA ? new HintTextView[] {mTeamAPenalty1NameView, mTeamAPenalty2NameView, mTeamAPenalty3NameView} : new HintTextView[] {mTeamBPenalty1NameView, mTeamBPenalty2NameView, mTeamBPenalty3NameView};
        for (int i = 0; i < 3; i++)
        {
            // Rows past the end of the list get an empty number, which blanks that row.
            String number = i < timerList.size() ? timerList.get(i).GetPlayerNumber() : "";
            String name = "";
            // The name is the first roster player whose number matches exactly.
            for (int j = 0; i < timerList.size() && j < playerinfolist.size(); j++)
            {
                // The loop condition also checks i against the list size, so an empty number for a
                // blank row is never matched against the roster.
                if (number.equals(playerinfolist.get(j).Number.ReadValue()))
                {
                    name = playerinfolist.get(j).Name.ReadValue();
                    break;
                }
            }
            // A number not on the roster still shows, with an empty name.
            numberviews[i].UpdateHintText(number);
            nameviews[i].UpdateHintText(name);
        }
        // Times are refreshed in the same pass so that the time column matches the rows just
        // filled.
        RefreshPenaltyTimerTime(isTeamA, timerList);
    }

    /**
     * Updates only the time column, using each timer's own time text and blanking rows past the
     * end of the list; the number and name columns are left alone.
     */
    @Override
    public void RefreshPenaltyTimerTime(boolean isTeamA, List<PenaltyTimerInfo> timerList)
    {
        HintTextView[] timeviews = isTeamA ? new HintTextView[] {mTeamAPenalty1TimeView, mTeamAPenalty2TimeView, mTeamAPenalty3TimeView} : new HintTextView[] {mTeamBPenalty1TimeView, mTeamBPenalty2TimeView, mTeamBPenalty3TimeView};
        for (int i = 0; i < 3; i++)
        {
            timeviews[i].UpdateHintText(i < timerList.size() ? timerList.get(i).GetPenaltyTimeText() : "");
        }
    }

    /**
     * Handles every console key: an open input step gets the unmapped key first and can consume
     * it, otherwise the key is mapped for the side swap and dispatched. Keys with empty branches
     * are accepted and do nothing.
     */
    @Override
    public void ProcessConsoleKeyPressed(ConsoleController.Key key, int pFunctionKey)
    {
        //The input helper gets the key as pressed, the rest gets it mapped to the current field side
        ConsoleController.Key rawKey = key;
        // Mapped by the inherited GetKeyWithFieldChanged using the current side-swap flag.
        key = GetKeyWithFieldChanged(key, mFieldExchanged.ReadBoolValue());

        if (mConsoleInputStateHelper != null)
        {
            // When the open input step returns true, it has consumed the key and the normal
            // dispatch is skipped.
            if (mConsoleInputStateHelper.ProcessKey(rawKey, pFunctionKey))
            {
                return;
            }
        }

        if (key == ConsoleController.Key.HomeScore1)
        {
            // Closes any earlier input step before a new one is created, so at most one is open.
            FinishConsoleInputStateHelper();

            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                // Function key 1 takes a goal back before the player picker opens. Any value other
                // than 1, 2 or 3 credits one goal at once and then opens the picker.
                TeamACancelScore(1);
                // Every score helper for team A is created with the second boolean true and team
                // A's roster; team B's use false and team B's roster.
                mConsoleInputStateHelper = new BandyPlayerGotScoreStateHelper(getContext(), this, false, true, false, mTeamAPlayerInfoList);
            }
            else if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER)
            {
                mConsoleInputStateHelper = new BandyPlayerGotScoreStateHelper(getContext(), this, true, true, true, mTeamAPlayerInfoList);
            }
            else if (pFunctionKey == 3)
            {
                mConsoleInputStateHelper = new BandyPlayerGotScoreStateHelper(getContext(), this, true, true, false, mTeamAPlayerInfoList);
            }
            else
            {
                // The goal is sent before the helper opens, so a player picked afterwards is a
                // separate command.
                TeamAGotScore(1);
                mConsoleInputStateHelper = new BandyPlayerGotScoreStateHelper(getContext(), this, false, true, true, mTeamAPlayerInfoList);
            }
        }
        else if (key == ConsoleController.Key.HomeScore2)
        {
        }
        else if (key == ConsoleController.Key.HomeScore3)
        {
        }
        else if (key == ConsoleController.Key.HomeRighttoServe)
        {
        }
        else if (key == ConsoleController.Key.HomeFoul)
        {
        }
        else if (key == ConsoleController.Key.HomeSubstitution)
        {
        }
        else if (key == ConsoleController.Key.HomeTimeout)
        {
            // Function key undo cancels a timeout; otherwise the key toggles on the shared
            // mIsTimeout flag, so while team A's timeout runs, team B's timeout key stops it
            // rather than starting a new one.
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamACancelTimeout();
            }
            else
            {
                if (!mIsTimeout)
                    TeamATimeoutStart_Console();
                else
                    TeamATimeoutStop_Console();
            }
        }
        else if (key == ConsoleController.Key.HomePenalty)
        {
            // The penalty key only closes an open input step.
            FinishConsoleInputStateHelper();
        }
        else if (key == ConsoleController.Key.GuestScore1)
        {
            FinishConsoleInputStateHelper();

            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                // This mirrors the home score key for team B. Function key 1 takes a goal back, and
                // unknown values credit one goal before the picker opens.
                TeamBCancelScore(1);
                mConsoleInputStateHelper = new BandyPlayerGotScoreStateHelper(getContext(), this, false, false, false, mTeamBPlayerInfoList);
            }
            else if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER)
            {
                mConsoleInputStateHelper = new BandyPlayerGotScoreStateHelper(getContext(), this, true, false, true, mTeamBPlayerInfoList);
            }
            else if (pFunctionKey == 3)
            {
                mConsoleInputStateHelper = new BandyPlayerGotScoreStateHelper(getContext(), this, true, false, false, mTeamBPlayerInfoList);
            }
            else
            {
                TeamBGotScore(1);
                mConsoleInputStateHelper = new BandyPlayerGotScoreStateHelper(getContext(), this, false, false, true, mTeamBPlayerInfoList);
            }
        }
        else if (key == ConsoleController.Key.GuestScore2)
        {
        }
        else if (key == ConsoleController.Key.GuestScore3)
        {
        }
        else if (key == ConsoleController.Key.GuestRighttoServe)
        {
        }
        else if (key == ConsoleController.Key.GuestFoul)
        {
        }
        else if (key == ConsoleController.Key.GuestSubstitution)
        {
        }
        else if (key == ConsoleController.Key.GuestTimeout)
        {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamBCancelTimeout();
            }
            else
            {
                if (!mIsTimeout)
                    TeamBTimeoutStart_Console();
                else
                    TeamBTimeoutStop_Console();
            }
        }
        else if (key == ConsoleController.Key.GuestPenalty)
        {
            FinishConsoleInputStateHelper();
        }
        else if (key == ConsoleController.Key.MatchPreviousPeriod)
        {
            // While the match timer has started, paused or not, the period change goes through an
            // input step; otherwise the period moves back at once.
            if (mIsMatchTimerStarted)
            {
                FinishConsoleInputStateHelper();
                mConsoleInputStateHelper = new BandyModifyPeriodStateHelper(getContext(), this, true);
            }
            else
            {
                PreviousPeriod_Console();
            }
        }
        else if (key == ConsoleController.Key.MatchNextPeriod)
        {
            // With function key 1 the next-period key steps back a period, the same as the
            // previous-period key.
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                if (mIsMatchTimerStarted)
                {
                    FinishConsoleInputStateHelper();
                    mConsoleInputStateHelper = new BandyModifyPeriodStateHelper(getContext(), this, true);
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
                    mConsoleInputStateHelper = new BandyModifyPeriodStateHelper(getContext(), this, false);
                }
                else
                {
                    NextPeriod_Console();
                }
            }
        }
        else if (key == ConsoleController.Key.MatchExchageField)
        {
            // The swap is saved, and every later key is mapped with the new side.
            ExchangeField();
        }
        else if (key == ConsoleController.Key.MatchBuzzer)
        {
            MatchBuzzer();
        }
        else if (key == ConsoleController.Key.ShowScoreScreen)
        {
            ShowScoreScreen();
        }
        else if (key == ConsoleController.Key.ShowPlayerScreen)
        {
            ShowPlayerScreen();
        }
        else if (key == ConsoleController.Key.MatchTimerStart)
        {
            // When the current period is an intermission, AutoLocateMatchPeriod first moves to the
            // next period, which resets the timer, and then the timer is resumed rather than
            // begun.
            AutoLocateMatchPeriod();
            MatchTimerResume_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
        }
        else if (key == ConsoleController.Key.MatchTimerPause)
        {
            // The pause key toggles on the match paused flag, so a second press resumes the timer.
            if (!mIsMatchTimerPaused)
                MatchTimerPause_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
            else
                MatchTimerResume_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
        }
        else if (key == ConsoleController.Key.MatchTimerPlus)
        {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                // Function key 1 adjusts by one unit and any other value by ten. That matches the
                // tenth-of-a-second scale the buzzer checks use for matchTime.
                MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode.MatchTimer, 1);
            }
            else
            {
                // Each adjustment also shifts both teams' penalties through
                // MatchTimerAdjust_Console.
                MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode.MatchTimer, 1 * 10);
            }
        }
        else if (key == ConsoleController.Key.MatchTimerMinus)
        {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode.MatchTimer, -1);
            }
            else
            {
                MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode.MatchTimer, -1 * 10);
            }
        }
        else if (key == ConsoleController.Key.MatchTimerModify)
        {
            // The time can be edited only when the match timer is not running, either not started
            // or paused; while it runs an error message is shown.
            if ((mIsMatchTimerStarted) && (!mIsMatchTimerPaused))
            {
                MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_need_pause), MessageBox.MessageType.Error);
            }
            else
            {
                FinishConsoleInputStateHelper();
                mConsoleInputStateHelper = new BandyModifyMatchTimeStateHelper(getContext(), this);
            }
        }
        else if (key == ConsoleController.Key.MatchTimerClose)
        {
            // Closing needs a started match timer, paused or running; otherwise an error message
            // is shown and no input step opens.
            if (mIsMatchTimerStarted)
            {
                FinishConsoleInputStateHelper();
                mConsoleInputStateHelper = new BandyCloseMatchTimerStateHelper(getContext(), this);
            }
            else
            {
                MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_not_started), MessageBox.MessageType.Error);
            }
        }
        else if (key == ConsoleController.Key.BreakTimerStart)
        {
            // The break key resumes the intermission timer; UpdateMatchTimer has already loaded it
            // when the period changed.
            MatchTimerResume_Console(MatchTimerManager.MatchTimerMode.IntermissionTimer);
        }
        else if (key == ConsoleController.Key.BreakTimerPause)
        {
            if (!mIsIntermissionTimerPaused)
                MatchTimerPause_Console(MatchTimerManager.MatchTimerMode.IntermissionTimer);
            else
                MatchTimerResume_Console(MatchTimerManager.MatchTimerMode.IntermissionTimer);
        }
        else if (key == ConsoleController.Key.BreakTimerStop)
        {
            // The break stop key stops only the intermission timer.
            MatchTimerStop_Console(MatchTimerManager.MatchTimerMode.IntermissionTimer);
        }
    }

    /**
     * The console run switch works like the start and pause keys: on finds the match period and
     * resumes, off pauses.
     */
    @Override
    public void ProcessConsoleMatchTimerSwitched(boolean on)
    {
        if (on)
        {
            AutoLocateMatchPeriod();
            MatchTimerResume_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
        }
        else
        {
            MatchTimerPause_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
        }
    }

    /**
     * Only handheld id 1 is handled; its adjust keys always step by 10, with no fine step of 1 as
     * the keypad offers.
     */
    @Override
    public void ProcessConsoleHandheldKeyPressedV2(int id, ConsoleController.HandheldKeyV2 key)
    {
        if (id == 1)
        {
            if (key == ConsoleController.HandheldKeyV2.MatchTimerRun)
            {
                AutoLocateMatchPeriod();
                MatchTimerResume_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
            }
            else if (key == ConsoleController.HandheldKeyV2.MatchTimerStop)
            {
                MatchTimerPause_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
            }
            else if (key == ConsoleController.HandheldKeyV2.MatchTimerAdjustPlus)
            {
                MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode.MatchTimer, 1 * 10);
            }
            else if (key == ConsoleController.HandheldKeyV2.MatchTimerAdjustMinus)
            {
                MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode.MatchTimer, -1 * 10);
            }
            else if (key == ConsoleController.HandheldKeyV2.MatchTimerBuzzer)
            {
                MatchBuzzer();
            }
        }
    }

    /**
     * Only handheld id 1 is handled, and the on argument is not read: start always resumes and
     * pause always pauses.
     */
    @Override
    public void ProcessConsoleHandheldKeyPressed(int handheldId, ConsoleController.HandheldKey key, boolean on)
    {
        if (handheldId == 1)
        {
            if (key == ConsoleController.HandheldKey.MatchTimerStart)
            {
                AutoLocateMatchPeriod();
                MatchTimerResume_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
            }
            else if (key == ConsoleController.HandheldKey.MatchTimerPause)
            {
                MatchTimerPause_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
            }
        }
    }

    /**
     * Closes the open input step and clears the reference; with none open it does nothing.
     */
    @Override
    public void FinishConsoleInputStateHelper()
    {
        if (mConsoleInputStateHelper != null)
        {
            mConsoleInputStateHelper.Close();
            mConsoleInputStateHelper = null;
        }
    }

    /**
     * Returns the roster list itself; it is cleared and refilled in place, so a caller holding it
     * sees later roster changes.
     */
    public List<BandyPlayerInfo> GetTeamAPlayerInfoList()
    {
        return mTeamAPlayerInfoList;
    }

    /**
     * Returns team B's roster list itself, which is likewise refilled in place.
     */
    public List<BandyPlayerInfo> GetTeamBPlayerInfoList()
    {
        return mTeamBPlayerInfoList;
    }

    /*************************************************************************************************************************
     * TeamA/Player GotScore/Penalty/Timeout
     *************************************************************************************************************************/
    public void TeamAGotScore(int score)
    {
        // Plays a click and sends TeamAGotScore with the count as text; the local score stays the
        // same until TeamA:Score comes back from the controller.
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAGotScore", Integer.toString(score));
        communicatehelper.SendCommand();
    }

    /**
     * Sends TeamACancelScore with the count as text; the displayed score changes only when the
     * controller replies.
     */
    public void TeamACancelScore(int score)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelScore", Integer.toString(score));
        communicatehelper.SendCommand();
    }

    /**
     * Sends the player number exactly as given, without checking it against the roster.
     */
    public void TeamAPlayerGotScore(String playernumber)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerGotScore", playernumber);
        communicatehelper.SendCommand();
    }

    /**
     * Sends a two-minute penalty for the given number; the penalty rows change only through
     * RefreshPenaltyTimerStatus.
     */
    public void TeamAPlayer2MinPenalty(String playernumber)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayer2MinPenalty", playernumber);
        communicatehelper.SendCommand();
    }

    /**
     * Sends a five-minute penalty for the given number.
     */
    public void TeamAPlayer5MinPenalty(String playernumber)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayer5MinPenalty", playernumber);
        communicatehelper.SendCommand();
    }

    /**
     * Sends the command named TeamAPlayerRemovePenalty for the given number.
     */
    public void TeamAPlayerCancelPenalty(String playernumber)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerRemovePenalty", playernumber);
        communicatehelper.SendCommand();
    }

    /**
     * Sends a team-wide ten-minute penalty with no player argument.
     */
    public void TeamATeam10MinPenalty()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamA10MinPenalty");
        communicatehelper.SendCommand();
    }

    /**
     * Tablet path: sends TeamATimeout only, starting no local timeout timer and leaving the match
     * timer alone.
     */
    public void TeamATimeout()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamATimeout");
        communicatehelper.SendCommand();
    }

    /**
     * Sends TeamACancelTimeout; the counter view updates when TeamA:Timeout comes back.
     */
    public void TeamACancelTimeout()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelTimeout");
        communicatehelper.SendCommand();
    }

    /*************************************************************************************************************************
     * Console TeamATimeout
     *************************************************************************************************************************/
    private void TeamATimeoutStart_Console()
    {
        // Console timeout start for team A: pauses the match timer if it has started, starts the
        // local timeout countdown when a timeout length is set, and always reports
        // TeamAIncTimeout.
        MatchTimerController matchtimercontroller = new MatchTimerController();
        SubTimerController subtimercontroller = new SubTimerController();

        //Pause match timer
        if (mIsMatchTimerStarted)
        {
            // Paused through its own controller, processed only in this branch.
            matchtimercontroller.AppendCommand_PauseTimer(MatchTimerManager.MatchTimerMode.MatchTimer);
            mMatchTimerManager.ProcessCommand(matchtimercontroller);
        }

        //Match timeout begin
        if (TextToTime(mSettings.GetTimeoutTime()) != 0)
        {
            // Auto-close is set first, then the countdown is reset to the configured length and
            // begun, so each timeout counts from its full length; with a zero length none of this
            // is sent.
            subtimercontroller.AppendCommand_SetAutoCloseDuration("Match:TimeoutTimer", 5);
            subtimercontroller.AppendCommand_ResetTimerCountDown("Match:TimeoutTimer", mSettings.GetTimeoutTime());
            subtimercontroller.AppendCommand_BeginTimer("Match:TimeoutTimer");
            mSubTimerManager.ProcessCommand(subtimercontroller);
        }

        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // The timeout count is reported even when no countdown was started.
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAIncTimeout");
        communicatehelper.SendCommand();
    }

    /**
     * Closing the sub-timer ends the timeout; mIsTimeout is cleared when the sub-timer manager
     * reports None or Finished for it.
     */
    public void TeamATimeoutStop_Console()
    {
        SubTimerController subtimercontroller = new SubTimerController();
        subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
        mSubTimerManager.ProcessCommand(subtimercontroller);
    }

    /*************************************************************************************************************************
     * TeamB/Player GotScore/Penalty/Timeout
     *************************************************************************************************************************/
    public void TeamBGotScore(int score)
    {
        // Team B counterpart of TeamAGotScore; the displayed score waits for TeamB:Score from the
        // controller.
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBGotScore", Integer.toString(score));
        communicatehelper.SendCommand();
    }

    /**
     * Sends TeamBCancelScore with the count as text.
     */
    public void TeamBCancelScore(int score)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelScore", Integer.toString(score));
        communicatehelper.SendCommand();
    }

    /**
     * Sends the player number exactly as given, for team B.
     */
    public void TeamBPlayerGotScore(String playernumber)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerGotScore", playernumber);
        communicatehelper.SendCommand();
    }

    /**
     * Sends a two-minute penalty for team B's given number.
     */
    public void TeamBPlayer2MinPenalty(String playernumber)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayer2MinPenalty", playernumber);
        communicatehelper.SendCommand();
    }

    /**
     * Sends a five-minute penalty for team B's given number.
     */
    public void TeamBPlayer5MinPenalty(String playernumber)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayer5MinPenalty", playernumber);
        communicatehelper.SendCommand();
    }

    /**
     * Sends TeamBPlayerRemovePenalty for the given number.
     */
    public void TeamBPlayerCancelPenalty(String playernumber)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerRemovePenalty", playernumber);
        communicatehelper.SendCommand();
    }

    /**
     * Sends a team-wide ten-minute penalty for team B.
     */
    public void TeamBTeam10MinPenalty()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamB10MinPenalty");
        communicatehelper.SendCommand();
    }

    /**
     * Tablet path for team B: sends the command only, with no local countdown.
     */
    public void TeamBTimeout()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBTimeout");
        communicatehelper.SendCommand();
    }

    /**
     * Sends TeamBCancelTimeout; the counter changes when TeamB:Timeout comes back.
     */
    public void TeamBCancelTimeout()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelTimeout");
        communicatehelper.SendCommand();
    }

    /*************************************************************************************************************************
     * Console TeamBTimeout
     *************************************************************************************************************************/
    private void TeamBTimeoutStart_Console()
    {
        // Team B counterpart of TeamATimeoutStart_Console, with the same order of pause, countdown
        // setup and TeamBIncTimeout report.
        MatchTimerController matchtimercontroller = new MatchTimerController();
        SubTimerController subtimercontroller = new SubTimerController();

        //Pause match timer
        if (mIsMatchTimerStarted)
        {
            matchtimercontroller.AppendCommand_PauseTimer(MatchTimerManager.MatchTimerMode.MatchTimer);
            mMatchTimerManager.ProcessCommand(matchtimercontroller);
        }

        //Match timeout begin
        if (TextToTime(mSettings.GetTimeoutTime()) != 0)
        {
            // The same auto-close, reset and begin sequence as team A, on the shared
            // Match:TimeoutTimer, so only one timeout runs at a time.
            subtimercontroller.AppendCommand_SetAutoCloseDuration("Match:TimeoutTimer", 5);
            subtimercontroller.AppendCommand_ResetTimerCountDown("Match:TimeoutTimer", mSettings.GetTimeoutTime());
            subtimercontroller.AppendCommand_BeginTimer("Match:TimeoutTimer");
            mSubTimerManager.ProcessCommand(subtimercontroller);
        }

        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBIncTimeout");
        communicatehelper.SendCommand();
    }

    /**
     * Closes the shared timeout sub-timer, whichever team started it.
     */
    public void TeamBTimeoutStop_Console()
    {
        SubTimerController subtimercontroller = new SubTimerController();
        subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
        mSubTimerManager.ProcessCommand(subtimercontroller);
    }

    /*************************************************************************************************************************
     * Match Exchage Field
     *************************************************************************************************************************/
    public void ExchangeField()
    {
        // Flips and saves the side-swap flag, then requests a layout so that onLayout reads the
        // new value and mirrors every team column.
        Sound.Instance.PlayClickSound();
        mFieldExchanged.WriteBoolValue(!mFieldExchanged.ReadBoolValue());
        requestLayout();
        // mBottomToolbar is null until CreateBottomToolbar runs, and in console mode it never does.
        if (mBottomToolbar != null) mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
    }

    /*************************************************************************************************************************
     * Match Buzzer
     *************************************************************************************************************************/
    public void MatchBuzzer()
    {
        // Sounds the console buzzer when a console is attached and the local buzzer always, then
        // sends MatchBuzzer; unlike the other actions it plays no click.
        if (mConsoleController != null)
        {
            mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
        }
        Sound.Instance.PlaySound(R.raw.buzzer);

        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchBuzzer");
        communicatehelper.SendCommand();
    }

    /*************************************************************************************************************************
     * Show Score Screen
     *************************************************************************************************************************/
    public void ShowScoreScreen()
    {
        // Sends ShowScoreScreen with the match id; no local view changes.
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowScoreScreen");
        communicatehelper.SendCommand();
    }

    /*************************************************************************************************************************
     * Show Player Screen
     *************************************************************************************************************************/
    public void ShowPlayerScreen()
    {
        // Sends ShowPlayerScreen with the match id; no local view changes.
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowPlayerScreen");
        communicatehelper.SendCommand();
    }

    /*************************************************************************************************************************
     * Previous/Next Period
     *************************************************************************************************************************/
    public void PreviousPeriod()
    {
        // Tablet path: asks the remote side to go back a period and leaves mPeriodIndex unchanged.
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PreviousPeriod");
        communicatehelper.SendCommand();
    }

    /**
     * Tablet path: asks the remote side to go forward a period.
     */
    public void NextPeriod()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "NextPeriod");
        communicatehelper.SendCommand();
    }

    /*************************************************************************************************************************
     * Match Timer Start/Pause/Stop
     *************************************************************************************************************************/
    public void MatchTimerStart()
    {
        // Sends MatchTimerStart; the local flags change only when the timer manager reports Began.
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStart");
        communicatehelper.SendCommand();
    }

    /**
     * Sends a single pause-resume toggle, so the remote side decides which of the two it means.
     */
    public void MatchTimerPause()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerPauseResume");
        communicatehelper.SendCommand();
    }

    /**
     * Sends MatchTimerStop with the match id.
     */
    public void MatchTimerStop()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStop");
        communicatehelper.SendCommand();
    }

    /*************************************************************************************************************************
     * Break Timer Start/Pause/Stop
     *************************************************************************************************************************/
    public void BreakTimerStart()
    {
        // Sends BreakTimerStart with the match id.
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerStart");
        communicatehelper.SendCommand();
    }

    /**
     * Sends a single pause-resume toggle for the break timer.
     */
    public void BreakTimerPauseResume()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerPauseResume");
        communicatehelper.SendCommand();
    }

    /**
     * Sends BreakTimerStop with the match id.
     */
    public void BreakTimerStop()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerStop");
        communicatehelper.SendCommand();
    }

    /*************************************************************************************************************************
     * Console PreviousPeriod
     *************************************************************************************************************************/
    public void PreviousPeriod_Console()
    {
        // Steps back one period but never below 0; at index 0 it calls ChangePeriod(0, false),
        // which re-sends period 0 and resets the timer again.
        int period = mPeriodIndex.ReadIntValue();
        period--;
        if (period < 0)
            period = 0;
        ChangePeriod(period, false);
    }

    /*************************************************************************************************************************
     * Console NextPeriod
     *************************************************************************************************************************/
    public void NextPeriod_Console()
    {
        // Steps forward with no upper clamp; at the last index n-1 the call asks for n,
        // ChangePeriod rejects it, and nothing changes.
        int period = mPeriodIndex.ReadIntValue();
        period++;
        ChangePeriod(period, false);
    }

    /*************************************************************************************************************************
     * Console Match Timer Start
     *************************************************************************************************************************/
    public void MatchTimerStart_Console(MatchTimerManager.MatchTimerMode timerMode)
    {
        // Sends a single begin command for the given mode; the key handlers in this class use
        // resume instead.
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_BeginTimer(timerMode);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    /*************************************************************************************************************************
     * Console Match Timer Pause
     *************************************************************************************************************************/
    public void MatchTimerPause_Console(MatchTimerManager.MatchTimerMode timerMode)
    {
        // Sends a single pause command for the given mode.
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_PauseTimer(timerMode);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    /*************************************************************************************************************************
     * Console Match Timer Resume
     *************************************************************************************************************************/
    public void MatchTimerResume_Console(MatchTimerManager.MatchTimerMode timerMode)
    {
        // Used by every console start key, so starting goes through resume of the timer that
        // UpdateMatchTimer has loaded.
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_ResumeTimer(timerMode);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    /*************************************************************************************************************************
     * Console Match Timer Adjust
     *************************************************************************************************************************/
    public void MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode timerMode, int adjustTime)
    {
        // Moves the timer by adjustTime and shifts both teams' penalties: in count-up mode the
        // sign is flipped, so +10 sends -10 to both teams, and in count-down +10 sends +10.
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_AdjustTimer(timerMode, adjustTime);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);

        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // Both penalty adjustments go in one helper and one SendCommand.
        if (mSettings.GetCountMethod() == MatchTimerManager.MatchTimerCountDirection.CountUp)
        {
            communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerAdjustPenalty", Integer.toString(adjustTime * -1));
            communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerAdjustPenalty", Integer.toString(adjustTime * -1));
        }
        else
        {
            communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerAdjustPenalty", Integer.toString(adjustTime));
            communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerAdjustPenalty", Integer.toString(adjustTime));
        }
        communicatehelper.SendCommand();
    }

    /*************************************************************************************************************************
     * Console Match Timer Modify
     *************************************************************************************************************************/
    public void MatchTimerModify_Console(MatchTimerManager.MatchTimerMode timerMode, String newTime)
    {
        // Passes the new time text through unchanged; BandyModifyMatchTimeStateHelper opens the
        // step that leads here.
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_ModifyCurrentTime(timerMode, newTime);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    /*************************************************************************************************************************
     * Console Match Timer Stop
     *************************************************************************************************************************/
    public void MatchTimerStop_Console(MatchTimerManager.MatchTimerMode timerMode)
    {
        // Sends a single stop command; the break stop key calls it for the intermission timer.
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_StopTimer(timerMode);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    /*************************************************************************************************************************
     * AutoLocateMatchPeriod
     *************************************************************************************************************************/
    private void AutoLocateMatchPeriod()
    {
        // When the current period is an intermission, moves to the period after it, so the start
        // keys never resume a break timer. An index outside the period list does nothing.
        if ((mPeriodIndex.ReadIntValue() < 0) || (mPeriodIndex.ReadIntValue() >= mSettings.GetPeriodInfoList().size()))
        {
            return;
        }

        //Locate to match period automatic
        BandyPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue());
        // For example, at index 2 holding an intermission, ChangePeriod(3, false) loads period 3
        // before the caller resumes.
        if (periodinfo.GetMode() == MatchTimerManager.MatchTimerMode.IntermissionTimer)
        {
            int period = mPeriodIndex.ReadIntValue();
            period++;
            ChangePeriod(period, false);
        }
    }

    /*************************************************************************************************************************
     * AutoLocateNextPeriod
     *************************************************************************************************************************/
    private void AutoLocateNextPeriod()
    {
        // Runs after a timer reports FinishedAndReady in console mode, when the setting allows it.
        // It moves to the next period and starts it at once if that period is an intermission.
        if (!mSettings.GetAutoLocateNextPeriod())
        {
            return;
        }

        //No automatic locating after period index 5
        if (mPeriodIndex.ReadIntValue() == 5)
        {
            return;
        }

        //No automatic locating after period index 9
        if (mPeriodIndex.ReadIntValue() == 9)
        {
            return;
        }

        //Locate only when a following period exists
        if (mPeriodIndex.ReadIntValue() < mSettings.GetPeriodInfoList().size() - 1)
        {
            // Reached only while a following period exists, so the first step past the current
            // index stays within the list.
            int period = mPeriodIndex.ReadIntValue();
            period++;
            BandyPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(period);
            if (periodinfo.GetMode() == MatchTimerManager.MatchTimerMode.IntermissionTimer)
            {
                // A zero-length intermission is skipped: from index 2, with a zero-time
                // intermission at 3, the move goes to 4; if that passes the last index,
                // ChangePeriod rejects it and the period stays.
                if (this.TextToTime(periodinfo.GetTime()) == 0)
                {
                    period++;
                }
            }
            // Passes true so that a non-skipped intermission begins counting without a key press.
            ChangePeriod(period, true);
        }
    }

    /*************************************************************************************************************************
     * ChangePeriod
     *************************************************************************************************************************/
    private void ChangePeriod(int period, boolean autoStartBreakTimer)
    {
        // Stores a new period index, reports it with SetPeriod and reloads the timer for it; an
        // index outside the period list changes nothing and plays no click.
        if ((period < 0) || (period > mSettings.GetPeriodInfoList().size() - 1))
        {
            return;
        }

        // The index is written before the command is sent, so a Match:PeriodIndex echo already
        // equals the stored value.
        mPeriodIndex.WriteIntValue(period);
        Sound.Instance.PlayClickSound();

        // The flag brackets only the send, so ProcessControlScoreboardCommand ignores period-index
        // values that arrive during that call.
        mIsChangingPeriod = true;
        CommunicateHelper communicatehelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        communicatehelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "SetPeriod", Integer.toString(period));
        communicatehelper.SendCommand();
        mIsChangingPeriod = false;

        // Reloads the timer after the index is stored, so that UpdateMatchTimer reads the new
        // period.
        UpdateMatchTimer(autoStartBreakTimer);
    }

    /*************************************************************************************************************************
     * UpdateMatchTimer
     *************************************************************************************************************************/
    private void UpdateMatchTimer(boolean autoStartBreakTimer)
    {
        // Builds a single controller batch from the current period's entry: force stop, reset or
        // close, then optionally resume. The stored index has to lie within the period list, since
        // it is used directly as a list index.
        MatchTimerController matchtimercontroller = new MatchTimerController();

        BandyPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue());
        String name = periodinfo.GetName();
        MatchTimerManager.MatchTimerMode mode = periodinfo.GetMode();
        String time = periodinfo.GetTime();

        // The period view shows the name from the settings, which is why incoming Match:Period
        // text is ignored in console mode.
        mPeriodView.UpdateHintText(name);
        // A forced stop comes first so that the reset below always starts from a stopped timer,
        // whatever state it was in.
        matchtimercontroller.AppendCommand_StopTimer(MatchTimerManager.MatchTimerMode.Force);
        if (mode == MatchTimerManager.MatchTimerMode.MatchTimer)
        {
            if (mSettings.GetCountMethod() == MatchTimerManager.MatchTimerCountDirection.CountUp)
            {
                // Match periods follow the configured count direction; the true flag is passed
                // only in count-up resets.
                matchtimercontroller.AppendCommand_ResetTimerCountUp(mode, true, time);
            }
            else
            {
                matchtimercontroller.AppendCommand_ResetTimerCountDown(mode, time);
            }
        }
        else if (mode == MatchTimerManager.MatchTimerMode.IntermissionTimer)
        {
            // Intermissions always count down from their configured time, whatever the
            // count-direction setting.
            matchtimercontroller.AppendCommand_ResetTimerCountDown(mode, time);
        }
        else
        {
            // A period that is neither a match nor an intermission closes the timer.
            matchtimercontroller.AppendCommand_CloseTimer();
        }
        if (autoStartBreakTimer)
        {
            if (mode == MatchTimerManager.MatchTimerMode.IntermissionTimer)
            {
                // Only an intermission is started automatically; a match period always waits for a
                // start key.
                matchtimercontroller.AppendCommand_ResumeTimer(mode);
            }
        }

        // All appended commands go to the manager in one call, in the order they were appended.
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }
}
