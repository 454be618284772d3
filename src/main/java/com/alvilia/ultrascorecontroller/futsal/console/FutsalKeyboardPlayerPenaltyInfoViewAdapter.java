/*
 * Adapts a list of penalty entries to list rows, building one row view per position. The adapter
 * keeps a selected index and highlights the row at that index. SetSelectedItem changes the index
 * and notifies the list, so getView runs again and re-evaluates the highlight.
 */
package com.alvilia.ultrascorecontroller.futsal.console;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.futsal.FutsalPlayerPenaltyInfo;

import java.util.List;

public class FutsalKeyboardPlayerPenaltyInfoViewAdapter extends ArrayAdapter<FutsalPlayerPenaltyInfo> {

	private Context mContext;
	private List<FutsalPlayerPenaltyInfo> mPlayerPenaltyInfoList;
	
	/**
	 * Starts at 0, so the first row is highlighted until SetSelectedItem is called. An index
	 * outside the list simply highlights no row.
	 */
	private int mItemIndex = 0;

	public FutsalKeyboardPlayerPenaltyInfoViewAdapter(Context pContext, int pTextViewResourceId, List<FutsalPlayerPenaltyInfo> pFPlayerPenaltyInfoList) {
		super(pContext, pTextViewResourceId, pFPlayerPenaltyInfoList);
		 
		mContext = pContext;
		mPlayerPenaltyInfoList = pFPlayerPenaltyInfoList;
		
		// The empty-list toast appears at most once, at construction; later changes to the list do
		// not show it.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!(position >= 0 && position < mPlayerPenaltyInfoList.size()))
			return null;
		
		FutsalPlayerPenaltyInfo rows = mPlayerPenaltyInfoList.get(position);
		
		// Builds a new row view on every call, and convertView is not used.
		FutsalKeyboardPlayerPenaltyInfoView playerPenaltyInfoView = new FutsalKeyboardPlayerPenaltyInfoView(mContext);
		// The shown index is the zero-based position, so the third row shows 2. That is the same
		// index the cancel-penalty helper parses from typed input.
		playerPenaltyInfoView.SetIndexNumber(Integer.toString(position));
		playerPenaltyInfoView.SetPlayer(rows.GetNumber(), rows.GetName());
		
		if(position == mItemIndex) {
			playerPenaltyInfoView.HighlightIndexNumber();
		}
		
		return playerPenaltyInfoView;
	}
}
