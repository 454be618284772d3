/*
 * Drives a shot clock display by forwarding two byte frames through the console controller: a
 * six-byte frame carrying match time and a shot-clock or timeout value, and a three-byte
 * light-frame command. The controller-facing methods only set display modes, times and buzzer
 * deadlines in shared fields. Open starts a 10 ms timer whose ticks are posted to a Handler, so
 * frame building runs on the looper of the thread that constructed this object. Each tick rebuilds
 * both frames from the fields, and the send methods forward a frame only when it changed or has
 * not been resent within its interval. Close stops the ticks and sends a blanked frame.
 */
package com.alvilia.ultrascorecontroller.basketball.shotclock;

import android.os.Handler;
import android.os.Message;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

import java.util.Timer;
import java.util.TimerTask;

//**********************************************************************
//
//  KOVY shot clock device
//
//**********************************************************************

public class BasketballKovyShotClockDevice extends BasketballBaseShotClockDevice
{
    //**********************************************************************
    //
    //  private member variables
    //
    //**********************************************************************

    private byte mShotClockCommandBuffer[] = new byte[6];
    /**
     * Together with the six-byte buffer above, holds the last frame actually forwarded, which the
     * send methods compare against to suppress duplicates; it starts all zero, so the first tick's
     * frame always differs or is past the resend interval.
     */
    private byte mLightFrameCommandBuffer[] = new byte[3];

    /**
     * State below is written by the controller-facing methods and read on each tick; each buzzer
     * flag pairs with a wall-clock deadline and is only cleared lazily by the tick that first sees
     * the deadline passed.
     */
    private MatchTimerDisplayMode mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
    private long mMatchTimerTime = 0;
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
    private boolean mNeedLightFrame = false;
    private long mLightFrameFinishTime = 0;

    /**
     * Send timestamps start at zero, so the first frame of each kind is always past its resend
     * interval and goes out.
     */
    private long mLastSendLightFrameCommandTime = 0;
    private long mLastSendShotClockCommandTime = 0;
    private WorkingMode mWorkingMode = WorkingMode.Normal;
    /**
     * Tick counter used only in test mode; it is not reset when the mode toggles.
     */
    private int mTestTimer = 0;
    private Timer mTimer = null;

    /**
     * Runs once per timer tick, filling its own reusable buffers; every byte of the shot clock
     * frame is rewritten in each normal-mode tick because each enum has exactly two values and
     * every branch covers them.
     */
    final Handler handler = new Handler() {
        byte shotclockcommandbuffer[] = new byte[6];
        private byte lightframecommandbuffer[] = new byte[3];

        @Override
        public void handleMessage(Message msg) {
            shotclockcommandbuffer[0] = (byte) 0xFA;
            if (mWorkingMode == WorkingMode.Normal) {
                if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmNone) {
                    shotclockcommandbuffer[1] = (byte) 0xFF;
                    shotclockcommandbuffer[2] = (byte) 0xFF;
                    shotclockcommandbuffer[3] = (byte) 0xFF;
                } else if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmMatchTimer) {
                    // Splits the time as if counted in tenths of a second, e.g. 754 gives bytes 1,
                    // 15, 4.
                    shotclockcommandbuffer[1] = (byte) (mMatchTimerTime / 600);
                    shotclockcommandbuffer[2] = (byte) ((mMatchTimerTime / 10)%60);
                    shotclockcommandbuffer[3] = (byte) (mMatchTimerTime % 10);
                    // A buzzer stays active until the first tick after its deadline; while active,
                    // bytes 1 to 3 carry 100, 0, 0 instead of the time.
                    if (mNeedMatchTimerBuzzer && mMatchTimerBuzzerFinishTime < System.currentTimeMillis()) {
                        mNeedMatchTimerBuzzer = false;
                    }
                    if (mNeedMatchTimerBuzzer) {
                        shotclockcommandbuffer[1] = (byte) 100;
                        shotclockcommandbuffer[2] = (byte) 0;
                        shotclockcommandbuffer[3] = (byte) 0;
                    }
                }

                // A running timeout takes priority over the shot clock for byte 4, so the shot
                // clock value is not shown until the timeout mode is cleared.
                if (mTimeoutTimerDisplayMode==TimeoutTimerDisplayMode.kttdmTimeoutTimer) {
                    // Adding 9 before dividing rounds up to whole units, e.g. 241 gives 25, 240
                    // gives 24 and 1 gives 1, so the value only reaches 0 when the time is exactly
                    // 0.
                    shotclockcommandbuffer[4] = (byte)((mTimeoutTime + 9)/10);
                    if (mNeedTimeoutStartBuzzer && mTimeoutStartBuzzerFinishTime < System.currentTimeMillis()) {
                        mNeedTimeoutStartBuzzer = false;
                    }
                    if (mNeedTimeout10SBeforeFinishBuzzer && mTimeout10SBeforeFinishBuzzerFinishTime < System.currentTimeMillis()) {
                        mNeedTimeout10SBeforeFinishBuzzer = false;
                    }
                    if (mNeedTimeoutFinishedBuzzer && mTimeoutFinishedBuzzerFinishTime < System.currentTimeMillis()) {
                        mNeedTimeoutFinishedBuzzer = false;
                        // Once the finish buzzer expires the timeout display is dropped, and the
                        // next tick falls through to the shot clock branches.
                        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
                    }
                    if (mNeedTimeoutStartBuzzer || mNeedTimeout10SBeforeFinishBuzzer || mNeedTimeoutFinishedBuzzer) {
                        shotclockcommandbuffer[4] = (byte) 100;
                    }
                } else if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmShotClock) {
                    // Same rounding-up as the timeout value; the shot clock buzzer is only expired
                    // here, so it is not checked while a timeout is displayed.
                    shotclockcommandbuffer[4] = (byte) ((mShotClockTime + 9)/10);
                    if (mNeedShotClockBuzzer && mShotClockBuzzerFinishTime < System.currentTimeMillis()) {
                        mNeedShotClockBuzzer = false;
                    }
                    if (mNeedShotClockBuzzer) {
                        shotclockcommandbuffer[4] = (byte)100;
                    }
                } else if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmNone) {
                    shotclockcommandbuffer[4]=(byte)0xFF;
                }
                // The manual buzzer overrides byte 4 whichever value was chosen above.
                if (mNeedManualBuzzer && mManualBuzzerFinishTime<System.currentTimeMillis()) {
                    mNeedManualBuzzer = false;
                }
                if (mNeedManualBuzzer) {
                    shotclockcommandbuffer[4] = (byte)100;
                }
            } else {
                // The counter runs 0 to 999, so with a 10 ms period a new pattern is sent every
                // 100 ticks, about once a second, cycling steps 0 to 9.
                mTestTimer++;
                if (mTestTimer>=1000) {
                    mTestTimer = 0;
                }
                if((mTestTimer % 100)==0) {
                    int timerstep = mTestTimer / 100;
                    // Each field shows the step digit repeated, e.g. step 3 gives 33, 33, 3, 33.
                    shotclockcommandbuffer[1] = (byte) (timerstep * 10 + timerstep);
                    shotclockcommandbuffer[2] = (byte) (timerstep * 10 + timerstep);
                    shotclockcommandbuffer[3] = (byte) timerstep;
                    shotclockcommandbuffer[4] = (byte) (timerstep * 10 + timerstep);
                } else {
                    // Ticks between pattern steps send nothing, including the light frame.
                    return;
                }
            }
            shotclockcommandbuffer[5] = (byte) 0xF5;

            lightframecommandbuffer[0] = (byte) 0xFA;
            // The light frame toggles between two values depending on whether its deadline is
            // still in the future.
            if (mNeedLightFrame && mLightFrameFinishTime < System.currentTimeMillis()) {
                mNeedLightFrame = false;
            }
            if (mNeedLightFrame) {
                lightframecommandbuffer[1] = (byte)0xAA;
            } else {
                lightframecommandbuffer[1] = (byte)0x55;
            }
            lightframecommandbuffer[2] = (byte)0xF5;

            // Both frames are offered every tick; the send methods decide whether anything is
            // actually forwarded.
            SendShotClockCommand(shotclockcommandbuffer);
            SendLightFrameCommand(lightframecommandbuffer);
        }
    };

    /**
     * This task is never scheduled itself; Open wraps it, and it only posts an empty message so
     * the frame work happens on the Handler's thread.
     */
    TimerTask Task = new TimerTask() {
        @Override
        public void run() {
            Message message = handler.obtainMessage();
            handler.sendMessage(message);
        }
    };

    //**********************************************************************
    //
    //  private class
    //
    //**********************************************************************

    //Shot clock display mode
    private enum ShotClockDisplayMode
    {
        kscdmNone,
        kscdmShotClock,
    }

    //Timeout timer display mode
    private enum TimeoutTimerDisplayMode
    {
        kttdmNone,
        kttdmTimeoutTimer,
    }

    //Match timer display mode
    private enum MatchTimerDisplayMode
    {
        kmtdmNone,
        kmtdmMatchTimer,
    }

    private enum WorkingMode
    {
        Normal,
        Test
    }

    //**********************************************************************
    //
    //  constructor
    //
    //**********************************************************************

    public BasketballKovyShotClockDevice(ConsoleController pConsoleController)
    {
        super(pConsoleController);
    }

    //**********************************************************************
    //
    //  Private methods
    //
    //**********************************************************************

    private void SendShotClockCommand(byte[] pShotClockCommandBuffer) {
        // Forwards when more than 500 ms have passed since the last send, as a periodic refresh,
        // or when any byte differs from the last sent frame; otherwise the call does nothing. The
        // argument must be at least six bytes long.
        boolean needsendcommand = false;

        if ((System.currentTimeMillis() - mLastSendShotClockCommandTime) > 500) {
            needsendcommand = true;
        }

        if (!needsendcommand) {
            for (int i = 0; i < mShotClockCommandBuffer.length; i++) {
                if (mShotClockCommandBuffer[i] != pShotClockCommandBuffer[i]) {
                    needsendcommand = true;
                    break;
                }
            }
        }

        //
        //  send kovy shot clock command if needed
        //

        if (needsendcommand) {
            // The argument is copied into the member buffer, which is what gets forwarded and what
            // the next comparison uses.
            for (int i = 0; i < mShotClockCommandBuffer.length; i++) {
                mShotClockCommandBuffer[i] = pShotClockCommandBuffer[i];
            }

            if (mConsoleController != null) {
                mConsoleController.ForwardData(mShotClockCommandBuffer);
            }

            // The timestamp is updated even when there is no console controller, so throttling
            // still applies.
            mLastSendShotClockCommandTime = System.currentTimeMillis();
        }
    }

    //
    //  send kovy light frame command
    //
    private void SendLightFrameCommand(byte[] pLightFrameCommandBuffer) {
        // Same scheme as the shot clock frame, but with a 1000 ms refresh interval and three
        // bytes.
        boolean needsendcommand = false;

        if ((System.currentTimeMillis() - mLastSendLightFrameCommandTime) > 1000) {
            needsendcommand = true;
        }

        if (!needsendcommand) {
            for (int i = 0; i < mLightFrameCommandBuffer.length; i++) {
                if (mLightFrameCommandBuffer[i] != pLightFrameCommandBuffer[i]) {
                    needsendcommand = true;
                    break;
                }
            }
        }

        //
        //  send kovy light frame command if needed
        //

        if (needsendcommand) {
            for (int i = 0; i < mLightFrameCommandBuffer.length; i++) {
                mLightFrameCommandBuffer[i] = pLightFrameCommandBuffer[i];
            }

            if (mConsoleController != null) {
                mConsoleController.ForwardData(mLightFrameCommandBuffer);
            }

            mLastSendLightFrameCommandTime = System.currentTimeMillis();
        }
    }


    //**********************************************************************
    //
    //  implement base shot clock device method
    //
    //**********************************************************************

    @Override
    public void SetBaudrate()
    {
        if (mConsoleController != null) {
            mConsoleController.SetForwardDataBaudRate(9600, 1);
        }
    }

    @Override
    public void Open()
    {
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;

        // Guarding on null keeps repeated Open calls from starting a second timer.
        if(mTimer==null) {
            mTimer = new Timer();
            // A fresh wrapper task is created for each timer, since a cancelled Timer cannot be
            // reused and a TimerTask cannot be scheduled twice; the first tick runs after 10 ms.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Task.run();
                }
            }, 10, 10);
        }
    }

    @Override
    public void Close()
    {
        if(mTimer!=null) {
            mTimer.cancel();
            mTimer= null;
        }
        // Dropping already queued tick messages keeps a late tick from overwriting the blank frame
        // sent below.
        handler.removeCallbacksAndMessages(null);

        // If the last forwarded frame was already this blank frame within 500 ms, the send is
        // skipped.
        byte shotclockcommand[] = new byte[] {(byte)0xFA, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xF5};
        SendShotClockCommand(shotclockcommand);
    }

    @Override
    public void PrepareMatchTimer()
    {
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
    }

    @Override
    public void StartMatchTimer()
    {
    }

    @Override
    public void PauseMatchTimer()
    {
    }

    @Override
    public void ResumeMatchTimer()
    {
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
    }

    @Override
    public void StopMatchTimer()
    {
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
    }

    @Override
    public void UpdateMatchTimerTime(long pTime)
    {
        mMatchTimerTime = pTime;
    }

    @Override
    public void BuzzerForMatchTimerFinished(boolean pLightOnStrip)
    {
        mNeedMatchTimerBuzzer = true;
        // Deadlines are absolute wall-clock times; calling again restarts the window, here 4500 ms
        // for the buzzer and 7000 ms for the light frame.
        mMatchTimerBuzzerFinishTime = System.currentTimeMillis() + 4500;

        if (pLightOnStrip) {
            mNeedLightFrame = true;
            mLightFrameFinishTime = System.currentTimeMillis() + 7000;
        }
    }

    @Override
    public void StartShotClock()
    {
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmShotClock;
        // Starting the shot clock cancels any buzzer still pending from the previous run.
        mNeedShotClockBuzzer = false;
    }

    @Override
    public void StopShotClock()
    {
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
    }

    @Override
    public void HideShotClock()
    {
    }

    @Override
    public void ShowShotClock()
    {
    }

    @Override
    public void UpdateShotClockTime(long pTime)
    {
        mShotClockTime = pTime;
    }

    @Override
    public void BuzzerForShotClockFinished(boolean pLightOnStrip)
    {
        mNeedShotClockBuzzer = true;
        // Keeps byte 4 at 100 for 3000 ms, provided no timeout is being displayed during that
        // time.
        mShotClockBuzzerFinishTime = System.currentTimeMillis() + 3000;
    }

    @Override
    public void StartTimeoutTimer()
    {
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmTimeoutTimer;
    }

    @Override
    public void StopTimeoutTimer()
    {
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
    }

    @Override
    public void UpdateTimeoutTime(long pTime)
    {
        mTimeoutTime = pTime;
    }

    @Override
    public void BuzzerForTimeoutStarted()
    {
        mNeedTimeoutStartBuzzer = true;
        // Each timeout buzzer lasts 2000 ms and only shows while the timeout display mode is
        // active.
        mTimeoutStartBuzzerFinishTime = System.currentTimeMillis() + 2000;
    }

    @Override
    public void BuzzerFor10SBeforeTimeoutFinish()
    {
        mNeedTimeout10SBeforeFinishBuzzer = true;
        mTimeout10SBeforeFinishBuzzerFinishTime = System.currentTimeMillis() + 2000;
    }

    @Override
    public void BuzzerForTimeoutFinished()
    {
        mNeedTimeoutFinishedBuzzer = true;
        // When this deadline passes, the next tick also ends the timeout display.
        mTimeoutFinishedBuzzerFinishTime = System.currentTimeMillis() + 2000;
    }

    @Override
    public void ManualBuzzer() {
        mNeedManualBuzzer = true;
        // Shown in normal mode regardless of which value byte 4 would otherwise carry.
        mManualBuzzerFinishTime = System.currentTimeMillis() + 3000;
    }

    @Override
    public void Test()
    {
        // Toggles between normal and test patterns; the tick picks up the new mode on its next
        // run.
        if(mWorkingMode==WorkingMode.Normal) {
            mWorkingMode = WorkingMode.Test;
        } else {
            mWorkingMode = WorkingMode.Normal;
        }
    }
}
