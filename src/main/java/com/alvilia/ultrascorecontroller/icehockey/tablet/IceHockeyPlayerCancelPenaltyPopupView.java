/*
 * Builds a popup that lists one team's penalties and lets the operator pick a row and cancel it on
 * the scoreboard. The constructor stacks four parts in a vertical LinearLayout: a disabled top
 * button, a header row of column titles, the penalty list, and a bottom toolbar holding the cancel
 * button. A tap on a row stores its position in the adapter, which repaints the highlight. The
 * cancel button reads that stored position and sends it to the team A or team B cancel call,
 * chosen by mLeftOrRight, then closes the popup. onDraw adds a separator line above the bottom
 * toolbar.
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

import com.alvilia.ultrascorecontroller.PlayerInfoPopupView;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyPlayerPenaltyInfo;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

import java.util.List;

public class IceHockeyPlayerCancelPenaltyPopupView extends PlayerInfoPopupView
{
	/**
	 * Picks the team for every action: true sends cancels to the team A call and false to the team
	 * B call; the same flag is passed to the superclass.
	 */
	private boolean 														mLeftOrRight;
	/**
	 * Held by reference and handed to the adapter, so UpdatePlayerInfo can show changes made to
	 * this list elsewhere.
	 */
	private List<IceHockeyPlayerPenaltyInfo> 								mPlayerPenaltyInfoList;
    private IceHockeyScoreboardView 										mIceHockeyScoreboardView;
    private IceHockeyPlayerCancelPenaltyViewAdapter 						mAdapter;
	private LinearLayout 													mLayout;
	private ToolbarButton 													mPlayerFoulBtn;
	private IceHockeyPlayerPenaltyInfoView 									mIceHockeyPlayerPenaltyInfoView;
	private ListView 														mListView;
	private LinearLayout 													mBottomToolbar;
	private ToolbarButton 													mPlayerCancelPenaltyBtn;

	/**
	 * Selection lives only in the adapter's index; setSelected and setPressed just give the tapped
	 * row immediate visual feedback before the adapter rebuilds its rows.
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
    
    private View.OnClickListener mPlayerCancelPenaltyBtnClick = new View.OnClickListener() 
    {	    	
		@Override
		public void onClick(View v) 
		{
	        // The value sent is the adapter's stored row position as a decimal string, not a field
	        // of the penalty entry; with no tap it is "0", because the adapter starts its index at
	        // 0.
	        if (mLeftOrRight)
	        {
	        	mIceHockeyScoreboardView.TeamAPlayerCancelPenalty(Integer.toString(mAdapter.GetSelectedItem()));
	        }
			else
			{
				mIceHockeyScoreboardView.TeamBPlayerCancelPenalty(Integer.toString(mAdapter.GetSelectedItem()));
			}
			
			// Closes the popup once the cancel has been dispatched, so each popup issues at most
			// one cancel.
			CloseView();			
		}
	};
	
	public IceHockeyPlayerCancelPenaltyPopupView(Context pContext, boolean pLeftOrRight, List<IceHockeyPlayerPenaltyInfo> pPlayerPenaltyInfoList, IceHockeyScoreboardView pIceHockeyScoreboardView)
	{
		super(pContext, pLeftOrRight);

        // Clears the will-not-draw flag so Android calls onDraw below and the separator line is
        // painted.
        setWillNotDraw(false);

		mLeftOrRight = pLeftOrRight;
		mPlayerPenaltyInfoList = pPlayerPenaltyInfoList;
		mIceHockeyScoreboardView = pIceHockeyScoreboardView;
		
		mLayout = new LinearLayout(super.getContext());
		mLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Side margins are 1/20 of two thirds of the display width, using integer division; for a
        // 1200 px wide display, 1200*2/3 = 800 and 800*1/20 = 40 px on each side. onDraw uses the
        // same inset.
        lp.setMargins((Settings.Instance.GetDisplayWidth() * 2 / 3) * 1 / 20, 0, (Settings.Instance.GetDisplayWidth() * 2 / 3) * 1 / 20, 0);
        mLayout.setLayoutParams(lp);
		
		// Each Create method must run before the addView that follows it, because it assigns the
		// field being added; the order of the addView calls sets the top-to-bottom order.
		CreateTopToolbar();
		mLayout.addView(mPlayerFoulBtn);
		CreateHeaderView();
		mLayout.addView(mIceHockeyPlayerPenaltyInfoView);
		CreateListView();
		mLayout.addView(mListView);
		CreateBottomToolbar();
		mLayout.addView(mBottomToolbar);
		
		// mPopupView is the superclass container; the layout appears only once it is added here.
		mPopupView.addView(mLayout);
	}

	private void CreateTopToolbar()
	{
		mPlayerFoulBtn = new ToolbarButton(super.getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
		// Disabled, so the top button acts as a heading icon and does not respond to taps.
		mPlayerFoulBtn.setEnabled(false);
		mPlayerFoulBtn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));		
	}
	
	private void CreateHeaderView()
	{
		mIceHockeyPlayerPenaltyInfoView = new IceHockeyPlayerPenaltyInfoView(super.getContext());
		// Reuses the row view type with string resources as column titles, so the header columns
		// line up with the rows below.
		mIceHockeyPlayerPenaltyInfoView.SetPlayerNumber(super.getContext().getString(R.string.icehockey_playernumber));
		mIceHockeyPlayerPenaltyInfoView.SetPlayerName(super.getContext().getString(R.string.icehockey_playername));
		mIceHockeyPlayerPenaltyInfoView.SetPlayerPenaltyTime(super.getContext().getString(R.string.icehockey_penaltytime));
        mIceHockeyPlayerPenaltyInfoView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));	
	}
	
	private void CreateListView()
	{
		mListView = new ListView(super.getContext());
        
        // Create ListViewAdapter to connect the data array to the listview
		mAdapter = new IceHockeyPlayerCancelPenaltyViewAdapter(super.getContext(), 0, mPlayerPenaltyInfoList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mItemClickListener);
        // Height WRAP_CONTENT with weight 1 lets the list take the vertical space left between the
        // header and the bottom toolbar.
        mListView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
	}
	
	private void CreateBottomToolbar()
	{
		mBottomToolbar = new LinearLayout(super.getContext());
		mBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
		// Right gravity pushes the cancel button to the right edge of the toolbar.
		mBottomToolbar.setGravity(Gravity.RIGHT);
		mBottomToolbar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	// Only a right margin is set, so the button stays clear of the popup's right edge.
    	lp.setMargins(0, 0, buttonspacing, 0);
		
    	// Cancel penalty button
        mPlayerCancelPenaltyBtn = new ToolbarButton(super.getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
        mPlayerCancelPenaltyBtn.setLayoutParams(lp);
        mPlayerCancelPenaltyBtn.setOnClickListener(mPlayerCancelPenaltyBtnClick);
        mBottomToolbar.addView(mPlayerCancelPenaltyBtn);        
	}
	
    @Override
    protected void onDraw(Canvas canvas) 
    {
        super.onDraw(canvas);
        
 		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
 		paint.setColor(Color.DKGRAY);
 		
 		// The x values use the same inset as mLayout's margins, so the line spans the content
 		// width.
 		float x1 = mPopupView.getLeft() + (Settings.Instance.GetDisplayWidth() * 2 / 3) * 1 / 20;
 		// Both y values are the same, so the line is horizontal, one button height above the
 		// popup's bottom; before layout the button height is 0, which puts the line at the bottom
 		// edge.
 		float y1 = mPopupView.getHeight() - mPlayerCancelPenaltyBtn.getHeight(); 
 		float x2 = mPopupView.getRight() - (Settings.Instance.GetDisplayWidth() * 2 / 3) * 1 / 20;
 		float y2 = mPopupView.getHeight() - mPlayerCancelPenaltyBtn.getHeight();        
 		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	@Override
	public void UpdatePlayerInfo() 
	{
		// Makes the list rebuild every row from the shared list, so added or removed penalties
		// show without recreating the popup.
		mAdapter.notifyDataSetChanged();
	}
}
