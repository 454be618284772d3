/*
 * Builds a small vertical popup toolbar for a squash scoreboard with two buttons. The upper button
 * steps the scoreboard back through PreviousGame, and the lower one dismisses the popup. The
 * constructor keeps the scoreboard and adds the buttons in order, so the close button is always
 * the last child and sits at the bottom. ShowPopupWindow wraps this view in a new
 * ToolbarPopupWindow on each call. It must run before the close button is clicked, because the
 * dismiss handler uses the window stored there. onDraw paints a framed panel behind the area above
 * the close button.
 */
package com.alvilia.ultrascorecontroller.squash.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.squash.SquashScoreboardView;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class SquashModifyGameView extends LinearLayout
{
    //Popup Window
    private ToolbarPopupWindow mPopupWindow = null;
    /** SquashScoreboardView */
    private SquashScoreboardView mSquashScoreboardView = null;

    //Buttons
    private ToolbarButton mPreviousSetButton;
    private ToolbarButton mCloseButton;

    //Handlers for button clicks
    private OnClickListener mCloseBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // mPopupWindow stays null until ShowPopupWindow has been called, and after several
            // calls it refers only to the latest window.
            mPopupWindow.dismiss();
        }
    };
    private OnClickListener mPreviousSetBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Acts on the scoreboard passed to the constructor; the popup is not dismissed here.
            mSquashScoreboardView.PreviousGame();
        }
    };

    /**
     * Constructor
     * @param context Context
     * @param pSquashScoreboardView SquashScoreboardView
     */
    public SquashModifyGameView(Context context, SquashScoreboardView pSquashScoreboardView)
    {
        super(context);

        //Keep a reference to the scoreboard control for later use
        mSquashScoreboardView = pSquashScoreboardView;

        //Set some defaults
        this.setWillNotDraw(false);
        // The setWillNotDraw(false) call just above is needed because a LinearLayout is otherwise
        // marked to skip drawing, so onDraw would never paint the panel.
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mPreviousSetButton = new ToolbarButton(context, ToolbarButton.ButtonPosition.Vertical,
                R.drawable.btn_period_previous_middle, Settings.Instance.GetButtonScale());
        mPreviousSetButton.setOnClickListener(mPreviousSetBtnClick);
        this.addView(mPreviousSetButton);

        mCloseButton = new ToolbarButton(context, ToolbarButton.ButtonPosition.Bottom,
                R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
        mCloseButton.setOnClickListener(mCloseBtnClick);
        this.addView(mCloseButton);
    }

    /**
     * Displays the view as a popup window
     * @param pAnchor	Anchor view in activity that the popup window should point to
     */
    public void ShowPopupWindow(View pAnchor)
    {
        //Create the popup window
        mPopupWindow = new ToolbarPopupWindow(this);
        mPopupWindow.Popup(pAnchor, ToolbarPopupWindow.PopupDirection.Up);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Integer arithmetic: a 64-pixel close button gives 4, and any height under 16 pixels
        // gives 0.
        int top_corner_height = mCloseButton.getHeight() * 1 / 16;

        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        // The fill reaches that far below the top of the close button. For example, with a view
        // 200 high and a 64-pixel close button, it covers rows 0 to 140.
        canvas.drawRect(0, 0, getWidth(), (getHeight() - mCloseButton.getHeight()) + top_corner_height, paint);
        paint.setColor(Settings.Instance.GetToolbarEdgeColor());
        // The side edges stop at the close button's top (row 136 in the example) and are drawn one
        // pixel inside the view, at x=1 and x=width-1, with the top edge at y=1.
        canvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), paint);
        canvas.drawLine(0, 1, getWidth(), 1, paint);
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), paint);
    }
}
