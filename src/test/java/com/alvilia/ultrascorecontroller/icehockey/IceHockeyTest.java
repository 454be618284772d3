/*
 * Tests the ice hockey board in two ways: opened by the software on a tablet, where toolbar
 * buttons and player popups must send particular commands, and driven by a console, where key
 * sequences, goal-light frames, penalty timers, clock adjustments, timeouts and period changes are
 * checked. Each test first waits until the board reports match id 21 from OPEN, then compares the
 * sent command text against cmd(...), which fixes that id. The console tests share PROPERTIES, a
 * counted-down match with 20-minute periods, and the last test shortens the period so that it ends
 * within its wait.
 */
package com.alvilia.ultrascorecontroller.icehockey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.Spinner;

import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport.Frame;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerCountDirection;
import com.alvilia.ultrascorecontroller.waterpolo.BoardTestBase;

import org.junit.Test;

public class IceHockeyTest extends BoardTestBase {
	/**
	 * Opening package for match 21: team A has players 10 and 30, team B only player 7, so popups
	 * and numeric entries below resolve to these numbers and names.
	 */
	static final String OPEN = "<scoreboard><global matchtype=\"icehockey\" matchid=\"21\"/>"
		+ "<info name=\"Match:Name\" value=\"Winter Cup\"/><info name=\"TeamA:Name\" value=\"Bears\"/><info name=\"TeamB:Name\" value=\"Wolves\"/>"
		+ "<table name=\"TeamAPlayerTable\"><item number=\"10\" name=\"Ari\"/><item number=\"30\" name=\"Bo\"/></table>"
		+ "<table name=\"TeamBPlayerTable\"><item number=\"7\" name=\"Cy\"/></table></scoreboard>";
	/**
	 * Counted-down console match, which makes a positive clock adjustment lengthen penalties; the
	 * last test rewrites the period and break values by plain string replacement, so "20:00" and
	 * "15:00" must each appear only once here.
	 */
	static final String PROPERTIES = "<properties><property name=\"count_method\" value=\"countdown\"/>"
		+ "<property name=\"pregame_time\" value=\"10:00\"/><property name=\"period_time\" value=\"20:00\"/>"
		+ "<property name=\"break_time\" value=\"15:00\"/><property name=\"timeout_time\" value=\"00:30\"/></properties>";

	/**
	 * Keeps the expected commands on the same match id, 21, that OPEN gives the board.
	 */
	static String cmd(String pType, String pValue) {
		return cmd(21, pType, pValue);
	}

	@Test
	public void boardOpensFromTheSoftwareAndItsToolbarsSendCommands() throws Exception {
		startMain(false);
		openMatch(1, "icehockey");
		software.openScoreboard(OPEN);
		// The board loads asynchronously, so nothing below runs until it reports the id from OPEN.
		waitUntil("match id", () -> board().GetMatchID() == 21);
		IceHockeyScoreboardView view = (IceHockeyScoreboardView)board();
		assertEquals("Bears", text(view, "mTeamANameView"));
		assertEquals("Winter Cup", text(view, "mMatchNameView"));
		savePng("icehockey");

		Object bottom = field(view, "mBottomToolbar");
		assertTrue(click(bottom, "mTeamAGotScoreBtn").contains(cmd("TeamAGotScore", "1")));
		assertTrue(click(bottom, "mTeamAShotOnGoalBtn").contains(cmd("TeamAShotOnGoal", "")));
		assertTrue(click(bottom, "mTeamBTimeoutBtn").contains(cmd("TeamBTimeout", "")));
		assertTrue(click(bottom, "mNextPeriodBtn").contains(cmd("NextPeriod", "")));
		assertTrue(click(bottom, "mMatchStartBtn").contains(cmd("MatchTimerStart", "")));
		assertTrue(click(bottom, "mMatchPauseBtn").contains(cmd("MatchTimerPauseResume", "")));
		assertTrue(click(bottom, "mMatchStopBtn").contains(cmd("MatchTimerStop", "")));
		assertTrue(click(bottom, "mMatchBreakStartBtn").contains(cmd("BreakTimerStart", "")));
		assertTrue(click(bottom, "mMatchBreakStopBtn").contains(cmd("BreakTimerStop", "")));
		// A long click opens a popup whose button sends the reverse command; a cancelled goal
		// carries value 1, like the goal itself.
		assertTrue(click(longClick(bottom, "mTeamAGotScoreBtn"), "mCancelGotScoreBtn").contains(cmd("TeamACancelScore", "1")));
		assertTrue(click(longClick(bottom, "mTeamBShotOnGoalBtn"), "mCancelShotOnGoalBtn").contains(cmd("TeamBCancelShotOnGoal", "")));
		assertTrue(click(longClick(bottom, "mTeamATimeoutBtn"), "mCancelTimeoutBtn").contains(cmd("TeamACancelTimeout", "")));
		assertTrue(click(longClick(bottom, "mNextPeriodBtn"), "mPreviousPeriodBtn").contains(cmd("PreviousPeriod", "")));

		// player popups: penalties (minor, major), cancel, and the scorer (goal plus the player's goal)
		Object left = field(view, "mIceHockeyLeftToolbar"), right = field(view, "mIceHockeyRightToolbar");
		// The player popups resolve to the first listed player, 10 for team A and 7 for team B,
		// and the penalty kind travels as value2.
		assertTrue(click(open(left, "mPlayerPenaltyBtn"), "mMinorPenaltyBtn").contains(cmd("TeamAPlayerPenalty", "10") + " value2=\"Minor\""));
		assertTrue(click(open(right, "mPlayerPenaltyBtn"), "mMajorPenaltyBtn").contains(cmd("TeamBPlayerPenalty", "7") + " value2=\"Major\""));
		// The cancel-penalty button sends value 0 rather than a player number.
		assertTrue(click(open(left, "mPlayerCancelPenaltyBtn"), "mPlayerCancelPenaltyBtn").contains(cmd("TeamAPlayerRemovePenalty", "0")));
		// The team goal and the player's goal leave as separate packages, so the second is read
		// with sent() and both texts are joined before the check.
		String both = click(open(right, "mPlayerScoreBtn"), "mPlayerScoreBtn") + sent(); // two packages, sent by two threads
		assertTrue(both, both.contains(cmd("TeamBGotScore", "1")) && both.contains(cmd("TeamBPlayerGotScore", "7")));

		// Three SetValue commands arrive in one control package; only the first is awaited, and
		// the other two are asserted straight after it.
		software.control("<controls><scoreboard><screen name=\"Scoreboard\"><command type=\"SetValue\" name=\"TeamB:Score\" value=\"2\"/>"
			+ "<command type=\"SetValue\" name=\"TeamA:ShotOnGoal\" value=\"14\"/><command type=\"SetValue\" name=\"TeamA:Timeout\" value=\"1\"/>"
			+ "</screen></scoreboard></controls>");
		waitUntil("score 2", () -> "2".equals(text(view, "mTeamBScoreView")));
		assertEquals("14", text(view, "mTeamAShotOnGoalView"));
		assertEquals("1", text(view, "mTeamATimeoutView"));
	}

	@Test
	public void consoleKeysPenaltiesAndGoalLight() throws Exception {
		startConsole("icehockey", PROPERTIES, OPEN);
		waitUntil("match id", () -> board().GetMatchID() == 21);
		IceHockeyScoreboardView view = (IceHockeyScoreboardView)board();
		assertEquals("Period 1", text(view, "mPeriodView"));
		// the goal light (KS-ICLI-1 by default): lights allowed outside match time
		Frame light = written(ConsoleTestSupport.CMD_FORWARD_DATA);
		// The light frame is forwarded data of 6 bytes; byte 3 is 1 here, before match time, and
		// is checked again for 0 once the match timer runs.
		assertEquals(6, light.data.length);
		assertEquals((byte)0xF8, light.data[0]);
		assertEquals(1, light.data[3]);

		// a goal, then its scorer
		assertTrue(press(0, Key.HomeScore1).contains(cmd("TeamAGotScore", "1")));
		// After the goal the console prompts for the scorer; keys 1, 0 and Ok enter player 10.
		assertTrue(press(0, Key.Numeric1, Key.Numeric0, Key.Ok).contains(cmd("TeamAPlayerGotScore", "10")));
		// With function key 1 the score key cancels a goal; the scorer prompt that follows is
		// closed with Cancel, and no package from it is checked.
		assertTrue(press(1, Key.GuestScore1).contains(cmd("TeamBCancelScore", "1")));
		console.pressKey(Key.Cancel);
		// function key 1 takes a goal back, then the prompt cancels the scorer's goal
		assertTrue(press(1, Key.HomeScore1).contains(cmd("TeamACancelScore", "1")));
		assertTrue(press(0, Key.Numeric3, Key.Numeric0, Key.Ok).contains(cmd("TeamAPlayerCancelScore", "30")));
		// The guest right-to-serve key sends team B's shot on goal.
		assertTrue(press(0, Key.GuestRighttoServe).contains(cmd("TeamBShotOnGoal", "")));
		// the penalty key steps minor, major, misconduct
		console.pressKey(Key.HomePenalty);
		// The first press above went unchecked; the second and third step on to major and
		// misconduct, and 3, 0, Ok assign player 30.
		assertTrue(press(0, Key.HomePenalty, Key.HomePenalty, Key.Numeric3, Key.Numeric0, Key.Ok).contains(cmd("TeamAPlayerPenalty", "30") + " value2=\"Misconduct\""));
		// the foul key opens the same penalty step
		assertTrue(press(0, Key.GuestFoul, Key.Numeric7, Key.Ok).contains(cmd("TeamBPlayerPenalty", "7") + " value2=\"Minor\""));

		// the match runs: the light turns off for play, penalty timers from the software count
		keys(Key.MatchTimerStart);
		// keys() returns no command text, so the started flag is polled instead.
		waitUntil("match timer started", () -> (Boolean)field(view, "mIsMatchTimerStarted"));
		// Drains the frames written before the start, so the frame read next reflects the running
		// match.
		console.takeWritten();
		assertEquals(0, written(ConsoleTestSupport.CMD_FORWARD_DATA).data[3]);
		// The penalty timer comes from the software with only a number; the board looks up the
		// name Cy in team B's player table.
		software.control("<controls><penaltytimer><command type=\"AppendTeamBIndividualTimer\" playernumber=\"7\""
			+ " totaltime=\"02:00\" visible=\"true\" tag=\"0\"/></penaltytimer></controls>");
		waitUntil("penalty row", () -> "7".equals(text(view, "mTeamBPenalty1NumberView")));
		assertEquals("Cy", text(view, "mTeamBPenalty1NameView"));
		// A 02:00 penalty counting down shows 01:5x within a few seconds, so the row is ticking
		// locally.
		waitUntil("penalty counts", () -> text(view, "mTeamBPenalty1TimeView").startsWith("01:5"));
		// With function key 1 the penalty key opens a removal prompt; 0 and Ok send value 0.
		console.pressKey(Key.GuestPenalty, 1);
		assertTrue(press(0, Key.Numeric0, Key.Ok).contains(cmd("TeamBPlayerRemovePenalty", "0")));

		// the settings dialog chooses KS-ICLI-2, which has no device: the light frames stop
		AlertDialog dialog = openSettingsDialog();
		find(dialog.getWindow().getDecorView(), Spinner.class).setSelection(1);
		ok(dialog);
		// Frames already written are drained, so only those written during the 700 ms pause are
		// checked for being empty.
		console.takeWritten();
		Thread.sleep(700);
		assertTrue(console.takeWritten(ConsoleTestSupport.CMD_FORWARD_DATA).isEmpty());
	}

	@Test
	public void timeAdjustMovesPenaltiesAndTimeoutPausesTheMatch() throws Exception {
		startConsole("icehockey", PROPERTIES, OPEN);
		waitUntil("match id", () -> board().GetMatchID() == 21);
		IceHockeyScoreboardView view = (IceHockeyScoreboardView)board();
		keys(Key.MatchTimerStart);
		waitUntil("match timer started", () -> (Boolean)field(view, "mIsMatchTimerStarted"));
		// a counted-down clock given 10 s more gives the penalties 10 s more too (1 s with function key 1)
		String adjust = press(0, Key.MatchTimerPlus);
		assertTrue(adjust, adjust.contains(cmd("TeamAPlayerAdjustPenalty", "10")) && adjust.contains(cmd("TeamBPlayerAdjustPenalty", "10")));
		// Function key 1 steps by 1 s and the minus key makes it negative; only team A's command
		// is checked.
		assertTrue(press(1, Key.MatchTimerMinus).contains(cmd("TeamAPlayerAdjustPenalty", "-1")));
		// a timeout pauses the running match and starts the timeout timer; the key again ends it
		assertTrue(press(0, Key.HomeTimeout).contains(cmd("TeamAIncTimeout", "")));
		// The pause and the timeout happen asynchronously after the command, so both flags are
		// polled together.
		waitUntil("match paused, timeout runs", () -> (Boolean)field(view, "mIsMatchTimerPaused") && (Boolean)field(view, "mIsTimeout"));
		// The other team's timeout key ends the running timeout.
		keys(Key.GuestTimeout);
		waitUntil("timeout ends", () -> !(Boolean)field(view, "mIsTimeout"));
		// the period changes only after the operator confirms while the match timer is started
		console.pressKey(Key.MatchNextPeriod);
		// Without confirmation the period view is unchanged.
		assertEquals("Period 1", text(view, "mPeriodView"));
		// Ok confirms: SetPeriod 2 is the break after period 1, which the view shows as Break.
		assertTrue(press(0, Key.Ok).contains(cmd("SetPeriod", "2")));
		assertEquals("Break", text(view, "mPeriodView"));
		// a counted-up match turns the sign round
		software.setProperties("<properties><property name=\"count_method\" value=\"countup\"/></properties>");
		// New properties apply asynchronously, so the settings' count method is polled.
		waitUntil("count-up", () -> ((IceHockeyScoreboardSettings)field(view, "mSettings")).GetCountMethod() == MatchTimerCountDirection.CountUp);
		assertTrue(press(0, Key.MatchPreviousPeriod).contains(cmd("SetPeriod", "1")));
		// Under count-up the same +10 s key sends -10 to the penalties; team B's command is
		// checked.
		assertTrue(press(0, Key.MatchTimerPlus).contains(cmd("TeamBPlayerAdjustPenalty", "-10")));
	}

	/** Auto-locate on: when a period ends and the following break is of no length, the break is skipped. */
	@Test
	public void finishedPeriodSkipsABreakOfNoLength() throws Exception {
		// One-second periods, zero-length breaks and auto-locate on; only the quoted period and
		// break values are replaced, so the 10:00 pregame stays.
		startConsole("icehockey", PROPERTIES.replace("\"20:00\"", "\"00:01\"").replace("\"15:00\"", "\"00:00\"").replace("</properties>", "<property name=\"auto_locate_next_period\" value=\"true\"/></properties>"), OPEN);
		// the open-scoreboard command resets the clock, so the start waits for it
		waitUntil("match id", () -> board().GetMatchID() == 21);
		assertEquals("Period 1", text(board(), "mPeriodView"));
		keys(Key.MatchTimerStart);
		// Allows up to 20000 ms, since the period must run out on the clock before the board moves
		// on.
		waitUntil("Period 2 follows Period 1", 20000, () -> "Period 2".equals(text(board(), "mPeriodView")));
		// SetPeriod 2 is the break, as the previous test shows, so SetPeriod 3 is period 2 reached
		// with the zero-length break skipped.
		assertTrue(sent().contains(cmd("SetPeriod", "3")));
	}
}
