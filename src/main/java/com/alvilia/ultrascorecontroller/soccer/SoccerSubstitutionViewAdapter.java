/*
 * Supplies the substitution list rows from the player-info list, building a new row view for each
 * position. The checked state lives in a static map keyed by position; the popup's click listener
 * writes it, and getView reads it. One position can be marked as selected, and only that row is
 * drawn highlighted.
 */
package com.alvilia.ultrascorecontroller.soccer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

public class SoccerSubstitutionViewAdapter extends ArrayAdapter<SoccerPlayerInfo>{
	private Context mContext;
	private List<SoccerPlayerInfo> mPlayerInfoList;
	/**
	 * Static, so every adapter instance shares one map; each new adapter resets keys 0 to size-1
	 * to false, while any higher keys left by a longer earlier list are not touched.
	 */
	public static HashMap<Integer, Boolean> mIsSelected = new HashMap<Integer, Boolean>();
	/**
	 * -1 means no row is highlighted, since no list position is negative.
	 */
	private int mItemIndex = -1;
	
	public SoccerSubstitutionViewAdapter(Context pContext, int pTextViewResourceId, List<SoccerPlayerInfo> pPlayerInfoList) {
		super(pContext, pTextViewResourceId, pPlayerInfoList);
		mContext = pContext;
		mPlayerInfoList = pPlayerInfoList;
		// An empty list only shows a short toast; the adapter is still built and simply has no
		// rows.
		if (getCount() == 0) {
			Toast toast = Toast.makeText(mContext, "Player list is empty",
					Toast.LENGTH_SHORT);
			toast.show();
		}
		for(int i = 0; i < mPlayerInfoList.size(); i++) {  
	        mIsSelected.put(i, false);  
	    }
	}
	
	public void SetSelectItem(int pItemIndex){
		mItemIndex = pItemIndex;
		this.notifyDataSetChanged();
	}
	
	public int GetSelectItem(){
		return mItemIndex;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
	    SoccerPlayerInfo info = mPlayerInfoList.get(position);
		// convertView is ignored and a new row is made on every call; this lets the popup call
		// getView with null arguments to read player states.
		SoccerSubstitutionView view = new SoccerSubstitutionView(mContext);
		view.SetPlayerOnCourt(mIsSelected.get(position));
		view.SetPlayerNumber(info.GetNumber());
		view.SetPlayerName(info.GetName());
		// Only the most recently tapped position gets the highlight colour; all other rows keep
		// the default background.
		if (position == mItemIndex){
			view.setBackgroundColor(Color.parseColor("#CD853F"));
		}
		return view;
	}
}
