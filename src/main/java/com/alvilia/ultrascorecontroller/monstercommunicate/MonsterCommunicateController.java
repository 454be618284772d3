/*
 * Owns at most one MonsterCommunicateThread and turns its messages into callbacks on a
 * MonsterCommunicateNotifyHandler. Open replaces any running thread with a new one for the given
 * host, and Close cancels it. The thread posts to NotifyHandler, which runs on the looper of the
 * thread that built the controller, so callbacks arrive there rather than on the network thread.
 * Sending goes through the current thread object.
 */
package com.alvilia.ultrascorecontroller.monstercommunicate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;

public class MonsterCommunicateController {
	public enum DeviceConnectionStatus{
		Connecting,
		Connected,
		Disconnected
	}
	
	private Context mContext = null;
	private MonsterCommunicateNotifyHandler mCommunicateNotifyHandler = null;
	private NotifyHandler mNotifyHandler = null;
	private MonsterCommunicateThread mCommunicateThread = null;
	
	public MonsterCommunicateController(Context pContext, MonsterCommunicateNotifyHandler pHandler) {
		mContext = pContext;
		mCommunicateNotifyHandler = pHandler;
		mNotifyHandler = new NotifyHandler();
	}
	
	/**
	 * cancel only clears the old thread's working flag and stops its timer; that thread leaves its
	 * loop once its current read or sleep returns.
	 */
	public void Open(String pHost) {
		if (mCommunicateThread != null) {
			mCommunicateThread.cancel();
			mCommunicateThread = null;
		}
		mCommunicateThread = new MonsterCommunicateThread(mContext, mNotifyHandler, pHost);
		mCommunicateThread.start();
	}
	public void Close() {
		if (mCommunicateThread != null) {
			mCommunicateThread.cancel();
			mCommunicateThread = null;
		}
	}
	
	/**
	 * Returns false if Open was never called or Close has run (mCommunicateThread is null), or if
	 * no socket exists yet. True only means a sender thread was started, not that the bytes were
	 * written.
	 */
	public boolean SendCommandPackage(List<MonsterCommandPackage> pCommandPackageList) {
		try {
			mCommunicateThread.SendCommandPackage(pCommandPackageList);
			return true;
		} catch (Exception ex) {
			Log.e(MonsterCommunicateController.class.getName(), ex.getStackTrace().toString());
			return false;
		}
	}
	
	/**
	 * MESSAGE_TYPE_DEBUG messages match no branch and are dropped here.
	 */
	private class NotifyHandler extends Handler {
		public void handleMessage(Message msg) {
			if (msg.what == MonsterCommunicateThread.MESSAGE_TYPE_NETWORK_CONNECTING) {
				mCommunicateNotifyHandler.OnConnectionStatusChanged(DeviceConnectionStatus.Connecting, "");
			} else if (msg.what == MonsterCommunicateThread.MESSAGE_TYPE_NETWORK_CONNECTED) {
				// The host string that the thread passed when the connection succeeded.
				String host = (String)msg.obj;
				mCommunicateNotifyHandler.OnConnectionStatusChanged(DeviceConnectionStatus.Connected, host);
			} else if (msg.what == MonsterCommunicateThread.MESSAGE_TYPE_NETWORK_DISCONNECTED) {
				mCommunicateNotifyHandler.OnConnectionStatusChanged(DeviceConnectionStatus.Disconnected, "");
			} else if (msg.what == MonsterCommunicateThread.MESSAGE_TYPE_COMMAND) {
				MonsterCommandPackage commandpackage = (MonsterCommandPackage)msg.obj;
				mCommunicateNotifyHandler.OnCommandReceived(commandpackage.GetCommandID(), commandpackage.GetBuffer());
			}
		}
	}
}
