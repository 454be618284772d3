/*
 * Checks the tennis board in tablet mode and in console mode, using NetBoardTestBase. In tablet
 * mode, SetValue and SetVisible commands from the software fill the points, set games, hidden sets
 * and serve markers. Then each toolbar button, both point popups and two board taps are matched
 * with the command package they send. In console mode, key presses are matched the same way. Each
 * command check reads the next package, so it must follow the action that sent it.
 */
package com.alvilia.ultrascorecontroller.tennis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.scoreboard.TriangleView;
import com.alvilia.ultrascorecontroller.volleyball.NetBoardTestBase;

import org.junit.Test;

public class TennisTest extends NetBoardTestBase {
	/**
	 * Team A has two players and team B has one, so team A's player view shows a slash-joined pair
	 * and team B's shows a single name.
	 */
	static final String OPEN = "<scoreboard><global version=\"2\" matchtype=\"tennis\"/><currentcontest>"
		+ "<event name=\"Mixed Doubles\"/><contest contestid=\"11\">"
		+ "<teama name=\"AUS\"><player name=\"Ash\"/><player name=\"Nick\"/></teama>"
		+ "<teamb name=\"ESP\"><player name=\"Rafa\"/></teamb></contest></currentcontest></scoreboard>";

	/**
	 * Reads whether the serve triangle of the named board field is on.
	 */
	private boolean serve(String pView) {
		return ((TriangleView)field(board(), pView)).GetTriangleView();
	}

	/** The board opens from the software; points, games of each set and the serve show; buttons and the points popup send commands. */
	@Test
	public void tabletBoardToolbarAndPopup() throws Exception {
		startMain(false);
		open("tennis", OPEN, 11);
		assertTrue(board() instanceof TennisScoreboardView);
		assertEquals("Mixed Doubles", text("mEventView"));
		assertEquals("AUS", text("mTeamANameView"));
		assertEquals("Ash/Nick", text("mTeamAPlayerView"));
		assertEquals("Rafa", text("mTeamBPlayerView"));
		// points and games of the sets from the software; sets 4 and 5 hidden; service to team B
		control(set("TeamA:Points", "40") + set("TeamB:Points", "AD") + set("TeamA:Set1:Score", "6") + set("TeamB:Set1:Score", "4")
			+ set("TeamA:Set2:Score", "5") + set("TeamB:Set2:Score", "7") + set("TeamA:Set3:Score", "2")
			+ visible("TeamA:Set4:Score", false) + visible("TeamB:Set4:Score", false) + visible("Misc:Set5", false)
			+ visible("TeamA:Serve", false) + visible("TeamB:Serve", true),
			() -> "AD".equals(text("mTeamBPointsView")));
		// The control call waits only for team B's AD. The other values arrive in the same batch,
		// so they are checked afterwards without waiting.
		assertEquals("40", text("mTeamAPointsView"));
		// Team B's third-set score is never set here, yet it shows 0, giving 2:0.
		assertEquals("6:4 5:7 2:0", text("mTeamASet1ScoreView") + ":" + text("mTeamBSet1ScoreView") + " "
			+ text("mTeamASet2ScoreView") + ":" + text("mTeamBSet2ScoreView") + " " + text("mTeamASet3ScoreView") + ":" + text("mTeamBSet3ScoreView"));
		assertFalse(((HintTextView)field(board(), "mTeamASet4ScoreView")).GetVisible());
		assertFalse(((HintTextView)field(board(), "mSet5View")).GetVisible());
		assertTrue(((HintTextView)field(board(), "mSet3View")).GetVisible());
		assertTrue(serve("mTeamBServeView"));
		assertFalse(serve("mTeamAServeView"));
		savePng("tennis");

		Object bar = field(board(), "mBottomToolbar");
		// Each pair is a toolbar button field and the command type its click must send, tagged
		// with contest 11 from OPEN. The loop expects the packages in this order.
		String[][] buttons = {{"mTeamAGotPointsBtn", "TeamAGotScore"}, {"mTeamAAceBtn", "TeamAAce"}, {"mTeamAFaultBtn", "TeamAFault"},
			{"mNextSetBtn", "NextSet"}, {"mTeamBFaultBtn", "TeamBFault"}, {"mTeamBAceBtn", "TeamBAce"}, {"mTeamBGotPointsBtn", "TeamBGotScore"}};
		for (String[] b : buttons) {
			click(bar, b[0]);
			command(b[1], "contestid=\"11\"");
		}
		// A long press opens the points popup, and its cancel button takes back a point for that
		// side. Close hides the popup before team B's is opened.
		longClick(bar, "mTeamAGotPointsBtn");
		click(popup(), "mCancelGotPointsButton");
		command("TeamACancelScore");
		click(popup(), "mCloseButton");
		assertFalse(popupShowing());
		longClick(bar, "mTeamBGotPointsBtn");
		click(popup(), "mCancelGotPointsButton");
		command("TeamBCancelScore");

		// taps on the board: a point, the right to serve (value 1, 1)
		click(board(), "mTeamBPointsView");
		command("TeamBGotScore");
		click(board(), "mTeamAServeView");
		command("TeamARightToServe", "value=\"1\"", "value2=\"1\"");
	}

	/** Console: point, take-back, serve and buzzer keys. */
	@Test
	public void consoleKeys() throws Exception {
		// Unlike the tablet test, this one starts with true and connects the console before
		// opening the board.
		startMain(true);
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		open("tennis", OPEN, 11);
		console.pressKey(Key.HomeScore1);
		command("TeamAGotScore");
		// The undo function key turns the guest score key into a take-back for team B.
		console.pressKey(Key.GuestScore1, ConsoleController.FUNCTION_KEY_UNDO);
		command("TeamBCancelScore");
		// The serve key sends value 1, as the board tap does, but no value2 is checked here.
		console.pressKey(Key.GuestRighttoServe);
		command("TeamBRightToServe", "value=\"1\"");
		console.pressKey(Key.MatchBuzzer);
		command("MatchBuzzer");
	}
}
