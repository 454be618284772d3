/*
 * Shows a number prompt and, on confirm or on either of two dedicated keys, ends the prompt and
 * stops the match timer through the scoreboard view; cancel just ends the prompt.
 */
package com.alvilia.ultrascorecontroller.basketball.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.basketball.BasketballScoreboardView;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

public class BasketballCloseMatchTimerStateHelper extends KeyboardStateHelper
{
	private BasketballScoreboardView mBasketballScoreboardView;
	
	public BasketballCloseMatchTimerStateHelper(Context context, BasketballScoreboardView basketballScoreboardView)
	{
		super(context, basketballScoreboardView, true);
		mBasketballScoreboardView = basketballScoreboardView;
		
		GoToState(InputType.AnyNumber, context.getString(R.string.basketball_closetimer_title), context.getString(R.string.basketball_closetimer_subtitle), Color.parseColor("#F4BD90"));
	}

	@Override
	public void OnOK(String numberInput)
	{
		// The typed number is not passed on, so OK acts only as a confirmation.
		GoToFinish();
		
		mBasketballScoreboardView.MatchTimerStop_Console(CptTimerManager.CptTimerMode.MatchTimer);
	}

	@Override
	public void OnCancel()
	{
		GoToFinish();
	}
	
	@Override
	public String GetHintText(String seledtedText)
	{
		return null;
	}

	@Override
	public boolean ProcessKey(KeyboardController.Key key, int pFunctionKey)
	{
		boolean ret = false;
		if (mKeyboardInputView == null || (mInputType == InputType.None))
			return ret;
		
		// These two keys stop the timer at once, without going through input validation or OnOK.
		if (key == KeyboardController.Key.MatchTimerClose || key == KeyboardController.Key.HandyKeyA2)
		{
			GoToFinish();
			mBasketballScoreboardView.MatchTimerStop_Console(CptTimerManager.CptTimerMode.MatchTimer);
			ret = true;
		}
		else
			ret = super.ProcessKey(key, pFunctionKey);
		
		return ret;
	}
}
