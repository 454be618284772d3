/*
 * A console input state that asks for confirmation before it stops the Aussie rules match timer,
 * and takes no typed value. Confirming by OK, MatchTimerClose or HandyKeyA2 finishes the state and
 * then stops the timer. Cancel only finishes the state, so the timer keeps running.
 */
package com.alvilia.ultrascorecontroller.aussierulesfootball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.aussierulesfootball.AussierulesFootballScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;

public class AussierulesFootballCloseMatchTimerStateHelper extends ConsoleInputStateHelper
{
	private AussierulesFootballScoreboardView	mScoreboardView;

	public AussierulesFootballCloseMatchTimerStateHelper(Context pContext, AussierulesFootballScoreboardView pScoreboardView)
	{
		super(pContext, pScoreboardView, true);

		mScoreboardView = pScoreboardView;

		GoToState(InputType.Nothing, pContext.getString(R.string.footballaussierules_closetimer_title), pContext.getString(R.string.footballaussierules_closetimer_subtitle), Color.parseColor("#F4BD90"));
	}

	@Override
	public void OnOK(String pValue)
	{
		GoToFinish();
		// The state is finished before the stop call, the same order that ProcessKey uses.
		mScoreboardView.MatchTimerStop_Console();
	}

	@Override
	public void OnCancel()
	{
		GoToFinish();
	}

	@Override
	public String GetHintText(String pText)
	{
		// Returns null for every input.
		return null;
	}

	@Override
	public boolean ProcessKey(ConsoleController.Key pKey, int pFunctionKey)
	{
		// Without an input view, or when the input type is None, the key is reported as not
		// handled.
		if (mConsoleInputView == null)
		{
			return false;
		}

		if (mInputType == InputType.None)
		{
			return false;
		}

		// Either key confirms directly, repeating what OnOK does without going through it.
		if (pKey == ConsoleController.Key.MatchTimerClose || pKey == ConsoleController.Key.HandyKeyA2)
		{
			GoToFinish();
			mScoreboardView.MatchTimerStop_Console();
		}
		else
		{
			// Every other key goes to the base handler, and its result is returned.
			return super.ProcessKey(pKey, pFunctionKey);
		}

		return true;
	}
}
