/*
 * Handball scoreboard screen that shows match state in child views, keeps that state in persistent
 * MatchData entries, and turns taps and console keys into match commands. Incoming data arrives
 * through ProcessOpenScoreboardCommand (match and team names and rosters from an XML document) and
 * ProcessControlScoreboardCommand (period, scores, timeouts and foul boxes). Each handler writes
 * the MatchData entry first and then pushes the stored value into its view. The action methods
 * mostly send named software commands through CommunicateHelper and never touch the score views;
 * those views only change when ProcessControlScoreboardCommand receives values. In console mode
 * the class also drives the match, sub and penalty timer managers itself: ChangePeriod and
 * UpdateMatchTimer load each period from the settings, and the Refresh* callbacks keep the
 * started, paused and timeout flags, the console indicator and the buzzers in step with the
 * timers.
 */
package com.alvilia.ultrascorecontroller.handball;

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
import com.alvilia.ultrascorecontroller.handball.console.HandballCloseMatchTimerStateHelper;
import com.alvilia.ultrascorecontroller.handball.console.HandballModifyMatchTimeStateHelper;
import com.alvilia.ultrascorecontroller.handball.console.HandballModifyPeriodStateHelper;
import com.alvilia.ultrascorecontroller.handball.console.HandballPlayerCancelPenaltyStateHelper;
import com.alvilia.ultrascorecontroller.handball.console.HandballPlayerFoulStateHelper;
import com.alvilia.ultrascorecontroller.handball.console.HandballPlayerGotScoreStateHelper;
import com.alvilia.ultrascorecontroller.handball.console.HandballPlayerPenaltyInfoPopupView;
import com.alvilia.ultrascorecontroller.handball.console.HandballPlayerPenaltyStateHelper;
import com.alvilia.ultrascorecontroller.handball.console.HandballPlayerShootoutStateHelper;
import com.alvilia.ultrascorecontroller.handball.tablet.HandballBottomToolbar;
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
import com.alvilia.ultrascorecontroller.scoreboard.RectangleView;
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
 * Builds on ScoreboardView, whose fields this class uses directly: the two communicate
 * controllers, mConsoleController (may be null, so every use is null-checked), the match, sub and
 * penalty timer managers, and mIsConsoleMode, which decides whether this view drives the timers
 * itself.
 */
public class HandballScoreboardView extends ScoreboardView
{
    /**
     * Per-scoreboard settings, read for the buzzer switches, the period list (name, timer mode and
     * time per index), the count method, the timeout length and the auto-locate option.
     */
    private HandballScoreboardSettings mSettings = null;
    /**
     * Text views for names, period, scores and timeouts; the team-specific ones swap left and
     * right halves in onLayout when the field is exchanged.
     */
    private HintTextView mMatchNameView = null;
    private HintTextView mTeamANameView = null;
    private HintTextView mTeamBNameView = null;
    private HintTextView mPeriodView = null;
    private HintTextView mTeamAScoreView = null;
    private HintTextView mTeamBScoreView = null;
    /**
     * Shows the match or intermission clock; its colour is switched to yellow while paused and
     * back to white otherwise by RefreshMatchTimerStatus.
     */
    private MatchTimerView mMatchTimerView = null;
    private HintTextView mTeamATimeoutTextView = null;
    private HintTextView mTeamATimeoutView = null;
    private HintTextView mTeamBTimeoutTextView = null;
    private HintTextView mTeamBTimeoutView = null;
    /**
     * Displays the "Match:TimeoutTimer" sub-timer; RefreshSubTimerTime feeds it the current time,
     * or -1 once the sub-timer reports status None.
     */
    private ShotClockView mTimeoutTimerView = null;
    /**
     * Three penalty rows per team, each split into number, name and time; row n shows entry n of
     * that team's penalty info list, so a fourth or later running penalty is kept in the list but
     * never displayed.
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
     * Foul caption plus four boxes per team; a box is on or off from its MatchData value (1 or 0)
     * and uses its stored colour when on.
     */
    private HintTextView mTeamAFoulTextView = null;
    private RectangleView mTeamAFoul1View = null;
    private RectangleView mTeamAFoul2View = null;
    private RectangleView mTeamAFoul3View = null;
    private RectangleView mTeamAFoul4View = null;
    private HintTextView mTeamBFoulTextView = null;
    private RectangleView mTeamBFoul1View = null;
    private RectangleView mTeamBFoul2View = null;
    private RectangleView mTeamBFoul3View = null;
    private RectangleView mTeamBFoul4View = null;
    /**
     * One-shot marker for the buzzer before a timeout ends: set to the starting time when the
     * timeout sub-timer begins and zeroed the first time the remaining time drops low enough, so
     * the buzzer sounds once per timeout.
     */
    private long mTimeoutBuzzerTime;
    /**
     * Per-team lists rebuilt by RefreshPenaltyTimerStatus; the same list objects are handed to the
     * cancel-penalty state helper and popup, and they are cleared and refilled in place rather
     * than replaced.
     */
    private List<HandballPlayerPenaltyInfo> mTeamAPlayerPenaltyInfoList = new ArrayList<HandballPlayerPenaltyInfo>();
    private List<HandballPlayerPenaltyInfo> mTeamBPlayerPenaltyInfoList = new ArrayList<HandballPlayerPenaltyInfo>();
    /**
     * The console input dialog currently in progress, or null. ProcessConsoleKeyPressed offers
     * every key to it first; FinishConsoleInputStateHelper closes it before a new one is created,
     * so only one exists at a time.
     */
    private ConsoleInputStateHelper mConsoleInputStateHelper;
    /**
     * Popup listing a team's running penalties, created only while a cancel-penalty helper is
     * active and closed together with it.
     */
    private HandballPlayerPenaltyInfoPopupView mPlayerPenaltyInfoPopupView;
    /**
     * Stays null until CreateBottomToolbar runs; ExchangeField checks for null before telling it
     * about a side swap.
     */
    private HandballBottomToolbar mBottomToolbar = null;
    /**
     * Tablet tap handlers: tapping a score or timeout view sends the matching software command and
     * does not change the view itself.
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
     * Tapping the clock sends MatchTimerStart when mIsMatchTimerStarted is false and
     * MatchTimerPauseResume otherwise; the flag only changes when RefreshMatchTimerStatus reports
     * Began, Finished or Canceled, so repeated taps before that report all send start.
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
     * Persistent match values, each stored under the class name plus a fixed suffix, so they
     * survive a new instance of this view and are shared by all instances of the same class.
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
    /**
     * Each foul slot has an on/off value and a colour string; both are reapplied to the box in
     * Initialize.
     */
    private MatchData mTeamAFoul1;
    private MatchData mTeamAFoul1Color;
    private MatchData mTeamAFoul2;
    private MatchData mTeamAFoul2Color;
    private MatchData mTeamAFoul3;
    private MatchData mTeamAFoul3Color;
    private MatchData mTeamAFoul4;
    private MatchData mTeamAFoul4Color;
    private MatchData mTeamBFoul1;
    private MatchData mTeamBFoul1Color;
    private MatchData mTeamBFoul2;
    private MatchData mTeamBFoul2Color;
    private MatchData mTeamBFoul3;
    private MatchData mTeamBFoul3Color;
    private MatchData mTeamBFoul4;
    private MatchData mTeamBFoul4Color;
    /**
     * The stored number list is the index used to rebuild the player info list at construction:
     * one HandballPlayerInfo per stored number.
     */
    private MatchData mTeamAPlayerNumberList;
    private List<HandballPlayerInfo> mTeamAPlayerInfoList;
    private MatchData mTeamBPlayerNumberList;
    private List<HandballPlayerInfo> mTeamBPlayerInfoList;
    /**
     * Persisted side swap; read by onLayout, by the console key mapping and by the bottom toolbar.
     */
    private MatchData mFieldExchanged;
    /**
     * True only while ChangePeriod is sending SetPeriod. A "Match:PeriodIndex" value delivered to
     * ProcessControlScoreboardCommand during that send is ignored, so an echo of the change cannot
     * start a second ChangePeriod.
     */
    private boolean mIsChangingPeriod;
    /**
     * Timer state flags, written only by RefreshMatchTimerStatus; the key handlers read them to
     * pick between start, pause, resume and the modify or close dialogs.
     */
    private boolean mIsMatchTimerStarted;
    private boolean mIsMatchTimerPaused;
    private boolean mIsIntermissionTimerStarted;
    private boolean mIsIntermissionTimerPaused;
    /**
     * True while the timeout sub-timer runs; the timeout keys use it to choose between starting
     * and stopping a timeout.
     */
    private boolean mIsTimeout;

    /**
     * Creates all child views and binds the MatchData entries, then rebuilds both rosters from
     * storage. Views start empty; Initialize must run afterwards to fill them from the stored
     * values.
     */
    public HandballScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController, MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode)
    {
        super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        mSettings = new HandballScoreboardSettings(pContext);
        // Views are added in this order, and ViewGroup draws children in the order they were
        // added, so later views paint over earlier ones where their rectangles overlap.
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
        mTeamAScoreView = new HintTextView(pContext);
        mTeamAScoreView.SetActiveColor("#FF0000");
        mTeamAScoreView.setOnClickListener(mTeamAScoreViewClick);
        addView(mTeamAScoreView);
        mTeamBScoreView = new HintTextView(pContext);
        mTeamBScoreView.SetActiveColor("#FF0000");
        mTeamBScoreView.setOnClickListener(mTeamBScoreViewClick);
        addView(mTeamBScoreView);
        mTeamATimeoutTextView = new HintTextView(pContext);
        mTeamATimeoutTextView.SetActiveColor("#00FF00");
        // The timeout and foul caption views get fixed localized text here and are never updated
        // again.
        mTeamATimeoutTextView.UpdateHintText(pContext.getString(R.string.handball_scoreboard_timeout));
        addView(mTeamATimeoutTextView);
        mTeamATimeoutView = new HintTextView(pContext);
        mTeamATimeoutView.SetActiveColor("#00FF00");
        mTeamATimeoutView.setOnClickListener(mTeamATimeoutViewClick);
        addView(mTeamATimeoutView);
        mTeamBTimeoutTextView = new HintTextView(pContext);
        mTeamBTimeoutTextView.SetActiveColor("#00FF00");
        mTeamBTimeoutTextView.UpdateHintText(pContext.getString(R.string.handball_scoreboard_timeout));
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
        mTeamAFoulTextView = new HintTextView(pContext);
        mTeamAFoulTextView.UpdateHintText(pContext.getString(R.string.handball_scoreboard_foul));
        mTeamAFoulTextView.SetActiveColor("#FFFF00");
        addView(mTeamAFoulTextView);
        // The boxes draw black when off; their "on" colour is set later from the stored foul
        // colour in Initialize and on SetFontColor commands.
        mTeamAFoul1View = new RectangleView(pContext, 1);
        mTeamAFoul1View.SetDeactiveColor("#000000");
        addView(mTeamAFoul1View);
        mTeamAFoul2View = new RectangleView(pContext, 1);
        mTeamAFoul2View.SetDeactiveColor("#000000");
        addView(mTeamAFoul2View);
        mTeamAFoul3View = new RectangleView(pContext, 1);
        mTeamAFoul3View.SetDeactiveColor("#000000");
        addView(mTeamAFoul3View);
        mTeamAFoul4View = new RectangleView(pContext, 1);
        mTeamAFoul4View.SetDeactiveColor("#000000");
        addView(mTeamAFoul4View);
        mTeamBFoulTextView = new HintTextView(pContext);
        mTeamBFoulTextView.UpdateHintText(pContext.getString(R.string.handball_scoreboard_foul));
        mTeamBFoulTextView.SetActiveColor("#FFFF00");
        addView(mTeamBFoulTextView);
        mTeamBFoul1View = new RectangleView(pContext, 1);
        mTeamBFoul1View.SetDeactiveColor("#000000");
        addView(mTeamBFoul1View);
        mTeamBFoul2View = new RectangleView(pContext, 1);
        mTeamBFoul2View.SetDeactiveColor("#000000");
        addView(mTeamBFoul2View);
        mTeamBFoul3View = new RectangleView(pContext, 1);
        mTeamBFoul3View.SetDeactiveColor("#000000");
        addView(mTeamBFoul3View);
        mTeamBFoul4View = new RectangleView(pContext, 1);
        mTeamBFoul4View.SetDeactiveColor("#000000");
        addView(mTeamBFoul4View);
        // Keys are built from getClass().getName(), so a subclass would read and write its own
        // separate set of stored values.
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
        mTeamAFoul1 = new MatchData(pContext, getClass().getName() + "_teama_foul1");
        mTeamAFoul1Color = new MatchData(pContext, getClass().getName() + "_teama_foul1_color");
        mTeamAFoul2 = new MatchData(pContext, getClass().getName() + "_teama_foul2");
        mTeamAFoul2Color = new MatchData(pContext, getClass().getName() + "_teama_foul2_color");
        mTeamAFoul3 = new MatchData(pContext, getClass().getName() + "_teama_foul3");
        mTeamAFoul3Color = new MatchData(pContext, getClass().getName() + "_teama_foul3_color");
        mTeamAFoul4 = new MatchData(pContext, getClass().getName() + "_teama_foul4");
        mTeamAFoul4Color = new MatchData(pContext, getClass().getName() + "_teama_foul4_color");
        mTeamBFoul1 = new MatchData(pContext, getClass().getName() + "_teamb_foul1");
        mTeamBFoul1Color = new MatchData(pContext, getClass().getName() + "_teamb_foul1_color");
        mTeamBFoul2 = new MatchData(pContext, getClass().getName() + "_teamb_foul2");
        mTeamBFoul2Color = new MatchData(pContext, getClass().getName() + "_teamb_foul2_color");
        mTeamBFoul3 = new MatchData(pContext, getClass().getName() + "_teamb_foul3");
        mTeamBFoul3Color = new MatchData(pContext, getClass().getName() + "_teamb_foul3_color");
        mTeamBFoul4 = new MatchData(pContext, getClass().getName() + "_teamb_foul4");
        mTeamBFoul4Color = new MatchData(pContext, getClass().getName() + "_teamb_foul4_color");
        mTeamAPlayerNumberList = new MatchData(pContext, getClass().getName() + "_teama_player_number_list");
        // Rebuilds the roster from the stored number list; each HandballPlayerInfo is keyed by
        // class name, team and number, so two stored entries with the same number share one
        // storage key.
        List<String> teamaplayernumberlist = mTeamAPlayerNumberList.ReadStringListValue();
        mTeamAPlayerInfoList = new ArrayList<HandballPlayerInfo>();
        for (int i = 0; i < teamaplayernumberlist.size(); i++)
        {
            String playernumber = teamaplayernumberlist.get(i);
            HandballPlayerInfo playerinfo = new HandballPlayerInfo(pContext, getClass().getName() + "_teama_player_" + playernumber);  //$NON-NLS-1$
            mTeamAPlayerInfoList.add(playerinfo);
        }
        mTeamBPlayerNumberList = new MatchData(pContext, getClass().getName() + "_teamb_player_number_list");
        List<String> teambplayernumberlist = mTeamBPlayerNumberList.ReadStringListValue();
        mTeamBPlayerInfoList = new ArrayList<HandballPlayerInfo>();
        for (int i = 0; i < teambplayernumberlist.size(); i++)
        {
            String playernumber = teambplayernumberlist.get(i);
            HandballPlayerInfo playerinfo = new HandballPlayerInfo(pContext, getClass().getName() + "_teamb_player_" + playernumber);  //$NON-NLS-1$
            mTeamBPlayerInfoList.add(playerinfo);
        }
        mFieldExchanged = new MatchData(pContext, getClass().getName() + "_field_exchanged");
        // These flags are not persisted; after the view is recreated they stay false until the
        // timer managers report a status again.
        mIsChangingPeriod = false;
        mIsMatchTimerStarted = false;
        mIsMatchTimerPaused = false;
        mIsIntermissionTimerStarted = false;
        mIsIntermissionTimerPaused = false;
        mIsTimeout = false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Every child is placed by integer percentages of the view size. For w = 1000 and h = 600
        // the match name spans x 0–1000, y 0–72, and the clock spans x 350–650, y 210–330.
        int w = r - l;
        int h = b - t;
        
        mMatchNameView.layout(0 * w / 100, 0 * h / 100, 100 * w / 100, 12 * h / 100);
        // Each team element has two mirrored positions chosen by the exchanged flag: with w = 1000
        // the Team A name spans x 0–450 normally and 550–1000 when exchanged, and Team B takes the
        // other half.
        mTeamANameView.layout((mFieldExchanged.ReadBoolValue() ? 55 * w / 100 : 0 * w / 100), 13 * h / 100, (mFieldExchanged.ReadBoolValue() ? 100 * w / 100 : 45 * w / 100), 23 * h / 100);
        mTeamBNameView.layout((mFieldExchanged.ReadBoolValue() ? 0 * w / 100 : 55 * w / 100), 13 * h / 100, (mFieldExchanged.ReadBoolValue() ? 45 * w / 100 : 100 * w / 100), 23 * h / 100);
        mPeriodView.layout(35 * w / 100, 20 * h / 100, 65 * w / 100, 28 * h / 100);
        mTeamAScoreView.layout((mFieldExchanged.ReadBoolValue() ? 60 * w / 100 : 5 * w / 100), 25 * h / 100, (mFieldExchanged.ReadBoolValue() ? 95 * w / 100 : 40 * w / 100), 60 * h / 100);
        mTeamBScoreView.layout((mFieldExchanged.ReadBoolValue() ? 5 * w / 100 : 60 * w / 100), 25 * h / 100, (mFieldExchanged.ReadBoolValue() ? 40 * w / 100 : 95 * w / 100), 60 * h / 100);
        mMatchTimerView.layout(35 * w / 100, 35 * h / 100, 65 * w / 100, 55 * h / 100);
        mTeamATimeoutTextView.layout((mFieldExchanged.ReadBoolValue() ? 90 * w / 100 : 0 * w / 100), 40 * h / 100, (mFieldExchanged.ReadBoolValue() ? 100 * w / 100 : 10 * w / 100), 45 * h / 100);
        mTeamATimeoutView.layout((mFieldExchanged.ReadBoolValue() ? 90 * w / 100 : 0 * w / 100), 45 * h / 100, (mFieldExchanged.ReadBoolValue() ? 100 * w / 100 : 10 * w / 100), 60 * h / 100);
        mTeamBTimeoutTextView.layout((mFieldExchanged.ReadBoolValue() ? 0 * w / 100 : 90 * w / 100), 40 * h / 100, (mFieldExchanged.ReadBoolValue() ? 10 * w / 100 : 100 * w / 100), 45 * h / 100);
        mTeamBTimeoutView.layout((mFieldExchanged.ReadBoolValue() ? 0 * w / 100 : 90 * w / 100), 45 * h / 100, (mFieldExchanged.ReadBoolValue() ? 10 * w / 100 : 100 * w / 100), 60 * h / 100);
        mTimeoutTimerView.layout(35 * w / 100, 55 * h / 100, 65 * w / 100, 65 * h / 100);
        // Penalty rows use 36ths of the height: with h = 720 the three rows span y 460–520,
        // 520–580 and 580–640. Within a row number, name and time sit at 3–10 %, 10–35 % and 35–50
        // % of the width on the team's side.
        mTeamAPenalty1NumberView.layout((mFieldExchanged.ReadBoolValue() ? 53 * w / 100 : 3 * w / 100), 23 * h / 36, (mFieldExchanged.ReadBoolValue() ? 60 * w / 100 : 10 * w / 100), 26 * h / 36);
        mTeamAPenalty1NameView.layout((mFieldExchanged.ReadBoolValue() ? 60 * w / 100 : 10 * w / 100), 23 * h / 36, (mFieldExchanged.ReadBoolValue() ? 85 * w / 100 : 35 * w / 100), 26 * h / 36);
        mTeamAPenalty1TimeView.layout((mFieldExchanged.ReadBoolValue() ? 85 * w / 100 : 35 * w / 100), 23 * h / 36, (mFieldExchanged.ReadBoolValue() ? 100 * w / 100 : 50 * w / 100), 26 * h / 36);
        mTeamAPenalty2NumberView.layout((mFieldExchanged.ReadBoolValue() ? 53 * w / 100 : 3 * w / 100), 26 * h / 36, (mFieldExchanged.ReadBoolValue() ? 60 * w / 100 : 10 * w / 100), 29 * h / 36);
        mTeamAPenalty2NameView.layout((mFieldExchanged.ReadBoolValue() ? 60 * w / 100 : 10 * w / 100), 26 * h / 36, (mFieldExchanged.ReadBoolValue() ? 85 * w / 100 : 35 * w / 100), 29 * h / 36);
        mTeamAPenalty2TimeView.layout((mFieldExchanged.ReadBoolValue() ? 85 * w / 100 : 35 * w / 100), 26 * h / 36, (mFieldExchanged.ReadBoolValue() ? 100 * w / 100 : 50 * w / 100), 29 * h / 36);
        mTeamAPenalty3NumberView.layout((mFieldExchanged.ReadBoolValue() ? 53 * w / 100 : 3 * w / 100), 29 * h / 36, (mFieldExchanged.ReadBoolValue() ? 60 * w / 100 : 10 * w / 100), 32 * h / 36);
        mTeamAPenalty3NameView.layout((mFieldExchanged.ReadBoolValue() ? 60 * w / 100 : 10 * w / 100), 29 * h / 36, (mFieldExchanged.ReadBoolValue() ? 85 * w / 100 : 35 * w / 100), 32 * h / 36);
        mTeamAPenalty3TimeView.layout((mFieldExchanged.ReadBoolValue() ? 85 * w / 100 : 35 * w / 100), 29 * h / 36, (mFieldExchanged.ReadBoolValue() ? 100 * w / 100 : 50 * w / 100), 32 * h / 36);
        mTeamBPenalty1NumberView.layout((mFieldExchanged.ReadBoolValue() ? 3 * w / 100 : 53 * w / 100), 23 * h / 36, (mFieldExchanged.ReadBoolValue() ? 10 * w / 100 : 60 * w / 100), 26 * h / 36);
        mTeamBPenalty1NameView.layout((mFieldExchanged.ReadBoolValue() ? 10 * w / 100 : 60 * w / 100), 23 * h / 36, (mFieldExchanged.ReadBoolValue() ? 35 * w / 100 : 85 * w / 100), 26 * h / 36);
        mTeamBPenalty1TimeView.layout((mFieldExchanged.ReadBoolValue() ? 35 * w / 100 : 85 * w / 100), 23 * h / 36, (mFieldExchanged.ReadBoolValue() ? 50 * w / 100 : 100 * w / 100), 26 * h / 36);
        mTeamBPenalty2NumberView.layout((mFieldExchanged.ReadBoolValue() ? 3 * w / 100 : 53 * w / 100), 26 * h / 36, (mFieldExchanged.ReadBoolValue() ? 10 * w / 100 : 60 * w / 100), 29 * h / 36);
        mTeamBPenalty2NameView.layout((mFieldExchanged.ReadBoolValue() ? 10 * w / 100 : 60 * w / 100), 26 * h / 36, (mFieldExchanged.ReadBoolValue() ? 35 * w / 100 : 85 * w / 100), 29 * h / 36);
        mTeamBPenalty2TimeView.layout((mFieldExchanged.ReadBoolValue() ? 35 * w / 100 : 85 * w / 100), 26 * h / 36, (mFieldExchanged.ReadBoolValue() ? 50 * w / 100 : 100 * w / 100), 29 * h / 36);
        mTeamBPenalty3NumberView.layout((mFieldExchanged.ReadBoolValue() ? 3 * w / 100 : 53 * w / 100), 29 * h / 36, (mFieldExchanged.ReadBoolValue() ? 10 * w / 100 : 60 * w / 100), 32 * h / 36);
        mTeamBPenalty3NameView.layout((mFieldExchanged.ReadBoolValue() ? 10 * w / 100 : 60 * w / 100), 29 * h / 36, (mFieldExchanged.ReadBoolValue() ? 35 * w / 100 : 85 * w / 100), 32 * h / 36);
        mTeamBPenalty3TimeView.layout((mFieldExchanged.ReadBoolValue() ? 35 * w / 100 : 85 * w / 100), 29 * h / 36, (mFieldExchanged.ReadBoolValue() ? 50 * w / 100 : 100 * w / 100), 32 * h / 36);
        // Foul caption at 31/36–33/36 of the height and four boxes, each 5 % wide, from 33/36 to
        // the bottom edge; with w = 1000 Team A's boxes start at x 200, 250, 300 and 350.
        mTeamAFoulTextView.layout((mFieldExchanged.ReadBoolValue() ? 60 * w / 100 : 20 * w / 100), 31 * h / 36, (mFieldExchanged.ReadBoolValue() ? 80 * w / 100 : 40 * w / 100), 33 * h / 36);
        mTeamAFoul1View.layout((mFieldExchanged.ReadBoolValue() ? 60 * w / 100 : 20 * w / 100), 33 * h / 36, (mFieldExchanged.ReadBoolValue() ? 65 * w / 100 : 25 * w / 100), 36 * h / 36);
        mTeamAFoul2View.layout((mFieldExchanged.ReadBoolValue() ? 65 * w / 100 : 25 * w / 100), 33 * h / 36, (mFieldExchanged.ReadBoolValue() ? 70 * w / 100 : 30 * w / 100), 36 * h / 36);
        mTeamAFoul3View.layout((mFieldExchanged.ReadBoolValue() ? 70 * w / 100 : 30 * w / 100), 33 * h / 36, (mFieldExchanged.ReadBoolValue() ? 75 * w / 100 : 35 * w / 100), 36 * h / 36);
        mTeamAFoul4View.layout((mFieldExchanged.ReadBoolValue() ? 75 * w / 100 : 35 * w / 100), 33 * h / 36, (mFieldExchanged.ReadBoolValue() ? 80 * w / 100 : 40 * w / 100), 36 * h / 36);
        mTeamBFoulTextView.layout((mFieldExchanged.ReadBoolValue() ? 20 * w / 100 : 60 * w / 100), 31 * h / 36, (mFieldExchanged.ReadBoolValue() ? 40 * w / 100 : 80 * w / 100), 33 * h / 36);
        mTeamBFoul1View.layout((mFieldExchanged.ReadBoolValue() ? 20 * w / 100 : 60 * w / 100), 33 * h / 36, (mFieldExchanged.ReadBoolValue() ? 25 * w / 100 : 65 * w / 100), 36 * h / 36);
        mTeamBFoul2View.layout((mFieldExchanged.ReadBoolValue() ? 25 * w / 100 : 65 * w / 100), 33 * h / 36, (mFieldExchanged.ReadBoolValue() ? 30 * w / 100 : 70 * w / 100), 36 * h / 36);
        mTeamBFoul3View.layout((mFieldExchanged.ReadBoolValue() ? 30 * w / 100 : 70 * w / 100), 33 * h / 36, (mFieldExchanged.ReadBoolValue() ? 35 * w / 100 : 75 * w / 100), 36 * h / 36);
        mTeamBFoul4View.layout((mFieldExchanged.ReadBoolValue() ? 35 * w / 100 : 75 * w / 100), 33 * h / 36, (mFieldExchanged.ReadBoolValue() ? 40 * w / 100 : 80 * w / 100), 36 * h / 36);
    }

    @Override
    public String GetMatchName()
    {
        // Fixed match type name, not the user-editable match name stored in mMatchName.
        return "Handball"; //$NON-NLS-1$
    }
    
    @Override
    public int GetMatchID()
    {
        // The id comes from the last open-scoreboard document (matchid or contestid) and is
        // stamped on every outgoing software command.
        return mMatchID.ReadIntValue();
    }

    @Override
    public void Initialize(boolean pClearMatch)
    {
        // Clearing resets every stored value to defaults: placeholder names, period index 1, zero
        // scores, timeouts and fouls, black foul colours, empty rosters and the normal side
        // layout.
        if (pClearMatch)
        {
            mMatchID.WriteIntValue(0);
            mMatchName.WriteValue("Match Name");  //$NON-NLS-1$
            mTeamAName.WriteValue("Team A");  //$NON-NLS-1$
            mTeamBName.WriteValue("Team B");  //$NON-NLS-1$
            mPeriodIndex.WriteIntValue(1);
            mPeriod.WriteValue(""); //$NON-NLS-1$
            mTeamAScore.WriteIntValue(0);
            mTeamBScore.WriteIntValue(0);
            mTeamATimeout.WriteIntValue(0);
            mTeamBTimeout.WriteIntValue(0);
            mTeamAFoul1.WriteIntValue(0);
            mTeamAFoul1Color.WriteValue("#000000");  //$NON-NLS-1$
            mTeamAFoul2.WriteIntValue(0);
            mTeamAFoul2Color.WriteValue("#000000");  //$NON-NLS-1$
            mTeamAFoul3.WriteIntValue(0);
            mTeamAFoul3Color.WriteValue("#000000");  //$NON-NLS-1$
            mTeamAFoul4.WriteIntValue(0);
            mTeamAFoul4Color.WriteValue("#000000");  //$NON-NLS-1$
            mTeamBFoul1.WriteIntValue(0);
            mTeamBFoul1Color.WriteValue("#000000");  //$NON-NLS-1$
            mTeamBFoul2.WriteIntValue(0);
            mTeamBFoul2Color.WriteValue("#000000");  //$NON-NLS-1$
            mTeamBFoul3.WriteIntValue(0);
            mTeamBFoul3Color.WriteValue("#000000");  //$NON-NLS-1$
            mTeamBFoul4.WriteIntValue(0);
            mTeamBFoul4Color.WriteValue("#000000");  //$NON-NLS-1$
            mTeamAPlayerNumberList.WriteStringListValue(new ArrayList<String>());
            mTeamAPlayerInfoList.clear();
            mTeamBPlayerNumberList.WriteStringListValue(new ArrayList<String>());
            mTeamBPlayerInfoList.clear();
            mFieldExchanged.WriteBoolValue(false);
        }
        // Runs whether or not the match was cleared, so a restored match shows its persisted
        // names, period text, scores, timeouts and fouls.
        mMatchNameView.UpdateHintText(mMatchName.ReadValue());
        mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
        mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
        mPeriodView.UpdateHintText(mPeriod.ReadValue());
        mTeamAScoreView.UpdateHintText(mTeamAScore.ReadValue());
        mTeamBScoreView.UpdateHintText(mTeamBScore.ReadValue());
        mTeamATimeoutView.UpdateHintText(mTeamATimeout.ReadValue());
        mTeamBTimeoutView.UpdateHintText(mTeamBTimeout.ReadValue());
        mTeamAFoul1View.UpdateRectangleView(mTeamAFoul1.ReadIntValue());
        mTeamAFoul1View.SetActiveColor(mTeamAFoul1Color.ReadValue());
        mTeamAFoul2View.UpdateRectangleView(mTeamAFoul2.ReadIntValue());
        mTeamAFoul2View.SetActiveColor(mTeamAFoul2Color.ReadValue());
        mTeamAFoul3View.UpdateRectangleView(mTeamAFoul3.ReadIntValue());
        mTeamAFoul3View.SetActiveColor(mTeamAFoul3Color.ReadValue());
        mTeamAFoul4View.UpdateRectangleView(mTeamAFoul4.ReadIntValue());
        mTeamAFoul4View.SetActiveColor(mTeamAFoul4Color.ReadValue());
        mTeamBFoul1View.UpdateRectangleView(mTeamBFoul1.ReadIntValue());
        mTeamBFoul1View.SetActiveColor(mTeamBFoul1Color.ReadValue());
        mTeamBFoul2View.UpdateRectangleView(mTeamBFoul2.ReadIntValue());
        mTeamBFoul2View.SetActiveColor(mTeamBFoul2Color.ReadValue());
        mTeamBFoul3View.UpdateRectangleView(mTeamBFoul3.ReadIntValue());
        mTeamBFoul3View.SetActiveColor(mTeamBFoul3Color.ReadValue());
        mTeamBFoul4View.UpdateRectangleView(mTeamBFoul4.ReadIntValue());
        mTeamBFoul4View.SetActiveColor(mTeamBFoul4Color.ReadValue());
        // In console mode this view runs the timers: the penalty timer manager is configured with
        // the values shown, then UpdateMatchTimer loads the clock for the stored period index,
        // which must be a valid index into the settings' period list.
        if (mIsConsoleMode)
        {
            PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
            penaltytimercontroller.AppendCommand_SetMaxIndividualTimerNumber(-1);
            penaltytimercontroller.AppendCommand_SetOnlyRunOneTimerForEachPlayer(false);
            mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
            UpdateMatchTimer(false);
        }
    }
    
    @Override
    public ViewGroup CreateBottomToolbar()
    {
        // The toolbar receives the current side swap at creation, because ExchangeField can only
        // update it once it exists.
        mBottomToolbar = new HandballBottomToolbar(getContext(), this);
        mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
        return mBottomToolbar;
    }

    @Override
    public void ProcessSetPropertiesCommand(Document pDocument)
    {
        // Passes the document straight to the settings object; nothing on screen is refreshed
        // here.
        mSettings.SetProperties(pDocument);
    }

    @Override
    public void ProcessOpenScoreboardCommand(Document pDocument)
    {
        // Two document formats are accepted: one without a version attribute on the first "global"
        // element, and a versioned one; a document with no "global" element changes nothing.
        Element element = pDocument.getDocumentElement();
        NodeList globalNodeList = element.getElementsByTagName("global");  //$NON-NLS-1$
        if (globalNodeList.getLength() == 0)
        {
            return;
        }
        Element globalelement = (Element) globalNodeList.item(0);
        String version = globalelement.getAttribute("version");  //$NON-NLS-1$
        // getAttribute returns an empty string for a missing attribute, so an absent version
        // selects this branch.
        if (version.isEmpty())
        {
            // A missing or non-numeric matchid makes Integer.valueOf throw NumberFormatException
            // before anything else is written.
            int matchid = Integer.valueOf(globalelement.getAttribute("matchid"));  //$NON-NLS-1$
            mMatchID.WriteIntValue(matchid);
            NodeList infoNodeList = element.getElementsByTagName("info");  //$NON-NLS-1$
            // Only info entries named Match:Name, TeamA:Name and TeamB:Name are used; others are
            // ignored, and a name absent from the document keeps its previous value.
            for (int i = 0; i < infoNodeList.getLength(); i++)
            {
                Element infoElement = (Element) infoNodeList.item(i);
                if (infoElement.getAttribute("name").equals("Match:Name"))  //$NON-NLS-1$ //$NON-NLS-2$
                {
                    mMatchName.WriteValue(infoElement.getAttribute("value"));  //$NON-NLS-1$
                    mMatchNameView.UpdateHintText(mMatchName.ReadValue());
                }
                else if (infoElement.getAttribute("name").equals("TeamA:Name"))  //$NON-NLS-1$ //$NON-NLS-2$
                {
                    mTeamAName.WriteValue(infoElement.getAttribute("value"));  //$NON-NLS-1$
                    mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
                }
                else if (infoElement.getAttribute("name").equals("TeamB:Name")) //$NON-NLS-1$ //$NON-NLS-2$
                {
                    mTeamBName.WriteValue(infoElement.getAttribute("value")); //$NON-NLS-1$
                    mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
                }
            }
            // A roster is replaced only when its table is present; getElementsByTagName also finds
            // "item" elements nested deeper inside the table.
            NodeList tableNodeList = element.getElementsByTagName("table");  //$NON-NLS-1$
            for (int i = 0; i < tableNodeList.getLength(); i++)
            {
                Element tableElement = (Element) tableNodeList.item(i);
                if (tableElement.getAttribute("name").equals("TeamAPlayerTable")) //$NON-NLS-1$ //$NON-NLS-2$
                {
                    List<String> playernumberlist = new ArrayList<String>();
                    // The in-memory list is cleared and refilled while the new number list is
                    // collected, and the number list is written last, so stored numbers and
                    // HandballPlayerInfo entries stay paired.
                    mTeamAPlayerInfoList.clear();
                    NodeList itemNodelist = tableElement.getElementsByTagName("item");  //$NON-NLS-1$
                    for (int j = 0; j < itemNodelist.getLength(); j++)
                    {
                        Element itemElement = (Element) itemNodelist.item(j);
                        String playernumber = itemElement.getAttribute("number");  //$NON-NLS-1$
                        playernumberlist.add(playernumber);
                        // Each player's number and name are written to persistent storage under
                        // the numbered key, which is how the constructor can rebuild them later
                        // from the number list.
                        HandballPlayerInfo playerinfo = new HandballPlayerInfo(getContext(), getClass().getName() + "_teama_player_" + playernumber);  //$NON-NLS-1$
                        playerinfo.Number.WriteValue(itemElement.getAttribute("number"));  //$NON-NLS-1$
                        playerinfo.Name.WriteValue(itemElement.getAttribute("name"));  //$NON-NLS-1$
                        mTeamAPlayerInfoList.add(playerinfo);
                    }
                    mTeamAPlayerNumberList.WriteStringListValue(playernumberlist);
                }
                else if (tableElement.getAttribute("name").equals("TeamBPlayerTable")) //$NON-NLS-1$ //$NON-NLS-2$
                {
                    List<String> playernumberlist = new ArrayList<String>();
                    mTeamBPlayerInfoList.clear();
                    NodeList itemNodelist = tableElement.getElementsByTagName("item"); //$NON-NLS-1$
                    for (int j = 0; j < itemNodelist.getLength(); j++)
                    {
                        Element itemElement = (Element) itemNodelist.item(j);
                        String playernumber = itemElement.getAttribute("number");  //$NON-NLS-1$
                        playernumberlist.add(playernumber);
                        HandballPlayerInfo playerinfo = new HandballPlayerInfo(getContext(), getClass().getName() + "_teamb_player_" + playernumber); //$NON-NLS-1$
                        playerinfo.Number.WriteValue(itemElement.getAttribute("number")); //$NON-NLS-1$
                        playerinfo.Name.WriteValue(itemElement.getAttribute("name")); //$NON-NLS-1$
                        mTeamBPlayerInfoList.add(playerinfo);
                    }
                    mTeamBPlayerNumberList.WriteStringListValue(playernumberlist);
                }
            }
        }
        else
        {
            // Versioned format: the match name comes from the root element, and an absent
            // attribute stores an empty string.
            mMatchName.WriteValue(element.getAttribute("matchname"));  //$NON-NLS-1$
            mMatchNameView.UpdateHintText(mMatchName.ReadValue());
            NodeList currentContestNodeList = element.getElementsByTagName("currentcontest");  //$NON-NLS-1$
            Element currentContestElement;
            // Without a "currentcontest" element the first "contest" anywhere in the document is
            // used.
            if (currentContestNodeList.getLength() > 0)
            {
                currentContestElement = (Element) currentContestNodeList.item(0);
            }
            else
            {
                currentContestElement = element;
            }
            NodeList contestNodeList = currentContestElement.getElementsByTagName("contest"); //$NON-NLS-1$
            // With no contest the method returns after writing only the match name and skips the
            // console timer reload at the end.
            if (contestNodeList.getLength() == 0)
            {
                return;
            }
            Element contestElement = (Element) contestNodeList.item(0);
            // The contest id becomes the match id; as with matchid, a missing or non-numeric value
            // throws NumberFormatException.
            int matchid = Integer.valueOf(contestElement.getAttribute("contestid")); //$NON-NLS-1$
            mMatchID.WriteIntValue(matchid);
            NodeList teamaNodeList = contestElement.getElementsByTagName("teama"); //$NON-NLS-1$
            NodeList teambNodeList = contestElement.getElementsByTagName("teamb"); //$NON-NLS-1$
            // Both teams must be present; if either is missing, names and rosters keep their old
            // values and the method returns early.
            if ((teamaNodeList.getLength() == 0) || (teambNodeList.getLength() == 0))
            {
                return;
            }
            Element teamaElement = (Element) teamaNodeList.item(0);
            Element teambElement = (Element) teambNodeList.item(0);
            mTeamAName.WriteValue(teamaElement.getAttribute("name")); //$NON-NLS-1$
            mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
            // Every "player" element below the team element is taken, in document order, and both
            // rosters are always replaced in this format, even with an empty list.
            NodeList teamaPlayerNodeList = teamaElement.getElementsByTagName("player"); //$NON-NLS-1$
            List<String> teamaplayernumberlist = new ArrayList<String>();
            mTeamAPlayerInfoList.clear();
            for (int j = 0; j < teamaPlayerNodeList.getLength(); j++)
            {
                Element playerElement = (Element) teamaPlayerNodeList.item(j);
                String playernumber = playerElement.getAttribute("number"); //$NON-NLS-1$
                teamaplayernumberlist.add(playernumber);
                HandballPlayerInfo playerinfo = new HandballPlayerInfo(getContext(), getClass().getName() + "_teama_player_" + playernumber); //$NON-NLS-1$
                playerinfo.Number.WriteValue(playerElement.getAttribute("number")); //$NON-NLS-1$
                playerinfo.Name.WriteValue(playerElement.getAttribute("name")); //$NON-NLS-1$
                mTeamAPlayerInfoList.add(playerinfo);
            }
            mTeamAPlayerNumberList.WriteStringListValue(teamaplayernumberlist);

            mTeamBName.WriteValue(teambElement.getAttribute("name")); //$NON-NLS-1$
            mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
            NodeList teambPlayerNodeList = teambElement.getElementsByTagName("player"); //$NON-NLS-1$
            List<String> teambplayernumberlist = new ArrayList<String>();
            mTeamBPlayerInfoList.clear();
            for (int j = 0; j < teambPlayerNodeList.getLength(); j++)
            {
                Element playerElement = (Element) teambPlayerNodeList.item(j);
                String playernumber = playerElement.getAttribute("number"); //$NON-NLS-1$
                teambplayernumberlist.add(playernumber);
                HandballPlayerInfo playerinfo = new HandballPlayerInfo(getContext(), getClass().getName() + "_teamb_player_" + playernumber); //$NON-NLS-1$
                playerinfo.Number.WriteValue(playerElement.getAttribute("number")); //$NON-NLS-1$
                playerinfo.Name.WriteValue(playerElement.getAttribute("name")); //$NON-NLS-1$
                mTeamBPlayerInfoList.add(playerinfo);
            }
            mTeamBPlayerNumberList.WriteStringListValue(teambplayernumberlist);
        }
        // Reloads the clock for the stored period so console mode shows the period name and time
        // after a new match is opened.
        if (mIsConsoleMode)
        {
            UpdateMatchTimer(false);
        }
    }

    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
    {
        // The command screen is looked up under "Scoreboard" first and "DispScore" second; if
        // neither exists the whole controller is ignored.
        ScoreboardControllerScreen screen = pScoreboardController.FindScreen("Scoreboard"); //$NON-NLS-1$
        if (screen == null)
        {
            screen = pScoreboardController.FindScreen("DispScore"); //$NON-NLS-1$
        }
        if (screen != null)
        {
            for (int j = 0; j < screen.GetCommandCount(); j++)
            {
                ScoreboardControllerCommand command = screen.GetCommand(j);
                // Commands are applied in order, so if one name appears twice in a screen the
                // later value wins.
                if (command.GetCommandType() == ScoreboardControllerCommandType.SetValue)
                {
                    if (command.GetName().equals("Match:Period"))  //$NON-NLS-1$
                    {
                        // In console mode the period text comes from the settings' period list via
                        // UpdateMatchTimer, so an incoming period text would be overwritten and is
                        // ignored.
                        if (!mIsConsoleMode)
                        {
                            mPeriod.WriteValue(command.GetValue());
                            mPeriodView.UpdateHintText(mPeriod.ReadValue());
                        }
                    }
                    else if (command.GetName().equals("Match:PeriodIndex")) //$NON-NLS-1$
                    {
                        // The period index is only acted on in console mode, when no change is in
                        // progress and the value differs from the stored index, so repeated
                        // identical values do not reset the clock. A non-numeric value makes
                        // Integer.parseInt throw.
                        if (mIsConsoleMode)
                        {
                            if (!mIsChangingPeriod)
                            {
                                if (mPeriodIndex.ReadIntValue() != Integer.parseInt(command.GetValue()))
                                {
                                    ChangePeriod(Integer.parseInt(command.GetValue()), false);
                                }
                            }
                        }
                    }
                    else if (command.GetName().equals("TeamA:Score")) //$NON-NLS-1$
                    {
                        // Scores are stored and shown as the received text without parsing.
                        mTeamAScore.WriteValue(command.GetValue());
                        mTeamAScoreView.UpdateHintText(mTeamAScore.ReadValue());
                    }
                    else if (command.GetName().equals("TeamB:Score")) //$NON-NLS-1$
                    {
                        mTeamBScore.WriteValue(command.GetValue());
                        mTeamBScoreView.UpdateHintText(mTeamBScore.ReadValue());
                    }
                    else if (command.GetName().equals("TeamA:Timeout")) //$NON-NLS-1$
                    {
                        // Timeout counts are parsed, so a non-numeric value throws
                        // NumberFormatException; the view then shows the stored value read back as
                        // text.
                        mTeamATimeout.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamATimeoutView.UpdateHintText(mTeamATimeout.ReadValue());
                    }
                    else if (command.GetName().equals("TeamB:Timeout")) //$NON-NLS-1$
                    {
                        mTeamBTimeout.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamBTimeoutView.UpdateHintText(mTeamBTimeout.ReadValue());
                    }
                    else if (command.GetName().equals("TeamA:Foul1")) //$NON-NLS-1$
                    {
                        // Any non-empty value switches the box on (1) and an empty value switches
                        // it off (0); the text itself is not used.
                        if (!command.GetValue().isEmpty())
                        {
                            mTeamAFoul1.WriteIntValue(1);
                        }
                        else
                        {
                            mTeamAFoul1.WriteIntValue(0);
                        }
                        mTeamAFoul1View.UpdateRectangleView(mTeamAFoul1.ReadIntValue());
                    }
                    else if (command.GetName().equals("TeamA:Foul2")) //$NON-NLS-1$
                    {
                        if (!command.GetValue().isEmpty())
                        {
                            mTeamAFoul2.WriteIntValue(1);
                        }
                        else
                        {
                            mTeamAFoul2.WriteIntValue(0);
                        }
                        mTeamAFoul2View.UpdateRectangleView(mTeamAFoul2.ReadIntValue());
                    }
                    else if (command.GetName().equals("TeamA:Foul3")) //$NON-NLS-1$
                    {
                        if (!command.GetValue().isEmpty())
                        {
                            mTeamAFoul3.WriteIntValue(1);
                        }
                        else
                        {
                            mTeamAFoul3.WriteIntValue(0);
                        }
                        mTeamAFoul3View.UpdateRectangleView(mTeamAFoul3.ReadIntValue());
                    }
                    else if (command.GetName().equals("TeamA:Foul4")) //$NON-NLS-1$
                    {
                        if (!command.GetValue().isEmpty())
                        {
                            mTeamAFoul4.WriteIntValue(1);
                        }
                        else
                        {
                            mTeamAFoul4.WriteIntValue(0);
                        }
                        mTeamAFoul4View.UpdateRectangleView(mTeamAFoul4.ReadIntValue());
                    }
                    else if (command.GetName().equals("TeamB:Foul1")) //$NON-NLS-1$
                    {
                        if (!command.GetValue().isEmpty())
                        {
                            mTeamBFoul1.WriteIntValue(1);
                        }
                        else
                        {
                            mTeamBFoul1.WriteIntValue(0);
                        }
                        mTeamBFoul1View.UpdateRectangleView(mTeamBFoul1.ReadIntValue());
                    }
                    else if (command.GetName().equals("TeamB:Foul2")) //$NON-NLS-1$
                    {
                        if (!command.GetValue().isEmpty())
                        {
                            mTeamBFoul2.WriteIntValue(1);
                        }
                        else
                        {
                            mTeamBFoul2.WriteIntValue(0);
                        }
                        mTeamBFoul2View.UpdateRectangleView(mTeamBFoul2.ReadIntValue());
                    }
                    else if (command.GetName().equals("TeamB:Foul3")) //$NON-NLS-1$
                    {
                        if (!command.GetValue().isEmpty())
                        {
                            mTeamBFoul3.WriteIntValue(1);
                        }
                        else
                        {
                            mTeamBFoul3.WriteIntValue(0);
                        }
                        mTeamBFoul3View.UpdateRectangleView(mTeamBFoul3.ReadIntValue());
                    }
                    else if (command.GetName().equals("TeamB:Foul4")) //$NON-NLS-1$
                    {
                        if (!command.GetValue().isEmpty())
                        {
                            mTeamBFoul4.WriteIntValue(1);
                        }
                        else
                        {
                            mTeamBFoul4.WriteIntValue(0);
                        }
                        mTeamBFoul4View.UpdateRectangleView(mTeamBFoul4.ReadIntValue());
                    }
                }
                else if (command.GetCommandType() == ScoreboardControllerCommandType.SetFontColor)
                {
                    if (command.GetName().equals("TeamA:Foul1")) //$NON-NLS-1$
                    {
                        mTeamAFoul1Color.WriteValue(command.GetValue());
                        mTeamAFoul1View.SetActiveColor(mTeamAFoul1Color.ReadValue());
                    }
                    else if (command.GetName().equals("TeamA:Foul2")) //$NON-NLS-1$
                    {
                        mTeamAFoul2Color.WriteValue(command.GetValue());
                        mTeamAFoul2View.SetActiveColor(mTeamAFoul2Color.ReadValue());
                    }
                    else if (command.GetName().equals("TeamA:Foul3")) //$NON-NLS-1$
                    {
                        mTeamAFoul3Color.WriteValue(command.GetValue());
                        mTeamAFoul3View.SetActiveColor(mTeamAFoul3Color.ReadValue());
                    }
                    else if (command.GetName().equals("TeamA:Foul4")) //$NON-NLS-1$
                    {
                        mTeamAFoul4Color.WriteValue(command.GetValue());
                        mTeamAFoul4View.SetActiveColor(mTeamAFoul4Color.ReadValue());
                    }
                    else if (command.GetName().equals("TeamB:Foul1")) //$NON-NLS-1$
                    {
                        mTeamBFoul1Color.WriteValue(command.GetValue());
                        mTeamBFoul1View.SetActiveColor(mTeamBFoul1Color.ReadValue());
                    }
                    else if (command.GetName().equals("TeamB:Foul2")) //$NON-NLS-1$
                    {
                        mTeamBFoul2Color.WriteValue(command.GetValue());
                        mTeamBFoul2View.SetActiveColor(mTeamBFoul2Color.ReadValue());
                    }
                    else if (command.GetName().equals("TeamB:Foul3")) //$NON-NLS-1$
                    {
                        mTeamBFoul3Color.WriteValue(command.GetValue());
                        mTeamBFoul3View.SetActiveColor(mTeamBFoul3Color.ReadValue());
                    }
                    else if (command.GetName().equals("TeamB:Foul4")) //$NON-NLS-1$
                    {
                        mTeamBFoul4Color.WriteValue(command.GetValue());
                        mTeamBFoul4View.SetActiveColor(mTeamBFoul4Color.ReadValue());
                    }
                }
            }
        }
    }

    @Override
    public void RefreshMatchTimerStatus(MatchTimerMode pTimerMode, MatchTimerStatus pStatus)
    {
        // Ready only turns off the console's timer indicator, and only for the match timer; the
        // flags are not changed.
        if (pStatus == MatchTimerStatus.Ready)
        {
            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateMatchTimerIndicator(false);
                }
            }
        }
        else if (pStatus == MatchTimerStatus.Began)
        {
            // Started flags follow the mode that began, so beginning the intermission timer sets
            // mIsMatchTimerStarted to false and vice versa.
            mIsMatchTimerStarted = (pTimerMode == MatchTimerMode.MatchTimer);
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerStarted = (pTimerMode == MatchTimerMode.IntermissionTimer);
            mIsIntermissionTimerPaused = false;
            mMatchTimerView.SetActiveColor("#FFFFFF"); //$NON-NLS-1$
            // Any start closes a running timeout, so beginning or resuming the clock ends the
            // timeout display and clears mIsTimeout once the sub-timer reports.
            SubTimerController subtimercontroller = new SubTimerController();
            subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer"); //$NON-NLS-1$
            mSubTimerManager.ProcessCommand(subtimercontroller);
            // Penalty timers run only alongside the match clock; the intermission timer leaves
            // them untouched.
            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
                penaltytimercontroller.AppendCommand_ResumeTimer();
                mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
            }
            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateMatchTimerIndicator(true);
                }
            }
            // The period-start buzzer sounds both on the console (if connected) and on the device.
            if (mSettings.GetBuzzerOnPeriodStart())
            {
                if (mConsoleController != null)
                {
                    mConsoleController.PlaySound(SoundType.SoundType1, 3);
                }
                Sound.Instance.PlaySound(R.raw.buzzer);
            }
        }
        else if (pStatus == MatchTimerStatus.Paused)
        {
            // Only the paused flag of the reporting mode is set; the other mode's paused flag is
            // cleared.
            mIsMatchTimerPaused = (pTimerMode == MatchTimerMode.MatchTimer);
            mIsIntermissionTimerPaused = (pTimerMode == MatchTimerMode.IntermissionTimer);
            // Yellow marks a paused clock; every other status sets white.
            mMatchTimerView.SetActiveColor("#FFFF00"); //$NON-NLS-1$
            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
                penaltytimercontroller.AppendCommand_PauseTimer();
                mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
            }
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
            // Resuming clears both paused flags and, like Began, closes any running timeout and
            // restarts the penalty timers for the match timer.
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerPaused = false;
            mMatchTimerView.SetActiveColor("#FFFFFF"); //$NON-NLS-1$
            SubTimerController subtimercontroller = new SubTimerController();
            subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer"); //$NON-NLS-1$
            mSubTimerManager.ProcessCommand(subtimercontroller);
            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
                penaltytimercontroller.AppendCommand_ResumeTimer();
                mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
            }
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
            // A finished clock clears all four flags, closes the timeout and pauses, but keeps,
            // the penalty timers.
            mIsMatchTimerStarted = false;
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerStarted = false;
            mIsIntermissionTimerPaused = false;
            mMatchTimerView.SetActiveColor("#FFFFFF"); //$NON-NLS-1$
            SubTimerController subtimercontroller = new SubTimerController();
            subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer"); //$NON-NLS-1$
            mSubTimerManager.ProcessCommand(subtimercontroller);
            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
                penaltytimercontroller.AppendCommand_PauseTimer();
                mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
            }
            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateMatchTimerIndicator(false);
                }
            }
            // Period-end buzzer, controlled separately from the start buzzer.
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
            // Advancing to the next period happens only in console mode, and AutoLocateNextPeriod
            // itself also requires the auto-locate setting.
            if (mIsConsoleMode)
            {
                AutoLocateNextPeriod();
            }
        }
        else if (pStatus == MatchTimerStatus.Canceled)
        {
            // Cancel resets the same state as Finished but, for the match timer, also clears the
            // penalty timers, and it sounds no buzzer.
            mIsMatchTimerStarted = false;
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerStarted = false;
            mIsIntermissionTimerPaused = false;
            mMatchTimerView.SetActiveColor("#FFFFFF"); //$NON-NLS-1$
            SubTimerController subtimercontroller = new SubTimerController();
            subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer"); //$NON-NLS-1$
            mSubTimerManager.ProcessCommand(subtimercontroller);
            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
                penaltytimercontroller.AppendCommand_PauseTimer();
                penaltytimercontroller.AppendCommand_ClearTimer();
                mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
            }
            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateMatchTimerIndicator(false);
                }
            }
        }
    }

    @Override
    public void RefreshMatchTimerTime(MatchTimerMode pTimerMode, MatchTimerStatus pStatus, long pTime, MatchTimerCountDirection pCountDirection)
    {
        // Status None means no timer is loaded, so the clock face is blanked instead of showing a
        // time.
        if (pStatus != MatchTimerStatus.None)
        {
            mMatchTimerView.UpdateMatchTime(pTime);
        }
        else
        {
            mMatchTimerView.ClearMatchTime();
        }
    }

    @Override
    public void RefreshSubTimerStatus(String pTimerName, SubTimerStatus pStatus)
    {
        // Only the "Match:TimeoutTimer" sub-timer is handled; any other sub-timer name is ignored
        // here.
        if (pStatus == SubTimerStatus.None)
        {
            if (pTimerName.equals("Match:TimeoutTimer")) //$NON-NLS-1$
            {
                mIsTimeout = false;
            }
        }
        else if (pStatus == SubTimerStatus.Began)
        {
            if (pTimerName.equals("Match:TimeoutTimer")) //$NON-NLS-1$
            {
                // Start buzzer for a timeout, separate from the 10-second warning and end buzzers.
                mIsTimeout = true;
                if (mSettings.GetBuzzerOnTimeoutStart())
                {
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
            if (pTimerName.equals("Match:TimeoutTimer")) //$NON-NLS-1$
            {
                mIsTimeout = false;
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

    @Override
    public void RefreshSubTimerTime(String pTimerName, SubTimerStatus pStatus, long pTime, SubTimerCountDirection pCountDirection)
    {
        // On Began the starting time is kept as a non-zero marker that arms the warning buzzer; a
        // timeout that begins with time 0 never arms it.
        if (pStatus == SubTimerStatus.Began)
        {
            if (pTimerName.equals("Match:TimeoutTimer")) //$NON-NLS-1$
            {
                mTimeoutBuzzerTime = pTime;
            }
        }
        else if (pStatus == SubTimerStatus.Timing)
        {
            if (pTimerName.equals("Match:TimeoutTimer")) //$NON-NLS-1$
            {
                // Integer division makes the test pTime <= 109: 109 / 10 = 10 fires, 110 / 10 = 11
                // does not. Zeroing the marker stops it from firing again on later ticks of the
                // same timeout.
                if (((pTime / (long)10) <= (long)10) && (mTimeoutBuzzerTime != 0))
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
        // Status None sends -1 to the timeout view; every other status shows the reported time.
        if (pTimerName.equals("Match:TimeoutTimer")) //$NON-NLS-1$
        {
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

    @Override
    public void RefreshPenaltyTimerStatus(boolean pIsTeamA, List<PenaltyTimerInfo> pTimerList)
    {
        // Rebuilds the team's penalty list from the timer list in the order given, then refreshes
        // the three display rows for that team only.
        List<HandballPlayerInfo> playerinfolist;
        List<HandballPlayerPenaltyInfo> penaltyinfolist;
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
        // The list is cleared and refilled in place, so any holder of the list object sees the new
        // entries.
        penaltyinfolist.clear();
        for (int i = 0; i < pTimerList.size(); i++)
        {
            PenaltyTimerInfo timer = pTimerList.get(i);
            HandballPlayerPenaltyInfo penaltyinfo = new HandballPlayerPenaltyInfo();
            penaltyinfo.SetNumber(timer.GetPlayerNumber());
            // The player name is found by matching the timer's player number against the roster
            // text; the first match wins, and a number not on the roster gets no SetName call.
            for (int j = 0; j < playerinfolist.size(); j++)
            {
                HandballPlayerInfo playerinfo = playerinfolist.get(j);
                if (timer.GetPlayerNumber().equals(playerinfo.Number.ReadValue()))
                {
                    penaltyinfo.SetName(playerinfo.Name.ReadValue());
                    break;
                }
            }
            penaltyinfo.SetPenaltyTime(timer.GetPenaltyTimeText());
            penaltyinfolist.add(penaltyinfo);
        }
        // Rows with a list entry show it; rows without one are blanked, so when a penalty ends the
        // rows below move up.
        if (pIsTeamA)
        {
            if (mTeamAPlayerPenaltyInfoList.size() > 0)
            {
                HandballPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(0);
                mTeamAPenalty1NumberView.UpdateHintText(penaltyinfo.GetNumber());
                mTeamAPenalty1NameView.UpdateHintText(penaltyinfo.GetName());
                mTeamAPenalty1TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }
            else
            {
                mTeamAPenalty1NumberView.UpdateHintText("");  //$NON-NLS-1$
                mTeamAPenalty1NameView.UpdateHintText(""); //$NON-NLS-1$
                mTeamAPenalty1TimeView.UpdateHintText(""); //$NON-NLS-1$
            }
            if (mTeamAPlayerPenaltyInfoList.size() > 1)
            {
                HandballPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(1);
                mTeamAPenalty2NumberView.UpdateHintText(penaltyinfo.GetNumber());
                mTeamAPenalty2NameView.UpdateHintText(penaltyinfo.GetName());
                mTeamAPenalty2TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }
            else
            {
                mTeamAPenalty2NumberView.UpdateHintText("");  //$NON-NLS-1$
                mTeamAPenalty2NameView.UpdateHintText(""); //$NON-NLS-1$
                mTeamAPenalty2TimeView.UpdateHintText(""); //$NON-NLS-1$
            }
            if (mTeamAPlayerPenaltyInfoList.size() > 2)
            {
                HandballPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(2);
                mTeamAPenalty3NumberView.UpdateHintText(penaltyinfo.GetNumber());
                mTeamAPenalty3NameView.UpdateHintText(penaltyinfo.GetName());
                mTeamAPenalty3TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }
            else
            {
                mTeamAPenalty3NumberView.UpdateHintText("");  //$NON-NLS-1$
                mTeamAPenalty3NameView.UpdateHintText(""); //$NON-NLS-1$
                mTeamAPenalty3TimeView.UpdateHintText(""); //$NON-NLS-1$
            }
        }
        else
        {
            if (mTeamBPlayerPenaltyInfoList.size() > 0)
            {
                HandballPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(0);
                mTeamBPenalty1NumberView.UpdateHintText(penaltyinfo.GetNumber());
                mTeamBPenalty1NameView.UpdateHintText(penaltyinfo.GetName());
                mTeamBPenalty1TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }
            else
            {
                mTeamBPenalty1NumberView.UpdateHintText("");  //$NON-NLS-1$
                mTeamBPenalty1NameView.UpdateHintText(""); //$NON-NLS-1$
                mTeamBPenalty1TimeView.UpdateHintText(""); //$NON-NLS-1$
            }
            if (mTeamBPlayerPenaltyInfoList.size() > 1)
            {
                HandballPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(1);
                mTeamBPenalty2NumberView.UpdateHintText(penaltyinfo.GetNumber());
                mTeamBPenalty2NameView.UpdateHintText(penaltyinfo.GetName());
                mTeamBPenalty2TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }
            else
            {
                mTeamBPenalty2NumberView.UpdateHintText("");  //$NON-NLS-1$
                mTeamBPenalty2NameView.UpdateHintText(""); //$NON-NLS-1$
                mTeamBPenalty2TimeView.UpdateHintText(""); //$NON-NLS-1$
            }
            if (mTeamBPlayerPenaltyInfoList.size() > 2)
            {
                HandballPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(2);
                mTeamBPenalty3NumberView.UpdateHintText(penaltyinfo.GetNumber());
                mTeamBPenalty3NameView.UpdateHintText(penaltyinfo.GetName());
                mTeamBPenalty3TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }
            else
            {
                mTeamBPenalty3NumberView.UpdateHintText("");  //$NON-NLS-1$
                mTeamBPenalty3NameView.UpdateHintText(""); //$NON-NLS-1$
                mTeamBPenalty3TimeView.UpdateHintText(""); //$NON-NLS-1$
            }
        }      
    }

    @Override
    public void RefreshPenaltyTimerTime(boolean pIsTeamA, List<PenaltyTimerInfo> pTimerList)
    {
        // Only times are updated, matched by position, so this assumes the timer list is in the
        // same order as at the last status refresh.
        List<HandballPlayerPenaltyInfo> penaltyinfolist;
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
            // Timers beyond the current penalty list are skipped; a longer timer list waits for
            // the next status refresh.
            if (i >= penaltyinfolist.size())
            {
                break;
            }
            HandballPlayerPenaltyInfo penaltyinfo = penaltyinfolist.get(i);
            penaltyinfo.SetPenaltyTime(timer.GetPenaltyTimeText());
        }
        // Only time columns are touched and rows without an entry are left as they are, since
        // blanking is done by RefreshPenaltyTimerStatus.
        if (pIsTeamA)
        {
            if (mTeamAPlayerPenaltyInfoList.size() > 0)
            {
                HandballPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(0);
                mTeamAPenalty1TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }
            if (mTeamAPlayerPenaltyInfoList.size() > 1)
            {
                HandballPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(1);
                mTeamAPenalty2TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }
            if (mTeamAPlayerPenaltyInfoList.size() > 2)
            {
                HandballPlayerPenaltyInfo penaltyinfo = mTeamAPlayerPenaltyInfoList.get(2);
                mTeamAPenalty3TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }
        }
        else
        {
            if (mTeamBPlayerPenaltyInfoList.size() > 0)
            {
                HandballPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(0);
                mTeamBPenalty1TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }
            if (mTeamBPlayerPenaltyInfoList.size() > 1)
            {
                HandballPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(1);
                mTeamBPenalty2TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }
            if (mTeamBPlayerPenaltyInfoList.size() > 2)
            {
                HandballPlayerPenaltyInfo penaltyinfo = mTeamBPlayerPenaltyInfoList.get(2);
                mTeamBPenalty3TimeView.UpdateHintText(penaltyinfo.GetPenaltyTime());
            }
        }
    }

    @Override
    public void ProcessConsoleKeyPressed(Key pKey, int pFunctionKey)
    {
        // The pressed key is translated by the base class for the exchanged side, so home and
        // guest keys follow the team shown on that side.
        Key key = GetKeyWithFieldChanged(pKey, mFieldExchanged.ReadBoolValue());
        // The active input helper gets the key first; if it handles it the key goes no further.
        if (mConsoleInputStateHelper != null)
        {
            if (mConsoleInputStateHelper.ProcessKey(pKey, pFunctionKey))
            {
                return;
            }
        }
        // Score key: UNDO sends TeamACancelScore and opens a player dialog; PLAYER and function
        // key value 3 only open the dialog with different flags; any other value sends
        // TeamAGotScore at once and then opens the dialog.
        if (key == Key.HomeScore1)
        {
            FinishConsoleInputStateHelper();
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamACancelScore();
                mConsoleInputStateHelper = new HandballPlayerGotScoreStateHelper(getContext(), this, false, true, false, mTeamAPlayerInfoList);
            }
            else if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER)
            {
                mConsoleInputStateHelper = new HandballPlayerGotScoreStateHelper(getContext(), this, true, true, true, mTeamAPlayerInfoList);
            }
            else
            {
                if (pFunctionKey == 3)
                {
                    mConsoleInputStateHelper = new HandballPlayerGotScoreStateHelper(getContext(), this, true, true, false, mTeamAPlayerInfoList);
                }
                else
                {
                    TeamAGotScore();
                    mConsoleInputStateHelper = new HandballPlayerGotScoreStateHelper(getContext(), this, false, true, true, mTeamAPlayerInfoList);
                }
            }
        }
        else if (key == Key.HomeScore2)
        {
            FinishConsoleInputStateHelper();
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                mConsoleInputStateHelper = new HandballPlayerShootoutStateHelper(getContext(), this, true, false, mTeamAPlayerInfoList);
            }
            else if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER)
            {
                mConsoleInputStateHelper = new HandballPlayerShootoutStateHelper(getContext(), this, true, true, mTeamAPlayerInfoList);
            }
            else if (pFunctionKey == 3)
            {
                mConsoleInputStateHelper = new HandballPlayerShootoutStateHelper(getContext(), this, true, false, mTeamAPlayerInfoList);
            }
            else
            {
                mConsoleInputStateHelper = new HandballPlayerShootoutStateHelper(getContext(), this, true, true, mTeamAPlayerInfoList);
            }
        }
        else if (key == Key.HomeFoul)
        {
            FinishConsoleInputStateHelper();
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                mConsoleInputStateHelper = new HandballPlayerFoulStateHelper(getContext(), this, true, false, mTeamAPlayerInfoList);
            }
            else if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER)
            {
                mConsoleInputStateHelper = new HandballPlayerFoulStateHelper(getContext(), this, true, true, mTeamAPlayerInfoList);
            }
            else if (pFunctionKey == 3)
            {
                mConsoleInputStateHelper = new HandballPlayerFoulStateHelper(getContext(), this, true, false, mTeamAPlayerInfoList);
            }
            else
            {
                mConsoleInputStateHelper = new HandballPlayerFoulStateHelper(getContext(), this, true, true, mTeamAPlayerInfoList);
            }
        }
        else if (key == Key.HomeTimeout)
        {
            // Timeout key does not close the active input helper; UNDO sends a cancel, otherwise
            // it starts or stops the console timeout depending on mIsTimeout.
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
            // UNDO on the penalty key opens the cancel dialog over the current penalty list plus a
            // popup listing those penalties; otherwise a dialog for a new penalty opens over the
            // roster.
            FinishConsoleInputStateHelper();
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                mConsoleInputStateHelper = new HandballPlayerCancelPenaltyStateHelper(getContext(), this, true, mTeamAPlayerPenaltyInfoList);
                mPlayerPenaltyInfoPopupView = new HandballPlayerPenaltyInfoPopupView(getContext(), mTeamAPlayerPenaltyInfoList);
                mPlayerPenaltyInfoPopupView.ShowPopupWindow(this);
            }
            else
            {
                mConsoleInputStateHelper = new HandballPlayerPenaltyStateHelper(getContext(), this, true, mTeamAPlayerInfoList);
            }
        }
        else if (key == Key.GuestScore1)
        {
            FinishConsoleInputStateHelper();
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamBCancelScore();
                mConsoleInputStateHelper = new HandballPlayerGotScoreStateHelper(getContext(), this, false, false, false, mTeamBPlayerInfoList);
            }
            else if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER)
            {
                mConsoleInputStateHelper = new HandballPlayerGotScoreStateHelper(getContext(), this, true, false, true, mTeamBPlayerInfoList);
            }
            else
            {
                if (pFunctionKey == 3)
                {
                    mConsoleInputStateHelper = new HandballPlayerGotScoreStateHelper(getContext(), this, true, false, false, mTeamBPlayerInfoList);
                }
                else
                {
                    TeamBGotScore();
                    mConsoleInputStateHelper = new HandballPlayerGotScoreStateHelper(getContext(), this, false, false, true, mTeamBPlayerInfoList);
                }
            }
        }
        else if (key == Key.GuestScore2)
        {
            FinishConsoleInputStateHelper();
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                mConsoleInputStateHelper = new HandballPlayerShootoutStateHelper(getContext(), this, false, false, mTeamBPlayerInfoList);
            }
            else if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER)
            {
                mConsoleInputStateHelper = new HandballPlayerShootoutStateHelper(getContext(), this, false, true, mTeamBPlayerInfoList);
            }
            else if (pFunctionKey == 3)
            {
                mConsoleInputStateHelper = new HandballPlayerShootoutStateHelper(getContext(), this, false, false, mTeamBPlayerInfoList);
            }
            else
            {
                mConsoleInputStateHelper = new HandballPlayerShootoutStateHelper(getContext(), this, false, true, mTeamBPlayerInfoList);
            }
        }
        else if (key == Key.GuestFoul)
        {
            FinishConsoleInputStateHelper();
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                mConsoleInputStateHelper = new HandballPlayerFoulStateHelper(getContext(), this, false, false, mTeamBPlayerInfoList);
            }
            else if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER)
            {
                mConsoleInputStateHelper = new HandballPlayerFoulStateHelper(getContext(), this, false, true, mTeamBPlayerInfoList);
            }
            else if (pFunctionKey == 3)
            {
                mConsoleInputStateHelper = new HandballPlayerFoulStateHelper(getContext(), this, false, false, mTeamBPlayerInfoList);
            }
            else
            {
                mConsoleInputStateHelper = new HandballPlayerFoulStateHelper(getContext(), this, false, true, mTeamBPlayerInfoList);
            }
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
                mConsoleInputStateHelper = new HandballPlayerCancelPenaltyStateHelper(getContext(), this, false, mTeamBPlayerPenaltyInfoList);
                mPlayerPenaltyInfoPopupView = new HandballPlayerPenaltyInfoPopupView(getContext(), mTeamBPlayerPenaltyInfoList);
                mPlayerPenaltyInfoPopupView.ShowPopupWindow(this);
            }
            else
            {
                mConsoleInputStateHelper = new HandballPlayerPenaltyStateHelper(getContext(), this, false, mTeamBPlayerInfoList);
            }
        }
        else if (key == Key.MatchPreviousPeriod)
        {
            // While the match clock has started, a period change needs confirmation through
            // HandballModifyPeriodStateHelper; otherwise the period changes at once.
            if (mIsMatchTimerStarted)
            {
                FinishConsoleInputStateHelper();
                mConsoleInputStateHelper = new HandballModifyPeriodStateHelper(getContext(), this, true);
            }
            else
            {
                PreviousPeriod_Console();
            }
        }
        else if (key == Key.MatchNextPeriod)
        {
            // UNDO on the next-period key acts as previous period, including the confirmation
            // dialog when the clock has started.
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                if (mIsMatchTimerStarted)
                {
                    FinishConsoleInputStateHelper();
                    mConsoleInputStateHelper = new HandballModifyPeriodStateHelper(getContext(), this, true);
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
                    mConsoleInputStateHelper = new HandballModifyPeriodStateHelper(getContext(), this, false);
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
            // Starting skips an intermission period first, so the match clock is loaded before it
            // is resumed.
            AutoLocateMatchPeriod();
            MatchTimerResume_Console(MatchTimerMode.MatchTimer);
        }
        else if (key == Key.MatchTimerPause)
        {
            // Toggles on mIsMatchTimerPaused, which only the timer manager's status reports
            // change.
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
            // UNDO gives a fine step of 1 instead of 10; MatchTimerAdjust_Console also adjusts the
            // penalty timers.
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
            // Time can only be edited when the clock is paused or not started; a running clock
            // shows an error instead.
            if (mIsMatchTimerStarted && !mIsMatchTimerPaused)
            {
                MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_need_pause), MessageBox.MessageType.Error);
            }
            else
            {
                FinishConsoleInputStateHelper();
                mConsoleInputStateHelper = new HandballModifyMatchTimeStateHelper(getContext(), this);
            }
        }
        else if (key == Key.MatchTimerClose)
        {
            // Closing asks for confirmation through a dialog and is refused with an error when the
            // clock has not started.
            if (mIsMatchTimerStarted)
            {
                FinishConsoleInputStateHelper();
                mConsoleInputStateHelper = new HandballCloseMatchTimerStateHelper(getContext(), this);
            }
            else
            {
                MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_not_started), MessageBox.MessageType.Error);
            }
        }
        else if (key == Key.BreakTimerStart)
        {
            // The break timer is resumed rather than begun, so it continues from the time loaded
            // by UpdateMatchTimer.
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
            // Stops only the intermission timer, leaving the period index unchanged.
            MatchTimerStop_Console(MatchTimerMode.IntermissionTimer);
        }
        else if (key == Key.HandyKeyA1)
        {
            // The three handy keys repeat the start, close and pause/resume behaviour of the match
            // timer keys.
            AutoLocateMatchPeriod();
            MatchTimerResume_Console(MatchTimerMode.MatchTimer);
        }
        else if (key == Key.HandyKeyA2)
        {
            if (mIsMatchTimerStarted)
            {
                FinishConsoleInputStateHelper();
                mConsoleInputStateHelper = new HandballCloseMatchTimerStateHelper(getContext(), this);
            }
            else
            {
                MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_not_started), MessageBox.MessageType.Error);
            }
        }
        else if (key == Key.HandyKeyA3)
        {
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

    @Override
    public void ProcessConsoleMatchTimerSwitched(boolean pOn)
    {
        // A console switch maps directly to start (with intermission skip) and pause, without
        // toggling on the current state.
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
        // Only handheld 1 is handled; keys from other handheld ids are ignored.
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

    @Override
    public void ProcessConsoleHandheldKeyPressed(int pHandheldId, HandheldKey pHandheldKey, boolean pSwitchOn)
    {
        // Older handheld protocol: only start and pause are mapped, and pSwitchOn is not read.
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

    @Override
    public void FinishConsoleInputStateHelper()
    {
        // Closes and clears both the helper and the popup; each is nulled, so calling this again
        // does nothing.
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

    /**
     * Tablet and dialog actions share one pattern: click sound, one named command stamped with the
     * match id, sent through both communicate controllers.
     */
    public void TeamAGotScore()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAGotScore"); //$NON-NLS-1$
        operator.SendCommand();
    }

    public void TeamACancelScore()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelScore"); //$NON-NLS-1$
        operator.SendCommand();
    }

    /**
     * Player actions add the player number as text exactly as given by the caller.
     */
    public void TeamAPlayerGotScore(String pNumber)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerGotScore", pNumber); //$NON-NLS-1$
        operator.SendCommand();
    }

    public void TeamAPlayerCancelScore(String pNumber)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerCancelScore", pNumber); //$NON-NLS-1$
        operator.SendCommand();
    }

    public void TeamAPlayerShootoutMade(String pNumber)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerShootoutMade", pNumber); //$NON-NLS-1$
        operator.SendCommand();
    }

    public void TeamAPlayerShootoutMiss(String pNumber)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerShootoutMiss", pNumber); //$NON-NLS-1$
        operator.SendCommand();
    }
    
    public void TeamAPlayerPenalty(String pNumber)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerPenalty", pNumber); //$NON-NLS-1$
        operator.SendCommand();
    }

    /**
     * The cancel action is sent under the command name TeamAPlayerRemovePenalty.
     */
    public void TeamAPlayerCancelPenalty(String pNumber)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerRemovePenalty", pNumber); //$NON-NLS-1$
        operator.SendCommand();
    }

    /**
     * The flag travels as the text "true" or "false" after the player number.
     */
    public void TeamAPlayerYellowCardFoul(String pNumber, boolean pModifyTotalFoul)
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
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerYellowCardFoul", pNumber, modifytotalfoul); //$NON-NLS-1$
        operator.SendCommand();
    }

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
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerRedCardFoul", pNumber, modifytotalfoul); //$NON-NLS-1$
        operator.SendCommand();
    }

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
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerCancelYellowCardFoul", pNumber, modifytotalfoul); //$NON-NLS-1$
        operator.SendCommand();
    }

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
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerCancelRedCardFoul", pNumber, modifytotalfoul); //$NON-NLS-1$
        operator.SendCommand();
    }

    /**
     * Tablet timeout only sends a command; the console variant below also drives the timers
     * locally.
     */
    public void TeamATimeout()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamATimeout"); //$NON-NLS-1$
        operator.SendCommand();
    }

    public void TeamACancelTimeout()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelTimeout"); //$NON-NLS-1$
        operator.SendCommand();
    }

    /**
     * Console timeout: pauses the running match clock, starts the timeout countdown and tells the
     * software to add a timeout.
     */
    public void TeamATimeoutStart_Console()
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        SubTimerController subtimercontroller = new SubTimerController();
        // The pause is sent only when the match clock is marked started; mIsTimeout is set later
        // when the sub-timer reports Began.
        if (mIsMatchTimerStarted)
        {
            matchtimercontroller.AppendCommand_PauseTimer(MatchTimerMode.MatchTimer);
            mMatchTimerManager.ProcessCommand(matchtimercontroller);
        }
        // A timeout time that TextToTime turns into 0 disables the countdown; the timeout count is
        // still increased below.
        if (TextToTime(mSettings.GetTimeoutTime()) != 0)
        {
            // The timer is given an auto-close duration of 5 and reset to the configured timeout
            // time before it begins, so each timeout starts from the full time.
            subtimercontroller.AppendCommand_SetAutoCloseDuration("Match:TimeoutTimer", 5);  //$NON-NLS-1$
            subtimercontroller.AppendCommand_ResetTimerCountDown("Match:TimeoutTimer", mSettings.GetTimeoutTime());  //$NON-NLS-1$
            subtimercontroller.AppendCommand_BeginTimer("Match:TimeoutTimer");  //$NON-NLS-1$
            mSubTimerManager.ProcessCommand(subtimercontroller);
        }
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAIncTimeout");   //$NON-NLS-1$
        operator.SendCommand();
    }

    /**
     * Closing the sub-timer ends the timeout early; the match clock stays paused until resumed.
     */
    public void TeamATimeoutStop_Console()
    {
        SubTimerController subtimercontroller = new SubTimerController();
        subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");  //$NON-NLS-1$
        mSubTimerManager.ProcessCommand(subtimercontroller);
    }

    /**
     * Team B versions send the same commands with the TeamB prefix.
     */
    public void TeamBGotScore()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBGotScore"); //$NON-NLS-1$
        operator.SendCommand();
    }

    public void TeamBCancelScore()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelScore"); //$NON-NLS-1$
        operator.SendCommand();
    }

    public void TeamBPlayerGotScore(String pNumber)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerGotScore", pNumber); //$NON-NLS-1$
        operator.SendCommand();
    }

    public void TeamBPlayerCancelScore(String pNumber)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerCancelScore", pNumber); //$NON-NLS-1$
        operator.SendCommand();
    }

    public void TeamBPlayerShootoutMade(String pNumber)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerShootoutMade", pNumber); //$NON-NLS-1$
        operator.SendCommand();
    }

    public void TeamBPlayerShootoutMiss(String pNumber)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerShootoutMiss", pNumber); //$NON-NLS-1$
        operator.SendCommand();
    }

    public void TeamBPlayerPenalty(String pNumber)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerPenalty", pNumber); //$NON-NLS-1$
        operator.SendCommand();
    }

    public void TeamBPlayerCancelPenalty(String pNumber)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerRemovePenalty", pNumber); //$NON-NLS-1$
        operator.SendCommand();
    }

    public void TeamBPlayerYellowCardFoul(String pNumber, boolean pModifyTotalFoul)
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
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerYellowCardFoul", pNumber, modifytotalfoul); //$NON-NLS-1$
        operator.SendCommand();
    }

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
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerRedCardFoul", pNumber, modifytotalfoul); //$NON-NLS-1$
        operator.SendCommand();
    }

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
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerCancelYellowCardFoul", pNumber, modifytotalfoul); //$NON-NLS-1$
        operator.SendCommand();
    }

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
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerCancelRedCardFoul", pNumber, modifytotalfoul); //$NON-NLS-1$
        operator.SendCommand();
    }

    public void TeamBTimeout()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBTimeout"); //$NON-NLS-1$
        operator.SendCommand();
    }

    public void TeamBCancelTimeout()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelTimeout"); //$NON-NLS-1$
        operator.SendCommand();
    }

    public void TeamBTimeoutStart_Console()
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        SubTimerController subtimercontroller = new SubTimerController();
        if (mIsMatchTimerStarted)
        {
            matchtimercontroller.AppendCommand_PauseTimer(MatchTimerMode.MatchTimer);
            mMatchTimerManager.ProcessCommand(matchtimercontroller);
        }
        if (TextToTime(mSettings.GetTimeoutTime()) != 0)
        {
            subtimercontroller.AppendCommand_SetAutoCloseDuration("Match:TimeoutTimer", 5);  //$NON-NLS-1$
            subtimercontroller.AppendCommand_ResetTimerCountDown("Match:TimeoutTimer", mSettings.GetTimeoutTime());  //$NON-NLS-1$
            subtimercontroller.AppendCommand_BeginTimer("Match:TimeoutTimer");  //$NON-NLS-1$
            mSubTimerManager.ProcessCommand(subtimercontroller);
        }
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBIncTimeout");   //$NON-NLS-1$
        operator.SendCommand();
    }

    public void TeamBTimeoutStop_Console()
    {
        SubTimerController subtimercontroller = new SubTimerController();
        subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");  //$NON-NLS-1$
        mSubTimerManager.ProcessCommand(subtimercontroller);
    }

    /**
     * Tablet period changes only send a command; console mode uses PreviousPeriod_Console and
     * NextPeriod_Console, which change the period locally.
     */
    public void PreviousPeriod()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PreviousPeriod");   //$NON-NLS-1$
        operator.SendCommand();
    }

    public void NextPeriod()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "NextPeriod");   //$NON-NLS-1$
        operator.SendCommand();
    }

    /**
     * Flips the persisted side flag, then requestLayout makes onLayout place the views from the
     * new value; the console key mapping reads the same flag.
     */
    public void ExchangeField()
    {
        Sound.Instance.PlayClickSound();
        mFieldExchanged.WriteBoolValue(!mFieldExchanged.ReadBoolValue());
        requestLayout();
        if (mBottomToolbar != null)
        {
            mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
        }
    }

    /**
     * Unlike the other actions there is no click sound: the buzzer plays on the console if
     * present, plays locally, and the command is sent.
     */
    public void MatchBuzzer()
    {
        if (mConsoleController != null)
        {
            mConsoleController.PlaySound(SoundType.SoundType1, 3);
        }
        Sound.Instance.PlaySound(R.raw.buzzer);
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchBuzzer");   //$NON-NLS-1$
        operator.SendCommand();
    }

    /**
     * Screen switches only send a command to the software side.
     */
    public void ShowScoreScreen()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowScoreScreen");   //$NON-NLS-1$
        operator.SendCommand();
    }

    public void ShowPlayerScreen()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowPlayerScreen");   //$NON-NLS-1$
        operator.SendCommand();
    }

    /**
     * Tablet clock commands leave timing to the software side; mIsMatchTimerStarted changes only
     * when a status report arrives.
     */
    public void MatchTimerStart()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStart");   //$NON-NLS-1$
        operator.SendCommand();
    }

    /**
     * Pause and resume are one toggling command, named MatchTimerPauseResume.
     */
    public void MatchTimerPause()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerPauseResume");   //$NON-NLS-1$
        operator.SendCommand();
    }

    public void MatchTimerStop()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStop");   //$NON-NLS-1$
        operator.SendCommand();
    }

    public void BreakTimerStart()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerStart");   //$NON-NLS-1$
        operator.SendCommand();
    }

    public void BreakTimerPauseResume()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerPauseResume");   //$NON-NLS-1$
        operator.SendCommand();
    }

    public void BreakTimerStop()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerStop");   //$NON-NLS-1$
        operator.SendCommand();
    }

    /**
     * Decrementing from 0 clamps to 0, so pressing previous on the first period reloads that
     * period.
     */
    public void PreviousPeriod_Console()
    {
        int period = mPeriodIndex.ReadIntValue();
        period--;
        if (period < 0)
        {
            period = 0;
        }
        ChangePeriod(period, false);
    }
    
    /**
     * No upper clamp here; ChangePeriod ignores an index past the last period.
     */
    public void NextPeriod_Console()
    {
        int period = mPeriodIndex.ReadIntValue();
        period++;
        ChangePeriod(period, false);
    }

    /**
     * Console timer methods each build one command for the given mode and hand it to the match
     * timer manager.
     */
    public void MatchTimerStart_Console(MatchTimerMode pTimerMode)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_BeginTimer(pTimerMode);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    public void MatchTimerPause_Console(MatchTimerMode pTimerMode)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_PauseTimer(pTimerMode);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    public void MatchTimerResume_Console(MatchTimerMode pTimerMode)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_ResumeTimer(pTimerMode);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    /**
     * Adjusts the clock in the timer manager, then sends penalty adjustments for both teams in one
     * send, whatever team is involved.
     */
    public void MatchTimerAdjust_Console(MatchTimerMode pTimerMode, int pAdjustTime)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_AdjustTimer(pTimerMode, pAdjustTime);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // When the match timer counts up (count up, or count up over the full time) the sign is
        // flipped before the adjustment is passed on to the penalty timers. For example, +10 on
        // the match timer sends "-10" to both teams. Counting down passes the value unchanged.
        if (mSettings.GetCountMethod() != MatchTimerCountDirection.CountDown)
        {
            operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerAdjustPenalty", Integer.toString(pAdjustTime * -1));   //$NON-NLS-1$
            operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerAdjustPenalty", Integer.toString(pAdjustTime * -1));   //$NON-NLS-1$
        }
        else
        {
            operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerAdjustPenalty", Integer.toString(pAdjustTime));   //$NON-NLS-1$
            operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerAdjustPenalty", Integer.toString(pAdjustTime));   //$NON-NLS-1$
        }
        operator.SendCommand();
    }

    /**
     * The new time is passed as text to the timer manager without checking here.
     */
    public void MatchTimerModify_Console(MatchTimerMode pTimerMode, String pTime)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_ModifyCurrentTime(pTimerMode, pTime);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    /**
     * Stops the timer of the given mode without changing the period index.
     */
    public void MatchTimerStop_Console(MatchTimerMode pTimerMode)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_StopTimer(pTimerMode);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }
    
    /**
     * Called before starting the match clock: if the current period is an intermission, steps to
     * the next period so the match clock is loaded instead; out-of-range indices do nothing.
     */
    private void AutoLocateMatchPeriod()
    {
        if ((mPeriodIndex.ReadIntValue() < 0) || (mPeriodIndex.ReadIntValue() >= mSettings.GetPeriodInfoList().size()))
        {
            return;
        }
        HandballPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue());
        if (periodinfo.GetMode() == MatchTimerMode.IntermissionTimer)
        {
            int period = mPeriodIndex.ReadIntValue();
            period++;
            ChangePeriod(period, false);
        }
    }

    /**
     * After a finished period, steps to the next period when the setting allows it. Indices 3, 7
     * and 11 and the last index never advance.
     */
    private void AutoLocateNextPeriod()
    {
        if (!mSettings.GetAutoLocateNextPeriod())
        {
            return;
        }
        // Example: after period 1 the next is 2; if 2 is an intermission whose time TextToTime
        // turns into 0, index 3 is loaded instead.
        if ((mPeriodIndex.ReadIntValue() != 3) && (mPeriodIndex.ReadIntValue() != 7) && (mPeriodIndex.ReadIntValue() != 11) && (mPeriodIndex.ReadIntValue() < mSettings.GetPeriodInfoList().size() - 1))
        {
            int period = mPeriodIndex.ReadIntValue();
            period++;
            // A following intermission of no length is skipped.
            HandballPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(period);
            if (periodinfo.GetMode() == MatchTimerMode.IntermissionTimer)
            {
                if (TextToTime(periodinfo.GetTime()) == 0)
                {
                    period++;
                }
            }
            // Passing true starts the loaded intermission timer at once; a match period is only
            // loaded.
            ChangePeriod(period, true);
        }
    }

    /**
     * Central period switch: out-of-range requests are ignored; otherwise stores the index, tells
     * the software side and reloads the clock.
     */
    private void ChangePeriod(int pPeriod, boolean pAutoStartBreakTimer)
    {
        if ((pPeriod < 0) || (pPeriod > mSettings.GetPeriodInfoList().size() - 1))
        {
            return;
        }
        mPeriodIndex.WriteIntValue(pPeriod);
        Sound.Instance.PlayClickSound();
        // The flag wraps only the send, so a period index echoed during SendCommand is ignored by
        // ProcessControlScoreboardCommand.
        mIsChangingPeriod = true;
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "SetPeriod", Integer.toString(pPeriod)); //$NON-NLS-1$
        operator.SendCommand();
        mIsChangingPeriod = false;
        // The clock is reloaded after the flag is cleared, and uses the index just stored.
        UpdateMatchTimer(pAutoStartBreakTimer);
    }
    
    /**
     * Loads the clock for the stored period: sets the period text and builds one command list that
     * first force-stops any timer and then resets it for the period's mode. The stored index must
     * be a valid index into the period list.
     */
    private void UpdateMatchTimer(boolean pAutoStartBreakTimer)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        HandballPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue());
        String name = periodinfo.GetName();
        MatchTimerMode mode = periodinfo.GetMode();
        String time = periodinfo.GetTime();
        mPeriodView.UpdateHintText(name);
        // The forced stop comes first so the reset below is applied to a stopped timer, whatever
        // mode was running.
        matchtimercontroller.AppendCommand_StopTimer(MatchTimerMode.Force);
        if (mode == MatchTimerMode.MatchTimer)
        {
            // Count up and count down reset the clock to the period time the same way for every
            // match period.
            if (mSettings.GetCountMethod() == MatchTimerCountDirection.CountUp)
            {
                matchtimercontroller.AppendCommand_ResetTimerCountUp(mode, true, time);
            }
            else if (mSettings.GetCountMethod() == MatchTimerCountDirection.CountDown)
            {
                matchtimercontroller.AppendCommand_ResetTimerCountDown(mode, time);
            }
            else
            {
                // For the remaining count method only indices 1, 5 and 9 reset to the period time;
                // indices 3, 7 and 11 reset with doubled time; any other match-period index gets
                // only the forced stop.
                if (mPeriodIndex.ReadIntValue() == 1)
                {
                    matchtimercontroller.AppendCommand_ResetTimerCountUp(mode, true, time);
                }
                else if (mPeriodIndex.ReadIntValue() == 3)
                {
                    // If TextToTime(time) is T, the limit becomes 2T and the current time is then
                    // set to T, so for T = 1800 the clock counts from 1800 up to 3600.
                    String newtime = TimeToText(TextToTime(time) * 2);
                    matchtimercontroller.AppendCommand_ResetTimerCountUp(mode, true, newtime);
                    matchtimercontroller.AppendCommand_ModifyCurrentTime(mode, time);
                }
                else if (mPeriodIndex.ReadIntValue() == 5)
                {
                    matchtimercontroller.AppendCommand_ResetTimerCountUp(mode, true, time);
                }
                else if (mPeriodIndex.ReadIntValue() == 7)
                {
                    String newtime = TimeToText(TextToTime(time) * 2);
                    matchtimercontroller.AppendCommand_ResetTimerCountUp(mode, true, newtime);
                    matchtimercontroller.AppendCommand_ModifyCurrentTime(mode, time);
                }
                else if (mPeriodIndex.ReadIntValue() == 9)
                {
                    matchtimercontroller.AppendCommand_ResetTimerCountUp(mode, true, time);
                }
                else if (mPeriodIndex.ReadIntValue() == 11)
                {
                    String newtime = TimeToText(TextToTime(time) * 2);
                    matchtimercontroller.AppendCommand_ResetTimerCountUp(mode, true, newtime);
                    matchtimercontroller.AppendCommand_ModifyCurrentTime(mode, time);
                }
            }
        }
        else if (mode == MatchTimerMode.IntermissionTimer)
        {
            // An intermission always counts down from its own time, whatever count method is set.
            matchtimercontroller.AppendCommand_ResetTimerCountDown(mode, time);
        }
        else
        {
            // Any other mode closes the timer instead of loading a time.
            matchtimercontroller.AppendCommand_CloseTimer();
        }
        // Only an intermission is started automatically; a match period waits for a start key.
        if (pAutoStartBreakTimer)
        {
            if (mode == MatchTimerMode.IntermissionTimer)
            {
                matchtimercontroller.AppendCommand_ResumeTimer(mode);
            }
        }
        // All queued commands go to the timer manager in one call, in the order they were
        // appended.
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }
}
