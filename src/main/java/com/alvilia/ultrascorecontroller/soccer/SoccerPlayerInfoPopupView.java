/*
 * Builds the soccer player popup for one team: a top toolbar that switches between score and foul
 * mode, a header row, a selectable player list and a bottom toolbar whose buttons report the
 * chosen action. The constructor stacks these four parts vertically in mLayout and adds it to the
 * inherited mPopupView. Tapping a list row stores its index in the adapter. A bottom button later
 * reads that index back, builds a row view to get the player number, and sends the event to the
 * scoreboard's left or right side, chosen by mLeftOrRight. It then closes the popup. Switching
 * mode replaces the bottom toolbar and shows or hides the score column.
 */
package com.alvilia.ultrascorecontroller.soccer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alvilia.ultrascorecontroller.PlayerInfoPopupView;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

import java.util.List;

public class SoccerPlayerInfoPopupView extends PlayerInfoPopupView 
{
	private LinearLayout mLayout = null;
	private SoccerScoreboardView mSoccerScoreboardView = null;
	private LinearLayout mTopToolbar = null;
	private LinearLayout mBottomToolbar = null;
	private ToolbarButton mPlayerGotScoreBtn = null;
	private ToolbarButton mPlayerFoulBtn = null;
	private ToolbarButton mGotScore1Btn = null;
	private ToolbarButton mYellowCardBtn = null;
	private ToolbarButton mRedCardBtn = null;
	private SoccerPlayerInfoView mSoccerPlayerInfoView = null;
	private ListView mListView = null;
	private SoccerPlayerInfoViewAdapter mAdapter = null;
	/**
	 * True routes events to the scoreboard's left-side methods and false to the right-side ones.
	 * It is fixed at construction.
	 */
	private boolean mLeftOrRight = false;

	/**
	 * Handed to the adapter as its data, so the list rows are read from this list.
	 */
	private List<SoccerPlayerInfo> mPlayerInfoList = null;
	
	public SoccerPlayerInfoPopupView(Context pContext, boolean pLeftOrRight, 
			List<SoccerPlayerInfo> pPlayerInfoList, SoccerScoreboardView pSoccerScoreboardView) 
	{
		super(pContext, pLeftOrRight);

		// Clears the will-not-draw flag so that onDraw, which paints the separator line, is
		// actually called.
		setWillNotDraw(false);
		
		mLeftOrRight = pLeftOrRight;
		mSoccerScoreboardView = pSoccerScoreboardView;
		mPlayerInfoList = pPlayerInfoList;
		
		mLayout = new LinearLayout(getContext());
		mLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Left and right margins are two twentieths of two thirds of the display width. For a
		// width of 1920 this gives 1920*2/3 = 1280, then 1280*2/20 = 128 px on each side.
		lp.setMargins(Settings.Instance.GetDisplayWidth()*2/3*2/20, 0, Settings.Instance.GetDisplayWidth()*2/3*2/20, 0);
		mLayout.setLayoutParams(lp);
		
		// The order of the addView calls fixes the vertical order: top toolbar, header, list,
		// bottom toolbar.
		CreateTopToolbar();
		mLayout.addView(mTopToolbar);
		
		CreateHeaderView();
		mLayout.addView(mSoccerPlayerInfoView);

		CreateListView();
		mLayout.addView(mListView);
		
		// Score mode is the starting state, which matches the score column that the header and
		// adapter show by default.
		CreateScoreBottomToolbar();
		mLayout.addView(mBottomToolbar);
		
		mPopupView.addView(mLayout);
	}
	
	private void CreateTopToolbar()
	{
		mTopToolbar = new LinearLayout(getContext());
		mTopToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mTopToolbar.setGravity(Gravity.LEFT);
		mTopToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// One LayoutParams object is shared by both buttons, so each gets the same right-hand gap.
		lp.setMargins(0, 0, buttonspacing, 0);
		
		mPlayerGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_score_add_middle);
		mPlayerGotScoreBtn.setOnClickListener(mPlayerGotScoreBtnClick);
		mPlayerGotScoreBtn.setLayoutParams(lp);
		mTopToolbar.addView(mPlayerGotScoreBtn);
		mPlayerFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle);
		mPlayerFoulBtn.setOnClickListener(mPlayerFoulBtnClick);
		mPlayerFoulBtn.setLayoutParams(lp);
		mTopToolbar.addView(mPlayerFoulBtn);
	}
	
	private void CreateHeaderView()
	{
		mSoccerPlayerInfoView = new SoccerPlayerInfoView(getContext());
		// The header row shows string resources as column titles in place of player data.
		mSoccerPlayerInfoView.SetPlayerName(getContext().getString(R.string.soccer_playername));
		mSoccerPlayerInfoView.SetPlayerNumber(getContext().getString(R.string.soccer_playernumber));
		mSoccerPlayerInfoView.SetPlayerScore(getContext().getString(R.string.soccer_playerscore));
		mSoccerPlayerInfoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	private void CreateListView()
	{
		mListView = new ListView(getContext());

		// The resource id 0 is only passed through to ArrayAdapter, because the overridden getView
		// builds each row itself.
		mAdapter = new SoccerPlayerInfoViewAdapter(getContext(), 0, mPlayerInfoList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mItemClickListener);
		// Weight 1 lets the list take the height left over by the toolbars and header, so the
		// bottom toolbar stays below it on screen.
		mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
	}
	
	private void CreateScoreBottomToolbar()
	{
		mBottomToolbar = new LinearLayout(getContext());
		mBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mBottomToolbar.setGravity(Gravity.RIGHT);
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, buttonspacing, 0);
		
		mGotScore1Btn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_score_add_middle);
		mGotScore1Btn.setOnClickListener(mGotScore1BtnClick);
		mGotScore1Btn.setLayoutParams(lp);
		mBottomToolbar.addView(mGotScore1Btn);
	}
	
	/**
	 * Foul-mode counterpart of CreateScoreBottomToolbar. It uses the same container setup, but
	 * adds a yellow-card button and a red-card button.
	 */
	private void CreateFoulBottomToolbar()
	{
		mBottomToolbar = new LinearLayout(getContext());
		mBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mBottomToolbar.setGravity(Gravity.RIGHT);
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, buttonspacing, 0);
		
		mYellowCardBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle);
		mYellowCardBtn.setOnClickListener(mYellowCardBtnClick);
		mYellowCardBtn.setLayoutParams(lp);
		mBottomToolbar.addView(mYellowCardBtn);
		
		mRedCardBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle);
		mRedCardBtn.setOnClickListener(mRedCardBtnClick);
		mRedCardBtn.setLayoutParams(lp);
		mBottomToolbar.addView(mRedCardBtn);
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);

		// separator line above the bottom toolbar
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.DKGRAY);
		float x1 = mToolbar.getRight() + mLayout.getLeft();
		// Both ends share one y, set to mLayout's height minus the score button's height, which
		// puts the line near the top of the bottom toolbar. The x values are offset by mToolbar's
		// right edge.
		float y1 = mLayout.getHeight() - mGotScore1Btn.getHeight();
		float x2 = mToolbar.getRight() + mLayout.getRight();
		float y2 = mLayout.getHeight() - mGotScore1Btn.getHeight();
		canvas.drawLine(x1, y1, x2, y2, paint);
	}
	
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() 
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
		{
			// Storing the tapped position makes the bottom buttons act on this player. The
			// adapter's notifyDataSetChanged rebuilds the rows, so the highlight follows the tap.
			mAdapter.SetSelectItem(arg2);
			arg1.setSelected(true);
			arg1.setPressed(true);
		}
	};
	
	private View.OnClickListener mPlayerGotScoreBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) 
		{
			// Empties the current bottom toolbar, builds a new score toolbar and appends it at the
			// end of mLayout, below the list.
			mBottomToolbar.removeAllViews();
			CreateScoreBottomToolbar();
			mLayout.addView(mBottomToolbar);
			// The header and every row show the score column only in score mode.
			mSoccerPlayerInfoView.SetScoreVisible(true);
			mAdapter.SetScoreVisible(true);
		}
	};
	
	private View.OnClickListener mPlayerFoulBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) 
		{
			mBottomToolbar.removeAllViews();
			CreateFoulBottomToolbar();
			mLayout.addView(mBottomToolbar);
			mSoccerPlayerInfoView.SetScoreVisible(false);
			mAdapter.SetScoreVisible(false);
		}
	};
	
	private View.OnClickListener mGotScore1BtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) 
		{
			// Builds a fresh row view for the selected index only to read its number text. The
			// index starts at 0, so the list must hold at least one player.
			SoccerPlayerInfoView playerinfoview = (SoccerPlayerInfoView) mListView.getAdapter().getView(
					mAdapter.GetSelectedItem(), null, null);
			String number = playerinfoview.GetPlayerNumber();
			
			// On the chosen side, both the team score and that player's own score go up by 1.
			if(mLeftOrRight == true)
			{
				mSoccerScoreboardView.LeftGotScore(1);
				mSoccerScoreboardView.LeftPlayerGotScore(1, number);
			}
			else
			{
				mSoccerScoreboardView.RightGotScore(1);
				mSoccerScoreboardView.RightPlayerGotScore(1, number);
			}
			CloseView();
		}
	};
	
	private View.OnClickListener mYellowCardBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) 
		{
			// Same lookup as the score button: the number of the highlighted row identifies the
			// carded player.
			SoccerPlayerInfoView playerinfoview = (SoccerPlayerInfoView) mListView.getAdapter().getView(
					mAdapter.GetSelectedItem(), null, null);
			String number = playerinfoview.GetPlayerNumber();
			
			if(mLeftOrRight == true)
			{
				mSoccerScoreboardView.LeftPlayerGetYellowCard(number);
			}
			else
			{
				mSoccerScoreboardView.RightPlayerGetYellowCard(number);
			}
			CloseView();
		}
	};
	
	private View.OnClickListener mRedCardBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) 
		{
			SoccerPlayerInfoView playerinfoview = (SoccerPlayerInfoView) mListView.getAdapter().getView(
					mAdapter.GetSelectedItem(), null, null);
			String number = playerinfoview.GetPlayerNumber();
			
			if(mLeftOrRight == true)
			{
				mSoccerScoreboardView.LeftPlayerGetRedCard(number);
			}
			else
			{
				mSoccerScoreboardView.RightPlayerGetRedCard(number);
			}
			CloseView();
		}
	};

	/**
	 * Left empty: rows are rebuilt from the list by the adapter whenever it notifies.
	 */
	@Override
	public void UpdatePlayerInfo() 
	{
	}
}
