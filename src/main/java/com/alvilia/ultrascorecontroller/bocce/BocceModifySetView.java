/*
 * Builds a small vertical popup offered by a long press on the next-set button. The top button
 * steps the scoreboard back one set, and the bottom button, which uses the next-set icon, closes
 * the popup. onDraw paints a background panel and left, top and right edges behind the top button,
 * reaching a little into the close button's row.
 */
package com.alvilia.ultrascorecontroller.bocce;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class BocceModifySetView extends LinearLayout {
	private ToolbarPopupWindow mPopupWindow = null;
	private BocceScoreboardView mBocceScoreboardView = null;
	private ToolbarButton mPreviousSetButton = null;
	private ToolbarButton mCloseButton = null;

	public BocceModifySetView(Context pContext, BocceScoreboardView pBocceScoreboardView) {
		super(pContext);

		mBocceScoreboardView = pBocceScoreboardView;

		setWillNotDraw(false);
		setOrientation(VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// Top button. Each tap steps back exactly one set through the scoreboard.
		mPreviousSetButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_period_previous_middle);
		mPreviousSetButton.setOnClickListener(mPreviousSetBtnClick);
		addView(mPreviousSetButton);

		// The close button reuses the next-set icon, so it looks like the toolbar button that
		// opened the popup.
		mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle);
		mCloseButton.setOnClickListener(mCloseBtnClick);
		addView(mCloseButton);
	}

	public void ShowPopupWindow(View pView) {
		// A new popup window is made on each call, and it opens upward. The close handler uses
		// mPopupWindow, so it needs this to have run first.
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}

	private OnClickListener mCloseBtnClick = new View.OnClickListener() {
		public void onClick(View v) {
			mPopupWindow.dismiss();
		}
	};

	private OnClickListener mPreviousSetBtnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The popup stays open after each tap, so repeated taps step back several sets.
			mBocceScoreboardView.PreviousSet();
		}
	};

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Integer division: a close button 64 px high gives 64 * 1 / 16 = 4.
		int indicator_height = mCloseButton.getHeight() * 1 / 16;

		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// With a height of 128 and a close button of 64, the fill covers 0 to 128 - 64 + 4 = 68.
		// Only the top 4 px of the close button's row are painted.
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, paint);

		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// Edge lines start at 1 or end at width - 1 so they are not half clipped at the view
		// border. No bottom edge is drawn, leaving the panel open toward the close button.
		canvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), paint); // Left edge
		canvas.drawLine(0, 1, getWidth(), 1, paint); // Top edge
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), paint); // Right edge
	}
}
