/*
 * Drives a keyboard input state for entering a new match time. The constructor enters the
 * MatchTime input state, and confirming passes the typed value to MatchTimerModify_Console in Any
 * timer mode. Cancelling only leaves the state.
 */
package com.alvilia.ultrascorecontroller.handball.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager;
import com.alvilia.ultrascorecontroller.handball.HandballScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

public class HandballModifyMatchTimeStateHelper extends KeyboardStateHelper {

	private HandballScoreboardView mHandballScoreboardView;
	
	public HandballModifyMatchTimeStateHelper(Context pContext, HandballScoreboardView pHandballScoreboardView) {
		super(pContext, pHandballScoreboardView, true);
		mHandballScoreboardView = pHandballScoreboardView;
		GoToState(InputType.MatchTime, pContext.getString(R.string.handball_modifytimer_title), pContext.getString(R.string.handball_modifytimer_subtitle), Color.parseColor("#F4BD90"));			
	}

	/**
	 * The scoreboard is updated before the keyboard state finishes, which is the opposite order
	 * from the close-timer helper.
	 */
	@Override
	public void OnOK(String pValue) {
		mHandballScoreboardView.MatchTimerModify_Console(CptTimerManager.CptTimerMode.Any, pValue);
		GoToFinish();
	}
	
	@Override
	public void OnCancel() {
		GoToFinish();
	}

	/**
	 * Returns null for every input, so no hint text is built from the typed time.
	 */
	@Override
	public String GetHintText(String pValue) {
		return null;
	}
}
