/*
 * Keyboard prompt for correcting the match time. On confirm it ends the prompt and passes the
 * entered text to the scoreboard view with timer mode Any. Cancel ends the prompt without changing
 * anything.
 */
package com.alvilia.ultrascorecontroller.netball.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;
import com.alvilia.ultrascorecontroller.netball.NetballScoreboardView;

public class NetballModifyMatchTimeStateHelper extends KeyboardStateHelper {
	private Context mContext;
	private NetballScoreboardView mNetballScoreboardView;
	
	public NetballModifyMatchTimeStateHelper(Context pContext, NetballScoreboardView pNetballScoreboardView) {
		super(pContext, pNetballScoreboardView, true);

		mContext = pContext;
		mNetballScoreboardView = pNetballScoreboardView;

		GoToState(KeyboardStateHelper.InputType.MatchTime, 
				mContext.getString(R.string.basketball_modifytimer_title), 
				mContext.getString(R.string.basketball_modifytimer_subtitle), 
				Color.parseColor("#F4BD90"));
	}

	@Override
	public void OnOK(String pValue) {
		// Ends the prompt before the scoreboard is told, the same order as the other netball
		// prompts.
		GoToFinish();

		//Correct the match time
		mNetballScoreboardView.MatchTimerModify_Console(CptTimerManager.CptTimerMode.Any, pValue);
	}

	@Override
	public void OnCancel() {
		GoToFinish();
	}

	@Override
	public String GetHintText(String pValue) {
		// No hint text is shown for the entered time.
		return null;
	}
}
