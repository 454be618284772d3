/*
 * Holds a penalized player's number, name and penalty time as strings; each field starts as an
 * empty string, so a getter returns "" rather than null until its setter runs.
 */
package com.alvilia.ultrascorecontroller.waterpolo;

public class WaterpoloPlayerPenaltyInfo
{
	private String mNumber="";
	private String mName="";
	private String mPenaltyTime="";

	public String GetNumber() {
		return mNumber;
	}

	public void SetNumber(String pNumber) {
		mNumber=pNumber;
	}

	public String GetName() {
		return mName;
	}

	public void SetName(String pName) {
		mName=pName;
	}

	public String GetPenaltyTime() {
		return mPenaltyTime;
	}

	public void SetPenaltyTime(String pPenaltyTime) {
		mPenaltyTime=pPenaltyTime;
	}
	

}
