/*
 * Shows one court of a multi-court table tennis scoreboard and turns referee input into outgoing
 * commands. Taps on the two score views, keyboard keys and toolbar actions each play a sound and
 * send a named command tagged with the court ID text held by mIdView, through a fresh
 * RefereeOperator built on mCommunicateController. Updates come back the other way:
 * ProcessControlScoreboardCommand accepts only the display group whose name ends in that same ID
 * and writes names, teams, scores, set scores and sets won into the child views. Four exchange
 * flags record which side each kind of per-player value has been swapped to, and changing the ID
 * through the settings dialog resets every view and flag.
 */
package com.alvilia.ultrascorecontroller.tabletennis_multicourt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.RefereeOperator;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand;
import com.alvilia.ultrascorecontroller.ScoreboardControllerDisplay;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.communicate.CommunicateController;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.scoreboard.ScoreTextView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.shttimer.ShtTimerManager;
import com.alvilia.ultrascorecontroller.sound.Sound;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Child views are created and added in the constructor and positioned only in onLayout. After that
 * their text changes only through ProcessControlScoreboardCommand, ProcessOpenScoreboardCommand,
 * ClearScoreboardView and the ID dialog callback; the outgoing command methods never touch the
 * views themselves.
 */
public class TabletennisMultiCourtScoreboardView extends ScoreboardView {
    /**
     * A tap on the left score view sends one point for player A. Taking a point back has no tap
     * here and is reachable only through a single keyboard press.
     */
    private OnClickListener mTeamAGotScoreViewClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            LeftGotScore(1);
        }
    };
    /**
     * Mirror of the left listener: a tap on the right score view sends one point for player B.
     */
    private OnClickListener mTeamBGotScoreViewClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            RightGotScore(1);
        }
    };
    /**
     * Lets the anonymous listener classes pass the view itself, since a plain this inside them
     * means the listener. It is also the owner argument given to Settings when the referee ID is
     * read.
     */
    private TabletennisMultiCourtScoreboardView mTabletennisMultiCourtScoreboardView=this;

    /**
     * Its text is the court ID and acts as the routing key. It is the suffix matched in incoming
     * display group and info names, and the last argument of every outgoing command except the
     * buzzer.
     */
    private HintTextView mIdView;
    private HintTextView mPlayerANameView;
    private HintTextView mPlayerATeamView;
    private HintTextView mPlayerBNameView;
    private HintTextView mPlayerBTeamView;
    private ScoreTextView mPlayerAGotScoreView;
    private ScoreTextView mPlayerBGotScoreView;
    private HintTextView mSetNameView;
    /**
     * Built in a field initializer rather than in the constructor. This works because field
     * initializers run after the super constructor returns, so getContext() already returns the
     * context. The same view serves as the top banner text and is overwritten by CPT:Round.
     */
    private HintTextView mCPTRoundView = new HintTextView(getContext());
    /**
     * The seven set rows get no text in the constructor, so they stay blank until CPT:Set1:Score
     * through CPT:Set7:Score arrive.
     */
    private HintTextView mSet1ScoreView;
    private HintTextView mSet2ScoreView;
    private HintTextView mSet3ScoreView;
    private HintTextView mSet4ScoreView;
    private HintTextView mSet5ScoreView;
    private HintTextView mSet6ScoreView;
    private HintTextView mSet7ScoreView;
    /**
     * Label views showing the fixed set-won caption; the counts themselves live in the two views
     * below.
     */
    private HintTextView mPlayerASetWonView;
    private HintTextView mPlayerBSetWonView;
    private HintTextView mPlayerASetWonTextView;
    private HintTextView mPlayerBSetWonTextView;

    /**
     * Each flag flips on every matching exchange command and decides which side an incoming
     * PlayerA or PlayerB value lands on. Example: after one score exchange, mScoreExchanged is
     * true, so a later PlayerA:Score of 7 goes to the right score view.
     */
    private boolean mScoreExchanged;
    private boolean mSetWonExchanged;
    private boolean mPlayerNameExchanged;
    private boolean mPlayerTeamExchanged;

    public TabletennisMultiCourtScoreboardView(Context pContext, CommunicateController pCommunicateController, KeyboardController pKeyboardController, CptTimerManager pCounter, ShtTimerManager pShotClock, boolean pIsConsoleMode, boolean pIsActiveTimeKeeper) {
        super(pContext, pCommunicateController, pKeyboardController, pCounter, pShotClock, pIsConsoleMode, pIsActiveTimeKeeper);

        // Top board
        mCPTRoundView.UpdateHintText("Tabletennis");
        mCPTRoundView.SetActiveColor("#FFFFFF");
        addView(mCPTRoundView);
        // The ID
        mIdView = new HintTextView(getContext());
        // Reads the stored referee ID, with "1" passed as the default. It must be in place before
        // any command is sent or received, because both directions match on this text.
        mIdView.UpdateHintText(Settings.Instance.GetData(mTabletennisMultiCourtScoreboardView, "refereeid", "1"));
        mIdView.SetActiveColor("#000000");
        addView(mIdView);

        // Home name & team
        mPlayerANameView = new HintTextView(getContext());
        mPlayerANameView.UpdateHintText(getContext().getString(R.string.tabletennismulticourt_scoreboard_playername));
        mPlayerANameView.SetActiveColor("#FFFFFF");
        addView(mPlayerANameView);
        mPlayerATeamView = new HintTextView(getContext());
        mPlayerATeamView.UpdateHintText(getContext().getString(R.string.tabletennismulticourt_scoreboard_playerteam));
        mPlayerATeamView.SetActiveColor("#FFFFFF");
        addView(mPlayerATeamView);
        // Guest name & team
        mPlayerBNameView = new HintTextView(getContext());
        mPlayerBNameView.UpdateHintText(getContext().getString(R.string.tabletennismulticourt_scoreboard_playername));
        mPlayerBNameView.SetActiveColor("#FFFFFF");
        addView(mPlayerBNameView);
        mPlayerBTeamView = new HintTextView(getContext());
        mPlayerBTeamView.UpdateHintText(getContext().getString(R.string.tabletennismulticourt_scoreboard_playerteam));
        mPlayerBTeamView.SetActiveColor("#FFFFFF");
        addView(mPlayerBTeamView);
        // Home score
        mPlayerAGotScoreView = new ScoreTextView(getContext(), ScoreTextView.Side.Left, 3);
        mPlayerAGotScoreView.UpdateScore(0);
        mPlayerAGotScoreView.SetActiveColor("#FF0000");
        mPlayerAGotScoreView.setOnClickListener(mTeamAGotScoreViewClick);
        addView(mPlayerAGotScoreView);
        // Guest score
        mPlayerBGotScoreView = new ScoreTextView(getContext(), ScoreTextView.Side.Left, 3);
        mPlayerBGotScoreView.UpdateScore(0);
        mPlayerBGotScoreView.SetActiveColor("#FF0000");
        mPlayerBGotScoreView.setOnClickListener(mTeamBGotScoreViewClick);
        addView(mPlayerBGotScoreView);

        // Set
        mSetNameView = new HintTextView(getContext());
        mSetNameView.UpdateHintText(getContext().getString(R.string.tabletennismulticourt_scoreboard_set1name));
        mSetNameView.SetActiveColor("#00FF00");
        addView(mSetNameView);
        // Set 1
        mSet1ScoreView = new HintTextView(getContext());
        mSet1ScoreView.SetActiveColor("#FFFF00");
        addView(mSet1ScoreView);
        // Set 2
        mSet2ScoreView = new HintTextView(getContext());
        mSet2ScoreView.SetActiveColor("#FFFF00");
        addView(mSet2ScoreView);
        // Set 3
        mSet3ScoreView = new HintTextView(getContext());
        mSet3ScoreView.SetActiveColor("#FFFF00");
        addView(mSet3ScoreView);
        // Set 4
        mSet4ScoreView = new HintTextView(getContext());
        mSet4ScoreView.SetActiveColor("#FFFF00");
        addView(mSet4ScoreView);
        // Set 5
        mSet5ScoreView = new HintTextView(getContext());
        mSet5ScoreView.SetActiveColor("#FFFF00");
        addView(mSet5ScoreView);
        // Set 6
        mSet6ScoreView = new HintTextView(getContext());
        mSet6ScoreView.SetActiveColor("#FFFF00");
        addView(mSet6ScoreView);
        // Set 7
        mSet7ScoreView = new HintTextView(getContext());
        mSet7ScoreView.SetActiveColor("#FFFF00");
        addView(mSet7ScoreView);

        // Home & guest Set Won labels
        mPlayerASetWonView = new HintTextView(getContext());
        mPlayerASetWonView.UpdateHintText(getContext().getString(R.string.tabletennismulticourt_toolbar_setwon));
        mPlayerASetWonView.SetActiveColor("#00FF00");
        addView(mPlayerASetWonView);
        mPlayerBSetWonView = new HintTextView(getContext());
        mPlayerBSetWonView.UpdateHintText(getContext().getString(R.string.tabletennismulticourt_toolbar_setwon));
        mPlayerBSetWonView.SetActiveColor("#00FF00");
        addView(mPlayerBSetWonView);

        // Home & guest Set Won values
        mPlayerASetWonTextView = new HintTextView(getContext());
        mPlayerASetWonTextView.UpdateHintText("0");
        mPlayerASetWonTextView.SetActiveColor("#00FF00");
        addView(mPlayerASetWonTextView);
        mPlayerBSetWonTextView = new HintTextView(getContext());
        mPlayerBSetWonTextView.UpdateHintText("0");
        mPlayerBSetWonTextView.SetActiveColor("#00FF00");
        addView(mPlayerBSetWonTextView);

        // All four start false, meaning PlayerA values go to the left views and PlayerB values to
        // the right.
        mScoreExchanged = false;
        mPlayerNameExchanged = false;
        mPlayerTeamExchanged = false;
        mSetWonExchanged = false;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The base class draws first, and ViewGroup draws children after onDraw, so this circle
        // sits behind the child views. It is centred on the top-left corner, so only its
        // lower-right quarter is visible. Its radius is 7/28 of the height: for h = 560 that is
        // 140 px, around a 100 px ID square.
        super.onDraw(canvas);
        // Color is 0xAARRGGBB
        float w=getWidth();
        float h=getHeight();

        //Paint
        Paint tPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        tPaint.setColor(Color.DKGRAY);
        tPaint.setStyle(Paint.Style.FILL);
        tPaint.setStrokeWidth(1);
        canvas.drawCircle(0, 0,7 * h / 28 , tPaint);
    }

    @Override
    protected void onLayout(boolean pChanged, int left, int top, int right, int bottom) {
        // Width and height must be taken here, before the parameters are reused as scratch for
        // each child rectangle below. Columns are fifteenths of the width and rows twenty-eighths
        // of the height; the 56ths and 14ths are half and double rows of the same grid.
        // Multiplying before dividing keeps the fractions exact enough in integer math: for 1500 x
        // 560, a column is 100 px and a row is 20 px.
        int tWidth=right - left;
        int tHeight=bottom - top;

        // The ID
        left=0;top=0;right=5 * tHeight / 28;bottom=5 * tHeight / 28;
        // The ID square runs 5 rows from the corner in both directions (0 to 100 px at height
        // 560), so it overlaps the banner laid out next. Because it was added after the banner, it
        // is drawn over it.
        mIdView.layout(left, top, right, bottom);

        // Top board
        left=0;top=0;right=tWidth;bottom=3 * tHeight / 28;
        // The banner spans the full width and the top 3 rows, 0 to 60 px at height 560.
        mCPTRoundView.layout(left, top, right, bottom);

        // Home Team Name: line 1
        left=1 * tWidth / 15;top=3 * tHeight / 28;right=6 * tWidth / 15;bottom=11 * tHeight / 56;
        // Player A occupies columns 1 to 6. The name line covers rows 3 to 5.5: 100 to 600 px
        // across and 60 to 110 px down at 1500 x 560.
        mPlayerANameView.layout(left, top, right, bottom);
        // Home Team Name: line 2
        left=1 * tWidth / 15;top=6 * tHeight / 28;right=6 * tWidth / 15;bottom=17 * tHeight / 56;
        // The team line covers rows 6 to 8.5, which is 120 to 170 px at height 560.
        mPlayerATeamView.layout(left, top, right, bottom);
        // Set Name
        left=6 * tWidth / 15;top=4 * tHeight / 28;right=9 * tWidth / 15;bottom=6 * tHeight / 28;
        // The middle columns 6 to 9 (600 to 900 px) hold the set name in rows 4 to 6. Below it
        // come seven set rows of 3 rows each, from row 6 to row 27: set 1 spans 120 to 180 px and
        // set 7 spans 480 to 540 px.
        mSetNameView.layout(left, top, right, bottom);
        // 1st Set Score
        left=6 * tWidth / 15;top=6 * tHeight / 28;right=9 * tWidth / 15;bottom=9 * tHeight / 28;
        mSet1ScoreView.layout(left, top, right, bottom);
        // 2nd Set Score
        left=6 * tWidth / 15;top=9 * tHeight / 28;right=9 * tWidth / 15;bottom=12 * tHeight / 28;
        mSet2ScoreView.layout(left, top, right, bottom);
        // 3rd Set Score
        left=6 * tWidth / 15;top=12 * tHeight / 28;right=9 * tWidth / 15;bottom=15 * tHeight / 28;
        mSet3ScoreView.layout(left, top, right, bottom);
        // 4th Set Score
        left=6 * tWidth / 15;top=15 * tHeight / 28;right=9 * tWidth / 15;bottom=18 * tHeight / 28;
        mSet4ScoreView.layout(left, top, right, bottom);
        // 5th Set Score
        left=6 * tWidth / 15;top=18 * tHeight / 28;right=9 * tWidth / 15;bottom=21 * tHeight / 28;
        mSet5ScoreView.layout(left, top, right, bottom);
        // 6th Set Score
        left=6 * tWidth / 15;top=21 * tHeight / 28;right=9 * tWidth / 15;bottom=24 * tHeight / 28;
        mSet6ScoreView.layout(left, top, right, bottom);
        // 7th Set Score
        left=6 * tWidth / 15;top=24 * tHeight / 28;right=9 * tWidth / 15;bottom=27 * tHeight / 28;
        mSet7ScoreView.layout(left, top, right, bottom);

        // Guest Team Name: line 1
        left=9 * tWidth / 15;top=3 * tHeight / 28;right=14 * tWidth / 15;bottom=11 * tHeight / 56;
        // Player B mirrors player A in columns 9 to 14, which is 900 to 1400 px at width 1500.
        mPlayerBNameView.layout(left, top, right, bottom);
        // Guest Team Name: line 2
        left=9 * tWidth / 15;top=6 * tHeight / 28;right=14 * tWidth / 15;bottom=17 * tHeight / 56;
        mPlayerBTeamView.layout(left, top, right, bottom);

        // Home Team score: line1 - Red Score
        left=1 * tWidth / 15;top=4 * tHeight / 14;right=6 * tWidth / 15;bottom=10 * tHeight / 14;
        // The score spans 4/14 to 10/14 of the height, that is rows 8 to 20, or 160 to 400 px at
        // height 560.
        mPlayerAGotScoreView.layout(left, top, right, bottom);
        // Guest Team score: line1 - Red Score
        left=9 * tWidth / 15;top=4 * tHeight / 14;right=14 * tWidth / 15;bottom=10 * tHeight / 14;
        mPlayerBGotScoreView.layout(left, top, right, bottom);



        // Home Team Set Won
        left=1 * tWidth / 15;top=20 * tHeight / 28;right=6 * tWidth / 15;bottom=23 * tHeight / 28;
        // The set-won caption fills rows 20 to 23 (400 to 460 px), directly under the score.
        mPlayerASetWonView.layout(left, top, right, bottom);
        // Guest Team Set Won
        left=9 * tWidth / 15;top=20 * tHeight / 28;right=14 * tWidth / 15;bottom=23 * tHeight / 28;
        mPlayerBSetWonView.layout(left, top, right, bottom);

        // Home Team Set Won Display
        left=1 * tWidth / 15;top=23 * tHeight / 28;right=6 * tWidth / 15;bottom=26 * tHeight / 28;
        // The set-won count fills rows 23 to 26 (460 to 520 px).
        mPlayerASetWonTextView.layout(left, top, right, bottom);
        // Guest Team Set Won Display
        left=9 * tWidth / 15;top=23 * tHeight / 28;right=14 * tWidth / 15;bottom=26 * tHeight / 28;
        mPlayerBSetWonTextView.layout(left, top, right, bottom);


    }

    @Override
    public String GetMatchName() {
        // Fixed display name returned for this match type.
        return "Table Tennis";
    }

    @Override
    public int GetMatchSettingsButtonID() {
        // Drawable resource for the match settings button.
        return R.drawable.btn_matchtimer_more_t_middle;
    }

    @Override
    public void ShowMatchSettingsView() {
        // Opens the ID dialog. On OK, the new stored ID is shown and the whole board is cleared,
        // since values from the previous court ID would no longer match incoming display groups.
        // Cancel does nothing.
        TabletennisMultiCourtModifyIdDialog.ShowModifyIdDialog(getContext(),mTabletennisMultiCourtScoreboardView,
                new TabletennisMultiCourtModifyIdDialog.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        mIdView.UpdateHintText(Settings.Instance.GetData(mTabletennisMultiCourtScoreboardView, "refereeid", "1"));
                        ClearScoreboardView();
                    }
                },
                new TabletennisMultiCourtModifyIdDialog.OnClickCancelListener() {
                    @Override
                    public void onClickCancel() {

                    }
                });
    }

    @Override
    public ViewGroup CreateBottomToolbar() {
        // Passes this view to the toolbar it builds and returns it.
        TabletennisMultiCourtBottomToolbar mTabletennisMultiCourtBottomToolbar = new TabletennisMultiCourtBottomToolbar(getContext(), this);
        return mTabletennisMultiCourtBottomToolbar;
    }

    @Override
    public void CloseScoreboard() {
        // Tells the ID dialog class to close when the scoreboard closes.
        TabletennisMultiCourtModifyIdDialog.Close();

    }

    @Override
    public void ProcessOpenScoreboardCommand(Document pDocument) {
        // Scans every info element under the document root for the set name of this court only.
        NodeList tNodeList = pDocument.getDocumentElement().getElementsByTagName("info");
        for (int i = 0; i < tNodeList.getLength(); i++) {
            Element tElement = (Element) tNodeList.item(i);
            // Example: with ID text "2", only name="CPT:SetName2" matches. If several match, the
            // last one in document order wins.
            if (tElement.getAttribute("name").equals("CPT:SetName" + mIdView.GetHintText())) {
                mSetNameView.UpdateHintText(tElement.getAttribute("value"));
            }
        }
    }

    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {
        // Walks every display and handles only the group for this court. Each of its commands is
        // either a SetValue, routed through the exchange flags, or an exchange, which flips a flag
        // and swaps the current texts.
        ScoreboardControllerDisplay tDisplay;
        ScoreboardControllerCommand tCommand;
        for (int i = 0; i < pScoreboardController.GetDisplayCount(); i++) {
            tDisplay = pScoreboardController.GetDisplay(i);
            // Example: ID text "3" accepts only the display named "DispGroup3"; every other group
            // is skipped whole.
            if (tDisplay.GetName().equals("DispGroup" + mIdView.GetHintText())) {
                for (int j = 0; j < tDisplay.GetCommandCount(); j++) {
                    tCommand = tDisplay.GetCommand(j);
                    // SetValue names not listed below are ignored.
                    if (tCommand.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetValue) {
                        if (tCommand.GetName().equals("PlayerA:Score")) {
                            // The value is parsed with Integer.parseInt, so a non-numeric score
                            // throws NumberFormatException out of this method and skips the
                            // commands after it.
                            if (!mScoreExchanged)
                                mPlayerAGotScoreView.UpdateScore(Integer.parseInt(tCommand.GetValue()));
                            else
                                mPlayerBGotScoreView.UpdateScore(Integer.parseInt(tCommand.GetValue()));
                        } else if (tCommand.GetName().equals("PlayerB:Score")) {
                            if (!mScoreExchanged)
                                mPlayerBGotScoreView.UpdateScore(Integer.parseInt(tCommand.GetValue()));
                            else
                                mPlayerAGotScoreView.UpdateScore(Integer.parseInt(tCommand.GetValue()));
                        } else if (tCommand.GetName().equals("PlayerA:Name")) {
                            if (!mPlayerNameExchanged)
                                mPlayerANameView.UpdateHintText(tCommand.GetValue());
                            else
                                mPlayerBNameView.UpdateHintText(tCommand.GetValue());
                        } else if (tCommand.GetName().equals("PlayerB:Name")) {
                            if (!mPlayerNameExchanged)
                                mPlayerBNameView.UpdateHintText(tCommand.GetValue());
                            else
                                mPlayerANameView.UpdateHintText(tCommand.GetValue());
                        } else if (tCommand.GetName().equals("PlayerA:Team")) {
                            if (!mPlayerTeamExchanged)
                                mPlayerATeamView.UpdateHintText(tCommand.GetValue());
                            else
                                mPlayerBTeamView.UpdateHintText(tCommand.GetValue());
                        } else if (tCommand.GetName().equals("PlayerB:Team")) {
                            if (!mPlayerTeamExchanged)
                                mPlayerBTeamView.UpdateHintText(tCommand.GetValue());
                            else
                                mPlayerATeamView.UpdateHintText(tCommand.GetValue());
                        } else if (tCommand.GetName().equals("CPT:Round")) {
                            mCPTRoundView.UpdateHintText(tCommand.GetValue());
                        } else if (tCommand.GetName().equals("CPT:SetName")) {
                            mSetNameView.UpdateHintText(tCommand.GetValue());
                        } else if (tCommand.GetName().equals("CPT:Set1:Score")) {
                            mSet1ScoreView.UpdateHintText(tCommand.GetValue());
                        } else if (tCommand.GetName().equals("CPT:Set2:Score")) {
                            mSet2ScoreView.UpdateHintText(tCommand.GetValue());
                        } else if (tCommand.GetName().equals("CPT:Set3:Score")) {
                            mSet3ScoreView.UpdateHintText(tCommand.GetValue());
                        } else if (tCommand.GetName().equals("CPT:Set4:Score")) {
                            mSet4ScoreView.UpdateHintText(tCommand.GetValue());
                        } else if (tCommand.GetName().equals("CPT:Set5:Score")) {
                            mSet5ScoreView.UpdateHintText(tCommand.GetValue());
                        } else if (tCommand.GetName().equals("CPT:Set6:Score")) {
                            mSet6ScoreView.UpdateHintText(tCommand.GetValue());
                        } else if (tCommand.GetName().equals("CPT:Set7:Score")) {
                            mSet7ScoreView.UpdateHintText(tCommand.GetValue());
                        } else if (tCommand.GetName().equals("PlayerA:SetWon")) {
                            if (!mSetWonExchanged)
                                mPlayerASetWonTextView.UpdateHintText(tCommand.GetValue());
                            else
                                mPlayerBSetWonTextView.UpdateHintText(tCommand.GetValue());
                        } else if (tCommand.GetName().equals("PlayerB:SetWon")) {
                            if (!mSetWonExchanged)
                                mPlayerBSetWonTextView.UpdateHintText(tCommand.GetValue());
                            else
                                mPlayerASetWonTextView.UpdateHintText(tCommand.GetValue());
                        }
                    } else if (tCommand.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.ExchangeNameAndValue1
                            || tCommand.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.ExchangeNameAndValue2) {
                        if (tCommand.GetName().equals("PlayerA:Name") && tCommand.GetValue().equals("PlayerB:Name")) {
                            // The flag is flipped first and the current texts are then swapped.
                            // Later SetValue updates therefore keep landing on the side each name
                            // now occupies.
                            mPlayerNameExchanged = !mPlayerNameExchanged;
                            String tHomeName = mPlayerANameView.GetHintText();
                            String tGuestName = mPlayerBNameView.GetHintText();
                            mPlayerANameView.UpdateHintText(tGuestName);
                            mPlayerBNameView.UpdateHintText(tHomeName);
                        } else if (tCommand.GetName().equals("PlayerA:Team") && tCommand.GetValue().equals("PlayerB:Team")) {
                            mPlayerTeamExchanged = !mPlayerTeamExchanged;
                            String tHomeTeam = mPlayerATeamView.GetHintText();
                            String tGuestTeam = mPlayerBTeamView.GetHintText();
                            mPlayerATeamView.UpdateHintText(tGuestTeam);
                            mPlayerBTeamView.UpdateHintText(tHomeTeam);
                        } else if (tCommand.GetName().equals("PlayerA:Score") && tCommand.GetValue().equals("PlayerB:Score")) {
                            // Scores are swapped as ints read from the score views rather than as
                            // text.
                            mScoreExchanged = !mScoreExchanged;
                            int tHomeScore = mPlayerAGotScoreView.GetScore();
                            int tGuestScore = mPlayerBGotScoreView.GetScore();
                            mPlayerAGotScoreView.UpdateScore(tGuestScore);
                            mPlayerBGotScoreView.UpdateScore(tHomeScore);
                        } else if (tCommand.GetName().equals("PlayerA:SetWon") && tCommand.GetValue().equals("PlayerB:SetWon")) {
                            // Same toggle-and-swap rule for the sets-won counts. Example: left "2"
                            // and right "1" become left "1" and right "2".
                            mSetWonExchanged = !mSetWonExchanged;
                            String tHomeSetWon = mPlayerASetWonTextView.GetHintText();
                            String tGuestSetWon = mPlayerBSetWonTextView.GetHintText();
                            mPlayerASetWonTextView.UpdateHintText(tGuestSetWon);
                            mPlayerBSetWonTextView.UpdateHintText(tHomeSetWon);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void ProcessKeyboardKeyPressed(KeyboardController.Key pKey, int pKeyPresses) {
        // A single press sends a cancel for that amount, and any other press count sends a gain.
        // Example: HomeScore2 pressed once sends PlayerACancelScore with "2".
        if (pKey == KeyboardController.Key.HomeScore1) {
            if (pKeyPresses == 1)
                LeftCancelGotScore(1);
            else
                LeftGotScore(1);
        } else if (pKey == KeyboardController.Key.HomeScore2) {
            if (pKeyPresses == 1)
                LeftCancelGotScore(2);
            else
                LeftGotScore(2);
        } else if (pKey == KeyboardController.Key.HomeScore3) {
            if (pKeyPresses == 1)
                LeftCancelGotScore(3);
            else
                LeftGotScore(3);
        } else if (pKey == KeyboardController.Key.GuestScore1) {
            if (pKeyPresses == 1)
                RightCancelGotScore(1);
            else
                RightGotScore(1);
        } else if (pKey == KeyboardController.Key.GuestScore2) {
            if (pKeyPresses == 1)
                RightCancelGotScore(2);
            else
                RightGotScore(2);
        } else if (pKey == KeyboardController.Key.GuestScore3) {
            if (pKeyPresses == 1)
                RightCancelGotScore(3);
            else
                RightGotScore(3);
        } else if (pKey == KeyboardController.Key.MatchPreviousPeriod) {
            // The previous-period key sends PreviousSet whatever the press count.
            PreviousSet();
        } else if (pKey == KeyboardController.Key.MatchNextPeriod) {
            // On the next-period key, a single press sends PreviousSet and any other press count
            // sends NextSet.
            if (pKeyPresses == 1)
                PreviousSet();
            else
                NextSet();
        } else if (pKey == KeyboardController.Key.MatchExchageField) {
            // Only the ExchangeField request is sent here. The on-screen swap happens only when
            // exchange commands arrive in ProcessControlScoreboardCommand.
            Exchange();
        } else if (pKey == KeyboardController.Key.MatchBuzzer) {
            MatchBuzzer();
        }
    }

    /**
     * Restores the constructor defaults for names, teams, set name and counts, and blanks all set
     * rows.
     */
    public void ClearScoreboardView() {
        mPlayerANameView.UpdateHintText(getContext().getString(R.string.tabletennismulticourt_scoreboard_playername));
        mPlayerBNameView.UpdateHintText(getContext().getString(R.string.tabletennismulticourt_scoreboard_playername));
        mPlayerATeamView.UpdateHintText(getContext().getString(R.string.tabletennismulticourt_scoreboard_playerteam));
        mPlayerBTeamView.UpdateHintText(getContext().getString(R.string.tabletennismulticourt_scoreboard_playerteam));

        mSetNameView.UpdateHintText(getContext().getString(R.string.tabletennismulticourt_scoreboard_set1name));

        mPlayerAGotScoreView.UpdateScore(0);
        mPlayerBGotScoreView.UpdateScore(0);
        mPlayerASetWonTextView.UpdateHintText("0");
        mPlayerBSetWonTextView.UpdateHintText("0");
        mSet1ScoreView.UpdateHintText("");
        mSet2ScoreView.UpdateHintText("");
        mSet3ScoreView.UpdateHintText("");
        mSet4ScoreView.UpdateHintText("");
        mSet5ScoreView.UpdateHintText("");
        mSet6ScoreView.UpdateHintText("");
        mSet7ScoreView.UpdateHintText("");

        // The banner is cleared to empty text, not to the "Tabletennis" it starts with.
        mCPTRoundView.UpdateHintText("");

        // The flags must reset together with the texts. Otherwise, after clearing, incoming
        // PlayerA values would still land on the right side.
        mScoreExchanged = false;
        mSetWonExchanged = false;
        mPlayerNameExchanged = false;
        mPlayerTeamExchanged = false;
    }

    /**
     * Every outgoing action builds a new RefereeOperator, appends one command and sends it. The
     * arguments are the command name, the amount as a decimal string, null, and the court ID text.
     * Example: LeftGotScore(3) on court "1" appends PlayerAGotScore, "3", null, "1".
     */
    public void LeftGotScore(int pValue) {
        Sound.Instance.PlayClickSound();
        RefereeOperator tRefereeOperator = new RefereeOperator(mCommunicateController);
        tRefereeOperator.AppendCommand("PlayerAGotScore", Integer.toString(pValue), null, mIdView.GetHintText());
        tRefereeOperator.SendCommand();
    }

    /**
     * Same pattern, asking to remove pValue points from player A.
     */
    public void LeftCancelGotScore(int pValue) {
        Sound.Instance.PlayClickSound();
        RefereeOperator tRefereeOperator = new RefereeOperator(mCommunicateController);
        tRefereeOperator.AppendCommand("PlayerACancelScore", Integer.toString(pValue), null, mIdView.GetHintText());
        tRefereeOperator.SendCommand();
    }

    /**
     * Same pattern for player B gaining pValue points.
     */
    public void RightGotScore(int pValue) {
        Sound.Instance.PlayClickSound();
        RefereeOperator tRefereeOperator = new RefereeOperator(mCommunicateController);
        tRefereeOperator.AppendCommand("PlayerBGotScore", Integer.toString(pValue), null, mIdView.GetHintText());
        tRefereeOperator.SendCommand();
    }

    /**
     * Same pattern, asking to remove pValue points from player B.
     */
    public void RightCancelGotScore(int pValue) {
        Sound.Instance.PlayClickSound();
        RefereeOperator tRefereeOperator = new RefereeOperator(mCommunicateController);
        tRefereeOperator.AppendCommand("PlayerBCancelScore", Integer.toString(pValue), null, mIdView.GetHintText());
        tRefereeOperator.SendCommand();
    }

    public void Exchange() {
        Sound.Instance.PlayClickSound();
        RefereeOperator tRefereeOperator = new RefereeOperator(mCommunicateController);
        tRefereeOperator.AppendCommand("ExchangeField", "", null, mIdView.GetHintText());
        tRefereeOperator.SendCommand();
    }

    /**
     * Set navigation commands carry an empty value; only the name and court ID matter.
     */
    public void PreviousSet() {
        Sound.Instance.PlayClickSound();
        RefereeOperator tRefereeOperator = new RefereeOperator(mCommunicateController);
        tRefereeOperator.AppendCommand("PreviousSet", "", null, mIdView.GetHintText());
        tRefereeOperator.SendCommand();
    }

    public void NextSet() {
        Sound.Instance.PlayClickSound();
        RefereeOperator tRefereeOperator = new RefereeOperator(mCommunicateController);
        tRefereeOperator.AppendCommand("NextSet", "", null, mIdView.GetHintText());
        tRefereeOperator.SendCommand();
    }

    /**
     * Sends UpdateSetScore for this court with an empty value.
     */
    public void SetWon() {
        Sound.Instance.PlayClickSound();
        RefereeOperator tRefereeOperator = new RefereeOperator(mCommunicateController);
        tRefereeOperator.AppendCommand("UpdateSetScore", "", null, mIdView.GetHintText());
        tRefereeOperator.SendCommand();
    }

    /**
     * Plays the buzzer sound instead of the click, and appends the command with no value and no
     * court ID, so it is not tagged for any court.
     */
    public void MatchBuzzer() {
        Sound.Instance.PlaySound(R.raw.buzzer);
        RefereeOperator tRefereeOperator = new RefereeOperator(mCommunicateController);
        tRefereeOperator.AppendCommand("MatchBuzzer");
        tRefereeOperator.SendCommand();
    }

}
