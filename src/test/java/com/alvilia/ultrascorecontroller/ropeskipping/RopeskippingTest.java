package com.alvilia.ultrascorecontroller.ropeskipping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.TextView;

import com.alvilia.ultrascorecontroller.AppTestBase;

import org.junit.Test;

/** The rope skipping board only reports its name and match ID (the heartbeat compares the ID). */
public class RopeskippingTest extends AppTestBase {
	@Test
	public void boardReportsItsNameAndMatchId() throws Exception {
		startMain(false);
		openMatch(1, "ropeskipping");
		savePng("ropeskipping");
		assertEquals("Match type: Rope Skipping", ((TextView)field(field(activity, "mTopToolbar"), "mMatchType")).getText().toString());
		assertEquals(0, board().GetMatchID());
		software.openScoreboard("<scoreboard><global matchtype=\"ropeskipping\" version=\"1\"/><currentcontest>"
			+ "<event name=\"Speed\"/><contest contestid=\"44\" name=\"1\"/></currentcontest></scoreboard>");
		waitUntil("contest 44", () -> board().GetMatchID() == 44);
		// a versioned command without a contest keeps the ID; the older form gives it in <global>
		software.openScoreboard("<scoreboard><global version=\"1\"/><currentcontest/></scoreboard>");
		software.heartbeat(44);
		software.openScoreboard("<scoreboard><global matchid=\"45\"/></scoreboard>");
		waitUntil("match 45", () -> board().GetMatchID() == 45);
		// the heartbeat of match 44 came while the board had 44: no reply; now the IDs differ
		for (standin.SoftwareStandIn.Package p = software.take(300); p != null; p = software.take(300)) {
			assertNotEquals(32, p.id);
		}
		software.heartbeat(44);
		assertEquals(0, expectPackage(32).data.length);
	}
}
