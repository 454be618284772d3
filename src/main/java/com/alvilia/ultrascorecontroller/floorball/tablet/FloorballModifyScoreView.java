/*
 * Popup panel for one team's score, opened upward from an anchor view. Its upper button removes
 * one goal from Team A or Team B, the team being fixed at construction by pLeftOrRight, and its
 * bottom button dismisses the panel. ShowPopupWindow creates the ToolbarPopupWindow the close
 * handler relies on, so it must be called before closing. onDraw paints background and edges over
 * the panel down to just inside the bottom button.
 */
package com.alvilia.ultrascorecontroller.floorball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.floorball.FloorballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class FloorballModifyScoreView extends LinearLayout {
	private FloorballScoreboardView mFloorballScoreboardView = null;
	private boolean mLeftOrRight = true;	//true = Team A (Left), false = Team B (Right)

	private ToolbarButton mCancelGotScoreBtn = null;
	private ToolbarButton mCloseBtn = null;

	private ToolbarPopupWindow mPopupWindow = null;
	
	private View.OnClickListener mCancelGotScoreBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) 
		{
			// Passing 1 means each tap takes back a single goal, and the panel stays open
			// afterwards.
			if(mLeftOrRight)	//true = Team A (Left), false = Team B (Right)
				mFloorballScoreboardView.TeamACancelScore(1);
			else
				mFloorballScoreboardView.TeamBCancelScore(1);
		}
	};
	
	private View.OnClickListener mCloseBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) 
		{
			mPopupWindow.dismiss();
		}
	};
	
	public void ShowPopupWindow(View pView)
	{
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	public FloorballModifyScoreView(Context pContext, FloorballScoreboardView pFloorballScoreboardView, boolean pLeftOrRight)
	{
		super(pContext);
		mFloorballScoreboardView = pFloorballScoreboardView;
		mLeftOrRight = pLeftOrRight;
		setWillNotDraw(false);
		// MATCH_PARENT height lets this panel stretch to its parent's height, whereas the period
		// panel wraps its content.
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		
		mCancelGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle, Settings.Instance.GetButtonScale());
		mCancelGotScoreBtn.setOnClickListener(mCancelGotScoreBtnClick);
		addView(mCancelGotScoreBtn);
		
		mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mCloseBtn.setOnClickListener(mCloseBtnClick);
		addView(mCloseBtn);
	}
	
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Integer math: a 64 px close button gives 64*1/16 = 4 px, and any height under 16 px
		// gives 0.
		int indicator_height = mCloseBtn.getHeight() * 1/16;
		
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// With a 240 px panel and a 64 px close button the fill reaches y = 180, four pixels past
		// where the side edges end at 176.
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);
		
		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);
		canvas.drawLine(0, 1, getWidth(), 1, paint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);
	}
}
