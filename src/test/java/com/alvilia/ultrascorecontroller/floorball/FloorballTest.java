/*
 * Checks the floorball board in two modes, using helpers from the shared board test base. In the
 * first mode the match is opened from the software with OPEN: the test compares the team, match
 * name and toolbar text, clicks each toolbar button, and checks the command that each click
 * returns. In the second mode the board runs from console keys with PROPERTIES. That test checks
 * the key steps, the written data frames, the penalty timers while the match runs, and the light
 * model chosen in the settings dialog. Each expected command comes from cmd, which fixes the
 * contest id to 44, the value given in OPEN.
 */
package com.alvilia.ultrascorecontroller.floorball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.Spinner;

import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport.Frame;
import com.alvilia.ultrascorecontroller.waterpolo.BoardTestBase;

import org.junit.Test;

public class FloorballTest extends BoardTestBase {
	/**
	 * OPEN gives contest 44 and player rosters on both sides, so commands that carry a player can
	 * be checked against real numbers: 12, 19 and 23 for Lynx, and 6 for Hawks.
	 */
	static final String OPEN = "<match matchname=\"Floorball Open\"><global matchtype=\"floorball\" version=\"1\"/>"
		+ "<currentcontest><contest contestid=\"44\">"
		+ "<teama name=\"Lynx\"><player number=\"12\" name=\"Ida\"/><player number=\"19\" name=\"Jon\"/><player number=\"23\" name=\"Kai\"/></teama>"
		+ "<teamb name=\"Hawks\"><player number=\"6\" name=\"Liv\"/></teamb></contest></currentcontest></match>";
	/**
	 * PROPERTIES sets a count-down clock with 20-minute periods and a 30-second timeout. The
	 * console test passes it to startConsole before opening the match.
	 */
	static final String PROPERTIES = "<properties><property name=\"count_method\" value=\"countdown\"/>"
		+ "<property name=\"pregame_time\" value=\"10:00\"/><property name=\"period_time\" value=\"20:00\"/>"
		+ "<property name=\"break_time\" value=\"10:00\"/><property name=\"timeout_time\" value=\"00:30\"/></properties>";

	/**
	 * Builds an expected command for contest 44, so the asserts don't repeat the id. An empty
	 * pValue stands for a command that carries no value.
	 */
	static String cmd(String pType, String pValue) {
		return cmd(44, pType, pValue);
	}

	/**
	 * Builds a penalty timer command for one player of team A or team B. The total time is fixed
	 * at 02:00, which is what the penalty rows show before they start counting.
	 */
	static String penalty(boolean pTeamA, String pNumber) {
		return "<command type=\"Append" + (pTeamA ? "TeamA" : "TeamB") + "IndividualTimer\" playernumber=\"" + pNumber
			+ "\" totaltime=\"02:00\" visible=\"true\" tag=\"0\"/>";
	}

	@Test
	public void boardOpensFromTheSoftwareAndItsToolbarsSendCommands() throws Exception {
		startMain(false);
		openMatch(1, "floorball");
		software.openScoreboard(OPEN);
		// The wait ends when the board reports the contest id read from OPEN. Only after that can
		// the board be cast and its views read.
		waitUntil("contest id", () -> board().GetMatchID() == 44);
		FloorballScoreboardView view = (FloorballScoreboardView)board();
		assertEquals("Lynx", text(view, "mTeamANameView"));
		assertEquals("Floorball Open", text(view, "mMatchNameView"));
		assertTrue(((android.widget.TextView)field(field(activity, "mTopToolbar"), "mMatchType")).getText().toString().endsWith(": Floorball"));
		savePng("floorball");

		Object bottom = field(view, "mBottomToolbar");
		assertTrue(click(bottom, "mTeamBGotScoreBtn").contains(cmd("TeamBGotScore", "1")));
		assertTrue(click(bottom, "mTeamAShotOnGoalBtn").contains(cmd("TeamAShotOnGoal", "")));
		assertTrue(click(bottom, "mTeamATimeoutBtn").contains(cmd("TeamATimeout", "")));
		assertTrue(click(bottom, "mNextPeriodBtn").contains(cmd("NextPeriod", "")));
		assertTrue(click(bottom, "mMatchStartBtn").contains(cmd("MatchTimerStart", "")));
		assertTrue(click(bottom, "mMatchPauseBtn").contains(cmd("MatchTimerPauseResume", "")));
		assertTrue(click(bottom, "mMatchStopBtn").contains(cmd("MatchTimerStop", "")));
		assertTrue(click(bottom, "mMatchBreakStartBtn").contains(cmd("BreakTimerStart", "")));
		assertTrue(click(bottom, "mMatchBreakStopBtn").contains(cmd("BreakTimerStop", "")));
		// longClick hands back the popup that the long press opened. Its cancel button then sends
		// the cancel command with the same value 1 as the score.
		assertTrue(click(longClick(bottom, "mTeamAGotScoreBtn"), "mCancelGotScoreBtn").contains(cmd("TeamACancelScore", "1")));
		assertTrue(click(longClick(bottom, "mTeamBShotOnGoalBtn"), "mCancelShotOnGoalBtn").contains(cmd("TeamBCancelShotOnGoal", "")));
		assertTrue(click(longClick(bottom, "mTeamBTimeoutBtn"), "mCancelTimeoutBtn").contains(cmd("TeamBCancelTimeout", "")));
		assertTrue(click(longClick(bottom, "mNextPeriodBtn"), "mPreviousPeriodBtn").contains(cmd("PreviousPeriod", "")));

		Object left = field(view, "mFloorballLeftToolbar"), right = field(view, "mFloorballRightToolbar");
		// No player is picked in the popup, yet the value is 12, the first Lynx player in OPEN.
		// Team B's minor penalty likewise carries 6, Hawks' only player.
		assertTrue(click(open(left, "mPlayerPenaltyBtn"), "mMajorPenaltyBtn").contains(cmd("TeamAPlayerMajorPenalty", "12")));
		assertTrue(click(open(right, "mPlayerPenaltyBtn"), "mMinorPenaltyBtn").contains(cmd("TeamBPlayerMinorPenalty", "6")));
		// The removal carries "0" rather than a player number.
		assertTrue(click(open(right, "mPlayerCancelPenaltyBtn"), "mPlayerCancelPenaltyBtn").contains(cmd("TeamBPlayerRemovePenalty", "0")));
		// Joining the click result with sent() lets the assert pass whichever of the two commands
		// arrives first.
		String both = click(open(left, "mPlayerGotScoreBtn"), "mPlayerScoreBtn") + sent(); // two packages, sent by two threads
		assertTrue(both, both.contains(cmd("TeamAGotScore", "1")) && both.contains(cmd("TeamAPlayerGotScore", "12")));

		// Both values come in one message, so waiting for the score alone is enough before the
		// shot count is read.
		software.control("<controls><scoreboard><screen name=\"Scoreboard\"><command type=\"SetValue\" name=\"TeamA:Score\" value=\"4\"/>"
			+ "<command type=\"SetValue\" name=\"TeamB:ShotOnGoal\" value=\"9\"/></screen></scoreboard></controls>");
		waitUntil("score 4", () -> "4".equals(text(view, "mTeamAScoreView")));
		assertEquals("9", text(view, "mTeamBShotOnGoalView"));
	}

	@Test
	public void consoleKeysPenaltyTimersAndGoalLight() throws Exception {
		startConsole("floorball", PROPERTIES, OPEN);
		waitUntil("contest id", () -> board().GetMatchID() == 44);
		FloorballScoreboardView view = (FloorballScoreboardView)board();
		assertEquals("Period 1", text(view, "mPeriodView"));
		// These checks read the first frame written after opening: its first byte is 0xF8 and its
		// fourth byte is 1. After the match timer starts, the same byte reads 0.
		Frame light = written(ConsoleTestSupport.CMD_FORWARD_DATA);
		assertEquals((byte)0xF8, light.data[0]);
		assertEquals(1, light.data[3]);

		// The first argument of press is the function key. With 0 the score key adds a goal, and
		// the prompt that follows takes the scorer's number: 6 is Liv of Hawks.
		assertTrue(press(0, Key.GuestScore1).contains(cmd("TeamBGotScore", "1")));
		assertTrue(press(0, Key.Numeric6, Key.Ok).contains(cmd("TeamBPlayerGotScore", "6")));
		// function key 1 takes a goal back, then the prompt cancels the scorer's goal
		assertTrue(press(1, Key.HomeScore1).contains(cmd("TeamACancelScore", "1")));
		assertTrue(press(0, Key.Numeric1, Key.Numeric2, Key.Ok).contains(cmd("TeamAPlayerCancelScore", "12")));
		assertTrue(press(0, Key.HomeRighttoServe).contains(cmd("TeamAShotOnGoal", "")));
		assertTrue(press(1, Key.HomeRighttoServe).contains(cmd("TeamACancelShotOnGoal", "")));
		// the foul key opens the penalty step, the penalty key steps minor, major, misconduct
		console.pressKey(Key.HomeFoul);
		// After the foul key, one press of the penalty key ends on major. The digits 1 and 9 then
		// name player 19.
		assertTrue(press(0, Key.HomePenalty, Key.Numeric1, Key.Numeric9, Key.Ok).contains(cmd("TeamAPlayerMajorPenalty", "19")));

		// with the match running, no more than two individual penalties of a team count down
		keys(Key.MatchTimerStart);
		waitUntil("match timer started", () -> (Boolean)field(view, "mIsMatchTimerStarted"));
		// Frames written so far are dropped, so the next check reads a frame written after the
		// timer started.
		console.takeWritten();
		assertEquals(0, written(ConsoleTestSupport.CMD_FORWARD_DATA).data[3]);
		software.control("<controls><penaltytimer>" + penalty(true, "12") + penalty(true, "19") + penalty(true, "23")
			+ "</penaltytimer></controls>");
		// Three Lynx penalties are sent in one message. The wait ends once Kai, the third, has a
		// row.
		waitUntil("third penalty row", () -> "Kai".equals(text(view, "mTeamAPenalty3NameView")));
		// Rows 1 and 2 tick below two minutes (01:5x), while row 3 stays at 02:00.
		waitUntil("penalties count", () -> text(view, "mTeamAPenalty2TimeView").startsWith("01:5"));
		assertTrue(text(view, "mTeamAPenalty1TimeView").startsWith("01:5"));
		assertEquals("02:00", text(view, "mTeamAPenalty3TimeView"));
		// Function key 1 with the penalty key asks for a value, and the typed digit goes out
		// as-is: 2 gives RemovePenalty 2.
		console.pressKey(Key.HomePenalty, 1);
		assertTrue(press(0, Key.Numeric2, Key.Ok).contains(cmd("TeamAPlayerRemovePenalty", "2")));

		// the light model from the settings dialog: KS-ICLI-2 has no device, KS-ICLI-1 again writes frames
		AlertDialog dialog = openSettingsDialog();
		// Position 1 of the only spinner in the dialog picks the second light model.
		find(dialog.getWindow().getDecorView(), Spinner.class).setSelection(1);
		ok(dialog);
		console.takeWritten();
		// The pause leaves time for a frame to be written. The assert then proves that none was
		// written with this model.
		Thread.sleep(700);
		assertTrue(console.takeWritten(ConsoleTestSupport.CMD_FORWARD_DATA).isEmpty());
		dialog = openSettingsDialog();
		// Reopening the dialog shows that the chosen model was kept.
		assertEquals(1, find(dialog.getWindow().getDecorView(), Spinner.class).getSelectedItemPosition());
		find(dialog.getWindow().getDecorView(), Spinner.class).setSelection(0);
		ok(dialog);
		// Back on the first model, frames are written again, six bytes long.
		assertEquals(6, written(ConsoleTestSupport.CMD_FORWARD_DATA).data.length);
	}
}
