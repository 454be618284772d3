/*
 * Holds one period's display name, its time as an unparsed string, and the timer mode it runs
 * under; GetPeriodInfoList in the settings class fills these through the setters.
 */
package com.alvilia.ultrascorecontroller.americanfootball;

import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;

public class AmericanFootballPeriodInfo
{
	private String mName;
	private String mTime;
	private MatchTimerMode mMode;
	
	public void SetName( String pName )
	{
		mName = pName;
	}
	
	public void SetTime( String pTime )
	{
		mTime = pTime;
	}
	
	public void SetMode( MatchTimerMode pMode )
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
