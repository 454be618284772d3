/*
 * Builds the bottom control strip of the tablet ice hockey scoreboard as a horizontal bar split
 * into three nested groups: Team A buttons on the left, a stretching center group with the period,
 * match timer and break timer buttons, and Team B buttons on the right. Every click is forwarded
 * to the parent IceHockeyScoreboardView, and long clicks on the team and period buttons open a
 * modify popup anchored at the pressed button. The exchanged-field flag set through ExchangeField
 * is the only state the listeners share, and it decides which team each side's buttons act on.
 * After layout, onDraw writes a hint label under each button or button pair in the toolbar font
 * color taken from Settings.
 */
package com.alvilia.ultrascorecontroller.icehockey.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.ButtonPosition;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.PopupIndicatorPosition;

public class IceHockeyBottomToolbar extends LinearLayout {
	
	/** Parent view (Ice hockey scoreboard view). */
	private IceHockeyScoreboardView	mIceHockeyScoreboardView	= null;
	
	/** Paint object used to draw the hint text. */
	private Paint					mPaint						= null;
	
	/** Left, center and right toolbars. */
	private LinearLayout			mLeftToolbar				= null;
	private LinearLayout			mCenterToolbar				= null;
	private LinearLayout			mRightToolbar				= null;

	/** Bottom toolbar buttons. */
	private ToolbarButton			mTeamAGotScoreBtn			= null;
	private ToolbarButton			mTeamATimeoutBtn			= null;
	private ToolbarButton			mTeamAShotOnGoalBtn		= null;
	private ToolbarButton			mNextPeriodBtn				= null;
	private ToolbarButton			mMatchStartBtn				= null;
	private ToolbarButton			mMatchPauseBtn				= null;
	private ToolbarButton			mMatchStopBtn				= null;
	private ToolbarButton			mMatchBreakStartBtn		= null;
	private ToolbarButton			mMatchBreakStopBtn			= null;
	private ToolbarButton			mTeamBShotOnGoalBtn		= null;
	private ToolbarButton			mTeamBGotScoreBtn			= null;		
	private ToolbarButton			mTeamBTimeoutBtn			= null;
		
	/** true if the field is exchanged.*/
	private boolean					mFieldExchanged				= false;
			
	/** Constructor.
	 * @param pContext							Context for view.
	 * @param pIceHockeyScoreboardView			Parent view.
	 */
	public IceHockeyBottomToolbar(Context pContext, IceHockeyScoreboardView pIceHockeyScoreboardView) {
		super(pContext);
		
		mIceHockeyScoreboardView = pIceHockeyScoreboardView;
		
		// A LinearLayout, like other ViewGroups, skips onDraw by default; clearing this flag is
		// what makes the hint labels drawn in onDraw appear at all.
		setWillNotDraw(false);
		setOrientation(LinearLayout.HORIZONTAL);
		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The color is read once here, so a later change of the toolbar font color in Settings is
		// not picked up by an already built toolbar.
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());
		
		// Each Create method assigns its sub-toolbar field, so it must run before that field's
		// layout params are set; the add order left, center, right fixes the on-screen order of
		// the groups.
		CreateLeftToolbar();
		mLeftToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		addView(mLeftToolbar);
		
		// Create center toolbar.
		CreateCenterToolbar();
		// Only the center group has a weight, so it takes all width the side groups leave over,
		// pinning Team A to the left edge and Team B to the right; e.g. on a 1200 px bar with two
		// 300 px side groups, the center gets 600 px and centers its buttons within it.
		mCenterToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		addView(mCenterToolbar);
		
		// Create right toolbar.
		CreateRightToolbar();
		mRightToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		addView(mRightToolbar);
	}
	
	/** Sets whether the fields are exchanged.
	 *  @param pFieldExchanged		true if exchanged.	*/
	public void ExchangeField(boolean pFieldExchanged) {
		// Only stores the flag; each listener reads it at click time, so a change takes effect on
		// the next press and nothing is redrawn or relabeled here.
		mFieldExchanged = pFieldExchanged;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Draw all hint text. 
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAGotScoreBtn, mTeamAGotScoreBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.icehockey_toolbar_score));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamATimeoutBtn, mTeamATimeoutBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.icehockey_toolbar_timeout));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAShotOnGoalBtn, mTeamAShotOnGoalBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.icehockey_toolbar_shotongoal));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mNextPeriodBtn, mNextPeriodBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.icehockey_toolbar_period));
		
		// The match timer label spans from the start to the stop button, which covers the pause
		// button placed between them; the break timer label spans its own start and stop pair.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mMatchStartBtn, mMatchStopBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.icehockey_toolbar_matchtimer));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mMatchBreakStartBtn, mMatchBreakStopBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.icehockey_toolbar_breaktimer));
		
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBShotOnGoalBtn, mTeamBShotOnGoalBtn, mRightToolbar.getLeft(), getContext().getString(R.string.icehockey_toolbar_shotongoal));		
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBTimeoutBtn, mTeamBTimeoutBtn, mRightToolbar.getLeft(), getContext().getString(R.string.icehockey_toolbar_timeout));		
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBGotScoreBtn, mTeamBGotScoreBtn, mRightToolbar.getLeft(), getContext().getString(R.string.icehockey_toolbar_score));
	}

	
	
	/** Create left (Team A) toolbar.	*/
	private void CreateLeftToolbar() {
		mLeftToolbar = new LinearLayout(getContext());
		mLeftToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mLeftToolbar.setGravity(Gravity.LEFT);
		
		// Spacing and scale are read from Settings while the buttons are built.
		final int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		// Team A score add button.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// This single LayoutParams instance is shared by all three buttons of the group, so each
		// gets the same left margin and editing it would change all of them.
		lp.setMargins(buttonspacing, 0, 0, 0);		
			
		// Buttons are added as score, shot on goal, timeout; the right toolbar adds the same three
		// in reverse so the two sides mirror each other around the center.
		mTeamAGotScoreBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mTeamAGotScoreBtn.setLayoutParams(lp);		
		mTeamAGotScoreBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamAGotScoreBtn.setOnClickListener(mTeamAGotScoreBtnClick);
		mTeamAGotScoreBtn.setOnLongClickListener(mTeamAGotScoreBtnLongClick);
		mLeftToolbar.addView(mTeamAGotScoreBtn);
		
		// Team A shot on goal add button.		
		mTeamAShotOnGoalBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mTeamAShotOnGoalBtn.setLayoutParams(lp);		
		mTeamAShotOnGoalBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamAShotOnGoalBtn.setOnClickListener(mTeamAShotOnGoalBtnClick);
		mTeamAShotOnGoalBtn.setOnLongClickListener(mTeamAShotOnGoalBtnLongClick);
		mLeftToolbar.addView(mTeamAShotOnGoalBtn);
		
		// Team A Timeout button
		mTeamATimeoutBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());		
		mTeamATimeoutBtn.setLayoutParams(lp);
		mTeamATimeoutBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamATimeoutBtn.setOnClickListener(mTeamATimeoutBtnClick);
		mTeamATimeoutBtn.setOnLongClickListener(mTeamATimeoutBtnLongClick);
		mLeftToolbar.addView(mTeamATimeoutBtn);
	}
	
	/** Create center toolbar.	*/
	private void CreateCenterToolbar() {
		mCenterToolbar = new LinearLayout(getContext());
		mCenterToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mCenterToolbar.setGravity(Gravity.CENTER);
		
		final int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		// Period next button.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Shared by the timer buttons below, each getting the same left margin as spacing from the
		// button before it.
		lp.setMargins(buttonspacing, 0, 0, 0);
		
		mNextPeriodBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());		
		mNextPeriodBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mNextPeriodBtn.setOnClickListener(mNextPeriodBtnClick);
		mNextPeriodBtn.setOnLongClickListener(mNextPeriodBtnLongClick);
		mCenterToolbar.addView(mNextPeriodBtn);
		
		// Match start button.
		mMatchStartBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle, Settings.Instance.GetButtonScale());		
		mMatchStartBtn.setLayoutParams(lp);
		mMatchStartBtn.setOnClickListener(mMatchStartBtnClick);
		mCenterToolbar.addView(mMatchStartBtn);
		
		/* Match pause button.*/
		mMatchPauseBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());		
		mMatchPauseBtn.setLayoutParams(lp);
		mMatchPauseBtn.setOnClickListener(mMatchPauseBtnClick);
		mCenterToolbar.addView(mMatchPauseBtn);
		
		/* Match stop button.*/
		mMatchStopBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());		
		mMatchStopBtn.setLayoutParams(lp);
		mMatchStopBtn.setOnClickListener(mMatchStopBtnClick);
		mCenterToolbar.addView(mMatchStopBtn);
		
		// Break start button.
		mMatchBreakStartBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle, Settings.Instance.GetButtonScale());		
		mMatchBreakStartBtn.setLayoutParams(lp);
		mMatchBreakStartBtn.setOnClickListener(mMatchBreakStartBtnClick);
		mCenterToolbar.addView(mMatchBreakStartBtn);
			
		/* Break stop button.*/
		mMatchBreakStopBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());		
		mMatchBreakStopBtn.setLayoutParams(lp);
		mMatchBreakStopBtn.setOnClickListener(mMatchBreakStopBtnClick);
		mCenterToolbar.addView(mMatchBreakStopBtn);
	}
	
	/** Create Right toolbar. */
	private void CreateRightToolbar() {
		mRightToolbar = new LinearLayout(getContext());
		mRightToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mRightToolbar.setGravity(Gravity.RIGHT);
		
		final int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		// Team B timeout button.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Uses a right margin instead of a left one, mirroring the left group so the spacing sits
		// toward the right edge of the bar.
		lp.setMargins(0, 0, buttonspacing, 0);
				
		mTeamBTimeoutBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());		
		mTeamBTimeoutBtn.setLayoutParams(lp);
		mTeamBTimeoutBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamBTimeoutBtn.setOnClickListener(mTeamBTimeoutBtnClick);
		mTeamBTimeoutBtn.setOnLongClickListener(mTeamBTimeoutBtnLongClick);
		mRightToolbar.addView(mTeamBTimeoutBtn);
				
		// Team B shot on goal add button.		
		mTeamBShotOnGoalBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mTeamBShotOnGoalBtn.setLayoutParams(lp);		
		mTeamBShotOnGoalBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamBShotOnGoalBtn.setOnClickListener(mTeamBShotOnGoalBtnClick);
		mTeamBShotOnGoalBtn.setOnLongClickListener(mTeamBShotOnGoalBtnLongClick);
		mRightToolbar.addView(mTeamBShotOnGoalBtn);
		
		// Team B score add button.
		mTeamBGotScoreBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mTeamBGotScoreBtn.setLayoutParams(lp);
		mTeamBGotScoreBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamBGotScoreBtn.setOnClickListener(mTeamBGotScoreBtnClick);
		mTeamBGotScoreBtn.setOnLongClickListener(mTeamBGotScoreBtnLongClick);
		mRightToolbar.addView(mTeamBGotScoreBtn);
	}
	
	/**
	 * Adds one goal to the team shown on the left side: Team A normally, Team B when the field is
	 * exchanged; e.g. with mFieldExchanged true a press calls TeamBGotScore(1).
	 */
	private View.OnClickListener mTeamAGotScoreBtnClick = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			if (mFieldExchanged == false)
				mIceHockeyScoreboardView.TeamAGotScore(1);
			else
				mIceHockeyScoreboardView.TeamBGotScore(1);	
		}
	};
	
	private View.OnLongClickListener mTeamAGotScoreBtnLongClick = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// The left-side long clicks pass the negated flag while the matching right-side ones
			// pass it unchanged, so the two popups of a pair always receive opposite values for
			// the same flag state.
			IceHockeyModifyScoreView pMenu = new IceHockeyModifyScoreView(getContext(), mIceHockeyScoreboardView, !mFieldExchanged); 
			pMenu.ShowPopupWindow(v);
			return true;
		}		
	};
	
	/**
	 * Starts a timeout for the left-side team, switching to Team B while the field is exchanged.
	 */
	private View.OnClickListener mTeamATimeoutBtnClick = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			if (mFieldExchanged == false)
				mIceHockeyScoreboardView.TeamATimeout();
			else
				mIceHockeyScoreboardView.TeamBTimeout();
		}
	};
	
	private View.OnLongClickListener mTeamATimeoutBtnLongClick = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Same negated flag as the left score popup, keeping all left-side popups consistent.
			IceHockeyModifyTimeoutView pMenu = new IceHockeyModifyTimeoutView(getContext(), mIceHockeyScoreboardView, !mFieldExchanged); 
			pMenu.ShowPopupWindow(v);
			return true;
		}		
	};
	
	/**
	 * Counts a shot on goal for the left-side team, chosen by the exchanged-field flag in the same
	 * way as the score button.
	 */
	private View.OnClickListener mTeamAShotOnGoalBtnClick = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			if (mFieldExchanged == false)
				mIceHockeyScoreboardView.TeamAShotOnGoal();
			else
				mIceHockeyScoreboardView.TeamBShotOnGoal();			
		}
	};
	
	private View.OnLongClickListener mTeamAShotOnGoalBtnLongClick = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			IceHockeyModifyShotOnGoalView pMenu = new IceHockeyModifyShotOnGoalView(getContext(), mIceHockeyScoreboardView, !mFieldExchanged); 
			pMenu.ShowPopupWindow(v);
			return true;
		}		
	};
	
	/**
	 * Period handling is not tied to a side, so this listener and its long click ignore
	 * mFieldExchanged and the period popup gets no flag.
	 */
	private View.OnClickListener mNextPeriodBtnClick = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			mIceHockeyScoreboardView.NextPeriod();
		}
	};
	
	private View.OnLongClickListener mNextPeriodBtnLongClick = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			IceHockeyModifyPeriodView pMenu = new IceHockeyModifyPeriodView(getContext(), mIceHockeyScoreboardView); 
			pMenu.ShowPopupWindow(v);
			return true;
		}		
	};
	
	/**
	 * The timer listeners simply forward to the scoreboard view; any start, pause or stop ordering
	 * is left to that view.
	 */
	private View.OnClickListener mMatchStartBtnClick = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			mIceHockeyScoreboardView.MatchTimerStart();			
		}
	};
	
	
	/**
	 * Pause sits between start and stop in the center group, inside the span the match timer label
	 * covers.
	 */
	private View.OnClickListener mMatchPauseBtnClick = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			mIceHockeyScoreboardView.MatchTimerPause();
		}
	};
	
	private View.OnClickListener mMatchStopBtnClick = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			mIceHockeyScoreboardView.MatchTimerStop();
		}
	};
	
	/**
	 * Break timer controls have no pause button, only start and stop.
	 */
	private View.OnClickListener mMatchBreakStartBtnClick = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			mIceHockeyScoreboardView.BreakTimerStart();
		}
	};
	
	private View.OnClickListener mMatchBreakStopBtnClick = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			mIceHockeyScoreboardView.BreakTimerStop();
		}
	};
	
	/**
	 * Mirror of the left score button: Team B normally, Team A when exchanged; e.g. with
	 * mFieldExchanged false a press calls TeamBGotScore(1).
	 */
	private View.OnClickListener mTeamBGotScoreBtnClick = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			if (mFieldExchanged == false)
				mIceHockeyScoreboardView.TeamBGotScore(1);
			else
				mIceHockeyScoreboardView.TeamAGotScore(1);
		}
	};
	
	private View.OnLongClickListener mTeamBGotScoreBtnLongClick = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Passes the flag unchanged, the opposite of the left score button's long click for
			// the same state.
			IceHockeyModifyScoreView pMenu = new IceHockeyModifyScoreView(getContext(), mIceHockeyScoreboardView, mFieldExchanged); 
			pMenu.ShowPopupWindow(v);
			return true;
		}		
	};
	
	/**
	 * Starts a timeout for the right-side team, Team A while the field is exchanged.
	 */
	private View.OnClickListener mTeamBTimeoutBtnClick = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			if (mFieldExchanged == false)
				mIceHockeyScoreboardView.TeamBTimeout();
			else
				mIceHockeyScoreboardView.TeamATimeout();
		}
	};
	
	private View.OnLongClickListener mTeamBTimeoutBtnLongClick = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Passes the flag unchanged, like every right-side popup.
			IceHockeyModifyTimeoutView pMenu = new IceHockeyModifyTimeoutView(getContext(), mIceHockeyScoreboardView, mFieldExchanged); 
			pMenu.ShowPopupWindow(v);
			return true;
		}		
	};
	
	/**
	 * Counts a shot on goal for the right-side team, switched by the exchanged-field flag like the
	 * other right-side buttons.
	 */
	private View.OnClickListener mTeamBShotOnGoalBtnClick = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			if (mFieldExchanged == false)
				mIceHockeyScoreboardView.TeamBShotOnGoal();
			else
				mIceHockeyScoreboardView.TeamAShotOnGoal();
		}
	};
	
	private View.OnLongClickListener mTeamBShotOnGoalBtnLongClick = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Unchanged flag, the opposite of the left shot on goal popup, so each side's popup
			// pair stays mirrored.
			IceHockeyModifyShotOnGoalView pMenu = new IceHockeyModifyShotOnGoalView(getContext(), mIceHockeyScoreboardView, mFieldExchanged); 
			pMenu.ShowPopupWindow(v);
			return true;
		}		
	};	
	
}
