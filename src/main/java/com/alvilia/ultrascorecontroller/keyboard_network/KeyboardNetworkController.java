/*
 * Turns command packets received over the network into keyboard key presses, and keeps on-screen
 * status popups in step with three function flags. Open starts a fresh KeyboardNetworkThread,
 * which posts each parsed CommandPackage to the nested NotifyHandler. For packages with id 17, the
 * handler maps the first data byte to a Key and reads the second byte as a bit set. That bit set
 * shows or closes the undo, player and advertising popups, and the key and the summed flags go to
 * the KeyboardNotifyHandler. Close stops the thread and closes any popup still shown, and both
 * null-check their fields, so they may be called repeatedly and in either order.
 */
package com.alvilia.ultrascorecontroller.keyboard_network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.communicate.CommandPackage;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController.Key;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardNotifyHandler;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardStatusView;

/**
 * Owns at most one network thread at a time plus the three popup views; the popup fields are
 * changed only in handleMessage and Close.
 */
public class KeyboardNetworkController
{
	// Builtin function.
	public KeyboardNetworkController(Context pContext, 
									 KeyboardNotifyHandler pKeyboardNotifyHandler,
									 View pPopupParentView)
	{
		mContext			      = pContext;
		mKeyboardNotifyHandler 	  = pKeyboardNotifyHandler;
		mPopupParentView          = pPopupParentView;
		// The Handler gets no Looper argument, so it binds to the Looper of the thread running
		// this constructor, and that thread must have one. Socket threads post to it, and all
		// popup work in handleMessage then runs on that constructing thread.
		mNotifyHandler			  = new NotifyHandler();
	}
	// Access function.
	public void Open()
	{
		// The old thread is stopped first so only one listener exists, and its server socket is
		// closed before the new one binds the same port.
		if(mKeyboardNetworkThread != null)
		{
			mKeyboardNetworkThread.Stop();
			mKeyboardNetworkThread = null;
		}
		
		// A new instance is made on every Open because its inner server thread is a Thread, which
		// cannot be started twice.
		mKeyboardNetworkThread = new KeyboardNetworkThread(mContext, mNotifyHandler);
		mKeyboardNetworkThread.Start();
	}
	public void Close()
	{
		if(mKeyboardNetworkThread != null)
		{
			mKeyboardNetworkThread.Stop();
			mKeyboardNetworkThread = null;
		}
		
		// Closing the popups here keeps them from staying on screen once no more packets can
		// arrive to clear their flags.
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
		
		if(mAdvertStatusView != null)
		{
			mAdvertStatusView.ClosePopupWindow();
			mAdvertStatusView = null;
		}
	}
	// Private data.
	private Context							mContext 				  = null;
	/**
	 * Anchor view handed to ShowPopupWindow for every status popup.
	 */
	private View							mPopupParentView          = null;
	private NotifyHandler				    mNotifyHandler			  = null;
	private KeyboardNotifyHandler 			mKeyboardNotifyHandler 	  = null;
	/**
	 * Null while closed; replaced on each Open.
	 */
	private KeyboardNetworkThread 			mKeyboardNetworkThread    = null;
	/**
	 * Each status view is non-null exactly while its popup is shown. It is created when its flag
	 * bit is first seen set, and closed and cleared when the bit is seen clear or on Close.
	 */
	private KeyboardStatusView              mUndoStatusView           = null;
	private KeyboardStatusView              mPlayerStatusView         = null;
	private KeyboardStatusView              mAdvertStatusView         = null;
	// Nested class.
	private class NotifyHandler extends Handler
	{
		@Override
		public void handleMessage(Message pMsg)
		{
			// 1 is the value KeyboardNetworkThread.SendMessage puts in what; other messages are
			// ignored.
			if(pMsg.what == 1)
			{
				CommandPackage tempcommandpackage = (CommandPackage)pMsg.obj;
				// Packages with any other command id are ignored by this handler.
				if(tempcommandpackage.GetId() == 17)
				{
					byte[] tempbuffer = tempcommandpackage.GetBuffer();
					// Needs at least two bytes: byte 0 selects the key and byte 1 holds the
					// function flags. Shorter or absent payloads are dropped without touching the
					// popups.
					if(tempbuffer == null || tempbuffer.length < 2)
					{
						return;
					}
					// Each comparison casts its code to byte because codes above 0x7F, such as
					// 0x81, are negative as Java bytes. A code matching none of them leaves
					// tempkey null, and null is still passed to OnKeyPressed with the flags.
					Key tempkey = null;
					if(tempbuffer[0] == ((byte)0x11))
					{
						tempkey = Key.HomeScore1;
					}
					else if(tempbuffer[0] == ((byte)0x12))
					{
						tempkey = Key.HomeScore2;
					}
					else if(tempbuffer[0] == ((byte)0x13))
					{
						tempkey = Key.HomeScore3;
					}
					else if(tempbuffer[0] == ((byte)0x14))
					{
						tempkey = Key.HomeRighttoServe;
					}
					else if(tempbuffer[0] == ((byte)0x15))
					{
						tempkey = Key.HomeFoul;
					}
					else if(tempbuffer[0] == ((byte)0x16))
					{
						tempkey = Key.HomeSubstitution;
					}
					else if(tempbuffer[0] == ((byte)0x17))
					{
						tempkey = Key.HomeTimeout;
					}
					else if(tempbuffer[0] == ((byte)0x18))
					{
						tempkey = Key.HomeShortTimeout;
					}
					else if(tempbuffer[0] == ((byte)0x31))
					{
						tempkey = Key.GuestScore1;
					}
					else if(tempbuffer[0] == ((byte)0x32))
					{
						tempkey = Key.GuestScore2;
					}
					else if(tempbuffer[0] == ((byte)0x33))
					{
						tempkey = Key.GuestScore3;
					}
					else if(tempbuffer[0] == ((byte)0x34))
					{
						tempkey = Key.GuestRighttoServe;
					}
					else if(tempbuffer[0] == ((byte)0x35))
					{
						tempkey = Key.GuestFoul;
					}
					else if(tempbuffer[0] == ((byte)0x36))
					{
						tempkey = Key.GuestSubstitution;
					}
					else if(tempbuffer[0] == ((byte)0x37))
					{
						tempkey = Key.GuestTimeout;
					}
					else if(tempbuffer[0] == ((byte)0x38))
					{
						tempkey = Key.GuestShortTimeout;
					}
					else if(tempbuffer[0] == ((byte)0x50))
					{
						tempkey = Key.MatchPreviousPeriod;
					}
					else if(tempbuffer[0] == ((byte)0x51))
					{
						tempkey = Key.MatchNextPeriod;
					}
					else if(tempbuffer[0] == ((byte)0x52))
					{
						tempkey = Key.MatchExchageField;
					}
					else if(tempbuffer[0] == ((byte)0x53))
					{
						tempkey = Key.MatchBuzzer;
					}
					else if(tempbuffer[0] == ((byte)0x54))
					{
						tempkey = Key.ShowScoreScreen;
					}
					else if(tempbuffer[0] == ((byte)0x55))
					{
						tempkey = Key.ShowPlayerScreen;
					}
					else if(tempbuffer[0] == ((byte)0x61))
					{
						tempkey = Key.MatchTimerStart;
					}
					else if(tempbuffer[0] == ((byte)0x62))
					{
						tempkey = Key.MatchTimerPause;
					}
					else if(tempbuffer[0] == ((byte)0x63))
					{
						tempkey = Key.MatchTimerModify;
					}
					else if(tempbuffer[0] == ((byte)0x64))
					{
						tempkey = Key.MatchTimerClose;
					}
					else if(tempbuffer[0] == ((byte)0x65))
					{
						tempkey = Key.MatchTimerPlus;
					}
					else if(tempbuffer[0] == ((byte)0x66))
					{
						tempkey = Key.MatchTimerMinus;
					}
					else if(tempbuffer[0] == ((byte)0x71))
					{
						tempkey = Key.BreakTimerStart;
					}
					else if(tempbuffer[0] == ((byte)0x72))
					{
						tempkey = Key.BreakTimerPause;
					}
					else if(tempbuffer[0] == ((byte)0x73))
					{
						tempkey = Key.BreakTimerStop;
					}
					else if(tempbuffer[0] == ((byte)0x21))
					{
						tempkey = Key.ShotClockPause;
					}
					else if(tempbuffer[0] == ((byte)0x22))
					{
						tempkey = Key.ShotClockPlus;
					}
					else if(tempbuffer[0] == ((byte)0x23))
					{
						tempkey = Key.ShotClockReset14s;
					}
					else if(tempbuffer[0] == ((byte)0x24))
					{
						tempkey = Key.ShotClockStart;
					}
					else if(tempbuffer[0] == ((byte)0x25))
					{
						tempkey = Key.ShotClockMinus;
					}
					else if(tempbuffer[0] == ((byte)0x26))
					{
						tempkey = Key.ShotClockReset24s;
					}
					else if(tempbuffer[0] == ((byte)0x81))
					{
						tempkey = Key.Numeric1;
					}
					else if(tempbuffer[0] == ((byte)0x82))
					{
						tempkey = Key.Numeric2;
					}
					else if(tempbuffer[0] == ((byte)0x83))
					{
						tempkey = Key.Numeric3;
					}
					else if(tempbuffer[0] == ((byte)0x84))
					{
						tempkey = Key.Numeric4;
					}
					else if(tempbuffer[0] == ((byte)0x85))
					{
						tempkey = Key.Numeric5;
					}
					else if(tempbuffer[0] == ((byte)0x86))
					{
						tempkey = Key.Numeric6;
					}
					else if(tempbuffer[0] == ((byte)0x87))
					{
						tempkey = Key.Numeric7;
					}
					else if(tempbuffer[0] == ((byte)0x88))
					{
						tempkey = Key.Numeric8;
					}
					else if(tempbuffer[0] == ((byte)0x89))
					{
						tempkey = Key.Numeric9;
					}
					else if(tempbuffer[0] == ((byte)0x90))
					{
						tempkey = Key.Numeric0;
					}
					else if(tempbuffer[0] == ((byte)0x91))
					{
						tempkey = Key.Cancel;
					}
					else if(tempbuffer[0] == ((byte)0x92))
					{
						tempkey = Key.Ok;
					}
					else if(tempbuffer[0] == ((byte)0xa1))
					{
						tempkey = Key.HandyKeyA1;
					}
					else if(tempbuffer[0] == ((byte)0xa2))
					{
						tempkey = Key.HandyKeyA2;
					}
					else if(tempbuffer[0] == ((byte)0xa3))
					{
						tempkey = Key.HandyKeyA3;
					}
					else if(tempbuffer[0] == ((byte)0xa4))
					{
						tempkey = Key.HandyKeyA4;
					}
					else if(tempbuffer[0] == ((byte)0xa5))
					{
						tempkey = Key.HandyKeyA5;
					}
					else if(tempbuffer[0] == ((byte)0xa6))
					{
						tempkey = Key.HandyKeyA6;
					}
					else if(tempbuffer[0] == ((byte)0xa7))
					{
						tempkey = Key.HandyKeyA7;
					}
					else if(tempbuffer[0] == ((byte)0xa8))
					{
						tempkey = Key.HandyKeyA8;
					}
					else if(tempbuffer[0] == ((byte)0xb1))
					{
						tempkey = Key.HandyKeyB1;
					}
					else if(tempbuffer[0] == ((byte)0xb2))
					{
						tempkey = Key.HandyKeyB2;
					}
					else if(tempbuffer[0] == ((byte)0xb3))
					{
						tempkey = Key.HandyKeyB3;
					}
					else if(tempbuffer[0] == ((byte)0xb4))
					{
						tempkey = Key.HandyKeyB4;
					}
					else if(tempbuffer[0] == ((byte)0xb5))
					{
						tempkey = Key.HandyKeyB5;
					}
					else if(tempbuffer[0] == ((byte)0xb6))
					{
						tempkey = Key.HandyKeyB6;
					}
					else if(tempbuffer[0] == ((byte)0xb7))
					{
						tempkey = Key.HandyKeyB7;
					}
					else if(tempbuffer[0] == ((byte)0xb8))
					{
						tempkey = Key.HandyKeyB8;
					}
					else if(tempbuffer[0] == ((byte)0xc1))
					{
						tempkey = Key.HandyKeyC1;
					}
					else if(tempbuffer[0] == ((byte)0xc2))
					{
						tempkey = Key.HandyKeyC2;
					}
					else if(tempbuffer[0] == ((byte)0xd1))
					{
						tempkey = Key.HandyKeyD1;
					}
					else if(tempbuffer[0] == ((byte)0xd2))
					{
						tempkey = Key.HandyKeyD2;
					}
					else if(tempbuffer[0] == ((byte)0xd3))
					{
						tempkey = Key.HandyKeyD3;
					}
					else if(tempbuffer[0] == ((byte)0xd4))
					{
						tempkey = Key.HandyKeyD4;
					}
					else if(tempbuffer[0] == ((byte)0xd5))
					{
						tempkey = Key.HandyKeyD5;
					}
					else if(tempbuffer[0] == ((byte)0xd6))
					{
						tempkey = Key.HandyKeyD6;
					}
					// Check key function.
					int tempfunctionkey = 0;
					// Bits 0, 1 and 2 of byte 1 add 1, 2 and 4, so the sum equals byte1 & 0x07.
					// For example, 0x05 shows undo and advertising, closes player and passes 5;
					// higher bits are ignored.
					if((tempbuffer[1] & 0x01) == 0x01)
					{
						++tempfunctionkey;
						// Created only when not already shown, so repeated packets with the bit
						// set keep one popup instead of stacking new ones.
						if(mUndoStatusView == null)
						{
							mUndoStatusView = new KeyboardStatusView(mContext, mContext.getString(R.string.keyboard_function_undo), "#FF69B4", 0.7777778f, 1.0f);
							mUndoStatusView.ShowPopupWindow(mPopupParentView);
						}
					}
					else
					{
						// A packet with the bit clear closes the popup, so every key packet brings
						// all three popups in line with its flags.
						if(mUndoStatusView != null)
						{
							mUndoStatusView.ClosePopupWindow();
							mUndoStatusView = null;
						}
					}
					if((tempbuffer[1] & 0x02) == 0x02)
					{
						tempfunctionkey += 2;
						if(mPlayerStatusView == null)
						{
							mPlayerStatusView = new KeyboardStatusView(mContext, mContext.getString(R.string.keyboard_function_player), "#2E8B57", 0.8888889f, 1.0f);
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
					if((tempbuffer[1] & 0x04) == 0x04)
					{
						tempfunctionkey += 4;
						if(mAdvertStatusView == null)
						{
							mAdvertStatusView = new KeyboardStatusView(mContext, mContext.getString(R.string.keyboard_function_advertising), "#7B68EE", 1.0f, 1.0f);
							mAdvertStatusView.ShowPopupWindow(mPopupParentView);
						}
					}
					else
					{
						if(mAdvertStatusView != null)
						{
							mAdvertStatusView.ClosePopupWindow();
							mAdvertStatusView = null;
						}
					}
					// Called after the popups are updated, on the handler's thread, with a key
					// that may be null and a flag sum from 0 to 7.
					mKeyboardNotifyHandler.OnKeyPressed(tempkey, tempfunctionkey);
				}
			}
		}
	}
}
