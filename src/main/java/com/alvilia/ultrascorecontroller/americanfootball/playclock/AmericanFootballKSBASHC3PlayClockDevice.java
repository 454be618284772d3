/*
 * Drives a play clock display over the console's forwarding link by streaming a 13-byte state
 * frame. Open sets the starting display modes and starts a Timer whose task posts a message every
 * 10 ms. The Handler then builds the frame from fields that the public methods set, so callers
 * only change state and never send directly. SendPlayClockCommand wraps the frame with header,
 * length, checksum and trailer, and sends it only when it changes or after 500 ms. Buzzer methods
 * record an end time that each tick checks, and Close stops the Timer and sends a blank frame.
 */
package com.alvilia.ultrascorecontroller.americanfootball.playclock;

import android.os.Handler;
import android.os.Message;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

import java.util.Timer;
import java.util.TimerTask;

public class AmericanFootballKSBASHC3PlayClockDevice extends AmericanFootballBasePlayClockDevice
{
	private enum MatchTimerDisplayMode
	{
		kmtdmNone,
		kmtdmMatchTimer,
	}

	private enum PlayClockDisplayMode
	{
		kscdmNone,
		kscdmPlayClock,
	}

	private enum TimeoutTimerDisplayMode
	{
		kttdmNone,
		kttdmTimeoutTimer,
	}

	/**
	 * Last payload actually sent; SendPlayClockCommand compares each new frame against it and
	 * copies every sent frame into it.
	 */
	private byte[] mPlayClockCommandBuffer = new byte[13];

	private MatchTimerDisplayMode mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
	private long mMatchTimerTime = 0;

	/**
	 * Each buzzer flag pairs with a finish time in milliseconds; the handler clears the flag on
	 * the first tick after System.currentTimeMillis() passes that time.
	 */
	private boolean mNeedMatchTimerBuzzer = false;
	private long mMatchTimerBuzzerFinishTime = 0;

	private PlayClockDisplayMode mPlayClockDisplayMode = PlayClockDisplayMode.kscdmNone;
	/**
	 * When false, the play clock branch fills bytes 6 to 9 with 0xFF instead of the time;
	 * StartPlayClock sets it true.
	 */
	private boolean mShowPlayClock = true;
	private long mPlayClockTime = 0;

	private boolean mNeedPlayClockBuzzer = false;
	private long mPlayClockBuzzerFinishTime = 0;

	private TimeoutTimerDisplayMode mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
	private long mTimeoutTime = 0;

	private boolean mNeedTimeoutStartBuzzer = false;
	private long mTimeoutStartBuzzerFinishTime = 0;

	private boolean mNeedTimeout15SBeforeFinishBuzzer = false;
	private long mTimeout15SBeforeFinishBuzzerFinishTime = 0;

	private boolean mNeedTimeoutFinishedBuzzer = false;
	private long mTimeoutFinishedBuzzerFinishTime = 0;

	private boolean mNeedManualBuzzer = false;
	private long mManualBuzzerFinishTime = 0;

	private boolean mNeedMatchTimerLightFrame = false;
	private long mMatchTimerLightFrameFinishTime = 0;

	private boolean mNeedPlayClockLightFrame = false;
	private long mPlayClockLightFrameFinishTime = 0;

	/**
	 * Time of the last real send; together with the 500 ms rule it makes an unchanged frame repeat
	 * about every 500 ms, roughly every 51st tick.
	 */
	private long mLastSendPlayClockCommandTime = 0;

	/**
	 * Non-null only between Open and Close; the handler ignores ticks while it is null.
	 */
	private Timer mTimer = null;

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that constructs this object, and frames are built there rather than on the Timer thread.
	 */
	final Handler handler = new Handler()
	{
		// Reused on every tick; every byte is rewritten each time, so nothing carries over from
		// the previous frame.
		private byte[] playclockcommandbuffer = new byte[13];

		public void handleMessage(Message msg)
		{
			// Stops a message queued before Close from overwriting the blank frame that Close
			// sends.
			if ( mTimer == null )
				return;

			playclockcommandbuffer[10] = 0;
			playclockcommandbuffer[11] = 0;
			playclockcommandbuffer[12] = 0;

			playclockcommandbuffer[0] = 0;

			if ( mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmNone )
			{
				playclockcommandbuffer[1] = (byte)0xFF;
				playclockcommandbuffer[2] = (byte)0xFF;
				playclockcommandbuffer[3] = (byte)0xFF;
				playclockcommandbuffer[4] = (byte)0xFF;
			}

			else if ( mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmMatchTimer )
			{
				// Times go out little-endian in four bytes, so 300 gives 0x2C, 0x01, 0x00, 0x00.
				playclockcommandbuffer[1] = (byte)((mMatchTimerTime & 0xFF));
				playclockcommandbuffer[2] = (byte)((mMatchTimerTime >> 8) & 0xFF);
				playclockcommandbuffer[3] = (byte)((mMatchTimerTime >> 16) & 0xFF);
				playclockcommandbuffer[4] = (byte)((mMatchTimerTime >> 24) & 0xFF);

				// Byte 10 flags which fields carry times: 0x01 for the match timer and 0x10 for
				// the play clock.
				playclockcommandbuffer[10] |= 0x01;

				// Expiry is checked only here, so a light frame or buzzer ends on the first tick
				// after its finish time, up to about one 10 ms tick late.
				if ( mNeedMatchTimerLightFrame )
					if ( mMatchTimerLightFrameFinishTime < System.currentTimeMillis() )
						mNeedMatchTimerLightFrame = false;
				if ( mNeedMatchTimerLightFrame )
					playclockcommandbuffer[11] = (byte)0x01;

				if ( mNeedMatchTimerBuzzer )
					if ( mMatchTimerBuzzerFinishTime < System.currentTimeMillis() )
						mNeedMatchTimerBuzzer = false;
				if ( mNeedMatchTimerBuzzer )
					playclockcommandbuffer[12] = (byte)0x01;
			}

			playclockcommandbuffer[5] = 0;

			if ( mPlayClockDisplayMode == PlayClockDisplayMode.kscdmNone )
			{
				playclockcommandbuffer[6] = (byte)0xFF;
				playclockcommandbuffer[7] = (byte)0xFF;
				playclockcommandbuffer[8] = (byte)0xFF;
				playclockcommandbuffer[9] = (byte)0xFF;
			}

			else if ( mPlayClockDisplayMode == PlayClockDisplayMode.kscdmPlayClock )
			{
				if ( mShowPlayClock )
				{
					playclockcommandbuffer[6] = (byte)((mPlayClockTime & 0xFF));
					playclockcommandbuffer[7] = (byte)((mPlayClockTime >> 8) & 0xFF);
					playclockcommandbuffer[8] = (byte)((mPlayClockTime >> 16) & 0xFF);
					playclockcommandbuffer[9] = (byte)((mPlayClockTime >> 24) & 0xFF);

					playclockcommandbuffer[10] |= 0x10;

					if ( mNeedPlayClockLightFrame )
						if ( mPlayClockLightFrameFinishTime < System.currentTimeMillis() )
							mNeedPlayClockLightFrame = false;
					if ( mNeedPlayClockLightFrame )
						playclockcommandbuffer[11] = (byte)0x02;

					if ( mNeedPlayClockBuzzer )
						if ( mPlayClockBuzzerFinishTime < System.currentTimeMillis() )
							mNeedPlayClockBuzzer = false;
					if ( mNeedPlayClockBuzzer )
						playclockcommandbuffer[12] = (byte)0x02;
				}

				else
				{
					playclockcommandbuffer[6] = (byte)0xFF;
					playclockcommandbuffer[7] = (byte)0xFF;
					playclockcommandbuffer[8] = (byte)0xFF;
					playclockcommandbuffer[9] = (byte)0xFF;
				}
			}

			// A running timeout replaces the play clock: it overwrites bytes 6 to 9, and the mask
			// clears the 0x10 flag while keeping the match timer's 0x01.
			if ( mTimeoutTimerDisplayMode == TimeoutTimerDisplayMode.kttdmTimeoutTimer )
			{
				playclockcommandbuffer[6] = (byte)((mTimeoutTime & 0xFF));
				playclockcommandbuffer[7] = (byte)((mTimeoutTime >> 8) & 0xFF);
				playclockcommandbuffer[8] = (byte)((mTimeoutTime >> 16) & 0xFF);
				playclockcommandbuffer[9] = (byte)((mTimeoutTime >> 24) & 0xFF);

				playclockcommandbuffer[10] &= 0x0F;

				if ( mNeedTimeoutStartBuzzer )
					if ( mTimeoutStartBuzzerFinishTime < System.currentTimeMillis() )
						mNeedTimeoutStartBuzzer = false;

				if ( mNeedTimeout15SBeforeFinishBuzzer )
					if ( mTimeout15SBeforeFinishBuzzerFinishTime < System.currentTimeMillis() )
						mNeedTimeout15SBeforeFinishBuzzer = false;

				// Only the finish buzzer's expiry ends the timeout display, so the play clock
				// reappears once that 2000 ms buzzer is over.
				if ( mNeedTimeoutFinishedBuzzer )
					if ( mTimeoutFinishedBuzzerFinishTime < System.currentTimeMillis() )
					{
						mNeedTimeoutFinishedBuzzer = false;
						mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
					}

				// Byte 12 holds a single value, so whichever step writes it last decides what is
				// sent.
				if ( mNeedTimeoutStartBuzzer || mNeedTimeout15SBeforeFinishBuzzer || mNeedTimeoutFinishedBuzzer )
					playclockcommandbuffer[12] = (byte)0x01;
			}

			// Checked outside every mode branch, so the manual buzzer sounds whatever is being
			// displayed.
			if ( mNeedManualBuzzer )
				if ( mManualBuzzerFinishTime < System.currentTimeMillis() )
					mNeedManualBuzzer = false;
			if ( mNeedManualBuzzer )
				playclockcommandbuffer[12] = (byte)0x01;

			SendPlayClockCommand(playclockcommandbuffer);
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

	public AmericanFootballKSBASHC3PlayClockDevice(ConsoleController pConsoleController) {
		super(pConsoleController);
	}

	/**
	 * Sends when more than 500 ms have passed since the last send or when any payload byte differs
	 * from the last one sent, so the display is refreshed even when nothing changes.
	 */
	private void SendPlayClockCommand(byte[] pPlayClockCommandBuffer)
	{
		boolean needsendcommand = false;
		if ( (System.currentTimeMillis() - mLastSendPlayClockCommandTime) > 500 )
			needsendcommand = true;

		if ( !needsendcommand )
			for (int i=0; i<mPlayClockCommandBuffer.length; i++)
				if ( mPlayClockCommandBuffer[i] != pPlayClockCommandBuffer[i] )
				{
					needsendcommand = true;
					break;
				}

		if ( needsendcommand )
		{
			for (int i=0; i<mPlayClockCommandBuffer.length; i++)
				mPlayClockCommandBuffer[i] = pPlayClockCommandBuffer[i];

			// For the 13-byte payload the frame is 23 bytes: 0xFF 0xFE, 0x51, two zero bytes, the
			// length low and high (0x0D, 0x00), the payload, the checksum, then 0xFD 0xFC.
			byte[] buf = new byte[10+mPlayClockCommandBuffer.length];
			// The checksum is the byte sum from buf[2] through the payload, wrapping modulo 256
			// and excluding the two header and two trailer bytes; the fixed part alone sums to
			// 0x51 + 0x0D = 0x5E.
			byte checksum = 0;
			buf[0] = (byte)0xff;
			buf[1] = (byte)0xfe;
			buf[2] = (byte)0x51;
			checksum += buf[2];
			buf[3] = (byte)0x00;
			checksum += buf[3];
			buf[4] = (byte)0x00;
			checksum += buf[4];
			buf[5] = (byte)((mPlayClockCommandBuffer.length) & 0xff);
			checksum += buf[5];
			buf[6] = (byte)((mPlayClockCommandBuffer.length>>8) & 0xff);
			checksum += buf[6];
			for (int i=0; i<(mPlayClockCommandBuffer.length); i++)
			{
				buf[i+7] = mPlayClockCommandBuffer[i];
				checksum += buf[i+7];
			}
			buf[7+mPlayClockCommandBuffer.length] = checksum;

			buf[8+mPlayClockCommandBuffer.length] = (byte)0xfd;
			buf[9+mPlayClockCommandBuffer.length] = (byte)0xfc;

			if ( mConsoleController != null )
				mConsoleController.ForwardData(buf);

			// Updated only on a real send, so skipped frames do not postpone the 500 ms refresh.
			mLastSendPlayClockCommandTime=System.currentTimeMillis();
		}
	}

	@Override
	public void SetBaudrate()
	{
		// Sets the forwarding link to 57600 through the console, and does nothing when no console
		// was given.
		if ( mConsoleController != null )
			mConsoleController.SetForwardDataBaudRate(57600, 1);
	}

	@Override
	public void Open()
	{
		// Shows the match timer right away, but neither the play clock nor a timeout until their
		// start methods are called.
		mMatchTimerDisplayMode=MatchTimerDisplayMode.kmtdmMatchTimer;
		mPlayClockDisplayMode=PlayClockDisplayMode.kscdmNone;
		mTimeoutTimerDisplayMode=TimeoutTimerDisplayMode.kttdmNone;

		// Guarded so that a second Open does not start a second Timer; the modes above are still
		// reset.
		if (mTimer == null)
		{
			mTimer = new Timer();
			// A fresh TimerTask is made on each Open because a TimerTask can be scheduled only
			// once, which lets Open work again after Close.
			Task = new TimerTask() { public void run() { handler.sendMessage(handler.obtainMessage()); } };
			mTimer.schedule(Task, 10, 10);
		}
	}

	@Override
	public void Close()
	{
		if (mTimer != null)
		{
			// The Timer is cancelled before the blank frame is sent so that no later tick can
			// replace it.
			mTimer.cancel();
			mTimer = null;
		}

		byte[] playclockcommand = new byte[13];
		playclockcommand[0] = (byte)0x00;

		playclockcommand[1] = (byte)0xFF;
		playclockcommand[2] = (byte)0xFF;
		playclockcommand[3] = (byte)0xFF;
		playclockcommand[4] = (byte)0xFF;

		playclockcommand[5] = (byte)0x00;

		playclockcommand[6] = (byte)0xFF;
		playclockcommand[7] = (byte)0xFF;
		playclockcommand[8] = (byte)0xFF;
		playclockcommand[9] = (byte)0xFF;

		playclockcommand[10] = (byte)0x00;
		playclockcommand[11] = (byte)0x00;
		playclockcommand[12] = (byte)0x00;

		// Goes through the same send rule, so an identical frame sent less than 500 ms earlier is
		// not sent again.
		SendPlayClockCommand(playclockcommand);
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
	public void PauseMatchTimer() {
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
	public void BuzzerForMatchTimerFinished()
	{
		mNeedMatchTimerBuzzer = true;
		// Lasts 4500 ms, and sounds only while the match timer is displayed, because the handler
		// checks it inside that branch.
		mMatchTimerBuzzerFinishTime = System.currentTimeMillis()+4500;
	}

	@Override
	public void StartPlayClock()
	{
		mPlayClockDisplayMode=PlayClockDisplayMode.kscdmPlayClock;

		mShowPlayClock=true;

		// Clearing these keeps a buzzer or light frame left from the previous countdown from
		// showing on the new one.
		mNeedPlayClockBuzzer=false;
		mNeedPlayClockLightFrame=false;
	}

	@Override
	public void StopPlayClock()
	{
		// Blanks bytes 6 to 9 but keeps mPlayClockTime and any buzzer state, which StartPlayClock
		// clears.
		mPlayClockDisplayMode=PlayClockDisplayMode.kscdmNone;
	}

	@Override
	public void UpdatePlayClockTime(long pTime)
	{
		mPlayClockTime = pTime;
	}

	@Override
	public void BuzzerForPlayClockFinished()
	{
		mNeedPlayClockBuzzer=true;
		// Lasts 3000 ms, and sounds only while the play clock is in play clock mode.
		mPlayClockBuzzerFinishTime = System.currentTimeMillis()+3000;
	}

	@Override
	public void StartTimeoutTimer()
	{
		// Takes over bytes 6 to 9 without changing the play clock mode, so the play clock returns
		// when the timeout ends.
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
		// The three timeout buzzers each last 2000 ms and sound only while the timeout display is
		// on.
		mTimeoutStartBuzzerFinishTime = System.currentTimeMillis()+2000;
	}

	@Override
	public void BuzzerFor15SBeforeTimeoutFinish()
	{
		mNeedTimeout15SBeforeFinishBuzzer = true;
		mTimeout15SBeforeFinishBuzzerFinishTime = System.currentTimeMillis()+2000;
	}

	@Override
	public void BuzzerForTimeoutFinished()
	{
		mNeedTimeoutFinishedBuzzer = true;
		mTimeoutFinishedBuzzerFinishTime = System.currentTimeMillis()+2000;
	}

	@Override
	public void ManualBuzzer()
	{
		mNeedManualBuzzer = true;
		// Lasts 3000 ms; a repeat call restarts that period from the new call time.
		mManualBuzzerFinishTime = System.currentTimeMillis()+3000;
	}

	@Override
	public void Test() {
	}
}
