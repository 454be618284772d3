/*
 * Builds a popup that lists player penalty entries under a header row and shows it at the top of
 * the screen. The constructor nests a vertical layout holding the header view and a ListView
 * backed by the given list. ShowPopupWindow wraps this view in a PopupWindow sized from the
 * display settings, and ClosePopupWindow dismisses it. Tapping a row records its position as the
 * adapter's selected item.
 */
package com.alvilia.ultrascorecontroller.handball.console;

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
import com.alvilia.ultrascorecontroller.handball.HandballPlayerPenaltyInfo;
import com.alvilia.ultrascorecontroller.settings.Settings;

import java.util.List;

// 選手ペナルティ情報のポップアップウィンドウ
public class HandballPlayerPenaltyInfoPopupView extends LinearLayout {
	private List<HandballPlayerPenaltyInfo> mPlayerPenaltyInfoList;
	private PopupWindow mPopupWindow;
	private ListView mListView;
	private HandballKeyboardPlayerPenaltyInfoViewAdapter mAdapter;
	private LinearLayout mLayout;
	private HandballKeyboardPlayerPenaltyInfoView mHandballPlayerInfoView;
	
	/**
	 * Marks the tapped row both in the adapter and on the row view, so the selection is kept by
	 * position and also shown at once.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mAdapter.SetSelectedItem(position);
			view.setSelected(true);
			view.setPressed(true);
		}
	};
	
	public HandballPlayerPenaltyInfoPopupView(Context context, List<HandballPlayerPenaltyInfo> pPlayerPenaltyInfoList) {
		super(context);
		mPlayerPenaltyInfoList = pPlayerPenaltyInfoList;
		// A LinearLayout skips onDraw by default; this flag lets the onDraw override below run.
		setWillNotDraw(false);
		mLayout = new LinearLayout(getContext());
		mLayout.setOrientation(VERTICAL);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Each side margin is one twentieth of two thirds of the display width, computed left to
		// right in integer math. For a width of 1920: 1920*2=3840, /3=1280, *1, /20=64 pixels on
		// each side.
		lp.setMargins(Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20, 0, Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20, 0);
		mLayout.setLayoutParams(lp);
		CreateHeaderView();
		mLayout.addView(mHandballPlayerInfoView);
		CreateListView();
		mLayout.addView(mListView);
		addView(mLayout);
		
		setBackgroundDrawable(getResources().getDrawable(R.drawable.box_input));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Alpha 230 of 255 is reapplied on every draw, so the background stays slightly
		// see-through.
		getBackground().setAlpha(230);
	}
	
	public void ShowPopupWindow(View pView) {
		// 画面サイズから求め、10で割り切れる幅と高さにする
		int inchwidth = Settings.Instance.GetDisplayWidth() * 3 / 4;
		int inchheight = Settings.Instance.GetDisplayHeight() * 3 / 8;
		// Example: a 1366x768 display gives 1024 and 288, which round down to 1020 by 280.
		int width = inchwidth / 10 * 10;
		int height = inchheight / 10 * 10;
		mPopupWindow = new PopupWindow(this, width, height);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Toast);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		
		// 横方向は画面中央、縦方向は上端に配置
		int menu_width = Settings.Instance.GetDisplayWidth();
		// Continuing the example, (1366 - 1020) / 2 = 173 pixels from the left. With y 0 and no
		// gravity, the popup sits at the top edge, and pView only supplies the window to attach
		// to.
		int offset = (menu_width - width) / 2;
		int gravity = Gravity.NO_GRAVITY;
		int x = offset;
		int y = 0;
		
		mPopupWindow.showAtLocation(pView, gravity, x, y);
	}
	
	public void ClosePopupWindow() {
		// Must follow ShowPopupWindow, since mPopupWindow is only assigned there; each Show call
		// creates a new window and replaces the reference.
		mPopupWindow.dismiss();
	}
	
	private void CreateHeaderView() {
		mHandballPlayerInfoView = new HandballKeyboardPlayerPenaltyInfoView(getContext());
		// The header row takes its texts from the ice hockey index-number and player-name strings.
		mHandballPlayerInfoView.SetIndexNumber(getContext().getString(R.string.icehockey_indexnumber));
		mHandballPlayerInfoView.SetPlayerText(getContext().getString(R.string.icehockey_playername));
		mHandballPlayerInfoView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	private void CreateListView() {
		mListView = new ListView(getContext());
		mAdapter = new HandballKeyboardPlayerPenaltyInfoViewAdapter(getContext(), 0, mPlayerPenaltyInfoList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mItemClickListener);
		// Weight 1 lets the list take the height left under the wrap-content header inside the
		// vertical layout.
		mListView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
	}
}
