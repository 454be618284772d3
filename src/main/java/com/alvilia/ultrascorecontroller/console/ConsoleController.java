/*
 * Drives a USB serial scoreboard console. Open registers a receiver for permission and detach
 * broadcasts, then asks permission for the first attached device whose vendor id the CP2102 driver
 * lists; the receiver's ConnectDevice then opens the port, starts a ConsoleIOThread and sends a
 * device query. Each outgoing method builds a frame of 0xfb, a command byte, a two-byte big-endian
 * data length, the data and 0xbf, and writes it only while mSerialDriver is set. NotifyHandler,
 * handed to the reader thread, turns Messages into key values, shows or hides function-key popups
 * and calls ConsoleNotifyHandler. Close, or detaching the open device, tears down popups, thread,
 * driver and receiver.
 */
package com.alvilia.ultrascorecontroller.console;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.hoho.android.usbserial.driver.Cp2102SerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.alvilia.ultrascorecontroller.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ConsoleController {
	
	/**
	 * These flags are distinct bits, so OnKeyPressed gets their sum as a bitmask; for example,
	 * undo and advertising held together give 0x01 + 0x04 = 0x05.
	 */
	public static final int FUNCTION_KEY_NONE = 0;
	public static final int FUNCTION_KEY_UNDO = 0x01;
	public static final int FUNCTION_KEY_PLAYER = 0x02;
	public static final int FUNCTION_KEY_ADVERTISING = 0x04;
	
	/**
	 * Values passed to OnKeyPressed, chosen from the first byte of a what == 17 message; ShotClock
	 * entries are reached from two separate byte ranges.
	 */
	public static enum Key {
		HomeScore1, HomeScore2, HomeScore3, HomeRighttoServe, HomeFoul, HomeSubstitution, HomeTimeout, HomePenalty,
		GuestScore1, GuestScore2, GuestScore3, GuestRighttoServe, GuestFoul, GuestSubstitution, GuestTimeout, GuestPenalty,
		MatchPreviousPeriod, MatchNextPeriod, MatchExchageField, MatchBuzzer, ShowScoreScreen, ShowPlayerScreen,
		MatchTimerStart, MatchTimerPause, MatchTimerPlus, MatchTimerMinus, MatchTimerModify, MatchTimerClose,
		BreakTimerStart, BreakTimerPause, BreakTimerStop,
		ShotClockPause, ShotClockPlus, ShotClockReset14s, ShotClockStart, ShotClockMinus, ShotClockReset24s,
		Numeric1, Numeric2, Numeric3, Numeric4, Numeric5, Numeric6, Numeric7, Numeric8, Numeric9, Numeric0, Cancel, Ok,
		HandyKeyA1, HandyKeyA2, HandyKeyA3, HandyKeyA4, HandyKeyA5, HandyKeyA6, HandyKeyA7, HandyKeyA8,
		HandyKeyB1, HandyKeyB2, HandyKeyB3, HandyKeyB4, HandyKeyB5, HandyKeyB6, HandyKeyB7, HandyKeyB8,
		HandyKeyC1, HandyKeyC2, HandyKeyD1, HandyKeyD2, HandyKeyD3, HandyKeyD4, HandyKeyD5, HandyKeyD6
	}
	
	public static enum SoundType {
		SoundType1, SoundType2
	}
	
	/**
	 * Keys reported through OnHandheldKeyPressed for what == 20 messages, while HandheldKeyV2 is
	 * used for what == 21 messages.
	 */
	public static enum HandheldKey {
		MatchTimerStart, MatchTimerPause,
		
		ShotClockAdjustPlus, ShotClockAdjustMinus, ShotClockReset24_KeyDown, ShotClockReset24, ShotClockReset14_KeyDown, ShotClockReset14, ShotClockClose, ShotClockRecall
	}
	
	public static enum HandheldKeyV2 {
		MatchTimerRun, MatchTimerStop, MatchTimerAdjustPlus, MatchTimerAdjustMinus, MatchTimerBuzzer,
		
		ShotClockRun, ShotClockStop, ShotClockReset1, ShotClockReset2, ShotClockAdjustPlus, ShotClockAdjustMinus, ShotClockClose, ShotClockReset_KeyDown, ShotClockReset_KeyUp
	}
	
	/**
	 * The permission PendingIntent and the receiver filter use this same action, so the permission
	 * result returns to mBroadcastReceiver.
	 */
	private static final String ACTION_USB_PERMISSION = "com.alvilia.ultrascorecontroller.USB_PERMISSION";
	
	private Context mContext = null;
	private ConsoleNotifyHandler mConsoleNotifyHandler = null;
	private NotifyHandler mNotifyHandler = null;
	
	private UsbManager mUsbManager = null;
	private PendingIntent mPermissionIntent = null;
	private UsbSerialDriver mSerialDriver = null;
	private ConsoleIOThread mConsoleIOThread = null;
	
	private View mPopupParentView = null;
	private ConsoleFunctionKeyStatusView mUndoStatusView = null;
	private ConsoleFunctionKeyStatusView mPlayerStatusView = null;
	private ConsoleFunctionKeyStatusView mAdvertisingStatusView = null;
	
	/**
	 * Guards registerReceiver and unregisterReceiver, so repeated Open calls register once and a
	 * second Close does not unregister a receiver that is no longer registered.
	 */
	private boolean mIsRegistered = false;
	
	/**
	 * Last run or stop code seen from each V2 handheld, starting at 0; Close and CloseDevice do
	 * not reset them, so they persist across reconnects.
	 */
	private int mLastHandheldMatchTimerRunStopState = 0;
	private int mLastHandheldShotClockRunStopState = 0;
	
	public ConsoleController(Context pContext, ConsoleNotifyHandler pConsoleNotifyHandler, View pPopupParentView) {
		mContext = pContext;
		mConsoleNotifyHandler = pConsoleNotifyHandler;
		mPopupParentView = pPopupParentView;
		
		// A no-argument Handler binds to the Looper of the thread running this constructor, so
		// messages and the popup work they trigger run on that thread; constructing on a thread
		// without a Looper throws.
		mNotifyHandler = this.new NotifyHandler();
		
		mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);

		// Broadcast that UsbManager fires with the permission result for requestPermission.
		mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
	}
	
	/**
	 * Connection is asynchronous: this only requests permission, and the port opens later in
	 * mBroadcastReceiver once permission is granted.
	 */
	public void Open() {
		if (!mIsRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
			filter.addAction(ACTION_USB_PERMISSION);
			
			mContext.registerReceiver(mBroadcastReceiver, filter);
			
			mIsRegistered = true;
		}
		
		// Drops any earlier reader thread and driver so a reopen starts fresh, while the receiver
		// registration is kept.
		CloseDevice();
		
		Log.i(ConsoleController.class.getName(), "Opening device...");
		
		HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
		for (UsbDevice device : deviceList.values()) {
			// Only the vendor id is checked; the product array is merely tested for null, so any
			// product of a listed vendor is accepted.
			Map<Integer, int[]> supportedDevices = Cp2102SerialDriver.getSupportedDevices();
			int[] supportedProducts = supportedDevices.get(device.getVendorId());
			if (supportedProducts != null) {
				// Stops at the first match, so at most one device is requested per call even if
				// several are attached.
				mUsbManager.requestPermission(device, mPermissionIntent);
				return;
			}
		}
		
		Log.w(ConsoleController.class.getName(), "No device be found.");
		
		return;
	}
	
	/**
	 * Reverses Open in full: popups, then the device, then the receiver. It is also called from
	 * the receiver on detach.
	 */
	public void Close() {
		// close popup status views first
		if (mUndoStatusView != null) {
			mUndoStatusView.ClosePopupWindow();
			mUndoStatusView = null;
		}
		if (mPlayerStatusView != null) {
			mPlayerStatusView.ClosePopupWindow();
			mPlayerStatusView = null;
		}
		if (mAdvertisingStatusView != null) {
			mAdvertisingStatusView.ClosePopupWindow();
			mAdvertisingStatusView = null;
		}
		
		CloseDevice();
		if (mIsRegistered) {
			mContext.unregisterReceiver(mBroadcastReceiver);
			mIsRegistered = false;
		}
	}
	
	/**
	 * Stops the reader thread before closing the driver it was built on. A failing close is only
	 * logged and the field is cleared anyway, so a null mSerialDriver always means no port is
	 * held.
	 */
	private void CloseDevice() {
		if (mConsoleIOThread != null) {
			mConsoleIOThread.cancel();
			mConsoleIOThread = null;
		}
		if (mSerialDriver != null) {
			try {
				mSerialDriver.close();
			} catch (IOException e) {
				Log.v(ConsoleController.class.getName(), Log.getStackTraceString(e));
			}
			mSerialDriver = null;
		}
	}
	
	/**
	 * Sends a fixed five-byte frame with command 0x01 and zero data length, using a 50 ms write
	 * timeout; any failure is logged and dropped.
	 */
	private void QueryDeviceInfo() {
		if (mSerialDriver != null) {
			try {
				byte[] datapackage = { (byte) 0xfb, (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0xbf };
				mSerialDriver.write(datapackage, 50);
			} catch (Exception e) {
				Log.e(ConsoleController.class.getName(), e.getMessage());
			}
		}
	}
	
	/**
	 * Uses command 0x13 with a single data byte, 1 for on and 0 for off; it does nothing when no
	 * device is open.
	 */
	public void UpdateMatchTimerIndicator(boolean pOn) {
		if (mSerialDriver != null) {
			try {
				byte[] datapackage = new byte[6];
				// header
				datapackage[0] = (byte) 0xfb;
				datapackage[1] = (byte) 0x13;
				// data length
				datapackage[2] = (byte) 0x00;
				datapackage[3] = (byte) 0x01;
				// data
				if (pOn) {
					datapackage[4] = (byte) 0x01;
				} else {
					datapackage[4] = (byte) 0x00;
				}
				// footer
				datapackage[5] = (byte) 0xbf;
				mSerialDriver.write(datapackage, 50);
			} catch (Exception e) {
				Log.e(ConsoleController.class.getName(), e.getMessage());
			}
		}
	}
	
	/**
	 * Same one-byte on/off frame as the match timer indicator, but under command 0x15.
	 */
	public void UpdateShotClockIndicator(boolean pOn) {
		if (mSerialDriver != null) {
			try {
				byte[] datapackage = new byte[6];
				// header
				datapackage[0] = (byte) 0xfb;
				datapackage[1] = (byte) 0x15;
				// data length
				datapackage[2] = (byte) 0x00;
				datapackage[3] = (byte) 0x01;
				// data
				if (pOn) {
					datapackage[4] = (byte) 0x01;
				} else {
					datapackage[4] = (byte) 0x00;
				}
				// footer
				datapackage[5] = (byte) 0xbf;
				mSerialDriver.write(datapackage, 50);
			} catch (Exception e) {
				Log.e(ConsoleController.class.getName(), e.getMessage());
			}
		}
	}
	
	/**
	 * Wraps pData in a 0x21 frame five bytes longer; for example, 3 bytes give an 8-byte frame
	 * with length bytes 0x00 0x03 and the footer at index 7. Lengths above 65535 keep only their
	 * low 16 bits in the header.
	 */
	public void ForwardData(byte[] pData) {
		if (mSerialDriver != null) {
			try {
				byte[] datapackage = new byte[pData.length + 5];
				// header
				datapackage[0] = (byte) 0xfb;
				datapackage[1] = (byte) 0x21;
				// data length
				datapackage[2] = (byte)((pData.length >> 8) & 0xff);
				datapackage[3] = (byte)(pData.length & 0xff);
				// data
				for (int i = 0; i < pData.length; i++) {
				    datapackage[i + 4] = pData[i];
				}
				// footer
				datapackage[pData.length + 4] = (byte) 0xbf;
				mSerialDriver.write(datapackage, 50);
			} catch (Exception e) {
				Log.e(ConsoleController.class.getName(), e.getMessage());
			}
		}
	}
	
	/**
	 * Baud rate goes little-endian in four data bytes while the frame length stays big-endian; for
	 * example, 115200 = 0x0001C200 becomes 0x00 0xC2 0x01 0x00, followed by the stop-bits byte and
	 * a length of 0x00 0x05.
	 */
	public void SetForwardDataBaudRate(int pBaudRate, int pStopBits) {
		if (mSerialDriver != null) {
			try {
				byte[] data = new byte[5];
				data[0] = (byte)(pBaudRate & 0xff);
				data[1] = (byte)((pBaudRate >> 8) & 0xff);
				data[2] = (byte)((pBaudRate >> 16) & 0xff);
				data[3] = (byte)((pBaudRate >> 24) & 0xff);
				data[4] = (byte)pStopBits;
				
				byte[] datapackage = new byte[data.length + 5];
				// header
				datapackage[0] = (byte) 0xfb;
				datapackage[1] = (byte) 0x22;
				// data length
				datapackage[2] = (byte)((data.length >> 8) & 0xff);
				datapackage[3] = (byte)(data.length & 0xff);
				// data
				for (int i = 0; i < data.length; i++) {
				    datapackage[i + 4] = data[i];
				}
				// footer
				datapackage[data.length + 4] = (byte) 0xbf;
				mSerialDriver.write(datapackage, 50);
			} catch (Exception e) {
				Log.e(ConsoleController.class.getName(), e.getMessage());
			}
		}
	}
	
	/**
	 * Duration is cut to its low 8 bits, so 300 is sent as 44. A null or unmatched sound type
	 * falls through to 0x00.
	 */
	public void PlaySound(SoundType pSoundType, int pDuration) {
		if (mSerialDriver != null) {
			try {
				byte[] data = new byte[2];
				if (pSoundType == SoundType.SoundType1) {
					data[0] = 0x01;
				} else if (pSoundType == SoundType.SoundType2) {
					data[0] = 0x02;
				} else {
					data[0] = 0x00;
				}
				data[1] = (byte)pDuration;
				
				byte[] datapackage = new byte[data.length + 5];
				// header
				datapackage[0] = (byte) 0xfb;
				datapackage[1] = (byte) 0x25;
				// data length
				datapackage[2] = (byte)((data.length >> 8) & 0xff);
				datapackage[3] = (byte)(data.length & 0xff);
				// data
				for (int i = 0; i < data.length; i++) {
				    datapackage[i + 4] = data[i];
				}
				// footer
				datapackage[data.length + 4] = (byte) 0xbf;
				mSerialDriver.write(datapackage, 50);
			} catch (Exception e) {
				Log.e(ConsoleController.class.getName(), e.getMessage());
			}
		}
	}
	
	/**
	 * A running reader thread marks an existing connection, so this returns early and leaves the
	 * current driver untouched.
	 */
	private void ConnectDevice(UsbDevice pDevice) {
		if (mConsoleIOThread != null) {
			Log.w(ConsoleController.class.getName(), "Device already been connected.");
			return;
		}
		
		UsbDeviceConnection connection = mUsbManager.openDevice(pDevice);
		
		if (connection == null) {
			Log.e(ConsoleController.class.getName(), "Failed to open device.");
			return;
		}
		
		// Builds the driver on the opened connection. On any open or setParameters failure the
		// driver is closed and nulled, so mSerialDriver is left set only for a configured port.
		mSerialDriver = new Cp2102SerialDriver(pDevice, connection);
		try {
			mSerialDriver.open();
			// Sets 115200 baud and 8 data bits; the remaining two arguments are passed as 0 and 1.
			mSerialDriver.setParameters(115200, 8, 0, 1);
			Log.i(ConsoleController.class.getName(), "Device " + pDevice.getDeviceName() + " opened.");
		} catch (IOException e) {
			Log.e(ConsoleController.class.getName(), "Error when open device: " + e.getMessage());
			
			try {
				mSerialDriver.close();
			} catch (IOException e2) {
			}
			mSerialDriver = null;
			
			return;
		}
		
		// The reader thread is started only after the port is open and configured, and the
		// receiver uses its presence to report a successful connection.
		mConsoleIOThread = new ConsoleIOThread(mNotifyHandler, mSerialDriver);
		mConsoleIOThread.start();
		
		// The info query is written only once the reader thread is already running.
		QueryDeviceInfo();
		
	}
	
	/**
	 * Runs on the main thread for both the permission result and device detach, the two actions
	 * registered in Open.
	 */
	private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			
			if (ACTION_USB_PERMISSION.equals(action)) {
				// Locks the anonymous receiver instance itself, not the ConsoleController.
				synchronized (this) {
					UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					
					// A missing extra counts as denied, so nothing is connected and only an error
					// is logged.
					if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
						if (device != null) {
							ConnectDevice(device);
							// This is reported only when a reader thread is running after
							// ConnectDevice.
							if (mConsoleIOThread != null) {
								mConsoleNotifyHandler.OnDeviceConnected();
							}
						}
					} else {
						Log.e(ConsoleController.class.getName(), "Permission denied for usb device.");
					}
				}
			}
			// A detach of the connected device closes the reader thread and driver and unregisters
			// the receiver, so the next Open registers afresh.
			UsbDevice detachedDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			// Compares against the open driver's device, so detaching any other USB device, or one
			// detached while nothing is open, is ignored.
			if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action) && detachedDevice != null
					&& mSerialDriver != null && detachedDevice.equals(mSerialDriver.getDevice())) {
				// The listener is told before Close runs, while the driver and popups are still in
				// place.
				mConsoleNotifyHandler.OnDeviceDisconnected();
				Close();
			}
			
		}
		
	};
	
	/**
	 * Dispatches on msg.what with msg.obj as a byte array; unrecognised what values are ignored.
	 */
	private class NotifyHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// device version information
				byte[] data = (byte[])msg.obj;
				// Missing or wrongly sized data reports version 1.0. Bytes are signed, so a byte
				// of 0x80 or above would arrive as a negative number.
				if (data == null || data.length != 2) {
					mConsoleNotifyHandler.OnDeviceVersionReceived(1, 0);
				} else {
					int majorversion = data[0];
					int minorversion = data[1];
					mConsoleNotifyHandler.OnDeviceVersionReceived(majorversion, minorversion);
				}
			} else if (msg.what == 17) {
				// console key pressed
				Key key = null;
				byte[] data = (byte[]) msg.obj;
				if (data[0] == (byte) 0x11) {
					key = Key.HomeScore1;
				} else if (data[0] == (byte) 0x12) {
					key = Key.HomeScore2;
				} else if (data[0] == (byte) 0x13) {
					key = Key.HomeScore3;
				} else if (data[0] == (byte) 0x14) {
					key = Key.HomeRighttoServe;
				} else if (data[0] == (byte) 0x15) {
					key = Key.HomeFoul;
				} else if (data[0] == (byte) 0x16) {
					key = Key.HomeSubstitution;
				} else if (data[0] == (byte) 0x17) {
					key = Key.HomeTimeout;
				} else if (data[0] == (byte) 0x18) {
					key = Key.HomePenalty;
				} else if (data[0] == (byte) 0x31) {
					key = Key.GuestScore1;
				} else if (data[0] == (byte) 0x32) {
					key = Key.GuestScore2;
				} else if (data[0] == (byte) 0x33) {
					key = Key.GuestScore3;
				} else if (data[0] == (byte) 0x34) {
					key = Key.GuestRighttoServe;
				} else if (data[0] == (byte) 0x35) {
					key = Key.GuestFoul;
				} else if (data[0] == (byte) 0x36) {
					key = Key.GuestSubstitution;
				} else if (data[0] == (byte) 0x37) {
					key = Key.GuestTimeout;
				} else if (data[0] == (byte) 0x38) {
					key = Key.GuestPenalty;
				} else if (data[0] == (byte) 0x50) {
					key = Key.MatchPreviousPeriod;
				} else if (data[0] == (byte) 0x51) {
					key = Key.MatchNextPeriod;
				} else if (data[0] == (byte) 0x52) {
					key = Key.MatchExchageField;
				} else if (data[0] == (byte) 0x53) {
					key = Key.MatchBuzzer;	
				} else if (data[0] == (byte) 0x54) {
					key = Key.ShowScoreScreen;
				} else if (data[0] == (byte) 0x55) {
					key = Key.ShowPlayerScreen;
				} else if (data[0] == (byte) 0x61) {
					key = Key.MatchTimerStart;
				} else if (data[0] == (byte) 0x62) {
					key = Key.MatchTimerPause;
				} else if (data[0] == (byte) 0x63) {
					key = Key.MatchTimerModify;
				} else if (data[0] == (byte) 0x64) {
					key = Key.MatchTimerClose;
				} else if (data[0] == (byte) 0x65) {
					key = Key.MatchTimerPlus;
				} else if (data[0] == (byte) 0x66) {
					key = Key.MatchTimerMinus;
				} else if (data[0] == (byte) 0x71) {
					key = Key.BreakTimerStart;
				} else if (data[0] == (byte) 0x72) {
					key = Key.BreakTimerPause;
				} else if (data[0] == (byte) 0x73) {
					key = Key.BreakTimerStop;
				} else if (data[0] == (byte) 0x21) {
					key = Key.ShotClockPause;
				} else if (data[0] == (byte) 0x22) {
					key = Key.ShotClockPlus;
				} else if (data[0] == (byte) 0x23) {
					key = Key.ShotClockReset14s;
				} else if (data[0] == (byte) 0x24) {
					key = Key.ShotClockStart;
				} else if (data[0] == (byte) 0x25) {
					key = Key.ShotClockMinus;
				} else if (data[0] == (byte) 0x26) {
					key = Key.ShotClockReset24s;
				} else if (data[0] == (byte) 0x81) {
					key = Key.Numeric1;
				} else if (data[0] == (byte) 0x82) {
					key = Key.Numeric2;
				} else if (data[0] == (byte) 0x83) {
					key = Key.Numeric3;
				} else if (data[0] == (byte) 0x84) {
					key = Key.Numeric4;
				} else if (data[0] == (byte) 0x85) {
					key = Key.Numeric5;
				} else if (data[0] == (byte) 0x86) {
					key = Key.Numeric6;
				} else if (data[0] == (byte) 0x87) {
					key = Key.Numeric7;
				} else if (data[0] == (byte) 0x88) {
					key = Key.Numeric8;
				} else if (data[0] == (byte) 0x89) {
					key = Key.Numeric9;
				} else if (data[0] == (byte) 0x90) {
					key = Key.Numeric0;
				} else if (data[0] == (byte) 0x91) {
					key = Key.Cancel;
				} else if (data[0] == (byte) 0x92) {
					key = Key.Ok;
				} else if (data[0] == (byte) 0xa1) {
					key = Key.HandyKeyA1;
				} else if (data[0] == (byte) 0xa2) {
					key = Key.HandyKeyA2;
				} else if (data[0] == (byte) 0xa3) {
					key = Key.HandyKeyA3;
				} else if (data[0] == (byte) 0xa4) {
					key = Key.HandyKeyA4;
				} else if (data[0] == (byte) 0xa5) {
					key = Key.HandyKeyA5;
				} else if (data[0] == (byte) 0xa6) {
					key = Key.HandyKeyA6;
				} else if (data[0] == (byte) 0xa7) {
					key = Key.HandyKeyA7;
				} else if (data[0] == (byte) 0xa8) {
					key = Key.HandyKeyA8;
				} else if (data[0] == (byte) 0xb1) {
					key = Key.HandyKeyB1;
				} else if (data[0] == (byte) 0xb2) {
					key = Key.HandyKeyB2;
				} else if (data[0] == (byte) 0xb3) {
					key = Key.HandyKeyB3;
				} else if (data[0] == (byte) 0xb4) {
					key = Key.HandyKeyB4;
				} else if (data[0] == (byte) 0xb5) {
					key = Key.HandyKeyB5;
				} else if (data[0] == (byte) 0xb6) {
					key = Key.HandyKeyB6;
				} else if (data[0] == (byte) 0xb7) {
					key = Key.HandyKeyB7;
				} else if (data[0] == (byte) 0xb8) {
					key = Key.HandyKeyB8;
				} else if (data[0] == (byte) 0x41) {
					key = Key.ShotClockPause;
				} else if (data[0] == (byte) 0x42) {
					key = Key.ShotClockPlus;
				} else if (data[0] == (byte) 0x43) {
					key = Key.ShotClockReset14s;
				} else if (data[0] == (byte) 0x44) {
					key = Key.ShotClockStart;
				} else if (data[0] == (byte) 0x45) {
					key = Key.ShotClockMinus;
				} else if (data[0] == (byte) 0x46) {
					key = Key.ShotClockReset24s;
				} else if (data[0] == (byte) 0xc1) {
					key = Key.HandyKeyC1;
				} else if (data[0] == (byte) 0xc2) {
					key = Key.HandyKeyC2;
				} else if (data[0] == (byte) 0xd1) {
					key = Key.HandyKeyD1;
				} else if (data[0] == (byte) 0xd2) {
					key = Key.HandyKeyD2;
				} else if (data[0] == (byte) 0xd3) {
					key = Key.HandyKeyD3;
				} else if (data[0] == (byte) 0xd4) {
					key = Key.HandyKeyD4;
				} else if (data[0] == (byte) 0xd5) {
					key = Key.HandyKeyD5;
				} else if (data[0] == (byte) 0xd6) {
					key = Key.HandyKeyD6;
				}
				
				// Bits of data[1] set the flags and the popups together: a popup is created once
				// when its bit appears, kept while it stays set, and closed and nulled when it
				// clears.
				int functionkey = FUNCTION_KEY_NONE;
				if ((data[1] & (byte) 0x01) == (byte) 0x01) {
					functionkey += FUNCTION_KEY_UNDO;
					if (mUndoStatusView == null) {
						// The three popups differ only by label, colour and the first float passed
						// after the colour.
						mUndoStatusView = new ConsoleFunctionKeyStatusView(mContext, mContext.getString(R.string.console_function_undo), "#FF69B4", 7.0f/9.0f, 1.0f);
						mUndoStatusView.ShowPopupWindow(mPopupParentView);
					}
				} else {
					if (mUndoStatusView != null) {
						mUndoStatusView.ClosePopupWindow();
						mUndoStatusView = null;
					}
				}
				if ((data[1] & (byte) 0x02) == (byte) 0x02) {
					functionkey += FUNCTION_KEY_PLAYER;
					if (mPlayerStatusView == null) {
						mPlayerStatusView = new ConsoleFunctionKeyStatusView(mContext, mContext.getString(R.string.console_function_player), "#2E8B57", 8.0f/9.0f, 1.0f);
						mPlayerStatusView.ShowPopupWindow(mPopupParentView);
					}
				} else {
					if (mPlayerStatusView != null) {
						mPlayerStatusView.ClosePopupWindow();
						mPlayerStatusView = null;
					}
				}
				if ((data[1] & (byte) 0x04) == (byte) 0x04) {
					functionkey += FUNCTION_KEY_ADVERTISING;
					if (mAdvertisingStatusView == null) {
						mAdvertisingStatusView = new ConsoleFunctionKeyStatusView(mContext, mContext.getString(R.string.console_function_advertising), "#7B68EE", 1.0f, 1.0f);
						mAdvertisingStatusView.ShowPopupWindow(mPopupParentView);
					}
				} else {
					if (mAdvertisingStatusView != null) {
						mAdvertisingStatusView.ClosePopupWindow();
						mAdvertisingStatusView = null;
					}
				}
				
				// Called even when key is null, so a change in function-key state alone still
				// reaches the listener.
				mConsoleNotifyHandler.OnKeyPressed(key, functionkey);
			} else if (msg.what == 18) {
				// match timer run/stop switch
				boolean onoff = false;
				byte[] data = (byte[]) msg.obj;
				// Only 0x01 means on; any other byte reports off.
				if (data[0] == (byte) 0x01) {
					onoff = true;
				}
				mConsoleNotifyHandler.OnMatchTimerSwitched(onoff);
			} else if (msg.what == 20) {
				byte[] data = (byte[]) msg.obj;
				// data[0] is the handheld id, sign-extended from a byte.
				int handheldid = data[0];
				HandheldKey handheldkey = null;
				if (handheldid == 1) {
					/*
					 * Match Timer Handheld:
					 * 0x01 Start Key
					 * 0x02 Pause Key
					 */
					if (data[2] == (byte) 1) {
						handheldkey = HandheldKey.MatchTimerStart;
					} else {
						handheldkey = HandheldKey.MatchTimerPause;
					}
					if (data[1] == (byte) 0x01) {
						handheldkey = HandheldKey.MatchTimerStart;
					} else if (data[1] == (byte) 0x02) {
						handheldkey = HandheldKey.MatchTimerPause;
					}
				} else if (handheldid == 2) {
					/*
					 * Shot Clock Handheld:
					 * 0x01 +1 Key
					 * 0x02 -1 Key
					 * 0x13 24 Key keydown
					 * 0x03 24 Key
					 * 0x14 14 Key keydown
					 * 0x04 14 Key
					 * 0x05 Close Key
					 * 0x06 Recall Key
					 */
					if (data[1] == (byte) 0x01) {
						handheldkey = HandheldKey.ShotClockAdjustPlus;
					} else if (data[1] == (byte) 0x02) {
						handheldkey = HandheldKey.ShotClockAdjustMinus;
					} else if (data[1] == (byte) 0x13) {
						handheldkey = HandheldKey.ShotClockReset24_KeyDown;
					} else if (data[1] == (byte) 0x03) {
						handheldkey = HandheldKey.ShotClockReset24;
					} else if (data[1] == (byte) 0x14) {
						handheldkey = HandheldKey.ShotClockReset14_KeyDown;
					} else if (data[1] == (byte) 0x04) {
						handheldkey = HandheldKey.ShotClockReset14;
					} else if (data[1] == (byte) 0x05) {
						handheldkey = HandheldKey.ShotClockClose;
					} else if (data[1] == (byte) 0x06) {
						handheldkey = HandheldKey.ShotClockRecall;
					}
				}
				// onoff comes from data[2] for every id. Ids other than 1 and 2, or unmatched
				// codes, are still reported, with a null key.
				boolean onoff = false;
				if (data[2] == (byte) 0x01) {
					onoff = true;
				}
				mConsoleNotifyHandler.OnHandheldKeyPressed(handheldid, handheldkey, onoff);
			} else if (msg.what == 21) {
				byte[] data = (byte[]) msg.obj;
				int handheldid = data[0];
				HandheldKeyV2 handheldkey = null;
				if (handheldid == 1) {
					/*
					 * Match Timer Handheld:
					 * 0x01 Run State
					 * 0x02 Stop State
					 * 0x03 +1 Key
					 * 0x04 -1 Key
					 * 0x05 Buzzer Key
					 */
					if (data[1] == (byte) 1 && mLastHandheldMatchTimerRunStopState != 0x01) {
						mLastHandheldMatchTimerRunStopState = 0x01;
						handheldkey = HandheldKeyV2.MatchTimerRun;
					} else if (data[1] == (byte) 2 && mLastHandheldMatchTimerRunStopState != 0x02) {
						mLastHandheldMatchTimerRunStopState = 0x02;
						handheldkey = HandheldKeyV2.MatchTimerStop;
					} else if (data[1] == (byte) 0x03) {
						handheldkey = HandheldKeyV2.MatchTimerAdjustPlus;
					} else if (data[1] == (byte) 0x04) {
						handheldkey = HandheldKeyV2.MatchTimerAdjustMinus;
					} else if (data[1] == (byte) 0x05) {
						handheldkey = HandheldKeyV2.MatchTimerBuzzer;
					}
				} else if (handheldid == 2) {
					/*
					 * Shot Clock Handheld:
					 * 0x01 Run State
					 * 0x02 Stop State
					 * 0x03 Reset 1 Key
					 * 0x04 Reset 2 Key
					 * 0x05 +1 Key
					 * 0x06 -1 Key
					 * 0x07 Close Key
					 * 0x08 Reset Key keydown
					 * 0x09 Reset Key keyup
					 */
					if (data[1] == (byte) 1 && mLastHandheldShotClockRunStopState != 0x01) {
						mLastHandheldShotClockRunStopState = 0x01;
						handheldkey = HandheldKeyV2.ShotClockRun;
					} else if (data[1] == (byte) 2 && mLastHandheldShotClockRunStopState != 0x02) {
						mLastHandheldShotClockRunStopState = 0x02;
						handheldkey = HandheldKeyV2.ShotClockStop;
					} else if (data[1] == (byte) 0x03) {
						handheldkey = HandheldKeyV2.ShotClockReset1;
					} else if (data[1] == (byte) 0x04) {
						handheldkey = HandheldKeyV2.ShotClockReset2;
					} else if (data[1] == (byte) 0x05) {
						handheldkey = HandheldKeyV2.ShotClockAdjustPlus;
					} else if (data[1] == (byte) 0x06) {
						handheldkey = HandheldKeyV2.ShotClockAdjustMinus;
					} else if (data[1] == (byte) 0x07) {
						handheldkey = HandheldKeyV2.ShotClockClose;
					} else if (data[1] == (byte) 0x08) {
						handheldkey = HandheldKeyV2.ShotClockReset_KeyDown;
					} else if (data[1] == (byte) 0x09) {
						handheldkey = HandheldKeyV2.ShotClockReset_KeyUp;
					}
				}
				// Only non-null keys are reported, so repeated run/stop states, unknown codes and
				// unknown ids are all dropped silently.
				if (handheldkey != null) {
					mConsoleNotifyHandler.OnHandheldKeyPressedV2(handheldid, handheldkey);
				}
			}
		}
		
	}
}
