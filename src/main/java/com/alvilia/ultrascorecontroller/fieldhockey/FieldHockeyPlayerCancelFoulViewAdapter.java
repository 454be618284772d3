/*
 * Adapter that turns each foul record into a three-column row and remembers one selected position,
 * which it shows with a highlight background; the cancel popup reads that position back when
 * cancelling.
 */
package com.alvilia.ultrascorecontroller.fieldhockey;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.List;

public class FieldHockeyPlayerCancelFoulViewAdapter extends ArrayAdapter<FieldHockeyPlayerFoulInfo> {
	/**
	 * Starts at 0, so the first row is highlighted and returned before any tap.
	 */
	private int mItemIndex = 0;
	private Context mContext;
	private List<FieldHockeyPlayerFoulInfo> mPlayerFoluInfoList;

	public FieldHockeyPlayerCancelFoulViewAdapter(Context context, int textviewresourceid, List<FieldHockeyPlayerFoulInfo> playfoluinfolist) {
		super(context, textviewresourceid, playfoluinfolist);
		mContext = context;
		mPlayerFoluInfoList = playfoluinfolist;
		// An empty list only raises a short toast; the adapter is still created and the list shows
		// no rows.
		if(getCount() == 0){
			final Toast toast = Toast.makeText(mContext, "Player info list is null", Toast.LENGTH_SHORT);
        	toast.show();
		}
	}

	public void SetSelectItem(int itemindex){
		mItemIndex = itemindex;
		this.notifyDataSetChanged();
	}
	
	public int GetSelectItem(){
		return mItemIndex;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		FieldHockeyPlayerFoulInfo playerinfo = mPlayerFoluInfoList.get(position);
		// A new row view is built on every call and convertView is not reused, so unselected rows
		// never need their background reset.
		FieldHockeyPlayerFoulInfoView view = new FieldHockeyPlayerFoulInfoView(mContext);
		view.SetPlayerNumber(playerinfo.GetNumber());
		view.SetPlayerName(playerinfo.GetName());
		view.SetPlayerFoulType(playerinfo.GetFoulType());
		if(position == mItemIndex){
			view.setBackgroundColor(Color.parseColor("#CD853F"));
		}
		
		return view;
	}

}
