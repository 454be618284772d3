/*
 * Builds a vertical column of three left-side toolbar buttons that open team A player popups: one
 * for fouls, one for cancelling fouls and one for scores, each given a list from the scoreboard
 * view. Each click first closes every popup opened earlier, then creates a new popup anchored to
 * the clicked button. The toolbar keeps that popup in a field so UpdatePlayerInfo can refresh it
 * and ClosePopupView can close it. onDraw adds hint text beside the buttons. The scoreboard view
 * must be non-null, because every click dereferences it.
 */
package com.alvilia.ultrascorecontroller.icehockey;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class IceHockeyLeftToolbar extends LinearLayout {
	/**
	 * Supplies the team A lists handed to each popup and is passed on so the popup can report its
	 * result back to the scoreboard.
	 */
	private IceHockeyScoreboardView mIceHockeyScoreboardView = null;
	/**
	 * Created once in the constructor with the toolbar font colour from Settings, so a later
	 * colour change only shows on a newly built toolbar.
	 */
	private Paint mPaint = null;
	
	/**
	 * The most recent popup of each kind stays null until its button is first clicked; each click
	 * replaces it with a new instance rather than reusing the old one.
	 */
	private IceHockeyPlayerFoulPopupView mIceHockeyPlayerFoulPopupView = null;
	private IceHockeyPlayerCancelFoulPopupView mIceHockeyPlayerCancelFoulPopupView = null;
	private IceHockeyPlayerScorePopupView mIceHockeyPlayerScorePopupView = null;
	
	private ToolbarButton mPlayerFoulBtn = null;
	private ToolbarButton mPlayerCancelFoulBtn = null;
	private ToolbarButton mPlayerGotScoreBtn = null;
	
	private OnClickListener mPlayerFoulBtnClick = new OnClickListener() {
        public void onClick(View v) {
        	// Closing all three popups first means that opening one popup also closes whichever
        	// was showing before.
        	IceHockeyLeftToolbar.this.ClosePopupView();
            mIceHockeyPlayerFoulPopupView = new IceHockeyPlayerFoulPopupView(IceHockeyLeftToolbar.this.getContext(), true, mIceHockeyScoreboardView.GetTeamAPlayerInfoList(), mIceHockeyScoreboardView);
            mIceHockeyPlayerFoulPopupView.ShowPopupWindow(v);
        }
    };
	
	private OnClickListener mPlayerCancelFoulBtnClick = new OnClickListener() {
        public void onClick(View v) {
        	IceHockeyLeftToolbar.this.ClosePopupView();
            // This popup receives the team A foul list rather than the full player list that the
            // foul and score popups get.
            mIceHockeyPlayerCancelFoulPopupView = new IceHockeyPlayerCancelFoulPopupView(IceHockeyLeftToolbar.this.getContext(), true, mIceHockeyScoreboardView.GetTeamAPlayerFoulInfoList(), mIceHockeyScoreboardView);
            mIceHockeyPlayerCancelFoulPopupView.ShowPopupWindow(v);
        }
    };
	
	private OnClickListener mPlayerGotScoreBtnClick = new OnClickListener() {
        public void onClick(View v) {
        	IceHockeyLeftToolbar.this.ClosePopupView();
        	mIceHockeyPlayerScorePopupView = new IceHockeyPlayerScorePopupView(IceHockeyLeftToolbar.this.getContext(), true, mIceHockeyScoreboardView.GetTeamAPlayerInfoList(), mIceHockeyScoreboardView);
        	mIceHockeyPlayerScorePopupView.ShowPopupWindow(v);
        }
    };
    
	public IceHockeyLeftToolbar(Context pContext, IceHockeyScoreboardView pIceHockeyScoreboardView) {
		super(pContext);
		mIceHockeyScoreboardView = pIceHockeyScoreboardView;
		// A LinearLayout skips onDraw by default; without this call the hint text in onDraw would
		// never be painted.
		this.setWillNotDraw(false);
		this.setOrientation(LinearLayout.VERTICAL);
		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor( Settings.Instance.GetToolbarFontColor() );
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		// One LayoutParams object is shared by all three buttons, so each button, including the
		// first, gets the same top margin equal to the configured button spacing.
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, buttonspacing, 0, 0);

		mPlayerFoulBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Left, R.drawable.btn_player_middle);
		mPlayerFoulBtn.setOnClickListener(mPlayerFoulBtnClick);
		mPlayerFoulBtn.setLayoutParams(lp);
		this.addView(mPlayerFoulBtn);
		
		mPlayerCancelFoulBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Left, R.drawable.btn_player_middle);
		mPlayerCancelFoulBtn.setOnClickListener(mPlayerCancelFoulBtnClick);
		mPlayerCancelFoulBtn.setLayoutParams(lp);
		this.addView(mPlayerCancelFoulBtn);
		
		mPlayerGotScoreBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Left, R.drawable.btn_player_middle);
		mPlayerGotScoreBtn.setOnClickListener(mPlayerGotScoreBtnClick);
		mPlayerGotScoreBtn.setLayoutParams(lp);
		this.addView(mPlayerGotScoreBtn);		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//Player foul and cancel foul are next to each other, draw only one hint text that "belongs" to both of them 
		ToolbarButton.DrawLeftToolbarHintText(canvas, mPaint, mPlayerFoulBtn, mPlayerCancelFoulBtn, this.getContext().getString(R.string.icehockey_toolbar_penalty));
		// Passing the same button as both arguments gives the score button its own hint, unlike
		// the shared penalty hint above.
		ToolbarButton.DrawLeftToolbarHintText(canvas, mPaint, mPlayerGotScoreBtn, mPlayerGotScoreBtn, this.getContext().getString(R.string.icehockey_toolbar_score));
	}
	
	/**
	 * Forwards a player data change to every popup created so far; the null checks skip kinds
	 * never opened. Closed popups are refreshed too, because the fields are not cleared when a
	 * popup closes.
	 */
	public void UpdatePlayerInfo() {
		if( mIceHockeyPlayerFoulPopupView != null )
			mIceHockeyPlayerFoulPopupView.UpdatePlayerInfo();
		if( mIceHockeyPlayerCancelFoulPopupView != null )
			mIceHockeyPlayerCancelFoulPopupView.UpdatePlayerInfo();
		if( mIceHockeyPlayerScorePopupView != null )
			mIceHockeyPlayerScorePopupView.UpdatePlayerInfo();
	}
	
	/**
	 * The fields remain set after closing, so a later call also reaches popups that are already
	 * closed.
	 */
	public void ClosePopupView() {
		if( mIceHockeyPlayerFoulPopupView != null )
			mIceHockeyPlayerFoulPopupView.CloseView();
		if( mIceHockeyPlayerCancelFoulPopupView != null )
			mIceHockeyPlayerCancelFoulPopupView.CloseView();
		if( mIceHockeyPlayerScorePopupView != null )
			mIceHockeyPlayerScorePopupView.CloseView();
	}
	    
}
