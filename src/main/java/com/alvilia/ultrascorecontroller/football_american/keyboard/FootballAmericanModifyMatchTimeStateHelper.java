/*
 * A keyboard state for typing a new match time. The constructor starts input in the MatchTime
 * input type with the modify-timer title and subtitle. OK finishes the state, then passes the
 * typed string to the scoreboard's MatchTimerModify_Console with timer mode Any. Cancel finishes
 * without touching the timer.
 */
package com.alvilia.ultrascorecontroller.football_american.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager;
import com.alvilia.ultrascorecontroller.football_american.FootballAmericanScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

public class FootballAmericanModifyMatchTimeStateHelper extends KeyboardStateHelper {

	/*****************************************************/
	/* Fields */
	/*****************************************************/
	private Context mContext;
	private FootballAmericanScoreboardView mScoreboardView;

	/*****************************************************/
	/* Constructors */
	/*****************************************************/
	public FootballAmericanModifyMatchTimeStateHelper(Context pContext, FootballAmericanScoreboardView pScoreboardView) {
		super(pContext, pScoreboardView, true);
		
		mContext = pContext;
		mScoreboardView = pScoreboardView;
		
		GoToState(InputType.MatchTime, 
				mContext.getString(R.string.footballamerican_modifytimer_title), 
				mContext.getString(R.string.footballamerican_modifytimer_subtitle), 
				Color.parseColor("#F4BD90")
				);
	}

	/*****************************************************/
	/* KeyboardInputView clll-back handler interface */
	/*****************************************************/
    @Override
	public void OnOK(String pValue) {
    	GoToFinish();
    
    	// The timer mode is Any rather than MatchTimer. The text is passed through unchanged, and
    	// the scoreboard decides how it is interpreted.
    	mScoreboardView.MatchTimerModify_Console(CptTimerManager.CptTimerMode.Any, pValue);
	}

    @Override
	public void OnCancel() {
    	GoToFinish();
	}

	@Override
	public String GetHintText(String pValue) {
		// No hint is offered for any typed value.
		return null;
	}

}
