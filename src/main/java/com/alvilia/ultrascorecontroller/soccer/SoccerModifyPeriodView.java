/*
 * Builds a two-button vertical popup panel for the soccer scoreboard: the upper button steps the
 * scoreboard back one period and the lower one closes the panel. The constructor wires both
 * buttons to listener fields, ShowPopupWindow wraps the panel in a new popup anchored to a given
 * view and opening downward, and onDraw paints the toolbar background and edges behind the
 * buttons. ShowPopupWindow must run before the close button is pressed, because the window field
 * is only assigned there.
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

public class SoccerModifyPeriodView extends LinearLayout
{
    /**
     * Null until ShowPopupWindow, and replaced on every call, so the close button dismisses only
     * the most recently created window.
     */
    private ToolbarPopupWindow mPopupWindow = null;
    private SoccerScoreboardView mSoccerScoreboardView = null;

    private ToolbarButton mPreviousPeriodButton;
    private ToolbarButton mCloseButton;

    private OnClickListener mCloseBtnClick = new OnClickListener()
    {
        public void onClick(View view)
        {
        	mPopupWindow.dismiss();
        }
    };

    private OnClickListener mPreviousPeriodBtnClick = new OnClickListener()
    {
        public void onClick(View view)
        {
        	mSoccerScoreboardView.PreviousPeriod();
        }
    };

    public SoccerModifyPeriodView(Context pContext, SoccerScoreboardView pSoccerScoreboardView)
    {
        super(pContext);

        mSoccerScoreboardView = pSoccerScoreboardView;

        // A LinearLayout skips onDraw by default; clearing this flag lets the custom background
        // below be painted.
        setWillNotDraw(false);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mPreviousPeriodButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_period_previous_middle);
        mPreviousPeriodButton.setOnClickListener(mPreviousPeriodBtnClick);
        addView(mPreviousPeriodButton);

        mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle);
        mCloseButton.setOnClickListener(mCloseBtnClick);
        addView(mCloseButton);
    }

    public void ShowPopupWindow(View pView)
    {
    	mPopupWindow = new ToolbarPopupWindow(this);
    	mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Down);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Integer math runs left to right: a 64 px close button gives 64*1/16 = 4, so the
        // background reaches 4 px into the bottom button's area.
        int indicator_height = mCloseButton.getHeight() * 1 / 16;

        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, paint);

        paint.setColor(Settings.Instance.GetToolbarEdgeColor());
        // Left, top and right edges are inset 1 px so they stay inside the view; the side lines
        // stop where the bottom button begins.
        canvas.drawLine(0 + 1, 0, 0 + 1, getHeight() - mCloseButton.getHeight(), paint);
        canvas.drawLine(0, 0 + 1, getWidth(), 0 + 1, paint);
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), paint);
    }
}
