/*
 * Shows one team's players in a popup and records a score or a foul for the player the user picks.
 * Inside the popup container inherited from the base class, it lays out a narrow spacer, a center
 * column and a second spacer. The center column stacks a mode toolbar, a header row, the player
 * list and one bottom toolbar. The mode toolbar swaps in either the three-button score toolbar or
 * the one-button foul toolbar, and sets the adapter's highlight mode to match. Tapping a row
 * stores its index in the adapter. A bottom button then reads the player number from that index,
 * reports to the scoreboard view for team A or team B, and closes the popup.
 */
package com.alvilia.ultrascorecontroller.korfball.tablet;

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
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.PlayerInfoPopupView;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.korfball.KorfballPlayerInfo;
import com.alvilia.ultrascorecontroller.korfball.KorfballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

import java.util.List;

public class KorfballPlayerInfoPopupView extends PlayerInfoPopupView
{
	private KorfballScoreboardView mKorfballScoreboardView;
	private Paint mPaint;
	private TextView mLeftView;
	private LinearLayout mCenterView;
	private TextView mRightView;
	private List<KorfballPlayerInfo> mPlayerInfoList;
	private LinearLayout mTopToolbar;
	private KorfballPlayerInfoView mKorfballPlayerInfoView;
	private ListView mListView;
	private KorfballPlayerInfoViewAdapter mAdapter;
	private LinearLayout mScoreBottomToolbar;
	private ToolbarButton mGotScore1Btn;
	private ToolbarButton mGotScore2Btn;
	private ToolbarButton mGotScore3Btn;
	private LinearLayout mFoulBottomToolbar;
	private ToolbarButton mFoulBtn;
	/**
	 * True sends every score and foul to the TeamA methods of the scoreboard view; false sends
	 * them to the TeamB methods.
	 */
	private boolean mLeftOrRight;
	/**
	 * Holds the number of the player picked at the last bottom-button press. It is set just before
	 * each scoreboard call.
	 */
	private String mPlayerNumber = null;
	private ToolbarButton mPlayerGotScoreBtn = null;
	private ToolbarButton mPlayerFoulBtn = null;
	
	public KorfballPlayerInfoPopupView(Context pContext, boolean pLeftOrRight, List<KorfballPlayerInfo> pPlayerInfoList, KorfballScoreboardView pKorfballScoreboardView)
	{
		super(pContext, pLeftOrRight);
		
		mLeftOrRight = pLeftOrRight;
		mPlayerInfoList = pPlayerInfoList;
		mKorfballScoreboardView = pKorfballScoreboardView;

		// Clears the skip-drawing flag so that onDraw below runs and the divider line is painted.
		setWillNotDraw(false);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.parseColor("#ffffff"));
		  
		// The order of these adds sets the left-to-right order: spacer, center column, spacer.
		CreateLeftView();
		mPopupView.addView(mLeftView);
		CreateCenterView();
		mPopupView.addView(mCenterView);
		CreateRightView();
		mPopupView.addView(mRightView);
	}

	private void CreateLeftView()
	{
		mLeftView = new TextView(getContext());
		mLeftView.setText("");
		// The width is a twentieth of a popup width taken as two thirds of the display, in integer
		// steps from left to right. For example, 1920 px gives 3840/3 = 1280, then 1280/20 = 64
		// px.
		mLeftView.setLayoutParams(new LinearLayout.LayoutParams(Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20, LinearLayout.LayoutParams.MATCH_PARENT));
	} 
	
	private void CreateCenterView()
	{
		mCenterView = new LinearLayout(getContext());
		mCenterView.setOrientation(LinearLayout.VERTICAL);
		mCenterView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Children stack top to bottom: mode toolbar, header, list, bottom toolbar.
		CreateTopToolbar();
		mCenterView.addView(mTopToolbar);
		CreateHeaderView();
		mCenterView.addView(mKorfballPlayerInfoView);
		CreateListView();
		mCenterView.addView(mListView);
		// Both bottom toolbars are built here so the mode handlers can call removeAllViews on
		// either one. Only the score toolbar is attached at first.
		CreateScoreBottomToolbar();
		CreateFoulBottomToolbar();
		mCenterView.addView(mScoreBottomToolbar);
	} 
	
	private void CreateRightView()
	{
		mRightView = new TextView(getContext());
		mRightView.setText("");
		mRightView.setLayoutParams(new LinearLayout.LayoutParams(Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private void CreateTopToolbar()
	{
		mTopToolbar = new LinearLayout(getContext());
		mTopToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mTopToolbar.setGravity(Gravity.LEFT);
		mTopToolbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		int buttonspacing = Settings.Instance.GetButtonSpacing();
		LinearLayout.LayoutParams btnparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The right margin sets the gap between neighbouring buttons. One params object is shared
		// by both buttons.
		btnparam.setMargins(0, 0, buttonspacing, 0);
		// This button switches the popup into score mode and the next one into foul mode. Neither
		// records anything by itself.
		mPlayerGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mPlayerGotScoreBtn.setOnClickListener(mPlayerGotScoreBtnClick);
		mPlayerGotScoreBtn.setLayoutParams(btnparam);
		mTopToolbar.addView(mPlayerGotScoreBtn);
		mPlayerFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
		mPlayerFoulBtn.setOnClickListener(mPlayerFoulBtnClick);
		mPlayerFoulBtn.setLayoutParams(btnparam);
		mTopToolbar.addView(mPlayerFoulBtn);
	}

	private void CreateHeaderView()
	{
		mKorfballPlayerInfoView = new KorfballPlayerInfoView(getContext());
		mKorfballPlayerInfoView.SetPlayerName(getContext().getString(R.string.korfball_playername));
		mKorfballPlayerInfoView.SetPlayerNumber(getContext().getString(R.string.korfball_playernumber));
		mKorfballPlayerInfoView.SetPlayerFoul(getContext().getString(R.string.korfball_playerfoul));
		mKorfballPlayerInfoView.SetPlayerScore(getContext().getString(R.string.korfball_playerscore));
		mKorfballPlayerInfoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private void CreateListView()
	{
		mListView = new ListView(getContext());
		// Passes 0 as the resource id because the adapter builds its own row views.
		mAdapter = new KorfballPlayerInfoViewAdapter(getContext(), 0, mPlayerInfoList);
		// Starts in score mode, matching the score toolbar attached at construction.
		mAdapter.SetModel(true);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mItemClickListener);
		// A weight of 1 with MATCH_PARENT lets the list fill the height left over between the
		// header and the bottom toolbar.
		mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}

	private void CreateScoreBottomToolbar()
	{
		mScoreBottomToolbar = new LinearLayout(getContext());
		mScoreBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mScoreBottomToolbar.setGravity(Gravity.RIGHT);
		mScoreBottomToolbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		LinearLayout.LayoutParams btnparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		btnparam.setMargins(0, 0, buttonspacing, 0);
		// The three buttons share a drawable and differ only by position and listener. From left
		// to right they add 1, 2 and 3 points.
		mGotScore1Btn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mGotScore1Btn.setOnClickListener(mGotScore1BtnClick);
		mGotScore1Btn.setLayoutParams(btnparam);
		mScoreBottomToolbar.addView(mGotScore1Btn);
		mGotScore2Btn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mGotScore2Btn.setOnClickListener(mGotScore2BtnClick);
		mGotScore2Btn.setLayoutParams(btnparam);
		mScoreBottomToolbar.addView(mGotScore2Btn);
		mGotScore3Btn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mGotScore3Btn.setOnClickListener(mGotScore3BtnClick);
		mGotScore3Btn.setLayoutParams(btnparam);
		mScoreBottomToolbar.addView(mGotScore3Btn);
	}

	private void CreateFoulBottomToolbar()
	{
		mFoulBottomToolbar = new LinearLayout(getContext());
		mFoulBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mFoulBottomToolbar.setGravity(Gravity.RIGHT);
		mFoulBottomToolbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		LinearLayout.LayoutParams btnparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		btnparam.setMargins(0, 0, buttonspacing, 0);
		// The foul toolbar's single button records one foul for the selected player.
		mFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
		mFoulBtn.setOnClickListener(mFoulBtnClick);
		mFoulBtn.setLayoutParams(btnparam);
		mFoulBottomToolbar.addView(mFoulBtn);
	}

	@Override
	protected void onDraw(Canvas pCanvas)
	{
		super.onDraw(pCanvas);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.DKGRAY);
		// Draws a gray line across the popup, inset by the spacer width on each side. Its height
		// is the popup height minus the height of the third score button.
		float startX = mPopupView.getLeft() + Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20;
		float startY = mPopupView.getHeight() - mGotScore3Btn.getHeight();
		float stopX = mPopupView.getRight() - Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20;
		float stopY = mPopupView.getHeight() - mGotScore3Btn.getHeight();
		pCanvas.drawLine(startX, startY, stopX, stopY, paint);
	}

	@Override
	public void UpdatePlayerInfo()
	{
		// Refreshes the list from the shared player list, so counts changed by the scoreboard show
		// up.
		mAdapter.notifyDataSetChanged();
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> pParent, View pView, int pPosition, long pId)
		{
			// The selection is held as an index in the adapter, and the bottom buttons read it.
			// The adapter's refresh repaints the chosen row's background.
			mAdapter.SetSelectedItem(pPosition);
			pView.setSelected(true);
			pView.setPressed(true);
		}
	};
	
	private View.OnClickListener mPlayerGotScoreBtnClick = new View.OnClickListener()
	{
		public void onClick(View pView)
		{
			// Empties and detaches both bottom toolbars, whichever one is attached. This keeps
			// exactly one bottom toolbar in the column after the rebuild.
			mScoreBottomToolbar.removeAllViews();
			mFoulBottomToolbar.removeAllViews();
			mCenterView.removeView(mScoreBottomToolbar);
			mCenterView.removeView(mFoulBottomToolbar);
			// Rebuilding replaces the score button fields with new instances.
			CreateScoreBottomToolbar();
			mCenterView.addView(mScoreBottomToolbar);
			mAdapter.SetModel(true);
		}
	};
	
	private View.OnClickListener mPlayerFoulBtnClick = new View.OnClickListener()
	{
		public void onClick(View pView)
		{
			// Same swap as the score handler, but it attaches the foul toolbar and turns on foul
			// highlighting.
			mScoreBottomToolbar.removeAllViews();
			mFoulBottomToolbar.removeAllViews();
			mCenterView.removeView(mScoreBottomToolbar);
			mCenterView.removeView(mFoulBottomToolbar);
			CreateFoulBottomToolbar();
			mCenterView.addView(mFoulBottomToolbar);
			mAdapter.SetModel(false);
		}
	};
	
	private View.OnClickListener mGotScore1BtnClick = new View.OnClickListener()
	{		
		public void onClick(View pView)
		{
			// Builds a fresh row for the stored index and reads its player number. If the index is
			// out of range, for example index 0 on an empty list, getView returns null and the
			// press does nothing.
			KorfballPlayerInfoView itemrow = (KorfballPlayerInfoView)mAdapter.getView(mAdapter.GetSelectedItem(), null, null);
			if (itemrow == null)
				return;
			mPlayerNumber = itemrow.GetPlayerNumber();
			
			// Adds the points to the team total and credits the same points to the player.
			if (mLeftOrRight)
			{
				mKorfballScoreboardView.TeamAGotScore(1);
				mKorfballScoreboardView.TeamAPlayerGotScore(1, mPlayerNumber);
			}
			else
			{
				mKorfballScoreboardView.TeamBGotScore(1);
				mKorfballScoreboardView.TeamBPlayerGotScore(1, mPlayerNumber);
			}
			
			// Closes the popup only after the score has been recorded.
			CloseView();
		}
	};	
	
	private View.OnClickListener mGotScore2BtnClick = new View.OnClickListener()
	{		
		public void onClick(View pView)
		{
			KorfballPlayerInfoView itemrow = (KorfballPlayerInfoView)mAdapter.getView(mAdapter.GetSelectedItem(), null, null);
			if (itemrow == null)
				return;
			mPlayerNumber = itemrow.GetPlayerNumber();
			
			if (mLeftOrRight)
			{
				mKorfballScoreboardView.TeamAGotScore(2);
				mKorfballScoreboardView.TeamAPlayerGotScore(2, mPlayerNumber);
			}
			else
			{
				mKorfballScoreboardView.TeamBGotScore(2);
				mKorfballScoreboardView.TeamBPlayerGotScore(2, mPlayerNumber);
			}
			
			CloseView();
		}
	};	
	
	private View.OnClickListener mGotScore3BtnClick = new View.OnClickListener()
	{		
		public void onClick(View pView)
		{
			KorfballPlayerInfoView itemrow = (KorfballPlayerInfoView)mAdapter.getView(mAdapter.GetSelectedItem(), null, null);
			if (itemrow == null)
				return;
			mPlayerNumber = itemrow.GetPlayerNumber();
			
			if (mLeftOrRight)
			{
				mKorfballScoreboardView.TeamAGotScore(3);
				mKorfballScoreboardView.TeamAPlayerGotScore(3, mPlayerNumber);
			}
			else
			{
				mKorfballScoreboardView.TeamBGotScore(3);
				mKorfballScoreboardView.TeamBPlayerGotScore(3, mPlayerNumber);
			}
			
			CloseView();
		}
	};	
	
	private View.OnClickListener mFoulBtnClick = new View.OnClickListener()
	{
		public void onClick(View pView)
		{
			// Uses the same null-checked lookup of the selected row as the score handlers.
			KorfballPlayerInfoView itemrow = (KorfballPlayerInfoView)mAdapter.getView(mAdapter.GetSelectedItem(), null, null);
			if (itemrow == null)
				return;
			mPlayerNumber = itemrow.GetPlayerNumber();
			
			// Flags one foul for the selected player on the chosen side.
			if (mLeftOrRight)
				mKorfballScoreboardView.TeamAPlayerFoul(mPlayerNumber, true);
			else
				mKorfballScoreboardView.TeamBPlayerFoul(mPlayerNumber, true);
			
			CloseView();	
		}
	};
}
