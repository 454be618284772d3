/*
 * Popup opened by a long-press on the bottom toolbar's next-period button that lets the user step
 * the period back on the scoreboard view. The top button calls PreviousPeriod and leaves the popup
 * open; the bottom button, shown with the next-period image, only dismisses it. Drawing matches
 * the corner-kick popup: a filled panel behind the top button with edges on three sides.
 */
package com.alvilia.ultrascorecontroller.football.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.football.FootballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class FootballModifyPeriodView extends LinearLayout
{
	private ToolbarButton mPreviousPeriodButton;
	private ToolbarButton mCloseButton;
	private ToolbarPopupWindow mPopupWindow = null;
	private FootballScoreboardView mFootballScoreboardView = null;
	
	public FootballModifyPeriodView(Context pContext, FootballScoreboardView pFootballScoreboardView) 
	{
        super(pContext);

        mFootballScoreboardView = pFootballScoreboardView;

        this.setWillNotDraw(false);
        this.setOrientation(LinearLayout.VERTICAL);
        
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        mPreviousPeriodButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_period_previous_middle, Settings.Instance.GetButtonScale());
        mPreviousPeriodButton.setOnClickListener(mPreviousPeriodBtnClick);
        this.addView(mPreviousPeriodButton);

        mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
        mCloseButton.setOnClickListener(mCloseBtnClick);
        this.addView(mCloseButton);
	}
	
	public void ShowPopupWindow(View pView)
	{
		mPopupWindow = new ToolbarPopupWindow(this);
		// Opens downward from pView, unlike the corner-kick popup which opens upward; a new window
		// is made on each call.
		mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Down);
	}
	
	@Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		// background reaches a little into the close button to join the popup indicator
		int indicator_height = mCloseButton.getHeight() * 1 / 16;

		paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
		// Worked case: with a close button height of 80, indicator_height is 80 * 1 / 16 = 5, so
		// the fill ends 5 pixels below the close button's top edge.
		canvas.drawRect(0, 0, this.getWidth(), this.getHeight() - mCloseButton.getHeight() + indicator_height, paint);
		
		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
		canvas.drawLine(1, 0, 1, this.getHeight() - mCloseButton.getHeight(), paint);
		canvas.drawLine(0, 1, this.getWidth(), 1, paint);
		canvas.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, this.getHeight() - mCloseButton.getHeight(), paint);
    }
    
    private OnClickListener mCloseBtnClick = new OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{
			// mPopupWindow is null until ShowPopupWindow has run, so this view must be shown
			// through that method before this handler can fire.
			mPopupWindow.dismiss();
		}
    };
    
    private OnClickListener mPreviousPeriodBtnClick = new OnClickListener() 
    {
    	public void onClick(View view)
    	{
    		// Each tap steps back one period and the popup is not dismissed, so repeated taps keep
    		// stepping back.
    		mFootballScoreboardView.PreviousPeriod();
    	}
    };
}
