/*
 * Shows a small vertical toolbar popup with a reset-to-14 shot clock button on top and a closing
 * button below, and draws its own background and edges. ShowPopupWindow must run before the
 * closing button is pressed, because that button's handler dismisses the mPopupWindow created
 * there.
 */
package com.alvilia.ultrascorecontroller.basketball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.ButtonPosition;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

public class BasketballResetShotClockView extends LinearLayout
{
	private ToolbarPopupWindow  	mPopupWindow = null;
	private ToolbarButton       	mCloseButton;
	private BasketballScoreboardView	mBasketballScoreboardView = null;
	private ToolbarButton       	mResetTo14Button;
	
	public BasketballResetShotClockView( Context pContext, BasketballScoreboardView pBasketballScoreboardView )
	{
		super( pContext );

		mBasketballScoreboardView = pBasketballScoreboardView;
		setWillNotDraw( false );
		setOrientation( LinearLayout.VERTICAL );
		setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
		mResetTo14Button = new ToolbarButton( pContext, ButtonPosition.Vertical, R.drawable.btn_shotclock_reset14_middle );
		mResetTo14Button.setOnClickListener( mResetTo14ButtonClick );
		addView( mResetTo14Button );
		mCloseButton = new ToolbarButton( pContext, ButtonPosition.Bottom, R.drawable.btn_shotclock_reset24_middle );
		mCloseButton.setOnClickListener( mCloseBtnClick );
		addView( mCloseButton );
	}
	
    public void ShowPopupWindow( View pView )
    {
    	// Each call wraps this view in a new popup window and shows it above the anchor view.
    	mPopupWindow = new ToolbarPopupWindow( this );
    	mPopupWindow.Popup( pView, ToolbarPopupWindow.PopupDirection.Up );
    }
	
    @Override
    protected void onDraw( Canvas canvas )
    {
    	super.onDraw( canvas );

    	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	// The background runs one sixteenth of the bottom button's height into that button (6 px
    	// for a 96 px button), while the side edges stop at the button's top.
    	int indicator_height = mCloseButton.getHeight() * 1 / 16;

		// draw background
    	paint.setColor( Settings.Instance.GetToolbarBackgroundColor() );
    	canvas.drawRect( 0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, paint );
    	
    	// draw edge
    	paint.setColor( Settings.Instance.GetToolbarEdgeColor() );
    	// The left, top and right edges are drawn one pixel inside the bounds; the bottom is left
    	// open toward the closing button.
    	canvas.drawLine( 1, 0, 1, getHeight() - mCloseButton.getHeight(), paint );
    	canvas.drawLine( 0, 1, getWidth(), 1, paint );
    	canvas.drawLine( getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), paint );
    }
    
	// button click event handler
	private OnClickListener mCloseBtnClick = new OnClickListener()
	{
	    // Dismisses the popup window created by ShowPopupWindow.
	    public void onClick( View v )
	    {
	    	mPopupWindow.dismiss();
	    }
	};
	
	private OnClickListener mResetTo14ButtonClick = new OnClickListener()
	{
	    // Resets the shot clock through the scoreboard view and leaves the popup open.
	    public void onClick( View v )
	    {
	    	mBasketballScoreboardView.ShotClockReset14();
	    }
	};
	
}
