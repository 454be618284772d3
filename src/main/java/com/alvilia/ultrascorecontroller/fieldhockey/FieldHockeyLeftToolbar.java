/*
 * Builds a vertical column of three buttons beside a field hockey scoreboard, each opening a popup
 * about team A players: one for a foul, one for cancelling a foul, one for a score. Each click
 * first closes any popup this toolbar opened earlier, then builds a fresh one from the
 * scoreboard's current team A list and anchors it to the clicked button. The popups are kept in
 * fields so that UpdatePlayerInfo and ClosePopupView can reach them later. onDraw labels the
 * button groups with hint text.
 */
package com.alvilia.ultrascorecontroller.fieldhockey;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class FieldHockeyLeftToolbar extends LinearLayout {
	
	/**
	 * Used by both hint text draws in onDraw; its color is read from Settings only once, in the
	 * constructor, so a later settings change shows only on a newly built toolbar.
	 */
	private Paint mPaint;
	
	/**
	 * Supplies the player lists for every popup and is handed to each popup as well; set once by
	 * the constructor.
	 */
	private FieldHockeyScoreboardView mFieldHockeyScoreboardView = null;

	/**
	 * Each field holds the last popup of its kind, or null until its button is first clicked;
	 * every new click replaces the reference.
	 */
	private FieldHockeyPlayerFoulPopupView mFieldHockeyPlayerFoulPopupView = null;
	private FieldHockeyPlayerCancelFoulPopupView mFieldHockeyPlayerCancelFoulPopupView = null;
	private FieldHockeyPlayerScorePopupView mFieldHockeyPlayerScorePopupView = null;

	private ToolbarButton mPlayerFoulBtn = null;
	private ToolbarButton mPlayerCancelFoulBtn = null;
	private ToolbarButton mPlayerGotScoreBtn = null;
	
	public FieldHockeyLeftToolbar(Context pContext, FieldHockeyScoreboardView pFieldHockeyScoreboardView) {
		super(pContext);
		
		mFieldHockeyScoreboardView = pFieldHockeyScoreboardView;
		
		// LinearLayout skips onDraw by default; without this call the hint text would never be
		// drawn.
		setWillNotDraw(false);
		
		setOrientation(LinearLayout.VERTICAL);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());
		
		/*
		 * Add the user interface controls.
		 */
		
		final int buttonspacing = Settings.Instance.GetButtonSpacing();
		// One LayoutParams object serves all three buttons, so each button gets the same top
		// margin of buttonspacing pixels.
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0,buttonspacing, 0, 0);
		
		// Player foul button
		mPlayerFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Left, R.drawable.btn_player_middle);
		mPlayerFoulBtn.setOnClickListener(mPlayerFoulBtnClick);
		mPlayerFoulBtn.setLayoutParams(lp);
		this.addView(mPlayerFoulBtn);
		
		// Player cancel foul button
		mPlayerCancelFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Left, R.drawable.btn_player_middle);
		mPlayerCancelFoulBtn.setOnClickListener(mPlayerCancelFoulBtnClick);
		mPlayerCancelFoulBtn.setLayoutParams(lp);
		this.addView(mPlayerCancelFoulBtn);
		
		// Player got score button
		mPlayerGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Left, R.drawable.btn_player_middle);
		mPlayerGotScoreBtn.setOnClickListener(mPlayerGotScoreBtnClick);
		mPlayerGotScoreBtn.setLayoutParams(lp);
		this.addView(mPlayerGotScoreBtn);
	}
	
	@Override
	protected void onDraw (Canvas canvas) {
		super.onDraw(canvas);
		
		// Draw hint text for player fouls
		ToolbarButton.DrawLeftToolbarHintText(canvas, mPaint, mPlayerFoulBtn, mPlayerCancelFoulBtn, getContext().getString(R.string.fieldhockey_toolbar_foul));
		
		// Draw hint text for player have score
		ToolbarButton.DrawLeftToolbarHintText(canvas, mPaint, mPlayerGotScoreBtn, mPlayerGotScoreBtn, getContext().getString(R.string.fieldhockey_toolbar_score));
	}
	
	private OnClickListener mPlayerFoulBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Closing first means popups opened earlier from this toolbar are gone before the new
			// one appears.
			ClosePopupView();
			
			// The list is fetched at click time, so the popup starts from the scoreboard's current
			// team A players.
			mFieldHockeyPlayerFoulPopupView = new FieldHockeyPlayerFoulPopupView(getContext(), true, mFieldHockeyScoreboardView.GetTeamAPlayerInfoList(), mFieldHockeyScoreboardView);
			mFieldHockeyPlayerFoulPopupView.ShowPopupWindow(v);
		}
	};
	
	private OnClickListener mPlayerCancelFoulBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			ClosePopupView();
			
			mFieldHockeyPlayerCancelFoulPopupView = new FieldHockeyPlayerCancelFoulPopupView(getContext(), true, mFieldHockeyScoreboardView.GetTeamAPlayerFoulInfoList(), mFieldHockeyScoreboardView);
			mFieldHockeyPlayerCancelFoulPopupView.ShowPopupWindow(v);
		}
	};
	
	private OnClickListener mPlayerGotScoreBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			ClosePopupView();
			
			mFieldHockeyPlayerScorePopupView = new FieldHockeyPlayerScorePopupView(getContext(), true, mFieldHockeyScoreboardView.GetTeamAPlayerInfoList(), mFieldHockeyScoreboardView);
			mFieldHockeyPlayerScorePopupView.ShowPopupWindow(v);
		}
	};
	
	/**
	 * Forwards to every popup created so far; call it after the scoreboard's player data changes
	 * so they can refresh.
	 */
	public void UpdatePlayerInfo() {
		if(mFieldHockeyPlayerFoulPopupView != null) {
			mFieldHockeyPlayerFoulPopupView.UpdatePlayerInfo();
		}
		
		if(mFieldHockeyPlayerCancelFoulPopupView != null) {
			mFieldHockeyPlayerCancelFoulPopupView.UpdatePlayerInfo();
		}
		
		if(mFieldHockeyPlayerScorePopupView != null) {
			mFieldHockeyPlayerScorePopupView.UpdatePlayerInfo();
		}
	}
	
	/**
	 * The null checks let this run before any button was clicked; it also runs at the start of
	 * each click handler.
	 */
	public void ClosePopupView() {
		if(mFieldHockeyPlayerFoulPopupView != null) {
			mFieldHockeyPlayerFoulPopupView.CloseView();
		}
		
		if(mFieldHockeyPlayerCancelFoulPopupView != null) {
			mFieldHockeyPlayerCancelFoulPopupView.CloseView();
		}
		
		if(mFieldHockeyPlayerScorePopupView != null) {
			mFieldHockeyPlayerScorePopupView.CloseView();
		}
	}
}
