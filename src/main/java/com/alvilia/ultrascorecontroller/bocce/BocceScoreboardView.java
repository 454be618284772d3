/*
 * Shows a two-sided bocce scoreboard for one referee group and turns local input into referee
 * commands for a remote controller. The constructor builds a fixed set of child views, and
 * onLayout places them as fractions of the view's width and height. Score taps and keyboard keys
 * become commands built with RefereeOperator and tagged with the group id shown in mIdView; the
 * local score views are not changed when these commands are sent. Commands coming back from the
 * controller are filtered by that same id, and they either write values into the views or swap the
 * left and right contents. Four exchange flags record which pairs of values are currently swapped,
 * so that later values still land on the correct side.
 */
package com.alvilia.ultrascorecontroller.bocce;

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

public class BocceScoreboardView extends ScoreboardView
    {
        /**
         * Tapping the left score view asks the controller to add one point to player A. The view
         * itself changes only when a PlayerA:Score or PlayerB:Score value comes back in
         * ProcessControlScoreboardCommand.
         */
        private View.OnClickListener mTeamAGotScoreViewClick = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                    {
                        LeftGotScore(1);
                    }
            };

        /**
         * Right-side counterpart of mTeamAGotScoreViewClick: a tap sends a one-point
         * PlayerBGotScore command.
         */
        private View.OnClickListener mTeamBGotScoreViewClick = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                    {
                        RightGotScore(1);
                    }
            };

        /**
         * Holds the outer instance so that anonymous listeners can pass it to Settings and the
         * dialog, since "this" inside those listeners would refer to the listener object instead.
         */
        private BocceScoreboardView mBocceScoreboardView = this;
        /**
         * Header band across the full width. It starts with the text "Badminton", is cleared to an
         * empty string by ClearScoreboardView, and is set by CPT:Round commands.
         */
        private HintTextView mCPTRoundView;
        /**
         * Its hint text is the referee group id, read from the "refereeid" setting with "1" as the
         * default. The id is also a routing key: it is appended to "DispGroup" and "CPT:SetName"
         * to pick which incoming data applies here, and it is passed with every outgoing score and
         * set command.
         */
        private HintTextView mIdView;
        private HintTextView mPlayerANameView;
        private HintTextView mPlayerATeamView;
        private HintTextView mPlayerBNameView;
        private HintTextView mPlayerBTeamView;

        /**
         * Score views are never set directly from local input. They show only values pushed by the
         * controller, or values swapped by a score exchange.
         */
        private ScoreTextView mPlayerAGotScoreView;
        private ScoreTextView mPlayerBGotScoreView;

        private HintTextView mSetNameView;
        /**
         * Seven set-score rows stacked under mSetNameView. They start with no hint text, are
         * filled by CPT:SetN:Score commands, and are cleared to empty strings by
         * ClearScoreboardView.
         */
        private HintTextView mSet1ScoreView;
        private HintTextView mSet2ScoreView;
        private HintTextView mSet3ScoreView;
        private HintTextView mSet4ScoreView;
        private HintTextView mSet5ScoreView;
        private HintTextView mSet6ScoreView;
        private HintTextView mSet7ScoreView;
        /**
         * Static "set won" labels for each side. The counts themselves are shown in
         * mPlayerASetWonTextView and mPlayerBSetWonTextView, and only those count views take part
         * in set-won updates and exchanges.
         */
        private HintTextView mPlayerASetWonView;
        private HintTextView mPlayerBSetWonView;
        private HintTextView mPlayerASetWonTextView;
        private HintTextView mPlayerBSetWonTextView;

        /**
         * Each flag is true while its pair of left and right views holds swapped contents. An
         * incoming A value then goes to the right view and a B value to the left view. Each flag
         * toggles on its own exchange command and is reset to false by the constructor and
         * ClearScoreboardView.
         */
        private boolean mScoreExchanged;
        private boolean mSetWonExchanged;
        private boolean mPlayerNameExchanged;
        private boolean mPlayerTeamExchanged;

        /**
         * Creates and adds every child view with its initial text and active colour. The order of
         * the addView calls sets the child drawing order, so mIdView, added after mCPTRoundView,
         * draws on top where the two overlap at the top-left corner.
         */
        public BocceScoreboardView(Context pContext, CommunicateController pCommunicateController, KeyboardController pKeyboardController,
                                   CptTimerManager pCptTimerManager, ShtTimerManager pShtTimerManager, boolean pIsConsoleMode, boolean pIsActiveTimeKeeper)
            {
                super(pContext, pCommunicateController, pKeyboardController, pCptTimerManager, pShtTimerManager, pIsConsoleMode, pIsActiveTimeKeeper);

                mCPTRoundView = new HintTextView(getContext());
                mCPTRoundView.UpdateHintText("Badminton");
                mCPTRoundView.SetActiveColor("#FFFFFF");
                addView(mCPTRoundView);

                mIdView = new HintTextView(getContext());
                // The id is read once here and again only when the settings dialog is confirmed.
                // Changing the stored setting elsewhere does not update this view by itself.
                mIdView.UpdateHintText(Settings.Instance.GetData(mBocceScoreboardView, "refereeid", "1"));
                mIdView.SetActiveColor("#000000");
                addView(mIdView);

                mPlayerANameView = new HintTextView(getContext());
                mPlayerANameView.UpdateHintText(getContext().getString(R.string.bocce_scoreboard_playername));
                mPlayerANameView.SetActiveColor("#FFFFFF");
                addView(mPlayerANameView);
                mPlayerATeamView = new HintTextView(getContext());
                mPlayerATeamView.UpdateHintText(getContext().getString(R.string.bocce_scoreboard_playerteam));
                mPlayerATeamView.SetActiveColor("#FFFFFF");
                addView(mPlayerATeamView);

                mPlayerBNameView = new HintTextView(getContext());
                mPlayerBNameView.UpdateHintText(getContext().getString(R.string.bocce_scoreboard_playername));
                mPlayerBNameView.SetActiveColor("#FFFFFF");
                addView(mPlayerBNameView);
                mPlayerBTeamView = new HintTextView(getContext());
                mPlayerBTeamView.UpdateHintText(getContext().getString(R.string.bocce_scoreboard_playerteam));
                mPlayerBTeamView.SetActiveColor("#FFFFFF");
                addView(mPlayerBTeamView);

                // The left score view starts at 0 and is clickable. Its click sends a command
                // rather than editing the number shown.
                mPlayerAGotScoreView = new ScoreTextView(getContext(), ScoreTextView.Side.Left, 3);
                mPlayerAGotScoreView.UpdateScore(0);
                mPlayerAGotScoreView.SetActiveColor("#FF0000");
                mPlayerAGotScoreView.setOnClickListener(mTeamAGotScoreViewClick);
                addView(mPlayerAGotScoreView);

                mPlayerBGotScoreView = new ScoreTextView(getContext(), ScoreTextView.Side.Right, 3);
                mPlayerBGotScoreView.UpdateScore(0);
                mPlayerBGotScoreView.SetActiveColor("#FF0000");
                mPlayerBGotScoreView.setOnClickListener(mTeamBGotScoreViewClick);
                addView(mPlayerBGotScoreView);

                mSetNameView = new HintTextView(getContext());
                mSetNameView.UpdateHintText(getContext().getString(R.string.bocce_scoreboard_set1name));
                mSetNameView.SetActiveColor("#00FF00");
                addView(mSetNameView);
                // The set-score views get a colour but no initial text. Until a CPT:SetN:Score
                // value arrives, their hint text is whatever HintTextView starts with.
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
                mPlayerASetWonView.UpdateHintText(getContext().getString(R.string.bocce_toolbar_setwon));
                mPlayerASetWonView.SetActiveColor("#00FF00");
                addView(mPlayerASetWonView);
                mPlayerBSetWonView = new HintTextView(getContext());
                mPlayerBSetWonView.UpdateHintText(getContext().getString(R.string.bocce_toolbar_setwon));
                mPlayerBSetWonView.SetActiveColor("#00FF00");
                addView(mPlayerBSetWonView);

                // Set-won counts start as the string "0", the same value ClearScoreboardView
                // restores.
                mPlayerASetWonTextView = new HintTextView(getContext());
                mPlayerASetWonTextView.UpdateHintText("0");
                mPlayerASetWonTextView.SetActiveColor("#00FF00");
                addView(mPlayerASetWonTextView);
                mPlayerBSetWonTextView = new HintTextView(getContext());
                mPlayerBSetWonTextView.UpdateHintText("0");
                mPlayerBSetWonTextView.SetActiveColor("#00FF00");
                addView(mPlayerBSetWonTextView);

                // All sides start unswapped, so incoming A values first go to the left-hand views.
                mScoreExchanged = false;
                mSetWonExchanged = false;
                mPlayerNameExchanged = false;
                mPlayerTeamExchanged = false;
            }

        /**
         * Draws a filled circle centred on the top-left corner before the children are drawn. The
         * visible quarter-circle therefore sits behind mIdView and the header band.
         */
        @Override
        protected void onDraw(Canvas canvas)
            {
                super.onDraw(canvas);

                float width = getWidth();
                float height = getHeight();

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.DKGRAY);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(1);
                // The radius is 7/28 of the height, one quarter. This is larger than the 5/28
                // square given to mIdView, so the circle shows around that square. For example,
                // with h = 560, the radius is 140 px and the id square is 100 px.
                canvas.drawCircle(0, 0, 7f*height/28f, paint);
            }

        /**
         * Places every child on a grid of fifteenths of the width and twenty-eighths of the
         * height. The left column spans 1/15 to 6/15, the centre column 6/15 to 9/15, and the
         * right column 9/15 to 14/15.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b)
            {
                // l, t, r and b are relative to the parent, so the local width and height are
                // derived from them and each child is laid out from a local origin of 0,0.
                int w = r - l;
                int h = b - t;

                // Each coordinate multiplies before it divides, so integer division truncates only
                // once. For example, with w = 1000, w*1/15 gives 66 and w*6/15 gives 400. The id
                // square and the header band both start at the origin and overlap.
                mIdView.layout(0, 0, h*5/28, h*5/28);            // 0.0, 0.0, 0.179, 0.179
                mCPTRoundView.layout(0, 0, w, h*3/28);           // 0.0, 0.0, 1.0, 0.107
                mPlayerANameView.layout(w*1/15, h*3/28, w*6/15, h*11/56);    // 0.066, 0.107, 0.4, 0.196
                mPlayerATeamView.layout(w*1/15, h*6/28, w*6/15, h*17/56);    // 0.066, 0.214, 0.4, 0.303
                mSetNameView.layout(w*6/15, h*4/28, w*9/15, h*6/28);         // 0.4, 0.143, 0.6, 0.214
                mSet1ScoreView.layout(w*6/15, h*6/28, w*9/15, h*9/28);       // 0.4, 0.214, 0.6, 0.321
                mSet2ScoreView.layout(w*6/15, h*9/28, w*9/15, h*12/28);      // 0.4, 0.321, 0.6, 0.429
                mSet3ScoreView.layout(w*6/15, h*12/28, w*9/15, h*15/28);     // 0.4, 0.429, 0.6, 0.536
                mSet4ScoreView.layout(w*6/15, h*15/28, w*9/15, h*18/28);     // 0.4, 0.536, 0.6, 0.643
                mSet5ScoreView.layout(w*6/15, h*18/28, w*9/15, h*21/28);     // 0.4, 0.643, 0.6, 0.750
                mSet6ScoreView.layout(w*6/15, h*21/28, w*9/15, h*24/28);     // 0.4, 0.750, 0.6, 0.857
                mSet7ScoreView.layout(w*6/15, h*24/28, w*9/15, h*27/28);     // 0.4, 0.857, 0.6, 0.964
                mPlayerBNameView.layout(w*9/15, h*3/28, w*14/15, h*11/56);   // 0.6, 0.107, 0.933, 0.196
                mPlayerBTeamView.layout(w*9/15, h*6/28, w*14/15, h*17/56);   // 0.6, 0.214, 0.933, 0.303
                // Score views use fourteenths, where 4/14 equals 8/28 and 10/14 equals 20/28. Each
                // score box therefore runs from the bottom of the team row's band, at 17/56, down
                // to the top of the set-won label at 20/28. With h = 560, that is y from 160 to
                // 400.
                mPlayerAGotScoreView.layout(w*1/15, h*4/14, w*6/15, h*10/14);// 0.066, 0.286, 0.4, 0.714
                mPlayerBGotScoreView.layout(w*9/15, h*4/14, w*14/15, h*10/14);   // 0.6, 0.286, 0.933, 0.714
                mPlayerASetWonView.layout(w*1/15, h*20/28, w*6/15, h*23/28);     // 0.066, 0.714, 0.4, 0.821
                mPlayerBSetWonView.layout(w*9/15, h*20/28, w*14/15, h*23/28);    // 0.6, 0.714, 0.933, 0.821
                mPlayerASetWonTextView.layout(w*1/15, h*23/28, w*6/15, h*26/28);     // 0.066, 0.821, 0.4, 0.929
                mPlayerBSetWonTextView.layout(w*9/15, h*23/28, w*14/15, h*26/28);    // 0.6, 0.821, 0.933, 0.929
            }

        /**
         * Returns a fixed match name, independent of the referee id or any received data.
         */
        @Override
        public String GetMatchName()
            {
                return "Badminton";

            }

        /**
         * Returns the drawable resource id used for the match-settings button.
         */
        @Override
        public int GetMatchSettingsButtonID()
            {
                return R.drawable.btn_matchtimer_more_t_middle;
            }

        /**
         * Opens the id dialog. Only the OK path changes state. Cancel leaves the id, the displayed
         * values and the exchange flags as they were.
         */
        @Override
        public void ShowMatchSettingsView()
            {
                BocceModifyIdDialog.ShowModifyIdDialog(getContext(), mBocceScoreboardView, new BocceModifyIdDialog.OnClickOKListener()
                    {
                        @Override
                        public void onClickOK()
                            {
                                // Re-reads the id after the dialog has had a chance to store it.
                                // Later filtering of DispGroup and SetName data, and the group tag
                                // on outgoing commands, then use the new value.
                                mIdView.UpdateHintText(Settings.Instance.GetData(mBocceScoreboardView, "refereeid", "1"));
                                // Clears the board after an id change, so values and swap flags
                                // from the previous group are not shown or applied under the new
                                // id.
                                ClearScoreboardView();
                            }
                    }, new BocceModifyIdDialog.OnClickCancelListener()
                    {
                        // Cancel needs no action, because nothing was changed before the dialog
                        // closed.
                        @Override
                        public void onClickCancel()
                            {

                            }
                    });
            }

        /**
         * Builds a new bottom toolbar on each call and passes it this view.
         */
        @Override
        public ViewGroup CreateBottomToolbar()
            {
                BocceBottomToolbar mBadmintonMultiGroupBottomToolbar = new BocceBottomToolbar(getContext(), this);
                return mBadmintonMultiGroupBottomToolbar;
            }

        /**
         * Closes the id dialog if one is open, through the dialog class's static Close.
         */
        @Override
        public void CloseScoreboard()
            {
                BocceModifyIdDialog.Close();
            }

        /**
         * Reads the initial set name from an opening XML document. Only the set name is taken
         * here; all other values arrive through ProcessControlScoreboardCommand.
         */
        @Override
        public void ProcessOpenScoreboardCommand(Document pDocument)
            {
                NodeList infoNodeList;
                Element infoElement;

                // getElementsByTagName searches all descendants of the root element, not only its
                // direct children. Nested info elements therefore match too.
                infoNodeList = pDocument.getDocumentElement().getElementsByTagName("info");
                for (int i = 0; i < infoNodeList.getLength(); i++)
                    {
                        infoElement = (Element)infoNodeList.item(i);
                        // The attribute name must equal "CPT:SetName" followed by the current id,
                        // for example "CPT:SetName1" for id "1". A missing attribute reads as an
                        // empty string under the DOM API. If several elements match, the last one
                        // in document order wins.
                        if (infoElement.getAttribute("name").equals("CPT:SetName" + mIdView.GetHintText()))
                            {
                                mSetNameView.UpdateHintText(infoElement.getAttribute("value"));
                            }
                    }
            }

        /**
         * Applies controller updates. Only displays named "DispGroup" plus the current id are
         * read, and within them only SetValue commands and the two exchange command types. Any
         * other command type or name is ignored.
         */
        @Override
        public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
            {
                int dispIndex;
                int commandIndex;
                ScoreboardControllerDisplay display;
                ScoreboardControllerCommand command;

                // Several displays can match if the controller sends more than one with the same
                // name. Their commands are applied in order, so a later value overwrites an
                // earlier one.
                for (dispIndex = 0; dispIndex < pScoreboardController.GetDisplayCount(); dispIndex++)
                    {
                        display = pScoreboardController.GetDisplay(dispIndex);
                        // For id "2", only a display named "DispGroup2" is processed, so boards
                        // with different ids can share one controller stream.
                        if (display.GetName().equals("DispGroup" + mIdView.GetHintText()))
                            {
                                for (commandIndex = 0; commandIndex < display.GetCommandCount(); commandIndex++)
                                    {
                                        command = display.GetCommand(commandIndex);
                                        if (command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetValue)
                                            {
                                                // Score values are parsed with Integer.parseInt. A
                                                // value that is not a whole number throws
                                                // NumberFormatException, which this method does not
                                                // catch, so any later commands in the batch are not
                                                // applied.
                                                if (command.GetName().equals("PlayerA:Score"))
                                                    {
                                                        // Routing follows mScoreExchanged. For example,
                                                        // after one score exchange, PlayerA:Score "5" is
                                                        // written to the right-hand view, so the number
                                                        // stays next to the player whose score it is after
                                                        // the sides were swapped.
                                                        if (!mScoreExchanged)
                                                            mPlayerAGotScoreView.UpdateScore(Integer.parseInt(command.GetValue()));
                                                        else
                                                            mPlayerBGotScoreView.UpdateScore(Integer.parseInt(command.GetValue()));
                                                    }
                                                else if (command.GetName().equals("PlayerB:Score"))
                                                    {
                                                        if (!mScoreExchanged)
                                                            mPlayerBGotScoreView.UpdateScore(Integer.parseInt(command.GetValue()));
                                                        else
                                                            mPlayerAGotScoreView.UpdateScore(Integer.parseInt(command.GetValue()));
                                                    }
                                                else if (command.GetName().equals("PlayerA:Name"))
                                                    {
                                                        // Names use their own flag, mPlayerNameExchanged, so
                                                        // names can be swapped independently of scores,
                                                        // teams and set counts.
                                                        if (!mPlayerNameExchanged)
                                                            mPlayerANameView.UpdateHintText(command.GetValue());
                                                        else
                                                            mPlayerBNameView.UpdateHintText(command.GetValue());

                                                    }
                                                else if (command.GetName().equals("PlayerB:Name"))
                                                    {
                                                        if (!mPlayerNameExchanged)
                                                            mPlayerBNameView.UpdateHintText(command.GetValue());
                                                        else
                                                            mPlayerANameView.UpdateHintText(command.GetValue());
                                                    }
                                                else if (command.GetName().equals("PlayerA:Team"))
                                                    {
                                                        // Team values follow mPlayerTeamExchanged, in the
                                                        // same way that names follow their flag.
                                                        if (!mPlayerTeamExchanged)
                                                            mPlayerATeamView.UpdateHintText(command.GetValue());
                                                        else
                                                            mPlayerBTeamView.UpdateHintText(command.GetValue());
                                                    }
                                                else if (command.GetName().equals("PlayerB:Team"))
                                                    {
                                                        if (!mPlayerTeamExchanged)
                                                            mPlayerBTeamView.UpdateHintText(command.GetValue());
                                                        else
                                                            mPlayerATeamView.UpdateHintText(command.GetValue());
                                                    }
                                                else if (command.GetName().equals("CPT:Round"))
                                                    {
                                                        // Round, set name and the seven set scores are
                                                        // shared by both sides, so they are written directly
                                                        // with no exchange check.
                                                        mCPTRoundView.UpdateHintText(command.GetValue());
                                                    }
                                                else if (command.GetName().equals("CPT:SetName"))
                                                    {
                                                        mSetNameView.UpdateHintText(command.GetValue());
                                                    }
                                                else if (command.GetName().equals("CPT:Set1:Score"))
                                                    {
                                                        // Each CPT:SetN:Score value goes unchanged into the
                                                        // Nth set row. Set rows are never swapped by an
                                                        // exchange.
                                                        mSet1ScoreView.UpdateHintText(command.GetValue());
                                                    }
                                                else if (command.GetName().equals("CPT:Set2:Score"))
                                                    {
                                                        mSet2ScoreView.UpdateHintText(command.GetValue());
                                                    }
                                                else if (command.GetName().equals("CPT:Set3:Score"))
                                                    {
                                                        mSet3ScoreView.UpdateHintText(command.GetValue());
                                                    }
                                                else if (command.GetName().equals("CPT:Set4:Score"))
                                                    {
                                                        mSet4ScoreView.UpdateHintText(command.GetValue());
                                                    }
                                                else if (command.GetName().equals("CPT:Set5:Score"))
                                                    {
                                                        mSet5ScoreView.UpdateHintText(command.GetValue());
                                                    }
                                                else if (command.GetName().equals("CPT:Set6:Score"))
                                                    {
                                                        mSet6ScoreView.UpdateHintText(command.GetValue());
                                                    }
                                                else if (command.GetName().equals("CPT:Set7:Score"))
                                                    {
                                                        mSet7ScoreView.UpdateHintText(command.GetValue());
                                                    }
                                                else if (command.GetName().equals("PlayerA:SetWon"))
                                                    {
                                                        // Set-won counts follow mSetWonExchanged. The value
                                                        // is stored as text, so any string is shown as sent.
                                                        if (!mSetWonExchanged)
                                                            mPlayerASetWonTextView.UpdateHintText(command.GetValue());
                                                        else
                                                            mPlayerBSetWonTextView.UpdateHintText(command.GetValue());
                                                    }
                                                else if (command.GetName().equals("PlayerB:SetWon"))
                                                    {
                                                        if (!mSetWonExchanged)
                                                            mPlayerBSetWonTextView.UpdateHintText(command.GetValue());
                                                        else
                                                            mPlayerASetWonTextView.UpdateHintText(command.GetValue());
                                                    }
                                            }
                                        else if (command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.ExchangeNameAndValue1 ||
                                                 command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.ExchangeNameAndValue2)
                                            {
                                                // Both exchange command types are handled the same
                                                // way. A swap happens only when the name is the A
                                                // key and the value is the matching B key in that
                                                // order. The reversed pair, or a mismatched pair
                                                // such as name with team, does nothing.
                                                if (command.GetName().equals("PlayerA:Name") && command.GetValue().equals("PlayerB:Name"))
                                                    {
                                                        // The flag is toggled before the texts are swapped.
                                                        // Two exchanges restore both the flag and the
                                                        // original sides. For example, X on the left and Y
                                                        // on the right become Y and X, and a following
                                                        // PlayerA:Name "Z" then replaces the right-hand
                                                        // text.
                                                        mPlayerNameExchanged = !mPlayerNameExchanged;
                                                        String playerA = mPlayerANameView.GetHintText();
                                                        String playerB = mPlayerBNameView.GetHintText();
                                                        mPlayerANameView.UpdateHintText(playerB);
                                                        mPlayerBNameView.UpdateHintText(playerA);
                                                    }
                                                else if (command.GetName().equals("PlayerA:Team") && command.GetValue().equals("PlayerB:Team"))
                                                    {
                                                        mPlayerTeamExchanged = !mPlayerTeamExchanged;
                                                        String playerA = mPlayerATeamView.GetHintText();
                                                        String playerB = mPlayerBTeamView.GetHintText();
                                                        mPlayerATeamView.UpdateHintText(playerB);
                                                        mPlayerBTeamView.UpdateHintText(playerA);
                                                    }
                                                else if (command.GetName().equals("PlayerA:Score") && command.GetValue().equals("PlayerB:Score"))
                                                    {
                                                        // Scores are swapped as integers taken from the
                                                        // score views, so no parsing happens here and a
                                                        // non-numeric value cannot cause a failure.
                                                        mScoreExchanged = !mScoreExchanged;
                                                        int teamA = mPlayerAGotScoreView.GetScore();
                                                        int teamB = mPlayerBGotScoreView.GetScore();
                                                        mPlayerAGotScoreView.UpdateScore(teamB);
                                                        mPlayerBGotScoreView.UpdateScore(teamA);
                                                    }
                                                else if (command.GetName().equals("PlayerA:SetWon") && command.GetValue().equals("PlayerB:SetWon"))
                                                    {
                                                        // Swaps only the count views. The static set-won
                                                        // labels are identical on both sides and stay where
                                                        // they are.
                                                        mSetWonExchanged = !mSetWonExchanged;
                                                        String playerA = mPlayerASetWonTextView.GetHintText();
                                                        String playerB = mPlayerBSetWonTextView.GetHintText();
                                                        mPlayerASetWonTextView.UpdateHintText(playerB);
                                                        mPlayerBSetWonTextView.UpdateHintText(playerA);
                                                    }
                                            }
                                    }
                            }
                    }
            }

        /**
         * Maps hardware keys to outgoing commands. Function key 1 turns a score key into the
         * matching cancel command with the same point value, from 1 to 3. Keys not listed here are
         * ignored.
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
                        // The previous-period key always goes back one set, whatever function key
                        // is held.
                        PreviousSet();
                    }
                else if (pKey == KeyboardController.Key.MatchNextPeriod)
                    {
                        // With function key 1, the next-period key also goes back, so either
                        // period key can step backwards.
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
                        // Sends a field-exchange request. Any visible swap happens only when
                        // exchange commands come back from the controller.
                        Exchange();
                    }
                else if (pKey == KeyboardController.Key.MatchBuzzer)
                    {
                        // The buzzer key plays its sound locally as well as sending the command.
                        MatchBuzzer();
                    }
            }

        /**
         * Restores the constructor's initial texts and scores and clears all four exchange flags,
         * so the next incoming A values go to the left-hand views again. The round view is cleared
         * to an empty string rather than set back to its constructor text, and the id view is left
         * unchanged.
         */
        public void ClearScoreboardView()
            {
                mPlayerANameView.UpdateHintText(getContext().getString(R.string.bocce_scoreboard_playername));
                mPlayerBNameView.UpdateHintText(getContext().getString(R.string.bocce_scoreboard_playername));
                mPlayerATeamView.UpdateHintText(getContext().getString(R.string.bocce_scoreboard_playerteam));
                mPlayerBTeamView.UpdateHintText(getContext().getString(R.string.bocce_scoreboard_playerteam));
                mSetNameView.UpdateHintText(getContext().getString(R.string.bocce_scoreboard_set1name));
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
                // The flags must be reset together with the swapped texts. If they were not, later
                // values would still be routed to the opposite side of the freshly cleared board.
                mScoreExchanged = false;
                mSetWonExchanged = false;
                mPlayerNameExchanged = false;
                mPlayerTeamExchanged = false;
            }

        /**
         * Each command method plays a click sound, builds a fresh RefereeOperator, appends one
         * command tagged with the current id, and sends it at once. Nothing is queued between
         * calls.
         */
        public void LeftGotScore(int pScore)
            {
                Sound.Instance.PlayClickSound();
                RefereeOperator refereeOperator = new RefereeOperator(mCommunicateController);
                // The point count is sent as decimal text. For example, LeftGotScore(2) sends
                // "PlayerAGotScore" with the value "2" and the id from mIdView.
                refereeOperator.AppendCommand("PlayerAGotScore", Integer.toString(pScore), null, mIdView.GetHintText());
                refereeOperator.SendCommand();
            }

        /**
         * Sends the matching cancel command for side A with the same point value. The displayed
         * score is left for the controller to update.
         */
        public void LeftCancelGotScore(int pScore)
            {
                Sound.Instance.PlayClickSound();
                RefereeOperator refereeOperator = new RefereeOperator(mCommunicateController);
                refereeOperator.AppendCommand("PlayerACancelScore", Integer.toString(pScore), null, mIdView.GetHintText());
                refereeOperator.SendCommand();
            }

        /**
         * Side-B counterpart of LeftGotScore, using the command name "PlayerBGotScore".
         */
        public void RightGotScore(int pScore)
            {
                Sound.Instance.PlayClickSound();
                RefereeOperator refereeOperator = new RefereeOperator(mCommunicateController);
                refereeOperator.AppendCommand("PlayerBGotScore", Integer.toString(pScore), null, mIdView.GetHintText());
                refereeOperator.SendCommand();
            }

        /**
         * Side-B counterpart of LeftCancelGotScore, using the command name "PlayerBCancelScore".
         */
        public void RightCancelGotScore(int pScore)
            {
                Sound.Instance.PlayClickSound();
                RefereeOperator refereeOperator = new RefereeOperator(mCommunicateController);
                refereeOperator.AppendCommand("PlayerBCancelScore", Integer.toString(pScore), null, mIdView.GetHintText());
                refereeOperator.SendCommand();
            }

        /**
         * Sends "ExchangeField" with an empty value. Swaps on this board happen only when the
         * resulting exchange commands arrive.
         */
        public void Exchange()
            {
                Sound.Instance.PlayClickSound();
                RefereeOperator refereeOperator = new RefereeOperator(mCommunicateController);
                refereeOperator.AppendCommand("ExchangeField", "", null, mIdView.GetHintText());
                refereeOperator.SendCommand();
            }

        /**
         * Sends "PreviousSet" with an empty value, tagged with the current id.
         */
        public void PreviousSet()
            {
                Sound.Instance.PlayClickSound();
                RefereeOperator refereeOperator = new RefereeOperator(mCommunicateController);
                refereeOperator.AppendCommand("PreviousSet", "", null, mIdView.GetHintText());
                refereeOperator.SendCommand();
            }

        /**
         * Sends "NextSet" with an empty value. The set name and set rows are updated only by
         * incoming commands.
         */
        public void NextSet()
            {
                Sound.Instance.PlayClickSound();
                RefereeOperator refereeOperator = new RefereeOperator(mCommunicateController);
                refereeOperator.AppendCommand("NextSet", "", null, mIdView.GetHintText());
                refereeOperator.SendCommand();
            }

        /**
         * Sends "UpdateSetScore" with an empty value, tagged with the current id. Nothing in this
         * view calls it.
         */
        public void SetWon()
            {
                Sound.Instance.PlayClickSound();
                RefereeOperator refereeOperator = new RefereeOperator(mCommunicateController);
                refereeOperator.AppendCommand("UpdateSetScore", "", null, mIdView.GetHintText());
                refereeOperator.SendCommand();
            }

        /**
         * Plays the buzzer sound instead of the click sound used by the other command methods.
         */
        public void MatchBuzzer()
            {
                Sound.Instance.PlaySound(R.raw.buzzer);
                RefereeOperator refereeOperator = new RefereeOperator(mCommunicateController);
                // Uses the single-argument AppendCommand, so no id is passed with this command,
                // unlike the score and set commands.
                refereeOperator.AppendCommand("MatchBuzzer");
                refereeOperator.SendCommand();
            }
    }
