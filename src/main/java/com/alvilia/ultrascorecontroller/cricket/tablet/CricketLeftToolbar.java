/*
 * Builds a vertical left toolbar holding one button that opens the batting-team popup. Each click
 * first closes the popup opened by an earlier click. It then builds a fresh popup from the
 * scoreboard's current team A and team B player lists and shows it anchored at the button.
 * ClosePopupView is public, so other code can dismiss the popup as well. onDraw adds a hint label
 * for the button.
 */
package com.alvilia.ultrascorecontroller.cricket.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.cricket.CricketScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class CricketLeftToolbar extends LinearLayout
{
	private CricketScoreboardView mCricketScoreboardView = null;

	private Paint mPaint = null;

	/**
	 * The most recently opened popup, kept so the next click or ClosePopupView can close it.
	 */
	private CricketBattingTeamPopupView mBattingTeamPopupView = null;
	private ToolbarButton mBattingTeamBtn = null;
	private OnClickListener mBattingTeamBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			ClosePopupView();
			
			// The player lists are fetched at click time, so each popup shows the lists as they
			// are at that moment.
			mBattingTeamPopupView = new CricketBattingTeamPopupView(getContext(), mCricketScoreboardView, mCricketScoreboardView.GetTeamAPlayerInfoList(), mCricketScoreboardView.GetTeamBPlayerInfoList(), true);
			mBattingTeamPopupView.ShowPopupWindow(v);
		}
	};

	public CricketLeftToolbar(Context context, CricketScoreboardView pScoreboardView)
	{
		super(context);

		mCricketScoreboardView = pScoreboardView;

		// Needed so onDraw runs and the hint text is painted.
		setWillNotDraw(false);
		setOrientation(VERTICAL);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());

		mBattingTeamBtn = new ToolbarButton(context, ToolbarButton.ButtonPosition.Left, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
		mBattingTeamBtn.setOnClickListener(mBattingTeamBtnClick);
		addView(mBattingTeamBtn);
	}

	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// The single button is passed as both the first and the last button of the hinted range.
		ToolbarButton.DrawLeftToolbarHintText(canvas, mPaint, mBattingTeamBtn, mBattingTeamBtn, getContext().getString(R.string.cricket_toolbar_battingteam));
	}
	
	public void ClosePopupView()
	{
		if (mBattingTeamPopupView != null)
			mBattingTeamPopupView.CloseView();
	}
}
