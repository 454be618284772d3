package com.alvilia.ultrascorecontroller.wushu_taolu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alvilia.ultrascorecontroller.artisticgymnastics.JudgeBoardTestBase;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Wushu taolu: device IDs 1-5 are A judges, 6-10 and 16 B judges, 11-15 C judges, each group with its own board. */
public class WuShuTaoLuTest extends JudgeBoardTestBase {
	private static String open(int pContestId) {
		return "<scoreboard><global matchtype=\"wushu_taolu\" version=\"1\"/><currentcontest><event name=\"Changquan\"/>"
			+ "<contest contestid=\"" + pContestId + "\" name=\"" + pContestId + "\"/></currentcontest></scoreboard>";
	}

	@Test
	public void groupAJudgeCodesMovementsAndJudgeNumber() throws Exception {
		open("wushu_taolu", open(25), 25);
		Object a1 = field(board(), "mGroupA1ScoreboardView");
		Object keypad = field(a1, "mKeyboardPanelView");
		type(keypad, "12=");
		assertEquals("AAppendCode 25 A1 12", sent());
		type(keypad, "=");
		assertEquals("AAppendCode 25 A1 -", sent());
		control("<table name=\"A1RefereeExecutionMovementsTable\"><line judgecode=\"A1\" id=\"7\" time=\"0:12\" code=\"12\" score=\"0.1\"/>"
			+ "<line judgecode=\"A2\" id=\"8\" code=\"5\"/><line judgecode=\"A1\" id=\"9\" time=\"0:20\" code=\"-\"/></table>",
			"movements", () -> movements(a1).size() == 2);
		savePng("wushu_taolu");
		// a chosen movement is updated, or removed when its code is cleared
		movements(a1).get(1).performClick();
		type(keypad, "3=");
		assertEquals("AUpdateCode 25 A1 3#9", sent());
		movements(a1).get(0).performClick();
		type(keypad, "x=");
		assertEquals("ARemoveCode 25 A1 #7", sent());
		click(a1, "mCommitButton");
		assertEquals("CommitJudgeScore 25 A1 true#", sent());
		control("<table name=\"RefereeCommitStatusTable\"><line judgecode=\"A1\" committed=\"true\"/></table>", "committed",
			() -> "true".equals(field(field(a1, "mCommitted"), "mValue")));
		click(a1, "mCommitButton");
		assertEquals("CommitJudgeScore 25 A1 false#", sent());

		// the judge number is announced now and with each new contest, whose scores go under its ID
		click(board(), "mJudgeNumberView");
		idle();
		AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
		((EditText)find(dialog.getWindow().getDecorView())).setText("3");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("UpdateJudgeNumber 25 A1 3", sent());
		assertEquals("[3]", hint(board(), "mJudgeNumberView"));
		software.openScoreboard(open(26));
		assertEquals("UpdateJudgeNumber 26 A1 3", sent());
		type(field(field(board(), "mGroupA1ScoreboardView"), "mKeyboardPanelView"), "4=");
		assertEquals("AAppendCode 26 A1 4", sent());

		// with "A judges input the score directly" the A judges get the score keypad
		software.setProperties("<properties><property name=\"ajudge_input_score_directly\" value=\"true\"/></properties>");
		software.openScoreboard(open(27));
		assertEquals("UpdateJudgeNumber 27 A1 3", sent());
		judgeId("5", null);
		assertEquals("A5", hint(board(), "mJudgeCodeView"));
		Object a2 = field(board(), "mGroupA2ScoreboardView");
		type(field(a2, "mKeyboardPanelView"), "85=");
		assertEquals("AUpdateScore 27 A5 8.5#", sent());
	}

	@Test
	public void groupBAndCJudges() throws Exception {
		open("wushu_taolu", open(30), 30);
		judgeId("7", null);
		assertEquals("B2", hint(board(), "mJudgeCodeView"));
		Object b = field(board(), "mGroupBScoreboardView");
		Object keypad = field(b, "mKeyboardPanelView");
		click(b, "mModeScore");
		type(keypad, "27=");
		assertEquals("BUpdateScore 30 B2 2.7", sent());
		click(b, "mModeMovementsPen");
		type(keypad, "61=");
		assertEquals("BAppendCode 30 B2 61", sent());
		control("<table name=\"BRefereePerformanceMovementsTable\"><line judgecode=\"B2\" contestid=\"30\" id=\"41\" code=\"61\"/></table>"
			+ "<table name=\"BRefereePerformanceTable\"><line judgecode=\"B2\" score1=\"2.7\" movementspen=\"-0.1\" score=\"2.6\"/></table>",
			"B2's movements", () -> movements(b).size() == 1);
		assertEquals("2.6", hint(b, "mScoreView"));
		// a chosen movement's update names the movement's ID
		movements(b).get(0).performClick();
		type(keypad, "62=");
		assertEquals("BUpdateCode 30 B2 62#41", sent());

		// C judges pass or fail each difficulty; the selection moves on to the next one not yet judged
		judgeId("11", null);
		Object c1 = field(board(), "mGroupC1ScoreboardView");
		assertNotNull(c1);
		control("<table name=\"C1RefereeDifficultyTable\"><line judgecode=\"C1\" id=\"51\" code=\"323A\" result=\"\"/>"
			+ "<line judgecode=\"C1\" id=\"52\" code=\"333A\" result=\"\"/></table>", "difficulties",
			() -> ((List<?>)field(c1, "mDifficultyList")).size() == 2);
		click(c1, "mButtonPass");
		assertEquals("CUpdateCode 30 C1 O#51", sent());
		click(c1, "mButtonFail");
		assertEquals("CUpdateCode 30 C1 X#52", sent());
		// with "C judges input the score directly" they type a score instead
		software.setProperties("<properties><property name=\"cjudge_input_score_directly\" value=\"true\"/></properties>");
		software.openScoreboard(open(31));
		waitUntil("contest 31", () -> board().GetMatchID() == 31);
		type(field(field(board(), "mGroupC2ScoreboardView"), "mKeyboardPanelView"), "x");
		assertEquals("CUpdateScore 31 C1 #", sent());
	}

	/** Device ID 16 is judge B6, on the group-B board. */
	@Test
	public void judgeSixteenGetsTheGroupBBoard() throws Exception {
		open("wushu_taolu", open(32), 32);
		judgeId("16", null);
		assertEquals("B6", hint(board(), "mJudgeCodeView"));
		Object b = field(board(), "mGroupBScoreboardView");
		assertNotNull(b);
		click(b, "mModeScore");
		type(field(b, "mKeyboardPanelView"), "27=");
		assertEquals("BUpdateScore 32 B6 2.7", sent());
	}

	/** A reminder to another judge leaves the rest of the batch to the group board. */
	@Test
	public void reminderToAnotherJudgeKeepsTheBatch() throws Exception {
		open("wushu_taolu", open(33), 33);
		judgeId("7", null);
		Object b = field(board(), "mGroupBScoreboardView");
		control("<command type=\"Action\" name=\"RemindCommitScore\" value=\"B3\"/>"
			+ "<table name=\"BRefereePerformanceTable\"><line judgecode=\"B2\" score1=\"2.7\" movementspen=\"-0.1\" score=\"2.6\"/></table>",
			"B2's score", () -> "2.6".equals(hint(b, "mScoreView")));
	}

	/** A numpad digit typed into a loaded code is kept when an on-screen digit follows. */
	@Test
	public void numpadDigitsExtendALoadedCode() throws Exception {
		open("wushu_taolu", open(33), 33);
		Object a1 = field(board(), "mGroupA1ScoreboardView");
		control("<table name=\"A1RefereeExecutionMovementsTable\"><line judgecode=\"A1\" id=\"7\" code=\"12\"/></table>",
			"movements", () -> movements(a1).size() == 1);
		movements(a1).get(0).performClick();
		keys(KeyEvent.KEYCODE_NUMPAD_3);
		type(field(a1, "mKeyboardPanelView"), "4=");
		assertEquals("AUpdateCode 33 A1 1234#7", sent());
	}

	/** Del trims a loaded code and the digits after it extend what remains, on the A and B keypads and the keyboard. */
	@Test
	public void delThenDigitsExtendALoadedCode() throws Exception {
		open("wushu_taolu", open(37), 37);
		Object a1 = field(board(), "mGroupA1ScoreboardView");
		control("<table name=\"A1RefereeExecutionMovementsTable\"><line judgecode=\"A1\" id=\"7\" code=\"12\"/></table>",
			"movements", () -> movements(a1).size() == 1);
		movements(a1).get(0).performClick();
		type(field(a1, "mKeyboardPanelView"), "<3=");
		assertEquals("AUpdateCode 37 A1 13#7", sent());
		movements(a1).get(0).performClick();
		keys(KeyEvent.KEYCODE_DEL);
		type(field(a1, "mKeyboardPanelView"), "4=");
		assertEquals("AUpdateCode 37 A1 14#7", sent());

		judgeId("7", null);
		Object b = field(board(), "mGroupBScoreboardView");
		click(b, "mModeMovementsPen");
		control("<table name=\"BRefereePerformanceMovementsTable\"><line judgecode=\"B2\" contestid=\"37\" id=\"41\" code=\"61\"/></table>",
			"B2's movements", () -> movements(b).size() == 1);
		movements(b).get(0).performClick();
		type(field(b, "mKeyboardPanelView"), "<2=");
		assertEquals("BUpdateCode 37 B2 62#41", sent());
		movements(b).get(0).performClick();
		keys(KeyEvent.KEYCODE_DEL);
		type(field(b, "mKeyboardPanelView"), "3=");
		assertEquals("BUpdateCode 37 B2 63#41", sent());
	}

	/** Numpad Enter on the A score keypad sends the score with the OK button's decimal point. */
	@Test
	public void numpadEnterOnGroupADotsTheScore() throws Exception {
		open("wushu_taolu", open(34), 34);
		software.setProperties("<properties><property name=\"ajudge_input_score_directly\" value=\"true\"/></properties>");
		judgeId("1", null);
		keys(KeyEvent.KEYCODE_NUMPAD_8, KeyEvent.KEYCODE_NUMPAD_5, KeyEvent.KEYCODE_NUMPAD_ENTER);
		assertEquals("AUpdateScore 34 A1 8.5#", sent());
	}

	/** The A score keypad's final score display gets a place in the keypad's layout. */
	@Test
	public void groupAScoreKeypadShowsTheFinalScore() throws Exception {
		open("wushu_taolu", open(38), 38);
		software.setProperties("<properties><property name=\"ajudge_input_score_directly\" value=\"true\"/></properties>");
		judgeId("1", null);
		WuShuTaoLuGroupA2KeyboardPanelView keypad =
			(WuShuTaoLuGroupA2KeyboardPanelView)field(field(board(), "mGroupA2ScoreboardView"), "mKeyboardPanelView");
		keypad.UpdateScore("8.5");
		keypad.layout(0, 0, 400, 500);
		View score = (View)field(keypad, "mScoreView");
		assertEquals(400, score.getWidth());
		assertEquals(100, score.getHeight());
	}

	/** Numpad Enter on the B keypad works as OK: a dotted score, and a movement code committed. */
	@Test
	public void numpadEnterOnGroupBCommitsLikeOk() throws Exception {
		open("wushu_taolu", open(35), 35);
		judgeId("7", null);
		Object b = field(board(), "mGroupBScoreboardView");
		click(b, "mModeScore");
		keys(KeyEvent.KEYCODE_NUMPAD_2, KeyEvent.KEYCODE_NUMPAD_7, KeyEvent.KEYCODE_NUMPAD_ENTER);
		assertEquals("BUpdateScore 35 B2 2.7", sent());
		click(b, "mModeMovementsPen");
		keys(KeyEvent.KEYCODE_NUMPAD_6, KeyEvent.KEYCODE_NUMPAD_1, KeyEvent.KEYCODE_NUMPAD_ENTER);
		assertEquals("BAppendCode 35 B2 61", sent());
	}

	/** Numpad Enter on the C score keypad sends the score with the OK button's decimal point. */
	@Test
	public void numpadEnterOnGroupCDotsTheScore() throws Exception {
		open("wushu_taolu", open(36), 36);
		software.setProperties("<properties><property name=\"cjudge_input_score_directly\" value=\"true\"/></properties>");
		judgeId("11", null);
		keys(KeyEvent.KEYCODE_NUMPAD_9, KeyEvent.KEYCODE_NUMPAD_5, KeyEvent.KEYCODE_NUMPAD_ENTER);
		assertEquals("CUpdateScore 36 C1 9.5#", sent());
	}

	private void keys(int... pKeys) {
		for (int key : pKeys) {
			activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
	}

	@SuppressWarnings("unchecked")
	private static List<View> movements(Object pBoard) {
		return (List<View>)field(pBoard, "mMovementsViewList");
	}

	private static View find(View pView) {
		if (pView instanceof EditText) {
			return pView;
		}
		for (int i = 0; pView instanceof ViewGroup && i < ((ViewGroup)pView).getChildCount(); i++) {
			View v = find(((ViewGroup)pView).getChildAt(i));
			if (v != null) {
				return v;
			}
		}
		return null;
	}
}
