package com.alvilia.ultrascorecontroller.football_rugby.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager;
import com.alvilia.ultrascorecontroller.football_rugby.FootballRugbyScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

/**
 * Keyboard state that asks for confirmation before closing the match timer. The typed number is
 * not read, so confirming always closes the timer in MatchTimer mode.
 */
public class FootballRugbyCloseMatchTimerStateHelper extends KeyboardStateHelper
{
	//----------------------------------------------------------------------------------------------------------------
	// Class Member
	//----------------------------------------------------------------------------------------------------------------
	private FootballRugbyScoreboardView mScoreboardView;
	
	
	//----------------------------------------------------------------------------------------------------------------
	// Constructor
	//----------------------------------------------------------------------------------------------------------------
	public FootballRugbyCloseMatchTimerStateHelper(Context pContext, FootballRugbyScoreboardView pScoreboardView)
	{
		super(pContext, pScoreboardView, true);
		
		mScoreboardView = pScoreboardView;
		GoToState(InputType.AnyNumber, pContext.getString(R.string.footballrugby_closetimer_title), pContext.getString(R.string.footballrugby_closetimer_subtitle), Color.parseColor("#F4BD90"));
	}
	
	//----------------------------------------------------------------------------------------------------------------
	// Public Method
	//----------------------------------------------------------------------------------------------------------------
	@Override
	public void OnOK(String pValue)
	{
		// The keyboard state is finished before the scoreboard call, the same order ProcessKey
		// uses for the shortcut keys.
		GoToFinish();
		mScoreboardView.MatchTimerClose_Console(CptTimerManager.CptTimerMode.MatchTimer);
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
	public boolean ProcessKey(KeyboardController.Key pKey, int pFunctionKey)
	{
		boolean handled = false;
    	
    	// Keys are handled only while an input view is shown and an input type is active.
    	// Otherwise false is returned and the key stays unhandled.
    	if(mKeyboardInputView != null && mInputType != InputType.None)
    	{
    		// Pressing the close key again, or HandyKeyA2, confirms at once, just as OK does.
    		if(pKey == KeyboardController.Key.MatchTimerClose || pKey == KeyboardController.Key.HandyKeyA2)
    		{
    			GoToFinish();
    			mScoreboardView.MatchTimerClose_Console(CptTimerManager.CptTimerMode.MatchTimer);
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
