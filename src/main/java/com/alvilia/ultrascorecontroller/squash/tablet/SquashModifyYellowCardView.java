/*
 * Builds a vertical popup toolbar that lets the user cancel a yellow card for one team on a squash
 * scoreboard. The constructor's boolean picks team A or team B, and the cancel handler checks it
 * on every click. The second button closes the popup, so ShowPopupWindow must have created the
 * window first. Each ShowPopupWindow call wraps this view in a fresh ToolbarPopupWindow that opens
 * upward from the anchor. onDraw paints the background and edges of the panel above the close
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

public class SquashModifyYellowCardView extends LinearLayout
{
    //Popup Window
    private ToolbarPopupWindow mPopupWindow = null;
    /** SquashScoreboardView */
    private SquashScoreboardView mSquashScoreboardView = null;
    /**
     * Fixed at construction; true targets team A and false targets team B.
     */
    private boolean mLeftOrRight;

    //Buttons
    private ToolbarButton mCancelYellowCardButton;
    private ToolbarButton mCloseButton;

    //Handlers for button clicks
    private OnClickListener mCancelYellowCardBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The branch is taken at click time, but because the flag is never changed it always
            // selects the same team for this instance.
            if(mLeftOrRight)
                mSquashScoreboardView.TeamACancelYellowCard();
            else
                mSquashScoreboardView.TeamBCancelYellowCard();
        }
    };
    private OnClickListener mCloseBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Only valid once ShowPopupWindow has stored a window; the field starts as null.
            mPopupWindow.dismiss();
        }
    };

    /**
     * Constructor
     * @param context Context
     * @param pSquashScoreboardView SquashScoreboardView
     */
    public SquashModifyYellowCardView(Context context, SquashScoreboardView pSquashScoreboardView, boolean pLeftOrRight)
    {
        super(context);

        //Keep a reference to the scoreboard control for later use
        mSquashScoreboardView = pSquashScoreboardView;

        //Keep a reference to whether it is on the left or right
        mLeftOrRight = pLeftOrRight;
        
        //Set some defaults
        this.setWillNotDraw(false);
        // Drawing was switched on by setWillNotDraw(false) above, otherwise this LinearLayout
        // would never run onDraw.
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mCancelYellowCardButton = new ToolbarButton(context, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle, Settings.Instance.GetButtonScale());
        mCancelYellowCardButton.setOnClickListener(mCancelYellowCardBtnClick);
        this.addView(mCancelYellowCardButton);

        // As the last child added, this button defines the bottom strip that onDraw leaves
        // unpainted except for the small overlap.
        mCloseButton = new ToolbarButton(context, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_yellow_b_middle, Settings.Instance.GetButtonScale());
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
        // Computed in integer maths, so a 32-pixel button gives 2 and any height below 16 gives 0.
        int top_corner_height = mCloseButton.getHeight() * 1 / 16;
        
        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        // With a 160-pixel view and a 32-pixel close button, the fill covers rows 0 to 130, two
        // pixels into the button.
        canvas.drawRect(0, 0, getWidth(), (getHeight() - mCloseButton.getHeight()) + top_corner_height, paint);
        paint.setColor(Settings.Instance.GetToolbarEdgeColor());
        // The left, top and right edges are drawn one pixel inside the view, and the side edges
        // end at row 128 in that example, the close button's top.
        canvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), paint);
        canvas.drawLine(0, 1, getWidth(), 1, paint);
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), paint);
    }
}
