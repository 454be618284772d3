/*
 * ShtTimerManager passes each timer status and time change to this callback, whatever its working
 * mode.
 */
package com.alvilia.ultrascorecontroller.shttimer;

public abstract class ShtTimerNotifyHandler {
	
	public abstract void OnShtTimerStatusChanged(String pTimerName, ShtTimer.ShtTimerStatus pStatus);
 
	public abstract void OnShtTimerTimeChanged(String pTimerName, ShtTimer.ShtTimerStatus pStatus, long pTime, ShtTimer.ShtTimerCountDirection pCountDirection);

}
