/*
 * Builds the small popup panel that a long press on the next-period button opens above that
 * button. It stacks a previous-period button over a bottom close button. ShowPopupWindow wraps the
 * panel in a ToolbarPopupWindow, which the close button later dismisses. onDraw paints the panel's
 * background and its left, top and right edges, and leaves the bottom open toward the close
 * button.
 */
package com.alvilia.ultrascorecontroller.netball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class NetballModifyPeriodView extends LinearLayout {
    private ToolbarPopupWindow mPopupWindow = null;
    private NetballScoreboardView mNetballScoreboardView = null;
    private ToolbarButton mPreviousPeriodButton;
    private ToolbarButton mCloseButton;

    private View.OnClickListener mCloseBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mPopupWindow.dismiss();
        }
    };

    /**
     * The popup stays open after this tap, so repeated taps step back several periods in a row.
     */
    private View.OnClickListener mPreviousPeriodBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mNetballScoreboardView.PreviousPeriod();
        }
    };

    public NetballModifyPeriodView(Context pContext, NetballScoreboardView pNetballScoreboardView) {
        super(pContext);
        mNetballScoreboardView = pNetballScoreboardView;
        setWillNotDraw(false); // required to trigger call of onDraw.
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mPreviousPeriodButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_period_previous_middle);
        mPreviousPeriodButton.setOnClickListener(mPreviousPeriodBtnClick);
        addView(mPreviousPeriodButton);
        // The close button sits last, in the bottom position, and uses the next-period drawable.
        mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle);
        mCloseButton.setOnClickListener(mCloseBtnClick);
        addView(mCloseButton);
    }

    /**
     * Must run before the close button is tapped, because the close listener dismisses
     * mPopupWindow without a null check.
     */
    public void ShowPopupWindow(View pView) {
        mPopupWindow = new ToolbarPopupWindow(this);
        mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new Paint is made on every draw; its color is switched between the fill and the edge
        // lines.
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // For example, a close button 64 px high gives 64 / 16 = 4. With a total height of 128,
        // the fill runs from 0 down to 128 - 64 + 4 = 68, just past the top of the close button.
        int indicator_height = (mCloseButton.getHeight() * 1) / 16;
        linePaint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, linePaint);
        linePaint.setColor(Settings.Instance.GetToolbarEdgeColor());
        // The side lines stop at the top of the close button, while the fill reaches 1/16 of its
        // height further down.
        canvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), linePaint); // Left Line
        canvas.drawLine(0, 1, getWidth(), 1, linePaint); // Top Line
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), linePaint); // Right Line
        //  No Bottom Line
    }
}
