/*
 * Supplies one row view per player and highlights the row whose index was last set through
 * SetSelectItem. The popup reads the same index back through GetSelectItem when it records a
 * score.
 */
package com.alvilia.ultrascorecontroller.icehockey;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.List;

public class IceHockeyPlayerScoreViewAdapter extends ArrayAdapter<IceHockeyPlayerInfo>
{
	private List<IceHockeyPlayerInfo> mPlayerInfoList = null;
	private Context mContext = null;
	/**
	 * Starts at 0, so the first row is highlighted before any tap; the value is never checked
	 * against the list size.
	 */
	private int mItemIndex = 0;
	
	public IceHockeyPlayerScoreViewAdapter(Context pContext, int pTextViewResourceId, List<IceHockeyPlayerInfo> pPlayerInfoList)
	{
		super(pContext, pTextViewResourceId, pPlayerInfoList);
		mContext = pContext;
		mPlayerInfoList = pPlayerInfoList;
		
		// The toast appears only once, at construction, if the list is empty at that moment.
		if (getCount() == 0)
		{
			// Display a message to hint player list is empty
			Toast toast = Toast.makeText(mContext, "Player list is empty", Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	public void SetSelectItem(int pItemIndex)
	{
		mItemIndex = pItemIndex;
		notifyDataSetChanged();
	}
	
	public int GetSelectItem()
	{
		return mItemIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Get current player info by position
		final IceHockeyPlayerInfo playerinfo = mPlayerInfoList.get(position);
		
		// Create player info custom view, and set player number and player name
		IceHockeyPlayerInfoView view = new IceHockeyPlayerInfoView(mContext);
		view.SetPlayerNumber(playerinfo.GetNumber());
		view.SetPlayerName(playerinfo.GetName());
		
		// Set selected background
		if (position == mItemIndex)
		{
			view.setBackgroundColor(Color.parseColor("#CD853F"));
		}
		
		return view;
	}
}
