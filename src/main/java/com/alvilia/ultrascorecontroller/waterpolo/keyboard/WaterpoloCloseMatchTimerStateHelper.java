/*
 * Asks for confirmation and then stops the match timer in MatchTimer mode. The stop comes either
 * from the base keyboard handling, which calls OnOK, or directly when the MatchTimerClose or
 * HandyKeyA2 key is pressed while the prompt is active. The typed number is never read, and
 * cancelling only closes the prompt.
 */
package com.alvilia.ultrascorecontroller.waterpolo.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloScoreboardView;

public class WaterpoloCloseMatchTimerStateHelper extends KeyboardStateHelper {

	private WaterpoloScoreboardView mScoreboardView;

	public WaterpoloCloseMatchTimerStateHelper(Context pContext, WaterpoloScoreboardView pScoreboardView) {
		super(pContext, pScoreboardView, true);
		mScoreboardView = pScoreboardView;
		GoToState(InputType.AnyNumber, pContext.getString(R.string.waterpolo_closetimer_title), pContext.getString(R.string.waterpolo_closetimer_subtitle), Color.parseColor("#F4BD90"));
	}

	@Override
	public void OnOK(String pValue) {
		// The typed value is ignored; OK serves only as a confirm.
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
		boolean processedKey = false;

		if ((mKeyboardInputView != null) && (mInputType != InputType.None)) {
			// Either key confirms at once, doing the same as OnOK without going through the base
			// class. All other keys fall through to the base handling.
			if((pKey == KeyboardController.Key.MatchTimerClose) || (pKey == KeyboardController.Key.HandyKeyA2)) {
				GoToFinish();
				mScoreboardView.MatchTimerStop_Console(CptTimerManager.CptTimerMode.MatchTimer);

				processedKey = true;
			} else {
				processedKey = super.ProcessKey(pKey, pFunctionKey);
			}
		}

		return processedKey;
	}
}
