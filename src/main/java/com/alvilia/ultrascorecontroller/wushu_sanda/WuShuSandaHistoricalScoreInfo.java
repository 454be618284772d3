/*
 * Holds one scored point: which side scored, how many points and when, as read back by
 * WuShuSandaHistoricalScore.
 */
package com.alvilia.ultrascorecontroller.wushu_sanda;

import android.content.Context;

/* 
 * 経歴得点情報 
 */  
public class WuShuSandaHistoricalScoreInfo
{
	//データメンバ
	private boolean mRedOrBlue;
	private int mScore;
	/**
	 * Uses the same units as the view's total time and sets the entry's horizontal position.
	 */
	private int mScoreTime;
	
	//コンストラクタ
	public WuShuSandaHistoricalScoreInfo(Context context)
    {
    }
	
	//設定系
	public void SetRedOrBlue(boolean pRedOrBlue)
	{
		// When true the view draws the entry red in the upper row; when false, blue in the lower
		// row.
		mRedOrBlue = pRedOrBlue;
	}
	
	public void SetScore(int pScore)
	{
		mScore = pScore;
	}
	
	public void SetScoreTime(int pScoreTime)
	{
		mScoreTime = pScoreTime;
	}
	
	//取得系
	public boolean GetRedOrBlue()
	{
		return mRedOrBlue;
	}
	
	public int GetScore()
	{
		return mScore;
	}
	
	public int GetScoreTime()
	{
		return mScoreTime;
	}
}
