/*
 * Vertical toolbar with three buttons for the right team: foul, cancel foul and score. Each button
 * first closes any popup this toolbar opened, then builds a new popup from the matching team B
 * list on the scoreboard view, passes false as the left/right flag and shows it anchored to the
 * tapped button. The toolbar keeps the last popup of each kind, so UpdatePlayerInfo and
 * ClosePopupView can reach it later. onDraw labels the buttons with hint text.
 */
package com.alvilia.ultrascorecontroller.fieldhockey;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class FieldHockeyRightToolbar extends LinearLayout {

	/**
	 * Supplies team B's player and foul lists to the popups and is the view the popups report
	 * goals and fouls to.
	 */
	private FieldHockeyScoreboardView mFieldHockeyScoreboardView = null;

	private Paint mPaint = null;

	private FieldHockeyPlayerFoulPopupView mFieldHockeyPlayerFoulPopupView = null;
	private FieldHockeyPlayerCancelFoulPopupView mFieldHockeyPlayerCancelFoulPopupView = null;
	private FieldHockeyPlayerScorePopupView mFieldHockeyPlayerScorePopupView = null;

	private ToolbarButton mPlayerFoulBtn = null;
	private ToolbarButton mPlayerCancelFoulBtn = null;
	private ToolbarButton mPlayerScoreBtn = null;

	public FieldHockeyRightToolbar(Context pContext, FieldHockeyScoreboardView pFieldHockeyScoreboardView) {
		super(pContext);

		mFieldHockeyScoreboardView = pFieldHockeyScoreboardView;

		setWillNotDraw(false);

		setOrientation(LinearLayout.VERTICAL);

		//	Button text paint
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Colour comes from Settings, so the hint text matches the rest of the toolbar styling.
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());

		int buttonspacing = Settings.Instance.GetButtonSpacing();

		// One LayoutParams instance is shared by all three buttons, giving each the same top
		// spacing.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, buttonspacing, 0, 0);

		//	Foul Button
		mPlayerFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle);
		mPlayerFoulBtn.setOnClickListener(mPlayerFoulBtnClick);
		mPlayerFoulBtn.setLayoutParams(lp);
		this.addView(mPlayerFoulBtn);

		//	Cancel Foul Button
		mPlayerCancelFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle);
		mPlayerCancelFoulBtn.setOnClickListener(mPlayerCancelFoulBtnClick);
		mPlayerCancelFoulBtn.setLayoutParams(lp);
		this.addView(mPlayerCancelFoulBtn);

		//	Score Button
		mPlayerScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle);
		mPlayerScoreBtn.setOnClickListener(mPlayerScoreBtnClick);
		mPlayerScoreBtn.setLayoutParams(lp);
		this.addView(mPlayerScoreBtn);


	}

	@Override
	protected void onDraw(Canvas canvas){

		super.onDraw(canvas);

		//	Toolbar Text
		ToolbarButton.DrawRightToolbarHintText(canvas, mPaint, mPlayerFoulBtn, mPlayerCancelFoulBtn, getContext().getString(R.string.fieldhockey_toolbar_foul));
		ToolbarButton.DrawRightToolbarHintText(canvas, mPaint, mPlayerScoreBtn, mPlayerScoreBtn, getContext().getString(R.string.fieldhockey_toolbar_score));

	}

	private android.view.View.OnClickListener mPlayerFoulBtnClick = new android.view.View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Closing first means that opening one popup dismisses whichever of the three this
			// toolbar showed before.
			ClosePopupView();
			// False selects the right side, which matches passing team B's list.
			mFieldHockeyPlayerFoulPopupView = new FieldHockeyPlayerFoulPopupView(getContext(), false, mFieldHockeyScoreboardView.GetTeamBPlayerInfoList(), mFieldHockeyScoreboardView);
			mFieldHockeyPlayerFoulPopupView.ShowPopupWindow(v);
		}
	};
	private android.view.View.OnClickListener mPlayerCancelFoulBtnClick = new android.view.View.OnClickListener(){
		@Override
		public void onClick(View v) {
			ClosePopupView();
			// Cancel foul works from team B's foul records rather than from its player roster.
			mFieldHockeyPlayerCancelFoulPopupView = new FieldHockeyPlayerCancelFoulPopupView(getContext(), false, mFieldHockeyScoreboardView.GetTeamBPlayerFoulInfoList(), mFieldHockeyScoreboardView);
			mFieldHockeyPlayerCancelFoulPopupView.ShowPopupWindow(v);
		}
	};
	private android.view.View.OnClickListener mPlayerScoreBtnClick = new android.view.View.OnClickListener(){
		@Override
		public void onClick(View v) {
			ClosePopupView();
			mFieldHockeyPlayerScorePopupView = new FieldHockeyPlayerScorePopupView(getContext(), false, mFieldHockeyScoreboardView.GetTeamBPlayerInfoList(), mFieldHockeyScoreboardView);
			mFieldHockeyPlayerScorePopupView.ShowPopupWindow(v);
		}
	};

	/**
	 * The null checks skip popup kinds that were never opened. The fields are never reset to null,
	 * so afterwards the most recent popup of each kind is refreshed whether or not it is still
	 * showing.
	 */
	public void UpdatePlayerInfo(){
		if(mFieldHockeyPlayerFoulPopupView != null){
			mFieldHockeyPlayerFoulPopupView.UpdatePlayerInfo();
		}

		if(mFieldHockeyPlayerCancelFoulPopupView != null){
			mFieldHockeyPlayerCancelFoulPopupView.UpdatePlayerInfo();
		}

		if(mFieldHockeyPlayerScorePopupView != null){
			mFieldHockeyPlayerScorePopupView.UpdatePlayerInfo();
		}
	}

	/**
	 * Also called by each button before it opens a new popup, so this toolbar shows one of its
	 * popups at a time.
	 */
	public void ClosePopupView(){
		if(mFieldHockeyPlayerFoulPopupView != null){
			mFieldHockeyPlayerFoulPopupView.CloseView();
		}
		if(mFieldHockeyPlayerCancelFoulPopupView != null){
			mFieldHockeyPlayerCancelFoulPopupView.CloseView();
		}
		if(mFieldHockeyPlayerScorePopupView != null){
			mFieldHockeyPlayerScorePopupView.CloseView();
		}
	}

}
