/*
 * Builds a small vertical popup toolbar with two buttons for the shot clock. It is opened with
 * ShowPopupWindow, anchored above the given view. The upper button asks the shared
 * KorfballScoreboardView to reset the shot clock to 14, and the lower button dismisses the popup.
 * onDraw paints a toolbar-coloured background with edge lines behind the upper part, stopping a
 * little way into the bottom button.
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

public class KorfballResetShotClockView extends LinearLayout {

	/**
	 * Holds the window created by the most recent ShowPopupWindow call; it stays null until then,
	 * and the close button's handler uses it.
	 */
	private ToolbarPopupWindow mPopupWindow = null;
	private ToolbarButton mResetTo14Button;
	private ToolbarButton mCloseButton;
	private KorfballScoreboardView mKorfballScoreboardView = null;

	public KorfballResetShotClockView(Context pContext, KorfballScoreboardView pKorfballScoreboardView) {
		super(pContext);
		mKorfballScoreboardView = pKorfballScoreboardView;
		this.setWillNotDraw(false);

		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		mResetTo14Button = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_shotclock_reset14_middle, Settings.Instance.GetButtonScale());
		mResetTo14Button.setOnClickListener(mResetTo14ButtonClick);
		this.addView(mResetTo14Button);

		mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_shotclock_reset24_middle, Settings.Instance.GetButtonScale());
		mCloseButton.setOnClickListener(mCloseBtnClick);
		this.addView(mCloseButton);

	}

	/**
	 * Each call wraps this view in a fresh ToolbarPopupWindow rather than reusing the previous
	 * one, and pops it upward from the anchor view.
	 */
	public void ShowPopupWindow(View view) {
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(view, ToolbarPopupWindow.PopupDirection.Up);
	}


	/**
	 * Dismisses whatever window ShowPopupWindow last created, so ShowPopupWindow must have run
	 * before this button can be tapped.
	 */
	private View.OnClickListener mCloseBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mPopupWindow.dismiss();
		}
	};


	private View.OnClickListener mResetTo14ButtonClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mKorfballScoreboardView.ShotClockReset14();
		}
	};


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// The background reaches one sixteenth of the close button's height past that button's top
		// edge. For example, a 64 px button gives 4 px, so in a 200 px tall view the rectangle
		// runs from y 0 to 140.
		int indicator_height = mCloseButton.getHeight() * 1 / 16;

		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		canvas.drawRect(0, 0, this.getWidth(), this.getHeight() - mCloseButton.getHeight() + indicator_height, paint);

		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// The left, top and right edge lines sit one pixel inside the bounds so the whole stroke
		// lands on the canvas. The side lines stop at the top of the bottom button.
		canvas.drawLine(1, 0, 1, this.getHeight() - mCloseButton.getHeight(), paint);
		canvas.drawLine(0, 1, this.getWidth(), 1, paint);
		canvas.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, this.getHeight() - mCloseButton.getHeight(), paint);

	}

}
