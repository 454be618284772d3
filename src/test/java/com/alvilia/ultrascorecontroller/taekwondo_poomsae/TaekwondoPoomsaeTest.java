package com.alvilia.ultrascorecontroller.taekwondo_poomsae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.Button;

import com.alvilia.ultrascorecontroller.artisticgymnastics.JudgeBoardTestBase;

import java.util.Locale;

import org.junit.Test;

public class TaekwondoPoomsaeTest extends JudgeBoardTestBase {
	private static String open(String pType, int pContestId, int pRound) {
		return "<scoreboard><global matchtype=\"taekwondo_poomsae\" version=\"1\"/><currentcontest><event name=\"Individual Male\" type1=\""
			+ pType + "\"/><contest contestid=\"" + pContestId + "\" name=\"" + pContestId + "\" round=\"" + pRound + "\"/></currentcontest></scoreboard>";
	}

	@Test
	public void recognizedAndFreestyleScoresLockOnCommit() throws Exception {
		open("taekwondo_poomsae", open("recognized", 15, 1), 15);
		Object recognized = field(board(), "mTaekwondoPoomsaeRecognizedScoreboardView");
		savePng("taekwondo_poomsae");
		// accuracy starts at 4.0 and steps by 0.1 or 0.3; presentation is the sum of three 2.0-0.5 choices
		click(recognized, "mAccuracyMinus3Button");
		assertEquals("UpdateAccuracyScore 15 J1 3.7", sent());
		((Button[])field(recognized, "mPresentationPowerSpeedButton"))[3].performClick();
		assertEquals("UpdatePresentationScore 15 J1 5.7", sent());
		assertEquals("9.4", hint(recognized, "mTotalScoreView"));
		click(recognized, "mCommitButton");
		assertEquals("UpdateAccuracyScore 15 J1 3.7, UpdatePresentationScore 15 J1 5.7, CommitJudgeScore 15 J1 true", sent());
		// after Commit every score button is locked until Cancel
		click(recognized, "mAccuracyMinus3Button", "mAccuracyPlus1Button", "mCancelButton");
		assertEquals("UpdateAccuracyScore 15 J1 , UpdatePresentationScore 15 J1 , CommitJudgeScore 15 J1 false", sent());
		assertEquals("3.7", hint(recognized, "mAccuracyScoreView"));

		// recognized+freestyle: round 2 is the freestyle board
		software.openScoreboard(open("recognized+freestyle", 16, 2));
		waitUntil("contest 16", () -> board().GetMatchID() == 16);
		assertNull(field(board(), "mTaekwondoPoomsaeRecognizedScoreboardView"));
		click(field(board(), "mTaekwondoPoomsaeFreeStyleScoreboardView"), "mTechnicalSkillsMinusButton");
		assertEquals("UpdateTechnicalSkillsScore 16 J1 5.9", sent());
		// the next contest's scores go under its own contest ID, from fresh values
		software.openScoreboard(open("freestyle", 17, 1));
		waitUntil("contest 17", () -> board().GetMatchID() == 17);
		Object freestyle = field(board(), "mTaekwondoPoomsaeFreeStyleScoreboardView");
		click(freestyle, "mPresentationMinusButton");
		assertEquals("UpdatePresentationScore 17 J1 3.9", sent());
		click(freestyle, "mCommitButton");
		assertEquals("UpdateTechnicalSkillsScore 17 J1 6.0, UpdatePresentationScore 17 J1 3.9, CommitJudgeScore 17 J1 true", sent());

		judgeId("2", null);
		assertEquals("J2", hint(board(), "mJudgeCodeView"));
		click(field(board(), "mTaekwondoPoomsaeFreeStyleScoreboardView"), "mCancelButton");
		assertEquals("UpdateTechnicalSkillsScore 17 J2 , UpdatePresentationScore 17 J2 , CommitJudgeScore 17 J2 false", sent());
	}

	/** A reminder to another judge leaves the rest of the batch: this judge's reminder after it still shows. */
	@Test
	public void reminderToAnotherJudgeKeepsTheBatch() throws Exception {
		open("taekwondo_poomsae", open("recognized", 15, 1), 15);
		control("<command type=\"Action\" name=\"RemindCommitScore\" value=\"J2\"/>"
			+ "<command type=\"Action\" name=\"RemindModifyScoreHigher\" value=\"J1\"/>", "J1's reminder",
			() -> !hint(board(), "mRemindView").isEmpty());
	}

	/** The accuracy score reaches the software with a decimal point on a tablet set to German. */
	@Test
	public void scoreKeepsItsPointUnderAGermanLocale() throws Exception {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			open("taekwondo_poomsae", open("recognized", 15, 1), 15);
			click(field(board(), "mTaekwondoPoomsaeRecognizedScoreboardView"), "mAccuracyMinus3Button");
			assertEquals("UpdateAccuracyScore 15 J1 3.7", sent());
		} finally {
			Locale.setDefault(locale);
		}
	}
}
