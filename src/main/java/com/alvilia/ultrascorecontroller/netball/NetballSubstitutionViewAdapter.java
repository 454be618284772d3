/*
 * Adapts a list of netball players to a ListView, building one NetballSubstitutionView per row
 * that shows the player's number, name, foul count and on-court flag. UpdateCheckBoxStatus copies
 * the on-court flags from each player's info field into a static map keyed by position, and
 * getView reads them from there. SetSelectItem records one highlighted row and refreshes the list.
 */
package com.alvilia.ultrascorecontroller.netball;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

//Data adapter for ListView
@SuppressWarnings("unused")
public class NetballSubstitutionViewAdapter extends ArrayAdapter<NetballPlayerInfo> {
	private Context mContext;
	private List<NetballPlayerInfo> mPlayerInfoList = null;
	/**
	 * -1 means no row is highlighted, because list positions start at 0.
	 */
	private int mItemIndex = -1;

	//Check status of each item's CheckBox in ListView
	public static HashMap<Integer, Boolean> mIsSelected = new HashMap<Integer, Boolean>();

	public NetballSubstitutionViewAdapter(Context pContext, int pTextViewResourceId, List<NetballPlayerInfo> pPlayerInfoList) {
		super(pContext, pTextViewResourceId, pPlayerInfoList);
		mContext = pContext;
		mPlayerInfoList = pPlayerInfoList;

		// An empty list only produces a toast; the adapter is still built around it.
		if (getCount() == 0) {
			Toast toast = Toast.makeText(mContext, "Player list is empty", Toast.LENGTH_SHORT);
			toast.show();
		}

		// Fills the on-court map before any row is drawn, so getView finds a flag for every
		// position.
		UpdateCheckBoxStatus();
	}

	public void SetSelectItem(int pItemIndex) {
		mItemIndex = pItemIndex;
		// Refreshes the ListView so the old row loses the highlight and the new one gains it.
		notifyDataSetChanged();
	}

	public int GetSelectItem() {
		return mItemIndex;
	}

	//Must implement for ListView
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NetballPlayerInfo playerinfo = mPlayerInfoList.get(position);

		NetballSubstitutionView substitutionview = new NetballSubstitutionView(mContext);
		substitutionview.SetPlayerOnCourt(mIsSelected.get(position));
		substitutionview.SetPlayerNumber(playerinfo.GetNumber());
		substitutionview.SetPlayerName(playerinfo.GetName());
		substitutionview.SetPlayerFoul(playerinfo.GetFoul());

		// For example, after SetSelectItem(2) only the third row gets the highlight colour.
		if (position == mItemIndex) {
			substitutionview.setBackgroundColor(Color.parseColor("#CD853F"));
		}

		return substitutionview;
	}

	public void UpdateCheckBoxStatus() {
		// Keys are list positions. Call this again after the list changes, because getView reads
		// these flags by position and the static map is shared by every adapter instance.
		for (int i = 0; i < mPlayerInfoList.size(); ++i) {
			NetballPlayerInfo playerinfo = mPlayerInfoList.get(i);

			//Mark as 'checked' if this player is on the court
			if (playerinfo.GetInfo().equals("*"))
				mIsSelected.put(i, true);
			else
				mIsSelected.put(i, false);
		}
	}
}
