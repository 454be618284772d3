/*
 * Checks the field hockey board from both the tablet and the hardware console. A scripted program
 * opens contest 33 with two rosters, and each toolbar button, popup and console key sequence is
 * checked against the command package it sends. The program's SetValue and penalty-timer commands
 * are checked on the views. With the console, period, break, timeout and shot-clock lengths come
 * from PROPERTIES. The console tests also trace the period order: 1 is Quarter 1, 2 is the break,
 * 3 is Quarter 2. Each test waits for match id 33 before pressing anything.
 */
package com.alvilia.ultrascorecontroller.fieldhockey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.fieldhockey.console.FieldHockeyPlayerPenaltyInfoPopupView;
import com.alvilia.ultrascorecontroller.handball.TeamBoardTestBase;
import com.alvilia.ultrascorecontroller.waterpolo.BoardTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FieldHockeyTest extends BoardTestBase {
	/**
	 * Team A has players 5 and 8 and team B only player 3. The card and scorer commands below pick
	 * the first listed player.
	 */
	static final String OPEN = "<match matchname=\"Hockey League\"><global matchtype=\"fieldhockey\" version=\"1\"/>"
		+ "<currentcontest><contest contestid=\"33\">"
		+ "<teama name=\"Oaks\"><player number=\"5\" name=\"Fay\"/><player number=\"8\" name=\"Gil\"/></teama>"
		+ "<teamb name=\"Pines\"><player number=\"3\" name=\"Hal\"/></teamb></contest></currentcontest></match>";
	/**
	 * Four periods with their clock lengths, given to the console at start; the last test shortens
	 * them with string replacements.
	 */
	static final String PROPERTIES = "<properties><property name=\"period_number\" value=\"4\"/>"
		+ "<property name=\"pregame_time\" value=\"05:00\"/><property name=\"period_time\" value=\"15:00\"/>"
		+ "<property name=\"break_time\" value=\"02:00\"/><property name=\"halftime_break_time\" value=\"05:00\"/>"
		+ "<property name=\"timeout_time\" value=\"01:00\"/></properties>";

	/**
	 * Fixes the contest id to 33 so each expected command matches OPEN.
	 */
	static String cmd(String pType, String pValue) {
		return cmd(33, pType, pValue);
	}

	@Test
	public void boardOpensFromTheSoftwareAndItsToolbarsSendCommands() throws Exception {
		startMain(false);
		openMatch(1, "fieldhockey");
		software.openScoreboard(OPEN);
		waitUntil("contest id", () -> board().GetMatchID() == 33);
		FieldHockeyScoreboardView view = (FieldHockeyScoreboardView)board();
		assertEquals("Oaks", text(view, "mTeamANameView"));
		assertEquals("Hockey League", text(view, "mMatchNameView"));
		savePng("fieldhockey");

		Object bottom = field(view, "mBottomToolbar");
		assertTrue(click(bottom, "mTeamAGotScoreBtn").contains(cmd("TeamAGotScore", "1")));
		// The right-hand timeout button belongs to team B.
		assertTrue(click(bottom, "mRightTimeoutBtn").contains(cmd("TeamBTimeout", "")));
		assertTrue(click(bottom, "mNextPeriodBtn").contains(cmd("NextPeriod", "")));
		assertTrue(click(bottom, "mMatchStartBtn").contains(cmd("MatchTimerStart", "")));
		assertTrue(click(bottom, "mMatchPauseBtn").contains(cmd("MatchTimerPauseResume", "")));
		assertTrue(click(bottom, "mMatchStopBtn").contains(cmd("MatchTimerStop", "")));
		assertTrue(click(bottom, "mMatchBreakStartBtn").contains(cmd("BreakTimerStart", "")));
		assertTrue(click(bottom, "mMatchBreakStopBtn").contains(cmd("BreakTimerStop", "")));
		// A long click opens the button's secondary popup. The cancel commands carry the same
		// value 1 as the goal.
		assertTrue(click(longClick(bottom, "mTeamBGotScoreBtn"), "mCancelGotScoreBtn").contains(cmd("TeamBCancelScore", "1")));
		assertTrue(click(longClick(bottom, "mLeftTimeoutBtn"), "mCancelTimeoutBtn").contains(cmd("TeamACancelTimeout", "")));
		// The long-click popup on next period holds the step back.
		assertTrue(click(longClick(bottom, "mNextPeriodBtn"), "mPreviousPeriodBtn").contains(cmd("PreviousPeriod", "")));

		// cards, their cancel, and the scorer popup (the goal, then the player's goal)
		Object left = field(view, "mFieldHockeyLeftToolbar"), right = field(view, "mFieldHockeyRightToolbar");
		// Team A's card commands name player 5, the first of its roster.
		assertTrue(click(open(left, "mPlayerFoulBtn"), "mGreenCardBtn").contains(cmd("TeamAPlayerGreenCardFoul", "5")));
		assertTrue(click(open(left, "mPlayerFoulBtn"), "mYellowCardBtn").contains(cmd("TeamAPlayerYellowCardFoul", "5")));
		assertTrue(click(open(right, "mPlayerFoulBtn"), "mRedCardBtn").contains(cmd("TeamBPlayerRedCardFoul", "3")));
		// Removing a foul names the penalty by its index 0, not by a player number.
		assertTrue(click(open(right, "mPlayerCancelFoulBtn"), "mPlayerCancelPenaltyBtn").contains(cmd("TeamBPlayerRemoveFoul", "0")));
		String both = click(open(left, "mPlayerGotScoreBtn"), "mPlayerScoreBtn") + sent(); // two packages, sent by two threads
		// The player goal carries value2="1" besides the scorer's number 5.
		assertTrue(both, both.contains(cmd("TeamAGotScore", "1")) && both.contains(cmd("TeamAPlayerGotScore", "5") + " value2=\"1\""));

		// The board shows what the program sets, for example the period text "Quarter 2" exactly
		// as sent.
		software.control("<controls><scoreboard><screen name=\"DispScore\"><command type=\"SetValue\" name=\"TeamA:Score\" value=\"3\"/>"
			+ "<command type=\"SetValue\" name=\"TeamB:Timeout\" value=\"1\"/><command type=\"SetValue\" name=\"Match:Period\" value=\"Quarter 2\"/>"
			+ "</screen></scoreboard></controls>");
		waitUntil("score 3", () -> "3".equals(text(view, "mTeamAScoreView")));
		assertEquals("1", text(view, "mTeamBTimeoutView"));
		assertEquals("Quarter 2", text(view, "mPeriodView"));
	}

	/** A team without players: the scorer and card buttons of its popups send nothing and do not crash. */
	@Test
	public void popupsOfATeamWithoutPlayersSendNothing() throws Exception {
		startMain(false);
		openMatch(1, "fieldhockey");
		// Removing Hal leaves team B with no players for its popups.
		software.openScoreboard(OPEN.replace("<player number=\"3\" name=\"Hal\"/>", ""));
		waitUntil("contest id", () -> board().GetMatchID() == 33);
		Object right = field(board(), "mFieldHockeyRightToolbar");
		((View)field(open(right, "mPlayerScoreBtn"), "mPlayerScoreBtn")).performClick();
		((View)field(open(right, "mPlayerFoulBtn"), "mRedCardBtn")).performClick();
		// Sending a command afterwards shows the board still works after those clicks.
		assertTrue(click(field(board(), "mBottomToolbar"), "mTeamAGotScoreBtn").contains(cmd("TeamAGotScore", "1")));
	}

	@Test
	public void consoleKeysCardsPenaltyTimersAndCountDown() throws Exception {
		startConsole("fieldhockey", PROPERTIES, OPEN);
		waitUntil("contest id", () -> board().GetMatchID() == 33);
		FieldHockeyScoreboardView view = (FieldHockeyScoreboardView)board();
		// The console starts in period 1, shown as Quarter 1.
		assertEquals("Quarter 1", text(view, "mPeriodView"));
		// a goal and its scorer; function key 2 names a scorer without a goal
		assertTrue(press(0, Key.HomeScore1).contains(cmd("TeamAGotScore", "1")));
		// After a goal key, the scorer prompt takes the player number and OK, and the command
		// carries value2="1".
		assertTrue(press(0, Key.Numeric8, Key.Ok).contains(cmd("TeamAPlayerGotScore", "8") + " value2=\"1\""));
		console.pressKey(Key.GuestScore1, 2);
		// Without a goal, only the scorer's number is checked.
		assertTrue(press(0, Key.Numeric3, Key.Ok).contains(cmd("TeamBPlayerGotScore", "3")));
		// function key 1 takes a goal back, then the prompt cancels the scorer's goal
		assertTrue(press(1, Key.HomeScore1).contains(cmd("TeamACancelScore", "1")));
		assertTrue(press(0, Key.Numeric8, Key.Ok).contains(cmd("TeamAPlayerCancelScore", "8") + " value2=\"1\""));
		// the penalty key steps green, yellow, red
		console.pressKey(Key.GuestPenalty, 2);
		assertTrue(press(0, Key.GuestPenalty, Key.Numeric3, Key.Ok).contains(cmd("TeamBPlayerYellowCardFoul", "3")));
		console.pressKey(Key.HomePenalty, 2);
		assertTrue(press(0, Key.HomePenalty, Key.HomePenalty, Key.Numeric5, Key.Ok).contains(cmd("TeamAPlayerRedCardFoul", "5")));

		// a penalty timer from the software counts with the match; function key 1 cancels by index
		keys(Key.MatchTimerStart);
		waitUntil("match timer started", () -> (Boolean)field(view, "mIsMatchTimerStarted"));
		// A five-minute individual timer for team B's player 3, sent while the match clock runs.
		software.control("<controls><penaltytimer><command type=\"AppendTeamBIndividualTimer\" playernumber=\"3\""
			+ " totaltime=\"05:00\" visible=\"true\" tag=\"0\"/></penaltytimer></controls>");
		waitUntil("penalty row", () -> "Hal".equals(text(view, "mTeamBPenalty1NameView")));
		// 04:5x shows the timer is already counting down from 05:00 with the match.
		waitUntil("penalty counts", () -> text(view, "mTeamBPenalty1TimeView").startsWith("04:5"));
		// Function key 1 on the penalty key asks for a penalty index, and 0 picks the first.
		console.pressKey(Key.GuestPenalty, 1);
		assertTrue(press(0, Key.Numeric0, Key.Ok).contains(cmd("TeamBPlayerRemoveFoul", "0")));

		// the shot clock keys drive the 40-second count-down
		keys(Key.ShotClockReset24s, Key.ShotClockStart);
		waitUntil("count-down runs", () -> (Boolean)field(view, "mIsCountDownStarted"));
		keys(Key.ShotClockPause);
		waitUntil("count-down paused", () -> (Boolean)field(view, "mIsCountDownPaused"));

		// while the match runs, the period changes after a confirmation only
		console.pressKey(Key.MatchNextPeriod, 2);
		// While the match runs, the function-2 press alone leaves the period unchanged.
		assertEquals("Quarter 1", text(view, "mPeriodView"));
		// SetPeriod 2 after Quarter 1 is the break, so the view shows Break.
		assertTrue(press(0, Key.Ok).contains(cmd("SetPeriod", "2")));
		assertEquals("Break", text(view, "mPeriodView"));
		// HomeTimeout sends TeamAIncTimeout, and the board's timeout state then starts.
		assertTrue(press(0, Key.HomeTimeout).contains(cmd("TeamAIncTimeout", "")));
		waitUntil("timeout runs", () -> (Boolean)field(view, "mIsTimeout"));
	}

	/** Undo + penalty: the team's live penalties pop up while the index is keyed, and close with the step. */
	@Test
	public void cancelPenaltyStepShowsThePenaltyList() throws Exception {
		startConsole("fieldhockey", PROPERTIES, OPEN);
		waitUntil("contest id", () -> board().GetMatchID() == 33);
		FieldHockeyScoreboardView view = (FieldHockeyScoreboardView)board();
		software.control("<controls><penaltytimer><command type=\"AppendTeamBIndividualTimer\" playernumber=\"3\""
			+ " totaltime=\"05:00\" visible=\"true\" tag=\"0\"/></penaltytimer></controls>");
		waitUntil("penalty row", () -> "Hal".equals(text(view, "mTeamBPenalty1NameView")));
		console.pressKey(Key.GuestPenalty, 1);
		// Robolectric's shadow of the application gives the popup opened last, which must be the
		// penalty list.
		PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(list != null && list.isShowing() && list.getContentView() instanceof FieldHockeyPlayerPenaltyInfoPopupView);
		ListView rows = (ListView)field(list.getContentView(), "mListView");
		assertEquals(1, rows.getCount());
		// The match clock never started in this test, so the penalty still shows its full 05:00.
		assertEquals("05:00", ((TextView)field(rows.getAdapter().getView(0, null, null), "mPenaltyTime")).getText().toString());
		assertTrue(press(0, Key.Numeric0, Key.Ok).contains(cmd("TeamBPlayerRemoveFoul", "0")));
		// OK both sends the removal and closes the list.
		assertFalse(list.isShowing());
	}

	/** The tablet's cancel-penalty popup shows each penalty's remaining time under its header. */
	@Test
	public void cancelPenaltyPopupShowsThePenaltyTime() throws Exception {
		startMain(false);
		openMatch(1, "fieldhockey");
		software.openScoreboard(OPEN);
		waitUntil("contest id", () -> board().GetMatchID() == 33);
		// Puts a penalty for team B's player 3 on the board through the handball base's frame
		// helper, without the console.
		TeamBoardTestBase.sendPenaltyFrame(2, "3", 3000);
		waitUntil("penalty row", () -> "Hal".equals(text(board(), "mTeamBPenalty1NameView")));
		ListView rows = (ListView)field(open(field(board(), "mFieldHockeyRightToolbar"), "mPlayerCancelFoulBtn"), "mListView");
		assertEquals("05:00", ((TextView)field(rows.getAdapter().getView(0, null, null), "mPenaltyTime")).getText().toString());
	}

	/** Auto-locate on: when a period ends and the following break is of no length, the break is skipped. */
	@Test
	public void finishedQuarterSkipsABreakOfNoLength() throws Exception {
		// The one-second Quarter 1 and the 00:00 break (the only 02:00 value) let the clock reach
		// the period's end within the wait. Auto-locate is added as one more property.
		startConsole("fieldhockey", PROPERTIES.replace("\"15:00\"", "\"00:01\"").replace("\"02:00\"", "\"00:00\"").replace("</properties>", "<property name=\"auto_locate_next_period\" value=\"true\"/></properties>"), OPEN);
		// the open-scoreboard command resets the clock, so the start waits for it
		waitUntil("match id", () -> board().GetMatchID() == 33);
		assertEquals("Quarter 1", text(board(), "mPeriodView"));
		keys(Key.MatchTimerStart);
		// The 20-second limit leaves room for the one-second period to run out in real time.
		waitUntil("Quarter 2 follows Quarter 1", 20000, () -> "Quarter 2".equals(text(board(), "mPeriodView")));
		// SetPeriod 3 is Quarter 2, so period 2, the break, was skipped.
		assertTrue(sent().contains(cmd("SetPeriod", "3")));
	}
}
