/*
 * Runs a console confirmation step that stops the match timer. The constructor enters a state with
 * no input and takes its title and subtitle from string resources. Confirming through OnOK, or
 * pressing the close or HandyKeyA2 key, finishes the state and then stops the timer in MatchTimer
 * mode on the scoreboard view. Cancel only finishes the state.
 */
package com.alvilia.ultrascorecontroller.futsal.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.futsal.FutsalScoreboardView;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;

public class FutsalCloseMatchTimerStateHelper extends ConsoleInputStateHelper {
	private FutsalScoreboardView mScoreboardView;

	public FutsalCloseMatchTimerStateHelper(Context pContext,
			FutsalScoreboardView pScoreboardView) {
		super(pContext, pScoreboardView, true);
		this.mScoreboardView = pScoreboardView;
		
		GoToState(InputType.Nothing,
				  pContext.getString(R.string.futsal_closetimer_title),
				  pContext.getString(R.string.futsal_closetimer_subtitle),
				  Color.parseColor("#F4BD90"));
	}
	
	@Override
	public void OnOK(String pValue) {
		GoToFinish();
		
		mScoreboardView.MatchTimerStop_Console(MatchTimerMode.MatchTimer);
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
	public boolean ProcessKey(Key pKey, int pFunctionKey) {
		// Returns false, leaving the key unhandled, when no input view is attached or the helper
		// is in the None state.
		if (mConsoleInputView == null)
			return false;
		
		if (mInputType == InputType.None)
			return false;
		
		// Either of these keys acts as an immediate confirm with the same effect as OnOK, and no
		// typed value is involved. Every other key goes to the base class handling.
		if (pKey == Key.MatchTimerClose || pKey == Key.HandyKeyA2) {
			GoToFinish();
			
			mScoreboardView.MatchTimerStop_Console(MatchTimerMode.MatchTimer);
			return true;
		}
		else {
			return super.ProcessKey(pKey, pFunctionKey);
		}
	}
}
