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
 * Vertical popup for one player. It holds a Cancel button that takes 6 runs off and a Close button
 * beneath it, and opens upward from the anchor view.
 */
public class CricketModifyRunsScore6View extends LinearLayout
{
	private boolean mPlayer1;
	
	//The scoreboard that the buttons will modify.
	private CricketScoreboardView mCricketScoreboardView;
	
	//The popup window that hosts the view
	private ToolbarPopupWindow mPopupWindow;	//The popup window
	
	
	//Show the view in a popup window.
	public void ShowPopupWindow( View pView )
	{
		mPopupWindow = new ToolbarPopupWindow( this );
		mPopupWindow.Popup( pView, PopupDirection.Up );
	}
	
	
	public CricketModifyRunsScore6View( Context pContext, CricketScoreboardView pCricketScoreboardView, boolean pPlayer1 )
	{
		super( pContext );

		mCricketScoreboardView = pCricketScoreboardView;	//Store a reference to the scoreboard.
		// true targets player 1, false player 2. The choice is fixed for the life of the view.
		mPlayer1 = pPlayer1;
		
		// LinearLayout skips onDraw by default. Without this the background and border below would
		// never be drawn.
		setWillNotDraw( false );

		//Layout as vertical.
		setOrientation( LinearLayout.VERTICAL );

		//Layout parameters.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
		setLayoutParams( p );

		//The Cancel button
		mCancelRunsScore6Btn = new ToolbarButton( getContext(), ButtonPosition.Vertical, R.drawable.btn_score_cancel_middle );
		mCancelRunsScore6Btn.setOnClickListener( mCancelRunsScore6BtnClick );
		addView( mCancelRunsScore6Btn );
		
		//The Close button
		mCloseBtn = new ToolbarButton( getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_middle );
		mCloseBtn.setOnClickListener( mCloseBtnClick );
		// Close is added last, so it is the bottom child. onDraw sizes the background from its
		// height.
		addView( mCloseBtn );
	}
	
	@Override
	protected void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );
		
		Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
		
	    // Integer division: a 96 px close button gives 6, so the fill reaches 6 px into the close
	    // button's area.
	    int corner_size = 1 * (mCloseBtn.getHeight()) / 16;
	    
	    //Rectangle background
	    paint.setColor( Settings.Instance.GetToolbarBackgroundColor() );
	    // Drawn before the children, so it lies behind the Cancel button.
	    canvas.drawRect( 0, 0, getWidth(), getHeight() - mCloseBtn.getHeight() + corner_size, paint );
	    
	    //Border
	    paint.setColor( Settings.Instance.GetToolbarEdgeColor() );
	    // Side borders end where the close button begins, and no bottom border is drawn. Lines sit
	    // one pixel in so they stay inside the view.
	    canvas.drawLine( 1, 0, 1, getHeight() - mCloseBtn.getHeight(), paint );									//Left
	    canvas.drawLine( 0, 1, getWidth(), 1, paint );															//Top
	    canvas.drawLine( getWidth() - 1,0, getWidth() - 1, getHeight() - mCloseBtn.getHeight(), paint );	//Right
	}
	
	//The buttons that appear on the view.
	private ToolbarButton mCancelRunsScore6Btn;	//The Cancel Runs button
	private ToolbarButton mCloseBtn;			//The Close button
	
	//The event handler for the Cancel Runs Score 6 button.
	private View.OnClickListener mCancelRunsScore6BtnClick = new View.OnClickListener()
	{
		public void onClick( View v )
		{
			// Only the fixed amount 6 is passed. The popup stays open, so repeated clicks cancel
			// again.
			if ( mPlayer1 )
				mCricketScoreboardView.Player1CancelRuns( 6 );	//Tell the scoreboard to cancel 6 runs for player 1.
			else
				mCricketScoreboardView.Player2CancelRuns( 6 );	//Tell the scoreboard to cancel 6 runs for player 2.
		}
	};

	//The event handler for the Close Menu button.
	private View.OnClickListener mCloseBtnClick = new View.OnClickListener()
	{
		public void onClick( View v )
		{
			// mPopupWindow is set only in ShowPopupWindow, so the view must have been shown
			// through it first.
			mPopupWindow.dismiss();
		}
	};
	
}
