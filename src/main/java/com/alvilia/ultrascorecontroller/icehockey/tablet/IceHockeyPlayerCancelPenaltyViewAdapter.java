/*
 * Adapts a list of penalty entries to ListView rows, creating a fresh
 * IceHockeyPlayerPenaltyInfoView for each row with the player's number, name and penalty time. It
 * also keeps the selected row index, which the popup's cancel button reads.
 */
package com.alvilia.ultrascorecontroller.icehockey.tablet;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.icehockey.IceHockeyPlayerPenaltyInfo;

import java.util.List;

public class IceHockeyPlayerCancelPenaltyViewAdapter extends ArrayAdapter<IceHockeyPlayerPenaltyInfo>
{	
	private Context										mContext;
	private List<IceHockeyPlayerPenaltyInfo>			mPlayerPenaltyInfoList;
	/**
	 * Starts at 0, so the first row is highlighted and used before any tap; it is not checked
	 * against the list size.
	 */
	private int 										mItemIndex = 0;
	
	public IceHockeyPlayerCancelPenaltyViewAdapter(Context pContext, int pTextViewResourceId, List<IceHockeyPlayerPenaltyInfo> pPlayerPenaltyInfoList)
	{
		super(pContext, pTextViewResourceId, pPlayerPenaltyInfoList);
		
		this.mContext = pContext;
		this.mPlayerPenaltyInfoList = pPlayerPenaltyInfoList;
		
		// Shows a short toast when the list has no entries at construction time; the adapter is
		// still created and usable.
		if (this.getCount() == 0)
		{
			Toast toast = Toast.makeText(this.mContext, "Player info list is null", Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
    public void SetSelectedItem(int pItemIndex)
    {
        mItemIndex = pItemIndex;
        
        // Rebuilds the rows so the highlight moves to the new index.
        notifyDataSetChanged();
    }
    
    public int GetSelectedItem()
    {
    	return mItemIndex;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
    	// Positions outside the list return null rather than a view.
    	if ((position >= 0) && (position < mPlayerPenaltyInfoList.size()))
    	{
	    	IceHockeyPlayerPenaltyInfo playerinfo = this.mPlayerPenaltyInfoList.get(position); 
	    	// convertView is ignored, so every call builds a new row view.
	    	IceHockeyPlayerPenaltyInfoView	view = new IceHockeyPlayerPenaltyInfoView(this.mContext);	    	
	    	
	    	view.SetPlayerNumber(playerinfo.GetNumber());
	    	view.SetPlayerName(playerinfo.GetName());
	    	view.SetPlayerPenaltyTime(playerinfo.GetPenaltyTime());
	    	
	        // Only the row matching the stored index gets the highlight background; the others
	        // keep the default.
	        if (position == mItemIndex) 
	        {	 
	        	view.setBackgroundColor(Color.parseColor("#CD853F"));
	        }
	    	
	    	return view;
    	} 
    	else
    	{
    		return null;
    	}
    }
}
