/*
 * Shows and drives the scoreboard for one referee id: the constructor builds every child view
 * once, onLayout places them on a grid of fifteenths of the width and twenty-eighths of the
 * height, and onDraw paints a corner disc behind the id. Incoming controller data is filtered by
 * that id, so only "DispGroup"+id displays and "CPT:SetName"+id infos change this board. Four
 * exchange flags, shared by the command handler and ClearScoreboardView, decide which side a
 * PlayerA or PlayerB value lands on after sides are swapped. Taps, keyboard keys and the settings
 * dialog lead to send methods, which tag each outgoing referee command with the same id.
 */
package com.alvilia.ultrascorecontroller.badminton_multicourt;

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
 * Subclass of ScoreboardView; the child views are added once in the constructor and only their
 * texts change afterwards, so the addView order there is also the drawing order used on every
 * frame.
 */
public class BadmintonMultiCourtScoreboardView extends ScoreboardView {

    // ======== View
    private HintTextView mCPTRoundView;
    /**
     * The hint text of this view is the referee id itself: it builds the display and info names
     * that incoming data must match and is passed with every outgoing command except the buzzer,
     * so changing it changes which data this board accepts.
     */
    private HintTextView mIdView;
    private HintTextView mPlayerANameView;
    private HintTextView mPlayerBNameView;
    private HintTextView mPlayerATeamView;
    private HintTextView mPlayerBTeamView;
    private HintTextView mSetNameView;
    /**
     * The seven set rows start with no text and are filled only by "CPT:SetN:Score" values;
     * ClearScoreboardView sets them back to "".
     */
    private HintTextView mSet1ScoreView;
    private HintTextView mSet2ScoreView;
    private HintTextView mSet3ScoreView;
    private HintTextView mSet4ScoreView;
    private HintTextView mSet5ScoreView;
    private HintTextView mSet6ScoreView;
    private HintTextView mSet7ScoreView;
    /**
     * Both score views take the same Side.Left and 3 arguments, and their position on screen comes
     * only from onLayout.
     */
    private ScoreTextView mPlayerAGotScoreView;
    private ScoreTextView mPlayerBGotScoreView;
    private HintTextView mPlayerASetWonView;
    private HintTextView mPlayerBSetWonView;
    private HintTextView mPlayerASetWonTextView;
    private HintTextView mPlayerBSetWonTextView;
    /**
     * When true, incoming PlayerA:Score values go to the right view and PlayerB:Score to the left;
     * each of the four flags toggles on its own exchange command, so names, teams, scores and sets
     * won can be swapped independently.
     */
    private boolean mScoreExchanged = false;
    private boolean mSetWonExchanged = false;
    private boolean mPlayerNameExchanged = false;
    private boolean mPlayerTeamExchanged = false;

    /**
     * A tap on the left score view always reports one point for player A, even while
     * mScoreExchanged is true, because LeftGotScore does not read the flag.
     */
    private View.OnClickListener mTeamAGotScoreViewClick  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BadmintonMultiCourtScoreboardView.this.LeftGotScore(1);
        }
    };
    /**
     * Likewise a tap on the right score view always reports one point for player B.
     */
    private View.OnClickListener mTeamBGotScoreViewClick  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BadmintonMultiCourtScoreboardView.this.RightGotScore(1);
        }
    };
    /**
     * Reference to this view, used inside the anonymous listeners, where this would name the
     * listener, and passed to Settings and to the id dialog.
     */
    private BadmintonMultiCourtScoreboardView mBadmintonMultiCourtScoreboardView;

    /**
     * The timer managers, console flag and timekeeper flag go straight to ScoreboardView; this
     * constructor only builds and colours the child views.
     */
    public BadmintonMultiCourtScoreboardView(Context context, CommunicateController pCommunicateController, KeyboardController pKeyboardController, CptTimerManager pCptTimerManager, ShtTimerManager pShtTimerManager, boolean pIsConsoleMode, boolean pIsActiveTimeKeeper) {
        super(context, pCommunicateController, pKeyboardController, pCptTimerManager, pShtTimerManager, pIsConsoleMode, pIsActiveTimeKeeper);

        mBadmintonMultiCourtScoreboardView = this;

        // ======== Initialize View
        mCPTRoundView = new HintTextView(getContext());
        mCPTRoundView.UpdateHintText("Badminton");
        mCPTRoundView.SetActiveColor("#FFFFFF");
        addView(mCPTRoundView);
        mIdView = new HintTextView(getContext());
        // The id is read from Settings under "refereeid" with "1" as the fallback, so a fresh
        // install starts on id 1.
        mIdView.UpdateHintText(Settings.Instance.GetData(mBadmintonMultiCourtScoreboardView, "refereeid", "1"));
        mIdView.SetActiveColor("#000000");
        addView(mIdView);
        mPlayerANameView = new HintTextView(getContext());
        mPlayerANameView.UpdateHintText(getContext().getString(R.string.badmintonmulticourt_scoreboard_playername));
        mPlayerANameView.SetActiveColor("#FFFFFF");
        addView(mPlayerANameView);
        mPlayerATeamView = new HintTextView(getContext());
        mPlayerATeamView.UpdateHintText(getContext().getString(R.string.badmintonmulticourt_scoreboard_playerteam));
        mPlayerATeamView.SetActiveColor("#FFFFFF");
        addView(mPlayerATeamView);
        mPlayerBNameView = new HintTextView(getContext());
        mPlayerBNameView.UpdateHintText(getContext().getString(R.string.badmintonmulticourt_scoreboard_playername));
        mPlayerBNameView.SetActiveColor("#FFFFFF");
        addView(mPlayerBNameView);
        mPlayerBTeamView = new HintTextView(getContext());
        mPlayerBTeamView.UpdateHintText(getContext().getString(R.string.badmintonmulticourt_scoreboard_playerteam));
        mPlayerBTeamView.SetActiveColor("#FFFFFF");
        addView(mPlayerBTeamView);
        // Both scores start at 0 so GetScore has a value to swap even before any SetValue command
        // arrives.
        mPlayerAGotScoreView = new ScoreTextView(getContext(), ScoreTextView.Side.Left, 3);
        mPlayerAGotScoreView.UpdateScore(0);
        mPlayerAGotScoreView.SetActiveColor("#FF0000");
        mPlayerAGotScoreView.setOnClickListener(mTeamAGotScoreViewClick);
        addView(mPlayerAGotScoreView);
        mPlayerBGotScoreView = new ScoreTextView(getContext(), ScoreTextView.Side.Left, 3);
        mPlayerBGotScoreView.UpdateScore(0);
        mPlayerBGotScoreView.SetActiveColor("#FF0000");
        mPlayerBGotScoreView.setOnClickListener(mTeamBGotScoreViewClick);
        addView(mPlayerBGotScoreView);
        mSetNameView = new HintTextView(getContext());
        // Default set caption, also restored by ClearScoreboardView, until a "CPT:SetName" value
        // or info replaces it.
        mSetNameView.UpdateHintText(getContext().getString(R.string.badmintonmulticourt_scoreboard_set1name));
        mSetNameView.SetActiveColor("#00FF00");
        addView(mSetNameView);
        mSet1ScoreView = new HintTextView(getContext());
        mSet1ScoreView.SetActiveColor("#FFFF00");
        addView(mSet1ScoreView);
        mSet2ScoreView = new HintTextView(getContext());
        mSet2ScoreView.SetActiveColor("#FFFF00");
        addView(mSet2ScoreView);
        mSet3ScoreView = new HintTextView(getContext());
        mSet3ScoreView.SetActiveColor("#FFFF00");
        addView(mSet3ScoreView);
        mSet4ScoreView = new HintTextView(getContext());
        mSet4ScoreView.SetActiveColor("#FFFF00");
        addView(mSet4ScoreView);
        mSet5ScoreView = new HintTextView(getContext());
        mSet5ScoreView.SetActiveColor("#FFFF00");
        addView(mSet5ScoreView);
        mSet6ScoreView = new HintTextView(getContext());
        mSet6ScoreView.SetActiveColor("#FFFF00");
        addView(mSet6ScoreView);
        mSet7ScoreView = new HintTextView(getContext());
        mSet7ScoreView.SetActiveColor("#FFFF00");
        addView(mSet7ScoreView);

        // Each side has a fixed caption view and, below it, a count view; only the count views
        // take PlayerA:SetWon and PlayerB:SetWon values.
        mPlayerASetWonView = new HintTextView(getContext());
        mPlayerASetWonView.UpdateHintText(getContext().getString(R.string.badmintonmulticourt_toolbar_setwon));
        mPlayerASetWonView.SetActiveColor("#00FF00");
        addView(mPlayerASetWonView);
        mPlayerBSetWonView = new HintTextView(getContext());
        mPlayerBSetWonView.UpdateHintText(getContext().getString(R.string.badmintonmulticourt_toolbar_setwon));
        mPlayerBSetWonView.SetActiveColor("#00FF00");
        addView(mPlayerBSetWonView);
        mPlayerASetWonTextView = new HintTextView(getContext());
        mPlayerASetWonTextView.UpdateHintText("0");
        mPlayerASetWonTextView.SetActiveColor("#00FF00");
        addView(mPlayerASetWonTextView);
        mPlayerBSetWonTextView = new HintTextView(getContext());
        mPlayerBSetWonTextView.UpdateHintText("0");
        mPlayerBSetWonTextView.SetActiveColor("#00FF00");
        addView(mPlayerBSetWonTextView);

        // Every new board starts with unswapped sides, matching the state ClearScoreboardView
        // restores.
        mScoreExchanged = false;
        mSetWonExchanged = false;
        mPlayerNameExchanged = false;
        mPlayerTeamExchanged = false;
    }
    // ======== DrawTree

    @Override
    protected void onDraw(Canvas canvas){
        // The parent draws first, then a dark grey disc is painted on top of it.
        super.onDraw(canvas);

        float width = this.getWidth();
        float height = this.getHeight();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1.0f);

        // The disc is centred on the top-left corner with radius h*7/28, so only a quarter of it
        // shows; for h=560 the radius is 140, around the 100 by 100 id square placed by onLayout.
        canvas.drawCircle(0, 0, height*7/28, paint);
    }

    // ======== Layout Tree

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b){

        // Every bound is an integer product divided last, such as w*6/15, so for w=1500 the
        // columns are 100..600 for player A, 600..900 for the sets and 900..1400 for player B.
        int w = r - l;
        int h = b - t;

        // The id square and the round strip both start at (0,0); the id is drawn on top because it
        // was added after mCPTRoundView.
        mIdView.layout(0, 0, h*5/28, h*5/28);

        mCPTRoundView.layout(0, 0, w, h*3/28);

        // Half rows use 56ths: for h=560 the name spans 60..110 and the team 120..170, three rows
        // of the 28-row grid apart.
        mPlayerANameView.layout(w*1/15, h*3/28, w*6/15, h*11/56);
        mPlayerATeamView.layout(w*1/15, h*6/28, w*6/15, h*17/56);
        // The set caption takes rows 4 to 6, then each set row is three twenty-eighths tall, so
        // seven rows end at 27/28; for h=560 set 1 is 120..180 and set 7 is 480..540.
        mSetNameView.layout(w*6/15, h*4/28, w*9/15, h*6/28);
        mSet1ScoreView.layout(w*6/15, h*6/28, w*9/15, h*9/28);
        mSet2ScoreView.layout(w*6/15, h*9/28, w*9/15, h*12/28);
        mSet3ScoreView.layout(w*6/15, h*12/28, w*9/15, h*15/28);
        mSet4ScoreView.layout(w*6/15, h*15/28, w*9/15, h*18/28);
        mSet5ScoreView.layout(w*6/15, h*18/28, w*9/15, h*21/28);
        mSet6ScoreView.layout(w*6/15, h*21/28, w*9/15, h*24/28);
        mSet7ScoreView.layout(w*6/15, h*24/28, w*9/15, h*27/28);
        mPlayerBNameView.layout(w*9/15, h*3/28, w*14/15, h*11/56);
        mPlayerBTeamView.layout(w*9/15, h*6/28, w*14/15, h*17/56);

        // Scores use fourteenths, 4/14 to 10/14, the same as rows 8 to 20 of 28; for h=560 that is
        // 160..400.
        mPlayerAGotScoreView.layout(w*1/15, h*4/14, w*6/15, h*10/14);
        mPlayerBGotScoreView.layout(w*9/15, h*4/14, w*14/15, h*10/14);

        // The set-won caption sits at rows 20 to 23 and its count at rows 23 to 26, under the
        // score views.
        mPlayerASetWonView.layout(w*1/15, h*20/28, w*6/15, h*23/28);
        mPlayerBSetWonView.layout(w*9/15, h*20/28, w*14/15, h*23/28);
        mPlayerASetWonTextView.layout(w*1/15, h*23/28, w*6/15, h*26/28);
        mPlayerBSetWonTextView.layout(w*9/15, h*23/28, w*14/15, h*26/28);
    }

    @Override
    public String GetMatchName() {
        // Fixed name for this match type.
        return "Badminton";
    }

    @Override
    public int GetMatchSettingsButtonID() {
        // Drawable used for this board's match settings button.
        return R.drawable.btn_matchtimer_more_t_middle;
    }

    @Override
    public void ShowMatchSettingsView() {
        // The settings button opens the id dialog; on OK the id is read back from Settings and the
        // board is cleared, since texts from the previous id would no longer match the displays
        // now accepted, while Cancel changes nothing.
        BadmintonMultiCourtModifyIdDialog.ShowModifyIdDialog(getContext(), mBadmintonMultiCourtScoreboardView, new BadmintonMultiCourtModifyIdDialog.OnClickOKListener() {
            @Override
            public void onClickOK() {
                mIdView.UpdateHintText(Settings.Instance.GetData(mBadmintonMultiCourtScoreboardView, "refereeid", "1"));
                ClearScoreboardView();
            }
        }, new BadmintonMultiCourtModifyIdDialog.OnClickCancelListener() {
            @Override
            public void onClickCancel() {

            }
        });
    }

    @Override
    public ViewGroup CreateBottomToolbar() {
        // The toolbar receives this view so its buttons can call the public send methods.
        BadmintonMultiCourtBottomToolbar mBadmintonMultiGroupBottomToolbar = new BadmintonMultiCourtBottomToolbar(getContext(), this);
        return mBadmintonMultiGroupBottomToolbar;
    }

    @Override
    public void CloseScoreboard() {
        // The dialog is closed through a static call, so the board does not hold a dialog
        // reference.
        BadmintonMultiCourtModifyIdDialog.Close();
    }

    @Override
    public void ProcessOpenScoreboardCommand(Document pDocument) {
        // getElementsByTagName finds "info" elements at any depth; only the one named
        // "CPT:SetName"+id is used, for example "CPT:SetName3" when the id is "3", and if several
        // match, the last one wins.
        NodeList infoNodeList = pDocument.getDocumentElement().getElementsByTagName("info");
        for (int i = 0; i < infoNodeList.getLength(); ++i) {
            Element infoElement = (Element) infoNodeList.item(i);
            String name = infoElement.getAttribute("name");
            if (name.equals("CPT:SetName" + mIdView.GetHintText())){
                mSetNameView.UpdateHintText(infoElement.getAttribute("value"));
            }
        }
    }

    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {
        // Only displays named "DispGroup"+id are handled, for example "DispGroup2" for id "2";
        // commands run in list order, so an exchange earlier in a display changes where later
        // SetValue commands land.
        for (int i = 0; i < pScoreboardController.GetDisplayCount(); i++) {
            ScoreboardControllerDisplay display = pScoreboardController.GetDisplay(i);
            if (display.GetName().equals("DispGroup" + mIdView.GetHintText())){
                for (int j = 0; j < display.GetCommandCount(); j++){
                    ScoreboardControllerCommand command = display.GetCommand(j);

                    // Score values go through Integer.parseInt, which throws NumberFormatException
                    // on any non-numeric value and is not caught here.
                    if (command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetValue) {
                        if (command.GetName().equals("PlayerA:Score")) {
                            // With mScoreExchanged false, player A's score goes to the left view;
                            // once true, the same command updates the right one.
                            if (mScoreExchanged == false)
                                mPlayerAGotScoreView.UpdateScore(Integer.parseInt(command.GetValue()));
                            else
                                mPlayerBGotScoreView.UpdateScore(Integer.parseInt(command.GetValue()));
                        }
                        else if (command.GetName().equals("PlayerB:Score")) {
                            if (mScoreExchanged == false)
                                mPlayerBGotScoreView.UpdateScore(Integer.parseInt(command.GetValue()));
                            else
                                mPlayerAGotScoreView.UpdateScore(Integer.parseInt(command.GetValue()));
                        }                           // ======== Display Name Control Command

                        // This chain starts with a new if rather than an else, so score names are
                        // also checked against it; they match none of its names and fall through.
                        if (command.GetName().equals("PlayerA:Name")) {
                            if (mPlayerNameExchanged == false)
                                mPlayerANameView.UpdateHintText(command.GetValue());
                            else
                                mPlayerBNameView.UpdateHintText(command.GetValue());
                        }
                        else if (command.GetName().equals("PlayerB:Name")) {
                            if (mPlayerNameExchanged == false)
                                mPlayerBNameView.UpdateHintText(command.GetValue());
                            else
                                mPlayerANameView.UpdateHintText(command.GetValue());
                        }
                        else if (command.GetName().equals("PlayerA:Team")) {
                            if (mPlayerTeamExchanged == false)
                                mPlayerATeamView.UpdateHintText(command.GetValue());
                            else
                                mPlayerBTeamView.UpdateHintText(command.GetValue());
                        }
                        else if (command.GetName().equals("PlayerB:Team")) {
                            if (mPlayerTeamExchanged == false)
                                mPlayerBTeamView.UpdateHintText(command.GetValue());
                            else
                                mPlayerATeamView.UpdateHintText(command.GetValue());
                        }
                        else if (command.GetName().equals("CPT:Round")) {
                            // Round, set caption and per-set scores are not tied to a side, so no
                            // exchange flag applies to them.
                            mCPTRoundView.UpdateHintText(command.GetValue());
                        }
                        else if (command.GetName().equals("CPT:SetName")) {
                            mSetNameView.UpdateHintText(command.GetValue());
                        }
                        else if (command.GetName().equals("CPT:Set1:Score")) {
                            mSet1ScoreView.UpdateHintText(command.GetValue());
                        }
                        else if (command.GetName().equals("CPT:Set2:Score")) {
                            mSet2ScoreView.UpdateHintText(command.GetValue());
                        }
                        else if (command.GetName().equals("CPT:Set3:Score")) {
                            mSet3ScoreView.UpdateHintText(command.GetValue());
                        }
                        else if (command.GetName().equals("CPT:Set4:Score")) {
                            mSet4ScoreView.UpdateHintText(command.GetValue());
                        }
                        else if (command.GetName().equals("CPT:Set5:Score")) {
                            mSet5ScoreView.UpdateHintText(command.GetValue());
                        }
                        else if (command.GetName().equals("CPT:Set6:Score")) {
                            mSet6ScoreView.UpdateHintText(command.GetValue());
                        }
                        else if (command.GetName().equals("CPT:Set7:Score")) {
                            mSet7ScoreView.UpdateHintText(command.GetValue());
                        }
                        else if (command.GetName().equals("PlayerA:SetWon")) {
                            // Sets won follow mSetWonExchanged, separate from the score flag.
                            if (mSetWonExchanged == false)
                                mPlayerASetWonTextView.UpdateHintText(command.GetValue());
                            else
                                mPlayerBSetWonTextView.UpdateHintText(command.GetValue());
                        }
                        else if (command.GetName().equals("PlayerB:SetWon")) {
                            if (mSetWonExchanged == false)
                                mPlayerBSetWonTextView.UpdateHintText(command.GetValue());
                            else
                                mPlayerASetWonTextView.UpdateHintText(command.GetValue());
                        }

                    } else if (command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.ExchangeNameAndValue1 ||
                            command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.ExchangeNameAndValue2) {
                        // ======== Player Name Exchange Command
                        if (command.GetName().equals("PlayerA:Name") && command.GetValue().equals("PlayerB:Name")) {
                            // An exchange only acts when the name is the A field and the value the
                            // B field; the reversed pair is ignored. The flag flips and the shown
                            // texts trade places, so the screen and later routing stay consistent.
                            mPlayerNameExchanged = !mPlayerNameExchanged;
                            String value1 = mPlayerANameView.GetHintText();
                            String value2 = mPlayerBNameView.GetHintText();
                            mPlayerANameView.UpdateHintText(value2);
                            mPlayerBNameView.UpdateHintText(value1);
                        }
                        else if (command.GetName().equals("PlayerA:Team") && command.GetValue().equals("PlayerB:Team")) {
                            mPlayerTeamExchanged = !mPlayerTeamExchanged;
                            String value1 = mPlayerATeamView.GetHintText();
                            String value2 = mPlayerBTeamView.GetHintText();
                            mPlayerATeamView.UpdateHintText(value2);
                            mPlayerBTeamView.UpdateHintText(value1);
                        }
                        else if ((command.GetName().equals("PlayerA:Score") && command.GetValue().equals("PlayerB:Score"))) {
                            // Example: left 5, right 3, flag false; afterwards the left shows 3,
                            // the right shows 5, the flag is true, and a later PlayerA:Score of 6
                            // updates the right view.
                            mScoreExchanged = !mScoreExchanged;
                            int value1 = mPlayerAGotScoreView.GetScore();
                            int value2 = mPlayerBGotScoreView.GetScore();
                            mPlayerAGotScoreView.UpdateScore(value2);
                            mPlayerBGotScoreView.UpdateScore(value1);
                        }
                        else if (command.GetName().equals("PlayerA:SetWon") && command.GetValue().equals("PlayerB:SetWon")) {
                            // Set-won counts are swapped as text, so whatever string was shown
                            // moves across unchanged.
                            mSetWonExchanged = !mSetWonExchanged;
                            String value1 = mPlayerASetWonTextView.GetHintText();
                            String value2 = mPlayerBSetWonTextView.GetHintText();
                            mPlayerASetWonTextView.UpdateHintText(value2);
                            mPlayerBSetWonTextView.UpdateHintText(value1);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void ProcessKeyboardKeyPressed(KeyboardController.Key pKey, int pFunctionKey) {
        // Home keys act for player A and guest keys for player B; function key 1 turns each key
        // into a cancel of the same number of points, so HomeScore3 with function 1 sends
        // PlayerACancelScore 3.
        if (pKey == KeyboardController.Key.HomeScore1){
            if (pFunctionKey == 1)
                LeftCancelGotScore(1);
            else
                LeftGotScore(1);
        }
        else if (pKey == KeyboardController.Key.HomeScore2){
            if (pFunctionKey == 1)
                LeftCancelGotScore(2);
            else
                LeftGotScore(2);
        }
        else if (pKey == KeyboardController.Key.HomeScore3){
            if (pFunctionKey == 1)
                LeftCancelGotScore(3);
            else
                LeftGotScore(3);
        }
        else if (pKey == KeyboardController.Key.GuestScore1){
            if (pFunctionKey == 1)
                RightCancelGotScore(1);
            else
                RightGotScore(1);
        }
        else if (pKey == KeyboardController.Key.GuestScore2){
            if (pFunctionKey == 1)
                RightCancelGotScore(2);
            else
                RightGotScore(2);
        }
        else if (pKey == KeyboardController.Key.GuestScore3){
            if (pFunctionKey == 1)
                RightCancelGotScore(3);
            else
                RightGotScore(3);
        }
        else if (pKey == KeyboardController.Key.MatchPreviousPeriod){
            // The previous-period key always steps back, whatever function key is held.
            PreviousSet();
        }
        else if (pKey == KeyboardController.Key.MatchNextPeriod) {
            // With function key 1 the next-period key also steps back, so the set can be undone
            // from either key.
            if (pFunctionKey == 1)
                PreviousSet();
            else
                NextSet();
        }
        else if (pKey == KeyboardController.Key.MatchExchageField){
            // Sends only a field exchange request; the views swap when the matching exchange
            // commands come back through ProcessControlScoreboardCommand.
            Exchange();
        }
        else if (pKey == KeyboardController.Key.MatchBuzzer){
            MatchBuzzer();
        }
    }

    /**
     * Brings texts and scores back to their starting values and clears all four exchange flags, so
     * the next incoming values land unswapped; the round view is set to "" rather than to the
     * constructor's text.
     */
    public void ClearScoreboardView(){
        mPlayerANameView.UpdateHintText(getContext().getString(R.string.badmintonmulticourt_scoreboard_playername));
        mPlayerBNameView.UpdateHintText(getContext().getString(R.string.badmintonmulticourt_scoreboard_playername));
        mPlayerATeamView.UpdateHintText(getContext().getString(R.string.badmintonmulticourt_scoreboard_playerteam));
        mPlayerBTeamView.UpdateHintText(getContext().getString(R.string.badmintonmulticourt_scoreboard_playerteam));
        mSetNameView.UpdateHintText( getContext().getString(R.string.badmintonmulticourt_scoreboard_set1name));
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
        mCPTRoundView.UpdateHintText("");
        mScoreExchanged = false;
        mSetWonExchanged = false;
        mPlayerNameExchanged = false;
        mPlayerTeamExchanged = false;
    }

    // ======== Send Command

    public void LeftGotScore(int pScore){
        // Each send method plays the click sound, builds a new RefereeOperator on the shared
        // mCommunicateController, appends one command carrying the value, null and the current id,
        // and sends it at once, so commands are never batched.
        Sound.Instance.PlayClickSound();
        RefereeOperator refereeOperator = new RefereeOperator(mCommunicateController);
        // The point count is sent as decimal text, for example "2" from the HomeScore2 key.
        refereeOperator.AppendCommand("PlayerAGotScore", Integer.toString(pScore), null, mIdView.GetHintText());
        refereeOperator.SendCommand();
    }

    public void LeftCancelGotScore(int pScore){
        Sound.Instance.PlayClickSound();
        RefereeOperator refereeOperator = new RefereeOperator(mCommunicateController);
        // Cancelling uses its own command name with the same count, so PlayerACancelScore 3 is a
        // separate request rather than a negative score.
        refereeOperator.AppendCommand("PlayerACancelScore", Integer.toString(pScore), null, mIdView.GetHintText());
        refereeOperator.SendCommand();
    }

    public void RightGotScore(int pScore){
        Sound.Instance.PlayClickSound();
        RefereeOperator refereeOperator = new RefereeOperator(mCommunicateController);
        // Same as LeftGotScore but for player B.
        refereeOperator.AppendCommand("PlayerBGotScore", Integer.toString(pScore), null, mIdView.GetHintText());
        refereeOperator.SendCommand();
    }

    public void RightCancelGotScore(int pScore){
        Sound.Instance.PlayClickSound();
        RefereeOperator refereeOperator = new RefereeOperator(mCommunicateController);
        // Cancels points for player B, with the same count rule as LeftCancelGotScore.
        refereeOperator.AppendCommand("PlayerBCancelScore", Integer.toString(pScore), null, mIdView.GetHintText());
        refereeOperator.SendCommand();
    }

    public void Exchange(){
        Sound.Instance.PlayClickSound();
        RefereeOperator refereeOperator = new RefereeOperator(mCommunicateController);
        // Commands without an amount send an empty value.
        refereeOperator.AppendCommand("ExchangeField", "", null, mIdView.GetHintText());
        refereeOperator.SendCommand();
    }

    public void PreviousSet(){
        Sound.Instance.PlayClickSound();
        RefereeOperator refereeOperator = new RefereeOperator(mCommunicateController);
        // Sent unchanged by the previous-period key and by next-period with function key 1.
        refereeOperator.AppendCommand("PreviousSet", "", null, mIdView.GetHintText());
        refereeOperator.SendCommand();
    }

    public void NextSet(){
        Sound.Instance.PlayClickSound();
        RefereeOperator refereeOperator = new RefereeOperator(mCommunicateController);
        // Sent by the next-period key without a function key.
        refereeOperator.AppendCommand("NextSet", "", null, mIdView.GetHintText());
        refereeOperator.SendCommand();
    }

    public void SetWon(){
        Sound.Instance.PlayClickSound();
        RefereeOperator refereeOperator = new RefereeOperator(mCommunicateController);
        // Sends UpdateSetScore with an empty value and the current id.
        refereeOperator.AppendCommand("UpdateSetScore", "", null, mIdView.GetHintText());
        refereeOperator.SendCommand();
    }

    public void MatchBuzzer(){
        // Plays the buzzer resource instead of the click sound.
        Sound.Instance.PlaySound(R.raw.buzzer);
        RefereeOperator refereeOperator = new RefereeOperator(mCommunicateController);
        // Only the command name is appended, so unlike the other sends this one carries no referee
        // id.
        refereeOperator.AppendCommand("MatchBuzzer");
        refereeOperator.SendCommand();
    }
}
