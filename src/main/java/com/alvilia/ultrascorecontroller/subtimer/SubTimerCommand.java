/*
 * Holds one queued timer instruction: its type, the target timer name and the argument that type
 * uses. Parameter carries auto-close seconds or reset times, AdjustTime carries adjustments, and
 * NewTime carries a replacement current time.
 */
package com.alvilia.ultrascorecontroller.subtimer;

public class SubTimerCommand {
	public enum SubTimerCommandType {None,
		SetAutoCloseDuration,
		ResetTimerCountUp,
		ResetTimerCountDown,
		BeginTimer, PauseTimer, ResumeTimer, AdjustTimer, ModifyCurrentTime,
		CloseTimer}

	private SubTimerCommandType mCommandType;
	private String mTimerName;
	private String mParameter;
	private int mAdjustTime;
	private String mNewTime;

	public SubTimerCommand()
	{
		Clear();
	}

	/**
	 * Puts every field back to None or empty, the state a new command starts in.
	 */
	public void Clear()
	{
		mCommandType = SubTimerCommandType.None;
		mTimerName = "";
		mParameter = "";
		mAdjustTime = 0;
		mNewTime = "";
	}

	public SubTimerCommandType GetCommandType(){
		return mCommandType;
	}
	public void SetCommandType(SubTimerCommandType pCommandType)
	{
		mCommandType = pCommandType;
	}
	public String GetTimerName()
	{
		return mTimerName;
	}
	public void SetTimerName(String pTimerName)
	{
		mTimerName = pTimerName;
	}
	public String GetParameter()
	{
		return mParameter;
	}
	public void SetParameter(String pParameter)
	{
		mParameter = pParameter;
	}
	public int GetAdjustTime()
	{
		return mAdjustTime;
	}
	public void SetAdjustTime(int pAdjustTime)
	{
		mAdjustTime = pAdjustTime;
	}
	public String GetNewTime()
	{
		return mNewTime;
	}
	public void SetNewTime(String pNewTime)
	{
		mNewTime = pNewTime;
	}

}
