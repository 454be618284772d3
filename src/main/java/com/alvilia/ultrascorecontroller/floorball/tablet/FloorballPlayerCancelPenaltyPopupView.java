/*
 * Shows a popup for one team that lists the players' penalty entries and lets the user cancel the
 * highlighted one. The constructor builds a vertical column of four parts: a disabled top button,
 * a header row, the list, and a bottom toolbar with the cancel button. It places this column in
 * the base class's mPopupView. Tapping a row stores its index in the adapter. The cancel button
 * sends that index to the scoreboard view for team A or team B, chosen by the side flag, and then
 * calls CloseView. UpdatePlayerInfo lets the owner redraw the list after the shared penalty list
 * changes.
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

import com.alvilia.ultrascorecontroller.PlayerInfoPopupView;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.floorball.FloorballPlayerPenaltyInfo;
import com.alvilia.ultrascorecontroller.floorball.FloorballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

import java.util.List;

public class FloorballPlayerCancelPenaltyPopupView extends PlayerInfoPopupView 
{	
	/**
	 * Side flag given to the constructor: true sends cancellations to the team A method, false to
	 * the team B method.
	 */
	private boolean mLeftOrRight;
	private FloorballScoreboardView mFloorballScoreboardView;
	/**
	 * The same list object is handed to the adapter, so changes made to it elsewhere appear after
	 * UpdatePlayerInfo.
	 */
	private List<FloorballPlayerPenaltyInfo> mPlayerPenaltyInfoList;
	private LinearLayout mLayout;
	private FloorballPlayerPenaltyInfoView mFloorballPlayerPenaltyInfoView;
	private LinearLayout mBottomToolbar;
	private ToolbarButton mPlayerFoulBtn;
	private ListView mListView;
	private FloorballPlayerCancelPenaltyViewAdapter mAdapter;
	private ToolbarButton mPlayerCancelPenaltyBtn;
	
	public FloorballPlayerCancelPenaltyPopupView(Context pContext, boolean pLeftOrRight, List<FloorballPlayerPenaltyInfo> pPlayerPenaltyInfoList, FloorballScoreboardView pFloorballScoreboardView) 
	{
		super(pContext, pLeftOrRight);
		
		// Lets the framework call onDraw below so the separator line gets painted.
		setWillNotDraw(false);			
		
		// Init parameters
		mLeftOrRight = pLeftOrRight;
		mPlayerPenaltyInfoList = pPlayerPenaltyInfoList;
		mFloorballScoreboardView = pFloorballScoreboardView;
		
		// Init view
		mLayout = new LinearLayout(getContext());
		mLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		
		// Side margin is a twentieth of two thirds of the display width, in integer steps from
		// left to right; a 1200 px width gives 1200*2=2400, /3=800, *1=800, /20=40 px on each
		// side.
		lp.setMargins(Settings.Instance.GetDisplayWidth()*2/3*1/20, 0, Settings.Instance.GetDisplayWidth()*2/3*1/20, 0);		
		mLayout.setLayoutParams(lp);
		
		// Top toolbar
		CreateTopToolbar();
		// The order of the addView calls sets the top-to-bottom order of the column: button,
		// header, list, toolbar.
		mLayout.addView(mPlayerFoulBtn);
		
		// Player info
		CreateHeaderView();
		mLayout.addView(mFloorballPlayerPenaltyInfoView);

		// List view
		CreateListView();
		mLayout.addView(mListView);
		
		// Bottom toolbar
		CreateBottomToolbar();
		mLayout.addView(mBottomToolbar);
				
		// Only the finished column is added to the base popup container, so all four parts must
		// exist before this call.
		mPopupView.addView(mLayout);
	}
	
	// Create popup subviews
	private void CreateTopToolbar()
	{
		mPlayerFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
		// The button is disabled and gets no click listener, so it only displays.
		mPlayerFoulBtn.setEnabled(false);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);		
		mPlayerFoulBtn.setLayoutParams(lp);		
	}
	
	private void CreateHeaderView()
	{
		mFloorballPlayerPenaltyInfoView = new FloorballPlayerPenaltyInfoView(getContext());
		// The header reuses the same row view as the list entries, filled with column titles from
		// string resources instead of player data.
		mFloorballPlayerPenaltyInfoView.SetPlayerNumber(getContext().getString(R.string.floorball_playernumber));
		mFloorballPlayerPenaltyInfoView.SetPlayerName(getContext().getString(R.string.floorball_playername));
		mFloorballPlayerPenaltyInfoView.SetPlayerPenaltyTime(getContext().getString(R.string.floorball_penaltytime));
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 
                LayoutParams.WRAP_CONTENT);			
		mFloorballPlayerPenaltyInfoView.setLayoutParams(lp);
	}
	
	private void CreateListView()
	{
		mListView = new ListView(getContext());
		
		// Create adapter
		mAdapter = new FloorballPlayerCancelPenaltyViewAdapter(getContext(), 0, mPlayerPenaltyInfoList);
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
		
		// Player cancel penalty button
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);		
		// Only a right margin is set, so the right-aligned button keeps a gap from the popup edge
		// equal to the configured button spacing.
		lp.setMargins(0, 0, buttonspacing, 0);				
		mPlayerCancelPenaltyBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
		mPlayerCancelPenaltyBtn.setLayoutParams(lp);
		mPlayerCancelPenaltyBtn.setOnClickListener(mPlayerCancelPenaltyBtnClick);
		mBottomToolbar.addView(mPlayerCancelPenaltyBtn);
	}	

	// List view item listener
	private AdapterView.OnItemClickListener mItemClickListener = 
	new AdapterView.OnItemClickListener() 
	{
		@Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			// The index is stored in the adapter, and SetSelectedItem triggers a redraw so the
			// highlight colour moves to this row.
			mAdapter.SetSelectedItem(position);	
			view.setSelected(true);
			// Marks the tapped row view straight away, before the adapter rebuilds the rows.
			view.setPressed(true);
	    }
	};

	// Button listeners
	private View.OnClickListener mPlayerCancelPenaltyBtnClick = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{	
			if (mLeftOrRight == true)
			{
				// Sends the selected row index as a decimal string, for example "2" for the third
				// row; if no row was tapped the index is still 0.
				mFloorballScoreboardView.TeamAPlayerCancelPenalty(Integer.toString(mAdapter.GetSelectedItem()));
			}			
			else
			{
				mFloorballScoreboardView.TeamBPlayerCancelPenalty(Integer.toString(mAdapter.GetSelectedItem()));
			}
			
			// Runs after either team branch, so every press of the button both cancels and closes.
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
        // The line is inset by the same amount as the column margins. It sits one button height
        // above the bottom of the popup; for example, with a 500 px popup and a 60 px button it is
        // drawn at y=440.
        canvas.drawLine(mPopupView.getLeft() + Settings.Instance.GetDisplayWidth()*2/3*1/20, mPopupView.getHeight() - mPlayerCancelPenaltyBtn.getHeight(), mPopupView.getRight() - Settings.Instance.GetDisplayWidth()*2/3*1/20, mPopupView.getHeight() - mPlayerCancelPenaltyBtn.getHeight(), paint);
	}
	
	@Override
	public void UpdatePlayerInfo()
	{
		// Rows are rebuilt from the shared list, so any entries added or removed elsewhere show up
		// here.
		mAdapter.notifyDataSetChanged();
	}

}
