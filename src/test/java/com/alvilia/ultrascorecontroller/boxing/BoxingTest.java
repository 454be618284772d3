package com.alvilia.ultrascorecontroller.boxing;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.alvilia.ultrascorecontroller.artisticgymnastics.JudgeBoardTestBase;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport;

import org.junit.Test;

public class BoxingTest extends JudgeBoardTestBase {
	static final String OPEN = "<scoreboard><global matchid=\"9\"/><info name=\"Match:Event\" value=\"Men 75kg\"/>"
		+ "<info name=\"Match:Contest\" value=\"Bout 3\"/></scoreboard>";

	@Test
	public void roundScoresConfirmAndLock() throws Exception {
		open("boxing", OPEN, 9);
		savePng("boxing");
		assertEquals("Men 75kg", hint(board(), "mEventView"));
		assertEquals("Bout 3", hint(board(), "mContestView"));
		assertEquals("J1", hint(board(), "mJudgeCodeView"));
		// each + and - sends the corner's new score; it stays at 0 or more
		click(board(), "mTeamAScoreMinusButton");
		assertEquals("UpdateTeamAScore 9 J1 0", sent());
		click(board(), "mTeamAScorePlusButton", "mTeamAScorePlusButton", "mTeamAScorePlusButton");
		sent();
		sent();
		assertEquals("UpdateTeamAScore 9 J1 3", sent());
		click(board(), "mTeamBScorePlusButton");
		assertEquals("UpdateTeamBScore 9 J1 1", sent());
		assertEquals("3", hint(board(), "mTeamAScoreView"));

		// Commit confirms both scores under the same judge code; then + and - do nothing until Cancel
		click(board(), "mCommitButton");
		assertEquals("UpdateTeamAScore 9 J1 3, UpdateTeamBScore 9 J1 1, Confirmed 9 J1 true", sent());
		click(board(), "mTeamBScorePlusButton", "mCancelButton");
		assertEquals("Confirmed 9 J1 false", sent());
		click(board(), "mTeamBScoreMinusButton");
		assertEquals("UpdateTeamBScore 9 J1 0", sent());

		// judges J1 to J5; another ID is INV
		judgeId("5", null);
		assertEquals("J5", hint(board(), "mJudgeCodeView"));
		click(board(), "mCommitButton");
		assertEquals("UpdateTeamAScore 9 J5 3, UpdateTeamBScore 9 J5 0, Confirmed 9 J5 true", sent());
		judgeId("6", null);
		assertEquals("INV", hint(board(), "mJudgeCodeView"));
	}

	/** Cancel after Commit gives both score boxes their corner colours back. */
	@Test
	public void cancelRestoresTheCornerColours() throws Exception {
		open("boxing", OPEN, 9);
		click(board(), "mCommitButton", "mCancelButton");
		assertEquals(Color.RED, color(field(board(), "mTeamAScoreView")));
		assertEquals(Color.GREEN, color(field(board(), "mTeamBScoreView")));
	}

	private static int color(Object pView) {
		return ((ColorDrawable)((View)pView).getBackground()).getColor();
	}

	/** The judge boards take no console input: in console mode the buttons still score. */
	@Test
	public void consoleModeKeepsTheButtons() throws Exception {
		startMain(true);
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		openMatch(1, "boxing");
		software.openScoreboard(OPEN);
		waitUntil("match 9", () -> board().GetMatchID() == 9);
		console.pressKey(ConsoleController.Key.HomeScore1);
		console.pressKey(ConsoleController.Key.GuestScore1);
		click(board(), "mTeamBScorePlusButton");
		assertEquals("UpdateTeamBScore 9 J1 1", sent());
		assertEquals("0", hint(board(), "mTeamAScoreView"));
	}
}
