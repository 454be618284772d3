/*
 * Runs a WuShu TaoLu judge screen: a header strip with device ID, judge code, judge number, event
 * and contest, a reminder line, and one group scoring board below it. The device ID sets the judge
 * code and picks which of five group boards is shown. CreateScoreboardView builds that board, and
 * RemoveScoreboardView first drops any other, so at most one board exists. Open-scoreboard
 * documents set the match ID, event and contest, rebuild the board and resend the judge number.
 * Control commands start vibrating reminders for this judge code and then go to the board, while a
 * 100 ms timer blinks the reminder and ends it.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerManager;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;
import com.alvilia.ultrascorecontroller.wushu_taolu.tablet.WuShuTaoLuModifyNumberDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WuShuTaoLuScoreboardView extends ScoreboardView {
    /**
     * Holds the two switches that decide whether group A and group C judges get the A2/C2 board
     * instead of A1/C1. It is read only when CreateScoreboardView runs.
     */
    private WuShuTaoLuScoreboardSettings mSettings = null;

    private HintTextView mDeviceIDView = null;
    private HintTextView mJudgeCodeView = null;
    private HintTextView mJudgeNumberView = null;
    private HintTextView mEventView = null;
    private HintTextView mContestView = null;
    private HintTextView mRemindView = null;
    /**
     * At most one of these five group boards is non-null at a time, because every creation in
     * CreateScoreboardView is preceded by RemoveScoreboardView. The methods below forward calls to
     * whichever board is set.
     */
    private WuShuTaoLuGroupA1ScoreboardView mGroupA1ScoreboardView = null;
    private WuShuTaoLuGroupA2ScoreboardView mGroupA2ScoreboardView = null;
    private WuShuTaoLuGroupBScoreboardView mGroupBScoreboardView = null;
    private WuShuTaoLuGroupC1ScoreboardView mGroupC1ScoreboardView = null;
    private WuShuTaoLuGroupC2ScoreboardView mGroupC2ScoreboardView = null;

    /**
     * Each MatchData is built from the runtime class name plus a suffix, so a subclass of this
     * view would use its own set of names.
     */
    private MatchData mMatchID;
    private MatchData mDeviceID;
    private MatchData mJudgeCode;
    private MatchData mJudgeNumber;
    private MatchData mEvent;
    private MatchData mContest;

    public WuShuTaoLuScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController, MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode) {
        super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);

        mSettings = new WuShuTaoLuScoreboardSettings(pContext);

        mDeviceIDView = new HintTextView(pContext);
        mDeviceIDView.SetActiveColor(Color.WHITE);
        addView(mDeviceIDView);

        mJudgeCodeView = new HintTextView(pContext);
        mJudgeCodeView.SetTextAlignment(Paint.Align.LEFT);
        mJudgeCodeView.SetActiveColor(Color.WHITE);
        addView(mJudgeCodeView);

        mJudgeNumberView = new HintTextView(pContext);
        // The judge number cell is the only clickable header view; its listener opens the number
        // dialog.
        mJudgeNumberView.setBackgroundColor(Color.parseColor("#E0BB00"));
        mJudgeNumberView.SetActiveColor(Color.WHITE);
        // mJudgeNumberClick is a field initializer, and Java runs those before this constructor
        // body, so the listener is already set here rather than null.
        mJudgeNumberView.setOnClickListener(mJudgeNumberClick);
        addView(mJudgeNumberView);

        mEventView = new HintTextView(pContext);
        mEventView.SetActiveColor("#558ED5");
        addView(mEventView);

        mContestView = new HintTextView(pContext);
        mContestView.setBackgroundColor(Color.parseColor("#558ED5"));
        mContestView.SetActiveColor(Color.WHITE);
        addView(mContestView);

        mRemindView = new HintTextView(pContext);
        mRemindView.SetActiveColor("#DDFF00");
        addView(mRemindView);

        mMatchID = new MatchData(pContext, getClass().getName() + "_match_id");

        mDeviceID = new MatchData(pContext, getClass().getName() + "_device_id");
        // A stored device ID of 0 becomes 1. A fresh device therefore starts as judge A1 and gets
        // a group A board below, instead of no board at all.
        if(mDeviceID.ReadIntValue() == 0) {
            mDeviceID.WriteIntValue(1);
        }

        mJudgeCode = new MatchData(pContext, getClass().getName() + "_judge_code");
        // The judge code must be derived before CreateScoreboardView runs, because the new board's
        // SetJudgeCode reads it.
        UpdateJudgeCode();

        mJudgeNumber = new MatchData(pContext, getClass().getName() + "_judge_number");

        mEvent = new MatchData(pContext, getClass().getName() + "_event");

        mContest = new MatchData(pContext, getClass().getName() + "_contest");

        //initial timer
        mTimer = new Timer();
        // Fires right away and then every 100 ms; each tick only posts a message, and RemindTask's
        // Handler does the work.
        mTimer.schedule(new RemindTask(), 0, 100);

        // Builds the group board for the stored device ID, calling Initialize(true) on it.
        CreateScoreboardView();
    }

    protected void UpdateJudgeCode() {
        // Maps device IDs to judge codes: 1-5 give A1-A5, 6-10 give B1-B5, 11-15 give C1-C5 and
        // 16 gives B6. Any other value gives "INV".
        if(mDeviceID.ReadIntValue() >= 1 && mDeviceID.ReadIntValue() < 6) {
            mJudgeCode.WriteValue("A" + String.valueOf(mDeviceID.ReadIntValue()));
        } else if(mDeviceID.ReadIntValue() >= 6 && mDeviceID.ReadIntValue() < 11) {
            mJudgeCode.WriteValue("B" + String.valueOf(mDeviceID.ReadIntValue() - 5));
        } else if(mDeviceID.ReadIntValue() >= 11 && mDeviceID.ReadIntValue() < 16) {
            mJudgeCode.WriteValue("C" + String.valueOf(mDeviceID.ReadIntValue() - 10));
        } else if(mDeviceID.ReadIntValue() == 16) {
            // 16 - 15 + 5 gives 6, so device 16 acts as a sixth B judge and also gets the group B
            // board.
            mJudgeCode.WriteValue("B" + String.valueOf(mDeviceID.ReadIntValue() - 15 + 5));
        } else {
            mJudgeCode.WriteValue("INV");
        }
    }

    /**
     * Picks the board from the device ID: 1-5 group A, 6-10 or 16 group B, 11-15 group C, matching
     * UpdateJudgeCode's ranges. The A and C settings switch between the two boards in their group.
     * An ID outside these ranges matches no branch, so the current board, if any, stays.
     */
    private void CreateScoreboardView() {
        if(mDeviceID.ReadIntValue() >= 1 && mDeviceID.ReadIntValue() <= 5) {
            //A
            if(!mSettings.GetAJudgeInputScoreDirectly()) {
                //A1
                if(mGroupA1ScoreboardView == null) {
                    // The target board is created only when missing. For example, moving from
                    // device 2 to 4 keeps the same A1 board and just clears it and gives it the
                    // new judge code.
                    RemoveScoreboardView();
                    // The board gets the match ID at creation. That is why
                    // ProcessOpenScoreboardCommand removes it before calling here.
                    mGroupA1ScoreboardView = new WuShuTaoLuGroupA1ScoreboardView(getContext(), mSoftwareCommunicateController, mMonsterCommunicateController, mMatchID.ReadIntValue());
                    addView(mGroupA1ScoreboardView);
                }
                // Runs on every call, even when the board is reused, so choosing this path always
                // clears the board's match state.
                mGroupA1ScoreboardView.Initialize(true);
                mGroupA1ScoreboardView.SetJudgeCode(mJudgeCode.ReadValue());
            } else {
                //A2
                if(mGroupA2ScoreboardView == null) {
                    RemoveScoreboardView();
                    mGroupA2ScoreboardView = new WuShuTaoLuGroupA2ScoreboardView(getContext(), mSoftwareCommunicateController, mMonsterCommunicateController, mMatchID.ReadIntValue());
                    addView(mGroupA2ScoreboardView);
                }
                mGroupA2ScoreboardView.Initialize(true);
                mGroupA2ScoreboardView.SetJudgeCode(mJudgeCode.ReadValue());
            }
        } else if((mDeviceID.ReadIntValue() >= 6 && mDeviceID.ReadIntValue() <= 10) || mDeviceID.ReadIntValue() == 16) {
            //B
            if(mGroupBScoreboardView == null) {
                RemoveScoreboardView();
                mGroupBScoreboardView = new WuShuTaoLuGroupBScoreboardView(getContext(), mSoftwareCommunicateController, mMonsterCommunicateController, mMatchID.ReadIntValue());
                addView(mGroupBScoreboardView);
            }
            mGroupBScoreboardView.Initialize(true);
            mGroupBScoreboardView.SetJudgeCode(mJudgeCode.ReadValue());
        } else if(mDeviceID.ReadIntValue() >= 11 && mDeviceID.ReadIntValue() <= 15) {
            //C
            if(!mSettings.GetCJudgeInputScoreDirectly()) {
                //C1
                if(mGroupC1ScoreboardView == null) {
                    RemoveScoreboardView();
                    mGroupC1ScoreboardView = new WuShuTaoLuGroupC1ScoreboardView(getContext(), mSoftwareCommunicateController, mMonsterCommunicateController, mMatchID.ReadIntValue());
                    addView(mGroupC1ScoreboardView);
                }
                mGroupC1ScoreboardView.Initialize(true);
                mGroupC1ScoreboardView.SetJudgeCode(mJudgeCode.ReadValue());
            } else {
                //C2
                if(mGroupC2ScoreboardView == null) {
                    RemoveScoreboardView();
                    mGroupC2ScoreboardView = new WuShuTaoLuGroupC2ScoreboardView(getContext(), mSoftwareCommunicateController, mMonsterCommunicateController, mMatchID.ReadIntValue());
                    addView(mGroupC2ScoreboardView);
                }
                mGroupC2ScoreboardView.Initialize(true);
                mGroupC2ScoreboardView.SetJudgeCode(mJudgeCode.ReadValue());
            }
        }
    }

    /**
     * Detaches every group board and nulls its field. The null fields make CreateScoreboardView
     * build a fresh board, and stop the forwarding methods from reaching a removed one.
     */
    private void RemoveScoreboardView() {
        if(mGroupA1ScoreboardView != null) {
            removeView(mGroupA1ScoreboardView);
            mGroupA1ScoreboardView = null;
        }
        if(mGroupA2ScoreboardView != null) {
            removeView(mGroupA2ScoreboardView);
            mGroupA2ScoreboardView = null;
        }
        if(mGroupBScoreboardView != null) {
            removeView(mGroupBScoreboardView);
            mGroupBScoreboardView = null;
        }
        if(mGroupC1ScoreboardView != null) {
            removeView(mGroupC1ScoreboardView);
            mGroupC1ScoreboardView = null;
        }
        if(mGroupC2ScoreboardView != null) {
            removeView(mGroupC2ScoreboardView);
            mGroupC2ScoreboardView = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float height = getHeight();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        // The circle is centred on the top-left corner, so only a quarter of it shows. Its radius
        // is 15% of the height: at 800 px high it is 120 px, behind the 96 px device ID square.
        canvas.drawCircle(0, 0, 6 * height / 40, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Each bound multiplies before dividing, so integer division truncates once. With width
        // 1280 and height 800, the header is 80 px tall. Judge code runs from 136 to 256, judge
        // number 256-384, event 384-1152 and contest 1152-1280.
        int width = right - left;
        int height = bottom - top;
        // Stays 0, so the group board always spans the full width.
        int x = 0;

        // The device ID square is 12% of the height on each side, so it reaches below the 10%
        // header.
        mDeviceIDView.layout(0, 0, 12 * height / 100, 12 * height / 100);
        mJudgeCodeView.layout(17 * height / 100, 0, 20 * width / 100, 10 * height / 100);
        mJudgeNumberView.layout(20 * width / 100, 0, 30 * width / 100, 10 * height / 100);
        mEventView.layout(30 * width / 100, 0, 90 * width / 100, 10 * height / 100);
        mContestView.layout(90 * width / 100, 0, width, 10 * height / 100);
        // The reminder line sits in the top tenth of the board area, e.g. x 240-768 and y 80-160
        // at 1280x800, so it covers part of whichever board is shown.
        mRemindView.layout(30 * height / 100, 10 * height / 100, 60 * width / 100, 20 * height / 100);

        if(mGroupA1ScoreboardView != null) {
            // Each board fills everything below the header, from 10% of the height to the bottom.
            mGroupA1ScoreboardView.layout(x, 10 * height / 100, width, height);
        }
        if(mGroupA2ScoreboardView != null) {
            mGroupA2ScoreboardView.layout(x, 10 * height / 100, width, height);
        }
        if(mGroupBScoreboardView != null) {
            mGroupBScoreboardView.layout(x, 10 * height / 100, width, height);
        }
        if(mGroupC1ScoreboardView != null) {
            mGroupC1ScoreboardView.layout(x, 10 * height / 100, width, height);
        }
        if(mGroupC2ScoreboardView != null) {
            mGroupC2ScoreboardView.layout(x, 10 * height / 100, width, height);
        }
    }

    @Override
    public String GetMatchName() {
        return "WuShu TaoLu";
    }

    @Override
    public int GetMatchID() {
        // Returns the ID from the last open-scoreboard document, or 0 after Initialize(true).
        return mMatchID.ReadIntValue();
    }

    @Override
    public void Initialize(boolean pClearMatch) {
        // Clearing resets the match ID to 0 and puts placeholder event and contest text back. The
        // device ID, judge code and judge number stay as they are.
        if(pClearMatch) {
            mMatchID.WriteIntValue(0);
            mEvent.WriteValue("Event");
            mContest.WriteValue("#");
        }

        mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
        mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
        // An empty judge number shows "No."; a number such as 7 shows as "[7]". The dialog's OK
        // callback below uses the same format.
        if(mJudgeNumber.ReadValue().isEmpty()) {
            mJudgeNumberView.UpdateHintText("No.");
        } else {
            mJudgeNumberView.UpdateHintText("[" + mJudgeNumber.ReadValue() + "]");
        }
        mEventView.UpdateHintText(mEvent.ReadValue());
        mContestView.UpdateHintText(mContest.ReadValue());

        // Forwards the same flag, so a clear also wipes the scores of whichever board is active.
        if(mGroupA1ScoreboardView != null) {
            mGroupA1ScoreboardView.Initialize(pClearMatch);
        }
        if(mGroupA2ScoreboardView != null) {
            mGroupA2ScoreboardView.Initialize(pClearMatch);
        }
        if(mGroupBScoreboardView != null) {
            mGroupBScoreboardView.Initialize(pClearMatch);
        }
        if(mGroupC1ScoreboardView != null) {
            mGroupC1ScoreboardView.Initialize(pClearMatch);
        }
        if(mGroupC2ScoreboardView != null) {
            mGroupC2ScoreboardView.Initialize(pClearMatch);
        }
    }

    @Override
    public int GetMatchSettingsButtonID() {
        return R.drawable.btn_matchtimer_more_t_middle;
    }

    public String GetDeviceID() {
        return mDeviceID.ReadValue();
    }

    /**
     * Stores the ID and recomputes the judge code only. The header views and the group board are
     * not touched here. The OK callback in ShowMatchSettingsView refreshes both views and calls
     * CreateScoreboardView.
     */
    public void SetDeviceID(String pDeviceID) {
        mDeviceID.WriteValue(pDeviceID);
        UpdateJudgeCode();
    }

    public String GetJudgeNumber() {
        return mJudgeNumber.ReadValue();
    }

    /**
     * Only stores the value; nothing is shown or sent here. mJudgeNumberClick's OK callback
     * updates the view and sends it.
     */
    public void SetJudgeNumber(String pJudgeNumber) {
        mJudgeNumber.WriteValue(pJudgeNumber);
    }

    @Override
    public void ShowMatchSettingsView() {
        // The dialog gets this view so it can read and write the device ID. On OK, only the two ID
        // views are refreshed before the board is rebuilt for the possibly new ID and settings.
        WuShuTaoLuSettingsDialog.ShowSettingsDialog(getContext(), this, new WuShuTaoLuSettingsDialog.OnClickOKListener() {
            @Override
            public void onClickOK() {
                mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
                mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
                CreateScoreboardView();
            }
        }, new WuShuTaoLuSettingsDialog.OnClickCancelListener() {
            @Override
            public void onClickCancel() {

            }
        });
    }

    @Override
    public void CloseScoreboard() {
        // Setting mTimer to null makes a second CloseScoreboard skip the cancel. Once cancelled,
        // no further reminder ticks are posted.
        WuShuTaoLuSettingsDialog.Close();
        if(mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void ProcessSetPropertiesCommand(Document pDocument) {
        // New settings are stored but the board is not rebuilt here. A changed A or C input mode
        // shows at the next CreateScoreboardView, for example after the settings dialog's OK or a
        // new open-scoreboard document.
        mSettings.SetProperties(pDocument);
    }

    @Override
    public void ProcessOpenScoreboardCommand(Document pDocument) {
        Element element = pDocument.getDocumentElement();

        // getElementsByTagName searches all descendants, so the first global element anywhere is
        // used. With none, the document is ignored and nothing changes.
        NodeList nodeList = element.getElementsByTagName("global");
        if(nodeList.getLength() == 0) {
            return;
        }
        Element globalelement= (Element)nodeList.item(0);
        // DOM getAttribute returns an empty string for a missing attribute. So a global element
        // without version selects the older format below.
        String version = globalelement.getAttribute("version");

        if(version.isEmpty()) {
            // Older format: the match ID comes from global's matchid attribute. Integer.valueOf
            // throws NumberFormatException when it is missing or not a number, and that happens
            // before any state is written.
            int matchid = Integer.valueOf(globalelement.getAttribute("matchid"));
            mMatchID.WriteIntValue(matchid);

            NodeList nodeList2 = element.getElementsByTagName("info");
            for(int i = 0; i < nodeList2.getLength(); i++) {
                // The loop reuses element, so after it element points at the last info node. The
                // code below this branch no longer reads it.
                element = (Element)nodeList2.item(i);
                // Only the two named info entries are used; others are skipped. If neither
                // appears, the event and contest keep their old values.
                if(element.getAttribute("name").equals("Match:Event")) {
                    mEvent.WriteValue(element.getAttribute("value"));
                    mEventView.UpdateHintText(mEvent.ReadValue());
                } else if(element.getAttribute("name").equals("Match:Contest")) {
                    mContest.WriteValue(element.getAttribute("value"));
                    mContestView.UpdateHintText(mContest.ReadValue());
                }
            }
        } else {
            NodeList nodeList2 = element.getElementsByTagName("currentcontest");
            // If there is a currentcontest element, the event and contest searches below run only
            // inside the first one; otherwise they search the whole document.
            if(nodeList2.getLength() > 0) {
                element = (Element) nodeList2.item(0);
            }
            NodeList nodeList3 = element.getElementsByTagName("event");
            if(nodeList3.getLength() > 0) {
                Element eventelement = (Element) nodeList3.item(0);
                String event = eventelement.getAttribute("name");
                mEvent.WriteValue(event);
                mEventView.UpdateHintText(mEvent.ReadValue());
            }
            NodeList nodeList4 = element.getElementsByTagName("contest");
            // Without a contest element, the method stops here. Any event already written stays,
            // but the match ID, board and judge number are not updated.
            if(nodeList4.getLength() == 0) {
                return;
            }
            Element contestelement = (Element)nodeList4.item(0);
            // Throws NumberFormatException for a missing or non-numeric contestid, before the
            // match ID or contest name is written.
            int matchid = Integer.valueOf(contestelement.getAttribute("contestid"));
            mMatchID.WriteIntValue(matchid);
            mContest.WriteValue(contestelement.getAttribute("name"));
            mContestView.UpdateHintText(mContest.ReadValue());
        }

        // The group board keeps the contest ID it was made with, so a new contest gets a new one.
        RemoveScoreboardView();
        CreateScoreboardView();

        // After a new contest, the stored judge number is sent again under the new match ID,
        // tagged with this device's judge code. An empty number sends nothing.
        if(mJudgeNumber.ReadValue().length() > 0) {
            CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeNumber", mJudgeNumber.ReadValue(), null, mJudgeCode.ReadValue());
            communicateHelper.SendCommand();
        }
    }

    private View.OnClickListener mJudgeNumberClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The dialog receives this view, which lets it write the judge number. The OK callback
            // then shows the stored value and sends it.
            WuShuTaoLuModifyNumberDialog.ShowModifyNumberDialog(getContext(), WuShuTaoLuScoreboardView.this, new WuShuTaoLuModifyNumberDialog.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    if (mJudgeNumber.ReadValue().isEmpty()) {
                        mJudgeNumberView.UpdateHintText("No.");
                    } else {
                        mJudgeNumberView.UpdateHintText("[" + mJudgeNumber.ReadValue() + "]");
                    }
                    // Clearing the number refreshes the view to "No." but sends nothing, so the
                    // other side keeps the last number sent.
                    if (mJudgeNumber.ReadValue().length() > 0) {
                        CommunicateHelper communicateHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
                        communicateHelper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeNumber", mJudgeNumber.ReadValue(), null, mJudgeCode.ReadValue());
                        communicateHelper.SendCommand();
                    }
                }
            }, new WuShuTaoLuModifyNumberDialog.OnClickCancelListener() {
                @Override
                public void onClickCancel() {

                }
            });
        }
    };

    /**
     * Time the current reminder started, in milliseconds. 0 means no reminder is active, and the
     * timer's handler checks it before doing anything.
     */
    private long mRemindStartTime = 0;
    /**
     * Counts 100 ms ticks from 0 to 9 to drive the reminder's blink cycle.
     */
    private int mRemindProgress = 0;

    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {
        for(int i = 0; i < pScoreboardController.GetCommandCount(); i ++) {
            ScoreboardControllerCommand command = pScoreboardController.GetCommand(i);
            // Each reminder branch vibrates for 5 s, restarts the 5 s reminder clock and sets the
            // text. A later matching reminder in the same batch replaces the text of an earlier
            // one.
            if(command.GetName().equals("RemindCommitScore")) {
                // A reminder for another judge code is skipped; later commands in the same batch
                // and the forwarding to the group views below still run. The same holds for
                // every reminder branch.
                if(!mJudgeCode.ReadValue().equals(command.GetValue())) {
                    continue;
                }
                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                // The vibration length matches the 5000 ms after which the timer's handler hides
                // the reminder.
                vibrator.vibrate(5000);
                mRemindStartTime = System.currentTimeMillis();
                // Resetting progress makes the next tick start a new blink cycle in the visible
                // phase.
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_commit_score));
                mRemindView.SetVisible(true);
            } else if(command.GetName().equals("RemindModifyScoreHigher")) {
                if(!mJudgeCode.ReadValue().equals(command.GetValue())) {
                    continue;
                }
                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(5000);
                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_higher));
                mRemindView.SetVisible(true);
            } else if(command.GetName().equals("RemindModifyScoreLower")) {
                if(!mJudgeCode.ReadValue().equals(command.GetValue())) {
                    continue;
                }
                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(5000);
                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_lower));
                mRemindView.SetVisible(true);
            } else if(command.GetName().equals("RemindAppendCode")) {
                if(!mJudgeCode.ReadValue().equals(command.GetValue())) {
                    continue;
                }
                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(5000);
                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                // The four code reminders add command's second value after a space, e.g. the code
                // to append. The three score reminders show fixed text only.
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_movements_append_code) + " " + command.GetValue2());
                mRemindView.SetVisible(true);
            } else if(command.GetName().equals("RemindRemoveCode")) {
                if(!mJudgeCode.ReadValue().equals(command.GetValue())) {
                    continue;
                }
                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(5000);
                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_movements_remove_code) + " " + command.GetValue2());
                mRemindView.SetVisible(true);
            } else if(command.GetName().equals("RemindPassCode")) {
                if(!mJudgeCode.ReadValue().equals(command.GetValue())) {
                    continue;
                }
                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(5000);
                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_difficulty_pass_code) + " " + command.GetValue2());
                mRemindView.SetVisible(true);
            } else if(command.GetName().equals("RemindRejectCode")) {
                if(!mJudgeCode.ReadValue().equals(command.GetValue())) {
                    continue;
                }
                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(5000);
                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_difficulty_reject_code) + " " + command.GetValue2());
                mRemindView.SetVisible(true);
            }
        }

        // Every command, reminders included, is passed on to the active board, which does its own
        // matching.
        if(mGroupA1ScoreboardView != null) {
            mGroupA1ScoreboardView.ProcessControlScoreboardCommand(pScoreboardController);
        }
        if(mGroupA2ScoreboardView != null) {
            mGroupA2ScoreboardView.ProcessControlScoreboardCommand(pScoreboardController);
        }
        if(mGroupBScoreboardView != null) {
            mGroupBScoreboardView.ProcessControlScoreboardCommand(pScoreboardController);
        }
        if(mGroupC1ScoreboardView != null) {
            mGroupC1ScoreboardView.ProcessControlScoreboardCommand(pScoreboardController);
        }
        if(mGroupC2ScoreboardView != null) {
            mGroupC2ScoreboardView.ProcessControlScoreboardCommand(pScoreboardController);
        }
    }

    @Override
    public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event) {
        // Only one board can be set, so the first non-null check finds the active board, and its
        // result is returned directly. With no board, the key is reported as not handled.
        if(mGroupA1ScoreboardView != null) {
            return mGroupA1ScoreboardView.ProcessPCKeyboardKeyPressed(keyCode, event);
        }
        if(mGroupA2ScoreboardView != null) {
            return mGroupA2ScoreboardView.ProcessPCKeyboardKeyPressed(keyCode, event);
        }
        if(mGroupBScoreboardView != null) {
            return mGroupBScoreboardView.ProcessPCKeyboardKeyPressed(keyCode, event);
        }
        if(mGroupC1ScoreboardView != null) {
            return mGroupC1ScoreboardView.ProcessPCKeyboardKeyPressed(keyCode, event);
        }
        if(mGroupC2ScoreboardView != null) {
            return mGroupC2ScoreboardView.ProcessPCKeyboardKeyPressed(keyCode, event);
        }
        return false;
    }

    // =========================================== Local ===============================================
    private Timer mTimer = null;

    // =========================================== Task ===============================================
    class RemindTask extends TimerTask {
        /**
         * The no-argument Handler binds to the looper of the thread that creates the task, which
         * here is the thread running this view's constructor. So view updates run there, not on
         * the Timer thread.
         */
        Handler timerhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // While a reminder is active, each tick moves the blink cycle forward. At progress
                // 0 it shows the line, at 1-7 it leaves it visible, and at 8 and 9 it hides it.
                // The counter then wraps at 10, so each second is visible for about 0.8 s and
                // hidden for about 0.2 s.
                if(mRemindStartTime > 0) {
                    if(mRemindProgress == 0) {
                        mRemindView.SetVisible(true);
                    } else if(mRemindProgress > 7) {
                        mRemindView.SetVisible(false);
                    }
                    mRemindProgress++;
                    if(mRemindProgress >= 10) {
                        mRemindProgress = 0;
                    }

                    // Once more than 5000 ms have passed since the reminder started, it is cleared
                    // and hidden, even mid-cycle. Later ticks do nothing until a new reminder sets
                    // the start time.
                    if(System.currentTimeMillis() - mRemindStartTime > 5000) {
                        mRemindStartTime = 0;
                        mRemindProgress = 0;
                        mRemindView.SetVisible(false);
                    }
                }
            }
        };

        @Override
        public void run() {
            // Each tick posts an empty message, so the timing logic runs on the Handler's thread
            // instead of here.
            Message message = timerhandler.obtainMessage();
            timerhandler.sendMessage(message);
        }
    }
}
