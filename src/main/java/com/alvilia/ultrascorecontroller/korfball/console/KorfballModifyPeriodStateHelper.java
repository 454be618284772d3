/*
 * A confirmation prompt with no value input that moves the match one period back or forward. The
 * direction is fixed at construction by pIsPreviousPeriod. OnOK finishes the prompt and then calls
 * PreviousPeriod_Console or NextPeriod_Console, while cancel leaves the period unchanged.
 */
package com.alvilia.ultrascorecontroller.korfball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.korfball.KorfballScoreboardView;

public class KorfballModifyPeriodStateHelper extends ConsoleInputStateHelper {
	
	private KorfballScoreboardView mKorfballScoreboardView;
	
	/**
	 * True selects the previous period and false the next one.
	 */
	private boolean mIsPreviousPeriod;
	
	// Constructor
	public KorfballModifyPeriodStateHelper(Context pContext, KorfballScoreboardView pKorfballScoreboardView, boolean pIsPreviousPeriod) {
		
		super(pContext, pKorfballScoreboardView, true);
		
		mContext = pContext;
		mKorfballScoreboardView = pKorfballScoreboardView;
		mIsPreviousPeriod = pIsPreviousPeriod;
		
		// Set the look and feel
		GoToState(InputType.Nothing, pContext.getString(R.string.korfball_modifyperiod_title), pContext.getString(R.string.korfball_modifyperiod_subtitle), Color.parseColor("#F4BD90"));
	}
	
	
	@Override
	public void OnOK(String pValue) {
		
		GoToFinish();
		
		// pValue is ignored, because the prompt reads no value.
		if(mIsPreviousPeriod) { 
			mKorfballScoreboardView.PreviousPeriod_Console();
		}
		else {
			mKorfballScoreboardView.NextPeriod_Console();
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
