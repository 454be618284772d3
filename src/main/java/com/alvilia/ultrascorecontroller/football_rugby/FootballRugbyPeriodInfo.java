package com.alvilia.ultrascorecontroller.football_rugby;

/**
 * Holds raw period attribute strings; fields stay null until set, and nothing is parsed.
 */
public class FootballRugbyPeriodInfo
{
    private String mName;
    private String mTime;
    private String mMode;

    public FootballRugbyPeriodInfo()
    {
    }

    public void SetName(String pName) { mName = pName; }
    public void SetTime(String pTime) { mTime = pTime; }
    public void SetMode(String pMode) { mMode = pMode; }

    public String GetName() { return mName; }
    public String GetTime() { return mTime; }
    public String GetMode() { return mMode; }
}
