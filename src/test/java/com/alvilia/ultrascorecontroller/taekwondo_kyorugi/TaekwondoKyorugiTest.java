/*
 * Checks the taekwondo kyorugi board and, in console mode, the tongilmoodo board: team A from the
 * software is shown in the board's team B column and the reverse, scores and round come from
 * control commands, and the settings dialog sets the device ID and the point values of the
 * buttons. The point buttons are enabled only while the match timer runs, and the opened contest
 * is restored after the activity restarts. collect() and texts() walk the dialog's views to read
 * and fill its edit fields in layout order.
 */
package com.alvilia.ultrascorecontroller.taekwondo_kyorugi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alvilia.ultrascorecontroller.artisticgymnastics.JudgeBoardTestBase;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Kyorugi (and tongilmoodo): the left column is the software's team B, the right column its team A. */
public class TaekwondoKyorugiTest extends JudgeBoardTestBase {
	/**
	 * Contest 7, bout 12, with KOR as the software's team A and IRI as its team B.
	 */
	static final String OPEN = "<scoreboard><global matchtype=\"taekwondo_kyorugi\" version=\"1\"/><currentcontest>"
		+ "<event name=\"M -68kg\"/><contest contestid=\"7\" name=\"Bout 12\"><teama name=\"KOR\"><player name=\"Lee\"/></teama>"
		+ "<teamb name=\"IRI\"><player name=\"Rezaei\"/></teamb></contest></currentcontest></scoreboard>";

	@Test
	public void teamsScoresAndButtonValues() throws Exception {
		open("taekwondo_kyorugi", OPEN, 7);
		control("<screen name=\"Scoreboard\"><command type=\"SetValue\" name=\"TeamA:Score\" value=\"5\"/>"
			+ "<command type=\"SetValue\" name=\"TeamB:Score\" value=\"2\"/><command type=\"SetValue\" name=\"Match:MatchRound\" value=\"R2\"/>"
			+ "</screen>", "scores", () -> "R2".equals(hint(board(), "mRoundView")));
		savePng("taekwondo_kyorugi");
		// team A's name, player and score stand in one column (the right one), team B's in the other
		assertEquals("KOR", hint(board(), "mTeamBNameView"));
		assertEquals("Lee", hint(board(), "mTeamBPlayerView"));
		assertEquals("5", hint(board(), "mTeamBScoreView"));
		assertEquals("IRI", hint(board(), "mTeamANameView"));
		assertEquals("2", hint(board(), "mTeamAScoreView"));
		// the point buttons wait for the match timer
		assertFalse(((Button)field(board(), "mTeamABtn1")).isEnabled());

		// the settings dialog: device ID and the four point values of the buttons
		click(field(activity, "mTopToolbar"), "mMatchSettingsBtn");
		idle();
		AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
		List<EditText> edits = new ArrayList<EditText>();
		collect(dialog.getWindow().getDecorView(), edits);
		// The five edit fields in layout order are the device ID followed by the four point
		// values.
		assertEquals("1 3 4 1 2", texts(edits));
		String[] values = { "3", "2", "4", "1", "3" };
		for (int i = 0; i < values.length; i++) {
			edits.get(i).setText(values[i]);
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("3", hint(board(), "mDeviceIDView"));
		// Point fields 2 to 5 now hold 2, 4, 1, 3, while buttons 1 to 4 show 1, 3, 2, 4: button 1
		// takes the fourth field, button 2 the fifth, button 3 the second and button 4 the third.
		assertEquals("1 3 2 4", ((Button)field(board(), "mTeamBBtn1")).getText() + " " + ((Button)field(board(), "mTeamBBtn2")).getText()
			+ " " + ((Button)field(board(), "mTeamBBtn3")).getText() + " " + ((Button)field(board(), "mTeamBBtn4")).getText());
	}

	/** Tongilmoodo in console mode: the tablet runs the match timer, which opens and closes the point buttons. */
	@Test
	public void tongilmoodoButtonsFollowTheMatchTimer() throws Exception {
		startMain(true);
		ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
		// The match type is set to tongilmoodo first, then the kyorugi contest XML is opened on
		// it.
		openMatch(1, "tongilmoodo");
		software.openScoreboard(OPEN);
		waitUntil("contest 7", () -> board().GetMatchID() == 7);
		Button left = (Button)field(board(), "mTeamABtn3");
		// The countdown is set and started in one control message, and enabling the buttons
		// follows asynchronously.
		software.control("<control><matchtimer><command type=\"ResetTimerCountDown\" mode=\"MatchTimer\" countdowninittime=\"2:00\"/>"
			+ "<command type=\"BeginTimer\" mode=\"MatchTimer\"/></matchtimer></control>");
		waitUntil("the buttons open with the timer", left::isEnabled);
		console.pressKey(ConsoleController.Key.HomeScore2);
		left.performClick();
		// The button in the board's team A column scores for the software's team B, with contest 7
		// and the button's own label as the points.
		assertEquals("TeamBGotScore 7 1 " + left.getText(), sent());
		click(board(), "mTeamBBtn1");
		// The board's team B button 1 scores for the software's team A.
		assertEquals("TeamAGotScore 7 1 1", sent());
		software.control("<control><matchtimer><command type=\"PauseTimer\" mode=\"MatchTimer\"/></matchtimer></control>");
		waitUntil("the buttons close when the timer stops", () -> !left.isEnabled());
		// The console link must survive the timer commands.
		assertTrue(console.handler.connected);
	}

	/** The contest of an open command is kept: after a restart the board shows it again. */
	@Test
	public void contestKeptOverRestart() throws Exception {
		open("taekwondo_kyorugi", OPEN, 7);
		assertEquals("Bout 12", hint(board(), "mContestView"));
		// Tearing the activity down fully and starting it again shows that the contest is stored
		// rather than held only in memory.
		controller.pause().stop().destroy();
		startMain(false);
		assertEquals(7, board().GetMatchID());
		assertEquals("Bout 12", hint(board(), "mContestView"));
	}

	/**
	 * Walks the view tree depth first and collects EditText views in layout order; that order
	 * decides which field texts() lists first and which value each index sets.
	 */
	private static void collect(View pView, List<EditText> pEdits) {
		if (pView instanceof EditText) {
			pEdits.add((EditText)pView);
		} else if (pView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)pView).getChildCount(); i++) {
				collect(((ViewGroup)pView).getChildAt(i), pEdits);
			}
		}
	}

	/**
	 * Joins the field texts with single spaces and no leading space; an empty list gives an empty
	 * string.
	 */
	private static String texts(List<EditText> pEdits) {
		StringBuilder s = new StringBuilder();
		for (EditText e : pEdits) {
			s.append(s.length() > 0 ? " " : "").append(e.getText());
		}
		return s.toString();
	}
}
