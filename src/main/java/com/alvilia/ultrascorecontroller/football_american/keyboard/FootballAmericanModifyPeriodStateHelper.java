/*
 * A keyboard state that confirms a period change. The constructor fixes the direction from
 * pIsPreviousPeriod and opens number input with the modify-period title and subtitle. OK finishes
 * the keyboard state, then moves the scoreboard one period back or forward according to that flag.
 * Cancel finishes with the period unchanged.
 */
package com.alvilia.ultrascorecontroller.football_american.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.football_american.FootballAmericanScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

public class FootballAmericanModifyPeriodStateHelper extends KeyboardStateHelper {
	
	/*****************************************************/
	/* Fields */
	/*****************************************************/
	private Context mContext;
	private FootballAmericanScoreboardView mFootballAmericanScoreboardView;
	/**
	 * When true, OK steps back to the previous period; when false, it advances to the next. The
	 * value is set once in the constructor.
	 */
	private boolean mIsPreviousPeriod;

	/*****************************************************/
	/* Constructors */
	/*****************************************************/
	public FootballAmericanModifyPeriodStateHelper(Context pContext, FootballAmericanScoreboardView pFootballAmericanScoreboardView, boolean pIsPreviousPeriod) {
		super(pContext, pFootballAmericanScoreboardView, true);

		mContext = pContext;
		mFootballAmericanScoreboardView = pFootballAmericanScoreboardView;
		mIsPreviousPeriod = pIsPreviousPeriod;
		
		GoToState(InputType.AnyNumber, 
				pContext.getString(R.string.footballamerican_modifyperiod_title), 
				pContext.getString(R.string.footballamerican_modifyperiod_subtitle), 
				Color.parseColor("#F4BD90")
				);
	}

	/*****************************************************/
	/* KeyboardInputView clll-back handler interface */
	/*****************************************************/
    @Override
	public void OnOK(String pValue) {
    	// The keyboard state ends before the scoreboard changes period.
    	GoToFinish();
    
    	if( mIsPreviousPeriod ) {
    		mFootballAmericanScoreboardView.PreviousPeriod_Console();
    	}
    	else {
    		mFootballAmericanScoreboardView.NextPeriod_Console();
    	}
	}

    @Override
	public void OnCancel() {
    	GoToFinish();
	}

	@Override
	public String GetHintText(String pValue) {
		// A null hint is returned for every value.
		return null;
	}

}
