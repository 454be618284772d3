/*
 * Callbacks that CommunicateController invokes on its creating thread's looper for connection
 * status changes and received commands; subclasses implement all five.
 */
package com.alvilia.ultrascorecontroller.communicate;

public abstract class CommunicateNotifyHandler
{
    public abstract void OnConnectionStatusChanged(CommunicateController.DeviceConnectionStatus pDeviceStatus, String pHost);
    public abstract void OnOpenMatchCommandReceived(String pMatchCode);
    public abstract void OnOpenScoreboardCommandReceived(byte[] pBuffer);
    public abstract void OnCloseScoreboardCommandReceived();
    public abstract void OnControlScoreboardCommandReceived(byte[] pBuffer);
}
