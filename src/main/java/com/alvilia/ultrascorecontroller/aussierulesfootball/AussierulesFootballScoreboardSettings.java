/*
 * Keeps two match properties, the count method and the period time, in MatchData entries keyed by
 * class name. SetProperties fills them from an XML document, and the getters read them back for
 * the match timer.
 */
package com.alvilia.ultrascorecontroller.aussierulesfootball;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AussierulesFootballScoreboardSettings
{
    private MatchData    mCountMethod;
    private MatchData    mPeriodTime;

    public AussierulesFootballScoreboardSettings(Context pContext)
    {
        mCountMethod = new MatchData(pContext, getClass().getName() + "_count_method");
        mPeriodTime = new MatchData(pContext, getClass().getName() + "_period_time");
    }

    /**
     * getElementsByTagName searches every descendant of the root, not only direct children. Only
     * the names count_method and period_time are stored; if a name repeats, the last value wins. A
     * missing value attribute yields an empty string, and that is what gets stored.
     */
    public void SetProperties(final Document pDocument)
    {
        NodeList propertynodelist = pDocument.getDocumentElement().getElementsByTagName("property");
        for (int i = 0; i < propertynodelist.getLength(); i++)
        {
            Element propertyelement = (Element)propertynodelist.item(i);

            String key = propertyelement.getAttribute("name");

            String value = propertyelement.getAttribute("value");

            if (key.equals("count_method"))
            {
                mCountMethod.WriteValue(value);
            }

            if (key.equals("period_time"))
            {
                mPeriodTime.WriteValue(value);
            }
        }
    }

    /**
     * Only an exact, case-sensitive "countdown" gives CountDown. "countup", an empty value or
     * anything unrecognised gives CountUp.
     */
    public MatchTimerManager.MatchTimerCountDirection GetCountMethod()
    {
        if (mCountMethod.ReadValue().equals("countup"))
        {
            return MatchTimerManager.MatchTimerCountDirection.CountUp;
        }

        if (mCountMethod.ReadValue().equals("countdown"))
        {
            return MatchTimerManager.MatchTimerCountDirection.CountDown;
        }

        return MatchTimerManager.MatchTimerCountDirection.CountUp;
    }

    /**
     * Returns the stored string as it is, with no parsing or check.
     */
    public String GetPeriodTime()
    {
        return mPeriodTime.ReadValue();
    }
}
