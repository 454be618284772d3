/*
 * A plain data holder describing one command for a named timer: the command type plus the values
 * that ShtTimer's reset, reference and adjust methods take as arguments. The getters return
 * exactly what the setters stored. A new instance has a null type and null strings until Clear
 * sets the type to None, the strings to empty, and the numbers to 0.
 */
package com.alvilia.ultrascorecontroller.shttimer;

public class ShtTimerCommand 
{
	public static enum ShtTimerCommandType
	{
		None,
		ResetTimerCountUp,
		ResetTimerCountDown,
		BeginTimer,
		PauseTimer,
		ResumeTimer,
		AdjustTimer,
		CloseTimer
	}

	private ShtTimerCommandType mCommandType;
	private String mTimerName;
	private String mCountUpFinishTime;
	private String mCountDownInitTime;
	/**
	 * Milliseconds, matching ShtTimer.SetReferenceTime, which measures the freeze time from the
	 * start time.
	 */
	private long mReferenceTime;
	/**
	 * Counts units of 100 ms when passed to ShtTimer.AdjustTimer; for example, 5 means 500 ms.
	 */
	private int mAdjustTime;

	public void SetCommandType(ShtTimerCommandType pCommandType)
	{
		mCommandType = pCommandType;
	}
	
	public ShtTimerCommandType GetCommandType()
	{
		return mCommandType;
	}

	public void SetTimerName(String pTimerName)
	{
		mTimerName = pTimerName;
	}

	public String GetTimerName()
	{
		return mTimerName;
	}

	public void SetCountUpFinishTime(String pCountUpFinishTime)
	{
		mCountUpFinishTime = pCountUpFinishTime;
	}

	public String GetCountUpFinishTime()
	{
		return mCountUpFinishTime;
	}

	public void SetCountDownInitTime(String pCountDownInitTime)
	{
		mCountDownInitTime = pCountDownInitTime;
	}

	public String GetCountDownInitTime()
	{
		return mCountDownInitTime;
	}

	public void SetReferenceTime(long pReferenceTime)
	{
		mReferenceTime = pReferenceTime;
	}

	public long GetReferenceTime()
	{
		return mReferenceTime;
	}

	public void SetAdjustTime(int pAdjustTime)
	{
		mAdjustTime = pAdjustTime;
	}

	public int GetAdjustTime()
	{
		return mAdjustTime;
	}
	
	/**
	 * Resets the holder so it can be reused for another command without stale values from the
	 * previous one.
	 */
	public void Clear()
	{
		mCommandType = ShtTimerCommandType.None;	
		mTimerName = "";
		mCountUpFinishTime = "";
		mCountDownInitTime = "";
		mReferenceTime = 0;
		mAdjustTime = 0;
	}
}
