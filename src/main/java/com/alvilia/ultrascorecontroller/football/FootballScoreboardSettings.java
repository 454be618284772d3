/*
 * Holds the football timing settings as MatchData values keyed under this class's name: full-time
 * length, extra-time length and a flag for continuing timing into extra time. SetProperties copies
 * matching property elements from an XML document into them. GetPeriodInfoList and the getters
 * read them back, so periods built after SetProperties reflect the new values.
 */
package com.alvilia.ultrascorecontroller.football;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FootballScoreboardSettings
{
    private MatchData mFullTime;
    private MatchData mExtraTime;
    private MatchData mContinueTimingOnExtraTime;

    public FootballScoreboardSettings(Context pContext)
    {
        // getClass() returns the runtime class, so each key is this class's full name plus a
        // suffix; a subclass would use its own name and would not see these values.
        mFullTime = new MatchData(pContext, this.getClass().getName() + "_full_time");
        mExtraTime = new MatchData(pContext, this.getClass().getName() + "_extra_time");
        mContinueTimingOnExtraTime = new MatchData(pContext, this.getClass().getName() + "_continue_timing_on_extra_time");
    }

    public void SetProperties(Document pDocument)
    {
        // getElementsByTagName searches every depth below the root, so nested property elements
        // count too. Names are matched exactly and unknown names are skipped; when a name repeats,
        // the later element in document order is written last and wins.
        NodeList propertynodelist = pDocument.getDocumentElement().getElementsByTagName("property");
        for(int i = 0; i < propertynodelist.getLength(); i ++)
        {
            Element propertyelement = (Element)propertynodelist.item(i);
            String name = propertyelement.getAttribute("name");
            String value = propertyelement.getAttribute("value");

            if (name.equals("full_time"))
            {
                mFullTime.WriteValue(value);
            }
            else if (name.equals("extra_time"))
            {
                mExtraTime.WriteValue(value);
            }
            else if (name.equals("continue_timing_on_extra_time"))
            {
                mContinueTimingOnExtraTime.WriteValue(value);
            }
        }
    }

    public List<FootballPeriodInfo> GetPeriodInfoList()
    {
        // Builds a fresh list on every call from the settings as they are at that moment, in a
        // fixed order of nine periods. Timed halves use MatchTimer with full_time or extra_time,
        // breaks use IntermissionTimer with an empty time, and the penalty and full-time entries
        // use None. For example, index 4 is the first extra-time half and carries the extra_time
        // value; both regular halves read the same full_time value.
        List<FootballPeriodInfo> periodinfolist = new ArrayList<FootballPeriodInfo>();

        FootballPeriodInfo periodinfo;
        periodinfo = new FootballPeriodInfo();
        periodinfo.SetName("First half");
        periodinfo.SetTime(mFullTime.ReadValue());
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
        periodinfolist.add(periodinfo);

        periodinfo = new FootballPeriodInfo();
        periodinfo.SetName("Half-time");
        periodinfo.SetTime("");
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
        periodinfolist.add(periodinfo);

        periodinfo = new FootballPeriodInfo();
        periodinfo.SetName("Second half");
        periodinfo.SetTime(mFullTime.ReadValue());
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
        periodinfolist.add(periodinfo);

        periodinfo = new FootballPeriodInfo();
        periodinfo.SetName("Pre extra time");
        periodinfo.SetTime("");
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
        periodinfolist.add(periodinfo);

        periodinfo = new FootballPeriodInfo();
        periodinfo.SetName("Extra time 1st Half");
        periodinfo.SetTime(mExtraTime.ReadValue());
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
        periodinfolist.add(periodinfo);

        periodinfo = new FootballPeriodInfo();
        periodinfo.SetName("Extra time Half-time");
        periodinfo.SetTime("");
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
        periodinfolist.add(periodinfo);

        periodinfo = new FootballPeriodInfo();
        periodinfo.SetName("Extra time 2nd Half");
        periodinfo.SetTime(mExtraTime.ReadValue());
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
        periodinfolist.add(periodinfo);

        periodinfo = new FootballPeriodInfo();
        periodinfo.SetName("Penalty Kick");
        periodinfo.SetTime("");
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.None);
        periodinfolist.add(periodinfo);

        periodinfo = new FootballPeriodInfo();
        periodinfo.SetName("Full time");
        periodinfo.SetTime("");
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.None);
        periodinfolist.add(periodinfo);

        return periodinfolist;
    }

    public String GetFullTime()
    {
        return mFullTime.ReadValue();
    }

    public String GetExtraTime()
    {
        return mExtraTime.ReadValue();
    }

    /**
     * Reads the flag through ReadBoolValue instead of returning the raw text the way the two
     * getters above do.
     */
    public boolean GetContinueTimingOnExtraTime()
    {
        return mContinueTimingOnExtraTime.ReadBoolValue();
    }
}
