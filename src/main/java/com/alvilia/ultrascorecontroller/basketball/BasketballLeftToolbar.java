/*
 * Hosts a vertical column of two left-side toolbar buttons that open player popups for team A of
 * the scoreboard view passed in. Each button press first closes whichever popup is open, then
 * builds a fresh popup from mBasketballScoreboardView.GetTeamAPlayerInfoList() and shows it
 * anchored to the pressed button. The popups are kept in fields so that outside calls to
 * UpdatePlayerInfo and ClosePopupView reach the most recently created popup of each kind.
 */
package com.alvilia.ultrascorecontroller.basketball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class BasketballLeftToolbar extends LinearLayout {

	/**
	 * Last player-info popup created; it stays set after CloseView, so UpdatePlayerInfo keeps
	 * reaching it.
	 */
	private BasketballPlayerInfoPopupView mBasketballPlayerInfoPopupView = null;

	private Paint mPaint = null;

	private BasketballSubstitutionPopupView mBasketballSubstitutionPopupView = null;

	private BasketballScoreboardView mBasketballScoreboardView = null;

	private ToolbarButton mLeftPlayerInfoBtn = null;
	
	private ToolbarButton mLeftSubstitutionBtn = null;

	public BasketballLeftToolbar(Context pContext, BasketballScoreboardView pBasketballScoreboardView) {
		super(pContext);

		mBasketballScoreboardView = pBasketballScoreboardView;
		
		// Needed so LinearLayout calls onDraw at all; without it the hint text would never be
		// painted.
		this.setWillNotDraw(false);
		this.setOrientation(LinearLayout.VERTICAL);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();

		// One LayoutParams instance is shared by both buttons, so each gets the same top margin of
		// buttonspacing.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, buttonspacing, 0, 0);

		mLeftPlayerInfoBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Left, R.drawable.btn_player_middle);
		mLeftPlayerInfoBtn.setOnClickListener(mLeftPlayerInfoBtnClick);
		mLeftPlayerInfoBtn.setLayoutParams(lp);
		this.addView(mLeftPlayerInfoBtn);

		mLeftSubstitutionBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Left, R.drawable.btn_player_middle);
		mLeftSubstitutionBtn.setOnClickListener(mLeftSubstitutionBtnClick);
		mLeftSubstitutionBtn.setLayoutParams(lp);
		this.addView(mLeftSubstitutionBtn);

		return;
	}
	
	/**
	 * Instance field initializers run before the constructor body, so this listener is already set
	 * when the constructor attaches it.
	 */
	private OnClickListener mLeftPlayerInfoBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// Closing first keeps at most one of this toolbar's two popups on screen at a time.
			ClosePopupView();
			
			mBasketballPlayerInfoPopupView = new BasketballPlayerInfoPopupView(getContext(), true, mBasketballScoreboardView.GetTeamAPlayerInfoList(), mBasketballScoreboardView);
			
			mBasketballPlayerInfoPopupView.ShowPopupWindow(v);
		}
	};
	
	private OnClickListener mLeftSubstitutionBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			ClosePopupView();
			
			mBasketballSubstitutionPopupView = new BasketballSubstitutionPopupView(getContext(), true, mBasketballScoreboardView.GetTeamAPlayerInfoList(), mBasketballScoreboardView);
			
			mBasketballSubstitutionPopupView.ShowPopupWindow(v);
		}
	};

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The paint color was read from Settings once in the constructor, so a later settings
		// change is not picked up until the toolbar is rebuilt.
		ToolbarButton.DrawLeftToolbarHintText(canvas, mPaint, mLeftPlayerInfoBtn, mLeftSubstitutionBtn, getContext().getString(R.string.basketball_toolbar_player));
		
		return;
	}

	public void UpdatePlayerInfo() {
		
		// The null checks cover the case where neither button has been pressed yet.
		if(mBasketballPlayerInfoPopupView != null) {
			mBasketballPlayerInfoPopupView.UpdatePlayerInfo();
		}

		if(mBasketballSubstitutionPopupView != null) {
			mBasketballSubstitutionPopupView.UpdatePlayerInfo();
		}

		return;
	}
	
	public void ClosePopupView() {

		if(mBasketballPlayerInfoPopupView != null) {
			mBasketballPlayerInfoPopupView.CloseView();
		}

		if(mBasketballSubstitutionPopupView != null) {
			mBasketballSubstitutionPopupView.CloseView();
		}

		return;
	}
}
