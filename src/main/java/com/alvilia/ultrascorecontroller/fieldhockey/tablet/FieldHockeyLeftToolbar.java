/*
 * Builds the vertical left-hand toolbar of three buttons that open player popups for a foul, a
 * foul cancellation and a goal, and draws a hint label beside the buttons. Each click first closes
 * every popup this toolbar has opened, then builds a fresh popup from the scoreboard's team A
 * lists and shows it anchored to the clicked button. The three popup fields are the shared state.
 * They stay set after closing, so UpdatePlayerInfo and ClosePopupView reach the last popup of each
 * kind until a newer one replaces it.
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

public class FieldHockeyLeftToolbar extends LinearLayout
{
	private FieldHockeyScoreboardView mFieldHockeyScoreboardView = null;

	private FieldHockeyPlayerPenaltyPopupView mFieldHockeyPlayerPenaltyPopupView = null;
	private FieldHockeyPlayerCancelPenaltyPopupView mFieldHockeyPlayerCancelPenaltyPopupView = null;
	private FieldHockeyPlayerScorePopupView mFieldHockeyPlayerScorePopupView = null;

	public FieldHockeyLeftToolbar(Context pContext, FieldHockeyScoreboardView pFieldHockeyScoreboardView)
	{
		super(pContext);

		mFieldHockeyScoreboardView = pFieldHockeyScoreboardView;

		// LinearLayout skips onDraw by default, and turning that off is what lets the hint text
		// appear.
		this.setWillNotDraw(false);
		this.setOrientation(VERTICAL);

		// Built once and reused by every onDraw, with its colour read from Settings only here, so
		// a later settings change does not reach this toolbar.
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());

		int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		// One LayoutParams object is shared by all three buttons, so each button, the first
		// included, gets the same top margin of buttonspacing and no other margin.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, buttonspacing, 0, 0);
		
		mPlayerFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Left, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
		mPlayerFoulBtn.setOnClickListener(mPlayerFoulBtnClick);
		mPlayerFoulBtn.setLayoutParams(lp);
		addView(mPlayerFoulBtn);
		mPlayerCancelFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Left, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
		mPlayerCancelFoulBtn.setOnClickListener(mPlayerCancelFoulBtnClick);
		mPlayerCancelFoulBtn.setLayoutParams(lp);
		addView(mPlayerCancelFoulBtn);
		mPlayerGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Left, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
		mPlayerGotScoreBtn.setOnClickListener(mPlayerGotScoreBtnClick);
		mPlayerGotScoreBtn.setLayoutParams(lp);
		addView(mPlayerGotScoreBtn);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// The foul label is given the foul and cancel-foul buttons as a pair, while the score
		// label is given the score button as both of its buttons.
		ToolbarButton.DrawLeftToolbarHintText(canvas, mPaint, mPlayerFoulBtn, mPlayerCancelFoulBtn, getContext().getString(R.string.fieldhockey_toolbar_foul));
		ToolbarButton.DrawLeftToolbarHintText(canvas, mPaint, mPlayerGotScoreBtn, mPlayerGotScoreBtn, getContext().getString(R.string.fieldhockey_toolbar_score));
	}

	/**
	 * Forwards to each popup created so far and skips kinds never opened; a popup that was already
	 * closed still gets the call, because its field is never cleared.
	 */
	public void UpdatePlayerInfo()
	{
		if(mFieldHockeyPlayerPenaltyPopupView != null)
			mFieldHockeyPlayerPenaltyPopupView.UpdatePlayerInfo();

		if(mFieldHockeyPlayerCancelPenaltyPopupView != null)
			mFieldHockeyPlayerCancelPenaltyPopupView.UpdatePlayerInfo();

		if(mFieldHockeyPlayerScorePopupView != null)
			mFieldHockeyPlayerScorePopupView.UpdatePlayerInfo();
	}

	public void ClosePopupView()
	{
		// Calls CloseView on the latest popup of each kind, and leaves the fields set.
		if(mFieldHockeyPlayerPenaltyPopupView != null)
			mFieldHockeyPlayerPenaltyPopupView.CloseView();
		if(mFieldHockeyPlayerCancelPenaltyPopupView != null)
			mFieldHockeyPlayerCancelPenaltyPopupView.CloseView();
		if(mFieldHockeyPlayerScorePopupView != null)
			mFieldHockeyPlayerScorePopupView.CloseView();
	}

	private ToolbarButton mPlayerFoulBtn = null;
	private OnClickListener mPlayerFoulBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			// Closing first keeps at most one of this toolbar's popups open before the new one
			// replaces the field.
			ClosePopupView();
			mFieldHockeyPlayerPenaltyPopupView = new FieldHockeyPlayerPenaltyPopupView(getContext(), true, mFieldHockeyScoreboardView.GetTeamAPlayerInfoList(), mFieldHockeyScoreboardView);
			mFieldHockeyPlayerPenaltyPopupView.ShowPopupWindow(v);
		}
	};

	private ToolbarButton mPlayerCancelFoulBtn = null;
	private OnClickListener mPlayerCancelFoulBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			ClosePopupView();
			// Unlike the other two buttons, this one passes team A's penalty info list rather than
			// its player info list.
			mFieldHockeyPlayerCancelPenaltyPopupView = new FieldHockeyPlayerCancelPenaltyPopupView(getContext(), true, mFieldHockeyScoreboardView.GetTeamAPlayerPenaltyInfoList(), mFieldHockeyScoreboardView);
			mFieldHockeyPlayerCancelPenaltyPopupView.ShowPopupWindow(v);
		}
	};

	private ToolbarButton mPlayerGotScoreBtn = null;
	private OnClickListener mPlayerGotScoreBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			ClosePopupView();
			mFieldHockeyPlayerScorePopupView = new FieldHockeyPlayerScorePopupView(getContext(), true, mFieldHockeyScoreboardView.GetTeamAPlayerInfoList(), mFieldHockeyScoreboardView);
			mFieldHockeyPlayerScorePopupView.ShowPopupWindow(v);
		}
	};

	private Paint mPaint;
}
