/*
 * Prompts for a player number, either to credit a goal or, with the score flag off, as a
 * cancel-score prompt. The flag also selects the title and colour, and pNormal is passed straight
 * to the base helper. In goal mode, OnOK ends the prompt and then forwards the typed number to the
 * left or right team's goal method. GetHintText maps the typed number to a player name from the
 * roster.
 */
package com.alvilia.ultrascorecontroller.icehockey.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyPlayerInfo;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

import java.util.List;

public class IceHockeyPlayerGotScoreStateHelper extends KeyboardStateHelper {

	private Context mContext;
	private IceHockeyScoreboardView mIceHockeyScoreboardView;
	private boolean mIsTeamA;
	private boolean mGotScore;
	private List<IceHockeyPlayerInfo> mPlayerInfoList;
	
	public IceHockeyPlayerGotScoreStateHelper(Context pContext, IceHockeyScoreboardView pIceHockeyScoreboardView, boolean pNormal, boolean pIsTeamA, boolean pGotScore, List<IceHockeyPlayerInfo> pPlayerInfoList) {
		super(pContext, pIceHockeyScoreboardView, pNormal);
		
		mContext = pContext;
		mIceHockeyScoreboardView = pIceHockeyScoreboardView;
		mIsTeamA = pIsTeamA;
		mGotScore = pGotScore;
		mPlayerInfoList = pPlayerInfoList;
		
		// Both modes take their title and subtitle from basketball string resources. The two modes
		// differ only in title and colour.
		if (mGotScore) {
			GoToState(InputType.AnyNumber,
					mContext.getString(R.string.basketball_playergotscore_title),
					mContext.getString(R.string.basketball_playergotscore_subtitle),
					Color.parseColor("#C4F1FF"));
		}
		else {
			GoToState(InputType.AnyNumber,
					mContext.getString(R.string.basketball_playercancelscore_title),
					mContext.getString(R.string.basketball_playergotscore_subtitle),
					Color.parseColor("#FFC7C6"));
		}
	}

	@Override
	public void OnOK(String pValue) {
		// 球员得分
		GoToFinish();
		if (mIsTeamA) {
			if (mGotScore) {
				mIceHockeyScoreboardView.LeftPlayerGotScore(pValue);
			}
		}
		else {
			if (mGotScore) {
				mIceHockeyScoreboardView.RightPlayerGotScore(pValue);
			}
		}
	}

	@Override
	public void OnCancel() {
		GoToFinish();
	}

	@Override
	public String GetHintText(String pValue) {
		
		// Empty input gives null. Otherwise the first exact number match in roster order supplies
		// the name, and no match gives null.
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
