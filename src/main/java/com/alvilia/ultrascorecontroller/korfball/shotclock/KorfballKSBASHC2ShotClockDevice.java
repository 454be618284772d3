/*
 * Drives a shot clock display board by rebuilding a 9-byte state frame and a 1-byte light frame
 * every 10 ms from fields that the public methods set. Those methods only record display modes,
 * times and buzzer deadlines. Open starts a Timer whose task posts an empty message to the
 * Handler, and handleMessage turns the current fields into frames. Each frame is framed,
 * checksummed and xor-masked with a random byte before it goes to the console controller. A frame
 * is resent only when its payload changes or after a quiet interval. Close stops the ticks and
 * sends a frame that blanks all three displays.
 */
package com.alvilia.ultrascorecontroller.korfball.shotclock;

import android.os.Handler;
import android.os.Message;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

import java.util.Timer;
import java.util.TimerTask;

public class KorfballKSBASHC2ShotClockDevice extends KorfballBaseShotClockDevice {

    /**
     * Each display area is either blanked, sent as 0xFF 0xFF, or shows its stored time.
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
     * Copy of the last shot clock payload actually sent; SendShotClockCommand compares new
     * payloads against it to suppress repeats.
     */
    private byte[] mShotClockCommandBuffer = new byte[9];
    /**
     * Copy of the last light frame payload sent, used the same way by SendLightFrameCommand.
     */
    private byte[] mLightFrameCommandBuffer = new byte[1];
    private MatchTimerDisplayMode mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
    /**
     * Times are written into the frame as two little-endian bytes, so only their low 16 bits reach
     * the board.
     */
    private long mMatchTimerTime = 0;
    /**
     * Each Need flag pairs with a FinishTime deadline in epoch milliseconds, and handleMessage
     * clears the flag on the first tick after that deadline has passed.
     */
    private boolean mNeedMatchTimerBuzzer = false;
    private long mMatchTimerBuzzerFinishTime = 0;
    private ShotClockDisplayMode mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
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
    private boolean mNeedMatchTimerLightFrame = false;
    private long mMatchTimerLightFrameFinishTime = 0;
    private boolean mNeedShotClockLightFrame = false;
    private long mShotClockLightFrameFinishTime = 0;
    /**
     * Times of the last frame sent on each channel, which drive the 500 ms and 1000 ms resend
     * intervals.
     */
    private long mLastSendShotClockCommandTime = 0;
    private long mLastSendLightFrameCommandTime = 0;

    /**
     * Sends the payload only if it differs from the last one sent or more than 500 ms have passed.
     * The 10 ms ticks therefore produce traffic only on a change, plus a repeat about twice a
     * second. The argument must hold at least 9 bytes.
     */
    private void SendShotClockCommand(byte[] pShotClockCommandBuffer) {
        boolean needsendcommand = false;
        if (System.currentTimeMillis() - mLastSendShotClockCommandTime > 500) {
            needsendcommand = true;
        }
        if (!needsendcommand) {
            for (int index = 0; index < mShotClockCommandBuffer.length; index++) {
                if (mShotClockCommandBuffer[index] != pShotClockCommandBuffer[index]) {
                    needsendcommand = true;
                    break;
                }
            }
        }
        if (needsendcommand) {
            // Copies the bytes instead of keeping the reference, because the handler overwrites
            // its array on every tick.
            for (int index = 0; index < mShotClockCommandBuffer.length; index++) {
                mShotClockCommandBuffer[index] = pShotClockCommandBuffer[index];
            }
            // The frame is 15 bytes: start byte, type byte, payload length, mask byte, 9 payload
            // bytes, checksum and trailer.
            byte[] buffer = new byte[4 + mShotClockCommandBuffer.length + 2];
            byte confusioncode = (byte)(Math.random() * 255);

            // The start byte varies from 0xEA to 0xEF, since (int)(random*6) yields 0 to 5.
            buffer[0] = (byte)((int)(Math.random() * 6) + 0xEA);
            buffer[1] = (byte)0xF2;
            buffer[2] = (byte)mShotClockCommandBuffer.length;
            buffer[3] = confusioncode;
            for (int index = 0; index < mShotClockCommandBuffer.length; index++) {
                buffer[index + 4] = mShotClockCommandBuffer[index];
            }
            // Checksum over everything but the start byte and the confusion code, which is then xor-masked
            buffer[mShotClockCommandBuffer.length + 4] = 0;
            int bufferindex;
            // Each byte's unmasked value is added to the checksum, with wraparound at 8 bits, and
            // then xor-ed in place; index 3 holds the mask and stays plain. For example, with mask
            // 0x10 the type byte adds 0xF2 to the sum and is sent as 0xE2.
            for (bufferindex = 1; bufferindex < buffer.length - 2; bufferindex++) {
                if (bufferindex == 3) {               }
                else {
                    buffer[buffer.length - 2] += buffer[bufferindex];
                    buffer[bufferindex] = (byte)(buffer[bufferindex] ^ confusioncode);
                }
            }
            buffer[buffer.length - 2] = (byte)(buffer[buffer.length - 2] ^ confusioncode);
            // The trailer is the mask xor-ed with 0xCF, so it changes with every frame.
            buffer[buffer.length - 1] = (byte)(confusioncode ^ (byte)0xCF);
            if (this.mConsoleController != null) {
                this.mConsoleController.ForwardData(buffer);
            }

            // The timestamp is updated whenever a frame was built, even when the controller is
            // null and nothing went out.
            mLastSendShotClockCommandTime = System.currentTimeMillis();
        }
    }

    /**
     * Uses the same framing as SendShotClockCommand with type byte 0xF6 and a 1-byte payload,
     * giving a 7-byte frame. Unchanged payloads are held back for up to 1000 ms.
     */
    private void SendLightFrameCommand(byte[] pLightFrameCommandBuffer) {
        boolean needsendcommand = false;
        if (System.currentTimeMillis() - mLastSendLightFrameCommandTime > 1000) {
            needsendcommand = true;
        }
        if (!needsendcommand) {
            for (int index = 0; index < mLightFrameCommandBuffer.length; index++) {
                if (mLightFrameCommandBuffer[index] != pLightFrameCommandBuffer[index]) {
                    needsendcommand = true;
                    break;
                }
            }
        }
        if (needsendcommand) {
            for (int index = 0; index < mLightFrameCommandBuffer.length; index++) {
                mLightFrameCommandBuffer[index] = pLightFrameCommandBuffer[index];
            }
            byte[] buffer = new byte[4 + mLightFrameCommandBuffer.length + 2];
            byte confusioncode = (byte) (Math.random() * 255);

            buffer[0] = (byte) ((int) (Math.random() * 6) + 0xEA);
            buffer[1] = (byte) 0xF6;
            buffer[2] = (byte) mLightFrameCommandBuffer.length;
            buffer[3] = confusioncode;
            for (int index = 0; index < mLightFrameCommandBuffer.length; index++) {
                buffer[index + 4] = mLightFrameCommandBuffer[index];
            }
            buffer[mLightFrameCommandBuffer.length + 4] = 0;
            for (int bufferindex = 1; bufferindex < buffer.length - 2; bufferindex++) {
                if (bufferindex == 3) {               }
                else {
                    buffer[buffer.length - 2] += buffer[bufferindex];
                    buffer[bufferindex] = (byte)(buffer[bufferindex] ^ confusioncode);
                }
            }
            buffer[buffer.length - 2] = (byte)(buffer[buffer.length - 2] ^ confusioncode);
            buffer[buffer.length - 1] = (byte)(confusioncode ^ (byte)0xCF);
            if (this.mConsoleController != null) {
                this.mConsoleController.ForwardData(buffer);
            }

            mLastSendLightFrameCommandTime = System.currentTimeMillis();
        }
    }

    public KorfballKSBASHC2ShotClockDevice(ConsoleController pConsoleController) {
        super(pConsoleController);
    }

    /**
     * Uses a fixed link speed of 57600 baud for this board.
     */
    @Override
    public void SetBaudrate() {
        if (mConsoleController != null)
            this.mConsoleController.SetForwardDataBaudRate(57600, 1);
    }

    /**
     * Resets the display modes so only the match timer shows, then starts ticks unless a Timer
     * already exists, so calling Open twice does not add a second Timer.
     */
    @Override
    public void Open() {
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
        if (mTimer == null) {
            // A cancelled java.util.Timer cannot be scheduled again, so Close nulls it and a fresh
            // Timer and task are created here.
            mTimer = new java.util.Timer();
            Task = new TimerTask() {
                public void run() {
                    Message message = KorfballKSBASHC2ShotClockDevice.this.handler.obtainMessage();
                    KorfballKSBASHC2ShotClockDevice.this.handler.sendMessage(message);
                }
            };
            // Fires after 10 ms and then every 10 ms. The task runs on the Timer thread and only
            // posts a message, so frames are built on the handler's thread.
            mTimer.schedule(Task, 10, 10);
        }
    }

    /**
     * Stops the ticks and drops queued messages before sending the blank frame, so no pending
     * handleMessage can overwrite it with the live state.
     */
    @Override
    public void Close() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        handler.removeCallbacksAndMessages(null);
        // The blank frame sets all three time fields to 0xFF 0xFF and zeroes byte 2 and the buzzer
        // bytes. It passes through the same throttle and is skipped only if an identical frame
        // went out within 500 ms.
        byte[] shotclockcommand = new byte[9];
        shotclockcommand[0] = (byte) 0xFF;
        shotclockcommand[1] = (byte) 0xFF;
        shotclockcommand[2] = (byte) 0;
        shotclockcommand[3] = (byte) 0xFF;
        shotclockcommand[4] = (byte) 0xFF;
        shotclockcommand[5] = (byte) 0xFF;
        shotclockcommand[6] = (byte) 0xFF;
        shotclockcommand[7] = (byte) 0;
        shotclockcommand[8] = (byte) 0;
        SendShotClockCommand(shotclockcommand);
    }

    @Override
    public void PrepareMatchTimer() {
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
    }

    /**
     * Changes no state; the displayed value follows whatever UpdateMatchTimerTime last stored.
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

    /**
     * Blanks the match area, and while the area is blank its buzzer deadline is not checked.
     */
    @Override
    public void StopMatchTimer() {
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
    }

    /**
     * Only stores the value, which reaches the board on the next tick.
     */
    @Override
    public void UpdateMatchTimerTime(long pTime) {
        mMatchTimerTime = pTime;
    }

    /**
     * The buzzer runs for 4.5 s. With pLightOnStrip the light frame also stays on for 7 s and
     * takes priority over the shot clock light.
     */
    @Override
    public void BuzzerForMatchTimerFinished(boolean pLightOnStrip) {
        mNeedMatchTimerBuzzer = true;
        mMatchTimerBuzzerFinishTime = System.currentTimeMillis() + 4500;
        if (pLightOnStrip) {
            mNeedMatchTimerLightFrame = true;
            mMatchTimerLightFrameFinishTime = System.currentTimeMillis() + 7000;
        }
    }

    /**
     * Clears any shot clock buzzer or light left from an earlier expiry, so a new countdown starts
     * silent.
     */
    @Override
    public void StartShotClock() {
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmShotClock;
        mNeedShotClockBuzzer = false;
        mNeedShotClockLightFrame = false;
    }

    @Override
    public void StopShotClock() {
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
    }

    @Override
    public void UpdateShotClockTime(long pTime) {
        mShotClockTime = pTime;
    }

    /**
     * Sounds the buzzer for 3 s and, if requested, the light for 4 s. Frame byte 8 becomes 2
     * instead of 1 unless a timeout or manual buzzer is also active.
     */
    @Override
    public void BuzzerForShotClockFinished(boolean pLightOnStrip) {
        mNeedShotClockBuzzer = true;
        mShotClockBuzzerFinishTime = System.currentTimeMillis() + 3000;
        if (pLightOnStrip) {
            mNeedShotClockLightFrame = true;
            mShotClockLightFrameFinishTime = System.currentTimeMillis() + 4000;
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
        mTimeoutTime = pTime;
    }

    /**
     * Each timeout buzzer lasts 2 s and sounds only while the timeout display is on.
     */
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

    /**
     * When this buzzer expires, handleMessage also switches the timeout display off.
     */
    @Override
    public void BuzzerForTimeoutFinished() {
        mNeedTimeoutFinishedBuzzer = true;
        mTimeoutFinishedBuzzerFinishTime = System.currentTimeMillis() + 2000;
    }

    /**
     * The manual buzzer lasts 3 s and sounds whichever displays are on.
     */
    @Override
    public void ManualBuzzer() {
        mNeedManualBuzzer = true;
        mManualBuzzerFinishTime = System.currentTimeMillis() + 3000;
    }

    /**
     * Sends a fixed 6-byte sequence directly, bypassing the masking and the resend throttle.
     */
    @Override
    public void Test() {
        byte[] command = new byte[6];
        command[0] = (byte) 0xFC;
        command[1] = (byte) 0xF0;
        command[2] = (byte) 0x01;
        command[3] = (byte) 0x01;
        command[4] = (byte) 0xF2;
        command[5] = (byte) 0xCF;

        if (mConsoleController != null)
            mConsoleController.ForwardData(command);
    }

    /**
     * Created by Open and cancelled by Close; null means no ticks are running.
     */
    Timer mTimer = null;
    TimerTask Task = new TimerTask() {
        public void run() {
            Message message = KorfballKSBASHC2ShotClockDevice.this.handler.obtainMessage();
            KorfballKSBASHC2ShotClockDevice.this.handler.sendMessage(message);
        }
    };

    /**
     * Handler() with no Looper argument binds to the Looper of the thread that builds this object,
     * so that thread must have one, and handleMessage runs on it.
     */
    final Handler handler = new Handler() {
        // Scratch payloads rebuilt on every tick; SendShotClockCommand keeps its own copy.
        private byte[] shotclockcommandbuffer = new byte[9];
        private byte[] lightframecommandbuffer = new byte[1];

        public void handleMessage(Message msg) {
            // The buzzer bytes are cleared on each tick and then set by whichever active buzzer is
            // checked last, in the order match, shot clock, timeout, manual.
            shotclockcommandbuffer[7] = 0;
            shotclockcommandbuffer[8] = 0;
            if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmNone) {
                shotclockcommandbuffer[0] = (byte) 0xFF;
                shotclockcommandbuffer[1] = (byte) 0xFF;
            } else if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmMatchTimer) {
                long matchtimertime = mMatchTimerTime;
                // Values above 600 are raised by 9 before encoding. For example, 601 becomes 610 =
                // 0x0262 and is sent as 0x62 then 0x02, while 600 and below are sent unchanged.
                if (matchtimertime > 600)
                    matchtimertime += 9;
                shotclockcommandbuffer[0] = (byte) (matchtimertime & 0xFF);
                shotclockcommandbuffer[1] = (byte) (matchtimertime >> 8 & 0xFF);
                if (mNeedMatchTimerBuzzer) {
                    if (mMatchTimerBuzzerFinishTime < System.currentTimeMillis())
                        mNeedMatchTimerBuzzer = false;
                }
                if (mNeedMatchTimerBuzzer) {
                    shotclockcommandbuffer[7] = 1;
                    shotclockcommandbuffer[8] = 1;
                }
            }
            shotclockcommandbuffer[2] = 0;
            if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmNone) {
                shotclockcommandbuffer[3] = (byte) 0xFF;
                shotclockcommandbuffer[4] = (byte) 0xFF;
            } else if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmShotClock) {
                long shotclocktime = mShotClockTime;
                // Applies the same shift with a threshold of 50, so 51 is sent as 60, that is 0x3C
                // then 0x00.
                if (shotclocktime > 50)
                    shotclocktime += 9;
                shotclockcommandbuffer[3] = (byte) (shotclocktime & 0xFF);
                shotclockcommandbuffer[4] = (byte) (shotclocktime >> 8 & 0xFF);
                if (mNeedShotClockBuzzer) {
                    if (mShotClockBuzzerFinishTime < System.currentTimeMillis())
                        mNeedShotClockBuzzer = false;
                }
                if (mNeedShotClockBuzzer) {
                    shotclockcommandbuffer[7] = 1;
                    shotclockcommandbuffer[8] = 2;
                }
            }
            if (mTimeoutTimerDisplayMode == TimeoutTimerDisplayMode.kttdmNone) {
                shotclockcommandbuffer[5] = (byte) 0xFF;
                shotclockcommandbuffer[6] = (byte) 0xFF;
            } else if (mTimeoutTimerDisplayMode == TimeoutTimerDisplayMode.kttdmTimeoutTimer) {
                // The timeout time is sent without any shift.
                shotclockcommandbuffer[5] = (byte) (mTimeoutTime & 0xFF);
                shotclockcommandbuffer[6] = (byte) (mTimeoutTime >> 8 & 0xFF);
                if (mNeedTimeoutStartBuzzer) {
                    if (mTimeoutStartBuzzerFinishTime < System.currentTimeMillis())
                        mNeedTimeoutStartBuzzer = false;
                }
                if (mNeedTimeout10SBeforeFinishBuzzer) {
                    if (mTimeout10SBeforeFinishBuzzerFinishTime < System.currentTimeMillis())
                        mNeedTimeout10SBeforeFinishBuzzer = false;
                }
                if (mNeedTimeoutFinishedBuzzer) {
                    // Expiry of the finished buzzer also blanks the timeout area, starting from
                    // the next tick.
                    if (mTimeoutFinishedBuzzerFinishTime < System.currentTimeMillis()) {
                        mNeedTimeoutFinishedBuzzer = false;
                        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
                    }
                }
                if (mNeedTimeoutStartBuzzer || mNeedTimeout10SBeforeFinishBuzzer || mNeedTimeoutFinishedBuzzer) {
                    shotclockcommandbuffer[7] = 1;
                    shotclockcommandbuffer[8] = 1;
                }
            }
            // The manual buzzer is checked last, so while it runs byte 8 is 1 even during a shot
            // clock buzzer.
            if (mNeedManualBuzzer) {
                if (mManualBuzzerFinishTime < System.currentTimeMillis())
                    mNeedManualBuzzer = false;
            }
            if (mNeedManualBuzzer) {
                shotclockcommandbuffer[7] = 1;
                shotclockcommandbuffer[8] = 1;
            }
            SendShotClockCommand(shotclockcommandbuffer);
            // The light payload is 0 for off, 1 for the match timer light and 2 for the shot clock
            // light; the match light wins when both are active.
            lightframecommandbuffer[0] = 0;
            if (mNeedMatchTimerLightFrame) {
                if (mMatchTimerLightFrameFinishTime < System.currentTimeMillis())
                    mNeedMatchTimerLightFrame = false;
            }
            if (mNeedShotClockLightFrame) {
                if (mShotClockLightFrameFinishTime < System.currentTimeMillis())
                    mNeedShotClockLightFrame = false;
            }
            if (mNeedMatchTimerLightFrame) {
                lightframecommandbuffer[0] = 1;
            } else if (mNeedShotClockLightFrame) {
                lightframecommandbuffer[0] = 2;
            }
            SendLightFrameCommand(lightframecommandbuffer);
        }
    };

}
