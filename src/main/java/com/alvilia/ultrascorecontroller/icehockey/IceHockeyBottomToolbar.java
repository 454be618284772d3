/*
 * Builds the ice hockey bottom bar: a horizontal row of three button groups whose taps and long
 * presses drive an IceHockeyScoreboardView, plus hint labels painted in onDraw. The constructor
 * builds the left group (team A score, shot on goal, timeout), a weighted center group (next
 * period, match timer and break timer controls) and a mirrored right group, adding them in that
 * order. Each tap calls one scoreboard method. Each long press on a score, shot, timeout or period
 * button opens a modify popup anchored at the pressed button, with a flag telling the team popups
 * which side they edit. onDraw labels each button, or button pair, using its group's left offset.
 */
package com.alvilia.ultrascorecontroller.icehockey;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class IceHockeyBottomToolbar extends android.widget.LinearLayout
{
    /* CLASS DATA MEMBERS.                                                        */
    private IceHockeyScoreboardView mIceHockeyScoreboardView;

    /**
     * Its color is taken once from Settings in the constructor, so this instance does not pick up
     * a later change to the toolbar font color.
     */
    private Paint mPaint; // needed for the hint text.

    /**
     * Each group stays null until its Create method runs in the constructor, and onDraw reads
     * getLeft() from all three.
     */
    private LinearLayout mLeftToolbar; // holds left team controls(s).
    private LinearLayout mCenterToolbar; // holds center controls.
    private LinearLayout mRightToolbar; // holds right team controls(s).
    
    // LEFT TOOLBAR BUTTONS.
    private ToolbarButton mTeamAGotScoreBtn;
    /**
     * Field order here differs from screen order: the left group shows score, then shot on goal,
     * then timeout.
     */
    private ToolbarButton mLeftTimeoutBtn;
    private ToolbarButton mLeftShotOnGoalBtn;

    // CENTER TOOLBAR BUTTONS.
    private ToolbarButton mNextPeriodBtn;
    /**
     * Start, pause and stop share one hint span drawn from start to stop, so pause, which sits
     * between them, gets no label of its own.
     */
    private ToolbarButton mMatchStartBtn;
    private ToolbarButton mMatchPauseBtn;
    private ToolbarButton mMatchStopBtn;
    /**
     * The break start and break stop pair share the break timer hint in the same way.
     */
    private ToolbarButton mMatchBreakStartBtn;
    private ToolbarButton mMatchBreakStopBtn;

    // RIGHT TOOLBAR BUTTONS.
    private ToolbarButton mRightShotOnGoalBtn;
    /**
     * On screen the right group is mirrored: timeout, shot on goal, then score nearest the right
     * edge.
     */
    private ToolbarButton mTeamBGotScoreBtn;
    private ToolbarButton mRightTimeoutBtn;
    
    /* LEFT TOOLBAR EVENT AND EVENT LISTENERS                                                                     */
    /*--------------------------------------------------------------------------------------------------------- */
    private View.OnClickListener mTeamAGotScoreBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View pView)
        {
            // A plain tap passes a fixed increment of 1; the long-press popup is the other route
            // for changing the left score.
            mIceHockeyScoreboardView.LeftGotScore(1);
        }
    };
    
    private View.OnLongClickListener mTeamAGotScoreBtnLongClick = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View pView)
        {
            // The true flag is the only thing that separates this left-team popup from the
            // right-team one, which passes false; the pressed button is passed as the popup's
            // anchor.
            IceHockeyModifyScoreView lView = new IceHockeyModifyScoreView(getContext(), mIceHockeyScoreboardView, true);
            lView.ShowPopupWindow(pView);
            // Returning true consumes the long press, so the button does not also deliver a click
            // and add a point.
            return true;
        }
    };

    private View.OnClickListener mLeftTimeoutBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View pView)
        {
            mIceHockeyScoreboardView.LeftTimeout();
        }
    };
    
    private View.OnLongClickListener mLeftTimeoutBtnLongClick = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View pView)
        {
            // Same pattern as the score popup: true marks the left team and the pressed button
            // anchors the popup.
            IceHockeyModifyTimeoutView lView = new IceHockeyModifyTimeoutView(getContext(), mIceHockeyScoreboardView, true);
            lView.ShowPopupWindow(pView);
            return true;
        }
    };

    private View.OnClickListener mLeftShotOnGoalBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View pView)
        {
            mIceHockeyScoreboardView.LeftShotOnGoal();
        }
    };

    private View.OnLongClickListener mLeftShotOnGoalBtnLongClick = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View pView)
        {
            // true again marks the left team; the right shot handler builds the same popup with
            // false.
            IceHockeyModifyShotOnGoalView lView = new IceHockeyModifyShotOnGoalView(getContext(), mIceHockeyScoreboardView, true);
            lView.ShowPopupWindow(pView);
            return true;
        }
    };
    
    /* CENTER TOOL BAR EVENT AND EVENT LISTENERS                                                                  */
    /*--------------------------------------------------------------------------------------------------------- */
    private View.OnClickListener mNextPeriodBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View pView)
        {
            // A tap advances the period; long press opens a popup instead.
            mIceHockeyScoreboardView.NextPeriod();
        }
    };
    
    private View.OnLongClickListener mNextPeriodBtnLongClick = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View pView)
        {
            // Unlike the team popups, the period popup takes no side flag, since the period is
            // shared by both teams.
            IceHockeyModifyPeriodView lView = new IceHockeyModifyPeriodView(getContext(), mIceHockeyScoreboardView);
            lView.ShowPopupWindow(pView);
            return true;
        }
    };

    /**
     * None of the five timer buttons gets a long-press listener or a popup indicator, so each only
     * forwards a single call to the scoreboard.
     */
    private View.OnClickListener mMatchStartBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View pView)
        {
            mIceHockeyScoreboardView.TimerStart();
        }
    };

    private View.OnClickListener mMatchPauseBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View pView)
        {
            mIceHockeyScoreboardView.TimerPause();
        }
    };

    private View.OnClickListener mMatchStopBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View pView)
        {
            mIceHockeyScoreboardView.TimerStop();
        }
    };
    
    private View.OnClickListener mMatchBreakStartBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View pView)
        {
            mIceHockeyScoreboardView.TimerBreakStart();
        }
    };

    private View.OnClickListener mMatchBreakStopBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View pView)
        {
            mIceHockeyScoreboardView.TimerBreakStop();
        }
    };

    /* RIGHT TOOL BAR EVENT AND EVENT LISTENERS                                                                   */
    /*--------------------------------------------------------------------------------------------------------- */
    private View.OnClickListener mTeamBGotScoreBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View pView)
        {
            // Mirror of the left score tap: a fixed increment of 1 for the right team.
            mIceHockeyScoreboardView.RightGotScore(1);
        }
    };

    private View.OnLongClickListener mTeamBGotScoreBtnLongClick = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View pView)
        {
            // false marks the right team; consuming the long press again stops a click from adding
            // a point.
            IceHockeyModifyScoreView lView = new IceHockeyModifyScoreView(getContext(), mIceHockeyScoreboardView, false);
            lView.ShowPopupWindow(pView);
            return true;
        }
    };

    private View.OnClickListener mRightTimeoutBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View pView)
        {
            mIceHockeyScoreboardView.RightTimeout();
        }
    };
    
    private View.OnLongClickListener mRightTimeoutBtnLongClick = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View pView)
        {
            // false selects the right-team variant of the timeout popup.
            IceHockeyModifyTimeoutView lView = new IceHockeyModifyTimeoutView(getContext(), mIceHockeyScoreboardView, false);
            lView.ShowPopupWindow(pView);
            return true;
        }
    };

    private View.OnClickListener mRightShotOnGoalBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View pView)
        {
            mIceHockeyScoreboardView.RightShotOnGoal();
        }
    };

    private View.OnLongClickListener mRightShotOnGoalBtnLongClick = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View pView)
        {
            // false selects the right-team variant of the shot-on-goal popup.
            IceHockeyModifyShotOnGoalView lView = new IceHockeyModifyShotOnGoalView(getContext(), mIceHockeyScoreboardView, false);
            lView.ShowPopupWindow(pView);
            return true;
        }
    };

    /* CLASS CONSTRUCTOR.                                                                                         */
    /*--------------------------------------------------------------------------------------------------------- */
    public IceHockeyBottomToolbar(Context pContext, IceHockeyScoreboardView pIceHockeyScoreboardView)
    {
        // Instance field initializers, including all the listeners above, run right after this
        // super call, so the listeners already exist when the Create methods attach them.
        super(pContext);

        this.mIceHockeyScoreboardView = pIceHockeyScoreboardView;

        // We need this to call onDraw and to draw hint text in the buttons.
        super.setWillNotDraw(false);
        // Children are added left, center, right below, and horizontal orientation places them
        // side by side in that order.
        super.setOrientation(HORIZONTAL);

        // Settings for drawing hint text in the buttons.
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The Paint must exist before the first draw, and onDraw passes it to every hint call.
        this.mPaint.setColor(Settings.Instance.GetToolbarFontColor());

        // Each Create method assigns its group field, so it has to run before that group's layout
        // params are set and before addView.
        this.CreateLeftToolbar();
        
        // Set paramaters.
        LayoutParams lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Left and right groups take only the width their buttons need and the full bar height.
        this.mLeftToolbar.setLayoutParams(lParams);
        this.addView(this.mLeftToolbar);

        this.CreateCenterToolbar();

        // Set paramaters.
        lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f);
        // Weight 1 gives the center group all leftover width; for a 1000 px bar with 300 px side
        // groups and 250 px of center buttons, the center group grows to 400 px.
        this.mCenterToolbar.setLayoutParams(lParams);
        this.addView(this.mCenterToolbar);

        this.CreateRightToolbar();
        
        // Set paramaters.
        lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Without a weight the right group keeps its wrap width, so it is pushed against the bar's
        // right edge by the weighted center.
        this.mRightToolbar.setLayoutParams(lParams);
        this.addView(this.mRightToolbar);
    }

    /* CLASS EVENT HANDLERS                                                                                        */
    /*--------------------------------------------------------------------------------------------------------- */

    @Override
    protected void onDraw(Canvas pCanvas)
    {
        // Default drawing runs first; the group getLeft() values are read on every draw, so the
        // hint offsets follow the latest layout pass.
        super.onDraw(pCanvas);

        // LEFT TOOL BAR HINTS.
        ToolbarButton.DrawBottomToolbarHintText(pCanvas, this.mPaint, this.mTeamAGotScoreBtn, this.mTeamAGotScoreBtn, this.mLeftToolbar.getLeft(), getContext().getString(R.string.icehockey_toolbar_score));
        // A button with its own hint is passed as both the first and last button of the span.
        ToolbarButton.DrawBottomToolbarHintText(pCanvas, this.mPaint, this.mLeftTimeoutBtn, this.mLeftTimeoutBtn, this.mLeftToolbar.getLeft(), getContext().getString(R.string.icehockey_toolbar_timeout));
        ToolbarButton.DrawBottomToolbarHintText(pCanvas, this.mPaint, this.mLeftShotOnGoalBtn, this.mLeftShotOnGoalBtn, this.mLeftToolbar.getLeft(), getContext().getString(R.string.icehockey_toolbar_shotongoal));

        // CENTER TOOL BAR HINTS.
        ToolbarButton.DrawBottomToolbarHintText(pCanvas, this.mPaint, this.mNextPeriodBtn, this.mNextPeriodBtn, this.mCenterToolbar.getLeft(), getContext().getString(R.string.icehockey_toolbar_period));
        // The match timer hint spans from the start button to the stop button, covering pause in
        // between.
        ToolbarButton.DrawBottomToolbarHintText(pCanvas, this.mPaint, this.mMatchStartBtn, this.mMatchStopBtn, this.mCenterToolbar.getLeft(), getContext().getString(R.string.icehockey_toolbar_matchtimer));
        // The break timer hint spans only the break start and break stop pair.
        ToolbarButton.DrawBottomToolbarHintText(pCanvas, this.mPaint, this.mMatchBreakStartBtn, this.mMatchBreakStopBtn, this.mCenterToolbar.getLeft(), getContext().getString(R.string.icehockey_toolbar_breaktimer));

        // RIGHT TOOL BAR HINTS.
        ToolbarButton.DrawBottomToolbarHintText(pCanvas, this.mPaint, this.mRightShotOnGoalBtn, this.mRightShotOnGoalBtn, this.mRightToolbar.getLeft(), getContext().getString(R.string.icehockey_toolbar_shotongoal));
        ToolbarButton.DrawBottomToolbarHintText(pCanvas, this.mPaint, this.mRightTimeoutBtn, this.mRightTimeoutBtn, this.mRightToolbar.getLeft(), getContext().getString(R.string.icehockey_toolbar_timeout));
        // The right group reuses the same string resources as the left group, so both sides carry
        // identical labels.
        ToolbarButton.DrawBottomToolbarHintText(pCanvas, this.mPaint, this.mTeamBGotScoreBtn, this.mTeamBGotScoreBtn, this.mRightToolbar.getLeft(), getContext().getString(R.string.icehockey_toolbar_score));
    }

    /* CLASS HELPER METHODS                                                                                        */
    /*--------------------------------------------------------------------------------------------------------- */

    private void CreateLeftToolbar()
    {
        // LAYOUT MANAGER.
        this.mLeftToolbar = new LinearLayout(getContext());
        this.mLeftToolbar.setOrientation(HORIZONTAL);
        // Gravity.LEFT packs the buttons against the left edge of this group.
        this.mLeftToolbar.setGravity(Gravity.LEFT);

        // Spacing is read per group when it is built; with a spacing of 8, every left-group button
        // gets an 8 px left margin, so the first sits 8 px from the bar's edge.
        int lButtonSpacing = Settings.Instance.GetButtonSpacing();
        
        // TEAM%1 GOT SCORE BUTTON.
        LayoutParams lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Each button gets its own LayoutParams instance, created fresh before every button.
        lParams.setMargins(lButtonSpacing, 0, 0, 0);

        // BUTTON.
        this.mTeamAGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
        this.mTeamAGotScoreBtn.setLayoutParams(lParams);
        this.mTeamAGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);

        // EVENTS.
        this.mTeamAGotScoreBtn.setOnClickListener(this.mTeamAGotScoreBtnClick);
        this.mTeamAGotScoreBtn.setOnLongClickListener(this.mTeamAGotScoreBtnLongClick);

        // Add order is screen order, so the score button is leftmost.
        this.mLeftToolbar.addView(this.mTeamAGotScoreBtn);

        // Shot on Goal
        lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParams.setMargins(lButtonSpacing, 0, 0, 0);

        // BUTTON.
        this.mLeftShotOnGoalBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
        this.mLeftShotOnGoalBtn.setLayoutParams(lParams);
        this.mLeftShotOnGoalBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);

        // EVENTS.
        this.mLeftShotOnGoalBtn.setOnClickListener(this.mLeftShotOnGoalBtnClick);
        this.mLeftShotOnGoalBtn.setOnLongClickListener(this.mLeftShotOnGoalBtnLongClick);

        // Shot on goal is added second, between score and timeout.
        this.mLeftToolbar.addView(this.mLeftShotOnGoalBtn);

        // TEAM%1 TIMEOUT BUTTON.
        lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParams.setMargins(lButtonSpacing, 0, 0, 0);

        // BUTTON.
        this.mLeftTimeoutBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
        this.mLeftTimeoutBtn.setLayoutParams(lParams);
        this.mLeftTimeoutBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);

        // EVENTS.
        this.mLeftTimeoutBtn.setOnClickListener(this.mLeftTimeoutBtnClick);
        this.mLeftTimeoutBtn.setOnLongClickListener(this.mLeftTimeoutBtnLongClick);
        
        // The timeout button reuses the stop drawable and is added last, so it sits nearest the
        // center group.
        this.mLeftToolbar.addView(this.mLeftTimeoutBtn);
    }

    private void CreateCenterToolbar()
    {
        // LAYOUT MANAGER.
        this.mCenterToolbar = new LinearLayout(getContext());
        this.mCenterToolbar.setOrientation(HORIZONTAL);
        // Gravity.CENTER centers the buttons within the extra width the weight gives this group.
        this.mCenterToolbar.setGravity(Gravity.CENTER);

        int lButtonSpacing = Settings.Instance.GetButtonSpacing();

        // Layout parameters for the timer buttons; the next period button keeps the default ones.
        LayoutParams lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParams.setMargins(lButtonSpacing, 0, 0, 0);

        // NEXT PERIOD BUTTON.
        this.mNextPeriodBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle);
        // No layout params are set here, so addView gives the next period button default params
        // with no margin before it.
        this.mNextPeriodBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);

        // EVENTS.
        this.mNextPeriodBtn.setOnClickListener(this.mNextPeriodBtnClick);
        this.mNextPeriodBtn.setOnLongClickListener(this.mNextPeriodBtnLongClick);

        // Next period is added first, so it is the leftmost center button and its hint stands
        // alone.
        this.mCenterToolbar.addView(this.mNextPeriodBtn);

        // MATCH TIMER (MATCH) START BUTTON
        this.mMatchStartBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle);
        // Start is the only button that uses the params built at the top of this method.
        this.mMatchStartBtn.setLayoutParams(lParams);

        // EVENTS.
        this.mMatchStartBtn.setOnClickListener(this.mMatchStartBtnClick);

        this.mCenterToolbar.addView(this.mMatchStartBtn);

        // MATCH TIMER (MATCH) PAUSE/RESTART BUTTON
        lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Every later timer button gets a fresh params object with the same left margin.
        lParams.setMargins(lButtonSpacing, 0, 0, 0);

        // BUTTON.
        this.mMatchPauseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle);
        this.mMatchPauseBtn.setLayoutParams(lParams);

        // EVENTS.
        this.mMatchPauseBtn.setOnClickListener(this.mMatchPauseBtnClick);

        this.mCenterToolbar.addView(this.mMatchPauseBtn);

        // MATCH TIMER (MATCH) STOP BUTTON
        lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParams.setMargins(lButtonSpacing, 0, 0, 0);

        // BUTTON.
        this.mMatchStopBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
        this.mMatchStopBtn.setLayoutParams(lParams);

        // EVENTS.
        this.mMatchStopBtn.setOnClickListener(this.mMatchStopBtnClick);

        // Stop closes the match timer span that starts at the start button.
        this.mCenterToolbar.addView(this.mMatchStopBtn);

        // MATCH TIMER (BREAK) START BUTTON
        lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParams.setMargins(lButtonSpacing, 0, 0, 0);

        // BUTTON.
        this.mMatchBreakStartBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle);
        this.mMatchBreakStartBtn.setLayoutParams(lParams);

        // EVENTS.
        this.mMatchBreakStartBtn.setOnClickListener(this.mMatchBreakStartBtnClick);

        this.mCenterToolbar.addView(this.mMatchBreakStartBtn);

        // MATCH TIMER (BREAK) STOP BUTTON
        lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParams.setMargins(lButtonSpacing, 0, 0, 0);

        // BUTTON.
        this.mMatchBreakStopBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
        this.mMatchBreakStopBtn.setLayoutParams(lParams);

        // EVENTS.
        this.mMatchBreakStopBtn.setOnClickListener(this.mMatchBreakStopBtnClick);

        // Break stop is added last, making it the rightmost center button and the end of the break
        // timer hint span.
        this.mCenterToolbar.addView(this.mMatchBreakStopBtn);
    }

    private void CreateRightToolbar()
    {
        // LAYOUT MANAGER.
        this.mRightToolbar = new LinearLayout(getContext());
        this.mRightToolbar.setOrientation(HORIZONTAL);
        // Gravity.RIGHT packs the buttons against this group's right edge.
        this.mRightToolbar.setGravity(Gravity.RIGHT);

        int lButtonSpacing = Settings.Instance.GetButtonSpacing();

        // TEAM%2 TIMEOUT BUTTON.
        LayoutParams lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margins go on the right here, mirroring the left group; with a spacing of 8, the last
        // button sits 8 px from the bar's right edge.
        lParams.setMargins(0, 0, lButtonSpacing, 0);

        // BUTTON.
        this.mRightTimeoutBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
        this.mRightTimeoutBtn.setLayoutParams(lParams);
        this.mRightTimeoutBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);

        // EVENTS.
        this.mRightTimeoutBtn.setOnClickListener(this.mRightTimeoutBtnClick);
        this.mRightTimeoutBtn.setOnLongClickListener(this.mRightTimeoutBtnLongClick);

        // Timeout is added first, so it is the right group's leftmost button, facing the center
        // group.
        this.mRightToolbar.addView(this.mRightTimeoutBtn);

        //Shot on Goal
        lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParams.setMargins(0, 0, lButtonSpacing, 0);

        // BUTTON.
        this.mRightShotOnGoalBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
        this.mRightShotOnGoalBtn.setLayoutParams(lParams);
        this.mRightShotOnGoalBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);

        // EVENTS.
        this.mRightShotOnGoalBtn.setOnClickListener(this.mRightShotOnGoalBtnClick);
        this.mRightShotOnGoalBtn.setOnLongClickListener(this.mRightShotOnGoalBtnLongClick);

        // Shot on goal sits in the middle, as on the left side.
        this.mRightToolbar.addView(this.mRightShotOnGoalBtn);

        // TEAM%2 GOT SCORE BUTTON.
        lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParams.setMargins(0, 0, lButtonSpacing, 0);

        // BUTTON.
        this.mTeamBGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
        this.mTeamBGotScoreBtn.setLayoutParams(lParams);
        this.mTeamBGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);

        // EVENTS.
        this.mTeamBGotScoreBtn.setOnClickListener(this.mTeamBGotScoreBtnClick);
        this.mTeamBGotScoreBtn.setOnLongClickListener(this.mTeamBGotScoreBtnLongClick);

        // Score is added last, so it lands nearest the bar's right edge, mirroring team A's score
        // button on the left.
        this.mRightToolbar.addView(this.mTeamBGotScoreBtn);
    }
}
