/*
 * Robolectric tests for the baseball board. The first test works the judge panel's buttons and
 * checks each command. It then has the software set counts and inning scores, including the
 * mapping of extra innings onto later columns. Two more tests cover the tablet timer tap and the
 * console timer keys, which open input steps and change the board's own timer. Values are read
 * through field() from the board's MatchData cells, score views and the five LED digits of the
 * timer view.
 */
package com.alvilia.ultrascorecontroller.baseball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alvilia.ultrascorecontroller.AppTestBase;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.baseball.console.BaseballModifyMatchTimeStateHelper;
import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.scoreboard.LedNumericView;
import com.alvilia.ultrascorecontroller.scoreboard.ScoreTextView;

import org.junit.Test;

public class BaseballTest extends AppTestBase {
	/**
	 * The match id 21 here comes back as contestid 21 in every command that expectCommand checks.
	 */
	static final String OPEN = "<scoreboard><global matchid=\"21\" matchtype=\"baseball\"/>"
		+ "<info name=\"TeamA:Name\" value=\"Giants\"/><info name=\"TeamB:Name\" value=\"Dodgers\"/></scoreboard>";

	/**
	 * Waits for match id 21, so that the open-scoreboard XML has been applied before the test
	 * acts.
	 */
	private BaseballScoreboardView open() throws Exception {
		BaseballScoreboardView view = (BaseballScoreboardView)openMatch(1, "baseball");
		software.openScoreboard(OPEN);
		waitUntil("the open-scoreboard command", () -> view.GetMatchID() == 21);
		return view;
	}

	/**
	 * Takes the next package for type 33 and fails, showing its text, unless it has this command
	 * type and contest id 21.
	 */
	private void expectCommand(String pType) throws Exception {
		String text = expectPackage(33).text();
		assertTrue(text, text.contains("type=\"" + pType + "\"") && text.contains("contestid=\"21\""));
	}

	/**
	 * The stored value of an inning cell; an empty string means no score is set.
	 */
	private static String stored(Object pView, String pField) {
		return ((MatchData)field(pView, pField)).ReadValue();
	}

	private static int score(Object pView, String pField) {
		return ((ScoreTextView)field(pView, pField)).GetScore();
	}

	/**
	 * Wraps SetValue commands in the Scoreboard screen's control envelope.
	 */
	private void control(String pCommands) throws Exception {
		software.control("<controls><scoreboard><screen name=\"Scoreboard\">" + pCommands + "</screen></scoreboard></controls>");
	}

	static String set(String pName, String pValue) {
		return "<command type=\"SetValue\" name=\"" + pName + "\" value=\"" + pValue + "\"/>";
	}

	@Test
	public void judgePanelSendsCountsAndTheSoftwareFillsTheInnings() throws Exception {
		startMain(false);
		BaseballScoreboardView view = open();
		assertEquals("Dodgers", ((HintTextView)field(view, "mTeamBNameView")).GetHintText());

		Object panel = field(view, "mJudgePanelView");
		// Pairs of a judge-panel button and the command its click sends, checked one per click in
		// this order.
		String[][] buttons = { { "mBallPlusButton", "IncBall" }, { "mBallMinusButton", "DecBall" },
			{ "mStrikePlusButton", "IncStrike" }, { "mStrikeMinusButton", "DecStrike" }, { "mOutPlusButton", "IncOut" },
			{ "mOutMinusButton", "DecOut" }, { "mRunsPlusButton", "IncRuns" }, { "mRunsMinusButton", "DecRuns" },
			{ "mHitsPlusButton", "IncHits" }, { "mHitsMinusButton", "DecHits" }, { "mErrPlusButton", "IncErr" },
			{ "mErrMinusButton", "DecErr" }, { "mPrevInningButton", "PreviousInning" }, { "mNextInningButton", "NextInning" },
			{ "mNextBatterButton", "NextBatter" } };
		for (String[] b : buttons) {
			((View)field(panel, b[0])).performClick();
			expectCommand(b[1]);
		}

		control(set("Match:Inning", "3") + set("TeamA:Inning1:Score", "0") + set("TeamA:Inning3:Score", "2")
			+ set("TeamB:Inning2:Score", "1") + set("TeamA:Runs", "2") + set("TeamB:Runs", "1") + set("TeamA:Hits", "5")
			+ set("TeamB:Err", "1") + set("Match:Ball", "3") + set("Match:Strike", "2") + set("Match:Out", "1"));
		// The test waits on the out count and then reads the rest of the same package.
		waitUntil("the counts arrive", () -> score(view, "mOutView") == 1);
		assertEquals("2", stored(view, "mTeamAInning3Score"));
		assertEquals("1", stored(view, "mTeamBInning2Score"));
		assertEquals(2, score(view, "mTeamARunsView"));
		assertEquals(5, score(view, "mTeamAHitsView"));
		assertEquals(1, score(view, "mTeamBErrView"));
		assertEquals(3, score(view, "mBallView"));
		assertEquals(2, score(view, "mStrikeView"));
		savePng("baseball");

		// extra innings: from inning 10 the software's innings 1..3 fill columns 10..12, 4..9 are dropped
		control(set("Match:Inning", "11") + set("TeamB:Inning2:Score", "3") + set("TeamA:Inning1:Score", "1")
			+ set("TeamA:Inning5:Score", "7") + set("TeamB:Runs", "4"));
		waitUntil("the extra inning arrives", () -> score(view, "mTeamBRunsView") == 4);
		// At inning 11, team B's inning 2 lands in column 2 + 9 = 11, while column 2 keeps its
		// earlier 1.
		assertEquals("3", stored(view, "mTeamBInning11Score"));
		assertEquals("1", stored(view, "mTeamBInning2Score"));
		// Team A's inning 1 goes to column 10, and column 1 keeps its earlier 0. Inning 5 is
		// dropped, so column 5 stays empty.
		assertEquals("1", stored(view, "mTeamAInning10Score"));
		assertEquals("0", stored(view, "mTeamAInning1Score"));
		assertEquals("", stored(view, "mTeamAInning5Score"));
	}

	/** Tablet: a tap on the timer sends its start command to the software. */
	@Test
	public void tabletTimerTapSendsStart() throws Exception {
		startMain(false);
		((View)field(open(), "mMatchTimerView")).performClick();
		expectCommand("MatchTimerStart");
	}

	/** The time the board's timer view shows, e.g. "05000" for 05:00.0. */
	private static String shownTime(Object pView) {
		String time = "";
		// The five LED digits are read in order and joined, so 10:00.0 reads "10000".
		for (int i = 1; i <= 5; i++) {
			time += ((LedNumericView)field(field(pView, "mMatchTimerView"), "mLedNumericView" + i)).GetNumeric();
		}
		return time;
	}

	/** Console mode with timing on: the timer keys open the board's input steps and drive its own timer. */
	@Test
	public void consoleTimerKeysOpenTheInputSteps() throws Exception {
		startMain(true);
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		BaseballScoreboardView view = open();
		// Sets a 10:00 count-down, which the board shows as "10000".
		software.control("<control><matchtimer><command type=\"ResetTimerCountDown\" mode=\"MatchTimer\" countdowninittime=\"10:00\"/></matchtimer></control>");
		waitUntil("the timer is set", () -> "10000".equals(shownTime(view)));
		// closing needs a started timer
		console.pressKey(Key.MatchTimerClose);
		assertNull(field(view, "mConsoleInputStateHelper"));
		// Modify opens the time input step. The digits 1,5,0,0 and Ok set 15:00.0 and close the
		// step.
		console.pressKey(Key.MatchTimerModify);
		assertTrue(field(view, "mConsoleInputStateHelper") instanceof BaseballModifyMatchTimeStateHelper);
		for (Key k : new Key[] { Key.Numeric1, Key.Numeric5, Key.Numeric0, Key.Numeric0, Key.Ok }) {
			console.pressKey(k);
		}
		assertNull(field(view, "mConsoleInputStateHelper"));
		assertEquals("15000", shownTime(view));
		console.pressKey(Key.MatchTimerPlus);
		// Plus adds one second, from "15000" to "15010".
		assertEquals("15010", shownTime(view));
		console.pressKey(Key.MatchTimerClose);
		console.pressKey(Key.Ok);
		// Close followed by Ok brings the shown time back to 10:00.0, the count-down start set
		// above.
		assertEquals("10000", shownTime(view));
	}
}
