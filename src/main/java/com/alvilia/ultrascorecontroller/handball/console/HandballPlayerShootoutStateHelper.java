/*
 * Runs a console input step with the ExistingPlayerNumber input type that records a penalty-throw
 * miss or success for a player of team A or team B on the scoreboard view. It starts on the miss
 * prompt, and each press of that team's Score2 key with the matching function key flips between
 * the miss and made prompts. When pShootout was true, OnOK ends input and calls the miss or made
 * method for the prompt then showing. GetHintText shows the typed player's name.
 */
package com.alvilia.ultrascorecontroller.handball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.handball.HandballPlayerInfo;
import com.alvilia.ultrascorecontroller.handball.HandballScoreboardView;

import java.util.List;

// ペナルティスローショー；成功／失敗
public class HandballPlayerShootoutStateHelper extends ConsoleInputStateHelper {
	private Context mContext;
	private HandballScoreboardView mHandballScoreboardView;
	private boolean mIsTeamA;
	private boolean mShootout;
	private List<HandballPlayerInfo> mPlayerInfoList;
	/**
	 * 0 for the miss prompt and 1 for the made prompt; OnOK and GoToShootouttate both branch on
	 * it.
	 */
	private int mShootoutState;
	/**
	 * 0 when pShootout is true, else 1; a key press must carry this value to flip the prompt.
	 */
	private int mFunctionKey;
	
	public HandballPlayerShootoutStateHelper(Context pContext, HandballScoreboardView pHandballScoreboardView, boolean pIsTeamA, boolean pShootout, List<HandballPlayerInfo> pPlayerInfoList) {
		super(pContext, pHandballScoreboardView, true);
		mContext = pContext;
		mHandballScoreboardView = pHandballScoreboardView;
		mIsTeamA = pIsTeamA;
		mShootout = pShootout;
		mPlayerInfoList = pPlayerInfoList;
		mShootoutState = 0;
		if (pShootout) {
			mFunctionKey = 0;
		} else {
			mFunctionKey = 1;
		}
		// Begins on the miss prompt because mShootoutState is 0.
		GoToShootouttate();
	}
	
	@Override
	public void OnOK(String pValue) {
		// Input is closed before the scoreboard call. For example, team A on the made prompt with
		// entry "5" calls TeamAPlayerShootoutMade("5").
		GoToFinish();
		
		if (mIsTeamA) {
			if (mShootoutState == 0) {
				// 失敗
				if (mShootout) {
					mHandballScoreboardView.TeamAPlayerShootoutMiss(pValue);
				}
			} else if (mShootoutState == 1) {
				// 成功
				if (mShootout) {
					mHandballScoreboardView.TeamAPlayerShootoutMade(pValue);
				}
			}
		} else {
			if (mShootoutState == 0) {
				// 失敗
				if (mShootout) {
					mHandballScoreboardView.TeamBPlayerShootoutMiss(pValue);
				}
			} else if (mShootoutState == 1) {
				// 成功
				if (mShootout) {
					mHandballScoreboardView.TeamBPlayerShootoutMade(pValue);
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
		// An empty entry or an unknown number gives null; otherwise the first matching player's
		// name is returned.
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
	
	// ペナルティスローショーボタン：成功／失敗
	@Override
	public boolean ProcessKey(ConsoleController.Key pKey, int pFunctionKey) {
		// Base handling runs first and its result is dropped; false is returned for any key this
		// helper does not use to flip the prompt.
		super.ProcessKey(pKey, pFunctionKey);
		
		if (mConsoleInputView == null) {
			return false;
		}
		if (mInputType == ConsoleInputStateHelper.InputType.None) {
			return false;
		}
		
		// ファンクションキーが違えば除外
		if (pFunctionKey != mFunctionKey) {
			return false;
		}
		
		// The flip key is the team's Score2 key: HomeScore2 for team A, GuestScore2 for team B.
		if (mIsTeamA) {
			if (pKey != ConsoleController.Key.HomeScore2) {
				return false;
			}
		} else {
			if (pKey != ConsoleController.Key.GuestScore2) {
				return false;
			}
		}
		
		// Toggles between 0 and 1, so two presses bring back the miss prompt.
		mShootoutState = (mShootoutState + 1) % 2;
		GoToShootouttate();
		
		return true;
	}
	
	private void GoToShootouttate() {
		// The title follows miss or made, the tint follows only whether pShootout was true, and
		// the subtitle never changes.
		if (mShootoutState == 0) {
			if (mShootout) {
				GoToState(ConsoleInputStateHelper.InputType.ExistingPlayerNumber, mContext.getString(R.string.handball_shootout_miss_title), mContext.getString(R.string.handball_shootout_subtitle), Color.parseColor("#F4BD90"));
			} else {
				GoToState(ConsoleInputStateHelper.InputType.ExistingPlayerNumber, mContext.getString(R.string.handball_shootout_miss_title), mContext.getString(R.string.handball_shootout_subtitle), Color.parseColor("#ADBA91"));
			}
		} else if (mShootoutState == 1) {
			if (mShootout) {
				GoToState(ConsoleInputStateHelper.InputType.ExistingPlayerNumber, mContext.getString(R.string.handball_shootout_made_title), mContext.getString(R.string.handball_shootout_subtitle), Color.parseColor("#F4BD90"));
			} else {
				GoToState(ConsoleInputStateHelper.InputType.ExistingPlayerNumber, mContext.getString(R.string.handball_shootout_made_title), mContext.getString(R.string.handball_shootout_subtitle), Color.parseColor("#ADBA91"));
			}
		}
	}
}
