/*
 * Console prompt that takes a match time from the operator. On confirmation it hands that text to
 * the scoreboard view to set the timer in Force mode; cancelling only closes the prompt.
 */
package com.alvilia.ultrascorecontroller.netball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.netball.NetballScoreboardView;

public class NetballModifyMatchTimeStateHelper extends ConsoleInputStateHelper {
	
	private NetballScoreboardView mNetballScoreboardView;	
	
	
	public NetballModifyMatchTimeStateHelper(Context pContext, NetballScoreboardView pNetballScoreboardView) {
		super(pContext, pNetballScoreboardView,true);
		mNetballScoreboardView = pNetballScoreboardView;
		
		GoToState(InputType.MatchTime, pContext.getString(R.string.basketball_modifytimer_title), mContext.getString(R.string.basketball_modifytimer_subtitle), Color.parseColor("#F4BD90"));
	}
	
	
	@Override
	public void OnOK(String pValue) {
		GoToFinish();
		// The entered text is passed on unchanged, with Force as the mode, after the prompt has
		// been closed.
		mNetballScoreboardView.MatchTimerModify_Console(MatchTimerManager.MatchTimerMode.Force, pValue);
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
