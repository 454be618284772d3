/*
 * Builds a vertical popup toolbar that withdraws a timeout for one side of a volleyball
 * scoreboard, with a cancel button above a close button. The constructor binds the scoreboard and
 * the side, then adds the buttons. ShowPopupWindow wraps the view in an upward ToolbarPopupWindow
 * that the close button later dismisses. onDraw paints the framed background behind the top
 * button, reaching a little way into the close button's area.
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

public class VolleyballModifyTimeoutView extends LinearLayout
{
    // Window
    private ToolbarPopupWindow mPopupWindow;

    // Scoreboard
    private VolleyballScoreboardView mVolleyballScoreboardView;

    // Cancel Timeout
    private ToolbarButton mCancelTimeoutButton;
    /**
     * The side flag picks the target: true calls LeftCancelTimeout and false calls
     * RightCancelTimeout. Any check on whether a timeout exists is left to the scoreboard.
     */
    private View.OnClickListener mCancelTimeoutBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Is this left or right side?
            if (mLeftOrRight)
            {
                mVolleyballScoreboardView.LeftCancelTimeout();
            }
            else
            {
                mVolleyballScoreboardView.RightCancelTimeout();
            }
        }
    };

    // Close
    private ToolbarButton mCloseButton;
    /**
     * Needs ShowPopupWindow to have been called, since mPopupWindow is assigned only there.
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
        // Creates a fresh window on every call and overwrites the field, so only the latest one is
        // reachable by the close button.
        mPopupWindow = new ToolbarPopupWindow(this);
        mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }

    // Constructor
    public VolleyballModifyTimeoutView(Context context, VolleyballScoreboardView pVolleyballScoreboardView, boolean pLeftOrRight)
    {
        // The side cannot change after construction; a different side needs a new instance.
        super(context);

        // Set scoreboard
        mVolleyballScoreboardView = pVolleyballScoreboardView;

        // Set left/right
        mLeftOrRight = pLeftOrRight;

        // Configure linear layout
        setWillNotDraw(false);
        // With setWillNotDraw(false) above, onDraw is invoked; vertical orientation stacks the
        // children top to bottom in addView order.
        setOrientation(LinearLayout.VERTICAL);
        // Wrap-content sizing makes the popup exactly as large as its two buttons, which the
        // drawing math in onDraw depends on.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Cancel timeout button
        mCancelTimeoutButton = new ToolbarButton(context, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_foul_cancel_middle);
        mCancelTimeoutButton.setOnClickListener(mCancelTimeoutBtnClick);
        // Added first, so the cancel button is the top child that the background covers.
        this.addView(mCancelTimeoutButton);

        // Close button
        mCloseButton = new ToolbarButton(context, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle);
        mCloseButton.setOnClickListener(mCloseBtnClick);
        // The close button is the bottom child; onDraw uses its height to stop the background and
        // side edges at its top.
        this.addView(mCloseButton);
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
        // The fill stops one sixteenth of the close height past its top edge: a close height of 32
        // gives 32*1/16 = 2, so in a 100-high view the fill ends at y = 70.
        canvas.drawRect(0, 0, this.getWidth(), this.getHeight() - mCloseButton.getHeight() + indicator_height, paint);

        // Draw edges
        paint.setColor(Settings.Instance.GetToolbarEdgeColor());
        // Left edge at x = 1, from the top to y = 68 in the 100/32 example.
        canvas.drawLine(1, 0, 1, this.getHeight() - mCloseButton.getHeight(), paint);
        // Top edge at y = 1 spanning the full width.
        canvas.drawLine(0, 1, this.getWidth(), 1, paint);
        // Right edge at width-1, the same length as the left edge; there is no bottom edge.
        canvas.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, this.getHeight() - mCloseButton.getHeight(), paint);
    }
}
