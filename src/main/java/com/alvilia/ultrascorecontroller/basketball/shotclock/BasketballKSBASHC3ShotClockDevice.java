/*
 * Drives a scoreboard shot clock unit over the console controller's forwarded data link, with a
 * match timer, shot clock, timeout timer, buzzers and lights. The overridden callback methods only
 * write fields: display modes, times, and buzzer or light flags with absolute finish times. Once
 * Open has started a 10 ms Timer, each tick posts to a Handler. The handler packs that state into
 * a 13-byte command, clears flags whose finish time has passed, and passes the command to
 * SendShotClockCommand, which frames and forwards it. Close stops the ticks and sends one blanked
 * command.
 */
package com.alvilia.ultrascorecontroller.basketball.shotclock;

import android.os.Handler;
import android.os.Message;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

import java.util.Timer;
import java.util.TimerTask;

public class BasketballKSBASHC3ShotClockDevice extends BasketballBaseShotClockDevice {
    /**
     * Each display-mode enum has two values; the None value makes the handler send 0xFF in all
     * four bytes of that time field.
     */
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
     * Overwritten by the constructor; when false, the handler sets bits 0x02 and 0x20 of payload
     * byte 10.
     */
    private boolean mShiftTime = true;

    /**
     * Holds the last payload actually sent, so the next one can be compared byte by byte; it is a
     * copy because the handler reuses its own array every tick.
     */
    private byte[] mShotClockCommandBuffer = new byte[13];

    private MatchTimerDisplayMode mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
    private long mMatchTimerTime = 0;
    private boolean mNeedMatchTimerBuzzer = false;
    /**
     * Finish times are absolute wall-clock milliseconds; a flag is dropped on the first tick whose
     * current time is past it.
     */
    private long mMatchTimerBuzzerFinishTime = 0;

    private ShotClockDisplayMode mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
    /**
     * Only read while the shot clock mode is kscdmShotClock.
     */
    private boolean mShowShotClock = true;
    private long mShotClockTime = 0;
    private boolean mNeedShotClockBuzzer = false;
    private long mShotClockBuzzerFinishTime = 0;

    private TimeoutTimerDisplayMode mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
    private long mTimeoutTime = 0;
    private boolean mNeedTimeoutStartBuzzer = false;
    private long mTimeoutStartBuzzerFinishTime = 0;
    private boolean mNeedTimeout10SBeforeFinishBuzzer = false;
    private long mTimeout10SBeforeFinishBuzzerFinishTime = 0;
    private boolean mNeedTimeoutFinishedBuzzer = false;
    private long mTimeoutFinishedBuzzerFinishTime = 0;


    private boolean mNeedManualBuzzer = false;
    private long mManualBuzzerFinishTime = 0;

    private boolean mNeedMatchTimerLight = false;
    private long mMatchTimerLightFinishTime = 0;
    private boolean mNeedShotClockLight = false;
    private long mShotClockLightFinishTime = 0;

    /**
     * Starts at 0, so the first SendShotClockCommand call always sends, since the current time
     * minus 0 exceeds 500.
     */
    private long mLastSendShotClockCommandTime = 0;


    public BasketballKSBASHC3ShotClockDevice(ConsoleController pConsoleController, boolean pShiftTime) {
        super(pConsoleController);
        mShiftTime = pShiftTime;
    }



    // Sends the command when it changed, or at least every 500 ms as a keep-alive.
    private void SendShotClockCommand(byte[] pShotClockCommandBuffer) {
        boolean needsendcommand;

        needsendcommand = false;

        // Keep-alive check: more than 500 ms since the last send forces a frame even if nothing
        // changed.
        if (System.currentTimeMillis() - mLastSendShotClockCommandTime > 500) {
            needsendcommand = true;
        }

        if (!needsendcommand) {
            // The caller's array must hold at least 13 bytes, or this loop throws; both callers
            // pass exactly 13.
            for (int x = 0; x < mShotClockCommandBuffer.length; x++) {
                if (mShotClockCommandBuffer[x] != pShotClockCommandBuffer[x]) {
                    needsendcommand = true;
                    break;
                }
            }
        }

        if (needsendcommand) {
            // Copying the values, not keeping the reference, lets the next call detect a change in
            // the handler's reused buffer.
            for (int x = 0; x < mShotClockCommandBuffer.length; x++) {
                mShotClockCommandBuffer[x] = pShotClockCommandBuffer[x];
            }


            // Frame: header FF FE, command 0x51, two zero bytes, payload length (LE),
            // payload, checksum (sum of bytes from command to payload end), trailer FD FC.
            byte[] shotclocksend = new byte[7 + mShotClockCommandBuffer.length + 3];
            // Byte addition wraps modulo 256. For the 13-byte payload, bytes 5 and 6 are 0x0D and
            // 0x00, the frame is 7+13+3 = 23 bytes, and the sum starts at 0x51+0x0D = 0x5E before
            // the payload bytes are added.
            byte checkcode = 0;
            shotclocksend[0] = (byte) (0xFF);
            shotclocksend[1] = (byte) (0xFE);
            shotclocksend[2] = 0x51;
            checkcode += shotclocksend[2];
            shotclocksend[3] = 0;
            checkcode += shotclocksend[3];
            shotclocksend[4] = 0;
            checkcode += shotclocksend[4];
            shotclocksend[5] = (byte) ((mShotClockCommandBuffer.length) & 0xFF);
            checkcode += shotclocksend[5];
            shotclocksend[6] = (byte) ((mShotClockCommandBuffer.length >> 8) & 0xFF);
            checkcode += shotclocksend[6];

            for (int x = 0; x < mShotClockCommandBuffer.length; x++) {
                shotclocksend[7 + x] = mShotClockCommandBuffer[x];
                checkcode += shotclocksend[7+x];
            }
            shotclocksend[shotclocksend.length-3] = checkcode;
            shotclocksend[shotclocksend.length-2] = (byte) (0xFD);
            shotclocksend[shotclocksend.length-1] = (byte) (0xFC);

            // The send time is recorded even without a controller, so the keep-alive timing still
            // advances.
            if (mConsoleController != null) mConsoleController.ForwardData(shotclocksend);
            mLastSendShotClockCommandTime = System.currentTimeMillis();
        }
    }


    @Override
    public void SetBaudrate() {
        // 57600 baud; the second argument is passed through unchanged.
        if (mConsoleController != null) mConsoleController.SetForwardDataBaudRate(57600, 1);
    }

    @Override
    public void Open() {
        // Opening shows the match timer and hides the shot clock and timeout timer until their
        // start calls.
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
        // The null check keeps a second Open from scheduling a second timer. A new TimerTask is
        // built each time because a TimerTask can only be scheduled once, so reopening after Close
        // needs a fresh one.
        if (mTimer == null) {
            mTimer = new Timer();
            Task = new TimerTask() {
                @Override
                public void run() {
                    // Posting a message moves the work from the Timer's background thread to the
                    // handler's looper thread.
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
        // Nulling mTimer before sending makes the handler's guard drop any tick still queued, so
        // it cannot overwrite the blank frame below.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // Blank payload: 0xFF in both time fields and zero mode flags, lights and buzzer. It goes
        // through the change or keep-alive check like any tick, so it is skipped if the same bytes
        // went out under 500 ms ago.
        byte shotclockcommand[]=new byte[]{
                0x00,
                (byte)(0xFF),
                (byte)(0xFF),
                (byte)(0xFF),
                (byte)(0xFF),
                0x00,
                (byte)(0xFF),
                (byte)(0xFF),
                (byte)(0xFF),
                (byte)(0xFF),
                0x00,
                0x00,
                0x00,
        };
        SendShotClockCommand(shotclockcommand);
    }

    @Override
    public void PrepareMatchTimer() {
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
    }

    /**
     * Leaves the state unchanged; the shown value only moves when UpdateMatchTimerTime is called.
     */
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
        // Only the low 32 bits reach the device, little-endian in payload bytes 1 to 4.
        mMatchTimerTime = pTime;
    }

    @Override
    public void BuzzerForMatchTimerFinished(boolean pLightOnStrip) {
        mNeedMatchTimerBuzzer = true;
        // Called at time t, this sends buzzer code 1 until t+4500 and, with the strip light, light
        // bit 1 until t+7000. Both reach the frame only while the match timer mode is
        // kmtdmMatchTimer.
        mMatchTimerBuzzerFinishTime = System.currentTimeMillis() + 4500;
        if (pLightOnStrip) {
            mNeedMatchTimerLight = true;
            mMatchTimerLightFinishTime = System.currentTimeMillis() + 7000;
        }
    }

    @Override
    public void StartShotClock() {
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmShotClock;
        mShowShotClock = true;
        // Restarting the shot clock cancels any buzzer or light still pending from its previous
        // expiry.
        mNeedShotClockBuzzer = false;
        mNeedShotClockLight = false;
    }

    @Override
    public void StopShotClock() {
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
    }

    @Override
    public void HideShotClock() {
        mShowShotClock = false;
    }

    @Override
    public void ShowShotClock() {
        mShowShotClock = true;
    }

    @Override
    public void UpdateShotClockTime(long pTime) {
        mShotClockTime = pTime;
    }

    @Override
    public void BuzzerForShotClockFinished(boolean pLightOnStrip) {
        mNeedShotClockBuzzer = true;
        // Shot clock buzzer lasts 3000 ms and its light 4000 ms, both sent only while the shot
        // clock is shown.
        mShotClockBuzzerFinishTime = System.currentTimeMillis() + 3000;
        if (pLightOnStrip) {
            mNeedShotClockLight = true;
            mShotClockLightFinishTime = System.currentTimeMillis() + 4000;
        }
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
        // Replaces the shot clock digits while the timeout display mode is active.
        mTimeoutTime = pTime;
    }

    @Override
    public void BuzzerForTimeoutStarted() {
        mNeedTimeoutStartBuzzer = true;
        // All three timeout buzzers last 2000 ms and send buzzer code 1.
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
        // Sent regardless of any display mode.
        mManualBuzzerFinishTime = System.currentTimeMillis() + 3000;
    }


    @Override
    public void Test() {
    }

    private Timer mTimer = null;

    /**
     * Created with no explicit looper, so handleMessage runs on the looper of the thread that
     * constructed this device.
     */
    final Handler handler = new Handler() {
        // Reused every tick; bytes 0, 5 and 10 to 12 are reset each tick, and bytes 1 to 4 and 6
        // to 9 are always rewritten by one branch, so no value from a previous tick lingers.
        private byte[] shotclockcommandbuffer = new byte[13];

        @Override
        public void handleMessage(Message msg) {
            // Drops ticks that were queued before Close.
            if (mTimer == null) return;
            shotclockcommandbuffer[10] = 0;
            shotclockcommandbuffer[11] = 0;
            shotclockcommandbuffer[12] = 0;

            shotclockcommandbuffer[0] = 0;

            if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmNone) {
                shotclockcommandbuffer[1] = (byte)0xFF;
                shotclockcommandbuffer[2] = (byte)0xFF;
                shotclockcommandbuffer[3] = (byte)0xFF;
                shotclockcommandbuffer[4] = (byte)0xFF;
            } else if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmMatchTimer) {
                shotclockcommandbuffer[1] = (byte) ((mMatchTimerTime >> 0) & 0xFF);
                shotclockcommandbuffer[2] = (byte) ((mMatchTimerTime >> 8) & 0xFF);
                shotclockcommandbuffer[3] = (byte) ((mMatchTimerTime >> 16) & 0xFF);
                shotclockcommandbuffer[4] = (byte) ((mMatchTimerTime >> 24) & 0xFF);
                // Byte 10 bit 0x01 marks the match timer as shown.
                shotclockcommandbuffer[10] |= 0x01;

                if (mNeedMatchTimerLight) {
                    // Strict less-than keeps the flag on through the finish millisecond itself.
                    if (mMatchTimerLightFinishTime < System.currentTimeMillis()) mNeedMatchTimerLight = false;
                }
                if (mNeedMatchTimerLight) {
                    // Byte 11 is a light sum: +1 for the match timer, +2 for the shot clock, so
                    // both lit gives 3.
                    shotclockcommandbuffer[11] += 1;
                }

                if (mNeedMatchTimerBuzzer) {
                    if (mMatchTimerBuzzerFinishTime < System.currentTimeMillis()) mNeedMatchTimerBuzzer = false;
                }
                if (mNeedMatchTimerBuzzer) {
                    // Byte 12 holds one buzzer code, and later steps overwrite earlier ones. A
                    // match buzzer plus a shot clock buzzer sends 0x02; an active manual buzzer
                    // then turns it back to 0x01.
                    shotclockcommandbuffer[12] = 0x01;
                }
            }


            if (!mShiftTime) {
                shotclockcommandbuffer[10] |= 0x02;
            }


            shotclockcommandbuffer[5] = 0;
            if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmNone) {
                shotclockcommandbuffer[6] = (byte)0xFF;
                shotclockcommandbuffer[7] = (byte)0xFF;
                shotclockcommandbuffer[8] = (byte)0xFF;
                shotclockcommandbuffer[9] = (byte)0xFF;
            } else if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmShotClock) {
                if (mShowShotClock) {
                    shotclockcommandbuffer[6] = (byte) ((mShotClockTime >> 0) & 0xFF);
                    shotclockcommandbuffer[7] = (byte) ((mShotClockTime >> 8) & 0xFF);
                    shotclockcommandbuffer[8] = (byte) ((mShotClockTime >> 16) & 0xFF);
                    shotclockcommandbuffer[9] = (byte) ((mShotClockTime >> 24) & 0xFF);
                    // Byte 10 bit 0x10 marks the shot clock as shown.
                    shotclockcommandbuffer[10] |= 0x10;
                    if (mNeedShotClockLight) {
                        if (mShotClockLightFinishTime < System.currentTimeMillis()) mNeedShotClockLight = false;
                    }
                    if (mNeedShotClockLight) {
                        shotclockcommandbuffer[11] += 2;
                    }
                    if (mNeedShotClockBuzzer) {
                        if (mShotClockBuzzerFinishTime < System.currentTimeMillis()) mNeedShotClockBuzzer = false;
                    }
                    if (mNeedShotClockBuzzer) {
                        shotclockcommandbuffer[12] = 0x02;
                    }
                } else {
                    // Hidden shot clock: the 0xFF pattern is sent while the mode stays
                    // kscdmShotClock.
                    shotclockcommandbuffer[6] = (byte)0xFF;
                    shotclockcommandbuffer[7] = (byte)0xFF;
                    shotclockcommandbuffer[8] = (byte)0xFF;
                    shotclockcommandbuffer[9] = (byte)0xFF;
                }
            }


            if (!mShiftTime) {
                shotclockcommandbuffer[10] |= 0x20;
            }


            // The timeout timer takes over the shot clock digits while it runs.
            if (mTimeoutTimerDisplayMode == TimeoutTimerDisplayMode.kttdmTimeoutTimer) {
                shotclockcommandbuffer[6] = (byte) ((mTimeoutTime >> 0) & 0xFF);
                shotclockcommandbuffer[7] = (byte) ((mTimeoutTime >> 8) & 0xFF);
                shotclockcommandbuffer[8] = (byte) ((mTimeoutTime >> 16) & 0xFF);
                shotclockcommandbuffer[9] = (byte) ((mTimeoutTime >> 24) & 0xFF);
                // Masking with 0x0F clears the shot clock bits 0x10 and 0x20 and keeps the match
                // timer bits; for example 0x33 becomes 0x03.
                shotclockcommandbuffer[10] &= 0x0F;
                if (mNeedTimeoutStartBuzzer) {
                    if (mTimeoutStartBuzzerFinishTime < System.currentTimeMillis())
                        mNeedTimeoutStartBuzzer = false;
                }
                if (mNeedTimeout10SBeforeFinishBuzzer) {
                    if (mTimeout10SBeforeFinishBuzzerFinishTime < System.currentTimeMillis())
                        mNeedTimeout10SBeforeFinishBuzzer = false;
                }
                if (mNeedTimeoutFinishedBuzzer) {
                    if (mTimeoutFinishedBuzzerFinishTime < System.currentTimeMillis()) {
                        mNeedTimeoutFinishedBuzzer = false;
                        // The end of the finished buzzer also ends the timeout display, so the
                        // next tick shows the shot clock digits again.
                        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
                    }
                }
                if (mNeedTimeoutStartBuzzer || mNeedTimeout10SBeforeFinishBuzzer || mNeedTimeoutFinishedBuzzer) {
                    // This replaces a shot clock buzzer code 0x02 set earlier in the same tick.
                    shotclockcommandbuffer[12] = 0x01;
                }
            }

            if (mNeedManualBuzzer) {
                if (mManualBuzzerFinishTime < System.currentTimeMillis()) {
                    mNeedManualBuzzer = false;
                }
            }
            if (mNeedManualBuzzer) {
                shotclockcommandbuffer[12] = 0x01;
            }


            // The packed payload goes through the change or keep-alive filter, so most 10 ms ticks
            // send nothing.
            SendShotClockCommand(shotclockcommandbuffer);
        }
    };

    TimerTask Task = new TimerTask() {
        @Override
        public void run() {
            // Same posting body as the task Open builds; running on the Timer thread, it only
            // hands the work to the handler.
            Message message = handler.obtainMessage();
            handler.sendMessage(message);
        }
    };
}
