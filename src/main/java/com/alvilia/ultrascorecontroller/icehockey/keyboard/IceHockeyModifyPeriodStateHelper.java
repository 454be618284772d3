/*
 * Runs a number prompt that, once confirmed, moves the scoreboard one period back or forward,
 * depending on the flag given at construction. The typed number is not read, so any confirmed
 * entry steps the period by exactly one. Cancel leaves the period unchanged.
 */
package com.alvilia.ultrascorecontroller.icehockey.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

public class IceHockeyModifyPeriodStateHelper extends KeyboardStateHelper {

	private Context mContext;
	private IceHockeyScoreboardView mIceHockeyScoreboardView;
	private boolean mIsPreviousPeriod;
	
	public IceHockeyModifyPeriodStateHelper(Context pContext, IceHockeyScoreboardView pIceHockeyScoreboardView, boolean pIsPreviousPeriod) {
		super(pContext, pIceHockeyScoreboardView, true);
		
		mContext = pContext;
		mIceHockeyScoreboardView = pIceHockeyScoreboardView;
		mIsPreviousPeriod = pIsPreviousPeriod;
		
		GoToState(InputType.AnyNumber,
				pContext.getString(R.string.icehockey_modifyperiod_title),
				pContext.getString(R.string.icehockey_modifyperiod_subtitle),
				Color.parseColor("#F4BD90"));
	}

	@Override
	public void OnOK(String pValue) {
		// 更改節數
		GoToFinish();
		
		// The prompt is finished before the period command is sent. The close-timer helper uses
		// the same order.
		if (mIsPreviousPeriod) {
			mIceHockeyScoreboardView.PreviousPeriod_Console();
		}
		else {
			mIceHockeyScoreboardView.NextPeriod_Console();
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
