/*
 * Builds a horizontal bottom toolbar for a korfball scoreboard with three button groups: team
 * controls on the left, period, match timer and shot clock controls in the center, and mirrored
 * team controls on the right. Every click handler forwards to the one KorfballScoreboardView given
 * to the constructor, and team, period and shot clock reset buttons also open a modify popup on
 * long press. The mFieldExchanged flag, set by ExchangeField, swaps which team the left and right
 * groups act on. onDraw reads the button fields to draw group labels, so the constructor builds
 * all groups before the view can be drawn.
 */
package com.alvilia.ultrascorecontroller.korfball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.korfball.KorfballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class KorfballBottomToolbar extends LinearLayout 
{
	// Field members
	private KorfballScoreboardView mKorfballScoreboardView = null;

	/**
	 * Read once in the constructor, so a later change to the toolbar font color setting is not
	 * picked up by an existing toolbar.
	 */
	private Paint mPaint = null;

	private LinearLayout mLeftToolbar = null;
	private LinearLayout mCenterToolbar = null;
	private LinearLayout mRightToolbar = null;

	private ToolbarButton mTeamAGotScoreBtn = null;
	private ToolbarButton mTeamAFoulBtn = null;
	private ToolbarButton mTeamATimeoutBtn = null;

	private ToolbarButton mNextPeriodBtn = null;
	private ToolbarButton mTimerStartBtn = null;
	private ToolbarButton mTimerPauseBtn = null;
	private ToolbarButton mTimerStopBtn = null;
	private ToolbarButton mShotClockStartBtn = null;
	private ToolbarButton mShotClockPauseBtn = null;
	private ToolbarButton mShotClockResetBtn = null;
	private ToolbarButton mShotClockStopBtn = null;

	private ToolbarButton mTeamBGotScoreBtn = null;
	private ToolbarButton mTeamBFoulBtn = null;
	private ToolbarButton mTeamBTimeoutBtn = null;

	/**
	 * False by default: left buttons drive team A and right buttons team B. When true the click
	 * targets swap, and the boolean handed to each modify popup flips.
	 */
	private boolean mFieldExchanged = false;

	public KorfballBottomToolbar(Context pContext, KorfballScoreboardView pScoreboardView)
	{
		super(pContext);
		mKorfballScoreboardView = pScoreboardView;

		// A LinearLayout is a ViewGroup, which skips its own onDraw by default; without this call
		// the hint labels in onDraw would never be drawn.
		setWillNotDraw(false);
		setOrientation(LinearLayout.HORIZONTAL);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());

		// Each Create method assigns its container field, so it must run before that field's
		// layout params are set on the next line.
		CreateLeftToolbar();
		mLeftToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));        
		this.addView(mLeftToolbar);

		CreateCenterToolbar();
		// Only the center group has weight 1.0, so it takes all leftover width; this pushes the
		// left and right groups to the edges while its own center gravity keeps its buttons in the
		// middle.
		mCenterToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));        
		this.addView(mCenterToolbar);

		CreateRightToolbar();
		mRightToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));        
		this.addView(mRightToolbar);
	}

	/**
	 * Only stores the flag, with no invalidate or relabeling; the swap takes effect on the next
	 * click or long press.
	 */
	public void ExchangeField(boolean pExchange)
	{
		mFieldExchanged = pExchange;
	}

	@Override 
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);

		// Each call names the first and last button of a labelled span, so single-button spans
		// pass the same button twice. Button positions from getLeft are relative to their own
		// group, so the group's left edge within this toolbar is passed as well.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAGotScoreBtn, mTeamAGotScoreBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.korfball_toolbar_score));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAFoulBtn, mTeamAFoulBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.korfball_toolbar_foul));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamATimeoutBtn, mTeamATimeoutBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.korfball_toolbar_timeout));

		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mNextPeriodBtn, mNextPeriodBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.korfball_toolbar_period));
		// The match timer label spans start through stop, covering pause between them; the shot
		// clock label below spans start through stop, covering pause and reset.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTimerStartBtn, mTimerStopBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.korfball_toolbar_matchtimer));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mShotClockStartBtn, mShotClockStopBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.korfball_toolbar_shotclock));

		// The right group is ordered timeout, foul, score, mirroring the left group, so the labels
		// are drawn in that order.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBTimeoutBtn, mTeamBTimeoutBtn, mRightToolbar.getLeft(), getContext().getString(R.string.korfball_toolbar_timeout));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBFoulBtn, mTeamBFoulBtn, mRightToolbar.getLeft(), getContext().getString(R.string.korfball_toolbar_foul));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBGotScoreBtn, mTeamBGotScoreBtn, mRightToolbar.getLeft(), getContext().getString(R.string.korfball_toolbar_score));
	}

	protected void CreateLeftToolbar()
	{
		mLeftToolbar = new LinearLayout(getContext());
		mLeftToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mLeftToolbar.setGravity(Gravity.LEFT);

		// Only a left margin: every button, the first included, gets one spacing before it, so the
		// group starts one spacing in from the toolbar's left edge.
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		// One LayoutParams object is shared by all three buttons, so changing its margins later
		// would move all of them together.
		LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(buttonspacing, 0, 0, 0);

		mTeamAGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		// The upward popup indicator is set only on buttons that also have a long-click popup; the
		// timer and shot clock start, pause and stop buttons get neither.
		mTeamAGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamAGotScoreBtn.setOnClickListener(mTeamAGotScoreBtnClick);
		mTeamAGotScoreBtn.setOnLongClickListener(mTeamAGotScoreBtnLongClick);
		mTeamAGotScoreBtn.setLayoutParams(lp);
		mLeftToolbar.addView(mTeamAGotScoreBtn);

		mTeamAFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
		mTeamAFoulBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamAFoulBtn.setOnClickListener(mTeamAFoulBtnClick);
		mTeamAFoulBtn.setOnLongClickListener(mTeamAFoulBtnLongClick);
		mTeamAFoulBtn.setLayoutParams(lp);
		mLeftToolbar.addView(mTeamAFoulBtn);

		mTeamATimeoutBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
		mTeamATimeoutBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamATimeoutBtn.setOnClickListener(mTeamATimeoutBtnClick);
		mTeamATimeoutBtn.setOnLongClickListener(mTeamATimeoutBtnLongClick);
		mTeamATimeoutBtn.setLayoutParams(lp);
		mLeftToolbar.addView(mTeamATimeoutBtn);
	}

	protected void CreateCenterToolbar()
	{
		mCenterToolbar = new LinearLayout(getContext());
		mCenterToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mCenterToolbar.setGravity(Gravity.CENTER);

		int buttonspacing = Settings.Instance.GetButtonSpacing();
		LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins on both sides, so neighbouring center buttons end up two spacings apart and the
		// outer ones one spacing from the group edge.
		lp.setMargins(buttonspacing, 0, buttonspacing, 0);

		mNextPeriodBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
		mNextPeriodBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mNextPeriodBtn.setOnClickListener(mNextPeriodBtnClick);
		mNextPeriodBtn.setOnLongClickListener(mNextPeriodBtnLongClick);
		mNextPeriodBtn.setLayoutParams(lp);
		mCenterToolbar.addView(mNextPeriodBtn);

		mTimerStartBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle, Settings.Instance.GetButtonScale());
		// No long-click listener here, so a long press on the timer buttons does nothing.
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

		mShotClockPauseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
		mShotClockPauseBtn.setOnClickListener(mShotClockPauseBtnClick);
		mShotClockPauseBtn.setLayoutParams(lp);
		mCenterToolbar.addView(mShotClockPauseBtn);

		// The only shot clock button with a popup; a tap resets directly and a long press opens
		// KorfballResetShotClockView.
		mShotClockResetBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_shotclock_reset24_middle, Settings.Instance.GetButtonScale());
		mShotClockResetBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mShotClockResetBtn.setOnClickListener(mShotClockResetBtnClick);
		mShotClockResetBtn.setOnLongClickListener(mShotClockResetBtnLongClick);
		mShotClockResetBtn.setLayoutParams(lp);
		mCenterToolbar.addView(mShotClockResetBtn);

		mShotClockStopBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
		mShotClockStopBtn.setOnClickListener(mShotClockStopBtnClick);
		mShotClockStopBtn.setLayoutParams(lp);
		mCenterToolbar.addView(mShotClockStopBtn);
	}

	protected void CreateRightToolbar()
	{
		mRightToolbar = new LinearLayout(getContext());
		mRightToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mRightToolbar.setGravity(Gravity.RIGHT);

		int buttonspacing = Settings.Instance.GetButtonSpacing();
		LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Only a right margin, mirroring the left group so the last button sits one spacing from
		// the toolbar's right edge.
		lp.setMargins(0,  0, buttonspacing, 0);

		mTeamBTimeoutBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
		mTeamBTimeoutBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamBTimeoutBtn.setOnClickListener(mTeamBTimeoutBtnClick);
		mTeamBTimeoutBtn.setOnLongClickListener(mTeamBTimeoutBtnLongClick);
		mTeamBTimeoutBtn.setLayoutParams(lp);
		mRightToolbar.addView(mTeamBTimeoutBtn);

		mTeamBFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
		mTeamBFoulBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamBFoulBtn.setOnClickListener(mTeamBFoulBtnClick);
		mTeamBFoulBtn.setOnLongClickListener(mTeamBFoulBtnLongClick);
		mTeamBFoulBtn.setLayoutParams(lp);
		mRightToolbar.addView(mTeamBFoulBtn);

		mTeamBGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mTeamBGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamBGotScoreBtn.setOnClickListener(mTeamBGotScoreBtnClick);
		mTeamBGotScoreBtn.setOnLongClickListener(mTeamBGotScoreBtnLongClick);
		mTeamBGotScoreBtn.setLayoutParams(lp);
		mRightToolbar.addView(mTeamBGotScoreBtn);
	}

	private View.OnClickListener mTeamAGotScoreBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			// With the field not exchanged a tap calls TeamAGotScore(1); once exchanged the same
			// left button calls TeamBGotScore(1). Each tap adds exactly 1.
			if (mFieldExchanged == false)
			{
				mKorfballScoreboardView.TeamAGotScore(1);
			}
			else
			{
				mKorfballScoreboardView.TeamBGotScore(1);
			}
		}
	};

	private View.OnLongClickListener mTeamAGotScoreBtnLongClick = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			// Passes the negation of mFieldExchanged: true when not exchanged, false when
			// exchanged. Right-group popups pass the flag unchanged, so a left and a right popup
			// opened in the same field state always receive opposite values.
			KorfballModifyScoreView modifyScoreView = new KorfballModifyScoreView(getContext(), mKorfballScoreboardView, (mFieldExchanged == true) ? false : true);
			// A fresh popup object is created on every long press and anchored to the pressed
			// button; nothing here keeps a reference to it.
			modifyScoreView.ShowPopupWindow(v);

			// Returning true consumes the long press, so the click listener does not also fire and
			// add a score on release.
			return true;
		}
	};

	private View.OnClickListener mTeamAFoulBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			// Same swap as the score handler: foul goes to team A unless the field is exchanged,
			// then to team B.
			if (mFieldExchanged == false)
			{
				mKorfballScoreboardView.TeamAFoul();
			}
			else
			{
				mKorfballScoreboardView.TeamBFoul();
			}
		}
	};

	private View.OnLongClickListener mTeamAFoulBtnLongClick = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			// Same negated flag as the left score popup, so the foul popup agrees with where a tap
			// on this button would record the foul.
			KorfballModifyFoulView modifyFoulView = new KorfballModifyFoulView(getContext(), mKorfballScoreboardView, (mFieldExchanged == true) ? false : true);
			modifyFoulView.ShowPopupWindow(v);

			return true;
		}
	};

	private View.OnClickListener mTeamATimeoutBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			// Timeout follows the same swap rule as score and foul for the left group.
			if (mFieldExchanged == false)
			{
				mKorfballScoreboardView.TeamATimeout();
			}
			else
			{
				mKorfballScoreboardView.TeamBTimeout();
			}
		}
	};

	private View.OnLongClickListener mTeamATimeoutBtnLongClick = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			// Negated flag again, matching the team a tap on this button would call a timeout for.
			KorfballModifyTimeoutView modifyTimeoutView = new KorfballModifyTimeoutView(getContext(), mKorfballScoreboardView, (mFieldExchanged == true) ? false : true);
			modifyTimeoutView.ShowPopupWindow(v);

			return true;
		}
	};

	private View.OnClickListener mTeamBGotScoreBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			// Mirror of the left score handler: team B when not exchanged, team A when exchanged,
			// always adding 1.
			if (mFieldExchanged == false)
			{
				mKorfballScoreboardView.TeamBGotScore(1);
			}
			else
			{
				mKorfballScoreboardView.TeamAGotScore(1);
			}
		}
	};

	private View.OnLongClickListener mTeamBGotScoreBtnLongClick = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			// Passes mFieldExchanged as is: false when not exchanged, true when exchanged, the
			// opposite of what the left score popup receives.
			KorfballModifyScoreView modifyScoreView = new KorfballModifyScoreView(getContext(), mKorfballScoreboardView, mFieldExchanged);
			modifyScoreView.ShowPopupWindow(v);

			return true;
		}
	};

	private View.OnClickListener mTeamBFoulBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			// Mirror of the left foul handler: team B by default, team A after the field is
			// exchanged.
			if (mFieldExchanged == false)
			{
				mKorfballScoreboardView.TeamBFoul();
			}
			else
			{
				mKorfballScoreboardView.TeamAFoul();
			}
		}
	};

	private View.OnLongClickListener mTeamBFoulBtnLongClick = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			// Unnegated flag, matching the mirror rule used by the right score popup.
			KorfballModifyFoulView modifyFoulView = new KorfballModifyFoulView(getContext(), mKorfballScoreboardView, mFieldExchanged);
			modifyFoulView.ShowPopupWindow(v);

			return true;
		}
	};

	private View.OnClickListener mTeamBTimeoutBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			// Mirror of the left timeout handler: team B unless exchanged, then team A.
			if (mFieldExchanged == false)
			{
				mKorfballScoreboardView.TeamBTimeout();
			}
			else
			{
				mKorfballScoreboardView.TeamATimeout();
			}
		}
	};

	private View.OnLongClickListener mTeamBTimeoutBtnLongClick = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			// Unnegated flag, consistent with the other right-group long presses.
			KorfballModifyTimeoutView modifyTimeoutView = new KorfballModifyTimeoutView(getContext(), mKorfballScoreboardView, mFieldExchanged);
			modifyTimeoutView.ShowPopupWindow(v);

			return true;
		}
	};


	private View.OnClickListener mNextPeriodBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			// Period, match timer and shot clock handlers ignore mFieldExchanged, since none of
			// them names a team.
			mKorfballScoreboardView.NextPeriod();
		}
	};

	private View.OnLongClickListener  mNextPeriodBtnLongClick = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			// Unlike the team popups, the period popup takes only the context and scoreboard view,
			// with no side flag.
			KorfballModifyPeriodView modifyPeriodView = new KorfballModifyPeriodView(getContext(), mKorfballScoreboardView);
			modifyPeriodView.ShowPopupWindow(v);

			return true;
		}
	};

	private View.OnClickListener mShotClockResetBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			// A single tap resets through ShotClockReset24 with no popup; other reset choices are
			// only reached via the long press.
			mKorfballScoreboardView.ShotClockReset24();
		}
	};

	private View.OnLongClickListener mShotClockResetBtnLongClick = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			// Like the other popups, a new instance per long press, anchored to the reset button.
			KorfballResetShotClockView resetShotClockView = new KorfballResetShotClockView(getContext(), mKorfballScoreboardView);
			resetShotClockView.ShowPopupWindow(v);

			return true;
		}
	};

	private View.OnClickListener mTimerStartBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			// Start, pause and stop each map to one scoreboard call; any check on the current
			// timer state happens in the scoreboard view, not here.
			mKorfballScoreboardView.MatchTimerStart();
		}
	};

	private View.OnClickListener mTimerPauseBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			// One button both pauses and resumes, so there is no separate resume button in the
			// center group.
			mKorfballScoreboardView.MatchTimerPauseResume();
		}
	};

	private View.OnClickListener mTimerStopBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			// Stop is a separate call from pause; this toolbar keeps no timer state of its own, so
			// button images never change with the timer state.
			mKorfballScoreboardView.MatchTimerStop();
		}
	};

	private View.OnClickListener mShotClockStartBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			// Shot clock start has its own button and handler, separate from the match timer start
			// above it.
			mKorfballScoreboardView.ShotClockStart();
		}
	};

	private View.OnClickListener mShotClockPauseBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			// As with the match timer, one button toggles the shot clock between paused and
			// running.
			mKorfballScoreboardView.ShotClockPauseResume();
		}
	};

	private View.OnClickListener mShotClockStopBtnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			// The last center button; its right edge ends the shot clock label span drawn in
			// onDraw.
			mKorfballScoreboardView.ShotClockStop();
		}
	};
}
