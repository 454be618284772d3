/*
 * Popup panel shown by a long press on a score button: the top button takes back one goal from the
 * team chosen at construction, and the bottom button closes the popup. ShowPopupWindow must run
 * before the close button is tapped, since only it creates mPopupWindow. Drawing matches the
 * period popup, with background and edges behind everything above the bottom button.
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

public class HandballModifyScoreView extends LinearLayout
{
	private ToolbarPopupWindow mPopupWindow = null;
	private ToolbarButton mCancelGotScoreBtn = null;
	private ToolbarButton mCloseBtn = null;
	private HandballScoreboardView mHandballScoreboardView = null;
	
	/**
	 * Fixed for the life of this popup, so a field exchange made while it is open does not change
	 * which team loses a goal.
	 */
	private boolean mLeftOrRight;

	private OnClickListener mCancelGotScoreBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// true selects team A
			if (mLeftOrRight)
			{
				// Each tap cancels one goal, and the popup stays open for further taps.
				mHandballScoreboardView.TeamACancelScore();
			}
			else
			{
				mHandballScoreboardView.TeamBCancelScore();
			}
		}
	};

	private OnClickListener mCloseBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Relies on ShowPopupWindow having created the popup window first.
			mPopupWindow.dismiss();
		}
	};
	
	public void ShowPopupWindow(View pView)
	{
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, PopupDirection.Up);
	}

	public HandballModifyScoreView(Context pContext, HandballScoreboardView pHandballScoreboardView, boolean pLeftOrRight)
	{
		super(pContext);

		this.mHandballScoreboardView = pHandballScoreboardView;
		
		mLeftOrRight = pLeftOrRight;
		
		this.setWillNotDraw(false);
		// Unlike the period popup, this view asks for the full parent height.
		this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		this.setOrientation(VERTICAL);

		mCancelGotScoreBtn = new ToolbarButton(getContext(), ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle, Settings.Instance.GetButtonScale());
		mCancelGotScoreBtn.setOnClickListener(mCancelGotScoreBtnClick);
		this.addView(mCancelGotScoreBtn);
		
		// The close button reuses the score-add icon of the toolbar button that opened this popup.
		mCloseBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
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
			// Same arithmetic as the period popup: with a 64-pixel close button and a 200-pixel
			// view, the background ends at 200 - 64 + 4 = 140.
			canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);
		}
		
		// draw edges
		{
			paint.setColor(Settings.Instance.GetToolbarEdgeColor());
			// The side edges end at the top of the close button and no bottom edge is drawn; the
			// top line at y = 1 stays inside the view.
			canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);
			canvas.drawLine(0, 1, getWidth(), 1, paint);
			canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);
		}
	}
}
