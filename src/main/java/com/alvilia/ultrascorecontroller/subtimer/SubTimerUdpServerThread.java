/*
 * Listens on UDP port 2786 on its own thread and turns the received byte stream into frames for a
 * Handler. Bytes are appended to a cache so a frame may span datagrams; each complete frame of
 * 0xFD, command id, length, data and 0xDF is removed and posted with what set to the command id
 * and obj set to the data bytes. Bytes that do not form a valid frame are skipped one at a time
 * until a header lines up. cancel, called from another thread, interrupts the thread and closes
 * the socket.
 */
package com.alvilia.ultrascorecontroller.subtimer;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class SubTimerUdpServerThread extends Thread {

    public static final String TAG = "STUdpServerThread";

    private Handler mHandler;
    private Context mContext;

    /**
     * Volatile so that cancel, running on another thread, sees the socket run created.
     */
    private volatile DatagramSocket mUdpServer = null;

    /**
     * Holds bytes received but not yet parsed; only the run thread reads or changes it.
     */
    private List<Byte> mCacheList = new ArrayList<>();

    public SubTimerUdpServerThread(Context pContext, Handler pHandler) {
        mContext = pContext;
        mHandler = pHandler;
    }

    public void start() {
        setName("SubTimer Udp Server Thread");
        super.start();
    }

    /**
     * Closing the socket makes a blocked receive throw, which ends run through its catch;
     * interrupting alone does not wake a blocked DatagramSocket receive.
     */
    public void cancel() {
        interrupt();

        if (null != mUdpServer) {
            try {
                mUdpServer.close();
                mUdpServer = null;
            } catch (Exception e) {
                Log.e(TAG, e.getStackTrace().toString());
            }
        }
    }

    public void run() {
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // The multicast lock keeps Wi-Fi delivering broadcast packets to this app while listening;
        // it is released in the finally block.
        WifiManager.MulticastLock multicastLock = wifi.createMulticastLock(SubTimerUdpServerThread.class.getName());

        Integer port = 2786;
        byte[] buffer = new byte[500];
        try {
            multicastLock.setReferenceCounted(true);
            multicastLock.acquire();

            // the port may still be held for a moment by the listener just closed (a socket is freed

            // once its blocked receive returns), so a listener opened again at once shares it

            mUdpServer = new DatagramSocket(null);

            mUdpServer.setReuseAddress(true);

            mUdpServer.bind(new InetSocketAddress(port));

            DatagramPacket datagrampacket = new DatagramPacket(buffer, buffer.length);
            // The loop ends when the thread is interrupted or when receive throws because cancel
            // closed the socket.
            while (!interrupted()) {
                mUdpServer.receive(datagrampacket);

                // Only this datagram's bytes are appended, after any partial frame left over from
                // earlier datagrams.
                for (int i = 0; i < datagrampacket.getLength(); i++) {
                    mCacheList.add(datagrampacket.getData()[i]);
                }

                // Parsing continues while the header, command id and length bytes are present.
                while (!interrupted() && (mCacheList.size() >= 3)) {
                    if (mCacheList.get(0) != (byte) 0xFD) {
                        Log.e(TAG, String.format("Received the wrong header '%d'.", mCacheList.get(0) & 0x00FF));
                        mCacheList.remove(0);
                        continue;
                    }

                    int commandid = mCacheList.get(1) & 0x00FF;
                    int datalen = mCacheList.get(2) & 0x00FF;

                    // A length of 30 or more is treated as corrupt and only the first byte is
                    // dropped, so data is at most 29 bytes: 28 payload bytes plus the checksum.
                    if (datalen >= 30) {
                        Log.e(TAG, String.format("Data length not correct."));
                        mCacheList.remove(0);
                        continue;
                    }

                    // Data or footer has not fully arrived, so the cache is kept for the next
                    // datagram; a status frame for a 1-byte name needs 3 + 4 + 1 = 8 bytes.
                    if (mCacheList.size() < 3 + datalen + 1) {
                        Log.e(SubTimerUdpServerThread.class.getName(), "Error when read data and footer.");
                        break;
                    }

                    byte[] databuffer = new byte[datalen];
                    int iCount = 0;
                    for (int i = 0; i < datalen; i++) {
                        databuffer[iCount++] = mCacheList.get(i + 3);
                    }

                    // Only the 0xFD byte is dropped, so the scan resumes at the very next byte.
                    if (mCacheList.get(datalen + 3) != (byte) 0xDF) {
                        Log.e(TAG, String.format("Received the wrong footer '%d'.", mCacheList.get(datalen + 3) & 0x00FF));
                        mCacheList.remove(0);
                        continue;
                    }

                    // The whole frame is removed only after its header and footer have both
                    // checked out.
                    for (int i = 0; i < (3 + datalen + 1); i++) {
                        mCacheList.remove(0);
                    }

                    Message msg = mHandler.obtainMessage();
                    msg.what = commandid;
                    msg.obj = databuffer;
                    mHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "UDP server stopped.", e);
        } finally {
            // A local copy is used because cancel may null the field from another thread at the
            // same time.
            DatagramSocket server = mUdpServer;
            if (null != server) {
                server.close();
                mUdpServer = null;
            }
            if (multicastLock != null)
                multicastLock.release();
        }
    }
}
