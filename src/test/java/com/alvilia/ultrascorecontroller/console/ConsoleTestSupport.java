package com.alvilia.ultrascorecontroller.console;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.alvilia.ultrascorecontroller.MainActivity;
import com.hoho.android.usbserial.driver.SerialDeviceStandIn;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The USB console for tests, on the stand-in driver (SerialDeviceStandIn). After startMain(true):
 *
 *   ConsoleTestSupport console = ConsoleTestSupport.connect(activity);
 *   console.pressKey(ConsoleController.Key.HomeScore2);            // a key frame reaches the board
 *   console.pressKey(ConsoleController.Key.Numeric3, ConsoleController.FUNCTION_KEY_ADVERTISING);
 *   console.pressHandheldKey(2, 0x03, true);                       // message 20: id, key code, on
 *   console.pressHandheldKeyV2(2, 0x03);                           // message 21: id, key code
 *   List<ConsoleTestSupport.Frame> frames = console.takeWritten(); // what the app wrote back
 *
 * Each press feeds its frame to the driver stand-in and runs the main looper until the console's
 * callback (ConsoleNotifyHandler) has come back from MainActivity's handler, so the open board has
 * acted on it when the call returns.
 */
public final class ConsoleTestSupport {

	public static final int VENDOR_ID = 0x10c4;
	public static final int PRODUCT_ID = 0xea60;
	public static final String ACTION_USB_PERMISSION = "com.alvilia.ultrascorecontroller.USB_PERMISSION";

	// frames the console sends (the message numbers of ConsoleController's handler)
	public static final int CMD_VERSION = 1;
	public static final int CMD_KEY = 17;
	public static final int CMD_MATCH_TIMER_SWITCH = 18;
	public static final int CMD_HANDHELD = 20;
	public static final int CMD_HANDHELD_V2 = 21;
	// frames the app writes to the console
	public static final int CMD_QUERY_VERSION = 0x01;
	public static final int CMD_MATCH_TIMER_INDICATOR = 0x13;
	public static final int CMD_SHOT_CLOCK_INDICATOR = 0x15;
	public static final int CMD_FORWARD_DATA = 0x21;
	public static final int CMD_FORWARD_BAUD_RATE = 0x22;
	public static final int CMD_SOUND = 0x25;

	/** One frame: command byte and data. */
	public static final class Frame {
		public final int cmd;
		public final byte[] data;

		Frame(int pCmd, byte[] pData) {
			cmd = pCmd;
			data = pData;
		}

		@Override
		public String toString() {
			StringBuilder s = new StringBuilder(String.format("%02x[", cmd));
			for (byte b : data) {
				s.append(String.format(" %02x", b & 0xff));
			}
			return s.append(" ]").toString();
		}
	}

	/** Counts the callbacks the console controller makes, then hands each on to MainActivity's. */
	public static final class CountingHandler extends ConsoleNotifyHandler {
		private final ConsoleNotifyHandler mTarget;
		public volatile int count = 0;
		public volatile boolean connected = false;
		public ConsoleController.Key lastKey = null;
		/** Every key reported, in order. */
		public final List<ConsoleController.Key> keys = new ArrayList<ConsoleController.Key>();
		public int lastFunctionKey = -1;
		public Object lastHandheldKey = null;
		public int lastHandheldId = -1;
		public boolean lastSwitchOn = false;

		CountingHandler(ConsoleNotifyHandler pTarget) {
			mTarget = pTarget;
		}

		@Override
		public void OnDeviceConnected() {
			connected = true;
			mTarget.OnDeviceConnected();
			count++;
		}

		@Override
		public void OnDeviceDisconnected() {
			connected = false;
			mTarget.OnDeviceDisconnected();
			count++;
		}

		@Override
		public void OnDeviceVersionReceived(int pMajorVersion, int pMinorVersion) {
			mTarget.OnDeviceVersionReceived(pMajorVersion, pMinorVersion);
			count++;
		}

		@Override
		public void OnKeyPressed(ConsoleController.Key pKey, int pFunctionKey) {
			lastKey = pKey;
			keys.add(pKey);
			lastFunctionKey = pFunctionKey;
			mTarget.OnKeyPressed(pKey, pFunctionKey);
			count++;
		}

		@Override
		public void OnMatchTimerSwitched(boolean pOn) {
			lastSwitchOn = pOn;
			mTarget.OnMatchTimerSwitched(pOn);
			count++;
		}

		@Override
		public void OnHandheldKeyPressed(int pHandheldId, ConsoleController.HandheldKey pHandheldKey, boolean pSwitchOn) {
			lastHandheldId = pHandheldId;
			lastHandheldKey = pHandheldKey;
			lastSwitchOn = pSwitchOn;
			mTarget.OnHandheldKeyPressed(pHandheldId, pHandheldKey, pSwitchOn);
			count++;
		}

		@Override
		public void OnHandheldKeyPressedV2(int pHandheldId, ConsoleController.HandheldKeyV2 pHandheldKey) {
			lastHandheldId = pHandheldId;
			lastHandheldKey = pHandheldKey;
			mTarget.OnHandheldKeyPressedV2(pHandheldId, pHandheldKey);
			count++;
		}
	}

	public final MainActivity activity;
	public final ConsoleController controller;
	public final CountingHandler handler;
	public final UsbDevice device;

	private ConsoleTestSupport(MainActivity pActivity, ConsoleController pController, CountingHandler pHandler, UsbDevice pDevice) {
		activity = pActivity;
		controller = pController;
		handler = pHandler;
		device = pDevice;
	}

	/**
	 * Plugs the console into the running MainActivity (started with console mode on) and connects
	 * it the program's way: the device appears on the USB manager, the controller's Open finds it
	 * by vendor id and asks for permission, the permission broadcast grants it, and the controller
	 * opens the driver and starts its reader. Returns once the driver is open and the app's
	 * connect callback ran; the frames written so far (the version query) stay to be taken.
	 */
	public static ConsoleTestSupport connect(MainActivity pActivity) throws Exception {
		SerialDeviceStandIn.reset();
		ConsoleController controller = (ConsoleController) field(pActivity, "mConsoleController");
		assertTrue("MainActivity has no console controller (start it in console mode)", controller != null);
		CountingHandler handler = new CountingHandler((ConsoleNotifyHandler) field(controller, "mConsoleNotifyHandler"));
		setField(controller, "mConsoleNotifyHandler", handler);

		UsbManager usbManager = (UsbManager) pActivity.getSystemService(Context.USB_SERVICE);
		UsbDevice device = newDevice();
		shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
		controller.Open();
		idle();
		grantPermission(pActivity, device);
		waitUntil("the console connects", () -> handler.connected && SerialDeviceStandIn.isOpen());
		return new ConsoleTestSupport(pActivity, controller, handler, device);
	}

	/** The CP2102 console as the USB manager lists it. */
	public static UsbDevice newDevice() {
		return new UsbDevice.Builder("/dev/bus/usb/001/002", VENDOR_ID, PRODUCT_ID, 0, 0, 0,
			"Silicon Labs", "CP2102 USB to UART Bridge Controller", "1.0", new UsbConfiguration[0], "0001",
			false, false, false, false, false).build(new IUsbSerialReader.Stub() {
				@Override
				public String getSerial(String pPackageName) {
					return "0001";
				}
			});
	}

	/** The system's answer to the controller's permission request: granted for pDevice. */
	public static void grantPermission(Context pContext, UsbDevice pDevice) {
		Intent intent = new Intent(ACTION_USB_PERMISSION);
		intent.putExtra(UsbManager.EXTRA_DEVICE, pDevice);
		intent.putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true);
		pContext.sendBroadcast(intent);
		idle();
	}

	/** A console key (message 17) with no function key held. */
	public void pressKey(ConsoleController.Key pKey) throws Exception {
		pressKey(pKey, ConsoleController.FUNCTION_KEY_NONE);
	}

	/** A console key with the FUNCTION_KEY_ bits held (function-key popups follow the bits). */
	public void pressKey(ConsoleController.Key pKey, int pFunctionKeys) throws Exception {
		feedAndWait(SerialDeviceStandIn.frame(CMD_KEY, keyCode(pKey), pFunctionKeys));
	}

	/** Message 20: handheld 1 (match timer) or 2 (shot clock), its key code, the on/off byte. */
	public void pressHandheldKey(int pHandheldId, int pKeyCode, boolean pOn) throws Exception {
		feedAndWait(SerialDeviceStandIn.frame(CMD_HANDHELD, pHandheldId, pKeyCode, pOn ? 1 : 0));
	}

	/** Message 21: handheld 1 or 2 and its key code (1 run, 2 stop, 3...: see ConsoleController). */
	public void pressHandheldKeyV2(int pHandheldId, int pKeyCode) throws Exception {
		feedAndWait(SerialDeviceStandIn.frame(CMD_HANDHELD_V2, pHandheldId, pKeyCode));
	}

	/** Message 18: the match timer run/stop switch. */
	public void switchMatchTimer(boolean pOn) throws Exception {
		feedAndWait(SerialDeviceStandIn.frame(CMD_MATCH_TIMER_SWITCH, pOn ? 1 : 0));
	}

	/** The console's reply to the version query: major, minor. */
	public void replyVersion(int pMajor, int pMinor) throws Exception {
		feedAndWait(SerialDeviceStandIn.frame(CMD_VERSION, pMajor, pMinor));
	}

	/** Feeds any bytes and waits until they caused one more callback. */
	public void feedAndWait(byte[] pBytes) throws Exception {
		int before = handler.count;
		SerialDeviceStandIn.feed(pBytes);
		waitUntil("the console frame reaches the app", () -> handler.count > before);
	}

	/**
	 * Feeds bytes that may cause no callback (a repeated V2 run/stop state, a broken frame):
	 * waits until the reader took them, then gives the main looper time to handle what it posted.
	 */
	public void feedAndSettle(byte[] pBytes) throws Exception {
		SerialDeviceStandIn.feed(pBytes);
		waitUntil("the reader takes the bytes", () -> SerialDeviceStandIn.pendingToApp() == 0);
		for (int i = 0; i < 10; i++) {
			Thread.sleep(20);
			idle();
		}
	}

	/** Unplugs the console: the system's detach broadcast. */
	public void detach() throws Exception {
		Intent intent = new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED);
		intent.putExtra(UsbManager.EXTRA_DEVICE, device);
		shadowOf((UsbManager) activity.getSystemService(Context.USB_SERVICE)).removeUsbDevice(device);
		int before = handler.count;
		activity.sendBroadcast(intent);
		waitUntil("the console disconnects", () -> handler.count > before);
	}

	/** The frames the app wrote to the console since the last take, decoded. */
	public List<Frame> takeWritten() {
		idle();
		return decode(SerialDeviceStandIn.takeWritten());
	}

	/** The frames with this command among those written since the last take. */
	public List<Frame> takeWritten(int pCmd) {
		List<Frame> frames = new ArrayList<Frame>();
		for (Frame f : takeWritten()) {
			if (f.cmd == pCmd) {
				frames.add(f);
			}
		}
		return frames;
	}

	/**
	 * Runs the main looper until a frame with this command is written (frames the app sends from
	 * its timers, such as shot-clock data); returns every frame written meanwhile.
	 */
	public List<Frame> waitForWritten(int pCmd) throws InterruptedException {
		List<Frame> frames = new ArrayList<Frame>();
		waitUntil("a frame " + pCmd + " written to the console", () -> {
			boolean found = false;
			for (Frame f : takeWritten()) {
				frames.add(f);
				found |= f.cmd == pCmd;
			}
			return found;
		});
		return frames;
	}

	/** Whether the frames hold one with this command and exactly this data. */
	public static boolean contains(List<Frame> pFrames, int pCmd, int... pData) {
		for (Frame f : pFrames) {
			if (f.cmd == pCmd && f.data.length == pData.length) {
				boolean same = true;
				for (int i = 0; i < pData.length; i++) {
					same &= f.data[i] == (byte) pData[i];
				}
				if (same) {
					return true;
				}
			}
		}
		return false;
	}

	/** Splits bytes the app wrote into frames (0xfb, cmd, 2-byte length, data, 0xbf). */
	public static List<Frame> decode(byte[] pBytes) {
		List<Frame> frames = new ArrayList<Frame>();
		int p = 0;
		while (p + 5 <= pBytes.length) {
			assertTrue("frame header at " + p, pBytes[p] == (byte) 0xfb);
			int length = ((pBytes[p + 2] & 0xff) << 8) | (pBytes[p + 3] & 0xff);
			assertTrue("frame footer", pBytes[p + 4 + length] == (byte) 0xbf);
			byte[] data = new byte[length];
			System.arraycopy(pBytes, p + 4, data, 0, length);
			frames.add(new Frame(pBytes[p + 1] & 0xff, data));
			p += length + 5;
		}
		assertTrue("whole frames only", p == pBytes.length);
		return frames;
	}

	/** Message 17's key codes in the order of ConsoleController.Key (the first code the controller maps to each). */
	private static final int[] KEY_CODES = {
		0x11, 0x12, 0x13, 0x14, 0x15, 0x16, 0x17, 0x18, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38,
		0x50, 0x51, 0x52, 0x53, 0x54, 0x55, 0x61, 0x62, 0x65, 0x66, 0x63, 0x64, 0x71, 0x72, 0x73,
		0x21, 0x22, 0x23, 0x24, 0x25, 0x26, 0x81, 0x82, 0x83, 0x84, 0x85, 0x86, 0x87, 0x88, 0x89, 0x90, 0x91, 0x92,
		0xa1, 0xa2, 0xa3, 0xa4, 0xa5, 0xa6, 0xa7, 0xa8, 0xb1, 0xb2, 0xb3, 0xb4, 0xb5, 0xb6, 0xb7, 0xb8,
		0xc1, 0xc2, 0xd1, 0xd2, 0xd3, 0xd4, 0xd5, 0xd6 };

	/** The key code of message 17 for a key. */
	public static int keyCode(ConsoleController.Key pKey) {
		return KEY_CODES[pKey.ordinal()];
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (the reader thread posts to it). */
	public static void waitUntil(String pWhat, BooleanSupplier pCondition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			idle();
			if (pCondition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		assertTrue("timed out: " + pWhat, pCondition.getAsBoolean());
	}

	static Object field(Object pObject, String pName) throws Exception {
		return findField(pObject.getClass(), pName).get(pObject);
	}

	static void setField(Object pObject, String pName, Object pValue) throws Exception {
		findField(pObject.getClass(), pName).set(pObject, pValue);
	}

	private static Field findField(Class<?> pClass, String pName) throws NoSuchFieldException {
		for (Class<?> c = pClass; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(pName);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(pName);
	}
}
