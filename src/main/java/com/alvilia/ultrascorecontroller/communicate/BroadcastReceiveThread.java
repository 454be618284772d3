/*
 * Listens on UDP port 2752 in a background thread and posts each datagram, decoded as text, to the
 * supplied Handler with what set to MESSAGE_TYPE_BROADCAST_RECEIVE. cancel stops it by closing the
 * socket, which makes the blocked receive throw, so run logs the exception and falls through to
 * its finally block.
 */
package com.alvilia.ultrascorecontroller.communicate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class BroadcastReceiveThread extends Thread
{
    public static final int MESSAGE_TYPE_BROADCAST_RECEIVE = 6;
    
    private Context mContext = null;
    private Handler mHandler = null;
    private DatagramSocket mDatagramSocket = null;
    
    public BroadcastReceiveThread(Context pContext, Handler pHandler)
    {
        mContext = pContext;
        mHandler = pHandler;
    }
    
    @Override
    public void start()
    {
        setName("Broadcast Receive Thread");
        super.start();
    }
    
    /**
     * Interrupting alone does not wake a thread blocked in DatagramSocket.receive; closing the
     * socket does, with an exception that run catches.
     */
    public void cancel()
    {
        interrupt();
        if (mDatagramSocket != null) {
            try {
                mDatagramSocket.close();
                mDatagramSocket = null;
            }
            catch (Exception error) {
                Log.e(BroadcastReceiveThread.class.getName(), error.getStackTrace().toString());
            }
        }
    }

    private void SendMessage(Object pObject)
    {
        Message msg = mHandler.obtainMessage();
        msg.what = MESSAGE_TYPE_BROADCAST_RECEIVE;
        msg.obj = pObject;
        mHandler.sendMessage(msg);
    }
    
    @Override
    public void run()
    {
        try {
            // If another socket already holds port 2752 this throws, and the thread logs it and
            // ends at once.
            mDatagramSocket = new DatagramSocket(2752);
            // Datagrams longer than 1024 bytes are cut to that size.
            byte[] data = new byte[1024];
            DatagramPacket packet = new DatagramPacket(data, data.length);
            while (!interrupted()) {
                mDatagramSocket.receive(packet);
                // Only the received length is decoded, using the platform default charset.
                String result = new String(packet.getData(), packet.getOffset(), packet.getLength());
                SendMessage(result);
            }
        }
        catch (Exception error) {
            Log.e(BroadcastReceiveThread.class.getName(), error.getStackTrace().toString());
        }
        finally {
            if (mDatagramSocket != null) {
                mDatagramSocket.close();
                mDatagramSocket = null;
            }
        }
    }
}
