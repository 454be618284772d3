/*
 * Holds the number, name and penalty time of a penalised player as text; each field starts as an
 * empty string until a setter changes it.
 */
package com.alvilia.ultrascorecontroller.fieldhockey;

public class FieldHockeyPlayerPenaltyInfo
{
	private String mNumber = "";
	private String mName = "";
	private String mPenaltyTime = "";
	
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
