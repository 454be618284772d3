/*
 * Builds a translucent popup that lists player foul records under a header row and lets the user
 * pick one by tapping. The constructor builds the view tree: an inner vertical layout with side
 * margins holds a header and a list view. The header is the same row view the list uses. The list
 * view is backed by the foul adapter. The popup window itself is only created in ShowPopupWindow,
 * so that call must come before ClosePopupWindow. Tapping a row moves the adapter's highlight to
 * it.
 */
package com.alvilia.ultrascorecontroller.fieldhockey.keyboard;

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
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyPlayerFoulInfo;
import com.alvilia.ultrascorecontroller.settings.Settings;

import java.util.List;

public class FieldHockeyPlayerFoulInfoPopupView extends LinearLayout {

	private Context				    			mContext;
	/**
	 * This stays null until ShowPopupWindow runs. Each show creates a new window and replaces this
	 * reference, so ClosePopupWindow dismisses only the latest one.
	 */
	private PopupWindow				    		mPopupWindow = null;

	private ListView					    	mListView;
	private FieldHockeyKeyboardPlayerFoulInfoViewAdapter 	mAdapter;
	private LinearLayout		    			mLayout;

	private FieldHockeyKeyboardPlayerFoulInfoView			mFieldHockeyPlayerInfoView;

	private List<FieldHockeyPlayerFoulInfo> 			mPlayerInfoList;

	public FieldHockeyPlayerFoulInfoPopupView(Context pContext, List<FieldHockeyPlayerFoulInfo> pPlayerInfoList) {
		super(pContext);

		mContext						= pContext;

		mPlayerInfoList					= pPlayerInfoList;

		setWillNotDraw(false);

		// Layout
		mLayout	= new LinearLayout(getContext());
		mLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams	lp	= new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Each side margin is one twentieth of two thirds of the display width, evaluated left to
		// right in integers. For a 1080 px display: 1080*2 = 2160, /3 = 720, *1 = 720, /20 = 36
		// px.
		lp.setMargins(Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20, 0, Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20, 0);
		mLayout.setLayoutParams(lp);

		// The header is added before the list, so it stays above the rows in the vertical layout.
		CreateHeaderView();
		mLayout.addView(mFieldHockeyPlayerInfoView);

		// ListView
		CreateListView();
		mLayout.addView(mListView);

        addView(mLayout);

		setBackgroundDrawable(getResources().getDrawable(R.drawable.box_input));
	}

	/**
	 * The selection is stored in the adapter, so the rows rebuilt by its refresh carry the
	 * highlight. Marking the tapped view selected and pressed changes its state at once.
	 */
	private android.widget.AdapterView.OnItemClickListener  mItemClickListener 	= new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			mAdapter.SetSelectItem(position);

			view.setSelected(true);
			view.setPressed(true);

		}
	};


	public void ShowPopupWindow(View pView) {

		// The popup is three quarters of the display width and three eighths of its height. Each
		// is then rounded down to a multiple of 10. For a 1366x768 display: w = 1024 becomes 1020,
		// and h = 288 becomes 280.
		int w	= Settings.Instance.GetDisplayWidth() * 3 / 4;
		int h	= Settings.Instance.GetDisplayHeight() * 3 / 8;

		w		= w / 10 * 10;
		h		= h / 10 * 10;

		mPopupWindow	= new PopupWindow(this, w, h);

		// The popup window is given an animation style, a background drawable, and permission to
		// be touched outside.
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Toast); // animation style
		// The platform popup window needs a background drawable for outside touches to be acted
		// on.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable()); // draw background
		mPopupWindow.setOutsideTouchable(true); // can touch outside of poup window

		// x centres the popup horizontally. For example, (1366 - 1020) / 2 = 173. With NO_GRAVITY
		// and y 0, the popup sits at the top edge.
		int x	= (Settings.Instance.GetDisplayWidth() - w) /2;

		mPopupWindow.showAtLocation(pView, Gravity.NO_GRAVITY, x, 0); // showing popup window, and the position

	}

	public void ClosePopupWindow() {
		mPopupWindow.dismiss();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Alpha 230 out of 255 leaves the background about 90 percent opaque. It is applied again
		// on every draw.
		getBackground().setAlpha(230); // 반투명
	}

	private void CreateHeaderView() {
		// The header reuses the row view but fills its cells with column titles from resources,
		// and it is never highlighted.
		mFieldHockeyPlayerInfoView	= new FieldHockeyKeyboardPlayerFoulInfoView(getContext());
		mFieldHockeyPlayerInfoView.SetIndexNumber(getContext().getString(R.string.fieldhockey_indexnumber));
		mFieldHockeyPlayerInfoView.SetPlayerText(getContext().getString(R.string.fieldhockey_player));
		mFieldHockeyPlayerInfoView.SetPlayerFoulType(getContext().getString(R.string.fieldhockey_foultype));
		mFieldHockeyPlayerInfoView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private void CreateListView() {

		mListView 		= new ListView(getContext());
		// Resource id 0 is passed because the rows come from the overridden getView, not from a
		// layout resource.
		mAdapter 		= new FieldHockeyKeyboardPlayerFoulInfoViewAdapter(getContext(), 0, mPlayerInfoList);

		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(mItemClickListener);

		// Weight 1.0 lets the list take the height left below the header.
		mListView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0F));
	}
}
