/*
 * A console prompt that asks the operator to confirm closing the match timer, without entering a
 * value. Confirming through OnOK, or pressing MatchTimerClose or HandyKeyA2 while the prompt is
 * active, ends the input and then stops the scoreboard's timer in MatchTimer mode. Cancelling only
 * ends the input.
 */
package com.alvilia.ultrascorecontroller.floorball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.floorball.FloorballScoreboardView;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

public class FloorballCloseMatchTimerStateHelper extends ConsoleInputStateHelper {
	private FloorballScoreboardView mScoreboardView;

	public FloorballCloseMatchTimerStateHelper(Context pContext,
			FloorballScoreboardView pScoreboardView) {
		super(pContext, pScoreboardView, true);

		mScoreboardView = pScoreboardView;
		
		// InputType.Nothing means no value is typed, so the string passed to OnOK is never read.
		GoToState(ConsoleInputStateHelper.InputType.Nothing,
				pContext.getString(R.string.floorball_closetimer_title),
				pContext.getString(R.string.floorball_closetimer_subtitle),
				Color.parseColor("#F4BD90"));
	}

	@Override
	public void OnOK(String pValue) {
		GoToFinish();
		
		mScoreboardView.MatchTimerStop_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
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
		// Keys return false while no input view is attached or the input type is None, so the two
		// shortcut keys act only while this prompt is active.
		if(mConsoleInputView == null)
			return false;

		if(mInputType == InputType.None)
			return false;
		
		if(pKey == ConsoleController.Key.MatchTimerClose || pKey == ConsoleController.Key.HandyKeyA2) {
			GoToFinish();
			
			mScoreboardView.MatchTimerStop_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
			
			return true;
		}
		
		// Any other key goes to the base class handling.
		return super.ProcessKey(pKey, pFunctionKey);
	}
}
