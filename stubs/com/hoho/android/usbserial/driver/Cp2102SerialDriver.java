/*
 * STAND-IN, not the real library (see UsbSerialDriver.java). A CP2102 driver whose device side is
 * the in-memory buffer of SerialDeviceStandIn.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Stand-in CP2102 driver: reads and writes go to SerialDeviceStandIn. */
public class Cp2102SerialDriver extends UsbSerialDriver {

	/** USB vendor id of the CP210x chips (Silicon Labs) and the CP2102's product id. */
	public static final int VENDOR_ID = 0x10c4;
	public static final int PRODUCT_ID_CP2102 = 0xea60;

	private boolean mOpen = false;

	public Cp2102SerialDriver(UsbDevice device, UsbDeviceConnection connection) {
		super(device, connection);
	}

	/** Vendor id to the product ids this driver serves. */
	public static Map<Integer, int[]> getSupportedDevices() {
		Map<Integer, int[]> devices = new HashMap<Integer, int[]>();
		devices.put(VENDOR_ID, new int[] { PRODUCT_ID_CP2102 });
		return Collections.unmodifiableMap(devices);
	}

	@Override
	public void open() throws IOException {
		if (mOpen) {
			throw new IOException("Already open");
		}
		mOpen = true;
		SerialDeviceStandIn.opened(this);
	}

	@Override
	public void close() throws IOException {
		mOpen = false;
		SerialDeviceStandIn.closed(this);
	}

	@Override
	public int read(byte[] dest, int timeoutMillis) throws IOException {
		checkOpen();
		try {
			return SerialDeviceStandIn.readFromDevice(dest, timeoutMillis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return 0;
		}
	}

	@Override
	public int write(byte[] src, int timeoutMillis) throws IOException {
		checkOpen();
		SerialDeviceStandIn.writeToDevice(src);
		return src.length;
	}

	@Override
	public void setParameters(int baudRate, int dataBits, int parity, int stopBits) throws IOException {
		checkOpen();
		SerialDeviceStandIn.parameters = new int[] { baudRate, dataBits, parity, stopBits };
	}

	private void checkOpen() throws IOException {
		if (!mOpen) {
			throw new IOException("Device not open");
		}
	}
}
