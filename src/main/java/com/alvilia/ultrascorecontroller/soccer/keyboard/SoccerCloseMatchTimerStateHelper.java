/*
 * Keyboard state that asks the operator to confirm closing the match timer. The constructor opens
 * an any-number input state with its title, subtitle and colour. OK, or another press of the close
 * key or HandyKeyA2, finishes the state and then calls the scoreboard's console close. Cancel only
 * finishes the state, and the typed value is never used.
 */
package com.alvilia.ultrascorecontroller.soccer.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;
import com.alvilia.ultrascorecontroller.soccer.SoccerScoreboardView;

public class SoccerCloseMatchTimerStateHelper extends KeyboardStateHelper {

	private SoccerScoreboardView mScoreboardView;
	
	public SoccerCloseMatchTimerStateHelper(Context pContext, SoccerScoreboardView pScoreboardView) {
		super(pContext, pScoreboardView, true);
		mScoreboardView = pScoreboardView;
		GoToState(InputType.AnyNumber, 
				pContext.getString(R.string.soccer_closetimer_title),
				pContext.getString(R.string.soccer_closetimer_subtitle), 
				Color.parseColor("#F4BD90"));
	}

	@Override
	public void OnOK(String pValue) {
		GoToFinish();
		mScoreboardView.MatchTimerClose_Console();
	}

	@Override
	public void OnCancel() {
		GoToFinish();		
	}

	@Override
	public String GetHintText(String pValue) {
		// Returning null means no hint text is shown for this input.
		return null;
	}
	
	@Override
	public boolean ProcessKey(KeyboardController.Key pKey, int pFunctionKey) {
		boolean isKeyDown = false;
		// Once the state has finished, or there is no input view, every key is reported as not
		// handled.
		if (mKeyboardInputView == null || mInputType == InputType.None){
			return false;
		}

		// Pressing the close key again confirms closing the match timer
		if (pKey == KeyboardController.Key.MatchTimerClose ||
			pKey == KeyboardController.Key.HandyKeyA2) {
			// The state is finished before the timer is closed, in the same order as OnOK.
			GoToFinish();
			mScoreboardView.MatchTimerClose_Console();
			isKeyDown = true;
		} else {
			// Default behavior to handle other keys
			isKeyDown = super.ProcessKey(pKey, pFunctionKey);
		}
		return isKeyDown;
	}	
}
