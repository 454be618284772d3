/*
 * Builds a horizontal bottom bar of tennis score buttons and forwards each press to the
 * TennisScoreboardView given at construction. It holds three nested horizontal groups: a left
 * group for team A's points and games, a centre group with the service-change button, and a right
 * group that mirrors the left for team B. A tap calls the matching scoreboard method directly,
 * while a long press on a score button opens a popup bound to the same scoreboard and to that
 * button's side. onDraw then paints a text hint for each of the five buttons.
 */
package com.alvilia.ultrascorecontroller.tennis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public class TennisBottomToolbar extends LinearLayout
{
	/**
	 * Shared by every listener and passed to each popup created on long press; it is set only in
	 * the constructor, and the listeners call it without a null check.
	 */
	private TennisScoreboardView mTennisScoreboardView = null;
	/**
	 * Anti-aliased paint in the toolbar font colour read from Settings once at construction, then
	 * reused for every hint drawn in onDraw.
	 */
	private Paint mPaint = null;
	/**
	 * The three groups are built by the Create methods, and onDraw reads their left edges, so they
	 * must exist before the first draw.
	 */
	private LinearLayout mLeftToolbar = null;
	private LinearLayout mCenterToolbar = null;
	private LinearLayout mRightToolbar = null;
	
	/**
	 * Assigned in the Create methods; onDraw reads each one to place its hint text.
	 */
	private ToolbarButton mTeamAGotPointsBtn = null;
	private ToolbarButton mTeamAWinGamesBtn = null;
	private ToolbarButton mServiceChangeBtn = null;
	
	private ToolbarButton mTeamBGotPointsBtn = null;
	private ToolbarButton mTeamBWinGamesBtn = null;
	
	/**
	 * Taps go straight to the scoreboard's left-side methods; the toolbar keeps no score of its
	 * own.
	 */
	private OnClickListener mTeamAGotPointsBtnClick = new OnClickListener()
	{
		@Override
		public void onClick (View v)
		{
			mTennisScoreboardView.LeftGotPoints();
		}
	};
	
	/**
	 * Opens a points popup for the left side (true selects left) anchored at the pressed button;
	 * returning true consumes the long press so the tap listener does not also fire.
	 */
	private OnLongClickListener mTeamAGotPointsBtnLongClick = new OnLongClickListener()
	{
		@Override
		public boolean onLongClick (View v)
		{
			TennisModifyPointsView view = new TennisModifyPointsView(getContext(), mTennisScoreboardView, true);
			view.ShowPopupWindow(v);
			
			return true;
		}
	};
	
	private OnClickListener mTeamAWinGamesBtnClick = new OnClickListener()
	{
		@Override
		public void onClick (View v)
		{
			mTennisScoreboardView.LeftWinGames();
		}
	};
	
	/**
	 * Same pattern as the points long press, but opens the games popup for the left side.
	 */
	private OnLongClickListener mTeamAWinGamesBtnLongClick = new OnLongClickListener()
	{
		@Override
		public boolean onLongClick (View v)
		{
			TennisModifyGamesView view = new TennisModifyGamesView(getContext(), mTennisScoreboardView, true);
			view.ShowPopupWindow(v);
			
			return true;
		}
	};
	
	/**
	 * Service change has only a tap action; no long-press listener is attached to this button.
	 */
	private OnClickListener mServiceChangeBtnClick = new OnClickListener()
	{
		@Override
		public void onClick (View v)
		{
			mTennisScoreboardView.ServiceChange();
		}
	};
	
	private OnClickListener mTeamBGotPointsBtnClick = new OnClickListener()
	{
		@Override
		public void onClick (View v)
		{
			mTennisScoreboardView.RightGotPoints();
		}
	};
	
	/**
	 * false makes the popup act on the right side, matching team B's buttons.
	 */
	private OnLongClickListener mTeamBGotPointsBtnLongClick = new OnLongClickListener()
	{
		@Override
		public boolean onLongClick (View v)
		{
			TennisModifyPointsView view = new TennisModifyPointsView(getContext(), mTennisScoreboardView, false);
			view.ShowPopupWindow(v);
			
			return true;
		}
	};
	
	private OnClickListener mTeamBWinGamesBtnClick = new OnClickListener()
	{
		@Override
		public void onClick (View v)
		{
			mTennisScoreboardView.RightWinGames();
		}
	};
	
	private OnLongClickListener mTeamBWinGamesBtnLongClick = new OnLongClickListener()
	{
		@Override
		public boolean onLongClick (View v)
		{
			TennisModifyGamesView view = new TennisModifyGamesView(getContext(), mTennisScoreboardView, false);
			view.ShowPopupWindow(v);
			
			return true;
		}
	};
	
	/**
	 * The groups are added in the order left, centre, right, and addView order fixes their
	 * horizontal order. The side groups wrap their content while the centre group gets weight 1,
	 * so it takes all remaining width and its centred button sits midway between the side groups.
	 */
	public TennisBottomToolbar (Context pContext, TennisScoreboardView pTennisScoreboardView)
	{
		super(pContext);
		
		mTennisScoreboardView = pTennisScoreboardView;
		
		// A LinearLayout skips onDraw by default as a ViewGroup; without this call the hint text
		// would never be drawn.
		setWillNotDraw(false);
		
		setOrientation(LinearLayout.HORIZONTAL);
		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());
		
		CreateLeftToolbar();
		mLeftToolbar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		addView(mLeftToolbar);
		
		CreateCenterToolbar();
		mCenterToolbar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
		addView(mCenterToolbar);
		
		CreateRightToolbar();
		mRightToolbar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		addView(mRightToolbar);
	}
	
	/**
	 * Each hint is placed from its button plus the left edge of the group holding it, because a
	 * button's own position is relative to that group, not to this toolbar. Both points buttons
	 * share one label and both games buttons share another.
	 */
	@Override
	protected void onDraw (Canvas canvas)
	{
		super.onDraw(canvas);
		
		// mTeamAGotPointsBtn
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAGotPointsBtn, mTeamAGotPointsBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.tennis_toolbar_points));
		
		// mTeamAWinGamesBtn
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamAWinGamesBtn, mTeamAWinGamesBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.tennis_toolbar_games));
		
		// mServiceChangeBtn
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mServiceChangeBtn, mServiceChangeBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.tennis_toolbar_servicechange));
		
		// mTeamBWinGamesBtn
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBWinGamesBtn, mTeamBWinGamesBtn, mRightToolbar.getLeft(), getContext().getString(R.string.tennis_toolbar_games));
		
		// mTeamBGotPointsBtn
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mTeamBGotPointsBtn, mTeamBGotPointsBtn, mRightToolbar.getLeft(), getContext().getString(R.string.tennis_toolbar_points));
	}
	
	/**
	 * Team A's points button is added before its games button, so points sits at the outer left
	 * edge; CreateRightToolbar adds team B's buttons in reverse order to mirror this.
	 */
	protected void CreateLeftToolbar ()
	{
		mLeftToolbar = new LinearLayout(getContext());
		mLeftToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mLeftToolbar.setGravity(Gravity.LEFT);
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		// One LayoutParams object is shared by both buttons, so each gets the same left margin;
		// with a spacing of 8, each button starts 8 pixels after the item before it, the first 8
		// pixels from the group's left edge.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(buttonspacing, 0, 0, 0);
		
		// Team A Got Points Button
		mTeamAGotPointsBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		// Sets an upward popup indicator, the same direction in which the long-press popups are
		// shown.
		mTeamAGotPointsBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamAGotPointsBtn.setOnClickListener(mTeamAGotPointsBtnClick);
		mTeamAGotPointsBtn.setOnLongClickListener(mTeamAGotPointsBtnLongClick);
		mTeamAGotPointsBtn.setLayoutParams(lp);
		mLeftToolbar.addView(mTeamAGotPointsBtn);
		
		// Team A Win Games Button
		mTeamAWinGamesBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mTeamAWinGamesBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamAWinGamesBtn.setOnClickListener(mTeamAWinGamesBtnClick);
		mTeamAWinGamesBtn.setOnLongClickListener(mTeamAWinGamesBtnLongClick);
		mTeamAWinGamesBtn.setLayoutParams(lp);
		mLeftToolbar.addView(mTeamAWinGamesBtn);
	}
	
	/**
	 * No spacing margins are set here; the single button keeps its default layout params and is
	 * centred by the group's gravity within the width the side groups leave over.
	 */
	protected void CreateCenterToolbar ()
	{
		mCenterToolbar = new LinearLayout(getContext());
		mCenterToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mCenterToolbar.setGravity(Gravity.CENTER);
		
		// Service Change Button
		mServiceChangeBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_exchange_middle);
		mServiceChangeBtn.setOnClickListener(mServiceChangeBtnClick);
		mCenterToolbar.addView(mServiceChangeBtn);
	}
	
	protected void CreateRightToolbar ()
	{
		mRightToolbar = new LinearLayout(getContext());
		mRightToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mRightToolbar.setGravity(Gravity.RIGHT);
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The margin goes on the right here, mirroring the left group, so the outer points button
		// ends a spacing's width before the group's right edge.
		lp.setMargins(0, 0, buttonspacing, 0);
		
		// Team B Win Games Button
		mTeamBWinGamesBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mTeamBWinGamesBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamBWinGamesBtn.setOnClickListener(mTeamBWinGamesBtnClick);
		mTeamBWinGamesBtn.setOnLongClickListener(mTeamBWinGamesBtnLongClick);
		mTeamBWinGamesBtn.setLayoutParams(lp);
		mRightToolbar.addView(mTeamBWinGamesBtn);
		
		// Team B Got Points Button
		mTeamBGotPointsBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
		mTeamBGotPointsBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
		mTeamBGotPointsBtn.setOnClickListener(mTeamBGotPointsBtnClick);
		mTeamBGotPointsBtn.setOnLongClickListener(mTeamBGotPointsBtnLongClick);
		mTeamBGotPointsBtn.setLayoutParams(lp);
		mRightToolbar.addView(mTeamBGotPointsBtn);
	}
}
