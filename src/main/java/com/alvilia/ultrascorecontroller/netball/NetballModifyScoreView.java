/*
 * Builds the popup panel that a long press on a team's score button opens. One instance acts on
 * only one team, chosen by the constructor flag. It stacks three buttons: one opens
 * NetballModifyScoreDialog to add a typed amount, one removes one point, and the bottom one closes
 * the popup. ShowPopupWindow creates the ToolbarPopupWindow that the modify and close buttons
 * later dismiss, so it must be called first. onDraw paints the panel background and edges in the
 * same way as the period popup.
 */
package com.alvilia.ultrascorecontroller.netball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class NetballModifyScoreView extends LinearLayout {
    private ToolbarPopupWindow mPopupWindow = null;
    private NetballScoreboardView mNetballScoreboardView = null;
    private ToolbarButton mModifyScoreButton;
    private ToolbarButton mCancelGotScoreButton;
    private ToolbarButton mCloseButton;
    /**
     * true means the left team and false the right team. It picks which scoreboard methods every
     * button calls.
     */
    private boolean mLeftOrRight;

    private View.OnClickListener mModifyScoreBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The typed amount is passed to LeftGotScore, the same call as a single tap but with
            // the typed value. With the default of 2, OK calls LeftGotScore(2).
            if (mLeftOrRight == true) {
                NetballModifyScoreDialog.ShowModifyScoreDialog(getContext(),
                    new NetballModifyScoreDialog.OnClickOKListener() {
                        @Override
                        public void onClickOK(int pScore) {
                            mNetballScoreboardView.LeftGotScore(pScore);
                        }
                    }, new NetballModifyScoreDialog.OnClickCancelListener() {
                        // The cancel listener is empty, so Cancel only closes the dialog and
                        // leaves the score as it was.
                        @Override
                        public void onClickCancel() {
                        }
                    });
            } else {
                NetballModifyScoreDialog.ShowModifyScoreDialog(getContext(),
                        new NetballModifyScoreDialog.OnClickOKListener() {
                            @Override
                            public void onClickOK(int pScore) {
                                mNetballScoreboardView.RightGotScore(pScore);
                            }
                        }, new NetballModifyScoreDialog.OnClickCancelListener() {
                            @Override
                            public void onClickCancel() {
                            }
                        });
            }
            // The dialog is its own window and stays on screen while this popup is dismissed
            // underneath it. The OK listener uses the scoreboard, not this popup, so it still
            // works afterwards.
            mPopupWindow.dismiss();
        }
    };

    /**
     * Removes one point for each tap, and the popup stays open so several points can be taken back
     * in a row.
     */
    private View.OnClickListener mCancelGotScoreBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mLeftOrRight == true) {
                mNetballScoreboardView.LeftCancelGotScore(1);
            } else {
                mNetballScoreboardView.RightCancelGotScore(1);
            }
        }
    };

    private View.OnClickListener mCloseBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Throws if ShowPopupWindow was never called, since mPopupWindow is still null then.
            mPopupWindow.dismiss();
        }
    };

    public NetballModifyScoreView(Context pContext, NetballScoreboardView pNetballScoreboardView, boolean pLeftOrRight) {
        super(pContext);
        mNetballScoreboardView = pNetballScoreboardView;
	    mLeftOrRight = pLeftOrRight;
        setWillNotDraw(false); // required to trigger call of onDraw.
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mModifyScoreButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_modify_middle);
        mModifyScoreButton.setOnClickListener(mModifyScoreBtnClick);
        addView(mModifyScoreButton);
        mCancelGotScoreButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle);
        mCancelGotScoreButton.setOnClickListener(mCancelGotScoreBtnClick);
        addView(mCancelGotScoreButton);
        // The bottom close button uses the same drawable as the score button on the bottom
        // toolbar.
        mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
        mCloseButton.setOnClickListener(mCloseBtnClick);
        addView(mCloseButton);
    }

    public void ShowPopupWindow(View pView) {
        mPopupWindow = new ToolbarPopupWindow(this);
        mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // For a close button 48 px high this is 48 / 16 = 3, so with a panel 144 px high the fill
        // ends at 144 - 48 + 3 = 99.
        int indicator_height = (mCloseButton.getHeight() * 1) / 16;
        linePaint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, linePaint);
        linePaint.setColor(Settings.Instance.GetToolbarEdgeColor());
        canvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), linePaint); // Left Line
        canvas.drawLine(0, 1, getWidth(), 1, linePaint); // Top Line
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), linePaint); // Right Line
        //  No Bottom Line
    }
}
