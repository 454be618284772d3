/*
 * Keeps the American football scoreboard settings as MatchData values, updates them from the
 * property elements of an XML document, and builds from them the ordered list of periods a match
 * runs through. SetProperties writes each recognised name/value pair into its MatchData field.
 * GetPeriodInfoList and the getters read those fields back through MatchData. The period layout
 * depends on period_number: 2 gives halves, 4 gives quarters, and any other value gives only the
 * pre game and overtime entries.
 */
package com.alvilia.ultrascorecontroller.americanfootball;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AmericanFootballScoreboardSettings
{
	private MatchData mPeriodNumber;
	private MatchData mPreGameTime;
	private MatchData mPeriodTime;
	private MatchData mBreakTime;
	private MatchData mHalftimeBreakTime;
	private MatchData mOvertimePeriodTime;
	private MatchData mOvertimeBreakTime;
	private MatchData mPlayClockTime1;
	private MatchData mPlayClockTime2;
	private MatchData mTimeoutTime;
	private MatchData mAutoLocateNextPeriod;	
	
	public AmericanFootballScoreboardSettings( Context pContext )
	{
		// Each key is the class name from getClass() plus a suffix. Because getClass() returns the
		// runtime class, a subclass would get its own separate set of keys.
		mPeriodNumber = new MatchData( pContext, getClass().getName() + "_period_number" );
		mPreGameTime = new MatchData( pContext, getClass().getName() + "_pregame_time" );
		mPeriodTime = new MatchData( pContext, getClass().getName() + "_period_time" );
		mBreakTime = new MatchData( pContext, getClass().getName() + "_break_time" );
		mHalftimeBreakTime = new MatchData( pContext, getClass().getName() + "_halftime_break_time" );
		mOvertimePeriodTime = new MatchData( pContext, getClass().getName() + "_overtime_period_time" );
		mOvertimeBreakTime = new MatchData( pContext, getClass().getName() + "_overtime_break_time" );
		mPlayClockTime1 = new MatchData( pContext, getClass().getName() + "_playclock_time1" );
		mPlayClockTime2 = new MatchData( pContext, getClass().getName() + "_playclock_time2" );
		mTimeoutTime = new MatchData( pContext, getClass().getName() + "_timeout_time" );
		mAutoLocateNextPeriod = new MatchData( pContext, getClass().getName() + "_auto_locate_next_period" );
	}
	
	public void SetProperties( Document pDocument )
	{
		// getElementsByTagName matches property elements at any depth under the root, not only its
		// direct children.
		NodeList propertynodelist = pDocument.getDocumentElement().getElementsByTagName( "property" );
		
		for ( int i = 0; i < propertynodelist.getLength(); i++ )
		{
			Element propertyelement = (Element) propertynodelist.item(i);
			
			String name = propertyelement.getAttribute( "name" );
			String value = propertyelement.getAttribute( "value" );
			
			// Names that match no branch are ignored. If a name appears more than once, each
			// occurrence writes again, so the last one in document order is written last.
			if ( name.equals( "period_number" ) )
			{
				mPeriodNumber.WriteValue( value );
			}
			else if ( name.equals( "pregame_time" ) )
			{
				mPreGameTime.WriteValue( value );
			}
			else if ( name.equals( "period_time" ) )
			{
				mPeriodTime.WriteValue( value );
			}
			else if ( name.equals( "break_time" ) )
			{
				mBreakTime.WriteValue( value );
			}
			else if ( name.equals( "halftime_break_time" ) )
			{
				mHalftimeBreakTime.WriteValue( value );
			}
			else if ( name.equals( "overtime_period_time" ) )
			{
				mOvertimePeriodTime.WriteValue( value );
			}
			else if ( name.equals( "overtime_break_time" ) )
			{
				mOvertimeBreakTime.WriteValue( value );
			}
			else if ( name.equals( "playclock_time1" ) )
			{
				mPlayClockTime1.WriteValue( value );
			}
			else if ( name.equals( "playclock_time2" ) )
			{
				mPlayClockTime2.WriteValue( value );
			}
			else if ( name.equals( "timeout_time" ) )
			{
				mTimeoutTime.WriteValue( value );
			}
			else if ( name.equals( "auto_locate_next_period" ) )
			{
				mAutoLocateNextPeriod.WriteValue( value );
			}
		}
	}
	
	/**
	 * Builds a new list on every call, in playing order. For example, period_number 4 gives 10
	 * entries: Pre Game, Quarter 1, Break, Quarter 2, Halftime, Quarter 3, Break, Quarter 4,
	 * Break, Overtime. A value of 2 gives 6 entries. Any other value gives 3: Pre Game, Break,
	 * Overtime.
	 */
	public List<AmericanFootballPeriodInfo> GetPeriodInfoList()
	{
		List<AmericanFootballPeriodInfo> periodinfolist = new ArrayList<AmericanFootballPeriodInfo>();
		AmericanFootballPeriodInfo periodinfo;
		
		// Pre game period
		periodinfo = new AmericanFootballPeriodInfo();
		periodinfo.SetName( "Pre Game" );
		periodinfo.SetTime( mPreGameTime.ReadValue() );
		periodinfo.SetMode( MatchTimerMode.IntermissionTimer );
		periodinfolist.add( periodinfo );

		// A period count other than 2 or 4 skips both branches, leaving no regular periods in the
		// list.
		if ( mPeriodNumber.ReadIntValue() == 2 )
		{
			// Two period game		
			
			periodinfo = new AmericanFootballPeriodInfo();
			periodinfo.SetName( "First Half" );
			// Both halves use the same period_time value, as all four quarters do below.
			periodinfo.SetTime( mPeriodTime.ReadValue() );
			periodinfo.SetMode( MatchTimerMode.MatchTimer );
			periodinfolist.add( periodinfo );
				
			periodinfo = new AmericanFootballPeriodInfo();
			periodinfo.SetName( "Halftime" );
			periodinfo.SetTime( mHalftimeBreakTime.ReadValue() );
			periodinfo.SetMode( MatchTimerMode.IntermissionTimer );
			periodinfolist.add( periodinfo );

			periodinfo = new AmericanFootballPeriodInfo();
			periodinfo.SetName( "Second Half" );
			periodinfo.SetTime( mPeriodTime.ReadValue() );
			periodinfo.SetMode( MatchTimerMode.MatchTimer );
			periodinfolist.add( periodinfo );
		}
		else if ( mPeriodNumber.ReadIntValue() == 4 )
		{
			// Four period game
			periodinfo = new AmericanFootballPeriodInfo();
			periodinfo.SetName( "Quarter 1" );
			periodinfo.SetTime( mPeriodTime.ReadValue() );
			periodinfo.SetMode( MatchTimerMode.MatchTimer );
			periodinfolist.add( periodinfo );
			
			periodinfo = new AmericanFootballPeriodInfo();
			periodinfo.SetName( "Break" );
			// Breaks between quarters use break_time. The break before overtime, further down, is
			// also named "Break" but uses overtime_break_time, so the name alone does not tell
			// which time an entry holds.
			periodinfo.SetTime( mBreakTime.ReadValue() );
			periodinfo.SetMode( MatchTimerMode.IntermissionTimer );
			periodinfolist.add( periodinfo );
	
			periodinfo = new AmericanFootballPeriodInfo();
			periodinfo.SetName( "Quarter 2" );
			periodinfo.SetTime( mPeriodTime.ReadValue() );
			periodinfo.SetMode( MatchTimerMode.MatchTimer );
			periodinfolist.add( periodinfo );
			
			periodinfo = new AmericanFootballPeriodInfo();
			periodinfo.SetName( "Halftime" );
			periodinfo.SetTime( mHalftimeBreakTime.ReadValue() );
			periodinfo.SetMode( MatchTimerMode.IntermissionTimer );
			periodinfolist.add( periodinfo );
	
			periodinfo = new AmericanFootballPeriodInfo();
			periodinfo.SetName( "Quarter 3" );
			periodinfo.SetTime( mPeriodTime.ReadValue() );
			periodinfo.SetMode( MatchTimerMode.MatchTimer );
			periodinfolist.add( periodinfo );
			
			periodinfo = new AmericanFootballPeriodInfo();
			periodinfo.SetName( "Break" );
			periodinfo.SetTime( mBreakTime.ReadValue() );
			periodinfo.SetMode( MatchTimerMode.IntermissionTimer );
			periodinfolist.add( periodinfo );
	
			periodinfo = new AmericanFootballPeriodInfo();
			periodinfo.SetName( "Quarter 4" );
			periodinfo.SetTime( mPeriodTime.ReadValue() );
			periodinfo.SetMode( MatchTimerMode.MatchTimer );
			periodinfolist.add( periodinfo );
		}

		// These two overtime entries are appended whatever the period count is.
		periodinfo = new AmericanFootballPeriodInfo();
		periodinfo.SetName( "Break" );
		periodinfo.SetTime( mOvertimeBreakTime.ReadValue() );
		periodinfo.SetMode( MatchTimerMode.IntermissionTimer );
		periodinfolist.add( periodinfo );

		periodinfo = new AmericanFootballPeriodInfo();
		periodinfo.SetName( "Overtime" );
		periodinfo.SetTime( mOvertimePeriodTime.ReadValue() );
		periodinfo.SetMode( MatchTimerMode.MatchTimer );
		periodinfolist.add( periodinfo );
		
		return( periodinfolist );
	}
	
	/**
	 * The play clock values are read as ints. The period times and the timeout time are passed on
	 * as raw strings.
	 */
	public int GetPlayClockTime1()
	{
		return( mPlayClockTime1.ReadIntValue() );
	}

	public int GetPlayClockTime2()
	{
		return( mPlayClockTime2.ReadIntValue() );
	}
	
	public String GetTimeoutTime()
	{
		return( mTimeoutTime.ReadValue() );
	}
	
	public boolean GetAutoLocateNextPeriod()
	{
		// Read through MatchData's boolean reader from whatever value auto_locate_next_period last
		// stored.
		return( mAutoLocateNextPeriod.ReadBoolValue() );
	}
}
