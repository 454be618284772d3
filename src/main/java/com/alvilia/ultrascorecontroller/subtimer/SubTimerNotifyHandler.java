/*
 * Callbacks SubTimerManager calls on each sub-timer status or time change; the time it passes is
 * already divided by 100.
 */
package com.alvilia.ultrascorecontroller.subtimer;

public abstract class SubTimerNotifyHandler {

    public abstract void OnSubTimerStatusChanged(String pTimerName, SubTimer.SubTimerStatus pStatus);

    public abstract void OnSubTimerTimeChanged(String pTimerName, SubTimer.SubTimerStatus pStatus, long pTime, SubTimer.SubTimerCountDirection pCountDirection);
}
