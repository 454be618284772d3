/*
 * A keyboard state that confirms closing the match timer. It opens number input with the
 * close-timer title and subtitle. Confirming finishes the state and then closes the scoreboard's
 * timer in MatchTimer mode. Confirmation can come from OK or, through ProcessKey, from the
 * MatchTimerClose key or HandyKeyA2 while input is active. All other keys fall through to the base
 * class.
 */
package com.alvilia.ultrascorecontroller.football_american.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager;
import com.alvilia.ultrascorecontroller.football_american.FootballAmericanScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

public class FootballAmericanCloseMatchTimerStateHelper extends
		KeyboardStateHelper {

	/*****************************************************/
	/* Fields */
	/*****************************************************/
	private FootballAmericanScoreboardView mScoreboardView;

	/*****************************************************/
	/* Constructors */
	/*****************************************************/
	public FootballAmericanCloseMatchTimerStateHelper(
			Context pContext, FootballAmericanScoreboardView pScoreboardView) {
		super(pContext, pScoreboardView, true);

		mScoreboardView = pScoreboardView;

		GoToState(InputType.AnyNumber, 
				pContext.getString(R.string.footballamerican_closetimer_title), 
				pContext.getString(R.string.footballamerican_closetimer_subtitle), 
				Color.parseColor("#F4BD90")
				);
	}

	/*****************************************************/
	/* KeyboardInputView clll-back handler interface */
	/*****************************************************/
	@Override
	public void OnOK(String pValue) {
		GoToFinish();
    
		// The close is requested in MatchTimer mode, whereas the modify-time helper uses mode Any.
		mScoreboardView.MatchTimerClose_Console(CptTimerManager.CptTimerMode.MatchTimer);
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
		// This stays false when no keyboard view is shown or the input type is None, which tells
		// the caller the key was not consumed here.
		boolean retValue = false;
		
		// Only handle if keyboard input view is active, else let others process if possible
		if( mKeyboardInputView != null && mInputType != InputType.None) {
			// Either key acts as a shortcut for OK, repeating OnOK's finish-then-close order, and
			// marks the key as handled.
			if( pKey == KeyboardController.Key.MatchTimerClose || 
					pKey == KeyboardController.Key.HandyKeyA2 ) {
				GoToFinish();
				mScoreboardView.MatchTimerClose_Console(CptTimerManager.CptTimerMode.MatchTimer);
				retValue = true;
			}
			else {
				// Every other key gets the base class's handling and returns its consumed result.
				retValue = super.ProcessKey(pKey, pFunctionKey);
			}
		}
		
		return retValue;
	}
}
