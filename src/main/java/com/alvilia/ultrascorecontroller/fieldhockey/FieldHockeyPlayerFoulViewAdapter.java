/*
 * Adapter that shows each player as a number-and-name row and remembers one selected position,
 * highlighted in the list; the foul popup reads the selected row's number back through getView.
 */
package com.alvilia.ultrascorecontroller.fieldhockey;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.fieldhockey.tablet.FieldHockeyPlayerInfoView;

import java.util.List;

public class FieldHockeyPlayerFoulViewAdapter extends ArrayAdapter<FieldHockeyPlayerInfo> {
	/**
	 * Defaults to 0, so the first player is both highlighted and used by a card button before any
	 * tap.
	 */
	private int mItemIndex = 0;
	private Context mContext;
	private List<FieldHockeyPlayerInfo> mPlayerInfoList;

	public FieldHockeyPlayerFoulViewAdapter(Context context, int textviewresourceid, List<FieldHockeyPlayerInfo> playerinfolist) {
		super(context, textviewresourceid, playerinfolist);
		mContext = context;
		mPlayerInfoList = playerinfolist;
		if(getCount() == 0){
			final Toast toast = Toast.makeText(mContext, "Player list is empty", Toast.LENGTH_SHORT);
        	toast.show();
		}
	}

	/**
	 * No range check is made: a position past the end of the list leaves no row highlighted, and a
	 * later getView call for that position throws.
	 */
	public void SetSelectItem(int itemindex){
		mItemIndex = itemindex;
		this.notifyDataSetChanged();
	}
	
	public int GetSelectItem(){
		return mItemIndex;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		FieldHockeyPlayerInfo playerinfo = mPlayerInfoList.get(position);
		// A fresh row view is built on every call and convertView is not reused, so only the
		// selected row needs its background set.
		FieldHockeyPlayerInfoView view = new FieldHockeyPlayerInfoView(mContext);
		view.SetPlayerNumber(playerinfo.Number.ReadValue());
		view.SetPlayerName(playerinfo.Name.ReadValue());
		if(position == mItemIndex){
			view.setBackgroundColor(Color.parseColor("#CD853F"));
		}
		
		return view;
	}
}
