/*
 * Plain holder pairing a numeric id with a code string, where the code starts as an empty string
 * rather than null.
 */
package com.alvilia.ultrascorecontroller.artisticswimming;

public class ArtisticSwimmingSynchronisationErrorsInfo
{
    private int mId;
    private String mCode = "";

    public void SetId(int pId)
    {
        mId = pId;
    }

    public int GetId()
    {
        return mId;
    }

    public void SetCode(String pCode)
    {
        mCode = pCode;
    }

    public String GetCode()
    {
        return mCode;
    }
}
