/*
 * Holds one period's display name, timer duration text and timer mode as plain mutable values,
 * filled through setters and read back through getters with no validation.
 */
package com.alvilia.ultrascorecontroller.volleyball;

import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

public class VolleyballPeriodInfo
{
    private String mName;
    private String mTime;
    /**
     * Null until SetMode is called; breaks use IntermissionTimer and sets use None.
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
};
