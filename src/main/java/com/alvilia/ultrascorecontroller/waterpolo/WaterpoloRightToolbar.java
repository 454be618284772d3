/*
 * A vertical toolbar of three buttons that acts on team B, the right-hand side. The buttons open
 * the foul, cancel-foul and substitution popups, each built from the scoreboard's team B lists.
 * Before any new popup is shown, every popup created so far is closed, so only the latest stays
 * open. The toolbar keeps references to its popups, and the scoreboard can refresh them through
 * UpdatePlayerInfo. onDraw paints hint labels beside the buttons.
 */
package com.alvilia.ultrascorecontroller.waterpolo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class WaterpoloRightToolbar extends LinearLayout{
	private WaterpoloScoreboardView mWaterpoloScoreboardView=null;

	private ToolbarButton mPlayerFoulBtn=null;
	private ToolbarButton mPlayerCancelFoulBtn=null;
	private ToolbarButton mRightSubstitutionBtn=null;

	private WaterpoloPlayerFoulPopupView mWaterpoloPlayerFoulPopupView=null;
	private WaterpoloPlayerCancelFoulPopupView mWaterpoloPlayerCancelFoulPopupView=null;
	private WaterpoloSubstitutionPopupView mWaterpoloSubstitutionPopupView = null;
	
	private OnClickListener mPlayerFoulBtnClick = new OnClickListener()	{
		@Override
		public void onClick(View v) {
			ClosePopupView();
			// Passing false selects the right side. In the substitution popup this flag sends the
			// OK result to RightBatchSubstitution.
			mWaterpoloPlayerFoulPopupView = new WaterpoloPlayerFoulPopupView(getContext(),false,mWaterpoloScoreboardView.GetTeamBPlayerInfoList(),mWaterpoloScoreboardView);
			mWaterpoloPlayerFoulPopupView.ShowPopupWindow(v);
		}
	};
	private OnClickListener mPlayerCancelFoulBtnClick = new OnClickListener()	{
		@Override
		public void onClick(View v) {
			ClosePopupView();
			// Cancelling a foul lists team B's foul records rather than its plain player list, so
			// only those entries can be picked.
			mWaterpoloPlayerCancelFoulPopupView = new WaterpoloPlayerCancelFoulPopupView(getContext(),false,mWaterpoloScoreboardView.GetTeamBPlayerFoulInfoList(),mWaterpoloScoreboardView);
			mWaterpoloPlayerCancelFoulPopupView.ShowPopupWindow(v);
		}
	};	
	private OnClickListener mRightSubstitutionBtnClick = new OnClickListener()	{
		@Override
		public void onClick(View v) {
			ClosePopupView();
			mWaterpoloSubstitutionPopupView = new WaterpoloSubstitutionPopupView(getContext(),false,mWaterpoloScoreboardView.GetTeamBPlayerInfoList(),mWaterpoloScoreboardView);
			mWaterpoloSubstitutionPopupView.ShowPopupWindow(v);
		}
	};	
	private Paint mPaint;
	
	public WaterpoloRightToolbar(Context pContext,WaterpoloScoreboardView pWaterpoloScoreboardView)	{
		super(pContext);
		mWaterpoloScoreboardView=pWaterpoloScoreboardView;
		setWillNotDraw(false); 
		this.setOrientation(LinearLayout.VERTICAL);

		mPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		// The paint is created once here and reused on every draw for the hint text.
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());

		int buttonspacing = Settings.Instance.GetButtonSpacing();
		// A single LayoutParams object is shared by all three buttons, so changing it alters the
		// spacing of every button. The top margin separates each button from the one above it.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, buttonspacing,0,0);
		
		mPlayerFoulBtn = new ToolbarButton(this.getContext(),ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle);
		mPlayerFoulBtn.setOnClickListener(mPlayerFoulBtnClick);
		mPlayerFoulBtn.setLayoutParams(lp);
		this.addView(mPlayerFoulBtn);

		mPlayerCancelFoulBtn = new ToolbarButton(this.getContext(),ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle);
		mPlayerCancelFoulBtn.setOnClickListener(mPlayerCancelFoulBtnClick);
		mPlayerCancelFoulBtn.setLayoutParams(lp);
		this.addView(mPlayerCancelFoulBtn);
		
		mRightSubstitutionBtn = new ToolbarButton(this.getContext(),ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle);
		mRightSubstitutionBtn.setOnClickListener(mRightSubstitutionBtnClick);
		mRightSubstitutionBtn.setLayoutParams(lp);
		this.addView(mRightSubstitutionBtn);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The penalty hint is given the foul and cancel-foul buttons as its pair. The substitution
		// hint passes the same button twice because it labels only that one button.
		ToolbarButton.DrawRightToolbarHintText(canvas, mPaint, mPlayerFoulBtn, mPlayerCancelFoulBtn, getContext().getString(R.string.waterpolo_toolbar_penalty));
		ToolbarButton.DrawRightToolbarHintText(canvas, mPaint, mRightSubstitutionBtn, mRightSubstitutionBtn, getContext().getString(R.string.waterpolo_toolbar_substitution));
	}
	/**
	 * Only popups that have been created are refreshed. A popup that was closed earlier is still
	 * referenced and is refreshed too.
	 */
	public void UpdatePlayerInfo()	{
		if(mWaterpoloPlayerFoulPopupView!=null)	mWaterpoloPlayerFoulPopupView.UpdatePlayerInfo();
		if(mWaterpoloPlayerCancelFoulPopupView!=null)	mWaterpoloPlayerCancelFoulPopupView.UpdatePlayerInfo();
		if(mWaterpoloSubstitutionPopupView!=null)	mWaterpoloSubstitutionPopupView.UpdatePlayerInfo();
	}
	/**
	 * Called before each popup opens, so opening one popup dismisses whichever was open before.
	 */
	public void ClosePopupView() {
		if(mWaterpoloPlayerFoulPopupView!=null)	mWaterpoloPlayerFoulPopupView.CloseView();
		if(mWaterpoloPlayerCancelFoulPopupView!=null)	mWaterpoloPlayerCancelFoulPopupView.CloseView();
		if(mWaterpoloSubstitutionPopupView!=null)	mWaterpoloSubstitutionPopupView.CloseView();
	}
}
