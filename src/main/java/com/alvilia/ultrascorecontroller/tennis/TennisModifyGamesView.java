/*
 * Popup content that cancels games won by one side of the tennis scoreboard; the constructor's
 * boolean selects the left side when true and the right side when false. A cancel button is
 * stacked above a close button. ShowPopupWindow must run before the close button is pressed,
 * because it creates the window that the close button dismisses. onDraw paints the toolbar
 * background and edges above the close button.
 */
package com.alvilia.ultrascorecontroller.tennis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class TennisModifyGamesView extends LinearLayout
{
	private ToolbarPopupWindow mPopupWindow = null;
	private TennisScoreboardView mTennisScoreboardView = null;
	private ToolbarButton mCancelWinGamesButton;
	private ToolbarButton mCloseButton;
	
	private boolean mLeftOrRight;
	
	private OnClickListener mCancelWinGamesBtnClick = new OnClickListener()
	{
		@Override
		public void onClick (View v)
		{
			// Cancel leaves the popup open, so each further tap calls the cancel method again.
			if(mLeftOrRight)
				mTennisScoreboardView.LeftCancelWinGames();
			else
				mTennisScoreboardView.RightCancelWinGames();
		}
	};
	
	private OnClickListener mCloseBtnClick = new OnClickListener()
	{
		@Override
		public void onClick (View v)
		{
			mPopupWindow.dismiss();
		}
	};
	
	public TennisModifyGamesView (Context pContext, TennisScoreboardView pTennisScoreboardView, boolean pLeftOrRight)
	{
		super(pContext);
		
		mTennisScoreboardView = pTennisScoreboardView;
		mLeftOrRight = pLeftOrRight;
		
		setWillNotDraw(false);
		
		setOrientation(LinearLayout.VERTICAL);
		
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		mCancelWinGamesButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle);
		mCancelWinGamesButton.setOnClickListener(mCancelWinGamesBtnClick);
		addView(mCancelWinGamesButton);
		
		mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mCloseButton.setOnClickListener(mCloseBtnClick);
		addView(mCloseButton);
	}
	
	public void ShowPopupWindow (View pView)
	{
		// Each call wraps this view in a new window, and mPopupWindow keeps only the latest one
		// for the close button.
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	@Override
	protected void onDraw (Canvas canvas)
	{
		super.onDraw(canvas);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		// One sixteenth of the close button's height, truncated by integer division: a 64 pixel
		// button gives 4, and a 40 pixel one gives 2.
		int indicator_height = mCloseButton.getHeight() * 1 / 16;
		
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// The background runs from the top to indicator_height past the close button's top; with a
		// total height of 128 and a close height of 64, it fills rows 0 to 68.
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, paint);
		
		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		
		// The side edges sit one pixel inside the view and stop at the close button's top (row 64
		// in that example), so no edge is drawn beside the close button.
		canvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), paint); // left
		canvas.drawLine(0, 1, getWidth(), 1, paint); // top
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), paint); // right
	}
}
