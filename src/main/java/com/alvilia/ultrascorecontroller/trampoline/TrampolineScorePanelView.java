/*
 * Shows one horizontal row with a "#n" index label, a name and a score over a rounded filled
 * background. Highlight switches the text colours and chooses whether onDraw fills the background
 * with the highlight colour or dark grey.
 */
package com.alvilia.ultrascorecontroller.trampoline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;

public class TrampolineScorePanelView extends LinearLayout {
	private HintTextView mIndex = null;
	private HintTextView mName = null;
	private HintTextView mScore = null;
	private int          mHighlightColor = 0;
	private boolean      mHighlight = false;

	public TrampolineScorePanelView(Context pContext, int pIndex) {
        super(pContext);
        
        // LinearLayout skips onDraw by default as a container, so this call is what lets the
        // rounded background be painted.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        
        // index
        mIndex = new HintTextView(pContext);
        addView(mIndex);
        mIndex.SetActiveColor(Color.WHITE);
        mIndex.UpdateHintText("#" + String.valueOf(pIndex));
        
        // name
        mName = new HintTextView(pContext);
        addView(mName);
        mName.SetActiveColor(Color.WHITE);
        
        // score
        mScore = new HintTextView(pContext);
        addView(mScore);
        mScore.SetActiveColor(Color.WHITE);

        // default highlight color
        mHighlightColor = Color.parseColor("#2B00A3");
        
        // default style
        Highlight(false);
	}
	
	@Override
	protected void onDraw(Canvas pCanvas) {
		// Children are drawn after onDraw, so the background painted here stays behind the text.
		super.onDraw(pCanvas);
		
		Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		shapePaint.setStyle(Paint.Style.FILL);
		shapePaint.setStrokeWidth(1.0f);
		if (mHighlight)
			shapePaint.setColor(mHighlightColor);
		else
			shapePaint.setColor(Color.parseColor("#303030"));
		// The 2 px top inset leaves a gap between rows stacked one under another. The corner
		// radius is height / 5 in integer division, for example 10 px for a 50 px tall row.
		RectF shapeRectF = new RectF(0.0f, 2.0f, getWidth(), getHeight());
		pCanvas.drawRoundRect(shapeRectF, getHeight() / 5, getHeight() / 5, shapePaint);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int ox = 0;
		final int oy = 0;
		final int w = r - l;
		// Replaces the LinearLayout placement with fixed shares: index from 0 to 25%, name from 25
		// to 65%, score from 65 to 100%. For w = 400 that gives 0 to 100, 100 to 260 and 260 to
		// 400.
		final int h = b - t;
		
		// index view
		mIndex.layout(ox + 0, oy + 0, ox + 5 * w /20, h);
		// name view
		mName.layout(ox + 5 * w / 20, oy + 0, ox + 13 * w / 20, h);
		// score view
		mScore.layout(ox + 13 * w / 20, oy + 0, ox + w, h);
	}
	
	/**
	 * Only affects the fill while the row is highlighted; invalidate makes it redraw.
	 */
	public void SetHighlightColor(int pColor) {
		mHighlightColor = pColor;
		invalidate();
	}
	
	public void Highlight(boolean pHighlight) {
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
		// Stored before invalidate so that the next onDraw picks the matching fill.
		mHighlight = pHighlight;
		invalidate();
	}
	
	public void UpdateName(String pName) {
        mName.UpdateHintText(pName);
	}
	
	public void UpdateScore(String pScore) {
        mScore.UpdateHintText(pScore);
	}
}
