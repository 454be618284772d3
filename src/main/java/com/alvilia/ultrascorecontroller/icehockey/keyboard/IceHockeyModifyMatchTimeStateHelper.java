/*
 * Asks for a match time through the keyboard. On confirmation it passes the typed text to the
 * scoreboard as the new match time in Any timer mode, then ends the prompt. Cancel just ends the
 * prompt, and no hint text is offered for any input.
 */
package com.alvilia.ultrascorecontroller.icehockey.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

public class IceHockeyModifyMatchTimeStateHelper extends KeyboardStateHelper {

	private IceHockeyScoreboardView mIceHockeyScoreboardView;
	
	public IceHockeyModifyMatchTimeStateHelper(Context pContext, IceHockeyScoreboardView pIceHockeyScoreboardView) {
		super(pContext, pIceHockeyScoreboardView, true);
		
		mIceHockeyScoreboardView = pIceHockeyScoreboardView;
		
		GoToState(InputType.MatchTime,
				pContext.getString(R.string.icehockey_modifytimer_title),
				pContext.getString(R.string.icehockey_modifytimer_subtitle),
				Color.parseColor("#F4BD90"));
	}

	@Override
	public void OnOK(String pValue) {
		// 更新比賽時間
		mIceHockeyScoreboardView.MatchTimerModify_Console(CptTimerManager.CptTimerMode.Any, pValue);
		GoToFinish();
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
