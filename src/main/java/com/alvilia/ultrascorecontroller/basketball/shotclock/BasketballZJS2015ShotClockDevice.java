/*
 * Drives an external shot clock board by encoding the device state into an 8-byte frame and
 * forwarding it through the console controller. The public overrides only set fields: display
 * modes, times in tenths of a second, a pause flag, and buzzer flags with wall-clock deadlines.
 * After Open starts a java.util.Timer, each 10 ms tick posts a message to the Handler. The Handler
 * expires due buzzers, builds the frame from those fields and passes it to SendShotClockCommand,
 * which forwards only frames that differ from the last one. Close stops the ticks and sends a
 * fixed final frame, and Test swaps the frame builder for a digit-cycling pattern.
 */
package com.alvilia.ultrascorecontroller.basketball.shotclock;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

import java.util.Timer;
import java.util.TimerTask;

// ZJS-2015体育

public class BasketballZJS2015ShotClockDevice extends BasketballBaseShotClockDevice {

    /**
     * kmtdmNone sends zero match digits; kmtdmMatchTimer sends mMatchTimerTime and, unless paused,
     * sets bit 0x01 of the flags byte.
     */
    private static enum MatchTimerDisplayMode{
        kmtdmNone,
        kmtdmMatchTimer
    }

    /**
     * Consulted only when no timeout is shown: kscdmShotClock puts rounded-up seconds into byte 5
     * with flag 0x20, and kscdmNone sends 0 there with flag 0x10.
     */
    private static enum ShotClockDisplayMode {
        kscdmNone,
        kscdmShotClock
    }

    /**
     * When set to kttdmTimeoutTimer, the timeout seconds take byte 5 ahead of the shot clock.
     */
    private static enum TimeoutTimerDisplayMode {
        kttdmNone,
        kttdmTimeoutTimer
    }

    /**
     * Copy of the last frame actually forwarded. It starts all zero, so the first frame, whose
     * header is 0xAB, always differs and is sent.
     */
    private byte[] mShotClockCommandBuffer = new byte[8];

    private MatchTimerDisplayMode mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
    private boolean mMatchTimerPaused = false;
    /**
     * Match time in tenths of a second, split by the handler into minutes, seconds and tenths.
     */
    private long mMatchTimerTime = 0;
    /**
     * The match, shot-clock and timeout buzzer flags are cleared by the handler once the clock
     * passes their finish time, but each is checked only while its own display branch is active,
     * so otherwise it stays set.
     */
    private boolean mNeedMatchTimerBuzzer = false;
    private long mMatchTimerBuzzerFinishTime = 0;

    private ShotClockDisplayMode mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
    /**
     * Shot clock time in tenths of a second, sent rounded up to whole seconds.
     */
    private long mShotClockTime = 0;
    private boolean mNeedShotClockBuzzer = false;
    private long mShotClockBuzzerFinishTime = 0;

    private TimeoutTimerDisplayMode mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
    /**
     * Timeout time in tenths, rounded up the same way as the shot clock.
     */
    private long mTimeoutTime = 0;
    private boolean mNeedTimeoutStartBuzzer = false;
    private long mTimeoutStartBuzzerFinishTime = 0;
    private boolean mNeedTimeout10SBeforeFinishBuzzer = false;
    private long mTimeout10SBeforeFinishBuzzerFinishTime = 0;
    private boolean mNeedTimeoutFinishedBuzzer = false;
    private long mTimeoutFinishedBuzzerFinishTime = 0;

    private boolean mNeedManualBuzzer = false;
    private long mManualBuzzerFinishTime = 0;

    private long mLastSendShotClockCommandTime = 0;

    private enum WorkingMode {
        Normal,
        Test
    }

    private WorkingMode mWorkingMode = WorkingMode.Normal;
    /**
     * Counts handler ticks in Test mode, wrapping from 999 back to 0.
     */
    private int mTestTimer = 0;

    /**
     * Non-null only between Open and Close, which stops Open from scheduling a second timer.
     */
    private Timer mTimer = null;

    public BasketballZJS2015ShotClockDevice(ConsoleController pConsoleController) {
        super(pConsoleController);
    }

    /**
     * Created with the no-argument constructor, so it handles messages on the Looper of the thread
     * that built the device, one tick at a time. Its buffer is reused across ticks and copied by
     * SendShotClockCommand before the next tick can change it.
     */
    final Handler handler = new Handler() {
        private byte[] shotclockcommandbuffer = new byte[8];
        public void handleMessage(Message msg) {
            // Frame layout: 0xAB header, flags, minutes, seconds, tenths, shot-clock or timeout
            // seconds, 0xCD, 0. The flags byte restarts at 0 each tick and is built up with OR.
            shotclockcommandbuffer[0] = (byte)0xAB;
            shotclockcommandbuffer[1] = 0;

            if(mWorkingMode == WorkingMode.Normal) {
                if(mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmNone) {
                    shotclockcommandbuffer[2] = 0; //Minutes
                    shotclockcommandbuffer[3] = 0; //Seconds
                    shotclockcommandbuffer[4] = 0; //Tenths of a second
                }
                else if(mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmMatchTimer) {
                    if(!mMatchTimerPaused) {
                        shotclockcommandbuffer[1] |= 1;
                    }

                    // Example: 7265 tenths gives 7265/600 = 12 minutes, 726 % 60 = 6 seconds and 5
                    // tenths, shown as 12:06.5.
                    shotclockcommandbuffer[2] = (byte)(mMatchTimerTime / 600L); //Minutes
                    shotclockcommandbuffer[3] = (byte)((mMatchTimerTime / 10L)%60); //Seconds
                    shotclockcommandbuffer[4] = (byte)(mMatchTimerTime % 10L); //Tenths of a second

                    //Check whether the buzzer period has expired
                    if(mNeedMatchTimerBuzzer) {
                        if(mMatchTimerBuzzerFinishTime < System.currentTimeMillis()) {
                            mNeedMatchTimerBuzzer = false;
                        }
                    }
                    if(mNeedMatchTimerBuzzer) {
                        // Plain assignment rather than OR, so the running bit 0x01 is dropped
                        // while the match buzzer sounds.
                        shotclockcommandbuffer[1] = (byte)0x06;//Turn on buzzer and clear match timer digits
                        shotclockcommandbuffer[2] = 0;
                        shotclockcommandbuffer[3] = 0;
                        shotclockcommandbuffer[4] = 0;
                    }
                }

                // The timeout display wins over the shot clock; the shot clock state is left
                // untouched and returns once the timeout display ends.
                if(mTimeoutTimerDisplayMode == TimeoutTimerDisplayMode.kttdmTimeoutTimer) {
                    shotclockcommandbuffer[1] |= 0x20;

                    // Adding 9 rounds tenths up to whole seconds: 231 becomes 24, 240 stays 24, 1
                    // becomes 1, and only 0 sends 0.
                    shotclockcommandbuffer[5] = (byte)((mTimeoutTime+9)/10);

                    //Check for timeout buzzer start flag
                    if(mNeedTimeoutStartBuzzer) {
                        if(mTimeoutStartBuzzerFinishTime < System.currentTimeMillis()) {
                            mNeedTimeoutStartBuzzer = false;
                        }
                    }

                    if(mNeedTimeout10SBeforeFinishBuzzer) {
                        if(mTimeout10SBeforeFinishBuzzerFinishTime < System.currentTimeMillis()) {
                            mNeedTimeout10SBeforeFinishBuzzer = false;
                        }
                    }

                    if(mNeedTimeoutFinishedBuzzer) {
                        if(mTimeoutFinishedBuzzerFinishTime < System.currentTimeMillis()) {
                            mNeedTimeoutFinishedBuzzer = false;
                            // The end-of-timeout buzzer also ends the timeout display, so from the
                            // next tick byte 5 falls back to the shot clock branch.
                            mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
                        }
                    }

                    // Any one of the three active timeout buzzers sets the shared buzzer bit.
                    if(mNeedTimeoutStartBuzzer | mNeedTimeout10SBeforeFinishBuzzer | mNeedTimeoutFinishedBuzzer) {
                        shotclockcommandbuffer[1] |= 2;//Turn on buzzer
                    }
                } else if(mShotClockDisplayMode == ShotClockDisplayMode.kscdmShotClock) {
                    shotclockcommandbuffer[1] |= 0x20;
                    shotclockcommandbuffer[5] = (byte)((mShotClockTime+9)/10);
                    if(mNeedShotClockBuzzer) {
                        if(mShotClockBuzzerFinishTime < System.currentTimeMillis()) {
                            mNeedShotClockBuzzer = false;
                        }
                    }
                    if(mNeedShotClockBuzzer) {
                        shotclockcommandbuffer[1] |= 2;//Turn on buzzer
                    }
                } else if(mShotClockDisplayMode == ShotClockDisplayMode.kscdmNone) {
                    shotclockcommandbuffer[1] |= 0x10;
                    shotclockcommandbuffer[5] = 0;
                }

                // The manual buzzer is checked whichever displays are active, but only in Normal
                // mode.
                if(mNeedManualBuzzer) {
                    if(mManualBuzzerFinishTime < System.currentTimeMillis()) {
                        mNeedManualBuzzer = false;
                    }
                }
                if(mNeedManualBuzzer) {
                    shotclockcommandbuffer[1] |= 2;//Turn on buzzer
                }
            }
            else {
                shotclockcommandbuffer[1] |= 0x21;
                // At one tick per 10 ms, a frame is built only every 100 ticks, about once a
                // second; the other ticks return without sending.
                mTestTimer++;
                if(mTestTimer>999) {
                    mTestTimer = 0;
                }
                if( (mTestTimer%100) != 0 ) {
                    return;
                }
                // timerstep runs 1 to 9 and then 0 after the wrap, so each digit shows the same
                // value; for example, step 3 gives bytes 33, 33, 3, 33.
                int timerstep = mTestTimer / 100;
                shotclockcommandbuffer[2] = (byte)(timerstep*10+timerstep);
                shotclockcommandbuffer[3] = (byte)(timerstep*10+timerstep);
                shotclockcommandbuffer[4] = (byte)(timerstep);
                shotclockcommandbuffer[5] = (byte)(timerstep*10+timerstep);
            }

            shotclockcommandbuffer[6] = (byte)0xCD;
            shotclockcommandbuffer[7] = 0;

            SendShotClockCommand(shotclockcommandbuffer);
        }
    };

    /**
     * Open replaces this with a new task before scheduling, since a TimerTask cannot be scheduled
     * more than once.
     */
    TimerTask Task = new TimerTask( ) {
        public void run( ) {
            Message message = handler.obtainMessage();
            handler.sendMessage(message);
        }
    };

    // Forwards the command byte by byte, only when it differs from the last one sent
    private void SendShotClockCommand(byte[] pShotClockCommandBuffer) {
        boolean needsendcommand = false;
        if(!needsendcommand) {
            // Any differing byte marks the whole frame for sending; identical frames, the usual
            // case between time changes, are dropped.
            for(int i=0;i<mShotClockCommandBuffer.length;i++) {
                if(mShotClockCommandBuffer[i] != pShotClockCommandBuffer[i]) {
                    needsendcommand = true;
                    break;
                }
            }
        }

        if(needsendcommand) {
            byte[] singlebyte = new byte[1];
            // Bytes go out one at a time with a 5 ms pause after each, so a changed frame holds
            // the calling thread for at least about 40 ms while queued ticks wait. The stored copy
            // is updated even without a console controller.
            for(int i=0;i<mShotClockCommandBuffer.length;i++) {
                mShotClockCommandBuffer[i] = pShotClockCommandBuffer[i];
                singlebyte[0] = pShotClockCommandBuffer[i];
                if(mConsoleController != null) {
                    mConsoleController.ForwardData(singlebyte);
                    try{
                        Thread.sleep(5);
                    } catch (Exception e) {
                        Log.e(BasketballZJS2015ShotClockDevice.class.getName(), e.getStackTrace().toString());
                    }
                }
            }

            mLastSendShotClockCommandTime = System.currentTimeMillis();
        }
    }

    @Override
    public void SetBaudrate() {
        if(mConsoleController !=null) {
            mConsoleController.SetForwardDataBaudRate(9600, 1);
        }
    }

    @Override
    public void Open() {
        // Opening shows a running match timer and hides both the shot clock and the timeout
        // display.
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
        mMatchTimerPaused = false;

        mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;

        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;

        if(mTimer == null) {
            mTimer = new Timer( );
            Task = new TimerTask( ) {
                public void run( ) {
                    Message message = handler.obtainMessage();
                    handler.sendMessage(message);
                }
            };
            // The first tick comes after 10 ms, then one every 10 ms.
            mTimer.schedule(Task, 10, 10);
        }
    }

    @Override
    public void Close() {
        if(mTimer != null) {
            // The timer is cancelled and queued ticks are removed before the closing frame, so a
            // later tick does not overwrite it. The frame still goes through the duplicate check.
            mTimer.cancel();
            mTimer = null;
            handler.removeCallbacksAndMessages(null);
        }

        // Fixed closing frame with zero digits, sent from the caller's thread rather than through
        // the handler.
        byte[] shotclockcommand = {(byte)0xAB,(byte)0x11,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0xCD,(byte)0x00};
        SendShotClockCommand(shotclockcommand);
    }

    @Override
    public void PrepareMatchTimer() {
        // Shows the match digits without changing the paused flag.
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
    }

    @Override
    public void StartMatchTimer() {
        // Same effect as ResumeMatchTimer: the next frame sets the running bit.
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
        // The next frame sends zero match digits; a pending match buzzer flag stays set because it
        // is checked only in match timer mode.
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
        mMatchTimerPaused = false;
    }

    @Override
    public void UpdateMatchTimerTime(long pTime) {
        mMatchTimerTime = pTime;
    }

    @Override
    public void BuzzerForMatchTimerFinished(boolean pLightOnStrip) {
        mNeedMatchTimerBuzzer = true;
        // The buzzer stays on for 4.5 s of wall-clock time, as judged by the handler on each tick.
        mMatchTimerBuzzerFinishTime = System.currentTimeMillis()+4500L;
    }

    @Override
    public void StartShotClock() {
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmShotClock;
        // Clears any leftover shot-clock buzzer so a new countdown starts silent.
        mNeedShotClockBuzzer = false;
    }

    @Override
    public void StopShotClock() {
        // On the next tick byte 5 becomes 0 with flag 0x10, unless a timeout is shown.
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
        mShotClockBuzzerFinishTime = System.currentTimeMillis() + 3000L;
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
        // All three timeout buzzers last 2 s and share one buzzer bit, so overlapping ones sound
        // as one.
        mTimeoutStartBuzzerFinishTime = System.currentTimeMillis() + 2000L;
    }

    @Override
    public void BuzzerFor10SBeforeTimeoutFinish() {
        mNeedTimeout10SBeforeFinishBuzzer = true;
        mTimeout10SBeforeFinishBuzzerFinishTime = System.currentTimeMillis() + 2000L;
    }

    @Override
    public void BuzzerForTimeoutFinished() {
        mNeedTimeoutFinishedBuzzer = true;
        mTimeoutFinishedBuzzerFinishTime = System.currentTimeMillis() + 2000L;
    }

    @Override
    public void ManualBuzzer() {
        mNeedManualBuzzer = true;
        // The manual buzzer lasts 3 s and sounds over whatever the displays show.
        mManualBuzzerFinishTime = System.currentTimeMillis() + 3000L;
    }

    @Override
    public void Test() {
        // Each call flips the mode; mTestTimer is not reset, so a later Test run resumes its
        // count.
        if(mWorkingMode == WorkingMode.Normal) {
            mWorkingMode = WorkingMode.Test;
        } else {
            mWorkingMode = WorkingMode.Normal;
        }
    }

}
