/*
 * Builds the content of an upward popup for one team's timeout: one button cancels that team's
 * timeout and the other dismisses the popup. The constructor flag selects the team, true for team
 * A and false for team B. Because the close handler dismisses the window that ShowPopupWindow
 * creates, ShowPopupWindow has to be called first. onDraw fills the toolbar background over the
 * cancel area and draws edges on the top and both sides.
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

public class IceHockeyModifyTimeoutView extends LinearLayout   
{			
	private IceHockeyScoreboardView mIceHockeyScoreboardView;
	
	private ToolbarButton mCancelTimeoutBtn;	
	private ToolbarButton mCloseBtn;
    
    private View.OnClickListener mCancelTimeoutBtnClick = new View.OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{	
			// One class serves both teams; the flag stored at construction routes the tap to team
			// A or team B.
			if (mLeftOrRight)
				mIceHockeyScoreboardView.TeamACancelTimeout();
			else
				mIceHockeyScoreboardView.TeamBCancelTimeout();
		}
	};  
	
    private View.OnClickListener mCloseBtnClick = new View.OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{
			// This needs ShowPopupWindow to have assigned mPopupWindow beforehand.
			mPopupWindow.dismiss();
		}
	};

	private ToolbarPopupWindow mPopupWindow;
	/**
	 * True picks team A and false picks team B; the value never changes after construction.
	 */
	private boolean mLeftOrRight;
	
	public IceHockeyModifyTimeoutView(Context pContext, IceHockeyScoreboardView pIceHockeyScoreboardView, boolean pLeftOrRight)
    {
    	super(pContext);
    	    	
    	mIceHockeyScoreboardView = pIceHockeyScoreboardView;
    	mLeftOrRight = pLeftOrRight;
    	
    	setWillNotDraw(false);
    	
    	// The popup keeps the buttons' width but stretches to the parent's height.
    	LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
    	setLayoutParams(lp);
    	
    	setOrientation(LinearLayout.VERTICAL);
    	
    	mCancelTimeoutBtn = new ToolbarButton(getContext(), 
    			ToolbarButton.ButtonPosition.Vertical, 
    			R.drawable.btn_matchtimer_stop_middle, 
    			Settings.Instance.GetButtonScale());
    	mCancelTimeoutBtn.setOnClickListener(mCancelTimeoutBtnClick);
    	addView(mCancelTimeoutBtn);
        
        // Both buttons use the same drawable, so only their positions tell them apart.
        mCloseBtn = new ToolbarButton(getContext(), 
        		ToolbarButton.ButtonPosition.Bottom, 
        		R.drawable.btn_matchtimer_stop_middle, 
        		Settings.Instance.GetButtonScale());
        mCloseBtn.setOnClickListener(mCloseBtnClick);
        addView(mCloseBtn);
    }      
    
	@Override
	protected void onDraw(Canvas pCanvas)
	{
    	super.onDraw(pCanvas);
    	    	
    	// A new Paint is built every time the view draws.
    	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	
    	// For example, a 48 px close button gives 48 * 1 / 16 = 3 px, and integer division drops
    	// this to 0 under 16 px.
    	int indicator_height = mCloseBtn.getHeight() * 1 / 16;
    	
    	//FILL COLOR
    	paint.setColor(Settings.Instance.GetToolbarBackgroundColor());   	
    	// With a 150 px view and a 48 px close button the fill reaches 150 - 48 + 3 = 105.
    	pCanvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);    	
    	    	
    	//DRAW EDGE    	
    	paint.setColor(Settings.Instance.GetToolbarEdgeColor());   
    	
    	// The left and right edges end at 102 in that example, the top of the close button, and
    	// the bottom is left open.
    	pCanvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);
    	pCanvas.drawLine(0, 1, getWidth(), 1, paint);    	
    	pCanvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);
	}    

    /**
     * A new window is created on each call and replaces the one referenced by the close handler.
     */
    public void ShowPopupWindow(View pView) 
    {
    	mPopupWindow = new ToolbarPopupWindow(this);   		
    	mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }     
}
