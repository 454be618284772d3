/*
 * Tests the football board in two modes. In tablet mode the board follows software control
 * messages (scores, period, event and player tables), and its bottom, left and right toolbars and
 * their popups send commands that the test checks. In console mode, console keys run the input
 * steps for score, card and substitution. A very short full time makes the clock pause on its own
 * at half time, and the test then steps the period list. list and pick work inside the player
 * popups: pick clicks a row of a popup's ListView the way a touch would.
 */
package com.alvilia.ultrascorecontroller.football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport;
import com.alvilia.ultrascorecontroller.handball.TeamBoardTestBase;

import java.util.List;

import org.junit.Test;

public class FootballTest extends TeamBoardTestBase {
	static final String OPEN = "<scoreboard matchname=\"Derby\"><global version=\"2\"/>"
		+ "<currentcontest><contest contestid=\"31\">"
		+ "<teama name=\"City\"><player number=\"7\" name=\"Gus\"/><player number=\"9\" name=\"Hal\"/></teama>"
		+ "<teamb name=\"United\"><player number=\"4\" name=\"Ivy\"/><player number=\"11\" name=\"Jo\"/></teamb>"
		+ "</contest></currentcontest></scoreboard>";

	/**
	 * Every popup used here keeps its rows in a field named mListView.
	 */
	ListView list(Object pPopup) {
		return (ListView)field(pPopup, "mListView");
	}

	void pick(Object pPopup, int pRow) {
		ListView list = list(pPopup);
		// The row's view is built from the adapter so the click has a real view. The row number
		// serves as both the position and the id.
		list.performItemClick(list.getAdapter().getView(pRow, null, list), pRow, pRow);
	}

	@Test
	public void tabletBoardToolbarsAndPlayerPopups() throws Exception {
		startMain(false);
		openMatch(1, "soccer");
		software.openScoreboard(OPEN);
		// The wait ends when the board reports contest 31 from OPEN, and only then are its views
		// read.
		waitUntil("contest id", () -> board().GetMatchID() == 31);
		assertEquals("Derby", text("mMatchNameView"));
		assertEquals("United", text("mTeamBNameView"));
		// A single message sets both scores and the period, and fills team A's event table and
		// player table with two lines each.
		software.control("<control><scoreboard><screen name=\"Scoreboard\">"
			+ "<command type=\"SetValue\" name=\"TeamA:Score\" value=\"2\"/><command type=\"SetValue\" name=\"TeamB:Score\" value=\"1\"/>"
			+ "<command type=\"SetValue\" name=\"Match:Period\" value=\"Second half\"/></screen>"
			+ "<table name=\"TeamAEventTable\"><line name=\"7 Gus\" event=\"Goal\" time=\"12'\" fontcolor=\"65535\"/>"
			+ "<line name=\"9 Hal\" event=\"Yellow card\" time=\"30'\" fontcolor=\"65535\"/></table>"
			+ "<table name=\"TeamAPlayerTable\"><line number=\"7\" name=\"Gus\" score=\"1\" yellowcard=\"0\" redcard=\"0\"/>"
			+ "<line number=\"9\" name=\"Hal\" score=\"1\" yellowcard=\"1\" redcard=\"0\"/></table>"
			+ "</scoreboard></control>");
		waitUntil("score", () -> "2".equals(text("mTeamAScoreView")));
		assertEquals("Second half", text("mPeriodView"));
		List<?> events = (List<?>)field(board(), "mTeamATableInfoList");
		assertEquals(2, events.size());
		List<FootballPlayerInfo> players = ((FootballScoreboardView)board()).GetTeamAPlayerInfoList();
		// Row 1 is Hal, whose line carries yellowcard="1".
		assertEquals("1", players.get(1).YellowCard.ReadValue());
		savePng("football");

		// bottom toolbar
		assertTrue(click("mTeamAGotScoreBtn").contains("contestid=\"31\" type=\"TeamAGotScore\" value=\"1\""));
		assertTrue(click("mNextPeriodBtn").contains("type=\"NextPeriod\""));
		assertTrue(click("mTimerStartBtn").contains("type=\"MatchTimerStart\""));
		assertTrue(click("mTimerPauseBtn").contains("type=\"MatchTimerPauseResume\""));
		assertTrue(click("mTimerStopBtn").contains("type=\"MatchTimerStop\""));
		((View)field(field(board(), "mBottomToolbar"), "mTeamBGotScoreBtn")).performLongClick();
		((View)field(popup().getContentView(), "mCancelGotScoreButton")).performClick();
		sent("type=\"TeamBCancelScore\" value=\"1\"");
		((View)field(field(board(), "mBottomToolbar"), "mNextPeriodBtn")).performLongClick();
		((View)field(popup().getContentView(), "mPreviousPeriodButton")).performClick();
		sent("type=\"PreviousPeriod\"");
		// the exchange button swaps the sides of the board and of the score buttons
		((View)field(field(board(), "mBottomToolbar"), "mExchangeBtn")).performClick();
		assertTrue(((MatchData)field(board(), "mFieldExchanged")).ReadBoolValue());
		assertTrue(click("mTeamBGotScoreBtn").contains("type=\"TeamAGotScore\""));

		// left toolbar: team A's players; the selected one scores, then gets a yellow card
		Object left = field(board(), "mLeftToolbar");
		((View)field(left, "mPlayerInfoBtn")).performClick();
		Object info = field(left, "mFootballPlayerInfoPopupView");
		// Row 1 of team A's list is player 9, Hal. That is the number the score command then
		// carries.
		pick(info, 1);
		idle();
		savePng(popup().getContentView(), "football_playerinfo");
		((View)field(info, "mGotScore1Btn")).performClick();
		sent("type=\"TeamAGotScore\" value=\"1\"");
		// A single score click sends two commands: the team goal first, then the player's goal for
		// number 9.
		sent("type=\"TeamAPlayerGotScore\" value=\"9\" value2=\"1\"");
		((View)field(left, "mPlayerInfoBtn")).performClick();
		// The popup field is read again after the button is pressed a second time.
		info = field(left, "mFootballPlayerInfoPopupView");
		((View)field(info, "mPlayerFoulBtn")).performClick();
		// Row 0 is player 7, so the yellow card command carries 7.
		pick(info, 0);
		((View)field(info, "mYellowCardBtn")).performClick();
		sent("type=\"TeamAPlayerYellowCard\" value=\"7\"");
		// right toolbar: team B's substitution; the checked player is on the court
		Object right = field(board(), "mRightToolbar");
		((View)field(right, "mSubstitutionBtn")).performClick();
		Object substitution = field(right, "mFootballSubstitutionPopupView");
		pick(substitution, 1);
		((View)field(substitution, "mOkBtn")).performClick();
		// Row 1 is checked before OK, and the command then carries 4 and 11, team B's two players
		// from OPEN.
		sent("type=\"TeamBPlayerOnOffCourt\" value=\"4\" value2=\"11\"");
		// a new player table while a popup is open
		((View)field(right, "mPlayerInfoBtn")).performClick();
		software.control("<control><scoreboard><table name=\"TeamBPlayerTable\">"
			+ "<line number=\"4\" name=\"Ivy\" score=\"0\" yellowcard=\"0\" redcard=\"1\"/></table></scoreboard></control>");
		// The table replaces team B's players with Ivy alone, so the list shrinks from two players
		// to one.
		waitUntil("team B players", () -> ((FootballScoreboardView)board()).GetTeamBPlayerInfoList().size() == 1);
		ListView shown = list(field(right, "mFootballPlayerInfoPopupView"));
		// Measuring and laying out the list lets it take in the adapter's new count before
		// getCount is read.
		shown.measure(0, 0);
		shown.layout(0, 0, 600, 400);
		assertEquals(1, shown.getCount());
	}

	/** Console mode with timing: score, card and substitution steps, and the half-time pause. */
	@Test
	public void consoleKeysInputStepsAndPeriods() throws Exception {
		startMain(true);
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		openMatch(1, "football");
		// With full_time at 00:02, half time falls one second into the first half, which keeps the
		// timed part of the test short.
		software.setProperties("<xml><property name=\"full_time\" value=\"00:02\"/><property name=\"extra_time\" value=\"30:00\"/></xml>");
		software.openScoreboard(OPEN);
		waitUntil("contest id", () -> board().GetMatchID() == 31);
		assertEquals("First half", text("mPeriodView"));

		console.pressKey(Key.HomeScore2);
		sent("type=\"TeamAGotScore\" value=\"2\"");
		// The step that follows the score-2 key takes the scorer: 7 is sent with value2 2, the
		// goals just scored.
		press(console, Key.Numeric7, Key.Ok);
		sent("type=\"TeamAPlayerGotScore\" value=\"7\" value2=\"2\"");
		// The foul key pressed twice gives a red card, and the digits 1 and 1 name player 11 of
		// team B.
		press(console, Key.GuestFoul, Key.GuestFoul, Key.Numeric1, Key.Numeric1, Key.Ok);
		sent("type=\"TeamBPlayerRedCard\" value=\"11\"");
		// substitution: off, then on; cancel in the second step goes back to the first
		press(console, Key.HomeSubstitution, Key.Numeric7, Key.Ok, Key.Cancel, Key.Numeric9, Key.Ok, Key.Numeric7, Key.Ok);
		// Worked through the keys: 7 is typed, then Cancel goes back to the first step, 9 goes off
		// and 7 comes on. The command therefore carries value 9 and value2 7.
		sent("type=\"TeamASubstitution\" value=\"9\" value2=\"7\"");

		// the clock pauses itself at half time (half of 00:02); resuming goes to the second half
		console.pressKey(Key.MatchTimerStart);
		waitUntil("half-time pause", () -> (Boolean)field(board(), "mIsMatchTimerPaused"));
		assertEquals("First half", text("mPeriodView"));
		console.pressKey(Key.MatchTimerStart);
		// Resuming after the half-time pause sends period 3, and the board shows the second half.
		sent("type=\"SetPeriod\" value=\"3\"");
		assertEquals("Second half", text("mPeriodView"));
		// with the clock stopped the period keys step at once, down to the first half
		console.pressKey(Key.MatchTimerClose);
		console.pressKey(Key.MatchTimerClose);
		waitUntil("stopped", () -> !(Boolean)field(board(), "mIsMatchTimerStarted"));
		// Three presses from the second half still end on the first half. Extra presses leave the
		// period where it is.
		press(console, Key.MatchPreviousPeriod, Key.MatchPreviousPeriod, Key.MatchPreviousPeriod);
		assertEquals("First half", text("mPeriodView"));
		// the software's period index moves the console board too, and the next key reaches full time
		software.control("<control><scoreboard><screen name=\"Scoreboard\">"
			+ "<command type=\"SetValue\" name=\"Match:PeriodIndex\" value=\"8\"/></screen></scoreboard></control>");
		waitUntil("penalty kicks", () -> "Penalty Kick".equals(text("mPeriodView")));
		console.pressKey(Key.MatchNextPeriod);
		// The helper field is non-null only while an input step is waiting, so OK is pressed only
		// when a confirmation was asked for.
		if (field(board(), "mConsoleInputStateHelper") != null) {
			console.pressKey(Key.Ok); // asked first while the clock counts as started
		}
		assertEquals("Full time", text("mPeriodView"));
	}
}
