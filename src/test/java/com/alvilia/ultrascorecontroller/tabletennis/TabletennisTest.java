/*
 * Checks the table tennis net board for a doubles team contest: the board opens from scoreboard
 * XML, control batches fill scores, players, cards, IRM and state, and toolbar buttons, card
 * popups, board buttons, the timeout popup and the IRM dialog send the expected commands. Other
 * tests cover the small-screen serve icon, change of ends per game and at 5 points in the deciding
 * game, serve markers and first-server colours, when NextGame is sent at once, and console keys.
 * exchanged() and lit() read the board's ends flag and serve markers by field name; PROPERTIES
 * sets five games of 11 points, with 99 as the highest points to win.
 */
package com.alvilia.ultrascorecontroller.tabletennis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.scoreboard.RectangleView;
import com.alvilia.ultrascorecontroller.scoreboard.TriangleView;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton.ButtonPosition;
import com.alvilia.ultrascorecontroller.volleyball.NetBoardTestBase;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class TabletennisTest extends NetBoardTestBase {
	/**
	 * The contest is marked as doubles, with two players on each side, which the switch-player
	 * views and serve markers rely on.
	 */
	static final String OPEN = "<scoreboard><global version=\"2\" matchtype=\"tabletennis\"/><currentcontest>"
		+ "<event name=\"Men's Team\" type1=\"T\"/><contest contestid=\"21\" type2=\"D\">"
		+ "<teama name=\"CHN\"><player name=\"Ma\"/><player name=\"Fan\"/></teama>"
		+ "<teamb name=\"JPN\"><player name=\"Harimoto\"/><player name=\"Togami\"/></teamb></contest></currentcontest></scoreboard>";
	static final String PROPERTIES = "<xml><property name=\"game_number\" value=\"5\"/>"
		+ "<property name=\"points_to_win_game\" value=\"11\"/><property name=\"max_points_to_win_game\" value=\"99\"/></xml>";

	private boolean exchanged() {
		return ((MatchData)field(board(), "mFieldExchanged")).ReadBoolValue();
	}

	private boolean lit(String pTriangle) {
		return ((TriangleView)field(board(), pTriangle)).GetTriangleView();
	}

	/** The board opens from the software; the toolbar, the card popups, the board's buttons and the IRM dialog send their commands. */
	@Test
	public void tabletBoardToolbarCardsAndIrm() throws Exception {
		startMain(false);
		open("tabletennis", OPEN, 21);
		assertTrue(board() instanceof TabletennisScoreboardView);
		assertEquals("Men's Team", text("mEventView"));
		assertEquals("Ma/Fan", text("mTeamAPlayerView"));
		assertEquals("JPN", text("mTeamBNameView"));
		// The switch-player view is expected visible for this two-player contest.
		assertEquals(View.VISIBLE, ((View)field(board(), "mSwitchTeamAPlayerView")).getVisibility());
		control(set("Match:Game", "Game 2") + set("TeamA:Score", "7") + set("TeamB:Score", "5") + set("TeamA:GameWon", "1")
			+ set("TeamA:Game1:Score", "11") + set("Match:Game1:Separator", "-") + set("TeamB:Game1:Score", "8")
			+ set("TeamA:Player1:Name", "Ma") + set("TeamA:Player2:Name", "Fan") + set("TeamB:Player1:Name", "Harimoto")
			+ set("TeamB:IRM", "RET") + set("Match:ExpediteSystem", "true") + visible("TeamA:Serve", true)
			+ visible("TeamB:YellowCard", true) + visible("TeamA:WhiteCard", true) + set("UpdateMatchState", "CONFIRMED"),
			() -> "7".equals(text("mTeamAScoreView")));
		assertEquals("Game 2", text("mGameView"));
		assertEquals("11-8", text("mGame1TeamAScoreView") + text("mGame1ColonView") + text("mGame1TeamBScoreView"));
		assertEquals("Harimoto", text("mTeamBPlayer1View"));
		assertEquals("RET", text("mTeamBIrmView"));
		// With team B holding RET, the assertion pins that team A's IRM view shows "===".
		assertEquals("===", text("mTeamAIrmView"));
		// A yellow card set visible shows as rectangle state 1 on team B, while team A's red card
		// stays at 0.
		assertEquals(1, ((RectangleView)field(board(), "mTeamBYellowCardView")).GetRectangleView());
		assertEquals(0, ((RectangleView)field(board(), "mTeamARedCardView")).GetRectangleView());
		// The UpdateMatchState value CONFIRMED marks the match finished.
		assertTrue(((MatchData)field(board(), "mMatchFinished")).ReadBoolValue());
		savePng("tabletennis");

		Object bar = field(board(), "mBottomToolbar");
		String[][] buttons = {{"mTeamARightToServeBtn", "TeamARightToServe"}, {"mTeamAYellowCardBtn", "TeamAYellowCard"},
			{"mTeamARedCardBtn", "TeamARedCard"}, {"mTeamBRedCardBtn", "TeamBRedCard"}, {"mTeamBYellowCardBtn", "TeamBYellowCard"},
			{"mTeamBRightToServeBtn", "TeamBRightToServe"}};
		for (String[] b : buttons) {
			click(bar, b[0]);
			command(b[1], "contestid=\"21\"");
		}
		// a white card (timeout) also shows the one-minute timeout popup; closing the match closes it
		click(bar, "mTeamBWhiteCardBtn");
		command("TeamBWhiteCard");
		TabletennisTimeoutPopupView timeout = (TabletennisTimeoutPopupView)field(board(), "mTimeoutPopupView");
		assertTrue(((android.widget.PopupWindow)field(timeout, "mPopupWindow")).isShowing());
		// long presses take back a card or go back a game
		longClick(bar, "mTeamAYellowCardBtn");
		click(popup(), "mCancelYellowCardButton");
		command("TeamACancelYellowCard");
		// After a cancel the popup is still showing, so closing it is checked on its own.
		click(popup(), "mCloseButton");
		assertFalse(popupShowing());
		longClick(bar, "mTeamBRedCardBtn");
		click(popup(), "mCancelRedCardButton");
		command("TeamBCancelRedCard");
		longClick(bar, "mTeamAWhiteCardBtn");
		click(popup(), "mCancelWhiteCardButton");
		command("TeamACancelWhiteCard");
		longClick(bar, "mNextGameBtn");
		click(popup(), "mPreviousSetButton");
		command("PreviousGame");
		click(bar, "mExchangeBtn");
		assertTrue(exchanged());
		// With ends exchanged, team A's yellow card button sends TeamBYellowCard; the second
		// exchange then restores normal sides.
		click(bar, "mTeamAYellowCardBtn");
		command("TeamBYellowCard");
		click(bar, "mExchangeBtn");

		// the board's own buttons
		click(board(), "mTeamAScorePlusBtn");
		command("TeamAGotScore", "value=\"1\"");
		click(board(), "mTeamBScoreMinusBtn");
		command("TeamBCancelScore", "value=\"1\"");
		click(board(), "mTeamAServe1View");
		// Serve marker 1 sends value2 2 and marker 2 sends value2 1, so value2 does not simply
		// repeat the marker's number.
		command("TeamARightToServe", "value=\"1\"", "value2=\"2\"");
		click(board(), "mTeamBServe2View");
		command("TeamBRightToServe", "value=\"1\"", "value2=\"1\"");
		click(board(), "mSwitchTeamBPlayerView");
		command("SwitchPlayerB");
		click(board(), "mExpediteSystemBtn");
		command("ExpediteSystem", "value=\"false\"");
		click(board(), "mFinishBtn");
		// The finish button sends Confirm, not Finish as on the squash board.
		command("Confirm", "value=\"false\"");
		click(board(), "mNextContestBtn");
		dialogOk();
		command("OpenNextContest");
		// IRM: team A withdraws (DNS, WDR, RET, W/O, DSQ, DQB)
		click(board(), "mTeamAIrmView");
		// Index 4 must land on W/O, the fourth named choice, so one entry comes before DNS in this
		// list.
		chooseInDialog(4);
		dialogOk();
		command("TeamASetIRM", "value=\"W/O\"");

		// Opening another sport replaces the board, and the timeout popup from the old board must
		// be closed with it.
		software.open(1, "volleyball");
		waitUntil("the next board", () -> !(board() instanceof TabletennisScoreboardView));
		assertFalse(((android.widget.PopupWindow)field(timeout, "mPopupWindow")).isShowing());
	}

	/** On a small screen (small buttons) the right-to-serve icon at the left is the small serve icon. */
	@Test
	@Config(qualifiers = "w600dp-h400dp-land-mdpi")
	public void smallRightToServeIconAtTheLeft() throws Exception {
		createMain();
		ToolbarButton button = new ToolbarButton(activity, ButtonPosition.Left, R.drawable.btn_possession_right_middle, 1.0f);
		// With a 600dp-wide landscape screen and a scale of 1.0, the button swaps the middle serve
		// drawable for the small one.
		assertEquals(R.drawable.btn_possession_right_small, field(button, "mResource"));
	}

	/** Change of ends at each new game and at 5 points in the deciding game; the serve arrow and first server; next game only on a won game. */
	@Test
	public void endsServeAndNextGame() throws Exception {
		startMain(false);
		open("tabletennis", OPEN, 21);
		software.setProperties(PROPERTIES);
		TabletennisScoreboardSettings settings = (TabletennisScoreboardSettings)field(board(), "mSettings");
		// Properties are applied asynchronously; five games makes game 5 the deciding game.
		waitUntil("properties", () -> settings.GetGameNumber() == 5);
		assertFalse(exchanged());
		// game 2: ends change once; 5 points there change nothing
		control(set("Match:GameIndex", "2") + set("TeamA:Score", "4") + set("TeamB:Score", "4"), () -> exchanged());
		// In a game that is not the decider, reaching 5 points leaves the ends where they are.
		control(set("Match:GameIndex", "2") + set("TeamA:Score", "5"), () -> "5".equals(text("mTeamAScoreView")));
		assertTrue(exchanged());
		// game 5 of 5: ends change at the start and again when the first side reaches 5
		control(set("Match:GameIndex", "5") + set("TeamA:Score", "0") + set("TeamB:Score", "0"), () -> !exchanged());
		control(set("TeamA:Score", "4") + set("TeamB:Score", "4"), () -> "4".equals(text("mTeamBScoreView")));
		assertFalse(exchanged());
		// Team B reaching 5 first flips the ends once more.
		control(set("TeamB:Score", "5"), () -> exchanged());
		// Team A then reaching 5 and 6 does not flip again, since only the first side to reach 5
		// counts.
		control(set("TeamA:Score", "5") + set("TeamA:Score", "6"), () -> "6".equals(text("mTeamAScoreView")));
		assertTrue(exchanged());

		// serve type 2 lights team A's first player, type 7 team B's second, whatever the ends
		control(set("Match:ServeType", "2"), () -> lit("mTeamAServe1View"));
		assertFalse(lit("mTeamAServe2View") || lit("mTeamBServe1View") || lit("mTeamBServe2View"));
		control(set("Match:ServeType", "7"), () -> lit("mTeamBServe2View"));
		assertFalse(lit("mTeamAServe1View"));
		// the first server's name is highlighted
		control(set("Match:FirstServePlayer", "TEAMA_1"), () -> "TEAMA_1".equals(((MatchData)field(board(), "mFirstServePlayer")).ReadValue()));
		assertEquals(Color.YELLOW, ((HintTextView)field(board(), "mTeamAPlayer1View")).GetActiveColor());
		assertEquals(Color.WHITE, ((HintTextView)field(board(), "mTeamAPlayer2View")).GetActiveColor());
		control(set("Match:FirstServePlayer", "TEAMB_2"), () -> ((HintTextView)field(board(), "mTeamBPlayer2View")).GetActiveColor() == Color.YELLOW);
		assertEquals(Color.WHITE, ((HintTextView)field(board(), "mTeamAPlayer1View")).GetActiveColor());

		// a won game (11:9, 12:10) goes on at once; 11:10 asks first
		TabletennisScoreboardView view = (TabletennisScoreboardView)board();
		// At 11:9 the game is won, so NextGame goes out at once; 11:10 lacks a two-point lead and
		// needs the dialog, and 12:10 is won again.
		control(set("TeamA:Score", "11") + set("TeamB:Score", "9"), () -> "9".equals(text("mTeamBScoreView")));
		view.NextGame();
		command("NextGame");
		control(set("TeamB:Score", "10"), () -> "10".equals(text("mTeamBScoreView")));
		view.NextGame();
		noCommand();
		dialogOk();
		command("NextGame");
		control(set("TeamA:Score", "12"), () -> "12".equals(text("mTeamAScoreView")));
		view.NextGame();
		command("NextGame");
	}

	/** Console: score, take-back, serve, game and change-of-ends keys. */
	@Test
	public void consoleKeys() throws Exception {
		startMain(true);
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		open("tabletennis", OPEN, 21);
		// In console mode the board has no bottom toolbar.
		assertNull(field(board(), "mBottomToolbar"));
		software.setProperties(PROPERTIES);
		// Points to win must be known before the next-period key is judged below.
		waitUntil("properties", () -> ((TabletennisScoreboardSettings)field(board(), "mSettings")).GetPointsToWinGame() == 11);
		console.pressKey(Key.HomeScore2);
		command("TeamAGotScore", "value=\"2\"");
		console.pressKey(Key.GuestScore1, ConsoleController.FUNCTION_KEY_UNDO);
		command("TeamBCancelScore", "value=\"1\"");
		console.pressKey(Key.HomeRighttoServe);
		command("TeamARightToServe", "value2=\"1\"");
		console.pressKey(Key.MatchPreviousPeriod);
		command("PreviousGame");
		console.pressKey(Key.MatchNextPeriod);
		// The next-period key sends nothing until the dialog is confirmed.
		noCommand();
		dialogOk();
		command("NextGame");
		console.pressKey(Key.MatchExchageField);
		assertTrue(exchanged());
		console.pressKey(Key.HomeScore3);
		// After the ends change the home score key scores for team B.
		command("TeamBGotScore", "value=\"3\"");
	}
}
