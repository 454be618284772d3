/*
 * Array adapter that turns each FieldHockeyPlayerInfo into a FieldHockeyPlayerInfoView row and
 * tracks one selected index, which it paints with a highlight. The score popup reads that index
 * back to decide which player to credit.
 */
package com.alvilia.ultrascorecontroller.fieldhockey;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.List;

public class FieldHockeyPlayerScoreViewAdapter extends ArrayAdapter<FieldHockeyPlayerInfo> {

	private Context mContext;
	private List<FieldHockeyPlayerInfo> mPlayerInfoList;
	private int mItemIndex = 0;

	public FieldHockeyPlayerScoreViewAdapter(Context pContext, int pTextViewResourceId, List<FieldHockeyPlayerInfo> pPlayerInfoList) {
		super(pContext, pTextViewResourceId, pPlayerInfoList);

		mContext = pContext;
		mPlayerInfoList = pPlayerInfoList;

		// Checked only once, at construction; an empty list just shows a short toast and the
		// adapter is still built.
		if(getCount() == 0 ){
			Toast toast = Toast.makeText(mContext, "Player list is empty", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	public void SetSelectItem(int pItemIndex){
		mItemIndex = pItemIndex;
		// Notifying makes the list call getView again, so the highlight moves to the new row.
		notifyDataSetChanged();
	};
	public int GetSelectItem(){
		return(mItemIndex);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FieldHockeyPlayerInfo playerinfo = mPlayerInfoList.get(position);
		// A new row is built on every call and convertView is ignored, which also lets callers
		// pass null for both convertView and parent.
		FieldHockeyPlayerInfoView view = new FieldHockeyPlayerInfoView(mContext);
		view.SetPlayerNumber(playerinfo.GetNumber());
		view.SetPlayerName(playerinfo.GetName());

		if(position == mItemIndex){
			view.setBackgroundColor(Color.parseColor("#CD853F"));	// peru
		}

		return view;

	};
}
