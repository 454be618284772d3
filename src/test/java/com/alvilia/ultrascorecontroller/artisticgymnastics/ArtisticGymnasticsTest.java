package com.alvilia.ultrascorecontroller.artisticgymnastics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;

import java.util.Locale;

import org.junit.Test;

public class ArtisticGymnasticsTest extends JudgeBoardTestBase {
	static final String OPEN = "<scoreboard><global matchtype=\"artisticgymnastics\" version=\"2\"/>"
		+ "<currentcontest><event name=\"Floor\"/><contest contestid=\"12\" name=\"3\"/></currentcontest></scoreboard>";

	@Test
	public void judgeKeypadDifficultyPanelAndJudgeId() throws Exception {
		open("artisticgymnastics", OPEN, 12);
		savePng("artisticgymnastics");
		assertEquals("Floor", hint(board(), "mEventView"));
		Object keypad = field(board(), "mKeyboardPanelView");
		type(keypad, "95=");
		assertEquals("UpdateJudgeScore 12 D1D2 9.5, CommitJudgeScore 12 D1D2 true", sent());
		type(keypad, "x");
		assertEquals("UpdateJudgeScore 12 D1D2 , CommitJudgeScore 12 D1D2 false", sent());

		// device 1 is D1D2: its difficulty panel sends the running deduction under D_PEN
		Object difficulty = field(board(), "mDifficultyKeyboardPanelView");
		click(difficulty, "mDeduction05Button");
		assertEquals("UpdateJudgeScore 12 D_PEN 0.5", sent());
		click(difficulty, "mDeduction10Button");
		assertEquals("UpdateJudgeScore 12 D_PEN 1.5", sent());
		click(difficulty, "mUndoButton");
		assertEquals("UpdateJudgeScore 12 D_PEN 0.5", sent());

		// judge ID 3 in the settings dialog: judge E2, no difficulty panel
		judgeId("3", null);
		assertEquals("E2", hint(board(), "mJudgeCodeView"));
		assertNull(field(board(), "mDifficultyKeyboardPanelView"));
		type(keypad, "7=");
		assertEquals("UpdateJudgeScore 12 E2 7.0, CommitJudgeScore 12 E2 true", sent());
	}

	@Test
	public void scoreFormatsPcKeysAndSoftwareCommands() throws Exception {
		open("artisticgymnastics", "<scoreboard><global matchid=\"5\"/><info name=\"Match:Event\" value=\"Vault\"/>"
			+ "<info name=\"Match:Contest\" value=\"2\"/></scoreboard>", 5);
		assertEquals("2", hint(board(), "mContestView"));
		Object keypad = field(board(), "mKeyboardPanelView");
		assertEquals("UpdateJudgeScore 5 D1D2 10.0, CommitJudgeScore 5 D1D2 true", score(keypad, "10"));
		assertTrue(score(keypad, "123").startsWith("UpdateJudgeScore 5 D1D2 12.3,"));
		assertTrue(score(keypad, "8..2<5").startsWith("UpdateJudgeScore 5 D1D2 8.5,"));
		// the numeric keypad of a PC keyboard: Enter sends the text as typed
		type(keypad, "x");
		sent();
		for (int key : new int[] { KeyEvent.KEYCODE_NUMPAD_9, KeyEvent.KEYCODE_NUMPAD_DOT, KeyEvent.KEYCODE_NUMPAD_4,
				KeyEvent.KEYCODE_NUMPAD_ENTER }) {
			activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		assertTrue(sent().startsWith("UpdateJudgeScore 5 D1D2 9.4,"));

		// the software's score table shows this judge's line only; a reminder to another judge is ignored
		control("<table name=\"RefereeScoreTable\"><line judgecode=\"E1\" score=\"8.1\"/>"
			+ "<line judgecode=\"D1D2\" score=\"5.6\"/></table>", "score", () -> "5.6".equals(hint(board(), "mScoreView")));
		Vibrator vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
		control("<command type=\"Action\" name=\"RemindCommitScore\" value=\"E1\"/>", "idle", () -> true);
		Thread.sleep(200);
		idle();
		assertFalse(shadowOf(vibrator).isVibrating());
		control("<command type=\"Action\" name=\"RemindCommitScore\" value=\"D1D2\"/>", "reminder",
			() -> !hint(board(), "mRemindView").isEmpty());
		assertTrue(shadowOf(vibrator).isVibrating());
		// a new round clears the shown score and both keypads
		click(field(board(), "mDifficultyKeyboardPanelView"), "mDeduction30Button");
		sent();
		control("<command type=\"Action\" name=\"ChangeRound\"/>", "round", () -> hint(board(), "mScoreView").isEmpty());
		assertEquals("", ((HintTextView)field(keypad, "mTextView")).GetHintText());
		assertEquals("", hint(field(board(), "mDifficultyKeyboardPanelView"), "mTextView"));
		assertNotNull(field(board(), "mDifficultyKeyboardPanelView"));
	}

	/** The judges' boards take no console input: in console mode the keypad still scores. */
	@Test
	public void consoleModeKeepsTheKeypad() throws Exception {
		startMain(true);
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		openMatch(1, "artisticgymnastics");
		software.openScoreboard(OPEN);
		waitUntil("contest id", () -> board().GetMatchID() == 12);
		Object keypad = field(board(), "mKeyboardPanelView");
		type(keypad, "8");
		console.pressKey(ConsoleController.Key.HomeScore1);
		console.pressKey(ConsoleController.Key.MatchTimerStart);
		type(keypad, "6=");
		assertEquals("UpdateJudgeScore 12 D1D2 8.6, CommitJudgeScore 12 D1D2 true", sent());
	}

	/** The difficulty deduction reaches the software with a decimal point on a tablet set to German. */
	@Test
	public void deductionKeepsItsPointUnderAGermanLocale() throws Exception {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			open("artisticgymnastics", OPEN, 12);
			click(field(board(), "mDifficultyKeyboardPanelView"), "mDeduction05Button");
			assertEquals("UpdateJudgeScore 12 D_PEN 0.5", sent());
		} finally {
			Locale.setDefault(locale);
		}
	}

	/** Enter on a PC keypad confirms a score typed without a point as OK does. */
	@Test
	public void pcKeypadEnterAddsTheDecimalPoint() throws Exception {
		open("artisticgymnastics", OPEN, 12);
		for (int key : new int[] { KeyEvent.KEYCODE_NUMPAD_9, KeyEvent.KEYCODE_NUMPAD_5, KeyEvent.KEYCODE_NUMPAD_ENTER }) {
			activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		assertEquals("UpdateJudgeScore 12 D1D2 9.5, CommitJudgeScore 12 D1D2 true", sent());
	}

	/** A reminder to another judge does not stop the rest of the software's message. */
	@Test
	public void reminderToAnotherJudgeLeavesTheScoreTableRead() throws Exception {
		open("artisticgymnastics", OPEN, 12);
		control("<command type=\"Action\" name=\"RemindCommitScore\" value=\"E1\"/>"
			+ "<table name=\"RefereeScoreTable\"><line judgecode=\"D1D2\" score=\"5.6\"/></table>", "score",
			() -> "5.6".equals(hint(board(), "mScoreView")));
	}
}
