/*
 * Rugby scoreboard screen that lays out team names, period, totals, four per-team scoring counters
 * and a match timer, and turns taps, console keys and handheld keys into outgoing commands.
 * Scoring and the tap-driven timer actions do not touch the local counts: they send a named
 * command with the current match id through a CommunicateHelper. The counts and their views change
 * only when Initialize clears them or ProcessControlScoreboardCommand receives SetValue entries.
 * In console mode the view also drives the local MatchTimerManager, walking the period list held
 * in RugbyScoreboardSettings through ChangePeriod, which stores the index, announces it with
 * SetPeriod and rebuilds the timer with UpdateMatchTimer. RefreshMatchTimerStatus keeps the
 * started and paused flags that the click and key handlers branch on, and an active console input
 * state helper sees each key before the normal mapping.
 */
package com.alvilia.ultrascorecontroller.rugby;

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
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleController.HandheldKey;
import com.alvilia.ultrascorecontroller.console.ConsoleController.HandheldKeyV2;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerController;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerCountDirection;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerStatus;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerManager;
import com.alvilia.ultrascorecontroller.rugby.console.RugbyCloseMatchTimerStateHelper;
import com.alvilia.ultrascorecontroller.rugby.console.RugbyModifyMatchTimeStateHelper;
import com.alvilia.ultrascorecontroller.rugby.console.RugbyModifyPeriodStateHelper;
import com.alvilia.ultrascorecontroller.rugby.tablet.RugbyBottomToolbar;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.scoreboard.MatchTimerView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Rugby variant of ScoreboardView; it uses the inherited controllers, timer manager and
 * console-mode flag passed through its constructor, and fills in the abstract hooks for documents,
 * controller commands, timer callbacks and console keys.
 */
public class RugbyScoreboardView
        extends
        ScoreboardView
{
    
    /**
     * Source of the period list, count method and auto-locate flag that the console timer code
     * reads; replaced wholesale by ProcessSetPropertiesCommand. The null initializer runs after
     * the superclass constructor returns, so the constructor body's assignment is the one that
     * sticks.
     */
    private RugbyScoreboardSettings mSettings = null;
    
    /**
     * Team name displays; they get no click listener, so tapping them does nothing here.
     */
    private HintTextView mTeamANameView = null;
    private HintTextView mTeamBNameView = null;
    
    /**
     * Shows the Match:Period text outside console mode, and the period name from the settings list
     * in console mode, written by UpdateMatchTimer.
     */
    private HintTextView mPeriodView = null;
    
    /**
     * Total score cells; each spans two layout rows and a tap sends the matching PlusTotal command
     * rather than changing the number shown.
     */
    private HintTextView mTeamATotalView = null;
    private HintTextView mTeamBTotalView = null;

    /**
     * Label cells hold fixed text from string resources, while the paired team cells show the
     * counts received from the controller.
     */
    private HintTextView mTriesTextView = null;
    private HintTextView mTeamATriesView = null;
    private HintTextView mTeamBTriesView = null;
    private HintTextView mPenaltiesTextView = null;
    private HintTextView mTeamAPenaltiesView = null;
    private HintTextView mTeamBPenaltiesView = null;
    private HintTextView mFieldGoalsTextView = null;
    private HintTextView mTeamAFieldGoalsView = null;
    private HintTextView mTeamBFieldGoalsView = null;
    private HintTextView mConversionsTextView = null;
    private HintTextView mTeamAConversionsView = null;
    private HintTextView mTeamBConversionsView = null;
    
    /**
     * Clock display; a tap starts the match timer when none is running and otherwise sends a
     * pause-or-resume command.
     */
    private MatchTimerView mMatchTimerView = null;
    
    /**
     * Stays null until CreateBottomToolbar builds it.
     */
    private RugbyBottomToolbar mBottomToolbar = null;
    
    /**
     * Stored match values, each a MatchData keyed by the runtime class name plus a suffix, so a
     * subclass would read and write under its own keys.
     */
    private MatchData mMatchID;
    private MatchData mTeamAName;
    private MatchData mTeamBName;
    /**
     * Index into the settings period list; ChangePeriod writes it only after a bounds check, and a
     * cleared match starts at 0.
     */
    private MatchData mPeriodIndex;
    /**
     * Period text taken from Match:Period commands; it is written only outside console mode.
     */
    private MatchData mPeriod;
    private MatchData mTeamATotal;
    private MatchData mTeamBTotal;
    private MatchData mTeamATries;
    private MatchData mTeamBTries;
    private MatchData mTeamAPenalties;
    private MatchData mTeamBPenalties;
    private MatchData mTeamAFieldGoals;
    private MatchData mTeamBFieldGoals;
    private MatchData mTeamAConversions;
    private MatchData mTeamBConversions;
    /**
     * When true, home and guest console keys are swapped before mapping, and the toolbar is told
     * the same at creation.
     */
    private MatchData mFieldExchanged;
    
    /**
     * True only while ChangePeriod is sending SetPeriod, so a Match:PeriodIndex value arriving
     * during that send does not start a second period change.
     */
    private boolean mIsChangingPeriod;
    
    /**
     * These four flags mirror the last timer status seen by RefreshMatchTimerStatus, split by
     * match timer and intermission timer; only that method writes them.
     */
    private boolean mIsMatchTimerStarted;
    private boolean mIsMatchTimerPaused;
    
    private boolean mIsIntermissionTimerStarted;
    private boolean mIsIntermissionTimerPaused;
    
    /**
     * Optional multi-key input mode (modify period, modify time, close timer); while set it gets
     * each key first, and it must be closed through FinishConsoleInputStateHelper before being
     * replaced.
     */
    private ConsoleInputStateHelper mConsoleInputStateHelper;
    
    /**
     * Builds every child view in a fixed order and creates the MatchData holders; values are not
     * pushed into the views here, that happens in Initialize.
     */
    public RugbyScoreboardView(
            Context pContext,
            SoftwareCommunicateController pSoftwareCommunicateController,
            MonsterCommunicateController pMonsterCommunicateController,
            ConsoleController pConsoleController,
            MatchTimerManager pMatchTimerManager,
            SubTimerManager pSubTimerManager,
            PenaltyTimerManager pPenaltyTimerManager,
            boolean pIsConsoleMode)
    {
        // The base class receives all controllers and the console-mode flag, which this class
        // later reads through inherited fields such as mConsoleController and mIsConsoleMode.
        super(
                pContext,
                pSoftwareCommunicateController,
                pMonsterCommunicateController,
                pConsoleController,
                pMatchTimerManager,
                pSubTimerManager,
                pPenaltyTimerManager,
                pIsConsoleMode);
        
        // Settings are loaded from the context here and later replaced by property documents.
        mSettings = new RugbyScoreboardSettings(pContext);
        
        mTeamANameView = new HintTextView(pContext);
        // Names and period are drawn in one active color, scores and counters in another, labels
        // in a third.
        mTeamANameView.SetActiveColor("#ffff00");
        addView(mTeamANameView);
        mTeamBNameView = new HintTextView(pContext);
        mTeamBNameView.SetActiveColor("#ffff00");
        addView(mTeamBNameView);
        
        mPeriodView = new HintTextView(pContext);
        mPeriodView.SetActiveColor("#ffff00");
        addView(mPeriodView);
        
        mTeamATotalView = new HintTextView(pContext);
        mTeamATotalView.SetActiveColor("#ff0000");
        // The listener fields are instance initializers, which run after super() and before this
        // body, so they are already non-null when attached here.
        mTeamATotalView.setOnClickListener(mTeamATotalViewClick);
        addView(mTeamATotalView);
        
        mTeamBTotalView = new HintTextView(pContext);
        mTeamBTotalView.SetActiveColor("#ff0000");
        mTeamBTotalView.setOnClickListener(mTeamBTotalViewClick);
        addView(mTeamBTotalView);
        
        mTriesTextView = new HintTextView(pContext);
        // Each stat row follows the same three-view pattern: a label, then a Team A cell and a
        // Team B cell with click listeners.
        mTriesTextView.UpdateHintText(pContext.getString(R.string.rugby_scoreboard_tries));
        mTriesTextView.SetActiveColor("#ffffff");
        addView(mTriesTextView);
        mTeamATriesView = new HintTextView(pContext);
        mTeamATriesView.SetActiveColor("#ff0000");
        mTeamATriesView.setOnClickListener(mTeamATriesViewClick);
        addView(mTeamATriesView);
        mTeamBTriesView = new HintTextView(pContext);
        mTeamBTriesView.SetActiveColor("#ff0000");
        mTeamBTriesView.setOnClickListener(mTeamBTriesViewClick);
        addView(mTeamBTriesView);
        
        mPenaltiesTextView = new HintTextView(pContext);
        mPenaltiesTextView.UpdateHintText(pContext.getString(R.string.rugby_scoreboard_penalties));
        mPenaltiesTextView.SetActiveColor("#ffffff");
        addView(mPenaltiesTextView);
        mTeamAPenaltiesView = new HintTextView(pContext);
        mTeamAPenaltiesView.SetActiveColor("#ff0000");
        mTeamAPenaltiesView.setOnClickListener(mTeamAPenaltiesViewClick);
        addView(mTeamAPenaltiesView);
        mTeamBPenaltiesView = new HintTextView(pContext);
        mTeamBPenaltiesView.SetActiveColor("#ff0000");
        mTeamBPenaltiesView.setOnClickListener(mTeamBPenaltiesViewClick);
        addView(mTeamBPenaltiesView);
        
        mFieldGoalsTextView = new HintTextView(pContext);
        mFieldGoalsTextView.UpdateHintText(pContext.getString(R.string.rugby_scoreboard_fieldgoals));
        mFieldGoalsTextView.SetActiveColor("#ffffff");
        addView(mFieldGoalsTextView);
        mTeamAFieldGoalsView = new HintTextView(pContext);
        mTeamAFieldGoalsView.SetActiveColor("#ff0000");
        mTeamAFieldGoalsView.setOnClickListener(mTeamAFieldGoalsViewClick);
        addView(mTeamAFieldGoalsView);
        mTeamBFieldGoalsView = new HintTextView(pContext);
        mTeamBFieldGoalsView.SetActiveColor("#ff0000");
        mTeamBFieldGoalsView.setOnClickListener(mTeamBFieldGoalsViewClick);
        addView(mTeamBFieldGoalsView);
        
        mConversionsTextView = new HintTextView(pContext);
        mConversionsTextView.UpdateHintText(pContext.getString(R.string.rugby_scoreboard_conversions));
        mConversionsTextView.SetActiveColor("#ffffff");
        addView(mConversionsTextView);
        mTeamAConversionsView = new HintTextView(pContext);
        mTeamAConversionsView.SetActiveColor("#ff0000");
        mTeamAConversionsView.setOnClickListener(mTeamAConversionsViewClick);
        addView(mTeamAConversionsView);
        mTeamBConversionsView = new HintTextView(pContext);
        mTeamBConversionsView.SetActiveColor("#ff0000");
        mTeamBConversionsView.setOnClickListener(mTeamBConversionsViewClick);
        addView(mTeamBConversionsView);
        
        // Added last, so where its cell overlaps the total cells it is drawn on top of them, since
        // a ViewGroup draws children in the order they were added.
        mMatchTimerView = new MatchTimerView(pContext);
        mMatchTimerView.SetActiveColor("#ff0000");
        mMatchTimerView.setOnClickListener(mMatchTimerViewClick);
        addView(mMatchTimerView);
        
        // Every key shares the class-name prefix; renaming or moving the class changes the keys
        // and so stops the earlier stored values from being found.
        mMatchID = new MatchData(pContext, getClass().getName() + "_match_id");
        mTeamAName = new MatchData(pContext, getClass().getName() + "_teama_name");
        mTeamBName = new MatchData(pContext, getClass().getName() + "_teamb_name");
        mPeriodIndex = new MatchData(pContext, getClass().getName() + "_period_index");
        mPeriod = new MatchData(pContext, getClass().getName() + "_period");
        mTeamATotal = new MatchData(pContext, getClass().getName() + "_teama_total");
        mTeamBTotal = new MatchData(pContext, getClass().getName() + "_teamb_total");
        mTeamATries = new MatchData(pContext, getClass().getName() + "_teama_tries");
        mTeamBTries = new MatchData(pContext, getClass().getName() + "_teamb_tries");
        mTeamAPenalties = new MatchData(pContext, getClass().getName() + "_teama_penalties");
        mTeamBPenalties = new MatchData(pContext, getClass().getName() + "_teamb_penalties");
        mTeamAFieldGoals = new MatchData(pContext, getClass().getName() + "_teama_field_goals");
        mTeamBFieldGoals = new MatchData(pContext, getClass().getName() + "_teamb_field_goals");
        mTeamAConversions = new MatchData(pContext, getClass().getName() + "_teama_conversions");
        mTeamBConversions = new MatchData(pContext, getClass().getName() + "_teamb_conversions");
        mFieldExchanged = new MatchData(pContext, getClass().getName() + "_field_exchanged");
        
        // The timer flags always start false, whatever state the timer manager is in, until the
        // first status callback arrives.
        mIsChangingPeriod = false;
        
        mIsMatchTimerStarted = false;
        mIsMatchTimerPaused = false;
        
        mIsIntermissionTimerStarted = false;
        mIsIntermissionTimerPaused = false;
    }
    
    /**
     * Places every child by fixed fractions of this view's size, with integer arithmetic that
     * multiplies before dividing. For width 1600 and height 700, the names sit at y 21 to 87, the
     * period at y 100 to 200, the clock at y 200 to 300, and each stat row is 100 pixels tall from
     * y 300 down to 700.
     */
    @Override
    protected void onLayout(
            boolean pChanged,
            int pLeft,
            int pTop,
            int pRight,
            int pBottom)
    {
        // Sizes are taken relative to this view, because layout() coordinates for children are
        // relative to the parent.
        int width = pRight - pLeft;
        int height = pBottom - pTop;
    
        // Names use a thin top band from 1/32 to 4/32 of the height, which ends above the 1/7 line
        // where the score area begins, so they do not overlap it.
        mTeamANameView.layout(
                0,
                height * 1 / 32,
                width * 2 / 5,
                height * 4 / 32);
        mTeamBNameView.layout(
                width * 3 / 5,
                height * 1 / 32,
                width,
                height * 4 / 32);
        
        // Centre column from 4/16 to 12/16 of the width; the period sits in the second seventh and
        // the clock in the third, directly below it.
        mPeriodView.layout(
                width * 4 / 16,
                height * 1 / 7,
                width * 12 / 16,
                height * 2 / 7);

        // Totals span the second and third sevenths, alongside period and clock; they reach 5/16
        // and start at 11/16, so each overlaps the centre column by 1/16 of the width.
        mTeamATotalView.layout(
                0,
                height * 1 / 7,
                width * 5 / 16,
                height * 3 / 7);
        mTeamBTotalView.layout(
                width * 11 / 16,
                height * 1 / 7,
                width,
                height * 3 / 7);

        // Stat rows fill the fourth through seventh sevenths with the label in the middle half and
        // team cells in the outer quarters; for width 1600 the columns break at 400 and 1200.
        mTriesTextView.layout(
                width * 1 / 4,
                height * 3 / 7,
                width * 3 / 4,
                height * 4 / 7);
        mTeamATriesView.layout(
                0,
                height * 3 / 7,
                width * 1 / 4,
                height * 4 / 7);
        mTeamBTriesView.layout(
                width * 3 / 4,
                height * 3 / 7,
                width,
                height * 4 / 7);
        mPenaltiesTextView.layout(
                width * 1 / 4,
                height * 4 / 7,
                width * 3 / 4,
                height * 5 / 7);
        mTeamAPenaltiesView.layout(
                0,
                height * 4 / 7,
                width * 1 / 4,
                height * 5 / 7);
        mTeamBPenaltiesView.layout(
                width * 3 / 4,
                height * 4 / 7,
                width,
                height * 5 / 7);
        mFieldGoalsTextView.layout(
                width * 1 / 4,
                height * 5 / 7,
                width * 3 / 4,
                height * 6 / 7);
        mTeamAFieldGoalsView.layout(
                0,
                height * 5 / 7,
                width * 1 / 4,
                height * 6 / 7);
        mTeamBFieldGoalsView.layout(
                width * 3 / 4,
                height * 5 / 7,
                width,
                height * 6 / 7);
        // The last row ends at the full height rather than 7/7, which is the same value here but
        // keeps the edge exact.
        mConversionsTextView.layout(
                width * 1 / 4,
                height * 6 / 7,
                width * 3 / 4,
                height);
        mTeamAConversionsView.layout(
                0,
                height * 6 / 7,
                width * 1 / 4,
                height);
        mTeamBConversionsView.layout(
                width * 3 / 4,
                height * 6 / 7,
                width,
                height);

        // Timer cell shares the period's columns; with height 700 it covers y 200 to 300.
        mMatchTimerView.layout(
                width * 4 / 16,
                height * 2 / 7,
                width * 12 / 16,
                height * 3 / 7);
    }
    
    /**
     * Each score listener only forwards to the matching public method, so a tap and a handheld or
     * toolbar call send the same command.
     */
    private View.OnClickListener mTeamATotalViewClick = new View.OnClickListener() {
        
        @Override
        public void onClick(View v)
        {
            TeamAGotTotal();
        }
        
    };
    
    private View.OnClickListener mTeamAConversionsViewClick = new View.OnClickListener() {
        
        @Override
        public void onClick(View v)
        {
            TeamAGotConversions();
        }
        
    };
    
    private View.OnClickListener mTeamAFieldGoalsViewClick = new View.OnClickListener() {
        
        @Override
        public void onClick(View v)
        {
            TeamAGotFieldGoals();
        }
        
    };
    
    private View.OnClickListener mTeamAPenaltiesViewClick = new View.OnClickListener() {
        
        @Override
        public void onClick(View v)
        {
            TeamAGotPenalties();
        }
        
    };
    
    private View.OnClickListener mTeamATriesViewClick = new View.OnClickListener() {
        
        @Override
        public void onClick(View v)
        {
            TeamAGotTries();
        }
        
    };

    /**
     * Chooses between two different commands based on the started flag instead of sending a single
     * toggle.
     */
    private View.OnClickListener mMatchTimerViewClick = new View.OnClickListener()
    {
        
        @Override
        public void onClick(View v)
        {
            // The flag reflects only the last status passed to RefreshMatchTimerStatus; if that
            // status never arrives, every tap keeps sending MatchTimerStart.
            if (mIsMatchTimerStarted == false)
            {
                MatchTimerStart();
            }
            else
            {
                MatchTimerPauseResume();
            }
        }
        
    };

    private View.OnClickListener mTeamBTotalViewClick = new View.OnClickListener() {
        
        @Override
        public void onClick(View v)
        {
            TeamBGotTotal();
        }
        
    };
    
    private View.OnClickListener mTeamBConversionsViewClick = new View.OnClickListener() {
        
        @Override
        public void onClick(View v)
        {
            TeamBGotConversions();
        }
        
    };
    
    private View.OnClickListener mTeamBFieldGoalsViewClick = new View.OnClickListener() {
        
        @Override
        public void onClick(View v)
        {
            TeamBGotFieldGoals();
        }
        
    };
    
    private View.OnClickListener mTeamBPenaltiesViewClick = new View.OnClickListener() {
        
        @Override
        public void onClick(View v)
        {
            TeamBGotPenalties();
        }
        
    };
    
    private View.OnClickListener mTeamBTriesViewClick = new View.OnClickListener() {
        
        @Override
        public void onClick(View v)
        {
            TeamBGotTries();
        }
        
    };

    /**
     * Fixed name for this scoreboard type, independent of stored data.
     */
    @Override
    public String GetMatchName()
    {
        return "Rugby"; //$NON-NLS-0$
    }
    
    /**
     * Returns whatever id was last stored by Initialize or an open-scoreboard document; every
     * outgoing command carries it.
     */
    @Override
    public int GetMatchID()
    {
        return mMatchID.ReadIntValue();
    }
    
    /**
     * With pClearMatch true, all stored values are reset to defaults before display; with false,
     * the previously stored values are reloaded into the views.
     */
    @Override
    public void Initialize(boolean pClearMatch)
    {
        // Clearing writes 0 for the id and every count, default team names, an empty period and no
        // field exchange.
        if (pClearMatch == true)
        {
            mMatchID.WriteIntValue(0);
            mTeamAName.WriteValue("Team A"); //$NON-NLS-0$
            mTeamBName.WriteValue("Team B"); //$NON-NLS-0$
            mPeriodIndex.WriteIntValue(0);
            mPeriod.WriteValue(""); //$NON-NLS-0$
            mTeamATotal.WriteIntValue(0);
            mTeamBTotal.WriteIntValue(0);
            mTeamATries.WriteIntValue(0);
            mTeamBTries.WriteIntValue(0);
            mTeamAPenalties.WriteIntValue(0);
            mTeamBPenalties.WriteIntValue(0);
            mTeamAFieldGoals.WriteIntValue(0);
            mTeamBFieldGoals.WriteIntValue(0);
            mTeamAConversions.WriteIntValue(0);
            mTeamBConversions.WriteIntValue(0);
            mFieldExchanged.WriteBoolValue(false);
        }
        
        // Views are refreshed from the store in both cases, so the screen matches the stored
        // values after this call.
        mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
        mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
        mPeriodView.UpdateHintText(mPeriod.ReadValue());
        mTeamATotalView.UpdateHintText(mTeamATotal.ReadValue());
        mTeamBTotalView.UpdateHintText(mTeamBTotal.ReadValue());
        mTeamATriesView.UpdateHintText(mTeamATries.ReadValue());
        mTeamBTriesView.UpdateHintText(mTeamBTries.ReadValue());
        mTeamAPenaltiesView.UpdateHintText(mTeamAPenalties.ReadValue());
        mTeamBPenaltiesView.UpdateHintText(mTeamBPenalties.ReadValue());
        mTeamAFieldGoalsView.UpdateHintText(mTeamAFieldGoals.ReadValue());
        mTeamBFieldGoalsView.UpdateHintText(mTeamBFieldGoals.ReadValue());
        mTeamAConversionsView.UpdateHintText(mTeamAConversions.ReadValue());
        mTeamBConversionsView.UpdateHintText(mTeamBConversions.ReadValue());
        
        // In console mode the local timer is rebuilt for the stored period without auto-starting;
        // this needs a non-empty period list, since the index is read with get().
        if (mIsConsoleMode == true)
        {
            UpdateMatchTimer(false);
        }
    }
    
    /**
     * Builds a new toolbar on each call and replaces the stored reference.
     */
    @Override
    public ViewGroup CreateBottomToolbar()
    {
        mBottomToolbar = new RugbyBottomToolbar(getContext(), this);
        // The toolbar starts with the stored field orientation, which also decides how console
        // keys are swapped.
        mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
        return mBottomToolbar;
    }
    
    /**
     * Property documents go straight to the settings; the current period and timer are not rebuilt
     * here, so the new list takes effect on the next period change or Initialize.
     */
    @Override
    public void ProcessSetPropertiesCommand(Document pDocument)
    {
        mSettings.SetProperties(pDocument);
    }
    
    /**
     * Reads match id and team names from either of two document formats, chosen by the global
     * element's version attribute; without a global element nothing changes.
     */
    @Override
    public void ProcessOpenScoreboardCommand(Document pDocument)
    {
        Element element = pDocument.getDocumentElement();
        
        // getElementsByTagName searches all descendants, so the first global element found in
        // document order is the one used.
        NodeList globalNodeList = element.getElementsByTagName("global"); //$NON-NLS-0$
        if (globalNodeList.getLength() == 0)
        {
            return;
        }
        
        // DOM getAttribute returns an empty string for an absent attribute, so a missing version
        // selects the unversioned branch.
        Element globalelement = (Element)globalNodeList.item(0);
        String version = globalelement.getAttribute("version"); //$NON-NLS-0$
        
        if (version.isEmpty())
        {
            // Format without a version attribute: match id and team names come from "info" entries.
            
            int matchid = Integer.valueOf(globalelement.getAttribute("matchid")); //$NON-NLS-0$
            // A missing or non-numeric matchid makes Integer.valueOf throw NumberFormatException
            // before anything is written.
            mMatchID.WriteIntValue(matchid);
            
            // Every info element is checked; if a name appears twice, the last value wins.
            NodeList infoNodeList = element.getElementsByTagName("info"); //$NON-NLS-0$
            for (int i = 0; i < infoNodeList.getLength(); i++)
            {
                Element infoElement = (Element)infoNodeList.item(i);
                
                // Names are matched exactly, case included; other info names are ignored.
                if (infoElement.getAttribute("name").equals("TeamA:Name")) //$NON-NLS-0$ //$NON-NLS-1$
                {
                    mTeamAName.WriteValue(infoElement.getAttribute("value")); //$NON-NLS-0$
                    mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
                }
                else if (infoElement.getAttribute("name").equals("TeamB:Name")) //$NON-NLS-0$ //$NON-NLS-1$
                {
                    mTeamBName.WriteValue(infoElement.getAttribute("value")); //$NON-NLS-0$
                    mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
                }
            }
        }
        else
        {
            // Versioned format: match id and team names come from the "contest" element.
            
            Element currentContestElement;
            
            // The contest search is scoped to the first currentcontest element when there is one,
            // otherwise to the whole document.
            NodeList currentContestNodeList = element.getElementsByTagName("currentcontest"); //$NON-NLS-0$
            if (currentContestNodeList.getLength() > 0)
            {
                currentContestElement = (Element)currentContestNodeList.item(0);
            }
            else
            {
                currentContestElement = element;
            }
            
            // Without a contest element the method returns before the id, names or console timer
            // are touched.
            NodeList contestNodeList = currentContestElement.getElementsByTagName("contest"); //$NON-NLS-0$
            if (contestNodeList.getLength() == 0)
            {
                return;
            }
            
            Element contestElement = (Element)contestNodeList.item(0);
            // As in the other branch, a missing or non-numeric contestid throws
            // NumberFormatException.
            int matchid = Integer.valueOf(contestElement.getAttribute("contestid")); //$NON-NLS-0$
            mMatchID.WriteIntValue(matchid);
            
            NodeList teamaNodeList = contestElement.getElementsByTagName("teama"); //$NON-NLS-0$
            NodeList teambNodeList = contestElement.getElementsByTagName("teamb"); //$NON-NLS-0$
            // The id is already stored at this point; if either team element is absent, names stay
            // as they were and the console timer is not refreshed.
            if ((teamaNodeList.getLength() == 0) || (teambNodeList.getLength() == 0))
            {
                return;
            }
            
            Element teamaElement = (Element)teamaNodeList.item(0);
            Element teambElement = (Element)teambNodeList.item(0);
            
            // Only the first teama and teamb under the contest are used, and a missing name
            // attribute stores an empty name.
            mTeamAName.WriteValue(teamaElement.getAttribute("name")); //$NON-NLS-0$
            mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
            mTeamBName.WriteValue(teambElement.getAttribute("name")); //$NON-NLS-0$
            mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
        }
        
        // Console mode rebuilds the local timer for the stored period after a successful open.
        if (mIsConsoleMode == true)
        {
            UpdateMatchTimer(false);
        }
    }
    
    /**
     * Applies SetValue commands from the first screen found to the stored values and their views;
     * other command types are skipped.
     */
    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
    {
        // The Scoreboard screen takes priority; DispScore is used only when the first lookup
        // returns null.
        ScoreboardControllerScreen screen = pScoreboardController.FindScreen("Scoreboard"); //$NON-NLS-0$
        
        // Fall back to the alternative screen name.
        if (screen == null)
        {
            screen = pScoreboardController.FindScreen("DispScore"); //$NON-NLS-0$
        }
        
        // With neither screen present the call has no effect.
        if (screen != null)
        {
            // Commands are applied in list order, so a later value for the same name overwrites an
            // earlier one.
            for (int j = 0; j < screen.GetCommandCount(); j++)
            {
                ScoreboardControllerCommand command = screen.GetCommand(j);
                
                // A non-numeric value in any count command makes Integer.parseInt throw, which
                // stops the loop and leaves later commands unapplied.
                if (command.GetCommandType() == ScoreboardControllerCommandType.SetValue)
                {
                    if (command.GetName().equals("Match:Period")) //$NON-NLS-0$
                    {
                        // In console mode the period text comes from the settings list instead, so
                        // incoming period text is ignored.
                        if (mIsConsoleMode == false)
                        {
                            mPeriod.WriteValue(command.GetValue());
                            mPeriodView.UpdateHintText(mPeriod.ReadValue());
                        }
                    }
                    else if (command.GetName().equals("Match:PeriodIndex")) //$NON-NLS-0$
                    {
                        // Only console mode follows the controller's period index, and not while a
                        // change is in progress; outside console mode the index is ignored.
                        if ((mIsConsoleMode == true) && (mIsChangingPeriod == false))
                        {
                            // An equal index is skipped, so repeating the current value does not
                            // reset the timer; a different one runs ChangePeriod, which also
                            // resets the timer and sends SetPeriod.
                            if (mPeriodIndex.ReadIntValue() != Integer.parseInt(command.GetValue()))
                            {
                                ChangePeriod(Integer.parseInt(command.GetValue()), false);
                            }
                        }
                    }
                    else if (command.GetName().equals("TeamA:Score")) //$NON-NLS-0$
                    {
                        // Scores are stored as ints and read back as text for display.
                        mTeamATotal.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamATotalView.UpdateHintText(mTeamATotal.ReadValue());
                    }
                    else if (command.GetName().equals("TeamB:Score")) //$NON-NLS-0$
                    {
                        mTeamBTotal.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamBTotalView.UpdateHintText(mTeamBTotal.ReadValue());
                    }
                    else if (command.GetName().equals("TeamA:Tries")) //$NON-NLS-0$
                    {
                        mTeamATries.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamATriesView.UpdateHintText(mTeamATries.ReadValue());
                    }
                    else if (command.GetName().equals("TeamB:Tries")) //$NON-NLS-0$
                    {
                        mTeamBTries.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamBTriesView.UpdateHintText(mTeamBTries.ReadValue());
                    }
                    else if (command.GetName().equals("TeamA:Penalties")) //$NON-NLS-0$
                    {
                        mTeamAPenalties.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamAPenaltiesView.UpdateHintText(mTeamAPenalties.ReadValue());
                    }
                    else if (command.GetName().equals("TeamB:Penalties")) //$NON-NLS-0$
                    {
                        mTeamBPenalties.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamBPenaltiesView.UpdateHintText(mTeamBPenalties.ReadValue());
                    }
                    else if (command.GetName().equals("TeamA:FieldGoals")) //$NON-NLS-0$
                    {
                        mTeamAFieldGoals.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamAFieldGoalsView.UpdateHintText(mTeamAFieldGoals.ReadValue());
                    }
                    else if (command.GetName().equals("TeamB:FieldGoals")) //$NON-NLS-0$
                    {
                        mTeamBFieldGoals.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamBFieldGoalsView.UpdateHintText(mTeamBFieldGoals.ReadValue());
                    }
                    else if (command.GetName().equals("TeamA:Conversions")) //$NON-NLS-0$
                    {
                        mTeamAConversions.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamAConversionsView.UpdateHintText(mTeamAConversions.ReadValue());
                    }
                    else if (command.GetName().equals("TeamB:Conversions")) //$NON-NLS-0$
                    {
                        mTeamBConversions.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamBConversionsView.UpdateHintText(mTeamBConversions.ReadValue());
                    }
                }
            }
        }
    }
    
    /**
     * Translates timer status reports into the started and paused flags, the clock color and the
     * console indicator; only match-timer events touch the indicator.
     */
    @Override
    public void RefreshMatchTimerStatus(MatchTimerMode pTimerMode, MatchTimerStatus pStatus)
    {
        // Ready changes no flags and only switches the console indicator off for the match timer.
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
            // Beginning either timer marks that one started and the other not started, so starting
            // an intermission clears the match-timer started flag.
            mIsMatchTimerStarted = (pTimerMode == MatchTimerMode.MatchTimer);
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerStarted = (pTimerMode == MatchTimerMode.IntermissionTimer);
            mIsIntermissionTimerPaused = false;
            
            mMatchTimerView.SetActiveColor("#FF0000"); //$NON-NLS-0$
            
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
            // Pausing sets the paused flag of the reported timer only; the other timer's paused
            // flag is cleared.
            mIsMatchTimerPaused = (pTimerMode == MatchTimerMode.MatchTimer);
            mIsIntermissionTimerPaused = (pTimerMode == MatchTimerMode.IntermissionTimer);
            
            mMatchTimerView.SetActiveColor("#FFFF00"); //$NON-NLS-0$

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
            // Resume clears both paused flags whichever timer is reported.
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerPaused = false;
            
            mMatchTimerView.SetActiveColor("#FF0000"); //$NON-NLS-0$
            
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
            // A finish of either timer resets all four flags.
            mIsMatchTimerStarted = false;
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerStarted = false;
            mIsIntermissionTimerPaused = false;

            mMatchTimerView.SetActiveColor("#FF0000"); //$NON-NLS-0$

            if (pTimerMode == MatchTimerMode.MatchTimer)
            {
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateMatchTimerIndicator(false);
                }
            }
            
            {
                // The buzzer plays on the console and locally for every finished timer, match or
                // intermission.
                if (mConsoleController != null)
                {
                    mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
                }
                Sound.Instance.PlaySound(R.raw.buzzer);
            }
        }
        else if (pStatus == MatchTimerStatus.FinishedAndReady)
        {
            // Outside console mode FinishedAndReady does nothing; in console mode it may move on
            // to the next period.
            if (mIsConsoleMode == true)
            {
                AutoLocateNextPeriod();
            }
        }
        else if (pStatus == MatchTimerStatus.Canceled)
        {
            // Canceled resets the same flags as Finished but plays no buzzer.
            mIsMatchTimerStarted = false;
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerStarted = false;
            mIsIntermissionTimerPaused = false;
            
            mMatchTimerView.SetActiveColor("#FF0000"); //$NON-NLS-0$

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
     * Shows the reported time for any status except None, which blanks the clock; mode and count
     * direction are not used here.
     */
    @Override
    public void RefreshMatchTimerTime(MatchTimerMode pTimerMode, MatchTimerStatus pStatus, long pTime,
            MatchTimerCountDirection pCountDirection)
    {
        if (pStatus != MatchTimerStatus.None)
        {
            mMatchTimerView.UpdateMatchTime(pTime);
        }
        else
        {
            mMatchTimerView.ClearMatchTime();
        }
    }
    
    /**
     * Maps physical console keys to scoring, period, screen and timer actions; a held function key
     * selects undo or the smaller step for several keys.
     */
    @Override
    public void ProcessConsoleKeyPressed(ConsoleController.Key pKey, int pFunctionKey)
    {
        // Home and guest keys are swapped first when the field is exchanged, so HomeScore1 can
        // score for Team B.
        ConsoleController.Key key = GetKeyWithFieldChanged(pKey, mFieldExchanged.ReadBoolValue());
        
        // The active input helper receives the raw key, not the swapped one, and a true return
        // means it consumed the key.
        if (mConsoleInputStateHelper != null)
        {
            if (mConsoleInputStateHelper.ProcessKey(pKey, pFunctionKey) == true)
            {
                return;
            }
        }
        
        // Home keys map to Team A: key 1 tries, key 2 penalties, key 3 field goals, right-to-serve
        // conversions; undo sends the matching cancel command.
        if (key == ConsoleController.Key.HomeScore1)
        {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamACancelGotTries();
            }
            else
            {
                TeamAGotTries();
            }
        }
        else if (key == ConsoleController.Key.HomeScore2)
        {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamACancelGotPenalties();
            }
            else
            {
                TeamAGotPenalties();
            }
        }
        else if (key == ConsoleController.Key.HomeScore3)
        {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamACancelGotFieldGoals();
            }
            else
            {
                TeamAGotFieldGoals();
            }
        }
        else if (key == ConsoleController.Key.HomeRighttoServe)
        {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamACancelGotConversions();
            }
            else
            {
                TeamAGotConversions();
            }
        }
        else if (key == ConsoleController.Key.GuestScore1)
        {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamBCancelGotTries();
            }
            else
            {
                TeamBGotTries();
            }
        }
        else if (key == ConsoleController.Key.GuestScore2)
        {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamBCancelGotPenalties();
            }
            else
            {
                TeamBGotPenalties();
            }
        }
        else if (key == ConsoleController.Key.GuestScore3)
        {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamBCancelGotFieldGoals();
            }
            else
            {
                TeamBGotFieldGoals();
            }
        }
        else if (key == ConsoleController.Key.GuestRighttoServe)
        {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamBCancelGotConversions();
            }
            else
            {
                TeamBGotConversions();
            }
        }
        else if (key == ConsoleController.Key.MatchPreviousPeriod)
        {
            // While the match timer runs, the period is not changed directly; a modify-period
            // helper is opened instead, with true on previous-period paths.
            if (mIsMatchTimerStarted == true)
            {
                FinishConsoleInputStateHelper();
                mConsoleInputStateHelper = new RugbyModifyPeriodStateHelper(getContext(), this, true);
                return;
            }
            
            PreviousPeriod_Console();
        }
        else if (key == ConsoleController.Key.MatchNextPeriod)
        {
            // Next-period with undo behaves like previous-period, including the helper passed true
            // while the timer runs.
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                if (mIsMatchTimerStarted == true)
                {
                    FinishConsoleInputStateHelper();
                    mConsoleInputStateHelper = new RugbyModifyPeriodStateHelper(getContext(), this, true);
                    return;
                }
                
                PreviousPeriod_Console();
            }
            else
            {
                if (mIsMatchTimerStarted == true)
                {
                    FinishConsoleInputStateHelper();
                    // Next-period without undo opens the same helper with false.
                    mConsoleInputStateHelper = new RugbyModifyPeriodStateHelper(getContext(), this, false);
                    return;
                }
                
                NextPeriod_Console();
            }
        }
        else if (key == ConsoleController.Key.MatchBuzzer)
        {
            // The buzzer is sounded and announced regardless of timer state.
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
            // Start first leaves an intermission period if the current one is one, then resumes
            // rather than begins the match timer.
            AutoLocateMatchPeriod();
            MatchTimerResume_Console(MatchTimerMode.MatchTimer);
        }
        else if (key == ConsoleController.Key.MatchTimerPause)
        {
            // The paused flag picks pause or resume, so this key acts as a toggle for the match
            // timer.
            if (mIsMatchTimerPaused == false)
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
            // Undo selects a step of 1 instead of 10, in the timer manager's own units.
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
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
                MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, -1);
            }
            else
            {
                MatchTimerAdjust_Console(MatchTimerMode.MatchTimer, -10);
            }
        }
        else if (key == ConsoleController.Key.MatchTimerModify)
        {
            // Editing the time is refused while the match timer runs unpaused; a not-started or
            // paused timer opens the modify-time helper.
            if ((mIsMatchTimerStarted) && (!mIsMatchTimerPaused))
            {
                MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_need_pause),
                        MessageBox.MessageType.Error);
            }
            else
            {
                // The old helper is closed before a new one replaces it, so only one input mode is
                // active at a time.
                FinishConsoleInputStateHelper();
                mConsoleInputStateHelper = new RugbyModifyMatchTimeStateHelper(getContext(), this);
            }
        }
        else if (key == ConsoleController.Key.MatchTimerClose)
        {
            // Closing needs a started match timer; otherwise an error message is shown and no
            // helper is opened.
            if (mIsMatchTimerStarted)
            {
                FinishConsoleInputStateHelper();
                mConsoleInputStateHelper = new RugbyCloseMatchTimerStateHelper(getContext(), this);
            }
            else
            {
                MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_not_started),
                        MessageBox.MessageType.Error);
            }
        }
        else if (key == ConsoleController.Key.BreakTimerStart)
        {
            // The break timer is resumed directly, without any period lookup, so the current
            // period must already be an intermission for it to match.
            MatchTimerResume_Console(MatchTimerMode.IntermissionTimer);
        }
        else if (key == ConsoleController.Key.BreakTimerPause)
        {
            if (mIsIntermissionTimerPaused == false)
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
            // Only the intermission timer is stopped; the match timer is left alone.
            MatchTimerStop_Console(MatchTimerMode.IntermissionTimer);
        }
        else if (key == ConsoleController.Key.HandyKeyA1)
        {
            // Handy keys A1 to A3 repeat start, close and pause-toggle of the match timer.
            AutoLocateMatchPeriod();
            MatchTimerResume_Console(MatchTimerMode.MatchTimer);
        }
        else if (key == ConsoleController.Key.HandyKeyA2)
        {
            if (mIsMatchTimerStarted)
            {
                FinishConsoleInputStateHelper();
                mConsoleInputStateHelper = new RugbyCloseMatchTimerStateHelper(getContext(), this);
            }
            else
            {
                MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_not_started),
                        MessageBox.MessageType.Error);
            }
        }
        else if (key == ConsoleController.Key.HandyKeyA3)
        {
            if (mIsMatchTimerPaused == false)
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
     * A hardware on/off switch for the match timer; on skips past an intermission period and
     * resumes, off pauses.
     */
    @Override
    public void ProcessConsoleMatchTimerSwitched(boolean pOn)
    {
        if (pOn == true)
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
     * Only handheld 1 is handled; keys from other ids are ignored.
     */
    @Override
    public void ProcessConsoleHandheldKeyPressedV2(int pHandheldId, HandheldKeyV2 pHandheldKey)
    {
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
                // Handheld adjust keys always use the step of 10, with no small-step variant.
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
     * Older handheld keys; pSwitchOn is not read, and only start and pause are mapped.
     */
    @Override
    public void ProcessConsoleHandheldKeyPressed(int pHandheldId, HandheldKey pHandheldKey, boolean pSwitchOn)
    {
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
     * Closes and drops the current input helper; calling it with none active does nothing.
     */
    @Override
    public void FinishConsoleInputStateHelper()
    {
        if (mConsoleInputStateHelper != null)
        {
            // Close is called before clearing the reference so the helper can end its input mode
            // while still reachable.
            mConsoleInputStateHelper.Close();
            mConsoleInputStateHelper = null;
        }
    }
    
    /**
     * Sends the command only; the tries count shown changes once a TeamA:Tries SetValue comes
     * back.
     */
    public void TeamAGotTries()
    {
        Sound.Instance.PlayClickSound();
        
        // A fresh CommunicateHelper is built per action with both communicate controllers, one
        // command is appended and sent at once.
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlusTries"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    /**
     * Undo counterpart; as with the plus command, any change to the count arrives through
     * ProcessControlScoreboardCommand.
     */
    public void TeamACancelGotTries()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelTries"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    public void TeamAGotPenalties()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlusPenalties"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    public void TeamACancelGotPenalties()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelPenalties"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    public void TeamAGotFieldGoals()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlusFieldGoals"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    public void TeamACancelGotFieldGoals()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelFieldGoals"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    public void TeamAGotConversions()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlusConversions"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    public void TeamACancelGotConversions()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelConversions"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    /**
     * Used by the Team A total cell tap.
     */
    public void TeamAGotTotal()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlusTotal"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    public void TeamACancelGotTotal()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelTotal"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    /**
     * Team B methods mirror the Team A ones with the TeamB command prefix.
     */
    public void TeamBGotTries()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlusTries"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    public void TeamBCancelGotTries()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelTries"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    public void TeamBGotPenalties()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlusPenalties"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    public void TeamBCancelGotPenalties()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelPenalties"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    public void TeamBGotFieldGoals()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlusFieldGoals"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    public void TeamBCancelGotFieldGoals()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelFieldGoals"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    public void TeamBGotConversions()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlusConversions"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    public void TeamBCancelGotConversions()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelConversions"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    public void TeamBGotTotal()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlusTotal"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    public void TeamBCancelGotTotal()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelTotal"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    /**
     * Asks the other side to step the period; unlike PreviousPeriod_Console it neither reads nor
     * writes the stored period index.
     */
    public void PreviousPeriod()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PreviousPeriod"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    public void NextPeriod()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "NextPeriod"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    /**
     * Plays the buzzer on the console when one is attached and locally, then announces
     * MatchBuzzer, with no click sound.
     */
    public void MatchBuzzer()
    {
        if (mConsoleController != null)
        {
            mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
        }
        Sound.Instance.PlaySound(R.raw.buzzer);
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchBuzzer"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    public void ShowScoreScreen()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowScoreScreen"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    public void ShowPlayerScreen()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowPlayerScreen"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    /**
     * Tap-path start; the local timer manager is not touched, so the flags change only when a
     * status report comes back.
     */
    public void MatchTimerStart()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStart"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    public void MatchTimerPauseResume()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerPauseResume"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    public void MatchTimerStop()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStop"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    public void BreakTimerStart()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerStart"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    public void BreakTimerPauseResume()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerPauseResume"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    public void BreakTimerStop()
    {
        Sound.Instance.PlayClickSound();
        
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerStop"); //$NON-NLS-0$
        helper.SendCommand();
    }
    
    /**
     * The _Console methods wrap a single timer command in a MatchTimerController batch and hand it
     * to the local timer manager.
     */
    public void MatchTimerStart_Console(MatchTimerMode pTimerMode)
    {
        MatchTimerController controller = new MatchTimerController();
        controller.AppendCommand_BeginTimer(pTimerMode);
        mMatchTimerManager.ProcessCommand(controller);
    }
    
    public void MatchTimerPause_Console(MatchTimerMode pTimerMode)
    {
        MatchTimerController controller = new MatchTimerController();
        controller.AppendCommand_PauseTimer(pTimerMode);
        mMatchTimerManager.ProcessCommand(controller);
    }
    
    public void MatchTimerResume_Console(MatchTimerMode pTimerMode)
    {
        MatchTimerController controller = new MatchTimerController();
        controller.AppendCommand_ResumeTimer(pTimerMode);
        mMatchTimerManager.ProcessCommand(controller);
    }
    
    /**
     * pAdjustTime is signed; the console passes plus or minus 1 or 10.
     */
    public void MatchTimerAdjust_Console(MatchTimerMode pMode, int pAdjustTime)
    {
        MatchTimerController controller = new MatchTimerController();
        controller.AppendCommand_AdjustTimer(pMode, pAdjustTime);
        mMatchTimerManager.ProcessCommand(controller);
    }
    
    /**
     * The time string is handed on unparsed for the timer manager to interpret.
     */
    public void MatchTimerModify_Console(MatchTimerMode pTimerMode, String pTime)
    {
        MatchTimerController controller = new MatchTimerController();
        controller.AppendCommand_ModifyCurrentTime(pTimerMode, pTime);
        mMatchTimerManager.ProcessCommand(controller);
    }
    
    public void MatchTimerStop_Console(MatchTimerMode pTimerMode)
    {
        MatchTimerController controller = new MatchTimerController();
        controller.AppendCommand_StopTimer(pTimerMode);
        mMatchTimerManager.ProcessCommand(controller);
    }
    
    /**
     * Clamps at 0, so at the first period this still calls ChangePeriod(0), which re-sends
     * SetPeriod 0 and resets the timer.
     */
    public void PreviousPeriod_Console()
    {
        int index = mPeriodIndex.ReadIntValue();
        index--;
        if (index < 0)
        {
            index = 0;
        }
        ChangePeriod(index, false);
    }

    /**
     * No upper clamp here: at the last index ChangePeriod rejects the new value and nothing
     * happens, not even the click sound.
     */
    public void NextPeriod_Console()
    {
        int index = mPeriodIndex.ReadIntValue();
        index++;
        ChangePeriod(index, false);
    }

    // Skips forward when the current period is an intermission.
    private void AutoLocateMatchPeriod()
    {
        // An index outside the list leaves the period as it is.
        if ((mPeriodIndex.ReadIntValue() < 0) || (mPeriodIndex.ReadIntValue() >= mSettings.GetPeriodInfoList().size()))
        {
            return;
        }
        
        // For a list of first half, break, second half at index 1, this calls ChangePeriod(2,
        // false), resetting the timer for the second half without starting the break.
        RugbyPeriodInfo info = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue());
        if (info.GetMode() == MatchTimerMode.IntermissionTimer)
        {
            int newIndex = mPeriodIndex.ReadIntValue();
            newIndex++;
            ChangePeriod(newIndex, false);
        }
    }
    
    /**
     * Called on FinishedAndReady in console mode; when enabled, it advances after a timer finishes
     * and may start the break timer at once.
     */
    private void AutoLocateNextPeriod()
    {
        // With the setting off, the period stays where it finished.
        if (mSettings.GetAutoLocateNextPeriod() == false)
        {
            return;
        }
        // At or beyond the last index there is nothing to advance to, and this also keeps the
        // get() below in range.
        if (mPeriodIndex.ReadIntValue() >= mSettings.GetPeriodInfoList().size() - 1)
        {
            return;
        }

        int newIndex = mPeriodIndex.ReadIntValue();
        newIndex++;

        // The mode and time checked belong to the period being moved to (the next index), not the
        // one that just finished. When that period is an intermission whose time converts to
        // 0, one more period is skipped, so from index 1 the move goes to 3. If that passes the
        // last index, ChangePeriod ignores it and the period stays unchanged.
        RugbyPeriodInfo info = mSettings.GetPeriodInfoList().get(newIndex);
        if (info.GetMode() == MatchTimerMode.IntermissionTimer)
        {
            if (TextToTime(info.GetTime()) == 0)
            {
                newIndex++;
            }
        }
        
        // Passing true lets UpdateMatchTimer resume the timer when the new period is an
        // intermission; e.g., finishing index 0 of first half, break, second half lands on the
        // break and starts it counting.
        ChangePeriod(newIndex, true);
    }

    /**
     * Central period change: validate, store, announce, then rebuild the local timer; rejected
     * indexes cause no sound, store or send.
     */
    private void ChangePeriod(int pIndex, boolean pAutoStartBreakTimer)
    {
        // With an empty list the upper bound is -1, so every index is rejected.
        if ((pIndex < 0) || (pIndex > mSettings.GetPeriodInfoList().size() - 1))
        {
            return;
        }
        
        // The index is stored before sending, so a PeriodIndex echo with the same value is skipped
        // in ProcessControlScoreboardCommand.
        mPeriodIndex.WriteIntValue(pIndex);

        Sound.Instance.PlayClickSound();

        // The flag brackets only the send; UpdateMatchTimer runs after it is cleared.
        mIsChangingPeriod = true;

        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        // The index goes out as decimal text with the SetPeriod command and the current match id.
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "SetPeriod", Integer.toString(pIndex)); //$NON-NLS-0$
        helper.SendCommand();

        mIsChangingPeriod = false;
        
        // The timer is rebuilt for the new index after the announcement.
        UpdateMatchTimer(pAutoStartBreakTimer);
    }

    /**
     * Rebuilds the local timer for the stored period in one batch: a forced stop, a reset in the
     * configured direction with the period's time, and a resume only for an auto-started
     * intermission.
     */
    private void UpdateMatchTimer(boolean pAutoStartBreakTimer)
    {
        MatchTimerController controller = new MatchTimerController();

        // The stored index must be within the period list, or get() throws
        // IndexOutOfBoundsException; ChangePeriod's check keeps that true for indexes it writes.
        RugbyPeriodInfo info = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue());
        String name = info.GetName();
        MatchTimerMode mode = info.GetMode();
        String time = info.GetTime();

        // In console mode the period label comes from the settings name rather than from
        // Match:Period.
        mPeriodView.UpdateHintText(name);
        
        // Force stops whatever timer is running before the reset, so a running match timer never
        // carries into the next period.
        controller.AppendCommand_StopTimer(MatchTimerMode.Force);
        // The count method applies to every period; the reset uses the period's own mode and time
        // string.
        if (mSettings.GetCountMethod() == MatchTimerCountDirection.CountUp)
        {
            controller.AppendCommand_ResetTimerCountUp(mode, true, time);
        }
        else
        {
            controller.AppendCommand_ResetTimerCountDown(mode, time);
        }
        // A match period is always left stopped after the reset and must be started by a key.
        if ((pAutoStartBreakTimer == true) &&
            (mode == MatchTimerMode.IntermissionTimer))
        {
            controller.AppendCommand_ResumeTimer(mode);
        }
        
        // All appended commands are processed as one batch, in the order they were added.
        mMatchTimerManager.ProcessCommand(controller);
    }
    
}
