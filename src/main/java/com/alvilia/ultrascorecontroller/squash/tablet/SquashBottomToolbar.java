/*
 * Builds the tablet squash scoreboard's bottom toolbar from three horizontal sections. The left
 * section holds team A's right-to-serve, yellow, red and white card buttons. The center section is
 * empty and stretches. The right section holds exchange, next game and team B's white, red, yellow
 * and right-to-serve buttons, in mirrored order. Each click is forwarded to the shared
 * SquashScoreboardView, and while mFieldExchanged is true every team button acts on the opposite
 * team. Long presses on card and next-game buttons open popup views, and onDraw paints text labels
 * for the button groups.
 */
package com.alvilia.ultrascorecontroller.squash.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.squash.SquashScoreboardView;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class SquashBottomToolbar extends LinearLayout
{
	private SquashScoreboardView mSquashScoreboardView = null;
	/**
	 * Paint for the hint labels drawn in onDraw, coloured with the toolbar font colour from
	 * Settings.
	 */
	private Paint mPaint = null;
	
	private LinearLayout mLeftToolbar = null;
	private LinearLayout mCenterToolbar = null;
	private LinearLayout mRightToolbar = null;
	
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
	
	/**
	 * False means the left-section buttons act on team A and the right-section buttons on team B;
	 * true swaps them. Both click and long-press handlers read it at the moment of the press.
	 */
	private boolean mFieldExchanged = false;
	
	public SquashBottomToolbar(Context pContext, SquashScoreboardView pSquashScoreboardView) 
	{
		super(pContext);
		
		mSquashScoreboardView = pSquashScoreboardView;
		
		// A LinearLayout skips onDraw by default as a ViewGroup without a background, so without
		// this the hint labels would never be painted.
		setWillNotDraw(false);
		setOrientation(LinearLayout.HORIZONTAL);
		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());
		
		CreateLeftToolbar();
		mLeftToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		addView(mLeftToolbar);

		CreateCenterToolbar();
		// Only the center section has weight 1.0, so it takes all leftover width and pushes the
		// right section against the right edge.
		mCenterToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		addView(mCenterToolbar);
		
		CreateRightToolbar();
		mRightToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		addView(mRightToolbar);
		
	}
	
	/**
	 * This only stores the flag; it does not redraw or touch the scoreboard view. It changes which
	 * team the next clicks and long presses act on.
	 */
	public void ExchangeField(boolean pFieldExchange)
	{
		mFieldExchanged = pFieldExchange;
	}
	
	protected void onDraw(Canvas pCanvas)
	{
		super.onDraw(pCanvas);

		// Each call gets the first and last button of a group (the same button twice for a
		// one-button group) and the left edge of the section holding them. Button positions are
		// relative to their section, while the canvas belongs to this toolbar.
		ToolbarButton.DrawBottomToolbarHintText(pCanvas, mPaint, mTeamARightToServeBtn, mTeamARightToServeBtn, mLeftToolbar.getLeft(), this.getContext().getString(R.string.squash_toolbar_righttoserve));		
		ToolbarButton.DrawBottomToolbarHintText(pCanvas, mPaint, mTeamAYellowCardBtn, mTeamARedCardBtn, mLeftToolbar.getLeft(), this.getContext().getString(R.string.squash_toolbar_foul));
		ToolbarButton.DrawBottomToolbarHintText(pCanvas, mPaint, mTeamAWhiteCardBtn, mTeamAWhiteCardBtn, mLeftToolbar.getLeft(), this.getContext().getString(R.string.squash_toolbar_timeout));		
		
		ToolbarButton.DrawBottomToolbarHintText(pCanvas, mPaint, mExchangeBtn, mExchangeBtn, mRightToolbar.getLeft(), this.getContext().getString(R.string.squash_toolbar_exchange));
		ToolbarButton.DrawBottomToolbarHintText(pCanvas, mPaint, mNextGameBtn, mNextGameBtn, mRightToolbar.getLeft(), this.getContext().getString(R.string.squash_toolbar_game));
		ToolbarButton.DrawBottomToolbarHintText(pCanvas, mPaint, mTeamBWhiteCardBtn, mTeamBWhiteCardBtn, mRightToolbar.getLeft(), this.getContext().getString(R.string.squash_toolbar_timeout));
		// On the right the foul group runs red then yellow, because that section lays buttons out
		// in mirrored order. So red is passed first here, the reverse of team A's call.
		ToolbarButton.DrawBottomToolbarHintText(pCanvas, mPaint, mTeamBRedCardBtn, mTeamBYellowCardBtn, mRightToolbar.getLeft(), this.getContext().getString(R.string.squash_toolbar_foul));
		ToolbarButton.DrawBottomToolbarHintText(pCanvas, mPaint, mTeamBRightToServeBtn, mTeamBRightToServeBtn, mRightToolbar.getLeft(), this.getContext().getString(R.string.squash_toolbar_righttoserve));
	}
	
	protected void CreateLeftToolbar()
	{
		mLeftToolbar = new LinearLayout(this.getContext());
		mLeftToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mLeftToolbar.setGravity(Gravity.LEFT);
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		// One LayoutParams object is shared by all four buttons. Each gets a left margin equal to
		// the button spacing, starting the row that far from the toolbar's left edge.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(buttonspacing, 0, 0, 0);
		
		mTeamARightToServeBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_possession_right_middle, Settings.Instance.GetButtonScale());
		mTeamARightToServeBtn.setOnClickListener(mTeamARightToServeBtnClick);
		mTeamARightToServeBtn.setLayoutParams(lp);
		mLeftToolbar.addView(mTeamARightToServeBtn);
		
		mTeamAYellowCardBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_yellow_b_middle, Settings.Instance.GetButtonScale());
		// Buttons with a long-press popup get an upward indicator; the right-to-serve and exchange
		// buttons have neither.
		mTeamAYellowCardBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamAYellowCardBtn.setOnClickListener(mTeamAYellowCardBtnClick);
		mTeamAYellowCardBtn.setOnLongClickListener(mTeamAYellowCardBtnLongClick);
		mTeamAYellowCardBtn.setLayoutParams(lp);
		mLeftToolbar.addView(mTeamAYellowCardBtn);
		
		mTeamARedCardBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_red_b_middle, Settings.Instance.GetButtonScale());
		mTeamARedCardBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamARedCardBtn.setOnClickListener(mTeamARedCardBtnClick);
		mTeamARedCardBtn.setOnLongClickListener(mTeamARedCardBtnLongClick);
		mTeamARedCardBtn.setLayoutParams(lp);
		mLeftToolbar.addView(mTeamARedCardBtn);
	
		mTeamAWhiteCardBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_white_b_middle, Settings.Instance.GetButtonScale());
		mTeamAWhiteCardBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamAWhiteCardBtn.setOnClickListener(mTeamAWhiteCardBtnClick);
		mTeamAWhiteCardBtn.setOnLongClickListener(mTeamAWhiteCardBtnLongClick);
		mTeamAWhiteCardBtn.setLayoutParams(lp);
		mLeftToolbar.addView(mTeamAWhiteCardBtn);
	}
	
	/**
	 * No buttons are added here; the section only serves as the stretching spacer between the left
	 * and right sections.
	 */
	protected void CreateCenterToolbar()
	{
		mCenterToolbar = new LinearLayout(this.getContext());
		mCenterToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mCenterToolbar.setGravity(Gravity.CENTER);
		
		
	}
	
	protected void CreateRightToolbar()
	{
		mRightToolbar = new LinearLayout(this.getContext());
		mRightToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mRightToolbar.setGravity(Gravity.RIGHT);
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Here the margin is on the right, so the last button, team B's right-to-serve, sits one
		// spacing away from the toolbar's right edge.
		lp.setMargins(0, 0, buttonspacing, 0);
		
		mExchangeBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_exchange_middle, Settings.Instance.GetButtonScale());
		mExchangeBtn.setOnClickListener(mExchangeBtnClick);
		mExchangeBtn.setLayoutParams(lp);
		mRightToolbar.addView(mExchangeBtn);
		
		mNextGameBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale());
		mNextGameBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mNextGameBtn.setOnClickListener(mNextGameBtnClick);
		mNextGameBtn.setOnLongClickListener(mNextGameBtnLongClick);
		mNextGameBtn.setLayoutParams(lp);
		mRightToolbar.addView(mNextGameBtn);
	
		mTeamBWhiteCardBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_white_b_middle, Settings.Instance.GetButtonScale());
		mTeamBWhiteCardBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamBWhiteCardBtn.setOnClickListener(mTeamBWhiteCardBtnClick);
		mTeamBWhiteCardBtn.setOnLongClickListener(mTeamBWhiteCardBtnLongClick);
		mTeamBWhiteCardBtn.setLayoutParams(lp);
		mRightToolbar.addView(mTeamBWhiteCardBtn);
		
		mTeamBRedCardBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_red_b_middle, Settings.Instance.GetButtonScale());
		mTeamBRedCardBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamBRedCardBtn.setOnClickListener(mTeamBRedCardBtnClick);
		mTeamBRedCardBtn.setOnLongClickListener(mTeamBRedCardBtnLongClick);
		mTeamBRedCardBtn.setLayoutParams(lp);
		mRightToolbar.addView(mTeamBRedCardBtn);
		
		mTeamBYellowCardBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_yellow_b_middle, Settings.Instance.GetButtonScale());
		mTeamBYellowCardBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamBYellowCardBtn.setOnClickListener(mTeamBYellowCardBtnClick);
		mTeamBYellowCardBtn.setOnLongClickListener(mTeamBYellowCardBtnLongClick);
		mTeamBYellowCardBtn.setLayoutParams(lp);
		mRightToolbar.addView(mTeamBYellowCardBtn);
		
		mTeamBRightToServeBtn = new ToolbarButton(this.getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_possession_left_middle, Settings.Instance.GetButtonScale());
		mTeamBRightToServeBtn.setOnClickListener(mTeamBRightToServeBtnClick);
		mTeamBRightToServeBtn.setLayoutParams(lp);
		mRightToolbar.addView(mTeamBRightToServeBtn);
	}
	
	
    /**
     * With the flag false this left button serves team A; with it true, team B. The other team
     * buttons follow the same pattern.
     */
    private android.view.View.OnClickListener mTeamARightToServeBtnClick = new android.view.View.OnClickListener() 
    {
		@Override
		public void onClick(View v) 
		{
			if( mFieldExchanged == false )
			{
				mSquashScoreboardView.TeamARightToServe();
			}
			else
			{
				mSquashScoreboardView.TeamBRightToServe();
			}
		}
	};
	
	private android.view.View.OnClickListener mTeamAYellowCardBtnClick = new android.view.View.OnClickListener() 
    {
		@Override
		public void onClick(View v) 
		{
			if( mFieldExchanged == false )
			{
				mSquashScoreboardView.TeamAYellowCard();
			}
			else
			{
				mSquashScoreboardView.TeamBYellowCard();
			}
		}
	};

	private android.view.View.OnLongClickListener mTeamAYellowCardBtnLongClick = new android.view.View.OnLongClickListener() 
    {
		@Override
		public boolean onLongClick(View v) 
		{
			// The boolean is true exactly when a click on this button would act on team A, so
			// popup and click refer to the same team. Returning true consumes the long press, so
			// the click listener does not fire as well.
			SquashModifyYellowCardView view = new SquashModifyYellowCardView(getContext(), mSquashScoreboardView, !mFieldExchanged);
			view.ShowPopupWindow(v);
			return true;
		}
	};

	private android.view.View.OnClickListener mTeamARedCardBtnClick = new android.view.View.OnClickListener() 
    {
		@Override
		public void onClick(View v) 
		{
			if( mFieldExchanged == false )
			{
				mSquashScoreboardView.TeamARedCard();
			}
			else
			{
				mSquashScoreboardView.TeamBRedCard();
			}
		}
	};
	
	private android.view.View.OnLongClickListener mTeamARedCardBtnLongClick = new android.view.View.OnLongClickListener() 
    {
		@Override
		public boolean onLongClick(View v) 
		{
			// Same inverted flag as the yellow card long press, matching the red card click
			// handler's team choice.
			SquashModifyRedCardView view = new SquashModifyRedCardView(getContext(), mSquashScoreboardView, !mFieldExchanged);
			view.ShowPopupWindow(v);
			return true;
		}
	};
	
	private android.view.View.OnClickListener mTeamAWhiteCardBtnClick = new android.view.View.OnClickListener() 
    {
		@Override
		public void onClick(View v) 
		{
			if( mFieldExchanged == false )
			{
				mSquashScoreboardView.TeamAWhiteCard();
			}
			else
			{
				mSquashScoreboardView.TeamBWhiteCard();
			}
		}
	};
	
	private android.view.View.OnLongClickListener mTeamAWhiteCardBtnLongClick = new android.view.View.OnLongClickListener() 
	{
		@Override
		public boolean onLongClick(View v) 
		{
			SquashModifyWhiteCardView view = new SquashModifyWhiteCardView(getContext(), mSquashScoreboardView, !mFieldExchanged);
			view.ShowPopupWindow(v);
			return true;
		}
	};

    /**
     * Mirror of team A's handler: with the flag false this right-section button serves team B,
     * with it true team A.
     */
    private android.view.View.OnClickListener mTeamBRightToServeBtnClick = new android.view.View.OnClickListener() 
    {
		@Override
		public void onClick(View v) 
		{
			if( mFieldExchanged == false )
			{
				mSquashScoreboardView.TeamBRightToServe();
			}
			else
			{
				mSquashScoreboardView.TeamARightToServe();
			}
		}
	};
	
	private android.view.View.OnClickListener mTeamBYellowCardBtnClick = new android.view.View.OnClickListener() 
    {
		@Override
		public void onClick(View v) 
		{
			if( mFieldExchanged == false )
			{
				mSquashScoreboardView.TeamBYellowCard();
			}
			else
			{
				mSquashScoreboardView.TeamAYellowCard();
			}
		}
	};

	private android.view.View.OnLongClickListener mTeamBYellowCardBtnLongClick = new android.view.View.OnLongClickListener() 
    {
		@Override
		public boolean onLongClick(View v) 
		{
			// Not inverted, unlike the left-section long presses: mFieldExchanged is true exactly
			// when this right-section button's click acts on team A.
			SquashModifyYellowCardView view = new SquashModifyYellowCardView(getContext(), mSquashScoreboardView, mFieldExchanged);
			view.ShowPopupWindow(v);
			return true;
		}
	};

	private android.view.View.OnClickListener mTeamBRedCardBtnClick = new android.view.View.OnClickListener() 
    {
		@Override
		public void onClick(View v) 
		{
			if( mFieldExchanged == false )
			{
				mSquashScoreboardView.TeamBRedCard();
			}
			else
			{
				mSquashScoreboardView.TeamARedCard();
			}
		}
	};
	
	private android.view.View.OnLongClickListener mTeamBRedCardBtnLongClick = new android.view.View.OnLongClickListener() 
    {
		@Override
		public boolean onLongClick(View v) 
		{
			// As with team B's yellow card, the flag is passed as is, true when this button acts
			// on team A.
			SquashModifyRedCardView view = new SquashModifyRedCardView(getContext(), mSquashScoreboardView, mFieldExchanged);
			view.ShowPopupWindow(v);
			return true;
		}
	};
	
	private android.view.View.OnClickListener mTeamBWhiteCardBtnClick = new android.view.View.OnClickListener() 
    {
		@Override
		public void onClick(View v) 
		{
			if( mFieldExchanged == false )
			{
				mSquashScoreboardView.TeamBWhiteCard();
			}
			else
			{
				mSquashScoreboardView.TeamAWhiteCard();
			}
		}
	};
	
	private android.view.View.OnLongClickListener mTeamBWhiteCardBtnLongClick = new android.view.View.OnLongClickListener() 
	{
		@Override
		public boolean onLongClick(View v) 
		{
			SquashModifyWhiteCardView view = new SquashModifyWhiteCardView(getContext(), mSquashScoreboardView, mFieldExchanged);
			view.ShowPopupWindow(v);
			return true;
		}
	};

	private android.view.View.OnClickListener mExchangeBtnClick = new android.view.View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// This does not set mFieldExchanged; the flag changes only through
			// ExchangeField(boolean).
			mSquashScoreboardView.ExchangeField();
		}
	};

	private android.view.View.OnClickListener mNextGameBtnClick = new android.view.View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// Unlike the team buttons, this ignores mFieldExchanged because it concerns the match
			// rather than one side.
			mSquashScoreboardView.NextGame();
		}
	};
	
	private android.view.View.OnLongClickListener mNextGameBtnLongClick = new android.view.View.OnLongClickListener() 
    {
		@Override
		public boolean onLongClick(View v) 
		{
			// The game popup takes no team flag, and returning true keeps the short click from
			// also advancing the game.
			SquashModifyGameView view = new SquashModifyGameView(getContext(), mSquashScoreboardView);
			view.ShowPopupWindow(v);
			return true;
		}
	};
}
