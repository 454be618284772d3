package com.alvilia.ultrascorecontroller.rugby;

import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;

/**
 * Holds a period's raw name and time strings and its timer mode; fields stay null until set.
 */
public class RugbyPeriodInfo
{
    private String mName;
    private String mTime;
    private MatchTimerMode mMode;

    public RugbyPeriodInfo()
    {
    }

    public void SetName(String pName) { mName = pName; }
    public void SetTime(String pTime) { mTime = pTime; }
    public void SetMode(MatchTimerMode pMode) { mMode = pMode; }

    public String GetName() { return mName; }
    public String GetTime() { return mTime; }
    public MatchTimerMode GetMode() { return mMode; }
}
