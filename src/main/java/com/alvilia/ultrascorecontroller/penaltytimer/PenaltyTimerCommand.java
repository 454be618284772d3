/*
 * A mutable message describing one operation on penalty timers: a command type from the enum plus
 * optional fields for a parameter string, timer index, player number, total time, time adjustment,
 * visibility and tag. This class does not check which fields a given type uses; it only stores
 * them. Clear resets all eight fields, and the constructor calls it, so a new command has type
 * None, empty strings, zero numbers and visibility true. The same instance can be reused by
 * calling Clear before filling it for the next command.
 */
package com.alvilia.ultrascorecontroller.penaltytimer;

//停止暂停计时器命令
public class PenaltyTimerCommand 
{
	//停止暂停计时器命令类型
	public enum PenaltyTimerCommandType
	{
		/**
		 * None is the value Clear assigns and marks a command whose type has not been set.
		 */
		None,
		
		SetMaxIndividualTimerNumber,
		SetOnlyRunOneTimerForEachPlayer,
		
		PauseTimer,
		ResumeTimer,
		ClearTimer,
		
		/**
		 * Each append, remove, adjust and modify operation comes in a team A and a team B form, so
		 * the team is given by the type and not by a field.
		 */
		AppendTeamAIndividualTimer,
		AppendTeamBIndividualTimer,
		AppendTeamATeamTimer,
		AppendTeamBTeamTimer,
		
		RemoveTeamATimer,
		RemoveTeamBTimer,
		RemoveTeamATimerByPlayerNumber,
		RemoveTeamBTimerByPlayerNumber, 
		
		RemoveTeamATimerByPlayerNumberAndTag,
		RemoveTeamBTimerByPlayerNumberAndTag,
		
		AdjustTeamATimer,
		AdjustTeamBTimer,
		
		ModifyTeamATimerPlayerNumber,
		ModifyTeamBTimerPlayerNumber,
		ModifyTeamATimerTime,
		ModifyTeamBTimerTime,
	}
		
	private PenaltyTimerCommandType mCommandType;					//停止暂停计时器命令
	private String mParameter;										//停止暂停计时器命令参数
	private int mPenaltyIndex;										//停止暂停计时器的索引号
	private String mPlayerNumber;									//停止暂停计时器球员号码
	private String mTotalTime;										//停止暂停计时器总时间
	private int mAdjustTime;										//调整的时间间隔
	private boolean mVisible;										//是否可见
	private int mTag;												//标签值，默认为0

	//构造函数
	public PenaltyTimerCommand()
	{
		Clear();
	}
	
	//清空数据
	public void Clear()
	{
		mCommandType=PenaltyTimerCommandType.None;
		// Strings reset to "" rather than null, so the string getters return non-null values
		// unless a setter was passed null.
		mParameter="";
		mPlayerNumber="";
		mTotalTime="";
		// Visibility is the only field that defaults to true; a command counts as visible unless
		// SetVisible(false) is called.
		mVisible=true;
		mTag=0;
		// Index 0 is also a valid index value, so after Clear a reader cannot tell an unset index
		// from index 0.
		mPenaltyIndex=0;
		mAdjustTime=0;
	}
	
	//获取停止暂停计时器命令
	public PenaltyTimerCommandType GetCommandType()
	{
		return mCommandType;
	}
	
	//设置停止暂停计时器命令
	public void SetCommandType(PenaltyTimerCommandType pCommandType)
	{
		mCommandType=pCommandType;
	}
	
	//获取停止暂停计时器命令参数
	public String GetParameter()
	{
		return mParameter;
	}
	
	//设置停止暂停计时器命令参数
	public void SetParameter(String pParameter)
	{
		mParameter=pParameter;
	}

	//获取停止暂停计时器球员号码
	public String GetPlayerNumber() 
	{
		return mPlayerNumber;
	}

	//设置停止暂停计时器球员号码
	public void SetPlayerNumber(String pPlayerNumber) 
	{
		mPlayerNumber = pPlayerNumber;
	}
	
	//获取停止暂停计时器时间
	public String GetTotalTime() 
	{
		return mTotalTime;
	}

	//设置停止暂停计时器时间
	public void SetTotalTime(String pTotalTime) 
	{
		mTotalTime = pTotalTime;
	}
	
	//获取可见属性
	public boolean GetVisible() 
	{
		return mVisible;
	}

	//设置可见属性
	public void SetVisible(boolean pVisible) 
	{
		mVisible = pVisible;
	}
	
	//获取标签值
	public int GetTag() 
	{
		return mTag;
	}

	//设置标签值
	public void SetTag(int pTag) 
	{
		mTag = pTag;
	}
	
	//获取停止暂停计时器索引
	public int GetPenaltyIndex()
	{
		return mPenaltyIndex;
	}
	
	//设置停止暂停计时器索引
	public void SetPenaltyIndex(int pPenaltyIndex)
	{
		mPenaltyIndex=pPenaltyIndex;
	}
	
	//获取调整的时间间隔
	public int GetAdjustTime()
	{
		return mAdjustTime;
	}
	
	//设置调整的时间间隔
	public void SetAdjustTime(int pAdjustTime)
	{
		mAdjustTime=pAdjustTime;
	}
}
