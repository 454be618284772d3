/*
 * Builds the tablet shuttlecock controller's bottom bar: three horizontal strips of ToolbarButtons
 * (left, center, right) whose taps and long presses drive the ShuttlecockScoreboardView given to
 * the constructor. Left-strip buttons act for the team on the left side of the court and
 * right-strip buttons for the right side. mFieldExchanged, set only through
 * ExchangeField(boolean), decides whether each side maps to team A or team B; every listener reads
 * it at click time. Center buttons act on the match as a whole. onDraw labels every button with a
 * hint string and needs the constructor to have created all three strips first.
 */
package com.alvilia.ultrascorecontroller.shuttlecock.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.shuttlecock.ShuttlecockScoreboardView;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.ButtonPosition;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.PopupIndicatorPosition;

/**
 * A LinearLayout holding the three strips in a row, with hint text painted by its own onDraw.
 */
public class ShuttlecockBottomToolbar extends LinearLayout {

	/**
	 * Target of every click and long-click action; it is also handed to each popup a long press
	 * opens.
	 */
	private ShuttlecockScoreboardView mShuttlecockScoreboardView = null;
	
	/**
	 * Paint for the hint labels; its color is read from Settings once at construction, so a later
	 * color change in Settings is not picked up here.
	 */
	private Paint 			mPaint = null;
	
	private LinearLayout	mLeftToolbar = null;
	private LinearLayout	mCenterToolbar = null;
	private LinearLayout	mRightToolbar = null;
	
	private ToolbarButton	mTeamAGotScoreBtn = null;
	private ToolbarButton	mTeamATimeoutBtn = null;
	private ToolbarButton	mTeamASubstitutionBtn = null;
	private ToolbarButton	mTeamARightToServeBtn = null;
	
	private ToolbarButton	mExchangeBtn = null;
	private ToolbarButton	mNextPeriodBtn = null;
	private ToolbarButton	mPeriodScoreBtn = null;
	private ToolbarButton	mRestStartBtn = null;
	private ToolbarButton	mRestStopBtn = null;

	private ToolbarButton	mTeamBRightToServeBtn = null;
	private ToolbarButton	mTeamBSubstitutionBtn = null;	
	private ToolbarButton 	mTeamBTimeoutBtn = null;
	private ToolbarButton	mTeamBGotScoreBtn = null;

	/**
	 * False means left-strip buttons address team A and right-strip buttons address team B; true
	 * swaps them. Tapping the exchange button does not change this field.
	 */
	private boolean			mFieldExchanged = false;
	
	public ShuttlecockBottomToolbar(Context pContext, ShuttlecockScoreboardView pShuttlecockScoreboardView)
	{
		super(pContext);

		mShuttlecockScoreboardView = pShuttlecockScoreboardView;
		
		// A ViewGroup skips its own onDraw by default, so without this call the hint labels would
		// never be painted.
		setWillNotDraw(false);
    	setOrientation(LinearLayout.HORIZONTAL);
    	
    	mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	mPaint.setColor(Settings.Instance.GetToolbarFontColor());
    	
    	// Each strip must be created before its layout params are set and it is added, because the
    	// Create methods assign the strip fields. Adding them in the order left, center, right
    	// fixes their on-screen order.
    	CreateLeftToolbar();
    	mLeftToolbar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    	addView(mLeftToolbar);

    	CreateCenterToolbar();
    	// Only the center strip has weight 1, so it takes all width the side strips leave. That
    	// keeps the left strip against the left edge and pushes the right strip to the right edge,
    	// while Gravity.CENTER centers the center buttons in the gap.
    	mCenterToolbar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
    	addView(mCenterToolbar);
    	
    	CreateRightToolbar();
    	mRightToolbar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    	addView(mRightToolbar);
	}
	
	/**
	 * Only stores the flag; nothing is invalidated or redrawn. The new mapping takes effect on the
	 * next click or long press.
	 */
	public void ExchangeField(boolean pFieldExchanged)
	{
		mFieldExchanged = pFieldExchanged;
	}	
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Each call passes the left edge of the strip that holds the button, because a button's
		// own position is measured inside that strip, not inside this toolbar. Label strings are
		// looked up from resources on every draw.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAGotScoreBtn, mTeamAGotScoreBtn, mLeftToolbar.getLeft(), 
				getContext().getString(R.string.shuttlecock_toolbar_score));
		
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamATimeoutBtn, mTeamATimeoutBtn, mLeftToolbar.getLeft(), 
				getContext().getString(R.string.shuttlecock_toolbar_timeout));
		
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamASubstitutionBtn, mTeamASubstitutionBtn, mLeftToolbar.getLeft(), 
				getContext().getString(R.string.shuttlecock_toolbar_substitution));
		
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamARightToServeBtn, mTeamARightToServeBtn, mLeftToolbar.getLeft(), 
				getContext().getString(R.string.shuttlecock_toolbar_righttoserve));

		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mExchangeBtn, mExchangeBtn, mCenterToolbar.getLeft(), 
				getContext().getString(R.string.shuttlecock_toolbar_exchange));
		
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mNextPeriodBtn, mNextPeriodBtn, mCenterToolbar.getLeft(), 
				getContext().getString(R.string.shuttlecock_toolbar_period));
		
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mPeriodScoreBtn, mPeriodScoreBtn, mCenterToolbar.getLeft(), 
				getContext().getString(R.string.shuttlecock_toolbar_periodscore));
		
		// The rest label is the only call given two different buttons, the start and the stop
		// button; every other call passes the same button twice.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mRestStartBtn, mRestStopBtn, mCenterToolbar.getLeft(), 
				getContext().getString(R.string.shuttlecock_toolbar_rest));
		
		// The right strip's labels mirror the left strip's in reverse order, matching the reversed
		// button order built in CreateRightToolbar.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBRightToServeBtn, mTeamBRightToServeBtn, mRightToolbar.getLeft(), 
				getContext().getString(R.string.shuttlecock_toolbar_righttoserve));
		
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBSubstitutionBtn, mTeamBSubstitutionBtn, mRightToolbar.getLeft(), 
				getContext().getString(R.string.shuttlecock_toolbar_substitution));

		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBTimeoutBtn, mTeamBTimeoutBtn, mRightToolbar.getLeft(), 
				getContext().getString(R.string.shuttlecock_toolbar_timeout));
		
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBGotScoreBtn, mTeamBGotScoreBtn, mRightToolbar.getLeft(), 
				getContext().getString(R.string.shuttlecock_toolbar_score));	
	}
	
	/**
	 * Builds the left strip in the order score, timeout, substitution, right to serve. The score,
	 * timeout and substitution buttons get an upward popup indicator and a long-click popup. The
	 * right-to-serve button has only a tap action.
	 */
	protected void CreateLeftToolbar()
	{
		mLeftToolbar = new LinearLayout(getContext());
		mLeftToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mLeftToolbar.setGravity(Gravity.LEFT);
		
    	int buttonspacing = Settings.Instance.GetButtonSpacing();
    	
    	// One LayoutParams object is shared by all four buttons of this strip, so changing it for
    	// one button changes the others. The left margin puts the spacing before each button,
    	// including the first.
    	LayoutParams btnparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	btnparams.setMargins(buttonspacing, 0, 0, 0);
    	
    	mTeamAGotScoreBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle, 
    			Settings.Instance.GetButtonScale());
    	mTeamAGotScoreBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
    	mTeamAGotScoreBtn.setOnClickListener(mTeamAGotScoreBtnClick);
    	mTeamAGotScoreBtn.setOnLongClickListener(mTeamAGotScoreBtnLongClick);
    	mTeamAGotScoreBtn.setLayoutParams(btnparams);		
		mLeftToolbar.addView(mTeamAGotScoreBtn);
    	
    	mTeamATimeoutBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, 
    			Settings.Instance.GetButtonScale());
    	mTeamATimeoutBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
    	mTeamATimeoutBtn.setOnClickListener(mTeamATimeoutBtnClick);
    	mTeamATimeoutBtn.setOnLongClickListener(mTeamATimeoutBtnLongClick);
    	mTeamATimeoutBtn.setLayoutParams(btnparams);		
		mLeftToolbar.addView(mTeamATimeoutBtn);		
		
    	mTeamASubstitutionBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, 
    			Settings.Instance.GetButtonScale());
    	mTeamASubstitutionBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
    	mTeamASubstitutionBtn.setOnClickListener(mTeamASubstitutionBtnClick);
    	mTeamASubstitutionBtn.setOnLongClickListener(mTeamASubstitutionBtnLongClick);
    	mTeamASubstitutionBtn.setLayoutParams(btnparams);		
		mLeftToolbar.addView(mTeamASubstitutionBtn);	
		
    	mTeamARightToServeBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, 
    			Settings.Instance.GetButtonScale());
    	mTeamARightToServeBtn.setOnClickListener(mTeamARightToServeBtnClick);
    	mTeamARightToServeBtn.setLayoutParams(btnparams);		
		mLeftToolbar.addView(mTeamARightToServeBtn);	
	}
	
	/**
	 * Builds the center strip in the order exchange, next period, period score, rest start, rest
	 * stop. Only the next-period button has a long press and a popup indicator. The other center
	 * buttons respond to taps only.
	 */
	protected void CreateCenterToolbar()
	{
		mCenterToolbar = new LinearLayout(getContext());
		mCenterToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mCenterToolbar.setGravity(Gravity.CENTER);
    	
    	// Same spacing scheme as the left strip: a shared LayoutParams with a left margin on every
    	// button.
    	int buttonspacing = Settings.Instance.GetButtonSpacing();
    	
    	LayoutParams btnparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	btnparams.setMargins(buttonspacing, 0, 0, 0);
    	    	
    	mExchangeBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_exchange_middle, 
    			Settings.Instance.GetButtonScale());
    	mExchangeBtn.setOnClickListener(mExchangeBtnClick);
    	mExchangeBtn.setLayoutParams(btnparams);		
		mCenterToolbar.addView(mExchangeBtn);
		
    	mNextPeriodBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_period_next_middle, 
    			Settings.Instance.GetButtonScale());
    	mNextPeriodBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
    	mNextPeriodBtn.setOnClickListener(mNextPeriodBtnClick);
    	mNextPeriodBtn.setOnLongClickListener(mNextPeriodBtnLongClick);
    	mNextPeriodBtn.setLayoutParams(btnparams);		
		mCenterToolbar.addView(mNextPeriodBtn);		
		
    	mPeriodScoreBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_foul_add_middle, 
    			Settings.Instance.GetButtonScale());
    	mPeriodScoreBtn.setOnClickListener(mPeriodScoreBtnClick);
    	mPeriodScoreBtn.setLayoutParams(btnparams);		
		mCenterToolbar.addView(mPeriodScoreBtn);		
		
    	mRestStartBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle, 
    			Settings.Instance.GetButtonScale());
    	mRestStartBtn.setOnClickListener(mRestStartBtnClick);
    	mRestStartBtn.setLayoutParams(btnparams);		
		mCenterToolbar.addView(mRestStartBtn);	
		
    	mRestStopBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, 
    			Settings.Instance.GetButtonScale());
    	mRestStopBtn.setOnClickListener(mRestStopBtnClick);
    	mRestStopBtn.setLayoutParams(btnparams);		
		mCenterToolbar.addView(mRestStopBtn);	
	}
	
	/**
	 * Builds the right strip as a mirror of the left one: right to serve, substitution, timeout,
	 * score. The score buttons therefore sit at the two outer edges of the bar and the
	 * right-to-serve buttons face the center.
	 */
	protected void CreateRightToolbar()
	{
		mRightToolbar = new LinearLayout(getContext());
		mRightToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mRightToolbar.setGravity(Gravity.RIGHT);
		
    	int buttonspacing = Settings.Instance.GetButtonSpacing();
    	
    	LayoutParams btnparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	// A right margin here, rather than a left one, mirrors the left strip's spacing. It leaves
    	// a gap after the last button against the right edge of the bar.
    	btnparams.setMargins(0, 0, buttonspacing, 0);
    	
    	mTeamBRightToServeBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, 
    			Settings.Instance.GetButtonScale());
    	mTeamBRightToServeBtn.setOnClickListener(mTeamBRightToServeBtnClick);
    	mTeamBRightToServeBtn.setLayoutParams(btnparams);		
		mRightToolbar.addView(mTeamBRightToServeBtn);	    	
		    	
    	mTeamBSubstitutionBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, 
    			Settings.Instance.GetButtonScale());
    	mTeamBSubstitutionBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
    	mTeamBSubstitutionBtn.setOnClickListener(mTeamBSubstitutionBtnClick);
    	mTeamBSubstitutionBtn.setOnLongClickListener(mTeamBSubstitutionBtnLongClick);
    	mTeamBSubstitutionBtn.setLayoutParams(btnparams);		
		mRightToolbar.addView(mTeamBSubstitutionBtn);
    	
    	mTeamBTimeoutBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, 
    			Settings.Instance.GetButtonScale());
    	mTeamBTimeoutBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
    	mTeamBTimeoutBtn.setOnClickListener(mTeamBTimeoutBtnClick);
    	mTeamBTimeoutBtn.setOnLongClickListener(mTeamBTimeoutBtnLongClick);
    	mTeamBTimeoutBtn.setLayoutParams(btnparams);		
		mRightToolbar.addView(mTeamBTimeoutBtn);
		
    	mTeamBGotScoreBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle, 
    			Settings.Instance.GetButtonScale());
    	mTeamBGotScoreBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
    	mTeamBGotScoreBtn.setOnClickListener(mTeamBGotScoreBtnClick);
    	mTeamBGotScoreBtn.setOnLongClickListener(mTeamBGotScoreBtnLongClick);
    	mTeamBGotScoreBtn.setLayoutParams(btnparams);		
		mRightToolbar.addView(mTeamBGotScoreBtn);
	}
	
	/**
	 * Left score tap adds one point. The point goes to team A when the field is not exchanged,
	 * otherwise to team B. The right score button does the reverse, so both sides always credit
	 * different teams.
	 */
	private OnClickListener mTeamAGotScoreBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{			
			if (!mFieldExchanged)
				mShuttlecockScoreboardView.TeamAGotScore(1);
			else
				mShuttlecockScoreboardView.TeamBGotScore(1);
		}
	};

	/**
	 * Opens the score popup anchored on the pressed button. It passes !mFieldExchanged, which is
	 * true exactly when a tap on this same button would address team A. Returning true consumes
	 * the long press, so no click follows it.
	 */
	private OnLongClickListener mTeamAGotScoreBtnLongClick = new OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			ShuttlecockModifyScoreView scoreview = 
					new ShuttlecockModifyScoreView(getContext(), mShuttlecockScoreboardView, !mFieldExchanged);
			scoreview.ShowPopupWindow(v);
			return true;
		}
	};	
	
	/**
	 * Routes the timeout to whichever team currently plays on the left, using the same A/B mapping
	 * as the score tap.
	 */
	private OnClickListener mTeamATimeoutBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (!mFieldExchanged)
				mShuttlecockScoreboardView.TeamATimeout();
			else
				mShuttlecockScoreboardView.TeamBTimeout();
		}
	};

	/**
	 * Timeout popup for the left side. Its flag follows the same rule as the left score popup:
	 * true when the left side is team A.
	 */
	private OnLongClickListener mTeamATimeoutBtnLongClick = new OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			ShuttlecockModifyTimeoutView timeoutview = 
					new ShuttlecockModifyTimeoutView(getContext(), mShuttlecockScoreboardView, !mFieldExchanged);
			timeoutview.ShowPopupWindow(v);
			return true;
		}
	};
	
	/**
	 * Substitution for the team now on the left. With mFieldExchanged true this calls
	 * TeamBSubstitution.
	 */
	private OnClickListener mTeamASubstitutionBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (!mFieldExchanged)
				mShuttlecockScoreboardView.TeamASubstitution();
			else
				mShuttlecockScoreboardView.TeamBSubstitution();
		}
	};
	
	/**
	 * Substitution popup; !mFieldExchanged keeps its side flag consistent with the left
	 * substitution tap.
	 */
	private OnLongClickListener mTeamASubstitutionBtnLongClick = new OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			ShuttlecockModifySubstitutionView substitutionview = 
					new ShuttlecockModifySubstitutionView(getContext(), mShuttlecockScoreboardView, !mFieldExchanged);
			substitutionview.ShowPopupWindow(v);
			return true;
		}
	};
	
	/**
	 * Gives the right to serve to the team on the left. This button has no long-press variant.
	 */
	private OnClickListener mTeamARightToServeBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (!mFieldExchanged)
				mShuttlecockScoreboardView.TeamARightToServe();
			else
				mShuttlecockScoreboardView.TeamBRightToServe();
		}
	};
	
	/**
	 * Forwards the exchange to the scoreboard view only. The local mFieldExchanged stays as it is
	 * until ExchangeField(boolean) is called.
	 */
	private OnClickListener mExchangeBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mShuttlecockScoreboardView.ExchangeField();
		}
	};
	
	private OnClickListener mNextPeriodBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mShuttlecockScoreboardView.NextPeriod();
		}
	};

	/**
	 * The period popup gets no side flag because a period applies to both teams; returning true
	 * consumes the press.
	 */
	private OnLongClickListener mNextPeriodBtnLongClick = new OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			ShuttlecockModifyPeriodView modifyview = new ShuttlecockModifyPeriodView(getContext(), mShuttlecockScoreboardView);
			modifyview.ShowPopupWindow(v);
			return true;
		}
	};	
	
	private OnClickListener mPeriodScoreBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mShuttlecockScoreboardView.PeriodScore();
		}
	};
	
	/**
	 * The rest start and stop taps only forward to the scoreboard's break timer. This class keeps
	 * no timer state, so repeated taps are passed through unchanged.
	 */
	private OnClickListener mRestStartBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mShuttlecockScoreboardView.BreakTimerStart();
		}
	};
	
	private OnClickListener mRestStopBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mShuttlecockScoreboardView.BreakTimerStop();
		}
	};
	
	/**
	 * Mirror of the left score tap. When the field is not exchanged the point goes to team B,
	 * otherwise to team A.
	 */
	private OnClickListener mTeamBGotScoreBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (!mFieldExchanged)
				mShuttlecockScoreboardView.TeamBGotScore(1);
			else
				mShuttlecockScoreboardView.TeamAGotScore(1);
		}
	};

	/**
	 * Passes mFieldExchanged without negation, so the flag is false when the field is not
	 * exchanged and this side is team B. It is the opposite of the left-side popup's flag.
	 */
	private OnLongClickListener mTeamBGotScoreBtnLongClick = new OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			ShuttlecockModifyScoreView scoreview = 
					new ShuttlecockModifyScoreView(getContext(), mShuttlecockScoreboardView, mFieldExchanged);
			scoreview.ShowPopupWindow(v);
			return true;
		}
	};	
	
	/**
	 * Timeout for the team now on the right, mirroring the left timeout routing.
	 */
	private OnClickListener mTeamBTimeoutBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (!mFieldExchanged)
				mShuttlecockScoreboardView.TeamBTimeout();
			else
				mShuttlecockScoreboardView.TeamATimeout();
		}
	};
	
	/**
	 * Right-side timeout popup; as with the right score popup, the flag is true only when the
	 * right side is team A.
	 */
	private OnLongClickListener mTeamBTimeoutBtnLongClick = new OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			ShuttlecockModifyTimeoutView timeoutview = 
					new ShuttlecockModifyTimeoutView(getContext(), mShuttlecockScoreboardView, mFieldExchanged);
			timeoutview.ShowPopupWindow(v);
			return true;
		}
	};	
	
	/**
	 * Substitution for the team on the right. After an exchange this reaches team A.
	 */
	private OnClickListener mTeamBSubstitutionBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (!mFieldExchanged)
				mShuttlecockScoreboardView.TeamBSubstitution();
			else
				mShuttlecockScoreboardView.TeamASubstitution();
		}
	};
	
	/**
	 * Right-side substitution popup; the flag equals mFieldExchanged, matching the routing of the
	 * tap beside it.
	 */
	private OnLongClickListener mTeamBSubstitutionBtnLongClick = new OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			ShuttlecockModifySubstitutionView substitutionview = 
					new ShuttlecockModifySubstitutionView(getContext(), mShuttlecockScoreboardView, mFieldExchanged);
			substitutionview.ShowPopupWindow(v);
			return true;
		}
	};
	
	/**
	 * Right to serve for the team on the right. It is the counterpart of the left-strip button and
	 * likewise has no long press.
	 */
	private OnClickListener mTeamBRightToServeBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (!mFieldExchanged)
				mShuttlecockScoreboardView.TeamBRightToServe();
			else
				mShuttlecockScoreboardView.TeamARightToServe();
		}
	};

}
