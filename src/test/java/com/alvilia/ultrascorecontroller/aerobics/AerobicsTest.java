package com.alvilia.ultrascorecontroller.aerobics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;

import com.alvilia.ultrascorecontroller.artisticgymnastics.JudgeBoardTestBase;

import java.util.Locale;

import org.junit.Test;

public class AerobicsTest extends JudgeBoardTestBase {
	static final String OPEN = "<scoreboard><global matchtype=\"aerobics\" version=\"1\"/><currentcontest>"
		+ "<event name=\"Individual Women\"/><contest contestid=\"21\" name=\"Qualification\"/></currentcontest></scoreboard>";

	@Test
	public void judgePanelsFollowTheJudgeId() throws Exception {
		open("aerobics", "<scoreboard><global matchtype=\"aerobics\" version=\"1\"/><currentcontest>"
			+ "<event name=\"Individual Women\"/><contest contestid=\"21\" name=\"Qualification\"/></currentcontest></scoreboard>", 21);
		Object keypad = field(board(), "mKeyboardPanelView");
		// artistry judge A1: the score goes out alone, without a commit
		type(keypad, "78=");
		assertEquals("UpdateJudgeScore 21 A1 7.8", sent());
		type(keypad, "x");
		assertEquals("UpdateJudgeScore 21 A1 ", sent());
		assertNull(field(board(), "mDifficultyKeyboardPanelView"));

		// judge ID 9 is difficulty judge D1: deductions go out under D_DIFF1
		judgeId("9", null);
		assertEquals("D1", hint(board(), "mJudgeCodeView"));
		Object difficulty = field(board(), "mDifficultyKeyboardPanelView");
		savePng("aerobics");
		click(difficulty, "mDeduction20Button");
		assertEquals("UpdateJudgeScore 21 D_DIFF1 2.0", sent());
		click(difficulty, "mDeduction40Button");
		assertEquals("UpdateJudgeScore 21 D_DIFF1 6.0", sent());
		click(difficulty, "mUndoButton", "mUndoButton");
		sent();
		assertEquals("UpdateJudgeScore 21 D_DIFF1 ", sent());

		// judge ID 12 is line judge D_LINE2: one tenth a press, under its own code
		judgeId("12", null);
		assertNull(field(board(), "mDifficultyKeyboardPanelView"));
		Object line = field(board(), "mLineKeyboardPanelView");
		assertNotNull(line);
		click(line, "mDeduction01Button", "mDeduction01Button");
		sent();
		assertEquals("UpdateJudgeScore 21 D_LINE2 0.2", sent());
		click(line, "mUndoButton");
		assertEquals("UpdateJudgeScore 21 D_LINE2 0.1", sent());
		judgeId("5", null);
		assertNull(field(board(), "mLineKeyboardPanelView"));
		assertEquals("UpdateJudgeScore 21 E1 8.0", score(keypad, "8"));
	}

	/** A reminder to another judge does not stop the rest of the software's message. */
	@Test
	public void reminderToAnotherJudgeLeavesTheScoreTableRead() throws Exception {
		open("aerobics", OPEN, 21);
		control("<command type=\"Action\" name=\"RemindCommitScore\" value=\"A2\"/>"
			+ "<table name=\"RefereeScoreTable\"><line judgecode=\"A1\" score=\"7.8\"/></table>", "score",
			() -> "7.8".equals(hint(board(), "mScoreView")));
	}

	/** Enter on a PC keypad confirms the score with the decimal point that OK adds. */
	@Test
	public void pcKeypadEnterAddsTheDecimalPoint() throws Exception {
		open("aerobics", OPEN, 21);
		for (int key : new int[] { KeyEvent.KEYCODE_NUMPAD_8, KeyEvent.KEYCODE_NUMPAD_5, KeyEvent.KEYCODE_NUMPAD_ENTER }) {
			activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		assertEquals("UpdateJudgeScore 21 A1 8.5", sent());
	}

	/** Deductions reach the software with a decimal point on a tablet set to German. */
	@Test
	public void deductionsKeepTheirPointUnderAGermanLocale() throws Exception {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			open("aerobics", OPEN, 21);
			judgeId("9", null);
			click(field(board(), "mDifficultyKeyboardPanelView"), "mDeduction20Button");
			assertEquals("UpdateJudgeScore 21 D_DIFF1 2.0", sent());
			judgeId("12", null);
			click(field(board(), "mLineKeyboardPanelView"), "mDeduction01Button");
			assertEquals("UpdateJudgeScore 21 D_LINE2 0.1", sent());
		} finally {
			Locale.setDefault(locale);
		}
	}
}
