/*
 * Stacks three buttons vertically for the right team, passing false as the team flag along with
 * team B's lists. One button opens a penalty popup, one opens a popup for removing a penalty and
 * one opens the scoring popup. Each click first closes any popup this toolbar opened, then builds
 * a new one and shows it anchored at the tapped button. The three popup fields keep the latest
 * popup of each kind, which UpdatePlayerInfo refreshes and ClosePopupView closes, while onDraw
 * labels the buttons through ToolbarButton.
 */
package com.alvilia.ultrascorecontroller.icehockey;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class IceHockeyRightToolbar extends LinearLayout
{
	private IceHockeyScoreboardView mIceHockeyScoreboardView = null;
	private Paint mPaint = null;

    // Right toolbar button and PopupView
    private IceHockeyPlayerFoulPopupView mIceHockeyPlayerFoulPopupView = null;
	private IceHockeyPlayerCancelFoulPopupView mIceHockeyPlayerCancelFoulPopupView = null;
	private IceHockeyPlayerScorePopupView mIceHockeyPlayerScorePopupView = null;
	private ToolbarButton mPlayerFoulBtn = null; // Right player foul button
	private ToolbarButton mPlayerCancelFoulBtn = null; // Right player cancel foul button
	private ToolbarButton mPlayerScoreBtn = null; // Right player score button
	
    public IceHockeyRightToolbar(Context pContext, IceHockeyScoreboardView pIceHockeyScoreboardView)
    {
        super(pContext);
        
        mIceHockeyScoreboardView = pIceHockeyScoreboardView;
        
        // Clears the will-not-draw flag so onDraw runs and the hint text appears.
        setWillNotDraw(false);
        this.setOrientation(LinearLayout.VERTICAL);
        
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The hint text color is read once from the settings singleton.
        mPaint.setColor(Settings.Instance.GetToolbarFontColor());
        
        // Create all buttons
        int buttonspacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams object is shared by all three buttons, each getting a top margin equal
        // to the button spacing.
        btnParams.setMargins(0, buttonspacing, 0, 0);
        
        // Create player foul button
        mPlayerFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle);
        // The listener fields are declared below, but field initializers run before the
        // constructor body, so they are already set here.
        mPlayerFoulBtn.setOnClickListener(mPlayerFoulBtnClick);
        mPlayerFoulBtn.setLayoutParams(btnParams);
        this.addView(mPlayerFoulBtn);
        
        // Create player cancel foul button
        mPlayerCancelFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle);
        mPlayerCancelFoulBtn.setOnClickListener(mPlayerCancelFoulBtnClick);
        mPlayerCancelFoulBtn.setLayoutParams(btnParams);
        this.addView(mPlayerCancelFoulBtn);
	    
        // Create player score button
        mPlayerScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle);
        mPlayerScoreBtn.setOnClickListener(mPlayerScoreBtnClick);
        mPlayerScoreBtn.setLayoutParams(btnParams);
        this.addView(mPlayerScoreBtn);
    }
    
 // Player foul button click
    private View.OnClickListener mPlayerFoulBtnClick = new View.OnClickListener() 
    {
		@Override
		public void onClick(View v)
        {
			// Closing first keeps at most one of this toolbar's popups open.
			ClosePopupView();
			
			// false selects the right team, matching team B's player list.
			mIceHockeyPlayerFoulPopupView = new IceHockeyPlayerFoulPopupView(getContext(), false,
					mIceHockeyScoreboardView.GetTeamBPlayerInfoList(), mIceHockeyScoreboardView);
			mIceHockeyPlayerFoulPopupView.ShowPopupWindow(v);
		}
	};
	
	// Cancel player foul button click
    private View.OnClickListener mPlayerCancelFoulBtnClick = new View.OnClickListener() 
    {
		@Override
		public void onClick(View v)
        {
			ClosePopupView();
			
			// This popup gets team B's foul info list instead of the player list the other two
			// popups use.
			mIceHockeyPlayerCancelFoulPopupView = new IceHockeyPlayerCancelFoulPopupView(getContext(), false,
					mIceHockeyScoreboardView.GetTeamBPlayerFoulInfoList(), mIceHockeyScoreboardView);
			mIceHockeyPlayerCancelFoulPopupView.ShowPopupWindow(v);
		}
    };
	
	// Player score button click
    private View.OnClickListener mPlayerScoreBtnClick = new View.OnClickListener() 
    {
		@Override
		public void onClick(View v)
        {
			ClosePopupView();
			
			mIceHockeyPlayerScorePopupView = new IceHockeyPlayerScorePopupView(getContext(), false,
					mIceHockeyScoreboardView.GetTeamBPlayerInfoList(), mIceHockeyScoreboardView);
			mIceHockeyPlayerScorePopupView.ShowPopupWindow(v);
		}
	};

    // Draw toolbar hint text
  	@Override
  	protected void onDraw(Canvas canvas)
  	{
  		super.onDraw (canvas);
  			    
  	    // The penalty label spans from the foul button to the cancel-foul button; the score label
  	    // passes the same button as both ends, so it is placed against that one button.
  	    ToolbarButton.DrawRightToolbarHintText(canvas, mPaint, mPlayerFoulBtn, mPlayerCancelFoulBtn, getContext().getString(R.string.icehockey_toolbar_penalty));
  	    ToolbarButton.DrawRightToolbarHintText(canvas, mPaint, mPlayerScoreBtn, mPlayerScoreBtn, getContext().getString(R.string.icehockey_toolbar_score));
  	}
  	
    // Update current popupview players info
	public void UpdatePlayerInfo()
    {
    	// Null checks skip popup kinds that were never opened.
    	if (mIceHockeyPlayerFoulPopupView != null)
    	{
    		mIceHockeyPlayerFoulPopupView.UpdatePlayerInfo();
    	}
    	
    	if (mIceHockeyPlayerCancelFoulPopupView != null)
    	{
    		mIceHockeyPlayerCancelFoulPopupView.UpdatePlayerInfo();
    	}
    	
    	if (mIceHockeyPlayerScorePopupView != null)
    	{
    		mIceHockeyPlayerScorePopupView.UpdatePlayerInfo();
    	}
    }
	
	// Close current popupview
	public void ClosePopupView()
    {
    	// Calls CloseView on every popup kind opened so far; a null field means that kind was
    	// never opened.
    	if (mIceHockeyPlayerFoulPopupView != null)
    	{
    		mIceHockeyPlayerFoulPopupView.CloseView();
    	}
    	
    	if (mIceHockeyPlayerCancelFoulPopupView != null)
    	{
    		mIceHockeyPlayerCancelFoulPopupView.CloseView();
    	}
    	
    	if (mIceHockeyPlayerScorePopupView != null)
    	{
    		mIceHockeyPlayerScorePopupView.CloseView();
    	}
    }
}
