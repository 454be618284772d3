package com.alvilia.ultrascorecontroller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.communicate.CommandPackage;
import com.alvilia.ultrascorecontroller.keyboard_network.KeyboardNetworkThread;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommandPackage;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateThread;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController.NetworkConnectionMode;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.SoftwareStandIn;

/** The link to the software (job 4), the playlist command (job 9) and the links to the Monster and the network keyboard. */
public class LinkTest extends AppTestBase {
	/**
	 * Returns the drawable resource id that the ImageView in pField of pOwner was created from,
	 * read through its Robolectric shadow, so it can be compared with R.drawable constants.
	 */
	private int statusIcon(Object pOwner, String pField) {
		return shadowOf(((ImageView)field(pOwner, pField)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * A missing reply cannot be awaited. This idles the looper 30 times with 10 ms sleeps, about
	 * 300 ms, to let any reply arrive. It then drains every queued package with take(0) and fails
	 * on any that has pId; packages with other ids are simply dropped.
	 */
	private void assertNoPackage(int pId) throws Exception {
		for (int i = 0; i < 30; i++) {
			idle();
			Thread.sleep(10);
		}
		for (SoftwareStandIn.Package p; (p = software.take(0)) != null; ) {
			assertTrue("unexpected " + p, p.id != pId);
		}
	}

	@Test
	public void manualHostConnectsShowsStatusAndSendsDeviceInfo() throws Exception {
		startMain(false);
		// Package 1 carries the device info XML, whose version attribute must match Settings'
		// software version.
		String info = expectPackage(1).text();
		assertTrue(info, info.contains("<device timekeeper=\"false\" type=\"ULTRASCORE_TABLET\" version=\"" + Settings.Instance.GetSoftwareVersion() + "\"/>"));
		Object top = field(activity, "mTopToolbar");
		assertEquals(activity.getString(R.string.host) + ": 127.0.0.1", ((TextView)field(top, "mHost")).getText().toString());
		// mBaseButtonID is the toolbar button's base drawable, which must be the connected icon.
		assertEquals(R.drawable.icon_network_connected_middle, field(field(top, "mNetworkStatusBtn"), "mBaseButtonID"));
		assertEquals(R.drawable.system_status_connected, statusIcon(field(activity, "mGuideLayout"), "mConnectionStatusBtn"));
	}

	/** Automatic mode: the app takes the host from the software's UDP broadcast (port 2752). */
	@Test
	public void automaticModeFindsTheSoftwareByItsBroadcast() throws Exception {
		prefs().edit().putInt("networkconnectionmode", NetworkConnectionMode.Automatic.ordinal()).commit();
		software.stop();
		software = new SoftwareStandIn();
		software.keepAliveMillis = 1000;
		software.start("127.0.0.3", SoftwareStandIn.DEFAULT_PORT);
		createMain();
		initialize(false);
		Object link = field(activity, "mSoftwareCommunicateController");
		// The announcement is resent on every poll, so one sent before the app's listener is ready
		// does not stall the test. The wait ends when the controller's mAutoIpHost holds the
		// announced address.
		waitUntil("the broadcast reaches the app", () -> {
			try {
				SoftwareStandIn.announce("127.0.0.3", "255.255.255.255");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return "127.0.0.3".equals(field(link, "mAutoIpHost"));
		});
		waitUntil("the app connects to the announced host", 15000, software::isConnected);
		expectPackage(1);
	}

	@Test
	public void heartbeatRepliedOnlyWhenTheSoftwaresMatchIdDiffers() throws Exception {
		startMain(false);
		expectPackage(1);
		// With no match open, a heartbeat carrying 6 draws no package 32.
		software.heartbeat(6);
		assertNoPackage(32);
		openMatch(1, "basketball");
		// This scoreboard XML sets the open board's match id to 5.
		software.openScoreboard("<scoreboard><global matchid=\"5\"/></scoreboard>");
		waitUntil("the match id reaches the board", () -> board().GetMatchID() == 5);
		// Heartbeats carrying 5, equal to the board's id, or 0 get no reply.
		software.heartbeat(5);
		software.heartbeat(0);
		assertNoPackage(32);
		// Only 6, which differs from 5, draws package 32, and its body is empty.
		software.heartbeat(6);
		assertEquals(0, expectPackage(32).data.length);
	}

	@Test
	public void playlistChosenFromTheTopToolbarReachesTheSoftware() throws Exception {
		startMain(false);
		View button = (View)field(field(activity, "mTopToolbar"), "mPlaylistBtn");
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		idle();
		// The button grid is the first child of the latest popup window's content view.
		ViewGroup grid = (ViewGroup)((ViewGroup)shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
		assertEquals("3", ((Button)grid.getChildAt(2)).getText().toString());
		grid.getChildAt(2).performClick();
		assertEquals("<xml><command type=\"play\" value=\"3\"/></xml>", expectPackage(73).text());
		// Child 2 is labelled 3 and sends play value 3, while child 9 sends value 0.
		grid.getChildAt(9).performClick();
		assertEquals("<xml><command type=\"play\" value=\"0\"/></xml>", expectPackage(73).text());
	}

	/** An open-match package whose length bytes come in two TCP segments still opens the board. */
	@Test
	public void packageWithItsLengthSplitAcrossSegmentsIsRead() throws Exception {
		startMain(false);
		expectPackage(1);
		byte[] type = "basketball".getBytes(StandardCharsets.US_ASCII);
		ByteArrayOutputStream f = new ByteArrayOutputStream();
		// The frame is built by hand so it can be cut inside its length bytes: the first write of
		// 3 bytes stops partway through the length.
		f.write(new byte[] {(byte)0xFD, (byte)(type.length + 5), 0, 0, 0, SoftwareStandIn.ID_OPEN_MATCH, 1, 0, 0, 0});
		f.write(type);
		f.write(0xDF);
		byte[] bytes = f.toByteArray();
		synchronized (software) {
			OutputStream out = ((Socket)field(software, "mClient")).getOutputStream();
			out.write(bytes, 0, 3);
			out.flush();
			// The pause lets the first piece arrive on its own before the rest is written.
			Thread.sleep(200);
			out.write(bytes, 3, bytes.length - 3);
			out.flush();
		}
		waitUntil("the board of basketball opens", () -> board() != null);
	}

	/** What a Monster thread reports to its handler, in order (filled as the main looper idles). */
	private final List<Message> monsterMessages = new ArrayList<>();

	/** A Monster peer's listening socket on 127.0.0.1:2901, where the thread connects. */
	private static ServerSocket monsterPeer() throws Exception {
		ServerSocket server = new ServerSocket();
		// Reuse lets later tests bind port 2901 again soon after an earlier socket on it closes.
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress("127.0.0.1", 2901));
		// Accept gives up after 5 s with an exception, so a thread that never connects fails the
		// test instead of hanging it.
		server.setSoTimeout(5000);
		return server;
	}

	/** A main-looper handler that keeps a copy of each message it gets in pMessages. */
	private static Handler recorder(List<Message> pMessages) {
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message pMsg) {
				// Message.obtain copies the message, because the looper recycles the original once
				// handleMessage returns.
				pMessages.add(Message.obtain(pMsg));
			}
		};
	}

	private MonsterCommunicateThread startMonster() {
		MonsterCommunicateThread monster = new MonsterCommunicateThread(RuntimeEnvironment.getApplication(), recorder(monsterMessages), "127.0.0.1");
		monster.start();
		return monster;
	}

	private boolean monsterReported(int pWhat) {
		for (Message m : monsterMessages) {
			if (m.what == pWhat) {
				return true;
			}
		}
		return false;
	}

	/** A Monster frame whose id and length bytes come in two TCP segments still reaches the handler. */
	@Test
	public void monsterFrameSplitAcrossSegmentsIsRead() throws Exception {
		try (ServerSocket server = monsterPeer()) {
			MonsterCommunicateThread monster = startMonster();
			try (Socket peer = server.accept()) {
				byte[] frame = {(byte)0xFF, (byte)0xFE, 0x09, 0x01, 0x01, 3, 0, 'a', 'b', 'c', 0x00, (byte)0xFD, (byte)0xFC};
				OutputStream out = peer.getOutputStream();
				// The frame is split after 4 bytes, with the same 200 ms pause between the two
				// writes.
				out.write(frame, 0, 4);
				out.flush();
				Thread.sleep(200);
				out.write(frame, 4, frame.length - 4);
				out.flush();
				waitUntil("the command reaches the handler", 3000, () -> monsterReported(MonsterCommunicateThread.MESSAGE_TYPE_COMMAND));
			} finally {
				// Cancelling in finally stops the thread even when the wait times out.
				monster.cancel();
			}
		}
		// Runs after the thread is cancelled. Every recorded command must be the match-name update
		// carrying exactly the bytes abc.
		for (Message m : monsterMessages) {
			if (m.what == MonsterCommunicateThread.MESSAGE_TYPE_COMMAND) {
				MonsterCommandPackage command = (MonsterCommandPackage)m.obj;
				assertEquals(MonsterCommandPackage.COMMAND_ID_UPDATE_MATCHNAME, command.GetCommandID());
				assertArrayEquals(new byte[] {'a', 'b', 'c'}, command.GetBuffer());
			}
		}
	}

	/** When the Monster closes the connection the thread reports it and reconnects, well inside the 15 s watchdog. */
	@Test
	public void monsterClosingTheConnectionIsReportedAndReconnected() throws Exception {
		try (ServerSocket server = monsterPeer()) {
			MonsterCommunicateThread monster = startMonster();
			try {
				// Accepting and closing at once is the disconnect. The second accept returns only
				// if the thread connects again within the 5 s accept timeout, and throws
				// otherwise.
				server.accept().close();
				waitUntil("the disconnect reaches the handler", 3000, () -> monsterReported(MonsterCommunicateThread.MESSAGE_TYPE_NETWORK_DISCONNECTED));
				server.accept().close();
			} finally {
				monster.cancel();
			}
		}
	}

	/** A network keyboard command whose two size bytes come in two TCP segments still reaches the handler. */
	@Test
	public void keyboardCommandWithItsSizeSplitAcrossSegmentsIsRead() throws Exception {
		List<Message> messages = new ArrayList<>();
		KeyboardNetworkThread keyboard = new KeyboardNetworkThread(RuntimeEnvironment.getApplication(), recorder(messages));
		keyboard.Start();
		// A one-element array lets the lambda store the socket it manages to open.
		Socket[] peer = new Socket[1];
		try {
			// Connecting is retried on each poll until the keyboard thread's server on 2753
			// accepts.
			waitUntil("the keyboard server listens", () -> {
				try {
					peer[0] = new Socket("127.0.0.1", 2753);
					return true;
				} catch (Exception e) {
					return false;
				}
			});
			OutputStream out = peer[0].getOutputStream();
			// The first write stops after the first of the two size bytes.
			out.write(new byte[] {(byte)251, 5, 2});
			out.flush();
			Thread.sleep(200);
			out.write(new byte[] {0, 'a', 'b', (byte)191});
			out.flush();
			waitUntil("the command reaches the handler", 3000, () -> !messages.isEmpty());
		} finally {
			if (peer[0] != null) {
				peer[0].close();
			}
			keyboard.Stop();
		}
		// Only the first message is checked: id 5 and the two data bytes a and b.
		CommandPackage command = (CommandPackage)messages.get(0).obj;
		assertEquals(5, command.GetId());
		assertArrayEquals(new byte[] {'a', 'b'}, command.GetBuffer());
	}
}
