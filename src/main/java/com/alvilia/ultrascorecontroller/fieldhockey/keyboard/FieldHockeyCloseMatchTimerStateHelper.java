/*
 * Shows a confirmation prompt that stops the match timer. When the user confirms with OK or with
 * either of two shortcut keys, the prompt is finished and the scoreboard view stops the match
 * timer. Cancelling only finishes the prompt. The constructor enters the input state itself, so
 * the prompt is live as soon as the helper is built.
 */
package com.alvilia.ultrascorecontroller.fieldhockey.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager;
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

public class FieldHockeyCloseMatchTimerStateHelper extends KeyboardStateHelper {

	private FieldHockeyScoreboardView				mScoreboardView;

	public FieldHockeyCloseMatchTimerStateHelper(
			Context pContext, FieldHockeyScoreboardView pScoreboardView) {
		super(pContext, pScoreboardView, true);

		mScoreboardView = pScoreboardView;

		// The AnyNumber input type, a title and subtitle from resources, and the highlight colour
		// are all handed to the base state here.
		GoToState(InputType.AnyNumber, pContext.getString(R.string.fieldhockey_closetimer_title), pContext.getString(R.string.fieldhockey_closetimer_subtitle), Color.parseColor("#F4BD90"));
	}

	@Override
	public void OnOK(String pValue) {
		// The prompt is finished before the timer stop, and the shortcut-key path below repeats
		// the same two steps in the same order.
		GoToFinish();
		mScoreboardView.MatchTimerStop_Console(CptTimerManager.CptTimerMode.MatchTimer);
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
	public boolean ProcessKey(KeyboardController.Key pKey, int pFunctionKey) {
		// With no input view attached or with input type None, the key is left unhandled and false
		// is returned.
		if (mKeyboardInputView == null || mInputType == InputType.None) {
			return false;
		}

		boolean ret = false;
		// MatchTimerClose and HandyKeyA2 act as shortcuts for OK. Every other key goes to the base
		// class, whose result is returned unchanged.
		if (pKey == KeyboardController.Key.MatchTimerClose || pKey == KeyboardController.Key.HandyKeyA2) {
			GoToFinish();
			mScoreboardView.MatchTimerStop_Console(CptTimerManager.CptTimerMode.MatchTimer);
			ret = true;
		}
		else {
			ret = super.ProcessKey(pKey, pFunctionKey);
		}
		return ret;
	}
}
