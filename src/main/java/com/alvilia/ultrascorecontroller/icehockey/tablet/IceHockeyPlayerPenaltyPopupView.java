/*
 * Builds a popup where the operator picks a player from one team's roster and gives that player a
 * minor or major penalty on the scoreboard. The popup is made of three parts side by side: an
 * empty left spacer, a center column, and an empty right spacer. The center column holds a
 * disabled top button, a header row, the player list, and a toolbar with the minor and major
 * buttons. A row tap stores the index in the adapter. Each penalty button rebuilds that row's view
 * through the adapter, reads its player number, and calls the team A or team B method chosen by
 * mLeftOrRight, then closes the popup.
 */
package com.alvilia.ultrascorecontroller.icehockey.tablet;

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
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyPlayerInfo;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyPlayerInfoView;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

import java.util.List;

public class IceHockeyPlayerPenaltyPopupView extends PlayerInfoPopupView
{
	/**
	 * True sends penalties to the team A methods and false to the team B methods; the same flag is
	 * passed to the superclass.
	 */
	private boolean 											mLeftOrRight;
	private List<IceHockeyPlayerInfo> 							mPlayerInfoList;
    private IceHockeyScoreboardView 							mIceHockeyScoreboardView;
    private IceHockeyPlayerPenaltyViewAdapter 					mAdapter;
	private TextView 											mLeftView;
	private LinearLayout 										mCenterView;
	private ToolbarButton 										mPlayerPenaltyBtn;
	private IceHockeyPlayerInfoView 							mIceHockeyPlayerInfoView;
	private ListView 											mListView;
	private LinearLayout 										mBottomToolbar;
	private ToolbarButton 										mMinorPenaltyBtn;
	private ToolbarButton 										mMajorPenaltyBtn;
	private TextView 											mRightView;
	
	/**
	 * Selection is kept only as the adapter's index; setSelected and setPressed give the tapped
	 * row immediate feedback before the adapter redraws.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() 
	{
	    @Override 
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	    {
	        mAdapter.SetSelectedItem(position);
	        
	        view.setSelected(true);
			view.setPressed(true);
	    } 
	};
    
    private View.OnClickListener mMinorPenaltyBtnClick = new View.OnClickListener() 
    {	    	
		@Override
		public void onClick(View v) 
		{
			// Get selected item text
	    	IceHockeyPlayerInfoView playerinfoview = (IceHockeyPlayerInfoView)mAdapter.getView(mAdapter.GetSelectedItem(), null, null);
	    	// A null view means the stored index is outside the list, for example when the list is
	    	// empty; the click then does nothing and the popup stays open.
	    	if (playerinfoview == null) return;
	    	String playernumber = playerinfoview.GetPlayerNumber();
	    	
	        if (mLeftOrRight)
	        {
	        	mIceHockeyScoreboardView.TeamAPlayerMinorPenalty(playernumber);
	        }
			else
			{
				mIceHockeyScoreboardView.TeamBPlayerMinorPenalty(playernumber);
			}
			
			// Closing here means each popup applies at most one penalty.
			CloseView();			
		}
	};
    
    /**
     * Same path as the minor button; only the scoreboard method called differs.
     */
    private View.OnClickListener mMajorPenaltyBtnClick = new View.OnClickListener() 
    {	    	
		@Override
		public void onClick(View v) 
		{
			// Get selected item text
	    	IceHockeyPlayerInfoView playerinfoview = (IceHockeyPlayerInfoView)mAdapter.getView(mAdapter.GetSelectedItem(), null, null);
	    	if (playerinfoview == null) return;
	    	String playernumber = playerinfoview.GetPlayerNumber();
	    	
	        if (mLeftOrRight)
	        {
	        	mIceHockeyScoreboardView.TeamAPlayerMajorPenalty(playernumber);
	        }
			else
			{
				mIceHockeyScoreboardView.TeamBPlayerMajorPenalty(playernumber);
			}
			
			CloseView();			
		}
	};
	
	public IceHockeyPlayerPenaltyPopupView(Context pContext, boolean pLeftOrRight, List<IceHockeyPlayerInfo> pPlayerInfoList, IceHockeyScoreboardView pIceHockeyScoreboardView)
	{
		super(pContext, pLeftOrRight);

        setWillNotDraw(false);

		mLeftOrRight = pLeftOrRight;
		mPlayerInfoList = pPlayerInfoList;
		mIceHockeyScoreboardView = pIceHockeyScoreboardView;
		
		// Each Create method assigns the field that the following addView uses, so they must stay
		// paired in this order; the add order gives the left-to-right placement.
		CreateLeftView();
		mPopupView.addView(mLeftView);
		CreateCenterView();
		mPopupView.addView(mCenterView);
		CreateRightView();
		mPopupView.addView(mRightView);
	}

	private void CreateLeftView()
	{
		mLeftView = new TextView(super.getContext());
		mLeftView.setText("");	
		// The spacer width is 3/20 of two thirds of the display width, using integer division; for
		// 1200 px, 800*3/20 = 120 px. The right spacer and the onDraw inset use the same figure.
		mLeftView.setLayoutParams(new LinearLayout.LayoutParams((Settings.Instance.GetDisplayWidth() * 2 / 3) * 3 / 20, LayoutParams.MATCH_PARENT));
	}
	
	private void CreateCenterView()
	{				
		mCenterView = new LinearLayout(super.getContext());
		mCenterView.setOrientation(LinearLayout.VERTICAL);
        // WRAP_CONTENT width lets the column size to its content between the two fixed-width
        // spacers.
        mCenterView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		
		CreateTopToolbar();
		mCenterView.addView(mPlayerPenaltyBtn);
		CreateHeaderView();
		mCenterView.addView(mIceHockeyPlayerInfoView);
		CreateListView();
		mCenterView.addView(mListView);
		CreateBottomToolbar();
		mCenterView.addView(mBottomToolbar);
	}
	
	private void CreateRightView()
	{				
		mRightView = new TextView(super.getContext());
		mRightView.setText("");
		mRightView.setLayoutParams(new LinearLayout.LayoutParams((Settings.Instance.GetDisplayWidth() * 2 / 3) * 3 / 20, LayoutParams.MATCH_PARENT));
	}
	
	private void CreateTopToolbar()
	{
		mPlayerPenaltyBtn = new ToolbarButton(super.getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
		// Disabled, so the top button works as a heading icon and ignores taps.
		mPlayerPenaltyBtn.setEnabled(false);
		mPlayerPenaltyBtn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));		
	}
	
	private void CreateHeaderView()
	{
		mIceHockeyPlayerInfoView = new IceHockeyPlayerInfoView(super.getContext());
		mIceHockeyPlayerInfoView.SetPlayerNumber(super.getContext().getString(R.string.icehockey_playernumber));
		mIceHockeyPlayerInfoView.SetPlayerName(super.getContext().getString(R.string.icehockey_playername));
        // Uses the same row view type as the list with column-title strings, so it reads as a
        // header above the rows.
        mIceHockeyPlayerInfoView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));	
	}
	
	private void CreateListView()
	{
		mListView = new ListView(super.getContext());
        
        // Create ListViewAdapter to connect the data array to the listview
		mAdapter = new IceHockeyPlayerPenaltyViewAdapter(super.getContext(), 0, mPlayerInfoList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mItemClickListener);
        // Height WRAP_CONTENT with weight 1 lets the list fill the height left between the header
        // and the bottom toolbar.
        mListView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
	}
	
	private void CreateBottomToolbar()
	{
		mBottomToolbar = new LinearLayout(super.getContext());
		mBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mBottomToolbar.setGravity(Gravity.RIGHT);
		mBottomToolbar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	// A single LayoutParams object with a right margin is shared by both buttons, so each gets
    	// the same spacing after it.
    	lp.setMargins(0, 0, buttonspacing, 0);
		
    	// Minor penalty button
        mMinorPenaltyBtn = new ToolbarButton(super.getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
        mMinorPenaltyBtn.setLayoutParams(lp);
        mMinorPenaltyBtn.setOnClickListener(mMinorPenaltyBtnClick);
        mBottomToolbar.addView(mMinorPenaltyBtn);
        
        // Major penalty button
        mMajorPenaltyBtn = new ToolbarButton(super.getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
        mMajorPenaltyBtn.setLayoutParams(lp);
        mMajorPenaltyBtn.setOnClickListener(mMajorPenaltyBtnClick);
        mBottomToolbar.addView(mMajorPenaltyBtn);
	}
	
    @Override
    protected void onDraw(Canvas canvas) 
    {
        super.onDraw(canvas);
        
 		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
 		// Clears the will-not-draw flag so Android calls onDraw and the separator line is painted.
 		paint.setColor(Color.DKGRAY);
 		
 		// Insets the line by the spacer width on both sides, so it spans roughly the center
 		// column.
 		float x1 = mPopupView.getLeft() + (Settings.Instance.GetDisplayWidth() * 2 / 3) * 3 / 20;
 		// Both y values are equal, so the line is horizontal, one major-button height above the
 		// popup's bottom; before layout the height is 0, so it sits at the bottom edge.
 		float y1 = mPopupView.getHeight() - mMajorPenaltyBtn.getHeight(); 
 		float x2 = mPopupView.getRight() - (Settings.Instance.GetDisplayWidth() * 2 / 3) * 3 / 20;
 		float y2 = mPopupView.getHeight() - mMajorPenaltyBtn.getHeight();        
 		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	@Override
	public void UpdatePlayerInfo() 
	{
		// Rebuilds every row from the shared roster list, so changes to the players show in the
		// open popup.
		mAdapter.notifyDataSetChanged();
	}
}
