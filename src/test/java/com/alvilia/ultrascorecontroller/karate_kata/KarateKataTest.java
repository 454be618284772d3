package com.alvilia.ultrascorecontroller.karate_kata;

import static org.junit.Assert.assertEquals;

import com.alvilia.ultrascorecontroller.artisticgymnastics.JudgeBoardTestBase;

import java.util.Locale;

import org.junit.Test;

public class KarateKataTest extends JudgeBoardTestBase {
	@Test
	public void kataScoreStepsCommitAndJudgeId() throws Exception {
		open("karate_kata_wkf", "<scoreboard><global matchid=\"4\"/><info name=\"Match:Event\" value=\"Female Kata\"/>"
			+ "<info name=\"Match:Contest\" value=\"R1\"/><info name=\"Match:Kata\" value=\"Unsu\"/></scoreboard>", 4);
		savePng("karate_kata_wkf");
		assertEquals("Unsu", hint(board(), "mKataView"));
		// the score steps by 0.1 within 0.0 to 10.0
		click(board(), "mPlusButton");
		assertEquals("UpdateJudgeScore 4 J1 10.0", sent());
		click(board(), "mMinusButton", "mMinusButton", "mMinusButton");
		sent();
		sent();
		assertEquals("UpdateJudgeScore 4 J1 9.7", sent());
		// Commit sends the score with its commit; then + and - are locked until Cancel
		click(board(), "mCommitButton");
		assertEquals("UpdateJudgeScore 4 J1 9.7, CommitJudgeScore 4 J1 true", sent());
		click(board(), "mMinusButton", "mCancelButton");
		assertEquals("UpdateJudgeScore 4 J1 , CommitJudgeScore 4 J1 false", sent());
		assertEquals("9.7", hint(board(), "mScoreView"));
		control("<screen name=\"DispScore\"><command type=\"SetValue\" name=\"Match:Kata\" value=\"Chatanyara Kushanku\"/></screen>",
			"kata", () -> "Chatanyara Kushanku".equals(hint(board(), "mKataView")));

		// judge ID 3 scores as J3 at once; its reminders reach this tablet
		judgeId("3", null);
		assertEquals("3", hint(board(), "mDeviceIDView"));
		click(board(), "mMinusButton");
		assertEquals("UpdateJudgeScore 4 J3 9.6", sent());
		control("<command type=\"Action\" name=\"RemindCommitScore\" value=\"J3\"/>", "reminder",
			() -> !hint(board(), "mRemindView").isEmpty());
	}

	/** A reminder to another judge leaves the rest of the batch: the kata is still shown. */
	@Test
	public void reminderToAnotherJudgeKeepsTheKata() throws Exception {
		open("karate_kata_wkf", "<scoreboard><global matchid=\"4\"/><info name=\"Match:Kata\" value=\"Unsu\"/></scoreboard>", 4);
		control("<command type=\"Action\" name=\"RemindCommitScore\" value=\"J2\"/>"
			+ "<screen name=\"DispScore\"><command type=\"SetValue\" name=\"Match:Kata\" value=\"Kanku Dai\"/></screen>",
			"kata", () -> "Kanku Dai".equals(hint(board(), "mKataView")));
	}

	/** The score reaches the software with a decimal point on a tablet set to German. */
	@Test
	public void scoreKeepsItsPointUnderAGermanLocale() throws Exception {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			open("karate_kata_wkf", "<scoreboard><global matchid=\"4\"/></scoreboard>", 4);
			click(board(), "mMinusButton");
			assertEquals("UpdateJudgeScore 4 J1 9.9", sent());
		} finally {
			Locale.setDefault(locale);
		}
	}
}
