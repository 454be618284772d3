/*
 * Builds a vertical strip of three buttons for team B: record a foul, cancel a foul and credit a
 * goal. Each press first closes any open popup. It then creates a new popup with false as the side
 * flag and fills it from the scoreboard view's team B lists. The toolbar keeps the latest popup of
 * each kind so that UpdatePlayerInfo and ClosePopupView can forward calls to them. onDraw draws
 * hint text beside the buttons.
 */
package com.alvilia.ultrascorecontroller.fieldhockey.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class FieldHockeyRightToolbar extends LinearLayout {
	private FieldHockeyScoreboardView mFieldHockeyScoreboardView = null;

	private Paint mPaint = null;

	/**
	 * Each field holds the popup last opened by its button. The fields are not cleared on close,
	 * so a popup stays referenced until the same button is pressed again.
	 */
	private FieldHockeyPlayerPenaltyPopupView mFieldHockeyPlayerPenaltyPopupView = null;
	private FieldHockeyPlayerCancelPenaltyPopupView mFieldHockeyPlayerCancelPenaltyPopupView = null;
	private FieldHockeyPlayerScorePopupView mFieldHockeyPlayerScorePopupView = null;
	
	private ToolbarButton mPlayerFoulBtn = null;
	private ToolbarButton mPlayerCancelFoulBtn = null;
	private ToolbarButton mPlayerScoreBtn = null;
		
	// Constructor
	public FieldHockeyRightToolbar(Context pContext, FieldHockeyScoreboardView pFieldHockeyScoreboardView) {
		super(pContext);
		this.mFieldHockeyScoreboardView = pFieldHockeyScoreboardView;
		
		// Lets onDraw run so the hint text appears.
		setWillNotDraw(false);
		setOrientation(LinearLayout.VERTICAL);
		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Used only by onDraw to draw the hint text.
        mPaint.setColor(Settings.Instance.GetToolbarFontColor());

        int buttonspacing = Settings.Instance.GetButtonSpacing();

        // Margins (left, top, right, bottom)
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// One LayoutParams object is shared by all three buttons, each with a top margin of the
		// button spacing.
		lp.setMargins(0, buttonspacing, 0, 0);
		
		mPlayerFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
		mPlayerFoulBtn.setOnClickListener(mPlayerFoulBtnClick);
		mPlayerFoulBtn.setLayoutParams(lp);
		addView(mPlayerFoulBtn);

		mPlayerCancelFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
		mPlayerCancelFoulBtn.setOnClickListener(mPlayerCancelFoulBtnClick);
		mPlayerCancelFoulBtn.setLayoutParams(lp);
		addView(mPlayerCancelFoulBtn);

		mPlayerScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
		mPlayerScoreBtn.setOnClickListener(mPlayerScoreBtnClick);
		mPlayerScoreBtn.setLayoutParams(lp);
		addView(mPlayerScoreBtn);
	}
	
	// onDraw
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // The foul hint is given the foul and cancel-foul buttons as a pair, while the score hint
        // is given the score button twice because it stands alone.
        ToolbarButton.DrawRightToolbarHintText(canvas, mPaint, mPlayerFoulBtn, mPlayerCancelFoulBtn, getContext().getString(R.string.fieldhockey_toolbar_foul));
        ToolbarButton.DrawRightToolbarHintText(canvas, mPaint, mPlayerScoreBtn, mPlayerScoreBtn, getContext().getString(R.string.fieldhockey_toolbar_score));
    }
	
	// UpdatePlayerInfo
	public void UpdatePlayerInfo() {
		// Called when player data changes; it forwards the call to each popup opened so far so its
		// list redraws.
		if (mFieldHockeyPlayerPenaltyPopupView != null) {
			mFieldHockeyPlayerPenaltyPopupView.UpdatePlayerInfo();
		}

		if (mFieldHockeyPlayerCancelPenaltyPopupView != null) {
			mFieldHockeyPlayerCancelPenaltyPopupView.UpdatePlayerInfo();
		}
		
		if (mFieldHockeyPlayerScorePopupView != null) {
			mFieldHockeyPlayerScorePopupView.UpdatePlayerInfo();
		}
	}
	
	// ClosePopupView.
	public void ClosePopupView() {
		// Calls CloseView on each popup opened so far, whether or not it is still showing.
		if (mFieldHockeyPlayerPenaltyPopupView != null) {
			mFieldHockeyPlayerPenaltyPopupView.CloseView();
		}

		if (mFieldHockeyPlayerCancelPenaltyPopupView != null) {
			mFieldHockeyPlayerCancelPenaltyPopupView.CloseView();
		}
		
		if (mFieldHockeyPlayerScorePopupView != null) {
			mFieldHockeyPlayerScorePopupView.CloseView();
		}
	}

	// Create a View.OnClickListener to handle the OnClick event.
	// Player foul button.
	private View.OnClickListener mPlayerFoulBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Close pop up view.
			ClosePopupView();
		
			// Create popup view and show popup view.
			mFieldHockeyPlayerPenaltyPopupView = new FieldHockeyPlayerPenaltyPopupView(getContext(), false, mFieldHockeyScoreboardView.GetTeamBPlayerInfoList(), mFieldHockeyScoreboardView);
			// A new popup is created on every press with false and team B's player list, and the
			// pressed button is passed to ShowPopupWindow.
			mFieldHockeyPlayerPenaltyPopupView.ShowPopupWindow(v);
		}
	};
	
	// Create a View.OnClickListener to handle the OnClick event.
	// Player cancel foul button.
	private View.OnClickListener mPlayerCancelFoulBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Close pop up view.
			ClosePopupView();
		
			// Create popup view and show popup view.
			mFieldHockeyPlayerCancelPenaltyPopupView = new FieldHockeyPlayerCancelPenaltyPopupView(getContext(), false, mFieldHockeyScoreboardView.GetTeamBPlayerPenaltyInfoList(), mFieldHockeyScoreboardView);
			// This popup is fed from team B's penalty list rather than its player list.
			mFieldHockeyPlayerCancelPenaltyPopupView.ShowPopupWindow(v);
		}
	};
	
	// Create a View.OnClickListener to handle the OnClick event.
	// Player score button.
	private View.OnClickListener mPlayerScoreBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Close pop up view.
			ClosePopupView();

			// Create popup view and show popup view.
			mFieldHockeyPlayerScorePopupView = new FieldHockeyPlayerScorePopupView(getContext(), false, mFieldHockeyScoreboardView.GetTeamBPlayerInfoList(), mFieldHockeyScoreboardView);
			// Uses the same team B player list as the foul popup; with false, the popup's button
			// sends the goal to team B.
			mFieldHockeyPlayerScorePopupView.ShowPopupWindow(v);
		}
	};
}
