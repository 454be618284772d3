/*
 * Asks which penalty to cancel for one team, chosen by its index number in that team's foul list.
 * GetHintText resolves the typed index to "number - name" from the list. OnOK sends the typed
 * index to the left or right scoreboard side and then closes the prompt.
 */
package com.alvilia.ultrascorecontroller.waterpolo.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloPlayerFoulInfo;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloScoreboardView;

import java.util.List;

public class WaterpoloPlayerCancelFoulStateHelper extends KeyboardStateHelper {

	private WaterpoloScoreboardView mWaterpoloScoreboardView;
	private Context mContext;
	private boolean mIsTeamA;
	/**
	 * Searched by index number, not by player number, so the typed value has to equal
	 * GetIndexNumber of an entry.
	 */
	private List<WaterpoloPlayerFoulInfo> mPlayerFoulInfoList;

	public WaterpoloPlayerCancelFoulStateHelper(Context pContext, WaterpoloScoreboardView pWaterpoloScoreboardView, boolean pIsTeamA, List<WaterpoloPlayerFoulInfo> pPlayerFoulInfoList) {
		super(pContext,pWaterpoloScoreboardView,true);
		mContext = pContext;
		mWaterpoloScoreboardView = pWaterpoloScoreboardView;
		mIsTeamA = pIsTeamA;
		mPlayerFoulInfoList = pPlayerFoulInfoList;
		
		GoToState(InputType.PlayerNumeber, mContext.getString(R.string.waterpolo_playercancelfoul_title), mContext.getString(R.string.waterpolo_playercancelfoul_subtitle), Color.parseColor("#FFC7C6"));
	}

	@Override
	public void OnOK(String pValue) {
		// The scoreboard is updated before GoToFinish, the reverse of the order used by the timer
		// and period helpers.
		if (mIsTeamA == true) {
			mWaterpoloScoreboardView.LeftPlayerCancelPenalty(pValue);
		} else {
			mWaterpoloScoreboardView.RightPlayerCancelPenalty(pValue);
		}
		
		GoToFinish();
	}

	@Override
	public void OnCancel() {
		GoToFinish();
	}


	@Override
	public String GetHintText(String pValue) {
		String hintText = null;
		
		// There is no empty-value check, so an empty entry gets a hint only if some entry has an
		// empty index number; otherwise the result is null.
		for(int i=0; i<mPlayerFoulInfoList.size(); i++){
			WaterpoloPlayerFoulInfo playerfoulinfo = mPlayerFoulInfoList.get(i);
			if(playerfoulinfo.GetIndexNumber().equals(pValue)){
				hintText = playerfoulinfo.GetNumber() + " - " + playerfoulinfo.GetName();
				break;
			}			
		}
		
		return hintText;
	}		
}
