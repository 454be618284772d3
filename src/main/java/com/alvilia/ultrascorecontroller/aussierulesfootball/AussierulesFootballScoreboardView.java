/*
 * Drives an Aussie rules scoreboard screen on Android. It builds and positions three penalty
 * lights, a match timer and team names, plus a grid of super goals, goals, behinds and total for
 * each team, and it stores the match id, names, scores and field-exchange flag in MatchData. Score
 * and period actions do not change the grid themselves: each one sends a single named command
 * through CommunicateHelper, and the grid only changes when ProcessControlScoreboardCommand or
 * ProcessOpenScoreboardCommand applies incoming values. In console mode the match timer is driven
 * locally through MatchTimerManager, and UpdateMatchTimer resets it from the settings after
 * Initialize and after a fully parsed open command. RefreshMatchTimerStatus keeps the started and
 * paused flags that decide what timer clicks and console keys do, and ProcessConsoleKeyPressed
 * offers each key first to the active ConsoleInputStateHelper.
 */
package com.alvilia.ultrascorecontroller.aussierulesfootball;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand;
import com.alvilia.ultrascorecontroller.ScoreboardControllerScreen;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.aussierulesfootball.console.AussierulesFootballCloseMatchTimerStateHelper;
import com.alvilia.ultrascorecontroller.aussierulesfootball.console.AussierulesFootballModifyMatchTimeStateHelper;
import com.alvilia.ultrascorecontroller.aussierulesfootball.tablet.AussierulesFootballBottomToolbar;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerController;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerManager;
import com.alvilia.ultrascorecontroller.scoreboard.CircleView;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.scoreboard.MatchTimerView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Scoreboard view for one sport on top of ScoreboardView. The communicate controllers, console
 * controller, timer manager and mIsConsoleMode used below are not declared here, so they come from
 * the base class. The constructor only creates the children and the MatchData stores; nothing is
 * shown until Initialize copies stored values into the views.
 */
public class AussierulesFootballScoreboardView extends ScoreboardView {

    /**
     * Multi-key console input state machine that is currently active, or null when there is none.
     * It sees every console key before the normal dispatch and can consume it. A new helper is
     * only installed after FinishConsoleInputStateHelper has closed the old one.
     */
    private ConsoleInputStateHelper mConsoleInputStateHelper;

    /**
     * Supplies the period time and count direction that UpdateMatchTimer uses.
     * ProcessSetPropertiesCommand replaces its values from an XML document.
     */
    private AussierulesFootballScoreboardSettings mSettings = null;

    /**
     * The three penalty lights act as a radio group: each click handler, and Initialize, turns
     * exactly one of them on and the other two off. Their state is not stored in MatchData.
     */
    private CircleView mPenaltyRedLightView = null;
    private CircleView mPenaltyGreenLightView = null;
    private CircleView mPenaltyOffLightView = null;
    /**
     * Shows whatever time RefreshMatchTimerTime reports. Clicking it starts the timer, or pauses
     * and resumes it, over the network.
     */
    private MatchTimerView mMatchTimerView = null;
    private HintTextView mTeamANameView = null;
    private HintTextView mTeamBNameView = null;
    /**
     * Column captions. Their text is set once from string resources in the constructor and never
     * changes afterwards.
     */
    private HintTextView mSuperGoalsTextView = null;
    private HintTextView mGoalsTextView = null;
    private HintTextView mBehindsTextView = null;
    private HintTextView mTotalTextView = null;
    /**
     * Per-team score cells. They only show what the matching MatchData field holds. The super
     * goal, goal and behind cells send an increment command when clicked, while the total cells
     * have no click listener.
     */
    private HintTextView mTeamASuperGoalsView = null;
    private HintTextView mTeamAGoalsView = null;
    private HintTextView mTeamABehindsView = null;
    private HintTextView mTeamATotalView = null;
    private HintTextView mTeamBSuperGoalsView = null;
    private HintTextView mTeamBGoalsView = null;
    private HintTextView mTeamBBehindsView = null;
    private HintTextView mTeamBTotalView = null;

    /**
     * Created by CreateBottomToolbar and null before the first call. Each later call replaces it
     * with a new instance.
     */
    private AussierulesFootballBottomToolbar mBottomToolbar = null;

    /**
     * Stored match values. Each store is keyed by this class's full name plus a suffix, so keys
     * differ per scoreboard class. They are read back by Initialize(false), GetMatchID and every
     * outgoing command, which all take the id from mMatchID.
     */
    private MatchData mMatchID;
    private MatchData mTeamAName;
    private MatchData mTeamBName;
    private MatchData mTeamASuperGoals;
    private MatchData mTeamAGoals;
    private MatchData mTeamABehinds;
    private MatchData mTeamATotal;
    private MatchData mTeamBSuperGoals;
    private MatchData mTeamBGoals;
    private MatchData mTeamBBehinds;
    private MatchData mTeamBTotal;
    /**
     * Whether the two sides are swapped. ProcessConsoleKeyPressed passes it to
     * GetKeyWithFieldChanged to remap keys, and CreateBottomToolbar hands it to the toolbar. This
     * class only ever writes false to it, in Initialize(true).
     */
    private MatchData mFieldExchanged;

    /**
     * Local copy of the match timer state. Only RefreshMatchTimerStatus changes these flags, so
     * they reflect the status the timer last reported, not the command that was just sent.
     */
    private boolean mIsMatchTimerStarted;
    private boolean mIsMatchTimerPaused;


    public AussierulesFootballScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController, MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode) {
        super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);

        // Settings are created before any child so UpdateMatchTimer can read them once Initialize
        // runs.
        mSettings = new AussierulesFootballScoreboardSettings(pContext);

        //Initialize all views in this class
        mPenaltyRedLightView = new CircleView(pContext, CircleView.Direction.Left);
        // Each light gets a bright colour for on and a dimmer shade for off. UpdateOnOff then
        // switches between the two.
        mPenaltyRedLightView.SetActiveColor("#FF0000");
        mPenaltyRedLightView.SetDeactiveColor("#7F0000");
        mPenaltyRedLightView.setOnClickListener(mPenaltyRedLightViewClick);
        this.addView(mPenaltyRedLightView);

        mPenaltyGreenLightView = new CircleView(pContext, CircleView.Direction.Left);
        mPenaltyGreenLightView.SetActiveColor("#00FF21");
        mPenaltyGreenLightView.SetDeactiveColor("#007F46");
        mPenaltyGreenLightView.setOnClickListener(mPenaltyGreenLightViewClick);
        this.addView(mPenaltyGreenLightView);

        mPenaltyOffLightView = new CircleView(pContext, CircleView.Direction.Left);
        mPenaltyOffLightView.SetActiveColor("#808080");
        mPenaltyOffLightView.SetDeactiveColor("#404040");
        mPenaltyOffLightView.setOnClickListener(mPenaltyOffLightViewClick);
        this.addView(mPenaltyOffLightView);

        // The timer view gets only an active colour; RefreshMatchTimerTime fills in or clears its
        // text later.
        mMatchTimerView = new MatchTimerView(pContext);
        mMatchTimerView.SetActiveColor("#ffffff");
        mMatchTimerView.setOnClickListener(mMatchTimerViewClick);
        this.addView(mMatchTimerView);

        mTeamANameView = new HintTextView(pContext);
        mTeamANameView.SetActiveColor("#ffff00");
        this.addView(mTeamANameView);

        mTeamBNameView = new HintTextView(pContext);
        mTeamBNameView.SetActiveColor("#ffff00");
        this.addView(mTeamBNameView);

        mSuperGoalsTextView = new HintTextView(pContext);
        // Caption text comes from resources, so it follows the device language, unlike the team
        // names, which come from stored values.
        mSuperGoalsTextView.UpdateHintText(pContext.getString(R.string.footballaussierules_scoreboard_supergoal));
        mSuperGoalsTextView.SetActiveColor("#ffffff");
        this.addView(mSuperGoalsTextView);

        mGoalsTextView = new HintTextView(pContext);
        mGoalsTextView.UpdateHintText(pContext.getString(R.string.footballaussierules_scoreboard_goal));
        mGoalsTextView.SetActiveColor("#ffffff");
        this.addView(mGoalsTextView);

        mBehindsTextView = new HintTextView(pContext);
        mBehindsTextView.UpdateHintText(pContext.getString(R.string.footballaussierules_scoreboard_behind));
        mBehindsTextView.SetActiveColor("#ffffff");
        this.addView(mBehindsTextView);

        mTotalTextView = new HintTextView(pContext);
        mTotalTextView.UpdateHintText(pContext.getString(R.string.footballaussierules_scoreboard_total));
        mTotalTextView.SetActiveColor("#ffffff");
        this.addView(mTotalTextView);

        mTeamASuperGoalsView = new HintTextView(pContext);
        // All eight score cells use the same red; team A and team B are told apart only by their
        // row in onLayout.
        mTeamASuperGoalsView.SetActiveColor("#ff0000");
        mTeamASuperGoalsView.setOnClickListener(mTeamASuperGoalsViewClick);
        this.addView(mTeamASuperGoalsView);

        mTeamAGoalsView = new HintTextView(pContext);
        mTeamAGoalsView.SetActiveColor("#ff0000");
        mTeamAGoalsView.setOnClickListener(mTeamAGoalsViewClick);
        this.addView(mTeamAGoalsView);

        mTeamABehindsView = new HintTextView(pContext);
        mTeamABehindsView.SetActiveColor("#ff0000");
        mTeamABehindsView.setOnClickListener(mTeamABehindsViewClick);
        this.addView(mTeamABehindsView);

        // No click listener is set, so tapping a total does nothing; totals change only through
        // incoming SetValue commands.
        mTeamATotalView = new HintTextView(pContext);
        mTeamATotalView.SetActiveColor("#ff0000");
        this.addView(mTeamATotalView);

        mTeamBSuperGoalsView = new HintTextView(pContext);
        mTeamBSuperGoalsView.SetActiveColor("#ff0000");
        mTeamBSuperGoalsView.setOnClickListener(mTeamBSuperGoalsViewClick);
        this.addView(mTeamBSuperGoalsView);

        mTeamBGoalsView = new HintTextView(pContext);
        mTeamBGoalsView.SetActiveColor("#ff0000");
        mTeamBGoalsView.setOnClickListener(mTeamBGoalsViewClick);
        this.addView(mTeamBGoalsView);

        mTeamBBehindsView = new HintTextView(pContext);
        mTeamBBehindsView.SetActiveColor("#ff0000");
        mTeamBBehindsView.setOnClickListener(mTeamBBehindsViewClick);
        this.addView(mTeamBBehindsView);

        mTeamBTotalView = new HintTextView(pContext);
        mTeamBTotalView.SetActiveColor("#ff0000");
        this.addView(mTeamBTotalView);

        // getClass().getName() gives the runtime class, so a subclass would read and write its own
        // separate set of keys.
        mMatchID = new MatchData(pContext, this.getClass().getName() + "_match_id");
        mTeamAName = new MatchData(pContext, this.getClass().getName() + "_teama_name");
        mTeamBName = new MatchData(pContext, this.getClass().getName() + "_teamb_name");
        mTeamASuperGoals = new MatchData(pContext, this.getClass().getName() + "_teama_super_goals");
        mTeamAGoals = new MatchData(pContext, this.getClass().getName() + "_teama_goals");
        mTeamABehinds = new MatchData(pContext, this.getClass().getName() + "_teama_behinds");
        mTeamATotal = new MatchData(pContext, this.getClass().getName() + "_teama_total");
        mTeamBSuperGoals = new MatchData(pContext, this.getClass().getName() + "_teamb_super_goals");
        mTeamBGoals = new MatchData(pContext, this.getClass().getName() + "_teamb_goals");
        mTeamBBehinds = new MatchData(pContext, this.getClass().getName() + "_teamb_behinds");
        mTeamBTotal = new MatchData(pContext, this.getClass().getName() + "_teamb_total");
        mFieldExchanged = new MatchData(pContext, this.getClass().getName() + "_field_exchanged");

        // Both flags start false; until a status callback arrives, a timer click sends
        // MatchTimerStart and the console Modify key is allowed.
        mIsMatchTimerStarted = false;
        mIsMatchTimerPaused = false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child rectangle is a whole-number percentage of this view's own size, and integer
        // division truncates. With width 1000 and height 600, the red light spans x 100–200 and y
        // 0–120, the caption row spans y 120–180, team A's row spans y 180–300 and team B's row
        // spans y 360–480. The changed flag is ignored, so every layout pass places all children
        // again.
        final int width = r - l;
        final int height = b - t;

        int layoutLeft;
        int layoutTop;
        int layoutRight;
        int layoutBottom;

        //Lay out all views as percentages of the available size
        layoutLeft = (10 * width) / 100;
        layoutTop = 0;
        layoutRight = (20 * width) / 100;
        layoutBottom = (20 * height) / 100;
        mPenaltyRedLightView.layout(layoutLeft, layoutTop, layoutRight, layoutBottom);

        layoutLeft = (20 * width) / 100;
        layoutTop = 0;
        layoutRight = (30 * width) / 100;
        layoutBottom = (20 * height) / 100;
        mPenaltyGreenLightView.layout(layoutLeft, layoutTop, layoutRight, layoutBottom);

        layoutLeft = (30 * width) / 100;
        layoutTop = 0;
        layoutRight = (40 * width) / 100;
        layoutBottom = (20 * height) / 100;
        mPenaltyOffLightView.layout(layoutLeft, layoutTop, layoutRight, layoutBottom);

        // The timer takes 30% of the width, three times a light's width, to fit the time text.
        layoutLeft = (50 * width) / 100;
        layoutTop = 0;
        layoutRight = (80 * width) / 100;
        layoutBottom = (20 * height) / 100;
        mMatchTimerView.layout(layoutLeft, layoutTop, layoutRight, layoutBottom);

        // Team names take the left 40% of the width. Their rows line up with the score cells of
        // the same team: 30–50% for team A and 60–80% for team B.
        layoutLeft = 0;
        layoutTop = (30 * height) / 100;
        layoutRight = (40 * width) / 100;
        layoutBottom = (50 * height) / 100;
        mTeamANameView.layout(layoutLeft, layoutTop, layoutRight, layoutBottom);

        layoutLeft = 0;
        layoutTop = (60 * height) / 100;
        layoutRight = (40 * width) / 100;
        layoutBottom = (80 * height) / 100;
        mTeamBNameView.layout(layoutLeft, layoutTop, layoutRight, layoutBottom);

        // Captions sit in a short row from 20% to 30% of the height. Their columns of 40–55,
        // 55–70, 70–85 and 85–100% match the score cells below.
        layoutLeft = (40 * width) / 100;
        layoutTop = (20 * height) / 100;
        layoutRight = (55 * width) / 100;
        layoutBottom = (30 * height) / 100;
        mSuperGoalsTextView.layout(layoutLeft, layoutTop, layoutRight, layoutBottom);

        layoutLeft = (55 * width) / 100;
        layoutTop = (20 * height) / 100;
        layoutRight = (70 * width) / 100;
        layoutBottom = (30 * height) / 100;
        mGoalsTextView.layout(layoutLeft, layoutTop, layoutRight, layoutBottom);

        layoutLeft = (70 * width) / 100;
        layoutTop = (20 * height) / 100;
        layoutRight = (85 * width) / 100;
        layoutBottom = (30 * height) / 100;
        mBehindsTextView.layout(layoutLeft, layoutTop, layoutRight, layoutBottom);

        layoutLeft = (85 * width) / 100;
        layoutTop = (20 * height) / 100;
        // The last column ends exactly at the right edge; (100*width)/100 would give the same
        // value.
        layoutRight = width;
        layoutBottom = (30 * height) / 100;
        mTotalTextView.layout(layoutLeft, layoutTop, layoutRight, layoutBottom);

        layoutLeft = (40 * width) / 100;
        layoutTop = (30 * height) / 100;
        layoutRight = (55 * width) / 100;
        layoutBottom = (50 * height) / 100;
        mTeamASuperGoalsView.layout(layoutLeft, layoutTop, layoutRight, layoutBottom);

        layoutLeft = (55 * width) / 100;
        layoutTop = (30 * height) / 100;
        layoutRight = (70 * width) / 100;
        layoutBottom = (50 * height) / 100;
        mTeamAGoalsView.layout(layoutLeft, layoutTop, layoutRight, layoutBottom);

        layoutLeft = (70 * width) / 100;
        layoutTop = (30 * height) / 100;
        layoutRight = (85 * width) / 100;
        layoutBottom = (50 * height) / 100;
        mTeamABehindsView.layout(layoutLeft, layoutTop, layoutRight, layoutBottom);

        layoutLeft = (85 * width) / 100;
        layoutTop = (30 * height) / 100;
        layoutRight = width;
        layoutBottom = (50 * height) / 100;
        mTeamATotalView.layout(layoutLeft, layoutTop, layoutRight, layoutBottom);

        layoutLeft = (40 * width) / 100;
        layoutTop = (60 * height) / 100;
        layoutRight = (55 * width) / 100;
        layoutBottom = (80 * height) / 100;
        mTeamBSuperGoalsView.layout(layoutLeft, layoutTop, layoutRight, layoutBottom);

        layoutLeft = (55 * width) / 100;
        layoutTop = (60 * height) / 100;
        layoutRight = (70 * width) / 100;
        layoutBottom = (80 * height) / 100;
        mTeamBGoalsView.layout(layoutLeft, layoutTop, layoutRight, layoutBottom);

        layoutLeft = (70 * width) / 100;
        layoutTop = (60 * height) / 100;
        layoutRight = (85 * width) / 100;
        layoutBottom = (80 * height) / 100;
        mTeamBBehindsView.layout(layoutLeft, layoutTop, layoutRight, layoutBottom);

        layoutLeft = (85 * width) / 100;
        layoutTop = (60 * height) / 100;
        layoutRight = width;
        layoutBottom = (80 * height) / 100;
        mTeamBTotalView.layout(layoutLeft, layoutTop, layoutRight, layoutBottom);
    }

    @Override
    public String GetMatchName(){
        // A fixed English name that is returned no matter what the device language is.
        return "Aussie Rules Football";
    }

    @Override
    public int GetMatchID() {
        // Returns the stored id. It is 0 after Initialize(true) and is changed only by
        // ProcessOpenScoreboardCommand.
        return mMatchID.ReadIntValue();
    }

    @Override
    public void Initialize(boolean pClearMatch) {
        // With pClearMatch true, the stored match is reset to id 0, default team names, all scores
        // 0 and no field exchange. With false, the stored values are kept and only shown again.
        if(pClearMatch) {
            mMatchID.WriteIntValue(0);
            mTeamAName.WriteValue("Team A");
            mTeamBName.WriteValue("Team B");
            mTeamASuperGoals.WriteIntValue(0);
            mTeamAGoals.WriteIntValue(0);
            mTeamABehinds.WriteIntValue(0);
            mTeamATotal.WriteIntValue(0);
            mTeamBSuperGoals.WriteIntValue(0);
            mTeamBGoals.WriteIntValue(0);
            mTeamBBehinds.WriteIntValue(0);
            mTeamBTotal.WriteIntValue(0);
            mFieldExchanged.WriteBoolValue(false);
        }

        // Only the off light is switched on here; red and green are switched off.
        mPenaltyRedLightView.UpdateOnOff(false);
        mPenaltyGreenLightView.UpdateOnOff(false);
        mPenaltyOffLightView.UpdateOnOff(true);
        // The views are refilled from storage, so with pClearMatch false the names and scores from
        // the last match reappear exactly as they were saved.
        mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
        mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
        mTeamASuperGoalsView.UpdateHintText(mTeamASuperGoals.ReadValue());
        mTeamAGoalsView.UpdateHintText(mTeamAGoals.ReadValue());
        mTeamABehindsView.UpdateHintText(mTeamABehinds.ReadValue());
        mTeamATotalView.UpdateHintText(mTeamATotal.ReadValue());
        mTeamBSuperGoalsView.UpdateHintText(mTeamBSuperGoals.ReadValue());
        mTeamBGoalsView.UpdateHintText(mTeamBGoals.ReadValue());
        mTeamBBehindsView.UpdateHintText(mTeamBBehinds.ReadValue());
        mTeamBTotalView.UpdateHintText(mTeamBTotal.ReadValue());

        // Only in console mode is the local timer stopped and reset from the settings. Otherwise
        // the timer is left alone and its time arrives through RefreshMatchTimerTime.
        if(mIsConsoleMode)
            UpdateMatchTimer();
    }

    @Override
    public ViewGroup CreateBottomToolbar()
    {
        // Passes this view to the toolbar and applies the stored field-exchange state at once.
        // Each call builds a fresh toolbar, so the returned group is the one mBottomToolbar now
        // points to.
        mBottomToolbar = new AussierulesFootballBottomToolbar(getContext(), this);
        mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
        return mBottomToolbar;
    }

    @Override
    public void ProcessSetPropertiesCommand(Document pDocument) {
        // Only the settings change here. The running timer picks up a new period time or count
        // direction the next time UpdateMatchTimer runs.
        mSettings.SetProperties(pDocument);
    }

    @Override
    public void ProcessOpenScoreboardCommand(Document pDocument) {
        // Accepts two XML layouts, told apart by the version attribute of the first global
        // element. Without any global element the method returns with nothing changed, not even
        // the timer reset. For example, a global with matchid="7" and an info element named
        // TeamA:Name with value Lions store id 7 and show Lions for team A.
        Element element = pDocument.getDocumentElement();
        NodeList globalNodeList = element.getElementsByTagName("global");
        if(globalNodeList.getLength() == 0)
            return;
        Element globalelement = (Element) globalNodeList.item(0);
        String version = globalelement.getAttribute("version");
        // DOM getAttribute returns an empty string for an absent attribute, so a global element
        // without a version attribute selects this older layout.
        if(version.isEmpty()) {
            // Integer.valueOf throws NumberFormatException if matchid is missing or not numeric.
            // That happens before anything is written, so a bad id leaves the old match fully in
            // place.
            int matchid = Integer.valueOf(globalelement.getAttribute("matchid"));
            mMatchID.WriteIntValue(matchid);
            NodeList infoNodeList = element.getElementsByTagName("info");
            // getElementsByTagName searches all descendants, not just direct children. Info
            // entries with other names are skipped, and if a name appears twice, the later one
            // wins.
            for(int i=0; i<infoNodeList.getLength(); i++) {
                Element infoElement = (Element) infoNodeList.item(i);
                if (infoElement.getAttribute("name").equals("TeamA:Name")) {
                    mTeamAName.WriteValue(infoElement.getAttribute("value"));
                    mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
                } else if (infoElement.getAttribute("name").equals("TeamB:Name")) {
                    mTeamBName.WriteValue(infoElement.getAttribute("value"));
                    mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
                }
            }
        } else {
            // The currentcontest wrapper is optional. Without it, the first contest element
            // anywhere in the document is used.
            NodeList currentContestNodeList = element.getElementsByTagName("currentcontest");
            Element currentContestElement = element;
            if(currentContestNodeList.getLength() > 0)
                currentContestElement = (Element) currentContestNodeList.item(0);
            NodeList contestNodeList = currentContestElement.getElementsByTagName("contest");
            // No contest means an early return, so the names, the id and the timer stay unchanged.
            if(contestNodeList.getLength() == 0)
                return;
            Element contestElement = (Element) contestNodeList.item(0);
            // The id is parsed and written before the teams are checked. A contest without both
            // team elements therefore updates the id but returns before the names and the timer
            // reset.
            int matchid = Integer.valueOf(contestElement.getAttribute("contestid"));
            mMatchID.WriteIntValue(matchid);
            NodeList teamaNodeList = contestElement.getElementsByTagName("teama");
            NodeList teambNodeList = contestElement.getElementsByTagName("teamb");
            if(teamaNodeList.getLength() == 0 || teambNodeList.getLength() == 0)
                return;
            Element teamaElement = (Element)teamaNodeList.item(0);
            Element teambElement = (Element)teambNodeList.item(0);
            // A team element without a name attribute stores and shows an empty name.
            mTeamAName.WriteValue(teamaElement.getAttribute("name"));
            mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
            mTeamBName.WriteValue(teambElement.getAttribute("name"));
            mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
        }
        // The local timer is reset only after a successful parse in either layout. The early
        // returns above skip it.
        if(mIsConsoleMode)
            UpdateMatchTimer();
    }

    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {
        // Values are read from a screen named Scoreboard, or from DispScore if Scoreboard is
        // absent. If neither exists, nothing changes.
        ScoreboardControllerScreen screen = pScoreboardController.FindScreen("Scoreboard");
        if(screen == null)
            screen = pScoreboardController.FindScreen("DispScore");
        if(screen != null) {
            for (int j=0; j<screen.GetCommandCount(); j++) {
                ScoreboardControllerCommand command = screen.GetCommand(j);
                // Only SetValue commands are applied, and unknown names are skipped. Values are
                // stored in the MatchData fields, so a later Initialize(false) shows them again.
                if (command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetValue) {
                    if (command.GetName().equals("TeamA:SuperGoals")) {
                        mTeamASuperGoals.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamASuperGoalsView.UpdateHintText(mTeamASuperGoals.ReadValue());
                    } else if (command.GetName().equals("TeamB:SuperGoals")) {
                        mTeamBSuperGoals.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamBSuperGoalsView.UpdateHintText(mTeamBSuperGoals.ReadValue());
                    } else if (command.GetName().equals("TeamA:Goals")) {
                        mTeamAGoals.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamAGoalsView.UpdateHintText(mTeamAGoals.ReadValue());
                    } else if (command.GetName().equals("TeamB:Goals")) {
                        mTeamBGoals.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamBGoalsView.UpdateHintText(mTeamBGoals.ReadValue());
                    } else if (command.GetName().equals("TeamA:Behinds")) {
                        mTeamABehinds.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamABehindsView.UpdateHintText(mTeamABehinds.ReadValue());
                    } else if (command.GetName().equals("TeamB:Behinds")) {
                        mTeamBBehinds.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamBBehindsView.UpdateHintText(mTeamBBehinds.ReadValue());
                    } else if (command.GetName().equals("TeamA:Total")) {
                        // The total is stored exactly as sent. It is not computed here from super
                        // goals, goals or behinds, so the sender must keep the total consistent
                        // with the other cells.
                        mTeamATotal.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamATotalView.UpdateHintText(mTeamATotal.ReadValue());
                    } else if (command.GetName().equals("TeamB:Total")) {
                        mTeamBTotal.WriteIntValue(Integer.parseInt(command.GetValue()));
                        mTeamBTotalView.UpdateHintText(mTeamBTotal.ReadValue());
                    }
                }
            }
        }
    }

    @Override
    public void RefreshMatchTimerStatus(MatchTimerManager.MatchTimerMode pTimerMode, MatchTimerManager.MatchTimerStatus pStatus) {
        // The started and paused flags change for any timer mode, but the console indicator is
        // only updated for the MatchTimer mode. A Ready status changes no flag.
        if (pStatus == MatchTimerManager.MatchTimerStatus.Ready) {
            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer && mConsoleController != null)
                mConsoleController.UpdateMatchTimerIndicator(false);
        }
        else if (pStatus == MatchTimerManager.MatchTimerStatus.Began) {
            // A new start clears a pause left over from a previous run.
            mIsMatchTimerStarted = true;
            mIsMatchTimerPaused = false;
            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer && mConsoleController != null)
                mConsoleController.UpdateMatchTimerIndicator(true);
        }
        else if (pStatus == MatchTimerManager.MatchTimerStatus.Paused) {
            // Pausing keeps mIsMatchTimerStarted true, so the timer click then sends
            // MatchTimerPauseResume and the console Close key is still allowed.
            mIsMatchTimerPaused = true;
            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer && mConsoleController != null)
                mConsoleController.UpdateMatchTimerIndicator(false);
        }
        else if (pStatus == MatchTimerManager.MatchTimerStatus.Resumed) {
            mIsMatchTimerPaused = false;
            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer && mConsoleController != null)
                mConsoleController.UpdateMatchTimerIndicator(true);
        }
        else if (pStatus == MatchTimerManager.MatchTimerStatus.Finished) {
            mIsMatchTimerStarted = false;
            mIsMatchTimerPaused = false;
            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer && mConsoleController != null)
                mConsoleController.UpdateMatchTimerIndicator(false);
            // The finish buzzer sounds both on the console, when one is attached, and on this
            // device, whatever the timer mode. It is the same pair of sounds that MatchBuzzer
            // plays.
            if (mConsoleController != null)
                mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
            Sound.Instance.PlaySound(R.raw.buzzer);
        }
        else if (pStatus == MatchTimerManager.MatchTimerStatus.Canceled) {
            // Canceling clears both flags like Finished does, but without any buzzer.
            mIsMatchTimerStarted = false;
            mIsMatchTimerPaused = false;
            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer && mConsoleController != null)
                mConsoleController.UpdateMatchTimerIndicator(false);
        }
    }

    @Override
    public void RefreshMatchTimerTime(MatchTimerManager.MatchTimerMode pTimerMode, MatchTimerManager.MatchTimerStatus pStatus, long pTime, MatchTimerManager.MatchTimerCountDirection pCountDirection)
    {
        // Any status other than None shows pTime on the single timer view. The timer mode and
        // count direction are ignored, so every timer mode writes to the same view.
        if (pStatus != MatchTimerManager.MatchTimerStatus.None)
            mMatchTimerView.UpdateMatchTime(pTime);
        else
            mMatchTimerView.ClearMatchTime();
    }

    @Override
    public void ProcessConsoleKeyPressed(ConsoleController.Key pKey, int pFunctionKey)
    {
        // The key is remapped for swapped sides before dispatch, but the state helper below is
        // given the original pKey, not the remapped one.
        ConsoleController.Key keyHelper = GetKeyWithFieldChanged(pKey, mFieldExchanged.ReadBoolValue());

        //Console State Machine
        if(mConsoleInputStateHelper != null) {
            // A true return means the helper consumed the key, and no match or timer action runs
            // for it.
            if(mConsoleInputStateHelper.ProcessKey(pKey, pFunctionKey))
                return;
        }

        //Match Control
        if(keyHelper == ConsoleController.Key.MatchPreviousPeriod) {
            PreviousPeriod();
        }
        else if(keyHelper == ConsoleController.Key.MatchNextPeriod) {
            // The undo function key turns Next Period into Previous Period.
            if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
                PreviousPeriod();
            else
                NextPeriod();
        }
        else if(keyHelper == ConsoleController.Key.MatchBuzzer) {
            MatchBuzzer();
        }
        //Match Timer Control
        else if(keyHelper == ConsoleController.Key.MatchTimerStart) {
            MatchTimerResume_Console();
        }
        else if(keyHelper == ConsoleController.Key.MatchTimerPause) {
            // This key toggles based on the paused flag. Before any status has arrived, the flag
            // is false, so it sends a pause.
            if(!mIsMatchTimerPaused)
                MatchTimerPause_Console();
            else
                MatchTimerResume_Console();
        }
        else if(keyHelper == ConsoleController.Key.MatchTimerPlus) {
            // With the undo function key, the timer moves by 1 instead of 10 in each direction.
            // The value is passed unchanged to AppendCommand_AdjustTimer. Keys that match no
            // branch below are ignored.
            if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
                MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode.MatchTimer, 1);
            else
                MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode.MatchTimer, 10);
        }
        else if(keyHelper == ConsoleController.Key.MatchTimerMinus) {
            if(pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
                MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode.MatchTimer, -1);
            else
                MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode.MatchTimer, -10);
        }
        else if(keyHelper == ConsoleController.Key.MatchTimerModify) {
            // Modifying the time is refused only while the timer runs unpaused. It is allowed when
            // the timer has not started or is paused.
            if(mIsMatchTimerStarted && !mIsMatchTimerPaused)
                MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_need_pause), MessageBox.MessageType.Error);
            else {
                //Start State Machine for Modify MatchTimer
                this.FinishConsoleInputStateHelper();
                this.mConsoleInputStateHelper = new AussierulesFootballModifyMatchTimeStateHelper(getContext(), this);
            }
        }
        else if(keyHelper == ConsoleController.Key.MatchTimerClose) {
            // Closing needs a started timer, paused or running. Otherwise an error box is shown
            // and no helper is created.
            if(mIsMatchTimerStarted) {
                //Start State Machine for Close MatchTimer
                this.FinishConsoleInputStateHelper();
                this.mConsoleInputStateHelper = new AussierulesFootballCloseMatchTimerStateHelper(getContext(), this);
            }
            else
                MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_not_started), MessageBox.MessageType.Error);
        }

    }

    @Override
    public void ProcessConsoleMatchTimerSwitched(boolean pOn) {
        // A console switch maps on to resume and off to pause of the local timer.
        if(pOn)
            MatchTimerResume_Console();
        else
            MatchTimerPause_Console();
    }

    @Override
    public void ProcessConsoleHandheldKeyPressedV2(int pHandheldId, ConsoleController.HandheldKeyV2 pHandheldKey) {
        // Only handheld 1 is handled; keys from other handhelds are ignored. Adjusting always uses
        // a step of 10, because this path has no undo modifier.
        if(pHandheldId == 1) {
            if(pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerRun)
                MatchTimerResume_Console();
            else if(pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerStop)
                MatchTimerPause_Console();
            else if(pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerAdjustPlus)
                MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode.MatchTimer, 10);
            else if(pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerAdjustMinus)
                MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode.MatchTimer, -10);
            else if(pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerBuzzer)
                MatchBuzzer();
        }
    }

    @Override
    public void ProcessConsoleHandheldKeyPressed(int pHandheldId, ConsoleController.HandheldKey pHandheldKey, boolean pSwitchOn) {
        // pSwitchOn is not used. Only the start and pause keys of handheld 1 do anything.
        if(pHandheldId == 1) {
            if (pHandheldKey == ConsoleController.HandheldKey.MatchTimerStart)
                MatchTimerResume_Console();
            else if (pHandheldKey == ConsoleController.HandheldKey.MatchTimerPause)
                MatchTimerPause_Console();
        }
    }

    @Override
    public void FinishConsoleInputStateHelper() {
        // Closes and drops the active helper so it gets no more keys. It does nothing when no
        // helper is active, which lets the key handlers call it before creating a new helper.
        if(mConsoleInputStateHelper != null) {
            mConsoleInputStateHelper.Close();
            mConsoleInputStateHelper = null;
        }
    }

    private View.OnClickListener mPenaltyRedLightViewClick = new View.OnClickListener() {
        public void onClick(View pView) {
            Sound.Instance.PlayClickSound();
            // The local lights switch at once, before the command is sent. Every light command
            // carries the id currently stored in mMatchID.
            mPenaltyRedLightView.UpdateOnOff(true);
            mPenaltyGreenLightView.UpdateOnOff(false);
            mPenaltyOffLightView.UpdateOnOff(false);

            //Send command through LAN
            CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PenaltyLight", "RED");
            operator.SendCommand();
        }
    };

    private View.OnClickListener mPenaltyGreenLightViewClick = new View.OnClickListener() {
        public void onClick(View pView) {
            Sound.Instance.PlayClickSound();
            mPenaltyRedLightView.UpdateOnOff(false);
            mPenaltyGreenLightView.UpdateOnOff(true);
            mPenaltyOffLightView.UpdateOnOff(false);

            //Send command through LAN
            CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PenaltyLight", "GREEN");
            operator.SendCommand();
        }
    };

    private View.OnClickListener mPenaltyOffLightViewClick = new View.OnClickListener() {
        public void onClick(View pView) {
            Sound.Instance.PlayClickSound();
            mPenaltyRedLightView.UpdateOnOff(false);
            mPenaltyGreenLightView.UpdateOnOff(false);
            mPenaltyOffLightView.UpdateOnOff(true);

            //Send command through LAN
            CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            // The off light sends the PenaltyLight command with an empty value, where red and
            // green send RED and GREEN.
            operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PenaltyLight", "");
            operator.SendCommand();
        }
    };

    private View.OnClickListener mTeamASuperGoalsViewClick = new View.OnClickListener() {
        public void onClick(View pView) {
            // The score cell is not changed here. It only updates when a later
            // ProcessControlScoreboardCommand carries the new value.
            TeamAGotSuperGoal();
        }
    };

    private View.OnClickListener mTeamAGoalsViewClick = new View.OnClickListener() {
        public void onClick(View pView) {
            TeamAGotGoal();
        }
    };

    private View.OnClickListener mTeamABehindsViewClick = new View.OnClickListener() {
        public void onClick(View pView) {
            TeamAGotBehind();
        }
    };

    private View.OnClickListener mMatchTimerViewClick = new View.OnClickListener() {
        public void onClick(View pView) {
            //Start the match timer, or pause/resume it once started
            if(!mIsMatchTimerStarted)
                MatchTimerStart();
            else
                MatchTimerPauseResume();
        }
    };

    private View.OnClickListener mTeamBSuperGoalsViewClick = new View.OnClickListener() {
        public void onClick(View pView) {
            TeamBGotSuperGoal();
        }
    };

    private View.OnClickListener mTeamBGoalsViewClick = new View.OnClickListener() {
        public void onClick(View pView) {
            TeamBGotGoal();
        }
    };

    private View.OnClickListener mTeamBBehindsViewClick = new View.OnClickListener() {
        public void onClick(View pView) {
            TeamBGotBehind();
        }
    };

    public void TeamAGotSuperGoal() {
        // Each action plays a click, builds a new CommunicateHelper, appends one command that
        // carries the stored match id and no value, and sends it. No action in this group touches
        // MatchData or the views.
        Sound.Instance.PlayClickSound();
        //Send command through LAN
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamASuperGoal");
        operator.SendCommand();
    }

    public void TeamACancelGotSuperGoal() {
        // Each Cancel variant sends the matching undo command for the same team and score type.
        // Any decrement happens wherever that command is handled.
        Sound.Instance.PlayClickSound();
        //Send command through LAN
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelSuperGoal");
        operator.SendCommand();
    }

    public void TeamAGotGoal() {
        Sound.Instance.PlayClickSound();
        //Send command through LAN
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAGoal");
        operator.SendCommand();
    }

    public void TeamACancelGotGoal() {
        Sound.Instance.PlayClickSound();
        //Send command through LAN
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelGoal");
        operator.SendCommand();
    }

    public void TeamAGotBehind() {
        Sound.Instance.PlayClickSound();
        //Send command through LAN
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamABehind");
        operator.SendCommand();
    }

    public void TeamACancelGotBehind() {
        Sound.Instance.PlayClickSound();
        //Send command through LAN
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelBehind");
        operator.SendCommand();
    }

    public void PreviousPeriod() {
        // This class keeps no period state. PreviousPeriod and NextPeriod only send their
        // commands.
        Sound.Instance.PlayClickSound();
        //Send command through LAN
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PreviousPeriod");
        operator.SendCommand();
    }

    public void NextPeriod() {
        Sound.Instance.PlayClickSound();
        //Send command through LAN
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "NextPeriod");
        operator.SendCommand();
    }

    public void MatchBuzzer() {
        // The buzzer plays on the console, when one is attached, and on this device before the
        // command is sent, so the local sound does not wait for the network.
        if(mConsoleController != null)
            mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
        Sound.Instance.PlaySound(R.raw.buzzer);
        //Send command through LAN
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchBuzzer");
        operator.SendCommand();
    }


    public void ShowScoreScreen() {
        // ShowScoreScreen and ShowPlayerScreen play a click and send their screen command. No view
        // in this class is wired to them.
        Sound.Instance.PlayClickSound();
        //Send command through LAN
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowScoreScreen");
        operator.SendCommand();
    }

    public void ShowPlayerScreen() {
        Sound.Instance.PlayClickSound();
        //Send command through LAN
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowPlayerScreen");
        operator.SendCommand();
    }

    public void TeamBGotSuperGoal() {
        Sound.Instance.PlayClickSound();
        //Send command through LAN
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBSuperGoal");
        operator.SendCommand();
    }

    public void TeamBCancelGotSuperGoal() {
        Sound.Instance.PlayClickSound();
        //Send command through LAN
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelSuperGoal");
        operator.SendCommand();
    }

    public void TeamBGotGoal() {
        Sound.Instance.PlayClickSound();
        //Send command through LAN
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBGoal");
        operator.SendCommand();
    }

    public void TeamBCancelGotGoal() {
        Sound.Instance.PlayClickSound();
        //Send command through LAN
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelGoal");
        operator.SendCommand();
    }

    public void TeamBGotBehind() {
        Sound.Instance.PlayClickSound();
        //Send command through LAN
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBBehind");
        operator.SendCommand();
    }

    public void TeamBCancelGotBehind() {
        Sound.Instance.PlayClickSound();
        //Send command through LAN
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelBehind");
        operator.SendCommand();
    }

    //Start, pause/resume or stop match timer
    public void MatchTimerStart() {
        // This group sends network commands. The _Console methods below instead act directly on
        // the local MatchTimerManager.
        Sound.Instance.PlayClickSound();
        //Send command through LAN
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStart");
        operator.SendCommand();
    }

    public void MatchTimerPauseResume() {
        Sound.Instance.PlayClickSound();
        //Send command through LAN
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerPauseResume");
        operator.SendCommand();
    }

    public void MatchTimerStop() {
        Sound.Instance.PlayClickSound();
        //Send command through LAN
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStop");
        operator.SendCommand();
    }

    public void  MatchTimerStart_Console() {
        //Control match timer processed by local device
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_BeginTimer(MatchTimerManager.MatchTimerMode.MatchTimer);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    public void MatchTimerPause_Console() {
        //Control match timer processed by local device
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_PauseTimer(MatchTimerManager.MatchTimerMode.MatchTimer);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    public void MatchTimerResume_Console() {
        //Control match timer processed by local device
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_ResumeTimer(MatchTimerManager.MatchTimerMode.MatchTimer);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    /**
     * pAdjustTime is signed. The console paths pass +10 or -10, or +1 or -1 with the undo function
     * key.
     */
    public void MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode pMode, int pAdjustTime) {
        //Control match timer processed by local device
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_AdjustTimer(pMode, pAdjustTime);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    public void MatchTimerModify_Console(MatchTimerManager.MatchTimerMode pTimerMode, String pTime) {
        //Control match timer processed by local device
        MatchTimerController matchtimercontroller = new MatchTimerController();
        // pTime is passed through unchanged; MatchTimerController decides how to read it.
        matchtimercontroller.AppendCommand_ModifyCurrentTime(pTimerMode, pTime);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    public void MatchTimerStop_Console() {
        //Control match timer processed by local device
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_StopTimer(MatchTimerManager.MatchTimerMode.MatchTimer);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    private void UpdateMatchTimer() {
        //Control match timer processed by local device
        MatchTimerController matchtimercontroller = new MatchTimerController();
        // A forced stop is appended first, then a reset to the configured period time. The reset
        // counts up or down depending on the count method in the settings. Both commands go to the
        // manager in one controller, in that order.
        String time = mSettings.GetPeriodTime();
        matchtimercontroller.AppendCommand_StopTimer(MatchTimerManager.MatchTimerMode.Force);
        if(mSettings.GetCountMethod() == MatchTimerManager.MatchTimerCountDirection.CountUp)
            matchtimercontroller.AppendCommand_ResetTimerCountUp(MatchTimerManager.MatchTimerMode.MatchTimer, true, time);
        else
            matchtimercontroller.AppendCommand_ResetTimerCountDown(MatchTimerManager.MatchTimerMode.MatchTimer, time);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }
}
