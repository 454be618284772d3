/*
 * A popup panel listing player penalties: a header row of column captions above a ListView backed
 * by the penalty adapter, inside a translucent boxed background. ShowPopupWindow wraps the view in
 * a PopupWindow sized from the display and places it at the top center. ClosePopupWindow dismisses
 * that window, so ShowPopupWindow must have run first. Tapping a row makes it the adapter's
 * selected item, which redraws the list with that row's index highlighted.
 */
package com.alvilia.ultrascorecontroller.icehockey.console;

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
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyPlayerPenaltyInfo;
import com.alvilia.ultrascorecontroller.settings.Settings;

import java.util.List;

public class IceHockeyPlayerPenaltyInfoPopupView extends LinearLayout
{
	private LinearLayout mLayout;

	private IceHockeyKeyboardPlayerPenaltyInfoView mIceHockeyPlayerPenaltyInfoView;
	private ListView mListView;
	private IceHockeyKeyboardPlayerPenaltyInfoViewAdapter mAdapter;
	private List<IceHockeyPlayerPenaltyInfo> mPlayerPenaltyInfoList;
	
	private PopupWindow mPopupWindow;
	
	/**
	 * SetSelectedItem rebuilds the rows through notifyDataSetChanged. The listener also marks the
	 * tapped view as selected and pressed.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			mAdapter.SetSelectedItem(position);
			
			view.setSelected(true);
			view.setPressed(true);
		}
	};
	
	public void ShowPopupWindow(View pView)
	{
		int width = Settings.Instance.GetDisplayWidth() * 3 / 4;
		int height = Settings.Instance.GetDisplayHeight() * 3 / 8;
		// Round down to a multiple of 10
		width = width / 10 * 10;
		height = height / 10 * 10;
		
        mPopupWindow = new PopupWindow(this, width, height);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        // A background drawable together with outside touch lets a touch outside the popup dismiss
        // it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);

        // Centers horizontally, e.g. (1920 − 1440) / 2 = 240. The y value of 0 puts the popup at
        // the top edge.
        int x = (Settings.Instance.GetDisplayWidth() - width) / 2;
        
        mPopupWindow.showAtLocation(pView, Gravity.NO_GRAVITY, x, 0);
	}
	
	public void ClosePopupWindow()
	{
		mPopupWindow.dismiss();
	}

	public IceHockeyPlayerPenaltyInfoPopupView(Context pContext, List<IceHockeyPlayerPenaltyInfo> pPlayerPenaltyInfoList)
	{
		super(pContext);
		
		this.mPlayerPenaltyInfoList = pPlayerPenaltyInfoList;
		
		// Needed so onDraw runs for this layout, which is where the background alpha is set.
		setWillNotDraw(false);
		
		mLayout = new LinearLayout(getContext());
		mLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The side margins are a twentieth of two thirds of the display width, e.g. 64 px each on
		// a 1920-wide display.
		lp.setMargins(Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20, 0, Settings.Instance.GetDisplayWidth() * 2 /3 * 1 / 20, 0);
		mLayout.setLayoutParams(lp);
		
		// CreateHeaderView and CreateListView fill the fields that the next addView calls use, so
		// each must run before its addView.
		CreateHeaderView();
		mLayout.addView(this.mIceHockeyPlayerPenaltyInfoView);
		CreateListView();
		mLayout.addView(this.mListView);
		
		addView(mLayout);
		
		setBackgroundDrawable(getResources().getDrawable(R.drawable.box_input));
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		// Alpha 230 of 255 keeps the box about 90% opaque, and it is reapplied on every draw.
		this.getBackground().setAlpha(230);
	}
	
	private void CreateHeaderView()
	{
		this.mIceHockeyPlayerPenaltyInfoView = new IceHockeyKeyboardPlayerPenaltyInfoView(getContext());
		this.mIceHockeyPlayerPenaltyInfoView.SetIndexNumber(getContext().getString(R.string.icehockey_indexnumber));
		this.mIceHockeyPlayerPenaltyInfoView.SetPlayerText(getContext().getString(R.string.icehockey_playername));
		this.mIceHockeyPlayerPenaltyInfoView.SetPlayerPenaltyTime(getContext().getString(R.string.icehockey_penaltytime));
		this.mIceHockeyPlayerPenaltyInfoView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	
	private void CreateListView()
	{
		this.mListView = new ListView(getContext());
		mAdapter = new IceHockeyKeyboardPlayerPenaltyInfoViewAdapter(getContext(), 0, this.mPlayerPenaltyInfoList);
		this.mListView.setAdapter(mAdapter);
		this.mListView.setOnItemClickListener(mItemClickListener);
		// Weight 1 lets the list take the height left below the header.
		this.mListView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
	}
}
