/*
 * Opens a cricket match and loads contest 3 from the scoreboard software. It then checks that each
 * toolbar button, its long-press cancel, and each change in the batting-team popup send a type 33
 * package naming the command and contest 3. It ends by sending control values back and reading
 * them from the board's hint text views.
 */
package com.alvilia.ultrascorecontroller.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TabHost;

import com.alvilia.ultrascorecontroller.AppTestBase;
import com.alvilia.ultrascorecontroller.cricket.tablet.CricketBattingTeamPopupView;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.SoftwareStandIn;

public class CricketTest extends AppTestBase {
	/**
	 * Contest 3 with three team A players and two team B players; expectCommand requires contestid
	 * 3 in every package.
	 */
	static final String OPEN = "<scoreboard><global version=\"2\" matchtype=\"cricket\"/><currentcontest><contest contestid=\"3\">"
		+ "<teama name=\"India\"><player name=\"Rohit\"/><player name=\"Virat\"/><player name=\"Rahul\"/></teama>"
		+ "<teamb name=\"Australia\"><player name=\"Smith\"/><player name=\"Warner\"/></teamb></contest></currentcontest></scoreboard>";

	/**
	 * Board values are shown as the hint text of HintTextView fields, so that text is what the
	 * assertions compare.
	 */
	static String text(Object pView, String pField) {
		return ((HintTextView)field(pView, pField)).GetHintText();
	}

	private void expectCommand(String pType, String pValue) throws Exception {
		// Takes the next type 33 package and fails unless it holds this type, this value and
		// contest 3, so an extra package sent before it breaks the test.
		String text = expectPackage(33).text();
		assertTrue(text, text.contains("type=\"" + pType + "\"") && text.contains("value=\"" + pValue + "\"")
			&& text.contains("contestid=\"3\""));
	}

	/** The first command of this type among the next packages (a spinner also reports its first selection). */
	private void findCommand(String pType, String pValue) throws Exception {
		// Skips up to ten packages of other types, then fails naming the missing type.
		for (int i = 0; i < 10; i++) {
			SoftwareStandIn.Package p = expectPackage(33);
			if (p.text().contains("type=\"" + pType + "\"")) {
				assertTrue(p.text(), p.text().contains("value=\"" + pValue + "\""));
				return;
			}
		}
		throw new AssertionError("no " + pType);
	}

	private void longClickAndPressFirst(Object pOwner, String pField) {
		((View)field(pOwner, pField)).performLongClick();
		// Idling lets the long press show its popup; its first child is clicked, which the test
		// expects to send the cancel command.
		idle();
		((ViewGroup)shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
	}

	@Test
	public void toolbarsBattingTeamPopupRunsOversAndWickets() throws Exception {
		startMain(false);
		CricketScoreboardView view = (CricketScoreboardView)openMatch(1, "cricket");
		software.openScoreboard(OPEN);
		waitUntil("the open-scoreboard command", () -> view.GetMatchID() == 3);
		// Team A's list starts with an empty entry before the three names.
		assertEquals(Arrays.asList("", "Rohit", "Virat", "Rahul"), view.GetTeamAPlayerInfoList());
		assertEquals("Australia", view.GetTeamBName());

		// runs of the batter: 1, 2, 3, 4, 6 and their cancels on long press
		Object bottom = field(view, "mBottomToolbar");
		for (int runs : new int[] { 1, 2, 3, 4, 6 }) {
			((View)field(bottom, "mPlayerRuns" + runs + "Btn")).performClick();
			// Each run button sends BatterPlayerRuns with its run count; the first item of its
			// long-press popup sends the matching cancel.
			expectCommand("BatterPlayerRuns", Integer.toString(runs));
			longClickAndPressFirst(bottom, "mPlayerRuns" + runs + "Btn");
			expectCommand("BatterPlayerCancelRuns", Integer.toString(runs));
		}
		// overs, wickets and total runs on the right toolbar, with their cancels
		Object right = field(field(activity, "mRightToolbar"), "mMatchToolbar");
		String[][] buttons = { { "mOversBtn", "Overs" }, { "mWicketsBtn", "Wickets" }, { "mTotalRunsBtn", "TotalRuns" } };
		for (String[] b : buttons) {
			((View)field(right, b[0])).performClick();
			// Overs, wickets and total runs commands carry an empty value.
			expectCommand(b[1], "");
			longClickAndPressFirst(right, b[0]);
			expectCommand("Cancel" + b[1], "");
		}

		// the batting-team popup (layout cricketbattingteam): a tab per team, two batter spinners each
		Object left = field(view, "mLeftToolbar");
		((View)field(left, "mBattingTeamBtn")).performClick();
		idle();
		CricketBattingTeamPopupView popup = (CricketBattingTeamPopupView)field(left, "mBattingTeamPopupView");
		PopupWindow window = (PopupWindow)field(popup, "mPopupWindow");
		assertTrue(window.isShowing());
		TabHost tabs = (TabHost)field(popup, "mTabHost");
		// (Robolectric's TabHost shadow finds no TabWidget outside the activity's own views, so the
		// popup's tab sizing is skipped here; the tabs and their listener are the app's own)
		tabs.setCurrentTab(1);
		// The second tab sends BattingTeamB and has tag tab_2.
		findCommand("BattingTeamB", "");
		assertEquals("tab_2", tabs.getCurrentTabTag());
		Spinner teamBPlayer2 = (Spinner)field(popup, "mTeamBPlayer2");
		// Three entries: the empty one, Smith and Warner.
		assertEquals(3, teamBPlayer2.getCount());
		teamBPlayer2.setSelection(2);
		idle();
		// Position 2 is Warner, sent as value 1: the empty entry is not counted, so the value is
		// the position minus one.
		findCommand("BattingPlayer2", "1");
		tabs.setCurrentTab(0);
		findCommand("BattingTeamA", "");
		Spinner teamAPlayer1 = (Spinner)field(popup, "mTeamAPlayer1");
		teamAPlayer1.setSelection(3);
		idle();
		// Likewise position 3 in team A is Rahul, sent as value 2.
		findCommand("BattingPlayer1", "2");
		view.CloseScoreboard();
		// Closing the scoreboard also dismisses the popup.
		assertFalse(window.isShowing());

		software.control("<controls><scoreboard><screen name=\"Scoreboard\">"
			+ "<command type=\"SetValue\" name=\"BattingTeam:Name\" value=\"India\"/><command type=\"SetValue\" name=\"Player1:Name\" value=\"Rahul\"/>"
			+ "<command type=\"SetValue\" name=\"Player2:Name\" value=\"Rohit\"/></screen><screen name=\"Scoreboard2\">"
			+ "<command type=\"SetValue\" name=\"Player1:Runs\" value=\"34\"/><command type=\"SetValue\" name=\"Player2:Runs\" value=\"12\"/>"
			+ "<command type=\"SetValue\" name=\"Team:Overs\" value=\"12.3\"/><command type=\"SetValue\" name=\"Team:TotalRuns\" value=\"87\"/>"
			+ "<command type=\"SetValue\" name=\"Team:Wickets\" value=\"2\"/><command type=\"SetValue\" name=\"Team:Chasing\" value=\"250\"/>"
			+ "</screen></scoreboard></controls>");
		// Waits only on the total runs, so every other value of the same control is expected to be
		// applied by then.
		waitUntil("the values arrive", () -> "87".equals(text(view, "mTotalRunsView")));
		assertEquals("India", text(view, "mBattingTeamNameView"));
		assertEquals("Rahul", text(view, "mPlayer1NameView"));
		assertEquals("34", text(view, "mPlayer1RunsView"));
		assertEquals("12.3", text(view, "mOversView"));
		assertEquals("2", text(view, "mWicketsView"));
		assertEquals("250", text(view, "mChasingView"));
		savePng("cricket");
	}
}
