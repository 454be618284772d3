/*
 * Builds a player popup for one team inside the container that PlayerInfoPopupView provides.
 * Inside a vertical layout, a top toolbar switches between score mode and foul mode, a header row
 * labels the columns, a list shows the players, and a bottom toolbar holds the actions for the
 * current mode. Tapping a row stores its position in the adapter. An action button then rebuilds
 * that row's view to read the player number, reports a score or card to the scoreboard view for
 * team A or team B, and closes the popup. The popup starts in score mode.
 */
package com.alvilia.ultrascorecontroller.football.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alvilia.ultrascorecontroller.PlayerInfoPopupView;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.football.FootballPlayerInfo;
import com.alvilia.ultrascorecontroller.football.FootballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

import java.util.List;

public class FootballPlayerInfoPopupView extends PlayerInfoPopupView
{
	private LinearLayout mLayout;
	private ListView mListView;
	private LinearLayout mTopToolbar;
	private ToolbarButton mPlayerGotScoreBtn;
	private ToolbarButton mPlayerFoulBtn;
	private FootballPlayerInfoView mFootballPlayerInfoView;
	private FootballPlayerInfoViewAdapter mAdapter;
	private LinearLayout mBottomToolbar;
	private ToolbarButton mGotScore1Btn;
	private ToolbarButton mYellowCardBtn;
	private ToolbarButton mRedCardBtn;
	/**
	 * This list is passed to the adapter when the list view is built, and the rows are read
	 * through the adapter.
	 */
	private List<FootballPlayerInfo> mPlayerInfoList;
	private FootballScoreboardView mFootballScoreboardView;
	/**
	 * True sends scores and cards to team A's scoreboard methods, false to team B's.
	 */
	private boolean mLeftOrRight;
	
	public FootballPlayerInfoPopupView(Context pContext, 
			boolean pLeftOrRight,
			List<FootballPlayerInfo> pPlayerInfoList,
			FootballScoreboardView pFootballScoreboardView)
	{
		super(pContext, pLeftOrRight);
		
		// Needed so that onDraw runs and draws the divider line even though this view has no
		// background.
		setWillNotDraw(false);

		mLeftOrRight = pLeftOrRight;
		mFootballScoreboardView = pFootballScoreboardView;
		mPlayerInfoList = pPlayerInfoList;
		mLayout = new LinearLayout(getContext());
		mLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The left and right margins are each 2/20 of two thirds of the display width, computed
		// left to right with integer math. For example, 1200 gives 2400/3 = 800, then 1600/20 = 80
		// pixels.
		lp.setMargins(Settings.Instance.GetDisplayWidth() * 2 / 3 * 2 / 20, 0, Settings.Instance.GetDisplayWidth() * 2 / 3 * 2 / 20, 0);
		mLayout.setLayoutParams(lp);
		
		// The order of addView calls sets the vertical stacking. The bottom toolbar must be added
		// last, because the mode handlers remove it and append a new one at the end.
		CreateTopToolbar();
		mLayout.addView(mTopToolbar);
		
		CreateHeaderView();
		mLayout.addView(mFootballPlayerInfoView);
		
		CreateListView();
		mLayout.addView(mListView);
		
		CreateScoreBottomToolbar();
		mLayout.addView(mBottomToolbar);
		
		// mPopupView belongs to the superclass, and this content is shown only once it is attached
		// there.
		mPopupView.addView(mLayout);
	}
	
	private void CreateTopToolbar()
	{
		mTopToolbar = new LinearLayout(getContext());
		mTopToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mTopToolbar.setGravity(Gravity.LEFT);
		mTopToolbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// Add Score
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// One layout params object is shared by both top buttons, so each one gets the same
		// right-hand gap of the configured button spacing.
		lp.setMargins(0, 0, buttonspacing, 0);
		
		mPlayerGotScoreBtn = new ToolbarButton(getContext(), 
				ToolbarButton.ButtonPosition.Center, 
				R.drawable.btn_score_add_middle,
				Settings.Instance.GetButtonScale());
		mPlayerGotScoreBtn.setOnClickListener(mPlayerGotScoreBtnClick);
		mPlayerGotScoreBtn.setLayoutParams(lp);
		mTopToolbar.addView(mPlayerGotScoreBtn);
		
		// Add Foul
		mPlayerFoulBtn = new ToolbarButton(getContext(), 
				ToolbarButton.ButtonPosition.Center, 
				R.drawable.btn_foul_add_middle,
				Settings.Instance.GetButtonScale());
		mPlayerFoulBtn.setOnClickListener(mPlayerFoulBtnClick);
		mPlayerFoulBtn.setLayoutParams(lp);
		mTopToolbar.addView(mPlayerFoulBtn);
	}
	private void CreateHeaderView()
	{
		mFootballPlayerInfoView = new FootballPlayerInfoView(getContext());
		
		mFootballPlayerInfoView.SetPlayerNumber(getContext().getString(R.string.football_playernumber));
		mFootballPlayerInfoView.SetPlayerName(getContext().getString(R.string.football_playername));
		mFootballPlayerInfoView.SetPlayerScore(getContext().getString(R.string.football_playerscore));
		mFootballPlayerInfoView.SetPlayerYellowCard(getContext().getString(R.string.football_playeryellowcard));
		mFootballPlayerInfoView.SetPlayerRedCard(getContext().getString(R.string.football_playerredcard));
		
		// The header starts in score mode to match the score bottom toolbar that the constructor
		// builds. Both mode handlers set these flags and the adapter's flags together.
		mFootballPlayerInfoView.SetScoreVisible(true);
		mFootballPlayerInfoView.SetCardVisible(false);
		mFootballPlayerInfoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	private void CreateListView()
	{
		mListView = new ListView(getContext());
		mAdapter = new FootballPlayerInfoViewAdapter(getContext(), 0, mPlayerInfoList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mItemClickListener);
		// MATCH_PARENT height with weight 1 gives the list the space left over after the toolbars
		// and header, which keeps the bottom toolbar visible.
		mListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}
	private AdapterView.OnItemClickListener mItemClickListener  = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// The adapter keeps the tapped position, and the action buttons read it back with
			// GetSelectedItem. Setting selected and pressed on the row only changes its look.
			mAdapter.SetSelectedItem(position);
			view.setSelected(true);
			view.setPressed(true);
		}
	};
	private OnClickListener mPlayerGotScoreBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The old toolbar is removed first because addView appends. This keeps the new toolbar
			// below the list; without the removal, both toolbars would stay on screen.
			mLayout.removeView(mBottomToolbar);
			CreateScoreBottomToolbar();
			mLayout.addView(mBottomToolbar);
			
			mFootballPlayerInfoView.SetScoreVisible(true);
			mFootballPlayerInfoView.SetCardVisible(false);
			
			mAdapter.SetScoreVisible(true);
			mAdapter.SetCardVisible(false);
		}
	};
	private OnClickListener mPlayerFoulBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mLayout.removeView(mBottomToolbar);
			// Uses the same remove, rebuild and re-add order as score mode, but with the
			// yellow-card and red-card buttons.
			CreateFoulBottomToolbar();
			mLayout.addView(mBottomToolbar);

			mFootballPlayerInfoView.SetScoreVisible(false);
			mFootballPlayerInfoView.SetCardVisible(true);

			mAdapter.SetScoreVisible(false);
			mAdapter.SetCardVisible(true);
		}
	};
	private void CreateScoreBottomToolbar()
	{
		// A new toolbar and button are created each time score mode is chosen, and the old ones
		// are replaced in the fields.
		mBottomToolbar = new LinearLayout(getContext());
		mBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mBottomToolbar.setGravity(Gravity.RIGHT);
		
		// Add Score
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, buttonspacing, 0);
		
		mGotScore1Btn = new ToolbarButton(getContext(), 
				ToolbarButton.ButtonPosition.Center,
				R.drawable.btn_score_add_middle,
				Settings.Instance.GetButtonScale());
		mGotScore1Btn.setOnClickListener(mGotScore1BtnClick);
		mGotScore1Btn.setLayoutParams(lp);
		mBottomToolbar.addView(mGotScore1Btn);
	}
	
	private void CreateFoulBottomToolbar()
	{
		mBottomToolbar = new LinearLayout(getContext());
		mBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mBottomToolbar.setGravity(Gravity.RIGHT);

		// Add Yellow Card
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, buttonspacing, 0);
		
		mYellowCardBtn = new ToolbarButton(getContext(), 
				ToolbarButton.ButtonPosition.Center, 
				R.drawable.btn_foul_add_middle,
				Settings.Instance.GetButtonScale());
		mYellowCardBtn.setOnClickListener(mYellowCardBtnClick);
		mYellowCardBtn.setLayoutParams(lp);
		mBottomToolbar.addView(mYellowCardBtn);
		
		// Add Red Card
		mRedCardBtn = new ToolbarButton(getContext(), 
				ToolbarButton.ButtonPosition.Center, 
				R.drawable.btn_foul_add_middle,
				Settings.Instance.GetButtonScale());
		// The red-card button shares its layout params with the yellow-card button, so both get
		// the same right spacing.
		mRedCardBtn.setOnClickListener(mRedCardBtnClick);
		mRedCardBtn.setLayoutParams(lp);
		mBottomToolbar.addView(mRedCardBtn);
	}
	
	private OnClickListener mGotScore1BtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Get Selected Player View
			FootballPlayerInfoView view0 = (FootballPlayerInfoView) mListView.getAdapter().getView(mAdapter.GetSelectedItem(), null, null);
			// The row view is built fresh, with no recycled view and no parent, only to read the
			// player number. If it comes back null, nothing is recorded and the popup stays open.
			if (view0 == null)
				return;
			String number = view0.GetPlayerNumber();
			// The team total and the selected player's tally are each given 1. With the flag true,
			// that is team A and the player's number on team A.
			if (mLeftOrRight)
			{
				mFootballScoreboardView.TeamAGotScore(1);
				mFootballScoreboardView.TeamAPlayerGotScore(1, number);
			}
			else
			{
				mFootballScoreboardView.TeamBGotScore(1);
				mFootballScoreboardView.TeamBPlayerGotScore(1, number);
			}
			// CloseView comes from the superclass and runs only after the scoreboard has been
			// updated.
			CloseView();
		}
	};
	private OnClickListener mYellowCardBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Get Selected Player View
			FootballPlayerInfoView view0 = (FootballPlayerInfoView) mListView.getAdapter().getView(mAdapter.GetSelectedItem(), null, null);
			if (view0 == null)
				return;
			
			// GetPlayerNumber
			String number = view0.GetPlayerNumber();
			
			// The card is recorded against the selected player's number only; no team total
			// changes here.
			if (mLeftOrRight)
				mFootballScoreboardView.TeamAPlayerGetYellowCard(number);
			else
				mFootballScoreboardView.TeamBPlayerGetYellowCard(number);
			
			CloseView();
		}
	};
	private OnClickListener mRedCardBtnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Get Selected Player View
			FootballPlayerInfoView view0 = (FootballPlayerInfoView) mListView.getAdapter().getView(mAdapter.GetSelectedItem(), null, null);
			if (view0 == null)
				return;

			// GetPlayerNumber
			String number = view0.GetPlayerNumber();

			// Red cards follow the same path as yellow cards: read the selected number, call the
			// team-specific scoreboard method, then close.
			if (mLeftOrRight)
				mFootballScoreboardView.TeamAPlayerGetRedCard(number);
			else
				mFootballScoreboardView.TeamBPlayerGetRedCard(number);
			
			CloseView();
		}
	};
	
	/**
	 * Does nothing, so a request to refresh leaves the list as it was built.
	 */
	@Override
	public void UpdatePlayerInfo()
	{
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		// Draws a dark grey divider across the layout's width at the height where the bottom
		// toolbar starts. It uses the score button's height as the toolbar height and shifts x by
		// the right edge of mToolbar, which comes from the superclass.
		paint.setColor(Color.DKGRAY);
		// Draw Top Line
		canvas.drawLine(mToolbar.getRight() + mLayout.getLeft(),
				mLayout.getHeight() - mGotScore1Btn.getHeight(),
				mToolbar.getRight() + mLayout.getRight(),
				mLayout.getHeight() - mGotScore1Btn.getHeight(),
				paint);
	}
}
