/*
 * Listens for UDP datagrams on port 2752 on its own thread and posts each one, decoded as a
 * string, to the given Handler as a message whose what is MESSAGE_TYPE_BROADCAST_RECEIVE. The
 * caller creates the thread, calls start(), and later calls cancel() from another thread. cancel()
 * interrupts the thread and also closes the socket, because a blocking DatagramSocket.receive does
 * not return on interrupt alone but throws once its socket is closed. The socket field is volatile
 * because the worker writes it while cancel() reads it from the caller's thread.
 */
package com.alvilia.ultrascorecontroller.softwarecommunicate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

//======================================================================================================================
public class BroadcastReceiveThread extends Thread {

    /**
     * The controller's handler routes messages on this value, so it must not clash with the
     * message codes of the communicate thread that share the same Handler.
     */
    public static final int MESSAGE_TYPE_BROADCAST_RECEIVE = 6;

    private Context mContext = null;
    private Handler mHandler = null;
    /**
     * Null until run() binds the socket, and null again after either cancel() or run's finally
     * closes it.
     */
    private volatile DatagramSocket mDatagramSocket = null;

    //------------------------------------------------------------------------------------------------------------------
    public BroadcastReceiveThread(Context pContext,
                                  Handler pHandler) {

        mContext = pContext;
        mHandler = pHandler;
    }

    //------------------------------------------------------------------------------------------------------------------
    @Override
    public void start() {
        setName("Broadcast Receive Thread");

        super.start();
    }

    //------------------------------------------------------------------------------------------------------------------
    public void cancel() {

        interrupt();

        // Copies the field once, so the null check and close() act on the same socket even if
        // run's finally nulls the field at the same time.
        DatagramSocket socket = mDatagramSocket;
        if (socket != null) {
            try {
                socket.close();
                mDatagramSocket = null;
            } catch (Exception e) {
                Log.e(BroadcastReceiveThread.class.getName(), e.getStackTrace().toString());
            }
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    private void SendMessage(Object pObject) {
        Message msg = mHandler.obtainMessage();
        msg.what = MESSAGE_TYPE_BROADCAST_RECEIVE;
        msg.obj = pObject;
        mHandler.sendMessage(msg);
    }

    @Override
    public void run() {

        try {

            //----------------------------------------------------------------------------------------------------------
            // START LISTENING DATAGRAM SOCKET
            //----------------------------------------------------------------------------------------------------------

            mDatagramSocket = new DatagramSocket(2752);
            // A datagram longer than 1024 bytes is cut to the buffer size and the rest is dropped.
            byte[] recBuf = new byte[1024];
            DatagramPacket recPacket = new DatagramPacket(recBuf, recBuf.length);

            while (!Thread.interrupted()) {
                mDatagramSocket.receive(recPacket);
                // Decodes with the platform default charset, using only the received length, so
                // bytes left over from an earlier, longer datagram are not included.
                String text = new String(recPacket.getData(), recPacket.getOffset(), recPacket.getLength());

                // The controller uses this text as the host for its communicate thread.
                SendMessage(text);
            }

        } catch (Exception e) {
            // A normal cancel() also lands here, because closing the socket makes the blocked
            // receive throw.
            Log.e(BroadcastReceiveThread.class.getName(), "Broadcast receive failed", e);
        } finally {

            DatagramSocket socket = mDatagramSocket;
            if (socket != null) {
                socket.close();
                mDatagramSocket = null;
            }
        }
    }

}
