/*
 * Prompts for a player number to penalise for one team, and lets the operator cycle the penalty
 * kind with that team's penalty key before confirming. mPenaltyState holds 0, 1 or 2, and
 * GoToPenaltyState redraws the prompt title for the current kind. OnOK ends the input and then
 * calls the matching team A or team B penalty method with the entered number. GetHintText shows
 * the name of the first player whose number text equals the input.
 */
package com.alvilia.ultrascorecontroller.floorball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.floorball.FloorballPlayerInfo;
import com.alvilia.ultrascorecontroller.floorball.FloorballScoreboardView;

import java.util.List;

public class FloorballPlayerPenaltyStateHelper extends ConsoleInputStateHelper {
	private FloorballScoreboardView mFloorballScoreboardView;
	private boolean mIsTeamA;
	private List<FloorballPlayerInfo> mPlayerInfoList;
	/**
	 * 0 is minor, 1 is major and 2 is misconduct. It starts at 0 in each new helper and only
	 * changes modulo 3, so no other value is reached.
	 */
	private int mPenaltyState;

	public FloorballPlayerPenaltyStateHelper(Context pContext,
			FloorballScoreboardView pFloorballScoreboardView, boolean pIsTeamA, List<FloorballPlayerInfo> pPlayerInfoList) {
		super(pContext, pFloorballScoreboardView, true);

		mFloorballScoreboardView = pFloorballScoreboardView;
		mIsTeamA = pIsTeamA;
		mPlayerInfoList = pPlayerInfoList;
		mPenaltyState = 0;
		
		// The prompt opens on the minor penalty.
		GoToPenaltyState();
	}

	@Override
	public void OnOK(String pValue) {
		// The input ends before the penalty is sent to the scoreboard, and the call uses the kind
		// selected at that moment.
		GoToFinish();
		
		if(mIsTeamA) {
			if(mPenaltyState == 0) { // Minor penalty
				mFloorballScoreboardView.TeamAPlayerMinorPenalty(pValue);
			}
			else if(mPenaltyState == 1) { // Major penalty
				mFloorballScoreboardView.TeamAPlayerMajorPenalty(pValue);
			}
			else if(mPenaltyState == 2) { // Misconduct penalty
				mFloorballScoreboardView.TeamAPlayerMisconductPenalty(pValue);
			}
		}
		else {
			if(mPenaltyState == 0) { // Minor penalty
				mFloorballScoreboardView.TeamBPlayerMinorPenalty(pValue);
			}
			else if(mPenaltyState == 1) { // Major penalty
				mFloorballScoreboardView.TeamBPlayerMajorPenalty(pValue);
			}
			else if(mPenaltyState == 2) { // Misconduct penalty
				mFloorballScoreboardView.TeamBPlayerMisconductPenalty(pValue);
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
		
		// This is an exact string match, where the first matching player wins and "07" does not
		// match "7".
		for(int i=0; i<mPlayerInfoList.size(); i++) {
			FloorballPlayerInfo playerinfo = mPlayerInfoList.get(i);
			if(playerinfo.Number.ReadValue().equals(pValue)) {
				return playerinfo.Name.ReadValue();
			}
		}
		
		return null;
	}

	@Override
	public boolean ProcessKey(ConsoleController.Key pKey, int pFunctionKey) {
		// The base handler sees every key first, but its return value is discarded. This method
		// returns true only for the team's own penalty key.
		super.ProcessKey(pKey, pFunctionKey);
		
		if(mConsoleInputView == null)
			return false;

		if(mInputType == InputType.None)
			return false;
		
		// Handle home player
		if(mIsTeamA) {
			if(pKey == ConsoleController.Key.HomePenalty) {
				// The kind cycles 0, 1, 2, 0; for example, from state 2, (2 + 1) % 3 = 0 goes back
				// to minor.
				mPenaltyState = (mPenaltyState + 1) % 3;
				GoToPenaltyState();
				return true;
			}
			else {
				return false;
			}
		}
		
		// Handle guest penalty
		if(pKey == ConsoleController.Key.GuestPenalty) {
			mPenaltyState = (mPenaltyState + 1) % 3;
			GoToPenaltyState();
			return true;
		}
		else {
			return false;
		}
	}

	private void GoToPenaltyState() {
		// Only the title changes between the three kinds; the input type, subtitle and colour stay
		// the same.
		if(mPenaltyState == 0) { // Minor penalty
			GoToState(ConsoleInputStateHelper.InputType.AnyPlayerNumber,
					mContext.getString(R.string.floorball_penalty2min_title), 
					mContext.getString(R.string.floorball_playerpenalty_subtitle),
					Color.parseColor("#C4F1FF"));
		}
		else if(mPenaltyState == 1) { // Major penalty
			GoToState(ConsoleInputStateHelper.InputType.AnyPlayerNumber,
					mContext.getString(R.string.floorball_penalty5min_title), 
					mContext.getString(R.string.floorball_playerpenalty_subtitle),
					Color.parseColor("#C4F1FF"));
		}
		else if(mPenaltyState == 2) { // Misconduct penalty
			GoToState(ConsoleInputStateHelper.InputType.AnyPlayerNumber,
					mContext.getString(R.string.floorball_penalty10min_title), 
					mContext.getString(R.string.floorball_playerpenalty_subtitle),
					Color.parseColor("#C4F1FF"));
		}
	}
}
