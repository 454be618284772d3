/*
 * Builds a popup that lists one team's players so the operator can pick a player and give them a
 * red, yellow or green card. The constructor lays out a left spacer, a centre column and a right
 * spacer in the inherited popup container. The centre column stacks a disabled foul button, a
 * header row, the player list and a toolbar with the three card buttons. Tapping a row stores its
 * position in the adapter. Each card button then rebuilds that row's view to read the player
 * number, passes it to the scoreboard view's method for that card and team, and closes the popup.
 */
package com.alvilia.ultrascorecontroller.fieldhockey;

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
import com.alvilia.ultrascorecontroller.fieldhockey.tablet.FieldHockeyPlayerInfoView;

import java.util.List;

public class FieldHockeyPlayerFoulPopupView extends PlayerInfoPopupView {
	private TextView mLeftView;
	private LinearLayout mCenterView;
	private TextView mRightView;
	private ToolbarButton mPlayerFoulBtn;
	private LinearLayout mBottomToolbar;
	private ToolbarButton mRedCardBtn;
	private ToolbarButton mYellowCardBtn;
	private ToolbarButton mGreenCardBtn;
	private FieldHockeyPlayerFoulViewAdapter mAdapter;
	private ListView mListView;
	private FieldHockeyPlayerInfoView mFieldHockeyPlayerInfoView;
	/**
	 * Only records the chosen position, and the card buttons act on it later; the adapter redraws
	 * so the highlight follows the tap.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mAdapter.SetSelectItem(position);
			view.setSelected(true);
			view.setPressed(true);			
		}
	};
	
	private View.OnClickListener mRedCardBtnClick = new View.OnClickListener() {
		
	    @Override
	    public void onClick(View v)
	    {
	    	// The number is read back by asking the adapter for a fresh row view at the selected
	    	// position, not from the list entry itself. With no tap yet the index is 0, and the
	    	// list must hold that index or the list lookup in getView throws.
	    	FieldHockeyPlayerInfoView selectplayerinfoview = ((FieldHockeyPlayerInfoView)mAdapter.getView(mAdapter.GetSelectItem(),null,null));
	    	String playernumber = selectplayerinfoview.GetPlayerNumber();
			if(mLeftOrRight){
				mFieldHockeyScoreboardView.TeamAPlayerRedCardPenalty(playernumber);
			}
			else{
				mFieldHockeyScoreboardView.TeamBPlayerRedCardPenalty(playernumber);
			}
			CloseView();
	    }
	};
	
	private View.OnClickListener mYellowCardBtnClick = new View.OnClickListener() {
		@Override
	    public void onClick(View v)
	    {
	    	// Same lookup as the red card, routed to the yellow card method for the chosen team.
	    	FieldHockeyPlayerInfoView selectplayerinfoview = ((FieldHockeyPlayerInfoView)mAdapter.getView(mAdapter.GetSelectItem(),null,null));
	    	String playernumber = selectplayerinfoview.GetPlayerNumber();
			if(mLeftOrRight){
				mFieldHockeyScoreboardView.TeamAPlayerYellowCardPenalty(playernumber);
			}
			else{
				mFieldHockeyScoreboardView.TeamBPlayerYellowCardPenalty(playernumber);
			}
			CloseView();
	    }
	};
	
	private View.OnClickListener mGreenCardBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			// Same lookup again, routed to the green card method.
			FieldHockeyPlayerInfoView selectplayerinfoview = ((FieldHockeyPlayerInfoView)mAdapter.getView(mAdapter.GetSelectItem(),null,null));
			String playernumber = selectplayerinfoview.GetPlayerNumber();
			if(mLeftOrRight){
				mFieldHockeyScoreboardView.TeamAPlayerGreenCardPenalty(playernumber);
			}
			else{
				mFieldHockeyScoreboardView.TeamBPlayerGreenCardPenalty(playernumber);
			}
			CloseView();
		}
	};
	
	/**
	 * true sends card actions to team A and false to team B.
	 */
	private boolean mLeftOrRight;
	/**
	 * Shared with the adapter, which reads from this same reference each time it rebuilds rows.
	 */
	private List<FieldHockeyPlayerInfo> mPlayerInfoList;
	private FieldHockeyScoreboardView mFieldHockeyScoreboardView;

	public FieldHockeyPlayerFoulPopupView(Context context, boolean leftorright, List<FieldHockeyPlayerInfo> playerinfolist, FieldHockeyScoreboardView fieldhockeyscoreboardview) {
		super(context, leftorright);
		// Makes the framework call onDraw so the separator line is painted.
		setWillNotDraw(false);
		mLeftOrRight = leftorright;
		mPlayerInfoList = playerinfolist;
		mFieldHockeyScoreboardView = fieldhockeyscoreboardview;
		// Left spacer, centre column and right spacer are added in that order. Each Create method
		// must run first, because it sets the field that the next addView reads.
		CreateLeftView();
		mPopupView.addView(mLeftView);
		CreateCenterView();
		mPopupView.addView(mCenterView);
		CreateRightView();
		mPopupView.addView(mRightView);
	}
	
	private void CreateLeftView(){
		mLeftView = new TextView(getContext());
		mLeftView.setText("");
		// Spacer width is three twentieths of two thirds of the display width, in integer steps: a
		// 1200 px display gives 1200*2=2400, /3=800, *3=2400, /20=120 px. The right spacer and
		// onDraw use the same figure.
		mLeftView.setLayoutParams(new LinearLayout.LayoutParams(Settings.Instance.GetDisplayWidth()*2/3*3/20, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	private void CreateCenterView(){
		mCenterView = new LinearLayout(getContext());
		mCenterView.setOrientation(LinearLayout.VERTICAL);
		// WRAP_CONTENT width lets the centre column size to its content between the two
		// fixed-width spacers.
		mCenterView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		CreateTopToolbar();
		mCenterView.addView(mPlayerFoulBtn);
		CreateHeaderView();
		mCenterView.addView(mFieldHockeyPlayerInfoView);
		CreateListView();
		mCenterView.addView(mListView);
		CreateBottomToolbar();
		mCenterView.addView(mBottomToolbar);
	}
	
	private void CreateRightView(){
		mRightView = new TextView(getContext());
		mRightView.setText("");
		mRightView.setLayoutParams(new LinearLayout.LayoutParams(Settings.Instance.GetDisplayWidth()*2/3*3/20, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	private void CreateTopToolbar(){
        mPlayerFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
        // Disabled, so it acts only as a title icon and ignores taps.
        mPlayerFoulBtn.setEnabled(false);
        mPlayerFoulBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
	
    private void CreateHeaderView() {
        mFieldHockeyPlayerInfoView = new FieldHockeyPlayerInfoView(getContext());
        // The header uses the same row view class as the list rows, filled with label strings, so
        // its columns line up with the data.
        mFieldHockeyPlayerInfoView.SetPlayerNumber(getContext().getString(R.string.fieldhockey_playernumber));
    	mFieldHockeyPlayerInfoView.SetPlayerName(getContext().getString(R.string.fieldhockey_playername));
        mFieldHockeyPlayerInfoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
    
    private void CreateListView() {
        mListView = new ListView(getContext());
        mAdapter = new FieldHockeyPlayerFoulViewAdapter(getContext(), 0, mPlayerInfoList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mItemClickListener);
        // Weight 1.0 gives the list the height left after the title, header and toolbar, keeping
        // the card buttons visible with long rosters.
        mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
	}
	
	private void CreateBottomToolbar(){
        mBottomToolbar = new LinearLayout(getContext());
        mBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mBottomToolbar.setGravity(Gravity.RIGHT);
        mBottomToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        int buttonspacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams linearlayoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams object is shared by all three buttons, so each gets the same right
        // margin of buttonspacing, and a change to it affects all three.
        linearlayoutparams.setMargins(0, 0, buttonspacing, 0);
        // Buttons are added red, yellow, green from left to right; the RIGHT gravity pushes the
        // group to the toolbar's right edge.
        mRedCardBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_red_middle, Settings.Instance.GetButtonScale());
        mRedCardBtn.setLayoutParams(linearlayoutparams);
        mRedCardBtn.setOnClickListener(mRedCardBtnClick);
        mBottomToolbar.addView(mRedCardBtn);
        mYellowCardBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_yellow_middle, Settings.Instance.GetButtonScale());
        mYellowCardBtn.setLayoutParams(linearlayoutparams);
        mYellowCardBtn.setOnClickListener(mYellowCardBtnClick);
        mBottomToolbar.addView(mYellowCardBtn);
        mGreenCardBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_green_middle, Settings.Instance.GetButtonScale());
        mGreenCardBtn.setLayoutParams(linearlayoutparams);
        mGreenCardBtn.setOnClickListener(mGreenCardBtnClick);
        mBottomToolbar.addView(mGreenCardBtn);
    	
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
      	
    	// separator line above the bottom toolbar
     	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	paint.setColor(Color.DKGRAY);
    	float startx = mPopupView.getLeft() + Settings.Instance.GetDisplayWidth()*2/3*3/20;
    	// The line sits at the popup height minus the green button height, the top edge of the
    	// card toolbar, and is inset at each end by the same width as the spacers.
    	float starty = mPopupView.getHeight() - mGreenCardBtn.getHeight();
    	float endx = mPopupView.getRight() - Settings.Instance.GetDisplayWidth()*2/3*3/20;
    	float endy = mPopupView.getHeight() - mGreenCardBtn.getHeight();
    	canvas.drawLine(startx, starty, endx, endy, paint);    	
    }
	
	@Override
	public void UpdatePlayerInfo(){
		// Rebuilds the visible rows from the shared player list after its owner has changed it.
		mAdapter.notifyDataSetChanged();
	}
}
