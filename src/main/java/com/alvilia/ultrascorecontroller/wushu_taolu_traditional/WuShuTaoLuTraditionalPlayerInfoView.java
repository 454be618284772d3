/*
 * Draws one player row: a highlight marker, the player's number, name and score, and a reminder
 * line under the name. Each Remind method vibrates for five seconds and arms a start time and a
 * phase counter. A timer ticking every 100 ms drives a handler that blinks the reminder line from
 * those two fields and hides it once five seconds have passed. Highlight recolors the row, and
 * Close stops the timer.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu_traditional;

import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;

import java.util.Timer;
import java.util.TimerTask;

public class WuShuTaoLuTraditionalPlayerInfoView extends LinearLayout {

    private HintTextView mNumber;
    private HintTextView mName;
    private HintTextView mHighlightIndicator;
    private HintTextView mScore;

    private HintTextView mRemindView;
    private Timer mTimer = null;
    /**
     * Time the current reminder began. A value of 0 means no reminder is active, and the tick then
     * does nothing.
     */
    private long mRemindStartTime = 0;
    /**
     * Tick phase within a ten-tick blink cycle, from 0 to 9.
     */
    private int mRemindProgress = 0;

    public WuShuTaoLuTraditionalPlayerInfoView(Context pContext) {
        super(pContext);

        setWillNotDraw(false);
        setOrientation(HORIZONTAL);

        mHighlightIndicator = new HintTextView(pContext);
        mHighlightIndicator.SetTextAlignment(Paint.Align.LEFT);
        addView(mHighlightIndicator);

        mNumber = new HintTextView(pContext);
        mNumber.SetTextAlignment(Paint.Align.LEFT);
        addView(mNumber);

        mName = new HintTextView(pContext);
        mName.SetTextAlignment(Paint.Align.LEFT);
        addView(mName);

        mScore = new HintTextView(pContext);
        mScore.SetTextAlignment(Paint.Align.LEFT);
        addView(mScore);

        mRemindView = new HintTextView(pContext);
        mRemindView.SetTextAlignment(Paint.Align.LEFT);
        // The reminder line keeps its own color, since Highlight never recolors it.
        mRemindView.SetActiveColor("#DDFF00");
        addView(mRemindView);

        // Ticks every 100 ms until Close. The tick posts to a Handler so the views
        // are only touched on the thread that created it.
        mTimer = new Timer();
        mTimer.schedule(new RemindTask(), 0, 100);

        // Starts the row in the unhighlighted grey state.
        Highlight(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;

        // Children are placed by fractions of the row size. For a 1000 by 100 row, the marker
        // spans 20-100 and the number 100-200. The name spans 200-830 and the score 870-1000, both
        // in the top half. The reminder spans 200-1000 in the bottom half.
        mHighlightIndicator.layout(width * 2 / 100, 0, width * 10 / 100, height);
        mNumber.layout(width * 10 / 100, 0, width * 20 / 100, height);
        mName.layout(width * 20 / 100, 0, width * 83 / 100, height * 50 / 100);
        mScore.layout(width * 87 / 100, 0, width, height * 50 / 100);
        mRemindView.layout(width * 20 / 100, height * 50 / 100, width, height);
    }

    public void UpdatePlayerInfo(WuShuTaoLuTraditionalPlayerInfo pPlayerInfo) {
        if (pPlayerInfo != null) {
            mNumber.UpdateHintText(pPlayerInfo.GetNumber());
            mName.UpdateHintText(pPlayerInfo.GetName());
            mScore.UpdateHintText(pPlayerInfo.GetScore());
        } else {
            mNumber.UpdateHintText("");
            mName.UpdateHintText("");
            mScore.UpdateHintText("");
        }
    }

    public void UpdateScore(String pScore) {
        mScore.UpdateHintText(pScore);
    }

    public void RemindCommitScore() {
        Vibrator vibrator = (Vibrator)getContext().getSystemService(Service.VIBRATOR_SERVICE);
        // The 5000 ms vibration matches the 5000 ms blink window checked in the tick.
        vibrator.vibrate(5000);
        // A non-zero start time arms the tick, and resetting the phase to 0 makes the next tick
        // show the line at once. Calling again restarts the full five seconds.
        mRemindStartTime = System.currentTimeMillis();
        mRemindProgress = 0;
        mRemindView.UpdateHintText(getContext().getString(R.string.remind_commit_score));
        mRemindView.SetVisible(true);
    }

    public void RemindModifyScoreHigher() {
        Vibrator vibrator = (Vibrator)getContext().getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(5000);
        mRemindStartTime = System.currentTimeMillis();
        mRemindProgress = 0;
        mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_higher));
        mRemindView.SetVisible(true);
    }

    public void RemindModifyScoreLower() {
        Vibrator vibrator = (Vibrator)getContext().getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(5000);
        mRemindStartTime = System.currentTimeMillis();
        mRemindProgress = 0;
        mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_lower));
        mRemindView.SetVisible(true);
    }

    /**
     * Stops the reminder tick for good; the scoreboard calls it when it closes.
     */
    public void Close() {
        mTimer.cancel();
    }

    public void Highlight(boolean pHighlight) {
        // A highlighted row shows '>' in red; otherwise the row shows '-' in grey. The color
        // applies to the marker, number, name and score.
        if (pHighlight) {
            mHighlightIndicator.UpdateHintText(">");
            mHighlightIndicator.SetActiveColor(Color.parseColor("#FF0000"));
            mNumber.SetActiveColor(Color.parseColor("#FF0000"));
            mName.SetActiveColor(Color.parseColor("#FF0000"));
            mScore.SetActiveColor(Color.parseColor("#FF0000"));
        } else {
            mHighlightIndicator.UpdateHintText("-");
            mHighlightIndicator.SetActiveColor(Color.parseColor("#C0C0C0"));
            mNumber.SetActiveColor(Color.parseColor("#C0C0C0"));
            mName.SetActiveColor(Color.parseColor("#C0C0C0"));
            mScore.SetActiveColor(Color.parseColor("#C0C0C0"));
        }
    }

    class RemindTask extends TimerTask {

        public void run() {
            Message message = timerhandler.obtainMessage();
            timerhandler.sendMessage(message);
        }

        Handler timerhandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Within each cycle the line is shown at phase 0 and hidden at phases 8 and 9, so
                // it is on for about 800 ms of every second. Phase 0 shows it and becomes 1,
                // phases 1 to 7 leave it alone, 8 hides it, and 9 becomes 10, which wraps to 0.
                if (mRemindStartTime > 0) {
                    if (mRemindProgress == 0) {
                        mRemindView.SetVisible(true);
                    } else if (mRemindProgress > 7) {
                        mRemindView.SetVisible(false);
                    }
                    mRemindProgress += 1;
                    if (mRemindProgress >= 10) {
                        mRemindProgress = 0;
                    }
                    // After more than five seconds the reminder is disarmed and hidden, whatever
                    // phase the blink is in.
                    if (System.currentTimeMillis() - mRemindStartTime > 5000) {
                        mRemindStartTime = 0;
                        mRemindProgress = 0;
                        mRemindView.SetVisible(false);
                    }
                }
            }
        };
    }
}
