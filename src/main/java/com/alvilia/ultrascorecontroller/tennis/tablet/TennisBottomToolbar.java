/*
 * Builds a horizontal scoring bar for a tennis scoreboard. The left group has points, ace and
 * fault buttons, the centre has a next-set button, and the right group has the same three in
 * mirrored order. Each click is routed to TennisScoreboardView. mFieldExchanged swaps which team a
 * side's buttons act on, so the buttons follow the court sides. Long-pressing either points button
 * opens a TennisModifyPointsView popup for the team on that side. onDraw writes a hint label for
 * every button with a paint coloured from Settings.
 */
package com.alvilia.ultrascorecontroller.tennis.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.tennis.TennisScoreboardView;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class TennisBottomToolbar extends LinearLayout
{
    private TennisScoreboardView mTennisScoreboardView = null;
    private Paint mPaint = null;

    private LinearLayout mLeftToolbar = null;
    private LinearLayout mCenterToolbar = null;
    private LinearLayout mRightToolbar = null;

    private ToolbarButton mTeamAGotPointsBtn = null;
    private ToolbarButton mTeamAAceBtn = null;
    private ToolbarButton mTeamAFaultBtn = null;

    private ToolbarButton mNextSetBtn = null;

    private ToolbarButton mTeamBFaultBtn = null;
    private ToolbarButton mTeamBAceBtn = null;
    private ToolbarButton mTeamBGotPointsBtn = null;

    /**
     * When false, left-side buttons act on team A and right-side buttons on team B; when true, the
     * mapping is swapped.
     */
    private boolean mFieldExchanged = false;

    public TennisBottomToolbar(Context pContext, TennisScoreboardView pTennisScoreboardView)
    {
        super(pContext);

        mTennisScoreboardView = pTennisScoreboardView;

        // LinearLayout skips onDraw by default. Without this call, the hint labels drawn in onDraw
        // would never appear.
        setWillNotDraw(false);

        setOrientation(LinearLayout.HORIZONTAL);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Settings.Instance.GetToolbarFontColor());

        CreateLeftToolbar();
        mLeftToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(mLeftToolbar);

        CreateCenterToolbar();
        // Only the centre group has weight 1, so it absorbs all the leftover width. This pushes
        // the right group to the right edge and keeps the next-set button centred between the two
        // groups.
        mCenterToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        addView(mCenterToolbar);

        CreateRightToolbar();
        mRightToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(mRightToolbar);
    }

    /**
     * Only stores the flag and does not redraw. It changes which team the next click or long press
     * acts on.
     */
    public void ExchangeField(boolean pFieldExchanged)
    {
        mFieldExchanged = pFieldExchanged;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // A button's getLeft is relative to its own group, so each call also passes that group's
        // getLeft. The same button is passed for both button arguments.
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAGotPointsBtn, mTeamAGotPointsBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.tennis_toolbar_points));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAAceBtn, mTeamAAceBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.tennis_toolbar_ace));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAFaultBtn, mTeamAFaultBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.tennis_toolbar_fault));

        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mNextSetBtn, mNextSetBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.tennis_toolbar_set));

        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBFaultBtn, mTeamBFaultBtn, mRightToolbar.getLeft(), getContext().getString(R.string.tennis_toolbar_fault));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBAceBtn, mTeamBAceBtn, mRightToolbar.getLeft(), getContext().getString(R.string.tennis_toolbar_ace));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBGotPointsBtn, mTeamBGotPointsBtn, mRightToolbar.getLeft(), getContext().getString(R.string.tennis_toolbar_points));
    }

    protected void CreateLeftToolbar()
    {
        mLeftToolbar = new LinearLayout(getContext());
        mLeftToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mLeftToolbar.setGravity(Gravity.LEFT);

        int buttonspacing = Settings.Instance.GetButtonSpacing();
        // All three left buttons share this one LayoutParams instance. The left margin spaces each
        // button from its left neighbour and the first one from the bar's edge.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(buttonspacing, 0, 0, 0);

        mTeamAGotPointsBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        // Only the points buttons get an upward popup indicator, matching the fact that only they
        // open a popup on long press.
        mTeamAGotPointsBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mTeamAGotPointsBtn.setOnClickListener(mTeamAGotPointsBtnClick);
        mTeamAGotPointsBtn.setOnLongClickListener(mTeamAGotPointsBtnLongClick);
        mTeamAGotPointsBtn.setLayoutParams(lp);
        mLeftToolbar.addView(mTeamAGotPointsBtn);

        mTeamAAceBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        mTeamAAceBtn.setOnClickListener(mTeamAAceBtnClick);
        mTeamAAceBtn.setLayoutParams(lp);
        mLeftToolbar.addView(mTeamAAceBtn);

        mTeamAFaultBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        mTeamAFaultBtn.setOnClickListener(mTeamAFaultBtnClick);
        mTeamAFaultBtn.setLayoutParams(lp);
        mLeftToolbar.addView(mTeamAFaultBtn);
    }

    protected void CreateCenterToolbar()
    {
        mCenterToolbar = new LinearLayout(getContext());
        mCenterToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mCenterToolbar.setGravity(Gravity.CENTER);

        // No layout params are set here, so the group's default params and centre gravity place
        // this button.
        mNextSetBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
        mNextSetBtn.setOnClickListener(mNextSetBtnClick);
        mCenterToolbar.addView(mNextSetBtn);
    }

    protected void CreateRightToolbar()
    {
        mRightToolbar = new LinearLayout(getContext());
        mRightToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mRightToolbar.setGravity(Gravity.RIGHT);

        int buttonspacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The mirror of the left group: a right margin spaces each button from its right neighbour
        // and the last one from the right edge.
        lp.setMargins(0, 0, buttonspacing, 0);

        mTeamBFaultBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        mTeamBFaultBtn.setOnClickListener(mTeamBFaultBtnClick);
        mTeamBFaultBtn.setLayoutParams(lp);
        mRightToolbar.addView(mTeamBFaultBtn);

        mTeamBAceBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        mTeamBAceBtn.setOnClickListener(mTeamBAceBtnClick);
        mTeamBAceBtn.setLayoutParams(lp);
        mRightToolbar.addView(mTeamBAceBtn);

        mTeamBGotPointsBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        mTeamBGotPointsBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mTeamBGotPointsBtn.setOnClickListener(mTeamBGotPointsBtnClick);
        mTeamBGotPointsBtn.setOnLongClickListener(mTeamBGotPointsBtnLongClick);
        mTeamBGotPointsBtn.setLayoutParams(lp);
        mRightToolbar.addView(mTeamBGotPointsBtn);
    }

    private View.OnClickListener mTeamAGotPointsBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // For example, after ExchangeField(true), this left-side button scores for team B.
            if(!mFieldExchanged)
                mTennisScoreboardView.TeamAGotPoints();
            else
                mTennisScoreboardView.TeamBGotPoints();
        }
    };

    private View.OnLongClickListener mTeamAGotPointsBtnLongClick = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // The third argument is true when this left button currently acts on team A.
            // TennisModifyPointsView uses true to mean team A, so the popup edits whichever team
            // sits on the left.
            TennisModifyPointsView menuView = new TennisModifyPointsView(getContext(), mTennisScoreboardView, !mFieldExchanged);
            menuView.ShowPopupWindow(v);

            // Returning true consumes the long press, so the click listener does not also award a
            // point when the finger lifts.
            return (true);
        }
    };

    private View.OnClickListener mTeamAAceBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if(!mFieldExchanged)
                mTennisScoreboardView.TeamAAce();
            else
                mTennisScoreboardView.TeamBAce();
        }
    };

    private View.OnClickListener mTeamAFaultBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if(!mFieldExchanged)
                mTennisScoreboardView.TeamAFault();
            else
                mTennisScoreboardView.TeamBFault();
        }
    };

    private View.OnClickListener mNextSetBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Next set does not depend on sides, so mFieldExchanged is ignored here.
            mTennisScoreboardView.NextSet();
        }
    };

    private View.OnClickListener mTeamBGotPointsBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The mirror of the left points button: team B normally, team A after the field is
            // exchanged.
            if(!mFieldExchanged)
                mTennisScoreboardView.TeamBGotPoints();
            else
                mTennisScoreboardView.TeamAGotPoints();

        }
    };

    private View.OnLongClickListener mTeamBGotPointsBtnLongClick = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // Passes mFieldExchanged unnegated. The right-side popup therefore edits team A only
            // when the sides are exchanged, and team B otherwise.
            TennisModifyPointsView menuView = new TennisModifyPointsView(getContext(), mTennisScoreboardView, mFieldExchanged);
            menuView.ShowPopupWindow(v);

            return (true);
        }
    };

    private View.OnClickListener mTeamBAceBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The same side swap as the other buttons: team B's ace normally, team A's after an
            // exchange.
            if(!mFieldExchanged)
                mTennisScoreboardView.TeamBAce();
            else
                mTennisScoreboardView.TeamAAce();

        }
    };

    private View.OnClickListener mTeamBFaultBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Right-side fault: team B normally, team A after an exchange.
            if(!mFieldExchanged)
                mTennisScoreboardView.TeamBFault();
            else
                mTennisScoreboardView.TeamAFault();
        }
    };
}
