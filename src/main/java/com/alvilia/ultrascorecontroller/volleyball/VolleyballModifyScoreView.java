/*
 * Builds a small vertical popup toolbar for one side of a volleyball scoreboard, with a button
 * that takes a score back from that side and a button that closes the popup. The constructor
 * stores the scoreboard and the side flag, then adds both buttons. ShowPopupWindow wraps this view
 * in a ToolbarPopupWindow, and the close listener later dismisses that window. onDraw paints a
 * background and edge lines behind the buttons, sized from the close button's measured height.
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

public class VolleyballModifyScoreView extends LinearLayout
{
    // Window
    private ToolbarPopupWindow mPopupWindow = null;
    // Scoreboard
    private VolleyballScoreboardView mVolleyballScoreboardView = null;

    // Cancel got score
    private boolean mLeftOrRight;
    private ToolbarButton mCancelGotScoreButton;
    /**
     * The side flag chosen at construction decides the target: true calls LeftCancelGotScore and
     * false calls RightCancelGotScore, passing 1 on each press.
     */
    private View.OnClickListener mCancelGotScoreBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (mLeftOrRight)
                mVolleyballScoreboardView.LeftCancelGotScore(1);
            else
                mVolleyballScoreboardView.RightCancelGotScore(1);
        }
    };

    // Close
    private ToolbarButton mCloseButton;
    /**
     * Relies on ShowPopupWindow having run first, because mPopupWindow stays null until that call
     * assigns it.
     */
    private View.OnClickListener mCloseBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mPopupWindow.dismiss();
        }
    };

    // Constructor
    public VolleyballModifyScoreView(Context pContext,
                                     VolleyballScoreboardView pVolleyballScoreboardView,
                                     boolean pLeftOrRight)
    {
        // LinearLayout normally skips onDraw, so setWillNotDraw(false) below is what lets the
        // custom background and edges be painted.
        super(pContext);

        // Set scoreboard
        mVolleyballScoreboardView = pVolleyballScoreboardView;
        mLeftOrRight = pLeftOrRight;

        // Configure linear layout
        setWillNotDraw(false);
        // Vertical orientation puts the children in addView order, so the cancel button sits above
        // the close button.
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Cancel got score button
        mCancelGotScoreButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle);
        mCancelGotScoreButton.setOnClickListener(mCancelGotScoreBtnClick);
        // Added first so it is the top child, and the close button ends up at the bottom where
        // onDraw leaves its area without background.
        addView(mCancelGotScoreButton);

        // Close button
        mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
        mCloseButton.setOnClickListener(mCloseBtnClick);
        addView(mCloseButton);
    }

    /**
     * Each call creates a new ToolbarPopupWindow around this view and replaces the field, so the
     * close button dismisses only the most recent window; it opens upward from pView.
     */
    public void ShowPopupWindow(View pView)
    {
        mPopupWindow = new ToolbarPopupWindow(this);
        mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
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
        int indicator_height = mCloseButton.getHeight() * 1 / 16;

        // Draw background
        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        // Fills from the top down to one sixteenth of the close button's height past its top edge;
        // with view height 200 and close height 64, the indicator is 64*1/16 = 4, so the rectangle
        // ends at 200-64+4 = 140.
        canvas.drawRect(0, 0, this.getWidth(), this.getHeight() - mCloseButton.getHeight() + indicator_height, paint);

        // Draw edges
        paint.setColor(Settings.Instance.GetToolbarEdgeColor());
        // Left edge at x = 1, stopping at the top of the close button (y = 136 in the 200/64
        // example).
        canvas.drawLine(1, 0, 1, this.getHeight() - mCloseButton.getHeight(), paint);
        // Top edge at y = 1 across the full width; there is no bottom edge, so the close button
        // area stays open.
        canvas.drawLine(0, 1, this.getWidth(), 1, paint);
        // Right edge at width-1, with the same bottom limit as the left edge.
        canvas.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, this.getHeight() - mCloseButton.getHeight(), paint);
    }
}
