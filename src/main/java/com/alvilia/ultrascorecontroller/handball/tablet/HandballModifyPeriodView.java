/*
 * Popup panel shown by a long press on the next-period button: the top button steps the scoreboard
 * back one period and the bottom button closes the popup. ShowPopupWindow must run before the
 * close button is tapped, because mPopupWindow is only created there. onDraw paints a background
 * and edges behind the top part of the panel.
 */
package com.alvilia.ultrascorecontroller.handball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.handball.HandballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.ButtonPosition;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow.PopupDirection;

public class HandballModifyPeriodView extends LinearLayout
{
	private ToolbarPopupWindow mPopupWindow = null;
	private ToolbarButton mPreviousPeriodBtn = null;
	private ToolbarButton mCloseBtn = null;
	private HandballScoreboardView mHandballScoreboardView = null;

	private OnClickListener mPreviousPeriodBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The popup stays open after this, so repeated taps step back one period each.
			mHandballScoreboardView.PreviousPeriod();
		}
	};

	private OnClickListener mCloseBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Relies on ShowPopupWindow having set mPopupWindow; a tap before that would
			// dereference null.
			mPopupWindow.dismiss();
		}
	};
	
	public void ShowPopupWindow(View pView)
	{
		mPopupWindow = new ToolbarPopupWindow(this);
		// The popup opens upward, above the anchor button.
		mPopupWindow.Popup(pView, PopupDirection.Up);
	}

	public HandballModifyPeriodView(Context pContext, HandballScoreboardView pHandballScoreboardView)
	{
		super(pContext);

		this.mHandballScoreboardView = pHandballScoreboardView;
		
		this.setWillNotDraw(false);
		this.setOrientation(VERTICAL);
		this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mPreviousPeriodBtn = new ToolbarButton(getContext(), ButtonPosition.Vertical, R.drawable.btn_period_previous_middle, Settings.Instance.GetButtonScale());
		mPreviousPeriodBtn.setOnClickListener(mPreviousPeriodBtnClick);
		this.addView(mPreviousPeriodBtn);
		
		// The close button reuses the next-period icon of the toolbar button that opened this
		// popup.
		mCloseBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
		mCloseBtn.setOnClickListener(mCloseBtnClick);
		this.addView(mCloseBtn);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// A new Paint is allocated on every draw pass.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// draw background
		{
			// background reaches a little into the close button's indicator area
			int indicator_height = mCloseBtn.getHeight() * 1 / 16;
			paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
			// The multiplication runs first, so a 64-pixel close button gives 64 / 16 = 4; with a
			// view height of 200 the background ends at 200 - 64 + 4 = 140, while a button under
			// 16 pixels gives 0.
			canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);
		}
		
		// draw edges
		{
			paint.setColor(Settings.Instance.GetToolbarEdgeColor());
			// The side edges stop at the top of the close button, and the top line sits at y = 1
			// so it stays inside the view; no bottom edge is drawn.
			canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);
			canvas.drawLine(0, 1, getWidth(), 1, paint);
			canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);
		}
	}
}
