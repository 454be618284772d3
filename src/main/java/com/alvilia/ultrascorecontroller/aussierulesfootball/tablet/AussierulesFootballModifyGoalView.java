/*
 * A popup toolbar that lets the user undo a goal for one team on the supplied scoreboard view. Its
 * cancel button calls the team A or team B cancel-goal method, chosen by the constructor's side
 * flag. Its close button dismisses the popup that ShowPopupWindow created, so that method must be
 * called before the panel is used. onDraw paints the toolbar background and edges behind the upper
 * button.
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

public class AussierulesFootballModifyGoalView extends LinearLayout
{
	private ToolbarButton mCancelGoalBtn;
	private ToolbarButton mCloseBtn;
	/**
	 * Assigned in ShowPopupWindow; the close handler needs it set before the close button is
	 * pressed.
	 */
	private ToolbarPopupWindow mPopupWindow;
	
	private AussierulesFootballScoreboardView mAussierulesFootballScoreboardView;
	/**
	 * True targets team A, false team B; set once in the constructor.
	 */
	private boolean mLeftOrRight;

	/*
	 * Constructor
	 */
	public AussierulesFootballModifyGoalView(Context pContext, AussierulesFootballScoreboardView pAussierulesFootballScoreboardView, boolean pLeftOrRight)
	{
		super(pContext);
		
		mAussierulesFootballScoreboardView = pAussierulesFootballScoreboardView;
		mLeftOrRight = pLeftOrRight;
		
		// Set View
		setWillNotDraw(false);
		// setWillNotDraw(false) above makes the framework call onDraw for this layout; vertical
		// orientation stacks cancel over close.
		setOrientation(VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mCancelGoalBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle, Settings.Instance.GetButtonScale());
		mCancelGoalBtn.setOnClickListener(mCancelGoalBtnClick);
		this.addView(mCancelGoalBtn);
		
		// The bottom button; its height sets where onDraw stops the background and side edges.
		mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mCloseBtn.setOnClickListener(mCloseBtnClick);
		this.addView(mCloseBtn);
	}
	
	/*
	 * Show the popup window
	 */
	public void ShowPopupWindow(View pView)
	{
		mPopupWindow = new ToolbarPopupWindow(this);
		// Replaces any earlier popup reference on each call.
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
	    // Truncating integer division, e.g. a 64 px close button gives 4, a 15 px one gives 0.
	    int indicator_height = mCloseBtn.getHeight() * 1 / 16;
	
	    paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
	    // For a 128 px view with a 64 px close button, the fill ends at 128-64+4 = 68, overlapping
	    // the close button by 4 px.
	    canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);
	   
	    paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// Left, top and right edges sit one pixel inside the bounds; the side edges end at the
		// close button's top, leaving its area unframed.
		canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);
		canvas.drawLine(0, 1, getWidth(), 1, paint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);
	}
	
	/*
	 * On the cancel button click
	 */
	private OnClickListener mCancelGoalBtnClick = new OnClickListener()
	{
		public void onClick(View view)
		{
			// The flag picks which team's goal is cancelled.
			if (mLeftOrRight)
				mAussierulesFootballScoreboardView.TeamACancelGotGoal();
			else
				mAussierulesFootballScoreboardView.TeamBCancelGotGoal();
		}
	};
	
	/*
	 * On the close button click
	 */
	private OnClickListener mCloseBtnClick = new OnClickListener()
	{
		public void onClick(View view)
		{
			mPopupWindow.dismiss();
		}
	};
}
