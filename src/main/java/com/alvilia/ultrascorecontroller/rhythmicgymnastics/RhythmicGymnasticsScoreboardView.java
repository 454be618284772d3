/*
 * Drives one judge's tablet screen for rhythmic gymnastics. It lays out fixed-proportion labels
 * for device ID, judge code, event, contest, a blinking reminder and the judge's score, plus a
 * keyboard panel. It keeps device ID, judge code, match ID, event and contest in MatchData
 * entries. The judge code derived from the device ID acts as the tablet's address: remind commands
 * and referee score rows are acted on only when they carry it, and outgoing score commands are
 * tagged with it and the current match ID. Open-scoreboard XML fills match ID, event and contest,
 * and a 100 ms timer drives the reminder blink until CloseScoreboard cancels it.
 */
package com.alvilia.ultrascorecontroller.rhythmicgymnastics;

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

public class RhythmicGymnasticsScoreboardView extends ScoreboardView {

    /**
     * Top-left square label showing the raw device ID, laid over the quarter circle painted in
     * onDraw.
     */
    private HintTextView mDeviceIDView = null;

    private HintTextView mJudgeCodeView = null;

    private HintTextView mEventView = null;

    private HintTextView mContestView = null;

    private HintTextView mRemindView = null;

    /**
     * Shows the score from the RefereeScoreTable row whose judgecode matches this tablet; only
     * ProcessControlScoreboardCommand writes it.
     */
    private HintTextView mScoreView = null;

    private RhythmicGymnasticsKeyboardPanelView mKeyboardPanelView = null;

    private Timer mTimer = null;

    /**
     * Wall-clock milliseconds when the current reminder began, or 0 when none is running; the
     * blink handler does nothing while it is 0 and sets it back to 0 after 5000 ms.
     */
    private long mRemindStartTime = 0;

    /**
     * Position 0 to 9 within the 10-tick blink cycle, reset to 0 whenever a reminder starts or
     * ends.
     */
    private int mRemindProgress = 0;

    /**
     * Match ID sent with outgoing score commands; set from open-scoreboard XML and reset to 0 by
     * Initialize(true).
     */
    private MatchData mMatchID;

    /**
     * Written as text by SetDeviceID but read as an int for the judge-code lookup.
     */
    private MatchData mDeviceID;

    /**
     * Derived from the device ID, so it must be recomputed through UpdateJudgeCode whenever the
     * device ID changes, as SetDeviceID does.
     */
    private MatchData mJudgeCode;

    private MatchData mEvent;

    private MatchData mContest;

    public RhythmicGymnasticsScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController,
                                            MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController,
                                            MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager,
                                            boolean pIsConsoleMode) {
        super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController,
                pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);

        mDeviceIDView = new HintTextView(pContext);
        mDeviceIDView.SetActiveColor(Color.BLACK);
        addView(mDeviceIDView);

        mJudgeCodeView = new HintTextView(pContext);
        mJudgeCodeView.SetTextAlignment(Paint.Align.LEFT);
        mJudgeCodeView.SetActiveColor(Color.WHITE);
        addView(mJudgeCodeView);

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

        mScoreView = new HintTextView(pContext);
        mScoreView.SetActiveColor(Color.RED);
        addView(mScoreView);

        mKeyboardPanelView = new RhythmicGymnasticsKeyboardPanelView(pContext, this);
        addView(mKeyboardPanelView);

        // Each MatchData key is this class's name plus a suffix, giving every stored value its own
        // key.
        mMatchID = new MatchData(pContext, getClass().getName() + "_match_id");
        mDeviceID = new MatchData(pContext, getClass().getName() + "_device_id");
        // A device ID reading 0 becomes 1, so a tablet with no stored ID starts with judge code DB
        // rather than INV.
        if (mDeviceID.ReadIntValue() == 0) {
            mDeviceID.WriteIntValue(1);
        }
        mJudgeCode = new MatchData(pContext, getClass().getName() + "_judge_code");
        // The judge code is derived now so command filtering and outgoing commands have a code
        // before the settings dialog is ever used.
        UpdateJudgeCode();

        mEvent = new MatchData(pContext, getClass().getName() + "_event");
        mContest = new MatchData(pContext, getClass().getName() + "_contest");

        // First tick at once, then every 100 ms; each tick posts a message to RemindTask's
        // handler.
        mTimer = new Timer();
        mTimer.schedule(new RemindTask(), 0, 100);
    }

    /**
     * Maps device IDs 1 to 17 to fixed judge codes and anything else to INV; for example 3 gives
     * A1, 13 gives PEN, 18 gives INV. The result is stored in mJudgeCode rather than returned, and
     * callers refresh mJudgeCodeView themselves.
     */
    protected void UpdateJudgeCode() {
        if (mDeviceID.ReadIntValue() == 1) {
            mJudgeCode.WriteValue("DB");
        } else if (mDeviceID.ReadIntValue() == 2) {
            mJudgeCode.WriteValue("DA");
        } else if (mDeviceID.ReadIntValue() == 3) {
            mJudgeCode.WriteValue("A1");
        } else if (mDeviceID.ReadIntValue() == 4) {
            mJudgeCode.WriteValue("A2");
        } else if (mDeviceID.ReadIntValue() == 5) {
            mJudgeCode.WriteValue("A3");
        } else if (mDeviceID.ReadIntValue() == 6) {
            mJudgeCode.WriteValue("A4");
        } else if (mDeviceID.ReadIntValue() == 7) {
            mJudgeCode.WriteValue("A5");
        } else if (mDeviceID.ReadIntValue() == 8) {
            mJudgeCode.WriteValue("E1");
        } else if (mDeviceID.ReadIntValue() == 9) {
            mJudgeCode.WriteValue("E2");
        } else if (mDeviceID.ReadIntValue() == 10) {
            mJudgeCode.WriteValue("E3");
        } else if (mDeviceID.ReadIntValue() == 11) {
            mJudgeCode.WriteValue("E4");
        } else if (mDeviceID.ReadIntValue() == 12) {
            mJudgeCode.WriteValue("E5");
        } else if (mDeviceID.ReadIntValue() == 13) {
            mJudgeCode.WriteValue("PEN");
        } else if (mDeviceID.ReadIntValue() == 14) {
            mJudgeCode.WriteValue("D1");
        } else if (mDeviceID.ReadIntValue() == 15) {
            mJudgeCode.WriteValue("D2");
        } else if (mDeviceID.ReadIntValue() == 16) {
            mJudgeCode.WriteValue("D3");
        } else if (mDeviceID.ReadIntValue() == 17) {
            mJudgeCode.WriteValue("D4");
        } else {
            mJudgeCode.WriteValue("INV");
        }
    }

    // Blinks the remind text on the UI thread until five seconds have passed
    class RemindTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own thread, so it only posts a message and leaves all view
            // changes to handleMessage.
            Message message = timerhandler.obtainMessage();
            timerhandler.sendMessage(message);
        }
        /**
         * Created without a Looper argument, so it is bound to the looper of the thread that
         * builds the RemindTask, which is the thread running the scoreboard constructor.
         */
        Handler timerhandler = new Handler() {
            public void handleMessage(Message msg) {
                if (mRemindStartTime > 0) {
                    // One cycle is 10 ticks: progress 0 shows the text, 1 to 7 leave it shown, 8
                    // and 9 hide it, so at 100 ms per tick it is on about 800 ms and off about 200
                    // ms.
                    if (mRemindProgress == 0) {
                        mRemindView.SetVisible(true);
                    } else if (mRemindProgress > 7) {
                        mRemindView.SetVisible(false);
                    }
                    mRemindProgress = mRemindProgress + 1;
                    if (mRemindProgress >= 10) {
                        mRemindProgress = 0;
                    }
                    // After five seconds, the same span as the vibration, the reminder ends and is
                    // hidden whatever the cycle position.
                    if (System.currentTimeMillis() - mRemindStartTime > 5000) {
                        mRemindStartTime = 0;
                        mRemindProgress = 0;
                        mRemindView.SetVisible(false);
                    }
                }
            }
        };
    }

    /**
     * Draws a dark grey circle centred on the top-left corner with radius 6/40 of the height, so
     * only a quarter disc shows; at height 800 the radius is 120 px, just beyond the 96 px device
     * ID square.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int displayHeight = getHeight();

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(1);
        canvas.drawCircle(0.0f, 0.0f, 6.0f * displayHeight / 40.0f, mPaint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child bounds are fractions of the view size, some edges taken from the height and some
        // from the width; at 1280 by 800 the device ID is 0,0 to 96,96, event 384 to 1152 and
        // contest 1152 to 1280 across the top 80 px, score 128,400 to 640,720, keyboard 768,80 to
        // 1280,800.
        int width = r - l;
        int height = b - t;

        mDeviceIDView.layout(0, 0, height * 12 / 100, height * 12 / 100);

        // Starting at 17% of the height keeps this label clear of the quarter circle drawn in
        // onDraw, whose radius is 15% of the height.
        mJudgeCodeView.layout(height * 17 / 100, 0, width * 30 / 100, height * 10 / 100);

        mEventView.layout(width * 30 / 100, 0, width * 90 / 100, height * 10 / 100);

        mContestView.layout(width * 90 / 100, 0, width, height * 10 / 100);

        mRemindView.layout(height * 30 / 100, height * 10 / 100, width * 60 / 100, height * 20 / 100);

        mScoreView.layout(width * 10 / 100, height * 50 / 100, width * 50 / 100, height * 90 / 100);

        mKeyboardPanelView.layout(width * 60 / 100, height * 10 / 100, width * 100 / 100, height);

    }

    public String GetMatchName() {
        return "Rhythmic Gymnastics";
    }

    public int GetMatchID() {
        return mMatchID.ReadIntValue();
    }

    /**
     * With pClearMatch true, resets the match ID to 0 and event and contest to the placeholders
     * Event and #. In every case it reloads the four header labels from stored values, leaving the
     * score and reminder labels as they are.
     */
    public void Initialize(boolean pClearMatch) {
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
     * Stores the text as typed and recomputes the judge code; the labels are refreshed by the
     * settings dialog's OK listener, not here.
     */
    public void SetDeviceID(String pDeviceID) {
        mDeviceID.WriteValue(pDeviceID);
        UpdateJudgeCode();
    }

    @Override
    public void ShowMatchSettingsView() {
        RhythmicGymnasticsSettingsDialog.ShowSettingsDialog(getContext(), this, new RhythmicGymnasticsSettingsDialog.OnClickOKListener() {
            @Override
            public void onClickOK() {
                // Runs after the dialog has already called SetDeviceID, so these reads see the new
                // device ID and judge code.
                mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
                mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
            }
        }, new RhythmicGymnasticsSettingsDialog.OnClickCancelListener() {
            @Override
            public void onClickCancel() {
            }
        });
    }

    @Override
    public void CloseScoreboard()
    {
        // Closes any open settings dialog and stops the blink timer, after which no more blink
        // ticks arrive.
        RhythmicGymnasticsSettingsDialog.Close();
        mTimer.cancel();
    }

    @Override
    public void ProcessOpenScoreboardCommand(Document openscoreboardcommanddoc) {
        Element documentelement = openscoreboardcommanddoc.getDocumentElement();

        NodeList globalnodelist = documentelement.getElementsByTagName("global");
        // Without a global element the whole command is ignored and no stored value changes.
        if (globalnodelist.getLength() == 0) {
            return;
        }

        Element globalelement = (Element)globalnodelist.item(0);
        String versionstring = globalelement.getAttribute("version");
        // getAttribute returns an empty string for an absent attribute, so a global element
        // without version selects the older layout: matchid on global plus name/value info
        // elements. A non-numeric matchid makes Integer.valueOf throw NumberFormatException before
        // anything is stored.
        if (versionstring.isEmpty()) {
            final int matchID = Integer.valueOf(globalelement.getAttribute("matchid"));
            mMatchID.WriteIntValue(matchID);

            NodeList infonodelist = documentelement.getElementsByTagName("info");
            // getElementsByTagName searches all descendants in document order, so when several
            // info elements carry the same name the last one wins.
            for (int i = 0; i < infonodelist.getLength(); i ++) {
                Element infoelement = (Element)infonodelist.item(i);
                if (infoelement.getAttribute("name").equals("Match:Event")) {
                    mEvent.WriteValue(infoelement.getAttribute("value"));
                    mEventView.UpdateHintText(mEvent.ReadValue());
                } else if (infoelement.getAttribute("name").equals("Match:Contest")) {
                    mContest.WriteValue(infoelement.getAttribute("value"));
                    mContestView.UpdateHintText(mContest.ReadValue());
                }
            }
        } else {
            // Versioned layout: search inside the first currentcontest element if there is one,
            // otherwise the whole document.
            Element currentcontestelement = documentelement;
            NodeList currentcontestnodelist = documentelement.getElementsByTagName("currentcontest");
            if (currentcontestnodelist.getLength() > 0) {
                currentcontestelement = (Element)currentcontestnodelist.item(0);
            }

            NodeList eventnodelist = currentcontestelement.getElementsByTagName("event");
            if (eventnodelist.getLength() > 0) {
                Element eventelement = (Element) eventnodelist.item(0);
                String event = eventelement.getAttribute("name");
                mEvent.WriteValue(event);
                mEventView.UpdateHintText(mEvent.ReadValue());
            }

            NodeList contestnodelist = currentcontestelement.getElementsByTagName("contest");
            // With no contest element, the event update above stands but the match ID and contest
            // keep their old values.
            if (contestnodelist.getLength() == 0) {
                return;
            }
            Element contestelement = (Element)contestnodelist.item(0);
            // contestid becomes the match ID sent with this tablet's score commands.
            final int matchID = Integer.valueOf(contestelement.getAttribute("contestid"));
            mMatchID.WriteIntValue(matchID);
            mContest.WriteValue(contestelement.getAttribute("name"));
            mContestView.UpdateHintText(mContest.ReadValue());
        }
    }

    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {
        for (int i = 0; i < pScoreboardController.GetCommandCount(); i ++) {
            ScoreboardControllerCommand command = pScoreboardController.GetCommand(i);

            // The command value is the target judge code, so only the addressed tablet reacts. A
            // mismatch skips only that command.
            if (command.GetName().equals("RemindCommitScore")) {
                if (!mJudgeCode.ReadValue().equals(command.GetValue())) {
                    continue;
                }

                // Vibrates for 5000 ms, the same span the blink handler allows before hiding the
                // text.
                Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(5000);

                // Restarting the clock and progress lets a later reminder replace the text and run
                // a fresh five seconds; showing the label now avoids waiting for the next tick.
                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_commit_score));
                mRemindView.SetVisible(true);
            } else if (command.GetName().equals("RemindModifyScoreHigher")) {
                if (!mJudgeCode.ReadValue().equals(command.GetValue())) {
                    continue;
                }

                Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(5000);

                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_higher));
                mRemindView.SetVisible(true);
            } else if (command.GetName().equals("RemindModifyScoreLower")) {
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

        // Every row whose judgecode equals this tablet's judge code writes its score, so with
        // duplicate rows the last one wins; with no table the score label keeps its text.
        ScoreboardControllerTable refereescoretable = pScoreboardController.FindTable("RefereeScoreTable");
        if (refereescoretable != null) {
            for (int i = 0; i < refereescoretable.GetLineCount(); i ++) {
                ScoreboardControllerTableItem item = refereescoretable.GetLine(i);
                String judgecode = item.GetValue("judgecode");
                if (mJudgeCode.ReadValue().equals(judgecode)) {
                    mScoreView.UpdateHintText(item.GetValue("score"));
                }
            }
        }
    }

    @Override
    public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event) {
        // Physical keyboard keys go straight to the keyboard panel, and its boolean result is
        // returned unchanged.
        return mKeyboardPanelView.ProcessPCKeyboardKeyPressed(keyCode, event);
    }

    /**
     * Sends the score and then a commit flag of true as two commands in one SendCommand, both
     * tagged with the current match ID and judge code.
     */
    public void ConfirmScore(String pScore) {
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeScore", pScore, null, mJudgeCode.ReadValue());
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "CommitJudgeScore", "true", null, mJudgeCode.ReadValue());
        operator.SendCommand();
    }

    /**
     * Mirrors ConfirmScore but clears the score with an empty string and sends a commit flag of
     * false.
     */
    public void CancelScore() {
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeScore", "", null, mJudgeCode.ReadValue());
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "CommitJudgeScore", "false", null, mJudgeCode.ReadValue());
        operator.SendCommand();
    }
}
