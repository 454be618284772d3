/*
 * Shows one row of score history as a bracketed number at the left and a score text beside it,
 * over a filled dark blue rectangle. UpdateInfo sets the texts, onLayout places the two
 * HintTextViews in fixed width shares, and onDraw paints the background.
 */
package com.alvilia.ultrascorecontroller.skateboarding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;

public class SkateboardingHistoricalScoreInfoView extends LinearLayout {
    private HintTextView mNumber;
    private HintTextView mScore;

    public SkateboardingHistoricalScoreInfoView(Context pContext)
    {
        super(pContext);

        // A LinearLayout skips onDraw by default, so without this the background rectangle would
        // never be painted.
        this.setWillNotDraw(false);

        setOrientation(HORIZONTAL);

        mNumber = new HintTextView(pContext);
        mNumber.SetTextAlignment(Paint.Align.LEFT);
        addView(mNumber);

        mScore = new HintTextView(pContext);
        mScore.SetTextAlignment(Paint.Align.LEFT);
        addView(mScore);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1);
        paint.setColor(Color.parseColor("#00137F"));

        // The rectangle starts at y = 2, so the top 2 pixels of the row stay unpainted.
        RectF rect = new RectF(0, 2, getWidth(), getHeight());
        canvas.drawRect(rect, paint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;

        // The number column runs from 2% to 25% of the width and the score takes the rest; for a
        // width of 400 that is 8..100 and 100..400. This override replaces the usual LinearLayout
        // placement.
        mNumber.layout((width * 2 / 100), 0, (width * 25 / 100), height);
        mScore.layout((width * 25 / 100), 0, width, height);
    }

    public void UpdateInfo(String pNumber, String pScore)
    {
        // pNumber must not be null; an empty number clears the label instead of showing "[]".
        if(!pNumber.isEmpty()) {
            mNumber.UpdateHintText("[" + pNumber + "]");
        }
        else
        {
            mNumber.UpdateHintText("");
        }
        mScore.UpdateHintText(pScore);
    }
}
