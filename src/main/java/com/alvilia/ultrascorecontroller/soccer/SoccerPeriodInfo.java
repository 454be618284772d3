/*
 * Plain holder for a period's name, time and mode strings, set and read through paired accessors
 * with no checks, so any field not yet set reads as null.
 */
package com.alvilia.ultrascorecontroller.soccer;

public class SoccerPeriodInfo
{
	private String mName;
	private String mTime;
	private String mMode;

    public void SetName(String pName)
    {
    	mName = pName;
    }

    public void SetTime(String pTime)
    {
    	mTime = pTime;
    }

    public void SetMode(String pMode)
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

    public String GetMode()
    {
    	return mMode;
    }
}
