/*
 * Adapts a list of penalty records to the popup's ListView and remembers which position is
 * selected. SetSelectItem stores the position and triggers a redraw. getView then highlights the
 * index cell of that row only. The selection starts at 0, so the first row is highlighted before
 * any tap.
 */
package com.alvilia.ultrascorecontroller.icehockey.keyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.icehockey.IceHockeyPlayerFoulInfo;

import java.util.List;

public class IceHockeyKeyboardPlayerFoulInfoViewAdapter extends ArrayAdapter<IceHockeyPlayerFoulInfo> {

	private Context mContext;
	private List<IceHockeyPlayerFoulInfo> mPlayerFoluInfoList;
	private IceHockeyKeyboardPlayerFoulInfoView mIceHockeyPlayerFoulInfoView;
	private int mItemIndex = 0;
	
	public IceHockeyKeyboardPlayerFoulInfoViewAdapter(Context pContext, int pTextViewResourceId, List<IceHockeyPlayerFoulInfo> pPlayerFoluInfoList) {
		super(pContext, pTextViewResourceId, pPlayerFoluInfoList);
		mContext = pContext;
		mPlayerFoluInfoList = pPlayerFoluInfoList;
		
		// An empty list gets a short warning toast, and the adapter is still constructed.
		if (this.getCount() == 0)
		{
			Toast toast = Toast.makeText(mContext, "PlayerFoulInfoList   Is   Null", Toast.LENGTH_SHORT);  
			toast.show();
		}
	}
	
	/**
	 * Stores the position and asks the list to redraw. Only the row at this position is
	 * highlighted.
	 */
	public void SetSelectItem(int pItemIndex) {
		mItemIndex = pItemIndex;
		this.notifyDataSetChanged();
	}
	
	public int GetSelectItem() {
		return mItemIndex;
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// Each call builds a new row instead of reusing convertView. Every row therefore starts in
    	// the default colour, and only the selected position is recoloured. The field only holds
    	// the most recently built row.
    	mIceHockeyPlayerFoulInfoView = new IceHockeyKeyboardPlayerFoulInfoView(mContext);
    	
    	IceHockeyPlayerFoulInfo playerinfo = mPlayerFoluInfoList.get(position);
    	mIceHockeyPlayerFoulInfoView.SetIndexNumber(playerinfo.GetIndexNumber());
    	mIceHockeyPlayerFoulInfoView.SetPlayer(playerinfo.GetNumber(), playerinfo.GetName());
    	mIceHockeyPlayerFoulInfoView.SetPlayerPenaltyTime(playerinfo.GetPenaltyTime());
    	if (position == mItemIndex) {
    		mIceHockeyPlayerFoulInfoView.HighlightIndexNumber();
    	}
    	
        return mIceHockeyPlayerFoulInfoView;
    }
}
