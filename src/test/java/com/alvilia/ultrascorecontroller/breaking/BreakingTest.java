/*
 * Tests the breaking judge board in its preliminary and knockout systems, each in solo and team
 * form. Each test opens a board from xml() or an inline document and clicks named view fields to
 * pick a criterion, round or vote. It then checks the judge-score text that is sent out, or the
 * panels filled from a RefereeScoreTable pushed by control(). Opening a new document swaps the
 * sub-view that serves it, so the tests wait for the field to appear before using it.
 */
package com.alvilia.ultrascorecontroller.breaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.alvilia.ultrascorecontroller.artisticgymnastics.JudgeBoardTestBase;

import org.junit.Test;

public class BreakingTest extends JudgeBoardTestBase {
	/**
	 * Builds an opening document whose event element carries the scoring system and the solo or
	 * team type. The contest id given here must match the id passed to open, for example 21 in
	 * both places for the first solo board.
	 */
	static String xml(String pSystem, String pType, int pContestId) {
		return "<scoreboard><global matchtype=\"breaking\" version=\"1\"/><currentcontests><contest>"
			+ "<event name=\"B-Girls\" system=\"" + pSystem + "\" type1=\"" + pType + "\"/>"
			+ "<contest contestid=\"" + pContestId + "\" name=\"Battle 1\"><team name=\"Red\"/></contest></contest>"
			+ "</currentcontests></scoreboard>";
	}

	@Test
	public void preliminaryCriteriaAndDualJudgeMode() throws Exception {
		open("breaking", xml("breaking_preliminary", "SOLO", 21), 21);
		Object solo = field(board(), "mSoloPreliminaryScoreboardView");
		assertNotNull(solo);
		savePng("breaking");
		Object keypad = field(solo, "mKeyboardPanelView");
		// the first criterion is selected; a score goes out as typed, with the criterion's index
		assertEquals("UpdateJudgeScore 21 J1 7.5#1", score(keypad, "7.5"));
		// Clicking a panel selects its criterion, and the sent index follows that criterion. The
		// first, preselected criterion goes out as #1, and musicality goes out as #5.
		click(solo, "mTeamAMusicalityScorePanelView");
		assertEquals("UpdateJudgeScore 21 J1 6#5", score(keypad, "6"));

		// dual judge mode: judge ID 3 scores as J3 on the left and J4 on the right
		judgeId("3", true);
		assertEquals("J3", hint(board(), "mJudgeCodeView"));
		// In dual mode the team B panels score under the second code, J4. Variety therefore goes
		// out as "J4 8.0#2", with the value exactly as typed.
		click(solo, "mTeamBVarietyScorePanelView");
		assertEquals("UpdateJudgeScore 21 J4 8.0#2", score(keypad, "8.0"));
		// J3's TEC line fills team A technique and J4's VAR line fills team B variety. J5's CRE
		// line belongs to neither judge code, so team B creativity stays empty.
		control("<table name=\"RefereeScoreTable\"><line judgecode=\"J3\" code=\"TEC\" score=\"7.7\"/>"
			+ "<line judgecode=\"J4\" code=\"VAR\" score=\"8.0\"/><line judgecode=\"J5\" code=\"CRE\" score=\"1.0\"/></table>",
			"scores", () -> "8.0".equals(hint(field(solo, "mTeamBVarietyScorePanelView"), "mScore")));
		assertEquals("7.7", hint(field(solo, "mTeamATechniqueScorePanelView"), "mScore"));
		assertEquals("", hint(field(solo, "mTeamBCreativityScorePanelView"), "mScore"));
		// single mode again: a line without a judge code fills no right-hand panel
		judgeId("3", false);
		// In single mode the TEC line without a judge code must leave team B technique empty. J3's
		// MUS line still fills team A musicality.
		control("<table name=\"RefereeScoreTable\"><line code=\"TEC\" score=\"9.9\"/><line judgecode=\"J3\" code=\"MUS\""
			+ " score=\"5.0\"/></table>", "score", () -> "5.0".equals(hint(field(solo, "mTeamAMusicalityScorePanelView"), "mScore")));
		assertEquals("", hint(field(solo, "mTeamBTechniqueScorePanelView"), "mScore"));

		// team preliminary: eight criteria on one side
		software.openScoreboard(xml("breaking_preliminary", "TEAM", 23));
		// The wait stops the team panels from being read before the new sub-view exists. The
		// expected "J3" shows that the judge ID set earlier survives the reopen.
		waitUntil("team view", () -> field(board(), "mTeamPreliminaryScoreboardView") != null);
		Object team = field(board(), "mTeamPreliminaryScoreboardView");
		click(team, "mDressScorePanelView");
		assertEquals("UpdateJudgeScore 23 J3 9#6", score(field(team, "mKeyboardPanelView"), "9"));
	}

	/** A reminder to another judge leaves the rest of the batch, which the sub-scoreboard still gets. */
	@Test
	public void reminderToAnotherJudgeKeepsTheScores() throws Exception {
		open("breaking", xml("breaking_preliminary", "SOLO", 21), 21);
		Object solo = field(board(), "mSoloPreliminaryScoreboardView");
		// The reminder names J2 while this board is J1. The test passes only if the score table
		// after the reminder is still applied.
		control("<command type=\"Action\" name=\"RemindCommitScore\" value=\"J2\"/>"
			+ "<table name=\"RefereeScoreTable\"><line judgecode=\"J1\" code=\"TEC\" score=\"7.7\"/></table>",
			"J1's score", () -> "7.7".equals(hint(field(solo, "mTeamATechniqueScorePanelView"), "mScore")));
	}

	@Test
	public void knockoutRoundVotes() throws Exception {
		open("breaking", "<scoreboard><global matchid=\"22\"/><info name=\"Match:System\" value=\"breaking_knockout\"/>"
			+ "<info name=\"Match:Type\" value=\"SOLO\"/><info name=\"Match:Event\" value=\"B-Boys Top 8\"/></scoreboard>", 22);
		Object solo = field(board(), "mSoloKnockoutScoreboardView");
		click(solo, "mRound2View", "mTeamAWinView");
		assertEquals("UpdateJudgeScore 22 J1 RED#2", sent());
		// A BLUE vote from J1 for index 2 paints team B's win box blue. Round 1 has no vote sent
		// or received, so switching to it shows grey.
		control("<table name=\"RefereeScoreTable\"><line judgecode=\"J1\" index=\"2\" score=\"BLUE\"/></table>", "vote",
			() -> color(field(solo, "mTeamBWinView")) == Color.BLUE);
		click(solo, "mRound1View");
		assertEquals(Color.parseColor("#C0C0C0"), color(field(solo, "mTeamBWinView")));

		// team battles have eight rounds
		software.openScoreboard(xml("breaking_knockout", "TEAM", 24));
		waitUntil("team view", () -> field(board(), "mTeamKnockoutScoreboardView") != null);
		Object team = field(board(), "mTeamKnockoutScoreboardView");
		click(team, "mRound8View", "mTieView");
		assertEquals("UpdateJudgeScore 24 J1 TIE#8", sent());
	}

	/**
	 * Reads a view's background colour. This only works when the background is a ColorDrawable;
	 * any other drawable fails the cast.
	 */
	private static int color(Object pView) {
		return ((ColorDrawable)((View)pView).getBackground()).getColor();
	}
}
