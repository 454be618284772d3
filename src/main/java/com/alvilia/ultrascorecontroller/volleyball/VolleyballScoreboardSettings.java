/*
 * Keeps four volleyball timing settings, each in a MatchData keyed by the runtime class name plus
 * a suffix, and exposes them as strings or a boolean. SetProperties copies matching values from an
 * XML document into those stores, and the getters read them back. GetPeriodInfoList builds the
 * match schedule from the stored break time, so each call reflects whatever break time is stored
 * at that moment. Timeout and technical timeout values are not part of that schedule and are
 * reachable only through their own getters.
 */
package com.alvilia.ultrascorecontroller.volleyball;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VolleyballScoreboardSettings
{
    private MatchData mBreakTime;
    private MatchData mTimeoutTime;

    private MatchData mEnableTechnicalTimeout;
    private MatchData mTechnicalTimeoutTime;

    /**
     * Keys use getClass(), the runtime class, so a subclass would read and write different
     * entries; for this class the break key is
     * com.alvilia.ultrascorecontroller.volleyball.VolleyballScoreboardSettings_break_time.
     */
    public VolleyballScoreboardSettings(Context pContext)
    {
        mBreakTime = new MatchData(pContext, getClass().getName() + "_break_time");
        mTimeoutTime = new MatchData(pContext, getClass().getName() + "_timeout_time");
        mEnableTechnicalTimeout = new MatchData(pContext, getClass().getName() + "_enable_technical_timeout");
        mTechnicalTimeoutTime = new MatchData(pContext, getClass().getName() + "_technical_timeout_time");
    }

    public void SetProperties(Document pDocument)
    {
        // getElementsByTagName matches property elements at any depth under the root, in document
        // order.
        NodeList propertynodelist = pDocument.getDocumentElement().getElementsByTagName("property");

        for (int i = 0; i < propertynodelist.getLength(); i++)
        {
            Element propertyelement = (Element) propertynodelist.item(i);
            // DOM returns a missing attribute as an empty string rather than null, so the equals
            // calls below cannot throw.
            String name = propertyelement.getAttribute("name");
            String value = propertyelement.getAttribute("value");

            // Unknown names are skipped silently, and if a name repeats, each occurrence is
            // written in document order.
            if (name.equals("break_time"))
                mBreakTime.WriteValue(value);
            else if (name.equals("timeout_time"))
                mTimeoutTime.WriteValue(value);
            else if (name.equals("enable_technical_timeout"))
                mEnableTechnicalTimeout.WriteValue(value);
            else if (name.equals("technical_timeout_time"))
                mTechnicalTimeoutTime.WriteValue(value);
        }
    }

    /**
     * Builds a new list on every call, with nine entries: five sets alternating with four breaks.
     * Sets carry an empty time and mode None, and breaks carry the stored break time and
     * IntermissionTimer.
     */
    public List<VolleyballPeriodInfo> GetPeriodInfoList()
    {
        List<VolleyballPeriodInfo> periodinfolist = new ArrayList<VolleyballPeriodInfo>();

        VolleyballPeriodInfo periodinfo;

        periodinfo = new VolleyballPeriodInfo();
        periodinfo.SetName("Set 1");
        periodinfo.SetTime("");
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.None);
        periodinfolist.add(periodinfo);

        periodinfo = new VolleyballPeriodInfo();
        periodinfo.SetName("Break");
        // The break time is read again for each of the four breaks instead of being read once into
        // a local variable.
        periodinfo.SetTime(mBreakTime.ReadValue());
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
        periodinfolist.add(periodinfo);

        periodinfo = new VolleyballPeriodInfo();
        periodinfo.SetName("Set 2");
        periodinfo.SetTime("");
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.None);
        periodinfolist.add(periodinfo);

        periodinfo = new VolleyballPeriodInfo();
        periodinfo.SetName("Break");
        periodinfo.SetTime(mBreakTime.ReadValue());
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
        periodinfolist.add(periodinfo);

        periodinfo = new VolleyballPeriodInfo();
        periodinfo.SetName("Set 3");
        periodinfo.SetTime("");
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.None);
        periodinfolist.add(periodinfo);

        periodinfo = new VolleyballPeriodInfo();
        periodinfo.SetName("Break");
        periodinfo.SetTime(mBreakTime.ReadValue());
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
        periodinfolist.add(periodinfo);

        periodinfo = new VolleyballPeriodInfo();
        periodinfo.SetName("Set 4");
        periodinfo.SetTime("");
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.None);
        periodinfolist.add(periodinfo);

        periodinfo = new VolleyballPeriodInfo();
        periodinfo.SetName("Break");
        periodinfo.SetTime(mBreakTime.ReadValue());
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
        periodinfolist.add(periodinfo);

        periodinfo = new VolleyballPeriodInfo();
        periodinfo.SetName("Set 5");
        periodinfo.SetTime("");
        periodinfo.SetMode(MatchTimerManager.MatchTimerMode.None);
        periodinfolist.add(periodinfo);

        return periodinfolist;
    }

    public String GetBreakTime()
    {
        return mBreakTime.ReadValue();
    }

    public String GetTimeoutTime()
    {
        return mTimeoutTime.ReadValue();
    }

    /**
     * Returns MatchData's own boolean interpretation of the stored text.
     */
    public boolean GetEnableTechnicalTimeout()
    {
        return mEnableTechnicalTimeout.ReadBoolValue();
    }

    public String GetTechnicalTimeoutTime()
    {
        return mTechnicalTimeoutTime.ReadValue();
    }
}
