/*
 * Builds the penalty list rows and marks one selected position by highlighting its index cell.
 * Every getView call makes a new row view from the entry at that position, and convertView is not
 * reused. Changing the selection triggers a redraw, so the highlight follows it.
 */
package com.alvilia.ultrascorecontroller.fieldhockey.console;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyPlayerPenaltyInfo;

import java.util.List;

public class FieldHockeyKeyboardPlayerPenaltyInfoViewAdapter extends ArrayAdapter<FieldHockeyPlayerPenaltyInfo>
{
    private List<FieldHockeyPlayerPenaltyInfo> mPlayerPenaltyInfoList;
    private Context mContext;

    /**
     * The selection starts at 0, so the first row is highlighted before any click.
     */
    private int mItemIndex = 0;

    public FieldHockeyKeyboardPlayerPenaltyInfoViewAdapter(Context pContext, int textViewResourceId, List<FieldHockeyPlayerPenaltyInfo> pPlayerPenaltyInfoList)
    {
        super(pContext, textViewResourceId, pPlayerPenaltyInfoList);
        this.mPlayerPenaltyInfoList = pPlayerPenaltyInfoList;
        this.mContext = pContext;

        // An empty list only shows a short toast, once, when the adapter is built.
        if(this.getCount() == 0)
        {
            Toast toast = Toast.makeText(this.mContext, "List is empty." , Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void SetSelectedItem(int pItemIndex)
    {
        mItemIndex = pItemIndex;
        // Asking the list to redraw is what moves the highlight to the new row.
        notifyDataSetChanged();
    }

    public int GetSelectedItem()
    {
        return(mItemIndex);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // positions outside the list give no view.
        if((position < 0) || (position >= mPlayerPenaltyInfoList.size()))
        {
            return(null);
        }

        FieldHockeyPlayerPenaltyInfo playerinfo = mPlayerPenaltyInfoList.get(position);

        FieldHockeyKeyboardPlayerPenaltyInfoView infoview = new FieldHockeyKeyboardPlayerPenaltyInfoView(mContext);
        // The index shown is the zero-based position, so the first row shows "0". The
        // cancel-penalty hint reads a typed number against this same indexing.
        infoview.SetIndexNumber(Integer.toString(position));
        infoview.SetPlayer(playerinfo.GetNumber(), playerinfo.GetName());
        infoview.SetPlayerPenaltyTime(playerinfo.GetPenaltyTime());

        if(position == mItemIndex)
        {
            infoview.HighlightIndexNumber();
        }

        return(infoview);
    }
}
