/*
 * Popup column for a bandy scoreboard that takes one goal back from a single team. The upper
 * button calls the team A or team B cancel-score method chosen at construction, and the lower
 * button dismisses the popup. ShowPopupWindow opens it upward from an anchor view, and onDraw
 * paints the toolbar background and edge lines behind the upper button.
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

public class BandyModifyScoreView extends LinearLayout
{
	private ToolbarPopupWindow mPopupWindow;
	private BandyScoreboardView mBandyScoreboardView;
	/**
	 * True sends cancels to team A and false to team B; it is fixed for the life of the view.
	 */
	private boolean mLeftOrRight;
	
	private ToolbarButton mCancelGotScoreBtn;
	private ToolbarButton mCloseBtn;
	
	/**
	 * Each call replaces mPopupWindow, so the close button dismisses only the popup from the most
	 * recent call.
	 */
	public void ShowPopupWindow(View pView) {
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	
	public BandyModifyScoreView(Context pContext, BandyScoreboardView pBandyScoreboardView, boolean pLeftOrRight) {
		super(pContext);
		
		mBandyScoreboardView = pBandyScoreboardView;
		mLeftOrRight = pLeftOrRight;
		
		// Clears LinearLayout's default no-draw flag so the onDraw override actually runs.
		setWillNotDraw(false);
				
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		
		mCancelGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle, Settings.Instance.GetButtonScale());
		mCancelGotScoreBtn.setOnClickListener(mCancelGotScoreBtnClick);
		addView(mCancelGotScoreBtn);
		
		mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mCloseBtn.setOnClickListener(mCloseBtnClick);
		addView(mCloseBtn);
	}
	
	@Override
	protected void onDraw(Canvas canvas)	{
		super.onDraw(canvas);
		
		Paint mDrawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Example: a 48 px close button gives 48*1/16 = 3, so the filled rectangle ends 3 px below
		// the close button's top.
		int indicator_height = mCloseBtn.getHeight() * 1 / 16;
		
		mDrawPaint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, mDrawPaint);
		
		mDrawPaint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// Edges are drawn one pixel inside the view bounds so the full stroke stays visible.
		canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), mDrawPaint);
		canvas.drawLine(0, 1, getWidth(), 1, mDrawPaint);		
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), mDrawPaint);
	}
	
	private View.OnClickListener mCancelGotScoreBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v)	{
			if(mLeftOrRight){
				// Each click cancels exactly one score; repeated clicks cancel one more each time.
				mBandyScoreboardView.TeamACancelScore(1);
			}
			else{
				mBandyScoreboardView.TeamBCancelScore(1);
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
