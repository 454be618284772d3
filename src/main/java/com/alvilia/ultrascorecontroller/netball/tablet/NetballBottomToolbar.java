/*
 * Builds the horizontal bottom strip of the tablet netball controller and routes its taps to the
 * shared NetballScoreboardView. The constructor fills three nested horizontal layouts in order:
 * left with one score button, a weighted center with the period button and three match-timer
 * buttons, and right with a second score button. onDraw then paints a hint label above each button
 * group. ExchangeField sets a flag that the score listeners read at click time, so the side
 * buttons follow the teams when the field is swapped. Long clicks on the score and period buttons
 * open popups anchored to the pressed button.
 */
package com.alvilia.ultrascorecontroller.netball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.netball.NetballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.ButtonPosition;

public class NetballBottomToolbar extends LinearLayout {
	/**
	 * Receives every score, period and timer action from this toolbar, and is handed to each popup
	 * that a long click opens.
	 */
	private NetballScoreboardView mNetballScoreboardView = null;
	/**
	 * Created once with anti-aliasing and the toolbar font colour, so onDraw reuses it for every
	 * hint label.
	 */
	private Paint mPaint = null;

	/**
	 * The three sub-layouts are kept so onDraw can read their left edges as the x offset for each
	 * group's hint text.
	 */
	private LinearLayout mLeftToolbar = null;
	private LinearLayout mCenterToolbar = null;
	private LinearLayout mRightToolbar = null;
	private ToolbarButton mTeamAGotScoreBtn = null;
	private ToolbarButton mNextPeriodBtn = null;
	private ToolbarButton mTimerStartBtn = null;
	private ToolbarButton mTimerPauseBtn = null;
	private ToolbarButton mTimerStopBtn = null;
	private ToolbarButton mTeamBGotScoreBtn = null;

	/**
	 * False means the left button scores for team A and the right button for team B; true swaps
	 * both. Only click handling reads it, and onDraw does not.
	 */
	private boolean mFieldExchanged = false;

	//--------------------------------------------------------------------------
	//Constructer
	//--------------------------------------------------------------------------
	public NetballBottomToolbar(Context pContext, NetballScoreboardView pNetballScoreboardView) {
		// Field initialisers, including every listener below, run right after super(), so the
		// listeners already exist when the Create methods attach them.
		super(pContext);

		this.mNetballScoreboardView = pNetballScoreboardView;

		this.setWillNotDraw(false);		//make onDraw function valid
		this.setOrientation(LinearLayout.HORIZONTAL);

		this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.mPaint.setColor(Settings.Instance.GetToolbarFontColor());

		// Each Create method must assign its layout field before the next line sets its params; an
		// override that skipped this would reach a null layout here.
		this.CreateLeftToolbar();
		this.mLeftToolbar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		this.addView(this.mLeftToolbar);

		this.CreateCenterToolbar();
		// Only the center gets weight 1, so it takes all the width left after the two wrap-content
		// side groups, and its CENTER gravity keeps its buttons in the middle of the strip.
		this.mCenterToolbar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f));
		this.addView(this.mCenterToolbar);

		this.CreateRightToolbar();
		this.mRightToolbar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		this.addView(this.mRightToolbar);
	}

	//--------------------------------------------------------------------------
	//Exchange field
	//--------------------------------------------------------------------------
	public void ExchangeField(boolean pFieldExchanged) {
		// Only stores the flag, which the next tap reads; a popup that is already open keeps the
		// team choice it was created with.
		mFieldExchanged = pFieldExchanged;
	}

	//--------------------------------------------------------------------------
	//Draw toolbar
	//--------------------------------------------------------------------------
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Each call passes the first and last button of a group and the left edge of the layout
		// holding it, because a button's own position is measured within that layout; a single
		// button is passed twice.
		ToolbarButton.DrawBottomToolbarHintText(
			canvas,
			this.mPaint,
			this.mTeamAGotScoreBtn,
			this.mTeamAGotScoreBtn,
			this.mLeftToolbar.getLeft(),
			getContext().getString(R.string.basketball_toolbar_score)
		);

		ToolbarButton.DrawBottomToolbarHintText(
				canvas,
				this.mPaint,
				this.mNextPeriodBtn,
				this.mNextPeriodBtn,
				this.mCenterToolbar.getLeft(),
				getContext().getString(R.string.basketball_toolbar_period)
		);

		// The timer label gets the start and stop buttons as its first and last, so it spans all
		// three timer buttons; it shares the center layout's offset with the period label.
		ToolbarButton.DrawBottomToolbarHintText(
			canvas,
			this.mPaint,
			this.mTimerStartBtn,
			this.mTimerStopBtn,
			this.mCenterToolbar.getLeft(),
			getContext().getString(R.string.basketball_toolbar_matchtimer)
		);

		ToolbarButton.DrawBottomToolbarHintText(
				canvas,
				this.mPaint,
				this.mTeamBGotScoreBtn,
				this.mTeamBGotScoreBtn,
				this.mRightToolbar.getLeft(),
				getContext().getString(R.string.basketball_toolbar_score)
		);
	}

	//--------------------------------------------------------------------------
	//Left toolbar button click
	//--------------------------------------------------------------------------
	private View.OnClickListener mTeamAGotScoreBtnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// With sides swapped, the left button sits on team B's side, so it credits team B;
			// each tap adds 1.
			if (mFieldExchanged == false) {
				mNetballScoreboardView.TeamAGotScore(1);
			} else {
				mNetballScoreboardView.TeamBGotScore(1);
			}
		}
	};

	private View.OnLongClickListener mTeamAGotScoreBtnLongClick = new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			// The third argument is true exactly when the left side is team A; the right button
			// passes the opposite value, so each popup edits the team its button currently scores
			// for.
			NetballModifyScoreView modifyScoreView = new NetballModifyScoreView(getContext(), mNetballScoreboardView, (mFieldExchanged == false));
			modifyScoreView.ShowPopupWindow(v);
			return true;
		}
	};

	//--------------------------------------------------------------------------
	//Center toolbar button click
	//--------------------------------------------------------------------------
	private View.OnClickListener mNextPeriodBtnClick = new View.OnClickListener() {
		public void onClick(View v) {
			mNetballScoreboardView.NextPeriod();
		}
	};

	private View.OnLongClickListener mNextPeriodBtnLongClick = new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			// A new popup is built on every long press and anchored to the pressed button;
			// returning true stops a plain click from also firing.
			NetballModifyPeriodView modifyPeriodView = new NetballModifyPeriodView(getContext(), mNetballScoreboardView);
			modifyPeriodView.ShowPopupWindow(v);
			return true;
		}
	};

	private View.OnClickListener mTimerStartBtnClick = new View.OnClickListener() {
		public void onClick(View v) {
			mNetballScoreboardView.MatchTimerStart();
		}
	};

	private View.OnClickListener mTimerPauseBtnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// One button both pauses and resumes; start and stop each have their own button.
			mNetballScoreboardView.MatchTimerPauseResume();
		}
	};

	private View.OnClickListener mTimerStopBtnClick = new View.OnClickListener() {
		public void onClick(View v) {
			mNetballScoreboardView.MatchTimerStop();
		}
	};

	//--------------------------------------------------------------------------
	//Right toolbar button click
	//--------------------------------------------------------------------------
	private View.OnClickListener mTeamBGotScoreBtnClick = new View.OnClickListener() {
		public void onClick(View v) {
			if (mFieldExchanged == false) {
				mNetballScoreboardView.TeamBGotScore(1);
			} else {
				mNetballScoreboardView.TeamAGotScore(1);
			}
		}
	};

	private View.OnLongClickListener mTeamBGotScoreBtnLongClick = new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			NetballModifyScoreView modifyScoreView = new NetballModifyScoreView(getContext(), mNetballScoreboardView, mFieldExchanged);
			modifyScoreView.ShowPopupWindow(v);
			return true;
		}
	};

	//--------------------------------------------------------------------------
	//Create left toolbar
	//--------------------------------------------------------------------------
	protected void CreateLeftToolbar() {
		//Team A score
		this.mLeftToolbar = new LinearLayout(this.getContext());
		this.mLeftToolbar.setOrientation(LinearLayout.HORIZONTAL);
		this.mLeftToolbar.setGravity(Gravity.LEFT);

		// Spacing is read from Settings each time the toolbar is built; here it goes only on the
		// left, keeping the button off the strip's outer edge.
		int buttonspacing = Settings.Instance.GetButtonSpacing();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(buttonspacing, 0, 0, 0);

		// Only buttons with a long-press popup get an upward popup indicator; the timer buttons
		// get neither.
		this.mTeamAGotScoreBtn = new ToolbarButton(this.getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		this.mTeamAGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		this.mTeamAGotScoreBtn.setOnClickListener(this.mTeamAGotScoreBtnClick);
		this.mTeamAGotScoreBtn.setOnLongClickListener(this.mTeamAGotScoreBtnLongClick);
		this.mTeamAGotScoreBtn.setLayoutParams(lp);
		this.mLeftToolbar.addView(this.mTeamAGotScoreBtn);
	}

	//--------------------------------------------------------------------------
	//Create center toolbar
	//--------------------------------------------------------------------------
	protected void CreateCenterToolbar() {
		this.mCenterToolbar = new LinearLayout(this.getContext());
		this.mCenterToolbar.setOrientation(LinearLayout.HORIZONTAL);
		this.mCenterToolbar.setGravity(Gravity.CENTER);

		int buttonspacing = Settings.Instance.GetButtonSpacing();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// All four center buttons share one params object, so each gets the same spacing on both
		// sides, which leaves a double gap between neighbours.
		lp.setMargins(buttonspacing, 0, buttonspacing, 0);

		this.mNextPeriodBtn = new ToolbarButton(this.getContext(), ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
		this.mNextPeriodBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		this.mNextPeriodBtn.setOnClickListener(this.mNextPeriodBtnClick);
		this.mNextPeriodBtn.setOnLongClickListener(this.mNextPeriodBtnLongClick);
		this.mNextPeriodBtn.setLayoutParams(lp);
		this.mCenterToolbar.addView(this.mNextPeriodBtn);

		this.mTimerStartBtn = new ToolbarButton(this.getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle, Settings.Instance.GetButtonScale());
		this.mTimerStartBtn.setOnClickListener(this.mTimerStartBtnClick);
		this.mTimerStartBtn.setLayoutParams(lp);
		this.mCenterToolbar.addView(this.mTimerStartBtn);

		this.mTimerPauseBtn = new ToolbarButton(this.getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
		this.mTimerPauseBtn.setOnClickListener(this.mTimerPauseBtnClick);
		this.mTimerPauseBtn.setLayoutParams(lp);
		this.mCenterToolbar.addView(this.mTimerPauseBtn);

		this.mTimerStopBtn = new ToolbarButton(this.getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
		this.mTimerStopBtn.setOnClickListener(this.mTimerStopBtnClick);
		this.mTimerStopBtn.setLayoutParams(lp);
		this.mCenterToolbar.addView(this.mTimerStopBtn);
	}

	//--------------------------------------------------------------------------
	//Create right toolbar
	//--------------------------------------------------------------------------
	protected void CreateRightToolbar() {
		//Team B score
		this.mRightToolbar = new LinearLayout(this.getContext());
		this.mRightToolbar.setOrientation(LinearLayout.HORIZONTAL);
		this.mRightToolbar.setGravity(Gravity.RIGHT);

		int buttonspacing = Settings.Instance.GetButtonSpacing();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Mirrors the left group: spacing goes only on the right, the strip's outer edge.
		lp.setMargins(0, 0, buttonspacing, 0);

		this.mTeamBGotScoreBtn = new ToolbarButton(this.getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		this.mTeamBGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		this.mTeamBGotScoreBtn.setOnClickListener(this.mTeamBGotScoreBtnClick);
		this.mTeamBGotScoreBtn.setOnLongClickListener(this.mTeamBGotScoreBtnLongClick);
		this.mTeamBGotScoreBtn.setLayoutParams(lp);
		this.mRightToolbar.addView(this.mTeamBGotScoreBtn);
	}
}
