/*
 * Runs a console input step that takes any player number and records a penalty for that player on
 * team A or team B of the scoreboard view, showing the player's name as a hint while typing.
 */
package com.alvilia.ultrascorecontroller.handball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.handball.HandballPlayerInfo;
import com.alvilia.ultrascorecontroller.handball.HandballScoreboardView;

import java.util.List;

// 選手ペナルティ入力
public class HandballPlayerPenaltyStateHelper extends ConsoleInputStateHelper {
	private Context mContext;
	private HandballScoreboardView mHandballScoreboardView;
	private boolean mIsTeamA;
	private List<HandballPlayerInfo> mPlayerInfoList;
	
	public HandballPlayerPenaltyStateHelper(Context pContext, HandballScoreboardView pHandballScoreboardView, boolean pIsTeamA, List<HandballPlayerInfo> pPlayerInfoList) {
		super(pContext, pHandballScoreboardView, true);
		mContext = pContext;
		mHandballScoreboardView = pHandballScoreboardView;
		mIsTeamA = pIsTeamA;
		mPlayerInfoList = pPlayerInfoList;
		// Opens the prompt at once; unlike the card helper, there is no key toggle, so this single
		// state lasts until OK or cancel.
		GoToState(ConsoleInputStateHelper.InputType.AnyPlayerNumber, mContext.getString(R.string.handball_playerpenalty_title), mContext.getString(R.string.handball_playerpenalty_subtitle), Color.parseColor("#F4BD90"));
	}
	
	@Override
	public void OnOK(String pValue) {
		// Input ends first, then the entry goes to the team's penalty method. For example, team B
		// and "9" gives TeamBPlayerPenalty("9").
		GoToFinish();
		
		if (mIsTeamA) {
			mHandballScoreboardView.TeamAPlayerPenalty(pValue);
		} else {
			mHandballScoreboardView.TeamBPlayerPenalty(pValue);
		}
	}
	
	@Override
	public void OnCancel() {
		GoToFinish();
	}
	
	@Override
	public String GetHintText(String pValue) {
		// Empty or unknown entries give no hint; the first player with a matching number supplies
		// the name.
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
