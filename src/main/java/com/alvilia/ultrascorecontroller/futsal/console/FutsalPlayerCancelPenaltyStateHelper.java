/*
 * Runs a console step that cancels a penalty for one team. The user enters a value in the
 * ExistingPlayerNumber state. GetHintText treats that value as an index into the given penalty
 * list and shows the matching player. OnOK passes the raw value to team A's or team B's cancel
 * method, chosen at construction, and then finishes the state.
 */
package com.alvilia.ultrascorecontroller.futsal.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.futsal.FutsalPlayerPenaltyInfo;
import com.alvilia.ultrascorecontroller.futsal.FutsalScoreboardView;

import java.util.List;

public class FutsalPlayerCancelPenaltyStateHelper extends ConsoleInputStateHelper {
	private FutsalScoreboardView mFutsalScoreboardView;
	private List<FutsalPlayerPenaltyInfo> mPlayerPenaltyInfoList;
	private boolean mIsTeamA;
	
	public FutsalPlayerCancelPenaltyStateHelper(Context pContext,
			  									FutsalScoreboardView pFutsalScoreboardView,
			  									boolean pIsTeamA,
			  									List<FutsalPlayerPenaltyInfo> pPlayerPenaltyInfoList) {
		super(pContext, pFutsalScoreboardView, true);
		
		this.mFutsalScoreboardView = pFutsalScoreboardView;
		this.mIsTeamA = pIsTeamA;
		this.mPlayerPenaltyInfoList = pPlayerPenaltyInfoList;
		
		GoToState(InputType.ExistingPlayerNumber,
				  pContext.getString(R.string.futsal_cancelpenalty_title),
				  mContext.getString(R.string.futsal_cancelpenalty_subtitle),
				  Color.parseColor("#FFC7C6"));
	}
	
	@Override
	public void OnOK(String pValue) {
		if (mIsTeamA) {
			// The raw entered value is passed on rather than the looked-up entry, so the
			// scoreboard view decides how to interpret it.
			mFutsalScoreboardView.TeamAPlayerCancelPenalty(pValue);
		}
		else {
			mFutsalScoreboardView.TeamBPlayerCancelPenalty(pValue);
		}
		GoToFinish();
	}

	@Override
	public void OnCancel() {
		GoToFinish();
	}

	@Override
	public String GetHintText(String pValue) {
		// An empty entry gives no hint and returns before any parsing.
		if (pValue.equals(""))
			return null;
		
		// Integer.valueOf throws NumberFormatException for text that is not a decimal integer, and
		// this method does not catch it.
		int penaltyindex = Integer.valueOf(pValue);
		// Negative or too-large indexes give no hint. For example, with three penalties, 0 to 2
		// show a player and 3 returns null.
		if (!(penaltyindex >= 0 && penaltyindex < mPlayerPenaltyInfoList.size())) {
			return null;
		}
		
		FutsalPlayerPenaltyInfo playerpenaltyinfo = mPlayerPenaltyInfoList.get(penaltyindex);

		// Uses the same number-dash-name format as the penalty row view, for example "7 - Ruiz".
		return playerpenaltyinfo.GetNumber() + " - " + playerpenaltyinfo.GetName(); 
	}

}
