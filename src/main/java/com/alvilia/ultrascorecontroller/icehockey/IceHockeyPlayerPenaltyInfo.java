/*
 * Mutable record of one penalised player's number, name and penalty time, all held as strings that
 * start empty rather than null, so getters return "" until a setter is called.
 */
package com.alvilia.ultrascorecontroller.icehockey;

public class IceHockeyPlayerPenaltyInfo {

	private String mNumber = "";
	private String mName = "";
	private String mPenaltyTime = "";
	
	public String GetNumber(){
		return this.mNumber;
	}
	
	public void SetNumber(String pNumber){
		this.mNumber = pNumber;
	}
	
	public String GetName(){
		return this.mName;
	}
	
	public void SetName(String pName){
		this.mName = pName;
	}
	
	public String GetPenaltyTime(){
		return this.mPenaltyTime;
	}
	
	public void SetPenaltyTime(String pPenaltyTime){
		this.mPenaltyTime = pPenaltyTime;
	}

}
