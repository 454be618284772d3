/*
 * A keyboard state for entering yards to go. The constructor immediately opens free-number input
 * with the yards-to-go title, subtitle and a fixed tint. OK finishes the keyboard state first,
 * then gives the typed string to the scoreboard's SetYardsToGo. Cancel just finishes the state, so
 * the displayed value stays as it was.
 */
package com.alvilia.ultrascorecontroller.football_american.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.football_american.FootballAmericanScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

public class FootballAmericanYardsToGoStateHelper extends KeyboardStateHelper {

	/*****************************************************/
	/* Fields */
	/*****************************************************/
	private Context mContext;
	private FootballAmericanScoreboardView mFootballAmericanScoreboardView;
	
	/*****************************************************/
	/* Constructors */
	/*****************************************************/
	public FootballAmericanYardsToGoStateHelper(Context pContext, FootballAmericanScoreboardView pFootballAmericanScoreboardView) {
		super(pContext, pFootballAmericanScoreboardView, true);
		
		mContext = pContext;
		mFootballAmericanScoreboardView = pFootballAmericanScoreboardView;
		
		GoToState(InputType.AnyNumber, 
				mContext.getString(R.string.footballamerican_yardstogo_title), 
				mContext.getString(R.string.footballamerican_yardstogo_subtitle), 
				Color.parseColor("#C4F1FF")
				);
	}

	/*****************************************************/
	/* KeyboardInputView clll-back handler interface */
	/*****************************************************/
    @Override
	public void OnOK(String pValue) {
    	GoToFinish();
    	
    	// The text is forwarded as typed, with no numeric conversion or bounds check in this
    	// class.
    	mFootballAmericanScoreboardView.SetYardsToGo(pValue);
	}

    @Override
	public void OnCancel() {
    	GoToFinish();
	}

	@Override
	public String GetHintText(String pValue) {
		// For any value, no hint text is given.
		return null;
	}

}
