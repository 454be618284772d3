/*
 * Draws a timeline of past scores for the red and blue sides. Callers set the total time, then add
 * entries with SetScoreInfo, remove one matching entry with MoveScoreInfo, or clear them all. Each
 * change that alters the list calls invalidate so DrawView repaints. DrawView draws a center line
 * and then, for every stored entry, a filled circle with an outline and the score number. Red
 * entries go in the upper half and blue in the lower half, and the x position is scaled from the
 * entry's time against the total time.
 */
package com.alvilia.ultrascorecontroller.wushu_sanda.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alvilia.ultrascorecontroller.scoreboard.ObjectView;

import java.util.ArrayList;
import java.util.List;

//---------------------------------------------------------------------------
//テーブレット履歴得点板ビュー
//---------------------------------------------------------------------------
public class WuShuSandaHistoricalScore extends ObjectView
{
	//---------------------------------------------------------------------------
	//メンバ変数
	//---------------------------------------------------------------------------
	private Paint							mPaint ;
	/**
	 * Length of the timeline, in the same units as the score times; DrawView divides by it, so it
	 * must be non-zero before any entry is drawn.
	 */
	private int								mTotalTime ;
	/**
	 * Kept in insertion order, and DrawView paints entries in this order, so later entries overlap
	 * earlier ones at nearby times.
	 */
	private List<WuShuSandaHistoricalScoreInfo>	mHistoricalScoreList ;

	//---------------------------------------------------------------------------
	//コンストラクタ
	//---------------------------------------------------------------------------
	public WuShuSandaHistoricalScore( Context pContext )
	{
		super( pContext ) ;
		mHistoricalScoreList = new ArrayList<WuShuSandaHistoricalScoreInfo>() ;

		// Invalidateを有効にする
		setWillNotDraw( false ) ;

		// 描画クラス
		mPaint = new Paint() ;
	}

	//---------------------------------------------------------------------------
	//The total time is set
	//		int pTotalTime : total time
	//---------------------------------------------------------------------------
	public void SetTotalTime( int pTotalTime )
	{
		// set total time
		mTotalTime = pTotalTime ;
	}

	//---------------------------------------------------------------------------
	//SetScoreInfo
	// Boolean pRedOrBlue : Red(true) / Blue(false)
	// int pScore : score
	// int pScoreTime : score time
	//---------------------------------------------------------------------------
	public void SetScoreInfo( boolean pRedOrBlue, int pScore, int pScoreTime )
	{
		// Create a new score info
		WuShuSandaHistoricalScoreInfo historyscoreinfo = new WuShuSandaHistoricalScoreInfo( getContext() ) ;
		historyscoreinfo.SetRedOrBlue( pRedOrBlue ) ;
		historyscoreinfo.SetScore( pScore ) ;
		historyscoreinfo.SetScoreTime( pScoreTime ) ;
		// Duplicates are allowed, so the same side, score and time can be stored more than once.
		mHistoricalScoreList.add( historyscoreinfo ) ;

		// Update display
		invalidate() ;
	}

	//---------------------------------------------------------------------------
	//MoveScoreInfo
	//		Boolean pRedOrBlue : Red(true) / Blue(false)
	//		int pScore : score
	//		int pScoreTime : moved score time
	//---------------------------------------------------------------------------
	public void MoveScoreInfo( boolean pRedOrBlue, int pScore, int pScoreTime )
	{
		// Compare each member of the score list with the given values to determine whether they match
		for( int ii = 0; ii < mHistoricalScoreList.size(); ii ++ )
		{
			// Get a score info
			WuShuSandaHistoricalScoreInfo historyscoreinfo = mHistoricalScoreList.get( ii ) ;
			boolean redorblue = historyscoreinfo.GetRedOrBlue() ;
			int score = historyscoreinfo.GetScore() ;
			int scoretime = historyscoreinfo.GetScoreTime() ;

			// Only the first entry equal in all three fields is removed, so one copy of a
			// duplicate stays. If none match, the list is unchanged and no redraw is requested.
			if( pRedOrBlue == redorblue &&
				pScore == score &&
				pScoreTime == scoretime )
			{
				// Delete the score info
				mHistoricalScoreList.remove( ii ) ;
				invalidate() ;
				// Stopping here also avoids reading the shifted indexes after the removal.
				break ;
			}
		}
	}

	//---------------------------------------------------------------------------
	//All historical score lists are deleted
	//---------------------------------------------------------------------------
	public void ClearHistoricalScoreList()
	{
		mHistoricalScoreList.clear() ;
		invalidate() ;
	}

	//---------------------------------------------------------------------------
	//Get Total Time
	//---------------------------------------------------------------------------
	public int GetTotalTime()
	{
		return mTotalTime ;
	}

	//---------------------------------------------------------------------------
	// draw a view
	//       Canvas pCanvas ; Canvas
	//---------------------------------------------------------------------------
	@Override
	protected void DrawView( Canvas pCanvas )
	{
		// 描画スタイルと太さを設定
		mPaint.setStyle( Paint.Style.STROKE ) ;
		mPaint.setColor( Color.GRAY ) ;
		// The width is reset to 1 on every pass because the score outlines below leave it at 2.
		mPaint.setStrokeWidth( 1 ) ;

		// Draw the center line
		pCanvas.drawLine( 0, getHeight() * 1 / 2, getWidth(), getHeight() * 1 / 2, mPaint ) ;

		// Draw each score on the time line
		for( int ii = 0; ii < mHistoricalScoreList.size(); ii ++ )
		{
			// Get a score info
			WuShuSandaHistoricalScoreInfo historyscoreinfo = mHistoricalScoreList.get( ii ) ;
			boolean redorblue = historyscoreinfo.GetRedOrBlue() ;
			int score = historyscoreinfo.GetScore() ;
			int scoretime = historyscoreinfo.GetScoreTime() ;

			if( redorblue == true )
			{
				// Red player score
				mPaint.setStyle( Paint.Style.FILL ) ;
				mPaint.setColor( Color.RED ) ;
				// Integer arithmetic: with width 800, total 180 and time 45, the time position is
				// 800*45/180 = 200. With height 40 the radius is 10, so the center is at x 210, y
				// 10, and the circle's left edge sits at x 200, the time position.
				pCanvas.drawCircle( getWidth() * scoretime / mTotalTime + getHeight() * 1 / 4, getHeight() * 1 / 4, getHeight() * 1 / 4, mPaint ) ;

				mPaint.setStyle( Paint.Style.STROKE ) ;
				mPaint.setStrokeWidth( 2 ) ;
				mPaint.setColor( Color.parseColor( "#404040" ) ) ;
				pCanvas.drawCircle( getWidth() * scoretime / mTotalTime + getHeight() * 1 / 4, getHeight() * 1 / 4, getHeight() * 1 / 4, mPaint ) ;

				mPaint.setStyle( Paint.Style.FILL ) ;
				mPaint.setColor( Color.WHITE ) ;
				mPaint.setTextAlign( Paint.Align.CENTER ) ;
				mPaint.setTextSize( getHeight() * 1 / 3 ) ;
				// With height 40 the text size is 40*1/3 = 13 and the baseline is at y 15, a
				// little below the circle center at 10, so the centered number appears inside the
				// circle.
				pCanvas.drawText( Integer.toString( score ), getWidth() * scoretime / mTotalTime + getHeight() * 1 / 4, getHeight() * 3 / 8, mPaint ) ;
			}
			else
			{
				// Blue player score
				mPaint.setStyle( Paint.Style.FILL ) ;
				mPaint.setColor( Color.BLUE ) ;
				// Same x as for red, but the center y is three quarters of the height, so blue
				// circles fill the lower half below the center line; with height 40 the center is
				// at y 30.
				pCanvas.drawCircle( getWidth() * scoretime / mTotalTime + getHeight() * 1 / 4, getHeight() * 3 / 4, getHeight() * 1 / 4, mPaint ) ;

				mPaint.setStyle( Paint.Style.STROKE ) ;
				mPaint.setStrokeWidth( 2 ) ;
				mPaint.setColor( Color.parseColor( "#404040" ) ) ;
				pCanvas.drawCircle( getWidth() * scoretime / mTotalTime + getHeight() * 1 / 4, getHeight() * 3 / 4, getHeight() * 1 / 4, mPaint ) ;

				mPaint.setStyle( Paint.Style.FILL ) ;
				mPaint.setColor( Color.WHITE ) ;
				mPaint.setTextAlign( Paint.Align.CENTER ) ;
				mPaint.setTextSize( getHeight() * 1 / 3 ) ;
				// The baseline is at seven eighths of the height, y 35 for height 40, just below
				// the blue circle's center at 30.
				pCanvas.drawText( Integer.toString( score ), getWidth() * scoretime / mTotalTime + getHeight() * 1 / 4, getHeight() * 7 / 8, mPaint ) ;
			}
		}
	}
}
