/*
 * Draws a row of equal squares, each outlined in dark gray. The first mActiveCount squares are
 * filled with the active color and the rest with the inactive color. The total count and the
 * active count are set separately, and changing either one repaints the view.
 */
package com.alvilia.ultrascorecontroller.scoreboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class RectangleView extends ObjectView
{
    private int mCount;
    private int mActiveCount;
    
    private Paint mPaint;

    public RectangleView(Context pContext, int pCount)
    {
        super(pContext);
        
        mCount = pCount;
        mActiveCount = 0;

        mPaint = new Paint();
    };

    public void UpdateCount(int pCount)
    {
        // This always repaints, even when the count is unchanged.
        mCount = pCount;
        invalidate();
    }

    public void UpdateRectangleView(int pActiveCount)
    {
        if (mActiveCount == pActiveCount)
        {
            return;
        }
        mActiveCount = pActiveCount;

        invalidate();
    }

    public int GetRectangleView()
    {
        return mActiveCount;
    }

    @Override
    protected void DrawView(Canvas pCanvas)
    {
        float tX = getWidth() * 0.80f;
        float tY = getHeight() * 0.80f;
        float tDotNum = 5.0f;
        // Each square is 5 units wide with a 1-unit gap, so three squares need 17 units across. A
        // count of zero makes the loop below draw nothing.
        float tRectNum = mCount * tDotNum + (mCount - 1);
        // Whichever of 80% width or 80% height gives the smaller unit sets the size. For example,
        // 3 squares in a 500x100 view give 400/17 ≈ 23.5 against 80/5 = 16, so the unit is 16 and
        // the 272-wide row starts at x 114.
        float tSize = tX / tRectNum > tY / tDotNum ? tY : (tX / tRectNum) * tDotNum;
        float tUnit = tSize / tDotNum;


        float tWidth = tUnit * tRectNum;
        float tHeight = tUnit * tDotNum;

        float tStartX = (getWidth() - tWidth) / 2.0f;
        float tStartY = (getHeight() - tHeight) / 2.0f;

        int i = 0;
        while (i < mCount)
        {
            // The style is reset to fill on every pass because the outline step below leaves the
            // paint in stroke mode.
            mPaint.setStyle(Paint.Style.FILL);

            if (i < mActiveCount)
            {
                mPaint.setColor(GetActiveColor());
            }
            else
            {
                mPaint.setColor(GetDeactiveColor());
            }

            pCanvas.drawRect(tStartX + (tDotNum + 1.0f) * tUnit * i, tStartY, tStartX + (tDotNum + 1.0f) * tUnit * i + tDotNum * tUnit, tStartY + tDotNum * tUnit, mPaint);

            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2.0f);
            mPaint.setColor(Color.parseColor("#404040"));

            pCanvas.drawRect(tStartX + (tDotNum + 1.0f) * tUnit * i, tStartY, tStartX + (tDotNum + 1.0f) * tUnit * i + tDotNum * tUnit, tStartY + tDotNum * tUnit, mPaint);

            i++;
        }
    }
}
