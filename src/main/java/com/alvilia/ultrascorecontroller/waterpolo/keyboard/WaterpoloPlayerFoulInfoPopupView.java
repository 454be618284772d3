/*
 * Shows a team's foul list in a popup: a vertical layout with a header row of captions above a
 * ListView, whose adapter highlights the selected row. The constructor builds the header and the
 * list, and ShowPopupWindow then wraps this view in a PopupWindow. ClosePopupWindow dismisses it
 * and depends on ShowPopupWindow having run first, because the field starts as null. Tapping a row
 * moves the highlight through the adapter.
 */
package com.alvilia.ultrascorecontroller.waterpolo.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloPlayerFoulInfo;

import java.util.List;

public class WaterpoloPlayerFoulInfoPopupView extends LinearLayout {

	private Context mContext;
	private LinearLayout mLayout;
	private PopupWindow mPopupWindow = null;
	private ListView mListView;
	private WaterpoloKeyboardPlayerFoulInfoViewAdapter mAdapter;
	private WaterpoloKeyboardPlayerFoulInfoView mWaterpoloPlayerInfoView;
	
	private List<WaterpoloPlayerFoulInfo> mPlayerInfoList;
	
	public WaterpoloPlayerFoulInfoPopupView(Context pContext, List<WaterpoloPlayerFoulInfo> pPlayerInfoList ) {
		super(pContext);
		
		mContext = pContext;
		mPlayerInfoList = pPlayerInfoList;
		
		setWillNotDraw(false);
		
		mLayout = new LinearLayout(getContext());
		mLayout.setOrientation(VERTICAL);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT ,LayoutParams.MATCH_PARENT);
		// Each side margin is the display width times 2/3, then times 3/20, with integer steps in
		// that order. A 1200-pixel width gives 1200*2/3 = 800, then 800*3/20 = 120 pixels per
		// side.
		lp.setMargins(Settings.Instance.GetDisplayWidth() * 2 / 3 * 3 / 20, 0, Settings.Instance.GetDisplayWidth() * 2 / 3 * 3 / 20, 0);
		mLayout.setLayoutParams(lp);
		
		// The header has to be created first, because the next addView reads the field that
		// CreateHeaderView sets.
		CreateHeaderView();
		
		mLayout.addView(mWaterpoloPlayerInfoView);
		
		CreateListView();
		
		mLayout.addView(mListView);
		
		addView(mLayout);
		
		setBackgroundDrawable(getResources().getDrawable(R.drawable.box_input));
	}

	public void ShowPopupWindow(View pView) {
		int width = Settings.Instance.GetDisplayWidth() * 3 / 4;
		int height = Settings.Instance.GetDisplayHeight() * 3 / 8;

		// Both sizes are rounded down to a multiple of 10. For example, a 1366-pixel width gives
		// 1366*3/4 = 1024, which is stored as 1020.
		width = (width / 10) * 10;
		height = (height / 10) * 10;

		mPopupWindow = new PopupWindow(this, width, height);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Toast);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);

		// Centres the popup horizontally at the top edge; with the 1366 example, x = (1366 - 1020)
		// / 2 = 173.
		int x = (Settings.Instance.GetDisplayWidth() - width) / 2;
		
		mPopupWindow.showAtLocation(pView, Gravity.NO_GRAVITY, x, 0);
	}

	public void ClosePopupWindow() {
		mPopupWindow.dismiss();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Sets the background to 230 of 255 opacity on every draw, so the screen behind shows
		// through faintly.
		getBackground().setAlpha(230);
	}
	
	private void CreateHeaderView(){
		mWaterpoloPlayerInfoView = new WaterpoloKeyboardPlayerFoulInfoView(getContext());
		mWaterpoloPlayerInfoView.SetIndexNumber(getContext().getString(R.string.waterpolo_indexnumber));
		mWaterpoloPlayerInfoView.SetPlayerText(getContext().getString(R.string.waterpolo_player));
				
		mWaterpoloPlayerInfoView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
	}
	
	private void CreateListView() {
		mListView = new ListView(getContext());
		
		mAdapter = new WaterpoloKeyboardPlayerFoulInfoViewAdapter(getContext(),0,mPlayerInfoList);
		
		mListView.setAdapter(mAdapter);
		// A click stores the position in the adapter, which rebuilds the rows with the new
		// highlight.
		mListView.setOnItemClickListener(mItemClickListener);
		mListView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
	}
	
	private AdapterView.OnItemClickListener mItemClickListener =  new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			mAdapter.SetSelectItem(position);
			view.setSelected(true);
			view.setPressed(true);
		}
	};
}
