/*
 * Shows a small vertical popup above the next-set button with two buttons. The upper button calls
 * PreviousGame on the scoreboard view, and the lower one, drawn with the next-set image, closes
 * the popup. The close handler dismisses the window created by ShowPopupWindow, so that method
 * must run first. onDraw paints the panel background and border above the close button.
 */
package com.alvilia.ultrascorecontroller.tabletennis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

//----------------------------------------------------------------------------------------------------------------
// Tabletennis modify set bottom-toolbar
//----------------------------------------------------------------------------------------------------------------
public class TabletennisModifySetView extends LinearLayout
{
    // popup window
    private ToolbarPopupWindow mPopupWindow = null;

    // parent controller
    private TabletennisScoreboardView mTabletennisScoreboardView = null;

    /**
     * Stores the scoreboard view that the previous-set button calls; this view holds no set state
     * of its own.
     */
    public TabletennisModifySetView( Context pContext, TabletennisScoreboardView pTabletennisScoreboardView )
    {
        super( pContext );

        // assign variable
        mTabletennisScoreboardView = pTabletennisScoreboardView;

        // prepare to draw
        this.setWillNotDraw( false );

        // set layout orientation
        this.setOrientation( LinearLayout.VERTICAL );

        // page layout params
        LinearLayout.LayoutParams page_lp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        this.setLayoutParams( page_lp );

        // previous set button
        mPreviousSetButton = new ToolbarButton( pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_period_previous_middle, Settings.Instance.GetButtonScale());
        // The listener field is declared below, but its initializer runs before this constructor
        // body, so it is not null here.
        mPreviousSetButton.setOnClickListener( mPreviousSetBtnClick );
        this.addView( mPreviousSetButton );

        // close button
        mCloseButton = new ToolbarButton( pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
        mCloseButton.setOnClickListener( mCloseBtnClick );
        this.addView( mCloseButton );
    }


    // previous set button
    private ToolbarButton mPreviousSetButton;

    // previous set button click
    private View.OnClickListener mPreviousSetBtnClick = new View.OnClickListener()
    {
        public void onClick( View v )
        {
            // The popup stays open after the call, so each press calls PreviousGame once.
            mTabletennisScoreboardView.PreviousGame();
        }
    };


    // close button
    private ToolbarButton mCloseButton;

    // close button click
    private View.OnClickListener mCloseBtnClick = new View.OnClickListener()
    {
        public void onClick( View v )
        {
            // mPopupWindow is assigned only in ShowPopupWindow, so the popup must have been shown
            // first.
            mPopupWindow.dismiss();
        }
    };


    //----------------------------------------------------------------------------------------------------------------
    // show popup window
    //----------------------------------------------------------------------------------------------------------------
    public void ShowPopupWindow( View pView )
    {
        // Every call creates a new window that opens upward and replaces the reference, so the
        // close button dismisses only the latest one.
        mPopupWindow = new ToolbarPopupWindow( this );
        mPopupWindow.Popup( pView, ToolbarPopupWindow.PopupDirection.Up );
    }


    //----------------------------------------------------------------------------------------------------------------
    // draw popup toolbar
    //----------------------------------------------------------------------------------------------------------------
    @Override
    protected void onDraw( Canvas canvas )
    {
        // base method
        super.onDraw( canvas );

        // paint
        Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );

        // indicator height
        int indicator_height = mCloseButton.getHeight() * 1 / 16;

        // set background
        paint.setColor( Settings.Instance.GetToolbarBackgroundColor() );
        // The fill overlaps the close button by one sixteenth of its height. For example, a 180 px
        // view with a 48 px close button gives an indicator of 48*1/16 = 3 px, so the fill ends at
        // 180-48+3 = 135 and the side borders end at 132. Integer math makes the indicator 0 for
        // buttons under 16 px tall.
        canvas.drawRect( 0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, paint );

        // draw border
        paint.setColor( Settings.Instance.GetToolbarEdgeColor() );

        // left
        canvas.drawLine( 1, 0, 1, getHeight() - mCloseButton.getHeight(), paint );

        // top
        canvas.drawLine( 0, 1, getWidth(), 1, paint );

        // right
        canvas.drawLine( getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), paint );
    }

}
