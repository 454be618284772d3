/*
 * Drives a shot clock display over the console's forwarded-data link by rebuilding an 8-byte frame
 * every 10 ms from state that the match-control methods set. The Start/Stop, Update and Buzzer
 * methods only record modes, times and buzzer deadlines. A java.util.Timer posts to an Android
 * Handler, whose handleMessage encodes that state into a flag byte, four digit bytes, an XOR
 * checksum and a CR LF tail. SendShotClockCommand forwards a frame only when it differs from the
 * last one sent, so unchanged state produces no traffic. Open must run before any frame is built,
 * and Close stops the timer and sends a final frame.
 */
package com.alvilia.ultrascorecontroller.basketball.shotclock;

import android.os.Handler;
import android.os.Message;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

import java.util.Timer;
import java.util.TimerTask;

public class BasketballZJS2016AShotClockDevice extends BasketballBaseShotClockDevice {

    private enum MatchTimerDisplayMode {
        kmtdmNone,
        kmtdmMatchTimer
    }

    private enum ShotClockDisplayMode {
        kscdmNone,
        kscdmShotClock
    }

    private enum TimeoutTimerDisplayMode {
        kttdmNone,
        kttdmTimeoutTimer
    }

    private MatchTimerDisplayMode mMatchTimerDisplayMode;
    private boolean mMatchTimerPaused;
    private long mMatchTimerTime;
    private boolean mNeedMatchTimerBuzzer;
    /**
     * Wall-clock deadline in milliseconds. handleMessage clears the matching mNeed flag on the
     * first tick after it passes, and the other buzzer deadline fields work the same way.
     */
    private long mMatchTimerBuzzerFinishTime;

    private ShotClockDisplayMode mShotClockDisplayMode;
    private long mShotClockTime;
    private boolean mNeedShotClockBuzzer;
    private long mShotClockBuzzerFinishTime;

    private TimeoutTimerDisplayMode mTimeoutTimerDisplayMode;
    private long mTimeoutTime;
    private boolean mNeedTimeoutStartBuzzer;
    private long mTimeoutStartBuzzerFinishTime;
    private boolean mNeedTimeout10SBeforeFinishBuzzer;
    private long mTimeout10SBeforeFinishBuzzerFinishTime;
    private boolean mNeedTimeoutFinishedBuzzer;
    private long mTimeoutFinishedBuzzerFinishTime;

    private boolean mNeedManualBuzzer;
    private long mManualBuzzerFinishTime;

    /**
     * Holds the last forwarded frame. It starts all zero, but every frame built here ends in 0x0d
     * 0x0a, so the first frame always differs and is sent.
     */
    private byte mShotClockCommandBuffer[];
    private long mLastSendShotClockCommandTime;


    private enum WorkingMode {
        Normal,
        Test
    }

    private WorkingMode mWorkingMode;
    /**
     * Counts 10 ms ticks in test mode and wraps from 1000 back to 0.
     */
    private int mTestTimer;
    private Timer mTimer;

    public BasketballZJS2016AShotClockDevice(ConsoleController pConsoleController) {
        super(pConsoleController);

        mShotClockCommandBuffer = new byte[8];

        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
        mMatchTimerPaused = false;
        mMatchTimerTime = 0;
        mNeedMatchTimerBuzzer = false;
        mMatchTimerBuzzerFinishTime = 0;

        mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
        mShotClockTime = 0;
        mNeedShotClockBuzzer = false;
        mShotClockBuzzerFinishTime = 0;

        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
        mTimeoutTime = 0;
        mNeedTimeoutStartBuzzer = false;
        mTimeoutStartBuzzerFinishTime = 0;
        mNeedTimeout10SBeforeFinishBuzzer = false;
        mTimeout10SBeforeFinishBuzzerFinishTime = 0;
        mNeedTimeoutFinishedBuzzer = false;
        mTimeoutFinishedBuzzerFinishTime = 0;

        mNeedManualBuzzer = false;
        mManualBuzzerFinishTime = 0;

        mLastSendShotClockCommandTime = 0;

        mWorkingMode = mWorkingMode.Normal;
        mTestTimer = 0;
        mTimer = null;
    }


    /**
     * Compares the new frame byte by byte with the stored copy and forwards it only on a
     * difference. The bytes are copied rather than keeping the reference, because handleMessage
     * reuses one buffer and a kept reference would always compare equal.
     */
    private void SendShotClockCommand(byte[] pShotClockCommandBuffer) {
        boolean needsendcommand = false;

        if (!needsendcommand) {
            for (int i = 0; i < mShotClockCommandBuffer.length; i++) {
                if (mShotClockCommandBuffer[i] != pShotClockCommandBuffer[i]) {
                    needsendcommand = true;
                    break;
                }
            }
        }

        if (needsendcommand) {
            for (int i = 0; i < mShotClockCommandBuffer.length; i++) {
                mShotClockCommandBuffer[i] = pShotClockCommandBuffer[i];
            }

            if (mConsoleController != null) {
                mConsoleController.ForwardData(pShotClockCommandBuffer);
            }

            // Records when the last frame actually went out; repeated identical frames do not
            // update it.
            mLastSendShotClockCommandTime = System.currentTimeMillis();
        }
    }

    @Override
    public void SetBaudrate() {
        if (mConsoleController != null) {
            mConsoleController.SetForwardDataBaudRate(19200,1);
        }
    }

    @Override
    public void Open() {
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
        mMatchTimerPaused = false;

        mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;

        // The null check keeps a second Open from starting another 10 ms timer while one is
        // running.
        if (mTimer == null) {
            mTimer = new Timer();
            // A fresh TimerTask wraps the shared Task field because java.util.Timer rejects
            // scheduling a task that has already been scheduled, so reopening after Close would
            // otherwise throw.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Task.run();
                }
            }, 10, 10);
        }
    }

    @Override
    public void Close() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // Builds the closing frame directly and sends it after the timer is cancelled, so no later
        // tick can overwrite it; its checksum is 0x11 since the other four bytes are zero.
        byte[] shotclockcommandbuffer = new byte[8];

        shotclockcommandbuffer[0] = 0x11;
        shotclockcommandbuffer[1] = 0x00;
        shotclockcommandbuffer[2] = 0x00;
        shotclockcommandbuffer[3] = 0x00;
        shotclockcommandbuffer[4] = 0x00;

        shotclockcommandbuffer[5] = (byte) (shotclockcommandbuffer[0] ^ shotclockcommandbuffer[1] ^ shotclockcommandbuffer[2] ^ shotclockcommandbuffer[3] ^ shotclockcommandbuffer[4]);

        shotclockcommandbuffer[6] = 0x0d;
        shotclockcommandbuffer[7] = 0x0a;

        SendShotClockCommand(shotclockcommandbuffer);
    }

    @Override
    public void PrepareMatchTimer() {
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
    }

    @Override
    public void StartMatchTimer() {
        mMatchTimerPaused = false;
    }

    @Override
    public void PauseMatchTimer() {
        mMatchTimerPaused = true;
    }

    @Override
    public void ResumeMatchTimer() {
        mMatchTimerPaused = false;
    }

    @Override
    public void StopMatchTimer() {
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
        mMatchTimerPaused = false;
    }

    @Override
    public void UpdateMatchTimerTime(long pTime) {
        mMatchTimerTime = pTime;
    }

    @Override
    public void BuzzerForMatchTimerFinished(boolean pLightOnStrip) {
        mNeedMatchTimerBuzzer = true;
        // The buzzer runs for 4.5 s from now; handleMessage uses it only while the match timer
        // display mode is on.
        mMatchTimerBuzzerFinishTime = System.currentTimeMillis() + 4500;
    }

    @Override
    public void StartShotClock() {
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmShotClock;
        // Clears any pending shot clock buzzer so a restart is not accompanied by the previous
        // expiry's buzzer.
        mNeedShotClockBuzzer = false;
    }

    @Override
    public void StopShotClock() {
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
    }

    @Override
    public void HideShotClock() {
    }

    @Override
    public void ShowShotClock() {
    }

    @Override
    public void UpdateShotClockTime(long pTime) {
        mShotClockTime = pTime;
    }

    @Override
    public void BuzzerForShotClockFinished(boolean pLightOnStrip) {
        mNeedShotClockBuzzer = true;
        mShotClockBuzzerFinishTime = System.currentTimeMillis() + 3000;
    }

    @Override
    public void StartTimeoutTimer() {
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmTimeoutTimer;
    }

    @Override
    public void StopTimeoutTimer() {
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
    }

    @Override
    public void UpdateTimeoutTime(long pTime) {
        mTimeoutTime = pTime;
    }

    @Override
    public void BuzzerForTimeoutStarted() {
        mNeedTimeoutStartBuzzer = true;
        mTimeoutStartBuzzerFinishTime = System.currentTimeMillis() + 2000;
    }

    @Override
    public void BuzzerFor10SBeforeTimeoutFinish() {
        mNeedTimeout10SBeforeFinishBuzzer = true;
        mTimeout10SBeforeFinishBuzzerFinishTime = System.currentTimeMillis() + 2000;
    }

    @Override
    public void BuzzerForTimeoutFinished() {
        mNeedTimeoutFinishedBuzzer = true;
        mTimeoutFinishedBuzzerFinishTime = System.currentTimeMillis() + 2000;
    }

    @Override
    public void ManualBuzzer() {
        mNeedManualBuzzer = true;
        mManualBuzzerFinishTime = System.currentTimeMillis() + 3000;
    }

    @Override
    public void Test() {
        if (mWorkingMode == WorkingMode.Normal) {
            mWorkingMode = WorkingMode.Test;
        } else {
            mWorkingMode = WorkingMode.Normal;
        }
    }

    /**
     * Runs on the Timer thread and only posts a message, so frames are built and sent on the
     * Looper of the thread that constructed this object.
     */
    TimerTask Task = new TimerTask() {
        @Override
        public void run() {
            Message message = handler.obtainMessage();
            handler.sendMessage(message);
        }
    };

    final Handler handler = new Handler() {
        // Reused for every tick; each frame that is sent rewrites bytes 0 to 4 before the checksum
        // is taken.
        private byte[] shotclockcommandbuffer = new byte[8];

        @Override
        public void handleMessage(Message msg) {
            // After Close nulls mTimer, messages still queued from the last ticks are dropped here
            // instead of overwriting the closing frame.
            if (mTimer == null) {
                return;
            }

            shotclockcommandbuffer[0] = 0;

            if (mWorkingMode == WorkingMode.Normal) {
                if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmNone) {
                    shotclockcommandbuffer[1] = 0;
                    shotclockcommandbuffer[2] = 0;
                    shotclockcommandbuffer[3] = 0;
                } else if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmMatchTimer) {
                    if (!mMatchTimerPaused) {
                        shotclockcommandbuffer[0] |= 0x01;
                    }

                    // Splits the time into three bytes. For example, 7234 gives 12, (723 % 60) = 3
                    // and 4, which reads as 12:03.4 if the value counts tenths of a second.
                    shotclockcommandbuffer[1] = (byte) (mMatchTimerTime / 600);
                    shotclockcommandbuffer[2] = (byte) ((mMatchTimerTime / 10) % 60);
                    shotclockcommandbuffer[3] = (byte) (mMatchTimerTime % 10);

                    if (mNeedMatchTimerBuzzer && mMatchTimerBuzzerFinishTime < System.currentTimeMillis()) {
                        mNeedMatchTimerBuzzer = false;
                    }

                    if (mNeedMatchTimerBuzzer) {
                        // An active match-end buzzer replaces the whole flag byte, dropping the
                        // 0x01 running bit and zeroing the three match digits. The later shot
                        // clock, timeout and buzzer bits are still ORed in.
                        shotclockcommandbuffer[0] = 0x06;
                        shotclockcommandbuffer[1] = 0;
                        shotclockcommandbuffer[2] = 0;
                        shotclockcommandbuffer[3] = 0;
                    }
                }

                // The timeout display takes priority over the shot clock for byte 4. While a
                // timeout is shown, the shot clock buzzer deadline is not checked.
                if (mTimeoutTimerDisplayMode == TimeoutTimerDisplayMode.kttdmTimeoutTimer) {
                    shotclockcommandbuffer[0] |= 0x20;

                    // Divides by 10 rounding up, so 241 sends 25, 240 sends 24, and 1 through 10
                    // all send 1.
                    shotclockcommandbuffer[4] = (byte) ((mTimeoutTime + 9) / 10);

                    if (mNeedTimeoutStartBuzzer && mTimeoutStartBuzzerFinishTime < System.currentTimeMillis()) {
                        mNeedTimeoutStartBuzzer = false;
                    }

                    if (mNeedTimeout10SBeforeFinishBuzzer && mTimeout10SBeforeFinishBuzzerFinishTime < System.currentTimeMillis()) {
                        mNeedTimeout10SBeforeFinishBuzzer = false;
                    }

                    if (mNeedTimeoutFinishedBuzzer && mTimeoutFinishedBuzzerFinishTime < System.currentTimeMillis()) {
                        mNeedTimeoutFinishedBuzzer = false;
                        // Once the timeout-finished buzzer expires, the timeout display is
                        // switched off as well, and the next tick falls back to the shot clock
                        // branch.
                        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
                    }

                    if (mNeedTimeoutStartBuzzer || mNeedTimeout10SBeforeFinishBuzzer || mNeedTimeoutFinishedBuzzer) {
                        shotclockcommandbuffer[0] |= 0x02;
                    }
                } else if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmShotClock) {
                    shotclockcommandbuffer[0] |= 0x20;

                    shotclockcommandbuffer[4] = (byte) ((mShotClockTime + 9) / 10);

                    if (mNeedShotClockBuzzer && mShotClockBuzzerFinishTime < System.currentTimeMillis()) {
                        mNeedShotClockBuzzer = false;
                    }

                    if (mNeedShotClockBuzzer) {
                        shotclockcommandbuffer[0] |= 0x02;
                    }
                } else if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmNone) {
                    shotclockcommandbuffer[0] |= 0x10;

                    shotclockcommandbuffer[4] = 0;
                }

                // The manual buzzer is checked on every normal-mode tick, whatever is being
                // displayed.
                if (mNeedManualBuzzer && mManualBuzzerFinishTime < System.currentTimeMillis()) {
                    mNeedManualBuzzer = false;
                }

                if (mNeedManualBuzzer) {
                    shotclockcommandbuffer[0] |= 0x02;
                }
            } else {
                shotclockcommandbuffer[0] |= 0x21;

                mTestTimer++;

                // With 10 ms ticks, the ten steps of 100 ticks make roughly a 10 s cycle.
                if (mTestTimer >= 1000) {
                    mTestTimer = 0;
                }

                if ((mTestTimer % 100) == 0) {
                    int timerstep = mTestTimer / 100;
                    // Repeats the step digit in each field, so step 3 sends 33, 33, 3 and 33, and
                    // step 0 sends all zeros.
                    shotclockcommandbuffer[1] = (byte) (timerstep * 10 + timerstep);
                    shotclockcommandbuffer[2] = (byte) (timerstep * 10 + timerstep);
                    shotclockcommandbuffer[3] = (byte) (timerstep);

                    shotclockcommandbuffer[4] = (byte) (timerstep * 10 + timerstep);
                } else {
                    // Ticks between steps send nothing, so test frames go out only once per 100
                    // ticks.
                    return;
                }
            }

            // The checksum is the XOR of bytes 0 to 4, so any change to the flag or digit bytes
            // must happen before this line.
            shotclockcommandbuffer[5] = (byte)(shotclockcommandbuffer[0] ^ shotclockcommandbuffer[1] ^ shotclockcommandbuffer[2] ^ shotclockcommandbuffer[3] ^ shotclockcommandbuffer[4]);

            shotclockcommandbuffer[6] = 0x0d;
            shotclockcommandbuffer[7] = 0x0a;

            SendShotClockCommand(shotclockcommandbuffer);
        }
    };
}
