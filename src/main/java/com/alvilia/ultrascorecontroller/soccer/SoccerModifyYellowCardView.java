/*
 * Builds a two-button vertical popup panel for one team's yellow cards: the upper button cancels a
 * yellow card and the lower one closes the panel. Which team is fixed by pLeftOrRight at
 * construction, and the cancel listener checks it on each click to call the left or right
 * scoreboard method. ShowPopupWindow wraps the panel in a new popup that opens upward from the
 * anchor view, and onDraw paints the toolbar background and edges behind the buttons.
 * ShowPopupWindow must come before any close click, because the window field is only set there.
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

public class SoccerModifyYellowCardView extends LinearLayout
{
    private ToolbarPopupWindow mPopupWindow = null;
    private SoccerScoreboardView mSoccerScoreboardView = null;

    private ToolbarButton mCancelGetYellowCardButton;
    private ToolbarButton mCloseGetYellowCardButton;

    /**
     * True makes cancel clicks act on the left side, false on the right side.
     */
    private boolean mLeftOrRight;

    private OnClickListener mCancelGetYellowCardBtnClick = new OnClickListener()
    {
        public void onClick(View view)
        {
        	// Each click cancels once and leaves the popup open; only the close button dismisses
        	// it.
        	if (mLeftOrRight)
        	{
        		mSoccerScoreboardView.LeftCancelYellowCard();
        	}
        	else
        	{
        		mSoccerScoreboardView.RightCancelYellowCard();
        	}
        }
    };

    private OnClickListener mCloseGetYellowCardBtnClick = new OnClickListener()
    {
        public void onClick(View view)
        {
        	mPopupWindow.dismiss();
        }
    };

    public SoccerModifyYellowCardView(Context pContext, SoccerScoreboardView pSoccerScoreboardView, boolean pLeftOrRight)
    {
        super(pContext);

        mSoccerScoreboardView = pSoccerScoreboardView;
        mLeftOrRight = pLeftOrRight;

        // Without this the layout would skip onDraw and the toolbar background would not be drawn.
        setWillNotDraw(false);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mCancelGetYellowCardButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_foul_cancel_middle);
        mCancelGetYellowCardButton.setOnClickListener(mCancelGetYellowCardBtnClick);
        addView(mCancelGetYellowCardButton);

        mCloseGetYellowCardButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_add_middle);
        mCloseGetYellowCardButton.setOnClickListener(mCloseGetYellowCardBtnClick);
        addView(mCloseGetYellowCardButton);
    }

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
        // With a 32 px close button this is 32*1/16 = 2, so the background overlaps that button's
        // top by 2 px; before layout the height is 0 and so is the overlap.
        int indicator_height = mCloseGetYellowCardButton.getHeight() * 1 / 16;

        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseGetYellowCardButton.getHeight() + indicator_height, paint);

        paint.setColor(Settings.Instance.GetToolbarEdgeColor());
        // The 1 px inset keeps the lines inside the view; the vertical lines end at the bottom
        // button's top, so its area gets no side edges.
        canvas.drawLine(0 + 1, 0, 0 + 1, getHeight() - mCloseGetYellowCardButton.getHeight(), paint);
        canvas.drawLine(0, 0 + 1, getWidth(), 0 + 1, paint);
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseGetYellowCardButton.getHeight(), paint);
    }
}
