/*
 * Feeds foul-info entries into a ListView as rows of WaterpoloKeyboardPlayerFoulInfoView and
 * tracks one selected position. SetSelectItem stores the position and notifies the list. That
 * makes getView rebuild the rows, so that only the row at that position has its index highlighted.
 */
package com.alvilia.ultrascorecontroller.waterpolo.keyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloPlayerFoulInfo;

import java.util.List;

public class WaterpoloKeyboardPlayerFoulInfoViewAdapter extends ArrayAdapter<WaterpoloPlayerFoulInfo>{

	private WaterpoloKeyboardPlayerFoulInfoView mWaterpoloPlayerFoulInfoView;
	private Context mContext;
	private List<WaterpoloPlayerFoulInfo> mPlayerFoluInfoList;
	/**
	 * Starts at 0, so the first row is highlighted before any selection is made.
	 */
	private int mItemIndex = 0;
	
	public WaterpoloKeyboardPlayerFoulInfoViewAdapter(Context pContext,	int pTextViewResourceId,	List<WaterpoloPlayerFoulInfo> pPlayerFoluInfoList) {
		super(pContext, pTextViewResourceId, pPlayerFoluInfoList);
		
		mContext = pContext;
		mPlayerFoluInfoList = pPlayerFoluInfoList;
		
		// An empty list is reported with a short toast once, at construction, and the list then
		// shows no rows.
		if(this.getCount() == 0){
			Toast toast = Toast.makeText(mContext, "PlayerFoulInfoList   Is   Null", Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	public void SetSelectItem(int pItemIndex){
		mItemIndex  = pItemIndex;
		// Without this notification, the highlighted row would not move until the list redrew for
		// some other reason.
		this.notifyDataSetChanged();
	}
	
	public int GetSelectItem(){
		return mItemIndex;
	}
	
	@Override
	public View getView(int position, View convertView,	ViewGroup parent) {
		// A new row view is built on every call and convertView is not reused; only the
		// selected row is highlighted.
		mWaterpoloPlayerFoulInfoView = new WaterpoloKeyboardPlayerFoulInfoView(mContext);
		
		WaterpoloPlayerFoulInfo playerinfo = mPlayerFoluInfoList.get(position);
		mWaterpoloPlayerFoulInfoView.SetIndexNumber(playerinfo.GetIndexNumber());
		mWaterpoloPlayerFoulInfoView.SetPlayer(playerinfo.GetNumber(), playerinfo.GetName());
		
		if(position == mItemIndex){
			mWaterpoloPlayerFoulInfoView.HighlightIndexNumber();
		}
		
		return mWaterpoloPlayerFoulInfoView;
	}
}
