package com.alvilia.ultrascorecontroller.rugby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.alvilia.ultrascorecontroller.AppTestBase;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport;
import com.alvilia.ultrascorecontroller.rugby.console.RugbyModifyPeriodStateHelper;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RugbyTest extends AppTestBase {
	/**
	 * Version 2 layout: the contest ID and team names sit inside currentcontest, and every
	 * expected command must carry contestid 42.
	 */
	static final String OPEN = "<scoreboard><global version=\"2\" matchtype=\"rugby\"/><currentcontest>"
		+ "<contest contestid=\"42\"><teama name=\"Lions\"/><teamb name=\"Tigers\"/></contest></currentcontest></scoreboard>";

	/**
	 * Starts the activity in tablet or console mode, opens the rugby board and returns only once
	 * Lions has arrived, so callers can rely on the scoreboard having been applied.
	 */
	private RugbyScoreboardView open(boolean pConsole) throws Exception {
		startMain(pConsole);
		RugbyScoreboardView view = (RugbyScoreboardView)openMatch(1, "rugby");
		software.openScoreboard(OPEN);
		waitUntil("the team names arrive", () -> "Lions".equals(text(view, "mTeamANameView")));
		return view;
	}

	static String text(Object pView, String pField) {
		return ((HintTextView)field(pView, pField)).GetHintText();
	}

	/** The next command package; checks its type, value and the contest id. */
	private void expectCommand(String pType, String pValue) throws Exception {
		String text = expectPackage(33).text();
		// All three substrings must be present; with an empty pValue the package must hold a
		// literal empty value attribute, as the toolbar commands here do.
		assertTrue(text, text.contains("type=\"" + pType + "\"") && text.contains("value=\"" + pValue + "\"")
			&& text.contains("contestid=\"42\""));
	}

	private void control(String pCommands) throws Exception {
		// Wraps SetValue commands in the controls envelope addressed to the Scoreboard screen.
		software.control("<controls><scoreboard><screen name=\"Scoreboard\">" + pCommands + "</screen></scoreboard></controls>");
	}

	static String set(String pName, String pValue) {
		return "<command type=\"SetValue\" name=\"" + pName + "\" value=\"" + pValue + "\"/>";
	}

	/** The content of the popup opened last (the toolbars' modify popups). */
	static ViewGroup latestPopup() {
		return (ViewGroup)shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void toolbarButtonsAndPopupsSendTheirCommandsAndTheSoftwareSetsTheCounts() throws Exception {
		RugbyScoreboardView view = open(false);
		assertEquals("Tigers", text(view, "mTeamBNameView"));
		Object toolbar = field(view, "mBottomToolbar");
		assertTrue(((View)toolbar).isShown());

		String[][] buttons = {
			{ "mTeamATriesBtn", "TeamAPlusTries" }, { "mTeamAPenaltiesBtn", "TeamAPlusPenalties" },
			{ "mTeamAFieldGoalsBtn", "TeamAPlusFieldGoals" }, { "mTeamAConversionsBtn", "TeamAPlusConversions" },
			{ "mTeamATotalBtn", "TeamAPlusTotal" }, { "mTeamBTriesBtn", "TeamBPlusTries" },
			{ "mTeamBConversionsBtn", "TeamBPlusConversions" }, { "mTimerStartBtn", "MatchTimerStart" },
			{ "mTimerPauseBtn", "MatchTimerPauseResume" }, { "mTimerStopBtn", "MatchTimerStop" } };
		for (String[] b : buttons) {
			((View)field(toolbar, b[0])).performClick();
			// Each click must yield the next package with that type, an empty value and contest
			// 42; a skipped or extra package shifts the checks and fails.
			expectCommand(b[1], "");
		}

		// long press: the modify popup of that team; its first button cancels one
		String[][] popups = { { "mTeamATriesBtn", "TeamACancelTries" }, { "mTeamBPenaltiesBtn", "TeamBCancelPenalties" },
			{ "mTeamAFieldGoalsBtn", "TeamACancelFieldGoals" }, { "mTeamBConversionsBtn", "TeamBCancelConversions" },
			{ "mTeamBTotalBtn", "TeamBCancelTotal" } };
		for (String[] p : popups) {
			((View)field(toolbar, p[0])).performLongClick();
			idle();
			ViewGroup popup = latestPopup();
			// Child 0 of the popup is the cancel button and child 1 closes it; the popup must be
			// gone before the next long press opens another.
			popup.getChildAt(0).performClick();
			expectCommand(p[1], "");
			popup.getChildAt(1).performClick();
			idle();
			assertTrue(!shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		}

		// the tapped score views send too
		((View)field(view, "mTeamBTriesView")).performClick();
		// Tapping a score view sends the same command as team B's tries button.
		expectCommand("TeamBPlusTries", "");

		control(set("TeamA:Score", "12") + set("TeamA:Tries", "2") + set("TeamA:Conversions", "1")
			+ set("TeamB:Penalties", "3") + set("TeamB:FieldGoals", "1") + set("TeamB:Score", "12")
			+ set("Match:Period", "Second Half"));
		// The test waits only on the period text, then reads the other counts of the same batch
		// without waiting.
		waitUntil("the counts arrive", () -> "Second Half".equals(text(view, "mPeriodView")));
		assertEquals("12", text(view, "mTeamATotalView"));
		assertEquals("2", text(view, "mTeamATriesView"));
		assertEquals("1", text(view, "mTeamAConversionsView"));
		assertEquals("3", text(view, "mTeamBPenaltiesView"));
		assertEquals("1", text(view, "mTeamBFieldGoalsView"));
		savePng("rugby");
	}

	/**
	 * Countdown with a 1-second pre-game break, 40:00 halves, 10:00 breaks and auto-locate, which
	 * moves on to the next period once a break's timer has run out.
	 */
	static final String PROPERTIES = "<properties><property name=\"count_method\" value=\"countdown\"/>"
		+ "<property name=\"pregame_time\" value=\"00:01\"/><property name=\"period_time\" value=\"40:00\"/>"
		+ "<property name=\"break_time\" value=\"10:00\"/><property name=\"auto_locate_next_period\" value=\"true\"/></properties>";

	/** Console mode: the tablet runs the periods and the match timer from the set-properties settings. */
	@Test
	public void consoleKeysScoreAndRunThePeriodsAndTheMatchTimer() throws Exception {
		startMain(true);
		RugbyScoreboardView view = (RugbyScoreboardView)openMatch(1, "rugby");
		software.setProperties(PROPERTIES);
		software.openScoreboard(OPEN);
		waitUntil("the team names arrive", () -> "Lions".equals(text(view, "mTeamANameView")));
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		Object timer = field(activity, "mMatchTimerManager");
		assertEquals("Pre Game", text(view, "mPeriodView"));

		// Console keys map to rugby scores: home 1 is a try, guest 2 with undo cancels a penalty,
		// home 3 is a field goal and the guest right-to-serve key is a conversion.
		console.pressKey(Key.HomeScore1);
		expectCommand("TeamAPlusTries", "");
		console.pressKey(Key.GuestScore2, ConsoleController.FUNCTION_KEY_UNDO);
		expectCommand("TeamBCancelPenalties", "");
		console.pressKey(Key.HomeScore3);
		expectCommand("TeamAPlusFieldGoals", "");
		console.pressKey(Key.GuestRighttoServe);
		expectCommand("TeamBPlusConversions", "");

		// the 1 s pre-game break runs out; after the timer's reset the first half comes by itself
		console.pressKey(Key.BreakTimerStart);
		assertTrue((Boolean)field(view, "mIsIntermissionTimerStarted"));
		waitUntil("the pre-game break runs out", () -> !(Boolean)field(view, "mIsIntermissionTimerStarted"));
		// Once the break has timed out, the first half (index 1) is selected by itself and its
		// 40:00 is loaded into the match timer.
		waitUntil("the first half follows the pre-game break", () -> "First Half".equals(text(view, "mPeriodView")));
		expectCommand("SetPeriod", "1");
		assertEquals("40:00", field(timer, "mCountDownInitTime"));

		console.pressKey(Key.MatchTimerStart);
		assertTrue((Boolean)field(view, "mIsMatchTimerStarted"));
		// The console also receives the match timer indicator switched on.
		assertTrue(ConsoleTestSupport.contains(console.takeWritten(), ConsoleTestSupport.CMD_MATCH_TIMER_INDICATOR, 1));

		// while the timer runs, a period step asks first: Cancel keeps the period, OK steps
		console.pressKey(Key.MatchNextPeriod);
		// While the timer runs, next period installs a confirmation helper. Cancel clears it and
		// the period stays First Half; OK sends index 2, shows Break and stops the timer.
		assertTrue(field(view, "mConsoleInputStateHelper") instanceof RugbyModifyPeriodStateHelper);
		console.pressKey(Key.Cancel);
		assertNull(field(view, "mConsoleInputStateHelper"));
		assertEquals("First Half", text(view, "mPeriodView"));
		console.pressKey(Key.MatchNextPeriod);
		console.pressKey(Key.Ok);
		expectCommand("SetPeriod", "2");
		assertEquals("Break", text(view, "mPeriodView"));
		assertFalse((Boolean)field(view, "mIsMatchTimerStarted"));

		// the match timer key leaves the break for the second half and starts it
		console.pressKey(Key.MatchTimerStart);
		// Starting the match timer during the break first steps to index 3, Second Half, and then
		// runs it.
		expectCommand("SetPeriod", "3");
		assertEquals("Second Half", text(view, "mPeriodView"));
		assertTrue((Boolean)field(view, "mIsMatchTimerStarted"));
		console.pressKey(Key.MatchTimerPause);
		assertTrue((Boolean)field(view, "mIsMatchTimerPaused"));

		// time entry: the digits shift in from the right of mm:ss
		console.pressKey(Key.MatchTimerModify);
		for (Key k : new Key[] { Key.Numeric1, Key.Numeric2, Key.Numeric3, Key.Numeric0, Key.Ok }) {
			console.pressKey(k);
		}
		// The digits shift in as 00:01, 00:12, 01:23 and 12:30; 12 × 60 + 30 = 750 seconds, stored
		// as 750000 milliseconds.
		assertEquals(750000L, field(timer, "mLastTime"));

		// closing asks for confirmation; the close key again confirms and stops the timer
		console.pressKey(Key.MatchTimerClose);
		// The first close key opens the confirmation and the second confirms it: the helper is
		// cleared and the timer stops.
		console.pressKey(Key.MatchTimerClose);
		assertNull(field(view, "mConsoleInputStateHelper"));
		assertFalse((Boolean)field(view, "mIsMatchTimerStarted"));

		// previous period stops at the first one
		console.pressKey(Key.MatchPreviousPeriod);
		// From Second Half, previous goes to index 2. Undo on next period keeps stepping back to 1
		// and then 0, and a further step at 0 sends 0 again.
		expectCommand("SetPeriod", "2");
		for (String index : new String[] { "1", "0", "0" }) {
			console.pressKey(Key.MatchNextPeriod, ConsoleController.FUNCTION_KEY_UNDO);
			expectCommand("SetPeriod", index);
		}
		assertEquals("Pre Game", text(view, "mPeriodView"));

		// a period index from the software moves the tablet's period; the period name it sends is not taken
		control(set("Match:PeriodIndex", "5") + set("Match:Period", "Half"));
		waitUntil("the software's period index", () -> "Extra Time 1st".equals(text(view, "mPeriodView")));
		expectCommand("SetPeriod", "5");
	}

	/** Auto-locate on: when a half ends and the following break is of no length, the break is skipped. */
	@Test
	public void finishedHalfSkipsABreakOfNoLength() throws Exception {
		startMain(true);
		RugbyScoreboardView view = (RugbyScoreboardView)openMatch(1, "rugby");
		// Halves shrink to one second and the break to zero; 40:00 and 10:00 appear only as
		// period_time and break_time, so each replace changes exactly one property.
		software.setProperties(PROPERTIES.replace("\"40:00\"", "\"00:01\"").replace("\"10:00\"", "\"00:00\""));
		software.openScoreboard(OPEN);
		waitUntil("the team names arrive", () -> "Lions".equals(text(view, "mTeamANameView")));
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		console.pressKey(Key.BreakTimerStart);
		waitUntil("the first half follows the pre-game break", 20000, () -> "First Half".equals(text(view, "mPeriodView")));
		expectCommand("SetPeriod", "1");
		console.pressKey(Key.MatchTimerStart);
		waitUntil("the second half follows the first", 20000, () -> "Second Half".equals(text(view, "mPeriodView")));
		// With a zero break, the end of the first half goes straight to index 3, and no SetPeriod
		// 2 package comes before it.
		expectCommand("SetPeriod", "3");
	}
}
