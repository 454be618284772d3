/*
 * A horizontal row showing a numbered label and a score on a rounded background whose colour
 * depends on a highlight flag. SetName puts the number given at construction in brackets before
 * the label, and UpdateScore sets the score text. Highlight stores the flag and requests a redraw,
 * because onDraw is the only place that reads it.
 */
package com.alvilia.ultrascorecontroller.dressage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;

public class DressageScorePanelView extends LinearLayout {

	/**
	 * Fixed at construction; with number "3", SetName shows "[3] " followed by the label.
	 */
	private String mNumber;
	
	private HintTextView mName;
	private HintTextView mScore;
	private boolean mHighlight;
	
	public DressageScorePanelView(Context pContext,
			String pNumber) {
		super(pContext);

		setWillNotDraw(false);

		setOrientation(LinearLayout.HORIZONTAL);

		mNumber = pNumber;
		
		mName = new HintTextView(pContext);
		addView(mName);
		mName.SetActiveColor(Color.parseColor("#C0C0C0"));

		mScore = new HintTextView(pContext);
		addView(mScore);
		mScore.SetActiveColor(Color.WHITE);

		mName.SetTextAlignment(Paint.Align.LEFT);
		mScore.SetTextAlignment(Paint.Align.LEFT);
		
		// Starts unhighlighted, and the redraw request puts the plain background in place from the
		// first draw.
		Highlight(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1.0f);

		// Only this flag picks the fill colour; nothing else in the row changes when it is set.
		if (mHighlight) {
			paint.setColor(Color.parseColor("#00137F"));
		} else {
			paint.setColor(Color.parseColor("#404040"));
		}
		
		RectF rectf = new RectF(0.0f, 2.0f, getWidth(), getHeight());
		float round = getHeight() / 5;
		canvas.drawRoundRect(rectf, round, round, paint);
	}
	
	@Override
	protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight,
			int pBottom) {
		int l;
		int t;
		int r;
		int b;

		int width = pRight - pLeft;
		int height = pBottom - pTop;

		// The label takes 2% to 80% of the width, inset to 10% to 90% of the height, and the score
		// takes the rest from 81% to the right edge at full height.
		l = width * 2 / 100;
		t = height * 10 / 100;
		r = width * 80 / 100;
		b = height * 90 / 100;
		mName.layout(l, t, r, b);
		
		l = width * 81 / 100;
		t = height * 0 / 10;
		r = width;
		b = height;
		mScore.layout(l, t, r, b);
	}

	public void SetName(String pLabel) {
		mName.UpdateHintText("[" + mNumber + "] " + pLabel);
	}

	public void Highlight(boolean pHighlight) {
		mHighlight = pHighlight;
		// Without invalidate the new colour would show only at the next redraw triggered by
		// something else.
		invalidate();
	}
	
	public void UpdateScore(String pScore) {
		mScore.UpdateHintText(pScore);
	}
}
