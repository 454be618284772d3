package com.alvilia.ultrascorecontroller.cheerleading;

import static org.junit.Assert.assertEquals;

import com.alvilia.ultrascorecontroller.artisticgymnastics.JudgeBoardTestBase;

import org.junit.Test;

public class CheerleadingTest extends JudgeBoardTestBase {
	@Test
	public void judgeKeypadJudgeIdAndScoreTable() throws Exception {
		open("cheerleading", "<scoreboard><global matchid=\"44\"/><info name=\"Match:Event\" value=\"Team Cheer\"/>"
			+ "<info name=\"Match:Contest\" value=\"Round 1\"/></scoreboard>", 44);
		savePng("cheerleading");
		assertEquals("Team Cheer", hint(board(), "mEventView"));
		Object keypad = field(board(), "mKeyboardPanelView");
		type(keypad, "7=");
		assertEquals("UpdateJudgeScore 44 J1 7.0, CommitJudgeScore 44 J1 true", sent());
		judgeId("10", null);
		assertEquals("J10", hint(board(), "mJudgeCodeView"));
		assertEquals("UpdateJudgeScore 44 J10 9.25, CommitJudgeScore 44 J10 true", score(keypad, "9.25"));
		control("<table name=\"RefereeScoreTable\"><line judgecode=\"J1\" score=\"6.0\"/><line judgecode=\"J10\" score=\"9.3\"/>"
			+ "</table>", "score", () -> "9.3".equals(hint(board(), "mScoreView")));
	}
}
