/*
 * Supplies one IceHockeyPlayerInfoView row per player for the penalty popup and keeps the selected
 * row index. Each getView call builds a new row from the list entry's number and name values, and
 * highlights it only when its position is the selected one. The popup also calls getView directly
 * to read back the selected player's number.
 */
package com.alvilia.ultrascorecontroller.icehockey;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.List;

public class IceHockeyPlayerFoulViewAdapter extends ArrayAdapter<IceHockeyPlayerInfo> {

    private Context mContext;
    private List<IceHockeyPlayerInfo> mPlayerInfoList;
    /**
     * Starts at 0, so the first player is selected until a row is tapped.
     */
    private int mItemIndex = 0;

    public IceHockeyPlayerFoulViewAdapter(Context pContext, int pTextViewResourceId, List<IceHockeyPlayerInfo> pPlayerInfoList) {
        super(pContext, pTextViewResourceId, pPlayerInfoList);

        mContext = pContext;
        mPlayerInfoList = pPlayerInfoList;

        // An empty list only shows a toast, and construction still completes.
        if(getCount() == 0){
            Toast toast = Toast.makeText(mContext, "Player list is empty", Toast.LENGTH_SHORT);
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

        IceHockeyPlayerInfo playerinfo  = mPlayerInfoList.get(position);
        // A fresh view is built on each call and convertView is ignored, so a row that has lost
        // the selection is drawn without the highlight.
        IceHockeyPlayerInfoView view    = new IceHockeyPlayerInfoView(mContext);

        view.SetPlayerNumber(playerinfo.Number.ReadValue());
        view.SetPlayerName(playerinfo.Name.ReadValue());

        if(position == mItemIndex) view.setBackgroundColor(Color.parseColor("#CD853F"));

        return view;
    }

}
