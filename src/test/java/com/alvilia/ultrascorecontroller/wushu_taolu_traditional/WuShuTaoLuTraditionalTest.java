/*
 * Tests the traditional wushu taolu board, where one judge scores a group of athletes, each sent
 * under its own contest ID. athlete builds one contest entry with its event, number and a single
 * player, and the tests join several of them into the scoreboard. Commands carry the contest ID
 * and a judge code such as J1. A score is sent together with its commit, and the movements pen
 * switches the keypad from scores to movement codes. The helpers player and movements read the
 * board's slot views and movement list after each table the software pushes.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu_traditional;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;

import com.alvilia.ultrascorecontroller.artisticgymnastics.JudgeBoardTestBase;

import java.util.List;

import org.junit.Test;

/** Traditional wushu taolu: one judge scores up to eight athletes of a group, each under its own contest ID. */
public class WuShuTaoLuTraditionalTest extends JudgeBoardTestBase {
	/**
	 * The number goes into the inner contest's name attribute. The team is always HKG with one
	 * player, and the outer contest only carries the event name shown on the board.
	 */
	private static String athlete(int pId, String pNumber, String pName) {
		return "<contest><event name=\"Traditional Fist\"/><contest contestid=\"" + pId + "\" name=\"" + pNumber + "\">"
			+ "<team name=\"HKG\"><player name=\"" + pName + "\"/></team></contest></contest>";
	}

	@Test
	public void athletesScoresMovementsAndReminders() throws Exception {
		open("wushu_taolu_traditional", "<scoreboard><global matchtype=\"wushu_taolu_traditional\" version=\"1\"/><currentcontests>"
			+ athlete(81, "101", "Chan") + athlete(82, "102", "Wong") + "</currentcontests></scoreboard>", 81);
		savePng("wushu_taolu_traditional");
		assertEquals("Traditional Fist", hint(board(), "mEventView"));
		// Slot 1 holds the second athlete in the order they were listed.
		assertEquals("Wong", hint(player(1), "mName"));
		Object keypad = field(board(), "mKeyboardPanelView");
		// the first athlete is chosen; OK sends the score with its commit, Cancel takes it back
		type(keypad, "85=");
		// The digits 8 and 5 become the score 8.5, sent for the chosen athlete 81 together with a
		// true commit.
		assertEquals("UpdateJudgeScore 81 J1 8.5, CommitJudgeScore 81 J1 true", sent());
		type(keypad, "x");
		// Cancel sends an empty score and a false commit for the same athlete.
		assertEquals("UpdateJudgeScore 81 J1 , CommitJudgeScore 81 J1 false", sent());
		click(board(), "mButtonNextPlayer");
		type(keypad, "9=");
		// A single digit is sent with one decimal: 9 becomes 9.0. Next player moved the choice to
		// contest 82.
		assertEquals("UpdateJudgeScore 82 J1 9.0, CommitJudgeScore 82 J1 true", sent());

		// movement codes of the chosen athlete: appended, then updated by the movement's ID
		click(board(), "mModeMovementsPen");
		type(keypad, "12=");
		assertEquals("MovementsAppendCode 82 J1 12", sent());
		// Only J1's line for contest 82 is expected in the list. The score table gives 9.0 with a
		// -0.1 penalty, and 8.9 must appear both on the board and in slot 1.
		control("<table name=\"RefereeMovementsTable\"><line judgecode=\"J1\" contestid=\"82\" id=\"33\" code=\"12\"/>"
			+ "<line judgecode=\"J2\" contestid=\"82\" id=\"34\" code=\"5\"/></table>"
			+ "<table name=\"RefereeScoreTable\"><line judgecode=\"J1\" contestid=\"82\" score1=\"9.0\" movementspen=\"-0.1\" score=\"8.9\"/>"
			+ "</table>", "movements", () -> movements().size() == 1);
		assertEquals("8.9", hint(board(), "mScoreView"));
		assertEquals("8.9", hint(player(1), "mScore"));
		movements().get(0).performClick();
		type(keypad, "13=");
		// Once a movement is chosen, its id 33 is appended after the new code, so the same keypad
		// sends an update instead of an append.
		assertEquals("MovementsUpdateCode 82 J1 13#33", sent());
		// The reminder names contest 81, so only slot 0 shows it; slot 1 must stay empty.
		control("<command type=\"Action\" name=\"RemindModifyScoreLower\" value=\"J1\" value2=\"81\"/>", "reminder",
			() -> !hint(player(0), "mRemindView").isEmpty());
		assertEquals("", hint(player(1), "mRemindView"));

		// the next group replaces the athletes
		software.openScoreboard("<scoreboard><global matchid=\"90\"/><table name=\"CurrentAthleteTable\">"
			+ "<item contestid=\"90\" number=\"201\" name=\"Lam\" team=\"MAC\"/></table></scoreboard>");
		// The group's matchid 90 becomes the board's match ID, and the single item leaves slot 1
		// without a name.
		waitUntil("group 90", () -> board().GetMatchID() == 90);
		assertEquals("Lam", hint(player(0), "mName"));
		assertEquals("", hint(player(1), "mName"));
		judgeId("7", null);
		assertEquals("J7", hint(board(), "mJudgeCodeView"));
		type(keypad, "x");
		// With J7 set, Cancel goes to contest 90, the only athlete of the new group.
		assertEquals("UpdateJudgeScore 90 J7 , CommitJudgeScore 90 J7 false", sent());
	}

	/** A reminder to another judge leaves the rest of the batch to be read. */
	@Test
	public void reminderToAnotherJudgeKeepsTheScores() throws Exception {
		open("wushu_taolu_traditional", "<scoreboard><global matchtype=\"wushu_taolu_traditional\" version=\"1\"/><currentcontests>"
			+ athlete(81, "101", "Chan") + "</currentcontests></scoreboard>", 81);
		// The score table follows the reminder for J2 in one control. Waiting for J1's 9.0 shows
		// the line after the reminder was still read.
		control("<command type=\"Action\" name=\"RemindCommitScore\" value=\"J2\" value2=\"81\"/>"
			+ "<table name=\"RefereeScoreTable\"><line judgecode=\"J1\" contestid=\"81\" score1=\"9.0\" movementspen=\"0\" score=\"9.0\"/></table>",
			"J1's score", () -> "9.0".equals(hint(player(0), "mScore")));
	}

	/** The numpad works as the keypad: Enter commits like OK, and typed digits extend a loaded code. */
	@Test
	public void numpadEnterAndDigits() throws Exception {
		open("wushu_taolu_traditional", "<scoreboard><global matchtype=\"wushu_taolu_traditional\" version=\"1\"/><currentcontests>"
			+ athlete(83, "103", "Ho") + "</currentcontests></scoreboard>", 83);
		keys(KeyEvent.KEYCODE_NUMPAD_9, KeyEvent.KEYCODE_NUMPAD_5, KeyEvent.KEYCODE_NUMPAD_ENTER);
		// Numpad 9, 5 and Enter give the same score and commit as the keypad's 9, 5 and OK.
		assertEquals("UpdateJudgeScore 83 J1 9.5, CommitJudgeScore 83 J1 true", sent());
		click(board(), "mModeMovementsPen");
		// In movements-pen mode the same numpad digits form the code 12, not a score.
		keys(KeyEvent.KEYCODE_NUMPAD_1, KeyEvent.KEYCODE_NUMPAD_2, KeyEvent.KEYCODE_NUMPAD_ENTER);
		assertEquals("MovementsAppendCode 83 J1 12", sent());
		control("<table name=\"RefereeMovementsTable\"><line judgecode=\"J1\" contestid=\"83\" id=\"35\" code=\"12\"/></table>",
			"movements", () -> movements().size() == 1);
		movements().get(0).performClick();
		keys(KeyEvent.KEYCODE_NUMPAD_3);
		type(field(board(), "mKeyboardPanelView"), "4=");
		// Without Del, numpad 3 and keypad 4 both extend the loaded code 12, giving 1234. The
		// keyboard and keypad therefore share one entry.
		assertEquals("MovementsUpdateCode 83 J1 1234#35", sent());
	}

	/** Del trims a loaded code, and the digits after it extend what remains, on screen and on the keyboard. */
	@Test
	public void delThenDigitsExtendALoadedCode() throws Exception {
		open("wushu_taolu_traditional", "<scoreboard><global matchtype=\"wushu_taolu_traditional\" version=\"1\"/><currentcontests>"
			+ athlete(84, "104", "Lee") + "</currentcontests></scoreboard>", 84);
		click(board(), "mModeMovementsPen");
		control("<table name=\"RefereeMovementsTable\"><line judgecode=\"J1\" contestid=\"84\" id=\"36\" code=\"12\"/></table>",
			"movements", () -> movements().size() == 1);
		Object keypad = field(board(), "mKeyboardPanelView");
		movements().get(0).performClick();
		// Backspace drops the 2 of the loaded 12 and 3 is appended, giving 13.
		type(keypad, "<3=");
		assertEquals("MovementsUpdateCode 84 J1 13#36", sent());
		movements().get(0).performClick();
		keys(KeyEvent.KEYCODE_DEL);
		type(keypad, "4=");
		assertEquals("MovementsUpdateCode 84 J1 14#36", sent());
	}

	/** A contest without a team empties the slots of the group before it. */
	@Test
	public void contestWithoutTeamClearsTheAthletes() throws Exception {
		open("wushu_taolu_traditional", "<scoreboard><global matchtype=\"wushu_taolu_traditional\" version=\"1\"/><currentcontests>"
			+ athlete(85, "105", "Yip") + "</currentcontests></scoreboard>", 85);
		// A single currentcontest without team or player takes the board to contest 86 and clears
		// the name in slot 0.
		software.openScoreboard("<scoreboard><global matchtype=\"wushu_taolu_traditional\" version=\"1\"/><currentcontest>"
			+ "<contest contestid=\"86\" name=\"106\"/></currentcontest></scoreboard>");
		waitUntil("contest 86", () -> board().GetMatchID() == 86);
		assertEquals("", hint(player(0), "mName"));
	}

	/** The ninth athlete has no slot, but once chosen its movement codes are shown. */
	@Test
	public void ninthAthletesMovementsAreShown() throws Exception {
		String group = "";
		for (int i = 0; i < 9; i++) {
			// Contest IDs run from 60 to 68 and numbers from 160 to 168, nine athletes in all.
			group += athlete(60 + i, "" + (160 + i), "A" + i);
		}
		open("wushu_taolu_traditional", "<scoreboard><global matchtype=\"wushu_taolu_traditional\" version=\"1\"/><currentcontests>"
			+ group + "</currentcontests></scoreboard>", 60);
		// Eight steps from contest 60 are expected to reach contest 68, the ninth athlete, which
		// has no slot.
		for (int i = 0; i < 8; i++) {
			click(board(), "mButtonNextPlayer");
		}
		control("<table name=\"RefereeMovementsTable\"><line judgecode=\"J1\" contestid=\"68\" id=\"38\" code=\"21\"/></table>",
			"the ninth athlete's movements", () -> movements().size() == 1);
	}

	/**
	 * Sends only key-down events to the activity, one per key code, in the order given.
	 */
	private void keys(int... pKeys) {
		for (int key : pKeys) {
			activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
	}

	private Object player(int pIndex) {
		// mPlayerInfoView is read as an array of slot views, so an index past its length throws.
		return ((Object[])field(board(), "mPlayerInfoView"))[pIndex];
	}

	@SuppressWarnings("unchecked")
	private List<View> movements() {
		return (List<View>)field(board(), "mMovementsViewList");
	}
}
