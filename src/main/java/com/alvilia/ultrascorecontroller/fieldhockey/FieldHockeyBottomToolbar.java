/*
 * Builds the horizontal bottom toolbar of the field hockey scoreboard from three nested rows. The
 * left row holds team A's score and timeout buttons, the centre row holds the period button and
 * the match and break timer buttons, and the right row holds team B's timeout and score buttons,
 * which puts both score buttons at the outer edges. Taps call the matching action on the shared
 * FieldHockeyScoreboardView. The score, timeout and period buttons also open a modify popup on
 * long press, and the side-specific popups get a flag that is true for the left team. onDraw then
 * paints a hint label for each button or timer group.
 */
package com.alvilia.ultrascorecontroller.fieldhockey;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class FieldHockeyBottomToolbar extends LinearLayout
{
	/**
	 * Every button action and popup acts on this scoreboard. It is set once in the constructor.
	 */
	private FieldHockeyScoreboardView mFieldHockeyScoreboardView = null;
	private Paint mPaint = null;
	
	/**
	 * The three nested rows that hold the buttons. onDraw reads their left edges, so they must
	 * exist before the first draw.
	 */
	private LinearLayout mLeftToolbar = null;
	private LinearLayout mCenterToolbar = null;
	private LinearLayout mRightToolbar = null;
	
	private ToolbarButton mTeamAGotScoreBtn = null;
	
	private ToolbarButton mLeftTimeoutBtn = null;
	
	private ToolbarButton mNextPeriodBtn = null;
	
	/**
	 * The match timer's start, pause and stop buttons have tap handlers only, with no long press
	 * and no popup indicator.
	 */
	private ToolbarButton mMatchStartBtn = null;
	private ToolbarButton mMatchPauseBtn = null;
	private ToolbarButton mMatchStopBtn = null;
	
	private ToolbarButton mMatchBreakStartBtn = null;
	private ToolbarButton mMatchBreakStopBtn = null;
	
	private ToolbarButton mTeamBGotScoreBtn = null;
	
	private ToolbarButton mRightTimeoutBtn = null;
	
	public FieldHockeyBottomToolbar(Context pContext, FieldHockeyScoreboardView pFieldHockeyScoreboardView) 
	{
		super(pContext);
		
		mFieldHockeyScoreboardView = pFieldHockeyScoreboardView;
		
		// A LinearLayout normally skips onDraw. Clearing this flag is what lets the hint labels be
		// drawn.
		this.setWillNotDraw(false);
		
		this.setOrientation(LinearLayout.HORIZONTAL);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());
				
		//Left Toolbar
		CreateLeftToolbar();
		// CreateLeftToolbar must run first because it assigns mLeftToolbar, which is null until
		// then. The row wraps its buttons, and weight 0 keeps it from taking any spare width.
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0);			
		mLeftToolbar.setLayoutParams(layoutparams);
	    this.addView(mLeftToolbar);
	    
		//Center Toolbar
	    CreateCenterToolbar();
	    // Weight 1 gives the centre row all the width the two weight-0 side rows leave over. That
	    // pushes the right row against the right edge, and the centre row's CENTER gravity then
	    // centres its buttons in the space.
	    layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);			
	    mCenterToolbar.setLayoutParams(layoutparams);
	    this.addView(mCenterToolbar);
		
	    //Right Toolbar	
		CreateRightToolbar();
	    // Weight 0 again, so the right row stays only as wide as its buttons.
	    layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0);			
	    mRightToolbar.setLayoutParams(layoutparams);
	    this.addView(mRightToolbar);	    
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		//Left Toolbar
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAGotScoreBtn, mTeamAGotScoreBtn, mLeftToolbar.getLeft(), this.getContext().getString(R.string.fieldhockey_toolbar_score));
		// A button's coordinates are relative to the row that holds it, so each call also gets
		// that row's left edge within this view. Both of team A's labels use the left row's
		// offset.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mLeftTimeoutBtn, mLeftTimeoutBtn, mLeftToolbar.getLeft(), this.getContext().getString(R.string.fieldhockey_toolbar_timeout));

		//Center Toolbar
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mNextPeriodBtn, mNextPeriodBtn, mCenterToolbar.getLeft(), this.getContext().getString(R.string.fieldhockey_toolbar_period));		
		// The match timer label gets its start and stop buttons, the first and last of its three
		// buttons, instead of one button twice. The break timer label below does the same with its
		// two buttons.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mMatchStartBtn, mMatchStopBtn, mCenterToolbar.getLeft(), this.getContext().getString(R.string.fieldhockey_toolbar_matchtimer));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mMatchBreakStartBtn, mMatchBreakStopBtn, mCenterToolbar.getLeft(), this.getContext().getString(R.string.fieldhockey_toolbar_breaktimer));
		
		//Right Toolbar
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mRightTimeoutBtn, mRightTimeoutBtn, mRightToolbar.getLeft(), this.getContext().getString(R.string.fieldhockey_toolbar_timeout));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBGotScoreBtn, mTeamBGotScoreBtn, mRightToolbar.getLeft(), this.getContext().getString(R.string.fieldhockey_toolbar_score));
	}
	
	private void CreateLeftToolbar()
	{
		mLeftToolbar = new LinearLayout(this.getContext());
		mLeftToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mLeftToolbar.setGravity(Gravity.LEFT);
		
		// The shared params give each left-row button a left margin of the configured spacing.
		// This leaves a gap before the first button and another between the two.
		int marginleft = Settings.Instance.GetButtonSpacing();
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);		
		layoutparams.setMargins(marginleft, 0, 0, 0);
		
		mTeamAGotScoreBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mTeamAGotScoreBtn.setLayoutParams(layoutparams);
		mTeamAGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamAGotScoreBtn.setOnClickListener(mTeamAGotScoreBtnClick);
		mTeamAGotScoreBtn.setOnLongClickListener(mTeamAGotScoreBtnLongClick);
		
		mLeftToolbar.addView(mTeamAGotScoreBtn);
		
		mLeftTimeoutBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
		mLeftTimeoutBtn.setLayoutParams(layoutparams);
		mLeftTimeoutBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mLeftTimeoutBtn.setOnClickListener(mLeftTimeoutBtnClick);
		mLeftTimeoutBtn.setOnLongClickListener(mLeftTimeoutBtnLongClick);

		mLeftToolbar.addView(mLeftTimeoutBtn);		
	}
	
	private void CreateCenterToolbar()
	{
		mCenterToolbar = new LinearLayout(this.getContext());
		mCenterToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mCenterToolbar.setGravity(Gravity.CENTER);
		
		int marginleft = Settings.Instance.GetButtonSpacing();
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);		
		layoutparams.setMargins(marginleft, 0, 0, 0);
		
		// The period button is given no params here, so it falls back to the row's defaults and
		// has no left margin, unlike the timer buttons after it.
		mNextPeriodBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle);
		mNextPeriodBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mNextPeriodBtn.setOnClickListener(mNextPeriodBtnClick);
		mNextPeriodBtn.setOnLongClickListener(mNextPeriodBtnLongClick);

		mCenterToolbar.addView(mNextPeriodBtn);		

		// From here on, the timer buttons share one params object with a left margin. This spaces
		// them apart from each other and from the period button.
		mMatchStartBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle);
		mMatchStartBtn.setLayoutParams(layoutparams);
		mMatchStartBtn.setOnClickListener(mMatchStartBtnClick);

		mCenterToolbar.addView(mMatchStartBtn);	

		mMatchPauseBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle);
		mMatchPauseBtn.setLayoutParams(layoutparams);
		mMatchPauseBtn.setOnClickListener(mMatchPauseBtnClick);

		mCenterToolbar.addView(mMatchPauseBtn);	
		
		mMatchStopBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
		mMatchStopBtn.setLayoutParams(layoutparams);
		mMatchStopBtn.setOnClickListener(mMatchStopBtnClick);

		mCenterToolbar.addView(mMatchStopBtn);
		
		mMatchBreakStartBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle);
		mMatchBreakStartBtn.setLayoutParams(layoutparams);
		mMatchBreakStartBtn.setOnClickListener(mMatchBreakStartBtnClick);

		mCenterToolbar.addView(mMatchBreakStartBtn);	
		
		mMatchBreakStopBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
		mMatchBreakStopBtn.setLayoutParams(layoutparams);
		mMatchBreakStopBtn.setOnClickListener(mMatchBreakStopBtnClick);

		mCenterToolbar.addView(mMatchBreakStopBtn);		
	}
	
	private void CreateRightToolbar()
	{
		mRightToolbar = new LinearLayout(this.getContext());
		mRightToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mRightToolbar.setGravity(Gravity.RIGHT);
		
		// The right row mirrors the left one. Its shared params set a right margin instead,
		// leaving a gap after each button, including the last one at the toolbar edge.
		int marginright = Settings.Instance.GetButtonSpacing();
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);		
		layoutparams.setMargins(0, 0, marginright, 0);
		
		// Timeout is added before score, so the score button ends up at the far right, mirroring
		// the left row.
		mRightTimeoutBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
		mRightTimeoutBtn.setLayoutParams(layoutparams);
		mRightTimeoutBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mRightTimeoutBtn.setOnClickListener(mRightTimeoutBtnClick);
		mRightTimeoutBtn.setOnLongClickListener(mRightTimeoutBtnLongClick);

		mRightToolbar.addView(mRightTimeoutBtn);
		
		mTeamBGotScoreBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mTeamBGotScoreBtn.setLayoutParams(layoutparams);
		mTeamBGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamBGotScoreBtn.setOnClickListener(mTeamBGotScoreBtnClick);
		mTeamBGotScoreBtn.setOnLongClickListener(mTeamBGotScoreBtnLongClick);

		mRightToolbar.addView(mTeamBGotScoreBtn);		
	}
	
	private OnClickListener mTeamAGotScoreBtnClick = new OnClickListener()
	{			
		public void onClick(View v)
		{
			// A tap passes 1 to LeftGotScore. The long-press popup below is the other way to
			// change this score.
			mFieldHockeyScoreboardView.LeftGotScore(1);
		}
	};
	
	/**
	 * Returning true consumes the long press, so the tap handler does not also add a point when
	 * the finger is released.
	 */
	private OnLongClickListener mTeamAGotScoreBtnLongClick = new OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			// The two score popups differ only in this flag, which is true here for the left team
			// and false in the team B handler.
			FieldHockeyModifyScoreView modifyscoreview = new FieldHockeyModifyScoreView(getContext(), mFieldHockeyScoreboardView, true);
			modifyscoreview.ShowPopupWindow(v);
		
			return true;
		}			
	};
	
	private OnClickListener mLeftTimeoutBtnClick = new OnClickListener()
	{			
		public void onClick(View v)
		{
			mFieldHockeyScoreboardView.LeftTimeout();
		}
	};
	
	private OnLongClickListener mLeftTimeoutBtnLongClick = new OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			// Same pattern as the score popup: the left timeout passes true, and the right timeout
			// handler passes false.
			FieldHockeyModifyTimeoutView modifytimeoutview = new FieldHockeyModifyTimeoutView(getContext(), mFieldHockeyScoreboardView, true);
			modifytimeoutview.ShowPopupWindow(v);
		
			return true;
		}			
	};
	
	private OnClickListener mNextPeriodBtnClick = new OnClickListener()
	{			
		public void onClick(View v)
		{
			mFieldHockeyScoreboardView.NextPeriod();
		}
	};
	
	private OnLongClickListener mNextPeriodBtnLongClick = new OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			// The period popup takes no side flag, because the period belongs to the whole match
			// rather than to one team.
			FieldHockeyModifyPeriodView modifyperiodview = new FieldHockeyModifyPeriodView(getContext(), mFieldHockeyScoreboardView);
			modifyperiodview.ShowPopupWindow(v);
		
			return true;
		}			
	};
	
	/**
	 * The timer buttons forward straight to the scoreboard's timer methods and have no popup of
	 * their own.
	 */
	private OnClickListener mMatchStartBtnClick = new OnClickListener()
	{			
		public void onClick(View v)
		{
			mFieldHockeyScoreboardView.TimerStart();
		}
	};
	
	private OnClickListener mMatchPauseBtnClick = new OnClickListener()
	{			
		public void onClick(View v)
		{
			mFieldHockeyScoreboardView.TimerPause();
		}
	};
	
	private OnClickListener mMatchStopBtnClick = new OnClickListener()
	{			
		public void onClick(View v)
		{
			mFieldHockeyScoreboardView.TimerStop();
		}
	};
	
	/**
	 * The break timer uses its own start and stop methods, separate from the match timer's start,
	 * pause and stop.
	 */
	private OnClickListener mMatchBreakStartBtnClick = new OnClickListener()
	{			
		public void onClick(View v)
		{
			mFieldHockeyScoreboardView.TimerBreakStart();
		}
	};
	
	private OnClickListener mMatchBreakStopBtnClick = new OnClickListener()
	{			
		public void onClick(View v)
		{
			mFieldHockeyScoreboardView.TimerBreakStop();
		}
	};
	
	private OnClickListener mTeamBGotScoreBtnClick = new OnClickListener()
	{			
		public void onClick(View v)
		{
			// Mirrors team A: a tap passes 1 to RightGotScore.
			mFieldHockeyScoreboardView.RightGotScore(1);
		}
	};

	private OnLongClickListener mTeamBGotScoreBtnLongClick = new OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			// False selects the right-hand side for the same popup class that team A opens with
			// true.
			FieldHockeyModifyScoreView modifyscoreview = new FieldHockeyModifyScoreView(getContext(), mFieldHockeyScoreboardView, false);
			modifyscoreview.ShowPopupWindow(v);
		
			return true;
		}			
	};

	private OnClickListener mRightTimeoutBtnClick = new OnClickListener()
	{			
		public void onClick(View v)
		{
			mFieldHockeyScoreboardView.RightTimeout();
		}
	};
	
	private OnLongClickListener mRightTimeoutBtnLongClick = new OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			// False here against true in the left handler is the only difference between the two
			// timeout popups.
			FieldHockeyModifyTimeoutView modifytimeoutview = new FieldHockeyModifyTimeoutView(getContext(), mFieldHockeyScoreboardView, false);
			modifytimeoutview.ShowPopupWindow(v);
		
			return true;
		}			
	};
}
