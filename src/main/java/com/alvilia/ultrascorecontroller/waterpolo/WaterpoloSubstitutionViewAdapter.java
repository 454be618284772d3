/*
 * Adapter that builds a new substitution row for every position. Each row's checkbox comes from
 * the static mIsSelected map, and mItemIndex picks which row is highlighted.
 */
package com.alvilia.ultrascorecontroller.waterpolo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

public class WaterpoloSubstitutionViewAdapter extends ArrayAdapter<WaterpoloPlayerInfo>	{
	private Context mContext;
	private List<WaterpoloPlayerInfo> mPlayerInfoList;
	private int mItemIndex=-1;
	/**
	 * The map is static, so every adapter instance shares it. Keys are list positions. Each
	 * constructor overwrites positions 0 to size-1, so entries beyond the current list size are
	 * left over from a longer list.
	 */
	public static HashMap<Integer, Boolean> mIsSelected = new HashMap<Integer, Boolean> ();

	public WaterpoloSubstitutionViewAdapter(Context pContext,int pTextViewResourceId,List<WaterpoloPlayerInfo> pPlayerInfoList)	{
		super(pContext, pTextViewResourceId,pPlayerInfoList);
		mContext=pContext;
		mPlayerInfoList=pPlayerInfoList;
		
		// Shows a short toast when the list has no players, but still builds the adapter.
		if(this.getCount()==0)	{
			Toast toast=Toast.makeText(mContext, "Player list is empty", Toast.LENGTH_SHORT);
			toast.show();
		}
		for (int i=0;i<mPlayerInfoList.size();i++) {
			WaterpoloPlayerInfo playerinfo = mPlayerInfoList.get(i);
			// An info value of "*" seeds the player as on court. Any other value seeds it as off
			// court.
			if(playerinfo.GetInfo().equals("*"))	{
				mIsSelected.put(i, true);
			}	else	{
				mIsSelected.put(i, false);
			}
		}		
	}

	/**
	 * mItemIndex starts at -1, so no row is highlighted until the first tap. Notifying rebuilds
	 * the rows so the highlight moves.
	 */
	public void SetSelectItem(int pItemIndex)	{
		mItemIndex=pItemIndex;
		this.notifyDataSetChanged();
	}
	public int GetSelectItem()	{
		return mItemIndex;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WaterpoloPlayerInfo playerinfo = mPlayerInfoList.get(position);

		// convertView is not reused, so each call returns a fresh row built from the current list
		// and map.
		WaterpoloSubstitutionView view=new WaterpoloSubstitutionView(mContext);
		view.SetPlayerOnCourt(mIsSelected.get(position));
		view.SetPlayerNumber(playerinfo.GetNumber());
		view.SetPlayerName(playerinfo.GetName());
		if(position==mItemIndex)	view.setBackgroundColor(Color.parseColor("#CD853F"));
		return view;
	}
}
