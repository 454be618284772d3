/*
 * Builds the horizontal bottom toolbar of the soccer scoreboard from three nested rows. The left
 * row holds the left team's score button, the stretched centre row holds exchange, next-period and
 * the three match-timer buttons, and the right row holds the right team's score button. Taps call
 * straight into SoccerScoreboardView (one point, exchange, next period, timer start, pause/resume,
 * stop). Long presses on the score and period buttons open edit popups anchored to the pressed
 * button. onDraw then writes hint labels under the button groups. The constructor creates the
 * three rows and their buttons, which onDraw reads for positions.
 */
package com.alvilia.ultrascorecontroller.soccer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class SoccerBottomToolbar extends LinearLayout {
    /**
     * Receives every button action; the listeners use it without a null check, so the constructor
     * argument must not be null.
     */
    private SoccerScoreboardView mSoccerScoreboardView = null;
    /**
     * Created once with the toolbar font colour and reused by every onDraw call.
     */
    private Paint mPaint = null;
    private LinearLayout mLeftToolbar = null;
    private LinearLayout mCenterToolbar = null;
    private LinearLayout mRightToolbar = null;
    private ToolbarButton mLeftGotScoreBtn = null;
    private ToolbarButton mExchangeBtn = null;
    private ToolbarButton mNextPeriodBtn = null;
    private ToolbarButton mTimerStartBtn = null;
    private ToolbarButton mTimerPauseBtn = null;
    private ToolbarButton mTimerStopBtn = null;
    private ToolbarButton mRightGotScoreBtn = null;

    private View.OnClickListener mExchangeBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSoccerScoreboardView.Exchange();
        }
    };

    /**
     * Returning true consumes the long press, so the normal click listener does not also add a
     * point.
     */
    private View.OnLongClickListener mLeftGotScoreBtnLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // true is passed here and false for the right-hand button, which tells the popup which
            // side's score it edits.
            SoccerModifyScoreView modifyScoreView = new SoccerModifyScoreView(getContext(), mSoccerScoreboardView, true);
            modifyScoreView.ShowPopupWindow(v);
            return true;
        }
    };

    private View.OnClickListener mLeftGotScoreBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tap adds exactly one point; larger corrections go through the long-press popup.
            mSoccerScoreboardView.LeftGotScore(1);
        }
    };

    private View.OnClickListener mNextPeriodBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSoccerScoreboardView.NextPeriod();
        }
    };

    /**
     * Long press opens a period editor instead of advancing to the next period.
     */
    private View.OnLongClickListener mNextPeriodBtnLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            SoccerModifyPeriodView modifyPeriodView = new SoccerModifyPeriodView(getContext(), mSoccerScoreboardView);
            modifyPeriodView.ShowPopupWindow(v);
            return true;
        }
    };

    private View.OnClickListener mTimerStartBtnClick = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            mSoccerScoreboardView.TimerStart();
        }
    };

    private View.OnClickListener mTimerPauseBtnClick = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // One button serves for both pause and resume; which one happens depends on the timer
            // state held by the scoreboard view.
            mSoccerScoreboardView.TimerPauseResume();
        }
    };

    private View.OnClickListener mTimerStopBtnClick = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            mSoccerScoreboardView.TimerStop();
        }
    };

    private View.OnClickListener mRightGotScoreBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSoccerScoreboardView.RightGotScore(1);
        }
    };

    private View.OnLongClickListener mRightGotScoreBtnLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            SoccerModifyScoreView modifyScoreView = new SoccerModifyScoreView(getContext(), mSoccerScoreboardView, false);
            modifyScoreView.ShowPopupWindow(v);
            return true;
        }
    };

    public SoccerBottomToolbar(Context pContext, SoccerScoreboardView pSoccerScoreboardView)
    {
        super(pContext);

        mSoccerScoreboardView = pSoccerScoreboardView;
        // LinearLayout skips onDraw by default; without this the hint labels would never be drawn.
        setWillNotDraw(false);
        setOrientation(LinearLayout.HORIZONTAL);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Settings.Instance.GetToolbarFontColor());

        CreateLeftToolbar();
        // The side rows wrap their content while the centre row has weight 1, so it takes the
        // leftover width and pushes the right row to the far edge.
        mLeftToolbar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mLeftToolbar);

        CreateCenterToolbar();
        mCenterToolbar .setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,1));
        addView(mCenterToolbar);

        CreateRightToolbar();
        mRightToolbar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mRightToolbar);
    }

    /**
     * Each call passes the first and last button of a group, so a label spans from one to the
     * other; single-button groups pass the same button twice.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A button's getLeft() is relative to its own row, so that row's left edge is passed along
        // with the buttons.
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mLeftGotScoreBtn, mLeftGotScoreBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.soccer_toolbar_score));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mExchangeBtn, mExchangeBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.soccer_toolbar_exchange));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mNextPeriodBtn, mNextPeriodBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.soccer_toolbar_period));
        // One "match timer" label spans from the start button to the stop button and covers the
        // pause button between them.
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTimerStartBtn, mTimerStopBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.soccer_toolbar_matchtimer));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mRightGotScoreBtn, mRightGotScoreBtn, mRightToolbar.getLeft(), getContext().getString(R.string.soccer_toolbar_score));
    }

    protected void CreateLeftToolbar() {
        mLeftToolbar = new LinearLayout(getContext());
        mLeftToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mLeftToolbar.setGravity(Gravity.LEFT);

        // The spacing from settings becomes a left margin, which gaps the first button from the
        // edge and each button from the one before it.
        int buttonspacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(buttonspacing, 0, 0, 0);

        mLeftGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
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
        // This single LayoutParams object is shared by all five centre buttons, so changing it
        // changes the spacing of every one of them.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(buttonspacing, 0, 0, 0);

        mExchangeBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_exchange_middle);
        mExchangeBtn.setOnClickListener(mExchangeBtnClick);
        mExchangeBtn.setLayoutParams(lp);
        mCenterToolbar.addView(mExchangeBtn);

        mNextPeriodBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle);
        // The popup indicator points up to mark that a long press opens a popup above the button.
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
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A right margin here mirrors the left row, so the last button keeps its distance from the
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
