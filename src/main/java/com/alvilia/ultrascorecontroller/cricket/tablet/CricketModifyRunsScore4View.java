/*
 * Builds a vertical popup with a cancel button stacked above a close button. The cancel button
 * asks the shared scoreboard view to cancel batter runs with the value 4, and the close button
 * dismisses the popup. ShowPopupWindow must run before the close button is pressed, because it
 * creates the ToolbarPopupWindow that the close listener dismisses; the window opens upward from
 * the anchor view. onDraw paints a toolbar-colored panel with edges behind the cancel button,
 * extending a little into the close button's area.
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

public class CricketModifyRunsScore4View extends LinearLayout {
    private ToolbarPopupWindow mPopupWindow;
    private CricketScoreboardView mCricketScoreboardView;

    private ToolbarButton mCancelRunsScore4Btn;
    private ToolbarButton mCloseBtn;

    /**
     * A new window is created and stored on each call, and only the latest one is reached by the
     * close button.
     */
    public void ShowPopupWindow(View pView) {
        mPopupWindow = new ToolbarPopupWindow(this);
        mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }

    public CricketModifyRunsScore4View(Context pContext, CricketScoreboardView pCricketScoreboardView) {
        super(pContext);

        mCricketScoreboardView = pCricketScoreboardView;

        // A ViewGroup skips onDraw by default; this line makes the panel and edge drawing below
        // run.
        this.setWillNotDraw(false);

        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Added first, so it is on top in the vertical stack and the close button lands at the
        // bottom, which is the region onDraw measures back from getHeight().
        mCancelRunsScore4Btn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle, Settings.Instance.GetButtonScale());
        mCancelRunsScore4Btn.setOnClickListener(mCancelRunsScore4BtnClick);
        addView(mCancelRunsScore4Btn);

        mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        mCloseBtn.setOnClickListener(mCloseBtnClick);
        addView(mCloseBtn);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Integer math: a 64 px tall close button gives 4, and any height under 16 gives 0.
        int indicator_height = mCloseBtn.getHeight() * 1 / 16;

        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        // The panel's bottom sits indicator_height below the close button's top. Example: a view
        // 128 px tall with a 64 px close button gives 128 - 64 + 4 = 68.
        canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);

        paint.setColor(Settings.Instance.GetToolbarEdgeColor());

        // The left, top and right lines are inset by one pixel and stop at the close button's top,
        // so no line runs along the panel's bottom.
        canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);
        canvas.drawLine(0, 1, getWidth(), 1, paint);
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);
    }

    private OnClickListener mCancelRunsScore4BtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mCricketScoreboardView.BatterPlayerCancelRuns(4);
        }
    };

    private OnClickListener mCloseBtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mPopupWindow.dismiss();
        }
    };
}
