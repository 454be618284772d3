/*
 * Builds a horizontal bottom toolbar for a water polo scoreboard with three button groups: left
 * team controls, a centre group for period, match timer and shot clock, and right team controls.
 * Each tap is forwarded straight to the scoreboard view, and long presses on the score, timeout
 * and period buttons open popup editors for those values. The mFieldExchanged flag, set through
 * ExchangeField, is read at tap time so the left and right groups can trade the team they act on.
 * onDraw labels each group with hint text, using the containers and buttons built in the
 * constructor.
 */
package com.alvilia.ultrascorecontroller.waterpolo.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloScoreboardView;

public class WaterpoloBottomToolbar extends LinearLayout{

	/**
	 * Receives every action from this toolbar. It is never null-checked, so constructing the
	 * toolbar with null makes the first tap or long press throw a NullPointerException.
	 */
	private WaterpoloScoreboardView mWaterpoloScoreboardView = null;

	/**
	 * Shared by all hint texts drawn in onDraw. Its colour is read from Settings only once, at
	 * construction, so a later change to the toolbar font colour shows only on a newly built
	 * toolbar.
	 */
	private Paint mPaint = null;

	/**
	 * onDraw passes each container's getLeft() as the group's x offset, because a button's own
	 * getLeft() is measured inside its container, not inside this toolbar.
	 */
	private LinearLayout mLeftToolbar = null;
	private LinearLayout mCenterToolbar = null;
	private LinearLayout mRightToolbar = null;

	private ToolbarButton mTeamAGotScoreBtn = null;
	private ToolbarButton mTeamATimeoutBtn = null;
	private ToolbarButton mNextPeriodBtn = null;
	private ToolbarButton mTimerStartBtn = null;
	private ToolbarButton mTimerPauseBtn = null;
	private ToolbarButton mTimerStopBtn = null;
	private ToolbarButton mShotClockStartBtn = null;
	private ToolbarButton mShotClockStopBtn = null;
	private ToolbarButton mTeamBTimeoutBtn = null;
	private ToolbarButton mTeamBGotScoreBtn = null;

	/**
	 * False means the left group acts for team A and the right group for team B. True swaps them
	 * for taps, long presses and popups alike.
	 */
	private boolean mFieldExchanged = false;

	public WaterpoloBottomToolbar(Context pContext, WaterpoloScoreboardView pWaterpoloScoreboardView) {
		super(pContext);

		mWaterpoloScoreboardView = pWaterpoloScoreboardView;

		// A LinearLayout skips onDraw by default. Without this call the hint texts would never be
		// painted.
		setWillNotDraw(false);

		setOrientation(HORIZONTAL);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());

		// Each Create method assigns the container field that the next line dereferences, so it
		// must run first. The addView order fixes the on-screen order as left, centre, right.
		CreateLeftToolbar();
		mLeftToolbar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		addView(mLeftToolbar);

		CreateCenterToolbar();
		// Weight 1 gives the centre group all leftover width. This pushes the left and right
		// groups to the toolbar edges, and the centre container's own gravity then centres its
		// buttons.
		mCenterToolbar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
		addView(mCenterToolbar);

		CreateRightToolbar();
		mRightToolbar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		addView(mRightToolbar);
	}

	/**
	 * Only stores the flag. Handlers read it on each tap, so it takes effect from the next tap,
	 * but the buttons and hint labels are neither redrawn nor relabelled.
	 */
	public void ExchangeField(boolean pFieldExchanged){
		mFieldExchanged = pFieldExchanged;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Each call gets the first and last button of a group. Single-button groups pass the same
		// button twice, so the label spans just that button.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, 
				mTeamAGotScoreBtn, mTeamAGotScoreBtn, 
				mLeftToolbar.getLeft(), 
				getContext().getString(R.string.waterpolo_toolbar_score));

		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, 
				mTeamATimeoutBtn, mTeamATimeoutBtn, 
				mLeftToolbar.getLeft(), 
				getContext().getString(R.string.waterpolo_toolbar_timeout));

		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, 
				mNextPeriodBtn, mNextPeriodBtn, 
				mCenterToolbar.getLeft(), 
				getContext().getString(R.string.waterpolo_toolbar_period));

		// The match timer label spans from the start button to the stop button, so it also covers
		// the pause button between them.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, 
				mTimerStartBtn, mTimerStopBtn, 
				mCenterToolbar.getLeft(), 
				getContext().getString(R.string.waterpolo_toolbar_matchtimer));

		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, 
				mShotClockStartBtn, mShotClockStopBtn, 
				mCenterToolbar.getLeft(), 
				getContext().getString(R.string.waterpolo_toolbar_shotclock));

		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, 
				mTeamBTimeoutBtn, mTeamBTimeoutBtn, 
				mRightToolbar.getLeft(), 
				getContext().getString(R.string.waterpolo_toolbar_timeout));

		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, 
				mTeamBGotScoreBtn, mTeamBGotScoreBtn, 
				mRightToolbar.getLeft(), 
				getContext().getString(R.string.waterpolo_toolbar_score));

	}

	// Team A Controls
	protected void CreateLeftToolbar(){
		mLeftToolbar = new LinearLayout(getContext());
		mLeftToolbar.setOrientation(HORIZONTAL);
		mLeftToolbar.setGravity(Gravity.LEFT);

		// Margins here are on the left only. The first button is inset from the toolbar edge and
		// each following button sits one spacing from its neighbour.
		int buttonspacing = Settings.Instance.GetButtonSpacing();

		// One LayoutParams object is shared by both buttons, so any later change to it would
		// change both.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(buttonspacing, 0, 0, 0);

		mTeamAGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mTeamAGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamAGotScoreBtn.setOnClickListener(mTeamAGotScoreBtnClick);
		mTeamAGotScoreBtn.setOnLongClickListener(mTeamAGotScoreBtnLongClick);
		mTeamAGotScoreBtn.setLayoutParams(lp);
		mLeftToolbar.addView(mTeamAGotScoreBtn);

		mTeamATimeoutBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
		mTeamATimeoutBtn.setLayoutParams(lp);
		mTeamATimeoutBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamATimeoutBtn.setOnClickListener(mTeamATimeoutBtnClick);
		mTeamATimeoutBtn.setOnLongClickListener(mTeamATimeoutBtnLongClick);
		mLeftToolbar.addView(mTeamATimeoutBtn);
	}

	// Period, Match Timer & Shot Clock Controls
	protected void CreateCenterToolbar(){
		mCenterToolbar = new LinearLayout(getContext());
		mCenterToolbar.setOrientation(HORIZONTAL);
		mCenterToolbar.setGravity(Gravity.CENTER);

		int buttonspacing = Settings.Instance.GetButtonSpacing();

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Margins on both sides double the gap between centre buttons. With a spacing of 8,
		// neighbours are 16 apart, while the group ends keep 8.
		lp.setMargins(buttonspacing, 0, buttonspacing, 0);

		mNextPeriodBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
		mNextPeriodBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mNextPeriodBtn.setOnClickListener(mNextPeriodBtnClick);
		mNextPeriodBtn.setOnLongClickListener(mNextPeriodBtnLongClick);
		mNextPeriodBtn.setLayoutParams(lp);
		mCenterToolbar.addView(mNextPeriodBtn);

		// The match timer and shot clock buttons get no long-press listener and no popup
		// indicator, unlike the period and team buttons.
		mTimerStartBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle, Settings.Instance.GetButtonScale());
		mTimerStartBtn.setOnClickListener(mTimerStartBtnClick);
		mTimerStartBtn.setLayoutParams(lp);
		mCenterToolbar.addView(mTimerStartBtn);

		mTimerPauseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
		mTimerPauseBtn.setOnClickListener(mTimerPauseBtnClick);
		mTimerPauseBtn.setLayoutParams(lp);
		mCenterToolbar.addView(mTimerPauseBtn);

		mTimerStopBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
		mTimerStopBtn.setOnClickListener(mTimerStopBtnClick);
		mTimerStopBtn.setLayoutParams(lp);
		mCenterToolbar.addView(mTimerStopBtn);

		mShotClockStartBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle, Settings.Instance.GetButtonScale());
		mShotClockStartBtn.setOnClickListener(mShotClockStartBtnClick);
		mShotClockStartBtn.setLayoutParams(lp);
		mCenterToolbar.addView(mShotClockStartBtn);

		mShotClockStopBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
		mShotClockStopBtn.setOnClickListener(mShotClockStopBtnClick);
		mShotClockStopBtn.setLayoutParams(lp);
		mCenterToolbar.addView(mShotClockStopBtn);
	}

	// Team B Controls
	protected void CreateRightToolbar(){
		mRightToolbar = new LinearLayout(getContext());
		mRightToolbar.setOrientation(HORIZONTAL);
		mRightToolbar.setGravity(Gravity.RIGHT);

		int buttonspacing = Settings.Instance.GetButtonSpacing();

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Mirrors the left group: the right margin only, so the last button is inset from the
		// right edge.
		lp.setMargins(0, 0, buttonspacing, 0);

		mTeamBTimeoutBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
		mTeamBTimeoutBtn.setLayoutParams(lp);
		mTeamBTimeoutBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamBTimeoutBtn.setOnClickListener(mTeamBTimeoutBtnClick);
		mTeamBTimeoutBtn.setOnLongClickListener(mTeamBTimeoutBtnLongClick); 
		mRightToolbar.addView(mTeamBTimeoutBtn);

		mTeamBGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mTeamBGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamBGotScoreBtn.setOnClickListener(mTeamBGotScoreBtnClick);
		mTeamBGotScoreBtn.setOnLongClickListener(mRightGotScoreBtnLongClick);
		mTeamBGotScoreBtn.setLayoutParams(lp);
		mRightToolbar.addView(mTeamBGotScoreBtn);
	}

	// LEFT toolbar - A Controls
	
	// Team A Got Score Button OnClick Event
	private View.OnClickListener mTeamAGotScoreBtnClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Example: after ExchangeField(true), tapping the left score button adds 1 to team B,
			// not team A.
			if (mFieldExchanged == false)
				mWaterpoloScoreboardView.TeamAGotScore(1);
			else
				mWaterpoloScoreboardView.TeamBGotScore(1);
		}
	};

	// Team A Got Score Button OnLongClick Event
	private View.OnLongClickListener mTeamAGotScoreBtnLongClick = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			// The boolean is !mFieldExchanged here and mFieldExchanged on the right-hand buttons.
			// It is therefore true exactly when the pressed button currently stands for team A,
			// the same rule the tap handlers use.
			WaterpoloModifyScoreView popup = new WaterpoloModifyScoreView(getContext(), mWaterpoloScoreboardView, (!mFieldExchanged));
			popup.ShowPopupWindow(v);
			// Returning true consumes the long press, so Android does not also deliver the
			// ordinary click and add a point.
			return true;
		}
	};

	// Team A Timeout Button OnClick Event
	private View.OnClickListener mTeamATimeoutBtnClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Same swap rule as the score button: with the field exchanged, the left timeout
			// button charges team B.
			if (mFieldExchanged == false)
				mWaterpoloScoreboardView.TeamATimeout();
			else
				mWaterpoloScoreboardView.TeamBTimeout();
		}
	};

	// Team A Timeout Button OnLongClick Event
	private View.OnLongClickListener mTeamATimeoutBtnLongClick = new View.OnLongClickListener(){

		@Override
		public boolean onLongClick(View v) {
			// Uses the same team-A test as the left score popup, so both left-side editors follow
			// the swap.
			WaterpoloModifyTimeoutView popup = new WaterpoloModifyTimeoutView(getContext(), mWaterpoloScoreboardView, (!mFieldExchanged));
			popup.ShowPopupWindow(v);
			return true;
		}
	};

	// CENTER toolbar - Period Controls

	// Next Period Button OnClick Event
	private View.OnClickListener mNextPeriodBtnClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Period control is shared by both teams, so the exchange flag is not consulted.
			mWaterpoloScoreboardView.NextPeriod();
		}
	};

	// Next Period Button OnLongClick Event
	private View.OnLongClickListener mNextPeriodBtnLongClick = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			// Takes no team argument, unlike the score and timeout popups.
			WaterpoloModifyPeriodView popup = new WaterpoloModifyPeriodView(getContext(), mWaterpoloScoreboardView);
			popup.ShowPopupWindow(v);
			return true;
		}
	};

	// CENTER toolbar - Match Timer & Shot Clock Controls

	// Match Timer Start Button OnClick Event
	private View.OnClickListener mTimerStartBtnClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Timer buttons forward directly, whatever the field exchange state.
			mWaterpoloScoreboardView.MatchTimerStart();
		}
	};

	// Match Timer Pause/Resume Button OnClick Event
	private View.OnClickListener mTimerPauseBtnClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// One button serves both pause and resume. Which one happens is decided by the
			// scoreboard view, not by this toolbar.
			mWaterpoloScoreboardView.MatchTimerPauseResume();
		}
	};

	// Match Timer Stop Button OnClick Event
	private View.OnClickListener mTimerStopBtnClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Has no long-press editor, so stopping is only possible through a plain tap.
			mWaterpoloScoreboardView.MatchTimerStop();
		}
	};

	// Shot Clock Start Button OnClick Event
	private View.OnClickListener mShotClockStartBtnClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// The shot clock has only start and stop buttons here, with no pause.
			mWaterpoloScoreboardView.ShotClockStart();
		}
	};

	// Shot Clock Stop Button OnClick Event
	private View.OnClickListener mShotClockStopBtnClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Forwards directly with no team swap, like the other centre buttons.
			mWaterpoloScoreboardView.ShotClockStop();
		}
	};

	// RIGHT toolbar - B Controls
	
	// Team B Timeout Button OnClick Event
	private View.OnClickListener mTeamBTimeoutBtnClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Mirror of the left timeout handler: with the field exchanged, the right button
			// charges team A.
			if (mFieldExchanged == false)
				mWaterpoloScoreboardView.TeamBTimeout();
			else
				mWaterpoloScoreboardView.TeamATimeout();
		}
	};

	// Team B Timeout Button OnLongClick Event
	private View.OnLongClickListener mTeamBTimeoutBtnLongClick = new View.OnLongClickListener(){

		@Override
		public boolean onLongClick(View v) {
			// Passes mFieldExchanged unchanged, which is true only when this right-side button
			// stands for team A.
			WaterpoloModifyTimeoutView popup = new WaterpoloModifyTimeoutView(getContext(), mWaterpoloScoreboardView, mFieldExchanged);
			popup.ShowPopupWindow(v);
			return true;
		}
	};

	// Team B Got Score Button OnClick Event
	private View.OnClickListener mTeamBGotScoreBtnClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Mirror of the left score handler. Example: with the field exchanged, a tap here adds
			// 1 to team A.
			if (mFieldExchanged == false)
				mWaterpoloScoreboardView.TeamBGotScore(1);
			else
				mWaterpoloScoreboardView.TeamAGotScore(1);
		}
	};

	// Team B Got Score Button OnLongClick Event
	private View.OnLongClickListener mRightGotScoreBtnLongClick = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			// Like the left score popup, except the flag is passed unchanged because this button
			// is team A only when the field is exchanged.
			WaterpoloModifyScoreView popup = new WaterpoloModifyScoreView(getContext(), mWaterpoloScoreboardView, mFieldExchanged);
			popup.ShowPopupWindow(v);
			return true;
		}
	};

}
