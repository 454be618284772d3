package com.alvilia.ultrascorecontroller.futsal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport;
import com.alvilia.ultrascorecontroller.futsal.console.FutsalPlayerPenaltyInfoPopupView;
import com.alvilia.ultrascorecontroller.handball.TeamBoardTestBase;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerStatus;

import org.junit.Test;

public class FutsalTest extends TeamBoardTestBase {
	static final String OPEN = "<scoreboard><global version=\"\" matchid=\"21\"/>"
		+ "<info name=\"Match:Name\" value=\"League\"/><info name=\"TeamA:Name\" value=\"Reds\"/><info name=\"TeamB:Name\" value=\"Blues\"/>"
		+ "<table name=\"TeamAPlayerTable\"><item number=\"10\" name=\"Dan\"/></table>"
		+ "<table name=\"TeamBPlayerTable\"><item number=\"5\" name=\"Eve\"/><item number=\"8\" name=\"Fay\"/></table></scoreboard>";

	@Test
	public void tabletBoardFollowsTheSoftwareAndSendsItsButtons() throws Exception {
		startMain(false);
		openMatch(1, "futsal");
		software.openScoreboard(OPEN);
		waitUntil("match id", () -> board().GetMatchID() == 21);
		assertEquals("Blues", text("mTeamBNameView"));
		// the older protocol names the screen DispScore
		software.control("<control><scoreboard><screen name=\"DispScore\">"
			+ "<command type=\"SetValue\" name=\"TeamA:Score\" value=\"3\"/><command type=\"SetValue\" name=\"TeamB:Foul\" value=\"5\"/>"
			+ "<command type=\"SetValue\" name=\"TeamA:Timeout\" value=\"1\"/><command type=\"SetValue\" name=\"Match:Period\" value=\"1st Half\"/>"
			+ "</screen></scoreboard></control>");
		waitUntil("score", () -> "3".equals(text("mTeamAScoreView")));
		assertEquals("5", text("mTeamBFoulView"));
		assertEquals("1", text("mTeamATimeoutView"));
		assertEquals("1st Half", text("mPeriodView"));
		sendPenaltyFrame(2, "8", 1200);
		waitUntil("penalty", () -> "Fay".equals(text("mTeamBPenalty1NameView")));
		assertEquals("02:00", text("mTeamBPenalty1TimeView"));
		savePng("futsal");

		assertTrue(click("mTeamAGotScoreBtn").contains("contestid=\"21\" type=\"TeamAGotScore\""));
		assertTrue(click("mTeamATimeoutBtn").contains("type=\"TeamATimeout\""));
		assertTrue(click("mNextPeriodBtn").contains("type=\"NextPeriod\""));
		assertTrue(click("mMatchStartBtn").contains("type=\"MatchTimerStart\""));
		assertTrue(click("mMatchPauseBtn").contains("type=\"MatchTimerPauseResume\""));
		assertTrue(click("mMatchStopBtn").contains("type=\"MatchTimerStop\""));
		// the field exchanged: the left buttons act on team B, the popups too
		((FutsalScoreboardView)board()).ExchangeField();
		assertTrue(click("mTeamAGotScoreBtn").contains("type=\"TeamBGotScore\""));
		((View)field(field(board(), "mBottomToolbar"), "mTeamBGotScoreBtn")).performLongClick();
		((View)field(popup().getContentView(), "mCancelGotScoreBtn")).performClick();
		sent("type=\"TeamACancelScore\"");
		((View)field(field(board(), "mBottomToolbar"), "mNextPeriodBtn")).performLongClick();
		((View)field(popup().getContentView(), "mPreviousPeriodBtn")).performClick();
		sent("type=\"PreviousPeriod\"");
	}

	/** Console mode with timing: keys, input steps, timeout and penalty timers, the period list. */
	@Test
	public void consoleKeysInputStepsAndPeriods() throws Exception {
		startMain(true);
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		FutsalScoreboardView view = (FutsalScoreboardView)openMatch(1, "futsal");
		software.setProperties("<xml><property name=\"period_time\" value=\"20:00\"/><property name=\"break_time\" value=\"00:00\"/>"
			+ "<property name=\"timeout_time\" value=\"01:00\"/><property name=\"auto_locate_next_period\" value=\"true\"/></xml>");
		software.openScoreboard(OPEN);
		waitUntil("match id", () -> board().GetMatchID() == 21);
		assertEquals("First Half", text("mPeriodView"));

		// function key 1: the team score is taken back, then the player's
		console.pressKey(Key.GuestScore1, 1);
		sent("type=\"TeamBCancelScore\"");
		press(console, Key.Numeric5, Key.Ok);
		sent("type=\"TeamBPlayerCancelScore\" value=\"5\"");
		// function key 1 + foul: cancel a card, the foul key (with function key 1) turns it red
		console.pressKey(Key.HomeFoul, 1);
		console.pressKey(Key.HomeFoul, 1);
		press(console, Key.Numeric1, Key.Numeric0, Key.Ok);
		sent("type=\"TeamAPlayerCancelRedCardFoul\" value=\"10\" value2=\"true\"");
		// a penalty: the number to the software, its timer command back, run by the tablet
		press(console, Key.GuestPenalty, Key.Numeric8, Key.Ok);
		sent("type=\"TeamBPlayerPenalty\" value=\"8\"");
		software.control("<control><penaltytimer><command type=\"AppendTeamBIndividualTimer\" playernumber=\"8\""
			+ " totaltime=\"02:00\" visible=\"true\" tag=\"0\"/></penaltytimer></control>");
		waitUntil("penalty shows", () -> "Fay".equals(text("mTeamBPenalty1NameView")));
		console.pressKey(Key.MatchTimerStart);
		waitUntil("the penalty runs with the match timer", () -> "01:59".equals(text("mTeamBPenalty1TimeView")));
		// the match timer key adjusts the penalties by the same amount
		console.pressKey(Key.MatchTimerMinus, 1);
		sent("type=\"TeamBPlayerAdjustPenalty\" value=\"-1\"");
		// a timeout pauses the match; the other team's key ends it
		console.pressKey(Key.GuestTimeout);
		sent("type=\"TeamBIncTimeout\"");
		waitUntil("timeout", () -> (Boolean)field(board(), "mIsTimeout") && (Boolean)field(board(), "mIsMatchTimerPaused"));
		console.pressKey(Key.HomeTimeout);
		waitUntil("timeout over", () -> !(Boolean)field(board(), "mIsTimeout"));
		// undo + penalty removes one by its index
		console.pressKey(Key.GuestPenalty, 1);
		press(console, Key.Numeric0, Key.Ok);
		sent("type=\"TeamBPlayerRemovePenalty\" value=\"0\"");

		// the end of the first half: a break of no length is skipped to the second half
		view.RefreshMatchTimerStatus(MatchTimerMode.MatchTimer, MatchTimerStatus.FinishedAndReady);
		assertEquals("Second Half", text("mPeriodView"));
		sent("type=\"SetPeriod\" value=\"3\"");
		assertFalse((Boolean)field(board(), "mIsIntermissionTimerStarted"));
		// previous period while the clock is stopped goes at once, and stops at the pre-game entry
		press(console, Key.MatchPreviousPeriod, Key.MatchPreviousPeriod, Key.MatchPreviousPeriod, Key.MatchPreviousPeriod);
		assertEquals("Pre Game", text("mPeriodView"));
	}

	/** Undo + penalty: the team's live penalties pop up while the index is keyed, and close with the step. */
	@Test
	public void cancelPenaltyStepShowsThePenaltyList() throws Exception {
		startMain(true);
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		openMatch(1, "futsal");
		software.openScoreboard(OPEN);
		waitUntil("match id", () -> board().GetMatchID() == 21);
		software.control("<control><penaltytimer><command type=\"AppendTeamBIndividualTimer\" playernumber=\"8\""
			+ " totaltime=\"02:00\" visible=\"true\" tag=\"0\"/></penaltytimer></control>");
		waitUntil("penalty shows", () -> "Fay".equals(text("mTeamBPenalty1NameView")));
		console.pressKey(Key.GuestPenalty, 1);
		PopupWindow list = popup();
		assertTrue(list != null && list.isShowing() && list.getContentView() instanceof FutsalPlayerPenaltyInfoPopupView);
		assertEquals(1, ((ListView)field(list.getContentView(), "mListView")).getCount());
		press(console, Key.Numeric0, Key.Ok);
		sent("type=\"TeamBPlayerRemovePenalty\" value=\"0\"");
		assertFalse(list.isShowing());
	}
}
