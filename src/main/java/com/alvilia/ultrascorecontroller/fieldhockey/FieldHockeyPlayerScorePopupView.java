/*
 * Popup that lets the user credit one goal to a chosen player of one team. The constructor lays
 * out a left spacer, a center column and a right spacer inside the inherited mPopupView. The
 * center column holds a disabled top button, a header row, the player list and a bottom toolbar
 * with the working score button. Tapping a list row stores its index in the adapter. Tapping the
 * score button reads that row's number, adds one point to the team and to the player on the
 * scoreboard view, then closes the popup, while UpdatePlayerInfo refreshes the list when the
 * shared player list changes.
 */
package com.alvilia.ultrascorecontroller.fieldhockey;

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

public class FieldHockeyPlayerScorePopupView extends PlayerInfoPopupView {

	private boolean mLeftOrRight;	// true=left, false=right

	private LinearLayout mCenterView;
	private TextView mLeftView;
	private TextView mRightView;

	private LinearLayout mBottomToolbar;
	private ToolbarButton mPlayerScoreBtn;
	private ToolbarButton mPlayerGotScoreBtn;

	private ListView mListView;

	private FieldHockeyPlayerInfoView mFieldHockeyPlayerInfoView;

	/**
	 * The same list object is handed to the adapter, so UpdatePlayerInfo only has to notify the
	 * adapter.
	 */
	private List<FieldHockeyPlayerInfo> mPlayerInfoList;
	private FieldHockeyPlayerScoreViewAdapter mAdapter;
	private FieldHockeyScoreboardView mFieldHockeyScoreboardView;
	public FieldHockeyPlayerScorePopupView(Context pContext, boolean pLeftOrRight, List<FieldHockeyPlayerInfo> pPlayerInfoList, FieldHockeyScoreboardView pFieldHockeyScoreboardView) {
		super(pContext, pLeftOrRight);

		setWillNotDraw(false);

		mLeftOrRight = pLeftOrRight;
		mPlayerInfoList = pPlayerInfoList;
		mFieldHockeyScoreboardView = pFieldHockeyScoreboardView;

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
		// Spacer width is display width * 2 / 3 * 3 / 20 with left-to-right integer division, e.g.
		// 1920 becomes 1280, then 3840 / 20 = 192 px; onDraw repeats this expression to inset its
		// line.
		mLeftView.setLayoutParams(new LinearLayout.LayoutParams(Settings.Instance.GetDisplayWidth() * 2 / 3 * 3 / 20, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void CreateCenterView(){
		mCenterView = new LinearLayout(getContext());
		mCenterView.setOrientation(LinearLayout.VERTICAL);
		mCenterView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

		//	top toolbar
		CreateTopToolbar();
		// Added before CreateBottomToolbar runs, because that method reassigns mPlayerScoreBtn to
		// the bottom button; this top button stays disabled and has no click listener.
		mCenterView.addView(mPlayerScoreBtn);

		//	header view
		CreateHeaderView();
		mCenterView.addView(mFieldHockeyPlayerInfoView);

		//	list view
		CreateListView();
		mCenterView.addView(mListView);

		//	bottom toolbar
		CreateBottomToolbar();
		mCenterView.addView(mBottomToolbar);
	}
	private void CreateRightView(){
		mRightView = new TextView(getContext());
		mRightView.setText("");
		mRightView.setLayoutParams(new LinearLayout.LayoutParams(Settings.Instance.GetDisplayWidth() * 2 / 3 * 3 / 20, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void CreateTopToolbar(){
		mPlayerScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_score_add_middle);
		mPlayerScoreBtn.setEnabled(false);
		mPlayerScoreBtn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	private void CreateHeaderView(){
		mFieldHockeyPlayerInfoView = new FieldHockeyPlayerInfoView(getContext());
		// Header texts come from string resources and serve as the column titles above the list
		// rows.
		mFieldHockeyPlayerInfoView.SetPlayerNumber(getContext().getString(R.string.fieldhockey_playernumber));
		mFieldHockeyPlayerInfoView.SetPlayerName(getContext().getString(R.string.fieldhockey_playername));
		mFieldHockeyPlayerInfoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	private void CreateListView(){
		mListView = new ListView(getContext());
		mAdapter = new FieldHockeyPlayerScoreViewAdapter(getContext(), 0, mPlayerInfoList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mItemClickListener);
		// Weight 1 lets the list take whatever column height the header and the two toolbars leave
		// over.
		mListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
	}

	private void CreateBottomToolbar(){
		mBottomToolbar = new LinearLayout(getContext());
		mBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
		mBottomToolbar.setGravity(Gravity.RIGHT);
		mBottomToolbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		int buttonspacing = Settings.Instance.GetButtonSpacing();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Right margin keeps the button off the popup's right edge, since the toolbar aligns its
		// content to the right.
		lp.setMargins(0, 0, buttonspacing, 0);
		mPlayerScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_score_add_middle);
		mPlayerScoreBtn.setLayoutParams(lp);
		// This bottom button is the one that awards the score, and its height is what onDraw
		// measures.
		mPlayerScoreBtn.setOnClickListener(mPlayerScoreBtnClick);
		mBottomToolbar.addView(mPlayerScoreBtn);

	}


	@Override
	protected void onDraw(Canvas canvas){

		super.onDraw(canvas);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.DKGRAY);

		float x1, y1, x2, y2;

		// The separator runs across the center column, inset by the spacer width on both sides,
		// one bottom-button height up from the popup's height, so it sits at the top of the bottom
		// toolbar.
		x1 = mPopupView.getLeft() + Settings.Instance.GetDisplayWidth() * 2 / 3 * 3 / 20;
		y1 = mPopupView.getHeight() - mPlayerScoreBtn.getHeight();
		x2 = mPopupView.getRight() - Settings.Instance.GetDisplayWidth() * 2 / 3 * 3 / 20;
		y2 = mPopupView.getHeight() - mPlayerScoreBtn.getHeight();
		canvas.drawLine(x1, y1, x2, y2, paint);

	}

	@Override
	public void UpdatePlayerInfo(){
		mAdapter.notifyDataSetChanged();
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// The stored index drives both the adapter's highlight and the player the score button
			// credits; it starts at 0, so the first row is used until another row is tapped.
			mAdapter.SetSelectItem(position);
			view.setSelected(true);
			view.setPressed(true);
		}

	};


	private android.view.View.OnClickListener mPlayerScoreBtnClick = new android.view.View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// The adapter builds a fresh row view for the index on every call, so the player
			// number is read from that view's text rather than from the list item.
			FieldHockeyPlayerInfoView view = (FieldHockeyPlayerInfoView)mAdapter.getView(mAdapter.GetSelectItem(), null, null);
			String playernumber = view.GetPlayerNumber();

			// True credits the left team and false the right; each press adds 1 to the team score
			// and 1 to the player with that number.
			if(mLeftOrRight){
				mFieldHockeyScoreboardView.LeftGotScore(1);
				mFieldHockeyScoreboardView.LeftPlayerGotScore(playernumber, 1);
			}else{
				mFieldHockeyScoreboardView.RightGotScore(1);
				mFieldHockeyScoreboardView.RightPlayerGotScore(playernumber, 1);
			}
			CloseView();
		}
	};

}
