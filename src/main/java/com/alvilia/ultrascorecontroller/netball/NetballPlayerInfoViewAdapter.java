/*
 * Feeds the popup's list with one new row view per player entry. It tracks a single selected index
 * and a mode flag that decides whether the score or foul column is highlighted. Both setters call
 * notifyDataSetChanged, so the list redraws at once.
 */
package com.alvilia.ultrascorecontroller.netball;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.List;

public class NetballPlayerInfoViewAdapter extends ArrayAdapter<NetballPlayerInfo>
{
    private Context mContext;
    private List<NetballPlayerInfo> mPlayerInfoList;
	private boolean mIsScore;
    /**
     * Starts at 0, so the first row is selected before any tap.
     */
    private int mItemIndex = 0;

    public NetballPlayerInfoViewAdapter(Context pContext, int pTextViewResourceId, List<NetballPlayerInfo> pPlayerInfoList)
    {
        super(pContext, pTextViewResourceId, pPlayerInfoList);
        mContext = pContext;
        mPlayerInfoList = pPlayerInfoList;

        //If the player info list is empty, show Warning message
        if(getCount() == 0)
        {
            Toast toast = Toast.makeText(mContext, "Player list is empty", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
    
    public void SetSelectItem(int pItemIndex)
    {
    	mItemIndex = pItemIndex;
    	notifyDataSetChanged();
    }
    
    public int GetSelectedItem()
    {
    	return mItemIndex;
    }
    
    public void SetModel(boolean pIsScore)
    {
    	mIsScore = pIsScore;
    	notifyDataSetChanged();
    }
    
    /**
     * A new view is built on every call and convertView is ignored, so each call, including the
     * popup's direct call, returns an independent row.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	NetballPlayerInfo playerinfo = mPlayerInfoList.get(position);
    	NetballPlayerInfoView view = new NetballPlayerInfoView(mContext);
    	view.SetPlayerNumber(playerinfo.GetNumber());
    	view.SetPlayerName(playerinfo.GetName());
        view.SetPlayerFoul(playerinfo.GetFoul());
        view.SetPlayerScore(playerinfo.GetScore());
        
        if(mIsScore)
        {
        	view.HighlightScore(true);
        	view.HighlightFoul(false);
        }
        else
        {
        	view.HighlightScore(false);
        	view.HighlightFoul(true);
        }
        // Only the selected row gets a background; every other row keeps the default because it is
        // built new each time.
        if(position == mItemIndex)
    	{
            view.setBackgroundColor(Color.parseColor("#CD853F"));
    	}
        return(view);
    }
}
