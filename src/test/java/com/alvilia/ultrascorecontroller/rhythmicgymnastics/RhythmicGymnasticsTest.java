/*
 * Runs the rhythmic gymnastics judge board through the shared judge-board harness for contest 31.
 * The keypad scores for the panel code that the judge ID selects: DB at the start, then PEN and
 * D4, and INV for an ID out of range. Software reminders and score tables update the board's
 * reminder and score views. PC numpad keys are checked to act like the on-screen keypad.
 */
package com.alvilia.ultrascorecontroller.rhythmicgymnastics;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.artisticgymnastics.JudgeBoardTestBase;

import org.junit.Test;

public class RhythmicGymnasticsTest extends JudgeBoardTestBase {
	@Test
	public void judgeKeypadJudgeIdsAndSoftwareCommands() throws Exception {
		open("rhythmicgymnastics", "<scoreboard><global matchtype=\"rhythmicgymnastics\" version=\"2\"/><currentcontest>"
			+ "<event name=\"Hoop\"/><contest contestid=\"31\" name=\"Final\"/></currentcontest></scoreboard>", 31);
		savePng("rhythmicgymnastics");
		Object keypad = field(board(), "mKeyboardPanelView");
		type(keypad, "85=");
		// 85 and = give 8.5 for DB, the code shown before any judge ID is set.
		assertEquals("UpdateJudgeScore 31 DB 8.5, CommitJudgeScore 31 DB true", sent());
		// judge IDs 1-17 name the panels DB, DA, A1-A5, E1-E5, PEN, D1-D4; others are INV
		judgeId("13", null);
		assertEquals("PEN", hint(board(), "mJudgeCodeView"));
		type(keypad, "x");
		assertEquals("UpdateJudgeScore 31 PEN , CommitJudgeScore 31 PEN false", sent());
		judgeId("17", null);
		// The score helper types 03 and returns the sent pair; the result 0.3 shows that the
		// leading zero stays in front of the implied dot.
		assertEquals("UpdateJudgeScore 31 D4 0.3, CommitJudgeScore 31 D4 true", score(keypad, "03"));
		judgeId("18", null);
		assertEquals("INV", hint(board(), "mJudgeCodeView"));
		// ID 8 maps to E1, so the reminder and the table line for E1 both reach this board, and
		// the reminder view shows the modify-higher text.
		judgeId("8", null);
		control("<command type=\"Action\" name=\"RemindModifyScoreHigher\" value=\"E1\"/>"
			+ "<table name=\"RefereeScoreTable\"><line judgecode=\"E1\" score=\"7.9\"/></table>", "score",
			() -> "7.9".equals(hint(board(), "mScoreView")));
		assertEquals(activity.getString(R.string.remind_modify_score_higher), hint(board(), "mRemindView"));
	}

	/** Keypad Enter of a PC keyboard sets the dot as OK does; a reminder to another judge leaves the rest of the batch. */
	@Test
	public void numpadEnterAndReminderToAnotherJudge() throws Exception {
		open("rhythmicgymnastics", "<scoreboard><global matchtype=\"rhythmicgymnastics\" version=\"2\"/><currentcontest>"
			+ "<event name=\"Hoop\"/><contest contestid=\"31\" name=\"Final\"/></currentcontest></scoreboard>", 31);
		for (int key : new int[] { KeyEvent.KEYCODE_NUMPAD_8, KeyEvent.KEYCODE_NUMPAD_5, KeyEvent.KEYCODE_NUMPAD_ENTER }) {
			activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		assertEquals("UpdateJudgeScore 31 DB 8.5, CommitJudgeScore 31 DB true", sent());
		// The reminder targets E1 while this board is DB, yet the DB line in the same batch still
		// sets 7.5.
		control("<command type=\"Action\" name=\"RemindCommitScore\" value=\"E1\"/>"
			+ "<table name=\"RefereeScoreTable\"><line judgecode=\"DB\" score=\"7.5\"/></table>", "DB's score",
			() -> "7.5".equals(hint(board(), "mScoreView")));
	}
}
