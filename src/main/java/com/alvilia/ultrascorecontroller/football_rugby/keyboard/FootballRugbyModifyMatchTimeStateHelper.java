package com.alvilia.ultrascorecontroller.football_rugby.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager;
import com.alvilia.ultrascorecontroller.football_rugby.FootballRugbyScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

/**
 * Keyboard state for typing a new match time. OK passes the entered text unchanged to the
 * scoreboard in CptTimerMode.Any, and Cancel only leaves the state.
 */
public class FootballRugbyModifyMatchTimeStateHelper extends KeyboardStateHelper
{
	//----------------------------------------------------------------------------------------------------------------
	// Class Member
	//----------------------------------------------------------------------------------------------------------------
	private Context mContext;
	private FootballRugbyScoreboardView mFootballRugbyScoreboardView;
	
	//----------------------------------------------------------------------------------------------------------------
	// Constructor
	//----------------------------------------------------------------------------------------------------------------
	public FootballRugbyModifyMatchTimeStateHelper(Context pContext, FootballRugbyScoreboardView pFootballRugbyScoreboardView)
	{
		super(pContext, pFootballRugbyScoreboardView, true);
		
		mContext = pContext;
		mFootballRugbyScoreboardView = pFootballRugbyScoreboardView;
		
		// Uses the MatchTime input type, unlike the AnyNumber input used by the close and period
		// helpers.
		GoToState(InputType.MatchTime, mContext.getString(R.string.footballrugby_modifytimer_title), mContext.getString(R.string.footballrugby_modifytimer_subtitle), Color.parseColor("#F4BD90"));
	}
	
	//----------------------------------------------------------------------------------------------------------------
	// Public Method
	//----------------------------------------------------------------------------------------------------------------
	@Override
	public void OnOK(String pValue)
	{
		GoToFinish();
		mFootballRugbyScoreboardView.MatchTimerModify_Console(CptTimerManager.CptTimerMode.Any, pValue);
	}
	
	@Override
	public void OnCancel()
	{
		GoToFinish();
	}
	
	@Override
	public String GetHintText(String pValue)
	{
		// No hint text is offered, whatever value has been typed.
		return null;
	}
	
}
