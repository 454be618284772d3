/*
 * Popup column for a bandy scoreboard that withdraws a timeout from one team. The upper button
 * calls team A's or team B's cancel-timeout method, depending on the side flag given at
 * construction, and the lower button dismisses the popup. The view fills its parent's height, and
 * onDraw paints the toolbar background and edge lines over the upper part.
 */
package com.alvilia.ultrascorecontroller.bandy.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.bandy.BandyScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class BandyModifyTimeoutView extends LinearLayout
{
	private ToolbarPopupWindow mPopupWindow;
	private BandyScoreboardView mBandyScoreboardView;
	/**
	 * True routes the cancel to team A and false to team B; it is never changed after
	 * construction.
	 */
	private boolean mLeftOrRight;
	
	private ToolbarButton mCancelTimeoutBtn;
	private ToolbarButton mCloseBtn;
	
	/**
	 * A new ToolbarPopupWindow is made per call; only the latest is reachable from the close
	 * handler.
	 */
	public void ShowPopupWindow(View pView) {
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	
	public BandyModifyTimeoutView(Context pContext, BandyScoreboardView pBandyScoreboardView, boolean pLeftOrRight) {
		super(pContext);
		
		mBandyScoreboardView = pBandyScoreboardView;
		mLeftOrRight = pLeftOrRight;
		
		// Without this, LinearLayout would skip onDraw and the toolbar background would not
		// appear.
		setWillNotDraw(false);
		
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		
		mCancelTimeoutBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
		mCancelTimeoutBtn.setOnClickListener(mCancelTimeoutBtnClick);
		addView(mCancelTimeoutBtn);
		
		mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
		mCloseBtn.setOnClickListener(mCloseBtnClick);
		addView(mCloseBtn);
	}
	
	@Override
	protected void onDraw(Canvas canvas)	{
		super.onDraw(canvas);
		
		Paint mDrawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// With an 80 px close button this is 80*1/16 = 5, letting the background run 5 px into the
		// close button's top strip.
		int indicator_height = mCloseBtn.getHeight() * 1 / 16;
		
		mDrawPaint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, mDrawPaint);
		
		mDrawPaint.setColor(Settings.Instance.GetToolbarEdgeColor());
		canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), mDrawPaint);
		canvas.drawLine(0, 1, getWidth(), 1, mDrawPaint);
				
		// The right edge mirrors the left one at width-1 and likewise stops where the close button
		// begins.
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), mDrawPaint);
	}
	
	/**
	 * Instance field initializers run before the constructor body, so this listener is non-null
	 * when it is attached.
	 */
	private View.OnClickListener mCancelTimeoutBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v)	{
			if(mLeftOrRight){
				mBandyScoreboardView.TeamACancelTimeout();
			}
			else{
				mBandyScoreboardView.TeamBCancelTimeout();
			}
		}
	};
	
	private OnClickListener mCloseBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v)	{
			mPopupWindow.dismiss();
		}
	};
}
