/*
 * Drives a serial scoreboard clock. The public control methods only set display modes, times and
 * buzzer deadlines. A java.util.Timer started by Open fires every 10 ms and posts a message to the
 * Handler, which rebuilds an 8-byte frame from that shared state. SendShotClockCommand forwards
 * the frame through the keyboard controller only when it differs from the last frame sent. Close
 * cancels the timer and pushes one final frame, and Test switches the handler to a cycling digit
 * pattern that ignores the state.
 */
package com.alvilia.ultrascorecontroller.basketball.shotclock;

import android.os.Handler;
import android.os.Message;

import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;

import java.util.Timer;
import java.util.TimerTask;

public class BasketballKaiYiShotClockDevice extends BasketballBaseShotClockDevice {

    /**
     * Copy of the last frame forwarded, which SendShotClockCommand compares against byte by byte.
     * It starts all zero, so the first built frame (first byte 77) is always sent.
     */
    private byte[] mShotClockCommandBuffer = new byte[8];
    private byte[] mLightFrameCommandBuffer = new byte[3];
    private MatchTimerDisplayMode mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
    /**
     * Match time in tenths of a second, split by the handler into minutes, seconds and tenths. For
     * example, 1234 gives 1234/600 = 2, (1234/10)%60 = 3 and 1234%10 = 4, shown as 2:03.4.
     */
    private int mMatchTimerTime = 0;
    private boolean mNeedMatchTimerBuzzer = false;
    /**
     * Deadline in System.currentTimeMillis terms; the flag above stays set until a tick sees the
     * clock pass it.
     */
    private long mMatchTimerBuzzerFinishTime = 0;

    private ShotClockDisplayMode mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
    /**
     * Also in tenths; only the whole seconds (mShotClockTime/10) reach byte 6.
     */
    private int mShotClockTime = 0;
    private boolean mNeedShotClockBuzzer = false;
    private long mShotClockBuzzerFinishTime = 0;

    private TimeoutTimerDisplayMode mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
    private int mTimeoutTime = 0;
    private boolean mNeedTimeoutBuzzer = false;
    private long mTimeoutBuzzerFinishTime = 0;
    /**
     * Separate from the final timeout buzzer so both can overlap, each with its own deadline.
     */
    private boolean mNeedTimeout10SBuzzer = false;
    private long mTimeout10SBuzzerFinishTime = 0;

    private boolean mNeedManualBuzzer = false;
    private long mManualBuzzerFinishTime = 0;

    private boolean mNeedLightFrame = false;
    private long mLightFrameFinishTime = 0;

    private long mLastSendLightFrameCommandTime = 0;
    private long mLastSendShotClockCommandTime = 0;

    private enum MatchTimerDisplayMode
    {
        kmtdmNone,
        kmtdmMatchTimer
    }

    private enum ShotClockDisplayMode
    {
        kscdmNone,
        kscdmShotClock
    }

    private enum TimeoutTimerDisplayMode
    {
        kttdmNone,
        kttdmTimeoutTimer
    }

    private enum WorkingMode
    {
        Normal,
        Test
    }

    private WorkingMode mWorkingMode = WorkingMode.Normal;

    /**
     * Counts 10 ms ticks in Test mode, wrapping from 999 to 0.
     */
    private int mTestTimer = 0;

    private Timer mTimer = null;

    /**
     * Runs every tick on the thread that owns this Handler, so all frame building and sending
     * happens there rather than on the Timer thread.
     */
    final Handler handler = new Handler()
    {
        // Reused each tick; SendShotClockCommand copies its contents, so overwriting it on the
        // next tick does not alter the stored last frame.
        private byte[] shotclockcommandbuffer = new byte[8];
        private byte[] lightframecommandbuffer = new byte[3];

        public void handleMessage(Message msg) {
            // Ticks already queued when Close sets mTimer to null are dropped here instead of
            // sending after the closing frame.
            if (mTimer == null) return;
            shotclockcommandbuffer[0] = 77;
            shotclockcommandbuffer[1] = 8;
            shotclockcommandbuffer[2] = 16;

            if(mWorkingMode == WorkingMode.Normal) {
                // With no match timer, bytes 3 to 5 get a fixed pattern instead of digits.
                if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmNone) {
                    shotclockcommandbuffer[3] = 0;
                    shotclockcommandbuffer[4] = 0;
                    shotclockcommandbuffer[5] = -128;
                } else if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmMatchTimer) {
                    shotclockcommandbuffer[3] = (byte) (mMatchTimerTime / 600);
                    shotclockcommandbuffer[4] = (byte) ((mMatchTimerTime / 10) % 60);
                    shotclockcommandbuffer[5] = (byte) (mMatchTimerTime % 10);

                    // The expiry check runs before the bit is set, so the buzzer bit is left out
                    // on the first tick after the deadline. Every active buzzer flag sets bit 32
                    // of byte 5.
                    if(mNeedMatchTimerBuzzer)
                    {
                        if(mMatchTimerBuzzerFinishTime < System.currentTimeMillis())
                        {
                            mNeedMatchTimerBuzzer = false;
                        }
                    }
                    if(mNeedMatchTimerBuzzer)
                    {
                        shotclockcommandbuffer[5] = (byte)(shotclockcommandbuffer[5] | 32);
                    }
                }

                // The timeout display takes priority over the shot clock for byte 6.
                if (mTimeoutTimerDisplayMode == TimeoutTimerDisplayMode.kttdmTimeoutTimer) {
                    shotclockcommandbuffer[6] = (byte) (mTimeoutTime / 10);

                    if(mNeedTimeout10SBuzzer)
                    {
                        if(mTimeout10SBuzzerFinishTime < System.currentTimeMillis())
                        {
                            mNeedTimeout10SBuzzer = false;
                        }
                    }

                    if(mNeedTimeoutBuzzer)
                    {
                        if(mTimeoutBuzzerFinishTime < System.currentTimeMillis())
                        {
                            // When the final timeout buzzer ends, the timeout display is also
                            // switched off, so byte 6 falls back to the shot clock on the next
                            // tick.
                            mNeedTimeoutBuzzer = false;
                            mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
                        }
                    }

                    if(mNeedTimeout10SBuzzer || mNeedTimeoutBuzzer)
                    {
                        shotclockcommandbuffer[5] = (byte)(shotclockcommandbuffer[5] | 32);
                    }
                } else if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmShotClock) {
                    shotclockcommandbuffer[6] = (byte) (mShotClockTime / 10);

                    if(mNeedShotClockBuzzer)
                    {
                        if(mShotClockBuzzerFinishTime < System.currentTimeMillis())
                        {
                            mNeedShotClockBuzzer = false;
                        }
                    }
                    if(mNeedShotClockBuzzer)
                    {
                        shotclockcommandbuffer[5] = (byte)(shotclockcommandbuffer[5] | 32);
                    }
                } else if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmNone) {
                    shotclockcommandbuffer[6] = 0;
                    shotclockcommandbuffer[5] = (byte)(shotclockcommandbuffer[5] | 64);
                }

                // The manual buzzer is checked regardless of which timers are displayed.
                if(mNeedManualBuzzer)
                {
                    if(mManualBuzzerFinishTime < System.currentTimeMillis())
                    {
                        mNeedManualBuzzer = false;
                    }
                }
                if(mNeedManualBuzzer)
                {
                    shotclockcommandbuffer[5] = (byte)(shotclockcommandbuffer[5] | 32);
                }
            }
            else
            {
                // Only every 100th tick, about once a second, builds a frame; other ticks return
                // before sending. The step 0 to 9 is repeated into both digits, for example step 3
                // gives 33, 33, 3, 33.
                mTestTimer++;
                if(mTestTimer >= 1000)
                {
                    mTestTimer = 0;
                }

                //Every 1000ms = 1s
                if(mTestTimer % 100 != 0)
                {
                    //Do nothing
                    return;
                }
                int timerstep = mTestTimer / 100;

                shotclockcommandbuffer[3] = (byte)(timerstep * 10 + timerstep);
                shotclockcommandbuffer[4] = (byte)(timerstep * 10 + timerstep);
                shotclockcommandbuffer[5] = (byte)(timerstep);
                shotclockcommandbuffer[6] = (byte)(timerstep * 10 + timerstep);
            }

            shotclockcommandbuffer[7] = 89;
            SendShotClockCommand(shotclockcommandbuffer);
        }
    };
    /**
     * The TimerTask instance that Open schedules, renewed on each Open. Its only job is to hand each tick to the
     * handler.
     */
    TimerTask Task = new TimerTask() {
        // Runs on the Timer thread and only posts a message, leaving the field reads to the
        // handler thread.
        public void run() {
            Message message = handler.obtainMessage();
            handler.sendMessage(message);
        }
    };

    /**
     * needsendcommand starts false, so the comparison always runs. A differing frame is copied
     * into mShotClockCommandBuffer, forwarded if a controller exists, and timestamped. Identical
     * frames produce no traffic, even though the handler calls this every 10 ms.
     */
    private void SendShotClockCommand(byte[] pShotClockCommandBuffer)
    {
        boolean needsendcommand = false;

        if(!needsendcommand) {
            for (int i = 0; i < mShotClockCommandBuffer.length; i++) {
                if (mShotClockCommandBuffer[i] != pShotClockCommandBuffer[i]) {
                    needsendcommand = true;
                    break;
                }
            }
        }

        if(needsendcommand)
        {
            for (int i = 0; i < mShotClockCommandBuffer.length; i++) {
                mShotClockCommandBuffer[i] = pShotClockCommandBuffer[i];
            }

            if (mKeyboardController != null) {
                mKeyboardController.ForwardData(mShotClockCommandBuffer);
            }

            mLastSendShotClockCommandTime =  System.currentTimeMillis();
        }
    }

    /**
     * Same compare, copy and forward scheme as SendShotClockCommand, for 3-byte frames held in
     * mLightFrameCommandBuffer.
     */
    private void SendLightFrameCommand(byte[] pLightFrameCommandBuffer)
    {
        boolean needsendcommand = false;

        if(!needsendcommand) {
            for (int i = 0; i < mLightFrameCommandBuffer.length; i++) {
                if (mLightFrameCommandBuffer[i] != pLightFrameCommandBuffer[i]) {
                    needsendcommand = true;
                    break;
                }
            }
        }

        if(needsendcommand)
        {
            for (int i = 0; i < mLightFrameCommandBuffer.length; i++) {
                mLightFrameCommandBuffer[i] = pLightFrameCommandBuffer[i];
            }

            if (mKeyboardController != null) {
                mKeyboardController.ForwardData(mLightFrameCommandBuffer);
            }

            mLastSendLightFrameCommandTime =  System.currentTimeMillis();
        }
    }

    public BasketballKaiYiShotClockDevice(KeyboardController pKeyboardController)
    {
        super(pKeyboardController);
    }

    @Override
    public void SetBaudrate(){
        if (mKeyboardController != null) {
            // 9600 baud; the second argument is passed through as given.
            mKeyboardController.SetForwardDataBaudRate(9600, 1);
        }
    }

    @Override
    public void Open()
    {
        // Each Open resets the display to the match timer only, with shot clock and timeout
        // hidden.
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;

        // Guarding on mTimer prevents a second timer. A fresh TimerTask is needed because
        // java.util.Timer rejects scheduling a task that was already scheduled or cancelled. The
        // first tick comes after 10 ms, then every 10 ms.
        if(mTimer == null) {
            mTimer = new Timer();
            Task = new TimerTask() {
                public void run() {
                    Message message = handler.obtainMessage();
                    handler.sendMessage(message);
                }
            };
            mTimer.schedule(Task, 10, 10);
        }

    }

    @Override
    public void Close()
    {
        // Nulling mTimer also makes pending handler messages return early.
        if(mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // This local array shadows the field. Because it passes through the same comparison, it is
        // not forwarded if the last frame sent was identical.
        byte[] mShotClockCommandBuffer = { (byte) 77, (byte) 8, (byte)16, (byte)0, (byte)0, (byte)-64, (byte)0, (byte)89};
        SendShotClockCommand(mShotClockCommandBuffer);
    }

    @Override
    public void PrepareMatchTimer() {
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
    }

    /**
     * Start and pause change nothing here; the shown time simply follows UpdateMatchTimer.
     */
    @Override
    public void StartMatchTimer()
    {

    }

    @Override
    public void PauseMatchTimer()
    {

    }

    @Override
    public void ResumeMatchTimer() {
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
    }

    @Override
    public void StopMatchTimer() {
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
    }

    @Override
    public void UpdateMatchTimer(int pTime) {
        mMatchTimerTime = pTime;
    }

    @Override
    public void BuzzerForMatchTimerFinished(boolean pLightOnStrip)
    {
        mNeedMatchTimerBuzzer = true;
        // The buzzer bit is held for 4.5 s; the light-frame deadline is 7 s.
        mMatchTimerBuzzerFinishTime = System.currentTimeMillis() + 4500;

        if(pLightOnStrip)
        {
            mNeedLightFrame = true;
            mLightFrameFinishTime = System.currentTimeMillis() + 7000;
        }
    }

    @Override
    public void StartShotClock() {
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmShotClock;
    }

    @Override
    public void StopShotClock() {
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
    }

    @Override
    public void UpdateShotClock(int pTime) {
        mShotClockTime = pTime;
    }

    @Override
    public void BuzzerForShotClockFinished(boolean pLightOnStrip) {
        mNeedShotClockBuzzer = true;
        // The buzzer bit is held for 3 s; the light-frame deadline is 4 s.
        mShotClockBuzzerFinishTime = System.currentTimeMillis() + 3000;

        if(pLightOnStrip)
        {
            mNeedLightFrame = true;
            mLightFrameFinishTime = System.currentTimeMillis() + 4000;
        }
    }

    @Override
    public void StartTimeoutClock() {
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmTimeoutTimer;
    }

    @Override
    public void StopTimeoutClock() {
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
    }

    @Override
    public void UpdateTimeoutClock(int pTime) {
        mTimeoutTime = pTime;
    }

    @Override
    public void BuzzerFor10SBeforeTimeoutFinish() {
        mNeedTimeout10SBuzzer = true;
        // The buzzer bit is held for 2 s, and only while the timeout display is on, since the
        // handler checks it inside that branch.
        mTimeout10SBuzzerFinishTime = System.currentTimeMillis() + 2000;
    }

    @Override
    public void BuzzerForTimeoutFinished() {
        mNeedTimeoutBuzzer = true;
        // After these 2 s, the handler also hides the timeout display.
        mTimeoutBuzzerFinishTime = System.currentTimeMillis() + 2000;
    }

    @Override
    public void ManualBuzzer() {
        mNeedManualBuzzer = true;
        // The buzzer bit is held for 3 s in any display mode.
        mManualBuzzerFinishTime = System.currentTimeMillis() + 3000;
    }

    @Override
    public void Test() {
        // Each call flips the mode; while in Test, the handler ignores all timer and buzzer state.
        if(mWorkingMode == WorkingMode.Normal) {
            mWorkingMode = WorkingMode.Test;
        }
        else
        {
            mWorkingMode = WorkingMode.Normal;
        }
    }
}
