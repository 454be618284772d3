/*
 * Supplies one freshly built NetballPlayerInfoView per player and remembers the marked row index
 * and whether the score or foul column is highlighted. Both setters call notifyDataSetChanged so
 * an attached list redraws with the new state.
 */
package com.alvilia.ultrascorecontroller.netball.tablet;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.netball.NetballPlayerInfo;

import java.util.List;

public class NetballPlayerInfoViewAdapter extends ArrayAdapter<NetballPlayerInfo> {

    private Context mContext;
    private List<NetballPlayerInfo> mPlayerInfoList;
    /**
     * Starts at 0, so the first row is marked and read by the score buttons before any tap.
     */
    private int mItemIndex = 0;
    private boolean mIsScore;

    public NetballPlayerInfoViewAdapter(Context pContext, int textViewResourceId,
                                         List<NetballPlayerInfo> objects) {
        super(pContext, textViewResourceId, objects);

        mContext = pContext;
        mPlayerInfoList = objects;

        // The count is checked once here; a list that becomes empty later shows no message.
        if(getCount() == 0){
            Toast toast = Toast.makeText(mContext, "Player list is empty", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void SetSelectedItem(int pItemIndex){
        mItemIndex = pItemIndex;

        notifyDataSetChanged();
    }

    public int GetSelectedItem(){
        return mItemIndex;
    }

    public void SetModel(boolean pIsScore){
        mIsScore = pIsScore;

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(position >= 0 && position < mPlayerInfoList.size()) {
            NetballPlayerInfo playerinfo = mPlayerInfoList.get(position);

            NetballPlayerInfoView view = new NetballPlayerInfoView(mContext);

            view.SetPlayerNumber(playerinfo.Number.ReadValue());
            view.SetPlayerName(playerinfo.Name.ReadValue());
            view.SetPlayerFoul(playerinfo.Foul.ReadValue());
            view.SetPlayerScore(playerinfo.Score.ReadValue());

            if (mIsScore) {
                view.HighlightScore(true);
                view.HighlightFoul(false);
            } else {
                view.HighlightScore(false);
                view.HighlightFoul(true);
            }

            if (position == mItemIndex)
                view.setBackgroundColor(Color.parseColor("#CD853F"));

            return view;
        }

        return null;
    }
}
