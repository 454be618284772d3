/*
 * Drives a shot clock display over the console controller's forwarded data link by sending it an
 * 8-byte frame. The public methods only record display modes, times and buzzer deadlines in
 * fields. A Timer started by Open posts a message every 10 ms to the Handler, which builds a frame
 * from those fields and passes it to SendShotClockCommand. That method forwards the frame only
 * when it changed or 500 ms have passed since the last send. Close stops the timer and sends a
 * fixed frame, and Test switches the handler to cycling digit patterns.
 */
package com.alvilia.ultrascorecontroller.basketball.shotclock;

import android.os.Handler;
import android.os.Message;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

import java.util.Timer;
import java.util.TimerTask;

public class BasketballKaiYi1ShotClockDevice extends BasketballBaseShotClockDevice
{
	/**
	 * Last frame forwarded; new frames are compared against it, and it is the array handed to
	 * ForwardData.
	 */
	private byte[] 					mShotClockCommandBuffer = new byte[8];
	
	private enum MatchTimerDisplayMode { kmtdmNone, kmtdmMatchTimer };
	private MatchTimerDisplayMode 	mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
	/**
	 * Match time in tenths of a second, split by the handler into minutes, seconds and tenths.
	 */
	private long					mMatchTimerTime = 0;
	private boolean					mNeedMatchTimerBuzzer = false;
	private long					mMatchTimerBuzzerFinishTime = 0;
	
	private enum ShotClockDisplayMode { kscdmNone, kscdmShotClock };
	private ShotClockDisplayMode	mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
	/**
	 * Shot clock time in tenths of a second, shown in whole seconds rounded up.
	 */
	private long					mShotClockTime = 0;
	private boolean					mNeedShotClockBuzzer = false;
	private long					mShotClockBuzzerFinishTime = 0;

	private enum TimeoutTimerDisplayMode { kttdmNone, kttdmTimeoutTimer };
	private TimeoutTimerDisplayMode	mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
	private long					mTimeoutTime = 0;
	private boolean					mNeedTimeoutStartBuzzer = false;
	private long					mTimeoutStartBuzzerFinishTime = 0;
	private boolean					mNeedTimeout10SBeforeFinishBuzzer = false;
	private long					mTimeout10SBeforeFinishBuzzerFinishTime = 0;
	private boolean					mNeedTimeoutFinishedBuzzer = false;
	private long					mTimeoutFinishedBuzzerFinishTime = 0;
	
	private boolean					mNeedManualBuzzer = false;
	private long					mManualBuzzerFinishTime = 0;
	
	/**
	 * Time of the last forward, used for the 500 ms resend.
	 */
	private long					mLastSendShotClockCommandTime = 0;

	private enum WorkingMode { Normal, Test };
	private WorkingMode				mWorkingMode = WorkingMode.Normal;
	
	/**
	 * Counts handler ticks from 0 to 999 in Test mode.
	 */
	private int						mTestTimer = 0;

	public BasketballKaiYi1ShotClockDevice(ConsoleController pConsoleController)
	{
		super(pConsoleController);
	}
	
	/**
	 * Copies the frame into mShotClockCommandBuffer, so the handler can refill its own array on
	 * the next tick. The send time is recorded even when mConsoleController is null.
	 */
	private void SendShotClockCommand(byte[]	pShotClockCommandBuffer)
	{
		boolean needsendcommand = false;
		
		if (System.currentTimeMillis() - mLastSendShotClockCommandTime > 500)  //超过500毫秒未发送时，即使命令未改变也重新发送一次。
			needsendcommand = true;
		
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
				mShotClockCommandBuffer[i] = pShotClockCommandBuffer[i];
			}	
		
			if (mConsoleController != null)
				mConsoleController.ForwardData(mShotClockCommandBuffer);

			mLastSendShotClockCommandTime = System.currentTimeMillis();
		}
	}

	/**
	 * Sets the forwarding rate to 9600 baud; the second argument 1 is passed on as given.
	 */
	public void SetBaudrate()
	{
		if (mConsoleController != null)
			mConsoleController.SetForwardDataBaudRate(9600, 1);
	}

	
	/**
	 * Shows the match timer and blanks the shot clock and timeout display. A new TimerTask is
	 * built on each start, because a TimerTask that was scheduled once cannot be scheduled again,
	 * so Open after Close still works.
	 */
	public void Open() 
	{ 
		mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
		mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone; 
		mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;

		if (mTimer == null)
		{
			mTimer = new Timer();
			Task = new TimerTask() {
				@Override
				public void run() {
					Message message = handler.obtainMessage();
					handler.sendMessage(message);
				}
			};
			mTimer.schedule(Task, 10, 10);
		}
	}

	/**
	 * The timer is cancelled and nulled first, so ticks already queued return in the handler. The
	 * final frame still goes through the duplicate check.
	 */
	public void Close()
	{
		
		if (mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}
		
		byte[] shotclockcommand = { 0x4d, 0x8, 0x10, 0, 0, -64, 0, 0x59 };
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
	
	public void UpdateMatchTimerTime(long pTime) 
	{
		mMatchTimerTime = pTime;
	}

	/**
	 * Buzzer flag holds for 4500 ms. It only sounds while the match timer is displayed.
	 */
	public void BuzzerForMatchTimerFinished(boolean pLightOnStrip) 
	{
		mNeedMatchTimerBuzzer = true;
		mMatchTimerBuzzerFinishTime = System.currentTimeMillis() + 500 * 8 + 500;
	}

	/**
	 * Clears any pending shot clock buzzer, so a restart silences it.
	 */
	public void StartShotClock() 
	{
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
		mShotClockTime = pTime;
	}

	/**
	 * Buzzer holds for 3000 ms while the shot clock is displayed and no timeout is shown.
	 */
	public void BuzzerForShotClockFinished(boolean pLightOnStrip) 
	{ 
		mNeedShotClockBuzzer = true;
		mShotClockBuzzerFinishTime = System.currentTimeMillis() + 6 * 500;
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
		mTimeoutTime = pTime;
	}
	
	/**
	 * Each of the three timeout buzzers holds for 2000 ms and only sounds while the timeout
	 * display is active.
	 */
	public void BuzzerForTimeoutStarted() 
	{
		mNeedTimeoutStartBuzzer = true;
		mTimeoutStartBuzzerFinishTime = System.currentTimeMillis() + 4 * 500;
	}
	
	public void BuzzerFor10SBeforeTimeoutFinish() 
	{
		mNeedTimeout10SBeforeFinishBuzzer = true;
		mTimeout10SBeforeFinishBuzzerFinishTime = System.currentTimeMillis() + 4 * 500;
	}
	
	/**
	 * When this deadline passes, the handler also turns the timeout display off, and byte 6 goes
	 * back to the shot clock.
	 */
	public void BuzzerForTimeoutFinished() 
	{
		mNeedTimeoutFinishedBuzzer = true;
		mTimeoutFinishedBuzzerFinishTime = System.currentTimeMillis() + 4 * 500;
	}
	
	/**
	 * Holds for 3000 ms whatever the display modes are, but only in Normal mode.
	 */
	public void ManualBuzzer()
	{
		mNeedManualBuzzer = true;
		mManualBuzzerFinishTime = System.currentTimeMillis() + 500 * 6;
	}
	
	/**
	 * Toggles between Normal and Test; in Test the handler ignores all game fields.
	 */
	public void Test()
	{
		if (mWorkingMode == WorkingMode.Normal)
			mWorkingMode = WorkingMode.Test;
		else
			mWorkingMode = WorkingMode.Normal;
	}
	
    /**
     * Open replaces this task with a new one before scheduling it.
     */
    TimerTask Task = new TimerTask() {
        @Override
        public void run() {
            Message message = handler.obtainMessage();
            handler.sendMessage(message);
        }
    };
    /**
     * Runs once per timer tick and builds the frame from the current fields. Byte 5 holds the
     * tenths digit plus flag bits: 0x20 while any active buzzer is on, 0x40 when the shot clock is
     * off, 0x80 when the match timer is off.
     */
    final Handler handler = new Handler() {
    	
    		// Reused on every tick and never cleared. Each path that reaches the send rewrites
    		// bytes 3 to 6, so no stale value survives.
    		private byte[]		shotclockcommandbuffer = new byte[8];
    	
            public void handleMessage(Message msg) {   // handle message
            	int timerstep;
            	
            	// Drops messages queued before Close nulled the timer.
            	if (mTimer == null)
            		return;
            	
            	shotclockcommandbuffer[0] = (byte)'M';
            	shotclockcommandbuffer[1] = 8;
            	
            	
            	shotclockcommandbuffer[2] = 0x10;
            	if (mWorkingMode == WorkingMode.Normal)
            	{
	            	if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmNone)
	            	{
	            		shotclockcommandbuffer[3] = 0x0;
	            		shotclockcommandbuffer[4] = 0x0;
	            		shotclockcommandbuffer[5] = -128;
	            	}
	            	else if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmMatchTimer)
	            	{
	            		// Example: 7235 gives 12 in byte 3 (7235/600), 3 in byte 4 (723%60) and 5
	            		// in byte 5, which shows 12:03.5.
	            		shotclockcommandbuffer[3] = (byte)(mMatchTimerTime / 600);
	            		shotclockcommandbuffer[4] = (byte)((mMatchTimerTime / 10) % 60);
	            		shotclockcommandbuffer[5] = (byte)(mMatchTimerTime % 10);
	                    
	            		// Expiry is checked before the bit is set, so the buzzer drops on the
	            		// first tick after its deadline.
	            		if (mNeedMatchTimerBuzzer)
	            		{
	            			if (mMatchTimerBuzzerFinishTime < System.currentTimeMillis())
	            				mNeedMatchTimerBuzzer = false;
	            		}
	                    
	            		if (mNeedMatchTimerBuzzer)
	            			shotclockcommandbuffer[5] |= 0x20;
	            	}
	
	            	// A running timeout takes byte 6 ahead of the shot clock, and the shot clock
	            	// buzzer is not checked meanwhile. Adding 9 rounds up: 231 tenths becomes 24,
	            	// 240 stays 24, 1 becomes 1 and 0 stays 0.
	            	if (mTimeoutTimerDisplayMode == TimeoutTimerDisplayMode.kttdmTimeoutTimer)
	            	{
	            		shotclockcommandbuffer[6] = (byte)((mTimeoutTime + 9) / 10);
	            		
	            		if (mNeedTimeoutStartBuzzer)
	            		{
	            			if (mTimeoutStartBuzzerFinishTime < System.currentTimeMillis())
	            				mNeedTimeoutStartBuzzer = false;
	            		}

	            		if (mNeedTimeout10SBeforeFinishBuzzer)
	            		{
	            			if (mTimeout10SBeforeFinishBuzzerFinishTime < System.currentTimeMillis())
	            				mNeedTimeout10SBeforeFinishBuzzer = false;
	            		}
	            		
	            		if (mNeedTimeoutFinishedBuzzer)
	            		{
	            			if (mTimeoutFinishedBuzzerFinishTime < System.currentTimeMillis())
	            			{	mNeedTimeoutFinishedBuzzer = false;
	            				mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
	            			}
	            		}
	            		
	            		if (mNeedTimeoutStartBuzzer || mNeedTimeout10SBeforeFinishBuzzer || mNeedTimeoutFinishedBuzzer)
	            			shotclockcommandbuffer[5] |= 0x20;
	            	}
	            	else if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmShotClock)
	            	{
	            		shotclockcommandbuffer[6] = (byte)((mShotClockTime + 9) / 10);

	            		if (mNeedShotClockBuzzer)
	            		{
	            			if (mShotClockBuzzerFinishTime < System.currentTimeMillis())
	            				mNeedShotClockBuzzer = false;
	            		}
	            		
	            		if (mNeedShotClockBuzzer)
	            			shotclockcommandbuffer[5] |= 0x20;
	            	}
	            	else if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmNone)
	            	{
	            		shotclockcommandbuffer[6] = 0x0;
	            		// ORed onto byte 5, on top of the tenths or the 0x80 already there.
	            		shotclockcommandbuffer[5] |= 0x40;
	            	}
	
	            	// The manual buzzer is checked last, so it can set 0x20 in any display mode.
	            	if (mNeedManualBuzzer)
	            	{
	            		if (mManualBuzzerFinishTime < System.currentTimeMillis())
	            			mNeedManualBuzzer = false;
	            	}
	            	
	            	if (mNeedManualBuzzer)
	            		shotclockcommandbuffer[5] |= 0x20;
            	}
            	else
            	{
            		mTestTimer++;
            		if (mTestTimer >= 1000)
            			mTestTimer = 0;
            		
            		// Only one tick in 100 sends, about one frame per second.
            		if (mTestTimer % 100 != 0)
            			return;
            		
            		// timerstep runs from 0 to 9. Step 3, for example, writes 33 to bytes 3, 4 and
            		// 6 and 3 to byte 5.
            		timerstep = mTestTimer / 100;
        			shotclockcommandbuffer[3] = (byte) (timerstep * 10 + timerstep);
        			shotclockcommandbuffer[4] = (byte) (timerstep * 10 + timerstep);
        			shotclockcommandbuffer[5] = (byte) (timerstep);
        			shotclockcommandbuffer[6] = (byte) (timerstep * 10 + timerstep);
            	}
            	
            	shotclockcommandbuffer[7] = (byte)'Y';
            	SendShotClockCommand(shotclockcommandbuffer);
            }
    };
    
	/**
	 * Non-null while running: Open creates the timer only when this is null, and the handler drops
	 * ticks when it is null.
	 */
	private Timer mTimer = null;
}
