/*
 * Plain holder for one entry of the period sequence: a display name, a start time kept as text,
 * and the timer mode to run for that entry.
 */
package com.alvilia.ultrascorecontroller.icehockey;

import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

public class IceHockeyPeriodInfo {

	private String mName;
	private String mTime;
	private MatchTimerManager.MatchTimerMode mMode;
	
	public void SetName(String pName){
		this.mName = pName;
	}
	public void SetTime(String pTime){
		this.mTime = pTime;
	}
	public void SetMode(MatchTimerManager.MatchTimerMode pMode){
		this.mMode = pMode;
	}
	public String GetName(){
		return this.mName;
	}
	public String GetTime(){
		return this.mTime;
	}
	public MatchTimerManager.MatchTimerMode GetMode(){
		return this.mMode;
	}
	
}
