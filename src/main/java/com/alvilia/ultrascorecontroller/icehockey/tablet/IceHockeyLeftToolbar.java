/*
 * Builds the vertical left-side toolbar of three buttons: player penalty, cancel penalty and
 * player score. Each click first closes whatever popup this toolbar opened before, then opens a
 * new popup filled from the scoreboard view's team A data and anchored to the tapped button. The
 * three popup fields are the shared state: ClosePopupView and UpdatePlayerInfo walk them, and
 * onDraw writes hint labels beside the buttons.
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

public class IceHockeyLeftToolbar extends LinearLayout   
{		 
	/**
	 * Supplies the team A lists handed to every popup and is passed into each popup as well, so it
	 * must be non-null before any button is tapped.
	 */
	private IceHockeyScoreboardView mIceHockeyScoreboardView = null; 
	
	private Paint mPaint = null;
	/**
	 * These popup fields are replaced on each click but never set back to null, so once a popup
	 * has been opened, later ClosePopupView and UpdatePlayerInfo calls still reach it.
	 */
	private IceHockeyPlayerPenaltyPopupView mIceHockeyPlayerPenaltyPopupView = null;
	private IceHockeyPlayerCancelPenaltyPopupView mIceHockeyPlayerCancelPenaltyPopupView = null;
	private IceHockeyPlayerScorePopupView mIceHockeyPlayerScorePopupView = null;	
	
	private ToolbarButton mPlayerPenaltyBtn = null;
	private ToolbarButton mPlayerCancelPenaltyBtn = null;
	private ToolbarButton mPlayerGotScoreBtn = null;
    
    
    private View.OnClickListener mPlayerPenaltyBtnClick = new View.OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{	
			// Closing first keeps at most one of this toolbar's popups on screen, since each click
			// builds a new popup instead of reusing the old one.
			ClosePopupView();
			mIceHockeyPlayerPenaltyPopupView = new IceHockeyPlayerPenaltyPopupView(getContext(), 
    				true, 
    				mIceHockeyScoreboardView.GetTeamAPlayerInfoList(),
    				mIceHockeyScoreboardView);
			mIceHockeyPlayerPenaltyPopupView.ShowPopupWindow(v);
		}
    };  
    
    private View.OnClickListener mPlayerCancelPenaltyBtnClick = new View.OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{	
			ClosePopupView();
			// Unlike the other two buttons, this popup gets the team A penalty list rather than
			// the player list, so it offers penalties to cancel.
			mIceHockeyPlayerCancelPenaltyPopupView = new IceHockeyPlayerCancelPenaltyPopupView(getContext(), 
    				true, 
    				mIceHockeyScoreboardView.GetTeamAPlayerPenaltyInfoList(),
    				mIceHockeyScoreboardView);
			mIceHockeyPlayerCancelPenaltyPopupView.ShowPopupWindow(v);
		}
    };    
    
    private View.OnClickListener mPlayerGotScoreBtnClick = new View.OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{	
			ClosePopupView();
			mIceHockeyPlayerScorePopupView = new IceHockeyPlayerScorePopupView(
					getContext(), 
    				true, 
    				mIceHockeyScoreboardView.GetTeamAPlayerInfoList(),
    				mIceHockeyScoreboardView);
			mIceHockeyPlayerScorePopupView.ShowPopupWindow(v);
			
		}
    };
    
    public IceHockeyLeftToolbar(Context pContext, IceHockeyScoreboardView pIceHockeyScoreboardView)
    {
    	super(pContext);
    	
    	mIceHockeyScoreboardView = pIceHockeyScoreboardView;
    	
    	// LinearLayout skips onDraw by default; without this the hint text in onDraw would never
    	// appear.
    	setWillNotDraw(false);
    	setOrientation(LinearLayout.VERTICAL);
    	
    	// The paint is built once and its colour is read from Settings only here, so a later
    	// colour change shows only on a new toolbar.
    	mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  
    	mPaint.setColor(Settings.Instance.GetToolbarFontColor());
    	
    	int buttonspacing = Settings.Instance.GetButtonSpacing();  
    	
    	// One LayoutParams object is shared by all three buttons, giving each a top margin of the
    	// configured spacing; editing it changes every button.
    	LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	lp.setMargins(0, buttonspacing, 0, 0);
    	
    	mPlayerPenaltyBtn = new ToolbarButton(getContext(), 
    			ToolbarButton.ButtonPosition.Left, 
    			R.drawable.btn_player_middle, 
    			Settings.Instance.GetButtonScale());
        mPlayerPenaltyBtn.setOnClickListener(mPlayerPenaltyBtnClick);
    	mPlayerPenaltyBtn.setLayoutParams(lp);
        addView(mPlayerPenaltyBtn);
    	
    	mPlayerCancelPenaltyBtn = new ToolbarButton(getContext(), 
    			ToolbarButton.ButtonPosition.Left, 
    			R.drawable.btn_player_middle, 
    			Settings.Instance.GetButtonScale());
    	mPlayerCancelPenaltyBtn.setOnClickListener(mPlayerCancelPenaltyBtnClick);
    	mPlayerCancelPenaltyBtn.setLayoutParams(lp);
    	addView(mPlayerCancelPenaltyBtn);
        
        mPlayerGotScoreBtn = new ToolbarButton(getContext(), 
        		ToolbarButton.ButtonPosition.Left, 
        		R.drawable.btn_player_middle, 
        		Settings.Instance.GetButtonScale());
        mPlayerGotScoreBtn.setOnClickListener(mPlayerGotScoreBtnClick);
        mPlayerGotScoreBtn.setLayoutParams(lp);
        addView(mPlayerGotScoreBtn);        
    }
	
    @Override
	protected void onDraw(Canvas pCanvas)
	{
    	super.onDraw(pCanvas);
    	
    	// The penalty label is drawn against the span of the first two buttons, which both deal
    	// with penalties.
    	ToolbarButton.DrawLeftToolbarHintText(pCanvas, mPaint, mPlayerPenaltyBtn, mPlayerCancelPenaltyBtn, getContext().getString(R.string.icehockey_toolbar_penalty));	    	
    	// Passing the score button as both first and last makes the label cover that single
    	// button.
    	ToolbarButton.DrawLeftToolbarHintText(pCanvas, mPaint, mPlayerGotScoreBtn, mPlayerGotScoreBtn, getContext().getString(R.string.icehockey_toolbar_score));	    		    	
	}   
	
	/**
	 * Refreshes the player data in each popup this toolbar has opened, skipping the kinds never
	 * opened.
	 */
	public void UpdatePlayerInfo()
    {
    	if (mIceHockeyPlayerPenaltyPopupView != null)
    		mIceHockeyPlayerPenaltyPopupView.UpdatePlayerInfo();
    	
    	if (mIceHockeyPlayerCancelPenaltyPopupView != null)
    		mIceHockeyPlayerCancelPenaltyPopupView.UpdatePlayerInfo();
    	
    	if (mIceHockeyPlayerScorePopupView != null)
    		mIceHockeyPlayerScorePopupView.UpdatePlayerInfo();
    }
    
    /**
     * Asks each popup opened so far to close itself; popups never created are skipped by the null
     * checks.
     */
    public void ClosePopupView()
    {
    	if (mIceHockeyPlayerPenaltyPopupView != null)
    		mIceHockeyPlayerPenaltyPopupView.CloseView();
    	
    	if (mIceHockeyPlayerCancelPenaltyPopupView != null)
    		mIceHockeyPlayerCancelPenaltyPopupView.CloseView();
    	
    	if (mIceHockeyPlayerScorePopupView != null)
    		mIceHockeyPlayerScorePopupView.CloseView();
    }
}
