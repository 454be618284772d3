/*
 * Sends UDP timer frames to the app and reads the frames it sends back. When passive, boards must
 * follow the software's frames; when active, they must follow the control XML, count and
 * broadcast. frame builds a frame from byte values, ASCII text and le32 groups, and broadcast
 * sends it to the limited broadcast address. receive polls a socket, idling the main looper
 * between 50 ms timeouts, until a frame with the wanted ID and text arrives. The tests poll
 * private fields of the board and the timer managers until they show the expected times.
 */
package com.alvilia.ultrascorecontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilia.ultrascorecontroller.icehockey.IceHockeyPlayerPenaltyInfo;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager.MatchTimerStatus;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimer;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The match, sub and penalty timers (job 7) and the control commands' timer elements (job 6).
 * Passive: they follow the frames the software broadcasts (match 2782, sub 2786, penalty 2789).
 * Active (console mode, timing on): the control commands drive them, the tablet counts and
 * broadcasts (match 2781/2782, sub 2785/2786, penalty 2788/2789).
 */
public class TimerTest extends AppTestBase {
	/** A UDP timer frame: 0xFD, id, length (data + 1), data, checksum (sum of data), 0xDF; data parts are bytes, text or le32. */
	private static byte[] frame(int pId, Object... pData) {
		// Data parts go into their own buffer first, because the length and the checksum come from
		// the data alone.
		ByteArrayOutputStream d = new ByteArrayOutputStream();
		for (Object o : pData) {
			if (o instanceof String) {
				d.writeBytes(((String)o).getBytes(StandardCharsets.US_ASCII));
			} else {
				// An int[], as from le32, gives several bytes and an Integer gives one; write
				// keeps only the low 8 bits of each.
				for (int b : o instanceof int[] ? (int[])o : new int[] {(Integer)o}) {
					d.write(b);
				}
			}
		}
		// The byte sum wraps modulo 256. Example: frame(8, 1, 1, 4, le32(123400), 2) has data 1,
		// 1, 4, 8, 226, 1, 0, 2, so the length byte is 9 and the sum is 243.
		byte sum = 0;
		for (byte b : d.toByteArray()) {
			sum += b;
		}
		ByteArrayOutputStream f = new ByteArrayOutputStream();
		f.write(0xFD);
		f.write(pId);
		f.write(d.size() + 1);
		f.writeBytes(d.toByteArray());
		f.write(sum);
		f.write(0xDF);
		return f.toByteArray();
	}

	/**
	 * Little-endian, low byte first: 123400 is 0x0001E208, which gives 8, 226, 1, 0.
	 */
	private static int[] le32(int pValue) {
		return new int[] {pValue & 0xFF, (pValue >> 8) & 0xFF, (pValue >> 16) & 0xFF, (pValue >> 24) & 0xFF};
	}

	private static void broadcast(int pPort, byte[] pFrame) throws Exception {
		try (DatagramSocket s = new DatagramSocket()) {
			// Broadcast must be enabled on the socket before it can send to 255.255.255.255.
			s.setBroadcast(true);
			s.send(new DatagramPacket(pFrame, pFrame.length, InetAddress.getByName("255.255.255.255"), pPort));
		}
	}

	/** Receives datagrams on the port until one starts with 0xFD, pId and holds pText; returns it. */
	private byte[] receive(DatagramSocket pSocket, int pId, String pText) throws Exception {
		// 500 bytes holds the frames these tests expect; a longer datagram would be cut to the
		// buffer length.
		byte[] buffer = new byte[500];
		// Gives up after 5 s of wall time. The caller's 50 ms socket timeout keeps each receive
		// short, so idle() runs often and the app's main looper keeps working.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
			idle();
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				pSocket.receive(packet);
			} catch (java.net.SocketTimeoutException e) {
				continue;
			}
			// Copies only the received length, because the buffer is reused between datagrams.
			byte[] f = Arrays.copyOf(buffer, packet.getLength());
			// f[1] is a signed byte, so this matches IDs below 128. ISO-8859-1 maps each byte to
			// one char, so the text search works on raw bytes, and an empty text matches any
			// frame.
			if ((f[0] & 0xFF) == 0xFD && f[1] == pId && new String(f, StandardCharsets.ISO_8859_1).contains(pText)) {
				return f;
			}
		}
		throw new AssertionError("no frame " + pId + " with " + pText + " on port " + pSocket.getLocalPort());
	}

	@Test
	public void passiveTimersFollowTheSoftwaresFrames() throws Exception {
		// Tablet mode, so the timers take the software's frames.
		startMain(false);
		openMatch(1, "basketball");
		// The le32 value 123400 shows as 1234 on the board, which is divided by 100; the shot
		// clock's 14000 shows as 140 in the same way.
		broadcast(2782, frame(8, 1, 1, 4, le32(123400), 2));
		waitUntil("the match timer frame reaches the board", () -> (int)field(board(), "mMatchTimerTime") == 1234);
		assertEquals(MatchTimerStatus.Timing, field(field(activity, "mMatchTimerManager"), "mLastStatus"));
		// a frame of another system ID is not this tablet's
		broadcast(2782, frame(8, 2, 1, 4, le32(555500), 2));
		broadcast(2786, frame(8, 1, "Match:ShotClock", 4, le32(14000), 2));
		waitUntil("the sub timer frame reaches the board", () -> (int)field(board(), "mShotClockTime") == 140);
		// After about 200 ms of idling the match time must still be 1234, which shows the system
		// ID 2 frame was dropped.
		for (int i = 0; i < 20; i++) {
			idle();
			Thread.sleep(10);
		}
		assertEquals(1234, field(board(), "mMatchTimerTime"));

		// Opening ice hockey on the same system ID replaces the basketball board.
		openMatch(1, "icehockey");
		// A penalty frame, ID 2 on port 2789, for player "12"; its le32 value 120000 shows as
		// "02:00" in team A's list.
		broadcast(2789, frame(2, 1, 1, "12", 0, 0xC0, le32(120000)));
		@SuppressWarnings("unchecked")
		List<IceHockeyPlayerPenaltyInfo> penalties = (List<IceHockeyPlayerPenaltyInfo>)field(board(), "mTeamAPlayerPenaltyInfoList");
		waitUntil("the penalty timer frame reaches the board", () -> penalties.size() == 1 && "02:00".equals(penalties.get(0).GetPenaltyTime()));
		assertEquals("12", penalties.get(0).GetNumber());
	}

	@Test
	public void activeTimersFollowTheControlCommandsCountAndBroadcast() throws Exception {
		// Timing is on by default, and active mode needs it along with console mode.
		assertTrue(prefs().getBoolean("enabletiming", true));
		startMain(true);
		openMatch(1, "basketball");
		// Sockets on 2781, 2785 and 2788 receive what the tablet sends while it counts.
		try (DatagramSocket match = new DatagramSocket(2781); DatagramSocket sub = new DatagramSocket(2785); DatagramSocket penalty = new DatagramSocket(2788)) {
			for (DatagramSocket s : new DatagramSocket[] {match, sub, penalty}) {
				// The 50 ms timeouts keep receive() idling the main looper between reads.
				s.setSoTimeout(50);
			}
			// One control XML resets and starts all three timers: the match timer from 10:00, the
			// shot clock from 24, and a 2:00 team A penalty for player 12.
			software.control("<control>"
				+ "<matchtimer><command type=\"ResetTimerCountDown\" mode=\"MatchTimer\" countdowninittime=\"10:00\"/><command type=\"BeginTimer\" mode=\"MatchTimer\"/></matchtimer>"
				+ "<subtimer><command type=\"ResetTimerCountDown\" timername=\"Match:ShotClock\" parameter=\"24\"/><command type=\"BeginTimer\" timername=\"Match:ShotClock\"/></subtimer>"
				+ "<penaltytimer><command type=\"AppendTeamAIndividualTimer\" playernumber=\"12\" totaltime=\"2:00\" visible=\"true\" tag=\"0\"/><command type=\"ResumeTimer\"/></penaltytimer>"
				+ "</control>");
			// 10:00 is 6000 on the board, so a value between 5900 and 6000 shows the timer began
			// counting down; the shot clock's 24 is 240 and is checked the same way.
			waitUntil("the match timer counts down on the board", () -> {
				int t = (int)field(board(), "mMatchTimerTime");
				return t > 5900 && t < 6000;
			});
			waitUntil("the shot clock counts down on the board", () -> {
				int t = (int)field(board(), "mShotClockTime");
				return t > 200 && t < 240;
			});
			@SuppressWarnings("unchecked")
			List<PenaltyTimer> teamA = (List<PenaltyTimer>)field(field(activity, "mPenaltyTimerManager"), "mTeamATimerList");
			// Below 1200, the 2:00 start in the same units, means the penalty has begun counting
			// down.
			waitUntil("the penalty timer counts down", () -> teamA.size() == 1 && teamA.get(0).Info.GetPenaltyTime() < 1200);

			// Byte 3 is the first data byte, the system ID 1; for the match and penalty frames
			// byte 4 must be 1 as well.
			byte[] m = receive(match, 8, "");
			assertEquals(1, m[3]);
			assertEquals(1, m[4]);
			byte[] s = receive(sub, 8, "Match:ShotClock");
			assertEquals(1, s[3]);
			byte[] p = receive(penalty, 2, "12");
			assertEquals(1, p[3]);
			assertEquals(1, p[4]);
		}
	}

	/** Begin-with-initial-time: the Began frame carries the initial time, not the full count-down time. */
	@Test
	public void activeMatchTimerBeginsAtItsInitialTime() throws Exception {
		startMain(true);
		openMatch(1, "basketball");
		try (DatagramSocket match = new DatagramSocket(2781)) {
			match.setSoTimeout(50);
			software.control("<control><matchtimer><command type=\"ResetTimerCountDown\" mode=\"MatchTimer\" countdowninittime=\"10:00\"/>"
				+ "<command type=\"BeginTimerWithInitTime\" mode=\"MatchTimer\" countinittime=\"5:00\"/></matchtimer></control>");
			byte[] m;
			// Frames keep coming while the timer runs, so reading continues until the status byte
			// at index 5 equals Began.
			do {
				m = receive(match, 8, "");
			} while (m[5] != MatchTimerStatus.Began.ordinal());
			// Bytes 6 to 9 are a le32 time: 300000 for the 5:00 initial time, not the 600000 of
			// the 10:00 count-down.
			assertEquals(300000, (m[6] & 0xFF) | (m[7] & 0xFF) << 8 | (m[8] & 0xFF) << 16 | (m[9] & 0xFF) << 24);
		}
	}

	/** A shot clock modified while it runs stops at the new time instead of going back to the old count. */
	@Test
	public void activeShotClockModifiedWhileRunningKeepsTheNewTime() throws Exception {
		startMain(true);
		openMatch(1, "basketball");
		software.control("<control><subtimer><command type=\"ResetTimerCountDown\" timername=\"Match:ShotClock\" parameter=\"24\"/>"
			+ "<command type=\"BeginTimer\" timername=\"Match:ShotClock\"/></subtimer></control>");
		// Waits until the shot clock runs, so the modify command arrives mid count.
		waitUntil("the shot clock counts down", () -> (int)field(board(), "mShotClockTime") < 240);
		software.control("<control><subtimer><command type=\"ModifyCurrentTime\" timername=\"Match:ShotClock\" newtime=\"10\"/></subtimer></control>");
		// newtime 10 shows as 100.
		waitUntil("the new time reaches the board", () -> (int)field(board(), "mShotClockTime") == 100);
		// About 300 ms more: a running shot clock would have moved off 100, so equality shows it
		// stopped at the new time.
		for (int i = 0; i < 30; i++) {
			idle();
			Thread.sleep(10);
		}
		assertEquals(100, field(board(), "mShotClockTime"));
	}

	/** A fraction with a leading zero counts by its digits: 5.05 s is 50 tenths. */
	@Test
	public void activeTimersReadHundredthsWithALeadingZero() throws Exception {
		startMain(true);
		openMatch(1, "basketball");
		// 0:05.05 and 7.05 must show as 50 and 70: the .05 adds nothing in tenths, whereas reading
		// it as .5 would give 55 and 75.
		software.control("<control><matchtimer><command type=\"ResetTimerCountDown\" mode=\"MatchTimer\" countdowninittime=\"0:05.05\"/></matchtimer>"
			+ "<subtimer><command type=\"ResetTimerCountDown\" timername=\"Match:ShotClock\" parameter=\"7.05\"/></subtimer></control>");
		// Waits for non-zero values first, since both times are 0 until the XML lands.
		waitUntil("the match timer time reaches the board", () -> (int)field(board(), "mMatchTimerTime") != 0);
		waitUntil("the shot clock time reaches the board", () -> (int)field(board(), "mShotClockTime") != 0);
		assertEquals(50, field(board(), "mMatchTimerTime"));
		assertEquals(70, field(board(), "mShotClockTime"));
	}
}
