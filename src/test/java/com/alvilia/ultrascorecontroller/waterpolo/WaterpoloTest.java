package com.alvilia.ultrascorecontroller.waterpolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport.Frame;

import org.junit.Test;

public class WaterpoloTest extends BoardTestBase {
	static final String OPEN = "<match matchname=\"League Final\"><global matchtype=\"waterpolo\" version=\"1\"/>"
		+ "<currentcontest><contest contestid=\"7\">"
		+ "<teama name=\"Sharks\"><player number=\"1\" name=\"Ann\" info=\"GK\"/><player number=\"4\" name=\"Bea\" info=\"\"/></teama>"
		+ "<teamb name=\"Dolphins\"><player number=\"2\" name=\"Cid\" info=\"\"/><player number=\"9\" name=\"Dan\" info=\"\"/></teamb>"
		+ "</contest></currentcontest></match>";
	static final String PROPERTIES = "<properties><property name=\"pregame_time\" value=\"05:00\"/>"
		+ "<property name=\"period_time\" value=\"08:00\"/><property name=\"break_time\" value=\"02:00\"/>"
		+ "<property name=\"shotclock_time1\" value=\"30\"/><property name=\"shotclock_time2\" value=\"20\"/>"
		+ "<property name=\"timeout_time\" value=\"01:00\"/></properties>";

	static String cmd(String pType, String pValue) {
		return cmd(7, pType, pValue);
	}

	@Test
	public void boardOpensFromTheSoftwareAndItsToolbarsSendCommands() throws Exception {
		startMain(false);
		openMatch(1, "waterpolo");
		software.openScoreboard(OPEN);
		waitUntil("contest id", () -> board().GetMatchID() == 7);
		WaterpoloScoreboardView view = (WaterpoloScoreboardView)board();
		assertEquals("Sharks", text(view, "mTeamANameView"));
		assertEquals("League Final", text(view, "mMatchNameView"));
		savePng("waterpolo");

		Object bottom = field(view, "mBottomToolbar");
		assertTrue(click(bottom, "mTeamAGotScoreBtn").contains(cmd("TeamAGotScore", "1")));
		assertTrue(click(bottom, "mTeamATimeoutBtn").contains(cmd("TeamATimeout", "")));
		assertTrue(click(bottom, "mNextPeriodBtn").contains(cmd("NextPeriod", "")));
		assertTrue(click(bottom, "mTimerStartBtn").contains(cmd("MatchTimerStart", "")));
		assertTrue(click(bottom, "mTimerPauseBtn").contains(cmd("MatchTimerPauseResume", "")));
		assertTrue(click(bottom, "mTimerStopBtn").contains(cmd("MatchTimerStop", "")));
		assertTrue(click(bottom, "mShotClockStartBtn").contains(cmd("ShotClockStart", "")));
		assertTrue(click(bottom, "mShotClockStopBtn").contains(cmd("ShotClockStop", "")));
		assertTrue(click(bottom, "mTeamBGotScoreBtn").contains(cmd("TeamBGotScore", "1")));
		assertTrue(click(longClick(bottom, "mTeamBGotScoreBtn"), "mCancelGotScoreButton").contains(cmd("TeamBCancelScore", "1")));
		assertTrue(click(longClick(bottom, "mTeamATimeoutBtn"), "mCancelTimeoutBtn").contains(cmd("TeamACancelTimeout", "")));
		assertTrue(click(longClick(bottom, "mNextPeriodBtn"), "mPreviousPeriodButton").contains(cmd("PreviousPeriod", "")));

		// the side toolbars' popups: exclusion, cancel and batch substitution
		Object right = field(view, "mWaterpoloRightToolbar");
		assertTrue(click(open(right, "mPlayerFoulBtn"), "mPenaltyBtn").contains(cmd("TeamBPlayerFoul", "2") + " value2=\"Exclusion\""));
		assertTrue(click(open(right, "mPlayerCancelFoulBtn"), "mPlayerCancelPenaltyBtn").contains(cmd("TeamBPlayerRemovePenalty", "0")));
		assertTrue(click(open(right, "mSubstitutionBtn"), "mOkBtn").contains(cmd("TeamBBatchSubstitution", "")));

		// the software's control command updates the board and the player lists
		software.control("<controls><scoreboard><screen name=\"Scoreboard\">"
			+ "<command type=\"SetValue\" name=\"TeamA:Score\" value=\"5\"/><command type=\"SetValue\" name=\"TeamB:Timeout\" value=\"2\"/>"
			+ "<command type=\"SetValue\" name=\"Match:Period\" value=\"Period 2\"/></screen>"
			+ "<table name=\"TeamAPlayerTable\"><line number=\"11\" name=\"Eve\" info=\"\"/></table></scoreboard></controls>");
		waitUntil("score 5", () -> "5".equals(text(view, "mTeamAScoreView")));
		assertEquals("2", text(view, "mTeamBTimeoutView"));
		assertEquals("Period 2", text(view, "mPeriodView"));
		assertEquals("11", view.GetTeamAPlayerInfoList().get(0).Number.ReadValue());
		Object left = field(view, "mWaterpoloLeftToolbar");
		assertTrue(click(open(left, "mPlayerFoulBtn"), "mPenaltyBtn").contains(cmd("TeamAPlayerFoul", "11")));
	}

	@Test
	public void consoleKeysInputStepsAndShotClockDevice() throws Exception {
		startConsole("waterpolo", PROPERTIES, OPEN);
		waitUntil("contest id", () -> board().GetMatchID() == 7);
		WaterpoloScoreboardView view = (WaterpoloScoreboardView)board();
		assertEquals("Period 1", text(view, "mPeriodView"));

		assertTrue(press(0, Key.HomeScore2).contains(cmd("TeamAGotScore", "2")));
		assertTrue(press(1, Key.GuestScore1).contains(cmd("TeamBCancelScore", "1")));
		// foul key: exclusion first, the team's foul key steps on to a penalty foul
		String foul = press(0, Key.HomeFoul, Key.HomeFoul, Key.Numeric4, Key.Ok);
		assertTrue(foul, foul.contains(cmd("TeamAPlayerFoul", "4") + " value2=\"PenaltyFoul\""));
		assertTrue(press(0, Key.GuestPenalty, Key.Numeric9, Key.Ok).contains(cmd("TeamBPlayerFoul", "9") + " value2=\"Exclusion\""));

		// the default shot clock (KS-BASH-C3) shows the match time of period 1: 8:00 = 4800 tenths
		Frame frame = written(ConsoleTestSupport.CMD_FORWARD_DATA);
		assertEquals((byte)0x51, frame.data[2]);
		assertEquals(4800, (frame.data[8] & 0xff) | (frame.data[9] & 0xff) << 8);
		// the settings dialog chooses KS-BASH-K, showing timeouts: 9600 baud, then its own 8-byte frames
		AlertDialog dialog = openSettingsDialog();
		find(dialog.getWindow().getDecorView(), Spinner.class).setSelection(0);
		find(dialog.getWindow().getDecorView(), CheckBox.class).setChecked(true);
		ok(dialog);
		Frame baud = written(ConsoleTestSupport.CMD_FORWARD_BAUD_RATE);
		assertEquals(9600, (baud.data[0] & 0xff) | (baud.data[1] & 0xff) << 8);

		// the match timer runs (its time reaches the new device), the shot clock resets and counts
		keys(Key.MatchTimerStart);
		waitUntil("match timer started", () -> (Boolean)field(view, "mIsMatchTimerStarted"));
		frame = written(ConsoleTestSupport.CMD_FORWARD_DATA, f -> f.data.length == 8 && f.data[3] == 7);
		assertEquals(0x4D, frame.data[0]);
		assertEquals(0x59, frame.data[7]);
		keys(Key.ShotClockReset24s, Key.ShotClockStart);
		waitUntil("shot clock runs", () -> (Boolean)field(view, "mIsShotClockStarted"));
		assertTrue((Integer)field(view, "mShotClockTime") <= 300);

		// a penalty timer from the software shows in team A's first row with the player's name
		software.control("<controls><penaltytimer><command type=\"AppendTeamAIndividualTimer\" playernumber=\"4\""
			+ " totaltime=\"00:20\" visible=\"true\" tag=\"0\"/></penaltytimer></controls>");
		waitUntil("penalty row", () -> "4".equals(text(view, "mTeamAPenalty1NumberView")));
		assertEquals("Bea", text(view, "mTeamAPenalty1NameView"));
		// function key 1 on the penalty key lists the penalties; their index cancels one
		console.pressKey(Key.HomePenalty, 1);
		assertTrue(press(0, Key.Numeric0, Key.Ok).contains(cmd("TeamAPlayerRemovePenalty", "0")));
		// substitutions: one player in for another, and a batch (function key 2)
		assertTrue(press(0, Key.GuestSubstitution, Key.Numeric2, Key.Ok, Key.Numeric9, Key.Ok).contains(cmd("TeamBSubstitution", "9") + " value2=\"2\""));
		console.pressKey(Key.HomeSubstitution, 2);
		assertTrue(press(0, Key.Numeric1, Key.Ok, Key.Numeric4, Key.Ok, Key.Ok).contains(cmd("TeamABatchSubstitution", ",1,4")));
		// a timeout (1:00) takes the shot clock device's seconds digits
		assertTrue(press(0, Key.HomeTimeout).contains(cmd("TeamAIncTimeout", "")));
		waitUntil("timeout runs", () -> (Boolean)field(view, "mIsTimeout"));
		written(ConsoleTestSupport.CMD_FORWARD_DATA, f -> f.data[6] > 50);
	}

	@Test
	public void periodsTimeoutAndShotClockFollowTheRules() throws Exception {
		startConsole("waterpolo", PROPERTIES, OPEN);
		waitUntil("contest id", () -> board().GetMatchID() == 7);
		WaterpoloScoreboardView view = (WaterpoloScoreboardView)board();
		// the third model, KS-BASH-C2: 57600 baud and 15-byte frames
		AlertDialog dialog = openSettingsDialog();
		find(dialog.getWindow().getDecorView(), Spinner.class).setSelection(1);
		ok(dialog);
		Frame baud = written(ConsoleTestSupport.CMD_FORWARD_BAUD_RATE);
		assertEquals(57600, (baud.data[0] & 0xff) | (baud.data[1] & 0xff) << 8 | (baud.data[2] & 0xff) << 16);
		console.takeWritten();
		assertEquals(15, written(ConsoleTestSupport.CMD_FORWARD_DATA).data.length);
		// periods step directly while the match timer stands
		assertTrue(press(0, Key.MatchNextPeriod).contains(cmd("SetPeriod", "2")));
		assertEquals("Break", text(view, "mPeriodView"));
		assertTrue(press(1, Key.MatchNextPeriod).contains(cmd("SetPeriod", "1")));
		assertEquals("Period 1", text(view, "mPeriodView"));
		// while it runs, a period key asks first
		keys(Key.MatchTimerStart);
		waitUntil("match timer started", () -> (Boolean)field(view, "mIsMatchTimerStarted"));
		console.pressKey(Key.MatchNextPeriod);
		assertEquals("Period 1", text(view, "mPeriodView"));
		assertTrue(press(0, Key.Ok).contains(cmd("SetPeriod", "2")));
		assertEquals("Break", text(view, "mPeriodView"));
		// the timeout key starts the timeout timer, and stops it when pressed again
		assertTrue(press(0, Key.GuestTimeout).contains(cmd("TeamBIncTimeout", "")));
		waitUntil("timeout runs", () -> (Boolean)field(view, "mIsTimeout"));
		keys(Key.GuestTimeout);
		waitUntil("timeout ends", () -> !(Boolean)field(view, "mIsTimeout"));
		// the shot clock takes a reset only when the match time left is at least its count
		keys(Key.MatchPreviousPeriod, Key.MatchTimerModify, Key.Numeric2, Key.Numeric5, Key.Ok);
		waitUntil("25 s left", () -> (Integer)field(view, "mMatchTimerTime") == 250);
		keys(Key.ShotClockReset14s);
		waitUntil("shot clock 20", () -> (Integer)field(view, "mShotClockTime") == 200);
		keys(Key.ShotClockReset24s);
		waitUntil("shot clock closed", () -> (Integer)field(view, "mShotClockTime") == 0);
	}

	/** A finished period moves on by itself; a break of no length is skipped (auto-locate on). */
	@Test
	public void finishedPeriodSkipsABreakOfNoLength() throws Exception {
		startConsole("waterpolo", PROPERTIES.replace("\"08:00\"", "\"00:01\"").replace("\"02:00\"", "\"00:00\"")
			.replace("</properties>", "<property name=\"auto_locate_next_period\" value=\"true\"/></properties>"), OPEN);
		waitUntil("contest id", () -> board().GetMatchID() == 7);
		WaterpoloScoreboardView view = (WaterpoloScoreboardView)board();
		assertEquals("Period 1", text(view, "mPeriodView"));
		keys(Key.MatchTimerStart);
		// the timer reports the end, then 5 s later that it is ready for the next period
		waitUntil("the next period", 15000, () -> !"Period 1".equals(text(view, "mPeriodView")));
		assertTrue(sent().contains(cmd("SetPeriod", "3")));
		assertEquals("Period 2", text(view, "mPeriodView"));
	}
}
