package com.alvilia.ultrascorecontroller.artisticswimming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.alvilia.ultrascorecontroller.artisticgymnastics.JudgeBoardTestBase;

import java.util.List;

import org.junit.Test;

public class ArtisticSwimmingTest extends JudgeBoardTestBase {
	static String open(String pType) {
		return "<scoreboard><global matchtype=\"artisticswimming\" version=\"1\"/><currentcontest><event name=\"Team Free\" type1=\""
			+ pType + "\"/><contest contestid=\"9\" name=\"Final\"/></currentcontest></scoreboard>";
	}

	@Test
	public void artisticImpressionAndElementsJudges() throws Exception {
		open("artisticswimming", open("TEAM_FREE"), 9);
		// judge IDs 1-5 are AI1-AI5: three marks, each sent with its index
		assertEquals("AI1", hint(board(), "mJudgeCodeView"));
		Object ai = field(board(), "mArtisticImpressionScoreboardView");
		ArtisticSwimmingScorePanelView[] marks = (ArtisticSwimmingScorePanelView[])field(ai, "mScorePanelView");
		assertEquals("#1", hint(marks[0], "mIndex"));
		marks[1].performClick();
		Object keypad = field(ai, "mKeyboardPanelView");
		type(keypad, "85=");
		assertEquals("UpdateArtisticImpressionScore 9 AI1 8.5#2", sent());
		savePng("artisticswimming");
		control("<table name=\"ArtisticImpressionScoreTable\"><line judgecode=\"AI1\" index=\"2\" score=\"8.5\"/>"
			+ "<line judgecode=\"AI2\" index=\"3\" score=\"7.0\"/></table>", "mark 2", () -> "8.5".equals(hint(marks[1], "mScore")));
		assertEquals("", hint(marks[2], "mScore"));

		// judge IDs 6-10 are EL1-EL5: one row per element of the software's list
		judgeId("7", null);
		Object elements = field(board(), "mElementsScoreboardView");
		assertNotNull(elements);
		List<?> rows = (List<?>)field(elements, "mElementsScoreViewList");
		control("<table name=\"ElementsTable\"><line judgecode=\"EL2\" element=\"TRE1\" score=\"\"/>"
			+ "<line judgecode=\"EL2\" element=\"ACRO2\" score=\"6.5\"/><line judgecode=\"EL1\" element=\"HYB3\" score=\"\"/>"
			+ "</table>", "two rows", () -> rows.size() == 2);
		assertEquals("ACRO2", hint(rows.get(1), "mName"));
		assertEquals("6.5", hint(rows.get(1), "mScore"));
		((View)rows.get(1)).performClick();
		assertEquals("UpdateElementsScore 9 EL2 7.0#2", score(field(elements, "mKeyboardPanelView"), "7"));
	}

	@Test
	public void synchronisationAndFiguresJudges() throws Exception {
		open("artisticswimming", open("DUET_TECH"), 9);
		// judge IDs 11-13 are STC1-STC3: each error button appends one error
		judgeId("12", null);
		Object stc = field(board(), "mSTCScoreboardView");
		click(stc, "mSmallErrorsView");
		assertEquals("AppendSynchronisationError 9 STC2 S#", sent());
		click(stc, "mMajorErrorsView");
		assertEquals("AppendSynchronisationError 9 STC2 M#", sent());
		List<?> errors = (List<?>)field(stc, "mSynchronisationErrorsViewList");
		control("<table name=\"SynchronisationErrorsTable\"><line judgecode=\"STC2\" index=\"1\" code=\"S\"/>"
			+ "<line judgecode=\"STC2\" index=\"2\" code=\"M\"/><line judgecode=\"STC1\" index=\"1\" code=\"O\"/></table>",
			"two errors", () -> errors.size() == 2);

		// figures: judges J1-J7 give one score each (ID 12 is no figures judge)
		software.openScoreboard(open("FIGURES"));
		waitUntil("figures view", () -> field(board(), "mFiguresScoreboardView") != null);
		assertEquals("INV", hint(board(), "mJudgeCodeView"));
		judgeId("3", null);
		Object figures = field(board(), "mFiguresScoreboardView");
		assertEquals("UpdateJudgeScore 9 J3 7.2#0", score(field(figures, "mKeyboardPanelView"), "72"));
	}

	/** A figures judge's score from the software is shown again when the view is rebuilt. */
	@Test
	public void figuresScoreStaysWhenTheViewIsRebuilt() throws Exception {
		open("artisticswimming", open("FIGURES"), 9);
		judgeId("3", null);
		control("<table name=\"RefereeScoreTable\"><line judgecode=\"J3\" score=\"7.2\"/></table>", "score",
			() -> "7.2".equals(hint(field(board(), "mFiguresScoreboardView"), "mScoreView")));
		// OK in the settings dialog builds the figures view again, without clearing the match
		judgeId("3", null);
		assertEquals("7.2", hint(field(board(), "mFiguresScoreboardView"), "mScoreView"));
	}

	/** A reminder to another judge does not stop the software's message from reaching the judge's view. */
	@Test
	public void reminderToAnotherJudgeLeavesTheScoreTableRead() throws Exception {
		open("artisticswimming", open("TEAM_FREE"), 9);
		ArtisticSwimmingScorePanelView[] marks = (ArtisticSwimmingScorePanelView[])field(
			field(board(), "mArtisticImpressionScoreboardView"), "mScorePanelView");
		control("<command type=\"Action\" name=\"RemindCommitScore\" value=\"AI2\"/>"
			+ "<table name=\"ArtisticImpressionScoreTable\"><line judgecode=\"AI1\" index=\"1\" score=\"8.5\"/></table>",
			"mark 1", () -> "8.5".equals(hint(marks[0], "mScore")));
	}
}
