/*
 * An array adapter that shows each foul entry as a new number-and-name row and highlights the row
 * at the stored selection index. The selection starts at 0, so the first row is highlighted and
 * used before any tap. The popup sets the selection through SetSelectItem and reads it back with
 * GetSelectItem.
 */
package com.alvilia.ultrascorecontroller.waterpolo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.List;

public class WaterpoloPlayerCancelFoulViewAdapter extends ArrayAdapter<WaterpoloPlayerFoulInfo>
{
    private Context mContext;
    private List<WaterpoloPlayerFoulInfo> mPlayerFoluInfoList;
    private int mItemIndex = 0;

    public WaterpoloPlayerCancelFoulViewAdapter(Context pContext, int pTextViewResourceId, List<WaterpoloPlayerFoulInfo> pPlayerFoluInfoList) {
        super(pContext, pTextViewResourceId, pPlayerFoluInfoList);
        mContext = pContext;
        mPlayerFoluInfoList = pPlayerFoluInfoList;

        // Checked only once, at construction; entries added or removed later raise no message.
        if (getCount() == 0) {
            Toast toast = Toast.makeText(mContext, "Player list is empty", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void SetSelectItem(int pItemIndex) {
        mItemIndex = pItemIndex;
        // Redraws every row so the highlight moves to the new position.
        notifyDataSetChanged();
    }

    public int GetSelectItem() {
        return mItemIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WaterpoloPlayerFoulInfo playerinfo = mPlayerFoluInfoList.get(position);

        // A fresh row is built on every call and convertView is ignored, so no highlight can carry
        // over from a recycled row.
        WaterpoloPlayerFoulInfoView view = new WaterpoloPlayerFoulInfoView(mContext);
        view.SetPlayerNumber(playerinfo.GetNumber());
        view.SetPlayerName(playerinfo.GetName());

        if (position == mItemIndex) {
            // Only the selected row gets a background; the other rows keep their default.
            view.setBackgroundColor(Color.parseColor("#CD853F"));
        }

        return view;
    }
}
