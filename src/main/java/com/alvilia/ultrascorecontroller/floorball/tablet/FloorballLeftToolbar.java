/*
 * Builds a vertical column of three buttons that open Team A player popups for giving a penalty,
 * cancelling a penalty and crediting a score, all tied to one FloorballScoreboardView. Each click
 * first closes whatever popup this toolbar has open. It then builds a fresh popup from the
 * scoreboard's current Team A data and anchors it to the clicked button. The three popup fields
 * are the shared state: only the click handlers assign them, and nothing clears them, so
 * UpdatePlayerInfo and ClosePopupView still reach the last popup of each kind after it has been
 * closed.
 */
package com.alvilia.ultrascorecontroller.floorball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.floorball.FloorballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class FloorballLeftToolbar extends LinearLayout {
	private FloorballScoreboardView mFloorballScoreboardView = null;

	private Paint mPaint = null;

	private FloorballPlayerPenaltyPopupView mFloorballPlayerPenaltyPopupView = null;
	private FloorballPlayerCancelPenaltyPopupView mFloorballPlayerCancelPenaltyPopupView = null;
	private FloorballPlayerScorePopupView mFloorballPlayerScorePopupView = null;

	private ToolbarButton mPlayerPenaltyBtn = null;
	private ToolbarButton mPlayerCancelPenaltyBtn = null;
	private ToolbarButton mPlayerGotScoreBtn = null;

	/**
	 * Closing first keeps at most one of this toolbar's popups on screen. A new popup object
	 * replaces the old reference on every click, so the player list is read fresh each time.
	 */
	private View.OnClickListener mPlayerPenaltyBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) 
		{
			ClosePopupView();
			mFloorballPlayerPenaltyPopupView = new FloorballPlayerPenaltyPopupView(getContext(), true, mFloorballScoreboardView.GetTeamAPlayerInfoList(), mFloorballScoreboardView);
			mFloorballPlayerPenaltyPopupView.ShowPopupWindow(v);
		}
	};
	
	private View.OnClickListener mPlayerCancelPenaltyBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) 
		{
			ClosePopupView();
			// Unlike the other two handlers, this one hands the popup the scoreboard's penalty
			// list rather than the full player list.
			mFloorballPlayerCancelPenaltyPopupView = new FloorballPlayerCancelPenaltyPopupView(getContext(), true, mFloorballScoreboardView.GetTeamAPlayerPenaltyInfoList(), mFloorballScoreboardView);
			mFloorballPlayerCancelPenaltyPopupView.ShowPopupWindow(v);
		}
	};
	
	private View.OnClickListener mPlayerGotScoreBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) 
		{
			ClosePopupView();
			mFloorballPlayerScorePopupView = new FloorballPlayerScorePopupView(getContext(), true, mFloorballScoreboardView.GetTeamAPlayerInfoList(), mFloorballScoreboardView);
			mFloorballPlayerScorePopupView.ShowPopupWindow(v);
		}
	};
	
	public FloorballLeftToolbar(Context pContext, FloorballScoreboardView pFloorballScoreboardView)
	{
		super(pContext);
		mFloorballScoreboardView = pFloorballScoreboardView;
		// A LinearLayout, being a ViewGroup, skips onDraw by default, so without this call the
		// hint text below would never be painted.
		setWillNotDraw(false);
		setOrientation(LinearLayout.VERTICAL);
		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		// One LayoutParams instance is shared by all three buttons and gives each the same top
		// margin from settings. Changing its margins later affects every button at once.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonParams.setMargins(0, buttonspacing, 0, 0);
		
		mPlayerPenaltyBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Left, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
		mPlayerPenaltyBtn.setOnClickListener(mPlayerPenaltyBtnClick);
		mPlayerPenaltyBtn.setLayoutParams(buttonParams);
		addView(mPlayerPenaltyBtn);
		
		mPlayerCancelPenaltyBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Left, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
		mPlayerCancelPenaltyBtn.setOnClickListener(mPlayerCancelPenaltyBtnClick);
		mPlayerCancelPenaltyBtn.setLayoutParams(buttonParams);
		addView(mPlayerCancelPenaltyBtn);
		
		mPlayerGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Left, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
		mPlayerGotScoreBtn.setOnClickListener(mPlayerGotScoreBtnClick);
		mPlayerGotScoreBtn.setLayoutParams(buttonParams);
		addView(mPlayerGotScoreBtn);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// The penalty hint gets the penalty and cancel-penalty buttons as its two bounds. The
		// score hint passes the score button twice because it belongs to that one button.
		ToolbarButton.DrawLeftToolbarHintText(canvas, mPaint, mPlayerPenaltyBtn, mPlayerCancelPenaltyBtn, getContext().getString(R.string.floorball_toolbar_penalty));
		ToolbarButton.DrawLeftToolbarHintText(canvas, mPaint, mPlayerGotScoreBtn, mPlayerGotScoreBtn, getContext().getString(R.string.floorball_toolbar_score));
	}
	
	/**
	 * Refreshes each popup that has been created at least once, so an open popup follows changes
	 * to the scoreboard's player data.
	 */
	public void UpdatePlayerInfo()
	{
		if(mFloorballPlayerPenaltyPopupView != null)
			mFloorballPlayerPenaltyPopupView.UpdatePlayerInfo();
		if(mFloorballPlayerCancelPenaltyPopupView != null)
			mFloorballPlayerCancelPenaltyPopupView.UpdatePlayerInfo();
		if(mFloorballPlayerScorePopupView != null)
			mFloorballPlayerScorePopupView.UpdatePlayerInfo();
	}
	
	/**
	 * Closes every popup created so far. The click handlers call it before opening a new one.
	 */
	public void ClosePopupView()
	{
		if(mFloorballPlayerPenaltyPopupView != null)
			mFloorballPlayerPenaltyPopupView.CloseView();
		if(mFloorballPlayerCancelPenaltyPopupView != null)
			mFloorballPlayerCancelPenaltyPopupView.CloseView();
		if(mFloorballPlayerScorePopupView != null)
			mFloorballPlayerScorePopupView.CloseView();
	}
}
