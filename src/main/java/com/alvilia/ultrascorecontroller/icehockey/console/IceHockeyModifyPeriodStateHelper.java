/*
 * A confirmation step with no typed value that moves the scoreboard one period back or forward.
 * The direction is fixed at construction by pIsPreviousPeriod.
 */
package com.alvilia.ultrascorecontroller.icehockey.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyScoreboardView;

public class IceHockeyModifyPeriodStateHelper	extends ConsoleInputStateHelper
{
	private IceHockeyScoreboardView mIceHockeyScoreboardView;
	/**
	 * true selects PreviousPeriod_Console, false selects NextPeriod_Console.
	 */
	private boolean mIsPreviousPeriod;
	
	public IceHockeyModifyPeriodStateHelper(Context pContext,
			IceHockeyScoreboardView pIceHockeyScoreboardView,
			boolean pIsPreviousPeriod)
	{
		super(pContext, pIceHockeyScoreboardView, true);

		this.mIceHockeyScoreboardView = pIceHockeyScoreboardView;
		this.mIsPreviousPeriod = pIsPreviousPeriod;
		
		GoToState(InputType.Nothing,
				pContext.getString(R.string.icehockey_modifyperiod_title),
				pContext.getString(R.string.icehockey_modifyperiod_subtitle),
				Color.parseColor("#F4BD90"));
	}

	@Override
	public void OnOK(String pValue) 
	{
		// The console is closed first, then the period change is made; the entered value is
		// ignored.
		GoToFinish();
		
		if(this.mIsPreviousPeriod)
		{
			mIceHockeyScoreboardView.PreviousPeriod_Console();
		}
		else
		{
			mIceHockeyScoreboardView.NextPeriod_Console();
		}
	}
	
	@Override
	public void OnCancel() 
	{
		GoToFinish();
	}
	
	@Override
	public String GetHintText(String pValue) 
	{
		return null;
	}
}
