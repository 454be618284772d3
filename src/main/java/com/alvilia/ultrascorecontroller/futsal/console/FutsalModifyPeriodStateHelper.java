/*
 * Runs a console confirmation step that moves the scoreboard one period back or forward, with the
 * direction fixed at construction. No value is entered. OnOK finishes the state and then calls the
 * previous-period or next-period action, while cancel only finishes the state.
 */
package com.alvilia.ultrascorecontroller.futsal.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.futsal.FutsalScoreboardView;

public class FutsalModifyPeriodStateHelper extends ConsoleInputStateHelper {
	private FutsalScoreboardView mFutsalScoreboardView;
	private boolean mIsPreviousPeriod;
	
	public FutsalModifyPeriodStateHelper(Context pContext, FutsalScoreboardView pFutsalScoreboardView, boolean pIsPreviousPeriod) {
		super(pContext, pFutsalScoreboardView, true);
		
		this.mFutsalScoreboardView = pFutsalScoreboardView;
		this.mIsPreviousPeriod = pIsPreviousPeriod;
		
		GoToState(InputType.Nothing,
				  pContext.getString(R.string.futsal_modifyperiod_title),
				  pContext.getString(R.string.futsal_modifyperiod_subtitle),
				  Color.parseColor("#F4BD90"));
	}

	@Override
	public void OnOK(String pValue) {
		GoToFinish();
		
		// The constructor flag picks the direction: true steps back and false steps forward. The
		// typed value is ignored.
		if (mIsPreviousPeriod) 
			mFutsalScoreboardView.PreviousPeriod_Console();
		else
			mFutsalScoreboardView.NextPeriod_Console();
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
