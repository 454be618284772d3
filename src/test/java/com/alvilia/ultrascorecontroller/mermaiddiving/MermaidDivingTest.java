/*
 * Drives the mermaid diving judge board through the shared judge-board harness for contest 8.
 * Keypad input and PC numpad keys produce an update and commit pair for the judge code the board
 * holds, and the judge ID chooses that J code. Software score tables and reminders then change the
 * shown score.
 */
package com.alvilia.ultrascorecontroller.mermaiddiving;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.alvilia.ultrascorecontroller.artisticgymnastics.JudgeBoardTestBase;

import org.junit.Test;

public class MermaidDivingTest extends JudgeBoardTestBase {
	@Test
	public void judgeKeypadJudgeIdAndScoreTable() throws Exception {
		open("mermaiddiving", "<scoreboard><global matchtype=\"mermaiddiving\" version=\"1\"/><currentcontest>"
			+ "<event name=\"Free Style\"/><contest contestid=\"8\" name=\"Heat 2\"/></currentcontest></scoreboard>", 8);
		savePng("mermaiddiving");
		assertEquals("Heat 2", hint(board(), "mContestView"));
		Object keypad = field(board(), "mKeyboardPanelView");
		type(keypad, "65=");
		// Digits 6 and 5 followed by = become 6.5, so the last typed digit lands after the dot;
		// before any judge ID is set the board scores as J1.
		assertEquals("UpdateJudgeScore 8 J1 6.5, CommitJudgeScore 8 J1 true", sent());
		judgeId("4", null);
		type(keypad, "x");
		// After judge ID 4 the code is J4, and x sends an empty score with the commit flag false.
		assertEquals("UpdateJudgeScore 8 J4 , CommitJudgeScore 8 J4 false", sent());
		control("<table name=\"RefereeScoreTable\"><line judgecode=\"J4\" score=\"5.5\"/></table>", "score",
			() -> "5.5".equals(hint(board(), "mScoreView")));
	}

	/** Keypad Enter of a PC keyboard sets the dot as OK does; a reminder to another judge leaves the rest of the batch. */
	@Test
	public void numpadEnterAndReminderToAnotherJudge() throws Exception {
		open("mermaiddiving", "<scoreboard><global matchtype=\"mermaiddiving\" version=\"1\"/><currentcontest>"
			+ "<event name=\"Free Style\"/><contest contestid=\"8\" name=\"Heat 2\"/></currentcontest></scoreboard>", 8);
		for (int key : new int[] { KeyEvent.KEYCODE_NUMPAD_8, KeyEvent.KEYCODE_NUMPAD_5, KeyEvent.KEYCODE_NUMPAD_ENTER }) {
			activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		assertEquals("UpdateJudgeScore 8 J1 8.5, CommitJudgeScore 8 J1 true", sent());
		// The reminder names J2 while this board is J1, yet the table in the same batch still sets
		// J1's score to 7.5.
		control("<command type=\"Action\" name=\"RemindCommitScore\" value=\"J2\"/>"
			+ "<table name=\"RefereeScoreTable\"><line judgecode=\"J1\" score=\"7.5\"/></table>", "J1's score",
			() -> "7.5".equals(hint(board(), "mScoreView")));
	}
}
