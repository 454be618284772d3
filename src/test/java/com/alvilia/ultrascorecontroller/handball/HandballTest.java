package com.alvilia.ultrascorecontroller.handball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerMode;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerStatus;
import com.alvilia.ultrascorecontroller.scoreboard.RectangleView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HandballTest extends TeamBoardTestBase {
	static final String OPEN = "<scoreboard matchname=\"Cup Final\"><global matchtype=\"handball\" version=\"2\"/>"
		+ "<currentcontest><contest contestid=\"7\">"
		+ "<teama name=\"Lions\"><player number=\"7\" name=\"Ann\"/><player number=\"9\" name=\"Bea\"/></teama>"
		+ "<teamb name=\"Bears\"><player number=\"4\" name=\"Cat\"/></teamb>"
		+ "</contest></currentcontest></scoreboard>";

	@Test
	public void tabletBoardFollowsTheSoftwareAndSendsItsButtons() throws Exception {
		startMain(false);
		openMatch(1, "handball");
		software.openScoreboard(OPEN);
		waitUntil("contest id", () -> board().GetMatchID() == 7);
		assertEquals("Lions", text("mTeamANameView"));
		assertEquals("Cup Final", text("mMatchNameView"));

		software.control(control("<command type=\"SetValue\" name=\"TeamA:Score\" value=\"12\"/>"
			+ "<command type=\"SetValue\" name=\"TeamB:Score\" value=\"10\"/>"
			+ "<command type=\"SetValue\" name=\"Match:Period\" value=\"2nd Half\"/>"
			+ "<command type=\"SetValue\" name=\"TeamB:Timeout\" value=\"1\"/>"
			+ "<command type=\"SetValue\" name=\"TeamA:Foul2\" value=\"x\"/>"
			+ "<command type=\"SetFontColor\" name=\"TeamA:Foul2\" value=\"#FFFF00\"/>"));
		waitUntil("scores", () -> "12".equals(text("mTeamAScoreView")));
		assertEquals("10", text("mTeamBScoreView"));
		assertEquals("2nd Half", text("mPeriodView"));
		assertEquals("1", text("mTeamBTimeoutView"));
		assertEquals(1, ((RectangleView)field(board(), "mTeamAFoul2View")).GetRectangleView());
		assertEquals(0, ((RectangleView)field(board(), "mTeamAFoul1View")).GetRectangleView());
		savePng("handball");

		assertTrue(click("mTeamAGotScoreBtn").contains("contestid=\"7\" type=\"TeamAGotScore\""));
		assertTrue(click("mTeamBTimeoutBtn").contains("type=\"TeamBTimeout\""));
		assertTrue(click("mNextPeriodBtn").contains("type=\"NextPeriod\""));
		assertTrue(click("mMatchStartBtn").contains("type=\"MatchTimerStart\""));
		assertTrue(click("mMatchPauseBtn").contains("type=\"MatchTimerPauseResume\""));
		assertTrue(click("mMatchStopBtn").contains("type=\"MatchTimerStop\""));

		// long press: the popups that cancel a score and step the period back
		((View)field(field(board(), "mBottomToolbar"), "mTeamBGotScoreBtn")).performLongClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((View)field(popup.getContentView(), "mCancelGotScoreBtn")).performClick();
		sent("type=\"TeamBCancelScore\"");
		((View)field(field(board(), "mBottomToolbar"), "mNextPeriodBtn")).performLongClick();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((View)field(popup.getContentView(), "mPreviousPeriodBtn")).performClick();
		sent("type=\"PreviousPeriod\"");
		((View)field(popup.getContentView(), "mCloseBtn")).performClick();
		assertTrue(!popup.isShowing());
	}

	@Test
	public void exchangedFieldSwapsTheToolbarSides() throws Exception {
		startMain(false);
		openMatch(1, "handball");
		software.openScoreboard(OPEN);
		waitUntil("contest id", () -> board().GetMatchID() == 7);
		((HandballScoreboardView)board()).ExchangeField();
		assertTrue(click("mTeamAGotScoreBtn").contains("type=\"TeamBGotScore\""));
		assertTrue(click("mTeamATimeoutBtn").contains("type=\"TeamBTimeout\""));
		((View)field(field(board(), "mBottomToolbar"), "mTeamAGotScoreBtn")).performLongClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((View)field(popup.getContentView(), "mCancelGotScoreBtn")).performClick();
		sent("type=\"TeamBCancelScore\"");
		// the board's own views: team A now on the right
		board().layout(0, 0, 1000, 600);
		assertTrue(((View)field(board(), "mTeamAScoreView")).getLeft() > ((View)field(board(), "mTeamBScoreView")).getLeft());
	}

	@Test
	public void tabletPenaltyTimersFollowTheSoftwaresFrames() throws Exception {
		startMain(false);
		openMatch(1, "handball");
		software.openScoreboard(OPEN);
		waitUntil("contest id", () -> board().GetMatchID() == 7);
		sendPenaltyFrame(2, "4", 1200);
		waitUntil("team B penalty shows", () -> "4".equals(text("mTeamBPenalty1NumberView")));
		assertEquals("Cat", text("mTeamBPenalty1NameView"));
		assertEquals("02:00", text("mTeamBPenalty1TimeView"));
		sendPenaltyFrame(2, "4", 1190);
		waitUntil("time follows", () -> "01:59".equals(text("mTeamBPenalty1TimeView")));
		assertEquals("", text("mTeamAPenalty1NumberView"));
	}

	/** Console mode with timing: the tablet runs the timers and the console keys drive the board. */
	@Test
	public void consoleKeysInputStepsAndPenaltyTimers() throws Exception {
		startMain(true);
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		openMatch(1, "handball");
		software.setProperties("<xml><property name=\"count_method\" value=\"countdown\"/>"
			+ "<property name=\"period_time\" value=\"30:00\"/><property name=\"break_time\" value=\"10:00\"/>"
			+ "<property name=\"timeout_time\" value=\"01:00\"/></xml>");
		software.openScoreboard(OPEN);
		waitUntil("contest id", () -> board().GetMatchID() == 7);
		assertEquals("First Half", text("mPeriodView"));

		// score key: the team scores, then the scorer's number
		console.pressKey(Key.HomeScore1);
		sent("type=\"TeamAGotScore\"");
		console.pressKey(Key.Numeric9);
		console.pressKey(Key.Ok);
		sent("type=\"TeamAPlayerGotScore\" value=\"9\"");
		// foul key: yellow, the same key again turns it red
		console.pressKey(Key.GuestFoul);
		console.pressKey(Key.GuestFoul);
		console.pressKey(Key.Numeric4);
		console.pressKey(Key.Ok);
		sent("type=\"TeamBPlayerRedCardFoul\" value=\"4\" value2=\"true\"");
		// a number that is not on the roster is refused by the score step
		console.pressKey(Key.GuestScore1, 2);
		console.pressKey(Key.Numeric5);
		console.pressKey(Key.Ok);
		assertTrue(field(board(), "mConsoleInputStateHelper") != null);
		console.pressKey(Key.Cancel);
		assertEquals(null, field(board(), "mConsoleInputStateHelper"));

		// penalty key: the number goes to the software, whose penalty timer command the tablet runs
		console.pressKey(Key.HomePenalty);
		console.pressKey(Key.Numeric7);
		console.pressKey(Key.Ok);
		sent("type=\"TeamAPlayerPenalty\" value=\"7\"");
		software.control("<control><penaltytimer><command type=\"AppendTeamAIndividualTimer\" playernumber=\"7\""
			+ " totaltime=\"02:00\" visible=\"true\" tag=\"0\"/></penaltytimer></control>");
		waitUntil("the penalty shows", () -> "7".equals(text("mTeamAPenalty1NumberView")));
		assertEquals("Ann", text("mTeamAPenalty1NameView"));
		assertEquals("02:00", text("mTeamAPenalty1TimeView"));
		// the match timer runs, and the penalty with it
		console.pressKey(Key.MatchTimerStart);
		waitUntil("match timer started", () -> (Boolean)field(board(), "mIsMatchTimerStarted"));
		waitUntil("the penalty runs down", () -> "01:59".equals(text("mTeamAPenalty1TimeView")));
		// a timeout pauses the match timer (and the penalty) and runs the timeout timer
		console.pressKey(Key.HomeTimeout);
		sent("type=\"TeamAIncTimeout\"");
		waitUntil("timeout runs", () -> (Boolean)field(board(), "mIsTimeout") && (Boolean)field(board(), "mIsMatchTimerPaused"));
		String frozen = text("mTeamAPenalty1TimeView");
		console.pressKey(Key.GuestTimeout);
		waitUntil("timeout closed", () -> !(Boolean)field(board(), "mIsTimeout"));
		Thread.sleep(1100);
		idle();
		assertEquals(frozen, text("mTeamAPenalty1TimeView"));
		// undo + penalty: the penalty list pops up and an index removes one
		console.pressKey(Key.HomePenalty, 1);
		assertTrue(field(board(), "mPlayerPenaltyInfoPopupView") != null);
		console.pressKey(Key.Numeric0);
		console.pressKey(Key.Ok);
		sent("type=\"TeamAPlayerRemovePenalty\" value=\"0\"");
		assertEquals(null, field(board(), "mPlayerPenaltyInfoPopupView"));
		// next period while the match timer has started asks first
		console.pressKey(Key.MatchNextPeriod);
		console.pressKey(Key.Ok);
		sent("type=\"SetPeriod\" value=\"2\"");
		assertEquals("Break", text("mPeriodView"));
	}

	/** The period list in console mode: steps, bounds, the running count-up clock, automatic advance. */
	@Test
	public void consolePeriodRules() throws Exception {
		startMain(true);
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		HandballScoreboardView view = (HandballScoreboardView)openMatch(1, "handball");
		software.setProperties("<xml><property name=\"count_method\" value=\"countup_fulltime\"/>"
			+ "<property name=\"period_time\" value=\"30:00\"/><property name=\"break_time\" value=\"00:00\"/>"
			+ "<property name=\"auto_locate_next_period\" value=\"true\"/></xml>");
		software.openScoreboard(OPEN);
		waitUntil("contest id", () -> board().GetMatchID() == 7);
		Object timer = field(activity, "mMatchTimerManager");
		// previous period stops at the pre-game entry
		console.pressKey(Key.MatchPreviousPeriod);
		console.pressKey(Key.MatchPreviousPeriod);
		assertEquals("Pre Game", text("mPeriodView"));
		sent("type=\"SetPeriod\" value=\"0\"");
		// starting the clock in an intermission moves on to the match period first
		console.pressKey(Key.MatchTimerStart);
		assertEquals("First Half", text("mPeriodView"));
		console.pressKey(Key.MatchTimerPause);
		// the clock pausing the board; count up: the adjustment goes to the penalties reversed
		waitUntil("paused", () -> (Boolean)field(board(), "mIsMatchTimerPaused"));
		console.pressKey(Key.MatchTimerPlus);
		sent("type=\"TeamAPlayerAdjustPenalty\" value=\"-10\"");
		// a paused clock takes a typed time; the close key, pressed twice, stops it
		console.pressKey(Key.MatchTimerModify);
		for (Key key : new Key[] { Key.Numeric1, Key.Numeric2, Key.Numeric3, Key.Numeric0, Key.Ok }) {
			console.pressKey(key);
		}
		waitUntil("12:30 set", () -> (Long)field(timer, "mLastTime") == 750000L);
		console.pressKey(Key.MatchTimerClose);
		console.pressKey(Key.MatchTimerClose);
		waitUntil("stopped", () -> !(Boolean)field(board(), "mIsMatchTimerStarted"));
		// the end of the first half: a break of no length is skipped, the second half waits
		view.RefreshMatchTimerStatus(MatchTimerMode.MatchTimer, MatchTimerStatus.FinishedAndReady);
		assertEquals("Second Half", text("mPeriodView"));
		// the second half counts on from 30:00 in the full-time count
		waitUntil("second half at 30:00", () -> (Long)field(timer, "mLastTime") == 30 * 60 * 1000L);
		// the end of the second half is not passed automatically
		view.RefreshMatchTimerStatus(MatchTimerMode.MatchTimer, MatchTimerStatus.FinishedAndReady);
		assertEquals("Second Half", text("mPeriodView"));
		// the software's period index moves the console board too
		software.control(control("<command type=\"SetValue\" name=\"Match:PeriodIndex\" value=\"13\"/>"));
		waitUntil("shootout", () -> "Shootout".equals(text("mPeriodView")));
		// past the last entry nothing changes
		console.pressKey(Key.MatchNextPeriod);
		assertEquals(13, ((com.alvilia.ultrascorecontroller.MatchData)field(board(), "mPeriodIndex")).ReadIntValue());
		// shootout: the score-2 key asks for the thrower, the same key again turns a miss into a goal
		console.pressKey(Key.HomeScore2);
		console.pressKey(Key.HomeScore2);
		console.pressKey(Key.Numeric7);
		console.pressKey(Key.Ok);
		sent("type=\"TeamAPlayerShootoutMade\" value=\"7\"");
	}
}
