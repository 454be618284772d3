/*
 * Robolectric tests for the Aussie rules football board, in both the tablet and the console mode.
 * Each test calls startMain, opens the board through openMatch and the simulated software side,
 * and waits until the team names are shown. It then clicks toolbar buttons, popups and board
 * views, or presses console keys. After each action it checks the XML command the app sends, or
 * reads the board's and the timer manager's private fields through field(). The restart test
 * relies on the values the software sets being stored, so that a new activity shows them again.
 */
package com.alvilia.ultrascorecontroller.aussierulesfootball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.alvilia.ultrascorecontroller.AppTestBase;
import com.alvilia.ultrascorecontroller.aussierulesfootball.console.AussierulesFootballCloseMatchTimerStateHelper;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport;
import com.alvilia.ultrascorecontroller.scoreboard.CircleView;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AussierulesFootballTest extends AppTestBase {
	/**
	 * Every expected command must carry the contest id 15 given here; expectCommand fails on a
	 * package without it.
	 */
	static final String OPEN = "<scoreboard><global version=\"2\" matchtype=\"aussierulesfootball\"/><currentcontest>"
		+ "<contest contestid=\"15\"><teama name=\"Swans\"/><teamb name=\"Crows\"/></contest></currentcontest></scoreboard>";

	/**
	 * startMain must already have run. The wait on team A's name makes sure the open-scoreboard
	 * XML has been applied before any assertion reads the board.
	 */
	private AussierulesFootballScoreboardView open() throws Exception {
		AussierulesFootballScoreboardView view = (AussierulesFootballScoreboardView)openMatch(1, "aussierulesfootball");
		software.openScoreboard(OPEN);
		waitUntil("the team names arrive", () -> "Swans".equals(text(view, "mTeamANameView")));
		return view;
	}

	/**
	 * Reads a named HintTextView field through reflection and returns the text it shows.
	 */
	static String text(Object pView, String pField) {
		return ((HintTextView)field(pView, pField)).GetHintText();
	}

	/**
	 * Takes the next package for type 33 and checks it as plain text, so an empty pValue matches
	 * only value="". The whole package text is the failure message.
	 */
	private void expectCommand(String pType, String pValue) throws Exception {
		String text = expectPackage(33).text();
		assertTrue(text, text.contains("type=\"" + pType + "\"") && text.contains("value=\"" + pValue + "\"")
			&& text.contains("contestid=\"15\""));
	}

	/**
	 * Reads a named CircleView field through reflection and returns its on/off state.
	 */
	private static boolean lit(Object pView, String pField) {
		return ((CircleView)field(pView, pField)).GetOnOff();
	}

	@Test
	public void tabletToolbarPopupsPenaltyLightsAndScores() throws Exception {
		startMain(false);
		AussierulesFootballScoreboardView view = open();
		assertEquals("Crows", text(view, "mTeamBNameView"));
		Object toolbar = field(view, "mBottomToolbar");
		// Pairs of a toolbar field name and the command type its click must send. The commands are
		// checked one per click, in this order, so a click that sends nothing fails the next
		// expectCommand.
		String[][] buttons = { { "mTeamASuperGoalBtn", "TeamASuperGoal" }, { "mTeamAGoalBtn", "TeamAGoal" },
			{ "mTeamABehindBtn", "TeamABehind" }, { "mTeamBSuperGoalBtn", "TeamBSuperGoal" }, { "mTeamBGoalBtn", "TeamBGoal" },
			{ "mTeamBBehindBtn", "TeamBBehind" }, { "mNextPeriodBtn", "NextPeriod" }, { "mTimerStartBtn", "MatchTimerStart" },
			{ "mTimerPauseBtn", "MatchTimerPauseResume" }, { "mTimerStopBtn", "MatchTimerStop" }, { "mBuzzerBtn", "MatchBuzzer" } };
		for (String[] b : buttons) {
			((View)field(toolbar, b[0])).performClick();
			expectCommand(b[1], "");
		}
		// A long click opens a popup whose first child is taken as its single action, for example
		// the undo of a super goal or the step back to the previous period.
		String[][] popups = { { "mTeamASuperGoalBtn", "TeamACancelSuperGoal" }, { "mTeamBGoalBtn", "TeamBCancelGoal" },
			{ "mTeamABehindBtn", "TeamACancelBehind" }, { "mNextPeriodBtn", "PreviousPeriod" } };
		for (String[] p : popups) {
			((View)field(toolbar, p[0])).performLongClick();
			// The popup is shown only after the main looper runs, so getLatestPopupWindow would
			// otherwise miss it.
			idle();
			((ViewGroup)shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
			expectCommand(p[1], "");
		}

		// the penalty lights are exclusive; off sends an empty value
		assertTrue(lit(view, "mPenaltyOffLightView"));
		((View)field(view, "mPenaltyRedLightView")).performClick();
		expectCommand("PenaltyLight", "RED");
		assertTrue(lit(view, "mPenaltyRedLightView") && !lit(view, "mPenaltyOffLightView"));
		((View)field(view, "mPenaltyGreenLightView")).performClick();
		expectCommand("PenaltyLight", "GREEN");
		assertTrue(lit(view, "mPenaltyGreenLightView") && !lit(view, "mPenaltyRedLightView"));
		((View)field(view, "mPenaltyOffLightView")).performClick();
		expectCommand("PenaltyLight", "");
		assertFalse(lit(view, "mPenaltyGreenLightView"));
		((View)field(view, "mTeamBBehindsView")).performClick();
		// A tap on the shown behinds count sends the same command as the toolbar's team B behind
		// button.
		expectCommand("TeamBBehind", "");

		// goal 6, behind 1: the software reports the counts and the total
		software.control("<controls><scoreboard><screen name=\"Scoreboard\">"
			+ "<command type=\"SetValue\" name=\"TeamA:Goals\" value=\"3\"/><command type=\"SetValue\" name=\"TeamA:Behinds\" value=\"4\"/>"
			+ "<command type=\"SetValue\" name=\"TeamA:Total\" value=\"22\"/><command type=\"SetValue\" name=\"TeamB:SuperGoals\" value=\"1\"/>"
			+ "<command type=\"SetValue\" name=\"TeamB:Total\" value=\"9\"/></screen></scoreboard></controls>");
		// Only the team A total is waited for; the other four values from the same control package
		// are then read directly.
		waitUntil("the counts arrive", () -> "22".equals(text(view, "mTeamATotalView")));
		assertEquals("3", text(view, "mTeamAGoalsView"));
		assertEquals("4", text(view, "mTeamABehindsView"));
		assertEquals("1", text(view, "mTeamBSuperGoalsView"));
		assertEquals("9", text(view, "mTeamBTotalView"));
		savePng("aussierulesfootball");
	}

	/** The software's counts are stored, so after a restart the board comes back with them. */
	@Test
	public void countsComeBackAfterARestart() throws Exception {
		startMain(false);
		AussierulesFootballScoreboardView view = open();
		software.control("<controls><scoreboard><screen name=\"Scoreboard\">"
			+ "<command type=\"SetValue\" name=\"TeamA:SuperGoals\" value=\"1\"/><command type=\"SetValue\" name=\"TeamA:Goals\" value=\"3\"/>"
			+ "<command type=\"SetValue\" name=\"TeamB:Behinds\" value=\"4\"/><command type=\"SetValue\" name=\"TeamA:Total\" value=\"27\"/></screen></scoreboard></controls>");
		waitUntil("the counts arrive", () -> "27".equals(text(view, "mTeamATotalView")));

		// Tears the activity down. The received packages are cleared so that expectPackage(1) can
		// only match what the restarted app sends.
		controller.pause().stop().destroy();
		software.received.clear();
		startMain(false);
		expectPackage(1);
		// After the restart the earlier view reference belongs to the destroyed activity, so the
		// values are read from the new board().
		Object board = board();
		assertEquals("1", text(board, "mTeamASuperGoalsView"));
		assertEquals("3", text(board, "mTeamAGoalsView"));
		assertEquals("4", text(board, "mTeamBBehindsView"));
		assertEquals("27", text(board, "mTeamATotalView"));
	}

	@Test
	public void consoleKeysRunTheMatchTimerAndPeriods() throws Exception {
		startMain(true);
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		AussierulesFootballScoreboardView view = (AussierulesFootballScoreboardView)openMatch(1, "aussierulesfootball");
		software.setProperties("<properties><property name=\"count_method\" value=\"countdown\"/>"
			+ "<property name=\"period_time\" value=\"20:00\"/></properties>");
		software.openScoreboard(OPEN);
		waitUntil("the team names arrive", () -> "Swans".equals(text(view, "mTeamANameView")));
		Object timer = field(activity, "mMatchTimerManager");
		assertEquals("20:00", field(timer, "mCountDownInitTime"));

		console.pressKey(Key.MatchNextPeriod);
		expectCommand("NextPeriod", "");
		// The undo function key turns Next Period into Previous Period.
		console.pressKey(Key.MatchNextPeriod, ConsoleController.FUNCTION_KEY_UNDO);
		expectCommand("PreviousPeriod", "");
		console.pressKey(Key.MatchBuzzer);
		expectCommand("MatchBuzzer", "");

		console.pressKey(Key.MatchTimerStart);
		assertTrue((Boolean)field(view, "mIsMatchTimerStarted"));
		// a running timer is not modified
		console.pressKey(Key.MatchTimerModify);
		// A null helper means that no console input step was opened.
		assertNull(field(view, "mConsoleInputStateHelper"));
		console.pressKey(Key.MatchTimerPause);
		assertTrue((Boolean)field(view, "mIsMatchTimerPaused"));
		// Once the timer is paused, Modify opens the time input. The digits 0,5,0,0 and Ok give
		// 05:00, which is 300000 ms.
		console.pressKey(Key.MatchTimerModify);
		for (Key k : new Key[] { Key.Numeric0, Key.Numeric5, Key.Numeric0, Key.Numeric0, Key.Ok }) {
			console.pressKey(k);
		}
		assertEquals(300000L, field(timer, "mLastTime"));
		console.pressKey(Key.MatchTimerPlus);
		assertEquals("the step is 10 tenths", 301000L, field(timer, "mLastTime"));
		// With the undo function key, Minus steps back by 100 ms: 301000 − 100 = 300900.
		console.pressKey(Key.MatchTimerMinus, ConsoleController.FUNCTION_KEY_UNDO);
		assertEquals(300900L, field(timer, "mLastTime"));

		// Close first opens a confirmation step, and Ok then stops the timer. The timer is reset
		// to the 20:00 period time, which is 1200000 ms.
		console.pressKey(Key.MatchTimerClose);
		assertTrue(field(view, "mConsoleInputStateHelper") instanceof AussierulesFootballCloseMatchTimerStateHelper);
		console.pressKey(Key.Ok);
		assertNull(field(view, "mConsoleInputStateHelper"));
		assertFalse((Boolean)field(view, "mIsMatchTimerStarted"));
		assertEquals(1200000L, field(timer, "mLastTime"));
	}
}
