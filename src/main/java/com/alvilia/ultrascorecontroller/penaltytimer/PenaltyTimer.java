/*
 * Holds the state of one penalty timer: the total duration as text, a started flag, a start
 * timestamp in milliseconds and a frozen time used while paused, plus a public Info object.
 * GetTimeValue parses "s", "m:s" or "h:m:s" text into milliseconds, and GetTotalTimeValue applies
 * it to the stored total. A part that does not parse counts as 0. The minute and second fields are
 * capped at 59, but the leading field is not capped.
 */
package com.alvilia.ultrascorecontroller.penaltytimer;

//停止暂停计时器数据类
public class PenaltyTimer 
{
	public PenaltyTimerInfo Info=new PenaltyTimerInfo();
	private String mTotalTime="";      		//停止暂停的总时间文本
	private boolean mIsStarted=false;		//是否已开始
	private long mStartTime=0;				//启动停止暂停计时器时的时间，单位为毫秒
	private long mPauseFreezeTime=0;		//被暂停时冻结的时间
	
	//将时间文本转换为毫秒数值
	 public int GetTimeValue(String TimeText)
    {
    	int time=0;
    	// The limit of 3 keeps any extra colons in the last part, so "1:2:3:4" gives
    	// ["1","2","3:4"]; "3:4" fails to parse and counts as 0.
    	String[] arraystr=TimeText.split(":",3);
        	
    	if (arraystr.length==1)
    	{
    		int val1=0;
        	try
    		{val1=Integer.parseInt(arraystr[0]);}catch(Exception ex){}
        	// A lone field is read as seconds, even when it is above 59. Empty text gives [""],
        	// which fails to parse, so the result is 0.
        	time=val1;
    	}
    	else if (arraystr.length==2)
    	{
    		int val1=0;
        	try
    		{val1=Integer.parseInt(arraystr[0]);}catch(Exception ex){}
         	
    		int val2=0;
         	try
    		{val2=Integer.parseInt(arraystr[1]);}catch(Exception ex){}
        
         	// "2:75" is capped to 2*60+59 = 179 s, while "90:00" stays 5400 s because the first
         	// field has no cap.
         	if (val2>=60) val2=59;
        	    			
    		time=val1*60+val2;
    	}
    	else if (arraystr.length==3)
    	{
    		int val1=0;
    		try
    		{val1=Integer.parseInt(arraystr[0]);}catch(Exception ex){}
        		
    		int val2=0;
    		try
    		{val2=Integer.parseInt(arraystr[1]);}catch(Exception ex){}
    		if (val2>=60) val2=59;
    	    		
    		int val3=0;
    		try
    		{val3=Integer.parseInt(arraystr[2]);}catch(Exception ex){}
    		if (val3>=60) val3=59;
    	    		
    		// "1:02:03" gives 3600+120+3 = 3723 s, returned as 3723000 ms.
    		time=val1*3600+val2*60+val3;
    	}
    			
    	return 1000*time;					//乘以1000，转换为毫秒
    }
	
	//获取总时间
	public String GetTotalTime() 
	{
		return mTotalTime;
	}
	
	//设置总时间
	public void SetTotalTime(String pTotalTime) 
	{
		mTotalTime = pTotalTime;
	}
	
	//获取总时间数值
	public int GetTotalTimeValue()
	{
		// mTotalTime starts as "", so this returns 0 until SetTotalTime is called.
		return GetTimeValue(mTotalTime);
	}
	
	//获取是否已开始
	public boolean GetIsStarted()
	{
		return mIsStarted;
	}
	
	//设置是否已开始
	public void SetIsStarted(boolean pIsStarted)
	{
		mIsStarted=pIsStarted;
	}
	
	//获取开始计时时的时间
	public long GetStartTime() 
	{
		return mStartTime;
	}
	
	//设置开始计时时的时间
	public void SetStartTime(long pStartTime) 
	{
		mStartTime = pStartTime;
	}
	
	//获取被暂停时冻结的时间
	public long GetPauseFreezeTime() 
	{
		return mPauseFreezeTime;
	}
	
	//设置被暂停时冻结的时间
	public void SetPauseFreezeTime(long pPauseFreezeTime) 
	{
		mPauseFreezeTime = pPauseFreezeTime;
	}

}
