/*
 * Prompts for a player number and records a 2 or 5 minute penalty for that player on the left or
 * right team. The penalty time string is fixed at construction. It chooses the prompt title and,
 * in OnOK, which scoreboard method receives the typed number. GetHintText resolves the typed
 * number to a player name from the roster given to the constructor.
 */
package com.alvilia.ultrascorecontroller.icehockey.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyPlayerInfo;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

import java.util.List;

public class IceHockeyPlayerFoulStateHelper extends KeyboardStateHelper {

	private Context mContext;
	private IceHockeyScoreboardView mIceHockeyScoreboardView;
	private boolean mIsTeamA;
	private String mPenaltyTime;
	private List<IceHockeyPlayerInfo> mPlayerInfoList;
	
	public IceHockeyPlayerFoulStateHelper(Context pContext, IceHockeyScoreboardView pIceHockeyScoreboardView, boolean pIsTeamA, String pPenaltyTime, List<IceHockeyPlayerInfo> pPlayerInfoList) {
		super(pContext, pIceHockeyScoreboardView, true);
		
		mContext = pContext;
		mIceHockeyScoreboardView = pIceHockeyScoreboardView;
		mIsTeamA = pIsTeamA;
		mPenaltyTime = pPenaltyTime;
		mPlayerInfoList = pPlayerInfoList;
		
		// Only the exact strings "2" and "5" enter a prompt state here. For any other value, OnOK
		// calls no scoreboard method and just finishes.
		if (mPenaltyTime.equals("2")) {
			GoToState(InputType.AnyNumber,
					mContext.getString(R.string.icehockey_playerfoul2_title),
					mContext.getString(R.string.icehockey_playerfoul_subtitle),
					Color.parseColor("#C4F1FF"));
		}
		else if (mPenaltyTime.equals("5")) {
			GoToState(InputType.AnyNumber,
					mContext.getString(R.string.icehockey_playerfoul5_title),
					mContext.getString(R.string.icehockey_playerfoul_subtitle),
					Color.parseColor("#C4F1FF"));
		}
	}

	@Override
	public void OnOK(String pValue) {
		if (mIsTeamA) {
			if (mPenaltyTime.equals("2")) {
				// 左队球员2分鐘犯規
				mIceHockeyScoreboardView.LeftPlayer2MinPenalty(pValue);
			}
			else if (mPenaltyTime.equals("5")) {
				// 左队球员5分鐘犯規
				mIceHockeyScoreboardView.LeftPlayer5MinPenalty(pValue);
			}
		}
		else {
			if (mPenaltyTime.equals("2")) {
				// 右队球员2分鐘犯規
				mIceHockeyScoreboardView.RightPlayer2MinPenalty(pValue);
			}
			else if (mPenaltyTime.equals("5")) {
				// 右队球员5分鐘犯規
				mIceHockeyScoreboardView.RightPlayer5MinPenalty(pValue);
			}
		}
		
		GoToFinish();
	}

	@Override
	public void OnCancel() {
		GoToFinish();
	}

	
	@Override
	public String GetHintText(String pValue) {
		
		// Empty input returns null without searching. Otherwise the first roster entry whose
		// number equals the text exactly supplies the name. With duplicate numbers the earlier
		// entry wins, and 07 does not match 7.
		if (!pValue.equals("")) {
			// 找到相同编号球员的姓名
			for (int i = 0; i < mPlayerInfoList.size(); i++) {
				IceHockeyPlayerInfo playerinfo = mPlayerInfoList.get(i);
				if (playerinfo.GetNumber().equals(pValue)) {
					return playerinfo.GetName();
				}
			}
			
			return null;
		}
		
		return null;
	}

}
