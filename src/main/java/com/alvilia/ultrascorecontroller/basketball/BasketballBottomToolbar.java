/*
 * Bottom toolbar of the basketball scoreboard screen, built as one horizontal row of three groups.
 * The left group holds the left team's score, foul and timeout buttons, and the right group holds
 * the same three for the right team in mirrored order. The center group holds exchange, next
 * period, match timer start/pause/stop and shot clock start/pause/reset/stop. Every tap forwards
 * straight to a method of the shared BasketballScoreboardView. Every button given an upward popup
 * indicator also opens a popup on long press, anchored at that button; team popups take a flag
 * that is true for the left team and false for the right. onDraw then paints a caption for each
 * button or run of buttons.
 */
package com.alvilia.ultrascorecontroller.basketball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class BasketballBottomToolbar extends LinearLayout
{
    /**
     * Shared target of every button action and every popup opened here; never replaced after
     * construction.
     */
    private BasketballScoreboardView mBasketballScoreboardView = null;

    /**
     * Paint for the captions only; its color is read from Settings once, in the constructor, so a
     * later change to the toolbar font color is not picked up by an existing toolbar.
     */
    private Paint mPaint = null;

    /**
     * The three groups are created by the Create methods, which also fill the button fields, so
     * onDraw relies on all three having run in the constructor.
     */
    private LinearLayout mLeftToolbar = null;
    private LinearLayout mCenterToolbar = null;
    private LinearLayout mRightToolbar = null;

    private ToolbarButton mLeftGotScoreBtn = null;
    private ToolbarButton mLeftFoulBtn = null;
    private ToolbarButton mLeftTimeoutBtn = null;

    private ToolbarButton mExchangeBtn = null;
    private ToolbarButton mNextPeriodBtn = null;

    /**
     * These three buttons share one caption, drawn across the range from start to stop, with pause
     * lying between them.
     */
    private ToolbarButton mTimerStartBtn = null;
    private ToolbarButton mTimerPauseBtn = null;
    private ToolbarButton mTimerStopBtn = null;

    /**
     * Four shot clock buttons, also captioned as one range from start to stop, with pause and
     * reset in between.
     */
    private ToolbarButton mShotClockStartBtn = null;
    private ToolbarButton mShotClockPauseBtn = null;
    private ToolbarButton mShotClockResetBtn = null;
    private ToolbarButton mShotClockStopBtn = null;

    private ToolbarButton mRightGotScoreBtn = null;
    private ToolbarButton mRightFoulBtn = null;
    private ToolbarButton mRightTimeoutBtn = null;


    /*************************************************************************************************************/

    public BasketballBottomToolbar(Context pContext, BasketballScoreboardView pBasketballScoreboardView)
    {
        super(pContext);

        mBasketballScoreboardView = pBasketballScoreboardView;

        // A LinearLayout, being a ViewGroup, skips onDraw by default; without this call the
        // captions would never be painted.
        setWillNotDraw(false);

        setOrientation(HORIZONTAL);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Anti-aliasing smooths the caption text edges.
        mPaint.setColor(Settings.Instance.GetToolbarFontColor());

        CreateLeftToolbar();
        // Side groups only take the width their buttons need.
        mLeftToolbar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mLeftToolbar);

        CreateCenterToolbar();
        // Weight 1 gives the center group all width left over between the two wrap-content side
        // groups, so its CENTER gravity centers the middle buttons in the free space.
        mCenterToolbar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        addView(mCenterToolbar);

        // Added last so it sits at the right end of the row, after the weighted center group.
        CreateRightToolbar();
        mRightToolbar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mRightToolbar);
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        // Captions are painted after the layout's own background. Android draws child views after
        // onDraw, so the buttons lie on top of any overlapping caption.
        super.onDraw(canvas);

        //////// LEFT ////////
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mLeftGotScoreBtn, mLeftGotScoreBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.basketball_toolbar_score));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mLeftFoulBtn, mLeftFoulBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.basketball_toolbar_foul));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mLeftTimeoutBtn, mLeftTimeoutBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.basketball_toolbar_timeout));

        //////// CENTER ////////
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mExchangeBtn, mExchangeBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.basketball_toolbar_exchange));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mNextPeriodBtn, mNextPeriodBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.basketball_toolbar_period));

        // Start and stop are the first and last of the three match timer buttons, so one caption
        // spans the whole run.
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTimerStartBtn, mTimerStopBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.basketball_toolbar_matchtimer));
        // Same range scheme as above: start and stop bound all four shot clock buttons.
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mShotClockStartBtn, mShotClockStopBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.basketball_toolbar_shotclock));

        //////// RIGHT ////////
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mRightTimeoutBtn, mRightTimeoutBtn, mRightToolbar.getLeft(), getContext().getString(R.string.basketball_toolbar_timeout));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mRightFoulBtn, mRightFoulBtn, mRightToolbar.getLeft(), getContext().getString(R.string.basketball_toolbar_foul));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mRightGotScoreBtn, mRightGotScoreBtn, mRightToolbar.getLeft(), getContext().getString(R.string.basketball_toolbar_score));
    }


    /*************************************************************************************************************/

    protected void CreateLeftToolbar()
    {
        // Each Create method assigns its group field; the constructor then sets the group's own
        // layout params before adding it.
        mLeftToolbar = new LinearLayout(getContext());
        mLeftToolbar.setOrientation(HORIZONTAL);
        mLeftToolbar.setGravity(Gravity.LEFT);

        // Spacing is read per group at build time; a later settings change needs a new toolbar.
        int buttonspacing = Settings.Instance.GetButtonSpacing();
        // One LayoutParams instance is shared by all three buttons of this group, so changing it
        // would move all of them at once.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Left margin only: with spacing 6, the first button sits 6 px from the group's left edge
        // and each next button 6 px after the previous one.
        lp.setMargins(buttonspacing, 0, 0, 0);

        mLeftGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
        mLeftGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mLeftGotScoreBtn.setOnClickListener(mLeftGotScoreBtnClick);
        mLeftGotScoreBtn.setOnLongClickListener(mLeftGotScoreBtnLongClick);
        mLeftGotScoreBtn.setLayoutParams(lp);
        mLeftToolbar.addView(mLeftGotScoreBtn);

        mLeftFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_add_middle);
        mLeftFoulBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mLeftFoulBtn.setOnClickListener(mLeftFoulBtnClick);
        mLeftFoulBtn.setOnLongClickListener(mLeftFoulBtnLongClick);
        mLeftFoulBtn.setLayoutParams(lp);
        mLeftToolbar.addView(mLeftFoulBtn);

        // The timeout button reuses the match timer pause drawable.
        mLeftTimeoutBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle);
        mLeftTimeoutBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mLeftTimeoutBtn.setOnClickListener(mLeftTimeoutBtnClick);
        mLeftTimeoutBtn.setOnLongClickListener(mLeftTimeoutBtnLongClick);
        mLeftTimeoutBtn.setLayoutParams(lp);
        mLeftToolbar.addView(mLeftTimeoutBtn);
    }


    protected void CreateCenterToolbar()
    {
        mCenterToolbar = new LinearLayout(getContext());
        mCenterToolbar.setOrientation(HORIZONTAL);
        mCenterToolbar.setGravity(Gravity.CENTER);

        int buttonspacing = Settings.Instance.GetButtonSpacing();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margins on both sides, so neighbours in the center end up two spacings apart: with
        // spacing 6, buttons are 12 px apart, plus 6 px at each end of the group.
        lp.setMargins(buttonspacing, 0, buttonspacing, 0);


        // Exchange has neither a popup indicator nor a long-press action.
        mExchangeBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_exchange_middle);
        mExchangeBtn.setOnClickListener(mExchangeBtnClick);
        mExchangeBtn.setLayoutParams(lp);
        mCenterToolbar.addView(mExchangeBtn);

        mNextPeriodBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle);
        mNextPeriodBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mNextPeriodBtn.setOnClickListener(mNextPeriodBtnClick);
        mNextPeriodBtn.setOnLongClickListener(mNextPeriodBtnLongClick);
        mNextPeriodBtn.setLayoutParams(lp);
        mCenterToolbar.addView(mNextPeriodBtn);


        // The seven timer and shot clock buttons are added in this order, which is the order the
        // caption ranges in onDraw assume (start first, stop last).
        mTimerStartBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle);
        mTimerStartBtn.setOnClickListener(mTimerStartBtnClick);
        mTimerStartBtn.setLayoutParams(lp);
        mCenterToolbar.addView(mTimerStartBtn);

        mTimerPauseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle);
        mTimerPauseBtn.setOnClickListener(mTimerPauseBtnClick);
        mTimerPauseBtn.setLayoutParams(lp);
        mCenterToolbar.addView(mTimerPauseBtn);

        mTimerStopBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
        mTimerStopBtn.setOnClickListener(mTimerStopBtnClick);
        mTimerStopBtn.setLayoutParams(lp);
        mCenterToolbar.addView(mTimerStopBtn);


        mShotClockStartBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle);
        mShotClockStartBtn.setOnClickListener(mShotClockStartBtnClick);
        mShotClockStartBtn.setLayoutParams(lp);
        mCenterToolbar.addView(mShotClockStartBtn);

        mShotClockPauseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle);
        mShotClockPauseBtn.setOnClickListener(mShotClockPauseBtnClick);
        mShotClockPauseBtn.setLayoutParams(lp);
        mCenterToolbar.addView(mShotClockPauseBtn);

        // Reset is the only shot clock button with a long press.
        mShotClockResetBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_shotclock_reset24_middle);
        mShotClockResetBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mShotClockResetBtn.setOnClickListener(mShotClockResetBtnClick);
        mShotClockResetBtn.setOnLongClickListener(mShotClockResetBtnLongClick);
        mShotClockResetBtn.setLayoutParams(lp);
        mCenterToolbar.addView(mShotClockResetBtn);

        mShotClockStopBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
        mShotClockStopBtn.setOnClickListener(mShotClockStopBtnClick);
        mShotClockStopBtn.setLayoutParams(lp);
        mCenterToolbar.addView(mShotClockStopBtn);
    }


    protected void CreateRightToolbar()
    {
        mRightToolbar = new LinearLayout(getContext());
        mRightToolbar.setOrientation(HORIZONTAL);
        // RIGHT gravity packs the right team's buttons against the toolbar's right end.
        mRightToolbar.setGravity(Gravity.RIGHT);

        int buttonspacing = Settings.Instance.GetButtonSpacing();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Right margin only, mirroring the left group, so the last button keeps one spacing from
        // the right edge.
        lp.setMargins(0, 0, buttonspacing, 0);

        mRightTimeoutBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle);
        mRightTimeoutBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mRightTimeoutBtn.setOnClickListener(mRightTimeoutBtnClick);
        mRightTimeoutBtn.setOnLongClickListener(mRightTimeoutBtnLongClick);
        mRightTimeoutBtn.setLayoutParams(lp);
        mRightToolbar.addView(mRightTimeoutBtn);

        mRightFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_add_middle);
        mRightFoulBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mRightFoulBtn.setOnClickListener(mRightFoulBtnClick);
        mRightFoulBtn.setOnLongClickListener(mRightFoulBtnLongClick);
        mRightFoulBtn.setLayoutParams(lp);
        mRightToolbar.addView(mRightFoulBtn);

        mRightGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
        mRightGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mRightGotScoreBtn.setOnClickListener(mRightGotScoreBtnClick);
        mRightGotScoreBtn.setOnLongClickListener(mRightGotScoreBtnLongClick);
        mRightGotScoreBtn.setLayoutParams(lp);
        mRightToolbar.addView(mRightGotScoreBtn);
    }


    /*************************************************************************************************************/

    private View.OnClickListener mLeftGotScoreBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // A plain tap always passes 1 as the score amount.
            mBasketballScoreboardView.LeftGotScore(1);
        }
    };


    private View.OnLongClickListener mLeftGotScoreBtnLongClick = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // Team flag true selects the left team. A new popup is built on each long press and
            // shown anchored at the pressed button.
            BasketballModifyScoreView popupwindow = new BasketballModifyScoreView(getContext(), mBasketballScoreboardView, true);
            popupwindow.ShowPopupWindow(v);

            // Returning true consumes the long press, so the button's click listener does not also
            // fire and add a point.
            return true;
        }
    };


    private View.OnClickListener mLeftFoulBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mBasketballScoreboardView.LeftFoul();
        }
    };


    private View.OnLongClickListener mLeftFoulBtnLongClick = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // Same pattern as the score popup: true means the left team, and the long press is
            // consumed.
            BasketballModifyFoulView popupwindow = new BasketballModifyFoulView(getContext(), mBasketballScoreboardView, true);
            popupwindow.ShowPopupWindow(v);

            return true;
        }
    };


    private View.OnClickListener mLeftTimeoutBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // A tap goes straight to LeftTimeout, with no confirmation.
            mBasketballScoreboardView.LeftTimeout();
        }
    };


    private View.OnLongClickListener mLeftTimeoutBtnLongClick = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // True selects the left team's timeouts; consuming the long press keeps the tap action
            // from firing too.
            BasketballModifyTimeoutView popupwindow = new BasketballModifyTimeoutView(getContext(), mBasketballScoreboardView, true);
            popupwindow.ShowPopupWindow(v);

            return true;
        }
    };


    private View.OnClickListener mExchangeBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Takes no team or value; the scoreboard view decides what is swapped.
            mBasketballScoreboardView.Exchange();
        }
    };

    private View.OnClickListener mNextPeriodBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // A tap moves on one period directly; a long press below opens the period popup
            // instead.
            mBasketballScoreboardView.NextPeriod();
        }
    };


    private View.OnLongClickListener mNextPeriodBtnLongClick = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // The period popup takes no team flag, since the period belongs to the whole match.
            BasketballModifyPeriodView popupwindow = new BasketballModifyPeriodView(getContext(), mBasketballScoreboardView);
            popupwindow.ShowPopupWindow(v);

            return true;
        }
    };


    private View.OnClickListener mTimerStartBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The three match timer buttons each map to one scoreboard call: start, pause/resume
            // and stop.
            mBasketballScoreboardView.MatchTimerStart();
        }
    };


    private View.OnClickListener mTimerPauseBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // A single button toggles, so the scoreboard view must track whether the timer is
            // paused.
            mBasketballScoreboardView.MatchTimerPauseResume();
        }
    };


    private View.OnClickListener mTimerStopBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Stops without any confirmation step, unlike the baseball close-timer keyboard state.
            mBasketballScoreboardView.MatchTimerStop();
        }
    };


    private View.OnClickListener mShotClockStartBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Shot clock actions mirror the match timer ones but call the separate ShotClock
            // methods.
            mBasketballScoreboardView.ShotClockStart();
        }
    };


    private View.OnClickListener mShotClockPauseBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Toggles pause and resume for the shot clock, as the match timer pause button does
            // for the match timer.
            mBasketballScoreboardView.ShotClockPauseResume();
        }
    };


    private View.OnClickListener mShotClockStopBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mBasketballScoreboardView.ShotClockStop();
        }
    };


    private View.OnClickListener mShotClockResetBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // A tap calls ShotClockReset24 directly; other reset choices are reached through the
            // long press below.
            mBasketballScoreboardView.ShotClockReset24();
        }
    };


    private View.OnLongClickListener mShotClockResetBtnLongClick = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // Like the period popup, this one has no team flag.
            BasketballResetShotClockView popupwindow = new BasketballResetShotClockView(getContext(), mBasketballScoreboardView);
            popupwindow.ShowPopupWindow(v);

            return true;
        }
    };


    private View.OnClickListener mRightGotScoreBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Right team counterpart of the left score tap, also passing 1.
            mBasketballScoreboardView.RightGotScore(1);
        }
    };


    private View.OnLongClickListener mRightGotScoreBtnLongClick = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // False selects the right team; this is the only difference from the left score long
            // press.
            BasketballModifyScoreView popupwindow = new BasketballModifyScoreView(getContext(), mBasketballScoreboardView, false);
            popupwindow.ShowPopupWindow(v);

            return true;
        }
    };


    private View.OnClickListener mRightFoulBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mBasketballScoreboardView.RightFoul();
        }
    };


    private View.OnLongClickListener mRightFoulBtnLongClick = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // False selects the right team's fouls.
            BasketballModifyFoulView popupwindow = new BasketballModifyFoulView(getContext(), mBasketballScoreboardView, false);
            popupwindow.ShowPopupWindow(v);

            return true;
        }
    };


    private View.OnClickListener mRightTimeoutBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Right team counterpart of LeftTimeout.
            mBasketballScoreboardView.RightTimeout();
        }
    };


    private View.OnLongClickListener mRightTimeoutBtnLongClick = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // False selects the right team; consuming the long press again prevents the tap action
            // from also running.
            BasketballModifyTimeoutView popupwindow = new BasketballModifyTimeoutView(getContext(), mBasketballScoreboardView, false);
            popupwindow.ShowPopupWindow(v);

            return true;
        }
    };
}
