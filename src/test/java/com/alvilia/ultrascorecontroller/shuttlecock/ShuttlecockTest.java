/*
 * Tests the shuttlecock board, built on the net-board harness, against contest 9. SetValue
 * controls from the software fill scores, sets won, serve lamps, set scores, timeouts and
 * substitutions. Toolbar buttons, long-press popups and taps on score views send type-33 commands.
 * The change of ends both mirrors the layout and makes the right-hand controls act on team A.
 * Console tests check how keys map to commands and check the tablet's own timeout and break
 * timers, which are found by name in the activity's sub-timer manager.
 */
package com.alvilia.ultrascorecontroller.shuttlecock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport;
import com.alvilia.ultrascorecontroller.scoreboard.CircleView;
import com.alvilia.ultrascorecontroller.scoreboard.ScoreTextView;
import com.alvilia.ultrascorecontroller.subtimer.SubTimer;
import com.alvilia.ultrascorecontroller.volleyball.NetBoardTestBase;

import java.util.List;

import org.junit.Test;

public class ShuttlecockTest extends NetBoardTestBase {
	/**
	 * The match name sits on the scoreboard element itself, while the version 2 contest carries ID
	 * 9 and the team names.
	 */
	static final String OPEN = "<scoreboard matchname=\"Cup Final\"><global version=\"2\" matchtype=\"shuttlecock\"/>"
		+ "<currentcontest><contest contestid=\"9\"><teama name=\"East\"/><teamb name=\"West\"/></contest></currentcontest></scoreboard>";

	/**
	 * Reads the numeric score of a ScoreTextView field of the current board.
	 */
	private int score(String pView) {
		return ((ScoreTextView)field(board(), pView)).GetScore();
	}

	/** The board opens from the software; values from the software show; toolbar buttons, popups and taps send their commands. */
	@Test
	public void tabletBoardToolbarAndPopups() throws Exception {
		startMain(false);
		open("shuttlecock", OPEN, 9);
		assertTrue(board() instanceof ShuttlecockScoreboardView);
		assertEquals("Cup Final", text("mMatchNameView"));
		assertEquals("East", text("mTeamANameView"));
		assertEquals("West", text("mTeamBNameView"));
		// The predicate waits only for team A's 14; the other values from the same batch are read
		// afterwards without waiting.
		control(set("TeamA:Score", "14") + set("TeamB:Score", "9") + set("TeamA:SetWon", "1") + set("Match:SetName", "Set 2")
			+ set("TeamB:Serve", "1") + set("TeamA:Serve", "0") + set("TeamA:Set1:Score", "21") + set("Match:Set1:Separator", "-")
			+ set("TeamB:Set1:Score", "18") + set("TeamB:Timeout", "1") + set("TeamA:Substitution", "2"),
			() -> score("mTeamAScoreView") == 14);
		assertEquals(9, score("mTeamBScoreView"));
		assertEquals("1", text("mTeamASetWonView"));
		assertEquals("Set 2", text("mSetNameView"));
		// TeamB:Serve 1 lights team B's serve lamp, and TeamA:Serve 0 turns team A's off.
		assertTrue(((CircleView)field(board(), "mTeamBServeView")).GetOnOff());
		assertFalse(((CircleView)field(board(), "mTeamAServeView")).GetOnOff());
		// Set 1 is shown as three views: 21, the - separator and 18.
		assertEquals("21-18", text("mSet1TeamAScoreView") + text("mSet1ColonView") + text("mSet1TeamBScoreView"));
		assertEquals("1", text("mTeamBTimeoutView"));
		assertEquals("2", text("mTeamASubstitutionView"));
		savePng("shuttlecock");

		Object bar = field(board(), "mBottomToolbar");
		String[][] buttons = {
			{"mTeamAGotScoreBtn", "TeamAGotScore"}, {"mTeamATimeoutBtn", "TeamATimeout"},
			{"mTeamASubstitutionBtn", "TeamASubstitution"}, {"mTeamARightToServeBtn", "TeamARightToServe"},
			{"mNextPeriodBtn", "NextSet"}, {"mPeriodScoreBtn", "SetScore"}, {"mRestStartBtn", "BreakTimerStart"},
			{"mRestStopBtn", "BreakTimerStop"}, {"mTeamBRightToServeBtn", "TeamBRightToServe"},
			{"mTeamBSubstitutionBtn", "TeamBSubstitution"}, {"mTeamBTimeoutBtn", "TeamBTimeout"}, {"mTeamBGotScoreBtn", "TeamBGotScore"}};
		// Each button must send the next command with contest 9; while the ends are not changed,
		// the right-hand buttons send team B commands.
		for (String[] b : buttons) {
			click(bar, b[0]);
			command(b[1], "contestid=\"9\"");
		}
		longClick(bar, "mTeamBGotScoreBtn");
		click(popup(), "mCancelGotScoreButton");
		command("TeamBCancelScore", "value=\"1\"");
		// The got-score popup stays open after cancelling, and its close button must dismiss it.
		click(popup(), "mCloseButton");
		assertFalse(popupShowing());
		longClick(bar, "mTeamATimeoutBtn");
		click(popup(), "mCancelTimeoutButton");
		command("TeamACancelTimeout");
		longClick(bar, "mTeamBSubstitutionBtn");
		click(popup(), "mCancelSubstitutionBtn");
		command("TeamBCancelSubstitution");
		longClick(bar, "mNextPeriodBtn");
		click(popup(), "mPreiousPeriodBtn");
		command("PreviousSet");

		// change of ends: the right-hand buttons act on team A
		click(bar, "mExchangeBtn");
		// The swap is held in the board's mFieldExchanged flag; while it is set, the right-hand
		// got-score and timeout buttons send team A commands.
		assertTrue(((MatchData)field(board(), "mFieldExchanged")).ReadBoolValue());
		click(bar, "mTeamBGotScoreBtn");
		command("TeamAGotScore");
		longClick(bar, "mTeamBTimeoutBtn");
		click(popup(), "mCancelTimeoutButton");
		command("TeamACancelTimeout");
		// Changing ends again restores the normal mapping before the score views are tapped.
		click(bar, "mExchangeBtn");

		// Tapping a score, timeout or substitution view sends the same command as the matching
		// toolbar button.
		click(board(), "mTeamAScoreView");
		command("TeamAGotScore", "value=\"1\"");
		click(board(), "mTeamBTimeoutView");
		command("TeamBTimeout");
		click(board(), "mTeamASubstitutionView");
		command("TeamASubstitution");
	}

	/** Console: keys send their commands; timeouts and the break run the tablet's own timers. */
	@Test
	public void consoleKeysTimeoutsAndBreak() throws Exception {
		startMain(true);
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		open("shuttlecock", OPEN, 9);
		software.setProperties("<xml><property name=\"break_time\" value=\"02:00\"/><property name=\"timeout_time\" value=\"00:30\"/></xml>");
		ShuttlecockScoreboardSettings settings = (ShuttlecockScoreboardSettings)field(board(), "mSettings");
		// The properties arrive later, so the test waits for the break time before it starts any
		// timers.
		waitUntil("properties", () -> "02:00".equals(settings.GetBreakTime()));

		// Home score 3 sends three points for team A; with undo, home score 1 cancels one point.
		console.pressKey(Key.HomeScore3);
		command("TeamAGotScore", "value=\"3\"");
		console.pressKey(Key.HomeScore1, ConsoleController.FUNCTION_KEY_UNDO);
		command("TeamACancelScore", "value=\"1\"");
		console.pressKey(Key.HomeRighttoServe);
		command("TeamARightToServe", "value=\"1\"");
		console.pressKey(Key.GuestSubstitution);
		command("TeamBSubstitution");
		console.pressKey(Key.MatchNextPeriod);
		command("NextSet");
		console.pressKey(Key.MatchNextPeriod, ConsoleController.FUNCTION_KEY_UNDO);
		command("PreviousSet");
		console.pressKey(Key.MatchBuzzer);
		command("MatchBuzzer");
		console.pressKey(Key.ShowPlayerScreen);
		command("ShowPlayerScreen");

		console.pressKey(Key.GuestTimeout);
		// The guest timeout key sends TeamBIncTimeout and also starts team B's timeout timer on
		// the tablet; the same key pressed again closes that timer.
		command("TeamBIncTimeout");
		waitUntil("team B's timeout timer runs", () -> (boolean)field(board(), "mIsTeamBTimeout"));
		console.pressKey(Key.GuestTimeout);
		waitUntil("team B's timeout timer closes", () -> !(boolean)field(board(), "mIsTeamBTimeout"));
		// With undo, the home timeout key sends TeamACancelTimeout.
		console.pressKey(Key.HomeTimeout, ConsoleController.FUNCTION_KEY_UNDO);
		command("TeamACancelTimeout");

		console.pressKey(Key.BreakTimerStart);
		// breakTimer() can return null before the break has been started, so the check for null
		// comes first.
		waitUntil("the break timer runs", () -> breakTimer() != null && (boolean)field(breakTimer(), "mIsTiming"));
		console.pressKey(Key.BreakTimerPause);
		waitUntil("the break timer pauses", () -> (boolean)field(breakTimer(), "mIsPaused"));
		console.pressKey(Key.BreakTimerStop);
		waitUntil("the break timer closes", () -> (boolean)field(breakTimer(), "mIsClosed"));

		// change of ends: the guest keys act on team A
		console.pressKey(Key.MatchExchageField);
		// After the swap, guest score 2 scores two points for team A.
		console.pressKey(Key.GuestScore2);
		command("TeamAGotScore", "value=\"2\"");
	}

	/** The change of ends lays team A's views out on the right. */
	@Test
	public void changeOfEndsSwapsTheSides() throws Exception {
		startMain(false);
		open("shuttlecock", OPEN, 9);
		click(field(board(), "mBottomToolbar"), "mExchangeBtn");
		// After the swap, team A's score view lies to the right of team B's.
		assertTrue(((View)field(board(), "mTeamAScoreView")).getLeft() > ((View)field(board(), "mTeamBScoreView")).getLeft());
	}

	/** Console: the break pause key pauses a running break, and pressed again resumes it. */
	@Test
	public void consoleBreakPauseKeyResumes() throws Exception {
		startMain(true);
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		open("shuttlecock", OPEN, 9);
		software.setProperties("<xml><property name=\"break_time\" value=\"02:00\"/></xml>");
		waitUntil("properties", () -> "02:00".equals(((ShuttlecockScoreboardSettings)field(board(), "mSettings")).GetBreakTime()));
		console.pressKey(Key.BreakTimerStart);
		waitUntil("the break timer runs", () -> breakTimer() != null && (boolean)field(breakTimer(), "mIsTiming"));
		console.pressKey(Key.BreakTimerPause);
		waitUntil("the break timer pauses", () -> (boolean)field(breakTimer(), "mIsPaused"));
		// The pause key toggles: a second press clears mIsPaused and the break runs again.
		console.pressKey(Key.BreakTimerPause);
		waitUntil("the break timer resumes", () -> !(boolean)field(breakTimer(), "mIsPaused"));
	}

	private SubTimer breakTimer() {
		// Scans the activity's sub-timer list for the timer named Match:BreakTimer, and returns
		// null when no such timer has been created.
		for (Object t : (List<?>)field(field(activity, "mSubTimerManager"), "mTimerList")) {
			if (((SubTimer)t).GetTimerName().equals("Match:BreakTimer")) {
				return (SubTimer)t;
			}
		}
		return null;
	}
}
