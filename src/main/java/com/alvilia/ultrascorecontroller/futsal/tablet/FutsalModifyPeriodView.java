/*
 * Builds the popup shown on a long press of the next-period button, with a previous-period button
 * stacked above a close button. ShowPopupWindow wraps the view in a ToolbarPopupWindow opening
 * upward from the pressed button. Tapping the previous-period button steps the scoreboard back
 * without closing the popup. onDraw paints the background and edges behind the upper button only.
 */
package com.alvilia.ultrascorecontroller.futsal.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.futsal.FutsalScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class FutsalModifyPeriodView extends LinearLayout {
    private ToolbarPopupWindow mPopupWindow = null;
    private FutsalScoreboardView mFutsalScoreboardView = null;

    private ToolbarButton mPreviousPeriodBtn = null;
    private ToolbarButton mCloseBtn = null;

    /**
     * Must run before the close button is tapped, because mCloseBtnClick dismisses mPopupWindow,
     * which stays null until then. Each call builds a new window.
     */
    public void ShowPopupWindow(View pView) {
        mPopupWindow = new ToolbarPopupWindow(this);
        mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }

    /**
     * Does not dismiss, so repeated taps keep stepping back while the popup stays open.
     */
    private View.OnClickListener mPreviousPeriodBtnClick = new View.OnClickListener() {
        public void onClick(View v) {
            mFutsalScoreboardView.PreviousPeriod();
        }
    };
    private View.OnClickListener mCloseBtnClick = new View.OnClickListener() {
        public void onClick(View v) {
            mPopupWindow.dismiss();
        }
    };

    public FutsalModifyPeriodView(Context pContext, FutsalScoreboardView pFutsalScoreboardView) {
        super(pContext);

        mFutsalScoreboardView = pFutsalScoreboardView;

        this.setWillNotDraw(false);
        this.setOrientation(VERTICAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mPreviousPeriodBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_period_previous_middle, Settings.Instance.GetButtonScale());
        mPreviousPeriodBtn.setOnClickListener(mPreviousPeriodBtnClick);
        this.addView(mPreviousPeriodBtn);

        mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
        mCloseBtn.setOnClickListener(mCloseBtnClick);
        this.addView(mCloseBtn);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The background reaches indicator_height into the close button. For example, a close
        // height of 64 gives 64*1/16 = 4, so the fill ends 60 pixels above the bottom; heights
        // under 16 give 0 by integer division.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        int indicator_height = mCloseBtn.getHeight() * 1 / 16;
        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        canvas.drawRect(0, 0, this.getWidth(), this.getHeight() - mCloseBtn.getHeight() + indicator_height, paint);

        // Edges are drawn on the left, top and right only, and the side lines stop at the close
        // button's top, leaving that area without an outline.
        paint.setColor(Settings.Instance.GetToolbarEdgeColor());
        canvas.drawLine(1, 0, 1, this.getHeight() - mCloseBtn.getHeight(), paint);
        canvas.drawLine(0, 1, this.getWidth(), 1, paint);
        canvas.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, this.getHeight() - mCloseBtn.getHeight(), paint);
    }
}
