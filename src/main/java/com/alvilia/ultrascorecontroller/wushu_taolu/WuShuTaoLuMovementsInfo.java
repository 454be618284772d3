/*
 * Holds one movement entry: a numeric id, plus time, code and score kept as text, with the strings
 * starting empty and the id at zero.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu;

public class WuShuTaoLuMovementsInfo
{
	private int mId;
	private String mTime = "";
	private String mCode = "";
	private String mScore = "";
	
	public void SetId(int pId)
	{
		mId = pId;
	}
	
	public int GetId()
	{
		return mId;
	}
	
	public void SetTime(String pTime)
	{
		mTime = pTime;
	}
	
	public String GetTime()
	{
		return mTime;
	}
	
	public void SetCode(String pCode)
	{
		mCode = pCode;
	}
	
	public String GetCode()
	{
		return mCode;
	}
	
	public void SetScore(String pScore)
	{
		mScore = pScore;
	}
	
	public String GetScore()
	{
		return mScore;
	}
}
