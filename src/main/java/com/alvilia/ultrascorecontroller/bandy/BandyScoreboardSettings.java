/*
 * Holds the timing configuration for a bandy scoreboard. Eight values live in MatchData entries
 * keyed by the runtime class name plus a suffix. SetProperties fills them from an XML document,
 * and the getters read them back at call time. GetPeriodInfoList turns the stored times into a
 * fixed twelve-step sequence of periods, breaks, overtimes and shootout. The six buzzer flags are
 * set in the constructor and have no setters.
 */
package com.alvilia.ultrascorecontroller.bandy;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerCountDirection;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BandyScoreboardSettings
{
	//###############################################################################################
	// コンストラクタ
	//###############################################################################################
	
	public BandyScoreboardSettings(Context pContext)
	{
		// getClass() returns the runtime class, so a subclass would read and write under different
		// keys than this class does.
		mCountMethod = new MatchData(pContext, getClass().getName() + "_count_method");
		mPreGameTime = new MatchData(pContext, getClass().getName() + "_pregame_time");
		mPeriodTime = new MatchData(pContext, getClass().getName() + "_period_time");
		mOvertimePeriodTime = new MatchData(pContext, getClass().getName() + "_overtime_period_time");
		mBreakTime = new MatchData(pContext, getClass().getName() + "_break_time");
		mOvertimeBreakTime = new MatchData(pContext, getClass().getName() + "_overtime_break_time");
		mTimeoutTime = new MatchData(pContext, getClass().getName() + "_timeout_time");
		mAutoLocateNextPeriod = new MatchData(pContext, getClass().getName() + "_auto_locate_next_period");
		
		// By default the buzzer sounds at the end of a period, three minutes before a break ends,
		// and when a timeout ends. It does not sound at period or timeout start, or ten seconds
		// before a timeout ends.
		mBuzzerOnPeriodStart = false;
		mBuzzerOnPeriodFinish = true;
		mBuzzerOn3mBeforeBreakFinish = true;
		mBuzzerOnTimeoutStart = false;
		mBuzzerOn10sBeforeTimeoutFinish = false;
		mBuzzerOnTimeoutFinish = true;
	}
	
	// プロパティセット
	public void SetProperties(Document pDocument)
	{
		// getElementsByTagName matches property elements at any depth below the root, in document
		// order.
		NodeList propertynodelist = pDocument.getDocumentElement().getElementsByTagName("property");
		
		for (int i = 0; i < propertynodelist.getLength(); i ++)
		{
			Element propertyelement = (Element)propertynodelist.item(i);
			
			// DOM getAttribute returns an empty string for a missing attribute, so a property
			// without a name matches none of the branches below.
			String name = propertyelement.getAttribute("name");
			String value = propertyelement.getAttribute("value");
			
			// Unrecognised names are skipped. If a name repeats, the later value overwrites the
			// earlier one. Values are written as given, without validation.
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
			else if (name.equals("overtime_period_time"))
			{
				mOvertimePeriodTime.WriteValue(value);
			}
			else if (name.equals("break_time"))
			{
				mBreakTime.WriteValue(value);
			}
			else if (name.equals("overtime_break_time"))
			{
				mOvertimeBreakTime.WriteValue(value);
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
	 * Each call builds a new list of twelve entries from the times stored at that moment, so
	 * changes from SetProperties appear on the next call. The order is Pre Game, then Periods 1 to
	 * 3, each followed by a Break using the regular break time. Next come Overtime 1 and 2, each
	 * followed by a Break using the overtime break time, and last the Shootout.
	 */
	public List<BandyPeriodInfo> GetPeriodInfoList()
	{
		List<BandyPeriodInfo> periodinfolist = new ArrayList<BandyPeriodInfo>();
		BandyPeriodInfo periodinfo = null;
		
		periodinfo = new BandyPeriodInfo();
		periodinfo.SetName("Pre Game");
		periodinfo.SetTime(mPreGameTime.ReadValue());
		// Pre-game and every break use the intermission timer, while periods and overtimes use the
		// match timer.
		periodinfo.SetMode(MatchTimerMode.IntermissionTimer);
		periodinfolist.add(periodinfo);
		
		periodinfo = new BandyPeriodInfo();
		periodinfo.SetName("Period 1");
		periodinfo.SetTime(mPeriodTime.ReadValue());
		periodinfo.SetMode(MatchTimerMode.MatchTimer);
		periodinfolist.add(periodinfo);
		
		periodinfo = new BandyPeriodInfo();
		periodinfo.SetName("Break");
		periodinfo.SetTime(mBreakTime.ReadValue());
		periodinfo.SetMode(MatchTimerMode.IntermissionTimer);
		periodinfolist.add(periodinfo);
		
		periodinfo = new BandyPeriodInfo();
		periodinfo.SetName("Period 2");
		periodinfo.SetTime(mPeriodTime.ReadValue());
		periodinfo.SetMode(MatchTimerMode.MatchTimer);
		periodinfolist.add(periodinfo);
		
		periodinfo = new BandyPeriodInfo();
		periodinfo.SetName("Break");
		periodinfo.SetTime(mBreakTime.ReadValue());
		periodinfo.SetMode(MatchTimerMode.IntermissionTimer);
		periodinfolist.add(periodinfo);
		
		periodinfo = new BandyPeriodInfo();
		periodinfo.SetName("Period 3");
		periodinfo.SetTime(mPeriodTime.ReadValue());
		periodinfo.SetMode(MatchTimerMode.MatchTimer);
		periodinfolist.add(periodinfo);
		
		periodinfo = new BandyPeriodInfo();
		periodinfo.SetName("Break");
		periodinfo.SetTime(mBreakTime.ReadValue());
		periodinfo.SetMode(MatchTimerMode.IntermissionTimer);
		periodinfolist.add(periodinfo);
		
		periodinfo = new BandyPeriodInfo();
		periodinfo.SetName("Overtime 1");
		periodinfo.SetTime(mOvertimePeriodTime.ReadValue());
		periodinfo.SetMode(MatchTimerMode.MatchTimer);
		periodinfolist.add(periodinfo);
		
		periodinfo = new BandyPeriodInfo();
		periodinfo.SetName("Break");
		periodinfo.SetTime(mOvertimeBreakTime.ReadValue());
		periodinfo.SetMode(MatchTimerMode.IntermissionTimer);
		periodinfolist.add(periodinfo);
		
		periodinfo = new BandyPeriodInfo();
		periodinfo.SetName("Overtime 2");
		periodinfo.SetTime(mOvertimePeriodTime.ReadValue());
		periodinfo.SetMode(MatchTimerMode.MatchTimer);
		periodinfolist.add(periodinfo);
		
		periodinfo = new BandyPeriodInfo();
		periodinfo.SetName("Break");
		periodinfo.SetTime(mOvertimeBreakTime.ReadValue());
		periodinfo.SetMode(MatchTimerMode.IntermissionTimer);
		periodinfolist.add(periodinfo);
		
		periodinfo = new BandyPeriodInfo();
		periodinfo.SetName("Shootout");
		// The shootout has no timed length, so it gets an empty time and timer mode None.
		periodinfo.SetTime("");
		periodinfo.SetMode(MatchTimerMode.None);
		periodinfolist.add(periodinfo);
		
		return periodinfolist;
	}
	
	
	//###############################################################################################
	// パブリックメソッド
	//###############################################################################################
	
	// カウント方式
	public MatchTimerCountDirection GetCountMethod()
	{
		// Only an exact, case-sensitive "countdown" selects CountDown. "countup" and any other
		// stored value give CountUp.
		if (mCountMethod.ReadValue().equals("countup"))
		{
			return MatchTimerCountDirection.CountUp;
		}
		else if (mCountMethod.ReadValue().equals("countdown"))
		{
			return MatchTimerCountDirection.CountDown;
		}
		else
		{
			return MatchTimerCountDirection.CountUp;
		}
	}
	
	// タイムアウト時間
	public String GetTimeoutTime()
	{
		return mTimeoutTime.ReadValue();
	}
	
	// 次のピリオドを自動的に選択する
	public boolean GetAutoLocateNextPeriod()
	{
		return mAutoLocateNextPeriod.ReadBoolValue();
	}
	
	// ピリオド開始時ブザー再生
	public boolean GetBuzzerOnPeriodStart()
	{
		return mBuzzerOnPeriodStart;
	}
	
	// ピリオド終了時ブザー再生
	public boolean GetBuzzerOnPeriodFinish()
	{
		return mBuzzerOnPeriodFinish;
	}
	
	// ハーフタイム終了3分前ブザー再生
	public boolean GetBuzzerOn3mBeforeBreakFinish()
	{
		return mBuzzerOn3mBeforeBreakFinish;
	}
	
	// タイムアウト開始時ブザー再生
	public boolean GetBuzzerOnTimeoutStart()
	{
		return mBuzzerOnTimeoutStart;
	}
	
	// タイムアウト10秒前ブザー再生
	public boolean GetBuzzerOn10sBeforeTimeoutFinish()
	{
		return mBuzzerOn10sBeforeTimeoutFinish;
	}
	
	// タイムアウト終了時ブザー再生
	public boolean GetBuzzerOnTimeoutFinish()
	{
		return mBuzzerOnTimeoutFinish;
	}
	
	
	//###############################################################################################
	// メンバ変数
	//###############################################################################################
	
	private MatchData mCountMethod;					// タイムカウント方式
	
	private MatchData mPreGameTime;					// ウォームアップ時間
	private MatchData mPeriodTime;					// ピリオド時間
	private MatchData mOvertimePeriodTime;			// 延長ピリオド時間
	private MatchData mBreakTime;					// ハーフタイム時間
	private MatchData mOvertimeBreakTime;			// 延長ハーフタイム時間
	
	private MatchData mTimeoutTime;					// タイムアウト時間
	private MatchData mAutoLocateNextPeriod;		// 次のピリオドの自動選択
	private boolean mBuzzerOnPeriodStart;			// ブザー再生[ピリオド開始時]
	private boolean mBuzzerOnPeriodFinish;			// ブザー再生[ピリオド終了時]
	/**
	 * These are plain fields rather than MatchData, so SetProperties cannot change them.
	 */
	private boolean mBuzzerOn3mBeforeBreakFinish;	// ブザー再生[ハーフタイム終了3分前]
	private boolean mBuzzerOnTimeoutStart;			// ブザー再生[タイムアウト開始時]
	private boolean mBuzzerOn10sBeforeTimeoutFinish;	// ブザー再生[タイムアウト終了10秒前]
	private boolean mBuzzerOnTimeoutFinish;			// ブザー再生[タイムアウト終了時]
}
