/*
 * Holds one penalty entry as three strings: player number, name and penalty time. Each starts as
 * an empty string rather than null until its setter is called.
 */
package com.alvilia.ultrascorecontroller.futsal;

public class FutsalPlayerPenaltyInfo {
	private String mNumber = "";
	private String mName = "";
	private String mPenaltyTime = "";
	
	public FutsalPlayerPenaltyInfo() {
	}
	
	public String GetNumber() {
		return mNumber;
	}
	
	public void SetNumber(String NumberIn) {
		mNumber = NumberIn;
	}
	
	public String GetName() {
		return mName;
	}
	
	public void SetName(String NameIn) {
		mName = NameIn;
	}
	
	public String GetPenaltyTime() {
		return mPenaltyTime;
	}
	
	public void SetPenaltyTime(String PenaltyTimeIn) {
		mPenaltyTime = PenaltyTimeIn;
	}
}
