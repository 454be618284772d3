/*
 * Supplies the substitution list's rows, building a new KorfballSubstitutionView for each position
 * on every getView call. On-court flags are kept in a static map keyed by position, which
 * UpdateCheckBoxStatus fills from each player's Info value. Item clicks in the popup toggle
 * entries in that map. One index can be highlighted through SetSelectedItem, which also triggers a
 * redraw. An empty list shows a short toast when the adapter is constructed.
 */
package com.alvilia.ultrascorecontroller.korfball.tablet;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.korfball.KorfballPlayerInfo;

import java.util.HashMap;
import java.util.List;

public class KorfballSubstitutionViewAdapter extends ArrayAdapter<KorfballPlayerInfo> {

	private Context mContext;
	private int mItemIndex = -1;

	/**
	 * Static, so one map is shared by every adapter instance. Building a new adapter, or calling
	 * UpdateCheckBoxStatus, overwrites the entries for positions 0 to size-1.
	 */
	public static HashMap<Integer, Boolean> mIsSelected = new HashMap<Integer, Boolean>();

	private List<KorfballPlayerInfo> mPlayerInfoList;

	public KorfballSubstitutionViewAdapter(Context context, int textViewResourceId, List<KorfballPlayerInfo> objects) {
		super(context, textViewResourceId, objects);
		mContext = context;
		mPlayerInfoList = objects;

		if (this.getCount() == 0) {
			Toast toast = Toast.makeText(mContext, "Player list is empty", Toast.LENGTH_SHORT);
			toast.show();
		}

		UpdateCheckBoxStatus();


	}

	public void SetSelectedItem(int pItemIndex) {
		mItemIndex = pItemIndex;
		notifyDataSetChanged();
	}

	/**
	 * convertView is ignored, so every call returns a new row. A position outside the list returns
	 * null.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		if (position >= 0 && position < mPlayerInfoList.size()) {

			KorfballPlayerInfo playerinfo  = mPlayerInfoList.get(position);

			KorfballSubstitutionView substitutionview = new KorfballSubstitutionView(mContext);

			substitutionview.SetPlayerOnCourt(mIsSelected.get(position));
			substitutionview.SetPlayerNumber(playerinfo.Number.ReadValue());
			substitutionview.SetPlayerName(playerinfo.Name.ReadValue());
			substitutionview.SetPlayerFoul(playerinfo.Foul.ReadValue());

			if (position == mItemIndex) {
				substitutionview.setBackgroundColor(Color.parseColor("#CD853F"));
			}

			return substitutionview;
		}

		return null;
	}

	public void UpdateCheckBoxStatus() {

		for (int i = 0; i < mPlayerInfoList.size(); i++) {

			KorfballPlayerInfo playerinfo  = mPlayerInfoList.get(i);

			// A player whose Info value equals "*" is marked on court; any other value clears the
			// flag.
			if (playerinfo.Info.ReadValue().equals("*")) {
				mIsSelected.put(i, true);
			} else {
				mIsSelected.put(i, false);
			}

		}

	}



}
