/*
 * Robolectric tests for the badminton board, built on NetBoardTestBase's helpers for opening a
 * board, sending SetValue and visibility controls, and checking the commands the app sends. The
 * first test fills the board from the software, then works the toolbar, the card popups, the
 * board's own buttons and the IRM dialog. The second test covers the rules the board applies
 * itself: when a game may end, when the ends change, and which serve arrow lights. The third test
 * repeats the main commands from console keys. Several steps depend on the field-exchange flag,
 * which swaps the team that left- and right-hand controls act for.
 */
package com.alvilia.ultrascorecontroller.badminton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport;
import com.alvilia.ultrascorecontroller.scoreboard.CircleView;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.scoreboard.RectangleView;
import com.alvilia.ultrascorecontroller.scoreboard.TriangleView;
import com.alvilia.ultrascorecontroller.volleyball.NetBoardTestBase;

import org.junit.Test;

public class BadmintonTest extends NetBoardTestBase {
	/**
	 * A singles event with one player per team; the contest id 31 is expected in the commands.
	 */
	static final String OPEN = "<scoreboard><global version=\"2\" matchtype=\"badminton\"/><currentcontest>"
		+ "<event name=\"Men's Singles\" type1=\"S\"/><contest contestid=\"31\">"
		+ "<teama name=\"DEN\"><player name=\"Axelsen\"/></teama><teamb name=\"INA\"><player name=\"Ginting\"/></teamb>"
		+ "</contest></currentcontest></scoreboard>";
	/**
	 * Three games: a normal game is won at 21 and capped at 30, and the deciding game is won at 15
	 * and capped at 20. The tests wait for the last of these values before relying on them.
	 */
	static final String PROPERTIES = "<xml><property name=\"game_number\" value=\"3\"/>"
		+ "<property name=\"points_to_win_game\" value=\"21\"/><property name=\"max_points_to_win_game\" value=\"30\"/>"
		+ "<property name=\"points_to_win_game_on_tiebreak\" value=\"15\"/><property name=\"max_points_to_win_game_on_tiebreak\" value=\"20\"/></xml>";

	/**
	 * Reads the stored field-exchange flag of the current board.
	 */
	private boolean exchanged() {
		return ((MatchData)field(board(), "mFieldExchanged")).ReadBoolValue();
	}

	/**
	 * The card view's state: 1 while the card is shown and 0 once it is off, as the assertions
	 * below use it.
	 */
	private int card(String pView) {
		return ((RectangleView)field(board(), pView)).GetRectangleView();
	}

	/**
	 * Whether a serve-arrow triangle is lit.
	 */
	private boolean lit(String pTriangle) {
		return ((TriangleView)field(board(), pTriangle)).GetTriangleView();
	}

	/** The board opens from the software; toolbar, yellow / red card popups, the board's buttons and the IRM dialog send their commands. */
	@Test
	public void tabletBoardCardsAndIrm() throws Exception {
		startMain(false);
		open("badminton", OPEN, 31);
		assertTrue(board() instanceof BadmintonScoreboardView);
		assertEquals("Men's Singles", text("mEventView"));
		assertEquals("Axelsen", text("mTeamAPlayerView"));
		assertEquals("INA", text("mTeamBNameView"));
		// singles: no switch of players
		assertEquals(View.INVISIBLE, ((View)field(board(), "mSwitchTeamAPlayerView")).getVisibility());
		// Sends one control package and waits until team A's score shows 18, which tells the test
		// that the package has been applied.
		control(set("Match:Game", "Game 1") + set("TeamA:Score", "18") + set("TeamB:Score", "16") + set("TeamB:GameWon", "1")
			+ set("TeamA:Game1:Score", "19") + set("Match:Game1:Separator", "-") + set("TeamB:Game1:Score", "21")
			+ set("TeamA:Player1:Name", "Axelsen") + set("TeamA:IRM", "DNS") + visible("TeamB:Serve", true)
			+ visible("TeamA:YellowCard", true) + visible("TeamB:RedCard", true) + set("UpdateMatchState", "OPEN"),
			() -> "18".equals(text("mTeamAScoreView")));
		assertEquals("16", text("mTeamBScoreView"));
		assertEquals("1", text("mTeamBGameWonView"));
		// Game 1's result is shown in three views, team A's score, the separator and team B's
		// score, which together read "19-21".
		assertEquals("19-21", text("mGame1TeamAScoreView") + text("mGame1ColonView") + text("mGame1TeamBScoreView"));
		assertEquals("DNS", text("mTeamAIrmView"));
		// An IRM value such as DNS is shown in red, while a team without one shows "===".
		assertEquals(Color.RED, ((HintTextView)field(board(), "mTeamAIrmView")).GetActiveColor());
		assertEquals("===", text("mTeamBIrmView"));
		assertTrue(((CircleView)field(board(), "mTeamBServeView")).GetOnOff());
		assertEquals(1, card("mTeamAYellowCardView"));
		assertEquals(0, card("mTeamARedCardView"));
		assertEquals(1, card("mTeamBRedCardView"));
		savePng("badminton");
		// the cards go off again
		control(visible("TeamA:YellowCard", false), () -> card("mTeamAYellowCardView") == 0);

		Object bar = field(board(), "mBottomToolbar");
		// Before any exchange, each toolbar button sends its own team's command with contest id
		// 31.
		String[][] buttons = {{"mTeamARightToServeBtn", "TeamARightToServe"}, {"mTeamAYellowCardBtn", "TeamAYellowCard"},
			{"mTeamARedCardBtn", "TeamARedCard"}, {"mTeamBRedCardBtn", "TeamBRedCard"}, {"mTeamBYellowCardBtn", "TeamBYellowCard"},
			{"mTeamBRightToServeBtn", "TeamBRightToServe"}};
		for (String[] b : buttons) {
			click(bar, b[0]);
			command(b[1], "contestid=\"31\"");
		}
		// yellow / red card popups take a card back from the team on that side
		longClick(bar, "mTeamAYellowCardBtn");
		click(popup(), "mCancelYellowCardButton");
		command("TeamACancelYellowCard");
		// The close button dismisses the popup without sending anything more.
		click(popup(), "mCloseButton");
		assertFalse(popupShowing());
		longClick(bar, "mTeamBRedCardBtn");
		click(popup(), "mCancelRedCardButton");
		command("TeamBCancelRedCard");
		longClick(bar, "mNextGameBtn");
		click(popup(), "mPreviousSetButton");
		command("PreviousGame");
		// After the exchange the controls on each side act for the other team. The team A red-card
		// popup cancels team B's card, and the team B serve button sends TeamARightToServe.
		click(bar, "mExchangeBtn");
		assertTrue(exchanged());
		longClick(bar, "mTeamARedCardBtn");
		click(popup(), "mCancelRedCardButton");
		command("TeamBCancelRedCard");
		longClick(bar, "mTeamBYellowCardBtn");
		click(popup(), "mCancelYellowCardButton");
		command("TeamACancelYellowCard");
		click(bar, "mTeamBRightToServeBtn");
		command("TeamARightToServe");
		// Exchanging back restores the direct mapping that the board's own buttons below are
		// checked against.
		click(bar, "mExchangeBtn");
		assertFalse(exchanged());

		// the board's own buttons
		click(board(), "mTeamBScorePlusBtn");
		command("TeamBGotScore", "value=\"1\"");
		click(board(), "mTeamAScoreMinusBtn");
		command("TeamACancelScore", "value=\"1\"");
		click(board(), "mTeamBServe1View");
		// Team B's first serve view sends its serve command with value2="2".
		command("TeamBRightToServe", "value2=\"2\"");
		click(board(), "mSwitchTeamAPlayerView");
		command("SwitchPlayerA");
		click(board(), "mFinishBtn");
		command("Confirm", "value=\"true\"");
		click(board(), "mNextContestBtn");
		// The next contest is sent only after the confirmation dialog is accepted.
		dialogOk();
		command("OpenNextContest");
		// IRM dialog: "", DNS, WDN, RET, DSQ, DQB
		click(board(), "mTeamBIrmView");
		chooseInDialog(3);
		dialogOk();
		command("TeamBSetIRM", "value=\"RET\"");
		click(board(), "mTeamAIrmView");
		chooseInDialog(0);
		dialogOk();
		command("TeamASetIRM", "value=\"\"");
	}

	/** Change of ends at each new game and at 11 in the deciding game; the serve arrow; next game only on a won game (with the tiebreak limits in the deciding game). */
	@Test
	public void endsServeAndNextGame() throws Exception {
		startMain(false);
		open("badminton", OPEN, 31);
		software.setProperties(PROPERTIES);
		BadmintonScoreboardSettings settings = (BadmintonScoreboardSettings)field(board(), "mSettings");
		waitUntil("properties", () -> settings.GetMaxPointsToWinGameOnTiebreak() == 20);
		BadmintonScoreboardView view = (BadmintonScoreboardView)board();

		// game 1: 21:19 is won, 20:20 and 21:20 are not, 30:29 is won at the cap
		control(set("TeamA:Score", "21") + set("TeamB:Score", "19"), () -> "19".equals(text("mTeamBScoreView")));
		view.NextGame();
		command("NextGame");
		control(set("TeamA:Score", "20") + set("TeamB:Score", "20"), () -> "20".equals(text("mTeamAScoreView")));
		// At 20:20 the game is not won, so a confirmation dialog opens instead. The negative
		// button sends nothing.
		view.NextGame();
		noCommand();
		dialogButton(android.content.DialogInterface.BUTTON_NEGATIVE);
		noCommand();
		control(set("TeamA:Score", "21"), () -> "21".equals(text("mTeamAScoreView")));
		view.NextGame();
		noCommand();
		// At 21:20 the game is still not won, but accepting the dialog sends NextGame anyway.
		dialogOk();
		command("NextGame");
		// 29:30 ends the game at the cap of 30, even though the lead is only one point.
		control(set("TeamA:Score", "29") + set("TeamB:Score", "30"), () -> "30".equals(text("mTeamBScoreView")));
		view.NextGame();
		command("NextGame");
		// 11 points outside the deciding game change nothing
		control(set("TeamA:Score", "10") + set("TeamB:Score", "10"), () -> "10".equals(text("mTeamBScoreView")));
		control(set("TeamA:Score", "11"), () -> "11".equals(text("mTeamAScoreView")));
		assertFalse(exchanged());

		// game 2: ends change; game 3 of 3: again, and once more when a side first reaches 11
		control(set("Match:GameIndex", "2") + set("TeamA:Score", "0") + set("TeamB:Score", "0"), () -> exchanged());
		control(set("Match:GameIndex", "3"), () -> !exchanged());
		control(set("TeamA:Score", "10") + set("TeamB:Score", "10"), () -> "10".equals(text("mTeamAScoreView")));
		assertFalse(exchanged());
		control(set("TeamA:Score", "11"), () -> exchanged());
		control(set("TeamB:Score", "11") + set("TeamA:Score", "12"), () -> "12".equals(text("mTeamAScoreView")));
		assertTrue(exchanged());
		// deciding game limits: 15:13 is won, 15:14 is not, 20:19 is won at the cap
		control(set("TeamA:Score", "15") + set("TeamB:Score", "13"), () -> "13".equals(text("mTeamBScoreView")));
		// Deciding game limits: 15:13 is won at once. At 15:14 the dialog appears and is declined,
		// and 20:19 is won at the cap of 20.
		view.NextGame();
		command("NextGame");
		control(set("TeamB:Score", "14"), () -> "14".equals(text("mTeamBScoreView")));
		view.NextGame();
		noCommand();
		dialogButton(android.content.DialogInterface.BUTTON_NEGATIVE);
		control(set("TeamA:Score", "20") + set("TeamB:Score", "19"), () -> "20".equals(text("mTeamAScoreView")));
		view.NextGame();
		command("NextGame");

		// serve type 4 lights team B's first player, type 6 team A's second, on either ends
		control(set("Match:ServeType", "4"), () -> lit("mTeamBServe1View"));
		assertFalse(lit("mTeamAServe1View") || lit("mTeamAServe2View") || lit("mTeamBServe2View"));
		view.ExchangeField();
		// The lit arrow follows the team and not the side, so team B's first-player arrow stays
		// lit after the exchange.
		assertTrue(lit("mTeamBServe1View"));
		control(set("Match:ServeType", "6"), () -> lit("mTeamAServe2View"));
		// Serve type 0 lights no arrow.
		control(set("Match:ServeType", "0"), () -> !lit("mTeamAServe2View"));
	}

	/** Console: score, take-back, serve, game and change-of-ends keys. */
	@Test
	public void consoleKeys() throws Exception {
		startMain(true);
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		open("badminton", OPEN, 31);
		software.setProperties(PROPERTIES);
		waitUntil("properties", () -> ((BadmintonScoreboardSettings)field(board(), "mSettings")).GetPointsToWinGame() == 21);
		// The guest key for 2 points sends TeamBGotScore with value 2. The home key with the undo
		// function takes 1 point back.
		console.pressKey(Key.GuestScore2);
		command("TeamBGotScore", "value=\"2\"");
		console.pressKey(Key.HomeScore1, ConsoleController.FUNCTION_KEY_UNDO);
		command("TeamACancelScore", "value=\"1\"");
		console.pressKey(Key.GuestRighttoServe);
		command("TeamBRightToServe", "value2=\"1\"");
		console.pressKey(Key.MatchNextPeriod, ConsoleController.FUNCTION_KEY_UNDO);
		command("PreviousGame");
		// At 0:0 no game is won, so the period key asks for confirmation, and NextGame is sent
		// only after Ok.
		console.pressKey(Key.MatchNextPeriod);
		noCommand();
		dialogOk();
		command("NextGame");
		console.pressKey(Key.MatchExchageField);
		assertTrue(exchanged());
		// After the console's exchange key, the guest score key acts for team A.
		console.pressKey(Key.GuestScore1);
		command("TeamAGotScore", "value=\"1\"");
	}
}
