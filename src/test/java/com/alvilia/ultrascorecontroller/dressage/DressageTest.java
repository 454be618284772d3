/*
 * Checks the dressage judge board for individual, pas de deux and children's classes. In each
 * class the judge ID picks a judge code, and the code picks which table the board reads and which
 * command its keypad sends. Scores go out as value#index with 1-based exercise indexes, and the
 * program's score tables fill only this judge's panels. The penalty counters' buttons send
 * commands, while the counts shown come from the program's SetValue commands.
 */
package com.alvilia.ultrascorecontroller.dressage;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.alvilia.ultrascorecontroller.artisticgymnastics.JudgeBoardTestBase;

import org.junit.Test;

public class DressageTest extends JudgeBoardTestBase {
	/**
	 * Builds the open-scoreboard message for a dressage contest. pType2 selects the class
	 * (Individual, PasDeDeux or Children) and the contest name is always 4. Overloads the base
	 * class's three-argument open.
	 */
	private static String open(String pType2, int pContestId) {
		return "<scoreboard><global matchtype=\"dressage\" version=\"1\"/><currentcontest><event name=\"Grand Prix\" type2=\""
			+ pType2 + "\"/><contest contestid=\"" + pContestId + "\" name=\"4\"/></currentcontest></scoreboard>";
	}

	@Test
	public void exerciseScoresMoveOnAndPenaltiesCount() throws Exception {
		open("dressage", open("Individual", 5), 5);
		// Names are shown with 1-based numbers in brackets, so panel 1 shows "[2] Passage".
		control("<table name=\"ExercisesTable\"><line exercise=\"Halt\"/><line exercise=\"Passage\"/><line exercise=\"Piaffe\"/></table>",
			"exercise names", () -> "[2] Passage".equals(hint(panel(1), "mName")));
		savePng("dressage");
		assertEquals("K", hint(board(), "mJudgeCodeView"));
		Object keypad = field(board(), "mKeyboardPanelView");
		// OK sends the exercise's score and moves on to the next exercise that has no score yet
		type(keypad, "75=");
		// The default judge K scores exercise 1, the first panel.
		assertEquals("UpdateJudgeExerciseScore 5 K 7.5#1", sent());
		// Judge E's line for index 2 is left out, so panel 1 stays empty. Index 99 is not an
		// exercise; its percentage goes to the summary view.
		control("<table name=\"RefereeExercisesScoreTable\"><line judgecode=\"K\" index=\"1\" score=\"7.5\"/>"
			+ "<line judgecode=\"K\" index=\"3\" score=\"8.0\"/><line judgecode=\"E\" index=\"2\" score=\"5.0\"/>"
			+ "<line judgecode=\"K\" index=\"99\" score=\"72.35%\"/></table>", "scores", () -> "8.0".equals(hint(panel(2), "mScore")));
		assertEquals("7.5", hint(panel(0), "mScore"));
		assertEquals("", hint(panel(1), "mScore"));
		assertEquals("72.35%", hint(board(), "mSummaryScoreView"));
		// OK on exercise 1 moved the selection to exercise 2, the next one without a score, so 6
		// is sent as 6.0#2.
		type(keypad, "6=");
		assertEquals("UpdateJudgeExerciseScore 5 K 6.0#2", sent());
		// exercise 3 has a score: the selection stays on exercise 2
		type(keypad, "x");
		assertEquals("UpdateJudgeExerciseScore 5 K #2", sent());
		// Panels are 0-based while indexes are 1-based, so clicking panel 36 selects exercise 37.
		// Its 10 is then sent as 10.0.
		panel(36).performClick();
		type(keypad, "10=");
		assertEquals("UpdateJudgeExerciseScore 5 K 10.0#37", sent());

		// the penalty counters' + and - send their commands; the software's counts are shown
		click(field(board(), "mCourseErrorPenaltiesPanelView"), "mPlus");
		// The expected text ends in two spaces and is compared as a whole, not by substring.
		assertEquals("PlusCourseErrorTimes 5  ", sent());
		click(field(board(), "mTechnicalPenaltiesPanelView"), "mMinus");
		assertEquals("MinusTechnicalPenalties 5  ", sent());
		click(field(board(), "mArtisticPenaltiesPanelView"), "mPlus");
		assertEquals("PlusArtisticPenalties 5  ", sent());
		// Only course-error and artistic counts are set; the wait is on the first and the second
		// is read once it passes.
		control("<command type=\"SetValue\" name=\"Match:CourseErrorPenalties\" value=\"2\"/>"
			+ "<command type=\"SetValue\" name=\"Match:ArtisticPenalties\" value=\"1\"/>", "penalties",
			() -> "2".equals(hint(field(board(), "mCourseErrorPenaltiesPanelView"), "mPenalties")));
		assertEquals("1", hint(field(board(), "mArtisticPenaltiesPanelView"), "mPenalties"));
	}

	@Test
	public void pasDeDeuxAndChildrenJudgesScoreTheirOwnTables() throws Exception {
		open("dressage", open("PasDeDeux", 6), 6);
		Object keypad = field(board(), "mKeyboardPanelView");
		// judges H, C and M score player A's exercises, the artistic marks and player B's exercises
		String[][] judges = { { "3", "H", "UpdateJudgePlayerAExerciseScore", "PlayerAExercisesTable" },
			{ "4", "C", "UpdateJudgeArtisticScore", "ArtisticTable" }, { "5", "M", "UpdateJudgePlayerBExerciseScore", "PlayerBExercisesTable" } };
		for (String[] j : judges) {
			judgeId(j[0], null);
			assertEquals(j[1], hint(board(), "mJudgeCodeView"));
			// x sends an empty score for the selected index 1, which shows which command this
			// judge uses.
			type(keypad, "x");
			assertEquals(j[2] + " 6 " + j[1] + " #1", sent());
			// Each judge reads only its own table, so its first line becomes "[1] H1", "[1] C1" or
			// "[1] M1" in panel 0.
			control("<table name=\"" + j[3] + "\"><line exercise=\"" + j[1] + "1\"/></table>", j[3],
				() -> ("[1] " + j[1] + "1").equals(hint(panel(0), "mName")));
		}
		// the other judges of a pas de deux send nothing
		judgeId("1", null);
		// Judge ID 1 in a pas de deux has no table to score. The check that nothing was sent comes
		// after the reopen below.
		type(keypad, "5=");
		software.openScoreboard(open("Children", 7));
		waitUntil("contest 7", () -> board().GetMatchID() == 7);
		assertEquals("", sent());
		// children's classes: judge B(Q) (ID 8) gives the assessments
		judgeId("8", null);
		assertEquals("B(Q)", hint(board(), "mJudgeCodeView"));
		type(keypad, "9=");
		// The children's class sends an assessment command, and this score goes out under index 2.
		assertEquals("UpdateJudgeAssessmentScore 7 B(Q) 9.0#2", sent());
		// Both tables arrive in one message: the assessment names fill the panel names and B(Q)'s
		// index 2 fills panel 1.
		control("<table name=\"AssessmentsTable\"><line assessment=\"Seat\"/></table>"
			+ "<table name=\"RefereeAssessmentsScoreTable\"><line judgecode=\"B(Q)\" index=\"2\" score=\"9.0\"/></table>",
			"assessments", () -> "9.0".equals(hint(panel(1), "mScore")));
		assertEquals("[1] Seat", hint(panel(0), "mName"));
	}

	/**
	 * Returns the score panel at the 0-based pIndex, which displays exercise pIndex + 1.
	 */
	private DressageScorePanelView panel(int pIndex) {
		return ((DressageScorePanelView[])field(board(), "mScorePanelView"))[pIndex];
	}

	/** Enter on a PC keypad confirms the score with the decimal point that OK adds. */
	@Test
	public void pcKeypadEnterAddsTheDecimalPoint() throws Exception {
		open("dressage", open("Individual", 5), 5);
		for (int key : new int[] { KeyEvent.KEYCODE_NUMPAD_7, KeyEvent.KEYCODE_NUMPAD_5, KeyEvent.KEYCODE_NUMPAD_ENTER }) {
			activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		// The numpad 7, 5 and Enter give the same 7.5#1 for exercise 1 as typing 75 and OK.
		assertEquals("UpdateJudgeExerciseScore 5 K 7.5#1", sent());
	}
}
