/*
 * Supplies rows for the substitution list, building a fresh WaterpoloSubstitutionView for each
 * position from the player list. A static map from position to tick state is filled at
 * construction from each player's Info value. The popup shares that map: it flips entries on tap
 * and reads them back through getView. The one row chosen by SetSelectedItem is drawn highlighted.
 */
package com.alvilia.ultrascorecontroller.waterpolo.tablet;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloPlayerInfo;

import java.util.HashMap;
import java.util.List;

public class WaterpoloSubstitutionViewAdapter extends ArrayAdapter<WaterpoloPlayerInfo>
{
    private Context mContext;

    private List<WaterpoloPlayerInfo> mPlayerInfoList;

    /**
     * Position of the highlighted row. The initial -1 matches no position, so no row is
     * highlighted at first.
     */
    private int mItemIndex;

    /**
     * Because the map is static, all adapters share it, and each new adapter overwrites positions
     * 0 to size-1 with values from its own list.
     */
    public static HashMap<Integer, Boolean> mIsSelected = new HashMap<Integer, Boolean>();

    public WaterpoloSubstitutionViewAdapter(Context pContext, int pTextViewResourceId, List<WaterpoloPlayerInfo> pPlayerInfoList)
    {
        super(pContext, pTextViewResourceId, pPlayerInfoList);

        this.mItemIndex = -1;

        this.mContext = pContext;
        this.mPlayerInfoList = pPlayerInfoList;

        if(this.getCount() == 0)
        {
            Toast toast = Toast.makeText(this.mContext, "Player list is empty", Toast.LENGTH_SHORT);
            toast.show();
        }
        for(int i = 0; i < this.mPlayerInfoList.size(); i++)
        {
            WaterpoloPlayerInfo playerinfo = this.mPlayerInfoList.get(i);
            // A player whose Info reads "*" starts ticked; any other value starts unticked.
            if (playerinfo.Info.ReadValue().equals("*"))
            {
                mIsSelected.put(i, true);
            }
            else
            {
                mIsSelected.put(i, false);
            }
        }
    }

    public void SetSelectedItem(int pItemIndex)
    {
        this.mItemIndex = pItemIndex;

        this.notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A position outside the list returns null. convertView is never reused, so every call
        // builds a new row view.
        if ((position >= 0)
            && (position < this.mPlayerInfoList.size()))
        {
            WaterpoloPlayerInfo playerinfo = this.mPlayerInfoList.get(position);

            WaterpoloSubstitutionView view = new WaterpoloSubstitutionView(this.mContext);
            view.SetPlayerOnCourt(mIsSelected.get(position));
            view.SetPlayerNumber(playerinfo.Number.ReadValue());
            view.SetPlayerName(playerinfo.Name.ReadValue());
            if (position == this.mItemIndex)
            {
                view.setBackgroundColor(Color.parseColor("#CD853F"));
            }
            return view;
        }

        return null;
    }
}
