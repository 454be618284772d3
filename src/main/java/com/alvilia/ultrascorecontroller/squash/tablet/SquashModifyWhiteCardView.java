/*
 * Builds a vertical popup toolbar that lets the user cancel a white card for one team on a squash
 * scoreboard. The team is chosen once by the constructor's boolean, and the cancel handler
 * branches on it at every click. ShowPopupWindow places this view in a new ToolbarPopupWindow,
 * which the close button later dismisses. That order matters: close depends on the window that
 * ShowPopupWindow stores. onDraw frames the area above the close button with the toolbar's
 * background and edge colours.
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

public class SquashModifyWhiteCardView extends LinearLayout
{
    //Popup Window
    private ToolbarPopupWindow mPopupWindow = null;
    /** SquashScoreboardView */
    private SquashScoreboardView mSquashScoreboardView = null;
    /**
     * Chosen at construction: true sends cancel clicks to team A, false to team B.
     */
    private boolean mLeftOrRight;

    //Buttons
    private ToolbarButton mCancelWhiteCardButton;
    private ToolbarButton mCloseButton;

    //Handlers for button clicks
    private OnClickListener mCancelWhiteCardBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Each click cancels exactly one white card call on the chosen team; repeated clicks
            // repeat the call.
            if(mLeftOrRight)
                mSquashScoreboardView.TeamACancelWhiteCard();
            else
                mSquashScoreboardView.TeamBCancelWhiteCard();
        }
    };
    private OnClickListener mCloseBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Uses whichever window the most recent ShowPopupWindow call stored; before any call
            // the field is still null.
            mPopupWindow.dismiss();
        }
    };

    /**
     * Constructor
     * @param context Context
     * @param pSquashScoreboardView SquashScoreboardView
     */
    public SquashModifyWhiteCardView(Context context, SquashScoreboardView pSquashScoreboardView, boolean pLeftOrRight)
    {
        super(context);

        //Keep a reference to the scoreboard control for later use
        mSquashScoreboardView = pSquashScoreboardView;

        //Keep a reference to whether it is on the left or right
        mLeftOrRight = pLeftOrRight;

        //Set some defaults
        this.setWillNotDraw(false);
        // The setWillNotDraw(false) call above is required for a LinearLayout's onDraw to be
        // invoked at all.
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mCancelWhiteCardButton = new ToolbarButton(context, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle, Settings.Instance.GetButtonScale());
        mCancelWhiteCardButton.setOnClickListener(mCancelWhiteCardBtnClick);
        this.addView(mCancelWhiteCardButton);

        // Added second, so this is the bottom child whose height onDraw subtracts.
        mCloseButton = new ToolbarButton(context, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_white_b_middle, Settings.Instance.GetButtonScale());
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
        // Integer result of height times 1 divided by 16, for example 80 pixels gives 5 and 15
        // pixels gives 0.
        int top_corner_height = mCloseButton.getHeight() * 1 / 16;

        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        // Filled from the top down to the close button's top plus that overlap. For example, with
        // height 240 and an 80-pixel button, the fill reaches row 165.
        canvas.drawRect(0, 0, getWidth(), (getHeight() - mCloseButton.getHeight()) + top_corner_height, paint);
        paint.setColor(Settings.Instance.GetToolbarEdgeColor());
        // Edge lines are inset by one pixel and the vertical ones end at the close button's top,
        // row 160 in that example.
        canvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), paint);
        canvas.drawLine(0, 1, getWidth(), 1, paint);
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), paint);
    }
}
