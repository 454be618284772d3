/*
 * Draws two vertically stacked dots, each lit independently through UpdateColon, which redraws
 * only when either state changes. The layout uses a box with a width-to-height ratio of 1:5, split
 * into 6-by-30 units. Each dot has a radius of 2 units, with centres at 7 and 23 units from the
 * top.
 */
package com.alvilia.ultrascorecontroller.scoreboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ColonView extends ObjectView {
    /*
    * Variables
    */
    private boolean mColon1On = false;
    private boolean mColon2On = false;
    private float mSpace;
    private Paint mPaint;
    /*
     * Public Methods
     */
    public ColonView(Context pContext, boolean pIsAutoSpace)
    {
        super(pContext);
        // The auto-space mode shrinks the box to 80% of the view, leaving a margin; otherwise the
        // box may fill the whole view.
        if(pIsAutoSpace)
            mSpace = 0.8f;
        else
            mSpace = 1.0f;
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
    }
    public void UpdateColon(boolean pColon1On, boolean pColon2On)
    {
        if(mColon1On == pColon1On && mColon2On == pColon2On)
            return;

        mColon1On = pColon1On;
        mColon2On = pColon2On;
        invalidate();
    }

    /*
    * Protected Methods
    */
    @Override
    protected void DrawView(Canvas pCanvas) {
        float width = getWidth() * mSpace;
        float height = getHeight() * mSpace;
        // Keeps the 1:5 ratio by shrinking whichever side is too large; for example, a 30x300 view
        // gives a 30x150 box.
        if(width > height / 5)
            width = height / 5;
        else
            height = width * 5;

        float dotUnit = width / 6;
        width = dotUnit * 6;
        height = dotUnit * 30;

        float left = (getWidth() - width) / 2;
        // Continuing that example, dotUnit is 5 and top is 75, so the dot centres fall at y=110
        // and y=190 with a radius of 10.
        float top = (getHeight() - height) / 2;

        if(mColon1On)
            mPaint.setColor(GetActiveColor());
        else
            mPaint.setColor(GetDeactiveColor());
        pCanvas.drawCircle(left + dotUnit * 6 / 2, top + 4 * dotUnit + dotUnit * 6 / 2, dotUnit * 6 / 3, mPaint);

        if(mColon2On)
            mPaint.setColor(GetActiveColor());
        else
            mPaint.setColor(GetDeactiveColor());
        pCanvas.drawCircle(left + dotUnit * 6 / 2, top + 4 * dotUnit + dotUnit * 6 / 2 + 16 * dotUnit, dotUnit * 6 / 3, mPaint);
    }
}
