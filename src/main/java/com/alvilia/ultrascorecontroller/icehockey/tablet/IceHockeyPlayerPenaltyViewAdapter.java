/*
 * Adapts a roster of player entries to ListView rows, showing each player's number and name in a
 * freshly built IceHockeyPlayerInfoView. It also keeps the selected row index. The popup reads
 * that index and calls getView again to pull the chosen player's number.
 */
package com.alvilia.ultrascorecontroller.icehockey.tablet;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.icehockey.IceHockeyPlayerInfo;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyPlayerInfoView;

import java.util.List;

public class IceHockeyPlayerPenaltyViewAdapter extends ArrayAdapter<IceHockeyPlayerInfo>
{	
	private Context										mContext;
	private List<IceHockeyPlayerInfo>					mPlayerInfoList;
	/**
	 * Starts at 0, so the first player is the target until a row is tapped; it is not checked
	 * against the list size.
	 */
	private int 										mItemIndex = 0;
	
	public IceHockeyPlayerPenaltyViewAdapter(Context pContext, int pTextViewResourceId, List<IceHockeyPlayerInfo> pPlayerInfoList)
	{
		super(pContext, pTextViewResourceId, pPlayerInfoList);
		
		this.mContext = pContext;
		this.mPlayerInfoList = pPlayerInfoList;
		
		// A roster that is empty at construction only triggers a short toast; the adapter is still
		// returned.
		if (this.getCount() == 0)
		{
			Toast toast = Toast.makeText(this.mContext, "Player list is empty", Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
    public void SetSelectedItem(int pItemIndex)
    {
        mItemIndex = pItemIndex;
        
        // Rebuilds the rows so the highlight follows the new selection.
        notifyDataSetChanged();
    }
    
    public int GetSelectedItem()
    {
    	return mItemIndex;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
    	// Out-of-range positions return null; the popup's button handlers rely on this to skip
    	// acting when nothing valid is selected.
    	if ((position >= 0) && (position < mPlayerInfoList.size()))
    	{
	    	IceHockeyPlayerInfo playerinfo = this.mPlayerInfoList.get(position); 
	    	// convertView and parent are not used, which lets the popup call this with null
	    	// arguments to build a detached view.
	    	IceHockeyPlayerInfoView	view = new IceHockeyPlayerInfoView(this.mContext);	    	
	    	
	    	// Number and Name are read through ReadValue each time, so every rebuild shows their
	    	// current values.
	    	view.SetPlayerNumber(playerinfo.Number.ReadValue());
	    	view.SetPlayerName(playerinfo.Name.ReadValue());
	    	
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
