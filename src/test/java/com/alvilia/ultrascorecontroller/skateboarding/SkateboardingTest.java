/*
 * Checks the skateboarding judge board end to end: it opens a contest from scoreboard XML, sends
 * judge scores from the on-screen keypad and from a PC numeric keypad, shows the judge's own score
 * and past scores from control tables, and reacts only to reminders addressed to this judge. The
 * assertions read the board's private views by field name through the shared judge-board helpers,
 * so renaming those fields breaks the test.
 */
package com.alvilia.ultrascorecontroller.skateboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.alvilia.ultrascorecontroller.artisticgymnastics.JudgeBoardTestBase;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;

import org.junit.Test;

public class SkateboardingTest extends JudgeBoardTestBase {
	@Test
	public void judgeScoresHistoryAndReminders() throws Exception {
		open("skateboarding", "<scoreboard><global matchtype=\"skateboarding\" version=\"1\"/><currentcontest>"
			+ "<event name=\"Park Women\"/><contest contestid=\"31\" name=\"Heat 2\"/></currentcontest></scoreboard>", 31);
		savePng("skateboarding");
		assertEquals("Park Women", hint(board(), "mEventView"));
		assertEquals("Heat 2", hint(board(), "mContestView"));
		Object keypad = field(board(), "mKeyboardPanelView");
		// The key string ends in "=", which both sends the score and commits it, so one entry
		// produces the update and the commit together; the assertion pins that these keystrokes
		// yield 7.5.
		type(keypad, "7.3.<5=");
		assertEquals("UpdateJudgeScore 31 J1 7.5, CommitJudgeScore 31 J1 true", sent());
		// numeric keypad of a PC keyboard: Enter sends what is typed
		for (int key : new int[] { KeyEvent.KEYCODE_NUMPAD_1, KeyEvent.KEYCODE_NUMPAD_ENTER }) {
			activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		// The typed 1 is appended to the 7.5 already in the entry, so Enter sends 7.51 rather than
		// 1.
		assertEquals("UpdateJudgeScore 31 J1 7.51, CommitJudgeScore 31 J1 true", sent());

		// From here the board acts as judge J3, so only J3 lines of the tables below should reach
		// the score and history views.
		judgeId("3", null);
		control("<table name=\"HistoricalScoreTable\"><line judgecode=\"J3\" contest=\"1\" score=\"66.1\"/>"
			+ "<line judgecode=\"J1\" contest=\"2\" score=\"50\"/></table>"
			+ "<table name=\"RefereeScoreTable\"><line judgecode=\"J3\" score=\"66.1\"/></table>",
			"J3's scores", () -> "66.1".equals(hint(board(), "mScoreView")));
		assertEquals("[1] 66.1", history(0));
		// The J1 line for contest 2 is not this judge's, so the second history row stays blank;
		// its number and score are both empty and only the joining space is left.
		assertEquals(" ", history(1));
		// a reminder to another judge is skipped; the rest of the command is still read
		control("<command type=\"Action\" name=\"RemindCommitScore\" value=\"J1\"/>"
			+ "<table name=\"RefereeScoreTable\"><line judgecode=\"J3\" score=\"1\"/></table>", "idle", () -> true);
		// The wait condition is always true, so the sleep and idle give the command time to be
		// handled before the asserts below.
		Thread.sleep(200);
		idle();
		assertEquals("1", hint(board(), "mScoreView"));
		assertTrue(hint(board(), "mRemindView").isEmpty());
		control("<command type=\"Action\" name=\"RemindModifyScoreHigher\" value=\"J3\"/>", "reminder",
			() -> !hint(board(), "mRemindView").isEmpty());
	}

	/**
	 * Reads row pIndex of the board's history views and joins its number and score hints with one
	 * space; an unfilled row gives " ".
	 */
	private String history(int pIndex) {
		Object view = ((Object[])field(board(), "mHistoricalScoreInfoView"))[pIndex];
		return ((HintTextView)field(view, "mNumber")).GetHintText() + " " + ((HintTextView)field(view, "mScore")).GetHintText();
	}
}
