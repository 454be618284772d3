/*
 * Runs a console step that asks for a match time and, on confirm, hands the typed value to the
 * scoreboard view. The view then sets the match timer in Force mode. The constructor enters the
 * MatchTime input state with titles from string resources. Cancel only finishes the state, and no
 * hint text is ever shown.
 */
package com.alvilia.ultrascorecontroller.futsal.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.futsal.FutsalScoreboardView;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;

public class FutsalModifyMatchTimeStateHelper extends ConsoleInputStateHelper {
	private FutsalScoreboardView mFutsalScoreboardView;
	
	public FutsalModifyMatchTimeStateHelper(Context pContext, FutsalScoreboardView pFutsalScoreboardView) {
		super(pContext, pFutsalScoreboardView, true);
		
		mFutsalScoreboardView = pFutsalScoreboardView;
		
		GoToState(InputType.MatchTime,
				  pContext.getString(R.string.futsal_modifytimer_title),
				  pContext.getString(R.string.futsal_modifytimer_subtitle),
				  Color.parseColor("#F4BD90"));
	}

	@Override
	public void OnOK(String pValue) {
		// Unlike the close-timer and period helpers, this one changes the timer before GoToFinish.
		// The entered string is passed on without parsing.
		mFutsalScoreboardView.MatchTimerModify_Console(MatchTimerMode.Force, pValue);
		GoToFinish();
	}

	@Override
	public void OnCancel() {
		GoToFinish();
	}

	@Override
	public String GetHintText(String pValue) {
		return null;
	}

}
