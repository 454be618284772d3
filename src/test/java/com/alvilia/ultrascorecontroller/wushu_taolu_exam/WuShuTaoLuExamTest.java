/*
 * Tests the wushu taolu exam board, driven end to end by the software side of the link. The helper
 * mode sets the working_mode property and waits for the matching group view, so each test picks A,
 * B or C before it looks up that view. The asserted commands read as name, -1 in the contest
 * place, then the device ID (1 by default) and the value. The A tests cover appending, removing
 * and editing movement codes. The B tests cover scores, and the C part covers pass or fail
 * verdicts on difficulties.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu_exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alvilia.ultrascorecontroller.artisticgymnastics.JudgeBoardTestBase;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Wushu taolu exam: the working mode (A, B or C) chooses the board; commands carry the device ID and no contest. */
public class WuShuTaoLuExamTest extends JudgeBoardTestBase {
	/**
	 * Sends only the working_mode property, then waits until the board's field named pBoard is
	 * non-null; a later field lookup on that view relies on this wait.
	 */
	private void mode(String pMode, String pBoard) throws Exception {
		software.setProperties("<properties><property name=\"working_mode\" value=\"" + pMode + "\"/></properties>");
		waitUntil("board " + pBoard, () -> field(board(), pBoard) != null);
	}

	@Test
	public void workingModesAndJudgeNumber() throws Exception {
		startMain(false);
		openMatch(1, "wushu_taolu_exam");
		mode("A", "mWuShuTaoLuGroupAScoreboardView");
		// each new exam asks for the judge number
		software.openScoreboard("<scoreboard><global matchid=\"40\"/><info name=\"Match:Event\" value=\"Exam 3\"/></scoreboard>");
		waitUntil("match 40", () -> board().GetMatchID() == 40);
		AlertDialog number = (AlertDialog)ShadowDialog.getLatestDialog();
		assertTrue(number.isShowing());
		((EditText)find(number.getWindow().getDecorView())).setText("12");
		number.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The typed 12 travels as the value, with device ID 1 and no contest (-1).
		assertEquals("SetJudgeNumber -1 1 12", sent());
		assertEquals("No. 12", hint(board(), "mJudgeNumberView"));

		Object a = field(board(), "mWuShuTaoLuGroupAScoreboardView");
		// Typing 3, 1 and OK appends the code as typed, not as a decimal score.
		type(a, "31=");
		assertEquals("AAppendCode -1 1 31", sent());
		// The table holds a line for judge 1 and one for judge 2, yet only one view is expected,
		// so only this device's movements are listed.
		control("<table name=\"A1RefereeMovementsTable\"><line judgecode=\"1\" id=\"5\" code=\"31\"/><line judgecode=\"2\" id=\"6\" code=\"9\"/>"
			+ "</table>", "movements", () -> ((List<?>)field(a, "mMovementsViewList")).size() == 1);
		savePng("wushu_taolu_exam");
		((View)((List<?>)field(a, "mMovementsViewList")).get(0)).performClick();
		// After the movement with id 5 is chosen, its code 31 is loaded, two backspaces empty it,
		// and OK on an empty code removes it by id (#5).
		type(a, "<<=");
		assertEquals("ARemoveCode -1 1 #5", sent());

		mode("B", "mWuShuTaoLuGroupBScoreboardView");
		Object b = field(board(), "mWuShuTaoLuGroupBScoreboardView");
		type(b, "85=");
		// On the B board the same two digits become a one-decimal score: 8 and 5 give 8.5.
		assertEquals("BUpdateScore -1 1 8.5", sent());
		control("<table name=\"BRefereePerformanceTable\"><line judgecode=\"1\" score=\"8.5\"/></table>", "score",
			() -> "8.5".equals(hint(b, "mScoreView")));

		mode("C", "mWuShuTaoLuGroupC1ScoreboardView");
		// The judge ID set here replaces 1 as the device number, so the C commands below carry 4.
		judgeId("4", null);
		assertEquals("4", hint(board(), "mDeviceIDView"));
		Object c = field(board(), "mWuShuTaoLuGroupC1ScoreboardView");
		control("<table name=\"C1RefereeDifficultyTable\"><line judgecode=\"4\" id=\"61\" code=\"323A\" result=\"\"/>"
			+ "<line judgecode=\"4\" id=\"62\" code=\"412A\" result=\"\"/></table>", "difficulties",
			() -> ((List<?>)field(c, "mDifficultyList")).size() == 2);
		click(c, "mButtonPass");
		// Pass sends O with the id of the first open difficulty (61). The following Fail then
		// targets 62, so the test expects the verdict to move on to the next difficulty.
		assertEquals("CUpdateCode -1 4 O#61", sent());
		click(c, "mButtonFail");
		assertEquals("CUpdateCode -1 4 X#62", sent());

		// closing the match closes an open settings dialog
		click(field(activity, "mTopToolbar"), "mMatchSettingsBtn");
		idle();
		// The latest dialog is taken as the settings dialog, so idle must run first to let the
		// click open it.
		AlertDialog settings = (AlertDialog)ShadowDialog.getLatestDialog();
		assertTrue(settings.isShowing());
		software.close();
		waitUntil("the board closes", () -> board() == null);
		assertFalse(settings.isShowing());
	}

	/** Numpad Enter on the B board sends the score with the OK button's decimal point. */
	@Test
	public void numpadEnterOnGroupBDotsTheScore() throws Exception {
		startMain(false);
		openMatch(1, "wushu_taolu_exam");
		mode("B", "mWuShuTaoLuGroupBScoreboardView");
		for (int key : new int[] { KeyEvent.KEYCODE_NUMPAD_8, KeyEvent.KEYCODE_NUMPAD_5, KeyEvent.KEYCODE_NUMPAD_ENTER }) {
			// Only key-down events are sent, which the activity is expected to route to the B
			// board's keypad.
			activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		assertEquals("BUpdateScore -1 1 8.5", sent());
	}

	/** Del trims a loaded code on the A board and the digits after it extend what remains, on screen and on the keyboard. */
	@Test
	public void delThenDigitsExtendALoadedCodeOnGroupA() throws Exception {
		startMain(false);
		openMatch(1, "wushu_taolu_exam");
		mode("A", "mWuShuTaoLuGroupAScoreboardView");
		Object a = field(board(), "mWuShuTaoLuGroupAScoreboardView");
		control("<table name=\"A1RefereeMovementsTable\"><line judgecode=\"1\" id=\"5\" code=\"31\"/></table>",
			"movements", () -> ((List<?>)field(a, "mMovementsViewList")).size() == 1);
		View movement = (View)((List<?>)field(a, "mMovementsViewList")).get(0);
		movement.performClick();
		// The loaded code 31 loses its last digit, and 4 is appended, giving 34, sent as an update
		// of id 5.
		type(a, "<4=");
		assertEquals("AUpdateCode -1 1 34#5", sent());
		movement.performClick();
		// The hardware Del key trims 31 to 3 just as the on-screen backspace does, so 5 then
		// yields 35.
		activity.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		type(a, "5=");
		assertEquals("AUpdateCode -1 1 35#5", sent());
	}

	/**
	 * Depth-first search for the first EditText under pView, the view itself included. A view that
	 * is not a ViewGroup skips the loop through the instanceof check, and null means no EditText
	 * was found.
	 */
	private static View find(View pView) {
		if (pView instanceof EditText) {
			return pView;
		}
		for (int i = 0; pView instanceof ViewGroup && i < ((ViewGroup)pView).getChildCount(); i++) {
			View v = find(((ViewGroup)pView).getChildAt(i));
			if (v != null) {
				return v;
			}
		}
		return null;
	}
}
