/*
 * Builds the horizontal bottom toolbar of the football tablet screen and turns each button press
 * into a call on the shared FootballScoreboardView. The constructor creates three sub-toolbars in
 * order, left, center and right, and adds them so the center one takes the spare width between the
 * two side groups. Score taps and score long-presses are routed through mFieldExchanged, so the
 * left and right score buttons stay tied to the sides of the screen rather than to fixed teams.
 * onDraw then writes hint labels under the button groups, using the button fields that the Create
 * methods filled.
 */
package com.alvilia.ultrascorecontroller.football.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.football.FootballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class FootballBottomToolbar extends LinearLayout 
{
	private FootballScoreboardView mFootballScoreboardView = null;
	private Paint mPaint = null;
	private LinearLayout mLeftToolbar = null;
	private LinearLayout mCenterToolbar = null;
	private LinearLayout mRightToolbar = null;
	
	private ToolbarButton mTeamAGotScoreBtn = null;
	private ToolbarButton mExchangeBtn = null;
	private ToolbarButton mNextPeriodBtn = null;
	private ToolbarButton mTimerStartBtn = null;
	private ToolbarButton mTimerPauseBtn = null;
	private ToolbarButton mTimerStopBtn = null;
	private ToolbarButton mTeamBGotScoreBtn = null;
	
	/**
	 * Set only through ExchangeField(boolean); the exchange button's own handler in this class
	 * does not change it. While false, the left score button counts for team A and the right one
	 * for team B.
	 */
	private boolean mFieldExchanged = false;
	
	public FootballBottomToolbar(Context pContext, FootballScoreboardView pFootballScoreboardView)
	{
		super(pContext);

		mFootballScoreboardView = pFootballScoreboardView;
		
		// LinearLayout skips onDraw by default; without this the hint labels drawn in onDraw would
		// never appear.
		this.setWillNotDraw(false);
		this.setOrientation(LinearLayout.HORIZONTAL);
		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The font colour is read once here, so it stays fixed for the life of this toolbar.
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());
		
		// Each Create method must run before the setLayoutParams line that follows it, since the
		// Create method is what assigns the sub-toolbar field being laid out.
		CreateLeftToolbar();
		mLeftToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		this.addView(mLeftToolbar);
		
		CreateCenterToolbar();
		// Only the center group has weight 1.0: the side groups wrap their single button and the
		// center group takes all remaining width, so its CENTER gravity keeps its buttons in the
		// middle of the bar.
		mCenterToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		this.addView(mCenterToolbar);
		
		CreateRightToolbar();
		mRightToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		this.addView(mRightToolbar);
	}
	
	/**
	 * Only stores the flag; nothing here redraws or rebinds buttons, because the click handlers
	 * read the flag at tap time.
	 */
	public void ExchangeField(boolean pFieldExchanged)
	{
		mFieldExchanged = pFieldExchanged;
	}
	
	@Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // A button's getLeft() is measured inside its sub-toolbar, not inside this view, so the
        // sub-toolbar's own left edge is passed along with each first/last button pair.
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAGotScoreBtn, mTeamAGotScoreBtn, mLeftToolbar.getLeft(), this.getContext().getString(R.string.football_toolbar_score));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mExchangeBtn, mExchangeBtn, mCenterToolbar.getLeft(), this.getContext().getString(R.string.football_toolbar_exchange));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mNextPeriodBtn, mNextPeriodBtn, mCenterToolbar.getLeft(), this.getContext().getString(R.string.football_toolbar_period));
        // The timer hint spans from the start button to the stop button, which also covers the
        // pause button placed between them.
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTimerStartBtn, mTimerStopBtn, mCenterToolbar.getLeft(), this.getContext().getString(R.string.football_toolbar_matchtimer));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBGotScoreBtn, mTeamBGotScoreBtn, mRightToolbar.getLeft(), this.getContext().getString(R.string.football_toolbar_score));
    }
	
	protected void CreateLeftToolbar()
	{
		mLeftToolbar = new LinearLayout(this.getContext());
		mLeftToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mLeftToolbar.setGravity(Gravity.LEFT);
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Left margin only, so the button sits buttonspacing away from the bar's left edge.
		lp.setMargins(buttonspacing, 0, 0, 0);
		
		mTeamAGotScoreBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mTeamAGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamAGotScoreBtn.setOnClickListener(mTeamAGotScoreBtnClick);
		mTeamAGotScoreBtn.setOnLongClickListener(mTeamAGotScoreBtnLongClick);
		mTeamAGotScoreBtn.setLayoutParams(lp);
		mLeftToolbar.addView(mTeamAGotScoreBtn);
	}
	
	protected void CreateCenterToolbar()
	{
		mCenterToolbar = new LinearLayout(this.getContext());
		mCenterToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mCenterToolbar.setGravity(Gravity.CENTER);
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		// One LayoutParams object is shared by all five center buttons, so each gets the same left
		// margin of buttonspacing and editing lp affects every one of them.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(buttonspacing, 0, 0, 0);
		
		mExchangeBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_exchange_middle, Settings.Instance.GetButtonScale());
		mExchangeBtn.setOnClickListener(mExchangeBtnClick);
		mExchangeBtn.setLayoutParams(lp);
		mCenterToolbar.addView(mExchangeBtn);
		
		mNextPeriodBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
		mNextPeriodBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mNextPeriodBtn.setOnClickListener(mNextPeriodBtnClick);
		mNextPeriodBtn.setOnLongClickListener(mNextPeriodBtnLongClick);
		mNextPeriodBtn.setLayoutParams(lp);
		mCenterToolbar.addView(mNextPeriodBtn);
		
		mTimerStartBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle, Settings.Instance.GetButtonScale());
		mTimerStartBtn.setOnClickListener(mTimerStartBtnClick);
		mTimerStartBtn.setLayoutParams(lp);
		mCenterToolbar.addView(mTimerStartBtn);
		
		mTimerPauseBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
		mTimerPauseBtn.setOnClickListener(mTimerPauseBtnClick);
		mTimerPauseBtn.setLayoutParams(lp);
		mCenterToolbar.addView(mTimerPauseBtn);
		
		mTimerStopBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
		mTimerStopBtn.setOnClickListener(mTimerStopBtnClick);
		mTimerStopBtn.setLayoutParams(lp);
		mCenterToolbar.addView(mTimerStopBtn);
	}
	
	protected void CreateRightToolbar()
	{
		mRightToolbar = new LinearLayout(this.getContext());
		mRightToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mRightToolbar.setGravity(Gravity.RIGHT);
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Right margin instead of left, mirroring the left group so this button keeps
		// buttonspacing from the bar's right edge.
		lp.setMargins(0, 0, buttonspacing, 0);
		
		mTeamBGotScoreBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mTeamBGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamBGotScoreBtn.setOnClickListener(mTeamBGotScoreBtnClick);
		mTeamBGotScoreBtn.setOnLongClickListener(mTeamBGotScoreBtnLongClick);
		mTeamBGotScoreBtn.setLayoutParams(lp);
		mRightToolbar.addView(mTeamBGotScoreBtn);
	}
    
    private OnClickListener mExchangeBtnClick = new OnClickListener()
    {
    	public void onClick(View v)
    	{
    		mFootballScoreboardView.ExchangeField();
    	}
    };
    
    /**
     * The flag passed is true while fields are not exchanged and false once they are; the right
     * button's long-press passes the opposite value, so each screen side keeps its own value.
     * Returning true consumes the press so the click listener does not also add a point.
     */
    private OnLongClickListener mTeamAGotScoreBtnLongClick = new OnLongClickListener()
    {
    	public boolean onLongClick(View v)
    	{
    		FootballModifyScoreView footballModifyScoreView = new FootballModifyScoreView(FootballBottomToolbar.this.getContext(), mFootballScoreboardView, !mFieldExchanged);
    		footballModifyScoreView.ShowPopupWindow(v);
    		return true;
    	}
    };
    
    private OnClickListener mTeamAGotScoreBtnClick = new OnClickListener()
    {
    	public void onClick(View v)
    	{
    		// Worked case: before an exchange the left button adds 1 to team A; after
    		// ExchangeField(true) the same button adds 1 to team B instead.
    		if(!mFieldExchanged)
    		{
    			mFootballScoreboardView.TeamAGotScore(1);
    		}
    		else
    		{
    			mFootballScoreboardView.TeamBGotScore(1);
    		}
    	}
    };

    private OnClickListener mNextPeriodBtnClick = new OnClickListener()
    {
    	public void onClick(View v)
    	{
    		mFootballScoreboardView.NextPeriod();
    	}
    };
    
    private OnLongClickListener mNextPeriodBtnLongClick = new OnLongClickListener()
    {
    	public boolean onLongClick(View v)
    	{
    		// A new period popup is built on every long-press; returning true stops the click
    		// listener from also moving to the next period.
    		FootballModifyPeriodView footballModifyPeriodView = new FootballModifyPeriodView(FootballBottomToolbar.this.getContext(), mFootballScoreboardView);
    		footballModifyPeriodView.ShowPopupWindow(v);
    		return true;
    	}
    };
    
    private OnClickListener mTimerStartBtnClick = new OnClickListener()
    {
    	public void onClick(View v)
    	{
    		mFootballScoreboardView.MatchTimerStart();
    	}
    };
    
    private OnClickListener mTimerPauseBtnClick = new OnClickListener()
    {
    	public void onClick(View v)
    	{
    		// This class passes no state here, so the choice between pausing and resuming is not
    		// made in this toolbar.
    		mFootballScoreboardView.MatchTimerPauseResume();
    	}
    };
    
    private OnClickListener mTimerStopBtnClick = new OnClickListener()
    {
    	public void onClick(View v)
    	{
    		mFootballScoreboardView.MatchTimerStop();
    	}
    };
    
    private OnClickListener mTeamBGotScoreBtnClick = new OnClickListener()
    {
    	public void onClick(View v)
    	{
    		// Mirror of the left button: the point goes to team B unless fields are exchanged, and
    		// then it goes to team A.
    		if(!mFieldExchanged)
    		{
    			mFootballScoreboardView.TeamBGotScore(1);
    		}
    		else
    		{
    			mFootballScoreboardView.TeamAGotScore(1);
    		}
    	}
    };
    
    private OnLongClickListener mTeamBGotScoreBtnLongClick = new OnLongClickListener()
    {
    	public boolean onLongClick(View v)
    	{
    		FootballModifyScoreView footballModifyScoreView = new FootballModifyScoreView(FootballBottomToolbar.this.getContext(), mFootballScoreboardView, mFieldExchanged);
    		footballModifyScoreView.ShowPopupWindow(v);
    		return true;
    	}
    };
}
