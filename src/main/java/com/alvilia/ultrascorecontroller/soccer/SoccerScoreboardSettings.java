/*
 * Reads soccer scoreboard options from an XML element: two pause flags under general and a list of
 * periods. ProcessOpenScoreboardCommand fills the fields, and the getters hand them to callers.
 */
package com.alvilia.ultrascorecontroller.soccer;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SoccerScoreboardSettings 
{
	/**
	 * These defaults, true and false, stay in place when the XML has no matching item.
	 */
	private boolean mPauseCounterOnHalfFinished = true;
	private boolean mPauseCounterOnFullFinished = false;
	private List<SoccerPeriodInfo> mPeriodInfoList = new ArrayList<SoccerPeriodInfo>();

	public void ProcessOpenScoreboardCommand(Element pElement) 
	{
		// getElementsByTagName matches at any depth below pElement, and only the first general
		// element found is read.
		NodeList generallist = pElement.getElementsByTagName("general");
		if(generallist.getLength() > 0)	
		{
			Element generalelement = (Element) generallist.item(0);
			NodeList itemnodelist = generalelement.getElementsByTagName("item");
			
			for(int i = 0; i < itemnodelist.getLength(); i++)
			{
				Element itemelement = (Element) itemnodelist.item(i);
				// Items with any other name are ignored.
				if(itemelement.getAttribute("name").equals("PauseCounterOnHalfFinished"))
				{
					// Only the exact string "true" gives true. Any other value, including "True",
					// sets the flag to false.
					mPauseCounterOnHalfFinished = itemelement.getAttribute("value").equals("true");
				}
				else if(itemelement.getAttribute("name").equals("PauseCounterOnFullFinished"))
				{
					mPauseCounterOnFullFinished = itemelement.getAttribute("value").equals("true");
				}
			}
		}
		
		NodeList periodsnodelist = pElement.getElementsByTagName("periods");
		if(periodsnodelist.getLength() > 0)
		{
			Element periodselement = (Element) periodsnodelist.item(0);
			NodeList periodnodelist = periodselement.getElementsByTagName("period");
			for(int i = 0; i < periodnodelist.getLength(); i++)
			{
				Element periodelement = (Element) periodnodelist.item(i);
				SoccerPeriodInfo periodinfo = new SoccerPeriodInfo();
				periodinfo.SetName(periodelement.getAttribute("name"));
				periodinfo.SetTime(periodelement.getAttribute("time"));
				periodinfo.SetMode(periodelement.getAttribute("mode"));
				// Periods are appended, so a second call adds to the existing list instead of
				// replacing it.
				mPeriodInfoList.add(periodinfo);
			}
		}
	}

	public boolean GetPauseCounterOnHalfFinished()
	{
		return mPauseCounterOnHalfFinished;
	}
	
	public boolean GetPauseCounterOnFullFinished()
	{
		return mPauseCounterOnFullFinished;
	}
	
	public List<SoccerPeriodInfo> GetPeriodInfoList()
	{
		// The live list is returned, so changes made by callers affect these settings.
		return mPeriodInfoList;
	}
	
}
