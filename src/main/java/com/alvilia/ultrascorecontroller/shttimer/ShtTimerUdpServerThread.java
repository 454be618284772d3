/*
 * Runs a UDP listener on port 2786 on its own thread and turns the received bytes into framed
 * commands for a Handler. Datagram bytes are appended to a cache that persists across packets, so
 * a frame split over several datagrams can still be assembled. A frame is the header 0xFD, a
 * command id, a length byte, that many data bytes and the footer 0xDF. Each complete frame is
 * posted as a Message whose what is the command id and whose obj is the data bytes. cancel()
 * interrupts the thread and closes the socket, so a blocked receive() ends with an exception and
 * run() exits.
 */
package com.alvilia.ultrascorecontroller.shttimer;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;

public class ShtTimerUdpServerThread extends Thread {
    public static final String TAG = "ShtTimerUdpServerThread";

    private Handler mHandler = null;
    /**
     * Volatile because cancel() closes and clears it from another thread while run() is blocked in
     * receive() on it.
     */
    private volatile DatagramSocket mUdpServer = null;
    /**
     * Holds bytes not yet consumed, including a partial frame left over from the previous
     * datagram.
     */
    private List<Byte> mCacheList = new ArrayList<Byte>();

    public ShtTimerUdpServerThread(Handler pHandler)
    {
        super();
        mHandler = pHandler;
    }

    @Override
    public void start() {
        setName("ShtTimer Udp Server Thread");
        super.start();
    }

    public void cancel() {
        interrupt();

        // interrupt() alone does not wake a blocked receive(); closing the socket makes it throw,
        // which ends run().
        if (mUdpServer != null) {
            try {
                mUdpServer.close();
                mUdpServer = null;
            } catch (Exception e) {
                Log.e("ShtTimerUdpServerThread", e.getStackTrace().toString());
            }
        }
    }

    @Override
    public void run() {
        Integer port = 2786;
        // Datagrams longer than 100 bytes are cut to 100, and the rest of such a datagram is lost.
        byte[] buffer = new byte[100];

        try {
            mUdpServer = new DatagramSocket(port);
            DatagramPacket datagramPacket = new DatagramPacket(buffer, buffer.length);

            while (!interrupted()) {
                mUdpServer.receive(datagramPacket);

                for (int i = 0; i < datagramPacket.getLength(); i++) {
                    mCacheList.add(datagramPacket.getData()[i]);
                }

                // Three bytes are the minimum needed to read the header, the command id and the
                // length.
                while (!interrupted() && mCacheList.size() >= 3) {
                    if (mCacheList.get(0) != (byte) 0xFD) {
                        Log.e(TAG, String.format("Received the wrong header '%d'.", mCacheList.get(0) & 0xFF));

                        //remove bytes from begin of cache list until matches header starting
                        mCacheList.remove(0);
                        continue;
                    }

                    int commandid = mCacheList.get(1) & 0xFF;
                    int length = mCacheList.get(2) & 0xFF;

                    // A frame needs length + 4 bytes; for example length 2 needs 6 (header, id,
                    // length, 2 data, footer). With fewer, the loop stops and waits for the next
                    // datagram.
                    if (mCacheList.size() < length + 4) {
                        Log.e(ShtTimerUdpServerThread.class.getName(), "Error when read data and footer.");
                        break;
                    }

                    byte[] databuffer = new byte[length];

                    for (int i = 0; i < length; i++) {
                        databuffer[i] = mCacheList.get(i + 3);
                    }

                    // On a bad footer only the first byte is dropped, so the scan restarts one
                    // byte later and a real header inside the bad frame can still be found.
                    if (mCacheList.get(length + 3) != (byte) 0xDF) {
                        Log.e(TAG, String.format("Received the wrong footer '%d'.", mCacheList.get(length + 3) & 0xFF));

                        //remove bytes from begin of cache list until matches header starting
                        mCacheList.remove(0);
                    }
                    else {
                        for (int i = 0; i < length + 4; i++) {
                            mCacheList.remove(0);
                        }

                        // The handler receives the message on its own thread, so the data buffer
                        // is handed off to it.
                        Message msg = mHandler.obtainMessage();
                        msg.what = commandid;
                        msg.obj = databuffer;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("ShtTimerUdpServerThread", "UDP server stopped.", e);
        } finally {
            // Reads the field once into a local, because cancel() may set it to null at the same
            // moment.
            DatagramSocket server = mUdpServer;
            if (server != null) {
                server.close();
                mUdpServer = null;
            }
        }
    }
}
