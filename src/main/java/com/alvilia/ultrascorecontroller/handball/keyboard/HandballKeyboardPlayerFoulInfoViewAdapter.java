/*
 * Supplies rows from a list of foul entries to a ListView and keeps track of which row is
 * selected. Each row is a new HandballKeyboardPlayerFoulInfoView filled from the entry at that
 * position. The selected row's index number is highlighted. Changing the selection calls
 * notifyDataSetChanged, which makes the list rebuild its rows and move the highlight.
 */
package com.alvilia.ultrascorecontroller.handball.keyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.handball.HandballPlayerFoulInfo;

import java.util.List;

public class HandballKeyboardPlayerFoulInfoViewAdapter extends ArrayAdapter<HandballPlayerFoulInfo>{

    private Context mContext;
    
    private List<HandballPlayerFoulInfo> mPlayerFoluInfoList;
    
    /**
     * Starts at 0, so the first row is highlighted before any click happens.
     */
    private int mItemIndex = 0;
    public HandballKeyboardPlayerFoulInfoViewAdapter(Context context, int textViewResourceId, List<HandballPlayerFoulInfo> playerFoluInfoList)
    {
        super(context, textViewResourceId, playerFoluInfoList);
        mContext = context;
        mPlayerFoluInfoList = playerFoluInfoList;
        // getCount uses the list given to the base class, so an empty list shows a short toast
        // message when the adapter is created.
        if ( 0 == getCount())
        {
            Toast toast
                = Toast.makeText(mContext, "PlayerFoulInfoList   Is   Null", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
    
    /**
     * No range check: an index outside the list just leaves no row highlighted.
     */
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
    public View getView(int position, View convertView, ViewGroup parent) {
        HandballPlayerFoulInfo playerinfo = mPlayerFoluInfoList.get(position);
        // convertView is ignored and a new row view is built on each call, so a highlight set on
        // an earlier row never carries over to a reused view.
        HandballKeyboardPlayerFoulInfoView view = new HandballKeyboardPlayerFoulInfoView(mContext);
        view.SetIndexNumber(playerinfo.GetIndexNumber());
        view.SetPlayer(playerinfo.GetNumber(), playerinfo.GetName());
        if (position == mItemIndex)
        {
            view.HighlightIndexNumber();
        }
        return view;
    }
 

}
