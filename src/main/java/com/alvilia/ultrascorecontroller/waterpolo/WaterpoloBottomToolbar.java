/*
 * Builds the horizontal bottom control bar for the water polo scoreboard and routes each button
 * press to the shared WaterpoloScoreboardView. The constructor creates three sub-toolbars in order
 * (left, center, right) and adds them side by side, with the center one stretching to fill the
 * middle. Short clicks call scoreboard actions directly: score, timeout, next period, match timer
 * and shot clock. Long clicks on the score, timeout and period buttons instead open an editing
 * popup anchored at the pressed button. onDraw then labels groups of buttons with hint text taken
 * from string resources.
 */
package com.alvilia.ultrascorecontroller.waterpolo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class WaterpoloBottomToolbar extends LinearLayout
{
    /**
     * Shared target of every button action and the model handed to each popup; it is set once in
     * the constructor and never replaced.
     */
    private WaterpoloScoreboardView mWaterpoloScoreboardView = null;
    /**
     * Anti-aliased paint in the toolbar font color from Settings, used only for the hint labels in
     * onDraw.
     */
    private Paint mPaint = null;
    /**
     * The three sub-toolbars that hold the buttons; onDraw reads their left edges to place hint
     * text.
     */
    private LinearLayout mLeftToolbar = null, mCenterToolbar = null, mRightToolbar = null;
    private ToolbarButton mLeftGotScoreBtn = null, mLeftTimeoutBtn = null,
            mNextPeriodBtn = null,
            mTimerStartBtn = null, mTimerPauseBtn = null, mTimerStopBtn = null,
            mShotClockStartBtn = null, mShotClockStopBtn = null,
            mRightGotScoreBtn = null, mRightTimeoutBtn = null;

    /**
     * The listener fields are assigned by their initializers before this body runs, so the Create
     * methods below already see non-null listeners when they attach them.
     */
    public WaterpoloBottomToolbar(Context pContext, WaterpoloScoreboardView pWaterpoloScoreboardView)
    {
        super(pContext);
        mWaterpoloScoreboardView = pWaterpoloScoreboardView;
        // A LinearLayout is a ViewGroup, which skips onDraw by default; clearing this flag is what
        // lets the hint text appear.
        this.setWillNotDraw(false);
        this.setOrientation(LinearLayout.HORIZONTAL);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Settings.Instance.GetToolbarFontColor());

        CreateLeftToolbar();
        mLeftToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.addView(mLeftToolbar);

        CreateCenterToolbar();
        // Weight 1 gives the center toolbar all leftover width, which pushes the wrap-content left
        // and right toolbars to the two edges.
        mCenterToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        this.addView(mCenterToolbar);

        CreateRightToolbar();
        mRightToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.addView(mRightToolbar);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Each call pairs a label with a first and a last button; a single-button label passes the
        // same button twice. The toolbar's getLeft() is passed because a button's own position is
        // relative to its sub-toolbar, not to this view.
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mLeftGotScoreBtn, mLeftGotScoreBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.waterpolo_toolbar_score));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mLeftTimeoutBtn, mLeftTimeoutBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.waterpolo_toolbar_timeout));

        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mNextPeriodBtn, mNextPeriodBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.waterpolo_toolbar_period));
        // The match-timer label is bracketed by the start and stop buttons, so it covers the pause
        // button between them; the shot-clock label below is bracketed the same way.
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTimerStartBtn, mTimerStopBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.waterpolo_toolbar_matchtimer));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mShotClockStartBtn, mShotClockStopBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.waterpolo_toolbar_shotclock));

        // The right-side labels follow the right toolbar's child order, timeout before score,
        // mirroring the left side.
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mRightTimeoutBtn, mRightTimeoutBtn, mRightToolbar.getLeft(), getContext().getString(R.string.waterpolo_toolbar_timeout));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mRightGotScoreBtn, mRightGotScoreBtn, mRightToolbar.getLeft(), getContext().getString(R.string.waterpolo_toolbar_score));
    }

    /**
     * Lays out the left team's score button and then its timeout button, left-aligned.
     */
    protected void CreateLeftToolbar()
    {
        mLeftToolbar = new LinearLayout(getContext());
        mLeftToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mLeftToolbar.setGravity(Gravity.LEFT);

        int buttonspacing = Settings.Instance.GetButtonSpacing();

        final int buttonsize = LinearLayout.LayoutParams.WRAP_CONTENT;
        // One LayoutParams instance is shared by both buttons, so changing it later changes both;
        // only a left margin is set, spacing each button from whatever is on its left.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonsize, buttonsize);
        lp.setMargins(buttonspacing, 0, 0, 0);

        mLeftGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
        mLeftGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mLeftGotScoreBtn.setOnClickListener(mLeftGotScoreBtnClick);
        mLeftGotScoreBtn.setOnLongClickListener(mLeftGotScoreBtnLongClick);
        mLeftGotScoreBtn.setLayoutParams(lp);
        mLeftToolbar.addView(mLeftGotScoreBtn);

        mLeftTimeoutBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
        mLeftTimeoutBtn.setLayoutParams(lp);
        mLeftTimeoutBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mLeftTimeoutBtn.setOnClickListener(mLeftTimeoutBtnClick);
        mLeftTimeoutBtn.setOnLongClickListener(mLeftTimeoutBtnLongClick);
        mLeftToolbar.addView(mLeftTimeoutBtn);
    }

    /**
     * Lays out, from left to right, next period, timer start, pause and stop, then shot-clock
     * start and stop. These buttons get spacing on both sides, and Gravity.CENTER keeps the group
     * centered inside the stretched middle area.
     */
    protected void CreateCenterToolbar()
    {
        mCenterToolbar = new LinearLayout(getContext());
        mCenterToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mCenterToolbar.setGravity(Gravity.CENTER);

        int buttonspacing = Settings.Instance.GetButtonSpacing();

        final int buttonsize = LinearLayout.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonsize, buttonsize);
        lp.setMargins(buttonspacing, 0, buttonspacing, 0);

        // Only next period among the center buttons gets a popup indicator and a long-click
        // handler; the timer and shot-clock buttons respond to short clicks alone.
        mNextPeriodBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle);
        mNextPeriodBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mNextPeriodBtn.setOnClickListener(mNextPeriodBtnClick);
        mNextPeriodBtn.setOnLongClickListener(mNextPeriodBtnLongClick);
        mNextPeriodBtn.setLayoutParams(lp);
        mCenterToolbar.addView(mNextPeriodBtn);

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

        mShotClockStopBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
        mShotClockStopBtn.setOnClickListener(mShotClockStopBtnClick);
        mShotClockStopBtn.setLayoutParams(lp);
        mCenterToolbar.addView(mShotClockStopBtn);
    }

    /**
     * Mirror of the left toolbar, with timeout first and score last so the score buttons sit at
     * the two outer ends. It is right-aligned, and only a right margin is set on the shared
     * LayoutParams.
     */
    protected void CreateRightToolbar()
    {
        mRightToolbar = new LinearLayout(getContext());
        mRightToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mRightToolbar.setGravity(Gravity.RIGHT);

        int buttonspacing = Settings.Instance.GetButtonSpacing();

        final int buttonsize = LinearLayout.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonsize, buttonsize);
        lp.setMargins(0, 0, buttonspacing, 0);

        mRightTimeoutBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
        mRightTimeoutBtn.setLayoutParams(lp);
        mRightTimeoutBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mRightTimeoutBtn.setOnClickListener(mRightTimeoutBtnClick);
        mRightTimeoutBtn.setOnLongClickListener(mRightTimeoutBtnLongClick);
        mRightToolbar.addView(mRightTimeoutBtn);

        mRightGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
        mRightGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mRightGotScoreBtn.setOnClickListener(mRightGotScoreBtnClick);
        mRightGotScoreBtn.setOnLongClickListener(mRightGotScoreBtnLongClick);
        mRightGotScoreBtn.setLayoutParams(lp);
        mRightToolbar.addView(mRightGotScoreBtn);
    }

    /**
     * A short tap adds exactly one point to the left team; other amounts go through the long-click
     * popup.
     */
    private OnClickListener mLeftGotScoreBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mWaterpoloScoreboardView.LeftGotScore(1);
        }
    };

    /**
     * Opens a score-editing popup anchored at the pressed button. The boolean is true for the
     * left-side buttons and false for the matching right-side ones. Returning true consumes the
     * long press, so the one-point click does not also fire.
     */
    private OnLongClickListener mLeftGotScoreBtnLongClick = new OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            WaterModifyScoreView waterModifyScoreView = new WaterModifyScoreView(getContext(), mWaterpoloScoreboardView, true);
            waterModifyScoreView.ShowPopupWindow(v);
            return true;
        }
    };

    private OnClickListener mLeftTimeoutBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mWaterpoloScoreboardView.LeftTimeout();
        }
    };

    /**
     * Same pattern as the score long click: a timeout-editing popup with true for the left side,
     * and the event is consumed.
     */
    private OnLongClickListener mLeftTimeoutBtnLongClick = new OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            WaterpoloModifyTimeoutView waterpoloModifyTimeoutView = new WaterpoloModifyTimeoutView(getContext(), mWaterpoloScoreboardView, true);
            waterpoloModifyTimeoutView.ShowPopupWindow(v);
            return true;
        }
    };

    private OnClickListener mNextPeriodBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mWaterpoloScoreboardView.NextPeriod();
        }
    };

    /**
     * The period popup takes no side flag, unlike the score and timeout popups.
     */
    private OnLongClickListener mNextPeriodBtnLongClick = new OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            WaterModifyPeriodView waterModifyPeriodView = new WaterModifyPeriodView(getContext(), mWaterpoloScoreboardView);
            waterModifyPeriodView.ShowPopupWindow(v);
            return true;
        }
    };

    private OnClickListener mTimerStartBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mWaterpoloScoreboardView.TimerStart();
        }
    };

    private OnClickListener mTimerPauseBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // There is only one pause button; it calls a combined pause/resume action, so repeated
            // taps toggle.
            mWaterpoloScoreboardView.TimerPauseResume();
        }
    };

    private OnClickListener mTimerStopBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mWaterpoloScoreboardView.TimerStop();
        }
    };

    private OnClickListener mShotClockStartBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mWaterpoloScoreboardView.ShotClockStart();
        }
    };

    private OnClickListener mShotClockStopBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mWaterpoloScoreboardView.ShotClockStop();
        }
    };

    private OnClickListener mRightTimeoutBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mWaterpoloScoreboardView.RightTimeout();
        }
    };

    /**
     * Right-side counterpart of the left timeout long click; false selects the right side.
     */
    private OnLongClickListener mRightTimeoutBtnLongClick = new OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            WaterpoloModifyTimeoutView waterpoloModifyTimeoutView = new WaterpoloModifyTimeoutView(getContext(), mWaterpoloScoreboardView, false);
            waterpoloModifyTimeoutView.ShowPopupWindow(v);
            return true;
        }
    };

    private OnClickListener mRightGotScoreBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mWaterpoloScoreboardView.RightGotScore(1);
        }
    };

    private OnLongClickListener mRightGotScoreBtnLongClick = new OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // Right-side counterpart of the left score popup, with false instead of true.
            WaterModifyScoreView waterModifyScoreView = new WaterModifyScoreView(getContext(), mWaterpoloScoreboardView, false);
            waterModifyScoreView.ShowPopupWindow(v);
            return true;
        }
    };
}
