/*
 * Runs a background thread that listens on UDP port 2789 over Wi-Fi, holding a Wi-Fi multicast
 * lock while it runs, and turns the received bytes into commands. Bytes from every datagram are
 * appended to one cache list, and frames of the form 0xFD, command id, length, payload, 0xDF are
 * cut out of it, so a frame may span several datagrams. Each complete frame becomes a Message for
 * the Handler given at construction, with what set to the command id and obj set to the payload
 * bytes. cancel() stops the loop from another thread, and run's finally block then closes the
 * socket and releases the lock.
 */
package com.alvilia.ultrascorecontroller.penaltytimer;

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

/**
 * 在Wifi上接收UDP命令的伺服器執行緒
 *
 */
public class PenaltyTimerUdpServerThread extends Thread {
    public static final String TAG = "PTUdpServerThread";
    //- Activity Context
    private Context mContext;
    //- UDP SERVER
    private volatile DatagramSocket mUdpServer = null;
    //- Handler
    private Handler mHandler;
    //- Cache List
    private List<Byte> mCacheList = new ArrayList<>();

    /**
     * 建構元 需帶入一個監聽的Handler
     *
     * @param pContext Activity Context
     * @param pHandler Handler
     */
    public PenaltyTimerUdpServerThread(Context pContext, Handler pHandler) {
        this.mContext = pContext;
        this.mHandler = pHandler;
    }

    @Override
    public void start() {
        setName("PenaltyTimer Udp Server Thread");
        super.start();
    }

    /**
     * Interrupting alone does not wake a thread blocked in receive(), so the socket is closed as
     * well, which makes receive() throw and run() leave through its catch and finally. The field
     * is copied first so it cannot turn null between the check and close().
     */
    public void cancel() {
        this.interrupt();
        DatagramSocket server = mUdpServer;
        if (server != null) {
            try {
                server.close();
            } catch (Exception err) {
                Log.e(TAG, err.getStackTrace().toString());
            }
        }
    }

    @Override
    public void run() {
        // 在Wifi接收UDP PACKAGE前要先把MulticastLock加上Lock
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiManager.MulticastLock lock =
                wifi.createMulticastLock(PenaltyTimerUdpServerThread.class.getName());
        // 要監聽的UDP PORT
        final Integer PORT = 2789;
        byte[] commandbuffer = new byte[500];
        try {
            lock.setReferenceCounted(true);
            lock.acquire();
            // the port may still be held for a moment by the listener just closed (a socket is freed
            // once its blocked receive returns), so a listener opened again at once shares it
            mUdpServer = new DatagramSocket(null);
            mUdpServer.setReuseAddress(true);
            mUdpServer.bind(new InetSocketAddress(PORT));
            DatagramPacket dgram = new DatagramPacket(commandbuffer, // 接收的資料放這
                    commandbuffer.length);
            while (!interrupted()) {
                mUdpServer.receive(dgram);
                // Only the first getLength() bytes belong to this datagram; the rest of the reused
                // buffer may hold older data.
                for (int x = 0; x < dgram.getLength(); x++) {
                    mCacheList.add(dgram.getData()[x]);
                }

                // 封包格式: 0xFD, commandid, length, data..., 0xDF
                while (!interrupted() && mCacheList.size() >= 3) {
                    // On a bad header one byte is dropped and the scan retries, so the parser
                    // resynchronises on the next 0xFD.
                    if (mCacheList.get(0) != (byte) 0xFD) {
                        Log.e(TAG, String.format("Received the wrong header '%d'.", mCacheList.get(0) & 0xFF));
                        mCacheList.remove(0);
                        continue;
                    }

                    int commandid = mCacheList.get(1) & 0xFF;
                    int length = mCacheList.get(2) & 0xFF;
                    // A length of 100 or more is treated as corrupt; dropping only the header byte
                    // lets the scan continue from the following byte.
                    if (length >= 100) { //there must have something wrong.
                        Log.e(TAG, String.format("Data length not correct."));
                        mCacheList.remove(0);
                        continue;
                    }

                    // A whole frame is 3 + length + 1 bytes; for length 2 that is six: FD, id, 02,
                    // d0, d1, DF.
                    if (mCacheList.size() >= (3 + length + 1)) {
                        byte[] databuffer = new byte[length];
                        for (int x = 0; x < length; x++) {
                            databuffer[x] = mCacheList.get(3 + x);
                        }

                        if (mCacheList.get(3 + length) == (byte) 0xDF) {
                            for (int x = 0; x < (3 + length + 1); x++) {
                                mCacheList.remove(0);
                            }

                            // The Message is handled later on the Handler's own thread, not on
                            // this one.
                            Message message = mHandler.obtainMessage();
                            message.what = commandid;
                            message.obj = databuffer;
                            mHandler.sendMessage(message);

                        } else {
                            Log.e(TAG, String.format("Received the wrong footer '%d'.", mCacheList.get(3 + length) & 0xFF));
                            // Only the header byte is dropped, so a frame that starts inside the
                            // rejected bytes can still be found.
                            mCacheList.remove(0);
                            continue;
                        }
                    } else {
                        Log.e(PenaltyTimerUdpServerThread.class.getName(), "Error when read data and footer.");
                        // The partial frame stays in the cache and the loop returns to receive()
                        // for more bytes.
                        break;
                    }
                }
            }
        } catch (Exception err) {
            // Reached when cancel() closes the socket, or when binding or receiving fails.
            Log.e(TAG, "UDP listener stopped.", err);
        } finally {
            DatagramSocket server = mUdpServer;
            if (server != null) {
                server.close();
                mUdpServer = null;
            }
            if (lock != null) {
                lock.release();
            }
        }
    }
}
