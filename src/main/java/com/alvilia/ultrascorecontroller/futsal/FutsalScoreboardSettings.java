/*
 * Maps a settings XML document onto eight MatchData entries and turns them into the match's period
 * sequence. SetProperties writes each recognised property element's value into its entry.
 * GetPeriodInfoList later reads those entries back to build eight periods that alternate
 * intermission and match timers. GetTimeoutTime and GetAutoLocateNextPeriod each read one entry.
 * Writes and reads go through the same keys, built from the runtime class name plus a fixed
 * suffix.
 */
package com.alvilia.ultrascorecontroller.futsal;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FutsalScoreboardSettings {

	private MatchData mPreGameTime;
	private MatchData mPeriodTime;
	private MatchData mBreakTime;
	private MatchData mExtratimePeriodTime;
	private MatchData mExtratimeBreakTime1;
	private MatchData mExtratimeBreakTime2;
    private MatchData mTimeoutTime;
    private MatchData mAutoLocateNextPeriod;
	
	/**
	 * Each key is the runtime class name followed by a suffix such as _period_time. Because
	 * getClass is used rather than a literal, a subclass instance would use different keys.
	 */
	public FutsalScoreboardSettings(Context pContext) {
		mPreGameTime = new MatchData(pContext, this.getClass().getName() + "_pregame_time");
		mPeriodTime = new MatchData(pContext, this.getClass().getName() + "_period_time");
		mBreakTime = new MatchData(pContext, this.getClass().getName() + "_break_time");
		mExtratimePeriodTime = new MatchData(pContext, this.getClass().getName() + "_extratime_period_time");
		mExtratimeBreakTime1 = new MatchData(pContext, this.getClass().getName() + "_extratime_break_time1");
		mExtratimeBreakTime2 = new MatchData(pContext, this.getClass().getName() + "_extratime_break_time2");
        mTimeoutTime = new MatchData(pContext, this.getClass().getName() + "_timeout_time");
        mAutoLocateNextPeriod = new MatchData(pContext, this.getClass().getName() + "_auto_locate_next_period");
	}
	
	public void SetProperties(Document pDocument) {
		// getElementsByTagName returns every property element among the root's descendants, not
		// only its direct children, in document order.
		NodeList propertynodelist = pDocument.getDocumentElement().getElementsByTagName("property");
		
		for (int i = 0; i < propertynodelist.getLength(); i++) {
			Element propertyelement = (Element)propertynodelist.item(i);
			String name = propertyelement.getAttribute("name");
			// A missing value attribute gives an empty string from getAttribute, and that empty
			// string is written unchanged.
			String value = propertyelement.getAttribute("value");
			
			// Names that match none of the branches are skipped. If a name appears twice, the
			// later element's value is written last and wins.
			if (name.equals("pregame_time")) {
                mPreGameTime.WriteValue(value);
			}
			else if (name.equals("period_time")) {
                mPeriodTime.WriteValue(value);
			}
			else if (name.equals("break_time")) {
                mBreakTime.WriteValue(value);
			}
			else if (name.equals("extratime_period_time")) {
                mExtratimePeriodTime.WriteValue(value);
			}
			else if (name.equals("extratime_break_time1")) {
                mExtratimeBreakTime1.WriteValue(value);
			}
			else if (name.equals("extratime_break_time2")) {
                mExtratimeBreakTime2.WriteValue(value);
			}
            else if (name.equals("timeout_time")) {
                mTimeoutTime.WriteValue(value);
            }
            else if (name.equals("auto_locate_next_period")) {
                mAutoLocateNextPeriod.WriteValue(value);
            }
		}
	}
	
	/**
	 * Builds a new list on each call in a fixed order: Pre Game, First Half, Break, Second Half,
	 * Break, Extra Time 1st, Break, Extra Time 2nd. Index 0 is the pre-game intermission, and the
	 * match periods sit at the odd indexes 1, 3, 5 and 7.
	 */
	public List<FutsalPeriodInfo> GetPeriodInfoList() {
		List<FutsalPeriodInfo> PeriodInfoList = new ArrayList<FutsalPeriodInfo>();
		FutsalPeriodInfo   PeriodInfo = new FutsalPeriodInfo();
		
		PeriodInfo.SetName("Pre Game");
		PeriodInfo.SetTime(mPreGameTime.ReadValue());
        PeriodInfo.SetMode(MatchTimerMode.IntermissionTimer);
		PeriodInfoList.add(PeriodInfo);
		
		// Each period needs its own object. Reusing one instance would make every list slot refer
		// to the same object, holding the last values set.
		PeriodInfo = new FutsalPeriodInfo();
		PeriodInfo.SetName("First Half");
		PeriodInfo.SetTime(mPeriodTime.ReadValue());
        PeriodInfo.SetMode(MatchTimerMode.MatchTimer);
		PeriodInfoList.add(PeriodInfo);
		
		PeriodInfo = new FutsalPeriodInfo();
		PeriodInfo.SetName("Break");
		PeriodInfo.SetTime(mBreakTime.ReadValue());
        PeriodInfo.SetMode(MatchTimerMode.IntermissionTimer);
		PeriodInfoList.add(PeriodInfo);
		
		PeriodInfo = new FutsalPeriodInfo();
		PeriodInfo.SetName("Second Half");
		// Both halves read the same period_time entry, just as both extra-time periods read
		// extratime_period_time.
		PeriodInfo.SetTime(mPeriodTime.ReadValue());
        PeriodInfo.SetMode(MatchTimerMode.MatchTimer);
		PeriodInfoList.add(PeriodInfo);
		
		PeriodInfo = new FutsalPeriodInfo();
		PeriodInfo.SetName("Break");
		// The break after the second half reads extratime_break_time1, so break_time is read only
		// for the break between the halves.
		PeriodInfo.SetTime(mExtratimeBreakTime1.ReadValue());
        PeriodInfo.SetMode(MatchTimerMode.IntermissionTimer);
		PeriodInfoList.add(PeriodInfo);
		
		PeriodInfo = new FutsalPeriodInfo();
		PeriodInfo.SetName("Extra Time 1st");
		PeriodInfo.SetTime(mExtratimePeriodTime.ReadValue());
        PeriodInfo.SetMode(MatchTimerMode.MatchTimer);
		PeriodInfoList.add(PeriodInfo);
		
		PeriodInfo = new FutsalPeriodInfo();
		PeriodInfo.SetName("Break");
		PeriodInfo.SetTime(mExtratimeBreakTime2.ReadValue());
        PeriodInfo.SetMode(MatchTimerMode.IntermissionTimer);
		PeriodInfoList.add(PeriodInfo);
		
		PeriodInfo = new FutsalPeriodInfo();
		PeriodInfo.SetName("Extra Time 2nd");
		PeriodInfo.SetTime(mExtratimePeriodTime.ReadValue());
        PeriodInfo.SetMode(MatchTimerMode.MatchTimer);
		PeriodInfoList.add(PeriodInfo);
		
		return PeriodInfoList;
	}

	public String GetTimeoutTime() {
		// Returns the stored string as read, with no parsing into a number here.
		return mTimeoutTime.ReadValue();
	}

    public boolean GetAutoLocateNextPeriod() {
        // The string behind this comes straight from the auto_locate_next_period attribute; its
        // conversion to a boolean is done by MatchData's ReadBoolValue.
        return mAutoLocateNextPeriod.ReadBoolValue();
    }
}
