/*
 * Holds one difficulty entry for Wushu Taolu: an integer id plus time, code, score and result kept
 * as text. The constructor sets every text field to an empty string, so the getters return
 * non-null values unless a setter is given null. Each setter replaces its value as given, without
 * parsing or checking it.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu;

//---------------------------------------------------------------------------
//Wushu Taolu difficulty information
//---------------------------------------------------------------------------
public class WuShuTaoLuDifficultyInfo
{
	//---------------------------------------------------------------------------
	// member variable
	//---------------------------------------------------------------------------
	private int		mId ;
	private String	mTime ;	// time
	private String	mCode ;	// degree of difficulty
	private String	mScore ;	// critique score
	private String	mResult ;	// result

	//---------------------------------------------------------------------------
	// constructor
	//---------------------------------------------------------------------------
	public WuShuTaoLuDifficultyInfo()
	{
		// Starting from empty strings means an unset text field reads back as "" rather than null.
		mTime = "" ;
		mCode = "" ;
		mScore = "" ;
		mResult = "" ;
	}

	//---------------------------------------------------------------------------
	//Set Id
	//---------------------------------------------------------------------------
	public void SetId( int pId )
	{
		// mId gets no value in the constructor, so GetId returns 0 until this is called; nothing
		// here checks ids for uniqueness.
		mId = pId ;
	}

	//---------------------------------------------------------------------------
	//Get Id
	//---------------------------------------------------------------------------
	public int GetId()
	{
		return mId ;
	}

	//---------------------------------------------------------------------------
	//Set time
	//      String pTime　: time
	//---------------------------------------------------------------------------
	public void SetTime( String pTime )
	{
		// The time is text in whatever format the caller supplies, and nothing here parses it.
		mTime = pTime ;
	}

	//---------------------------------------------------------------------------
	//Get time
	//---------------------------------------------------------------------------
	public String GetTime()
	{
		return mTime ;
	}

	//---------------------------------------------------------------------------
	//degree of difficulty
	//      String pCode : degree of difficulty
	//---------------------------------------------------------------------------
	public void SetCode( String pCode )
	{
		mCode = pCode ;
	}

	//---------------------------------------------------------------------------
	//Get degree of difficulty
	//---------------------------------------------------------------------------
	public String GetCode()
	{
		return mCode ;
	}

	//---------------------------------------------------------------------------
	//critique score
	//      String pScore : critique score
	//---------------------------------------------------------------------------
	public void SetScore( String pScore )
	{
		// The score is kept as a String, so no numeric parsing or range check happens here; any
		// conversion is left to the caller.
		mScore = pScore ;
	}

	//---------------------------------------------------------------------------
	//Get critique score
	//---------------------------------------------------------------------------
	public String GetScore()
	{
		return mScore ;
	}

	//---------------------------------------------------------------------------
	//result
	//      String pResult : result
	//---------------------------------------------------------------------------
	public void SetResult( String pResult )
	{
		// As with the other text setters, a null is stored as given and would then be returned by
		// GetResult instead of an empty string.
		mResult = pResult ;
	}

	//---------------------------------------------------------------------------
	//Get result
	//---------------------------------------------------------------------------
	public String GetResult()
	{
		return mResult ;
	}
}
