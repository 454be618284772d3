/*
 * Builds a small horizontal popup bar with two toolbar buttons: one asks the shared scoreboard
 * view to cancel overs, and the other closes the popup. The caller constructs it with the
 * scoreboard view, then calls ShowPopupWindow with an anchor view. That call wraps this layout in
 * a ToolbarPopupWindow that opens to the left. The close listener dismisses that window, so
 * ShowPopupWindow must have run before the close button is pressed. onDraw paints a
 * toolbar-colored backing with edge lines behind the cancel button, reaching slightly under the
 * close button.
 */
package com.alvilia.ultrascorecontroller.cricket.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.cricket.CricketScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class CricketModifyOversView extends LinearLayout {
    private ToolbarPopupWindow mPopupWindow;
    private CricketScoreboardView mCricketScoreboardView;

    private ToolbarButton mCancelOversBtn;
    private ToolbarButton mCloseBtn;

    /**
     * Each call creates a new popup window and replaces the stored one, so the close button only
     * dismisses the most recently shown window.
     */
    public void ShowPopupWindow(View pView) {
        mPopupWindow = new ToolbarPopupWindow(this);
        mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Left);
    }

    public CricketModifyOversView(Context pContext, CricketScoreboardView pCricketScoreboardView) {
        super(pContext);

        mCricketScoreboardView = pCricketScoreboardView;

        // A LinearLayout is a ViewGroup, which skips onDraw by default; without this line the
        // backing and edge lines below would not be painted.
        this.setWillNotDraw(false);

        setOrientation(HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Added before the close button, so in this horizontal layout it sits on the left; onDraw
        // relies on that order when it measures up to mCloseBtn.getLeft().
        mCancelOversBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_score_cancel_middle, Settings.Instance.GetButtonScale());
        mCancelOversBtn.setOnClickListener(mCancelOversBtnClick);
        addView(mCancelOversBtn);

        mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Right, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        mCloseBtn.setOnClickListener(mCloseBtnClick);
        addView(mCloseBtn);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // This uses integer math. A close button 320 px wide gives 20, and anything under 16
        // gives 0.
        int indicator_width = mCloseBtn.getWidth() * 1 / 16;

        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        // Fills from the left edge to just past the close button's left side. Example: a close
        // button at left 100 and 320 px wide gives a right edge of 100 + 20 = 120.
        canvas.drawRect(0,0,mCloseBtn.getLeft() + indicator_width,getHeight(),paint);

        paint.setColor(Settings.Instance.GetToolbarEdgeColor());

        // The top, left and bottom lines are inset by one pixel and stop at the close button's
        // left, so no edge is drawn where the bar meets the close button.
        canvas.drawLine(0,1,mCloseBtn.getLeft(),1,paint);
        canvas.drawLine(1,0,1,getHeight(),paint);
        canvas.drawLine(0,getHeight() - 1, mCloseBtn.getLeft(), getHeight() - 1, paint);
    }

    private OnClickListener mCancelOversBtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only forwards the request; the popup stays open after cancelling.
            mCricketScoreboardView.CancelOvers();
        }
    };

    private OnClickListener mCloseBtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mPopupWindow.dismiss();
        }
    };
}
