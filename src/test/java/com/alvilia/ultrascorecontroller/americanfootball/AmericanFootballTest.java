/*
 * Robolectric tests for the American football scoreboard, driven first from the tablet's toolbar,
 * popups and board views and then from a simulated console. Each test opens match 1, loads the
 * open-scoreboard XML through the software object and waits until the view reports match ID 7.
 * After that, each action must be followed by one expectCommand call, because command packages (id
 * 33) are read in the order they were sent. Console tests also drain the frames the app wrote to
 * the console, to check the baud-rate setup, the play-clock frames and the buzzer sound.
 */
package com.alvilia.ultrascorecontroller.americanfootball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.alvilia.ultrascorecontroller.AppTestBase;
import com.alvilia.ultrascorecontroller.americanfootball.console.AmericanFootballBallOnStateHelper;
import com.alvilia.ultrascorecontroller.americanfootball.console.AmericanFootballYardsToGoStateHelper;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport.Frame;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.scoreboard.TriangleView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AmericanFootballTest extends AppTestBase {
	/**
	 * Match ID 7 is the contestid that expectCommand requires in every package; the team, timeout,
	 * down, yards-to-go and ball-on values are the ones the first test reads back from the board.
	 */
	static final String OPEN = "<scoreboard><global matchid=\"7\" matchtype=\"americanfootball\"/>"
		+ "<info name=\"Match:Name\" value=\"Bowl\"/><info name=\"TeamA:Name\" value=\"Eagles\"/><info name=\"TeamB:Name\" value=\"Bears\"/>"
		+ "<info name=\"TeamA:TOL\" value=\"3\"/><info name=\"TeamB:TOL\" value=\"3\"/><info name=\"Match:Down\" value=\"1\"/>"
		+ "<info name=\"Match:YTG\" value=\"10\"/><info name=\"Match:BallOn\" value=\"25\"/></scoreboard>";
	/**
	 * The play-clock test relies on playclock_time1 (40) and playclock_time2 (25); the quarter
	 * test rewrites the times with string replacement.
	 */
	static final String PROPERTIES = "<properties><property name=\"period_number\" value=\"4\"/>"
		+ "<property name=\"pregame_time\" value=\"10:00\"/><property name=\"period_time\" value=\"15:00\"/>"
		+ "<property name=\"break_time\" value=\"02:00\"/><property name=\"halftime_break_time\" value=\"12:00\"/>"
		+ "<property name=\"overtime_period_time\" value=\"10:00\"/><property name=\"overtime_break_time\" value=\"02:00\"/>"
		+ "<property name=\"playclock_time1\" value=\"40\"/><property name=\"playclock_time2\" value=\"25\"/>"
		+ "<property name=\"timeout_time\" value=\"00:30\"/><property name=\"auto_locate_next_period\" value=\"true\"/></properties>";

	/**
	 * Waiting on GetMatchID keeps the assertions that follow from running before the
	 * open-scoreboard XML has been applied to the view.
	 */
	private AmericanFootballScoreboardView open() throws Exception {
		AmericanFootballScoreboardView view = (AmericanFootballScoreboardView)openMatch(1, "americanfootball");
		software.openScoreboard(OPEN);
		waitUntil("the open-scoreboard command", () -> view.GetMatchID() == 7);
		return view;
	}

	static String text(Object pView, String pField) {
		return ((HintTextView)field(pView, pField)).GetHintText();
	}

	/**
	 * Only substrings are checked, so an empty pValue requires value="" to appear; the contestid
	 * check ties every command to match 7.
	 */
	private void expectCommand(String pType, String pValue) throws Exception {
		String text = expectPackage(33).text();
		assertTrue(text, text.contains("type=\"" + pType + "\"") && text.contains("value=\"" + pValue + "\"")
			&& text.contains("contestid=\"7\""));
	}

	private static void click(Object pOwner, String pField) {
		((View)field(pOwner, pField)).performClick();
	}

	/** Long press: the popup it opens, whose first button is pressed. */
	private void longClickAndPressFirst(Object pOwner, String pField) {
		((View)field(pOwner, pField)).performLongClick();
		// The popup only exists after the long click has been processed, so the looper runs before
		// the latest popup is read.
		idle();
		((ViewGroup)shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
	}

	@Test
	public void tabletToolbarPopupsAndSoftwareValues() throws Exception {
		startMain(false);
		AmericanFootballScoreboardView view = open();
		assertEquals("Bowl", text(view, "mMatchNameView"));
		assertEquals("Bears", text(view, "mTeamBNameView"));
		assertEquals("3", text(view, "mTeamATimeoutView"));
		assertEquals("10", text(view, "mYTGView"));
		assertEquals("25", text(view, "mBallOnView"));

		Object toolbar = field(view, "mBottomToolbar");
		// Each row is the button field, the command type and the value: score and possession
		// buttons send 1, while timeouts and timer or period buttons send an empty value.
		String[][] buttons = { { "mTeamAScoreBtn", "TeamAGotScore", "1" }, { "mTeamATimeoutBtn", "TeamATimeout", "" },
			{ "mTeamAPossessionBtn", "TeamAPossession", "1" }, { "mTeamBScoreBtn", "TeamBGotScore", "1" },
			{ "mTeamBTimeoutBtn", "TeamBTimeout", "" }, { "mNextPeriodBtn", "NextPeriod", "" },
			{ "mTimerStartBtn", "MatchTimerStart", "" }, { "mTimerPauseResumeBtn", "MatchTimerPauseResume", "" },
			{ "mTimerStopBtn", "MatchTimerStop", "" } };
		for (String[] b : buttons) {
			click(toolbar, b[0]);
			expectCommand(b[1], b[2]);
		}
		// On these buttons the first popup entry is the undo action, so a timeout becomes a cancel
		// and the next period becomes the previous one.
		longClickAndPressFirst(toolbar, "mTeamATimeoutBtn");
		expectCommand("TeamACancelTimeout", "");
		longClickAndPressFirst(toolbar, "mNextPeriodBtn");
		expectCommand("PreviousPeriod", "");

		// exchanging the field swaps the teams of the toolbar's sides and of the board's layout
		click(toolbar, "mExchangeBtn");
		assertTrue((Boolean)field(toolbar, "mFieldExchanged"));
		// With the field exchanged, the left-hand "team A" button acts for team B, so its score
		// and cancel go out as TeamB commands.
		click(toolbar, "mTeamAScoreBtn");
		expectCommand("TeamBGotScore", "1");
		longClickAndPressFirst(toolbar, "mTeamAScoreBtn");
		expectCommand("TeamBCancelScore", "1");
		View nameA = (View)field(view, "mTeamANameView");
		// The board's layout swaps as well: team A's name now sits to the right of team B's.
		assertTrue(nameA.getLeft() > ((View)field(view, "mTeamBNameView")).getLeft());
		click(toolbar, "mExchangeBtn");
		assertFalse((Boolean)field(toolbar, "mFieldExchanged"));

		click(view, "mTeamBScoreView");
		expectCommand("TeamBGotScore", "1");
		click(view, "mTeamATimeoutView");
		expectCommand("TeamATimeout", "");

		// All of these values arrive in one control package, so once team A's score shows, the
		// other values are checked without further waiting.
		software.control("<controls><scoreboard><screen name=\"Scoreboard\">"
			+ "<command type=\"SetValue\" name=\"TeamA:Score\" value=\"7\"/><command type=\"SetValue\" name=\"TeamB:TOL\" value=\"2\"/>"
			+ "<command type=\"SetValue\" name=\"Match:Down\" value=\"2\"/><command type=\"SetValue\" name=\"Match:YTG\" value=\"6\"/>"
			+ "<command type=\"SetValue\" name=\"Match:BallOn\" value=\"31\"/><command type=\"SetValue\" name=\"TeamA:Possession\" value=\"1\"/>"
			+ "<command type=\"SetValue\" name=\"Match:Period\" value=\"2\"/></screen></scoreboard></controls>");
		waitUntil("the values arrive", () -> "7".equals(text(view, "mTeamAScoreView")));
		assertEquals("2", text(view, "mTeamBTimeoutView"));
		assertEquals("2", text(view, "mDownView"));
		assertEquals("6", text(view, "mYTGView"));
		assertEquals("31", text(view, "mBallOnView"));
		assertEquals("2", text(view, "mPeriodView"));
		assertTrue(((TriangleView)field(view, "mTeamAPossessionView")).GetTriangleView());
		savePng("americanfootball");
	}

	/** The play clock frames forwarded to the console (the play-clock payload, see the KS-BASH-C3 device). */
	private static List<byte[]> playClockPayloads(ConsoleTestSupport pConsole) {
		// Keeps only forward-data frames; each must be 23 bytes long with 0x51 at offset 2, and
		// the 13 bytes from offset 7 are kept as the payload.
		List<byte[]> payloads = new ArrayList<byte[]>();
		for (Frame f : pConsole.takeWritten(ConsoleTestSupport.CMD_FORWARD_DATA)) {
			assertEquals(23, f.data.length);
			assertEquals((byte)0x51, f.data[2]);
			byte[] p = new byte[13];
			System.arraycopy(f.data, 7, p, 0, 13);
			payloads.add(p);
		}
		return payloads;
	}

	/**
	 * The tenths are compared little-endian against payload bytes 6 and 7, and bit 0x10 of byte 10
	 * must be set; for 400 that is 0x90 and 0x01, for 250 it is 0xFA and 0x00.
	 */
	private static boolean showsPlayClock(List<byte[]> pPayloads, int pTenths) {
		for (byte[] p : pPayloads) {
			if ((p[10] & 0x10) != 0 && (p[6] & 0xff) == (pTenths & 0xff) && (p[7] & 0xff) == (pTenths >> 8)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void consoleKeysDownsPlayClockTimeoutsAndPeriods() throws Exception {
		startMain(true);
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		AmericanFootballScoreboardView view = (AmericanFootballScoreboardView)openMatch(1, "americanfootball");
		// Properties go in before the scoreboard opens, so quarter 1 starts with the 15:00
		// countdown.
		software.setProperties(PROPERTIES);
		software.openScoreboard(OPEN);
		waitUntil("the open-scoreboard command", () -> view.GetMatchID() == 7);
		Object timer = field(activity, "mMatchTimerManager");
		// a cleared match stands at quarter 1 (index 1, after the pre-game break)
		assertEquals("1", text(view, "mPeriodView"));
		assertEquals("15:00", field(timer, "mCountDownInitTime"));
		// the play clock device set the forwarding baud rate: 57600, 1 stop bit
		assertTrue(ConsoleTestSupport.contains(console.takeWritten(), ConsoleTestSupport.CMD_FORWARD_BAUD_RATE, 0x00, 0xe1, 0x00, 0x00, 0x01));

		// Each entry is the console key, the function-key modifier, the command type and the
		// value; the undo modifier turns a score of 2 into a cancel.
		Object[][] keys = { { Key.HomeScore1, 0, "TeamAGotScore", "1" }, { Key.HomeFoul, 0, "TeamAGotScore", "3" },
			{ Key.GuestSubstitution, 0, "TeamBGotScore", "6" }, { Key.HomeScore2, ConsoleController.FUNCTION_KEY_UNDO, "TeamACancelScore", "2" },
			{ Key.GuestScore3, 0, "TeamBPossession", "1" } };
		for (Object[] k : keys) {
			console.pressKey((Key)k[0], (Integer)k[1]);
			expectCommand((String)k[2], (String)k[3]);
		}

		// yards to go and ball on are typed on the console's number keys
		console.pressKey(Key.MatchExchageField);
		// This key opens the yards-to-go number entry, and the buzzer key opens ball-on entry;
		// digits then Ok send the typed number.
		assertTrue(field(view, "mConsoleInputStateHelper") instanceof AmericanFootballYardsToGoStateHelper);
		for (Key k : new Key[] { Key.Numeric1, Key.Numeric0, Key.Ok }) {
			console.pressKey(k);
		}
		expectCommand("SetYardsToGo", "10");
		console.pressKey(Key.MatchBuzzer);
		assertTrue(field(view, "mConsoleInputStateHelper") instanceof AmericanFootballBallOnStateHelper);
		console.pressKey(Key.Ok);
		// Ok on an empty entry sends nothing and leaves the entry state active; only a sent value
		// clears the helper, which is why it is null afterwards.
		assertTrue("an empty number is refused", field(view, "mConsoleInputStateHelper") != null);
		for (Key k : new Key[] { Key.Numeric3, Key.Numeric5, Key.Ok }) {
			console.pressKey(k);
		}
		expectCommand("SetBallOn", "35");
		assertNull(field(view, "mConsoleInputStateHelper"));

		// play clock: reset to 40 s, then 25 s; the device frames carry it in tenths
		console.pressKey(Key.ShotClockReset24s);
		// The 24 s and 14 s keys reset the play clock to playclock_time1 (40 s) and
		// playclock_time2 (25 s), which are 400 and 250 tenths; the wait polls because the frames
		// arrive over time.
		waitUntil("the play clock shows 40 s", () -> showsPlayClock(playClockPayloads(console), 400));
		console.pressKey(Key.ShotClockStart);
		assertTrue((Boolean)field(view, "mIsPlayClockStarted"));
		console.pressKey(Key.ShotClockReset14s);
		waitUntil("the play clock shows 25 s", () -> showsPlayClock(playClockPayloads(console), 250));

		// a timeout counts and runs the timeout timer; the key again ends it
		console.pressKey(Key.HomeTimeout);
		expectCommand("TeamAIncTimeout", "");
		assertTrue((Boolean)field(view, "mIsTimeout"));
		console.pressKey(Key.HomeTimeout);
		assertFalse((Boolean)field(view, "mIsTimeout"));

		// periods: the next one is the break after quarter 1; the match timer key leaves it for quarter 2
		console.pressKey(Key.MatchNextPeriod);
		expectCommand("SetPeriod", "2");
		assertEquals("B", text(view, "mPeriodView"));
		console.pressKey(Key.MatchTimerStart);
		expectCommand("SetPeriod", "3");
		assertEquals("2", text(view, "mPeriodView"));
		assertTrue((Boolean)field(view, "mIsMatchTimerStarted"));

		// the guest penalty key is the buzzer: console sound and the software's command
		console.takeWritten();
		console.pressKey(Key.GuestPenalty);
		expectCommand("MatchBuzzer", "");
		assertTrue(ConsoleTestSupport.contains(console.takeWritten(), ConsoleTestSupport.CMD_SOUND, 1, 3));
	}

	/** A finished quarter moves on by itself; a break of no length is skipped (auto-locate on). */
	@Test
	public void finishedQuarterSkipsABreakOfNoLength() throws Exception {
		startMain(true);
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		AmericanFootballScoreboardView view = (AmericanFootballScoreboardView)openMatch(1, "americanfootball");
		// "15:00" becomes a one-second quarter, and every "02:00" becomes a zero-length break;
		// this covers both break_time and overtime_break_time.
		software.setProperties(PROPERTIES.replace("\"15:00\"", "\"00:01\"").replace("\"02:00\"", "\"00:00\""));
		software.openScoreboard(OPEN);
		waitUntil("the open-scoreboard command", () -> view.GetMatchID() == 7);
		console.pressKey(Key.MatchTimerStart);
		// the timer reports the end, then 5 s later that it is ready for the next period
		waitUntil("the next period", 15000, () -> !"1".equals(text(view, "mPeriodView")));
		// SetPeriod goes straight to index 3 (quarter 2) because the zero-length break is skipped.
		expectCommand("SetPeriod", "3");
		assertEquals("2", text(view, "mPeriodView"));
	}
}
