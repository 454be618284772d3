/*
 * Tests the korfball board opened from the software on a tablet and driven by a console: toolbar
 * buttons, popups and console keys must each produce the expected command package, and values
 * pushed by the software must reach the views. The class keeps its own helpers: click and
 * longClick assert that the view handled the event, popup and selectRow drive popup content, and
 * command consumes the next package and checks its type and attributes. Since command reads
 * packages strictly in order, each action must be followed by one command call per package it
 * sends, or later checks read the wrong package.
 */
package com.alvilia.ultrascorecontroller.korfball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.alvilia.ultrascorecontroller.AppTestBase;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport.Frame;
import com.alvilia.ultrascorecontroller.korfball.console.KorfballPlayerGotScoreStateHelper;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.scoreboard.ScoreTextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class KorfballTest extends AppTestBase {
	/**
	 * Contest 21: team A has players 3 and 8, team B has 6 and 12, so row 1 of a player list is
	 * the second player.
	 */
	static final String OPEN = "<scoreboard matchname=\"Korfball League\"><global matchtype=\"korfball\" version=\"2\"/>"
		+ "<currentcontest><contest contestid=\"21\"><teama name=\"Blue\"><player number=\"3\" name=\"Ann\" info=\"*\"/>"
		+ "<player number=\"8\" name=\"Bob\" info=\"\"/></teama><teamb name=\"Red\"><player number=\"6\" name=\"Cat\" info=\"*\"/>"
		+ "<player number=\"12\" name=\"Dirk\" info=\"\"/></teamb></contest></currentcontest></scoreboard>";
	/**
	 * Only the console test applies these properties; the tablet tests run without them.
	 */
	static final String PROPERTIES = "<properties><property name=\"pregame_time\" value=\"05:00\"/>"
		+ "<property name=\"period_time\" value=\"30:00\"/><property name=\"overtime_period_time\" value=\"05:00\"/>"
		+ "<property name=\"break_time\" value=\"10:00\"/><property name=\"timeout_time\" value=\"01:00\"/>"
		+ "<property name=\"timeout_times\" value=\"2\"/></properties>";

	/** The board opens from the software; its toolbar buttons, popups and pushed values. */
	@Test
	public void tabletBoardToolbarsAndPopups() throws Exception {
		startMain(false);
		openMatch(1, "korfball");
		software.openScoreboard(OPEN);
		waitUntil("contest id", () -> board().GetMatchID() == 21);
		assertEquals("Red", ((HintTextView)field(board(), "mTeamBNameView")).GetHintText());
		savePng("korfball");

		Object bottom = field(board(), "mBottomToolbar");
		// Each pair is a bottom-toolbar button and the command type it must send; every package is
		// also checked for contest id 21.
		String[][] buttons = {{"mTeamAGotScoreBtn", "TeamAGotScore"}, {"mTeamAFoulBtn", "TeamAFoul"},
			{"mTeamBTimeoutBtn", "TeamBTimeout"}, {"mNextPeriodBtn", "NextPeriod"}, {"mTimerStartBtn", "MatchTimerStart"},
			{"mTimerPauseBtn", "MatchTimerPauseResume"}, {"mTimerStopBtn", "MatchTimerStop"}, {"mShotClockStartBtn", "ShotClockStart"},
			{"mShotClockPauseBtn", "ShotClockPause"}, {"mShotClockResetBtn", "ShotClockReset24"}, {"mShotClockStopBtn", "ShotClockStop"}};
		for (String[] b : buttons) {
			click(bottom, b[0]);
			command(b[1], "contestid=\"21\"");
		}
		// Each long click opens a popup; its button is looked up in popup()'s content and sends
		// the reverse or alternative command.
		longClick(bottom, "mTeamBGotScoreBtn");
		click(popup(), "mCancelGotScoreButton");
		command("TeamBCancelScore", "value=\"1\"");
		longClick(bottom, "mTeamBFoulBtn");
		click(popup(), "mCancelFoulButton");
		command("TeamBCancelFoul");
		longClick(bottom, "mTeamATimeoutBtn");
		click(popup(), "mCancelTimeoutButton");
		command("TeamACancelTimeout");
		longClick(bottom, "mNextPeriodBtn");
		click(popup(), "mPreviousPeriodButton");
		command("PreviousPeriod");
		longClick(bottom, "mShotClockResetBtn");
		click(popup(), "mResetTo14Button");
		command("ShotClockReset14");

		// player popup of team B: the second player scores 2
		Object right = field(board(), "mRightToolbar");
		click(right, "mTeamBPlayerInfoBtn");
		Object info = field(right, "mKorfballPlayerInfoPopupView");
		// Row 1 of team B is player 12; the 2-point button sends the team goal, then the player's
		// goal, as two packages in that order.
		selectRow(info, 1);
		click(info, "mGotScore2Btn");
		command("TeamBGotScore", "value=\"2\"");
		command("TeamBPlayerGotScore", "value=\"12\"", "value2=\"2\"");
		// substitution popup of team A: player 8 comes on beside 3
		Object left = field(board(), "mLeftToolbar");
		click(left, "mSubstitutionBtn");
		Object sub = field(left, "mKorfballSubstitutionPopupView");
		// Selecting row 1 adds player 8; the batch value lists 3 first, then 8.
		selectRow(sub, 1);
		click(sub, "mOkBtn");
		command("TeamABatchSubstitution", "value=\"3,8\"");

		software.control("<xml><scoreboard><screen name=\"Scoreboard\"><command type=\"SetValue\" name=\"TeamB:Score\" value=\"14\"/>"
			+ "<command type=\"SetValue\" name=\"TeamA:Foul\" value=\"3\"/></screen></scoreboard></xml>");
		// The push is applied asynchronously, so the score is polled; the foul from the same
		// package is then asserted directly.
		waitUntil("score", () -> ((ScoreTextView)field(board(), "mTeamBScoreView")).GetScore() == 14);
		assertEquals(3, ((ScoreTextView)field(board(), "mTeamAFoulView")).GetScore());
	}

	/** Console keys, the 25 s shot clock, and the shot clock model chosen in the settings dialog. */
	@Test
	public void consoleKeysShotClockAndDevice() throws Exception {
		startMain(true);
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		openMatch(1, "korfball");
		software.setProperties(PROPERTIES);
		software.openScoreboard(OPEN);
		waitUntil("contest id", () -> board().GetMatchID() == 21);
		KorfballScoreboardView view = (KorfballScoreboardView)board();
		assertEquals("First Half", ((HintTextView)field(view, "mPeriodView")).GetHintText());

		console.pressKey(Key.GuestScore1);
		command("TeamBGotScore", "value=\"1\"");
		// After a team goal the console waits for the scorer's number, which the state helper
		// field shows.
		assertTrue(field(view, "mConsoleInputStateHelper") instanceof KorfballPlayerGotScoreStateHelper);
		console.pressKey(Key.Numeric6);
		console.pressKey(Key.Ok);
		command("TeamBPlayerGotScore", "value=\"6\"", "value2=\"1\"");
		// FUNCTION_KEY_PLAYER turns the foul key into a player foul, sent with value2 false.
		console.pressKey(Key.HomeFoul, ConsoleController.FUNCTION_KEY_PLAYER);
		console.pressKey(Key.Numeric8);
		console.pressKey(Key.Ok);
		command("TeamAPlayerFoul", "value=\"8\"", "value2=\"false\"");
		console.pressKey(Key.GuestSubstitution);
		for (Key k : new Key[] {Key.Numeric6, Key.Ok, Key.Numeric1, Key.Numeric2, Key.Ok}) {
			console.pressKey(k);
		}
		// The first number entered, 6, goes out as value2 and the second, 12, as value.
		command("TeamBSubstitution", "value=\"12\"", "value2=\"6\"");

		// the shot clock counts 25 s, and is closed when less match time is left
		console.pressKey(Key.ShotClockReset24s);
		// Clock fields are held in tenths of a second: 250 is 25 s.
		waitUntil("shot clock 25", () -> (Integer)field(view, "mShotClockTime") == 250);
		console.pressKey(Key.MatchTimerModify);
		for (Key k : new Key[] {Key.Numeric2, Key.Numeric0, Key.Ok}) {
			console.pressKey(k);
		}
		// Keys 2, 0 and Ok set 00:20, held as 200 tenths.
		waitUntil("00:20", () -> (Integer)field(view, "mMatchTimerTime") == 200);
		console.pressKey(Key.ShotClockReset14s);
		// After the 14 s reset the shot clock must be stopped and no longer hold 250.
		waitUntil("shot clock closed", () -> !(Boolean)field(view, "mIsShotClockStarted") && (Integer)field(view, "mShotClockTime") != 250);

		// settings dialog: KS-BASH-C2 writes 15-byte masked frames at 57600 baud
		((View)field(field(activity, "mTopToolbar"), "mMatchSettingsBtn")).performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Spinner model = find(dialog.getWindow().getDecorView(), Spinner.class);
		// Index 1 is selected at first; 0 is the other model.
		assertEquals(1, model.getSelectedItemPosition());
		model.setSelection(0);
		// Drains frames before Ok, so only those written after the model change are examined.
		console.takeWritten();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		List<Frame> frames = new ArrayList<Frame>();
		// takeWritten empties the buffer on each poll, so frames are gathered into a list that the
		// baud-rate check below also searches.
		waitUntil("KS-BASH-C2 frame", () -> {
			frames.addAll(console.takeWritten());
			// A matching frame has 15 bytes, and its last byte equals byte 3 XORed with 0xcf.
			return frames.stream().anyMatch(f -> f.cmd == ConsoleTestSupport.CMD_FORWARD_DATA && f.data.length == 15
				&& f.data[14] == (byte)(f.data[3] ^ 0xcf));
		});
		assertTrue(frames.stream().anyMatch(f -> f.cmd == ConsoleTestSupport.CMD_FORWARD_BAUD_RATE && (f.data[1] & 0xff) == 0xe1));
	}

	/** Console: the change of ends lays team A's views out on the right. */
	@Test
	public void consoleChangeOfEndsSwapsTheSides() throws Exception {
		startMain(true);
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		openMatch(1, "korfball");
		software.openScoreboard(OPEN);
		waitUntil("contest id", () -> board().GetMatchID() == 21);
		console.pressKey(Key.MatchExchageField);
		idle();
		// idle has laid the views out, so comparing left edges shows team A's score on the right.
		assertTrue(((View)field(board(), "mTeamAScoreView")).getLeft() > ((View)field(board(), "mTeamBScoreView")).getLeft());
	}

	/** A team without players: the player popup's score and foul buttons record nothing and do not crash. */
	@Test
	public void playerPopupOfATeamWithoutPlayers() throws Exception {
		startMain(false);
		openMatch(1, "korfball");
		// The pattern empties team B's player list; OPEN has no line breaks, so the greedy match
		// covers the whole team B element.
		software.openScoreboard(OPEN.replaceAll("<teamb name=\"Red\">.*</teamb>", "<teamb name=\"Red\"></teamb>"));
		waitUntil("contest id", () -> board().GetMatchID() == 21);
		Object right = field(board(), "mRightToolbar");
		click(right, "mTeamBPlayerInfoBtn");
		Object info = field(right, "mKorfballPlayerInfoPopupView");
		click(info, "mGotScore1Btn");
		click(info, "mPlayerFoulBtn");
		click(info, "mFoulBtn");
		// the next command is the bottom toolbar's, nothing came from the popup
		click(field(board(), "mBottomToolbar"), "mTeamBGotScoreBtn");
		command("TeamBGotScore", "value=\"1\"");
	}

	// ----- helpers

	private static void click(Object pOwner, String pButton) {
		// performClick returns false when no click listener is set, so an unwired button fails
		// here.
		assertTrue(pButton, ((View)field(pOwner, pButton)).performClick());
	}

	private void longClick(Object pOwner, String pButton) {
		// idle runs pending main-thread work, so the popup opened by the long click is showing
		// before popup() reads it.
		assertTrue(pButton, ((View)field(pOwner, pButton)).performLongClick());
		idle();
	}

	private static Object popup() {
		// Content view of the most recently shown popup; click() finds its buttons as fields of
		// this view.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private void selectRow(Object pPopup, int pRow) {
		ListView list = (ListView)field(pPopup, "mListView");
		// Builds the row's view from the adapter and clicks it with the adapter's item id, as a
		// touch on that row would; idle then lets the popup react.
		list.performItemClick(list.getAdapter().getView(pRow, null, list), pRow, list.getAdapter().getItemId(pRow));
		idle();
	}

	private void command(String pType, String... pAttributes) throws Exception {
		// Consumes the next package; each check is a substring test on its text, so attribute
		// order does not matter.
		String text = expectPackage(33).text();
		assertTrue(text, text.contains("type=\"" + pType + "\""));
		for (String a : pAttributes) {
			assertTrue(text, text.contains(a));
		}
	}

	/**
	 * Depth-first search: returns the view itself if it matches, otherwise the first match among
	 * its descendants in child order, or null.
	 */
	private static <T> T find(View pView, Class<T> pClass) {
		if (pClass.isInstance(pView)) {
			return pClass.cast(pView);
		}
		for (int i = 0; pView instanceof ViewGroup && i < ((ViewGroup)pView).getChildCount(); i++) {
			T found = find(((ViewGroup)pView).getChildAt(i), pClass);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
