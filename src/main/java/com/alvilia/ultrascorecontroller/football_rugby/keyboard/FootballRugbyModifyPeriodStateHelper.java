package com.alvilia.ultrascorecontroller.football_rugby.keyboard;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.football_rugby.FootballRugbyScoreboardView;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStateHelper;

/**
 * Keyboard state that confirms a period step. The direction is fixed at construction by
 * pIsPreviousPeriod, and the typed number does not choose the period.
 */
public class FootballRugbyModifyPeriodStateHelper extends KeyboardStateHelper
{
	//----------------------------------------------------------------------------------------------------------------
	// Class Member
	//----------------------------------------------------------------------------------------------------------------
	private Context mContext;
	private FootballRugbyScoreboardView mFootballRugbyScoreboardView;
	private boolean mIsPreviousPeriod;
	
	//----------------------------------------------------------------------------------------------------------------
	// Constructor
	//----------------------------------------------------------------------------------------------------------------
	public FootballRugbyModifyPeriodStateHelper(Context pContext, FootballRugbyScoreboardView pFootballRugbyScoreboardView, boolean pIsPreviousPeriod)
	{
		super(pContext, pFootballRugbyScoreboardView, true);
		
		mContext = pContext;
		mFootballRugbyScoreboardView = pFootballRugbyScoreboardView;
		mIsPreviousPeriod = pIsPreviousPeriod;
		
		GoToState(InputType.AnyNumber, pContext.getString(R.string.footballrugby_modifyperiod_title), pContext.getString(R.string.footballrugby_modifyperiod_subtitle), Color.parseColor("#F4BD90"));
	}
	
	//----------------------------------------------------------------------------------------------------------------
	// Public Method
	//----------------------------------------------------------------------------------------------------------------
	@Override
	public void OnOK(String pValue)
	{
		GoToFinish();
		
		// True steps back one period and false steps forward one.
		if(mIsPreviousPeriod == true)
		{
			mFootballRugbyScoreboardView.PreviousPeriod_Console();
		}
		else
		{
			mFootballRugbyScoreboardView.NextPeriod_Console();
		}
	}
	
	@Override
	public void OnCancel()
	{
		// Cancel leaves the period as it is.
		GoToFinish();
	}
	
	@Override
	public String GetHintText(String pValue)
	{
		return null;
	}
	
}
