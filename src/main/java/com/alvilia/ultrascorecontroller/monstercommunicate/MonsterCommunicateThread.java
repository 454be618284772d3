/*
 * Client for a framed TCP protocol. run loops over connecting, reading frames, answering version
 * queries itself and posting every other command, plus status changes, to the supplied Handler.
 * Each frame is FF FE, command id (2 bytes, low byte first), device id, payload length (2 bytes,
 * low byte first), payload, check byte, FD FC. A 100 ms timer posts to the internal handler, which
 * closes the socket after 15 s without heartbeat progress; this breaks the blocked read and makes
 * run reconnect. mSocket, mConnected, mHeartBeatTime and mWorking are shared between the reader,
 * the timer handler and sender threads.
 */
package com.alvilia.ultrascorecontroller.monstercommunicate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Connects to the host on port 2901, reads frames and reconnects forever until cancelled. It waits
 * 5 s after a connect failure and 1 s after other errors, and reconnects at once when the host
 * closes the connection.
 */
public class MonsterCommunicateThread extends Thread {
	/**
	 * Values of Message.what posted to the Handler given to the constructor.
	 */
	public static final int MESSAGE_TYPE_NETWORK_CONNECTING = 1;
	public static final int MESSAGE_TYPE_NETWORK_CONNECTED = 2;
	public static final int MESSAGE_TYPE_NETWORK_DISCONNECTED = 3;
	public static final int MESSAGE_TYPE_COMMAND = 5;	
	public static final int MESSAGE_TYPE_DEBUG = 10;
	
	/**
	 * Set true by start and false by cancel or an interrupted sleep; both loops in run test it.
	 */
	private boolean mWorking = false;
	private Handler mHandler = null;
	private String mHost = "";
	private Socket mSocket = null;
	private boolean mConnected = false;
	/**
	 * Wall-clock ms of the last connect or read progress, which the timer handler measures idle
	 * time against.
	 */
	private long mHeartBeatTime = 0;
	private Timer mTimer = null;
	
	public MonsterCommunicateThread(Context pContext, Handler pHandler, String pHost) {
		mHandler = pHandler;
		mHost = pHost;
		
		mTimer = new Timer();
		// The watchdog starts here, before start(), with its first tick after 100 ms.
		mTimer.schedule(task, 100, 100);
	}
	
	public void start() {
		setName("Monster Communication Thread");
		// Set before super.start so run's first loop test sees true.
		mWorking = true;
		super.start();
	}

	/**
	 * Does not close the socket or interrupt the thread.
	 */
	public void cancel() {
		mWorking = false;
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	private void SendMessage(int pMessageType, Object pObj) {
		Message msg = mHandler.obtainMessage();
		msg.what = pMessageType;
		msg.obj = pObj;
		mHandler.sendMessage(msg);
	}
	
	private void ConnectSocket() throws ConnectionException {
		try {
			Log.i(MonsterCommunicateThread.class.getName(), "Connecting...");
			mConnected = false;
			mSocket = new Socket();
			mSocket.setKeepAlive(true);
			mSocket.setSoLinger(true, 2);
			// A timeout of 0 means reads block without a limit, so the watchdog's close is what
			// ends a silent connection.
			mSocket.setSoTimeout(0);
			mSocket.setTcpNoDelay(true);
			SocketAddress addr = new InetSocketAddress(mHost, 2901);
			// The connect attempt gives up after 2000 ms.
			mSocket.connect(addr, 1000 * 2);
			Log.i(MonsterCommunicateThread.class.getName(), "Connection created.");
			mConnected = true;
			// Resets the heartbeat so the 15 s watchdog counts from the moment of connection.
			mHeartBeatTime = System.currentTimeMillis();
		} catch (Exception ex) {
			Log.e(MonsterCommunicateThread.class.getName(), ex.getStackTrace().toString());
			throw new ConnectionException();
		}
	}
	
	private void DisconnectSocket() {
		if (mSocket != null) {
			if (mConnected) {
				Log.i(MonsterCommunicateThread.class.getName(), "Disconnecting...");
			}
			try {
				mSocket.close();
			} catch (Exception ex) {
				Log.e(MonsterCommunicateThread.class.getName(), ex.getStackTrace().toString());
			} finally {
				// Both fields are cleared even if close throws.
				mSocket = null;
				mConnected = false;
			}
		}
	}
	
	public void run() {
		// Scratch space for the header and tail fields; at most 5 bytes are used at once.
		byte[] commandheaderbyte = new byte[10];
		
		while (mWorking) {
			try {
				SendMessage(MESSAGE_TYPE_NETWORK_CONNECTING, null);
				ConnectSocket();
				SendMessage(MESSAGE_TYPE_NETWORK_CONNECTED, mHost);
				InputStream outerinputstream = mSocket.getInputStream();
					
				// isConnected stays true after the peer closes, so leaving this loop depends on a
				// read returning -1 and the break that follows.
				while (mSocket.isConnected() && mWorking) {
					int Readedsize = 0;
					
					// A -1 at end of stream fails this check, and the break leads through finally
					// to a reconnect.
					Readedsize = outerinputstream.read(commandheaderbyte, 0, 1);
					if (Readedsize != 1) {
						Log.e(MonsterCommunicateThread.class.getName(), "Error when read header 1.");
						break;
					}
					// A wrong byte is discarded and the next byte is tried as the first header
					// byte, which resynchronises the stream.
					if (commandheaderbyte[0] != (byte)0xFF) {
						Log.e(MonsterCommunicateThread.class.getName(), "Received the wrong header 1.");
						continue;
					}
					
					Readedsize = outerinputstream.read(commandheaderbyte, 0, 1);
					if (Readedsize != 1) {
						Log.e(MonsterCommunicateThread.class.getName(), "Error when read header 2.");
						break;
					}
					if (commandheaderbyte[0] != (byte)0xFE) {
						Log.e(MonsterCommunicateThread.class.getName(), "Received the wrong header 2.");
						continue;
					}
					
					Readedsize = 0;
					// read may return fewer bytes than asked, so it loops until all 5 arrive or
					// the stream ends.
					while (Readedsize < 5) {
						int readsize = outerinputstream.read(commandheaderbyte, Readedsize, 5 - Readedsize);
						if (readsize < 0) {
							break;
						}
						Readedsize += readsize;
					}
					if (Readedsize != 5) {
						Log.e(MonsterCommunicateThread.class.getName(), "Error when read command id and device id.");
						break;
					}
					int CommandID = 0;
					int DeviceID = 0;
					int BufferLen = 0;
					// Little-endian: bytes 09 01 give 0x0109. Payload length is at most 65535.
					CommandID = (commandheaderbyte[0] & 0x00FF) | (commandheaderbyte[1] & 0x00FF) << 8;
					DeviceID = commandheaderbyte[2] & 0x00FF;
					BufferLen = (commandheaderbyte[3] & 0x00FF) |(commandheaderbyte[4] & 0x00FF) << 8;
					
					// A length of 0 gives an empty payload, and the read loop is skipped.
					byte[] commandpackagebyte = new byte[BufferLen];
					Readedsize = 0;
					while (Readedsize < BufferLen) {
						// Refreshed while the payload arrives, so the watchdog does not cut off a
						// slow but progressing frame.
						mHeartBeatTime = System.currentTimeMillis();
						
						int readsize = 0;
						try {
							readsize = outerinputstream.read(commandpackagebyte, Readedsize, BufferLen - Readedsize);
						} catch (SocketTimeoutException ex) {
							SendMessage(MESSAGE_TYPE_DEBUG, "Socket timeout happened.");
							continue;
						}
						
						if (readsize >= 0) {
							Readedsize += readsize;
						} else {
							Log.e(MonsterCommunicateThread.class.getName(), "Error when read buffer.");
							break;
						}
					}
					if (Readedsize != BufferLen) {
						Log.e(MonsterCommunicateThread.class.getName(), "Not enough data be readed.");
						break;
					}
					
					Readedsize = 0;
					// The tail is the check byte in [0] and FD FC in [1] and [2]; only the last
					// two are tested.
					while (Readedsize < 3) {
						int readsize = outerinputstream.read(commandheaderbyte, Readedsize, 3 - Readedsize);
						if (readsize < 0) {
							break;
						}
						Readedsize += readsize;
					}
					if (Readedsize != 3) {
						Log.e(MonsterCommunicateThread.class.getName(), "Error when read tail.");
						break;
					}
					if (commandheaderbyte[1] != (byte)0xFD || commandheaderbyte[2] != (byte)0xFC) {
						Log.e(MonsterCommunicateThread.class.getName(), "Received the wrong tail.");
						// A bad tail discards the frame whose payload was already read.
						continue;
					}
					
					mHeartBeatTime = System.currentTimeMillis();
					
					// Version queries are answered on this thread with an empty-payload reply and
					// are never posted to the handler.
					if (CommandID == MonsterCommandPackage.COMMAND_ID_QUERY_VERSION) {
						byte[] outerbuffer = FormatCommand(MonsterCommandPackage.COMMAND_ID_REPLY_VERSION,
								new byte[0]);
						OutputStream outputStream = mSocket.getOutputStream();
						outputStream.write(outerbuffer);
					} else {
						MonsterCommandPackage commandpackage = new MonsterCommandPackage();
						commandpackage.SetCommandID(CommandID);
						commandpackage.SetDeviceID(DeviceID);
						commandpackage.SetBuffer(commandpackagebyte);
						SendMessage(MESSAGE_TYPE_COMMAND, commandpackage);
					}
				}
			} catch (ConnectionException ex) {
				Log.e(MonsterCommunicateThread.class.getName(), "Connection exception happened.");
				// An interrupt during either back-off sleep ends the outer loop.
				try {
					sleep(5 * 1000);
				} catch (Exception ex2) {
					Log.e(MonsterCommunicateThread.class.getName(), "Thread inturrepted");
					mWorking = false;
				}
			} catch (Exception ex) {
				Log.e(MonsterCommunicateThread.class.getName(), ex.getStackTrace().toString());
				try {
					sleep(1 * 1000);
				} catch (Exception ex2) {
					Log.e(MonsterCommunicateThread.class.getName(), "Thread inturrepted.");
					mWorking = false;
				}
			} finally {
				// Reports a disconnect only if a connection had been made and the thread was not
				// cancelled. It must run before DisconnectSocket, which clears mConnected.
				if (mConnected && mWorking) {
					SendMessage(MESSAGE_TYPE_NETWORK_DISCONNECTED, null);
				}
				DisconnectSocket();
			}
		}
	}
	
	/**
	 * The check byte is the wrapping byte sum of bytes 2 through 6 and the payload. For an empty
	 * reply version frame: 0x02 + 0x52 = 0x54, giving FF FE 02 00 52 00 00 54 FD FC.
	 */
	private byte[] FormatCommand(int pCommandID, byte[] pCommandPackageBuffer) {
		byte[] buffer = new byte[pCommandPackageBuffer.length + 10];
		byte commandcheck = 0;
		
		buffer[0] = (byte)0xFF;
		buffer[1] = (byte)0xFE;
		buffer[2] = (byte)(pCommandID & 0xFF);
		commandcheck += buffer[2];
		buffer[3] = (byte)((pCommandID >> 8) & 0xFF);
		commandcheck += buffer[3];
		buffer[4] = (byte)MonsterCommandPackage.DEVICE_ID_SOFTWARE_TABLET;
		commandcheck += buffer[4];
		buffer[5] = (byte)((pCommandPackageBuffer.length) & 0xFF);
		commandcheck += buffer[5];
		buffer[6] = (byte)((pCommandPackageBuffer.length >> 8) & 0xFF);
		commandcheck += buffer[6];
		
		for (int i = 0; i < pCommandPackageBuffer.length; i++) {
			buffer[i+7] = pCommandPackageBuffer[i];
			commandcheck += buffer[i+7];
		}
		
		buffer[pCommandPackageBuffer.length+7] = commandcheck;
		buffer[pCommandPackageBuffer.length+8] = (byte)0xFD;
		buffer[pCommandPackageBuffer.length+9] = (byte)0xFC;
		
		return buffer;
	}
	
	/**
	 * Only checks that a socket exists, then writes on a new thread so the caller never blocks on
	 * the network; write errors are only logged.
	 */
	public void SendCommandPackage(List<MonsterCommandPackage> pCommandPackageList) throws CommunicationException {
		if (mSocket == null) {
			Log.e(MonsterCommunicateThread.class.getName(), "Socket not created yet.");
			throw new CommunicationException();
		}
		
		SendCommandThread commandthread = new SendCommandThread(pCommandPackageList);
		commandthread.start();
	}

	/**
	 * Runs on the Timer's thread and only posts what = 0; the idle check happens in handler.
	 */
	TimerTask task = new TimerTask() {		
		public void run() {
			Message message = handler.obtainMessage();
			message.what = 0;
			
			handler.sendMessage(message);
		}
	};
	
	/**
	 * Bound to the looper of the thread that constructs this object, because field initializers
	 * run during construction.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				if (!mConnected) {return;}
				long timedelta = System.currentTimeMillis() - mHeartBeatTime;
				// Closing the socket makes the reader's blocked read throw, which takes run's
				// general catch path: a 1 s wait, then a reconnect.
				if (timedelta > 15 * 1000 && mSocket != null) {
					try {
						mSocket.close();
					} catch (Exception ex) {
						Log.e(MonsterCommunicateThread.class.getName(), ex.getStackTrace().toString());
					}
				}
				break;
			}
		}
	};
	
	class SendCommandThread extends Thread {
		private List<MonsterCommandPackage> mCommandPackageList;
		public SendCommandThread(List<MonsterCommandPackage> pCommandPackageList) {
			mCommandPackageList = pCommandPackageList;
		}
		public void run() {
			try {
				// Reads mSocket when it runs, so the socket it uses is whichever is current then.
				OutputStream outputStream = mSocket.getOutputStream();
				for (int i = 0; i < mCommandPackageList.size(); i++) {					
					MonsterCommandPackage commandpackage = mCommandPackageList.get(i);
					byte[] buffer = FormatCommand(commandpackage.GetCommandID(), commandpackage.GetBuffer());
					outputStream.write(buffer);
				}
			} catch (Exception ex) {
				Log.e(MonsterCommunicateThread.class.getName(), ex.getStackTrace().toString());
			}
		}
	}
	
	/**
	 * Used to tell connect failures (5 s wait) from other errors (1 s wait) in run.
	 */
	private class ConnectionException extends Exception {
		private static final long serialVersionUID = 1L;
	}
	private class CommunicationException extends Exception {
		private static final long serialVersionUID = 1L;
	}
}
