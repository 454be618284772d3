/*
 * Builds 9-byte frames carrying the match time, shot clock or timeout seconds, and buzzer flags,
 * and forwards them through the console controller. Open starts a java.util.Timer whose task posts
 * a message to a Handler about every 10 ms. On each message the handler reads the display modes,
 * times and buzzer deadlines set by the override methods, packs them into flag and digit bytes
 * with an XOR checksum and a fixed trailer, and passes the frame to SendShotClockCommand.
 * SendShotClockCommand forwards a frame only when it differs from the last one. Buzzer methods
 * only store a deadline, and the handler clears each flag once its deadline has passed. Close
 * stops the timer and sends one final frame.
 */
package com.alvilia.ultrascorecontroller.basketball.shotclock;

import android.os.Handler;
import android.os.Message;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

import java.util.Timer;
import java.util.TimerTask;

public class BasketballZJS2022ShotClockDevice extends BasketballBaseShotClockDevice {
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

    /**
     * Copy of the last forwarded frame. It starts as all zeros, and every built frame has 0xAB in
     * byte 7, so the first frame always differs and is sent.
     */
    private byte [] mShotClockCommandBuffer;
    private MatchTimerDisplayMode mMatchTimerDisplayMode;
    private boolean mMatchTimerPaused;
    /**
     * The handler treats this as tenths of a second: minutes are /600, seconds are /10 % 60, and
     * tenths are % 10.
     */
    private long mMatchTimerTime;
    private boolean mNeedMatchTimerBuzzer;
    /**
     * Wall-clock millisecond deadline after which the handler clears mNeedMatchTimerBuzzer. Each
     * of the other *FinishTime fields works the same way for its own flag.
     */
    private long mMatchTimerBuzzerFinishTime;
    private ShotClockDisplayMode mShotClockDisplayMode;
    /**
     * Tenths of a second: whole seconds go to byte 5 and the tenth digit goes to the tens place of
     * byte 4.
     */
    private long mShotClockTime;
    private boolean mNeedShotClockBuzzer;
    private long mShotClockBuzzerFinishTime;
    private TimeoutTimerDisplayMode mTimeoutTimerDisplayMode;
    /**
     * Tenths of a second, sent rounded up to whole seconds.
     */
    private long mTimeoutTime;
    private boolean mNeedTimeoutStartBuzzer;
    private long mTimeoutStartBuzzerFinishTime;
    private boolean mNeedTimeout10SBeforeFinishBuzzer;
    private long mTimeout10SBeforeFinishBuzzerFinishTime;
    private boolean mNeedTimeoutFinishedBuzzer;
    private long mTimeoutFinishedBuzzerFinishTime;
    private boolean mNeedManualBuzzer;
    private long mManualBuzzerFinishTime;
    private long mLastSendShotClockCommandTime;

    private enum WorkingMode {
        Normal,
        Test;
    }

    private WorkingMode mWorkingMode;
    /**
     * Test-mode tick counter cycling 0..999. It is not reset when leaving test mode, so a later
     * test run resumes from the same count.
     */
    private int mTestTimer;
    /**
     * Non-null only between Open and Close, and the handler uses it as its running flag.
     */
    private Timer mTimer = null;

    /**
     * Builds and sends one frame per message, on the thread whose Looper this no-argument Handler
     * bound to at construction, not on the Timer thread.
     */
    final Handler handler = new Handler() {
        // Reused for every frame, so each tick must rewrite what it uses. In test mode byte 5 is
        // not rewritten and keeps its value from the last normal frame.
        private byte [] shotclockcommandbuffer = new byte[9];

        @Override
        public void handleMessage(Message msg) {
            // Messages still queued when Close nulls mTimer are dropped here, so no frame follows
            // Close's final frame.
            if ( mTimer == null ) {
                return;
            }
            // Bytes 0 (flags) and 1 restart at zero each tick, and later steps OR bits into byte
            // 0.
            shotclockcommandbuffer[0] = 0x00;
            shotclockcommandbuffer[1] = 0x00;
            if ( mWorkingMode == WorkingMode.Normal ) {
                if ( mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmNone ) {
                    shotclockcommandbuffer[2] = 0x00;
                    shotclockcommandbuffer[3] = 0x00;
                    shotclockcommandbuffer[4] = 0x00;
                } else if ( mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmMatchTimer ) {
                    if ( !mMatchTimerPaused ) {
                        shotclockcommandbuffer[0] |= (1 << 0);
                    }
                    // Example: 7235 tenths gives seconds 723 % 60 = 3, minutes 12 and tenths 5, so
                    // 12:03.5 goes into bytes 2, 3 and 4.
                    shotclockcommandbuffer[2] = (byte) (((mMatchTimerTime / 10) % 60) & 0xFF);
                    shotclockcommandbuffer[3] = (byte) ((mMatchTimerTime / 600) & 0xFF);
                    shotclockcommandbuffer[4] = (byte) ((mMatchTimerTime % 10) & 0xFF);
                    // The deadline is checked only while the match timer is shown. After
                    // StopMatchTimer the flag stays set until the timer is shown again.
                    if (mNeedMatchTimerBuzzer) {
                        if (mMatchTimerBuzzerFinishTime < System.currentTimeMillis()) {
                            mNeedMatchTimerBuzzer = false;
                        }
                    }
                    if (mNeedMatchTimerBuzzer) {
                        // Assignment, not OR: while this buzzer sounds, byte 0 is exactly bits 1
                        // and 2, clearing bit 0 set just above.
                        shotclockcommandbuffer[0] = (1 << 1) | (1 << 2);
                    }
                }
                // A shown timeout timer takes byte 5 ahead of the shot clock, and the shot clock
                // branches run only when it is off.
                if ( mTimeoutTimerDisplayMode == TimeoutTimerDisplayMode.kttdmTimeoutTimer ) {
                    if ( mTimeoutTime > 0 ) {
                        shotclockcommandbuffer[0] |= (1 << 5);
                    }
                    // Rounds tenths up to whole seconds: 45 gives (45 + 9) / 10 = 5, 40 gives 4,
                    // and 0 gives 0.
                    shotclockcommandbuffer[5] = (byte) (((mTimeoutTime + 9) / 10) & 0xFF);
                    if ( mNeedTimeoutStartBuzzer ) {
                        if ( mTimeoutStartBuzzerFinishTime < System.currentTimeMillis() ) {
                            mNeedTimeoutStartBuzzer = false;
                        }
                    }
                    if ( mNeedTimeout10SBeforeFinishBuzzer ) {
                        if ( mTimeout10SBeforeFinishBuzzerFinishTime < System.currentTimeMillis() ) {
                            mNeedTimeout10SBeforeFinishBuzzer = false;
                        }
                    }
                    // When the finished buzzer expires the timeout display switches itself off, so
                    // from the next tick byte 5 follows the shot clock branches again.
                    if ( mNeedTimeoutFinishedBuzzer ) {
                        if ( mTimeoutFinishedBuzzerFinishTime < System.currentTimeMillis() ) {
                            mNeedTimeoutFinishedBuzzer = false;
                            mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
                        }
                    }
                    // Any of the three timeout buzzers sets bit 1. Their deadlines are checked
                    // only while the timeout display is on.
                    if ( mNeedTimeoutStartBuzzer || mNeedTimeoutFinishedBuzzer || mNeedTimeout10SBeforeFinishBuzzer ) {
                        shotclockcommandbuffer[0] |= (1 << 1);
                    }
                } else if ( mShotClockDisplayMode == ShotClockDisplayMode.kscdmShotClock ) {
                    if ( mShotClockTime > 0 ) {
                        shotclockcommandbuffer[0] |= (1 << 5);
                    }
                    // Adds the shot clock tenth into the tens place of byte 4, which already holds
                    // the match tenth or 0 from above. For example, match tenth 5 and shot clock
                    // 237 give byte 4 = 75 and byte 5 = 23, and the largest sum, 99, fits in a
                    // byte.
                    shotclockcommandbuffer[4] += (byte) (((mShotClockTime % 10) * 10) & 0xFF);
                    shotclockcommandbuffer[5] = (byte) ((mShotClockTime / 10) & 0xFF);
                    if ( mNeedShotClockBuzzer ) {
                        if ( mShotClockBuzzerFinishTime < System.currentTimeMillis() ) {
                            mNeedShotClockBuzzer = false;
                        }
                    }
                    if ( mNeedShotClockBuzzer ) {
                        shotclockcommandbuffer[0] |= (1 << 1);
                    }
                } else if ( mShotClockDisplayMode == ShotClockDisplayMode.kscdmNone ) {
                    // With no shot clock shown, bit 4 is set and byte 5 is zero.
                    shotclockcommandbuffer[0] |= (1 << 4);
                    shotclockcommandbuffer[5] = (byte) (0 & 0xFF);
                }
                // Checked in every normal frame, whichever timers are shown.
                if ( mNeedManualBuzzer ) {
                    if ( mManualBuzzerFinishTime < System.currentTimeMillis() ) {
                        mNeedManualBuzzer = false;
                    }
                }
                if ( mNeedManualBuzzer ) {
                    shotclockcommandbuffer[0] |= (1 << 1);
                }
            } else {
                // Test frames set bits 0 and 5 and step the digit bytes through 0, 11, 22 … 99,
                // with byte 3 stepping 0..9.
                shotclockcommandbuffer[0] |= (1 << 0) | (1 << 5);
                mTestTimer++;
                if ( mTestTimer >= 1000 ) {
                    mTestTimer = 0;
                }
                // A frame is built only every 100 ticks, about once a second. For example, tick
                // 300 gives timerstep 3 and sends 33, 33, 3, 33, and all other ticks return
                // without sending.
                if ( mTestTimer % 100 == 0 ) {
                    int timerstep = mTestTimer / 100;
                    shotclockcommandbuffer[1] = (byte) (timerstep * 10 + timerstep);
                    shotclockcommandbuffer[2] = (byte) (timerstep * 10 + timerstep);
                    shotclockcommandbuffer[3] = (byte) (timerstep);
                    shotclockcommandbuffer[4] = (byte) (timerstep * 10 + timerstep);
                } else {
                    return;
                }
            }
            // Byte 6 is the XOR of bytes 0-5, and bytes 7-8 are the fixed 0xAB 0xCD trailer.
            shotclockcommandbuffer[6] = (byte) (shotclockcommandbuffer[0] ^ shotclockcommandbuffer[1] ^ shotclockcommandbuffer[2] ^ shotclockcommandbuffer[3] ^ shotclockcommandbuffer[4] ^ shotclockcommandbuffer[5]);
            shotclockcommandbuffer[7] = (byte) 0xAB;
            shotclockcommandbuffer[8] = (byte) 0xCD;
            // Unchanged frames are filtered out inside, so a steady display produces no traffic.
            SendShotClockCommand(shotclockcommandbuffer);
        }
    };

    TimerTask Task = new TimerTask() {
        public void run() {
            Message message = handler.obtainMessage();
            handler.sendMessage(message);
        }
    };

    /**
     * Everything starts hidden and silent, and the handler sends nothing until Open creates the
     * timer.
     */
    public BasketballZJS2022ShotClockDevice(ConsoleController pConsoleController) {
        super(pConsoleController);
        mShotClockCommandBuffer = new byte[9];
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
        mWorkingMode = WorkingMode.Normal;
        mTestTimer = 0;
    }

    /**
     * Forwards only when some byte differs from the last frame sent. The argument needs at least 9
     * bytes. It is copied byte by byte because the handler reuses its buffer, so keeping the
     * reference would make every later comparison equal.
     */
    private void SendShotClockCommand(byte [] pShotClockCommandBuffer) {
        boolean needsendcommand = false;
        if ( !needsendcommand ) {
            for (int i = 0; i < mShotClockCommandBuffer.length; i++) {
                if ( mShotClockCommandBuffer[i] != pShotClockCommandBuffer[i] ) {
                    needsendcommand = true;
                    break;
                }
            }
        }
        if ( needsendcommand ) {
            for (int i = 0; i < mShotClockCommandBuffer.length; i++) {
                mShotClockCommandBuffer[i] = pShotClockCommandBuffer[i];
            }
            // The frame is recorded as sent even without a controller.
            if (mConsoleController != null) {
                mConsoleController.ForwardData(pShotClockCommandBuffer);
            }
            mLastSendShotClockCommandTime = System.currentTimeMillis();
        }
    }

    @Override
    public void SetBaudrate() {
        if ( mConsoleController != null ) {
            // Forwarded frames go out at 19200 baud.
            mConsoleController.SetForwardDataBaudRate(19200, 1);
        }
    }

    @Override
    public void Open() {
        // Each Open shows a running match timer and turns the shot clock and timeout displays off,
        // even when called while already open.
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
        mMatchTimerPaused = false;
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
        // A repeated Open only resets the display state and does not start a second timer.
        if ( mTimer == null ) {
            mTimer = new Timer();
            // A fresh TimerTask is needed for each new Timer, because java.util.Timer rejects a
            // task that was already scheduled or cancelled.
            Task = new TimerTask() {
                public void run() {
                    Message message = handler.obtainMessage();
                    handler.sendMessage(message);
                }
            };
            // The first tick comes after 10 ms, then one every 10 ms. The task only posts a
            // message, so frames are built on the handler's thread.
            mTimer.schedule(Task, 10, 10);
        }
    }

    @Override
    public void Close() {
        // Nulling mTimer also makes the handler ignore queued messages.
        if ( mTimer != null ) {
            mTimer.cancel();
            mTimer = null;
        }
        byte [] shotclockcommandbuffer = new byte[9];
        // The final frame sets bits 4 and 0 with all digits zero. It goes through the same change
        // filter, so it is skipped if identical to the last frame.
        shotclockcommandbuffer[0] = (byte)((1<<4) | (1<<0));
        shotclockcommandbuffer[1] = (byte)(0 & 0xFF);
        shotclockcommandbuffer[2] = (byte)(0 & 0xFF);
        shotclockcommandbuffer[3] = (byte)(0 & 0xFF);
        shotclockcommandbuffer[4] = (byte)(0 & 0xFF);
        shotclockcommandbuffer[5] = (byte)(0 & 0xFF);
        shotclockcommandbuffer[6] = (byte) (shotclockcommandbuffer[0] ^ shotclockcommandbuffer[1] ^ shotclockcommandbuffer[2] ^ shotclockcommandbuffer[3] ^ shotclockcommandbuffer[4] ^ shotclockcommandbuffer[5]);
        shotclockcommandbuffer[7] = (byte)0xAB;
        shotclockcommandbuffer[8] = (byte)0xCD;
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
        // Byte 2-4 digits become zero, and the pause is cleared so the next shown timer runs.
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
        mMatchTimerPaused = false;
    }

    @Override
    public void UpdateMatchTimerTime(long pTime) {
        // Read as tenths of a second on the handler's next tick.
        mMatchTimerTime = pTime;
    }

    @Override
    public void BuzzerForMatchTimerFinished(boolean pLightOnStrip) {
        mNeedMatchTimerBuzzer = true;
        // The buzzer sounds for 4.5 s; pLightOnStrip is not read.
        mMatchTimerBuzzerFinishTime = System.currentTimeMillis() + 4500;
    }

    @Override
    public void StartShotClock() {
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmShotClock;
        // Also silences a shot clock buzzer that may still be sounding.
        mNeedShotClockBuzzer = false;
    }

    @Override
    public void StopShotClock() {
        // Leaves mNeedShotClockBuzzer set, and its deadline is not checked again until
        // StartShotClock clears it.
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
        // Takes byte 5 from the shot clock until StopTimeoutTimer runs or the finished buzzer
        // expires.
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmTimeoutTimer;
    }

    @Override
    public void StopTimeoutTimer() {
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
    }

    @Override
    public void UpdateTimeoutTime(long pTime) {
        // Tenths of a second.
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
        // When this 2 s deadline passes, the handler also hides the timeout display.
        mTimeoutFinishedBuzzerFinishTime = System.currentTimeMillis() + 2000;
    }

    @Override
    public void ManualBuzzer() {
        mNeedManualBuzzer = true;
        // Sounds for 3 s in normal mode, whatever is displayed.
        mManualBuzzerFinishTime = System.currentTimeMillis() + 3000;
    }

    @Override
    public void Test() {
        // Toggles the mode. Normal state fields are kept during test mode but ignored until it is
        // toggled back.
        if ( mWorkingMode == WorkingMode.Normal ) {
            mWorkingMode = WorkingMode.Test;
        } else {
            mWorkingMode = WorkingMode.Normal;
        }
    }
}
