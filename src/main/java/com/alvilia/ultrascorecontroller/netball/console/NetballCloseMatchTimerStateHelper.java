/*
 * Console prompt that asks the operator to confirm closing the match timer. It shows a title and
 * subtitle with no value to type, and on confirmation it stops the timer in MatchTimer mode
 * through the scoreboard view. Cancelling only closes the prompt.
 */
package com.alvilia.ultrascorecontroller.netball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.netball.NetballScoreboardView;

public class NetballCloseMatchTimerStateHelper extends ConsoleInputStateHelper {
	
	private NetballScoreboardView mNetballScoreboardView;	
	
	
	public NetballCloseMatchTimerStateHelper(Context pContext, NetballScoreboardView pNetballScoreboardView) {
		super(pContext, pNetballScoreboardView,true);
		mNetballScoreboardView = pNetballScoreboardView;
		
		GoToState(InputType.Nothing, pContext.getString(R.string.basketball_closetimer_title), pContext.getString(R.string.basketball_closetimer_subtitle), Color.parseColor("#F4BD90"));
	}
	
	
	@Override
	public void OnOK(String pValue) {
		// The prompt is finished before the scoreboard is told to stop, and ProcessKey runs the
		// same two steps in the same order.
		GoToFinish();
		mNetballScoreboardView.MatchTimerStop_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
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
		
		// Returning false when no input view is shown or no input type is active leaves the key to
		// the caller.
		if (this.mConsoleInputView == null) return false;
		if(this.mInputType == InputType.None) return false;
		
		// 按下关闭键和A2
		if (pKey == ConsoleController.Key.MatchTimerClose || pKey==ConsoleController.Key.HandyKeyA2) {
			GoToFinish();
			mNetballScoreboardView.MatchTimerStop_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
			return true;
		}
		
		return super.ProcessKey(pKey,pFunctionKey);
	}
	

	
	

	
}
