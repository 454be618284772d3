/*
 * Builds the bottom toolbar of the American football scoreboard as three horizontal groups: team A
 * controls on the left, shared period and match-timer controls in the middle, and team B controls
 * on the right. Every button click is forwarded to the FootballAmericanScoreboardView given to the
 * constructor. Long presses on score, timeout and next-period buttons open a popup editor anchored
 * to the pressed button instead. onDraw then writes a text label under each button or button
 * group, using the toolbar font color read from Settings at construction time.
 */
package com.alvilia.ultrascorecontroller.football_american;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class FootballAmericanBottomToolbar extends LinearLayout {
	private FootballAmericanScoreboardView mFootballAmericanScoreboardView = null;
	private Paint mPaint = null;
	private LinearLayout mLeftToolbar = null;
	private LinearLayout mCenterToolbar = null;
	private LinearLayout mRightToolbar = null;
	private ToolbarButton mTeamAScoreBtn = null;
	private ToolbarButton mTeamATimeoutBtn = null;
	private ToolbarButton mTeamAPossessionBtn = null;
	private ToolbarButton mExchangeBtn = null;
	private ToolbarButton mNextPeriodBtn = null;
	private ToolbarButton mTimerStartBtn = null;
	private ToolbarButton mTimerPauseResumeBtn = null;
	private ToolbarButton mTimerStopBtn = null;
	private ToolbarButton mTeamBScoreBtn = null;
	private ToolbarButton mTeamBTimeoutBtn = null;
	private ToolbarButton mTeamBPossessionBtn = null;

	public FootballAmericanBottomToolbar(Context pContext,FootballAmericanScoreboardView pFootballAmericanScoreboardView) {
		super(pContext);
		mFootballAmericanScoreboardView = pFootballAmericanScoreboardView;
		// LinearLayout normally skips its own drawing, so without this onDraw would never run and
		// no labels would appear.
		setWillNotDraw(false);
		
		setOrientation(HORIZONTAL);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());

		// Left toolbar
		CreateLeftToolbar();
		mLeftToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		this.addView(mLeftToolbar);

		// Center toolbar
		CreateCenterToolbar();
		// The weight makes the center group take all width the side groups leave, which pushes the
		// left and right groups to the edges while its CENTER gravity keeps the middle buttons
		// centered.
		mCenterToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)); // LayoutParam.Weight = 1.0f to set toolbar center
		this.addView(mCenterToolbar);

		// Right toolbar
		CreateRightToolbar();
		mRightToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		this.addView(mRightToolbar);
	}

	/**
	 * Runs after layout, when all button fields are set by the constructor; each call gets the
	 * group's left edge because a button's own position is measured inside its group, not inside
	 * this toolbar.
	 */
	@Override 
	protected void onDraw(Canvas canvas) { 
		super.onDraw(canvas);

		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAScoreBtn, mTeamAScoreBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.footballamerican_toolbar_score));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamATimeoutBtn, mTeamATimeoutBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.footballamerican_toolbar_tol));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAPossessionBtn, mTeamAPossessionBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.footballamerican_toolbar_righttoserve));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mExchangeBtn, mExchangeBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.footballamerican_toolbar_exchange));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mNextPeriodBtn, mNextPeriodBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.footballamerican_scoreboard_periodname));
		// The start and stop buttons are passed as the two ends, so one match-timer label covers
		// the start, pause/resume and stop buttons together.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTimerStartBtn, mTimerStopBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.footballamerican_toolbar_matchtimer));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBPossessionBtn, mTeamBPossessionBtn, mRightToolbar.getLeft(), getContext().getString(R.string.footballamerican_toolbar_righttoserve));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBTimeoutBtn, mTeamBTimeoutBtn, mRightToolbar.getLeft(), getContext().getString(R.string.footballamerican_toolbar_tol));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBScoreBtn, mTeamBScoreBtn, mRightToolbar.getLeft(), getContext().getString(R.string.footballamerican_toolbar_score));
	}
	
	private void CreateLeftToolbar()  
	{  
		mLeftToolbar = new LinearLayout(getContext());
		mLeftToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mLeftToolbar.setGravity(Gravity.LEFT);

		// Button spacing comes from Settings each time a group is built, so it is fixed for the
		// life of this toolbar.
		int buttonspacing = Settings.Instance.GetButtonSpacing();

		// One LayoutParams object is shared by every button in this group, so changing it later
		// changes all three buttons at once.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The left group puts the gap on each button's left side, while the center and right
		// groups put it on the right side, keeping spacing on the inner side of the outer edges.
		lp.setMargins(buttonspacing, 0, 0, 0);

		// Team A Score 
		mTeamAScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mTeamAScoreBtn.setLayoutParams(lp);
		mTeamAScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		// These listener fields are declared further down but, as Java instance initializers, they
		// are assigned before the constructor body runs, so they are already non-null here.
		mTeamAScoreBtn.setOnClickListener(mTeamAScoreBtnClick);                         
		// A long press on a score button opens a score editor popup instead of adding a point.
		mTeamAScoreBtn.setOnLongClickListener(mTeamAScoreBtnLongClick);
		mLeftToolbar.addView(mTeamAScoreBtn);

		// Team A Timeout
		mTeamATimeoutBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle);
		mTeamATimeoutBtn.setLayoutParams(lp);
		mTeamATimeoutBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamATimeoutBtn.setOnClickListener(mTeamATimeoutBtnClick);                         
		mTeamATimeoutBtn.setOnLongClickListener(mTeamATimeoutBtnLongClick);
		mLeftToolbar.addView(mTeamATimeoutBtn);

		// Button to toggle possession to team A
		mTeamAPossessionBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
		mTeamAPossessionBtn.setLayoutParams(lp);
		mTeamAPossessionBtn.setOnClickListener(mTeamAPossessionBtnClick);
		mLeftToolbar.addView(mTeamAPossessionBtn);
	}

	private void CreateCenterToolbar()  
	{  
		mCenterToolbar = new LinearLayout(getContext());
		mCenterToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mCenterToolbar.setGravity(Gravity.CENTER);

		int buttonspacing = Settings.Instance.GetButtonSpacing();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, buttonspacing, 0);

		// Exchange
		mExchangeBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_exchange_middle);
		mExchangeBtn.setLayoutParams(lp);
		mExchangeBtn.setOnClickListener(mExchangeBtnClick);                         
		mCenterToolbar.addView(mExchangeBtn);
		
		// Next period
		mNextPeriodBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle);
		mNextPeriodBtn.setLayoutParams(lp);
		mNextPeriodBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mNextPeriodBtn.setOnClickListener(mNextPeriodBtnClick);                         
		mNextPeriodBtn.setOnLongClickListener(mNextPeriodBtnLongClick);
		mCenterToolbar.addView(mNextPeriodBtn);

		// Timer Start
		mTimerStartBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle);
		mTimerStartBtn.setLayoutParams(lp);
		mTimerStartBtn.setOnClickListener(mTimerStartBtnClick);                         
		mCenterToolbar.addView(mTimerStartBtn);
		
		// Timer Pause/Resume
		mTimerPauseResumeBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle);
		mTimerPauseResumeBtn.setLayoutParams(lp);
		mTimerPauseResumeBtn.setOnClickListener(mTimerPauseResumeBtnClick);                         
		mCenterToolbar.addView(mTimerPauseResumeBtn);
		
		// Timer Stop
		mTimerStopBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
		mTimerStopBtn.setLayoutParams(lp);
		mTimerStopBtn.setOnClickListener(mTimerStopBtnClick);                         
		mCenterToolbar.addView(mTimerStopBtn);
	}
	
    /**
     * Mirrors the left group in reverse order, score on the far right, so the two teams' toolbars
     * are symmetric around the center.
     */
    public void CreateRightToolbar() 
    {  
            mRightToolbar = new LinearLayout(getContext());
            mRightToolbar.setOrientation(LinearLayout.HORIZONTAL);
            mRightToolbar.setGravity(Gravity.RIGHT);
              
            int buttonspacing = Settings.Instance.GetButtonSpacing();
                      
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, buttonspacing, 0);

            // Button to toggle possession to team B
    		mTeamBPossessionBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
    		mTeamBPossessionBtn.setLayoutParams(lp);
    		mTeamBPossessionBtn.setOnClickListener(mTeamBPossessionBtnClick);                         
    		mRightToolbar.addView(mTeamBPossessionBtn);

    		// Team B Timeout
    		mTeamBTimeoutBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle);
    		mTeamBTimeoutBtn.setLayoutParams(lp);
    		mTeamBTimeoutBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
    		mTeamBTimeoutBtn.setOnClickListener(mTeamBTimeoutBtnClick);                         
    		mTeamBTimeoutBtn.setOnLongClickListener(mTeamBTimeoutBtnLongClick);
    		mRightToolbar.addView(mTeamBTimeoutBtn);
    		
            // Team B Score 
    		mTeamBScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
    		mTeamBScoreBtn.setLayoutParams(lp);
    		mTeamBScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
    		mTeamBScoreBtn.setOnClickListener(mTeamBScoreBtnClick);                         
    		mTeamBScoreBtn.setOnLongClickListener(mTeamBScoreBtnLongClick);
    		mRightToolbar.addView(mTeamBScoreBtn);
    }

	private OnClickListener mTeamAScoreBtnClick = new OnClickListener()
	{  
		@Override 
		public void onClick(View v) 
		{ 
			// A plain click always adds exactly 1 to team A; other amounts go through the
			// long-press score editor.
			mFootballAmericanScoreboardView.LeftGotScore(1);
		} 
	};

	private OnLongClickListener mTeamAScoreBtnLongClick = new OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			// The boolean selects the team the editor changes: true here for team A, false in the
			// team B handler.
			FootballAmericanModifyScoreView view = new FootballAmericanModifyScoreView(getContext(), mFootballAmericanScoreboardView, true);
			// The pressed button is the anchor so the popup appears above that button.
			view.ShowPopupWindow(v);
			// Returning true consumes the long press, so Android does not also fire the click
			// listener and add a point.
			return true;
		}
	};
	
	private OnClickListener mTeamATimeoutBtnClick = new OnClickListener()
	{  
		@Override 
		public void onClick(View v) 
		{ 
			// A plain click records one timeout for team A; the long press opens the editor for
			// corrections.
			mFootballAmericanScoreboardView.LeftTimeout();
		} 
	};

	private OnLongClickListener mTeamATimeoutBtnLongClick = new OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			FootballAmericanModifyTimeoutView view = new FootballAmericanModifyTimeoutView(getContext(), mFootballAmericanScoreboardView, true);
			view.ShowPopupWindow(v);
			return true;
		}
	};

	private OnClickListener mTeamAPossessionBtnClick = new OnClickListener()
	{  
		@Override 
		public void onClick(View v) 
		{ 
			// Hands possession to team A; the matching team B button calls RightPossession.
			mFootballAmericanScoreboardView.LeftPossession();
		} 
	};
	
	private OnClickListener mExchangeBtnClick = new OnClickListener()
	{  
		@Override 
		public void onClick(View v) 
		{ 
			// Exchange applies to both teams, so it sits in the shared center group.
			mFootballAmericanScoreboardView.Exchange();
		} 
	};

	private OnClickListener mNextPeriodBtnClick = new OnClickListener()
	{  
		@Override 
		public void onClick(View v) 
		{ 
			// Moves forward one quarter; stepping back is only reachable through the long-press
			// popup.
			mFootballAmericanScoreboardView.NextQuarter();
		} 
	};

	private OnLongClickListener mNextPeriodBtnLongClick = new OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			// The period editor needs no team flag because the period is shared by both teams.
			FootballAmericanModifyPeriodView view = new FootballAmericanModifyPeriodView(getContext(), mFootballAmericanScoreboardView);
			view.ShowPopupWindow(v);
			return true;
		}
	};
	
	private OnClickListener mTimerStartBtnClick = new OnClickListener()
	{  
		@Override 
		public void onClick(View v) 
		{ 
			// The three timer buttons each map to one scoreboard timer call; how repeated presses
			// behave is decided by the scoreboard view.
			mFootballAmericanScoreboardView.MatchTimerStart();
		} 
	};

	private OnClickListener mTimerPauseResumeBtnClick = new OnClickListener()
	{  
		@Override 
		public void onClick(View v) 
		{ 
			mFootballAmericanScoreboardView.MatchTimerPauseResume();
		} 
	};

	private OnClickListener mTimerStopBtnClick = new OnClickListener()
	{  
		@Override 
		public void onClick(View v) 
		{ 
			mFootballAmericanScoreboardView.MatchTimerStop();
		} 
	};
	
	private OnClickListener mTeamBScoreBtnClick = new OnClickListener()
	{  
		@Override 
		public void onClick(View v) 
		{ 
			// Mirror of the team A score click, adding 1 to the right side.
			mFootballAmericanScoreboardView.RightGotScore(1);
		} 
	};

	private OnLongClickListener mTeamBScoreBtnLongClick = new OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			// false makes the same score editor act on team B.
			FootballAmericanModifyScoreView view = new FootballAmericanModifyScoreView(getContext(), mFootballAmericanScoreboardView, false);
			view.ShowPopupWindow(v);
			return true;
		}
	};
	
	private OnClickListener mTeamBTimeoutBtnClick = new OnClickListener()
	{  
		@Override 
		public void onClick(View v) 
		{ 
			mFootballAmericanScoreboardView.RightTimeout();
		} 
	};

	private OnLongClickListener mTeamBTimeoutBtnLongClick = new OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			// false makes the timeout editor act on team B.
			FootballAmericanModifyTimeoutView view = new FootballAmericanModifyTimeoutView(getContext(), mFootballAmericanScoreboardView, false);
			view.ShowPopupWindow(v);
			return true;
		}
	};
	
	private OnClickListener mTeamBPossessionBtnClick = new OnClickListener()
	{  
		@Override 
		public void onClick(View v) 
		{ 
			// Hands possession to team B.
			mFootballAmericanScoreboardView.RightPossession();
		} 
	};
}
