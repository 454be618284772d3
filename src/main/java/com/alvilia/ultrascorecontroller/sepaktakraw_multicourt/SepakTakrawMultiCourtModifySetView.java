/*
 * Builds a two-button vertical popup toolbar for a SepakTakrawMultiCourtScoreboardView: one button
 * steps back with PreviousSet, and the bottom button closes the popup. ShowPopupWindow creates the
 * popup and stores it, and the close handler relies on that stored reference, so ShowPopupWindow
 * must be called first. onDraw paints a background and edge lines from the Settings colors behind
 * the buttons.
 */
package com.alvilia.ultrascorecontroller.sepaktakraw_multicourt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class SepakTakrawMultiCourtModifySetView extends LinearLayout 
{
	/**
	 * Null until ShowPopupWindow runs, and replaced on every later call.
	 */
	private ToolbarPopupWindow mPopupWindow = null;
	private SepakTakrawMultiCourtScoreboardView mSepakTakrawMultiCourtScoreboardView = null;
	
	private ToolbarButton mPreviousSetButton;
	private ToolbarButton mCloseButton;

	private View.OnClickListener mCloseBtnClick = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			mPopupWindow.dismiss();
		}
	};

	private View.OnClickListener mPreviousSetBtnClick = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			// Only the scoreboard changes here; the popup stays open, so several presses can be
			// made in a row.
			mSepakTakrawMultiCourtScoreboardView.PreviousSet();
		}
	};
	
	public SepakTakrawMultiCourtModifySetView(Context pContext, SepakTakrawMultiCourtScoreboardView pSepakTakrawMultiCourtScoreboardView) 
	{
		super(pContext);
		mSepakTakrawMultiCourtScoreboardView = pSepakTakrawMultiCourtScoreboardView;
		
		// Needed so that LinearLayout calls onDraw for the custom background.
		this.setWillNotDraw(false);
		this.setOrientation(LinearLayout.VERTICAL);	
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		mPreviousSetButton   = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_period_previous_middle);
		mPreviousSetButton.setOnClickListener(mPreviousSetBtnClick);
		this.addView(mPreviousSetButton);
		
		mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle);
		mCloseButton.setOnClickListener(mCloseBtnClick);
		this.addView(mCloseButton);
	}
	
	public void ShowPopupWindow(View pView)
	{
		// Any previously shown popup is no longer referenced, so the close button dismisses only
		// this new one.
		mPopupWindow = new ToolbarPopupWindow(this);
		// Opens upward from the anchor view, like the score popup.
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	@Override 
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// One sixteenth of the close button's height, rounded down: for example, 48 px gives 3 px.
		int indicator_height = mCloseButton.getHeight() * 1 / 16;

		// Background
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// The background extends indicator_height past the top of the close button. For example,
		// with a height of 96 and a close height of 48, it fills to y = 51.
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, paint);

		// Edge lines
		paint.setColor(Settings.Instance.GetToolbarEdgeColor());						
		// Left, top and right edges, each 1 px in from the border. The vertical lines end where
		// the close button begins.
		canvas.drawLine( 1, 0, 1, getHeight() - mCloseButton.getHeight(), paint);
		canvas.drawLine( 0, 1, getWidth(), 1, paint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), paint);
	}
}
