/*
 * Shows a small vertical toolbar in a popup that adjusts one team's score on a
 * NetballScoreboardView, where the boolean passed in picks team A when true and team B when false.
 * The modify button opens a dialog and passes the number entered on OK to that team's GotScore
 * call, the cancel button takes one point off, and the bottom button closes the popup.
 * ShowPopupWindow has to run before the modify or close button is tapped, because both handlers
 * dismiss mPopupWindow, which stays null until then. onDraw paints the background and edge lines
 * around the two upper buttons.
 */
package com.alvilia.ultrascorecontroller.netball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.netball.NetballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class NetballModifyScoreView extends LinearLayout {

    public NetballModifyScoreView(Context pContext, NetballScoreboardView pNetballScoreboardView, boolean pLeftOrRight){
        super(pContext);
        mNetballScoreboardView = pNetballScoreboardView;
        mLeftOrRight = pLeftOrRight;

        // A LinearLayout skips onDraw by default; clearing this flag lets the background and edge
        // lines below be painted.
        setWillNotDraw(false);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Children stack top to bottom in the order they are added; onDraw measures from the close
        // button as the lowest child, so it is added last.
        mModifyScoreButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical,
                R.drawable.btn_score_modify_middle,
                Settings.Instance.GetButtonScale());
        mModifyScoreButton.setOnClickListener(mModifyScoreBtnClick);
        addView(mModifyScoreButton);

        mCancelGotScoreButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical,
                R.drawable.btn_score_cancel_middle,
                Settings.Instance.GetButtonScale());
        mCancelGotScoreButton.setOnClickListener(mCancelGotScoreBtnClick);
        addView(mCancelGotScoreButton);

        mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom,
                R.drawable.btn_score_add_middle,
                Settings.Instance.GetButtonScale());
        mCloseButton.setOnClickListener(mCloseBtnClick);
        addView(mCloseButton);
    }

    /**
     * A new popup is built on each call and replaces the stored one, so the button handlers
     * dismiss the most recently shown popup, which opens upward from pView.
     */
    public void ShowPopupWindow(View pView){
        mPopupWindow = new ToolbarPopupWindow(this);
        mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint draw_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Integer arithmetic: a 64 px close button gives 64 * 1 / 16 = 4 px.
        int indicator_height = mCloseButton.getHeight() * 1 / 16;

        //Draw background
        draw_paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        // The fill stops at the top of the close button plus indicator_height, so it runs a little
        // into the bottom button; a 200 px view with a 64 px close button covers y 0 to 200 - 64 +
        // 4 = 140.
        canvas.drawRect(0, 0,
                getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, draw_paint);

        //Draw popup window edge
        draw_paint.setColor(Settings.Instance.GetToolbarEdgeColor());

        //Left and top
        canvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), draw_paint);
        // With the line above, the left and right edges stop at the top of the close button, and
        // all three lines sit one pixel inside the view.
        canvas.drawLine(0, 1, getWidth(), 1, draw_paint);

        //Right
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), draw_paint);
    }

    private ToolbarButton mModifyScoreButton;
    private ToolbarButton mCancelGotScoreButton;
    private ToolbarButton mCloseButton;

    private ToolbarPopupWindow mPopupWindow = null;
    private NetballScoreboardView mNetballScoreboardView = null;
    /**
     * True means team A, false team B; every handler branches on it.
     */
    private boolean mLeftOrRight;

    /**
     * The dialog's OK callback runs later, after this handler has already dismissed the popup; it
     * only uses the scoreboard and side fields, so it still adds the entered score to the chosen
     * team. The cancel callback does nothing.
     */
    private View.OnClickListener mModifyScoreBtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // Raise modify score dialog
            if(mLeftOrRight){
                NetballModifyScoreDialog.ShowModifyScoreDialog(getContext(),
                        new NetballModifyScoreDialog.OnClickOKListener() {
                            @Override
                            public void onClickOK(int score) {
                                mNetballScoreboardView.TeamAGotScore(score);
                            }
                        },
                        new NetballModifyScoreDialog.OnClickCancelListener() {
                            @Override
                            public void onClickCancel() {

                            }
                        });
            }
            else{
                NetballModifyScoreDialog.ShowModifyScoreDialog(getContext(),
                        new NetballModifyScoreDialog.OnClickOKListener() {
                            @Override
                            public void onClickOK(int score) {
                                mNetballScoreboardView.TeamBGotScore(score);
                            }
                        },
                        new NetballModifyScoreDialog.OnClickCancelListener() {
                            @Override
                            public void onClickCancel() {

                            }
                        });
            }

            mPopupWindow.dismiss();
        }
    };

    /**
     * Each tap takes one point off the chosen team and leaves the popup open, so repeated taps
     * remove several points.
     */
    private View.OnClickListener mCancelGotScoreBtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if(mLeftOrRight){
                // Cancel one point
                mNetballScoreboardView.TeamACancelScore(1);
            }
            else{
                // Cancel one point
                mNetballScoreboardView.TeamBCancelScore(1);
            }
        }
    };

    private View.OnClickListener mCloseBtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mPopupWindow.dismiss();
        }
    };
}
