/*
 * Supplies the player list with one row view per SportsDancingPlayerInfo. For each position it
 * builds a fresh SportsDancingPreliminaryPlayerInfoView and marks it voted when the player's vote
 * value equals "Y".
 */
package com.alvilia.ultrascorecontroller.sportsdancing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class SportsDancingPreliminaryPlayerInfoViewAdapter extends ArrayAdapter<SportsDancingPlayerInfo> {
  private Context mContext;
  private List<SportsDancingPlayerInfo> mPlayerInfoList = null;
  private List<String> mSelectedPlayerList = null;

  public SportsDancingPreliminaryPlayerInfoViewAdapter(Context pContext, int pTextViewResourceId, List<SportsDancingPlayerInfo> pPlayerInfoList) {
    super(pContext, pTextViewResourceId, pPlayerInfoList);
    mContext = pContext;
    mPlayerInfoList = pPlayerInfoList;
    mSelectedPlayerList = new ArrayList<String>();
  }

  /**
   * Only asks the list to redraw. The index argument is not stored, so row state comes entirely
   * from the player data.
   */
  public void SetSelectedItem(int pItemIndex) {
    notifyDataSetChanged();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Positions outside the backing list return null instead of a row. A new row view is built on
    // every call, so convertView is never reused.
    if ((position >= 0) && (position < mPlayerInfoList.size())) {
      SportsDancingPlayerInfo playerinfo = mPlayerInfoList.get(position);
      SportsDancingPreliminaryPlayerInfoView view = new SportsDancingPreliminaryPlayerInfoView(mContext);
      view.UpdatePlayerInfo(playerinfo);
      view.SetVoted(playerinfo.GetVote(1).equals("Y"));
      return view;
    }
    return null;
  }
}
