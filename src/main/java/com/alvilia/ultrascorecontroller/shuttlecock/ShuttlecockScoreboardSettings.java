/*
 * Stores the break and timeout times from an XML properties document in two MatchData values and
 * returns them later as strings. Their keys are the class name plus "_break_time" or
 * "_timeout_time".
 */
package com.alvilia.ultrascorecontroller.shuttlecock;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ShuttlecockScoreboardSettings
{
	private MatchData mBreakTime = null;
	private MatchData mTimeoutTime = null;

	public ShuttlecockScoreboardSettings(Context pContext)
	{
		mBreakTime = new MatchData(pContext, this.getClass().getName() + "_break_time");
		mTimeoutTime = new MatchData(pContext, this.getClass().getName() + "_timeout_time");
	}

	public void SetProperties(Document pDocument)
	{
		// getElementsByTagName also finds nested "property" elements in document order. A name
		// that is not recognised is skipped, and a missing value attribute reads as an empty
		// string.
		NodeList propertynodelist = pDocument.getDocumentElement().getElementsByTagName("property");
		for (int i = 0; i < propertynodelist.getLength(); i++)
		{
			Element propertyelement = (Element) propertynodelist.item(i);
			String name = propertyelement.getAttribute("name");
			String value = propertyelement.getAttribute("value");
			if (name.equals("break_time"))
			{
				// Matching properties are written in order, so a repeated name is written again
				// after the earlier one.
				mBreakTime.WriteValue(value);
			}
			else if (name.equals("timeout_time"))
			{
				mTimeoutTime.WriteValue(value);
			}
		}
	}
	
	public String GetBreakTime()
	{
		return mBreakTime.ReadValue();
	}
	
	public String GetTimeoutTime()
	{
		return mTimeoutTime.ReadValue();
	}
}
