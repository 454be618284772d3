/*
 * Holds korfball match settings: nine MatchData values and seven buzzer flags. SetProperties fills
 * the MatchData values from an XML document's property elements, and the constructor fixes the
 * buzzer flags. GetPeriodInfoList turns the stored times into an ordered run of periods: pregame,
 * two halves with a break between them, and then ten break-and-overtime pairs. The getters read
 * the MatchData values on each call, so values written by SetProperties show up on the next call.
 */
package com.alvilia.ultrascorecontroller.korfball;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class KorfballScoreboardSettings
{
	private MatchData mPreGameTime;
	private MatchData mPeriodTime;
	private MatchData mOvertimePeriodTime;
	private MatchData mBreakTime;
	private MatchData mShotClockTime;
	private MatchData mTimeoutTime;
	private MatchData mTimeoutTimes;
	private MatchData mOvertimeTimeoutTimes;
	private MatchData mAutoLocateNextPeriod;

	private boolean mBuzzerOnPeriodStart;
	private boolean mBuzzerOnPeriodFinish;
	private boolean mBuzzerOnShotClockTimeout;
	private boolean mBuzzerOnSubstitution;
	private boolean mBuzzerOnTimeoutStart;
	private boolean mBuzzerOn10sBeforeTimeoutFinish;
	private boolean mBuzzerOnTimeoutFinish;

	public KorfballScoreboardSettings(Context pContext)
	{
		// Each name is the class's full name plus a suffix, for example
		// "com.alvilia.ultrascorecontroller.korfball.KorfballScoreboardSettings_pregame_time"; a
		// subclass would get different names.
		mPreGameTime = new MatchData(pContext, this.getClass().getName() + "_pregame_time");
		mPeriodTime = new MatchData(pContext, this.getClass().getName() + "_period_time");
		mOvertimePeriodTime = new MatchData(pContext, this.getClass().getName() + "_overtime_period_time");
		mBreakTime = new MatchData(pContext, this.getClass().getName() + "_break_time");
		mShotClockTime = new MatchData(pContext, this.getClass().getName() + "_shotclock_time");
		mTimeoutTime = new MatchData(pContext, this.getClass().getName() + "_timeout_time");
		mTimeoutTimes = new MatchData(pContext, this.getClass().getName() + "_timeout_times");
		mOvertimeTimeoutTimes = new MatchData(pContext, this.getClass().getName() + "_overtime_timeout_times");
		mAutoLocateNextPeriod = new MatchData(pContext, this.getClass().getName() + "_auto_locate_next_period");

		// No setter exists and SetProperties leaves these flags alone, so they keep these defaults
		// for the object's lifetime.
		mBuzzerOnPeriodStart = false;
		mBuzzerOnPeriodFinish = true;
		mBuzzerOnShotClockTimeout = true;
		mBuzzerOnSubstitution = false;
		mBuzzerOnTimeoutStart = false;
		mBuzzerOn10sBeforeTimeoutFinish = true;
		mBuzzerOnTimeoutFinish = true;
	}

	public void SetProperties(Document pDocument)
	{
		// getElementsByTagName searches every descendant in document order, so property elements
		// nested at any depth are read.
		NodeList propertynodelist = pDocument.getDocumentElement().getElementsByTagName("property");
		for (int i = 0; i < propertynodelist.getLength(); i++)
		{
    		Element propertyelement = (Element)propertynodelist.item(i);
    		// getAttribute returns an empty string when an attribute is absent, so a nameless
    		// property matches no branch, and a missing value is written as "".
    		String name = propertyelement.getAttribute("name");
    		String value = propertyelement.getAttribute("value");

    		// Unknown names are skipped; with a duplicate name, each match is written in document
    		// order, so the last one is written last.
    		if (name.equals("pregame_time"))
    		{
    			this.mPreGameTime.WriteValue(value);
    		}
    		else if (name.equals("period_time"))
    		{
    			this.mPeriodTime.WriteValue(value);
    		}
    		else if (name.equals("overtime_period_time"))
    		{
    			this.mOvertimePeriodTime.WriteValue(value);
    		}
    		else if (name.equals("break_time"))
    		{
    			this.mBreakTime.WriteValue(value);
    		}
    		else if (name.equals("shotclock_time"))
    		{
    			this.mShotClockTime.WriteValue(value);
    		}
    		else if (name.equals("timeout_time"))
    		{
    			this.mTimeoutTime.WriteValue(value);
    		}
    		else if (name.equals("timeout_times"))
    		{
    			this.mTimeoutTimes.WriteValue(value);
    		}
    		else if (name.equals("overtime_timeout_times"))
    		{
    			this.mOvertimeTimeoutTimes.WriteValue(value);
    		}
    		else if (name.equals("auto_locate_next_period"))
    		{
    			this.mAutoLocateNextPeriod.WriteValue(value);
    		}
		}
	}

	/**
	 * Builds a new list of 24 entries on each call: 0 pregame, 1 first half, 2 break, 3 second
	 * half, then a break at 4+2i and overtime i+1 at 5+2i. For example, "Overtime 3" is at index
	 * 9.
	 */
	public List<KorfballPeriodInfo> GetPeriodInfoList()
	{
		List<KorfballPeriodInfo> periodinfolist = new ArrayList<KorfballPeriodInfo>();
		KorfballPeriodInfo periodinfo = null;

		periodinfo = new KorfballPeriodInfo();
		periodinfo.SetName("Pre Game");
		// Times are passed through as the text read, without parsing, so empty or malformed values
		// reach the timer as they are.
		periodinfo.SetTime(this.mPreGameTime.ReadValue());
		periodinfo.SetMode(MatchTimerMode.IntermissionTimer);
		periodinfolist.add(periodinfo);

		periodinfo = new KorfballPeriodInfo();
		periodinfo.SetName("First Half");
		periodinfo.SetTime(this.mPeriodTime.ReadValue());
		periodinfo.SetMode(MatchTimerMode.MatchTimer);
		periodinfolist.add(periodinfo);

		periodinfo = new KorfballPeriodInfo();
		periodinfo.SetName("Break");
		periodinfo.SetTime(this.mBreakTime.ReadValue());
		periodinfo.SetMode(MatchTimerMode.IntermissionTimer);
		periodinfolist.add(periodinfo);

		periodinfo = new KorfballPeriodInfo();
		periodinfo.SetName("Second Half");
		// Both halves use the same period time, and every break uses the same break time.
		periodinfo.SetTime(this.mPeriodTime.ReadValue());
		periodinfo.SetMode(MatchTimerMode.MatchTimer);
		periodinfolist.add(periodinfo);

		// The fixed count of 10 caps overtime at ten periods, whatever the match needs.
		for (int i=0; i<10; i++)
		{
			periodinfo = new KorfballPeriodInfo();
			periodinfo.SetName("Break");
			periodinfo.SetTime(this.mBreakTime.ReadValue());
			periodinfo.SetMode(MatchTimerMode.IntermissionTimer);
			periodinfolist.add(periodinfo);

			periodinfo = new KorfballPeriodInfo();
			periodinfo.SetName("Overtime " + Integer.toString(i + 1));
			periodinfo.SetTime(this.mOvertimePeriodTime.ReadValue());
			periodinfo.SetMode(MatchTimerMode.MatchTimer);
			periodinfolist.add(periodinfo);
		}

		return(periodinfolist);
	}

	public String GetTimeoutTime()
	{
		return(this.mTimeoutTime.ReadValue());
	}

	/**
	 * Gives the regulation timeout count; overtime has its own count in GetOvertimeTimeoutTimes.
	 */
	public int GetTimeoutTimes()
	{
		return(this.mTimeoutTimes.ReadIntValue());
	}

	public int GetOvertimeTimeoutTimes()
	{
		return(this.mOvertimeTimeoutTimes.ReadIntValue());
	}

	public boolean GetAutoLocateNextPeriod()
	{
		return(this.mAutoLocateNextPeriod.ReadBoolValue());
	}

	/**
	 * These buzzer getters return the constructor's defaults.
	 */
	public boolean GetBuzzerOnPeriodStart()
	{
		return(this.mBuzzerOnPeriodStart);
	}

	public boolean GetBuzzerOnPeriodFinish()
	{
		return(this.mBuzzerOnPeriodFinish);
	}

	public boolean GetBuzzerOnShotClockTimeout()
	{
		return(this.mBuzzerOnShotClockTimeout);
	}

	public boolean GetBuzzerOnSubstitution()
	{
		return(this.mBuzzerOnSubstitution);
	}

	public boolean GetBuzzerOnTimeoutStart()
	{
		return(this.mBuzzerOnTimeoutStart);
	}

	public boolean GetBuzzerOn10sBeforeTimeoutFinish()
	{
		return(this.mBuzzerOn10sBeforeTimeoutFinish);
	}

	public boolean GetBuzzerOnTimeoutFinish()
	{
		return(this.mBuzzerOnTimeoutFinish);
	}
}
