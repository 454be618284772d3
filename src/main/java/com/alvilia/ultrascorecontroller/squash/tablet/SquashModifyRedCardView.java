/*
 * Builds a vertical popup toolbar that lets the user cancel a red card for one side of a squash
 * scoreboard. The boolean given to the constructor fixes which team the cancel button acts on for
 * the life of the view. The close button dismisses the popup created by ShowPopupWindow, so that
 * method must run before close is clicked. Each call to ShowPopupWindow builds a new window around
 * this same view. onDraw paints a background and edge lines over everything above the close
 * button.
 */
package com.alvilia.ultrascorecontroller.squash.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.squash.SquashScoreboardView;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class SquashModifyRedCardView extends LinearLayout
{
    //Popup Window
    private ToolbarPopupWindow mPopupWindow = null;
    /** SquashScoreboardView */
    private SquashScoreboardView mSquashScoreboardView = null;
    /**
     * True routes the cancel button to team A and false to team B; it is set once in the
     * constructor.
     */
    private boolean mLeftOrRight;

    //Buttons
    private ToolbarButton mCancelRedCardButton;
    private ToolbarButton mCloseButton;

    //Handlers for button clicks
    private OnClickListener mCancelRedCardBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Because the flag never changes after construction, one popup instance only ever
            // cancels one team's red card.
            if(mLeftOrRight)
                mSquashScoreboardView.TeamACancelRedCard();
            else
                mSquashScoreboardView.TeamBCancelRedCard();
        }
    };
    private OnClickListener mCloseBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Fails if ShowPopupWindow has not been called yet, since mPopupWindow is only
            // assigned there.
            mPopupWindow.dismiss();
        }
    };

    /**
     * Constructor
     * @param context Context
     * @param pSquashScoreboardView SquashScoreboardView
     */
    public SquashModifyRedCardView(Context context, SquashScoreboardView pSquashScoreboardView, boolean pLeftOrRight)
    {
        super(context);

        //Keep a reference to the scoreboard control for later use
        mSquashScoreboardView = pSquashScoreboardView;

        //Keep a reference to whether it is on the left or right
        mLeftOrRight = pLeftOrRight;

        //Set some defaults
        this.setWillNotDraw(false);
        // Drawing was enabled by the setWillNotDraw(false) call just above; without it a
        // LinearLayout skips onDraw and no panel would appear.
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mCancelRedCardButton = new ToolbarButton(context, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle, Settings.Instance.GetButtonScale());
        mCancelRedCardButton.setOnClickListener(mCancelRedCardBtnClick);
        this.addView(mCancelRedCardButton);

        // Added after the cancel button, so it becomes the bottom child that onDraw measures
        // against.
        mCloseButton = new ToolbarButton(context, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_red_b_middle, Settings.Instance.GetButtonScale());
        mCloseButton.setOnClickListener(mCloseBtnClick);
        this.addView(mCloseButton);
    }

    /**
     * Displays the view as a popup window
     * @param pAnchor	Anchor view in activity that the popup window should point to
     */
    public void ShowPopupWindow(View pAnchor)
    {
        //Create the popup window
        mPopupWindow = new ToolbarPopupWindow(this);
        mPopupWindow.Popup(pAnchor, ToolbarPopupWindow.PopupDirection.Up);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Multiply before dividing by 16 in integer maths, so a 48-pixel button gives 3 and a
        // height under 16 gives 0.
        int top_corner_height = mCloseButton.getHeight() * 1 / 16;

        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        // The fill runs past the close button's top by that small amount. For example, a view 180
        // high with a 48-pixel close button is filled down to row 135.
        canvas.drawRect(0, 0, getWidth(), (getHeight() - mCloseButton.getHeight()) + top_corner_height, paint);
        paint.setColor(Settings.Instance.GetToolbarEdgeColor());
        // The side lines stop exactly at the close button's top (row 132 in that example), and all
        // three edges sit one pixel in from the view border.
        canvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), paint);
        canvas.drawLine(0, 1, getWidth(), 1, paint);
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), paint);
    }
}
