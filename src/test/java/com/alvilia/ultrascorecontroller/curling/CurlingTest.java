/*
 * Checks the curling board against a scripted scoring program. Board buttons must each send one
 * command package carrying its type, its value and contest id 12. The program's SetValue commands
 * fill the end columns and totals, including the shift of ends into the extra-end columns. Its
 * sub-timer commands drive the teams' thinking-time clocks. Every test calls open first, which
 * waits for the match id, so later clicks already carry contest id 12.
 */
package com.alvilia.ultrascorecontroller.curling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.alvilia.ultrascorecontroller.AppTestBase;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.scoreboard.ScoreTextView;

import org.junit.Test;

public class CurlingTest extends AppTestBase {
	/**
	 * The match id 12 here is the value open waits for and that expectCommand requires as
	 * contestid in every package.
	 */
	static final String OPEN = "<scoreboard><global matchid=\"12\" matchtype=\"curling\"/>"
		+ "<info name=\"TeamA:Name\" value=\"Sweden\"/><info name=\"TeamB:Name\" value=\"Canada\"/></scoreboard>";

	/**
	 * Opens slot 1 as a curling board, sends OPEN, and only returns once the view reports id 12,
	 * so no click can race the open-scoreboard command.
	 */
	private CurlingScoreboardView open() throws Exception {
		CurlingScoreboardView view = (CurlingScoreboardView)openMatch(1, "curling");
		software.openScoreboard(OPEN);
		waitUntil("the open-scoreboard command", () -> view.GetMatchID() == 12);
		return view;
	}

	/**
	 * Takes the next package and checks it by substring only, so attribute order does not matter.
	 * An empty pValue still requires value="" to be present.
	 */
	private void expectCommand(String pType, String pValue) throws Exception {
		String text = expectPackage(33).text();
		assertTrue(text, text.contains("type=\"" + pType + "\"") && text.contains("value=\"" + pValue + "\"")
			&& text.contains("contestid=\"12\""));
	}

	/**
	 * Returns the text held by the MatchData that backs an end-score field, as opposed to what the
	 * score views display.
	 */
	private static String stored(Object pView, String pField) {
		return ((MatchData)field(pView, pField)).ReadValue();
	}

	static String set(String pName, String pValue) {
		return "<command type=\"SetValue\" name=\"" + pName + "\" value=\"" + pValue + "\"/>";
	}

	@Test
	public void boardButtonsSendAndTheSoftwareFillsTheEnds() throws Exception {
		startMain(false);
		CurlingScoreboardView view = open();
		assertEquals("Canada", ((HintTextView)field(view, "mTeamBNameView")).GetHintText());

		// Each row is field name, expected command type and expected value. The rows are clicked
		// in this order and each package is checked before the next click.
		String[][] buttons = { { "mTeamAPlusOneButton", "TeamAGotScore", "1" }, { "mTeamAPlusTwoButton", "TeamAGotScore", "2" },
			{ "mTeamAPlusThreeButton", "TeamAGotScore", "3" }, { "mTeamAMinusOneButton", "TeamACancelScore", "3" },
			{ "mTeamBPlusOneButton", "TeamBGotScore", "1" }, { "mTeamBPlusThreeButton", "TeamBGotScore", "3" },
			{ "mTeamBMinusOneButton", "TeamBCancelScore", "3" }, { "mPreviousEndButton", "PreviousEnd", "" },
			{ "mNextEndButton", "NextEnd", "" }, { "mTeamACountdownTimerView", "TeamACountDownPauseResume", "" },
			{ "mTeamACountdownTimerPlusOneSecondButton", "TeamACountdownTimerPlusTime", "" },
			{ "mTeamBCountdownTimerView", "TeamBCountDownPauseResume", "" },
			{ "mTeamBCountdownTimerMinusOneSecondButton", "TeamBCountdownTimerMinusTime", "" } };
		for (String[] b : buttons) {
			((View)field(view, b[0])).performClick();
			expectCommand(b[1], b[2]);
		}

		// End 3 with scores for ends 1 to 3 and both totals, all sent in one screen message.
		software.control("<controls><scoreboard><screen name=\"Scoreboard\">" + set("Match:End", "3")
			+ set("TeamA:End1:Score", "2") + set("TeamB:End2:Score", "1") + set("TeamA:End3:Score", "0")
			+ set("TeamA:Score", "2") + set("TeamB:Score", "1") + "</screen></scoreboard></controls>");
		// Team B's total of 1 is the wait condition; once it shows, the end fields below are read.
		waitUntil("the ends arrive", () -> ((ScoreTextView)field(view, "mTeamBScoreView")).GetScore() == 1);
		assertEquals("2", stored(view, "mTeamAEnd1Score"));
		assertEquals("1", stored(view, "mTeamBEnd2Score"));
		assertEquals(2, ((ScoreTextView)field(view, "mTeamAScoreView")).GetScore());
		savePng("curling");

		// an extra end: from end 10 the software's ends 1..3 fill columns 10..12
		software.control("<controls><scoreboard><screen name=\"Scoreboard\">" + set("Match:End", "11")
			+ set("TeamA:End2:Score", "1") + set("TeamB:End1:Score", "2") + set("TeamA:Score", "9")
			+ "</screen></scoreboard></controls>");
		waitUntil("the extra end arrives", () -> ((ScoreTextView)field(view, "mTeamAScoreView")).GetScore() == 9);
		// Worked case: with Match:End 11, the program's End2 lands in column 11 and End1 in column
		// 10, an offset of 9.
		assertEquals("1", stored(view, "mTeamAEnd11Score"));
		assertEquals("2", stored(view, "mTeamBEnd10Score"));
		// Column 1 keeps the 2 from the first message, so the shifted ends do not overwrite the
		// regular columns.
		assertEquals("2", stored(view, "mTeamAEnd1Score"));
	}

	/** With timing on the tablet, the software's sub-timer commands run the teams' thinking-time clocks. */
	@Test
	public void thinkingTimeCountdownsFollowTheSoftwaresSubTimerCommands() throws Exception {
		startMain(true);
		CurlingScoreboardView view = open();
		HintTextView clockA = (HintTextView)field(view, "mTeamACountdownTimerView");
		software.control("<controls><subtimer>"
			+ "<command type=\"ResetTimerCountDown\" timername=\"TeamA:CountdownTimer\" parameter=\"38:00\"/>"
			+ "<command type=\"BeginTimer\" timername=\"TeamA:CountdownTimer\"/></subtimer></controls>");
		// Waiting for a leading 3 shows the reset value has arrived. The clock may already have
		// ticked, so the match below accepts 38:xx or 37:xx.
		waitUntil("team A's clock runs", () -> clockA.GetHintText().startsWith("3"));
		assertTrue(clockA.GetHintText(), clockA.GetHintText().matches("3[78]:[0-5][0-9]"));
		// A running clock has a red background and a paused one black, and the pause check waits
		// for that change.
		assertEquals(Color.RED, ((ColorDrawable)clockA.getBackground()).getColor());
		software.control("<controls><subtimer><command type=\"PauseTimer\" timername=\"TeamA:CountdownTimer\"/></subtimer></controls>");
		waitUntil("team A's clock pauses", () -> ((ColorDrawable)clockA.getBackground()).getColor() == Color.BLACK);
		// Team B's clock got no command, so it stays blank.
		assertEquals("", ((HintTextView)field(view, "mTeamBCountdownTimerView")).GetHintText());
	}

	/** A closed thinking-time clock is blanked; set again to the time it showed before, it shows that time. */
	@Test
	public void closedCountdownShowsTheSameTimeAgain() throws Exception {
		startMain(true);
		CurlingScoreboardView view = open();
		HintTextView clockA = (HintTextView)field(view, "mTeamACountdownTimerView");
		// The same reset text is sent twice so the second set uses the very value the clock showed
		// before it was closed.
		String reset = "<controls><subtimer><command type=\"ResetTimerCountDown\" timername=\"TeamA:CountdownTimer\" parameter=\"38:00\"/></subtimer></controls>";
		software.control(reset);
		waitUntil("team A's clock is set", () -> "38:00".equals(clockA.GetHintText()));
		software.control("<controls><subtimer><command type=\"CloseTimer\" timername=\"TeamA:CountdownTimer\"/></subtimer></controls>");
		waitUntil("team A's clock is blank", () -> "".equals(clockA.GetHintText()));
		software.control(reset);
		waitUntil("team A's clock is set again", () -> "38:00".equals(clockA.GetHintText()));
	}
}
