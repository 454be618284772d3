/*
 * Turns each player entry into a row showing the player's number and name, and highlights the row
 * at the selected index. The penalty popup sets that index when a row is tapped. It also calls
 * getView directly to read the selected player's number.
 */
package com.alvilia.ultrascorecontroller.floorball.tablet;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.floorball.FloorballPlayerInfo;
import com.alvilia.ultrascorecontroller.floorball.FloorballPlayerInfoView;

import java.util.List;

public class FloorballPlayerPenaltyViewAdapter extends ArrayAdapter<FloorballPlayerInfo>
{
	private Context mContext;
	private List<FloorballPlayerInfo> mPlayerInfoList;
	/**
	 * Starts at 0, so the first player is highlighted and used by the penalty buttons until a row
	 * is tapped.
	 */
	private int mItemIndex = 0;	
	
	public FloorballPlayerPenaltyViewAdapter(Context pContext, int pTextViewResourceId, List<FloorballPlayerInfo> pPlayerInfoList) 
	{
		super(pContext, pTextViewResourceId, pPlayerInfoList);
		
        mContext = pContext;
        mPlayerInfoList = pPlayerInfoList;    
        
        // An empty list shows a short toast; getView then returns null for any position.
        if (this.getCount() == 0)
        {                     
        	Toast toast = Toast.makeText(mContext, "Player list is empty", Toast.LENGTH_SHORT);
        	toast.show();
        } 
	}
	
	public void SetSelectedItem(int pItemIndex)
	{
		mItemIndex = pItemIndex;
		notifyDataSetChanged();
	}	
	
	public int GetSelectedItem()
	{
		return mItemIndex;
	}	
	
	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) 
	{		
		View vResult = null;								
		
		// Out-of-range positions return null. The penalty buttons rely on this to skip the action.
		// Each call creates a new row view.
		if (pPosition >= 0 && pPosition < mPlayerInfoList.size())
		{			
			FloorballPlayerInfo playerinfo = mPlayerInfoList.get(pPosition);			
			FloorballPlayerInfoView view = new FloorballPlayerInfoView(mContext);				
			
			// The number and name are taken from the player's Number and Name through ReadValue.
			// The popup later reads the number back from this row.
			view.SetPlayerNumber(playerinfo.Number.ReadValue());
			view.SetPlayerName(playerinfo.Name.ReadValue());	
			
			if (pPosition == mItemIndex)
        	{
				// Only the row at the selected index gets the highlight background.
				view.setBackgroundColor(Color.parseColor("#CD853F"));
        	}
			
			vResult = (View)view;							
		}
		
		return vResult;
	}
}
