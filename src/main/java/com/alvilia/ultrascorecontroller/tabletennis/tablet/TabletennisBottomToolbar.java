/*
 * Builds the horizontal bottom toolbar of the table tennis scoreboard: a left group of four team A
 * buttons, an empty weighted center spacer, and a right group with exchange, next game and four
 * team B buttons. Every click is forwarded to the shared TabletennisScoreboardView, and the
 * mFieldExchanged flag, set from outside through ExchangeField, swaps which team the card and
 * serve buttons on each side act on. Long presses on the card and next game buttons open popup
 * views anchored at the pressed button. onDraw writes fixed hint labels under the button groups,
 * so the constructor must have created every button before the first draw.
 */
package com.alvilia.ultrascorecontroller.tabletennis.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.tabletennis.TabletennisScoreboardView;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.ButtonPosition;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.PopupIndicatorPosition;

/**
 * All button and group fields are assigned in the constructor through the Create methods, and the
 * listener fields below are initialized before the constructor body runs, so they are ready when
 * the buttons are wired.
 */
public class TabletennisBottomToolbar extends LinearLayout {

	/**
	 * Receiver of every button action, passed on to each popup view opened by a long press.
	 */
	private TabletennisScoreboardView mTabletennisScoreboardView = null;
	/**
	 * Paint for the hint labels; its color is read from Settings once, at construction, and is not
	 * refreshed later.
	 */
	private Paint mPaint = null;
	
	/**
	 * Only the left and right groups hold buttons; the center group stays empty and only takes up
	 * the free width between them.
	 */
	private LinearLayout mLeftToolbar = null;
	private LinearLayout mCenterToolbar = null;
	private LinearLayout mRightToolbar = null;
	/**
	 * Button references are kept so onDraw can position the hint labels under them.
	 */
	private ToolbarButton mTeamARightToServeBtn = null;
	private ToolbarButton mTeamAYellowCardBtn = null;
	private ToolbarButton mTeamARedCardBtn = null;
	private ToolbarButton mTeamAWhiteCardBtn = null;
	private ToolbarButton mExchangeBtn = null;
	private ToolbarButton mNextGameBtn = null;
	private ToolbarButton mTeamBWhiteCardBtn = null;
	private ToolbarButton mTeamBRedCardBtn = null;
	private ToolbarButton mTeamBYellowCardBtn = null;
	private ToolbarButton mTeamBRightToServeBtn = null;
	
	// When set, the left side buttons act on team B and the right side buttons on team A
	private boolean mFieldExchanged = false;
	
	/**
	 * Each Create method assigns its group field, so it has to run before that field gets its
	 * layout params, and the addView order puts the groups left, center, right.
	 */
	public TabletennisBottomToolbar(Context pContext, TabletennisScoreboardView pTabletennisScoreboardView) {
		super(pContext);
		
		mTabletennisScoreboardView = pTabletennisScoreboardView;
		
		// A LinearLayout skips onDraw by default; without this call the hint labels would never be
		// drawn.
		this.setWillNotDraw(false);
		
		this.setOrientation(HORIZONTAL);
		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());
		
		CreateLeftToolbar();
		mLeftToolbar.setLayoutParams( new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT ) );
		this.addView(mLeftToolbar);
		
		CreateCenterToolbar();
		// Weight 1 gives the center group all the width left over, pushing the left group against
		// the left edge and the right group against the right edge.
		mCenterToolbar.setLayoutParams( new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1 ) );
		this.addView(mCenterToolbar);
		
		CreateRightToolbar();
		mRightToolbar.setLayoutParams( new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT ) );
		this.addView(mRightToolbar);
	}
	
	/**
	 * Only stores the flag: no button is moved or redrawn, and the new mapping takes effect on the
	 * next click or long press. The exchange button's own handler calls the scoreboard, not this
	 * method.
	 */
	public void ExchangeField( boolean pFieldExchanged ) {
		mFieldExchanged = pFieldExchanged;
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		// The labels are the same whether or not the field is exchanged. Button positions are
		// relative to their group, so each call passes the left edge of that group as an offset.
		super.onDraw(canvas);
		
		// Passing the same button twice labels just that one button.
		ToolbarButton.DrawBottomToolbarHintText( canvas, mPaint, mTeamARightToServeBtn, mTeamARightToServeBtn, mLeftToolbar.getLeft(), getContext().getString( R.string.tabletennis_toolbar_righttoserve ) );
		// One foul label spans the yellow and red buttons; the two button arguments are the
		// leftmost and rightmost of the span.
		ToolbarButton.DrawBottomToolbarHintText( canvas, mPaint, mTeamAYellowCardBtn, mTeamARedCardBtn, mLeftToolbar.getLeft(), getContext().getString( R.string.tabletennis_toolbar_foul ) );
		ToolbarButton.DrawBottomToolbarHintText( canvas, mPaint, mTeamAWhiteCardBtn, mTeamAWhiteCardBtn, mLeftToolbar.getLeft(), getContext().getString( R.string.tabletennis_toolbar_timeout ) );
		ToolbarButton.DrawBottomToolbarHintText( canvas, mPaint, mExchangeBtn, mExchangeBtn, mRightToolbar.getLeft(), getContext().getString( R.string.tabletennis_toolbar_exchange ) );
		ToolbarButton.DrawBottomToolbarHintText( canvas, mPaint, mNextGameBtn, mNextGameBtn, mRightToolbar.getLeft(), getContext().getString( R.string.tabletennis_toolbar_game ) );
		ToolbarButton.DrawBottomToolbarHintText( canvas, mPaint, mTeamBWhiteCardBtn, mTeamBWhiteCardBtn, mRightToolbar.getLeft(), getContext().getString( R.string.tabletennis_toolbar_timeout ) );
		
		// On the right side the red button sits left of the yellow one, so the span arguments are
		// given in that order.
		ToolbarButton.DrawBottomToolbarHintText( canvas, mPaint, mTeamBRedCardBtn, mTeamBYellowCardBtn, mRightToolbar.getLeft(), getContext().getString( R.string.tabletennis_toolbar_foul ) );
		ToolbarButton.DrawBottomToolbarHintText( canvas, mPaint, mTeamBRightToServeBtn, mTeamBRightToServeBtn, mRightToolbar.getLeft(), getContext().getString( R.string.tabletennis_toolbar_righttoserve ) );
	}

	

	/**
	 * Adds, left to right, right to serve, yellow, red and white card; every button gets a left
	 * margin of the configured spacing, so the gap also appears before the first button.
	 */
	protected void CreateLeftToolbar() {
		mLeftToolbar = new LinearLayout(this.getContext());
		mLeftToolbar.setOrientation( LinearLayout.HORIZONTAL );
		mLeftToolbar.setGravity( Gravity.LEFT );
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		LayoutParams lp;
		
		// A new params object is made for each button because a view keeps the params instance it
		// is given.
		lp = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		lp.setMargins( buttonspacing, 0, 0, 0 );
		mTeamARightToServeBtn = new ToolbarButton(this.getContext(), ButtonPosition.Bottom, R.drawable.btn_possession_right_middle, Settings.Instance.GetButtonScale() );
		mTeamARightToServeBtn.setOnClickListener(mTeamARightToServeBtnClick);
		mTeamARightToServeBtn.setLayoutParams( lp );
		mLeftToolbar.addView(mTeamARightToServeBtn);
		
		
		lp = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		lp.setMargins( buttonspacing, 0, 0, 0 );
		mTeamAYellowCardBtn = new ToolbarButton(this.getContext(), ButtonPosition.Bottom, R.drawable.btn_foul_yellow_b_middle, Settings.Instance.GetButtonScale() );
		// The Up indicator is set only on buttons that also have a long press popup, which opens
		// upward.
		mTeamAYellowCardBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamAYellowCardBtn.setOnClickListener(mTeamAYellowCardBtnClick);
		mTeamAYellowCardBtn.setOnLongClickListener(mTeamAYellowCardBtnLongClick);
		mTeamAYellowCardBtn.setLayoutParams( lp );
		mLeftToolbar.addView(mTeamAYellowCardBtn);
		
		
		lp = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		lp.setMargins( buttonspacing, 0, 0, 0 );
		mTeamARedCardBtn = new ToolbarButton(this.getContext(), ButtonPosition.Bottom, R.drawable.btn_foul_red_b_middle, Settings.Instance.GetButtonScale() );
		mTeamARedCardBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamARedCardBtn.setOnClickListener(mTeamARedCardBtnClick);
		mTeamARedCardBtn.setOnLongClickListener(mTeamARedCardBtnLongClick);
		mTeamARedCardBtn.setLayoutParams( lp );
		mLeftToolbar.addView(mTeamARedCardBtn);

		
		lp = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		lp.setMargins( buttonspacing, 0, 0, 0 );
		mTeamAWhiteCardBtn = new ToolbarButton(this.getContext(), ButtonPosition.Bottom, R.drawable.btn_foul_white_b_middle, Settings.Instance.GetButtonScale() );
		mTeamAWhiteCardBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamAWhiteCardBtn.setOnClickListener(mTeamAWhiteCardBtnClick);
		mTeamAWhiteCardBtn.setOnLongClickListener(mTeamAWhiteCardBtnLongClick);
		mTeamAWhiteCardBtn.setLayoutParams( lp );
		mLeftToolbar.addView(mTeamAWhiteCardBtn);

	}
	
	/**
	 * Holds no buttons; it exists so its weight can separate the two side groups.
	 */
	protected void CreateCenterToolbar() {
		mCenterToolbar = new LinearLayout(this.getContext());
		mCenterToolbar.setOrientation( LinearLayout.HORIZONTAL );
		mCenterToolbar.setGravity( Gravity.CENTER );
	}
	
	/**
	 * Mirrors the left group: buttons get a right margin instead of a left one, and the team B
	 * buttons are added in reverse order (white, red, yellow, serve) so that the serve button ends
	 * at the right edge.
	 */
	protected void CreateRightToolbar() {
		mRightToolbar = new LinearLayout(this.getContext());
		mRightToolbar.setOrientation( LinearLayout.HORIZONTAL );
		mRightToolbar.setGravity( Gravity.RIGHT );
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		LayoutParams lp;

		lp = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		lp.setMargins( 0, 0, buttonspacing, 0 );
		mExchangeBtn = new ToolbarButton(this.getContext(), ButtonPosition.Bottom, R.drawable.btn_exchange_middle, Settings.Instance.GetButtonScale() );
		mExchangeBtn.setOnClickListener(mExchangeBtnClick);
		mExchangeBtn.setLayoutParams( lp );
		mRightToolbar.addView(mExchangeBtn);

		
		lp = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		lp.setMargins( 0, 0, buttonspacing, 0 );
		mNextGameBtn = new ToolbarButton(this.getContext(), ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale() );
		mNextGameBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mNextGameBtn.setOnClickListener(mNextGameBtnClick);
		mNextGameBtn.setOnLongClickListener(mNextGameBtnLongClick);
		mNextGameBtn.setLayoutParams( lp );
		mRightToolbar.addView(mNextGameBtn);

		
		lp = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		lp.setMargins( 0, 0, buttonspacing, 0 );
		mTeamBWhiteCardBtn = new ToolbarButton(this.getContext(), ButtonPosition.Bottom, R.drawable.btn_foul_white_b_middle, Settings.Instance.GetButtonScale() );
		mTeamBWhiteCardBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamBWhiteCardBtn.setOnClickListener(mTeamBWhiteCardBtnClick);
		mTeamBWhiteCardBtn.setOnLongClickListener(mTeamBWhiteCardBtnLongClick);
		mTeamBWhiteCardBtn.setLayoutParams( lp );
		mRightToolbar.addView(mTeamBWhiteCardBtn);
		
		
		lp = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		lp.setMargins( 0, 0, buttonspacing, 0 );
		mTeamBRedCardBtn = new ToolbarButton(this.getContext(), ButtonPosition.Bottom, R.drawable.btn_foul_red_b_middle, Settings.Instance.GetButtonScale() );
		mTeamBRedCardBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamBRedCardBtn.setOnClickListener(mTeamBRedCardBtnClick);
		mTeamBRedCardBtn.setOnLongClickListener(mTeamBRedCardBtnLongClick);
		mTeamBRedCardBtn.setLayoutParams( lp );
		mRightToolbar.addView(mTeamBRedCardBtn);

	
		lp = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		lp.setMargins( 0, 0, buttonspacing, 0 );
		mTeamBYellowCardBtn = new ToolbarButton(this.getContext(), ButtonPosition.Bottom, R.drawable.btn_foul_yellow_b_middle, Settings.Instance.GetButtonScale() );
		mTeamBYellowCardBtn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mTeamBYellowCardBtn.setOnClickListener(mTeamBYellowCardBtnClick);
		mTeamBYellowCardBtn.setOnLongClickListener(mTeamBYellowCardBtnLongClick);
		mTeamBYellowCardBtn.setLayoutParams( lp );
		mRightToolbar.addView(mTeamBYellowCardBtn);
	
		
		lp = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		lp.setMargins( 0, 0, buttonspacing, 0 );
		mTeamBRightToServeBtn = new ToolbarButton(this.getContext(), ButtonPosition.Bottom, R.drawable.btn_possession_left_middle, Settings.Instance.GetButtonScale() );
		mTeamBRightToServeBtn.setOnClickListener(mTeamBRightToServeBtnClick);
		mTeamBRightToServeBtn.setLayoutParams( lp );
		mRightToolbar.addView(mTeamBRightToServeBtn);
	}
	

	/**
	 * Left side buttons act on team A normally; with the field exchanged, tapping this leftmost
	 * button calls TeamBRightToServe instead.
	 */
	private OnClickListener mTeamARightToServeBtnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The comparison with true is the same as testing that the flag is false.
			if ( mFieldExchanged != true ) {
				mTabletennisScoreboardView.TeamARightToServe();
			} else {
				mTabletennisScoreboardView.TeamBRightToServe();
			}
		}
	};
	
	private OnClickListener mTeamAYellowCardBtnClick = new View.OnClickListener() {
		public void onClick(View v) {
			if ( mFieldExchanged != true ) {
				mTabletennisScoreboardView.TeamAYellowCard();
			} else {
				mTabletennisScoreboardView.TeamBYellowCard();
			}
		}
	};
	
	private OnLongClickListener mTeamAYellowCardBtnLongClick = new View.OnLongClickListener() {
		public boolean onLongClick( View v ) {
			// The team flag given to the popup is true for the left buttons when not exchanged,
			// while the right side buttons pass the flag unnegated, so the two sides always pass
			// opposite values.
			TabletennisModifyYellowCardView lTabletennisModifyYellowCardView = new TabletennisModifyYellowCardView( TabletennisBottomToolbar.this.getContext(), mTabletennisScoreboardView, !mFieldExchanged );
			lTabletennisModifyYellowCardView.ShowPopupWindow(v);
			// Returning true consumes the long press, so the click listener does not also fire
			// when the finger lifts.
			return true;
		}
	};
	
	private OnClickListener mTeamARedCardBtnClick = new View.OnClickListener() {
		public void onClick(View v) {
			if ( mFieldExchanged != true ) {
				mTabletennisScoreboardView.TeamARedCard();
			} else {
				mTabletennisScoreboardView.TeamBRedCard();
			}
		}
	};
	
	private OnLongClickListener mTeamARedCardBtnLongClick = new View.OnLongClickListener() {
		public boolean onLongClick( View v ) {
			TabletennisModifyRedCardView lTabletennisModifyRedCardView = new TabletennisModifyRedCardView( TabletennisBottomToolbar.this.getContext(), mTabletennisScoreboardView, !mFieldExchanged );
			lTabletennisModifyRedCardView.ShowPopupWindow(v);
			return true;
		}
	};
	
	private OnClickListener mTeamAWhiteCardBtnClick = new View.OnClickListener() {
		public void onClick(View v) {
			if ( mFieldExchanged != true ) {
				mTabletennisScoreboardView.TeamAWhiteCard();
			} else {
				mTabletennisScoreboardView.TeamBWhiteCard();
			}
		}
	};
	
	private OnLongClickListener mTeamAWhiteCardBtnLongClick = new View.OnLongClickListener() {
		public boolean onLongClick( View v ) {
			TabletennisModifyWhiteCardView lTabletennisModifyWhiteCardView = new TabletennisModifyWhiteCardView( TabletennisBottomToolbar.this.getContext(), mTabletennisScoreboardView, !mFieldExchanged );
			lTabletennisModifyWhiteCardView.ShowPopupWindow(v);
			return true;
		}
	};

	/**
	 * Mirror of the left serve handler: team B normally, team A when the field is exchanged.
	 */
	private OnClickListener mTeamBRightToServeBtnClick = new View.OnClickListener() {
		public void onClick(View v) {
			if ( mFieldExchanged != true ) {
				mTabletennisScoreboardView.TeamBRightToServe();
			} else {
				mTabletennisScoreboardView.TeamARightToServe();
			}
		}
	};
	
	private OnClickListener mTeamBYellowCardBtnClick = new View.OnClickListener() {
		public void onClick(View v) {
			if ( mFieldExchanged != true ) {
				mTabletennisScoreboardView.TeamBYellowCard();
			} else {
				mTabletennisScoreboardView.TeamAYellowCard();
			}
		}
	};
	
	private OnLongClickListener mTeamBYellowCardBtnLongClick = new View.OnLongClickListener() {
		public boolean onLongClick( View v ) {
			// The flag is passed unnegated here, the opposite of the matching left side handler.
			TabletennisModifyYellowCardView lTabletennisModifyYellowCardView = new TabletennisModifyYellowCardView( TabletennisBottomToolbar.this.getContext(), mTabletennisScoreboardView, mFieldExchanged );
			lTabletennisModifyYellowCardView.ShowPopupWindow(v);
			return true;
		}
	};
	
	private OnClickListener mTeamBRedCardBtnClick = new View.OnClickListener() {
		public void onClick(View v) {
			if ( mFieldExchanged != true ) {
				mTabletennisScoreboardView.TeamBRedCard();
			} else {
				mTabletennisScoreboardView.TeamARedCard();
			}
		}
	};
	
	private OnLongClickListener mTeamBRedCardBtnLongClick = new View.OnLongClickListener() {
		public boolean onLongClick( View v ) {
			TabletennisModifyRedCardView lTabletennisModifyRedCardView = new TabletennisModifyRedCardView( TabletennisBottomToolbar.this.getContext(), mTabletennisScoreboardView, mFieldExchanged );
			lTabletennisModifyRedCardView.ShowPopupWindow(v);
			return true;
		}
	};
	
	private OnClickListener mTeamBWhiteCardBtnClick = new View.OnClickListener() {
		public void onClick(View v) {
			if ( mFieldExchanged != true ) {
				mTabletennisScoreboardView.TeamBWhiteCard();
			} else {
				mTabletennisScoreboardView.TeamAWhiteCard();
			}
		}
	};
	
	private OnLongClickListener mTeamBWhiteCardBtnLongClick = new View.OnLongClickListener() {
		public boolean onLongClick( View v ) {
			TabletennisModifyWhiteCardView lTabletennisModifyWhiteCardView = new TabletennisModifyWhiteCardView( TabletennisBottomToolbar.this.getContext(), mTabletennisScoreboardView, mFieldExchanged );
			lTabletennisModifyWhiteCardView.ShowPopupWindow(v);
			return true;
		}
	};
	
	/**
	 * Independent of the side flag; it asks the scoreboard to exchange and does not change
	 * mFieldExchanged itself.
	 */
	private OnClickListener mExchangeBtnClick = new View.OnClickListener() {
		public void onClick(View v) {
			mTabletennisScoreboardView.ExchangeField();
		}
	};
	
	/**
	 * Next game does not depend on the side, so it ignores the flag.
	 */
	private OnClickListener mNextGameBtnClick = new View.OnClickListener() {
		public void onClick(View v) {
			mTabletennisScoreboardView.NextGame();
		}
	};
	
	private OnLongClickListener mNextGameBtnLongClick = new View.OnLongClickListener() {
		public boolean onLongClick( View v ) {
			// The game popup gets no team flag, since it acts on the whole match.
			TabletennisModifyGameView lTabletennisModifyGameView = new TabletennisModifyGameView( TabletennisBottomToolbar.this.getContext(), mTabletennisScoreboardView );
			lTabletennisModifyGameView.ShowPopupWindow(v);
			return true;
		}
	};
	
}
