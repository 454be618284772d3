/*
 * STAND-IN, not the real library. The USB serial driver library is served by no registry here;
 * this is a small stand-in written from the app's calls (ConsoleController), so the console code
 * compiles and runs without USB hardware. Its device side is the in-memory buffer of
 * SerialDeviceStandIn: what a test or run feeds there, read() returns; what the app writes,
 * SerialDeviceStandIn.takeWritten() returns.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

/** Stand-in: a serial driver on one USB device. */
public abstract class UsbSerialDriver {

	protected final UsbDevice mDevice;
	protected final UsbDeviceConnection mConnection;

	public UsbSerialDriver(UsbDevice device, UsbDeviceConnection connection) {
		mDevice = device;
		mConnection = connection;
	}

	public UsbDevice getDevice() {
		return mDevice;
	}

	public abstract void open() throws IOException;

	public abstract void close() throws IOException;

	/** Reads at most dest.length bytes; waits up to timeoutMillis for any; returns the count (0 on timeout). */
	public abstract int read(byte[] dest, int timeoutMillis) throws IOException;

	/** Writes all of src; returns the count written. */
	public abstract int write(byte[] src, int timeoutMillis) throws IOException;

	public abstract void setParameters(int baudRate, int dataBits, int parity, int stopBits) throws IOException;
}
