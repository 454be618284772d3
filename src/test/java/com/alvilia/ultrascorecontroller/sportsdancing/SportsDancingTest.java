/*
 * Checks the sports dancing board in its preliminary (skating_preliminary) form: couples listed
 * from the scoreboard XML, the style columns filled from a control command, votes per style from
 * list taps, a new heat given in the older AthleteTable form, judge codes, reminders, and the
 * keypad's score command. couple() builds the nested contest XML for one couple, while style(),
 * players() and tap() reach into the board's views and list by field name so the assertions can
 * check them directly.
 */
package com.alvilia.ultrascorecontroller.sportsdancing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import com.alvilia.ultrascorecontroller.artisticgymnastics.JudgeBoardTestBase;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;

import java.util.List;

import org.junit.Test;

public class SportsDancingTest extends JudgeBoardTestBase {
	/**
	 * Wraps one couple as an outer contest holding the event, with its skating_preliminary system,
	 * and an inner contest with id, start number and team; the players' names are passed in as
	 * ready XML.
	 */
	private static String couple(int pId, String pNumber, String pTeam, String pPlayers) {
		return "<contest><event name=\"Latin Adults\" system=\"skating_preliminary\"/><contest contestid=\"" + pId + "\" name=\""
			+ pNumber + "\"><team name=\"" + pTeam + "\">" + pPlayers + "</team></contest></contest>";
	}

	@Test
	public void preliminaryRoundListsTheCouplesAndTakesVotesPerStyle() throws Exception {
		open("sportsdancing", "<scoreboard><global matchtype=\"sportsdancing\" version=\"1\"/><currentcontests>"
			+ couple(61, "101", "Club A", "<player name=\"Ann\"/><player name=\"Bob\"/>")
			+ couple(62, "102", "Club B", "<player name=\"Cid\"/><player name=\"Dee\"/>") + "</currentcontests></scoreboard>", 61);
		// The board chooses the preliminary view from the event's system attribute, so a null here
		// means the system was not read.
		SportsDancingPreliminaryScoreboardView round = (SportsDancingPreliminaryScoreboardView)field(board(), "mPreliminaryScoreboardView");
		assertNotNull("the preliminary round opens from the event's system", round);
		control("<screen name=\"Scoreboard\"><command type=\"SetValue\" name=\"Match:Styles\" value=\"SA,CC,RU\"/></screen>",
			"styles", () -> "CC".equals(style(round, 1).GetHintText()));
		savePng("sportsdancing");
		assertEquals("Latin Adults", hint(board(), "mEventView"));
		List<SportsDancingPlayerInfo> couples = players();
		assertEquals(2, couples.size());
		// The couple's name is built from its two player names joined with a slash.
		assertEquals("Ann/Bob", couples.get(0).GetName());
		assertEquals("102", couples.get(1).GetNumber());
		assertEquals(62, couples.get(1).GetContestId());
		// Only three styles were sent, so style view 3 is left empty.
		assertEquals("", style(round, 3).GetHintText());

		// a vote belongs to the chosen style; a second tap takes it back
		style(round, 1).performClick();
		ListView list = (ListView)field(round, "mPlayerListView");
		tap(list, 1);
		// Style view 1 was chosen, yet the vote lands at GetVote(2): vote indexes run one above
		// the style view index, and the vote at index 1 stays empty.
		assertEquals("Y", couples.get(1).GetVote(2));
		assertEquals("", couples.get(1).GetVote(1));
		// Tapping the same couple again with the same style clears the vote instead of setting a
		// second one.
		tap(list, 1);
		assertEquals("", couples.get(1).GetVote(2));

		// the next heat replaces the couples (older form: Match:System and the AthleteTable)
		software.openScoreboard("<scoreboard><global matchid=\"70\"/><info name=\"Match:System\" value=\"skating_preliminary\"/>"
			+ "<table name=\"AthleteTable\"><item contestid=\"70\" number=\"201\" name=\"Eve/Fay\" team=\"Club C\"/></table></scoreboard>");
		// The board is replaced asynchronously, so the test waits for the new match ID before
		// reading the couples list.
		waitUntil("heat 70", () -> board().GetMatchID() == 70);
		assertEquals(1, players().size());
		// In this older form the name comes ready-made from the table's name attribute, not from
		// player elements.
		assertEquals("Eve/Fay", players().get(0).GetName());

		judgeId("11", null);
		assertEquals("J11", hint(board(), "mJudgeCodeView"));
		// The judge code must also reach the preliminary view, which keeps its own copy.
		assertEquals("J11", field(field(board(), "mPreliminaryScoreboardView"), "mJudgeCode"));
		control("<command type=\"Action\" name=\"RemindCommitScore\" value=\"J11\"/>", "reminder",
			() -> !hint(board(), "mRemindView").isEmpty());
	}

	/** A reminder to another judge leaves the rest of the batch, which the preliminary round still gets. */
	@Test
	public void reminderToAnotherJudgeKeepsTheStyles() throws Exception {
		open("sportsdancing", "<scoreboard><global matchtype=\"sportsdancing\" version=\"1\"/><currentcontests>"
			+ couple(61, "101", "Club A", "<player name=\"Ann\"/><player name=\"Bob\"/>") + "</currentcontests></scoreboard>", 61);
		Object round = field(board(), "mPreliminaryScoreboardView");
		// The reminder names J2 while this board is J1, so only the SetValue in the same batch
		// should take effect.
		control("<command type=\"Action\" name=\"RemindCommitScore\" value=\"J2\"/>"
			+ "<screen name=\"Scoreboard\"><command type=\"SetValue\" name=\"Match:Styles\" value=\"SA,CC,RU\"/></screen>",
			"styles", () -> "CC".equals(style(round, 1).GetHintText()));
	}

	/** The judge keypad's OK sends the dotted score under the judge's code. */
	@Test
	public void keypadOkSendsTheScore() throws Exception {
		open("sportsdancing", "<scoreboard><global matchtype=\"sportsdancing\" version=\"1\"/><currentcontests>"
			+ couple(63, "103", "Club A", "<player name=\"Ann\"/>") + "</currentcontests></scoreboard>", 63);
		// The keypad is built directly around the board rather than taken from it; "85=" is sent
		// as the dotted score 8.5, and only an update is expected, with no commit.
		type(new SportsDancingKeyboardPanelView(activity, (SportsDancingScoreboardView)board()), "85=");
		assertEquals("UpdateJudgeScore 63 J1 8.5", sent());
	}

	/**
	 * Returns the style label at pIndex from the round's style view array.
	 */
	private static HintTextView style(Object pRound, int pIndex) {
		return ((HintTextView[])field(pRound, "mStyleView"))[pIndex];
	}

	/**
	 * The list is read by field name as a plain Object, hence the unchecked cast.
	 */
	@SuppressWarnings("unchecked")
	private List<SportsDancingPlayerInfo> players() {
		return (List<SportsDancingPlayerInfo>)field(board(), "mPlayerInfoList");
	}

	private static void tap(ListView pList, int pPosition) {
		// Builds the row view from the adapter and clicks it, passing the position as both
		// position and row id, as a real tap on that row would.
		pList.performItemClick(pList.getAdapter().getView(pPosition, null, pList), pPosition, pPosition);
	}
}
