/*
 * Popup content for undoing a behind on one side of FootballAussierulesScoreboardView. It stacks a
 * cancel button above a close button, and mLeftOrRight, fixed at construction, decides which
 * scoreboard cancel method the cancel click calls. ShowPopupWindow wraps this view in a new
 * ToolbarPopupWindow opened upward from the pressed button, and the close click dismisses that
 * window, so ShowPopupWindow must run before close can be pressed. onDraw paints the panel
 * background and edges around the cancel area.
 */
package com.alvilia.ultrascorecontroller.football_aussierules;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.ButtonPosition;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow.PopupDirection;

/******************************************************************************************************************************************************************************/

public class FootballAussierulesModifyBehindView extends LinearLayout
{
	private FootballAussierulesScoreboardView mFootballAussierulesScoreboardView;
	
	private ToolbarPopupWindow mPopupWindow;
	
	private ToolbarButton mCancelBehindBtn;
	private ToolbarButton mCloseBtn;
	
	/**
	 * true for the left side and false for the right, as passed by the bottom toolbar's long-click
	 * handlers.
	 */
	private boolean mLeftOrRight;
	
	/******************************************************************************************************************************************************************************/
	
	public void ShowPopupWindow(View pView)
	{
		// A new window is created on each call and replaces the stored one, which the close click
		// later dismisses.
		mPopupWindow = new ToolbarPopupWindow(this);
		
		mPopupWindow.Popup(pView, PopupDirection.Up);
	}
	
	/******************************************************************************************************************************************************************************/
	
	public FootballAussierulesModifyBehindView(Context pContext, FootballAussierulesScoreboardView pFootballAussierulesScoreboardView, boolean pLeftOrRight)
	{
		super(pContext);
		
		mFootballAussierulesScoreboardView = pFootballAussierulesScoreboardView;
		
		mLeftOrRight = pLeftOrRight;
		
		// Needed so that this LinearLayout runs onDraw for its background and edges.
		setWillNotDraw(false);
		
		setOrientation(android.widget.LinearLayout.VERTICAL);
		
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		// Cancel Behind
		
		mCancelBehindBtn = new ToolbarButton(getContext(), ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle);
		
		mCancelBehindBtn.setOnClickListener(mCancelBehindBtnClick);
		
		addView(mCancelBehindBtn);
		
		// Close
		
		mCloseBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		
		mCloseBtn.setOnClickListener(mCloseBtnClick);
		
		addView(mCloseBtn);
	}
	
	/******************************************************************************************************************************************************************************/
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		// Integer arithmetic: a 64-pixel close button gives 4, and anything under 16 gives 0; with
		// a total height of 128 the fill covers rows 0 to 68, four past the top of the close
		// button, while the side edges stop at 64.
		int indicator_height = mCloseBtn.getHeight() * 1 / 16;
		
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);
		
		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// Edges sit one pixel in from the left, top and right; the bottom is left open toward the
		// close button.
		canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);
		canvas.drawLine(0, 1, getWidth(), 1, paint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);
	}
	
	/******************************************************************************************************************************************************************************/
	
	private OnClickListener mCancelBehindBtnClick = new OnClickListener() 
	{
		public void onClick(View v)
		{
			// true routes the undo to the left team and false to the right; the popup stays open
			// for repeated cancels until close is pressed.
			if (mLeftOrRight)
				mFootballAussierulesScoreboardView.LeftCancelGotBehind();
			else
				mFootballAussierulesScoreboardView.RightCancelGotBehind();
		} 
	};
	
	private OnClickListener mCloseBtnClick = new OnClickListener() 
	{
		public void onClick(View v)
		{
			mPopupWindow.dismiss();
		} 
	};

	/******************************************************************************************************************************************************************************/
}
