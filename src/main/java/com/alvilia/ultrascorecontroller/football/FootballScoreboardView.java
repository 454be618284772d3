/*
 * Drives a football scoreboard screen: it places hint-text views and two event tables by
 * percentages, keeps match state in MatchData entries keyed by the class name, and turns tablet
 * taps or console input into outgoing commands. Incoming XML documents open a match and fill names
 * and player lists, and controller updates set scores, period text and tables. In console mode a
 * key press either opens a ConsoleInputStateHelper, which then gets first claim on later keys, or
 * drives the match timer directly. ChangePeriod persists the period index, sends SetPeriod and
 * re-arms the timer through UpdateMatchTimer; RefreshMatchTimerTime pauses the timer at period
 * boundaries, and a later resume advances the period.
 */
package com.alvilia.ultrascorecontroller.football;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand;
import com.alvilia.ultrascorecontroller.ScoreboardControllerScreen;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTableItem;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.football.console.FootballCloseMatchTimerStateHelper;
import com.alvilia.ultrascorecontroller.football.console.FootballModifyMatchTimeStateHelper;
import com.alvilia.ultrascorecontroller.football.console.FootballModifyPeriodStateHelper;
import com.alvilia.ultrascorecontroller.football.console.FootballPlayerFoulStateHelper;
import com.alvilia.ultrascorecontroller.football.console.FootballPlayerGotScoreStateHelper;
import com.alvilia.ultrascorecontroller.football.console.FootballSubstitutionStateHelper;
import com.alvilia.ultrascorecontroller.football.tablet.FootballBottomToolbar;
import com.alvilia.ultrascorecontroller.football.tablet.FootballLeftToolbar;
import com.alvilia.ultrascorecontroller.football.tablet.FootballRightToolbar;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerController;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerManager;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.scoreboard.TableInfo;
import com.alvilia.ultrascorecontroller.scoreboard.TableView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Uses the communicate controllers, the console controller, the timer managers, mIsConsoleMode and
 * the TextToTime, TimeToText and GetKeyWithFieldChanged helpers from ScoreboardView, since none of
 * them is declared here; the overrides below are the entry points for documents, controller
 * updates, timer events and console keys.
 */
public class FootballScoreboardView extends ScoreboardView {

    /**
     * Both side toolbars stay null until CreateLeftToolbar or CreateRightToolbar runs, so each use
     * below is guarded by a null check; the left one is refreshed after a TeamAPlayerTable update,
     * the right one after a TeamBPlayerTable update.
     */
    private FootballLeftToolbar mLeftToolbar = null;
    private FootballRightToolbar mRightToolbar = null;

    /**
     * Holds the period list, full time, extra time and continue-timing flag that the period and
     * timer logic reads; ProcessSetPropertiesCommand replaces its values.
     */
    private FootballScoreboardSettings mSettings = null;

    /**
     * Each of these views is added as a child in the constructor and positioned by onLayout; the
     * score and timer views also carry click listeners for tablet use, and the timer view's active
     * colour is switched to yellow while paused and back to white otherwise.
     */
    private HintTextView mMatchNameView = null;
    private HintTextView mTeamANameView = null;
    private HintTextView mTeamBNameView = null;
    private HintTextView mPeriodView = null;
    private HintTextView mTeamAScoreView = null;
    private HintTextView mTeamBScoreView = null;
    private HintTextView mMatchTimerView = null;

    /**
     * Unlike the text views, the two tables are not added as children in the constructor;
     * ProcessControlScoreboardCommand adds a fresh TableView when an event table arrives, while
     * onLayout lays out whichever instance the field holds.
     */
    private TableView mTeamATableView = null;
    private TableView mTeamBTableView = null;

    /**
     * Backing rows for the event tables; each TableView is built over one of these lists, and an
     * update clears and refills the same list object before a new TableView is created from it.
     */
    private List<TableInfo> mTeamATableInfoList = new ArrayList<TableInfo>();
    private List<TableInfo> mTeamBTableInfoList = new ArrayList<TableInfo>();

    /**
     * Kept so ExchangeField can pass each side swap to the bottom toolbar; it stays null until
     * CreateBottomToolbar runs.
     */
    private FootballBottomToolbar mBottomToolbar = null;

	/**
	 * Each MatchData below is persisted under the class name plus a suffix, so a new instance can
	 * read values an earlier one wrote; the player number lists are read back in the constructor,
	 * the rest when Initialize or later code reads them.
	 */
	private MatchData mMatchID;
    private MatchData mMatchName;
    private MatchData mTeamAName;
    private MatchData mTeamBName;
    /**
     * 1-based position in the settings period list, written by Initialize and ChangePeriod; index
     * 1 selects the first entry. mPeriod instead holds the period text the controller sends when
     * not in console mode.
     */
    private MatchData mPeriodIndex;
    private MatchData mPeriod;
    private MatchData mTeamAScore;
	private MatchData mTeamBScore;
    /**
     * The persisted number list is what lets the constructor rebuild the FootballPlayerInfo list,
     * because each player's entries are keyed by team and number; every loader below rewrites the
     * number list and the info list together.
     */
    private MatchData mTeamAPlayerNumberList;
    private List<FootballPlayerInfo> mTeamAPlayerInfoList;
    private MatchData mTeamBPlayerNumberList;
    private List<FootballPlayerInfo> mTeamBPlayerInfoList;
    /**
     * True when team A is drawn on the right; onLayout mirrors the team views by it,
     * ProcessConsoleKeyPressed passes it to GetKeyWithFieldChanged, and ExchangeField toggles it.
     */
    private MatchData mFieldExchanged;

    /**
     * Set from RefreshMatchTimerStatus: started turns true on Began and false on Finished or
     * Canceled, while paused follows Paused and Resumed. The console modify, close and pause keys
     * branch on these, and the tablet timer tap chooses start or pause-resume by started.
     */
    private boolean mIsMatchTimerStarted;
    private boolean mIsMatchTimerPaused;
    /**
     * Each flag marks that RefreshMatchTimerTime has already paused the timer at one boundary, so
     * that pause fires once; on Resumed, periods 1, 3 and 5 advance to 3, 5 and 7 only when their
     * flag is set. All four are cleared on Began, Finished and Canceled.
     */
    private boolean mIsPausedOnHalfFinished;
    private boolean mIsPausedOnFullFinished;
    private boolean mIsPausedOnExtraTimeHalfFinished;
    private boolean mIsPausedOnExtraTimeFullFinished;

    /**
     * Raised only around the SetPeriod send in ChangePeriod; while it is true an incoming
     * Match:PeriodIndex is ignored, so an update arriving during that send cannot call
     * ChangePeriod again.
     */
    private boolean mIsChangingPeriod;

    /**
     * The active multi-step console input, or null; ProcessConsoleKeyPressed offers each key to it
     * first, and FinishConsoleInputStateHelper closes it before a new one takes its place.
     */
    private ConsoleInputStateHelper mConsoleInputStateHelper;

    /**
     * Builds the child views and wires the listeners, then opens the persisted MatchData entries;
     * it writes no defaults and pushes no text into the views, which Initialize does.
     */
    public FootballScoreboardView(Context pContext,
                                  SoftwareCommunicateController pSoftwareCommunicateController,
                                  MonsterCommunicateController pMonsterCommunicateController,
                                  ConsoleController pConsoleController,
                                  MatchTimerManager pMatchTimerManager,
                                  SubTimerManager pSubTimerManager,
                                  PenaltyTimerManager pPenaltyTimerManager,
                                  boolean pIsConsoleMode) {

        super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);

        mSettings = new FootballScoreboardSettings(pContext);

        mMatchNameView = new HintTextView(pContext);
        mMatchNameView.SetActiveColor("#FF0000");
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
        mTeamAScoreView.setOnClickListener(mTeamAScoreViewClick);
        mTeamAScoreView.SetActiveColor("#FF0000");
        addView(mTeamAScoreView);

        mTeamBScoreView = new HintTextView(pContext);
        mTeamBScoreView.setOnClickListener(mTeamBScoreViewClick);
        mTeamBScoreView.SetActiveColor("#FF0000");
        addView(mTeamBScoreView);

        mMatchTimerView = new HintTextView(pContext);
        mMatchTimerView.SetActiveColor("#FFFFFF");
        mMatchTimerView.setOnClickListener(mMatchTimerViewClick);
        addView(mMatchTimerView);

        // Created over the shared row lists but not added with addView here.
        mTeamATableView = new TableView(pContext, mTeamATableInfoList);

        mTeamBTableView = new TableView(pContext, mTeamBTableInfoList);

        // The key prefix is the runtime class name, so a subclass would read and write a separate
        // set of entries.
        mMatchID = new MatchData(pContext, getClass().getName() + "_match_id");
        mMatchName = new MatchData(pContext, getClass().getName() + "_match_name");
        mTeamAName = new MatchData(pContext, getClass().getName() + "_teama_name");
        mTeamBName = new MatchData(pContext, getClass().getName() + "_teamb_name");
        mPeriodIndex = new MatchData(pContext, getClass().getName() + "_period_index");
        mPeriod = new MatchData(pContext, getClass().getName() + "_period");
        mTeamAScore = new MatchData(pContext, getClass().getName() + "_teama_score");
        mTeamBScore = new MatchData(pContext, getClass().getName() + "_teamb_score");
        mTeamAPlayerNumberList = new MatchData(pContext, getClass().getName() + "_teama_player_number_list");
        // Rebuilds one FootballPlayerInfo per stored number in list order; an empty stored list
        // gives an empty team, and a repeated number yields two objects over the same key.
        List<String> teamaplayernumberlist = mTeamAPlayerNumberList.ReadStringListValue();
        mTeamAPlayerInfoList = new ArrayList<FootballPlayerInfo>();
        for (int i = 0; i < teamaplayernumberlist.size(); i++) {
            String playernumber = teamaplayernumberlist.get(i);
            FootballPlayerInfo playerinfo = new FootballPlayerInfo(pContext, getClass().getName() + "_teama_player_" + playernumber);
            mTeamAPlayerInfoList.add(playerinfo);
        }
        mTeamBPlayerNumberList = new MatchData(pContext, getClass().getName() + "_teamb_player_number_list");
        List<String> teambplayernumberlist = mTeamBPlayerNumberList.ReadStringListValue();
        mTeamBPlayerInfoList = new ArrayList<FootballPlayerInfo>();
        for (int i = 0; i < teambplayernumberlist.size(); i++) {
            String playernumber = teambplayernumberlist.get(i);
            FootballPlayerInfo playerinfo = new FootballPlayerInfo(pContext, getClass().getName() + "_teamb_player_" + playernumber);
            mTeamBPlayerInfoList.add(playerinfo);
        }
        mFieldExchanged = new MatchData(pContext, getClass().getName() + "_field_exchanged");

        mIsChangingPeriod = false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every rectangle is a percentage of the view's own width and height, with the multiply
        // done before the integer division. For w = 1000 and h = 600 the match name spans 0 to
        // 1000 by 0 to 72, the period 350 to 650 by 120 to 162, the timer 350 to 650 by 240 to
        // 360, and the tables run from y = 360 to the bottom.
        int w = r - l;
        int h = b - t;
        int left = 0;
        int top = 0;
        int right = w;
        int bottom = h * 12 / 100;
        mMatchNameView.layout(left, top, right, bottom);
        // Team blocks are mirrored on mFieldExchanged: unswapped, team A's name spans 0 to 45% and
        // team B's 55% to 100%, and a swap trades the two ranges. With w = 1000, team A's name
        // moves from 0 to 450 to 550 to 1000.
        left = mFieldExchanged.ReadBoolValue() ? w * 55 / 100 : 0;
        top = h * 13 / 100;
        right = (mFieldExchanged.ReadBoolValue() ? w * 100 : w * 45) / 100;
        bottom = h * 23 / 100;
        mTeamANameView.layout(left, top, right, bottom);
        left = !mFieldExchanged.ReadBoolValue() ? w * 55 / 100 : 0;
        top = h * 13 / 100;
        right = (mFieldExchanged.ReadBoolValue() ? w * 45 : w * 100) / 100;
        bottom = h * 23 / 100;
        mTeamBNameView.layout(left, top, right, bottom);
        left = w * 35 / 100;

        top = h * 20 / 100;
        right = w * 65 / 100;
        bottom = h * 27 / 100;
        mPeriodView.layout(left, top, right, bottom);

        // Scores use the same mirroring on 10 to 35% and 65 to 90% columns: for w = 1000 and no
        // swap, team A's score covers 100 to 350 and team B's 650 to 900, both from 25% to 60% of
        // the height.
        left = (mFieldExchanged.ReadBoolValue() ? w * 65 : w * 10) / 100;
        top = h * 25 / 100;
        right = (mFieldExchanged.ReadBoolValue() ? w * 90 : w * 35) / 100;
        bottom = h * 60 / 100;
        mTeamAScoreView.layout(left, top, right, bottom);
        left = (mFieldExchanged.ReadBoolValue() ? w * 10 : w * 65) / 100;
        top = h * 25 / 100;
        right = (mFieldExchanged.ReadBoolValue() ? w * 35 : w * 90) / 100;
        bottom = h * 60 / 100;
        mTeamBScoreView.layout(left, top, right, bottom);

        left = w * 35 / 100;
        top = h * 40 / 100;
        right = w * 65 / 100;
        bottom = h * 60 / 100;
        mMatchTimerView.layout(left, top, right, bottom);

        // Tables take 5 to 40% and 60 to 95% columns from 60% of the height to the bottom, swapped
        // the same way as the scores.
        left = (mFieldExchanged.ReadBoolValue() ? w * 60 : w * 5) / 100;
        top = h * 60 / 100;
        right = (mFieldExchanged.ReadBoolValue() ? w * 95 : w * 40) / 100;
        bottom = h * 100 / 100;
        mTeamATableView.layout(left, top, right, bottom);
        left = (mFieldExchanged.ReadBoolValue() ? w * 5 : w * 60) / 100;
        top = h * 60 / 100;
        right = (mFieldExchanged.ReadBoolValue() ? w * 40 : w * 95) / 100;
        bottom = h * 100 / 100;
        mTeamBTableView.layout(left, top, right, bottom);
    }

    @Override
    public String GetMatchName() {
        return "Football";
    }

    /**
     * Read from persistence, so it holds the last matchid or contestid stored, or 0 after
     * Initialize(true); every outgoing software command below is tagged with it.
     */
    @Override
    public int GetMatchID() {
        return mMatchID.ReadIntValue();
    }

    @Override
    public void Initialize(boolean pClearMatch) {
        // With pClearMatch the stored match is reset to default names, period index 1, zero
        // scores, empty player lists and an unswapped field; either way the views are then
        // refreshed from storage, and event tables are left alone. In console mode
        // UpdateMatchTimer then replaces the period text with the current settings entry's name
        // and re-arms the timer for that period.
        if (pClearMatch) {
            mMatchID.WriteIntValue(0);
            mMatchName.WriteValue("Match Name");
            mTeamAName.WriteValue("Team A");
            mTeamBName.WriteValue("Team B");
            mPeriodIndex.WriteIntValue(1);
            mPeriod.WriteValue("");
            mTeamAScore.WriteIntValue(0);
            mTeamBScore.WriteIntValue(0);
            mTeamAPlayerNumberList.WriteStringListValue(new ArrayList<String>());
            // The in-memory lists are cleared in place rather than replaced, so helpers and
            // toolbars holding them see the empty team.
            mTeamAPlayerInfoList.clear();
            mTeamBPlayerNumberList.WriteStringListValue(new ArrayList<String>());
            mTeamBPlayerInfoList.clear();
            mFieldExchanged.WriteBoolValue(false);
        }
        mMatchNameView.UpdateHintText(mMatchName.ReadValue());
        mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
        mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
        mPeriodView.UpdateHintText(mPeriod.ReadValue());
        mTeamAScoreView.UpdateHintText(mTeamAScore.ReadValue());
        mTeamBScoreView.UpdateHintText(mTeamBScore.ReadValue());
        if (mIsConsoleMode) {
            UpdateMatchTimer();
        }
    }

    @Override
    public ViewGroup CreateBottomToolbar() {
        // A new toolbar is created on each call and given the current swap state, so it starts in
        // step with mFieldExchanged.
        mBottomToolbar = new FootballBottomToolbar(getContext(), this);
        mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
        return mBottomToolbar;
    }

    @Override
    public ViewGroup CreateLeftToolbar() {
        mLeftToolbar = new FootballLeftToolbar(getContext(), this);
        return mLeftToolbar;
    }

    @Override
    public ViewGroup CreateRightToolbar() {
        mRightToolbar = new FootballRightToolbar(getContext(), this);
        return mRightToolbar;
    }

    @Override
    public void CloseScoreboard() {
        // Closes any popups on the side toolbars and switches both console indicators off.
        if (mLeftToolbar != null) {
            mLeftToolbar.ClosePopupView();
        }
        if (mRightToolbar != null) {
            mRightToolbar.ClosePopupView();
        }

        if (mConsoleController != null) {
            mConsoleController.UpdateMatchTimerIndicator(false);
            mConsoleController.UpdateShotClockIndicator(false);
        }

    }

    @Override
    public void ProcessSetPropertiesCommand(Document pDocument) {
        // The settings are only stored here; the new period list and times take effect the next
        // time ChangePeriod, UpdateMatchTimer or RefreshMatchTimerTime reads them.
        mSettings.SetProperties(pDocument);
    }

    @Override
    public void ProcessOpenScoreboardCommand(Document pDocument) {
        // Two document layouts are accepted, told apart by the version attribute on the first
        // global element: without one, the match ID comes from global and the names and players
        // from info and table elements; with one, they come from the contest element.
        // getElementsByTagName searches all descendants, and getAttribute yields an empty string
        // for a missing attribute.
        Element element = pDocument.getDocumentElement();
        NodeList globalNodeList = element.getElementsByTagName("global");
        // A document with no global element changes nothing, whichever layout it uses.
        if (globalNodeList.getLength() == 0) return;
        Element globalelement = (Element)globalNodeList.item(0);
        String version = globalelement.getAttribute("version");
        if (version.isEmpty()) {
            // Integer.valueOf throws NumberFormatException if matchid is missing or not a decimal
            // number; it is not caught here, so nothing after this point is applied.
            int matchid = Integer.valueOf(globalelement.getAttribute("matchid"));
            mMatchID.WriteIntValue(matchid);
            NodeList infoNodeList = element.getElementsByTagName("info");
            // Info entries are matched by exact name; any other name is skipped, and a repeated
            // name leaves the last value written.
            for (int i = 0; i < infoNodeList.getLength(); i++) {
                Element infoElement = (Element)infoNodeList.item(i);
                if (infoElement.getAttribute("name").equals("Match:Name")) {
                    mMatchName.WriteValue(infoElement.getAttribute("value"));
                    mMatchNameView.UpdateHintText(mMatchName.ReadValue());
                } else if (infoElement.getAttribute("name").equals("TeamA:Name")) {
                    mTeamAName.WriteValue(infoElement.getAttribute("value"));
                    mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
                } else if (infoElement.getAttribute("name").equals("TeamB:Name")) {
                    mTeamBName.WriteValue(infoElement.getAttribute("value"));
                    mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
                }
            }
            NodeList tableNodeList = element.getElementsByTagName("table");
            for (int i = 0; i < tableNodeList.getLength(); i++) {
                Element tableElement = (Element)tableNodeList.item(i);
                // Loading a player table replaces the whole team: the list is cleared first, then
                // one FootballPlayerInfo is created per item in document order under a key built
                // from the team and number.
                if (tableElement.getAttribute("name").equals("TeamAPlayerTable")) {
                    List<String> playernumberlist = new ArrayList<String>();
                    mTeamAPlayerInfoList.clear();
                    NodeList itemNodelist = tableElement.getElementsByTagName("item");
                    for (int j = 0; j < itemNodelist.getLength(); j++) {
                        Element itemElement = (Element)itemNodelist.item(j);
                        String playernumber = itemElement.getAttribute("number");
                        playernumberlist.add(playernumber);
                        FootballPlayerInfo playerinfo = new FootballPlayerInfo(getContext(), getClass().getName() + "_teama_player_" + playernumber);
                        playerinfo.Number.WriteValue(itemElement.getAttribute("number"));
                        playerinfo.Name.WriteValue(itemElement.getAttribute("name"));
                        // Score and card counts are zeroed because the document carries only
                        // number and name; live values are written by
                        // ProcessControlScoreboardCommand.
                        playerinfo.Score.WriteIntValue(0);
                        playerinfo.YellowCard.WriteIntValue(0);
                        playerinfo.RedCard.WriteIntValue(0);
                        mTeamAPlayerInfoList.add(playerinfo);
                    }
                    // Written after the loop so the persisted numbers match the rebuilt list entry
                    // for entry, which the constructor relies on to restore the team.
                    mTeamAPlayerNumberList.WriteStringListValue(playernumberlist);
                } else if (tableElement.getAttribute("name").equals("TeamBPlayerTable")) {
                    List<String> playernumberlist = new ArrayList<String>();
                    mTeamBPlayerInfoList.clear();
                    NodeList itemNodelist = tableElement.getElementsByTagName("item");
                    for (int j = 0; j < itemNodelist.getLength(); j++) {
                        Element itemElement = (Element)itemNodelist.item(j);
                        String playernumber = itemElement.getAttribute("number");
                        playernumberlist.add(playernumber);
                        FootballPlayerInfo playerinfo = new FootballPlayerInfo(getContext(), getClass().getName() + "_teamb_player_" + playernumber);
                        playerinfo.Number.WriteValue(itemElement.getAttribute("number"));
                        playerinfo.Name.WriteValue(itemElement.getAttribute("name"));
                        playerinfo.Score.WriteIntValue(0);
                        playerinfo.YellowCard.WriteIntValue(0);
                        playerinfo.RedCard.WriteIntValue(0);
                        mTeamBPlayerInfoList.add(playerinfo);
                    }
                    mTeamBPlayerNumberList.WriteStringListValue(playernumberlist);
                }
            }
        } else {
            // Versioned layout: the match name comes from the root's matchname attribute and is
            // stored before any check below, so it is kept even on an early return.
            mMatchName.WriteValue(element.getAttribute("matchname"));
            mMatchNameView.UpdateHintText(mMatchName.ReadValue());
            NodeList currentContestNodeList = element.getElementsByTagName("currentcontest");
            Element currentContestElement;
            // Falls back to the root when there is no currentcontest element; since the search
            // reaches all descendants, the first contest found is used either way.
            if (currentContestNodeList.getLength() > 0) {
                currentContestElement = (Element)currentContestNodeList.item(0);
            } else {
                currentContestElement = element;
            }
            NodeList contestNodeList = currentContestElement.getElementsByTagName("contest");
            if (contestNodeList.getLength() == 0) return;
            Element contestElement = (Element)contestNodeList.item(0);
            // contestid plays the role matchid has in the unversioned layout; a missing or
            // non-numeric value throws NumberFormatException from Integer.valueOf.
            int matchid = Integer.valueOf(contestElement.getAttribute("contestid"));
            mMatchID.WriteIntValue(matchid);
            NodeList teamaNodeList = contestElement.getElementsByTagName("teama");
            NodeList teambNodeList = contestElement.getElementsByTagName("teamb");
            // Both teams must be present; if either is missing, the match name and ID are already
            // stored but team names and players keep their old values.
            if (teamaNodeList.getLength() == 0) return;
            if (teambNodeList.getLength() == 0) return;
            Element teamaElement = (Element)teamaNodeList.item(0);
            Element teambElement = (Element)teambNodeList.item(0);
            mTeamAName.WriteValue(teamaElement.getAttribute("name"));
            mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
            // Player elements are searched inside the team element, nested ones included, and the
            // team is rebuilt as in the unversioned branch with its counts zeroed.
            NodeList teamaPlayerNodeList = teamaElement.getElementsByTagName("player");
            List<String> teamaplayernumberlist = new ArrayList<String>();
            mTeamAPlayerInfoList.clear();
            for (int j = 0; j < teamaPlayerNodeList.getLength(); j++) {
                Element playerElement = (Element) teamaPlayerNodeList.item(j);
                String playernumber = playerElement.getAttribute("number");
                teamaplayernumberlist.add(playernumber);
                FootballPlayerInfo playerinfo = new FootballPlayerInfo(getContext(), getClass().getName() + "_teama_player_" + playernumber);
                playerinfo.Number.WriteValue(playerElement.getAttribute("number"));
                playerinfo.Name.WriteValue(playerElement.getAttribute("name"));
                playerinfo.Score.WriteIntValue(0);
                playerinfo.YellowCard.WriteIntValue(0);
                playerinfo.RedCard.WriteIntValue(0);
                mTeamAPlayerInfoList.add(playerinfo);
            }
            mTeamAPlayerNumberList.WriteStringListValue(teamaplayernumberlist);
            mTeamBName.WriteValue(teambElement.getAttribute("name"));
            mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
            NodeList teambPlayerNodeList = teambElement.getElementsByTagName("player");
            List<String> teambplayernumberlist = new ArrayList<String>();
            mTeamBPlayerInfoList.clear();
            for (int j = 0; j < teambPlayerNodeList.getLength(); j++) {
                Element playerElement = (Element) teambPlayerNodeList.item(j);
                String playernumber = playerElement.getAttribute("number");
                teambplayernumberlist.add(playernumber);
                FootballPlayerInfo playerinfo = new FootballPlayerInfo(getContext(), getClass().getName() + "_teamb_player_" + playernumber);
                playerinfo.Number.WriteValue(playerElement.getAttribute("number"));
                playerinfo.Name.WriteValue(playerElement.getAttribute("name"));
                playerinfo.Score.WriteIntValue(0);
                playerinfo.YellowCard.WriteIntValue(0);
                playerinfo.RedCard.WriteIntValue(0);
                mTeamBPlayerInfoList.add(playerinfo);
            }
            mTeamBPlayerNumberList.WriteStringListValue(teambplayernumberlist);
        }
    }

    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {
        // Controller updates arrive as a screen of SetValue commands plus optional tables. The
        // screen is looked up as Scoreboard, then as DispScore; tables are handled whether or not
        // a screen was found, and an absent table leaves its current data alone.
        ScoreboardControllerScreen screen = pScoreboardController.FindScreen("Scoreboard");
        if (screen == null) {
            screen = pScoreboardController.FindScreen("DispScore");
        }
        if (screen != null) {
            for (int j = 0; j < screen.GetCommandCount(); j++) {
                ScoreboardControllerCommand command = screen.GetCommand(j);
                if (command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetValue) {
                    if (command.GetName().equals("Match:Period")) {
                        // Outside console mode the period text is shown as given; in console mode
                        // it is ignored because UpdateMatchTimer sets the period view from the
                        // settings list.
                        if (!mIsConsoleMode) {
                            mPeriod.WriteValue(command.GetValue());
                            mPeriodView.UpdateHintText(mPeriod.ReadValue());
                        }
                    } else if (command.GetName().equals("Match:PeriodIndex")) {
                        // Only console mode follows the remote period index, and only when it
                        // differs from the stored one and no ChangePeriod is mid-send. Skipping an
                        // unchanged value matters because ChangePeriod also resends SetPeriod and
                        // resets the timer through UpdateMatchTimer. Integer.parseInt throws on a
                        // non-numeric value.
                        if (mIsConsoleMode) {
                            if (!mIsChangingPeriod) {
                                if (mPeriodIndex.ReadIntValue() != Integer.parseInt(command.GetValue())) {
                                    ChangePeriod(Integer.parseInt(command.GetValue()));
                                }
                            }
                        }
                    } else if (command.GetName().equals("TeamA:Score")) {
                        // Scores are stored and shown as the raw string received, without parsing;
                        // the GotScore methods never write these fields, so apart from Initialize
                        // this is the only place the displayed score changes.
                        mTeamAScore.WriteValue(command.GetValue());
                        mTeamAScoreView.UpdateHintText(mTeamAScore.ReadValue());
                    } else if (command.GetName().equals("TeamB:Score")) {
                        mTeamBScore.WriteValue(command.GetValue());
                        mTeamBScoreView.UpdateHintText(mTeamBScore.ReadValue());
                    }
                }
            }
        }
        ScoreboardControllerTable table =  pScoreboardController.FindTable("TeamAEventTable");
        if (table != null) {
            // The rows are rebuilt in table order, then the old TableView is removed and a new one
            // over the refilled list is added; addView requests a layout, so onLayout positions
            // the replacement.
            mTeamATableInfoList.clear();
            for (int i = 0; i < table.GetLineCount(); i++) {
                ScoreboardControllerTableItem item = table.GetLine(i);
                TableInfo tableinfo = new TableInfo();
                tableinfo.SetName(item.GetValue("name"));
                tableinfo.SetEvent(item.GetValue("event"));
                tableinfo.SetTime(item.GetValue("time"));
                // fontcolor is a decimal integer decoded by GetColor; a non-numeric value throws
                // NumberFormatException.
                tableinfo.SetFontColor(GetColor(item.GetValue("fontcolor")));
                mTeamATableInfoList.add(tableinfo);
            }
            removeView(mTeamATableView);
            mTeamATableView = new TableView(getContext(), mTeamATableInfoList);
            addView(mTeamATableView);
        }
        table =  pScoreboardController.FindTable("TeamBEventTable");
        if (table != null) {
            // Same rebuild as team A, on team B's list and view.
            mTeamBTableInfoList.clear();
            for (int i = 0; i < table.GetLineCount(); i++) {
                ScoreboardControllerTableItem item = table.GetLine(i);
                TableInfo tableinfo = new TableInfo();
                tableinfo.SetName(item.GetValue("name"));
                tableinfo.SetEvent(item.GetValue("event"));
                tableinfo.SetTime(item.GetValue("time"));
                tableinfo.SetFontColor(GetColor(item.GetValue("fontcolor")));
                mTeamBTableInfoList.add(tableinfo);
            }
            removeView(mTeamBTableView);
            mTeamBTableView = new TableView(getContext(), mTeamBTableInfoList);
            addView(mTeamBTableView);
        }
        table =  pScoreboardController.FindTable("TeamAPlayerTable");
        if (table != null) {
            // Unlike document loading, controller player tables carry live score and card values,
            // stored as the received strings; after the rebuild the left toolbar is asked to
            // refresh its player display.
            List<String> playernumberlist = new ArrayList<String>();
            mTeamAPlayerInfoList.clear();
            for (int i = 0; i < table.GetLineCount(); i++) {
                ScoreboardControllerTableItem item = table.GetLine(i);
                String playernumber = item.GetValue("number");
                playernumberlist.add(playernumber);
                FootballPlayerInfo playerinfo = new FootballPlayerInfo(getContext(), getClass().getName() + "_teama_player_" + playernumber);
                playerinfo.Number.WriteValue(item.GetValue("number"));
                playerinfo.Name.WriteValue(item.GetValue("name"));
                playerinfo.Score.WriteValue(item.GetValue("score"));
                playerinfo.YellowCard.WriteValue(item.GetValue("yellowcard"));
                playerinfo.RedCard.WriteValue(item.GetValue("redcard"));
                mTeamAPlayerInfoList.add(playerinfo);
            }
            mTeamAPlayerNumberList.WriteStringListValue(playernumberlist);
            if (mLeftToolbar != null) {
                mLeftToolbar.UpdatePlayerInfo();
            }
        }
        table = pScoreboardController.FindTable("TeamBPlayerTable");
        if (table != null) {
            // Team B mirror of the block above; here the right toolbar is refreshed.
            List<String> playernumberlist = new ArrayList<String>();
            mTeamBPlayerInfoList.clear();
            for (int i = 0; i < table.GetLineCount(); i++) {
                ScoreboardControllerTableItem item = table.GetLine(i);
                String playernumber = item.GetValue("number");
                playernumberlist.add(playernumber);
                FootballPlayerInfo playerinfo = new FootballPlayerInfo(getContext(), getClass().getName() + "_teamb_player_" + playernumber);
                playerinfo.Number.WriteValue(item.GetValue("number"));
                playerinfo.Name.WriteValue(item.GetValue("name"));
                playerinfo.Score.WriteValue(item.GetValue("score"));
                playerinfo.YellowCard.WriteValue(item.GetValue("yellowcard"));
                playerinfo.RedCard.WriteValue(item.GetValue("redcard"));
                mTeamBPlayerInfoList.add(playerinfo);
            }
            mTeamBPlayerNumberList.WriteStringListValue(playernumberlist);
            if (mRightToolbar != null) {
                mRightToolbar.UpdatePlayerInfo();
            }
        }
    }

    @Override
    public void RefreshMatchTimerStatus(MatchTimerManager.MatchTimerMode pTimerMode, MatchTimerManager.MatchTimerStatus pStatus) {
        // Tracks the timer lifecycle for this view: the started and paused flags, the timer colour
        // (yellow while paused, white otherwise) and, for MatchTimer mode only, the console
        // indicator. Began, Finished and Canceled clear all pause flags, and Finished also plays
        // the buzzer.
        if (pStatus == MatchTimerManager.MatchTimerStatus.Ready) {
            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer) {
                if (mConsoleController != null) {
                    mConsoleController.UpdateMatchTimerIndicator(false);
                }
            }
        } else if (pStatus == MatchTimerManager.MatchTimerStatus.Began) {
            mIsMatchTimerStarted = true;
            mIsMatchTimerPaused = false;
            mIsPausedOnHalfFinished = false;
            mIsPausedOnFullFinished = false;
            mIsPausedOnExtraTimeHalfFinished = false;
            mIsPausedOnExtraTimeFullFinished = false;
            mMatchTimerView.SetActiveColor("#FFFFFF");
            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer) {
                if (mConsoleController != null) {
                    mConsoleController.UpdateMatchTimerIndicator(true);
                }
            }
        } else if (pStatus == MatchTimerManager.MatchTimerStatus.Paused) {
            mIsMatchTimerPaused = true;
            mMatchTimerView.SetActiveColor("#FFFF00");
            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer) {
                if (mConsoleController != null) {
                    mConsoleController.UpdateMatchTimerIndicator(false);
                }
            }
        } else if (pStatus == MatchTimerManager.MatchTimerStatus.Resumed) {
            // A resume advances the period when the stop was a boundary: from period 1, 3 or 5
            // only if that period's pause flag is set, and from 2, 4 or 6 unconditionally. After
            // the half-time pause in period 1, for example, resuming calls ChangePeriod(3),
            // skipping 2; resuming in period 7 or later changes nothing.
            mIsMatchTimerPaused = false;
            if (mPeriodIndex.ReadIntValue() == 1) {
                if (mIsPausedOnHalfFinished) {
                    ChangePeriod(3);
                }
            } else if (mPeriodIndex.ReadIntValue() == 2) {
                ChangePeriod(3);
            } else if (mPeriodIndex.ReadIntValue() == 3) {
                if (mIsPausedOnFullFinished) {
                    ChangePeriod(5);
                }
            } else if (mPeriodIndex.ReadIntValue() == 4) {
                ChangePeriod(5);
            } else if (mPeriodIndex.ReadIntValue() == 5) {
                if (mIsPausedOnExtraTimeHalfFinished) {
                    ChangePeriod(7);
                }
            } else if (mPeriodIndex.ReadIntValue() == 6) {
                ChangePeriod(7);
            }
            mMatchTimerView.SetActiveColor("#FFFFFF");
            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer) {
                if (mConsoleController != null) {
                    mConsoleController.UpdateMatchTimerIndicator(true);
                }
            }
        } else if (pStatus == MatchTimerManager.MatchTimerStatus.Finished) {
            mIsMatchTimerStarted = false;
            mIsMatchTimerPaused = false;
            mIsPausedOnHalfFinished = false;
            mIsPausedOnFullFinished = false;
            mIsPausedOnExtraTimeHalfFinished = false;
            mIsPausedOnExtraTimeFullFinished = false;
            mMatchTimerView.SetActiveColor("#FFFFFF");
            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer) {
                if (mConsoleController != null) {
                    mConsoleController.UpdateMatchTimerIndicator(false);
                }
            }
            Sound.Instance.PlaySound(R.raw.buzzer);
        } else if (pStatus == MatchTimerManager.MatchTimerStatus.Canceled) {
            mIsMatchTimerStarted = false;
            mIsMatchTimerPaused = false;
            mIsPausedOnHalfFinished = false;
            mIsPausedOnFullFinished = false;
            mIsPausedOnExtraTimeHalfFinished = false;
            mIsPausedOnExtraTimeFullFinished = false;
            mMatchTimerView.SetActiveColor("#FFFFFF");
            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer) {
                if (mConsoleController != null) {
                    mConsoleController.UpdateMatchTimerIndicator(false);
                }
            }
        }
    }

    @Override
    public void RefreshMatchTimerTime(MatchTimerManager.MatchTimerMode pTimerMode, MatchTimerManager.MatchTimerStatus pStatus, long pTime, MatchTimerManager.MatchTimerCountDirection pCountDirection) {
        // pTime is divided by 10 and GetMatchTime treats the result as seconds, so pTime counts
        // tenths: 27005 becomes 2700 and shows as 45:00. The cast applies to pTime before the
        // division, and status None blanks the timer text.
        if (pStatus != MatchTimerManager.MatchTimerStatus.None) {
            mMatchTimerView.UpdateHintText(GetMatchTime((int) pTime / 10));
        } else {
            mMatchTimerView.UpdateHintText("");
        }
        // Console mode pauses the timer at period ends by testing elapsed seconds for equality, so
        // the pause fires on the first tick in that second and the flag blocks repeats. If the
        // full time converts to 5400 seconds, period 1 pauses at 2700 and period 3 at 5400,
        // matching the offset UpdateMatchTimer presets when period 3 starts.
        if (mIsConsoleMode) {
            if (mPeriodIndex.ReadIntValue() == 1) {
                if (!mIsPausedOnHalfFinished) {
                    if (pTime / 10 == TextToTime(mSettings.GetFullTime()) / 2) {
                        mIsPausedOnHalfFinished = true;
                        MatchTimerPause_Console();
                    }
                }
            } else if (mPeriodIndex.ReadIntValue() == 3) {
                if (!mIsPausedOnFullFinished) {
                    if (pTime / 10 == TextToTime(mSettings.GetFullTime())) {
                        mIsPausedOnFullFinished = true;
                        MatchTimerPause_Console();
                    }
                }
            } else if (mPeriodIndex.ReadIntValue() == 5) {
                // With continue-timing on, extra-time boundaries count from kick-off: division
                // binds before addition, so full 5400 and extra 1800 give 5400 + 900 = 6300 for
                // the extra half. With it off, the clock restarts at zero and the half falls at
                // 900.
                if (mSettings.GetContinueTimingOnExtraTime()) {
                    if (!mIsPausedOnExtraTimeHalfFinished) {
                        if (pTime / 10 == TextToTime(mSettings.GetFullTime()) + TextToTime(mSettings.GetExtraTime()) / 2) {
                            mIsPausedOnExtraTimeHalfFinished = true;
                            MatchTimerPause_Console();
                        }
                    }
                } else {
                    if (!mIsPausedOnExtraTimeHalfFinished) {
                        if (pTime / 10 == TextToTime(mSettings.GetExtraTime()) / 2) {
                            mIsPausedOnExtraTimeHalfFinished = true;
                            MatchTimerPause_Console();
                        }
                    }
                }
            } else if (mPeriodIndex.ReadIntValue() == 7) {
                // Same rule for the end of extra time: 7200 with continue-timing on for the
                // figures above, 1800 with it off.
                if (mSettings.GetContinueTimingOnExtraTime()) {
                    if (!mIsPausedOnExtraTimeFullFinished) {
                        if (pTime / 10 == TextToTime(mSettings.GetFullTime()) + TextToTime(mSettings.GetExtraTime())) {
                            mIsPausedOnExtraTimeFullFinished = true;
                            MatchTimerPause_Console();
                        }
                    }
                } else {
                    if (!mIsPausedOnExtraTimeFullFinished) {
                        if (pTime / 10 == TextToTime(mSettings.GetExtraTime())) {
                            mIsPausedOnExtraTimeFullFinished = true;
                            MatchTimerPause_Console();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void ProcessConsoleKeyPressed(ConsoleController.Key pKey, int pFunctionKey) {
        // The dispatch below uses the key returned by GetKeyWithFieldChanged for the current swap
        // state, while the active input helper is offered the original pKey; if the helper
        // consumes it, nothing else runs.
        ConsoleController.Key key = GetKeyWithFieldChanged(pKey, mFieldExchanged.ReadBoolValue());
        if (mConsoleInputStateHelper != null) {
            if (mConsoleInputStateHelper.ProcessKey(pKey, pFunctionKey)) {
                return;
            }
        }
        // Each score key closes the current helper first. UNDO sends the cancel at once, PLAYER
        // and function key 3 send nothing here, and any other function key sends the team score
        // before opening a helper. The helper's first flag is true exactly when no command was
        // sent here, the second is true for team A, and the third is false for UNDO and key 3.
        if (key == ConsoleController.Key.HomeScore1) {
            FinishConsoleInputStateHelper();
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
                TeamACancelScore(1);
                mConsoleInputStateHelper = new FootballPlayerGotScoreStateHelper(getContext(), this, false, true, false, 1, mTeamAPlayerInfoList);
            } else {
                if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER) {
                    mConsoleInputStateHelper = new FootballPlayerGotScoreStateHelper(getContext(), this, true, true, true, 1, mTeamAPlayerInfoList);
                } else if (pFunctionKey == 3) {
                    mConsoleInputStateHelper = new FootballPlayerGotScoreStateHelper(getContext(), this, true, true, false, 1, mTeamAPlayerInfoList);
                } else {
                    TeamAGotScore(1);
                    mConsoleInputStateHelper = new FootballPlayerGotScoreStateHelper(getContext(), this, false, true, true, 1, mTeamAPlayerInfoList);
                }
            }
        } else if (key == ConsoleController.Key.HomeScore2) {
            FinishConsoleInputStateHelper();
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
                TeamACancelScore(2);
                mConsoleInputStateHelper = new FootballPlayerGotScoreStateHelper(getContext(), this, false, true, false, 2, mTeamAPlayerInfoList);
            } else {
                if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER) {
                    mConsoleInputStateHelper = new FootballPlayerGotScoreStateHelper(getContext(), this, true, true, true, 2, mTeamAPlayerInfoList);
                } else if (pFunctionKey == 3) {
                    mConsoleInputStateHelper = new FootballPlayerGotScoreStateHelper(getContext(), this, true, true, false, 2, mTeamAPlayerInfoList);
                } else {
                    TeamAGotScore(2);
                    mConsoleInputStateHelper = new FootballPlayerGotScoreStateHelper(getContext(), this, false, true, true, 2, mTeamAPlayerInfoList);
                }
            }
        } else if (key == ConsoleController.Key.HomeScore3) {
            FinishConsoleInputStateHelper();
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
                TeamACancelScore(3);
                mConsoleInputStateHelper = new FootballPlayerGotScoreStateHelper(getContext(), this, false, true, false, 3, mTeamAPlayerInfoList);
            } else {
                if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER) {
                    mConsoleInputStateHelper = new FootballPlayerGotScoreStateHelper(getContext(), this, true, true, true, 3, mTeamAPlayerInfoList);
                } else if (pFunctionKey == 3) {
                    mConsoleInputStateHelper = new FootballPlayerGotScoreStateHelper(getContext(), this, true, true, false, 3, mTeamAPlayerInfoList);
                } else {
                    TeamAGotScore(3);
                    mConsoleInputStateHelper = new FootballPlayerGotScoreStateHelper(getContext(), this, false, true, true, 3, mTeamAPlayerInfoList);
                }
            }
        } else if (key == ConsoleController.Key.HomeFoul) {
            // Fouls send nothing directly; the helper's second flag is false for UNDO and true
            // otherwise, and its first flag marks team A.
            FinishConsoleInputStateHelper();
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
                mConsoleInputStateHelper = new FootballPlayerFoulStateHelper(getContext(), this, true, false, mTeamAPlayerInfoList);
            } else {
                mConsoleInputStateHelper = new FootballPlayerFoulStateHelper(getContext(), this, true, true, mTeamAPlayerInfoList);
            }
        } else if (key == ConsoleController.Key.HomeSubstitution) {
            // Substitution hands all work to a helper, flagged true for team A.
            FinishConsoleInputStateHelper();
            mConsoleInputStateHelper = new FootballSubstitutionStateHelper(getContext(), this, true, mTeamAPlayerInfoList);
        } else if (key == ConsoleController.Key.GuestScore1) {
            // Guest keys repeat the home logic on team B's list with the team flag false.
            FinishConsoleInputStateHelper();
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
                TeamBCancelScore(1);
                mConsoleInputStateHelper = new FootballPlayerGotScoreStateHelper(getContext(), this, false, false, false, 1, mTeamBPlayerInfoList);
            } else {
                if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER) {
                    mConsoleInputStateHelper = new FootballPlayerGotScoreStateHelper(getContext(), this, true, false, true, 1, mTeamBPlayerInfoList);
                } else if (pFunctionKey == 3) {
                    mConsoleInputStateHelper = new FootballPlayerGotScoreStateHelper(getContext(), this, true, false, false, 1, mTeamBPlayerInfoList);
                } else {
                    TeamBGotScore(1);
                    mConsoleInputStateHelper = new FootballPlayerGotScoreStateHelper(getContext(), this, false, false, true, 1, mTeamBPlayerInfoList);
                }
            }
        } else if (key == ConsoleController.Key.GuestScore2) {
            FinishConsoleInputStateHelper();
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
                TeamBCancelScore(2);
                mConsoleInputStateHelper = new FootballPlayerGotScoreStateHelper(getContext(), this, false, false, false, 2, mTeamBPlayerInfoList);
            } else {
                if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER) {
                    mConsoleInputStateHelper = new FootballPlayerGotScoreStateHelper(getContext(), this, true, false, true, 2, mTeamBPlayerInfoList);
                } else if (pFunctionKey == 3) {
                    mConsoleInputStateHelper = new FootballPlayerGotScoreStateHelper(getContext(), this, true, false, false, 2, mTeamBPlayerInfoList);
                } else {
                    TeamBGotScore(2);
                    mConsoleInputStateHelper = new FootballPlayerGotScoreStateHelper(getContext(), this, false, false, true, 2, mTeamBPlayerInfoList);
                }
            }
        } else if (key == ConsoleController.Key.GuestScore3) {
            FinishConsoleInputStateHelper();
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
                TeamBCancelScore(3);
                mConsoleInputStateHelper = new FootballPlayerGotScoreStateHelper(getContext(), this, false, false, false, 3, mTeamBPlayerInfoList);
            } else {
                if (pFunctionKey == ConsoleController.FUNCTION_KEY_PLAYER) {
                    mConsoleInputStateHelper = new FootballPlayerGotScoreStateHelper(getContext(), this, true, false, true, 3, mTeamBPlayerInfoList);
                } else if (pFunctionKey == 3) {
                    mConsoleInputStateHelper = new FootballPlayerGotScoreStateHelper(getContext(), this, true, false, false, 3, mTeamBPlayerInfoList);
                } else {
                    TeamBGotScore(3);
                    mConsoleInputStateHelper = new FootballPlayerGotScoreStateHelper(getContext(), this, false, false, true, 3, mTeamBPlayerInfoList);
                }
            }
        } else if (key == ConsoleController.Key.GuestFoul) {
            FinishConsoleInputStateHelper();
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
                mConsoleInputStateHelper = new FootballPlayerFoulStateHelper(getContext(), this, false, false, mTeamBPlayerInfoList);
            } else {
                mConsoleInputStateHelper = new FootballPlayerFoulStateHelper(getContext(), this, false, true, mTeamBPlayerInfoList);
            }
        } else if (key == ConsoleController.Key.GuestSubstitution) {
            FinishConsoleInputStateHelper();
            mConsoleInputStateHelper = new FootballSubstitutionStateHelper(getContext(), this, false, mTeamBPlayerInfoList);
        } else if (key == ConsoleController.Key.MatchPreviousPeriod) {
            // While the timer has started, stepping back goes through a ModifyPeriodStateHelper
            // instead of changing the period at once; otherwise PreviousPeriod_Console steps down
            // directly.
            if (mIsMatchTimerStarted) {
                FinishConsoleInputStateHelper();
                mConsoleInputStateHelper = new FootballModifyPeriodStateHelper(getContext(), this, true);
            } else {
                PreviousPeriod_Console();
            }
        } else if (key == ConsoleController.Key.MatchNextPeriod) {
            // UNDO makes next-period act like previous-period. Otherwise, while the timer has
            // started, periods 1 and 5 advance directly and the rest open the helper; when the
            // timer has not started, the period advances directly.
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
                if (mIsMatchTimerStarted) {
                    FinishConsoleInputStateHelper();
                    mConsoleInputStateHelper = new FootballModifyPeriodStateHelper(getContext(), this, true);
                } else {
                    PreviousPeriod_Console();
                }
            } else {
                if (mIsMatchTimerStarted) {
                    if ((mPeriodIndex.ReadIntValue() != 1) && (mPeriodIndex.ReadIntValue() != 5)) {
                        FinishConsoleInputStateHelper();
                        mConsoleInputStateHelper = new FootballModifyPeriodStateHelper(getContext(), this, false);
                    } else {
                        NextPeriod_Console();
                    }
                } else {
                    NextPeriod_Console();
                }
            }
        } else if (key == ConsoleController.Key.MatchExchageField) {
            ExchangeField();
        } else if (key == ConsoleController.Key.MatchBuzzer) {
            MatchBuzzer();
        } else if (key == ConsoleController.Key.ShowScoreScreen) {
            ShowScoreScreen();
        } else if (key == ConsoleController.Key.ShowPlayerScreen) {
            ShowPlayerScreen();
        } else if (key == ConsoleController.Key.MatchTimerStart) {
            // Start first moves past an intermission entry, then issues a resume rather than a
            // begin; HandyKeyA1 below is the path that sends BeginTimer.
            AutoLocateMatchPeriod();
            MatchTimerResume_Console();
        } else if (key == ConsoleController.Key.MatchTimerPause) {
            if (!mIsMatchTimerPaused) {
                MatchTimerPause_Console();
            } else {
                MatchTimerResume_Console();
            }
        } else if (key == ConsoleController.Key.MatchTimerPlus) {
            // UNDO gives a step of 1 instead of 10, in whatever unit MatchTimerManager applies to
            // adjustments.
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
            // The time can be edited only while the timer has not started or is paused; a running
            // timer gets an error message instead.
            if (!mIsMatchTimerStarted || mIsMatchTimerPaused) {
                FinishConsoleInputStateHelper();
                mConsoleInputStateHelper = new FootballModifyMatchTimeStateHelper(getContext(), this);
            } else {
                MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_need_pause), MessageBox.MessageType.Error);
            }
        } else if (key == ConsoleController.Key.MatchTimerClose) {
            // The close helper opens only when the timer has started; otherwise an error message
            // is shown.
            if (mIsMatchTimerStarted) {
                FinishConsoleInputStateHelper();
                mConsoleInputStateHelper = new FootballCloseMatchTimerStateHelper(getContext(), this);
            } else {
                MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_not_started), MessageBox.MessageType.Error);
            }
        } else if (key == ConsoleController.Key.HandyKeyA1) {
            // The handy keys reuse the same paths: A1 begins the timer after locating the period,
            // A2 matches the close key and A3 matches the pause key.
            AutoLocateMatchPeriod();
            MatchTimerStart_Console();
        } else if (key == ConsoleController.Key.HandyKeyA2) {
            if (mIsMatchTimerStarted) {
                FinishConsoleInputStateHelper();
                mConsoleInputStateHelper = new FootballCloseMatchTimerStateHelper(getContext(), this);
            } else {
                MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_not_started), MessageBox.MessageType.Error);
            }
        } else if (key == ConsoleController.Key.HandyKeyA3) {
            if (!mIsMatchTimerPaused) {
                MatchTimerPause_Console();
            } else {
                MatchTimerResume_Console();
            }
        }
    }

    @Override
    public void ProcessConsoleMatchTimerSwitched(boolean pOn) {
        // A console timer switch maps to resume or pause, locating past an intermission before
        // resuming, as the start key does.
        if (pOn) {
            AutoLocateMatchPeriod();
            MatchTimerResume_Console();
        } else {
            MatchTimerPause_Console();
        }
    }

    @Override
    public void ProcessConsoleHandheldKeyPressedV2(int pHandheldId, ConsoleController.HandheldKeyV2 pHandheldKey) {
        // Only handheld 1 is handled; adjustments use steps of 10, as the console plus and minus
        // keys do without UNDO.
        if (pHandheldId == 1) {
            if (pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerRun) {
                AutoLocateMatchPeriod();
                MatchTimerResume_Console();
            } else if (pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerStop) {
                MatchTimerPause_Console();
            } else if (pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerAdjustPlus) {
                MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode.MatchTimer, 10);
            } else if (pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerAdjustMinus) {
                MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode.MatchTimer, -10);
            } else if (pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerBuzzer) {
                MatchBuzzer();
            }
        }
    }

    @Override
    public void ProcessConsoleHandheldKeyPressed(int pHandheldId, ConsoleController.HandheldKey pHandheldKey, boolean pSwitchOn) {
        // The older handheld protocol offers only start and pause, again for handheld 1 only;
        // pSwitchOn is not read.
        if (pHandheldId == 1) {
            if (pHandheldKey == ConsoleController.HandheldKey.MatchTimerStart) {
                AutoLocateMatchPeriod();
                MatchTimerResume_Console();
            } else if (pHandheldKey == ConsoleController.HandheldKey.MatchTimerPause) {
                MatchTimerPause_Console();
            }
        }
    }

    @Override
    public void FinishConsoleInputStateHelper() {
        // Close runs before the field is cleared; calling this with no helper does nothing.
        if (mConsoleInputStateHelper != null) {
            mConsoleInputStateHelper.Close();
            mConsoleInputStateHelper = null;
        }
    }

    /**
     * A tablet tap on a score adds one goal for that team through a software command; the score
     * view changes only when TeamA:Score or TeamB:Score arrives in
     * ProcessControlScoreboardCommand.
     */
    private HintTextView.OnClickListener mTeamAScoreViewClick = new HintTextView.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            TeamAGotScore(1);
        }
    };

    private HintTextView.OnClickListener mTeamBScoreViewClick = new HintTextView.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            TeamBGotScore(1);
        }
    };

    /**
     * A tap starts the timer if no Began has been seen, otherwise it toggles pause; both go out as
     * software commands rather than to the local timer manager.
     */
    private HintTextView.OnClickListener mMatchTimerViewClick = new HintTextView.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            if (!mIsMatchTimerStarted) {
                MatchTimerStart();
            } else {
                MatchTimerPauseResume();
            }
        }
    };

    // The colour value arrives in BGR order.
    private int GetColor(String pColor) {
        // Decodes a decimal integer whose low byte is red, next byte green and third byte blue,
        // dropping any higher bits; 255 gives pure red and 16711680 (0xFF0000) gives pure blue.
        int color = Integer.parseInt(pColor);
        int blue = ( 0x00ff0000 & color) >> 16;
        int green = (0x0000ff00 & color) >> 8;
        int red = ( 0x000000ff & color);
        return Color.rgb(red, green, blue);
    }

    public String GetMatchTime(int pMatchTime) {
        // Formats seconds as minutes and seconds with at least two minute digits: minutes are
        // padded to three and a leading zero is dropped. 125 gives 002 and 05, shown as 02:05, and
        // 6000 gives 100:00.
        int minute = pMatchTime / 60;
        int second = pMatchTime % 60;
        String minutestr = String.format(Locale.ENGLISH, "%03d", minute);
        String secondstr = String.format(Locale.ENGLISH, "%02d", second);
        String value1 = minutestr.substring(0, 1);
        String value2 = minutestr.substring(1, 2);
        String value3 = minutestr.substring(2, 3);
        String value4 = secondstr.substring(0, 1);
        String value5 = secondstr.substring(1, 2);
        if (value1.equals("0")) {
            value1 = "";
        }
        String matchtime = value1 + value2 + value3 + ":" + value4 + value5;
        return matchtime;
    }

    public List<FootballPlayerInfo> GetTeamAPlayerInfoList() {
        // Returns the live list, not a copy; because loaders clear and refill this same object, a
        // holder keeps seeing the current team.
        return mTeamAPlayerInfoList;
    }

    public List<FootballPlayerInfo> GetTeamBPlayerInfoList() {
        return mTeamBPlayerInfoList;
    }

    public void TeamAGotScore(int pScore) {
        // Like each tablet action below, this plays a click, tags one software command with the
        // stored match ID and sends it through a CommunicateHelper built over both communicate
        // controllers; no local score or player data changes here.
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAGotScore", Integer.toString(pScore));
        operator.SendCommand();
    }

    public void TeamACancelScore(int pScore) {
        // The cancel carries the same amount as the goal it undoes; the UNDO score keys call it
        // with the key's value.
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelScore", Integer.toString(pScore));
        operator.SendCommand();
    }

    public void TeamAPlayerGotScore(int pScore, String pNumber) {
        // Player commands put the number before the score, the reverse of the parameter order.
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerGotScore", pNumber, Integer.toString(pScore));
        operator.SendCommand();
    }

    public void TeamAPlayerCancelScore(int pScore, String pNumber) {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerCancelScore", pNumber, Integer.toString(pScore));
        operator.SendCommand();
    }

    public void TeamAGetRedCard() {
        // Team-level card and corner commands carry no argument beyond the match ID; the player
        // variants add the shirt number.
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamARedCard");
        operator.SendCommand();
    }

    public void TeamACancelRedCard() {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelRedCard");
        operator.SendCommand();
    }

    public void TeamAPlayerGetRedCard(String pNumber) {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerRedCard", pNumber);
        operator.SendCommand();
    }

    public void TeamAPlayerCancelRedCard(String pNumber) {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerCancelRedCard", pNumber);
        operator.SendCommand();
    }

    public void TeamASubstitution(String pOffCourtNumber, String pOnCourtNumber) {
        // Arguments go off-field number first, then on-field number.
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamASubstitution", pOffCourtNumber, pOnCourtNumber);
        operator.SendCommand();
    }

    public void TeamAPlayerOnOffCourt(String pOffCourtNumber, String pOnCourtNumber) {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerOnOffCourt", pOffCourtNumber, pOnCourtNumber);
        operator.SendCommand();
    }

    public void TeamAGetYellowCard() {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAYellowCard");
        operator.SendCommand();
    }

    public void TeamACancelYellowCard() {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelYellowCard");
        operator.SendCommand();
    }

    public void TeamAPlayerGetYellowCard(String pNumber) {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerYellowCard", pNumber);
        operator.SendCommand();
    }

    public void TeamAPlayerCancelYellowCard(String pNumber) {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAPlayerCancelYellowCard", pNumber);
        operator.SendCommand();
    }

    public void TeamAGetCornerKick() {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACornerKick");
        operator.SendCommand();
    }

    public void TeamACancelCornerKick() {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelCornerKick");
        operator.SendCommand();
    }
    
    public void TeamBGotScore(int pScore) {
        // Team B's methods mirror team A's, differing only in the command names.
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBGotScore", Integer.toString(pScore));
        operator.SendCommand();
    }

    public void TeamBCancelScore(int pScore) {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelScore", Integer.toString(pScore));
        operator.SendCommand();
    }

    public void TeamBPlayerGotScore(int pScore, String pNumber) {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerGotScore", pNumber, Integer.toString(pScore));
        operator.SendCommand();
    }

    public void TeamBPlayerCancelScore(int pScore, String pNumber) {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerCancelScore", pNumber, Integer.toString(pScore));
        operator.SendCommand();
    }

    public void TeamBGetRedCard() {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBRedCard");
        operator.SendCommand();
    }

    public void TeamBCancelRedCard() {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelRedCard");
        operator.SendCommand();
    }

    public void TeamBPlayerGetRedCard(String pNumber) {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerRedCard", pNumber);
        operator.SendCommand();
    }

    public void TeamBPlayerCancelRedCard(String pNumber) {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerCancelRedCard", pNumber);
        operator.SendCommand();
    }

    public void TeamBSubstitution(String pOffCourtNumber, String pOnCourtNumber) {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBSubstitution", pOffCourtNumber, pOnCourtNumber);
        operator.SendCommand();
    }

    public void TeamBPlayerOnOffCourt(String pOffCourtNumber, String pOnCourtNumber) {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerOnOffCourt", pOffCourtNumber, pOnCourtNumber);
        operator.SendCommand();
    }

    public void TeamBGetYellowCard() {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBYellowCard");
        operator.SendCommand();
    }

    public void TeamBCancelYellowCard() {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelYellowCard");
        operator.SendCommand();
    }

    public void TeamBPlayerGetYellowCard(String pNumber) {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerYellowCard", pNumber);
        operator.SendCommand();
    }

    public void TeamBPlayerCancelYellowCard(String pNumber) {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBPlayerCancelYellowCard", pNumber);
        operator.SendCommand();
    }

    public void TeamBGetCornerKick() {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCornerKick");
        operator.SendCommand();
    }

    public void TeamBCancelCornerKick() {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelCornerKick");
        operator.SendCommand();
    }

    public void PreviousPeriod() {
        // Tablet period stepping only sends a command; unlike the _Console methods below it does
        // not touch mPeriodIndex or the timer.
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PreviousPeriod");
        operator.SendCommand();
    }

    public void NextPeriod() {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "NextPeriod");
        operator.SendCommand();
    }

    public void ExchangeField() {
        // A purely local change: the persisted flag is flipped, requestLayout makes onLayout run
        // again with mirrored positions, and the bottom toolbar gets the new state; no command is
        // sent.
        Sound.Instance.PlayClickSound();
        mFieldExchanged.WriteBoolValue(!mFieldExchanged.ReadBoolValue());
        requestLayout();
        if (mBottomToolbar != null) {
            mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
        }
    }

    public void MatchBuzzer() {
        // Plays the buzzer sound locally instead of the click, then sends MatchBuzzer.
        Sound.Instance.PlaySound(R.raw.buzzer);
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchBuzzer");
        operator.SendCommand();
    }

    public void ShowScoreScreen() {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowScoreScreen");
        operator.SendCommand();
    }

    public void ShowPlayerScreen() {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowPlayerScreen");
        operator.SendCommand();
    }

    public void MatchTimerStart() {
        // These timer commands go out as software commands; the _Console variants below drive
        // mMatchTimerManager directly.
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStart");
        operator.SendCommand();
    }

    public void MatchTimerPauseResume() {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerPauseResume");
        operator.SendCommand();
    }

    public void MatchTimerStop() {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStop");
        operator.SendCommand();
    }

    public void PreviousPeriod_Console() {
        // Steps down one, clamped at 1; from period 1 it still calls ChangePeriod(1), which
        // resends SetPeriod and resets the timer.
        int period = mPeriodIndex.ReadIntValue();
        period--;
        if (period < 1) {
            period = 1;
        }
        ChangePeriod(period);
    }

    public void NextPeriod_Console() {
        // No upper clamp here; ChangePeriod ignores an index past the settings list, so at the
        // last entry nothing happens.
        int period = mPeriodIndex.ReadIntValue();
        period++;
        ChangePeriod(period);
    }

    public void MatchTimerStart_Console() {
        // Each _Console timer method builds a MatchTimerController holding one command and hands
        // it to the manager.
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_BeginTimer(MatchTimerManager.MatchTimerMode.MatchTimer);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    public void MatchTimerPause_Console() {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_PauseTimer(MatchTimerManager.MatchTimerMode.MatchTimer);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    public void MatchTimerResume_Console() {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_ResumeTimer(MatchTimerManager.MatchTimerMode.MatchTimer);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    public void MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode pMode, int pAdjustTime) {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_AdjustTimer(pMode, pAdjustTime);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    public void MatchTimerModify_Console(MatchTimerManager.MatchTimerMode pMode, String pTime) {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_ModifyCurrentTime(pMode, pTime);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    public void MatchTimerStop_Console() {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_StopTimer(MatchTimerManager.MatchTimerMode.MatchTimer);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    private void AutoLocateMatchPeriod() {
        // If the current settings entry runs in IntermissionTimer mode, the period moves on by
        // one. An index at or above the list size returns early, so the last entry is never
        // examined; with eight entries, index 2 in intermission mode becomes 3.
        if (mPeriodIndex.ReadIntValue() < 0) return;
        if (mPeriodIndex.ReadIntValue() >= mSettings.GetPeriodInfoList().size()) return;
        FootballPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue() - 1);
        if (periodinfo.GetMode() == MatchTimerManager.MatchTimerMode.IntermissionTimer) {
            int period = mPeriodIndex.ReadIntValue();
            period++;
            ChangePeriod(period);
        }
    }

    /**
     * Persists the new index before sending, so any check made during the send already sees the
     * new value.
     */
    private void ChangePeriod(int pPeriod) {
        if (pPeriod < 1) return;
        // The index is 1-based, so the highest index accepted is the list size (the last entry,
        // "Full time"). Out-of-range requests return without writing, sending or touching the
        // timer.
        if (pPeriod > mSettings.GetPeriodInfoList().size()) return;

        mPeriodIndex.WriteIntValue(pPeriod);
        Sound.Instance.PlayClickSound();
        // The flag brackets only the send; if SendCommand leads to a Match:PeriodIndex update in
        // this view before it returns, that update is skipped.
        mIsChangingPeriod = true;
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "SetPeriod", Integer.toString(pPeriod));
        operator.SendCommand();
        mIsChangingPeriod = false;

        // Runs after the send so the timer is re-armed for the period just stored.
        UpdateMatchTimer();
    }

    public void UpdateMatchTimer() {
        // Builds one batch for the current period: the period view shows the entry's name, then
        // the timer is force-stopped and reset to count up, and preset to the elapsed time the
        // period starts at, or closed. get(index - 1) needs an index from 1 to the list size or it
        // throws IndexOutOfBoundsException.
        MatchTimerController matchtimercontroller = new MatchTimerController();
        FootballPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue() - 1);
        String name = periodinfo.GetName();
        mPeriodView.UpdateHintText(name);
        if (mPeriodIndex.ReadIntValue() == 1) {
            matchtimercontroller.AppendCommand_StopTimer(MatchTimerManager.MatchTimerMode.Force);
            matchtimercontroller.AppendCommand_ResetTimerCountUp(MatchTimerManager.MatchTimerMode.MatchTimer, false, "");
        } else if (mPeriodIndex.ReadIntValue() == 3) {
            matchtimercontroller.AppendCommand_StopTimer(MatchTimerManager.MatchTimerMode.Force);
            matchtimercontroller.AppendCommand_ResetTimerCountUp(MatchTimerManager.MatchTimerMode.MatchTimer, false, "");
            // The second half starts from half the full time, so with 5400 seconds it opens at
            // 2700 and RefreshMatchTimerTime pauses it at 5400.
            long newtime = TextToTime(mSettings.GetFullTime()) / 2;
            matchtimercontroller.AppendCommand_ModifyCurrentTime(MatchTimerManager.MatchTimerMode.MatchTimer, TimeToText(newtime));
        } else if (mPeriodIndex.ReadIntValue() == 5) {
            // Without continue-timing, extra time counts from zero; with it, from the full time,
            // 5400 for the figures above.
            if (!mSettings.GetContinueTimingOnExtraTime()) {
                matchtimercontroller.AppendCommand_StopTimer(MatchTimerManager.MatchTimerMode.Force);
                matchtimercontroller.AppendCommand_ResetTimerCountUp(MatchTimerManager.MatchTimerMode.MatchTimer, false, "");
            } else {
                matchtimercontroller.AppendCommand_StopTimer(MatchTimerManager.MatchTimerMode.Force);
                matchtimercontroller.AppendCommand_ResetTimerCountUp(MatchTimerManager.MatchTimerMode.MatchTimer, false, "");
                long newtime = TextToTime(mSettings.GetFullTime());
                matchtimercontroller.AppendCommand_ModifyCurrentTime(MatchTimerManager.MatchTimerMode.MatchTimer, TimeToText(newtime));
            }
        } else if (mPeriodIndex.ReadIntValue() == 7) {
            // Second half of extra time: 900 from zero, or 5400 + 900 = 6300 when timing
            // continues, for an extra time of 1800 seconds.
            if (!mSettings.GetContinueTimingOnExtraTime()) {
                matchtimercontroller.AppendCommand_StopTimer(MatchTimerManager.MatchTimerMode.Force);
                matchtimercontroller.AppendCommand_ResetTimerCountUp(MatchTimerManager.MatchTimerMode.MatchTimer, false, "");
                long newtime = TextToTime(mSettings.GetExtraTime()) / 2;
                matchtimercontroller.AppendCommand_ModifyCurrentTime(MatchTimerManager.MatchTimerMode.MatchTimer, TimeToText(newtime));
            } else {
                matchtimercontroller.AppendCommand_StopTimer(MatchTimerManager.MatchTimerMode.Force);
                matchtimercontroller.AppendCommand_ResetTimerCountUp(MatchTimerManager.MatchTimerMode.MatchTimer, false, "");
                long newtime = TextToTime(mSettings.GetFullTime()) + TextToTime(mSettings.GetExtraTime()) / 2;
                matchtimercontroller.AppendCommand_ModifyCurrentTime(MatchTimerManager.MatchTimerMode.MatchTimer, TimeToText(newtime));
            }
        } else if (mPeriodIndex.ReadIntValue() == 8) {
            // Period 8 closes the timer, and the else branch does the same for 2, 4, 6 and any
            // other index.
            matchtimercontroller.AppendCommand_CloseTimer();
        } else {
            matchtimercontroller.AppendCommand_CloseTimer();
        }
        // The batch runs in append order, so the stop and reset happen before the preset time is
        // applied.
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }
}
