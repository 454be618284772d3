/*
 * Builds a 9-byte display frame from the match timer, shot clock, timeout timer and buzzer state,
 * and forwards it to the console controller as an encoded 15-byte packet. The Start, Stop, Update
 * and Buzzer methods only change fields. Open starts a Timer that posts a message to the Handler
 * every 10 ms, and the Handler reads those fields, assembles the frame and calls
 * SendShotClockCommand. That method sends only when the frame changed or more than 500 ms have
 * passed, masking each packet with a fresh random key. Close stops the Timer and sends a blank
 * frame, and the Handler ignores messages once the Timer is null.
 */
package com.alvilia.ultrascorecontroller.waterpolo.shotclock;

import android.os.Handler;
import android.os.Message;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Drives the KSBASHC2 shot clock by periodically forwarding encoded display
 * commands through the console controller.
 */

public class WaterpoloKSBASHC2ShotClockDevice extends WaterpoloBaseShotClockDevice{
    /**
     * Copy of the last payload actually sent, compared with each new frame to detect a change; it
     * starts as all zeros.
     */
    private byte[] mShotClockCommandBuffer = new byte[9];
    private MatchTimerDisplayMode mMatchTimerDisplayMode = MatchTimerDisplayMode.MatchTimerNone;
    private long mMatchTimerTime = 0;
    private boolean mNeedMatchTimerBuzzer = false;
    private long mMatchTimerBuzzerFinishTime = 0;
    private ShotClockDisplayMode mShotClockDisplayMode = ShotClockDisplayMode.ShotClockNone;
    private boolean mShowShotClock = true;
    private long mShotClockTime = 0;
    private boolean mNeedShotClockBuzzer = false;
    private long mShotClockBuzzerFinishTime = 0;
    private TimeoutTimerDisplayMode mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.TimeoutTimerNone;
    private long mTimeoutTime = 0;
    private boolean mNeedTimeoutStartBuzzer = false;
    private long mTimeoutStartBuzzerFinishTime = 0;
    private boolean mNeedTimeout15SBeforeFinishBuzzer = false;
    private long mTimeout15SBeforeFinishBuzzerFinishTime = 0;
    private boolean mNeedTimeoutFinishedBuzzer = false;
    private long mTimeoutFinishedBuzzerFinishTime = 0;
    private boolean mNeedManualBuzzer = false;
    private long mManualBuzzerFinishTime = 0;
    /**
     * Zero at start, so the first call sees a gap far above 500 ms and always sends.
     */
    private long mLastSendShotClockCommandTime = 0;

    /**
     * Non-null only between Open and Close; the handler also treats it as its running flag.
     */
    private Timer mTimer = null;

    public WaterpoloKSBASHC2ShotClockDevice(ConsoleController pConsoleController) {
        super(pConsoleController);
    }

    /**
     * Sends when more than 500 ms have passed since the last send or any of the nine bytes
     * differs, and reads only the first nine bytes of the argument. For example, an unchanged
     * frame 300 ms after the last send is dropped and at 501 ms it is resent, so at 10 ms ticks a
     * steady display repeats about twice a second.
     */
    private void SendShotClockCommand(byte[] pShotClockCommandBuffer) {
        boolean needsendcommand = false;
        long now = System.currentTimeMillis();
        long difftime = now - mLastSendShotClockCommandTime;
        if (difftime > 500) {
            needsendcommand = true;
        }
        else {
            for (int i = 0; i < mShotClockCommandBuffer.length; i ++) {
                if (mShotClockCommandBuffer[i] != pShotClockCommandBuffer[i]) {
                    needsendcommand = true;
                    break;
                }
            }
        }

        if (needsendcommand) {
            // The copy is made before the packet is built, so the next comparison is against what
            // was really sent.
            for (int i = 0; i < mShotClockCommandBuffer.length; i ++) {
                mShotClockCommandBuffer[i] = pShotClockCommandBuffer[i];
            }

            // Packet layout is a lead byte, 0xf2, the payload length 9, the key in byte 3, the
            // payload in bytes 4 to 12, the checksum in byte 13 and a key check in byte 14.
            byte[] buffer = new byte[15];
            byte confusioncode = (byte)(Math.random() * 255);
            // Math.random() lies in [0,1), so byte 0 is one of 234 to 239; it is neither summed
            // nor masked because the loop below starts at 1.
            buffer[0] = (byte)(234 + (6 * Math.random()));
            buffer[1] = (byte)0xf2;
            buffer[2] = (byte)mShotClockCommandBuffer.length;
            buffer[3] = confusioncode;
            for (int i = 0; i < mShotClockCommandBuffer.length; i ++) {
                buffer[i + 4] = mShotClockCommandBuffer[i];
            }
            //	checksum over bytes 1..12 (except the key byte), each masked with the random key
            buffer[13] = (byte)0; 
            // Each byte is added before it is XORed, so the sum covers the plain values and wraps
            // modulo 256 in the byte.
            for (int i = 1; i < 13; i ++) {
                if (i != 3) {
                    buffer[13] += buffer[i];
                    buffer[i] ^= confusioncode;
                }
            }
            buffer[13] ^= confusioncode;
            buffer[14] = (byte)(confusioncode ^ 0xcf);

            if (mConsoleController != null) {
                mConsoleController.ForwardData(buffer);
            }
            // The time is recorded only when a packet is forwarded, so skipped frames do not push
            // back the 500 ms resend.
            mLastSendShotClockCommandTime = System.currentTimeMillis();
        }
    }

    @Override
    public void SetBaudrate() {
        if (mConsoleController != null)
            mConsoleController.SetForwardDataBaudRate(57600, 1);
    }

    @Override
    public void Open() {
        // Open always resets the display to match timer shown with shot clock and timeout blank,
        // even if the timer is already running.
        mMatchTimerDisplayMode = MatchTimerDisplayMode.MatchTimerMatchTimer;
        mShotClockDisplayMode = ShotClockDisplayMode.ShotClockNone;
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.TimeoutTimerNone;

        // A second Open without a Close keeps the existing timer instead of scheduling a second
        // one.
        if (mTimer == null) {
            mTimer = new Timer();
            // A cancelled TimerTask cannot be scheduled again, so each Open uses a new one.
            Task = new TimerTask() {
                public void run() {
                    Message message = handler.obtainMessage();
                    handler.sendMessage(message);
                }
            };
            // Starts after 10 ms and repeats every 10 ms; each tick only posts a message, so
            // frames are built on the handler's thread.
            mTimer.schedule(Task, 10, 10);
        }
    }

    @Override
    //	Stop the refresh timer and blank the display.
    public void Close() {
        // mTimer is cleared before the blank frame is sent, so messages still queued return at the
        // handler's guard and cannot overwrite it.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // Same pattern the handler produces with every part off and no buzzer; it goes through the
        // throttle, so an identical frame within 500 ms of the last send is not resent.
        byte[] shotclockcommand;
        shotclockcommand = new byte[9];
        shotclockcommand[0] = (byte)0xff;
        shotclockcommand[1] = (byte)0xff;
        shotclockcommand[2] = (byte)0x0;
        shotclockcommand[3] = (byte)0xff;
        shotclockcommand[4] = (byte)0xff;
        shotclockcommand[5] = (byte)0xff;
        shotclockcommand[6] = (byte)0xff;
        shotclockcommand[7] = (byte)0;
        shotclockcommand[8] = (byte)0;
        SendShotClockCommand(shotclockcommand);
    }

    @Override
    public void PrepareMatchTimer() {
        mMatchTimerDisplayMode = MatchTimerDisplayMode.MatchTimerMatchTimer;
    }

    /**
     * The shown value comes only from UpdateMatchTimerTime, so starting and pausing change nothing
     * here.
     */
    @Override
    public void StartMatchTimer() {
    }

    @Override
    public void PauseMatchTimer() {
    }

    @Override
    public void ResumeMatchTimer() {
        mMatchTimerDisplayMode = MatchTimerDisplayMode.MatchTimerMatchTimer;
    }

    @Override
    public void StopMatchTimer() {
        //	Blank out the match timer.
        mMatchTimerDisplayMode = MatchTimerDisplayMode.MatchTimerNone;
    }

    @Override
    public void UpdateMatchTimerTime(long pTime) {
        mMatchTimerTime = pTime;
    }

    @Override
    public void BuzzerForMatchTimerFinished() {
        // Sounds only while the match timer display is on, and the handler clears the flag once
        // this finish time has passed.
        mNeedMatchTimerBuzzer = true;
        mMatchTimerBuzzerFinishTime = System.currentTimeMillis() + 4500;	//	play time is 4500ms...
    }

    @Override
    public void StartShotClock() {
        mShotClockDisplayMode = ShotClockDisplayMode.ShotClockShotClock;
        mShowShotClock = true;
        // Drops any buzzer still pending from the previous shot clock run.
        mNeedShotClockBuzzer = false;
    }

    @Override
    public void StopShotClock() {
        mShotClockDisplayMode = ShotClockDisplayMode.ShotClockNone;
    }

    @Override
    public void HideShotClock() {
        // Keeps the mode and time, so the handler sends the 0xff pair; a pending shot clock buzzer
        // is not sent, and its expiry is checked only after the clock is shown again.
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
    public void BuzzerForShotClockFinished() {
        // Takes effect only while the shot clock mode is on and the clock is shown.
        mNeedShotClockBuzzer = true;
        mShotClockBuzzerFinishTime = System.currentTimeMillis() + 3000;	//	play time is 3000ms...
    }

    @Override
    public void StartTimeoutTimer() {
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.TimeoutTimerTimeoutTimer;
    }

    @Override
    public void StopTimeoutTimer() {
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.TimeoutTimerNone;
    }

    @Override
    public void UpdateTimeoutTime(long pTime) {
        // Sent as plain low and high bytes, without the offset applied to the other two times.
        mTimeoutTime = pTime;
    }

    @Override
    public void BuzzerForTimeoutStarted() {
        mNeedTimeoutStartBuzzer = true;
        mTimeoutStartBuzzerFinishTime = System.currentTimeMillis() + 2000;	//	play time is 2000ms...

    }

    @Override
    public void BuzzerFor15SBeforeTimeoutFinish() {
        // All three timeout buzzers produce the same 1,1 code and sound only while the timeout
        // display is on.
        mNeedTimeout15SBeforeFinishBuzzer = true;
        mTimeout15SBeforeFinishBuzzerFinishTime = System.currentTimeMillis() + 2000;	//	play time is 2000ms...

    }

    @Override
    public void BuzzerForTimeoutFinished() {
        mNeedTimeoutFinishedBuzzer = true;
        // When this buzzer expires, the handler also switches the timeout display off.
        mTimeoutFinishedBuzzerFinishTime = System.currentTimeMillis() + 2000;	//	play time is 2000ms...

    }

    @Override
    public void ManualBuzzer() {
        // Checked last in the handler, so its 1,1 overwrites a shot clock buzzer's 1,2 when both
        // are active, and it sounds whatever the display modes are.
        mNeedManualBuzzer = true;
        mManualBuzzerFinishTime = System.currentTimeMillis() + 3000;	//	play time is 3000ms...

    }


    @Override
    public void Test() {
        // Sends a fixed 6-byte frame straight to the controller, bypassing the throttle and key
        // masking; neither the stored frame nor the send time is updated.
        byte[] pcmd;
        pcmd = new byte[6];
        pcmd[0] = (byte)0xfc;
        pcmd[1] = (byte)0xf0;
        pcmd[2] = (byte)0x01;
        pcmd[3] =  (byte)0x01;
        pcmd[4] = (byte)0xf2;
        pcmd[5] = (byte)0xCF;
        if (mConsoleController != null) {
            mConsoleController.ForwardData(pcmd);
        }
    }


    /**
     * In the None state the handler sends 0xff in both bytes of that part of the frame.
     */
    private enum MatchTimerDisplayMode {
        MatchTimerNone,
        MatchTimerMatchTimer
    }

    private enum ShotClockDisplayMode {
        ShotClockNone,
        ShotClockShotClock
    }

    private enum TimeoutTimerDisplayMode {
        TimeoutTimerNone,
        TimeoutTimerTimeoutTimer
    }


    /**
     * Created with no Looper argument, so it binds to the thread that constructs the device, and
     * handleMessage runs there rather than on the Timer thread.
     */
    final Handler handler = new Handler() {
        // Reused every tick; SendShotClockCommand copies it, so later rewrites do not change the
        // stored frame.
        private byte[] shotclockcommandbuffer = new byte[9];
        public void handleMessage(Message msg) {
            if (mTimer == null) return;
            long timersecs;

            // Reset each tick so a buzzer code appears only while some buzzer is still active.
            shotclockcommandbuffer[7] = 0;
            shotclockcommandbuffer[8] = 0;
            if (mMatchTimerDisplayMode == MatchTimerDisplayMode.MatchTimerNone) {
                shotclockcommandbuffer[0] = (byte)0xff;
                shotclockcommandbuffer[1] = (byte)0xff;
            }
            else if (mMatchTimerDisplayMode == MatchTimerDisplayMode.MatchTimerMatchTimer) {
                timersecs = mMatchTimerTime;
                // For example, 601 becomes 610 (0x262), giving byte 0 = 0x62 and byte 1 = 0x02,
                // while 600 is sent unchanged.
                if (timersecs > 600) {
                    //	values above the threshold are sent with an offset of 9
                    timersecs += 9;
                }
                shotclockcommandbuffer[0] = (byte)(timersecs & 0x00FF);
                shotclockcommandbuffer[1] = (byte)((timersecs >> 8) & 0x00FF);

                if (mNeedMatchTimerBuzzer) {
                    if (mMatchTimerBuzzerFinishTime < System.currentTimeMillis()) {
                        mNeedMatchTimerBuzzer = false;
                    }
                }
                if (mNeedMatchTimerBuzzer) {
                    //	bytes 7 and 8 select the buzzer
                    shotclockcommandbuffer[7] = (byte)1;
                    shotclockcommandbuffer[8] = (byte)1;
                }
            }


            shotclockcommandbuffer[2] = (byte)0;
            if (mShotClockDisplayMode == ShotClockDisplayMode.ShotClockNone) {
                shotclockcommandbuffer[3] = (byte)0xff;
                shotclockcommandbuffer[4] = (byte)0xff;
            }
            else if (mShotClockDisplayMode == ShotClockDisplayMode.ShotClockShotClock) {
                if (!mShowShotClock) {
                    shotclockcommandbuffer[3] = (byte)0xff;
                    shotclockcommandbuffer[4] = (byte)0xff;
                }
                else {
                    timersecs = mShotClockTime;
                    // For example, 51 becomes 60, giving bytes 0x3C and 0x00, while 50 is sent
                    // unchanged.
                    if (timersecs > 50) {
                        //	values above the threshold are sent with an offset of 9
                        timersecs += 9;
                    }
                    shotclockcommandbuffer[3] = (byte)(timersecs & 0x00FF);
                    shotclockcommandbuffer[4] = (byte)((timersecs >> 8) & 0x00FF);

                    if (mNeedShotClockBuzzer) {
                        if (mShotClockBuzzerFinishTime < System.currentTimeMillis()) {
                            mNeedShotClockBuzzer = false;
                        }
                    }
                    if (mNeedShotClockBuzzer) {
                        //	bytes 7 and 8 select the buzzer
                        shotclockcommandbuffer[7] = (byte)1;
                        // The shot clock buzzer is the only one that writes 1,2; later sections
                        // can overwrite bytes 7 and 8 on the same tick.
                        shotclockcommandbuffer[8] = (byte)2;
                    }
                }
            }


            if (mTimeoutTimerDisplayMode == TimeoutTimerDisplayMode.TimeoutTimerNone) {
                shotclockcommandbuffer[5] = (byte)0xff;
                shotclockcommandbuffer[6] = (byte)0xff;
            }
            else if (mTimeoutTimerDisplayMode == TimeoutTimerDisplayMode.TimeoutTimerTimeoutTimer) {
                shotclockcommandbuffer[5] = (byte)(mTimeoutTime & 0x00FF);
                shotclockcommandbuffer[6] = (byte)((mTimeoutTime >> 8) & 0x00FF);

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
                if (mNeedTimeoutFinishedBuzzer) {
                    if (mTimeoutFinishedBuzzerFinishTime < System.currentTimeMillis()) {
                        mNeedTimeoutFinishedBuzzer = false;
                        // From the next tick, bytes 5 and 6 become the 0xff pair.
                        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.TimeoutTimerNone;
                    }
                }
                if (mNeedTimeoutStartBuzzer || mNeedTimeout15SBeforeFinishBuzzer || mNeedTimeoutFinishedBuzzer) {
                    //	bytes 7 and 8 select the buzzer
                    shotclockcommandbuffer[7] = (byte)1;
                    shotclockcommandbuffer[8] = (byte)1;
                }
            }

            if (mNeedManualBuzzer) {
                if (mManualBuzzerFinishTime < System.currentTimeMillis()) {
                    mNeedManualBuzzer = false;
                }
            }
            if (mNeedManualBuzzer) {
                //	bytes 7 and 8 select the buzzer
                shotclockcommandbuffer[7] = (byte)1;
                shotclockcommandbuffer[8] = (byte)1;
            }

            // Sent through the throttle, so most ticks send nothing while the frame is unchanged.
            SendShotClockCommand(shotclockcommandbuffer);
        }
    };

    /**
     * Open assigns a fresh task before scheduling; each run only posts an empty message to the
     * handler.
     */
    TimerTask Task = new TimerTask() {
        public void run() {
            Message message = handler.obtainMessage();
            handler.sendMessage(message);
        }
    };
}
