/*
 * Holds the popup opened by long-pressing the next-period button: a vertical stack with a
 * previous-period button above a close button. It is shown in a ToolbarPopupWindow that opens
 * upward from the pressed view. Previous period calls the scoreboard view and leaves the popup
 * open; only the close button dismisses it.
 */
package com.alvilia.ultrascorecontroller.handball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.ButtonPosition;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class HandballModifyPeriodView extends LinearLayout {		
	private HandballScoreboardView mHandballScoreboardView = null;
	/**
	 * Null until ShowPopupWindow runs. The close listener dismisses whichever window that call
	 * created last.
	 */
	private ToolbarPopupWindow mPopupWindow;	
	private ToolbarButton mPreviousPeriodBtn = null;
	private ToolbarButton mCloseBtn = null;
	
	private OnClickListener mPreviousPeriodBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mHandballScoreboardView.PreviousPeriod();
        }
    };
	
	private OnClickListener mCloseBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mPopupWindow.dismiss();
        }
    };
    
    public void ShowPopupWindow(View pView) {
    	// A new window wraps this view on each call.
    	mPopupWindow = new ToolbarPopupWindow(this);
    	mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }
	
	public HandballModifyPeriodView(Context pContext, HandballScoreboardView pHandballScoreboardView) {
        super(pContext);
        
		mHandballScoreboardView = pHandballScoreboardView;
        setWillNotDraw(false);
        setOrientation(VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    	
		mPreviousPeriodBtn = new ToolbarButton(getContext(), ButtonPosition.Vertical, R.drawable.btn_period_previous_middle);
		mPreviousPeriodBtn.setOnClickListener(mPreviousPeriodBtnClick);
		addView(mPreviousPeriodBtn);
        
        mCloseBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_period_next_middle);
		mCloseBtn.setOnClickListener(mCloseBtnClick);
		addView(mCloseBtn);
    }
    
    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		// Example: a 64 px close button gives 4 px, so in a 200 px tall view the background fill
		// reaches y 140, just past the close button's top.
		int indicator_height = mCloseBtn.getHeight() * 1 / 16;
        
        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        canvas.drawRect(0, 0, 
			getWidth(), 
			getHeight() - mCloseBtn.getHeight() + indicator_height, paint);
		
		paint.setColor(Settings.Instance.GetToolbarEdgeColor());
        // The left, top and right edge lines stop at the close button's top. They are inset by 1
        // px so they stay inside the view's bounds.
        canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);
		canvas.drawLine(0, 1, getWidth(), 1, paint);
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);
	}
}
