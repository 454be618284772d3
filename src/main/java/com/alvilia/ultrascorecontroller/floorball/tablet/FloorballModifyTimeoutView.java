/*
 * Popup panel for one team's timeout, opened upward from an anchor view. The upper button cancels
 * the timeout of the team selected by pLeftOrRight at construction, and the bottom button
 * dismisses the panel. ShowPopupWindow must run first because it creates the window the close
 * handler dismisses. Drawing fills the area above the close button, plus a sliver of it, with the
 * toolbar background and outlines the sides and top.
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

public class FloorballModifyTimeoutView extends LinearLayout {
	private FloorballScoreboardView mFloorballScoreboardView = null;
	private boolean mLeftOrRight = true;	//true = Team A (Left), false = Team B (Right)

	private ToolbarButton mCancelTimeoutBtn = null;
	private ToolbarButton mCloseBtn = null;

	private ToolbarPopupWindow mPopupWindow = null;
	
	private View.OnClickListener mCancelTimeoutBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) 
		{
			// Each tap makes one cancel call for the chosen team, and the panel stays open
			// afterwards.
			if(mLeftOrRight)	//true = Team A (Left), false = Team B (Right)
				mFloorballScoreboardView.TeamACancelTimeout();
			else
				mFloorballScoreboardView.TeamBCancelTimeout();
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
	
	public FloorballModifyTimeoutView(Context pContext, FloorballScoreboardView pFloorballScoreboardView, boolean pLeftOrRight)
	{
		super(pContext);
		mFloorballScoreboardView = pFloorballScoreboardView;
		mLeftOrRight = pLeftOrRight;
		setWillNotDraw(false);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		
		// Both buttons use the same stop drawable and differ only in their position value and
		// handler.
		mCancelTimeoutBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
		mCancelTimeoutBtn.setOnClickListener(mCancelTimeoutBtnClick);
		addView(mCancelTimeoutBtn);

		mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
		mCloseBtn.setOnClickListener(mCloseBtnClick);
		addView(mCloseBtn);
	}
	
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// With a 48 px close button this gives 48*1/16 = 3, so the fill reaches 3 px into the top
		// of the button.
		int indicator_height = mCloseBtn.getHeight() * 1/16;
		
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// The Paint is built on every draw and recolored between the fill and the edge lines. For
		// example, a 160 px panel with a 48 px button is filled over y 0..115, while the edges
		// stop at 112.
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);
		
		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);
		canvas.drawLine(0, 1, getWidth(), 1, paint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);
	}
}
