/*
 * Builds the popup shown on a long press of a score button, with a cancel-score button stacked
 * above a close button. mLeftOrRight, fixed at construction, picks team A when true and team B
 * when false. Cancelling leaves the popup open, and only the close button dismisses it. onDraw
 * fills and outlines only the upper part, as the period popup does.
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

public class FutsalModifyScoreView extends LinearLayout {
    private ToolbarPopupWindow mPopupWindow = null;
    private FutsalScoreboardView mFutsalScoreboardView = null;
    private ToolbarButton mCancelGotScoreBtn = null, mCloseBtn = null;
    /**
     * The bottom toolbar chooses this value from the side that was long-pressed and the exchange
     * flag, so it always names the team that button currently scores for.
     */
    private boolean mLeftOrRight = false;

    /**
     * Must be called before the close button is tapped, since mCloseBtnClick dismisses
     * mPopupWindow, which is null until then.
     */
    public void ShowPopupWindow(View pView) {
        mPopupWindow = new ToolbarPopupWindow(this);
        mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }

    /**
     * Stays open after cancelling, so several scores can be removed in a row from one popup.
     */
    private View.OnClickListener mCancelGotScoreBtnClick = new View.OnClickListener() {
        public void onClick(View v) {
            if (mLeftOrRight)
                mFutsalScoreboardView.TeamACancelScore();
            else
                mFutsalScoreboardView.TeamBCancelScore();
        }
    };
    private View.OnClickListener mCloseBtnClick = new View.OnClickListener() {
        public void onClick(View v) {
            mPopupWindow.dismiss();
        }
    };

    public FutsalModifyScoreView(Context pContext, FutsalScoreboardView pFutsalScoreboardView, boolean pLeftOrRight) {
        super(pContext);

        mFutsalScoreboardView = pFutsalScoreboardView;
        mLeftOrRight = pLeftOrRight;

        this.setWillNotDraw(false);

        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        this.setOrientation(LinearLayout.VERTICAL);

        mCancelGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle, Settings.Instance.GetButtonScale());
        mCancelGotScoreBtn.setOnClickListener(mCancelGotScoreBtnClick);
        this.addView(mCancelGotScoreBtn);

        mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        mCloseBtn.setOnClickListener(mCloseBtnClick);
        this.addView(mCloseBtn);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The fill extends a sixteenth of the close button's height into it. For example, a height
        // of 48 gives 48*1/16 = 3, so the fill stops 45 pixels above the bottom.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        int indicator_height = mCloseBtn.getHeight() * 1 / 16;
        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        canvas.drawRect(0, 0, this.getWidth(), this.getHeight() - mCloseBtn.getHeight() + indicator_height, paint);

        // Only the left, top and right edges are outlined, and the side lines end at the close
        // button's top.
        paint.setColor(Settings.Instance.GetToolbarEdgeColor());
        canvas.drawLine(1, 0, 1, this.getHeight() - mCloseBtn.getHeight(), paint);
        canvas.drawLine(0, 1, this.getWidth(), 1, paint);
        canvas.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, this.getHeight() - mCloseBtn.getHeight(), paint);
    }
}
