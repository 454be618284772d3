/*
 * Turns each penalty entry into a FieldHockeyPlayerPenaltyInfoView row showing the player's
 * number, name and penalty time. It keeps one selected position, which is highlighted when the
 * rows are drawn. The cancel-penalty popup sets this position when a row is tapped and reads it
 * back when a penalty is ended.
 */
package com.alvilia.ultrascorecontroller.fieldhockey.tablet;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyPlayerPenaltyInfo;

import java.util.List;

public class FieldHockeyPlayerCancelPenaltyViewAdapter extends ArrayAdapter<FieldHockeyPlayerPenaltyInfo> {
	private Context	mContext;
	private List<FieldHockeyPlayerPenaltyInfo> mPlayerPenaltyInfoList;
	/**
	 * The selection starts at 0, so the first row is highlighted and used until another row is
	 * tapped. SetSelectedItem does no range check.
	 */
	private int	mItemIndex = 0;
	
	public FieldHockeyPlayerCancelPenaltyViewAdapter(Context pContext, int pTextViewResourceId,
			List<FieldHockeyPlayerPenaltyInfo> pPlayerPenaltyInfoList) {
		super(pContext, pTextViewResourceId, pPlayerPenaltyInfoList);
		mContext = pContext;
		mPlayerPenaltyInfoList = pPlayerPenaltyInfoList;
		// Shows a short toast when the list has no entries; the adapter is still built and simply
		// shows no rows.
		if (this.getCount() == 0)
		{
			Toast toast = Toast.makeText(mContext, "Player info list is null", Toast.LENGTH_SHORT);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position >= 0 && position < mPlayerPenaltyInfoList.size())
		{
			FieldHockeyPlayerPenaltyInfo playerinfo = mPlayerPenaltyInfoList.get(position);

			// A new row view is built on every call and convertView is ignored, so a highlight on
			// an earlier row never carries over to another position.
			FieldHockeyPlayerPenaltyInfoView view = new FieldHockeyPlayerPenaltyInfoView(mContext);
			view.SetPlayerNumber(playerinfo.GetNumber());
			view.SetPlayerName(playerinfo.GetName());
			view.SetPlayerPenaltyTime(playerinfo.GetPenaltyTime());
			// Only the row at mItemIndex gets a background color; the other rows keep the default
			// background.
			if (position == mItemIndex)
				view.setBackgroundColor(Color.parseColor("#CD853F"));
			return view;
		}
		else
			return null;
    }
}
