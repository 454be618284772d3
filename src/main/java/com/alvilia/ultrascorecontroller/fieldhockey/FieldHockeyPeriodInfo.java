/*
 * Holds the name, timer start text and timer mode of one match period, with plain setters and
 * getters and no checks or defaults.
 */
package com.alvilia.ultrascorecontroller.fieldhockey;

import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;

public class FieldHockeyPeriodInfo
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
