/*
 * Asks for a new match time on the console and passes it to the baseball scoreboard. The state
 * takes input of type MatchTime. OK finishes the state and hands the entered string unchanged to
 * MatchTimerModify, while cancel only finishes the state.
 */
package com.alvilia.ultrascorecontroller.baseball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.baseball.BaseballScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;

public class BaseballModifyMatchTimeStateHelper extends ConsoleInputStateHelper
{
	private BaseballScoreboardView mBaseballScoreboardView;

	public BaseballModifyMatchTimeStateHelper(Context pContext, BaseballScoreboardView pBaseballScoreboardView) {
		super(pContext, pBaseballScoreboardView, true);

		mBaseballScoreboardView = pBaseballScoreboardView;

		GoToState
			(
				InputType.MatchTime,
				mContext.getString(R.string.baseball_modifytimer_title), mContext.getString(R.string.baseball_modifytimer_subtitle),
				Color.parseColor("#F4BD90")
			);
	}

	@Override
	public void OnOK(String pValue) {
		GoToFinish();
		mBaseballScoreboardView.MatchTimerModify(pValue);
	}

	@Override
	public void OnCancel() {
		GoToFinish();
	}

	@Override
	public String GetHintText(String pValue) {
		// Returning null gives this state no hint text for the typed value.
		return null;
	}
}
