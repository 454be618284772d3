/*
 * Builds a popup that lists one team's players and lets the operator give the selected player a
 * red, yellow or green card. The popup row holds an empty spacer text view, a vertical center
 * column and a second spacer. The column stacks a disabled icon button, a number-and-name caption,
 * the list and a toolbar of three card buttons. A row tap passes its position to the adapter's
 * SetSelectedItem. Each card button then fetches the row view for GetSelectedItem from the
 * adapter, reads the number it shows and sends it to the team A or team B method on the scoreboard
 * view, chosen by mLeftOrRight, before closing.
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
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.PlayerInfoPopupView;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyPlayerInfo;
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

import java.util.List;

public class FieldHockeyPlayerPenaltyPopupView extends PlayerInfoPopupView {
	//View
	private LinearLayout						mCenterView;
	private TextView							mLeftView;
	private TextView							mRightView;
	//Toolbar
	private LinearLayout						mBottomToolbar;
	private ToolbarButton						mPlayerFoulBtn;	
	//List View
	private ListView									mListView;
	private FieldHockeyPlayerPenaltyViewAdapter 	mAdapter;
	private FieldHockeyPlayerInfoView					mFieldHockeyPlayerInfoView;
	
	//Bottom buttons
	private ToolbarButton						mRedCardBtn;
	private ToolbarButton						mYellowCardBtn;
	private ToolbarButton						mGreenCardBtn;
	
	/**
	 * True sends card actions to team A and false sends them to team B; the flag is also handed to
	 * the superclass constructor.
	 */
	private boolean								mLeftOrRight;
	/**
	 * CreateListView passes this list to the adapter, and UpdatePlayerInfo asks that adapter to
	 * redraw from it.
	 */
	private List<FieldHockeyPlayerInfo>			mPlayerInfoList;
	private FieldHockeyScoreboardView			mFieldHockeyScoreboardView;
	
	public FieldHockeyPlayerPenaltyPopupView(Context pContext, boolean pLeftOrRight, List<FieldHockeyPlayerInfo> pPlayerInfoList,  FieldHockeyScoreboardView pFieldHockeyScoreboardView) {
		super(pContext, pLeftOrRight);
		setWillNotDraw(false);
		
		mLeftOrRight = pLeftOrRight;
		mPlayerInfoList = pPlayerInfoList;
		mFieldHockeyScoreboardView = pFieldHockeyScoreboardView;
		
		//Left View
		CreateLeftView();
		// The children of mPopupView are added left spacer, center column, right spacer, which is
		// their order on screen; the fixed-width spacers set the column's side insets.
		mPopupView.addView(mLeftView);
		
		//Center View
		CreateCenterView();
		mPopupView.addView(mCenterView);
		
		//Right View
		CreateRightView();
		mPopupView.addView(mRightView);
	}
	
	private void CreateLeftView(){
		mLeftView = new TextView(getContext());
		mLeftView.setText("");
		// Each spacer is 3/20 of two thirds of the display width; on a 1920-pixel display that is
		// 1280*3/20 = 192 px. onDraw insets its divider by the same amount.
		mLeftView.setLayoutParams(new LinearLayout.LayoutParams(
				Settings.Instance.GetDisplayWidth() * 2 / 3 * 3 / 20,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	private void CreateCenterView(){
		mCenterView = new LinearLayout(getContext());
		mCenterView.setOrientation(LinearLayout.VERTICAL);
		// The column's width comes from its content, mainly the fixed-width caption columns, while
		// its height fills the popup.
		mCenterView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		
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
		mRightView.setLayoutParams(new LinearLayout.LayoutParams(
				Settings.Instance.GetDisplayWidth() * 2 / 3 * 3 / 20,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	private void CreateTopToolbar(){
    	//Player Foul
        mPlayerFoulBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
        // The button is disabled, so it only shows the icon at the top of the column and ignores
        // taps.
        mPlayerFoulBtn.setEnabled(false);
        mPlayerFoulBtn.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	private void CreateHeaderView() {	
		// Player info view
		mFieldHockeyPlayerInfoView = new FieldHockeyPlayerInfoView(getContext());
		mFieldHockeyPlayerInfoView.SetPlayerNumber(getContext().getString(R.string.fieldhockey_playernumber));
		mFieldHockeyPlayerInfoView.SetPlayerName(getContext().getString(R.string.fieldhockey_playername));
		mFieldHockeyPlayerInfoView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	private void CreateListView() {
		mListView = new ListView(getContext());
		mAdapter = new FieldHockeyPlayerPenaltyViewAdapter(getContext(), 0, mPlayerInfoList) ;
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mItemClickListener);
		// A weight of 1.0 lets the list take the height left over in the column, so the card
		// toolbar stays visible below a long list.
		mListView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				1.0f));		
	}
	
	private void CreateBottomToolbar() {
		mBottomToolbar = new LinearLayout(getContext());
		mBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mBottomToolbar.setGravity(Gravity.RIGHT);
		mBottomToolbar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// One LayoutParams object is shared by all three buttons, so each gets the same right
		// margin of buttonspacing; with right gravity they line up at the right end as red,
		// yellow, green.
		lp.setMargins(0, 0, buttonspacing, 0);
				
		
		mRedCardBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_red_middle, Settings.Instance.GetButtonScale());
		mRedCardBtn.setLayoutParams(lp); 
		mRedCardBtn.setOnClickListener(mRedCardBtnClick);
		mBottomToolbar.addView(mRedCardBtn);
				
		//Yellow Card
		mYellowCardBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_yellow_middle, Settings.Instance.GetButtonScale());
		mYellowCardBtn.setLayoutParams(lp); 
		mYellowCardBtn.setOnClickListener(mYellowCardBtnClick);
		mBottomToolbar.addView(mYellowCardBtn);
		
		//Green Card
		mGreenCardBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_green_middle, Settings.Instance.GetButtonScale());
		mGreenCardBtn.setLayoutParams(lp); 
		mGreenCardBtn.setOnClickListener(mGreenCardBtnClick);
		mBottomToolbar.addView(mGreenCardBtn);
	}
	
	//Red card button
	private OnClickListener mRedCardBtnClick = new OnClickListener() {
		public void onClick(View v) {	
			// Get selected player number
			FieldHockeyPlayerInfoView item = (FieldHockeyPlayerInfoView) mAdapter.getView(mAdapter.GetSelectedItem(), null, null);
			// A null row sends nothing to the scoreboard and leaves the popup open.
			if (item == null) return;
			String playernumber = item.GetPlayerNumber();
			if (mLeftOrRight == true){
				mFieldHockeyScoreboardView.TeamAPlayerRedCardPenalty(playernumber);
			}
			else {
				mFieldHockeyScoreboardView.TeamBPlayerRedCardPenalty(playernumber);
			}
			// The popup closes only after a card was sent, so each opening gives at most one card.
			CloseView();
		}
	};
	
	//Yellow card button
	private OnClickListener mYellowCardBtnClick = new OnClickListener() {
		public void onClick(View v) {
			// Get selected player number
			FieldHockeyPlayerInfoView item = (FieldHockeyPlayerInfoView) mAdapter.getView(mAdapter.GetSelectedItem(), null, null);
			if (item == null) return;
			String playernumber = item.GetPlayerNumber();
			if (mLeftOrRight == true){
				mFieldHockeyScoreboardView.TeamAPlayerYellowCardPenalty(playernumber);
			}
			else {
				mFieldHockeyScoreboardView.TeamBPlayerYellowCardPenalty(playernumber);
			}
			CloseView();
		}
	};
	
	//Green card button
	private OnClickListener mGreenCardBtnClick = new OnClickListener() {
		public void onClick(View v) {
			// Get selected player number
			FieldHockeyPlayerInfoView item = (FieldHockeyPlayerInfoView) mAdapter.getView(mAdapter.GetSelectedItem(), null, null);
			if (item == null) return;
			String playernumber = item.GetPlayerNumber();
			if (mLeftOrRight == true){
				mFieldHockeyScoreboardView.TeamAPlayerGreenCardPenalty(playernumber);
			}
			else {
				mFieldHockeyScoreboardView.TeamBPlayerGreenCardPenalty(playernumber);
			}
			CloseView();
		}
	};
	
	@Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        // Draws a dark grey divider one green-button height above the bottom of the popup, marking
        // the top of the card toolbar. Both ends are inset by the spacer width from CreateLeftView
        // so that the line spans only the center column.
        canvas.drawLine(
        		mPopupView.getLeft() + Settings.Instance.GetDisplayWidth() * 2 / 3 * 3 / 20, 
        		mPopupView.getHeight() - mGreenCardBtn.getHeight(), 
        		mPopupView.getRight() - Settings.Instance.GetDisplayWidth() * 2 / 3 * 3 / 20,  
        		mPopupView.getHeight() - mGreenCardBtn.getHeight(), 
        		paint);
    }
	
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped position becomes the row that the card buttons read; marking the view
			// selected and pressed gives the tap immediate feedback.
			mAdapter.SetSelectedItem(position);
			view.setSelected(true);    
	        view.setPressed(true);
		}
	};

	@Override
	public void UpdatePlayerInfo() {
		// Only notifies the adapter that its data changed, so the rows are rebuilt from
		// mPlayerInfoList as it stands now.
		mAdapter.notifyDataSetChanged();
	}
}
