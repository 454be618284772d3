/*
 * An array adapter that shows each player as a new tablet WaterpoloPlayerInfoView row, filled from
 * the player's Number and Name values. It highlights the row at the stored selection index, which
 * starts at 0, so the first player is chosen before any tap. The popup also calls getView directly
 * to read the selected row's player number.
 */
package com.alvilia.ultrascorecontroller.waterpolo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.waterpolo.tablet.WaterpoloPlayerInfoView;

import java.util.List;

public class WaterpoloPlayerFoulViewAdapter extends ArrayAdapter<WaterpoloPlayerInfo>
{
    private Context mContext;
    private List<WaterpoloPlayerInfo> mPlayerInfoList;
    private int mItemIndex = 0;

    public WaterpoloPlayerFoulViewAdapter(Context pContext, int pTextViewResourceId, List<WaterpoloPlayerInfo> pPlayerInfoList) {
        super(pContext, pTextViewResourceId, pPlayerInfoList);
        mContext = pContext;
        mPlayerInfoList = pPlayerInfoList;

        // Runs only at construction, so a list that becomes empty later shows no message.
        if (getCount() == 0) {
            Toast toast = Toast.makeText(mContext, "Player list is empty", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void SetSelectItem(int pItemIndex) {
        mItemIndex = pItemIndex;
        // Redraws the rows so the highlight follows the new index.
        notifyDataSetChanged();
    }

    public int GetSelectItem() {
        return mItemIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WaterpoloPlayerInfo playerinfo = mPlayerInfoList.get(position);

        // A new row is built on every call and convertView is never reused, so the popup's direct
        // getView call always gets a fresh, filled view.
        WaterpoloPlayerInfoView view = new WaterpoloPlayerInfoView(mContext);
        view.SetPlayerNumber(playerinfo.Number.ReadValue());
        view.SetPlayerName(playerinfo.Name.ReadValue());

        // Only the selected row is coloured; the other rows keep their default background.
        if (position == mItemIndex) {
            view.setBackgroundColor(Color.parseColor("#CD853F"));
        }

        return view;
    }
}
