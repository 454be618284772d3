/*
 * Shows a popup for one team that lists the players and gives the highlighted player a minor or
 * major penalty. The constructor fills the base class's mPopupView with three parts side by side:
 * an empty spacer, a centre column and another empty spacer. The centre column holds a disabled
 * top button, a header row, the player list and a toolbar with the two penalty buttons. Tapping a
 * row stores its index in the adapter. Each penalty button builds that row through the adapter to
 * read its player number, sends the number to the scoreboard for team A or team B, and then calls
 * CloseView.
 */
package com.alvilia.ultrascorecontroller.floorball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.PlayerInfoPopupView;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.floorball.FloorballPlayerInfo;
import com.alvilia.ultrascorecontroller.floorball.FloorballPlayerInfoView;
import com.alvilia.ultrascorecontroller.floorball.FloorballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

import java.util.List;

public class FloorballPlayerPenaltyPopupView extends PlayerInfoPopupView 
{	
	/**
	 * Side flag: true sends penalties to the team A methods, false to the team B methods.
	 */
	private boolean mLeftOrRight;
	private FloorballScoreboardView mFloorballScoreboardView;
	/**
	 * Shared with the adapter by reference, so UpdatePlayerInfo redraws after external changes.
	 */
	private List<FloorballPlayerInfo> mPlayerInfoList;
	private TextView mLeftView;
	private TextView mRightView;
	private LinearLayout mCenterView;
	private FloorballPlayerInfoView mFloorballPlayerInfoView;
	private LinearLayout mBottomToolbar;
	private ToolbarButton mPlayerPenaltyBtn;
	private ListView mListView;
	private FloorballPlayerPenaltyViewAdapter mAdapter;
	private ToolbarButton mMinorPenaltyBtn;
	private ToolbarButton mMajorPenaltyBtn;
	
	public FloorballPlayerPenaltyPopupView(Context pContext, boolean pLeftOrRight, List<FloorballPlayerInfo> pPlayerInfoList, FloorballScoreboardView pFloorballScoreboardView) 
	{
		super(pContext, pLeftOrRight);
		
		setWillNotDraw(false);			
		
		// Init parameters
		mLeftOrRight = pLeftOrRight;
		mPlayerInfoList = pPlayerInfoList;
		mFloorballScoreboardView = pFloorballScoreboardView;
		
		// Left view
		CreateLeftView();
		// The spacer, centre and spacer are added in this order, which sets their left-to-right
		// order in mPopupView.
		mPopupView.addView(mLeftView);	

		// Center view
		CreateCenterView();
		mPopupView.addView(mCenterView);
		
		// Right view
		CreateRightView();
		mPopupView.addView(mRightView);		
	}
	
	// Create popup subviews
	private void CreateLeftView()
	{
		mLeftView = new TextView(getContext());
		mLeftView.setText("");
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				Settings.Instance.GetDisplayWidth()*2/3*3/20,
				LayoutParams.FILL_PARENT);			
		mLeftView.setLayoutParams(lp);	
	}
	
	private void CreateCenterView()
	{
		mCenterView = new LinearLayout(getContext());
		mCenterView.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
		mCenterView.setLayoutParams(lp);
		
		// Top toolbar
		CreateTopToolbar();
		mCenterView.addView(mPlayerPenaltyBtn);
		
		// Player info
		CreateHeaderView();
		mCenterView.addView(mFloorballPlayerInfoView);

		// List view
		CreateListView();
		mCenterView.addView(mListView);
		
		// Bottom toolbar
		CreateBottomToolbar();
		mCenterView.addView(mBottomToolbar);
	}
	
	private void CreateRightView()
	{
		mRightView = new TextView(getContext());
		mRightView.setText("");
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				Settings.Instance.GetDisplayWidth()*2/3*3/20,
				LayoutParams.FILL_PARENT);			
		mRightView.setLayoutParams(lp);			
	}
	
	private void CreateTopToolbar()
	{
		mPlayerPenaltyBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
		// Disabled with no listener, so it only displays.
		mPlayerPenaltyBtn.setEnabled(false);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);		
		mPlayerPenaltyBtn.setLayoutParams(lp);		
	}
	
	private void CreateHeaderView()
	{
		mFloorballPlayerInfoView = new FloorballPlayerInfoView(getContext());
		// Column titles from string resources fill the same view type used for the list rows.
		mFloorballPlayerInfoView.SetPlayerNumber(getContext().getString(R.string.floorball_playernumber));
		mFloorballPlayerInfoView.SetPlayerName(getContext().getString(R.string.floorball_playername));
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT);			
		mFloorballPlayerInfoView.setLayoutParams(lp);
	}
	
	private void CreateListView()
	{
		mListView = new ListView(getContext());
		
		// Create adapter
		mAdapter = new FloorballPlayerPenaltyViewAdapter(getContext(), 0, mPlayerInfoList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mItemClickListener);	
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 
				LayoutParams.WRAP_CONTENT,
				1.0f);			
		mListView.setLayoutParams(lp);	
	}
	
	private void CreateBottomToolbar()
	{
		mBottomToolbar = new LinearLayout(getContext());
		mBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);	
		mBottomToolbar.setGravity(Gravity.RIGHT);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 
				LayoutParams.WRAP_CONTENT);			
		mBottomToolbar.setLayoutParams(lp);
		
		// Player minor penalty button
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);		
		// This LayoutParams object is given to both penalty buttons, so each gets the same right
		// margin of one button spacing.
		lp.setMargins(0, 0, buttonspacing, 0);				
		mMinorPenaltyBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
		mMinorPenaltyBtn.setLayoutParams(lp);
		mMinorPenaltyBtn.setOnClickListener(mMinorPenaltyBtnClick);
		mBottomToolbar.addView(mMinorPenaltyBtn);
		
		// Player major penalty button
		mMajorPenaltyBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
		mMajorPenaltyBtn.setLayoutParams(lp);
		mMajorPenaltyBtn.setOnClickListener(mMajorPenaltyBtnClick);
		mBottomToolbar.addView(mMajorPenaltyBtn);
	}	

	// List view item listener
	private AdapterView.OnItemClickListener mItemClickListener = 
	new AdapterView.OnItemClickListener() 
	{
		@Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			// Stores the selection in the adapter, which redraws the rows so the highlight follows
			// the tap.
			mAdapter.SetSelectedItem(position);	
			view.setSelected(true);
			view.setPressed(true);
	    }
	};

	// Button listeners
	private View.OnClickListener mMinorPenaltyBtnClick = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{	
			// Builds the selected row again through the adapter, with no parent, only to read the
			// player number from its first column.
			FloorballPlayerInfoView view = (FloorballPlayerInfoView)mAdapter.getView(mAdapter.GetSelectedItem(), null, null);
			// No player at the selected position
			if (view == null)
			{
				// Returns early when the adapter gives null, which happens when the selected index
				// is outside the list, for example when the list is empty. The popup then stays
				// open.
				return;
			}
			String playernumber = view.GetPlayerNumber();
			
			if (mLeftOrRight == true)
			{
				// Passes the number text shown in the row, not the row index.
				mFloorballScoreboardView.TeamAPlayerMinorPenalty(playernumber);
			}			
			else
			{
				mFloorballScoreboardView.TeamBPlayerMinorPenalty(playernumber);
			}
			
			CloseView();
		}	
	};
	
	private View.OnClickListener mMajorPenaltyBtnClick = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{	
			// Same lookup as the minor penalty button: it rebuilds the selected row and reads its
			// number.
			FloorballPlayerInfoView view = (FloorballPlayerInfoView)mAdapter.getView(mAdapter.GetSelectedItem(), null, null);
			// No player at the selected position
			if (view == null)
			{
				// No player at that index, so nothing is sent and the popup stays open.
				return;
			}
			String playernumber = view.GetPlayerNumber();
			
			if (mLeftOrRight == true)
			{
				mFloorballScoreboardView.TeamAPlayerMajorPenalty(playernumber);
			}			
			else
			{
				mFloorballScoreboardView.TeamBPlayerMajorPenalty(playernumber);
			}
			
			// Closes only after a penalty has been sent to one of the teams.
			CloseView();
		}	
	};
	
	@Override
    protected void onDraw(Canvas canvas) 
	{
        super.onDraw(canvas);
        
        // Draw horizontal line
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        // The line is inset by the spacer width so it spans the centre column. It sits one
        // major-button height above the bottom of the popup.
        canvas.drawLine(mPopupView.getLeft() + Settings.Instance.GetDisplayWidth()*2/3*3/20, mPopupView.getHeight() - mMajorPenaltyBtn.getHeight(), mPopupView.getRight() - Settings.Instance.GetDisplayWidth()*2/3*3/20, mPopupView.getHeight() - mMajorPenaltyBtn.getHeight(), paint);
	}
	
	@Override
	public void UpdatePlayerInfo()
	{
		// Rebuilds the rows from the shared player list.
		mAdapter.notifyDataSetChanged();
	}

}
