/*
 * Turns each player entry into a new fixed-width row showing the number and name read from the
 * entry, and remembers one selected position that is painted with a highlight color. The selection
 * starts at 0 and changes only through SetSelectedItem, which triggers a redraw.
 */
package com.alvilia.ultrascorecontroller.waterpolo.tablet;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloPlayerInfo;

import java.util.List;

public class WaterpoloPlayerPenaltyViewAdapter extends ArrayAdapter<WaterpoloPlayerInfo> {

    private Context mContext;
    private List<WaterpoloPlayerInfo> mPlayerInfoList;
    /**
     * Starting at 0 makes the first row preselected, so confirming without a tap picks it.
     */
    private int mItemIndex = 0;

    public WaterpoloPlayerPenaltyViewAdapter(final Context pContext,
                                            final int pTextViewResourceId,
                                            final List<WaterpoloPlayerInfo> pPlayerInfoList) {
        super(pContext, pTextViewResourceId, pPlayerInfoList);
        mContext = pContext;
        mPlayerInfoList = pPlayerInfoList;

        // The empty-list toast appears only here, when the adapter is built.
        if(getCount() == 0) {
            Toast toast = Toast.makeText(mContext, "Player list is empty", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void SetSelectedItem(int pItemIndex) {
        mItemIndex = pItemIndex;    // current btn item click pos
        this.notifyDataSetChanged();
    }

    public int GetSelectedItem() {
        return mItemIndex;
    }

    /**
     * No row view is reused, because each call builds a new one. A position outside the list
     * returns null, which the popup's confirm handler treats as no selection.
     */
    public View getView(int pItemIndex, View pConvertView, ViewGroup pParent) {
        if(pItemIndex >= 0 && pItemIndex < mPlayerInfoList.size()) {
            WaterpoloPlayerInfo playerinfo = mPlayerInfoList.get(pItemIndex);

            WaterpoloPlayerInfoView playerinfoview = new WaterpoloPlayerInfoView(mContext);
            playerinfoview.SetPlayerNumber(playerinfo.Number.ReadValue());
            playerinfoview.SetPlayerName(playerinfo.Name.ReadValue());

            if (pItemIndex == mItemIndex)
                playerinfoview.setBackgroundColor(Color.parseColor("#CD853F"));
            return playerinfoview;
        }
        return null;
    }
}
