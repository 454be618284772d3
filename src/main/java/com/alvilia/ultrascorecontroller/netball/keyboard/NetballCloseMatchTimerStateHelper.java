/*
 * Runs a keyboard prompt that stops the netball match timer once the operator confirms. Pressing
 * OK, or pressing the MatchTimerClose or HandyKeyA2 key while the prompt is active, ends the
 * prompt and then stops the match timer. Cancel ends the prompt and leaves the timer running.
 */
package com.alvilia.ultrascorecontroller.netball.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;
import com.alvilia.ultrascorecontroller.netball.NetballScoreboardView;

public class NetballCloseMatchTimerStateHelper extends KeyboardStateHelper {
	private NetballScoreboardView mNetballScoreboardView;

	public NetballCloseMatchTimerStateHelper(Context pContext, NetballScoreboardView pNetballScoreboardView) {
		super(pContext, pNetballScoreboardView, true);

		mNetballScoreboardView = pNetballScoreboardView;

		// Opens the prompt in the constructor, so the helper is active as soon as it is created.
		GoToState(KeyboardStateHelper.InputType.AnyNumber, 
				pContext.getString(R.string.basketball_closetimer_title), 
				pContext.getString(R.string.basketball_closetimer_subtitle), 
				Color.parseColor("#F4BD90"));
	}

	@Override
	public void OnOK(String pValue) {
		// Ends keyboard input before stopping the timer, the same order ProcessKey uses.
		GoToFinish();

		//Close this match timer
		mNetballScoreboardView.MatchTimerStop_Console(CptTimerManager.CptTimerMode.MatchTimer);
	}

	@Override
	public void OnCancel() {
		GoToFinish();
	}

	@Override
	public String GetHintText(String pValue) {
		// No hint text is shown under the input.
		return null;
	}

	@Override
	public boolean ProcessKey(KeyboardController.Key pKey, int pFunctionKey){
		boolean handled = false;

		// Keys are acted on only while an input view exists and a prompt state is active.
		// Otherwise this returns false so the caller can handle the key.
		if (mKeyboardInputView != null && mInputType != InputType.None)
		{
			if (pKey == KeyboardController.Key.MatchTimerClose ||
			   pKey == KeyboardController.Key.HandyKeyA2)
			{
				GoToFinish();

				//Close this match timer
				mNetballScoreboardView.MatchTimerStop_Console(CptTimerManager.CptTimerMode.MatchTimer);

				handled = true;
			}
			else
			{
				// Any other key goes to the base keyboard handling.
				handled = super.ProcessKey(pKey, pFunctionKey);
			}
		}

		return handled;
	}
}
