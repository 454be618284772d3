/*
 * Popup that shows a header row and a scrolling list of player penalty entries over the console.
 * The constructor builds the header and the list into an inner vertical layout. ShowPopupWindow
 * then wraps this view in a PopupWindow sized from the display, and ClosePopupWindow dismisses it.
 * Tapping a list row tells the adapter which position is selected and highlights that row.
 */
package com.alvilia.ultrascorecontroller.futsal.console;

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
import com.alvilia.ultrascorecontroller.futsal.FutsalPlayerPenaltyInfo;
import com.alvilia.ultrascorecontroller.settings.Settings;

import java.util.List;

public class FutsalPlayerPenaltyInfoPopupView extends LinearLayout {
	private PopupWindow mPopupWindow;

	private FutsalKeyboardPlayerPenaltyInfoView mFutsalPlayerInfoView;
	private ListView mListView;	
	private FutsalKeyboardPlayerPenaltyInfoViewAdapter mAdapter;
	private List<FutsalPlayerPenaltyInfo> mPlayerPenaltyInfoList;

	private LinearLayout mLayout;
	
	public void ShowPopupWindow(View pView) {
		// Width is three quarters and height three eighths of the display, each rounded down to a
		// multiple of ten. For example, a 1366-wide display gives 1024 and then 1020, and a left
		// edge of (1366-1020)/2 = 173 centres the popup horizontally at the top edge.
		int w = Settings.Instance.GetDisplayWidth() * 3 / 4;
		int h = Settings.Instance.GetDisplayHeight()  * 3 / 8;
		int width = ((w / 10) * 10);
		int height = ((h / 10) * 10);

		int offset = 0;
		mPopupWindow = new PopupWindow(this, width, height);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Toast);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);

		int left = (Settings.Instance.GetDisplayWidth() - width) / 2;
		mPopupWindow.showAtLocation(pView, Gravity.NO_GRAVITY, left, offset);
	}

	public void ClosePopupWindow() {
		// Valid only after ShowPopupWindow has created the window; before that mPopupWindow is
		// null.
		mPopupWindow.dismiss();
	}

	public FutsalPlayerPenaltyInfoPopupView(Context pContext, List<FutsalPlayerPenaltyInfo> pPlayerPenaltyInfoList) {
		super(pContext);

		mPlayerPenaltyInfoList = pPlayerPenaltyInfoList;

		// A LinearLayout, as a ViewGroup, skips onDraw by default; this line lets the onDraw
		// override below run.
		this.setWillNotDraw(false);

		mLayout = new LinearLayout(getContext());
		mLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Each side margin is one twentieth of two thirds of the display width, computed in
		// integer steps: a 1280-wide display gives 2560/3 = 853, then 853/20 = 42 pixels.
		lp.setMargins(Settings.Instance.GetDisplayWidth() * 2/3 * 1/20, 0, Settings.Instance.GetDisplayWidth() * 2/3 * 1/20, 0);
		mLayout.setLayoutParams(lp);

		CreateHeaderView();
		mLayout.addView(mFutsalPlayerInfoView);
		CreateListView();
		mLayout.addView(mListView);
		this.addView(mLayout);

		this.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_input));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The background alpha is set to 230 out of 255 on every draw, which leaves it slightly
		// see-through.
		this.getBackground().setAlpha(230);
	}

	private void CreateHeaderView() {
		mFutsalPlayerInfoView = new FutsalKeyboardPlayerPenaltyInfoView(getContext());
		mFutsalPlayerInfoView.SetIndexNumber(getContext().getString(R.string.icehockey_indexnumber));
		mFutsalPlayerInfoView.SetPlayerText(getContext().getString(R.string.icehockey_playername));
		mFutsalPlayerInfoView.setLayoutParams(new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT ) );
	}

	private void CreateListView() {
		mListView = new ListView(getContext());

		mAdapter = new FutsalKeyboardPlayerPenaltyInfoViewAdapter(getContext(), 0, mPlayerPenaltyInfoList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mItemClickListener);
		// A weight of 1 lets the list take the height left under the header.
		mListView.setLayoutParams(new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f ) );
	}

	/**
	 * Field initialisers run after super but before the constructor body, so this listener already
	 * exists when CreateListView attaches it.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mAdapter.SetSelectedItem(position);
			view.setSelected(true);
			view.setPressed(true);
		}
	};
}
