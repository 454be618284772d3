/*
 * Builds an eight-byte display frame for a shot clock and match timer panel every 10 ms and
 * forwards it through the console controller only when it differs from the last frame sent. The
 * public methods only change fields. A Timer task posts a message to the Handler, which reads
 * those fields, packs times and flag bits into bytes 0–4, adds an XOR check byte and two trailer
 * bytes, and passes the frame to SendShotClockCommand. Each buzzer request is a flag plus an
 * expiry time in milliseconds, and the Handler clears the flag once that time has passed. Open
 * starts the ticks, and Close stops them and sends a final blanking frame.
 */
package com.alvilia.ultrascorecontroller.basketball.shotclock;

import android.os.Handler;
import android.os.Message;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

import java.util.Timer;
import java.util.TimerTask;

public class BasketballZJS2016BShotClockDevice extends BasketballBaseShotClockDevice
{
    /**
     * Holds the last frame actually forwarded, so that repeated identical frames are not resent.
     * Every generated frame ends in non-zero trailer bytes, so the first one always differs from
     * this initial all-zero array.
     */
    private byte[] mShotClockCommandBuffer = new byte[8];
    private MatchTimerDisplayMode mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
    private boolean mMatchTimerPaused = false;
    /**
     * Measured in tenths of a second, since the handler divides by 600 for minutes and takes the
     * remainder modulo 10 for tenths.
     */
    private long mMatchTimerTime = 0l;
    private boolean mNeedMatchTimerBuzzer = false;
    private long mMatchTimerBuzzerFinishTime = 0l;
    private ShotClockDisplayMode mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
    /**
     * Also in tenths of a second, but shown on the panel as whole seconds rounded up.
     */
    private long mShotClockTime = 0l;
    private boolean mNeedShotClockBuzzer = false;
    private long mShotClockBuzzerFinishTime = 0l;
    private TimeoutTimerDisplayMode mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
    private long mTimeoutTime = 0l;
    private boolean mNeedTimeoutStartBuzzer = false;
    private long mTimeoutStartBuzzerFinishTime = 0l;
    private boolean mNeedTimeout10SBeforeFinishBuzzer = false;
    private long mTimeout10SBeforeFinishBuzzerFinishTime = 0l;
    private boolean mNeedTimeoutFinishedBuzzer = false;
    private long mTimeoutFinishedBuzzerFinishTime = 0l;
    private boolean mNeedManualBuzzer = false;
    private long mManualBuzzerFinishTime = 0l;
    private long mLastSendShotClockCommandTime = 0l;
    private WorkingMode mWorkingMode = WorkingMode.Normal;
    /**
     * Counts ticks while in Test mode and wraps at 1000, which gives a ten-second cycle at the 10
     * ms period.
     */
    private int mTestTimer = 0;
    /**
     * Non-null only between Open and Close. The Handler checks it to tell whether ticks should
     * still produce frames.
     */
    private Timer mTimer = null;

    public BasketballZJS2016BShotClockDevice(ConsoleController pConsoleController)
    {
        super(pConsoleController);
    }

    final Handler handler = new Handler()
    {
        // A scratch frame reused on every tick. This is safe because SendShotClockCommand copies
        // its bytes into mShotClockCommandBuffer instead of keeping the reference.
        private byte[] shotclockcommandbuffer = new byte[8];

        @Override
        public void handleMessage(Message msg)
        {
            // Drops messages that were still queued when Close cancelled and cleared the timer, so
            // no frame follows the closing one.
            if (mTimer == null) return;
            // Byte 0 flags: 0x01 match timer running, 0x02 buzzer,
            // 0x10 hide shot clock, 0x20 show shot clock
            shotclockcommandbuffer[0] = 0;

            // Set match timer if required
            if (mWorkingMode == WorkingMode.Normal)
            {
                if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmNone)
                {
                    // Blank match timer
                    shotclockcommandbuffer[1] = 0x00;
                    shotclockcommandbuffer[2] = 0x00;
                    shotclockcommandbuffer[3] = 0x00;
                }
                else if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmMatchTimer)
                {
                    // Set match timer running flag
                    if (mMatchTimerPaused == false)
                    {
                        shotclockcommandbuffer[0] |= 0x01;
                    }

                    // Set match timer time
                    shotclockcommandbuffer[1] = (byte)(mMatchTimerTime / 600);
                    // Bytes 1–3 are minutes, seconds and tenths. For example, 7234 tenths encodes
                    // as 12, 3 and 4, which reads as 12:03.4.
                    shotclockcommandbuffer[2] = (byte)(((mMatchTimerTime / 10) % 60));
                    shotclockcommandbuffer[3] = (byte)((mMatchTimerTime % 10));

                    // Shall we force buzzer if match timer finished
                    if (mNeedMatchTimerBuzzer)
                    {
                        // The flag stays set until the current time passes the expiry that was set
                        // by BuzzerForMatchTimerFinished.
                        if (mMatchTimerBuzzerFinishTime < System.currentTimeMillis())
                        {
                            mNeedMatchTimerBuzzer = false;
                        }
                    }

                    if (mNeedMatchTimerBuzzer)
                    {
                        // This assigns byte 0 instead of ORing into it, so the running bit set
                        // above is dropped while the buzzer is on. The value 0x06 includes the
                        // buzzer bit 0x02, and the time digits are blanked.
                        shotclockcommandbuffer[0] = 0x06;
                        shotclockcommandbuffer[1] = 0;
                        shotclockcommandbuffer[2] = 0;
                        shotclockcommandbuffer[3] = 0;
                    }
                }

                // Set timeout timer time if required
                if (mTimeoutTimerDisplayMode == TimeoutTimerDisplayMode.kttdmTimeoutTimer)
                {
                    // Show timer for shot clock
                    shotclockcommandbuffer[0] |= 0x20;

                    // Rounds tenths up to whole seconds, so 241 gives 25 and 240 gives 24. The
                    // byte cast keeps only the low eight bits. The timeout branch comes first in
                    // the else-if chain, so an active timeout hides the shot clock value.
                    shotclockcommandbuffer[4] = (byte) ((mTimeoutTime + 9)/ 10);

                    // Buzzer for timeout started
                    if (mNeedTimeoutStartBuzzer)
                    {
                        if (mTimeoutStartBuzzerFinishTime < System.currentTimeMillis())
                        {
                            mNeedTimeoutStartBuzzer = false;
                        }
                    }

                    // Buzzer for timeout upcoming
                    if (mNeedTimeout10SBeforeFinishBuzzer)
                    {
                        if (mTimeout10SBeforeFinishBuzzerFinishTime < System.currentTimeMillis())
                        {
                            mNeedTimeout10SBeforeFinishBuzzer = false;
                        }
                    }

                    // Buzzer for timeout finished
                    if (mNeedTimeoutFinishedBuzzer)
                    {
                        if (mTimeoutFinishedBuzzerFinishTime < System.currentTimeMillis())
                        {
                            mNeedTimeoutFinishedBuzzer = false;
                            // When the finished buzzer expires, the timeout display is switched
                            // off as well, so the next tick falls through to the shot clock
                            // branches.
                            mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
                        }
                    }

                    // Any one of the three active timeout buzzers sets the buzzer bit.
                    if (mNeedTimeoutStartBuzzer | mNeedTimeoutFinishedBuzzer | mNeedTimeout10SBeforeFinishBuzzer)
                    {
                        shotclockcommandbuffer[0] |= 0x02;
                    }
                }
                // Set shot clock if required
                else if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmShotClock)
                {
                    // Show timer for shot clock
                    shotclockcommandbuffer[0] |= 0x20;

                    // Set shot clock time
                    shotclockcommandbuffer[4] = (byte)((mShotClockTime + 9) / 10);

                    // Buzzer if shot clock finished
                    if (mNeedShotClockBuzzer)
                    {
                        // A shot clock buzzer expires three seconds after
                        // BuzzerForShotClockFinished. StartShotClock clears it early.
                        if (mShotClockBuzzerFinishTime < System.currentTimeMillis())
                        {
                            mNeedShotClockBuzzer = false;
                        }
                    }

                    if (mNeedShotClockBuzzer)
                    {
                        shotclockcommandbuffer[0] |= 0x02;
                    }
                }
                else if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmNone)
                {
                    // Hide timer for shot clock
                    shotclockcommandbuffer[0] |= 0x10;

                    // A hidden shot clock also sends zero, so the frame stays identical from tick
                    // to tick and is not resent.
                    shotclockcommandbuffer[4] = 0;
                }

                // Force buzzer if required
                if (mNeedManualBuzzer)
                {
                    // The manual buzzer is checked outside the display-mode branches, so it sounds
                    // whatever is shown.
                    if (mManualBuzzerFinishTime < System.currentTimeMillis())
                    {
                        mNeedManualBuzzer = false;
                    }
                }

                if (mNeedManualBuzzer)
                {
                    shotclockcommandbuffer[0] |= 0x02;
                }
            }
            else
            {
                // Test mode sets the match-timer-running and show-shot-clock bits and ignores all
                // real times.
                shotclockcommandbuffer[0] |= 0x21;

                mTestTimer++;

                if (mTestTimer >= 1000)
                {
                    mTestTimer = 0;
                }

                // Only every hundredth tick, about once a second, goes on to build a frame. Other
                // ticks return without sending anything.
                if (mTestTimer % 100 != 0)
                {
                    return;
                }

                // iTimer runs from 0 to 9. For example, mTestTimer 300 gives iTimer 3, so bytes 1,
                // 2 and 4 become 33 and byte 3 becomes 3, lighting repeated digits.
                int iTimer = mTestTimer / 100;
                shotclockcommandbuffer[1] = (byte)((iTimer*10)+iTimer);
                shotclockcommandbuffer[2] = (byte)((iTimer * 10) + iTimer);
                shotclockcommandbuffer[3] = (byte)iTimer;
                shotclockcommandbuffer[4] = (byte)((iTimer * 10) + iTimer);
            }

            // The check byte is the XOR of bytes 0–4. The two trailer bytes follow it.
            shotclockcommandbuffer[5] = (byte)(shotclockcommandbuffer[0] ^ shotclockcommandbuffer[1] ^ shotclockcommandbuffer[2] ^ shotclockcommandbuffer[3] ^ shotclockcommandbuffer[4]);
            shotclockcommandbuffer[6] = (byte)0xAB;
            shotclockcommandbuffer[7] = (byte)0xCD;

            SendShotClockCommand(shotclockcommandbuffer);
        }
    };

    /**
     * Open replaces this task with a new one each time it creates a Timer, because a TimerTask
     * cannot be scheduled again after its Timer is cancelled.
     */
    TimerTask Task=new TimerTask()
    {
        public void run()
        {
            Message message = handler.obtainMessage();
            handler.sendMessage(message);
        }
    };

    /**
     * The input must hold at least eight bytes, since the comparison runs over the stored frame's
     * length. A frame is recorded as sent even when there is no console controller, so an
     * identical frame will not be forwarded later.
     */
    private void SendShotClockCommand(byte[] pShotClockCommandBuffer)
    {
        // Calculate whether command is same with last produced one?
        boolean needsendcommand = false;

        if (needsendcommand == false)
        {
            for (int i = 0; i < mShotClockCommandBuffer.length; i++)
            {
                if (mShotClockCommandBuffer[i] != pShotClockCommandBuffer[i])
                {
                    needsendcommand = true;
                    break;
                }
            }
        }


        if (needsendcommand)
        {
            for (int i = 0; i < mShotClockCommandBuffer.length; i++)
            {
                // The bytes are copied rather than the array stored, because the Handler reuses
                // the same scratch buffer on every tick.
                mShotClockCommandBuffer[i] = pShotClockCommandBuffer[i];
            }

            if (mConsoleController != null)
            {
                mConsoleController.ForwardData(pShotClockCommandBuffer);
            }

            mLastSendShotClockCommandTime = System.currentTimeMillis();
        }
    }

    //Define the main command
    public void SetBaudrate()
    {
        if (mConsoleController != null)
        {
           // Sets the forwarding line to 19200 baud. The second argument is passed through as
           // given.
           mConsoleController.SetForwardDataBaudRate(19200, 1);
        }
    }

    @Override
    public void Open()
     {
        // Each Open resets the display: the match timer is shown and running, and both the shot
        // clock and the timeout are hidden.
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
        mMatchTimerPaused = false;
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
        // Set timer, period 10 milliseconds
        if (mTimer == null)
        {
            // The null check keeps a repeated Open from starting a second Timer that would send
            // frames twice as often.
            mTimer = new Timer();
            Task = new TimerTask()
            {
                public void run()
                {
                    Message message = handler.obtainMessage();
                    handler.sendMessage(message);
                }
            };
            // The first run comes after 10 ms, then one run every 10 ms.
            mTimer.schedule(Task, 10, 10);
        }
    }

    @Override
    public void Close()
    {
        // Stop timer
        if (mTimer != null)
        {
            mTimer.cancel();
            mTimer = null;
        }

        // The closing frame sets bits 0x01 and 0x10 with all times zero, and ends in 0x0D 0x0A
        // instead of the per-tick trailer. It still passes through the change check in
        // SendShotClockCommand.
        byte[] shotclockcommandbuffer = new byte[8];
        shotclockcommandbuffer[0] = 0x11;
        shotclockcommandbuffer[1] = 0x00;
        shotclockcommandbuffer[2] = 0x00;
        shotclockcommandbuffer[3] = 0x00;
        shotclockcommandbuffer[4] = 0x00;
        shotclockcommandbuffer[5] = (byte)(shotclockcommandbuffer[0] ^ shotclockcommandbuffer[1] ^ shotclockcommandbuffer[2] ^ shotclockcommandbuffer[3] ^ shotclockcommandbuffer[4]);
        shotclockcommandbuffer[6] = (byte)0x0D;
        shotclockcommandbuffer[7] = (byte)0x0A;

        SendShotClockCommand(shotclockcommandbuffer);
    }

    //For Match Timer
    public void PrepareMatchTimer()
    {
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
    }

    public void StartMatchTimer()
    {
        mMatchTimerPaused = false;
    }

    public void PauseMatchTimer()
    {
        mMatchTimerPaused = true;
    }

    public void ResumeMatchTimer()
    {
        mMatchTimerPaused = false;
    }

    public void StopMatchTimer()
    {
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
        mMatchTimerPaused = false;
    }

    public void UpdateMatchTimerTime(long pTime)
    {
        mMatchTimerTime = pTime;
    }

    public void BuzzerForMatchTimerFinished(boolean pLightOnStrip)
    {
        // Apply a buzzer for given seconds, here is 4.5 second
        mNeedMatchTimerBuzzer = true;
        // The match-end buzzer lasts 4.5 seconds. On every tick while it is active, the handler
        // replaces the time digits with zeros.
        mMatchTimerBuzzerFinishTime = System.currentTimeMillis() + 4500;
    }

    //For Shotclock
    public void StartShotClock()
    {
        // Starting the shot clock cancels any shot clock buzzer still sounding from the previous
        // period.
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmShotClock;
        mNeedShotClockBuzzer = false;
    }

    public void StopShotClock()
    {
        // On the next tick the handler sends the hide bit 0x10 with a zero value.
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
    }

    public void HideShotClock()
    {

    }

    public void ShowShotClock()
    {

    }

    public void UpdateShotClockTime(long pTime)
    {
        mShotClockTime = pTime;
    }

    public void BuzzerForShotClockFinished(boolean pLightOnStrip)
    {
        mNeedShotClockBuzzer = true;
        mShotClockBuzzerFinishTime = System.currentTimeMillis() + 3000;
    }

    //For Timeout
    public void StartTimeoutTimer()
    {
        // While this mode is set, the timeout value is shown in place of the shot clock.
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmTimeoutTimer;
    }

    public void StopTimeoutTimer()
    {
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
    }

    public void UpdateTimeoutTime(long pTime)
    {
        mTimeoutTime = pTime;
    }

    public void BuzzerForTimeoutStarted()
    {
        mNeedTimeoutStartBuzzer = true;
        // Each of the three timeout buzzers lasts two seconds from its own call, and they may
        // overlap.
        mTimeoutStartBuzzerFinishTime = System.currentTimeMillis() + 2000;
    }

    public void BuzzerFor10SBeforeTimeoutFinish()
    {
        mNeedTimeout10SBeforeFinishBuzzer = true;
        mTimeout10SBeforeFinishBuzzerFinishTime = System.currentTimeMillis() + 2000;
    }

    public void BuzzerForTimeoutFinished()
    {
        mNeedTimeoutFinishedBuzzer = true;
        mTimeoutFinishedBuzzerFinishTime = System.currentTimeMillis() + 2000;
    }

    // For manual controlling
    public void ManualBuzzer()
    {
        mNeedManualBuzzer = true;
        // The manual buzzer lasts three seconds. Calling it again extends the time from the new
        // call.
        mManualBuzzerFinishTime = System.currentTimeMillis() + 3000;
    }

    @Override
    public void Test()
    {
        // Toggles between real output and the digit test pattern. mTestTimer is not reset, so the
        // pattern resumes where it stopped.
        if (mWorkingMode == WorkingMode.Normal)
        {
            mWorkingMode = WorkingMode.Test;
        }
        else
        {
            mWorkingMode = WorkingMode.Normal;
        }
    }

    private enum MatchTimerDisplayMode
    {
        kmtdmNone,
        kmtdmMatchTimer,
    }

    private enum ShotClockDisplayMode
    {
        kscdmNone,
        kscdmShotClock
    }

    private enum TimeoutTimerDisplayMode
    {
        kttdmNone,
        kttdmTimeoutTimer,
    }

    private enum WorkingMode
    {
        Normal,
        Test,
    }
}
