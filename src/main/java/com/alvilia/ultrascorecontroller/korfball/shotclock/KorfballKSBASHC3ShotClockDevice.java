/*
 * Drives a korfball shot clock board over the console's forwarding link by rebuilding a 13-byte
 * state frame every 10 ms. Open starts a java.util.Timer whose task posts a message to an Android
 * Handler. The handler reads the mode, time and signal fields that the Update, Start, Stop and
 * Buzzer methods set, fills the frame and passes it to SendShotClockCommand. That method wraps the
 * frame with a header, length, checksum and trailer, and forwards it only when it differs from the
 * last frame sent or 500 ms have passed. Buzzer and light requests are stored as deadlines that
 * the tick clears once they pass, and Close stops the tick and sends a blank frame.
 */
package com.alvilia.ultrascorecontroller.korfball.shotclock;

import android.os.Handler;
import android.os.Message;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

import java.util.Timer;
import java.util.TimerTask;

public class KorfballKSBASHC3ShotClockDevice extends KorfballBaseShotClockDevice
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
	 * Payload most recently forwarded, which SendShotClockCommand compares against to detect
	 * changes; it starts all zero.
	 */
	private byte[]                  mShotClockCommandBuffer                     = new byte[13];
	private MatchTimerDisplayMode   mMatchTimerDisplayMode                      = MatchTimerDisplayMode.kmtdmNone;
	private long                    mMatchTimerTime                             = 0;
	/**
	 * Each mNeed flag pairs with a FinishTime deadline in System.currentTimeMillis terms; the flag
	 * stays true while the signal should be emitted, and the tick clears it once the deadline has
	 * passed.
	 */
	private boolean                 mNeedMatchTimerBuzzer                       = false;
	private long                    mMatchTimerBuzzerFinishTime                 = 0;
	private ShotClockDisplayMode    mShotClockDisplayMode                       = ShotClockDisplayMode.kscdmNone;
	private boolean                 mShowShotClock                              = true;
	private long                    mShotClockTime                              = 0;
	private boolean                 mNeedShotClockBuzzer                        = false;
	private long                    mShotClockBuzzerFinishTime                  = 0;
	private TimeoutTimerDisplayMode mTimeoutTimerDisplayMode                    = TimeoutTimerDisplayMode.kttdmNone;
	private long                    mTimeoutTime                                = 0;
	private boolean                 mNeedTimeoutStartBuzzer                     = false;
	private long                    mTimeoutStartBuzzerFinishTime               = 0;
	private boolean                 mNeedTimeout10SBeforeFinishBuzzer           = false;
	private long                    mTimeout10SBeforeFinishBuzzerFinishTime     = 0;
	private boolean                 mNeedTimeoutFinishedBuzzer                  = false;
	private long                    mTimeoutFinishedBuzzerFinishTime            = 0;
	private boolean                 mNeedManualBuzzer                           = false;
	private long                    mManualBuzzerFinishTime                     = 0;
	private boolean                 mNeedMatchTimerLight                        = false;
	private long                    mMatchTimerLightFinishTime                  = 0;
	private boolean                 mNeedShotClockLight                         = false;
	private long                    mShotClockLightFinishTime                   = 0;
	/**
	 * Starts at 0, so the first call to SendShotClockCommand is always more than 500 ms later and
	 * sends.
	 */
	private long                    mLastSendShotClockCommandTime               = 0;

	private Timer mTimer = null;

	/**
	 * A Handler built without a Looper binds to the thread that creates the device, so frames are
	 * built there rather than on the Timer's thread.
	 */
	final Handler 	handler = new Handler() 
	{
		// Reused on every tick; bytes 10 to 12 are reset and every other byte is rewritten on each
		// path below, so no value carries over from the previous tick.
		private byte[]	shotclockcommandbuffer = new byte[13];
		
		@Override
    	public void handleMessage(Message msg) 
		{
			// Ticks still queued after Close are dropped so the blank frame stays on the board.
			if (mTimer == null)
			{
				return;
			}

			shotclockcommandbuffer[10] = 0;
			shotclockcommandbuffer[11] = 0;
			shotclockcommandbuffer[12] = 0;

			shotclockcommandbuffer[0] = 0;
    		if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmNone)
    		{
    			// 0xFF in all four digit bytes is the pattern sent when a display is off; Close
    			// sends the same pattern.
    			shotclockcommandbuffer[1] = (byte) 0xFF;
        		shotclockcommandbuffer[2] = (byte) 0xFF;
        		shotclockcommandbuffer[3] = (byte) 0xFF;
        		shotclockcommandbuffer[4] = (byte) 0xFF;
    		}
    		else if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmMatchTimer)
    		{
        		// The time goes out little-endian as its low 32 bits, e.g. 600000 (0x000927C0)
        		// becomes C0 27 09 00.
        		shotclockcommandbuffer[1] = (byte) ((mMatchTimerTime >>  0) & 0xFF);
        		shotclockcommandbuffer[2] = (byte) ((mMatchTimerTime >>  8) & 0xFF);
        		shotclockcommandbuffer[3] = (byte) ((mMatchTimerTime >> 16) & 0xFF);
        		shotclockcommandbuffer[4] = (byte) ((mMatchTimerTime >> 24) & 0xFF);
        		
        		shotclockcommandbuffer[10] |= 1;		// start
        		
        		// Expiry is checked only inside this branch, so a pending match-timer light or
        		// buzzer is neither emitted nor cleared while the match timer is off.
        		if ((mNeedMatchTimerLight == true) && (mMatchTimerLightFinishTime < System.currentTimeMillis()))
        		{
        			mNeedMatchTimerLight = false;
        		}
        		if (mNeedMatchTimerLight == true)
        		{
        			// Byte 11 collects light bits: the match timer adds 1 and the shot clock adds
        			// 2, so both lit gives 3.
        			shotclockcommandbuffer[11]++;
        		}
        		
        		if ((mNeedMatchTimerBuzzer == true) && (mMatchTimerBuzzerFinishTime < System.currentTimeMillis()))
        		{
        			mNeedMatchTimerBuzzer = false;
        		}
        		if (mNeedMatchTimerBuzzer == true)
        		{
        			// Byte 12 holds a single buzzer code and later assignments overwrite it, so
        			// the shot clock's 2 replaces this 1, and a timeout or manual buzzer sets it
        			// back to 1.
        			shotclockcommandbuffer[12] = 1;
        		}
    		}
    		
    		shotclockcommandbuffer[5] = 0;
    		if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmNone)
    		{
    			shotclockcommandbuffer[6] = (byte) 0xFF;
        		shotclockcommandbuffer[7] = (byte) 0xFF;
        		shotclockcommandbuffer[8] = (byte) 0xFF;
        		shotclockcommandbuffer[9] = (byte) 0xFF;
    		}
    		else if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmShotClock)
    		{
    			if (mShowShotClock == true)
    			{
            		shotclockcommandbuffer[6] = (byte) ((mShotClockTime >>  0) & 0xFF);
    				shotclockcommandbuffer[7] = (byte) ((mShotClockTime >>  8) & 0xFF);
    				shotclockcommandbuffer[8] = (byte) ((mShotClockTime >> 16) & 0xFF);
    				shotclockcommandbuffer[9] = (byte) ((mShotClockTime >> 24) & 0xFF);
    				
    				shotclockcommandbuffer[10] |= 16;	 // start
    				
    				if ((mNeedShotClockLight == true) && (mShotClockLightFinishTime < System.currentTimeMillis()))
    	    		{
    					mNeedShotClockLight = false;
    	    		}
    	    		if (mNeedShotClockLight == true)
    	    		{
    	    			shotclockcommandbuffer[11] += 2;
    	    		}
    	    		
    				if ((mNeedShotClockBuzzer == true) && (mShotClockBuzzerFinishTime < System.currentTimeMillis()))
    	    		{
    					mNeedShotClockBuzzer = false;
    	    		}
    	    		if (mNeedShotClockBuzzer == true)
    	    		{
    	    			shotclockcommandbuffer[12] = 2;
    	    		}
    			}
    			else
    			{
    				shotclockcommandbuffer[6] = (byte) 0xFF;
            		shotclockcommandbuffer[7] = (byte) 0xFF;
            		shotclockcommandbuffer[8] = (byte) 0xFF;
            		shotclockcommandbuffer[9] = (byte) 0xFF;
    			}
    		}
    		
    		// the timeout timer shares the shot clock digits and takes them over while running
    		if (mTimeoutTimerDisplayMode == TimeoutTimerDisplayMode.kttdmTimeoutTimer)
    		{
        		shotclockcommandbuffer[6] = (byte) ((mTimeoutTime >>  0) & 0xFF);
        		shotclockcommandbuffer[7] = (byte) ((mTimeoutTime >>  8) & 0xFF);
        		shotclockcommandbuffer[8] = (byte) ((mTimeoutTime >> 16) & 0xFF);
        		shotclockcommandbuffer[9] = (byte) ((mTimeoutTime >> 24) & 0xFF);
        		
        		// Masking to the low nibble drops the shot clock's start bit (16) and keeps the
        		// match timer's bit 1.
        		shotclockcommandbuffer[10] &= 0xF;
        		
        		if ((mNeedTimeoutStartBuzzer == true) && (mTimeoutStartBuzzerFinishTime < System.currentTimeMillis()))
        		{
        			mNeedTimeoutStartBuzzer = false;
        		}
        		
        		if ((mNeedTimeout10SBeforeFinishBuzzer == true) && (mTimeout10SBeforeFinishBuzzerFinishTime < System.currentTimeMillis()))
        		{
        			mNeedTimeout10SBeforeFinishBuzzer = false;
        		}
        		
        		if ((mNeedTimeoutFinishedBuzzer == true) && (mTimeoutFinishedBuzzerFinishTime < System.currentTimeMillis()))
        		{
        			mNeedTimeoutFinishedBuzzer = false;
        			// Once the finish buzzer expires the timeout ends by itself, and from the next
        			// tick bytes 6 to 9 show the shot clock again.
        			mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone; // finished the timer automatically...
        		}
        		
        		if ((mNeedTimeoutStartBuzzer == true) || (mNeedTimeout10SBeforeFinishBuzzer == true) || (mNeedTimeoutFinishedBuzzer == true))
        		{
        			shotclockcommandbuffer[12] = 1;
        		}
    		}
    		
    		if ((mNeedManualBuzzer == true) && (mManualBuzzerFinishTime < System.currentTimeMillis()))
    		{
    			mNeedManualBuzzer = false;
    		}
    		if (mNeedManualBuzzer == true)
    		{
    			shotclockcommandbuffer[12] = 1;
    		}
    		
    		// Called every 10 ms; SendShotClockCommand decides whether anything is actually
    		// forwarded.
    		SendShotClockCommand(shotclockcommandbuffer);
    	}
	};

	/**
	 * Runs on the Timer thread and only posts an empty message, handing the frame building to the
	 * handler.
	 */
	TimerTask 	Task = new TimerTask() 
	{
      	@Override
      	public void run() 
      	{
      		Message message = handler.obtainMessage();
      		handler.sendMessage(message);
      	}
	};
	
	public KorfballKSBASHC3ShotClockDevice(ConsoleController pConsoleController)
	{
		super(pConsoleController);
	}

	/**
	 * Forwards when more than 500 ms have passed since the last send or any byte differs from
	 * mShotClockCommandBuffer; otherwise it does nothing, so an unchanged board is refreshed about
	 * twice a second instead of on every tick.
	 */
	private void SendShotClockCommand(byte[] pShotClockCommandBuffer)
	{
		boolean	needsendcommand = false;
		
		if ((System.currentTimeMillis() - mLastSendShotClockCommandTime) > (long)500)
		{
			needsendcommand = true;
		}
		
		if (needsendcommand == false)
		{
			for (int i = 0;i < mShotClockCommandBuffer.length;i++)
			{
				if (mShotClockCommandBuffer[i] != pShotClockCommandBuffer[i])
				{
					needsendcommand = true;
					break;
				}
			}
		}
		
		if (needsendcommand == true)
		{
			for (int i = 0;i < mShotClockCommandBuffer.length;i++)
			{
				mShotClockCommandBuffer[i] = pShotClockCommandBuffer[i];
			}

			// Ten framing bytes surround the payload: FF FE, 0x51, two zero bytes, length low then
			// high (13 gives 0D 00), payload, checksum, FD FC, which makes 23 bytes here.
			byte[] data = new byte[10 + mShotClockCommandBuffer.length];
			
			data[0] = (byte) 0xFF;
			data[1] = (byte) 0xFE;
			data[2] = (byte) 0x51;
			
			// The checksum is the byte sum from data[2] through the end of the payload, wrapping
			// modulo 256; the FF FE header is not included.
			byte datachecksum = 0;
			
			datachecksum += data[2];
			data[3] = (byte) 0x00;
			datachecksum += data[3];
			data[4] = (byte) 0x00;
			datachecksum += data[4];
			data[5] = (byte) ((mShotClockCommandBuffer.length >> 0) & 0xff);
			datachecksum += data[5];
			data[6] = (byte) ((mShotClockCommandBuffer.length >> 8) & 0xff);
			datachecksum += data[6];
			
			for (int i = 0;i < mShotClockCommandBuffer.length;i++)
			{
				data[i+7] = mShotClockCommandBuffer[i];
				datachecksum += data[i+7];
			}
			data[7+mShotClockCommandBuffer.length] = datachecksum;
			
			data[7+mShotClockCommandBuffer.length+1] = (byte) 0xFD;
			data[7+mShotClockCommandBuffer.length+2] = (byte) 0xFC;
			
			if (mConsoleController != null)
			{
				mConsoleController.ForwardData(data);
			}
			
			// The time is stamped only on an actual send, so the 500 ms window counts from the
			// last forwarded frame.
			mLastSendShotClockCommandTime = System.currentTimeMillis();
		}
	}

	@Override
	public void SetBaudrate()
	{
		if (mConsoleController != null)
		{
			mConsoleController.SetForwardDataBaudRate(57600, 1);
		}
	}

	@Override
	public void Open() 
	{
		// The match timer shows at once, while the shot clock and timeout wait for their Start
		// calls; calling Open again resets these modes but keeps the existing timer.
		mMatchTimerDisplayMode  = MatchTimerDisplayMode.kmtdmMatchTimer;
    	mShotClockDisplayMode   = ShotClockDisplayMode.kscdmNone;
    	mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
    	
		if (mTimer == null)
		{
			mTimer = new Timer();
			// The first tick comes after 10 ms and later ticks every 10 ms, each delegating to
			// Task.
			mTimer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					Task.run();
				}
			}, 10, 10); // Generate every 10ms
		}
	}

	@Override
	public void Close() 
	{
		if (mTimer != null)
		{
			// Nulling mTimer also makes the handler drop ticks that were already posted.
			mTimer.cancel();
			mTimer = null;
		}
		
    	// A blank payload with digits 0xFF and no start, light or buzzer bits; it goes through
    	// SendShotClockCommand, so it is forwarded only if it differs from the last frame or 500
    	// ms have passed.
    	byte[] shotclockcommand = new byte[]
    	{ 	 0, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
    	    	(byte) 0,
    	    	(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
    	    	0,
    	    	0,
    	    	0};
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
	
	/**
	 * Leaves the frame unchanged, so paused and running look the same and the digits follow
	 * whatever UpdateMatchTimerTime last stored.
	 */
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
		// Blanks the match digits but leaves any match buzzer or light request pending until the
		// display returns.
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
		// The buzzer lasts 4.5 s and the light 7 s from this call; calling again restarts both
		// deadlines.
		mMatchTimerBuzzerFinishTime = System.currentTimeMillis() + (long) 4500;
		
		if (pLightOnStrip == true)
		{
			mNeedMatchTimerLight = true;
			mMatchTimerLightFinishTime = System.currentTimeMillis() + (long) 7000;
		}
	}

	@Override
	public void StartShotClock() 
	{
		mShotClockDisplayMode = ShotClockDisplayMode.kscdmShotClock;
		mShowShotClock = true;
		
		// Clears any pending shot clock buzzer and light, so they stop from the next tick.
		mNeedShotClockBuzzer = false;
		mNeedShotClockLight = false;
	}

	@Override
	public void StopShotClock() 
	{
		// Blanks the shot clock digits; its buzzer and light requests are then neither emitted nor
		// expired until StartShotClock clears them.
		mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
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
		mShotClockBuzzerFinishTime = System.currentTimeMillis() + (long) 3000;
		
		if (pLightOnStrip == true)
		{
			mNeedShotClockLight = true;
			mShotClockLightFinishTime = System.currentTimeMillis() + (long) 4000;
		}
	}

	@Override
	public void StartTimeoutTimer()
	{
		// While active, the timeout time takes over bytes 6 to 9 whatever the shot clock mode is.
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
		// All three timeout buzzers last 2 s, share buzzer code 1, and are evaluated only while
		// the timeout is displayed.
		mTimeoutStartBuzzerFinishTime = System.currentTimeMillis() + (long) 2000;
	}
	 	
	@Override
	public void BuzzerFor10SBeforeTimeoutFinish()
	{
		mNeedTimeout10SBeforeFinishBuzzer = true;
		mTimeout10SBeforeFinishBuzzerFinishTime = System.currentTimeMillis() + (long) 2000;
	}

	@Override
	public void BuzzerForTimeoutFinished()
	{
		mNeedTimeoutFinishedBuzzer = true;
		mTimeoutFinishedBuzzerFinishTime = System.currentTimeMillis() + (long) 2000;
	}
	
	@Override
	public void ManualBuzzer()
	{
		mNeedManualBuzzer = true;
		// The manual buzzer lasts 3 s and is checked on every tick regardless of display modes.
		mManualBuzzerFinishTime = System.currentTimeMillis() + (long) 3000;
	}

	@Override
	public void Test() 
	{
	}
}
