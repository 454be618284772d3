/*
 * Shows a popup panel of two stacked toolbar buttons, one to cancel a team's tries and one to
 * close the popup. The scoreboard view and the side flag are fixed at construction.
 * ShowPopupWindow creates the window and anchors it above a given view, and the close button later
 * dismisses that same window, so showing must come first. onDraw paints the toolbar background and
 * edge lines over the upper part of the panel.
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

public class RugbyModifyTriesView extends LinearLayout{
    /*
     * Variables
     */
    private ToolbarButton mCloseBtn;
    private ToolbarButton mCancelTriesBtn;

    private boolean mLeftOrRight; // [true] - left team, [false] - right team
    /**
     * Stays null until ShowPopupWindow is first called, and each later call replaces it.
     */
    private ToolbarPopupWindow mPopupWindow;
    private RugbyScoreboardView mRugbyScoreboardView;

    /*
     * Public Methods
     */
    public void ShowPopupWindow(View pView) {
        // A new window is built on every call, and only the newest one is reachable from the close
        // button.
        mPopupWindow = new ToolbarPopupWindow(this);
        mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }

    public RugbyModifyTriesView(Context pContext, RugbyScoreboardView pRugbyScoreboardView, boolean pLeftOrRight) {
        super(pContext);

        mRugbyScoreboardView = pRugbyScoreboardView;
        mLeftOrRight = pLeftOrRight;
        // Without this, the LinearLayout would never call the overridden onDraw.
        this.setWillNotDraw(false);
        this.setOrientation(VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);

        mCancelTriesBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle, Settings.Instance.GetButtonScale());
        // The listener exists at this point because field initializers run before the rest of the
        // constructor.
        mCancelTriesBtn.setOnClickListener(mCancelTriesBtnClick);
        this.addView(mCancelTriesBtn);

        // Added after the cancel button so it becomes the bottom child, whose height onDraw
        // subtracts.
        mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        mCloseBtn.setOnClickListener(mCloseBtnClick);
        this.addView(mCloseBtn);
    }

    /*
     * Protected Methods
     */

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Integer maths: a 64 px button gives 4 px of background below the button's top edge.
        int indicator_height = mCloseBtn.getHeight() * 1 / 16;
        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        // The background ends indicator_height pixels below the close button's top; for example, a
        // 160 px panel with a 64 px button fills rows 0 to 100.
        canvas.drawRect(0,0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height,paint);
        paint.setColor(Settings.Instance.GetToolbarEdgeColor());
        // The edge lines are drawn 1 px inside the left, top and right sides, down to where the
        // close button starts.
        canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);
        canvas.drawLine(0, 1, getWidth(), 1, paint);
        canvas.drawLine(getWidth() - 1,0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);
    }

    /*
     * Inner Classes (Listeners)
     */
    private OnClickListener mCancelTriesBtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A true flag targets team A and false targets team B.
            if(mLeftOrRight)
                mRugbyScoreboardView.TeamACancelGotTries();
            else
                mRugbyScoreboardView.TeamBCancelGotTries();
        }
    };
    private OnClickListener mCloseBtnClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        };
}
