package com.alvilia.ultrascorecontroller.wushu_sanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilia.ultrascorecontroller.artisticgymnastics.JudgeBoardTestBase;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport;
import com.alvilia.ultrascorecontroller.wushu_sanda.tablet.WuShuSandaHistoricalScoreInfo;

import java.util.List;

import org.junit.Test;

public class WuShuSandaTest extends JudgeBoardTestBase {
	static final String OPEN = "<scoreboard><global matchtype=\"wushu_sanda\" version=\"1\"/><currentcontest>"
		+ "<event name=\"Men 60kg Final\"/><contest contestid=\"3\" name=\"1\"/></currentcontest></scoreboard>";

	@Test
	public void refereeScoresByButtonsAndTaps() throws Exception {
		open("wushu_sanda", OPEN, 3);
		savePng("wushu_sanda");
		assertEquals("Men 60kg Final", hint(board(), "mEventView"));
		// + and - score at once, tagged with the device ID
		click(board(), "mRedPlusButton");
		// Contest 3, device ID 1, one point; the minus button's cancel command below ends with an
		// empty value.
		assertEquals("TeamAGotScore 3 1 1", sent());
		click(board(), "mBlueMinusButton");
		assertEquals("TeamBCancelScore 3 1 ", sent());
		// taps on a score are counted for a second: two taps are 2 points
		click(board(), "mBlueScoreView", "mBlueScoreView");
		assertEquals(true, field(board(), "mBluePointVisible"));
		assertEquals("TeamBGotScore 3 1 2", sent());
		// a third tap sends 2 at once and starts counting again from 1
		click(board(), "mRedScoreView", "mRedScoreView", "mRedScoreView");
		assertEquals("TeamAGotScore 3 1 2", sent());
		assertEquals("TeamAGotScore 3 1 1", sent());
		waitUntil("the tap mark goes after 2 s", () -> !(boolean)field(board(), "mRedPointVisible"));

		// the settings dialog's device ID is this referee's number in the software's commands
		judgeId("2", null);
		assertEquals("2", hint(board(), "mDeviceIDView"));
		assertEquals("0", hint(board(), "mRedScoreView"));
		click(board(), "mRedMinusButton");
		assertEquals("TeamACancelScore 3 2 ", sent());
		// Only the Referee2 values apply to device 2, giving red 5 and blue 4; the Referee1 value
		// of 9 is left out.
		control("<screen name=\"Scoreboard\"><command type=\"SetValue\" name=\"TeamA:Referee2Score\" value=\"5\"/>"
			+ "<command type=\"SetValue\" name=\"TeamB:Referee1Score\" value=\"9\"/>"
			+ "<command type=\"SetValue\" name=\"TeamB:Referee2Score\" value=\"4\"/></screen>", "scores",
			() -> "5".equals(hint(board(), "mRedScoreView")));
		assertEquals("4", hint(board(), "mBlueScoreView"));
	}

	/** The historical scores: "seconds left,points" marks per corner, taken back and cleared. */
	@Test
	public void historicalScoresInConsoleMode() throws Exception {
		startMain(true);
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		openMatch(1, "wushu_sanda");
		software.openScoreboard(OPEN);
		waitUntil("contest 3", () -> board().GetMatchID() == 3);
		console.pressKey(ConsoleController.Key.HomeScore1);
		click(board(), "mBluePlusButton");
		assertEquals("TeamBGotScore 3 1 1", sent());

		// The board is on device ID 1 here, so the Referee2 mark "70,3" is dropped and three marks
		// remain. Going by the expected text, 100 seconds left shows as 20, 75 as 45 and 60 as 60,
		// which is 120 minus the seconds left.
		control("<screen name=\"Scoreboard\"><command type=\"SetValue\" name=\"TeamA:Referee1GotScore\" value=\"100,2\"/>"
			+ "<command type=\"SetValue\" name=\"TeamB:Referee1GotScore\" value=\"75,1\"/>"
			+ "<command type=\"SetValue\" name=\"TeamA:Referee2GotScore\" value=\"70,3\"/>"
			+ "<command type=\"SetValue\" name=\"TeamA:Referee1GotScore\" value=\"60,1\"/></screen>", "marks", () -> history().size() == 3);
		assertEquals("red 2 at 20, blue 1 at 45, red 1 at 60", marks());
		// The blue cancel names 2 points while the blue mark has 1, so only the red mark "100,2"
		// is removed.
		control("<screen name=\"Scoreboard\"><command type=\"SetValue\" name=\"TeamA:Referee1CancelGotScore\" value=\"100,2\"/>"
			+ "<command type=\"SetValue\" name=\"TeamB:Referee1CancelGotScore\" value=\"75,2\"/></screen>", "taken back",
			() -> history().size() == 2);
		assertEquals("blue 1 at 45, red 1 at 60", marks());
		// the lights going off clear the marks; so does the round's timer being reset
		control("<screen name=\"Scoreboard\"><command type=\"SetValue\" name=\"Referee1:LightOff\" value=\"\"/></screen>",
			"cleared", () -> history().isEmpty());
		control("<screen name=\"Scoreboard\"><command type=\"SetValue\" name=\"TeamB:Referee1GotScore\" value=\"10,1\"/></screen>",
			"mark", () -> history().size() == 1);
		software.control("<control><subtimer><command type=\"ResetTimerCountDown\" timername=\"Match:Timer\" parameter=\"2:00\"/>"
			+ "</subtimer></control>");
		waitUntil("the new round clears the marks", () -> history().isEmpty());
		assertTrue(console.handler.connected);
	}

	/** Taking back one of two equal marks leaves the other. */
	@Test
	public void takingBackOneOfTwoEqualMarks() throws Exception {
		open("wushu_sanda", OPEN, 3);
		// The list holds two identical blue marks, one on each side of a red mark.
		control("<screen name=\"Scoreboard\"><command type=\"SetValue\" name=\"TeamB:Referee1GotScore\" value=\"75,1\"/>"
			+ "<command type=\"SetValue\" name=\"TeamA:Referee1GotScore\" value=\"60,1\"/>"
			+ "<command type=\"SetValue\" name=\"TeamB:Referee1GotScore\" value=\"75,1\"/></screen>", "marks", () -> history().size() == 3);
		// Removing either blue mark gives the same text, so the expected text only checks that
		// exactly one blue mark remains, after the red one.
		control("<screen name=\"Scoreboard\"><command type=\"SetValue\" name=\"TeamB:Referee1CancelGotScore\" value=\"75,1\"/></screen>",
			"taken back", () -> history().size() < 3);
		assertEquals("red 1 at 60, blue 1 at 45", marks());
	}

	@SuppressWarnings("unchecked")
	private List<WuShuSandaHistoricalScoreInfo> history() {
		// Reads the board's mark list through its historical score view; the list is not copied.
		return (List<WuShuSandaHistoricalScoreInfo>)field(field(board(), "mHistoricalScoreView"), "mHistoricalScoreList");
	}

	private String marks() {
		StringBuilder s = new StringBuilder();
		for (WuShuSandaHistoricalScoreInfo i : history()) {
			// Each mark becomes "red" or "blue", then its points, then "at" and its time, with
			// marks separated by ", ".
			s.append(s.length() > 0 ? ", " : "").append(i.GetRedOrBlue() ? "red " : "blue ").append(i.GetScore()).append(" at ").append(i.GetScoreTime());
		}
		return s.toString();
	}
}
