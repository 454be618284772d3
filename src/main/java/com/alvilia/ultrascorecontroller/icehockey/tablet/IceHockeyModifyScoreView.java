/*
 * Builds the content of an upward popup with two stacked buttons for one team: the first removes
 * one point from that team's score and the second dismisses the popup. A constructor flag picks
 * the team, true for team A and false for team B. ShowPopupWindow creates the window that the
 * close handler later dismisses, so it must be called first. onDraw fills the background above the
 * close button and outlines its top and sides.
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

public class IceHockeyModifyScoreView extends LinearLayout   
{			
	private IceHockeyScoreboardView mIceHockeyScoreboardView;
	
	private ToolbarButton mCancelGotScoreBtn;	
	private ToolbarButton mCloseBtn;
    
    private View.OnClickListener mCancelGotScoreBtnClick = new View.OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{	
			// The same view serves both teams; the constructor flag alone decides which team loses
			// the point.
			if (mLeftOrRight)
				mIceHockeyScoreboardView.TeamACancelScore(1);
			else
				mIceHockeyScoreboardView.TeamBCancelScore(1);
		}
	};  
	
    private View.OnClickListener mCloseBtnClick = new View.OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{
			// This only works after ShowPopupWindow has set mPopupWindow.
			mPopupWindow.dismiss();
		}
	};

	private ToolbarPopupWindow mPopupWindow;
	/**
	 * True means team A and false means team B, fixed for the life of this view.
	 */
	private boolean mLeftOrRight;
	
	public IceHockeyModifyScoreView(Context pContext, IceHockeyScoreboardView pIceHockeyScoreboardView, boolean pLeftOrRight)
    {
    	super(pContext);
    	    	
    	mIceHockeyScoreboardView = pIceHockeyScoreboardView;
    	mLeftOrRight = pLeftOrRight;
    	
    	setWillNotDraw(false);
    	
    	// The height fills the parent while the width wraps the buttons.
    	LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
    	setLayoutParams(lp);
    	
    	setOrientation(LinearLayout.VERTICAL);
    	
    	mCancelGotScoreBtn = new ToolbarButton(getContext(), 
    			ToolbarButton.ButtonPosition.Vertical, 
    			R.drawable.btn_score_cancel_middle, 
    			Settings.Instance.GetButtonScale());
    	mCancelGotScoreBtn.setOnClickListener(mCancelGotScoreBtnClick);
    	addView(mCancelGotScoreBtn);
        
        mCloseBtn = new ToolbarButton(getContext(), 
        		ToolbarButton.ButtonPosition.Bottom, 
        		R.drawable.btn_score_add_middle, 
        		Settings.Instance.GetButtonScale());
        mCloseBtn.setOnClickListener(mCloseBtnClick);
        addView(mCloseBtn);
    }      
    
	@Override
	protected void onDraw(Canvas pCanvas)
	{
    	super.onDraw(pCanvas);
    	    	
    	// A new Paint is allocated on every draw pass.
    	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	
    	// For example, a 64 px close button gives 64 * 1 / 16 = 4 px, and the integer division
    	// gives 0 below 16 px.
    	int indicator_height = mCloseBtn.getHeight() * 1 / 16;
    	
    	//FILL COLOR
    	paint.setColor(Settings.Instance.GetToolbarBackgroundColor());   	
    	// With a 180 px view and a 64 px close button the fill covers 0 to 180 - 64 + 4 = 120.
    	pCanvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);    	
    	    	
    	//DRAW EDGE    	
    	paint.setColor(Settings.Instance.GetToolbarEdgeColor());   
    	
    	// The side edges end where the close button starts (116 in that example), leaving the
    	// bottom open.
    	pCanvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);
    	pCanvas.drawLine(0, 1, getWidth(), 1, paint);    	
    	pCanvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);
	}    

    /**
     * Each call makes a new popup window that replaces the one the close handler refers to.
     */
    public void ShowPopupWindow(View pView) 
    {
    	mPopupWindow = new ToolbarPopupWindow(this);   		
    	mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }     
}
