/*
 * A confirmation step with no typed value that stops the match timer. OK, the match-timer close
 * key or HandyKeyA2 each close the console and then call MatchTimerStop_Console in MatchTimer
 * mode. Cancel only closes it.
 */
package com.alvilia.ultrascorecontroller.icehockey.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

public class IceHockeyCloseMatchTimerStateHelper extends ConsoleInputStateHelper
{
	private IceHockeyScoreboardView mScoreboardView;
	
	public IceHockeyCloseMatchTimerStateHelper(Context pContext, IceHockeyScoreboardView pScoreboardView) 
	{
		super(pContext, pScoreboardView, true);
		this.mScoreboardView = pScoreboardView;
		
		GoToState(InputType.Nothing,
				pContext.getString(R.string.icehockey_closetimer_title),
				pContext.getString(R.string.icehockey_closetimer_subtitle),
				Color.parseColor("#F4BD90"));
	}
	
	@Override
	public void OnOK(String pValue) 
	{
		GoToFinish();
		mScoreboardView.MatchTimerStop_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
	}

	@Override
	public void OnCancel() 
	{
		GoToFinish();
	}

	@Override
	public String GetHintText(String pValue) 
	{
		return null;
	}
	
	@Override
	public boolean ProcessKey(ConsoleController.Key pKey, int pFunctionKey) 
	{
		// With no console view or an inactive state, the key is not consumed; false lets the
		// caller keep handling it.
		if(mConsoleInputView == null)
		{
			return false;
		}
		
		if(mInputType == InputType.None)
		{
			return false;
		}
		
		// These keys do the same as OK without passing through the base key handling.
		if(pKey == ConsoleController.Key.MatchTimerClose || pKey == ConsoleController.Key.HandyKeyA2)
		{
			GoToFinish();
			mScoreboardView.MatchTimerStop_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
			return true;
		}
		
		return super.ProcessKey(pKey, pFunctionKey);
	}

}
