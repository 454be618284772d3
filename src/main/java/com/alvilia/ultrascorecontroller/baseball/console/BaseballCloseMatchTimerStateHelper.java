/*
 * Shows a confirmation step on the console and stops the baseball match timer when it is accepted.
 * The constructor enters the state with no value to type in. OK, or the MatchTimerClose or
 * HandyKeyA2 key, finishes the state and then calls MatchTimerStop. Cancel finishes the state and
 * leaves the timer running.
 */
package com.alvilia.ultrascorecontroller.baseball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.baseball.BaseballScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;

public class BaseballCloseMatchTimerStateHelper extends ConsoleInputStateHelper
{
	private BaseballScoreboardView mBaseballScoreboardView;

	public BaseballCloseMatchTimerStateHelper(Context pContext, BaseballScoreboardView pBaseballScoreboardView) {
		super(pContext, pBaseballScoreboardView, true);

		mBaseballScoreboardView = pBaseballScoreboardView;

		GoToState
			(
				InputType.Nothing,
				pContext.getString(R.string.baseball_closetimer_title), pContext.getString(R.string.baseball_closetimer_subtitle),
				Color.parseColor("#F4BD90")
			);
	}

	@Override
	public void OnOK(String pValue) {
		GoToFinish();
		mBaseballScoreboardView.MatchTimerStop();
	}

	@Override
	public void OnCancel() {
		GoToFinish();
	}

	@Override
	public String GetHintText(String pValue) {
		return null;
	}

	@Override
	public boolean ProcessKey(ConsoleController.Key pKey, int pFunctionKey) {
		// With no input view or no active input type, the key is reported as unhandled by
		// returning false.
		if (mConsoleInputView == null) return false;
		
		if (mInputType == InputType.None) return false;

		// Either key acts like OK, in the same order: finish the state first, then stop the timer.
		// All other keys go to the base class.
		if ((pKey == ConsoleController.Key.MatchTimerClose) || (pKey == ConsoleController.Key.HandyKeyA2)) {
			GoToFinish();
			mBaseballScoreboardView.MatchTimerStop();
			return true;
		}

		return super.ProcessKey(pKey, pFunctionKey);
	}
}
