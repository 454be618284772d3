/*
 * Holds one match period as a name, a time string and the timer mode to run it in. Mode stays null
 * until SetMode is called.
 */
package com.alvilia.ultrascorecontroller.futsal;

import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;

public class FutsalPeriodInfo {
	private String mName;
	private String mTime;
    private MatchTimerMode mMode;
	
	public FutsalPeriodInfo() {
	}
	
	public void SetName(String pName) {
		mName = pName;
	}
	
	public void SetTime(String pTime) {
		mTime = pTime;
	}

    public void SetMode(MatchTimerMode pMode) {
        mMode = pMode;
    }
	
	public String GetName() {
		return mName;
	}
	
	public String GetTime() {
		return mTime;
	}

    public MatchTimerMode GetMode() {
        return mMode;
    }
}
