/*
 * Holds the netball timing options as MatchData entries keyed by this class's name, fills them
 * from a settings XML document, and turns them into the values the match timer uses. SetProperties
 * copies each recognised property into its entry. GetPeriodInfoList, GetCountMethod and
 * GetAutoLocateNextPeriod read the entries back on every call, so values written by SetProperties
 * show up in the next call without rebuilding anything.
 */
package com.alvilia.ultrascorecontroller.netball;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NetballScoreboardSettings {

	private MatchData mCountMethod;
	private MatchData mPeriodTime;
	private MatchData mBreakTime;
	private MatchData mHalftimeBreakTime;
	private MatchData mTimeoutTime;
	private MatchData mAutoLocateNextPeriod;

	/**
	 * Each key is the runtime class name plus a suffix, so a subclass would use different keys
	 * from this class.
	 */
	public NetballScoreboardSettings(Context pContext) {
		mCountMethod = new MatchData(pContext, this.getClass().getName()+"_count_method");
		mPeriodTime = new MatchData(pContext, this.getClass().getName()+"_period_time");
		mBreakTime = new MatchData(pContext, this.getClass().getName()+"_break_time");
		mHalftimeBreakTime = new MatchData(pContext, this.getClass().getName()+"_halftime_break_time");
		mTimeoutTime = new MatchData(pContext, this.getClass().getName()+"_timeout_time");
        mAutoLocateNextPeriod = new MatchData(pContext, this.getClass().getName()+"_auto_locate_next_period");
	}
	
	
	
	
	/**
	 * 设置属性配置。
	 * @param pDocument 设置文件。
	 */
	public void SetProperties(Document pDocument) {
		
		Element propertyelement;
		String name, value;
		
		// getElementsByTagName matches property elements at any depth under the root, in document
		// order. Names not listed below are skipped, and a repeated name writes its entry again,
		// so the later value is written last.
		NodeList propertynodelist = pDocument.getDocumentElement().getElementsByTagName("property");
		for (int i=0; i<propertynodelist.getLength(); i++) {
			propertyelement = (Element)propertynodelist.item(i);
			name = propertyelement.getAttribute("name");
			value = propertyelement.getAttribute("value");

			if (name.equals("count_method")) mCountMethod.WriteValue(value);
			else if (name.equals("period_time")) mPeriodTime.WriteValue(value);
			else if (name.equals("break_time")) mBreakTime.WriteValue(value);
			else if (name.equals("halftime_break_time")) mHalftimeBreakTime.WriteValue(value);
			else if (name.equals("timeout_time")) mTimeoutTime.WriteValue(value);
			else if (name.equals("auto_locate_next_period")) mAutoLocateNextPeriod.WriteValue(value); // true, false
		}
		
		
	}
	

	
	/**
	 * 获取步骤信息列表。
	 * @return 四节比赛及其间休息的步骤列表。
	 */
	public List<NetballPeriodInfo> GetPeriodInfoList() {
		
		// Builds seven steps in play order: four quarters that use the period time and MatchTimer
		// mode, separated by three breaks in IntermissionTimer mode.
		List<NetballPeriodInfo> periodinfolist = new ArrayList<NetballPeriodInfo>();
		
		NetballPeriodInfo periodinfo;

		periodinfo = new NetballPeriodInfo();
		periodinfo.SetName("Quarter 1");
		periodinfo.SetTime(this.mPeriodTime.ReadValue());
		periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
		periodinfolist.add(periodinfo);

		periodinfo = new NetballPeriodInfo();
		periodinfo.SetName("Break");
		periodinfo.SetTime(this.mBreakTime.ReadValue());
		periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
		periodinfolist.add(periodinfo);

		periodinfo = new NetballPeriodInfo();
		periodinfo.SetName("Quarter 2");
		periodinfo.SetTime(this.mPeriodTime.ReadValue());
		periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
		periodinfolist.add(periodinfo);

		// The middle break, between quarters 2 and 3, takes the halftime break time instead of the
		// ordinary break time.
		periodinfo = new NetballPeriodInfo();
		periodinfo.SetName("Break");
		periodinfo.SetTime(this.mHalftimeBreakTime.ReadValue());
		periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
		periodinfolist.add(periodinfo);

		periodinfo = new NetballPeriodInfo();
		periodinfo.SetName("Quarter 3");
		periodinfo.SetTime(this.mPeriodTime.ReadValue());
		periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
		periodinfolist.add(periodinfo);

		periodinfo = new NetballPeriodInfo();
		periodinfo.SetName("Break");
		periodinfo.SetTime(this.mBreakTime.ReadValue());
		periodinfo.SetMode(MatchTimerManager.MatchTimerMode.IntermissionTimer);
		periodinfolist.add(periodinfo);

		periodinfo = new NetballPeriodInfo();
		periodinfo.SetName("Quarter 4");
		periodinfo.SetTime(this.mPeriodTime.ReadValue());
		periodinfo.SetMode(MatchTimerManager.MatchTimerMode.MatchTimer);
		periodinfolist.add(periodinfo);

		return periodinfolist;
	}
	

	/**
	 * Maps the stored text to a direction: "countdown" gives CountDown, while "countup" or any
	 * other text, such as an unset or misspelt value, gives CountUp.
	 */
	public MatchTimerManager.MatchTimerCountDirection GetCountMethod() {
		if (this.mCountMethod.ReadValue().equals("countup")) {
			return MatchTimerManager.MatchTimerCountDirection.CountUp;
		} else if (this.mCountMethod.ReadValue().equals("countdown")) {
			return  MatchTimerManager.MatchTimerCountDirection.CountDown;
		}

		return MatchTimerManager.MatchTimerCountDirection.CountUp;
	}

	/**
	 * Turning the stored text into a boolean is left to ReadBoolValue.
	 */
	public boolean GetAutoLocateNextPeriod() {
		return this.mAutoLocateNextPeriod.ReadBoolValue();
	}




	
	
}
