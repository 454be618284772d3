/*
 * Console state that prompts for a match time. On OK it finishes the state and passes the entered
 * text to the scoreboard view's MatchTimerModify_Console in Force mode. Cancelling only finishes
 * the state.
 */
package com.alvilia.ultrascorecontroller.americanfootball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.americanfootball.AmericanFootballScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;

public class AmericanFootballModifyMatchTimeStateHelper extends ConsoleInputStateHelper
{
	private AmericanFootballScoreboardView mScoreboardView;
	
	public AmericanFootballModifyMatchTimeStateHelper( Context pContext, AmericanFootballScoreboardView pScoreboardView )
	{
		super( pContext, pScoreboardView, true );
		
		mScoreboardView = pScoreboardView;
		
		GoToState( InputType.MatchTime, pContext.getString( R.string.footballamerican_modifytimer_title ), mContext.getString( R.string.footballamerican_modifytimer_subtitle ), Color.parseColor( "#F4BD90" ) );
	}

	@Override
	public void OnOK( String pValue )
	{
		GoToFinish();
		
		// The mode passed is Force, not the MatchTimer mode that the close-timer helper uses. The
		// entered string is passed on unparsed.
		mScoreboardView.MatchTimerModify_Console( MatchTimerMode.Force, pValue );
	}
	
	@Override
	public void OnCancel()
	{
		GoToFinish();
	}	
	
	@Override
	public String GetHintText( String pValue )
	{
		// Returns null for every input, so no hint is produced.
		return( null );
	}
}
