/*
 * Adapts a list of penalty entries to rows that show the 0-based position and the player's number
 * and name. It tracks one selected position, whose index cell is highlighted. Selection starts at
 * 0 and changes through SetSelectedItem, which triggers a redraw so getView rebuilds rows with the
 * new highlight. An empty list at construction shows a short toast.
 */
package com.alvilia.ultrascorecontroller.waterpolo.console;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloPlayerPenaltyInfo;

import java.util.List;

public class WaterpoloKeyboardPlayerPenaltyInfoViewAdapter extends ArrayAdapter<WaterpoloPlayerPenaltyInfo> {

    /**
     * Position of the highlighted row; it is not checked against the list size.
     */
    private int mItemIndex;

    private Context mContext;
    private List<WaterpoloPlayerPenaltyInfo> mPlayerPenaltyInfoList;

    private WaterpoloKeyboardPlayerPenaltyInfoView mWaterpoloPlayerPenaltyInfoView;

    public WaterpoloKeyboardPlayerPenaltyInfoViewAdapter(Context pContext, int pTextViewResourceId, List<WaterpoloPlayerPenaltyInfo> pPlayerPenaltyInfoList) {
        super(pContext, pTextViewResourceId, pPlayerPenaltyInfoList);
        mItemIndex = 0;
        mContext = pContext;
        mPlayerPenaltyInfoList = pPlayerPenaltyInfoList;

        if(getCount() == 0) {
            Context context = mContext;
            CharSequence text = "List is empty.";
            int duration = Toast.LENGTH_SHORT;

            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }

    }

    public void SetSelectedItem(int pItemIndex) {
        mItemIndex = pItemIndex;
        // Without this call the list keeps the old highlight until it redraws for another reason.
        notifyDataSetChanged();
    }

    public int GetSelectedItem() {
        return mItemIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Positions outside the list give null instead of a row.
        if(position<0 || position>=mPlayerPenaltyInfoList.size())
            return null;

        WaterpoloPlayerPenaltyInfo playerinfo = mPlayerPenaltyInfoList.get(position);

        // A new row is built on every call and convertView is ignored, so no recycled row carries
        // an old highlight. The field only keeps the last row built.
        mWaterpoloPlayerPenaltyInfoView = new WaterpoloKeyboardPlayerPenaltyInfoView(mContext);
        mWaterpoloPlayerPenaltyInfoView.SetIndexNumber(Integer.toString(position));
        mWaterpoloPlayerPenaltyInfoView.SetPlayer(playerinfo.GetNumber(),playerinfo.GetName());
        // Only the selected row is highlighted.
        if (position == mItemIndex) {
            mWaterpoloPlayerPenaltyInfoView.HighlightIndexNumber();
        }

        return mWaterpoloPlayerPenaltyInfoView;
    }

}
