/*
 * Builds the cricket scoreboard's bottom toolbar from two groups. The left group holds a
 * batting-team label and +1, +4 and +6 run buttons for player 1; the center group has the same
 * three buttons for player 2. A tap adds that many runs through Player1Runs or Player2Runs on the
 * shared scoreboard view. A long press opens the modify-runs popup for 1, 4 or 6, passing true for
 * player 1 and false for player 2. onDraw then captions each group with hint text placed from its
 * first and last button.
 */
package com.alvilia.ultrascorecontroller.cricket;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.ButtonPosition;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.PopupIndicatorPosition;

public class CricketBottomToolbar extends LinearLayout
{
	private CricketScoreboardView mCricketScoreboardView = null;
	/**
	 * Paint for the hint captions drawn in onDraw, in the toolbar font color.
	 */
	private Paint mPaint = null;
	
	/**
	 * Holds the label and player 1's three buttons; its left edge is the x offset for player 1's
	 * caption.
	 */
	private LinearLayout mLeftToolbar = null;
	private LinearLayout mCenterToolbar = null;
	private TextView mBattingTeamView = null;
	
	private ToolbarButton mPlayer1Runs1Btn = null;
	private ToolbarButton mPlayer1Runs4Btn = null;
	private ToolbarButton mPlayer1Runs6Btn = null;
	
	private ToolbarButton mPlayer2Runs1Btn = null;
	private ToolbarButton mPlayer2Runs4Btn = null;
	private ToolbarButton mPlayer2Runs6Btn = null;
	
	public CricketBottomToolbar(Context pContext, CricketScoreboardView pCricketScoreboardView) 
	{
		super(pContext);

		mCricketScoreboardView = pCricketScoreboardView;
		setOrientation(HORIZONTAL);
		// LinearLayout skips onDraw when it has no background unless this flag is cleared, and
		// without it the hint captions would never be drawn.
		setWillNotDraw(false);
		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarFontColor());
		
		// Each Create method assigns its group field, so it must run before that group's layout
		// params are set and it is added. Reversing the order would dereference null.
		CreatePlayer1Runs();
		mLeftToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
		addView(mLeftToolbar);
		
		CreatePlayer2Runs();
		mCenterToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		addView(mCenterToolbar);
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		// Children draw first, so the captions appear on top of the buttons.
		super.onDraw(canvas);
		
		// Each group's left edge is passed along with its first and last button, because a
		// button's own position is measured within its group, not within this toolbar.
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mPlayer1Runs1Btn, mPlayer1Runs6Btn, mLeftToolbar.getLeft(), getContext().getString(R.string.cricket_toolbar_player1runs));
		ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mPlayer2Runs1Btn, mPlayer2Runs6Btn, mCenterToolbar.getLeft(), getContext().getString(R.string.cricket_toolbar_player2runs));
	}
	
	/**
	 * Instance field initializers run before the constructor body, so every listener already
	 * exists when the Create methods attach it.
	 */
	private View.OnClickListener mPlayer1Runs1BtnClick = new View.OnClickListener() 
    {
		public void onClick(View v)
		{
			mCricketScoreboardView.Player1Runs(1);
		}
	};
	
	/**
	 * Builds a new popup on each long press for adjusting the 1-run score, with true selecting
	 * player 1. Returning true consumes the event, so the click listener does not also add a run.
	 */
	private View.OnLongClickListener mPlayer1Runs1BtnLongClick = new View.OnLongClickListener()
	{
		public boolean onLongClick(View v) 
		{
			CricketModifyRunsScore1View tmpView = new CricketModifyRunsScore1View(getContext(), mCricketScoreboardView, true);
	    	tmpView.ShowPopupWindow(v);
			
			return true;
		}
	};
	
	private View.OnClickListener mPlayer1Runs4BtnClick = new View.OnClickListener() 
    {
		public void onClick(View v)
		{
			mCricketScoreboardView.Player1Runs(4);
		}
	};
	
	private View.OnLongClickListener mPlayer1Runs4BtnLongClick = new View.OnLongClickListener()
	{
		public boolean onLongClick(View v) 
		{
			CricketModifyRunsScore4View tmpView = new CricketModifyRunsScore4View(getContext(), mCricketScoreboardView, true);
	    	tmpView.ShowPopupWindow(v);
			
			return true;
		}
	};
	
    private View.OnClickListener mPlayer1Runs6BtnClick = new View.OnClickListener() 
    {
		public void onClick(View v)
		{
			mCricketScoreboardView.Player1Runs(6);
		}
	};
	
	private View.OnLongClickListener mPlayer1Runs6BtnLongClick = new View.OnLongClickListener()
	{
		public boolean onLongClick(View v) 
		{
			CricketModifyRunsScore6View tmpView = new CricketModifyRunsScore6View(getContext(), mCricketScoreboardView, true);
	    	tmpView.ShowPopupWindow(v);
			
			return true;
		}
	};
	
	/**
	 * Player 2's listeners mirror player 1's, calling Player2Runs and passing false to the popups.
	 */
	private View.OnClickListener mPlayer2Runs1BtnClick = new View.OnClickListener() 
    {
		public void onClick(View v)
		{
			mCricketScoreboardView.Player2Runs(1);
		}
	};
	
	private View.OnLongClickListener mPlayer2Runs1BtnLongClick = new View.OnLongClickListener()
	{
		public boolean onLongClick(View v) 
		{
			CricketModifyRunsScore1View tmpView = new CricketModifyRunsScore1View(getContext(), mCricketScoreboardView, false);
	    	tmpView.ShowPopupWindow(v);
			
			return true;
		}
	};
	
	private View.OnClickListener mPlayer2Runs4BtnClick = new View.OnClickListener() 
    {
		public void onClick(View v)
		{
			mCricketScoreboardView.Player2Runs(4);
		}
	};
	
	private View.OnLongClickListener mPlayer2Runs4BtnLongClick = new View.OnLongClickListener()
	{
		public boolean onLongClick(View v) 
		{
			CricketModifyRunsScore4View tmpView = new CricketModifyRunsScore4View(getContext(), mCricketScoreboardView, false);
	    	tmpView.ShowPopupWindow(v);
			
			return true;
		}
	};
	
    private View.OnClickListener mPlayer2Runs6BtnClick = new View.OnClickListener() 
    {
		public void onClick(View v)
		{
			mCricketScoreboardView.Player2Runs(6);
		}
	};
	
	private View.OnLongClickListener mPlayer2Runs6BtnLongClick = new View.OnLongClickListener()
	{
		public boolean onLongClick(View v) 
		{
			CricketModifyRunsScore6View tmpView = new CricketModifyRunsScore6View(getContext(), mCricketScoreboardView, false);
	    	tmpView.ShowPopupWindow(v);
			
			return true;
		}
	};
	
	/**
	 * Builds the left group. One LayoutParams instance with a left margin of GetButtonSpacing()
	 * pixels is shared by the label and all three buttons, so each gets the same spacing.
	 */
	private void CreatePlayer1Runs() 
	{
		mLeftToolbar = new LinearLayout(getContext());
		mLeftToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mLeftToolbar.setGravity(Gravity.LEFT);
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                     LinearLayout.LayoutParams.WRAP_CONTENT);
		
		lp.setMargins(buttonspacing, 0, 0, 0);
		
		mBattingTeamView = new TextView(getContext());
		mBattingTeamView.setTextColor(Settings.Instance.GetToolbarFontColor());
		mBattingTeamView.setText(getContext().getString(R.string.cricket_view_battingteam));
		mBattingTeamView.setLayoutParams(lp);
		// Text size is a pixel fraction of the display height: a height of 480 gives 480 / 22 = 21
		// px after integer division.
		mBattingTeamView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
		mLeftToolbar.addView(mBattingTeamView);
		
		mPlayer1Runs1Btn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_1_middle);
		mPlayer1Runs1Btn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mPlayer1Runs1Btn.setLayoutParams(lp);
		mPlayer1Runs1Btn.setOnClickListener(mPlayer1Runs1BtnClick);
		mPlayer1Runs1Btn.setOnLongClickListener(mPlayer1Runs1BtnLongClick);
		mLeftToolbar.addView(mPlayer1Runs1Btn);
		
		mPlayer1Runs4Btn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_4_middle);
		mPlayer1Runs4Btn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mPlayer1Runs4Btn.setLayoutParams(lp);
		mPlayer1Runs4Btn.setOnClickListener(mPlayer1Runs4BtnClick);
		mPlayer1Runs4Btn.setOnLongClickListener(mPlayer1Runs4BtnLongClick);
		mLeftToolbar.addView(mPlayer1Runs4Btn);
		
		mPlayer1Runs6Btn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_6_middle);
		mPlayer1Runs6Btn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mPlayer1Runs6Btn.setLayoutParams(lp);
		mPlayer1Runs6Btn.setOnClickListener(mPlayer1Runs6BtnClick);
		mPlayer1Runs6Btn.setOnLongClickListener(mPlayer1Runs6BtnLongClick);
		mLeftToolbar.addView(mPlayer1Runs6Btn);
	}
	
	/**
	 * Builds the center group, centered and without a label, following the same button pattern as
	 * the left group.
	 */
	private void CreatePlayer2Runs() 
	{
		mCenterToolbar = new LinearLayout(getContext());
		mCenterToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mCenterToolbar.setGravity(Gravity.CENTER);
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                													 LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(buttonspacing, 0, 0, 0);
		
		mPlayer2Runs1Btn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_1_middle);
		mPlayer2Runs1Btn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		// The first player 2 button gets its own params with a fixed 30-pixel left margin instead
		// of the shared spacing. This sets the gap between the two groups independently of
		// GetButtonSpacing().
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                													  LinearLayout.LayoutParams.WRAP_CONTENT);
		lp1.setMargins(30, 0, 0, 0);
		mPlayer2Runs1Btn.setLayoutParams(lp1);
		mPlayer2Runs1Btn.setOnClickListener(mPlayer2Runs1BtnClick);
		mPlayer2Runs1Btn.setOnLongClickListener(mPlayer2Runs1BtnLongClick);
		mCenterToolbar.addView(mPlayer2Runs1Btn);
		
		mPlayer2Runs4Btn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_4_middle);
		mPlayer2Runs4Btn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		// The remaining two buttons share lp and its GetButtonSpacing() margin.
		mPlayer2Runs4Btn.setLayoutParams(lp);
		mPlayer2Runs4Btn.setOnClickListener(mPlayer2Runs4BtnClick);
		mPlayer2Runs4Btn.setOnLongClickListener(mPlayer2Runs4BtnLongClick);
		mCenterToolbar.addView(mPlayer2Runs4Btn);
		
		mPlayer2Runs6Btn = new ToolbarButton(getContext(), ButtonPosition.Bottom, R.drawable.btn_score_add_6_middle);
		mPlayer2Runs6Btn.SetPopupIndicatorPosition(PopupIndicatorPosition.Up);
		mPlayer2Runs6Btn.setLayoutParams(lp);
		mPlayer2Runs6Btn.setOnClickListener(mPlayer2Runs6BtnClick);
		mPlayer2Runs6Btn.setOnLongClickListener(mPlayer2Runs6BtnLongClick);
		mCenterToolbar.addView(mPlayer2Runs6Btn);
	}
}
