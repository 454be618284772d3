/*
 * Prompts for a match time and, on confirmation, hands the typed string to the scoreboard view's
 * MatchTimerModify_Console in Force mode. Cancel just closes the prompt.
 */
package com.alvilia.ultrascorecontroller.korfball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.korfball.KorfballScoreboardView;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

public class KorfballModifyMatchTimeStateHelper extends ConsoleInputStateHelper {
	
	private KorfballScoreboardView mKorfballScoreboardView;
	
	// Constructor
	public KorfballModifyMatchTimeStateHelper(Context pContext, KorfballScoreboardView pKorfballScoreboardView) {
		
		super(pContext, pKorfballScoreboardView, true);
		
		mKorfballScoreboardView = pKorfballScoreboardView;
		
		// Set the look and feel
		GoToState(InputType.MatchTime, mContext.getString(R.string.korfball_modifytimer_title), mContext.getString(R.string.korfball_modifytimer_subtitle), Color.parseColor("#F4BD90"));

	}
	
	@Override
	public void OnOK(String pValue) {
		GoToFinish();
		// No parsing or range check is done here; pValue reaches the scoreboard view exactly as
		// typed.
		mKorfballScoreboardView.MatchTimerModify_Console(MatchTimerManager.MatchTimerMode.Force, pValue);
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
