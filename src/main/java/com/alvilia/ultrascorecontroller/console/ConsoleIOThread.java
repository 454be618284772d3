package com.alvilia.ultrascorecontroller.console;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hoho.android.usbserial.driver.UsbSerialDriver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Reads the console's frames from the serial driver and posts each one to the handler: what is
 * the frame's command byte, obj its data bytes.
 * 
 * A frame is 0xfb, the command byte, a two-byte big-endian data length, the data, then 0xbf (the
 * same layout ConsoleController writes). Bytes before a header, and frames without the footer,
 * are skipped.
 */
public class ConsoleIOThread extends Thread {
	
	private static final byte FRAME_HEADER = (byte) 0xfb;
	private static final byte FRAME_FOOTER = (byte) 0xbf;
	
	// Each read waits at most this long, so cancel() is noticed soon.
	private static final int READ_TIMEOUT = 100;
	
	private Handler mHandler = null;
	private UsbSerialDriver mSerialDriver = null;
	private volatile boolean mWorking = false;
	
	// Bytes read but not yet taken as a whole frame.
	private ByteArrayOutputStream mReceivedStream = new ByteArrayOutputStream();
	
	public ConsoleIOThread(Handler pHandler, UsbSerialDriver pSerialDriver) {
		super();
		mHandler = pHandler;
		mSerialDriver = pSerialDriver;
	}
	
	@Override
	public void start() {
		setName("Console IO Thread");
		mWorking = true;
		super.start();
	}
	
	public void cancel() {
		mWorking = false;
		interrupt();
	}
	
	private void SendMessage(int pCommand, byte[] pData) {
		Message msg = mHandler.obtainMessage();
		msg.what = pCommand;
		msg.obj = pData;
		mHandler.sendMessage(msg);
	}
	
	@Override
	public void run() {
		byte[] readbuffer = new byte[4096];
		
		while (mWorking) {
			int readsize = 0;
			try {
				readsize = mSerialDriver.read(readbuffer, READ_TIMEOUT);
			} catch (IOException e) {
				Log.e(ConsoleIOThread.class.getName(), "Error when read device: " + e.getMessage());
				try {
					sleep(READ_TIMEOUT);
				} catch (InterruptedException e2) {
					break;
				}
				continue;
			}
			
			if (readsize > 0) {
				mReceivedStream.write(readbuffer, 0, readsize);
				ProcessReceivedData();
			}
		}
	}
	
	/**
	 * Takes every whole frame from the received bytes and keeps the rest for the next read.
	 */
	private void ProcessReceivedData() {
		byte[] received = mReceivedStream.toByteArray();
		int position = 0;
		
		while (mWorking) {
			// find header
			while (position < received.length && received[position] != FRAME_HEADER) {
				position++;
			}
			// header, command and data length
			if (received.length - position < 4) {
				break;
			}
			int command = received[position + 1] & 0xff;
			int datalength = ((received[position + 2] & 0xff) << 8) | (received[position + 3] & 0xff);
			// whole frame not read yet
			if (received.length - position < datalength + 5) {
				break;
			}
			if (received[position + datalength + 4] != FRAME_FOOTER) {
				// not a frame: look for the next header after this one
				Log.w(ConsoleIOThread.class.getName(), "Received the wrong footer.");
				position++;
				continue;
			}
			
			byte[] data = new byte[datalength];
			System.arraycopy(received, position + 4, data, 0, datalength);
			SendMessage(command, data);
			
			position += datalength + 5;
		}
		
		mReceivedStream.reset();
		if (position < received.length) {
			mReceivedStream.write(received, position, received.length - position);
		}
	}
}
