/*
 * Offers a small upward popup for withdrawing a timeout on a volleyball scoreboard, made of a
 * cancel button above a close button in a vertical LinearLayout. The boolean given at construction
 * decides which team's timeout the cancel button withdraws. ShowPopupWindow wraps the panel in a
 * new ToolbarPopupWindow anchored on the given view, and the close button dismisses that window.
 * onDraw draws the toolbar background and frame around the upper part, using Settings colors.
 */
package com.alvilia.ultrascorecontroller.volleyball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;
import com.alvilia.ultrascorecontroller.volleyball.VolleyballScoreboardView;

public class VolleyballModifyTimeoutView extends LinearLayout {
    private boolean mLeftOrRight;
    private ToolbarButton mCancelTimeoutButton;
    private ToolbarButton mCloseButton;
    private ToolbarPopupWindow mPopupWindow;
    private VolleyballScoreboardView mVolleyballScoreboardView;

    public void ShowPopupWindow(View pView) {
        mPopupWindow = new ToolbarPopupWindow(this);
        mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }

    private View.OnClickListener mCancelTimeoutBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // True sends the cancel to team A, and false sends it to team B.
            if (mLeftOrRight)
                mVolleyballScoreboardView.TeamACancelTimeout();
            else
                mVolleyballScoreboardView.TeamBCancelTimeout();
        }
    };

    private View.OnClickListener mCloseBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Requires a prior ShowPopupWindow call, which is what assigns mPopupWindow.
            mPopupWindow.dismiss();
        }
    };

    public VolleyballModifyTimeoutView(Context pContext, VolleyballScoreboardView pVolleyballScoreboardView, boolean pLeftOrRight) {
        super(pContext);

        mVolleyballScoreboardView = pVolleyballScoreboardView;
        mLeftOrRight = pLeftOrRight;

        setWillNotDraw(false);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mCancelTimeoutButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_foul_cancel_middle, Settings.Instance.GetButtonScale());
        mCancelTimeoutButton.setOnClickListener(mCancelTimeoutBtnClick);
        addView(mCancelTimeoutButton);

        mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_pause_middle, Settings.Instance.GetButtonScale());
        mCloseButton.setOnClickListener(mCloseBtnClick);
        addView(mCloseButton);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This runs before the children are drawn, so the painting below ends up behind the two
        // buttons.
        super.onDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // background reaches a little into the bottom button
        int indicator_height = 1 * mCloseButton.getHeight() / 16;

        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        // With an 80 px close button in a 240 px panel, the fill covers 0 to 240 - 80 + 5 = 165,
        // since 80/16 = 5.
        canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, paint);

        paint.setColor(Settings.Instance.GetToolbarEdgeColor());

        // The vertical edges run from the top down to the close button's top edge, and the
        // horizontal edge sits one pixel down at y = 1.
        canvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), paint);
        canvas.drawLine(0, 1, getWidth(), 1, paint);
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), paint);


    }
}
