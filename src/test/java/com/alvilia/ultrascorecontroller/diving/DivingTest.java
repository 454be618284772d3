/*
 * Checks the diving judge board through the judge-board test helpers. The event type picks the
 * judge codes: J-codes for individual events, E- and S-codes for synchronised ones, with an
 * out-of-range ID shown as INV. Keypad and PC-keypad entries are traced to update-then-commit
 * packages. The program's RefereeScoreTable fills the score view even when the same message also
 * carries a reminder for another judge.
 */
package com.alvilia.ultrascorecontroller.diving;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.alvilia.ultrascorecontroller.artisticgymnastics.JudgeBoardTestBase;

import org.junit.Test;

public class DivingTest extends JudgeBoardTestBase {
	/**
	 * An individual event with match id 3, so the default judge scores as J1.
	 */
	static final String OPEN = "<scoreboard><global matchid=\"3\"/><info name=\"Match:Type\" value=\"INDIV\"/>"
		+ "<info name=\"Match:Event\" value=\"3m Springboard\"/></scoreboard>";

	@Test
	public void judgeCodesFollowTheEventType() throws Exception {
		// individual events: judges J1-J7
		open("diving", "<scoreboard><global matchid=\"3\"/><info name=\"Match:Type\" value=\"INDIV\"/>"
			+ "<info name=\"Match:Event\" value=\"3m Springboard\"/><info name=\"Team:Difficulty\" value=\"305B\"/>"
			+ "<info name=\"Team:DifficultyScore\" value=\"3.0\"/></scoreboard>", 3);
		savePng("diving");
		assertEquals("305B", hint(board(), "mDifficultyView"));
		assertEquals("3.0", hint(board(), "mDifficultyScoreView"));
		Object keypad = field(board(), "mKeyboardPanelView");
		// 75 followed by OK becomes 7.5; the expected packages are an update of the score and then
		// a commit with true.
		type(keypad, "75=");
		assertEquals("UpdateJudgeScore 3 J1 7.5, CommitJudgeScore 3 J1 true", sent());
		// ID 8 has no J-code in an individual event, so the code view shows INV.
		judgeId("8", null);
		assertEquals("INV", hint(board(), "mJudgeCodeView"));

		// synchronised events: execution E1-E6, synchronisation S1-S5 (judge ID 8 is S2)
		software.openScoreboard("<scoreboard><global matchtype=\"diving\" version=\"1\"/><currentcontest>"
			+ "<event name=\"Synchro 10m\" type1=\"SYNC\"/><contest contestid=\"4\" name=\"Final\"/></currentcontest></scoreboard>");
		// The new contest keeps the judge ID of 8 set above, so only the event type changes its
		// code.
		waitUntil("contest 4", () -> board().GetMatchID() == 4);
		assertEquals("S2", hint(board(), "mJudgeCodeView"));
		// A single digit 8 is sent as 8.0, followed by its commit.
		assertEquals("UpdateJudgeScore 4 S2 8.0, CommitJudgeScore 4 S2 true", score(keypad, "8"));
		control("<table name=\"RefereeScoreTable\"><line judgecode=\"S2\" score=\"8.0\"/></table>", "score",
			() -> "8.0".equals(hint(board(), "mScoreView")));
	}

	/** Enter on a PC keypad confirms the score with the decimal point that OK adds. */
	@Test
	public void pcKeypadEnterAddsTheDecimalPoint() throws Exception {
		open("diving", OPEN, 3);
		for (int key : new int[] { KeyEvent.KEYCODE_NUMPAD_7, KeyEvent.KEYCODE_NUMPAD_5, KeyEvent.KEYCODE_NUMPAD_ENTER }) {
			// The numpad keys go through the activity's onKeyDown, the path a hardware keypad
			// takes.
			activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		assertEquals("UpdateJudgeScore 3 J1 7.5, CommitJudgeScore 3 J1 true", sent());
	}

	/** A reminder to another judge does not stop the rest of the software's message. */
	@Test
	public void reminderToAnotherJudgeLeavesTheScoreTableRead() throws Exception {
		open("diving", OPEN, 3);
		// The reminder is addressed to J2 while this board is J1. The score from the table in the
		// same message must still be shown.
		control("<command type=\"Action\" name=\"RemindCommitScore\" value=\"J2\"/>"
			+ "<table name=\"RefereeScoreTable\"><line judgecode=\"J1\" score=\"7.5\"/></table>", "score",
			() -> "7.5".equals(hint(board(), "mScoreView")));
	}
}
