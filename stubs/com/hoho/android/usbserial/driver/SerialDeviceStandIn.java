/*
 * STAND-IN test/run helper, no part of the real library (see UsbSerialDriver.java). It is the
 * device side of the stand-in driver: an in-memory buffer in place of the USB console.
 *
 *   SerialDeviceStandIn.feed(SerialDeviceStandIn.frame(0x11, 0x81, 0x00)); // console sends key "1"
 *   byte[] sent = SerialDeviceStandIn.takeWritten();                        // frames the app wrote
 */
package com.hoho.android.usbserial.driver;

import java.io.ByteArrayOutputStream;

/** Stand-in device side of Cp2102SerialDriver; static, one device. */
public final class SerialDeviceStandIn {

	private static final Object LOCK = new Object();
	private static final ByteArrayOutputStream sToApp = new ByteArrayOutputStream();
	private static final ByteArrayOutputStream sFromApp = new ByteArrayOutputStream();
	private static Cp2102SerialDriver sOpenDriver = null;

	/** The last setParameters call: baud rate, data bits, parity, stop bits (null before any). */
	public static volatile int[] parameters = null;

	private SerialDeviceStandIn() {
	}

	/** Bytes the console sends: the app's next read() calls return them. */
	public static void feed(byte[] bytes) {
		synchronized (LOCK) {
			sToApp.write(bytes, 0, bytes.length);
			LOCK.notifyAll();
		}
	}

	/** A console frame: 0xfb, command, two-byte big-endian data length, data, 0xbf. */
	public static byte[] frame(int command, int... data) {
		byte[] f = new byte[data.length + 5];
		f[0] = (byte) 0xfb;
		f[1] = (byte) command;
		f[2] = (byte) ((data.length >> 8) & 0xff);
		f[3] = (byte) (data.length & 0xff);
		for (int i = 0; i < data.length; i++) {
			f[i + 4] = (byte) data[i];
		}
		f[data.length + 4] = (byte) 0xbf;
		return f;
	}

	/** Every byte the app wrote since the last call (empty if none), then forgets them. */
	public static byte[] takeWritten() {
		synchronized (LOCK) {
			byte[] b = sFromApp.toByteArray();
			sFromApp.reset();
			return b;
		}
	}

	/** How many fed bytes the app has not read yet. */
	public static int pendingToApp() {
		synchronized (LOCK) {
			return sToApp.size();
		}
	}

	/** True while a driver is open on the stand-in device. */
	public static boolean isOpen() {
		synchronized (LOCK) {
			return sOpenDriver != null;
		}
	}

	/** Empties both directions and forgets the open driver and parameters. */
	public static void reset() {
		synchronized (LOCK) {
			sToApp.reset();
			sFromApp.reset();
			sOpenDriver = null;
			parameters = null;
		}
	}

	static void opened(Cp2102SerialDriver driver) {
		synchronized (LOCK) {
			sOpenDriver = driver;
		}
	}

	static void closed(Cp2102SerialDriver driver) {
		synchronized (LOCK) {
			if (sOpenDriver == driver) {
				sOpenDriver = null;
			}
			LOCK.notifyAll();
		}
	}

	static void writeToDevice(byte[] src) {
		synchronized (LOCK) {
			sFromApp.write(src, 0, src.length);
		}
	}

	static int readFromDevice(byte[] dest, int timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + Math.max(timeoutMillis, 0);
		synchronized (LOCK) {
			while (sToApp.size() == 0) {
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					return 0;
				}
				LOCK.wait(left);
			}
			byte[] all = sToApp.toByteArray();
			int n = Math.min(dest.length, all.length);
			System.arraycopy(all, 0, dest, 0, n);
			sToApp.reset();
			sToApp.write(all, n, all.length - n);
			return n;
		}
	}
}
