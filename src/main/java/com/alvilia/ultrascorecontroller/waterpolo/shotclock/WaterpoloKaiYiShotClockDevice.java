/*
 * Drives one shot clock display by rebuilding an 8-byte frame every 10 ms from shared state and
 * forwarding it through the console controller. The override methods called by the controller only
 * set display modes, times and buzzer deadlines. A java.util.Timer thread posts a message on each
 * tick, and the Handler builds the frame from that state on its own thread. The frame carries the
 * match timer, then the timeout or shot clock value, and flag bits for an active buzzer.
 * SendShotClockCommand forwards a frame only when it changed or 500 ms have passed. Open must run
 * before frames flow, and Close stops the ticks and sends one last frame.
 */
package com.alvilia.ultrascorecontroller.waterpolo.shotclock;

import android.os.Handler;
import android.os.Message;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

import java.util.Timer;
import java.util.TimerTask;

public class WaterpoloKaiYiShotClockDevice extends WaterpoloBaseShotClockDevice {
    /**
     * Last frame actually forwarded, compared byte by byte with each new frame; it starts all
     * zero.
     */
    private byte[] mShotClockCommandBuffer = new byte[8];

    private enum MatchTimerDisplayMode {
        kmtdmNone,
        kmtdmMatchTimer,
    }
    private MatchTimerDisplayMode mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
    private long mMatchTimerTime = 0;
    /**
     * Each buzzer is a flag plus an absolute deadline in currentTimeMillis; the Handler clears the
     * flag on the first tick after the deadline.
     */
    private boolean mNeedMatchTimerBuzzer = false;
    private long mMatchTimerBuzzerFinishTime = 0;

    private enum ShotClockDisplayMode {
        kscdmNone,
        kscdmShotClock,
    }
    private ShotClockDisplayMode mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
    private long mShotClockTime = 0;
    private boolean mNeedShotClockBuzzer = false;
    private long mShotClockBuzzerFinishTime = 0;

    private enum TimeoutTimerDisplayMode {
        kttdmNone,
        kttdmTimeoutTimer,
    }
    private TimeoutTimerDisplayMode mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
    private long mTimeoutTime = 0;
    private boolean mNeedTimeoutStartBuzzer = false;
    private long mTimeoutStartBuzzerFinishTime = 0;
    private boolean mNeedTimeout15SBeforeFinishBuzzer = false;
    private long mTimeout15SBeforeFinishBuzzerFinishTime = 0;
    private boolean mNeedTimeoutFinishBuzzer = false;
    private long mTimeoutFinishBuzzerFinishTime = 0;

    private boolean mNeedManualBuzzer = false;
    private long mManualBuzzerFinishTime = 0;

    /**
     * Starts at 0, so the first frame is always forwarded.
     */
    private long mLastSendShotClockCommandTime = 0;

    private enum WorkingMode {
        Normal,
        Test,
    }
    private WorkingMode mWorkingMode = WorkingMode.Normal;
    /**
     * Counts handler ticks in test mode, wrapping 999 to 0.
     */
    private int mTestTimer = 0;

    /**
     * Non-null only between Open and Close; the Handler drops any message that arrives while it is
     * null.
     */
    private Timer mTimer = null;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * frame building and the state it changes run on that thread, not on the Timer thread.
     */
    final Handler handler = new Handler() {
        // Rebuilt on each tick; SendShotClockCommand copies it into mShotClockCommandBuffer before
        // forwarding.
        private byte[] shotclockcommandbuffer = new byte[8];

        @Override
        public void handleMessage(Message msg) {
            if (mTimer == null) return;
            // Bytes 0 to 2 and byte 7 are fixed values, the same as in the frame Close sends.
            this.shotclockcommandbuffer[0] = (byte)0x4D;
            this.shotclockcommandbuffer[1] = (byte)0x08;
            this.shotclockcommandbuffer[2] = (byte)0x10;
            if (mWorkingMode == WorkingMode.Normal) {
                if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmNone) {
                    this.shotclockcommandbuffer[3] = (byte) 0x00;
                    this.shotclockcommandbuffer[4] = (byte) 0x00;
                    this.shotclockcommandbuffer[5] = (byte) 0x80;
                } else if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmMatchTimer) {
                    // Splits the time into three fields, e.g. 7235 gives byte 3 = 12, byte 4 = 723
                    // % 60 = 3 and byte 5 = 5.
                    this.shotclockcommandbuffer[3] = (byte) (mMatchTimerTime / 600);
                    this.shotclockcommandbuffer[4] = (byte) ((mMatchTimerTime / 10) % 60);
                    this.shotclockcommandbuffer[5] = (byte) (mMatchTimerTime % 10);

                    if (mNeedMatchTimerBuzzer) {
                        if (mMatchTimerBuzzerFinishTime < System.currentTimeMillis()) {
                            mNeedMatchTimerBuzzer = false;
                        }
                    }

                    if (mNeedMatchTimerBuzzer) {
                        // Byte 5 holds only 0 to 9 here, so OR-ing 0x20 leaves the digit intact.
                        this.shotclockcommandbuffer[5] |= 0x20;
                    }
                }

                // A running timeout takes byte 6 ahead of the shot clock; the shot clock shows
                // again only once the timeout mode is none.
                if (mTimeoutTimerDisplayMode == TimeoutTimerDisplayMode.kttdmTimeoutTimer) {
                    // E.g. 241 becomes 250 / 10 = 25, while 240 stays 24 and 0 stays 0.
                    this.shotclockcommandbuffer[6] = (byte) ((mTimeoutTime + 9) / 10); //we always want to use ceiling for timeout time

                    if (mNeedTimeoutStartBuzzer) {
                        if (mTimeoutStartBuzzerFinishTime < System.currentTimeMillis()) {
                            mNeedTimeoutStartBuzzer = false;
                        }
                    }
                    if (mNeedTimeout15SBeforeFinishBuzzer) {
                        if (mTimeout15SBeforeFinishBuzzerFinishTime < System.currentTimeMillis()) {
                            mNeedTimeout15SBeforeFinishBuzzer = false;
                        }
                    }
                    if (mNeedTimeoutFinishBuzzer) {
                        if (mTimeoutFinishBuzzerFinishTime < System.currentTimeMillis()) {
                            mNeedTimeoutFinishBuzzer = false;
                            // When the finish buzzer ends, the timeout display is also dropped, so
                            // the next tick falls through to the shot clock branch.
                            mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
                        }
                    }
                    // Any one of the three timeout buzzers still inside its window sets the buzzer
                    // bit.
                    if (mNeedTimeoutStartBuzzer || mNeedTimeoutFinishBuzzer || mNeedTimeout15SBeforeFinishBuzzer) {
                        this.shotclockcommandbuffer[5] |= 0x20;
                    }
                } else if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmShotClock) {
                    this.shotclockcommandbuffer[6] = (byte)((mShotClockTime + 9) / 10); //we always want to use ceiling for shot clock

                    if (mNeedShotClockBuzzer) {
                        if (mShotClockBuzzerFinishTime < System.currentTimeMillis()) {
                            mNeedShotClockBuzzer = false;
                        }
                    }

                    if (mNeedShotClockBuzzer) {
                        this.shotclockcommandbuffer[5] |= 0x20;
                    }
                } else if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmNone) {
                    // With no shot clock, byte 6 is zeroed and bit 0x40 is added to byte 5,
                    // whichever match timer branch filled it.
                    this.shotclockcommandbuffer[6] = 0;
                    this.shotclockcommandbuffer[5] |= 0x40;
                }

                // The manual buzzer is checked after both branches, so it can sound alongside any
                // display mode.
                if (mNeedManualBuzzer) {
                    if (mManualBuzzerFinishTime < System.currentTimeMillis()) {
                        mNeedManualBuzzer = false;
                    }
                }
                if (mNeedManualBuzzer) {
                    this.shotclockcommandbuffer[5] |= 0x20;
                }
            } else {
                // Test mode sends a frame only every 100th tick, about once a second at the 10 ms
                // period, with step 0 to 9.
                mTestTimer++;
                if (mTestTimer >= 1000) {
                    mTestTimer = 0;
                }

                if ((mTestTimer % 100) != 0) {
                    return;
                }
                int timerstep = mTestTimer / 100;
                // Repeats the step in both digits, e.g. step 3 puts 33 in bytes 3, 4 and 6 and 3
                // in byte 5.
                this.shotclockcommandbuffer[3] = (byte)(timerstep * 10 + timerstep);
                this.shotclockcommandbuffer[4] = (byte)(timerstep * 10 + timerstep);
                this.shotclockcommandbuffer[5] = (byte)(timerstep);
                this.shotclockcommandbuffer[6] = (byte)(timerstep * 10 + timerstep);
            }

            this.shotclockcommandbuffer[7] = (byte)0x59;
            SendShotClockCommand(this.shotclockcommandbuffer);
        }
    };
    /**
     * This first task is never scheduled; Open replaces it before scheduling.
     */
    TimerTask Task = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer thread and only posts a message, so all frame building happens on
            // the Handler's thread.
            Message message = handler.obtainMessage();
            handler.sendMessage(message);
        }
    };

    /**
     * Forwards the frame only when it differs from the last one sent or more than 500 ms have
     * passed, then stores it and the send time.
     */
    private void SendShotClockCommand(byte[] pShotClockCommandBuffer) {
        boolean needsendcommand = false;
        if (System.currentTimeMillis() - mLastSendShotClockCommandTime > 500) { //force forwarding a command periodically to keep the shot clock alive
            needsendcommand = true;
        }

        if (!needsendcommand) {
            // Reads the first 8 bytes of the argument, so the argument must have at least 8.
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
            // With no console controller the frame is still stored and the time updated, so it is
            // not retried until it changes or 500 ms pass.
            if (mConsoleController != null) {
                mConsoleController.ForwardData(mShotClockCommandBuffer);
            }
            mLastSendShotClockCommandTime = System.currentTimeMillis();
        }
    }

    public WaterpoloKaiYiShotClockDevice(ConsoleController pConsoleController) {
        super(pConsoleController);
    }

    @Override
    public void SetBaudrate() {
        if (mConsoleController != null) {
            mConsoleController.SetForwardDataBaudRate(9600, 1);
        }
    }

    @Override
    public void Open() {
        // Every Open starts with only the match timer shown, even if the timer is already running.
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
        if (mTimer == null) {
            mTimer = new Timer();
            // A fresh task is needed because java.util.Timer rejects a TimerTask that has already
            // been scheduled or cancelled.
            Task = new TimerTask() {
                @Override
                public void run() {
                    Message message = handler.obtainMessage();
                    handler.sendMessage(message);
                }
            };
            // First tick after 10 ms, then every 10 ms.
            mTimer.schedule(Task, 10, 10);
        }
    }

    @Override
    public void Close() {
        if (mTimer != null) {
            // Cancelling the Timer and nulling mTimer makes the Handler ignore ticks still queued.
            mTimer.cancel();
            mTimer = null;
        }
        // Byte 5 is 0xC0, i.e. 0x80 | 0x40, the bits the kmtdmNone and kscdmNone branches give; it
        // passes the same change check, so it is skipped only if it equals the last frame and came
        // within 500 ms.
        byte[] shotclockcommand = {0x4D, 0x08, 0x10, 0x00, 0x00, (byte) 0xC0, 0x00, 0x59};
        SendShotClockCommand(shotclockcommand);
    }

    @Override
    public void PrepareMatchTimer() {
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
    }

    @Override
    public void StartMatchTimer() {

    }

    @Override
    public void PauseMatchTimer() {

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
    public void UpdateMatchTimerTime(long pTime) {
        mMatchTimerTime = pTime;
    }

    @Override
    public void BuzzerForMatchTimerFinished() {
        mNeedMatchTimerBuzzer = true;
        // Sets the buzzer bit for 4.5 s, on ticks while the match timer is shown.
        mMatchTimerBuzzerFinishTime = System.currentTimeMillis() + 4500;
    }

    @Override
    public void StartShotClock() {
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmShotClock;
        // Clears a pending buzzer so a restarted shot clock does not keep sounding from the
        // previous expiry.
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
    public void BuzzerForShotClockFinished() {
        mNeedShotClockBuzzer = true;
        // Sets the buzzer bit for 3 s, on ticks while the shot clock branch is taken.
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
        // The three timeout buzzers each last 2 s; a new call resets the deadline.
        mTimeoutStartBuzzerFinishTime = System.currentTimeMillis() + 2000;
    }

    @Override
    public void BuzzerFor15SBeforeTimeoutFinish() {
        mNeedTimeout15SBeforeFinishBuzzer = true;
        mTimeout15SBeforeFinishBuzzerFinishTime = System.currentTimeMillis() + 2000;
    }

    @Override
    public void BuzzerForTimeoutFinished() {
        mNeedTimeoutFinishBuzzer = true;
        // Its expiry also hides the timeout.
        mTimeoutFinishBuzzerFinishTime = System.currentTimeMillis() + 2000;
    }

    @Override
    public void ManualBuzzer() {
        mNeedManualBuzzer = true;
        // Sounds for 3 s in any display mode, on ticks while in normal mode.
        mManualBuzzerFinishTime = System.currentTimeMillis() + 3000;
    }

    @Override
    public void Test() {
        // Toggles test mode; ticks keep running, and normal mode picks up the current state on the
        // next tick.
        if (mWorkingMode == WorkingMode.Normal) {
            mWorkingMode = WorkingMode.Test;
        } else {
            mWorkingMode = WorkingMode.Normal;
        }
    }
}
