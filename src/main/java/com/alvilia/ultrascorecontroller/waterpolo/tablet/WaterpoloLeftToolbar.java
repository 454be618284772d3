/*
 * A vertical column of three toolbar buttons that act for team A: player penalty, cancel penalty
 * and substitution. Each click first closes whatever popups this toolbar has opened, then builds a
 * fresh popup from the scoreboard's current team A list and shows it anchored to the clicked
 * button. The last popup of each kind is kept so UpdatePlayerInfo can push scoreboard changes into
 * it and ClosePopupView can close it, while onDraw labels the button groups with hint text.
 */
package com.alvilia.ultrascorecontroller.waterpolo.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloScoreboardView;

public class WaterpoloLeftToolbar extends LinearLayout
{
	/**
	 * Supplies the team A lists and is the target the popups act on; set once in the constructor
	 * and never null-checked, so the constructor must receive a real scoreboard.
	 */
	private WaterpoloScoreboardView mWaterpoloScoreboardView=null;
	/**
	 * Last popup of each kind; null until its button is first clicked and never cleared
	 * afterwards.
	 */
	private WaterpoloPlayerPenaltyPopupView mWaterpoloPlayerPenaltyPopupView;
	private WaterpoloPlayerCancelPenaltyPopupView mWaterpoloPlayerCancelPenaltyPopupView;
	private WaterpoloSubstitutionPopupView mWaterpoloSubstitutionPopupView;
	private ToolbarButton mPlayerFoulBtn=null,mPlayerCancelFoulBtn=null,mSubstitutionBtn=null;
	private Paint mPaint;

	private OnClickListener mPlayerFoulBtnClick=new OnClickListener()
	{		
		@Override
		public void onClick(View v)
		{	
			ClosePopupView();			
			
			// A new popup is built on every click and replaces the stored reference, so the list
			// is read from the scoreboard at the moment of the click.
			mWaterpoloPlayerPenaltyPopupView = new WaterpoloPlayerPenaltyPopupView(getContext(),true,mWaterpoloScoreboardView.GetTeamAPlayerInfoList(),mWaterpoloScoreboardView);			
			mWaterpoloPlayerPenaltyPopupView.ShowPopupWindow(v);
		}
	};
	
	private OnClickListener mPlayerCancelFoulBtnClick=new OnClickListener()
	{		
		@Override
		public void onClick(View v)
		{	
			ClosePopupView();
			// Unlike the other two buttons, this one hands over the penalty list instead of the
			// player list.
			mWaterpoloPlayerCancelPenaltyPopupView = new WaterpoloPlayerCancelPenaltyPopupView(getContext(),true,mWaterpoloScoreboardView.GetTeamAPlayerPenaltyInfoList(),mWaterpoloScoreboardView);			
			mWaterpoloPlayerCancelPenaltyPopupView.ShowPopupWindow(v);
		}
	};
	
	private OnClickListener mSubstitutionBtnClick=new OnClickListener()
	{		
		@Override
		public void onClick(View v)
		{	
			ClosePopupView();
			mWaterpoloSubstitutionPopupView = new WaterpoloSubstitutionPopupView(getContext(),true,mWaterpoloScoreboardView.GetTeamAPlayerInfoList(),mWaterpoloScoreboardView);			
			mWaterpoloSubstitutionPopupView.ShowPopupWindow(v);
		}
	};	

	public WaterpoloLeftToolbar(Context pContext,WaterpoloScoreboardView pWaterpoloScoreboardView)
	{
		super(pContext);
		mWaterpoloScoreboardView = pWaterpoloScoreboardView;
		
		// LinearLayout, as a ViewGroup, skips onDraw unless this is cleared, and the hint text is
		// drawn there.
		setWillNotDraw(false);
		setOrientation(LinearLayout.VERTICAL);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		// One LayoutParams object is shared by all three buttons, so each gets the same top margin
		// of buttonspacing, the first included.
		LinearLayout.LayoutParams btnlayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btnlayoutParams.setMargins(0, buttonspacing, 0, 0);

		mPlayerFoulBtn = new ToolbarButton(getContext(),ToolbarButton.ButtonPosition.Left,R.drawable.btn_player_middle,Settings.Instance.GetButtonScale());
		mPlayerFoulBtn.setOnClickListener(mPlayerFoulBtnClick);
		mPlayerFoulBtn.setLayoutParams(btnlayoutParams);
		addView(mPlayerFoulBtn);
		
		mPlayerCancelFoulBtn = new ToolbarButton(getContext(),ToolbarButton.ButtonPosition.Left,R.drawable.btn_player_middle,Settings.Instance.GetButtonScale());
		mPlayerCancelFoulBtn.setOnClickListener(mPlayerCancelFoulBtnClick);
		mPlayerCancelFoulBtn.setLayoutParams(btnlayoutParams);
		addView(mPlayerCancelFoulBtn);
		
		mSubstitutionBtn = new ToolbarButton(getContext(),ToolbarButton.ButtonPosition.Left,R.drawable.btn_player_middle,Settings.Instance.GetButtonScale());
		mSubstitutionBtn.setOnClickListener(mSubstitutionBtnClick);
		mSubstitutionBtn.setLayoutParams(btnlayoutParams);
		addView(mSubstitutionBtn);
	}
	
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// The penalty hint is given both foul buttons as its pair, while the substitution hint
		// passes the same button twice.
		ToolbarButton.DrawLeftToolbarHintText(canvas, mPaint, mPlayerFoulBtn, mPlayerCancelFoulBtn, getContext().getString(R.string.waterpolo_toolbar_penalty));
		ToolbarButton.DrawLeftToolbarHintText(canvas, mPaint, mSubstitutionBtn, mSubstitutionBtn, getContext().getString(R.string.waterpolo_toolbar_substitution));
	}
	
	/**
	 * Forwards a scoreboard change to every popup created so far; closed popups still get the call
	 * because their references are kept.
	 */
	public void UpdatePlayerInfo()
	{
		if(mWaterpoloPlayerPenaltyPopupView != null)
		{
			mWaterpoloPlayerPenaltyPopupView.UpdatePlayerInfo();
		}
		
		if(mWaterpoloPlayerCancelPenaltyPopupView != null)
		{
			mWaterpoloPlayerCancelPenaltyPopupView.UpdatePlayerInfo();
		}
		
		if(mWaterpoloSubstitutionPopupView != null)
		{
			mWaterpoloSubstitutionPopupView.UpdatePlayerInfo();
		}
	}
	
	/**
	 * Called before every new popup opens, so at most one popup from this toolbar is meant to be
	 * open at a time.
	 */
	public void ClosePopupView()
	{
		if(mWaterpoloPlayerPenaltyPopupView != null)
		{
			mWaterpoloPlayerPenaltyPopupView.CloseView();
		}
		
		if(mWaterpoloPlayerCancelPenaltyPopupView != null)
		{
			mWaterpoloPlayerCancelPenaltyPopupView.CloseView();
		}
		
		if(mWaterpoloSubstitutionPopupView != null)
		{
			mWaterpoloSubstitutionPopupView.CloseView();
		}
	}
}
