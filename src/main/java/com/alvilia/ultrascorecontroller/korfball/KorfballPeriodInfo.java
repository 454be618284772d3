/*
 * Holds one entry of the period sequence: its display name, its time text and its timer mode. The
 * fields stay null until their setters are called.
 */
package com.alvilia.ultrascorecontroller.korfball;

import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;

public class KorfballPeriodInfo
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
		return(mName);
	}

	public String GetTime()
	{
		return(mTime);
	}

	public MatchTimerMode GetMode()
	{
		return(mMode);
	}
}
