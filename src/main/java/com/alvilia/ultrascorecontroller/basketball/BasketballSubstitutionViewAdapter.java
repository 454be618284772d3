/*
 * Supplies a BasketballSubstitutionView for each player and keeps the on-court state in the static
 * map mIsSelected, keyed by list position. UpdateCheckBoxStatus seeds the map from player info,
 * the popup's item click flips entries directly, and SetSelectItem records the highlighted row and
 * redraws.
 */
package com.alvilia.ultrascorecontroller.basketball;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

/**
 * Player substitution view adapter
 * Create player substitution view element
 *
 */
public class BasketballSubstitutionViewAdapter extends ArrayAdapter<BasketballPlayerInfo> 
{
	/**
	 * Player on court status
	 */
	public static HashMap<Integer, Boolean> mIsSelected = new HashMap<Integer, Boolean>(); 
	
	/**
     * Application context
     */
    private Context mContext;
    
    private List<BasketballPlayerInfo> mPlayerInfoList;
    
    /**
     * -1 means no row is highlighted, since no list position equals it.
     */
    private int mItemIndex = -1;

	/**
     * Constructor method
     * 
     * @param pContext							Application context
     * @param pTextViewResourceId				resource ID for textView
     * @param pPlayerInfoList					Player info list
     */
	public BasketballSubstitutionViewAdapter(Context pContext, int pTextViewResourceId, List<BasketballPlayerInfo> pPlayerInfoList)
	{
        super(pContext, pTextViewResourceId, pPlayerInfoList);
        
        mContext = pContext;
        mPlayerInfoList = pPlayerInfoList;
        
        if(getCount() == 0) {
            Toast  toast = Toast.makeText(mContext, "Player list is empty", Toast.LENGTH_SHORT);
            toast.show();
        }
        
        // getView unboxes mIsSelected.get(position), so the map must hold an entry for every
        // position before any row is built.
        UpdateCheckBoxStatus();
        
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
	public View getView(int position, 
						View convertView, 
						ViewGroup parent) {

		BasketballPlayerInfo playerinfo = mPlayerInfoList.get(position);
		
		// A new row is built on each call and convertView is not reused, so the popup's getView(i,
		// null, null) calls return rows that reflect the map's current state.
		BasketballSubstitutionView view = new BasketballSubstitutionView(mContext);
		view.SetPlayerOnCourt(mIsSelected.get(position));
		view.SetPlayerNumber(playerinfo.GetNumber());
		view.SetPlayerName(playerinfo.GetName());
		view.SetPlayerFoul(playerinfo.GetFoul());
		// Only the row whose position matches the last SetSelectItem call gets the highlight
		// background.
		if(position == mItemIndex)
		{
			view.setBackgroundColor(Color.parseColor("#CD853F"));
		}
        
        return view;
	}
	
	public void UpdateCheckBoxStatus()
	{
		for(int i = 0; i < mPlayerInfoList.size(); i++)
		{
			BasketballPlayerInfo playerinfo = mPlayerInfoList.get(i);
			// A player whose info is exactly "*" counts as on court, anything else as off; entries
			// are overwritten for each current position only.
			if(playerinfo.GetInfo().equals("*"))
			{
				mIsSelected.put(i, true);
			}
			else
			{
				mIsSelected.put(i, false);
			}
		}
	}
}
