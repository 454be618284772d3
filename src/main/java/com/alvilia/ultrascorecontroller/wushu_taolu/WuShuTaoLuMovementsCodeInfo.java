/*
 * Plain holder for one movement entry: an int id plus time, code and score strings, each read and
 * written only through its own getter and setter.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu;

public class WuShuTaoLuMovementsCodeInfo {
	private int mId;
	private String mTime;
	private String mCode;
    private String mScore;

	/**
	 * Strings start empty rather than null, and the id stays 0 until SetId runs.
	 */
	public WuShuTaoLuMovementsCodeInfo()
	{
		mTime = "";
		mCode = "";
        mScore = "";
	}
	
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
