/*
 * A keyboard state for entering the ball-on value. The constructor at once switches the keyboard
 * to free-number input, with the ball-on title, subtitle and a fixed tint. OK first finishes the
 * keyboard state, then hands the typed string to the scoreboard's SetBallOn. Cancel only finishes
 * the state and leaves the scoreboard untouched.
 */
package com.alvilia.ultrascorecontroller.football_american.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.football_american.FootballAmericanScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

public class FootballAmericanBallOnStateHelper extends KeyboardStateHelper {

	/*****************************************************/
	/* Fields */
	/*****************************************************/
	private Context mContext;
	private FootballAmericanScoreboardView mFootballAmericanScoreboardView;
	
	/*****************************************************/
	/* Constructors */
	/*****************************************************/
	public FootballAmericanBallOnStateHelper(Context pContext, FootballAmericanScoreboardView pFootballAmericanScoreboardView) {
		super(pContext, pFootballAmericanScoreboardView, true);
		
		mContext = pContext;
		mFootballAmericanScoreboardView = pFootballAmericanScoreboardView;
		
		GoToState(InputType.AnyNumber, 
				mContext.getString(R.string.footballamerican_ballon_title), 
				mContext.getString(R.string.footballamerican_ballon_subtitle), 
				Color.parseColor("#C4F1FF")
				);
	}

	/*****************************************************/
	/* KeyboardInputView clll-back handler interface */
	/*****************************************************/
    @Override
	public void OnOK(String pValue) {
    	GoToFinish();
    	// The string goes on exactly as typed. No parsing or range check happens in this class.
    	mFootballAmericanScoreboardView.SetBallOn(pValue);
	}

    @Override
	public void OnCancel() {
    	GoToFinish();
	}

	@Override
	public String GetHintText(String pValue) {
		// For every input value, no hint text is supplied.
		return null;
	}

}
