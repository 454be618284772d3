/*
 * Drives a shot-clock display through the console controller by keeping display state in fields
 * and turning it into frames on a 10 ms tick. The public methods only set display modes, times and
 * buzzer deadlines. Open starts a java.util.Timer whose task posts a message to an Android
 * Handler. On each message, handleMessage reads the state, clears expired buzzers and builds a
 * 9-byte display payload and a 1-byte light-strip payload. The two Send methods wrap each payload
 * in a checksummed frame and forward it only when it changed or a resend interval has passed.
 */
package com.alvilia.ultrascorecontroller.basketball.shotclock;

import android.os.Handler;
import android.os.Message;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

import java.util.Timer;
import java.util.TimerTask;

public class BasketballKSBASHC1ShotClockDevice extends BasketballBaseShotClockDevice
{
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

    /**
     * Last payloads actually sent; the Send methods compare each new payload against these to skip
     * unchanged frames.
     */
    private byte[]                  mShotClockCommandBuffer             = new byte[9];
    private byte[]                  mLightFrameCommandBuffer            = new byte[1];

    /**
     * In a None mode the tick writes 0xFFFF into that display's two payload bytes.
     */
    private MatchTimerDisplayMode   mMatchTimerDisplayMode              = MatchTimerDisplayMode.kmtdmNone;
    private long                    mMatchTimerTime                     = 0L;
    /**
     * Each buzzer is a flag plus a wall-clock deadline in milliseconds; the tick clears the flag
     * once System.currentTimeMillis() passes the deadline.
     */
    private boolean                 mNeedMatchTimerBuzzer               = false;
    private long                    mMatchTimerBuzzerFinishTime         = 0L;

    private ShotClockDisplayMode    mShotClockDisplayMode               = ShotClockDisplayMode.kscdmNone;
    private long                    mShotClockTime                      = 0L;
    private boolean                 mNeedShotClockBuzzer                = false;
    private long                    mShotClockBuzzerFinishTime          = 0L;

    private TimeoutTimerDisplayMode mTimeoutTimerDisplayMode            = TimeoutTimerDisplayMode.kttdmNone;
    private long                    mTimeoutTime                        = 0L;
    private boolean                 mNeedTimeoutStartBuzzer             = false;
    private long                    mTimeoutStartBuzzerFinishTime       = 0L;
    private boolean                 mNeedTimeout10SBeforeFinishBuzzer   = false;
    private long                    mTimeout10SBeforeFinishBuzzerFinishTime      = 0L;
    private boolean                 mNeedTimeoutFinishedBuzzer          = false;
    private long                    mTimeoutFinishedBuzzerFinishTime    = 0L;

    private boolean                 mNeedManualBuzzer                   = false;
    private long                    mManualBuzzerFinishTime             = 0L;

    private boolean                 mNeedMatchTimerLightFrame           = false;
    private long                    mMatchTimerLightFrameFinishTime     = 0L;

    /**
     * Both send times start at 0, so the first tick always forwards both frames.
     */
    private long                    mLastSendLightFrameCommandTime      = 0L;

    private long                    mLastSendShotClockCommandTime       = 0L;

    /**
     * Non-null only between Open and Close; the handler treats it as a running flag.
     */
    private Timer                   mTimer                              = null;

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that builds this
     * object, so handleMessage runs there, not on the Timer thread.
     */
    final Handler handler = new Handler()
    {
        // Working payloads rebuilt on each tick, kept apart from the last-sent buffers so the Send
        // methods can compare the two.
        private byte[] shotClockCommandBuffer   = new byte[9];
        private byte[] lightFrameCommandBuffer  = new byte[1];

        public void handleMessage(Message msg)
        {
            // Messages still queued after Close sets mTimer to null are dropped.
            if (mTimer == null) return;
            // Bytes 7 and 8 start cleared and are set only by an active buzzer; a later buzzer
            // step overwrites an earlier one, so timeout and manual buzzers replace the shot-clock
            // value 2 with 1.
            shotClockCommandBuffer[7] = 0;
            shotClockCommandBuffer[8] = 0;
            if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmNone)
            {
                shotClockCommandBuffer[0] = (byte)0xFF;
                shotClockCommandBuffer[1] = (byte)0xFF;
            }
            else
            if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmMatchTimer)
            {
                long localtime = mMatchTimerTime;
                // Match times above 600 are sent 9 higher and little-endian: 1000 becomes 1009 =
                // 0x03F1, so byte 0 is 0xF1 and byte 1 is 0x03; 600 and below go unchanged.
                if (mMatchTimerTime>600) localtime+=9;
                shotClockCommandBuffer[0] = (byte)(( localtime ) & 0xFF);
                shotClockCommandBuffer[1] = (byte)(( ( localtime ) >>8 ) & 0xFF);
                // The match buzzer flag is checked and cleared only while the match timer is
                // shown.
                if (mNeedMatchTimerBuzzer)
                {
                    if (mMatchTimerBuzzerFinishTime < System.currentTimeMillis()) mNeedMatchTimerBuzzer = false;
                }
                if (mNeedMatchTimerBuzzer)
                {
                    shotClockCommandBuffer[7] = 1;
                    shotClockCommandBuffer[8] = 1;
                }
            }

            shotClockCommandBuffer[2] = 0;
            if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmNone)
            {
                    shotClockCommandBuffer[3] = (byte)0xFF;
                    shotClockCommandBuffer[4] = (byte)0xFF;
            }
            else
            if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmShotClock)
            {
                    // The shot-clock value is always sent 9 higher, e.g. 240 becomes 249, giving
                    // bytes 0xF9 and 0x00.
                    long localtime = mShotClockTime+9;
                    shotClockCommandBuffer[3] = (byte)(( localtime ) & 0xFF);
                    shotClockCommandBuffer[4] = (byte)(( ( localtime ) >>8 ) & 0xFF);
                    if (mNeedShotClockBuzzer)
                    {
                        if (mShotClockBuzzerFinishTime < System.currentTimeMillis()) mNeedShotClockBuzzer = false;
                    }
                    if (mNeedShotClockBuzzer)
                    {
                        shotClockCommandBuffer[7] = 1;
                        // Byte 8 is 2 only for the shot-clock buzzer; every other buzzer writes 1.
                        shotClockCommandBuffer[8] = 2;
                    }
            }

            if (mTimeoutTimerDisplayMode == TimeoutTimerDisplayMode.kttdmNone)
            {
                shotClockCommandBuffer[5] = (byte)0xFF;
                shotClockCommandBuffer[6] = (byte)0xFF;
            }
            else
            if (mTimeoutTimerDisplayMode == TimeoutTimerDisplayMode.kttdmTimeoutTimer)
            {
                // The timeout time is sent without any offset.
                shotClockCommandBuffer[5] = (byte)((mTimeoutTime )&0xFF);
                shotClockCommandBuffer[6] = (byte)(((mTimeoutTime )>>8)&0xFF);
                if (mNeedTimeoutStartBuzzer)
                {
                    if (mTimeoutStartBuzzerFinishTime < System.currentTimeMillis()) mNeedTimeoutStartBuzzer = false;
                }
                if (mNeedTimeout10SBeforeFinishBuzzer)
                {
                    if (mTimeout10SBeforeFinishBuzzerFinishTime < System.currentTimeMillis()) mNeedTimeout10SBeforeFinishBuzzer = false;
                }
                if (mNeedTimeoutFinishedBuzzer)
                {
                    // When the finish buzzer expires the timeout display is hidden too, so a
                    // finished timeout blanks itself without a StopTimeoutTimer call.
                    if (mTimeoutFinishedBuzzerFinishTime < System.currentTimeMillis())
                    {
                        mNeedTimeoutFinishedBuzzer = false;
                        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
                    }
                }

                if (mNeedTimeoutStartBuzzer || mNeedTimeout10SBeforeFinishBuzzer || mNeedTimeoutFinishedBuzzer)
                {
                    shotClockCommandBuffer[7] = 1;
                    shotClockCommandBuffer[8] = 1;
                }
            }

            // The manual buzzer ignores the display modes and is applied last, so it wins bytes 7
            // and 8.
            if (mNeedManualBuzzer)
            {
                if (mManualBuzzerFinishTime < System.currentTimeMillis()) mNeedManualBuzzer = false;
            }
            if (mNeedManualBuzzer)
            {
                shotClockCommandBuffer[7] = 1;
                shotClockCommandBuffer[8] = 1;
            }
            SendShotClockCommand(shotClockCommandBuffer);

            // The light-strip byte is 1 while the match light-frame deadline is pending, otherwise
            // 0.
            lightFrameCommandBuffer[0] = 0;
            if (mNeedMatchTimerLightFrame)
            {
                if (mMatchTimerLightFrameFinishTime < System.currentTimeMillis()) mNeedMatchTimerLightFrame = false;
            }
            if (mNeedMatchTimerLightFrame)
            {
                lightFrameCommandBuffer[0] = 1;
            }
            SendLightFrameCommand(lightFrameCommandBuffer);
        }
    };

    /**
     * Initial task; Open replaces it before anything is scheduled.
     */
    TimerTask Task = new TimerTask()
    {
        public void run()
        {
            Message message = handler.obtainMessage();
            handler.sendMessage(message);
        }
    };

    public BasketballKSBASHC1ShotClockDevice(ConsoleController pConsoleController)
    {
        super(pConsoleController);
    }

    /**
     * Copies any differing bytes into mShotClockCommandBuffer and sends when something changed or
     * more than 500 ms passed since the last send, so an unchanged state is still repeated about
     * twice a second.
     */
    private void SendShotClockCommand(byte[] pShotClockCommandBuffer)
    {
        boolean needsendcommand = false;

        if (System.currentTimeMillis() - mLastSendShotClockCommandTime > 500) needsendcommand = true;

        for (int ii=0; ii<mShotClockCommandBuffer.length; ii++)
        {
            if (mShotClockCommandBuffer[ii] != pShotClockCommandBuffer[ii])
            {
                mShotClockCommandBuffer[ii] = pShotClockCommandBuffer[ii];
                needsendcommand = true;
            }
        }

        if (needsendcommand)
        {
            // Same layout as Test: header, command, length 9, the nine payload bytes, checksum,
            // footer.
            byte[] senddata = new byte[14]; // 3+9+1+1
            senddata[0] = (byte)0xFC;
            senddata[1] = (byte)0xF2;
            senddata[2] = (byte)mShotClockCommandBuffer.length;
            for (int ii=0; ii<mShotClockCommandBuffer.length; ii++) senddata[3 + ii] = mShotClockCommandBuffer[ii];
            senddata[12] = (byte)0;
            // The checksum is the byte sum of indices 1 to 11 (command, length, payload), wrapping
            // on byte overflow; header and footer are left out.
            for (int ii=1; ii<12; ii++) senddata[12] += senddata[ii];
            senddata[13] = (byte)0xCF;
            if (mConsoleController!=null) mConsoleController.ForwardData(senddata);
            // The send time is recorded even when there is no controller to forward to.
            mLastSendShotClockCommandTime = System.currentTimeMillis();
        }
    }

    /**
     * Same change-or-interval rule as the shot-clock frame, but with a 1000 ms interval.
     */
    private void SendLightFrameCommand(byte[] pLightFrameCommandBuffer)
    {
        boolean needsendcommand = false;

        if (System.currentTimeMillis() - mLastSendLightFrameCommandTime > 1000) needsendcommand = true;

        for (int ii=0; ii<mLightFrameCommandBuffer.length; ii++)
        {
            if (mLightFrameCommandBuffer[ii] != pLightFrameCommandBuffer[ii])
            {
                mLightFrameCommandBuffer[ii] = pLightFrameCommandBuffer[ii];
                needsendcommand = true;
            }
        }

        if (needsendcommand)
        {
            byte[] senddata = new byte[6];
            senddata[0] = (byte)0xFC;
            senddata[1] = (byte)0xF5;
            senddata[2] = (byte)mLightFrameCommandBuffer.length;
            for (int ii=0; ii<mLightFrameCommandBuffer.length; ii++) senddata[3 + ii] = mLightFrameCommandBuffer[ii];
            senddata[4] = (byte)0;
            // The checksum covers command, length and data: for data 1 it is 0xF5 + 0x01 + 0x01 =
            // 0xF7.
            for (int ii=1; ii<4; ii++) senddata[4] += senddata[ii];
            senddata[5] = (byte)0xCF;
            if (mConsoleController!=null) mConsoleController.ForwardData(senddata);
            mLastSendLightFrameCommandTime = System.currentTimeMillis();
        }
    }

    /**
     * Configures the controller's forwarding link at 57600 baud; does nothing without a
     * controller.
     */
    public void SetBaudrate()
    {
        if (mConsoleController != null)
        {
            mConsoleController.SetForwardDataBaudRate(57600, 1);
        }
    }

    /**
     * Resets the display modes so only the match timer shows, then starts the tick if it isn't
     * running; calling it again while running changes only the modes.
     */
    public void Open()
    {
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;

        if (mTimer==null)
        {
            mTimer = new Timer();
            // A fresh TimerTask is needed because a java.util.TimerTask that was already scheduled
            // cannot be scheduled again.
            Task = new TimerTask()
            {
                public void run()
                {
                    Message message = handler.obtainMessage();
                    handler.sendMessage(message);
                }
            };
            // The first tick comes after 10 ms, then one every 10 ms; each tick only posts a
            // message and the work runs in handleMessage.
            mTimer.schedule(Task, 10, 10);
        }
    }

    public void Close()
    {
        // Clearing mTimer first makes queued handler messages return early, so they cannot send
        // after the blank frame.
        if(mTimer !=null)
        {
            mTimer.cancel();
            mTimer =null;
        }

        // Blank payload with all three displays at 0xFFFF and no buzzer; it passes through
        // SendShotClockCommand's change-or-interval check like any tick.
        byte[] shotclockcommand=new byte[9];
        shotclockcommand[0]=(byte)0xFF;
        shotclockcommand[1]=(byte)0xFF;
        shotclockcommand[2]=(byte)0x0;
        shotclockcommand[3]=(byte)0xFF;
        shotclockcommand[4]=(byte)0xFF;
        shotclockcommand[5]=(byte)0xFF;
        shotclockcommand[6]=(byte)0xFF;
        shotclockcommand[7]=(byte)0x0;
        shotclockcommand[8]=(byte)0x0;
        SendShotClockCommand(shotclockcommand);
    }

    public void PrepareMatchTimer()
    {
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
    }

    public void StartMatchTimer()
    {
    }

    public void PauseMatchTimer()
    {
    }

    public void ResumeMatchTimer()
    {
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
    }

    public void StopMatchTimer()
    {
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
    }

    /**
     * Only stored; the next tick encodes it.
     */
    public void UpdateMatchTimerTime(long pTime)
    {
        mMatchTimerTime = pTime;
    }

    /**
     * The match buzzer lasts 4.5 s; with pLightOnStrip the light strip also lights for 7 s,
     * whatever the match timer mode.
     */
    public void BuzzerForMatchTimerFinished(boolean pLightOnStrip)
    {
        mNeedMatchTimerBuzzer = true;
        mMatchTimerBuzzerFinishTime = System.currentTimeMillis() + 4500;
        if (pLightOnStrip)
        {
            mNeedMatchTimerLightFrame = true;
            mMatchTimerLightFrameFinishTime = System.currentTimeMillis() + 7000;
        }
    }

    public void StartShotClock()
    {
        // Shows the shot clock and cancels any buzzer still pending from the previous count.
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmShotClock;
        mNeedShotClockBuzzer = false;
    }

    public void StopShotClock()
    {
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
        mShotClockTime=pTime;
    }

    /**
     * The 3 s buzzer sounds only while the shot clock is shown.
     */
    public void BuzzerForShotClockFinished(boolean pLightOnStrip)
    {
        mNeedShotClockBuzzer = true;
        mShotClockBuzzerFinishTime = System.currentTimeMillis() + 3000;
    }

    public void StartTimeoutTimer()
    {
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmTimeoutTimer;
    }

    public void StopTimeoutTimer()
    {
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
    }

    public void UpdateTimeoutTime(long pTime)
    {
        mTimeoutTime=pTime;
    }

    /**
     * The 2 s buzzer sounds only while the timeout display is active, like the other timeout
     * buzzers.
     */
    public void BuzzerForTimeoutStarted()
    {
        mNeedTimeoutStartBuzzer = true;
        mTimeoutStartBuzzerFinishTime = System.currentTimeMillis() + 2000;
    }

    public void BuzzerFor10SBeforeTimeoutFinish()
    {
        mNeedTimeout10SBeforeFinishBuzzer = true;
        mTimeout10SBeforeFinishBuzzerFinishTime = System.currentTimeMillis() + 2000;
    }

    /**
     * After these 2 s the tick also hides the timeout display.
     */
    public void BuzzerForTimeoutFinished()
    {
        mNeedTimeoutFinishedBuzzer = true;
        mTimeoutFinishedBuzzerFinishTime = System.currentTimeMillis() + 2000;
    }

    /**
     * The 3 s buzzer sounds whatever the display modes.
     */
    public void ManualBuzzer()
    {
        mNeedManualBuzzer = true;
        mManualBuzzerFinishTime = System.currentTimeMillis() + 3000;
    }

    /**
     * Sends a fixed test frame directly, bypassing the tick and the change check.
     */
    public void Test()
    {
        byte[] senddata = new byte[6]; // 3+1+2
        senddata[0] = (byte)0xFC; // header
        senddata[1] = (byte)0xF0; // command
        senddata[2] = (byte)0x01; // data length
        senddata[3] = (byte)0x01; // data
        senddata[4] = (byte)0xF2; // checksum
        senddata[5] = (byte)0xCF; // footer
        if (mConsoleController!=null) mConsoleController.ForwardData(senddata);
    }
}
