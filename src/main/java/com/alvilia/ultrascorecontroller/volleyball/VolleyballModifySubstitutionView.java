/*
 * Builds a vertical popup toolbar that undoes a substitution for one side of a volleyball
 * scoreboard, with a cancel button above a close button. The constructor fixes which side the
 * popup acts on and wires both listeners. ShowPopupWindow must run before close is pressed, since
 * it creates the window the close listener dismisses. onDraw draws a framed background over the
 * upper button and stops just below the top of the close button.
 */
package com.alvilia.ultrascorecontroller.volleyball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class VolleyballModifySubstitutionView extends LinearLayout
{
    // Window
    private ToolbarPopupWindow mPopupWindow;

    // Scoreboard
    private VolleyballScoreboardView mVolleyballScoreboardView;

    // Cancel Substitution
    private ToolbarButton mCancelSubstitutionBtn;
    /**
     * Dispatches on the side flag set in the constructor: true cancels the left side's
     * substitution, false the right side's. Nothing in this view checks whether there is a
     * substitution to cancel; that is left to the scoreboard.
     */
    private View.OnClickListener mCancelSubstitutionBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Is this left or right side?
            if (mLeftOrRight)
            {
                mVolleyballScoreboardView.LeftCancelSubstitution();
            }
            else
            {
                mVolleyballScoreboardView.RightCancelSubstitution();
            }
        }
    };

    // Close
    private ToolbarButton mCloseBtn;
    /**
     * Dismisses whichever window the last ShowPopupWindow call stored; before any such call the
     * field is null.
     */
    private View.OnClickListener mCloseBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mPopupWindow.dismiss();
        }
    };

    // Left or Right
    private boolean mLeftOrRight;

    // Show popup window
    public void ShowPopupWindow(View pView)
    {
        // Opens upward from pView. A second call replaces the stored window, so earlier windows
        // can no longer be closed from here.
        mPopupWindow = new ToolbarPopupWindow(this);
        mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }

    // Constructor
    public VolleyballModifySubstitutionView(Context context, VolleyballScoreboardView pVolleyballScoreboardView, boolean pLeftOrRight)
    {
        // The scoreboard and side are stored before the buttons are built, so the listeners always
        // find them set when clicked.
        super(context);

        // Set scoreboard
        mVolleyballScoreboardView = pVolleyballScoreboardView;

        // Set left/right
        mLeftOrRight = pLeftOrRight;

        // Configure linear layout
        setWillNotDraw(false);
        // setWillNotDraw(false) just above allows onDraw to run for this layout. Vertical
        // orientation stacks the buttons in the order they are added.
        setOrientation(LinearLayout.VERTICAL);
        // WRAP_CONTENT lets the popup size itself to the two buttons, and onDraw reads that size
        // through getWidth and getHeight.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Cancel substitution button
        mCancelSubstitutionBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_foul_cancel_middle);
        mCancelSubstitutionBtn.setOnClickListener(mCancelSubstitutionBtnClick);
        // The cancel button is added first, making it the top child that the background rectangle
        // covers fully.
        this.addView(mCancelSubstitutionBtn);

        // Close button
        mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle);
        mCloseBtn.setOnClickListener(mCloseBtnClick);
        // Added last, so it is the bottom child whose height onDraw subtracts when placing the
        // background and edges.
        this.addView(mCloseBtn);
    }

    // Drawing function override
    @Override
    protected void onDraw(Canvas canvas)
    {
        // Call super
        super.onDraw(canvas);

        // Paint
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Indicator height
        int indicator_height = mCloseBtn.getHeight() * 1 / 16;

        // Draw background
        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        // The background ends 1/16 of the close button's height below that button's top, using
        // integer arithmetic; a close height of 48 gives 3, so in a 160-high view the fill stops
        // at y = 115.
        canvas.drawRect(0, 0, this.getWidth(), this.getHeight() - mCloseBtn.getHeight() + indicator_height, paint);

        // Draw edges
        paint.setColor(Settings.Instance.GetToolbarEdgeColor());
        // Left edge from the top down to the close button's top (112 in the 160/48 example).
        canvas.drawLine(1, 0, 1, this.getHeight() - mCloseBtn.getHeight(), paint);
        // Top edge across the full width at y = 1.
        canvas.drawLine(0, 1, this.getWidth(), 1, paint);
        // Right edge at width-1, matching the left edge's length; no bottom edge is drawn.
        canvas.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, this.getHeight() - mCloseBtn.getHeight(), paint);
    }
}
