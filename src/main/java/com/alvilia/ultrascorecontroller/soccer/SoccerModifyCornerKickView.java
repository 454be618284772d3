/*
 * Builds the content of a small upward popup for one team's corner kicks, with a button to cancel
 * a corner kick above a button that dismisses the popup. The side is fixed at construction and
 * picks the left or right cancel method on the scoreboard view. ShowPopupWindow() wraps the view
 * in a ToolbarPopupWindow opening upward from the anchor. onDraw paints the popup's background and
 * edge lines by hand, leaving the bottom button's area uncovered.
 */
package com.alvilia.ultrascorecontroller.soccer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class SoccerModifyCornerKickView extends LinearLayout {
    private ToolbarPopupWindow mPopupWindow = null;
    private SoccerScoreboardView mSoccerScoreboardView = null;
    /**
     * true sends the cancel to the left team, false to the right.
     */
    private boolean mLeftOrRight = false;
    private ToolbarButton mCancelGetCornerKickButton;
    private ToolbarButton mCloseGetCornerKickButton;

    private View.OnClickListener mCancelGetCornerKickBtnClick = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if(mLeftOrRight == true) {
                mSoccerScoreboardView.LeftCancelCornerKick();
            }
            else {
                mSoccerScoreboardView.RightCancelCornerKick();
            }
        }
    };

    /**
     * mPopupWindow is set only by ShowPopupWindow(), so that method must run before this button
     * can be clicked.
     */
    private View.OnClickListener mCloseGetCornerKickBtnClick = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            mPopupWindow.dismiss();
        }
    };

    public SoccerModifyCornerKickView(Context pContext, SoccerScoreboardView pSoccerScoreboardView, boolean pLeftOrRight)
    {
        super(pContext);

        mSoccerScoreboardView = pSoccerScoreboardView;
        mLeftOrRight = pLeftOrRight;
        // Required for onDraw to run, since it draws the whole popup background.
        setWillNotDraw(false);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mCancelGetCornerKickButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_foul_cancel_middle);
        mCancelGetCornerKickButton.setOnClickListener(mCancelGetCornerKickBtnClick);
        addView(mCancelGetCornerKickButton);

        mCloseGetCornerKickButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_add_middle);
        mCloseGetCornerKickButton.setOnClickListener(mCloseGetCornerKickBtnClick);
        addView(mCloseGetCornerKickButton);
    }

    public void ShowPopupWindow(View pView)
    {
        mPopupWindow = new ToolbarPopupWindow(this);
        mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A new Paint is allocated on every draw.
        Paint pPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The indicator is 1/16 of the bottom button's height; for a 64 px button it is 4 px
        // (integer division rounds down).
        int indicator_height = (mCloseGetCornerKickButton.getHeight() * 1 / 16);
        pPaint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        // Fills everything above the bottom button plus the indicator strip; for example a height
        // of 200 and a button of 64 gives a bottom edge at 200 - 64 + 4 = 140.
        canvas.drawRect(
                0,
                0,
                getWidth(),
                getHeight() - mCloseGetCornerKickButton.getHeight() + indicator_height,
                pPaint);

        // Draws left, top and right edges, with the sides stopping where the bottom button begins
        // so the edge stays open toward it.
        pPaint.setColor(Settings.Instance.GetToolbarEdgeColor());
        canvas.drawLine(1, 0, 1, getHeight() - mCloseGetCornerKickButton.getHeight(), pPaint);
        canvas.drawLine(0, 1, getWidth(), 1, pPaint);
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseGetCornerKickButton.getHeight(), pPaint);
    }

}
