/*
 * Builds a vertical popup toolbar for a water polo scoreboard that steps back one period, with a
 * close button below. The constructor stores the scoreboard and adds both buttons, scaled by
 * Settings.Instance.GetButtonScale(). ShowPopupWindow opens the popup downward and stores the
 * window that the close listener dismisses. onDraw frames the upper part of the popup based on the
 * close button's height.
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

public class WaterModifyPeriodView extends LinearLayout
{
    // Window
    private ToolbarPopupWindow mPopupWindow = null;

    // Scoreboard
    private WaterpoloScoreboardView mWaterpoloScoreboardView = null;

    // Previous Period
    private ToolbarButton mPreviousPeriodButton;
    /**
     * Every press calls PreviousPeriod on the scoreboard with no side or count; any lower bound on
     * the period is up to the scoreboard.
     */
    private View.OnClickListener mPreviousPeriodBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mWaterpoloScoreboardView.PreviousPeriod();
        }
    };

    // Close
    private ToolbarButton mCloseButton;
    /**
     * Works only after ShowPopupWindow has assigned mPopupWindow, which starts as null.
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
    public WaterModifyPeriodView(Context pContext, WaterpoloScoreboardView pWaterpoloScoreboardView)
    {
        // Unlike the score popups, there is no side flag, since the period belongs to the whole
        // match.
        super(pContext);

        // Set scoreboard
        mWaterpoloScoreboardView = pWaterpoloScoreboardView;

        // Configure linear layout
        setWillNotDraw(false);
        // setWillNotDraw(false) above enables onDraw; vertical orientation stacks the period
        // button over the close button.
        setOrientation(LinearLayout.VERTICAL);
        // Wrap-content sizing lets the popup follow the scaled button sizes, which onDraw reads
        // back.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Previous Period button
        mPreviousPeriodButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_period_previous_middle, Settings.Instance.GetButtonScale());
        mPreviousPeriodButton.setOnClickListener(mPreviousPeriodBtnClick);
        // Added first, making the previous-period button the top child under the background.
        addView(mPreviousPeriodButton);

        // Close button
        mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
        mCloseButton.setOnClickListener(mCloseBtnClick);
        // The close button is the bottom child whose height sets where the background and side
        // edges end.
        addView(mCloseButton);
    }

    /**
     * Opens downward from pView, unlike the score popups, which open upward. Each call replaces
     * the stored window.
     */
    public void ShowPopupWindow(View pView)
    {
        mPopupWindow = new ToolbarPopupWindow(this);
        mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Down);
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
        // Fills to 1/16 of the close height past its top; with view height 180 and close height
        // 80, that is 5, so the fill stops at y = 105.
        canvas.drawRect(0, 0, this.getWidth(), this.getHeight() - mCloseButton.getHeight() + indicator_height, paint);

        // Draw edges
        paint.setColor(Settings.Instance.GetToolbarEdgeColor());
        // Left edge at x = 1 from the top down to the close button's top (100 in the 180/80
        // example).
        canvas.drawLine(1, 0, 1, this.getHeight() - mCloseButton.getHeight(), paint);
        // Top edge at y = 1 over the full width.
        canvas.drawLine(0, 1, this.getWidth(), 1, paint);
        // Right edge at width-1; no bottom edge is drawn.
        canvas.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, this.getHeight() - mCloseButton.getHeight(), paint);
    }
}
