/*
 * Prompts for a player number, for team A or team B, to credit with a goal or to remove a goal
 * from. pGotScore is fixed at construction and picks the prompt title and colour as well as the
 * scoreboard method that OnOK calls. pNormal goes to the base class unchanged. While typing,
 * GetHintText shows the name of the first player whose number text equals the input.
 */
package com.alvilia.ultrascorecontroller.floorball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.floorball.FloorballPlayerInfo;
import com.alvilia.ultrascorecontroller.floorball.FloorballScoreboardView;

import java.util.List;

public class FloorballPlayerGotScoreStateHelper extends ConsoleInputStateHelper {
	private FloorballScoreboardView mFloorballScoreboardView;
	private boolean mIsTeamA;
	private boolean mGotScore;
	private List<FloorballPlayerInfo> mPlayerInfoList;

	public FloorballPlayerGotScoreStateHelper(Context pContext,
			FloorballScoreboardView pFloorballScoreboardView, boolean pNormal, boolean pIsTeamA,
			boolean pGotScore, List<FloorballPlayerInfo> pPlayerInfoList) {
		super(pContext, pFloorballScoreboardView, pNormal);
		
		mFloorballScoreboardView = pFloorballScoreboardView;
		mIsTeamA = pIsTeamA;
		mGotScore = pGotScore;
		mPlayerInfoList = pPlayerInfoList;
		
		// Both branches use the same input type and subtitle; only the title and colour differ,
		// light blue for adding and pink for cancelling.
		if(pGotScore) {
			GoToState(ConsoleInputStateHelper.InputType.AnyPlayerNumber, pContext.getString(R.string.basketball_playergotscore_title), mContext
					.getString(R.string.basketball_playergotscore_subtitle), Color.parseColor("#C4F1FF"));
		} else {
			GoToState(ConsoleInputStateHelper.InputType.AnyPlayerNumber, pContext.getString(R.string.basketball_playercancelscore_title), mContext
					.getString(R.string.basketball_playergotscore_subtitle), Color.parseColor("#FFC7C6"));
		}
	}

	@Override
	public void OnOK(String pValue) {
		// The input ends before the scoreboard is updated.
		GoToFinish();
		
		// The two flags choose one of four scoreboard calls: team A or B, each either adding or
		// cancelling a goal.
		if(mIsTeamA) {
			if(mGotScore) {
				mFloorballScoreboardView.TeamAPlayerGotScore(pValue);
			}
			else {
				mFloorballScoreboardView.TeamAPlayerCancelScore(pValue);
			}
		}
		else {
			if(mGotScore) {
				mFloorballScoreboardView.TeamBPlayerGotScore(pValue);
			}
			else {
				mFloorballScoreboardView.TeamBPlayerCancelScore(pValue);
			}
		}
	}

	@Override
	public void OnCancel() {
		GoToFinish();
	}

	@Override
	public String GetHintText(String pValue) {
		if(pValue.equals("")) {
			return null;
		}
		
		for(int i=0; i<mPlayerInfoList.size(); i++) {
			FloorballPlayerInfo playerinfo = mPlayerInfoList.get(i);
			// The comparison is an exact string match, so "07" does not find player "7". If two
			// players share a number, the first one in the list wins.
			if(playerinfo.Number.ReadValue().equals(pValue)) {
				return playerinfo.Name.ReadValue();
			}
		}
		
		return null;
	}

}
