/*
 * Builds a vertical toolbar of two buttons that open a player-info popup and a substitution popup,
 * both fed team A's player list from the shared scoreboard view. Each button click first calls
 * ClosePopupView on any popups held so far, then creates a fresh popup anchored to the clicked
 * button. The toolbar keeps its latest popup of each kind, so UpdatePlayerInfo can push player
 * changes into them later. onDraw adds a label drawn against the two buttons.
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

public class BasketballLeftToolbar extends LinearLayout {
	/**
	 * Latest player-info popup. It is null until the first click and is never cleared afterwards,
	 * even once the popup is closed.
	 */
	private BasketballPlayerInfoPopupView mBasketballPlayerInfoPopupView = null;
	private Paint mPaint = null;
	private BasketballSubstitutionPopupView mBasketballSubstitutionPopupView = null;
	private BasketballScoreboardView mBasketballScoreboardView = null;
	private ToolbarButton mPlayerInfoBtn = null, mSubstitutionBtn = null;
	
	public BasketballLeftToolbar(Context pContext, BasketballScoreboardView pBasketballScoreboardView) 
	{
		super(pContext);
		mBasketballScoreboardView = pBasketballScoreboardView;
		
		// LinearLayout skips onDraw by default, so the flag is cleared for the hint label to be
		// drawn.
		this.setWillNotDraw(false);
		this.setOrientation(LinearLayout.VERTICAL);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		// Both buttons share this one LayoutParams. The top margin taken from settings puts that
		// spacing above each button, including the first.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, buttonspacing, 0, 0);
		
		mPlayerInfoBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Left, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
		mPlayerInfoBtn.setOnClickListener(mPlayerInfoBtnClick);
		mPlayerInfoBtn.setLayoutParams(lp);
		this.addView(mPlayerInfoBtn);
		
		mSubstitutionBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Left, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
		mSubstitutionBtn.setOnClickListener(mSubstitutionBtnClick);
		mSubstitutionBtn.setLayoutParams(lp);
		this.addView(mSubstitutionBtn);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

		// Both buttons are passed so the shared helper can place the player label against them,
		// using mPaint in the toolbar font color.
		ToolbarButton.DrawLeftToolbarHintText(canvas, mPaint, mPlayerInfoBtn, mSubstitutionBtn, getContext().getString(R.string.basketball_toolbar_player));
	}

	/**
	 * Only popups that have been created are refreshed. The null checks cover a button that was
	 * never clicked.
	 */
	public void UpdatePlayerInfo()
	{
		if (mBasketballPlayerInfoPopupView != null)
		{
			mBasketballPlayerInfoPopupView.UpdatePlayerInfo();
		}
		if (mBasketballSubstitutionPopupView != null)
		{
			mBasketballSubstitutionPopupView.UpdatePlayerInfo();
		}
	}
	
	/**
	 * Closes whichever popups exist but keeps the references, so a later UpdatePlayerInfo still
	 * reaches them.
	 */
	public void ClosePopupView()
	{
		if (mBasketballPlayerInfoPopupView != null)
		{
			mBasketballPlayerInfoPopupView.CloseView();
		}
		if (mBasketballSubstitutionPopupView != null) 
		{
			mBasketballSubstitutionPopupView.CloseView();
		}
	}
	
	private OnClickListener mPlayerInfoBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			ClosePopupView();
			
			// A new popup is built on every click with team A's list. The previous instance,
			// closed just above, is replaced here.
			mBasketballPlayerInfoPopupView = new BasketballPlayerInfoPopupView(BasketballLeftToolbar.this.getContext(), true, mBasketballScoreboardView.GetTeamAPlayerInfoList(), mBasketballScoreboardView);
			mBasketballPlayerInfoPopupView.ShowPopupWindow(v);
		}
	};
	
	private OnClickListener mSubstitutionBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			ClosePopupView();
			
			// Same flow as the player-info button, but for the substitution popup.
			mBasketballSubstitutionPopupView = new BasketballSubstitutionPopupView(BasketballLeftToolbar.this.getContext(), true, mBasketballScoreboardView.GetTeamAPlayerInfoList(), mBasketballScoreboardView);
			mBasketballSubstitutionPopupView.ShowPopupWindow(v);
		}
	};
}
