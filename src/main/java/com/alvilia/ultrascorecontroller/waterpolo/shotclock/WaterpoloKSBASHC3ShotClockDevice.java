/*
 * Drives a water polo shot clock display through the console controller's forwarded data link.
 * Open starts a java.util.Timer that fires every 10 ms and posts a message to the Handler. On each
 * message the Handler packs the current match timer, the shot clock or timeout time, display
 * flags, light bits and a buzzer code into a 13-byte payload. SendShotClockCommand frames that
 * payload and forwards it only when it changed or more than 500 ms have passed. The public
 * overrides only set modes, times and buzzer deadlines, which the next tick reads; Close stops the
 * timer and sends a blank payload.
 */
package com.alvilia.ultrascorecontroller.waterpolo.shotclock;

import android.os.Handler;
import android.os.Message;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

import java.util.Timer;
import java.util.TimerTask;

public class WaterpoloKSBASHC3ShotClockDevice extends WaterpoloBaseShotClockDevice {
    /**
     * Last payload that was sent, used by SendShotClockCommand to detect changes; it starts all
     * zero.
     */
    private byte[] mShotClockCommandBuffer = new byte[13];

    public WaterpoloKSBASHC3ShotClockDevice(ConsoleController pConsoleController) {
        super(pConsoleController);
    }

    // Sends the command only when it changed or at least every 500 ms.
    private void SendShotClockCommand(byte[] pShotClockCommandBuffer)
    {
        boolean needsendcommand = false;

        // mLastSendShotClockCommandTime starts at 0, so the very first call always sends.
        // Afterwards an unchanged payload is still repeated about every 500 ms.
        if(System.currentTimeMillis() - mLastSendShotClockCommandTime > 500)
        {
            needsendcommand = true;
        }

        if(!needsendcommand)
        {
            // Loops over this 13-byte buffer's length, so the caller's array must hold at least 13
            // bytes or indexing throws.
            for(int i = 0; i < mShotClockCommandBuffer.length; i++)
            {
                if(mShotClockCommandBuffer[i] != pShotClockCommandBuffer[i])
                {
                    needsendcommand = true;
                    break;
                }
            }
        }

        if(needsendcommand)
        {
            // The payload is copied rather than referenced because the Handler reuses one array
            // every tick; a stored reference would always compare equal and changes would never be
            // detected.
            for(int i = 0; i < mShotClockCommandBuffer.length; i++)
            {
                mShotClockCommandBuffer[i] = pShotClockCommandBuffer[i];
            }

            // Frame: 0xFF 0xFE, command 0x51, two zero bytes, payload length (LE), payload, checksum, 0xFD 0xFC
            byte[] senddata = new byte[mShotClockCommandBuffer.length + 10];
            senddata[0] = (byte)0xFF;
            senddata[1] = (byte)0xFE;
            senddata[2] = (byte)0x51;
            // The checksum is a wrapping byte sum from the command byte through the last payload
            // byte, leaving out the start and end markers; the header alone adds 0x51 + 0 + 0 +
            // 0x0D + 0 = 0x5E.
            byte checksum = 0;
            checksum += senddata[2];
            senddata[3] = 0;
            checksum += senddata[3];
            senddata[4] = 0;
            checksum += senddata[4];
            // For a length of 13 the two bytes are 0x0D, 0x00.
            senddata[5] = (byte)((mShotClockCommandBuffer.length >> 0) & 0xFF);
            checksum += senddata[5];
            senddata[6] = (byte)((mShotClockCommandBuffer.length >> 8) & 0xFF);
            checksum += senddata[6];


            for(int i = 0; i < mShotClockCommandBuffer.length; i++)
            {
                senddata[i + 7] = mShotClockCommandBuffer[i];
                checksum += senddata[i + 7];
            }

            // With 13 payload bytes the checksum lands at index 20 and the end markers at 21 and
            // 22.
            senddata[mShotClockCommandBuffer.length + 7] = checksum;
            senddata[mShotClockCommandBuffer.length + 8] = (byte)0xFD;
            senddata[mShotClockCommandBuffer.length + 9] = (byte)0xFC;

            // With no controller the frame is dropped, yet the timestamp below is still updated
            // and the payload is still stored as sent.
            if(mConsoleController != null) mConsoleController.ForwardData(senddata);

            mLastSendShotClockCommandTime = System.currentTimeMillis();
        }
    }

    @Override
    public void SetBaudrate()
    {
        if(mConsoleController != null) mConsoleController.SetForwardDataBaudRate(57600, 1);
    }

    @Override
    public void Open() {
        // Open resets the modes: the match timer is shown, and the shot clock and timeout digits
        // are blank until started.
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;

        // The guard stops a second Open from scheduling twice. A new TimerTask is built each time
        // because a TimerTask can be scheduled only once, so reopening after Close needs a fresh
        // one.
        if(mTimer == null)
        {
            mTimer = new Timer();
            Task = new TimerTask(){
                @Override
                public void run() {
                    Message message = handler.obtainMessage();
                    handler.sendMessage(message);
                }
            };
            // The first run comes after 10 ms, then one every 10 ms. Each run only posts a
            // message, so the buffer is built on the Handler's thread.
            mTimer.schedule(Task, 10, 10);
        }
    }

    @Override
    public void Close()
    {
        // Cancelling the timer and clearing queued messages stops further ticks. handleMessage
        // also returns early once mTimer is null.
        if(mTimer != null)
        {
            mTimer.cancel();
            mTimer = null;
            handler.removeCallbacksAndMessages(null);
        }
        // Blank both displays and switch off lights and buzzer
        byte[] senddata = new byte[13];
        senddata[0] = 0;
        senddata[1] = (byte)0xFF;
        senddata[2] = (byte)0xFF;
        senddata[3] = (byte)0xFF;
        senddata[4] = (byte)0xFF;
        senddata[5] = 0x00;

        senddata[6] = (byte)0xFF;
        senddata[7] = (byte)0xFF;
        senddata[8] = (byte)0xFF;
        senddata[9] = (byte)0xFF;

        senddata[10] = 0x00;
        senddata[11] = 0x00;
        senddata[12] = 0x00;

        SendShotClockCommand(senddata);
    }

    private enum MatchTimerDisplayMode
    {
        kmtdmNone, kmtdmMatchTimer
    }

    private MatchTimerDisplayMode mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
    private long mMatchTimerTime = 0;
    private boolean mNeedMatchTimerBuzzer = false;
    private long mMatchTimerBuzzerFinishTime = 0;

    @Override
    public void PrepareMatchTimer()
    {
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
    }

    /**
     * Start and Pause leave the display state unchanged; the digits follow whatever
     * UpdateMatchTimerTime last stored.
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
        // Only the low 32 bits are sent, little-endian, in payload bytes 1 to 4.
        mMatchTimerTime = pTime;
    }

    @Override
    public void BuzzerForMatchTimerFinished() {
        mNeedMatchTimerBuzzer = true;
        // The buzzer stays on until the first tick after this deadline, 4500 ms from now.
        mMatchTimerBuzzerFinishTime = System.currentTimeMillis() + 4500;
    }

    private enum ShotClockDisplayMode
    {
        kscdmNone, kscdmShotClock
    }

    private ShotClockDisplayMode mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
    /**
     * Lets the shot clock stay in its mode while its digits are blanked.
     */
    private boolean mShowShotClock = true;
    private long mShotClockTime = 0;
    private boolean mNeedShotClockBuzzer = false;
    private long mShotClockBuzzerFinishTime = 0;


    @Override
    public void StartShotClock() {
        // Restarting also silences any pending shot clock buzzer and light.
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmShotClock;
        mShowShotClock = true;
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
    public void UpdateShotClockTime(long pTime)
    {
        mShotClockTime = pTime;
    }

    @Override
    public void BuzzerForShotClockFinished()
    {
        mNeedShotClockBuzzer = true;
        // The shot clock buzzer deadline is 3000 ms from now.
        mShotClockBuzzerFinishTime = System.currentTimeMillis() + 3000;
    }

    private enum TimeoutTimerDisplayMode
    {
        kttdmNone, kttdmTimeoutTimer
    }

    private TimeoutTimerDisplayMode mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
    private long mTimeoutTime = 0;
    private boolean mNeedTimeoutStartBuzzer = false;
    private long mTimeoutStartBuzzerFinishTime = 0;
    private boolean mNeedTimeout15SBeforeFinishBuzzer = false;
    private long mTimeout15SBeforeFinishBuzzerFinishTime = 0;
    private boolean mNeedTimeoutFinishedBuzzer = false;
    private long mTimeoutFinishedBuzzerFinishTime = 0;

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
        // All three timeout buzzers last 2000 ms and share buzzer code 1 in payload byte 12.
        mTimeoutStartBuzzerFinishTime = System.currentTimeMillis() + 2000;
    }

    @Override
    public void BuzzerFor15SBeforeTimeoutFinish() {
        mNeedTimeout15SBeforeFinishBuzzer = true;
        mTimeout15SBeforeFinishBuzzerFinishTime = System.currentTimeMillis() + 2000;
    }

    @Override
    public void BuzzerForTimeoutFinished() {
        mNeedTimeoutFinishedBuzzer = true;
        mTimeoutFinishedBuzzerFinishTime = System.currentTimeMillis() + 2000;
    }


    private boolean mNeedManualBuzzer = false;
    private long mManualBuzzerFinishTime = 0;

    @Override
    public void ManualBuzzer()
    {
        mNeedManualBuzzer = true;
        // The manual buzzer lasts 3000 ms and sounds in every display mode.
        mManualBuzzerFinishTime = System.currentTimeMillis() + 3000;
    }

    /**
     * While set and before their deadlines, these add 1 (match) and 2 (shot clock) to payload byte
     * 11.
     */
    private boolean mNeedMatchTimerLight = false;
    private long mMatchTimerLightFinishTime = 0;
    private boolean mNeedShotClockLight = false;
    private long mShotClockLightFinishTime = 0;

    @Override
    public void Test() {

    }

    /**
     * Time of the last forwarded frame, which drives the 500 ms resend rule.
     */
    private long mLastSendShotClockCommandTime = 0;

    private Timer mTimer = null;

    // Builds the command on each tick: [1..4] match timer, [6..9] shot clock or timeout time,
    // [10] display flags, [11] lights, [12] buzzer
    final Handler handler = new Handler(){
        // Reused across ticks. Every byte is rewritten on each tick, because each mode enum has
        // exactly two values and each branch writes bytes 1 to 4 and 6 to 9. Bytes 0 and 5 are
        // always zero.
        private byte[] shotclockcommandbuffer = new byte[13];
        @Override
        public void handleMessage(Message msg) {
            // Drops messages that were already queued before Close.
            if(mTimer == null) return;
            // Flags, lights and buzzer are rebuilt from scratch so they reflect only the states
            // active on this tick.
            shotclockcommandbuffer[10] = 0;
            shotclockcommandbuffer[11] = 0;
            shotclockcommandbuffer[12] = 0;

            shotclockcommandbuffer[0] = 0;
            if(mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmNone) {
                shotclockcommandbuffer[1] = (byte) 0xFF;
                shotclockcommandbuffer[2] = (byte) 0xFF;
                shotclockcommandbuffer[3] = (byte) 0xFF;
                shotclockcommandbuffer[4] = (byte) 0xFF;
            }
            else if(mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmMatchTimer) {
                // The time is sent as 32-bit little-endian; for example, 300 becomes 0x2C, 0x01,
                // 0x00, 0x00.
                shotclockcommandbuffer[1] = (byte) (mMatchTimerTime & 0xFF);
                shotclockcommandbuffer[2] = (byte) ((mMatchTimerTime >> 8) & 0xFF);
                shotclockcommandbuffer[3] = (byte) ((mMatchTimerTime >> 16) & 0xFF);
                shotclockcommandbuffer[4] = (byte) ((mMatchTimerTime >> 24) & 0xFF);

                // Bit 0 of byte 10 marks the match timer digits as active.
                shotclockcommandbuffer[10] |= 1;
                if(mNeedMatchTimerLight) {
                    // Expiry is checked lazily: a flag clears on the first tick whose time is past
                    // its deadline, so an output can run up to one tick (about 10 ms) late.
                    if(mMatchTimerLightFinishTime < System.currentTimeMillis())
                    {
                        mNeedMatchTimerLight = false;
                    }
                }
                // Lights are added together, so both on gives 3.
                if(mNeedMatchTimerLight) shotclockcommandbuffer[11] += 1;
                if(mNeedMatchTimerBuzzer)
                {
                    if(mMatchTimerBuzzerFinishTime < System.currentTimeMillis())
                    {
                        mNeedMatchTimerBuzzer = false;
                    }
                }
                // Buzzer codes overwrite each other, so later blocks win: the shot clock's 2
                // replaces the match timer's 1, and the timeout and manual buzzers set 1 again.
                if(mNeedMatchTimerBuzzer) shotclockcommandbuffer[12] = 1;
            }

            shotclockcommandbuffer[5] = 0;
            if(mShotClockDisplayMode == ShotClockDisplayMode.kscdmNone) {
                shotclockcommandbuffer[6] = (byte) 0xFF;
                shotclockcommandbuffer[7] = (byte) 0xFF;
                shotclockcommandbuffer[8] = (byte) 0xFF;
                shotclockcommandbuffer[9] = (byte) 0xFF;
            }
            else if(mShotClockDisplayMode == ShotClockDisplayMode.kscdmShotClock) {
                if(mShowShotClock) {
                    shotclockcommandbuffer[6] = (byte) (mShotClockTime & 0xFF);
                    shotclockcommandbuffer[7] = (byte) ((mShotClockTime >> 8) & 0xFF);
                    shotclockcommandbuffer[8] = (byte) ((mShotClockTime >> 16) & 0xFF);
                    shotclockcommandbuffer[9] = (byte) ((mShotClockTime >> 24) & 0xFF);

                    // Bit 4 of byte 10 marks the shot clock digits as active.
                    shotclockcommandbuffer[10] |= 1<<4;
                    if(mNeedShotClockLight) {
                        if(mShotClockLightFinishTime < System.currentTimeMillis())
                        {
                            mNeedShotClockLight = false;
                        }
                    }
                    if(mNeedShotClockLight) shotclockcommandbuffer[11] += 2;
                    if(mNeedShotClockBuzzer)
                    {
                        if(mShotClockBuzzerFinishTime < System.currentTimeMillis())
                        {
                            mNeedShotClockBuzzer = false;
                        }
                    }
                    if(mNeedShotClockBuzzer) shotclockcommandbuffer[12] = 2;
                } else {
                    // While hidden, the shot clock light and buzzer are neither sent nor expired.
                    // A buzzer whose deadline passed during that time is cleared on the first tick
                    // after it is shown again.
                    shotclockcommandbuffer[6] = (byte) 0xFF;
                    shotclockcommandbuffer[7] = (byte) 0xFF;
                    shotclockcommandbuffer[8] = (byte) 0xFF;
                    shotclockcommandbuffer[9] = (byte) 0xFF;
                }
            }

            // A running timeout takes over the shot clock digits
            if(mTimeoutTimerDisplayMode == TimeoutTimerDisplayMode.kttdmTimeoutTimer) {
                // The timeout time overwrites bytes 6 to 9 whatever the shot clock mode is.
                shotclockcommandbuffer[6] = (byte)(mTimeoutTime & 0xFF);
                shotclockcommandbuffer[7] = (byte)((mTimeoutTime >> 8) & 0xFF);
                shotclockcommandbuffer[8] = (byte)((mTimeoutTime >> 16) & 0xFF);
                shotclockcommandbuffer[9] = (byte)((mTimeoutTime >> 24) & 0xFF);

                // Masking with 0x0F drops the shot clock bit 4 and keeps the match timer bit 0.
                shotclockcommandbuffer[10] &= 0x0F;
                if(mNeedTimeoutStartBuzzer)
                {
                    if(mTimeoutStartBuzzerFinishTime < System.currentTimeMillis())
                    {
                        mNeedTimeoutStartBuzzer = false;
                    }
                }
                if(mNeedTimeout15SBeforeFinishBuzzer)
                {
                    if(mTimeout15SBeforeFinishBuzzerFinishTime < System.currentTimeMillis())
                    {
                        mNeedTimeout15SBeforeFinishBuzzer = false;
                    }
                }
                if(mNeedTimeoutFinishedBuzzer)
                {
                    if(mTimeoutFinishedBuzzerFinishTime < System.currentTimeMillis())
                    {
                        mNeedTimeoutFinishedBuzzer = false;
                        // Once the finished buzzer expires, timeout mode switches itself off, so
                        // the next tick shows the shot clock again.
                        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
                    }
                }
                // Any active timeout buzzer forces code 1, replacing a shot clock code 2.
                if(mNeedTimeoutStartBuzzer || mNeedTimeout15SBeforeFinishBuzzer || mNeedTimeoutFinishedBuzzer) shotclockcommandbuffer[12] = 1;
            }

            if(mNeedManualBuzzer) {
                if(mManualBuzzerFinishTime < System.currentTimeMillis())
                {
                    mNeedManualBuzzer = false;
                }
            }
            // Written last, so the manual buzzer overrides every other buzzer code.
            if(mNeedManualBuzzer) shotclockcommandbuffer[12] = 1;

            SendShotClockCommand(shotclockcommandbuffer);
        }
    };

    /**
     * Open replaces this task with a new one before each scheduling, because a TimerTask can be
     * scheduled only once.
     */
    TimerTask Task = new TimerTask(){
        @Override
        public void run() {
            Message message = handler.obtainMessage();
            handler.sendMessage(message);
        }
    };
}
