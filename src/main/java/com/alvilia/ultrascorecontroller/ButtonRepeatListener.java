/*
 * Turns a press-and-hold on a view into repeated clicks. One click fires at touch-down; after the
 * initial interval the runnable clicks again every normal interval until the finger lifts or the
 * gesture is cancelled. All posting goes through one Handler, so clicks run on the thread that
 * created the listener. For example, with intervals 400 and 100, clicks fire at 0, 400, 500, 600
 * ms and so on.
 */
package com.alvilia.ultrascorecontroller;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

//Allow user press button and repeat send signal.
public class ButtonRepeatListener implements View.OnTouchListener {
    private Handler handler = new Handler();
    private int mInitialInterval;
    private final int mNormalInterval;
    private final View.OnClickListener mClickListener;
    private View mDownView;

    private Runnable handlerRunnable = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself before clicking, so clicks repeat every mNormalInterval until
            // ACTION_UP or ACTION_CANCEL removes the callback.
            handler.postDelayed(this, mNormalInterval);
            mClickListener.onClick(mDownView);
        }
    };

    /**
     * Intervals are milliseconds passed to Handler.postDelayed; zero is accepted and makes repeats
     * run as soon as the queue allows.
     */
    public ButtonRepeatListener(int pInitialInterval, int pNormalInterval, View.OnClickListener pClickListener) {
        if (pClickListener == null)
            throw new IllegalArgumentException("null runnable");
        if (pInitialInterval < 0 || pNormalInterval < 0)
            throw new IllegalArgumentException("negative interval");

        mInitialInterval = pInitialInterval;
        mNormalInterval = pNormalInterval;
        mClickListener = pClickListener;
    }

    @Override
    public boolean onTouch(View pView, MotionEvent pMotionEvent) {
        switch (pMotionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Dropping any pending repeat first keeps a second ACTION_DOWN from starting a
                // second, parallel repeat chain.
                handler.removeCallbacks(handlerRunnable);
                handler.postDelayed(handlerRunnable, mInitialInterval);
                mDownView = pView;
                mClickListener.onClick(pView);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(handlerRunnable);
                mDownView = null;
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
