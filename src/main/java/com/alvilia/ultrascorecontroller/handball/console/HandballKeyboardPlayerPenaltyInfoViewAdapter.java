/*
 * Feeds a penalty list into a list widget, building one row view per penalty and highlighting the
 * row at the selected index. The selected index starts at 0 and is changed by SetSelectedItem,
 * which asks the widget to redraw so the highlight moves.
 */
package com.alvilia.ultrascorecontroller.handball.console;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.handball.HandballPlayerPenaltyInfo;

import java.util.List;

public class HandballKeyboardPlayerPenaltyInfoViewAdapter extends ArrayAdapter<HandballPlayerPenaltyInfo>
{
    private Context mContext;
    private List<HandballPlayerPenaltyInfo> mPlayerPenaltyInfoList;
    private int mItemIndex = 0;

    public HandballKeyboardPlayerPenaltyInfoViewAdapter(Context context, int textViewResourceId, List<HandballPlayerPenaltyInfo> pPlayerPenaltyInfoList)
    {
        super(context, textViewResourceId, pPlayerPenaltyInfoList);

        mContext = context;
        mPlayerPenaltyInfoList = pPlayerPenaltyInfoList;

        // An empty list only triggers a short toast; the adapter is still created and usable.
        if (this.getCount() == 0)
        {
            Toast toast = Toast.makeText(context, "List is empty.", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * The index is not range checked; a value outside the list simply leaves no row highlighted.
     */
    public void SetSelectedItem(int pItemIndex)
    {
        mItemIndex = pItemIndex;

        notifyDataSetChanged();
    }

    public int GetSelectedItem()
    {
        return mItemIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // An out-of-range position returns null instead of throwing.
        if ((position < 0) || (position >= mPlayerPenaltyInfoList.size())) return null;

        HandballPlayerPenaltyInfo penaltyinfo;

        penaltyinfo = mPlayerPenaltyInfoList.get(position);

        // A new row view is made on every call and convertView is never reused.
        final HandballKeyboardPlayerPenaltyInfoView handballkeyboardplayerpenaltyinfoview = new HandballKeyboardPlayerPenaltyInfoView(mContext);

        // The label is the zero-based position, e.g. the third penalty shows 2, the same indexing
        // the cancel-penalty hint applies to a typed value.
        handballkeyboardplayerpenaltyinfoview.SetIndexNumber(Integer.toString(position));
        handballkeyboardplayerpenaltyinfoview.SetPlayer(penaltyinfo.GetNumber(), penaltyinfo.GetName());
        if (position == mItemIndex) handballkeyboardplayerpenaltyinfoview.HighlightIndexNumber();

        return handballkeyboardplayerpenaltyinfoview;
    }
}
