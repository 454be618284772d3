/*
 * Tests the two-sided kata judging board: each + or - click sends the changed side's score, and a
 * side's Commit or Cancel sends both scores together with that side's commit flag. Packages are
 * read strictly in order with sent(), so intermediate packages are consumed by bare sent() calls
 * before a later one is checked. Scores start at 10.0, a plus at 10.0 still sends 10.0, and the
 * judge tag follows the id set with judgeId.
 */
package com.alvilia.ultrascorecontroller.karate_kata_pk;

import static org.junit.Assert.assertEquals;

import com.alvilia.ultrascorecontroller.artisticgymnastics.JudgeBoardTestBase;

import org.junit.Test;

/** The kata PK boards (karate_kata_wkf_pk, karate_kata_kyokushin_pk): each judge scores both sides and commits one side. */
public class KarateKataPKTest extends JudgeBoardTestBase {
	@Test
	public void bothSidesScoredAndCommittedPerSide() throws Exception {
		open("karate_kata_wkf_pk", "<scoreboard><global matchtype=\"karate_kata_wkf_pk\" version=\"1\"/><currentcontest>"
			+ "<event name=\"Team Kata\"/><contest contestid=\"5\" name=\"Final\"><teama name=\"JPN\"><player name=\"Ito\"/>"
			+ "<player name=\"Sato\"/></teama><teamb name=\"ESP\"><player name=\"Ruiz\"/></teamb></contest></currentcontest></scoreboard>", 5);
		savePng("karate_kata_pk");
		assertEquals("JPN", hint(board(), "mTeamANameView"));
		// Team A's two players are joined with a slash.
		assertEquals("Ito/Sato", hint(board(), "mTeamAPlayerView"));
		assertEquals("Ruiz", hint(board(), "mTeamBPlayerView"));
		assertEquals("Final", hint(board(), "mContestView"));
		click(board(), "mTeamAMinusButton");
		assertEquals("UpdateLeftScore 5 J1 9.9", sent());
		click(board(), "mTeamBPlusButton", "mTeamBMinusButton", "mTeamBMinusButton");
		// Plus at the 10.0 start sends 10.0 again; the two minus clicks send 9.9 and then 9.8, and
		// the 9.9 is consumed by the bare sent() below.
		assertEquals("UpdateRightScore 5 J1 10.0", sent());
		sent();
		assertEquals("UpdateRightScore 5 J1 9.8", sent());
		// a side's Commit sends both scores and that side's commit; Cancel blanks both scores
		click(board(), "mTeamACommitButton");
		assertEquals("UpdateLeftScore 5 J1 9.9, UpdateRightScore 5 J1 9.8, CommitLeftScore 5 J1 true", sent());
		click(board(), "mTeamBCommitButton");
		assertEquals("UpdateLeftScore 5 J1 9.9, UpdateRightScore 5 J1 9.8, CommitRightScore 5 J1 true", sent());
		// Cancel blanks both scores in the package but keeps the left score: the next minus goes
		// from 9.9 to 9.8.
		click(board(), "mTeamBCancelButton");
		assertEquals("UpdateLeftScore 5 J1 , UpdateRightScore 5 J1 , CommitRightScore 5 J1 false", sent());
		click(board(), "mTeamAMinusButton");
		assertEquals("UpdateLeftScore 5 J1 9.8", sent());
		// After judge id 7 the tag changes from J1 to J7.
		judgeId("7", null);
		click(board(), "mTeamACancelButton");
		assertEquals("UpdateLeftScore 5 J7 , UpdateRightScore 5 J7 , CommitLeftScore 5 J7 false", sent());
	}

	/** Either side's Commit locks + and - of both sides until a Cancel. */
	@Test
	public void commitLocksPlusAndMinusUntilCancel() throws Exception {
		open("karate_kata_wkf_pk", "<scoreboard><global matchtype=\"karate_kata_wkf_pk\" version=\"1\"/><currentcontest>"
			+ "<contest contestid=\"5\" name=\"Final\"/></currentcontest></scoreboard>", 5);
		click(board(), "mTeamACommitButton");
		assertEquals("UpdateLeftScore 5 J1 10.0, UpdateRightScore 5 J1 10.0, CommitLeftScore 5 J1 true", sent());
		// While committed, both minus clicks send nothing, so the next package is the one from
		// Cancel.
		click(board(), "mTeamAMinusButton", "mTeamBMinusButton", "mTeamACancelButton");
		assertEquals("UpdateLeftScore 5 J1 , UpdateRightScore 5 J1 , CommitLeftScore 5 J1 false", sent());
		click(board(), "mTeamBCommitButton");
		sent();
		click(board(), "mTeamAPlusButton", "mTeamBCancelButton");
		assertEquals("UpdateLeftScore 5 J1 , UpdateRightScore 5 J1 , CommitRightScore 5 J1 false", sent());
		// The Cancel left the right score at 10.0, so minus gives 9.9.
		click(board(), "mTeamBMinusButton");
		assertEquals("UpdateRightScore 5 J1 9.9", sent());
	}

	@Test
	public void kyokushinAliasAndTheOlderFormShowTeamAOnTheRight() throws Exception {
		open("karate_kata_kyokushin_pk", "<scoreboard><global matchid=\"6\"/><info name=\"TeamA:Name\" value=\"AKA\"/>"
			+ "<info name=\"TeamA:Player\" value=\"Mori\"/><info name=\"TeamB:Name\" value=\"AO\"/></scoreboard>", 6);
		// The kyokushin type uses the same view class, but team A's name and player go to the team
		// B views.
		assertEquals(KarateKataPKScoreboardView.class, board().getClass());
		assertEquals("AKA", hint(board(), "mTeamBNameView"));
		assertEquals("Mori", hint(board(), "mTeamBPlayerView"));
		assertEquals("AO", hint(board(), "mTeamANameView"));
		judgeId("8", null);
		click(board(), "mTeamBPlusButton");
		// On this board judge id 8 is tagged INV rather than J8.
		assertEquals("UpdateRightScore 6 INV 10.0", sent());
	}
}
