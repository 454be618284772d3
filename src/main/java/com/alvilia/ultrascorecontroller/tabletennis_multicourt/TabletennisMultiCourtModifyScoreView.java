/*
 * Popup content opened by a long press on a score button: a column with a cancel-score button
 * above a close button, painted in the toolbar background and edge colors. The boolean passed in
 * picks whether cancel takes one point from the left or the right side of the scoreboard.
 * ShowPopupWindow must run before the close button is pressed, because it creates the window that
 * the close handler dismisses.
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

public class TabletennisMultiCourtModifyScoreView extends LinearLayout {
	private ToolbarPopupWindow mPopupWindow = null;

	private ToolbarButton mCancelGotScoreButton;
	private ToolbarButton mCloseButton;

	private TabletennisMultiCourtScoreboardView mTabletennisMultiCourtScoreboardView = null;

	/**
	 * true selects the left side and false the right side, matching what the bottom toolbar passes
	 * for each of its score buttons.
	 */
	private boolean mLeftOrRight = false;

	public TabletennisMultiCourtModifyScoreView(Context pContext, final TabletennisMultiCourtScoreboardView pTabletennisMultiCourtScoreboardView, boolean pLeftOrRight) {
		super(pContext);

		mTabletennisMultiCourtScoreboardView = pTabletennisMultiCourtScoreboardView;
		mLeftOrRight = pLeftOrRight;

		setWillNotDraw(false);
		setOrientation(LinearLayout.VERTICAL);

		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		mCancelGotScoreButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle);
		mCancelGotScoreButton.setOnClickListener(mCancelGotScoreBtnClick);
		addView(mCancelGotScoreButton);

		// The close button uses the same drawable as the toolbar score buttons.
		mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mCloseButton.setOnClickListener(mCloseBtnClick);
		addView(mCloseButton);
	}

	public void ShowPopupWindow(View pView) {
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// A new Paint is created on every draw.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// For a 64 px close button, 64 * 1 / 16 = 4, so the background reaches 4 px down into the
		// close button's area; by integer division a button under 16 px gives 0.
		int indicator_height = mCloseButton.getHeight() * 1 / 16;
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, paint);

		// edge
		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// The left, top and right edges are drawn 1 px inside the bounds and stop at the top of
		// the close button; no bottom edge is drawn.
		canvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), paint);
		canvas.drawLine(0, 1, getWidth(), 1, paint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), paint);
	}

	private OnClickListener mCancelGotScoreBtnClick = new OnClickListener() {
		public void onClick(View v) {
			if (mLeftOrRight) {
				mTabletennisMultiCourtScoreboardView.LeftCancelGotScore(1);
			}
			else {
				mTabletennisMultiCourtScoreboardView.RightCancelGotScore(1);
			}
		}
	};

	private OnClickListener mCloseBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mPopupWindow.dismiss();
		}
	};
}
