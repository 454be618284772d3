/*
 * Keeps the basketball scoreboard settings and turns them into a match schedule. Thirteen values
 * live in MatchData objects named after this class. SetProperties fills them from the property
 * elements of an XML document, and GetPeriodInfoList and the getters read them back at call time,
 * so a later SetProperties changes what the next call returns. The seven buzzer flags are plain
 * fields fixed in the constructor, with no setter here.
 */
package com.alvilia.ultrascorecontroller.basketball;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BasketballScoreboardSettings
{
	/**
	 * Number of regulation periods. GetPeriodInfoList builds regulation periods only for 2, 4 or
	 * 6, and adds none for any other value.
	 */
	private MatchData mPeriodNumber;

	/**
	 * Period and break lengths are kept as strings and copied unparsed into BasketballPeriodInfo
	 * entries. mPeriodTime serves every regulation period, and mBreakTime serves both the short
	 * breaks and the break before each overtime.
	 */
	private MatchData mPreGameTime;
	private MatchData mPeriodTime;
	private MatchData mOvertimePeriodTime;
	private MatchData mBreakTime;
	private MatchData mHalftimeBreakTime;
	/**
	 * Unlike the period times, the two shot clock lengths are read back as ints.
	 */
	private MatchData mShotClockTime1;
	private MatchData mShotClockTime2;

	/**
	 * The timeout length is read back as a string, while the two timeout counts are read as ints.
	 */
	private MatchData mTimeoutTime;
	private MatchData mTimeoutTimes;
	private MatchData mOvertimeTimeoutTimes;
	/**
	 * These two switches are read back as booleans through ReadBoolValue.
	 */
	private MatchData mAutoLocateNextPeriod;
	private MatchData mShotClockIndepentenyly;

	/**
	 * The buzzer flags are not stored in MatchData and are not touched by SetProperties, so they
	 * always hold the constructor's values.
	 */
	private boolean mBuzzerOnPeriodStart;
	private boolean mBuzzerOnPeriodFinish;
	private boolean mBuzzerOnShotClockTimeout;
	private boolean mBuzzerOnSubstitution;
	private boolean mBuzzerOnTimeoutStart;
	private boolean mBuzzerOn10sBeforeTimeoutFinish;
	private boolean mBuzzerOnTimeoutFinish;

	public BasketballScoreboardSettings(Context pContext) {
		// getClass() returns the runtime class, so each name is the full class name plus a suffix,
		// such as
		// "com.alvilia.ultrascorecontroller.basketball.BasketballScoreboardSettings_period_time".
		// A subclass would therefore get different names.
		mPeriodNumber = new MatchData(pContext, getClass().getName() + "_period_number");
		
		mPreGameTime = new MatchData(pContext, getClass().getName() + "_pregame_time");
		mPeriodTime = new MatchData(pContext, getClass().getName() + "_period_time");
		mOvertimePeriodTime = new MatchData(pContext, getClass().getName() + "_overtime_period_time");
		mBreakTime = new MatchData(pContext, getClass().getName() + "_break_time");
		mHalftimeBreakTime = new MatchData(pContext, getClass().getName() + "_halftime_break_time");
		mShotClockTime1 = new MatchData(pContext, getClass().getName() + "_shotclock_time1");
		mShotClockTime2 = new MatchData(pContext, getClass().getName() + "_shotclock_time2");

		mTimeoutTime = new MatchData(pContext, getClass().getName() + "_timeout_time");
		mTimeoutTimes = new MatchData(pContext, getClass().getName() + "_timeout_times");
		mOvertimeTimeoutTimes = new MatchData(pContext, getClass().getName() + "_overtime_timeout_times");
		mAutoLocateNextPeriod = new MatchData(pContext, getClass().getName() + "_auto_locate_next_period");
		mShotClockIndepentenyly = new MatchData(pContext, getClass().getName() + "_shotclock_independently");

		// The buzzer is on for period finish, shot clock timeout, ten seconds before timeout end
		// and timeout finish. It is off for period start, substitution and timeout start.
		mBuzzerOnPeriodStart = false;
		mBuzzerOnPeriodFinish = true;
		mBuzzerOnShotClockTimeout = true;
		mBuzzerOnSubstitution = false;
		mBuzzerOnTimeoutStart = false;
		mBuzzerOn10sBeforeTimeoutFinish = true;
		mBuzzerOnTimeoutFinish = true;
	}

	/**
	 * Copies each recognized property into its MatchData by exact, case-sensitive name. Unknown
	 * names are skipped. Elements are handled in document order, so a name that appears twice ends
	 * up with the later value.
	 */
	public void SetProperties(Document pDocument) {
		// getElementsByTagName matches property elements at any depth below the root, not only its
		// direct children.
		NodeList propertynodelist = pDocument.getDocumentElement().getElementsByTagName("property");
		for (int i = 0; i < propertynodelist.getLength(); i++) {
			Element propertyelement = (Element)propertynodelist.item(i);
			// getAttribute returns an empty string for a missing attribute, so an element without
			// a name matches nothing, and one without a value writes an empty string.
			String name = propertyelement.getAttribute("name");
			String value = propertyelement.getAttribute("value");

			if (name.equals("period_number")) {
				// Values are written as given, with no check that numbers or booleans parse.
				mPeriodNumber.WriteValue(value);
			}
			else if (name.equals("pregame_time")) {
				mPreGameTime.WriteValue(value);
			}
			else if (name.equals("period_time")) {
				mPeriodTime.WriteValue(value);
			}
			else if (name.equals("overtime_period_time")) {
				mOvertimePeriodTime.WriteValue(value);
			}
			else if (name.equals("break_time")) {
				mBreakTime.WriteValue(value);
			}
			else if (name.equals("halftime_break_time")) {
				mHalftimeBreakTime.WriteValue(value);
			}
			else if (name.equals("shotclock_time1")) {
				mShotClockTime1.WriteValue(value);
			}
			else if (name.equals("shotclock_time2")) {
				mShotClockTime2.WriteValue(value);
			}
			else if (name.equals("timeout_time")) {
				mTimeoutTime.WriteValue(value);
			}
			else if (name.equals("timeout_times")) {
				mTimeoutTimes.WriteValue(value);
			}
			else if (name.equals("overtime_timeout_times")) {
				mOvertimeTimeoutTimes.WriteValue(value);
			}
			else if (name.equals("auto_locate_next_period")) {
				mAutoLocateNextPeriod.WriteValue(value);
			}
			else if (name.equals("shotclock_independently")) {
				mShotClockIndepentenyly.WriteValue(value);
			}
		}
	}

	/**
	 * Builds a new list on each call: Pre Game first, then the regulation periods and
	 * intermissions for the period number, then ten pairs of Break and Overtime. With a period
	 * number of 4 that gives 1 + 7 + 20 = 28 entries; with an unsupported number such as 3 it
	 * gives only 1 + 20 = 21.
	 */
	public List<BasketballPeriodInfo> GetPeriodInfoList() {
		List<BasketballPeriodInfo> periodinfolist = new ArrayList<BasketballPeriodInfo>();
		BasketballPeriodInfo periodinfo;

		// The pre-game countdown uses the intermission timer mode, like every break.
		periodinfo = new BasketballPeriodInfo();
		periodinfo.SetName("Pre Game");
		periodinfo.SetTime(mPreGameTime.ReadValue());
		periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
		periodinfolist.add(periodinfo);

		// Two halves give three entries: First Half, Halftime and Second Half, with Halftime using
		// the halftime break length.
		if (mPeriodNumber.ReadIntValue() == 2) {
			periodinfo = new BasketballPeriodInfo();
			periodinfo.SetName("First Half");
			periodinfo.SetTime(mPeriodTime.ReadValue());
			periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
			periodinfolist.add(periodinfo);

			periodinfo = new BasketballPeriodInfo();
			periodinfo.SetName("Halftime");
			periodinfo.SetTime(mHalftimeBreakTime.ReadValue());
			periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
			periodinfolist.add(periodinfo);

			periodinfo = new BasketballPeriodInfo();
			periodinfo.SetName("Second Half");
			periodinfo.SetTime(mPeriodTime.ReadValue());
			periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
			periodinfolist.add(periodinfo);
		}
		else if (mPeriodNumber.ReadIntValue() == 4) {
			periodinfo = new BasketballPeriodInfo();
			periodinfo.SetName("Quarter 1");
			periodinfo.SetTime(mPeriodTime.ReadValue());
			periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
			periodinfolist.add(periodinfo);

			periodinfo = new BasketballPeriodInfo();
			periodinfo.SetName("Break");
			periodinfo.SetTime(mBreakTime.ReadValue());
			periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
			periodinfolist.add(periodinfo);

			periodinfo = new BasketballPeriodInfo();
			periodinfo.SetName("Quarter 2");
			periodinfo.SetTime(mPeriodTime.ReadValue());
			periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
			periodinfolist.add(periodinfo);

			periodinfo = new BasketballPeriodInfo();
			periodinfo.SetName("Halftime");
			periodinfo.SetTime(mHalftimeBreakTime.ReadValue());
			periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
			periodinfolist.add(periodinfo);

			periodinfo = new BasketballPeriodInfo();
			periodinfo.SetName("Quarter 3");
			periodinfo.SetTime(mPeriodTime.ReadValue());
			periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
			periodinfolist.add(periodinfo);

			periodinfo = new BasketballPeriodInfo();
			periodinfo.SetName("Break");
			periodinfo.SetTime(mBreakTime.ReadValue());
			periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
			periodinfolist.add(periodinfo);

			periodinfo = new BasketballPeriodInfo();
			periodinfo.SetName("Quarter 4");
			periodinfo.SetTime(mPeriodTime.ReadValue());
			periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
			periodinfolist.add(periodinfo);
		}
		else if (mPeriodNumber.ReadIntValue() == 6) {
			periodinfo = new BasketballPeriodInfo();
			periodinfo.SetName("Period 1");
			periodinfo.SetTime(mPeriodTime.ReadValue());
			periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
			periodinfolist.add(periodinfo);

			periodinfo = new BasketballPeriodInfo();
			periodinfo.SetName("Break");
			periodinfo.SetTime(mBreakTime.ReadValue());
			periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
			periodinfolist.add(periodinfo);

			periodinfo = new BasketballPeriodInfo();
			periodinfo.SetName("Period 2");
			periodinfo.SetTime(mPeriodTime.ReadValue());
			periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
			periodinfolist.add(periodinfo);

			periodinfo = new BasketballPeriodInfo();
			periodinfo.SetName("Break");
			periodinfo.SetTime(mBreakTime.ReadValue());
			periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
			periodinfolist.add(periodinfo);

			periodinfo = new BasketballPeriodInfo();
			periodinfo.SetName("Period 3");
			periodinfo.SetTime(mPeriodTime.ReadValue());
			periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
			periodinfolist.add(periodinfo);

			periodinfo = new BasketballPeriodInfo();
			periodinfo.SetName("Halftime");
			periodinfo.SetTime(mHalftimeBreakTime.ReadValue());
			periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
			periodinfolist.add(periodinfo);

			periodinfo = new BasketballPeriodInfo();
			periodinfo.SetName("Period 4");
			periodinfo.SetTime(mPeriodTime.ReadValue());
			periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
			periodinfolist.add(periodinfo);

			periodinfo = new BasketballPeriodInfo();
			periodinfo.SetName("Break");
			periodinfo.SetTime(mBreakTime.ReadValue());
			periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
			periodinfolist.add(periodinfo);

			periodinfo = new BasketballPeriodInfo();
			periodinfo.SetName("Period 5");
			periodinfo.SetTime(mPeriodTime.ReadValue());
			periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
			periodinfolist.add(periodinfo);

			periodinfo = new BasketballPeriodInfo();
			periodinfo.SetName("Break");
			periodinfo.SetTime(mBreakTime.ReadValue());
			periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
			periodinfolist.add(periodinfo);

			periodinfo = new BasketballPeriodInfo();
			periodinfo.SetName("Period 6");
			periodinfo.SetTime(mPeriodTime.ReadValue());
			periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
			periodinfolist.add(periodinfo);
		}

		// Overtime is capped at ten periods. i from 0 to 9 gives the names Overtime 1 to Overtime
		// 10, each preceded by a Break of mBreakTime and timed with mOvertimePeriodTime.
		for (int i = 0; i < 10; i++) {
			periodinfo = new BasketballPeriodInfo();
			periodinfo.SetName("Break");
			periodinfo.SetTime(mBreakTime.ReadValue());
			periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
			periodinfolist.add(periodinfo);

			periodinfo = new BasketballPeriodInfo();
			periodinfo.SetName("Overtime " + Integer.toString(i + 1));
			periodinfo.SetTime(mOvertimePeriodTime.ReadValue());
			periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
			periodinfolist.add(periodinfo);
		}

		return periodinfolist;
	}

	/**
	 * Returns the stored count as is, including values that GetPeriodInfoList does not support.
	 */
	public int GetPeriodNumber() {
		return mPeriodNumber.ReadIntValue();
	}

	public int GetShotClockTime1() {
		return mShotClockTime1.ReadIntValue();
	}

	public int GetShotClockTime2() {
		return mShotClockTime2.ReadIntValue();
	}

	public String GetTimeoutTime() {
		return mTimeoutTime.ReadValue();
	}

	public int GetTimeoutTimes() {
		return mTimeoutTimes.ReadIntValue();
	}

	public int GetOvertimeTimeoutTimes() {
		return mOvertimeTimeoutTimes.ReadIntValue();
	}

	public boolean GetAutoLocateNextPeriod() {
		return mAutoLocateNextPeriod.ReadBoolValue();
	}

	public boolean GetShotClockIndependently() {
		return mShotClockIndepentenyly.ReadBoolValue();
	}

	/**
	 * These buzzer getters return the fixed values set in the constructor.
	 */
	public boolean GetBuzzerOnPeriodStart() {
		return mBuzzerOnPeriodStart;
	}

	public boolean GetBuzzerOnPeriodFinish() {
		return mBuzzerOnPeriodFinish;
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

	public boolean GetBuzzerOn10sBeforeTimeoutFinish() {
		return mBuzzerOn10sBeforeTimeoutFinish;
	}

	public boolean GetBuzzerOnTimeoutFinish() {
		return mBuzzerOnTimeoutFinish;
	}
}
