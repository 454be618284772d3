/*
 * Drives a KS-ICLI-1 light while open, using a 57600-baud forward link. Every 10 ms a timer thread
 * posts a message to a handler, which builds a six-byte frame whose bytes 3 and 4 follow the match
 * flag and passes it to SendCommand. SendCommand drops unchanged repeats for 500 ms.
 */
package com.alvilia.ultrascorecontroller.floorball.light;

import android.os.Handler;
import android.os.Message;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

import java.util.Timer;
import java.util.TimerTask;

public class FloorballKSICLI1LightDevice extends FloorballBaseLightDevice
{
	/**
	 * Holds the last frame forwarded. It starts as zeros, so the first frame, which begins 0xF8,
	 * always differs and is sent.
	 */
	private byte[] mCommandBuffer = new byte[6];

	private boolean mIsOnTheMatch = false;
	private long mLastSendCommandTime = 0;

	private Timer mTimer = null;

	public FloorballKSICLI1LightDevice(ConsoleController pConsoleController)
	{
		super(pConsoleController);
	}

	public void SetBaudrate()
	{
		if (mConsoleController != null)
		{
			mConsoleController.SetForwardDataBaudRate(57600, 1);
		}
	}

	public void Open()
	{
		if (mTimer == null)
		{
			mTimer = new Timer();
			// A TimerTask can be scheduled only once, so each Open uses a new one.
			Task = new TimerTask()
			{
				public void run()
				{
					Message message = handler.obtainMessage();
					handler.sendMessage(message);
				}
			};
			mTimer.schedule(Task, 10, 10);
		}
	}

	public void Close()
	{
		if (mTimer != null)
		{
			// A cancelled Timer cannot be reused, so it is nulled. The next Open then builds a new
			// Timer and task.
			mTimer.cancel();
			mTimer = null;
		}
	}

	public void SetMatchMode(boolean pOn)
	{
		mIsOnTheMatch = pOn;
	}

	private void SendCommand(byte[] pCommandBuffer)
	{
		boolean needsendcommand = false;

		// Hab schon länger kein Command mehr gesendet
		if (System.currentTimeMillis() - mLastSendCommandTime > 500) needsendcommand = true;
		if (needsendcommand == false)
		{
			// Es hat sich am command buffer was geändert
			for (int i = 0; i < mCommandBuffer.length; i++) if (mCommandBuffer[i] != pCommandBuffer[i]) { needsendcommand = true; break; }
		}

		if (needsendcommand)
		{
			for (int i = 0; i < mCommandBuffer.length; i++) mCommandBuffer[i] = pCommandBuffer[i];

			if (mConsoleController != null) mConsoleController.ForwardData(mCommandBuffer);
			mLastSendCommandTime = System.currentTimeMillis();
		}
	}

	final Handler handler = new Handler()
	{
        private byte[] commandBuffer = new byte[6];
        public void handleMessage(Message msg) 
        {
        	commandBuffer[0] = (byte) 0xF8;
        	commandBuffer[1] = (byte) 0xF1;
        	commandBuffer[2] = (byte) 0x01;
        
        	// Match mode puts 00 00 in bytes 3 and 4, otherwise 01 01. A toggle changes the frame,
        	// so SendCommand forwards it on the next tick.
        	if (mIsOnTheMatch)
        	{
            	commandBuffer[3] = (byte) 0x00;
            	commandBuffer[4] = (byte) 0x00;
        	} else
        	{
            	commandBuffer[3] = (byte) 0x01;
            	commandBuffer[4] = (byte) 0x01;
        	}

        	commandBuffer[5] = (byte) 0x8F;
        	
        	SendCommand(commandBuffer);
        }
	};

	TimerTask Task = new TimerTask()
	{
	    public void run()
	    {
	        Message message = handler.obtainMessage();
	        handler.sendMessage(message);
        }
	};
}
