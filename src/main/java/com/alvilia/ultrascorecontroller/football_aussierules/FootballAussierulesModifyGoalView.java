/*
 * Popup content for undoing a goal on one side of FootballAussierulesScoreboardView. A cancel
 * button is stacked above a close button; mLeftOrRight, set at construction, chooses which
 * scoreboard cancel method the cancel click calls. ShowPopupWindow places this view in a new
 * ToolbarPopupWindow opened upward from the long-pressed button, and the close click dismisses
 * that stored window, so ShowPopupWindow must be called before close is usable. onDraw fills the
 * panel background and draws its edges around the cancel area.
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

public class FootballAussierulesModifyGoalView extends LinearLayout
{
	private FootballAussierulesScoreboardView mFootballAussierulesScoreboardView;
	
	private ToolbarPopupWindow mPopupWindow;
	
	private ToolbarButton mCancelGoalBtn;
	private ToolbarButton mCloseBtn;
	
	/**
	 * true selects the left side and false the right, matching the flags passed by the bottom
	 * toolbar's goal long-click handlers.
	 */
	private boolean mLeftOrRight;
	
	/******************************************************************************************************************************************************************************/
	
	public void ShowPopupWindow(View pView)
	{
		// Each call builds a new window and overwrites the field; close dismisses whichever window
		// was stored last.
		mPopupWindow = new ToolbarPopupWindow(this);
		
		mPopupWindow.Popup(pView, PopupDirection.Up);
	}
	
	/******************************************************************************************************************************************************************************/
	
	public FootballAussierulesModifyGoalView(Context pContext, FootballAussierulesScoreboardView pFootballAussierulesScoreboardView, boolean pLeftOrRight)
	{
		super(pContext);
		
		mFootballAussierulesScoreboardView = pFootballAussierulesScoreboardView;
		
		mLeftOrRight = pLeftOrRight;
		
		// LinearLayout skips onDraw by default, so this flag is required for the panel painting
		// below.
		setWillNotDraw(false);
		
		setOrientation(android.widget.LinearLayout.VERTICAL);
		
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		// Cancel Goal
		
		mCancelGoalBtn = new ToolbarButton(getContext(), ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle);
		
		mCancelGoalBtn.setOnClickListener(mCancelGoalBtnClick);
		
		addView(mCancelGoalBtn);
		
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
		
		// For example, a close button 48 high gives 3 here, so with a total height of 96 the fill
		// spans rows 0 to 51, reaching 3 past the cancel area; heights under 16 give 0 through
		// integer division.
		int indicator_height = mCloseBtn.getHeight() * 1 / 16;
		
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);
		
		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// The left, top and right edges are inset by one pixel, and the side lines end at the top
		// of the close button, leaving the bottom open.
		canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);
		canvas.drawLine(0, 1, getWidth(), 1, paint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);
	}
	
	/******************************************************************************************************************************************************************************/
	
	private OnClickListener mCancelGoalBtnClick = new OnClickListener() 
	{
		public void onClick(View v)
		{
			// Only the chosen side's goal is undone; the popup stays open until close is pressed.
			if (mLeftOrRight)
				mFootballAussierulesScoreboardView.LeftCancelGotGoal();
			else
				mFootballAussierulesScoreboardView.RightCancelGotGoal();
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
