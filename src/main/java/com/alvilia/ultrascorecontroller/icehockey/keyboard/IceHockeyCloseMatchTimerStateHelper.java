/*
 * Runs a keyboard prompt that asks for a number and then stops the match timer on the ice hockey
 * scoreboard. The constructor enters the prompt state at once. OnOK ends the prompt first and then
 * sends the stop command in MatchTimer mode. Pressing the close-timer key or the A2 key while the
 * prompt is active does the same thing without waiting for OK. The typed value is never read, so
 * any confirmed entry has the same effect, and cancel only ends the prompt.
 */
package com.alvilia.ultrascorecontroller.icehockey.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

public class IceHockeyCloseMatchTimerStateHelper extends KeyboardStateHelper {

	private IceHockeyScoreboardView mScoreboardView;
	
	public IceHockeyCloseMatchTimerStateHelper(Context pContext, IceHockeyScoreboardView pScoreboardView) {
		super(pContext, pScoreboardView, true);
		mScoreboardView = pScoreboardView;
		
		GoToState(InputType.AnyNumber,
				pContext.getString(R.string.icehockey_closetimer_title),
				pContext.getString(R.string.icehockey_closetimer_subtitle),
				Color.parseColor("#F4BD90"));
	}

	@Override
	public void OnOK(String pValue) {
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
	public boolean ProcessKey(KeyboardController.Key pKey, int pFunctionKey)
	{
		// Keys are taken only while the inherited input view exists and a prompt is active.
		// Otherwise false is returned, which leaves the key unconsumed for the caller.
		if (mKeyboardInputView != null && mInputType != InputType.None) {
			if (pKey == KeyboardController.Key.MatchTimerClose || pKey == KeyboardController.Key.HandyKeyA2) {
				GoToFinish();
				mScoreboardView.MatchTimerStop_Console(CptTimerManager.CptTimerMode.MatchTimer);
				return true;
			}
			
			return super.ProcessKey(pKey, pFunctionKey);
		}
		
		return false;
	}
	
}
