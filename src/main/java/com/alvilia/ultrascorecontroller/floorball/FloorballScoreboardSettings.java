/*
 * Holds the floorball timer settings as MatchData values and loads them from the property elements
 * of an XML document. It turns them into the ordered period sequence, the count direction and the
 * penalty and timeout times. Each getter reads the stored value at call time, so a later
 * SetProperties call is reflected without rebuilding this object. The buzzer flags are fixed in
 * the constructor and have no setter.
 */
package com.alvilia.ultrascorecontroller.floorball;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerCountDirection;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FloorballScoreboardSettings
{
	private MatchData	mCountMethod;			// Count method of the match timer
	private MatchData	mPreGameTime;			// Time for pre game time
	private MatchData	mPeriodTime;			// Time for period time
	private MatchData	mOvertimePeriodTime;	// Time for overtime period time
	private MatchData	mBreakTime;				// Time for break time
	private MatchData	mOvertimeBreakTime;		// Time for overtime break time
	private MatchData	mTimeoutTime;			// Time for timeout time
	private MatchData	mMinorPenaltyTime;		// Time for minor penalty time
	private MatchData	mMajorPenaltyTime;		// Time for major penalty time
	private MatchData	mAutoLocateNextPeriod;	// Auto locate the next period

	/**
	 * Buzzer options are set only here; no XML property or setter changes them.
	 */
	private boolean	mBuzzerOnPeriodStart;			// Buzzer on period start
	private boolean mBuzzerOnPeriodFinish;			// Buzzer on period finish
	private boolean mBuzzerOn3mBeforeBreakFinish;	// Buzzer on 3m before break finish
	private boolean mBuzzerOnTimeoutStart;			// Buzzer on timeout start
	private boolean mBuzzerOn10sBeforeTimeoutFinish;// Buzzer 10s before timeout finish
	private boolean mBuzzerOnTimeoutFinish;			// Buzzer on timeout finish

	public FloorballScoreboardSettings(Context pContext)
	{
		// Keys are the runtime class name plus a suffix, for example the fully qualified
		// FloorballScoreboardSettings name followed by "_period_time". A subclass would therefore
		// use different keys.
		mCountMethod			= new MatchData(pContext,getClass().getName()+"_count_method");
		mPreGameTime			= new MatchData(pContext,getClass().getName()+"_pregame_time");
		mPeriodTime				= new MatchData(pContext,getClass().getName()+"_period_time");
		mOvertimePeriodTime		= new MatchData(pContext,getClass().getName()+"_overtime_period_time");
		mBreakTime				= new MatchData(pContext,getClass().getName()+"_break_time");
		mOvertimeBreakTime		= new MatchData(pContext,getClass().getName()+"_overtime_break_time");
		mTimeoutTime			= new MatchData(pContext,getClass().getName()+"_timeout_time");
		mMinorPenaltyTime		= new MatchData(pContext,getClass().getName()+"_minor_penalty_time");
		mMajorPenaltyTime		= new MatchData(pContext,getClass().getName()+"_major_penalty_time");
		mAutoLocateNextPeriod	= new MatchData(pContext,getClass().getName()+"_auto_locate_next_period");

		mBuzzerOnPeriodStart			= false;
		mBuzzerOnPeriodFinish			= true;
		mBuzzerOn3mBeforeBreakFinish	= true;
		mBuzzerOnTimeoutStart			= false;
		mBuzzerOn10sBeforeTimeoutFinish	= false;
		mBuzzerOnTimeoutFinish			= true;
	}
	/**
	 * getElementsByTagName matches property elements at any depth below the root, in document
	 * order. A name that is not listed is ignored. A missing value attribute yields an empty
	 * string. If a name appears twice, the later write wins.
	 */
	public void SetProperties(Document pDocument)
	{
		NodeList propertynodelist = pDocument.getDocumentElement().getElementsByTagName("property");
		for(int i=0; i<propertynodelist.getLength(); i++)
		{
			Element propertyelement = (Element)propertynodelist.item(i);
			String name = propertyelement.getAttribute("name");
			String value = propertyelement.getAttribute("value");

			if(name.equals("count_method"))
				mCountMethod.WriteValue(value);
			else if(name.equals("pregame_time"))
				mPreGameTime.WriteValue(value);
			else if(name.equals("period_time"))
				mPeriodTime.WriteValue(value);
			else if(name.equals("overtime_period_time"))
				mOvertimePeriodTime.WriteValue(value);
			else if(name.equals("break_time"))
				mBreakTime.WriteValue(value);
			else if(name.equals("overtime_break_time"))
				mOvertimeBreakTime.WriteValue(value);
			else if(name.equals("timeout_time"))
				mTimeoutTime.WriteValue(value);
			else if(name.equals("minor_penalty_time"))
				mMinorPenaltyTime.WriteValue(value);
			else if(name.equals("major_penalty_time"))
				mMajorPenaltyTime.WriteValue(value);
			else if(name.equals("auto_locate_next_period"))
				mAutoLocateNextPeriod.WriteValue(value);
		}
	}
	/**
	 * Builds a fixed list of 12 entries. Pre Game is at index 0, the three periods are at 1, 3 and
	 * 5, the two overtimes are at 7 and 9, and Shootout is at 11. Breaks sit in between.
	 */
	public List<FloorballPeriodInfo> GetPeriodInfoList()
	{
		List<FloorballPeriodInfo> periodinfolist = new ArrayList<FloorballPeriodInfo>();

		FloorballPeriodInfo periodinfo;

		periodinfo = new FloorballPeriodInfo();
		periodinfo.SetName("Pre Game");
		periodinfo.SetTime(mPreGameTime.ReadValue());
		// Pre game and every break run the intermission timer; regular and overtime periods run
		// the match timer.
		periodinfo.SetMode(MatchTimerMode.IntermissionTimer);
		periodinfolist.add(periodinfo);

		periodinfo = new FloorballPeriodInfo();
		periodinfo.SetName("Period 1");
		periodinfo.SetTime(mPeriodTime.ReadValue());
		periodinfo.SetMode(MatchTimerMode.MatchTimer);
		periodinfolist.add(periodinfo);

		periodinfo = new FloorballPeriodInfo();
		periodinfo.SetName("Break");
		periodinfo.SetTime(mBreakTime.ReadValue());
		periodinfo.SetMode(MatchTimerMode.IntermissionTimer);
		periodinfolist.add(periodinfo);

		// All three regular periods share the single period_time value.
		periodinfo = new FloorballPeriodInfo();
		periodinfo.SetName("Period 2");
		periodinfo.SetTime(mPeriodTime.ReadValue());
		periodinfo.SetMode(MatchTimerMode.MatchTimer);
		periodinfolist.add(periodinfo);

		periodinfo = new FloorballPeriodInfo();
		periodinfo.SetName("Break");
		periodinfo.SetTime(mBreakTime.ReadValue());
		periodinfo.SetMode(MatchTimerMode.IntermissionTimer);
		periodinfolist.add(periodinfo);

		periodinfo = new FloorballPeriodInfo();
		periodinfo.SetName("Period 3");
		periodinfo.SetTime(mPeriodTime.ReadValue());
		periodinfo.SetMode(MatchTimerMode.MatchTimer);
		periodinfolist.add(periodinfo);

		periodinfo = new FloorballPeriodInfo();
		periodinfo.SetName("Break");
		periodinfo.SetTime(mBreakTime.ReadValue());
		periodinfo.SetMode(MatchTimerMode.IntermissionTimer);
		periodinfolist.add(periodinfo);

		periodinfo = new FloorballPeriodInfo();
		periodinfo.SetName("Overtime 1");
		periodinfo.SetTime(mOvertimePeriodTime.ReadValue());
		periodinfo.SetMode(MatchTimerMode.MatchTimer);
		periodinfolist.add(periodinfo);

		// Breaks after an overtime use the overtime break time. The break before Overtime 1 uses
		// the regular break time.
		periodinfo = new FloorballPeriodInfo();
		periodinfo.SetName("Break");
		periodinfo.SetTime(mOvertimeBreakTime.ReadValue());
		periodinfo.SetMode(MatchTimerMode.IntermissionTimer);
		periodinfolist.add(periodinfo);

		periodinfo = new FloorballPeriodInfo();
		periodinfo.SetName("Overtime 2");
		periodinfo.SetTime(mOvertimePeriodTime.ReadValue());
		periodinfo.SetMode(MatchTimerMode.MatchTimer);
		periodinfolist.add(periodinfo);

		periodinfo = new FloorballPeriodInfo();
		periodinfo.SetName("Break");
		periodinfo.SetTime(mOvertimeBreakTime.ReadValue());
		periodinfo.SetMode(MatchTimerMode.IntermissionTimer);
		periodinfolist.add(periodinfo);

		// Shootout has no time and mode None, so no timer runs for it.
		periodinfo = new FloorballPeriodInfo();
		periodinfo.SetName("Shootout");
		periodinfo.SetTime("");
		periodinfo.SetMode(MatchTimerMode.None);
		periodinfolist.add(periodinfo);

		return periodinfolist;
	}
	/**
	 * The match is case-sensitive. "countup" gives CountUp and "countdown" gives CountDown;
	 * anything else, such as an empty or unset value or "CountDown", falls back to CountUp.
	 */
	public MatchTimerCountDirection GetCountMethod()
	{
		if(mCountMethod.ReadValue().equals("countup"))
			return MatchTimerCountDirection.CountUp;
		else if(mCountMethod.ReadValue().equals("countdown"))
			return MatchTimerCountDirection.CountDown;
		else
			return MatchTimerCountDirection.CountUp;
	}
	public String GetTimeoutTime()
	{
		return mTimeoutTime.ReadValue();
	}
	public String GetMinorPenaltyTime()
	{
		return mMinorPenaltyTime.ReadValue();
	}
	public String GetMajorPenaltyTime()
	{
		return mMajorPenaltyTime.ReadValue();
	}
	/**
	 * The boolean conversion is done by MatchData.ReadBoolValue.
	 */
	public boolean GetAutoLocateNextPeriod()
	{
		return mAutoLocateNextPeriod.ReadBoolValue();
	}
	public boolean GetBuzzerOnPeriodStart()
	{
		return mBuzzerOnPeriodStart;
	}
	public boolean GetBuzzerOnPeriodFinish()
	{
		return mBuzzerOnPeriodFinish;
	}
	public boolean GetBuzzerOn3mBeforeBreakFinish()
	{
		return mBuzzerOn3mBeforeBreakFinish;
	}
	public boolean GetBuzzerOnTimeoutStart()
	{
		return mBuzzerOnTimeoutStart;
	}
	public boolean GetBuzzerOn10sBeforeTimeoutFinish()
	{
		return mBuzzerOn10sBeforeTimeoutFinish;
	}
	public boolean GetBuzzerOnTimeoutFinish()
	{
		return mBuzzerOnTimeoutFinish;
	}
}
