/*
 * Drives a futsal scoreboard screen that mirrors match state pushed from a remote match manager
 * and turns local taps and console keys into commands sent back to it. XML documents and
 * controller commands come in through the Process methods. Their values are stored in persistent
 * MatchData entries keyed by this class name, then painted into HintTextView children that
 * onLayout places by percentages. Outgoing actions go out through CommunicateHelper, and in
 * console mode the view also drives the local match timer, timeout sub-timer and penalty timer
 * managers. The Refresh callbacks set the started, paused and timeout flags that the key handlers
 * later read, so key handling depends on those callbacks having arrived.
 */
package com.alvilia.ultrascorecontroller.futsal;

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
import com.alvilia.ultrascorecontroller.futsal.console.FutsalCloseMatchTimerStateHelper;
import com.alvilia.ultrascorecontroller.futsal.console.FutsalModifyMatchTimeStateHelper;
import com.alvilia.ultrascorecontroller.futsal.console.FutsalModifyPeriodStateHelper;
import com.alvilia.ultrascorecontroller.futsal.console.FutsalPlayerCancelPenaltyStateHelper;
import com.alvilia.ultrascorecontroller.futsal.console.FutsalPlayerFoulStateHelper;
import com.alvilia.ultrascorecontroller.futsal.console.FutsalPlayerGotScoreStateHelper;
import com.alvilia.ultrascorecontroller.futsal.console.FutsalPlayerPenaltyInfoPopupView;
import com.alvilia.ultrascorecontroller.futsal.console.FutsalPlayerPenaltyStateHelper;
import com.alvilia.ultrascorecontroller.futsal.tablet.FutsalBottomToolbar;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerController;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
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
import com.alvilia.ultrascorecontroller.subtimer.SubTimer;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerController;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds three kinds of state: the child views, the persisted match values and a group of runtime
 * flags. Only the persisted values carry over to a new instance; the flags all start false in the
 * constructor and are rebuilt from timer manager callbacks.
 */
public class FutsalScoreboardView extends ScoreboardView
{
    /**
     * Created once in the constructor and updated in place by ProcessSetPropertiesCommand. It
     * supplies the period list, the timeout time and the auto-locate switch that the console
     * period and timer logic reads on every use.
     */
    private FutsalScoreboardSettings mSettings = null;

    /**
     * Display children, all created and added in the constructor and positioned only in onLayout.
     * The team-specific ones swap sides whenever mFieldExchanged is true, while the match name and
     * centre column keep their places.
     */
    private HintTextView mMatchNameView = null;
    private HintTextView mTeamANameView = null;
    private HintTextView mTeamBNameView = null;
    private HintTextView mPeriodView = null;
    private HintTextView mTeamAScoreView = null;
    private HintTextView mTeamBScoreView = null;
    private MatchTimerView mMatchTimerView = null;
    private HintTextView mTeamATimeoutTextView = null;
    private HintTextView mTeamATimeoutView = null;
    private HintTextView mTeamBTimeoutTextView = null;
    private HintTextView mTeamBTimeoutView = null;
    private ShotClockView mTimeoutTimerView = null;
    /**
     * Three fixed penalty rows per team, each with a number, name and time cell. When a team has
     * more than three running penalty timers, only the first three entries of its penalty list are
     * shown.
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
     * Team foul totals. Initialize fills them from storage and TeamA:Foul or TeamB:Foul SetValue
     * commands update them; the local foul methods only send commands and never write these views
     * directly.
     */
    private HintTextView mTeamAFoulView = null;
    private HintTextView mTeamBFoulView = null;

    /**
     * Rebuilt from the penalty timer list on every status refresh and updated in place, by
     * position, on every time refresh. The cancel-penalty helper and its popup receive these same
     * list objects.
     */
    private List<FutsalPlayerPenaltyInfo> mTeamAPlayerPenaltyInfoList = new ArrayList<FutsalPlayerPenaltyInfo>();
    private List<FutsalPlayerPenaltyInfo> mTeamBPlayerPenaltyInfoList = new ArrayList<FutsalPlayerPenaltyInfo>();

    /**
     * Assigned by CreateBottomToolbar and null until then, which is why ExchangeField checks it
     * before forwarding the side swap.
     */
    private FutsalBottomToolbar mBottomToolbar = null;

    /**
     * A tap on team A's score only sends TeamAGotScore. The shown score changes when the manager
     * replies with a TeamA:Score value handled in ProcessControlScoreboardCommand.
     */
    private View.OnClickListener mTeamAScoreViewClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            TeamAGotScore();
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

    /**
     * Chooses between start and pause from mIsMatchTimerStarted, which only
     * RefreshMatchTimerStatus sets. Once the timer has started, every later tap goes to
     * MatchTimerPause, which sends a pause/resume toggle command rather than a plain pause.
     */
    private View.OnClickListener mMatchTimerViewClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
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
            TeamBGotScore();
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

    /**
     * Persistent match values, each keyed by the class name plus a suffix, so they outlive this
     * view object and the constructor reloads them. mPeriodIndex indexes the settings' period
     * list, while mPeriod holds period text that is written only outside console mode.
     */
    private MatchData mMatchID;
    private MatchData mMatchName;
    private MatchData mTeamAName;
    private MatchData mTeamBName;
    private MatchData mPeriodIndex;
    private MatchData mPeriod;
    private MatchData mTeamAScore;
    private MatchData mTeamBScore;
    private MatchData mTeamATimeout;
    private MatchData mTeamBTimeout;
    private MatchData mTeamAFoul;
    private MatchData mTeamBFoul;
    private MatchData mTeamAPlayerNumberList;
    /**
     * In-memory player objects. The constructor rebuilds them from the stored number list, and an
     * open command that carries a roster replaces them entirely.
     */
    private List<FutsalPlayerInfo> mTeamAPlayerInfoList;
    private MatchData mTeamBPlayerNumberList;
    private List<FutsalPlayerInfo> mTeamBPlayerInfoList;
    /**
     * When true, onLayout mirrors the team A and team B positions and ProcessConsoleKeyPressed
     * passes it to GetKeyWithFieldChanged to remap keys.
     */
    private MatchData mFieldExchanged;

    /**
     * At most one multi-key input sequence is active at a time. It sees every console key first,
     * and FinishConsoleInputStateHelper closes and clears it before a new one is assigned.
     */
    private ConsoleInputStateHelper mConsoleInputStateHelper;
    private FutsalPlayerPenaltyInfoPopupView mPlayerPenaltyInfoPopupView;

    /**
     * True only while ChangePeriod is sending SetPeriod, so a Match:PeriodIndex value processed in
     * that window does not start a second ChangePeriod.
     */
    private boolean mIsChangingPeriod;
    /**
     * Updated by RefreshMatchTimerStatus from the timer manager's events, not by the methods that
     * issue timer commands. Began sets started for exactly one of the two modes, and Finished or
     * Canceled clears all four flags.
     */
    private boolean mIsMatchTimerStarted;
    private boolean mIsMatchTimerPaused;
    private boolean mIsIntermissionTimerStarted;
    private boolean mIsIntermissionTimerPaused;
    /**
     * Follows the Match:TimeoutTimer sub-timer: true from Began until Finished or None. The
     * timeout keys read it to decide whether to start or stop a timeout.
     */
    private boolean mIsTimeout;
    /**
     * Holds the time reported when the timeout timer began and is set to zero once the near-end
     * buzzer sounds. This makes that buzzer fire at most once per timeout.
     */
    private long mTimeoutBuzzerTime;

    public FutsalScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController, MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode)
    {
        // The order of addView calls below is also the drawing order, so where rectangles overlap,
        // such as the period view over the inner edge of the team name bands, views added later
        // draw on top.
        super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);

        // Read scoreboard settings.
        mSettings = new FutsalScoreboardSettings(pContext);

        // Create scoreboard screen.
        mMatchNameView = new HintTextView(pContext);
        // Active colours are hex strings passed to HintTextView. The match timer's colour is later
        // switched between white and yellow by RefreshMatchTimerStatus to show running versus
        // paused.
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

        mTeamAScoreView = new HintTextView(pContext);
        mTeamAScoreView.SetActiveColor("#FF0000");
        // Only the two scores, the two timeout counts and the match timer get click listeners.
        // Names, period, penalty rows and fouls are display-only.
        mTeamAScoreView.setOnClickListener(mTeamAScoreViewClick);
        addView(mTeamAScoreView);

        mTeamBScoreView = new HintTextView(pContext);
        mTeamBScoreView.SetActiveColor("#FF0000");
        mTeamBScoreView.setOnClickListener(mTeamBScoreViewClick);
        addView(mTeamBScoreView);

        mTeamATimeoutTextView = new HintTextView(pContext);
        mTeamATimeoutTextView.SetActiveColor("#00FF00");
        // Both timeout label views get their fixed localized caption here and are never updated
        // again. The number views placed beneath them are refreshed from storage and commands.
        mTeamATimeoutTextView.UpdateHintText(pContext.getString(R.string.futsal_scoreboard_timeout));
        addView(mTeamATimeoutTextView);

        mTeamATimeoutView = new HintTextView(pContext);
        mTeamATimeoutView.SetActiveColor("#00FF00");
        mTeamATimeoutView.setOnClickListener(mTeamATimeoutViewClick);
        addView(mTeamATimeoutView);

        mTeamBTimeoutTextView = new HintTextView(pContext);
        mTeamBTimeoutTextView.SetActiveColor("#00FF00");
        mTeamBTimeoutTextView.UpdateHintText(pContext.getString(R.string.futsal_scoreboard_timeout));
        addView(mTeamBTimeoutTextView);

        mTeamBTimeoutView = new HintTextView(pContext);
        mTeamBTimeoutView.SetActiveColor("#00FF00");
        mTeamBTimeoutView.setOnClickListener(mTeamBTimeoutViewClick);
        addView(mTeamBTimeoutView);

        mMatchTimerView = new MatchTimerView(pContext);
        mMatchTimerView.setOnClickListener(mMatchTimerViewClick);
        mMatchTimerView.SetActiveColor("#FFFFFF");
        addView(mMatchTimerView);

        mTimeoutTimerView = new ShotClockView(pContext);
        mTimeoutTimerView.SetActiveColor("#00FF00");
        addView(mTimeoutTimerView);

        mTeamAPenalty1NumberView = new HintTextView(pContext);
        // Penalty cells are left-aligned so numbers, names and times line up in columns across the
        // three rows. Views that are not set here keep HintTextView's default alignment.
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

        mTeamAFoulView = new HintTextView(pContext);
        mTeamAFoulView.SetTextAlignment(Paint.Align.LEFT);
        mTeamAFoulView.SetActiveColor("#FFFF00");
        addView(mTeamAFoulView);

        mTeamBFoulView = new HintTextView(pContext);
        mTeamBFoulView.SetTextAlignment(Paint.Align.LEFT);
        mTeamBFoulView.SetActiveColor("#FFFF00");
        addView(mTeamBFoulView);

        // Create match data.
        mMatchID = new MatchData(pContext, this.getClass().getName() + "_match_id");
        // Each key uses getClass().getName(), the runtime class name. A subclass instance would
        // therefore read and write a separate set of stored values.
        mMatchName = new MatchData(pContext, this.getClass().getName() + "_match_name");
        mTeamAName = new MatchData(pContext, this.getClass().getName() + "_teama_name");
        mTeamBName = new MatchData(pContext, this.getClass().getName() + "_teamb_name");
        mPeriodIndex = new MatchData(pContext, this.getClass().getName() + "_period_index");
        mPeriod = new MatchData(pContext, this.getClass().getName() + "_period");
        mTeamAScore = new MatchData(pContext, this.getClass().getName() + "_teama_score");
        mTeamBScore = new MatchData(pContext, this.getClass().getName() + "_teamb_score");
        mTeamATimeout = new MatchData(pContext, this.getClass().getName() + "_teama_timeout");
        mTeamBTimeout = new MatchData(pContext, this.getClass().getName() + "_teamb_timeout");
        mTeamAFoul = new MatchData(pContext, this.getClass().getName() + "_teama_foul");
        mTeamBFoul = new MatchData(pContext, this.getClass().getName() + "_teamb_foul");
        mTeamAPlayerNumberList = new MatchData(pContext, this.getClass().getName() + "_teama_player_number_list");
        // Restores the roster from storage. Each stored number, for example "7", selects a
        // FutsalPlayerInfo keyed with the suffix "_teama_player_7", so names persisted by an
        // earlier open command come back without a new document. An empty stored list gives an
        // empty roster.
        List<String> teamaplayernumberlist = mTeamAPlayerNumberList.ReadStringListValue();
        mTeamAPlayerInfoList = new ArrayList<FutsalPlayerInfo>();
        for (int i = 0; i < teamaplayernumberlist.size(); ++i)
        {
            String playernumber = teamaplayernumberlist.get(i);
            FutsalPlayerInfo playerinfo = new FutsalPlayerInfo(pContext, this.getClass().getName() + "_teama_player_" + playernumber);
            mTeamAPlayerInfoList.add(playerinfo);
        }
        mTeamBPlayerNumberList = new MatchData(pContext, this.getClass().getName() + "_teamb_player_number_list");
        List<String> teambplayernumberlist = mTeamBPlayerNumberList.ReadStringListValue();
        mTeamBPlayerInfoList = new ArrayList<FutsalPlayerInfo>();
        for (int i = 0; i < teambplayernumberlist.size(); ++i)
        {
            String playernumber = teambplayernumberlist.get(i);
            FutsalPlayerInfo playerinfo = new FutsalPlayerInfo(pContext, this.getClass().getName() + "_teamb_player_" + playernumber);
            mTeamBPlayerInfoList.add(playerinfo);
        }
        mFieldExchanged = new MatchData(pContext, this.getClass().getName() + "_field_exchanged");

        // Initialize state flags.
        mIsChangingPeriod = false;
        // The flags are not persisted, so after the view is recreated they stay false until the
        // timer managers report a status through the Refresh callbacks.
        mIsMatchTimerStarted = false;
        mIsMatchTimerPaused = false;
        mIsIntermissionTimerStarted = false;
        mIsIntermissionTimerPaused = false;
        mIsTimeout = false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Positions every child as a percentage of this view's size and reads mFieldExchanged on
        // each call, so ExchangeField only needs requestLayout to swap the sides. Integer division
        // truncates: with width 1000, team A's name spans 0 to 450 normally and 550 to 1000 when
        // exchanged.
        final int width = r - l;
        final int height = b - t;
        int left;
        int top;
        int right;
        int bottom;

        left = 0;
        top = 0;
        right = width;
        bottom = height * 12 / 100;
        mMatchNameView.layout(left, top, right, bottom);

        // In the exchanged right-edge branch, width * 100 / 100 is just the full width, written in
        // the same form as the other expressions.
        left = (mFieldExchanged.ReadBoolValue() ? width * 55 / 100 : 0);
        top = height * 13 / 100;
        right = (mFieldExchanged.ReadBoolValue() ? width * 100 : width * 45) / 100;
        bottom = height * 23 / 100;
        mTeamANameView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? 0 : width * 55 / 100);
        top = height * 13 / 100;
        right = (mFieldExchanged.ReadBoolValue() ? width * 45 : width * 100) / 100;
        bottom = height * 23 / 100;
        mTeamBNameView.layout(left, top, right, bottom);

        // The centre column (period, match timer and timeout timer) always spans 35% to 65% of the
        // width and does not move when the field is exchanged.
        left = width * 35 / 100;
        top = height * 20 / 100;
        right = width * 65 / 100;
        bottom = height * 28 / 100;
        mPeriodView.layout(left, top, right, bottom);

        // Score boxes sit between the timeout column and the centre. With width 1000 and height
        // 600, team A's score covers x 50 to 400 and y 150 to 360, or x 600 to 950 when exchanged,
        // and team B takes the other side.
        left = (mFieldExchanged.ReadBoolValue() ? width * 60 : width * 5) / 100;
        top = height * 25 / 100;
        right = (mFieldExchanged.ReadBoolValue() ? width * 95 : width * 40) / 100;
        bottom = height * 60 / 100;
        mTeamAScoreView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? width * 5 : width * 60) / 100;
        top = height * 25 / 100;
        right = (mFieldExchanged.ReadBoolValue() ? width * 40 : width * 95) / 100;
        bottom = height * 60 / 100;
        mTeamBScoreView.layout(left, top, right, bottom);

        left = width * 35 / 100;
        top = height * 35 / 100;
        right = width * 65 / 100;
        bottom = height * 55 / 100;
        mMatchTimerView.layout(left, top, right, bottom);

        // Each timeout caption sits directly above its count in a 10% strip at the outer edge.
        // With height 600 the caption covers y 240 to 270 and the count covers 270 to 360.
        left = (mFieldExchanged.ReadBoolValue() ? width * 90 / 100 : 0);
        top = height * 40 / 100;
        right = (mFieldExchanged.ReadBoolValue() ? width * 100 : width * 10) / 100;
        bottom = height * 45 / 100;
        mTeamATimeoutTextView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? width * 90 / 100 : 0);
        top = height * 45 / 100;
        right = (mFieldExchanged.ReadBoolValue() ? width * 100 : width * 10) / 100;
        bottom = height * 60 / 100;
        mTeamATimeoutView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? 0 : width * 90 / 100);
        top = height * 40 / 100;
        right = (mFieldExchanged.ReadBoolValue() ? width * 10 : width * 100) / 100;
        bottom = height * 45 / 100;
        mTeamBTimeoutTextView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? 0 : width * 90 / 100);
        top = height * 45 / 100;
        right = (mFieldExchanged.ReadBoolValue() ? width * 10 : width * 100) / 100;
        bottom = height * 60 / 100;
        mTeamBTimeoutView.layout(left, top, right, bottom);

        left = width * 35 / 100;
        top = height * 55 / 100;
        right = width * 65 / 100;
        bottom = height * 65 / 100;
        mTimeoutTimerView.layout(left, top, right, bottom);

        // The penalty rows use thirty-sixths of the height: 24 to 27, 27 to 30 and 30 to 33,
        // leaving 33 to 36 for fouls. With height 720 the rows fall at 480, 540 and 600, and the
        // fouls run from 660 to 720. Within a side, the columns are number 3 to 10%, name 10 to
        // 35% and time 35 to 50%.
        left = (mFieldExchanged.ReadBoolValue() ? width * 53 : width * 3) / 100;
        top = height * 24 / 36;
        right = (mFieldExchanged.ReadBoolValue() ? width * 60 : width * 10) / 100;
        bottom = height * 27 / 36;
        mTeamAPenalty1NumberView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? width * 60 : width * 10) / 100;
        top = height * 24 / 36;
        right = (mFieldExchanged.ReadBoolValue() ? width * 85 : width * 35) / 100;
        bottom = height * 27 / 36;
        mTeamAPenalty1NameView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? width * 85 : width * 35) / 100;
        top = height * 24 / 36;
        right = (mFieldExchanged.ReadBoolValue() ? width * 100 : width * 50) / 100;
        bottom = height * 27 / 36;
        mTeamAPenalty1TimeView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? width * 53 : width * 3) / 100;
        top = height * 27 / 36;
        right = (mFieldExchanged.ReadBoolValue() ? width * 60 : width * 10) / 100;
        bottom = height * 30 / 36;
        mTeamAPenalty2NumberView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? width * 60 : width * 10) / 100;
        top = height * 27 / 36;
        right = (mFieldExchanged.ReadBoolValue() ? width * 85 : width * 35) / 100;
        bottom = height * 30 / 36;
        mTeamAPenalty2NameView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? width * 85 : width * 35) / 100;
        top = height * 27 / 36;
        right = (mFieldExchanged.ReadBoolValue() ? width * 100 : width * 50) / 100;
        bottom = height * 30 / 36;
        mTeamAPenalty2TimeView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? width * 53 : width * 3) / 100;
        top = height * 30 / 36;
        right = (mFieldExchanged.ReadBoolValue() ? width * 60 : width * 10) / 100;
        bottom = height * 33 / 36;
        mTeamAPenalty3NumberView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? width * 60 : width * 10) / 100;
        top = height * 30 / 36;
        right = (mFieldExchanged.ReadBoolValue() ? width * 85 : width * 35) / 100;
        bottom = height * 33 / 36;
        mTeamAPenalty3NameView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? width * 85 : width * 35) / 100;
        top = height * 30 / 36;
        right = (mFieldExchanged.ReadBoolValue() ? width * 100 : width * 50) / 100;
        bottom = height * 33 / 36;
        mTeamAPenalty3TimeView.layout(left, top, right, bottom);

        // Team B's penalty columns are team A's columns moved by half the width, for example
        // number at 53 to 60%. They return to 3 to 10% when the field is exchanged.
        left = (mFieldExchanged.ReadBoolValue() ? width * 3 : width * 53) / 100;
        top = height * 24 / 36;
        right = (mFieldExchanged.ReadBoolValue() ? width * 10 : width * 60) / 100;
        bottom = height * 27 / 36;
        mTeamBPenalty1NumberView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? width * 10 : width * 60) / 100;
        top = height * 24 / 36;
        right = (mFieldExchanged.ReadBoolValue() ? width * 35 : width * 85) / 100;
        bottom = height * 27 / 36;
        mTeamBPenalty1NameView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? width * 35 : width * 85) / 100;
        top = height * 24 / 36;
        right = (mFieldExchanged.ReadBoolValue() ? width * 50 : width * 100) / 100;
        bottom = height * 27 / 36;
        mTeamBPenalty1TimeView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? width * 3 : width * 53) / 100;
        top = height * 27 / 36;
        right = (mFieldExchanged.ReadBoolValue() ? width * 10 : width * 60) / 100;
        bottom = height * 30 / 36;
        mTeamBPenalty2NumberView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? width * 10 : width * 60) / 100;
        top = height * 27 / 36;
        right = (mFieldExchanged.ReadBoolValue() ? width * 35 : width * 85) / 100;
        bottom = height * 30 / 36;
        mTeamBPenalty2NameView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? width * 35 : width * 85) / 100;
        top = height * 27 / 36;
        right = (mFieldExchanged.ReadBoolValue() ? width * 50 : width * 100) / 100;
        bottom = height * 30 / 36;
        mTeamBPenalty2TimeView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? width * 3 : width * 53) / 100;
        top = height * 30 / 36;
        right = (mFieldExchanged.ReadBoolValue() ? width * 10 : width * 60) / 100;
        bottom = height * 33 / 36;
        mTeamBPenalty3NumberView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? width * 10 : width * 60) / 100;
        top = height * 30 / 36;
        right = (mFieldExchanged.ReadBoolValue() ? width * 35 : width * 85) / 100;
        bottom = height * 33 / 36;
        mTeamBPenalty3NameView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? width * 35 : width * 85) / 100;
        top = height * 30 / 36;
        right = (mFieldExchanged.ReadBoolValue() ? width * 50 : width * 100) / 100;
        bottom = height * 33 / 36;
        mTeamBPenalty3TimeView.layout(left, top, right, bottom);

        // The foul boxes use height itself as the bottom edge instead of a ratio, so the last band
        // reaches the view's edge with no rounding gap.
        left = (mFieldExchanged.ReadBoolValue() ? width * 70 : width * 20) / 100;
        top = height * 33 / 36;
        right = (mFieldExchanged.ReadBoolValue() ? width * 80 : width * 30) / 100;
        bottom = height;
        mTeamAFoulView.layout(left, top, right, bottom);

        left = (mFieldExchanged.ReadBoolValue() ? width * 20 : width * 70) / 100;
        top = height * 33 / 36;
        right = (mFieldExchanged.ReadBoolValue() ? width * 30 : width * 80) / 100;
        bottom = height;
        mTeamBFoulView.layout(left, top, right, bottom);
    }

    @Override
    public String GetMatchName()
    {
        // Returns a fixed sport label that does not depend on the stored match name.
        return "Futsal";
    }

    @Override
    public int GetMatchID()
    {
        // Returns the stored id, which is 0 after a clearing Initialize. Every outgoing command in
        // this class is tagged with this same value.
        return mMatchID.ReadIntValue();
    }

    /**
     * Initialize scoreboard screen.
     */
    @Override
    public void Initialize(boolean pClearMatch)
    {
        // If it is needed to clear match data, clear match data first.
        if (pClearMatch)
        {
            // Initialize match data.
            mMatchID.WriteIntValue(0);
            // Clearing writes defaults to storage. The period index starts at 1, and in console
            // mode UpdateMatchTimer below reads settings entry 1, so the period list must have at
            // least two entries or get throws IndexOutOfBoundsException.
            mMatchName.WriteValue("Match Name");
            mTeamAName.WriteValue("Team A");
            mTeamBName.WriteValue("Team B");
            mPeriodIndex.WriteIntValue(1);
            mPeriod.WriteValue("");
            mTeamAScore.WriteIntValue(0);
            mTeamBScore.WriteIntValue(0);
            mTeamATimeout.WriteIntValue(0);
            mTeamBTimeout.WriteIntValue(0);
            mTeamAFoul.WriteIntValue(0);
            mTeamBFoul.WriteIntValue(0);
            // Stored number lists and in-memory rosters are emptied together, so the next
            // constructor restores no players. This code does not erase the per-player entries
            // stored under their own keys.
            mTeamAPlayerNumberList.WriteStringListValue(new ArrayList<String>());
            mTeamAPlayerInfoList.clear();
            mTeamBPlayerNumberList.WriteStringListValue(new ArrayList<String>());
            mTeamBPlayerInfoList.clear();
            mFieldExchanged.WriteBoolValue(false);
        }

        // Fill score board view.
        mMatchNameView.UpdateHintText(mMatchName.ReadValue());
        // The views are refilled from storage whether or not the match was cleared, so a restart
        // without clearing shows the last stored values. Penalty rows and timers are not filled
        // here; they wait for the managers' refresh callbacks.
        mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
        mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
        mPeriodView.UpdateHintText(mPeriod.ReadValue());
        mTeamAScoreView.UpdateHintText(mTeamAScore.ReadValue());
        mTeamBScoreView.UpdateHintText(mTeamBScore.ReadValue());
        mTeamATimeoutView.UpdateHintText(mTeamATimeout.ReadValue());
        mTeamBTimeoutView.UpdateHintText(mTeamBTimeout.ReadValue());
        mTeamAFoulView.UpdateHintText(mTeamAFoul.ReadValue());
        mTeamBFoulView.UpdateHintText(mTeamBFoul.ReadValue());

        // If it is console mode, configure penalty timer count and show match timer.
        if (mIsConsoleMode)
        {
            // Set max individual timer number.
            PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
            // In console mode the penalty timer manager receives -1 as its max individual timer
            // number before the period timer is loaded. UpdateMatchTimer(false) then resets the
            // timer to the stored period without starting a break.
            penaltytimercontroller.AppendCommand_SetMaxIndividualTimerNumber(-1);
            mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);

            // Show match timer.
            UpdateMatchTimer(false);
        }
    }

    /**
     * Create bottom toolbar for scoreboard view.
     */
    @Override
    public ViewGroup CreateBottomToolbar()
    {
        // The toolbar reference is kept so later side swaps reach it. The toolbar also gets the
        // current exchanged state right away, since the view may already be exchanged from
        // storage.
        FutsalBottomToolbar bottomtoolbar = new FutsalBottomToolbar(this.getContext(), this);
        mBottomToolbar = bottomtoolbar;
        bottomtoolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
        return bottomtoolbar;
    }

    /**
     * Close scoreboard screen.
     */
    @Override
    public void CloseScoreboard()
    {
        // Only the console indicators are switched off here; the timers themselves are left to
        // their managers.
        if (mConsoleController != null)
        {
            // Hide match timer and shot clock indicators.
            mConsoleController.UpdateMatchTimerIndicator(false);
            mConsoleController.UpdateShotClockIndicator(false);
        }
    }

    @Override
    public void ProcessSetPropertiesCommand(Document pDocument)
    {
        // Delegates to the settings object. Period list changes take effect at the next
        // UpdateMatchTimer, not immediately.
        mSettings.SetProperties(pDocument);
    }

    /**
     * Process open scoreboard screen command.
     */
    @Override
    public void ProcessOpenScoreboardCommand(Document pDocument)
    {
        // Read root element.
        Element element = pDocument.getDocumentElement();

        // Read global node.
        NodeList globalNodeList = element.getElementsByTagName("global");
        // Without a global element nothing is read, not even the match name, and the console timer
        // update at the end is skipped too.
        if (globalNodeList.getLength() == 0)
        {
            return;
        }
        // Only the first global element is used; an empty version attribute selects the older
        // layout with info and table elements.
        Element globalelement = (Element) globalNodeList.item(0);

        // Get scoreboard software protocol version.
        String version = globalelement.getAttribute("version");

        // Old protocol without version attribute.
        if (version.isEmpty())
        {
            // Read match id.
            int matchid = Integer.valueOf(globalelement.getAttribute("matchid"));
            // The parse just above throws NumberFormatException when matchid is absent, since
            // getAttribute then gives an empty string, or is not numeric. The rest of the document
            // is then not processed.
            mMatchID.WriteIntValue(matchid);

            // Info entries are matched by exact name. Unknown names are ignored, and a name that
            // is missing leaves its previous stored value and view text unchanged.
            NodeList infoNodeList = element.getElementsByTagName("info");
            for (int i = 0; i < infoNodeList.getLength(); ++i)
            {
                // Read match name, team a and b name.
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

            NodeList tableNodeList = element.getElementsByTagName("table");
            for (int i = 0; i < tableNodeList.getLength(); ++i)
            {
                // Read team a and b player tables.
                Element tableElement = (Element) tableNodeList.item(i);
                // A table replaces its team's whole roster and stores the new number list at the
                // end. A document without one of the tables keeps that team's old roster.
                // Duplicate numbers produce two player objects that share one storage key.
                if (tableElement.getAttribute("name").equals("TeamAPlayerTable"))
                {
                    List<String> playernumberlist = new ArrayList<String>();
                    mTeamAPlayerInfoList.clear();

                    NodeList itemNodelist = tableElement.getElementsByTagName("item");
                    for (int j = 0; j < itemNodelist.getLength(); ++j)
                    {
                        Element itemElement = (Element) itemNodelist.item(j);

                        String playernumber = itemElement.getAttribute("number");
                        playernumberlist.add(playernumber);

                        // Each player is persisted under a key built from its number, for example
                        // number 10 gives the suffix "_teama_player_10". Number and Name are
                        // written to storage so the constructor can restore them later.
                        FutsalPlayerInfo playerinfo = new FutsalPlayerInfo(this.getContext(), this.getClass().getName() + "_teama_player_" + playernumber);
                        playerinfo.Number.WriteValue(itemElement.getAttribute("number"));
                        playerinfo.Name.WriteValue(itemElement.getAttribute("name"));
                        mTeamAPlayerInfoList.add(playerinfo);
                    }
                    // The number list is written only after the loop, so the stored list and the
                    // in-memory roster match in content and order.
                    mTeamAPlayerNumberList.WriteStringListValue(playernumberlist);
                }
                else if (tableElement.getAttribute("name").equals("TeamBPlayerTable"))
                {
                    List<String> playernumberlist = new ArrayList<String>();
                    mTeamBPlayerInfoList.clear();

                    NodeList itemNodelist = tableElement.getElementsByTagName("item");
                    for (int j = 0; j < itemNodelist.getLength(); ++j)
                    {
                        Element itemElement = (Element) itemNodelist.item(j);

                        String playernumber = itemElement.getAttribute("number");
                        playernumberlist.add(playernumber);

                        FutsalPlayerInfo playerinfo = new FutsalPlayerInfo(this.getContext(), this.getClass().getName() + "_teamb_player_" + playernumber);
                        playerinfo.Number.WriteValue(itemElement.getAttribute("number"));
                        playerinfo.Name.WriteValue(itemElement.getAttribute("name"));
                        mTeamBPlayerInfoList.add(playerinfo);
                    }
                    mTeamBPlayerNumberList.WriteStringListValue(playernumberlist);
                }
            }
        }

        // Else, versioned protocol.
        else
        {
            // Read match name.
            mMatchName.WriteValue(element.getAttribute("matchname"));
            // In the versioned form the match name written above is an attribute of the root
            // element, not an info entry. It is stored even if the contest lookup below returns
            // early.
            mMatchNameView.UpdateHintText(mMatchName.ReadValue());

            // Find current contest.
            Element currentContestElement;
            NodeList currentContestNodeList = element.getElementsByTagName("currentcontest");
            // A currentcontest element narrows the search; without one the root is searched.
            // getElementsByTagName searches all descendants, so the first contest anywhere under
            // that element is used.
            if (currentContestNodeList.getLength() > 0)
            {
                currentContestElement = (Element) currentContestNodeList.item(0);
            }
            else
            {
                currentContestElement = element;
            }

            // Read contest id.
            NodeList contestNodeList = currentContestElement.getElementsByTagName("contest");
            // If there is no contest, the method returns before the match id, the teams and the
            // console timer update are touched; only the match name has changed.
            if (contestNodeList.getLength() == 0)
            {
                return;
            }
            Element contestElement = (Element) contestNodeList.item(0);
            // The contest's contestid attribute becomes the match id used to tag all later
            // commands. A missing or non-numeric value throws NumberFormatException.
            int matchid = Integer.valueOf(contestElement.getAttribute("contestid"));
            mMatchID.WriteIntValue(matchid);

            NodeList teamaNodeList = contestElement.getElementsByTagName("teama");
            NodeList teambNodeList = contestElement.getElementsByTagName("teamb");
            // Both teams are required. If either is missing, neither team's name nor roster is
            // updated.
            if (teamaNodeList.getLength() == 0 || teambNodeList.getLength() == 0)
            {
                return;
            }
            Element teamaElement = (Element) teamaNodeList.item(0);
            Element teambElement = (Element) teambNodeList.item(0);

            mTeamAName.WriteValue(teamaElement.getAttribute("name"));
            mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
            // Versioned rosters read player descendants of each team element. Each team's roster
            // is always replaced here, and becomes empty when the team has no player elements.
            NodeList teamaPlayerNodeList = teamaElement.getElementsByTagName("player");
            List<String> teamaplayernumberlist = new ArrayList<String>();
            mTeamAPlayerInfoList.clear();
            for (int j = 0; j < teamaPlayerNodeList.getLength(); ++j)
            {
                Element playerElement = (Element) teamaPlayerNodeList.item(j);

                String playernumber = playerElement.getAttribute("number");
                teamaplayernumberlist.add(playernumber);

                FutsalPlayerInfo playerinfo = new FutsalPlayerInfo(this.getContext(), this.getClass().getName() + "_teama_player_" + playernumber);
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
            for (int j = 0; j < teambPlayerNodeList.getLength(); ++j)
            {
                Element playerElement = (Element) teambPlayerNodeList.item(j);

                String playernumber = playerElement.getAttribute("number");
                teambplayernumberlist.add(playernumber);

                FutsalPlayerInfo playerinfo = new FutsalPlayerInfo(this.getContext(), this.getClass().getName() + "_teamb_player_" + playernumber);
                playerinfo.Number.WriteValue(playerElement.getAttribute("number"));
                playerinfo.Name.WriteValue(playerElement.getAttribute("name"));
                mTeamBPlayerInfoList.add(playerinfo);
            }
            mTeamBPlayerNumberList.WriteStringListValue(teambplayernumberlist);
        }

        // If it is console mode, show match timer.
        if (mIsConsoleMode)
        {
            // Reloads the current period's timer after an open. Through the force stop in
            // UpdateMatchTimer, this also stops any running match timer.
            UpdateMatchTimer(false);
        }
    }

    /**
     * Process control scoreboard screen command.
     */
    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
    {
        // Find screen object.
        ScoreboardControllerScreen screen = pScoreboardController.FindScreen("Scoreboard");
        // The current screen name is tried first and "DispScore" second. If neither is found,
        // every command in the controller is ignored.
        if (screen == null)
        {
            // It is for old protocol.
            screen = pScoreboardController.FindScreen("DispScore");
        }
        if (screen != null)
        {
            // Find and process every command.
            for (int j = 0; j < screen.GetCommandCount(); ++j)
            {
                ScoreboardControllerCommand command = screen.GetCommand(j);
                // Only SetValue commands are handled; any other command type is skipped without
                // notice.
                if (command.GetCommandType() == ScoreboardControllerCommandType.SetValue)
                {
                    if (command.GetName().equals("Match:Period"))
                    {
                        // In console mode the period label comes from the settings through
                        // UpdateMatchTimer, so remote period text is not stored and does not
                        // overwrite that label.
                        if (!mIsConsoleMode)
                        {
                            mPeriod.WriteValue(command.GetValue());
                            mPeriodView.UpdateHintText(mPeriod.ReadValue());
                        }
                    }
                    else if (command.GetName().equals("Match:PeriodIndex"))
                    {
                        // In console mode, follow a period change made outside this view.
                        if (mIsConsoleMode && !mIsChangingPeriod)
                        {
                            // ChangePeriod runs only when the index differs, and it sends
                            // SetPeriod itself; the equality check and mIsChangingPeriod keep a
                            // returned value from looping. Example: stored 1 and incoming "2"
                            // calls ChangePeriod(2, false). Non-numeric text throws
                            // NumberFormatException.
                            if (mPeriodIndex.ReadIntValue() != Integer.parseInt(command.GetValue()))
                            {
                                ChangePeriod(Integer.parseInt(command.GetValue()), false);
                            }
                        }
                    }
                    else if (command.GetName().equals("TeamA:Score"))
                    {
                        // Scores are stored as raw strings without parsing. The timeout and foul
                        // counts below go through parseInt and throw NumberFormatException on
                        // non-numeric text.
                        mTeamAScore.WriteValue(command.GetValue());
                        mTeamAScoreView.UpdateHintText(mTeamAScore.ReadValue());
                    }
                    else if (command.GetName().equals("TeamB:Score"))
                    {
                        mTeamBScore.WriteValue(command.GetValue());
                        mTeamBScoreView.UpdateHintText(mTeamBScore.ReadValue());
                    }
                    else if (command.GetName().equals("TeamA:Timeout"))
                    {
                        // Timeout and foul counts are stored as ints and read back as text for
                        // display, so an input like "03" is shown as "3".
                        mTeamATimeout.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamATimeoutView.UpdateHintText(mTeamATimeout.ReadValue());
                    }
                    else if (command.GetName().equals("TeamB:Timeout"))
                    {
                        mTeamBTimeout.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamBTimeoutView.UpdateHintText(mTeamBTimeout.ReadValue());
                    }
                    else if (command.GetName().equals("TeamA:Foul"))
                    {
                        mTeamAFoul.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamAFoulView.UpdateHintText(mTeamAFoul.ReadValue());
                    }
                    else if (command.GetName().equals("TeamB:Foul"))
                    {
                        mTeamBFoul.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamBFoulView.UpdateHintText(mTeamBFoul.ReadValue());
                    }
                }
            }
        }
    }

    /**
     * Refresh match timer status.
     */
    @Override
    public void RefreshMatchTimerStatus(MatchTimerMode pTimerMode, MatchTimerStatus pStatus)
    {
        // Each status branch updates some mix of flags, timer colour, timeout sub-timer, penalty
        // timer and console indicator. The penalty timer and indicator steps run only in
        // MatchTimer mode, so intermission events leave them alone.
        if (pStatus == MatchTimerStatus.Ready)
        {
            // Ready only hides the console indicator for the match timer; the flags keep their
            // values.
            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                // Hide match timer.
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateMatchTimerIndicator(false);
                }
            }
        }
        else if (pStatus == MatchTimerStatus.Began)
        {
            // The started flags are assigned, not combined, so beginning one mode clears the
            // other's flag. Example: when an intermission begins, mIsMatchTimerStarted becomes
            // false, and a tap on the match timer then sends MatchTimerStart.
            mIsMatchTimerStarted = pTimerMode == MatchTimerMode.MatchTimer;
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerStarted = pTimerMode == MatchTimerMode.IntermissionTimer;
            mIsIntermissionTimerPaused = false;
            mMatchTimerView.SetActiveColor("#FFFFFF");

            // Close timeout timer.
            SubTimerController subtimercontroller = new SubTimerController();
            // Any running timeout countdown is closed whenever the match or break timer begins.
            // Resumed, Finished and Canceled do the same.
            subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
            mSubTimerManager.ProcessCommand(subtimercontroller);

            // Resume penalty timer.
            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                // Penalty timers run only while the match timer itself runs; they are resumed here
                // and paused in the Paused, Finished and Canceled branches.
                PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
                penaltytimercontroller.AppendCommand_ResumeTimer();
                mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
            }

            // Show match timer.
            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateMatchTimerIndicator(true);
                }
            }
        }
        else if (pStatus == MatchTimerStatus.Paused)
        {
            // Both paused flags are set from the mode, so pausing the intermission clears
            // mIsMatchTimerPaused. The started flags are untouched, and the yellow colour marks
            // the paused state.
            mIsMatchTimerPaused = pTimerMode == MatchTimerMode.MatchTimer;
            mIsIntermissionTimerPaused = pTimerMode == MatchTimerMode.IntermissionTimer;
            mMatchTimerView.SetActiveColor("#FFFF00");

            // Pause penalty timer.
            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
                penaltytimercontroller.AppendCommand_PauseTimer();
                mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
            }

            // Hide match timer.
            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateMatchTimerIndicator(false);
                }
            }
        }
        else if (pStatus == MatchTimerStatus.Resumed)
        {
            // Resumed clears both paused flags whatever the mode and keeps the started flags as
            // they were.
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerPaused = false;
            mMatchTimerView.SetActiveColor("#FFFFFF");

            // Close timeout timer.
            SubTimerController subtimercontroller = new SubTimerController();
            subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
            mSubTimerManager.ProcessCommand(subtimercontroller);

            // Resume penalty timer.
            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
                penaltytimercontroller.AppendCommand_ResumeTimer();
                mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
            }

            // Show match timer.
            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateMatchTimerIndicator(true);
                }
            }
        }
        else if (pStatus == MatchTimerStatus.Finished)
        {
            // Finished clears all four flags and sounds the buzzer for either mode. The penalty
            // timer and indicator steps still run only for the match timer.
            mIsMatchTimerStarted = false;
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerStarted = false;
            mIsIntermissionTimerPaused = false;
            mMatchTimerView.SetActiveColor("#FFFFFF");

            // Close timeout timer.
            SubTimerController subtimercontroller = new SubTimerController();
            subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
            mSubTimerManager.ProcessCommand(subtimercontroller);

            // Pause penalty timer.
            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
                penaltytimercontroller.AppendCommand_PauseTimer();
                mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
            }

            // Hide match timer.
            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateMatchTimerIndicator(false);
                }
            }

            if (mConsoleController != null)
            {
                // The console gets SoundType1 with the value 3, and the device also plays the
                // buzzer sound locally, so the buzzer is heard even without a console.
                mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
            }
            Sound.Instance.PlaySound(R.raw.buzzer);
        }
        else if (pStatus == MatchTimerStatus.FinishedAndReady)
        {
            // Only console mode advances the period when a timer is finished and ready, and
            // AutoLocateNextPeriod then also checks the settings switch.
            if (mIsConsoleMode)
            {
                // Automatically locate next period timer.
                AutoLocateNextPeriod();
            }
        }
        else if (pStatus == MatchTimerStatus.Canceled)
        {
            // Canceled resets the same state as Finished but without a buzzer. For the match timer
            // it also clears the penalty timers.
            mIsMatchTimerStarted = false;
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerStarted = false;
            mIsIntermissionTimerPaused = false;
            mMatchTimerView.SetActiveColor("#FFFFFF");

            // Close timeout timer.
            SubTimerController subtimercontroller = new SubTimerController();
            subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
            mSubTimerManager.ProcessCommand(subtimercontroller);

            // Pause and clear penalty timer.
            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
                penaltytimercontroller.AppendCommand_PauseTimer();
                // Pause and clear go into one controller and are processed as one batch, pause
                // first.
                penaltytimercontroller.AppendCommand_ClearTimer();
                mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
            }

            // Hide match timer.
            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateMatchTimerIndicator(false);
                }
            }
        }
    }

    /**
     * Refresh match timer time count.
     */
    @Override
    public void RefreshMatchTimerTime(MatchTimerManager.MatchTimerMode pTimerMode, MatchTimerManager.MatchTimerStatus pStatus, long pTime, MatchTimerManager.MatchTimerCountDirection pCountDirection)
    {
        // Any status except None shows the time, and None blanks the display. The time value is
        // passed through in the manager's units.
        if (pStatus != MatchTimerManager.MatchTimerStatus.None)
        {
            mMatchTimerView.UpdateMatchTime(pTime);
        }
        else
        {
            mMatchTimerView.ClearMatchTime();
        }
    }

    /**
     * Refresh sub timer status.
     */
    @Override
    public void RefreshSubTimerStatus(String pTimerName, SubTimer.SubTimerStatus pStatus)
    {
        if (pStatus == SubTimer.SubTimerStatus.None)
        {
            // Only the timeout timer affects state; events for other sub-timer names are ignored
            // in every branch.
            if (pTimerName.equals("Match:TimeoutTimer"))
            {
                mIsTimeout = false;
            }
        }
        else if (pStatus == SubTimer.SubTimerStatus.Began)
        {
            if (pTimerName.equals("Match:TimeoutTimer"))
            {
                // The buzzer sounds when the timeout starts and again when it finishes. A third,
                // near-end buzzer comes from RefreshSubTimerTime.
                mIsTimeout = true;
                if (mConsoleController != null)
                {
                    mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
                }
                Sound.Instance.PlaySound(R.raw.buzzer);
            }
        }
        else if (pStatus == SubTimer.SubTimerStatus.Finished)
        {
            if (pTimerName.equals("Match:TimeoutTimer"))
            {
                // Finished and None both clear mIsTimeout, so the next timeout key press starts a
                // new timeout instead of stopping one.
                mIsTimeout = false;
                if (mConsoleController != null)
                {
                    mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
                }
                Sound.Instance.PlaySound(R.raw.buzzer);
            }
        }
    }

    /**
     * Refresh sub timer time count.
     */
    @Override
    public void RefreshSubTimerTime(String pTimerName, SubTimer.SubTimerStatus pStatus, long pTime, SubTimer.SubTimerCountDirection pCountDirection)
    {
        if (pStatus == SubTimer.SubTimerStatus.Began)
        {
            if (pTimerName.equals("Match:TimeoutTimer"))
            {
                // Recording the start time arms the near-end buzzer for this timeout.
                mTimeoutBuzzerTime = pTime;
            }
        }
        else if (pStatus == SubTimer.SubTimerStatus.Timing)
        {
            if (pTimerName.equals("Match:TimeoutTimer"))
            {
                // Sound the buzzer once when the timeout is nearly over.
                if ((pTime / 10) <= 10 && mTimeoutBuzzerTime != 0)
                {
                    // With integer division the check passes while pTime is at most 109: 109 / 10
                    // = 10 fires, while 110 / 10 = 11 does not. Zeroing the guard makes it fire
                    // once per timeout. A timeout whose Began time was reported as 0 never arms
                    // it.
                    mTimeoutBuzzerTime = 0;
                    if (mConsoleController != null)
                    {
                        mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
                    }
                    Sound.Instance.PlaySound(R.raw.buzzer);
                }
            }
        }

        if (pTimerName.equals("Match:TimeoutTimer"))
        {
            if (pStatus == SubTimer.SubTimerStatus.None)
            {
                // None passes -1 to the timeout display; every other status shows pTime.
                mTimeoutTimerView.UpdateShotClock(-1);
            }
            else
            {
                mTimeoutTimerView.UpdateShotClock(pTime);
            }
        }
    }

    /**
     * Refresh penalty timer status.
     */
    @Override
    public void RefreshPenaltyTimerStatus(boolean pIsTeamA, List<PenaltyTimerInfo> pTimerList)
    {
        List<FutsalPlayerInfo> playerinfolist;
        List<FutsalPlayerPenaltyInfo> penaltyinfolist;
        // Selects the team's roster and penalty list, rebuilds the list from pTimerList, then
        // paints the three rows.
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

        // Create player penalty info list.
        penaltyinfolist.clear();
        for (int i = 0; i < pTimerList.size(); ++i)
        {
            PenaltyTimerInfo timer = pTimerList.get(i);

            FutsalPlayerPenaltyInfo penaltyinfo = new FutsalPlayerPenaltyInfo();
            // The name is found by exact string match of the timer's number against the roster,
            // and the first match wins. If no player matches, SetName is not called for that
            // entry.
            penaltyinfo.SetNumber(timer.GetPlayerNumber());
            for (int j = 0; j < playerinfolist.size(); ++j)
            {
                FutsalPlayerInfo playerinfo = playerinfolist.get(j);
                if (timer.GetPlayerNumber().equals(playerinfo.Number.ReadValue()))
                {
                    penaltyinfo.SetName(playerinfo.Name.ReadValue());
                    break;
                }
            }
            // Entries follow the order of pTimerList, so row 1 always shows the first timer in
            // that list.
            penaltyinfo.SetPenaltyTime(timer.GetPenaltyTimeText());
            penaltyinfolist.add(penaltyinfo);
        }

        if (pIsTeamA)
        {
            // Rows beyond the list are blanked. For example, two timers fill rows 1 and 2, and row
            // 3 is set to empty text.
            if (mTeamAPlayerPenaltyInfoList.size() > 0)
            {
                FutsalPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(0);
                mTeamAPenalty1NumberView.UpdateHintText(penaltyinfo.GetNumber());
                mTeamAPenalty1NameView.UpdateHintText(penaltyinfo.GetName());
                mTeamAPenalty1TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }
            else
            {
                mTeamAPenalty1NumberView.UpdateHintText("");
                mTeamAPenalty1NameView.UpdateHintText("");
                mTeamAPenalty1TimeView.UpdateHintText("");
            }

            if (mTeamAPlayerPenaltyInfoList.size() > 1)
            {
                FutsalPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(1);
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
                FutsalPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(2);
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
            // Team B mirrors team A, using its own list and views.
            if (mTeamBPlayerPenaltyInfoList.size() > 0)
            {
                FutsalPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(0);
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
                FutsalPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(1);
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
                FutsalPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(2);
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
     * Refresh penalty timer time count.
     */
    @Override
    public void RefreshPenaltyTimerTime(boolean pIsTeamA, List<PenaltyTimerInfo> pTimerList)
    {
        List<FutsalPlayerPenaltyInfo> penaltyinfolist;
        if (pIsTeamA)
        {
            // Only times change here; numbers and names stay as set by the last status refresh.
            penaltyinfolist = mTeamAPlayerPenaltyInfoList;
        }
        else
        {
            penaltyinfolist = mTeamBPlayerPenaltyInfoList;
        }

        // Update player penalty info list time.
        int penaltyindex = 0;
        for (int i = 0; i < pTimerList.size(); ++i)
        {
            PenaltyTimerInfo timer = pTimerList.get(i);
            // Pairs timers with entries by position and stops at the shorter list. For example,
            // with three timers but two entries, the third timer is ignored until the next status
            // refresh. The pairing assumes pTimerList keeps the order used in that refresh.
            if (penaltyindex >= penaltyinfolist.size())
            {
                break;
            }
            else
            {
                FutsalPlayerPenaltyInfo penaltyinfo = penaltyinfolist.get(penaltyindex);
                penaltyinfo.SetPenaltyTime(timer.GetPenaltyTimeText());
                penaltyindex += 1;
            }
        }

        if (pIsTeamA)
        {
            // Unlike the status refresh, rows beyond the list are not blanked here, since the
            // status refresh already set them.
            if (mTeamAPlayerPenaltyInfoList.size() > 0)
            {
                FutsalPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(0);
                mTeamAPenalty1TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }

            if (mTeamAPlayerPenaltyInfoList.size() > 1)
            {
                FutsalPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(1);
                mTeamAPenalty2TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }

            if (mTeamAPlayerPenaltyInfoList.size() > 2)
            {
                FutsalPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(2);
                mTeamAPenalty3TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }
        }
        else
        {
            if (mTeamBPlayerPenaltyInfoList.size() > 0)
            {
                FutsalPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(0);
                mTeamBPenalty1TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }

            if (mTeamBPlayerPenaltyInfoList.size() > 1)
            {
                FutsalPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(1);
                mTeamBPenalty2TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }

            if (mTeamBPlayerPenaltyInfoList.size() > 2)
            {
                FutsalPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(2);
                mTeamBPenalty3TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }
        }
    }

    /**
     * Process console key pressed.
     */
    @Override
    public void ProcessConsoleKeyPressed(ConsoleController.Key pKey, int pFunctionKey)
    {
        ConsoleController.Key key;
        // The mapped key drives the dispatch below, while the active helper is given the unmapped
        // pKey.
        key = GetKeyWithFieldChanged(pKey, mFieldExchanged.ReadBoolValue());

        if (mConsoleInputStateHelper != null)
        {
            // A helper that returns true consumes the key. Otherwise the key also runs its normal
            // action below, and most branches then close that helper.
            if (mConsoleInputStateHelper.ProcessKey(pKey, pFunctionKey))
            {
                return;
            }
        }

        if (key == ConsoleController.Key.HomeScore1)
        {
            // Any earlier helper and popup are closed before a new one opens.
            FinishConsoleInputStateHelper();

            // The four function-key cases differ. Undo cancels a score and then opens the helper
            // with false as the last flag. The player key opens it with true and no score change.
            // Value 3 opens it like undo but cancels nothing. Any other value scores first and
            // then opens it with true.
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamACancelScore();
                mConsoleInputStateHelper = new FutsalPlayerGotScoreStateHelper(this.getContext(), this, false, true, false, mTeamAPlayerInfoList);
            }
            else if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER)
            {
                mConsoleInputStateHelper = new FutsalPlayerGotScoreStateHelper(this.getContext(), this, false, true, true, mTeamAPlayerInfoList);
            }
            else if (pFunctionKey == 3)
            {
                // Same helper as the undo case, with no score command sent.
                mConsoleInputStateHelper = new FutsalPlayerGotScoreStateHelper(this.getContext(), this, false, true, false, mTeamAPlayerInfoList);
            }
            else
            {
                TeamAGotScore();
                mConsoleInputStateHelper = new FutsalPlayerGotScoreStateHelper(this.getContext(), this, false, true, true, mTeamAPlayerInfoList);
            }
        }
        else if (key == ConsoleController.Key.HomeFoul)
        {
            FinishConsoleInputStateHelper();

            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                // The foul key never sends a foul command itself. All four cases open a foul
                // helper and differ only in the fourth argument, which is false for undo and for
                // value 3.
                mConsoleInputStateHelper = new FutsalPlayerFoulStateHelper(this.getContext(), this, true, false, mTeamAPlayerInfoList);
            }
            else if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER)
            {
                mConsoleInputStateHelper = new FutsalPlayerFoulStateHelper(this.getContext(), this, true, true, mTeamAPlayerInfoList);
            }
            else if (pFunctionKey == 3)
            {
                mConsoleInputStateHelper = new FutsalPlayerFoulStateHelper(this.getContext(), this, true, false, mTeamAPlayerInfoList);
            }
            else
            {
                mConsoleInputStateHelper = new FutsalPlayerFoulStateHelper(this.getContext(), this, true, true, mTeamAPlayerInfoList);
            }
        }
        else if (key == ConsoleController.Key.HomeTimeout)
        {
            // The timeout keys do not close the active helper. Undo sends a cancel to the manager;
            // otherwise mIsTimeout decides between start and stop, so one key toggles the timeout.
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamACancelTimeout();
            }
            else
            {
                // mIsTimeout changes only when the sub-timer reports back, so two quick presses
                // before that report both take the start path.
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
        else if (key == ConsoleController.Key.HomePenalty)
        {
            FinishConsoleInputStateHelper();

            // Function key 1 opens penalty removal over the team's current penalty list, shown in a
            // popup that FinishConsoleInputStateHelper closes. Any other key opens a new penalty over
            // the roster.
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                mConsoleInputStateHelper = new FutsalPlayerCancelPenaltyStateHelper(this.getContext(), this, true, mTeamAPlayerPenaltyInfoList);
                mPlayerPenaltyInfoPopupView = new FutsalPlayerPenaltyInfoPopupView(getContext(), mTeamAPlayerPenaltyInfoList);
                mPlayerPenaltyInfoPopupView.ShowPopupWindow(this);
            }
            else
            {
                // FinishConsoleInputStateHelper above has already cleared any earlier popup, so
                // only the cancel path leaves a popup open. This helper gets the roster, not the
                // penalty list.
                mConsoleInputStateHelper = new FutsalPlayerPenaltyStateHelper(this.getContext(), this, true, mTeamAPlayerInfoList);
            }
        }
        else if (key == ConsoleController.Key.GuestScore1)
        {
            // The guest keys mirror the home keys, with false as the team flag and team B's lists.
            FinishConsoleInputStateHelper();

            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamBCancelScore();
                mConsoleInputStateHelper = new FutsalPlayerGotScoreStateHelper(this.getContext(), this, false, false, false, mTeamBPlayerInfoList);
            }
            else if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER)
            {
                mConsoleInputStateHelper = new FutsalPlayerGotScoreStateHelper(this.getContext(), this, false, false, true, mTeamBPlayerInfoList);
            }
            else if (pFunctionKey == 3)
            {
                mConsoleInputStateHelper = new FutsalPlayerGotScoreStateHelper(this.getContext(), this, false, false, false, mTeamBPlayerInfoList);
            }
            else
            {
                TeamBGotScore();
                mConsoleInputStateHelper = new FutsalPlayerGotScoreStateHelper(this.getContext(), this, false, false, true, mTeamBPlayerInfoList);
            }
        }
        else if (key == ConsoleController.Key.GuestFoul)
        {
            FinishConsoleInputStateHelper();

            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                // Same foul helper choice as the home side, for team B.
                mConsoleInputStateHelper = new FutsalPlayerFoulStateHelper(this.getContext(), this, false, false, mTeamBPlayerInfoList);
            }
            else if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER)
            {
                mConsoleInputStateHelper = new FutsalPlayerFoulStateHelper(this.getContext(), this, false, true, mTeamBPlayerInfoList);
            }
            else if (pFunctionKey == 3)
            {
                mConsoleInputStateHelper = new FutsalPlayerFoulStateHelper(this.getContext(), this, false, false, mTeamBPlayerInfoList);
            }
            else
            {
                mConsoleInputStateHelper = new FutsalPlayerFoulStateHelper(this.getContext(), this, false, true, mTeamBPlayerInfoList);
            }
        }
        else if (key == ConsoleController.Key.GuestTimeout)
        {
            // Same toggle as the home timeout, but on undo it sends TeamBCancelTimeout.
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
        else if (key == ConsoleController.Key.GuestPenalty)
        {
            FinishConsoleInputStateHelper();

            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                mConsoleInputStateHelper = new FutsalPlayerCancelPenaltyStateHelper(this.getContext(), this, false, mTeamBPlayerPenaltyInfoList);
                mPlayerPenaltyInfoPopupView = new FutsalPlayerPenaltyInfoPopupView(getContext(), mTeamBPlayerPenaltyInfoList);
                mPlayerPenaltyInfoPopupView.ShowPopupWindow(this);
            }
            else
            {
                mConsoleInputStateHelper = new FutsalPlayerPenaltyStateHelper(this.getContext(), this, false, mTeamBPlayerInfoList);
            }
        }
        else if (key == ConsoleController.Key.MatchPreviousPeriod)
        {
            // While the match timer has started, the period keys open a helper instead of changing
            // the period directly. The boolean is true on the previous-period path and false on
            // the next-period one.
            if (mIsMatchTimerStarted)
            {
                FinishConsoleInputStateHelper();
                mConsoleInputStateHelper = new FutsalModifyPeriodStateHelper(this.getContext(), this, true);
            }
            else
            {
                PreviousPeriod_Console();
            }
        }
        else if (key == ConsoleController.Key.MatchNextPeriod)
        {
            // Undo on the next-period key behaves exactly like the previous-period key.
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                if (mIsMatchTimerStarted)
                {
                    FinishConsoleInputStateHelper();
                    mConsoleInputStateHelper = new FutsalModifyPeriodStateHelper(this.getContext(), this, true);
                }
                else
                {
                    PreviousPeriod_Console();
                }
            }
            else
            {
                // When the match timer has not started, the period moves straight to the next
                // entry. ChangePeriod ignores a target past the last entry.
                if (mIsMatchTimerStarted)
                {
                    FinishConsoleInputStateHelper();
                    mConsoleInputStateHelper = new FutsalModifyPeriodStateHelper(this.getContext(), this, false);
                }
                else
                {
                    NextPeriod_Console();
                }
            }
        }
        else if (key == ConsoleController.Key.MatchExchageField)
        {
            // Flips the stored side state and lays the view out again; the field-key mapping at
            // the top of this method follows the new state on the next key.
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
            // The start key first moves off an intermission period and then resumes the match
            // timer. If it does change period, ChangePeriod force-stops and resets the timer just
            // before the resume.
            AutoLocateMatchPeriod();
            MatchTimerResume_Console(MatchTimerMode.MatchTimer);
        }
        else if (key == ConsoleController.Key.MatchTimerPause)
        {
            // The choice depends on mIsMatchTimerPaused, so pressing pause when the timer is not
            // paused sends a pause even if the timer never started.
            if (!mIsMatchTimerPaused)
            {
                MatchTimerPause_Console(MatchTimerMode.MatchTimer);
            }
            else
            {
                MatchTimerResume_Console(MatchTimerMode.MatchTimer);
            }
        }
        else if (key == ConsoleController.Key.MatchTimerPlus)
        {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                // Undo gives the fine step of 1 and any other function key gives 10. Each adjust
                // also shifts both teams' penalties by the same amount.
                MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, 1);
            }
            else
            {
                MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, 10);
            }
        }
        else if (key == ConsoleController.Key.MatchTimerMinus)
        {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                // Minus mirrors plus with negative amounts: -1 on undo, -10 otherwise.
                MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, -1);
            }
            else
            {
                MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, -10);
            }
        }
        else if (key == ConsoleController.Key.MatchTimerModify)
        {
            // The time may only be edited when the timer is not counting. Started and not paused
            // shows an error, while ready or paused opens the modify helper.
            if (mIsMatchTimerStarted && !mIsMatchTimerPaused)
            {
                MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_need_pause), MessageBox.MessageType.Error);
            }
            else
            {
                FinishConsoleInputStateHelper();
                mConsoleInputStateHelper = new FutsalModifyMatchTimeStateHelper(this.getContext(), this);
            }
        }
        else if (key == ConsoleController.Key.MatchTimerClose)
        {
            // Closing needs a started match timer; otherwise only an error message is shown and
            // any active helper stays open.
            if (mIsMatchTimerStarted)
            {
                FinishConsoleInputStateHelper();
                mConsoleInputStateHelper = new FutsalCloseMatchTimerStateHelper(this.getContext(), this);
            }
            else
            {
                MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_not_started), MessageBox.MessageType.Error);
            }
        }
        else if (key == ConsoleController.Key.BreakTimerStart)
        {
            // Break start resumes the intermission timer directly, without moving the period.
            MatchTimerResume_Console(MatchTimerMode.IntermissionTimer);
        }
        else if (key == ConsoleController.Key.BreakTimerPause)
        {
            // The pause key for breaks toggles on mIsIntermissionTimerPaused, set by the
            // intermission branch of RefreshMatchTimerStatus.
            if (!mIsIntermissionTimerPaused)
            {
                MatchTimerPause_Console(MatchTimerMode.IntermissionTimer);
            }
            else
            {
                MatchTimerResume_Console(MatchTimerMode.IntermissionTimer);
            }
        }
        else if (key == ConsoleController.Key.BreakTimerStop)
        {
            // Break stop acts only on the intermission mode, not the match timer.
            MatchTimerStop_Console(MatchTimerMode.IntermissionTimer);
        }
        else if (key == ConsoleController.Key.HandyKeyA1)
        {
            // Handy keys A1 to A3 repeat the match start, close and pause/resume actions of the
            // main keys.
            AutoLocateMatchPeriod();
            MatchTimerResume_Console(MatchTimerMode.MatchTimer);
        }
        else if (key == ConsoleController.Key.HandyKeyA2)
        {
            if (mIsMatchTimerStarted)
            {
                FinishConsoleInputStateHelper();
                mConsoleInputStateHelper = new FutsalCloseMatchTimerStateHelper(this.getContext(), this);
            }
            else
            {
                MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_not_started), MessageBox.MessageType.Error);
            }
        }
        else if (key == ConsoleController.Key.HandyKeyA3)
        {
            // Same pause/resume toggle as the MatchTimerPause key.
            if (!mIsMatchTimerPaused)
            {
                MatchTimerPause_Console(MatchTimerMode.MatchTimer);
            }
            else
            {
                MatchTimerResume_Console(MatchTimerMode.MatchTimer);
            }
        }
    }

    /**
     * Process console match timer switched.
     */
    @Override
    public void ProcessConsoleMatchTimerSwitched(boolean pOn)
    {
        // Follows the switch position instead of toggling: on locates the period and resumes, off
        // pauses.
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

    /**
     * Process console handheld key pressed.
     * Only handheld 1 is handled.
     */
    @Override
    public void ProcessConsoleHandheldKeyPressedV2(int pHandheldId, ConsoleController.HandheldKeyV2 pHandheldKey)
    {
        // Only handheld 1 is acted on. Keys from other ids are dropped.
        if (pHandheldId == 1)
        {
            if (pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerRun)
            {
                AutoLocateMatchPeriod();
                MatchTimerResume_Console(MatchTimerMode.MatchTimer);
            }
            else if (pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerStop)
            {
                MatchTimerPause_Console(MatchTimerMode.MatchTimer);
            }
            else if (pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerAdjustPlus)
            {
                // Handheld adjustments always use the step of 10, with no fine step.
                MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, 10);
            }
            else if (pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerAdjustMinus)
            {
                MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, -10);
            }
            else if (pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerBuzzer)
            {
                MatchBuzzer();
            }
        }
    }

    /**
     * Process console handheld key pressed.
     * Only handheld 1 is handled.
     */
    @Override
    public void ProcessConsoleHandheldKeyPressed(int pHandheldId, ConsoleController.HandheldKey pHandheldKey, boolean pSwitchOn)
    {
        // On this older handheld only start and pause are mapped; other keys from handheld 1 do
        // nothing.
        if (pHandheldId == 1)
        {
            if (pHandheldKey == ConsoleController.HandheldKey.MatchTimerStart)
            {
                AutoLocateMatchPeriod();
                MatchTimerResume_Console(MatchTimerMode.MatchTimer);
            }
            else if (pHandheldKey == ConsoleController.HandheldKey.MatchTimerPause)
            {
                MatchTimerPause_Console(MatchTimerMode.MatchTimer);
            }
        }
    }

    /**
     * Finish console input state helper.
     */
    @Override
    public void FinishConsoleInputStateHelper()
    {
        // The helper and the popup are each closed and set to null, so a second call does nothing.
        if (mConsoleInputStateHelper != null)
        {
            mConsoleInputStateHelper.Close();
            mConsoleInputStateHelper = null;
        }
        // The popup is closed separately because only the cancel-penalty paths create one.
        if (mPlayerPenaltyInfoPopupView != null)
        {
            mPlayerPenaltyInfoPopupView.ClosePopupWindow();
            mPlayerPenaltyInfoPopupView = null;
        }
    }

    /**
     * Make Team A got score.
     */
    public void TeamAGotScore()
    {
        // Each command method below plays a click and sends one command tagged with the stored
        // match id. No local display changes; the shown value waits for the manager's reply.
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAGotScore");
        operator.SendCommand();
    }

    /**
     * Make Team A cancel score.
     */
    public void TeamACancelScore()
    {
        // Called directly by the undo path of the home score key before a helper opens.
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelScore");
        operator.SendCommand();
    }

    /**
     * Make Team A foul.
     */
    public void TeamAFoul()
    {
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // The team foul command carries "1" as its argument.
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAFoul", "1");
        operator.SendCommand();
    }

    /**
     * Make Team A cancel foul.
     */
    public void TeamACancelFoul()
    {
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // The cancel carries the same "1" argument as the foul.
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelFoul", "1");
        operator.SendCommand();
    }

    /**
     * Make Team A player got score.
     */
    public void TeamAPlayerGotScore(String pNumber)
    {
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // The player's number is sent as the argument text, exactly as given.
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerGotScore", pNumber);
        operator.SendCommand();
    }

    /**
     * Make Team A player cancel score.
     */
    public void TeamAPlayerCancelScore(String pNumber)
    {
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerCancelScore", pNumber);
        operator.SendCommand();
    }

    /**
     * Make Team A player penalty.
     */
    public void TeamAPlayerPenalty(String pNumber)
    {
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // Adds a penalty for the given number. The penalty rows change only when the penalty timer
        // manager reports new timers.
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerPenalty", pNumber);
        operator.SendCommand();
    }

    /**
     * Make Team A player cancel penalty.
     */
    public void TeamAPlayerCancelPenalty(String pNumber)
    {
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // The command name is TeamAPlayerRemovePenalty, which differs from this method's name.
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerRemovePenalty", pNumber);
        operator.SendCommand();
    }

    /**
     * Make Team A player yellow card foul.
     */
    public void TeamAPlayerYellowCardFoul(String pNumber, boolean pModifyTotalFoul)
    {
        Sound.Instance.PlayClickSound();

        String modifytotalfoul;
        // The boolean is sent as the literal text "true" or "false", placed after the number.
        if (pModifyTotalFoul)
        {
            modifytotalfoul = "true";
        }
        else
        {
            modifytotalfoul = "false";
        }

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // Yellow card foul with the same number and flag arguments.
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerYellowCardFoul", pNumber, modifytotalfoul);
        operator.SendCommand();
    }

    /**
     * Make Team A player red card foul.
     */
    public void TeamAPlayerRedCardFoul(String pNumber, boolean pModifyTotalFoul)
    {
        Sound.Instance.PlayClickSound();

        String modifytotalfoul;
        if (pModifyTotalFoul)
        {
            modifytotalfoul = "true";
        }
        else
        {
            modifytotalfoul = "false";
        }

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // Red card foul uses the same argument order as the yellow card version.
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerRedCardFoul", pNumber, modifytotalfoul);
        operator.SendCommand();
    }

    /**
     * Make Team A player cancel yellow card foul.
     */
    public void TeamAPlayerCancelYellowCardFoul(String pNumber, boolean pModifyTotalFoul)
    {
        Sound.Instance.PlayClickSound();

        String modifytotalfoul;
        if (pModifyTotalFoul)
        {
            modifytotalfoul = "true";
        }
        else
        {
            modifytotalfoul = "false";
        }

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // Cancelling a yellow card uses the same number and flag form.
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerCancelYellowCardFoul", pNumber, modifytotalfoul);
        operator.SendCommand();
    }

    /**
     * Make Team A player cancel red card foul.
     */
    public void TeamAPlayerCancelRedCardFoul(String pNumber, boolean pModifyTotalFoul)
    {
        Sound.Instance.PlayClickSound();

        String modifytotalfoul;
        if (pModifyTotalFoul)
        {
            modifytotalfoul = "true";
        }
        else
        {
            modifytotalfoul = "false";
        }

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // Cancelling a red card uses the same form again.
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerCancelRedCardFoul", pNumber, modifytotalfoul);
        operator.SendCommand();
    }

    /**
     * Make Team A time out.
     */
    public void TeamATimeout()
    {
        // The tap path sends TeamATimeout and starts no local timer, unlike
        // TeamATimeoutStart_Console.
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamATimeout");
        operator.SendCommand();
    }

    /**
     * Make Team A cancel time out.
     */
    public void TeamACancelTimeout()
    {
        // Reached from the undo function key on the home timeout key.
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelTimeout");
        operator.SendCommand();
    }

    /**
     * Make Team A timeout start.
     */
    public void TeamATimeoutStart_Console()
    {
        // Both controllers are created up front, but each is processed only when its condition
        // holds.
        MatchTimerController matchtimercontroller = new MatchTimerController();
        SubTimerController subtimercontroller = new SubTimerController();

        // Pause match timer.
        if (mIsMatchTimerStarted)
        {
            // The pause is sent whenever mIsMatchTimerStarted is true, including when the timer is
            // already paused.
            matchtimercontroller.AppendCommand_PauseTimer(MatchTimerMode.MatchTimer);
            mMatchTimerManager.ProcessCommand(matchtimercontroller);
        }

        // Set timeout timer.
        if (TextToTime(mSettings.GetTimeoutTime()) != 0)
        {
            // A configured time that reads as zero skips the countdown, but the increment command
            // below is still sent. The auto-close duration is 5, and the three steps run in order
            // as one batch: auto-close, reset, begin.
            subtimercontroller.AppendCommand_SetAutoCloseDuration("Match:TimeoutTimer", 5);
            subtimercontroller.AppendCommand_ResetTimerCountDown("Match:TimeoutTimer", mSettings.GetTimeoutTime());
            subtimercontroller.AppendCommand_BeginTimer("Match:TimeoutTimer");
            mSubTimerManager.ProcessCommand(subtimercontroller);
        }

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // The console path sends TeamAIncTimeout, while the tap path sends TeamATimeout.
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAIncTimeout");
        operator.SendCommand();
    }

    /**
     * Make Team A timeout stop.
     */
    public void TeamATimeoutStop_Console()
    {
        // Stopping only closes the countdown. It neither resumes the match timer nor changes the
        // timeout count.
        SubTimerController subtimercontroller = new SubTimerController();

        // Close timeout timer.
        subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
        mSubTimerManager.ProcessCommand(subtimercontroller);
    }

    /**
     * Make Team B got score.
     */
    public void TeamBGotScore()
    {
        // Team B's commands mirror team A's, with TeamB names.
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBGotScore");
        operator.SendCommand();
    }

    /**
     * Make Team B cancel score.
     */
    public void TeamBCancelScore()
    {
        // Used by the undo path of the guest score key.
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelScore");
        operator.SendCommand();
    }

    /**
     * Make Team B foul.
     */
    public void TeamBFoul()
    {
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // Team B's foul also carries "1".
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBFoul", "1");
        operator.SendCommand();
    }

    /**
     * Make Team B cancel foul.
     */
    public void TeamBCancelFoul()
    {
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelFoul", "1");
        operator.SendCommand();
    }

    /**
     * Make Team B player got score.
     */
    public void TeamBPlayerGotScore(String pNumber)
    {
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // Sends the given number unchanged.
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerGotScore", pNumber);
        operator.SendCommand();
    }

    /**
     * Make Team B player cancel score.
     */
    public void TeamBPlayerCancelScore(String pNumber)
    {
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // Cancels a team B player score by number.
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerCancelScore", pNumber);
        operator.SendCommand();
    }

    /**
     * Make Team B player penalty.
     */
    public void TeamBPlayerPenalty(String pNumber)
    {
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // Team B's penalty shows up only after a penalty timer refresh.
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerPenalty", pNumber);
        operator.SendCommand();
    }

    /**
     * Make Team B player cancel penalty.
     */
    public void TeamBPlayerCancelPenalty(String pNumber)
    {
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // As for team A, the command name is PlayerRemovePenalty.
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerRemovePenalty", pNumber);
        operator.SendCommand();
    }

    /**
     * Make Team B player yellow card foul.
     */
    public void TeamBPlayerYellowCardFoul(String pNumber, boolean pModifyTotalFoul)
    {
        Sound.Instance.PlayClickSound();

        // Flag converted to "true" or "false" text, as for team A.
        String modifytotalfoul;
        if (pModifyTotalFoul)
        {
            modifytotalfoul = "true";
        }
        else
        {
            modifytotalfoul = "false";
        }

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerYellowCardFoul", pNumber, modifytotalfoul);
        operator.SendCommand();
    }

    /**
     * Make Team B player red card foul.
     */
    public void TeamBPlayerRedCardFoul(String pNumber, boolean pModifyTotalFoul)
    {
        Sound.Instance.PlayClickSound();

        String modifytotalfoul;
        if (pModifyTotalFoul)
        {
            modifytotalfoul = "true";
        }
        else
        {
            modifytotalfoul = "false";
        }

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // Red card foul for team B with the number and the flag text.
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerRedCardFoul", pNumber, modifytotalfoul);
        operator.SendCommand();
    }

    /**
     * Make Team B player cancel yellow card foul.
     */
    public void TeamBPlayerCancelYellowCardFoul(String pNumber, boolean pModifyTotalFoul)
    {
        Sound.Instance.PlayClickSound();

        String modifytotalfoul;
        if (pModifyTotalFoul)
        {
            modifytotalfoul = "true";
        }
        else
        {
            modifytotalfoul = "false";
        }

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // Cancels a yellow card for team B.
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerCancelYellowCardFoul", pNumber, modifytotalfoul);
        operator.SendCommand();
    }

    /**
     * Make Team B player cancel red card foul.
     */
    public void TeamBPlayerCancelRedCardFoul(String pNumber, boolean pModifyTotalFoul)
    {
        Sound.Instance.PlayClickSound();

        String modifytotalfoul;
        if (pModifyTotalFoul)
        {
            modifytotalfoul = "true";
        }
        else
        {
            modifytotalfoul = "false";
        }

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // Cancels a red card for team B.
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerCancelRedCardFoul", pNumber, modifytotalfoul);
        operator.SendCommand();
    }

    /**
     * Make Team B time out.
     */
    public void TeamBTimeout()
    {
        // Tap path only, with no local countdown.
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBTimeout");
        operator.SendCommand();
    }

    /**
     * Make Team B cancel time out.
     */
    public void TeamBCancelTimeout()
    {
        // Reached from the undo function key on the guest timeout key.
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelTimeout");
        operator.SendCommand();
    }

    /**
     * Make Team B timeout start.
     */
    public void TeamBTimeoutStart_Console()
    {
        // Same sequence as team A's start: pause if started, countdown if the configured time is
        // non-zero, then send the increment.
        MatchTimerController matchtimercontroller = new MatchTimerController();
        SubTimerController subtimercontroller = new SubTimerController();

        // Pause match timer.
        if (mIsMatchTimerStarted)
        {
            matchtimercontroller.AppendCommand_PauseTimer(MatchTimerMode.MatchTimer);
            mMatchTimerManager.ProcessCommand(matchtimercontroller);
        }

        // Set timeout timer.
        if (TextToTime(mSettings.GetTimeoutTime()) != 0)
        {
            // The auto-close duration and the reset use the same settings as team A's.
            subtimercontroller.AppendCommand_SetAutoCloseDuration("Match:TimeoutTimer", 5);
            subtimercontroller.AppendCommand_ResetTimerCountDown("Match:TimeoutTimer", mSettings.GetTimeoutTime());
            subtimercontroller.AppendCommand_BeginTimer("Match:TimeoutTimer");
            mSubTimerManager.ProcessCommand(subtimercontroller);
        }

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // Only the team name in the command differs from team A's.
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBIncTimeout");
        operator.SendCommand();
    }

    /**
     * Make Team B timeout stop.
     */
    public void TeamBTimeoutStop_Console()
    {
        // Closes the shared timeout timer, whichever team started it.
        SubTimerController subtimercontroller = new SubTimerController();

        // Close timeout timer.
        subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
        mSubTimerManager.ProcessCommand(subtimercontroller);
    }

    /**
     * Make PreviousPeriod command.
     */
    public void PreviousPeriod()
    {
        // Asks the manager to step the period. The console path instead changes the stored index
        // locally through ChangePeriod.
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PreviousPeriod");
        operator.SendCommand();
    }

    /**
     * Make NextPeriod command.
     */
    public void NextPeriod()
    {
        // The next-period command for the manager; the console path uses NextPeriod_Console
        // instead.
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "NextPeriod");
        operator.SendCommand();
    }

    /**
     * Make ExchangeField command.
     */
    public void ExchangeField()
    {
        Sound.Instance.PlayClickSound();

        // Flips the persisted flag, so the swap survives a restart and Initialize does not undo it
        // unless it clears the match.
        mFieldExchanged.WriteBoolValue(!mFieldExchanged.ReadBoolValue());
        // requestLayout makes onLayout run again and re-read the flag.
        requestLayout();
        if (mBottomToolbar != null)
        {
            mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
        }
    }

    /**
     * Make MatchBuzzer command.
     */
    public void MatchBuzzer()
    {
        // The buzzer sounds locally at once and is also sent to the manager.
        if (mConsoleController != null)
        {
            mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
        }
        Sound.Instance.PlaySound(R.raw.buzzer);

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // The same match id tag as every other command.
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchBuzzer");
        operator.SendCommand();
    }

    /**
     * Make ShowScoreScreen command.
     */
    public void ShowScoreScreen()
    {
        // Asks the manager to show the score screen; nothing here changes.
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowScoreScreen");
        operator.SendCommand();
    }

    /**
     * Make ShowPlayerScreen command.
     */
    public void ShowPlayerScreen()
    {
        // Asks the manager to show the player screen.
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowPlayerScreen");
        operator.SendCommand();
    }

    /**
     * Make MatchTimerStart command.
     */
    public void MatchTimerStart()
    {
        // Sends a start request; the started flag is set only when the timer manager reports
        // Began.
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStart");
        operator.SendCommand();
    }

    /**
     * Make MatchTimerPause command.
     */
    public void MatchTimerPause()
    {
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // Sends MatchTimerPauseResume, so the manager toggles the state instead of pausing
        // outright.
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerPauseResume");
        operator.SendCommand();
    }

    /**
     * Make MatchTimerStop command.
     */
    public void MatchTimerStop()
    {
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // Stop request for the manager's match timer.
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStop");
        operator.SendCommand();
    }

    /**
     * Make BreakTimerStart command.
     */
    public void BreakTimerStart()
    {
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // Break start request for the manager.
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerStart");
        operator.SendCommand();
    }

    /**
     * Make BreakTimerPauseResume command.
     */
    public void BreakTimerPauseResume()
    {
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // Break toggle request for the manager.
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerPauseResume");
        operator.SendCommand();
    }

    /**
     * Make BreakTimerStop command.
     */
    public void BreakTimerStop()
    {
        Sound.Instance.PlayClickSound();

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // Break stop request for the manager.
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerStop");
        operator.SendCommand();
    }

    /**
     * Change to the previous period, not below 0.
     */
    public void PreviousPeriod_Console()
    {
        // Steps back one period, clamped at 0. Example: index 0 gives -1, which becomes 0, and
        // ChangePeriod(0) then re-applies the same period and resets its timer.
        int period = mPeriodIndex.ReadIntValue();
        period = period - 1;
        // The clamp keeps the target at 0 or above, so the lower range check in ChangePeriod is
        // never the one that rejects here.
        if (period < 0)
        {
            period = 0;
        }
        ChangePeriod(period, false);
    }

    /**
     * Change to the next period.
     */
    public void NextPeriod_Console()
    {
        int period = mPeriodIndex.ReadIntValue();
        // There is no upper bound here; ChangePeriod rejects a target past the last entry.
        // Example: with five periods and index 4, target 5 is ignored with no sound and no
        // command.
        period = period + 1;
        ChangePeriod(period, false);
    }

    /**
     * Make MatchTimerStart command via selecting timer mode.
     */
    public void MatchTimerStart_Console(MatchTimerManager.MatchTimerMode pTimerMode)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        // Begins a timer in the given mode; the key handlers here use resume instead.
        matchtimercontroller.AppendCommand_BeginTimer(pTimerMode);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    /**
     * Make MatchTimerPause command via selecting timer mode.
     */
    public void MatchTimerPause_Console(MatchTimerManager.MatchTimerMode pTimerMode)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        // Only a command to the local timer manager. The flags change when its status comes back.
        matchtimercontroller.AppendCommand_PauseTimer(pTimerMode);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    /**
     * Make MatchTimerResume command via selecting timer mode.
     */
    public void MatchTimerResume_Console(MatchTimerManager.MatchTimerMode pTimerMode)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        // Resume is what the start keys use, so starting and unpausing go through the same
        // command.
        matchtimercontroller.AppendCommand_ResumeTimer(pTimerMode);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    /**
     * Make MatchTimerAdjust command.
     */
    public void MatchTimerAdjust_Console(MatchTimerMode pTimerMode, int pAdjustTime)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        // Adjusts the local timer and also sends the same amount as penalty adjustments for both
        // teams. Example: -10 is sent as "-10" twice. The penalty commands are sent for whatever
        // mode is passed.
        matchtimercontroller.AppendCommand_AdjustTimer(pTimerMode, pAdjustTime);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // Both penalty adjustments go out in one SendCommand.
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerAdjustPenalty", Integer.toString(pAdjustTime));
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerAdjustPenalty", Integer.toString(pAdjustTime));
        operator.SendCommand();
    }

    /**
     * Make MatchTimerModify command via selecting timer mode.
     */
    public void MatchTimerModify_Console(MatchTimerMode pTimerMode, String pTime)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        // The time text is passed to the timer manager as given; parsing it is the manager's job.
        matchtimercontroller.AppendCommand_ModifyCurrentTime(pTimerMode, pTime);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    /**
     * Make MatchTimerStop command via selecting timer mode.
     */
    public void MatchTimerStop_Console(MatchTimerMode pTimerMode)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        // Stops the timer in the given mode; the key handlers use it only for intermission.
        matchtimercontroller.AppendCommand_StopTimer(pTimerMode);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    /**
     * Automatically locate match timer period.
     * If the current period is an intermission, change period to next.
     */
    private void AutoLocateMatchPeriod()
    {
        // Check period index valid or not.
        if (mPeriodIndex.ReadIntValue() < 0 || mPeriodIndex.ReadIntValue() >= mSettings.GetPeriodInfoList().size())
        {
            // An index outside the period list leaves the period unchanged.
            return;
        }

        // Moves at most one step. Example: with periods half, break, half and index 1, the period
        // becomes 2. Two intermissions in a row would leave the index on the second.
        FutsalPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue());
        // Only intermission periods are skipped; any other mode keeps the current index.
        if (periodinfo.GetMode() == MatchTimerMode.IntermissionTimer)
        {
            // Jump to next period.
            int period = mPeriodIndex.ReadIntValue();
            period = period + 1;
            ChangePeriod(period, false);
        }
    }

    /**
     * Automatically locate next match timer period when enabled in settings.
     * Does nothing at period 2, period 6 or the last period.
     * If the next period is an intermission with zero time, skip one more period.
     */
    private void AutoLocateNextPeriod()
    {
        // Check settings.
        if (!mSettings.GetAutoLocateNextPeriod())
        {
            // With the settings switch off, finishing a timer never changes the period.
            return;
        }

        // Check period index valid or not.
        if (mPeriodIndex.ReadIntValue() == 2 || mPeriodIndex.ReadIntValue() == 6 || mPeriodIndex.ReadIntValue() >= mSettings.GetPeriodInfoList().size() - 1)
        {
            // Returns at index 2, at index 6 or at the last entry, so the period stays where it
            // finished. The last-entry check also makes sure index + 1 exists.
            return;
        }

        // Jump to next period.
        int period = mPeriodIndex.ReadIntValue();
        // Example with five entries: from index 2 it returns early, and from index 3 the target is
        // 4.
        period = period + 1;
        // This is the info of the period being moved to. Example: index 4 is an intermission whose
        // time text reads as zero, so the target becomes 5 instead of 4.
        FutsalPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(period);
        if (periodinfo.GetMode() == MatchTimerMode.IntermissionTimer)
        {
            if (TextToTime(periodinfo.GetTime()) == 0)
            {
                // Jump more next period.
                period = period + 1;
            }
        }
        // Passing true auto-starts the break when the target is an intermission. After the extra
        // skip the target can lie past the end: from index 3 with a zero-time intermission at 4,
        // the target is 5 and ChangePeriod ignores it.
        ChangePeriod(period, true);
    }

    /**
     * Change period to target.
     */
    private void ChangePeriod(int pPeriod, boolean pAutoStartBreakTimer)
    {
        // Check period valid or not.
        if (pPeriod < 0 || pPeriod > mSettings.GetPeriodInfoList().size() - 1)
        {
            // An invalid target returns before any sound, storage write or command.
            return;
        }

        // The index is written first so UpdateMatchTimer reads the new period. Re-applying the
        // same index still resets that period's timer.
        mPeriodIndex.WriteIntValue(pPeriod);
        Sound.Instance.PlayClickSound();
        // The flag covers only this send, so a Match:PeriodIndex handled during it does not start
        // a second change.
        mIsChangingPeriod = true;

        // Make command for scoreboard software Match Manager.
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "SetPeriod", Integer.toString(pPeriod));
        operator.SendCommand();
        // Cleared right after the send, so later Match:PeriodIndex values are followed again.
        mIsChangingPeriod = false;

        // Reloads the timer for the new period and passes on the auto-start choice.
        UpdateMatchTimer(pAutoStartBreakTimer);
    }

    /**
     * Update match timer setting via period settings.
     */
    private void UpdateMatchTimer(boolean pAutoStartBreakTimer)
    {
        // All timer steps go into one controller and are processed together at the end. The stored
        // index must be inside the period list, or get throws IndexOutOfBoundsException.
        MatchTimerController matchtimercontroller = new MatchTimerController();

        // Update period name.
        FutsalPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue());
        // The period label comes from settings, not from the stored mPeriod text.
        String name = periodinfo.GetName();
        MatchTimerMode mode = periodinfo.GetMode();
        String time = periodinfo.GetTime();
        mPeriodView.UpdateHintText(name);

        // Stop match timer first.
        matchtimercontroller.AppendCommand_StopTimer(MatchTimerMode.Force);

        // Reset match timer count down first.
        if (mode == MatchTimerMode.MatchTimer)
        {
            // The force stop comes first, so the reset applies to a stopped timer. Both timer
            // modes reset the countdown to the period's time text.
            matchtimercontroller.AppendCommand_ResetTimerCountDown(mode, time);
        }
        else if (mode == MatchTimerMode.IntermissionTimer)
        {
            matchtimercontroller.AppendCommand_ResetTimerCountDown(mode, time);
        }
        else
        {
            // A period of any other mode closes the timer instead of loading a time.
            matchtimercontroller.AppendCommand_CloseTimer();
        }

        // Start intermission timer.
        if (pAutoStartBreakTimer)
        {
            // Only a break is started automatically; a match period waits for a start key.
            if (mode == MatchTimerMode.IntermissionTimer)
            {
                matchtimercontroller.AppendCommand_ResumeTimer(mode);
            }
        }

        // Process match timer manager.
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }
}
