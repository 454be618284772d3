/*
 * Mutable record of one penalised player: number, name and penalty time, all kept as strings.
 */
package com.alvilia.ultrascorecontroller.floorball;

public class FloorballPlayerPenaltyInfo
{
	private String mNumber;			// The player number
	private String mName;			// The player name
	private String mPenaltyTime;	// Penalty time

	/**
	 * Fields start as empty strings rather than null, so the getters return text even before any
	 * setter is called.
	 */
	public FloorballPlayerPenaltyInfo()
	{
		mNumber = "";
		mName = "";
		mPenaltyTime = "";
	}

	public String GetNumber()
	{
		return mNumber;
	}
	public void SetNumber(String pNumber)
	{
		mNumber = pNumber;
	}
	public String GetName()
	{
		return mName;
	}
	public void SetName(String pName)
	{
		mName = pName;
	}
	public String GetPenaltyTime()
	{
		return mPenaltyTime;
	}
	public void SetPenaltyTime(String pPenaltyTime)
	{
		mPenaltyTime = pPenaltyTime;
	}
}
