/*
 * Asks the console operator to confirm moving the rugby period one step, then passes that move to
 * the scoreboard view. The constructor enters the prompt state straight away, so the helper is
 * live as soon as it is built. OnOK or OnCancel then ends it with GoToFinish, and only OnOK
 * touches the period.
 */
package com.alvilia.ultrascorecontroller.rugby.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.rugby.RugbyScoreboardView;

/**
 * Console input state that confirms a period step. The direction is fixed at construction by
 * pIsPreviousPeriod; nothing is typed.
 */
public class RugbyModifyPeriodStateHelper extends ConsoleInputStateHelper
{
	//----------------------------------------------------------------------------------------------------------------
	// Class Member
	//----------------------------------------------------------------------------------------------------------------
	private Context mContext;
	private RugbyScoreboardView mRugbyScoreboardView;
	/**
	 * Set once in the constructor and read only by OnOK.
	 */
	private boolean mIsPreviousPeriod;
	
	//----------------------------------------------------------------------------------------------------------------
	// Constructor
	//----------------------------------------------------------------------------------------------------------------
	public RugbyModifyPeriodStateHelper(Context pContext, RugbyScoreboardView pRugbyScoreboardView, boolean pIsPreviousPeriod)
	{
		super(pContext, pRugbyScoreboardView, true);
		
		mContext = pContext;
		mRugbyScoreboardView = pRugbyScoreboardView;
		mIsPreviousPeriod = pIsPreviousPeriod;
		
		// InputType.Nothing collects no value, which is why OnOK ignores pValue and GetHintText
		// has nothing to offer.
		GoToState(InputType.Nothing, pContext.getString(R.string.rugby_modifyperiod_title), pContext.getString(R.string.rugby_modifyperiod_subtitle), Color.parseColor("#F4BD90"));
	}
	
	//----------------------------------------------------------------------------------------------------------------
	// Public Method
	//----------------------------------------------------------------------------------------------------------------
	@Override
	public void OnOK(String pValue)
	{
		// The state is finished before the board is asked to move, so the period call runs after
		// the prompt has closed.
		GoToFinish();
		
		// True steps back one period and false steps forward one.
		if(mIsPreviousPeriod == true)
		{
			mRugbyScoreboardView.PreviousPeriod_Console();
		}
		else
		{
			mRugbyScoreboardView.NextPeriod_Console();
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
		// Null means no hint, since there is no typed value to describe.
		return null;
	}
	
}
