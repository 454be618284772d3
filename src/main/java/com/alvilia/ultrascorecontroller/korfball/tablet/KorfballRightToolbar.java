/*
 * Builds the vertical toolbar of team B player buttons shown on the right side. One button opens a
 * player info popup and the other opens a substitution popup. Both popups are built on team B's
 * player list from the scoreboard view and anchored to the tapped button. Before either popup
 * opens, any popup this toolbar created earlier is closed, so at most one is open at a time. The
 * scoreboard side calls UpdatePlayerInfo to refresh them, and onDraw writes a hint label beside
 * the buttons.
 */
package com.alvilia.ultrascorecontroller.korfball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.korfball.KorfballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class KorfballRightToolbar extends LinearLayout {

	/**
	 * These references keep the most recently created popup of each kind, even after it closes.
	 * UpdatePlayerInfo and ClosePopupView only check them for null.
	 */
	private KorfballPlayerInfoPopupView mKorfballPlayerInfoPopupView = null;
	private Paint mPaint = null;

	private KorfballSubstitutionPopupView mKorfballSubstitutionPopupView = null;

	private KorfballScoreboardView mKorfballScoreboardView = null;

	private ToolbarButton mTeamBPlayerInfoBtn = null;
	private ToolbarButton mTeamBSubstitutionBtn = null;

	public KorfballRightToolbar(Context pContext, KorfballScoreboardView pKorfballScoreboardView) {
		super(pContext);

		mKorfballScoreboardView = pKorfballScoreboardView;

		this.setWillNotDraw(false);

		this.setOrientation(LinearLayout.VERTICAL);

		// Created once here and reused on every draw for the hint text, in the toolbar font
		// colour.
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);			
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());

		int buttonspacing = Settings.Instance.GetButtonSpacing();

		// A single LayoutParams instance is given to both buttons, so each gets the same top
		// margin of the configured button spacing.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, buttonspacing, 0, 0);


		mTeamBPlayerInfoBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
		mTeamBPlayerInfoBtn.setOnClickListener(mTeamBPlayerInfoBtnClick);
		mTeamBPlayerInfoBtn.setLayoutParams(lp);
		this.addView(mTeamBPlayerInfoBtn);

		mTeamBSubstitutionBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
		mTeamBSubstitutionBtn.setOnClickListener(mTeamBSubstitutionBtnClick);
		mTeamBSubstitutionBtn.setLayoutParams(lp);
		this.addView(mTeamBSubstitutionBtn);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The hint text is laid out relative to both buttons, so this runs after layout when their
		// positions are known.
		ToolbarButton.DrawRightToolbarHintText(canvas, mPaint, mTeamBPlayerInfoBtn, mTeamBSubstitutionBtn,
				getContext().getString(R.string.korfball_toolbar_player));

	}

	private View.OnClickListener mTeamBPlayerInfoBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Closing first prevents this popup from stacking on top of one opened by either
			// button.
			ClosePopupView();

			// Passing false selects the right-hand side; the substitution popup reads that flag to
			// route its result to team B.
			mKorfballPlayerInfoPopupView = new KorfballPlayerInfoPopupView(getContext(), false, mKorfballScoreboardView.GetTeamBPlayerInfoList(), mKorfballScoreboardView);
			mKorfballPlayerInfoPopupView.ShowPopupWindow(v);

		}
	};

	private View.OnClickListener mTeamBSubstitutionBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			ClosePopupView();

			mKorfballSubstitutionPopupView = new KorfballSubstitutionPopupView(getContext(), false, mKorfballScoreboardView.GetTeamBPlayerInfoList(), mKorfballScoreboardView);
			mKorfballSubstitutionPopupView.ShowPopupWindow(v);

		}
	};

	/**
	 * Refreshes whichever popups have been created so far; neither is created until its button is
	 * first tapped.
	 */
	public void UpdatePlayerInfo() {

		if (mKorfballPlayerInfoPopupView != null) {
			mKorfballPlayerInfoPopupView.UpdatePlayerInfo();
		}

		if (mKorfballSubstitutionPopupView != null) {
			mKorfballSubstitutionPopupView.UpdatePlayerInfo();
		}

	}

	/**
	 * Closes both tracked popups if they exist. The fields are not cleared, so a later
	 * UpdatePlayerInfo still reaches them.
	 */
	public void ClosePopupView() {

		if (mKorfballPlayerInfoPopupView != null) {
			mKorfballPlayerInfoPopupView.CloseView();
		}


		if (mKorfballSubstitutionPopupView != null) {
			mKorfballSubstitutionPopupView.CloseView();
		}

	}

}
