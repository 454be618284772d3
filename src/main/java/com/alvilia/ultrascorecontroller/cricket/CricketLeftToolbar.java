/*
 * Provides a vertical toolbar with one button that opens the batting-team popup for the shared
 * scoreboard view. A caption for the button is drawn in onDraw. The toolbar keeps the last popup
 * it opened so it can close it before opening another, or when ClosePopupView is called.
 */
package com.alvilia.ultrascorecontroller.cricket;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.ButtonPosition;

public class CricketLeftToolbar extends LinearLayout
{
	private CricketScoreboardView mCricketScoreboardView = null;
	private Paint mPaint = null;
	private CricketBattingTeamPopupView mBattingTeamPopupView = null;
	
	private ToolbarButton mBattingTeamBtn = null;
	
	public CricketLeftToolbar(Context pContext, CricketScoreboardView pCricketScoreboardView) 
	{
		super(pContext);

		mCricketScoreboardView = pCricketScoreboardView;
		// Required so onDraw runs on a LinearLayout without a background.
		setWillNotDraw(false);
		setOrientation(VERTICAL);
		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());
		
		mBattingTeamBtn = new ToolbarButton(getContext(), ButtonPosition.Left, R.drawable.btn_player_middle);
		mBattingTeamBtn.setOnClickListener(mBattingTeamBtnClick);
		addView(mBattingTeamBtn);
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		// The same button is passed as both first and last, so the caption is placed for this
		// single button.
		ToolbarButton.DrawLeftToolbarHintText(canvas, mPaint, mBattingTeamBtn, mBattingTeamBtn, getContext().getString(R.string.cricket_toolbar_battingteam));
	}
	
    private View.OnClickListener mBattingTeamBtnClick = new View.OnClickListener() 
    {
		public void onClick(View v)
		{
			// Closing the previous popup first means this toolbar has at most one batting-team
			// popup open.
			ClosePopupView();
			
			// The team lists are fetched from the scoreboard on every tap, so each popup uses the
			// lists current at that moment.
			mBattingTeamPopupView = new CricketBattingTeamPopupView(getContext(), mCricketScoreboardView, mCricketScoreboardView.GetTeamAPlayerInfoList(), mCricketScoreboardView.GetTeamBPlayerInfoList(), true);
	    	mBattingTeamPopupView.ShowPopupWindow(v);
		}
	};
	
	/**
	 * Does nothing until a popup has been opened; after that it closes the most recent one.
	 */
	public void ClosePopupView()
	{
		if (mBattingTeamPopupView != null)
		{
			mBattingTeamPopupView.CloseView();
		}
	}
}
