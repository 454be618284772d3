/*
 * Holds the text shown for one penalised player: an index, a number, a name and a penalty time.
 * All four are strings set and read through plain accessors with no checks, so a field that was
 * never set stays null.
 */
package com.alvilia.ultrascorecontroller.icehockey;

public class IceHockeyPlayerFoulInfo {

    private String mIndexNumber;
    private String mNumber;
    private String mName;
    private String mPenaltyTime;

    public void SetIndexNumber(String pIndexNumber){
        mIndexNumber = pIndexNumber;
    }

    public void SetNumber(String pNumber){
        mNumber = pNumber;
    }

    public void SetName(String pName){
        mName = pName;
    }

    public void SetPenaltyTime(String pPenaltyTime){
        mPenaltyTime = pPenaltyTime;
    }

    public String GetIndexNumber(){
        return mIndexNumber;
    }

    public String GetNumber(){
        return mNumber;
    }

    public String GetName(){
        return mName;
    }

    public String GetPenaltyTime(){
        return mPenaltyTime;
    }

}
