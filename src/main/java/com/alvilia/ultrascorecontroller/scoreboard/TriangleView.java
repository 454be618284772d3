/*
 * Draws a left- or right-pointing triangle, filled with the active or deactive color from
 * ObjectView and outlined in dark grey. UpdateDirection and UpdateTriangleView change the shared
 * state and call invalidate only when the new value differs, so repeated calls with the same value
 * cause no redraw. DrawView reads both fields on the next drawing pass.
 */
package com.alvilia.ultrascorecontroller.scoreboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class TriangleView extends ObjectView{
	public enum Direction {
		Left,
		Right
	}
	
	private Direction mDirection = Direction.Left;
	
	private Paint mPaint;
	/**
	 * Starts false, so a new triangle is drawn in the deactive color until
	 * UpdateTriangleView(true) is called.
	 */
	private boolean mOn;
	
	public TriangleView(Context pContext, Direction pDirection) {
		super(pContext);
		
		mDirection = pDirection;
		
		mPaint = new Paint();
	}
	
	public void UpdateDirection(Direction pDirection) {
		if (mDirection == pDirection) {
			return;
		}
		
		mDirection = pDirection;
		invalidate();
	}
	
	public void UpdateTriangleView(boolean pOn) {
		if (mOn == pOn) {
			return;
		}
		
		mOn = pOn;
		invalidate();
	}
	
	public boolean GetTriangleView() {
		return mOn;
	}
	
	@Override
	protected void DrawView(Canvas pCanvas) {
		// Fits a centred square of 80% of the smaller side: a 200x100 view gives 160 and 80, both
		// become 80, so left is 60 and top is 10.
		float width = (float)getWidth() * 0.8f;
		float height = (float)getHeight() * 0.8f;
		
		if (width > height) {
			width = height;
		}
		else {
			height = width;
		}
		
		float left = ((float)getWidth() - width) / 2.0f;
		float top = ((float)getHeight() - height) / 2.0f;
		
		if (mDirection == Direction.Left) {
			Path path = new Path();
			// The apex sits at the left middle of the square and the base runs down its right
			// edge.
			path.moveTo(left, top + height / 2.0f);
			path.lineTo(left + width, top);
			path.lineTo(left + width, top + height);
			path.close();
			
			mPaint.setStyle(Paint.Style.FILL);
			
			if(mOn) {
				mPaint.setColor(GetActiveColor());
			}
			else {
				mPaint.setColor(GetDeactiveColor());
			}
			
			pCanvas.drawPath(path, mPaint);
			
			// The same Paint was just used for the fill, so style, width and color must all be set
			// again before the outline is drawn.
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(2.0f);
			mPaint.setColor(Color.parseColor("#404040"));
			
			pCanvas.drawPath(path, mPaint);
		}
		else if(mDirection == Direction.Right) {
			Path path = new Path();
			path.moveTo(left + width, top + height / 2.0f);
			path.lineTo(left, top);
			path.lineTo(left, top + height);
			path.close();
			
			mPaint.setStyle(Paint.Style.FILL);
			
			if(mOn) {
				mPaint.setColor(GetActiveColor());
			}
			else {
				mPaint.setColor(GetDeactiveColor());
			}
			
			pCanvas.drawPath(path, mPaint);
			
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(2.0f);
			mPaint.setColor(Color.parseColor("#404040"));
			
			pCanvas.drawPath(path, mPaint);
		}
	}
}
