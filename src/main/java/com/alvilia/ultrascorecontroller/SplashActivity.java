/*
 * Shows the splash layout for a fixed delay, then opens MainActivity and finishes itself. The
 * delayed start is posted on each resume and withdrawn on pause, with a flag as a second guard.
 * Leaving the screen before the delay ends stops the hand-off, and coming back restarts the full
 * wait.
 */
package com.alvilia.ultrascorecontroller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

public class SplashActivity extends Activity {

    /**
     * Delay in milliseconds, so the splash shows for 3 seconds.
     */
    private final int SPLASH_DISPLAY_TIME = 3000;
    private boolean mCanceled;
    private final Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        View decor = getWindow().getDecorView();
        // Low-profile mode dims the system bars while the splash is visible.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    @Override
    public void onResume() {
        super.onResume();

        mCanceled = false;

        // 一定時間後にメイン画面へ移る
        mHandler.removeCallbacks(StartMain);
        mHandler.postDelayed(StartMain, SPLASH_DISPLAY_TIME);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag blocks StartMain from launching if it still runs after the pause.
        mCanceled = true;
        mHandler.removeCallbacks(StartMain);
    }

    Runnable StartMain = new Runnable() {
        @Override
        public void run() {
            if (!mCanceled) {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                // CLEAR_TOP removes activities above an existing MainActivity in the task, and
                // finish removes the splash so Back does not return to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    };
}
