/*
 * Drives a shot-clock scoreboard over the console controller's forwarded link by rebuilding a
 * nine-byte state frame every 10 ms and sending it only when it changes or grows stale. The public
 * control methods just set fields: display modes, the latest times, and buzzer or light flags with
 * deadlines. A Timer posts a message to the handler each tick; handleMessage reads those fields,
 * expires deadlines, packs the frame for SendShotClockCommand, then builds a one-byte light frame
 * for SendLightFrameCommand. Both send methods keep the last frame sent, wrap the payload in a
 * masked, checksummed packet and forward it. Open must run first to start the ticks, and Close
 * stops them and blanks the displays.
 */
package com.alvilia.ultrascorecontroller.basketball.shotclock;

import android.os.Handler;
import android.os.Message;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

import java.util.Timer;
import java.util.TimerTask;

public class BasketballKSBASHC2ShotClockDevice extends BasketballBaseShotClockDevice {

    /**
     * Each display mode chooses between sending its time in two frame bytes or sending 0xFF, 0xFF
     * in those bytes.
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
     * Copy of the last nine-byte payload actually sent; SendShotClockCommand compares each new
     * payload against it to suppress repeats.
     */
    private byte[] mShotClockCommandBuffer = new byte[9];
    /**
     * Same role for the one-byte light payload in SendLightFrameCommand.
     */
    private byte[] mLightFrameCommandBuffer = new byte[1];
    private MatchTimerDisplayMode mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
    private long mMatchTimerTime = 0;
    private boolean mNeedMatchTimerBuzzer = false;
    /**
     * Deadlines here and below are wall-clock milliseconds; each flag stays set until
     * handleMessage finds its deadline passed.
     */
    private long mMatchTimerBuzzerFinishTime = 0;
    private ShotClockDisplayMode mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
    /**
     * Lets HideShotClock blank the shot-clock digits without leaving shot-clock mode, which also
     * keeps the shot-clock buzzer out of the frame.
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
    private boolean mNeedMatchTimerLightFrame = false;
    private long mMatchTimerLightFrameFinishTime = 0;
    private boolean mNeedShotClockLightFrame = false;
    private long mShotClockLightFrameFinishTime = 0;
    /**
     * Send times drive the periodic resend: 500 ms for the shot-clock frame, 1000 ms for the light
     * frame.
     */
    private long mLastSendShotClockCommandTime = 0;
    private long mLastSendLightFrameCommandTime = 0;

    private Timer mTimer = null;
    /**
     * Created with no arguments, so it is bound to the looper of the thread that built this device
     * and handleMessage runs there. Its own scratch buffers stay separate from the cached copies,
     * so the send methods compare two distinct arrays.
     */
    final Handler handler = new Handler() {
        private byte[] shotclockcommandbuffer = new byte[9];
        private byte[] lightframecommandbuffer = new byte[1];

        public void handleMessage(Message msg) {
            long temptime = 0;
            // Bytes 7 and 8 reset to zero each tick; later sections overwrite them, so with
            // several buzzers active the last one set wins, and the manual buzzer is checked last.
            shotclockcommandbuffer[7] = 0;
            shotclockcommandbuffer[8] = 0;

            if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmNone) {
                shotclockcommandbuffer[0] = (byte)0xFF;
                shotclockcommandbuffer[1] = (byte)0xFF;
            } else if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmMatchTimer) {
                temptime = mMatchTimerTime;
                // Times above 600 get 9 added before packing low byte first: 601 becomes 610, sent
                // as 0x62 then 0x02, while 600 is sent unchanged as 0x58, 0x02.
                if (temptime>600) {
                    temptime = temptime + 9;
                }
                shotclockcommandbuffer[0] = (byte)(0xFF & temptime);
                shotclockcommandbuffer[1] = (byte)(0xFF & (temptime >>8));

                // This deadline is checked only while match-timer mode is on, so the flag is
                // cleared lazily on a later tick rather than by a timer of its own.
                if (mNeedMatchTimerBuzzer) {
                    if (mMatchTimerBuzzerFinishTime < System.currentTimeMillis()) {
                        mNeedMatchTimerBuzzer = false;
                    }
                }
                if (mNeedMatchTimerBuzzer) {
                    shotclockcommandbuffer[7] = (byte)0x01;
                    shotclockcommandbuffer[8] = (byte)0x01;
                }
            }

            // Byte 2 is always zero in this frame.
            shotclockcommandbuffer[2] = (byte)0x00;

            if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmNone) {
                shotclockcommandbuffer[3] = (byte)0xFF;
                shotclockcommandbuffer[4] = (byte)0xFF;
            } else if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmShotClock) {
                if (mShowShotClock) {
                    temptime = mShotClockTime;
                    // Same offset rule with a threshold of 50: 51 becomes 60 (0x3C, 0x00) while 50
                    // stays 0x32, 0x00.
                    if (temptime>50) {
                        temptime = temptime + 9;
                    }
                    shotclockcommandbuffer[3] = (byte)(0xFF & temptime);
                    shotclockcommandbuffer[4] = (byte)(0xFF & (temptime >>8));
                    if (mNeedShotClockBuzzer) {
                        if (mShotClockBuzzerFinishTime < System.currentTimeMillis()) {
                            mNeedShotClockBuzzer = false;
                        }
                    }
                    if (mNeedShotClockBuzzer) {
                        shotclockcommandbuffer[7] = (byte)0x01;
                        // The shot-clock buzzer puts 0x02 in byte 8, unlike the 0x01 the others
                        // use; a timeout or manual buzzer checked later replaces it.
                        shotclockcommandbuffer[8] = (byte)0x02;
                    }
                } else {
                    shotclockcommandbuffer[3] = (byte)0xFF;
                    shotclockcommandbuffer[4] = (byte)0xFF;
                }
            }

            if (mTimeoutTimerDisplayMode == TimeoutTimerDisplayMode.kttdmNone) {
                shotclockcommandbuffer[5] = (byte)0xFF;
                shotclockcommandbuffer[6] = (byte)0xFF;
            } else if (mTimeoutTimerDisplayMode == TimeoutTimerDisplayMode.kttdmTimeoutTimer) {
                // Timeout time is packed low byte first with no offset.
                shotclockcommandbuffer[5] = (byte)(0xFF & mTimeoutTime);
                shotclockcommandbuffer[6] = (byte)(0xFF & (mTimeoutTime >> 8));

                if (mNeedTimeoutStartBuzzer) {
                    if (mTimeoutStartBuzzerFinishTime < System.currentTimeMillis()) {
                        mNeedTimeoutStartBuzzer = false;
                    }
                }
                if (mNeedTimeout10SBeforeFinishBuzzer) {
                    if (mTimeout10SBeforeFinishBuzzerFinishTime < System.currentTimeMillis()) {
                        mNeedTimeout10SBeforeFinishBuzzer = false;
                    }
                }
                // When the finish buzzer expires, the timeout display is switched off as well, so
                // its digits vanish as the buzzer ends.
                if (mNeedTimeoutFinishedBuzzer) {
                    if (mTimeoutFinishedBuzzerFinishTime < System.currentTimeMillis()) {
                        mNeedTimeoutFinishedBuzzer = false;
                        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
                    }
                }

                if (mNeedTimeoutStartBuzzer || mNeedTimeout10SBeforeFinishBuzzer || mNeedTimeoutFinishedBuzzer) {
                    shotclockcommandbuffer[7] = (byte)0x01;
                    shotclockcommandbuffer[8] = (byte)0x01;
                }
            }

            if (mNeedManualBuzzer) {
                if (mManualBuzzerFinishTime < System.currentTimeMillis()) {
                    mNeedManualBuzzer = false;
                }
            }
            if (mNeedManualBuzzer) {
                shotclockcommandbuffer[7] = (byte)0x01;
                shotclockcommandbuffer[8] = (byte)0x01;
            }

            SendShotClockCommand(shotclockcommandbuffer);

            lightframecommandbuffer[0] = (byte)0x00;
            // The match-timer light wins over the shot-clock light when both are active; with
            // neither, 0x00 is sent.
            if (mNeedMatchTimerLightFrame) {
                if (mMatchTimerLightFrameFinishTime < System.currentTimeMillis()) {
                    mNeedMatchTimerLightFrame = false;
                }
            }
            if (mNeedShotClockLightFrame) {
                if (mShotClockLightFrameFinishTime < System.currentTimeMillis()) {
                    mNeedShotClockLightFrame = false;
                }
            }
            if (mNeedMatchTimerLightFrame) {
                lightframecommandbuffer[0] = (byte)0x01;
            } else if (mNeedShotClockLightFrame) {
                lightframecommandbuffer[0] = (byte)0x02;
            }
            SendLightFrameCommand(lightframecommandbuffer);
        }
    };
    /**
     * Posts an empty message; handleMessage ignores its contents, so each post just triggers one
     * frame rebuild.
     */
    TimerTask Task = new TimerTask() {
        public void run() {
            Message message = handler.obtainMessage();
            handler.sendMessage(message);
        }
    };

    public BasketballKSBASHC2ShotClockDevice(ConsoleController pConsoleController) {
        super(pConsoleController);
    }

    /**
     * Sends when more than 500 ms have passed since the last send or any byte differs from the
     * cached copy; otherwise the call does nothing, limiting traffic to changes plus a periodic
     * repeat.
     */
    private void SendShotClockCommand(byte[] pShotClockCommandBuffer) {
        boolean needsendcommand = false;

        if ((System.currentTimeMillis() - mLastSendShotClockCommandTime) > 500) {
            needsendcommand = true;
        }
        if (!needsendcommand) {
            for (int i=0; i<mShotClockCommandBuffer.length; ++i) {
                if (mShotClockCommandBuffer[i] != pShotClockCommandBuffer[i]) {
                    needsendcommand = true;
                    break;
                }
            }
        }
        if (needsendcommand) {
            for (int i=0; i<mShotClockCommandBuffer.length; ++i) {
                mShotClockCommandBuffer[i] = pShotClockCommandBuffer[i];
            }
            // Packet layout: byte 0 random 234 to 239, byte 1 command 0xF2, byte 2 payload length
            // 9, byte 3 the mask value, bytes 4 to 12 payload, byte 13 checksum, byte 14 0xCF
            // masked.
            byte[] buffer = new byte[15];
            // A fresh mask value from 0 to 254 is drawn for every packet.
            byte confusioncode = (byte)(Math.random()*255);
            buffer[0] = (byte)(Math.random()*6+234);
            buffer[1] = (byte)0xF2;
            buffer[2] = (byte)mShotClockCommandBuffer.length;
            buffer[3] = confusioncode;
            for (int i=0; i<mShotClockCommandBuffer.length; ++i) {
                buffer[i+4] = mShotClockCommandBuffer[i];
            }
            buffer[13] = 0;
            // The checksum sums bytes 1, 2 and 4 to 12 before each is masked, wrapping modulo 256
            // through byte arithmetic; byte 3 is skipped because it carries the mask, and byte 0
            // stays unmasked. The sum must come before each XOR, so swapping these two lines
            // changes the checksum.
            for (int i=1; i<13; ++i) {
                if (i!=3) {
                    buffer[13] += buffer[i];
                    buffer[i] = (byte)(buffer[i] ^ confusioncode);
                }
            }
            buffer[13] = (byte)(buffer[13] ^ confusioncode);
            buffer[14] = (byte)(0xCF ^ confusioncode);
            if (mConsoleController !=null) {
                mConsoleController.ForwardData(buffer);
            }
            // The timestamp updates even with no controller attached, so the throttle still
            // applies.
            mLastSendShotClockCommandTime = System.currentTimeMillis();
        }
	}
			
	/**
	 * Same scheme as SendShotClockCommand with a 1000 ms resend interval and a seven-byte packet:
	 * command 0xF6, length 1, payload at index 4, checksum at 5 over bytes 1, 2 and 4, trailer at
	 * 6.
	 */
	private void SendLightFrameCommand(byte[] pLightFrameCommandBuffer) {
        boolean needsendcommand = false;

        if ((System.currentTimeMillis() - mLastSendLightFrameCommandTime) > 1000) {
            needsendcommand = true;
        }
        if (!needsendcommand) {
            for (int i=0; i<mLightFrameCommandBuffer.length; ++i) {
                if (mLightFrameCommandBuffer[i] != pLightFrameCommandBuffer[i]) {
                    needsendcommand = true;
                    break;
                }
            }
        }
        if (needsendcommand) {
            for (int i=0; i<mLightFrameCommandBuffer.length; ++i) {
                mLightFrameCommandBuffer[i] = pLightFrameCommandBuffer[i];
            }
            byte[] buffer = new byte[7];
            byte confusioncode = (byte)(Math.random()*255);
            buffer[0] = (byte)(Math.random()*6+234);
            buffer[1] = (byte)0xF6;
            buffer[2] = (byte)mLightFrameCommandBuffer.length;
            buffer[3] = confusioncode;
            for (int i=0; i<mLightFrameCommandBuffer.length; ++i) {
                buffer[i+4] = mLightFrameCommandBuffer[i];
            }
            buffer[5] = 0;
            for (int i=1; i<5; ++i) {
                if (i!=3) {
                    buffer[5] += buffer[i];
                    buffer[i] = (byte)(buffer[i] ^ confusioncode);
                }
            }
            buffer[5] = (byte)(buffer[5] ^ confusioncode);
            buffer[6] = (byte)(0xCF ^ confusioncode);
            if (mConsoleController !=null) {
                mConsoleController.ForwardData(buffer);
            }
            mLastSendLightFrameCommandTime = System.currentTimeMillis();
        }
	}

    @Override
    public void SetBaudrate() {
        if (mConsoleController !=null) {
            // Forwarded frames for this device use 57600 baud.
            mConsoleController.SetForwardDataBaudRate(57600, 1);
        }
    }

    @Override
    public void Open() {
        // Open shows the match timer at once, while shot clock and timeout stay blank until
        // started.
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;

        // A single Timer is kept, so calling Open again while it runs schedules nothing new. The
        // wrapper task is created fresh because a TimerTask can be scheduled only once; this lets
        // Task be reused after Close and a new Open.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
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
        // Pending tick messages are dropped so none rebuilds a frame after the blank one below.
        handler.removeCallbacksAndMessages(null);
        // Blank frame: all three displays 0xFF, 0xFF and buzzer bytes zero. It passes through the
        // same throttle, so it is skipped if it matches a frame sent less than 500 ms ago.
        byte[] shotclockcommand = new byte[9];
        shotclockcommand[0] = (byte)0xFF;
        shotclockcommand[1] = (byte)0xFF;
        shotclockcommand[2] = (byte)0x00;
        shotclockcommand[3] = (byte)0xFF;
        shotclockcommand[4] = (byte)0xFF;
        shotclockcommand[5] = (byte)0xFF;
        shotclockcommand[6] = (byte)0xFF;
        shotclockcommand[7] = (byte)0x00;
        shotclockcommand[8] = (byte)0x00;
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
        // Stopping blanks the match-timer digits and also keeps the match buzzer out of the frame,
        // since its flag is read only in match-timer mode.
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
    }

    @Override
    public void UpdateMatchTimerTime(long pTime) {
        mMatchTimerTime = pTime;
    }

    @Override
    public void BuzzerForMatchTimerFinished(boolean pLightOnStrip) {
        mNeedMatchTimerBuzzer = true;
        // Deadlines are relative to now: buzzer 4.5 s, light frame 7 s; calling again restarts
        // both.
        mMatchTimerBuzzerFinishTime = System.currentTimeMillis() + 4500;
        if (pLightOnStrip) {
            mNeedMatchTimerLightFrame = true;
            mMatchTimerLightFrameFinishTime = System.currentTimeMillis() + 7000;
        }
    }

    @Override
    public void StartShotClock() {
        // Starting clears any buzzer or light left from the previous count, so the new count
        // begins silent.
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmShotClock;
        mShowShotClock = true;

        mNeedShotClockBuzzer = false;
        mNeedShotClockLightFrame = false;
    }

    @Override
    public void StopShotClock() {
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
    }

    @Override
    public void HideShotClock() {
        // Keeps shot-clock mode but sends 0xFF, 0xFF in its digits and suppresses its buzzer until
        // ShowShotClock.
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
        // Buzzer lasts 3 s and the light frame 4 s from this call.
        mShotClockBuzzerFinishTime = System.currentTimeMillis() + 3000;

        if (pLightOnStrip) {
            mNeedShotClockLightFrame = true;
            mShotClockLightFrameFinishTime = System.currentTimeMillis() + 4000;
        }
    }

    @Override
    public void StartTimeoutTimer() {
        // Required for any timeout buzzer to sound, because their flags are read only in this
        // mode.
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
        // Each timeout buzzer lasts 2 s; overlapping ones give the same buzzer bytes, so they
        // merge into one longer sound.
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
        // Sounds for 3 s in every display mode, since its check sits outside the mode branches.
        mManualBuzzerFinishTime = System.currentTimeMillis() + 3000;
    }

    @Override
	public void Test() {
        // Fixed six-byte frame sent directly, bypassing the mask, checksum and throttle of the
        // send methods.
        byte[] command = new byte[6];
        command[0] = (byte)0xFC;
        command[1] = (byte)0xF0;
        command[2] = (byte)0x01;
        command[3] = (byte)0x01;
        command[4] = (byte)0xF2;
        command[5] = (byte)0xCF;

        if (mConsoleController !=null) {
            mConsoleController.ForwardData(command);
        }
    }
}
