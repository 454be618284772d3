/*
 * Listens for UDP datagrams on port 2782 under a Wi-Fi multicast lock and buffers their bytes in
 * mCacheList across datagrams, so a frame split between packets is still joined. Each complete
 * frame is posted to the given Handler as a Message, with what set to the command id and obj set
 * to the data bytes. cancel stops it by interrupting the thread and closing the socket, which
 * makes the blocked receive throw so the finally block frees the socket and the lock.
 */
package com.alvilia.ultrascorecontroller.matchtimer;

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

public class MatchTimerUdpServerThread extends Thread {
	public static final String TAG = "MTUdpServerThread";

	private Context mContext;
	private Handler mHandler;
	/**
	 * volatile so that cancel, called from another thread, sees the socket opened by run and can
	 * close it.
	 */
	private volatile DatagramSocket mUdpServer = null;
	/**
	 * Used only by the run thread; holds the leftover bytes of a partial frame until later
	 * datagrams complete it.
	 */
	private List<Byte> mCacheList = new ArrayList<Byte>();
	
	public MatchTimerUdpServerThread(Context pContext, Handler pHandler) {
		mContext = pContext;
		mHandler = pHandler;
	}
	
	@Override
    public void start () {
		setName("Match Timer Udp Server Thread");
        super.start();
    }
	
	public void cancel() {
		interrupt();
		if(mUdpServer != null) {
			try {
				mUdpServer.close();
				mUdpServer = null;
			}
			catch(Exception e) {
				Log.e(TAG, e.getStackTrace().toString());
			}
		}
	}
	
	@Override
    public void run() {
		WifiManager wifi = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        WifiManager.MulticastLock lock = wifi.createMulticastLock(MatchTimerUdpServerThread.class.getName());
        Integer port = 2782;
        byte[] receivebuffer = new byte[500];
        try {
        	lock.setReferenceCounted(true);
        	lock.acquire();
        	// the port may still be held for a moment by the listener just closed (a socket is freed
        	// once its blocked receive returns), so a listener opened again at once shares it
        	mUdpServer = new DatagramSocket(null);
        	mUdpServer.setReuseAddress(true);
        	mUdpServer.bind(new InetSocketAddress(port));
        	DatagramPacket addpacket = new DatagramPacket(receivebuffer, receivebuffer.length);
        	while(!interrupted()) {
        		mUdpServer.receive(addpacket);
        		// Only the first getLength bytes belong to this datagram; the rest of the buffer
        		// may hold older data.
        		for(int i = 0; i < addpacket.getLength(); i++) {
        			mCacheList.add(addpacket.getData()[i]);
        		}
        		// Frame: header 0xFD, command id, data length, data bytes, footer 0xDF.
        		while(!interrupted()) {
					if(mCacheList.size() >= 3) {
						if(mCacheList.get(0) == (byte)0xFD) {
							int commandid = (int)mCacheList.get(1) & 0xFF;
							int datalen = (int)mCacheList.get(2) & 0xFF;
							// A length of 10 or more is taken as a false header: one byte is
							// dropped and the scan starts again.
							if(datalen < 10) {
								// Worked example: FD 05 02 AA BB DF has datalen 2, needs 2 + 4 = 6
								// bytes, finds DF at index 5, removes all 6 bytes and posts what 5
								// with obj {AA, BB}. With fewer bytes the loop breaks and waits
								// for the next datagram, keeping the bytes it has.
								if(mCacheList.size() >= datalen + 4) {
									byte[] datadata = new byte[datalen];
									for(int i = 0; i < datalen; i++) {
										datadata[i] = mCacheList.get(i + 3);
									}
									if(mCacheList.get(datalen + 3) == (byte)0xDF) {
										for(int i = 0; i < 4 + datalen; i++) {
											mCacheList.remove(0);
										}
										Message tempmessage = mHandler.obtainMessage();
										
										tempmessage.what = commandid;
										tempmessage.obj = datadata;
										mHandler.sendMessage(tempmessage);
									}
									else {
										Log.e(TAG, String.format("Received the wrong footer '%d'.", ((int)mCacheList.get(datalen + 3) & 0xFF)));
										// Dropping only the 0xFD byte lets a real header later in
										// the buffer be found on the next pass.
										mCacheList.remove(0);
									}
								}
								else {
									Log.e(MatchTimerUdpServerThread.class.getName(), "Error when read data and footer.");
									break;
								}
							}
							else {
								Log.e(TAG, String.format("Data length not correct."));
								mCacheList.remove(0);
							}
						}
						else {
							Log.e(TAG, String.format("Received the wrong header '%d'.", ((int)mCacheList.get(0) & 0xFF)));
							mCacheList.remove(0);
						}
					}
					else
						break;
        		}
        	}
        }
        catch(Exception e) {
        	Log.e(TAG, "Udp listener stopped.", e);
        }
        finally {
        	DatagramSocket server = mUdpServer;
        	if(server != null) {
        		server.close();
        		mUdpServer = null;
    		}
        	if(lock != null)
        		lock.release();
        }
	}
}
