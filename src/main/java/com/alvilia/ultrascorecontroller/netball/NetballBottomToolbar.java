/*
 * Builds the horizontal bar along the bottom of the netball scoreboard, which turns taps into
 * calls on the NetballScoreboardView passed to the constructor. It has three sub-layouts:
 * left-team score, then period and match-timer buttons in the center, then right-team score. A tap
 * does the common action, such as adding one point or moving to the next period. A long press on a
 * score or period button opens a popup view above it for corrections. onDraw then writes a hint
 * label under each group of buttons, placed from the laid-out positions of the sub-layouts.
 */
package com.alvilia.ultrascorecontroller.netball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class NetballBottomToolbar extends LinearLayout {
    /**
     * Every listener uses this view without a null check, so the constructor must be given a
     * non-null scoreboard.
     */
    private NetballScoreboardView mNetballScoreboardView = null;
    /**
     * Its color is read from Settings once, in the constructor, so a later color change only shows
     * on a newly built toolbar.
     */
    private Paint mPaint = null;
    /**
     * onDraw reads getLeft() of these three layouts to place the hint labels, so they must already
     * have been laid out inside this view.
     */
    private LinearLayout mLeftToolbar = null, mCenterToolbar = null, mRightToolbar = null;
    private ToolbarButton mLeftGotScoreBtn = null;
    private ToolbarButton mNextPeriodBtn = null;
    private ToolbarButton mTimerStartBtn = null, mTimerPauseBtn = null, mTimerStopBtn = null;
    private ToolbarButton mRightGotScoreBtn = null;

    /**
     * A tap always adds exactly one point to the left team. Other amounts and removals go through
     * the long-press popup.
     */
    private View.OnClickListener mLeftGotScoreBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mNetballScoreboardView.LeftGotScore(1);
        }
    };

    /**
     * Returning true consumes the long press, so the tap listener does not also fire and add a
     * point when the finger lifts.
     */
    private View.OnLongClickListener mLeftGotScoreBtnLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // A new popup is built on every long press. The true argument selects the left team.
            NetballModifyScoreView netballModifyScoreView = new NetballModifyScoreView(getContext(), mNetballScoreboardView, true);
            netballModifyScoreView.ShowPopupWindow(view);
            return true;
        }
    };

    private View.OnClickListener mNextPeriodBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mNetballScoreboardView.NextPeriod();
        }
    };

    /**
     * Long press opens the period popup, where the period can be stepped back; a plain tap only
     * moves forward.
     */
    private View.OnLongClickListener mNextPeriodBtnLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            NetballModifyPeriodView netballModifyPeriodView = new NetballModifyPeriodView(getContext(), mNetballScoreboardView);
            netballModifyPeriodView.ShowPopupWindow(view);
            return true;
        }
    };

    private View.OnClickListener mTimerStartBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mNetballScoreboardView.MatchTimerStart();
        }
    };

    /**
     * One button serves both pause and resume, so the scoreboard decides which of the two a tap
     * means.
     */
    private View.OnClickListener mTimerPauseBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mNetballScoreboardView.MatchTimerPauseResume();
        }
    };

    private View.OnClickListener mTimerStopBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mNetballScoreboardView.MatchTimerStop();
        }
    };

    private View.OnClickListener mRightGotScoreBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mNetballScoreboardView.RightGotScore(1);
        }
    };

    /**
     * Same as the left long press, but false makes the popup act on the right team.
     */
    private View.OnLongClickListener mRightGotScoreBtnLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            NetballModifyScoreView netballModifyScoreView = new NetballModifyScoreView(getContext(), mNetballScoreboardView, false);
            netballModifyScoreView.ShowPopupWindow(view);
            return true;
        }
    };

    public NetballBottomToolbar(Context pContext, NetballScoreboardView pNetballScoreboardView) {
        super(pContext);
        mNetballScoreboardView = pNetballScoreboardView;
        // A LinearLayout with no background skips onDraw unless this is cleared, and the hint
        // labels would then never be drawn.
        setWillNotDraw(false);
        setOrientation(LinearLayout.HORIZONTAL);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Settings.Instance.GetToolbarFontColor());

        // Each Create method assigns its sub-layout field, so it has to run before that field is
        // given layout params and added.
        CreateLeftToolbar();
        mLeftToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(mLeftToolbar);

        CreateCenterToolbar();
        // the center toolbar will take up as much space as possible
        mCenterToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        addView(mCenterToolbar);

        CreateRightToolbar();
        // With only the center weighted, the left and right layouts keep their own width, and the
        // center takes all remaining space. This pins the left group to the left edge and the
        // right group to the right edge.
        mRightToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(mRightToolbar);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Button positions are relative to their own sub-layout, so that layout's left edge is
        // passed as the x offset. For a single-button group, the same button is given as both
        // first and last.
        ToolbarButton.DrawBottomToolbarHintText(
                canvas, mPaint, mLeftGotScoreBtn, mLeftGotScoreBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.basketball_toolbar_score));

        ToolbarButton.DrawBottomToolbarHintText(
                canvas, mPaint, mNextPeriodBtn, mNextPeriodBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.basketball_toolbar_period));

        // The label spans from the start button to the stop button, so it also covers the pause
        // button between them.
        ToolbarButton.DrawBottomToolbarHintText(
                canvas, mPaint, mTimerStartBtn, mTimerStopBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.basketball_toolbar_matchtimer));

        ToolbarButton.DrawBottomToolbarHintText(
                canvas, mPaint, mRightGotScoreBtn, mRightGotScoreBtn, mRightToolbar.getLeft(), getContext().getString(R.string.basketball_toolbar_score));
    }

    protected void CreateLeftToolbar() {
        mLeftToolbar = new LinearLayout(getContext());
        mLeftToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mLeftToolbar.setGravity(Gravity.LEFT);

        int buttonspacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A left margin only, which keeps the single button off the toolbar's left edge.
        lp.setMargins(buttonspacing, 0, 0, 0);

        mLeftGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
        // Only the buttons that have a long-press popup get a popup indicator. The timer buttons
        // set none.
        mLeftGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mLeftGotScoreBtn.setOnClickListener(mLeftGotScoreBtnClick);
        mLeftGotScoreBtn.setOnLongClickListener(mLeftGotScoreBtnLongClick);
        mLeftGotScoreBtn.setLayoutParams(lp);
        mLeftToolbar.addView(mLeftGotScoreBtn);
    }

    protected void CreateCenterToolbar() {
        mCenterToolbar = new LinearLayout(getContext());
        mCenterToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mCenterToolbar.setGravity(Gravity.CENTER);

        int buttonspacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams object is shared by all four center buttons, so editing it changes all
        // of them. Margins on both sides double the gap between neighbors: with a spacing of 8,
        // the gaps between buttons are 16 and each end has 8.
        lp.setMargins(buttonspacing, 0, buttonspacing, 0);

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
    }

    protected void CreateRightToolbar() {
        mRightToolbar = new LinearLayout(getContext());
        mRightToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mRightToolbar.setGravity(Gravity.RIGHT);

        int buttonspacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Mirrors the left side, with a right margin only, so the button stays off the toolbar's
        // right edge.
        lp.setMargins(0, 0, buttonspacing, 0);

        mRightGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
        mRightGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mRightGotScoreBtn.setOnClickListener(mRightGotScoreBtnClick);
        mRightGotScoreBtn.setOnLongClickListener(mRightGotScoreBtnLongClick);
        mRightGotScoreBtn.setLayoutParams(lp);
        mRightToolbar.addView(mRightGotScoreBtn);
    }
}
