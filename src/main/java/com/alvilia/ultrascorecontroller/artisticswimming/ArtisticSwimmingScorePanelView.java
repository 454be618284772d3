/*
 * Draws one row of a score list: a "#n" index, a name and a score side by side over a rounded
 * rectangle. Highlight switches both the rectangle's fill and the text colors between two schemes.
 */
package com.alvilia.ultrascorecontroller.artisticswimming;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;

public class ArtisticSwimmingScorePanelView extends LinearLayout
{
    private HintTextView mIndex = null;
    private HintTextView mName = null;
    private HintTextView mScore = null;

    private boolean mHighlight = false;
    /**
     * Used as the fill only while mHighlight is true; unhighlighted rows always use a fixed dark
     * gray.
     */
    private int mHighlightColor = 0;

    public ArtisticSwimmingScorePanelView(Context context, int pIndex)
    {
        super(context);

        // LinearLayout skips onDraw by default, and this call is needed for the rounded background
        // to be painted.
        setWillNotDraw(false);
        setOrientation(LinearLayout.HORIZONTAL);

        mIndex = new HintTextView(context);
        addView(mIndex);
        mIndex.SetActiveColor(Color.WHITE);
        mIndex.UpdateHintText("#" + String.valueOf(pIndex));

        mName = new HintTextView(context);
        addView(mName);
        mName.SetActiveColor(Color.WHITE);

        mScore = new HintTextView(context);
        addView(mScore);
        mScore.SetActiveColor(Color.WHITE);

        mHighlightColor = Color.parseColor("#2B00A3");
        // Applies the unhighlighted text colors, so a new row starts with the same colors as after
        // Highlight(false).
        Highlight(false);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth((float)1.0);
        if (mHighlight)
            paint.setColor(mHighlightColor);
        else
            paint.setColor(Color.parseColor("#303030"));

        // The rectangle starts 2 pixels below the top. The corner radius is the height divided by
        // 5 in integer math before conversion, so a height of 52 gives a radius of 10.
        RectF rect = new RectF(0, 2, getWidth(), getHeight());
        float cornerradius = getHeight() / 5;
        canvas.drawRoundRect(rect, cornerradius, cornerradius, paint);
    }

    @Override
    protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom)
    {
        // Replaces LinearLayout's own placement with fixed fractions: index 25%, name 40%, score
        // 35%. For example, at width 400 the edges fall at 100 and 260.
        int width = pRight - pLeft;
        int height = pBottom - pTop;

        int indexleft = 0;
        int indextop = 0;
        int indexright = width * 5 / 20;
        int indexbottom = height;
        mIndex.layout(indexleft, indextop, indexright, indexbottom);

        int nameleft = width * 5 / 20;
        int nametop = 0;
        int nameright = width * 13 / 20;
        int namebottom = height;
        mName.layout(nameleft, nametop, nameright, namebottom);

        int controlleft = width * 13 / 20;
        int controltop = 0;
        int controlright = width;
        int controlbottom = height;
        mScore.layout(controlleft, controltop, controlright, controlbottom);
    }

    public void SetHighlightColor(int pHighlightColor)
    {
        mHighlightColor = pHighlightColor;
        invalidate();
    }

    /**
     * The text colors change along with the fill, the score turning a brighter red when
     * highlighted. invalidate repaints the background to match mHighlight.
     */
    public void Highlight(boolean pHighlight)
    {
        if (pHighlight)
        {
            mIndex.SetActiveColor(Color.parseColor("#FFFFFF"));
            mName.SetActiveColor(Color.parseColor("#FFFFFF"));
            mScore.SetActiveColor(Color.parseColor("#FF0000"));
        }
        else
        {
            mIndex.SetActiveColor(Color.parseColor("#C0C0C0"));
            mName.SetActiveColor(Color.parseColor("#C0C0C0"));
            mScore.SetActiveColor(Color.parseColor("#BC0000"));
        }

        mHighlight = pHighlight;
        invalidate();
    }

    public void UpdateName(String pName)
    {
        mName.UpdateHintText(pName);
    }

    public void UpdateScore(String pScore)
    {
        mScore.UpdateHintText(pScore);
    }
}
