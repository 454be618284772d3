/*
 * Drives a shot-clock display over the console's forwarded-data link by rebuilding a 9-byte frame
 * every 10 ms and sending it only when it changes or 500 ms have passed. The public overrides only
 * set display modes, times and buzzer deadlines. The Handler tick reads that shared state, clears
 * expired buzzer flags, builds the frame and passes it to SendShotClockCommand. Open must be
 * called to start the tick, and Close stops it and sends a final fixed frame. Test switches the
 * tick to stepping through digit patterns once every 100 ticks.
 */
package com.alvilia.ultrascorecontroller.basketball.shotclock;

import android.os.Handler;
import android.os.Message;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

import java.util.Timer;
import java.util.TimerTask;

public class BasketballKaiYi2ShotClockDevice extends BasketballBaseShotClockDevice {

    /**
     * Last frame actually forwarded; SendShotClockCommand compares each new frame against it, and
     * its length bounds every comparison and copy.
     */
    private byte[] mShotClockCommandBuffer = new byte[9];

    //计时器显示
    private enum  MatchTimerDisplayMode { kmtdmNone, kmtdmMatchTimer };
    private MatchTimerDisplayMode mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
    private long mMatchTimerTime = 0;
    /**
     * Each buzzer is a flag plus an absolute deadline in System.currentTimeMillis() terms, and the
     * tick clears the flag once that deadline has passed.
     */
    private boolean mNeedMatchTimerBuzzer = false;
    private long mMatchTimerBuzzerFinishTime = 0;

    //24秒显示状态
    private enum ShotClockDisplayMode{ kscdmNone, kscdmShotClock };
    private ShotClockDisplayMode mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
    private long mShotClockTime = 0;
    private boolean mNeedShotClockBuzzer = false;
    private long mShotClockBuzzerFinishTime = 0;

    //暂停计时器显示
    private enum TimeoutTimerDisplayMode { kttdmNone, kttdmTimeoutTimer };
    private TimeoutTimerDisplayMode mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
    private long mTimeoutTime = 0;
    private boolean mNeedTimeoutStartBuzzer = false;
    private long mTimeoutStartBuzzerFinishTime = 0;
    private boolean mNeedTimeout10SBeforeFinishBuzzer = false;
    private long mTimeout10SBeforeFinishBuzzerFinishTime = 0;
    private boolean mNeedTimeoutFinishedBuzzer = false;
    private long mTimeoutFinishedBuzzerFinishTime = 0;

    //人工蜂鸣器状态
    private boolean mNeedManualBuzzer = false;
    private long mManualBuzzerFinishTime = 0;

    /**
     * Starts at 0, so the first SendShotClockCommand call always sends.
     */
    private long mLastSendShotClockCommandTime = 0;

    /**
     * Sends when more than 500 ms have passed since the last send or when any of the 9 bytes
     * differs, so an unchanged frame still goes out about twice a second. The argument must hold
     * at least 9 bytes, and the member copy, not the argument, is what gets forwarded.
     */
    private void SendShotClockCommand(byte[] pShotClockCommandBuffer){
        //发送命令的条件：发送时间超过500ms或命令有不同
        boolean needsendcommand = false;
        if(System.currentTimeMillis() - mLastSendShotClockCommandTime > 500){
            needsendcommand = true;
        }
        if( ! needsendcommand) {
            for (int i = 0; i < mShotClockCommandBuffer.length; i++) {
                if (mShotClockCommandBuffer[i] != pShotClockCommandBuffer[i]) {
                    needsendcommand = true;
                    break;
                }
            }
        }
        if(needsendcommand){
            for (int i = 0; i < mShotClockCommandBuffer.length; i++) {
                mShotClockCommandBuffer[i] = pShotClockCommandBuffer[i];
            }
            if(mConsoleController != null){
                mConsoleController.ForwardData(mShotClockCommandBuffer);
            }
            mLastSendShotClockCommandTime = System.currentTimeMillis();
        }
    }


    private enum  WorkingMode { Normal, Test };
    private WorkingMode mWorkingMode = WorkingMode.Normal;
    /**
     * Counts ticks in test mode and wraps from 1000 to 0; Test does not reset it.
     */
    private int mTestTimer = 0;


    private  Timer mTimer = null;
    /**
     * Built with the no-argument constructor, so messages run on the Looper of the thread that
     * creates this object. The Timer thread only posts messages, and all frame building happens
     * here.
     */
    final Handler handler = new Handler() {
        private byte[] shotclockcommandbuffer = new byte[9];

        @Override
        public void handleMessage(Message msg) {

            // Bytes 0 to 2 and byte 8 are the same fixed values in every frame this tick builds.
            shotclockcommandbuffer[0] = 0x4D;
            shotclockcommandbuffer[1] = 0x09;
            shotclockcommandbuffer[2] = 0x10;
            if(mWorkingMode == WorkingMode.Normal) {
                if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmNone) {
                    shotclockcommandbuffer[3] = 0x00;
                    shotclockcommandbuffer[4] = 0x00;
                    shotclockcommandbuffer[5] = (byte) 0x80;
                } else if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmMatchTimer) {
                    // Splits a time in tenths of a second into three fields: 754 gives 1, 15 and
                    // 4.
                    shotclockcommandbuffer[3] = (byte) (mMatchTimerTime / 600);
                    shotclockcommandbuffer[4] = (byte) ((mMatchTimerTime / 10) % 60);
                    shotclockcommandbuffer[5] = (byte) (mMatchTimerTime % 10);

                    // Buzzer flags are cleared only when a tick finds their finish time passed. So
                    // the match-timer buzzer can only expire while it can sound: here, or below
                    // while the shot clock is hidden.
                    if (mNeedMatchTimerBuzzer && mMatchTimerBuzzerFinishTime < System.currentTimeMillis()) {
                        mNeedMatchTimerBuzzer = false;
                    }
                    if (mNeedMatchTimerBuzzer) {
                        // While this buzzer lasts, the match digits are replaced and byte 5
                        // carries only the 0x20 bit.
                        shotclockcommandbuffer[3] = 0x00;
                        shotclockcommandbuffer[4] = 0x00;
                        shotclockcommandbuffer[5] = 0x20;
                    }
                }

                //计算时间显示部分
                if (mTimeoutTimerDisplayMode == TimeoutTimerDisplayMode.kttdmTimeoutTimer){
                    //暂停计时
                    shotclockcommandbuffer[6] = (byte)((mTimeoutTime+9) / 10);
                    // Byte 6 above is the timeout rounded up to whole seconds: 301 tenths gives
                    // 31, and 300 gives 30.
                    shotclockcommandbuffer[7] = 0;

                    // The three timeout buzzers expire independently, and any one still active
                    // sets the 0x20 bit.
                    if (mNeedTimeoutStartBuzzer && mTimeoutStartBuzzerFinishTime < System.currentTimeMillis()) {
                        mNeedTimeoutStartBuzzer = false;
                    }
                    if(mNeedTimeout10SBeforeFinishBuzzer && mTimeout10SBeforeFinishBuzzerFinishTime < System.currentTimeMillis()){
                        mNeedTimeout10SBeforeFinishBuzzer = false;
                    }
                    if(mNeedTimeoutFinishedBuzzer && mTimeoutFinishedBuzzerFinishTime < System.currentTimeMillis()){
                        // When the finish buzzer ends, the timeout display is dropped, so the next
                        // tick falls through to the shot-clock branches.
                        mNeedTimeoutFinishedBuzzer = false;
                        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
                    }
                    if (mNeedTimeoutStartBuzzer || mNeedTimeout10SBeforeFinishBuzzer || mNeedTimeoutFinishedBuzzer) {
                        // OR keeps the bits the match branch wrote earlier in this tick, so byte 5
                        // must be set there before any branch below.
                        shotclockcommandbuffer[5] |= 0x20;
                    }
                }
                else if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmShotClock) {
                    //24秒
                    if(mShotClockTime < 50){
                        //5秒以下显示到0.1秒
                        shotclockcommandbuffer[6] = (byte)(mShotClockTime / 10);
                        // Below 5 s, byte 6 holds seconds and byte 7 holds tenths with 0x10 set:
                        // 43 gives 4 and 0x13.
                        shotclockcommandbuffer[7] = (byte)(mShotClockTime % 10 | 0x10);
                    }
                    else {
                        //5秒以上显示到秒，向上进位
                        shotclockcommandbuffer[6] = (byte)((mShotClockTime+9) / 10);
                        // From 5 s up the value rounds up to whole seconds: 241 gives 25, and 50
                        // gives 5.
                        shotclockcommandbuffer[7] = 0;
                    }

                    if (mNeedShotClockBuzzer && mShotClockBuzzerFinishTime < System.currentTimeMillis()) {
                        mNeedShotClockBuzzer = false;
                    }
                    if (mNeedShotClockBuzzer) {
                        shotclockcommandbuffer[5] |= 0x20;
                    }
                } else if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmNone) {
                    shotclockcommandbuffer[6] = 0x00;
                    shotclockcommandbuffer[7] = 0x00;
                    // With the shot clock hidden, bytes 6 and 7 are blank and byte 5 gains the
                    // 0x40 bit.
                    shotclockcommandbuffer[5] |= 0x40;

                    if (mNeedMatchTimerBuzzer && mMatchTimerBuzzerFinishTime < System.currentTimeMillis()) {
                        mNeedMatchTimerBuzzer = false;
                    }
                    // This assignment replaces byte 5 entirely, so the 0x40 bit and the tenths
                    // digit are absent while the match buzzer lasts.
                    if (mNeedMatchTimerBuzzer) {
                        //24秒不显示时，比赛时间蜂鸣器在这里响
                        shotclockcommandbuffer[5] = 0x20;
                    }
                }

                // The manual buzzer is checked last and ORs its bit in, so it sounds in every
                // display state.
                if (mNeedManualBuzzer && mManualBuzzerFinishTime < System.currentTimeMillis()) {
                    mNeedManualBuzzer = false;
                }
                if (mNeedManualBuzzer) {
                    //如果人工要求响铃，这里响铃
                    shotclockcommandbuffer[5] |= 0x20;
                }
            }
            else {//工作在测试模式
                // The tick runs every 10 ms, so a frame is built only on every 100th tick, about
                // once a second, with t cycling from 0 to 9.
                mTestTimer++;
                if(mTestTimer >= 1000){
                    mTestTimer = 0;
                }
                if(mTestTimer % 100 != 0){
                    return;
                }
                int t = mTestTimer / 100;
                // t*10+t repeats the digit, so t = 3 gives 33; byte 7 also gets the 0x10 bit.
                shotclockcommandbuffer[3] = (byte)(t*10+t);
                shotclockcommandbuffer[4] = (byte)(t*10+t);
                shotclockcommandbuffer[5] = (byte)(t | 0x00);
                shotclockcommandbuffer[6] = (byte)(t*10+t);
                shotclockcommandbuffer[7] = (byte)(t | 0x10);
            }
            shotclockcommandbuffer[8] = 0x59;
            SendShotClockCommand(shotclockcommandbuffer);
        }
    };
    TimerTask Task=new TimerTask() {
        public void run() {
            Message message = handler.obtainMessage();
            handler.sendMessage(message);
        }
    };


    public BasketballKaiYi2ShotClockDevice(ConsoleController pConsoleController) {
        super(pConsoleController);

    }

    @Override
    public void SetBaudrate(){
        if(mConsoleController != null) {
            mConsoleController.SetForwardDataBaudRate(9600,1);
        }
    }

    /**
     * Shows the match timer, hides the shot clock and the timeout, and starts the 10 ms tick only
     * if none is running, so repeated calls never stack timers. A new TimerTask is made because a
     * TimerTask can be scheduled only once.
     */
    @Override
    public void Open() {
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
        if(mTimer == null) {
            mTimer = new Timer();
            Task = new TimerTask() {
                public void run() {
                    handler.sendMessage(handler.obtainMessage());
                }
            };
            mTimer.schedule(Task, 10, 10);
        }
    }

    /**
     * Cancelling the timer and removing queued messages keeps a late tick from overwriting the
     * closing frame. That frame goes through the same send rule, so it is skipped if it matches a
     * frame sent within the last 500 ms.
     */
    @Override
    public void Close(){
        if(mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            handler.removeCallbacksAndMessages(null);
        }
        byte[] shotclockcommand = new byte[]{0x4D, 0x08, 0x10, 0x00, 0x00, (byte)0xC0, 0x00, 0x00, 0x59};
        SendShotClockCommand(shotclockcommand);
    }

    @Override
    public void PrepareMatchTimer(){
        mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
    }

    /**
     * Start and Pause leave the state unchanged, and the shown digits follow UpdateMatchTimerTime.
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
    public void UpdateMatchTimerTime(long pTime){
        mMatchTimerTime = pTime;
    }
    @Override
    public void BuzzerForMatchTimerFinished(boolean pLightOnStrip){
        mNeedMatchTimerBuzzer = true;
        // The buzzer lasts 4.5 s from this call, but only counts down while the match timer is
        // displayed or the shot clock is hidden.
        mMatchTimerBuzzerFinishTime = System.currentTimeMillis() + 4500;
    }
    /**
     * Clears any leftover shot-clock buzzer so that a restarted clock begins silent.
     */
    @Override
    public void StartShotClock() {
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmShotClock;
        mNeedShotClockBuzzer = false;
    }
    @Override
    public void StopShotClock() {
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
    }
    /**
     * Hide and Show have no effect on this device; visibility follows StartShotClock and
     * StopShotClock.
     */
    @Override
    public void HideShotClock() {
    }
    @Override
    public void ShowShotClock() {
    }
    @Override
    public void UpdateShotClockTime(long pTime){
        mShotClockTime = pTime;
    }
    @Override
    public void BuzzerForShotClockFinished(boolean pLightOnStrip) {
        mNeedShotClockBuzzer = true;
        mShotClockBuzzerFinishTime = System.currentTimeMillis() + 3000;
    }
    @Override
    public void StartTimeoutTimer(){
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmTimeoutTimer;
    }
    @Override
    public void StopTimeoutTimer(){
        mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
    }
    @Override
    public void UpdateTimeoutTime(long pTime){
        mTimeoutTime = pTime;
    }
    /**
     * Each timeout buzzer lasts 2 s, and its flag is cleared only while the timeout display is
     * active.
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
    @Override
    public void BuzzerForTimeoutFinished() {
        mNeedTimeoutFinishedBuzzer = true;
        mTimeoutFinishedBuzzerFinishTime = System.currentTimeMillis() + 2000;
    }
    @Override
    public void ManualBuzzer(){
        mNeedManualBuzzer = true;
        mManualBuzzerFinishTime = System.currentTimeMillis() + 3000;
    }
    /**
     * Toggles between normal and test frames; buzzer deadlines keep running in real time but are
     * not checked in test mode.
     */
    @Override
    public void Test(){
        if(mWorkingMode == WorkingMode.Normal){
            mWorkingMode = WorkingMode.Test;
        }
        else{
            mWorkingMode = WorkingMode.Normal;
        }
    }
}
