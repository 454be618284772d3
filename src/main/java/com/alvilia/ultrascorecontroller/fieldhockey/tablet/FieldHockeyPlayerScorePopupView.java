/*
 * Builds a popup for crediting a goal to one player of one side. It lays out a centred column of a
 * header row, a selectable player list and a bottom button, with an empty spacer on each side.
 * FieldHockeyPlayerScoreViewAdapter draws the rows from the list passed in, and tapping a row
 * stores its index in the adapter. The bottom button reads that row's player number, adds one goal
 * to the team and to that player on the scoreboard view, then closes the popup. UpdatePlayerInfo
 * redraws the rows when the shared list changes.
 */
package com.alvilia.ultrascorecontroller.fieldhockey.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class FieldHockeyPlayerScorePopupView extends PlayerInfoPopupView {
	private LinearLayout mBottomToolbar;
	
	private ToolbarButton mPlayerScoreBtn;
	
	private List<FieldHockeyPlayerInfo> mPlayerInfoList;
	
	private LinearLayout mCenterView;
	private TextView mLeftView;
	private TextView mRightView;
	
	private FieldHockeyScoreboardView mFieldHockeyScoreboardView;
	
	private FieldHockeyPlayerInfoView mFieldHockeyPlayerInfoView;
	private FieldHockeyPlayerScoreViewAdapter mAdapter;
	private ListView mListView;

	/**
	 * True sends the goal to team A in the score button handler and false sends it to team B; the
	 * same flag also goes to the superclass.
	 */
	private boolean mLeftOrRight;
	
	public FieldHockeyPlayerScorePopupView(Context pContext, boolean pLeftOrRight, List<FieldHockeyPlayerInfo> pPlayerInfoList, FieldHockeyScoreboardView pFieldHockeyScoreboardView) {
		super(pContext, pLeftOrRight);
		// Needed so onDraw runs for this layout and the separator line is drawn.
		setWillNotDraw(false);

		mLeftOrRight = pLeftOrRight;
		mPlayerInfoList = pPlayerInfoList;
		mFieldHockeyScoreboardView = pFieldHockeyScoreboardView;
		
		// Left spacer, centre column and right spacer are added in this order, so the column sits
		// between two gaps of equal width.
		CreateLeftView();
		mPopupView.addView(mLeftView);
		
		CreateCenterView();
		mPopupView.addView(mCenterView);
		
		CreateRightView();
		mPopupView.addView(mRightView);
	}

	// Create transparent left view.
	private void CreateLeftView() {
		mLeftView = new TextView(getContext());
		mLeftView.setText("");
		// Integer math runs left to right: with a display width of 1920, 1920*2/3 gives 1280, then
		// *3/20 gives 192 pixels.
		int playerinfowidth = Settings.Instance.GetDisplayWidth() * 2/3 * 3/20;
		mLeftView.setLayoutParams(new LinearLayout.LayoutParams(playerinfowidth, LayoutParams.MATCH_PARENT));
	}
	
	// Create center view.
	private void CreateCenterView() {
		mCenterView = new LinearLayout(getContext());
		mCenterView.setOrientation(LinearLayout.VERTICAL);
		mCenterView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		
		// The top button is added to the column before CreateBottomToolbar reassigns
		// mPlayerScoreBtn. After construction the field therefore refers to the bottom button, and
		// onDraw uses that button's height.
		CreateTopToolbar();
		mCenterView.addView(mPlayerScoreBtn);
		
		CreateHeaderView();
		mCenterView.addView(mFieldHockeyPlayerInfoView);

		CreateListView();
		mCenterView.addView(mListView);

		CreateBottomToolbar();
		mCenterView.addView(mBottomToolbar);		
	}
	
	// Create transparent right view.
	private void CreateRightView() {
		mRightView = new TextView(getContext());
		mRightView.setText("");
		int playerinfowidth = Settings.Instance.GetDisplayWidth() * 2/3 * 3/20;
		mRightView.setLayoutParams(new LinearLayout.LayoutParams(playerinfowidth, LayoutParams.MATCH_PARENT));
	}

	// Create top toolbar.
	private void CreateTopToolbar() {
		mPlayerScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		// Disabled, so this copy at the top only shows the icon and takes no clicks.
		mPlayerScoreBtn.setEnabled(false);
		mPlayerScoreBtn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	// Create header view.
	// Display the player number and the player name.
	private void CreateHeaderView() {
		mFieldHockeyPlayerInfoView = new FieldHockeyPlayerInfoView(getContext());
		mFieldHockeyPlayerInfoView.SetPlayerNumber(getContext().getString(R.string.fieldhockey_playernumber));
		mFieldHockeyPlayerInfoView.SetPlayerName(getContext().getString(R.string.fieldhockey_playername));
		mFieldHockeyPlayerInfoView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
	
	// Create list view.
	private void CreateListView() {
        // Create a list view.
        mListView = new ListView(getContext());
 
        // Initialize our adapter.
        mAdapter = new FieldHockeyPlayerScoreViewAdapter(getContext(), 0, mPlayerInfoList);
        
        // Attach the adapter to the list view.
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mItemClickListener);
        // Weight 1 lets the list take the column's leftover height between the header and the
        // bottom toolbar.
        mListView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
	}
	
	// Create bottom toolbar.
	private void CreateBottomToolbar() {
		// Create the toolbar to execute the scoreboard command.
		mBottomToolbar = new LinearLayout(getContext());
		mBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
		// Buttons line up on the right edge, each with a right margin of the configured button
		// spacing.
		mBottomToolbar.setGravity(Gravity.RIGHT);
		mBottomToolbar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		int buttonspacing = Settings.Instance.GetButtonSpacing();
		
		// Margins (left, top, right, bottom)
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, buttonspacing, 0);
		
		mPlayerScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_score_add_middle, Settings.Instance.GetButtonScale());
		mPlayerScoreBtn.setLayoutParams(lp);
		mPlayerScoreBtn.setOnClickListener(mPlayerScoreBtnClick);
		mBottomToolbar.addView(mPlayerScoreBtn);
	}

	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        // Draws a dark gray line, inset by the spacer width on each side, one button height above
        // the popup's bottom edge, to mark off the bottom toolbar.
        canvas.drawLine(mPopupView.getLeft() + ((Settings.Instance.GetDisplayWidth() * 2/3) * 3/20), mPopupView.getHeight() - mPlayerScoreBtn.getHeight(), mPopupView.getRight() - ((Settings.Instance.GetDisplayWidth() * 2/3) * 3/20), mPopupView.getHeight() - mPlayerScoreBtn.getHeight(), paint);
    }
	
	@Override
	public void UpdatePlayerInfo() {
		// The adapter reads number and name afresh from each list entry in getView, so this shows
		// any change made to the shared list.
		mAdapter.notifyDataSetChanged();
	}

	// Create an OnItemClickListener.
	private OnItemClickListener mItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(
			AdapterView<?> parent,
			final View view,
			int position,
			long id) {
				
			// Notify adapter to update the selected item.
			mAdapter.SetSelectedItem(position);
			// The adapter refresh above already highlights the row at this position; these two
			// calls also mark the clicked view itself.
			view.setSelected(true);
            view.setPressed(true);
		}
	};
	
	// Create a View.OnClickListener to handle the OnClick event for the player score button.
	private View.OnClickListener mPlayerScoreBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FieldHockeyPlayerInfoView fieldhockeyplayerinfoview;
						
			// Builds a fresh row view only to read the selected player's number. The adapter
			// returns null when the index is outside the list, as with an empty list and the
			// default index 0, and then nothing is scored. If no row was tapped, index 0 sends the
			// goal to the first player.
			fieldhockeyplayerinfoview = (FieldHockeyPlayerInfoView)mAdapter.getView(mAdapter.GetSelectedItem(), null, null);
			if (fieldhockeyplayerinfoview == null) {
				return;
			}
			String playernumber = fieldhockeyplayerinfoview.GetPlayerNumber();
			
			// Each press adds exactly one goal to the team total and one to the chosen player,
			// then closes the popup.
			if (mLeftOrRight == true) {
				mFieldHockeyScoreboardView.TeamAGotScore(1);
				mFieldHockeyScoreboardView.TeamAPlayerGotScore(playernumber, 1);
			} else {
				mFieldHockeyScoreboardView.TeamBGotScore(1);
				mFieldHockeyScoreboardView.TeamBPlayerGotScore(playernumber, 1);
			}
			
			CloseView();
		}
	};
}
