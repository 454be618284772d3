/*
 * Supplies rows for the score popup's player list and remembers which row is selected. Each row is
 * a new FloorballPlayerInfoView filled with the number and name from the shared list, and the
 * selected row gets a highlight background. SetSelectedItem changes the index and triggers a
 * redraw; GetSelectedItem lets the popup read the index back when crediting a goal.
 */
package com.alvilia.ultrascorecontroller.floorball.tablet;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.floorball.FloorballPlayerInfo;
import com.alvilia.ultrascorecontroller.floorball.FloorballPlayerInfoView;

import java.util.List;

/*
 * adapter class used for Score dialog
 */
public class FloorballPlayerScoreViewAdapter extends ArrayAdapter<FloorballPlayerInfo>
{
    private Context mContext = null;
    /**
     * Starts at 0, so the first player is highlighted and chosen until a row is tapped;
     * SetSelectedItem does no range check.
     */
    private int mItemIndex = 0;
    /**
     * The same list is passed to super, so getCount and getView read one source.
     */
    private List<FloorballPlayerInfo> mPlayerInfoList = null;
    
    public FloorballPlayerScoreViewAdapter(Context pContext, int pTextViewResourceId, List<FloorballPlayerInfo> pPlayerInfoList)
    {
        super(pContext, pTextViewResourceId, pPlayerInfoList);

        mContext = pContext;
        
        // set data source
        mPlayerInfoList = pPlayerInfoList;
        
        // The toast appears once, at construction, and the adapter is still built for the empty
        // list.
        if (this.getCount() == 0)
        {
            Toast toast = Toast.makeText(mContext, "Player list is empty", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
    
    /*
     * set selected item
     * 
     * @param pItemIndex	index of item
     */
    public void SetSelectedItem(int pItemIndex)
    {
        mItemIndex = pItemIndex;
        
        // Makes the ListView call getView again, so the highlight follows the new index.
        notifyDataSetChanged();
    }
    
    /*
     * get the position of last selected item
     */
    public int GetSelectedItem()
    {
        return mItemIndex;
    }
    
    /*
     * creates view for each item
     * 
     * @param position		index of item
     * @param convertView	base view to convert
     * @param parent		parent view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Out-of-range positions return null; for an empty list the default index 0 gives null,
        // which the score click treats as no player.
        if (position >= 0 && position < mPlayerInfoList.size())
        {
            FloorballPlayerInfo playerinfo = mPlayerInfoList.get(position);
            
            // convertView is not reused, so no recycled row can keep an old highlight.
            FloorballPlayerInfoView floorballplayerinfoview = new FloorballPlayerInfoView(mContext);
            floorballplayerinfoview.SetPlayerNumber(playerinfo.Number.ReadValue());
            floorballplayerinfoview.SetPlayerName(playerinfo.Name.ReadValue());
            
            if (position == mItemIndex)
            {
                // Only the row at mItemIndex gets a background; all others keep the default.
                floorballplayerinfoview.setBackgroundColor(Color.parseColor("#CD853F"));
            }
            
            return floorballplayerinfoview;
        }
        
        return null;
    }
    
}
