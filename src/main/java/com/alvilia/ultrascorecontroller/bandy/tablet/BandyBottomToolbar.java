/*
 * Builds the horizontal bottom bar of the bandy tablet screen out of three sub-toolbars: a score
 * button on the left, the next-period and match timer start, pause and stop buttons in the center,
 * and a score button on the right. Taps forward one call each to the BandyScoreboardView passed
 * in. Long presses on the score and period buttons open popup views anchored to the pressed
 * button. The mFieldExchanged flag, set through ExchangeField, decides which team each side's
 * score button acts on. onDraw paints a text label under each button group using a paint colored
 * from Settings.
 */
package com.alvilia.ultrascorecontroller.bandy.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.bandy.BandyScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

/**
 * Bottom toolbar
 */
public class BandyBottomToolbar extends LinearLayout {

    //Parent object
    private BandyScoreboardView mBandyScoreboardView = null;
    //Paint we are using to draw hint text on the bottom
    private Paint mPaint = null;


    //Toolbars
    /** Left toolbar */
    private LinearLayout mLeftToolbar = null;
    /** Center toolbar */
    private LinearLayout mCenterToolbar = null;
    /** Right toolbar */
    private LinearLayout mRightToolbar = null;

    /** Got score button for team A (or team B).  */
    private ToolbarButton mTeamAGotScoreBtn = null;
    private ToolbarButton mTeamATimeoutBtn = null;

    private ToolbarButton mNextPeriodBtn = null;
    private ToolbarButton mMatchStartBtn = null;
    private ToolbarButton mMatchPauseBtn = null;
    private ToolbarButton mMatchStopBtn = null;
    private ToolbarButton mMatchBreakStartBtn = null;
    private ToolbarButton mMatchBreakStopBtn = null;

    /** Got score button for another team, B (or team A)  */
    private ToolbarButton mTeamBGotScoreBtn = null;
    private ToolbarButton mTeamBTimeoutBtn = null;

    /**
     * Are fields exchanged
     * Initially false, team A is on the left
     */
    private boolean mFieldExchanged = false;


    /**
     * Create toolbar object
     * @param pContext
     */
    public BandyBottomToolbar(Context pContext, BandyScoreboardView pBandyScoreboardView) {
        super(pContext);
        mBandyScoreboardView = pBandyScoreboardView;

        // ViewGroups such as LinearLayout skip onDraw by default, so clearing this flag is what
        // lets the onDraw override below paint the hint labels under the buttons.
        this.setWillNotDraw(false);

        //This toolbar is very horizontal
        setOrientation(LinearLayout.HORIZONTAL);


        //Create paint object
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The toolbar font color is read from the Settings singleton only here, at construction,
        // and nothing else in this class changes the paint's color afterwards.
        mPaint.setColor(Settings.Instance.GetToolbarFontColor());

        //Create toolbars and their buttons
        CreateLeftToolbar();
        // CreateLeftToolbar must run before this line because it assigns mLeftToolbar. The
        // listener fields it attaches are already set, since Java runs field initializers after
        // super returns and before the rest of the constructor body.
        mLeftToolbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mLeftToolbar);

        //Center toolbar exactly in center, weight 1
        CreateCenterToolbar();
        // The side toolbars are WRAP_CONTENT and the center one has weight 1, so it takes all
        // leftover width. This keeps the left group at the start and the right group at the end,
        // while CENTER gravity puts the period and timer buttons in the middle.
        mCenterToolbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        this.addView(mCenterToolbar);

        CreateRightToolbar();
        mRightToolbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Children of a horizontal LinearLayout are laid out in the order added, so left, center,
        // right here is also the on-screen order.
        this.addView(mRightToolbar);

    }

    /**
     * Only stores the flag. It changes which team the side score buttons act on from the next tap
     * or long press onward; no button image or label is redrawn, since both sides draw the same
     * score label.
     */
    public void ExchangeField(boolean pFieldExchanged) {
        mFieldExchanged = pFieldExchanged;
    }

    /*************************************************************************************
     * Draw event
     ************************************************************************************/


    /** Handle draw event */
    @Override
    protected void onDraw(Canvas canvas) {
        // Each label call passes the first and last button of the group the text covers, plus the
        // left edge of that group's sub-toolbar. A button's own position is relative to its
        // sub-toolbar, so that offset places the text in this view's coordinates. A group of one
        // passes the same button as both ends.
        super.onDraw(canvas);

        //Draw label for left button
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAGotScoreBtn, mTeamAGotScoreBtn,
                mLeftToolbar.getLeft(), getContext().getString(R.string.bandy_toolbar_score));

        //Draw labels for center buttons
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mNextPeriodBtn, mNextPeriodBtn,
                mCenterToolbar.getLeft(), getContext().getString(R.string.bandy_toolbar_period));

        // This label spans from the start button to the stop button, so it covers start, pause and
        // stop together, while the next-period button gets its own period label.
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mMatchStartBtn, mMatchStopBtn,
                mCenterToolbar.getLeft(), getContext().getString(R.string.bandy_toolbar_matchtimer));


        //Draw label for goal + button
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBGotScoreBtn, mTeamBGotScoreBtn,
                mRightToolbar.getLeft(), getContext().getString(R.string.bandy_toolbar_score));

    }


    /*************************************************************************************
     * Left toolbar
     ************************************************************************************/

    /** Create toolbar object */
    private void CreateLeftToolbar() {
        mLeftToolbar = new LinearLayout(getContext());
        mLeftToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mLeftToolbar.setGravity(Gravity.LEFT);

        //Create + button
        int buttonspacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Left margin only, which keeps the score button one button spacing away from the bar's
        // left edge.
        lp.setMargins(buttonspacing ,0, 0, 0);

        mTeamAGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        mTeamAGotScoreBtn.setLayoutParams(lp);
        // The popup indicator points up on each button here that opens a popup on long press: both
        // score buttons and the next-period button.
        mTeamAGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mTeamAGotScoreBtn.setOnClickListener(mTeamAGotScoreBtnClick);
        mTeamAGotScoreBtn.setOnLongClickListener(mTeamAGotScoreBtnLongClick);
        mLeftToolbar.addView(mTeamAGotScoreBtn);


    }


    /*************************************************************************************
     * Center toolbar
     ************************************************************************************/

    /** Create toolbar object */
    private void CreateCenterToolbar() {
        mCenterToolbar = new LinearLayout(getContext());
        mCenterToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mCenterToolbar.setGravity(Gravity.CENTER);

        //Create next period button
        int buttonspacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This one params object, with a left margin only, is shared by the start, pause and stop
        // buttons, so each gets the same gap before it.
        lp.setMargins(buttonspacing ,0, 0, 0);

        mNextPeriodBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
        mNextPeriodBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mNextPeriodBtn.setOnClickListener(mNextPeriodBtnClick);
        mNextPeriodBtn.setOnLongClickListener(mNextPeriodBtnLongClick);
        mCenterToolbar.addView(mNextPeriodBtn);

        //Create match timer buttons
        mMatchStartBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle, Settings.Instance.GetButtonScale());
        mMatchStartBtn.setLayoutParams(lp);
        mMatchStartBtn.setOnClickListener(mMatchStartBtnClick);
        mCenterToolbar.addView(mMatchStartBtn);

        mMatchPauseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
        mMatchPauseBtn.setLayoutParams(lp);
        mMatchPauseBtn.setOnClickListener(mMatchPauseBtnClick);
        mCenterToolbar.addView(mMatchPauseBtn);

        mMatchStopBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
        mMatchStopBtn.setLayoutParams(lp);
        mMatchStopBtn.setOnClickListener(mMatchStopBtnClick);
        mCenterToolbar.addView(mMatchStopBtn);

    }


    /*************************************************************************************
     * Right toolbar
     ************************************************************************************/

    /** Create toolbar object */
    private void CreateRightToolbar()  {
        mRightToolbar = new LinearLayout(getContext());
        mRightToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mRightToolbar.setGravity(Gravity.RIGHT);

            //Create + button
        int buttonspacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Mirror of the left side: the margin is on the right, keeping the button one spacing away
        // from the bar's right edge.
        lp.setMargins(0 ,0, buttonspacing, 0);

        mTeamBGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        mTeamBGotScoreBtn.setLayoutParams(lp);
        mTeamBGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mTeamBGotScoreBtn.setOnClickListener(mTeamBGotScoreBtnClick);
        mTeamBGotScoreBtn.setOnLongClickListener(mTeamBGotScoreBtnLongClick);
        mRightToolbar.addView(mTeamBGotScoreBtn);

    }


    /*************************************************************************************
     * Button listeners
     ************************************************************************************/


    /** Handle click event for the + button */
    private OnClickListener mTeamAGotScoreBtnClick = new OnClickListener() {
        // With fields not exchanged the left button stands for team A. Once exchanged, the same
        // tap credits team B instead. Example: with mFieldExchanged true, a tap calls
        // TeamBGotScore(1).
        @Override
        public void onClick(View v) {
            //Increase score by one
            if (mFieldExchanged == false) {
                mBandyScoreboardView.TeamAGotScore(1);
            } else {
                mBandyScoreboardView.TeamBGotScore(1);
            }
        }
    };

    /** Handle popup to add or subtract additonal amount */
    private OnLongClickListener mTeamAGotScoreBtnLongClick = new OnLongClickListener() {
        // !mFieldExchanged is true exactly when the left button stands for team A, so the popup
        // gets the same team mapping that the tap uses.
        @Override
        public boolean onLongClick(View v) {
            //Display popup window
            BandyModifyScoreView pw = new BandyModifyScoreView(getContext(), mBandyScoreboardView, !mFieldExchanged);
            pw.ShowPopupWindow(v);

            // Returning true consumes the long press, so the click listener does not also fire and
            // add a point after the popup opens.
            return true;
        }
    };


    /** Handle click event for the timeout button */
    private OnClickListener mTeamATimeoutBtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (mFieldExchanged == false) {  mBandyScoreboardView.TeamATimeout(); } else {mBandyScoreboardView.TeamBTimeout();}
        }
    };

    /** Handle popup to modify timeouts */
    private OnLongClickListener mTeamATimeoutBtnLongClick = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            //Display popup window
            BandyModifyTimeoutView pw = new BandyModifyTimeoutView(getContext(), mBandyScoreboardView, !mFieldExchanged);
            pw.ShowPopupWindow(v);


            return true;
        }
    };

    /** User requested next period event */
    private OnClickListener mNextPeriodBtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap steps straight to the next period. Moving backwards or forwards through a
            // popup needs the long press below.
            mBandyScoreboardView.NextPeriod();                  //Go next period
        }
    };


    /** User wants to step period backwards or forwards */
    private OnLongClickListener mNextPeriodBtnLongClick = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            //Display modify period popup view
            BandyModifyPeriodView pv = new BandyModifyPeriodView(getContext(), mBandyScoreboardView);
            // The popup is shown for the pressed button view, so it opens at the period button
            // itself.
            pv.ShowPopupWindow(v);

            return true;
        }
    };

    /** User wants to start main timer */
    private OnClickListener mMatchStartBtnClick = new OnClickListener() {
        // Start, pause and stop each forward a single call to the scoreboard view. The toolbar
        // keeps no timer state and does not enable or disable these buttons itself.
        @Override
        public void onClick(View v) {
            //Forward to scoreboard
            mBandyScoreboardView.MatchTimerStart();
        }
    };

    /** User wants to pause main timer */
    private OnClickListener mMatchPauseBtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            //Forward to scoreboard
            mBandyScoreboardView.MatchTimerPause();
        }
    };

    /** User wants to stop main timer */
    private OnClickListener mMatchStopBtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            //Forward to scoreboard
            mBandyScoreboardView.MatchTimerStop();
        }
    };

    /** User wants to start break timer */
    private OnClickListener mMatchBreakStartBtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            //Forward to scoreboard
            mBandyScoreboardView.BreakTimerStart();
        }
    };

    /** User wants to stop break timer */
    private OnClickListener mMatchBreakStopBtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            //Forward to scoreboard
            mBandyScoreboardView.BreakTimerStop();
        }
    };





    /** Handle click event for the + button */
    private OnClickListener mTeamBGotScoreBtnClick = new OnClickListener() {
        // Inverse of the left button: unexchanged, this tap credits team B; exchanged, it credits
        // team A. Each team's score is thus added from whichever side the team is on after an
        // exchange.
        @Override
        public void onClick(View v) {
            //Increase score by one
            if (mFieldExchanged == false) {
                mBandyScoreboardView.TeamBGotScore(1);
            } else {
                mBandyScoreboardView.TeamAGotScore(1);
            }
        }
    };

    /** Handle popup to add or subtract additonal amount */
    private OnLongClickListener mTeamBGotScoreBtnLongClick = new OnLongClickListener() {
        // Passes mFieldExchanged, the negation of what the left button's popup receives, so the
        // two score popups always get opposite team flags.
        @Override
        public boolean onLongClick(View v) {
            //Display popup window
            BandyModifyScoreView pw = new BandyModifyScoreView(getContext(), mBandyScoreboardView, mFieldExchanged);
            pw.ShowPopupWindow(v);

            return true;
        }
    };


    /** Handle click event for the timeout button */
    private OnClickListener mTeamBTimeoutBtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (mFieldExchanged == false) {
                mBandyScoreboardView.TeamBTimeout();
            } else {
                mBandyScoreboardView.TeamATimeout();
            }
        }
    };

    /** Handle popup to modify timeouts */
    private OnLongClickListener mTeamBTimeoutBtnLongClick = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            //Display popup window
            BandyModifyTimeoutView pw = new BandyModifyTimeoutView(getContext(), mBandyScoreboardView, mFieldExchanged);
            pw.ShowPopupWindow(v);

            return true;
        }
    };

}
