/*
 * Shows one court's sepak takraw scoreboard on Android and sends that court's referee input to a
 * central controller. The court is identified by a referee id held in Settings and shown in
 * mIdView, and the text in that view is the routing key for both directions. Incoming controller
 * commands are accepted only for the display named "DispGroup" plus that id, and are written into
 * the child views. Four exchange flags decide which side's view receives Player A or Player B
 * values once the sides have been swapped. Keyboard keys and taps on the score views each build a
 * RefereeOperator, add a command tagged with the id, and send it right away.
 */
package com.alvilia.ultrascorecontroller.sepaktakraw_multicourt;

import android.content.Context;
import android.graphics.Canvas;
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

public class SepakTakrawMultiCourtScoreboardView extends ScoreboardView {

    /**
     * Points to this instance so the anonymous dialog listeners can reach the view and pass it to
     * Settings, since inside those listeners "this" would mean the listener object.
     */
    private SepakTakrawMultiCourtScoreboardView mSepakTakrawMultiCourtScoreboardView;

    /**
     * Its hint text is the court id. It is appended to incoming display and info names for
     * matching, and passed to every outgoing score, set and exchange command, so changing it moves
     * this board to another court.
     */
    private HintTextView mIdView;
    private HintTextView mCPTRoundView;
    private HintTextView mPlayerANameView;
    private HintTextView mPlayerBNameView;
    private HintTextView mPlayerATeamView;
    private HintTextView mPlayerBTeamView;
    private ScoreTextView mPlayerAGotScoreView;
    private ScoreTextView mPlayerBGotScoreView;
    private HintTextView mSetNameView;
    private HintTextView mSet1ScoreView;
    private HintTextView mSet2ScoreView;
    private HintTextView mSet3ScoreView;
    private HintTextView mSet4ScoreView;
    private HintTextView mSet5ScoreView;
    private HintTextView mSet6ScoreView;
    private HintTextView mSet7ScoreView;
    private HintTextView mPlayerASetWonView;
    private HintTextView mPlayerBSetWonView;
    private HintTextView mPlayerASetWonTextView;
    private HintTextView mPlayerBSetWonTextView;

    /**
     * Each flag starts false and flips on every matching exchange command. While a flag is true, a
     * SetValue for Player A goes to the right-hand view and one for Player B goes to the left.
     * ClearScoreboardView resets all four.
     */
    private boolean mScoreExchanged;
    private boolean mSetWonExchanged;
    private boolean mPlayerNameExchanged;
    private boolean mPlayerTeamExchanged;

    /**
     * Builds every child view in a fixed order and sets its default text and colour. Because
     * mIdView is added after mCPTRoundView, it is drawn over the banner where the two overlap in
     * the top-left corner.
     */
    public SepakTakrawMultiCourtScoreboardView(Context pContext, CommunicateController pCommunicateController, KeyboardController pKeyboardController, CptTimerManager pCptTimerManager, ShtTimerManager pShtTimerManager, boolean pIsConsoleMode, boolean pIsActiveTimeKeeper) {
        super(pContext, pCommunicateController, pKeyboardController, pCptTimerManager, pShtTimerManager, pIsConsoleMode, pIsActiveTimeKeeper);

        mSepakTakrawMultiCourtScoreboardView = this;

        mCPTRoundView = new HintTextView(getContext());
        mCPTRoundView.UpdateHintText("Sepak Takraw");
        mCPTRoundView.SetActiveColor("#FFFFFF");
        addView(mCPTRoundView);
        mIdView = new HintTextView(getContext());
        // Loads the stored referee id and falls back to "1" when none is saved, so a fresh install
        // listens for display "DispGroup1".
        mIdView.UpdateHintText(Settings.Instance.GetData(mSepakTakrawMultiCourtScoreboardView, "refereeid", "1"));
        mIdView.SetActiveColor("#000000");
        addView(mIdView);
        mPlayerANameView = new HintTextView(getContext());
        mPlayerANameView.UpdateHintText(getContext().getString(R.string.sepaktakrawmulticourt_scoreboard_playername));
        mPlayerANameView.SetActiveColor("#FFFFFF");
        addView(mPlayerANameView);
        mPlayerATeamView = new HintTextView(getContext());
        mPlayerATeamView.UpdateHintText(getContext().getString(R.string.sepaktakrawmulticourt_scoreboard_playerteam));
        mPlayerATeamView.SetActiveColor("#FFFFFF");
        addView(mPlayerATeamView);
        mPlayerBNameView = new HintTextView(getContext());
        mPlayerBNameView.UpdateHintText(getContext().getString(R.string.sepaktakrawmulticourt_scoreboard_playername));
        mPlayerBNameView.SetActiveColor("#FFFFFF");
        addView(mPlayerBNameView);
        mPlayerBTeamView = new HintTextView(getContext());
        mPlayerBTeamView.UpdateHintText(getContext().getString(R.string.sepaktakrawmulticourt_scoreboard_playerteam));
        mPlayerBTeamView.SetActiveColor("#FFFFFF");
        addView(mPlayerBTeamView);
        mPlayerAGotScoreView = new ScoreTextView(getContext(), ScoreTextView.Side.Left,3);
        mPlayerAGotScoreView.UpdateScore(0);
        mPlayerAGotScoreView.SetActiveColor("#FF0000");
        // Tapping either big score sends a single point for that side, the same as pressing the
        // first score key.
        mPlayerAGotScoreView.setOnClickListener(mTeamAGotScoreViewClick);
        addView(mPlayerAGotScoreView);
        mPlayerBGotScoreView = new ScoreTextView(getContext(), ScoreTextView.Side.Left,3);
        mPlayerBGotScoreView.UpdateScore(0);
        mPlayerBGotScoreView.SetActiveColor("#FF0000");
        mPlayerBGotScoreView.setOnClickListener(mTeamBGotScoreViewClick);
        addView(mPlayerBGotScoreView);
        mSetNameView = new HintTextView(getContext());
        mSetNameView.UpdateHintText(getContext().getString(R.string.sepaktakrawmulticourt_scoreboard_set1name));
        mSetNameView.SetActiveColor("#00FF00");
        addView(mSetNameView);
        // The seven set score views start with no text. They only fill in when CPT:Set1:Score
        // through CPT:Set7:Score commands arrive.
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
        mPlayerASetWonView = new HintTextView(getContext());
        mPlayerASetWonView.UpdateHintText(getContext().getString(R.string.sepaktakrawmulticourt_toolbar_setwon));
        mPlayerASetWonView.SetActiveColor("#00FF00");
        addView(mPlayerASetWonView);
        mPlayerBSetWonView = new HintTextView(getContext());
        mPlayerBSetWonView.UpdateHintText(getContext().getString(R.string.sepaktakrawmulticourt_toolbar_setwon));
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

        // The board starts unswapped, so Player A values go to the left column and Player B values
        // to the right.
        mScoreExchanged = false;
        mSetWonExchanged = false;
        mPlayerNameExchanged = false;
        mPlayerTeamExchanged = false;
    }

    @Override
    public String GetMatchName()
    {
        return "Sepak Takraw";
    }

    @Override
    public int GetMatchSettingsButtonID()
    {
        return R.drawable.btn_matchtimer_more_t_middle;
    }

    @Override
    public void ShowMatchSettingsView()
    {
        // Opens the id dialog. OK rereads the id from Settings and clears the board, because any
        // shown values belong to the court that was selected before. Cancel leaves everything as
        // it was.
        SepakTakrawMultiCourtModifyIdDialog.ShowModifyIdDialog(getContext(), mSepakTakrawMultiCourtScoreboardView, new SepakTakrawMultiCourtModifyIdDialog.OnClickOKListener() {
            @Override
            public void onClickOK()
            {
                mIdView.UpdateHintText(Settings.Instance.GetData(mSepakTakrawMultiCourtScoreboardView, "refereeid", "1"));
                // Clearing also resets the exchange flags, so the new court's first values land on
                // their natural sides.
                ClearScoreboardView();
            }
        }, new SepakTakrawMultiCourtModifyIdDialog.OnClickCancelListener() {
            @Override
            public void onClickCancel()
            {

            }
        });
    }

    @Override
    public ViewGroup CreateBottomToolbar()
    {
        // The toolbar gets this view, which lets its buttons call the public command methods
        // below.
        SepakTakrawMultiCourtBottomToolbar mBadmintonMultiGroupBottomToolbar = new SepakTakrawMultiCourtBottomToolbar(getContext(), this);

        return mBadmintonMultiGroupBottomToolbar;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Draws a filled grey circle centred on the top-left corner, so only the quarter inside
        // the view can show. Its radius is 7/28 of the height. For a height of 560 that gives a
        // radius of 140, which reaches past the 100-pixel id square laid out there.
        super.onDraw(canvas);

        float cx = getWidth();
        float cy = getHeight();

        Paint borderpainter = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderpainter.setColor(0xFF444444);
        borderpainter.setStyle(Paint.Style.FILL);
        borderpainter.setStrokeWidth(1);

        canvas.drawCircle(0.0f, 0.0f, 7.0f * cy / 28.0f, borderpainter);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Places every child using fractions of the view size: fifteenths of the width and
        // twenty-eighths (sometimes fifty-sixths) of the height. The integer product is taken
        // before the division, so each edge is truncated once. Columns are 1/15 to 6/15 for Player
        // A, 6/15 to 9/15 for the set column, and 9/15 to 14/15 for Player B.
        int width = r - l;
        int height = b - t;
        int window_width = width;
        int window_height = height;

        int left;
        int top;
        int right;
        int bottom;

        left = 0;
        top = 0;
        // Both the right and bottom edges are taken from the height, so the id view stays square
        // whatever the width. A height of 560 gives a 100 by 100 box.
        right = window_height * 5/28;
        bottom = window_height * 5/28;
        mIdView.layout(left, top, right, bottom);

        left = 0;
        top = 0;
        right = window_width;
        bottom = window_height * 3/28;
        // The round banner spans the full width over the top 3/28 of the height, so it shares the
        // corner with the id view.
        mCPTRoundView.layout(left, top, right, bottom);

        left = window_width * 1/15;
        top = window_height * 3/28;
        right = window_width * 6/15;
        bottom = window_height * 11/56;
        // The name row runs from 3/28 to 11/56 (5.5/28) and the team row from 6/28 to 17/56
        // (8.5/28). For a height of 560 that is 60 to 110 and 120 to 170.
        mPlayerANameView.layout(left, top, right, bottom);
        left = window_width * 1/15;
        top = window_height * 6/28;
        right = window_width * 6/15;
        bottom = window_height * 17/56;
        mPlayerATeamView.layout(left, top, right, bottom);

        left = window_width * 6/15;
        top = window_height * 4/28;
        right = window_width * 9/15;
        bottom = window_height * 6/28;
        // The set name sits at 4/28 to 6/28. Below it, seven set rows each take 3/28, starting at
        // 6/28 and ending at 27/28. For a height of 560, set 1 covers 120 to 180 and set 7 covers
        // 480 to 540.
        mSetNameView.layout(left, top, right, bottom);
        left = window_width * 6/15;
        top = window_height * 6/28;
        right = window_width * 9/15;
        bottom = window_height * 9/28;
        mSet1ScoreView.layout(left, top, right, bottom);
        left = window_width * 6/15;
        top = window_height * 9/28;
        right = window_width * 9/15;
        bottom = window_height * 12/28;
        mSet2ScoreView.layout(left, top, right, bottom);
        left = window_width * 6/15;
        top = window_height * 12/28;
        right = window_width * 9/15;
        bottom = window_height * 15/28;
        mSet3ScoreView.layout(left, top, right, bottom);
        left = window_width * 6/15;
        top = window_height * 15/28;
        right = window_width * 9/15;
        bottom = window_height * 18/28;
        mSet4ScoreView.layout(left, top, right, bottom);
        left = window_width * 6/15;
        top = window_height * 18/28;
        right = window_width * 9/15;
        bottom = window_height * 21/28;
        mSet5ScoreView.layout(left, top, right, bottom);
        left = window_width * 6/15;
        top = window_height * 21/28;
        right = window_width * 9/15;
        bottom = window_height * 24/28;
        mSet6ScoreView.layout(left, top, right, bottom);
        left = window_width * 6/15;
        top = window_height * 24/28;
        right = window_width * 9/15;
        bottom = window_height * 27/28;
        mSet7ScoreView.layout(left, top, right, bottom);

        // Player B's name and team rows use the same heights as Player A's, in the right-hand
        // column.
        left = window_width * 9/15;
        top = window_height * 3/28;
        right = window_width * 14/15;
        bottom = window_height * 11/56;
        mPlayerBNameView.layout(left, top, right, bottom);
        left = window_width * 9/15;
        top = window_height * 6/28;
        right = window_width * 14/15;
        bottom = window_height * 17/56;
        mPlayerBTeamView.layout(left, top, right, bottom);

        left = window_width * 1/15;
        top = window_height * 4/14;
        right = window_width * 6/15;
        bottom = window_height * 10/14;
        // The big scores take the band from 4/14 to 10/14, which is 8/28 to 20/28. For a height of
        // 560 that is 160 to 400.
        mPlayerAGotScoreView.layout(left, top, right, bottom);
        left = window_width * 9/15;
        top = window_height * 4/14;
        right = window_width * 14/15;
        bottom = window_height * 10/14;
        mPlayerBGotScoreView.layout(left, top, right, bottom);

        left = window_width * 1/15;
        top = window_height * 20/28;
        right = window_width * 6/15;
        bottom = window_height * 23/28;
        // The set-won label takes 20/28 to 23/28 and the count below it takes 23/28 to 26/28, in
        // both columns.
        mPlayerASetWonView.layout(left, top, right, bottom);
        left = window_width * 9/15;
        top = window_height * 20/28;
        right = window_width * 14/15;
        bottom = window_height * 23/28;
        mPlayerBSetWonView.layout(left, top, right, bottom);
        left = window_width * 1/15;
        top = window_height * 23/28;
        right = window_width * 6/15;
        bottom = window_height * 26/28;
        mPlayerASetWonTextView.layout(left, top, right, bottom);
        left = window_width * 9/15;
        top = window_height * 23/28;
        right = window_width * 14/15;
        bottom = window_height * 26/28;
        mPlayerBSetWonTextView.layout(left, top, right, bottom);
    }

    @Override
    public void CloseScoreboard()
    {
        // Closes the id dialog if it is showing, so it does not outlive the scoreboard.
        SepakTakrawMultiCourtModifyIdDialog.Close();
    }

    @Override
    public void ProcessOpenScoreboardCommand(Document pDocument)
    {
        // Reads only the current set name from the opening document. It searches every "info"
        // element below the root for the name "CPT:SetName" plus the id; for id "2" that name is
        // "CPT:SetName2". If several match, the last one wins. Under DOM rules a missing value
        // attribute reads as an empty string, which would blank the set name.
        NodeList InfoNodeList;
        InfoNodeList = pDocument.getDocumentElement().getElementsByTagName("info");
        for (int i = 0; i < InfoNodeList.getLength(); i++)
        {
            Element InfoElement = (Element)InfoNodeList.item(i);

            String infoname = InfoElement.getAttribute("name");
            if (infoname.equals("CPT:SetName" + mIdView.GetHintText()))
            {
                String infovalue = InfoElement.getAttribute("value");

                mSetNameView.UpdateHintText(infovalue);
            }
        }
    }

    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
    {
        // Ignores every display except the one named "DispGroup" plus the current id. Commands
        // within that display are applied in order, so a later command overrides an earlier one
        // for the same field.
        for (int d = 0; d < pScoreboardController.GetDisplayCount(); d++)
        {
            ScoreboardControllerDisplay display = pScoreboardController.GetDisplay(d);
            String displayname = display.GetName();

            if (displayname.equals("DispGroup" + mIdView.GetHintText()))
            {
                for (int c = 0; c < display.GetCommandCount(); c++)
                {
                    ScoreboardControllerCommand command = display.GetCommand(c);
                    String commandname = command.GetName();
                    String commandvalue = command.GetValue();

                    // SetValue commands map a field name to its view, and names not listed here
                    // are ignored. Score values go through Integer.parseInt, which throws
                    // NumberFormatException on text that is not a number. Player fields follow the
                    // matching exchange flag. The CPT round, set name and per-set scores ignore
                    // the flags because they live in the shared middle column.
                    if ((command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetValue))
                    {
                        if (commandname.equals("PlayerA:Score")) {
                            if (!mScoreExchanged) {
                                mPlayerAGotScoreView.UpdateScore(Integer.parseInt(commandvalue));
                            } else {
                                mPlayerBGotScoreView.UpdateScore(Integer.parseInt(commandvalue));
                            }
                        } else if (commandname.equals("PlayerB:Score")) {
                            if (!mScoreExchanged) {
                                mPlayerBGotScoreView.UpdateScore(Integer.parseInt(commandvalue));
                            } else {
                                mPlayerAGotScoreView.UpdateScore(Integer.parseInt(commandvalue));
                            }
                        } else if (commandname.equals("PlayerA:Name")) {
                            if (!mPlayerNameExchanged) {
                                mPlayerANameView.UpdateHintText(commandvalue);
                            } else {
                                mPlayerBNameView.UpdateHintText(commandvalue);
                            }
                        } else if (commandname.equals("PlayerB:Name")) {
                            if (!mPlayerNameExchanged) {
                                mPlayerBNameView.UpdateHintText(commandvalue);
                            } else {
                                mPlayerANameView.UpdateHintText(commandvalue);
                            }
                        } else if (commandname.equals("PlayerA:Team")) {
                            if (!mPlayerTeamExchanged) {
                                mPlayerATeamView.UpdateHintText(commandvalue);
                            } else {
                                mPlayerBTeamView.UpdateHintText(commandvalue);
                            }
                        } else if (commandname.equals("PlayerB:Team")) {
                            if (!mPlayerTeamExchanged) {
                                mPlayerBTeamView.UpdateHintText(commandvalue);
                            } else {
                                mPlayerATeamView.UpdateHintText(commandvalue);
                            }
                        } else if (commandname.equals("CPT:Round")) {
                            mCPTRoundView.UpdateHintText(commandvalue);
                        } else if (commandname.equals("CPT:SetName")) {
                            mSetNameView.UpdateHintText(commandvalue);
                        } else if (commandname.equals("CPT:Set1:Score")) {
                            mSet1ScoreView.UpdateHintText(commandvalue);
                        } else if (commandname.equals("CPT:Set2:Score")) {
                            mSet2ScoreView.UpdateHintText(commandvalue);
                        } else if (commandname.equals("CPT:Set3:Score")) {
                            mSet3ScoreView.UpdateHintText(commandvalue);
                        } else if (commandname.equals("CPT:Set4:Score")) {
                            mSet4ScoreView.UpdateHintText(commandvalue);
                        } else if (commandname.equals("CPT:Set5:Score")) {
                            mSet5ScoreView.UpdateHintText(commandvalue);
                        } else if (commandname.equals("CPT:Set6:Score")) {
                            mSet6ScoreView.UpdateHintText(commandvalue);
                        } else if (commandname.equals("CPT:Set7:Score")) {
                            mSet7ScoreView.UpdateHintText(commandvalue);
                        } else if (commandname.equals("PlayerA:SetWon")) {
                            if (!mSetWonExchanged) {
                                mPlayerASetWonTextView.UpdateHintText(commandvalue);
                            } else {
                                mPlayerBSetWonTextView.UpdateHintText(commandvalue);
                            }
                        } else if (commandname.equals("PlayerB:SetWon")) {
                            if (!mSetWonExchanged) {
                                mPlayerBSetWonTextView.UpdateHintText(commandvalue);
                            } else {
                                mPlayerASetWonTextView.UpdateHintText(commandvalue);
                            }
                        }
                    } else if ((command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.ExchangeNameAndValue1) || (command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.ExchangeNameAndValue2)) {
                        if (commandname.equals("PlayerA:Name") && commandvalue.equals("PlayerB:Name")) {
                            mPlayerNameExchanged = !mPlayerNameExchanged;
                            String tempname1 = mPlayerANameView.GetHintText();
                            String tempname2 = mPlayerBNameView.GetHintText();
                            mPlayerANameView.UpdateHintText(tempname2);
                            mPlayerBNameView.UpdateHintText(tempname1);
                        } else if (commandname.equals("PlayerA:Team") && commandvalue.equals("PlayerB:Team")) {
                            mPlayerTeamExchanged = !mPlayerTeamExchanged;
                            String temp1 = mPlayerATeamView.GetHintText();
                            String temp2 = mPlayerBTeamView.GetHintText();
                            mPlayerATeamView.UpdateHintText(temp2);
                            mPlayerBTeamView.UpdateHintText(temp1);
                        } else if (commandname.equals("PlayerA:Score") && commandvalue.equals("PlayerB:Score")) {
                            mScoreExchanged = !mScoreExchanged;
                            int temp1 = mPlayerAGotScoreView.GetScore();
                            int temp2 = mPlayerBGotScoreView.GetScore();
                            mPlayerAGotScoreView.UpdateScore(temp2);
                            mPlayerBGotScoreView.UpdateScore(temp1);
                        } else if (commandname.equals("PlayerA:SetWon") && commandvalue.equals("PlayerB:SetWon")) {
                            mSetWonExchanged = !mSetWonExchanged;
                            String tempsetscore1 = mPlayerASetWonTextView.GetHintText();
                            String tempsetscore2 = mPlayerBSetWonTextView.GetHintText();
                            mPlayerASetWonTextView.UpdateHintText(tempsetscore2);
                            mPlayerBSetWonTextView.UpdateHintText(tempsetscore1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns keyboard keys into controller commands. Function key 1 turns a score key into a cancel
     * and the next-period key into a previous-set command. Home keys always go to the Left methods
     * and guest keys to the Right methods, whatever the exchange flags say. Keys not listed here
     * are ignored.
     */
    @Override
    public void ProcessKeyboardKeyPressed(KeyboardController.Key pKey, int pFunctionKey)
    {
        if (pKey == KeyboardController.Key.HomeScore1)
        {
            if (pFunctionKey == 1)
            {
                LeftCancelGotScore(1);
            }
            else
            {
                LeftGotScore(1);
            }
        }
        else if (pKey == KeyboardController.Key.HomeScore2)
        {
            if (pFunctionKey == 1)
            {
                LeftCancelGotScore(2);
            }
            else
            {
                LeftGotScore(2);
            }
        }
        else if (pKey == KeyboardController.Key.HomeScore3)
        {
            if (pFunctionKey == 1)
            {
                LeftCancelGotScore(3);
            }
            else
            {
                LeftGotScore(3);
            }
        }
        else if (pKey == KeyboardController.Key.GuestScore1)
        {
            if (pFunctionKey == 1)
            {
                RightCancelGotScore(1);
            }
            else
            {
                RightGotScore(1);
            }
        }
        else if (pKey == KeyboardController.Key.GuestScore2)
        {
            if (pFunctionKey == 1)
            {
                RightCancelGotScore(2);
            }
            else
            {
                RightGotScore(2);
            }
        }
        else if (pKey == KeyboardController.Key.GuestScore3)
        {
            if (pFunctionKey == 1)
            {
                RightCancelGotScore(3);
            }
            else
            {
                RightGotScore(3);
            }
        }
        else if (pKey == KeyboardController.Key.MatchPreviousPeriod)
        {
            PreviousSet();
        }
        else if (pKey == KeyboardController.Key.MatchNextPeriod)
        {
            if (pFunctionKey == 1)
            {
                PreviousSet();
            }
            else
            {
                NextSet();
            }
        }
        else if (pKey == KeyboardController.Key.MatchExchageField)
        {
            Exchange();
        }
        else if (pKey == KeyboardController.Key.MatchBuzzer)
        {
            MatchBuzzer();
        }
    }

    /**
     * Puts the views back to their constructor defaults and clears the exchange flags, with two
     * differences: the round banner becomes empty rather than "Sepak Takraw", and the id view is
     * left alone so the board stays on the same court.
     */
    public void ClearScoreboardView()
    {
        mPlayerANameView.UpdateHintText(getContext().getString(R.string.sepaktakrawmulticourt_scoreboard_playername));
        mPlayerBNameView.UpdateHintText(getContext().getString(R.string.sepaktakrawmulticourt_scoreboard_playername));
        mPlayerATeamView.UpdateHintText(getContext().getString(R.string.sepaktakrawmulticourt_scoreboard_playerteam));
        mPlayerBTeamView.UpdateHintText(getContext().getString(R.string.sepaktakrawmulticourt_scoreboard_playerteam));
        mSetNameView.UpdateHintText(getContext().getString(R.string.sepaktakrawmulticourt_scoreboard_set1name));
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

    /**
     * Sends "PlayerAGotScore" with the number of points, from 1 to 3 when called from keys or a
     * tap, tagged with the court id. A new RefereeOperator is made and sent for each call, so each
     * press sends exactly one command. The same method is called whatever the exchange flags are
     * set to.
     */
    public void LeftGotScore(int pScore)
    {
        Sound.Instance.PlayClickSound();
        RefereeOperator sepaktakrawmulticourtoperator = new RefereeOperator(mCommunicateController);
        sepaktakrawmulticourtoperator.AppendCommand("PlayerAGotScore", Integer.toString(pScore), null, mIdView.GetHintText());
        sepaktakrawmulticourtoperator.SendCommand();
    }

    /**
     * Sends "PlayerACancelScore" with the number of points to remove, tagged with the court id.
     */
    public void LeftCancelGotScore(int pScore)
    {
        Sound.Instance.PlayClickSound();
        RefereeOperator sepaktakrawmulticourtoperator = new RefereeOperator(mCommunicateController);
        sepaktakrawmulticourtoperator.AppendCommand("PlayerACancelScore", Integer.toString(pScore), null, mIdView.GetHintText());
        sepaktakrawmulticourtoperator.SendCommand();
    }

    /**
     * Sends "PlayerBGotScore" with the number of points, tagged with the court id. Key presses and
     * taps on the right-hand score view both come through here.
     */
    public void RightGotScore(int pScore)
    {
        Sound.Instance.PlayClickSound();
        RefereeOperator sepaktakrawmulticourtoperator = new RefereeOperator(mCommunicateController);
        sepaktakrawmulticourtoperator.AppendCommand("PlayerBGotScore", Integer.toString(pScore), null, mIdView.GetHintText());
        sepaktakrawmulticourtoperator.SendCommand();
    }

    /**
     * Sends "PlayerBCancelScore" with the number of points to remove, tagged with the court id.
     */
    public void RightCancelGotScore(int pScore)
    {
        Sound.Instance.PlayClickSound();
        RefereeOperator sepaktakrawmulticourtoperator = new RefereeOperator(mCommunicateController);
        sepaktakrawmulticourtoperator.AppendCommand("PlayerBCancelScore", Integer.toString(pScore), null, mIdView.GetHintText());
        sepaktakrawmulticourtoperator.SendCommand();
    }

    /**
     * Asks the controller to swap sides for this court. The board only changes when the exchange
     * commands come back through ProcessControlScoreboardCommand.
     */
    public void Exchange()
    {
        Sound.Instance.PlayClickSound();
        RefereeOperator sepaktakrawmulticourtoperator = new RefereeOperator(mCommunicateController);
        sepaktakrawmulticourtoperator.AppendCommand("ExchangeField", "", null, mIdView.GetHintText());
        sepaktakrawmulticourtoperator.SendCommand();
    }

    /**
     * Sends "PreviousSet" with an empty value, tagged with the court id. It is reached from the
     * previous-period key, and from the next-period key when function key 1 is held.
     */
    public void PreviousSet()
    {
        Sound.Instance.PlayClickSound();
        RefereeOperator sepaktakrawmulticourtoperator = new RefereeOperator(mCommunicateController);
        sepaktakrawmulticourtoperator.AppendCommand("PreviousSet", "", null, mIdView.GetHintText());
        sepaktakrawmulticourtoperator.SendCommand();
    }

    /**
     * Sends "NextSet" with an empty value, tagged with the court id. Any new set name and set
     * scores arrive later as SetValue commands.
     */
    public void NextSet()
    {
        Sound.Instance.PlayClickSound();
        RefereeOperator sepaktakrawmulticourtoperator = new RefereeOperator(mCommunicateController);
        sepaktakrawmulticourtoperator.AppendCommand("NextSet", "", null, mIdView.GetHintText());
        sepaktakrawmulticourtoperator.SendCommand();
    }

    /**
     * Sends "UpdateSetScore" with an empty value, tagged with the court id. No key in
     * ProcessKeyboardKeyPressed leads here.
     */
    public void SetWon()
    {
        Sound.Instance.PlayClickSound();
        RefereeOperator sepaktakrawmulticourtoperator = new RefereeOperator(mCommunicateController);
        sepaktakrawmulticourtoperator.AppendCommand("UpdateSetScore", "", null, mIdView.GetHintText());
        sepaktakrawmulticourtoperator.SendCommand();
    }

    /**
     * Plays the buzzer sound instead of the click, and uses the one-argument AppendCommand, so
     * unlike the other commands this one carries no court id.
     */
    public void MatchBuzzer()
    {
        Sound.Instance.PlaySound(R.raw.buzzer);
        RefereeOperator sepaktakrawmulticourtoperator = new RefereeOperator(mCommunicateController);
        sepaktakrawmulticourtoperator.AppendCommand("MatchBuzzer");
        sepaktakrawmulticourtoperator.SendCommand();
    }

    /**
     * Registered on the left score view in the constructor, so each tap adds one point for Player
     * A.
     */
    private View.OnClickListener mTeamAGotScoreViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            LeftGotScore(1);
        }
    };

    /**
     * Registered on the right score view in the constructor, so each tap adds one point for Player
     * B.
     */
    private View.OnClickListener mTeamBGotScoreViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            RightGotScore(1);
        }
    };
}
