/*
 * Builds a two-button vertical popup panel for one team's score: the upper button takes back a
 * goal and the lower one closes the panel. The side is fixed at construction by pLeftOrRight and
 * read on each click to choose the left or right scoreboard method. ShowPopupWindow wraps the
 * panel in a new popup opening upward from the anchor view, and onDraw paints the toolbar
 * background and edges behind the buttons. ShowPopupWindow has to be called before the close
 * button is used, since only it assigns the window field.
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

public class SoccerModifyScoreView extends LinearLayout
{
    private ToolbarPopupWindow mPopupWindow = null;
    private SoccerScoreboardView mSoccerScoreboardView = null;

    private ToolbarButton mCancelGotScoreButton;
    private ToolbarButton mCloseButton;

    /**
     * True routes clicks to the left side's method, false to the right side's.
     */
    private boolean mLeftOrRight;

    private OnClickListener mCancelGotScoreBtnClick = new OnClickListener()
    {
        public void onClick(View view)
        {
        	if (mLeftOrRight)
        	{
        		// Passes a count of 1, so each click takes back a single goal; the popup stays
        		// open for further clicks.
        		mSoccerScoreboardView.LeftCancelGotScore(1);
        	}
        	else
        	{
        		mSoccerScoreboardView.RightCancelGotScore(1);
        	}
        }
    };

    private OnClickListener mCloseBtnClick = new OnClickListener()
    {
        public void onClick(View view)
        {
        	mPopupWindow.dismiss();
        }
    };

    public SoccerModifyScoreView(Context pContext, SoccerScoreboardView pSoccerScoreboardView, boolean pLeftOrRight)
    {
        super(pContext);

        mSoccerScoreboardView = pSoccerScoreboardView;
        mLeftOrRight = pLeftOrRight;

        // Turns on onDraw for this layout so the custom background is painted.
        setWillNotDraw(false);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mCancelGotScoreButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle);
        mCancelGotScoreButton.setOnClickListener(mCancelGotScoreBtnClick);
        addView(mCancelGotScoreButton);

        mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
        mCloseButton.setOnClickListener(mCloseBtnClick);
        addView(mCloseButton);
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
        // Integer math: a 40 px close button gives 40*1/16 = 2, so the background rectangle
        // reaches 2 px past the top of that button.
        int indicator_height = mCloseButton.getHeight() * 1 / 16;

        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, paint);

        paint.setColor(Settings.Instance.GetToolbarEdgeColor());
        // Edges sit 1 px inside the left, top and right borders and stop where the bottom button
        // starts.
        canvas.drawLine(0 + 1, 0, 0 + 1, getHeight() - mCloseButton.getHeight(), paint);
        canvas.drawLine(0, 0 + 1, getWidth(), 0 + 1, paint);
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), paint);
    }
}
