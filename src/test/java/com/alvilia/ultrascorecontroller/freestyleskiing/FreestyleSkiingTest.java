/*
 * Checks the freestyle skiing judge board against the software through the judge-board test base.
 * The first test types scores on the board's keypad and compares the update and commit commands
 * that are sent. It then fills the run scores, the score table and the history table, and switches
 * the judge id. history reads one row of the historical score views as its number and score joined
 * by a space. The second test sends a reminder addressed to another judge in the same message as a
 * score table, and waits for that table to be shown.
 */
package com.alvilia.ultrascorecontroller.freestyleskiing;

import static org.junit.Assert.assertEquals;

import com.alvilia.ultrascorecontroller.artisticgymnastics.JudgeBoardTestBase;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;

import org.junit.Test;

public class FreestyleSkiingTest extends JudgeBoardTestBase {
	@Test
	public void judgeScoresRunScoresAndHistory() throws Exception {
		// The board is opened for match 8. Every UpdateJudgeScore and CommitJudgeScore below names
		// that match.
		open("freestyleskiing", "<scoreboard><global matchid=\"8\"/><info name=\"Match:Event\" value=\"Slopestyle Men\"/>"
			+ "<info name=\"Match:Contest\" value=\"12\"/></scoreboard>", 8);
		savePng("freestyleskiing");
		assertEquals("Slopestyle Men", hint(board(), "mEventView"));
		Object keypad = field(board(), "mKeyboardPanelView");
		// the score goes as typed, with its commit
		type(keypad, "87.5=");
		assertEquals("UpdateJudgeScore 8 J1 87.5, CommitJudgeScore 8 J1 true", sent());
		// "x" clears the entry. The update goes out empty and the commit carries false.
		type(keypad, "x");
		assertEquals("UpdateJudgeScore 8 J1 , CommitJudgeScore 8 J1 false", sent());

		// run scores, this judge's score line and its historical scores (other judges' lines left out)
		control("<command type=\"SetValue\" name=\"Team:Run1:Score\" value=\"80.25\"/>"
			+ "<command type=\"SetValue\" name=\"Team:Run2:Score\" value=\"91.00\"/>"
			+ "<table name=\"RefereeScoreTable\"><line judgecode=\"J2\" score=\"70\"/><line judgecode=\"J1\" score=\"87.5\"/></table>"
			+ "<table name=\"HistoricalScoreTable\"><line judgecode=\"J1\" contest=\"3\" score=\"75\"/>"
			+ "<line judgecode=\"J2\" contest=\"4\" score=\"60\"/><line judgecode=\"J1\" contest=\"5\" score=\"82\"/></table>",
			"scores", () -> "87.5".equals(hint(board(), "mScoreView")));
		assertEquals("R1: 80.25", hint(board(), "mRun1ScoreView"));
		assertEquals("R2: 91.00", hint(board(), "mRun2ScoreView"));
		// Slot 1 shows J1's entry for contest 5, which scores 82. Slot 2 is empty, so both hints
		// are empty and only the joining space remains.
		assertEquals("[5] 82", history(1));
		assertEquals(" ", history(2));

		// judge ID 10 is J10; ID 11 is no judge (INV)
		judgeId("10", null);
		assertEquals("J10", hint(board(), "mJudgeCodeView"));
		type(keypad, "90=");
		assertEquals("UpdateJudgeScore 8 J10 90, CommitJudgeScore 8 J10 true", sent());
		// Id 11 maps to no judge, and the code view reads INV.
		judgeId("11", null);
		assertEquals("INV", hint(board(), "mJudgeCodeView"));
	}

	private String history(int pIndex) {
		// The indexed row is one view out of the board's array of historical score views.
		Object view = ((Object[])field(board(), "mHistoricalScoreInfoView"))[pIndex];
		return ((HintTextView)field(view, "mNumber")).GetHintText() + " " + ((HintTextView)field(view, "mScore")).GetHintText();
	}

	/** A reminder to another judge does not stop the rest of the software's message. */
	@Test
	public void reminderToAnotherJudgeLeavesTheScoreTableRead() throws Exception {
		open("freestyleskiing", "<scoreboard><global matchid=\"8\"/><info name=\"Match:Event\" value=\"Slopestyle Men\"/>"
			+ "<info name=\"Match:Contest\" value=\"12\"/></scoreboard>", 8);
		// The wait passes only if the table after the reminder was still read and shown, with J1's
		// 87.5.
		control("<command type=\"Action\" name=\"RemindCommitScore\" value=\"J2\"/>"
			+ "<table name=\"RefereeScoreTable\"><line judgecode=\"J1\" score=\"87.5\"/></table>", "score",
			() -> "87.5".equals(hint(board(), "mScoreView")));
	}
}
