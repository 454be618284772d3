/*
 * A popup toolbar that steps the supplied scoreboard view back one period. The constructor stacks
 * a previous-period button over a close button. The first calls PreviousPeriod on the scoreboard
 * and leaves the popup open, so it can be pressed repeatedly. The second dismisses the popup
 * created by ShowPopupWindow. onDraw fills and edges the area behind the upper button.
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

public class AussierulesFootballModifyPeriodView extends LinearLayout
{
	private ToolbarButton mPreviousPeriodButton;
	private ToolbarButton mCloseButton;
	
	/**
	 * Stays null until ShowPopupWindow runs; the close handler dismisses whatever this holds.
	 */
	private ToolbarPopupWindow mPopupWindow = null;
	private AussierulesFootballScoreboardView mAussierulesFootballScoreboardView = null;
	
	/*
	 * Constructor
	 */
	public AussierulesFootballModifyPeriodView(Context pContext, AussierulesFootballScoreboardView pAussierulesFootballScoreboardView)
	{
		super(pContext);
		
		mAussierulesFootballScoreboardView = pAussierulesFootballScoreboardView;
		
		// Set View
		setWillNotDraw(false);
		// Drawing is enabled just above so onDraw is called; VERTICAL puts previous-period above
		// close.
		setOrientation(VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		mPreviousPeriodButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_period_previous_middle, Settings.Instance.GetButtonScale());
		mPreviousPeriodButton.setOnClickListener(mPreviousPeriodBtnClick);
		this.addView(mPreviousPeriodButton);

		// The bottom button, whose height onDraw uses to size the background and edges.
		mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
		mCloseButton.setOnClickListener(mCloseBtnClick);
		this.addView(mCloseButton);
	}
	
	/*
	 * Show the popup window
	 */
	public void ShowPopupWindow(View pView)
	{
		// A fresh popup is built on every call, replacing the earlier reference.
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
	    // Integer division: a 32 px close button gives 32*1/16 = 2.
	    int indicator_height = mCloseButton.getHeight() * 1 / 16;

	    paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
	    // With an 80 px view and a 32 px close button, the fill covers 0 to 80-32+2 = 50, spilling
	    // 2 px into the close button's area.
	    canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, paint);
	   
	    paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		// Side edges end at the close button's top (48 in that example); the inset of one pixel
		// keeps each stroke inside the view.
		canvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), paint);
		canvas.drawLine(0, 1, getWidth(), 1, paint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), paint);
	}
	
	/*
	 * Previous Period Button Click
	 */
	private OnClickListener mPreviousPeriodBtnClick = new OnClickListener()
	{
		public void onClick(View view)
		{
			// Only changes the period; the popup remains shown.
			mAussierulesFootballScoreboardView.PreviousPeriod();
		}
	};
	
	/*
	 * Close Button Click
	 */
	private OnClickListener mCloseBtnClick = new OnClickListener()
	{
		public void onClick(View view)
		{
			mPopupWindow.dismiss();
		}
	};
}
