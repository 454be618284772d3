/*
 * A confirmation prompt that moves the scoreboard one period back or forward. The direction is
 * fixed at construction by pIsPreviousPeriod. OnOK ends the input and then calls
 * PreviousPeriod_Console or NextPeriod_Console, while OnCancel only ends the input.
 */
package com.alvilia.ultrascorecontroller.floorball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.floorball.FloorballScoreboardView;

public class FloorballModifyPeriodStateHelper extends ConsoleInputStateHelper {
	private FloorballScoreboardView mFloorballScoreboardView;
	/**
	 * True steps back a period and false steps forward; the prompt text is the same either way.
	 */
	private boolean mIsPreviousPeriod;

	public FloorballModifyPeriodStateHelper(Context pContext,
			FloorballScoreboardView pFloorballScoreboardView,
			boolean pIsPreviousPeriod) {
		super(pContext, pFloorballScoreboardView, true);
		
		mFloorballScoreboardView = pFloorballScoreboardView;
		mIsPreviousPeriod = pIsPreviousPeriod;
		
		GoToState(ConsoleInputStateHelper.InputType.Nothing, pContext
				.getString(R.string.floorball_modifyperiod_title), pContext
				.getString(R.string.floorball_modifyperiod_subtitle), Color.parseColor("#F4BD90"));
	}

	@Override
	public void OnOK(String pValue) {
		// The input ends before the period changes, and the typed value is not used.
		GoToFinish();
		
		if(mIsPreviousPeriod)
			mFloorballScoreboardView.PreviousPeriod_Console();
		else
			mFloorballScoreboardView.NextPeriod_Console();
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
