/*
 * Console confirmation state for stopping the match timer. It takes no typed value. OK, or a press
 * of MatchTimerClose or HandyKeyA2, finishes the state and then calls MatchTimerStop_Console in
 * MatchTimer mode on the scoreboard view. All other keys are handled by the base class.
 */
package com.alvilia.ultrascorecontroller.americanfootball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.americanfootball.AmericanFootballScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;

public class AmericanFootballCloseMatchTimerStateHelper extends ConsoleInputStateHelper
{
	private AmericanFootballScoreboardView mScoreboardView;
	
	public AmericanFootballCloseMatchTimerStateHelper( Context pContext, AmericanFootballScoreboardView pScoreboardView )
	{
		super( pContext, pScoreboardView, true );
		
		mScoreboardView = pScoreboardView;
		
		// InputType.Nothing makes this a plain confirmation, so the pValue passed to OnOK is not
		// used.
		GoToState( InputType.Nothing, pContext.getString( R.string.footballamerican_closetimer_title ), pContext.getString( R.string.footballamerican_closetimer_subtitle ), Color.parseColor( "#F4BD90" ) );
	}

	@Override
	public void OnOK( String pValue )
	{
		GoToFinish();
		
		mScoreboardView.MatchTimerStop_Console( MatchTimerMode.MatchTimer );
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
	
	/**
	 * Returns false without acting when there is no input view or the input type is None. Either
	 * close key acts as a shortcut for OK, doing the same two steps in the same order, and returns
	 * true so the key counts as consumed.
	 */
	@Override
	public boolean ProcessKey( Key pKey, int pFunctionKey )
	{
		if ( mConsoleInputView == null )
		{
			return( false );
		}
		
		if ( mInputType == InputType.None )
		{
			return( false );
		}
		
		if ( pKey == Key.MatchTimerClose || pKey == Key.HandyKeyA2 )
		{
			GoToFinish();
			
			mScoreboardView.MatchTimerStop_Console( MatchTimerMode.MatchTimer );
			
			return( true );
		}
		
		// Any other key, including the keys that confirm or cancel, goes to the base class
		// handling.
		return( super.ProcessKey( pKey, pFunctionKey ) );
	}	
}
