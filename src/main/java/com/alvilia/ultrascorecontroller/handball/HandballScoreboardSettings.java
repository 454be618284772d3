/*
 * Holds the handball timing configuration: durations, count direction and the auto-advance flag
 * live in MatchData objects, while the five buzzer flags are plain fields set once in the
 * constructor. SetProperties copies values from an XML document's property elements into the
 * matching MatchData entries, and the getters read them back on each call. GetPeriodInfoList turns
 * the stored durations into the fixed sequence of periods a match steps through, pairing each with
 * a timer mode. Values are read when the list is built, so a list made before SetProperties keeps
 * the old durations.
 */
package com.alvilia.ultrascorecontroller.handball;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HandballScoreboardSettings
{
    /**
     * Raw text; GetCountMethod maps it to a count direction.
     */
    private MatchData mCountMethod;

    private MatchData mPreGameTime;
    private MatchData mPeriodTime;
    private MatchData mBreakTime;
    private MatchData mExtratimePeriodTime;
    /**
     * Break time 1 is used before each extra time and break time 2 between the two halves of an
     * extra time.
     */
    private MatchData mExtratimeBreakTime1;
    private MatchData mExtratimeBreakTime2;
    private MatchData mTimeoutTime;

    private MatchData mAutoLocateNextPeriod;

    /**
     * No setter exists and SetProperties does not touch these, so they keep the constructor values
     * for the object's whole life.
     */
    private boolean mBuzzerOnPeriodStart;
    private boolean mBuzzerOnPeriodFinish;
    private boolean mBuzzerOnTimeoutStart;
    private boolean mBuzzerOn10sBeforeTimeoutFinish;
    private boolean mBuzzerOnTimeoutFinish;

    public HandballScoreboardSettings(Context pContext)
    {
        // Each MatchData name is the runtime class name plus a suffix, e.g. the full class name
        // followed by _period_time; getClass() means a subclass or a renamed class produces
        // different names.
        mCountMethod = new MatchData(pContext, getClass().getName() + "_count_method");

        mPreGameTime = new MatchData(pContext, getClass().getName() + "_pregame_time");
        mPeriodTime = new MatchData(pContext, getClass().getName() + "_period_time");
        mBreakTime = new MatchData(pContext, getClass().getName() + "_break_time");
        mExtratimePeriodTime = new MatchData(pContext, getClass().getName() + "_extratime_period_time");
        mExtratimeBreakTime1 = new MatchData(pContext, getClass().getName() + "_extratime_break_time1");
        mExtratimeBreakTime2 = new MatchData(pContext, getClass().getName() + "_extratime_break_time2");
        mTimeoutTime = new MatchData(pContext, getClass().getName() + "_timeout_time");

        mAutoLocateNextPeriod = new MatchData(pContext, getClass().getName() + "_auto_locate_next_period");

        mBuzzerOnPeriodStart = false;
        mBuzzerOnPeriodFinish = true;
        mBuzzerOnTimeoutStart = false;
        mBuzzerOn10sBeforeTimeoutFinish = true;
        mBuzzerOnTimeoutFinish = true;
    }

    /**
     * getElementsByTagName searches all descendants of the root, not only its direct children, so
     * a property element nested at any depth is picked up. Each one writes its value attribute
     * into the setting whose name attribute matches; unknown names are skipped, and a missing
     * value attribute yields the empty string, which is written as is. Elements are handled in
     * document order, so when a name appears twice the later value wins.
     */
    public void SetProperties(Document pDocument)
    {
        NodeList propertynodelist = pDocument.getDocumentElement().getElementsByTagName("property");
        for (int i = 0; i<propertynodelist.getLength(); i++)
        {
            Element propertyelement = (Element) propertynodelist.item(i);
            String name = propertyelement.getAttribute("name");
            String value = propertyelement.getAttribute("value");

            // Names must match exactly and are case sensitive; the buzzer flags have no name here,
            // so a document cannot change them.
            if (name.equals("count_method"))
            {
                mCountMethod.WriteValue(value);
            }
            else if (name.equals("pregame_time"))
            {
                mPreGameTime.WriteValue(value);
            }
            else if (name.equals("period_time"))
            {
                mPeriodTime.WriteValue(value);
            }
            else if (name.equals("break_time"))
            {
                mBreakTime.WriteValue(value);
            }
            else if (name.equals("extratime_period_time"))
            {
                mExtratimePeriodTime.WriteValue(value);
            }
            else if (name.equals("extratime_break_time1"))
            {
                mExtratimeBreakTime1.WriteValue(value);
            }
            else if (name.equals("extratime_break_time2"))
            {
                mExtratimeBreakTime2.WriteValue(value);
            }
            else if (name.equals("timeout_time"))
            {
                mTimeoutTime.WriteValue(value);
            }
            else if (name.equals("auto_locate_next_period"))
            {
                mAutoLocateNextPeriod.WriteValue(value);
            }
        }
    }

    /**
     * Builds a fresh list of fourteen entries on every call; the order of the adds is the period
     * order, indices 0 to 13, with playing periods on MatchTimer and breaks and pre-game on
     * IntermissionTimer.
     */
    public List<HandballPeriodInfo> GetPeriodInfoList()
    {
        List<HandballPeriodInfo> periodinfolist = new ArrayList<HandballPeriodInfo>();
        HandballPeriodInfo periodinfo;

        // Index 0: pre-game counted on the intermission timer with its own duration.
        periodinfo = new HandballPeriodInfo();
        periodinfo.SetName("Pre Game");
        periodinfo.SetTime(mPreGameTime.ReadValue());
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
        periodinfolist.add(periodinfo);

        // Both halves read the same period_time value, so one setting controls the length of each
        // half.
        periodinfo = new HandballPeriodInfo();
        periodinfo.SetName("First Half");
        periodinfo.SetTime(mPeriodTime.ReadValue());
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
        periodinfolist.add(periodinfo);

        periodinfo = new HandballPeriodInfo();
        periodinfo.SetName("Break");
        periodinfo.SetTime(mBreakTime.ReadValue());
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
        periodinfolist.add(periodinfo);

        periodinfo = new HandballPeriodInfo();
        periodinfo.SetName("Second Half");
        periodinfo.SetTime(mPeriodTime.ReadValue());
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
        periodinfolist.add(periodinfo);

        // Index 4 is the break before the first extra time and uses break time 1; index 8, before
        // the second extra time, reuses it.
        periodinfo = new HandballPeriodInfo();
        periodinfo.SetName("Break");
        periodinfo.SetTime(mExtratimeBreakTime1.ReadValue());
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
        periodinfolist.add(periodinfo);

        periodinfo = new HandballPeriodInfo();
        periodinfo.SetName("Extratime 1 1st");
        periodinfo.SetTime(mExtratimePeriodTime.ReadValue());
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
        periodinfolist.add(periodinfo);

        // Index 6, between the halves of the first extra time, uses break time 2; index 10 does
        // the same for the second extra time.
        periodinfo = new HandballPeriodInfo();
        periodinfo.SetName("Break");
        periodinfo.SetTime(mExtratimeBreakTime2.ReadValue());
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
        periodinfolist.add(periodinfo);

        // Every extra-time half, at indices 5, 7, 9 and 11, reads the single extratime_period_time
        // setting.
        periodinfo = new HandballPeriodInfo();
        periodinfo.SetName("Extratime 1 2nd");
        periodinfo.SetTime(mExtratimePeriodTime.ReadValue());
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
        periodinfolist.add(periodinfo);

        periodinfo = new HandballPeriodInfo();
        periodinfo.SetName("Break");
        periodinfo.SetTime(mExtratimeBreakTime1.ReadValue());
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
        periodinfolist.add(periodinfo);

        periodinfo = new HandballPeriodInfo();
        periodinfo.SetName("Extratime 2 1st");
        periodinfo.SetTime(mExtratimePeriodTime.ReadValue());
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
        periodinfolist.add(periodinfo);

        periodinfo = new HandballPeriodInfo();
        periodinfo.SetName("Break");
        periodinfo.SetTime(mExtratimeBreakTime2.ReadValue());
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
        periodinfolist.add(periodinfo);

        periodinfo = new HandballPeriodInfo();
        periodinfo.SetName("Extratime 2 2nd");
        periodinfo.SetTime(mExtratimePeriodTime.ReadValue());
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
        periodinfolist.add(periodinfo);

        // Index 12 goes back to the regular break_time rather than an extra-time break.
        periodinfo = new HandballPeriodInfo();
        periodinfo.SetName("Break");
        periodinfo.SetTime(mBreakTime.ReadValue());
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
        periodinfolist.add(periodinfo);

        // Index 13: the shootout has an empty time and mode None, so it gives no duration for any
        // timer.
        periodinfo = new HandballPeriodInfo();
        periodinfo.SetName("Shootout");
        periodinfo.SetTime("");
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.None);
        periodinfolist.add(periodinfo);

        return periodinfolist;
    }

    /**
     * Maps the stored text to a direction: countup gives CountUp, countdown gives CountDown, and
     * countup_fulltime gives Misc1. Anything else, including an empty value or a different case
     * such as CountDown, falls back to CountUp.
     */
    public MatchTimerManager.MatchTimerCountDirection GetCountMethod()
    {
        if (mCountMethod.ReadValue().equals("countup"))
        {
            return MatchTimerManager.MatchTimerCountDirection.CountUp;
        }
        else if (mCountMethod.ReadValue().equals("countdown"))
        {
            return MatchTimerManager.MatchTimerCountDirection.CountDown;
        }
        else if (mCountMethod.ReadValue().equals("countup_fulltime"))
        {
            return MatchTimerManager.MatchTimerCountDirection.Misc1;
        }
        else
        {
            return MatchTimerManager.MatchTimerCountDirection.CountUp;
        }
    }
    /**
     * Returned as stored text; this class does no parsing.
     */
    public String GetTimeoutTime() { return mTimeoutTime.ReadValue(); }

    /**
     * Read on each call, so a later SetProperties change is seen at once.
     */
    public boolean GetAutoLocateNextPeriod() { return mAutoLocateNextPeriod.ReadBoolValue(); }

    /**
     * These return the constructor defaults: start-of-period and start-of-timeout off, the rest
     * on.
     */
    public boolean GetBuzzerOnPeriodStart() { return mBuzzerOnPeriodStart; }
    public boolean GetBuzzerOnPeriodFinish() { return mBuzzerOnPeriodFinish; }
    public boolean GetBuzzerOnTimeoutStart() { return mBuzzerOnTimeoutStart; }
    public boolean GetBuzzerOn10sBeforeTimeoutFinish() { return mBuzzerOn10sBeforeTimeoutFinish; }
    public boolean GetBuzzerOnTimeoutFinish() { return mBuzzerOnTimeoutFinish; }
}
