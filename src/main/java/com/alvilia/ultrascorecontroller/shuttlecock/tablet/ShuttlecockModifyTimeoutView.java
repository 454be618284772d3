/*
 * Builds a vertical popup panel for one side of a ShuttlecockScoreboardView. Its upper button
 * cancels a timeout for team A or team B, depending on the constructor flag, and its bottom button
 * dismisses the popup. ShowPopupWindow must run before the close button is used, because that is
 * where mPopupWindow is created. onDraw draws the toolbar backing and edges above the bottom
 * button.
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

public class ShuttlecockModifyTimeoutView extends LinearLayout {
	private ToolbarPopupWindow mPopupWindow;
	private ShuttlecockScoreboardView mShuttlecockScoreboardView;
	private ToolbarButton mCloseButton;
	private ToolbarButton mCancelTimeoutButton;
	private boolean mLeftOrRight;
	
	/**
	 * The popup opens upward from pView, and each call replaces the previously stored popup
	 * reference.
	 */
	public void ShowPopupWindow(View pView){
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	private OnClickListener mCancelTimeoutBtnClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// The popup stays open, so a second tap calls the same cancel method again.
			if(mLeftOrRight){
				mShuttlecockScoreboardView.TeamACancelTimeout();
			}else{
				mShuttlecockScoreboardView.TeamBCancelTimeout();
			}
		}
	};
	
	private OnClickListener mCloseBtnClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// mPopupWindow is null until ShowPopupWindow runs.
			mPopupWindow.dismiss();
		}
	};
	
	public ShuttlecockModifyTimeoutView(Context pContext, ShuttlecockScoreboardView pShuttlecockScoreboardView, boolean pLeftOrRight) {
		super(pContext);
		
		mShuttlecockScoreboardView = pShuttlecockScoreboardView;
		mLeftOrRight = pLeftOrRight;

		// Without this, the LinearLayout would never call the onDraw below.
		this.setWillNotDraw(false);
		setOrientation(LinearLayout.VERTICAL);
		LayoutParams tLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		setLayoutParams(tLayoutParams);
		
		mCancelTimeoutButton = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Vertical,
				R.drawable.btn_foul_cancel_middle, Settings.Instance.GetButtonScale()
				);
		
		mCancelTimeoutButton.setOnClickListener(mCancelTimeoutBtnClick);

		// This button is added first, so it sits above the close button in the vertical stack.
		this.addView(mCancelTimeoutButton);
		
		mCloseButton = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom,
				R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale()
				);
		
		mCloseButton.setOnClickListener(mCloseBtnClick);

		this.addView(mCloseButton);
	}	
	
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);

		Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The height is divided by 16 with truncation; a 32-pixel button gives 2.
		int indicator_height = mCloseButton.getHeight() * 1/16;

		tPaint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// The colours are read from Settings on every draw, so a changed toolbar colour shows on
		// the next redraw. The bottom edge is height - button + indicator, for example 64 - 32 + 2
		// = 34.
		canvas.drawRect(
				0, 
				0,
				getWidth(),
				getHeight() - mCloseButton.getHeight() + indicator_height,
				tPaint
		);

		tPaint.setColor(Settings.Instance.GetToolbarEdgeColor());

		// The side lines end exactly at the close button's top edge, while the backing extends a
		// few pixels below it.
		canvas.drawLine(
				1,
				0,
				1,
				getHeight() - mCloseButton.getHeight(),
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
				getHeight() - mCloseButton.getHeight(),
				tPaint
		);		
	}
}
