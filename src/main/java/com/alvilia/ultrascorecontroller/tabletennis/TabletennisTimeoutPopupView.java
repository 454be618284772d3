/*
 * Shows a popup that counts elapsed time as mm:ss from the moment it opens. A java.util.Timer
 * fires every 10 ms on a background thread and posts a message to timerhandler. The handler works
 * out whole seconds since mBeginTime, and only when that number changes does it store it in
 * mLastTime and redraw. It stops the timer once 60 seconds are reached. onDraw renders mLastTime
 * as large centred text.
 */
package com.alvilia.ultrascorecontroller.tabletennis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class TabletennisTimeoutPopupView extends LinearLayout {

    // =====================
    // for timekeeping
    // =====================

    private Timer mTimer;
    /**
     * Wall-clock start in milliseconds; mLastTime holds whole elapsed seconds, updated only by the
     * handler.
     */
    private long mBeginTime;
    private long mLastTime;

    private PopupWindow mPopupWindow;

    public void ShowPopupWindow(View pView){

        // Size is 60% of display width and 40% of height, each rounded down to a multiple of 10;
        // for a 1920×1080 display, 1152 becomes 1150 and 432 becomes 430.
        int popupwidth = Settings.Instance.GetDisplayWidth() * 60 / 100;
        int popupheight = Settings.Instance.GetDisplayHeight() * 40 / 100;
        // 10の倍数に切り捨てる
        popupwidth = (popupwidth/10)*10;
        popupheight = (popupheight/10)*10;

        mPopupWindow = new PopupWindow(TabletennisTimeoutPopupView.this, popupwidth, popupheight);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        // Centres the popup horizontally at the top edge; with the numbers above, x = (1920 −
        // 1150) / 2 = 385.
        int pos_x = (Settings.Instance.GetDisplayWidth() - popupwidth)/2;
        mPopupWindow.showAtLocation(pView,Gravity.NO_GRAVITY, pos_x, 0);
        mBeginTime = System.currentTimeMillis();
        mLastTime = 0;
        // Cancelling any earlier timer first stops two timers from both posting updates.
        if(mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new java.util.Timer();
        // The 10 ms period keeps the shown second close to real time even though the display
        // changes only once per second.
        mTimer.schedule(new Task(), 0, 10);
    }

    public void ClosePopupWindow(){
        // タイマー停止
        if(mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // Must only be called after ShowPopupWindow, because mPopupWindow is assigned only there.
        mPopupWindow.dismiss();
    }

    public TabletennisTimeoutPopupView(Context pContext) {
        super(pContext);
        // A ViewGroup skips onDraw by default; without this the time would never be painted.
        setWillNotDraw(false);

        mLayout = new LinearLayout(getContext());
        mLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Horizontal margins equal 1/20 of two thirds of display width, e.g. 64 px for a 1920 px
        // display.
        lp.setMargins(Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20, 0, Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20, 0);
        mLayout.setLayoutParams(lp);

        this.addView(mLayout);
        this.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_input));
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);

        // Alpha 230 of 255 leaves the background slightly see-through.
        this.getBackground().setAlpha(230);

        // ===============
        // タイムアウト時間描画
        // ===============
        String minutestr = String.format(Locale.ENGLISH, "%02d", (int)(mLastTime/60));
        // Minutes come from seconds / 60 and seconds from seconds % 60, so 60 elapsed seconds
        // shows "01:00", the final value.
        String secondstr = String.format(Locale.ENGLISH, "%02d", (int)(mLastTime%60));
        String time = minutestr + ":" + secondstr;
        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        DrawText(canvas, rect, time, Color.WHITE);
    }

    private void DrawText(Canvas pCanvas, Rect pRect, String pText, int pColor) {
        // Text size is 80% of the given rectangle's height, so the digits scale with the popup.
        float text_height = (float) pRect.height() * 0.8f;

        TextPaint textpaint = new TextPaint();
        textpaint.setTextSize(text_height);
        textpaint.setTextAlign(Paint.Align.CENTER);
        textpaint.setStyle(Paint.Style.FILL);
        textpaint.setColor(pColor);

        StaticLayout layout = new StaticLayout(pText, textpaint, getWidth()*9/10, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

        pCanvas.save();
        try {
            // Paint's centre alignment positions text around the translated origin, so shifting by
            // half the width centres it horizontally.
            pCanvas.translate(pRect.width()/2, pRect.top);
            layout.draw(pCanvas);
        } finally {
            // Restoring in finally undoes the translation even if drawing throws.
            pCanvas.restore();
        }
    }

    private LinearLayout mLayout;

    class Task extends TimerTask {
        public void run() {
            Message message = timerhandler.obtainMessage();
            timerhandler.sendMessage(message);
        }
    }

    /**
     * Created on the view's constructing thread, so handleMessage and invalidate run on that
     * thread's looper rather than on the Timer thread.
     */
    final Handler timerhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            long timeval = System.currentTimeMillis() - mBeginTime;
            // Comparing whole seconds limits redraws to once per second, even though messages
            // arrive every 10 ms.
            if(mLastTime != timeval/1000) {
                mLastTime = timeval/1000;
                invalidate();

                // =========================
                // タイマー動作を停止させる
                // =========================
                if(mLastTime >= 60){
                    // Only cancels the timer. The field stays set, so a later ClosePopupWindow or
                    // ShowPopupWindow cancels it again, which Timer allows.
                    mTimer.cancel();
                }
            }
        }
    };

}
