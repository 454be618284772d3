/*
 * Popup content opened by a long press on the next-set button: a column with a previous-set button
 * above a close button, painted like the score popup. Previous-set calls PreviousSet on the
 * scoreboard passed in. The close button dismisses the window that ShowPopupWindow creates, so
 * ShowPopupWindow must be called first.
 */
package com.alvilia.ultrascorecontroller.tabletennis_multicourt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class TabletennisMultiCourtModifySetView extends LinearLayout {
	private ToolbarPopupWindow mPopupWindow = null;

	private ToolbarButton mPreviousSetButton;
	private ToolbarButton mCloseButton;

	private TabletennisMultiCourtScoreboardView mTabletennisMultiCourtScoreboardView = null;

	public TabletennisMultiCourtModifySetView(Context pContext, final TabletennisMultiCourtScoreboardView pTabletennisMultiCourtScoreboardView) {
		super(pContext);

		mTabletennisMultiCourtScoreboardView = pTabletennisMultiCourtScoreboardView;

		setWillNotDraw(false);
		setOrientation(LinearLayout.VERTICAL);

		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		mPreviousSetButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_period_previous_middle);
		mPreviousSetButton.setOnClickListener(mPreviousSetBtnClick);
		addView(mPreviousSetButton);

		// The close button reuses the next-set drawable of the toolbar button that opens this
		// popup.
		mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle);
		mCloseButton.setOnClickListener(mCloseBtnClick);
		addView(mCloseButton);
	}

	public void ShowPopupWindow(View pView) {
		mPopupWindow = new ToolbarPopupWindow(this);
		// This popup opens upward, as the score popup does.
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// Same geometry as the score popup: a 48 px close button gives 48 * 1 / 16 = 3, so the
		// background reaches 3 px into the close button's area.
		int indicator_height = mCloseButton.getHeight() * 1 / 16;
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, paint);

		// edge
		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// The edges stop at the top of the close button, so its sides and the bottom are not
		// framed.
		canvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), paint);
		canvas.drawLine(0, 1, getWidth(), 1, paint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), paint);
	}

	private OnClickListener mCloseBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mPopupWindow.dismiss();
		}
	};

	private OnClickListener mPreviousSetBtnClick = new OnClickListener() {
		public void onClick(View v) {
			// Each tap steps back one set; this handler does not dismiss the popup, so several
			// sets can be stepped back in a row.
			mTabletennisMultiCourtScoreboardView.PreviousSet();
		}
	};
}
