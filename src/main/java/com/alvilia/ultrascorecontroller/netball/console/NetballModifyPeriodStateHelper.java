/*
 * Confirmation prompt for moving the scoreboard one period back or forward. The direction is fixed
 * when the helper is built; confirming closes the prompt and calls the matching scoreboard method,
 * while cancelling only closes it.
 */
package com.alvilia.ultrascorecontroller.netball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.netball.NetballScoreboardView;

public class NetballModifyPeriodStateHelper extends ConsoleInputStateHelper {
	
	private NetballScoreboardView mNetballScoreboardView;
	
	// 是上一个步骤true还是下一个步骤false
	private boolean mIsPreviousPeriod;

	
	
	public NetballModifyPeriodStateHelper(Context pContext, NetballScoreboardView pNetballScoreboardView, boolean pIsPreviousPeriod) {
		super(pContext, pNetballScoreboardView,true);
		mContext = pContext;
		mNetballScoreboardView = pNetballScoreboardView;
		// When true, OnOK calls PreviousPeriod_Console; when false, it calls NextPeriod_Console.
		mIsPreviousPeriod = pIsPreviousPeriod;
		
		// With InputType.Nothing no value is typed, and OnOK ignores pValue.
		GoToState(InputType.Nothing, pContext.getString(R.string.basketball_modifyperiod_title), pContext.getString(R.string.basketball_modifyperiod_subtitle), Color.parseColor("#F4BD90"));
	}
	
	
	@Override
	public void OnOK(String pValue) {
		GoToFinish();
		
		if (mIsPreviousPeriod) mNetballScoreboardView.PreviousPeriod_Console();
		else mNetballScoreboardView.NextPeriod_Console();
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
