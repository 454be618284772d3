/*
 * Turns each penalty entry into a row that shows number, name and penalty time. It keeps one
 * selected index that the cancel popup both sets and reads. The row at that index gets a highlight
 * background.
 */
package com.alvilia.ultrascorecontroller.floorball.tablet;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.floorball.FloorballPlayerPenaltyInfo;

import java.util.List;

public class FloorballPlayerCancelPenaltyViewAdapter extends ArrayAdapter<FloorballPlayerPenaltyInfo>
{
	private Context mContext;
	private List<FloorballPlayerPenaltyInfo> mPlayerPenaltyInfoList;
	/**
	 * Starts at 0, so the first row is highlighted and used by the cancel button before any tap.
	 */
	private int mItemIndex = 0;	
	
	public FloorballPlayerCancelPenaltyViewAdapter(Context pContext, int pTextViewResourceId, List<FloorballPlayerPenaltyInfo> pPlayerPenaltyInfoList) 
	{
		super(pContext, pTextViewResourceId, pPlayerPenaltyInfoList);
		
        mContext = pContext;
        mPlayerPenaltyInfoList = pPlayerPenaltyInfoList;    
        
        // An empty list only shows a short toast; the adapter is still built and shows no rows.
        if (this.getCount() == 0)
        {                     
        	Toast toast = Toast.makeText(mContext, "Player info list is null", Toast.LENGTH_SHORT);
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
		
		// A position outside the list returns null. Each call builds a new row view and ignores
		// pConvertView, so the highlight always matches mItemIndex.
		if (pPosition >= 0 && pPosition < mPlayerPenaltyInfoList.size())
		{			
			FloorballPlayerPenaltyInfo playerinfo = mPlayerPenaltyInfoList.get(pPosition);			
			FloorballPlayerPenaltyInfoView view = new FloorballPlayerPenaltyInfoView(mContext);				
			
			view.SetPlayerNumber(playerinfo.GetNumber());
			view.SetPlayerName(playerinfo.GetName());	
			view.SetPlayerPenaltyTime(playerinfo.GetPenaltyTime());
			
			if (pPosition == mItemIndex)
        	{
				// Only the row at the selected index gets this background; all other rows keep the
				// default.
				view.setBackgroundColor(Color.parseColor("#CD853F"));
        	}
			
			vResult = (View)view;							
		}
		
		return vResult;
	}
}
