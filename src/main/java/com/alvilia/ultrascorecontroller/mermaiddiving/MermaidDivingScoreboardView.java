/*
 * Runs a judge's scoring screen for a mermaid diving match. Header views show the device number,
 * judge code, event and contest; below them sit a blinking remind banner, a score view and a
 * keyboard panel, all placed as fractions of this view's size. Match ID, device ID, judge code,
 * event and contest are kept in MatchData entries, and the views are refreshed from them.
 * Open-scoreboard XML sets the match ID, event and contest. Control commands addressed to this
 * judge's code vibrate the device and start a five-second reminder, driven by a 100 ms Timer whose
 * ticks are passed to a Handler, and referee table rows for this judge update the score.
 * Confirming or cancelling a score sends an UpdateJudgeScore command followed by a
 * CommitJudgeScore command, each tagged with the match ID and judge code.
 */
package com.alvilia.ultrascorecontroller.mermaiddiving;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTableItem;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerManager;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;

import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MermaidDivingScoreboardView extends ScoreboardView {

    private HintTextView mDeviceIDView = null;
    private HintTextView mJudgeCodeView = null;
    private HintTextView mEventView = null;
    private HintTextView mContestView = null;
    private HintTextView mScoreView = null;
    private HintTextView mRemindView = null;
    private MermaidDivingKeyboardPanelView mKeyboardPanelView = null;
    /**
     * Read by GetMatchID and sent with every score command. Initialize resets it to 0 when
     * clearing, and open-scoreboard XML sets it.
     */
    private MatchData mMatchID;
    /**
     * Judge number entered in the settings dialog; UpdateJudgeCode derives mJudgeCode from it.
     */
    private MatchData mDeviceID;
    /**
     * Incoming commands and referee table rows are matched against this code, and outgoing score
     * commands carry it.
     */
    private MatchData mJudgeCode;
    private MatchData mEvent;
    private MatchData mContest;

    /**
     * Created here and again in onAttachedToWindow only when it is null, and cancelled and nulled
     * on detach, so this view runs one timer at a time.
     */
    private Timer mTimer = null;
    /**
     * Time in milliseconds when the current reminder began; 0 means no reminder is active.
     */
    private long mRemindStartTime = 0;
    /**
     * Tick counter within one blink cycle, running from 0 to 9 and then wrapping.
     */
    private int mRemindProgress = 0;

    public MermaidDivingScoreboardView(
            Context pContext,
            SoftwareCommunicateController pSoftwareCommunicateController,
            MonsterCommunicateController pMonsterCommunicateController,
            ConsoleController pConsoleController,
            MatchTimerManager pMatchTimerManager,
            SubTimerManager pSubTimerManager,
            PenaltyTimerManager pPenaltyTimerManager,
            boolean pIsConsoleMode
        ) {
        super(pContext,
                pSoftwareCommunicateController,
                pMonsterCommunicateController,
                pConsoleController,
                pMatchTimerManager,
                pSubTimerManager,
                pPenaltyTimerManager,
                pIsConsoleMode
        );

        mDeviceIDView = new HintTextView(pContext);
        mDeviceIDView.SetActiveColor(Color.BLACK);
        this.addView(mDeviceIDView);

        mJudgeCodeView = new HintTextView(pContext);
        mJudgeCodeView.SetTextAlignment(Paint.Align.LEFT);
        mJudgeCodeView.SetActiveColor(Color.WHITE);
        this.addView(mJudgeCodeView);

        mEventView = new HintTextView(pContext);
        mEventView.SetActiveColor("#558ED5");
        this.addView(mEventView);
        mContestView = new HintTextView(pContext);
        mContestView.setBackgroundColor(Color.parseColor("#558ED5"));
        mContestView.SetActiveColor(Color.WHITE);
        this.addView(mContestView);

        mRemindView = new HintTextView(pContext);
        mRemindView.SetActiveColor("#DDFF00");
        this.addView(mRemindView);

        mScoreView = new HintTextView(pContext);
        mScoreView.SetActiveColor(Color.RED);
        this.addView(mScoreView);

        // The panel receives this view, and ProcessPCKeyboardKeyPressed forwards key presses to
        // it.
        mKeyboardPanelView = new MermaidDivingKeyboardPanelView(pContext, this);
        this.addView(mKeyboardPanelView);

        // Each key is the class name plus a suffix, which gives every value its own entry.
        mMatchID = new MatchData(pContext, this.getClass().getName() + "_match_id");
        mDeviceID = new MatchData(pContext, this.getClass().getName() + "_device_id");
        // A stored device ID of 0 is replaced by 1, so the judge code starts as J1 instead of INV.
        if (mDeviceID.ReadIntValue() == 0) {
            mDeviceID.WriteIntValue(1);
        }
        mJudgeCode = new MatchData(pContext, this.getClass().getName() + "_judge_code");
        // The judge code is recomputed from whatever device ID is stored, so the two start out
        // consistent.
        UpdateJudgeCode();

        mEvent = new MatchData(pContext, this.getClass().getName() + "_event");
        mContest = new MatchData(pContext, this.getClass().getName() + "_contest");

        mTimer = new Timer();
        // The first tick runs at once and later ticks every 100 ms.
        mTimer.schedule(new RemindTask(), 0, 100);
    }

    /**
     * Maps device IDs 1 to 10 to the codes J1 to J10, for example 3 gives J3. Any other value,
     * such as 11, gives INV.
     */
    protected void UpdateJudgeCode() {
        if (mDeviceID.ReadIntValue() == 1) {
            mJudgeCode.WriteValue("J1");
        } else if (mDeviceID.ReadIntValue() == 2) {
            mJudgeCode.WriteValue("J2");
        } else if (mDeviceID.ReadIntValue() == 3) {
            mJudgeCode.WriteValue("J3");
        } else if (mDeviceID.ReadIntValue() == 4) {
            mJudgeCode.WriteValue("J4");
        } else if (mDeviceID.ReadIntValue() == 5) {
            mJudgeCode.WriteValue("J5");
        } else if (mDeviceID.ReadIntValue() == 6) {
            mJudgeCode.WriteValue("J6");
        } else if (mDeviceID.ReadIntValue() == 7) {
            mJudgeCode.WriteValue("J7");
        } else if (mDeviceID.ReadIntValue() == 8) {
            mJudgeCode.WriteValue("J8");
        } else if (mDeviceID.ReadIntValue() == 9) {
            mJudgeCode.WriteValue("J9");
        } else if (mDeviceID.ReadIntValue() == 10) {
            mJudgeCode.WriteValue("J10");
        } else {
            mJudgeCode.WriteValue("INV");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float h = this.getHeight();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        // Draws a dark gray disc centred on the top-left corner with a radius of 6/40 of the
        // height. For h = 400 the radius is 60, so a quarter disc appears behind the 48-pixel
        // device ID square.
        canvas.drawCircle(0, 0, 6 * h / 40, paint);
    }

    @Override
    protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom) {
        // All bounds use integer percentages, which truncate. For w = 1000 and h = 600, the header
        // row is 60 high and the judge code spans x = 102 to 300.
        int w = pRight - pLeft;
        int h = pBottom - pTop;

        // The square's side is 12% of the height on both axes; for example, h = 600 gives 72 by
        // 72.
        mDeviceIDView.layout(0, 0, h * 12 / 100, h * 12 / 100);

        // The judge code starts at 17% of the height, which clears the disc drawn in onDraw, whose
        // radius is 15% of the height.
        mJudgeCodeView.layout(h * 17 / 100, 0, w * 30 / 100, h * 10 / 100);

        mEventView.layout(w * 30 / 100, 0, w * 90 / 100, h * 10 / 100);
        mContestView.layout(w * 90 / 100, 0, w * 100 / 100, h * 10 / 100);

        // The left edge is a fraction of the height, not the width.
        mRemindView.layout(h * 30 / 100, h * 10 / 100, w * 60 / 100, h * 20 / 100);

        mScoreView.layout(w * 10 / 100, h * 50 / 100, w * 40 / 100, h * 90 / 100);

        // The keyboard panel fills the right half below the header row.
        mKeyboardPanelView.layout(w * 50 / 100, h * 10 / 100, w * 100 / 100, h);
    }

    @Override
    public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event) {
        // Handling is left entirely to the panel, and its return value says whether the key was
        // consumed.
        return mKeyboardPanelView.ProcessPCKeyboardKeyPressed(keyCode, event);
    }

    @Override
    public String GetMatchName() {
        return "Mermaid Diving";
    }

    @Override
    public int GetMatchID() {
        return mMatchID.ReadIntValue();
    }

    @Override
    public void Initialize(boolean pClearMatch) {
        // Clearing sets the match ID to 0 and sets the event and contest to the placeholders
        // "Event" and "#". Without clearing, the stored values are shown again.
        if (pClearMatch) {
            mMatchID.WriteIntValue(0);
            mEvent.WriteValue("Event");
            mContest.WriteValue("#");
        }
        mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
        mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
        mEventView.UpdateHintText(mEvent.ReadValue());
        mContestView.UpdateHintText(mContest.ReadValue());
    }

    @Override
    public int GetMatchSettingsButtonID() {
        return R.drawable.btn_matchtimer_more_t_middle;
    }

    public String GetDeviceID() {
        return mDeviceID.ReadValue();
    }

    /**
     * Stores the dialog's text as given, then recomputes the judge code. The header views are not
     * refreshed here, which is why the dialog's OK listener updates them.
     */
    public void SetDeviceID(String pDeviceID) {
        mDeviceID.WriteValue(pDeviceID);
        UpdateJudgeCode();
    }

    @Override
    public void ShowMatchSettingsView() {
        MermaidDivingSettingsDialog.ShowSettingsDialog(this.getContext(),
                this,
                new MermaidDivingSettingsDialog.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        // Only the device and judge views are refreshed, because only those values
                        // change in the dialog.
                        mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
                        mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
                    }
                },
                new MermaidDivingSettingsDialog.OnClickCancelListener() {
                    @Override
                    public void onClickCancel() {
                        // Do nothing
                    }
                }
        );
    }

    @Override
    public void CloseScoreboard() {
        // Dismisses the settings dialog if one is open; the dialog class tracks it statically.
        MermaidDivingSettingsDialog.Close();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer is null only after a detach. A cancelled java.util.Timer cannot be
        // rescheduled, so reattaching builds a new one.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new RemindTask(), 0, 100);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mTimer != null) {
            // Cancelling stops further ticks, so reminder updates stop while the view is detached.
            mTimer.cancel();
            mTimer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void ProcessOpenScoreboardCommand(Document pDocument) {
        Element xmlroot = pDocument.getDocumentElement();

        NodeList globallist = xmlroot.getElementsByTagName("global");
        // Without a global element, nothing is changed.
        if (globallist.getLength() == 0) {
            return;
        }
        Element globalnode = (Element) globallist.item(0);
        String _version = globalnode.getAttribute("version");
        // DOM returns an empty string for an absent attribute. A missing version therefore selects
        // the older layout: matchid is on global, and the event and contest come from info
        // elements.
        if (_version.isEmpty()) {
            // A missing or non-numeric matchid throws NumberFormatException before anything is
            // stored.
            int matchid = Integer.valueOf(globalnode.getAttribute("matchid"));
            mMatchID.WriteIntValue(matchid);

            NodeList infolist = xmlroot.getElementsByTagName("info");
            // Every matching info element is applied in document order, so when a name repeats,
            // the last one wins.
            for (int i=0; i<infolist.getLength(); i++) {
                Element infonode = (Element) infolist.item(i);
                if (infonode.getAttribute("name").equals("Match:Event")) {
                    String current_game = infonode.getAttribute("value");
                    mEvent.WriteValue(current_game);
                    mEventView.UpdateHintText(mEvent.ReadValue());
                }
                else if (infonode.getAttribute("name").equals("Match:Contest")) {
                    String current_contest = infonode.getAttribute("value");
                    mContest.WriteValue(current_contest);
                    mContestView.UpdateHintText(mContest.ReadValue());
                }
            }
        }
        else {
            // The versioned layout is searched under the first currentcontest element if there is
            // one, and otherwise under the whole document.
            Element currentcontestnode = xmlroot;
            NodeList currentnodelist = xmlroot.getElementsByTagName("currentcontest");
            if (currentnodelist.getLength() > 0) {
                currentcontestnode = (Element) currentnodelist.item(0);
            }
            NodeList eventlist = currentcontestnode.getElementsByTagName("event");
            // Only the first event element is used, and its name attribute becomes the event text.
            if (eventlist.getLength() > 0) {
                Element eventnode = (Element) eventlist.item(0);
                String current_event = eventnode.getAttribute("name");
                mEvent.WriteValue(current_event);
                mEventView.UpdateHintText(mEvent.ReadValue());
            }
            NodeList contestlist = currentcontestnode.getElementsByTagName("contest");
            // Without a contest element, the event may already have been updated, but the match ID
            // and contest stay unchanged.
            if (contestlist.getLength() == 0) {
                return;
            }
            Element contestnode = (Element) contestlist.item(0);
            // The contest's contestid becomes the match ID, and its name becomes the contest text.
            int matchid = Integer.valueOf(contestnode.getAttribute("contestid"));
            mMatchID.WriteIntValue(matchid);
            String current_contest = contestnode.getAttribute("name");
            mContest.WriteValue(current_contest);
            mContestView.UpdateHintText(mContest.ReadValue());
        }
    }

    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {
        for (int i=0;i<pScoreboardController.GetCommandCount();i++){
            ScoreboardControllerCommand command = pScoreboardController.GetCommand(i);
            // The three reminder commands differ only in the string shown; each command's value is
            // the judge code it targets.
            if (command.GetName().equals("RemindCommitScore")) {
                // A command for another judge is skipped. The remaining commands and the
                // referee table are still processed for this controller.
                if (!mJudgeCode.ReadValue().equals(command.GetValue())) {
                    continue;
                }
                Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 5000 ms, the same length as the blink window in RemindTask.
                vibrator.vibrate(5000);

                // Resetting the start time and progress restarts the five-second window, even
                // while a reminder is already blinking.
                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_commit_score));
                mRemindView.SetVisible(true);
            }
            else if (command.GetName().equals("RemindModifyScoreHigher")) {
                if (!mJudgeCode.ReadValue().equals(command.GetValue())) {
                    continue;
                }
                Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(5000);

                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_higher));
                mRemindView.SetVisible(true);
            }
            else if (command.GetName().equals("RemindModifyScoreLower")) {
                if (!mJudgeCode.ReadValue().equals(command.GetValue())) {
                    continue;
                }
                Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(5000);

                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_lower));
                mRemindView.SetVisible(true);
            }
        }
        // Each table line whose judgecode equals this judge's code sets the score view, so if
        // several lines match, the last wins. Without the table, the score is left as is.
        ScoreboardControllerTable reftable = pScoreboardController.FindTable("RefereeScoreTable");
        if (reftable != null) {
            for (int i=0;i<reftable.GetLineCount();i++) {
                ScoreboardControllerTableItem reflineitem = reftable.GetLine(i);
                String judgecode = reflineitem.GetValue("judgecode");
                if (mJudgeCode.ReadValue().equals(judgecode)) {
                    mScoreView.UpdateHintText(reflineitem.GetValue("score"));
                }
            }
        }
    }

    /**
     * Both commands go out in one SendCommand, with the score update first and then the commit
     * flag "true".
     */
    public void ConfirmScore(String pScore) {
        CommunicateHelper cmdhelper = new CommunicateHelper(
                mSoftwareCommunicateController, mMonsterCommunicateController);

        cmdhelper.AppendSoftwareCommand(
                mMatchID.ReadIntValue(),
                "UpdateJudgeScore",
                pScore,
                null,
                mJudgeCode.ReadValue());

        cmdhelper.AppendSoftwareCommand(
                mMatchID.ReadIntValue(),
                "CommitJudgeScore",
                "true",
                null,
                mJudgeCode.ReadValue());

        cmdhelper.SendCommand();
    }

    /**
     * Clears this judge's score with an empty string, then sends "false" for the commit flag, all
     * in one send.
     */
    public void CancelScore() {
        CommunicateHelper cmdhelper = new CommunicateHelper(
                mSoftwareCommunicateController, mMonsterCommunicateController);

        cmdhelper.AppendSoftwareCommand(
                mMatchID.ReadIntValue(),
                "UpdateJudgeScore",
                "",
                null,
                mJudgeCode.ReadValue());

        cmdhelper.AppendSoftwareCommand(
                mMatchID.ReadIntValue(),
                "CommitJudgeScore",
                "false",
                null,
                mJudgeCode.ReadValue());

        cmdhelper.SendCommand();
    }

    // Blinks the remind text every 100 ms tick until 5 seconds have passed
    class RemindTask extends TimerTask {
        /**
         * A Handler built with no arguments binds to the looper of the thread that creates it,
         * here the view's UI thread. handleMessage can therefore change views, while run executes
         * on the Timer's background thread.
         */
        Handler timerhandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                // Traced per tick: progress 0 shows the banner, 1 to 7 leave it shown, and 8 and 9
                // hide it before the counter wraps to 0. Each second is thus about 800 ms shown
                // and 200 ms hidden.
                if (mRemindStartTime > 0) {
                    if (mRemindProgress == 0) {
                        mRemindView.SetVisible(true);
                    }
                    else if (mRemindProgress > 7){
                        mRemindView.SetVisible(false);
                    }
                    mRemindProgress += 1;
                    if (mRemindProgress >= 10) {
                        mRemindProgress = 0;
                    }

                    // Once more than 5000 ms have passed, about 50 ticks, the reminder ends and
                    // the banner is hidden.
                    if (System.currentTimeMillis() - mRemindStartTime > 5000) {
                        mRemindStartTime = 0;
                        mRemindProgress = 0;
                        mRemindView.SetVisible(false);
                    }
                }
            }
        };

        @Override
        public void run() {
            // run only posts an empty message; all reminder state is read and changed in
            // handleMessage.
            android.os.Message message = timerhandler.obtainMessage();
            timerhandler.sendMessage(message);
        }
    };
}
