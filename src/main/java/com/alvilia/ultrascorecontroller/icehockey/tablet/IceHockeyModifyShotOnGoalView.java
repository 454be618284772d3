/*
 * Builds the content of an upward popup for one team's shots on goal: one button cancels a shot on
 * goal and the other dismisses the popup. The team is chosen once in the constructor, true for
 * team A and false for team B. ShowPopupWindow must run before the close button is used, because
 * it sets the window that the close handler dismisses. onDraw paints a background and a side and
 * top edge above the close button.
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

public class IceHockeyModifyShotOnGoalView extends LinearLayout   
{			
	private IceHockeyScoreboardView mIceHockeyScoreboardView;
	
	private ToolbarButton mCancelShotOnGoalBtn;	
	private ToolbarButton mCloseBtn;
    
    private View.OnClickListener mCancelShotOnGoalBtnClick = new View.OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{	
			// The same class handles both teams; the stored flag picks which team's cancel method
			// is called.
			if (mLeftOrRight)
				mIceHockeyScoreboardView.TeamACancelShotOnGoal();
			else
				mIceHockeyScoreboardView.TeamBCancelShotOnGoal();
		}
	};  
	
    private View.OnClickListener mCloseBtnClick = new View.OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{
			// This depends on mPopupWindow, which is set only by ShowPopupWindow.
			mPopupWindow.dismiss();
		}
	};

	private ToolbarPopupWindow mPopupWindow;
	/**
	 * Set once in the constructor: true selects team A, false selects team B.
	 */
	private boolean mLeftOrRight;
	
	public IceHockeyModifyShotOnGoalView(Context pContext, IceHockeyScoreboardView pIceHockeyScoreboardView, boolean pLeftOrRight)
    {
    	super(pContext);
    	    	
    	mIceHockeyScoreboardView = pIceHockeyScoreboardView;
    	mLeftOrRight = pLeftOrRight;
    	
    	setWillNotDraw(false);
    	
    	// Width wraps the two buttons and height fills the parent container.
    	LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
    	setLayoutParams(lp);
    	
    	setOrientation(LinearLayout.VERTICAL);
    	
    	mCancelShotOnGoalBtn = new ToolbarButton(getContext(), 
    			ToolbarButton.ButtonPosition.Vertical, 
    			R.drawable.btn_score_cancel_middle, 
    			Settings.Instance.GetButtonScale());
    	mCancelShotOnGoalBtn.setOnClickListener(mCancelShotOnGoalBtnClick);
    	addView(mCancelShotOnGoalBtn);
        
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
    	    	
    	// This Paint is recreated on each call to onDraw.
    	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	
    	// For example, an 80 px close button gives 80 * 1 / 16 = 5 px, and heights under 16 px
    	// give 0.
    	int indicator_height = mCloseBtn.getHeight() * 1 / 16;
    	
    	//FILL COLOR
    	paint.setColor(Settings.Instance.GetToolbarBackgroundColor());   	
    	// With a 160 px view and an 80 px close button the fill spans 0 to 160 - 80 + 5 = 85.
    	pCanvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);    	
    	    	
    	//DRAW EDGE    	
    	paint.setColor(Settings.Instance.GetToolbarEdgeColor());   
    	
    	// The vertical edges run down to 80 in that example, the top of the close button, and
    	// there is no bottom edge.
    	pCanvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);
    	pCanvas.drawLine(0, 1, getWidth(), 1, paint);    	
    	pCanvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);
	}    

    /**
     * Every call creates a new window and overwrites the reference the close button uses.
     */
    public void ShowPopupWindow(View pView) 
    {
    	mPopupWindow = new ToolbarPopupWindow(this);   		
    	mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }     
}
