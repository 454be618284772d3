/*
 * Runs one named timer that counts up to a finish time or down from a start time, and reports
 * status changes and new time values to the shared SubTimerManager. Times are wall-clock
 * milliseconds. Elapsed time is now minus mBeginTime while running, or mPauseFreezeTime minus
 * mBeginTime while paused, and a count-down shows the parsed start time minus that elapsed value.
 * A Reset call picks the direction and limit, BeginTimer starts from zero, and OnTimer must be
 * polled to advance the display, detect the finish and run the auto close.
 */
package com.alvilia.ultrascorecontroller.subtimer;

public class SubTimer {
	public enum SubTimerStatus {Unknown, None, Ready, Began, Timing, Paused, Resumed, Finished}
	public enum SubTimerCountDirection {None, CountUp, CountDown}

	private String mTimerName;
	/**
	 * Seconds to wait after finishing before closing; zero or less turns the auto close off.
	 */
	private int mAutoCloseDuration;
	private SubTimerCountDirection mCountDirection;
	private String mCountUpFinishTime;
	private String mCountDownInitTime;
	/**
	 * Wall-clock ms from which elapsed time is measured; on resume it moves forward by the paused
	 * span, so paused time never counts.
	 */
	private long mBeginTime;
	/**
	 * Wall-clock ms at which the shown time is frozen while paused; Adjust and Modify move it to
	 * change the shown value.
	 */
	private long mPauseFreezeTime;
	private boolean mIsTiming;
	private boolean mIsPaused;
	private boolean mIsFinished;
	private boolean mIsClosed;
	private boolean mNeedCloseTimer;
	private long mCloseTimerTime;

	private SubTimerManager mSubTimerManager;

	private SubTimerStatus mLastStatus1;
	/**
	 * Status and time of the last value actually sent by DoTimeChanged, used both to drop repeats
	 * and for resending.
	 */
	private SubTimerStatus mLastStatus2;
	private long mLastTime;
	/**
	 * Deadline for the next automatic resend; it stays zero until the first send.
	 */
	private long mLastSendTime;

	/**
	 * Starts closed with no direction, so pause, resume, adjust and modify are ignored until a
	 * Reset or BeginTimer call.
	 */
	public SubTimer(SubTimerManager pSubTimerManager, String pTimerName)
	{
		mSubTimerManager = pSubTimerManager;
		mCountDirection = SubTimerCountDirection.None;
		mLastStatus1 = SubTimerStatus.Unknown;
		mLastStatus2 = SubTimerStatus.Unknown;
		mTimerName = pTimerName;
		mAutoCloseDuration = 0;
		mCountUpFinishTime = "";
		mCountDownInitTime = "";
		mBeginTime = 0;
		mPauseFreezeTime = 0;
		mLastTime = 0;
		mLastSendTime = 0;
		mIsTiming = false;
		mIsPaused = false;
		mIsFinished = false;
		mIsClosed = true;
		mNeedCloseTimer = false;
		mCloseTimerTime = 0;
	}

	public String GetTimerName()
	{
		return mTimerName;
	}

	public void DoStatusChanged(SubTimerStatus pStatus)
	{
		mLastStatus1 = pStatus;
		mSubTimerManager.DoStatusChanged(mTimerName, pStatus);
	}

	public void DoTimeChanged(SubTimerStatus pStatus, long pTime, SubTimerCountDirection pCountDirection)
	{
		// Sends only when the status changes or the time enters another 100 ms step: after 1234, a
		// value of 1299 gives 12 both times and is dropped, while 1300 is sent.
		if (mLastStatus2 != pStatus || mLastTime/100 != pTime/100) {
			mLastStatus2 = pStatus;
			mLastTime = pTime;
			mSubTimerManager.DoTimeChanged(mTimerName, pStatus, pTime, pCountDirection);
			mLastSendTime = System.currentTimeMillis() + 1000;
		}
	}

	/**
	 * Parses "s", "m:s" or "h:m:s", each with an optional fraction, into milliseconds; a field
	 * that fails to parse counts as 0, and minutes and seconds are capped at 59 only when a larger
	 * field comes before them. Example: "1:02:03.5" gives (3600 + 120 + 3) * 1000 + 500 = 3723500,
	 * while a lone "90" stays 90000.
	 */
	private int GetTimeValue(String pTimeText)
	{
		if (pTimeText == null) {
			return 0;
		}

		int htime = 0;
		int mtime = 0;
		int stime = 0;
		int mstime = 0;

		// 時刻文字列を解析してミリ秒取得
		String timetext = pTimeText;
		if (timetext.indexOf('.') >= 0) {
			try {
				mstime = Integer.parseInt(timetext.substring(timetext.indexOf('.') + 1));
			} catch (Exception e) {
				mstime = 0;
			}
			// The fraction is scaled by its digit count: "5" gives 500, "25" gives 250, "05" gives
			// 50, and anything above 999 becomes 999.
			int digits = timetext.length() - timetext.indexOf('.') - 1;
			if (mstime >= 1000) {
				mstime = 999;
			} else if (digits < 3) {
				if (digits == 2) {
					mstime = mstime * 10;
				} else {
					mstime = mstime * 100;
				}
			}
			timetext = timetext.substring(0, timetext.indexOf('.'));
		}

		// 解析してミリ秒に変換
		String arraystr[] = timetext.split(":", 3);
		if (arraystr.length == 1) {
			try {
				stime = Integer.parseInt(arraystr[0]);
			} catch (Exception e) {
				stime = 0;
			}
		} else if (arraystr.length == 2) {
			try {
				mtime = Integer.parseInt(arraystr[0]);
			} catch (Exception e) {
				mtime = 0;
			}
			try {
				stime = Integer.parseInt(arraystr[1]);
			} catch (Exception e) {
				stime = 0;
			}
			if (stime >= 60) {
				stime = 59;
			}
		} else if (arraystr.length == 3) {
			try {
				htime = Integer.parseInt(arraystr[0]);
			} catch (Exception e) {
				htime = 0;
			}
			try {
				mtime = Integer.parseInt(arraystr[1]);
			} catch (Exception e) {
				mtime = 0;
			}
			if (mtime >= 60) {
				mtime = 59;
			}
			try {
				stime = Integer.parseInt(arraystr[2]);
			} catch (Exception e) {
				stime = 0;
			}
			if (stime >= 60) {
				stime = 59;
			}
		}

		return ((htime * 3600) + (mtime * 60) + stime) * 1000 + mstime;
	}

	public void SetAutoCloseDuration(int pAutoCloseDuration)
	{
		mAutoCloseDuration = pAutoCloseDuration;
	}

	/**
	 * Setting the last sent status to None first means the Ready report below is always sent, even
	 * if the previous report was also Ready with the same time.
	 */
	public void ResetTimer_CountUp(String pCountUpFinishTime)
	{
		mCountDirection = SubTimerCountDirection.CountUp;
		mCountUpFinishTime = pCountUpFinishTime;
		mIsTiming = false;
		mIsPaused = false;
		mIsFinished = false;
		mIsClosed = false;
		mNeedCloseTimer = false;
		mLastStatus1 = SubTimerStatus.None;
		mLastStatus2 = SubTimerStatus.None;
		mLastTime = 0;

		DoStatusChanged(SubTimerStatus.Ready);
		DoTimeChanged(SubTimerStatus.Ready, 0, SubTimerCountDirection.CountUp);
	}

	public void ResetTimer_CountDown(String pCountDownInitTime)
	{
		mCountDirection = SubTimerCountDirection.CountDown;
		mCountDownInitTime = pCountDownInitTime;
		mIsTiming = false;
		mIsPaused = false;
		mIsFinished = false;
		mIsClosed = false;
		mNeedCloseTimer = false;
		mLastStatus1 = SubTimerStatus.None;
		mLastStatus2 = SubTimerStatus.None;
		mLastTime = 0;

		DoStatusChanged(SubTimerStatus.Ready);
		DoTimeChanged(SubTimerStatus.Ready, GetTimeValue(pCountDownInitTime), SubTimerCountDirection.CountDown);
	}

	/**
	 * Starts again from zero elapsed even when the timer was closed, finished or already running.
	 */
	public void BeginTimer()
	{
		mBeginTime = System.currentTimeMillis();
		mPauseFreezeTime = 0;
		mIsTiming = true;
		mIsPaused = false;
		mIsFinished = false;
		mIsClosed = false;
		mNeedCloseTimer = false;

		DoStatusChanged(SubTimerStatus.Began);
		if (mCountDirection == SubTimerCountDirection.CountUp) {
			DoTimeChanged(SubTimerStatus.Began, 0, SubTimerCountDirection.CountUp);
		} else {
			DoTimeChanged(SubTimerStatus.Began, GetTimeValue(mCountDownInitTime), SubTimerCountDirection.CountDown);
		}
	}

	public void PauseTimer()
	{
		if (!mIsTiming || mIsFinished || mIsClosed) {
			return;
		}
		// A second pause while already paused changes nothing, so the freeze moment stays at the
		// first pause.
		if (!mIsPaused) {
			mPauseFreezeTime = System.currentTimeMillis();
			mIsPaused = true;
			DoStatusChanged(SubTimerStatus.Paused);
			if (mCountDirection == SubTimerCountDirection.CountUp) {
				DoTimeChanged(SubTimerStatus.Paused, mPauseFreezeTime - mBeginTime, SubTimerCountDirection.CountUp);
			} else {
				DoTimeChanged(SubTimerStatus.Paused, GetTimeValue(mCountDownInitTime) - mPauseFreezeTime + mBeginTime, SubTimerCountDirection.CountDown);
			}
		}
	}

	public void ResumeTimer()
	{
		if (mIsFinished || mIsClosed) {
			return;
		}
		// On a timer that has not started, resume acts as BeginTimer; on a running, unpaused timer
		// it does nothing.
		if (!mIsTiming) {
			BeginTimer();
		} else if (mIsPaused) {
			DoStatusChanged(SubTimerStatus.Resumed);
			if (mCountDirection == SubTimerCountDirection.CountUp) {
				DoTimeChanged(SubTimerStatus.Resumed, mPauseFreezeTime - mBeginTime, SubTimerCountDirection.CountUp);
			} else {
				DoTimeChanged(SubTimerStatus.Resumed,
						GetTimeValue(mCountDownInitTime) - mPauseFreezeTime + mBeginTime,
						SubTimerCountDirection.CountDown);
			}
			// The frozen value is reported first, then begin moves forward by the paused span:
			// begin 1000, paused at 4000 and resumed at 9000 gives begin 6000, so elapsed carries
			// on from 3000.
			mBeginTime = mBeginTime + System.currentTimeMillis() - mPauseFreezeTime;
			mIsPaused = false;
		}
	}

	/**
	 * pAdjustTime is in tenths of a second, and a positive value raises the shown time in either
	 * direction, e.g. 5 adds 500 ms. The timer is left paused. If it was not paused, begin and
	 * freeze are both set to the current moment before the adjustment.
	 */
	public void AdjustTimer(int pAdjustTime)
	{
		if (mIsFinished || mIsClosed) {
			return;
		}
		if (!mIsPaused) {
			mIsTiming = true;
			mIsPaused = true;
			mPauseFreezeTime = mBeginTime = System.currentTimeMillis();
			DoStatusChanged(SubTimerStatus.Began);
			DoStatusChanged(SubTimerStatus.Paused);
		}
		// タイマーの時間調整
		if (mCountDirection == SubTimerCountDirection.CountUp) {
			mPauseFreezeTime += pAdjustTime * 100;
		} else if (mCountDirection == SubTimerCountDirection.CountDown) {
			mPauseFreezeTime -= pAdjustTime * 100;
		}
		if (mCountDirection == SubTimerCountDirection.CountUp) {
			DoTimeChanged(SubTimerStatus.Paused, mPauseFreezeTime - mBeginTime, SubTimerCountDirection.CountUp);
		} else {
			DoTimeChanged(SubTimerStatus.Paused, GetTimeValue(mCountDownInitTime) - mPauseFreezeTime + mBeginTime, SubTimerCountDirection.CountDown);
		}
	}

	/**
	 * Sets the shown value to the parsed time and leaves the timer paused. Count-up example: begin
	 * 1000 and freeze 4000 show 3000; a target of "10" adds 10000 - 3000 to the freeze, giving
	 * 11000 and a shown 10000. Count-down moves the freeze the other way by the target minus the
	 * current remaining time.
	 */
	public void ModifyCurrentTime(String pCurrentTime)
	{
		if (mIsFinished || mIsClosed) {
			return;
		}
		if (!mIsTiming) {
			mPauseFreezeTime = mBeginTime = System.currentTimeMillis();
			mIsTiming = true;
			mIsPaused = true;
			mIsFinished = false;
			mIsClosed = false;
			mNeedCloseTimer = false;
			DoStatusChanged(SubTimerStatus.Began);
			DoStatusChanged(SubTimerStatus.Paused);
		} else if (!mIsPaused) {
			mPauseFreezeTime = System.currentTimeMillis();
			mIsPaused = true;
			DoStatusChanged(SubTimerStatus.Paused);
		}
		if (mCountDirection == SubTimerCountDirection.CountUp) {
			mPauseFreezeTime += GetTimeValue(pCurrentTime) - (mPauseFreezeTime - mBeginTime);
		} else if (mCountDirection == SubTimerCountDirection.CountDown) {
			long l = GetTimeValue(pCurrentTime);
			mPauseFreezeTime -= GetTimeValue(pCurrentTime) -
					(GetTimeValue(mCountDownInitTime) - (mPauseFreezeTime - mBeginTime));
		}
		if (mCountDirection == SubTimerCountDirection.CountUp) {
			DoTimeChanged(SubTimerStatus.Paused, mPauseFreezeTime - mBeginTime, SubTimerCountDirection.CountUp);
		} else {
			DoTimeChanged(SubTimerStatus.Paused, GetTimeValue(mCountDownInitTime) - mPauseFreezeTime + mBeginTime, SubTimerCountDirection.CountDown);
		}
	}

	/**
	 * Unlike the auto close in OnTimer, this also zeroes the begin and freeze times.
	 */
	public void CloseTimer()
	{
		mBeginTime = 0;
		mPauseFreezeTime = 0;
		mIsTiming = false;
		mIsPaused = false;
		mIsFinished = false;
		mIsClosed = true;
		mNeedCloseTimer = false;
		DoStatusChanged(SubTimerStatus.None);
		if (mCountDirection == SubTimerCountDirection.CountUp) {
			DoTimeChanged(SubTimerStatus.None, 0, SubTimerCountDirection.CountUp);
		} else {
			DoTimeChanged(SubTimerStatus.None, 0, SubTimerCountDirection.CountDown);
		}
	}

	public void ClearTimer()
	{
		mBeginTime = 0;
		mPauseFreezeTime = 0;
		mIsTiming = false;
		mIsPaused = false;
		mIsFinished = false;
		mIsClosed = true;
		mNeedCloseTimer = false;
		DoStatusChanged(SubTimerStatus.None);
		if (mCountDirection == SubTimerCountDirection.CountUp) {
			DoTimeChanged(SubTimerStatus.None, 0, SubTimerCountDirection.CountUp);
		} else {
			DoTimeChanged(SubTimerStatus.None, 0, SubTimerCountDirection.CountDown);
		}
	}

	public void OnTimer()
	{
		// 自動クローズ処理
		if (mNeedCloseTimer && System.currentTimeMillis() >= mCloseTimerTime + mAutoCloseDuration * 1000) {
			mIsTiming = false;
			mIsPaused = false;
			mIsFinished = false;
			mIsClosed = true;
			mNeedCloseTimer = false;
			DoStatusChanged(SubTimerStatus.None);
			if (mCountDirection == SubTimerCountDirection.CountUp) {
				DoTimeChanged(SubTimerStatus.None, 0, SubTimerCountDirection.CountUp);
			} else {
				DoTimeChanged(SubTimerStatus.None, 0, SubTimerCountDirection.CountDown);
			}
		}
		if (!mIsTiming || mIsPaused) {
			return;
		}
		if (mCountDirection == SubTimerCountDirection.CountUp) {
			// 終了時刻判定
			long timeval = System.currentTimeMillis() - mBeginTime;
			// Integer division ends the count once fewer than 100 ms remain, and the finish report
			// snaps to the exact finish time: with a finish of 60000, an elapsed 59950 gives 50 /
			// 100 = 0 and finishes.
			if ((GetTimeValue(mCountUpFinishTime) - timeval) / 100 <= 0) {
				mIsTiming = false;
				mIsFinished = true;
				DoStatusChanged(SubTimerStatus.Finished);
				if (mIsFinished) {
					DoTimeChanged(SubTimerStatus.Finished, GetTimeValue(mCountUpFinishTime), SubTimerCountDirection.CountUp);
					if (mAutoCloseDuration > 0) {
						mNeedCloseTimer = true;
						mCloseTimerTime = System.currentTimeMillis();
					}
				}
			} else {
				DoTimeChanged(SubTimerStatus.Timing, timeval, SubTimerCountDirection.CountUp);
			}
		} else if (mCountDirection == SubTimerCountDirection.CountDown) {
			// 終了時刻判定
			long timeval = GetTimeValue(mCountDownInitTime) - System.currentTimeMillis() + mBeginTime;
			// As when counting up, fewer than 100 ms left counts as finished, and 0 is reported.
			if (timeval / 100 <= 0) {
				mIsTiming = false;
				mIsFinished = true;
				DoStatusChanged(SubTimerStatus.Finished);
				if (mIsFinished) {
					DoTimeChanged(SubTimerStatus.Finished, 0, SubTimerCountDirection.CountDown);
					if (mAutoCloseDuration > 0) {
						mNeedCloseTimer = true;
						mCloseTimerTime = System.currentTimeMillis();
					}
				}
			} else {
				DoTimeChanged(SubTimerStatus.Timing, timeval, SubTimerCountDirection.CountDown);
			}
		}
	}

	/**
	 * Polled alongside OnTimer. Once the deadline passes it repeats the last sent status and time
	 * under the current direction, then reschedules one second later; nothing is resent before the
	 * first send.
	 */
	public void CheckAutoResendTime() {
		if (mLastSendTime > 0 && mLastSendTime < System.currentTimeMillis()) {
			mSubTimerManager.DoResendTimeChanged(mTimerName, mLastStatus2, mLastTime, mCountDirection);
			mLastSendTime = System.currentTimeMillis() + 1000;
		}
	}

	public SubTimerStatus GetLastStatus1()
	{
		return mLastStatus1;
	}
}
