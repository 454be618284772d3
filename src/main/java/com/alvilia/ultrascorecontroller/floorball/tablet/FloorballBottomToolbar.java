/*
 * Builds the bottom control bar of a tablet floorball scoreboard as three horizontal button
 * groups: side controls on the left and right, and period, match-timer and break-timer controls in
 * the center. A click calls the matching method on the FloorballScoreboardView given to the
 * constructor. A long click on a side, period or score button opens a Modify popup anchored to
 * that button. Side handlers read mFieldExchanged on every event, so one flag decides whether the
 * left group acts on team A or team B. onDraw paints a caption for each button or button pair,
 * using a Paint colored once from Settings.
 */
package com.alvilia.ultrascorecontroller.floorball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.floorball.FloorballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.PopupIndicatorPosition;

/**
 * Each button is created once in the constructor and is never replaced, so the listeners, layout
 * and hint drawing all refer to the same instances for the toolbar's lifetime.
 */
public class FloorballBottomToolbar extends LinearLayout {



/* properties */

private FloorballScoreboardView mFloorballScoreboardView = null;

/**
 * The color is read from Settings only in the constructor, so a later change to the toolbar font
 * color is not picked up by an existing toolbar.
 */
private Paint mPaint = null;

/**
 * These three groups are added to this layout left to right in that order, and onDraw uses each
 * group's left edge to place the captions of its buttons.
 */
private LinearLayout mLeftToolbar = null;
private LinearLayout mCenterToolbar = null;
private LinearLayout mRightToolbar = null;

/**
 * In normal mode the left group acts on team A; once the field is exchanged, the same buttons act
 * on team B.
 */
private ToolbarButton mTeamAGotScoreBtn = null;
private ToolbarButton mTeamATimeoutBtn = null;
private ToolbarButton mTeamAShotOnGoalBtn = null;

/**
 * Only mNextPeriodBtn has a long-click popup; the match and break timer buttons react only to
 * plain clicks.
 */
private ToolbarButton mNextPeriodBtn = null;
private ToolbarButton mMatchStartBtn = null;
private ToolbarButton mMatchPauseBtn = null;
private ToolbarButton mMatchStopBtn = null;
private ToolbarButton mMatchBreakStartBtn = null;
private ToolbarButton mMatchBreakStopBtn = null;

/**
 * This group mirrors the left one: team B in normal mode and team A when exchanged.
 */
private ToolbarButton mTeamBShotOnGoalBtn = null;
private ToolbarButton mTeamBGotScoreBtn = null;
private ToolbarButton mTeamBTimeoutBtn = null;

/**
 * False by default, so a new toolbar starts with team A on the left; every side click and
 * long-click handler reads it at event time.
 */
private boolean mFieldExchanged = false;


/**
 * Creates new instance
 */
public FloorballBottomToolbar(Context pContext, FloorballScoreboardView pFloorballScoreboardView)
{
// The listener fields below are instance initializers, which Java runs after this super call and
// before the rest of the body, so they are already set when the Create methods attach them.
super(pContext);

	// remember passed FloorballScoreboardView
	mFloorballScoreboardView = pFloorballScoreboardView;
	
	// enable drawing so the hint texts are painted
	setWillNotDraw(false);

	// setup this toolbar
	setOrientation(LinearLayout.HORIZONTAL);

	// Anti-aliasing smooths the caption text drawn in onDraw.
	mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
	// set color
	mPaint.setColor( Settings.Instance.GetToolbarFontColor() );

	/// then setup toolbar
	CreateLeftToolbar();
	// Each Create method must run before its setLayoutParams call, because the sub-layout field
	// stays null until that method assigns it.
	mLeftToolbar.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT) );
	addView(mLeftToolbar);
	CreateCenterToolbar();
	// The weight of 1.0 gives the center group all width left over after the two side groups wrap
	// their content, and its center gravity keeps its buttons centered in that space.
	mCenterToolbar.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT, 1.0f) );
	addView(mCenterToolbar);
	CreateRightToolbar();
	mRightToolbar.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT) );
	// Adding the views in this order places the left, center and right groups from left to right.
	addView(mRightToolbar);
}


/**
 * Activates exchanged mode for A and B field (B on the left, A on the right)
 */
public void ExchangeField(boolean pEnabled)
{
	// Only stores the flag; nothing is redrawn or rebuilt, and the swap takes effect on the next
	// click or long click. The captions in onDraw stay the same in both modes.
	mFieldExchanged = pEnabled;
}


@Override
protected void onDraw(Canvas canvas)
{
	// The captions are drawn after the default drawing, so they appear on top of this view's own
	// content.
	super.onDraw(canvas);
	
		// draw hints for toolbar
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAGotScoreBtn, mTeamAGotScoreBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.floorball_toolbar_score));
		// A button's getLeft() is relative to its sub-layout, not to this toolbar, so each call
		// also passes that sub-layout's left edge. When one button gets its own caption, it is
		// passed as both the first and the second argument.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamATimeoutBtn, mTeamATimeoutBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.floorball_toolbar_timeout));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAShotOnGoalBtn, mTeamAShotOnGoalBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.floorball_toolbar_shotongoal));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mNextPeriodBtn, mNextPeriodBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.floorball_toolbar_period));
		// Start and stop are passed as the pair here; in the center group they come before and
		// after the pause button, so the match-timer caption covers all three buttons.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mMatchStartBtn, mMatchStopBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.floorball_toolbar_matchtimer));
		// The break-timer caption likewise covers the break start and stop buttons.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mMatchBreakStartBtn, mMatchBreakStopBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.floorball_toolbar_breaktimer));
		// The right-hand captions use the right sub-layout's left edge as the offset.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBShotOnGoalBtn, mTeamBShotOnGoalBtn, mRightToolbar.getLeft(), getContext().getString(R.string.floorball_toolbar_shotongoal));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBTimeoutBtn, mTeamBTimeoutBtn, mRightToolbar.getLeft(), getContext().getString(R.string.floorball_toolbar_timeout));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBGotScoreBtn, mTeamBGotScoreBtn, mRightToolbar.getLeft(), getContext().getString(R.string.floorball_toolbar_score));
}


/**
 * Creates the toolbar with functions of team A
 */
private void CreateLeftToolbar()
{

	// create new toolbar
	mLeftToolbar = new LinearLayout(getContext());
	// Left gravity keeps the team buttons against the outer left edge.
	mLeftToolbar.setOrientation(LinearLayout.HORIZONTAL);
	mLeftToolbar.setGravity(Gravity.LEFT);

	// One LayoutParams object is shared by all three buttons, so each gets the same left margin of
	// buttonspacing; changing lp later would change all of them.
	int buttonspacing = Settings.Instance.GetButtonSpacing();
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	lp.setMargins(buttonspacing, 0,  0, 0);

	// create all the buttons
	mTeamAGotScoreBtn = new ToolbarButton(getContext(),ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
	// Buttons are added left to right in this order: score, shot on goal, timeout.
	mTeamAGotScoreBtn.setLayoutParams(lp);
	// The upward indicator marks that a long click opens a popup above this bottom bar.
	mTeamAGotScoreBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);	// show indicator for popup
	mTeamAGotScoreBtn.setOnClickListener(mTeamAGotScoreBtnClick);
	mTeamAGotScoreBtn.setOnLongClickListener(mTeamAGotScoreBtnLongClick);
	mLeftToolbar.addView(mTeamAGotScoreBtn);
	
	// Uses the same drawable as the score button; the two are told apart by their position and
	// their captions.
	mTeamAShotOnGoalBtn = new ToolbarButton(getContext(),ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
	mTeamAShotOnGoalBtn.setLayoutParams(lp);
	mTeamAShotOnGoalBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
	mTeamAShotOnGoalBtn.setOnClickListener(mTeamAShotOnGoalBtnClick);
	mTeamAShotOnGoalBtn.setOnLongClickListener(mTeamAShotOnGoalBtnLongClick);
	mLeftToolbar.addView(mTeamAShotOnGoalBtn);


	// Long-click popups for timeouts go through FloorballModifyTimeoutView with the same team flag
	// that the click handler uses.
	mTeamATimeoutBtn = new ToolbarButton(getContext(),ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
	mTeamATimeoutBtn.setLayoutParams(lp);
	mTeamATimeoutBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
	mTeamATimeoutBtn.setOnClickListener(mTeamATimeoutBtnClick);
	mTeamATimeoutBtn.setOnLongClickListener(mTeamATimeoutBtnLongClick);
	mLeftToolbar.addView(mTeamATimeoutBtn);
}


/**
 * Creates the center toolbar with the functions for the match
 */
private void CreateCenterToolbar()
{
	// create new toolbar
	mCenterToolbar = new LinearLayout(getContext());
	mCenterToolbar.setOrientation(LinearLayout.HORIZONTAL);
	// Center gravity balances the buttons inside the weighted center group.
	mCenterToolbar.setGravity(Gravity.CENTER);

	// Each button below that receives lp gets buttonspacing as its left margin.
	int buttonspacing = Settings.Instance.GetButtonSpacing();
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	lp.setMargins(buttonspacing, 0,  0, 0);

	// create all buttons
	mNextPeriodBtn = new ToolbarButton(getContext(),ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
	// No setLayoutParams call is made for this button, so addView gives it the LinearLayout
	// default of wrap content with no margin, and it sits flush at the start of the group.
	mNextPeriodBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
	mNextPeriodBtn.setOnClickListener(mNextPeriodBtnClick);
	mNextPeriodBtn.setOnLongClickListener(mNextPeriodBtnLongClick);
	mCenterToolbar.addView(mNextPeriodBtn);

	// The timer buttons get no popup indicator and no long-click listener, matching their
	// click-only behavior.
	mMatchStartBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle, Settings.Instance.GetButtonScale());
	mMatchStartBtn.setLayoutParams(lp);
	mMatchStartBtn.setOnClickListener(mMatchStartBtnClick);
	mCenterToolbar.addView(mMatchStartBtn);

	// Pause sits between start and stop, inside the span that the match-timer caption covers.
	mMatchPauseBtn = new ToolbarButton(getContext(),ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
	mMatchPauseBtn.setLayoutParams(lp);
	mMatchPauseBtn.setOnClickListener(mMatchPauseBtnClick);
	mCenterToolbar.addView(mMatchPauseBtn);

	mMatchStopBtn = new ToolbarButton(getContext(),ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
	mMatchStopBtn.setLayoutParams(lp);
	mMatchStopBtn.setOnClickListener(mMatchStopBtnClick);
	mCenterToolbar.addView(mMatchStopBtn);


	// The break timer has only start and stop; there is no pause button for it.
	mMatchBreakStartBtn = new ToolbarButton(getContext(),ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle, Settings.Instance.GetButtonScale());
	mMatchBreakStartBtn.setLayoutParams(lp);
	mMatchBreakStartBtn.setOnClickListener(mMatchBreakStartBtnClick);
	mCenterToolbar.addView(mMatchBreakStartBtn);

	mMatchBreakStopBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
	mMatchBreakStopBtn.setLayoutParams(lp);
	mMatchBreakStopBtn.setOnClickListener(mMatchBreakStopBtnClick);
	mCenterToolbar.addView(mMatchBreakStopBtn);
}


/**
 * Creates the toolbar with functions of team B
 */
private void CreateRightToolbar()
{

	// create new toolbar
	mRightToolbar = new LinearLayout(getContext());
	mRightToolbar.setOrientation(LinearLayout.HORIZONTAL);
	// Right gravity pushes the buttons against the outer right edge.
	mRightToolbar.setGravity(Gravity.RIGHT);

	int buttonspacing = Settings.Instance.GetButtonSpacing();
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	// The spacing is on the right side here, the mirror of the left group, so the outermost button
	// keeps a gap from the edge.
	lp.setMargins(0, 0,  buttonspacing, 0);

	// setup all buttons
	mTeamBTimeoutBtn = new ToolbarButton(getContext(),ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
	// Buttons are added timeout, shot, score, the reverse of the left group, so the score buttons
	// sit at both outer edges.
	mTeamBTimeoutBtn.setLayoutParams(lp);
	mTeamBTimeoutBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
	mTeamBTimeoutBtn.setOnClickListener(mTeamBTimeoutBtnClick);
	mTeamBTimeoutBtn.setOnLongClickListener(mTeamBTimeoutBtnLongClick);
	mRightToolbar.addView(mTeamBTimeoutBtn);
	
	mTeamBShotOnGoalBtn = new ToolbarButton(getContext(),ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
	mTeamBShotOnGoalBtn.setLayoutParams(lp);
	mTeamBShotOnGoalBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
	mTeamBShotOnGoalBtn.setOnClickListener(mTeamBShotOnGoalBtnClick);
	mTeamBShotOnGoalBtn.setOnLongClickListener(mTeamBShotOnGoalBtnLongClick);
	mRightToolbar.addView(mTeamBShotOnGoalBtn);

	mTeamBGotScoreBtn = new ToolbarButton(getContext(),ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
	mTeamBGotScoreBtn.setLayoutParams(lp);
	mTeamBGotScoreBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
	mTeamBGotScoreBtn.setOnClickListener(mTeamBGotScoreBtnClick);
	mTeamBGotScoreBtn.setOnLongClickListener(mTeamBGotScoreBtnLongClick);
	mRightToolbar.addView(mTeamBGotScoreBtn);
}


/**
 * Handles click on TeamAGotScore button
 */
private View.OnClickListener mTeamAGotScoreBtnClick = new View.OnClickListener()
	{
	@Override
	public void onClick(View pView)
	{
		// The flag decides the team: with mFieldExchanged false this adds one goal for team A, and
		// with it true it adds one for team B.
		if (!mFieldExchanged)
			mFloorballScoreboardView.TeamAGotScore(1);
		else
			mFloorballScoreboardView.TeamBGotScore(1);
	}};

/**
 * Handles long clicks on TeamAGotScore button (opens popup)
 */
private View.OnLongClickListener mTeamAGotScoreBtnLongClick = new View.OnLongClickListener()
	{
	@Override
	public boolean onLongClick(View pView)
	{
		// The third argument is the negation of mFieldExchanged: true in normal mode, false when
		// exchanged, the same team the click handler picks.
		FloorballModifyScoreView lFloorballModifyScoreView = new FloorballModifyScoreView(getContext(), mFloorballScoreboardView, !mFieldExchanged);	// TeamA
		lFloorballModifyScoreView.ShowPopupWindow(pView);
		// Returning true consumes the long click, so the plain click listener does not also fire
		// and add a goal.
		return true;
	}};

/**
 * Handles click on TeamATimeout button
 */
private View.OnClickListener mTeamATimeoutBtnClick = new View.OnClickListener()
	{
	@Override
	public void onClick(View pView)
	{
		// Same swap rule as the score button: the left group sends the timeout to team A unless
		// the field is exchanged.
		if (!mFieldExchanged)
			mFloorballScoreboardView.TeamATimeout();	// TeamA
		else
			mFloorballScoreboardView.TeamBTimeout();	// TeamB
	}};

/**
 * Handles long clicks on TeamATimeout button (opens popup)
 */
private View.OnLongClickListener mTeamATimeoutBtnLongClick = new View.OnLongClickListener()
	{
	@Override
	public boolean onLongClick(View pView)
	{
		// The team flag follows the click handler's rule, so the popup edits the same team that a
		// plain click affects.
		FloorballModifyTimeoutView lFloorballModifyTimeoutView = new FloorballModifyTimeoutView(getContext(), mFloorballScoreboardView, !mFieldExchanged);		// TeamA
		lFloorballModifyTimeoutView.ShowPopupWindow(pView);
		return true;
	}};
	
/**
 * Handles click on TeamAShotOnGoal button
 */
private View.OnClickListener mTeamAShotOnGoalBtnClick = new View.OnClickListener()
	{
	@Override
	public void onClick(View pView)
	{
		// The left shot-on-goal button also swaps its target team with the flag.
		if (!mFieldExchanged)
			mFloorballScoreboardView.TeamAShotOnGoal();	// TeamA
		else
			mFloorballScoreboardView.TeamBShotOnGoal();	// TeamB
	}};

/**
 * Handles long clicks on TeamAShotOnGoal button (opens popup)
 */
private View.OnLongClickListener mTeamAShotOnGoalBtnLongClick = new View.OnLongClickListener()
	{
	@Override
	public boolean onLongClick(View pView)
	{
		// The popup is anchored to the pressed button, which is passed as pView.
		FloorballModifyShotOnGoalView lFloorballModifyShotOnGoalView = new FloorballModifyShotOnGoalView(getContext(), mFloorballScoreboardView, !mFieldExchanged);	// TeamA
		lFloorballModifyShotOnGoalView.ShowPopupWindow(pView);
		return true;
	}};
	
/**
 * Handles click on NextPeriod button
 */
private View.OnClickListener mNextPeriodBtnClick = new View.OnClickListener()
	{
	@Override
	public void onClick(View pView)
	{
		// next period
		mFloorballScoreboardView.NextPeriod();
	}};
	
/**
 * Handles long clicks on NextPeriod button (opens popup)
 */
private View.OnLongClickListener mNextPeriodBtnLongClick = new View.OnLongClickListener()
	{
	@Override
	public boolean onLongClick(View pView)
	{
		// The period is not tied to a team, so no field flag is passed.
		FloorballModifyPeriodView lFloorballModifyPeriodView = new FloorballModifyPeriodView(getContext(), mFloorballScoreboardView);
		lFloorballModifyPeriodView.ShowPopupWindow(pView);
		return true;
	}};

/**
 * Handles click on MatchStart button
 */
private View.OnClickListener mMatchStartBtnClick = new View.OnClickListener()
	{
	// Only forwards the call; timer state lives in the scoreboard view.
	@Override
	public void onClick(View pView)
	{
		// start match timer
		mFloorballScoreboardView.MatchTimerStart();
	}};

/**
 * Handles click on MatchPause button
 */
private View.OnClickListener mMatchPauseBtnClick = new View.OnClickListener()
	{
	// Pause has no long-click behavior; any timer rules belong to the scoreboard view.
	@Override
	public void onClick(View pView)
	{
		// pause match timer
		mFloorballScoreboardView.MatchTimerPause();
	}};

/**
 * Handles click on MatchStop button
 */
private View.OnClickListener mMatchStopBtnClick = new View.OnClickListener()
	{
	// Stop is forwarded the same way as start and pause.
	@Override
	public void onClick(View pView)
	{
		// stop match timer
		mFloorballScoreboardView.MatchTimerStop();
	}};

/**
 * Handles click on StartMatchBreak button
 */
private View.OnClickListener mMatchBreakStartBtnClick = new View.OnClickListener()
	{
	// The break timer is separate from the match timer and is started by its own call.
	@Override
	public void onClick(View pView)
	{
		// start break timer
		mFloorballScoreboardView.BreakTimerStart();
	}};
	
/**
 * Handles click on StopMatchBreak button
 */
private View.OnClickListener mMatchBreakStopBtnClick = new View.OnClickListener()
	{
	// Stops the break timer only; the match timer is not touched here.
	@Override
	public void onClick(View pView)
	{
		// stop break timer
		mFloorballScoreboardView.BreakTimerStop();
	}};	
	
/**
 * Handles click on TeamBGotScore button
 */
private View.OnClickListener mTeamBGotScoreBtnClick = new View.OnClickListener()
	{
	@Override
	public void onClick(View pView)
	{
		// The mirror of the left score handler: team B in normal mode, team A when exchanged.
		if (!mFieldExchanged)
			mFloorballScoreboardView.TeamBGotScore(1);
		else
			mFloorballScoreboardView.TeamAGotScore(1);
	}};
	
/**
 * Handles long clicks on TeamBGotScore button (opens popup)
 */
private View.OnLongClickListener mTeamBGotScoreBtnLongClick = new View.OnLongClickListener()
	{
	@Override
	public boolean onLongClick(View pView)
	{
		// Passes mFieldExchanged itself, not its negation: false in normal mode, matching team B
		// on the right side.
		FloorballModifyScoreView lFloorballModifyScoreView = new FloorballModifyScoreView(getContext(), mFloorballScoreboardView, mFieldExchanged);
		lFloorballModifyScoreView.ShowPopupWindow(pView);
		return true;
	}};
	
/**
 * Handles click on TeamBTimeout button
 */
private View.OnClickListener mTeamBTimeoutBtnClick = new View.OnClickListener()
	{
	@Override
	public void onClick(View pView)
	{
		// Mirrors the left timeout handler: team B by default, team A once exchanged.
		if (!mFieldExchanged)
			mFloorballScoreboardView.TeamBTimeout();	// TeamB
		else
			mFloorballScoreboardView.TeamATimeout();	// TeamA
	}};

	
/**
 * Handles long clicks on TeamBTimeout button (opens popup)
 */
private View.OnLongClickListener mTeamBTimeoutBtnLongClick = new View.OnLongClickListener()
	{
	@Override
	public boolean onLongClick(View pView)
	{
		// Uses the un-negated flag, the opposite of the left timeout button, so the two popups
		// always target different teams.
		FloorballModifyTimeoutView lFloorballModifyTimeoutView = new FloorballModifyTimeoutView(getContext(), mFloorballScoreboardView, mFieldExchanged);
		lFloorballModifyTimeoutView.ShowPopupWindow(pView);
		return true;
	}};	
	
/**
 * Handles click on TeamBShotOnGoal button
 */
private View.OnClickListener mTeamBShotOnGoalBtnClick = new View.OnClickListener()
	{
	@Override
	public void onClick(View pView)
	{
		// Right shot-on-goal button: team B normally, team A after ExchangeField(true).
		if (!mFieldExchanged)
			mFloorballScoreboardView.TeamBShotOnGoal();	// TeamB
		else
			mFloorballScoreboardView.TeamAShotOnGoal();	// TeamA
	}};
	
/**
 * Handles long clicks on TeamBShotOnGoal button (opens popup)
 */
private View.OnLongClickListener mTeamBShotOnGoalBtnLongClick = new View.OnLongClickListener()
	{
	@Override
	public boolean onLongClick(View pView)
	{
		// Like the other right-side popups, this one gets mFieldExchanged unchanged, and returning
		// true keeps the click handler from also firing.
		FloorballModifyShotOnGoalView lFloorballModifyShotOnGoalView = new FloorballModifyShotOnGoalView(getContext(), mFloorballScoreboardView, mFieldExchanged);
		lFloorballModifyShotOnGoalView.ShowPopupWindow(pView);
		return true;
	}};

}
