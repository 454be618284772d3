/*
 * Keyboard state that confirms a step of the match period, backward or forward, with the direction
 * fixed at construction. The typed number is ignored. OK finishes the state and then calls either
 * the previous-period or the next-period console method, and Cancel only finishes.
 */
package com.alvilia.ultrascorecontroller.soccer.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;
import com.alvilia.ultrascorecontroller.soccer.SoccerScoreboardView;

public class SoccerModifyPeriodStateHelper extends KeyboardStateHelper{
	private Context mContext;
	private SoccerScoreboardView mSoccerScoreboardView;
	private boolean mIsPreviousPeriod;

	public SoccerModifyPeriodStateHelper(Context pContext, SoccerScoreboardView pSoccerScoreboardView, boolean pIsPreviousPeriod) {
		super(pContext, pSoccerScoreboardView, true);
		mContext = pContext;
		mSoccerScoreboardView = pSoccerScoreboardView;
		mIsPreviousPeriod = pIsPreviousPeriod;
		GoToState(InputType.AnyNumber, 
				pContext.getString(R.string.soccer_modifyperiod_title),
				pContext.getString(R.string.soccer_modifyperiod_subtitle), 
				Color.parseColor("#F4BD90"));
	}

	@Override
	public void OnOK(String pValue) {
		GoToFinish();
		// pValue is not read; the direction comes only from the constructor flag.
		if (mIsPreviousPeriod){
			mSoccerScoreboardView.PreviousPeriod_Console();
		}
		else{
			mSoccerScoreboardView.NextPeriod_Console();
		}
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
