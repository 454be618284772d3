/*
 * Builds the futsal scoreboard's bottom control bar as three horizontal groups: team A's score and
 * timeout buttons on the left, the period and match-timer buttons in the middle, and team B's
 * timeout and score buttons on the right. Each short click forwards straight to one method of the
 * FutsalScoreboardView passed to the constructor, which holds the match state; this class keeps
 * none of its own. Long clicks on the score and next-period buttons open a FutsalModifyScoreView
 * or FutsalModifyPeriodView popup above the pressed button. onDraw adds one hint label per button
 * group through ToolbarButton.DrawBottomToolbarHintText, using a paint made once in the
 * constructor.
 */
package com.alvilia.ultrascorecontroller.futsal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class FutsalBottomToolbar extends LinearLayout
{
	/**
	 * Receives every button action; set once in the constructor and also handed to each popup.
	 */
	private FutsalScoreboardView	mFutsalScoreboardView = null;
	/**
	 * Shared by all hint-label draws and created once in the constructor, so onDraw allocates no
	 * paint; its color is read from settings only at that point.
	 */
	private Paint 		mPaint = null;
	/**
	 * All three sub-toolbars are added to this layout in left, center, right order, and onDraw
	 * reads their getLeft offsets.
	 */
	private LinearLayout mLeftToolbar = null;
	private LinearLayout mCenterToolbar = null;
	private LinearLayout mRightToolbar = null;
	
	/**
	 * Every button field is assigned by a Create*Toolbar method during construction, and onDraw
	 * reads them, so drawing depends on construction having completed.
	 */
	private ToolbarButton	mTeamAGotScoreBtn = null;
	private ToolbarButton	mTeamATimeoutBtn = null;
	private ToolbarButton	mNextPeriodBtn = null;
	private ToolbarButton	mMatchStartBtn = null;
	private ToolbarButton	mMatchPauseBtn = null;
	private ToolbarButton	mMatchStopBtn = null;
	private ToolbarButton	mTeamBGotScoreBtn = null;
	private ToolbarButton	mTeamBTimeoutBtn = null;
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// Each call gets the first and last button of a group plus the sub-toolbar's left offset,
		// because a button's own position is relative to its sub-toolbar rather than to this view.
		// A single button is passed as both ends.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAGotScoreBtn, mTeamAGotScoreBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.futsal_toolbar_score));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamATimeoutBtn, mTeamATimeoutBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.futsal_toolbar_timeout));
		
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mNextPeriodBtn, mNextPeriodBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.futsal_toolbar_period));
		// Start and stop bound the three timer buttons, so one label covers start, pause and stop
		// together.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mMatchStartBtn, mMatchStopBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.futsal_toolbar_matchtimer));
		
		// Team B's labels go timeout then score, matching the mirrored button order in the right
		// sub-toolbar.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBTimeoutBtn, mTeamBTimeoutBtn, mRightToolbar.getLeft(), getContext().getString(R.string.futsal_toolbar_timeout));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBGotScoreBtn, mTeamBGotScoreBtn, mRightToolbar.getLeft(), getContext().getString(R.string.futsal_toolbar_score));
	}
	
	public FutsalBottomToolbar(Context pContext, FutsalScoreboardView pFutsalScoreboardView)
	{
		super(pContext);
		
		mFutsalScoreboardView = pFutsalScoreboardView;
		
		// ViewGroups skip onDraw by default; without this the hint labels would never be drawn.
		setWillNotDraw(false);
		
		setOrientation(HORIZONTAL);
		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());
		
		// The order of these addView calls fixes the left-to-right placement of the groups.
		CreateLeftToolbar();
		mLeftToolbar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		addView(mLeftToolbar);
		
		CreateCenterToolbar();
		// Weight 1 gives the center group all width left after the two side groups wrap their
		// content, which pushes the right group against the right edge.
		mCenterToolbar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
		addView(mCenterToolbar);
		
		CreateRightToolbar();
		mRightToolbar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		addView(mRightToolbar);
	}
    
	private void CreateLeftToolbar()
	{
		mLeftToolbar = new LinearLayout(getContext());
		mLeftToolbar.setOrientation(HORIZONTAL);
		mLeftToolbar.setGravity(Gravity.LEFT);
		
		// The spacing becomes a left margin on each button, so the group starts one gap in from
		// the left edge and its buttons are one gap apart.
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		// This one LayoutParams instance is shared by both buttons, so changing it later changes
		// both.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(buttonspacing, 0, 0, 0);
		
		mTeamAGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mTeamAGotScoreBtn.setLayoutParams(lp);
		// In all three groups, only the buttons that have a long-click popup get the upward
		// indicator.
		mTeamAGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamAGotScoreBtn.setOnClickListener(mTeamAGotScoreBtnClick);
		mTeamAGotScoreBtn.setOnLongClickListener(mTeamAGotScoreBtnLongClick);
		mLeftToolbar.addView(mTeamAGotScoreBtn);
		
		// The timeout button reuses the match-timer pause drawable.
		mTeamATimeoutBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle);
		mTeamATimeoutBtn.setLayoutParams(lp);
		mTeamATimeoutBtn.setOnClickListener(mTeamATimeoutBtnClick);
		mLeftToolbar.addView(mTeamATimeoutBtn);
	}
	
	private void CreateCenterToolbar()
	{
		mCenterToolbar = new LinearLayout(getContext());
		mCenterToolbar.setOrientation(HORIZONTAL);
		// Center gravity keeps the buttons in the middle of the weighted, wider center group.
		mCenterToolbar.setGravity(Gravity.CENTER);
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(buttonspacing, 0, 0, 0);
		
		mNextPeriodBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle);
		mNextPeriodBtn.setLayoutParams(lp);
		mNextPeriodBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mNextPeriodBtn.setOnClickListener(mNextPeriodBtnClick);
		mNextPeriodBtn.setOnLongClickListener(mNextPeriodBtnLongClick);
		mCenterToolbar.addView(mNextPeriodBtn);
		
		mMatchStartBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle);
		mMatchStartBtn.setLayoutParams(lp);
		mMatchStartBtn.setOnClickListener(mMatchStartBtnClick);
		mCenterToolbar.addView(mMatchStartBtn);
		
		mMatchPauseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle);
		mMatchPauseBtn.setLayoutParams(lp);
		mMatchPauseBtn.setOnClickListener(mMatchPauseBtnClick);
		mCenterToolbar.addView(mMatchPauseBtn);
		
		mMatchStopBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
		mMatchStopBtn.setLayoutParams(lp);
		mMatchStopBtn.setOnClickListener(mMatchStopBtnClick);
		mCenterToolbar.addView(mMatchStopBtn);
	}
	
	private void CreateRightToolbar()
	{
		mRightToolbar = new LinearLayout(getContext());
		mRightToolbar.setOrientation(HORIZONTAL);
		// Right gravity with right-hand margins mirrors the left group and keeps team B's buttons
		// flush with the right edge.
		mRightToolbar.setGravity(Gravity.RIGHT);
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, buttonspacing, 0);
		
		// Timeout is added before score, so team B's score button sits outermost, mirroring team
		// A.
		mTeamBTimeoutBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle);
		mTeamBTimeoutBtn.setLayoutParams(lp);
		mTeamBTimeoutBtn.setOnClickListener(mTeamBTimeoutBtnClick);
		mRightToolbar.addView(mTeamBTimeoutBtn);
		
		mTeamBGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mTeamBGotScoreBtn.setLayoutParams(lp);
		mTeamBGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamBGotScoreBtn.setOnClickListener(mTeamBGotScoreBtnClick);
		mTeamBGotScoreBtn.setOnLongClickListener(mTeamBGotScoreBtnLongClick);
		mRightToolbar.addView(mTeamBGotScoreBtn);
	}
	
	/**
	 * Field initializers run before the constructor body, so these listeners are already non-null
	 * when the Create*Toolbar methods attach them.
	 */
	private OnClickListener mTeamAGotScoreBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mFutsalScoreboardView.LeftGotScore();
		}
	};
	
	private OnLongClickListener mTeamAGotScoreBtnLongClick = new OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			// true selects the left team in the popup. A new popup view is built on every long
			// press.
			FutsalModifyScoreView view = new FutsalModifyScoreView(getContext(), mFutsalScoreboardView, true);
			view.ShowPopupWindow(v);
			// Returning true consumes the long press, so the plain click handler, which calls
			// LeftGotScore, does not also fire.
			return true;
		}
	};
	
	private OnClickListener mTeamATimeoutBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mFutsalScoreboardView.LeftTimeout();
		}
	};
	
	private OnClickListener mNextPeriodBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mFutsalScoreboardView.NextPeriod();
		}
	};
	
	private OnLongClickListener mNextPeriodBtnLongClick = new OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			// Opens the previous-period popup anchored to the pressed button; it shares the same
			// scoreboard view.
			FutsalModifyPeriodView view = new FutsalModifyPeriodView(getContext(), mFutsalScoreboardView);
			view.ShowPopupWindow(v);
			return true;
		}
	};
	
	private OnClickListener mMatchStartBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mFutsalScoreboardView.TimerStart();
		}
	};
	
	private OnClickListener mMatchPauseBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mFutsalScoreboardView.TimerPause();
		}
	};
	
	private OnClickListener mMatchStopBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mFutsalScoreboardView.TimerStop();
		}
	};
	
	private OnClickListener mTeamBTimeoutBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mFutsalScoreboardView.RightTimeout();
		}
	};
	
	private OnClickListener mTeamBGotScoreBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mFutsalScoreboardView.RightGotScore();
		}
	};
	
	private OnLongClickListener mTeamBGotScoreBtnLongClick = new OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			// false routes the popup's cancel action to the right team.
			FutsalModifyScoreView view = new FutsalModifyScoreView(getContext(), mFutsalScoreboardView, false);
			view.ShowPopupWindow(v);
			return true;
		}
	};
}
