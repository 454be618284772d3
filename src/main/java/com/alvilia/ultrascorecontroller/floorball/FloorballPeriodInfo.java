/*
 * Mutable holder for one step of the floorball match sequence: its display name, its time string
 * as read from settings, and the timer mode that runs during it; GetPeriodInfoList creates and
 * fills these.
 */
package com.alvilia.ultrascorecontroller.floorball;

import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;

public class FloorballPeriodInfo
{
	private String mName;
	private String mTime;
	private MatchTimerMode mMode;

	public void SetName(String pName)
	{
		mName = pName;
	}
	public void SetTime(String pTime)
	{
		mTime = pTime;
	}
	public void SetMode(MatchTimerMode pMode)
	{
		mMode = pMode;
	}
	public String GetName()
	{
		return mName;
	}
	public String GetTime()
	{
		return mTime;
	}
	public MatchTimerMode GetMode()
	{
		return mMode;
	}

}
