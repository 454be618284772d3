/*
 * Robolectric tests for the bandy board, using the waterpolo BoardTestBase helpers that click,
 * press keys and return what the app sent. They check that the board opens from the software and
 * that its toolbar sends commands, and that console keys drive scoring, periods and timeouts.
 * Penalty timers from the software are followed from the timer manager's list to the board's
 * penalty rows, and they run, pause and end with the match timer. The last test uses tiny period
 * and break lengths to show that a break of no length is skipped. The field exchange carries over
 * within a test and changes which team later keys act for.
 */
package com.alvilia.ultrascorecontroller.bandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimer;
import com.alvilia.ultrascorecontroller.waterpolo.BoardTestBase;

import java.util.List;

import org.junit.Test;

public class BandyTest extends BoardTestBase {
	/**
	 * Match id 55, with one roster player per team. The penalty rows later show number 9 with Max
	 * and number 17 with Ola from these tables.
	 */
	static final String OPEN = "<scoreboard><global matchtype=\"bandy\" matchid=\"55\"/>"
		+ "<info name=\"Match:Name\" value=\"Bandy Final\"/><info name=\"TeamA:Name\" value=\"Vetlanda\"/><info name=\"TeamB:Name\" value=\"Sandviken\"/>"
		+ "<table name=\"TeamAPlayerTable\"><item number=\"9\" name=\"Max\"/></table>"
		+ "<table name=\"TeamBPlayerTable\"><item number=\"17\" name=\"Ola\"/></table></scoreboard>";
	/**
	 * Count-down timing: a 45:00 period, a 15:00 break and a 01:00 timeout. The last test rewrites
	 * these strings to shorten them.
	 */
	static final String PROPERTIES = "<properties><property name=\"count_method\" value=\"countdown\"/>"
		+ "<property name=\"pregame_time\" value=\"10:00\"/><property name=\"period_time\" value=\"45:00\"/>"
		+ "<property name=\"break_time\" value=\"15:00\"/><property name=\"timeout_time\" value=\"01:00\"/></properties>";

	/**
	 * Expected command text for match id 55.
	 */
	static String cmd(String pType, String pValue) {
		return cmd(55, pType, pValue);
	}

	/**
	 * Reads team A's timer list from the activity's penalty timer manager and returns -1 when no
	 * timer exists at that index. A penalty of 02:00 reads as 1200, so one unit is a tenth of a
	 * second.
	 */
	@SuppressWarnings("unchecked")
	private int penaltyTime(int pIndex) {
		List<PenaltyTimer> timers = (List<PenaltyTimer>)field(field(activity, "mPenaltyTimerManager"), "mTeamATimerList");
		return timers.size() > pIndex ? timers.get(pIndex).Info.GetPenaltyTime() : -1;
	}

	@Test
	public void boardOpensFromTheSoftwareAndItsToolbarSendsCommands() throws Exception {
		startMain(false);
		openMatch(1, "bandy");
		software.openScoreboard(OPEN);
		// The match id turning 55 shows that the open-scoreboard XML has been applied.
		waitUntil("match id", () -> board().GetMatchID() == 55);
		BandyScoreboardView view = (BandyScoreboardView)board();
		assertEquals("Vetlanda", text(view, "mTeamANameView"));
		assertEquals("Bandy Final", text(view, "mMatchNameView"));
		savePng("bandy");

		Object bottom = field(view, "mBottomToolbar");
		assertTrue(click(bottom, "mTeamAGotScoreBtn").contains(cmd("TeamAGotScore", "1")));
		assertTrue(click(bottom, "mNextPeriodBtn").contains(cmd("NextPeriod", "")));
		assertTrue(click(bottom, "mMatchStartBtn").contains(cmd("MatchTimerStart", "")));
		assertTrue(click(bottom, "mMatchPauseBtn").contains(cmd("MatchTimerPauseResume", "")));
		assertTrue(click(bottom, "mMatchStopBtn").contains(cmd("MatchTimerStop", "")));
		// A long click returns the popup, and the click on its cancel button returns the command
		// sent.
		assertTrue(click(longClick(bottom, "mTeamAGotScoreBtn"), "mCancelGotScoreBtn").contains(cmd("TeamACancelScore", "1")));
		assertTrue(click(longClick(bottom, "mNextPeriodBtn"), "mPreviousPeriodBtn").contains(cmd("PreviousPeriod", "")));
		// with the field exchanged, the right-hand button and its popup act for team A
		// (this toolbar builds no timeout or break timer buttons)
		view.ExchangeField();
		// After the exchange, the right-hand score button and its popup send team A's commands.
		assertTrue(click(bottom, "mTeamBGotScoreBtn").contains(cmd("TeamAGotScore", "1")));
		assertTrue(click(longClick(bottom, "mTeamBGotScoreBtn"), "mCancelGotScoreBtn").contains(cmd("TeamACancelScore", "1")));

		software.control("<controls><scoreboard><screen name=\"Scoreboard\"><command type=\"SetValue\" name=\"TeamB:Score\" value=\"6\"/>"
			+ "<command type=\"SetValue\" name=\"TeamA:Timeout\" value=\"1\"/><command type=\"SetValue\" name=\"Match:Period\" value=\"Period 2\"/>"
			+ "</screen></scoreboard></controls>");
		// The test waits for team B's score, then reads the timeout count and the period name from
		// the same package.
		waitUntil("score 6", () -> "6".equals(text(view, "mTeamBScoreView")));
		assertEquals("1", text(view, "mTeamATimeoutView"));
		assertEquals("Period 2", text(view, "mPeriodView"));
	}

	@Test
	public void consoleKeysScorerPeriodsAndPenaltyTimers() throws Exception {
		startConsole("bandy", PROPERTIES, OPEN);
		waitUntil("match id", () -> board().GetMatchID() == 55);
		BandyScoreboardView view = (BandyScoreboardView)board();
		assertEquals("Period 1", text(view, "mPeriodView"));
		assertTrue(press(0, Key.HomeScore1).contains(cmd("TeamAGotScore", "1")));
		// Number 9 followed by Ok names the scorer of the goal just sent.
		assertTrue(press(0, Key.Numeric9, Key.Ok).contains(cmd("TeamAPlayerGotScore", "9")));
		console.pressKey(Key.GuestScore1, 3);
		console.pressKey(Key.Cancel);
		// the field exchange key swaps the teams of the console keys
		keys(Key.MatchExchageField);
		// The home key now sends team B's command, because the field was exchanged by the key
		// above.
		assertTrue(press(1, Key.HomeScore1).contains(cmd("TeamBCancelScore", "1")));
		console.pressKey(Key.Cancel);

		// penalty timers from the software run with the match timer and stop with it
		software.control("<controls><penaltytimer><command type=\"AppendTeamAIndividualTimer\" playernumber=\"9\""
			+ " totaltime=\"02:00\" visible=\"true\" tag=\"0\"/><command type=\"AppendTeamBIndividualTimer\" playernumber=\"17\""
			+ " totaltime=\"00:01\" visible=\"true\" tag=\"0\"/></penaltytimer></controls>");
		// 02:00 is 1200 tenths, so team A's first timer has arrived.
		waitUntil("penalty timer", () -> penaltyTime(0) == 1200);
		// the board's penalty rows show number, roster name and time, and blank when a penalty ends
		assertEquals("9 Max 02:00", text(view, "mTeamAPenalty1NumberView") + " " + text(view, "mTeamAPenalty1NameView") + " " + text(view, "mTeamAPenalty1TimeView"));
		assertEquals("17 Ola 00:01", text(view, "mTeamBPenalty1NumberView") + " " + text(view, "mTeamBPenalty1NameView") + " " + text(view, "mTeamBPenalty1TimeView"));
		// Team A has only one penalty, so the second row stays blank.
		assertEquals("", text(view, "mTeamAPenalty2NumberView"));
		keys(Key.MatchTimerStart);
		// A value below 1195 means the timer has run for more than half a second.
		waitUntil("penalty counts", () -> penaltyTime(0) >= 0 && penaltyTime(0) < 1195);
		waitUntil("row time counts", () -> text(view, "mTeamAPenalty1TimeView").startsWith("01:5"));
		// Team B's one-second penalty runs out, and its whole row is cleared.
		waitUntil("team B penalty ends", () -> "".equals(text(view, "mTeamBPenalty1NumberView")));
		assertEquals("", text(view, "mTeamBPenalty1NameView") + text(view, "mTeamBPenalty1TimeView"));
		keys(Key.MatchTimerPause);
		waitUntil("match paused", () -> (Boolean)field(view, "mIsMatchTimerPaused"));
		// The penalty time read while paused must be the same after 600 ms.
		int paused = penaltyTime(0);
		Thread.sleep(600);
		idle();
		assertEquals(paused, penaltyTime(0));
		// a penalty removed by the software leaves its row
		assertEquals("9", text(view, "mTeamAPenalty1NumberView"));
		software.control("<controls><penaltytimer><command type=\"RemoveTeamATimer\" penaltyindex=\"0\"/></penaltytimer></controls>");
		waitUntil("row cleared", () -> "".equals(text(view, "mTeamAPenalty1NumberView") + text(view, "mTeamAPenalty1NameView") + text(view, "mTeamAPenalty1TimeView")));
		// a match-time correction moves the penalties the same way (10 s, function key 1: 1 s)
		String adjust = press(0, Key.MatchTimerPlus);
		// Both teams' penalties receive the same 10-second correction as the match time.
		assertTrue(adjust, adjust.contains(cmd("TeamAPlayerAdjustPenalty", "10")) && adjust.contains(cmd("TeamBPlayerAdjustPenalty", "10")));

		// periods: a confirmation while the match timer is started, directly otherwise
		console.pressKey(Key.MatchNextPeriod);
		// While the match timer runs, the period key asks for confirmation. Ok sends SetPeriod 2,
		// which the board shows as "Break".
		assertTrue(press(0, Key.Ok).contains(cmd("SetPeriod", "2")));
		assertEquals("Break", text(view, "mPeriodView"));
		// The period key pressed this way goes back to SetPeriod 1.
		assertTrue(press(1, Key.MatchNextPeriod).contains(cmd("SetPeriod", "1")));
		// The field is still exchanged, so the guest timeout key sends team A's timeout, which
		// starts the board's timeout state.
		assertTrue(press(0, Key.GuestTimeout).contains(cmd("TeamAIncTimeout", "")));
		waitUntil("timeout runs", () -> (Boolean)field(view, "mIsTimeout"));
	}

	/** Auto-locate on: when a period ends and the following break is of no length, the break is skipped. */
	@Test
	public void finishedPeriodSkipsABreakOfNoLength() throws Exception {
		// The period is cut to 00:01, the break to 00:00, and automatic moving to the next period
		// is switched on.
		startConsole("bandy", PROPERTIES.replace("\"45:00\"", "\"00:01\"").replace("\"15:00\"", "\"00:00\"").replace("</properties>", "<property name=\"auto_locate_next_period\" value=\"true\"/></properties>"), OPEN);
		// the open-scoreboard command resets the clock, so the start waits for it
		waitUntil("match id", () -> board().GetMatchID() == 55);
		assertEquals("Period 1", text(board(), "mPeriodView"));
		keys(Key.MatchTimerStart);
		// When the one-second period ends, the zero-length break is skipped. SetPeriod 3 is sent,
		// with 1 for Period 1, 2 for the break and 3 for Period 2.
		waitUntil("Period 2 follows Period 1", 20000, () -> "Period 2".equals(text(board(), "mPeriodView")));
		assertTrue(sent().contains(cmd("SetPeriod", "3")));
	}
}
