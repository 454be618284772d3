/*
 * Declares the operations a play clock display device must provide to the scoring console: opening
 * and closing the link, driving the match timer, play clock and timeout timer with their times,
 * and sounding buzzers. Subclasses implement each one, using the ConsoleController given at
 * construction.
 */
package com.alvilia.ultrascorecontroller.americanfootball.playclock;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

public abstract class AmericanFootballBasePlayClockDevice
{
	/**
	 * Console link given to the constructor, which stores it without a null check, so subclasses
	 * must test it before use.
	 */
	protected ConsoleController mConsoleController;

	public AmericanFootballBasePlayClockDevice(ConsoleController pConsoleController)
	{
		mConsoleController=pConsoleController;
	}

	public abstract void SetBaudrate();
	public abstract void Open();
	public abstract void Close();

	public abstract void PrepareMatchTimer();
	public abstract void StartMatchTimer();
	public abstract void PauseMatchTimer();
	public abstract void ResumeMatchTimer();
	public abstract void StopMatchTimer();
	public abstract void UpdateMatchTimerTime(long pTime);
	public abstract void BuzzerForMatchTimerFinished();

	public abstract void StartPlayClock();
	public abstract void StopPlayClock();
	public abstract void UpdatePlayClockTime(long pTime);
	public abstract void BuzzerForPlayClockFinished();

	public abstract void StartTimeoutTimer();
	public abstract void StopTimeoutTimer();
	public abstract void UpdateTimeoutTime(long pTime);
	public abstract void BuzzerForTimeoutStarted();
	public abstract void BuzzerFor15SBeforeTimeoutFinish();
	public abstract void BuzzerForTimeoutFinished();

	public abstract void ManualBuzzer();

	public abstract void Test();
}
