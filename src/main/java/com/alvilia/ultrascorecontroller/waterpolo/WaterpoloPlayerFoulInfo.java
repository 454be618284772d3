/*
 * A plain holder for a player's index number, number, name and penalty time, all kept as strings.
 * Each field has a matching setter and getter and stays null until its setter is called. The
 * cancel-foul adapter reads only the number and name.
 */
package com.alvilia.ultrascorecontroller.waterpolo;

public class WaterpoloPlayerFoulInfo
{
    private String mIndexNumber;
    private String mNumber;
    private String mName;
    private String mPenaltyTime;

    public void SetIndexNumber(String pIndexNumber) {
        mIndexNumber = pIndexNumber;
    }

    public void SetNumber(String pNumber) {
        mNumber = pNumber;
    }

    public void SetName(String pName) {
        mName = pName;
    }

    public void SetPenaltyTime(String pPenaltyTime) {
        mPenaltyTime = pPenaltyTime;
    }

    public String GetIndexNumber() {
        return mIndexNumber;
    }

    public String GetNumber() {
        return mNumber;
    }

    public String GetName() {
        return mName;
    }

    public String GetPenaltyTime() {
        return mPenaltyTime;
    }
}
