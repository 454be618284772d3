/*
 * Drives a keyboard input state for cancelling a player's penalty on one team. The user types an
 * index number, GetHintText looks that index up in the foul list to show the matching player, and
 * OK passes the typed text to the left or right team's cancel call. Cancelling only leaves the
 * state.
 */
package com.alvilia.ultrascorecontroller.handball.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.handball.HandballPlayerFoulInfo;
import com.alvilia.ultrascorecontroller.handball.HandballScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

import java.util.List;

public class HandballPlayerCancelFoulStateHelper extends KeyboardStateHelper {

	private Context mContext;
	private HandballScoreboardView mHandballScoreboardView;
	private List<HandballPlayerFoulInfo> mPlayerFoulInfoList;
	private boolean mIsTeamA;

	public HandballPlayerCancelFoulStateHelper(Context pContext,
			HandballScoreboardView pHandballScoreboardView, boolean pIsTeamA,
			List<HandballPlayerFoulInfo> pPlayerFoulInfoList) {
		super(pContext, pHandballScoreboardView, true);
		mContext = pContext;
		mHandballScoreboardView = pHandballScoreboardView;
		mIsTeamA = pIsTeamA;
		mPlayerFoulInfoList = pPlayerFoulInfoList;
		GoToState(InputType.PlayerNumeber, mContext.getString(R.string.icehockey_cancelpenalty),
				mContext.getString(R.string.icehockey_playercancelfoul_subtitle), Color
						.parseColor("#FFC7C6"));
	}

	/**
	 * Team A maps to the left side and any other team to the right side; the raw typed text is
	 * passed on as it is.
	 */
	@Override
	public void OnOK(String pValue) {
		if (mIsTeamA) {
			mHandballScoreboardView.LeftPlayerCancelPenalty(pValue);
		} else {
			mHandballScoreboardView.RightPlayerCancelPenalty(pValue);
		}
		GoToFinish();
	}

	@Override
	public void OnCancel() {
		GoToFinish();
	}

	/**
	 * Scans the list in order and stops at the first entry whose index string exactly equals the
	 * input: for example, typing "3" with an entry indexed "3", numbered "17", gives "17 - "
	 * followed by the name.
	 */
	@Override
	public String GetHintText(String pValue) {
		String l_sHint = null;
		for (int i = 0; i < mPlayerFoulInfoList.size(); i++) {
			HandballPlayerFoulInfo playerfoulinfo = mPlayerFoulInfoList.get(i);
			if (playerfoulinfo.GetIndexNumber().equals(pValue)) {
				l_sHint = playerfoulinfo.GetNumber() + " - " + playerfoulinfo.GetName();
				break;
			}
		}
		// Null when nothing matches, including an empty list.
		return l_sHint;
	}
}
