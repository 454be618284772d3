/*
 * A popup for batch substitution on one team. It lays out a left spacer, a centre column and a
 * right spacer. The centre column holds a disabled title button, a header row, a checkbox list of
 * players and an OK toolbar. Tapping a row flips that player's on-court flag in the adapter's
 * static map. OK collects the checked numbers and passes them to the scoreboard's left or right
 * batch substitution, then closes the popup.
 */
package com.alvilia.ultrascorecontroller.waterpolo;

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

import java.util.List;

public class WaterpoloSubstitutionPopupView extends PlayerInfoPopupView {
	private LinearLayout mCenterView = null;
	private TextView mLeftView = null;
	private TextView mRightView = null;
	private ToolbarButton mSubstitutionBtn = null;
	private WaterpoloSubstitutionView mWaterpoloSubstitutionInfoView = null;
	private ListView mListView = null;
	private WaterpoloSubstitutionViewAdapter mAdapter = null;
	private LinearLayout mBottomToolbar = null;
	private ToolbarButton mOkBtn = null;
	private WaterpoloScoreboardView mWaterpoloScoreboardView=null;
	private List<WaterpoloPlayerInfo> mPlayerInfoList=null;
	private boolean mLeftOrRight=false;

	/**
	 * The list and scoreboard fields must be assigned before the Create* calls, because
	 * CreateListView hands mPlayerInfoList to the adapter. Views are added to mPopupView in left,
	 * centre, right order.
	 */
	public WaterpoloSubstitutionPopupView(Context pContext,boolean pLeftOrRight,List<WaterpoloPlayerInfo> pPlayerInfoList,WaterpoloScoreboardView pWaterpoloScoreboardView) {
		super(pContext, pLeftOrRight);
		setWillNotDraw(false);
		
		mLeftOrRight=pLeftOrRight;
		mPlayerInfoList=pPlayerInfoList;
		mWaterpoloScoreboardView=pWaterpoloScoreboardView;
		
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
		// The spacer is 2/20 of a popup that is two thirds of the display width. For example, a
		// 1200px display gives an 800px popup and an 80px spacer. onDraw uses the same inset.
		mLeftView.setLayoutParams(new LinearLayout.LayoutParams(Settings.Instance.GetDisplayWidth()*2/3*2/20, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private void CreateCenterView() {
		mCenterView = new LinearLayout(getContext());
		mCenterView.setOrientation(LinearLayout.VERTICAL);
		mCenterView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		
		// Children are stacked top to bottom in the order they are added here.
		CreateTopToolbar();
		mCenterView.addView(mSubstitutionBtn);
		
		CreateHeaderView();
		mCenterView.addView(mWaterpoloSubstitutionInfoView);

		CreateListView();
		mCenterView.addView(mListView);

		CreateBottomToolbar();
		mCenterView.addView(mBottomToolbar);
	}

	private void CreateRightView() {
		mRightView = new TextView(getContext());
		mRightView.setText("");
		mRightView.setLayoutParams(new LinearLayout.LayoutParams(Settings.Instance.GetDisplayWidth()*2/3*2/20, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private void CreateTopToolbar() {
		mSubstitutionBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_foul_add_middle);
		// Disabled so the button acts only as a title image and does not respond to taps.
		mSubstitutionBtn.setEnabled(false);
		mSubstitutionBtn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private void CreateHeaderView() {
		mWaterpoloSubstitutionInfoView = new WaterpoloSubstitutionView(getContext());
		// The header reuses the row view so its columns line up with the list rows. Its checkbox
		// is hidden but still takes its space, and the labels come from string resources.
		mWaterpoloSubstitutionInfoView.HidePlayerInfo();
		mWaterpoloSubstitutionInfoView.SetPlayerName(getContext().getString(R.string.waterpolo_playername));
		mWaterpoloSubstitutionInfoView.SetPlayerNumber(getContext().getString(R.string.waterpolo_playernumber));
		mWaterpoloSubstitutionInfoView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private void CreateListView() {
		mListView = new ListView(getContext());
		mAdapter = new WaterpoloSubstitutionViewAdapter(getContext(),0,mPlayerInfoList);
		mListView.setAdapter(mAdapter);

		mListView.setFocusableInTouchMode(false);
		mListView.setOnItemClickListener(mItemClickListener);
		// A weight of 1 lets the list fill the height left between the header and the OK toolbar.
		mListView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
	}
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			view.setSelected(true);
			view.setPressed(true);
			// For an ArrayAdapter the row id equals the position, so this toggles the static flag
			// for that row. SetSelectItem then highlights the row and notifies the adapter, which
			// rebuilds the rows so the checkbox shows the new flag.
			if (WaterpoloSubstitutionViewAdapter.mIsSelected.get((int) id) == true) {
				WaterpoloSubstitutionViewAdapter.mIsSelected.put((int) id, false);
			} else {
				WaterpoloSubstitutionViewAdapter.mIsSelected.put((int) id, true);
			}
			mAdapter.SetSelectItem(position);
		}
	};

	private void CreateBottomToolbar() {
		mBottomToolbar = new LinearLayout(getContext());
		mBottomToolbar.setGravity(Gravity.RIGHT);
		mOkBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center, R.drawable.btn_matchtimer_stop_middle);
		mOkBtn.setOnClickListener(mOkBtnClick);
		mBottomToolbar.addView(mOkBtn);
	}

	private OnClickListener mOkBtnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each position's row is rebuilt through the adapter, which reads mIsSelected, so the
			// checked state comes from the map rather than from visible views. For example, rows
			// numbered 3 and 7 that are checked give "3,7", and no checked rows give an empty
			// string.
			String playeroncourtnumber="";
			for(int i=0;i<mListView.getCount();++i)	{
				WaterpoloSubstitutionView view=(WaterpoloSubstitutionView)mAdapter.getView(i, null, null);
				if(view.GetPlayerOnCourt())	{
					if(playeroncourtnumber.equals(""))	{
						playeroncourtnumber=playeroncourtnumber+view.GetPlayerNumber();
					}	else	{
						playeroncourtnumber=playeroncourtnumber+","+view.GetPlayerNumber();
					}
				}
			}
			if(mLeftOrRight)	mWaterpoloScoreboardView.LeftBatchSubstitution(playeroncourtnumber);
			else	mWaterpoloScoreboardView.RightBatchSubstitution(playeroncourtnumber);
			CloseView();
		}
	};
	@Override
	protected void onDraw(Canvas canvas)	{
		super.onDraw(canvas);
		Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.DKGRAY);
		// Draws a dark grey separator just above the OK button, inset on each side by the spacer
		// width.
		float x1 = mPopupView.getLeft()+Settings.Instance.GetDisplayWidth()*2/3*2/20;
		float y1 = mPopupView.getHeight()-mOkBtn.getHeight();
		float x2 = mPopupView.getRight()-Settings.Instance.GetDisplayWidth()*2/3*2/20;
		float y2 = mPopupView.getHeight()-mOkBtn.getHeight();
		canvas.drawLine(x1, y1, x2, y2, paint);
	}
	@Override
	public void UpdatePlayerInfo()	{
		mAdapter.notifyDataSetChanged();
	}
}
