/*
 * Asks for confirmation, with no value input, and stops the match timer in MatchTimer mode.
 * Confirming through OnOK, the MatchTimerClose key or HandyKeyA2 each finishes the prompt and then
 * calls MatchTimerStop_Console. Cancel only finishes the prompt.
 */
package com.alvilia.ultrascorecontroller.korfball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.korfball.KorfballScoreboardView;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

public class KorfballCloseMatchTimerStateHelper extends ConsoleInputStateHelper {
	
	private KorfballScoreboardView mKorfballScoreboardView;
	
	// Constructor
	public KorfballCloseMatchTimerStateHelper(Context pContext, KorfballScoreboardView pKorfballScoreboardView) {
		
		super(pContext, pKorfballScoreboardView, true);
		
		mKorfballScoreboardView = pKorfballScoreboardView;
		
		// Set the look and feel
		GoToState(InputType.Nothing, pContext.getString(R.string.korfball_closetimer_title), pContext.getString(R.string.korfball_closetimer_subtitle), Color.parseColor("#F4BD90"));
	}
	
	@Override
	public void OnOK(String pValue) {
		
		GoToFinish();
		
		mKorfballScoreboardView.MatchTimerStop_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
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
	public boolean ProcessKey(ConsoleController.Key pKey, int pFunctionKey) {
		
		// Returning false leaves the key unhandled when no input view is attached or no input
		// state is active.
		if(mConsoleInputView == null)
			return false;
		
		if(mInputType == InputType.None)
			return false;
			
		// This key and HandyKeyA2 act like Ok: they end the prompt, stop the timer and report the
		// key as consumed. All other keys go to the base class.
		if(pKey == ConsoleController.Key.MatchTimerClose)
		{
			GoToFinish();
			
			mKorfballScoreboardView.MatchTimerStop_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
			
			return true;
		}
		else if(pKey == ConsoleController.Key.HandyKeyA2)
		{
			GoToFinish();
			
			mKorfballScoreboardView.MatchTimerStop_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
			
			return true;
		}
		else{
			// Call parent
			return super.ProcessKey(pKey, pFunctionKey);
		}
	}
}
