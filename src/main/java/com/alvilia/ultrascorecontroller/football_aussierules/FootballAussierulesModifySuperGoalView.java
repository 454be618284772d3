/*
 * Shows a two-button vertical popup toolbar for one team's side of the Australian rules
 * scoreboard. The upper button cancels that team's super goal, and the lower one dismisses the
 * popup. The side is fixed at construction by a boolean, and the stored scoreboard view receives
 * the cancel call. ShowPopupWindow has to run before the lower button is pressed, because only it
 * assigns the popup field. Drawing uses the same background and border layout as the period popup,
 * measured from the lower button.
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

public class FootballAussierulesModifySuperGoalView extends LinearLayout {
    //-----------------------------------------------------------------------------
    //  Variables

    private ToolbarPopupWindow mPopupWindow;
    private ToolbarButton mCancelSuperGoalBtn;
    private ToolbarButton mCloseBtn;
    private FootballAussierulesScoreboardView mFootballAussierulesScoreboardView;
    /**
     * True selects the left team and false the right; it is set once in the constructor and read
     * on every cancel click.
     */
    private boolean mLeftOrRight;


    //-----------------------------------------------------------------------------
    //  Overrides

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // This is one sixteenth of the lower button's height, truncated; for example, 48 px gives
        // 3 and 20 px gives 1.
        int indicator_height = (mCloseBtn.getHeight() * 1 / 16);

        // Background
        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        // The fill covers the area above the lower button and extends that indicator height into
        // it.
        canvas.drawRect(0,0,getWidth(), getHeight()-mCloseBtn.getHeight()+indicator_height, paint);

        // Border
        paint.setColor(Settings.Instance.GetToolbarEdgeColor());
        // These are the left, top and right edges; the side lines end at the top of the lower
        // button.
        canvas.drawLine(1,0,1, getHeight()-mCloseBtn.getHeight(), paint);
        canvas.drawLine(0,1,getWidth(),1, paint);
        canvas.drawLine(getWidth()-1,0,getWidth()-1, getHeight()-mCloseBtn.getHeight(), paint);
    }


    //-----------------------------------------------------------------------------
    //  Public Methods

    public void ShowPopupWindow(View pView) {
        mPopupWindow = new ToolbarPopupWindow(FootballAussierulesModifySuperGoalView.this);

        mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }


    //-----------------------------------------------------------------------------
    //  Constructors

    public FootballAussierulesModifySuperGoalView(Context pContext, FootballAussierulesScoreboardView pFootballAussierulesScoreboardView, boolean pLeftOrRight) {
        super(pContext);

        mFootballAussierulesScoreboardView = pFootballAussierulesScoreboardView;
        mLeftOrRight = pLeftOrRight;

        // Without this, a LinearLayout skips onDraw and neither the background nor the border
        // would be painted.
        setWillNotDraw(false);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Cancel Super Goal
        mCancelSuperGoalBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle);
        // The handler fields are initialized before this constructor body runs, so the listener
        // passed here is not null.
        mCancelSuperGoalBtn.setOnClickListener(mCancelSuperGoalBtnClick);
        addView(mCancelSuperGoalBtn);

        // Close
        mCloseBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
        mCloseBtn.setOnClickListener(mCloseBtnClick);
        addView(mCloseBtn);
    }


    //-----------------------------------------------------------------------------
    //  Button Click Handlers

    private OnClickListener mCancelSuperGoalBtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // With mLeftOrRight true this calls LeftCancelGotSuperGoal, and with false it calls
            // RightCancelGotSuperGoal. The popup stays open afterwards until the lower button is
            // pressed.
            if(mLeftOrRight) mFootballAussierulesScoreboardView.LeftCancelGotSuperGoal();
            else mFootballAussierulesScoreboardView.RightCancelGotSuperGoal();
        }
    };

    private OnClickListener mCloseBtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) { mPopupWindow.dismiss(); }
    };
}
