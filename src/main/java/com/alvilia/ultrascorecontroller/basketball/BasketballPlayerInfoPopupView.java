/*
 * Builds a popup for one team that lets the operator pick a player from a list and credit that
 * player with 1, 2 or 3 points or a foul on the shared scoreboard view. The constructor puts a
 * left spacer, a center column and a right spacer inside the inherited mPopupView. The center
 * column stacks a mode toolbar, a column header, the player list and one bottom toolbar. The two
 * top buttons swap which bottom toolbar is shown and tell the adapter which column to highlight. A
 * bottom button reads the number of the row the adapter holds as selected, sends the result to the
 * side chosen by mLeftOrRight, and closes the popup.
 */
package com.alvilia.ultrascorecontroller.basketball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.PlayerInfoPopupView;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.ButtonPosition;

import java.util.List;

public class BasketballPlayerInfoPopupView extends PlayerInfoPopupView
{
	private LinearLayout         mTopToolbar;
	private LinearLayout         mScoreBottomToolbar;
	private LinearLayout         mFoulBottomToolbar;
	private ToolbarButton        mPlayerGotScoreBtn = null;
	private ToolbarButton        mPlayerFoulBtn = null;
	private BasketballPlayerInfoView mBasketballPlayerInfoView;
	private ToolbarButton        mFoulBtn;
	private ToolbarButton        mGotScore1Btn;
	private ToolbarButton        mGotScore2Btn;
	private ToolbarButton        mGotScore3Btn;
	private ListView             mListView;
	private BasketballPlayerInfoViewAdapter mAdapter;
	private List<BasketballPlayerInfo>      mPlayerInfoList;
	/**
	 * True sends every score and foul to the scoreboard's Left* methods, false to its Right*
	 * methods.
	 */
	private boolean              mLeftOrRight;
	private LinearLayout         mCenterView;
	private TextView             mLeftView;
	private TextView             mRightView;
	/**
	 * Written only by the score and foul handlers, which read it from the selected row just before
	 * passing it to the scoreboard.
	 */
	private String               mPlayerNumber = null;
	private BasketballScoreboardView mBasketballScoreboardView;
    private Paint mPaint;
    
	public BasketballPlayerInfoPopupView( Context pContext, boolean pLeftOrRight, List<BasketballPlayerInfo> pPlayerInfoList, BasketballScoreboardView pBasketballScoreboardView )
	{
		super( pContext, pLeftOrRight );
		mLeftOrRight = pLeftOrRight;
		mPlayerInfoList = pPlayerInfoList;
		mBasketballScoreboardView = pBasketballScoreboardView;
		
		// A LinearLayout skips onDraw unless this flag is cleared, and onDraw draws the separator
		// line.
		setWillNotDraw(false);

	    mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	    mPaint.setColor( Color.parseColor("#ffffff") );
	    
		// The children are added in this order so the two spacers sit on either side of the center
		// column.
		CreateLeftView();
		mPopupView.addView( mLeftView );
		CreateCenterView();
		mPopupView.addView( mCenterView );
		CreateRightView();
		mPopupView.addView( mRightView );
	}
	
	private void CreateLeftView()
	{
		mLeftView = new TextView( getContext() );
		mLeftView.setText( "" );
		// Width is two-thirds of the display divided by 20, computed left to right in integer
		// math: a 1200 px display gives 1200*2/3 = 800, then 800/20 = 40 px.
		mLeftView.setLayoutParams( new LinearLayout.LayoutParams( Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20, LinearLayout.LayoutParams.MATCH_PARENT ) );
	}
	
	private void CreateCenterView()
	{
		mCenterView = new LinearLayout( getContext() );
		mCenterView.setOrientation( LinearLayout.VERTICAL );
		mCenterView.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT ) );
		// Each Create* call must run before its addView, because it assigns the field that addView
		// reads.
		CreateTopToolbar();
		mCenterView.addView( mTopToolbar );
		CreateHeaderView();
		mCenterView.addView( mBasketballPlayerInfoView );
		CreateListView();
		mCenterView.addView( mListView );
		// create both bottom toolbar view, but only put the score one in, and delete it when user click on the foul button
		CreateScoreBottomToolbar();
		// Building the foul toolbar up front means the mode handlers can call removeAllViews and
		// removeView on both toolbars without a null check.
		CreateFoulBottomToolbar();
		mCenterView.addView( mScoreBottomToolbar );
	}

	
	private void CreateRightView()
	{
		mRightView = new TextView( getContext() );
		mRightView.setText( "" );
		// Uses the same width as the left spacer, so the center column is inset equally on both
		// sides.
		mRightView.setLayoutParams( new LinearLayout.LayoutParams( Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20, LinearLayout.LayoutParams.MATCH_PARENT ) );
	}

	private void CreateTopToolbar()
	{
		mTopToolbar = new LinearLayout( getContext() );
		mTopToolbar.setOrientation( LinearLayout.HORIZONTAL );
		mTopToolbar.setGravity( Gravity.LEFT );
		mTopToolbar.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );

		int buttonspacing = Settings.Instance.GetButtonSpacing();
		// Both buttons share one LayoutParams instance, which gives each a right margin of the
		// configured spacing.
		LinearLayout.LayoutParams	lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		lp.setMargins( 0, 0, buttonspacing, 0 );
		mPlayerGotScoreBtn = new ToolbarButton( getContext(), ButtonPosition.Center, R.drawable.btn_score_add_middle );
		mPlayerGotScoreBtn.setOnClickListener( mPlayerGotScoreBtnClick );
		mPlayerGotScoreBtn.setLayoutParams( lp );
		mTopToolbar.addView( mPlayerGotScoreBtn );
		mPlayerFoulBtn = new ToolbarButton( getContext(), ButtonPosition.Center, R.drawable.btn_foul_add_middle );
		mPlayerFoulBtn.setOnClickListener( mPlayerFoulBtnClick );
		mPlayerFoulBtn.setLayoutParams( lp );
		mTopToolbar.addView( mPlayerFoulBtn );
	}
	
	private void CreateHeaderView()
	{
		mBasketballPlayerInfoView = new BasketballPlayerInfoView( getContext() );
		// The header reuses the row view class, so its label columns have the same fixed widths as
		// the list rows and line up with them.
		mBasketballPlayerInfoView.SetPlayerName( getContext().getString( R.string.basketball_playername ) );
		mBasketballPlayerInfoView.SetPlayerNumber( getContext().getString( R.string.basketball_playernumber ) );
		mBasketballPlayerInfoView.SetPlayerFoul( getContext().getString( R.string.basketball_playerfoul ) );
		mBasketballPlayerInfoView.SetPlayerScore( getContext().getString( R.string.basketball_playerscore ) );
		mBasketballPlayerInfoView.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
	}

	private void CreateListView()
	{
		mListView = new ListView( getContext() );
		mAdapter = new BasketballPlayerInfoViewAdapter( getContext(), 0, mPlayerInfoList );
		// Starts in score mode, matching the score toolbar that CreateCenterView attaches first.
		mAdapter.SetModel( true );
		mListView.setAdapter( mAdapter );
		mListView.setOnItemClickListener( mItemClickListener );
		// The weight of 1 makes the list the only stretchable child of the center column.
		mListView.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f ) );
	}

	private void CreateScoreBottomToolbar()
	{
		mScoreBottomToolbar = new LinearLayout( getContext() );
		mScoreBottomToolbar.setOrientation( LinearLayout.HORIZONTAL );
		// Right gravity packs the 1, 2 and 3 point buttons against the right edge.
		mScoreBottomToolbar.setGravity( Gravity.RIGHT );
		mScoreBottomToolbar.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );

		int buttonspacing = Settings.Instance.GetButtonSpacing();
		LinearLayout.LayoutParams	lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		lp.setMargins( 0, 0, buttonspacing, 0 );
		// Each call builds new buttons and reassigns mGotScore1Btn to mGotScore3Btn, so earlier
		// instances are no longer referenced here.
		mGotScore1Btn = new ToolbarButton( getContext(), ButtonPosition.Center, R.drawable.btn_score_add_middle );
		mGotScore1Btn.setOnClickListener( mGotScore1BtnClick );
		mGotScore1Btn.setLayoutParams( lp );
		mScoreBottomToolbar.addView( mGotScore1Btn );
		mGotScore2Btn = new ToolbarButton( getContext(), ButtonPosition.Center, R.drawable.btn_score_add_middle );
		mGotScore2Btn.setOnClickListener( mGotScore2BtnClick );
		mGotScore2Btn.setLayoutParams( lp );
		mScoreBottomToolbar.addView( mGotScore2Btn );
		mGotScore3Btn = new ToolbarButton( getContext(), ButtonPosition.Center, R.drawable.btn_score_add_middle );
		mGotScore3Btn.setOnClickListener( mGotScore3BtnClick );
		mGotScore3Btn.setLayoutParams( lp );
		mScoreBottomToolbar.addView( mGotScore3Btn );
	}
	
	private void CreateFoulBottomToolbar()
	{
		mFoulBottomToolbar = new LinearLayout( getContext() );
		mFoulBottomToolbar.setOrientation( LinearLayout.HORIZONTAL );
		mFoulBottomToolbar.setGravity( Gravity.RIGHT );
		mFoulBottomToolbar.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );

		int buttonspacing = Settings.Instance.GetButtonSpacing();
		LinearLayout.LayoutParams	lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		lp.setMargins( 0, 0, buttonspacing, 0 );
		mFoulBtn = new ToolbarButton( getContext(), ButtonPosition.Center, R.drawable.btn_foul_add_middle );
		mFoulBtn.setOnClickListener( mFoulBtnClick );
		mFoulBtn.setLayoutParams( lp );
		mFoulBottomToolbar.addView( mFoulBtn );
	}
	
	/**
	 * Draws a dark gray horizontal line one bottom-button height above the popup's bottom, inset
	 * by the spacer width on each side. With a 1200 px display and 80 px buttons, a popup spanning
	 * x = 0 to 800 gets a line from x = 40 to x = 760 at y = popup height minus 80.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		   
	    // Initialize a new Paint instance to draw the Line
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    paint.setColor( Color.DKGRAY );

	    canvas.drawLine( mPopupView.getLeft() + Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20, mPopupView.getHeight() - mGotScore3Btn.getHeight(), 
	    		mPopupView.getRight() - Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20, mPopupView.getHeight() - mGotScore3Btn.getHeight(), paint );
	}
	
	/**
	 * SetSelectItem rebuilds all rows, so only the tapped row gets the selected background.
	 */
	private OnItemClickListener mItemClickListener = new OnItemClickListener()
    {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			mAdapter.SetSelectItem( position );
			view.setSelected( true );
			view.setPressed( true );
		} 
    };
    
	/**
	 * Switches to score mode. It empties and detaches both bottom toolbars, then rebuilds the
	 * score toolbar and appends it, so exactly one bottom toolbar is the last child of the center
	 * column. Finally it tells the adapter to highlight the score column.
	 */
	private OnClickListener mPlayerGotScoreBtnClick = new OnClickListener()
	{
	    public void onClick( View v )
	    {
	    	// Both toolbars are cleared and detached because the current mode is not tracked.
	    	mScoreBottomToolbar.removeAllViews();
	    	mFoulBottomToolbar.removeAllViews();
	    	mCenterView.removeView( mScoreBottomToolbar );
	    	mCenterView.removeView( mFoulBottomToolbar );
	    	CreateScoreBottomToolbar();
	    	mCenterView.addView( mScoreBottomToolbar );
	    	mAdapter.SetModel( true );
	    }
	};
	
	/**
	 * Switches to foul mode with the same steps, but attaches a fresh foul toolbar and makes the
	 * adapter highlight the foul column.
	 */
	private OnClickListener mPlayerFoulBtnClick = new OnClickListener()
	{
	    public void onClick( View v )
	    {
	    	mScoreBottomToolbar.removeAllViews();
	    	mFoulBottomToolbar.removeAllViews();
	    	mCenterView.removeView( mScoreBottomToolbar );
	    	mCenterView.removeView( mFoulBottomToolbar );
	    	CreateFoulBottomToolbar();
	    	mCenterView.addView( mFoulBottomToolbar );
	    	mAdapter.SetModel( false );
	    }
	};

	/**
	 * Credits 1 point to the team total first and then to the selected player, on the side set by
	 * mLeftOrRight, then closes the popup.
	 */
	private OnClickListener mGotScore1BtnClick = new OnClickListener()
	{
	    public void onClick( View v )
	    {
	    	// get the selected player's number
	    	BasketballPlayerInfoView view;
	    	// getView builds a fresh row from the list entry at that index and ignores the null
	    	// arguments, so this reads the selected number without touching the ListView. Before
	    	// any tap the index is 0, so the list must not be empty.
	    	view = (BasketballPlayerInfoView)mAdapter.getView( mAdapter.GetSelectedItem(), null, null );
	    	mPlayerNumber = view.GetPlayerNumber();
	    	if ( mLeftOrRight )
	    	{
	    		mBasketballScoreboardView.LeftGotScore( 1 );
		    	mBasketballScoreboardView.LeftPlayerGotScore( 1, mPlayerNumber );
	    	}
	    	else
	    	{
	    		mBasketballScoreboardView.RightGotScore( 1 );
		    	mBasketballScoreboardView.RightPlayerGotScore( 1, mPlayerNumber );
	    	}
	    	CloseView();
	    }
	};
	
	/**
	 * Same steps as the 1-point handler, with 2 points.
	 */
	private OnClickListener mGotScore2BtnClick = new OnClickListener()
	{
	    public void onClick( View v )
	    {
	    	// get the selected player's number
	    	BasketballPlayerInfoView view;
	    	view = (BasketballPlayerInfoView)mAdapter.getView( mAdapter.GetSelectedItem(), null, null );
	    	mPlayerNumber = view.GetPlayerNumber();
	    	if ( mLeftOrRight )
	    	{
	    		mBasketballScoreboardView.LeftGotScore( 2 );
		    	mBasketballScoreboardView.LeftPlayerGotScore( 2, mPlayerNumber );
	    	}
	    	else
	    	{
	    		mBasketballScoreboardView.RightGotScore( 2 );
		    	mBasketballScoreboardView.RightPlayerGotScore( 2, mPlayerNumber );
	    	}
	    	CloseView();
	    }
	};
	
	/**
	 * Same steps again, with 3 points.
	 */
	private OnClickListener mGotScore3BtnClick = new OnClickListener()
	{
	    public void onClick( View v )
	    {
	    	// get the selected player's number
	    	BasketballPlayerInfoView view;
	    	view = (BasketballPlayerInfoView)mAdapter.getView( mAdapter.GetSelectedItem(), null, null );
	    	mPlayerNumber = view.GetPlayerNumber();
	    	if ( mLeftOrRight )
	    	{
	    		mBasketballScoreboardView.LeftGotScore( 3 );
		    	mBasketballScoreboardView.LeftPlayerGotScore( 3, mPlayerNumber );
	    	}
	    	else
	    	{
	    		mBasketballScoreboardView.RightGotScore( 3 );
		    	mBasketballScoreboardView.RightPlayerGotScore( 3, mPlayerNumber );
	    	}
	    	CloseView();
	    }
	};
	
	/**
	 * Records a foul for the selected player on the chosen side and calls no team-total method.
	 */
	private OnClickListener mFoulBtnClick = new OnClickListener()
	{
	    public void onClick( View v )
	    {
	    	// get the selected player's number
	    	BasketballPlayerInfoView view;
	    	view = (BasketballPlayerInfoView)mAdapter.getView( mAdapter.GetSelectedItem(), null, null );
	    	mPlayerNumber = view.GetPlayerNumber();
	    	if ( mLeftOrRight )
	    		mBasketballScoreboardView.LeftPlayerFoul( mPlayerNumber );
	    	else
	    		mBasketballScoreboardView.RightPlayerFoul( mPlayerNumber );
	    	CloseView();
	    }
	};

	/**
	 * Rebuilds the visible rows from the shared player list, so changes to its entries are shown.
	 */
	@Override
	public void UpdatePlayerInfo()
	{
		mAdapter.notifyDataSetChanged();
	}
}
