/*
 * Plain holder for one step of the match schedule: a display name, a time string taken from
 * settings, and the timer mode that step runs under, each set and read through paired accessors.
 */
package com.alvilia.ultrascorecontroller.netball;

import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

public class NetballPeriodInfo {

	private String mName;
	private String mTime;
	private MatchTimerManager.MatchTimerMode mMode;
	

	public void SetName(String pName) {
		this.mName = pName;
	}
	public void SetTime(String pTime) {
		this.mTime = pTime;
	}
	public void SetMode(MatchTimerManager.MatchTimerMode pMode) {this.mMode = pMode;}
	public String GetName() {
		return mName;
	}
	public String GetTime() {
		return mTime;
	}
	public MatchTimerManager.MatchTimerMode GetMode() {return mMode;}
	
}
