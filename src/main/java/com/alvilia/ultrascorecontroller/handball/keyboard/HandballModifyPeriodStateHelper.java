/*
 * Drives a keyboard input state that moves the period forward or back. The direction is fixed when
 * the object is built. Confirming leaves the state and then calls PreviousPeriod_Console or
 * NextPeriod_Console. Cancelling only leaves the state.
 */
package com.alvilia.ultrascorecontroller.handball.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.handball.HandballScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

public class HandballModifyPeriodStateHelper extends KeyboardStateHelper {
	
	private HandballScoreboardView mHandballScoreboardView;
	/**
	 * True makes OK step to the previous period; false makes it step to the next one.
	 */
	private boolean mIsPreviousPeriod;
	private Context mContext;
	public HandballModifyPeriodStateHelper(Context pContext, HandballScoreboardView pHandballScoreboardView, boolean pIsPreviousPeriod) {
		super(pContext,pHandballScoreboardView, true);	
		mContext = pContext;
		mHandballScoreboardView = pHandballScoreboardView;
		mIsPreviousPeriod= pIsPreviousPeriod;
		GoToState(InputType.AnyNumber, pContext.getString(R.string.handball_modifyperiod_title), pContext.getString(R.string.handball_modifyperiod_subtitle), Color.parseColor("#F4BD90"));	
	}
	
	/**
	 * The typed number is not passed to the scoreboard; only the chosen direction decides which
	 * period call is made after the state is finished.
	 */
	@Override
	public void OnOK(String pValue) {
		GoToFinish();
		if (mIsPreviousPeriod) {
			mHandballScoreboardView.PreviousPeriod_Console();
		} else {
			mHandballScoreboardView.NextPeriod_Console();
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
