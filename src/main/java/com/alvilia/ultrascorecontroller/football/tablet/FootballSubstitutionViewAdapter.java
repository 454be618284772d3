/*
 * List adapter for the substitution popup that builds a fresh FootballSubstitutionView for each
 * row. Each row's checkbox comes from the static mIsSelected map, and its number and name come
 * from the player record. The highlighted row index starts at -1, so no row is highlighted until
 * SetSelectedItem is called.
 */
package com.alvilia.ultrascorecontroller.football.tablet;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.football.FootballPlayerInfo;

import java.util.HashMap;
import java.util.List;

public class FootballSubstitutionViewAdapter extends ArrayAdapter<FootballPlayerInfo> {

    private Context mContext;
    private List<FootballPlayerInfo> mPlayerInfoList = null;
    private int mItemIndex = -1;

    // Checked state per list position
    public static HashMap<Integer, Boolean> mIsSelected = new HashMap<>();

    public FootballSubstitutionViewAdapter(Context pContext, int pTextViewResourceId, List<FootballPlayerInfo> pPlayerInfoList) {
        super(pContext, pTextViewResourceId, pPlayerInfoList);

        mContext = pContext;
        mPlayerInfoList = pPlayerInfoList;
        if(this.getCount() == 0)
        {
            Toast toast = Toast.makeText(mContext,"Player list is empty",Toast.LENGTH_SHORT);
            toast.show();
        }

        // The map is static and shared by every instance, so each new adapter resets positions 0
        // to size-1 to unchecked; entries beyond that range keep their values.
        for(int i = 0; i < mPlayerInfoList.size(); i ++)
        {
            mIsSelected.put(i, false);
        }
    }

    public void SetSelectedItem(int pItemIndex)
    {
        mItemIndex = pItemIndex;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(position >= 0 && position < mPlayerInfoList.size()) {
            FootballPlayerInfo playerinfo = mPlayerInfoList.get(position);
            FootballSubstitutionView view = new FootballSubstitutionView(mContext);
            // The map entry for this position must exist; the constructor creates one for every
            // position in the list.
            view.SetPlayerOnCourt(mIsSelected.get(position));
            view.SetPlayerNumber(playerinfo.Number.ReadValue());
            view.SetPlayerName(playerinfo.Name.ReadValue());
            if(position == mItemIndex) {
                view.setBackgroundColor(Color.parseColor("#CD853F"));
            }
            return view;
        }
        return null;
    }
}
