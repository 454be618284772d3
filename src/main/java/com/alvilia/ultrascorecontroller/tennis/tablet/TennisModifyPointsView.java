/*
 * Builds the content of a small popup that TennisBottomToolbar opens on a long press of a points
 * button. A cancel-points button sits on top and a close button below it. ShowPopupWindow wraps
 * this view in a ToolbarPopupWindow that opens upward from the pressed button. The cancel button
 * takes points from team A or team B depending on mLeftOrRight, and it leaves the popup open so it
 * can be tapped repeatedly. Only the close button dismisses the popup.
 */
package com.alvilia.ultrascorecontroller.tennis.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.tennis.TennisScoreboardView;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class TennisModifyPointsView extends LinearLayout
{
    private ToolbarPopupWindow mPopupWindow = null;
    private TennisScoreboardView mTennisScoreboardView = null;
    /**
     * True selects team A and false selects team B. The value is fixed for the lifetime of this
     * view.
     */
    private boolean mLeftOrRight;

    private ToolbarButton mCancelGotPointsButton;
    private ToolbarButton mCloseButton;

    public TennisModifyPointsView(Context pContext, TennisScoreboardView pTennisScoreboardView, boolean pLeftOrRight)
    {
        super(pContext);

        mTennisScoreboardView = pTennisScoreboardView;
        mLeftOrRight = pLeftOrRight;

        setWillNotDraw(false);

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mCancelGotPointsButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle, Settings.Instance.GetButtonScale());
        mCancelGotPointsButton.setOnClickListener(mCancelGotPointsBtnClick);
        addView(mCancelGotPointsButton);

        mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        mCloseButton.setOnClickListener(mCloseBtnClick);
        addView(mCloseButton);
    }

    /**
     * The close button's handler dismisses mPopupWindow, so this method must have run before that
     * button can be pressed.
     */
    public void ShowPopupWindow(View pView)
    {
        mPopupWindow = new ToolbarPopupWindow(this);

        mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The indicator height is one sixteenth of the close button's height, using integer
        // division. For example, a 64-pixel button gives 4 pixels.
        int indicator_height = mCloseButton.getHeight() * 1 / 16;

        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        // The background fills from the top down to the close button's top edge plus the indicator
        // height. For example, with a view height of 192 and a button height of 64, the rectangle
        // ends at 192 - 64 + 4 = 132.
        canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, paint);

        paint.setColor(Settings.Instance.GetToolbarEdgeColor());
        // The left and right edges stop at the top of the close button, and the top edge is drawn
        // one pixel down. The band around the close button gets no edge lines.
        canvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), paint);
        canvas.drawLine(0, 1, getWidth(), 1, paint);
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), paint);
    }

    private View.OnClickListener mCancelGotPointsBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The popup is not dismissed here, so each tap cancels again for the same team.
            if(mLeftOrRight)
                mTennisScoreboardView.TeamACancelPoints();
            else
                mTennisScoreboardView.TeamBCancelPoints();
        }
    };

    private View.OnClickListener mCloseBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mPopupWindow.dismiss();
        }
    };
}
