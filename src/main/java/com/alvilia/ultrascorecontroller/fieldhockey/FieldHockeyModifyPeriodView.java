/*
 * Builds a small vertical popup with one button that steps the scoreboard back one period and a
 * bottom button that dismisses the popup. ShowPopupWindow wraps this view in a ToolbarPopupWindow
 * that opens upward from the given anchor view. onDraw paints the background and edge lines around
 * the upper part.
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

public class FieldHockeyModifyPeriodView extends LinearLayout {
	
	private FieldHockeyScoreboardView mFieldHockeyScoreboardView;
	
	/**
	 * Created only by ShowPopupWindow; the close button dismisses it, so ShowPopupWindow must run
	 * before that button is pressed.
	 */
	private ToolbarPopupWindow mPopupWindow;
	
	private ToolbarButton mPreviousPeriodBtn;
	private ToolbarButton mCloseBtn;
	
	public void ShowPopupWindow(View pView) {
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	public FieldHockeyModifyPeriodView(Context pContext, FieldHockeyScoreboardView pFieldHockeyScoreboardView) {
		super(pContext);
		
		mFieldHockeyScoreboardView = pFieldHockeyScoreboardView;
		
		// Needed so this LinearLayout runs the custom onDraw below.
		setWillNotDraw(false);
		
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		// Previous period button
		mPreviousPeriodBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_period_previous_middle);
		mPreviousPeriodBtn.setOnClickListener(mPreviousPeriodBtnClick);
		this.addView(mPreviousPeriodBtn);
		
		// Close button
		mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle); 
		mCloseBtn.setOnClickListener(mCloseBtnClick); 
		addView(mCloseBtn);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		// Integer math runs left to right as (height * 1) / 16: an 80 px close button gives 5, and
		// one under 16 px gives 0.
		int indicator_height = mCloseBtn.getHeight() * 1/16;
		
		mPaint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// The fill covers everything above the close button plus indicator_height pixels into it.
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight()+indicator_height, mPaint);
		
		mPaint.setColor(Settings.Instance.GetToolbarEdgeColor());	
		// Left, top and right edges; the two side lines stop at the close button's top, so the
		// bottom stays open.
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
	
	private OnClickListener mPreviousPeriodBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup stays open, so the button can be pressed several times in a row.
			mFieldHockeyScoreboardView.PreviousPeriod();
		}
	}; 
	
	private OnClickListener mCloseBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mPopupWindow.dismiss();
		}
	}; 
}
