/*
 * Tests the cheerleading judge board. Digits typed on its keypad or on a PC number pad go out as
 * an UpdateJudgeScore followed by a CommitJudgeScore under the current judge code. The score view
 * shows the RefereeScoreTable line that matches that code.
 */
package com.alvilia.ultrascorecontroller.cheerleading;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.alvilia.ultrascorecontroller.artisticgymnastics.JudgeBoardTestBase;

import org.junit.Test;

public class CheerleadingTest extends JudgeBoardTestBase {
	static final String OPEN = "<scoreboard><global matchid=\"44\"/><info name=\"Match:Event\" value=\"Team Cheer\"/>"
		+ "<info name=\"Match:Contest\" value=\"Round 1\"/></scoreboard>";

	@Test
	public void judgeKeypadJudgeIdAndScoreTable() throws Exception {
		open("cheerleading", "<scoreboard><global matchid=\"44\"/><info name=\"Match:Event\" value=\"Team Cheer\"/>"
			+ "<info name=\"Match:Contest\" value=\"Round 1\"/></scoreboard>", 44);
		savePng("cheerleading");
		assertEquals("Team Cheer", hint(board(), "mEventView"));
		Object keypad = field(board(), "mKeyboardPanelView");
		// Typing "7=" is expected to send "7.0", so a whole number gets one decimal place on
		// confirm.
		type(keypad, "7=");
		assertEquals("UpdateJudgeScore 44 J1 7.0, CommitJudgeScore 44 J1 true", sent());
		// Judge ID 10 is accepted and shown as J10.
		judgeId("10", null);
		assertEquals("J10", hint(board(), "mJudgeCodeView"));
		assertEquals("UpdateJudgeScore 44 J10 9.25, CommitJudgeScore 44 J10 true", score(keypad, "9.25"));
		// The table holds lines for J1 and J10, and the view must show 9.3, the J10 line for the
		// current judge.
		control("<table name=\"RefereeScoreTable\"><line judgecode=\"J1\" score=\"6.0\"/><line judgecode=\"J10\" score=\"9.3\"/>"
			+ "</table>", "score", () -> "9.3".equals(hint(board(), "mScoreView")));
	}

	/** Enter on a PC keypad confirms the score with the decimal point that OK adds. */
	@Test
	public void pcKeypadEnterAddsTheDecimalPoint() throws Exception {
		open("cheerleading", OPEN, 44);
		for (int key : new int[] { KeyEvent.KEYCODE_NUMPAD_8, KeyEvent.KEYCODE_NUMPAD_5, KeyEvent.KEYCODE_NUMPAD_ENTER }) {
			// The keys go through activity.onKeyDown, so the activity must route number-pad keys
			// to the board.
			activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		assertEquals("UpdateJudgeScore 44 J1 8.5, CommitJudgeScore 44 J1 true", sent());
	}

	/** A reminder to another judge does not stop the rest of the software's message. */
	@Test
	public void reminderToAnotherJudgeLeavesTheScoreTableRead() throws Exception {
		open("cheerleading", OPEN, 44);
		// The reminder names J2 on a J1 board, and the table after it must still reach the score
		// view.
		control("<command type=\"Action\" name=\"RemindCommitScore\" value=\"J2\"/>"
			+ "<table name=\"RefereeScoreTable\"><line judgecode=\"J1\" score=\"8.5\"/></table>", "score",
			() -> "8.5".equals(hint(board(), "mScoreView")));
	}
}
