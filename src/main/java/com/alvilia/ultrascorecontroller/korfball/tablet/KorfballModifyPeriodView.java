/*
 * Builds a popup panel with a previous-period button above a close button, tied to the scoreboard
 * passed in. ShowPopupWindow wraps the panel in a ToolbarPopupWindow that opens upward from an
 * anchor, and the close button dismisses that window, so the show call must come first. onDraw
 * paints the toolbar background and edges over the area above the close button.
 */
package com.alvilia.ultrascorecontroller.korfball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.korfball.KorfballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class KorfballModifyPeriodView extends LinearLayout
{
	private ToolbarPopupWindow mPopupWindow = null;
	private KorfballScoreboardView mKorfballScoreboardView = null;

	private ToolbarButton mPreviousPeriodButton;
	private ToolbarButton mCloseButton;

	public KorfballModifyPeriodView(Context pContext, KorfballScoreboardView pKorfballScoreboardView)
	{
		super(pContext);

		mKorfballScoreboardView = pKorfballScoreboardView;
		// Needed so that onDraw runs for this ViewGroup and paints the background.
		this.setWillNotDraw(false);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// Previous period button:
		mPreviousPeriodButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_period_previous_middle, Settings.Instance.GetButtonScale());
		mPreviousPeriodButton.setOnClickListener(mPreviousPeriodBtnClick);
		addView(mPreviousPeriodButton);

		// Close button:
		mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
		mCloseButton.setOnClickListener(mCloseBtnClick);
		addView(mCloseButton);
	}
	
	public void ShowPopupWindow(View pView)
	{
		// Each call replaces mPopupWindow, so only the most recently shown window can be dismissed
		// by the close button.
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The close button height is divided by 16 with integer math, so a 96 px button gives 6.
		int indicator_height = mCloseButton.getHeight() * 1 / 16;

		p.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// The background covers the panel down to 6 px (for a 96 px button) past the top of the
		// close button, and leaves the rest of that button unfilled.
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, p);

		p.setColor(Settings.Instance.GetToolbarEdgeColor());
		// The left, top and right edge lines are inset by 1 px, and the vertical lines end where
		// the close button starts.
		canvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), p);
		canvas.drawLine(0, 1, getWidth(), 1, p);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), p);
	}
	
	private View.OnClickListener mCloseBtnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// This throws if ShowPopupWindow was never called, because mPopupWindow would still be
			// null.
			mPopupWindow.dismiss();
		}
	};

	private View.OnClickListener mPreviousPeriodBtnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// The popup is not dismissed here, so repeated taps each call PreviousPeriod.
			mKorfballScoreboardView.PreviousPeriod();
		}
	};
}
