/*
 * Builds a small vertical popup for one side of a field hockey scoreboard, with a button that
 * takes back one score and a bottom button that dismisses the popup. The side is fixed by the
 * constructor flag. ShowPopupWindow wraps this view in a ToolbarPopupWindow that opens upward from
 * the given anchor view. onDraw paints the background and edge lines around the upper part.
 */
package com.alvilia.ultrascorecontroller.fieldhockey;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class FieldHockeyModifyScoreView extends LinearLayout {
	
	private FieldHockeyScoreboardView mFieldHockeyScoreboardView;
	
	/**
	 * true sends score cancels to the left side of the scoreboard, false to the right.
	 */
	private boolean mLeftOrRight;
	
	/**
	 * Created only by ShowPopupWindow; the close button dismisses it, so ShowPopupWindow must run
	 * before that button is pressed.
	 */
	private ToolbarPopupWindow mPopupWindow;
	
	private ToolbarButton mCancelGotScoreBtn;
	private ToolbarButton mCloseBtn;
	
	public void ShowPopupWindow(View pView) {
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	public FieldHockeyModifyScoreView(Context pContext, FieldHockeyScoreboardView pFieldHockeyScoreboardView, boolean pLeftOrRight) {
		super(pContext);
		
		mFieldHockeyScoreboardView = pFieldHockeyScoreboardView;
		mLeftOrRight = pLeftOrRight;
		
		// Needed so this LinearLayout runs the custom onDraw below.
		setWillNotDraw(false);
		
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		
		// Cancel got score button
		mCancelGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle);
		mCancelGotScoreBtn.setOnClickListener(mCancelGotScoreBtnClick);
		this.addView(mCancelGotScoreBtn);
		
		// Close button
		mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle); 
		mCloseBtn.setOnClickListener(mCloseBtnClick); 
		this.addView(mCloseBtn);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		// Integer math runs left to right as (height * 1) / 16: a 64 px close button gives 4, and
		// one under 16 px gives 0.
		int indicator_height = mCloseBtn.getHeight() * 1/16;
		
		mPaint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// The background stops indicator_height pixels below the close button's top, so with a 64
		// px close button it reaches 4 px into it.
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight()+indicator_height, mPaint);
		
		mPaint.setColor(Settings.Instance.GetToolbarEdgeColor());	
		// Left, top and right edges; the two side lines end at the close button's top, leaving the
		// bottom open.
		canvas.drawLine(1,//startX
				0 , //startY
				1,//stopX
				getHeight() - mCloseBtn.getHeight(),//stopY
				mPaint);//the paint to be used to draw the line
		
		canvas.drawLine(0,//startX
				1 , //startY
				getWidth(),//stopX
				1,//stopY
				mPaint);//the paint to be used to draw the line
		
		canvas.drawLine(getWidth()-1,//startX
				0 , //startY
				getWidth()-1,//stopX
				getHeight() - mCloseBtn.getHeight(),//stopY
				mPaint);//the paint to be used to draw the line
	}
	
	private OnClickListener mCancelGotScoreBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each press removes exactly one score, and the popup stays open for further presses.
			if(mLeftOrRight) {
				// This will cancel only 1 score
				mFieldHockeyScoreboardView.LeftCancelGotScore(1);
			} else {
				// This will cancel only 1 score
				mFieldHockeyScoreboardView.RightCancelGotScore(1);
			}
		}
	}; 
	
	private OnClickListener mCloseBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mPopupWindow.dismiss();
		}
	}; 
}
