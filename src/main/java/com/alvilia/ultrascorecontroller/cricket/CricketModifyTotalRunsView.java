package com.alvilia.ultrascorecontroller.cricket;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.ButtonPosition;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow.PopupDirection;

/**
 * Popup toolbar with a Cancel Total Runs button and a Close button side by side. It opens upward
 * from the anchor view.
 */
public class CricketModifyTotalRunsView extends LinearLayout
{

	//The scoreboard that the buttons will modify.
	private CricketScoreboardView mCricketScoreboardView;
	
	//The popup window that hosts the view
	private ToolbarPopupWindow mPopupWindow;	//The popup window
	
	
	//Show the view in a popup window.
	public void ShowPopupWindow( View pView )
	{
		// Each call builds a new popup and overwrites this reference, so Close dismisses only the
		// most recent one.
		mPopupWindow = new ToolbarPopupWindow( this );
		mPopupWindow.Popup( pView, PopupDirection.Up );
	}
	
	
	public CricketModifyTotalRunsView( Context pContext, CricketScoreboardView pCricketScoreboardView )
	{
		super( pContext );

		mCricketScoreboardView = pCricketScoreboardView;	//Store a reference to the scoreboard.
		
		// LinearLayout skips onDraw by default. Without this the background and border below would
		// never be drawn.
		setWillNotDraw( false );

		//Layout as horizontal.
		setOrientation( LinearLayout.HORIZONTAL );

		//Layout parameters.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
		setLayoutParams( p );
		
		//The Cancel button
		mCancelTotalRunsBtn = new ToolbarButton( getContext(), ButtonPosition.Right, R.drawable.btn_score_cancel_middle );
		mCancelTotalRunsBtn.setOnClickListener( mCancelTotalRunsBtnClick );
		addView( mCancelTotalRunsBtn );
		
		//The Close button
		mCloseBtn = new ToolbarButton( getContext(), ButtonPosition.Right, R.drawable.btn_score_add_middle );
		mCloseBtn.setOnClickListener( mCloseBtnClick );
		// Close is added last, so it is the rightmost child. onDraw measures the background from
		// its left edge.
		addView( mCloseBtn );
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );
		
		Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
		
	    // Integer division: a close button 120 px wide gives 7. The fill then reaches 7 px
	    // past the close button's left edge.
	    int corner_size = 1 * (mCloseBtn.getWidth()) / 16;
	    
	    //Rectangle background
	    paint.setColor( Settings.Instance.GetToolbarBackgroundColor() );
	    // Drawn before the children, so it lies behind the Cancel button.
	    canvas.drawRect( 0, 0, mCloseBtn.getLeft() + corner_size, getHeight(), paint );
	    
	    //Border
	    paint.setColor( Settings.Instance.GetToolbarEdgeColor() );
	    // Lines sit one pixel in from the edges so they land inside the view. Top and bottom stop
	    // at the close button, and no right edge is drawn.
	    canvas.drawLine( 0, 1, mCloseBtn.getLeft(), 1, paint );	//Top
	    canvas.drawLine( 1, 0, 1, getHeight(), paint );			//Left
	    canvas.drawLine( 0, getHeight() - 1, mCloseBtn.getLeft(), getHeight() - 1, paint );	//Bottom
	}	
	
	//The buttons that appear on the view.
	private ToolbarButton mCancelTotalRunsBtn;	//The Cancel Total Runs button
	private ToolbarButton mCloseBtn;		//The Close button
	
	//The event handler for the Cancel Total Runs button.
	private View.OnClickListener mCancelTotalRunsBtnClick = new View.OnClickListener()
	{
		public void onClick( View v )
		{
			// The popup stays open, so each further click cancels again.
			mCricketScoreboardView.CancelTotalRuns();	//Tell the scoreboard to cancel total runs.
		}
	};

	
	//The event handler for the Close Menu button.
	private View.OnClickListener mCloseBtnClick = new View.OnClickListener()
	{
		public void onClick( View v )
		{
			// mPopupWindow is set only in ShowPopupWindow, so the view must have been shown
			// through it before Close is pressed.
			mPopupWindow.dismiss();
		}
	};
	
}
