/*
 * Vertical toolbar with two buttons that open popups for the right-hand team, whose players come
 * from GetTeamBPlayerInfoList. Each button first closes any popup this toolbar opened. It then
 * builds a new popup with side flag false, so the popup's actions go to the scoreboard's
 * right-side methods, and shows it anchored to the tapped button. The popup references are kept so
 * that ClosePopupView can dismiss them later.
 */
package com.alvilia.ultrascorecontroller.soccer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class SoccerRightToolbar extends LinearLayout 
{
	private SoccerScoreboardView mSoccerScoreboardView = null;
	private Paint mPaint = null;
	private SoccerPlayerInfoPopupView mSoccerPlayerInfoPopupView = null;
	private SoccerSubstitutionPopupView mSoccerSubstitutionPopupView = null;
	private ToolbarButton mRightPlayerInfoBtn = null;
	private ToolbarButton mRightSubstitutionBtn = null;

	public SoccerRightToolbar(Context pContext, SoccerScoreboardView pSoccerScoreboardView) 
	{
		super(pContext);
		
		mSoccerScoreboardView = pSoccerScoreboardView;
		
		// Needed so that onDraw, which paints the hint text, runs for this LinearLayout.
		setWillNotDraw(false);
		setOrientation(LinearLayout.VERTICAL);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());

		int buttonspacing = Settings.Instance.GetButtonSpacing();
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The top margin spaces the two stacked buttons, and the same params object serves both.
		lp.setMargins(0, buttonspacing, 0, 0);

		mRightPlayerInfoBtn = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle);
		mRightPlayerInfoBtn.setLayoutParams(lp);
		mRightPlayerInfoBtn.setOnClickListener(mRightPlayerInfoBtnClick);
		addView(mRightPlayerInfoBtn);	

		mRightSubstitutionBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_player_middle);
		mRightSubstitutionBtn.setOnClickListener(mRightSubstitutionBtnClick);
		mRightSubstitutionBtn.setLayoutParams(lp);
		addView(mRightSubstitutionBtn);
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		// The label is drawn relative to both buttons; ToolbarButton decides the exact placement.
		ToolbarButton.DrawRightToolbarHintText(canvas, mPaint, mRightPlayerInfoBtn, mRightSubstitutionBtn,
				getContext().getString(R.string.soccer_toolbar_player));
	}
	
	/**
	 * Skips popups that were never created. Otherwise CloseView is called on the latest instance
	 * of each kind, whether or not it is still open.
	 */
	public void ClosePopupView()
	{
		if(mSoccerPlayerInfoPopupView != null)
		{
			mSoccerPlayerInfoPopupView.CloseView();
		}
		if(mSoccerSubstitutionPopupView != null)
		{
			mSoccerSubstitutionPopupView.CloseView();
		}
	}
	
	private View.OnClickListener mRightPlayerInfoBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			// Closing both popups first keeps the new one from stacking on an older one.
			ClosePopupView();
			
			// A new popup is built on each tap, so it reads the team B list as it is at that
			// moment.
			mSoccerPlayerInfoPopupView = new SoccerPlayerInfoPopupView(
					getContext(), false, mSoccerScoreboardView.GetTeamBPlayerInfoList(), mSoccerScoreboardView);
			mSoccerPlayerInfoPopupView.ShowPopupWindow(v);
		}
	};
	
	private View.OnClickListener mRightSubstitutionBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			ClosePopupView();

			mSoccerSubstitutionPopupView = new SoccerSubstitutionPopupView(
					getContext(), false, mSoccerScoreboardView.GetTeamBPlayerInfoList(), mSoccerScoreboardView);
			mSoccerSubstitutionPopupView.ShowPopupWindow(v);
		}
	};
}
