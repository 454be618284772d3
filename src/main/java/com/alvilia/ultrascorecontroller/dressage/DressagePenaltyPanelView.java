/*
 * A horizontal row with a label, a penalty count and plus and minus controls, drawn over a rounded
 * filled background. A tap on + or - calls the scoreboard's PlusPenaltiesTimes or
 * MinusPenaltiesTimes with this panel as the argument. The panel keeps no count of its own; the
 * shown value changes only when UpdatePenalties is called.
 */
package com.alvilia.ultrascorecontroller.dressage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;

public class DressagePenaltyPanelView extends LinearLayout {

	private HintTextView mName;
	private HintTextView mPenalties;
	private HintTextView mPlus;
	private HintTextView mMinus;

	private DressageScoreboardView mDressageScoreboardView;
	
	public DressagePenaltyPanelView(Context pContext, String pLabel,
			DressageScoreboardView pDressageScoreboardView) {
		super(pContext);

		// A ViewGroup skips onDraw by default, and clearing this flag makes onDraw run so the
		// background gets painted.
		setWillNotDraw(false);

		setOrientation(LinearLayout.HORIZONTAL);

		mDressageScoreboardView = pDressageScoreboardView;
		
		mName = new HintTextView(pContext);
		mName.UpdateHintText(pLabel);
		addView(mName);
		mName.SetActiveColor(Color.GRAY);

		mPenalties = new HintTextView(pContext);
		addView(mPenalties);
		mPenalties.SetActiveColor(Color.WHITE);

		mPlus = new HintTextView(pContext);
		mPlus.UpdateHintText("+");
		addView(mPlus);
		mPlus.setOnClickListener(mPlusViewClick);

		mMinus = new HintTextView(pContext);
		mMinus.UpdateHintText("-");
		addView(mMinus);
		mMinus.setOnClickListener(mMinusViewClick);

		mName.SetTextAlignment(Paint.Align.LEFT);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1.0f);

		paint.setColor(Color.parseColor("#503030"));
		// The top starts 2 px down, which leaves a gap above the row; the corner radius is a fifth
		// of the height by integer division, so a height of 60 gives 12.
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

		// Columns are the label from 3% to 30% of the width (inset to the middle 80% of the
		// height), the count from 30% to 60%, + from 60% to 80%, and - from 80% to 100%, the last
		// three at full height.
		l = width * 3 / 100;
		t = height * 10 / 100;
		r = width * 30 / 100;
		b = height * 90 / 100;
		mName.layout(l, t, r, b);
		
		l = width * 30 / 100;
		t = height * 0 / 10;
		r = width * 60 / 100;
		b = height * 10 / 10;
		mPenalties.layout(l, t, r, b);
		
		l = width * 60 / 100;
		t = height * 0 / 10;
		r = width * 80 / 100;
		b = height * 10 / 10;
		mPlus.layout(l, t, r, b);

		l = width * 80 / 100;
		t = height * 0 / 10;
		r = width * 100 / 100;
		b = height * 10 / 10;
		mMinus.layout(l, t, r, b);
	}

	public void SetName(String pLabel) {
		mName.UpdateHintText(pLabel);
	}
	
	/**
	 * The string is shown as given, so the caller does any formatting.
	 */
	public void UpdatePenalties(String pPenalties) {
		mPenalties.UpdateHintText(pPenalties);
	}

	private OnClickListener mPlusViewClick = new OnClickListener() {
		public void onClick(View pView) {
			// The panel passes itself so the scoreboard receives the row that the tap came from.
			mDressageScoreboardView.PlusPenaltiesTimes(DressagePenaltyPanelView.this);
		}
	};

	private OnClickListener mMinusViewClick = new OnClickListener() {
		public void onClick(View pView) {
			mDressageScoreboardView.MinusPenaltiesTimes(DressagePenaltyPanelView.this);
		}
	};
}
