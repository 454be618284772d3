/*
 * Keeps a TCP connection to the software at the given host on port 2751, parses framed commands
 * from it, and reports connection changes and received commands to the caller's Handler. run()
 * loops while working: it connects, reads frames, and reconnects after a delay. A 100 ms timer
 * posts to an internal Handler, which closes the socket once 15 seconds pass without a heartbeat
 * or data; this unblocks the read and forces a reconnect. Outgoing packages are framed and written
 * on one executor thread, and cancel() stops the loop, timer, socket and executor.
 */
package com.alvilia.ultrascorecontroller.softwarecommunicate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SoftwareCommunicateThread extends Thread {
	
	/**
	 * Values of Message.what sent to the caller's Handler: CONNECTING carries null, CONNECTED the
	 * host string, DISCONNECTED null, COMMAND a SoftwareCommandPackage and DEBUG a text string.
	 */
	public static final int MESSAGE_TYPE_NETWORK_CONNECTING = 1;
	public static final int MESSAGE_TYPE_NETWORK_CONNECTED = 2;
	public static final int MESSAGE_TYPE_NETWORK_DISCONNECTED = 3;
	public static final int MESSAGE_TYPE_COMMAND = 5;
	public static final int MESSAGE_TYPE_DEBUG = 10;
	
	private boolean mWorking = false;
	private Handler mHandler = null;
	private String mHost = "";
	private Socket mSocket = null;
	private boolean mConnected = false;
	/**
	 * Time of the last heartbeat byte, payload chunk or complete frame; both the watchdog and the
	 * header check compare it against 15000 ms.
	 */
	private long mHeartBeatTime = 0;
	private Timer mTimer = null;
	// one sender thread, so that packages reach the software in the order they were sent
	private final ExecutorService mSendExecutor = Executors.newSingleThreadExecutor();
	
	/**
	 * Created without a Looper argument, so it runs on the thread that constructs this object;
	 * what 0x00 is the timer's watchdog tick and what 0x01 sets a new host while disconnected.
	 */
	final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 0x00)
            {
            	if(mConnected)
            	{
	            	// Reads have no timeout of their own, so closing the socket here is what makes
	            	// the blocking read in run() throw and leads to a reconnect; a last heartbeat
	            	// 15001 ms ago triggers it.
	            	if(System.currentTimeMillis() - mHeartBeatTime > 15000)
	            	{
	            		if(mSocket != null)
	            		{
	            			try
	            			{
	            				mSocket.close();
	            			}
	            			catch(Exception ex)
	            			{
	            				Log.e(SoftwareCommunicateThread.class.getName(), ex.getStackTrace().toString());
	            			}
	            		}
	            	}
            	}
            }
            if (msg.what == 0x01)
            {
            	//It's not connected.
            	if(mConnected == false)
            		mHost = (String)msg.obj;
            }
        }
	};
	
	TimerTask task = new TimerTask(){
		public void run(){
            Message message = handler.obtainMessage();
            message.what = 0x00;
            handler.sendMessage(message);
        }
	};

	public SoftwareCommunicateThread(Context pContext, Handler pHandler)
	{
		super();
		mHandler = pHandler;

		mTimer = new  Timer();
		mTimer.schedule(task, 100, 100);
	}
	
	@Override
	public void start()
	{
		setName("Client Socket Thread");
		mWorking = true;
		super.start();
	}
	
	public void cancel()
	{
		mWorking = false;
		if(mTimer != null)
			mTimer.cancel();
		// Copied to a local because run() may set mSocket to null at the same time; closing it
		// unblocks any read in progress.
		Socket tSocket = mSocket;
		if(tSocket != null)
		{
			try
			{
				tSocket.close();
			}
			catch(Exception ex)
			{
				Log.e(SoftwareCommunicateThread.class.getName(), ex.getStackTrace().toString());
			}
		}
		mSendExecutor.shutdown();
	}
	
	private void SendMessage(int pMessageType, Object pObject)
	{
		Message msg = mHandler.obtainMessage();
		msg.what = pMessageType;
		msg.obj = pObject;
		mHandler.sendMessage(msg);
	}
	
	private void ConnectSocket() throws ConnectionException
	{
		try
		{
			Log.i(SoftwareCommunicateThread.class.getName(), "Connecting...");
			mConnected = false;
    		mSocket = new Socket();
    		mSocket.setKeepAlive(true);
			// The 2 second linger lets close() wait that long for unsent data; a timeout of 0
			// makes reads block with no limit, which leaves stalls to the watchdog.
			mSocket.setSoLinger(true, 2);
			mSocket.setSoTimeout(0);
			mSocket.setTcpNoDelay(true);
			
			// Any failure is rethrown as ConnectionException, so run() waits 5 seconds instead of
			// 1 before retrying.
			mSocket.connect(new InetSocketAddress(mHost, 2751), 2000);
			Log.i(SoftwareCommunicateThread.class.getName(), "Connection created.");
			mConnected = true;
			// Starting the heartbeat clock here gives the peer 15 seconds to send its first byte.
			mHeartBeatTime = System.currentTimeMillis();
		}
		catch(Exception ex)
		{
			Log.e(SoftwareCommunicateThread.class.getName(), ex.getStackTrace().toString());
			throw new ConnectionException();
		}
	}
	
	private void DisconnectSocket()
	{
		if(mSocket != null)
		{
			if(mConnected == true)
				Log.i(SoftwareCommunicateThread.class.getName(), "Disconnecting...");
			try {
				mSocket.close();
			} catch (Exception e1) {
				Log.e(SoftwareCommunicateThread.class.getName(), e1.getStackTrace().toString());
			}
			finally
			{
				mSocket = null;
				mConnected = false;
			}
		}
	}
	
	@Override
	public void run()
	{
		byte[] tBuffer = new byte[10];
		while(mWorking)
		{
			try
			{
				SendMessage(MESSAGE_TYPE_NETWORK_CONNECTING, null);
				ConnectSocket();
				SendMessage(MESSAGE_TYPE_NETWORK_CONNECTED, mHost);
				
				InputStream tInStream = mSocket.getInputStream();
				// Frame layout: 0xFD, a four-byte little-endian length, one command id byte, a
				// payload of length minus one bytes, then 0xDF; a lone 0xFC byte is a heartbeat.
				while(mSocket.isConnected() && (mWorking == true))
				{
					int tHeaderSize = tInStream.read(tBuffer, 0, 1);
					if(tHeaderSize < 0)
						throw new Exception("Connection closed.");
					if(tHeaderSize != 1)
					{
                        Log.e(SoftwareCommunicateThread.class.getName(), "Error when read header.");
                        if(System.currentTimeMillis() - mHeartBeatTime > 15000)
                        {
                        	throw new Exception("Timeout");
                        }
                        continue;
					}

					if(tBuffer[0] == (byte)0xFC)
					{
						mHeartBeatTime = System.currentTimeMillis();
						continue;
					}

					// Any other byte is logged and skipped, so the reader resyncs on the next
					// 0xFD.
					if(tBuffer[0] != (byte)0xFD)
                    {
                        Log.e(SoftwareCommunicateThread.class.getName(), String.format("Received the wrong header '%d'.", tBuffer[0] & 0xFF));
                        continue;
                    }
					
					int tLengthSize = 0;
					while(tLengthSize < 4)
					{
						// read may return fewer bytes than asked, so this loops until all four
						// length bytes arrive or the stream ends.
						int tCurSize = tInStream.read(tBuffer, tLengthSize, 4 - tLengthSize);
						if(tCurSize < 0)
							break;
						tLengthSize += tCurSize;
					}
					if(tLengthSize != 4)
					{
                        Log.e(SoftwareCommunicateThread.class.getName(), "Error when read header.");
                        continue;
					}

                    // Little-endian: bytes 05 01 00 00 give 5 + 256 = 261, which is the command id
                    // plus 260 payload bytes.
                    int tLength = (tBuffer[0] & 0xFF) | ((tBuffer[1] & 0xFF) << 8) | ((tBuffer[2] & 0xFF) << 16) | ((tBuffer[3] & 0xFF) << 24);

                    // The length must at least cover the command id; a top byte of 0x80 or more
                    // makes the value negative, so it is rejected here too.
                    if(tLength < 1)
                    {
                        Log.e(SoftwareCommunicateThread.class.getName(), String.format("Received the wrong length '%d'.", tLength));
                        continue;
                    }
                  
                    if(tInStream.read(tBuffer, 0, 1) != 1)
                    {
                        Log.e(SoftwareCommunicateThread.class.getName(), "Error when read command id.");
                        continue;
                    }

                    int tCommandId = tBuffer[0] & 0xFF;

                    // The capacity is capped at 4096 so that a large declared length does not
                    // allocate its full size before the data arrives.
                    ByteArrayOutputStream tCommandStream = new ByteArrayOutputStream(Math.min(tLength - 1, 4096));
                    byte[] tChunk = new byte[4096];
                    int tReadedSize = 0;

                    while(tReadedSize < tLength - 1)
                    {
                    	// Refreshed on each chunk so that a long transfer is not closed by the
                    	// watchdog.
                    	mHeartBeatTime = System.currentTimeMillis();

                    	try
                    	{
	                        // Never reads past the payload, so the tail byte stays in the stream.
	                        int tCurReadedSize = tInStream.read(tChunk, 0, Math.min(tChunk.length, tLength - 1 - tReadedSize));
	                        if(tCurReadedSize < 0)
	                        {
	                            Log.e(SoftwareCommunicateThread.class.getName(), "Error when read buffer.");
	                            break;
	                        }
	                        tCommandStream.write(tChunk, 0, tCurReadedSize);
	                        tReadedSize += tCurReadedSize;
                    	}
                    	catch(SocketTimeoutException ex)
                    	{
                    		SendMessage(MESSAGE_TYPE_DEBUG, "Socket timeout happened.");
                    	}
                    }

                    // The count is short only when the stream ended mid-payload; the partial frame
                    // is dropped.
                    if(tReadedSize != tLength - 1)
                    {
                        Log.e(SoftwareCommunicateThread.class.getName(), "Not enough data be readed.");
                        continue;
                    }

                    byte[] tCommandBuffer = tCommandStream.toByteArray();

                    if(tInStream.read(tBuffer, 0, 1) != 1)
                    {
                        Log.e(SoftwareCommunicateThread.class.getName(), "Error when read tail.");
                        continue;
                    }

                    if(tBuffer[0] != (byte)0xDF)
                    {
                        Log.e(SoftwareCommunicateThread.class.getName(), String.format("Received the wrong tail '%d'.", tBuffer[0] & 0xFF));
                        continue;
                    }

                    mHeartBeatTime = System.currentTimeMillis();
                    SoftwareCommandPackage tCommandPackage = new SoftwareCommandPackage();
                    tCommandPackage.SetId(tCommandId);
                    tCommandPackage.SetBuffer(tCommandBuffer);
                    SendMessage(MESSAGE_TYPE_COMMAND, tCommandPackage);
				}
			}
			catch(ConnectionException cectEx)
			{
				Log.e(SoftwareCommunicateThread.class.getName(), "Connection exception happened.");
				try {
					sleep(5000);
				} catch (Exception e) {
					Log.e(SoftwareCommunicateThread.class.getName(), "Thread interrupted.");
					mWorking = false;
				}
			}
			catch(Exception ex)
			{
				Log.e(SoftwareCommunicateThread.class.getName(), ex.getStackTrace().toString());
				try {
					// Errors after connecting, including a socket closed by the watchdog or by
					// cancel(), wait 1 second before reconnecting; an interrupt ends the loop
					// instead.
					sleep(1000);
				} catch (Exception e) {
					Log.e(SoftwareCommunicateThread.class.getName(), "Thread inturrepted.");
					mWorking = false;
				}
			}
			finally
			{
				// Checked before DisconnectSocket() clears mConnected, so the notice follows only
				// a successful connect and is not sent after cancel().
				if(mConnected && mWorking)
					SendMessage(MESSAGE_TYPE_NETWORK_DISCONNECTED, null);
				
				DisconnectSocket();
			}
		}
	}
	
	public void SendCommandPackage(SoftwareCommandPackage pCommandPackage) throws CommunicationException
	{
		// Only checks that a socket exists; the write happens later on the executor, and a failure
		// there is only logged, so the caller is not told of it.
		if(mSocket == null)
		{
			Log.e(SoftwareCommunicateThread.class.getName(), "Socket not created yet.");
			throw new CommunicationException();
		}

		// A single-thread executor writes packages in submission order, so frames never
		// interleave.
		mSendExecutor.execute(new SendCommandThread(pCommandPackage));
	}
	
	public void UpdateHost(String pNewHost)
	{
		// The host is read only when connecting, so the current connection is kept and the new
		// host is used on the next attempt.
		if(mHost.equals(pNewHost) == false)
			mHost = pNewHost;
	}
	
	class SendCommandThread extends Thread
	{
		private SoftwareCommandPackage mCommandPackage;
		
		SendCommandThread(SoftwareCommandPackage pCommandPackage)
		{
			mCommandPackage = pCommandPackage;
		}
		
		@Override
		public void run()
		{
			try
			{
                byte[] tBuffer;
                // Seven extra bytes hold the header, the four length bytes, the command id and the
                // tail; a 3 byte payload gives a 10 byte frame with length 4.
                tBuffer = new byte[mCommandPackage.GetBuffer().length + 7];
                tBuffer[0] = (byte)0xFD;
                tBuffer[1] = (byte)((mCommandPackage.GetBuffer().length + 1) & 0xFF);
                tBuffer[2] = (byte)(((mCommandPackage.GetBuffer().length + 1) >> 8) & 0xFF);
                tBuffer[3] = (byte)(((mCommandPackage.GetBuffer().length + 1) >> 16) & 0xFF);
                tBuffer[4] = (byte)(((mCommandPackage.GetBuffer().length + 1) >> 24) & 0xFF);
                // Only the low 8 bits of the id are sent.
                tBuffer[5] = (byte)mCommandPackage.GetId();
                for(int i = 0; i < mCommandPackage.GetBuffer().length; i++)
                {
                    tBuffer[i + 6] = mCommandPackage.GetBuffer()[i];
                }
                tBuffer[mCommandPackage.GetBuffer().length + 6] = (byte)0xDF;

                // Reads mSocket at send time, so a package queued before a reconnect goes to
                // whichever socket is current then.
                OutputStream tOutputStream = mSocket.getOutputStream();
                tOutputStream.write(tBuffer);
			}
			catch(Exception ex)
			{
				Log.e(SoftwareCommunicateThread.class.getName(), ex.getStackTrace().toString());
			}
		}
	}
	
	private class ConnectionException extends Exception{
		private static final long serialVersionUID = 1L;
		
	}
	
	private class CommunicationException extends Exception{
		private static final long serialVersionUID = 1L;
		
	}
}
