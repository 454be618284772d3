/*
 * Builds a small vertical popup panel for a ShuttlecockScoreboardView. Its upper button calls
 * PreviousPeriod and its bottom button closes the popup. ShowPopupWindow opens it upward from an
 * anchor view, and onDraw paints a toolbar backing behind the part above the bottom button.
 */
package com.alvilia.ultrascorecontroller.shuttlecock.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.shuttlecock.ShuttlecockScoreboardView;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class ShuttlecockModifyPeriodView extends LinearLayout {
	private ToolbarPopupWindow mPopupWindow;
	private ShuttlecockScoreboardView mShuttlecockScoreboardView;
	private ToolbarButton mCloseBtn;
	private ToolbarButton mPreiousPeriodBtn;
	
	/**
	 * Each call builds a new popup and replaces mPopupWindow, so the close button dismisses only
	 * the newest one.
	 */
	public void ShowPopupWindow(View pView){
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	private OnClickListener mPreiousPeriodBtnClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			mShuttlecockScoreboardView.PreviousPeriod();
		}
	};
	
	private OnClickListener mCloseBtnClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// This only works after ShowPopupWindow has set mPopupWindow.
			mPopupWindow.dismiss();
		}
	};
	
	public ShuttlecockModifyPeriodView(Context pContext, ShuttlecockScoreboardView pShuttlecockScoreboardView) {
		super(pContext);
		
		mShuttlecockScoreboardView = pShuttlecockScoreboardView;

		// LinearLayout skips onDraw by default, so without this the custom backing is never
		// painted.
		this.setWillNotDraw(false);
		setOrientation(LinearLayout.VERTICAL);
		LayoutParams tLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		setLayoutParams(tLayoutParams);
		
		mPreiousPeriodBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Vertical,
				R.drawable.btn_period_previous_middle, Settings.Instance.GetButtonScale()
				);
		
		mPreiousPeriodBtn.setOnClickListener(mPreiousPeriodBtnClick);

		this.addView(mPreiousPeriodBtn);
		
		mCloseBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom,
				R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale()
				);
		
		mCloseBtn.setOnClickListener(mCloseBtnClick);

		this.addView(mCloseBtn);
	}	
	
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);

		Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The integer math runs as (h*1)/16, so a 64-pixel button gives 4 and a 70-pixel one also
		// gives 4. Any button shorter than 16 pixels gives 0.
		int indicator_height = mCloseBtn.getHeight() * 1/16;

		tPaint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// The rectangle covers everything above the close button plus its top sliver. For example,
		// with a view height of 128 and a button of 64, the bottom edge is 128 - 64 + 4 = 68.
		canvas.drawRect(
				0, 
				0,
				getWidth(),
				getHeight() - mCloseBtn.getHeight() + indicator_height,
				tPaint
		);

		tPaint.setColor(Settings.Instance.GetToolbarEdgeColor());

		// The left, top and right edges are inset to x=1, y=1 and x=width-1. The side lines stop
		// at the close button's top, so no bottom edge is drawn.
		canvas.drawLine(
				1,
				0,
				1,
				getHeight() - mCloseBtn.getHeight(),
				tPaint
		);

		canvas.drawLine(
				0,
				1,
				getWidth(),
				1,
				tPaint
		);

		canvas.drawLine(
				getWidth() - 1,
				0,
				getWidth() - 1,
				getHeight() - mCloseBtn.getHeight(),
				tPaint
		);		
	}
}
