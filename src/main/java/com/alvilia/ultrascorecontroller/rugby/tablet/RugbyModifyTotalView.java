/*
 * Builds a small vertical popup panel with a button that cancels a team's total and a button that
 * closes the popup. The caller constructs it with the scoreboard view and a side flag, then calls
 * ShowPopupWindow with an anchor view. The close button dismisses the window created by that call,
 * so ShowPopupWindow must run before the close button is tapped. onDraw paints a toolbar-coloured
 * background and edges behind everything except the lower part of the close button.
 */
package com.alvilia.ultrascorecontroller.rugby.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.rugby.RugbyScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class RugbyModifyTotalView extends LinearLayout {
    /*
     * Variables
     */
    private ToolbarButton mCloseBtn;
    private ToolbarButton mCancelTotalBtn;

    private boolean mLeftOrRight; // [true] - left team, [false] - right team
    /**
     * Null until ShowPopupWindow runs, and replaced with a new window on every call.
     */
    private ToolbarPopupWindow mPopupWindow;
    private RugbyScoreboardView mRugbyScoreboardView;

    /*
     * Public Methods
     */
    public void ShowPopupWindow(View pView) {
        // Each call wraps this view in a fresh window, and the field keeps only the latest one for
        // the close listener.
        mPopupWindow = new ToolbarPopupWindow(this);
        mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }

    public RugbyModifyTotalView(Context pContext, RugbyScoreboardView pRugbyScoreboardView, boolean pLeftOrRight) {
        super(pContext);
        mRugbyScoreboardView = pRugbyScoreboardView;
        mLeftOrRight = pLeftOrRight;
        // A LinearLayout normally skips its own drawing, so clearing this flag is what makes
        // onDraw below run.
        this.setWillNotDraw(false);
        this.setOrientation(VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);

        mCancelTotalBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle, Settings.Instance.GetButtonScale());
        // The listener field is already set here because instance field initializers run right
        // after super(), before this constructor body.
        mCancelTotalBtn.setOnClickListener(mCancelTotalBtnClick);
        this.addView(mCancelTotalBtn);

        // The close button is added last so it sits at the bottom, which the heights in onDraw
        // rely on.
        mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        mCloseBtn.setOnClickListener(mCloseBtnClick);
        this.addView(mCloseBtn);
    }

    /*
     * Protected Methods
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Integer arithmetic: a 48 px close button gives 3 px, and anything under 16 px gives 0.
        int indicator_height = mCloseBtn.getHeight() * 1 / 16;
        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        // For example, with a 144 px panel and a 48 px close button, the fill runs from 0 to 99,
        // just past the close button's top edge.
        canvas.drawRect(0,0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height,paint);
        paint.setColor(Settings.Instance.GetToolbarEdgeColor());
        // The left, top and right edges are inset 1 px and stop at the close button's top, leaving
        // the bottom open.
        canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);
        canvas.drawLine(0, 1, getWidth(), 1, paint);
        canvas.drawLine(getWidth() - 1,0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);
    }

    /*
     * Inner Classes (Listeners)
     */
    private OnClickListener mCancelTotalBtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mLeftOrRight)
                mRugbyScoreboardView.TeamACancelGotTotal();
            else
                mRugbyScoreboardView.TeamBCancelGotTotal();
        }
    };
    private OnClickListener mCloseBtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mPopupWindow.dismiss();
        }
    };
}
