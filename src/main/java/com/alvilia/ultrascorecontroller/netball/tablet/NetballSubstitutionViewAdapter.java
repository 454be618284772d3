/*
 * Supplies substitution rows for a list from a list of netball player records. On-court state is
 * held in a static map keyed by row position, which UpdateCheckBoxStatus fills from each player's
 * Info value during construction. getView reads that map to tick each row's checkbox. A single
 * highlighted row, chosen through SetSelectedItem, gets a coloured background.
 */
package com.alvilia.ultrascorecontroller.netball.tablet;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.netball.NetballPlayerInfo;

import java.util.HashMap;
import java.util.List;

public class NetballSubstitutionViewAdapter extends ArrayAdapter<NetballPlayerInfo>
{
	private Context mContext; 										//上下文
    private List<NetballPlayerInfo> mPlayerInfoList;				//球员信息
	/**
	 * getView unboxes the value for its position, so every row position needs an entry before the
	 * list is drawn.
	 */
	public static HashMap<Integer,Boolean> mIsSelected=new HashMap<Integer,Boolean>();	//是否选中
	/**
	 * -1 matches no position, since positions start at 0, so no row is highlighted until
	 * SetSelectedItem is called.
	 */
	private int mItemIndex=-1;										//选中项

	//构造函数
    public NetballSubstitutionViewAdapter(Context pContext, int pTextViewResourceId, List<NetballPlayerInfo> pPlayerInfoList) 
    {
        super(pContext, pTextViewResourceId, pPlayerInfoList);
        mContext=pContext;
        mPlayerInfoList=pPlayerInfoList;
        
        // getCount reflects the list passed to super, so an empty player list shows a short toast
        // message.
        if (this.getCount()==0)
        {
        	Toast toast=Toast.makeText(mContext, "Player list is empty", Toast.LENGTH_SHORT);
        	toast.show();
        }
        
        // The map is filled here so that it exists before the list first calls getView.
        UpdateCheckBoxStatus();
    }
    
    //设置列表中的选中项
    public void SetSelectedItem(int pItemIndex)
    {
    	mItemIndex=pItemIndex;
    	// Redrawing the list clears the old row's highlight and applies the new one.
    	this.notifyDataSetChanged();
    }
    
    //返回每个item的视图
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        if (position >= 0 && position < mPlayerInfoList.size())
        {
            NetballPlayerInfo playerinfo = mPlayerInfoList.get(position);
            // Each row is built fresh, so a row that is not highlighted keeps the default
            // background and needs no reset branch.
            NetballSubstitutionView view = new NetballSubstitutionView(mContext);
            
            //根据mIsSelected[position]的值来设置checkbox的选择状态
            view.SetPlayerOnCourt(mIsSelected.get(position));
            view.SetPlayerNumber(playerinfo.Number.ReadValue());
            view.SetPlayerName(playerinfo.Name.ReadValue());
            view.SetPlayerFoul(playerinfo.Foul.ReadValue());
            
            //mItemIndex==position，即为选中项
            if (position==mItemIndex)
        	{
            	view.setBackgroundColor(Color.parseColor("#CD853F"));
        	}
            
            return view;
        }
        
        return null;
    }

    //根据球员信息中的上场标识更新所有球员的上场状态
    public void UpdateCheckBoxStatus()
    {
    	// For example, if Info is "*" for players 0 and 2 of three, the map becomes {0:true,
    	// 1:false, 2:true}.
    	for(int i=0;i<mPlayerInfoList.size();i++)
    	{
    		NetballPlayerInfo playerinfo=mPlayerInfoList.get(i);
    		
    		// The match is exact: only "*" ticks the box, and any other value, including an empty
    		// one, leaves it unticked.
    		if (playerinfo.Info.ReadValue().equals("*"))
    			mIsSelected.put(i,true);
    		else
    			mIsSelected.put(i,false);
    	}
    }

}
