/*
 * Keyboard prompt that moves the netball period one step back or one step forward after the
 * operator confirms. The direction is fixed at construction by pIsPreviousPeriod. Cancel ends the
 * prompt and leaves the period unchanged.
 */
package com.alvilia.ultrascorecontroller.netball.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;
import com.alvilia.ultrascorecontroller.netball.NetballScoreboardView;

public class NetballModifyPeriodStateHelper extends KeyboardStateHelper {
	private NetballScoreboardView mNetballScoreboardView;
	private boolean mIsPreviousPeriod = false;

	public NetballModifyPeriodStateHelper(Context pContext, NetballScoreboardView pNetballScoreboardView, boolean pIsPreviousPeriod) {
		super(pContext, pNetballScoreboardView, true);
		// mContext here is the field inherited from KeyboardStateHelper, since this class declares
		// none of its own.
		mContext = pContext;

		mNetballScoreboardView = pNetballScoreboardView;
		mIsPreviousPeriod = pIsPreviousPeriod;

		GoToState(KeyboardStateHelper.InputType.AnyNumber, 
				pContext.getString(R.string.basketball_modifyperiod_title), 
				pContext.getString(R.string.basketball_modifyperiod_subtitle), 
				Color.parseColor("#F4BD90"));
	}

	@Override
	public void OnOK(String pValue) {
		GoToFinish();

		// For example, a helper built with true calls PreviousPeriod_Console on OK, and one built
		// with false calls NextPeriod_Console. The entered value is not passed on.
		if (mIsPreviousPeriod)
			mNetballScoreboardView.PreviousPeriod_Console();
		else
			mNetballScoreboardView.NextPeriod_Console();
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
