/*
 * Shows a trampoline judge's tablet screen: a header with device ID, judge code, event and
 * contest, a blinking remind line, and one judge scoreboard below. The device ID, judge code,
 * match ID, event and contest are each held in a MatchData. The device ID decides both the judge
 * code and which child view CreateScoreboardView builds. Open-scoreboard XML fills in event,
 * contest and match ID and passes the ID to the child. Control commands may start a reminder,
 * which RemindTask blinks on a 100 ms tick, and are then forwarded to the child; the settings
 * dialog changes the device ID, after which the child is rebuilt and reinitialised.
 */
package com.alvilia.ultrascorecontroller.trampoline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;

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

import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Hosts a header row and one judge scoreboard below it: the execution view for device IDs 2 to 7
 * (judges E1 to E6), the difficulty view for ID 1 (judge D1-D2).
 */
public class TrampolineScoreboardView extends ScoreboardView {

    /**
     * At most one of these two is non-null at a time, and every call forwarded to them checks for
     * null first.
     */
    private TrampolineDifficultyScoreboardView mDifficultyScoreboardView;
    private TrampolineExecutionScoreboardView mExecutionScoreboardView;

    private HintTextView mDeviceIDView = null;
    private HintTextView mJudgeCodeView = null;
    private HintTextView mEventView = null;
    private HintTextView mContestView = null;
    private HintTextView mRemindView = null;

    /**
     * Tick source for RemindTask; null while detached from a window.
     */
    private Timer mTimer = null;
    /**
     * Time the current reminder began, in ms; 0 means no reminder is active.
     */
    private long mRemindStartTime = 0;
    /**
     * Position in the ten-tick blink cycle, 0 to 9.
     */
    private int mRemindProgress = 0;

    /**
     * Each value is held in a MatchData keyed by the runtime class name plus a suffix.
     */
    private MatchData mMatchID;
    private MatchData mDeviceID;
    private MatchData mJudgeCode;
    private MatchData mEvent;
    private MatchData mContest;

    public TrampolineScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController, MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode)
    {
        super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);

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

        mMatchID = new MatchData(pContext, getClass().getName() + "_match_id");
        mDeviceID = new MatchData(pContext, getClass().getName() + "_device_id");
        // A device ID reading 0 becomes 1, so the scoreboard built below is the difficulty view
        // rather than none.
        if (mDeviceID.ReadIntValue() == 0)
            mDeviceID.WriteIntValue(1);
        mJudgeCode = new MatchData(pContext, getClass().getName() + "_judge_code");
        // Must follow the device ID fix-up and precede CreateScoreboardView, which hands the judge
        // code to the child.
        UpdateJudgeCode();

        mEvent = new MatchData(pContext, getClass().getName() + "_event");
        mContest = new MatchData(pContext, getClass().getName() + "_contest");

        // Ticks every 100 ms while the view is attached to a window; RemindTask does nothing
        // unless a reminder is active.
        mTimer = new Timer();
        mTimer.schedule(new RemindTask(), 0, 100);

        CreateScoreboardView();
    }


    /**
     * Maps the device ID to its judge code: 1 gives D1-D2, 2 to 7 give E1 to E6 (for example 4
     * gives E3), and anything else gives INV. It must run after each device ID change, as
     * SetDeviceID does.
     */
    protected void UpdateJudgeCode() {
        if (mDeviceID.ReadIntValue() == 1)
            mJudgeCode.WriteValue("D1-D2");
        else if (mDeviceID.ReadIntValue() == 2)
            mJudgeCode.WriteValue("E1");
        else if (mDeviceID.ReadIntValue() == 3)
            mJudgeCode.WriteValue("E2");
        else if (mDeviceID.ReadIntValue() == 4)
            mJudgeCode.WriteValue("E3");
        else if (mDeviceID.ReadIntValue() == 5)
            mJudgeCode.WriteValue("E4");
        else if (mDeviceID.ReadIntValue() == 6)
            mJudgeCode.WriteValue("E5");
        else if (mDeviceID.ReadIntValue() == 7)
            mJudgeCode.WriteValue("E6");
        else
            mJudgeCode.WriteValue("INV");
    }

    private void CreateScoreboardView() {
        // An existing child of the right type is kept and gets the current judge code. Switching
        // type removes the old child first, so at most one child exists. An ID outside 1 to 7
        // leaves whatever child is already there.
        if ((mDeviceID.ReadIntValue() >= 2) && (mDeviceID.ReadIntValue() <= 7)) {
            if (mExecutionScoreboardView == null) {
                RemoveScoreboardView();
                mExecutionScoreboardView = new TrampolineExecutionScoreboardView(getContext(), mSoftwareCommunicateController, mMonsterCommunicateController, mMatchID.ReadIntValue());
                addView(mExecutionScoreboardView);
            }
            mExecutionScoreboardView.SetJudgeCode(mJudgeCode.ReadValue());
        }
        else if (mDeviceID.ReadIntValue() == 1) {
            if (mDifficultyScoreboardView == null) {
                RemoveScoreboardView();
                mDifficultyScoreboardView = new TrampolineDifficultyScoreboardView(getContext(), mSoftwareCommunicateController, mMonsterCommunicateController, mMatchID.ReadIntValue());
                addView(mDifficultyScoreboardView);
            }
            mDifficultyScoreboardView.SetJudgeCode(mJudgeCode.ReadValue());
        }
    }

    /**
     * Removes and forgets whichever judge view exists; does nothing when neither does.
     */
    private void RemoveScoreboardView() {
        if (mDifficultyScoreboardView != null) {
            removeView(mDifficultyScoreboardView);
            mDifficultyScoreboardView = null;
        }

        if (mExecutionScoreboardView != null) {
            removeView(mExecutionScoreboardView);
            mExecutionScoreboardView = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float lLastLineTop = getHeight();

        Paint lTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lTextPaint.setColor(Color.DKGRAY);
        lTextPaint.setStyle(Paint.Style.FILL);
        lTextPaint.setStrokeWidth(1);
        // Dark grey disc centred on the top-left corner with a radius of 15% of the height. At a
        // height of 400 the radius is 60, so it shows as a quarter disc reaching 12 px beyond the
        // 48 px device ID box laid out there.
        canvas.drawCircle(0, 0, lLastLineTop * 6 / 40, lTextPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The header takes the top 10% of the height (the device ID box 12%), the remind row the
        // next 10%, and the judge view the rest. For w=1000, h=500: device ID 0..60 square; judge
        // code x 85..300, event x 300..900, contest x 900..1000, all y 0..50; remind x 150..600, y
        // 50..100; judge view y 100..500. The judge code starts at 17% of h, right of the 15%
        // disc.
        int w = right - left;
        int h = bottom - top;

        mDeviceIDView.layout(0, 0, h*12/100, h*12/100);
        mJudgeCodeView.layout(h*17/100, 0, w * 30 / 100, h*10/100);
        mEventView.layout(w * 30 / 100, 0, w * 90 / 100, h*10/100);
        mContestView.layout(w * 90 / 100, 0, w, h*10/100);

        mRemindView.layout(h*30/100, h*10/100, w * 60 / 100, h*20/100);

        int lLeft = 0;
        int lTop = h*20/100;
        int lRight = w;
        int lBottom = h;
        if (mExecutionScoreboardView != null) {
            mExecutionScoreboardView.layout(lLeft, lTop, lRight, lBottom);
        }

        if (mDifficultyScoreboardView != null) {
            mDifficultyScoreboardView.layout(lLeft, lTop, lRight, lBottom);
        }
    }

    @Override
    public String GetMatchName() {
        return "Trampoline";
    }

    @Override
    public int GetMatchID() {
        return mMatchID.ReadIntValue();
    }

    @Override
    public void Initialize(boolean pClearMatch) {
        // Clearing resets the match ID to 0 and event and contest to placeholder text; the device
        // ID and judge code are kept.
        if (pClearMatch) {
            mMatchID.WriteIntValue(0);
            mEvent.WriteValue("Event");
            mContest.WriteValue("#");
        }

        // The header is refreshed from stored values either way, so a non-clearing call redisplays
        // what was saved.
        mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
        mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
        mEventView.UpdateHintText(mEvent.ReadValue());
        mContestView.UpdateHintText(mContest.ReadValue());

        // The child gets the same flag.
        if (mExecutionScoreboardView != null)
            mExecutionScoreboardView.Initialize(pClearMatch);

        if (mDifficultyScoreboardView != null)
            mDifficultyScoreboardView.Initialize(pClearMatch);
    }

    @Override
    public int GetMatchSettingsButtonID() {
        return R.drawable.btn_matchtimer_more_t_middle;
    }

    public String GetDeviceID() {
        return mDeviceID.ReadValue();
    }

    /**
     * Stores the text as typed and recomputes the judge code, but does not rebuild the child view;
     * the OK listener in ShowMatchSettingsView does that after this call.
     */
    public void SetDeviceID(String pDeviceID) {
        mDeviceID.WriteValue(pDeviceID);

        UpdateJudgeCode();
    }

    @Override
    public void ShowMatchSettingsView() {
        TrampolineSettingsDialog.ShowSettingsDialog(getContext(), this, new TrampolineSettingsDialog.OnClickOKListener() {
            @Override
            public void onClickOK() {

                // The dialog has already called SetDeviceID, so these read the new device ID and
                // judge code.
                mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
                mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());

                // Builds the judge view matching the new ID, or keeps the current one and hands it
                // the new judge code.
                CreateScoreboardView();

                // Initialize(false) keeps the match data rather than clearing it.
                if (mExecutionScoreboardView != null)
                    mExecutionScoreboardView.Initialize(false);

                if (mDifficultyScoreboardView != null)
                    mDifficultyScoreboardView.Initialize(false);

            }
        }, new TrampolineSettingsDialog.OnClickCancelListener() {
            @Override
            public void onClickCancel() {

            }
        });
    }

    @Override
    public void CloseScoreboard() {
        // Dismisses the settings dialog if one is showing.
        TrampolineSettingsDialog.Close();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already starts a timer, so the first attach finds one and starts
        // nothing; only a re-attach after a detach creates a new one.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new RemindTask(), 0, 100);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mTimer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is reset to null and the
            // next attach builds a fresh one.
            mTimer.cancel();
            mTimer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void ProcessOpenScoreboardCommand(Document pDocument) {
        Element root = pDocument.getDocumentElement();

        NodeList glnodes = root.getElementsByTagName("global");
        if (glnodes.getLength() == 0)
            return;

        Element global = (Element)glnodes.item(0);

        // Two XML formats: without a version attribute (getAttribute returns an empty string when
        // it is absent), the match ID comes from global's matchid and event and contest from info
        // elements; with one, all three come from a currentcontest element.
        String version = global.getAttribute("version");
        if (version.isEmpty()) {
            // matchid must be a decimal integer; otherwise Integer.valueOf throws
            // NumberFormatException and nothing below runs.
            int matchID = Integer.valueOf(global.getAttribute("matchid"));

            mMatchID.WriteIntValue(matchID);

            NodeList infonodes = root.getElementsByTagName("info");

            // Only info entries named Match:Event and Match:Contest are used; if several share a
            // name, the last one wins.
            for(int i=0; i<infonodes.getLength(); i++) {
                Element info = (Element)infonodes.item(i);

                if (info.getAttribute("name").equals("Match:Event")) {
                    mEvent.WriteValue(info.getAttribute("value"));
                    mEventView.UpdateHintText(mEvent.ReadValue());

                } else if (info.getAttribute("name").equals("Match:Contest")) {
                    mContest.WriteValue(info.getAttribute("value"));
                    mContestView.UpdateHintText(mContest.ReadValue());
                }
            }

        } else {
            // Falls back to the whole document when there is no currentcontest element.
            // getElementsByTagName searches all descendants, and only the first match of each tag
            // is used.
            Element currentcontest = root;
            NodeList ccnodes = root.getElementsByTagName("currentcontest");
            if (ccnodes.getLength() > 0)
                currentcontest = (Element)ccnodes.item(0);

            NodeList eventnodes = currentcontest.getElementsByTagName("event");
            if (eventnodes.getLength() > 0) {
                Element event = (Element)eventnodes.item(0);
                String lEvent = event.getAttribute("name");
                mEvent.WriteValue(lEvent);
                mEventView.UpdateHintText(mEvent.ReadValue());
            }

            NodeList competitionnodes = currentcontest.getElementsByTagName("contest");
            // Without a contest element the method returns here, after any event update, leaving
            // match ID, contest and the child's contest ID unchanged.
            if (competitionnodes.getLength() == 0)
                return;

            Element competition = (Element)competitionnodes.item(0);

            // contestid must likewise parse as an integer.
            int matchID = Integer.valueOf(competition.getAttribute("contestid"));
            mMatchID.WriteIntValue(matchID);

            mContest.WriteValue(competition.getAttribute("name"));
            mContestView.UpdateHintText(mContest.ReadValue());
        }

        // The judge view sends its scores under the contest ID it holds: hand on the new one.
        if (mExecutionScoreboardView != null) mExecutionScoreboardView.mContestID = mMatchID.ReadIntValue();
        if (mDifficultyScoreboardView != null) mDifficultyScoreboardView.mContestID = mMatchID.ReadIntValue();
    }

    // Blinks the remind text while a reminder is active and hides it after five seconds.
    class RemindTask extends TimerTask {
        /**
         * This Handler binds to the looper of the thread that creates the RemindTask, so
         * handleMessage, and with it every view change, runs there rather than on the Timer
         * thread.
         */
        Handler timerhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (mRemindStartTime > 0) {
                    // A cycle of ten 100 ms ticks: progress 0 shows the text, 1 to 7 leave it
                    // shown, 8 and 9 hide it, then the counter wraps to 0. The text is thus on for
                    // 800 ms and off for 200 ms each second.
                    if (mRemindProgress == 0) {
                        mRemindView.SetVisible(true);

                    } else if (mRemindProgress > 7) {
                        mRemindView.SetVisible(false);
                    }

                    ++mRemindProgress;
                    if (mRemindProgress >= 10)
                        mRemindProgress = 0;
                }

                if (mRemindStartTime > 0) {
                    // Ends the reminder once more than 5000 ms have passed since it began,
                    // matching the 5 s vibration.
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
            // Only posts an empty message; all state changes happen in handleMessage.
            Message message = timerhandler.obtainMessage();
            timerhandler.sendMessage(message);
        }
    }

    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {

        for (int i=0; i<pScoreboardController.GetCommandCount(); i++) {
            ScoreboardControllerCommand lCommand = pScoreboardController.GetCommand(i);

            // Each remind command names a judge code, so only the tablet whose code matches
            // alerts. A non-matching remind command is skipped, and later commands are still
            // handled.
            if (lCommand.GetName().equals("RemindCommitScore")) {
                if (!mJudgeCode.ReadValue().equals(lCommand.GetValue()))
                    continue;

                // The vibration lasts 5000 ms, the same span after which RemindTask hides the
                // text.
                Vibrator v = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(5000);

                // Restarts the time window and the blink cycle; a later matching command in the
                // same batch replaces this reminder's text and start time.
                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_commit_score));
                mRemindView.SetVisible(true);

            } else if (lCommand.GetName().equals("RemindModifyScoreHigher")) {
                if (!mJudgeCode.ReadValue().equals(lCommand.GetValue()))
                    continue;

                Vibrator v = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(5000);

                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_higher));
                mRemindView.SetVisible(true);

            } else if (lCommand.GetName().equals("RemindModifyScoreLower")) {
                if (!mJudgeCode.ReadValue().equals(lCommand.GetValue()))
                    continue;

                Vibrator v = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(5000);

                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_lower));
                mRemindView.SetVisible(true);
            }
        }

        // Every command, reminders included, is then passed to whichever judge view exists.
        if (mExecutionScoreboardView != null)
            mExecutionScoreboardView.ProcessControlScoreboardCommand(pScoreboardController);

        if (mDifficultyScoreboardView != null)
            mDifficultyScoreboardView.ProcessControlScoreboardCommand(pScoreboardController);
    }

    @Override
    public boolean ProcessPCKeyboardKeyPressed(int pKeyCode, KeyEvent pKeyEvent) {
        // Only the difficulty view handles keyboard input; with the execution view shown, the key
        // is reported as unhandled.
        if (mDifficultyScoreboardView != null)
            return mDifficultyScoreboardView.ProcessPCKeyboardKeyPressed(pKeyCode, pKeyEvent);

        return false;
    }

}
