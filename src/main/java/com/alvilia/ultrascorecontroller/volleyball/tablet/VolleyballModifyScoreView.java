/*
 * Shows a two-button vertical popup that takes one point back from a team on a volleyball
 * scoreboard, with the lower button closing the popup. The constructor's flag picks the team once:
 * true routes the cancel to team A and false to team B. ShowPopupWindow must run before the close
 * button is used, since it creates the window that button dismisses. onDraw fills the toolbar
 * background and edges from Settings colors, measured against the close button.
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

public class VolleyballModifyScoreView extends LinearLayout {
    private boolean mLeftOrRight;
    private ToolbarButton mCancelGotScoreButton;
    private ToolbarButton mCloseButton;
    private ToolbarPopupWindow mPopupWindow = null;
    private VolleyballScoreboardView mVolleyballScoreboardView = null;

    private View.OnClickListener mCancelGotScoreBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Each click passes 1, so undoing several points takes several clicks.
            if (mLeftOrRight)
                mVolleyballScoreboardView.TeamACancelScore(1);
            else
                mVolleyballScoreboardView.TeamBCancelScore(1);
        }
    };

    private View.OnClickListener mCloseBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPopupWindow.dismiss();
        }
    };

    public VolleyballModifyScoreView(Context pContext, VolleyballScoreboardView pVolleyballScoreboardView, boolean pLeftOrRight) {
        super(pContext);

        mVolleyballScoreboardView = pVolleyballScoreboardView;
        mLeftOrRight = pLeftOrRight;

        setWillNotDraw(false);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mCancelGotScoreButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle, Settings.Instance.GetButtonScale());
        mCancelGotScoreButton.setOnClickListener(mCancelGotScoreBtnClick);
        addView(mCancelGotScoreButton);

        mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        mCloseButton.setOnClickListener(mCloseBtnClick);
        addView(mCloseButton);
    }

    /**
     * Each call creates a new window and replaces the previous reference, so close dismisses only
     * the latest one.
     */
    public void ShowPopupWindow(View pView) {
        mPopupWindow = new ToolbarPopupWindow(this);
        mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // background reaches a little into the bottom button
        int indicator_height = 1 * mCloseButton.getHeight() / 16;

        // Children are drawn after onDraw, so this rectangle lies behind the buttons. With a 48 px
        // close button it extends 48/16 = 3 px into that button.
        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, paint);

        paint.setColor(Settings.Instance.GetToolbarEdgeColor());

        // The side edges stop at the close button's top, and no bottom edge is drawn.
        canvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), paint);
        canvas.drawLine(0, 1, getWidth(), 1, paint);
        canvas.drawLine(getWidth() -1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), paint);
    }
}
