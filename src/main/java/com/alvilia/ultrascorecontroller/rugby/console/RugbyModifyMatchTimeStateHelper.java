package com.alvilia.ultrascorecontroller.rugby.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.rugby.RugbyScoreboardView;

/**
 * Console input state for typing a new match time. OK passes the entered text unchanged to the
 * scoreboard in Force timer mode, and Cancel only leaves the state.
 */
public class RugbyModifyMatchTimeStateHelper extends ConsoleInputStateHelper
{
	//----------------------------------------------------------------------------------------------------------------
	// Class Member
	//----------------------------------------------------------------------------------------------------------------
	private Context mContext;
	private RugbyScoreboardView mRugbyScoreboardView;
	
	//----------------------------------------------------------------------------------------------------------------
	// Constructor
	//----------------------------------------------------------------------------------------------------------------
	public RugbyModifyMatchTimeStateHelper(Context pContext, RugbyScoreboardView pRugbyScoreboardView)
	{
		super(pContext, pRugbyScoreboardView, true);
		
		mContext = pContext;
		mRugbyScoreboardView = pRugbyScoreboardView;
		
		// Uses the MatchTime input type, unlike the Nothing input used by the close and period
		// helpers.
		GoToState(InputType.MatchTime, mContext.getString(R.string.rugby_modifytimer_title), mContext.getString(R.string.rugby_modifytimer_subtitle), Color.parseColor("#F4BD90"));
	}
	
	//----------------------------------------------------------------------------------------------------------------
	// Public Method
	//----------------------------------------------------------------------------------------------------------------
	@Override
	public void OnOK(String pValue)
	{
		GoToFinish();
		mRugbyScoreboardView.MatchTimerModify_Console(MatchTimerManager.MatchTimerMode.Force, pValue);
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
