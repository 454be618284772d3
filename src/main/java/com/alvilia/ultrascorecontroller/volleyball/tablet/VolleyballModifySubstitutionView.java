/*
 * Provides a popup of two stacked toolbar buttons for undoing a substitution on a volleyball
 * scoreboard. The upper button calls the cancel-substitution method for the team chosen at
 * construction, and the lower one closes the popup. Callers build it, then call ShowPopupWindow
 * with an anchor view to open it upward in a new ToolbarPopupWindow, which the close listener
 * later dismisses. onDraw paints a background and three edge lines behind the buttons in Settings
 * colors.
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

public class VolleyballModifySubstitutionView extends LinearLayout {
    private boolean mLeftOrRight;
    private ToolbarButton mCancelSubstitutionBtn;
    private ToolbarButton mCloseBtn;
    private ToolbarPopupWindow mPopupWindow;
    private VolleyballScoreboardView mVolleyballScoreboardView;

    public void ShowPopupWindow(View pView) {
        mPopupWindow = new ToolbarPopupWindow(this);
        mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }

    private View.OnClickListener mCancelSubstitutionBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag is fixed in the constructor, so one instance only ever acts on one team,
            // and true means team A.
            if (mLeftOrRight)
                mVolleyballScoreboardView.TeamACancelSubstitution();
            else
                mVolleyballScoreboardView.TeamBCancelSubstitution();
        }
    };

    private View.OnClickListener mCloseBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismisses the window from the latest ShowPopupWindow call; a click before any such
            // call finds mPopupWindow null.
            mPopupWindow.dismiss();
        }
    };

    public VolleyballModifySubstitutionView(Context pContext, VolleyballScoreboardView pVolleyballScoreboardView, boolean pLeftOrRight) {
        super(pContext);

        mVolleyballScoreboardView = pVolleyballScoreboardView;
        mLeftOrRight = pLeftOrRight;

        // This is needed because a LinearLayout does not call onDraw otherwise, which would leave
        // the panel unpainted.
        setWillNotDraw(false);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mCancelSubstitutionBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_foul_cancel_middle, Settings.Instance.GetButtonScale());
        mCancelSubstitutionBtn.setOnClickListener(mCancelSubstitutionBtnClick);
        addView(mCancelSubstitutionBtn);

        mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
        mCloseBtn.setOnClickListener(mCloseBtnClick);
        addView(mCloseBtn);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // background reaches a little into the bottom button
        int indicator_height = 1 * mCloseBtn.getHeight() / 16;

        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        // The fill height is the total height minus the close button plus a sixteenth of it. For
        // example, 160 - 40 + 40/16 gives 160 - 40 + 2 = 122, since integer division floors 2.5 to
        // 2.
        canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);

        paint.setColor(Settings.Instance.GetToolbarEdgeColor());

        canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);
        canvas.drawLine(0, 1, getWidth(), 1, paint);
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);
    }
}
