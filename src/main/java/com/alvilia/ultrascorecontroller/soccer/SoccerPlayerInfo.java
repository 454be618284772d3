/*
 * Plain holder for a player's name, number and score; the number is kept as a string, and until
 * set the strings read as null and the score as 0.
 */
package com.alvilia.ultrascorecontroller.soccer;

public class SoccerPlayerInfo
{
	private String mName;
	private String mNumber;
	private int mScore;

    public void SetNumber(String pNumber)
    {
    	mNumber = pNumber;
    }

    public void SetName(String pName)
    {
    	mName = pName;
    }

    public void SetScore(int pScore)
    {
    	mScore = pScore;
    }

    public String GetNumber()
    {
    	return mNumber;
    }

    public String GetName()
    {
    	return mName;
    }

    public int GetScore()
    {
    	return mScore;
    }
}
