/*
 * Feeds the shared player list into the popup's ListView. It builds a new row for every requested
 * position and ignores pConvertView. It keeps a selected index, starting at 0, and a score-or-foul
 * mode. Changing either calls notifyDataSetChanged, so the list redraws with the new row and
 * column highlighted.
 */
package com.alvilia.ultrascorecontroller.korfball.tablet;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.korfball.KorfballPlayerInfo;

import java.util.List;

public class KorfballPlayerInfoViewAdapter extends ArrayAdapter<KorfballPlayerInfo>
{
	private Context mContext;
	private List<KorfballPlayerInfo> mPlayerInfoList;
	private int mItemIndex;
	private boolean mIsScore;
	
	
	public KorfballPlayerInfoViewAdapter(Context pContext, int pTextViewResourceId, List<KorfballPlayerInfo> pPlayerInfoList)
	{
		super(pContext, pTextViewResourceId, pPlayerInfoList);
		mItemIndex = 0;
		mContext = pContext;
		mPlayerInfoList = pPlayerInfoList;
		// Shows a short toast when the list is empty at construction. The adapter still works and
		// returns null for every position.
		if(this.getCount() == 0)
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
		// An out-of-range position returns null. The popup's buttons rely on this to ignore
		// presses when no valid row exists.
		if (pPosition >= 0 && pPosition < mPlayerInfoList.size())
		{
			KorfballPlayerInfo playerinfo = mPlayerInfoList.get(pPosition);
			KorfballPlayerInfoView itemrow = new KorfballPlayerInfoView(mContext);
			itemrow.SetPlayerNumber(playerinfo.Number.ReadValue());
			itemrow.SetPlayerName(playerinfo.Name.ReadValue());
			itemrow.SetPlayerFoul(playerinfo.Foul.ReadValue());
			itemrow.SetPlayerScore(playerinfo.Score.ReadValue());
			
			// Exactly one of the score or foul columns is highlighted, depending on the mode.
			if(mIsScore)
			{
				itemrow.HighlightScore(true);
				itemrow.HighlightFoul(false);
			}
			else
			{
				itemrow.HighlightScore(false);
				itemrow.HighlightFoul(true);
			}
			
			// Only the selected row gets a background colour. The other rows keep the default.
			if (pPosition == mItemIndex)
				itemrow.setBackgroundColor(Color.parseColor("#CD853F"));
			
			return itemrow;
		}
		else
			return null;
	}
}
