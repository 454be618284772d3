/*
 * Keyboard state for entering a new match time. It opens a MatchTime input state. On OK it
 * finishes the state, then passes the typed string unchanged to the scoreboard's timer-modify
 * method with mode Any. Cancel only finishes the state.
 */
package com.alvilia.ultrascorecontroller.soccer.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;
import com.alvilia.ultrascorecontroller.soccer.SoccerScoreboardView;

public class SoccerModifyMatchTimeStateHelper extends KeyboardStateHelper {
	private Context mContext;
	private SoccerScoreboardView mSoccerScoreboardView;
	
	public SoccerModifyMatchTimeStateHelper(Context pContext, SoccerScoreboardView pSoccerScoreboardView) {
		super(pContext, pSoccerScoreboardView, true);
		mContext = pContext;
		mSoccerScoreboardView = pSoccerScoreboardView;
		GoToState(InputType.MatchTime,
				mContext.getString(R.string.soccer_modifytimer_title),
				mContext.getString(R.string.soccer_modifytimer_subtitle), 
				Color.parseColor("#F4BD90"));		
	}

	@Override
	public void OnOK(String pValue) {
		GoToFinish();
		// pValue is passed as typed; any parsing is left to the scoreboard.
		mSoccerScoreboardView.MatchTimerModify_Console(CptTimerManager.CptTimerMode.Any, pValue);
	}

	@Override
	public void OnCancel() {
		GoToFinish();		
	}

	@Override
	public String GetHintText(String pValue) {
		// No hint is shown while the time is typed.
		return null;
	}

}
