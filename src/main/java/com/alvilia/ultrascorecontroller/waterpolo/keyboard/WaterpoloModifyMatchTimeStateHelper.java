/*
 * Prompts for a new match time. On OK it closes the prompt and passes the typed text unchanged to
 * the scoreboard's MatchTimerModify_Console with timer mode Any. Cancelling only closes the
 * prompt.
 */
package com.alvilia.ultrascorecontroller.waterpolo.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloScoreboardView;

public class WaterpoloModifyMatchTimeStateHelper extends KeyboardStateHelper {

	private WaterpoloScoreboardView mWaterpoloScoreboardView;
	private Context mContext;

	public WaterpoloModifyMatchTimeStateHelper(Context pContext, WaterpoloScoreboardView pWaterpoloScoreboardView) {
		super(pContext, pWaterpoloScoreboardView, true);
		mContext = pContext;
		mWaterpoloScoreboardView = pWaterpoloScoreboardView;
		GoToState(InputType.MatchTime, pContext.getString(R.string.waterpolo_modifytimer_title), pContext.getString(R.string.waterpolo_modifytimer_subtitle), Color.parseColor("#F4BD90"));
	}

	@Override
	public void OnOK(String pValue) {
		GoToFinish();
		// The value arrives as typed, with no parsing here, so its form depends on the MatchTime
		// input state chosen in the constructor.
		mWaterpoloScoreboardView.MatchTimerModify_Console(CptTimerManager.CptTimerMode.Any, pValue);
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
