/*
 * Supplies rows for the penalty list. For each position it builds a new row showing the zero-based
 * index, player and penalty time. The row whose position equals the selected index gets its index
 * highlighted. SetSelectedItem changes that index and triggers a redraw, so the highlight moves.
 */
package com.alvilia.ultrascorecontroller.icehockey.console;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.icehockey.IceHockeyPlayerPenaltyInfo;

import java.util.List;

public class IceHockeyKeyboardPlayerPenaltyInfoViewAdapter extends ArrayAdapter<IceHockeyPlayerPenaltyInfo>
{
	private Context mContext;
	private List<IceHockeyPlayerPenaltyInfo> mPlayerPenaltyInfoList;
	private IceHockeyKeyboardPlayerPenaltyInfoView mIceHockeyPlayerPenaltyInfoView;
	
	/**
	 * Starts at 0, so the first row is highlighted before any selection.
	 */
	private int mItemIndex = 0;
	
	public IceHockeyKeyboardPlayerPenaltyInfoViewAdapter(Context pContext, int pTextViewResourceId, List<IceHockeyPlayerPenaltyInfo> pPlayerPenaltyInfoList)
	{
		super(pContext, pTextViewResourceId, pPlayerPenaltyInfoList);
		
		this.mContext = pContext;
		this.mPlayerPenaltyInfoList = pPlayerPenaltyInfoList;
		// An empty list shows a short toast once, when the adapter is created.
		if(getCount() == 0)
		{
			Toast t = Toast.makeText(this.mContext, "List is empty.", Toast.LENGTH_SHORT);
			t.show();
		}
	}
	
	public void SetSelectedItem(int pItemIndex)
	{
		this.mItemIndex = pItemIndex;
		notifyDataSetChanged();
	}
	
	public int GetSelectedItem()
	{
		return this.mItemIndex;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// Out-of-range positions return null instead of a row.
		if(position < 0 || position >= this.mPlayerPenaltyInfoList.size())
		{
			return null;
		}
		IceHockeyPlayerPenaltyInfo playerinfo = this.mPlayerPenaltyInfoList.get(position);
		// convertView is not reused; each call makes a new row, and the field keeps only the
		// latest one.
		this.mIceHockeyPlayerPenaltyInfoView = new IceHockeyKeyboardPlayerPenaltyInfoView(this.mContext);
		// The shown index is the list position, the same zero-based number the cancel-penalty
		// input parses, so the first penalty reads "0".
		this.mIceHockeyPlayerPenaltyInfoView.SetIndexNumber(Integer.toString(position));
		this.mIceHockeyPlayerPenaltyInfoView.SetPlayer(playerinfo.GetNumber(), playerinfo.GetName());
		this.mIceHockeyPlayerPenaltyInfoView.SetPlayerPenaltyTime(playerinfo.GetPenaltyTime());
		// Only the selected item gets the highlight.
		if(position == this.mItemIndex)
		{
			this.mIceHockeyPlayerPenaltyInfoView.HighlightIndexNumber();
		}
		return this.mIceHockeyPlayerPenaltyInfoView;
	}
}
