package com.alvilia.ultrascorecontroller.handball;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.alvilia.ultrascorecontroller.AppTestBase;
import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.robolectric.RuntimeEnvironment;


/** What the team-sport board tests (handball, futsal, football) share. */
public abstract class TeamBoardTestBase extends AppTestBase {
	protected static String control(String pCommands) {
		return "<control><scoreboard><screen name=\"Scoreboard\">" + pCommands + "</screen></scoreboard></control>";
	}

	protected String text(String pField) {
		return ((HintTextView)field(board(), pField)).GetHintText();
	}

	/** The next command package that holds this text (others are dropped). */
	protected String sent(String pPart) throws Exception {
		while (true) {
			String text = expectPackage(33).text();
			if (text.contains(pPart)) {
				return text;
			}
		}
	}

	/** Clicks a button of the bottom toolbar and returns the command the software stand-in gets. */
	protected String click(String pButton) throws Exception {
		((View)field(field(board(), "mBottomToolbar"), pButton)).performClick();
		return sent("type=");
	}

	/** The popup window shown last. */
	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Presses console keys one after another. */
	protected static void press(ConsoleTestSupport pConsole, Key... pKeys) throws Exception {
		for (Key key : pKeys) {
			pConsole.pressKey(key);
		}
	}

	/** A penalty-timer frame as the software (or the tablet in active mode) sends it on UDP port 2789. */
	public static void sendPenaltyFrame(int pTeam, String pNumber, int pTenths) throws Exception {
		byte[] n = pNumber.getBytes("US-ASCII");
		byte[] payload = { 1, (byte)pTeam, n[0], n.length > 1 ? n[1] : 0, 0, (byte)0xC0,
			(byte)(pTenths * 100), (byte)(pTenths * 100 >> 8), (byte)(pTenths * 100 >> 16), 0 };
		byte[] frame = new byte[payload.length + 5];
		frame[0] = (byte)0xFD;
		frame[1] = 2;
		frame[2] = (byte)(payload.length + 1);
		byte sum = 0;
		for (int i = 0; i < payload.length; i++) {
			frame[3 + i] = payload[i];
			sum += payload[i];
		}
		frame[3 + payload.length] = sum;
		frame[4 + payload.length] = (byte)0xDF;
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.send(new DatagramPacket(frame, frame.length, InetAddress.getByName("127.0.0.1"), 2789));
		}
	}
}
