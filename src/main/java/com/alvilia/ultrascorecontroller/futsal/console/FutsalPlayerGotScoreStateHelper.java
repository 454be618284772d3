/*
 * Runs a console prompt that asks for an existing player's number, then adds a goal to that player
 * or takes one away, for team A or team B. The constructor shows the prompt, OnOK closes it and
 * calls the scoreboard, and GetHintText shows the matching player's name while the number is
 * typed.
 */
package com.alvilia.ultrascorecontroller.futsal.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.futsal.FutsalPlayerInfo;
import com.alvilia.ultrascorecontroller.futsal.FutsalScoreboardView;

import java.util.List;

public class FutsalPlayerGotScoreStateHelper extends ConsoleInputStateHelper {
	private FutsalScoreboardView mFutsalScoreboardView;
	private boolean mIsTeamA;	
	private boolean mGotScore;
	private List<FutsalPlayerInfo> mPlayerInfoList;

	public FutsalPlayerGotScoreStateHelper(
			Context pContext,
			FutsalScoreboardView pFutsalScoreboardView,
			boolean pNormal,
			boolean pIsTeamA,
			boolean pGotScore,
			List<FutsalPlayerInfo> pPlayerInfoList
			) {
		super(pContext, pFutsalScoreboardView, pNormal);
		mFutsalScoreboardView = pFutsalScoreboardView;
		mIsTeamA = pIsTeamA;
		mGotScore = pGotScore;
		mPlayerInfoList = pPlayerInfoList;
		if (pGotScore) {
			// mContext here is the base class's field, since this class declares none, so it is
			// read only after super has run; the scoring and cancelling prompts differ in title
			// and colour but share a subtitle.
			GoToState(InputType.ExistingPlayerNumber, 
					pContext.getString(R.string.futsal_playergotscore_title), 
					mContext.getString(R.string.futsal_playergotscore_subtitle),
					Color.parseColor("#C4F1FF"));
		} else {
			GoToState(InputType.ExistingPlayerNumber, 
					pContext.getString(R.string.futsal_playercancelscore_title), 
					mContext.getString(R.string.futsal_playergotscore_subtitle),
					Color.parseColor("#FFC7C6"));
		}
	}


	@Override
	public void OnOK(String pValue) {
		// The prompt is finished first, then the team and the add-or-cancel flag pick one of four
		// scoreboard calls.
		GoToFinish();
		if (mIsTeamA) {
			if (mGotScore) {
				mFutsalScoreboardView.TeamAPlayerGotScore(pValue);
			} else {
				mFutsalScoreboardView.TeamAPlayerCancelScore(pValue);
			}
		} else {
			if (mGotScore) {
				mFutsalScoreboardView.TeamBPlayerGotScore(pValue);
			} else {
				mFutsalScoreboardView.TeamBPlayerCancelScore(pValue);
			}
		}
	}

	@Override
	public void OnCancel() {
		GoToFinish();
	}

	@Override
	public String GetHintText(String pValue) {
		// An empty entry gets no hint; otherwise the first player whose number text equals the
		// entry supplies the name.
		if (pValue.equals("")) {
			return null;
		}
		for (int i=0; i<mPlayerInfoList.size(); i++) {
			FutsalPlayerInfo playerinfo = mPlayerInfoList.get(i);
			if (playerinfo.Number.ReadValue().equals(pValue)) {
				return playerinfo.Name.ReadValue();
			}
		}
		return null;
	}
}
