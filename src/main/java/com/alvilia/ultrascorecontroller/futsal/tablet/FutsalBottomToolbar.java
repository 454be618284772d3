/*
 * Builds the futsal bottom toolbar as three horizontal sub-bars and forwards each button press to
 * the shared FutsalScoreboardView. The left bar holds a score and a timeout button, the centre bar
 * holds next-period and the start, pause and stop match-timer buttons, and the right bar mirrors
 * the left. The side buttons read mFieldExchanged on every tap to decide which team they act for,
 * so ExchangeField can swap the sides at any time. Long presses on the score and next-period
 * buttons open small popups above the button for undo-style actions. onDraw then paints text hints
 * under the button groups.
 */
package com.alvilia.ultrascorecontroller.futsal.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.futsal.FutsalScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class FutsalBottomToolbar extends LinearLayout {
    private FutsalScoreboardView mFutsalScoreboardView = null;
    private Paint mPaint = null;

    private LinearLayout mLeftToolbar = null;
    private LinearLayout mCenterToolbar = null;
    private LinearLayout mRightToolbar = null;

    private ToolbarButton mTeamAGotScoreBtn = null, mTeamATimeoutBtn = null;
    private ToolbarButton mNextPeriodBtn = null;
    private ToolbarButton mMatchStartBtn = null, mMatchPauseBtn = null, mMatchStopBtn = null;
    private ToolbarButton mTeamBGotScoreBtn = null, mTeamBTimeoutBtn = null;
	
    /**
     * When true, the physical left and right groups act for team B and team A respectively; every
     * side listener reads it at click time, so a change needs no rebuild of the buttons.
     */
    private boolean mFieldExchanged = false;
	
    /**
     * Left score button: it scores for team A while unexchanged and for team B after an exchange;
     * the right score listener mirrors this mapping.
     */
    private View.OnClickListener mTeamAGotScoreBtnClick = new View.OnClickListener() {
        public void onClick(View v) {
            if (mFieldExchanged == false)
                mFutsalScoreboardView.TeamAGotScore();
            else
                mFutsalScoreboardView.TeamBGotScore();
        }
    };
    /**
     * Passing !mFieldExchanged makes the popup cancel for team A when unexchanged (true) and for
     * team B when exchanged (false), so it matches the team this button scores for. Returning true
     * consumes the long press, so no click follows it.
     */
    private View.OnLongClickListener mTeamAGotScoreBtnLongClick = new View.OnLongClickListener() {
        public boolean onLongClick(View v) {
            FutsalModifyScoreView mModifyScoreView = new FutsalModifyScoreView(getContext(), mFutsalScoreboardView, !mFieldExchanged);
            mModifyScoreView.ShowPopupWindow(v);
            return true;
        }
    };

    /**
     * Timeout for whichever team currently plays on the left side, chosen the same way as the left
     * score button.
     */
    private View.OnClickListener mTeamATimeoutBtnClick = new View.OnClickListener() {
        public void onClick(View v) {
            if (mFieldExchanged == false)
                mFutsalScoreboardView.TeamATimeout();
            else
                mFutsalScoreboardView.TeamBTimeout();
        }
    };

    private View.OnClickListener mNextPeriodBtnClick = new View.OnClickListener() {
        public void onClick(View v) {
            mFutsalScoreboardView.NextPeriod();
        }
    };
    /**
     * The short tap only advances the period; stepping back is offered only through this
     * long-press popup.
     */
    private View.OnLongClickListener mNextPeriodBtnLongClick = new View.OnLongClickListener() {
        public boolean onLongClick(View v) {
            FutsalModifyPeriodView mModifyPeriodView = new FutsalModifyPeriodView(getContext(), mFutsalScoreboardView);
            mModifyPeriodView.ShowPopupWindow(v);
            return true;
        }
    };

    /**
     * The three match-timer listeners have no side mapping because they act on the single match
     * timer, not on a team.
     */
    private View.OnClickListener mMatchStartBtnClick = new View.OnClickListener() {
        public void onClick(View v) {
            mFutsalScoreboardView.MatchTimerStart();
        }
    };

    private View.OnClickListener mMatchPauseBtnClick = new View.OnClickListener() {
        public void onClick(View v) {
            mFutsalScoreboardView.MatchTimerPause();
        }
    };

    private View.OnClickListener mMatchStopBtnClick = new View.OnClickListener() {
        public void onClick(View v) {
            mFutsalScoreboardView.MatchTimerStop();
        }
    };

    /**
     * Right-side timeout: team B normally, team A once the field is exchanged.
     */
    private View.OnClickListener mTeamBTimeoutBtnClick = new View.OnClickListener() {
        public void onClick(View v) {
            if (mFieldExchanged == false)
                mFutsalScoreboardView.TeamBTimeout();
            else
                mFutsalScoreboardView.TeamATimeout();
        }
    };

    private View.OnClickListener mTeamBGotScoreBtnClick = new View.OnClickListener() {
        public void onClick(View v) {
            if (mFieldExchanged == false)
                mFutsalScoreboardView.TeamBGotScore();
            else
                mFutsalScoreboardView.TeamAGotScore();
        }
    };
    /**
     * Passes mFieldExchanged unchanged: false (team B) normally and true (team A) once exchanged,
     * so the popup cancels for the same team this button scores for.
     */
    private View.OnLongClickListener mTeamBGotScoreBtnLongClick = new View.OnLongClickListener() {
        public boolean onLongClick(View v) {
            FutsalModifyScoreView mModifyScoreView = new FutsalModifyScoreView(getContext(), mFutsalScoreboardView, mFieldExchanged);
            mModifyScoreView.ShowPopupWindow(v);
            return true;
        }
    };

    /**
     * The sub-bars are created and added in left, centre, right order, and that addView order
     * fixes their order on screen.
     */
    public FutsalBottomToolbar(Context pContext, FutsalScoreboardView pFutsalScoreboardView) {
        super(pContext);

        mFutsalScoreboardView = pFutsalScoreboardView;

        // A LinearLayout is a ViewGroup, which skips onDraw by default; clearing this flag is what
        // lets the hint labels be painted.
        this.setWillNotDraw(false);
        this.setOrientation(HORIZONTAL);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The colour is read only once here, so a later settings change shows only on a newly
        // built toolbar.
        mPaint.setColor(Settings.Instance.GetToolbarFontColor());

        this.CreateLeftToolbar();
        mLeftToolbar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        this.addView(mLeftToolbar);

        this.CreateCenterToolbar();
        // Only the centre bar has weight 1, so it takes all width left over by the two
        // wrap-content side bars. This pushes the side bars to the edges, while its CENTER gravity
        // keeps its own buttons in the middle.
        mCenterToolbar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        this.addView(mCenterToolbar);

        this.CreateRightToolbar();
        mRightToolbar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        this.addView(mRightToolbar);
    }

    /**
     * Only stores the flag; icons and labels stay unchanged, since every side listener reads the
     * flag on each click.
     */
    public void ExchangeField(boolean pFieldExchanged) {
        mFieldExchanged = pFieldExchanged;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each call labels the span from its first to its second button button argument. The
        // sub-bar's left edge is passed as well, because button positions are measured within
        // their own sub-bar rather than within this toolbar.
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAGotScoreBtn, mTeamAGotScoreBtn, mLeftToolbar.getLeft(), this.getContext().getString(R.string.futsal_toolbar_score));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamATimeoutBtn, mTeamATimeoutBtn, mLeftToolbar.getLeft(), this.getContext().getString(R.string.futsal_toolbar_timeout));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mNextPeriodBtn, mNextPeriodBtn, mCenterToolbar.getLeft(), this.getContext().getString(R.string.futsal_toolbar_period));
        // The match-timer label spans start through stop, so it also covers the pause button
        // between them.
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mMatchStartBtn, mMatchStopBtn, mCenterToolbar.getLeft(), this.getContext().getString(R.string.futsal_toolbar_matchtimer));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBTimeoutBtn, mTeamBTimeoutBtn, mRightToolbar.getLeft(), this.getContext().getString(R.string.futsal_toolbar_timeout));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBGotScoreBtn, mTeamBGotScoreBtn, mRightToolbar.getLeft(), this.getContext().getString(R.string.futsal_toolbar_score));
    }

    /**
     * The left bar holds team A's score button followed by its timeout button, each offset by a
     * left margin of buttonspacing.
     */
    private void CreateLeftToolbar() {
        mLeftToolbar = new LinearLayout(this.getContext());
        mLeftToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mLeftToolbar.setGravity(Gravity.LEFT);

        int buttonspacing = Settings.Instance.GetButtonSpacing();

        // One params object is set on both buttons, so any later change to it moves both.
        LinearLayout.LayoutParams mStartLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mStartLayoutParams.setMargins(buttonspacing, 0, 0, 0);

        mTeamAGotScoreBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        mTeamAGotScoreBtn.setLayoutParams(mStartLayoutParams);
        // The score and period buttons get an upward popup indicator because their long press
        // opens a popup above them.
        mTeamAGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mTeamAGotScoreBtn.setOnClickListener(mTeamAGotScoreBtnClick);
        mTeamAGotScoreBtn.setOnLongClickListener(mTeamAGotScoreBtnLongClick);
        mLeftToolbar.addView(mTeamAGotScoreBtn);

        mTeamATimeoutBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
        mTeamATimeoutBtn.setLayoutParams(mStartLayoutParams);
        mTeamATimeoutBtn.setOnClickListener(mTeamATimeoutBtnClick);
        mLeftToolbar.addView(mTeamATimeoutBtn);
    }

    private void CreateCenterToolbar() {
        mCenterToolbar = new LinearLayout(this.getContext());
        mCenterToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mCenterToolbar.setGravity(Gravity.CENTER);

        int buttonspacing = Settings.Instance.GetButtonSpacing();

        LinearLayout.LayoutParams mStartLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mStartLayoutParams.setMargins(buttonspacing, 0, 0, 0);

        // Next period comes first in the centre bar, followed by start, pause and stop in that
        // order.
        mNextPeriodBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
        mNextPeriodBtn.setLayoutParams(mStartLayoutParams);
        mNextPeriodBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mNextPeriodBtn.setOnClickListener(mNextPeriodBtnClick);
        mNextPeriodBtn.setOnLongClickListener(mNextPeriodBtnLongClick);
        mCenterToolbar.addView(mNextPeriodBtn);

        mMatchStartBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle, Settings.Instance.GetButtonScale());
        mMatchStartBtn.setLayoutParams(mStartLayoutParams);
        mMatchStartBtn.setOnClickListener(mMatchStartBtnClick);
        mCenterToolbar.addView(mMatchStartBtn);

        mMatchPauseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
        mMatchPauseBtn.setLayoutParams(mStartLayoutParams);
        mMatchPauseBtn.setOnClickListener(mMatchPauseBtnClick);
        mCenterToolbar.addView(mMatchPauseBtn);

        mMatchStopBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
        mMatchStopBtn.setLayoutParams(mStartLayoutParams);
        mMatchStopBtn.setOnClickListener(mMatchStopBtnClick);
        mCenterToolbar.addView(mMatchStopBtn);
    }

    private void CreateRightToolbar() {
        mRightToolbar = new LinearLayout(this.getContext());
        mRightToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mRightToolbar.setGravity(Gravity.RIGHT);

        int buttonspacing = Settings.Instance.GetButtonSpacing();

        LinearLayout.LayoutParams mStartLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A right margin is used here instead of a left one, so the spacing mirrors the left bar
        // against the screen edge. Timeout is added before score, which puts both score buttons at
        // the outer edges.
        mStartLayoutParams.setMargins(0, 0, buttonspacing, 0);

        mTeamBTimeoutBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
        mTeamBTimeoutBtn.setLayoutParams(mStartLayoutParams);
        mTeamBTimeoutBtn.setOnClickListener(mTeamBTimeoutBtnClick);
        mRightToolbar.addView(mTeamBTimeoutBtn);

        mTeamBGotScoreBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        mTeamBGotScoreBtn.setLayoutParams(mStartLayoutParams);
        mTeamBGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mTeamBGotScoreBtn.setOnClickListener(mTeamBGotScoreBtnClick);
        mTeamBGotScoreBtn.setOnLongClickListener(mTeamBGotScoreBtnLongClick);
        mRightToolbar.addView(mTeamBGotScoreBtn);
    }
}
