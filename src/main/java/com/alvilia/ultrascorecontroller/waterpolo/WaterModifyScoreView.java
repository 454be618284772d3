/*
 * Builds a vertical popup toolbar for one team of a water polo scoreboard, with a button that
 * takes a score back from that team and a button that closes the popup. The constructor stores the
 * scoreboard and the team flag, then adds both buttons at the scale from
 * Settings.Instance.GetButtonScale(). ShowPopupWindow opens the popup upward and keeps the window
 * that the close listener dismisses. onDraw paints a framed background behind the upper button.
 */
package com.alvilia.ultrascorecontroller.waterpolo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class WaterModifyScoreView extends LinearLayout
{
    // Window
    private ToolbarPopupWindow mPopupWindow = null;

    // Scoreboard
    private WaterpoloScoreboardView mWaterpoloScoreboardView = null;

    // Modify Score (no action)
    private View.OnClickListener mModifyScoreBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
        }
    };

    // Cancel got score
    private boolean mLeftOrRight;
    private ToolbarButton mCancelGotScoreButton;
    /**
     * The team flag set in the constructor maps true to TeamACancelScore and false to
     * TeamBCancelScore, passing 1 on each press.
     */
    private View.OnClickListener mCancelGotScoreBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (mLeftOrRight)
                mWaterpoloScoreboardView.TeamACancelScore(1);
            else
                mWaterpoloScoreboardView.TeamBCancelScore(1);
        }
    };

    // Close
    private ToolbarButton mCloseButton;
    /**
     * Depends on ShowPopupWindow having run, as mPopupWindow starts null and is assigned only
     * there.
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
    public WaterModifyScoreView(Context pContext, WaterpoloScoreboardView pWaterpoloScoreboardView, boolean pLeftOrRight)
    {
        // The flag is fixed here, so one instance always acts on the same team.
        super(pContext);

        // Set scoreboard
        mWaterpoloScoreboardView = pWaterpoloScoreboardView;
        mLeftOrRight = pLeftOrRight;

        // Configure linear layout
        setWillNotDraw(false);
        // setWillNotDraw(false) above makes onDraw run; vertical orientation stacks the children
        // in the order they are added.
        setOrientation(LinearLayout.VERTICAL);
        // Wrap-content sizing makes the popup match the scaled buttons, and onDraw works from the
        // resulting width and height.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Cancel got score button
        mCancelGotScoreButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle, Settings.Instance.GetButtonScale());
        mCancelGotScoreButton.setOnClickListener(mCancelGotScoreBtnClick);
        // Added first, so the cancel button is the top child and sits fully on the painted
        // background.
        addView(mCancelGotScoreButton);

        // Close button
        mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        mCloseButton.setOnClickListener(mCloseBtnClick);
        // Added last, so its height is what onDraw subtracts to find where the background and side
        // edges stop.
        addView(mCloseButton);
    }

    /**
     * Each call builds a new upward popup anchored to pView and replaces the stored window.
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
        // Fills to one sixteenth of the close height past its top; with view height 120 and close
        // height 40, integer math gives 40*1/16 = 2, so the fill ends at y = 82.
        canvas.drawRect(0, 0, this.getWidth(), this.getHeight() - mCloseButton.getHeight() + indicator_height, paint);

        // Draw edges
        paint.setColor(Settings.Instance.GetToolbarEdgeColor());
        // Left edge at x = 1 down to y = 80 in the 120/40 example.
        canvas.drawLine(1, 0, 1, this.getHeight() - mCloseButton.getHeight(), paint);
        // Top edge at y = 1 across the whole width.
        canvas.drawLine(0, 1, this.getWidth(), 1, paint);
        // Right edge at width-1, mirroring the left edge; the bottom stays open.
        canvas.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, this.getHeight() - mCloseButton.getHeight(), paint);
    }
}
