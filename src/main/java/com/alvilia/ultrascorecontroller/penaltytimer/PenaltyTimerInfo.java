/*
 * Holds one penalty timer's player number, flag, tag and time as plain fields with getters and
 * setters, and formats the time as minutes and seconds; the divisors show the time is counted in
 * tenths of a second.
 */
package com.alvilia.ultrascorecontroller.penaltytimer;

import java.util.Locale;

public class PenaltyTimerInfo {
	private String mPlayerNumber = "";
	private int mFlag = 0;
	private int mTag = 0;
	private int mPenaltyTime = 0;
	
	
	public String GetPlayerNumber()
	{
		return mPlayerNumber;
	}
	
	public void SetPlayerNumber(String pPlayerNumber)
	{
		mPlayerNumber = pPlayerNumber;
	}
	
	public int GetFlag()
	{
		return mFlag;
	}
	
	public void SetFlag(int pFlag)
	{
		mFlag = pFlag;
	}
	
	public int GetTag()
	{
		return mTag;
	}
	
	public void SetTag(int pTag)
	{
		mTag = pTag;
	}
	
	public int GetPenaltyTime()
	{
		return mPenaltyTime;
	}
	
	public void SetPenaltyTime(int pPenaltyTime)
	{
		mPenaltyTime = pPenaltyTime;
	}
	
	public String GetPenaltyTimeText()
	{
		int totalTime = mPenaltyTime;
		
		// 600 tenths make a minute and 10 a second; e.g. 1234 gives minute 2 and second 123 % 60 =
		// 3, so the text is "02:03".
		int minute = totalTime / 600;
		int second = (totalTime / 10) % 60;
		
		// %02d pads to at least two digits but does not cut, so 60000 tenths print as "100:00".
		String minutestr = String.format(Locale.ENGLISH, "%02d", minute);
		String secondstr = String.format(Locale.ENGLISH, "%02d", second);
		
		return minutestr + ":" + secondstr;
	}
}
