/*
 * Connects the app to the scoring software by driving a SoftwareCommunicateThread and, in
 * automatic mode, a BroadcastReceiveThread that supplies the host. Both threads post to one
 * NotifyHandler, which decodes command payloads and forwards each event to the
 * SoftwareCommunicateNotifyHandler callbacks. Open() picks the host: Manual uses the given host,
 * while Automatic reuses the last broadcast host or starts the listener and waits for a broadcast
 * to arrive. Close() cancels both threads, and the send methods need an open communicate thread.
 */
package com.alvilia.ultrascorecontroller.softwarecommunicate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

//======================================================================================================================
public class SoftwareCommunicateController {

    public enum NetworkConnectionMode {
        Automatic,
        Manual
    }

    public enum DeviceConnectionStatus {
        Connecting,
        Connected,
        Disconnected
    }

    //------------------------------------------------------------------------------------------------------------------
    private class NotifyHandler extends Handler {

        //--------------------------------------------------------------------------------------------------------------
        @Override
        public void handleMessage(Message msg) {

            // Message codes from both worker threads arrive here on the Handler's looper thread,
            // so callbacks run on that thread rather than on the workers.
            if (msg.what == SoftwareCommunicateThread.MESSAGE_TYPE_NETWORK_CONNECTING) {
                mCommunicateNotifyHandler.OnConnectionStatusChanged(DeviceConnectionStatus.Connecting,
                                                                    "");

            } else if (msg.what == SoftwareCommunicateThread.MESSAGE_TYPE_NETWORK_CONNECTED) {
                String pSystemName = (String) msg.obj;

                mCommunicateNotifyHandler.OnConnectionStatusChanged(DeviceConnectionStatus.Connected,
                                                                    pSystemName);

            } else if (msg.what == SoftwareCommunicateThread.MESSAGE_TYPE_NETWORK_DISCONNECTED) {
                mCommunicateNotifyHandler.OnConnectionStatusChanged(DeviceConnectionStatus.Disconnected,
                                                                    "");

            } else if (msg.what == SoftwareCommunicateThread.MESSAGE_TYPE_COMMAND) {

                SoftwareCommandPackage commandPackage = (SoftwareCommandPackage) msg.obj;

                // A heartbeat payload shorter than 4 bytes reports match id 0 rather than failing.
                if (commandPackage.GetId() == COMMAND_ID_HEARTBEAT) {
                    int matchId = 0;
                    if (commandPackage.GetBuffer().length >= 4) {
                        // Little-endian 32-bit value: bytes 01 00 00 00 give 1, and bytes 00 01 00
                        // 00 give 256.
                        matchId = (commandPackage.GetBuffer()[0] & 0xFF) |
                                ((commandPackage.GetBuffer()[1] & 0xFF) << 8) |
                                ((commandPackage.GetBuffer()[2] & 0xFF) << 16) |
                                ((commandPackage.GetBuffer()[3] & 0xFF) << 24);
                    }
                    mCommunicateNotifyHandler.OnHeartBeatCommandReceived(matchId);

                } else if (commandPackage.GetId() == COMMAND_ID_OPEN_MATCH) {
                    // Expects at least 4 bytes: the first 4 are the little-endian system id and
                    // every byte after them forms the system name.
                    int systemId = ((commandPackage.GetBuffer()[0] & 0xFF) |
                            ((commandPackage.GetBuffer()[1] & 0xFF) << 8) |
                            ((commandPackage.GetBuffer()[2] & 0xFF) << 16) |
                            ((commandPackage.GetBuffer()[3] & 0xFF) << 24));

                    // Multibyte to string
                    byte[] buf = new byte[commandPackage.GetBuffer().length - 4];
                    for (int i = 0; i < commandPackage.GetBuffer().length - 4; i++) {
                        buf[i] = commandPackage.GetBuffer()[i + 4];
                    }
                    // Decoded with the platform default charset; a payload of exactly 4 bytes
                    // gives an empty name.
                    String systemName = new String(buf);
                    Log.i(SoftwareCommunicateController.class.getName(), systemName);

                    mCommunicateNotifyHandler.OnOpenMatchCommandReceived(systemId, systemName);

                } else if (commandPackage.GetId() == COMMAND_ID_SEND_PROPERTIES) {
                    mCommunicateNotifyHandler.OnSetProperites(commandPackage.GetBuffer());

                } else if (commandPackage.GetId() == COMMAND_ID_OPEN_SCOREBOARD) {
                    mCommunicateNotifyHandler.OnOpenScoreboardCommandReceived(commandPackage.GetBuffer());

                } else if (commandPackage.GetId() == COMMAND_ID_CLOSE_SCOREBOARD) {
                    mCommunicateNotifyHandler.OnCloseScoreboardCommandReceived();

                } else if (commandPackage.GetId() == ULTRASCORE_COMMAND_ID_DEVICE_OPERATION) {
                    mCommunicateNotifyHandler.OnControlScoreboardCommandReceived(commandPackage.GetBuffer());
                }

            } else if (msg.what == SoftwareCommunicateThread.MESSAGE_TYPE_DEBUG) {
                String pDebugMessage = (String) msg.obj;
                mCommunicateNotifyHandler.OnShowDebugMessage(pDebugMessage);

            } else if (msg.what == BroadcastReceiveThread.MESSAGE_TYPE_BROADCAST_RECEIVE) {

                // A broadcast that arrives while no communicate thread exists is dropped without
                // being cached.
                if (mCommunicateThread != null) {
                    // Cached so that a later Open in Automatic mode connects straight to this host
                    // without listening again.
                    mAutoIpHost = (String) msg.obj;
                    mCommunicateThread.UpdateHost(mAutoIpHost);
                }
            }
        }
    }

    private Context mContext = null;
    private SoftwareCommunicateNotifyHandler mCommunicateNotifyHandler = null;
    private NotifyHandler mNotifyHandler = null;
    private SoftwareCommunicateThread mCommunicateThread = null;
    private BroadcastReceiveThread mBroadcastReceiveThread = null;
    /**
     * An empty string means no broadcast host has arrived yet; Open checks for this.
     */
    private String mAutoIpHost = "";

    /**
     * Compared with the ids of received packages in handleMessage; outgoing device info uses 0x01
     * directly.
     */
    static int COMMAND_ID_HEARTBEAT = 0x00;
    static int COMMAND_ID_OPEN_MATCH = 0x10;
    static int COMMAND_ID_SEND_PROPERTIES = 0x11;
    static int COMMAND_ID_OPEN_SCOREBOARD = 0x12;
    static int COMMAND_ID_CLOSE_SCOREBOARD = 0x13;

    static int ULTRASCORE_COMMAND_ID_DEVICE_OPERATION = 0x14;

    //------------------------------------------------------------------------------------------------------------------
    public SoftwareCommunicateController(Context pContext,
                                         SoftwareCommunicateNotifyHandler pCommunicateNotifyHandler) {
        mContext = pContext;
        mCommunicateNotifyHandler = pCommunicateNotifyHandler;
        // The no-argument Handler binds to the looper of the constructing thread, so the
        // controller has to be created on a thread that has a Looper.
        mNotifyHandler = new NotifyHandler();
    }

    //------------------------------------------------------------------------------------------------------------------
    public void Open(NetworkConnectionMode pNetworkConnectionMode,
                     String pHost) {

        // Only one communicate thread is kept: the old one is cancelled before a new one replaces
        // it.
        if (mCommunicateThread != null) {
            mCommunicateThread.cancel();
            mCommunicateThread = null;
        }

        // the thread starts once its host is set, so its first connect goes to that host
        mCommunicateThread = new SoftwareCommunicateThread(mContext, mNotifyHandler);

        if (pNetworkConnectionMode == NetworkConnectionMode.Manual) {
            mCommunicateThread.UpdateHost(pHost);

        } else {

            // Once a broadcast host is cached, no listener is started, and a listener that is
            // already running stays as it is.
            if (!mAutoIpHost.equals("")) {
                // Automatic
                mCommunicateThread.UpdateHost(mAutoIpHost);
                mCommunicateThread.start();
                return;
            }

            // Cancelling the old listener closes its socket, if it has one, which frees port 2752
            // for the new listener to bind.
            if (mBroadcastReceiveThread != null) {
                mBroadcastReceiveThread.cancel();
                mBroadcastReceiveThread = null;
            }

            mBroadcastReceiveThread = new BroadcastReceiveThread(mContext, mNotifyHandler);
            mBroadcastReceiveThread.start();
        }
        // In Automatic mode without a cached host, the thread starts with no host set; the first
        // broadcast supplies one through UpdateHost.
        mCommunicateThread.start();
    }

    //------------------------------------------------------------------------------------------------------------------
    public void Close() {

        if (mCommunicateThread != null) {
            mCommunicateThread.cancel();
            mCommunicateThread = null;
        }

        if (mBroadcastReceiveThread != null) {
            mBroadcastReceiveThread.cancel();
            mBroadcastReceiveThread = null;
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    public boolean SendCommandPackage(SoftwareCommandPackage pCommandPackage) {
        try {
            // Before Open or after Close the thread field is null, so this call throws and the
            // method returns false.
            mCommunicateThread.SendCommandPackage(pCommandPackage);
            return true;
        } catch (Exception e) {
            Log.e(SoftwareCommunicateController.class.getName(), e.getStackTrace().toString());
        }

        return false;
    }

    //------------------------------------------------------------------------------------------------------------------
    public boolean SendDeviceInfoCommandPackage(String pDeviceType,
                                                boolean pIsConsoleMode) {

        String version;
        PackageManager pm = mContext.getPackageManager();

        try {
            // The version falls back to "?" when the package lookup fails.
            PackageInfo packageInfo = pm.getPackageInfo("com.alvilia.ultrascorecontroller", 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }

        DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder documentBuilder = dbfactory.newDocumentBuilder();
            Document document = documentBuilder.newDocument();

            // Builds a devices element with one device child whose type, version and timekeeper
            // ("true" or "false") attributes describe this app.
            Element ultraScore = document.createElement("devices");
            document.appendChild(ultraScore);

            Element device = document.createElement("device");
            ultraScore.appendChild(device);
            device.setAttribute("type", pDeviceType);
            device.setAttribute("version", version);
            device.setAttribute("timekeeper", pIsConsoleMode ? "true" : "false");

            TransformerFactory tansFactory = TransformerFactory.newInstance();
            Transformer transformer = tansFactory.newTransformer();

            ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
            transformer.transform(new DOMSource(document),
                    new StreamResult(byteArrayOut));

            // The payload holds the XML text as produced by the transformer's default output
            // settings.
            byte serialByte[] = byteArrayOut.toByteArray();

            SoftwareCommandPackage commandPackage = new SoftwareCommandPackage();
            // Device-info packages use id 0x01; it is not one of the class constants.
            commandPackage.SetId(0x01);
            commandPackage.SetBuffer(serialByte);

            // As in SendCommandPackage, a null communicate thread throws here and the method
            // returns false.
            mCommunicateThread.SendCommandPackage(commandPackage);

            return true;

        } catch (Exception e) {
            Log.i(SoftwareCommunicateController.class.getName(), e.getStackTrace().toString());
        }

        return false;
    }



}
