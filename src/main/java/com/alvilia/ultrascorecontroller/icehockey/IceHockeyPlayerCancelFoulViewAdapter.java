/*
 * Supplies one row view per penalised player for the cancel-penalty list and remembers which row
 * is selected. Each getView call builds a fresh row from the matching list entry and paints only
 * the selected row with the highlight colour. SetSelectItem updates the index and asks the list to
 * redraw.
 */
package com.alvilia.ultrascorecontroller.icehockey;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.List;

public class IceHockeyPlayerCancelFoulViewAdapter extends ArrayAdapter<IceHockeyPlayerFoulInfo> {

    private Context mContext;
    private List<IceHockeyPlayerFoulInfo> mPlayerFoluInfoList;
    /**
     * Starts at 0, so the first row is highlighted and used until another row is tapped.
     */
    private int mItemIndex = 0;

    public IceHockeyPlayerCancelFoulViewAdapter(Context pContext, int pTextViewResourceId, List<IceHockeyPlayerFoulInfo> pPlayerFoluInfoList) {
        super(pContext, pTextViewResourceId, pPlayerFoluInfoList);

        mContext = pContext;
        mPlayerFoluInfoList = pPlayerFoluInfoList;

        // An empty list only triggers a short toast, and the adapter is still created.
        if(getCount() == 0){
            Toast toast = Toast.makeText(mContext, "Player info list is null", Toast.LENGTH_SHORT);
            toast.show();
        }

    }

    public void SetSelectItem(int pItemIndex){
        mItemIndex = pItemIndex;
        notifyDataSetChanged();
    }

    public int GetSelectItem(){
        return mItemIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        IceHockeyPlayerFoulInfo playerinfo  = mPlayerFoluInfoList.get(position);
        // A new view is built on every call and convertView is ignored, so a row that is no longer
        // selected never keeps an old highlight.
        IceHockeyPlayerFoulInfoView view    = new IceHockeyPlayerFoulInfoView(mContext);

        view.SetPlayerNumber(playerinfo.GetNumber());
        view.SetPlayerName(playerinfo.GetName());
        view.SetPlayerPenaltyTime(playerinfo.GetPenaltyTime());

        if(position == mItemIndex) view.setBackgroundColor(Color.parseColor("#CD853F"));

        return view;
    }

}
