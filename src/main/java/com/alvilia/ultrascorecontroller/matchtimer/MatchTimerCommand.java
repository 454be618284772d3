/*
 * Holds one match timer command as plain mutable state: a command type, the timer mode it targets,
 * and the time values that some types need. Callers fill it through setters and read it back
 * through getters. Which fields matter depends on the type; the rest keep the defaults that Clear
 * gives them.
 */
package com.alvilia.ultrascorecontroller.matchtimer;

import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;

public class MatchTimerCommand {
	/**
	 * None is the type every command holds after Clear until SetCommandType is called.
	 */
	public enum MatchTimerCommandType {
		None,
		ResetTimerCountUp,
		ResetTimerCountDown,
		BeginTimer,
		BeginTimerWithInitTime,
		PauseTimer,
		ResumeTimer,
		AdjustTimer,
		ModifyCurrentTime,
		ModifyCountUpFinishTime,
		StopTimer,
		CloseTimer
	}
	
	private MatchTimerCommandType mCommandType;
	private boolean mUseCountUpFinishTime;
	private String mCountUpFinishTime;
	private String mCountDownInitTime;
	private String mCountInitTime;
	private MatchTimerMode mTimerMode;
	/**
	 * Only AdjustTimer commands fill this; every other type leaves it at 0.
	 */
	private int mAdjustTime;
	/**
	 * Shared by ModifyCurrentTime and ModifyCountUpFinishTime, so a finish time sent by the latter
	 * arrives here rather than in mCountUpFinishTime.
	 */
	private String mNewTime;
	
	public MatchTimerCommand() {
		Clear();
	}
	
	/**
	 * Resets every field to an empty default, using empty strings rather than null, so getters on
	 * a fresh command never return null.
	 */
	public void Clear() {
		mCommandType = MatchTimerCommandType.None;
		mUseCountUpFinishTime = false;
		mCountUpFinishTime = "";
		mCountDownInitTime = "";
		mCountInitTime = "";
		mTimerMode = MatchTimerMode.None;
		mAdjustTime = 0;
		mNewTime = "";
	}
	
	public MatchTimerCommandType GetCommandType() {
		return mCommandType;
	}
	
	public void SetCommandType(MatchTimerCommandType pCommandType) {
		mCommandType = pCommandType;
	}
	
	public boolean GetUseCountUpFinishTime() {
		return mUseCountUpFinishTime;
	}
	
	public void SetUseCountUpFinishTime(boolean pUseCountUpFinishTime) {
		mUseCountUpFinishTime = pUseCountUpFinishTime;
	}
	
	public String GetCountUpFinishTime() {
		return mCountUpFinishTime;
	}
	
	public void SetCountUpFinishTime(String pCountUpFinishTime) {
		mCountUpFinishTime = pCountUpFinishTime;
	}
	
	public String GetCountDownInitTime() {
		return mCountDownInitTime;
	}
	
	public void SetCountDownInitTime(String pCountDownInitTime) {
		mCountDownInitTime = pCountDownInitTime;
	}
	
	public String GetCountInitTime() {
		return mCountInitTime;
	}
	
	public void SetCountInitTime(String pCountInitTime) {
		mCountInitTime = pCountInitTime;
	}
	
	public MatchTimerMode GetTimerMode() {
		return mTimerMode;
	}
	
	public void SetTimerMode(MatchTimerMode pTimerMode) {
		mTimerMode = pTimerMode;
	}
	
	public int GetAdjustTime() {
		return mAdjustTime;
	}
	
	public void SetAdjustTime(int pAdjustTime) {
		mAdjustTime = pAdjustTime;
	}
	
	public String GetNewTime() {
		return mNewTime;
	}
	
	public void SetNewTime(String pNewTime) {
		mNewTime = pNewTime;
	}
}
