/*
 * A popup that lists the given penalties under a header row, shown at the top of the screen and
 * centred horizontally. The constructor builds a vertical layout holding a header row with column
 * titles and a ListView backed by FloorballKeyboardPlayerPenaltyInfoViewAdapter; tapping a row
 * makes the adapter highlight it. ShowPopupWindow must run before ClosePopupWindow, because the
 * window is only created there.
 */
package com.alvilia.ultrascorecontroller.floorball.console;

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
import com.alvilia.ultrascorecontroller.floorball.FloorballPlayerPenaltyInfo;
import com.alvilia.ultrascorecontroller.settings.Settings;

import java.util.List;

public class FloorballPlayerPenaltyInfoPopupView extends LinearLayout {
	private PopupWindow mPopupWindow;
	private LinearLayout mLayout;
	private ListView mListView;

	private FloorballKeyboardPlayerPenaltyInfoViewAdapter mAdapter;
	/**
	 * This holds the header row only; the list rows are built by the adapter.
	 */
	private FloorballKeyboardPlayerPenaltyInfoView mFloorballPlayerPenaltyInfoView;
    private List<FloorballPlayerPenaltyInfo> mPlayerPenaltyInfoList;

	public void ShowPopupWindow(View pView) {
		// The popup takes three quarters of the display width and three eighths of its height,
		// each rounded down to a multiple of 10. For example, 1920x1080 gives width 1440, and
		// height 405 becomes 400.
		int width = (Settings.Instance.GetDisplayWidth() * 3) / 4;
		int height = (Settings.Instance.GetDisplayHeight() * 3) / 8;

		width = (width / 10) * 10;
		height = (height / 10) * 10;

		
		mPopupWindow = new PopupWindow(this, width, height);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Toast);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		
		// x centres the popup horizontally, and y = 0 puts it at the top; with the numbers above,
		// x = (1920 - 1440) / 2 = 480.
		int x = (Settings.Instance.GetDisplayWidth() - width) / 2;
		mPopupWindow.showAtLocation(pView, Gravity.NO_GRAVITY, x, 0);
	}
	
	public void ClosePopupWindow() {
		mPopupWindow.dismiss();
	}
	
	public FloorballPlayerPenaltyInfoPopupView(Context pContext, List<FloorballPlayerPenaltyInfo> pPlayerPenaltyInfoList) {
		super(pContext);

		mPlayerPenaltyInfoList = pPlayerPenaltyInfoList;
		
		setWillNotDraw(false);

		mLayout = new LinearLayout(getContext());
		mLayout.setOrientation(VERTICAL);

		// Layout margins
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// The left and right margins are each one twentieth of two thirds of the display width;
		// for example, 1920 gives 1280 / 20 = 64 px.
		lp.setMargins(((Settings.Instance.GetDisplayWidth() * 2) / 3) * 1 / 20,
				0, ((Settings.Instance.GetDisplayWidth() * 2) / 3) * 1 / 20, 0);

		mLayout.setLayoutParams(lp);

		CreateHeaderView();
		// The header is added before the list so it sits above it. The list's weight of 1 lets it
		// take the remaining height.
		mLayout.addView(mFloorballPlayerPenaltyInfoView);

		CreateListView();
		mLayout.addView(mListView);

		addView(mLayout);

		setBackgroundDrawable(getResources().getDrawable(R.drawable.box_input));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Alpha 230 out of 255 keeps the background about 90% opaque, and it is reapplied on every
		// draw.
		getBackground().setAlpha(230);
	}

	private void CreateHeaderView() {
		mFloorballPlayerPenaltyInfoView = new FloorballKeyboardPlayerPenaltyInfoView(getContext());
		mFloorballPlayerPenaltyInfoView.SetIndexNumber(getContext().getString(R.string.floorball_indexnumber));
		mFloorballPlayerPenaltyInfoView.SetPlayerText(getContext().getString(R.string.floorball_playername));
		mFloorballPlayerPenaltyInfoView.SetPlayerPenaltyTime(getContext().getString(R.string.floorball_penaltytime));
		mFloorballPlayerPenaltyInfoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	
	}

	private void CreateListView() {
		mListView = new ListView(getContext());

		// A resource id of 0 is enough here because the adapter overrides getView and builds its
		// own rows instead of inflating a layout.
		mAdapter = new FloorballKeyboardPlayerPenaltyInfoViewAdapter(getContext(), 0, mPlayerPenaltyInfoList);

		mListView.setAdapter(mAdapter);

		// set click event handler
		mListView.setOnItemClickListener(mItemClickListener);

		mListView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}

	// Mark the clicked item as selected.
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// SetSelectedItem redraws the list so the highlight moves to the tapped row.
			// setSelected and setPressed mark the tapped view straight away.
			mAdapter.SetSelectedItem(position);

			view.setSelected(true);
			view.setPressed(true);
		}
	};
}
