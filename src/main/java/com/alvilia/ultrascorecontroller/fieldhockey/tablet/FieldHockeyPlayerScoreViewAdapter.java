package com.alvilia.ultrascorecontroller.fieldhockey.tablet;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyPlayerInfo;

import java.util.List;

/**
 * Row adapter for the score popup's player list. Each row shows a player's number and name, and
 * the row at the selected index is highlighted.
 */
public class FieldHockeyPlayerScoreViewAdapter extends ArrayAdapter<FieldHockeyPlayerInfo> {
	private Context mContext;
	private int mItemIndex = 0;
	private List<FieldHockeyPlayerInfo> mPlayerInfoList;
	
	public FieldHockeyPlayerScoreViewAdapter(Context pContext, int pTextViewResourceId, List<FieldHockeyPlayerInfo> pPlayerInfoList) {
		super(pContext, pTextViewResourceId, pPlayerInfoList);
		
		mContext = pContext;
		mPlayerInfoList = pPlayerInfoList;
		
		// Is player list empty?
		if (this.getCount() == 0) {
			// Display a toast message to alert the user
			Toast toast = Toast.makeText(mContext, "Player list is empty", Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	/**
	 * Redraws every row so the highlight moves. The index starts at 0, so the first row is
	 * highlighted before any click.
	 */
	public void SetSelectedItem(int pItemIndex) {
		mItemIndex = pItemIndex;
		notifyDataSetChanged();
	}
	
	public int GetSelectedItem() {
		return mItemIndex;
	}

	// Hook method called when a new view is being created for a row in the ListView.
	//    position: Get the data item for this position
	//    convertView: An existing view that can be reused
	//    parent: The eventual parent this view will be attached to
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only positions inside the list get a row. Any other position returns null.
		if (position >= 0 && position < mPlayerInfoList.size()) {
			FieldHockeyPlayerInfo playerinfo = mPlayerInfoList.get(position);
			
			FieldHockeyPlayerInfoView view = new FieldHockeyPlayerInfoView(mContext);
			view.SetPlayerNumber(playerinfo.Number.ReadValue());
			view.SetPlayerName(playerinfo.Name.ReadValue());

			// A new view is built on every call, so only the selected row needs its colour set.
			if (position == mItemIndex) {
				view.setBackgroundColor(Color.parseColor("#CD853F"));
			}
			return view;
		}
		
		return null;
	}
}
