/*
 * Shows a baseball line score as an Android view group: a 12-inning grid with runs, hits and
 * errors for two teams, a match timer, ball, strike and out counts, and a judge panel. Each shown
 * value is backed by a MatchData holder keyed on the class name. Data comes in two ways:
 * ProcessOpenScoreboardCommand reads the match ID and team names from an XML document, and
 * ProcessControlScoreboardCommand applies SetValue commands, each time writing the MatchData first
 * and then repainting the bound view. Initialize pushes stored values into the views and can reset
 * them first. User actions go the other way: the public Inc/Dec and inning methods send named
 * commands carrying the match ID through CommunicateHelper, while the timer methods either send
 * such commands or, in console mode, drive the local MatchTimerManager, whose status reports set
 * the started and paused flags that the click listener and console keys read.
 */
package com.alvilia.ultrascorecontroller.baseball;

import android.content.Context;
import android.view.View;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand;
import com.alvilia.ultrascorecontroller.ScoreboardControllerScreen;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.baseball.console.BaseballCloseMatchTimerStateHelper;
import com.alvilia.ultrascorecontroller.baseball.console.BaseballModifyMatchTimeStateHelper;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerController;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerManager;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.scoreboard.MatchTimerView;
import com.alvilia.ultrascorecontroller.scoreboard.ScoreTextView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Each shown value has two halves kept in step by hand: a view field under Layout and a MatchData
 * field under Data. Every write path here writes the MatchData and then reads it back into the
 * view, so the view shows what the stored value returns rather than the raw input. All 55 children
 * are created in the constructor and placed only in onLayout. A child added in one of those two
 * places and not the other is either never created or never positioned.
 */
public class BaseballScoreboardView extends ScoreboardView {

    // Layout
    private HintTextView mInning1TextView               = null;
    /**
     * Header cells for inning columns 1 to 12. Their texts are fixed in the constructor and no
     * method here rewrites them. When the stored inning is 10 or more, the Inning1 to Inning3
     * score commands are redirected to cells 10 to 12, as traced in
     * ProcessControlScoreboardCommand.
     */
    private HintTextView mInning2TextView               = null;
    private HintTextView mInning3TextView               = null;
    private HintTextView mInning4TextView               = null;
    private HintTextView mInning5TextView               = null;
    private HintTextView mInning6TextView               = null;
    private HintTextView mInning7TextView               = null;
    private HintTextView mInning8TextView               = null;
    private HintTextView mInning9TextView               = null;
    private HintTextView mInning10TextView              = null;
    private HintTextView mInning11TextView              = null;
    private HintTextView mInning12TextView              = null;
    /**
     * Column headers for the totals. Unlike the inning headers, each of them spans two grid
     * columns in onLayout.
     */
    private HintTextView mRunsTextView                  = null;
    private HintTextView mHitsTextView                  = null;
    private HintTextView mErrTextView                   = null;
    /**
     * Team name cells. They get no hint text at construction; Initialize and
     * ProcessOpenScoreboardCommand set it from mTeamAName and mTeamBName, and that is the only way
     * the names appear.
     */
    private HintTextView mTeamANameView                 = null;
    /**
     * Team A inning cells receive text through UpdateText, so an unplayed inning can stay blank.
     * The runs, hits and errors cells further down take an int through UpdateScore instead.
     */
    private ScoreTextView mTeamAInning1ScoreView        = null;
    private ScoreTextView mTeamAInning2ScoreView        = null;
    private ScoreTextView mTeamAInning3ScoreView        = null;
    private ScoreTextView mTeamAInning4ScoreView        = null;
    private ScoreTextView mTeamAInning5ScoreView        = null;
    private ScoreTextView mTeamAInning6ScoreView        = null;
    private ScoreTextView mTeamAInning7ScoreView        = null;
    private ScoreTextView mTeamAInning8ScoreView        = null;
    private ScoreTextView mTeamAInning9ScoreView        = null;
    private ScoreTextView mTeamAInning10ScoreView       = null;
    private ScoreTextView mTeamAInning11ScoreView       = null;
    private ScoreTextView mTeamAInning12ScoreView       = null;
    private ScoreTextView mTeamARunsView                = null;
    private ScoreTextView mTeamAHitsView                = null;
    private ScoreTextView mTeamAErrView                 = null;
    private HintTextView mTeamBNameView                 = null;
    private ScoreTextView mTeamBInning1ScoreView        = null;
    private ScoreTextView mTeamBInning2ScoreView        = null;
    private ScoreTextView mTeamBInning3ScoreView        = null;
    private ScoreTextView mTeamBInning4ScoreView        = null;
    private ScoreTextView mTeamBInning5ScoreView        = null;
    private ScoreTextView mTeamBInning6ScoreView        = null;
    private ScoreTextView mTeamBInning7ScoreView        = null;
    private ScoreTextView mTeamBInning8ScoreView        = null;
    private ScoreTextView mTeamBInning9ScoreView        = null;
    private ScoreTextView mTeamBInning10ScoreView       = null;
    private ScoreTextView mTeamBInning11ScoreView       = null;
    private ScoreTextView mTeamBInning12ScoreView       = null;
    private ScoreTextView mTeamBRunsView                = null;
    private ScoreTextView mTeamBHitsView                = null;
    private ScoreTextView mTeamBErrView                 = null;
    /**
     * The only child with a click listener; tapping it runs mMatchTimerViewClick. Its time is set
     * only from RefreshMatchTimerTime.
     */
    private MatchTimerView mMatchTimerView              = null;
    /**
     * Ball, strike and out each pair a fixed label cell with a value cell. The label texts come
     * from string resources and the values from mBall, mStrike and mOut.
     */
    private HintTextView mBallTextView                  = null;
    private ScoreTextView mBallView                     = null;
    private HintTextView mStrikeTextView                = null;
    private ScoreTextView mStrikeView                   = null;
    private HintTextView mOutTextView                   = null;
    private ScoreTextView mOutView                      = null;
    /**
     * Constructed with a reference back to this scoreboard view, unlike every other child.
     */
    private BaseballJudgePanelView mJudgePanelView      = null;

    // Layout Click Event
    private View.OnClickListener mMatchTimerViewClick   = new View.OnClickListener(){
                                                            @Override
                                                            public void onClick(View v) {
                                                                if(!mIsMatchTimerStarted){
                                                                    MatchTimerStart();
                                                                }
                                                                else{
                                                                    MatchTimerPauseResume();
                                                                }
                                                            }
                                                          };

    // Console
    private ConsoleInputStateHelper mConsoleInputStateHelper;
    /**
     * True from a Began report until a Finished or Canceled report; Ready, Paused and Resumed
     * leave it unchanged. As a Java boolean field it starts false, so before any report the timer
     * counts as not started. Only RefreshMatchTimerStatus sets it, never the methods that request
     * timer changes.
     */
    private boolean mIsMatchTimerStarted;
    /**
     * True between a Paused report and the next Resumed, Began, Finished or Canceled report. In
     * console mode MatchTimerPauseResume reads it to choose between pause and resume. The Modify
     * console key refuses to open its editor while the timer is started and this flag is false.
     */
    private boolean mIsMatchTimerPaused;

    // Data
    private MatchData mMatchID                          = null;
    /**
     * Team names are kept as plain strings. When an open command lacks the name attribute, the
     * empty string is written and replaces any earlier name.
     */
    private MatchData mTeamAName                        = null;
    private MatchData mTeamBName                        = null;
    /**
     * Current inning as sent by the control command. It is written as the raw string from
     * Match:Inning and read back with ReadIntValue to decide which cells the Inning1 to Inning9
     * score commands reach. Initialize(true) resets it to 1.
     */
    private MatchData mInning                           = null;
    /**
     * Runs per inning are stored as strings, so an empty string keeps an unplayed inning blank.
     * The control command writes whatever text it receives without parsing it.
     */
    private MatchData mTeamAInning1Score                = null;
    private MatchData mTeamAInning2Score                = null;
    private MatchData mTeamAInning3Score                = null;
    private MatchData mTeamAInning4Score                = null;
    private MatchData mTeamAInning5Score                = null;
    private MatchData mTeamAInning6Score                = null;
    private MatchData mTeamAInning7Score                = null;
    private MatchData mTeamAInning8Score                = null;
    private MatchData mTeamAInning9Score                = null;
    private MatchData mTeamAInning10Score               = null;
    private MatchData mTeamAInning11Score               = null;
    private MatchData mTeamAInning12Score               = null;
    /**
     * Totals are stored as ints. The control command parses them with Integer.parseInt before
     * writing.
     */
    private MatchData mTeamARuns                        = null;
    private MatchData mTeamAHits                        = null;
    private MatchData mTeamAErr                         = null;
    private MatchData mTeamBInning1Score                = null;
    private MatchData mTeamBInning2Score                = null;
    private MatchData mTeamBInning3Score                = null;
    private MatchData mTeamBInning4Score                = null;
    private MatchData mTeamBInning5Score                = null;
    private MatchData mTeamBInning6Score                = null;
    private MatchData mTeamBInning7Score                = null;
    private MatchData mTeamBInning8Score                = null;
    private MatchData mTeamBInning9Score                = null;
    private MatchData mTeamBInning10Score               = null;
    private MatchData mTeamBInning11Score               = null;
    private MatchData mTeamBInning12Score               = null;
    private MatchData mTeamBRuns                        = null;
    private MatchData mTeamBHits                        = null;
    private MatchData mTeamBErr                         = null;
    /**
     * Ball, strike and out counts are also parsed as ints by the control command, and
     * Initialize(true) resets them to 0.
     */
    private MatchData mBall                             = null;
    private MatchData mStrike                           = null;
    private MatchData mOut                              = null;

    /**
     * Builds every child view in the order they are added, then the MatchData holders. Only
     * presentation is set here; no stored value reaches a view until Initialize runs.
     */
    public BaseballScoreboardView(Context context, SoftwareCommunicateController softwareCommunicateController,
                                  MonsterCommunicateController monsterCommunicateController, ConsoleController consoleController,
                                  MatchTimerManager matchTimerManager, SubTimerManager subTimerManager,
                                  PenaltyTimerManager penaltyTimerManager,
                                  boolean isConsoleMode){
        // Must stay first. The base class keeps the controllers, managers and console-mode flag.
        // The mConsoleController, mMatchTimerManager, mIsConsoleMode and communicate controller
        // fields used later are not declared in this class, so they come from it.
        super(context, softwareCommunicateController, monsterCommunicateController, consoleController, matchTimerManager, subTimerManager, penaltyTimerManager, isConsoleMode);

        // Inning header: a fixed hint text plus one active color shared by all twelve inning
        // headers.
        mInning1TextView = new HintTextView(context);
        mInning1TextView.UpdateHintText("1");
        mInning1TextView.SetActiveColor("#FFFF00");
        addView(mInning1TextView);

        mInning2TextView = new HintTextView(context);
        mInning2TextView.UpdateHintText("2");
        mInning2TextView.SetActiveColor("#FFFF00");
        addView(mInning2TextView);

        mInning3TextView = new HintTextView(context);
        mInning3TextView.UpdateHintText("3");
        mInning3TextView.SetActiveColor("#FFFF00");
        addView(mInning3TextView);

        mInning4TextView = new HintTextView(context);
        mInning4TextView.UpdateHintText("4");
        mInning4TextView.SetActiveColor("#FFFF00");
        addView(mInning4TextView);

        mInning5TextView = new HintTextView(context);
        mInning5TextView.UpdateHintText("5");
        mInning5TextView.SetActiveColor("#FFFF00");
        addView(mInning5TextView);

        mInning6TextView = new HintTextView(context);
        mInning6TextView.UpdateHintText("6");
        mInning6TextView.SetActiveColor("#FFFF00");
        addView(mInning6TextView);

        mInning7TextView = new HintTextView(context);
        mInning7TextView.UpdateHintText("7");
        mInning7TextView.SetActiveColor("#FFFF00");
        addView(mInning7TextView);

        mInning8TextView = new HintTextView(context);
        mInning8TextView.UpdateHintText("8");
        mInning8TextView.SetActiveColor("#FFFF00");
        addView(mInning8TextView);

        mInning9TextView = new HintTextView(context);
        mInning9TextView.UpdateHintText("9");
        mInning9TextView.SetActiveColor("#FFFF00");
        addView(mInning9TextView);

        mInning10TextView = new HintTextView(context);
        mInning10TextView.UpdateHintText("10");
        mInning10TextView.SetActiveColor("#FFFF00");
        addView(mInning10TextView);

        mInning11TextView = new HintTextView(context);
        mInning11TextView.UpdateHintText("11");
        mInning11TextView.SetActiveColor("#FFFF00");
        addView(mInning11TextView);

        mInning12TextView = new HintTextView(context);
        mInning12TextView.UpdateHintText("12");
        mInning12TextView.SetActiveColor("#FFFF00");
        addView(mInning12TextView);

        // The total headers use a different active color from the inning headers.
        mRunsTextView = new HintTextView(context);
        mRunsTextView.UpdateHintText("R");
        mRunsTextView.SetActiveColor("#FFFFFF");
        addView(mRunsTextView);

        mHitsTextView = new HintTextView(context);
        mHitsTextView.UpdateHintText("H");
        mHitsTextView.SetActiveColor("#FFFFFF");
        addView(mHitsTextView);

        mErrTextView = new HintTextView(context);
        mErrTextView.UpdateHintText("E");
        mErrTextView.SetActiveColor("#FFFFFF");
        addView(mErrTextView);

        // No hint text yet; Initialize fills in the name from stored data.
        mTeamANameView = new HintTextView(context);
        mTeamANameView.SetActiveColor("#FFFFFF");
        addView(mTeamANameView);

        // Score cells are built with Side.Right and a last argument of 1. The runs and hits cells
        // below pass 2 instead, while the error cells keep 1.
        mTeamAInning1ScoreView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mTeamAInning1ScoreView.SetActiveColor("#FF0000");
        addView(mTeamAInning1ScoreView);

        mTeamAInning2ScoreView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mTeamAInning2ScoreView.SetActiveColor("#FF0000");
        addView(mTeamAInning2ScoreView);

        mTeamAInning3ScoreView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mTeamAInning3ScoreView.SetActiveColor("#FF0000");
        addView(mTeamAInning3ScoreView);

        mTeamAInning4ScoreView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mTeamAInning4ScoreView.SetActiveColor("#FF0000");
        addView(mTeamAInning4ScoreView);

        mTeamAInning5ScoreView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mTeamAInning5ScoreView.SetActiveColor("#FF0000");
        addView(mTeamAInning5ScoreView);

        mTeamAInning6ScoreView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mTeamAInning6ScoreView.SetActiveColor("#FF0000");
        addView(mTeamAInning6ScoreView);

        mTeamAInning7ScoreView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mTeamAInning7ScoreView.SetActiveColor("#FF0000");
        addView(mTeamAInning7ScoreView);

        mTeamAInning8ScoreView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mTeamAInning8ScoreView.SetActiveColor("#FF0000");
        addView(mTeamAInning8ScoreView);

        mTeamAInning9ScoreView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mTeamAInning9ScoreView.SetActiveColor("#FF0000");
        addView(mTeamAInning9ScoreView);

        mTeamAInning10ScoreView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mTeamAInning10ScoreView.SetActiveColor("#FF0000");
        addView(mTeamAInning10ScoreView);

        mTeamAInning11ScoreView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mTeamAInning11ScoreView.SetActiveColor("#FF0000");
        addView(mTeamAInning11ScoreView);

        mTeamAInning12ScoreView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mTeamAInning12ScoreView.SetActiveColor("#FF0000");
        addView(mTeamAInning12ScoreView);

        mTeamARunsView = new ScoreTextView(context, ScoreTextView.Side.Right, 2);
        mTeamARunsView.SetActiveColor("#FF0000");
        addView(mTeamARunsView);

        mTeamAHitsView = new ScoreTextView(context, ScoreTextView.Side.Right, 2);
        mTeamAHitsView.SetActiveColor("#FF0000");
        addView(mTeamAHitsView);

        mTeamAErrView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mTeamAErrView.SetActiveColor("#FF0000");
        addView(mTeamAErrView);

        mTeamBNameView = new HintTextView(context);
        mTeamBNameView.SetActiveColor("#FFFFFF");
        addView(mTeamBNameView);

        // The team B cells repeat the team A construction exactly, with the same side, arguments
        // and colors, so both rows look alike.
        mTeamBInning1ScoreView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mTeamBInning1ScoreView.SetActiveColor("#FF0000");
        addView(mTeamBInning1ScoreView);

        mTeamBInning2ScoreView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mTeamBInning2ScoreView.SetActiveColor("#FF0000");
        addView(mTeamBInning2ScoreView);

        mTeamBInning3ScoreView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mTeamBInning3ScoreView.SetActiveColor("#FF0000");
        addView(mTeamBInning3ScoreView);

        mTeamBInning4ScoreView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mTeamBInning4ScoreView.SetActiveColor("#FF0000");
        addView(mTeamBInning4ScoreView);

        mTeamBInning5ScoreView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mTeamBInning5ScoreView.SetActiveColor("#FF0000");
        addView(mTeamBInning5ScoreView);

        mTeamBInning6ScoreView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mTeamBInning6ScoreView.SetActiveColor("#FF0000");
        addView(mTeamBInning6ScoreView);

        mTeamBInning7ScoreView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mTeamBInning7ScoreView.SetActiveColor("#FF0000");
        addView(mTeamBInning7ScoreView);

        mTeamBInning8ScoreView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mTeamBInning8ScoreView.SetActiveColor("#FF0000");
        addView(mTeamBInning8ScoreView);

        mTeamBInning9ScoreView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mTeamBInning9ScoreView.SetActiveColor("#FF0000");
        addView(mTeamBInning9ScoreView);

        mTeamBInning10ScoreView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mTeamBInning10ScoreView.SetActiveColor("#FF0000");
        addView(mTeamBInning10ScoreView);

        mTeamBInning11ScoreView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mTeamBInning11ScoreView.SetActiveColor("#FF0000");
        addView(mTeamBInning11ScoreView);

        mTeamBInning12ScoreView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mTeamBInning12ScoreView.SetActiveColor("#FF0000");
        addView(mTeamBInning12ScoreView);

        mTeamBRunsView = new ScoreTextView(context, ScoreTextView.Side.Right, 2);
        mTeamBRunsView.SetActiveColor("#FF0000");
        addView(mTeamBRunsView);

        mTeamBHitsView = new ScoreTextView(context, ScoreTextView.Side.Right, 2);
        mTeamBHitsView.SetActiveColor("#FF0000");
        addView(mTeamBHitsView);

        mTeamBErrView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mTeamBErrView.SetActiveColor("#FF0000");
        addView(mTeamBErrView);

        // The listener is attached before the view is added; it is the only click listener this
        // class installs.
        mMatchTimerView = new MatchTimerView(context);
        mMatchTimerView.setOnClickListener(mMatchTimerViewClick);
        mMatchTimerView.SetActiveColor("#FF0000");
        addView(mMatchTimerView);

        // The label text comes from string resources, so these three labels follow the device
        // locale, while the inning and R/H/E headers are fixed strings.
        mBallTextView = new HintTextView(context);
        mBallTextView.UpdateHintText(context.getString(R.string.baseball_ball));
        mBallTextView.SetActiveColor("#FFFFFF");
        addView(mBallTextView);

        // The ball, strike and out values each get their own active color, different from the
        // score cells.
        mBallView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mBallView.SetActiveColor("#00FFFF");
        addView(mBallView);

        mStrikeTextView = new HintTextView(context);
        mStrikeTextView.UpdateHintText(context.getString(R.string.baseball_strike));
        mStrikeTextView.SetActiveColor("#FFFFFF");
        addView(mStrikeTextView);

        mStrikeView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mStrikeView.SetActiveColor("#FFFF00");
        addView(mStrikeView);

        mOutTextView = new HintTextView(context);
        mOutTextView.UpdateHintText(context.getString(R.string.baseball_out));
        mOutTextView.SetActiveColor("#FFFFFF");
        addView(mOutTextView);

        mOutView = new ScoreTextView(context, ScoreTextView.Side.Right, 1);
        mOutView.SetActiveColor("#FF0000");
        addView(mOutView);

        // Added last among the children, so it comes after everything above in the child order.
        mJudgePanelView = new BaseballJudgePanelView(context, this);
        addView(mJudgePanelView);

        //
        // Data
        //
        mMatchID = new MatchData(context, getClass().getName() + "_match_id");
        // Every holder's key is the runtime class name followed by a distinct suffix, so no two
        // fields share a key. Because getClass() returns the runtime class, a subclass of this
        // view would use a different prefix. This class writes no value here; defaults arrive only
        // through Initialize(true) or a command.
        mTeamAName = new MatchData(context, getClass().getName() + "_teama_name");
        mTeamBName = new MatchData(context, getClass().getName() + "_teamb_name");
        mInning = new MatchData(context, getClass().getName() + "_inning");
        mTeamAInning1Score = new MatchData(context, getClass().getName() + "_teama_inning1_score");
        mTeamAInning2Score = new MatchData(context, getClass().getName() + "_teama_inning2_score");
        mTeamAInning3Score = new MatchData(context, getClass().getName() + "_teama_inning3_score");
        mTeamAInning4Score = new MatchData(context, getClass().getName() + "_teama_inning4_score");
        mTeamAInning5Score = new MatchData(context, getClass().getName() + "_teama_inning5_score");
        mTeamAInning6Score = new MatchData(context, getClass().getName() + "_teama_inning6_score");
        mTeamAInning7Score = new MatchData(context, getClass().getName() + "_teama_inning7_score");
        mTeamAInning8Score = new MatchData(context, getClass().getName() + "_teama_inning8_score");
        mTeamAInning9Score = new MatchData(context, getClass().getName() + "_teama_inning9_score");
        mTeamAInning10Score = new MatchData(context, getClass().getName() + "_teama_inning10_score");
        mTeamAInning11Score = new MatchData(context, getClass().getName() + "_teama_inning11_score");
        mTeamAInning12Score = new MatchData(context, getClass().getName() + "_teama_inning12_score");
        mTeamARuns = new MatchData(context, getClass().getName() + "_teama_runs");
        mTeamAHits = new MatchData(context, getClass().getName() + "_teama_hits");
        mTeamAErr = new MatchData(context, getClass().getName() + "_teama_err");
        mTeamBInning1Score = new MatchData(context, getClass().getName() + "_teamb_inning1_score");
        mTeamBInning2Score = new MatchData(context, getClass().getName() + "_teamb_inning2_score");
        mTeamBInning3Score = new MatchData(context, getClass().getName() + "_teamb_inning3_score");
        mTeamBInning4Score = new MatchData(context, getClass().getName() + "_teamb_inning4_score");
        mTeamBInning5Score = new MatchData(context, getClass().getName() + "_teamb_inning5_score");
        mTeamBInning6Score = new MatchData(context, getClass().getName() + "_teamb_inning6_score");
        mTeamBInning7Score = new MatchData(context, getClass().getName() + "_teamb_inning7_score");
        mTeamBInning8Score = new MatchData(context, getClass().getName() + "_teamb_inning8_score");
        mTeamBInning9Score = new MatchData(context, getClass().getName() + "_teamb_inning9_score");
        mTeamBInning10Score = new MatchData(context, getClass().getName() + "_teamb_inning10_score");
        mTeamBInning11Score = new MatchData(context, getClass().getName() + "_teamb_inning11_score");
        mTeamBInning12Score = new MatchData(context, getClass().getName() + "_teamb_inning12_score");
        mTeamBRuns = new MatchData(context, getClass().getName() + "_teamb_runs");
        mTeamBHits = new MatchData(context, getClass().getName() + "_teamb_hits");
        mTeamBErr = new MatchData(context, getClass().getName() + "_teamb_err");
        mBall = new MatchData(context, getClass().getName() + "_ball");
        mStrike = new MatchData(context, getClass().getName() + "_strike");
        mOut = new MatchData(context, getClass().getName() + "_out");
    }

    /**
     * コントロール配置
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions children on fractional grids of the given bounds: the top three rows use 25
        // width columns and height rows of one thirtieth, and the lower area switches to 15
        // columns. Each edge is the width or height times a numerator, divided in int arithmetic,
        // so the product is taken first and the result rounds down. Neighbouring cells compute
        // their shared edge with the same expression, so they meet without gap or overlap.
        int scoreboard_width = r - l;
        int scoreboard_height = b - t;
        int layout_l;
        int layout_t;
        int layout_r;
        int layout_b;

        // The header row spans rows 1 to 3 of 30 and leaves the first thirtieth blank. For a 1000
        // by 600 view, the inning 1 header gets left 280, top 20, right 320 and bottom 60. With
        // width 1001 the left edge is 7007/25 = 280, because the fraction is dropped.
        layout_l = (scoreboard_width * 7 / 25);
        layout_t = (scoreboard_height * 1 / 30);
        layout_r = (scoreboard_width * 8 / 25);
        layout_b = (scoreboard_height * 3 / 30);
        mInning1TextView.layout(layout_l, layout_t, layout_r, layout_b);

        // Each following inning header moves one column to the right. Top and bottom carry over
        // from above, so only left and right are recomputed.
        layout_l = (scoreboard_width * 8 / 25);
        layout_r = (scoreboard_width * 9 / 25);
        mInning2TextView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 9 / 25);
        layout_r = (scoreboard_width * 10 / 25);
        mInning3TextView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 10 / 25);
        layout_r = (scoreboard_width * 11 / 25);
        mInning4TextView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 11 / 25);
        layout_r = (scoreboard_width * 12 / 25);
        mInning5TextView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 12 / 25);
        layout_r = (scoreboard_width * 13 / 25);
        mInning6TextView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 13 / 25);
        layout_r = (scoreboard_width * 14 / 25);
        mInning7TextView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 14 / 25);
        layout_r = (scoreboard_width * 15 / 25);
        mInning8TextView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 15 / 25);
        layout_r = (scoreboard_width * 16 / 25);
        mInning9TextView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 16 / 25);
        layout_r = (scoreboard_width * 17 / 25);
        mInning10TextView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 17 / 25);
        layout_r = (scoreboard_width * 18 / 25);
        mInning11TextView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 18 / 25);
        layout_r = (scoreboard_width * 19 / 25);
        mInning12TextView.layout(layout_l, layout_t, layout_r, layout_b);

        // Runs, hits and errors take two columns each and cover columns 19 to 25. Errors end
        // exactly at the right edge, since 25/25 gives the full width.
        layout_l = (scoreboard_width * 19 / 25);
        layout_r = (scoreboard_width * 21 / 25);
        mRunsTextView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 21 / 25);
        layout_r = (scoreboard_width * 23 / 25);
        mHitsTextView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 23 / 25);
        layout_r = (scoreboard_width * 25 / 25);
        mErrTextView.layout(layout_l, layout_t, layout_r, layout_b);

        // Team A row: rows 3 to 6 of 30, with the name in columns 0 to 7. The score cells reuse
        // the header column edges, so each score sits under its header. For a height of 600 this
        // gives top 60 and bottom 120.
        layout_l = (scoreboard_width * 0 / 25);
        layout_t = (scoreboard_height * 3 / 30);
        layout_r = (scoreboard_width * 7 / 25);
        layout_b = (scoreboard_height * 6 / 30);
        mTeamANameView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 7 / 25);
        layout_r = (scoreboard_width * 8 / 25);
        mTeamAInning1ScoreView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 8 / 25);
        layout_r = (scoreboard_width * 9 / 25);
        mTeamAInning2ScoreView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 9 / 25);
        layout_r = (scoreboard_width * 10 / 25);
        mTeamAInning3ScoreView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 10 / 25);
        layout_r = (scoreboard_width * 11 / 25);
        mTeamAInning4ScoreView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 11 / 25);
        layout_r = (scoreboard_width * 12 / 25);
        mTeamAInning5ScoreView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 12 / 25);
        layout_r = (scoreboard_width * 13 / 25);
        mTeamAInning6ScoreView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 13 / 25);
        layout_r = (scoreboard_width * 14 / 25);
        mTeamAInning7ScoreView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 14 / 25);
        layout_r = (scoreboard_width * 15 / 25);
        mTeamAInning8ScoreView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 15 / 25);
        layout_r = (scoreboard_width * 16 / 25);
        mTeamAInning9ScoreView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 16 / 25);
        layout_r = (scoreboard_width * 17 / 25);
        mTeamAInning10ScoreView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 17 / 25);
        layout_r = (scoreboard_width * 18 / 25);
        mTeamAInning11ScoreView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 18 / 25);
        layout_r = (scoreboard_width * 19 / 25);
        mTeamAInning12ScoreView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 19 / 25);
        layout_r = (scoreboard_width * 21 / 25);
        mTeamARunsView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 21 / 25);
        layout_r = (scoreboard_width * 23 / 25);
        mTeamAHitsView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 23 / 25);
        layout_r = (scoreboard_width * 25 / 25);
        mTeamAErrView.layout(layout_l, layout_t, layout_r, layout_b);

        // The team B row sits directly below, in rows 6 to 9 of 30, with the same columns as team
        // A.
        layout_l = (scoreboard_width * 0 / 25);
        layout_t = (scoreboard_height * 6 / 30);
        layout_r = (scoreboard_width * 7 / 25);
        layout_b = (scoreboard_height * 9 / 30);
        mTeamBNameView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 7 / 25);
        layout_r = (scoreboard_width * 8 / 25);
        mTeamBInning1ScoreView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 8 / 25);
        layout_r = (scoreboard_width * 9 / 25);
        mTeamBInning2ScoreView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 9 / 25);
        layout_r = (scoreboard_width * 10 / 25);
        mTeamBInning3ScoreView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 10 / 25);
        layout_r = (scoreboard_width * 11 / 25);
        mTeamBInning4ScoreView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 11 / 25);
        layout_r = (scoreboard_width * 12 / 25);
        mTeamBInning5ScoreView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 12 / 25);
        layout_r = (scoreboard_width * 13 / 25);
        mTeamBInning6ScoreView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 13 / 25);
        layout_r = (scoreboard_width * 14 / 25);
        mTeamBInning7ScoreView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 14 / 25);
        layout_r = (scoreboard_width * 15 / 25);
        mTeamBInning8ScoreView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 15 / 25);
        layout_r = (scoreboard_width * 16 / 25);
        mTeamBInning9ScoreView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 16 / 25);
        layout_r = (scoreboard_width * 17 / 25);
        mTeamBInning10ScoreView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 17 / 25);
        layout_r = (scoreboard_width * 18 / 25);
        mTeamBInning11ScoreView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 18 / 25);
        layout_r = (scoreboard_width * 19 / 25);
        mTeamBInning12ScoreView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 19 / 25);
        layout_r = (scoreboard_width * 21 / 25);
        mTeamBRunsView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 21 / 25);
        layout_r = (scoreboard_width * 23 / 25);
        mTeamBHitsView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 23 / 25);
        layout_r = (scoreboard_width * 25 / 25);
        mTeamBErrView.layout(layout_l, layout_t, layout_r, layout_b);

        // From here the grid changes to 15 columns. The timer takes columns 0 to 6 and rows 11 to
        // 16 of 30. With width 1000 its right edge is 6000/15 = 400, the same as 10/25 on the
        // upper grid.
        layout_l = (scoreboard_width * 0 / 15);
        layout_t = (scoreboard_height * 11 / 30);
        layout_r = (scoreboard_width * 6 / 15);
        layout_b = (scoreboard_height * 16 / 30);
        mMatchTimerView.layout(layout_l, layout_t, layout_r, layout_b);

        // The ball, strike and out rows stack at rows 9 to 12, 12 to 15 and 15 to 18. Each has its
        // label in columns 6 to 11 and its value in 11 to 15. The ball row starts at row 9, where
        // the team B row ends, while the timer beside them starts lower, at row 11.
        layout_l = (scoreboard_width * 6 / 15);
        layout_t = (scoreboard_height * 9 / 30);
        layout_r = (scoreboard_width * 11 / 15);
        layout_b = (scoreboard_height * 12 / 30);
        mBallTextView.layout(layout_l, layout_t, layout_r, layout_b);

        // The value cell uses the same top and bottom as its label, and 15/15 puts its right edge
        // on the full width.
        layout_l = (scoreboard_width * 11 / 15);
        layout_r = (scoreboard_width * 15 / 15);
        mBallView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 6 / 15);
        layout_t = (scoreboard_height * 12 / 30);
        layout_r = (scoreboard_width * 11 / 15);
        layout_b = (scoreboard_height * 15 / 30);
        mStrikeTextView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 11 / 15);
        layout_r = (scoreboard_width * 15 / 15);
        mStrikeView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 6 / 15);
        layout_t = (scoreboard_height * 15 / 30);
        layout_r = (scoreboard_width * 11 / 15);
        layout_b = (scoreboard_height * 18 / 30);
        mOutTextView.layout(layout_l, layout_t, layout_r, layout_b);

        layout_l = (scoreboard_width * 11 / 15);
        layout_r = (scoreboard_width * 15 / 15);
        mOutView.layout(layout_l, layout_t, layout_r, layout_b);

        // The judge panel fills the full width from row 18 of 30 to the bottom. Since 20/20 is the
        // whole height, a height of 600 gives top 360 and bottom 600.
        layout_l = (scoreboard_width * 0 / 15);
        layout_t = (scoreboard_height * 18 / 30);
        layout_r = (scoreboard_width * 15 / 15);
        layout_b = (scoreboard_height * 20 / 20);
        mJudgePanelView.layout(layout_l, layout_t, layout_r, layout_b);
    }

    /**
     * Fixed name of this scoreboard type, not read from stored data.
     */
    @Override
    public String GetMatchName(){
        return "Baseball";
    }

    /**
     * Returns the stored match ID: the value written by the last open command, or 0 after
     * Initialize(true). Every command this view sends carries this same stored ID.
     */
    @Override
    public int GetMatchID(){
        return mMatchID.ReadIntValue();
    }

    /**
     * Refreshes every data-bound view from stored values, and first resets those values when
     * clearMatch is true. Called with false, it only repaints, so values written earlier by
     * commands are shown again unchanged.
     */
    @Override
    public void Initialize(boolean clearMatch) {
        // Defaults: match ID 0, placeholder team names, inning 1, blank inning cells, and zero for
        // every count and total.
        if(clearMatch){
            mMatchID.WriteIntValue(0);
            mTeamAName.WriteValue("Team A");
            mTeamBName.WriteValue("Team B");
            mInning.WriteIntValue(1);
            // Inning cells are cleared to the empty string rather than 0, so a new match shows no
            // runs per inning until a command supplies them.
            mTeamAInning1Score.WriteValue("");
            mTeamAInning2Score.WriteValue("");
            mTeamAInning3Score.WriteValue("");
            mTeamAInning4Score.WriteValue("");
            mTeamAInning5Score.WriteValue("");
            mTeamAInning6Score.WriteValue("");
            mTeamAInning7Score.WriteValue("");
            mTeamAInning8Score.WriteValue("");
            mTeamAInning9Score.WriteValue("");
            mTeamAInning10Score.WriteValue("");
            mTeamAInning11Score.WriteValue("");
            mTeamAInning12Score.WriteValue("");
            mTeamARuns.WriteIntValue(0);
            mTeamAHits.WriteIntValue(0);
            mTeamAErr.WriteIntValue(0);
            mTeamBInning1Score.WriteValue("");
            mTeamBInning2Score.WriteValue("");
            mTeamBInning3Score.WriteValue("");
            mTeamBInning4Score.WriteValue("");
            mTeamBInning5Score.WriteValue("");
            mTeamBInning6Score.WriteValue("");
            mTeamBInning7Score.WriteValue("");
            mTeamBInning8Score.WriteValue("");
            mTeamBInning9Score.WriteValue("");
            mTeamBInning10Score.WriteValue("");
            mTeamBInning11Score.WriteValue("");
            mTeamBInning12Score.WriteValue("");
            mTeamBRuns.WriteIntValue(0);
            mTeamBHits.WriteIntValue(0);
            mTeamBErr.WriteIntValue(0);
            mBall.WriteIntValue(0);
            mStrike.WriteIntValue(0);
            mOut.WriteIntValue(0);
        }

        // Scoreboard
        mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
        // Repaints in a fixed order from stored values. The header labels, timer and judge panel
        // are left alone because they hold no stored data.
        mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
        mTeamAInning1ScoreView.UpdateText(mTeamAInning1Score.ReadValue());
        mTeamAInning2ScoreView.UpdateText(mTeamAInning2Score.ReadValue());
        mTeamAInning3ScoreView.UpdateText(mTeamAInning3Score.ReadValue());
        mTeamAInning4ScoreView.UpdateText(mTeamAInning4Score.ReadValue());
        mTeamAInning5ScoreView.UpdateText(mTeamAInning5Score.ReadValue());
        mTeamAInning6ScoreView.UpdateText(mTeamAInning6Score.ReadValue());
        mTeamAInning7ScoreView.UpdateText(mTeamAInning7Score.ReadValue());
        mTeamAInning8ScoreView.UpdateText(mTeamAInning8Score.ReadValue());
        mTeamAInning9ScoreView.UpdateText(mTeamAInning9Score.ReadValue());
        mTeamAInning10ScoreView.UpdateText(mTeamAInning10Score.ReadValue());
        mTeamAInning11ScoreView.UpdateText(mTeamAInning11Score.ReadValue());
        mTeamAInning12ScoreView.UpdateText(mTeamAInning12Score.ReadValue());
        mTeamARunsView.UpdateScore(mTeamARuns.ReadIntValue());
        mTeamAHitsView.UpdateScore(mTeamAHits.ReadIntValue());
        mTeamAErrView.UpdateScore(mTeamAErr.ReadIntValue());
        mTeamBInning1ScoreView.UpdateText(mTeamBInning1Score.ReadValue());
        mTeamBInning2ScoreView.UpdateText(mTeamBInning2Score.ReadValue());
        mTeamBInning3ScoreView.UpdateText(mTeamBInning3Score.ReadValue());
        mTeamBInning4ScoreView.UpdateText(mTeamBInning4Score.ReadValue());
        mTeamBInning5ScoreView.UpdateText(mTeamBInning5Score.ReadValue());
        mTeamBInning6ScoreView.UpdateText(mTeamBInning6Score.ReadValue());
        mTeamBInning7ScoreView.UpdateText(mTeamBInning7Score.ReadValue());
        mTeamBInning8ScoreView.UpdateText(mTeamBInning8Score.ReadValue());
        mTeamBInning9ScoreView.UpdateText(mTeamBInning9Score.ReadValue());
        mTeamBInning10ScoreView.UpdateText(mTeamBInning10Score.ReadValue());
        mTeamBInning11ScoreView.UpdateText(mTeamBInning11Score.ReadValue());
        mTeamBInning12ScoreView.UpdateText(mTeamBInning12Score.ReadValue());
        mTeamBRunsView.UpdateScore(mTeamBRuns.ReadIntValue());
        mTeamBHitsView.UpdateScore(mTeamBHits.ReadIntValue());
        mTeamBErrView.UpdateScore(mTeamBErr.ReadIntValue());
        mBallView.UpdateScore(mBall.ReadIntValue());
        mStrikeView.UpdateScore(mStrike.ReadIntValue());
        mOutView.UpdateScore(mOut.ReadIntValue());
    }

    /**
     * Reads the match ID and the two team names from an opening document; no other value changes.
     * Two layouts are accepted, chosen by whether the first global element has a version
     * attribute. Missing elements end the method early and keep whatever was written before that
     * point.
     */
    @Override
    public void ProcessOpenScoreboardCommand(Document document) {
        int matchid;
        Element element = document.getDocumentElement();

        // getElementsByTagName matches descendants at any depth, and only the first global element
        // is used. Without one, the method returns before writing anything.
        NodeList globalNodeList = element.getElementsByTagName("global");
        if (globalNodeList.getLength() == 0) {
            return;
        }

        Element globalElement = (Element)globalNodeList.item(0);
        // DOM getAttribute returns an empty string for an absent attribute, so a missing version
        // selects the unversioned branch.
        String version = globalElement.getAttribute("version");
        if(version.isEmpty()){
            // No version attribute: match id and team names come from global/info elements
            matchid = Integer.valueOf(globalElement.getAttribute("matchid"));
            // Integer.valueOf throws NumberFormatException for an absent or non-numeric matchid.
            // This method does not catch it, so nothing is written in that case.
            mMatchID.WriteIntValue(matchid);

            // Info elements are collected from the whole document, not only from under global.
            // Each matching entry overwrites the stored name and repaints at once, so when two
            // entries share a name the later one in document order wins. Entries with other names
            // are ignored.
            NodeList infoNodeList = element.getElementsByTagName("info");
            for (int i = 0; i < infoNodeList.getLength(); i++) {
                Element infoElement = (Element) infoNodeList.item(i);
                if (infoElement.getAttribute("name").equals("TeamA:Name")) {
                    mTeamAName.WriteValue(infoElement.getAttribute("value"));
                    mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
                }
                else if (infoElement.getAttribute("name").equals("TeamB:Name")) {
                    mTeamBName.WriteValue(infoElement.getAttribute("value"));
                    mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
                }
            }
        }else {
            // Versioned: match id and team names come from the contest element
            Element rootElement;

            // A currentcontest element narrows the search to its subtree; without one, the contest
            // is looked up from the document root. Either way, only the first contest found is
            // used.
            NodeList currentContestNodeList = element.getElementsByTagName("currentcontest");
            if(currentContestNodeList.getLength() > 0){
                rootElement = (Element)currentContestNodeList.item(0);
            }else{
                rootElement = element;
            }
            NodeList contestNodeList = rootElement.getElementsByTagName("contest");
            // Without a contest, neither the match ID nor the names change.
            if (contestNodeList.getLength() == 0) {
                return;
            }

            Element contestElement = (Element)contestNodeList.item(0);
            // The contest ID becomes the match ID. An absent or non-numeric contestid makes
            // Integer.valueOf throw before anything is written.
            matchid = Integer.valueOf(contestElement.getAttribute("contestid"));
            mMatchID.WriteIntValue(matchid);

            NodeList teamaNodeList = contestElement.getElementsByTagName("teama");
            NodeList teambNodeList = contestElement.getElementsByTagName("teamb");
            // Both teams are required. If either is missing, the method returns after the match ID
            // has been stored and leaves the old names in place.
            if (teamaNodeList.getLength() == 0 || teambNodeList.getLength() == 0) {
                return;
            }

            Element teamaElement = (Element)teamaNodeList.item(0);
            Element teambElement = (Element)teambNodeList.item(0);

            // Names are written even when the name attribute is absent, and the stored name then
            // becomes the empty string.
            mTeamAName.WriteValue(teamaElement.getAttribute("name"));
            mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
            mTeamBName.WriteValue(teambElement.getAttribute("name"));
            mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
        }
    }

    /**
     * Applies SetValue commands from one screen of the controller. Each command writes its
     * MatchData and repaints the bound view at once, so commands take effect one at a time in list
     * order. Only one screen is used: Scoreboard if present, otherwise DispScore. With neither,
     * nothing happens.
     */
    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController scoreboardController) {
        ScoreboardControllerScreen screen;

        // Exist Scoreboard?
        screen = scoreboardController.FindScreen("Scoreboard");
        if(screen == null){
            // If Scoreboard is not exist then find DispScore.
            screen = scoreboardController.FindScreen("DispScore");
        }
        if(screen != null){
            // GetCommandCount is read on each pass. Commands of other types, and SetValue commands
            // with names not listed below, are skipped without error.
            for(int i=0; i<screen.GetCommandCount(); i++){
                ScoreboardControllerCommand command = screen.GetCommand(i);
                if(command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetValue){
                    if (command.GetName().equals("Match:Inning")) {
                        // The inning is stored as the raw string. Score commands read it as they
                        // arrive, so a Match:Inning placed after score commands in the same list
                        // affects only the commands that come after it.
                        mInning.WriteValue(command.GetValue());
                    } else if (command.GetName().equals("TeamA:Inning1:Score")) {
                        // From inning 10 on, the Inning1 to Inning3 command names feed cells 10 to
                        // 12. Example: with stored inning 11, TeamA:Inning2:Score with value 3 is
                        // written to mTeamAInning11Score and shown in the inning 11 cell, while
                        // inning 2 keeps its old value. With stored inning 9, the same command
                        // updates inning 2.
                        if(mInning.ReadIntValue() >= 10){
                            mTeamAInning10Score.WriteValue(command.GetValue());
                            mTeamAInning10ScoreView.UpdateText(mTeamAInning10Score.ReadValue());
                        }else{
                            mTeamAInning1Score.WriteValue(command.GetValue());
                            mTeamAInning1ScoreView.UpdateText(mTeamAInning1Score.ReadValue());
                        }
                    } else if (command.GetName().equals("TeamA:Inning2:Score")) {
                        if(mInning.ReadIntValue() >= 10){
                            mTeamAInning11Score.WriteValue(command.GetValue());
                            mTeamAInning11ScoreView.UpdateText(mTeamAInning11Score.ReadValue());
                        }else{
                            mTeamAInning2Score.WriteValue(command.GetValue());
                            mTeamAInning2ScoreView.UpdateText(mTeamAInning2Score.ReadValue());
                        }
                    } else if (command.GetName().equals("TeamA:Inning3:Score")) {
                        if(mInning.ReadIntValue() >= 10){
                            mTeamAInning12Score.WriteValue(command.GetValue());
                            mTeamAInning12ScoreView.UpdateText(mTeamAInning12Score.ReadValue());
                        }else{
                            mTeamAInning3Score.WriteValue(command.GetValue());
                            mTeamAInning3ScoreView.UpdateText(mTeamAInning3Score.ReadValue());
                        }
                    } else if (command.GetName().equals("TeamA:Inning4:Score")) {
                        // Inning 4 to 9 commands are dropped once the stored inning is 10 or more.
                        // Below 10 they update their own cell.
                        if(mInning.ReadIntValue() < 10){
                            mTeamAInning4Score.WriteValue(command.GetValue());
                            mTeamAInning4ScoreView.UpdateText(mTeamAInning4Score.ReadValue());
                        }
                    } else if (command.GetName().equals("TeamA:Inning5:Score")) {
                        if(mInning.ReadIntValue() < 10){
                            mTeamAInning5Score.WriteValue(command.GetValue());
                            mTeamAInning5ScoreView.UpdateText(mTeamAInning5Score.ReadValue());
                        }
                    } else if (command.GetName().equals("TeamA:Inning6:Score")) {
                        if(mInning.ReadIntValue() < 10){
                            mTeamAInning6Score.WriteValue(command.GetValue());
                            mTeamAInning6ScoreView.UpdateText(mTeamAInning6Score.ReadValue());
                        }
                    } else if (command.GetName().equals("TeamA:Inning7:Score")) {
                        if(mInning.ReadIntValue() < 10){
                            mTeamAInning7Score.WriteValue(command.GetValue());
                            mTeamAInning7ScoreView.UpdateText(mTeamAInning7Score.ReadValue());
                        }
                    } else if (command.GetName().equals("TeamA:Inning8:Score")) {
                        if(mInning.ReadIntValue() < 10){
                            mTeamAInning8Score.WriteValue(command.GetValue());
                            mTeamAInning8ScoreView.UpdateText(mTeamAInning8Score.ReadValue());
                        }
                    } else if (command.GetName().equals("TeamA:Inning9:Score")) {
                        if(mInning.ReadIntValue() < 10){
                            mTeamAInning9Score.WriteValue(command.GetValue());
                            mTeamAInning9ScoreView.UpdateText(mTeamAInning9Score.ReadValue());
                        }
                    } else if (command.GetName().equals("TeamA:Inning10:Score")) {
                        // The explicit inning 10 to 12 names write their own cells whatever the
                        // stored inning. So at inning 10 or above, both TeamA:Inning1:Score and
                        // TeamA:Inning10:Score reach cell 10, and the later command in the list
                        // wins.
                        mTeamAInning10Score.WriteValue(command.GetValue());
                        mTeamAInning10ScoreView.UpdateText(mTeamAInning10Score.ReadValue());
                    } else if (command.GetName().equals("TeamA:Inning11:Score")) {
                        mTeamAInning11Score.WriteValue(command.GetValue());
                        mTeamAInning11ScoreView.UpdateText(mTeamAInning11Score.ReadValue());
                    } else if (command.GetName().equals("TeamA:Inning12:Score")) {
                        mTeamAInning12Score.WriteValue(command.GetValue());
                        mTeamAInning12ScoreView.UpdateText(mTeamAInning12Score.ReadValue());
                    } else if (command.GetName().equals("TeamA:Runs")) {
                        // Totals are parsed with Integer.parseInt. A non-numeric value throws
                        // NumberFormatException out of this method, and the commands after it in
                        // the list are not applied.
                        mTeamARuns.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamARunsView.UpdateScore(mTeamARuns.ReadIntValue());
                    } else if (command.GetName().equals("TeamA:Hits")) {
                        mTeamAHits.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamAHitsView.UpdateScore(mTeamAHits.ReadIntValue());
                    } else if (command.GetName().equals("TeamA:Err")) {
                        mTeamAErr.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamAErrView.UpdateScore(mTeamAErr.ReadIntValue());
                    } else if (command.GetName().equals("TeamB:Inning1:Score")) {
                        // Team B follows the same inning mapping as team A and reads the same
                        // stored inning.
                        if(mInning.ReadIntValue() >= 10){
                            mTeamBInning10Score.WriteValue(command.GetValue());
                            mTeamBInning10ScoreView.UpdateText(mTeamBInning10Score.ReadValue());
                        }else{
                            mTeamBInning1Score.WriteValue(command.GetValue());
                            mTeamBInning1ScoreView.UpdateText(mTeamBInning1Score.ReadValue());
                        }
                    } else if (command.GetName().equals("TeamB:Inning2:Score")) {
                        if(mInning.ReadIntValue() >= 10){
                            mTeamBInning11Score.WriteValue(command.GetValue());
                            mTeamBInning11ScoreView.UpdateText(mTeamBInning11Score.ReadValue());
                        }else{
                            mTeamBInning2Score.WriteValue(command.GetValue());
                            mTeamBInning2ScoreView.UpdateText(mTeamBInning2Score.ReadValue());
                        }
                    } else if (command.GetName().equals("TeamB:Inning3:Score")) {
                        if(mInning.ReadIntValue() >= 10){
                            mTeamBInning12Score.WriteValue(command.GetValue());
                            mTeamBInning12ScoreView.UpdateText(mTeamBInning12Score.ReadValue());
                        }else{
                            mTeamBInning3Score.WriteValue(command.GetValue());
                            mTeamBInning3ScoreView.UpdateText(mTeamBInning3Score.ReadValue());
                        }
                    } else if (command.GetName().equals("TeamB:Inning4:Score")) {
                        if(mInning.ReadIntValue() < 10){
                            mTeamBInning4Score.WriteValue(command.GetValue());
                            mTeamBInning4ScoreView.UpdateText(mTeamBInning4Score.ReadValue());
                        }
                    } else if (command.GetName().equals("TeamB:Inning5:Score")) {
                        if(mInning.ReadIntValue() < 10){
                            mTeamBInning5Score.WriteValue(command.GetValue());
                            mTeamBInning5ScoreView.UpdateText(mTeamBInning5Score.ReadValue());
                        }
                    } else if (command.GetName().equals("TeamB:Inning6:Score")) {
                        if(mInning.ReadIntValue() < 10){
                            mTeamBInning6Score.WriteValue(command.GetValue());
                            mTeamBInning6ScoreView.UpdateText(mTeamBInning6Score.ReadValue());
                        }
                    } else if (command.GetName().equals("TeamB:Inning7:Score")) {
                        if(mInning.ReadIntValue() < 10){
                            mTeamBInning7Score.WriteValue(command.GetValue());
                            mTeamBInning7ScoreView.UpdateText(mTeamBInning7Score.ReadValue());
                        }
                    } else if (command.GetName().equals("TeamB:Inning8:Score")) {
                        if(mInning.ReadIntValue() < 10){
                            mTeamBInning8Score.WriteValue(command.GetValue());
                            mTeamBInning8ScoreView.UpdateText(mTeamBInning8Score.ReadValue());
                        }
                    } else if (command.GetName().equals("TeamB:Inning9:Score")) {
                        if(mInning.ReadIntValue() < 10){
                            mTeamBInning9Score.WriteValue(command.GetValue());
                            mTeamBInning9ScoreView.UpdateText(mTeamBInning9Score.ReadValue());
                        }
                    } else if (command.GetName().equals("TeamB:Inning10:Score")) {
                        mTeamBInning10Score.WriteValue(command.GetValue());
                        mTeamBInning10ScoreView.UpdateText(mTeamBInning10Score.ReadValue());
                    } else if (command.GetName().equals("TeamB:Inning11:Score")) {
                        mTeamBInning11Score.WriteValue(command.GetValue());
                        mTeamBInning11ScoreView.UpdateText(mTeamBInning11Score.ReadValue());
                    } else if (command.GetName().equals("TeamB:Inning12:Score")) {
                        mTeamBInning12Score.WriteValue(command.GetValue());
                        mTeamBInning12ScoreView.UpdateText(mTeamBInning12Score.ReadValue());
                    } else if (command.GetName().equals("TeamB:Runs")) {
                        mTeamBRuns.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamBRunsView.UpdateScore(mTeamBRuns.ReadIntValue());
                    } else if (command.GetName().equals("TeamB:Hits")) {
                        mTeamBHits.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamBHitsView.UpdateScore(mTeamBHits.ReadIntValue());
                    } else if (command.GetName().equals("TeamB:Err")) {
                        mTeamBErr.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamBErrView.UpdateScore(mTeamBErr.ReadIntValue());
                    } else if (command.GetName().equals("Match:Ball")) {
                        // Counts are parsed like the totals and fail the same way on a non-numeric
                        // value.
                        mBall.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mBallView.UpdateScore(mBall.ReadIntValue());
                    } else if (command.GetName().equals("Match:Strike")) {
                        mStrike.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mStrikeView.UpdateScore(mStrike.ReadIntValue());
                    } else if (command.GetName().equals("Match:Out")) {
                        mOut.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mOutView.UpdateScore(mOut.ReadIntValue());
                    }
                }
            }
        }
    }

    /**
     * Copies the timer manager's reported status into the started and paused flags and into the
     * console indicator. The indicator changes only for MatchTimer mode reports and only when a
     * console controller exists, while the flags change for reports of any mode.
     */
    @Override
    public void RefreshMatchTimerStatus(MatchTimerManager.MatchTimerMode timerMode, MatchTimerManager.MatchTimerStatus status){
        if(status == MatchTimerManager.MatchTimerStatus.Ready){
            // Ready leaves both flags unchanged and only switches the indicator off.
            if(timerMode == MatchTimerManager.MatchTimerMode.MatchTimer && mConsoleController != null){
                mConsoleController.UpdateMatchTimerIndicator(false);
            }
        }
        else if(status == MatchTimerManager.MatchTimerStatus.Began){
            // Began marks the timer as running and not paused, and lights the indicator.
            mIsMatchTimerStarted = true;
            mIsMatchTimerPaused = false;
            if(timerMode == MatchTimerManager.MatchTimerMode.MatchTimer && mConsoleController != null){
                mConsoleController.UpdateMatchTimerIndicator(true);
            }
        }
        else if(status == MatchTimerManager.MatchTimerStatus.Paused){
            // Paused keeps mIsMatchTimerStarted true, so the click handler and the console keys
            // still treat the timer as started.
            mIsMatchTimerPaused = true;
            if(timerMode == MatchTimerManager.MatchTimerMode.MatchTimer && mConsoleController != null){
                mConsoleController.UpdateMatchTimerIndicator(false);
            }
        }
        else if(status == MatchTimerManager.MatchTimerStatus.Resumed){
            mIsMatchTimerPaused = false;
            if(timerMode == MatchTimerManager.MatchTimerMode.MatchTimer && mConsoleController != null){
                mConsoleController.UpdateMatchTimerIndicator(true);
            }
        }
        else if(status == MatchTimerManager.MatchTimerStatus.Finished){
            // Finished clears both flags, switches the indicator off, then plays the buzzer. The
            // buzzer plays for reports of any mode, not only MatchTimer mode.
            mIsMatchTimerStarted = false;
            mIsMatchTimerPaused = false;
            if(timerMode == MatchTimerManager.MatchTimerMode.MatchTimer && mConsoleController != null){
                mConsoleController.UpdateMatchTimerIndicator(false);
            }

            // Play Sound
            Sound.Instance.PlaySound(R.raw.buzzer);
        }
        else if(status == MatchTimerManager.MatchTimerStatus.Canceled){
            // Canceled clears the same state as Finished but plays no buzzer.
            mIsMatchTimerStarted = false;
            mIsMatchTimerPaused = false;
            if(timerMode == MatchTimerManager.MatchTimerMode.MatchTimer && mConsoleController != null){
                mConsoleController.UpdateMatchTimerIndicator(false);
            }
        }
    }

    /**
     * Shows the reported time whenever the status is anything but None, and clears the display for
     * None. The mode and count direction are ignored, so reports for any mode update this one
     * view.
     */
    @Override
    public void RefreshMatchTimerTime(MatchTimerManager.MatchTimerMode timerMode, MatchTimerManager.MatchTimerStatus status, long time, MatchTimerManager.MatchTimerCountDirection countDirection){
        if(status != MatchTimerManager.MatchTimerStatus.None){
            mMatchTimerView.UpdateMatchTime(time);
        }else{
            mMatchTimerView.ClearMatchTime();
        }
    }

    /**
     * Handles a console key press. An open input state helper gets first refusal, and only keys it
     * does not consume reach the timer keys below. The timer keys are compared with the key
     * returned by GetKeyWithFieldChanged, while the helper receives the key as pressed.
     */
    @Override
    public void ProcessConsoleKeyPressed(ConsoleController.Key pressedKey, int functionKey){
        // Do we switch A/B team?
        ConsoleController.Key key = GetKeyWithFieldChanged(pressedKey, false);

        // If state is initialized then process the state with the key as pressed
        if(mConsoleInputStateHelper != null) {
            // If the state handled the key we don't need to check the console key
            if (mConsoleInputStateHelper.ProcessKey(pressedKey, functionKey)) {
                // A consumed key ends processing here, so while a helper is open it can take any
                // key, including the timer keys.
                return;
            }
        }

        // Process Console Key
        if (key == ConsoleController.Key.MatchTimerStart) {
            MatchTimerStart();
        } else if (key == ConsoleController.Key.MatchTimerPause) {
            MatchTimerPauseResume();
        } else if (key == ConsoleController.Key.MatchTimerPlus) {
            // With the undo function key held, plus and minus step by 1; otherwise they step by
            // 10. Both go to MatchTimerAdjust, which acts on the local timer in either mode.
            if (functionKey == ConsoleController.FUNCTION_KEY_UNDO) {
                MatchTimerAdjust(1);
            } else {
                MatchTimerAdjust(10);
            }
        } else if (key == ConsoleController.Key.MatchTimerMinus) {
            if (functionKey == ConsoleController.FUNCTION_KEY_UNDO) {
                MatchTimerAdjust(-1);
            } else {
                MatchTimerAdjust(-10);
            }
        } else if (key == ConsoleController.Key.MatchTimerModify) {
            // If the time is started, we need to pause it
            if (mIsMatchTimerStarted && !mIsMatchTimerPaused) {
                // Editing the time is refused while the timer runs unpaused. A paused timer, or
                // one never started, allows it.
                MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_need_pause), MessageBox.MessageType.Error);
            } else {
                // Any helper already open is closed first, so at most one helper handles keys at a
                // time.
                FinishConsoleInputStateHelper();
                mConsoleInputStateHelper = new BaseballModifyMatchTimeStateHelper(getContext(), this);
            }
        } else if (key == ConsoleController.Key.MatchTimerClose) {
            // Closing needs a started timer, paused or not. Otherwise an error message is shown
            // and no helper opens.
            if (mIsMatchTimerStarted) {
                FinishConsoleInputStateHelper();
                mConsoleInputStateHelper = new BaseballCloseMatchTimerStateHelper(getContext(), this);
            } else {
                MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_not_started), MessageBox.MessageType.Error);
            }
        }
    }

    @Override
    public void FinishConsoleInputStateHelper(){
        // Closes and drops the current input helper. With none open it does nothing, so a second
        // call in a row has no effect.
        if(mConsoleInputStateHelper !=null){
            mConsoleInputStateHelper.Close();
            mConsoleInputStateHelper = null;
        }
    }

    /*------------------------------------------------------------------
     * Match Timer
     */
    // On the tablet start, pause/resume and stop send their command to the software. In console
    // mode they, like adjust and modify, drive the local match timer, which acts only with timing on.
    public void MatchTimerStart(){
        // In console mode the command appended is ResumeTimer for MatchTimer mode, the same one
        // MatchTimerPauseResume sends when paused, and no click sound plays. On the tablet the
        // click sound plays and the request carries the stored match ID.
        if(mIsConsoleMode){
            MatchTimerController matchtimercontroller = new MatchTimerController();
            matchtimercontroller.AppendCommand_ResumeTimer(MatchTimerManager.MatchTimerMode.MatchTimer);
            mMatchTimerManager.ProcessCommand(matchtimercontroller);
        }else{
            Sound.Instance.PlayClickSound();
            CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStart");
            helper.SendCommand();
        }
    }

    /**
     * In console mode, pause or resume is chosen from mIsMatchTimerPaused, which changes only when
     * the manager reports back. Two calls before that report both send the same command.
     */
    public void MatchTimerPauseResume(){
        if(mIsConsoleMode){
            MatchTimerController matchtimercontroller = new MatchTimerController();
            if(!mIsMatchTimerPaused){
                matchtimercontroller.AppendCommand_PauseTimer(MatchTimerManager.MatchTimerMode.MatchTimer);
            }else{
                matchtimercontroller.AppendCommand_ResumeTimer(MatchTimerManager.MatchTimerMode.MatchTimer);
            }
            mMatchTimerManager.ProcessCommand(matchtimercontroller);
        }else{
            Sound.Instance.PlayClickSound();
            CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerPauseResume");
            helper.SendCommand();
        }
    }

    /**
     * Always goes to the local timer manager, in both modes. A negative amount moves the time the
     * other way; the callers in this class pass 1, 10, -1 or -10.
     */
    public void MatchTimerAdjust(int seconds){
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_AdjustTimer(MatchTimerManager.MatchTimerMode.MatchTimer, seconds);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    /**
     * Sets the current time from a string in Force mode rather than MatchTimer mode. Like
     * MatchTimerAdjust, it works on the local manager whatever the console mode. The string is
     * passed on as it is; this method does not check its format.
     */
    public void MatchTimerModify(String time){
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_ModifyCurrentTime(MatchTimerManager.MatchTimerMode.Force, time);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    /**
     * Console mode sends StopTimer for MatchTimer mode to the local manager. Otherwise a
     * MatchTimerStop request carrying the stored match ID is sent, with a click sound.
     */
    public void MatchTimerStop(){
        if(mIsConsoleMode){
            MatchTimerController matchtimercontroller = new MatchTimerController();
            matchtimercontroller.AppendCommand_StopTimer(MatchTimerManager.MatchTimerMode.MatchTimer);
            mMatchTimerManager.ProcessCommand(matchtimercontroller);
        }else{
            Sound.Instance.PlayClickSound();
            CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStop");
            helper.SendCommand();
        }
    }

    /*------------------------------------------------------------------
     * Software Command
     */
    public void IncBall(){
        // Each software command below follows one pattern: a click sound, a new CommunicateHelper
        // built from both communicate controllers, one named command tagged with the stored match
        // ID, then SendCommand. None of them changes a MatchData or a view here. The ball count
        // shown changes only when a Match:Ball SetValue reaches ProcessControlScoreboardCommand.
        Sound.Instance.PlayClickSound();
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "IncBall");
        helper.SendCommand();
    }

    /**
     * Sends DecBall. This method does no bounds check of its own; whatever count results is shown
     * only once it comes back as Match:Ball.
     */
    public void DecBall(){
        Sound.Instance.PlayClickSound();
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "DecBall");
        helper.SendCommand();
    }

    /**
     * Sends IncStrike. The strike count shown follows only Match:Strike SetValue commands.
     */
    public void IncStrike(){
        Sound.Instance.PlayClickSound();
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "IncStrike");
        helper.SendCommand();
    }

    /**
     * Sends DecStrike with no local check; the shown value waits for the next Match:Strike.
     */
    public void DecStrike(){
        Sound.Instance.PlayClickSound();
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "DecStrike");
        helper.SendCommand();
    }

    /**
     * Sends IncOut with only the match ID. The out count shown follows Match:Out.
     */
    public void IncOut(){
        Sound.Instance.PlayClickSound();
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "IncOut");
        helper.SendCommand();
    }

    /**
     * Sends DecOut. As with the other counts, nothing changes on screen until Match:Out arrives.
     */
    public void DecOut(){
        Sound.Instance.PlayClickSound();
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "DecOut");
        helper.SendCommand();
    }

    /**
     * The request names no team and no inning, only the match ID and the command name. The runs
     * totals and inning cells shown change only through TeamA or TeamB SetValue commands.
     */
    public void IncRuns(){
        Sound.Instance.PlayClickSound();
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "IncRuns");
        helper.SendCommand();
    }

    /**
     * Sends DecRuns. Any resulting change comes back through TeamA:Runs or TeamB:Runs and the
     * inning score commands.
     */
    public void DecRuns(){
        Sound.Instance.PlayClickSound();
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "DecRuns");
        helper.SendCommand();
    }

    /**
     * Same shape as IncRuns. The hits shown follow TeamA:Hits and TeamB:Hits.
     */
    public void IncHits(){
        Sound.Instance.PlayClickSound();
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "IncHits");
        helper.SendCommand();
    }

    /**
     * Sends DecHits with no team chosen here.
     */
    public void DecHits(){
        Sound.Instance.PlayClickSound();
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "DecHits");
        helper.SendCommand();
    }

    /**
     * Sends IncErr. The error cells follow TeamA:Err and TeamB:Err, which are parsed as ints.
     */
    public void IncErr(){
        Sound.Instance.PlayClickSound();
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "IncErr");
        helper.SendCommand();
    }

    /**
     * Sends DecErr. The error cells are not touched locally.
     */
    public void DecErr(){
        Sound.Instance.PlayClickSound();
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "DecErr");
        helper.SendCommand();
    }

    /**
     * The local inning does not change here; mInning moves only with Match:Inning. Going back
     * below 10 makes the Inning1 to Inning3 score commands target cells 1 to 3 again.
     */
    public void PreviousInning(){
        Sound.Instance.PlayClickSound();
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PreviousInning");
        helper.SendCommand();
    }

    /**
     * Once a Match:Inning value of 10 or more arrives, later Inning1 to Inning3 score commands
     * land in cells 10 to 12 instead.
     */
    public void NextInning(){
        Sound.Instance.PlayClickSound();
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "NextInning");
        helper.SendCommand();
    }

    /**
     * Sends NextBatter. No field here records a batter, so this view shows an effect only if ball,
     * strike or out commands follow.
     */
    public void NextBatter(){
        Sound.Instance.PlayClickSound();
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "NextBatter");
        helper.SendCommand();
    }
}
