/*
 * Tests the volleyball board through NetBoardTestBase in three scenarios. In tablet mode, the
 * software fills scores, sets, timeouts and substitutions, and each toolbar button, popup and
 * board tap is matched with its command. In console mode, keys send commands and run the timeout
 * and break timers. In the third, SetValue score changes start or close a team's technical timeout
 * timer. The set index moves in steps of two: even values are sets and the odd values between them
 * are breaks.
 */
package com.alvilia.ultrascorecontroller.volleyball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport;
import com.alvilia.ultrascorecontroller.scoreboard.CircleView;

import org.junit.Test;

public class VolleyballTest extends NetBoardTestBase {
	/**
	 * Match id 5 comes from the global element and the names from info elements, so every command
	 * below carries contestid 5.
	 */
	static final String OPEN = "<scoreboard><global matchid=\"5\" matchtype=\"volleyball\"/>"
		+ "<info name=\"Match:Name\" value=\"Final\"/><info name=\"TeamA:Name\" value=\"Brazil\"/>"
		+ "<info name=\"TeamB:Name\" value=\"Italy\"/></scoreboard>";
	/**
	 * The console test waits for the 00:30 timeout time before pressing keys. The
	 * technical-timeout test waits for the enable flag.
	 */
	static final String PROPERTIES = "<xml><property name=\"break_time\" value=\"03:00\"/>"
		+ "<property name=\"timeout_time\" value=\"00:30\"/><property name=\"enable_technical_timeout\" value=\"true\"/>"
		+ "<property name=\"technical_timeout_time\" value=\"01:00\"/></xml>";

	/** The board opens from the software; its toolbar buttons, popups and taps send their commands. */
	@Test
	public void tabletBoardToolbarAndPopups() throws Exception {
		startMain(false);
		open("volleyball", OPEN, 5);
		assertTrue(board() instanceof VolleyballScoreboardView);
		assertEquals("Final", text("mMatchNameView"));
		assertEquals("Brazil", text("mTeamANameView"));
		assertEquals("Italy", text("mTeamBNameView"));
		// Waits only for team A's 12. The other values come in the same control batch and are
		// asserted afterwards without waiting.
		control(set("TeamA:Score", "12") + set("TeamB:Score", "10") + set("TeamA:SetWon", "1") + set("TeamB:SetWon", "0")
			+ set("TeamA:Serve", "1") + set("TeamB:Serve", "0") + set("Match:Set", "Set 2") + set("TeamA:Set1:Score", "25")
			+ set("Match:Set1:Separator", ":") + set("TeamB:Set1:Score", "21") + set("TeamA:Timeout", "1")
			+ set("TeamB:Timeout", "2") + set("TeamA:Substitution", "3") + set("TeamB:Substitution", "4"),
			() -> "12".equals(text("mTeamAScoreView")));
		assertEquals("10", text("mTeamBScoreView"));
		assertEquals("1", text("mTeamASetWonView"));
		assertTrue(((CircleView)field(board(), "mTeamAServeView")).GetOnOff());
		assertFalse(((CircleView)field(board(), "mTeamBServeView")).GetOnOff());
		assertEquals("Set 2", text("mSetView"));
		// Set 1's score is built from three views: A's games, the separator sent as
		// Match:Set1:Separator, and B's games.
		assertEquals("25:21", text("mSet1TeamAScoreView") + text("mSet1ColonView") + text("mSet1TeamBScoreView"));
		assertEquals("2", text("mTeamBTimeoutView"));
		assertEquals("3", text("mTeamASubstitutionView"));
		assertEquals("4", text("mTeamBSubstitutionView"));
		savePng("volleyball");

		Object bar = field(board(), "mBottomToolbar");
		// The loop clicks the buttons in this order and expects each command in turn, so the pairs
		// must keep the order in which the packages arrive.
		String[][] buttons = {
			{"mTeamAGotScoreBtn", "TeamAGotScore"}, {"mTeamATimeoutBtn", "TeamATimeout"},
			{"mTeamASubstitutionBtn", "TeamASubstitution"}, {"mTeamARightToServeBtn", "TeamARightToServe"},
			{"mNextPeriodBtn", "NextSet"}, {"mPeriodScoreBtn", "UpdateSetScore"}, {"mRestStartBtn", "BreakTimerStart"},
			{"mRestStopBtn", "BreakTimerStop"}, {"mTeamBRightToServeBtn", "TeamBRightToServe"},
			{"mTeamBSubstitutionBtn", "TeamBSubstitution"}, {"mTeamBTimeoutBtn", "TeamBTimeout"}, {"mTeamBGotScoreBtn", "TeamBGotScore"}};
		for (String[] b : buttons) {
			click(bar, b[0]);
			command(b[1], "contestid=\"5\"");
		}
		// long presses: take back a point, a timeout, a substitution; step back a set
		longClick(bar, "mTeamAGotScoreBtn");
		click(popup(), "mCancelGotScoreButton");
		// Only the point take-back is checked for value 1. Close hides the popup before the next
		// long press opens another.
		command("TeamACancelScore", "value=\"1\"");
		click(popup(), "mCloseButton");
		assertFalse(popupShowing());
		longClick(bar, "mTeamBTimeoutBtn");
		click(popup(), "mCancelTimeoutButton");
		command("TeamBCancelTimeout");
		longClick(bar, "mTeamASubstitutionBtn");
		click(popup(), "mCancelSubstitutionBtn");
		command("TeamACancelSubstitution");
		longClick(bar, "mNextPeriodBtn");
		// A long press on next period offers the step back, which sends PreviousSet.
		click(popup(), "mPreiousPeriodBtn");
		command("PreviousSet");

		// change of ends: the left-hand buttons and popups act on team B
		click(bar, "mExchangeBtn");
		assertTrue(((MatchData)field(board(), "mFieldExchanged")).ReadBoolValue());
		// With ends changed, team A's score button sends TeamBGotScore. Team A's timeout popup
		// cancels team B's timeout, and team B's substitution popup cancels team A's substitution.
		click(bar, "mTeamAGotScoreBtn");
		command("TeamBGotScore", "value=\"1\"");
		longClick(bar, "mTeamATimeoutBtn");
		click(popup(), "mCancelTimeoutButton");
		command("TeamBCancelTimeout");
		longClick(bar, "mTeamBSubstitutionBtn");
		click(popup(), "mCancelSubstitutionBtn");
		command("TeamACancelSubstitution");
		// A second exchange sets the flag back, so the taps below act on their own teams.
		click(bar, "mExchangeBtn");
		assertFalse(((MatchData)field(board(), "mFieldExchanged")).ReadBoolValue());

		// taps on the board: score, timeout and substitution counts
		click(board(), "mTeamBScoreView");
		command("TeamBGotScore", "value=\"1\"");
		click(board(), "mTeamATimeoutView");
		command("TeamATimeout");
		click(board(), "mTeamBSubstitutionView");
		command("TeamBSubstitution");
	}

	/** Console: score, serve, substitution and timeout keys; timeouts run the team's timer; sets step with their breaks. */
	@Test
	public void consoleKeysTimeoutsAndSets() throws Exception {
		startMain(true);
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		open("volleyball", OPEN, 5);
		// Properties reach the board from the software, so the test waits for the 00:30 timeout
		// time before pressing keys.
		software.setProperties(PROPERTIES);
		VolleyballScoreboardSettings settings = (VolleyballScoreboardSettings)field(board(), "mSettings");
		waitUntil("properties", () -> "00:30".equals(settings.GetTimeoutTime()));
		// a new match starts in set 1
		assertEquals("Set 1", text("mSetView"));
		assertEquals(0, ((MatchData)field(board(), "mSetIndex")).ReadIntValue());

		console.pressKey(Key.HomeScore2);
		command("TeamAGotScore", "value=\"2\"");
		// With the undo function key, the guest score key becomes a take-back carrying the key's
		// own count, 3.
		console.pressKey(Key.GuestScore3, ConsoleController.FUNCTION_KEY_UNDO);
		command("TeamBCancelScore", "value=\"3\"");
		console.pressKey(Key.GuestRighttoServe);
		command("TeamBRightToServe", "value=\"1\"");
		console.pressKey(Key.HomeSubstitution);
		command("TeamASubstitution");
		console.pressKey(Key.GuestSubstitution, ConsoleController.FUNCTION_KEY_UNDO);
		command("TeamBCancelSubstitution");

		// a timeout: the count goes up and team A's timeout timer runs; the key again closes it
		console.pressKey(Key.HomeTimeout);
		command("TeamAIncTimeout");
		waitUntil("team A's timeout timer runs", () -> (boolean)field(board(), "mIsTeamATimeout"));
		// A second press of the same timeout key closes the running timer; no command is checked
		// for that press.
		console.pressKey(Key.HomeTimeout);
		waitUntil("team A's timeout timer closes", () -> !(boolean)field(board(), "mIsTeamATimeout"));
		console.pressKey(Key.GuestTimeout);
		command("TeamBIncTimeout");
		waitUntil("team B's timeout timer runs", () -> (boolean)field(board(), "mIsTeamBTimeout"));
		// With undo, the guest timeout key cancels team B's timeout instead of adding one.
		console.pressKey(Key.GuestTimeout, ConsoleController.FUNCTION_KEY_UNDO);
		command("TeamBCancelTimeout");

		// next period: the break between sets, with its break timer; then set 2; back again
		console.pressKey(Key.MatchNextPeriod);
		// Index 1 is the break after set 1, so the set label reads Break.
		command("SetSet", "value=\"1\"");
		assertEquals("Break", text("mSetView"));
		console.pressKey(Key.BreakTimerStart);
		waitUntil("the break timer runs", () -> (boolean)field(board(), "mIsIntermissionTimerStarted"));
		console.pressKey(Key.BreakTimerPause);
		// The pause key toggles: the first press pauses the break timer and the second resumes it.
		waitUntil("the break timer pauses", () -> (boolean)field(board(), "mIsIntermissionTimerPaused"));
		console.pressKey(Key.BreakTimerPause);
		waitUntil("the break timer resumes", () -> !(boolean)field(board(), "mIsIntermissionTimerPaused"));
		console.pressKey(Key.BreakTimerStop);
		waitUntil("the break timer stops", () -> !(boolean)field(board(), "mIsIntermissionTimerStarted"));
		console.pressKey(Key.MatchNextPeriod);
		command("SetSet", "value=\"2\"");
		assertEquals("Set 2", text("mSetView"));
		// Undo on next period steps back from 2 to 1, and previous period steps from 1 to 0. Each
		// sends the new index.
		console.pressKey(Key.MatchNextPeriod, ConsoleController.FUNCTION_KEY_UNDO);
		command("SetSet", "value=\"1\"");
		console.pressKey(Key.MatchPreviousPeriod);
		command("SetSet", "value=\"0\"");
		assertEquals("Set 1", text("mSetView"));
		// the software moves to set 3; its set label stays the console's own
		control(set("Match:SetIndex", "4") + set("Match:Set", "other"), () -> "Set 3".equals(text("mSetView")));
		// The board takes index 4 as set 3 and sends it back as SetSet 4.
		command("SetSet", "value=\"4\"");

		// change of ends: the home keys act on team B
		console.pressKey(Key.MatchExchageField);
		console.pressKey(Key.HomeScore1);
		command("TeamBGotScore", "value=\"1\"");
	}

	/** Technical timeouts: when the leading team reaches 8 or 16 in sets 1 to 4 (setting on), its timeout timer runs. */
	@Test
	public void technicalTimeoutAtEightAndSixteen() throws Exception {
		startMain(true);
		open("volleyball", OPEN, 5);
		software.setProperties(PROPERTIES);
		VolleyballScoreboardSettings settings = (VolleyballScoreboardSettings)field(board(), "mSettings");
		// Waits until the board has read the enable_technical_timeout property.
		waitUntil("properties", () -> settings.GetEnableTechnicalTimeout());
		// 7:7 -> 7:8, team B leads at 8
		control(set("TeamA:Score", "7") + set("TeamB:Score", "7"), () -> "7".equals(text("mTeamBScoreView")));
		// At 7:7 no timer runs; the one-point step to 8 then starts team B's.
		assertFalse((boolean)field(board(), "mIsTeamBTimeout"));
		control(set("TeamB:Score", "8"), () -> (boolean)field(board(), "mIsTeamBTimeout"));
		// team A at 9 (not 8 or 16): no timer of its own
		control(set("TeamA:Score", "9"), () -> "9".equals(text("mTeamAScoreView")));
		// The lead passes to team A at 9:8, but 9 is not a trigger value.
		assertFalse((boolean)field(board(), "mIsTeamATimeout"));
		// 15:16 -> team A leads at 16: its timer runs and team B's closes
		control(set("TeamB:Score", "15") + set("TeamA:Score", "16"), () -> (boolean)field(board(), "mIsTeamATimeout"));
		// Team A's timer at 16 replaces team B's, which closes without a key press.
		waitUntil("team B's timer closes", () -> !(boolean)field(board(), "mIsTeamBTimeout"));
		// set 5 has none: 7:7 -> 8:7 there
		control(set("Match:SetIndex", "8"), () -> "Set 5".equals(text("mSetView")));
		// Index 8 is set 5 (2 × 4), and the board sends it back as SetSet 8.
		command("SetSet", "value=\"8\"");
		control(set("TeamA:Score", "7") + set("TeamB:Score", "7"), () -> "7".equals(text("mTeamAScoreView")));
		// Team A's timer from the 16 is still running, so a home timeout key press closes it
		// first. Without this, the final check could not tell whether reaching 8 started it.
		board().ProcessConsoleKeyPressed(ConsoleController.Key.HomeTimeout, 0);
		waitUntil("team A's timer closes", () -> !(boolean)field(board(), "mIsTeamATimeout"));
		control(set("TeamA:Score", "8"), () -> "8".equals(text("mTeamAScoreView")));
		// At 8:7 in set 5, team A leads at 8, yet no timer starts.
		assertFalse((boolean)field(board(), "mIsTeamATimeout"));
	}
}
