/*
 * Builds a substitution popup for one team, stacking a disabled icon button, a header row, a
 * scrolling player list and an OK toolbar inside the inherited popup container. Tapping a row
 * flips that player's flag in the adapter's static selection map, then highlights the row and
 * redraws the list from the map. On OK, each row is rebuilt from the adapter, and its checkbox
 * state sorts player numbers into comma-joined on-court and off-court strings. These strings go to
 * the scoreboard's left or right handler, chosen by the side flag. Each Create call must run
 * before the addView that uses the view it builds.
 */
package com.alvilia.ultrascorecontroller.soccer;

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
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

import java.util.List;

public class SoccerSubstitutionPopupView extends PlayerInfoPopupView {

	private LinearLayout mLayout;
	private LinearLayout mBottomToolbar;
	private ToolbarButton mOkBtn;
	private ToolbarButton mSubstitutionBtn;
	private SoccerSubstitutionView mSoccerSubstitutionView;
	private ListView mListView;
	private List<SoccerPlayerInfo> mPlayerInfoList;
	private TextView mLeftView;
	private TextView mRightView;
	private SoccerScoreboardView mSoccerScoreboardView;
	private SoccerSubstitutionViewAdapter mAdapter;
	/**
	 * Side flag, also passed to the superclass; true routes the OK result to the left-team
	 * scoreboard handler, false to the right.
	 */
	private boolean mLeftOrRight;
	
	public SoccerSubstitutionPopupView(Context pContext, boolean pLeftOrRight, List<SoccerPlayerInfo> pPlayerInfoList, SoccerScoreboardView pSoccerScoreboardView) {
		super(pContext, pLeftOrRight);
		// A ViewGroup skips onDraw by default, so without this call the separator line in onDraw
		// would never be painted.
		setWillNotDraw(false);

		mLeftOrRight = pLeftOrRight;
		mPlayerInfoList = pPlayerInfoList;
		mSoccerScoreboardView = pSoccerScoreboardView;
		mLayout = new LinearLayout(getContext());
		mLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Each side margin is width*2/3*2/20 in integer arithmetic, left to right; for example, a
		// width of 1920 gives 3840, then 1280, then 2560, then 128 px.
		lp.setMargins(Settings.Instance.GetDisplayWidth() * 2 / 3 * 2 / 20, 0,
				Settings.Instance.GetDisplayWidth() * 2 / 3 * 2 / 20, 0);
		mLayout.setLayoutParams(lp);
		
		CreateTopToolbar();
		mLayout.addView(mSubstitutionBtn);
		CreateHeaderView();
		mLayout.addView(mSoccerSubstitutionView);
		CreateListView();
		mLayout.addView(mListView);
		CreateBottomToolbar();
		mLayout.addView(mBottomToolbar);
		// mPopupView is the container inherited from the superclass; the whole layout becomes its
		// only child added here.
		mPopupView.addView(mLayout);
	}
	
	private void CreateTopToolbar(){
		mSubstitutionBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center,
				R.drawable.btn_foul_add_middle);
		// Disabled, so the button shows its icon but taps on it are not delivered as clicks.
		mSubstitutionBtn.setEnabled(false);
		mSubstitutionBtn.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	private void CreateHeaderView(){
		mSoccerSubstitutionView = new SoccerSubstitutionView(getContext());
		// The header hides its checkbox with INVISIBLE, which keeps its space so the header text
		// columns line up with the list rows below.
		mSoccerSubstitutionView.HidePlayerInfo();
		mSoccerSubstitutionView.SetPlayerName(getContext().getString(R.string.soccer_playername));
		mSoccerSubstitutionView.SetPlayerNumber(getContext().getString(R.string.soccer_playernumber));
		mSoccerSubstitutionView.setLayoutParams(
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	private void CreateListView(){
		mListView = new ListView(getContext());
		mAdapter = new SoccerSubstitutionViewAdapter(getContext(), 0, mPlayerInfoList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mItemClickListener);
		// The weight of 1 lets the list take the vertical space left over by the header and the
		// two toolbars.
		mListView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}
	
	private void CreateBottomToolbar(){
		mBottomToolbar = new LinearLayout(getContext());
		// Right gravity puts the single OK button at the right edge of the bottom strip.
		mBottomToolbar.setGravity(Gravity.RIGHT);
		
		mOkBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center,
				R.drawable.btn_matchtimer_stop_middle);
		mOkBtn.setOnClickListener(mOkBtnClick);
		mBottomToolbar.addView(mOkBtn);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.DKGRAY);
		// Draws a dark grey separator across the layout's width, offset by the inherited toolbar's
		// right edge, at one OK-button height above the layout's bottom, which places it on top of
		// the bottom toolbar.
		float startX = mToolbar.getRight() + mLayout.getLeft();
		float startY = mLayout.getHeight() - mOkBtn.getHeight();
		float stopX = mToolbar.getRight() + mLayout.getRight();
		float stopY = mLayout.getHeight() - mOkBtn.getHeight();
		canvas.drawLine(startX, startY, stopX, stopY, paint);
	}
	
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			view.setSelected(true);
			view.setPressed(true);
			
			// ArrayAdapter uses the position as the item id, so id and position name the same map
			// key; the flag is inverted, for example row 3 goes from false to true.
			if (SoccerSubstitutionViewAdapter.mIsSelected.get((int) id)) {
				SoccerSubstitutionViewAdapter.mIsSelected.put((int) id, false);
			} else{
				SoccerSubstitutionViewAdapter.mIsSelected.put((int) id, true);
			}
			// Stores the tapped position and notifies the adapter, so every row is rebuilt with
			// its checkbox read from the map and only this row highlighted.
			mAdapter.SetSelectItem(position);
		}
	};
	
	private View.OnClickListener mOkBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String playeroncourtnumber = "";
			String playeroffcourtnumber = "";
			for (int i=0; i<mListView.getCount(); i++){
				// The adapter builds a fresh row on every getView call and ignores both arguments,
				// so this reads each player's state from the selection map, not from the rows on
				// screen.
				SoccerSubstitutionView temp = (SoccerSubstitutionView)mListView.getAdapter().getView(i, null, null);
				if (temp.GetPlayerOnCourt()){
					// The first number is added without a comma; for example, checked players 7
					// and 9 give "7,9", and an unchecked player 10 gives "10".
					if (playeroncourtnumber.equals("")){
						playeroncourtnumber += temp.GetPlayerNumber();
					}
					else{
						playeroncourtnumber += "," + temp.GetPlayerNumber();
					}
				}
				else{
					if (playeroffcourtnumber.equals("")){
						playeroffcourtnumber += temp.GetPlayerNumber();
					}
					else{
						playeroffcourtnumber += "," + temp.GetPlayerNumber();
					}
				}
			}
			
			if (mLeftOrRight){
				// The scoreboard is called only when at least one player is unchecked; if every
				// box is ticked, nothing is sent, but the popup still closes.
				if (!playeroffcourtnumber.equals("")){
					mSoccerScoreboardView.LeftPlayerOnOffCourt(playeroffcourtnumber, playeroncourtnumber);
				}
			}
			else{
				if (!playeroffcourtnumber.equals("")){
					mSoccerScoreboardView.RightPlayerOnOffCourt(playeroffcourtnumber, playeroncourtnumber);
				}
			}
			// CloseView is inherited and runs whether or not a substitution was sent.
			CloseView();
		}
	};

	/**
	 * Left empty: this popup refreshes only through the adapter's notifications.
	 */
	@Override
	public void UpdatePlayerInfo() {
	}

}
