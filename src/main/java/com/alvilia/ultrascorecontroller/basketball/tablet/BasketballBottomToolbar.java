/*
 * Builds a horizontal bottom bar from three nested rows: team buttons on the left, period,
 * match-timer and shot-clock buttons in the centre, and team buttons on the right. Every click is
 * forwarded to the one BasketballScoreboardView given to the constructor. mFieldExchanged is set
 * through ExchangeField and read by each team handler at click time, so when it is true the left
 * buttons act on team B and the right buttons on team A. Long clicks on the team, period and
 * shot-clock reset buttons open popup editors anchored to the pressed button. onDraw paints a text
 * hint for each button or button group, using positions the layout has already assigned.
 */
package com.alvilia.ultrascorecontroller.basketball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.basketball.BasketballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class BasketballBottomToolbar extends LinearLayout
{
    /**
     * Receives every action from every handler and is never null-checked here, so the constructor
     * argument must be non-null before the first click.
     */
    private BasketballScoreboardView mBasketballScoreboardView = null;

    /**
     * One paint is shared by all hint texts; its colour is read from Settings only once, in the
     * constructor, so a later change to the toolbar font colour does not reach an existing
     * toolbar.
     */
    private Paint mPaint = null;

    /**
     * Child rows of this view, in left-to-right order; onDraw reads their left edges, so they must
     * exist before the first draw.
     */
    private LinearLayout mLeftToolbar = null;
    private LinearLayout mCenterToolbar = null;
    private LinearLayout mRightToolbar = null;

    /**
     * Buttons named for team A sit in the left row; the team they actually change depends on
     * mFieldExchanged.
     */
    private ToolbarButton mTeamAGotScoreBtn = null;
    private ToolbarButton mTeamAFoulBtn = null;
    private ToolbarButton mTeamATimeoutBtn = null;

    private ToolbarButton mNextPeriodBtn = null;

    private ToolbarButton mTimerStartBtn = null;
    private ToolbarButton mTimerPauseBtn = null;
    private ToolbarButton mTimerStopBtn = null;

    private ToolbarButton mShotClockStartBtn = null;
    private ToolbarButton mShotClockPauseBtn = null;
    private ToolbarButton mShotClockResetBtn = null;
    private ToolbarButton mShotClockStopBtn = null;

    /**
     * Buttons named for team B sit in the right row and mirror the team A handlers.
     */
    private ToolbarButton mTeamBGotScoreBtn = null;
    private ToolbarButton mTeamBFoulBtn = null;
    private ToolbarButton mTeamBTimeoutBtn = null;

    /**
     * False means the left row acts on team A; true swaps which team both side rows act on.
     * Setting it triggers no redraw or relayout, and the hint labels do not depend on it.
     */
    private boolean mFieldExchanged = false;

    public BasketballBottomToolbar(Context pContext, BasketballScoreboardView pBasketballScoreboardView)
    {
        super(pContext);

        mBasketballScoreboardView = pBasketballScoreboardView;

        // A LinearLayout is a ViewGroup and skips onDraw by default; without this call the hint
        // texts would never be painted.
        setWillNotDraw(false);

        setOrientation(HORIZONTAL);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Settings.Instance.GetToolbarFontColor());

        // Each Create method assigns its row field, so it must run before that field's
        // setLayoutParams call, or that call would dereference null.
        CreateLeftToolbar();
        mLeftToolbar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mLeftToolbar);

        CreateCenterToolbar();
        // Weight 1 gives the centre row all leftover width, which pushes the wrap-content side
        // rows against the outer edges; the order of the addView calls fixes the left-to-right
        // order.
        mCenterToolbar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f));
        addView(mCenterToolbar);

        CreateRightToolbar();
        mRightToolbar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mRightToolbar);
    }

    /**
     * Only stores the flag; the buttons keep their place and icons, and each handler picks up the
     * new value on its next click or long press.
     */
    public void ExchangeField(boolean pFieldExchanged)
    {
        mFieldExchanged = pFieldExchanged;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Button coordinates are relative to their own row, so each call also passes that row's
        // left edge within this view. Single buttons pass the same button twice; the timer and
        // shot-clock groups pass their first and last buttons (start and stop) so that one label
        // covers the whole group.
        super.onDraw(canvas);

        //TEAM A BUTTONS
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAGotScoreBtn, mTeamAGotScoreBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.basketball_toolbar_score));
        // The label strings are looked up on every draw and stay tied to the button's position,
        // not to the team it currently changes.
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAFoulBtn, mTeamAFoulBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.basketball_toolbar_foul));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamATimeoutBtn, mTeamATimeoutBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.basketball_toolbar_timeout));

        //NEXT PERIOD BUTTON
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mNextPeriodBtn, mNextPeriodBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.basketball_toolbar_period));

        //TIMER BUTTONS
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTimerStartBtn, mTimerStopBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.basketball_toolbar_matchtimer));

        //SHOT CLOCK BUTTONS
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mShotClockStartBtn, mShotClockStopBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.basketball_toolbar_shotclock));

        //TEAM B BUTTONS
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBTimeoutBtn, mTeamBTimeoutBtn, mRightToolbar.getLeft(), getContext().getString(R.string.basketball_toolbar_timeout));
        // The right row is labelled in its own order, timeout then foul then score, which mirrors
        // the left row.
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBFoulBtn, mTeamBFoulBtn, mRightToolbar.getLeft(), getContext().getString(R.string.basketball_toolbar_foul));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBGotScoreBtn, mTeamBGotScoreBtn, mRightToolbar.getLeft(), getContext().getString(R.string.basketball_toolbar_score));
    }

    //BUTTONS EVENT LISTENERS
    private ToolbarButton.OnClickListener mTeamAGotScoreBtnClick = new ToolbarButton.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Not exchanged: the left score button credits team A; exchanged: it credits team B.
            // Each click adds exactly 1 point.
            if(mFieldExchanged == false)
            {
                mBasketballScoreboardView.TeamAGotScore(1);
            }
            else
            {
                mBasketballScoreboardView.TeamBGotScore(1);
            }
        }
    };

    private ToolbarButton.OnLongClickListener mTeamAGotScoreBtnLongClick = new ToolbarButton.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // The flag is true exactly when a plain click on this button would act on team A, so
            // the editor targets the same team; the right-row handler passes the flag
            // uncomplemented.
            BasketballModifyScoreView lBasketballModifyScoreView = new BasketballModifyScoreView(getContext(), mBasketballScoreboardView, !mFieldExchanged);
            lBasketballModifyScoreView.ShowPopupWindow(v);

            // Returning true consumes the long press, so Android does not also fire the click
            // handler and add a point.
            return true;
        }
    };

    private ToolbarButton.OnClickListener mTeamAFoulBtnClick = new ToolbarButton.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Same side mapping as the score button: the left foul button records a foul for team
            // A unless the field is exchanged.
            if(mFieldExchanged == false)
            {
                mBasketballScoreboardView.TeamAFoul();
            }
            else
            {
                mBasketballScoreboardView.TeamBFoul();
            }
        }
    };

    private ToolbarButton.OnLongClickListener mTeamAFoulBtnLongClick = new ToolbarButton.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // Again passes the complemented flag, so the editor and a plain click on this button
            // agree on the team.
            BasketballModifyFoulView lBasketballModifyFoulView = new BasketballModifyFoulView(getContext(), mBasketballScoreboardView, !mFieldExchanged);
            lBasketballModifyFoulView.ShowPopupWindow(v);

            return true;
        }
    };

    private ToolbarButton.OnClickListener mTeamATimeoutBtnClick = new ToolbarButton.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Left timeout button: team A normally, team B when exchanged.
            if(mFieldExchanged == false)
            {
                mBasketballScoreboardView.TeamATimeout();
            }
            else
            {
                mBasketballScoreboardView.TeamBTimeout();
            }
        }
    };

    private ToolbarButton.OnLongClickListener mTeamATimeoutBtnLongClick = new ToolbarButton.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // The complemented flag keeps this editor on the same team as a plain click on the
            // left timeout button.
            BasketballModifyTimeoutView lBasketballModifyTimeoutView = new BasketballModifyTimeoutView(getContext(), mBasketballScoreboardView, !mFieldExchanged);
            lBasketballModifyTimeoutView.ShowPopupWindow(v);

            return true;
        }
    };

    private ToolbarButton.OnClickListener mNextPeriodBtnClick = new ToolbarButton.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The period is shared by both teams, so this handler ignores mFieldExchanged.
            mBasketballScoreboardView.NextPeriod();
        }
    };

    private ToolbarButton.OnLongClickListener mNextPeriodBtnLongClick = new ToolbarButton.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // No side flag is passed, since the period editor has no team to choose.
            BasketballModifyPeriodView lBasketballModifyPeriodView = new BasketballModifyPeriodView(getContext(), mBasketballScoreboardView);
            lBasketballModifyPeriodView.ShowPopupWindow(v);

            return true;
        }
    };

    private ToolbarButton.OnClickListener mTimerStartBtnClick = new ToolbarButton.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The timer buttons have no long-press handler and no popup indicator, so a long press
            // does nothing extra.
            mBasketballScoreboardView.MatchTimerStart();
        }
    };

    private ToolbarButton.OnClickListener mTimerPauseBtnClick = new ToolbarButton.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // A single button both pauses and resumes; the scoreboard view decides which from its
            // own timer state.
            mBasketballScoreboardView.MatchTimerPauseResume();
        }
    };

    private ToolbarButton.OnClickListener mTimerStopBtnClick = new ToolbarButton.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mBasketballScoreboardView.MatchTimerStop();
        }
    };

    private ToolbarButton.OnClickListener mShotClockStartBtnClick = new ToolbarButton.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The shot-clock buttons act on the scoreboard view's shot clock, separate from the
            // match-timer buttons above.
            mBasketballScoreboardView.ShotClockStart();
        }
    };

    private ToolbarButton.OnClickListener mShotClockPauseBtnClick = new ToolbarButton.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mBasketballScoreboardView.ShotClockPauseResume();
        }
    };

    private ToolbarButton.OnClickListener mShotClockStopBtnClick = new ToolbarButton.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mBasketballScoreboardView.ShotClockStop();
        }
    };

    private ToolbarButton.OnClickListener mShotClockResetBtnClick = new ToolbarButton.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // A plain click calls ShotClockReset24 directly; the long press below opens a reset
            // popup instead.
            mBasketballScoreboardView.ShotClockReset24();
        }
    };

    private ToolbarButton.OnLongClickListener mShotClockResetBtnLongClick = new ToolbarButton.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // The reset popup, like the period popup, takes no side flag.
            BasketballResetShotClockView lBasketballResetShotClockView = new BasketballResetShotClockView(getContext(), mBasketballScoreboardView);
            lBasketballResetShotClockView.ShowPopupWindow(v);

            return true;
        }
    };

    private ToolbarButton.OnClickListener mTeamBGotScoreBtnClick = new ToolbarButton.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Mirror of the left score handler: the right button credits team B unless the field
            // is exchanged, then team A.
            if(mFieldExchanged == false)
            {
                mBasketballScoreboardView.TeamBGotScore(1);
            }
            else
            {
                mBasketballScoreboardView.TeamAGotScore(1);
            }
        }
    };

    private ToolbarButton.OnLongClickListener mTeamBGotScoreBtnLongClick = new ToolbarButton.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // Passes the flag as is: true only when exchanged, which is exactly when a click here
            // would credit team A.
            BasketballModifyScoreView lBasketballModifyScoreView = new BasketballModifyScoreView(getContext(), mBasketballScoreboardView, mFieldExchanged);
            lBasketballModifyScoreView.ShowPopupWindow(v);

            return true;
        }
    };

    private ToolbarButton.OnClickListener mTeamBFoulBtnClick = new ToolbarButton.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Right foul button: team B normally, team A when exchanged.
            if(mFieldExchanged == false)
            {
                mBasketballScoreboardView.TeamBFoul();
            }
            else
            {
                mBasketballScoreboardView.TeamAFoul();
            }
        }
    };

    private ToolbarButton.OnLongClickListener mTeamBFoulBtnLongClick = new ToolbarButton.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // Uncomplemented flag, matching the team a plain click on the right foul button would
            // change.
            BasketballModifyFoulView lBasketballModifyFoulView = new BasketballModifyFoulView(getContext(), mBasketballScoreboardView, mFieldExchanged);
            lBasketballModifyFoulView.ShowPopupWindow(v);

            return true;
        }
    };

    private ToolbarButton.OnClickListener mTeamBTimeoutBtnClick = new ToolbarButton.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Right timeout button: team B normally, team A when exchanged.
            if(mFieldExchanged == false)
            {
                mBasketballScoreboardView.TeamBTimeout();
            }
            else
            {
                mBasketballScoreboardView.TeamATimeout();
            }
        }
    };

    private ToolbarButton.OnLongClickListener mTeamBTimeoutBtnLongClick = new ToolbarButton.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // Uncomplemented flag, so this editor opens for the same team a plain click on the
            // right timeout button would change.
            BasketballModifyTimeoutView lBasketballModifyTimeoutView = new BasketballModifyTimeoutView(getContext(), mBasketballScoreboardView, mFieldExchanged);
            lBasketballModifyTimeoutView.ShowPopupWindow(v);

            return true;
        }
    };

    //CREATE TOOLBARS AND BUTTONS
    protected void CreateLeftToolbar()
    {
        // Left gravity keeps the team A buttons against the toolbar's left edge inside their
        // wrap-content row.
        mLeftToolbar = new LinearLayout(getContext());
        mLeftToolbar.setOrientation(HORIZONTAL);
        mLeftToolbar.setGravity(Gravity.LEFT);

        // The spacing goes in the left margin only, so there is a gap before every button,
        // including the first, and none after the last; with a spacing of 8 the three buttons are
        // 8 apart and 8 from the edge.
        int lButtonSpacing = Settings.Instance.GetButtonSpacing();
        // One LayoutParams object is given to all three buttons of this row.
        LayoutParams lButtonLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lButtonLayoutParams.setMargins(lButtonSpacing, 0, 0, 0);

        mTeamAGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        // Only buttons that have a long-press handler get an upward popup indicator, across all
        // three rows.
        mTeamAGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mTeamAGotScoreBtn.setOnClickListener(mTeamAGotScoreBtnClick);
        mTeamAGotScoreBtn.setOnLongClickListener(mTeamAGotScoreBtnLongClick);
        mTeamAGotScoreBtn.setLayoutParams(lButtonLayoutParams);
        mLeftToolbar.addView(mTeamAGotScoreBtn);

        mTeamAFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
        mTeamAFoulBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mTeamAFoulBtn.setOnClickListener(mTeamAFoulBtnClick);
        mTeamAFoulBtn.setOnLongClickListener(mTeamAFoulBtnLongClick);
        mTeamAFoulBtn.setLayoutParams(lButtonLayoutParams);
        mLeftToolbar.addView(mTeamAFoulBtn);

        // The timeout button reuses the match-timer pause drawable; only its hint text marks it as
        // a timeout.
        mTeamATimeoutBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
        mTeamATimeoutBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mTeamATimeoutBtn.setOnClickListener(mTeamATimeoutBtnClick);
        mTeamATimeoutBtn.setOnLongClickListener(mTeamATimeoutBtnLongClick);
        mTeamATimeoutBtn.setLayoutParams(lButtonLayoutParams);
        mLeftToolbar.addView(mTeamATimeoutBtn);
    }

    protected void CreateCenterToolbar()
    {
        mCenterToolbar = new LinearLayout(getContext());
        mCenterToolbar.setOrientation(HORIZONTAL);
        // Centre gravity places the group in the middle of the width the weighted row receives.
        mCenterToolbar.setGravity(Gravity.CENTER);

        int lButtonSpacing = Settings.Instance.GetButtonSpacing();
        LayoutParams lButtonLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The margin goes on both sides of every centre button, so neighbours sit twice the
        // spacing apart; with a spacing of 8 that is 16 between buttons and 8 at each end.
        lButtonLayoutParams.setMargins(lButtonSpacing, 0, lButtonSpacing, 0);

        // The period button comes first, and onDraw labels it on its own, apart from the timer
        // group.
        mNextPeriodBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
        mNextPeriodBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mNextPeriodBtn.setOnClickListener(mNextPeriodBtnClick);
        mNextPeriodBtn.setOnLongClickListener(mNextPeriodBtnLongClick);
        mNextPeriodBtn.setLayoutParams(lButtonLayoutParams);
        mCenterToolbar.addView(mNextPeriodBtn);

        // Start, pause and stop are added in this order, and onDraw spans the timer label from the
        // start button to the stop button.
        mTimerStartBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle, Settings.Instance.GetButtonScale());
        mTimerStartBtn.setOnClickListener(mTimerStartBtnClick);
        mTimerStartBtn.setLayoutParams(lButtonLayoutParams);
        mCenterToolbar.addView(mTimerStartBtn);

        mTimerPauseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
        mTimerPauseBtn.setOnClickListener(mTimerPauseBtnClick);
        mTimerPauseBtn.setLayoutParams(lButtonLayoutParams);
        mCenterToolbar.addView(mTimerPauseBtn);

        mTimerStopBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
        mTimerStopBtn.setOnClickListener(mTimerStopBtnClick);
        mTimerStopBtn.setLayoutParams(lButtonLayoutParams);
        mCenterToolbar.addView(mTimerStopBtn);

        // The shot-clock start, pause and stop buttons reuse the match-timer drawables, so only
        // the hint label sets the two groups apart.
        mShotClockStartBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle, Settings.Instance.GetButtonScale());
        mShotClockStartBtn.setOnClickListener(mShotClockStartBtnClick);
        mShotClockStartBtn.setLayoutParams(lButtonLayoutParams);
        mCenterToolbar.addView(mShotClockStartBtn);

        mShotClockPauseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
        mShotClockPauseBtn.setOnClickListener(mShotClockPauseBtnClick);
        mShotClockPauseBtn.setLayoutParams(lButtonLayoutParams);
        mCenterToolbar.addView(mShotClockPauseBtn);

        // Reset sits between pause and stop, so it falls inside the span onDraw labels from
        // shot-clock start to shot-clock stop.
        mShotClockResetBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_shotclock_reset24_middle, Settings.Instance.GetButtonScale());
        mShotClockResetBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mShotClockResetBtn.setOnClickListener(mShotClockResetBtnClick);
        mShotClockResetBtn.setOnLongClickListener(mShotClockResetBtnLongClick);
        mShotClockResetBtn.setLayoutParams(lButtonLayoutParams);
        mCenterToolbar.addView(mShotClockResetBtn);

        mShotClockStopBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
        mShotClockStopBtn.setOnClickListener(mShotClockStopBtnClick);
        mShotClockStopBtn.setLayoutParams(lButtonLayoutParams);
        mCenterToolbar.addView(mShotClockStopBtn);
    }

    protected void CreateRightToolbar()
    {
        mRightToolbar = new LinearLayout(getContext());
        mRightToolbar.setOrientation(HORIZONTAL);
        // Right gravity keeps the team B buttons against the toolbar's right edge.
        mRightToolbar.setGravity(Gravity.RIGHT);

        int lButtonSpacing = Settings.Instance.GetButtonSpacing();
        LayoutParams lButtonLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The right margin only mirrors the left row: a gap after every button, including the
        // last, and none before the first.
        lButtonLayoutParams.setMargins(0, 0, lButtonSpacing, 0);

        // The order timeout, foul, score mirrors the left row, so the score button is outermost on
        // both sides.
        mTeamBTimeoutBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
        mTeamBTimeoutBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mTeamBTimeoutBtn.setOnClickListener(mTeamBTimeoutBtnClick);
        mTeamBTimeoutBtn.setOnLongClickListener(mTeamBTimeoutBtnLongClick);
        mTeamBTimeoutBtn.setLayoutParams(lButtonLayoutParams);
        mRightToolbar.addView(mTeamBTimeoutBtn);

        mTeamBFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
        mTeamBFoulBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mTeamBFoulBtn.setOnClickListener(mTeamBFoulBtnClick);
        mTeamBFoulBtn.setOnLongClickListener(mTeamBFoulBtnLongClick);
        mTeamBFoulBtn.setLayoutParams(lButtonLayoutParams);
        mRightToolbar.addView(mTeamBFoulBtn);

        // Being added last, the score button ends up at the far right edge of the toolbar.
        mTeamBGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        mTeamBGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mTeamBGotScoreBtn.setOnClickListener(mTeamBGotScoreBtnClick);
        mTeamBGotScoreBtn.setOnLongClickListener(mTeamBGotScoreBtnLongClick);
        mTeamBGotScoreBtn.setLayoutParams(lButtonLayoutParams);
        mRightToolbar.addView(mTeamBGotScoreBtn);
    }
}
