/*
 * Turns a penalty list into rows of FloorballKeyboardPlayerPenaltyInfoView, one per entry, and
 * tracks one selected index whose row gets a highlighted index number. SetSelectedItem stores the
 * index and calls notifyDataSetChanged, so the list asks getView for its rows again and the
 * highlight moves.
 */
package com.alvilia.ultrascorecontroller.floorball.console;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.floorball.FloorballPlayerPenaltyInfo;

import java.util.List;

public class FloorballKeyboardPlayerPenaltyInfoViewAdapter extends ArrayAdapter<FloorballPlayerPenaltyInfo> {
	private Context mContext;
	private FloorballKeyboardPlayerPenaltyInfoView mFloorballPlayerPenaltyInfoView;
	/**
	 * Starts at 0, so the first row is highlighted before any click.
	 */
	private int mItemIndex = 0;
    private List<FloorballPlayerPenaltyInfo> mPlayerPenaltyInfoList;

	public FloorballKeyboardPlayerPenaltyInfoViewAdapter(Context pContext,
			int pTextViewResourceId, List<FloorballPlayerPenaltyInfo> pPlayerPenaltyInfoList) {
		super(pContext, pTextViewResourceId, pPlayerPenaltyInfoList);

		mContext = pContext;

		mPlayerPenaltyInfoList = pPlayerPenaltyInfoList;
		// The empty check runs only once, here; a list that empties later shows no message.
		if (getCount() == 0) {
			Toast toast = Toast.makeText(mContext, "List is empty.", Toast.LENGTH_SHORT);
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
	public View getView(final int position, View convertView, ViewGroup parent) { // chú ý convert view là view được cho, còn view trả về là view ta map và return lại
		
		// A position outside the list returns null instead of throwing.
		if (position >= 0 && position < mPlayerPenaltyInfoList.size())
		{
			FloorballPlayerPenaltyInfo playerinfo = mPlayerPenaltyInfoList.get(position);
			
			// convertView is ignored and a fresh row is built on each call; this field ends up
			// holding only the last row built.
			mFloorballPlayerPenaltyInfoView = new FloorballKeyboardPlayerPenaltyInfoView(mContext);
			
			// The index shown is the zero-based position; for example, the third row shows 2.
			mFloorballPlayerPenaltyInfoView.SetIndexNumber(Integer.toString(position));
			mFloorballPlayerPenaltyInfoView.SetPlayer(playerinfo.GetNumber(), playerinfo.GetName());
			mFloorballPlayerPenaltyInfoView.SetPlayerPenaltyTime(playerinfo.GetPenaltyTime());
			if (position == mItemIndex) {
				mFloorballPlayerPenaltyInfoView.HighlightIndexNumber();
			}
			
			return mFloorballPlayerPenaltyInfoView;			
		}
		
		return null;
		
	}
}
