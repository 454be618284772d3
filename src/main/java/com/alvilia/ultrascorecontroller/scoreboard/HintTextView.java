/*
 * Draws a single line of text in the active colour, anchored left, centre or right, and vertically
 * centred within the middle 80% of the view's height. Each setter invalidates only when its value
 * really changes. When no positive text size has been set, the first draw adopts that 80% height
 * as the size.
 */
package com.alvilia.ultrascorecontroller.scoreboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class HintTextView extends ObjectView
{
    /*
     * Variables
     */
    private String mHintText = "";
    private Paint.Align mTextAlignment = Paint.Align.CENTER;
    private float mTextSize = 0f;
    private Paint mPaint;

    /*
     * Public Methods
     */
    public HintTextView(Context pContext)
    {
        super(pContext);

        mPaint = new Paint();
    }

    public void UpdateHintText(String pHintText)
    {
        // A null value is ignored and the previous text stays shown.
        if(pHintText == null)
            return;
        if(mHintText.equals(pHintText)) return;
        mHintText = pHintText;
        invalidate();
    }
    public void SetTextSize(float pTextSize)
    {
        if(mTextSize == pTextSize) return;
        mTextSize = pTextSize;
        invalidate();
    }
    public void SetTextAlignment(Paint.Align pAlign)
    {
        if(mTextAlignment == pAlign) return;
        mTextAlignment = pAlign;
        invalidate();
    }
    public String GetHintText()
    {
        return mHintText;
    }

    /*
    * Protected Methods
    */
    @Override
    protected void DrawView(Canvas pCanvas)
    {
        // Hint text occupies 80% of the view height and its full width.
        float width = getWidth();
        float height = getHeight() * 0.8f;
        // Once filled in here, mTextSize stays positive, so later size changes of the view do not
        // recompute it unless SetTextSize is called.
        if(mTextSize <= 0)
        {
            // If textSize is not set, then use 'height' to determine.
            mTextSize = height;
        }

        mPaint.setColor(GetActiveColor());
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(mTextAlignment);

        // The x anchor matches the Paint alignment; for example, a 200 px wide view with CENTER
        // alignment draws at x=100.
        float x = 0;
        if(mTextAlignment == Paint.Align.LEFT)
            x = 0;
        else if(mTextAlignment == Paint.Align.CENTER)
            x =  width / 2;
        else if(mTextAlignment == Paint.Align.RIGHT)
            x = width;

        float top = (getHeight() - height) / 2;
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float textHeight = metrics.bottom - metrics.top;
        float offset = (height - textHeight) / 2;
        // The baseline is positioned so that the font's full top-to-bottom extent is centred in
        // the 80% band.
        float y = top + height - offset - metrics.bottom;
        pCanvas.drawText(mHintText, x, y, mPaint);
    }
}
