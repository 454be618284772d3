package com.alvilia.ultrascorecontroller.trampoline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alvilia.ultrascorecontroller.artisticgymnastics.JudgeBoardTestBase;

import java.util.List;

import org.junit.Test;

public class TrampolineTest extends JudgeBoardTestBase {
	@Test
	public void difficultyAndExecutionJudges() throws Exception {
		open("trampoline", "<scoreboard><global matchtype=\"trampoline\" version=\"1\"/><currentcontest>"
			+ "<event name=\"Individual Men\"/><contest contestid=\"12\" name=\"Routine 1\"/></currentcontest></scoreboard>", 12);
		// judge ID 1 is D1-D2: one difficulty score, sent with its commit and without an index
		assertEquals("D1-D2", hint(board(), "mJudgeCodeView"));
		Object difficulty = field(board(), "mDifficultyScoreboardView");
		assertNull(field(board(), "mExecutionScoreboardView"));
		Object keypad = field(difficulty, "mKeyboardPanelView");
		type(keypad, "145=");
		assertEquals("UpdateJudgeScore 12 D1-D2 14.5, CommitJudgeScore 12 D1-D2 true", sent());
		type(keypad, "x");
		assertEquals("UpdateJudgeScore 12 D1-D2 , CommitJudgeScore 12 D1-D2 false", sent());
		control("<table name=\"RefereeScoreTable\"><line judgecode=\"D1-D2\" score=\"14.5\"/></table>", "score",
			() -> "14.5".equals(hint(difficulty, "mScoreView")));

		// judge IDs 2-7 are E1-E6: ten element rows, each score sent with its row index
		judgeId("2", null);
		Object execution = field(board(), "mExecutionScoreboardView");
		assertNotNull(execution);
		assertNull(field(board(), "mDifficultyScoreboardView"));
		keypad = field(execution, "mKeyboardPanelView");
		List<?> rows = (List<?>)field(execution, "mElementsScoreViewList");
		((View)rows.get(2)).performClick();
		assertEquals("UpdateJudgeScore 12 E1 0.3#3", score(keypad, "03"));
		savePng("trampoline");
		// another execution judge ID keeps the view but sends under the new code
		judgeId("7", null);
		assertEquals("E6", hint(board(), "mJudgeCodeView"));
		assertEquals("UpdateJudgeScore 12 E6 0.2#3", score(keypad, "02"));
		control("<table name=\"RefereeScoreTable\"><line judgecode=\"E6\" index=\"3\" score=\"0.2\"/>"
			+ "<line judgecode=\"E6\" index=\"11\" score=\"0.5\"/></table>", "row 3",
			() -> "0.2".equals(hint(rows.get(2), "mScore")));
	}

	/** Keypad Enter of a PC keyboard sets the dot as OK does; a reminder to another judge leaves the rest of the batch. */
	@Test
	public void numpadEnterAndReminderToAnotherJudge() throws Exception {
		open("trampoline", "<scoreboard><global matchtype=\"trampoline\" version=\"1\"/><currentcontest>"
			+ "<event name=\"Individual Men\"/><contest contestid=\"12\" name=\"Routine 1\"/></currentcontest></scoreboard>", 12);
		for (int key : new int[] { KeyEvent.KEYCODE_NUMPAD_8, KeyEvent.KEYCODE_NUMPAD_5, KeyEvent.KEYCODE_NUMPAD_ENTER }) {
			activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		assertEquals("UpdateJudgeScore 12 D1-D2 8.5, CommitJudgeScore 12 D1-D2 true", sent());
		Object difficulty = field(board(), "mDifficultyScoreboardView");
		control("<command type=\"Action\" name=\"RemindCommitScore\" value=\"E1\"/>"
			+ "<table name=\"RefereeScoreTable\"><line judgecode=\"D1-D2\" score=\"9.5\"/></table>", "D1-D2's score",
			() -> "9.5".equals(hint(difficulty, "mScoreView")));
	}

	/** OK in the judge-ID dialog again, on the same or another E judge: still ten score rows. */
	@Test
	public void executionBoardKeepsTenRows() throws Exception {
		open("trampoline", "<scoreboard><global matchtype=\"trampoline\" version=\"1\"/><currentcontest>"
			+ "<event name=\"Individual Men\"/><contest contestid=\"12\" name=\"Routine 1\"/></currentcontest></scoreboard>", 12);
		judgeId("2", null);
		judgeId("3", null);
		judgeId("3", null);
		Object execution = field(board(), "mExecutionScoreboardView");
		assertEquals(10, ((List<?>)field(execution, "mElementsScoreViewList")).size());
		assertEquals(11, ((ViewGroup)execution).getChildCount()); // the rows and the keypad
	}
}
