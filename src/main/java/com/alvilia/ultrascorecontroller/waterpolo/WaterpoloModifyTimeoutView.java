/*
 * A vertical popup toolbar for one side's timeout, with two stacked buttons. The cancel button
 * calls the left or right timeout-cancel method on the scoreboard view, chosen by the flag given
 * at construction. The close button dismisses the popup window, which exists only once
 * ShowPopupWindow has been called. onDraw paints a toolbar-coloured background and edge lines
 * behind the buttons, reaching only slightly below the top of the close button.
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

public class WaterpoloModifyTimeoutView extends LinearLayout
{
    private WaterpoloScoreboardView mWaterpoloScoreboardView;
    /**
     * true routes the cancel button to the left side's timeout, false to the right side's.
     */
    private boolean mLeftOrRight;

    /**
     * A new window is built on every ShowPopupWindow call, and the close button dismisses
     * whichever one was built last.
     */
    private ToolbarPopupWindow mPopupWindow;

    private ToolbarButton mCancelTimeoutBtn;
    private ToolbarButton mCloseBtn;

    private View.OnClickListener mCancelTimeoutBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mLeftOrRight == true) {
                mWaterpoloScoreboardView.LeftCancelTimeout();
            } else {
                mWaterpoloScoreboardView.RightCancelTimeout();
            }
        }
    };

    private View.OnClickListener mCloseBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPopupWindow.dismiss();
        }
    };

    /**
     * Wraps this view in a new ToolbarPopupWindow and pops it up above the anchor view pView.
     */
    public void ShowPopupWindow(View pView)
    {
        mPopupWindow = new ToolbarPopupWindow(this);
        mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }

    public WaterpoloModifyTimeoutView(Context pContext, WaterpoloScoreboardView pWaterpoloScoreboardView, boolean pLeftOrRight) {
        super(pContext);
        mWaterpoloScoreboardView = pWaterpoloScoreboardView;
        mLeftOrRight = pLeftOrRight;

        // LinearLayout normally skips onDraw, so this is needed for the background and edge lines
        // to be painted.
        setWillNotDraw(false);

        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);

        // for Cancel Timeout button
        mCancelTimeoutBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical,
                R.drawable.btn_matchtimer_stop_middle);
        mCancelTimeoutBtn.setOnClickListener(mCancelTimeoutBtnClick);
        addView(mCancelTimeoutBtn);

        // for Close button
        mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom,
                R.drawable.btn_matchtimer_stop_middle);
        mCloseBtn.setOnClickListener(mCloseBtnClick);
        addView(mCloseBtn);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // A sixteenth of the close button's height, in integer pixels; for example, a 64-pixel
        // button gives 4.
        int indicator_height = mCloseBtn.getHeight() * 1 / 16;
        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        // The background runs from the top down to the close button's top edge plus
        // indicator_height; for example, a 200-pixel view with a 64-pixel close button gives a
        // bottom of 200 - 64 + 4 = 140.
        canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);

        // Draw edge line
        paint.setColor(Settings.Instance.GetToolbarEdgeColor());
        // The left and right edge lines stop at the close button's top, while the top line spans
        // the full width.
        canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);
        canvas.drawLine(0, 1, getWidth(), 1, paint);
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);
    }
}
