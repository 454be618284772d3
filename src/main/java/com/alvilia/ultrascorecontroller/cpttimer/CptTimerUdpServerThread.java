/*
 * Runs a UDP listener on port 2782 in its own thread. It appends each datagram's bytes to a cache
 * and extracts framed messages from it. A frame is 0xFD, a command id byte, a length byte, that
 * many data bytes, then 0xDF. Each complete frame is posted to the given Handler, with the id in
 * what and the data bytes in obj. cancel interrupts the thread and closes the socket, and the
 * finally block closes any socket that remains.
 */
package com.alvilia.ultrascorecontroller.cpttimer;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;

public class CptTimerUdpServerThread extends Thread {

    public static final String TAG = "CptTimerUdpServerThread";

    /**
     * Marked volatile because cancel, called from another thread, reads the field and sets it to
     * null while run is using it.
     */
    private volatile DatagramSocket mUdpServer;

    /**
     * Bytes not yet consumed as frames. They persist across datagrams, so a frame split over two
     * packets is joined here.
     */
    private List<Byte> mCacheList;

    private Handler mHandler;

    public CptTimerUdpServerThread(Handler pHandler) {
        super();

        mUdpServer = null;
        mCacheList = new ArrayList<>();

        mHandler = pHandler;
    }

    @Override
    public void start() {
        setName("CptTimer Udp Server Thread");

        super.start();
    }

    /**
     * Interrupting alone does not wake a thread blocked in receive. Closing the socket makes
     * receive throw, which ends run through the catch block.
     */
    public void cancel() {
        interrupt();

        if (mUdpServer != null) {
            try {
                mUdpServer.close();
                mUdpServer = null;
            } catch (Exception e) {
                Log.e(TAG, e.getStackTrace().toString());
            }
        }
    }

    @Override
    public void run() {
        final Integer SERVER_PORT = 2782;

        // receive truncates any datagram longer than this 100-byte buffer.
        byte recvBuff[] = new byte[100];

        byte data[];

        try {
            mUdpServer = new DatagramSocket(SERVER_PORT.intValue());

            int i;

            int commandid, length;

            DatagramPacket udpPacket = new DatagramPacket(recvBuff, recvBuff.length);

            while (!interrupted()) {
                mUdpServer.receive(udpPacket);

                // getLength is the size of the datagram just received, so only its bytes are
                // copied into the cache.
                for (i = 0; i < udpPacket.getLength(); i++) {
                    mCacheList.add(udpPacket.getData()[i]);
                }

                while (!interrupted()) {
                    // Header, id and length bytes must all be present before the frame size is
                    // known.
                    if (mCacheList.size() < 3) {
                        break;
                    }

                    // 判断首字节数据是否匹配协议头的标识符
                    if (mCacheList.get(0).byteValue() != (byte) 0xFD) {
                        // 若首字节非协议头标识符则认为出错，清除当前首字节数据，读下一个字节数据继续匹配
                        Log.e(TAG, String.format("Received the wrong header '%d'.", 0xFF & mCacheList.get(0)));
                        mCacheList.remove(0);
                        continue;
                    }

                    // Masking with 0xFF turns the signed byte into 0 to 255; for example, byte -1
                    // becomes 255.
                    commandid = 0xFF & mCacheList.get(1);

                    length = 0xFF & mCacheList.get(2);

                    // A full frame is length + 4 bytes; for example, length 5 needs 9 cached
                    // bytes. With fewer cached, the loop waits for the next datagram and discards
                    // nothing.
                    if (mCacheList.size() < length + 4) {
                        Log.e(CptTimerUdpServerThread.class.getName(), "Error when read data and footer.");
                        break;
                    }

                    // A length of 0 yields an empty array, and the footer is then expected at
                    // index 3.
                    data = new byte[length];

                    // 读取数据
                    for (i = 0; i < length; i++) {
                        data[i] = mCacheList.get(i + 3);
                    }

                    // 判断数据后的字节是否匹配协议尾的标识符
                    if (mCacheList.get(length + 3).byteValue() != (byte) 0xDF) {
                        // 若不匹配则认为出错，清除当前首字节数据，读下一个字节数据继续匹配
                        Log.e(TAG, String.format("Received the wrong footer '%d'.", 0xFF & mCacheList.get(length + 3)));
                        mCacheList.remove(0);
                        continue;
                    }

                    // Removes the whole frame, from header to footer, only after the footer has
                    // matched.
                    for (i = 0; i < length + 4; i++) {
                        mCacheList.remove(0);
                    }

                    // Delivery goes through the Handler, so the message is processed on the
                    // Handler's thread. Each message gets its own newly allocated data array.
                    Message msg = mHandler.obtainMessage();
                    msg.what = commandid;
                    msg.obj = data;
                    mHandler.sendMessage(msg);
                }
            }
        }
        catch (Exception e) {
            Log.e(TAG, "UDP server stopped with an error.", e);
        } finally {
            // Reads the field into a local first, because cancel may set it to null at the same
            // time.
            DatagramSocket server = mUdpServer;
            if (server != null) {
                server.close();
                mUdpServer = null;
            }
        }
    }


}
