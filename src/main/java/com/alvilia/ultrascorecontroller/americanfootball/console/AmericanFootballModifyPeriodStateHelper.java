/*
 * Console confirmation state for stepping the period backwards or forwards. The direction is fixed
 * at construction by pIsPreviousPeriod, and no value is typed. OK finishes the state and then
 * calls either PreviousPeriod_Console or NextPeriod_Console on the scoreboard view.
 */
package com.alvilia.ultrascorecontroller.americanfootball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.americanfootball.AmericanFootballScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;

public class AmericanFootballModifyPeriodStateHelper extends ConsoleInputStateHelper
{
	private AmericanFootballScoreboardView mAmericanFootballScoreboardView;
	/**
	 * Set once in the constructor, so each instance only ever moves the period in one direction.
	 */
	private boolean mIsPreviousPeriod;
	
	public AmericanFootballModifyPeriodStateHelper( Context pContext, AmericanFootballScoreboardView pAmericanFootballScoreboardView, boolean pIsPreviousPeriod )
	{
		super( pContext, pAmericanFootballScoreboardView, true );
		
		mAmericanFootballScoreboardView = pAmericanFootballScoreboardView;
		mIsPreviousPeriod = pIsPreviousPeriod;
		
		// Both directions share one title and subtitle, so the prompt does not show which way the
		// period will move.
		GoToState( InputType.Nothing, pContext.getString( R.string.footballamerican_modifyperiod_title ), pContext.getString( R.string.footballamerican_modifyperiod_subtitle ), Color.parseColor( "#F4BD90" ) ); 
	}

	@Override
	public void OnOK( String pValue )
	{
		GoToFinish();
		
		// pValue is ignored because the input type is Nothing; only the stored direction decides
		// which call is made.
		if ( mIsPreviousPeriod )
		{
			mAmericanFootballScoreboardView.PreviousPeriod_Console();
		}
		else
		{
			mAmericanFootballScoreboardView.NextPeriod_Console();
		}
	}
	
	@Override
	public void OnCancel()
	{
		GoToFinish();
	}	
	
	@Override
	public String GetHintText( String pValue )
	{
		return( null );
	}
}
