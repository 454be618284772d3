/*
 * Shows four period indicators side by side, each a cluster of seven dots lit in the active or
 * inactive color. UpdatePeriodPoint stores the four flags and requests a repaint. DrawView then
 * splits the row into four equal cells, sets the shared paint's color from each flag and hands
 * each cell to DrawPoint.
 */
package com.alvilia.ultrascorecontroller.scoreboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class PeriodPointView extends ObjectView
{
    /**
     * The flags run from left to right, and all four start off.
     */
    private boolean mPoint1On = false;
    private boolean mPoint2On = false;
    private boolean mPoint3On = false;
    private boolean mPoint4On = false;

    private Paint mPaint = new Paint();

    public PeriodPointView(Context pContext)
    {
        super(pContext);
        mPaint.setStyle(Paint.Style.FILL);
    };

    public void UpdatePeriodPoint(boolean pPoint1On, boolean pPoint2On, boolean pPoint3On, boolean pPoint4On)
    {
        // The view repaints only when at least one of the four flags differs from the stored
        // value.
        if ((mPoint1On == pPoint1On) && (mPoint2On == pPoint2On) && (mPoint3On == pPoint3On) && (mPoint4On == pPoint4On))
        {
            return;
        }
        mPoint1On = pPoint1On;
        mPoint2On = pPoint2On;
        mPoint3On = pPoint3On;
        mPoint4On = pPoint4On;

        invalidate();
    }

    @Override
    protected void DrawView(final Canvas pCanvas)
    {
        // The row is 48 units wide and 12 tall, and the unit comes from the smaller of a quarter
        // of 80% of the width and 80% of the height. For example, a 400x100 view gives tX 80 and
        // tY 80, a unit of about 6.67, and a 320x80 row starting at (40, 10).
        float tX = getWidth() * 0.80f;
        float tY = getHeight() * 0.80f;
        tX = tX / 4.0f;
        float tSize = tX > tY ? tY : tX;
        float tUnit = tSize / 12.0f;

        float tWidth = tUnit * 48.0f;
        float tHeight = tUnit * 12.0f;
        float tStartX = (getWidth() - tWidth) / 2.0f;
        float tStartY = (getHeight() - tHeight) / 2.0f;

        float tXOffset;
        float tYOffset;

        // Each point gets an 8x8-unit box inset 2 units into its 12-unit cell. After each point
        // the offset steps 12 units to the next cell.
        tXOffset = 2.0f * tUnit;
        tYOffset = 2.0f * tUnit;

        // One paint object serves all four points, so its color must be set before each DrawPoint
        // call.
        if (mPoint1On)
        {
            mPaint.setColor(GetActiveColor());
        }
        else
        {
            mPaint.setColor(GetDeactiveColor());
        }
        DrawPoint(pCanvas, mPaint, tStartX + tXOffset, tStartY + tYOffset, 8.0f * tUnit, 8.0f * tUnit);
        tXOffset += 8.0f * tUnit + 4.0f * tUnit;

        if (mPoint2On)
        {
            mPaint.setColor(GetActiveColor());
        }
        else
        {
            mPaint.setColor(GetDeactiveColor());
        }
        DrawPoint(pCanvas, mPaint, tStartX + tXOffset, tStartY + tYOffset, 8.0f * tUnit, 8.0f * tUnit);
        tXOffset += 8.0f * tUnit + 4.0f * tUnit;

        if (mPoint3On)
        {
            mPaint.setColor(GetActiveColor());
        }
        else
        {
            mPaint.setColor(GetDeactiveColor());
        }
        DrawPoint(pCanvas, mPaint, tStartX + tXOffset, tStartY + tYOffset, 8.0f * tUnit, 8.0f * tUnit);
        tXOffset += 8.0f * tUnit + 4.0f * tUnit;

        if (mPoint4On)
        {
            mPaint.setColor(GetActiveColor());
        }
        else
        {
            mPaint.setColor(GetDeactiveColor());
        }
        DrawPoint(pCanvas, mPaint, tStartX + tXOffset, tStartY + tYOffset, 8.0f * tUnit, 8.0f * tUnit);
    }

    /**
     * Fits a centered square of 12 sub-units into the given box and draws seven dots, each with a
     * radius of one sub-unit. They form a center dot at (6,6) ringed by six dots at (6,1),
     * (10.5,3.5), (10.5,8.5), (6,11), (1.5,8.5) and (1.5,3.5).
     */
    private void DrawPoint(final Canvas pCanvas, final Paint pPaint, float pStartX, float pStartY, float pWidth, float pHeight)
    {
        float tSize = pWidth > pHeight ? pHeight : pWidth;
        float tUnit = tSize / 12.0f;

        float tWidth = tUnit * 12.0f;
        float tHeight = tUnit * 12.0f;

        float tStartX = (pWidth - tWidth) / 2.0f + pStartX;
        float tStartY = (pHeight - tHeight) / 2.0f + pStartY;

        pCanvas.drawCircle(tStartX + 6.0f * tUnit, tStartY + 1.0f * tUnit, tUnit, pPaint);
        pCanvas.drawCircle(tStartX + 6.0f * tUnit, tStartY + 6.0f * tUnit, tUnit, pPaint);
        pCanvas.drawCircle(tStartX + 6.0f * tUnit, tStartY + 11.0f * tUnit, tUnit, pPaint);
        pCanvas.drawCircle(tStartX + 1.5f * tUnit, tStartY + 3.5f * tUnit, tUnit, pPaint);
        pCanvas.drawCircle(tStartX + 1.5f * tUnit, tStartY + 8.5f * tUnit, tUnit, pPaint);
        pCanvas.drawCircle(tStartX + 10.5f * tUnit, tStartY + 3.5f * tUnit, tUnit, pPaint);
        pCanvas.drawCircle(tStartX + 10.5f * tUnit, tStartY + 8.5f * tUnit, tUnit, pPaint);
    }
}
