/*
 * Holds the text and color for one table row: name, event and time strings plus an integer text
 * color. It has only plain setters and getters, with no checks.
 */
package com.alvilia.ultrascorecontroller.scoreboard;

public class TableInfo
{
    private String mName;
    private String mEvent;
    private String mTime;
    /**
     * Stays 0 until SetFontColor is called.
     */
    private int mFontColor;

    public void SetName(String pName)
    {
        mName = pName;
    }

    public void SetEvent(String pEvent)
    {
        mEvent = pEvent;
    }

    public void SetTime(String pTime)
    {
        mTime = pTime;
    }

    public void SetFontColor(int pFontColor)
    {
        mFontColor = pFontColor;
    }

    public String GetName()
    {
        return mName;
    }

    public String GetEvent()
    {
        return mEvent;
    }

    public String GetTime()
    {
        return mTime;
    }

    public int GetFontColor()
    {
        return mFontColor;
    }
}
