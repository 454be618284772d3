package com.alvilia.ultrascorecontroller.soccer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.List;

/**
 * Supplies SoccerPlayerInfo entries to the popup's ListView, building one SoccerPlayerInfoView per
 * row and tinting the row whose index matches the stored selection. The popup sets the selection
 * and score visibility, and each change calls notifyDataSetChanged so the visible rows are
 * rebuilt.
 */
public class SoccerPlayerInfoViewAdapter extends ArrayAdapter<SoccerPlayerInfo>
{
	private Context mContext = null;
	private List<SoccerPlayerInfo> mPlayerInfoList = null;
	/**
	 * Index of the selected row. It starts at 0, so the first player is highlighted and acted on
	 * before any tap.
	 */
	private int mItemIndex = 0;
	private boolean mScoreVisible = true;
	
	public SoccerPlayerInfoViewAdapter(Context pContext, int pTextViewResourceId, List<SoccerPlayerInfo> pPlayerInfoList) 
	{
		super(pContext, pTextViewResourceId, pPlayerInfoList);

		mContext = pContext;
		mPlayerInfoList = pPlayerInfoList;

	   // An empty list only triggers a short toast; the adapter is still built.
	   if (getCount() == 0)
		{
			Toast toast = Toast.makeText(mContext, "Player list is empty", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	public void SetSelectItem(int pItemIndex)
	{
		mItemIndex = pItemIndex;
		notifyDataSetChanged();
	}
	
	public void SetScoreVisible(boolean pScoreVisible)
	{
		mScoreVisible = pScoreVisible;
		notifyDataSetChanged();
	}
	
	public int GetSelectedItem()
	{
		return mItemIndex;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		SoccerPlayerInfo playerinfo = mPlayerInfoList.get(position);
		// convertView is ignored and each call makes a new row. This is also why the popup can
		// call getView with null arguments.
		SoccerPlayerInfoView view = new SoccerPlayerInfoView(mContext);
		view.SetPlayerNumber(playerinfo.GetNumber());
		view.SetPlayerName(playerinfo.GetName());
		view.SetPlayerScore(Integer.toString(playerinfo.GetScore()));
		view.SetScoreVisible(mScoreVisible);
		
		// Only the matching row gets a background colour; all other rows keep the default.
		if( position == mItemIndex)
		{
			view.setBackgroundColor(Color.parseColor("#CD853F"));
		}
		return view;
	}
}
