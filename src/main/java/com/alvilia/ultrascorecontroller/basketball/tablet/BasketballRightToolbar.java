/*
 * Builds a vertical toolbar with two team B buttons, spaced by the configured button spacing. One
 * button opens a player info popup and the other opens a substitution popup, both fed the
 * scoreboard's team B player list. Before opening either popup, the click handlers call
 * ClosePopupView so that an earlier popup is closed first. References to both popups are kept
 * after closing, and UpdatePlayerInfo forwards refreshes to whichever popups have been created.
 * onDraw draws a hint text beside the buttons through a shared ToolbarButton helper.
 */
package com.alvilia.ultrascorecontroller.basketball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.basketball.BasketballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class BasketballRightToolbar extends LinearLayout {

	/**
	 * Holds the last popup opened by the player info button; it is never cleared, so later closes
	 * and refreshes still reach it.
	 */
	private BasketballPlayerInfoPopupView mBasketballPlayerInfoPopupView = null;
	/**
	 * Created once and coloured with the toolbar font colour at construction, so a later change to
	 * that setting does not reach this toolbar.
	 */
	private Paint mPaint = null;
	private BasketballSubstitutionPopupView mBasketballSubstitutionPopupView = null;
	private BasketballScoreboardView mBasketballScoreboardView = null;

	public BasketballRightToolbar(Context pContext, BasketballScoreboardView pBasketballScoreboardView) {
		super(pContext);

		mBasketballScoreboardView = pBasketballScoreboardView;

		setWillNotDraw(false);
		setOrientation(LinearLayout.VERTICAL);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());

		int buttonspacing = Settings.Instance.GetButtonSpacing();

        // One LayoutParams object is shared by both buttons, so changing it changes both; its top
        // margin puts the spacing above each button.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, buttonspacing, 0, 0);

        mTeamBPlayerInfoBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
        mTeamBPlayerInfoBtn.setOnClickListener(mTeamBPlayerInfoBtnClick);
        mTeamBPlayerInfoBtn.setLayoutParams(lp);
        addView(mTeamBPlayerInfoBtn);

        mTeamBSubstitutionBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
        mTeamBSubstitutionBtn.setOnClickListener(mTeamBSubstitutionBtnClick);
        mTeamBSubstitutionBtn.setLayoutParams(lp);
        addView(mTeamBSubstitutionBtn);
	}

	private OnClickListener mTeamBPlayerInfoBtnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Open player info view
			ClosePopupView();
			// false is the side flag; in the substitution popup false routes the result to team B.
			mBasketballPlayerInfoPopupView = new BasketballPlayerInfoPopupView(getContext(), false, mBasketballScoreboardView.GetTeamBPlayerInfoList(), mBasketballScoreboardView);
			mBasketballPlayerInfoPopupView.ShowPopupWindow(v);
		}
	};

	private OnClickListener mTeamBSubstitutionBtnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Open substitution view
			ClosePopupView();
			// Each press builds a fresh popup from the current team B list, so the checkboxes
			// start from that list's Info values.
			mBasketballSubstitutionPopupView = new BasketballSubstitutionPopupView(getContext(), false, mBasketballScoreboardView.GetTeamBPlayerInfoList(), mBasketballScoreboardView);
			mBasketballSubstitutionPopupView.ShowPopupWindow(v); 
		}
	};

	/**
	 * These fields are assigned in the constructor body, which runs after these null initializers,
	 * so the buttons created there are kept.
	 */
	private ToolbarButton mTeamBPlayerInfoBtn = null;
	private ToolbarButton mTeamBSubstitutionBtn = null;

	@Override
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The hint string is loaded again on every draw rather than cached.
        String writtendatatext = getContext().getString(R.string.basketball_toolbar_player);

        ToolbarButton.DrawRightToolbarHintText(canvas, mPaint, mTeamBPlayerInfoBtn, mTeamBSubstitutionBtn, writtendatatext);

	}

	/**
	 * Popups that have never been opened are still null and are skipped.
	 */
	public void UpdatePlayerInfo()
	{
		if (mBasketballPlayerInfoPopupView != null)
			mBasketballPlayerInfoPopupView.UpdatePlayerInfo();
		if (mBasketballSubstitutionPopupView != null)
			mBasketballSubstitutionPopupView.UpdatePlayerInfo();
	}

	/**
	 * CloseView is called on each popup that was ever created, including one already closed by its
	 * own OK button.
	 */
	public void ClosePopupView()
	{
		if (mBasketballPlayerInfoPopupView != null)
			mBasketballPlayerInfoPopupView.CloseView();
		if (mBasketballSubstitutionPopupView != null)
			mBasketballSubstitutionPopupView.CloseView();
	}
}
