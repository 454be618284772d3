/*
 * Checks the squash net board in tablet mode and console mode: the board is opened from scoreboard
 * XML, SetValue batches fill scores, games, serve, IRM and finish state, and every toolbar button,
 * card popup, board button and dialog must send the expected command to the software. It also
 * checks the change of ends when a new game starts, the serve arrow, when next game is sent at
 * once, and that console keys follow the ends. exchanged() reads the board's ends flag, which
 * decides which team a side's buttons and keys act for.
 */
package com.alvilia.ultrascorecontroller.squash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport;
import com.alvilia.ultrascorecontroller.scoreboard.CircleView;
import com.alvilia.ultrascorecontroller.scoreboard.TriangleView;
import com.alvilia.ultrascorecontroller.volleyball.NetBoardTestBase;

import org.junit.Test;

public class SquashTest extends NetBoardTestBase {
	/**
	 * One women's singles contest with id 41 that every test opens; team A is EGY and team B is
	 * NZL.
	 */
	static final String OPEN = "<scoreboard><global version=\"2\" matchtype=\"squash\"/><currentcontest>"
		+ "<event name=\"Women's Open\"/><contest contestid=\"41\">"
		+ "<teama name=\"EGY\"><player name=\"Gohar\"/></teama><teamb name=\"NZL\"><player name=\"King\"/></teamb>"
		+ "</contest></currentcontest></scoreboard>";

	private boolean exchanged() {
		return ((MatchData)field(board(), "mFieldExchanged")).ReadBoolValue();
	}

	/** The board opens from the software; toolbar, card popups, the board's buttons and the IRM dialog send their commands. */
	@Test
	public void tabletBoardCardsAndIrm() throws Exception {
		startMain(false);
		open("squash", OPEN, 41);
		assertTrue(board() instanceof SquashScoreboardView);
		assertEquals("Women's Open", text("mEventView"));
		assertEquals("Gohar", text("mTeamAPlayerView"));
		assertEquals("NZL", text("mTeamBNameView"));
		// The batch is applied asynchronously, so the wait is on team A's score; the other values
		// are then read, since they arrive in the same batch.
		control(set("Match:Game", "Game 3") + set("TeamA:Score", "9") + set("TeamB:Score", "7") + set("TeamA:GameWon", "2")
			+ set("TeamB:GameWon", "0") + set("TeamA:Game2:Score", "11") + set("Match:Game2:Separator", "-")
			+ set("TeamB:Game2:Score", "6") + set("TeamA:Serve", "1") + set("TeamB:IRM", "DNF") + set("Finished", "true"),
			() -> "9".equals(text("mTeamAScoreView")));
		assertEquals("Game 3", text("mGameView"));
		assertEquals("2", text("mTeamAGameWonView"));
		// The game 2 score is spread over three views, team A score, separator and team B score,
		// joined here to read "11-6".
		assertEquals("11-6", text("mGame2TeamAScoreView") + text("mGame2ColonView") + text("mGame2TeamBScoreView"));
		assertTrue(((CircleView)field(board(), "mTeamAServeView")).GetOnOff());
		assertEquals("DNF", text("mTeamBIrmView"));
		assertTrue(((MatchData)field(board(), "mMatchFinished")).ReadBoolValue());
		savePng("squash");

		Object bar = field(board(), "mBottomToolbar");
		// Each pair holds a toolbar field name and the command its plain click must send, and
		// every command must carry contest 41.
		String[][] buttons = {{"mTeamARightToServeBtn", "TeamARightToServe"}, {"mTeamAYellowCardBtn", "TeamAYellowCard"},
			{"mTeamARedCardBtn", "TeamARedCard"}, {"mTeamAWhiteCardBtn", "TeamAWhiteCard"}, {"mTeamBWhiteCardBtn", "TeamBWhiteCard"},
			{"mTeamBRedCardBtn", "TeamBRedCard"}, {"mTeamBYellowCardBtn", "TeamBYellowCard"}, {"mTeamBRightToServeBtn", "TeamBRightToServe"}};
		for (String[] b : buttons) {
			click(bar, b[0]);
			command(b[1], "contestid=\"41\"");
		}
		// A long press opens the card popup where the card can be taken back, rather than giving a
		// new card.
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
		// With ends exchanged the left-hand buttons act for team B, so team A's white card button
		// sends TeamBWhiteCard and the cancel from team B's button sends TeamACancelWhiteCard.
		click(bar, "mTeamAWhiteCardBtn");
		command("TeamBWhiteCard");
		longClick(bar, "mTeamBWhiteCardBtn");
		click(popup(), "mCancelWhiteCardButton");
		command("TeamACancelWhiteCard");
		// Switching ends back makes the board buttons below act for their own teams again.
		click(bar, "mExchangeBtn");

		click(board(), "mTeamAScorePlusBtn");
		command("TeamAGotScore", "value=\"1\"");
		click(board(), "mTeamBScoreMinusBtn");
		command("TeamBCancelScore", "value=\"1\"");
		click(board(), "mTeamAServe2View");
		// The second serve marker sends its number in value2.
		command("TeamARightToServe", "value2=\"1\"");
		click(board(), "mSwitchPlayerBView");
		command("SwitchPlayerB");
		click(board(), "mFinishBtn");
		command("Finish", "value=\"false\"");
		click(board(), "mNextContestBtn");
		// Opening the next contest needs the confirmation dialog to be accepted before the command
		// goes out.
		dialogOk();
		command("OpenNextContest");
		// IRM dialog: "", DNS, DNF, DSQ
		click(board(), "mTeamAIrmView");
		// Index 3 in the list "", DNS, DNF, DSQ is DSQ, which the command must carry.
		chooseInDialog(3);
		dialogOk();
		command("TeamASetIRM", "value=\"DSQ\"");
	}

	/** Ends change at each new game; the serve arrow; next game goes at once only on a won game. */
	@Test
	public void endsServeAndNextGame() throws Exception {
		startMain(false);
		open("squash", OPEN, 41);
		software.setProperties("<xml><property name=\"game_number\" value=\"5\"/><property name=\"points_to_win_game\" value=\"11\"/></xml>");
		SquashScoreboardSettings settings = (SquashScoreboardSettings)field(board(), "mSettings");
		// Properties are applied asynchronously; the game rules below depend on 11 points to win a
		// game.
		waitUntil("properties", () -> settings.GetPointsToWinGame() == 11);
		SquashScoreboardView view = (SquashScoreboardView)board();
		// Moving to game 2 exchanges the ends.
		control(set("Match:GameIndex", "2"), () -> exchanged());
		// Repeating game 2 and then going back to game 1 leave the ends as they are, so the flag
		// is still set afterwards.
		control(set("Match:GameIndex", "2") + set("Match:GameIndex", "1"), () -> ((MatchData)field(board(), "mGame")).ReadIntValue() == 1);
		assertTrue(exchanged());
		// Entering game 2 again flips the ends back.
		control(set("Match:GameIndex", "2"), () -> !exchanged());

		// Serve type 3 lights team B's second serve marker and leaves team A's first one off.
		control(set("Match:ServeType", "3"), () -> ((TriangleView)field(board(), "mTeamBServe2View")).GetTriangleView());
		assertFalse(((TriangleView)field(board(), "mTeamAServe1View")).GetTriangleView());

		// 11:9 and 12:10 are won; 11:10 asks first
		control(set("TeamA:Score", "9") + set("TeamB:Score", "11"), () -> "11".equals(text("mTeamBScoreView")));
		// At 9:11 team B has won the game, so NextGame goes out at once.
		view.NextGame();
		command("NextGame");
		control(set("TeamA:Score", "10"), () -> "10".equals(text("mTeamAScoreView")));
		view.NextGame();
		// At 10:11 no side leads by two, so nothing is sent until the dialog is confirmed.
		noCommand();
		dialogOk();
		command("NextGame");
		control(set("TeamA:Score", "12") + set("TeamB:Score", "10"), () -> "12".equals(text("mTeamAScoreView")));
		view.NextGame();
		command("NextGame");
	}

	/** Console: score, take-back, serve, game and change-of-ends keys. */
	@Test
	public void consoleKeys() throws Exception {
		// In console mode the console connection is made before the contest opens, so key presses
		// reach the board.
		startMain(true);
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		open("squash", OPEN, 41);
		console.pressKey(Key.HomeScore1);
		command("TeamAGotScore", "value=\"1\"");
		// The undo function key turns a score key into a take-back of that many points, so
		// GuestScore2 sends TeamBCancelScore with value 2.
		console.pressKey(Key.GuestScore2, ConsoleController.FUNCTION_KEY_UNDO);
		command("TeamBCancelScore", "value=\"2\"");
		console.pressKey(Key.HomeRighttoServe);
		command("TeamARightToServe", "value2=\"1\"");
		console.pressKey(Key.MatchPreviousPeriod);
		command("PreviousGame");
		console.pressKey(Key.MatchExchageField);
		assertTrue(exchanged());
		console.pressKey(Key.GuestRighttoServe);
		// After the ends change the guest serve key acts for team A.
		command("TeamARightToServe");
	}
}
