/*
 * Builds the popup content for period controls: a previous-period button stacked above a bottom
 * button that closes the popup. Unlike the foul and score popups it has no side flag, so
 * PreviousPeriod is always called on the one scoreboard view. The close handler dismisses the
 * window that ShowPopupWindow creates, so the popup must be shown first.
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

public class BasketballModifyPeriodView extends LinearLayout {

	private ToolbarPopupWindow mPopupWindow = null;

	private BasketballScoreboardView mBasketballScoreboardView = null;
	
	private OnClickListener mPreviousPeriodBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// Each press calls PreviousPeriod again while the popup stays open.
			mBasketballScoreboardView.PreviousPeriod();
		}
	};

	private ToolbarButton mPreviousPeriodButton;

	private OnClickListener mCloseBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			mPopupWindow.dismiss();
		}
	};

	private ToolbarButton mCloseButton;
	
	public BasketballModifyPeriodView(Context pContext, BasketballScoreboardView pBasketballScoreboardView) {
		super(pContext);
		
		mBasketballScoreboardView = pBasketballScoreboardView;
		
		this.setWillNotDraw(false);
		this.setOrientation(LinearLayout.VERTICAL);
		
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);

		mPreviousPeriodButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_period_previous_middle);
		mPreviousPeriodButton.setOnClickListener(mPreviousPeriodBtnClick);
		this.addView(mPreviousPeriodButton);
		
		mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle);
		mCloseButton.setOnClickListener(mCloseBtnClick);
		this.addView(mCloseButton);
		
		return;
	}

	public void ShowPopupWindow(View pView) {

		// A new ToolbarPopupWindow is made on each call and replaces the reference, so the close
		// button dismisses only the latest one.
		mPopupWindow = new ToolbarPopupWindow(this);
		
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);

		return;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		int indicator_width = 1;
		// For example, a 48 px close button gives 3 px of background overlap into it.
		int indicator_height = mCloseButton.getHeight() * 1 / 16;
		
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		canvas.drawRect(0, 0, this.getWidth(), this.getHeight() - mCloseButton.getHeight() + indicator_height, paint);

		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// Edges are drawn after the fill so they sit on top of it; the vertical edges stop at the
		// close button's top.
		canvas.drawLine(indicator_width, 0, indicator_width, this.getHeight() - mCloseButton.getHeight(), paint);
		canvas.drawLine(0, indicator_width, this.getWidth(), indicator_width, paint);
		canvas.drawLine(this.getWidth() - indicator_width, 0, this.getWidth() - indicator_width, this.getHeight() - mCloseButton.getHeight(), paint);

		return;
	}
}
