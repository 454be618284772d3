/*
 * Draws one side's name-and-score strip: a horizontal panel holding a name HintTextView and a
 * score HintTextView. The two children are placed by fixed width fractions, and Direction mirrors
 * which side each one takes. onDraw fills a rounded rectangle behind them, lighter when
 * highlighted and grey otherwise. Highlight changes both text colors and the flag together, then
 * invalidates so the background repaints to match.
 */
package com.alvilia.ultrascorecontroller.breaking;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;

public class BreakingScorePanelView extends LinearLayout
{
  public static enum Direction
  {
    Left,
    Right,
  }

  private Direction       mDirection;
  private HintTextView    mName;
  private HintTextView    mScore;
  private boolean         mHighlight;
  private int             mHighlightColor;

  public BreakingScorePanelView(final Context pContext, final String pName, final Direction pDirection)
  {
    super(pContext);

    // A ViewGroup skips onDraw by default, so without this the rounded background would never be
    // painted.
    this.setWillNotDraw(false);
    this.setOrientation(LinearLayout.HORIZONTAL);

    mDirection = pDirection;

    // Create components
    mName = new HintTextView(pContext);
    this.addView(mName);
    mName.SetActiveColor(Color.WHITE);
    mName.UpdateHintText(pName);

    mScore = new HintTextView(pContext);
    this.addView(mScore);
    mScore.SetActiveColor(Color.WHITE);

    if (pDirection == Direction.Left)
    {
      mName.SetTextAlignment(Paint.Align.LEFT);
      mScore.SetTextAlignment(Paint.Align.LEFT);
    }
    else
    {
      mName.SetTextAlignment(Paint.Align.RIGHT);
      mScore.SetTextAlignment(Paint.Align.RIGHT);
    }

    mHighlightColor = Color.parseColor("#C0C0C0");
    // Starts unhighlighted, which replaces the white text colors set above with the dimmer grey.
    Highlight(false);
  }

  @Override
  protected void onDraw(Canvas pCanvas)
  {
    super.onDraw(pCanvas);

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.FILL);
    paint.setStrokeWidth(1);

    if (mDirection == Direction.Left)
    {
      if (mHighlight)
        paint.setColor(mHighlightColor);
      else
        paint.setColor(Color.parseColor("#808080"));
    }
    else
    {
      if (mHighlight)
        paint.setColor(mHighlightColor);
      else
        paint.setColor(Color.parseColor("#808080"));
    }

    // The 2-pixel top offset leaves a small gap above the fill; the corner radius is a fifth of
    // the height using integer division, so a height of 54 gives a radius of 10.
    RectF rect = new RectF(0, 2, getWidth(), getHeight());
    pCanvas.drawRoundRect(rect, getHeight() / 5, getHeight() / 5, paint);
  }

  @Override
  protected void onLayout(final boolean pChanged, final int pLeft, final int pTop, final int pRight, final int pBottom)
  {
    // Children are placed by hand instead of by LinearLayout weights, with a one-twentieth gap
    // between them; at width 200, Left gives the name 0–130 and the score 140–200, while Right
    // gives the score 0–60 and the name 70–200.
    int parentWidth = pRight - pLeft;
    int parentHeight = pBottom - pTop;

    if (mDirection == Direction.Left)
    {
      mName.layout(0, 0, parentWidth * 13 / 20, parentHeight);
      mScore.layout(parentWidth * 14 / 20, 0, parentWidth, parentHeight);
    }
    else
    {
      mName.layout(parentWidth * 7 / 20, 0, parentWidth, parentHeight);
      mScore.layout(0, 0, parentWidth * 6 / 20, parentHeight);
    }
  }

  /**
   * The new color is visible only while highlighted, because onDraw uses plain grey otherwise.
   */
  public void SetHighlightColor(final int pColor)
  {
    mHighlightColor = pColor;
    this.invalidate();
  }

  public void Highlight(final boolean pHighlight)
  {
    if (pHighlight)
    {
      mName.SetActiveColor(Color.parseColor("#FFFFFF"));
      mScore.SetActiveColor(Color.parseColor("#FFFFFF"));
    }
    else
    {
      mName.SetActiveColor(Color.parseColor("#C0C0C0"));
      mScore.SetActiveColor(Color.parseColor("#C0C0C0"));
    }

    mHighlight = pHighlight;
    this.invalidate();
  }

  public void UpdateName(final String pName)
  {
    mName.UpdateHintText(pName);
  }

  public void UpdateScore(final String pScore)
  {
    mScore.UpdateHintText(pScore);
  }
}
