/*
 * Drives an external shot clock display by sending framed byte commands through the keyboard
 * controller. The public methods only record display modes, times, and buzzer or light deadlines
 * in fields. A Timer started by Open ticks every 10 ms and posts a message to a Handler, whose
 * handleMessage rebuilds a 7-byte display payload and a 1-byte light payload from those fields.
 * The two send methods wrap each payload as FC, type, length, payload, checksum, CF, and skip
 * frames that repeat the last one sent. Close stops the ticks and blanks the display.
 */
package com.alvilia.ultrascorecontroller.basketball.shotclock;

import android.os.Handler;
import android.os.Message;

import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;

import java.util.Timer;
import java.util.TimerTask;

public class BasketballKSBASHCShotClockDevice extends BasketballBaseShotClockDevice
{
	/**
	 * Last display payload sent; SendShotClockCommand compares each new payload against it and
	 * copies the payload in when it sends.
	 */
	private byte [] mShotClockCommandBuffer = new byte[7];
	/**
	 * Last light payload sent; it starts as 0, so a light frame goes out only once a payload
	 * differs from this.
	 */
	private byte [] mLightFrameCommandBuffer = new byte[1];
	
	private MatchTimerDisplayMode mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
	private int mMatchTimerTime = 0;
	/**
	 * Buzzer flags are raised by the Buzzer methods with a deadline and lowered by handleMessage
	 * once the deadline passes, but only while the matching display mode is active.
	 */
	private boolean mNeedMatchTimerBuzzer = false;
	private long mMatchTimerBuzzerFinishTime = 0;

	private ShotClockDisplayMode mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
	private int mShotClockTime = 0;
	private boolean mNeedShotClockBuzzer = false;
	private long mShotClockBuzzerFinishTime = 0;

	private TimeoutTimerDisplayMode mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
	private int mTimeoutTime = 0;
	private boolean mNeedTimeoutBuzzer = false;
	private long mTimeoutBuzzerFinishTime = 0;
	private boolean mNeedTimeout10SBuzzer = false;
	private long mTimeout10SBuzzerFinishTime = 0;

	private boolean mNeedManualBuzzer = false;
	private long mManualBuzzerFinishTime = 0;

	private boolean mNeedLightFrame = false;
	private long mLightFrameFinishTime = 0;
	
	private long mLastSendLightFrameCommandTime = 0;
	private long mLastSendShotClockCommandTime = 0;

	private Timer mTimer = null;
	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * creates the device. Its buffers are scratch space rebuilt on every tick.
	 */
	final Handler handler = new Handler() 
	{
		private byte [] shotclockcommandbuffer = new byte[7];
		private byte [] lightframecommandbuffer = new byte[1];
		
		public void handleMessage(Message msg) 
		{
			//shot clock
			shotclockcommandbuffer[5] = 0;
			shotclockcommandbuffer[6] = 0;

			//time mode
			if (MatchTimerDisplayMode.kmtdmNone == mMatchTimerDisplayMode)
			{
				// 255 blanks that part of the display; Close sends the same values.
				shotclockcommandbuffer[0] = (byte)255;
				shotclockcommandbuffer[1] = (byte)255;
			}
			else if (MatchTimerDisplayMode.kmtdmMatchTimer == mMatchTimerDisplayMode)
			{
				// The time is split low byte first, e.g. 600 gives 0x58 then 0x02.
				shotclockcommandbuffer[0] = (byte)((mMatchTimerTime >> 0) & 0xFF);
				shotclockcommandbuffer[1] = (byte)((mMatchTimerTime>> 8) & 0xFF);

				// The flag is only expired here, so it clears on the first tick after its
				// deadline.
				if (true == mNeedMatchTimerBuzzer && mMatchTimerBuzzerFinishTime < System.currentTimeMillis()) mNeedMatchTimerBuzzer = false;
				if (mNeedMatchTimerBuzzer) 
				{
					shotclockcommandbuffer[5] = 1;
					shotclockcommandbuffer[6] = 2;
				}
			}

			//shot clock mode
			shotclockcommandbuffer[2] = 0;
			if (ShotClockDisplayMode.kscdmNone == mShotClockDisplayMode)
			{
				shotclockcommandbuffer[3] = (byte)255;
			}
			else if (ShotClockDisplayMode.kscdmShotClock == mShotClockDisplayMode)
			{
				// Integer division by 10, e.g. 245 sends 24.
				shotclockcommandbuffer[3] = (byte)(mShotClockTime / 10);

				if (true == mNeedShotClockBuzzer && mShotClockBuzzerFinishTime < System.currentTimeMillis()) mNeedShotClockBuzzer = false;
				if (mNeedShotClockBuzzer)
				{
					shotclockcommandbuffer[5] = 1;
					shotclockcommandbuffer[6] = 1;
				}
			}

			//timeout mode
			if (TimeoutTimerDisplayMode.kttdmNone == mTimeoutTimerDisplayMode)
			{
				shotclockcommandbuffer[4] = (byte)255;
			}
			else if (TimeoutTimerDisplayMode.kttdmTimeoutTimer == mTimeoutTimerDisplayMode)
			{
				shotclockcommandbuffer[4] = (byte)(mTimeoutTime / 10);

				if (true == mNeedTimeout10SBuzzer && mTimeout10SBuzzerFinishTime < System.currentTimeMillis()) mNeedTimeout10SBuzzer = false;
				// When the end-of-timeout buzzer expires, the timeout display is also switched
				// off, so the next tick sends 255 in slot 4.
				if (true == mNeedTimeoutBuzzer && mTimeoutBuzzerFinishTime < System.currentTimeMillis())
				{
					mNeedTimeoutBuzzer = false;
					mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
				}

				if (mNeedTimeout10SBuzzer || mNeedTimeoutBuzzer)
				{
					shotclockcommandbuffer[5] = 1;
					shotclockcommandbuffer[6] = 1;
				}
			}
			
			//manual buzzer
			if (true == mNeedManualBuzzer && mManualBuzzerFinishTime < System.currentTimeMillis()) mNeedManualBuzzer = false;
			if (mNeedManualBuzzer)
			{
				shotclockcommandbuffer[5] = 1;
				shotclockcommandbuffer[6] = 1;
			}

			//light frame
			lightframecommandbuffer[0] = 0;
			// The light frame ignores the display modes and turns off on the first tick after its
			// deadline.
			if (mNeedLightFrame && mLightFrameFinishTime < System.currentTimeMillis()) mNeedLightFrame = false;
			if (mNeedLightFrame)
			{
				lightframecommandbuffer[0] = 1;
			}

			//send them
			SendShotClockCommand(shotclockcommandbuffer);
			SendLightFrameCommand(lightframecommandbuffer);
		}
	};

	/**
	 * Body of the tick. Open schedules a fresh wrapper around it because a TimerTask instance can
	 * be scheduled only once, which lets Open work again after Close.
	 */
	TimerTask Task = new TimerTask() 
	{
		public void run() 
		{
			Message message = handler.obtainMessage();
			handler.sendMessage(message);
		}
	};
	
	public BasketballKSBASHCShotClockDevice(KeyboardController pKeyboardController)
	{
		super(pKeyboardController);
	}

	private void SendShotClockCommand(byte [] pShotClockCommandBuffer)
	{
		boolean needsendcommand = false; 
		// An unchanged payload is still resent once more than 300 ms have passed, so with 10 ms
		// ticks it repeats roughly every 310 ms. The first call always sends because the last-send
		// time starts at 0.
		if ((System.currentTimeMillis() - mLastSendShotClockCommandTime) > 300) needsendcommand = true;

		if (false == needsendcommand)
		{
			for (int index = 0; index < mShotClockCommandBuffer.length; ++index)
			{
				if (mShotClockCommandBuffer[index] != pShotClockCommandBuffer[index])
				{
					needsendcommand = true;
					break;
				}
			}
		}
		
		if (needsendcommand)
		{
			for (int index = 0; index < mShotClockCommandBuffer.length; ++index)
			{
				mShotClockCommandBuffer[index] = pShotClockCommandBuffer[index];
			}

			// The frame is 5 + 7 = 12 bytes: header FC, type F1, length, 7 payload bytes,
			// checksum, trailer CF.
			byte [] buffer = new byte[(byte)(5 + mShotClockCommandBuffer.length)];
			buffer[0] = (byte)0xFC;
			buffer[1] = (byte)0xF1;
			buffer[2] = (byte)mShotClockCommandBuffer.length;
			for (int index = 0; index < mShotClockCommandBuffer.length; ++index)
			{
				buffer[index + 3] = mShotClockCommandBuffer[index];
			}
			buffer[buffer.length - 2] = (byte)0;
			// The checksum is the byte-truncated sum from the type byte through the last payload
			// byte (indices 1 to 9 here), leaving out the FC header.
			for (int index = 1; index < (buffer.length - 2); ++index)
			{
				buffer[buffer.length - 2] += buffer[index];
			}

			buffer[buffer.length - 1] = (byte)0xCF;     

			if (null != mKeyboardController) 
			{
				mKeyboardController.ForwardData(buffer);
			}
			
			mLastSendShotClockCommandTime = System.currentTimeMillis();
		}
	}

	private void SendLightFrameCommand(byte [] pLightFrameCommandBuffer)
	{
		// Unlike the display frame, this one has no time-based resend; it is sent only when the
		// light byte changes.
		boolean needsendcommand = false; 

		if (false == needsendcommand)
		{
			for (int index = 0; index < mLightFrameCommandBuffer.length; ++index)
			{
				if (mLightFrameCommandBuffer[index] != pLightFrameCommandBuffer[index])
				{
					needsendcommand = true;
					break;
				}
			}
		}
		
		if (needsendcommand)
		{
			for (int index = 0; index < mLightFrameCommandBuffer.length; ++index)
			{
				mLightFrameCommandBuffer[index] = pLightFrameCommandBuffer[index];
			}

			// The frame is 6 bytes, FC F5 01 value checksum CF, where the checksum is F5 + 01 +
			// value, e.g. F6 for off and F7 for on.
			byte [] buffer = new byte[(byte)(5 + mLightFrameCommandBuffer.length)];
			buffer[0] = (byte)0xFC;
			buffer[1] = (byte)0xF5;
			buffer[2] = (byte)mLightFrameCommandBuffer.length;
			buffer[3] = mLightFrameCommandBuffer[0];
			buffer[buffer.length - 2] = (byte)0;
			for (int index = 1; index < (buffer.length - 2); ++index)
			{
				buffer[buffer.length - 2] += buffer[index];
			}

			buffer[buffer.length - 1] = (byte)0xCF;     

			if (null != mKeyboardController) 
			{
				mKeyboardController.ForwardData(buffer);
			}
			
			mLastSendLightFrameCommandTime = System.currentTimeMillis();
		}
	}

	public void SetBaudrate()
	{
		if (null != mKeyboardController) mKeyboardController.SetForwardDataBaudRate(57600, 1);
	}

	/**
	 * Resets the modes so only the match timer shows, then starts the 10 ms tick after a 10 ms
	 * delay. Calling Open again while running only resets the modes.
	 */
	public void Open()
	{
		mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
		mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
		mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;

		if (mTimer == null)
		{            
			mTimer = new Timer();       
			mTimer.schedule(new TimerTask()
			{
				public void run()
				{
					Task.run();
				}
			}, 10, 10);
		} 
	}

	public void Close()
	{
		if (mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}
		// Drops ticks already queued so none can overwrite the blank frame sent below.
		handler.removeCallbacksAndMessages(null);

		byte [] shotclockcommand = new byte[7];
		shotclockcommand[0] = (byte)255;
		shotclockcommand[1] = (byte)255;
		shotclockcommand[2] = 0;
		shotclockcommand[3] = (byte)255;
		shotclockcommand[4] = (byte)255;
		shotclockcommand[5] = 0;
		shotclockcommand[6] = 0;
		// This goes through the same change filter, so it is skipped only if this same blank frame
		// went out within the last 300 ms. The mode fields are left as they are; Open resets them.
		SendShotClockCommand(shotclockcommand);
	}
	
	public void PrepareMatchTimer()
	{
		mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
	}

	/**
	 * Start and pause leave the mode unchanged; while the mode is kmtdmMatchTimer, the display
	 * shows whatever UpdateMatchTimer last stored.
	 */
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

	/**
	 * Blanks the match time slots on the next tick, and the match timer buzzer is then neither
	 * sent nor expired.
	 */
	public void StopMatchTimer()
	{
		mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
	}

	/**
	 * Only stored here; the next tick sends it.
	 */
	public void UpdateMatchTimer(int pTime)
	{
		mMatchTimerTime = pTime;
	}

	/**
	 * The buzzer lasts 4500 ms. If requested, the light lasts 7000 ms and replaces any earlier
	 * light deadline.
	 */
	public void BuzzerForMatchTimerFinished(boolean pLightOnStrip)
	{
		mNeedMatchTimerBuzzer = true;
		mMatchTimerBuzzerFinishTime = System.currentTimeMillis() + 4500;
		if (pLightOnStrip)
		{
			mNeedLightFrame = true;
			mLightFrameFinishTime = System.currentTimeMillis() + 7000;
		}
	}

	public void StartShotClock()
	{
		mShotClockDisplayMode = ShotClockDisplayMode.kscdmShotClock;
	}

	public void StopShotClock()
	{
		mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
	}

	public void UpdateShotClock(int pTime)
	{
		mShotClockTime = pTime;
	}

	/**
	 * A 3000 ms buzzer and, if requested, a 4000 ms light.
	 */
	public void BuzzerForShotClockFinished(boolean pLightOnStrip)
	{
		mNeedShotClockBuzzer = true;
		mShotClockBuzzerFinishTime = System.currentTimeMillis() + 3000;
		if (pLightOnStrip) 
		{
			mNeedLightFrame = true;
			mLightFrameFinishTime = System.currentTimeMillis() + 4000;
		}
	}

	public void StartTimeoutClock()
	{
		mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmTimeoutTimer;
	}

	public void StopTimeoutClock()
	{
		mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
	}

	public void UpdateTimeoutClock(int pTime)
	{
		mTimeoutTime = pTime;
	}

	/**
	 * Both timeout buzzers last 2000 ms and sound only while the timeout display is on.
	 */
	public void BuzzerFor10SBeforeTimeoutFinish()
	{
		mNeedTimeout10SBuzzer = true;
		mTimeout10SBuzzerFinishTime = System.currentTimeMillis() + 2000;
	}

	public void BuzzerForTimeoutFinished()
	{
		mNeedTimeoutBuzzer = true;
		mTimeoutBuzzerFinishTime = System.currentTimeMillis() + 2000;
	}

	/**
	 * Sounds for 3000 ms whatever the display modes are.
	 */
	public void ManualBuzzer()
	{
		mNeedManualBuzzer = true;
		mManualBuzzerFinishTime = System.currentTimeMillis() + 3000;
	}

	/**
	 * Sends a fixed frame of type F0 with payload 01 straight to the controller, bypassing the
	 * change filter; its checksum F2 is F0 + 01 + 01.
	 */
	public void Test()
	{
		byte [] testcommand = new byte[6];
		testcommand[0] = (byte)0xFC;
		testcommand[1] = (byte)0xF0;
		testcommand[2] = (byte)1;
		testcommand[3] = (byte)1;
		testcommand[4] = (byte)0xF2;
		testcommand[5] = (byte)0xCF;        

		if (null != mKeyboardController) {
			mKeyboardController.ForwardData(testcommand);
		}
	}

	/**
	 * None sends 255 in the mode's slot; the other value sends the stored time.
	 */
	private enum MatchTimerDisplayMode
	{
		kmtdmNone,
		kmtdmMatchTimer,
	};

	private enum ShotClockDisplayMode
	{
		kscdmNone,
		kscdmShotClock,
	};

	private enum TimeoutTimerDisplayMode
	{
		kttdmNone,
		kttdmTimeoutTimer,
	};
}
