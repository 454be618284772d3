/*
 * Holds one entry of a basketball match schedule: its display name, its time as an unparsed
 * string, and which timer mode runs during it. Each field stays null until its setter is called.
 */
package com.alvilia.ultrascorecontroller.basketball;

import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

public class BasketballPeriodInfo
{
	private String mName;
	private String mTime;
	private MatchTimerManager.MatchTimerMode mMode;

	public BasketballPeriodInfo() {
	}

	public void SetName(String pName) {
		mName = pName;
	}

	public void SetTime(String pTime) {
		mTime = pTime;
	}

	public void SetMode(MatchTimerManager.MatchTimerMode pMode) {
		mMode = pMode;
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
