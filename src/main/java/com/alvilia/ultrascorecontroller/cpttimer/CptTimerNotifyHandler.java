/*
 * Callback contract for timer events: one method receives each time update with its status and
 * count direction, the other each status change of a timer mode.
 */
package com.alvilia.ultrascorecontroller.cpttimer;

public abstract class CptTimerNotifyHandler {

    public abstract void OnCptTimerTimeChanged(CptTimerManager.CptTimerStatus pTimerStatus, long pTime,
                                               CptTimerManager.CptTimerCountDirection pDirection);

    public abstract void OnCptTimerStatusChanged(CptTimerManager.CptTimerMode pTimerMode,
                                                 CptTimerManager.CptTimerStatus pTimerStatus);
}
