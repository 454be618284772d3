/*
 * Connects to a USB serial keyboard through the CP2102 driver, turns the frames it reports into
 * key, version and switch events for a KeyboardNotifyHandler, and sends it framed commands. Open
 * registers a receiver and asks for USB permission. The permission broadcast then calls
 * ConnectDevice, which opens the port, starts a KeyboardIOThread handed mNotifyHandler, and
 * queries the device version. NotifyHandler decodes incoming CommandPackage messages into
 * callbacks and shows or closes three popup indicators from the function-key bits. Outgoing
 * commands share one frame layout: 0xFB, a command id, a two-byte big-endian payload length, the
 * payload and 0xBF. Close, which also runs when the keyboard is detached, tears down the popups,
 * thread, port and receiver in that order.
 */
package com.alvilia.ultrascorecontroller.keyboard;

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
import com.alvilia.ultrascorecontroller.communicate.CommandPackage;

import java.io.IOException;
import java.util.Map;

public class KeyboardController
{
	/**
	 * Events reported by frames with id 20. NotifyHandler picks one from the first two payload
	 * bytes, or leaves it null.
	 */
	public enum HandheldKey
	{
		MatchTimerStart,
		MatchTimerPause,
		ShotClockAdjustPlus,
		ShotClockAdjustMinus,
		ShotClockReset24,
		ShotClockReset14,
	};
	
	/**
	 * Keys reported by frames with id 17. Several raw codes can map to one constant, because the
	 * shot clock keys arrive under two code ranges.
	 */
	public enum Key
	{
		HomeScore1,
		HomeScore2,
		HomeScore3,
		HomeRighttoServe,
		HomeFoul,
		HomeSubstitution,
		HomeTimeout,
		HomeShortTimeout,
		GuestScore1,
		GuestScore2,
		GuestScore3,
		GuestRighttoServe,
		GuestFoul,
		GuestSubstitution,
		GuestTimeout,
		GuestShortTimeout,
		MatchPreviousPeriod,
		MatchNextPeriod,
		MatchExchageField,
		MatchBuzzer,
		ShowScoreScreen,
		ShowPlayerScreen,
		MatchTimerStart,
		MatchTimerPause,
		MatchTimerPlus,
		MatchTimerMinus,
		MatchTimerModify,
		MatchTimerClose,
		BreakTimerStart,
		BreakTimerPause,
		BreakTimerStop,
		ShotClockPause,
		ShotClockPlus,
		ShotClockReset14s,
		ShotClockStart,
		ShotClockMinus,
		ShotClockReset24s,
		Numeric1,
		Numeric2,
		Numeric3,
		Numeric4,
		Numeric5,
		Numeric6,
		Numeric7,
		Numeric8,
		Numeric9,
		Numeric0,
		Cancel,
		Ok,
		// Handheld keys
		HandyKeyA1,
		HandyKeyA2,
		HandyKeyA3,
		HandyKeyA4,
		HandyKeyA5,
		HandyKeyA6,
		HandyKeyA7,
		HandyKeyA8,
		HandyKeyB1,
		HandyKeyB2,
		HandyKeyB3,
		HandyKeyB4,
		HandyKeyB5,
		HandyKeyB6,
		HandyKeyB7,
		HandyKeyB8,
		HandyKeyC1,
		HandyKeyC2,
		HandyKeyD1,
		HandyKeyD2,
		HandyKeyD3,
		HandyKeyD4,
		HandyKeyD5,
		HandyKeyD6
	};

	/**
	 * Bit values of the second payload byte in a key frame. NotifyHandler adds the set bits, so
	 * the number passed to OnKeyPressed equals those bits; for example, undo plus advertising
	 * gives 5.
	 */
	public static final int FUNCTION_KEY_UNDO = 1;
	public static final int FUNCTION_KEY_PLAYER = 2;
	public static final int FUNCTION_KEY_ADVERTISING = 4;
	/**
	 * Action of the PendingIntent used for permission requests. The receiver matches on it to
	 * learn the result.
	 */
	private static final String ACTION_USB_PERMISSION = "com.alvilia.ultrascorecontroller.USB_PERMISSION";

	private Context mContext = null;
	private NotifyHandler mNotifyHandler = null;
	private KeyboardNotifyHandler mKeyboardNotifyHandler = null;
	private UsbManager mUsbManager = null;
	private PendingIntent mPermissionIntent = null;
	private UsbSerialDriver mSerialDriver = null;
	private KeyboardIOThread mKeyboardIOThread = null;
	/**
	 * True while mBroadcastReceiver is registered, so Open registers it once and Close unregisters
	 * it only when it is registered.
	 */
	private boolean mIsRegistered = false;
	
	/**
	 * Anchor view for the indicator popups.
	 */
	private View mPopupParentView;
	
    // Function key indicators
	private KeyboardStatusView mUndoStatusView;
	/**
	 * Like mUndoStatusView, each indicator field is non-null exactly while its popup is open.
	 * NotifyHandler and Close set it back to null after closing the popup.
	 */
	private KeyboardStatusView mPlayerStatusView;
	private KeyboardStatusView mAdvertisingStatusView;

	/**
	 * It is created with no Looper argument, so it runs on the thread that constructed the
	 * controller. The I/O thread is given this handler, and the popups and callbacks below happen
	 * on that constructing thread.
	 */
	private class NotifyHandler extends Handler
    {
    	public void handleMessage(Message pMessage)
    	{
    		// Only message code 1 is handled, and its obj must then be a CommandPackage. Other
    		// codes are ignored.
    		if(pMessage.what == 1)
    		{
    			CommandPackage command = (CommandPackage) pMessage.obj;
    			// Id 1 is the reply to QueryDeviceInfo.
    			if(command.GetId() == 1)
    			{    				
    				byte[] data = command.GetBuffer();
	    			// A two-byte payload gives major and minor. Any other length, or a missing
	    			// buffer, is reported as version 1.0.
	    			if(data != null && data.length == 2)
	    			{
	    				// Bytes are signed, so values of 0x80 and above become negative ints here.
	    				int major = data[0];
	    				int minor = data[1];
	    				mKeyboardNotifyHandler.OnDeviceVersionReceived(major, minor);
	    			}
	    			else
	    			{
	    				mKeyboardNotifyHandler.OnDeviceVersionReceived(1, 0);
	    			}
    			}
    			else if(command.GetId() == 17)
    			{
    				// key stays null when data[0] matches no branch below, and OnKeyPressed is
    				// still called with null. Codes from 0x80 up are written as negative literals
    				// because Java compares signed bytes; for example, -127 is 0x81.
    				Key key = null;
    				byte[] data = command.GetBuffer();
    				if(data[0] == 17)
    				{
    					key = Key.HomeScore1;
    				}
    				else if(data[0] == 18)
    				{
    					key = Key.HomeScore2;
    				}
    				else if(data[0] == 19)
    				{
    					key = Key.HomeScore3;
    				}
    				else if(data[0] == 20)
    				{
    					key = Key.HomeRighttoServe;
    				}
    				else if(data[0] == 21)
    				{
    					key = Key.HomeFoul;
    				}
    				else if(data[0] == 22)
    				{
    					key = Key.HomeSubstitution;
    				}
    				else if(data[0] == 23)
    				{
    					key = Key.HomeTimeout;
    				}
    				else if(data[0] == 24)
    				{
    					key = Key.HomeShortTimeout;
    				}
    				else if(data[0] == 49)
    				{
    					key = Key.GuestScore1;
    				}
    				else if(data[0] == 50)
    				{
    					key = Key.GuestScore2;
    				}
    				else if(data[0] == 51)
    				{
    					key = Key.GuestScore3;
    				}
    				else if(data[0] == 52)
    				{
    					key = Key.GuestRighttoServe;
    				}
    				else if(data[0] == 53)
    				{
    					key = Key.GuestFoul;
    				}
    				else if(data[0] == 54)
    				{
    					key = Key.GuestSubstitution;
    				}
    				else if(data[0] == 55)
    				{
    					key = Key.GuestTimeout;
    				}
    				else if(data[0] == 56)
    				{
    					key = Key.GuestShortTimeout;
    				}
    				else if(data[0] == 80)
    				{
    					key = Key.MatchPreviousPeriod;
    				}
    				else if(data[0] == 81)
    				{
    					key = Key.MatchNextPeriod;
    				}
    				else if(data[0] == 82)
    				{
    					key = Key.MatchExchageField;
    				}
    				else if(data[0] == 83)
    				{
    					key = Key.MatchBuzzer;
    				}
    				else if(data[0] == 84)
    				{
    					key = Key.ShowScoreScreen;
    				}
    				else if(data[0] == 85)
    				{
    					key = Key.ShowPlayerScreen;
    				}
    				else if(data[0] == 97)
    				{
    					key = Key.MatchTimerStart;
    				}
    				else if(data[0] == 98)
    				{
    					key = Key.MatchTimerPause;
    				}
    				else if(data[0] == 99)
    				{
    					key = Key.MatchTimerModify;
    				}
    				else if(data[0] == 100)
    				{
    					key = Key.MatchTimerClose;
    				}
    				else if(data[0] == 101)
    				{
    					key = Key.MatchTimerPlus;
    				}
    				else if(data[0] == 102)
    				{
    					key = Key.MatchTimerMinus;
    				}
    				else if(data[0] == 113)
    				{
    					key = Key.BreakTimerStart;
    				}
    				else if(data[0] == 114)
    				{
    					key = Key.BreakTimerPause;
    				}
    				else if(data[0] == 115)
    				{
    					key = Key.BreakTimerStop;
    				}
    				else if(data[0] == 0x21)
    				{
    					key = Key.ShotClockPause;
    				}
    				else if(data[0] == 0x22)
    				{
    					key = Key.ShotClockPlus;
    				}
    				else if(data[0] == 0x23)
    				{
    					key = Key.ShotClockReset14s;
    				}
    				else if(data[0] == 0x24)
    				{
    					key = Key.ShotClockStart;
    				}
    				else if(data[0] == 0x25)
    				{
    					key = Key.ShotClockMinus;
    				}
    				else if(data[0] == 0x26)
    				{
    					key = Key.ShotClockReset24s;
    				}
    				else if(data[0] == -127)
    				{
    					key = Key.Numeric1;
    				}
    				else if(data[0] == -126)
    				{
    					key = Key.Numeric2;
    				}
    				else if(data[0] == -125)
    				{
    					key = Key.Numeric3;
    				}
    				else if(data[0] == -124)
    				{
    					key = Key.Numeric4;
    				}
    				else if(data[0] == -123)
    				{
    					key = Key.Numeric5;
    				}
    				else if(data[0] == -122)
    				{
    					key = Key.Numeric6;
    				}
    				else if(data[0] == -121)
    				{
    					key = Key.Numeric7;
    				}
    				else if(data[0] == -120)
    				{
    					key = Key.Numeric8;
    				}
    				else if(data[0] == -119)
    				{
    					key = Key.Numeric9;
    				}
    				else if(data[0] == -112)
    				{
    					key = Key.Numeric0;
    				}
    				else if(data[0] == -111)
    				{
    					key = Key.Cancel;
    				}
    				else if(data[0] == -110)
    				{
    					key = Key.Ok;
    				}
    				else if(data[0] == -95)
    				{
    					key = Key.HandyKeyA1;
    				}
    				else if(data[0] == -94)
    				{
    					key = Key.HandyKeyA2;
    				}
    				else if(data[0] == -93)
    				{
    					key = Key.HandyKeyA3;
    				}
    				else if(data[0] == -92)
    				{
    					key = Key.HandyKeyA4;
    				}
    				else if(data[0] == -91)
    				{
    					key = Key.HandyKeyA5;
    				}
    				else if(data[0] == -90)
    				{
    					key = Key.HandyKeyA6;
    				}
    				else if(data[0] == -89)
    				{
    					key = Key.HandyKeyA7;
    				}
    				else if(data[0] == -88)
    				{
    					key = Key.HandyKeyA8;
    				}
    				else if(data[0] == -79)
    				{
    					key = Key.HandyKeyB1;
    				}
    				else if(data[0] == -78)
    				{
    					key = Key.HandyKeyB2;
    				}
    				else if(data[0] == -77)
    				{
    					key = Key.HandyKeyB3;
    				}
    				else if(data[0] == -76)
    				{
    					key = Key.HandyKeyB4;
    				}
    				else if(data[0] == -75)
    				{
    					key = Key.HandyKeyB5;
    				}
    				else if(data[0] == -74)
    				{
    					key = Key.HandyKeyB6;
    				}
    				else if(data[0] == -73)
    				{
    					key = Key.HandyKeyB7;
    				}
    				else if(data[0] == -72)
    				{
    					key = Key.HandyKeyB8;
    				}
    				else if(data[0] == 0x41)
    				{
    					key = Key.ShotClockPause;
    				}
    				else if(data[0] == 0x42)
    				{
    					key = Key.ShotClockPlus;
    				}
    				else if(data[0] == 0x43)
    				{
    					key = Key.ShotClockReset14s;
    				}
    				else if(data[0] == 0x44)
    				{
    					key = Key.ShotClockStart;
    				}
    				else if(data[0] == 0x45)
    				{
    					key = Key.ShotClockMinus;
    				}
    				else if(data[0] == 0x46)
    				{
    					key = Key.ShotClockReset24s;
    				}
    				else if(data[0] == -63)
    				{
    					key = Key.HandyKeyC1;
    				}
    				else if(data[0] == -62)
    				{
    					key = Key.HandyKeyC2;
    				}
    				else if(data[0] == -47)
    				{
    					key = Key.HandyKeyD1;
    				}
    				else if(data[0] == -46)
    				{
    					key = Key.HandyKeyD2;
    				}
    				else if(data[0] == -45)
    				{
    					key = Key.HandyKeyD3;
    				}
    				else if(data[0] == -44)
    				{
    					key = Key.HandyKeyD4;
    				}
    				else if(data[0] == -43)
    				{
    					key = Key.HandyKeyD5;
    				}
    				else if(data[0] == -42)
    				{
    					key = Key.HandyKeyD6;
    				}
    				
    				// data[1] holds the function-key bits. Each set bit adds its FUNCTION_KEY
    				// value and opens its popup if none is open, and each clear bit closes an open
    				// popup. For example, data[1] = 0x03 gives 3, shows undo and player, and
    				// closes advertising. A key frame therefore needs at least two payload bytes.
    				int functionKeys = 0;
    				if((data[1] & 0x01) == 0x01)
    				{
    					functionKeys = functionKeys + 1;
    					// The popup is created once while the bit stays set, so repeated key
    					// frames do not stack popups.
    					if(mUndoStatusView == null)
    					{
    						mUndoStatusView = new KeyboardStatusView(mContext, mContext.getString(R.string.keyboard_function_undo), "#FF69B4", 0.7777778f, 1.0f);
    						mUndoStatusView.ShowPopupWindow(mPopupParentView);
    					}
    				}
    				else
    				{
    					if(mUndoStatusView != null)
    					{
    						mUndoStatusView.ClosePopupWindow();
    						mUndoStatusView = null;
    					}
    				}
    				if((data[1] & 0x02) == 0x02)
    				{
    					functionKeys = functionKeys + 2;
    					if(mPlayerStatusView == null)
    					{
    						mPlayerStatusView = new KeyboardStatusView(mContext, mContext.getString(R.string.keyboard_function_player), "#2E8B57", 0.888888889f, 1.0f);
    						mPlayerStatusView.ShowPopupWindow(mPopupParentView);
    					}
    				}
    				else
    				{
    					if(mPlayerStatusView != null)
    					{
    						mPlayerStatusView.ClosePopupWindow();
    						mPlayerStatusView = null;
    					}
    				}
    				if((data[1] & 0x04) == 0x04)
    				{
    					functionKeys = functionKeys + 4;
    					if(mAdvertisingStatusView == null)
    					{
    						mAdvertisingStatusView = new KeyboardStatusView(mContext, mContext.getString(R.string.keyboard_function_advertising), "#7B68EE", 1.0f, 1.0f);
    						mAdvertisingStatusView.ShowPopupWindow(mPopupParentView);
    					}
    				}
    				else
    				{
    					if(mAdvertisingStatusView != null)
    					{
    						mAdvertisingStatusView.ClosePopupWindow();
    						mAdvertisingStatusView = null;
    					}
    				}
    				
    				mKeyboardNotifyHandler.OnKeyPressed(key, functionKeys);
    			}
    			else if(command.GetId() == 18)
    			{
    				// Id 18: a first payload byte of 1 means on, and any other value means off.
    				boolean powerOn = false;
    				byte[] data = command.GetBuffer();
    				if(data[0] == 1)
    				{
    					powerOn = true;
    				}
    				mKeyboardNotifyHandler.OnMatchTimerSwitched(powerOn);
    			}
    			else if(command.GetId() == 20)
    			{
    				// Id 20 reads data[0] to data[2] without a length check, so its payload needs
    				// three bytes.
    				int value1 = 0;
    				HandheldKey key = null;
    				boolean powerOn = false;
    				
    				byte[] data = command.GetBuffer();
    				value1 = data[0];
    				
    				// For group 1, data[2] sets a default (1 gives start, anything else gives
    				// pause), and data[1] overrides it when it is 1 or 2. For example, {1, 0, 1}
    				// gives MatchTimerStart and {1, 2, 1} gives MatchTimerPause.
    				if(data[0] == 1)
    				{
    					if(data[2] == 1)
    					{
    						key = HandheldKey.MatchTimerStart;
    					}
    					else
    					{
    						key = HandheldKey.MatchTimerPause;
    					}
    					
    					if(data[1] == 1)
    					{
    						key = HandheldKey.MatchTimerStart;
    					}
    					else if(data[1] == 2)
    					{
    						key = HandheldKey.MatchTimerPause;
    					}
    				}
    				else if(data[0] == 2)
    				{
    					if(data[1] == 1)
    					{
    						key = HandheldKey.ShotClockAdjustPlus;
    					}
    					else if(data[1] == 2)
    					{
    						key = HandheldKey.ShotClockAdjustMinus;
    					}
    					else if(data[1] == 3)
    					{
    						key = HandheldKey.ShotClockReset24;
    					}
    					else if(data[1] == 4)
    					{
    						key = HandheldKey.ShotClockReset14;
    					}
    				}
    				
    				// powerOn follows data[2] in every group, not only in group 1.
    				if(data[2] == 1)
    				{
    					powerOn = true;
    				}
    				mKeyboardNotifyHandler.OnHandheldKeyPressed(value1, key, powerOn);
    			}
    		}
    	}
    };
    
    /**
     * Handles the permission result for the device requested in Open, and the detach of a device.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action))
            {
                // Locks on the receiver instance itself.
                synchronized (this)
                {
                    UsbDevice device = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // On denial nothing is connected and only an error is logged, so Open must run
                    // again to ask anew.
                    if(intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))
                    {
                        if(device != null)
                        {
                            ConnectDevice(device);
                            // mKeyboardIOThread is non-null only if a thread was started, now or
                            // by an earlier connection, so a failed open is not announced.
                            if(mKeyboardIOThread != null)
                            {
                                mKeyboardNotifyHandler.OnKeyboardConnected();
                            }
                        }
                    }
                    else
                    {
                        Log.e(KeyboardController.class.getName(), "Permission denied for usb device.");
                    }
                }
            }
            // After a detach of the connected keyboard, Close releases it, unregisters the receiver
            // and clears mIsRegistered. The next Open then registers it again, and Close does not
            // unregister it a second time.
            if(UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action))
            {
            	UsbDevice device = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            	// Only the detach of the device behind the open driver matters; other USB devices
            	// are ignored.
            	if(mSerialDriver != null && mSerialDriver.getDevice().equals(device))
            	{
            		mKeyboardNotifyHandler.OnKeyboardDisConnected();
            		Close();
            	}
            }
        }
    };
	
	/**
	 * Permission results come back through mPermissionIntent as a broadcast of
	 * ACTION_USB_PERMISSION. Nothing is registered or opened until Open runs.
	 */
	public KeyboardController(Context pContext, KeyboardNotifyHandler pKeyboardNotifyHandler, View pParentView)
	{
		mContext = pContext;
		mKeyboardNotifyHandler = pKeyboardNotifyHandler;
		mPopupParentView = pParentView;
		mNotifyHandler = new NotifyHandler();
		
		mUsbManager = (UsbManager)mContext.getSystemService(Context.USB_SERVICE);
		mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
	}
	
	/**
	 * Open only requests permission. The connection is made later in mBroadcastReceiver once
	 * permission is granted, and callers learn of it through OnKeyboardConnected.
	 */
	public void Open()
	{
		if(mIsRegistered == false)
		{
			IntentFilter filter = new IntentFilter();
			filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
			filter.addAction(ACTION_USB_PERMISSION);
			mContext.registerReceiver(mBroadcastReceiver, filter);
			mIsRegistered = true;
		}
		
		// Drops any earlier connection first, so that ConnectDevice, which refuses while a thread
		// exists, can connect afresh.
		if(mKeyboardIOThread != null)
		{
			mKeyboardIOThread.cancel();
			mKeyboardIOThread = null;
		}
		if(mSerialDriver != null)
		{
			try { mSerialDriver.close(); } catch (IOException e) { }
			mSerialDriver = null;
		}
		
		Log.i(KeyboardController.class.getName(), "Opening device...");
		// Picks the first attached device whose vendor id is in the driver's supported map; the
		// product id array is only tested for presence. Without such a device no permission is
		// requested and only a warning is logged.
		for(UsbDevice device : mUsbManager.getDeviceList().values())
		{
			Map<Integer, int[]> supportedDevices = Cp2102SerialDriver.getSupportedDevices();
			int[] serialDevices = supportedDevices.get(device.getVendorId());
			if(serialDevices != null)
			{
				mUsbManager.requestPermission(device, mPermissionIntent);
				return;
			}
		}
		Log.w(KeyboardController.class.getName(), "No device be found.");
	}
	
	/**
	 * Each step checks its own field, so calling Close twice, or before Open, does nothing extra.
	 */
	public void Close()
	{
		if(mUndoStatusView != null)
		{
			mUndoStatusView.ClosePopupWindow();
			mUndoStatusView = null;
		}
		if(mPlayerStatusView != null)
		{
			mPlayerStatusView.ClosePopupWindow();
			mPlayerStatusView = null;
		}
		if(mAdvertisingStatusView != null)
		{
			mAdvertisingStatusView.ClosePopupWindow();
			mAdvertisingStatusView = null;
		}
		
		// The thread is cancelled before the port it reads from is closed.
		if(mKeyboardIOThread != null)
		{
			mKeyboardIOThread.cancel();
			mKeyboardIOThread = null;
		}
		if(mSerialDriver != null)
		{
			try
			{
				mSerialDriver.close();
			}
			catch (IOException e)
			{
				Log.v(KeyboardController.class.getName(), Log.getStackTraceString(e));
			}
			mSerialDriver = null;
		}
		// Once the receiver is unregistered, a later detach is not seen until Open registers the
		// receiver again.
		if(mIsRegistered == true)
		{
			mContext.unregisterReceiver(mBroadcastReceiver);
			mIsRegistered = false;
		}
	}
	
	/**
	 * Sends command 0x01 with an empty payload. The reply comes back as an id 1 frame handled by
	 * NotifyHandler. Failures are logged, not thrown.
	 */
	private void QueryDeviceInfo()
	{
		if(mSerialDriver != null)
		{
			try
			{
	    		byte[] datapackage = new byte[5];
				datapackage[0] = (byte)0xFB;
				datapackage[1] = (byte)0x01;
				datapackage[2] = (byte)0x00;
				datapackage[3] = (byte)0x00;
				datapackage[4] = (byte)0xBF;
				// The second argument is the write timeout in milliseconds.
				mSerialDriver.write(datapackage, 50);
			}
			catch (Exception e)
			{
				Log.e(KeyboardController.class.getName(), e.getMessage());
			}
		}
	}
	
	/**
	 * Frame: 0xFB, id 0x13, length 0x0001, one payload byte of 1 or 0, then 0xBF. Does nothing
	 * while no device is connected, and write errors are only logged.
	 */
	public void UpdateMatchTimerIndicator(boolean pOn)
	{
		try
		{
			if(mSerialDriver != null)
			{
				byte[] datapackage = new byte[6];
				datapackage[0] = (byte)0xFB;
				datapackage[1] = (byte)0x13;
				datapackage[2] = (byte)0x00;
				datapackage[3] = (byte)0x01;
				if(pOn == true)
				{
					datapackage[4] = (byte)0x01;
				}
				else
				{
					datapackage[4] = (byte)0x00;
				}
				datapackage[5] = (byte)0xBF;
				mSerialDriver.write(datapackage, 50);
			}
		}
		catch (Exception e)
		{
			Log.e(KeyboardController.class.getName(), e.getMessage());
		}
	}

	/**
	 * Same one-byte frame as UpdateMatchTimerIndicator, but with id 0x15.
	 */
	public void UpdateShotClockIndicator(boolean pOn)
	{
		try
		{
			if(mSerialDriver != null)
			{
				byte[] datapackage = new byte[6];
				datapackage[0] = (byte)0xFB;
				datapackage[1] = (byte)0x15;
				datapackage[2] = (byte)0x00;
				datapackage[3] = (byte)0x01;
				if(pOn == true)
				{
					datapackage[4] = (byte)0x01;
				}
				else
				{
					datapackage[4] = (byte)0x00;
				}
				datapackage[5] = (byte)0xBF;
				mSerialDriver.write(datapackage, 50);
			}
		}
		catch (Exception e)
		{
			Log.e(KeyboardController.class.getName(), e.getMessage());
		}
	}
	
	/**
	 * Wraps pData in a 0x21 frame of pData.length + 5 bytes. For example, three bytes d0 d1 d2
	 * give FB 21 00 03 d0 d1 d2 BF. Nothing is sent while no device is connected.
	 */
	public void ForwardData(byte[] pData)
	{
		try
		{
			if(mSerialDriver != null)
			{
				byte[] datapackage = new byte[pData.length + 5];
				datapackage[0] = (byte)0xFB;
				datapackage[1] = (byte)0x21;
				// The length field holds only the low 16 bits, so a payload over 65535 bytes is
				// announced with a wrapped length.
				datapackage[2] = (byte)((pData.length >> 8) & 0xFF);
				datapackage[3] = (byte)(pData.length & 0xFF);
				for(int i = 0; i < pData.length; i++)
				{
					datapackage[i + 4] = pData[i];
				}
				datapackage[pData.length + 4] = (byte)0xBF;
				mSerialDriver.write(datapackage, 50);
			}
		}
		catch (Exception e)
		{
			Log.e(KeyboardController.class.getName(), e.getMessage());
		}
	}
	
	/**
	 * Sends a 0x22 frame with a five-byte payload: the baud rate in little-endian order, then the
	 * stop-bit value as one byte.
	 */
	public void SetForwardDataBaudRate(int pBaudRate, int pStopBits)
	{
		try
		{
			if(mSerialDriver != null)
			{
				byte[] data = new byte[5];
				// For example, 9600 is 0x2580, giving 80 25 00 00, while the frame length below is
				// big-endian, 00 05.
				data[0] = (byte)(pBaudRate & 0xFF);
				data[1] = (byte)((pBaudRate >> 8) & 0xFF);
				data[2] = (byte)((pBaudRate >> 16) & 0xFF);
				data[3] = (byte)((pBaudRate >> 24) & 0xFF);
				data[4] = (byte)pStopBits;
				
				byte[] datapackage = new byte[data.length + 5];
				datapackage[0] = (byte)0xFB;
				datapackage[1] = (byte)0x22;
				datapackage[2] = (byte)((data.length >> 8) & 0xFF);
				datapackage[3] = (byte)(data.length & 0xFF);
				for(int i = 0; i < data.length; i++)
				{
					datapackage[i + 4] = data[i];
				}
				datapackage[data.length + 4] = (byte)0xBF;
				mSerialDriver.write(datapackage, 50);
			}
		}
		catch (Exception e)
		{
			Log.e(KeyboardController.class.getName(), e.getMessage());
		}
	}
	
	/**
	 * Called from the permission receiver. Returns without change if a thread already runs or the
	 * device cannot be opened. A failure in open or setParameters closes the driver and resets
	 * mSerialDriver to null, so the write methods then do nothing.
	 */
	private void ConnectDevice(UsbDevice pDevice)
	{
		if(mKeyboardIOThread != null)
		{
			Log.w(KeyboardController.class.getName(), "Device already been connected.");
			return;
		}
		else 
		{
			UsbDeviceConnection connection = mUsbManager.openDevice(pDevice);
			if(connection == null)
			{
				Log.e(KeyboardController.class.getName(), "Failed to open device.");
				return;
			}
			else 
			{
				mSerialDriver = new Cp2102SerialDriver(pDevice, connection);
				if(mSerialDriver == null)
				{
					Log.e(KeyboardController.class.getName(), "No serial device.");
					return;
				}
				else 
				{
					try
					{
						mSerialDriver.open();
						// Sets the port to 115200 baud with 8 data bits.
						mSerialDriver.setParameters(115200, 8, 0, 1);
						Log.i(KeyboardController.class.getName(), "Device " + pDevice.getDeviceName() + " opened.");
					}
					catch (IOException e)
					{
						Log.e(KeyboardController.class.getName(), "Error when open device: " + e.getMessage());
						try { mSerialDriver.close(); } catch (IOException e2) { }
						mSerialDriver = null;
						return;
					}
					
					// The thread starts before the version query, so the reply can be read and
					// posted to mNotifyHandler.
					mKeyboardIOThread = new KeyboardIOThread(mNotifyHandler, mSerialDriver);
					mKeyboardIOThread.start();
					QueryDeviceInfo();
				}
			}
		}
	}
}
