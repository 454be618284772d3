package com.alvilia.ultrascorecontroller.rugby.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.rugby.RugbyScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.ButtonPosition;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.PopupIndicatorPosition;

/**
 * Bottom toolbar with Team A scoring buttons on the left, match timer buttons in the center and
 * Team B scoring buttons on the right. Once the field is exchanged, each scoring button acts on
 * the other team. The buttons never move.
 */
public class RugbyBottomToolbar extends LinearLayout {
	// Rugby scoreboard view, on which the methods will be called.
	private RugbyScoreboardView		mRugbyScoreboardView = null;
	// Paint for drawing hint text.
	private Paint					mPaint = null;
	// Left, center and right child toolbars.
	private LinearLayout			mLeftToolbar = null;
	private LinearLayout			mCenterToolbar = null;
	private LinearLayout			mRightToolbar = null;
	// Toolbar buttons.
	private ToolbarButton			mTeamATriesBtn = null;
	private ToolbarButton			mTeamAPenaltiesBtn = null;
	private ToolbarButton			mTeamAFieldGoalsBtn = null;
	private ToolbarButton			mTeamAConversionsBtn = null;
	private ToolbarButton			mTeamATotalBtn = null;
	private ToolbarButton			mTimerStartBtn = null;
	private ToolbarButton			mTimerPauseBtn = null;
	private ToolbarButton			mTimerStopBtn = null;
	private ToolbarButton			mTeamBTriesBtn = null;
	private ToolbarButton			mTeamBPenaltiesBtn = null;
	private ToolbarButton			mTeamBFieldGoalsBtn = null;
	private ToolbarButton			mTeamBConversionsBtn = null;
	private ToolbarButton			mTeamBTotalBtn = null;
	// Left and right field exchanged or not.
	private boolean					mFieldExchanged = false;
	
	/**
	 * 	Class constructor.
	 * 	@param		pContext					Context of view.
	 * 	@param		pRugbyScoreboardView		Rugby scoreboard view.
	 */
	public RugbyBottomToolbar(Context pContext, RugbyScoreboardView pRugbyScoreboardView) {
		// The listener fields are declared below, but their initializers run right after this
		// super call and before the body continues. So they are already set when the toolbar
		// builders attach them to buttons.
		super(pContext);
		// Save object parameters.
		mRugbyScoreboardView = pRugbyScoreboardView;
		// Allow drawing and set horizontal layout.
		setWillNotDraw(false);
		setOrientation(LinearLayout.HORIZONTAL);
		// Initialize paint.
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The colour is read once here, so later changes to the toolbar font colour setting are
		// not applied to an existing toolbar.
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());
		// Add left toolbar.
		CreateLeftToolbar();
		// WRAP_CONTENT width keeps the left toolbar only as wide as its buttons. MATCH_PARENT
		// height lets the hint text share the full bar height.
		LayoutParams layoutParams = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		mLeftToolbar.setLayoutParams(layoutParams);
		addView(mLeftToolbar);
		// Add center toolbar.
		CreateCenterToolbar();
		// Weight 1.0 gives the center toolbar all width left over after the left and right
		// toolbars. This pushes the right toolbar to the right edge, and CENTER gravity then
		// centres the timer buttons in that space.
		layoutParams = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f);
		mCenterToolbar.setLayoutParams(layoutParams);
		addView(mCenterToolbar);
		// Add right toolbar.
		CreateRightToolbar();
		layoutParams = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		mRightToolbar.setLayoutParams(layoutParams);
		addView(mRightToolbar);
	}
	
	/**
	 * 	Set the team assignment for the field: normal or exchanged.
	 * 	@param		pFieldExchanged		true for exchanged field, false for normal.
	 */
	public void ExchangeField(boolean pFieldExchanged) {
		// Store field assignment.
		mFieldExchanged = pFieldExchanged;
	}
	
	/**
	 * 	Draw the toolbar hint texts.
	 * 	@param		canvas		canvas on which the hint texts will be drawn.
	 */
	@Override 
	protected void onDraw(Canvas canvas) {
		// onDraw only runs because the constructor calls setWillNotDraw(false); a LinearLayout
		// without a background skips it otherwise. The hint texts are drawn before the child
		// buttons, so the buttons paint over any overlap.
		super.onDraw(canvas);
		// Draw hint texts.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamATriesBtn, mTeamATriesBtn,
			mLeftToolbar.getLeft(), getContext().getString(R.string.rugby_toolbar_tries));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAPenaltiesBtn, mTeamAPenaltiesBtn,
			mLeftToolbar.getLeft(), getContext().getString(R.string.rugby_toolbar_penalties));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAFieldGoalsBtn, mTeamAFieldGoalsBtn,
			mLeftToolbar.getLeft(), getContext().getString(R.string.rugby_toolbar_fieldgoals));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAConversionsBtn, mTeamAConversionsBtn,
			mLeftToolbar.getLeft(), getContext().getString(R.string.rugby_toolbar_conversions));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamATotalBtn, mTeamATotalBtn,
			mLeftToolbar.getLeft(), getContext().getString(R.string.rugby_toolbar_total));
		// The timer hint spans from the start button to the stop button, so it covers all three
		// timer buttons.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTimerStartBtn, mTimerStopBtn,
			mCenterToolbar.getLeft(), getContext().getString(R.string.rugby_toolbar_matchtimer));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBTotalBtn, mTeamBTotalBtn,
			mRightToolbar.getLeft(), getContext().getString(R.string.rugby_toolbar_total));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBConversionsBtn, mTeamBConversionsBtn,
			mRightToolbar.getLeft(), getContext().getString(R.string.rugby_toolbar_conversions));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBFieldGoalsBtn, mTeamBFieldGoalsBtn,
			mRightToolbar.getLeft(), getContext().getString(R.string.rugby_toolbar_fieldgoals));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBPenaltiesBtn, mTeamBPenaltiesBtn,
			mRightToolbar.getLeft(), getContext().getString(R.string.rugby_toolbar_penalties));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBTriesBtn, mTeamBTriesBtn,
			mRightToolbar.getLeft(), getContext().getString(R.string.rugby_toolbar_tries));
	}
	
	/**
	 * 	Create the left toolbar.
	 */
	private void CreateLeftToolbar() {
		// Create left toolbar.
		mLeftToolbar = new LinearLayout(getContext());
		mLeftToolbar.setOrientation(LinearLayout.HORIZONTAL);
		// LEFT gravity keeps the buttons packed against the left edge.
		mLeftToolbar.setGravity(Gravity.LEFT);
		// Generate the button layout parameters.
		int btnSpacing = Settings.Instance.GetButtonSpacing();
		LayoutParams layoutParams = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Every button in this toolbar shares this one LayoutParams object, so changing it later
		// changes all of them. A left margin on each button also spaces the first button from the
		// left edge. For example, a spacing of 8 with five buttons uses 40 pixels of margin.
		layoutParams.setMargins(btnSpacing, 0, 0, 0);
		// Create and add tries button.
		mTeamATriesBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom,
			R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		// The popup indicator points up because this toolbar sits at the bottom of the screen.
		mTeamATriesBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamATriesBtn.setLayoutParams(layoutParams);
		mTeamATriesBtn.setOnClickListener(mTeamATriesBtnClick);
		mTeamATriesBtn.setOnLongClickListener(mTeamATriesBtnLongClick);
		mLeftToolbar.addView(mTeamATriesBtn);
		// Create and add penalties button.
		mTeamAPenaltiesBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom,
			R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mTeamAPenaltiesBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamAPenaltiesBtn.setLayoutParams(layoutParams);
		mTeamAPenaltiesBtn.setOnClickListener(mTeamAPenaltiesBtnClick);
		mTeamAPenaltiesBtn.setOnLongClickListener(mTeamAPenaltiesBtnLongClick);
		mLeftToolbar.addView(mTeamAPenaltiesBtn);
		// Create and add field goals button.
		mTeamAFieldGoalsBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom,
			R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mTeamAFieldGoalsBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamAFieldGoalsBtn.setLayoutParams(layoutParams);
		mTeamAFieldGoalsBtn.setOnClickListener(mTeamAFieldGoalsBtnClick);
		mTeamAFieldGoalsBtn.setOnLongClickListener(mTeamAFieldGoalsBtnLongClick);
		mLeftToolbar.addView(mTeamAFieldGoalsBtn);
		// Create and add conversions button.
		mTeamAConversionsBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom,
			R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mTeamAConversionsBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamAConversionsBtn.setLayoutParams(layoutParams);
		mTeamAConversionsBtn.setOnClickListener(mTeamAConversionsBtnClick);
		mTeamAConversionsBtn.setOnLongClickListener(mTeamAConversionsBtnLongClick);
		mLeftToolbar.addView(mTeamAConversionsBtn);
		// Create and add total button.
		mTeamATotalBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom,
			R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mTeamATotalBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamATotalBtn.setLayoutParams(layoutParams);
		mTeamATotalBtn.setOnClickListener(mTeamATotalBtnClick);
		mTeamATotalBtn.setOnLongClickListener(mTeamATotalBtnLongClick);
		mLeftToolbar.addView(mTeamATotalBtn);
	}
	
	/**
	 * 	Create the center toolbar.
	 */
	private void CreateCenterToolbar() {
		// Create center toolbar.
		mCenterToolbar = new LinearLayout(getContext());
		mCenterToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mCenterToolbar.setGravity(Gravity.CENTER);
		// Generate the button layout parameters.
		int btnSpacing = Settings.Instance.GetButtonSpacing();
		LayoutParams layoutParams = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Same shared, left-margin layout as the left toolbar, so the three timer buttons get the
		// same spacing.
		layoutParams.setMargins(btnSpacing, 0, 0, 0);
        // Create and add timer start button.
        mTimerStartBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom,
        	R.drawable.btn_matchtimer_start_middle, Settings.Instance.GetButtonScale());
        // The timer buttons set no popup indicator and no long click listener, because they open
        // no popup.
        mTimerStartBtn.setLayoutParams(layoutParams);
        mTimerStartBtn.setOnClickListener(mTimerStartBtnClick);
        mCenterToolbar.addView(mTimerStartBtn);
        // Create and add timer pause button.
        mTimerPauseBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom,
        	R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
        mTimerPauseBtn.setLayoutParams(layoutParams);
        mTimerPauseBtn.setOnClickListener(mTimerPauseBtnClick);
        mCenterToolbar.addView(mTimerPauseBtn);
        // Create and add timer stop button.
        mTimerStopBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom,
        	R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
        mTimerStopBtn.setLayoutParams(layoutParams);
        mTimerStopBtn.setOnClickListener(mTimerStopBtnClick);
        mCenterToolbar.addView(mTimerStopBtn);
	}
	
	/**
	 * 	Create the right toolbar.
	 */
	private void CreateRightToolbar() {
		// Create right toolbar.
		mRightToolbar = new LinearLayout(getContext());
		mRightToolbar.setOrientation(LinearLayout.HORIZONTAL);
		// RIGHT gravity keeps the buttons packed against the right edge.
		mRightToolbar.setGravity(Gravity.RIGHT);
		// Generate the button layout parameters.
		int btnSpacing = Settings.Instance.GetButtonSpacing();
		LayoutParams layoutParams = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The margin is on the right here, so the last button is spaced from the right edge and
		// the toolbar mirrors the left one.
		layoutParams.setMargins(0, 0, btnSpacing, 0);
		// Create and add total button.
		mTeamBTotalBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom,
			R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mTeamBTotalBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamBTotalBtn.setLayoutParams(layoutParams);
		mTeamBTotalBtn.setOnClickListener(mTeamBTotalBtnClick);
		mTeamBTotalBtn.setOnLongClickListener(mTeamBTotalBtnLongClick);
		// Buttons are added in the reverse of the left toolbar's order, so tries sits at the outer
		// edge on both sides and total sits next to the center.
		mRightToolbar.addView(mTeamBTotalBtn);
		// Create and add conversions button.
		mTeamBConversionsBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom,
			R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mTeamBConversionsBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamBConversionsBtn.setLayoutParams(layoutParams);
		mTeamBConversionsBtn.setOnClickListener(mTeamBConversionsBtnClick);
		mTeamBConversionsBtn.setOnLongClickListener(mTeamBConversionsBtnLongClick);
		mRightToolbar.addView(mTeamBConversionsBtn);
		// Create and add field goals button.
		mTeamBFieldGoalsBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom,
			R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mTeamBFieldGoalsBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamBFieldGoalsBtn.setLayoutParams(layoutParams);
		mTeamBFieldGoalsBtn.setOnClickListener(mTeamBFieldGoalsBtnClick);
		mTeamBFieldGoalsBtn.setOnLongClickListener(mTeamBFieldGoalsBtnLongClick);
		mRightToolbar.addView(mTeamBFieldGoalsBtn);
		// Create and add penalties button.
		mTeamBPenaltiesBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom,
			R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mTeamBPenaltiesBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamBPenaltiesBtn.setLayoutParams(layoutParams);
		mTeamBPenaltiesBtn.setOnClickListener(mTeamBPenaltiesBtnClick);
		mTeamBPenaltiesBtn.setOnLongClickListener(mTeamBPenaltiesBtnLongClick);
		mRightToolbar.addView(mTeamBPenaltiesBtn);
		// Create and add tries button.
		mTeamBTriesBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom,
			R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mTeamBTriesBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamBTriesBtn.setLayoutParams(layoutParams);
		mTeamBTriesBtn.setOnClickListener(mTeamBTriesBtnClick);
		mTeamBTriesBtn.setOnLongClickListener(mTeamBTriesBtnLongClick);
		mRightToolbar.addView(mTeamBTriesBtn);
	}
	
	// Team A tries button click listener.
	private OnClickListener mTeamATriesBtnClick = new OnClickListener() {
		// A left-side button scores for Team A unless the field is exchanged, and then it scores
		// for Team B. The Team B handlers below mirror this, so a button always acts on the team
		// shown on its side.
		@Override
		public void onClick(View v) {
			// Increment tries.
			if (mFieldExchanged == false)
				mRugbyScoreboardView.TeamAGotTries();
			else
				mRugbyScoreboardView.TeamBGotTries();
		}
	};
	
	// Team A tries button long click listener.
	private OnLongClickListener mTeamATriesBtnLongClick = new OnLongClickListener() {
		// The flag passed to the popup is true exactly when it edits Team A: !mFieldExchanged for
		// left buttons and mFieldExchanged for right buttons. It must agree with the matching
		// click handler, or a long click would edit the other team.
		@Override
		public boolean onLongClick(View v) {
			// Create a modify tries view, and display it in popup window.
			RugbyModifyTriesView	modifyTriesView = new RugbyModifyTriesView(
				getContext(), mRugbyScoreboardView, !mFieldExchanged);
			// The popup is anchored to the pressed button. Its indicator was set to point up in
			// the toolbar builder.
			modifyTriesView.ShowPopupWindow(v);
			// Returning true consumes the long click, so the short click handler does not also add
			// a score when the press is released.
			return true;
		}
	};
	
	// Team A penalties button click listener.
	private OnClickListener mTeamAPenaltiesBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Increment penalties.
			if (mFieldExchanged == false)
				mRugbyScoreboardView.TeamAGotPenalties();
			else
				mRugbyScoreboardView.TeamBGotPenalties();
		}
	};
	
	// Team A penalties button long click listener.
	private OnLongClickListener mTeamAPenaltiesBtnLongClick = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Create a modify penalties view, and display it in popup window.
			RugbyModifyPenaltiesView	modifyPenaltiesView = new RugbyModifyPenaltiesView(
				getContext(), mRugbyScoreboardView, !mFieldExchanged);
			modifyPenaltiesView.ShowPopupWindow(v);
			return true;
		}
	};
	
	// Team A field goals button click listener.
	private OnClickListener mTeamAFieldGoalsBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Increment field goals.
			if (mFieldExchanged == false)
				mRugbyScoreboardView.TeamAGotFieldGoals();
			else
				mRugbyScoreboardView.TeamBGotFieldGoals();
		}
	};
	
	// Team A field goals button long click listener.
	private OnLongClickListener mTeamAFieldGoalsBtnLongClick = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Create a modify field goals view, and display it in popup window.
			RugbyModifyFieldGoalsView	modifyTFieldGoalsView = new RugbyModifyFieldGoalsView(
				getContext(), mRugbyScoreboardView, !mFieldExchanged);
			modifyTFieldGoalsView.ShowPopupWindow(v);
			return true;
		}
	};
	
	// Team A conversions button click listener.
	private OnClickListener mTeamAConversionsBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Increment conversions.
			if (mFieldExchanged == false)
				mRugbyScoreboardView.TeamAGotConversions();
			else
				mRugbyScoreboardView.TeamBGotConversions();
		}
	};
	
	// Team A conversions button long click listener.
	private OnLongClickListener mTeamAConversionsBtnLongClick = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Create a modify conversions view, and display it in popup window.
			RugbyModifyConversionsView	modifyTConversionsView = new RugbyModifyConversionsView(
				getContext(), mRugbyScoreboardView, !mFieldExchanged);
			modifyTConversionsView.ShowPopupWindow(v);
			return true;
		}
	};
	
	// Team A total button click listener.
	private OnClickListener mTeamATotalBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Increment total.
			if (mFieldExchanged == false)
				mRugbyScoreboardView.TeamAGotTotal();
			else
				mRugbyScoreboardView.TeamBGotTotal();
		}
	};
	
	// Team A total button long click listener.
	private OnLongClickListener mTeamATotalBtnLongClick = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Create a modify total view, and display it in popup window.
			RugbyModifyTotalView	modifyTotalView = new RugbyModifyTotalView(
				getContext(), mRugbyScoreboardView, !mFieldExchanged);
			modifyTotalView.ShowPopupWindow(v);
			return true;
		}
	};
	
	// Matchtimer start button click listener.
	private OnClickListener mTimerStartBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Start match timer.
			mRugbyScoreboardView.MatchTimerStart();
		}
	};
	
	// Matchtimer pause button click listener.
	private OnClickListener mTimerPauseBtnClick = new OnClickListener() {
		// A single button both pauses and resumes, so the scoreboard view keeps track of which one
		// applies.
		@Override
		public void onClick(View v) {
			// Pause / resume match timer.
			mRugbyScoreboardView.MatchTimerPauseResume();
		}
	};
	
	// Matchtimer stop button click listener.
	private OnClickListener mTimerStopBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Stop match timer.
			mRugbyScoreboardView.MatchTimerStop();
		}
	};
	
	// Team B tries button click listener.
	private OnClickListener mTeamBTriesBtnClick = new OnClickListener() {
		// This is the mirror of the left-side handler: Team B normally, Team A once the field is
		// exchanged.
		@Override
		public void onClick(View v) {
			// Increment tries.
			if (mFieldExchanged == false)
				mRugbyScoreboardView.TeamBGotTries();
			else
				mRugbyScoreboardView.TeamAGotTries();
		}
	};
	
	// Team B tries button long click listener.
	private OnLongClickListener mTeamBTriesBtnLongClick = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Create a modify tries view, and display it in popup window.
			RugbyModifyTriesView	modifyTriesView = new RugbyModifyTriesView(
				getContext(), mRugbyScoreboardView, mFieldExchanged);
			// The flag is passed without negation because this is a right-side button. It is
			// false, meaning Team B, unless the field is exchanged.
			modifyTriesView.ShowPopupWindow(v);
			return true;
		}
	};
	
	// Team B penalties button click listener.
	private OnClickListener mTeamBPenaltiesBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Increment penalties.
			if (mFieldExchanged == false)
				mRugbyScoreboardView.TeamBGotPenalties();
			else
				mRugbyScoreboardView.TeamAGotPenalties();
		}
	};
	
	// Team B penalties button long click listener.
	private OnLongClickListener mTeamBPenaltiesBtnLongClick = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Create a modify penalties view, and display it in popup window.
			RugbyModifyPenaltiesView	modifyPenaltiesView = new RugbyModifyPenaltiesView(
				getContext(), mRugbyScoreboardView, mFieldExchanged);
			modifyPenaltiesView.ShowPopupWindow(v);
			return true;
		}
	};
	
	// Team B field goals button click listener.
	private OnClickListener mTeamBFieldGoalsBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Increment field goals.
			if (mFieldExchanged == false)
				mRugbyScoreboardView.TeamBGotFieldGoals();
			else
				mRugbyScoreboardView.TeamAGotFieldGoals();
		}
	};
	
	// Team B field goals button long click listener.
	private OnLongClickListener mTeamBFieldGoalsBtnLongClick = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Create a modify field goals view, and display it in popup window.
			RugbyModifyFieldGoalsView	modifyTFieldGoalsView = new RugbyModifyFieldGoalsView(
				getContext(), mRugbyScoreboardView, mFieldExchanged);
			modifyTFieldGoalsView.ShowPopupWindow(v);
			return true;
		}
	};
	
	// Team B conversions button click listener.
	private OnClickListener mTeamBConversionsBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Increment conversions.
			if (mFieldExchanged == false)
				mRugbyScoreboardView.TeamBGotConversions();
			else
				mRugbyScoreboardView.TeamAGotConversions();
		}
	};
	
	// Team B conversions button long click listener.
	private OnLongClickListener mTeamBConversionsBtnLongClick = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Create a modify conversions view, and display it in popup window.
			RugbyModifyConversionsView	modifyTConversionsView = new RugbyModifyConversionsView(
				getContext(), mRugbyScoreboardView, mFieldExchanged);
			modifyTConversionsView.ShowPopupWindow(v);
			return true;
		}
	};
	
	// Team B total button click listener.
	private OnClickListener mTeamBTotalBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Increment total.
			if (mFieldExchanged == false)
				mRugbyScoreboardView.TeamBGotTotal();
			else
				mRugbyScoreboardView.TeamAGotTotal();
		}
	};
	
	// Team B total button long click listener.
	private OnLongClickListener mTeamBTotalBtnLongClick = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Create a modify total view, and display it in popup window.
			RugbyModifyTotalView	modifyTotalView = new RugbyModifyTotalView(
				getContext(), mRugbyScoreboardView, mFieldExchanged);
			modifyTotalView.ShowPopupWindow(v);
			return true;
		}
	};
}
