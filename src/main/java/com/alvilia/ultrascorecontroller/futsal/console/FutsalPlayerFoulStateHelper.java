/*
 * Drives a console prompt for giving a yellow or red card to one team's player, or for cancelling
 * one. The constructor fixes the team, whether a card is added or cancelled, and which function
 * key is active, then shows the yellow-card prompt. ProcessKey flips between the yellow and red
 * prompts when that team's foul key is pressed with that function key. OnOK sends the entered
 * number to the matching scoreboard call, and GetHintText looks the number up in the shared player
 * list to show the player's name.
 */
package com.alvilia.ultrascorecontroller.futsal.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.futsal.FutsalPlayerInfo;
import com.alvilia.ultrascorecontroller.futsal.FutsalScoreboardView;

import java.util.List;

public class FutsalPlayerFoulStateHelper extends ConsoleInputStateHelper {
	private Context mContext;
	private FutsalScoreboardView mFutsalScoreboardView;
	private boolean mIsTeamA;
	private boolean mFoul;
	private List<FutsalPlayerInfo> mPlayerInfoList;

	/**
	 * 0 means yellow card and 1 means red card; ProcessKey toggles it, and GoToFoulState and OnOK
	 * branch on it.
	 */
	private int mFoulState;
	/**
	 * The function key that must come with the team foul key to toggle the card: 0 when adding a
	 * card, 1 when cancelling one.
	 */
	private int mFunctionKey;
	
	public FutsalPlayerFoulStateHelper(
			Context pContext,
			FutsalScoreboardView pFutsalScoreboardView,
			boolean pIsTeamA,
			boolean pFoul,
			List<FutsalPlayerInfo> pPlayerInfoList) {
		super(pContext, pFutsalScoreboardView, true);
		mContext = pContext;
		mFutsalScoreboardView = pFutsalScoreboardView;
		mIsTeamA = pIsTeamA;
		mFoul = pFoul;
		mPlayerInfoList = pPlayerInfoList;
		mFoulState = 0;
		if (mFoul) {
			mFunctionKey = 0;
		} else {
			mFunctionKey = 1;
		}              
		GoToFoulState();
	}


	@Override
	public void OnOK(String pValue) {
		// The prompt is finished before the scoreboard is updated, and the card applied is
		// whichever one mFoulState held when OK was pressed.
		GoToFinish();
		if (mIsTeamA) {
			if (mFoulState == 0) {
				if (mFoul) {
					mFutsalScoreboardView.TeamAPlayerYellowCardFoul(pValue, true);
				} else {
					mFutsalScoreboardView.TeamAPlayerCancelYellowCardFoul(pValue, true);
				}
			} else if (mFoulState == 1) {
				if (mFoul) {
					mFutsalScoreboardView.TeamAPlayerRedCardFoul(pValue, true);
				} else {
					mFutsalScoreboardView.TeamAPlayerCancelRedCardFoul(pValue, true);
				}
			}
		} else {
			if (mFoulState == 0) {
				if (mFoul) {
					mFutsalScoreboardView.TeamBPlayerYellowCardFoul(pValue, true);
				} else {
					mFutsalScoreboardView.TeamBPlayerCancelYellowCardFoul(pValue, true);
				}
			} else if (mFoulState == 1) {
				if (mFoul) {
					mFutsalScoreboardView.TeamBPlayerRedCardFoul(pValue, true);
				} else {
					mFutsalScoreboardView.TeamBPlayerCancelRedCardFoul(pValue, true);
				}
			}
		}  
	}

	@Override
	public void OnCancel() {
		GoToFinish();
	}

	@Override
	public String GetHintText(String pValue) {
		if (pValue.equals("")) {
			return null;
		}
		for (int i=0; i<mPlayerInfoList.size(); i++) {
			FutsalPlayerInfo playerinfo = mPlayerInfoList.get(i);
			// Numbers are compared as strings, so the first player whose stored number text equals
			// the typed text wins, and no match gives no hint.
			if (playerinfo.Number.ReadValue().equals(pValue)) {
				return playerinfo.Name.ReadValue();
			}
		}
		return null;
	}

	@Override
	public boolean ProcessKey(ConsoleController.Key pKey, int pFunctionKey) {
		super.ProcessKey(pKey, pFunctionKey);
		// After the base class has handled the key, nothing is toggled if there is no input view
		// or no active input type.
		if (mConsoleInputView == null) return false;
		if (mInputType == InputType.None) return false;
		if (pFunctionKey == mFunctionKey) {
			if (mIsTeamA) {
				if (pKey != ConsoleController.Key.HomeFoul) return false;
			} else {
				if (pKey != ConsoleController.Key.GuestFoul) return false;
			}
			// Each press cycles the card yellow, red, yellow: (0+1)%2 is 1 and (1+1)%2 is 0.
			mFoulState = (mFoulState + 1) % 2;
			GoToFoulState();
			return true;
		}
		return false;
	}

	/**
	 * The title changes only with the card, so adding and cancelling share a title and differ only
	 * in prompt colour, one colour for adding and another for cancelling.
	 */
	private void GoToFoulState() {
		if (mFoulState == 0) {
			if (mFoul) {
				GoToState(
						InputType.AnyPlayerNumber, 
						mContext.getString(R.string.futsal_playerfoul_yellowcard_title), 
						mContext.getString(R.string.futsal_playerfoul_subtitle),
						Color.parseColor("#F4BD90"));
			} else {
				GoToState(
						InputType.AnyPlayerNumber, 
						mContext.getString(R.string.futsal_playerfoul_yellowcard_title), 
						mContext.getString(R.string.futsal_playerfoul_subtitle),
						Color.parseColor("#ADBA91"));
			}
		} else if (mFoulState == 1) {
			if (mFoul) {
				GoToState(
						InputType.AnyPlayerNumber, 
						mContext.getString(R.string.futsal_playerfoul_redcard_title), 
						mContext.getString(R.string.futsal_playerfoul_subtitle),
						Color.parseColor("#F4BD90"));
			} else {
				GoToState(
						InputType.AnyPlayerNumber, 
						mContext.getString(R.string.futsal_playerfoul_redcard_title), 
						mContext.getString(R.string.futsal_playerfoul_subtitle),
						Color.parseColor("#ADBA91"));
			}
		}
	}
}
