/*
 * A popup toolbar for undoing a super goal for one team on the supplied scoreboard view. A side
 * flag given to the constructor decides whether the cancel button calls the team A or the team B
 * cancel-super-goal method. A close button beneath it dismisses the popup made by ShowPopupWindow,
 * which therefore has to be called first. onDraw paints the background and edge lines around the
 * cancel-button area.
 */
package com.alvilia.ultrascorecontroller.aussierulesfootball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.aussierulesfootball.AussierulesFootballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class AussierulesFootballModifySuperGoalView extends LinearLayout
{
	private ToolbarButton mCancelSuperGoalBtn;
	private ToolbarButton mCloseBtn;
	/**
	 * Set by ShowPopupWindow and used by the close handler, which needs it assigned.
	 */
	private ToolbarPopupWindow mPopupWindow;
	
	private AussierulesFootballScoreboardView mAussierulesFootballScoreboardView;
	/**
	 * True means team A, false team B; never changed after construction.
	 */
	private boolean mLeftOrRight;

	/*
	 * Constructor
	 */
	public AussierulesFootballModifySuperGoalView(Context pContext, AussierulesFootballScoreboardView pAussierulesFootballScoreboardView, boolean pLeftOrRight)
	{
		super(pContext);
		
		mAussierulesFootballScoreboardView = pAussierulesFootballScoreboardView;
		mLeftOrRight = pLeftOrRight;
		
		// Set View
		setWillNotDraw(false);
		// onDraw runs because drawing was enabled just above; the buttons stack top to bottom in
		// the order added.
		setOrientation(VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		mCancelSuperGoalBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle, Settings.Instance.GetButtonScale());
		mCancelSuperGoalBtn.setOnClickListener(mCancelSuperGoalBtnClick);
		this.addView(mCancelSuperGoalBtn);
		
		// Bottom button; onDraw relies on its height for where the fill and side edges end.
		mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mCloseBtn.setOnClickListener(mCloseBtnClick);
		this.addView(mCloseBtn);
	}
	
	/*
	 * Show the popup window
	 */
	public void ShowPopupWindow(View pView)
	{
		// Each call creates a new popup and drops the reference to any previous one.
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	/*
	 * Draw the view
	 */
	protected void onDraw(Canvas canvas)
	{
		// Call the base onDraw
		super.onDraw(canvas);
		
		// Draw the border
	    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    // Integer result, e.g. 40*1/16 = 2 for a 40 px close button.
	    int indicator_height = mCloseBtn.getHeight() * 1 / 16;
	
	    paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
	    // For a 100 px view with a 40 px close button, the fill spans 0 to 100-40+2 = 62, a 2 px
	    // overlap onto the close button.
	    canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);
	   
	    paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// Edges are drawn one pixel in from the left, top and right, with the sides ending at the
		// close button's top.
		canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);
		canvas.drawLine(0, 1, getWidth(), 1, paint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);
	}
	
	/*
	 * On cancel button click
	 */
	private OnClickListener mCancelSuperGoalBtnClick = new OnClickListener()
	{
		public void onClick(View view)
		{
			// Chooses which team loses the super goal.
			if (mLeftOrRight)
				mAussierulesFootballScoreboardView.TeamACancelGotSuperGoal();
			else
				mAussierulesFootballScoreboardView.TeamBCancelGotSuperGoal();
		}
	};
	
	/*
	 * On close button click
	 */
	private OnClickListener mCloseBtnClick = new OnClickListener()
	{
		public void onClick(View view)
		{
			// Dismisses only; no score change happens here.
			mPopupWindow.dismiss();
		}
	};
}
