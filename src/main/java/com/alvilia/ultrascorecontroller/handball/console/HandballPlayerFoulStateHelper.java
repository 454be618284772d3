/*
 * Drives a console input step that takes a player number and records or cancels a yellow or red
 * card for one team on the scoreboard view. The constructor fixes the team, whether the step adds
 * or cancels, and the function key that must be held, then shows the yellow-card prompt. While the
 * prompt is open, ProcessKey flips between the yellow and red prompts each time that team's foul
 * key arrives with the matching function key. OnOK then ends input and sends the typed number to
 * the card method chosen by team, add-or-cancel and the current card. GetHintText looks the typed
 * number up in the player list to show a name.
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

// 選手ファウル：イエローカード／レッドカード／取消
public class HandballPlayerFoulStateHelper extends ConsoleInputStateHelper {
	private Context mContext;
	private HandballScoreboardView mHandballScoreboardView;
	private boolean mIsTeamA;
	private boolean mFoul;
	private List<HandballPlayerInfo> mPlayerInfoList;
	/**
	 * 0 while the yellow-card prompt is shown and 1 for the red-card prompt; OnOK and
	 * GoToFoulState both branch on it, and no other value is ever set.
	 */
	private int mFoulState;
	/**
	 * Function key value a key press must carry to toggle the card: 0 when adding a card, 1 when
	 * cancelling, so a press only toggles when its modifier matches this helper's mode.
	 */
	private int mFunctionKey;
	
	public HandballPlayerFoulStateHelper(Context pContext, HandballScoreboardView pHandballScoreboardView, boolean pIsTeamA, boolean pFoul, List<HandballPlayerInfo> pPlayerInfoList) {
		super(pContext, pHandballScoreboardView, true);
		mContext = pContext;
		mHandballScoreboardView = pHandballScoreboardView;
		mIsTeamA = pIsTeamA;
		mFoul = pFoul;
		mPlayerInfoList = pPlayerInfoList;
		mFoulState = 0;
		if (pFoul) {
			mFunctionKey = 0;
		} else {
			mFunctionKey = 1;
		}
		// Starts on the yellow-card prompt because mFoulState was just set to 0.
		GoToFoulState();
	}
	
	@Override
	public void OnOK(String pValue) {
		// Input is finished before the scoreboard is updated. For example, team B with mFoul
		// false, the red prompt showing and entry "7" calls TeamBPlayerCancelRedCardFoul("7",
		// true).
		GoToFinish();
		
		if (mIsTeamA) {
			if (mFoulState == 0) {
				if (mFoul) {
					mHandballScoreboardView.TeamAPlayerYellowCardFoul(pValue, true);
				} else {
					mHandballScoreboardView.TeamAPlayerCancelYellowCardFoul(pValue, true);
				}
			} else if (mFoulState == 1) {
				if (mFoul) {
					mHandballScoreboardView.TeamAPlayerRedCardFoul(pValue, true);
				} else {
					mHandballScoreboardView.TeamAPlayerCancelRedCardFoul(pValue, true);
				}
			}
		} else {
			if (mFoulState == 0) {
				if (mFoul) {
					mHandballScoreboardView.TeamBPlayerYellowCardFoul(pValue, true);
				} else {
					mHandballScoreboardView.TeamBPlayerCancelYellowCardFoul(pValue, true);
				}
			} else if (mFoulState == 1) {
				if (mFoul) {
					mHandballScoreboardView.TeamBPlayerRedCardFoul(pValue, true);
				} else {
					mHandballScoreboardView.TeamBPlayerCancelRedCardFoul(pValue, true);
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
		// An empty entry yields no hint. Otherwise the list is scanned in order and the first
		// player whose number text equals the entry supplies the name, so with duplicate numbers
		// the earlier player wins and an unknown number gives null.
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
	
	// ファウルボタン：イエローカード／レッドカード
	@Override
	public boolean ProcessKey(ConsoleController.Key pKey, int pFunctionKey) {
		// The base class handles the key first; its result is ignored, and the checks below decide
		// the return value, giving false for any key that does not toggle this helper.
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
		
		// Only the acting team's foul key counts: HomeFoul for team A, GuestFoul for team B.
		if (mIsTeamA) {
			if (pKey != ConsoleController.Key.HomeFoul) {
				return false;
			}
		} else {
			if (pKey != ConsoleController.Key.GuestFoul) {
				return false;
			}
		}
		
		// Alternates 0→1→0, so pressing the key twice returns to the yellow prompt; the prompt is
		// redrawn right away.
		mFoulState = (mFoulState + 1) % 2;
		GoToFoulState();
		
		return true;
	}
	
	private void GoToFoulState() {
		// Re-enters input with any player number allowed. The title follows the card, while the
		// tint follows only add versus cancel, so switching cards keeps the same color.
		if (mFoulState == 0) {
			if (mFoul) {
				GoToState(ConsoleInputStateHelper.InputType.AnyPlayerNumber, mContext.getString(R.string.handball_playerfoul_yellowcard_title), mContext.getString(R.string.handball_playerfoul_subtitle), Color.parseColor("#F4BD90"));
			} else {
				GoToState(ConsoleInputStateHelper.InputType.AnyPlayerNumber, mContext.getString(R.string.handball_playerfoul_yellowcard_title), mContext.getString(R.string.handball_playerfoul_subtitle), Color.parseColor("#ADBA91"));
			}
		} else if (mFoulState == 1) {
			if (mFoul) {
				GoToState(ConsoleInputStateHelper.InputType.AnyPlayerNumber, mContext.getString(R.string.handball_playerfoul_redcard_title), mContext.getString(R.string.handball_playerfoul_subtitle), Color.parseColor("#F4BD90"));
			} else {
				GoToState(ConsoleInputStateHelper.InputType.AnyPlayerNumber, mContext.getString(R.string.handball_playerfoul_redcard_title), mContext.getString(R.string.handball_playerfoul_subtitle), Color.parseColor("#ADBA91"));
			}
		}
	}
}
