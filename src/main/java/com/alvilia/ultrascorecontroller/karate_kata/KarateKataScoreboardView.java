/*
 * Runs a kata judge's tablet screen. The judge moves a score between 0.0 and 10.0 in 0.1 steps,
 * and each change, cancel or commit is sent as software commands tagged with the stored match ID
 * and the judge code derived from the device ID. Match details (match ID, event, contest, kata)
 * are held in MatchData entries keyed by the class name. They are filled from open-scoreboard XML
 * or controller screen commands and mirrored into the hint views. Reminder commands addressed to
 * this judge's code vibrate the device and start a blinking reminder, which a 100 ms timer task
 * drives on the main thread through a Handler until five seconds pass.
 */
package com.alvilia.ultrascorecontroller.karate_kata;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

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
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class KarateKataScoreboardView extends ScoreboardView {

    private HintTextView mDeviceIDView = null;
    private HintTextView mEventView = null;
    private HintTextView mContestView = null;
    private HintTextView mRemindView = null;
    private HintTextView mKataView = null;
    private HintTextView mScoreView = null;
    private Button mPlusButton = null;
    private Button mMinusButton = null;
    private Button mCancelButton = null;
    private Button mCommitButton = null;
    /**
     * Starts at 10.0; the plus and minus listeners keep it within 0.0 to 10.0, and it is always
     * shown and sent as a one-decimal string.
     */
    private float mScore = 10.0f;
    /**
     * Set by commit and cleared by cancel; while true, the plus and minus buttons do nothing, so a
     * committed score cannot drift.
     */
    private boolean mScoreConfirmed = false;

    private Timer mTimer = null;
    /**
     * Zero means no reminder is active; otherwise it holds the millisecond time the latest
     * reminder began, which the handler compares against a five-second limit.
     */
    private long mRemindStartTime = 0;
    /**
     * Counts 100 ms timer ticks from 0 to 9 and wraps, giving the reminder a one-second blink
     * cycle.
     */
    private int mRemindProgress = 0;

    private MatchData mDeviceID;
    private MatchData mMatchID;
    private MatchData mJudgeCode;
    private MatchData mEvent;
    private MatchData mContest;
    private MatchData mKata;

    public KarateKataScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController, MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode) {
        super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);

        mDeviceIDView = new HintTextView(pContext);
        mDeviceIDView.SetActiveColor(Color.BLACK);
        addView(mDeviceIDView);

        //Event
        mEventView = new HintTextView(pContext);
        mEventView.setBackgroundColor(Color.WHITE);
        mEventView.SetActiveColor("#558ED5");
        addView(mEventView);

        //Contest
        mContestView = new HintTextView(pContext);
        mContestView.setBackgroundColor(Color.parseColor("#558ED5"));
        mContestView.SetActiveColor(Color.WHITE);
        addView(mContestView);

        mRemindView = new HintTextView(pContext);
        mRemindView.SetActiveColor("#DDFF00");
        addView(mRemindView);

        //Kata
        mKataView = new HintTextView(pContext);
        mKataView.setBackgroundColor(Color.GREEN);
        mKataView.UpdateHintText("Kata");
        addView(mKataView);

        //Score
        mScoreView = new HintTextView(pContext);
        mScoreView.SetActiveColor("#FFFF00");
        mScoreView.UpdateHintText(String.format(Locale.US, "%.1f", mScore));
        addView(mScoreView);

        //Plus
        mPlusButton = new Button(pContext);
        mPlusButton.setText("+");
        mPlusButton.setOnClickListener(PlusButtonClickListener);
        addView(mPlusButton);

        //Minus
        mMinusButton = new Button(pContext);
        mMinusButton.setText("-");
        mMinusButton.setOnClickListener(MinusButtonClickListener);
        addView(mMinusButton);

        //Cancel
        mCancelButton = new Button(pContext);
        mCancelButton.setText(pContext.getString(R.string.cancel));
        mCancelButton.setOnClickListener(CancelBtnClickListener);
        addView(mCancelButton);

        //Commit
        mCommitButton = new Button(pContext);
        mCommitButton.setText(pContext.getString(R.string.commit));
        mCommitButton.setOnClickListener(CommitBtnClickListener);
        addView(mCommitButton);

        // Keys are built from the class name, so each scoreboard class reads and writes its own
        // entries.
        mMatchID = new MatchData(pContext, getClass().getName() + "_match_id");
        mDeviceID = new MatchData(pContext, getClass().getName() + "_device_id");
        // A stored device ID that reads as 0 is replaced by 1, so the judge code starts as "J1"
        // rather than "INV".
        if(mDeviceID.ReadIntValue() == 0) {
            mDeviceID.WriteIntValue(1);
        }

        mJudgeCode = new MatchData(pContext, getClass().getName() + "_judge_code");
        // Must come after the device ID entry is set up, because the judge code is computed from
        // it.
        UpdateJudgeCode();

        mEvent = new MatchData(pContext, getClass().getName() + "_event");
        mContest = new MatchData(pContext, getClass().getName() + "_contest");
        mKata = new MatchData(pContext, getClass().getName() + "_kata");

        // The reminder timer starts at construction and ticks every 100 ms; the attach and detach
        // handlers stop and restart it.
        mTimer = new Timer();
        mTimer.schedule(new RemindTask(), 0, 100);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard keeps the first attach from starting a second timer alongside the one the
        // constructor already scheduled.
        if(mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new RemindTask(), 0, 100);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops ticks from posting to the handler while the view is off
        // screen; the next attach creates a fresh timer.
        if(mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Maps device IDs 1 to 7 onto "J1" to "J7" (e.g. 3 gives "J3") and any other value onto "INV".
     * Reminder filtering and every score command use this code, so it must be refreshed whenever
     * the device ID changes.
     */
    protected void UpdateJudgeCode()
    {
        if(mDeviceID.ReadIntValue() == 1) {
            mJudgeCode.WriteValue("J1");
        }
        else if(mDeviceID.ReadIntValue() == 2) {
            mJudgeCode.WriteValue("J2");
        }
        else if(mDeviceID.ReadIntValue() == 3) {
            mJudgeCode.WriteValue("J3");
        }
        else if(mDeviceID.ReadIntValue() == 4) {
            mJudgeCode.WriteValue("J4");
        }
        else if(mDeviceID.ReadIntValue() == 5) {
            mJudgeCode.WriteValue("J5");
        }
        else if(mDeviceID.ReadIntValue() == 6) {
            mJudgeCode.WriteValue("J6");
        }
        else if(mDeviceID.ReadIntValue() == 7) {
            mJudgeCode.WriteValue("J7");
        }
        else {
            mJudgeCode.WriteValue("INV");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        int Height = getHeight();

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.DKGRAY);
        p.setStyle(Paint.Style.FILL);
        p.setStrokeWidth(1);

        // The radius is 15% of the view height, e.g. 400 px gives 60 px; centred on the top-left
        // corner, only the quarter circle inside the view shows.
        float radius = 6.0f * Height / 40.0f;

        canvas.drawCircle(0, 0, radius, p);
   }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int Width = r - l;
        int Height = b - t;


        // The device ID view is a square sized from the height on both axes, e.g. height 400 gives
        // a 48 by 48 box in the corner.
        mDeviceIDView.layout(Width * 0 / 100, Height * 0 / 100, Height * 12 / 100, Height * 12 / 100);
        mEventView.layout(Width * 30 / 100, Height * 0 / 100, Width * 90 / 100, Height * 10 / 100);
        mContestView.layout(Width * 90 / 100, Height * 0 / 100, Width * 100 / 100, Height * 10 / 100);
        // The reminder band shares the 10% to 20% row with the kata view and ends where the kata
        // view begins.
        mRemindView.layout(Height * 30 / 100, Height * 10 / 100, Width * 60 / 100, Height * 20 / 100);
        mKataView.layout(Width * 60 / 100, Height * 10 / 100, Width * 100 / 100, Height * 20 / 100);
        mScoreView.layout(Width * 55 / 100, Height * 35 / 100, Width * 85 / 100, Height * 70 / 100);

        int x1 = Width * 85 / 100;
        int y1 = Height * 30 / 100;
        int x2 = Width * 100 / 100;
        int y2 = Height * 55 / 100;
        // Button text is half the button height in pixels, e.g. height 400 gives 100 px tall plus
        // and minus buttons with 50 px text.
        mPlusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (y2 - y1) / 2);
        mPlusButton.layout(x1, y1, x2, y2);

        x1 = Width * 85 / 100;
        y1 = Height * 55 / 100;
        x2 = Width * 100 / 100;
        y2 = Height * 80 / 100;
        mMinusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (y2 - y1) / 2);
        mMinusButton.layout(x1, y1, x2, y2);

        // Cancel and commit share the bottom fifth, on either side of a gap in the middle.
        x1 = Width * 20 / 100;
        y1 = Height * 80 / 100;
        x2 = Width * 45 / 100;
        y2 = Height * 100 / 100;
        mCancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (y2 - y1) / 2);
        mCancelButton.layout(x1, y1, x2, y2);

        x1 = Width * 55 / 100;
        y1 = Height * 80 / 100;
        x2 = Width * 80 / 100;
        y2 = Height * 100 / 100;
        mCommitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (y2 - y1) / 2);
        mCommitButton.layout(x1, y1, x2, y2);

    }

    @Override
    public String GetMatchName() {
        return "Karate Kata";
    }

    @Override
    public int GetMatchID() {
        // Returns 0 after a clearing Initialize until an open-scoreboard command stores a real ID.
        return mMatchID.ReadIntValue();
    }

    @Override
    public void Initialize(boolean pClearMatch) {

        // Clearing resets the match ID and placeholder texts but leaves the device ID and judge
        // code untouched.
        if(pClearMatch) {
            mMatchID.WriteIntValue(0);
            mEvent.WriteValue("Event");
            mContest.WriteValue("#");
            mKata.WriteValue("Kata");
        }

        // Views are refreshed from the stored values in both cases, so an uncleared start shows
        // what was last stored.
        mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
        mEventView.UpdateHintText(mEvent.ReadValue());
        mContestView.UpdateHintText(mContest.ReadValue());
        mKataView.UpdateHintText(mKata.ReadValue());
    }

    @Override
    public int GetMatchSettingsButtonID() {
        return R.drawable.btn_matchtimer_more_t_middle;
    }

    public String GetDeviceID()
    {
        return mDeviceID.ReadValue();
    }

    /**
     * Stores the text as entered, then recomputes the judge code so the next reminder check and
     * score command use the new code.
     */
    public void SetDeviceID(String pDeviceID)
    {
        mDeviceID.WriteValue(pDeviceID);
        UpdateJudgeCode();
    }

    @Override
    public void ShowMatchSettingsView() {
        // The dialog itself saves the ID; the OK callback only refreshes the device ID label.
        KarateKataSettingsDialog.ShowSettingsDialog(getContext(), this, new KarateKataSettingsDialog.OnClickOKListener() {
            @Override
            public void onClickOK() {
                mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
            }
        }, new KarateKataSettingsDialog.OnClickCancelListener() {
            @Override
            public void onClickCancel() {

            }
        });
    }

    @Override
    public void CloseScoreboard() {
        // Dismisses the settings dialog if one is open.
        KarateKataSettingsDialog.Close();
    }

    @Override
    public void ProcessOpenScoreboardCommand(Document pDocument) {
        // Accepts two XML layouts, told apart by the version attribute of the first global
        // element; with no global element nothing changes.
        Element element = pDocument.getDocumentElement();

        NodeList globalNodeList = element.getElementsByTagName("global");
        if(globalNodeList.getLength() == 0)
            return;

        Element globalelement = (Element) globalNodeList.item(0);
        String version = globalelement.getAttribute("version");

        // DOM getAttribute returns an empty string for an absent attribute, so a missing version
        // selects the layout that reads matchid from global and named info elements.
        if(version.isEmpty()) {

            // Integer.valueOf throws NumberFormatException if matchid is absent or not a number,
            // and the info elements are then not read.
            int matchid = Integer.valueOf(globalelement.getAttribute("matchid"));
            mMatchID.WriteIntValue(matchid);

            NodeList infoNodeList = element.getElementsByTagName("info");
            for (int i = 0; i < infoNodeList.getLength(); i++) {
                Element infoElement = (Element) infoNodeList.item(i);
                if (infoElement.getAttribute("name").equals("Match:Event")) {
                    mEvent.WriteValue(infoElement.getAttribute("value"));
                    mEventView.UpdateHintText(mEvent.ReadValue());
                } else if (infoElement.getAttribute("name").equals("Match:Contest")) {
                    mContest.WriteValue(infoElement.getAttribute("value"));
                    mContestView.UpdateHintText(mContest.ReadValue());
                } else if (infoElement.getAttribute("name").equals("Match:Kata")) {
                    mKata.WriteValue(infoElement.getAttribute("value"));
                    mKataView.UpdateHintText(mKata.ReadValue());
                }
            }
        }
        else {
            // The versioned layout reads the first event and contest inside the first
            // currentcontest element, or inside the whole document when there is none.
            Element currentContestElement;
            NodeList currentContestNodeList = element.getElementsByTagName("currentcontest");
            if(currentContestNodeList.getLength() > 0) {
                currentContestElement = (Element)currentContestNodeList.item(0);
            }
            else {
                currentContestElement = element;
            }

            NodeList eventNodeList = currentContestElement.getElementsByTagName("event");
            if (eventNodeList.getLength() > 0) {
                Element eventElement = (Element) eventNodeList.item(0);
                String event = eventElement.getAttribute("name");
                mEvent.WriteValue(event);
                mEventView.UpdateHintText(mEvent.ReadValue());
            }

            NodeList contestNodeList = currentContestElement.getElementsByTagName("contest");
            // When no contest element exists the method returns here, after the event may already
            // have been written.
            if(contestNodeList.getLength() == 0)
                return;

            Element contestElement = (Element) contestNodeList.item(0);
            int matchid = Integer.valueOf(contestElement.getAttribute("contestid"));
            mMatchID.WriteIntValue(matchid);

            mContest.WriteValue(contestElement.getAttribute("name"));
            mContestView.UpdateHintText(mContest.ReadValue());
        }
    }

    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {

        // Commands are handled in order; the three reminder kinds differ only in their text.
        for(int i = 0; i < pScoreboardController.GetCommandCount(); i++) {
            ScoreboardControllerCommand cmd = pScoreboardController.GetCommand(i);

            // A reminder applies only when its value equals this tablet's judge code, e.g. "J3"
            // for device ID 3. A non-matching reminder is skipped; later commands and the screen
            // values in the same update are still applied.
            if(cmd.GetName().equals("RemindCommitScore")) {
                // A reminder applies only when its value equals this tablet's judge code.
                if(!mJudgeCode.ReadValue().equals(cmd.GetValue())) {
                    continue;
                }

                Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 5000 ms, the same span the handler keeps the reminder alive.
                vibrator.vibrate(5000);

                // Resetting the start time and progress gives a reminder that arrives during an
                // active one a full five seconds and a fresh blink cycle.
                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_commit_score));
                mRemindView.SetVisible(true);

            }
            else if(cmd.GetName().equals("RemindModifyScoreHigher")) {
                if(!mJudgeCode.ReadValue().equals(cmd.GetValue())) {
                    continue;
                }

                Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(5000);

                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_higher));
                mRemindView.SetVisible(true);
            }
            else if(cmd.GetName().equals("RemindModifyScoreLower")) {
                if(!mJudgeCode.ReadValue().equals(cmd.GetValue())) {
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

        // The "Scoreboard" screen is preferred and "DispScore" is the fallback; only SetValue
        // commands named Match:Kata are applied from it.
        ScoreboardControllerScreen screen = pScoreboardController.FindScreen("Scoreboard");

        if(screen == null) {
            screen = pScoreboardController.FindScreen("DispScore");
        }

        if(screen == null)
            return;

        for(int i = 0; i < screen.GetCommandCount(); i++) {
            ScoreboardControllerCommand cmd = screen.GetCommand(i);
            if(cmd.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetValue) {
                if(cmd.GetName().equals("Match:Kata")) {
                    mKata.WriteValue(cmd.GetValue());
                    mKataView.UpdateHintText(mKata.ReadValue());
                }
            }
        }
    }

    View.OnClickListener PlusButtonClickListener  = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if(mScoreConfirmed)
                return;

            // Repeated float steps carry small rounding error; the upper clamp and the one-decimal
            // string keep the shown and sent value on 0.1 steps.
            mScore  +=0.1f;
            if(mScore >= 10.0f) {
                mScore = 10.0f;
            }

            mScoreView.UpdateHintText(String.format(Locale.US, "%.1f", mScore));

            CommunicateHelper operation = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            // Each press sends the new score at once as an uncommitted update under this judge's
            // code.
            operation.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeScore", String.format(Locale.US, "%.1f", mScore), null, mJudgeCode.ReadValue());
            operation.SendCommand();
        }
    };

    View.OnClickListener MinusButtonClickListener  = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if(mScoreConfirmed)
                return;

            mScore -= 0.1f;
            // A press at 0.0 would give about -0.1, which is clamped back to 0.0.
            if(mScore < 0) {
                mScore = 0.0f;
            }

            mScoreView.UpdateHintText(String.format(Locale.US, "%.1f", mScore));

            CommunicateHelper operation = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            operation.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeScore", String.format(Locale.US, "%.1f", mScore), null, mJudgeCode.ReadValue());
            operation.SendCommand();
        }
    };

    View.OnClickListener CancelBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            // Sends an empty score and then CommitJudgeScore "false" in one send; it runs even
            // when nothing was committed, and the local score is kept.
            CommunicateHelper operation = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            operation.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeScore", "", null, mJudgeCode.ReadValue());
            operation.AppendSoftwareCommand(mMatchID.ReadIntValue(), "CommitJudgeScore", "false", null, mJudgeCode.ReadValue());
            operation.SendCommand();

            // Clearing the flag re-enables plus and minus, and the score background returns to
            // transparent.
            mScoreConfirmed = false;
            mScoreView.setBackgroundColor(Color.TRANSPARENT);
        }
    };

    View.OnClickListener CommitBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Sound.Instance.PlayClickSound();

            // Sends the current score and then CommitJudgeScore "true" in one send, so the
            // committed value matches what is displayed.
            CommunicateHelper operation = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            operation.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeScore", String.format(Locale.US, "%.1f", mScore), null, mJudgeCode.ReadValue());
            operation.AppendSoftwareCommand(mMatchID.ReadIntValue(), "CommitJudgeScore", "true", null, mJudgeCode.ReadValue());
            operation.SendCommand();

            // Locks plus and minus until cancel, with the dark background marking the committed
            // state.
            mScoreConfirmed = true;

            mScoreView.setBackgroundColor(Color.DKGRAY);
        }
    };

    /**
     * Runs on the Timer thread and only posts a message; the Handler, created with the thread that
     * builds the task, applies the view changes on that thread's looper.
     */
    class RemindTask extends TimerTask {

        @Override
        public void run() {
            Message message = timerhandler.obtainMessage();
            timerhandler.sendMessage(message);
        }

        // Blinks the reminder and hides it once five seconds have passed
        Handler timerhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // Blink trace per one-second cycle: progress 0 shows the view, 1 to 7 leave it
                // shown, 8 and 9 hide it, giving about 800 ms visible and 200 ms hidden.
                if(mRemindStartTime > 0) {

                    if(mRemindProgress == 0) {
                        mRemindView.SetVisible(true);
                    }
                    else {
                        if(mRemindProgress > 7) {
                            mRemindView.SetVisible(false);
                        }
                    }

                    mRemindProgress++;
                    if(mRemindProgress >= 10)
                        mRemindProgress = 0;

                    // After more than 5000 ms (about 50 ticks) the reminder is stopped and hidden,
                    // and later ticks do nothing until a new reminder sets the start time.
                    if((System.currentTimeMillis() - mRemindStartTime) > 5000) {
                        mRemindStartTime = 0;
                        mRemindProgress = 0;
                        mRemindView.SetVisible(false);
                    }
                }
            }
        };

    };

}
