/*
 * Builds the bottom control bar of the table tennis scoreboard as three horizontal groups. The
 * left group holds score and serve buttons for the left side, the middle group holds exchange,
 * next-set and set-won buttons, and the right group holds serve and score buttons for the right
 * side. Every click is forwarded to the owning TabletennisScoreboardView, which keeps the match
 * state; this class holds only references to its views. Long presses on the two score buttons and
 * on the next-set button open upward popups anchored on the pressed button. onDraw paints a hint
 * label for each button.
 */
package com.alvilia.ultrascorecontroller.tabletennis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

//----------------------------------------------------------------------------------------------------------------
// Tabletennis game-time bottom-toolbar
//----------------------------------------------------------------------------------------------------------------
public class TabletennisBottomToolbar extends LinearLayout
{
	// parent controller
	private TabletennisScoreboardView mTabletennisScoreboardView = null;

	// paint
	private Paint mPaint = null;

	// left toolbar
	private LinearLayout mLeftToolbar = null;
	// center toolbar
	private LinearLayout mCenterToolbar = null;
	// right toolbar
	private LinearLayout mRightToolbar = null;

	// left team got score button
	private ToolbarButton mLeftGotScoreBtn = null;
	// left team right to serve button
	private ToolbarButton mTeamARightToServeBtn = null;

	// exchange button
	private ToolbarButton mExchangeBtn = null;
	// next set button
	private ToolbarButton mNextSetBtn = null;
	// set won button
	private ToolbarButton mSetWonBtn = null;

	// right team right to serve button
	private ToolbarButton mTeamBRightToServeBtn = null;
	// right team got score button
	private ToolbarButton mRightGotScoreBtn = null;


	//----------------------------------------------------------------------------------------------------------------
	// constructor
	//----------------------------------------------------------------------------------------------------------------
	public TabletennisBottomToolbar( Context pContext, TabletennisScoreboardView pTabletennisScoreboardView )
	{
		// Field initializers run right after this super call and before the rest of the
		// constructor. This includes the listener fields declared further down, so those listeners
		// already exist when the Create methods attach them.
		super( pContext );

		// assign variable
		mTabletennisScoreboardView = pTabletennisScoreboardView;

		// prepare to draw
		this.setWillNotDraw( false );

		// set layout orientation
		this.setOrientation( LinearLayout.HORIZONTAL );

		// set paint
		mPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
		// One paint in the toolbar font colour is reused by every onDraw call for the hint texts.
		// The earlier setWillNotDraw(false) call is what lets this LinearLayout reach onDraw,
		// since LinearLayout skips its own drawing by default.
		mPaint.setColor( Settings.Instance.GetToolbarFontColor() );

		// add left toolbar
		CreateLeftToolbar();
		// The side groups wrap their content, so each takes only the width its buttons need.
		mLeftToolbar.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
		// Children are added left, center, right, which is also their on-screen order.
		this.addView( mLeftToolbar );

		// add center toolbar
		CreateCenterToolbar();
		// Weight 1 hands the center group all the width the side groups leave over. For example, a
		// 1000 px bar with two 200 px side groups leaves the center 600 px, and its CENTER gravity
		// keeps its buttons in the middle of that span.
		mCenterToolbar.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1 ) );
		this.addView( mCenterToolbar );

		// add right toolbar
		CreateRightToolbar();
		mRightToolbar.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
		this.addView( mRightToolbar );
	}


	//----------------------------------------------------------------------------------------------------------------
	// on draw
	//----------------------------------------------------------------------------------------------------------------
	@Override
	protected void onDraw( Canvas canvas )
	{
		// base method
		super.onDraw( canvas );

		// draw hint text
		ToolbarButton.DrawBottomToolbarHintText( canvas, mPaint, mLeftGotScoreBtn, mLeftGotScoreBtn, mLeftToolbar.getLeft(), getContext().getString( R.string.tabletennis_toolbar_score ) );
		// Each call passes the button twice, plus the left edge of the group that holds it,
		// because a button's own getLeft is measured from its group and not from this bar. The two
		// score buttons share one label, and so do the two serve buttons.
		ToolbarButton.DrawBottomToolbarHintText( canvas, mPaint, mTeamARightToServeBtn, mTeamARightToServeBtn, mLeftToolbar.getLeft(), getContext().getString( R.string.tabletennis_toolbar_righttoserve ) );

		// The center buttons are offset by the center group's left edge, which moves as the side
		// groups change width.
		ToolbarButton.DrawBottomToolbarHintText( canvas, mPaint, mExchangeBtn, mExchangeBtn, mCenterToolbar.getLeft(), getContext().getString( R.string.tabletennis_toolbar_exchange ) );
		ToolbarButton.DrawBottomToolbarHintText( canvas, mPaint, mNextSetBtn, mNextSetBtn, mCenterToolbar.getLeft(), getContext().getString( R.string.tabletennis_toolbar_set ) );
		ToolbarButton.DrawBottomToolbarHintText( canvas, mPaint, mSetWonBtn, mSetWonBtn, mCenterToolbar.getLeft(), getContext().getString( R.string.tabletennis_toolbar_setwon ) );

		ToolbarButton.DrawBottomToolbarHintText( canvas, mPaint, mTeamBRightToServeBtn, mTeamBRightToServeBtn, mRightToolbar.getLeft(), getContext().getString( R.string.tabletennis_toolbar_righttoserve ) );
		ToolbarButton.DrawBottomToolbarHintText( canvas, mPaint, mRightGotScoreBtn, mRightGotScoreBtn, mRightToolbar.getLeft(), getContext().getString( R.string.tabletennis_toolbar_score ) );
	}


	//----------------------------------------------------------------------------------------------------------------
	// create left toolbar
	//----------------------------------------------------------------------------------------------------------------
	protected void CreateLeftToolbar()
	{
		// left toolbar
		mLeftToolbar = new LinearLayout( this.getContext() );
		mLeftToolbar.setOrientation( LinearLayout.HORIZONTAL );
		// LEFT gravity packs this group's buttons against the bar's left edge.
		mLeftToolbar.setGravity( Gravity.LEFT );

		// spacing between two buttons
		int buttonspacing = Settings.Instance.GetButtonSpacing();

		// button layout params
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
		// Each button gets spacing on its left only, so the first button is also inset one spacing
		// from the bar's left edge. This one lp object is shared by both buttons in the group.
		lp.setMargins( buttonspacing, 0, 0, 0 );

		// left team got score button
		mLeftGotScoreBtn = new ToolbarButton( this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle );
		// The indicator points up to match the popup that the long press opens upward.
		mLeftGotScoreBtn.SetPopupIndicatorPosition( ToolbarButton.PopupIndicatorPosition.Up );
		mLeftGotScoreBtn.setOnClickListener( mLeftGotScoreBtnClick );
		// A long press opens the score correction popup instead of adding a point.
		mLeftGotScoreBtn.setOnLongClickListener( mLeftGotScoreBtnLongClick );
		mLeftGotScoreBtn.setLayoutParams( lp );
		mLeftToolbar.addView( mLeftGotScoreBtn );

		// left team right to serve button
		mTeamARightToServeBtn = new ToolbarButton( this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle );
		mTeamARightToServeBtn.setOnClickListener( mTeamARightToServeBtnClick );
		mTeamARightToServeBtn.setLayoutParams( lp );
		mLeftToolbar.addView( mTeamARightToServeBtn );
	}


	//----------------------------------------------------------------------------------------------------------------
	// create center toolbar
	//----------------------------------------------------------------------------------------------------------------
	protected void CreateCenterToolbar()
	{
		// center toolbar
		mCenterToolbar = new LinearLayout( this.getContext() );
		mCenterToolbar.setOrientation( LinearLayout.HORIZONTAL );
		mCenterToolbar.setGravity( Gravity.CENTER );

		// spacing between two buttons
		int buttonspacing = Settings.Instance.GetButtonSpacing();

		// button layout params
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
		// The same left-only spacing rule as the left group applies, so the center buttons stay
		// evenly spaced.
		lp.setMargins( buttonspacing, 0, 0, 0 );

		// exchange button
		mExchangeBtn = new ToolbarButton( this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_exchange_middle );
		mExchangeBtn.setOnClickListener( mExchangeBtnClick );
		mExchangeBtn.setLayoutParams( lp );
		mCenterToolbar.addView( mExchangeBtn );

		// next set button
		mNextSetBtn = new ToolbarButton( this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle );
		// The indicator points up because the set popup opened by the long press also opens
		// upward.
		mNextSetBtn.SetPopupIndicatorPosition( ToolbarButton.PopupIndicatorPosition.Up );
		mNextSetBtn.setOnClickListener( mNextSetBtnClick );
		// A long press opens the set popup; a plain click goes straight to NextSet.
		mNextSetBtn.setOnLongClickListener( mNextSetBtnLongClick );
		mNextSetBtn.setLayoutParams( lp );
		mCenterToolbar.addView( mNextSetBtn );

		// set won button
		mSetWonBtn = new ToolbarButton( this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_add_middle );
		mSetWonBtn.setOnClickListener( mSetWonBtnClick );
		mSetWonBtn.setLayoutParams( lp );
		mCenterToolbar.addView( mSetWonBtn );
	}


	//----------------------------------------------------------------------------------------------------------------
	// create right toolbar
	//----------------------------------------------------------------------------------------------------------------
	protected void CreateRightToolbar()
	{
		// right toolbar
		mRightToolbar = new LinearLayout( this.getContext() );
		mRightToolbar.setOrientation( LinearLayout.HORIZONTAL );
		// RIGHT gravity packs this group's buttons against the bar's right edge.
		mRightToolbar.setGravity( Gravity.RIGHT );

		// spacing between two buttons
		int buttonspacing = Settings.Instance.GetButtonSpacing();

		// button layout params
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
		// Spacing sits on each button's right here, mirroring the left group, so the outermost
		// button ends one spacing from the bar's right edge.
		lp.setMargins( 0, 0, buttonspacing, 0 );

		// right team right to serve button
		mTeamBRightToServeBtn = new ToolbarButton( this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle );
		mTeamBRightToServeBtn.setOnClickListener( mTeamBRightToServeBtnClick );
		mTeamBRightToServeBtn.setLayoutParams( lp );
		mRightToolbar.addView( mTeamBRightToServeBtn );

		// right team got score button
		mRightGotScoreBtn = new ToolbarButton( this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle );
		mRightGotScoreBtn.SetPopupIndicatorPosition( ToolbarButton.PopupIndicatorPosition.Up );
		mRightGotScoreBtn.setOnClickListener( mRightGotScoreBtnClick );
		mRightGotScoreBtn.setOnLongClickListener( mRightGotScoreBtnLongClick );
		mRightGotScoreBtn.setLayoutParams( lp );
		mRightToolbar.addView( mRightGotScoreBtn );
	}


	//----------------------------------------------------------------------------------------------------------------
	// on click left team got score button
	//----------------------------------------------------------------------------------------------------------------
	private View.OnClickListener mLeftGotScoreBtnClick = new View.OnClickListener()
	{
		public void onClick( View v )
		{
			// Passes 1 to the scoreboard view, which applies the change and updates the display.
			mTabletennisScoreboardView.LeftGotScore( 1 );
		}
	};


	//----------------------------------------------------------------------------------------------------------------
	// on long click left team got score button
	//----------------------------------------------------------------------------------------------------------------
	private View.OnLongClickListener mLeftGotScoreBtnLongClick = new View.OnLongClickListener()
	{
		public boolean onLongClick( View v )
		{
			// true selects the left side, which the popup maps to TeamACancelScore. A new popup
			// view is built on every long press.
			TabletennisModifyScoreView modifyScoreView = new TabletennisModifyScoreView( TabletennisBottomToolbar.this.getContext(), mTabletennisScoreboardView, true );
			modifyScoreView.ShowPopupWindow( v );

			// Returning true consumes the long press, so the plain click that would add a point is
			// not also fired.
			return true;
		}
	};


	//----------------------------------------------------------------------------------------------------------------
	// on click left team right to serve button
	//----------------------------------------------------------------------------------------------------------------
	private View.OnClickListener mTeamARightToServeBtnClick = new View.OnClickListener()
	{
		public void onClick( View v )
		{
			mTabletennisScoreboardView.LeftRightToServe();
		}
	};


	//----------------------------------------------------------------------------------------------------------------
	// on click right team got score button
	//----------------------------------------------------------------------------------------------------------------
	private View.OnClickListener mRightGotScoreBtnClick = new View.OnClickListener()
	{
		public void onClick( View v )
		{
			// Passes 1 for the right side, mirroring the left score button.
			mTabletennisScoreboardView.RightGotScore( 1 );
		}
	};


	//----------------------------------------------------------------------------------------------------------------
	// on click right team right to serve button
	//----------------------------------------------------------------------------------------------------------------
	private View.OnClickListener mTeamBRightToServeBtnClick = new View.OnClickListener()
	{
		public void onClick( View v )
		{
			mTabletennisScoreboardView.RightRightToServe();
		}
	};


	//----------------------------------------------------------------------------------------------------------------
	// on long click right team got score button
	//----------------------------------------------------------------------------------------------------------------
	private View.OnLongClickListener mRightGotScoreBtnLongClick = new View.OnLongClickListener()
	{
		public boolean onLongClick( View v )
		{
			// false selects the right side, which the popup maps to TeamBCancelScore.
			TabletennisModifyScoreView modifyScoreView = new TabletennisModifyScoreView( TabletennisBottomToolbar.this.getContext(), mTabletennisScoreboardView, false );
			modifyScoreView.ShowPopupWindow( v );

			// Consuming the long press keeps it from also adding a point to the right side.
			return true;
		}
	};


	//----------------------------------------------------------------------------------------------------------------
	// on click exchange button
	//----------------------------------------------------------------------------------------------------------------
	private View.OnClickListener mExchangeBtnClick = new View.OnClickListener()
	{
		public void onClick( View v )
		{
			mTabletennisScoreboardView.Exchange();
		}
	};


	//----------------------------------------------------------------------------------------------------------------
	// on click next set button
	//----------------------------------------------------------------------------------------------------------------
	private View.OnClickListener mNextSetBtnClick = new View.OnClickListener()
	{
		public void onClick( View v )
		{
			mTabletennisScoreboardView.NextSet();
		}
	};


	//----------------------------------------------------------------------------------------------------------------
	// on long click next set button
	//----------------------------------------------------------------------------------------------------------------
	private View.OnLongClickListener mNextSetBtnLongClick = new View.OnLongClickListener()
	{
		public boolean onLongClick( View v )
		{
			// The set popup's upper button calls PreviousGame on the same scoreboard view, so a
			// set can be stepped back from here.
			TabletennisModifySetView modifySetView = new TabletennisModifySetView( TabletennisBottomToolbar.this.getContext(), mTabletennisScoreboardView );
			modifySetView.ShowPopupWindow( v );

			// Consuming the long press keeps NextSet from also being called.
			return true;
		}
	};


	//----------------------------------------------------------------------------------------------------------------
	// on click set won button
	//----------------------------------------------------------------------------------------------------------------
	private View.OnClickListener mSetWonBtnClick = new View.OnClickListener()
	{
		public void onClick( View v )
		{
			mTabletennisScoreboardView.SetWon();
		}
	};

}
