/*
 * Builds the horizontal bottom toolbar for FootballAussierulesScoreboardView and routes its
 * buttons to the scoreboard passed in. Three child rows are created and added in order: the left
 * scoring buttons, a center row for period and match timer, and the right scoring buttons in
 * mirrored order, so that the super goal button sits at the outer edge on each side. A short click
 * calls the matching scoreboard method directly. A long click on a scoring or period button opens
 * a new popup view bound to the same scoreboard, and the scoring popups also get a flag telling
 * them which side they act on. onDraw adds a text hint for each button or button group through
 * ToolbarButton.
 */
package com.alvilia.ultrascorecontroller.football_aussierules;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.ButtonPosition;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.PopupIndicatorPosition;

/********************************************************************************************************************************************************************/

public class FootballAussierulesBottomToolbar extends LinearLayout
{
	/**
	 * Every click handler calls into this view and every popup is handed it, with no null check,
	 * so the constructor argument must not be null.
	 */
	private FootballAussierulesScoreboardView mFootballAussierulesScoreboardView = null;
	
	/**
	 * Created once in the constructor with the toolbar font colour read from Settings at that
	 * moment, so a later colour change shows only in a newly built toolbar.
	 */
	private Paint mPaint = null;
	
	/**
	 * Three child rows added to this view in left, center, right order; onDraw reads their left
	 * edges to place the hints.
	 */
	private LinearLayout mLeftToolbar = null;
	private LinearLayout mCenterToolbar = null;
	private LinearLayout mRightToolbar = null;
	
	// Left
	private ToolbarButton mLeftSuperGoalBtn = null;
	private ToolbarButton mLeftGoalBtn = null;		
	private ToolbarButton mLeftBehindBtn = null;
	
	// Center
	private ToolbarButton mNextPeriodBtn = null;
	/**
	 * Start and stop bracket the pause button in the center row, and the match timer hint is drawn
	 * across that span; none of the three timer buttons has a long-click popup.
	 */
	private ToolbarButton mTimerStartBtn = null;
	private ToolbarButton mTimerPauseBtn = null;
	private ToolbarButton mTimerStopBtn = null;
	
	// Right
	private ToolbarButton mRightSuperGoalBtn = null;
	/**
	 * The right-side buttons are created in the reverse order of the left ones, so each row reads
	 * super goal, goal, behind from its outer edge inward.
	 */
	private ToolbarButton mRightGoalBtn = null;
	private ToolbarButton mRightBehindBtn = null;
	
	/********************************************************************************************************************************************************************/
	
	public FootballAussierulesBottomToolbar(Context pContext, FootballAussierulesScoreboardView pFootballAussierulesScoreboardView)
	{
		super(pContext);
		
		mFootballAussierulesScoreboardView = pFootballAussierulesScoreboardView;
		
		setOrientation(HORIZONTAL);
		
		// As a ViewGroup, LinearLayout skips onDraw by default; clearing the flag lets the hint
		// text be painted.
		setWillNotDraw(false);
		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());
		
		// Left
		
		CreateLeftToolbar();
		
		// Wraps its buttons, so the row is only as wide as the three scoring buttons plus their
		// spacing.
		mLeftToolbar.setLayoutParams(new LinearLayout.LayoutParams(	android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 
																	android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
		
		addView(mLeftToolbar);
		
		// Center
		
		CreateCenterToolbar();
		
		// Weight 1.0 is the only nonzero weight among the rows, so all spare width goes to this
		// row, and its centered gravity keeps the period and timer buttons in the middle.
		mCenterToolbar.setLayoutParams(new LinearLayout.LayoutParams(	android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
																		android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
																		1.0f));
		
		addView(mCenterToolbar);
		
		// Right
		
		CreateRightToolbar();
		
		mRightToolbar.setLayoutParams(new LinearLayout.LayoutParams(	android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
																		android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
		
		// Because it is added after the weighted center row, the right row lands at the far right
		// edge.
		addView(mRightToolbar);
	}
	
	/********************************************************************************************************************************************************************/
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Children are drawn after onDraw returns, so these hints are painted before the buttons
		// and lie under any button that overlaps them.
		super.onDraw(canvas);
		
		// Each scoring hint passes the same button in both button arguments, and passes its row's
		// left edge as an offset, because a button's own position is measured within its row, not
		// within this view.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mLeftSuperGoalBtn, mLeftSuperGoalBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.footballaussierules_toolbar_supergoal));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mLeftGoalBtn, mLeftGoalBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.footballaussierules_toolbar_goal));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mLeftBehindBtn, mLeftBehindBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.footballaussierules_toolbar_behind));
		
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mNextPeriodBtn, mNextPeriodBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.soccer_toolbar_period));
		// Passing start and stop as the two buttons gives a single hint for the whole timer group.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTimerStartBtn, mTimerStopBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.footballaussierules_toolbar_matchtimer));
		
		// Right hints follow the row's own order, behind first, each offset by the right row's
		// left edge.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mRightBehindBtn, mRightBehindBtn, mRightToolbar.getLeft(), getContext().getString(R.string.footballaussierules_toolbar_behind));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mRightGoalBtn, mRightGoalBtn, mRightToolbar.getLeft(), getContext().getString(R.string.footballaussierules_toolbar_goal));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mRightSuperGoalBtn, mRightSuperGoalBtn, mRightToolbar.getLeft(), getContext().getString(R.string.footballaussierules_toolbar_supergoal));
	}
	
	/******************************************************************************************************************************************************************************/
	
	private void CreateLeftToolbar()
	{
		// Builds the left scoring row and fills the three left button fields; the constructor must
		// call this before setting the row's layout params, since mLeftToolbar stays null until
		// here.
		mLeftToolbar = new LinearLayout(getContext());
		
		mLeftToolbar.setOrientation(HORIZONTAL);
		
		// LEFT gravity keeps the buttons against the left edge if the row is ever given more width
		// than it needs.
		mLeftToolbar.setGravity(Gravity.LEFT);
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		// One LayoutParams instance is shared by all three buttons, so changing it later changes
		// every button's spacing; the left-only margin puts spacing before each button, including
		// the first one at the row's edge.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		
		lp.setMargins(buttonspacing,
					  0,
					  0,
					  0);
		
		// Super Goal
		
		mLeftSuperGoalBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		
		// Each scoring button opens a long-click popup, and the indicator points up, matching the
		// Up direction those popups open in.
		mLeftSuperGoalBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		
		mLeftSuperGoalBtn.setLayoutParams(lp);
		
		mLeftSuperGoalBtn.setOnClickListener(mLeftSuperGoalBtnClick);
		
		mLeftSuperGoalBtn.setOnLongClickListener(mLeftSuperGoalBtnLongClick);
		
		mLeftToolbar.addView(mLeftSuperGoalBtn);
		
		// Goal
		
		mLeftGoalBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		
		mLeftGoalBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		
		mLeftGoalBtn.setLayoutParams(lp);
		
		mLeftGoalBtn.setOnClickListener(mLeftGoalBtnClick);
		
		mLeftGoalBtn.setOnLongClickListener(mLeftGoalBtnLongClick);
		
		mLeftToolbar.addView(mLeftGoalBtn);
		
		// Behind
		
		mLeftBehindBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		
		mLeftBehindBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		
		mLeftBehindBtn.setLayoutParams(lp);
		
		mLeftBehindBtn.setOnClickListener(mLeftBehindBtnClick);
		
		mLeftBehindBtn.setOnLongClickListener(mLeftBehindBtnLongClick);
		
		mLeftToolbar.addView(mLeftBehindBtn);
	}
	
	/********************************************************************************************************************************************************************/
	
	private void CreateCenterToolbar()
	{
		// Builds the period and timer row; only the next period button here gets a popup indicator
		// and a long-click handler.
		mCenterToolbar = new LinearLayout(getContext());
		
		mCenterToolbar.setOrientation(HORIZONTAL);
		
		mCenterToolbar.setGravity(Gravity.CENTER);
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		// Shared left margin as in the left row, so spacing also appears before the next period
		// button.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		
		lp.setMargins(buttonspacing,
					  0,
					  0,
					  0);
		
		// Next Period
		
		mNextPeriodBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_period_next_middle);
		
		mNextPeriodBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		
		mNextPeriodBtn.setOnClickListener(mNextPeriodBtnClick);
		mNextPeriodBtn.setOnLongClickListener(mNextPeriodBtnLongClick);
		
		mNextPeriodBtn.setLayoutParams(lp);
		
		mCenterToolbar.addView(mNextPeriodBtn);
		
		// Match Timer Start
		
		mTimerStartBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle);
		
		mTimerStartBtn.setLayoutParams(lp);
		
		mTimerStartBtn.setOnClickListener(mTimerStartBtnClick);
		
		mCenterToolbar.addView(mTimerStartBtn);
		
		// Match Timer Pause
		
		mTimerPauseBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle);
		
		mTimerPauseBtn.setLayoutParams(lp);
		
		mTimerPauseBtn.setOnClickListener(mTimerPauseBtnClick);
		
		mCenterToolbar.addView(mTimerPauseBtn);
		
		// Match Timer Stop
		
		mTimerStopBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
		
		mTimerStopBtn.setLayoutParams(lp);
		
		mTimerStopBtn.setOnClickListener(mTimerStopBtnClick);
		
		mCenterToolbar.addView(mTimerStopBtn);
	}
	
	/********************************************************************************************************************************************************************/
	
	private void CreateRightToolbar()
	{
		// Mirrors the left row: RIGHT gravity and a right-only margin keep the buttons and their
		// spacing against the right edge.
		mRightToolbar = new LinearLayout(getContext());
		
		mRightToolbar.setOrientation(HORIZONTAL);
		
		mRightToolbar.setGravity(Gravity.RIGHT);
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// With a spacing of 8, each button has 8 to its right, so the super goal button ends 8
		// short of the row's right edge.
		lp.setMargins(0,
					  0,
					  buttonspacing,
					  0);
		
		// Behind
		
		mRightBehindBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		
		mRightBehindBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		
		mRightBehindBtn.setLayoutParams(lp);
		
		mRightBehindBtn.setOnClickListener(mRightBehindBtnClick);
		
		mRightBehindBtn.setOnLongClickListener(mRightBehindBtnLongClick);
		
		mRightToolbar.addView(mRightBehindBtn);
		
		// Goal
		
		mRightGoalBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		
		mRightGoalBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		
		mRightGoalBtn.setLayoutParams(lp);
		
		mRightGoalBtn.setOnClickListener(mRightGoalBtnClick);
		
		mRightGoalBtn.setOnLongClickListener(mRightGoalBtnLongClick);
		
		mRightToolbar.addView(mRightGoalBtn);
		
		// Super Goal
		
		mRightSuperGoalBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		
		mRightSuperGoalBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		
		mRightSuperGoalBtn.setLayoutParams(lp);
		
		mRightSuperGoalBtn.setOnClickListener(mRightSuperGoalBtnClick);
		
		mRightSuperGoalBtn.setOnLongClickListener(mRightSuperGoalBtnLongClick);
		
		mRightToolbar.addView(mRightSuperGoalBtn);
	}
	
	/********************************************************************************************************************************************************************/
	
	private View.OnClickListener mLeftSuperGoalBtnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Short clicks forward straight to the scoreboard; no score state is kept in this
			// toolbar.
			mFootballAussierulesScoreboardView.LeftGotSuperGoal();
		} 
	};
	
	private View.OnLongClickListener mLeftSuperGoalBtnLongClick = new View.OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			// Each long click builds a fresh popup view; the final true marks the left side,
			// matched by false in the right-side handlers.
			FootballAussierulesModifySuperGoalView view = new FootballAussierulesModifySuperGoalView(getContext(), mFootballAussierulesScoreboardView, true);
			
			view.ShowPopupWindow(v);
			
			// Returning true consumes the long press, so Android does not also fire the short
			// click and add a super goal.
			return true;
		} 
	};
	
	private View.OnClickListener mLeftGoalBtnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			mFootballAussierulesScoreboardView.LeftGotGoal();
		} 
	};
	
	private View.OnLongClickListener mLeftGoalBtnLongClick = new View.OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			FootballAussierulesModifyGoalView view = new FootballAussierulesModifyGoalView(getContext(), mFootballAussierulesScoreboardView, true);
			
			view.ShowPopupWindow(v);
			
			return true;
		} 
	};
	
	private View.OnClickListener mLeftBehindBtnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			mFootballAussierulesScoreboardView.LeftGotBehind();
		} 
	};
	
	private View.OnLongClickListener mLeftBehindBtnLongClick = new View.OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			FootballAussierulesModifyBehindView view = new FootballAussierulesModifyBehindView(getContext(), mFootballAussierulesScoreboardView, true);
			
			view.ShowPopupWindow(v);
			
			return true;
		} 
	};
	
	private View.OnClickListener mNextPeriodBtnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			mFootballAussierulesScoreboardView.NextPeriod();
		} 
	};
	
	private View.OnLongClickListener mNextPeriodBtnLongClick = new View.OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			// The period popup takes no side flag, unlike the scoring popups.
			FootballAussierulesModifyPeriodView view = new FootballAussierulesModifyPeriodView(getContext(), mFootballAussierulesScoreboardView);
			
			view.ShowPopupWindow(v);
			
			return true;
		} 
	};
	
	private View.OnClickListener mTimerStartBtnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			mFootballAussierulesScoreboardView.TimerStart();
		} 
	};
	
	private View.OnClickListener mTimerPauseBtnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// The same method runs on every press; whether it pauses or resumes is decided inside
			// the scoreboard view.
			mFootballAussierulesScoreboardView.TimerPauseResume();
		} 
	};
	
	private View.OnClickListener mTimerStopBtnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			mFootballAussierulesScoreboardView.TimerStop();
		} 
	};
	
	private View.OnClickListener mRightBehindBtnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			mFootballAussierulesScoreboardView.RightGotBehind();
		} 
	};
	
	private View.OnLongClickListener mRightBehindBtnLongClick = new View.OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			// false selects the right side in the popup's cancel handler.
			FootballAussierulesModifyBehindView view = new FootballAussierulesModifyBehindView(getContext(), mFootballAussierulesScoreboardView, false);
			
			view.ShowPopupWindow(v);
			
			return true;
		} 
	};
	
	private View.OnClickListener mRightGoalBtnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			mFootballAussierulesScoreboardView.RightGotGoal();
		} 
	};
	
	private View.OnLongClickListener mRightGoalBtnLongClick = new View.OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			FootballAussierulesModifyGoalView view = new FootballAussierulesModifyGoalView(getContext(), mFootballAussierulesScoreboardView, false);
			
			view.ShowPopupWindow(v);
			
			return true;
		} 
	};
	
	private View.OnClickListener mRightSuperGoalBtnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			mFootballAussierulesScoreboardView.RightGotSuperGoal();
		} 
	};
	
	private View.OnLongClickListener mRightSuperGoalBtnLongClick = new View.OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			FootballAussierulesModifySuperGoalView view = new FootballAussierulesModifySuperGoalView(getContext(), mFootballAussierulesScoreboardView, false);
			
			view.ShowPopupWindow(v);
			
			return true;
		} 
	};
	
	/********************************************************************************************************************************************************************/
}
