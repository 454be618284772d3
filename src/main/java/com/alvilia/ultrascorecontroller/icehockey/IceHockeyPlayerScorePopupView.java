/*
 * Builds a popup for choosing which player of one team scored. It holds a left spacer, a center
 * column and a right spacer; the center column has a disabled top button, a header row, the player
 * list and a bottom toolbar with the working score button. Tapping a row stores its index in the
 * adapter, which repaints the highlight. The score button reads that index back, adds one point to
 * the team chosen by mLeftOrRight, credits that player number on the scoreboard view and closes
 * the popup. UpdatePlayerInfo refreshes the rows from the same list object the caller passed in.
 */
package com.alvilia.ultrascorecontroller.icehockey;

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
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

import java.util.List;

public class IceHockeyPlayerScorePopupView extends PlayerInfoPopupView
{
	private LinearLayout mCenterView; // Center design
	private LinearLayout mBottomToolbar; // Bottom toolbar in center design
	private TextView mLeftView; // Left hint view
	private TextView mRightView; // Right hint view

	private ListView mListView; // All players listview
    private IceHockeyPlayerScoreViewAdapter mAdapter; // All players adapter
    private IceHockeyPlayerInfoView mIceHockeyPlayerInfoView; // Header view
    /**
     * Kept by reference and handed to the adapter, so changes the scoreboard makes to this list
     * appear after UpdatePlayerInfo.
     */
    private List<IceHockeyPlayerInfo> mPlayerInfoList;
    /**
     * True selects the left team and false the right; it decides which scoreboard methods the
     * score button calls.
     */
    private boolean mLeftOrRight; // Left or Right team
	private IceHockeyScoreboardView mIceHockeyScoreboardView;

	/**
	 * Assigned twice during construction, first in CreateTopToolbar and then in
	 * CreateBottomToolbar, so after the constructor it refers to the bottom-toolbar button that
	 * onDraw measures.
	 */
	private ToolbarButton mPlayerScoreBtn;
    private ToolbarButton mPlayerGotScoreBtn;

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener()
    {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Only the index is stored; SetSelectItem also calls notifyDataSetChanged, so every
			// row is rebuilt and the highlight moves to this position.
			mAdapter.SetSelectItem(position);

			// Set ListView Item to selected and pressed state
			view.setSelected(true);
			view.setPressed(true);
		}
	};

	// Center player score button click
    private View.OnClickListener mPlayerScoreBtnClick = new View.OnClickListener()
    {	
		@Override
		public void onClick(View v)
		{
			// Get current selected listview item id
			IceHockeyPlayerInfoView playerinfoview = (IceHockeyPlayerInfoView)mAdapter.getView(mAdapter.GetSelectItem(), null, null);
			String playernumber = playerinfoview.GetPlayerNumber();

			// The team point is added before the player is credited, one goal per press.
			if (mLeftOrRight)
			{
				mIceHockeyScoreboardView.LeftGotScore(1);
				mIceHockeyScoreboardView.LeftPlayerGotScore(playernumber);
			}
			else
			{
				mIceHockeyScoreboardView.RightGotScore(1);
				mIceHockeyScoreboardView.RightPlayerGotScore(playernumber);
			}

			// Close PopupView
			CloseView();
		}
	};
	
	public IceHockeyPlayerScorePopupView(Context pContext, boolean pLeftOrRight,
			List<IceHockeyPlayerInfo> pPlayerInfoList, IceHockeyScoreboardView pIceHockeyScoreboardView)
	{
		super(pContext, pLeftOrRight);
		
		// Clears the will-not-draw flag so Android calls onDraw, which paints the split line.
		setWillNotDraw(false);
		
		mLeftOrRight = pLeftOrRight;
		mPlayerInfoList = pPlayerInfoList;
		mIceHockeyScoreboardView = pIceHockeyScoreboardView;
		
		// Create left hint view
		CreateLeftView();
		// Children go into the inherited mPopupView in the order left spacer, center column, right
		// spacer.
		mPopupView.addView(mLeftView);
		
		// Create center view
		CreateCenterView();
		mPopupView.addView(mCenterView);		
		
		CreateRightView();
		mPopupView.addView(mRightView);
	}
	
	// Create left hint view
    private void CreateLeftView()
    {
    	mLeftView = new TextView(getContext());
    	mLeftView.setText("");
    	// Width is display width times 2, divided by 3, times 3, divided by 20, in integer steps;
    	// for 1200 px that is 2400, 800, 2400, then 120, and for 1000 px it is 2000, 666, 1998,
    	// then 99. onDraw insets its line by the same amount.
    	LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams((Settings.Instance.GetDisplayWidth() * 2 / 3 * 3) / 20, LinearLayout.LayoutParams.MATCH_PARENT);
        mLeftView.setLayoutParams(btnParams);  
    }
    
    // Create center view, center view include top toolbar, player list and bottom toolbar
  	private void CreateCenterView()
  	{
  		mCenterView = new LinearLayout(getContext());
  		mCenterView.setOrientation(LinearLayout.VERTICAL);
  		mCenterView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
  		
  		// Create top toolbar
        CreateTopToolbar();
        mCenterView.addView(mPlayerScoreBtn);
        
        // Create player list header view
        CreateHeaderView();
        mCenterView.addView(mIceHockeyPlayerInfoView);
        
        // Create player list view
        CreateListView();
        mCenterView.addView(mListView);
        
        // Create bottom toolbar to display toolbar button
        CreateBottomToolbar();
        mCenterView.addView(mBottomToolbar);
  	}
  	
  	// Create right hint view
    private void CreateRightView()
    {
    	mRightView = new TextView(getContext());
    	mRightView.setText("");
    	LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams((Settings.Instance.GetDisplayWidth() * 2 / 3 * 3) / 20, LinearLayout.LayoutParams.MATCH_PARENT);
        mRightView.setLayoutParams(btnParams);
    }
    
    // Create top toolbar to display toolbar button
    private void CreateTopToolbar()
    {
    	// Create disabled player score button
        mPlayerScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_score_add_middle);
        // Starts disabled and gets no click listener, so only the bottom-toolbar button records a
        // score.
        mPlayerScoreBtn.setEnabled(false);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPlayerScoreBtn.setLayoutParams(btnParams);
    }
    
    // Create player list header view
    private void CreateHeaderView()
    {
        mIceHockeyPlayerInfoView = new IceHockeyPlayerInfoView(getContext());
        mIceHockeyPlayerInfoView.SetPlayerNumber(getContext().getString(R.string.icehockey_playernumber));
        mIceHockeyPlayerInfoView.SetPlayerName(getContext().getString(R.string.icehockey_playername));
        mIceHockeyPlayerInfoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
    
    // Create player list view
  	private void CreateListView()
  	{
  		mListView = new ListView(getContext());
  		// Resource id 0 is passed because the adapter overrides getView and builds its own rows.
  		mAdapter = new IceHockeyPlayerScoreViewAdapter(getContext(), 0, mPlayerInfoList);
  		mListView.setAdapter(mAdapter);
  		mListView.setOnItemClickListener(mItemClickListener);
  		// Height WRAP_CONTENT with weight 1 lets the list take the vertical space left between the
  		// header and the bottom toolbar.
  		mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));  		
  	}
    
    // Create bottom toolbar to display toolbar button
  	private void CreateBottomToolbar()
  	{
  		mBottomToolbar = new LinearLayout(getContext());
  		mBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
  		// Right gravity together with a right margin equal to the button spacing keeps the button
  		// just off the right edge.
  		mBottomToolbar.setGravity(Gravity.RIGHT);
  		mBottomToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
  		
  		// Create all buttons
  		int buttonspacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
  	    btnParams.setMargins(0, 0, buttonspacing, 0);
  	    
  	    // Create player score button
  	    mPlayerScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_score_add_middle);
  	    mPlayerScoreBtn.setLayoutParams(btnParams);
  	    mPlayerScoreBtn.setOnClickListener(mPlayerScoreBtnClick);
  	    mBottomToolbar.addView(mPlayerScoreBtn);
  	}
  	    	
    // Draw middle split line
  	@Override
  	protected void onDraw(Canvas canvas)
  	{
  		super.onDraw (canvas);
  		
  		Paint MyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  		MyPaint.setColor(Color.DKGRAY);
  		// The line runs between the two spacers, from mPopupView's left edge plus the spacer width
  		// to its right edge minus the same width.
  		float startX = mPopupView.getLeft() + ((Settings.Instance.GetDisplayWidth() * 2 / 3 * 3) / 20);
  		// Y is the popup height minus the bottom button's height, which puts the line just above
  		// the bottom toolbar; startY equals endY, so the line is horizontal.
  		float startY = mPopupView.getHeight() - mPlayerScoreBtn.getHeight();
  		float endX = mPopupView.getRight() - ((Settings.Instance.GetDisplayWidth() * 2 / 3 * 3) / 20);
  		float endY = mPopupView.getHeight() - mPlayerScoreBtn.getHeight();
  	    canvas.drawLine(startX, startY, endX, endY, MyPaint);
  	}

  	// Update current popupview players info
	@Override
	public void UpdatePlayerInfo()
	{
		// Rebuilds every row from the shared mPlayerInfoList while keeping the stored selection
		// index as it was.
		mAdapter.notifyDataSetChanged();
	}
}
