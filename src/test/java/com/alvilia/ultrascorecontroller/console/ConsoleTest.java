/*
 * Drives the app's USB console end to end. Each test connects the console through
 * ConsoleTestSupport and feeds frames into the serial driver as the console would send them. It
 * then checks three things: the callbacks recorded by the support's counting handler, the board's
 * private fields read by reflection, and the frames the app writes back. Most tests open a
 * basketball board first through openBasketball. That helper leaves the board in the pre-game
 * period with the written-frame buffer emptied, so each test's takeWritten sees only frames its
 * own steps caused.
 */
package com.alvilia.ultrascorecontroller.console;

import static com.alvilia.ultrascorecontroller.console.ConsoleTestSupport.CMD_FORWARD_BAUD_RATE;
import static com.alvilia.ultrascorecontroller.console.ConsoleTestSupport.CMD_FORWARD_DATA;
import static com.alvilia.ultrascorecontroller.console.ConsoleTestSupport.CMD_MATCH_TIMER_INDICATOR;
import static com.alvilia.ultrascorecontroller.console.ConsoleTestSupport.CMD_QUERY_VERSION;
import static com.alvilia.ultrascorecontroller.console.ConsoleTestSupport.CMD_SOUND;
import static com.alvilia.ultrascorecontroller.console.ConsoleTestSupport.contains;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.AppTestBase;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.basketball.BasketballScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleController.Key;
import com.alvilia.ultrascorecontroller.console.ConsoleTestSupport.Frame;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.settings.SettingsActivity;
import com.hoho.android.usbserial.driver.SerialDeviceStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.SoftwareStandIn;

public class ConsoleTest extends AppTestBase {

	/**
	 * Set by ConsoleTestSupport.connect in each test, either directly or through openBasketball,
	 * and null before that.
	 */
	private ConsoleTestSupport console;

	/** Console mode, the console connected, basketball open with 4 periods of 10:00. */
	private void openBasketball() throws Exception {
		// True starts the activity in console mode; without it MainActivity has no console
		// controller and connect fails its assertion.
		startMain(true);
		console = ConsoleTestSupport.connect(activity);
		openMatch(1, "basketball");
		// Four periods of 10:00 and a 24 s shot clock; the properties reach the board
		// asynchronously, so the next step polls the board's period time instead of reading it
		// once.
		software.setProperties("<xml><property name=\"period_number\" value=\"4\"/>"
			+ "<property name=\"period_time\" value=\"10:00\"/><property name=\"shotclock_time1\" value=\"24\"/></xml>");
		waitUntil("the properties reach the board",
			() -> "10:00".equals(((MatchData) field(field(board(), "mSettings"), "mPeriodTime")).ReadValue()));
		// back to the pre-game period, so that the start key locates the first period anew
		console.pressKey(Key.MatchPreviousPeriod);
		// The type 33 package carries the board's SetPeriod command with value 0, the pre-game
		// period.
		assertTrue(expectPackage(33).text().contains("type=\"SetPeriod\" value=\"0\""));
		// Drops everything written during setup, such as the version query, so later takes hold
		// only frames caused by the test's own steps.
		console.takeWritten();
	}

	/** A key frame from the driver becomes a key callback, and an indicator frame is written back. */
	@Test
	public void keyFrameBecomesKeyCallbackAndIndicatorFrame() throws Exception {
		openBasketball();
		console.pressKey(Key.MatchTimerStart);
		// The handler records the key and its function-key bits; pressKey(Key) sends
		// FUNCTION_KEY_NONE, which arrives here as 0.
		assertEquals(Key.MatchTimerStart, console.handler.lastKey);
		assertEquals(0, console.handler.lastFunctionKey);
		// the match timer starts and its indicator goes on
		List<Frame> frames = console.takeWritten();
		// Indicator data 1 means on; the other tests check 0 for off.
		assertTrue("frames: " + frames, contains(frames, CMD_MATCH_TIMER_INDICATOR, 1));
		assertEquals(true, field(board(), "mIsMatchTimerStarted"));
	}

	/**
	 * Covers the version query and status icon on connect, version formatting, and how the frame
	 * parser resynchronises past junk and broken frames. It also covers frames split across reads,
	 * several frames in one read, and every key code.
	 */
	@Test
	public void connectQueriesVersionAndShowsStatus() throws Exception {
		startMain(true);
		// The console status button is visible as soon as console mode starts, before any device
		// is connected.
		View status = (View) field(field(activity, "mTopToolbar"), "mConsoleStatusBtn");
		assertEquals(View.VISIBLE, status.getVisibility());
		console = ConsoleTestSupport.connect(activity);
		// The serial parameters the controller set when it opened the port, beginning with 115200
		// baud.
		assertArrayEquals(new int[] { 115200, 8, 0, 1 }, SerialDeviceStandIn.parameters);
		assertTrue(contains(console.takeWritten(), CMD_QUERY_VERSION));
		assertEquals(R.drawable.icon_keyboard_connected_middle, field(status, "mBaseButtonID"));
		// the reply's bytes show as hex; a reply of another length reads as 1.0
		console.replyVersion(2, 0x1a);
		// Major 2 and minor 0x1a: each byte prints in hex, so the minor reads 1a rather than 26,
		// giving 2.1a, and the settings screen shows the same string.
		assertEquals("2.1a", Settings.Instance.GetConsoleVersion());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals("2.1a", settings.findPreference("consoleversion").getSummary());
		// A version frame with one data byte instead of two makes the version fall back to 1.0.
		console.feedAndWait(SerialDeviceStandIn.frame(ConsoleTestSupport.CMD_VERSION, 3));
		assertEquals("1.0", Settings.Instance.GetConsoleVersion());
		// bytes before a header and a frame with a wrong footer are skipped
		byte[] broken = SerialDeviceStandIn.frame(ConsoleTestSupport.CMD_VERSION, 4, 4);
		// Zeroing the last byte breaks this frame's footer; together with the two zero bytes
		// before it, the parser has junk to skip before it reaches the good 5.6 frame.
		broken[broken.length - 1] = 0;
		byte[] good = SerialDeviceStandIn.frame(ConsoleTestSupport.CMD_VERSION, 5, 6);
		byte[] bytes = new byte[2 + broken.length + good.length];
		System.arraycopy(broken, 0, bytes, 2, broken.length);
		System.arraycopy(good, 0, bytes, 2 + broken.length, good.length);
		console.feedAndWait(bytes);
		assertEquals("5.6", Settings.Instance.GetConsoleVersion());
		// a frame split over two reads, then two frames in one read
		byte[] split = SerialDeviceStandIn.frame(ConsoleTestSupport.CMD_VERSION, 7, 8);
		// Only the first three bytes of the 7.8 frame arrive. feedAndSettle with no bytes lets the
		// reader take them without expecting a callback, and the version must still read 5.6
		// because no whole frame came.
		SerialDeviceStandIn.feed(java.util.Arrays.copyOf(split, 3));
		console.feedAndSettle(new byte[0]);
		assertEquals("5.6", Settings.Instance.GetConsoleVersion());
		// The rest completes the frame, so the held prefix plus these bytes give 7.8.
		console.feedAndWait(java.util.Arrays.copyOfRange(split, 3, split.length));
		assertEquals("7.8", Settings.Instance.GetConsoleVersion());
		int count = console.handler.count;
		// Every two-byte version frame has the same length as good, so two of them fill this
		// buffer exactly; the count must rise by two, and the later frame, 2.0, wins.
		byte[] two = new byte[2 * good.length];
		System.arraycopy(SerialDeviceStandIn.frame(ConsoleTestSupport.CMD_VERSION, 9, 9), 0, two, 0, good.length);
		System.arraycopy(SerialDeviceStandIn.frame(ConsoleTestSupport.CMD_VERSION, 2, 0), 0, two, good.length, good.length);
		SerialDeviceStandIn.feed(two);
		waitUntil("both frames are handled", () -> console.handler.count == count + 2);
		assertEquals("2.0", Settings.Instance.GetConsoleVersion());
		// every key code in one read comes out as its key
		java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
		// KEY_CODES follows Key's declaration order, so one callback per frame must reproduce
		// Key.values() in that order.
		for (Key key : Key.values()) {
			all.write(SerialDeviceStandIn.frame(ConsoleTestSupport.CMD_KEY, ConsoleTestSupport.keyCode(key), 0));
		}
		SerialDeviceStandIn.feed(all.toByteArray());
		waitUntil("all keys are handled", () -> console.handler.keys.size() == Key.values().length);
		assertEquals(java.util.Arrays.asList(Key.values()), console.handler.keys);
	}

	@Test
	public void keysAndHandheldKeysReachTheBoard() throws Exception {
		openBasketball();
		// With no function key, HomeScore2 sends TeamAGotScore with value 2 and also opens a
		// console input step, the helper, which Cancel then closes.
		console.pressKey(Key.HomeScore2);
		SoftwareStandIn.Package p = expectPackage(33);
		assertTrue(p.text(), p.text().contains("type=\"TeamAGotScore\"") && p.text().contains("value=\"2\""));
		assertNotNull(field(board(), "mConsoleInputStateHelper"));
		console.pressKey(Key.Cancel);
		// handheld 1 (message 20): start, then pause
		console.pressHandheldKey(1, 0x01, true);
		assertEquals(ConsoleController.HandheldKey.MatchTimerStart, console.handler.lastHandheldKey);
		assertTrue(contains(console.takeWritten(), CMD_MATCH_TIMER_INDICATOR, 1));
		// Key code 0x02 with the off byte pauses the match timer and turns its indicator off.
		console.pressHandheldKey(1, 0x02, false);
		assertEquals(true, field(board(), "mIsMatchTimerPaused"));
		assertTrue(contains(console.takeWritten(), CMD_MATCH_TIMER_INDICATOR, 0));
		// V2 (message 21): run resumes; a repeated run state is not passed on; stop pauses
		console.pressHandheldKeyV2(1, 0x01);
		assertEquals(ConsoleController.HandheldKeyV2.MatchTimerRun, console.handler.lastHandheldKey);
		assertEquals(false, field(board(), "mIsMatchTimerPaused"));
		int count = console.handler.count;
		// The same run state again raises no callback, so feedAndWait would time out;
		// feedAndSettle lets the reader take the frame, and the count must not change.
		console.feedAndSettle(SerialDeviceStandIn.frame(ConsoleTestSupport.CMD_HANDHELD_V2, 1, 0x01));
		assertEquals(count, console.handler.count);
		// the shot clock (running with the match timer): message 20's 24 s key-down pauses it, V2 run resumes it
		console.takeWritten();
		// Handheld 2 with code 0x13 maps to ShotClockReset24_KeyDown; the shot clock indicator
		// dropping to 0 shows the clock paused.
		console.pressHandheldKey(2, 0x13, true);
		assertEquals(ConsoleController.HandheldKey.ShotClockReset24_KeyDown, console.handler.lastHandheldKey);
		assertTrue(contains(console.takeWritten(), ConsoleTestSupport.CMD_SHOT_CLOCK_INDICATOR, 0));
		// V2 run on handheld 2 restarts the shot clock with indicator 1; V2 stop on handheld 1
		// then pauses the match timer.
		console.pressHandheldKeyV2(2, 0x01);
		assertTrue(contains(console.takeWritten(), ConsoleTestSupport.CMD_SHOT_CLOCK_INDICATOR, 1));
		console.pressHandheldKeyV2(1, 0x02);
		assertEquals(true, field(board(), "mIsMatchTimerPaused"));
	}

	@Test
	public void matchTimerSwitchStartsAndPauses() throws Exception {
		openBasketball();
		// Message 18 with 1 starts the timer and 0 pauses it, each mirrored by the indicator
		// frame.
		console.switchMatchTimer(true);
		assertEquals(true, field(board(), "mIsMatchTimerStarted"));
		assertTrue(contains(console.takeWritten(), CMD_MATCH_TIMER_INDICATOR, 1));
		console.switchMatchTimer(false);
		assertEquals(true, field(board(), "mIsMatchTimerPaused"));
		assertTrue(contains(console.takeWritten(), CMD_MATCH_TIMER_INDICATOR, 0));
	}

	@Test
	public void functionKeyPopupsFollowTheBits() throws Exception {
		openBasketball();
		// function keys held alone: key code 0 (no key) with the bits
		console.feedAndWait(SerialDeviceStandIn.frame(ConsoleTestSupport.CMD_KEY, 0, 0x03));
		assertNull(console.handler.lastKey);
		// Data byte 0x03 holds both the undo and player bits, and each set bit shows its popup;
		// the advertising bit is clear, so that view was never created.
		assertEquals(ConsoleController.FUNCTION_KEY_UNDO | ConsoleController.FUNCTION_KEY_PLAYER, console.handler.lastFunctionKey);
		PopupWindow undo = popup("mUndoStatusView");
		assertTrue(undo.isShowing() && popup("mPlayerStatusView").isShowing());
		assertNull(field(console.controller, "mAdvertisingStatusView"));
		// Only the undo bit is held now: the undo popup stays the same instance and keeps showing,
		// while the player view is dismissed and its field cleared.
		console.pressKey(Key.BreakTimerPause, ConsoleController.FUNCTION_KEY_UNDO);
		assertTrue("the held key's popup stays", undo == popup("mUndoStatusView") && undo.isShowing());
		assertNull(field(console.controller, "mPlayerStatusView"));
		// With no bits held, the undo popup hides and its field is cleared as well.
		console.pressKey(Key.BreakTimerPause);
		assertFalse(undo.isShowing());
		assertNull(field(console.controller, "mUndoStatusView"));
	}

	@Test
	public void inputStepTakesDigitsOkAndCancel() throws Exception {
		openBasketball();
		// MatchTimerModify opens a time input step that starts at 00:00.
		console.pressKey(Key.MatchTimerModify);
		ConsoleInputStateHelper helper = (ConsoleInputStateHelper) field(board(), "mConsoleInputStateHelper");
		TextView value = (TextView) field(field(helper, "mConsoleInputView"), "mValueView");
		assertEquals("00:00", value.getText().toString());
		// digits shift in from the right; seconds of 60 or more are refused and the step stays
		pressKeys(Key.Numeric1, Key.Numeric2, Key.Numeric7, Key.Numeric0, Key.Ok);
		assertEquals("12:70", value.getText().toString());
		assertTrue(helper == field(board(), "mConsoleInputStateHelper"));
		// Cancel ends the step: the board drops the helper and the helper drops its view.
		console.pressKey(Key.Cancel);
		assertNull(field(board(), "mConsoleInputStateHelper"));
		assertNull(field(helper, "mConsoleInputView"));
		console.pressKey(Key.MatchTimerModify);
		// 12:30 is accepted; OK closes the step and sets the timer to 750 seconds, which the board
		// holds as 7500.
		pressKeys(Key.Numeric1, Key.Numeric2, Key.Numeric3, Key.Numeric0, Key.Ok);
		assertNull(field(board(), "mConsoleInputStateHelper"));
		assertEquals(7500, field(board(), "mMatchTimerTime"));
		// a player number takes three digits at most, and OK takes only a known number
		console.pressKey(Key.HomeScore2);
		helper = (ConsoleInputStateHelper) field(board(), "mConsoleInputStateHelper");
		// The fourth digit is ignored, leaving 123, and after OK the step is still open with the
		// same helper.
		pressKeys(Key.Numeric1, Key.Numeric2, Key.Numeric3, Key.Numeric4, Key.Ok);
		assertEquals("123", field(helper, "mInputValue"));
		assertTrue(helper == field(board(), "mConsoleInputStateHelper"));
	}

	/**
	 * Each key is its own frame, and pressKey waits for its callback, so the keys reach the board
	 * in order.
	 */
	private void pressKeys(Key... pKeys) throws Exception {
		for (Key key : pKeys) {
			console.pressKey(key);
		}
	}

	/**
	 * Both lookups are reflective; a status view field that was cleared makes this fail with a
	 * NullPointerException, not an assertion.
	 */
	private PopupWindow popup(String pName) {
		return (PopupWindow) field(field(console.controller, pName), "mPopupWindow");
	}

	@Test
	public void advertisingKeySendsPlayCommand() throws Exception {
		// with or without a board: function key 4 and a digit play that advertising
		startMain(true);
		console = ConsoleTestSupport.connect(activity);
		// No match is open yet, but the digit with the advertising bit still shows the advertising
		// popup and sends package 0x49 with play 3.
		console.pressKey(Key.Numeric3, ConsoleController.FUNCTION_KEY_ADVERTISING);
		assertTrue(popup("mAdvertisingStatusView").isShowing());
		SoftwareStandIn.Package p = expectPackage(0x49);
		assertTrue(p.text(), p.text().contains("type=\"play\"") && p.text().contains("value=\"3\""));
		// function key 4 with a key that is no digit goes to the board
		openMatch(1, "basketball");
		// MatchBuzzer is not a digit, so the open board receives it as a MatchBuzzer command
		// despite the advertising bit.
		console.pressKey(Key.MatchBuzzer, ConsoleController.FUNCTION_KEY_ADVERTISING);
		assertTrue(expectPackage(33).text().contains("MatchBuzzer"));
	}

	@Test
	public void soundAndShotClockDataWrittenToTheConsole() throws Exception {
		// the shot clock model saved in basketball's settings: KS-BASH-G, 9600 baud
		PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
			.putString(BasketballScoreboardView.class.getName() + "_shotclocktype", "ks-bash-g").commit();
		// The preference is written before the activity starts, under the basketball view's class
		// name plus _shotclocktype.
		startMain(true);
		console = ConsoleTestSupport.connect(activity);
		console.takeWritten();
		openMatch(1, "basketball");
		// takeWritten drains the buffer on every poll, so frames are kept across polls; the baud
		// rate frame may come in an earlier poll than the data frame being waited for.
		List<Frame> frames = new ArrayList<Frame>();
		waitUntil("shot clock frames forwarded", () -> {
			frames.addAll(console.takeWritten());
			// KS-BASH-G frames: 6 bytes from 0xfa to 0xf5
			return frames.stream().anyMatch(f -> f.cmd == CMD_FORWARD_DATA && f.data.length == 6
				&& f.data[0] == (byte) 0xfa && f.data[5] == (byte) 0xf5);
		});
		// The first four data bytes are 9600 little-endian: 0x80 + 0x25 × 256 = 9600.
		assertTrue("" + frames, contains(frames, CMD_FORWARD_BAUD_RATE, 0x80, 0x25, 0, 0, 1));
		// the buzzer key sounds on the console: type 1 for 3
		console.pressKey(Key.MatchBuzzer);
		assertTrue(contains(console.takeWritten(), CMD_SOUND, 1, 3));
	}

	@Test
	public void pauseResumeReconnectsAndDetachDisconnects() throws Exception {
		startMain(true);
		console = ConsoleTestSupport.connect(activity);
		View status = (View) field(field(activity, "mTopToolbar"), "mConsoleStatusBtn");
		// Pausing the activity closes the serial port and clears the controller's IO thread field.
		controller.pause();
		assertFalse(SerialDeviceStandIn.isOpen());
		assertNull(field(console.controller, "mConsoleIOThread"));
		console.takeWritten();
		// on resume the controller asks again for the device; the grant opens it anew
		controller.resume();
		// Resume alone does not reopen the port; the permission broadcast for the same device
		// does, and the version query is sent again.
		ConsoleTestSupport.grantPermission(activity, console.device);
		waitUntil("the console opens again", SerialDeviceStandIn::isOpen);
		assertTrue(contains(console.takeWritten(), CMD_QUERY_VERSION));
		console.pressKey(Key.Numeric1);
		// After one key on the reopened port, the detach broadcast turns the status icon to
		// disconnected.
		console.detach();
		assertEquals(R.drawable.icon_keyboard_disconnected_middle, field(status, "mBaseButtonID"));
	}

	/** Another USB device's detach leaves the console connected; the console's own detach closes its driver. */
	@Test
	public void onlyTheConsolesOwnDetachDisconnects() throws Exception {
		startMain(true);
		console = ConsoleTestSupport.connect(activity);
		View status = (View) field(field(activity, "mTopToolbar"), "mConsoleStatusBtn");
		// A device with a vendor and product id other than the console's; its detach broadcast
		// must leave the icon and the driver as they were.
		UsbDevice other = new UsbDevice.Builder("/dev/bus/usb/001/003", 0x046d, 0xc52b, 0, 0, 0,
			"Logitech", "USB Receiver", "1.0", new UsbConfiguration[0], "0002",
			false, false, false, false, false).build(new IUsbSerialReader.Stub() {
				@Override
				public String getSerial(String pPackageName) {
					return "0002";
				}
			});
		Intent intent = new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED);
		intent.putExtra(UsbManager.EXTRA_DEVICE, other);
		activity.sendBroadcast(intent);
		idle();
		assertEquals(R.drawable.icon_keyboard_connected_middle, field(status, "mBaseButtonID"));
		assertTrue(SerialDeviceStandIn.isOpen());
		console.detach();
		assertEquals(R.drawable.icon_keyboard_disconnected_middle, field(status, "mBaseButtonID"));
		assertFalse(SerialDeviceStandIn.isOpen());
	}
}
