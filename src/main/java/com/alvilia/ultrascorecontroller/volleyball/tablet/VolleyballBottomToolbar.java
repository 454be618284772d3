/*
 * Builds the bottom toolbar of the volleyball tablet screen and turns button presses into calls on
 * one shared VolleyballScoreboardView. The constructor fills three horizontal groups: a left group
 * of per-team buttons, a center group of match-wide buttons, and a right group that mirrors the
 * left group in reverse order. Each button gets a listener field from this class. Taps on team
 * buttons go to team A or team B depending on mFieldExchanged, which only ExchangeField(boolean)
 * changes. Long presses open edit popups anchored to the pressed button, and onDraw paints a text
 * hint for every button with one shared Paint.
 */
package com.alvilia.ultrascorecontroller.volleyball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.ButtonPosition;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.PopupIndicatorPosition;
import com.alvilia.ultrascorecontroller.volleyball.VolleyballScoreboardView;

public class VolleyballBottomToolbar extends LinearLayout
{
    /**
     * The handlers call into this view without a null check, so a null constructor argument only
     * fails at the first tap, with a NullPointerException.
     */
    private VolleyballScoreboardView mVolleyballScoreboardView = null;

    /**
     * Its color is read from Settings once, in the constructor, so a later change to the toolbar
     * font color is not picked up by this instance.
     */
    private Paint mPaint = null;

    /**
     * onDraw uses these groups' getLeft() as the x offset for the hint labels, because each
     * button's own position is measured inside its group, not inside this toolbar.
     */
    private LinearLayout mLeftToolbar = null; 
    private LinearLayout mCenterToolbar = null;
    private LinearLayout mRightToolbar = null;

    /**
     * Buttons of the left group, in on-screen order; they act on team A unless mFieldExchanged is
     * true.
     */
    private ToolbarButton mTeamAGotScoreBtn = null;
    private ToolbarButton mTeamATimeoutBtn = null;
    private ToolbarButton mTeamASubstitutionBtn = null;
    private ToolbarButton mTeamARightToServeBtn = null;

    /**
     * Match-wide buttons in the center group; their handlers never read mFieldExchanged.
     */
    private ToolbarButton mExchangeBtn = null;
    private ToolbarButton mNextPeriodBtn = null;
    private ToolbarButton mPeriodScoreBtn = null;
    private ToolbarButton mRestStartBtn = null;
    private ToolbarButton mRestStopBtn = null;

    /**
     * Buttons of the right group, in on-screen order from left to right, which is the left group
     * reversed, so the score buttons sit at both outer edges.
     */
    private ToolbarButton mTeamBRightToServeBtn = null;
    private ToolbarButton mTeamBSubstitutionBtn = null;
    private ToolbarButton mTeamBTimeoutBtn = null;
    private ToolbarButton mTeamBGotScoreBtn = null;

    /**
     * When false, the left buttons act on team A and the right buttons on team B; when true, every
     * team handler swaps the team. Changed only by ExchangeField(boolean).
     */
    private boolean mFieldExchanged = false;

    /**
     * Trace: with mFieldExchanged false, a tap calls TeamAGotScore(1); after ExchangeField(true),
     * the same tap calls TeamBGotScore(1). Every tap adds exactly one point.
     */
    private OnClickListener mTeamAGotScoreBtnClick = new OnClickListener(){
        public void onClick(View v)
        {
            if( !mFieldExchanged ){
                mVolleyballScoreboardView.TeamAGotScore(1);
            }else{
                mVolleyballScoreboardView.TeamBGotScore(1);
            }
        }
    };

    /**
     * Passes !mFieldExchanged, while the matching right-side handler passes mFieldExchanged, so
     * the two sides always hand the popup opposite values. Returning true marks the long press as
     * handled, so Android does not also fire the click and add a point.
     */
    private OnLongClickListener mTeamAGotScoreBtnLongClick  = new OnLongClickListener(){
        public boolean onLongClick(View v)
        {
            VolleyballModifyScoreView modifyScoreView = new VolleyballModifyScoreView(getContext(), mVolleyballScoreboardView, !mFieldExchanged);
            modifyScoreView.ShowPopupWindow( v );
            return true;
        }
    };

    /**
     * Same side swap as the score handler: true on mFieldExchanged sends the timeout to team B.
     */
    private OnClickListener mTeamATimeoutBtnClick = new OnClickListener(){
        public void onClick(View v)
        {
            if( !mFieldExchanged ){
                mVolleyballScoreboardView.TeamATimeout();
            }else{
                mVolleyballScoreboardView.TeamBTimeout();
            }
        }
    };

    /**
     * Same flag rule as the score popup: this left-side button passes !mFieldExchanged.
     */
    private OnLongClickListener mTeamATimeoutBtnLongClick  = new OnLongClickListener(){
        public boolean onLongClick(View v)
        {
            VolleyballModifyTimeoutView modifyTimeoutView = new VolleyballModifyTimeoutView(getContext(), mVolleyballScoreboardView, !mFieldExchanged);
            modifyTimeoutView.ShowPopupWindow( v );
            return true;
        }
    };

    private OnClickListener mTeamASubstitutionBtnClick = new OnClickListener(){
        public void onClick(View v)
        {
            if( !mFieldExchanged ){
                mVolleyballScoreboardView.TeamASubstitution();
            }else{
                mVolleyballScoreboardView.TeamBSubstitution();
            }
        }
    };

    /**
     * Passes !mFieldExchanged as the other left-side popups do; returning true stops a tap from
     * also being recorded.
     */
    private OnLongClickListener mTeamASubstitutionBtnLongClick  = new OnLongClickListener(){
        public boolean onLongClick(View v)
        {
            VolleyballModifySubstitutionView modifySubstitutionView = new VolleyballModifySubstitutionView(getContext(), mVolleyballScoreboardView, !mFieldExchanged);
            modifySubstitutionView.ShowPopupWindow( v );
            return true;
        }
    };

    /**
     * This button has no long-press handler, so only the tap is wired.
     */
    private OnClickListener mTeamARightToServeBtnClick = new OnClickListener(){
        public void onClick(View v)
        {
            if( !mFieldExchanged ){
                mVolleyballScoreboardView.TeamARightToServe();
            }else{
                mVolleyballScoreboardView.TeamBRightToServe();
            }
        }
    };

    /**
     * Only forwards to the scoreboard view. It does not flip mFieldExchanged, so the team mapping
     * changes only when ExchangeField(boolean) is called on this toolbar.
     */
    private OnClickListener mExchangeBtnClick = new OnClickListener(){
        public void onClick(View v)
        {
            mVolleyballScoreboardView.ExchangeField();
        }
    };

    private OnClickListener mNextPeriodBtnClick = new OnClickListener(){
        public void onClick(View v)
        {
            mVolleyballScoreboardView.NextPeriod();
        }
    };

    /**
     * Unlike the team popups, the period popup takes no side flag because the period is shared by
     * both teams.
     */
    private OnLongClickListener mNextPeriodBtnLongClick  = new OnLongClickListener(){
        public boolean onLongClick(View v)
        {
            VolleyballModifyPeriodView modifyPeriodView = new VolleyballModifyPeriodView(getContext(), mVolleyballScoreboardView);
            modifyPeriodView.ShowPopupWindow( v );
            return true;
        }
    };

    private OnClickListener mPeriodScoreBtnClick = new OnClickListener(){
        public void onClick(View v)
        {
           mVolleyballScoreboardView.PeriodScore();
        }
    };

    private OnClickListener mRestStartBtnClick = new OnClickListener(){
        public void onClick(View v)
        {
            mVolleyballScoreboardView.BreakTimerStart();
        }
    };

    private OnClickListener mRestStopBtnClick = new OnClickListener(){
        public void onClick(View v)
        {
            mVolleyballScoreboardView.BreakTimerStop();
        }
    };

    /**
     * Mirror of the left score handler: with mFieldExchanged false it scores for team B; with true
     * it scores for team A.
     */
    private OnClickListener mTeamBGotScoreBtnClick = new OnClickListener(){
        public void onClick(View v)
        {
            if( !mFieldExchanged ){
                mVolleyballScoreboardView.TeamBGotScore(1);
            }else{
                mVolleyballScoreboardView.TeamAGotScore(1);
            }
        }
    };

    /**
     * Passes mFieldExchanged itself, the inverse of the left-side handler, so both buttons on one
     * side of the court hand the popup the same team.
     */
    private OnLongClickListener mTeamBGotScoreBtnLongClick  = new OnLongClickListener(){
        public boolean onLongClick(View v)
        {
            VolleyballModifyScoreView modifyScoreView = new VolleyballModifyScoreView(getContext(), mVolleyballScoreboardView, mFieldExchanged);
            modifyScoreView.ShowPopupWindow( v );
            return true;
        }
    };

    private OnClickListener mTeamBTimeoutBtnClick = new OnClickListener(){
        public void onClick(View v)
        {
            if( !mFieldExchanged ){
                mVolleyballScoreboardView.TeamBTimeout();
            }else{
                mVolleyballScoreboardView.TeamATimeout();
            }
        }
    };

    /**
     * Right-side popups pass mFieldExchanged unchanged, the opposite of the left side.
     */
    private OnLongClickListener mTeamBTimeoutBtnLongClick  = new OnLongClickListener(){
        public boolean onLongClick(View v)
        {
            VolleyballModifyTimeoutView modifyTimeoutView = new VolleyballModifyTimeoutView(getContext(), mVolleyballScoreboardView, mFieldExchanged);
            modifyTimeoutView.ShowPopupWindow( v );
            return true;
        }
    };

    private OnClickListener mTeamBSubstitutionBtnClick = new OnClickListener(){
        public void onClick(View v)
        {
            if( !mFieldExchanged ){
                mVolleyballScoreboardView.TeamBSubstitution();
            }else{
                mVolleyballScoreboardView.TeamASubstitution();
            }
        }
    };

    private OnLongClickListener mTeamBSubstitutionBtnLongClick  = new OnLongClickListener(){
        public boolean onLongClick(View v)
        {
            VolleyballModifySubstitutionView modifySubstitutionView = new VolleyballModifySubstitutionView(getContext(), mVolleyballScoreboardView, mFieldExchanged);
            modifySubstitutionView.ShowPopupWindow( v );
            return true;
        }
    };

    /**
     * No long-press handler exists for the serve buttons on either side.
     */
    private OnClickListener mTeamBRightToServeBtnClick = new OnClickListener(){
        public void onClick(View v)
        {
            if( !mFieldExchanged ){
                mVolleyballScoreboardView.TeamBRightToServe();
            }else{
                mVolleyballScoreboardView.TeamARightToServe();
            }
        }
    };

    /**
     * Order matters here: each Create method assigns its group field, and only then can its layout
     * params be set and the group added. Adding the groups left, center, right fixes their
     * on-screen order.
     */
    public VolleyballBottomToolbar(Context context, VolleyballScoreboardView volleyballScoreboardView){
        super(context);
        mVolleyballScoreboardView = volleyballScoreboardView;
        // A LinearLayout skips onDraw by default; without this call the hint labels would never be
        // painted.
        setWillNotDraw(false);

        setOrientation(LinearLayout.HORIZONTAL);
        
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor( Settings.Instance.GetToolbarFontColor() );

        // left toolbar 
        CreateLeftToolbar();
        mLeftToolbar.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT) );
        addView( mLeftToolbar );

        // center toolbar 
        CreateCenterToolbar();
        // The weight of 1.0 gives the center group all width left over by the two wrap-content
        // side groups, and its CENTER gravity then centers its buttons in that space.
        mCenterToolbar.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f) );
        addView( mCenterToolbar );

        // right toolbar 
        CreateRightToolbar();
        mRightToolbar.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT) );
        addView( mRightToolbar );
    }

    /**
     * Only stores the flag. Nothing is redrawn, because the hint labels do not depend on the side
     * mapping. The new mapping takes effect on the next press.
     */
    public void ExchangeField( boolean bExchange ){
        mFieldExchanged = bExchange;
    }

    @Override 
    protected void onDraw(Canvas canvas)
    {
        // Each call gets the first and last button under one label, the group's left edge as x
        // offset, and the text. Passing the same button twice centers the label under that button
        // alone.
        super.onDraw(canvas);

        // The hint strings are looked up from resources on every draw pass.
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAGotScoreBtn, mTeamAGotScoreBtn, mLeftToolbar.getLeft(), this.getContext().getString(R.string.volleyball_toolbar_score));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamATimeoutBtn, mTeamATimeoutBtn, mLeftToolbar.getLeft(), this.getContext().getString(R.string.volleyball_toolbar_timeout));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamASubstitutionBtn, mTeamASubstitutionBtn, mLeftToolbar.getLeft(), this.getContext().getString(R.string.volleyball_toolbar_substitution));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamARightToServeBtn, mTeamARightToServeBtn, mLeftToolbar.getLeft(), this.getContext().getString(R.string.volleyball_toolbar_righttoserve));

        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mExchangeBtn, mExchangeBtn, mCenterToolbar.getLeft(), this.getContext().getString(R.string.volleyball_toolbar_exchange));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mNextPeriodBtn, mNextPeriodBtn, mCenterToolbar.getLeft(), this.getContext().getString(R.string.volleyball_toolbar_period));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mPeriodScoreBtn, mPeriodScoreBtn, mCenterToolbar.getLeft(), this.getContext().getString(R.string.volleyball_toolbar_periodscore));
        // The rest label spans the start and stop buttons.
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mRestStartBtn, mRestStopBtn, mCenterToolbar.getLeft(), this.getContext().getString(R.string.volleyball_toolbar_rest));

        // The right group draws the same texts as the left group in reverse order, which matches
        // its mirrored button order.
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBRightToServeBtn, mTeamBRightToServeBtn, mRightToolbar.getLeft(), this.getContext().getString(R.string.volleyball_toolbar_righttoserve))  ;
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBSubstitutionBtn, mTeamBSubstitutionBtn, mRightToolbar.getLeft(), this.getContext().getString(R.string.volleyball_toolbar_substitution));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBTimeoutBtn, mTeamBTimeoutBtn, mRightToolbar.getLeft(), this.getContext().getString(R.string.volleyball_toolbar_timeout));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBGotScoreBtn, mTeamBGotScoreBtn, mRightToolbar.getLeft(), this.getContext().getString(R.string.volleyball_toolbar_score));
    }

    /**
     * Builds the left group with its four team buttons. All of them share one LayoutParams object,
     * so changing its margins changes every button in the group.
     */
    protected void CreateLeftToolbar(){
        mLeftToolbar = new LinearLayout( getContext() );
        mLeftToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mLeftToolbar.setGravity(Gravity.LEFT);
        int nButtonSpacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A left margin only, so the spacing falls before each button, including the gap between
        // the toolbar's left edge and the first button.
        layParam.setMargins( nButtonSpacing, 0, 0, 0 );

        // TeamAGotScore(1)
        mTeamAGotScoreBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        // Only the buttons that have a long-press handler get the upward popup indicator.
        mTeamAGotScoreBtn.SetPopupIndicatorPosition( PopupIndicatorPosition.Up );
        mTeamAGotScoreBtn.setOnClickListener( mTeamAGotScoreBtnClick );
        mTeamAGotScoreBtn.setOnLongClickListener( mTeamAGotScoreBtnLongClick );
        mTeamAGotScoreBtn.setLayoutParams( layParam );
        mLeftToolbar.addView( mTeamAGotScoreBtn );

        // TeamATimeout
        mTeamATimeoutBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
        mTeamATimeoutBtn.SetPopupIndicatorPosition( PopupIndicatorPosition.Up );
        mTeamATimeoutBtn.setOnClickListener( mTeamATimeoutBtnClick );
        mTeamATimeoutBtn.setOnLongClickListener( mTeamATimeoutBtnLongClick );
        mTeamATimeoutBtn.setLayoutParams( layParam );
        mLeftToolbar.addView( mTeamATimeoutBtn );

        // TeamASubstitution
        mTeamASubstitutionBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
        mTeamASubstitutionBtn.SetPopupIndicatorPosition( PopupIndicatorPosition.Up );
        mTeamASubstitutionBtn.setOnClickListener( mTeamASubstitutionBtnClick );
        mTeamASubstitutionBtn.setOnLongClickListener( mTeamASubstitutionBtnLongClick );
        mTeamASubstitutionBtn.setLayoutParams( layParam );
        mLeftToolbar.addView(mTeamASubstitutionBtn);

        // TeamARightToServe
        mTeamARightToServeBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
        mTeamARightToServeBtn.setOnClickListener( mTeamARightToServeBtnClick );
        mTeamARightToServeBtn.setLayoutParams( layParam );
        mLeftToolbar.addView( mTeamARightToServeBtn );
    }

    /**
     * Builds the match-wide group. Only Next Period has a long-press popup, so it is the only one
     * here with a popup indicator.
     */
    protected void CreateCenterToolbar(){
        mCenterToolbar = new LinearLayout( getContext() );
        mCenterToolbar.setOrientation( LinearLayout.HORIZONTAL );
        mCenterToolbar.setGravity( Gravity.CENTER );
        int nButtonSpacing = Settings.Instance.GetButtonSpacing();
        // Shared by all five center buttons, with the same left margin as the left group.
        LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layParam.setMargins( nButtonSpacing, 0, 0, 0 );

        // Exchange
        mExchangeBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_exchange_middle, Settings.Instance.GetButtonScale());
        mExchangeBtn.setOnClickListener( mExchangeBtnClick );
        mExchangeBtn.setLayoutParams( layParam );
        mCenterToolbar.addView( mExchangeBtn );

        // NextPeriod
        mNextPeriodBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
        mNextPeriodBtn.SetPopupIndicatorPosition( PopupIndicatorPosition.Up );
        mNextPeriodBtn.setOnClickListener( mNextPeriodBtnClick );
        mNextPeriodBtn.setOnLongClickListener( mNextPeriodBtnLongClick );
        mNextPeriodBtn.setLayoutParams( layParam );
        mCenterToolbar.addView( mNextPeriodBtn );

        // PeriodScore
        mPeriodScoreBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
        mPeriodScoreBtn.setOnClickListener( mPeriodScoreBtnClick );
        mPeriodScoreBtn.setLayoutParams( layParam );
        mCenterToolbar.addView( mPeriodScoreBtn );

        // RestStart
        mRestStartBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_start_middle, Settings.Instance.GetButtonScale());
        mRestStartBtn.setOnClickListener( mRestStartBtnClick );
        mRestStartBtn.setLayoutParams( layParam );
        mCenterToolbar.addView( mRestStartBtn );

        // RestStop
        mRestStopBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
        mRestStopBtn.setOnClickListener( mRestStopBtnClick );
        mRestStopBtn.setLayoutParams( layParam );
        mCenterToolbar.addView( mRestStopBtn );
    }

    /**
     * Builds the right group in the reverse order of the left group, so the score button ends up
     * at the far right edge.
     */
    protected void CreateRightToolbar(){
        mRightToolbar = new LinearLayout( getContext() );
        mRightToolbar.setOrientation( LinearLayout.HORIZONTAL );
        // RIGHT gravity pushes the buttons against the toolbar's right edge.
        mRightToolbar.setGravity( Gravity.RIGHT );
        int nButtonSpacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A right margin instead of a left one mirrors the left group's spacing, leaving the gap
        // between the last button and the right edge.
        layParam.setMargins( 0, 0, nButtonSpacing, 0 );

        // TeamBRightToServe
        mTeamBRightToServeBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
        mTeamBRightToServeBtn.setOnClickListener( mTeamBRightToServeBtnClick );
        mTeamBRightToServeBtn.setLayoutParams( layParam );
        mRightToolbar.addView( mTeamBRightToServeBtn );

        // TeamBSubstitution
        mTeamBSubstitutionBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
        mTeamBSubstitutionBtn.SetPopupIndicatorPosition( PopupIndicatorPosition.Up );
        mTeamBSubstitutionBtn.setOnClickListener( mTeamBSubstitutionBtnClick );
        mTeamBSubstitutionBtn.setOnLongClickListener( mTeamBSubstitutionBtnLongClick );
        mTeamBSubstitutionBtn.setLayoutParams( layParam );
        mRightToolbar.addView( mTeamBSubstitutionBtn );

        // TeamBTimeout
        mTeamBTimeoutBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
        mTeamBTimeoutBtn.SetPopupIndicatorPosition( PopupIndicatorPosition.Up );
        mTeamBTimeoutBtn.setOnClickListener( mTeamBTimeoutBtnClick );
        mTeamBTimeoutBtn.setOnLongClickListener( mTeamBTimeoutBtnLongClick );
        mTeamBTimeoutBtn.setLayoutParams( layParam );
        mRightToolbar.addView( mTeamBTimeoutBtn );

        // TeamBGotScore(1)
        mTeamBGotScoreBtn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        mTeamBGotScoreBtn.SetPopupIndicatorPosition( PopupIndicatorPosition.Up );
        mTeamBGotScoreBtn.setOnClickListener( mTeamBGotScoreBtnClick );
        mTeamBGotScoreBtn.setOnLongClickListener( mTeamBGotScoreBtnLongClick );
        mTeamBGotScoreBtn.setLayoutParams( layParam );
        mRightToolbar.addView( mTeamBGotScoreBtn );
    }
}
