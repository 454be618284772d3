/*
 * Drives a shot-clock display that takes a 3-byte frame. The frame is rebuilt every 10 ms from
 * state set by the public overrides and sent only when it changes or 500 ms have passed. The
 * match-timer and timeout overrides are empty, so only shot-clock, manual-buzzer and test calls
 * change the frame. Open starts the tick, and Close stops it and sends a blank frame.
 */
package com.alvilia.ultrascorecontroller.basketball.shotclock;

import android.os.Handler;
import android.os.Message;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

import java.util.Timer;
import java.util.TimerTask;

public class BasketballKovySShotClockDevice extends BasketballBaseShotClockDevice {

    /**
     * Last frame actually forwarded; each new frame is compared against it over its 3 bytes.
     */
    private byte[] mShotClockCommandBuffer = new byte[3];

    //24秒显示状态
    private enum  ShotClockDisplayMode{ kscdmNone, kscdmShotClock };
    private ShotClockDisplayMode mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
    private long mShotClockTime = 0;

    private long mLastSendShotClockCommandTime = 0;
    private boolean mNeedShotClockBuzzer = false;
    private long mShotClockBuzzerFinishTime = 0;

    private boolean mNeedManualBuzzer = false;
    private long mManualBuzzerFinishTime = 0;

    /**
     * Sends if more than 500 ms have passed since the last send or any byte differs. The first
     * call always sends because the last-send time starts at 0, and the argument must hold at
     * least 3 bytes.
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
    private int mTestTimer = 0;


    private  Timer mTimer = null;
    final Handler handler = new Handler() {
        byte[] shotclockcommandbuffer = new byte[3];
        @Override
        public void handleMessage(Message msg) {
            // Ticks still queued when Close clears mTimer stop here, so they cannot overwrite the
            // closing frame.
            if (mTimer == null) return;
            shotclockcommandbuffer[0] = (byte)0xFA;
            if (mWorkingMode == WorkingMode.Normal) {
                if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmShotClock) {
                    // The middle byte is the shot clock rounded up to whole seconds: 241 gives 25,
                    // and 240 gives 24.
                    shotclockcommandbuffer[1] = (byte)((mShotClockTime+9)/10);
                    if (mNeedShotClockBuzzer && mShotClockBuzzerFinishTime < System.currentTimeMillis()) {
                        mNeedShotClockBuzzer = false;
                    }
                    if (mNeedShotClockBuzzer) {
                        // While the shot-clock buzzer lasts, the seconds value is replaced by 100.
                        shotclockcommandbuffer[1] = (byte)100;
                    }
                } else if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmNone) {
                    // While the clock is hidden the middle byte is 255, the same value Close
                    // sends.
                    shotclockcommandbuffer[1] = (byte)255;
                }

                if (mNeedManualBuzzer && mManualBuzzerFinishTime < System.currentTimeMillis()) {
                    mNeedManualBuzzer = false;
                }
                if (mNeedManualBuzzer) {
                    // This is checked after the display branch, so the manual buzzer overrides
                    // both the shown and the hidden state.
                    shotclockcommandbuffer[1] = (byte)100;
                }
            }
            else {//工作在测试模式
                // Only every 100th tick, about once a second, builds a frame, and t = 3 sends 33.
                mTestTimer++;
                if(mTestTimer >= 1000){
                    mTestTimer = 0;
                }
                if(mTestTimer % 100 != 0){
                    return;
                }
                int t = mTestTimer / 100;
                shotclockcommandbuffer[1] = (byte)(t*10+t);
            }
            shotclockcommandbuffer[2] = (byte)0xF5;
            SendShotClockCommand(shotclockcommandbuffer);
        }
    };
    TimerTask Task=new TimerTask() {
        public void run() {
            Message message = handler.obtainMessage();
            handler.sendMessage(message);
        }
    };


    public BasketballKovySShotClockDevice(ConsoleController pConsoleController) {
        super(pConsoleController);

    }

    @Override
    public void SetBaudrate(){
        if(mConsoleController != null) {
            mConsoleController.SetForwardDataBaudRate(9600,1);
        }
    }

    @Override
    public void Open() {
        // Starts with the shot clock hidden and creates the tick only if none is running. A new
        // TimerTask is made because a TimerTask can be scheduled only once.
        mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
        if(mTimer == null) {
            mTimer = new Timer();
            Task = new TimerTask() {
                public void run() {
                    Message message = handler.obtainMessage();
                    handler.sendMessage(message);
                }
            };
            mTimer.schedule(Task, 10, 10);
        }
    }

    /**
     * No queued messages are removed here; the mTimer check in handleMessage drops them instead.
     * The closing frame follows the same 500 ms and change rule as any other frame.
     */
    @Override
    public void Close(){
        if(mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        byte[] shotclockcommand = new byte[]{(byte)0xFA, (byte)0xFF, (byte)0xF5};
        SendShotClockCommand(shotclockcommand);
    }

    @Override
    public void PrepareMatchTimer(){
    }

    @Override
    public void StartMatchTimer() {
    }
    @Override
    public void PauseMatchTimer() {
    }
    @Override
    public void ResumeMatchTimer() {
    }
    @Override
    public void StopMatchTimer() {
    }
    @Override
    public void UpdateMatchTimerTime(long pTime){
    }
    @Override
    public void BuzzerForMatchTimerFinished(boolean pLightOnStrip){
    }
    /**
     * Clears any leftover buzzer so that a restarted clock begins silent.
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
    }
    @Override
    public void StopTimeoutTimer(){
    }
    @Override
    public void UpdateTimeoutTime(long pTime){
    }
    @Override
    public void BuzzerForTimeoutStarted() {
    }
    @Override
    public void BuzzerFor10SBeforeTimeoutFinish() {
    }
    @Override
    public void BuzzerForTimeoutFinished() {
    }
    @Override
    public void ManualBuzzer(){
        mNeedManualBuzzer = true;
        mManualBuzzerFinishTime = System.currentTimeMillis() + 3000;
    }
    /**
     * Toggles test mode; mTestTimer keeps its count across toggles, so the first test frame comes
     * when the count next reaches a multiple of 100.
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
