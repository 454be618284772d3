/*
 * Draws a single dot that UpdateDot switches between the active and inactive colour, redrawing
 * only on change. The dot sits inside the same 6-by-30-unit box that ColonView uses, near the
 * bottom and half a unit right of centre.
 */
package com.alvilia.ultrascorecontroller.scoreboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class DotView extends ObjectView {
    /*
     * Variables
     */
    private boolean mOn = false;
    private float mSpace;
    private Paint mPaint;
    /*
     * Public Methods
     */
    public DotView(Context pContext, boolean pIsAutoSpace)
    {
        super(pContext);
        // With auto space the box uses 80% of the view; otherwise it may use all of it.
        if(pIsAutoSpace)
            mSpace = 0.8f;
        else
            mSpace = 1.0f;
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
    }
    public void UpdateDot(boolean pOn)
    {
        if(mOn == pOn)
            return;
        mOn = pOn;
        invalidate();
    }

    /*
    * Protected Methods
    */
    @Override
    protected void DrawView(Canvas pCanvas) {
        float width = getWidth() * mSpace;
        float height = getHeight() * mSpace;
        if(width > height / 5)
            width = height / 5;
        else
            height = width * 5;

        float dotUnit = width / 6;
        width = dotUnit * 6;
        height = dotUnit * 30;

        float left = (getWidth() - width) / 2;
        float top = (getHeight() - height) / 2;


        if(mOn)
            mPaint.setColor(GetActiveColor());
        else
            mPaint.setColor(GetDeactiveColor());
        // For example, a 30x300 view with no auto space gives dotUnit 5 and top 75, so the centre
        // is at (left+17.5, 205) with a radius of 7.5.
        pCanvas.drawCircle(left + 3.5f * dotUnit, top + 8 * dotUnit + 18 * dotUnit, dotUnit * 1.5f, mPaint);
    }
}
