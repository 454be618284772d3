/*
 * Holds one scoring event for the history timeline: which side scored, the score value and the
 * time it happened. Each value is set and read through a plain setter and getter with no checks.
 * WuShuSandaHistoricalScore compares all three values when searching for an entry to remove.
 */
package com.alvilia.ultrascorecontroller.wushu_sanda.tablet;

import android.content.Context;

//---------------------------------------------------------------------------
// Tablet historical scoring view data class
//---------------------------------------------------------------------------
public class WuShuSandaHistoricalScoreInfo
{
	//---------------------------------------------------------------------------
	// member variable
	//---------------------------------------------------------------------------
	private boolean	mRedOrBlue ;	// Red(true) / Blue(false)
	private int		mScore ;		// score
	private int		mScoreTime ;	// score time

	//---------------------------------------------------------------------------
	// constructor
	//---------------------------------------------------------------------------
	public WuShuSandaHistoricalScoreInfo( Context pContext )
	{
	}

	//---------------------------------------------------------------------------
	//Red or blue
	//      Boolean pRedOrBlue ; Red(true)/Blue(false)
	//---------------------------------------------------------------------------
	public void SetRedOrBlue( boolean pRedOrBlue )
	{
		// The constructor ignores its Context, so until each setter is called the side is false
		// (blue) and the score and time are 0.
		mRedOrBlue = pRedOrBlue ;
	}

	//---------------------------------------------------------------------------
	//score
	//      INT pScore ；score
	//---------------------------------------------------------------------------
	public void SetScore( int pScore )
	{
		mScore = pScore ;
	}

	//---------------------------------------------------------------------------
	//Set score time
	// int pScoreTime ; score time
	//---------------------------------------------------------------------------
	public void SetScoreTime( int pScoreTime )
	{
		// The time is stored as given; the history view maps it to x as width*time/total, so
		// values from 0 to the view's total time span its width.
		mScoreTime = pScoreTime ;
	}

	//---------------------------------------------------------------------------
	//Red or blue
	//---------------------------------------------------------------------------
	public boolean GetRedOrBlue()
	{
		return mRedOrBlue ;
	}

	//---------------------------------------------------------------------------
	//Get a score
	//---------------------------------------------------------------------------
	public int GetScore()
	{
		return mScore ;
	}

	//---------------------------------------------------------------------------
	//Get score time
	//---------------------------------------------------------------------------
	public int GetScoreTime()
	{
		return mScoreTime ;
	}
}
