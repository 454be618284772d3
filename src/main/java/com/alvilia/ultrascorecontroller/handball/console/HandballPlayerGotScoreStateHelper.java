/*
 * Runs a console input step with the ExistingPlayerNumber input type that credits or removes a
 * goal for one player of team A or team B on the scoreboard view. The constructor opens a prompt
 * whose title and tint are chosen by pGotScore. OnOK closes input and routes the entry by team and
 * mode, and GetHintText shows the matching player's name while typing.
 */
package com.alvilia.ultrascorecontroller.handball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.handball.HandballPlayerInfo;
import com.alvilia.ultrascorecontroller.handball.HandballScoreboardView;

import java.util.List;

public class HandballPlayerGotScoreStateHelper extends ConsoleInputStateHelper {
	private HandballScoreboardView mHandballScoreboardView;
	private boolean mIsTeamA;
	private boolean mGotScore;
	private List<HandballPlayerInfo> mPlayerInfoList;
	
	public HandballPlayerGotScoreStateHelper(Context pContext, HandballScoreboardView pHandballScoreboardView, boolean pNormal, boolean pIsTeamA, boolean pGotScore, List<HandballPlayerInfo> pPlayerInfoList) {
		// pNormal is passed to the base class unchanged, whereas the other helpers here pass true.
		super(pContext, pHandballScoreboardView, pNormal);
		mHandballScoreboardView = pHandballScoreboardView;
		mIsTeamA = pIsTeamA;
		mGotScore = pGotScore;
		mPlayerInfoList = pPlayerInfoList;
		// Both modes share the subtitle; only the title and tint differ between scoring and
		// cancelling.
		if (pGotScore) {
			GoToState(ConsoleInputStateHelper.InputType.ExistingPlayerNumber, pContext.getString(R.string.handball_playergotscore_title), mContext.getString(R.string.handball_playergotscore_subtitle), Color.parseColor("#C4F1FF"));
		} else {
			GoToState(ConsoleInputStateHelper.InputType.ExistingPlayerNumber, pContext.getString(R.string.handball_playercancelscore_title), mContext.getString(R.string.handball_playergotscore_subtitle), Color.parseColor("#FFC7C6"));
		}
	}
	
	@Override
	public void OnOK(String pValue) {
		// For example, team A with pGotScore false and entry "12" calls
		// TeamAPlayerCancelScore("12") after input ends.
		GoToFinish();
		if (mIsTeamA) {
			if (mGotScore) {
				mHandballScoreboardView.TeamAPlayerGotScore(pValue);
			} else {
				mHandballScoreboardView.TeamAPlayerCancelScore(pValue);
			}
		} else {
			if (mGotScore) {
				mHandballScoreboardView.TeamBPlayerGotScore(pValue);
			} else {
				mHandballScoreboardView.TeamBPlayerCancelScore(pValue);
			}
		}
	}
	
	@Override
	public void OnCancel() {
		GoToFinish();
	}
	
	@Override
	public String GetHintText(String pValue) {
		// Same lookup as the other helpers: an empty entry or an unknown number gives null;
		// otherwise the first matching player's name is returned.
		if (pValue.equals("")) {
			return null;
		}
		for (int i = 0; i < mPlayerInfoList.size(); i++) {
			HandballPlayerInfo playerinfo = mPlayerInfoList.get(i);
			if (playerinfo.Number.ReadValue().equals(pValue)) {
				return playerinfo.Name.ReadValue();
			}
		}
		return null;
	}
}
