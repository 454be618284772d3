/*
 * Asks for a player number for one team's foul. On OK it sends the number to the scoreboard's left
 * or right penalty method and then closes the prompt. While typing, GetHintText shows the name of
 * the first player in the team list whose number equals the text.
 */
package com.alvilia.ultrascorecontroller.waterpolo.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloPlayerInfo;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloScoreboardView;

import java.util.List;

public class WaterpoloPlayerFoulStateHelper extends KeyboardStateHelper {

	private WaterpoloScoreboardView mWaterpoloScoreboardView;
	private Context mContext;
	private boolean mIsTeamA;
	/**
	 * Searched by player number, and only the first match is used, so duplicate numbers show the
	 * earlier player's name.
	 */
	private List<WaterpoloPlayerInfo> mPlayerInfoList;

	public WaterpoloPlayerFoulStateHelper(Context pContext, WaterpoloScoreboardView pWaterpoloScoreboardView, boolean pIsTeamA, List<WaterpoloPlayerInfo> pPlayerInfoList) {
		super(pContext,pWaterpoloScoreboardView,true);
		mContext = pContext;
		mWaterpoloScoreboardView = pWaterpoloScoreboardView;
		mIsTeamA = pIsTeamA;
		mPlayerInfoList = pPlayerInfoList;
		
		GoToState(InputType.AnyNumber, mContext.getString(R.string.waterpolo_playerfoul_title), mContext.getString(R.string.waterpolo_playerfoul_subtitle), Color.parseColor("#C4F1FF"));
	}

	@Override
	public void OnOK(String pValue) {
		// The left side is chosen when mIsTeamA is true and the right side otherwise.
		if (mIsTeamA == true) {
			mWaterpoloScoreboardView.LeftPlayerPenalty(pValue);
		} else {
			mWaterpoloScoreboardView.RightPlayerPenalty(pValue);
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
		
		// An empty value returns null without searching, as does a number that is not in the list.
		if(pValue.equals("") == false){
			for(int i=0; i<mPlayerInfoList.size(); i++){
				WaterpoloPlayerInfo playerinfo = mPlayerInfoList.get(i);
				if(playerinfo.GetNumber().equals(pValue)){
					hintText = playerinfo.GetName();
					break;
				}
			}
		}
		
		return hintText;
	}
}
