/*
 * Plain holder for one match period: its display name, its duration as the text read from
 * settings, and which match-timer mode runs during it; each field stays null until its setter
 * runs.
 */
package com.alvilia.ultrascorecontroller.handball;

import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

public class HandballPeriodInfo
{
    private String mName;
    private String mTime;
    /**
     * None marks a period that runs no timer, as with the shootout entry built by the settings
     * class.
     */
    private MatchTimerManager.MatchTimerMode mMode;

    public void SetName(String pName)
    {
        mName = pName;
    }

    public void SetTime(String pTime)
    {
        mTime = pTime;
    }

    public void SetMode(MatchTimerManager.MatchTimerMode pMode)
    {
        mMode = pMode;
    }

    public String GetName()
    {
        return mName;
    }

    public String GetTime()
    {
        return mTime;
    }

    public MatchTimerManager.MatchTimerMode GetMode()
    {
        return mMode;
    }
}
