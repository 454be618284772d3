/*
 * Builds a vertical side strip holding one player-info button and keeps the player-info popup that
 * button opens. A click closes any earlier popup, then opens a new one filled from team A's player
 * list on the shared scoreboard view. UpdatePlayerInfo and ClosePopupView forward to whichever
 * popup was opened last. onDraw writes a hint label beside the button.
 */
package com.alvilia.ultrascorecontroller.netball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.netball.NetballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.ButtonPosition;

public class NetballLeftToolbar extends LinearLayout {
	/**
	 * Null until the first click; after that it holds the last popup created, even once that popup
	 * is closed, so the forwarding methods keep reaching it until the next click replaces it.
	 */
	private NetballPlayerInfoPopupView mNetballPlayerInfoPopupView = null;

	private Paint mPaint = null;
	private NetballScoreboardView mNetballScoreboardView = null;
	private ToolbarButton mPlayerInfoBtn = null;

	//--------------------------------------------------------------------------
	//Constructer
	//--------------------------------------------------------------------------
	public NetballLeftToolbar(Context pContext, NetballScoreboardView pNetballScoreboardView) {
		super(pContext);

		this.mNetballScoreboardView = pNetballScoreboardView;

		this.setWillNotDraw(false);		//make onDraw function valid
		this.setOrientation(LinearLayout.VERTICAL);

		this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.mPaint.setColor(Settings.Instance.GetToolbarFontColor());

		int buttonspacing = Settings.Instance.GetButtonSpacing();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A top margin of the configured spacing keeps the button off the strip's upper edge.
		lp.setMargins(0, buttonspacing, 0, 0);

		this.mPlayerInfoBtn = new ToolbarButton(getContext(), ButtonPosition.Left, R.drawable.btn_player_middle, Settings.Instance.GetButtonScale());
		this.mPlayerInfoBtn.setOnClickListener(this.mTeamAPlayerInfoBtnClick);
		this.mPlayerInfoBtn.setLayoutParams(lp);
		this.addView(this.mPlayerInfoBtn);
	}

	//--------------------------------------------------------------------------
	//Toolbar's width
	//--------------------------------------------------------------------------
	public int GetWidth() {
		// Android reports 0 until the layout pass has run, so a caller asking before then gets no
		// real width.
		return this.getWidth();
	}

	//--------------------------------------------------------------------------
	//Draw toolbar
	//--------------------------------------------------------------------------
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The button is passed as both first and last of its group, so the label covers it alone.
		ToolbarButton.DrawLeftToolbarHintText(
			canvas,
			this.mPaint,
			this.mPlayerInfoBtn,
			this.mPlayerInfoBtn,
			getContext().getString(R.string.basketball_toolbar_player)
		);
	}

	//--------------------------------------------------------------------------
	//Button click
	//--------------------------------------------------------------------------
	private View.OnClickListener mTeamAPlayerInfoBtnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The previous popup is closed before a new one is made so they do not stack; the
			// player list is fetched from the scoreboard view on each click.
			ClosePopupView();
			mNetballPlayerInfoPopupView = new NetballPlayerInfoPopupView(getContext(), true, mNetballScoreboardView.GetTeamAPlayerInfoList(), mNetballScoreboardView);
			mNetballPlayerInfoPopupView.ShowPopupWindow(v);
		}
	};

	//--------------------------------------------------------------------------
	//Update player information
	//--------------------------------------------------------------------------
	public void UpdatePlayerInfo()
	{
		// Does nothing before the first click, since no popup exists yet.
		if (this.mNetballPlayerInfoPopupView != null) {
			this.mNetballPlayerInfoPopupView.UpdatePlayerInfo();
		}
	}
	//--------------------------------------------------------------------------
	//Close popup view
	//--------------------------------------------------------------------------
	public void ClosePopupView()
	{
		if (this.mNetballPlayerInfoPopupView != null) {
			this.mNetballPlayerInfoPopupView.CloseView();
		}
	}
}
