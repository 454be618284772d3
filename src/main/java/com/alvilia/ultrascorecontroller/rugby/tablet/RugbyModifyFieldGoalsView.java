/*
 * Builds a popup panel for one rugby team: a top toolbar button calls the scoreboard view's
 * cancel-field-goals method for team A or B, and a bottom button dismisses the popup.
 * ShowPopupWindow has to be called before the bottom button is clicked, because the window that
 * button dismisses is created there.
 */
package com.alvilia.ultrascorecontroller.rugby.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.rugby.RugbyScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class RugbyModifyFieldGoalsView extends LinearLayout
{
    private RugbyScoreboardView mRugbyScoreboardView;

    private ToolbarButton mCancelFieldGoalsBtn;
    private ToolbarButton mCloseBtn;

    private boolean mLeftOrRight;

    /**
     * Stays null until ShowPopupWindow; every call builds a fresh window around this view and
     * overwrites the field.
     */
    private ToolbarPopupWindow mPopupWindow;

    /**
     * True targets team A, false team B; the side is fixed at construction.
     */
    private View.OnClickListener mCancelFieldGoalsBtnClick = new View.OnClickListener()
    {
        public void onClick(View view)
        {
            if (mLeftOrRight)
            {
                mRugbyScoreboardView.TeamACancelGotFieldGoals();
            }
            else
            {
                mRugbyScoreboardView.TeamBCancelGotFieldGoals();
            }
        }
    };

    private View.OnClickListener mCloseBtnClick = new View.OnClickListener()
    {
        public void onClick(View view)
        {
            mPopupWindow.dismiss();
        }
    };

    public void ShowPopupWindow(View pView)
    {
        mPopupWindow = new ToolbarPopupWindow(this);
        mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }

    public RugbyModifyFieldGoalsView(Context pContext, RugbyScoreboardView pRugbyScoreboardView, boolean pLeftOrRight)
    {
        super(pContext);

        mRugbyScoreboardView = pRugbyScoreboardView;

        mLeftOrRight = pLeftOrRight;

        // Needed because a LinearLayout normally skips onDraw, which would leave no backing or
        // edge lines.
        setWillNotDraw(false);

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mCancelFieldGoalsBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle, Settings.Instance.GetButtonScale());
        mCancelFieldGoalsBtn.setOnClickListener(mCancelFieldGoalsBtnClick);
        addView(mCancelFieldGoalsBtn);

        // Added second, so it is the bottom child whose height onDraw subtracts from the panel's
        // height.
        mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        mCloseBtn.setOnClickListener(mCloseBtnClick);
        addView(mCloseBtn);
    }

    protected void onDraw(Canvas pCanvas)
    {
        super.onDraw(pCanvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Integer division by 16: a 64 px close button gives 4, and below 16 px it is 0.
        int indicator_height = (mCloseBtn.getHeight() / 16) * 1;

        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        // Extends the backing slightly past the close button's top, e.g. 180 - 64 + 4 = 120; the
        // buttons draw after onDraw, so they sit over it.
        pCanvas.drawRect(0.0f, 0.0f, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);

        paint.setColor(Settings.Instance.GetToolbarEdgeColor());
        // Only the left, top and right edges are drawn, one pixel in, ending at the close button's
        // top.
        pCanvas.drawLine(1.0f, 0.0f, 1.0f, getHeight() - mCloseBtn.getHeight(), paint);
        pCanvas.drawLine(0.0f, 1.0f, getWidth(), 1.0f, paint);
        pCanvas.drawLine(getWidth() - 1, 0.0f, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);
    }
}
