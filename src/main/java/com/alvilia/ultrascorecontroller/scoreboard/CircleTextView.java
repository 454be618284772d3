/*
 * Draws a filled circle with a grey outline and white centred text, filled with ObjectView's
 * active colour when on and its inactive colour when off. UpdateOnOff and UpdateText only
 * invalidate when the value changes, so repeated calls with the same value cost no redraw.
 */
package com.alvilia.ultrascorecontroller.scoreboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class CircleTextView extends ObjectView {
    /*
     * Variables
     */
    private boolean mOn = false;
    private String mText = "";
    private Paint mPaint;

    /*
     * Public Methods
     */
    public CircleTextView(Context pContext) {
        super(pContext);
        mPaint = new Paint();
    }

    public void UpdateOnOff(boolean pOn)
    {
        if(mOn == pOn)
            return;
        mOn = pOn;
        invalidate();
    }
    public void UpdateText(String pText)
    {
        if(mText.equals(pText)) return;
        mText = pText;
        invalidate();
    }

    /*
     * Protected Methods
     */
    @Override
    protected void DrawView(Canvas pCanvas) {
        // The circle's box is the smaller of 80% of the width and 80% of the height; for example,
        // a 200x100 view gives an 80 px diameter with left 60 and top 10.
        float width = getWidth() * 0.8f;
        float height = getHeight() * 0.8f;
        if(width > height) width = height;
        else height = width;

        float left = (getWidth() - width) / 2;
        float top = (getHeight() - height) / 2;


        mPaint.setStyle(Paint.Style.FILL);
        if(mOn)
            mPaint.setColor(GetActiveColor());
        else
            mPaint.setColor(GetDeactiveColor());


        pCanvas.drawCircle(left + width / 2, top + height /2, width / 2,  mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        // The outline is drawn over the fill at the same radius, with a 2 px stroke.
        mPaint.setColor(Color.parseColor("#404040"));
        pCanvas.drawCircle(left + width / 2, top + height / 2, width / 2, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        // The text size follows a quarter of the whole view height, not the circle's size.
        mPaint.setTextSize(getHeight() / 4);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.WHITE);
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float textHeight = metrics.bottom - metrics.top;
        float offset = (height - textHeight) / 2;
        // The baseline is placed so the font's top-to-bottom box sits vertically centred inside
        // the circle's box.
        float y = top + height - offset - metrics.bottom;
        pCanvas.drawText(mText, left + width / 2, y, mPaint);
    }
}
