/*
 * Asks for confirmation before moving the match one period backwards or forwards. The direction is
 * fixed by the constructor flag, and OK runs PreviousPeriod_Console or NextPeriod_Console after
 * closing the prompt.
 */
package com.alvilia.ultrascorecontroller.waterpolo.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloScoreboardView;

public class WaterpoloModifyPeriodStateHelper extends KeyboardStateHelper {

	private WaterpoloScoreboardView mWaterpoloScoreboardView;
	private Context mContext;
	/**
	 * True selects the previous period, false the next one.
	 */
	private boolean mIsPreviousPeriod;
	
	public WaterpoloModifyPeriodStateHelper(Context pContext, WaterpoloScoreboardView pWaterpoloScoreboardView, boolean pIsPreviousPeriod) {
		super(pContext,pWaterpoloScoreboardView,true);
		mContext = pContext;
		mWaterpoloScoreboardView = pWaterpoloScoreboardView;
		mIsPreviousPeriod = pIsPreviousPeriod;
		
		// The input type is AnyNumber, but OnOK never reads the typed value, so OK works as a
		// plain confirm.
		GoToState(InputType.AnyNumber, pContext.getString(R.string.waterpolo_modifyperiod_title),
				pContext.getString(R.string.waterpolo_modifyperiod_subtitle), Color.parseColor("#F4BD90"));
	}

	@Override
	public void OnOK(String pValue) {
		GoToFinish();
		
		if(mIsPreviousPeriod == true){
			mWaterpoloScoreboardView.PreviousPeriod_Console();
		}else{
			mWaterpoloScoreboardView.NextPeriod_Console();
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
