/*
 * Holds the ice hockey scoreboard timing settings as MatchData values keyed by this class's name,
 * fills them from the property elements of an XML settings document, and turns them into a fixed
 * twelve-entry period sequence plus timer, penalty and buzzer values. SetProperties is the only
 * method here that writes the stored values; the getters read them back on each call, so a list or
 * value fetched earlier does not follow a later SetProperties call. The six buzzer flags are fixed
 * at construction, and nothing in this class changes them.
 */
package com.alvilia.ultrascorecontroller.icehockey;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerCountDirection;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class IceHockeyScoreboardSettings {

    /**
     * Holds "countup" or "countdown"; GetCountMethod maps any other value to counting up.
     */
    private MatchData			mCountMethod;				// Timer count method
    private MatchData			mPreGameTime;				// Pre-game timer time
    private MatchData			mPeriodTime;                // Period timer time
    private MatchData			mOvertimePeriodTime;        // Overtime period timer time
    private MatchData           mBreakTime;                 // Intermission timer time
    private MatchData           mOvertimeBreakTime;         // Overtime intermission timer time
    private MatchData			mTimeoutTime;               // Timeout timer time
    private MatchData			mMinorPenaltyTime;          // Minor penalty time
    private MatchData			mMajorPenaltyTime;          // Major penalty time
    /**
     * Read back as a boolean through ReadBoolValue, unlike the other values, which are returned as
     * strings.
     */
    private MatchData           mAutoLocateNextPeriod;      // Automatically locate to the next period setting

    /**
     * Buzzer flags have no MatchData backing and no setters, so only the constructor defaults
     * apply.
     */
    private boolean             mBuzzerOnPeriodStart;
    private boolean             mBuzzerOnPeriodFinish;
    private boolean             mBuzzerOn3mBeforeBreakFinish;
    private boolean             mBuzzerOnTimeoutStart;
    private boolean             mBuzzerOn10sBeforeTimeoutFinish;
    private boolean             mBuzzerOnTimeoutFinish;
    
    
    // Constructor
    public IceHockeyScoreboardSettings(Context pContext)
    {
        // getClass().getName() is the fully qualified name, so keys look like
        // com.alvilia.ultrascorecontroller.icehockey.IceHockeyScoreboardSettings_count_method; a
        // subclass would produce different keys and not see values written under this class's
        // name.
        this.mCountMethod = new MatchData(pContext, this.getClass().getName() + "_count_method");
        this.mPreGameTime = new MatchData(pContext, this.getClass().getName() + "_pregame_time");
        this.mPeriodTime = new MatchData(pContext, this.getClass().getName() + "_period_time");
        this.mOvertimePeriodTime = new MatchData(pContext, this.getClass().getName() + "_overtime_period_time");
        this.mBreakTime = new MatchData(pContext, this.getClass().getName() + "_break_time");
        this.mOvertimeBreakTime = new MatchData(pContext, this.getClass().getName() + "_overtime_break_time");
        this.mTimeoutTime = new MatchData(pContext, this.getClass().getName() + "_timeout_time");
        this.mMinorPenaltyTime = new MatchData(pContext, this.getClass().getName() + "_minor_penalty_time");
        this.mMajorPenaltyTime = new MatchData(pContext, this.getClass().getName() + "_major_penalty_time");
        this.mAutoLocateNextPeriod = new MatchData(pContext, this.getClass().getName() + "_auto_locate_next_period");

        // Default Buzzer ON setting
        this.mBuzzerOnPeriodStart = false;
        this.mBuzzerOnPeriodFinish = true;
        this.mBuzzerOn3mBeforeBreakFinish = true;
        this.mBuzzerOnTimeoutStart = false;
        this.mBuzzerOn10sBeforeTimeoutFinish = false;
        this.mBuzzerOnTimeoutFinish = true;
    }

    // Read out properties from the settings document
    public void SetProperties(Document pDocument)
    {
        // Read out all of the properties from the settings document
        NodeList propertynodelist = pDocument.getDocumentElement().getElementsByTagName("property");
        for (int i = 0; i < propertynodelist.getLength(); i++) {
            // The cast holds because getElementsByTagName returns only element nodes.
            Element propertyelement = (Element)propertynodelist.item(i);
            String name = propertyelement.getAttribute("name");
            // DOM getAttribute returns an empty string for a missing attribute, so a property
            // without a value writes an empty value rather than being skipped.
            String value = propertyelement.getAttribute("value");

            // Store properties
            // Count method
            if (name.equals("count_method")){
                // WriteValue receives the raw attribute text; no format check is made for any
                // property.
                this.mCountMethod.WriteValue(value);
            }
            // Pre-game timer time
            else if (name.equals("pregame_time")){
                this.mPreGameTime.WriteValue(value);
            }
            // Period timer time
            else if (name.equals("period_time")){
                this.mPeriodTime.WriteValue(value);
            }
            // Overtime period timer time
            else if (name.equals("overtime_period_time")){
                this.mOvertimePeriodTime.WriteValue(value);
            }
            // Intermission timer time
            else if (name.equals("break_time")){
                this.mBreakTime.WriteValue(value);
            }
            // Overtime intermission timer time
            else if (name.equals("overtime_break_time")){
                this.mOvertimeBreakTime.WriteValue(value);
            }
            // Timeout timer time
            else if (name.equals("timeout_time")){
                this.mTimeoutTime.WriteValue(value);
            }
            // Minor penalty time
            else if(name.equals("minor_penalty_time")){
                this.mMinorPenaltyTime.WriteValue(value);
            }
            // Major penalty time
            else if(name.equals("major_penalty_time")){
                this.mMajorPenaltyTime.WriteValue(value);
            }
            // Automatically locate to the next period
            else if(name.equals("auto_locate_next_period")){
                this.mAutoLocateNextPeriod.WriteValue(value);
            }
        }
    }

    // Return period information list
    public List<IceHockeyPeriodInfo> GetPeriodInfoList()
    {
        // A new list and new entries are built on every call, so callers may change them without
        // affecting later calls. Indices are fixed: 0 is pre-game, even indices 2 to 10 are
        // breaks, 1, 3 and 5 are regulation periods, 7 and 9 are overtimes, and 11 is the
        // shootout.
        List<IceHockeyPeriodInfo> periodinfolist = new ArrayList<IceHockeyPeriodInfo>();

        // Pre-game (0)
        IceHockeyPeriodInfo periodinfo = new IceHockeyPeriodInfo();
        // Entry names are fixed English strings, not taken from resources.
        periodinfo.SetName("Pre Game");
        periodinfo.SetTime(this.mPreGameTime.ReadValue());
        // Pre-game runs on the intermission timer, like every break.
        periodinfo.SetMode(MatchTimerMode.IntermissionTimer);
        periodinfolist.add(periodinfo);

        // Period #1 (1)
        periodinfo = new IceHockeyPeriodInfo();
        periodinfo.SetName("Period 1");
        // All three regulation periods share the single period time setting.
        periodinfo.SetTime(this.mPeriodTime.ReadValue());
        periodinfo.SetMode(MatchTimerMode.MatchTimer);
        periodinfolist.add(periodinfo);

        // Intermission (2)
        periodinfo = new IceHockeyPeriodInfo();
        periodinfo.SetName("Break");
        periodinfo.SetTime(this.mBreakTime.ReadValue());
        periodinfo.SetMode(MatchTimerMode.IntermissionTimer);
        periodinfolist.add(periodinfo);

        // Period #2 (3)
        periodinfo = new IceHockeyPeriodInfo();
        periodinfo.SetName("Period 2");
        periodinfo.SetTime(this.mPeriodTime.ReadValue());
        periodinfo.SetMode(MatchTimerMode.MatchTimer);
        periodinfolist.add(periodinfo);

        // Intermission (4)
        periodinfo = new IceHockeyPeriodInfo();
        periodinfo.SetName("Break");
        periodinfo.SetTime(this.mBreakTime.ReadValue());
        periodinfo.SetMode(MatchTimerMode.IntermissionTimer);
        periodinfolist.add(periodinfo);

        // Period #3 (5)
        periodinfo = new IceHockeyPeriodInfo();
        periodinfo.SetName("Period 3");
        periodinfo.SetTime(this.mPeriodTime.ReadValue());
        periodinfo.SetMode(MatchTimerMode.MatchTimer);
        periodinfolist.add(periodinfo);

        // Intermission (6)
        periodinfo = new IceHockeyPeriodInfo();
        periodinfo.SetName("Break");
        // This break after period 3 takes the overtime break time, not the regular break time used
        // at indices 2 and 4.
        periodinfo.SetTime(this.mOvertimeBreakTime.ReadValue());
        periodinfo.SetMode(MatchTimerMode.IntermissionTimer);
        periodinfolist.add(periodinfo);

        // Overtime #1 (7)
        periodinfo = new IceHockeyPeriodInfo();
        periodinfo.SetName("Overtime 1");
        // Both overtimes share the overtime period time setting.
        periodinfo.SetTime(this.mOvertimePeriodTime.ReadValue());
        periodinfo.SetMode(MatchTimerMode.MatchTimer);
        periodinfolist.add(periodinfo);

        // Intermission (8)
        periodinfo = new IceHockeyPeriodInfo();
        periodinfo.SetName("Break");
        periodinfo.SetTime(this.mOvertimeBreakTime.ReadValue());
        periodinfo.SetMode(MatchTimerMode.IntermissionTimer);
        periodinfolist.add(periodinfo);

        // Overtime #2 (9)
        periodinfo = new IceHockeyPeriodInfo();
        periodinfo.SetName("Overtime 2");
        periodinfo.SetTime(this.mOvertimePeriodTime.ReadValue());
        periodinfo.SetMode(MatchTimerMode.MatchTimer);
        periodinfolist.add(periodinfo);

        // Intermission (10)
        periodinfo = new IceHockeyPeriodInfo();
        periodinfo.SetName("Break");
        periodinfo.SetTime(this.mOvertimeBreakTime.ReadValue());
        periodinfo.SetMode(MatchTimerMode.IntermissionTimer);
        periodinfolist.add(periodinfo);

        // Shootout (11)
        periodinfo = new IceHockeyPeriodInfo();
        // The shootout has no time and MatchTimerMode.None, the only entry without a timer.
        periodinfo.SetName("Shootout");
        periodinfo.SetTime("");
        periodinfo.SetMode(MatchTimerMode.None);
        periodinfolist.add(periodinfo);

        return periodinfolist;
    }
    
    
    /**
     * Compares exact lowercase strings: "countdown" gives CountDown, "countup" gives CountUp, and
     * anything else, such as "CountDown" or an empty value, also falls back to CountUp.
     */
    public MatchTimerCountDirection GetCountMethod()
    {
       if (this.mCountMethod.ReadValue().equals("countup"))
       {
           return MatchTimerCountDirection.CountUp;
       }
       else if (this.mCountMethod.ReadValue().equals("countdown"))
       {
           return MatchTimerCountDirection.CountDown;
       }

       // Default
       return MatchTimerCountDirection.CountUp;
    }

    /**
     * The timeout and both penalty times are returned as the stored text with no parsing or check
     * here, so format rules belong to the caller.
     */
    public String GetTimeoutTime()
    {
        return this.mTimeoutTime.ReadValue();
    }

    public String GetMinorPenaltyTime()
    {
        return this.mMinorPenaltyTime.ReadValue();
    }

    public String GetMajorPenaltyTime()
    {
        return this.mMajorPenaltyTime.ReadValue();
    }

    public boolean GetAutoLocateNextPeriod(){
        return this.mAutoLocateNextPeriod.ReadBoolValue();
    }
    
    public boolean GetBuzzerOnPeriodStart()
    {
        return this.mBuzzerOnPeriodStart;
    }
    
    public boolean GetBuzzerOnPeriodFinish()
    {
        return this.mBuzzerOnPeriodFinish;
    }

    public boolean GetBuzzerOn3mBeforeBreakFinish()
    {
        return this.mBuzzerOn3mBeforeBreakFinish;
    }

    public boolean GetBuzzerOnTimeoutStart()
    {
        return this.mBuzzerOnTimeoutStart;
    }

    public boolean GetBuzzerOn10sBeforeTimeoutFinish()
    {
        return this.mBuzzerOn10sBeforeTimeoutFinish;
    }

    public boolean GetBuzzerOnTimeoutFinish()
    {
        return this.mBuzzerOnTimeoutFinish;
    }
}
