/*
 * Turns a player list into rows showing number and name and highlights the row whose index was
 * last set through SetSelectedItem. IceHockeyPlayerScorePopupView sets that index when a row is
 * tapped and reads it back when recording a goal.
 */
package com.alvilia.ultrascorecontroller.icehockey.tablet;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.icehockey.IceHockeyPlayerInfo;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyPlayerInfoView;

import java.util.List;

public class IceHockeyPlayerScoreViewAdapter extends ArrayAdapter<IceHockeyPlayerInfo> {
    private Context mContext;
    private List<IceHockeyPlayerInfo> mPlayerInfoList;
    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    private int mItemIndex = 0;

    public IceHockeyPlayerScoreViewAdapter(Context pContext, int pTextViewResourceId, List<IceHockeyPlayerInfo> pPlayerInfoList) {
        super(pContext, pTextViewResourceId, pPlayerInfoList);

        mContext = pContext;
        mPlayerInfoList = pPlayerInfoList;

        // An empty list only triggers a short toast; the adapter is still created and shows no
        // rows.
        if (this.getCount() == 0) {
            Toast toast = Toast.makeText(mContext, "Player list is empty", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void SetSelectedItem(int pItemIndex) {
        mItemIndex = pItemIndex;
        notifyDataSetChanged();
    }

    public int GetSelectedItem() {
        return mItemIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Out-of-range positions return null, which the popup's score button treats as no
        // selection.
        if (position < 0 || position >= mPlayerInfoList.size()) {
            return null;
        }

        IceHockeyPlayerInfo playerinfo = mPlayerInfoList.get(position);

        // A new row view is built on every call and convertView is unused, so only the row at
        // mItemIndex gets the highlight color.
        IceHockeyPlayerInfoView view = new IceHockeyPlayerInfoView(mContext);
        view.SetPlayerNumber(playerinfo.Number.ReadValue());
        view.SetPlayerName(playerinfo.Name.ReadValue());

        if (position == mItemIndex) {
            view.setBackgroundColor(Color.parseColor("#CD853F"));
        }

        return view;
    }
}
