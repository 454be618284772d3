package com.alvilia.ultrascorecontroller.rugby;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Rugby settings from the set-properties command. Every value is a MatchData entry keyed by the
 * class name, so it survives a restart and the period list is never empty.
 */
public class RugbyScoreboardSettings
{
    private MatchData mCountMethod;

    private MatchData mPreGameTime;
    private MatchData mPeriodTime;
    private MatchData mBreakTime;
    private MatchData mExtratimePeriodTime;
    private MatchData mExtratimeBreakTime1;
    private MatchData mExtratimeBreakTime2;

    private MatchData mAutoLocateNextPeriod;

    public RugbyScoreboardSettings(Context pContext)
    {
        mCountMethod = new MatchData(pContext, getClass().getName() + "_count_method");

        mPreGameTime = new MatchData(pContext, getClass().getName() + "_pregame_time");
        mPeriodTime = new MatchData(pContext, getClass().getName() + "_period_time");
        mBreakTime = new MatchData(pContext, getClass().getName() + "_break_time");
        mExtratimePeriodTime = new MatchData(pContext, getClass().getName() + "_extratime_period_time");
        mExtratimeBreakTime1 = new MatchData(pContext, getClass().getName() + "_extratime_break_time1");
        mExtratimeBreakTime2 = new MatchData(pContext, getClass().getName() + "_extratime_break_time2");

        mAutoLocateNextPeriod = new MatchData(pContext, getClass().getName() + "_auto_locate_next_period");
    }

    /**
     * Reads every property element under the root; unknown names are ignored and a repeated name
     * keeps its last value. Absent attributes come back as empty strings, not null.
     */
    public void SetProperties(Document pDocument)
    {
        NodeList propertynodelist = pDocument.getDocumentElement().getElementsByTagName("property");

        for (int i = 0; i < propertynodelist.getLength(); i++)
        {
            Element propertyelement = (Element)propertynodelist.item(i);
            String name = propertyelement.getAttribute("name");
            String value = propertyelement.getAttribute("value");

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
            else if (name.equals("auto_locate_next_period"))
            {
                mAutoLocateNextPeriod.WriteValue(value);
            }
        }
    }

    /**
     * Builds a new list on every call, always eight entries: pre game, first half, break, second
     * half, break, extra time 1st, break, extra time 2nd. Both halves read period_time and both
     * extra-time periods read extratime_period_time.
     */
    public List<RugbyPeriodInfo> GetPeriodInfoList()
    {
        List<RugbyPeriodInfo> periodinfolist = new ArrayList<RugbyPeriodInfo>();

        periodinfolist.add(CreatePeriodInfo("Pre Game", mPreGameTime.ReadValue(), MatchTimerManager.MatchTimerMode.IntermissionTimer));
        periodinfolist.add(CreatePeriodInfo("First Half", mPeriodTime.ReadValue(), MatchTimerManager.MatchTimerMode.MatchTimer));
        periodinfolist.add(CreatePeriodInfo("Break", mBreakTime.ReadValue(), MatchTimerManager.MatchTimerMode.IntermissionTimer));
        periodinfolist.add(CreatePeriodInfo("Second Half", mPeriodTime.ReadValue(), MatchTimerManager.MatchTimerMode.MatchTimer));
        // The break before extra time reads extratime_break_time1, the one between the extra-time
        // periods extratime_break_time2.
        periodinfolist.add(CreatePeriodInfo("Break", mExtratimeBreakTime1.ReadValue(), MatchTimerManager.MatchTimerMode.IntermissionTimer));
        periodinfolist.add(CreatePeriodInfo("Extra Time 1st", mExtratimePeriodTime.ReadValue(), MatchTimerManager.MatchTimerMode.MatchTimer));
        periodinfolist.add(CreatePeriodInfo("Break", mExtratimeBreakTime2.ReadValue(), MatchTimerManager.MatchTimerMode.IntermissionTimer));
        periodinfolist.add(CreatePeriodInfo("Extra Time 2nd", mExtratimePeriodTime.ReadValue(), MatchTimerManager.MatchTimerMode.MatchTimer));

        return periodinfolist;
    }

    /**
     * Only "countup" and "countdown" are recognised; anything else, including an empty value,
     * counts up.
     */
    public MatchTimerManager.MatchTimerCountDirection GetCountMethod()
    {
        if (mCountMethod.ReadValue().equals("countdown"))
        {
            return MatchTimerManager.MatchTimerCountDirection.CountDown;
        }

        return MatchTimerManager.MatchTimerCountDirection.CountUp;
    }

    public boolean GetAutoLocateNextPeriod() { return mAutoLocateNextPeriod.ReadBoolValue(); }

    private RugbyPeriodInfo CreatePeriodInfo(String pName, String pTime, MatchTimerManager.MatchTimerMode pMode)
    {
        RugbyPeriodInfo periodinfo = new RugbyPeriodInfo();
        periodinfo.SetName(pName);
        periodinfo.SetTime(pTime);
        periodinfo.SetMode(pMode);
        return periodinfo;
    }
}
