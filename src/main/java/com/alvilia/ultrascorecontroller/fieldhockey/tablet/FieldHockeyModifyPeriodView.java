/*
 * Shows a small vertical popup for changing the period: its upper button steps the scoreboard back
 * one period and its lower button dismisses the popup. ShowPopupWindow wraps this view in a
 * ToolbarPopupWindow that opens upward from the anchor. It must run before the close button is
 * pressed, since the window is created only there. onDraw paints the toolbar background and edges
 * behind the buttons.
 */
package com.alvilia.ultrascorecontroller.fieldhockey.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class FieldHockeyModifyPeriodView extends LinearLayout
{
	private FieldHockeyScoreboardView mFieldHockeyScoreboardView;
	private ToolbarPopupWindow mPopupWindow;

	public void ShowPopupWindow(View pView)
	{
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}

	public FieldHockeyModifyPeriodView(Context pContext, FieldHockeyScoreboardView pFieldHockeyScoreboardView)
	{
		super(pContext);

		mFieldHockeyScoreboardView = pFieldHockeyScoreboardView;

		// Needed so that onDraw runs, because LinearLayout skips drawing by default.
		this.setWillNotDraw(false);
		this.setOrientation(VERTICAL);

		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mPreviousPeriodBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_period_previous_middle, Settings.Instance.GetButtonScale());
		mPreviousPeriodBtn.setOnClickListener(mPreviousPeriodBtnClick);
		addView(mPreviousPeriodBtn);

		mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
		mCloseBtn.setOnClickListener(mCloseBtnClick);
		addView(mCloseBtn);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// With a 64 px close button this gives 64 / 16 = 4, so the background reaches 4 px into
		// the top of the close button while the edge lines stop at that top.
		int indicator_height = 1 * mCloseBtn.getHeight() / 16;

		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);

		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// The left, top and right edges are drawn one pixel in, and the bottom is left open where
		// the close button sits.
		canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);
		canvas.drawLine(0, 1, getWidth(), 1, paint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);
	}

	private OnClickListener mPreviousPeriodBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			// The popup stays open, so each tap steps back one more period.
			mFieldHockeyScoreboardView.PreviousPeriod();
		}
	};

	private OnClickListener mCloseBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			mPopupWindow.dismiss();
		}
	};

	private ToolbarButton mPreviousPeriodBtn;
	private ToolbarButton mCloseBtn;
}
