/*
 * Builds the bottom control bar of the volleyball scoreboard as three horizontal sub-toolbars:
 * left team, shared center controls and right team. The constructor fills each sub-toolbar through
 * its Create method before adding it, and onDraw later reads every button field, so the buttons
 * exist before the first draw. A click forwards to the matching method on the shared
 * VolleyballScoreboardView. A long click opens a popup editor built on that same scoreboard, with
 * true for the left side and false for the right. onDraw writes a hint label for each button using
 * a paint coloured from Settings.
 */
package com.alvilia.ultrascorecontroller.volleyball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class VolleyballBottomToolbar extends LinearLayout
{
	/**
	 * Target of every click and popup; it is set once in the constructor and never null-checked,
	 * so a null scoreboard makes the first click throw NullPointerException.
	 */
	private VolleyballScoreboardView mVolleyballScoreboardView = null;
	/**
	 * Used only for the hint text; its colour is read from Settings once at construction, so a
	 * later colour change only shows on a newly built toolbar.
	 */
	private Paint mPaint = null;
	
	/**
	 * A button's getLeft() is relative to its own sub-toolbar, so onDraw passes the sub-toolbar's
	 * left edge within this bar along with each button.
	 */
	private LinearLayout mLeftToolbar = null;
	private LinearLayout mCenterToolbar = null;
	private LinearLayout mRightToolbar = null;
	
	/**
	 * All of these are assigned in the Create methods called from the constructor; onDraw
	 * dereferences each one with no null check.
	 */
	private ToolbarButton mLeftGotScoreBtn = null;
	private ToolbarButton mLeftTimeoutBtn = null;
	private ToolbarButton mLeftSubstitutionBtn = null;
	private ToolbarButton mLeftRightToServeBtn = null;
	private ToolbarButton mExchangeBtn = null;
	private ToolbarButton mNextPeriodBtn = null;
	private ToolbarButton mPeriodScoreBtn = null;
	private ToolbarButton mRestStartBtn = null;
	private ToolbarButton mRestStopBtn = null;
	private ToolbarButton mRightRightToServeBtn = null;
	private ToolbarButton mRightSubstitutionBtn = null;
	private ToolbarButton mRightTimeoutBtn = null;
	private ToolbarButton mRightGotScoreBtn = null;
	
	// constructor
	public VolleyballBottomToolbar(Context pContext, VolleyballScoreboardView pVolleyballScoreboardView)
	{
		super(pContext);
		
		mVolleyballScoreboardView = pVolleyballScoreboardView;
		
		// A LinearLayout skips onDraw by default; without this flag the hint labels would never be
		// drawn.
		setWillNotDraw(false);
		setOrientation(LinearLayout.HORIZONTAL);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());
		
        // left toolbar
		CreateLeftToolbar();
		mLeftToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		addView(mLeftToolbar);
		
        // center toolbar, takes the remaining width
		CreateCenterToolbar();
		// The weight of 1.0 gives all leftover width to the center toolbar, which pushes the right
		// toolbar to the far edge. For example, a 1000 px bar whose left and right parts wrap to
		// 300 px each and whose center wraps to 250 px gives the 150 px remainder to the center,
		// making it 400 px wide.
		mCenterToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		addView(mCenterToolbar);
		
		// right toolbar
		CreateRightToolbar();
		mRightToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		addView(mRightToolbar);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// One label per button, looked up from resources on every draw; each side's label order
		// mirrors its button order.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mLeftGotScoreBtn, mLeftGotScoreBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.volleyball_toolbar_score));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mLeftTimeoutBtn, mLeftTimeoutBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.volleyball_toolbar_timeout));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mLeftSubstitutionBtn, mLeftSubstitutionBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.volleyball_toolbar_substitution));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mLeftRightToServeBtn, mLeftRightToServeBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.volleyball_toolbar_righttoserve));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mExchangeBtn, mExchangeBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.volleyball_toolbar_exchange));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mNextPeriodBtn, mNextPeriodBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.volleyball_toolbar_period));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mPeriodScoreBtn, mPeriodScoreBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.volleyball_toolbar_periodscore));
		// The rest start/stop pair is the only call given two different buttons, so the two rest
		// buttons get one shared "rest" label instead of one each.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mRestStartBtn, mRestStopBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.volleyball_toolbar_rest));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mRightRightToServeBtn, mRightRightToServeBtn, mRightToolbar.getLeft(), getContext().getString(R.string.volleyball_toolbar_righttoserve));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mRightSubstitutionBtn, mRightSubstitutionBtn, mRightToolbar.getLeft(), getContext().getString(R.string.volleyball_toolbar_substitution));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mRightTimeoutBtn, mRightTimeoutBtn, mRightToolbar.getLeft(), getContext().getString(R.string.volleyball_toolbar_timeout));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mRightGotScoreBtn, mRightGotScoreBtn, mRightToolbar.getLeft(), getContext().getString(R.string.volleyball_toolbar_score));
	}

	// create left toolbar
	protected void CreateLeftToolbar()
	{
		mLeftToolbar = new LinearLayout(getContext());
		mLeftToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mLeftToolbar.setGravity(Gravity.LEFT);
		
        // One LayoutParams instance is shared by all four buttons, so each gets the same left-side
        // spacing, and any later change to lp would affect all of them.
        int buttonspacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(buttonspacing, 0, 0, 0);
        
        // left got score
        mLeftGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		// Only buttons that also have a long-click popup get the upward popup indicator;
		// right-to-serve further down has neither.
		mLeftGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mLeftGotScoreBtn.setOnClickListener(mLeftGotScoreBtnClick);
		mLeftGotScoreBtn.setOnLongClickListener(mLeftGotScoreBtnLongClick);
		mLeftGotScoreBtn.setLayoutParams(lp);
		mLeftToolbar.addView(mLeftGotScoreBtn);
		
		// left timeout
		mLeftTimeoutBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle);
		mLeftTimeoutBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mLeftTimeoutBtn.setOnClickListener(mLeftTimeoutBtnClick);
		mLeftTimeoutBtn.setOnLongClickListener(mLeftTimeoutBtnLongClick);
		mLeftTimeoutBtn.setLayoutParams(lp);
		mLeftToolbar.addView(mLeftTimeoutBtn);
		
		// left substitution
		mLeftSubstitutionBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
		mLeftSubstitutionBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mLeftSubstitutionBtn.setOnClickListener(mLeftSubstitutionBtnClick);
		mLeftSubstitutionBtn.setOnLongClickListener(mLeftSubstitutionBtnLongClick);
		mLeftSubstitutionBtn.setLayoutParams(lp);
		mLeftToolbar.addView(mLeftSubstitutionBtn);
		
		// left right to serve
		mLeftRightToServeBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
		mLeftRightToServeBtn.setOnClickListener(mLeftRightToServeBtnClick);
		mLeftRightToServeBtn.setLayoutParams(lp);
		mLeftToolbar.addView(mLeftRightToServeBtn);
	}

	// create center toolbar
	protected void CreateCenterToolbar()
	{
		mCenterToolbar = new LinearLayout(getContext());
		mCenterToolbar.setOrientation(LinearLayout.HORIZONTAL);
		// CENTER gravity keeps the five buttons grouped in the middle of the width that the weight
		// stretches.
		mCenterToolbar.setGravity(Gravity.CENTER);
		
        int buttonspacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(buttonspacing, 0, 0, 0);
        
        // exchange
        mExchangeBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_exchange_middle);
        mExchangeBtn.setOnClickListener(mExchangeBtnClick);
        mExchangeBtn.setLayoutParams(lp);
        mCenterToolbar.addView(mExchangeBtn);
        
        // next Period
        mNextPeriodBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle);
        mNextPeriodBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mNextPeriodBtn.setOnClickListener(mNextPeriodBtnClick);
        mNextPeriodBtn.setOnLongClickListener(mNextPeriodBtnLongClick);
        mNextPeriodBtn.setLayoutParams(lp);
        mCenterToolbar.addView(mNextPeriodBtn);
        
        // Period score
        mPeriodScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_add_middle);
        mPeriodScoreBtn.setOnClickListener(mPeriodScoreBtnClick);
        mPeriodScoreBtn.setLayoutParams(lp);
        mCenterToolbar.addView(mPeriodScoreBtn);
        
        // rest start
        mRestStartBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle);
        mRestStartBtn.setOnClickListener(mRestStartBtnClick);
        mRestStartBtn.setLayoutParams(lp);
        mCenterToolbar.addView(mRestStartBtn);
        
        // rest stop
        mRestStopBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
        mRestStopBtn.setOnClickListener(mRestStopBtnClick);
        mRestStopBtn.setLayoutParams(lp);
        mCenterToolbar.addView(mRestStopBtn);
	}

	// create right toolbar
	protected void CreateRightToolbar()
	{
		mRightToolbar = new LinearLayout(getContext());
		mRightToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mRightToolbar.setGravity(Gravity.RIGHT);
		
        int buttonspacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The right toolbar puts the spacing on the right of each button instead of the left,
        // mirroring the left toolbar, which lays out the same controls in reverse order.
        lp.setMargins(0, 0, buttonspacing, 0);
        
        // right right to serve
		mRightRightToServeBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
		mRightRightToServeBtn.setOnClickListener(mRightRightToServeBtnClick);
		mRightRightToServeBtn.setLayoutParams(lp);
		mRightToolbar.addView(mRightRightToServeBtn);

		// substitution
		mRightSubstitutionBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
		mRightSubstitutionBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mRightSubstitutionBtn.setOnClickListener(mRightSubstitutionBtnClick);
		mRightSubstitutionBtn.setOnLongClickListener(mRightSubstitutionBtnLongClick);
		mRightSubstitutionBtn.setLayoutParams(lp);
		mRightToolbar.addView(mRightSubstitutionBtn);
		
		// timeout
		mRightTimeoutBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle);
		mRightTimeoutBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mRightTimeoutBtn.setOnClickListener(mRightTimeoutBtnClick);
		mRightTimeoutBtn.setOnLongClickListener(mRightTimeoutBtnLongClick);
		mRightTimeoutBtn.setLayoutParams(lp);
		mRightToolbar.addView(mRightTimeoutBtn);
		
		// got score
		mRightGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mRightGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mRightGotScoreBtn.setOnClickListener(mRightGotScoreBtnClick);
		mRightGotScoreBtn.setOnLongClickListener(mRightGotScoreBtnLongClick);
		mRightGotScoreBtn.setLayoutParams(lp);
		mRightToolbar.addView(mRightGotScoreBtn);
	}
		
	// left score button click
	private View.OnClickListener mLeftGotScoreBtnClick = new OnClickListener()
	{
		// The listener fields are initialised after super() returns but before the rest of the
		// constructor body runs, so they are already non-null when the Create methods attach them.
		public void onClick(View v)
		{
			// A tap always adds exactly one point; other changes go through the long-click popup.
			mVolleyballScoreboardView.LeftGotScore(1);
		}
	}; 

	// left score button long click
	private View.OnLongClickListener mLeftGotScoreBtnLongClick = new OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			// show popup
			VolleyballModifyScoreView modifyScoreView = new VolleyballModifyScoreView(getContext(), mVolleyballScoreboardView, true);
			// A new popup view is built on each long press, and true selects the left team.
			modifyScoreView.ShowPopupWindow(v);

			// Returning true consumes the long press, so the tap handler does not also add a point
			// when the finger lifts.
			return true;
		}
	}; 

	// left timeout button click
	private View.OnClickListener mLeftTimeoutBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			mVolleyballScoreboardView.LeftTimeout();
		}
	}; 
	
	// left timeout button long click
	private View.OnLongClickListener mLeftTimeoutBtnLongClick = new OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			// show popup
			VolleyballModifyTimeoutView modifyTimeoutView = new VolleyballModifyTimeoutView(getContext(), mVolleyballScoreboardView, true);
			// Same popup type as the right timeout button; true selects the left team.
			modifyTimeoutView.ShowPopupWindow(v);
			
			return true;
		}
	}; 
	
	// left substitution button click
	private View.OnClickListener mLeftSubstitutionBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			mVolleyballScoreboardView.LeftSubstitution();
		}
	}; 
	
	// left substitution button long click
	private View.OnLongClickListener mLeftSubstitutionBtnLongClick = new OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			// show popup
			VolleyballModifySubstitutionView modifySubstitutionView = new VolleyballModifySubstitutionView(getContext(), mVolleyballScoreboardView, true);
			// The left-side substitution editor; the right button builds the same view with false.
			modifySubstitutionView.ShowPopupWindow(v);
			
			return true;
		}
	}; 
	
	// left right to serve button click
	private View.OnClickListener mLeftRightToServeBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			// Tap only; there is no long-click editor for serve.
			mVolleyballScoreboardView.LeftRightToServe();
		}
	}; 
	
	// exchange button click
	private View.OnClickListener mExchangeBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			// Hands the exchange off to the scoreboard; this toolbar keeps no state of its own to
			// update.
			mVolleyballScoreboardView.Exchange();
		}
	}; 

	// next period button click
	private View.OnClickListener mNextPeriodBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			// A tap advances the period; going back is only possible from the long-click popup.
			mVolleyballScoreboardView.NextPeriod();
		}
	}; 
	
	// next period button long click
	private View.OnLongClickListener mNextPeriodBtnLongClick = new OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			// show popup
			VolleyballModifyPeriodView modifyPeriodView = new VolleyballModifyPeriodView(getContext(), mVolleyballScoreboardView);
			modifyPeriodView.ShowPopupWindow(v);
			
			return true;
		}
	}; 

	// period score button click
	private View.OnClickListener mPeriodScoreBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			// Tap only, with no popup.
			mVolleyballScoreboardView.PeriodScore();
		}
	}; 
	
	// rest start button click
	private View.OnClickListener mRestStartBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			// Start and stop are separate buttons, so each call has one fixed action and does not
			// toggle.
			mVolleyballScoreboardView.BreakTimerStart();
		}
	}; 

	// rest stop button click
	private View.OnClickListener mRestStopBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			mVolleyballScoreboardView.BreakTimerStop();
		}
	}; 
	
	// right score button click
	private View.OnClickListener mRightGotScoreBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			// Mirrors the left score tap with one point for the right team.
			mVolleyballScoreboardView.RightGotScore(1);
		}
	}; 

	// right score button long click
	private View.OnLongClickListener mRightGotScoreBtnLongClick = new OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			// show popup
			VolleyballModifyScoreView modifyScoreView = new VolleyballModifyScoreView(getContext(), mVolleyballScoreboardView, false);
			modifyScoreView.ShowPopupWindow(v);
			
			return true;
		}
	}; 
	
	// right timeout button click
	private View.OnClickListener mRightTimeoutBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			// Mirrors the left timeout tap.
			mVolleyballScoreboardView.RightTimeout();
		}
	}; 
	
	// right timeout button long click
	private View.OnLongClickListener mRightTimeoutBtnLongClick = new OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			// show popup
			VolleyballModifyTimeoutView modifyTimeoutView = new VolleyballModifyTimeoutView(getContext(), mVolleyballScoreboardView, false);
			modifyTimeoutView.ShowPopupWindow(v);
			
			return true;
		}
	}; 

	// right substitution button click
	private View.OnClickListener mRightSubstitutionBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			// Mirrors the left substitution tap.
			mVolleyballScoreboardView.RightSubstitution();
		}
	}; 
	
	// right substitution button long click
	private View.OnLongClickListener mRightSubstitutionBtnLongClick = new OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			// show popup
			VolleyballModifySubstitutionView modifySubstitutionView = new VolleyballModifySubstitutionView(getContext(), mVolleyballScoreboardView, false);
			modifySubstitutionView.ShowPopupWindow(v);
			
			return true;
		}
	}; 
	
	// right right to serve button click
	private View.OnClickListener mRightRightToServeBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			// Mirrors the left serve tap, which also has no long-click editor.
			mVolleyballScoreboardView.RightRightToServe();
		}
	}; 
}
