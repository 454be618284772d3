/*
 * Builds a two-button vertical popup panel for one team's red cards: the upper button cancels a
 * red card and the lower one closes the panel. The team is fixed at construction by pLeftOrRight,
 * which the cancel listener reads on each click to pick the left or right scoreboard method.
 * ShowPopupWindow wraps the panel in a new popup opening upward from the anchor view, and onDraw
 * paints the toolbar background and edges behind the buttons. ShowPopupWindow must run before the
 * close button is pressed, since the window field is only set there.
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

public class SoccerModifyRedCardView extends LinearLayout
{
    private ToolbarPopupWindow mPopupWindow = null;
    private SoccerScoreboardView mSoccerScoreboardView = null;

    private ToolbarButton mCancelGetRedCardButton;
    private ToolbarButton mCloseGetRedCardButton;

    /**
     * True sends cancel clicks to the left side's scoreboard method, false to the right side's.
     */
    private boolean mLeftOrRight;

    private OnClickListener mCancelGetRedCardBtnClick = new OnClickListener()
    {
        public void onClick(View view)
        {
        	// Cancelling does not dismiss the popup, so repeated clicks each cancel again until
        	// the close button is used.
        	if (mLeftOrRight)
        	{
        		mSoccerScoreboardView.LeftCancelRedCard();
        	}
        	else
        	{
        		mSoccerScoreboardView.RightCancelRedCard();
        	}
        }
    };

    private OnClickListener mCloseGetRedCardBtnClick = new OnClickListener()
    {
        public void onClick(View view)
        {
        	mPopupWindow.dismiss();
        }
    };

    public SoccerModifyRedCardView(Context pContext, SoccerScoreboardView pSoccerScoreboardView, boolean pLeftOrRight)
    {
        super(pContext);

        mSoccerScoreboardView = pSoccerScoreboardView;
        mLeftOrRight = pLeftOrRight;

        // Needed so onDraw runs for this layout and the toolbar background appears behind the
        // buttons.
        setWillNotDraw(false);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mCancelGetRedCardButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_foul_cancel_middle);
        mCancelGetRedCardButton.setOnClickListener(mCancelGetRedCardBtnClick);
        addView(mCancelGetRedCardButton);

        mCloseGetRedCardButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_add_middle);
        mCloseGetRedCardButton.setOnClickListener(mCloseGetRedCardBtnClick);
        addView(mCloseGetRedCardButton);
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
        // A 48 px button gives 48*1/16 = 3; a button under 16 px, or one not yet laid out with
        // height 0, gives 0, so the background stops right at the bottom button's top.
        int indicator_height = mCloseGetRedCardButton.getHeight() * 1 / 16;

        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseGetRedCardButton.getHeight() + indicator_height, paint);

        paint.setColor(Settings.Instance.GetToolbarEdgeColor());
        // The side lines end at the bottom button's top, leaving that button's area without side
        // edges; the 1 px inset keeps each line inside the view bounds.
        canvas.drawLine(0 + 1, 0, 0 + 1, getHeight() - mCloseGetRedCardButton.getHeight(), paint);
        canvas.drawLine(0, 0 + 1, getWidth(), 0 + 1, paint);
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseGetRedCardButton.getHeight(), paint);
    }
}
