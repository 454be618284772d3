package com.alvilia.ultrascorecontroller.artisticswimming_2018_2021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.alvilia.ultrascorecontroller.artisticgymnastics.JudgeBoardTestBase;

import java.util.List;

import org.junit.Test;

public class ArtisticSwimming_2018_2021Test extends JudgeBoardTestBase {
	static final String OPEN = "<scoreboard><global matchtype=\"artisticswimming_2018_2021\" version=\"1\"/>"
		+ "<currentcontest><event name=\"Team Technical\" type1=\"TEAM_TECH\"/><contest contestid=\"15\" name=\"Final\"/>"
		+ "</currentcontest></scoreboard>";

	@Test
	public void judgeViewsFollowTheEventTypeAndJudgeId() throws Exception {
		open("artisticswimming_2018_2021", "<scoreboard><global matchtype=\"artisticswimming_2018_2021\" version=\"1\"/>"
			+ "<currentcontest><event name=\"Team Technical\" type1=\"TEAM_TECH\"/><contest contestid=\"15\" name=\"Final\"/>"
			+ "</currentcontest></scoreboard>", 15);
		// technical routines: judge IDs 1-5 are E1-E5, 6-10 I1-I5, 11-15 EL1-EL5
		assertEquals("E1", hint(board(), "mJudgeCodeView"));
		Object standard = field(board(), "mStandardScoreboardView");
		savePng("artisticswimming_2018_2021");
		assertEquals("UpdateJudgeScore 15 E1 9.2#0", score(field(standard, "mKeyboardPanelView"), "92"));

		// element judges get one row per element of the software's list
		judgeId("11", null);
		assertNull(field(board(), "mStandardScoreboardView"));
		Object elements = field(board(), "mElementsScoreboardView");
		List<?> rows = (List<?>)field(elements, "mElementsScoreViewList");
		control("<table name=\"ElementsTable\"><line element=\"TRE1\"/><line element=\"TRE2\"/><line element=\"TRE3\"/></table>"
			+ "<table name=\"RefereeScoreTable\"><line judgecode=\"EL1\" index=\"2\" score=\"6.5\"/></table>", "rows",
			() -> rows.size() == 3 && "6.5".equals(hint(rows.get(1), "mScore")));
		((View)rows.get(2)).performClick();
		assertEquals("UpdateJudgeScore 15 EL1 6.0#3", score(field(elements, "mKeyboardPanelView"), "6"));

		// free routines (the older format): judge ID 11 is difficulty judge D1, on the single-score view
		software.openScoreboard("<scoreboard><global matchid=\"16\"/><info name=\"Match:Type\" value=\"TEAM_FREE\"/>"
			+ "<info name=\"Match:Event\" value=\"Team Free\"/></scoreboard>");
		waitUntil("contest 16", () -> board().GetMatchID() == 16);
		assertEquals("D1", hint(board(), "mJudgeCodeView"));
		assertNull(field(board(), "mElementsScoreboardView"));
		standard = field(board(), "mStandardScoreboardView");
		assertEquals("UpdateJudgeScore 16 D1 8.0#0", score(field(standard, "mKeyboardPanelView"), "8"));
	}

	/** A reminder to another judge does not stop the software's message from reaching the judge's view. */
	@Test
	public void reminderToAnotherJudgeLeavesTheScoreTableRead() throws Exception {
		open("artisticswimming_2018_2021", OPEN, 15);
		control("<command type=\"Action\" name=\"RemindCommitScore\" value=\"E2\"/>"
			+ "<table name=\"RefereeScoreTable\"><line judgecode=\"E1\" score=\"9.2\"/></table>", "score",
			() -> "9.2".equals(hint(field(board(), "mStandardScoreboardView"), "mScoreView")));
	}

	/** The software's score for this judge is shown again when the view is rebuilt. */
	@Test
	public void scoreStaysWhenTheViewIsRebuilt() throws Exception {
		open("artisticswimming_2018_2021", OPEN, 15);
		control("<table name=\"RefereeScoreTable\"><line judgecode=\"E1\" score=\"9.2\"/></table>", "score",
			() -> "9.2".equals(hint(field(board(), "mStandardScoreboardView"), "mScoreView")));
		// OK in the settings dialog builds the judge's view again, without clearing the match
		judgeId("1", null);
		assertEquals("9.2", hint(field(board(), "mStandardScoreboardView"), "mScoreView"));
	}
}
