/*
 * Shows a vertical popup panel with two toolbar buttons over the basketball scoreboard. The first
 * button asks the scoreboard view to reset the shot clock to 14, and the second dismisses the
 * popup. ShowPopupWindow must run before the second button is pressed, because it creates the
 * popup window that the dismiss listener uses. onDraw paints a toolbar-coloured background, with
 * edge lines, over the area above the bottom button.
 */
package com.alvilia.ultrascorecontroller.basketball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.basketball.BasketballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class BasketballResetShotClockView extends LinearLayout
{
	/**
	 * Set only by ShowPopupWindow, which replaces it with a new window on each call, and read by
	 * the dismiss listener.
	 */
	private ToolbarPopupWindow mPopupWindow = null;
	private BasketballScoreboardView mBasketballScoreboardView = null;

	public BasketballResetShotClockView(Context pContext, BasketballScoreboardView pBasketballScoreboardView)
	{
		super(pContext);

		mBasketballScoreboardView = pBasketballScoreboardView;

		// A LinearLayout skips onDraw by default, so this flag must be cleared for the background
		// and edge drawing below to run.
		setWillNotDraw(false);
		setOrientation(LinearLayout.VERTICAL);

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);

		mResetTo14Button = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_shotclock_reset14_middle, Settings.Instance.GetButtonScale());
		// The listener fields are declared further down, but instance initializers run before the
		// constructor body, so they are already set here.
		mResetTo14Button.setOnClickListener(mResetTo14ButtonClick);
		addView(mResetTo14Button);

		mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_shotclock_reset24_middle, Settings.Instance.GetButtonScale());
		mCloseButton.setOnClickListener(mCloseBtnClick);
		addView(mCloseButton);
	}

	private ToolbarButton mResetTo14Button;
	private ToolbarButton mCloseButton;

	private android.view.View.OnClickListener mResetTo14ButtonClick = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mBasketballScoreboardView.ShotClockReset14();
		}
	};

	private android.view.View.OnClickListener mCloseBtnClick = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mPopupWindow.dismiss();
		}
	};

	public void ShowPopupWindow(View pView)
	{
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
        super.onDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Integer arithmetic runs left to right, so a button 80 px tall gives 80*1/16 = 5, and one
        // under 16 px gives 0.
        int indicator_height = mCloseButton.getHeight() * 1/16;

        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        // The fill covers everything above the bottom button plus indicator_height pixels into it:
        // with a view 200 px tall and a button 80 px tall, it reaches y = 125.
        canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, paint);

        paint.setColor(Settings.Instance.GetToolbarEdgeColor());
        // Left, top and right edge lines are drawn 1 px inside the bounds so they stay visible,
        // and the vertical ones stop where the bottom button begins.
        canvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), paint);
        canvas.drawLine(0, 1, getWidth(), 1, paint);
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), paint);
	}
}
