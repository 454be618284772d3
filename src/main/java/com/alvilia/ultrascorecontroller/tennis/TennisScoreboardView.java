/*
 * Drives a tennis scoreboard screen: it builds and positions the score, set, name, serve and
 * points views, and turns taps and console keys into software commands. Match details (event, team
 * names, player names, match id, field-exchanged flag) live in MatchData stores that
 * ProcessOpenScoreboardCommand fills from an XML document and Initialize either resets or reads
 * back. Scores, set labels and serve markers are never changed by the local actions; they change
 * only when ProcessControlScoreboardCommand applies SetValue and SetVisible commands, apart from
 * the zero reset in Initialize. Every action method sends one command tagged with the match id
 * read at the moment of the call.
 */
package com.alvilia.ultrascorecontroller.tennis;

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
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerManager;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.scoreboard.TriangleView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;
import com.alvilia.ultrascorecontroller.tennis.tablet.TennisBottomToolbar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TennisScoreboardView extends ScoreboardView {

    /**
     * Each MatchData is keyed by this class's name plus a suffix, so the values belong to the
     * tennis screen alone; the display views hold only copies that are refreshed after each write.
     */
    private MatchData mMatchID;
    private MatchData mEvent;
    private MatchData mTeamAName;
    private MatchData mTeamAPlayer;
    private MatchData mTeamBName;
    private MatchData mTeamBPlayer;
    /**
     * Read by CreateBottomToolbar and by ProcessConsoleKeyPressed for key mapping; within this
     * class it is written only when Initialize clears the match.
     */
    private MatchData mFieldExchanged;
    private HintTextView mEventView = null;
    private HintTextView mTeamAPlayerView = null;
    private HintTextView mTeamBPlayerView = null;
    private HintTextView mTeamANameView = null;
    private HintTextView mTeamBNameView = null;
    private HintTextView mTeamASet1ScoreView = null;
    private HintTextView mTeamASet2ScoreView = null;
    private HintTextView mTeamASet3ScoreView = null;
    private HintTextView mTeamASet4ScoreView = null;
    private HintTextView mTeamASet5ScoreView = null;
    private HintTextView mTeamBSet1ScoreView = null;
    private HintTextView mTeamBSet2ScoreView = null;
    private HintTextView mTeamBSet3ScoreView = null;
    private HintTextView mTeamBSet4ScoreView = null;
    private HintTextView mTeamBSet5ScoreView = null;
    private HintTextView mSet1View = null;
    private HintTextView mSet2View = null;
    private HintTextView mSet3View = null;
    private HintTextView mSet4View = null;
    private HintTextView mSet5View = null;
    private HintTextView mVSView = null;
    private HintTextView mPointsView = null;
    private HintTextView mTeamAPointsView = null;
    private HintTextView mTeamBPointsView = null;
    private TriangleView mTeamAServeView = null;
    private TriangleView mTeamBServeView = null;
    /**
     * Stays null until CreateBottomToolbar runs, and is replaced by a new toolbar on every call to
     * it.
     */
    private TennisBottomToolbar mBottomToolbar = null;

    /**
     * Tapping a team's points view only adds a point; withdrawing a point is reachable here only
     * through the console undo function key.
     */
    private View.OnClickListener mTeamAPointsViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TeamAGotPoints();
        }
    };
    private View.OnClickListener mTeamBPointsViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TeamBGotPoints();
        }
    };
    /**
     * Tapping a serve triangle sends the right-to-serve command; the triangle's own state is not
     * changed until a TeamA:Serve or TeamB:Serve SetVisible command arrives.
     */
    private View.OnClickListener mTeamAServeViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TeamARightToServe();
        }
    };
    private View.OnClickListener mTeamBServeViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TeamBRightToServe();
        }
    };

    /**
     * Creates every child view and adds it to the group, then opens the MatchData stores.
     * Positions are not set here but in onLayout, and displayed text is filled by Initialize and
     * the process methods.
     */
    public TennisScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController, MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode) {
        super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);

        // The event title uses white, like the fixed labels, while team, player and set score
        // views use yellow.
        mEventView = new HintTextView(pContext);
        mEventView.SetActiveColor("#FFFFFF");
        addView(mEventView);

        mTeamASet1ScoreView = new HintTextView(pContext);
        mTeamASet1ScoreView.SetActiveColor("#FFFF00");
        addView(mTeamASet1ScoreView);

        mTeamBSet1ScoreView = new HintTextView(pContext);
        mTeamBSet1ScoreView.SetActiveColor("#FFFF00");
        addView(mTeamBSet1ScoreView);

        mTeamASet2ScoreView = new HintTextView(pContext);
        mTeamASet2ScoreView.SetActiveColor("#FFFF00");
        addView(mTeamASet2ScoreView);

        mTeamBSet2ScoreView = new HintTextView(pContext);
        mTeamBSet2ScoreView.SetActiveColor("#FFFF00");
        addView(mTeamBSet2ScoreView);

        mTeamASet3ScoreView = new HintTextView(pContext);
        mTeamASet3ScoreView.SetActiveColor("#FFFF00");
        addView(mTeamASet3ScoreView);

        mTeamBSet3ScoreView = new HintTextView(pContext);
        mTeamBSet3ScoreView.SetActiveColor("#FFFF00");
        addView(mTeamBSet3ScoreView);

        mTeamASet4ScoreView = new HintTextView(pContext);
        mTeamASet4ScoreView.SetActiveColor("#FFFF00");
        addView(mTeamASet4ScoreView);

        mTeamBSet4ScoreView = new HintTextView(pContext);
        mTeamBSet4ScoreView.SetActiveColor("#FFFF00");
        addView(mTeamBSet4ScoreView);

        mTeamASet5ScoreView = new HintTextView(pContext);
        mTeamASet5ScoreView.SetActiveColor("#FFFF00");
        addView(mTeamASet5ScoreView);

        mTeamBSet5ScoreView = new HintTextView(pContext);
        mTeamBSet5ScoreView.SetActiveColor("#FFFF00");
        addView(mTeamBSet5ScoreView);

        // The five set labels carry fixed text "1" to "5" and are never rewritten; only their
        // visibility changes, through the Misc:SetN commands.
        mSet1View = new HintTextView(pContext);
        mSet1View.UpdateHintText("1");
        mSet1View.SetActiveColor("#FFFFFF");
        addView(mSet1View);

        mSet2View = new HintTextView(pContext);
        mSet2View.UpdateHintText("2");
        mSet2View.SetActiveColor("#FFFFFF");
        addView(mSet2View);

        mSet3View = new HintTextView(pContext);
        mSet3View.UpdateHintText("3");
        mSet3View.SetActiveColor("#FFFFFF");
        addView(mSet3View);

        mSet4View = new HintTextView(pContext);
        mSet4View.UpdateHintText("4");
        mSet4View.SetActiveColor("#FFFFFF");
        addView(mSet4View);

        mSet5View = new HintTextView(pContext);
        mSet5View.UpdateHintText("5");
        mSet5View.SetActiveColor("#FFFFFF");
        addView(mSet5View);

        mTeamAPlayerView = new HintTextView(pContext);
        mTeamAPlayerView.SetActiveColor("#FFFF00");
        addView(mTeamAPlayerView);

        mTeamANameView = new HintTextView(pContext);
        mTeamANameView.SetActiveColor("#FFFF00");
        addView(mTeamANameView);

        mVSView = new HintTextView(pContext);
        mVSView.UpdateHintText("VS");
        mVSView.SetActiveColor("#FFFFFF");
        addView(mVSView);

        mTeamBPlayerView = new HintTextView(pContext);
        mTeamBPlayerView.SetActiveColor("#FFFF00");
        addView(mTeamBPlayerView);

        mTeamBNameView = new HintTextView(pContext);
        mTeamBNameView.SetActiveColor("#FFFF00");
        addView(mTeamBNameView);

        // Both triangles are built with the same Right direction; the black inactive colour is
        // what shows when UpdateTriangleView is given false.
        mTeamAServeView = new TriangleView(pContext, TriangleView.Direction.Right);
        mTeamAServeView.SetActiveColor("#FFFF00");
        mTeamAServeView.SetDeactiveColor("#000000");
        mTeamAServeView.setOnClickListener(mTeamAServeViewClick);
        addView(mTeamAServeView);

        mTeamBServeView = new TriangleView(pContext, TriangleView.Direction.Right);
        mTeamBServeView.SetActiveColor("#FFFF00");
        mTeamBServeView.SetDeactiveColor("#000000");
        mTeamBServeView.setOnClickListener(mTeamBServeViewClick);
        addView(mTeamBServeView);

        // Points views start at "0" here; Initialize does not reset them, so only control commands
        // change them later.
        mTeamAPointsView = new HintTextView(pContext);
        mTeamAPointsView.setOnClickListener(mTeamAPointsViewClick);
        mTeamAPointsView.SetActiveColor("#FF0000");
        mTeamAPointsView.UpdateHintText("0");
        addView(mTeamAPointsView);

        mPointsView = new HintTextView(pContext);
        mPointsView.UpdateHintText("POINTS");
        mPointsView.SetActiveColor("#FFFFFF");
        addView(mPointsView);

        mTeamBPointsView = new HintTextView(pContext);
        mTeamBPointsView.setOnClickListener(mTeamBPointsViewClick);
        mTeamBPointsView.SetActiveColor("#FF0000");
        mTeamBPointsView.UpdateHintText("0");
        addView(mTeamBPointsView);

        // The MatchData stores are opened after all views exist; nothing here reads them, so the
        // views stay blank until Initialize or a process method fills them.
        mMatchID = new MatchData(pContext, getClass().getName() + "_match_id");
        mEvent = new MatchData(pContext, getClass().getName() + "_event");
        mTeamAName = new MatchData(pContext, getClass().getName() + "_teama_name");
        mTeamAPlayer = new MatchData(pContext, getClass().getName() + "_teama_player");
        mTeamBName = new MatchData(pContext, getClass().getName() + "_teamb_name");
        mTeamBPlayer = new MatchData(pContext, getClass().getName() + "_teamb_player");
        mFieldExchanged = new MatchData(pContext, getClass().getName() + "_field_exchanged");
    }

    /**
     * Places every child on a grid of fractions of the group's own size: forty columns across, and
     * twenty-four or forty-eight rows down. Multiplying before dividing keeps integer truncation
     * to one step. For an 800 by 480 area, the event strip is 0 to 38 high, the five set columns
     * are 80 wide and span 0 to 400, names run from 400 to 600, serve triangles from 600 to 680,
     * and points from 680 to 800.
     */
    @Override
    protected void onLayout(boolean psChanged, int psLeft, int psTop, int psRight, int psBottom) {
        int liWidth = psRight - psLeft;
        int liHeight = psBottom - psTop;

        // 8/100 of the height; with 480 pixels that is 38.4, truncated to 38, which stays above
        // the score rows that start at 3/24 (60).
        mEventView.layout(0, 0, liWidth, liHeight * 8 / 100);

        // Team A set scores fill rows 3/24 to 11/24; with 480 pixels that is 60 to 220, and each
        // column is width*4/40 wide.
        mTeamASet1ScoreView.layout(0, liHeight * 3 / 24, liWidth * 4 / 40, liHeight * 11 / 24);
        mTeamASet2ScoreView.layout(liWidth * 4 / 40, liHeight * 3 / 24, liWidth * 8 / 40, liHeight * 11 / 24);
        mTeamASet3ScoreView.layout(liWidth * 8 / 40, liHeight * 3 / 24, liWidth * 12 / 40, liHeight * 11 / 24);
        mTeamASet4ScoreView.layout(liWidth * 12 / 40, liHeight * 3 / 24, liWidth * 16 / 40, liHeight * 11 / 24);
        mTeamASet5ScoreView.layout(liWidth * 16 / 40, liHeight * 3 / 24, liWidth * 20 / 40, liHeight * 11 / 24);

        // The set number labels sit in the band between the two teams' score rows, 11/24 to 15/24
        // (220 to 300 for 480 pixels).
        mSet1View.layout(0, liHeight * 11 / 24, liWidth * 4 / 40, liHeight * 15 / 24);
        mSet2View.layout(liWidth * 4 / 40, liHeight * 11 / 24, liWidth * 8 / 40, liHeight * 15 / 24);
        mSet3View.layout(liWidth * 8 / 40, liHeight * 11 / 24, liWidth * 12 / 40, liHeight * 15 / 24);
        mSet4View.layout(liWidth * 12 / 40, liHeight * 11 / 24, liWidth * 16 / 40, liHeight * 15 / 24);
        mSet5View.layout(liWidth * 16 / 40, liHeight * 11 / 24, liWidth * 20 / 40, liHeight * 15 / 24);

        // Team B scores run from 15/24 to 23/24, leaving the last twenty-fourth of the height
        // empty.
        mTeamBSet1ScoreView.layout(0, liHeight * 15 / 24, liWidth * 4 / 40, liHeight * 23 / 24);
        mTeamBSet2ScoreView.layout(liWidth * 4 / 40, liHeight * 15 / 24, liWidth * 8 / 40, liHeight * 23 / 24);
        mTeamBSet3ScoreView.layout(liWidth * 8 / 40, liHeight * 15 / 24, liWidth * 12 / 40, liHeight * 23 / 24);
        mTeamBSet4ScoreView.layout(liWidth * 12 / 40, liHeight * 15 / 24, liWidth * 16 / 40, liHeight * 23 / 24);
        mTeamBSet5ScoreView.layout(liWidth * 16 / 40, liHeight * 15 / 24, liWidth * 20 / 40, liHeight * 23 / 24);

        // The middle column uses forty-eighths so each player or name line is 4/48 high; team A's
        // lines are at the top and team B's at the bottom, with VS centred between them.
        mTeamAPlayerView.layout(liWidth * 20 / 40, liHeight * 9 / 48, liWidth * 30 / 40, liHeight * 13 / 48);
        mTeamANameView.layout(liWidth * 20 / 40, liHeight * 13 / 48, liWidth * 30 / 40, liHeight * 17 / 48);
        mVSView.layout(liWidth * 20 / 40, liHeight * 24 / 48, liWidth * 30 / 40, liHeight * 28 / 48);
        mTeamBPlayerView.layout(liWidth * 20 / 40, liHeight * 33 / 48, liWidth * 30 / 40, liHeight * 37 / 48);
        mTeamBNameView.layout(liWidth * 20 / 40, liHeight * 37 / 48, liWidth * 30 / 40, liHeight * 41 / 48);

        // Each serve triangle is 6/48 high and lies level with its team's player and name lines
        // (10–16 for A and 34–40 for B).
        mTeamAServeView.layout(liWidth * 30 / 40, liHeight * 10 / 48, liWidth * 34 / 40, liHeight * 16 / 48);
        mTeamBServeView.layout(liWidth * 30 / 40, liHeight * 34 / 48, liWidth * 34 / 40, liHeight * 40 / 48);

        // The right edge is liWidth itself instead of a fraction, so any pixels lost to truncation
        // are absorbed by the points column.
        mTeamAPointsView.layout(liWidth * 34 / 40, liHeight * 3 / 24, liWidth, liHeight * 11 / 24);
        mPointsView.layout(liWidth * 34 / 40, liHeight * 24 / 48, liWidth, liHeight * 28 / 48);
        mTeamBPointsView.layout(liWidth * 34 / 40, liHeight * 15 / 24, liWidth, liHeight * 23 / 24);
    }

    @Override
    public String GetMatchName() {
        return "Tennis";
    }

    @Override
    public int GetMatchID() {
        // This is the stored id, which is 0 after a cleared Initialize until an open-scoreboard
        // document writes another.
        return mMatchID.ReadIntValue();
    }

    /**
     * With pClearMatch true, the stores are first overwritten with placeholder text, a zero id and
     * an unexchanged field; with false, whatever the stores already hold is shown. In both cases
     * all ten set scores are shown as "0".
     */
    @Override
    public void Initialize(boolean pClearMatch) {
        if (pClearMatch) {
            mMatchID.WriteIntValue(0);
            mEvent.WriteValue("Event");
            mTeamAName.WriteValue("Team");
            mTeamAPlayer.WriteValue("Name");
            mTeamBName.WriteValue("Team");
            mTeamBPlayer.WriteValue("Name");
            mFieldExchanged.WriteBoolValue(false);
        }

        // The views are refreshed from the stores instead of from the literals above, so the same
        // lines serve both the clearing and the keeping path.
        mEventView.UpdateHintText(mEvent.ReadValue());
        mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
        mTeamAPlayerView.UpdateHintText(mTeamAPlayer.ReadValue());
        mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
        mTeamBPlayerView.UpdateHintText(mTeamBPlayer.ReadValue());

        // Set scores are not kept in any store, so they cannot be restored and are always reset to
        // zero here.
        mTeamASet1ScoreView.UpdateHintText("0");
        mTeamBSet1ScoreView.UpdateHintText("0");

        mTeamASet2ScoreView.UpdateHintText("0");
        mTeamBSet2ScoreView.UpdateHintText("0");

        mTeamASet3ScoreView.UpdateHintText("0");
        mTeamBSet3ScoreView.UpdateHintText("0");

        mTeamASet4ScoreView.UpdateHintText("0");
        mTeamBSet4ScoreView.UpdateHintText("0");

        mTeamASet5ScoreView.UpdateHintText("0");
        mTeamBSet5ScoreView.UpdateHintText("0");
    }

    /**
     * A new toolbar is built on every call and given this view; the stored field-exchanged flag is
     * applied at once so the toolbar matches the console key mapping.
     */
    @Override
    public ViewGroup CreateBottomToolbar() {
        mBottomToolbar = new TennisBottomToolbar(getContext(), this);
        mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
        return mBottomToolbar;
    }

    /**
     * Reads match details from an XML document in one of two layouts, chosen by whether the global
     * element has a version attribute. Each value is written to its store and then shown by
     * reading it back. A document with no global element changes nothing.
     */
    @Override
    public void ProcessOpenScoreboardCommand(Document pDocument) {
        Element rootelement = pDocument.getDocumentElement();
        Element globalelement;

        // getElementsByTagName searches all descendants, so a global element anywhere in the tree
        // is found; only the first is used.
        NodeList globalNode = rootelement.getElementsByTagName("global");
        if (globalNode.getLength() == 0) {
            return;
        }
        globalelement = (Element) globalNode.item(0);

        // getAttribute returns an empty string for a missing attribute, so an absent version and
        // an empty one both select the first branch.
        String strVersion = globalelement.getAttribute("version");
        if (strVersion.isEmpty()) {
            // Integer.valueOf throws NumberFormatException when matchid is missing or not numeric,
            // and in that case none of the info elements below are applied.
            int matchid = Integer.valueOf(globalelement.getAttribute("matchid"));
            mMatchID.WriteIntValue(matchid);

            // In this format the TeamA info is shown on the B side and TeamB info on the A side
            NodeList infonodelist = rootelement.getElementsByTagName("info");
            Element infoelement;
            // Info elements are applied in document order, so if a name appears twice the later
            // value is the one left in the store. Names that match no branch are skipped.
            for (int i = 0; i < infonodelist.getLength(); i++) {
                infoelement = (Element)infonodelist.item(i);
                if (infoelement.getAttribute("name").equals("Match:Event")) {
                    mEvent.WriteValue(infoelement.getAttribute("value"));
                    mEventView.UpdateHintText(mEvent.ReadValue());
                } else if (infoelement.getAttribute("name").equals("TeamA:Name")) {
                    mTeamBName.WriteValue(infoelement.getAttribute("value"));
                    mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
                } else if (infoelement.getAttribute("name").equals("TeamA:Player")) {
                    mTeamBPlayer.WriteValue(infoelement.getAttribute("value"));
                    mTeamBPlayerView.UpdateHintText(mTeamBPlayer.ReadValue());
                } else if (infoelement.getAttribute("name").equals("TeamB:Name")) {
                    mTeamAName.WriteValue(infoelement.getAttribute("value"));
                    mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
                } else if (infoelement.getAttribute("name").equals("TeamB:Player")) {
                    mTeamAPlayer.WriteValue(infoelement.getAttribute("value"));
                    mTeamAPlayerView.UpdateHintText(mTeamAPlayer.ReadValue());
                }
            }
        } else {
            // Newer layout: the team mapping is direct here, with teama going to the A side.
            Element currentcontestelement;
            // Without a currentcontest element, the whole document is searched from the root
            // instead.
            NodeList currentcontestnode = rootelement.getElementsByTagName("currentcontest");
            if (currentcontestnode.getLength() > 0) {
                currentcontestelement = (Element) currentcontestnode.item(0);
            } else {
                currentcontestelement = rootelement;
            }

            // Only the first event element's name attribute is used; with no event element, the
            // stored event is left as it was.
            NodeList eventnodelist = currentcontestelement.getElementsByTagName("event");
            if (eventnodelist.getLength() > 0) {
                Element eventelement = (Element) eventnodelist.item(0);
                String strEvent = eventelement.getAttribute("name");
                mEvent.WriteValue(strEvent);
                mEventView.UpdateHintText(mEvent.ReadValue());
            }

            // Without a contest element the method returns after the event has been updated, so
            // the match id and team data keep their old values.
            NodeList contestnodelist = currentcontestelement.getElementsByTagName("contest");
            if (contestnodelist.getLength() == 0) {
                return;
            }

            Element contestelement = (Element) contestnodelist.item(0);
            // The id is written before the team check below, so a contest that has no teama or no
            // teamb still changes the match id.
            int matchid = Integer.valueOf(contestelement.getAttribute("contestid"));
            mMatchID.WriteIntValue(matchid);

            NodeList teamanodelist = contestelement.getElementsByTagName("teama");
            NodeList teambnodelist = contestelement.getElementsByTagName("teamb");
            // Both teams must be present; if either is missing, neither team's name or players are
            // changed.
            if ((teamanodelist.getLength() == 0) || (teambnodelist.getLength() == 0)) {
                return;
            }

            Element teamaelement = (Element)teamanodelist.item(0);
            Element teambelement = (Element)teambnodelist.item(0);

            mTeamAName.WriteValue(teamaelement.getAttribute("name"));
            mTeamANameView.UpdateHintText(mTeamAName.ReadValue());

            // Player names are joined with "/" in document order, for example players X and Y give
            // "X/Y". A separator is added only once the text is non-empty, so names "", "Y" give
            // "Y", while "X", "", "Y" give "X//Y". No players gives an empty string.
            String teamaplayername = "";
            NodeList teamaplayernodelist = teamaelement.getElementsByTagName("player");
            Element playerelement;
            for (int i = 0; i < teamaplayernodelist.getLength(); i++) {
                playerelement = (Element)teamaplayernodelist.item(i);
                if (!teamaplayername.isEmpty()) {
                    teamaplayername +=  ("/");
                }
                teamaplayername += playerelement.getAttribute("name");
            }
            mTeamAPlayer.WriteValue(teamaplayername);
            mTeamAPlayerView.UpdateHintText(mTeamAPlayer.ReadValue());

            mTeamBName.WriteValue(teambelement.getAttribute("name"));
            mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());

            // Same joining rule for team B, reusing the playerelement variable declared for team
            // A.
            String teambplayername = "";
            NodeList teambplayernodelist = teambelement.getElementsByTagName("player");
            for (int i = 0; i < teambplayernodelist.getLength(); i++) {
                playerelement = (Element)teambplayernodelist.item(i);
                if (!teambplayername.isEmpty()) {
                    teambplayername +=  ("/");
                }
                teambplayername += playerelement.getAttribute("name");
            }
            mTeamBPlayer.WriteValue(teambplayername);
            mTeamBPlayerView.UpdateHintText(mTeamBPlayer.ReadValue());
        }
    }

    /**
     * Applies display commands from the controller to the score, set label and serve views, in the
     * order they appear. A later command for the same name overwrites an earlier one, and names
     * not listed below are ignored.
     */
    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {
        // The "Scoreboard" screen is preferred; "DispScore" is tried only when it is absent, and
        // if neither exists nothing changes.
        ScoreboardControllerScreen lScoreboardControllerScreen = pScoreboardController.FindScreen("Scoreboard");
        if (lScoreboardControllerScreen == null) {
            lScoreboardControllerScreen = pScoreboardController.FindScreen("DispScore");
        }
        if (lScoreboardControllerScreen != null) {
            ScoreboardControllerCommand loScoreboardControllerCommand;
            for (int i = 0; i < lScoreboardControllerScreen.GetCommandCount(); i++) {
                loScoreboardControllerCommand = lScoreboardControllerScreen.GetCommand(i);

                // SetValue passes the command value through as display text without checking it,
                // and it covers only the two points views and the ten set score views.
                if (loScoreboardControllerCommand.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetValue) {
                    if (loScoreboardControllerCommand.GetName().equals("TeamA:Points")) {
                        mTeamAPointsView.UpdateHintText(loScoreboardControllerCommand.GetValue());
                    } else if (loScoreboardControllerCommand.GetName().equals("TeamB:Points")) {
                        mTeamBPointsView.UpdateHintText(loScoreboardControllerCommand.GetValue());
                    } else if (loScoreboardControllerCommand.GetName().equals("TeamA:Set1:Score")) {
                        mTeamASet1ScoreView.UpdateHintText(loScoreboardControllerCommand.GetValue());
                    } else if (loScoreboardControllerCommand.GetName().equals("TeamA:Set2:Score")) {
                        mTeamASet2ScoreView.UpdateHintText(loScoreboardControllerCommand.GetValue());
                    } else if (loScoreboardControllerCommand.GetName().equals("TeamA:Set3:Score")) {
                        mTeamASet3ScoreView.UpdateHintText(loScoreboardControllerCommand.GetValue());
                    } else if (loScoreboardControllerCommand.GetName().equals("TeamA:Set4:Score")) {
                        mTeamASet4ScoreView.UpdateHintText(loScoreboardControllerCommand.GetValue());
                    } else if (loScoreboardControllerCommand.GetName().equals("TeamA:Set5:Score")) {
                        mTeamASet5ScoreView.UpdateHintText(loScoreboardControllerCommand.GetValue());
                    } else if (loScoreboardControllerCommand.GetName().equals("TeamB:Set1:Score")) {
                        mTeamBSet1ScoreView.UpdateHintText(loScoreboardControllerCommand.GetValue());
                    } else if (loScoreboardControllerCommand.GetName().equals("TeamB:Set2:Score")) {
                        mTeamBSet2ScoreView.UpdateHintText(loScoreboardControllerCommand.GetValue());
                    } else if (loScoreboardControllerCommand.GetName().equals("TeamB:Set3:Score")) {
                        mTeamBSet3ScoreView.UpdateHintText(loScoreboardControllerCommand.GetValue());
                    } else if (loScoreboardControllerCommand.GetName().equals("TeamB:Set4:Score")) {
                        mTeamBSet4ScoreView.UpdateHintText(loScoreboardControllerCommand.GetValue());
                    } else if (loScoreboardControllerCommand.GetName().equals("TeamB:Set5:Score")) {
                        mTeamBSet5ScoreView.UpdateHintText(loScoreboardControllerCommand.GetValue());
                    }
                } else if (loScoreboardControllerCommand.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetVisible) {
                    // Only the exact string "true" means visible; any other value, including
                    // "True" or "1", hides the view.
                    boolean lbVisible = loScoreboardControllerCommand.GetValue().equals("true");

                    if (loScoreboardControllerCommand.GetName().equals("TeamA:Set1:Score")) {
                        mTeamASet1ScoreView.SetVisible(lbVisible);
                    } else if (loScoreboardControllerCommand.GetName().equals("TeamA:Set2:Score")) {
                        mTeamASet2ScoreView.SetVisible(lbVisible);
                    } else if (loScoreboardControllerCommand.GetName().equals("TeamA:Set3:Score")) {
                        mTeamASet3ScoreView.SetVisible(lbVisible);
                    } else if (loScoreboardControllerCommand.GetName().equals("TeamA:Set4:Score")) {
                        mTeamASet4ScoreView.SetVisible(lbVisible);
                    } else if (loScoreboardControllerCommand.GetName().equals("TeamA:Set5:Score")) {
                        mTeamASet5ScoreView.SetVisible(lbVisible);
                    } else if (loScoreboardControllerCommand.GetName().equals("TeamB:Set1:Score")) {
                        mTeamBSet1ScoreView.SetVisible(lbVisible);
                    } else if (loScoreboardControllerCommand.GetName().equals("TeamB:Set2:Score")) {
                        mTeamBSet2ScoreView.SetVisible(lbVisible);
                    } else if (loScoreboardControllerCommand.GetName().equals("TeamB:Set3:Score")) {
                        mTeamBSet3ScoreView.SetVisible(lbVisible);
                    } else if (loScoreboardControllerCommand.GetName().equals("TeamB:Set4:Score")) {
                        mTeamBSet4ScoreView.SetVisible(lbVisible);
                    } else if (loScoreboardControllerCommand.GetName().equals("TeamB:Set5:Score")) {
                        mTeamBSet5ScoreView.SetVisible(lbVisible);
                    } else if (loScoreboardControllerCommand.GetName().equals("Misc:Set1")) {
                        mSet1View.SetVisible(lbVisible);
                    } else if (loScoreboardControllerCommand.GetName().equals("Misc:Set2")) {
                        mSet2View.SetVisible(lbVisible);
                    } else if (loScoreboardControllerCommand.GetName().equals("Misc:Set3")) {
                        mSet3View.SetVisible(lbVisible);
                    } else if (loScoreboardControllerCommand.GetName().equals("Misc:Set4")) {
                        mSet4View.SetVisible(lbVisible);
                    } else if (loScoreboardControllerCommand.GetName().equals("Misc:Set5")) {
                        mSet5View.SetVisible(lbVisible);
                    } else if (loScoreboardControllerCommand.GetName().equals("TeamA:Serve")) {
                        mTeamAServeView.UpdateTriangleView(lbVisible);
                    } else if (loScoreboardControllerCommand.GetName().equals("TeamB:Serve")) {
                        mTeamBServeView.UpdateTriangleView(lbVisible);
                    }
                }
            }
        }
    }

    /**
     * Maps a console key to one of the action methods below; keys with no branch here do nothing.
     */
    @Override
    public void ProcessConsoleKeyPressed(ConsoleController.Key pKey, int pFunctionKey) {
        // The raw key is first passed through GetKeyWithFieldChanged with the stored
        // field-exchanged flag, so the branches test the returned key rather than pKey itself.
        ConsoleController.Key loKey = GetKeyWithFieldChanged(pKey, mFieldExchanged.ReadBoolValue());
        if (loKey == ConsoleController.Key.HomeScore1) {
            // Function key 1 withdraws a point. Every other value adds one.
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
                TeamACancelPoints();
            } else {
                TeamAGotPoints();
            }
        } else if (loKey == ConsoleController.Key.HomeRighttoServe) {
            TeamARightToServe();
        } else if (loKey == ConsoleController.Key.GuestScore1) {
            // Team B handles the undo function key the same way as team A.
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO) {
                TeamBCancelPoints();
            } else {
                TeamBGotPoints();
            }
        } else if (loKey == ConsoleController.Key.GuestRighttoServe) {
            TeamBRightToServe();
        } else if (loKey == ConsoleController.Key.MatchBuzzer) {
            MatchBuzzer();
        }
    }

    /**
     * Plays a click and sends TeamAGotScore; the points view is not changed here and waits for a
     * TeamA:Points SetValue command.
     */
    public void TeamAGotPoints() {
        Sound.Instance.PlayClickSound();

        // A new helper is built for each action, so nothing queued by one call can be sent by
        // another.
        CommunicateHelper loCommunicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        loCommunicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAGotScore");
        loCommunicateHelper.SendCommand();
    }

    /**
     * Withdraws a point with TeamACancelScore; used by the console undo path and never by the
     * touch listeners.
     */
    public void TeamACancelPoints() {
        Sound.Instance.PlayClickSound();

        CommunicateHelper loCommunicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        loCommunicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelScore");
        loCommunicateHelper.SendCommand();
    }

    /**
     * Sends TeamAAce with the same click and single-command pattern as scoring.
     */
    public void TeamAAce() {
        Sound.Instance.PlayClickSound();

        CommunicateHelper loCommunicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        loCommunicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAAce");
        loCommunicateHelper.SendCommand();
    }

    /**
     * Sends TeamAFault; like the other actions it leaves the local display unchanged.
     */
    public void TeamAFault() {
        Sound.Instance.PlayClickSound();

        CommunicateHelper loCommunicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        loCommunicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAFault");
        loCommunicateHelper.SendCommand();
    }

    /**
     * Unlike the other actions, this plays the buzzer sound resource instead of the click.
     */
    public void MatchBuzzer() {
        Sound.Instance.PlaySound(R.raw.buzzer);

        CommunicateHelper loCommunicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        loCommunicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchBuzzer");
        loCommunicateHelper.SendCommand();
    }

    /**
     * Mirror of TeamAGotPoints for team B; the display waits for a TeamB:Points command.
     */
    public void TeamBGotPoints() {
        Sound.Instance.PlayClickSound();

        CommunicateHelper loCommunicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        loCommunicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBGotScore");
        loCommunicateHelper.SendCommand();
    }

    /**
     * Mirror of TeamACancelPoints for team B, reached from the console undo function key.
     */
    public void TeamBCancelPoints() {
        Sound.Instance.PlayClickSound();

        CommunicateHelper loCommunicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        loCommunicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelScore");
        loCommunicateHelper.SendCommand();
    }

    /**
     * Sends TeamBAce for team B with the same pattern.
     */
    public void TeamBAce() {
        Sound.Instance.PlayClickSound();

        CommunicateHelper loCommunicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        loCommunicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBAce");
        loCommunicateHelper.SendCommand();
    }

    /**
     * Sends TeamBFault for team B with the same pattern.
     */
    public void TeamBFault() {
        Sound.Instance.PlayClickSound();

        CommunicateHelper loCommunicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        loCommunicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBFault");
        loCommunicateHelper.SendCommand();
    }

    /**
     * Unlike the scoring commands, the serve commands append two extra string arguments, both "1".
     */
    public void TeamARightToServe() {
        Sound.Instance.PlayClickSound();

        CommunicateHelper loCommunicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        loCommunicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamARightToServe", "1", "1");
        loCommunicateHelper.SendCommand();
    }

    /**
     * Mirror of TeamARightToServe; the triangle changes only through a TeamB:Serve SetVisible
     * command.
     */
    public void TeamBRightToServe() {
        Sound.Instance.PlayClickSound();

        CommunicateHelper loCommunicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        loCommunicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBRightToServe", "1", "1");
        loCommunicateHelper.SendCommand();
    }

    public void PrevioousSet() {
    }

    /**
     * Sends NextSet only; the set score and label views change later through
     * ProcessControlScoreboardCommand, or through Initialize.
     */
    public void NextSet() {
        Sound.Instance.PlayClickSound();

        CommunicateHelper loCommunicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        loCommunicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "NextSet");
        loCommunicateHelper.SendCommand();
    }
}
