/*
 * Console input state that prompts for any number as the ball-on value. On OK it finishes the
 * state and passes the entered text unchanged to the scoreboard view's SetBallOn. Cancelling only
 * finishes the state.
 */
package com.alvilia.ultrascorecontroller.americanfootball.console;

import android.content.Context;
import android.graphics.Color;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.americanfootball.AmericanFootballScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;

public class AmericanFootballBallOnStateHelper extends ConsoleInputStateHelper
{
	private AmericanFootballScoreboardView mAmericanFootballScoreboardView;
	
	public AmericanFootballBallOnStateHelper( Context pContext, AmericanFootballScoreboardView pAmericanFootballScoreboardView )
	{
		super( pContext, pAmericanFootballScoreboardView, true );
		
		mAmericanFootballScoreboardView = pAmericanFootballScoreboardView;
		
		// The constructor enters the input state at once, so the prompt is ready as soon as the
		// helper is created.
		GoToState( InputType.AnyNumber, pContext.getString( R.string.footballamerican_ballon_title ), mContext.getString( R.string.footballamerican_ballon_subtitle ), Color.parseColor( "#C4F1FF" ) );
	}

	@Override
	public void OnOK( String pValue )
	{
		GoToFinish();
		
		// GoToFinish runs before the value is handed to the view.
		mAmericanFootballScoreboardView.SetBallOn( pValue );
	}
	
	@Override
	public void OnCancel()
	{
		GoToFinish();
	}	
	
	@Override
	public String GetHintText( String pValue )
	{
		// No hint is worked out: null is returned for every value.
		return( null );
	}
}
