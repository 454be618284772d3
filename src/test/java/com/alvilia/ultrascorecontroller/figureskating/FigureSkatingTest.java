package com.alvilia.ultrascorecontroller.figureskating;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.alvilia.ultrascorecontroller.artisticgymnastics.JudgeBoardTestBase;

import org.junit.Test;

public class FigureSkatingTest extends JudgeBoardTestBase {
	static final String OPEN = "<scoreboard><global matchtype=\"figureskating\" version=\"1\"/><currentcontest>"
		+ "<event name=\"Ladies Free Skating\"/><contest contestid=\"21\" name=\"7\"/></currentcontest></scoreboard>";

	@Test
	public void elementAndPresentationPanelsScoreUnderTheirIndex() throws Exception {
		open("figureskating", "<scoreboard><global matchtype=\"figureskating\" version=\"1\"/><currentcontest>"
			+ "<event name=\"Ladies Free Skating\"/><contest contestid=\"21\" name=\"7\"/></currentcontest></scoreboard>", 21);
		control("<table name=\"TechnicalElementsTable\"><line element=\"3Lz\"/><line element=\"2A\"/></table>", "elements",
			() -> "2A".equals(hint(panel(1), "mName")));
		savePng("figureskating");
		assertEquals("Ladies Free Skating", hint(board(), "mEventView"));
		assertEquals("7", hint(board(), "mContestView"));
		assertEquals("", hint(panel(2), "mName"));
		Object keypad = field(board(), "mKeyboardPanelView");
		// element 1 is selected first; OK puts the decimal point before the last digit
		type(keypad, "25=");
		assertEquals("UpdateJudgeScore 21 J1 2.5#1", sent());
		// the presentation panels (13 to 17) are numbered from 101
		panel(12).performClick();
		type(keypad, "8..7=");
		assertEquals("UpdateJudgeScore 21 J1 8.7#101", sent());
		panel(16).performClick();
		type(keypad, "9x");
		assertEquals("UpdateJudgeScore 21 J1 #105", sent());

		// the software's score lines of this judge fill the panels; other judges' lines are left out
		control("<table name=\"RefereeScoreTable\"><line judgecode=\"J1\" index=\"2\" score=\"-1\"/>"
			+ "<line judgecode=\"J2\" index=\"1\" score=\"3\"/><line judgecode=\"J1\" index=\"105\" score=\"7.25\"/></table>",
			"scores", () -> "7.25".equals(hint(panel(16), "mScore")));
		assertEquals("-1", hint(panel(1), "mScore"));
		assertEquals("", hint(panel(0), "mScore"));

		// judge ID 4 in the settings dialog: judge J4 scores and reads J4's lines
		judgeId("4", null);
		assertEquals("J4", hint(board(), "mJudgeCodeView"));
		type(keypad, "6=");
		assertEquals("UpdateJudgeScore 21 J4 6.0#105", sent());
		control("<table name=\"RefereeScoreTable\"><line judgecode=\"J4\" index=\"105\" score=\"6.0\"/></table>", "J4",
			() -> "6.0".equals(hint(panel(16), "mScore")));
		control("<command type=\"Action\" name=\"RemindModifyScoreLower\" value=\"J4\"/>", "reminder",
			() -> !hint(board(), "mRemindView").isEmpty());
	}

	private FigureSkatingScorePanelView panel(int pIndex) {
		return ((FigureSkatingScorePanelView[])field(board(), "mScorePanelView"))[pIndex];
	}

	/** Enter on a PC keypad confirms the score with the decimal point that OK adds. */
	@Test
	public void pcKeypadEnterAddsTheDecimalPoint() throws Exception {
		open("figureskating", OPEN, 21);
		for (int key : new int[] { KeyEvent.KEYCODE_NUMPAD_2, KeyEvent.KEYCODE_NUMPAD_5, KeyEvent.KEYCODE_NUMPAD_ENTER }) {
			activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		assertEquals("UpdateJudgeScore 21 J1 2.5#1", sent());
	}

	/** A reminder to another judge does not stop the rest of the software's message. */
	@Test
	public void reminderToAnotherJudgeLeavesTheScoreTableRead() throws Exception {
		open("figureskating", OPEN, 21);
		control("<command type=\"Action\" name=\"RemindModifyScoreLower\" value=\"J2\"/>"
			+ "<table name=\"RefereeScoreTable\"><line judgecode=\"J1\" index=\"1\" score=\"2.5\"/></table>", "score",
			() -> "2.5".equals(hint(panel(0), "mScore")));
	}
}
