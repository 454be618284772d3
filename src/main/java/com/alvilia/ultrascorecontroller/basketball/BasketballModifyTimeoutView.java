/*
 * Builds the popup content for one team's timeout controls: a short-timeout button, a
 * cancel-timeout button and a bottom close button, stacked vertically. mLeftOrRight chooses
 * between the Left and Right timeout methods of the shared scoreboard view. The two action buttons
 * leave the popup open; only the close button dismisses it, using the window that ShowPopupWindow
 * created.
 */
package com.alvilia.ultrascorecontroller.basketball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class BasketballModifyTimeoutView extends LinearLayout {

	private ToolbarPopupWindow mPopupWindow = null;

	private BasketballScoreboardView mBasketballScoreboardView = null;
	
	/**
	 * True routes presses to the left team's methods, false to the right team's.
	 */
	private boolean mLeftOrRight;
	
	private OnClickListener mShortTimeoutBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {

			if(mLeftOrRight == true) {
				mBasketballScoreboardView.LeftShortTimeout();
			} else {
				mBasketballScoreboardView.RightShortTimeout();
			}
		}
	};

	private ToolbarButton mShortTimeoutButton;

	private OnClickListener mCancelTimeoutBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// Mirrors the short-timeout handler, calling the matching cancel method for the same
			// side.
			if(mLeftOrRight == true) {
				mBasketballScoreboardView.LeftCancelTimeout();
			} else {
				mBasketballScoreboardView.RightCancelTimeout();
			}
		}
	};

	private ToolbarButton mCancelTimeoutButton;

	private OnClickListener mCloseBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// Throws if ShowPopupWindow was never called, since mPopupWindow starts as null.
			mPopupWindow.dismiss();
		}
	};

	private ToolbarButton mCloseButton;

	/**
	 * The field initializers above, including the click listeners, have already run when this body
	 * attaches them.
	 */
	public BasketballModifyTimeoutView (Context pContext, BasketballScoreboardView pBasketballScoreboardView, boolean pLeftOrRight) {
		super(pContext);
		
		mBasketballScoreboardView = pBasketballScoreboardView;
		mLeftOrRight = pLeftOrRight;
		
		this.setWillNotDraw(false);
		this.setOrientation(LinearLayout.VERTICAL);

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);
		
		mShortTimeoutButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_matchtimer_pause_middle);
		mShortTimeoutButton.setOnClickListener(mShortTimeoutBtnClick);
		this.addView(mShortTimeoutButton);
		
		mCancelTimeoutButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_matchtimer_pause_middle);
		mCancelTimeoutButton.setOnClickListener(mCancelTimeoutBtnClick);
		this.addView(mCancelTimeoutButton);
		
		mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle);
		mCloseButton.setOnClickListener(mCloseBtnClick);
		this.addView(mCloseButton);
		
		return;
	}
	
	public void ShowPopupWindow(View pView) {

		// Replaces any earlier window reference, so an earlier popup shown from this view can no
		// longer be reached by the close button.
		mPopupWindow = new ToolbarPopupWindow(this);

		
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);

		return;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		int indicator_width = 1;
		// Integer division: a 32 px close button gives 2 px of fill overlap, and anything under 16
		// px gives none.
		int indicator_height = mCloseButton.getHeight() * 1 / 16;
		
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// The fill covers everything above the close button, so the action buttons sit on the
		// toolbar background.
		canvas.drawRect(0, 0, this.getWidth(), this.getHeight() - mCloseButton.getHeight() + indicator_height, paint);

		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		canvas.drawLine(indicator_width, 0, indicator_width, this.getHeight() - mCloseButton.getHeight(), paint);
		canvas.drawLine(0, indicator_width, this.getWidth(), indicator_width, paint);
		canvas.drawLine(this.getWidth() - indicator_width, 0, this.getWidth() - indicator_width, this.getHeight() - mCloseButton.getHeight(), paint);

		return;
	}
}
