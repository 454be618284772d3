/*
 * Shows a small vertical popup above a score button with two buttons. The upper button takes one
 * point back from the side chosen at construction, and the lower one, drawn with the add-score
 * image, closes the popup. ShowPopupWindow must run before the close button is pressed, because it
 * creates the window that close dismisses. onDraw paints the panel background and border above the
 * close button.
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
// Tabletennis modify score top-toolbar
//----------------------------------------------------------------------------------------------------------------
public class TabletennisModifyScoreView extends LinearLayout
{
    // popup window
    private ToolbarPopupWindow mPopupWindow = null;

    // which toolbar to change score
    private boolean mLeftOrRight;

    // parent controller
    private TabletennisScoreboardView mTabletennisScoreboardView = null;

    /**
     * pLeftOrRight true targets team A and false targets team B, as read by the cancel handler.
     */
    public TabletennisModifyScoreView( Context pContext, TabletennisScoreboardView pSoccerScoreboardView, boolean pLeftOrRight )
    {
        super( pContext );

        // assign variable
        mTabletennisScoreboardView = pSoccerScoreboardView;
        mLeftOrRight = pLeftOrRight;

        // prepare to draw
        this.setWillNotDraw( false );

        // set layout orientation
        this.setOrientation( LinearLayout.VERTICAL );

        // page layout params
        LinearLayout.LayoutParams page_lp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        this.setLayoutParams( page_lp );

        // cancel got score button
        mCancelGotScoreButton = new ToolbarButton( pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle, Settings.Instance.GetButtonScale());
        // The listener field is declared below the constructor, but its initializer runs before
        // the constructor body, so it is already set here.
        mCancelGotScoreButton.setOnClickListener( mCancelGotScoreBtnClick );
        this.addView( mCancelGotScoreButton );

        // close button
        mCloseButton = new ToolbarButton( pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
        mCloseButton.setOnClickListener( mCloseBtnClick );
        this.addView( mCloseButton );
    }

    // cancel got score button
    private ToolbarButton mCancelGotScoreButton;

    // cancel got score button click
    private View.OnClickListener mCancelGotScoreBtnClick = new View.OnClickListener()
    {
        public void onClick( View v )
        {
            if ( mLeftOrRight )
            {
                // Passes 1 per press. The popup stays open, so each further press calls this
                // again.
                mTabletennisScoreboardView.TeamACancelScore( 1 );
            }
            else
            {
                mTabletennisScoreboardView.TeamBCancelScore( 1 );
            }
        }
    };


    // close button
    private ToolbarButton mCloseButton;

    // close button click
    private View.OnClickListener mCloseBtnClick = new View.OnClickListener()
    {
        public void onClick( View v )
        {
            // mPopupWindow is assigned only by ShowPopupWindow, so this works only once the view
            // has been shown.
            mPopupWindow.dismiss();
        }
    };


    //----------------------------------------------------------------------------------------------------------------
    // show popup window
    //----------------------------------------------------------------------------------------------------------------
    public void ShowPopupWindow( View pView )
    {
        // A new window is built on each call and replaces the reference, so close dismisses only
        // the latest window.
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
        // The fill stops one sixteenth of the close button's height below the close button's top.
        // For example, a 200 px view with a 64 px close button gives an indicator of 64*1/16 = 4
        // px, so the fill ends at 200-64+4 = 140 while the side borders stop at 136. Integer math
        // makes the indicator 0 for buttons under 16 px tall.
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
