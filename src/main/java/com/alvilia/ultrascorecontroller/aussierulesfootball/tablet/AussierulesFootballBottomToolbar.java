/*
 * Builds the bottom toolbar of the tablet Aussie rules scoreboard as a horizontal row of three
 * nested LinearLayouts: team A score buttons on the left, period, timer and buzzer buttons in the
 * centre, and team B score buttons on the right. Every button's click listener forwards to the
 * scoreboard view given to the constructor, and long presses on the score and period buttons open
 * a modify popup anchored to the pressed button. The mFieldExchanged flag, set through
 * ExchangeField, is read at click time and swaps which team the two side groups act on. onDraw
 * paints a hint label under each button or button group, which relies on the constructor having
 * created all buttons and containers first.
 */
package com.alvilia.ultrascorecontroller.aussierulesfootball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.aussierulesfootball.AussierulesFootballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.PopupIndicatorPosition;

public class AussierulesFootballBottomToolbar extends LinearLayout {
	/**
	 * Set once in the constructor and used by every listener, so it must be non-null before any
	 * button is pressed.
	 */
	private AussierulesFootballScoreboardView mAussierulesFootballScoreboardView = null;												// The parent view

	/**
	 * Anti-aliased, with its colour read from Settings once in the constructor; this class does
	 * not refresh it afterwards and uses it only in onDraw for the hint labels.
	 */
	private Paint mPaint = null;
	/**
	 * The three containers are kept so onDraw can read each group's left edge when placing the
	 * hint labels.
	 */
	private LinearLayout mLeftToolbar = null;
	private LinearLayout mCenterToolbar = null;
	private LinearLayout mRightToolbar = null;
	
	/**
	 * Buttons are kept as fields because onDraw needs them as anchors for the hint labels after
	 * construction.
	 */
	private ToolbarButton mTeamASuperGoalBtn = null;
	private ToolbarButton mTeamAGoalBtn = null;
	private ToolbarButton mTeamABehindBtn = null;
	private ToolbarButton mNextPeriodBtn = null;
	private ToolbarButton mTimerStartBtn = null;
	private ToolbarButton mTimerPauseBtn = null;
	private ToolbarButton mTimerStopBtn = null;
	private ToolbarButton mBuzzerBtn = null;
	private ToolbarButton mTeamBSuperGoalBtn = null;
	private ToolbarButton mTeamBGoalBtn = null;
	private ToolbarButton mTeamBBehindBtn = null;
	
	/**
	 * Listeners read this when a button is pressed, so a change takes effect on the next press
	 * without rebuilding or relabelling any button.
	 */
	private boolean mFieldExchanged = false;																						// Is true when sides of teams are exchanged

	
	/**
	 * With sides not exchanged the left group scores for team A; once exchanged, the same physical
	 * button scores for team B.
	 */
	private OnClickListener mTeamASuperGoalBtnClick = new OnClickListener() {
		public void onClick(View v) {
			if(!mFieldExchanged)
				mAussierulesFootballScoreboardView.TeamAGotSuperGoal();
			else
				mAussierulesFootballScoreboardView.TeamBGotSuperGoal();
		}
	};
	
	/**
	 * The popup gets !mFieldExchanged, the opposite of what the matching right-side button passes,
	 * so the two sides always hand it opposite values. Returning true consumes the long press, so
	 * the click listener does not also fire and add a score.
	 */
	private OnLongClickListener mTeamASuperGoalBtnLongClick = new OnLongClickListener() {
		public boolean onLongClick(View v) {
			AussierulesFootballModifySuperGoalView check = new AussierulesFootballModifySuperGoalView(getContext(), mAussierulesFootballScoreboardView, !mFieldExchanged);
			check.ShowPopupWindow(v);
			return true;
		}
	};
	
	
	/**
	 * Same side-to-team routing as the super goal button, calling the goal methods instead.
	 */
	private OnClickListener mTeamAGoalBtnClick = new OnClickListener() {
		public void onClick(View v) {
			if(!mFieldExchanged)
				mAussierulesFootballScoreboardView.TeamAGotGoal();
			else
				mAussierulesFootballScoreboardView.TeamBGotGoal();
		}
	};
	
	
	private OnLongClickListener mTeamAGoalBtnLongClick = new OnLongClickListener() {
		public boolean onLongClick(View v) {
			AussierulesFootballModifyGoalView check = new AussierulesFootballModifyGoalView(getContext(), mAussierulesFootballScoreboardView, !mFieldExchanged);
			check.ShowPopupWindow(v);
			return true;
		}
	};

	
	/**
	 * Same side-to-team routing again, for behinds.
	 */
	private OnClickListener mTeamABehindBtnClick = new OnClickListener() {
		public void onClick(View v) {
			if(!mFieldExchanged)
				mAussierulesFootballScoreboardView.TeamAGotBehind();
			else
				mAussierulesFootballScoreboardView.TeamBGotBehind();
		}
	};
	
	
	private OnLongClickListener mTeamABehindBtnLongClick = new OnLongClickListener() {
		public boolean onLongClick(View v) {
			AussierulesFootballModifyBehindView check = new AussierulesFootballModifyBehindView(getContext(), mAussierulesFootballScoreboardView, !mFieldExchanged);
			check.ShowPopupWindow(v);
			return true;
		}
	};
	
	
	/**
	 * The period is shared by both teams, so no exchange check is made here.
	 */
	private OnClickListener mNextPeriodBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mAussierulesFootballScoreboardView.NextPeriod();
		}
	};
	
	
	/**
	 * The period popup takes no team flag because the period does not depend on sides.
	 */
	private OnLongClickListener mNextPeriodBtnLongClick = new OnLongClickListener() {
		public boolean onLongClick(View v) {
			AussierulesFootballModifyPeriodView check = new AussierulesFootballModifyPeriodView(getContext(), mAussierulesFootballScoreboardView);
			check.ShowPopupWindow(v);
			return true;
		}
	};
	
	
	/**
	 * None of the three timer buttons has a long-click listener, so they also get no popup
	 * indicator when created.
	 */
	private OnClickListener mTimerStartBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mAussierulesFootballScoreboardView.MatchTimerStart();
		}
	};
	
	
	/**
	 * One button serves both pause and resume; which one happens is left to the scoreboard view.
	 */
	private OnClickListener mTimerPauseBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mAussierulesFootballScoreboardView.MatchTimerPauseResume();
		}
	};
	
	
	private OnClickListener mTimerStopBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mAussierulesFootballScoreboardView.MatchTimerStop();
		}
	};
	
	
	private OnClickListener mBuzzerBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mAussierulesFootballScoreboardView.MatchBuzzer();
		}
	};
	
	
	/**
	 * Mirror of the left side: team B when not exchanged, team A after an exchange.
	 */
	private OnClickListener mTeamBBehindBtnClick = new OnClickListener() {
		public void onClick(View v) {
			if(!mFieldExchanged)
				mAussierulesFootballScoreboardView.TeamBGotBehind();
			else
				mAussierulesFootballScoreboardView.TeamAGotBehind();
		}
	};
	
	
	/**
	 * Passes mFieldExchanged unchanged, the inverse of the left-side behind button, so the value
	 * reaching the popup depends on the side pressed and the current exchange state.
	 */
	private OnLongClickListener mTeamBBehindBtnLongClick = new OnLongClickListener() {
		public boolean onLongClick(View v) {
			AussierulesFootballModifyBehindView check = new AussierulesFootballModifyBehindView(getContext(), mAussierulesFootballScoreboardView, mFieldExchanged);
			check.ShowPopupWindow(v);
			return true;
		}
	};	


	private OnClickListener mTeamBGoalBtnClick = new OnClickListener() {
		public void onClick(View v) {
			if(!mFieldExchanged)
				mAussierulesFootballScoreboardView.TeamBGotGoal();
			else
				mAussierulesFootballScoreboardView.TeamAGotGoal();
		}
	};
	
	
	private OnLongClickListener mTeamBGoalBtnLongClick = new OnLongClickListener() {
		public boolean onLongClick(View v) {
			AussierulesFootballModifyGoalView check = new AussierulesFootballModifyGoalView(getContext(), mAussierulesFootballScoreboardView, mFieldExchanged);
			check.ShowPopupWindow(v);
			return true;
		}
	};

	
	private OnClickListener mTeamBSuperGoalBtnClick = new OnClickListener() {
		public void onClick(View v) {
			if(!mFieldExchanged)
				mAussierulesFootballScoreboardView.TeamBGotSuperGoal();
			else
				mAussierulesFootballScoreboardView.TeamAGotSuperGoal();
		}
	};
	
	
	private OnLongClickListener mTeamBSuperGoalBtnLongClick = new OnLongClickListener() {
		public boolean onLongClick(View v) {
			AussierulesFootballModifySuperGoalView check = new AussierulesFootballModifySuperGoalView(getContext(), mAussierulesFootballScoreboardView, mFieldExchanged);
			check.ShowPopupWindow(v);
			return true;
		}
	};
	
	
	/**
	 * Each Create method must run before its container's layout params are set and the container
	 * is added, because it is what assigns the container field. The add order fixes the
	 * left-to-right order on screen.
	 */
	public AussierulesFootballBottomToolbar(Context pContext, AussierulesFootballScoreboardView pAussierulesFootballScoreboardView)
	{
		super(pContext);
		
		mAussierulesFootballScoreboardView = pAussierulesFootballScoreboardView;

		setOrientation(HORIZONTAL);
		// A LinearLayout normally skips its own onDraw, so without this the hint labels would
		// never be painted.
		setWillNotDraw(false);
		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());
		
		// Left buttons are the team A score buttons
		CreateLeftToolbar();
		// No weight here, so the left group takes only the width its buttons need.
		mLeftToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		addView(mLeftToolbar);

		// Center buttons are buttons which are team independent
		CreateCenterToolbar();
		mCenterToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1)); // Needs to be 1 weight so that it can get to the center of the screen
		addView(mCenterToolbar);

		// Right buttons are the team B score buttons
		CreateRightToolbar();
		// Also unweighted; because the centre group absorbs all leftover width, this group is
		// pushed to the right edge.
		mRightToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		addView(mRightToolbar);
	}
	
	
	/**
	 * Only stores the flag; labels and buttons stay where they are, since they describe sides
	 * rather than teams.
	 */
	public void ExchangeField(boolean pFieldExchanged)
	{
		mFieldExchanged = pFieldExchanged;
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		// Draw hint texts in toolbar
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamASuperGoalBtn, mTeamASuperGoalBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.footballaussierules_toolbar_supergoal));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAGoalBtn, mTeamAGoalBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.footballaussierules_toolbar_goal));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamABehindBtn, mTeamABehindBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.footballaussierules_toolbar_behind));

		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mNextPeriodBtn, mNextPeriodBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.footballaussierules_toolbar_period));
		// One label spans from the start button to the stop button, covering the pause button
		// between them, so the timer group gets a single hint.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTimerStartBtn, mTimerStopBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.footballaussierules_toolbar_matchtimer));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mBuzzerBtn, mBuzzerBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.footballaussierules_toolbar_buzzer));

		// Right labels are the same strings as the left ones in mirrored order, and they are not
		// swapped when the field is exchanged.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBBehindBtn, mTeamBBehindBtn, mRightToolbar.getLeft(), getContext().getString(R.string.footballaussierules_toolbar_behind));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBGoalBtn, mTeamBGoalBtn, mRightToolbar.getLeft(), getContext().getString(R.string.footballaussierules_toolbar_goal));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBSuperGoalBtn, mTeamBSuperGoalBtn, mRightToolbar.getLeft(), getContext().getString(R.string.footballaussierules_toolbar_supergoal));
	}
	
	
	/********************************************************************************************************************************************
	 Creates the left toolbar
	********************************************************************************************************************************************/
	private void CreateLeftToolbar()
	{
		// Gravity LEFT keeps the group against the left edge if the container ends up wider than
		// its buttons.
		mLeftToolbar = new LinearLayout(getContext());
		mLeftToolbar.setOrientation(HORIZONTAL);
		mLeftToolbar.setGravity(Gravity.LEFT);
		
		int spacing =Settings.Instance.GetButtonSpacing();
				
		// The one params object is shared by all three buttons in this group, so a change to it
		// affects every one of them.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Spacing goes on each button's left side, so the first button is also set in from the
		// screen edge.
		params.setMargins(spacing, 0, 0, 0);
		
		// Add team A buttons
		mTeamASuperGoalBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		// Buttons with a long-click popup get an upward indicator; the timer and buzzer buttons
		// have neither.
		mTeamASuperGoalBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamASuperGoalBtn.setLayoutParams(params);
		mTeamASuperGoalBtn.setOnClickListener(mTeamASuperGoalBtnClick);
		mTeamASuperGoalBtn.setOnLongClickListener(mTeamASuperGoalBtnLongClick);
		
		mLeftToolbar.addView(mTeamASuperGoalBtn);

		mTeamAGoalBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mTeamAGoalBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamAGoalBtn.setLayoutParams(params);
		mTeamAGoalBtn.setOnClickListener(mTeamAGoalBtnClick);
		mTeamAGoalBtn.setOnLongClickListener(mTeamAGoalBtnLongClick);
		
		mLeftToolbar.addView(mTeamAGoalBtn);

		mTeamABehindBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mTeamABehindBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamABehindBtn.setLayoutParams(params);
		mTeamABehindBtn.setOnClickListener(mTeamABehindBtnClick);
		mTeamABehindBtn.setOnLongClickListener(mTeamABehindBtnLongClick);
		
		mLeftToolbar.addView(mTeamABehindBtn);
		
	}


	/********************************************************************************************************************************************
	 Creates the center toolbar
	********************************************************************************************************************************************/
	private void CreateCenterToolbar()
	{
		mCenterToolbar = new LinearLayout(getContext());
		mCenterToolbar.setOrientation(HORIZONTAL);
		// CENTER gravity places the buttons in the middle of the leftover width that the weighted
		// layout params give this container.
		mCenterToolbar.setGravity(Gravity.CENTER);
		
		int spacing =Settings.Instance.GetButtonSpacing();
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Same left-side spacing as the left group, applied through one shared params object for
		// all five centre buttons.
		params.setMargins(spacing, 0, 0, 0);
		
		// The only centre button with a long press, so the only one given a popup indicator.
		mNextPeriodBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
		mNextPeriodBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mNextPeriodBtn.setOnClickListener(mNextPeriodBtnClick);
		mNextPeriodBtn.setOnLongClickListener(mNextPeriodBtnLongClick);
		mNextPeriodBtn.setLayoutParams(params);
		
		mCenterToolbar.addView(mNextPeriodBtn);
		
		// Start, pause and stop are added next to each other so the single timer label in onDraw
		// can span start to stop.
		mTimerStartBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle, Settings.Instance.GetButtonScale());
		mTimerStartBtn.setLayoutParams(params);
		mTimerStartBtn.setOnClickListener(mTimerStartBtnClick);
		
		mCenterToolbar.addView(mTimerStartBtn);

		mTimerPauseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
		mTimerPauseBtn.setLayoutParams(params);
		mTimerPauseBtn.setOnClickListener(mTimerPauseBtnClick);
		
		mCenterToolbar.addView(mTimerPauseBtn);
		
		mTimerStopBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
		mTimerStopBtn.setLayoutParams(params);
		mTimerStopBtn.setOnClickListener(mTimerStopBtnClick);
		
		mCenterToolbar.addView(mTimerStopBtn);


		mBuzzerBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_buzzer_middle, Settings.Instance.GetButtonScale());
		mBuzzerBtn.setLayoutParams(params);
		mBuzzerBtn.setOnClickListener(mBuzzerBtnClick);
		
		mCenterToolbar.addView(mBuzzerBtn);
	}

	
	/********************************************************************************************************************************************
	 Creates the right toolbar
	********************************************************************************************************************************************/
	private void CreateRightToolbar()
	{
		mRightToolbar = new LinearLayout(getContext());
		mRightToolbar.setOrientation(HORIZONTAL);
		// RIGHT gravity keeps this group against the right edge.
		mRightToolbar.setGravity(Gravity.RIGHT);
		
		int spacing =Settings.Instance.GetButtonSpacing();
				
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Spacing goes on the right side here, mirroring the left group, so the last button is set
		// in from the right screen edge.
		params.setMargins(0, 0, spacing, 0);
		
		// Add team B buttons
		mTeamBBehindBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mTeamBBehindBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamBBehindBtn.setLayoutParams(params);
		mTeamBBehindBtn.setOnClickListener(mTeamBBehindBtnClick);
		mTeamBBehindBtn.setOnLongClickListener(mTeamBBehindBtnLongClick);
		
		mRightToolbar.addView(mTeamBBehindBtn);

		mTeamBGoalBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mTeamBGoalBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamBGoalBtn.setLayoutParams(params);
		mTeamBGoalBtn.setOnClickListener(mTeamBGoalBtnClick);
		mTeamBGoalBtn.setOnLongClickListener(mTeamBGoalBtnLongClick);

		mRightToolbar.addView(mTeamBGoalBtn);

		mTeamBSuperGoalBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mTeamBSuperGoalBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);		
		mTeamBSuperGoalBtn.setLayoutParams(params);
		mTeamBSuperGoalBtn.setOnClickListener(mTeamBSuperGoalBtnClick);
		mTeamBSuperGoalBtn.setOnLongClickListener(mTeamBSuperGoalBtnLongClick);

		mRightToolbar.addView(mTeamBSuperGoalBtn);
	}
	
}
