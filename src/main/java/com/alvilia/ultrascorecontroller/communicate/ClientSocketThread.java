/*
 * Keeps a TCP connection to port 2751 on a host that can change at runtime, reconnecting in a loop
 * until cancel. It turns the framed byte stream into CommandPackage objects and posts them to the
 * caller's Handler, along with connecting, connected and disconnected notices. A Timer fires every
 * 100 ms into an inner Handler, which closes the socket when neither a heartbeat nor a frame has
 * arrived for over ten seconds; this makes the blocking read in run throw, so the loop starts
 * over. SendCommandPackage writes frames through the same socket on the caller's thread. Each
 * frame is 0xFD, a little-endian length, an id, the payload and 0xDF.
 */
package com.alvilia.ultrascorecontroller.communicate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class ClientSocketThread extends Thread
{
    public static final int MESSAGE_TYPE_NETWORK_CONNECTING = 1;
    public static final int MESSAGE_TYPE_NETWORK_CONNECTED = 2;
    public static final int MESSAGE_TYPE_NETWORK_DISCONNECTED = 3;
    public static final int MESSAGE_TYPE_COMMAND = 5;

    private volatile boolean mWorking = false;
    private Handler mHandler = null;
    private String mHost = "";
    private volatile Socket mSocket = null;
    private volatile boolean mConnected = false;
    /**
     * Time in ms of the last heartbeat byte or valid frame; run writes it and the watchdog handler
     * reads it on another thread.
     */
    private volatile long mHeartBeatTime = 0;
    private Timer mTimer = null;
    
    /**
     * Uses the no-argument Handler constructor, so it is bound to the looper of the thread that
     * constructs this object, and the watchdog check runs there rather than on this thread.
     */
    final Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if (msg.what == 0) {
                // Example: if the last heartbeat came at t=0, the first tick after t=10000 closes
                // the socket. run then catches the read exception, waits one second, reports the
                // disconnect and reconnects.
                if (mConnected&&((System.currentTimeMillis()-mHeartBeatTime)>10000)) {
                    if (mSocket != null) {
                        try {
                            mSocket.close();
                        }
                        catch (Exception error) {
                            Log.e(ClientSocketThread.class.getName(), error.getStackTrace().toString());
                        }
                    }
                }
            }
            else if (msg.what == MESSAGE_TYPE_NETWORK_CONNECTING) {
                if (!mConnected) {
                    mHost = (String)msg.obj;
                }
            }
        }
    };
    
    TimerTask task=new TimerTask()
    {
        @Override
        public void run()
        {
            Message message = handler.obtainMessage();
            message.what = 0;
            handler.sendMessage(message);
        }
    };
    
    /**
     * The watchdog timer starts here, before start is called, with a 100 ms delay and a 100 ms
     * period; pContext is not kept.
     */
    public ClientSocketThread(Context pContext, Handler pHandler)
    {
        mHandler = pHandler;
        mTimer = new Timer();
        mTimer.schedule(task, 100, 100);
    }
    
    @Override
    public void start()
    {
        setName("Client Socket Thread");
        mWorking = true;
        super.start();
    }
    
    /**
     * mWorking is cleared first so that the finally block in run does not report a disconnect. The
     * socket is copied to a local because run may set mSocket to null at the same time.
     */
    public void cancel()
    {
        mWorking = false;
        if (mTimer != null) {
            mTimer.cancel();
        }
        Socket socket = mSocket;
        if (socket != null) {
            try {
                socket.close();
            }
            catch (Exception error) {
                Log.e(ClientSocketThread.class.getName(), error.getStackTrace().toString());
            }
        }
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
        try {
            Log.i(ClientSocketThread.class.getName(), "Connecting...");
            mConnected = false;
            mSocket = new Socket();
            mSocket.setKeepAlive(true);
            mSocket.setSoLinger(true, 2);
            // Zero means reads block without limit; only the ten-second heartbeat watchdog breaks
            // a silent connection.
            mSocket.setSoTimeout(0);
            mSocket.setTcpNoDelay(true);
            // The attempt gives up after 2000 ms. Any failure becomes a ConnectionException, and
            // run then waits five seconds before trying again.
            mSocket.connect(new InetSocketAddress(mHost, 2751), 2000);
            Log.i(ClientSocketThread.class.getName(), "Connection created.");
            mConnected = true;
            // Starting the clock at connect time gives the server ten seconds to send its first
            // heartbeat.
            mHeartBeatTime = System.currentTimeMillis();
        }
        catch (Exception error) {
            Log.e(ClientSocketThread.class.getName(), error.getStackTrace().toString());
            throw new ConnectionException();
        }
    }
    
    private void DisconnectSocket()
    {
        if (mSocket != null) {
            if (mConnected) {
                Log.i(ClientSocketThread.class.getName(), "Disconnecting...");
            }
            try {
                mSocket.close();
            }
            catch (Exception error) {
                Log.e(ClientSocketThread.class.getName(), error.getStackTrace().toString());
            }
            finally {
                mSocket = null;
                mConnected = false;
            }
        }
    }
    
    @Override
    public void run()
    {
        // Declared outside the reconnect loop, so a buffer grown for a large frame is kept for
        // later frames and later connections.
        byte[] buffer = new byte[65536];
        while (mWorking) {
            try {
                SendMessage(MESSAGE_TYPE_NETWORK_CONNECTING, null);
                ConnectSocket();
                SendMessage(MESSAGE_TYPE_NETWORK_CONNECTED, mHost);
                InputStream inputstream = mSocket.getInputStream();
                // isConnected stays true once a socket has connected, even after close. The loop
                // therefore ends through the mWorking check, a failed header read or an exception.
                while (mSocket.isConnected()) {
                    if (!mWorking) {
                        break;
                    }
                    // A read of -1 (end of stream) leaves the loop. finally then drops the socket,
                    // and the outer loop reconnects at once with no delay.
                    if (inputstream.read(buffer, 0, 1) != 1) {
                        // error
                        Log.e(ClientSocketThread.class.getName(), "Error when read header.");
                        break;
                    }
                    // 0xFC is a lone heartbeat byte with nothing after it.
                    if (buffer[0] == -4) {
                        mHeartBeatTime = System.currentTimeMillis();
                        continue;
                    }
                    // Any byte other than 0xFD is skipped, so the reader moves forward one byte at
                    // a time until it finds a start byte.
                    if (buffer[0] != -3) {
                        // error
                        Log.e(ClientSocketThread.class.getName(), String.format("Received the wrong header '%d'.", buffer[0]&0x000000FF));
                        continue;
                    }
                    int headerreadedsize = 0;
                    // The four length bytes may arrive over several reads. They fill buffer[0..3],
                    // which the frame body later overwrites.
                    while (headerreadedsize < 4) {
                        int headercurreadedsize = inputstream.read(buffer, headerreadedsize, 4-headerreadedsize);
                        if (headercurreadedsize < 0) {
                            break;
                        }
                        headerreadedsize += headercurreadedsize;
                    }
                    if (headerreadedsize != 4) {
                        // error
                        Log.e(ClientSocketThread.class.getName(), "Error when read header.");
                        continue;
                    }
                    // Little-endian: the bytes 05 00 00 00 give a length of 5, which means one id
                    // byte and four payload bytes, followed by the footer.
                    int length = ((buffer[0]&0x000000FF))|((buffer[1]&0x000000FF)<<8)|((buffer[2]&0x000000FF)<<16)|((buffer[3]&0x000000FF)<<24);
                    // Rejecting these values keeps length+1 within int range for the body read.
                    if (length < 0 || length == Integer.MAX_VALUE) {
                        // error
                        Log.e(ClientSocketThread.class.getName(), String.format("Received the wrong length '%d'.", length));
                        continue;
                    }
                    int curreadedsize = 0;
                    int readedsize = 0;
                    // Reads length+1 bytes: the id at buffer[0], the payload at
                    // buffer[1..length-1] and the footer at buffer[length]; each read asks for no
                    // more than that, so the next frame's bytes stay in the stream.
                    while (readedsize<length+1) {
                        if (readedsize == buffer.length) {
                            // The buffer grows only when full. It doubles but is capped at
                            // length+1, using long arithmetic so the doubling cannot overflow; for
                            // example, length 100000 grows 65536 to min(100001, 131072) = 100001.
                            buffer = Arrays.copyOf(buffer, (int) Math.min((long) length+1, (long) buffer.length*2));
                        }
                        curreadedsize = inputstream.read(buffer, readedsize, Math.min(length+1, buffer.length)-readedsize);
                        if (curreadedsize < 0) {
                            // error
                            Log.e(ClientSocketThread.class.getName(), "Error when read buffer.");
                            break;
                        }
                        readedsize += curreadedsize;
                    }
                    if (readedsize != length+1) {
                        // error
                        Log.e(ClientSocketThread.class.getName(), "Not enough data be readed.");
                        continue;
                    }
                    if (buffer[length] != -33) {
                        // error
                        Log.e(ClientSocketThread.class.getName(), String.format("Received the wrong footer '%d'.", buffer[length]&0x000000FF));
                        continue;
                    }
                    mHeartBeatTime = System.currentTimeMillis();
                    CommandPackage commandpackage = new CommandPackage();
                    // The id byte is sign-extended into the int, so ids from 0x80 up arrive
                    // negative, while 0x11 to 0x14 stay positive.
                    commandpackage.SetId(buffer[0]);
                    // A length of 1 means the frame has no payload, and the package's buffer is
                    // left null.
                    if (length > 1) {
                        byte[] newbuffer = new byte[length-1];
                        for (int i=0;i<length-1;i++) {
                            newbuffer[i] = buffer[i+1];
                        }
                        commandpackage.SetBuffer(newbuffer);
                    }
                    SendMessage(MESSAGE_TYPE_COMMAND, commandpackage);
                }
            }
            catch (@SuppressWarnings("unused") ConnectionException e) {
                Log.e(ClientSocketThread.class.getName(), "Connection exception happened.");
                try {
                    // Connecting failed: wait five seconds before retrying. An interrupt during
                    // the wait stops the thread.
                    sleep(5000);
                }
                catch (Exception error) {
                    Log.e(ClientSocketThread.class.getName(), "Thread inturrepted.");
                    mWorking = false;
                }
            }
            catch (Exception error) {
                Log.e(ClientSocketThread.class.getName(), error.getStackTrace().toString());
                try {
                    // Other failures wait one second, including a socket closed by the watchdog.
                    sleep(1000);
                }
                catch (Exception error1) {
                    Log.e(ClientSocketThread.class.getName(), "Thread inturrepted.");
                    mWorking = false;
                }
            }
            finally {
                // A disconnect is reported only for a connection that had succeeded and was not
                // ended by cancel.
                if (mConnected&&mWorking) {
                    SendMessage(MESSAGE_TYPE_NETWORK_DISCONNECTED, null);
                }
                DisconnectSocket();
            }
        }
    }

    /**
     * Runs on the caller's thread and writes one frame; the package's buffer must be non-null.
     * Example: id 0x14 with payload AA BB gives FD 03 00 00 00 14 AA BB DF, where the length
     * counts the id plus the payload.
     */
    public void SendCommandPackage(CommandPackage pCommandPackage)throws CommunicationException
    {
        // Only null is checked here. A socket that exists but has not connected makes
        // getOutputStream throw, which also ends as a CommunicationException.
        if (mSocket == null) {
            Log.e(ClientSocketThread.class.getName(), "Socket not created yet.");
            throw new CommunicationException();
        }
        
        byte[] buffer = new byte[pCommandPackage.GetBuffer().length+7];
        
        buffer[0] = -3;
        buffer[1] = (byte) ((pCommandPackage.GetBuffer().length+1)&0x000000FF);
        buffer[2] = (byte) (((pCommandPackage.GetBuffer().length+1)>>8)&0x000000FF);
        buffer[3] = (byte) (((pCommandPackage.GetBuffer().length+1)>>16)&0x000000FF);
        buffer[4] = (byte) (((pCommandPackage.GetBuffer().length+1)>>24)&0x000000FF);
        buffer[5] = (byte) (pCommandPackage.GetId());
        
        for (int i=0;i<pCommandPackage.GetBuffer().length;i++) {
            buffer[i+6] = pCommandPackage.GetBuffer()[i];
        }
        
        buffer[pCommandPackage.GetBuffer().length+6] = (byte) 223;
        
        try {
            OutputStream outputstream = mSocket.getOutputStream();
            outputstream.write(buffer);
        }
        catch (Exception error) {
            Log.e(ClientSocketThread.class.getName(), error.getStackTrace().toString());
            throw new CommunicationException();
        }
    }
    
    /**
     * ConnectSocket reads the host, so a new value takes effect only on the next connection
     * attempt and an open connection is kept.
     */
    public void UpdateHost(String pHost)
    {
        if (!mHost.equals(pHost)) {
            mHost = pHost;
        }
    }
    
    private class ConnectionException extends Exception
    {
        private static final long serialVersionUID = 1L;
    }
    
    private class CommunicationException extends Exception
    {
        private static final long serialVersionUID = 1L;
    }
}
