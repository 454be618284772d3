/*
 * Draws one round indicator lamp, filled with the active or inactive colour depending on its
 * on/off state and ringed by a grey 2 px outline. The Direction given at construction changes only
 * the fill radius: Left fills the full radius, and Right fills 2 px less so a thin gap shows
 * inside the ring. UpdateOnOff redraws only on a real change, and GetOnOff returns the current
 * state.
 */
package com.alvilia.ultrascorecontroller.scoreboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class CircleView extends ObjectView {

    /*
     * Variables
     */
	private boolean mOn; 
	/**
	 * The constructor always overwrites this default, and a null direction would match neither
	 * branch in DrawView, so nothing would be drawn.
	 */
	private Direction mDirection = Direction.Left;
	private Paint mPaint;
	/*
     * Public Methods
     */
	public CircleView(Context pContext, Direction pDirection) {
		super(pContext);
		mDirection = pDirection;
		mPaint = new Paint();
	}
	
	public void UpdateOnOff(boolean pOn)
	{
		if(mOn == pOn)
			return;
		mOn = pOn;
		invalidate();			
	}
	
	public boolean GetOnOff()
	{
		return  mOn;
	}

    /*
     * Protected Methods
     */
    @Override
    protected void DrawView(Canvas pCanvas) {
        // The circle fits a square of 80% of the shorter side; for example, a 100x150 view gives
        // an 80 px diameter at left 10 and top 35.
        float width = getWidth() * 0.8f;
        float height = getHeight() * 0.8f;
        if(width > height) width = height;
        else height = width;
        float left = (getWidth() - width) / 2;
        float top = (getHeight() - height) / 2;

        if(mDirection == Direction.Left)
        {
            mPaint.setStyle(Paint.Style.FILL);
            if(mOn)
                mPaint.setColor(GetActiveColor());
            else
                mPaint.setColor(GetDeactiveColor());
            pCanvas.drawCircle(left + width / 2, top + height / 2, width / 2, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2);
            mPaint.setColor(Color.parseColor("#404040"));
            pCanvas.drawCircle(left + width / 2, top + height / 2, width / 2, mPaint);
        }
        else if(mDirection == Direction.Right)
        {
            mPaint.setStyle(Paint.Style.FILL);
            if(mOn)
                mPaint.setColor(GetActiveColor());
            else
                mPaint.setColor(GetDeactiveColor());
            // The fill radius stops 2 px short of the outline's radius, so it does not reach the
            // ring.
            pCanvas.drawCircle(left + width / 2, top + height / 2, width / 2 - 2, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2);
            mPaint.setColor(Color.parseColor("#404040"));
            pCanvas.drawCircle(left + width / 2, top + height / 2, width / 2, mPaint);
        }
    }

    /*
    * Inner Classes
    */
    public enum Direction
    {
        Left, Right
    }
}
