/*
 * Builds the content of an upward popup with two stacked buttons: one steps the scoreboard back
 * one period and one dismisses the popup. ShowPopupWindow wraps this view in a new popup window
 * anchored to a given view, and the close handler uses that window, so ShowPopupWindow must run
 * before the close button can work. onDraw paints the toolbar background and a three-sided edge
 * over the upper part, stopping at the close button.
 */
package com.alvilia.ultrascorecontroller.icehockey.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class IceHockeyModifyPeriodView extends LinearLayout   
{			
	private IceHockeyScoreboardView mIceHockeyScoreboardView;
	
	private ToolbarButton mPreviousPeriodBtn;	
	private ToolbarButton mCloseBtn;
    
    private View.OnClickListener mPreviousPeriodBtnClick = new View.OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{	
			// Each tap moves back one period and leaves the popup open, so repeated taps step back
			// further.
			mIceHockeyScoreboardView.PreviousPeriod();
		}        
	};  
	
    private View.OnClickListener mCloseBtnClick = new View.OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{
			// mPopupWindow is assigned only in ShowPopupWindow, so this needs that call to have
			// happened first.
			mPopupWindow.dismiss();
		}
	};

	private ToolbarPopupWindow mPopupWindow;

	
	public IceHockeyModifyPeriodView(Context pContext, IceHockeyScoreboardView pIceHockeyScoreboardView)
    {
    	super(pContext);
    	    	
    	mIceHockeyScoreboardView = pIceHockeyScoreboardView;
    	
    	setWillNotDraw(false);
    	
    	setOrientation(LinearLayout.VERTICAL);
    	
    	// WRAP_CONTENT in both directions sizes the popup to its two buttons.
    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	setLayoutParams(lp);
    	
    	mPreviousPeriodBtn = new ToolbarButton(getContext(), 
    			ToolbarButton.ButtonPosition.Vertical, 
    			R.drawable.btn_period_previous_middle, 
    			Settings.Instance.GetButtonScale());
        mPreviousPeriodBtn.setOnClickListener(mPreviousPeriodBtnClick);
        addView(mPreviousPeriodBtn);
        
        mCloseBtn = new ToolbarButton(getContext(), 
        		ToolbarButton.ButtonPosition.Bottom, 
        		R.drawable.btn_period_next_middle, 
        		Settings.Instance.GetButtonScale());
        mCloseBtn.setOnClickListener(mCloseBtnClick);
        addView(mCloseBtn);
    }      
    
	@Override
	protected void onDraw(Canvas pCanvas)
	{
    	super.onDraw(pCanvas);
    	    	
    	// A fresh Paint is created on every draw instead of being kept in a field.
    	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	
    	// Integer math: a 96 px close button gives 96 * 1 / 16 = 6, and any button shorter than 16
    	// px gives 0.
    	int indicator_height = mCloseBtn.getHeight() * 1 / 16;
    	
    	//FILL COLOR
    	paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
    	// With a 200 px view and a 96 px close button the fill runs from 0 to 200 - 96 + 6 = 110,
    	// reaching 6 px into the close button.
    	pCanvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);    	
    	    	
    	//DRAW EDGE    	
    	paint.setColor(Settings.Instance.GetToolbarEdgeColor());   

    	// The left, top and right edges stop at the top of the close button (104 in that example),
    	// and no bottom edge is drawn.
    	pCanvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);
    	pCanvas.drawLine(0, 1, getWidth(), 1, paint);    	
    	pCanvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint); 
	}    

    /**
     * Each call builds a new popup window and replaces the reference the close handler uses.
     */
    public void ShowPopupWindow(View pView) 
    {
    	mPopupWindow = new ToolbarPopupWindow(this);   		
    	mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }     
}
