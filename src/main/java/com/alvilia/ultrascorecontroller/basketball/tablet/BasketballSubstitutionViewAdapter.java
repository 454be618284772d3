/*
 * Supplies the substitution list's rows from a list of BasketballPlayerInfo. On-court state lives
 * in a static map from list position to boolean. The map is seeded from each player's Info value,
 * where "*" means checked, and the popup flips entries on tap. getView builds a new row on every
 * call and highlights the selected position.
 */
package com.alvilia.ultrascorecontroller.basketball.tablet;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.basketball.BasketballPlayerInfo;

import java.util.HashMap;
import java.util.List;

public class BasketballSubstitutionViewAdapter extends ArrayAdapter<BasketballPlayerInfo> {
	/**
	 * -1 matches no row, so nothing is highlighted.
	 */
	private int mItemIndex = -1;
	private Context mContext;
	private List<BasketballPlayerInfo> mPlayerInfoList;

	/**
	 * Static, so all adapter instances share it; each adapter overwrites keys 0 to size-1, and
	 * keys left over from a longer earlier list remain.
	 */
	public static HashMap<Integer, Boolean> mIsSelected = new HashMap<Integer, Boolean>();

	public BasketballSubstitutionViewAdapter(Context context, int textViewResourceId, List<BasketballPlayerInfo> objects) {
        super(context, textViewResourceId, objects);
		mContext = context;
		mPlayerInfoList = objects;

		// With an empty list a toast is shown, and OK would send an empty string.
		if (getCount() == 0)
		{
			Toast toast =Toast.makeText(mContext, "Player list is empty", Toast.LENGTH_SHORT);
			toast.show(); 
		}

		UpdateCheckBoxStatus();
	}

	public void SetSelectedItem(int pItemIndex)
	{
		mItemIndex = pItemIndex;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Positions outside the list return null.
		if (position < 0 || position >= mPlayerInfoList.size())
			return null;

		BasketballPlayerInfo playerinfo = mPlayerInfoList.get(position);
    	// convertView is ignored and each call builds a new row; the OK handler relies on this by
    	// passing null.
    	BasketballSubstitutionView view = new BasketballSubstitutionView(mContext);
    	view.SetPlayerOnCourt(mIsSelected.get(position));
    	view.SetPlayerNumber(playerinfo.Number.ReadValue());
    	view.SetPlayerName(playerinfo.Name.ReadValue());
    	view.SetPlayerFoul(playerinfo.Foul.ReadValue());

		if (position == mItemIndex)
			view.setBackgroundColor(Color.parseColor("#CD853F"));

        return view;
	}

	public void UpdateCheckBoxStatus()
	{
		for (int i=0; i<mPlayerInfoList.size(); i++)
		{
			BasketballPlayerInfo playerinfo = mPlayerInfoList.get(i);	            
            // A player whose Info is exactly "*" starts checked, and any other value starts
            // unchecked.
            if (playerinfo.Info.ReadValue().equals("*"))
            	mIsSelected.put(i, true);
            else
            	mIsSelected.put(i, false);
		}
	}
}
