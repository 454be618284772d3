/*
 * Popup content that cancels points won by one side of the tennis scoreboard; the boolean passed
 * to the constructor picks the left side when true and the right side otherwise. It stacks a
 * cancel button over a close button. Because ShowPopupWindow creates the window that the close
 * button dismisses, it has to be called before close is pressed. onDraw fills the toolbar
 * background and draws edges around the area above the close button.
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

public class TennisModifyPointsView extends LinearLayout
{
	private ToolbarPopupWindow mPopupWindow = null;
	private TennisScoreboardView mTennisScoreboardView = null;
	private ToolbarButton mCancelGotPointsButton;
	private ToolbarButton mCloseButton;
	
	private boolean mLeftOrRight;
	
	private OnClickListener mCancelGotPointsBtnClick = new OnClickListener()
	{
		@Override
		public void onClick (View v)
		{
			// The popup stays open after a cancel, so repeated taps keep calling the chosen side's
			// cancel method.
			if(mLeftOrRight)
				mTennisScoreboardView.LeftCancelGotPoints();
			else
				mTennisScoreboardView.RightCancelGotPoints();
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
	
	public TennisModifyPointsView (Context pContext, TennisScoreboardView pTennisScoreboardView, boolean pLeftOrRight)
	{
		super(pContext);
		
		mTennisScoreboardView = pTennisScoreboardView;
		mLeftOrRight = pLeftOrRight;
		
		setWillNotDraw(false);
		
		setOrientation(LinearLayout.VERTICAL);
		
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		mCancelGotPointsButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle);
		mCancelGotPointsButton.setOnClickListener(mCancelGotPointsBtnClick);
		addView(mCancelGotPointsButton);
		
		mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mCloseButton.setOnClickListener(mCloseBtnClick);
		addView(mCloseButton);
	}
	
	public void ShowPopupWindow (View pView)
	{
		// A fresh window is made on each call; only the most recent one is kept for the close
		// button to dismiss.
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	@Override
	protected void onDraw (Canvas canvas)
	{
		super.onDraw(canvas);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		// Integer division truncates: a 64 pixel close button yields 4, and a 40 pixel one yields
		// 2.
		int indicator_height = mCloseButton.getHeight() * 1 / 16;
		
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// The fill extends indicator_height below the close button's top edge; for a view 128 high
		// with a 64 pixel close button, it covers rows 0 through 68.
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, paint);
		
		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		
		// The left and right edges are inset by one pixel and end at the close button's top, row
		// 64 in that example; the top edge is drawn at row 1.
		canvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), paint); // left
		canvas.drawLine(0, 1, getWidth(), 1, paint); // top
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), paint); // right
	}
}
