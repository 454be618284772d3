/*
 * Shows one player row as four fixed-width text columns for number, name, fouls and score, sized
 * from the display so that rows and a header built from this class line up. Setters fill the
 * columns, GetPlayerNumber reads the number column back, and the Highlight methods switch a
 * column's text color between gray and a highlight color.
 */
package com.alvilia.ultrascorecontroller.basketball;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class BasketballPlayerInfoView extends LinearLayout
{
	private TextView	mPlayerNumber;
	private TextView	mPlayerName;
	private TextView	mPlayerFoul;
	private TextView	mPlayerScore;
	
	public BasketballPlayerInfoView( Context pContext )
	{
		super( pContext );

		setWillNotDraw( false );
		setOrientation( LinearLayout.HORIZONTAL );

		// Column widths are fractions of two-thirds of the display width: a 1200 px display gives
		// 800, and 4, 6, 3 and 3 twentieths of that are 160, 240, 120 and 120 px, 640 in all.
		int popupwindowwidth = Settings.Instance.GetDisplayWidth() * 2 / 3;
		int popupwindowheight = Settings.Instance.GetDisplayHeight();

		mPlayerNumber = new TextView( pContext ); 
		mPlayerNumber.setText( "" );
		// Text size is set in raw pixels at one sixteenth of the display height, so a 720 px
		// display gives 45 px.
		mPlayerNumber.setTextSize( TypedValue.COMPLEX_UNIT_PX, popupwindowheight / 16 );
		mPlayerNumber.setTextColor( Color.parseColor("#C0C0C0") );
		mPlayerNumber.setLayoutParams( new LinearLayout.LayoutParams( popupwindowwidth * 4 / 20, LinearLayout.LayoutParams.WRAP_CONTENT ) );
		addView( mPlayerNumber );
		
		mPlayerName = new TextView( pContext ); 
		mPlayerName.setText( "" );
		mPlayerName.setTextSize( TypedValue.COMPLEX_UNIT_PX, popupwindowheight / 16 );
		mPlayerName.setTextColor( Color.parseColor("#C0C0C0") );
		mPlayerName.setLayoutParams( new LinearLayout.LayoutParams( popupwindowwidth * 6 / 20, LinearLayout.LayoutParams.WRAP_CONTENT ) );
		addView( mPlayerName );
		
		mPlayerFoul = new TextView( pContext ); 
		mPlayerFoul.setText( "" );
		mPlayerFoul.setTextSize( TypedValue.COMPLEX_UNIT_PX, popupwindowheight / 16 );
		mPlayerFoul.setTextColor( Color.parseColor("#C0C0C0") );
		mPlayerFoul.setLayoutParams( new LinearLayout.LayoutParams( popupwindowwidth * 3 / 20, LinearLayout.LayoutParams.WRAP_CONTENT ) );
		addView( mPlayerFoul );
		
		mPlayerScore = new TextView( pContext ); 
		mPlayerScore.setText( "" );
		mPlayerScore.setTextSize( TypedValue.COMPLEX_UNIT_PX, popupwindowheight / 16 );
		mPlayerScore.setTextColor( Color.parseColor("#C0C0C0") );
		mPlayerScore.setLayoutParams( new LinearLayout.LayoutParams( popupwindowwidth * 3 / 20, LinearLayout.LayoutParams.WRAP_CONTENT ) );
		addView( mPlayerScore );
	}
	
	public void SetPlayerNumber( String pNumber )
	{
		mPlayerNumber.setText( pNumber );
	}
	
	public void SetPlayerName( String pName )
	{
		mPlayerName.setText( pName );
	}
	
	public void SetPlayerFoul( String pFoul )
	{
		mPlayerFoul.setText( pFoul );
	}
	
	public void SetPlayerScore( String pScore )
	{
		mPlayerScore.setText( pScore );
	}

	/**
	 * Returns the text shown in the number column, which the popup's handlers pass to the
	 * scoreboard to identify the player.
	 */
	public String GetPlayerNumber()
	{
		return mPlayerNumber.getText().toString();
	}

	/**
	 * Changes only the foul column's color; the adapter calls this and HighlightScore with
	 * opposite values.
	 */
	public void HighlightFoul( boolean pIsHighlight )
	{
		if ( pIsHighlight )
			mPlayerFoul.setTextColor( Color.parseColor("#8B4513") );
		else
			mPlayerFoul.setTextColor( Color.parseColor("#C0C0C0") );
	}
	
	public void HighlightScore( boolean pIsHighlight )
	{
		if ( pIsHighlight )
			mPlayerScore.setTextColor( Color.parseColor("#8B4513") );
		else
			mPlayerScore.setTextColor( Color.parseColor("#C0C0C0") );
	}
}
