/*
 * Builds the bottom control strip of the football/rugby scoreboard as three horizontal
 * sub-layouts: left-team score buttons, centre match-timer buttons and right-team score buttons. A
 * short click on a button calls the matching per-side scoring method or timer method on the shared
 * FootballRugbyScoreboardView. A long click on a score button opens a modify popup anchored at
 * that button, with true marking the left team and false the right. The constructor must run each
 * Create method before it uses that sub-layout, because the layout and button fields stay null
 * until then. onDraw then paints hint text for each button group with a Paint coloured from
 * Settings.
 */
package com.alvilia.ultrascorecontroller.football_rugby;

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

/**
 * Root of the strip; the constructor calls setWillNotDraw(false) so that onDraw runs for this
 * layout, which would otherwise be skipped as a plain container.
 */
public class FootballRugbyBottomToolbar extends LinearLayout {
	/*
	 * View members
	 */
	private FootballRugbyScoreboardView mFootballRugbyScoreboardView = null;
	
	/*
	 * Utility members
	 */
	private Paint mPaint = null;
	
	/*
	 * Layout members
	 */
	private LinearLayout mLeftToolbar = null;
	/**
	 * The centre sub-layout is the only one given a layout weight (1.0f), so it takes all width
	 * left over after the two side groups wrap their buttons.
	 */
	private LinearLayout mCenterToolbar = null;
	private LinearLayout mRightToolbar = null;
	
	/**
	 * Left-team buttons, added in this order, so tries sits at the outer left edge and total sits
	 * nearest the centre.
	 */
	private ToolbarButton mLeftTriesBtn = null;
	private ToolbarButton mLeftPenaltiesBtn = null;
	private ToolbarButton mLeftFieldGoalsBtn = null;
	private ToolbarButton mLeftConversionsBtn = null;
	private ToolbarButton mLeftTotalBtn = null;

	/**
	 * onDraw uses the start and stop buttons as the two ends of one shared hint; pause sits
	 * between them.
	 */
	private ToolbarButton mTimerStartBtn = null;
	private ToolbarButton mTimerPauseBtn = null;
	private ToolbarButton mTimerStopBtn = null;

	/**
	 * Right-team buttons; CreateRightToolbar adds them in reverse (total first, tries last), so
	 * the right side mirrors the left with tries at the outer right edge.
	 */
	private ToolbarButton mRightTriesBtn = null;
	private ToolbarButton mRightPenaltiesBtn = null;
	private ToolbarButton mRightFieldGoalsBtn = null;
	private ToolbarButton mRightConversionsBtn = null;
	private ToolbarButton mRightTotalBtn = null;
	
	/*
	 * Listener members
	 */
	private OnClickListener mLeftTriesBtnClick = new OnClickListener() {
		// Every listener dereferences mFootballRugbyScoreboardView, so a null scoreboard passed to
		// the constructor would throw on the first click.
		public void onClick(View v) {
			mFootballRugbyScoreboardView.LeftGotTries();
		}
	};
	/**
	 * Builds a new popup view on every long click and shows it anchored at the pressed view;
	 * returning true consumes the event, so the short-click tries handler does not also fire.
	 */
	private OnLongClickListener mLeftTriesBtnLongClick = new OnLongClickListener() {
		public boolean onLongClick(View v) {
			FootballRugbyModifyTriesView score = new FootballRugbyModifyTriesView(getContext(), mFootballRugbyScoreboardView, true);
			score.ShowPopupWindow(v);
			return true;
		}
	};	
	/**
	 * Same pattern as tries: a short click scores for the left side, and the paired long click
	 * opens the editing popup with true.
	 */
	private OnClickListener mLeftPenaltiesBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mFootballRugbyScoreboardView.LeftGotPenalties();
		}
	};
	/**
	 * Each popup receives the scoreboard view itself, so any edits go straight to the shared
	 * scoreboard state.
	 */
	private OnLongClickListener mLeftPenaltiesBtnLongClick = new OnLongClickListener() {
		public boolean onLongClick(View v) {
			FootballRugbyModifyPenaltiesView score = new FootballRugbyModifyPenaltiesView(getContext(), mFootballRugbyScoreboardView, true);
			score.ShowPopupWindow(v);
			return true;
		}
	};	
	private OnClickListener mLeftFieldGoalsBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mFootballRugbyScoreboardView.LeftGotFieldGoals();
		}
	};
	private OnLongClickListener mLeftFieldGoalsBtnLongClick = new OnLongClickListener() {
		public boolean onLongClick(View v) {
			FootballRugbyModifyFieldGoalsView score = new FootballRugbyModifyFieldGoalsView(getContext(), mFootballRugbyScoreboardView, true);
			score.ShowPopupWindow(v);
			return true;
		}
	};	
	private OnClickListener mLeftConversionsBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mFootballRugbyScoreboardView.LeftGotConversions();
		}
	};
	private OnLongClickListener mLeftConversionsBtnLongClick = new OnLongClickListener() {
		public boolean onLongClick(View v) {
			FootballRugbyModifyConversionsView score = new FootballRugbyModifyConversionsView(getContext(), mFootballRugbyScoreboardView, true);
			score.ShowPopupWindow(v);
			return true;
		}
	};	
	/**
	 * Total gets its own direct scoring call, separate from the four category calls above.
	 */
	private OnClickListener mLeftTotalBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mFootballRugbyScoreboardView.LeftGotTotal();
		}
	};
	private OnLongClickListener mLeftTotalBtnLongClick = new OnLongClickListener() {
		public boolean onLongClick(View v) {
			FootballRugbyModifyTotalView score = new FootballRugbyModifyTotalView(getContext(), mFootballRugbyScoreboardView, true);
			score.ShowPopupWindow(v);
			return true;
		}
	};
	
	/**
	 * No long-click listeners exist for the timer buttons, so holding them behaves like a normal
	 * click.
	 */
	private OnClickListener mTimerStartBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mFootballRugbyScoreboardView.TimerStart();
		}
	};
	/**
	 * One button both pauses and resumes; whether the timer is paused is held by the scoreboard
	 * view, not here.
	 */
	private OnClickListener mTimerPauseBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mFootballRugbyScoreboardView.TimerPauseResume();
		}
	};
	private OnClickListener mTimerStopBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mFootballRugbyScoreboardView.TimerStop();
		}
	};
	
	/**
	 * Right-side counterparts of the left listeners; the long-click popups below pass false
	 * instead of true to select the right team.
	 */
	private OnClickListener mRightTriesBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mFootballRugbyScoreboardView.RightGotTries();
		}
	};
	private OnLongClickListener mRightTriesBtnLongClick = new OnLongClickListener() {
		public boolean onLongClick(View v) {
			FootballRugbyModifyTriesView score = new FootballRugbyModifyTriesView(getContext(), mFootballRugbyScoreboardView, false);
			score.ShowPopupWindow(v);
			return true;
		}
	};	
	private OnClickListener mRightPenaltiesBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mFootballRugbyScoreboardView.RightGotPenalties();
		}
	};
	private OnLongClickListener mRightPenaltiesBtnLongClick = new OnLongClickListener() {
		public boolean onLongClick(View v) {
			FootballRugbyModifyPenaltiesView score = new FootballRugbyModifyPenaltiesView(getContext(), mFootballRugbyScoreboardView, false);
			score.ShowPopupWindow(v);
			return true;
		}
	};	
	private OnClickListener mRightFieldGoalsBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mFootballRugbyScoreboardView.RightGotFieldGoals();
		}
	};
	private OnLongClickListener mRightFieldGoalsBtnLongClick = new OnLongClickListener() {
		public boolean onLongClick(View v) {
			FootballRugbyModifyFieldGoalsView score = new FootballRugbyModifyFieldGoalsView(getContext(), mFootballRugbyScoreboardView, false);
			score.ShowPopupWindow(v);
			return true;
		}
	};	
	private OnClickListener mRightConversionsBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mFootballRugbyScoreboardView.RightGotConversions();
		}
	};
	private OnLongClickListener mRightConversionsBtnLongClick = new OnLongClickListener() {
		public boolean onLongClick(View v) {
			FootballRugbyModifyConversionsView score = new FootballRugbyModifyConversionsView(getContext(), mFootballRugbyScoreboardView, false);
			score.ShowPopupWindow(v);
			return true;
		}
	};	
	private OnClickListener mRightTotalBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mFootballRugbyScoreboardView.RightGotTotal();
		}
	};
	private OnLongClickListener mRightTotalBtnLongClick = new OnLongClickListener() {
		public boolean onLongClick(View v) {
			FootballRugbyModifyTotalView score = new FootballRugbyModifyTotalView(getContext(), mFootballRugbyScoreboardView, false);
			score.ShowPopupWindow(v);
			return true;
		}
	};
	
	/**
	 * Takes the scoreboard view that every button drives and stores it before any listener can
	 * run.
	 */
	public FootballRugbyBottomToolbar(Context pContext, FootballRugbyScoreboardView pFootballRugbyScoreboardView) {
		super(pContext);
		
		// Setup view
		mFootballRugbyScoreboardView = pFootballRugbyScoreboardView;
		
		// Setup layout
		this.setWillNotDraw(false);
		// Horizontal orientation lays left, centre and right out side by side in the order they
		// are added below.
		this.setOrientation(LinearLayout.HORIZONTAL);

		// Create the paint for drawing text
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The hint colour is read from Settings only here, so a later change to that setting does
		// not reach an existing toolbar.
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());
		
		// Create all the controls and add them to the toolbar
		CreateLeftToolbar();
		// Must follow CreateLeftToolbar, since mLeftToolbar is null until that call; full height
		// lets the group fill the strip vertically.
		mLeftToolbar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		this.addView(mLeftToolbar);
		
		CreateCenterToolbar();
		// With WRAP_CONTENT width and weight 1.0f, the centre group receives all spare width, and
		// its CENTER gravity keeps the timer buttons centred between the two side groups.
		mCenterToolbar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		this.addView(mCenterToolbar);

		CreateRightToolbar();
		mRightToolbar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// Added last, so the right group sits at the right edge of the strip.
		this.addView(mRightToolbar);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Default drawing runs first, so the hint text is painted over the background.
		super.onDraw(canvas);
		
		// Draw the hint text
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mLeftTriesBtn, mLeftTriesBtn,
				mLeftToolbar.getLeft(), getContext().getString(R.string.footballrugby_toolbar_tries));
		// A single-button hint passes the same button twice, as both the first and the last of the
		// span.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mLeftPenaltiesBtn, mLeftPenaltiesBtn,
				mLeftToolbar.getLeft(), getContext().getString(R.string.footballrugby_toolbar_penalties));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mLeftFieldGoalsBtn, mLeftFieldGoalsBtn,
				mLeftToolbar.getLeft(), getContext().getString(R.string.footballrugby_toolbar_fieldgoals));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mLeftConversionsBtn, mLeftConversionsBtn,
				mLeftToolbar.getLeft(), getContext().getString(R.string.footballrugby_toolbar_conversions));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mLeftTotalBtn, mLeftTotalBtn,
				mLeftToolbar.getLeft(), getContext().getString(R.string.footballrugby_toolbar_total));
		
		// The timer hint spans from the start button to the stop button, giving the three timer
		// buttons one label.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTimerStartBtn, mTimerStopBtn,
				mCenterToolbar.getLeft(), getContext().getString(R.string.footballrugby_toolbar_matchtimer));

		// Each call also passes its sub-layout's left edge, because a button's getLeft is relative
		// to that sub-layout, not to this toolbar.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mRightTotalBtn, mRightTotalBtn,
				mRightToolbar.getLeft(), getContext().getString(R.string.footballrugby_toolbar_total));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mRightConversionsBtn, mRightConversionsBtn,
				mRightToolbar.getLeft(), getContext().getString(R.string.footballrugby_toolbar_conversions));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mRightFieldGoalsBtn, mRightFieldGoalsBtn,
				mRightToolbar.getLeft(), getContext().getString(R.string.footballrugby_toolbar_fieldgoals));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mRightPenaltiesBtn, mRightPenaltiesBtn,
				mRightToolbar.getLeft(), getContext().getString(R.string.footballrugby_toolbar_penalties));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mRightTriesBtn, mRightTriesBtn,
				mRightToolbar.getLeft(), getContext().getString(R.string.footballrugby_toolbar_tries));
	}
	
	/**
	 * Creates mLeftToolbar and its five score buttons; the constructor relies on this to set
	 * mLeftToolbar before it adds the group.
	 */
	private void CreateLeftToolbar() {
		// Create the toolbar
		mLeftToolbar = new LinearLayout(getContext());
		mLeftToolbar.setOrientation(LinearLayout.HORIZONTAL);
		// LEFT gravity packs the buttons against the left edge of the group.
		mLeftToolbar.setGravity(Gravity.LEFT);
				
		// Create the buttons
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		// One LayoutParams instance is shared by all five buttons, so a change to it later would
		// affect every one of them.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Spacing is set as a left margin only, so it also comes before the first button and
		// pushes the group away from the left screen edge.
		lp.setMargins(buttonspacing, 0, 0, 0);
		
		// Every score button uses the same drawable; only the hint text drawn in onDraw tells them
		// apart.
		mLeftTriesBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		// Score buttons get an upward popup indicator, matching the long-click popup they open;
		// the timer buttons never set one.
		mLeftTriesBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mLeftTriesBtn.setLayoutParams(lp);
		mLeftTriesBtn.setOnClickListener(mLeftTriesBtnClick);
		mLeftTriesBtn.setOnLongClickListener(mLeftTriesBtnLongClick);
		mLeftToolbar.addView(mLeftTriesBtn);

		mLeftPenaltiesBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mLeftPenaltiesBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mLeftPenaltiesBtn.setLayoutParams(lp);
		mLeftPenaltiesBtn.setOnClickListener(mLeftPenaltiesBtnClick);
		mLeftPenaltiesBtn.setOnLongClickListener(mLeftPenaltiesBtnLongClick);
		mLeftToolbar.addView(mLeftPenaltiesBtn);

		mLeftFieldGoalsBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mLeftFieldGoalsBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mLeftFieldGoalsBtn.setLayoutParams(lp);
		mLeftFieldGoalsBtn.setOnClickListener(mLeftFieldGoalsBtnClick);
		mLeftFieldGoalsBtn.setOnLongClickListener(mLeftFieldGoalsBtnLongClick);
		mLeftToolbar.addView(mLeftFieldGoalsBtn);

		mLeftConversionsBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mLeftConversionsBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mLeftConversionsBtn.setLayoutParams(lp);
		mLeftConversionsBtn.setOnClickListener(mLeftConversionsBtnClick);
		mLeftConversionsBtn.setOnLongClickListener(mLeftConversionsBtnLongClick);
		mLeftToolbar.addView(mLeftConversionsBtn);
		
		mLeftTotalBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mLeftTotalBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mLeftTotalBtn.setLayoutParams(lp);
		mLeftTotalBtn.setOnClickListener(mLeftTotalBtnClick);
		mLeftTotalBtn.setOnLongClickListener(mLeftTotalBtnLongClick);
		mLeftToolbar.addView(mLeftTotalBtn);
	}
	
	/**
	 * Creates the three timer buttons; their click handlers only forward to the scoreboard's
	 * start, pause/resume and stop methods.
	 */
	private void CreateCenterToolbar() {
		// Create the toolbar
		mCenterToolbar = new LinearLayout(getContext());
		mCenterToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mCenterToolbar.setGravity(Gravity.CENTER);

		// Create the buttons
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The first timer button also gets a left margin, and that margin is counted in the width
		// that CENTER gravity centres.
		lp.setMargins(buttonspacing, 0, 0, 0);
				
		// Timer buttons get no popup indicator and no long-click listener, since they open no
		// popup.
		mTimerStartBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle);
		mTimerStartBtn.setLayoutParams(lp);
		mTimerStartBtn.setOnClickListener(mTimerStartBtnClick);
		mCenterToolbar.addView(mTimerStartBtn);

		mTimerPauseBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle);
		mTimerPauseBtn.setLayoutParams(lp);
		mTimerPauseBtn.setOnClickListener(mTimerPauseBtnClick);
		mCenterToolbar.addView(mTimerPauseBtn);

		mTimerStopBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
		mTimerStopBtn.setLayoutParams(lp);
		mTimerStopBtn.setOnClickListener(mTimerStopBtnClick);
		mCenterToolbar.addView(mTimerStopBtn);
	}
	
	/**
	 * Mirror of CreateLeftToolbar for the right team, with the gravity, margin and button order
	 * all reversed.
	 */
	private void CreateRightToolbar() {
		// Create the toolbar
		mRightToolbar = new LinearLayout(getContext());
		mRightToolbar.setOrientation(LinearLayout.HORIZONTAL);
		// RIGHT gravity packs the buttons against the right edge of the group.
		mRightToolbar.setGravity(Gravity.RIGHT);
				
		// Create the buttons
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A right margin only (the left version uses a left margin), so the spacing falls after
		// each button and keeps the last one off the right screen edge.
		lp.setMargins(0, 0, buttonspacing, 0);
		
		// Total is added first here, so it sits nearest the centre, facing the left team's total.
		mRightTotalBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mRightTotalBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mRightTotalBtn.setLayoutParams(lp);
		mRightTotalBtn.setOnClickListener(mRightTotalBtnClick);
		mRightTotalBtn.setOnLongClickListener(mRightTotalBtnLongClick);
		mRightToolbar.addView(mRightTotalBtn);
		
		mRightConversionsBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mRightConversionsBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mRightConversionsBtn.setLayoutParams(lp);
		mRightConversionsBtn.setOnClickListener(mRightConversionsBtnClick);
		mRightConversionsBtn.setOnLongClickListener(mRightConversionsBtnLongClick);
		mRightToolbar.addView(mRightConversionsBtn);

		mRightFieldGoalsBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mRightFieldGoalsBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mRightFieldGoalsBtn.setLayoutParams(lp);
		mRightFieldGoalsBtn.setOnClickListener(mRightFieldGoalsBtnClick);
		mRightFieldGoalsBtn.setOnLongClickListener(mRightFieldGoalsBtnLongClick);
		mRightToolbar.addView(mRightFieldGoalsBtn);

		mRightPenaltiesBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mRightPenaltiesBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mRightPenaltiesBtn.setLayoutParams(lp);
		mRightPenaltiesBtn.setOnClickListener(mRightPenaltiesBtnClick);
		mRightPenaltiesBtn.setOnLongClickListener(mRightPenaltiesBtnLongClick);
		mRightToolbar.addView(mRightPenaltiesBtn);
		
		// Tries is added last, which places it at the outer right edge, opposite the left team's
		// tries.
		mRightTriesBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mRightTriesBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mRightTriesBtn.setLayoutParams(lp);
		mRightTriesBtn.setOnClickListener(mRightTriesBtnClick);
		mRightTriesBtn.setOnLongClickListener(mRightTriesBtnLongClick);
		mRightToolbar.addView(mRightTriesBtn);
	}
}
