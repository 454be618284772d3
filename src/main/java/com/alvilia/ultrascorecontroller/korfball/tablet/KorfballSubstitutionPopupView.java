/*
 * Shows a popup where one team's players can be marked as on court, then applied as a batch
 * substitution. The content is a row of three parts: a blank spacer, a centre column, and another
 * blank spacer. The centre column holds a disabled button, a header row, the player list and an OK
 * toolbar. Tapping a row highlights it and flips its on-court flag in the adapter's shared map. OK
 * reads every row's checkbox, joins the checked player numbers with commas, and sends the string
 * to team A or team B on the scoreboard view, depending on the side flag.
 */
package com.alvilia.ultrascorecontroller.korfball.tablet;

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
import com.alvilia.ultrascorecontroller.korfball.KorfballPlayerInfo;
import com.alvilia.ultrascorecontroller.korfball.KorfballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

import java.util.List;

public class KorfballSubstitutionPopupView extends PlayerInfoPopupView {

	private LinearLayout mCenterView;
	private LinearLayout mBottomToolbar;

	private KorfballSubstitutionView mKorfballSubstitutionInfoView;

	private ListView mListView;

	private KorfballSubstitutionViewAdapter mAdapter;

	private boolean mLeftOrRight;
	private KorfballScoreboardView mKorfballScoreboardView;

	private TextView mLeftView;
	private TextView mRightView;
	private ToolbarButton mSubstitutionBtn;
	private ToolbarButton mOkBtn;

	private List<KorfballPlayerInfo> mPlayerInfoList;

	/**
	 * The highlight moves to the tapped row, and that row's on-court flag flips. For an
	 * ArrayAdapter the id equals the position, so the map is keyed the same way getView reads it.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			mAdapter.SetSelectedItem(position);			

			view.setSelected(true);
			view.setPressed(true);
			if (mAdapter.mIsSelected.get((int)id) == true) {
				mAdapter.mIsSelected.put((int)id, false);
			} else {
				mAdapter.mIsSelected.put((int)id, true);
			}

		}
	};

	/**
	 * The side flag, list and scoreboard view are stored before the Create methods run, because
	 * CreateListView builds the adapter from mPlayerInfoList.
	 */
	public KorfballSubstitutionPopupView(Context pContext, boolean pLeftOrRight, List<KorfballPlayerInfo> pPlayerInfoList, KorfballScoreboardView pKorfballScoreboardView) {
		super(pContext, pLeftOrRight);

		this.setWillNotDraw(false);

		mLeftOrRight = pLeftOrRight;
		mPlayerInfoList = pPlayerInfoList;
		mKorfballScoreboardView = pKorfballScoreboardView;

		CreateLeftView();
		mPopupView.addView(mLeftView);

		CreateCenterView();
		mPopupView.addView(mCenterView);

		CreateRightView();
		mPopupView.addView(mRightView);


	}

	private void CreateLeftView() {
		mLeftView = new TextView(getContext());
		mLeftView.setText("");
		// The spacer width is one twentieth of the popup width, which is two thirds of the
		// display, all in integer steps. A 1200 px display gives 1200*2/3 = 800, then 800/20 = 40
		// px.
		mLeftView.setLayoutParams(new LinearLayout.LayoutParams(
				Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20, LinearLayout.LayoutParams.MATCH_PARENT)); 
	}

	private void CreateCenterView() {

		mCenterView = new LinearLayout(getContext());
		mCenterView.setOrientation(LinearLayout.VERTICAL);
		mCenterView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

		CreateTopToolbar();
		mCenterView.addView(mSubstitutionBtn);

		CreateHeaderView();
		mCenterView.addView(mKorfballSubstitutionInfoView);

		CreateListView();
		mCenterView.addView(mListView);

		CreateBottomToolbar();
		mCenterView.addView(mBottomToolbar);

	}

	private void CreateRightView() {
		mRightView = new TextView(getContext());
		mRightView.setText("");
		mRightView.setLayoutParams(new LinearLayout.LayoutParams(
				Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20, LinearLayout.LayoutParams.MATCH_PARENT)); 
	}

	private void CreateTopToolbar() {

		mSubstitutionBtn = new ToolbarButton(getContext(),  ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle, Settings.Instance.GetButtonScale());
		// Has no click listener and starts disabled, so it acts as a title-like element above the
		// header.
		mSubstitutionBtn.setEnabled(false);
		mSubstitutionBtn.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

	}

	private void CreateHeaderView() {

		mKorfballSubstitutionInfoView = new KorfballSubstitutionView(getContext());
		// The header reuses the row view with its checkbox made invisible, so the column texts
		// keep the same widths as the player rows below.
		mKorfballSubstitutionInfoView.HidePlayerInfo();
		mKorfballSubstitutionInfoView.SetPlayerName(getContext().getString(R.string.korfball_playername));
		mKorfballSubstitutionInfoView.SetPlayerNumber(getContext().getString(R.string.korfball_playernumber));
		mKorfballSubstitutionInfoView.SetPlayerFoul(getContext().getString(R.string.korfball_playerfoul));
		mKorfballSubstitutionInfoView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));


	}

	private void CreateListView() {

		mListView = new ListView(getContext());

		mAdapter = new KorfballSubstitutionViewAdapter(getContext(), 0, mPlayerInfoList);
		mListView.setAdapter(mAdapter);
		// Blocks focus to row children, so a tap on a row goes to the item click listener rather
		// than to the row's checkbox.
		mListView.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
		mListView.setOnItemClickListener(mItemClickListener);
		mListView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));

	}


	private void CreateBottomToolbar() {

		mBottomToolbar = new LinearLayout(getContext());
		mBottomToolbar.setGravity(Gravity.RIGHT);

		mOkBtn = new ToolbarButton(getContext(),  ToolbarButton.ButtonPosition.Center, R.drawable.btn_matchtimer_stop_middle, Settings.Instance.GetButtonScale());
		mOkBtn.setOnClickListener(mOkBtnClick);
		mBottomToolbar.addView(mOkBtn);

	}

	private View.OnClickListener mOkBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Rows are built fresh from the adapter instead of read from the ListView's visible
			// children, so rows scrolled off screen are counted too. For example, if players 4, 7
			// and 12 are checked, the result is "4,7,12". With none checked it stays empty.
			String playeroncourtnumber = "";

			for (int i = 0; i < mListView.getCount(); i++) {

				KorfballSubstitutionView view = (KorfballSubstitutionView) mAdapter.getView(i, null, null);
				if (view.GetPlayerOnCourt() == true) {
					if (playeroncourtnumber.equals("")) {
						playeroncourtnumber += view.GetPlayerNumber();
					} else {
						playeroncourtnumber += "," + view.GetPlayerNumber();
					}
				}

			}

			// True means the left side, team A; false means team B, which is what the right
			// toolbar passes.
			if (mLeftOrRight == true) {
				mKorfballScoreboardView.TeamABatchSubstitution(playeroncourtnumber);				
			} else {
				mKorfballScoreboardView.TeamBBatchSubstitution(playeroncourtnumber);
			}


			CloseView();
		}
	};

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setColor(Color.DKGRAY);

		// Draws a dark gray divider just above the OK button, inset on each side by the spacer
		// width, so it spans only the centre column.
		float startX = mPopupView.getLeft() + Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20;
		float startY = mPopupView.getHeight() - mOkBtn.getHeight();
		float stopX = mPopupView.getRight() - Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20;
		float stopY = mPopupView.getHeight() - mOkBtn.getHeight();

		canvas.drawLine(startX, startY, stopX, stopY, paint);

	}

	/**
	 * The order matters because SetSelectedItem(-1) notifies again after the checkbox map is
	 * reloaded, so the final redraw shows the new flags with no row highlighted, since -1 matches
	 * no position.
	 */
	@Override
	public void UpdatePlayerInfo() {
		mAdapter.notifyDataSetChanged();
		mAdapter.UpdateCheckBoxStatus();
		mAdapter.SetSelectedItem(-1);
	}

}
