/*
 * Prompts for one team's penalty to cancel, identified by its index in the given penalty list.
 * While typing, GetHintText looks up the entry at that index and shows it as "number - name". OnOK
 * passes the entered text to the team A or team B cancel method, chosen by pIsTeamA, and then ends
 * the input.
 */
package com.alvilia.ultrascorecontroller.floorball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.floorball.FloorballPlayerPenaltyInfo;
import com.alvilia.ultrascorecontroller.floorball.FloorballScoreboardView;

import java.util.List;

public class FloorballPlayerCancelPenaltyStateHelper extends ConsoleInputStateHelper {
	private FloorballScoreboardView mFloorballScoreboardView;
	private boolean mIsTeamA;
	private List<FloorballPlayerPenaltyInfo> mPlayerPenaltyInfoList;

	public FloorballPlayerCancelPenaltyStateHelper(Context pContext,
			FloorballScoreboardView pFloorballScoreboardView, boolean pIsTeamA, List<FloorballPlayerPenaltyInfo> pPlayerPenaltyInfoList) {
		super(pContext, pFloorballScoreboardView, true);
		
		mFloorballScoreboardView = pFloorballScoreboardView;
		mIsTeamA = pIsTeamA;
		mPlayerPenaltyInfoList = pPlayerPenaltyInfoList;
		
		GoToState(ConsoleInputStateHelper.InputType.ExistingPlayerNumber, pContext.getString(R.string.floorball_cancelpenalty_title), mContext
				.getString(R.string.floorball_cancelpenalty_subtitle), Color.parseColor("#FFC7C6"));
	}

	@Override
	public void OnOK(String pValue) {
		if(mIsTeamA)
			mFloorballScoreboardView.TeamAPlayerCancelPenalty(pValue);
		else
			mFloorballScoreboardView.TeamBPlayerCancelPenalty(pValue);
		
		GoToFinish();
	}

	@Override
	public void OnCancel() {
		GoToFinish();		
	}

	@Override
	public String GetHintText(String pValue) {
		// Empty input shows no hint.
		if(pValue.equals("")) {
			return null;
		}
		
	    // The text is read as a zero-based list index, matching the numbers the penalty list
	    // adapter shows; for example, "1" selects the second entry.
	    int penaltyindex = Integer.valueOf(pValue);
	    
	    // An index below zero or at or past the list size gives no hint instead of throwing.
	    if (penaltyindex >= 0 && penaltyindex < mPlayerPenaltyInfoList.size()) {
	    	FloorballPlayerPenaltyInfo playerinfo = mPlayerPenaltyInfoList.get(penaltyindex);
	    	return playerinfo.GetNumber() + " - " + playerinfo.GetName();
	    }
	    else {
	    	return null;
	    }
	}

}
