package com.alvilia.ultrascorecontroller.rugby.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.rugby.RugbyScoreboardView;

/**
 * Console input state that asks for confirmation before closing the match timer. Nothing is
 * typed, and confirming always stops the timer in MatchTimer mode.
 */
public class RugbyCloseMatchTimerStateHelper extends ConsoleInputStateHelper
{
	//----------------------------------------------------------------------------------------------------------------
	// Class Member
	//----------------------------------------------------------------------------------------------------------------
	private RugbyScoreboardView mScoreboardView;
	
	
	//----------------------------------------------------------------------------------------------------------------
	// Constructor
	//----------------------------------------------------------------------------------------------------------------
	public RugbyCloseMatchTimerStateHelper(Context pContext, RugbyScoreboardView pScoreboardView)
	{
		super(pContext, pScoreboardView, true);
		
		mScoreboardView = pScoreboardView;
		GoToState(InputType.Nothing, pContext.getString(R.string.rugby_closetimer_title), pContext.getString(R.string.rugby_closetimer_subtitle), Color.parseColor("#F4BD90"));
	}
	
	//----------------------------------------------------------------------------------------------------------------
	// Public Method
	//----------------------------------------------------------------------------------------------------------------
	@Override
	public void OnOK(String pValue)
	{
		// The input state is finished before the scoreboard call, the same order ProcessKey
		// uses for the shortcut keys.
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
		boolean handled = false;
    	
    	// Keys are handled only while an input view is shown and an input type is active.
    	// Otherwise false is returned and the key stays unhandled.
    	if(mConsoleInputView != null && mInputType != InputType.None)
    	{
    		// Pressing the close key again, or HandyKeyA2, confirms at once, just as OK does.
    		if(pKey == ConsoleController.Key.MatchTimerClose || pKey == ConsoleController.Key.HandyKeyA2)
    		{
    			GoToFinish();
    			mScoreboardView.MatchTimerStop_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
    			handled = true;
    		}
    		else
    		{
    	    	handled = super.ProcessKey(pKey, pFunctionKey);
    		}
    	}
    	
    	return handled;
	}
	
}
