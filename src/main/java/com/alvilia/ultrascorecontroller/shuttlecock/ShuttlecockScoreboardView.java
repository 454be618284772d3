/*
 * Renders a two-team scoreboard with seven per-set score rows, serve markers, timeout and
 * substitution counters and a break timer, and turns taps and console keys into commands sent
 * through CommunicateHelper. Data comes in by three routes: ProcessOpenScoreboardCommand reads
 * match and team names from an XML document, ProcessControlScoreboardCommand copies SetValue
 * commands onto the child views, and the two RefreshSubTimer methods report the timeout and break
 * timers run by the SubTimerManager. Match id, names, set name and field side live in MatchData
 * objects, so Initialize must run before they show, and onLayout reads the field flag on every
 * pass to place each team's views left or right. Methods ending in _Console drive the local
 * sub-timers directly, while the others mostly just play a click and send one named command.
 */
package com.alvilia.ultrascorecontroller.shuttlecock;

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
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerManager;
import com.alvilia.ultrascorecontroller.scoreboard.CircleView;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.scoreboard.MatchTimerView;
import com.alvilia.ultrascorecontroller.scoreboard.ScoreTextView;
import com.alvilia.ultrascorecontroller.scoreboard.ShotClockView;
import com.alvilia.ultrascorecontroller.shuttlecock.tablet.ShuttlecockBottomToolbar;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;
import com.alvilia.ultrascorecontroller.subtimer.SubTimer;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerController;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Team A and team B each get a parallel group of views (name, score, sets won, serve marker,
 * timeout clock, timeout and substitution counts), placed left and right of a centre column that
 * holds the break timer, the set name and the seven separators. Outgoing actions carry the stored
 * match id, so a command sent before any open-scoreboard document arrives uses whatever id the
 * MatchData store holds at that moment.
 */
public class ShuttlecockScoreboardView extends ScoreboardView
{
    /**
     * Supplies the timeout and break durations read by the _Console timer methods;
     * ProcessSetPropertiesCommand fills it from a properties document.
     */
    private ShuttlecockScoreboardSettings mSettings = null;

    private HintTextView mMatchNameView = null;
    private HintTextView mTeamANameView = null;
    private HintTextView mTeamBNameView = null;
    private HintTextView mSetNameView = null;
    private ScoreTextView mTeamAScoreView = null;
    private ScoreTextView mTeamBScoreView = null;
    private HintTextView mTeamASetWonView = null;
    private HintTextView mTeamBSetWonView = null;
    private MatchTimerView mBreakTimerView = null;
    private CircleView mTeamAServeView = null;
    private CircleView mTeamBServeView = null;
    /**
     * Seven rows of per-set results, each a team A field, a team B field and a separator between
     * them; they are filled only by name-matched commands in ProcessControlScoreboardCommand,
     * which writes them as plain text with no team swapping.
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
     * Countdown displays for each team's timeout, fed by RefreshSubTimerTime from the sub-timer
     * whose name GetExchangedTeamName builds for that team.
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
     * passing on the new field state.
     */
    private ShuttlecockBottomToolbar mBottomToolbar = null;

    /**
     * Each store is created in the constructor under its own key. GetMatchID, Initialize, onLayout
     * and the command senders read these values instead of keeping copies in plain fields.
     */
    private MatchData mMatchID = null;
    private MatchData mMatchName = null;
    private MatchData mTeamAName = null;
    private MatchData mTeamBName = null;
    private MatchData mSetIndex = null;
    private MatchData mSet = null;
    /**
     * Read on every onLayout pass and by ProcessConsoleKeyPressed; ExchangeField toggles it and
     * Initialize resets it to false when the match is cleared. These are the only two writers in
     * this class.
     */
    private MatchData mFieldExchanged = null;

    /**
     * Set true when this team's timeout timer reports Began and cleared on None or Finished; the
     * console timeout key reads it to choose between starting and closing the timer, so a lost
     * status report leaves the key doing the opposite action.
     */
    private boolean mIsTeamATimeout = false;
    private boolean mIsTeamBTimeout = false;
    // True while the break timer is reported as paused; the console break pause key then resumes.
    private boolean mIsBreakTimerPaused = false;

    /**
     * Of these flags, mSetWonExchanged, mScoreExchanged, mServeExchanged, mTimeoutExchanged and
     * mSubstitutionExchanged are read in ProcessControlScoreboardCommand, where true sends team
     * A's value to team B's view and the reverse. mScoreExchanged also decides, through
     * GetExchangedTeamName, which timer name counts as team A's timeout timer.
     */
    private boolean mTeamNameExchanged = false;
    private boolean mSetWonExchanged = false;
    private boolean mScoreExchanged = false;
    private boolean mServeExchanged = false;
    private boolean mSet1ScoreExchanged = false;
    private boolean mSet2ScoreExchanged = false;
    private boolean mSet3ScoreExchanged = false;
    private boolean mSet4ScoreExchanged = false;
    private boolean mSet5ScoreExchanged = false;
    private boolean mSet6ScoreExchanged = false;
    private boolean mSet7ScoreExchanged = false;
    private boolean mTimeoutExchanged = false;
    private boolean mSubstitutionExchanged = false;
    private boolean mTimeoutTimerExchanged = false;

    /**
     * Builds every child view in a fixed order, gives each its colour, alignment and starting
     * text, adds it to this group, then creates the MatchData stores. Positions come later from
     * onLayout and stored content from Initialize, so a view shows only its starting text until
     * those run.
     */
    public ShuttlecockScoreboardView( Context pContext, SoftwareCommunicateController pSoftwareCommunicateController,
                                      MonsterCommunicateController pMonsterCommunicateController,
                                      ConsoleController pConsoleController,
                                      MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager,
                                      PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode )
    {
        super( pContext, pSoftwareCommunicateController, pMonsterCommunicateController,
               pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager,
               pIsConsoleMode );

        // Created before any view so the timer methods always have a settings object, even before
        // ProcessSetPropertiesCommand has filled it.
        mSettings = new ShuttlecockScoreboardSettings( pContext );

        mMatchNameView = new HintTextView( pContext );
        mMatchNameView.SetActiveColor( "#FFFF00" );
        addView( mMatchNameView );

        mTeamANameView = new HintTextView( pContext );
        mTeamANameView.SetActiveColor( "#FF0000" );
        addView( mTeamANameView );

        mTeamBNameView = new HintTextView( pContext );
        mTeamBNameView.SetActiveColor( "#FF0000" );
        addView( mTeamBNameView );

        mSetNameView = new HintTextView( pContext );
        mSetNameView.SetActiveColor( "#FF0000" );
        addView( mSetNameView );

        mBreakTimerView = new MatchTimerView( pContext );
        mBreakTimerView.SetActiveColor( "#FFFFFF" );
        addView( mBreakTimerView );

        // UpdateScore(0) gives the score a value before the first control command arrives. A tap
        // on the score sends TeamAGotScore(1) through the shared listener, so one tap always adds
        // exactly one point.
        mTeamAScoreView = new ScoreTextView( pContext, ScoreTextView.Side.Left, 2 );
        mTeamAScoreView.setOnClickListener( mTeamAGotScoreViewClick );
        mTeamAScoreView.UpdateScore( 0 );
        mTeamAScoreView.SetActiveColor( "#FF0000" );
        addView( mTeamAScoreView );

        mTeamBScoreView = new ScoreTextView( pContext, ScoreTextView.Side.Right, 2 );
        mTeamBScoreView.setOnClickListener( mTeamBGotScoreViewClick );
        mTeamBScoreView.UpdateScore( 0 );
        mTeamBScoreView.SetActiveColor( "#FF0000" );
        addView( mTeamBScoreView );

        // The set-won count shares the score listener, so tapping it also sends a one-point
        // TeamAGotScore rather than any set-related command.
        mTeamASetWonView = new HintTextView( pContext );
        mTeamASetWonView.setOnClickListener( mTeamAGotScoreViewClick );
        mTeamASetWonView.UpdateHintText( "0" );
        mTeamASetWonView.SetActiveColor( "#FFFFFF" );
        addView( mTeamASetWonView );

        mTeamBSetWonView = new HintTextView( pContext );
        mTeamBSetWonView.setOnClickListener( mTeamBGotScoreViewClick );
        mTeamBSetWonView.UpdateHintText( "0" );
        mTeamBSetWonView.SetActiveColor( "#FFFFFF" );
        addView( mTeamBSetWonView );

        // Serve markers are switched by UpdateOnOff from the Serve commands; they get both an
        // active and an inactive colour because the off state stays drawn.
        mTeamAServeView = new CircleView( pContext, CircleView.Direction.Left );
        mTeamAServeView.SetActiveColor( "#FFFF00" );
        mTeamAServeView.SetDeactiveColor( "#000000" );
        addView( mTeamAServeView );

        mTeamBServeView = new CircleView( pContext, CircleView.Direction.Right );
        mTeamBServeView.SetActiveColor( "#FFFF00" );
        mTeamBServeView.SetDeactiveColor( "#000000" );
        addView( mTeamBServeView );

        // Team A's set score is right-aligned and team B's is left-aligned. With the field not
        // exchanged the boxes are 30–45% and 55–70% of the width around the 45–55% separator, so
        // both numbers sit against the separator.
        mSet1TeamAScoreView = new HintTextView( pContext );
        mSet1TeamAScoreView.SetTextAlignment( Paint.Align.RIGHT );
        mSet1TeamAScoreView.SetActiveColor( "#FFFF00" );
        addView( mSet1TeamAScoreView );

        mSet1TeamBScoreView = new HintTextView( pContext );
        mSet1TeamBScoreView.SetTextAlignment( Paint.Align.LEFT );
        mSet1TeamBScoreView.SetActiveColor( "#FFFF00" );
        addView( mSet1TeamBScoreView );

        mSet1ColonView = new HintTextView( pContext );
        mSet1ColonView.SetActiveColor( "#FFFF00" );
        addView( mSet1ColonView );

        mSet2TeamAScoreView = new HintTextView( pContext );
        mSet2TeamAScoreView.SetTextAlignment( Paint.Align.RIGHT );
        mSet2TeamAScoreView.SetActiveColor( "#FFFF00" );
        addView( mSet2TeamAScoreView );

        mSet2TeamBScoreView = new HintTextView( pContext );
        mSet2TeamBScoreView.SetTextAlignment( Paint.Align.LEFT );
        mSet2TeamBScoreView.SetActiveColor( "#FFFF00" );
        addView( mSet2TeamBScoreView );

        mSet2ColonView = new HintTextView( pContext );
        mSet2ColonView.SetActiveColor( "#FFFF00" );
        addView( mSet2ColonView );

        mSet3TeamAScoreView = new HintTextView( pContext );
        mSet3TeamAScoreView.SetTextAlignment( Paint.Align.RIGHT );
        mSet3TeamAScoreView.SetActiveColor( "#FFFF00" );
        addView( mSet3TeamAScoreView );

        mSet3TeamBScoreView = new HintTextView( pContext );
        mSet3TeamBScoreView.SetTextAlignment( Paint.Align.LEFT );
        mSet3TeamBScoreView.SetActiveColor( "#FFFF00" );
        addView( mSet3TeamBScoreView );

        mSet3ColonView = new HintTextView( pContext );
        mSet3ColonView.SetActiveColor( "#FFFF00" );
        addView( mSet3ColonView );

        mSet4TeamAScoreView = new HintTextView( pContext );
        mSet4TeamAScoreView.SetTextAlignment( Paint.Align.RIGHT );
        mSet4TeamAScoreView.SetActiveColor( "#FFFF00" );
        addView( mSet4TeamAScoreView );

        mSet4TeamBScoreView = new HintTextView( pContext );
        mSet4TeamBScoreView.SetTextAlignment( Paint.Align.LEFT );
        mSet4TeamBScoreView.SetActiveColor( "#FFFF00" );
        addView( mSet4TeamBScoreView );

        mSet4ColonView = new HintTextView( pContext );
        mSet4ColonView.SetActiveColor( "#FFFF00" );
        addView( mSet4ColonView );

        mSet5TeamAScoreView = new HintTextView( pContext );
        mSet5TeamAScoreView.SetTextAlignment( Paint.Align.RIGHT );
        mSet5TeamAScoreView.SetActiveColor( "#FFFF00" );
        addView( mSet5TeamAScoreView );

        mSet5TeamBScoreView = new HintTextView( pContext );
        mSet5TeamBScoreView.SetTextAlignment( Paint.Align.LEFT );
        mSet5TeamBScoreView.SetActiveColor( "#FFFF00" );
        addView( mSet5TeamBScoreView );

        mSet5ColonView = new HintTextView( pContext );
        mSet5ColonView.SetActiveColor( "#FFFF00" );
        addView( mSet5ColonView );

        mSet6TeamAScoreView = new HintTextView( pContext );
        mSet6TeamAScoreView.SetTextAlignment( Paint.Align.RIGHT );
        mSet6TeamAScoreView.SetActiveColor( "#FFFF00" );
        addView( mSet6TeamAScoreView );

        mSet6TeamBScoreView = new HintTextView( pContext );
        mSet6TeamBScoreView.SetTextAlignment( Paint.Align.LEFT );
        mSet6TeamBScoreView.SetActiveColor( "#FFFF00" );
        addView( mSet6TeamBScoreView );

        mSet6ColonView = new HintTextView( pContext );
        mSet6ColonView.SetActiveColor( "#FFFF00" );
        addView( mSet6ColonView );

        mSet7TeamAScoreView = new HintTextView( pContext );
        mSet7TeamAScoreView.SetTextAlignment( Paint.Align.RIGHT );
        mSet7TeamAScoreView.SetActiveColor( "#FFFF00" );
        addView( mSet7TeamAScoreView );

        mSet7TeamBScoreView = new HintTextView( pContext );
        mSet7TeamBScoreView.SetTextAlignment( Paint.Align.LEFT );
        mSet7TeamBScoreView.SetActiveColor( "#FFFF00" );
        addView( mSet7TeamBScoreView );

        mSet7ColonView = new HintTextView( pContext );
        mSet7ColonView.SetActiveColor( "#FFFF00" );
        addView( mSet7ColonView );

        // Countdown displays for the two timeout timers; RefreshSubTimerTime is the only code here
        // that updates them.
        mTeamATimeoutTimerView = new ShotClockView( pContext );
        mTeamATimeoutTimerView.SetActiveColor( "#FFFFFF" );
        addView( mTeamATimeoutTimerView );

        mTeamBTimeoutTimerView = new ShotClockView( pContext );
        mTeamBTimeoutTimerView.SetActiveColor( "#FFFFFF" );
        addView( mTeamBTimeoutTimerView );

        // The "timeout" label comes from a string resource and takes no clicks; the count beside
        // it, created below, is the tappable part.
        mTeamATimeoutTextView = new HintTextView( pContext );
        mTeamATimeoutTextView.SetTextAlignment( Paint.Align.RIGHT );
        mTeamATimeoutTextView.UpdateHintText( pContext.getString( R.string.shuttlecock_scoreboard_timeout ) );
        mTeamATimeoutTextView.SetActiveColor( "#00FF00" );
        addView( mTeamATimeoutTextView );

        mTeamBTimeoutTextView = new HintTextView( pContext );
        mTeamBTimeoutTextView.SetTextAlignment( Paint.Align.RIGHT );
        mTeamBTimeoutTextView.UpdateHintText( pContext.getString( R.string.shuttlecock_scoreboard_timeout ) );
        mTeamBTimeoutTextView.SetActiveColor( "#00FF00" );
        addView( mTeamBTimeoutTextView );

        mTeamATimeoutView = new HintTextView( pContext );
        mTeamATimeoutView.SetTextAlignment( Paint.Align.LEFT );
        mTeamATimeoutView.UpdateHintText( "0" );
        // Tapping the count sends TeamATimeout, a different command from the TeamAIncTimeout that
        // the console timeout key sends with its local timer.
        mTeamATimeoutView.setOnClickListener( mTeamATimeoutTextViewClick );
        mTeamATimeoutView.SetActiveColor( "#FF0000" );
        addView( mTeamATimeoutView );

        mTeamBTimeoutView = new HintTextView( pContext );
        mTeamBTimeoutView.SetTextAlignment( Paint.Align.LEFT );
        mTeamBTimeoutView.UpdateHintText( "0" );
        mTeamBTimeoutView.setOnClickListener( mTeamBTimeoutTextViewClick );
        mTeamBTimeoutView.SetActiveColor( "#FF0000" );
        addView( mTeamBTimeoutView );

        // The substitution label and count follow the same split as the timeout pair: a fixed
        // right-aligned label and a left-aligned, tappable count starting at "0".
        mTeamASubstitutionTextView = new HintTextView( pContext );
        mTeamASubstitutionTextView.SetTextAlignment( Paint.Align.RIGHT );
        mTeamASubstitutionTextView.UpdateHintText( pContext.getString( R.string.shuttlecock_scoreboard_substitution ) );
        mTeamASubstitutionTextView.SetActiveColor( "#00FF00" );
        addView( mTeamASubstitutionTextView );

        mTeamBSubstitutionTextView = new HintTextView( pContext );
        mTeamBSubstitutionTextView.SetTextAlignment( Paint.Align.RIGHT );
        mTeamBSubstitutionTextView.UpdateHintText( pContext.getString( R.string.shuttlecock_scoreboard_substitution ) );
        mTeamBSubstitutionTextView.SetActiveColor( "#00FF00" );
        addView( mTeamBSubstitutionTextView );

        mTeamASubstitutionView = new HintTextView( pContext );
        mTeamASubstitutionView.SetTextAlignment( Paint.Align.LEFT );
        mTeamASubstitutionView.UpdateHintText( "0" );
        mTeamASubstitutionView.setOnClickListener( mTeamASubstitutionTextViewClick );
        mTeamASubstitutionView.SetActiveColor( "#FF0000" );
        addView( mTeamASubstitutionView );

        mTeamBSubstitutionView = new HintTextView( pContext );
        mTeamBSubstitutionView.SetTextAlignment( Paint.Align.LEFT );
        mTeamBSubstitutionView.UpdateHintText( "0" );
        mTeamBSubstitutionView.setOnClickListener( mTeamBSubstitutionTextViewClick );
        mTeamBSubstitutionView.SetActiveColor( "#FF0000" );
        addView( mTeamBSubstitutionView );

        // Keys use getClass().getName(), the runtime class, so a subclass would get its own keys.
        // For this class the match id key is the fully qualified class name followed by
        // "_match_id".
        mMatchID = new MatchData( pContext, getClass().getName() + "_match_id" );
        mMatchName = new MatchData( pContext, getClass().getName() + "_match_name" );
        mTeamAName = new MatchData( pContext, getClass().getName() + "_teama_name" );
        mTeamBName = new MatchData( pContext, getClass().getName() + "_teamb_name" );
        mSetIndex = new MatchData( pContext, getClass().getName() + "_set_index" );
        mSet = new MatchData( pContext, getClass().getName() + "_set" );
        mFieldExchanged = new MatchData( pContext, getClass().getName() + "_field_exchanged" );
    }

    @Override
    protected void onLayout( boolean changed, int left, int top, int right, int bottom )
    {
        // Children are laid out in this view's own coordinates, so the origin is reset to 0 and
        // the parameters are reused as scratch variables. Multiplying before dividing keeps
        // integer truncation to one step: with height 440, height * 3 / 22 is 60, whereas height *
        // (3 / 22) would be 0. While the field is exchanged, each team's views take the other
        // team's places.
        int width = right - left;
        int height = bottom - top;
        left = 0;
        top = 0;
        right = width;
        bottom = height * 3 / 22;
        mMatchNameView.layout( left, top, right, bottom );

        // With width 1000 and the field not exchanged, team A's name spans 0–400 and team B's
        // 600–1000; exchanged, they trade boxes. Both sit in the row from height*7/44 to
        // height*12/44, which is 70–120 when height is 440.
        left = mFieldExchanged.ReadBoolValue() ? width * 6 / 10 : 0;
        top = height * 7 / 44;
        right = mFieldExchanged.ReadBoolValue() ? width : width * 4 / 10;
        bottom = height * 12 / 44;
        mTeamANameView.layout( left, top, right, bottom );

        left = mFieldExchanged.ReadBoolValue() ? 0 : width * 6 / 10;
        top = height * 7 / 44;
        right = mFieldExchanged.ReadBoolValue() ? width * 4 / 10 : width;
        bottom = height * 12 / 44;
        mTeamBNameView.layout( left, top, right, bottom );

        // The set-won counts take the inner 20% next to each name (300–500 and 500–700 at width
        // 1000), and they trade places with the field just as the names do.
        left = mFieldExchanged.ReadBoolValue() ? width * 5 / 10 : width * 3 / 10;
        top = height * 7 / 44;
        right = mFieldExchanged.ReadBoolValue() ? width * 7 / 10 : width * 5 / 10;
        bottom = height * 12 / 44;
        mTeamASetWonView.layout( left, top, right, bottom );

        left = mFieldExchanged.ReadBoolValue() ? width * 3 / 10 : width * 5 / 10;
        top = height * 7 / 44;
        right = mFieldExchanged.ReadBoolValue() ? width * 5 / 10 : width * 7 / 10;
        bottom = height * 12 / 44;
        mTeamBSetWonView.layout( left, top, right, bottom );

        // Scores use thirtieths of the width: at width 1000 team A covers 100–400 and team B
        // 600–900, both spanning height*6/22 to height*14/22, which is 120–280 at height 440.
        left = mFieldExchanged.ReadBoolValue() ? width * 18 / 30 : width * 3 / 30;
        top = height * 6 / 22;
        right = mFieldExchanged.ReadBoolValue() ? width * 27 / 30 : width * 12 / 30;
        bottom = height * 14 / 22;
        mTeamAScoreView.layout( left, top, right, bottom );

        left = mFieldExchanged.ReadBoolValue() ? width * 3 / 30 : width * 18 / 30;
        top = height * 6 / 22;
        right = mFieldExchanged.ReadBoolValue() ? width * 12 / 30 : width * 27 / 30;
        bottom = height * 14 / 22;
        mTeamBScoreView.layout( left, top, right, bottom );

        // Serve markers sit on the outer edge beside each score, 33–96 for team A and 900–966 for
        // team B at width 1000, and move to the far edge when the field is exchanged.
        left = mFieldExchanged.ReadBoolValue() ? width * 27 / 30 : width * 1 / 30;
        top = height * 8 / 22;
        right = mFieldExchanged.ReadBoolValue() ? width * 29 / 30 : width * 3 / 30;
        bottom = height * 11 / 22;
        mTeamAServeView.layout( left, top, right, bottom );

        left = mFieldExchanged.ReadBoolValue() ? width * 1 / 30 : width * 27 / 30;
        top = height * 8 / 22;
        right = mFieldExchanged.ReadBoolValue() ? width * 3 / 30 : width * 29 / 30;
        bottom = height * 11 / 22;
        mTeamBServeView.layout( left, top, right, bottom );

        // Set 1
        left = mFieldExchanged.ReadBoolValue() ? width * 55 / 100 : width * 30 / 100;
        // Each set row is 9% of the height, starting at 37% for set 1; at height 440 set 1 covers
        // 162–202 and set 2 begins at 202.
        top = height * 37 / 100;
        right = mFieldExchanged.ReadBoolValue() ? width * 70 / 100 : width * 45 / 100;
        bottom = height * 46 / 100;
        mSet1TeamAScoreView.layout( left, top, right, bottom );
        // The separator column does not depend on the field flag; only the two score boxes beside
        // it swap.
        left = width * 45 / 100;
        right = width * 55 / 100;
        mSet1ColonView.layout( left, top, right, bottom );
        left = mFieldExchanged.ReadBoolValue() ? width * 30 / 100 : width * 55 / 100;
        right = mFieldExchanged.ReadBoolValue() ? width * 45 / 100 : width * 70 / 100;
        mSet1TeamBScoreView.layout( left, top, right, bottom );

        // Set 2
        left = mFieldExchanged.ReadBoolValue() ? width * 55 / 100 : width * 30 / 100;
        top = height * 46 / 100;
        right = mFieldExchanged.ReadBoolValue() ? width * 70 / 100 : width * 45 / 100;
        bottom = height * 55 / 100;
        mSet2TeamAScoreView.layout( left, top, right, bottom );
        left = width * 45 / 100;
        right = width * 55 / 100;
        mSet2ColonView.layout( left, top, right, bottom );
        left = mFieldExchanged.ReadBoolValue() ? width * 30 / 100 : width * 55 / 100;
        right = mFieldExchanged.ReadBoolValue() ? width * 45 / 100 : width * 70 / 100;
        mSet2TeamBScoreView.layout( left, top, right, bottom );

        // Set 3
        left = mFieldExchanged.ReadBoolValue() ? width * 55 / 100 : width * 30 / 100;
        top = height * 55 / 100;
        right = mFieldExchanged.ReadBoolValue() ? width * 70 / 100 : width * 45 / 100;
        bottom = height * 64 / 100;
        mSet3TeamAScoreView.layout( left, top, right, bottom );
        left = width * 45 / 100;
        right = width * 55 / 100;
        mSet3ColonView.layout( left, top, right, bottom );
        left = mFieldExchanged.ReadBoolValue() ? width * 30 / 100 : width * 55 / 100;
        right = mFieldExchanged.ReadBoolValue() ? width * 45 / 100 : width * 70 / 100;
        mSet3TeamBScoreView.layout( left, top, right, bottom );

        // Set 4
        left = mFieldExchanged.ReadBoolValue() ? width * 55 / 100 : width * 30 / 100;
        top = height * 64 / 100;
        right = mFieldExchanged.ReadBoolValue() ? width * 70 / 100 : width * 45 / 100;
        bottom = height * 73 / 100;
        mSet4TeamAScoreView.layout( left, top, right, bottom );
        left = width * 45 / 100;
        right = width * 55 / 100;
        mSet4ColonView.layout( left, top, right, bottom );
        left = mFieldExchanged.ReadBoolValue() ? width * 30 / 100 : width * 55 / 100;
        right = mFieldExchanged.ReadBoolValue() ? width * 45 / 100 : width * 70 / 100;
        mSet4TeamBScoreView.layout( left, top, right, bottom );

        // Set 5
        left = mFieldExchanged.ReadBoolValue() ? width * 55 / 100 : width * 30 / 100;
        top = height * 73 / 100;
        right = mFieldExchanged.ReadBoolValue() ? width * 70 / 100 : width * 45 / 100;
        bottom = height * 82 / 100;
        mSet5TeamAScoreView.layout( left, top, right, bottom );
        left = width * 45 / 100;
        right = width * 55 / 100;
        mSet5ColonView.layout( left, top, right, bottom );
        left = mFieldExchanged.ReadBoolValue() ? width * 30 / 100 : width * 55 / 100;
        right = mFieldExchanged.ReadBoolValue() ? width * 45 / 100 : width * 70 / 100;
        mSet5TeamBScoreView.layout( left, top, right, bottom );

        // Set 6
        left = mFieldExchanged.ReadBoolValue() ? width * 55 / 100 : width * 30 / 100;
        top = height * 82 / 100;
        right = mFieldExchanged.ReadBoolValue() ? width * 70 / 100 : width * 45 / 100;
        bottom = height * 91 / 100;
        mSet6TeamAScoreView.layout( left, top, right, bottom );
        left = width * 45 / 100;
        right = width * 55 / 100;
        mSet6ColonView.layout( left, top, right, bottom );
        left = mFieldExchanged.ReadBoolValue() ? width * 30 / 100 : width * 55 / 100;
        right = mFieldExchanged.ReadBoolValue() ? width * 45 / 100 : width * 70 / 100;
        mSet6TeamBScoreView.layout( left, top, right, bottom );

        // Set 7
        left = mFieldExchanged.ReadBoolValue() ? width * 55 / 100 : width * 30 / 100;
        top = height * 91 / 100;
        right = mFieldExchanged.ReadBoolValue() ? width * 70 / 100 : width * 45 / 100;
        // height * 100 / 100 is exactly height, so the last set row ends flush with the bottom
        // edge.
        bottom = height * 100 / 100;
        mSet7TeamAScoreView.layout( left, top, right, bottom );
        left = width * 45 / 100;
        right = width * 55 / 100;
        mSet7ColonView.layout( left, top, right, bottom );
        left = mFieldExchanged.ReadBoolValue() ? width * 30 / 100 : width * 55 / 100;
        right = mFieldExchanged.ReadBoolValue() ? width * 45 / 100 : width * 70 / 100;
        mSet7TeamBScoreView.layout( left, top, right, bottom );

        // Timeout clocks sit right under the scores, in the band from height*14/22 to height*16/22
        // (280–320 at height 440), horizontally inside the matching score's box.
        left = mFieldExchanged.ReadBoolValue() ? width * 19 / 30 : width * 4 / 30;
        top = height * 14 / 22;
        right = mFieldExchanged.ReadBoolValue() ? width * 26 / 30 : width * 11 / 30;
        bottom = height * 16 / 22;
        mTeamATimeoutTimerView.layout( left, top, right, bottom );

        left = mFieldExchanged.ReadBoolValue() ? width * 4 / 30 : width * 19 / 30;
        top = height * 14 / 22;
        right = mFieldExchanged.ReadBoolValue() ? width * 11 / 30 : width * 26 / 30;
        bottom = height * 16 / 22;
        mTeamBTimeoutTimerView.layout( left, top, right, bottom );

        // Timeout label and count share one row: team A's label spans 0–35% and its count 40–50%,
        // team B's label 50–85% and its count 90–100%. When exchanged, team A takes the right-hand
        // pair of boxes.
        left = mFieldExchanged.ReadBoolValue() ? width * 50 / 100 : 0;
        top = height * 16 / 22;
        right = mFieldExchanged.ReadBoolValue() ? width * 85 / 100 : width * 35 / 100;
        bottom = height * 18 / 22;
        mTeamATimeoutTextView.layout( left, top, right, bottom );

        left = mFieldExchanged.ReadBoolValue() ? width * 90 / 100 : width * 40 / 100;
        top = height * 16 / 22;
        right = mFieldExchanged.ReadBoolValue() ? width : width * 50 / 100;
        bottom = height * 18 / 22;
        mTeamATimeoutView.layout( left, top, right, bottom );

        left = mFieldExchanged.ReadBoolValue() ? 0 : width * 50 / 100;
        top = height * 16 / 22;
        right = mFieldExchanged.ReadBoolValue() ? width * 35 / 100 : width * 85 / 100;
        bottom = height * 18 / 22;
        mTeamBTimeoutTextView.layout( left, top, right, bottom );

        left = mFieldExchanged.ReadBoolValue() ? width * 40 / 100 : width * 90 / 100;
        top = height * 16 / 22;
        right = mFieldExchanged.ReadBoolValue() ? width * 50 / 100 : width;
        bottom = height * 18 / 22;
        mTeamBTimeoutView.layout( left, top, right, bottom );

        // Substitution rows repeat the timeout row's horizontal boxes one band lower, from
        // height*18/22 to height*20/22.
        left = mFieldExchanged.ReadBoolValue() ? width * 50 / 100 : 0;
        top = height * 18 / 22;
        right = mFieldExchanged.ReadBoolValue() ? width * 85 / 100 : width * 35 / 100;
        bottom = height * 20 / 22;
        mTeamASubstitutionTextView.layout( left, top, right, bottom );

        left = mFieldExchanged.ReadBoolValue() ? width * 90 / 100 : width * 40 / 100;
        top = height * 18 / 22;
        right = mFieldExchanged.ReadBoolValue() ? width : width * 50 / 100;
        bottom = height * 20 / 22;
        mTeamASubstitutionView.layout( left, top, right, bottom );

        left = mFieldExchanged.ReadBoolValue() ? 0 : width * 50 / 100;
        top = height * 18 / 22;
        right = mFieldExchanged.ReadBoolValue() ? width * 35 / 100 : width * 85 / 100;
        bottom = height * 20 / 22;
        mTeamBSubstitutionTextView.layout( left, top, right, bottom );

        left = mFieldExchanged.ReadBoolValue() ? width * 40 / 100 : width * 90 / 100;
        top = height * 18 / 22;
        right = mFieldExchanged.ReadBoolValue() ? width * 50 / 100 : width;
        bottom = height * 20 / 22;
        mTeamBSubstitutionView.layout( left, top, right, bottom );

        // The break timer and set name stay centred whatever the field side, between the scores:
        // at width 1000 they span 400–600, stacked at 80–120 and 120–160 for height 440.
        left = width * 6 / 15;
        top = height * 4 / 22;
        right = width * 9 / 15;
        bottom = height * 6 / 22;
        mBreakTimerView.layout( left, top, right, bottom );

        left = width * 6 / 15;
        top = height * 6 / 22;
        right = width * 9 / 15;
        bottom = height * 8 / 22;
        mSetNameView.layout( left, top, right, bottom );
    }

    /**
     * A fixed name for this scoreboard type, independent of the stored match name shown in
     * mMatchNameView.
     */
    @Override
    public String GetMatchName()
    {
        return "Shuttlecock";
    }

    /**
     * Reads the stored id on each call; after Initialize(true) it is 0 until
     * ProcessOpenScoreboardCommand writes a new one.
     */
    @Override
    public int GetMatchID()
    {
        return mMatchID.ReadIntValue();
    }

    /**
     * With pClearMatch true, the stored id, names, set name and field flag are reset before being
     * shown; with false, the stored values are only pushed onto the views. mSetIndex and the
     * counts, scores and set rows are left as they are either way.
     */
    @Override
    public void Initialize( boolean pClearMatch )
    {
        if ( pClearMatch != false )
        {
            mMatchID.WriteIntValue( 0 );
            mMatchName.WriteValue( "Match Name" );
            mTeamAName.WriteValue( "Team" );
            mTeamBName.WriteValue( "Team" );
            mSet.WriteValue( "" );
            mFieldExchanged.WriteBoolValue( false );
        }

        mMatchNameView.UpdateHintText( mMatchName.ReadValue() );
        mTeamANameView.UpdateHintText( mTeamAName.ReadValue() );
        mTeamBNameView.UpdateHintText( mTeamBName.ReadValue() );
        mSetNameView.UpdateHintText( mSet.ReadValue() );
    }

    /**
     * The new toolbar is told the current field state at once so its controls match the layout
     * onLayout produces. Each call replaces the previously held toolbar.
     */
    @Override
    public ViewGroup CreateBottomToolbar()
    {
        mBottomToolbar = new ShuttlecockBottomToolbar( getContext(), this );
        mBottomToolbar.ExchangeField( mFieldExchanged.ReadBoolValue() );
        return mBottomToolbar;
    }

    /**
     * Only the settings object changes here; durations take effect the next time a _Console timer
     * method reads them.
     */
    @Override
    public void ProcessSetPropertiesCommand( Document pDocument )
    {
        mSettings.SetProperties( pDocument );
    }

    /**
     * Two document formats are handled, chosen by the global element's version attribute: an empty
     * or missing version reads the id from global and names from info elements, while any other
     * value reads from a contest element. Each name is stored and then shown from the store.
     */
    @Override
    public void ProcessOpenScoreboardCommand( Document pDocument )
    {
        Element element = null;
        Element globalelement = null;
        Element currentContestElement = null;
        Element contestElement = null;
        Element teamaElement = null;
        Element teambElement = null;
        Element infoElement = null;

        NodeList globalNodeList;
        NodeList currentContestNodeList;
        NodeList contestNodeList;
        NodeList teamaNodeList;
        NodeList teambNodeList;
        NodeList infoNodeList;

        Integer matchid;
        int i;

        element = pDocument.getDocumentElement();
        globalNodeList = element.getElementsByTagName( "global" );
        // Without a global element the whole document is ignored, in either format.
        if ( globalNodeList.getLength() == 0 )
            return;
        globalelement = ( Element )globalNodeList.item( 0 );

        String version = globalelement.getAttribute( "version" );
        // A missing attribute gives an empty string under DOM getAttribute, so documents without a
        // version take the older path.
        if ( version.isEmpty() )
        {
            // An empty or non-numeric matchid makes Integer.valueOf throw NumberFormatException,
            // which this method does not catch, so no names are read in that case.
            matchid = Integer.valueOf( globalelement.getAttribute( "matchid" ) );
            mMatchID.WriteIntValue( matchid );

            // getElementsByTagName searches every descendant of the root, so info elements are
            // found at any depth. If a name appears twice, the later element in document order
            // wins. Unknown names are skipped.
            infoNodeList = element.getElementsByTagName( "info" );
            for ( i = 0; i < infoNodeList.getLength(); i++ )
            {
                infoElement = ( Element )infoNodeList.item( i );
                if ( infoElement.getAttribute( "name" ).equals( "Match:Name" ) )
                {
                    mMatchName.WriteValue( infoElement.getAttribute( "value" ) );
                    mMatchNameView.UpdateHintText( mMatchName.ReadValue() );
                }
                else if ( infoElement.getAttribute( "name" ).equals( "TeamA:Name" ) )
                {
                    mTeamAName.WriteValue( infoElement.getAttribute( "value" ) );
                    mTeamANameView.UpdateHintText( mTeamAName.ReadValue() );
                }
                else if ( infoElement.getAttribute( "name" ).equals( "TeamB:Name" ) )
                {
                    mTeamBName.WriteValue( infoElement.getAttribute( "value" ) );
                    mTeamBNameView.UpdateHintText( mTeamBName.ReadValue() );
                }
            }
        }
        else
        {
            // The match name comes from the root element itself; a missing attribute writes an
            // empty name over the stored one.
            mMatchName.WriteValue( element.getAttribute( "matchname" ) );
            mMatchNameView.UpdateHintText( mMatchName.ReadValue() );

            // Without a currentcontest element the search falls back to the root, so the first
            // contest anywhere in the document is used.
            currentContestNodeList = element.getElementsByTagName( "currentcontest" );
            if ( currentContestNodeList.getLength() > 0 )
                currentContestElement = ( Element )currentContestNodeList.item( 0 );
            else
                currentContestElement = element;

            contestNodeList = currentContestElement.getElementsByTagName( "contest" );
            // Returning here keeps the match name already written above but leaves the id and team
            // names unchanged.
            if ( contestNodeList.getLength() == 0 )
                return;
            contestElement = ( Element )contestNodeList.item( 0 );

            matchid = Integer.valueOf( contestElement.getAttribute( "contestid" ) );
            mMatchID.WriteIntValue( matchid );

            teamaNodeList = contestElement.getElementsByTagName( "teama" );
            teambNodeList = contestElement.getElementsByTagName( "teamb" );
            // Both teams must be present; otherwise the method returns after the new id has
            // already been stored, leaving the old team names in place.
            if ( ( teamaNodeList.getLength() == 0 ) || ( teambNodeList.getLength() == 0 ) )
                return;
            teamaElement = ( Element )teamaNodeList.item( 0 );
            teambElement = ( Element )teambNodeList.item( 0 );

            mTeamAName.WriteValue( teamaElement.getAttribute( "name" ) );
            mTeamANameView.UpdateHintText( mTeamAName.ReadValue() );
            mTeamBName.WriteValue( teambElement.getAttribute( "name" ) );
            mTeamBNameView.UpdateHintText( mTeamBName.ReadValue() );
        }
    }

    /**
     * Only the first screen found is used: "Scoreboard" is tried first and "DispScore" only when
     * it is missing. Commands run in list order, so a later value for the same name overwrites an
     * earlier one. Names that match none of the branches are ignored.
     */
    @Override
    public void ProcessControlScoreboardCommand( ScoreboardController pScoreboardController )
    {
        ScoreboardControllerScreen screen = null;
        ScoreboardControllerCommand command = null;
        int i;

        screen = pScoreboardController.FindScreen( "Scoreboard" );
        if ( screen == null )
            screen = pScoreboardController.FindScreen( "DispScore" );
        if ( screen != null )
        {
            for ( i = 0; i < screen.GetCommandCount(); i++ )
            {
                command = screen.GetCommand( i );
                // Only SetValue commands are applied; other command types on the screen are
                // skipped.
                if ( command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetValue )
                {
                    // The set index is parsed and stored. A non-numeric value makes parseInt
                    // throw, which stops the remaining commands in the loop.
                    if ( command.GetName().equals( "Match:SetIndex" ) == true )
                        mSetIndex.WriteIntValue( Integer.parseInt( command.GetValue() ) );
                    else if ( command.GetName().equals( "TeamA:SetWon" ) == true )
                    {
                        // With mSetWonExchanged false, "TeamA:SetWon" = "2" puts "2" in team A's
                        // view; with it true, the same command fills team B's view.
                        if ( mSetWonExchanged == false )
                            mTeamASetWonView.UpdateHintText( command.GetValue() );
                        else
                            mTeamBSetWonView.UpdateHintText( command.GetValue() );
                    }
                    else if ( command.GetName().equals( "TeamB:SetWon" ) == true )
                    {
                        if ( mSetWonExchanged == false )
                            mTeamBSetWonView.UpdateHintText( command.GetValue() );
                        else
                            mTeamASetWonView.UpdateHintText( command.GetValue() );
                    }
                    else if ( command.GetName().equals( "TeamA:Score" ) == true )
                    {
                        // Scores go through parseInt, so "15" becomes 15; a non-numeric value
                        // throws and skips every later command on the screen.
                        if ( mScoreExchanged == false )
                            mTeamAScoreView.UpdateScore( Integer.parseInt( command.GetValue() ) );
                        else
                            mTeamBScoreView.UpdateScore( Integer.parseInt( command.GetValue() ) );
                    }
                    else if ( command.GetName().equals( "TeamB:Score" ) == true )
                    {
                        if ( mScoreExchanged == false )
                            mTeamBScoreView.UpdateScore( Integer.parseInt( command.GetValue() ) );
                        else
                            mTeamAScoreView.UpdateScore( Integer.parseInt( command.GetValue() ) );
                    }
                    else if ( command.GetName().equals( "Match:SetName" ) == true )
                        mSetNameView.UpdateHintText( command.GetValue() );
                    else if ( command.GetName().equals( "TeamA:Serve" ) == true )
                    {
                        // Only the exact strings "0" and "1" change a serve marker; any other
                        // value leaves it as it was.
                        if ( mServeExchanged == false )
                        {
                            if ( command.GetValue().equals( "0" ) == true )
                                mTeamAServeView.UpdateOnOff( false );
                            else if ( command.GetValue().equals( "1" ) == true )
                                mTeamAServeView.UpdateOnOff( true );
                        }
                        else
                        {
                            if ( command.GetValue().equals( "0" ) == true )
                                mTeamBServeView.UpdateOnOff( false );
                            else if ( command.GetValue().equals( "1" ) == true )
                                mTeamBServeView.UpdateOnOff( true );
                        }
                    }
                    else if ( command.GetName().equals( "TeamB:Serve" ) == true )
                    {
                        if ( mServeExchanged == false )
                        {
                            if ( command.GetValue().equals( "0" ) == true )
                                mTeamBServeView.UpdateOnOff( false );
                            else if ( command.GetValue().equals( "1" ) == true )
                                mTeamBServeView.UpdateOnOff( true );
                        }
                        else
                        {
                            if ( command.GetValue().equals( "0" ) == true )
                                mTeamAServeView.UpdateOnOff( false );
                            else if ( command.GetValue().equals( "1" ) == true )
                                mTeamAServeView.UpdateOnOff( true );
                        }
                    }
                    else if ( command.GetName().equals( "TeamA:Set1:Score" ) == true )
                        mSet1TeamAScoreView.UpdateHintText( command.GetValue() );
                    else if ( command.GetName().equals( "TeamB:Set1:Score" ) == true )
                        mSet1TeamBScoreView.UpdateHintText( command.GetValue() );
                    else if ( command.GetName().equals( "Match:Set1:Separator" ) == true )
                        mSet1ColonView.UpdateHintText( command.GetValue() );
                    else if ( command.GetName().equals( "TeamA:Set2:Score" ) == true )
                        mSet2TeamAScoreView.UpdateHintText( command.GetValue() );
                    else if ( command.GetName().equals( "TeamB:Set2:Score" ) == true )
                        mSet2TeamBScoreView.UpdateHintText( command.GetValue() );
                    else if ( command.GetName().equals( "Match:Set2:Separator" ) == true )
                        mSet2ColonView.UpdateHintText( command.GetValue() );
                    else if ( command.GetName().equals( "TeamA:Set3:Score" ) == true )
                        mSet3TeamAScoreView.UpdateHintText( command.GetValue() );
                    else if ( command.GetName().equals( "TeamB:Set3:Score" ) == true )
                        mSet3TeamBScoreView.UpdateHintText( command.GetValue() );
                    else if ( command.GetName().equals( "Match:Set3:Separator" ) == true )
                        mSet3ColonView.UpdateHintText( command.GetValue() );
                    else if ( command.GetName().equals( "TeamA:Set4:Score" ) == true )
                        mSet4TeamAScoreView.UpdateHintText( command.GetValue() );
                    else if ( command.GetName().equals( "TeamB:Set4:Score" ) == true )
                        mSet4TeamBScoreView.UpdateHintText( command.GetValue() );
                    else if ( command.GetName().equals( "Match:Set4:Separator" ) == true )
                        mSet4ColonView.UpdateHintText( command.GetValue() );
                    else if ( command.GetName().equals( "TeamA:Set5:Score" ) == true )
                        mSet5TeamAScoreView.UpdateHintText( command.GetValue() );
                    else if ( command.GetName().equals( "TeamB:Set5:Score" ) == true )
                        mSet5TeamBScoreView.UpdateHintText( command.GetValue() );
                    else if ( command.GetName().equals( "Match:Set5:Separator" ) == true )
                        mSet5ColonView.UpdateHintText( command.GetValue() );
                    else if ( command.GetName().equals( "TeamA:Set6:Score" ) == true )
                        mSet6TeamAScoreView.UpdateHintText( command.GetValue() );
                    else if ( command.GetName().equals( "TeamB:Set6:Score" ) == true )
                        mSet6TeamBScoreView.UpdateHintText( command.GetValue() );
                    else if ( command.GetName().equals( "Match:Set6:Separator" ) == true )
                        mSet6ColonView.UpdateHintText( command.GetValue() );
                    else if ( command.GetName().equals( "TeamA:Set7:Score" ) == true )
                        mSet7TeamAScoreView.UpdateHintText( command.GetValue() );
                    else if ( command.GetName().equals( "TeamB:Set7:Score" ) == true )
                        mSet7TeamBScoreView.UpdateHintText( command.GetValue() );
                    else if ( command.GetName().equals( "Match:Set7:Separator" ) == true )
                        mSet7ColonView.UpdateHintText( command.GetValue() );
                    else if ( command.GetName().equals( "TeamA:Timeout" ) == true )
                    {
                        // Timeout and substitution counts are copied as text and routed by their
                        // own exchange flags; the set rows before them are written straight to the
                        // named team's view.
                        if ( mTimeoutExchanged == false )
                            mTeamATimeoutView.UpdateHintText( command.GetValue() );
                        else
                            mTeamBTimeoutView.UpdateHintText( command.GetValue() );
                    }
                    else if ( command.GetName().equals( "TeamB:Timeout" ) == true )
                    {
                        if ( mTimeoutExchanged == false )
                            mTeamBTimeoutView.UpdateHintText( command.GetValue() );
                        else
                            mTeamATimeoutView.UpdateHintText( command.GetValue() );
                    }
                    else if ( command.GetName().equals( "TeamA:Substitution" ) == true )
                    {
                        if ( mSubstitutionExchanged == false )
                            mTeamASubstitutionView.UpdateHintText( command.GetValue() );
                        else
                            mTeamBSubstitutionView.UpdateHintText( command.GetValue() );
                    }
                    else if ( command.GetName().equals( "TeamB:Substitution" ) == true )
                    {
                        if ( mSubstitutionExchanged == false )
                            mTeamBSubstitutionView.UpdateHintText( command.GetValue() );
                        else
                            mTeamASubstitutionView.UpdateHintText( command.GetValue() );
                    }
                }
            }
        }
    }

    @Override
    public void RefreshSubTimerStatus( String pTimerName, SubTimer.SubTimerStatus pStatus )
    {
        // None clears the running flag without sound. Began sets the flag and sounds the buzzer.
        // Finished clears the flag, closes the timer and sounds the buzzer. Timer names not
        // matched here are ignored. The break timer's paused flag follows every status it reports.
        if ( pTimerName.equals( "Match:BreakTimer" ) == true )
            mIsBreakTimerPaused = ( pStatus == SubTimer.SubTimerStatus.Paused );
        // Timer names are compared with names built by GetExchangedTeamName, so with
        // mScoreExchanged false team A's timer is "TeamA:TimeoutTimer".
        if ( pStatus == SubTimer.SubTimerStatus.None )
        {
            if ( pTimerName.equals( GetExchangedTeamName( true ) + ":TimeoutTimer" ) == true )
                mIsTeamATimeout = false;
            else if ( pTimerName.equals( GetExchangedTeamName( false ) + ":TimeoutTimer" ) == true )
                mIsTeamBTimeout = false;
        }
        else if ( pStatus == SubTimer.SubTimerStatus.Began )
        {
            // When a timeout timer begins, the buzzer sounds on the console, if one is attached,
            // and through the local Sound player as well.
            if ( pTimerName.equals( GetExchangedTeamName( true ) + ":TimeoutTimer" ) == true )
            {
                mIsTeamATimeout = true;

                // 콘솔
                if ( mConsoleController != null )
                    mConsoleController.PlaySound( ConsoleController.SoundType.SoundType1, 3 );
                // 에뮬레이터
                Sound.Instance.PlaySound( R.raw.buzzer );
            }
            else if ( pTimerName.equals( GetExchangedTeamName( false ) + ":TimeoutTimer" ) == true )
            {
                mIsTeamBTimeout = true;

                // 콘솔
                if ( mConsoleController != null )
                    mConsoleController.PlaySound( ConsoleController.SoundType.SoundType1, 3 );
                // 에뮬레이터
                Sound.Instance.PlaySound( R.raw.buzzer );
            }
        }
        else if ( pStatus == SubTimer.SubTimerStatus.Finished )
        {
            // A finished break timer is closed here so it does not stay in the finished state;
            // mIsBreakTimerPaused was already set false above, since Finished is not Paused.
            if ( pTimerName.equals( "Match:BreakTimer" ) == true )
            {
                BreakTimerStop_Console();

                // 콘솔
                if ( mConsoleController != null )
                    mConsoleController.PlaySound( ConsoleController.SoundType.SoundType1, 3 );
                // 에뮬레이터
                Sound.Instance.PlaySound( R.raw.buzzer );
            }
            else if ( pTimerName.equals( GetExchangedTeamName( true ) + ":TimeoutTimer" ) == true )
            {
                // The timeout flag is cleared before closing the timer, so the next console
                // timeout key press starts a new timeout instead of trying to stop this one.
                mIsTeamATimeout = false;

                TeamATimeoutStop_Console();

                // 콘솔
                if ( mConsoleController != null )
                    mConsoleController.PlaySound( ConsoleController.SoundType.SoundType1, 3 );
                // 에뮬레이터
                Sound.Instance.PlaySound( R.raw.buzzer );
            }
            else if ( pTimerName.equals( GetExchangedTeamName( false ) + ":TimeoutTimer" ) == true )
            {
                mIsTeamBTimeout = false;

                TeamBTimeoutStop_Console();

                // 콘솔
                if ( mConsoleController != null )
                    mConsoleController.PlaySound( ConsoleController.SoundType.SoundType1, 3 );
                // 에뮬레이터
                Sound.Instance.PlaySound( R.raw.buzzer );
            }
        }
    }

    /**
     * Routes time updates to the matching display using the same timer names as
     * RefreshSubTimerStatus; updates for any other timer name are dropped.
     */
    @Override
    public void RefreshSubTimerTime( String pTimerName, SubTimer.SubTimerStatus pStatus, long pTime,
                                     SubTimer.SubTimerCountDirection pCountDirection )
    {
        // With status None the timeout clocks get -1L and the break timer is cleared, instead of
        // showing pTime.
        if ( pStatus == SubTimer.SubTimerStatus.None )
        {
            if ( pTimerName.equals( GetExchangedTeamName( true ) + ":TimeoutTimer" ) == true )
                mTeamATimeoutTimerView.UpdateShotClock( -1L );
            else if ( pTimerName.equals( GetExchangedTeamName( false ) + ":TimeoutTimer" ) == true )
                mTeamBTimeoutTimerView.UpdateShotClock( -1L );
            else if ( pTimerName.equals( "Match:BreakTimer" ) == true )
                mBreakTimerView.ClearMatchTime();
        }
        else
        {
            // Every other status, Paused included, shows pTime, so a paused timer keeps showing
            // its remaining time.
            if ( pTimerName.equals( GetExchangedTeamName( true ) + ":TimeoutTimer" ) == true )
                mTeamATimeoutTimerView.UpdateShotClock( pTime );
            else if ( pTimerName.equals( GetExchangedTeamName( false ) + ":TimeoutTimer" ) == true )
                mTeamBTimeoutTimerView.UpdateShotClock( pTime );
            else if ( pTimerName.equals( "Match:BreakTimer" ) == true )
                mBreakTimerView.UpdateMatchTime( pTime );
        }
    }

    /**
     * Maps each console key to one action. Keys with undo variants check pFunctionKey against
     * FUNCTION_KEY_UNDO and send the matching cancel command; any other function key value takes
     * the normal action.
     */
    @Override
    public void ProcessConsoleKeyPressed( ConsoleController.Key pKey, int pFunctionKey )
    {
        // The key is first passed through GetKeyWithFieldChanged with the current field flag, and
        // the branches below test that mapped key, not the raw pKey.
        ConsoleController.Key key = GetKeyWithFieldChanged( pKey, mFieldExchanged.ReadBoolValue() );
        // The three score keys add 1, 2 or 3 points, or remove the same amount with the undo
        // function key.
        if ( key == ConsoleController.Key.HomeScore1 )
        {
            if ( pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO )
                TeamACancelScore( 1 );
            else
                TeamAGotScore( 1 );
        }
        else if ( key == ConsoleController.Key.HomeScore2 )
        {
            if ( pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO )
                TeamACancelScore( 2 );
            else
                TeamAGotScore( 2 );
        }
        else if ( key == ConsoleController.Key.HomeScore3 )
        {
            if ( pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO )
                TeamACancelScore( 3 );
            else
                TeamAGotScore( 3 );
        }
        else if ( key == ConsoleController.Key.HomeRighttoServe )
            TeamARightToServe();
        else if ( key == ConsoleController.Key.HomeSubstitution )
        {
            if ( pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO )
                TeamACancelSubstitution();
            else
                TeamASubstitution();
        }
        else if ( key == ConsoleController.Key.HomeTimeout )
        {
            if ( pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO )
                TeamACancelTimeout();
            else
            {
                // Without undo, the timeout key toggles: it starts team A's timeout when none is
                // running and closes it otherwise, based on the flag that the status reports
                // maintain.
                if ( mIsTeamATimeout == false )
                    TeamATimeoutStart_Console();
                else
                    TeamATimeoutStop_Console();
            }
        }
        else if ( key == ConsoleController.Key.GuestScore1 )
        {
            if ( pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO )
                TeamBCancelScore( 1 );
            else
                TeamBGotScore( 1 );
        }
        else if ( key == ConsoleController.Key.GuestScore2 )
        {
            if ( pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO )
                TeamBCancelScore( 2 );
            else
                TeamBGotScore( 2 );
        }
        else if ( key == ConsoleController.Key.GuestScore3 )
        {
            if ( pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO )
                TeamBCancelScore( 3 );
            else
                TeamBGotScore( 3 );
        }
        else if ( key == ConsoleController.Key.GuestRighttoServe )
            TeamBRightToServe();
        else if ( key == ConsoleController.Key.GuestSubstitution )
        {
            if ( pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO )
                TeamBCancelSubstitution();
            else
                TeamBSubstitution();
        }
        else if ( key == ConsoleController.Key.GuestTimeout )
        {
            if ( pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO )
                TeamBCancelTimeout();
            else
            {
                if ( mIsTeamBTimeout == false )
                    TeamBTimeoutStart_Console();
                else
                    TeamBTimeoutStop_Console();
            }
        }
        else if ( key == ConsoleController.Key.MatchPreviousPeriod )
            PreviousPeriod();
        else if ( key == ConsoleController.Key.MatchNextPeriod )
        {
            // With undo the next-period key steps back; the previous-period key always steps back,
            // whatever function key comes with it.
            if ( pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO )
                PreviousPeriod();
            else
                NextPeriod();
        }
        else if ( key == ConsoleController.Key.MatchExchageField )
            ExchangeField();
        else if ( key == ConsoleController.Key.MatchBuzzer )
            MatchBuzzer();
        else if ( key == ConsoleController.Key.ShowScoreScreen )
            ShowScoreScreen();
        else if ( key == ConsoleController.Key.ShowPlayerScreen )
            ShowPlayerScreen();
        else if ( key == ConsoleController.Key.BreakTimerStart )
        {
            // 콘솔에서 호출할 경우 타이머를 직접 제어한다.
            BreakTimerStart_Console();
        }
        else if ( key == ConsoleController.Key.BreakTimerPause )
        {
            // 콘솔에서 호출할 경우 타이머를 직접 제어한다.
            BreakTimerPauseResume_Console();
        }
        else if ( key == ConsoleController.Key.BreakTimerStop )
        {
            // 콘솔에서 호출할 경우 타이머를 직접 제어한다.
            BreakTimerStop_Console();
        }
    }

    /**
     * Every plain sender follows this pattern: a click sound, a new CommunicateHelper over both
     * communicate controllers, one software command tagged with the stored match id, then
     * SendCommand. The point count goes as a decimal string, so 2 becomes "2".
     */
    public void TeamAGotScore( int pScore )
    {
        CommunicateHelper operator;

        Sound.Instance.PlayClickSound();

        operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
        operator.AppendSoftwareCommand( mMatchID.ReadIntValue(), "TeamAGotScore", Integer.toString( pScore ) );
        operator.SendCommand();
    }

    /**
     * Sends the points to remove as a string argument; this class keeps no score, so the actual
     * change comes back through a later control command.
     */
    public void TeamACancelScore( int pScore )
    {
        CommunicateHelper operator = null;

        Sound.Instance.PlayClickSound();

        operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
        operator.AppendSoftwareCommand( mMatchID.ReadIntValue(), "TeamACancelScore", Integer.toString( pScore ) );
        operator.SendCommand();
    }

    /**
     * Reached from a tap on team A's timeout count. It sends only the command and starts no local
     * timer, unlike TeamATimeoutStart_Console.
     */
    public void TeamATimeout()
    {
        CommunicateHelper operator = null;

        Sound.Instance.PlayClickSound();

        operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
        operator.AppendSoftwareCommand( mMatchID.ReadIntValue(), "TeamATimeout" );
        operator.SendCommand();
    }

    /**
     * Cancels with no argument, so the receiving side decides how much to undo.
     */
    public void TeamACancelTimeout()
    {
        CommunicateHelper operator = null;

        Sound.Instance.PlayClickSound();

        operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
        operator.AppendSoftwareCommand( mMatchID.ReadIntValue(), "TeamACancelTimeout" );
        operator.SendCommand();
    }

    /**
     * Reset, begin and close are queued on one controller and processed together: team A's timer
     * is reset to the configured timeout and started, and team B's timer is closed, so at most one
     * timeout clock runs after this call. If the configured time converts to 0 no timer is
     * touched, but TeamAIncTimeout is still sent. No click sound is played.
     */
    public void TeamATimeoutStart_Console()
    {
        // 타이머 설정
        if ( ( TextToTime( mSettings.GetTimeoutTime() ) != 0 ) )
        {
            SubTimerController subtimercontroller = new SubTimerController();
            subtimercontroller.AppendCommand_ResetTimerCountDown( GetExchangedTeamName( true ) + ":TimeoutTimer", mSettings.GetTimeoutTime() );
            subtimercontroller.AppendCommand_BeginTimer( GetExchangedTeamName( true ) + ":TimeoutTimer" );
            subtimercontroller.AppendCommand_CloseTimer( GetExchangedTeamName( false ) + ":TimeoutTimer" );
            mSubTimerManager.ProcessCommand( subtimercontroller );
        }

        CommunicateHelper operator = null;

        operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
        operator.AppendSoftwareCommand( mMatchID.ReadIntValue(), "TeamAIncTimeout" );
        operator.SendCommand();
    }

    /**
     * Closes only team A's timer and sends no command, so the timeout count on the receiving side
     * is left alone.
     */
    public void TeamATimeoutStop_Console()
    {
        SubTimerController subtimercontroller = new SubTimerController();
        subtimercontroller.AppendCommand_CloseTimer( GetExchangedTeamName( true ) + ":TimeoutTimer" );
        mSubTimerManager.ProcessCommand( subtimercontroller );
    }

    /**
     * Sends the substitution command with no argument; the count on screen changes only when a
     * control command reports it.
     */
    public void TeamASubstitution()
    {
        CommunicateHelper operator = null;

        Sound.Instance.PlayClickSound();

        operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
        operator.AppendSoftwareCommand( mMatchID.ReadIntValue(), "TeamASubstitution" );
        operator.SendCommand();
    }

    public void TeamACancelSubstitution()
    {
        CommunicateHelper operator = null;

        Sound.Instance.PlayClickSound();

        operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
        operator.AppendSoftwareCommand( mMatchID.ReadIntValue(), "TeamACancelSubstitution" );
        operator.SendCommand();
    }

    /**
     * Sends "1" as the argument; the serve marker itself changes only through a later TeamA:Serve
     * control command.
     */
    public void TeamARightToServe()
    {
        CommunicateHelper operator = null;

        Sound.Instance.PlayClickSound();

        operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
        operator.AppendSoftwareCommand( mMatchID.ReadIntValue(), "TeamARightToServe", "1" );
        operator.SendCommand();
    }

    /**
     * Writes the negated flag, then requestLayout schedules an onLayout pass that reads the new
     * value and swaps the team views. The score routing and timer names are unaffected, because
     * they follow mScoreExchanged, not this flag.
     */
    public void ExchangeField()
    {
        Sound.Instance.PlayClickSound();

        mFieldExchanged.WriteBoolValue( !mFieldExchanged.ReadBoolValue() );
        requestLayout();
        if ( mBottomToolbar != null )
            mBottomToolbar.ExchangeField( mFieldExchanged.ReadBoolValue() );
    }

    /**
     * Sounds the buzzer on the console, if attached, and locally, then sends MatchBuzzer. Unlike
     * the other senders, it plays no click sound.
     */
    public void MatchBuzzer()
    {
        // 콘솔
        if ( mConsoleController != null )
            mConsoleController.PlaySound( ConsoleController.SoundType.SoundType1, 3 );
        // 에뮬레이터
        Sound.Instance.PlaySound( R.raw.buzzer );

        // 커맨드 전송
        CommunicateHelper operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
        operator.AppendSoftwareCommand( mMatchID.ReadIntValue(), "MatchBuzzer" );
        operator.SendCommand();
    }

    /**
     * Sends ShowScoreScreen with no argument; nothing on this view changes here.
     */
    public void ShowScoreScreen()
    {
        CommunicateHelper operator = null;

        Sound.Instance.PlayClickSound();

        operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
        operator.AppendSoftwareCommand( mMatchID.ReadIntValue(), "ShowScoreScreen" );
        operator.SendCommand();
    }

    public void ShowPlayerScreen()
    {
        CommunicateHelper operator = null;

        Sound.Instance.PlayClickSound();

        operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
        operator.AppendSoftwareCommand( mMatchID.ReadIntValue(), "ShowPlayerScreen" );
        operator.SendCommand();
    }

    /**
     * Sends "SetScore" with the match id and no argument, after the usual click sound.
     */
    public void PeriodScore()
    {
        CommunicateHelper operator = null;

        Sound.Instance.PlayClickSound();

        operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
        operator.AppendSoftwareCommand( mMatchID.ReadIntValue(), "SetScore" );
        operator.SendCommand();
    }

    /**
     * The set change is done by the receiving side; the new set name and scores return through
     * control commands.
     */
    public void NextPeriod()
    {
        CommunicateHelper operator = null;

        Sound.Instance.PlayClickSound();

        operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
        operator.AppendSoftwareCommand( mMatchID.ReadIntValue(), "NextSet" );
        operator.SendCommand();
    }

    public void PreviousPeriod()
    {
        CommunicateHelper operator = null;

        Sound.Instance.PlayClickSound();

        operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
        operator.AppendSoftwareCommand( mMatchID.ReadIntValue(), "PreviousSet" );
        operator.SendCommand();
    }

    /**
     * Only sends BreakTimerStart; the local break timer is driven by BreakTimerStart_Console,
     * which the console key uses instead.
     */
    public void BreakTimerStart()
    {
        CommunicateHelper operator = null;

        Sound.Instance.PlayClickSound();

        operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
        operator.AppendSoftwareCommand( mMatchID.ReadIntValue(), "BreakTimerStart" );
        operator.SendCommand();
    }

    /**
     * Only sends BreakTimerStop; the local break timer is closed by BreakTimerStop_Console
     * instead.
     */
    public void BreakTimerStop()
    {
        CommunicateHelper operator = null;

        Sound.Instance.PlayClickSound();

        operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
        operator.AppendSoftwareCommand( mMatchID.ReadIntValue(), "BreakTimerStop" );
        operator.SendCommand();
    }

    /**
     * Team B senders mirror team A's, differing only in the command names they send.
     */
    public void TeamBSubstitution()
    {
        CommunicateHelper operator = null;

        Sound.Instance.PlayClickSound();

        operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
        operator.AppendSoftwareCommand( mMatchID.ReadIntValue(), "TeamBSubstitution" );
        operator.SendCommand();
    }

    public void TeamBCancelSubstitution()
    {
        CommunicateHelper operator = null;

        Sound.Instance.PlayClickSound();

        operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
        operator.AppendSoftwareCommand( mMatchID.ReadIntValue(), "TeamBCancelSubstitution" );
        operator.SendCommand();
    }

    public void TeamBGotScore( int pScore )
    {
        CommunicateHelper operator = null;

        Sound.Instance.PlayClickSound();

        operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
        operator.AppendSoftwareCommand( mMatchID.ReadIntValue(), "TeamBGotScore", Integer.toString( pScore ) );
        operator.SendCommand();
    }

    public void TeamBCancelScore( int pScore )
    {
        CommunicateHelper operator = null;

        Sound.Instance.PlayClickSound();

        operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
        operator.AppendSoftwareCommand( mMatchID.ReadIntValue(), "TeamBCancelScore", Integer.toString( pScore ) );
        operator.SendCommand();
    }

    public void TeamBTimeout()
    {
        CommunicateHelper operator = null;

        Sound.Instance.PlayClickSound();

        operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
        operator.AppendSoftwareCommand( mMatchID.ReadIntValue(), "TeamBTimeout" );
        operator.SendCommand();
    }

    public void TeamBCancelTimeout()
    {
        CommunicateHelper operator = null;

        Sound.Instance.PlayClickSound();

        operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
        operator.AppendSoftwareCommand( mMatchID.ReadIntValue(), "TeamBCancelTimeout" );
        operator.SendCommand();
    }

    /**
     * Mirror of TeamATimeoutStart_Console: team B's timer is reset and begun while team A's is
     * closed, and TeamBIncTimeout is sent even when the configured time converts to 0.
     */
    public void TeamBTimeoutStart_Console()
    {
        // 타이머 설정
        if ( ( TextToTime( mSettings.GetTimeoutTime() ) != 0 ) )
        {
            SubTimerController subtimercontroller = new SubTimerController();
            subtimercontroller.AppendCommand_ResetTimerCountDown( GetExchangedTeamName( false ) + ":TimeoutTimer", mSettings.GetTimeoutTime() );
            subtimercontroller.AppendCommand_BeginTimer( GetExchangedTeamName( false ) + ":TimeoutTimer" );
            subtimercontroller.AppendCommand_CloseTimer( GetExchangedTeamName( true ) + ":TimeoutTimer" );
            mSubTimerManager.ProcessCommand( subtimercontroller );
        }

        CommunicateHelper operator = null;

        operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
        operator.AppendSoftwareCommand( mMatchID.ReadIntValue(), "TeamBIncTimeout" );
        operator.SendCommand();
    }

    /**
     * Closes only team B's timer and sends no command.
     */
    public void TeamBTimeoutStop_Console()
    {
        SubTimerController subtimercontroller = new SubTimerController();
        subtimercontroller.AppendCommand_CloseTimer( GetExchangedTeamName( false ) + ":TimeoutTimer" );
        mSubTimerManager.ProcessCommand( subtimercontroller );
    }

    public void TeamBRightToServe()
    {
        CommunicateHelper operator = null;

        Sound.Instance.PlayClickSound();

        operator = new CommunicateHelper( mSoftwareCommunicateController, mMonsterCommunicateController );
        operator.AppendSoftwareCommand( mMatchID.ReadIntValue(), "TeamBRightToServe", "1" );
        operator.SendCommand();
    }

    /**
     * Resets the break timer to the configured break time and begins it in one batch. Unlike the
     * timeout starters, it does not check whether that time converts to 0.
     */
    public void BreakTimerStart_Console()
    {
        SubTimerController subtimercontroller = new SubTimerController();
        subtimercontroller.AppendCommand_ResetTimerCountDown( "Match:BreakTimer", mSettings.GetBreakTime() );
        subtimercontroller.AppendCommand_BeginTimer( "Match:BreakTimer" );
        mSubTimerManager.ProcessCommand( subtimercontroller );
    }

    /**
     * Picks resume or pause from mIsBreakTimerPaused, which only status reports update. Before any
     * report the flag is false, so the first press pauses.
     */
    public void BreakTimerPauseResume_Console()
    {
        SubTimerController subtimercontroller = new SubTimerController();
        if ( mIsBreakTimerPaused == true )
            subtimercontroller.AppendCommand_ResumeTimer( "Match:BreakTimer" );
        else
            subtimercontroller.AppendCommand_PauseTimer( "Match:BreakTimer" );
        mSubTimerManager.ProcessCommand( subtimercontroller );
    }

    /**
     * Closing is also what RefreshSubTimerStatus does when the break timer reports Finished.
     */
    public void BreakTimerStop_Console()
    {
        SubTimerController subtimercontroller = new SubTimerController();
        subtimercontroller.AppendCommand_CloseTimer( "Match:BreakTimer" );
        mSubTimerManager.ProcessCommand( subtimercontroller );
    }

    /**
     * Maps a side to the team prefix used in timer names: with mScoreExchanged false, true gives
     * "TeamA" and false gives "TeamB"; with it true the two are swapped. Every timeout-timer name
     * in this class is built from this prefix plus ":TimeoutTimer".
     */
    private String GetExchangedTeamName( boolean pIsTeamA )
    {
        String result;

        if ( pIsTeamA != false )
        {
            if ( mScoreExchanged == false )
                result = "TeamA";
            else
                result = "TeamB";
        }
        else
        {
            if ( mScoreExchanged == false )
                result = "TeamB";
            else
                result = "TeamA";
        }

        return result;
    }

    /**
     * These listeners are instance field initializers, which Java runs after the superclass
     * constructor and before the constructor body, so they are already assigned when the
     * constructor attaches them to the views.
     */
    public View.OnClickListener mTeamAGotScoreViewClick = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            TeamAGotScore( 1 );
        }
    };

    /**
     * Shared by nothing else: only team A's timeout count uses it, and it sends TeamATimeout with
     * no local timer.
     */
    public View.OnClickListener mTeamATimeoutTextViewClick = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            TeamATimeout();
        }
    };

    public View.OnClickListener mTeamASubstitutionTextViewClick = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            TeamASubstitution();
        }
    };

    /**
     * Used by both team B's score view and team B's set-won view, so a tap on either sends a
     * one-point TeamBGotScore.
     */
    public View.OnClickListener mTeamBGotScoreViewClick = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            TeamBGotScore( 1 );
        }
    };

    public View.OnClickListener mTeamBTimeoutTextViewClick = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            TeamBTimeout();
        }
    };

    public View.OnClickListener mTeamBSubstitutionTextViewClick = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            TeamBSubstitution();
        }
    };


}
