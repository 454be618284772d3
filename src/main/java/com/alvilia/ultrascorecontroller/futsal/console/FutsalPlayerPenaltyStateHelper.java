/*
 * Asks for any player number in a single prompt that the constructor shows, and on OK records a
 * penalty for that player on team A or team B through the scoreboard. Cancel only finishes the
 * prompt, and GetHintText shows the name of the player whose number matches the entry.
 */
package com.alvilia.ultrascorecontroller.futsal.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.futsal.FutsalPlayerInfo;
import com.alvilia.ultrascorecontroller.futsal.FutsalScoreboardView;

import java.util.List;

public class FutsalPlayerPenaltyStateHelper extends ConsoleInputStateHelper {
	private Context mContext;
	private FutsalScoreboardView mFutsalScoreboardView;
	private boolean mIsTeamA;
	private List<FutsalPlayerInfo> mPlayerInfoList;

	public FutsalPlayerPenaltyStateHelper(
			Context pContext,
			FutsalScoreboardView pFutsalScoreboardView,
			boolean pIsTeamA,
			List<FutsalPlayerInfo> pPlayerInfoList) {
		super(pContext, pFutsalScoreboardView, true);
		mContext = pContext;
		mFutsalScoreboardView = pFutsalScoreboardView;
		mIsTeamA = pIsTeamA;
		mPlayerInfoList = pPlayerInfoList;
		GoToState(InputType.AnyPlayerNumber, 
				mContext.getString(R.string.futsal_playerpenalty_title), 
				mContext.getString(R.string.futsal_playerpenalty_subtitle),
				Color.parseColor("#F4BD90"));
	}

	@Override
	public void OnOK(String pValue) {
		// The prompt is finished before the penalty is passed on, and this class hands over the
		// entry as typed without checking it against the player list.
		GoToFinish();
		if (mIsTeamA) {
			mFutsalScoreboardView.TeamAPlayerPenalty(pValue);
		} else {
			mFutsalScoreboardView.TeamBPlayerPenalty(pValue);
		}
	}

	@Override
	public void OnCancel() {
		GoToFinish();
	}

	@Override
	public String GetHintText(String pValue) {
		// Empty input gives no hint; the list is searched in order and the first exact match on
		// the number text supplies the name.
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
