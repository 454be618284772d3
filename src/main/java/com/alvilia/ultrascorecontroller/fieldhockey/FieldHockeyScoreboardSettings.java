/*
 * Stores field hockey timing settings as MatchData values and turns them into the ordered list of
 * match periods. SetProperties copies matching name/value pairs from an XML document into the
 * stored values. GetPeriodInfoList then reads those values to build the period sequence, and two
 * getters expose the timeout time and the auto-advance flag. Every key starts with this class's
 * full name, so its values stay apart from other settings classes.
 */
package com.alvilia.ultrascorecontroller.fieldhockey;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FieldHockeyScoreboardSettings
{
	private MatchData mPeriodNumber;
	private MatchData mPreGameTime;
	private MatchData mPeriodTime;
	private MatchData mBreakTime;
	private MatchData mHalftimeBreakTime;
	private MatchData mShootoutBreakTime;
	private MatchData mTimeoutTime;
	private MatchData mAutoLocateNextPeriod;

	public FieldHockeyScoreboardSettings(Context pContext)
	{
		// Each key is this class's full name plus a suffix such as "_period_time", so a new
		// instance built with the same context reaches the same stored values.
		mPeriodNumber  = new MatchData(pContext, this.getClass().getName() + "_period_number");
		mPreGameTime = new MatchData(pContext, this.getClass().getName() + "_pregame_time");
		mPeriodTime = new MatchData(pContext, this.getClass().getName() + "_period_time");
		mBreakTime = new MatchData(pContext, this.getClass().getName() + "_break_time");
		mHalftimeBreakTime = new MatchData(pContext, this.getClass().getName() + "_halftime_break_time");
		mShootoutBreakTime = new MatchData(pContext, this.getClass().getName() + "_shootout_break_time");
		mTimeoutTime = new MatchData(pContext, this.getClass().getName() + "_timeout_time");
		mAutoLocateNextPeriod = new MatchData(pContext, this.getClass().getName() + "_auto_locate_next_period");
	}

	public void SetProperties(Document pDocument)
	{
		// getElementsByTagName finds "property" elements at any depth below the root, in document
		// order.
		NodeList propertynodelist = pDocument.getDocumentElement().getElementsByTagName("property");
		for (int i = 0; i < propertynodelist.getLength(); i++)
		{
			Element propertyelement = (Element) propertynodelist.item(i);

			// DOM getAttribute gives an empty string when the attribute is missing, so a property
			// with no value attribute writes "".
			String name = propertyelement.getAttribute("name");
			String value = propertyelement.getAttribute("value");
			
			// Names that match none of these branches are skipped, and each matching property
			// calls WriteValue in document order.
			if(name.equals("period_number"))
			{
				mPeriodNumber.WriteValue(value);
			}
			else if(name.equals("pregame_time"))
			{
				mPreGameTime.WriteValue(value);
			}
			else if(name.equals("period_time"))
			{
				mPeriodTime.WriteValue(value);
			}
			else if(name.equals("break_time"))
			{
				mBreakTime.WriteValue(value);
			}
			else if(name.equals("halftime_break_time"))
			{
				mHalftimeBreakTime.WriteValue(value);
			}
			else if(name.equals("shootout_break_time"))
			{
				mShootoutBreakTime.WriteValue(value);
			}
			else if(name.equals("timeout_time"))
			{
				mTimeoutTime.WriteValue(value);
			}
			else if(name.equals("auto_locate_next_period"))
			{
				mAutoLocateNextPeriod.WriteValue(value);
			}
		}
	}

	/**
	 * The list always starts with Pre Game and always ends with a shootout break and Shootout. For
	 * example, a period number of 4 gives 10 entries, 2 gives 6 entries, and any other value gives
	 * only the 3 fixed ones.
	 */
	public List<FieldHockeyPeriodInfo> GetPeriodInfoList()
	{
		FieldHockeyPeriodInfo periodinfo;
		List<FieldHockeyPeriodInfo> periodinfolist = new ArrayList<FieldHockeyPeriodInfo>();
		
		periodinfo = new FieldHockeyPeriodInfo();
		periodinfo.SetName("Pre Game");
		periodinfo.SetTime(mPreGameTime.ReadValue());
		periodinfo.SetMode(MatchTimerMode.IntermissionTimer);
		periodinfolist.add(periodinfo);
		
		// For four quarters, the break between quarters 2 and 3 uses the halftime break time, and
		// the other two breaks use the ordinary break time.
		if (mPeriodNumber.ReadIntValue() == 4)
		{
			periodinfo = new FieldHockeyPeriodInfo();
			periodinfo.SetName("Quarter 1");
			periodinfo.SetTime(mPeriodTime.ReadValue());
			periodinfo.SetMode(MatchTimerMode.MatchTimer);
			periodinfolist.add(periodinfo);
			
			periodinfo = new FieldHockeyPeriodInfo();
			periodinfo.SetName("Break");
			periodinfo.SetTime(mBreakTime.ReadValue());
			periodinfo.SetMode(MatchTimerMode.IntermissionTimer);
			periodinfolist.add(periodinfo);
			
			periodinfo = new FieldHockeyPeriodInfo();
			periodinfo.SetName("Quarter 2");
			periodinfo.SetTime(mPeriodTime.ReadValue());
			periodinfo.SetMode(MatchTimerMode.MatchTimer);
			periodinfolist.add(periodinfo);
			
			periodinfo = new FieldHockeyPeriodInfo();
			periodinfo.SetName("Break");
			periodinfo.SetTime(mHalftimeBreakTime.ReadValue());
			periodinfo.SetMode(MatchTimerMode.IntermissionTimer);
			periodinfolist.add(periodinfo);
			
			periodinfo = new FieldHockeyPeriodInfo();
			periodinfo.SetName("Quarter 3");
			periodinfo.SetTime(mPeriodTime.ReadValue());
			periodinfo.SetMode(MatchTimerMode.MatchTimer);
			periodinfolist.add(periodinfo);
			
			periodinfo = new FieldHockeyPeriodInfo();
			periodinfo.SetName("Break");
			periodinfo.SetTime(mBreakTime.ReadValue());
			periodinfo.SetMode(MatchTimerMode.IntermissionTimer);
			periodinfolist.add(periodinfo);
			
			periodinfo = new FieldHockeyPeriodInfo();
			periodinfo.SetName("Quarter 4");
			periodinfo.SetTime(mPeriodTime.ReadValue());
			periodinfo.SetMode(MatchTimerMode.MatchTimer);
			periodinfolist.add(periodinfo);
		}
		else if(mPeriodNumber.ReadIntValue() == 2)
		{
			periodinfo = new FieldHockeyPeriodInfo();
			periodinfo.SetName("First Half");
			periodinfo.SetTime(mPeriodTime.ReadValue());
			periodinfo.SetMode(MatchTimerMode.MatchTimer);
			periodinfolist.add(periodinfo);
			
			periodinfo = new FieldHockeyPeriodInfo();
			periodinfo.SetName("Break");
			periodinfo.SetTime(mHalftimeBreakTime.ReadValue());
			periodinfo.SetMode(MatchTimerMode.IntermissionTimer);
			periodinfolist.add(periodinfo);
			
			periodinfo = new FieldHockeyPeriodInfo();
			periodinfo.SetName("Second Half");
			periodinfo.SetTime(mPeriodTime.ReadValue());
			periodinfo.SetMode(MatchTimerMode.MatchTimer);
			periodinfolist.add(periodinfo);
		}
		
		periodinfo = new FieldHockeyPeriodInfo();
		periodinfo.SetName("Break");
		periodinfo.SetTime(mShootoutBreakTime.ReadValue());
		periodinfo.SetMode(MatchTimerMode.IntermissionTimer);
		periodinfolist.add(periodinfo);
		
		periodinfo = new FieldHockeyPeriodInfo();
		periodinfo.SetName("Shootout");
		// The shootout has no time and the mode None, so it carries no countdown.
		periodinfo.SetTime("");
		periodinfo.SetMode(MatchTimerMode.None);
		periodinfolist.add(periodinfo);
		
		return periodinfolist;
	}
	
	public String GetTimeoutTime()
	{
		// Returns the stored text unchanged, the same way the period times are passed on.
		return mTimeoutTime.ReadValue();
	}
	
	/**
	 * ReadBoolValue turns the stored text into a boolean, and callers use this flag to decide
	 * whether to move to the next period automatically.
	 */
	public boolean GetAutoLocateNextPeriod()
	{
		return mAutoLocateNextPeriod.ReadBoolValue();
	}
}
