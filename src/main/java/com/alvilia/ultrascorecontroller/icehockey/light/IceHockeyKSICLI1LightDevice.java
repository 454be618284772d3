package com.alvilia.ultrascorecontroller.icehockey.light;

import android.os.Handler;
import android.os.Message;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

import java.util.Timer;
import java.util.TimerTask;

public class IceHockeyKSICLI1LightDevice extends IceHockeyBaseLightDevice {
    /**
     * Last frame actually forwarded, used to suppress repeats. It starts all zero.
     */
    private byte[] mCommandBuffer = new byte[6];
    private boolean mIsOnTheMatch = false;
    /**
     * With 0, the first call always sends, since the elapsed time far exceeds 500 ms.
     */
    private long mLastSendCommandTime = 0;
    private Timer mTimer = null;

    public IceHockeyKSICLI1LightDevice(ConsoleController pConsoleController) {
        super(pConsoleController);
    }

    public void SetBaudrate() {
        if (mConsoleController != null) {
            mConsoleController.SetForwardDataBaudRate(57600, 1);
        }
    }

    public void Open() {
        // A repeated Open does not start a second timer.
        if(mTimer == null) {
            mTimer = new Timer();
            // A TimerTask can be scheduled only once, so each Open uses a new one.
            Task = new TimerTask() {
                public void run() {
                    Message message = handler.obtainMessage();
                    handler.sendMessage(message);
                }
            };
            // Ticks every 10 ms after a 10 ms delay.
            mTimer.schedule(Task, 10, 10);//延时10ms后执行，10ms执行一次
        }
    }

    public void Close() {
        if(mTimer != null) {
            // Stops future ticks. A message already queued on the handler may still send one
            // frame.
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void SetMatchMode(boolean pOn) {
        mIsOnTheMatch = pOn;
    }

    /**
     * The timer thread only posts a message. The frame is built and sent on the handler's thread.
     */
    TimerTask Task = new TimerTask() {
        public void run() {
            Message message = handler.obtainMessage();
            handler.sendMessage(message);
        }
    };

    final Handler handler = new Handler() {
        // Reused every tick. SendCommand copies it into mCommandBuffer, so the next comparison is
        // against the sent bytes.
        private byte[] commandbuffer = new byte[6];

        public void handleMessage(Message msg) {
            commandbuffer[0] = -8;
            commandbuffer[1] = -15;
            commandbuffer[2] = 1;
            // Only bytes 3 and 4 depend on match mode: 0 during a match, 1 otherwise.
            if(mIsOnTheMatch) {
                commandbuffer[3] = 0;
                commandbuffer[4] = 0;
            } else {
                commandbuffer[3] = 1;
                commandbuffer[4] = 1;
            }
            commandbuffer[5] = -113;
            SendCommand(commandbuffer);
        }
    };

    private void SendCommand(byte[] pCommandBuffer) {
        boolean needsendcommand = false;
        // An unchanged frame is resent only after 500 ms. With 10 ms ticks, that is about one
        // frame per 500 ms instead of 50.
        if((System.currentTimeMillis()-mLastSendCommandTime)>500) {
            needsendcommand = true;
        }

        if(!needsendcommand) {
            for(int i=0;i<mCommandBuffer.length;i++) {
                if(mCommandBuffer[i] != pCommandBuffer[i]) {
                    needsendcommand = true;
                    break;
                }
            }
        }

        if(needsendcommand) {
            for(int i=0;i<mCommandBuffer.length;i++) {
                mCommandBuffer[i] = pCommandBuffer[i];
            }
            if(mConsoleController != null) {
                mConsoleController.ForwardData(mCommandBuffer);
            }
            mLastSendCommandTime = System.currentTimeMillis();
        }
    }
}
