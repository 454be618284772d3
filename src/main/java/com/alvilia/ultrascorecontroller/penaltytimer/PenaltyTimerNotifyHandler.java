/*
 * Callback contract: subclasses receive whether the timer is running plus the current list of
 * timer infos.
 */
package com.alvilia.ultrascorecontroller.penaltytimer;

import java.util.List;

public abstract class PenaltyTimerNotifyHandler {
	public abstract void OnPenaltyTimerStatusChanged(boolean pTimerRunning, List<PenaltyTimerInfo> pPenaltyInfoList);
	public abstract void OnPenaltyTimerTimeChanged(boolean pTimerRunning, List<PenaltyTimerInfo> pPenaltyInfoList);
}
