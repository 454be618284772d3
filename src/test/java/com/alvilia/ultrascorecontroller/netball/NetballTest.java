package com.alvilia.ultrascorecontroller.netball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alvilia.ultrascorecontroller.AppTestBase;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport;
import com.alvilia.ultrascorecontroller.netball.console.NetballModifyPeriodStateHelper;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.scoreboard.ScoreTextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class NetballTest extends AppTestBase {
	/**
	 * Row 1 of team A's table is number 2, GA Beth, the row the player popup step picks.
	 */
	static final String OPEN = "<scoreboard><global matchid=\"31\" matchtype=\"netball\"/>"
		+ "<info name=\"Match:Name\" value=\"Netball Cup\"/><info name=\"TeamA:Name\" value=\"Swifts\"/><info name=\"TeamB:Name\" value=\"Giants\"/>"
		+ "<table name=\"TeamAPlayerTable\"><item number=\"1\" name=\"GS Amy\" info=\"*\" score=\"0\" foul=\"0\"/>"
		+ "<item number=\"2\" name=\"GA Beth\" info=\"*\" score=\"0\" foul=\"0\"/></table>"
		+ "<table name=\"TeamBPlayerTable\"><item number=\"7\" name=\"GS Cara\" info=\"*\" score=\"0\" foul=\"0\"/></table></scoreboard>";
	/**
	 * Countdown settings of 15:00 quarters and 3:00 breaks, which the console test reads back from
	 * mMatchTimerTime as 9000 and 1800.
	 */
	static final String PROPERTIES = "<properties><property name=\"count_method\" value=\"countdown\"/>"
		+ "<property name=\"period_time\" value=\"15:00\"/><property name=\"break_time\" value=\"03:00\"/>"
		+ "<property name=\"halftime_break_time\" value=\"05:00\"/><property name=\"timeout_time\" value=\"02:00\"/></properties>";

	/** The board opens from the software; its toolbar buttons, popups and pushed values. */
	@Test
	public void tabletBoardToolbarsAndPopups() throws Exception {
		startMain(false);
		openMatch(1, "netball");
		software.openScoreboard(OPEN);
		waitUntil("match id", () -> board().GetMatchID() == 31);
		assertEquals("Swifts", ((HintTextView)field(board(), "mTeamANameView")).GetHintText());
		savePng("netball");

		Object bottom = field(board(), "mBottomToolbar");
		String[][] buttons = {{"mTeamAGotScoreBtn", "TeamAGotScore"}, {"mTeamBGotScoreBtn", "TeamBGotScore"},
			{"mNextPeriodBtn", "NextPeriod"}, {"mTimerStartBtn", "MatchTimerStart"}, {"mTimerPauseBtn", "MatchTimerPauseResume"},
			{"mTimerStopBtn", "MatchTimerStop"}};
		// Each plain click must produce the next type-33 package with the listed type and
		// contestid 31; a missing or different package fails command.
		for (String[] b : buttons) {
			click(bottom, b[0]);
			command(b[1], "contestid=\"31\"");
		}
		longClick(bottom, "mTeamAGotScoreBtn");
		click(popup(), "mCancelGotScoreButton");
		command("TeamACancelScore", "value=\"1\"");
		longClick(bottom, "mTeamBGotScoreBtn");
		click(popup(), "mModifyScoreButton");
		// The modify-score button opens an alert dialog whose first child is the number field;
		// entering 3 and confirming sends TeamBGotScore with value 3.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		findEdit(dialog).setText("3");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		command("TeamBGotScore", "value=\"3\"");
		longClick(bottom, "mNextPeriodBtn");
		click(popup(), "mPreviousPeriodButton");
		command("PreviousPeriod");

		// player popup of team A: a goal of the second shooter
		Object left = field(board(), "mLeftToolbar");
		click(left, "mPlayerInfoBtn");
		Object info = field(left, "mNetballPlayerInfoPopupView");
		ListView list = (ListView)field(info, "mListView");
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		click(info, "mGotScore1Btn");
		command("TeamAGotScore", "value=\"1\"");

		software.control("<xml><scoreboard><screen name=\"Scoreboard\"><command type=\"SetValue\" name=\"TeamA:Score\" value=\"27\"/>"
			+ "<command type=\"SetValue\" name=\"Match:Period\" value=\"Quarter 2\"/></screen></scoreboard></xml>");
		// The control reaches the board later, so the test waits for the score of 27 before it
		// reads the period text from the same batch.
		waitUntil("score", () -> ((ScoreTextView)field(board(), "mTeamAScoreView")).GetScore() == 27);
		assertEquals("Quarter 2", ((HintTextView)field(board(), "mPeriodView")).GetHintText());
	}

	/** Console: a new match starts in the first quarter; scores, undo, periods and the period confirmation. */
	@Test
	public void consoleKeysAndPeriods() throws Exception {
		startMain(true);
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		openMatch(1, "netball");
		software.setProperties(PROPERTIES);
		software.openScoreboard(OPEN);
		waitUntil("match id", () -> board().GetMatchID() == 31);
		NetballScoreboardView view = (NetballScoreboardView)board();
		assertEquals("Quarter 1", ((HintTextView)field(view, "mPeriodView")).GetHintText());
		// 15:00 is 900 seconds, so 9000 is the quarter length at ten units per second.
		assertEquals(9000, (long)(Long)field(view, "mMatchTimerTime"));

		console.pressKey(Key.HomeScore1);
		command("TeamAGotScore", "value=\"1\"");
		// The undo function key turns the guest score key into a cancel of one team B point.
		console.pressKey(Key.GuestScore1, ConsoleController.FUNCTION_KEY_UNDO);
		command("TeamBCancelScore", "value=\"1\"");
		// substitution key: the listed player going out, then the one coming in
		console.pressKey(Key.HomeSubstitution);
		for (Key k : new Key[] {Key.Numeric2, Key.Ok, Key.Numeric1, Key.Ok}) {
			console.pressKey(k);
		}
		// Player numbers typed as 2 then 1 must show up as value 1 and value2 2 in a single
		// TeamASubstitution package.
		command("TeamASubstitution", "value=\"1\"", "value2=\"2\"");
		// start stays in the first quarter and counts down from 15:00
		console.pressKey(Key.MatchTimerStart);
		waitUntil("match timer runs", () -> (Boolean)field(view, "mIsMatchTimerStarted"));
		waitUntil("counts down", () -> (Long)field(view, "mMatchTimerTime") < 9000);
		assertEquals("Quarter 1", ((HintTextView)field(view, "mPeriodView")).GetHintText());
		// next period while the timer runs asks first; cancel keeps the quarter
		console.pressKey(Key.MatchNextPeriod);
		// While the timer runs, next period installs a confirmation helper instead of stepping at
		// once; Cancel sets the helper back to null.
		assertTrue(field(view, "mConsoleInputStateHelper") instanceof NetballModifyPeriodStateHelper);
		console.pressKey(Key.Cancel);
		assertNull(field(view, "mConsoleInputStateHelper"));
		console.pressKey(Key.MatchNextPeriod);
		console.pressKey(Key.Ok);
		// Period indices run 0 for Quarter 1, 1 for Break and 2 for Quarter 2, so confirming sends
		// index 1 and shows Break.
		command("SetPeriod", "value=\"1\"");
		assertEquals("Break", ((HintTextView)field(view, "mPeriodView")).GetHintText());
		// The break loads 3:00, which is 180 seconds, as 1800 at the same ten units per second.
		waitUntil("3:00 break", () -> (Long)field(view, "mMatchTimerTime") == 1800);
		// the break timer, then start goes on to the second quarter
		console.pressKey(Key.BreakTimerStart);
		waitUntil("break runs", () -> (Boolean)field(view, "mIsIntermissionTimerStarted"));
		// Start during the break moves on to index 2, Quarter 2.
		console.pressKey(Key.MatchTimerStart);
		command("SetPeriod", "value=\"2\"");
		assertEquals("Quarter 2", ((HintTextView)field(view, "mPeriodView")).GetHintText());
	}

	/** Console: the change of ends lays team A's views out on the right. */
	@Test
	public void consoleChangeOfEndsSwapsTheSides() throws Exception {
		startMain(true);
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		openMatch(1, "netball");
		software.openScoreboard(OPEN);
		waitUntil("match id", () -> board().GetMatchID() == 31);
		console.pressKey(Key.MatchExchageField);
		idle();
		// idle lets the relayout run, and afterwards team A's score view lies to the right of team
		// B's.
		assertTrue(((View)field(board(), "mTeamAScoreView")).getLeft() > ((View)field(board(), "mTeamBScoreView")).getLeft());
	}

	// ----- helpers

	private static EditText findEdit(AlertDialog pDialog) {
		// Takes the dialog's custom view and treats its first child as the EditText of the
		// modify-score dialog.
		android.view.ViewGroup layout = (android.view.ViewGroup)shadowOf(pDialog).getView();
		return (EditText)layout.getChildAt(0);
	}

	private static void click(Object pOwner, String pButton) {
		// performClick returns true only when a click listener ran, so a button with no handler
		// fails the assertion, which is labelled with the field name.
		assertTrue(pButton, ((View)field(pOwner, pButton)).performClick());
	}

	private void longClick(Object pOwner, String pButton) {
		assertTrue(pButton, ((View)field(pOwner, pButton)).performLongClick());
		// Idles so the popup opened by the long press is shown before popup() reads it.
		idle();
	}

	private static Object popup() {
		// Content view of the popup window shown most recently in the application, which is the
		// one the preceding long press opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private void command(String pType, String... pAttributes) throws Exception {
		// Waits for the next package with ID 33 and checks its text by substring: the type
		// attribute and each given attribute must all appear, in any order.
		String text = expectPackage(33).text();
		assertTrue(text, text.contains("type=\"" + pType + "\""));
		for (String a : pAttributes) {
			assertTrue(text, text.contains(a));
		}
	}
}
