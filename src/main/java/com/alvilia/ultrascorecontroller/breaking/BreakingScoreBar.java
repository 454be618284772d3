/*
 * Draws a horizontal balance bar split into a left and a right colored part, with the split
 * position driven by a score value between -100 and 100. Labels for the two player names sit at
 * the ends, and the difference is shown as a percentage on the leading side. SetScoreValue stores
 * the value, rewrites the labels and invalidates, so onDraw repaints the split. The constructor
 * calls it with 0 so both score labels start blank.
 */
package com.alvilia.ultrascorecontroller.breaking;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;

public class BreakingScoreBar extends ViewGroup 
{
	private HintTextView mTeamAPlayerView = null;
	private HintTextView mTeamBPlayerView = null;
	private HintTextView mTeamAScoreView = null;
	private HintTextView mTeamBScoreView = null;
	private float mScoreValue = 0;
	
	public BreakingScoreBar(Context pContext) 
	{
		super(pContext);
		mTeamAPlayerView = new HintTextView(pContext);
		mTeamAPlayerView.SetActiveColor("#FFFFFF");
		addView(mTeamAPlayerView);
		mTeamBPlayerView = new HintTextView(pContext);
		mTeamBPlayerView.SetActiveColor("#FFFFFF");
		addView(mTeamBPlayerView);
		mTeamAScoreView = new HintTextView(pContext);
		mTeamAScoreView.SetActiveColor("#FFFFFF");
		addView(mTeamAScoreView);
		mTeamBScoreView = new HintTextView(pContext);
		mTeamBScoreView.SetActiveColor("#FFFFFF");
		addView(mTeamBScoreView);
		// ViewGroup skips onDraw by default; without this the bar background would never be
		// painted.
		setWillNotDraw(false);
		SetScoreValue(mScoreValue);
	}
	
	@Override
	protected void onDraw(Canvas pCanvas)
	{
		super.onDraw(pCanvas);
		Paint aCellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		aCellPaint.setStyle(Paint.Style.FILL);
		// Maps -100..100 onto 0..1 of the width: 20 gives 0.6, so the left part covers 60%; -100
		// gives 0, so the right part fills the bar. Values beyond ±100 push the split past an
		// edge.
		float aCenter = (mScoreValue+100.0f)/200.0f;
		aCellPaint.setColor(Color.parseColor("#7F0000"));
		RectF tempRect = new RectF(0, 0, (getWidth()*aCenter), getHeight());
		pCanvas.drawRect(tempRect, aCellPaint);
		aCellPaint.setColor(Color.parseColor("#00137F"));
		tempRect = new RectF((getWidth()*aCenter), 0, getWidth(), getHeight());
		pCanvas.drawRect(tempRect, aCellPaint);
	}
	
	@Override
	protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom) 
	{
		int aWidth = pRight-pLeft;
		int aHeight = pBottom-pTop;
		// Player names take the outer 20% on each side, and the score labels split the middle 60%
		// at the center line.
		mTeamAPlayerView.layout(0, 0, (aWidth*20)/100, aHeight);
		mTeamBPlayerView.layout((aWidth*80)/100, 0, aWidth, aHeight);
		mTeamAScoreView.layout((aWidth*20)/100, 0, (aWidth*50)/100, aHeight);
		mTeamBScoreView.layout((aWidth*50)/100, 0, (aWidth*80)/100, aHeight);
	}
	
	/**
	 * Set player for team A
	 * @param pPlayer name 
	 */
	public void SetTeamAPlayer(String pPlayer)
	{
		mTeamAPlayerView.UpdateHintText(pPlayer);
	}
	
	/**
	 * Set player for team B
	 * @param pPlayer name 
	 */
	public void SetTeamBPlayer(String pPlayer)
	{
		mTeamBPlayerView.UpdateHintText(pPlayer);
	}
	
	/**
	 * Set score balance of bar
	 * @param pScoreValue is value of score. Positive value is positive difference. Negative value is negative difference.
	 */
	public void SetScoreValue(float pScoreValue)
	{
		mScoreValue = pScoreValue;
		if(pScoreValue<0)
		{
			mTeamAScoreView.UpdateHintText("");
			// The magnitude is shown on B's side with a plus sign: -12.5 gives "+12.50%".
			// String.format uses the default locale, so the decimal separator can be a comma.
			mTeamBScoreView.UpdateHintText(String.format("+%.02f%%", (mScoreValue*-1)));
		}
		else if(pScoreValue>0)
		{
			mTeamAScoreView.UpdateHintText(String.format("+%.02f%%", mScoreValue));
			mTeamBScoreView.UpdateHintText("");
		}
		else
		{
			// Exactly zero blanks both labels.
			mTeamAScoreView.UpdateHintText("");
			mTeamBScoreView.UpdateHintText("");
		}
		invalidate();
	}
}
