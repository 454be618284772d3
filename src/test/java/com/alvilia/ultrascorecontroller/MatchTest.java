package com.alvilia.ultrascorecontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.basketball.BasketballScoreboardSettings;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

import org.junit.Test;

/** Open / close a match (job 5) and the control commands' scoreboard element (job 6), from the software. */
public class MatchTest extends AppTestBase {
	/**
	 * Reads the match type label: after an open it ends in the sport's display name, after a close
	 * in ": -".
	 */
	private String matchName() {
		return ((TextView)field(field(activity, "mTopToolbar"), "mMatchType")).getText().toString();
	}

	/**
	 * Returns the stored value of one of the activity's MatchData fields, so a test sees what was
	 * kept for the match type and system ID rather than what is on screen.
	 */
	private String saved(String pName) {
		return ((MatchData)field(activity, pName)).ReadValue();
	}

	@Test
	public void openCloseAndUnknownMatchType() throws Exception {
		startMain(false);
		// System ID 3 is checked twice below: as text in the saved MatchData and as an int in the
		// match timer manager.
		ScoreboardView view = openMatch(3, "basketball");
		assertFalse(guideShown());
		assertSame(field(activity, "mScoreboardLayout"), view.getParent());
		assertTrue(matchName(), matchName().endsWith(": Basketball"));
		assertNotNull(field(field(activity, "mBottomToolbar"), "mMatchToolbar"));
		assertEquals("basketball", saved("mMatchType"));
		assertEquals("3", saved("mSystemID"));
		assertEquals(3, field(field(activity, "mMatchTimerManager"), "mSystemID"));

		// Closing is asynchronous, so the test polls until no board is left before it checks the
		// guide view and the toolbars.
		software.close();
		waitUntil("the board closes", () -> board() == null);
		assertTrue(guideShown());
		assertTrue(matchName().endsWith(": -"));
		assertNull(field(field(activity, "mBottomToolbar"), "mMatchToolbar"));
		// The saved type is emptied as well as the board being removed.
		assertEquals("", saved("mMatchType"));

		// An unknown type is still saved, but no board is made and the guide view stays; the error
		// appears in the shared MessageBox instance.
		software.open(4, "nosuchsport");
		// Polls on the saved type, because no board appears to wait for.
		waitUntil("the unknown type is taken", () -> saved("mMatchType").equals("nosuchsport"));
		assertNull(board());
		assertTrue(guideShown());
		assertEquals(activity.getString(R.string.matchtype_notsupported), field(MessageBox.Instance, "mMessage"));
		assertEquals(MessageBox.MessageType.Error, field(MessageBox.Instance, "mMessageType"));
	}

	/** A closed board's toolbar buttons stop their halo ticks; a button shown again animates again. */
	@Test
	public void closedBoardStopsToolbarButtonTicks() throws Exception {
		startMain(false);
		openMatch(3, "basketball");
		ToolbarButton button = (ToolbarButton)field(field(board(), "mBottomToolbar"), "mNextPeriodBtn");
		assertTrue(button.isAttachedToWindow());
		software.close();
		waitUntil("the board closes", () -> board() == null);
		// The button is detached from the window once the board closes.
		assertFalse(button.isAttachedToWindow());
		// The 60 ms sleep and idle let any tick already posted run before the press, so a leftover
		// tick cannot raise the halo afterwards.
		Thread.sleep(60);
		idle();
		// a press sets the halo to 200; each tick would raise it by 20
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// 300 ms is time for many ticks, so a halo still at 200 shows that none ran while the
		// button was detached.
		Thread.sleep(300);
		idle();
		assertEquals(200, field(button, "mButtonHaloAlpha"));

		((ViewGroup)button.getParent()).removeView(button);
		((ViewGroup)field(activity, "mScoreboardLayout")).addView(button);
		// Attaching the button again restarts the ticks. The wait asks for exactly 255, so after
		// 200, 220 and 240 the next step must stop at 255 rather than reach 260.
		waitUntil("the halo grows again", () -> (int)field(button, "mButtonHaloAlpha") == 255);
	}

	/** Set-properties, open-scoreboard and control XML reach the board; after a restart the board comes back. */
	@Test
	public void scoreboardCommandsAndRestart() throws Exception {
		startMain(false);
		openMatch(1, "basketball");
		// Properties are applied asynchronously, so the board's settings object is fetched once
		// and then polled.
		software.setProperties("<properties><property name=\"period_number\" value=\"3\"/></properties>");
		BasketballScoreboardSettings settings = (BasketballScoreboardSettings)field(board(), "mSettings");
		waitUntil("the properties reach the board", () -> settings.GetPeriodNumber() == 3);
		// A single open-scoreboard XML sets both the match ID and the team A name.
		software.openScoreboard("<scoreboard><global matchid=\"7\"/><info name=\"TeamA:Name\" value=\"Lions\"/></scoreboard>");
		waitUntil("the open-scoreboard XML reaches the board", () -> board().GetMatchID() == 7);
		assertEquals("Lions", ((MatchData)field(board(), "mTeamAName")).ReadValue());
		// tablet mode: the timers are passive, so a matchtimer element leaves them to the software's frames
		software.control("<control><scoreboard><screen name=\"Scoreboard\"><command type=\"SetValue\" name=\"TeamA:Score\" value=\"12\"/></screen></scoreboard>"
			+ "<matchtimer><command type=\"ResetTimerCountDown\" mode=\"MatchTimer\" countdowninittime=\"10:00\"/></matchtimer></control>");
		waitUntil("the scoreboard element reaches the board", () -> ((MatchData)field(board(), "mTeamAScore")).ReadValue().equals("12"));
		// The match timer time stays 0 although the control XML named a 10:00 count-down.
		assertEquals(0, field(board(), "mMatchTimerTime"));

		// Destroying the activity and creating it again checks that the match type, ID and score
		// survive.
		controller.pause().stop().destroy();
		software.received.clear();
		startMain(false);
		expectPackage(1);
		assertTrue(board() instanceof com.alvilia.ultrascorecontroller.basketball.BasketballScoreboardView);
		assertFalse(guideShown());
		assertEquals(7, board().GetMatchID());
		assertEquals("12", ((MatchData)field(board(), "mTeamAScore")).ReadValue());

		// with no board open, an open-scoreboard XML naming a match type opens that board
		software.close();
		waitUntil("the board closes", () -> board() == null);
		software.openScoreboard("<scoreboard><global matchtype=\"icehockey\" matchid=\"8\"/></scoreboard>");
		waitUntil("the ice hockey board opens", () -> board() instanceof IceHockeyScoreboardView);
		assertEquals(8, board().GetMatchID());
	}
}
