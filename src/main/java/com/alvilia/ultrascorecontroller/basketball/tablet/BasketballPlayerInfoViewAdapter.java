/*
 * Turns the shared player list into row views for the popup's ListView. It also keeps the selected
 * row index and whether the score or foul column is highlighted. Changing either calls
 * notifyDataSetChanged so the visible rows are rebuilt. getView returns null for an index outside
 * the list, and the popup relies on that to skip an award when nothing valid is selected.
 */
package com.alvilia.ultrascorecontroller.basketball.tablet;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.basketball.BasketballPlayerInfo;

import java.util.List;

public class BasketballPlayerInfoViewAdapter extends ArrayAdapter<BasketballPlayerInfo>
{
    private Context mContext;
    private List<BasketballPlayerInfo> mPlayerInfoList;
    /**
     * Starts at 0, so the first player is selected before any row is tapped.
     */
    private int mItemIndex = 0;
    /**
     * True highlights the score column on every row, false the foul column.
     */
    private boolean mIsScore;

    public BasketballPlayerInfoViewAdapter(Context pContext, int pTextViewResourceId, List<BasketballPlayerInfo> pPlayerInfoList)
    {
        super(pContext, pTextViewResourceId, pPlayerInfoList);
        mContext = pContext;
        mPlayerInfoList = pPlayerInfoList;

        // Shows a short notice when the adapter is built over an empty list; the adapter is still
        // created as normal.
        if(getCount() == 0)
        {
            Toast toast = Toast.makeText(mContext, "Player list is empty", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void SetSelectedItem(int pItemIndex)
    {
        mItemIndex = pItemIndex;
        notifyDataSetChanged();
    }

    public int GetSelectedItem()
    {
        return mItemIndex;
    }

    public void SetModel(boolean pIsScore)
    {
        mIsScore = pIsScore;

        notifyDataSetChanged();
    }

    @Override
    public View getView(int pPosition, View pConvertView, ViewGroup pParent)
    {
        // Returns null here and does not throw, because the popup calls getView with the stored
        // index and checks for null.
        if(pPosition < 0 || pPosition >= mPlayerInfoList.size())
        {
            return null;
        }

        BasketballPlayerInfo playerinfo = mPlayerInfoList.get(pPosition);

        // A new row view is built on each call and the recycled pConvertView is never reused, so
        // rows always show the current list values.
        BasketballPlayerInfoView basketballplayerinfoview = new BasketballPlayerInfoView(mContext);

        basketballplayerinfoview.SetPlayerNumber(playerinfo.Number.ReadValue());

        basketballplayerinfoview.SetPlayerName(playerinfo.Name.ReadValue());

        basketballplayerinfoview.SetPlayerFoul(playerinfo.Foul.ReadValue());

        basketballplayerinfoview.SetPlayerScore(playerinfo.Score.ReadValue());

        //  highlight foul/score info
        if(mIsScore)
        {
            basketballplayerinfoview.HighlightScore(true);
            basketballplayerinfoview.HighlightFoul(false);
        }
        else
        {
            basketballplayerinfoview.HighlightScore(false);
            basketballplayerinfoview.HighlightFoul(true);
        }

        // Only the row at the stored index gets the selection background; other rows are created
        // without one.
        if(pPosition == mItemIndex)
        {
            basketballplayerinfoview.setBackgroundColor(Color.parseColor("#CD853F"));
        }

        return basketballplayerinfoview;
    }

}
