/*
 * Opens an acrobatic judge board for match 17 and checks the lines each judge panel sends to the
 * software, in the form "UpdateJudgeScore <match> <judge code> <score>". The judge ID picks the
 * panel. With no ID set the keypad scores as A1. ID 10 adds a difficulty deduction panel that
 * sends under D_DIFF2 and scores as D2. ID 11 replaces it with a line deduction panel that sends
 * under D_LINE1. Further tests cover a German locale, a PC numpad Enter key, and a reminder meant
 * for another judge.
 */
package com.alvilia.ultrascorecontroller.acrobatic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;

import com.alvilia.ultrascorecontroller.artisticgymnastics.JudgeBoardTestBase;

import java.util.Locale;

import org.junit.Test;

public class AcrobaticTest extends JudgeBoardTestBase {
	/**
	 * The opening XML for match 17, used by the shorter tests; the first test spells out the same
	 * XML.
	 */
	static final String OPEN = "<scoreboard><global matchid=\"17\"/><info name=\"Match:Event\" value=\"Mixed Pair\"/>"
		+ "<info name=\"Match:Contest\" value=\"Balance\"/></scoreboard>";

	@Test
	public void judgePanelsFollowTheJudgeId() throws Exception {
		open("acrobatic", "<scoreboard><global matchid=\"17\"/><info name=\"Match:Event\" value=\"Mixed Pair\"/>"
			+ "<info name=\"Match:Contest\" value=\"Balance\"/></scoreboard>", 17);
		Object keypad = field(board(), "mKeyboardPanelView");
		// "91=" types 9, then 1, then OK, which sends 9.1.
		type(keypad, "91=");
		assertEquals("UpdateJudgeScore 17 A1 9.1", sent());

		// judge ID 10 is difficulty judge D2: deductions under D_DIFF2
		judgeId("10", null);
		Object difficulty = field(board(), "mDifficultyKeyboardPanelView");
		// Deductions add up: 0.5 and then 3.0 sends 3.5, so the first send is read and dropped.
		click(difficulty, "mDeduction05Button");
		sent();
		click(difficulty, "mDeduction30Button");
		assertEquals("UpdateJudgeScore 17 D_DIFF2 3.5", sent());
		// The main keypad now scores under D2.
		assertEquals("UpdateJudgeScore 17 D2 4.0", score(keypad, "4"));

		// judge ID 11 is line judge D_LINE1
		judgeId("11", null);
		// The difficulty panel is removed for a line judge.
		assertNull(field(board(), "mDifficultyKeyboardPanelView"));
		savePng("acrobatic");
		Object line = field(board(), "mLineKeyboardPanelView");
		click(line, "mDeduction01Button");
		assertEquals("UpdateJudgeScore 17 D_LINE1 0.1", sent());
		// The software's RefereeScoreTable line for this judge shows as the score view's hint.
		control("<table name=\"RefereeScoreTable\"><line judgecode=\"D_LINE1\" score=\"0.1\"/></table>", "score",
			() -> "0.1".equals(hint(board(), "mScoreView")));
	}

	/** Deductions reach the software with a decimal point on a tablet set to German. */
	@Test
	public void deductionsKeepTheirPointUnderAGermanLocale() throws Exception {
		Locale locale = Locale.getDefault();
		// Germany writes decimals with a comma, so a point in the sent line shows the deductions
		// are not formatted with the default locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			open("acrobatic", OPEN, 17);
			judgeId("10", null);
			click(field(board(), "mDifficultyKeyboardPanelView"), "mDeduction05Button");
			assertEquals("UpdateJudgeScore 17 D_DIFF2 0.5", sent());
			judgeId("11", null);
			click(field(board(), "mLineKeyboardPanelView"), "mDeduction01Button");
			assertEquals("UpdateJudgeScore 17 D_LINE1 0.1", sent());
		} finally {
			// Restores the default locale even when an assertion fails, so later tests run in the
			// original locale.
			Locale.setDefault(locale);
		}
	}

	/** Enter on a PC keypad confirms the score with the decimal point that OK adds. */
	@Test
	public void pcKeypadEnterAddsTheDecimalPoint() throws Exception {
		open("acrobatic", OPEN, 17);
		// Numpad 8, 5 and Enter send 8.5, the same as typing 85 and OK.
		for (int key : new int[] { KeyEvent.KEYCODE_NUMPAD_8, KeyEvent.KEYCODE_NUMPAD_5, KeyEvent.KEYCODE_NUMPAD_ENTER }) {
			activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		assertEquals("UpdateJudgeScore 17 A1 8.5", sent());
	}

	/** A reminder to another judge does not stop the rest of the software's message. */
	@Test
	public void reminderToAnotherJudgeLeavesTheScoreTableRead() throws Exception {
		open("acrobatic", OPEN, 17);
		// The reminder names A2 while this tablet scores as A1, and the score table after it must
		// still reach the score view.
		control("<command type=\"Action\" name=\"RemindCommitScore\" value=\"A2\"/>"
			+ "<table name=\"RefereeScoreTable\"><line judgecode=\"A1\" score=\"8.5\"/></table>", "score",
			() -> "8.5".equals(hint(board(), "mScoreView")));
	}
}
