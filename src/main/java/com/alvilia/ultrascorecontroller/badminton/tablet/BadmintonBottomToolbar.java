/*
 * Provides the bottom toolbar of the tablet badminton scoreboard: three horizontal groups of
 * ToolbarButtons. Clicks call into BadmintonScoreboardView, and long clicks open popups for
 * changing cards or the game. The buttons stay fixed on screen, while mFieldExchanged, set only
 * through ExchangeField, decides which team each side's buttons act on. After an exchange the left
 * buttons drive team B. onDraw labels single buttons and button pairs with hint text, so the
 * Create methods must have run first to set the buttons and groups it reads.
 */
package com.alvilia.ultrascorecontroller.badminton.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.badminton.BadmintonScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class BadmintonBottomToolbar extends LinearLayout
{
	private BadmintonScoreboardView mBadmintonScoreboardView = null;
	
	private Paint mPaint = null;
	
	private LinearLayout mLeftToolbar = null;	
	private LinearLayout mCenterToolbar = null;
	private LinearLayout mRightToolbar = null;

	private ToolbarButton mTeamARightToServeBtn = null;

	private ToolbarButton mTeamAYellowCardBtn = null;
	private ToolbarButton mTeamARedCardBtn = null;
	
	private ToolbarButton mExchangeBtn = null; 
	private ToolbarButton mNextGameBtn = null;
	
	private ToolbarButton mTeamBRedCardBtn = null;
	private ToolbarButton mTeamBYellowCardBtn = null;
	
	private ToolbarButton mTeamBRightToServeBtn = null;
	
	/**
	 * False means the left-side buttons act on team A and the right-side buttons on team B; true
	 * swaps every click and popup target.
	 */
	private boolean mFieldExchanged = false;
				
	/**
	 * Left-side serve button: team A normally, team B once the field is exchanged.
	 */
	private OnClickListener mTeamARightToServeBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			if(mFieldExchanged == false) {mBadmintonScoreboardView.TeamARightToServe();}
			else {mBadmintonScoreboardView.TeamBRightToServe();}
		}
	};
	
	private OnClickListener mTeamAYellowCardBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			if(mFieldExchanged == false) {mBadmintonScoreboardView.TeamAYellowCard();}
			else {mBadmintonScoreboardView.TeamBYellowCard();}
		}
	};

	/**
	 * Passes !mFieldExchanged, which is true in the unexchanged layout where the left buttons
	 * drive team A; the right-side long clicks pass the opposite value. Returning true consumes
	 * the long press, so the plain click handler does not also fire.
	 */
	private OnLongClickListener mTeamAYellowCardBtnLongClick = new OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			BadmintonModifyYellowCardView popupView = new BadmintonModifyYellowCardView(getContext(), mBadmintonScoreboardView, (!mFieldExchanged));
			popupView.ShowPopupWindow(v);
			return true;
		}		
	};
	
	private OnClickListener mTeamARedCardBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			if(mFieldExchanged == false) {mBadmintonScoreboardView.TeamARedCard();}
			else {mBadmintonScoreboardView.TeamBRedCard();}
		}
	};
	
	private OnLongClickListener mTeamARedCardBtnLongClick = new OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			BadmintonModifyRedCardView popupView = new BadmintonModifyRedCardView(getContext(), mBadmintonScoreboardView, (!mFieldExchanged));
			popupView.ShowPopupWindow(v);
			return true;
		}		
	};
	
	private OnClickListener mTeamBRightToServeBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			if(mFieldExchanged == false) {mBadmintonScoreboardView.TeamBRightToServe();}
			else {mBadmintonScoreboardView.TeamARightToServe();}
		}
	};

	
	private OnClickListener mTeamBYellowCardBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			if(mFieldExchanged == false) {mBadmintonScoreboardView.TeamBYellowCard();}
			else {mBadmintonScoreboardView.TeamAYellowCard();}
		}
	};
	
	/**
	 * Right side passes mFieldExchanged unnegated, mirroring the left-side popups.
	 */
	private OnLongClickListener mTeamBYellowCardBtnLongClick = new OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			BadmintonModifyYellowCardView popupView = new BadmintonModifyYellowCardView(getContext(), mBadmintonScoreboardView, mFieldExchanged);
			popupView.ShowPopupWindow(v);
			return true;
		}		
	};
	
	private OnClickListener mTeamBRedCardBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			if(mFieldExchanged == false) {mBadmintonScoreboardView.TeamBRedCard();}
			else {mBadmintonScoreboardView.TeamARedCard();}
		}
	};
	
	private OnLongClickListener mTeamBRedCardBtnLongClick = new OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			BadmintonModifyRedCardView popupView = new BadmintonModifyRedCardView(getContext(), mBadmintonScoreboardView, mFieldExchanged);
			popupView.ShowPopupWindow(v);
			return true;
		}		
	};
	
	/**
	 * Asks the view to exchange the field. This toolbar's own flag is not touched here; it changes
	 * only when ExchangeField(boolean) is called.
	 */
	private OnClickListener mExchangeBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			mBadmintonScoreboardView.ExchangeField();
		}
	};
	
	private OnClickListener mNextGameBtnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			mBadmintonScoreboardView.NextGame();
		}
	};
	
	/**
	 * Opens the game popup, from which the previous game can be restored; returning true keeps a
	 * long press from also advancing to the next game.
	 */
	private OnLongClickListener mNextGameBtnLongClick = new OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			BadmintonModifyGameView popupView = new BadmintonModifyGameView(getContext(), mBadmintonScoreboardView);
			popupView.ShowPopupWindow(v);
			return true;
		}		
	};
	
	public BadmintonBottomToolbar(Context pContext, BadmintonScoreboardView pBadmintonScoreboardView)
	{
		super(pContext);
		
		mBadmintonScoreboardView = pBadmintonScoreboardView;
		
		// LinearLayout skips onDraw by default; without this the hint labels would never be
		// painted.
		setWillNotDraw(false);
		setOrientation(LinearLayout.HORIZONTAL);
	
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The color is read once here, so a later change to the setting takes effect only on a
		// newly built toolbar.
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());	

		CreateLeftToolbar();
		// The side groups wrap their content, while the center group has weight 1.0 and takes all
		// remaining width, which pushes the right group to the right edge.
		mLeftToolbar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		addView(mLeftToolbar);
		
		// Must run before CreateRightToolbar, which adds the exchange and next-game buttons into
		// mCenterToolbar.
		CreateCenterToolbar();
		mCenterToolbar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f));
		addView(mCenterToolbar);
		
		CreateRightToolbar();
		mRightToolbar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));		
		addView(mRightToolbar);
	}	
	
	public void ExchangeField(boolean pFieldExchanged)
	{
		mFieldExchanged = pFieldExchanged;
	}
	
	@Override
	protected void onDraw(Canvas pCanvas)
	{
		super.onDraw(pCanvas);

		// Passing the same button twice labels a single button; two different buttons label a
		// pair. Button getLeft values are relative to their own group, so the group's left edge is
		// passed as well.
		ToolbarButton.DrawBottomToolbarHintText(pCanvas, mPaint, mTeamARightToServeBtn, mTeamARightToServeBtn, mLeftToolbar.getLeft(), 
				getContext().getString(R.string.tabletennis_toolbar_righttoserve));
				
		ToolbarButton.DrawBottomToolbarHintText(pCanvas, mPaint, mTeamAYellowCardBtn, mTeamARedCardBtn, mLeftToolbar.getLeft(), 
				getContext().getString(R.string.tabletennis_toolbar_foul));

		// The exchange and next-game buttons live in mCenterToolbar, so its left edge is used even
		// though CreateRightToolbar creates them.
		ToolbarButton.DrawBottomToolbarHintText(pCanvas, mPaint, mExchangeBtn, mExchangeBtn, mCenterToolbar.getLeft(), 
			getContext().getString(R.string.badminton_toolbar_exchange));
		
		ToolbarButton.DrawBottomToolbarHintText(pCanvas, mPaint, mNextGameBtn, mNextGameBtn, mCenterToolbar.getLeft(), 
				getContext().getString(R.string.badminton_toolbar_game));
		
		// Red comes before yellow here because that is their left-to-right order in the right
		// group.
		ToolbarButton.DrawBottomToolbarHintText(pCanvas, mPaint, mTeamBRedCardBtn, mTeamBYellowCardBtn, mRightToolbar.getLeft(), 
			getContext().getString(R.string.tabletennis_toolbar_foul));
		
		ToolbarButton.DrawBottomToolbarHintText(pCanvas, mPaint, mTeamBRightToServeBtn, mTeamBRightToServeBtn, mRightToolbar.getLeft(), 
			getContext().getString(R.string.tabletennis_toolbar_righttoserve));
	}
	
	protected void CreateLeftToolbar()
	{
		mLeftToolbar = new LinearLayout(getContext());
		mLeftToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mLeftToolbar.setGravity(Gravity.LEFT);

		int buttonspacing = Settings.Instance.GetButtonSpacing();		
		// One LayoutParams is shared by all three buttons. Its left margin of buttonspacing
		// separates each button from the previous one and from the left edge.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(buttonspacing, 0, 0, 0);
		
		// The serve buttons get no long-click handler and no popup indicator, since they open no
		// popup.
		mTeamARightToServeBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());				
		mTeamARightToServeBtn.setOnClickListener(mTeamARightToServeBtnClick);
		mTeamARightToServeBtn.setLayoutParams(lp);
		mLeftToolbar.addView(mTeamARightToServeBtn);
		
		mTeamAYellowCardBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_yellow_b_middle, Settings.Instance.GetButtonScale());
		mTeamAYellowCardBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);		
		mTeamAYellowCardBtn.setOnClickListener(mTeamAYellowCardBtnClick);
		mTeamAYellowCardBtn.setOnLongClickListener(mTeamAYellowCardBtnLongClick);		
		mTeamAYellowCardBtn.setLayoutParams(lp);				
		mLeftToolbar.addView(mTeamAYellowCardBtn);
		
		mTeamARedCardBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_red_b_middle, Settings.Instance.GetButtonScale());
		mTeamARedCardBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);		
		mTeamARedCardBtn.setOnClickListener(mTeamARedCardBtnClick);
		mTeamARedCardBtn.setOnLongClickListener(mTeamARedCardBtnLongClick);		
		mTeamARedCardBtn.setLayoutParams(lp);		
		mLeftToolbar.addView(mTeamARedCardBtn);
	}

	protected void CreateCenterToolbar()
	{
		mCenterToolbar = new LinearLayout(getContext());
		mCenterToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mCenterToolbar.setGravity(Gravity.CENTER);
	}
		
	protected void CreateRightToolbar()
	{
		mRightToolbar = new LinearLayout(getContext());
		mRightToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mRightToolbar.setGravity(Gravity.RIGHT);
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Right margin, so the spacing sits to the right of each button, including the last one at
		// the screen edge. All five buttons share this instance, including the two placed in the
		// center group.
		lp.setMargins(0, 0, buttonspacing, 0);
				
		mExchangeBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_exchange_middle, Settings.Instance.GetButtonScale());
		mExchangeBtn.setOnClickListener(mExchangeBtnClick);
		mExchangeBtn.setLayoutParams(lp);
		mCenterToolbar.addView(mExchangeBtn);
		
		mNextGameBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
		mNextGameBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);		
		mNextGameBtn.setOnClickListener(mNextGameBtnClick);
		mNextGameBtn.setOnLongClickListener(mNextGameBtnLongClick);		
		mNextGameBtn.setLayoutParams(lp);
		mCenterToolbar.addView(mNextGameBtn);
		
		mTeamBRedCardBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_red_b_middle, Settings.Instance.GetButtonScale());
		mTeamBRedCardBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);		
		mTeamBRedCardBtn.setOnClickListener(mTeamBRedCardBtnClick);
		mTeamBRedCardBtn.setOnLongClickListener(mTeamBRedCardBtnLongClick);		
		mTeamBRedCardBtn.setLayoutParams(lp);
		mRightToolbar.addView(mTeamBRedCardBtn);
		
		mTeamBYellowCardBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_yellow_b_middle, Settings.Instance.GetButtonScale());
		mTeamBYellowCardBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);		
		mTeamBYellowCardBtn.setOnClickListener(mTeamBYellowCardBtnClick);
		mTeamBYellowCardBtn.setOnLongClickListener(mTeamBYellowCardBtnLongClick);		
		mTeamBYellowCardBtn.setLayoutParams(lp);
		mRightToolbar.addView(mTeamBYellowCardBtn);
		
		mTeamBRightToServeBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
		mTeamBRightToServeBtn.setOnClickListener(mTeamBRightToServeBtnClick);
		mTeamBRightToServeBtn.setLayoutParams(lp);
		mRightToolbar.addView(mTeamBRightToServeBtn);
	}
}
