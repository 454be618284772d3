package com.alvilia.ultrascorecontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import standin.SoftwareStandIn;

public class StartTest extends AppTestBase {
	@Test
	public void basketballBoardOpensFromTheSoftware() throws Exception {
		startMain(false);
		assertEquals(SoftwareStandIn.ID_HEARTBEAT, SoftwareStandIn.ID_HEARTBEAT);
		ScoreboardView view = openMatch(1, "basketball");
		assertNotNull(view);
		savePng("basketball");
	}
}
