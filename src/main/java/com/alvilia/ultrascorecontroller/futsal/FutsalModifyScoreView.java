/*
 * Popup panel for one team with a cancel-score button above a close button, shown upward from an
 * anchor view. The constructor's boolean picks the team: true for left and false for right. Each
 * cancel click calls the matching FutsalScoreboardView method. onDraw paints the same background
 * and edge frame as the period popup, sized from the close button's height.
 */
package com.alvilia.ultrascorecontroller.futsal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class FutsalModifyScoreView extends LinearLayout
{
	private FutsalScoreboardView	mFutsalScoreboardView;
	private ToolbarPopupWindow mPopupWindow;
	/**
	 * Fixed for the popup's lifetime; the toolbar passes true for team A and false for team B.
	 */
	private boolean mLeftOrRight;
	
	private ToolbarButton	mCancelGotScoreBtn;
	private ToolbarButton	mCloseBtn;
	
	public void ShowPopupWindow(View pView)
	{
		// mPopupWindow is set only here, and the close handler dismisses whatever this call
		// stored.
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// For example, a 48-pixel close button gives 3, and any height under 16 gives 0.
		int indicator_height = mCloseBtn.getHeight()*1/16;
		
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		canvas.drawRect(0, 0, getWidth(), getHeight()- mCloseBtn.getHeight() + indicator_height, paint);
		
		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		canvas.drawLine(1, 0, 1, getHeight()- mCloseBtn.getHeight(), paint);
		canvas.drawLine(0, 1, getWidth(), 1, paint);
		canvas.drawLine(getWidth()-1, 0, getWidth()-1, getHeight()- mCloseBtn.getHeight(), paint);
	}
	
	public FutsalModifyScoreView(Context pContext, FutsalScoreboardView pFutsalScoreboardView, boolean pLeftOrRight)
	{
		super(pContext);
		
		mFutsalScoreboardView = pFutsalScoreboardView;
		mLeftOrRight = pLeftOrRight;
		
		setWillNotDraw(false);
		
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		setOrientation(VERTICAL);
		
		mCancelGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle);
		mCancelGotScoreBtn.setOnClickListener(mCancelGotScoreBtnClick);
		addView(mCancelGotScoreBtn);
		
		// The close button shows the add-score icon, matching the toolbar button that opened the
		// popup.
		mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mCloseBtn.setOnClickListener(mCloseBtnClick);
		addView(mCloseBtn);
	}
	
	private OnClickListener mCancelGotScoreBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Each click makes one call, and this handler does not dismiss the popup, so repeated
			// presses repeat the call.
			if(mLeftOrRight == true)
			{
				mFutsalScoreboardView.LeftCancelGotScore();
			}
			else
			{
				mFutsalScoreboardView.RightCancelGotScore();
			}
		}
	};
	
	private OnClickListener mCloseBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mPopupWindow.dismiss();
		}
	};
}
