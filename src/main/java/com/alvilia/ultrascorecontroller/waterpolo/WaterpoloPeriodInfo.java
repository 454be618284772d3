/*
 * Holds one step of a match's period sequence: a display name, a time string and a timer mode,
 * filled through setters by WaterpoloScoreboardSettings.GetPeriodInfoList and read back by the
 * getters.
 */
package com.alvilia.ultrascorecontroller.waterpolo;

import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

public class WaterpoloPeriodInfo
{
	private String mName;
	private String mTime;
	private MatchTimerManager.MatchTimerMode mMode;

	public void SetName(String pName) {
		mName=pName;
	}

	public void SetTime(String pTime) {
		mTime=pTime;
	}

	public void SetMode(MatchTimerManager.MatchTimerMode pMode) {
		mMode=pMode;
	}


	public String GetName() {
		return mName;
	}

	public String GetTime() {
		return mTime;
	}

	public MatchTimerManager.MatchTimerMode GetMode() {
		return mMode;
	}


}
