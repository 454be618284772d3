/*
 * Turns each penalty-info entry into a new row view showing its number and name, and tracks one
 * selected position that is painted with a highlight color. The selection starts at 0 and changes
 * only through SetSelectedItem, which forces the list to redraw.
 */
package com.alvilia.ultrascorecontroller.waterpolo.tablet;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloPlayerPenaltyInfo;

import java.util.List;

public class WaterpoloPlayerCancelPenaltyViewAdapter extends ArrayAdapter<WaterpoloPlayerPenaltyInfo> {

    private Context mContext;
    private List<WaterpoloPlayerPenaltyInfo> mPlayerPenaltyInfoList;
    /**
     * Starting at 0 means the first row is highlighted and reported as selected before any tap.
     */
    private int mItemIndex = 0;

    public WaterpoloPlayerCancelPenaltyViewAdapter(final Context pContext,
                                                   final int pTextViewResourceId,
                                                   final List<WaterpoloPlayerPenaltyInfo> pPlayerPenaltyInfoList) {
        super(pContext, pTextViewResourceId, pPlayerPenaltyInfoList);
        mContext = pContext;
        mPlayerPenaltyInfoList = pPlayerPenaltyInfoList;

        // An empty list shows a short toast only here, at construction; emptying the list later
        // shows nothing.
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
     * Builds a new view on every call and ignores pConvertView, so no row view is reused. A
     * position outside the list returns null.
     */
    public View getView(int pItemIndex, View pConvertView, ViewGroup pParent) {
        if(pItemIndex >= 0 && pItemIndex < mPlayerPenaltyInfoList.size()) {
            WaterpoloPlayerPenaltyInfo playerinfo = mPlayerPenaltyInfoList.get(pItemIndex);

            WaterpoloPlayerPenaltyInfoView playerinfoview = new WaterpoloPlayerPenaltyInfoView(mContext);
            playerinfoview.SetPlayerNumber(playerinfo.GetNumber());
            playerinfoview.SetPlayerName(playerinfo.GetName());

            if (pItemIndex == mItemIndex)
                playerinfoview.setBackgroundColor(Color.parseColor("#CD853F"));
            return playerinfoview;
        }
        return null;
    }
}
