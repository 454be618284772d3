/*
 * Holds one step of the bandy match sequence: a display name, a time kept as text, and the match
 * timer mode for that step. BandyScoreboardSettings.GetPeriodInfoList fills it through the
 * setters. Values are stored as given, without checks, and each stays null until set.
 */
package com.alvilia.ultrascorecontroller.bandy;

import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;

public class BandyPeriodInfo
{
	//###############################################################################################
	// パブリックメソッド
	//###############################################################################################
	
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
	
	
	//###############################################################################################
	// メンバ変数
	//###############################################################################################
	
	private String mName;
	/**
	 * Stored exactly as read from settings. The shootout step holds an empty string here.
	 */
	private String mTime;
	private MatchTimerMode mMode;
}
