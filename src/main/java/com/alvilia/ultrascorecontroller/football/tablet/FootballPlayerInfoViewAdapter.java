/*
 * Feeds a list of player records into a ListView by creating a fresh FootballPlayerInfoView for
 * every row request and copying each field's ReadValue into it. The adapter holds the selected row
 * index and the score and card visibility flags. Each setter calls notifyDataSetChanged, so the
 * list rebuilds its rows with the new state.
 */
package com.alvilia.ultrascorecontroller.football.tablet;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.football.FootballPlayerInfo;

import java.util.List;

public class FootballPlayerInfoViewAdapter extends ArrayAdapter<FootballPlayerInfo> {

    private Context mContext;
    private List<FootballPlayerInfo> mPlayerInfoList = null;
    private int mItemIndex = 0;
    private boolean mScoreVisible = false;
    private boolean mCardVisible = false;

    public FootballPlayerInfoViewAdapter(Context pContext, int pTextViewResourceId, List<FootballPlayerInfo> pPlayerInfoList) {
        super(pContext, pTextViewResourceId, pPlayerInfoList);

        mContext = pContext;
        // The score column starts shown and the card columns start hidden until the setters change
        // them.
        mScoreVisible = true;
        mCardVisible = false;
        mPlayerInfoList = pPlayerInfoList;
        // An empty list only raises a short on-screen notice; the adapter still works with zero
        // rows.
        if(this.getCount() == 0)
        {
            Toast toast = Toast.makeText(mContext,"Player list is empty",Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void SetSelectedItem(int pItemIndex)
    {
        mItemIndex = pItemIndex;
        notifyDataSetChanged();
    }

    public void SetScoreVisible(boolean pScoreVisible)
    {
        mScoreVisible = pScoreVisible;
        notifyDataSetChanged();
    }

    public void SetCardVisible(boolean pCardVisible)
    {
        mCardVisible = pCardVisible;
        notifyDataSetChanged();
    }

    public int GetSelectedItem()
    {
        return mItemIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a new row; positions outside the list
        // return null.
        if(position >= 0 && position < mPlayerInfoList.size()) {
            FootballPlayerInfo playerinfo = mPlayerInfoList.get(position);
            FootballPlayerInfoView view = new FootballPlayerInfoView(mContext);
            view.SetPlayerNumber(playerinfo.Number.ReadValue());
            view.SetPlayerName(playerinfo.Name.ReadValue());
            view.SetPlayerScore(playerinfo.Score.ReadValue());
            view.SetPlayerYellowCard(playerinfo.YellowCard.ReadValue());
            view.SetPlayerRedCard(playerinfo.RedCard.ReadValue());
            view.SetScoreVisible(mScoreVisible);
            view.SetCardVisible(mCardVisible);
            // Only the row matching mItemIndex gets the highlight background. Because mItemIndex
            // starts at 0, the first row is highlighted by default.
            if(position == mItemIndex) {
                view.setBackgroundColor(Color.parseColor("#CD853F"));
            }
            return view;
        }
        return null;
    }
}
