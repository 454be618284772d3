/*
 * Draws a timeline of scored points. SetScoreInfo appends a red or blue entry, MoveScoreInfo
 * removes one matching entry and ClearHistoricalScoreList empties the list; each change calls
 * invalidate so DrawView repaints. DrawView splits the view at half height, with red entries in
 * the top half and blue entries below. Each circle is placed horizontally by its score time as a
 * share of mTotalTime.
 */
package com.alvilia.ultrascorecontroller.wushu_sanda;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alvilia.ultrascorecontroller.scoreboard.ObjectView;

import java.util.ArrayList;
import java.util.List;

/* 
 * 経歴得点View 
 */  
public class WuShuSandaHistoricalScore extends ObjectView
{
	//データメンバ
	private List<WuShuSandaHistoricalScoreInfo> mHistoricalScoreList;
	private Paint mPaint;
	/**
	 * Every x position in DrawView divides by this value, so it must be set to a nonzero value
	 * before any entry is drawn; it stays 0 until SetTotalTime is called.
	 */
	private int mTotalTime;
	
	//コンストラクタ
	public WuShuSandaHistoricalScore(Context context)
    {
        super(context);
        mHistoricalScoreList = new ArrayList<WuShuSandaHistoricalScoreInfo>();
        // Without this, the framework may skip drawing this view and no circles would appear.
        setWillNotDraw(false);
        mPaint = new Paint();
    }
	
	public void SetTotalTime(int pTotalTime)
	{
		mTotalTime = pTotalTime;
	}
	
	public void SetScoreInfo(boolean pRedOrBlue, int pScore, int pScoreTime)
	{
		WuShuSandaHistoricalScoreInfo historyscoreinfo = new WuShuSandaHistoricalScoreInfo(getContext());
		historyscoreinfo.SetRedOrBlue(pRedOrBlue);
		historyscoreinfo.SetScore(pScore);
		historyscoreinfo.SetScoreTime(pScoreTime);
		mHistoricalScoreList.add(historyscoreinfo);
		invalidate();
	}
	
	public void MoveScoreInfo(boolean pRedOrBlue, int pScore, int pScoreTime)
	{
		// Removes only the first entry that matches in side, score and time. With no match nothing
		// changes and no redraw is requested.
		for (int i = 0; i < mHistoricalScoreList.size(); i++)
		{
			WuShuSandaHistoricalScoreInfo historyscoreinfo = mHistoricalScoreList.get(i);
			boolean redorblue = historyscoreinfo.GetRedOrBlue();
			int score = historyscoreinfo.GetScore();
			int scoretime = historyscoreinfo.GetScoreTime();
			if (pRedOrBlue == redorblue && pScore == score && pScoreTime == scoretime)
			{
				mHistoricalScoreList.remove(i);
				invalidate();
				break;
			}
		}
	}
	
	public void ClearHistoricalScoreList()
	{
		mHistoricalScoreList.clear();
		invalidate();
	}
	
	public int GetTotalTime()
	{
		return mTotalTime;
	}
	
	//描画関係
	@Override
    protected void DrawView(Canvas canvas)
	{
		//上下の境界線を引く
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.GRAY);
		mPaint.setStrokeWidth(1);
		// In this integer math the multiplication comes before the division, so a height of 40
		// gives y = 20 rather than 0.
		canvas.drawLine(0, getHeight() * 1/2, getWidth(), getHeight() * 1/2, mPaint);
		
		//得点経歴を順次描画する
		for (int i = 0; i < mHistoricalScoreList.size(); i++)
		{
			WuShuSandaHistoricalScoreInfo historyscoreinfo = mHistoricalScoreList.get(i);
			boolean redorblue = historyscoreinfo.GetRedOrBlue();
			int score = historyscoreinfo.GetScore();
			int scoretime = historyscoreinfo.GetScoreTime();
			// The single Paint keeps its style, colour and width from earlier shapes, so each
			// shape sets them again.
			if (redorblue == true)
			{
				//-----------------------------------------
				//赤選手の描画
				//-----------------------------------------
				//円の描画
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(Color.RED);
				// With width 600, height 40, score time 30 and total 120: x = 600*30/120 + 40/4 =
				// 160, y = 10, radius 10. The circle's left edge sits at the time position.
				canvas.drawCircle(getWidth() * scoretime/mTotalTime + getHeight() * 1/4, getHeight() * 1/4, getHeight() * 1/4, mPaint);
				
				//枠線の描画
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setStrokeWidth(2);
				mPaint.setColor(Color.parseColor("#404040"));
				canvas.drawCircle(getWidth() * scoretime/mTotalTime + getHeight() * 1/4, getHeight() * 1/4, getHeight() * 1/4, mPaint);
				
				//得点の描画
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(Color.WHITE);
				mPaint.setTextAlign(Paint.Align.CENTER);
				mPaint.setTextSize(getHeight() * 1/3);
				// The text is centred on the circle's x. Its baseline at 3/8 of the height (15 for
				// height 40) sits just below the circle centre.
				canvas.drawText(Integer.toString(score), getWidth() * scoretime/mTotalTime + getHeight() * 1/4, getHeight() * 3/8, mPaint);
			}
			else
			{
				//-----------------------------------------
				//青選手の描画
				//-----------------------------------------
				//円の描画
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(Color.BLUE);
				// Uses the same x as red, but the circle is centred at 3/4 of the height, in the
				// lower half.
				canvas.drawCircle(getWidth() * scoretime/mTotalTime + getHeight() * 1/4, getHeight() * 3/4, getHeight() * 1/4, mPaint);
				
				//枠線の描画
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setStrokeWidth(2);
				mPaint.setColor(Color.parseColor("#404040"));
				canvas.drawCircle(getWidth() * scoretime/mTotalTime + getHeight() * 1/4, getHeight() * 3/4, getHeight() * 1/4, mPaint);
				
				//得点の描画
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(Color.WHITE);
				mPaint.setTextAlign(Paint.Align.CENTER);
				mPaint.setTextSize(getHeight() * 1/3);
				canvas.drawText(Integer.toString(score), getWidth() * scoretime/mTotalTime + getHeight() * 1/4, getHeight() * 7/8, mPaint);
			}
		}
	}
}
