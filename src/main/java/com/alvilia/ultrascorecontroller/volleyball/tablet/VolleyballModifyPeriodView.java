/*
 * Builds a small vertical popup panel of two toolbar buttons for a volleyball scoreboard: the
 * upper one steps the scoreboard back a period, and the lower one dismisses the panel. The caller
 * constructs it with the scoreboard, then calls ShowPopupWindow with an anchor view, which wraps
 * the panel in a new ToolbarPopupWindow opened upward. onDraw paints the toolbar background and
 * edges behind the buttons, using colors from the Settings singleton.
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

public class VolleyballModifyPeriodView extends LinearLayout {
    private ToolbarButton mPreiousPeriodBtn;
    private ToolbarButton mCloseBtn;
    private ToolbarPopupWindow mPopupWindow;
    private VolleyballScoreboardView mVolleyballScoreboardView;

    public void ShowPopupWindow(View pView) {
        mPopupWindow = new ToolbarPopupWindow(this);
        mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }

    private View.OnClickListener mPreiousPeriodBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mVolleyballScoreboardView.PreviousPeriod();
        }
    };

    private View.OnClickListener mCloseBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Relies on ShowPopupWindow having run first, because until then mPopupWindow is null.
            mPopupWindow.dismiss();
        }
    };

    public VolleyballModifyPeriodView(Context pContext, VolleyballScoreboardView pVolleyballScoreboardView) {
        super(pContext);

        mVolleyballScoreboardView = pVolleyballScoreboardView;

        // A ViewGroup skips onDraw by default, so without this the background and edges below
        // would never be painted.
        setWillNotDraw(false);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mPreiousPeriodBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_period_previous_middle, Settings.Instance.GetButtonScale());
        mPreiousPeriodBtn.setOnClickListener(mPreiousPeriodBtnClick);
        addView(mPreiousPeriodBtn);

        mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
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
        // The background ends one sixteenth of the close button's height below that button's top.
        // For example, a 192 px panel with a 64 px button gives 64/16 = 4, so the bottom sits at
        // 192 - 64 + 4 = 132.
        canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + indicator_height, paint);

        paint.setColor(Settings.Instance.GetToolbarEdgeColor());

        // Only the left, top and right edges are drawn, and the sides stop at the close button's
        // top.
        canvas.drawLine(1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint);
        canvas.drawLine(0, 1, getWidth(), 1, paint);
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint);


    }
}
