/*
 * Builds a horizontal bar of three button groups that forward taps to a HandballScoreboardView: a
 * score and a timeout button at each side, and period and match-timer controls in the middle. The
 * side buttons choose team A or team B from the field-exchange flag set through ExchangeField, so
 * after an exchange the left group acts for team B. Long presses on the score and period buttons
 * open a HandballModifyScoreView or HandballModifyPeriodView popup above the pressed button.
 * onDraw labels each button group with hint text using the group layouts' positions, so it relies
 * on the constructor having built all three groups first.
 */
package com.alvilia.ultrascorecontroller.handball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.handball.HandballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.ButtonPosition;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.PopupIndicatorPosition;

public class HandballBottomToolbar extends LinearLayout
{

	/**
	 * Target of every button action; it is set once in the constructor and never null-checked, so
	 * it must be non-null before any tap or draw.
	 */
	private HandballScoreboardView mHandballScoreboardView = null;
	/**
	 * Paint for the hint text; its color is read from Settings once at construction, so a later
	 * color change in Settings is not picked up here.
	 */
	private Paint mPaint = null;

	private LinearLayout mLeftToolbar = null;
	private LinearLayout mCenterToolbar = null;
	private LinearLayout mRightToolbar = null;

	private ToolbarButton mTeamAGotScoreBtn = null;
	private ToolbarButton mTeamATimeoutBtn = null;
	private ToolbarButton mNextPeriodBtn = null;
	private ToolbarButton mMatchStartBtn = null;
	private ToolbarButton mMatchPauseBtn = null;
	private ToolbarButton mMatchStopBtn = null;
	private ToolbarButton mTeamBGotScoreBtn = null;
	private ToolbarButton mTeamBTimeoutBtn = null;
	
	/**
	 * When true, the left buttons act on team B and the right ones on team A; every handler reads
	 * it at tap time, so toggling takes effect without rebuilding any buttons.
	 */
	private boolean mFieldExchanged = false;

	private OnClickListener mTeamAGotScoreBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Left score button scores for team A normally and for team B after an exchange.
			if (!mFieldExchanged)
			{
				mHandballScoreboardView.TeamAGotScore();
			}
			else
			{
				mHandballScoreboardView.TeamBGotScore();
			}
		}

	};

	private OnLongClickListener mTeamAGotScoreBtnLongClick = new OnLongClickListener()
	{

		@Override
		public boolean onLongClick(View v)
		{
			// The third argument tells the popup whose goal to cancel, with true meaning team A;
			// with no exchange the flag is false, so true is passed and team A is chosen, matching
			// the tap handler above.
			HandballModifyScoreView modify_got_score_view = new HandballModifyScoreView(getContext(), mHandballScoreboardView, !mFieldExchanged);
			modify_got_score_view.ShowPopupWindow(v);
			// Returning true consumes the long press, so Android does not also deliver a click
			// that would add a goal.
			return true;
		}
	};

	private OnClickListener mTeamATimeoutBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Same side-to-team mapping as the left score button.
			if (!mFieldExchanged)
			{
				mHandballScoreboardView.TeamATimeout();
			}
			else
			{
				mHandballScoreboardView.TeamBTimeout();
			}
		}
	};

	private OnClickListener mNextPeriodBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mHandballScoreboardView.NextPeriod();
		}
	};

	private OnLongClickListener mNextPeriodBtnLongClick = new OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			// A new popup view is built on each long press, so nothing carries over between
			// presses.
			HandballModifyPeriodView modify_period_view = new HandballModifyPeriodView(getContext(), mHandballScoreboardView);
			modify_period_view.ShowPopupWindow(v);
			return true;
		}
	};

	private OnClickListener mMatchStartBtnClick = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			mHandballScoreboardView.MatchTimerStart();
		}
	};

	private OnClickListener mMatchPauseBtnClick = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			mHandballScoreboardView.MatchTimerPause();
		}
	};

	private OnClickListener mMatchStopBtnClick = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			mHandballScoreboardView.MatchTimerStop();
		}
	};

	private OnClickListener mTeamBTimeoutBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Mirror of the left timeout button: team B normally, team A after an exchange.
			if (!mFieldExchanged)
			{
				mHandballScoreboardView.TeamBTimeout();
			}
			else
			{
				mHandballScoreboardView.TeamATimeout();
			}
		}
	};

	private OnClickListener mTeamBGotScoreBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (!mFieldExchanged)
			{
				mHandballScoreboardView.TeamBGotScore();
			}
			else
			{
				mHandballScoreboardView.TeamAGotScore();
			}
		}
	};

	private OnLongClickListener mTeamBGotScoreBtnLongClick = new OnLongClickListener()
	{

		@Override
		public boolean onLongClick(View v)
		{
			// Passes the flag unchanged, the mirror of the left button: with no exchange false is
			// passed and the popup cancels team B's goal; after an exchange true selects team A.
			HandballModifyScoreView modify_got_score_view = new HandballModifyScoreView(getContext(), mHandballScoreboardView, mFieldExchanged);
			modify_got_score_view.ShowPopupWindow(v);
			return true;
		}
	};

	public HandballBottomToolbar(Context pContext, HandballScoreboardView pHandballScoreboardView)
	{
		super(pContext);

		this.mHandballScoreboardView = pHandballScoreboardView;
		// A LinearLayout skips onDraw by default; without clearing this flag the hint labels drawn
		// in onDraw would never appear.
		this.setWillNotDraw(false);
		this.setOrientation(HORIZONTAL);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());

		// create left toolbar
		{
			CreateLeftToolbar();
			// Side groups take only their content width, while the center group gets weight 1 so
			// it fills the remaining space and its centered gravity keeps the middle buttons
			// between the sides.
			mLeftToolbar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			this.addView(mLeftToolbar);
		}

		// create center toolbar
		{
			CreateCenterToolbar();
			mCenterToolbar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f));
			this.addView(mCenterToolbar);
		}

		// create right toolbar
		{
			CreateRightToolbar();
			mRightToolbar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			this.addView(mRightToolbar);
		}
	}

	/**
	 * Only stores the flag; the labels do not depend on it, so no redraw is requested.
	 */
	public void ExchangeField(boolean pFieldExchanged)
	{
		mFieldExchanged = pFieldExchanged;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Each call passes the first and last button of a labelled group plus the group's left
		// offset, because button coordinates are relative to their own group layout, not to this
		// bar.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAGotScoreBtn, mTeamAGotScoreBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.handball_toolbar_score));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamATimeoutBtn, mTeamATimeoutBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.handball_toolbar_timeout));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mNextPeriodBtn, mNextPeriodBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.handball_toolbar_period));
		// One label spans from the start button to the stop button, covering the pause button
		// between them.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mMatchStartBtn, mMatchStopBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.handball_toolbar_matchtimer));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBTimeoutBtn, mTeamBTimeoutBtn, mRightToolbar.getLeft(), getContext().getString(R.string.handball_toolbar_timeout));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBGotScoreBtn, mTeamBGotScoreBtn, mRightToolbar.getLeft(), getContext().getString(R.string.handball_toolbar_score));
	}

	private void CreateLeftToolbar()
	{
		mLeftToolbar = new LinearLayout(getContext());
		mLeftToolbar.setOrientation(HORIZONTAL);
		mLeftToolbar.setGravity(Gravity.LEFT);

		int buttonspacing = Settings.Instance.GetButtonSpacing();

		// add score button to left toolbar
		{
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Left-group buttons take the spacing on their left margin, so each button is spaced
			// away from the screen edge or from the button before it.
			lp.setMargins(buttonspacing, 0, 0, 0);

			mTeamAGotScoreBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
			mTeamAGotScoreBtn.setLayoutParams(lp);
			// Only the score and period buttons set the upward popup indicator, the same buttons
			// that have long-press listeners.
			mTeamAGotScoreBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
			mTeamAGotScoreBtn.setOnClickListener(mTeamAGotScoreBtnClick);
			mTeamAGotScoreBtn.setOnLongClickListener(mTeamAGotScoreBtnLongClick);
			mLeftToolbar.addView(mTeamAGotScoreBtn);
		}

		// add timeout button to left toolbar
		{
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(buttonspacing, 0, 0, 0);

			// The timeout button reuses the match-timer pause icon.
			mTeamATimeoutBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
			mTeamATimeoutBtn.setLayoutParams(lp);
			mTeamATimeoutBtn.setOnClickListener(mTeamATimeoutBtnClick);
			mLeftToolbar.addView(mTeamATimeoutBtn);
		}
	}

	private void CreateCenterToolbar()
	{
		mCenterToolbar = new LinearLayout(getContext());
		mCenterToolbar.setOrientation(HORIZONTAL);
		// Centered gravity combined with the weighted layout parameters keeps the four middle
		// buttons centered in the leftover width.
		mCenterToolbar.setGravity(Gravity.CENTER);

		int buttonspacing = Settings.Instance.GetButtonSpacing();

		// add next period button to center toolbar
		{
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(buttonspacing, 0, 0, 0);

			mNextPeriodBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
			mNextPeriodBtn.setLayoutParams(lp);
			mNextPeriodBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
			mNextPeriodBtn.setOnClickListener(mNextPeriodBtnClick);
			mNextPeriodBtn.setOnLongClickListener(mNextPeriodBtnLongClick);
			mCenterToolbar.addView(mNextPeriodBtn);
		}

		// add match start button to center toolbar
		{
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(buttonspacing, 0, 0, 0);

			mMatchStartBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle, Settings.Instance.GetButtonScale());
			mMatchStartBtn.setLayoutParams(lp);
			mMatchStartBtn.setOnClickListener(mMatchStartBtnClick);
			mCenterToolbar.addView(mMatchStartBtn);
		}

		// add match pause button to center toolbar
		{
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(buttonspacing, 0, 0, 0);

			// Pause shares its icon with both timeout buttons.
			mMatchPauseBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
			mMatchPauseBtn.setLayoutParams(lp);
			mMatchPauseBtn.setOnClickListener(mMatchPauseBtnClick);
			mCenterToolbar.addView(mMatchPauseBtn);
		}

		// add match stop button to center toolbar
		{
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(buttonspacing, 0, 0, 0);

			mMatchStopBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
			mMatchStopBtn.setLayoutParams(lp);
			mMatchStopBtn.setOnClickListener(mMatchStopBtnClick);
			mCenterToolbar.addView(mMatchStopBtn);
		}
	}

	private void CreateRightToolbar()
	{
		mRightToolbar = new LinearLayout(getContext());
		mRightToolbar.setOrientation(HORIZONTAL);
		mRightToolbar.setGravity(Gravity.RIGHT);

		int buttonspacing = Settings.Instance.GetButtonSpacing();

		// add timeout button to right toolbar
		{
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Right-group buttons put the spacing on their right margin, mirroring the left group
			// so the gap falls on the outer edge side.
			lp.setMargins(0, 0, buttonspacing, 0);

			mTeamBTimeoutBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
			mTeamBTimeoutBtn.setLayoutParams(lp);
			mTeamBTimeoutBtn.setOnClickListener(mTeamBTimeoutBtnClick);
			mRightToolbar.addView(mTeamBTimeoutBtn);
		}

		// add score button to right toolbar
		{
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, buttonspacing, 0);

			mTeamBGotScoreBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
			mTeamBGotScoreBtn.setLayoutParams(lp);
			// As on the left, the indicator marks the button that also has a long-press popup.
			mTeamBGotScoreBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
			mTeamBGotScoreBtn.setOnClickListener(mTeamBGotScoreBtnClick);
			mTeamBGotScoreBtn.setOnLongClickListener(mTeamBGotScoreBtnLongClick);
			mRightToolbar.addView(mTeamBGotScoreBtn);
		}
	}
}
