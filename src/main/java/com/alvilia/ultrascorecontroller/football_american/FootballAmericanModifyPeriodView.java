/*
 * Builds the small popup opened by a long press on the next-period button, stacking a
 * previous-period button above a close button. ShowPopupWindow wraps this view in a
 * ToolbarPopupWindow pointing up from the pressed button and keeps it, so the close button can
 * dismiss it later. onDraw paints the toolbar background and edge lines around the upper part.
 */
package com.alvilia.ultrascorecontroller.football_american;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class FootballAmericanModifyPeriodView extends LinearLayout {
	private ToolbarButton mPreviousPeriodBtn = null;
	private ToolbarButton mCloseBtn = null;
	/**
	 * Set only by ShowPopupWindow, so the close click relies on the popup having been shown first.
	 */
	private ToolbarPopupWindow mPopupWindow = null;
	private FootballAmericanScoreboardView mFootballAmericanScoreboardView = null;

	public void ShowPopupWindow(View pView)
	{
		// A new window is created on each call and replaces the earlier reference.
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}

	public FootballAmericanModifyPeriodView(Context pContext, FootballAmericanScoreboardView pFootballAmericanScoreboardView)
	{
		super(pContext);

		mFootballAmericanScoreboardView = pFootballAmericanScoreboardView;
		setWillNotDraw(false);
		
		setOrientation(LinearLayout.VERTICAL);
		
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		mPreviousPeriodBtn = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_period_previous_middle);
		// Each click steps the scoreboard back one quarter and leaves the popup open, so several
		// quarters can be undone in a row.
		mPreviousPeriodBtn.setOnClickListener(mPreviousPeriodBtnClick);
		this.addView(mPreviousPeriodBtn);
		
		mCloseBtn = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle);
		mCloseBtn.setOnClickListener(mCloseBtnClick);
		this.addView(mCloseBtn);
	}
	
	@Override 
	protected void onDraw(Canvas canvas) 
	{ 
		super.onDraw(canvas); 
		
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		// Integer division, for example a 64 px close button gives 4 px and one under 16 px gives
		// 0.
		int indicator_height = (mCloseBtn.getHeight() * 1) / 16;
		
		mPaint.setColor(Settings.Instance.GetToolbarBackgroundColor());
    	// The background covers everything above the close button plus that strip: with a 128 px
    	// tall view and a 64 px button it fills from 0 to 68.
    	canvas.drawRect(0.0f, 0.0f, getWidth(), (getHeight() - mCloseBtn.getHeight()) + indicator_height, mPaint);
    	
    	mPaint.setColor(Settings.Instance.GetToolbarEdgeColor());
    	// The two side lines stop at the top of the close button, while the top line spans the
    	// full width one pixel down.
    	canvas.drawLine(1.0f, 0.0f, 1.0f, getHeight() - mCloseBtn.getHeight(), mPaint);
    	canvas.drawLine(0.0f, 1.0f, getWidth(), 1.0f, mPaint);
    	canvas.drawLine(getWidth() - 1, 0.0f, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), mPaint);
	}

	private OnClickListener mPreviousPeriodBtnClick = new OnClickListener()
	{  
		@Override public void onClick(View v) 
		{
			mFootballAmericanScoreboardView.PreviousQuarter();
		} 
	};
	
	private OnClickListener mCloseBtnClick = new OnClickListener()
	{  
		@Override public void onClick(View v) 
		{
			mPopupWindow.dismiss();
		} 
	};		
}
