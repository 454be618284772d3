/*
 * Holds waterpolo timing settings and buzzer switches, and turns them into the ordered list of
 * periods and breaks that the match timer steps through. Timing values live in MatchData objects
 * keyed by this class's name plus a suffix. SetProperties writes them from a DOM document of
 * property elements, and GetPeriodInfoList and the getters read them back. The constructor must
 * run first, since it creates every MatchData field. Buzzer flags are set only in the constructor
 * and no method here changes them.
 */
package com.alvilia.ultrascorecontroller.waterpolo;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WaterpoloScoreboardSettings
{
	/**
	 * Each MatchData is created in the constructor; period and break times are read as strings,
	 * the shot clock times as ints and the auto-locate setting as a boolean.
	 */
	private MatchData mPreGameTime;
	private MatchData mPeriodTime;
	private MatchData mOvertimePeriodTime;
	private MatchData mBreakTime;
	private MatchData mHalftimeBreakTime;
	private MatchData mOvertimeBreakTime;
	private MatchData mShotClockTime1;
	private MatchData mShotClockTime2;
	private MatchData mTimeoutTime;
	private MatchData mAutoLocateNextPeriod;
	
	/**
	 * Buzzer flags are plain fields, not MatchData, so SetProperties has no branch for them and
	 * every instance reports the same defaults.
	 */
	private boolean mBuzzerOnPeriodStart;
	private boolean mBuzzerOnPeriodFinish;
	private boolean mBuzzerOn30sBeforeBreakFinish;
	private boolean mBuzzerOnShotClockTimeout;
	private boolean mBuzzerOnSubstitution;
	private boolean mBuzzerOnTimeoutStart;
	private boolean mBuzzerOn15sBeforeTimeoutFinish;
	private boolean mBuzzerOnTimeoutFinish;	


	
	public WaterpoloScoreboardSettings(Context pContext)
	{
		// getClass() gives the runtime class, so a subclass would build different keys and not see
		// values stored under this class's name.
		mPreGameTime=new MatchData(pContext, getClass().getName()+"_pregame_time");
		mPeriodTime=new MatchData(pContext, getClass().getName()+"_period_time");
		mOvertimePeriodTime=new MatchData(pContext, getClass().getName()+"_overtime_period_time");
		mBreakTime=new MatchData(pContext, getClass().getName()+"_break_time");
		mHalftimeBreakTime=new MatchData(pContext, getClass().getName()+"_halftime_break_time");
		mOvertimeBreakTime=new MatchData(pContext, getClass().getName()+"_overtime_break_time");
		mShotClockTime1=new MatchData(pContext, getClass().getName()+"_shotclock_time1");
		mShotClockTime2=new MatchData(pContext, getClass().getName()+"_shotclock_time2");
		mTimeoutTime=new MatchData(pContext, getClass().getName()+"_timeout_time");
		mAutoLocateNextPeriod=new MatchData(pContext, getClass().getName()+"_auto_locate_next_period");
		
		//defaults for buzzers.
		mBuzzerOnPeriodStart=false;
		mBuzzerOnPeriodFinish=true;
		mBuzzerOn30sBeforeBreakFinish=true;
		mBuzzerOnShotClockTimeout=true;
		mBuzzerOnSubstitution=false;
		mBuzzerOnTimeoutStart=false;
		mBuzzerOn15sBeforeTimeoutFinish=true;
		mBuzzerOnTimeoutFinish=true;
		
		
	}
	
	public void SetProperties(Document pDocument)
	{
		// getElementsByTagName searches every descendant of the root in document order, not only
		// direct children, so nested property elements are read as well.
		NodeList propertynodelist=pDocument.getDocumentElement().getElementsByTagName("property");
		
		// With no property elements the loop does nothing and every stored value stays as it was.
		for(int i=0; i<propertynodelist.getLength(); i++) {
			Element propertyelement=(Element)propertynodelist.item(i);
			// getAttribute returns an empty string for an absent attribute, so an element without
			// a name matches no branch, and one without a value writes an empty string.
			String name=propertyelement.getAttribute("name");
			String value=propertyelement.getAttribute("value");
			// Unknown names are skipped. If a name repeats, each matching element is written in
			// turn, so the later one is written last.
			if(name.equals("pregame_time")) {
				mPreGameTime.WriteValue(value);
			}
			else if(name.equals("period_time")) {
				mPeriodTime.WriteValue(value);
			}
			else if(name.equals("overtime_period_time")) {
				mOvertimePeriodTime.WriteValue(value);
			}
			else if(name.equals("break_time")) {
				mBreakTime.WriteValue(value);
			}
			else if(name.equals("halftime_break_time")) {
				mHalftimeBreakTime.WriteValue(value);
			}
			else if(name.equals("overtime_break_time")) {
				mOvertimeBreakTime.WriteValue(value);
			}
			else if(name.equals("shotclock_time1")) {
				mShotClockTime1.WriteValue(value);
			}
			else if(name.equals("shotclock_time2")) {
				mShotClockTime2.WriteValue(value);
			}
			else if(name.equals("timeout_time")) {
				mTimeoutTime.WriteValue(value);
			}
			else if(name.equals("auto_locate_next_period")) {
				mAutoLocateNextPeriod.WriteValue(value);
			}
		}
		
	}
	
	/**
	 * Builds a new 14-entry list on each call: pre-game (1), four periods (4), three breaks
	 * between them (3), a break after period 4 (1), two overtimes each followed by a break (4),
	 * and the shoot-out (1). Times are read from MatchData when this runs, so a list built before
	 * a SetProperties call keeps the old values.
	 */
	public List<WaterpoloPeriodInfo> GetPeriodInfoList()
	{
		List<WaterpoloPeriodInfo> periodinfolist=new ArrayList<WaterpoloPeriodInfo>();
		
		WaterpoloPeriodInfo periodinfo;
		// pre-game
		periodinfo=new WaterpoloPeriodInfo();
		periodinfo.SetName("Pre Game");
		periodinfo.SetTime(mPreGameTime.ReadValue());
		// Pre-game and every break use IntermissionTimer; periods and overtimes use MatchTimer.
		periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
		periodinfolist.add(periodinfo);
		//period 1
		periodinfo=new WaterpoloPeriodInfo();
		periodinfo.SetName("Period 1");
		// All four regular periods share mPeriodTime, so one period_time property sets the length
		// of each.
		periodinfo.SetTime(mPeriodTime.ReadValue());
		periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
		periodinfolist.add(periodinfo);
		//break
		periodinfo=new WaterpoloPeriodInfo();
		periodinfo.SetName("Break");
		periodinfo.SetTime(mBreakTime.ReadValue());
		periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
		periodinfolist.add(periodinfo);
		//period 2
		periodinfo=new WaterpoloPeriodInfo();
		periodinfo.SetName("Period 2");
		periodinfo.SetTime(mPeriodTime.ReadValue());
		periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
		periodinfolist.add(periodinfo);
		//break
		periodinfo=new WaterpoloPeriodInfo();
		periodinfo.SetName("Break");
		// Only this middle break, between periods 2 and 3, uses the halftime break time; the
		// breaks after periods 1 and 3 use mBreakTime.
		periodinfo.SetTime(mHalftimeBreakTime.ReadValue());
		periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
		periodinfolist.add(periodinfo);
		//period 3
		periodinfo=new WaterpoloPeriodInfo();
		periodinfo.SetName("Period 3");
		periodinfo.SetTime(mPeriodTime.ReadValue());
		periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
		periodinfolist.add(periodinfo);
		//break
		periodinfo=new WaterpoloPeriodInfo();
		periodinfo.SetName("Break");
		periodinfo.SetTime(mBreakTime.ReadValue());
		periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
		periodinfolist.add(periodinfo);
		//period 4
		periodinfo=new WaterpoloPeriodInfo();
		periodinfo.SetName("Period 4");
		periodinfo.SetTime(mPeriodTime.ReadValue());
		periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
		periodinfolist.add(periodinfo);
		//break
		periodinfo=new WaterpoloPeriodInfo();
		periodinfo.SetName("Break");
		// This break and each one after it use the overtime break time, including the one between
		// period 4 and overtime 1.
		periodinfo.SetTime(mOvertimeBreakTime.ReadValue());
		periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
		periodinfolist.add(periodinfo);
		//overtime1
		periodinfo=new WaterpoloPeriodInfo();
		periodinfo.SetName("Overtime 1");
		periodinfo.SetTime(mOvertimePeriodTime.ReadValue());
		periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
		periodinfolist.add(periodinfo);
		//break
		periodinfo=new WaterpoloPeriodInfo();
		periodinfo.SetName("Break");
		periodinfo.SetTime(mOvertimeBreakTime.ReadValue());
		periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
		periodinfolist.add(periodinfo);
		//overtime2
		periodinfo=new WaterpoloPeriodInfo();
		periodinfo.SetName("Overtime 2");
		periodinfo.SetTime(mOvertimePeriodTime.ReadValue());
		periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
		periodinfolist.add(periodinfo);
		//break
		periodinfo=new WaterpoloPeriodInfo();
		periodinfo.SetName("Break");
		periodinfo.SetTime(mOvertimeBreakTime.ReadValue());
		periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
		periodinfolist.add(periodinfo);
		//penalty shoot-out
		periodinfo=new WaterpoloPeriodInfo();
		periodinfo.SetName("Penalty Shoot-Out");
		// The shoot-out gets an empty time and mode None, as it is the last entry and has no clock
		// length.
		periodinfo.SetTime("");
		periodinfo.SetMode(MatchTimerManager.MatchTimerMode.None);
		periodinfolist.add(periodinfo);

		return periodinfolist;		
	}
	
	/**
	 * Both shot clock times come back as ints, unlike the period times, which stay strings inside
	 * WaterpoloPeriodInfo.
	 */
	public int GetShotClockTime1() {
		return mShotClockTime1.ReadIntValue();
	}
	
	public int GetShotClockTime2() {
		return mShotClockTime2.ReadIntValue();
	}

	/**
	 * Returned as a string, like the period times.
	 */
	public String GetTimeoutTime() {
		return mTimeoutTime.ReadValue();
	}
	
	public boolean GetAutoLocateNextPeriod() {
		return mAutoLocateNextPeriod.ReadBoolValue();
	}
	
	/**
	 * Each buzzer getter returns the constructor default: true for period finish, 30s before break
	 * finish, shot clock timeout, 15s before timeout finish and timeout finish, false for the
	 * rest.
	 */
	public boolean GetBuzzerOnPeriodStart() {
		return mBuzzerOnPeriodStart;
	}
	
	public boolean GetBuzzerOnPeriodFinish() {
		return mBuzzerOnPeriodFinish;
	}
	
	public boolean GetBuzzerOn30sBeforeBreakFinish() {
		return mBuzzerOn30sBeforeBreakFinish;
	}
	
	public boolean GetBuzzerOnShotClockTimeout() {
		return mBuzzerOnShotClockTimeout;
	}

	public boolean GetBuzzerOnSubstitution() {
		return mBuzzerOnSubstitution;
	}
	
	public boolean GetBuzzerOnTimeoutStart() {
		return mBuzzerOnTimeoutStart;
	}
	
	public boolean GetBuzzerOn15sBeforeTimeoutFinish() {
		return mBuzzerOn15sBeforeTimeoutFinish;
	}
	
	public boolean GetBuzzerOnTimeoutFinish() {
		return mBuzzerOnTimeoutFinish;
	}


}
