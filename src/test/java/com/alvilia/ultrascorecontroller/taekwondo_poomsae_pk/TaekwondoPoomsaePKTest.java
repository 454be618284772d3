/*
 * Runs one Poomsae PK judge board through a contest. The open-scoreboard XML fills the team,
 * player and contest labels. Each plus or minus button sends one side's score update. Commit sends
 * both scores with a true commit, and Cancel sends them empty with false. Changing the judge ID
 * keeps the current scores and changes only the code they are sent under.
 */
package com.alvilia.ultrascorecontroller.taekwondo_poomsae_pk;

import static org.junit.Assert.assertEquals;

import com.alvilia.ultrascorecontroller.artisticgymnastics.JudgeBoardTestBase;

import org.junit.Test;

/** Poomsae PK: each judge scores both sides and commits the pair. */
public class TaekwondoPoomsaePKTest extends JudgeBoardTestBase {
	@Test
	public void bothSidesScoredAndCommitted() throws Exception {
		open("taekwondo_poomsae_pk", "<scoreboard><global matchtype=\"taekwondo_poomsae_pk\" version=\"1\"/><currentcontest>"
			+ "<event name=\"Pair Poomsae\"/><contest contestid=\"11\" name=\"SF1\"><teama name=\"THA\"><player name=\"Chai\"/>"
			+ "<player name=\"Nok\"/></teama><teamb name=\"VIE\"><player name=\"Linh\"/><player name=\"Anh\"/></teamb></contest>"
			+ "</currentcontest></scoreboard>", 11);
		savePng("taekwondo_poomsae_pk");
		assertEquals("THA", hint(board(), "mTeamANameView"));
		assertEquals("Linh/Anh", hint(board(), "mTeamBPlayerView"));
		assertEquals("SF1", hint(board(), "mContestView"));
		// 10.0 at most, steps of 0.1
		click(board(), "mTeamAPlusButton");
		assertEquals("UpdateLeftScore 11 J1 10.0", sent());
		click(board(), "mTeamAMinusButton", "mTeamBMinusButton", "mTeamBMinusButton");
		assertEquals("UpdateLeftScore 11 J1 9.9", sent());
		// Drops the update from the first team B minus (10.0 to 9.9), so the next call returns the
		// second step, to 9.8.
		sent();
		assertEquals("UpdateRightScore 11 J1 9.8", sent());
		click(board(), "mCommitButton");
		assertEquals("UpdateLeftScore 11 J1 9.9, UpdateRightScore 11 J1 9.8, CommitJudgeScore 11 J1 true", sent());
		// after Commit, + and - do nothing until Cancel
		click(board(), "mTeamAPlusButton", "mTeamBMinusButton", "mCancelButton");
		assertEquals("UpdateLeftScore 11 J1 , UpdateRightScore 11 J1 , CommitJudgeScore 11 J1 false", sent());

		judgeId("6", null);
		assertEquals("6", hint(board(), "mDeviceIDView"));
		// The device view shows the bare 6, while scores go under J6. Team B climbs from the 9.8
		// it kept through Cancel to 9.9.
		click(board(), "mTeamBPlusButton");
		assertEquals("UpdateRightScore 11 J6 9.9", sent());
		judgeId("0", null);
		// Judge ID 0 sends under the code INV, and the score carries on from 9.9 to the 10.0 cap.
		click(board(), "mTeamBPlusButton");
		assertEquals("UpdateRightScore 11 INV 10.0", sent());
	}
}
