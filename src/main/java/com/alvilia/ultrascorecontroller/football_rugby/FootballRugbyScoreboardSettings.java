package com.alvilia.ultrascorecontroller.football_rugby;

import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FootballRugbyScoreboardSettings
{
    private List<FootballRugbyPeriodInfo> mPeriodInfoList = new ArrayList<FootballRugbyPeriodInfo>();
    /**
     * Kept when no CountDirection rule is present.
     */
    private CptTimerManager.CptTimerCountDirection mCountDirection = CptTimerManager.CptTimerCountDirection.CountUp;

    public void ProcessOpenScoreboardCommand(Element pElement)
    {
        NodeList periodsnodelist = pElement.getElementsByTagName("periods");

        // Only the first periods element is read; its period elements match at any depth.
        if (periodsnodelist.getLength() > 0)
        {
            NodeList periodnodelist = ((Element)periodsnodelist.item(0)).getElementsByTagName("period");

            for (int i = 0; i < periodnodelist.getLength(); i++)
            {
                Element periodelement = (Element)periodnodelist.item(i);

                FootballRugbyPeriodInfo periodinfo = new FootballRugbyPeriodInfo();
                periodinfo.SetName(periodelement.getAttribute("name"));
                periodinfo.SetTime(periodelement.getAttribute("time"));
                // Absent attributes come back as empty strings, not null.
                periodinfo.SetMode(periodelement.getAttribute("mode"));

                // Appends without clearing, so a second call duplicates the periods.
                mPeriodInfoList.add(periodinfo);
            }
        }

        NodeList rulesnodelist = pElement.getElementsByTagName("rules");

        if (rulesnodelist.getLength() > 0)
        {
            NodeList ruleodelist = ((Element)rulesnodelist.item(0)).getElementsByTagName("rule");

            for (int i = 0; i < ruleodelist.getLength(); i++)
            {
                Element itemelement = (Element)ruleodelist.item(i);

                if (itemelement.getAttribute("name").equals("CountDirection"))
                {
                    // The value is an enum ordinal: "1" picks values()[1]; non-numeric or
                    // out-of-range values throw. A later CountDirection rule overrides an earlier
                    // one.
                    mCountDirection = CptTimerManager.CptTimerCountDirection.values()[Integer.parseInt(itemelement.getAttribute("value"))];
                }
            }
        }
    }

    public List<FootballRugbyPeriodInfo> GetPeriodInfoList() { return mPeriodInfoList; }
    public CptTimerManager.CptTimerCountDirection GetCountDirection() { return mCountDirection; }
}
