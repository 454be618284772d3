/*
 * Prompts for a penalty's index number and cancels that penalty, for the left team when the team
 * flag is true and otherwise for the right team. While the user types, GetHintText looks the entry
 * up in the penalty list given to the constructor. It returns the matching player as number and
 * name. The scoreboard receives the raw typed text whether or not a match exists.
 */
package com.alvilia.ultrascorecontroller.icehockey.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyPlayerFoulInfo;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

import java.util.List;

public class IceHockeyPlayerCancelFoulStateHelper extends KeyboardStateHelper {

	private Context mContext;
	private IceHockeyScoreboardView mIceHockeyScoreboardView;
	private boolean mIsTeamA;
	private List<IceHockeyPlayerFoulInfo> mPlayerFoulInfoList;
	
	public IceHockeyPlayerCancelFoulStateHelper(Context pContext, IceHockeyScoreboardView pIceHockeyScoreboardView, boolean pIsTeamA, List<IceHockeyPlayerFoulInfo> pPlayerFoulInfoList) {
		super(pContext, pIceHockeyScoreboardView, true);
		
		mContext = pContext;
		mIceHockeyScoreboardView = pIceHockeyScoreboardView;
		mIsTeamA = pIsTeamA;
		mPlayerFoulInfoList = pPlayerFoulInfoList;
		
		GoToState(InputType.PlayerNumeber, 
				mContext.getString(R.string.icehockey_cancelpenalty),
				mContext.getString(R.string.icehockey_playercancelfoul_subtitle),
				Color.parseColor("#FFC7C6"));
	}

	@Override
	public void OnOK(String pValue) {
		// 球員取消犯規
		if (mIsTeamA) {
			mIceHockeyScoreboardView.LeftPlayerCancelPenalty(pValue);
		}
		else {
			mIceHockeyScoreboardView.RightPlayerCancelPenalty(pValue);
		}
		
		GoToFinish();
	}

	@Override
	public void OnCancel() {
		GoToFinish();
	}

	
	@Override
	public String GetHintText(String pValue) {
		
		// 找到相同序号的犯规球员的号码和姓名
		for (int i = 0; i < mPlayerFoulInfoList.size(); i++) {
			IceHockeyPlayerFoulInfo playerfoulinfo = mPlayerFoulInfoList.get(i);
			if (playerfoulinfo.GetIndexNumber().equals(pValue)) {
				return playerfoulinfo.GetNumber() + " - " + playerfoulinfo.GetName();
			}
		}
		
		return null;
		
	}
}
