/*
 * Tracks one named timer that counts up to a finish time or down from an initial time, and reports
 * status and time changes to ShtTimerManager. A Reset method sets the direction and time string
 * and must run before BeginTimer. BeginTimer stamps the wall-clock start. OnTimer, called
 * repeatedly, derives the elapsed or remaining milliseconds and marks the timer finished. Pausing
 * freezes a timestamp, and resuming shifts the start forward by the paused span. Time reports are
 * sent only when they change at 100 ms resolution, and CheckAutoResendTime repeats the last report
 * once a second.
 */
package com.alvilia.ultrascorecontroller.shttimer;

public class ShtTimer 
{
	public static enum ShtTimerStatus
	{
		Unknown,
		None,
		Prepared,
		Began,
		Timing,
		Paused,
		Resumed,
		Finished
	}

	public static enum ShtTimerCountDirection
	{
		None,
		CountUp,
		CountDown
	}
	
	private ShtTimerManager        mShtTimerManager;
	private String                 mTimerName;
	private ShtTimerCountDirection mCountDirection;

	private boolean mIsTiming; // whether the timer is counting
	private boolean mIsPaused; // whether the timer is paused
	private boolean mIsFinished; // whether the timer is finished automatically
	private boolean mIsClosed; // whether the timer is closed manually

	/**
	 * Wall-clock milliseconds that elapsed time is measured from. ResumeTimer moves it forward by
	 * each paused span, so paused time is never counted.
	 */
	private long mBeginTime;
	/**
	 * Wall-clock time at the moment of pausing. AdjustTimer and SetReferenceTime shift it so the
	 * frozen value changes.
	 */
	private long mPauseFreezeTime;	

	private String mCountUpFinishTime; // Count up from 0
	private String mCountDownInitTime; // Countdown to 0

	/**
	 * Zero until the first time report; after that it is the wall-clock deadline for the next
	 * automatic resend.
	 */
	private long mLastSendTime;	
	private ShtTimerStatus mLastStatus1; // The latest status notified to ShtTimerManager
	private ShtTimerStatus mLastStatus2; // Also the status notified to ShtTimerManager, for timer update
	private long mLastTime; // The latest time notified to ShtTimerManager
	/**
	 * True only for a countdown whose start was pushed 999 ms later in BeginTimer. OnTimer uses it
	 * to pick the finish threshold.
	 */
	private boolean mBeginTimeAdjusted;
	
	public ShtTimer(ShtTimerManager pShtTimerManager, String pTimerName)
	{
		mShtTimerManager = pShtTimerManager;
		mTimerName = pTimerName;
		mLastSendTime = 0;
	}
	
	public String GetTimerName()
	{
		return mTimerName;
	}
	
	public void DoStatusChanged(ShtTimerStatus pStatus)
	{
		mLastStatus1 = pStatus;
		mShtTimerManager.DoStatusChanged(mTimerName, pStatus);
	}

	/**
	 * Reports in units of 100 ms. For example, 12345 and 12399 both become 123, so the second call
	 * is dropped unless the status differs. Each report that is sent pushes the resend deadline
	 * one second ahead.
	 */
	public void DoTimeChanged(ShtTimerStatus pStatus, long pTime, ShtTimerCountDirection pCountDirection) 
	{
		if ((mLastStatus2 != pStatus) || (mLastTime != (pTime / 100)))
		{
			mLastStatus2 = pStatus;
			mLastTime = pTime / 100;
			mShtTimerManager.DoTimeChanged(mTimerName, pStatus, mLastTime, pCountDirection);
			mLastSendTime = System.currentTimeMillis() + 1000;		
		}
	}

	/**
	 * Split into at most three parts. A part that does not parse counts as 0, minutes and seconds
	 * above 59 are capped at 59, and the first part is not capped. For example, "5:75" gives 5 *
	 * 60 + 59 = 359, then 359000 ms. A single part is read as seconds.
	 */
	private int GetTimeValue(String TimeText) // "12:34:56" to (12*3600+34*60+56)*1000 milliseconds
	{
		int time = 0;

		String[] arraystr = TimeText.split(":", 3);
		if (arraystr.length == 1)
		{
			int val1 = 0;
			try {val1 = Integer.parseInt(arraystr[0]);} catch (Exception e) {}

	        time = val1;
		}
		else if (arraystr.length == 2)
		{
			int val1 = 0;
			try {val1 = Integer.parseInt(arraystr[0]);} catch (Exception e) {}

			int val2 = 0;
			try {val2 = Integer.parseInt(arraystr[1]);} catch (Exception e) {}
			if (val2 >= 60)
				val2 = 59;

	        time = val1 * 60 + val2;
		}
		else if (arraystr.length == 3)
		{
			int val1 = 0;
			try {val1 = Integer.parseInt(arraystr[0]);} catch (Exception e) {}

			int val2 = 0;
			try {val2 = Integer.parseInt(arraystr[1]);} catch (Exception e) {}
			if (val2 >= 60)
				val2 = 59;

			int val3 = 0;
			try {val3 = Integer.parseInt(arraystr[2]);} catch (Exception e) {}
			if (val3 >= 60)
				val3 = 59;

	        time = val1 * 3600 + val2 * 60 + val3;
		}

        return (time * 1000);
	}

	public void ResetTimer_CountUp(String pCountUpFinishTime) 
	{
		mCountDirection = ShtTimerCountDirection.CountUp;

		mCountUpFinishTime = pCountUpFinishTime;
		
		mIsTiming = false;
		mIsPaused = false;
		mIsFinished = false;
		mIsClosed = false;

		mLastStatus1 = ShtTimerStatus.None;
		mLastStatus2 = ShtTimerStatus.None;
		mLastTime = 0;

		// The status is set to None just before, so the Prepared time report always differs from
		// the stored status and is always sent.
		DoStatusChanged(ShtTimerStatus.Prepared);
		DoTimeChanged(ShtTimerStatus.Prepared, 0, ShtTimerCountDirection.CountUp);
	}
	
	public void ResetTimer_CountDown(String pCountDownInitTime) 
	{
		mCountDirection = ShtTimerCountDirection.CountDown;

		mCountDownInitTime = pCountDownInitTime;
		
		mIsTiming = false;
		mIsPaused = false;
		mIsFinished = false;
		mIsClosed = false;

		mLastStatus1 = ShtTimerStatus.None;
		mLastStatus2 = ShtTimerStatus.None;
		mLastTime = 0;

		DoStatusChanged(ShtTimerStatus.Prepared);
		DoTimeChanged(ShtTimerStatus.Prepared, GetTimeValue(pCountDownInitTime), ShtTimerCountDirection.CountDown);
	}

	public void BeginTimer()
	{
		if (mCountDirection == ShtTimerCountDirection.CountUp)
		{
			mBeginTime = System.currentTimeMillis();
			mBeginTimeAdjusted = false;
		}
		else if (mCountDirection == ShtTimerCountDirection.CountDown)
		{
			mBeginTime = System.currentTimeMillis();
			// For a countdown longer than one second, the start is moved 999 ms later. Each
			// remaining value that OnTimer reports is therefore 999 ms above the true value. For
			// example, a "0:10" countdown starts at 10999 ms left and ends once 10000 ms have
			// passed, when the value reaches 999.
			if (GetTimeValue(mCountDownInitTime) > 1000) 
			{
				mBeginTime += 999;
				mBeginTimeAdjusted = true;
			}
			else
			{
				mBeginTimeAdjusted = false;
			}
		}
		mPauseFreezeTime = 0;	
		
		mIsTiming = true;
		mIsPaused = false;
		mIsFinished = false;
		mIsClosed = false;

		DoStatusChanged(ShtTimerStatus.Began);

		if (mCountDirection == ShtTimerCountDirection.CountUp)
			DoTimeChanged(ShtTimerStatus.Began, 0, ShtTimerCountDirection.CountUp);
		else
			DoTimeChanged(ShtTimerStatus.Began, GetTimeValue(mCountDownInitTime), ShtTimerCountDirection.CountDown);
	}

	public void PauseTimer()
	{
		// Ignored unless the timer is running, unpaused and not finished, so repeated pauses do
		// not move the freeze time.
		if ((mIsTiming) && (!mIsFinished) && (!mIsPaused))
		{
			mPauseFreezeTime = System.currentTimeMillis();

			mIsPaused = true;

			DoStatusChanged(ShtTimerStatus.Paused);
			
			if (mCountDirection == ShtTimerCountDirection.CountUp)
				DoTimeChanged(ShtTimerStatus.Paused, mPauseFreezeTime - mBeginTime, ShtTimerCountDirection.CountUp);
			else
				DoTimeChanged(ShtTimerStatus.Paused, GetTimeValue(mCountDownInitTime) - mPauseFreezeTime + mBeginTime, ShtTimerCountDirection.CountDown);				
		}
	}

	public void ResumeTimer()
	{
		if ((mIsTiming) && (!mIsFinished) && (mIsPaused))
		{
			DoStatusChanged(ShtTimerStatus.Resumed);

			// The report uses the frozen values before mBeginTime moves. After the shift, freeze
			// minus begin would no longer be the paused elapsed time.
			if (mCountDirection == ShtTimerCountDirection.CountUp)
				DoTimeChanged(ShtTimerStatus.Resumed, mPauseFreezeTime - mBeginTime, ShtTimerCountDirection.CountUp);
			else
				DoTimeChanged(ShtTimerStatus.Resumed, GetTimeValue(mCountDownInitTime) - mPauseFreezeTime + mBeginTime, ShtTimerCountDirection.CountDown);

			// Moving the start by the paused span keeps the elapsed time continuous. For example,
			// a 3000 ms pause adds 3000 to mBeginTime.
			mBeginTime += System.currentTimeMillis() - mPauseFreezeTime;

			mIsPaused = false;
		}
	}

	public void AdjustTimer(int pAdjustTime)
	{
		if ((mIsTiming) && (!mIsFinished) && (mIsPaused))
		{		
			if (mCountDirection == ShtTimerCountDirection.CountUp)
				mPauseFreezeTime += pAdjustTime * 100;
			else if (mCountDirection == ShtTimerCountDirection.CountDown)
				mPauseFreezeTime -= pAdjustTime * 100;

			if (mCountDirection == ShtTimerCountDirection.CountUp)
				DoTimeChanged(ShtTimerStatus.Paused, mPauseFreezeTime - mBeginTime, ShtTimerCountDirection.CountUp);
			else
				DoTimeChanged(ShtTimerStatus.Paused, GetTimeValue(mCountDownInitTime) - mPauseFreezeTime + mBeginTime, ShtTimerCountDirection.CountDown);				
		}
	}

	public long GetReferenceTime()
	{
		long returntime = 0;

		if (mIsTiming)
		{
			if (mIsPaused)
			{
				// Elapsed milliseconds at the pause. The result is 0 whenever the timer is running
				// or stopped.
				returntime = (mPauseFreezeTime - mBeginTime);
			}
		}
		
		return returntime;
	}

	public void SetReferenceTime(long pReferenceTime)
	{
		if (mIsTiming)
		{
			if (mIsPaused)
			{
				// Inverse of GetReferenceTime: afterwards, freeze minus begin equals
				// pReferenceTime. It has an effect only while paused.
				mPauseFreezeTime = mBeginTime + pReferenceTime;
				
				if (mCountDirection == ShtTimerCountDirection.CountUp)
					DoTimeChanged(ShtTimerStatus.Paused, mPauseFreezeTime - mBeginTime, ShtTimerCountDirection.CountUp);
				else
					DoTimeChanged(ShtTimerStatus.Paused, GetTimeValue(mCountDownInitTime) - mPauseFreezeTime + mBeginTime, ShtTimerCountDirection.CountDown);
			}
		}
	}

	public void CloseTimer()
	{
		mBeginTime = 0;
		mPauseFreezeTime = 0;
		
		mIsTiming = false;		
		mIsPaused = false;
		mIsFinished = false;
		// Both close and clear leave the timer in the same stopped, closed state with the start
		// and freeze times zeroed.
		mIsClosed = true;

		DoStatusChanged(ShtTimerStatus.None);
		
		if (mCountDirection == ShtTimerCountDirection.CountUp)
			DoTimeChanged(ShtTimerStatus.None, 0, ShtTimerCountDirection.CountUp);
		else
			DoTimeChanged(ShtTimerStatus.None, 0, ShtTimerCountDirection.CountDown);
	}

	public void ClearTimer()
	{
		mBeginTime = 0;
		mPauseFreezeTime = 0;
		
		mIsTiming = false;		
		mIsPaused = false;
		mIsFinished = false;
		mIsClosed = true;

		DoStatusChanged(ShtTimerStatus.None);
		
		if (mCountDirection == ShtTimerCountDirection.CountUp)
			DoTimeChanged(ShtTimerStatus.None, 0, ShtTimerCountDirection.CountUp);
		else
			DoTimeChanged(ShtTimerStatus.None, 0, ShtTimerCountDirection.CountDown);
	}

	public void OnTimer()
	{
		if ((mIsTiming) && (!mIsPaused))
		{
			if (mCountDirection == ShtTimerCountDirection.CountUp)
			{
				long timeval = System.currentTimeMillis() - mBeginTime;
				// Count-up finishes once elapsed reaches the finish time, and the finish time
				// itself is reported rather than the overshoot.
				if (GetTimeValue(mCountUpFinishTime) - timeval <= 0)
					{
						mIsTiming = false;
						mIsFinished = true;
						
						DoStatusChanged(ShtTimerStatus.Finished);
	
						if (mIsFinished)
							DoTimeChanged(ShtTimerStatus.Finished, GetTimeValue(mCountUpFinishTime), ShtTimerCountDirection.CountUp);
					}
					else
						DoTimeChanged(ShtTimerStatus.Timing, timeval, ShtTimerCountDirection.CountUp);
			}
			else if (mCountDirection == ShtTimerCountDirection.CountDown)
			{
				long timeval = GetTimeValue(mCountDownInitTime) - System.currentTimeMillis() + mBeginTime;
				// With the 999 ms shift, the threshold 999 marks the true end of the countdown.
				// Without the shift, the countdown ends at 0.
				if ((mBeginTimeAdjusted && (timeval <= 999)) || (timeval <= 0)) // begin time was shifted by 999 ms in BeginTimer()
					{
						mIsTiming = false;
						mIsFinished = true;
						
						DoStatusChanged(ShtTimerStatus.Finished);
	
						if (mIsFinished)
							DoTimeChanged(ShtTimerStatus.Finished, 0, ShtTimerCountDirection.CountDown);
					}
					else
						DoTimeChanged(ShtTimerStatus.Timing, timeval, ShtTimerCountDirection.CountDown);
			}
		}
	}

	public void CheckAutoResendTime()
	{
		// Resends the stored status and tenths value, not a freshly computed one, once the
		// deadline has passed. It then waits another second.
		if ((mLastSendTime > 0) && (mLastSendTime < System.currentTimeMillis()))
		{
			mShtTimerManager.DoResendTimeChanged(mTimerName, mLastStatus2, mLastTime, mCountDirection);
			mLastSendTime = System.currentTimeMillis() + 1000;
		}
	}

	public ShtTimerStatus GetLastStatus1() // Last status notified to ShtTimerManager
	{
		return mLastStatus1;
	}		
}
