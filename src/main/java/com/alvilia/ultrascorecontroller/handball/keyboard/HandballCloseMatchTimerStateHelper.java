/*
 * Drives a keyboard input state that closes the match timer. The constructor enters an any-number
 * input state with a title, subtitle and tint. Confirming, or pressing either of two dedicated
 * keys, leaves the state and calls MatchTimerClose_Console in MatchTimer mode. Cancelling only
 * leaves the state.
 */
package com.alvilia.ultrascorecontroller.handball.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager;
import com.alvilia.ultrascorecontroller.handball.HandballScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

public class HandballCloseMatchTimerStateHelper extends KeyboardStateHelper {

	private HandballScoreboardView mScoreboardView;
	
    public HandballCloseMatchTimerStateHelper(Context pContext, HandballScoreboardView pScoreboardView) {
        super(pContext, pScoreboardView, true);
        mScoreboardView = pScoreboardView;
        GoToState(InputType.AnyNumber, pContext.getString(R.string.handball_closetimer_title), pContext.getString(R.string.handball_closetimer_subtitle), Color.parseColor("#F4BD90"));	
    }
    
	/**
	 * The typed value is not passed on; the keyboard state is finished first, and only then is the
	 * timer closed on the scoreboard.
	 */
	@Override
	public void OnOK(String pValue) {
		GoToFinish();
		mScoreboardView.MatchTimerClose_Console(CptTimerManager.CptTimerMode.MatchTimer);
	}
	
	@Override
	public void OnCancel() {
		GoToFinish();
	}

	/**
	 * Returns null for every input, so this state supplies no hint text for any entry.
	 */
	@Override
	public String GetHintText(String pValue) {
		return null;
	}
	
	@Override
    public boolean ProcessKey(KeyboardController.Key pKey, int pFunctionKey) {
		boolean l_bRet = false;
		// Keys are handled only while an input view exists and an input state is active; otherwise
		// the method returns false without passing the key to the base class.
		if (mKeyboardInputView != null && mInputType != InputType.None) {
			// Either key acts as a shortcut for OK and does the same two steps as OnOK, in the
			// same order.
			if (pKey == KeyboardController.Key.MatchTimerClose
					|| pKey == KeyboardController.Key.HandyKeyA2) {
				GoToFinish();
				mScoreboardView.MatchTimerClose_Console(CptTimerManager.CptTimerMode.MatchTimer);
				l_bRet = true;
			} else {
				l_bRet = super.ProcessKey(pKey, pFunctionKey);
			}
		}
		return l_bRet;
	}
}
