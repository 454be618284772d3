/*
 * Supplies the rows of a list view from a list of player foul records and marks one selected
 * position. For each position, getView builds a row view, fills it from the record and highlights
 * its index number if the position is the selected one. The selection starts at 0, so the first
 * row is highlighted until SetSelectItem changes it. Changing the selection refreshes the list so
 * the highlight moves.
 */
package com.alvilia.ultrascorecontroller.fieldhockey.keyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyPlayerFoulInfo;

import java.util.List;

public class FieldHockeyKeyboardPlayerFoulInfoViewAdapter extends ArrayAdapter<FieldHockeyPlayerFoulInfo> {

    private Context													mContext;

    private List<FieldHockeyPlayerFoulInfo>							mPlayerFoluInfoList;

    private FieldHockeyKeyboardPlayerFoulInfoView					mFieldHockeyPlayerFoulInfoView;

    /**
     * This is the selected row position. It is not range-checked, so a value outside the list
     * highlights no row.
     */
    private int														mItemIndex;

    public FieldHockeyKeyboardPlayerFoulInfoViewAdapter(Context pContext, int pTextViewResourceId, List<FieldHockeyPlayerFoulInfo> pPlayerFoluInfoList) {
        super(pContext, pTextViewResourceId, pPlayerFoluInfoList);
        
        mItemIndex  	= 0;
        mContext		= pContext;
        mPlayerFoluInfoList 	= pPlayerFoluInfoList;

        // An empty list only produces a short toast; the adapter is still built and simply yields
        // no rows.
        if (getCount() == 0) {
            Toast toast	= Toast.makeText(mContext, "PlayerFoulInfoList   Is   Null", Toast.LENGTH_SHORT);
            toast.show();
        }

    }    
    
    public void SetSelectItem(int pItemIndex) {
    	
    	mItemIndex  	= pItemIndex;
    	
    	// Refreshing makes the list call getView again, which is where the highlight is applied.
    	notifyDataSetChanged();
    }
    
    public int GetSelectItem() {
    	return mItemIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
		// A fresh row is built on every call, so a highlight set on one position cannot appear on
		// another; the row view has no way to clear it.
		mFieldHockeyPlayerFoulInfoView = new FieldHockeyKeyboardPlayerFoulInfoView(mContext);

        FieldHockeyPlayerFoulInfo playerinfo	= mPlayerFoluInfoList.get(position);

        mFieldHockeyPlayerFoulInfoView.SetIndexNumber(playerinfo.GetIndexNumber());
        mFieldHockeyPlayerFoulInfoView.SetPlayer(playerinfo.GetNumber(), playerinfo.GetName());
        mFieldHockeyPlayerFoulInfoView.SetPlayerFoulType(playerinfo.GetFoulType());
        // Only the row whose position equals the stored selection gets the highlight colour.
        if (position == mItemIndex) {
        	mFieldHockeyPlayerFoulInfoView.HighlightIndexNumber();
        }

        return mFieldHockeyPlayerFoulInfoView;
    }
}
