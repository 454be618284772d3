/*
 * Popup panel with a previous-period button above a close button, shown upward from an anchor view
 * through ToolbarPopupWindow. The previous-period click goes to the shared FutsalScoreboardView.
 * The close click dismisses the window created in ShowPopupWindow, so that call must come before
 * the panel can be closed.
 */
package com.alvilia.ultrascorecontroller.futsal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class FutsalModifyPeriodView extends LinearLayout
{
	private FutsalScoreboardView mFutsalScoreboardView;
	private ToolbarPopupWindow mPopupWindow;
	
	private ToolbarButton	mPreviousPeriodBtn;
	private ToolbarButton	mCloseBtn;
	
	public void ShowPopupWindow(View pView)
	{
		// A fresh window wraps this view on each call, and only the latest one is kept for
		// dismissal.
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// One sixteenth of the close button's height in integer math; a 64-pixel button gives 4.
		int indicator_height = mCloseBtn.getHeight()*1/16;
		
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// Fills the area above the close button plus the indicator strip. With a view height of
		// 128 and a 64-pixel close button, the fill ends at 68.
		canvas.drawRect(0, 0, getWidth(), getHeight()- mCloseBtn.getHeight() + indicator_height, paint);
		
		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// The left, top and right edge lines stop at the close button's top, leaving the bottom of
		// the frame open.
		canvas.drawLine(1, 0, 1, getHeight()- mCloseBtn.getHeight(), paint);
		canvas.drawLine(0, 1, getWidth(), 1, paint);
		canvas.drawLine(getWidth()-1, 0, getWidth()-1, getHeight()- mCloseBtn.getHeight(), paint);
	}
	
	public FutsalModifyPeriodView(Context pContext, FutsalScoreboardView pFutsalScoreboardView)
	{
		super(pContext);
		
		mFutsalScoreboardView = pFutsalScoreboardView;
		
		setWillNotDraw(false);
		
		setOrientation(VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		mPreviousPeriodBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_period_previous_middle);
		mPreviousPeriodBtn.setOnClickListener(mPreviousPeriodBtnClick);
		addView(mPreviousPeriodBtn);
		
		// The close button reuses the next-period drawable, the same icon as the toolbar button
		// that opens this popup.
		mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle);
		mCloseBtn.setOnClickListener(mCloseBtnClick);
		addView(mCloseBtn);
	}
	
	private OnClickListener mPreviousPeriodBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mFutsalScoreboardView.PreviousPeriod();
		}
	};
	
	private OnClickListener mCloseBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mPopupWindow.dismiss();
		}
	};
}
