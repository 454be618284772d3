/*
 * Builds the handball control bar as three horizontal groups: team A score and timeout on the
 * left, period and match timer controls in the center, and team B timeout and score on the right.
 * Each button click is forwarded to one method of the HandballScoreboardView passed in. Long
 * presses on the two score buttons and on the next-period button open popups anchored on the
 * pressed button. Those are HandballModifyScoreView, with true for team A and false for team B,
 * and HandballModifyPeriodView for the period. onDraw then paints a text label under each button
 * or button group in the toolbar font color.
 */
package com.alvilia.ultrascorecontroller.handball;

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

public class HandballBottomToolbar extends LinearLayout {	
	/**
	 * This view receives every button action and is passed to the popups. It is set once, in the
	 * constructor.
	 */
	private HandballScoreboardView mHandballScoreboardView = null;
	/**
	 * Its color is read from Settings once, at construction. A later change to the toolbar font
	 * color shows only in a newly built toolbar.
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
	
	private OnClickListener mTeamAGotScoreBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mHandballScoreboardView.LeftGotScore();
        }
    };
    
    /**
     * A new popup view is built on every long press. Returning true marks the press as handled, so
     * Android does not also deliver the click that would call LeftGotScore.
     */
    private OnLongClickListener mTeamAGotScoreBtnLongClick = new OnLongClickListener() {
    	public boolean onLongClick(View v) {
			HandballModifyScoreView mModifyScoreView = new HandballModifyScoreView(getContext(), mHandballScoreboardView, true);
			mModifyScoreView.ShowPopupWindow(v);
			
			return true;
		}
    };
	
	private OnClickListener mTeamATimeoutBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mHandballScoreboardView.LeftTimeout();
        }
    };
    
	/**
	 * A short click moves on one period. A long press instead opens the popup that offers the
	 * previous period.
	 */
	private OnClickListener mNextPeriodBtnClick = new OnClickListener() {
        public void onClick(View v) {
            mHandballScoreboardView.NextPeriod();
        }
    };
    
    private OnLongClickListener mNextPeriodBtnLongClick = new OnLongClickListener() {
    	public boolean onLongClick(View v) {
			HandballModifyPeriodView mModifyPeriodView = new HandballModifyPeriodView(getContext(), mHandballScoreboardView);
			mModifyPeriodView.ShowPopupWindow(v);
			
			return true;
		}
    };
    
    /**
     * The three timer buttons forward straight to the scoreboard view. This toolbar keeps no timer
     * state and never enables or disables them.
     */
    private OnClickListener mMatchStartBtnClick = new OnClickListener() {
        public void onClick(View v) {
            mHandballScoreboardView.TimerStart();
        }
    };
    
    private OnClickListener mMatchPauseBtnClick = new OnClickListener() {
        public void onClick(View v) {
            mHandballScoreboardView.TimerPause();
        }
    };
    
    private OnClickListener mMatchStopBtnClick = new OnClickListener() {
        public void onClick(View v) {
            mHandballScoreboardView.TimerStop();
        }
    };
    
    private OnClickListener mTeamBTimeoutBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mHandballScoreboardView.RightTimeout();
        }
    };
    
    private OnClickListener mTeamBGotScoreBtnClick = new OnClickListener() {
		public void onClick(View v) {
			mHandballScoreboardView.RightGotScore();
        }
    };
    
    /**
     * Works like team A's long press, but passes false as the third argument to
     * HandballModifyScoreView.
     */
    private OnLongClickListener mTeamBGotScoreBtnLongClick = new OnLongClickListener() {
    	public boolean onLongClick(View v) {
			HandballModifyScoreView mModifyScoreView = new HandballModifyScoreView(getContext(), mHandballScoreboardView, false);
			mModifyScoreView.ShowPopupWindow(v);
			
			return true;
		}
    };
	
    public HandballBottomToolbar(Context pContext, HandballScoreboardView pHandballScoreboardView) {
        super(pContext);
        
        mHandballScoreboardView = pHandballScoreboardView;
        // LinearLayout skips onDraw by default. Without this call the hint labels would never be
        // painted.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());
		
		// Each Create method assigns its group field, so it must run before that field's
		// setLayoutParams and addView.
		CreateLeftToolbar();
        mLeftToolbar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mLeftToolbar);
		
		CreateCenterToolbar();
    	// Weight 1 gives the center group all spare width. That pushes the left and right groups
    	// to the toolbar edges, and with its CENTER gravity it keeps the period and timer buttons
    	// in the middle.
    	mCenterToolbar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
    	addView(mCenterToolbar);
		
		CreateRightToolbar();
        mRightToolbar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mRightToolbar);
    }
    
    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Button positions are relative to their own group, so the group's left offset inside this
		// toolbar is passed along. Single-button labels pass the same button as both ends.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAGotScoreBtn, mTeamAGotScoreBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.handball_toolbar_score));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamATimeoutBtn, mTeamATimeoutBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.handball_toolbar_timeout));
		
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mNextPeriodBtn, mNextPeriodBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.handball_toolbar_period));
		// The timer label is the only one given two different buttons: start and stop, the first
		// and last of the three timer buttons.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mMatchStartBtn, mMatchStopBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.handball_toolbar_matchtimer));
		
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBTimeoutBtn, mTeamBTimeoutBtn, mRightToolbar.getLeft(), getContext().getString(R.string.handball_toolbar_timeout));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBGotScoreBtn, mTeamBGotScoreBtn, mRightToolbar.getLeft(), getContext().getString(R.string.handball_toolbar_score));
	}
	
	private void CreateLeftToolbar() {
		mLeftToolbar = new LinearLayout(getContext());
        mLeftToolbar.setOrientation(HORIZONTAL);
		mLeftToolbar.setGravity(Gravity.LEFT);
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		// One LayoutParams object is shared by every button in this group, so editing it later
		// would change all of them at once.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Spacing goes on each button's left side. This keeps a gap from the toolbar's left edge
		// and between the buttons.
		lp.setMargins(buttonspacing, 0, 0, 0);
        
        mTeamAGotScoreBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mTeamAGotScoreBtn.setLayoutParams(lp);
		// The up indicator is set only on buttons that have a long-press popup: both score buttons
		// and next period.
		mTeamAGotScoreBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamAGotScoreBtn.setOnClickListener(mTeamAGotScoreBtnClick);
		mTeamAGotScoreBtn.setOnLongClickListener(mTeamAGotScoreBtnLongClick);
		mLeftToolbar.addView(mTeamAGotScoreBtn);
		
		mTeamATimeoutBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle);
		mTeamATimeoutBtn.setLayoutParams(lp);
		mTeamATimeoutBtn.setOnClickListener(mTeamATimeoutBtnClick);
		mLeftToolbar.addView(mTeamATimeoutBtn);
	}

    private void CreateCenterToolbar() {
		mCenterToolbar = new LinearLayout(getContext());
        mCenterToolbar.setOrientation(HORIZONTAL);
		mCenterToolbar.setGravity(Gravity.CENTER);
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		// The center group uses the same shared-params, left-margin scheme as the left group.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(buttonspacing, 0, 0, 0);
		
		mNextPeriodBtn  = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_period_next_middle);
		mNextPeriodBtn.setLayoutParams(lp);
		mNextPeriodBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mNextPeriodBtn.setOnClickListener(mNextPeriodBtnClick);
    	mNextPeriodBtn.setOnLongClickListener(mNextPeriodBtnLongClick);
		mCenterToolbar.addView(mNextPeriodBtn);
		
		mMatchStartBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle);
		mMatchStartBtn.setLayoutParams(lp);
		mMatchStartBtn.setOnClickListener(mMatchStartBtnClick);
		mCenterToolbar.addView(mMatchStartBtn);
		
		mMatchPauseBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle);
		mMatchPauseBtn.setLayoutParams(lp);
		mMatchPauseBtn.setOnClickListener(mMatchPauseBtnClick);
		mCenterToolbar.addView(mMatchPauseBtn);
		
		mMatchStopBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
		mMatchStopBtn.setLayoutParams(lp);
		mMatchStopBtn.setOnClickListener(mMatchStopBtnClick);
		mCenterToolbar.addView(mMatchStopBtn);
    }
    
	private void CreateRightToolbar() {
		mRightToolbar = new LinearLayout(getContext());
        mRightToolbar.setOrientation(HORIZONTAL);
		mRightToolbar.setGravity(Gravity.RIGHT);
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Here the spacing sits on the right of each button, mirroring the left group, so the last
		// button keeps its gap from the toolbar's right edge.
		lp.setMargins(0, 0, buttonspacing, 0);
		
		// Buttons are added in timeout-then-score order so the layout mirrors the left group, with
		// the score buttons at the outer ends.
		mTeamBTimeoutBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle);
		mTeamBTimeoutBtn.setLayoutParams(lp);
		mTeamBTimeoutBtn.setOnClickListener(mTeamBTimeoutBtnClick);
        mRightToolbar.addView(mTeamBTimeoutBtn);
		
		mTeamBGotScoreBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mTeamBGotScoreBtn.setLayoutParams(lp);
		mTeamBGotScoreBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamBGotScoreBtn.setOnClickListener(mTeamBGotScoreBtnClick);
		mTeamBGotScoreBtn.setOnLongClickListener(mTeamBGotScoreBtnLongClick);
        mRightToolbar.addView(mTeamBGotScoreBtn);
    }
}
