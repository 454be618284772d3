/*
 * Draws a six-dot arrow in the active or inactive color to show which way play is heading.
 * UpdateOffenseArrow stores the on flag and requests a repaint. The overridden DrawView then reads
 * that flag to pick the paint color and reads the direction fixed at construction to pick the dot
 * layout.
 */
package com.alvilia.ultrascorecontroller.scoreboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class OffenseArrowView extends ObjectView
{
    /**
     * The constructor sets this, and DrawView draws dots only for Left or Right.
     */
    private Direction mDirection = Direction.Left;

    private boolean mOn;

    private Paint mPaint;

    public enum Direction
    {
        Left,
        Right
    }

    /**
     * The paint is created once here and reused on every draw; each frame changes only its color.
     */
    public OffenseArrowView(Context pContext, Direction pDirection)
    {
        super(pContext);
        mDirection = pDirection;

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
    };

    public void UpdateOffenseArrow(boolean pOn)
    {
        // Returning early on an unchanged value skips a needless invalidate and redraw.
        if (mOn == pOn)
        {
            return;
        }
        mOn = pOn;

        invalidate();
    }

    public boolean GetOffenseArrow()
    {
        return mOn;
    }

    @Override
    protected void DrawView(Canvas pCanvas)
    {
        // The arrow fits a square of 24 units, sized to 80% of the shorter side and centered. For
        // example, a 100x200 view gives size 80, a unit of about 3.33 and a start point of (10,
        // 60).
        float tX = getWidth() * 0.80f;
        float tY = getHeight() * 0.80f;
        float tSize = tX > tY ? tY : tX;
        float tUnit = tSize / 24.0f;

        float tWidth = tUnit * 24.0f;
        float tHeight = tUnit * 24.0f;

        float tStartX = (getWidth() - tWidth) / 2.0f;
        float tStartY = (getHeight() - tHeight) / 2.0f;

        if (mOn)
        {
            mPaint.setColor(GetActiveColor());
        }
        else
        {
            mPaint.setColor(GetDeactiveColor());
        }

        if (mDirection == Direction.Left)
        {
            // The left-pointing arrow has a tip dot at unit (2,12), middle dots at (12,7) and
            // (12,17), and a base column at x 22 with y 2, 12 and 22. Every dot has a radius of 2
            // units.
            pCanvas.drawCircle(tStartX + 2.0f * tUnit, tStartY + 24.0f * tUnit / 2.0f, tUnit * 2.0f, mPaint);
            pCanvas.drawCircle(tStartX + 24.0f * tUnit / 2.0f, tStartY + (24.0f * tUnit / 2.0f) / 2.0f + tUnit, tUnit * 2.0f, mPaint);
            pCanvas.drawCircle(tStartX + 24.0f * tUnit / 2.0f, tStartY + 18.0f * tUnit - tUnit, tUnit * 2.0f, mPaint);
            pCanvas.drawCircle(tStartX + 22.0f * tUnit, tStartY + 2.0f * tUnit, tUnit * 2.0f, mPaint);
            pCanvas.drawCircle(tStartX + 22.0f * tUnit, tStartY + 24.0f * tUnit / 2.0f, tUnit * 2.0f, mPaint);
            pCanvas.drawCircle(tStartX + 22.0f * tUnit, tStartY + 22.0f * tUnit, tUnit * 2.0f, mPaint);
        }
        else if (mDirection == Direction.Right)
        {
            // This mirrors the left arrow, with the base column at x 2 and the tip at (22,12).
            pCanvas.drawCircle(tStartX + 2.0f * tUnit, tStartY + 2.0f * tUnit, tUnit * 2.0f, mPaint);
            pCanvas.drawCircle(tStartX + 2.0f * tUnit, tStartY + 24.0f * tUnit / 2.0f, tUnit * 2.0f, mPaint);
            pCanvas.drawCircle(tStartX + 2.0f * tUnit, tStartY + 22.0f * tUnit, tUnit * 2.0f, mPaint);
            pCanvas.drawCircle(tStartX + 24.0f * tUnit / 2.0f, tStartY + (24.0f * tUnit / 2.0f) / 2.0f + tUnit, tUnit * 2.0f, mPaint);
            pCanvas.drawCircle(tStartX + 24.0f * tUnit / 2.0f, tStartY + 18.0f * tUnit - tUnit, tUnit * 2.0f, mPaint);
            pCanvas.drawCircle(tStartX + 22.0f * tUnit, tStartY + 24.0f * tUnit / 2.0f, tUnit * 2.0f, mPaint);
        }
    }
}
