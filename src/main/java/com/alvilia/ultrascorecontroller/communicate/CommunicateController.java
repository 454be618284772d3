/*
 * Owns the network threads and turns their Handler messages into CommunicateNotifyHandler
 * callbacks. Open replaces any ClientSocketThread and gives it a host: from the caller, from an
 * address stored from an earlier broadcast, or later from a BroadcastReceiveThread message. Close
 * cancels both threads. The send methods write frames through the current ClientSocketThread and
 * report any failure as false.
 */
package com.alvilia.ultrascorecontroller.communicate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alvilia.ultrascorecontroller.softwarecommunicate.BroadcastReceiveThread;

import java.io.ByteArrayOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CommunicateController
{
    public enum NetworkConnectionMode {Automatic, Manual};
    public enum DeviceConnectionStatus {Connecting, Connected, Disconnected};
    
    private Context mContext = null;
    private CommunicateNotifyHandler mCommunicateNotifyHandler = null;
    /**
     * Built with the no-argument Handler constructor, so every callback runs on the looper of the
     * thread that created this controller.
     */
    private NotifyHandler mNotifyHandler = null;
    private ClientSocketThread mClientSocketThread = null;
    private BroadcastReceiveThread mBroadcastReceiveThread = null;
    private String mAutoIpHost = "";
    
    public CommunicateController(Context pContext, CommunicateNotifyHandler pCommunicateNotifyHandler)
    {
        mContext = pContext;
        mCommunicateNotifyHandler = pCommunicateNotifyHandler;
        mNotifyHandler = new NotifyHandler();
    }

    /**
     * Must be called from a thread with a looper, because the new ClientSocketThread builds its
     * own watchdog Handler in its constructor.
     */
    public void Open(NetworkConnectionMode pNetworkConnectionMode, String pHost)
    {
        if (mClientSocketThread != null) {
            mClientSocketThread.cancel();
            mClientSocketThread = null;
        }
        
        mClientSocketThread = new ClientSocketThread(mContext, mNotifyHandler);
        mClientSocketThread.start();
        
        if (pNetworkConnectionMode == NetworkConnectionMode.Manual) {
            mClientSocketThread.UpdateHost(pHost);
        }
        else {
            // A host stored from an earlier broadcast is reused, and no broadcast thread is
            // started.
            if (!mAutoIpHost.equals("")) {
                mClientSocketThread.UpdateHost(mAutoIpHost);
            }
            else {
                // After a host arrives the broadcast thread keeps running; only this branch or
                // Close cancels it.
                if (mBroadcastReceiveThread != null) {
                    mBroadcastReceiveThread.cancel();
                    mBroadcastReceiveThread = null;
                }
                mBroadcastReceiveThread = new BroadcastReceiveThread(mContext, mNotifyHandler);
                mBroadcastReceiveThread.start();
            }
        }
    }
    
    public void Close()
    {
        if (mClientSocketThread != null) {
            mClientSocketThread.cancel();
            mClientSocketThread = null;
        }
        if (mBroadcastReceiveThread != null) {
            mBroadcastReceiveThread.cancel();
            mBroadcastReceiveThread = null;
        }
    }
    
    /**
     * Returns false on any exception, including the NullPointerException raised when Open has not
     * been called or Close has already run.
     */
    public boolean SendCommandPackage(CommandPackage pCommandPackage)
    {
        boolean result = false;
        try {
            mClientSocketThread.SendCommandPackage(pCommandPackage);
            result = true;
        }
        catch (Exception error) {
            Log.i(CommunicateController.class.getName(), error.getStackTrace().toString());
        }
        return result;
    }
    
    public boolean SendDeviceInfoCommandPackage(String pDeviceType, boolean pIsActiveTimeKeeper)
    {
        // The version is sent as "?" when the package lookup fails.
        String versionName = "?";
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo("com.alvilia.ultrascorecontroller", 0);
            versionName = pi.versionName;
        }
        catch (@SuppressWarnings("unused") PackageManager.NameNotFoundException e) {
        }
        
        boolean result = false;
        CommandPackage commandpackage;
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            // The document is a devices root element holding one device element with type, version
            // and timekeeper attributes; its bytes are sent as command id 0x01.
            Document document = documentBuilder.newDocument();
            Element devicesElement = document.createElement("devices");
            document.appendChild(devicesElement);
            Element deviceElement = document.createElement("device");
            devicesElement.appendChild(deviceElement);
            deviceElement.setAttribute("type", pDeviceType);
            deviceElement.setAttribute("version", versionName);
            deviceElement.setAttribute("timekeeper", pIsActiveTimeKeeper?"true":"false");
            TransformerFactory tff = TransformerFactory.newInstance();
            // With no stylesheet, the Transformer copies the DOM unchanged, so the bytes are the
            // document as XML text.
            Transformer tf = tff.newTransformer();
            ByteArrayOutputStream arraystream = new ByteArrayOutputStream();
            tf.transform(new DOMSource(document), new StreamResult(arraystream));
            byte[] deviceinfo = arraystream.toByteArray();
            commandpackage = new CommandPackage();
            commandpackage.SetId(0x01);
            commandpackage.SetBuffer(deviceinfo);
            mClientSocketThread.SendCommandPackage(commandpackage);
            result = true;
        }
        catch (Exception error) {
            Log.i(CommunicateController.class.getName(), error.getStackTrace().toString());
        }
        return result;
    }
    
    private class NotifyHandler extends Handler
    {
        @Override
        public void handleMessage(Message message)
        {
            if (message.what == ClientSocketThread.MESSAGE_TYPE_NETWORK_CONNECTING)  {
                mCommunicateNotifyHandler.OnConnectionStatusChanged(DeviceConnectionStatus.Connecting, "");
            }
            else if (message.what == ClientSocketThread.MESSAGE_TYPE_NETWORK_CONNECTED) {
                String host = (String) message.obj;
                mCommunicateNotifyHandler.OnConnectionStatusChanged(DeviceConnectionStatus.Connected, host);
            }
            else if (message.what == ClientSocketThread.MESSAGE_TYPE_NETWORK_DISCONNECTED) {
                mCommunicateNotifyHandler.OnConnectionStatusChanged(DeviceConnectionStatus.Disconnected, "");
            }
            else if (message.what == ClientSocketThread.MESSAGE_TYPE_COMMAND) {
                CommandPackage commandpackage = (CommandPackage) message.obj;
                // Command ids from the framed stream; any other id is ignored. The 0x11 payload is
                // decoded with the platform default charset.
                if (commandpackage.GetId() == 0x11) {
                    mCommunicateNotifyHandler.OnOpenMatchCommandReceived(new String(commandpackage.GetBuffer()));
                }
                else if (commandpackage.GetId() == 0x12) {
                    mCommunicateNotifyHandler.OnOpenScoreboardCommandReceived(commandpackage.GetBuffer());
                }
                else if (commandpackage.GetId() == 0x13) {
                    mCommunicateNotifyHandler.OnCloseScoreboardCommandReceived();
                }
                else if (commandpackage.GetId() == 0x14) {
                    mCommunicateNotifyHandler.OnControlScoreboardCommandReceived(commandpackage.GetBuffer());
                }
            }
            else if (message.what == BroadcastReceiveThread.MESSAGE_TYPE_BROADCAST_RECEIVE) {
                // A broadcast that arrives with no client thread is dropped and not stored.
                // Otherwise its text becomes the host for the thread's next connection attempt and
                // for later Automatic opens.
                if (mClientSocketThread != null) {
                    mAutoIpHost = (String) message.obj;
                    mClientSocketThread.UpdateHost(mAutoIpHost);
                }
            }
        }
    }
}
