/*
 * Shows a small vertical popup toolbar for the Australian rules scoreboard. Its upper button steps
 * the scoreboard back one period through PreviousPeriod, and its lower button closes the popup.
 * The scoreboard view is passed in at construction and kept for the click handler. ShowPopupWindow
 * must run before the lower button is pressed, because it is the only place the popup field is
 * set. onDraw paints the background and edges itself, sized from the lower button's height.
 */
package com.alvilia.ultrascorecontroller.football_aussierules;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class FootballAussierulesModifyPeriodView extends LinearLayout {
    //-----------------------------------------------------------------------------
    //  Variables

    private ToolbarPopupWindow mPopupWindow = null;

    private ToolbarButton mPreviousPeriodButton;
    private ToolbarButton mCloseButton;

    private FootballAussierulesScoreboardView mFootballAussierulesScoreboardView = null;


    //-----------------------------------------------------------------------------
    //  Overrides

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Integer arithmetic truncates: a 40 px button gives 40*1/16 = 2 px, and any button under
        // 16 px gives 0.
        int indicator_height = (mCloseButton.getHeight() * 1 / 16);

        // Background
        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        // The background ends at the top of the lower button plus the indicator height; for
        // example, with a 192 px view and a 96 px button it reaches 192-96+6 = 102 px.
        canvas.drawRect(0,0,getWidth(), getHeight()-mCloseButton.getHeight()+indicator_height, paint);

        // Border
        paint.setColor(Settings.Instance.GetToolbarEdgeColor());
        // The side lines stop where the lower button begins, and the top line spans the full
        // width.
        canvas.drawLine(1,0,1, getHeight()-mCloseButton.getHeight(), paint);
        canvas.drawLine(0,1,getWidth(),1, paint);
        canvas.drawLine(getWidth()-1,0,getWidth()-1, getHeight()-mCloseButton.getHeight(), paint);
    }


    //-----------------------------------------------------------------------------
    //  Public Methods

    public void ShowPopupWindow(View pView) {
        // A new popup wraps this view on each call and replaces any reference held from an earlier
        // call.
        mPopupWindow = new ToolbarPopupWindow(FootballAussierulesModifyPeriodView.this);

        mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }


    //-----------------------------------------------------------------------------
    //  Constructors

    public FootballAussierulesModifyPeriodView(Context pContext, FootballAussierulesScoreboardView pFootballAussierulesScoreboardView) {
        super(pContext);

        mFootballAussierulesScoreboardView = pFootballAussierulesScoreboardView;

        // LinearLayout does not call onDraw by default; clearing this flag lets the custom
        // background and border appear.
        setWillNotDraw(false);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Buttons
        // Previous Period
        mPreviousPeriodButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_period_previous_middle);
        // The listener fields are instance initializers, which run after super() returns and
        // before this body, so they are already set here.
        mPreviousPeriodButton.setOnClickListener(mPreviousPeriodBtnClick);
        addView(mPreviousPeriodButton);

        // Close
        mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle);
        mCloseButton.setOnClickListener(mCloseBtnClick);
        addView(mCloseButton);
    }


    //-----------------------------------------------------------------------------
    //  Click Handlers

    private OnClickListener mCloseBtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mPopupWindow.dismiss();
        }
    };

    private OnClickListener mPreviousPeriodBtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mFootballAussierulesScoreboardView.PreviousPeriod();
        }
    };
}
