/*
 * Provides the popup content opened by a long press on next-period: a vertical column with a
 * previous-period button above a close button. ShowPopupWindow wraps this view in a
 * ToolbarPopupWindow that opens upward from the anchor, and the close tap dismisses that window.
 * ShowPopupWindow therefore has to run before close can work. onDraw paints the background and
 * edges around the column above the close button.
 */
package com.alvilia.ultrascorecontroller.volleyball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class VolleyballModifyPeriodView extends LinearLayout
{
	private ToolbarButton mPreiousPeriodBtn = null;
	private ToolbarButton mCloseBtn = null;

	/**
	 * Null until ShowPopupWindow runs, and the close handler dereferences it without a check.
	 */
	private ToolbarPopupWindow mPopupWindow = null;
	private VolleyballScoreboardView mVolleyballScoreboardView = null;
	
	// show popup window
	public void ShowPopupWindow(View pView)
	{
		mPopupWindow = new ToolbarPopupWindow(this);
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
	}
	
	// constructor
	public VolleyballModifyPeriodView(Context pContext, VolleyballScoreboardView pVolleyballScoreboardView)
	{
		super(pContext);
		
		mVolleyballScoreboardView =  pVolleyballScoreboardView;
		
		// Needed for onDraw to run on this LinearLayout.
		setWillNotDraw(false);
		setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        
        // previous period
		mPreiousPeriodBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_period_previous_middle);
		mPreiousPeriodBtn.setOnClickListener(mPreiousPeriodBtnClick);
        addView(mPreiousPeriodBtn);
        
		// close button
		mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle);
		mCloseBtn.setOnClickListener(mCloseBtnClick);
		addView(mCloseBtn);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		// Integer sixteenth of the close button height, for example 48 px gives 3 px, so the
		// background reaches 3 px into the close button's area.
		int indicator_height = (mCloseBtn.getHeight() * 1) / 16;
		
		// fill background color
		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		
		// With a 144 px total height and a 48 px close button, the fill covers rows 0 through 99.
		canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);
		
		// draw edge
		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		
		// Left, top and right edges only; the side lines stop at the top of the close button, and
		// no bottom edge is drawn.
		canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);
		canvas.drawLine(0, 1, getWidth(), 1, paint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);
	}

	// previous Period button click
	private View.OnClickListener mPreiousPeriodBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			mVolleyballScoreboardView.PreviousPeriod();
		}
	}; 

	// close button click
	private View.OnClickListener mCloseBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			// Closes the window created by ShowPopupWindow.
			mPopupWindow.dismiss();
		}
	}; 
}
