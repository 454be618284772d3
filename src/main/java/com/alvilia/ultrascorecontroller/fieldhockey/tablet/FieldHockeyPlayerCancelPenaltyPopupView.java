/*
 * Builds a popup that lists one team's players who are serving penalties and lets the operator end
 * one of those penalties. The constructor stacks four pieces in a vertical layout inside
 * mPopupView: a disabled icon button, a caption row, the list and a bottom toolbar. The order in
 * which they are created fixes their top-to-bottom order. Tapping a row stores its position in the
 * adapter. The bottom button sends that position as a decimal string to the team A or team B
 * cancel call on the scoreboard view, chosen by mLeftOrRight, and then closes the popup.
 */
package com.alvilia.ultrascorecontroller.fieldhockey.tablet;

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
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyPlayerPenaltyInfo;
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

import java.util.List;

public class FieldHockeyPlayerCancelPenaltyPopupView extends PlayerInfoPopupView {
	private LinearLayout						mLayout;
	//Toolbar
	private LinearLayout						mBottomToolbar;
	private ToolbarButton						mPlayerFoulBtn;	
	//List View
	private ListView							mListView;
	private FieldHockeyPlayerCancelPenaltyViewAdapter mAdapter;
	private FieldHockeyPlayerPenaltyInfoView	mFieldHockeyPenaltyInfoView;
	
	private ToolbarButton						mPlayerCancelPenaltyBtn;
	
	/**
	 * True sends the cancel action to team A and false sends it to team B; the same flag is also
	 * handed to the superclass constructor.
	 */
	private boolean								mLeftOrRight;
	/**
	 * This list is not copied here; CreateListView gives this same list object to the adapter, and
	 * UpdatePlayerInfo redraws rows from it.
	 */
	private List<FieldHockeyPlayerPenaltyInfo>	mPlayerInfoList;
	private FieldHockeyScoreboardView			mFieldHockeyScoreboardView;
	
	public FieldHockeyPlayerCancelPenaltyPopupView(Context pContext, boolean pLeftOrRight, List<FieldHockeyPlayerPenaltyInfo> pPlayerInfoList,  FieldHockeyScoreboardView pFieldHockeyScoreboardView) {
		super(pContext, pLeftOrRight);
		setWillNotDraw(false);
		
		mLeftOrRight = pLeftOrRight;
		mPlayerInfoList = pPlayerInfoList;
		mFieldHockeyScoreboardView = pFieldHockeyScoreboardView;
		
		mLayout = new LinearLayout(getContext());
		mLayout.setOrientation(LinearLayout.VERTICAL);
				
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Each side margin is 1/20 of two thirds of the display width, with the integer arithmetic
		// done left to right. On a 1920-pixel display: 1920*2 = 3840, /3 = 1280, /20 = 64 pixels
		// per side. onDraw uses the same formula so that its divider line lines up with these
		// margins.
		lp.setMargins(Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20, 0, Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20, 0);
		mLayout.setLayoutParams(lp);
		
		
		// Each Create method must run before its addView, because it assigns the field that
		// addView receives. mPlayerCancelPenaltyBtn must also exist before the first onDraw,
		// because onDraw reads its height.
		CreateTopToolbar();
		mLayout.addView(mPlayerFoulBtn);

		CreateHeaderView();
		mLayout.addView(mFieldHockeyPenaltyInfoView);
		
		CreateListView();
		mLayout.addView(mListView);
		
		CreateBottomToolbar();
		mLayout.addView(mBottomToolbar);
		
		mPopupView.addView(mLayout);
	}
	
	
	//End Penalty button
	private OnClickListener mPlayerCancelPenaltyBtnClick = new OnClickListener() {
		public void onClick(View v) {	
			if (mLeftOrRight == true){
				// The adapter's selected position is sent, not a number read from the row. The
				// position starts at 0, so if no row was tapped, "0" is sent; a tap on the third
				// row sends Integer.toString(2), which is "2".
				mFieldHockeyScoreboardView.TeamAPlayerCancelPenalty(Integer.toString(mAdapter.GetSelectedItem()));
			}
			else {
				mFieldHockeyScoreboardView.TeamBPlayerCancelPenalty(Integer.toString(mAdapter.GetSelectedItem()));
			}
			// The popup closes right after the scoreboard call, so only one penalty can be
			// cancelled each time the popup is opened.
			CloseView();
		}
	};
	
	private void CreateTopToolbar(){
    	//Player Foul
        mPlayerFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
        // The button is disabled, so it only shows the icon at the top of the popup and reacts to
        // no taps.
        mPlayerFoulBtn.setEnabled(false);
        mPlayerFoulBtn.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	private void CreateHeaderView() {	
		// Player info view
		mFieldHockeyPenaltyInfoView = new FieldHockeyPlayerPenaltyInfoView(getContext());
		// The caption row is the same row type as the list rows, filled with the column titles, so
		// the captions line up with the columns below them.
		mFieldHockeyPenaltyInfoView.SetPlayerNumber(getContext().getString(R.string.fieldhockey_playernumber));
		mFieldHockeyPenaltyInfoView.SetPlayerName(getContext().getString(R.string.fieldhockey_playername));
		mFieldHockeyPenaltyInfoView.SetPlayerPenaltyTime(getContext().getString(R.string.fieldhockey_penaltytime));
		mFieldHockeyPenaltyInfoView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	private void CreateListView() {
		mListView = new ListView(getContext());
		// Resource id 0 is enough here because the adapter overrides getView and builds its own
		// row views.
		mAdapter = new FieldHockeyPlayerCancelPenaltyViewAdapter(getContext(), 0, mPlayerInfoList) ;
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mItemClickListener);
		// A weight of 1.0 with WRAP_CONTENT height gives the list the height the other pieces
		// leave free, so a long list scrolls and the bottom toolbar stays on screen.
		mListView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				1.0f));		
	}
	
	private void CreateBottomToolbar() {
		mBottomToolbar = new LinearLayout(getContext());
		mBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
		// Right gravity pushes the single button to the right end of the toolbar; the margin below
		// keeps a gap of buttonspacing between it and the right edge.
		mBottomToolbar.setGravity(Gravity.RIGHT);
		mBottomToolbar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, buttonspacing, 0);
				
		mPlayerCancelPenaltyBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
		mPlayerCancelPenaltyBtn.setLayoutParams(lp); 
		mPlayerCancelPenaltyBtn.setOnClickListener(mPlayerCancelPenaltyBtnClick);
		mBottomToolbar.addView(mPlayerCancelPenaltyBtn);
	}	
	
	@Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        // Draws a dark grey divider across the popup at the top edge of the bottom toolbar, which
        // is the popup height minus the cancel button's height. Both ends are inset by the same
        // margin the constructor uses for mLayout.
        canvas.drawLine(
        		mPopupView.getLeft() + Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20, 
        		mPopupView.getHeight() - mPlayerCancelPenaltyBtn.getHeight(), 
        		mPopupView.getRight() - Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20,  
        		mPopupView.getHeight() - mPlayerCancelPenaltyBtn.getHeight(), 
        		paint);
    }
	
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// SetSelectedItem calls notifyDataSetChanged, which rebuilds the rows, so only the new
			// position gets the highlight background.
			mAdapter.SetSelectedItem(position);
			// These flags give the tapped row feedback at once, before the rebuilt rows are drawn.
			view.setSelected(true);    
	        view.setPressed(true);
		}
	};

	@Override
	public void UpdatePlayerInfo() {
		// Redraws the rows from the current list. The stored selection index is left as it is, so
		// after the list shrinks it can point past the last row.
		mAdapter.notifyDataSetChanged();
	}
}
