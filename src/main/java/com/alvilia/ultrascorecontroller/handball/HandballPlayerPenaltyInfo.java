/*
 * Mutable record of one player penalty, holding number, name and penalty time as strings; the list
 * adapter and the cancel-penalty prompt read number and name to build row labels and hints.
 */
package com.alvilia.ultrascorecontroller.handball;

public class HandballPlayerPenaltyInfo
{
    private String mNumber;
    private String mName;
    private String mPenaltyTime;

    /**
     * Every field starts as an empty string rather than null, so display text built from the
     * getters has no null in it before any setter runs.
     */
    public HandballPlayerPenaltyInfo()
    {
        mNumber = "";
        mName = "";
        mPenaltyTime = "";
    }

    public String GetNumber()
    {
        return mNumber;
    }
    public void SetNumber(String pNumber)
    {
        mNumber = pNumber;
    }

    public String GetName()
    {
        return mName;
    }
    public void SetName(String pName)
    {
        mName = pName;
    }

    public String GetPenaltyTime()
    {
        return mPenaltyTime;
    }
    public void SetPenaltyTime(String pPenaltyTime)
    {
        mPenaltyTime = pPenaltyTime;
    }
}
