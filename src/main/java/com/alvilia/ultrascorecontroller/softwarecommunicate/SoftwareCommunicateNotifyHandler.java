/*
 * Callbacks that SoftwareCommunicateController's handler calls on its looper thread, one for each
 * connection status change, debug text or decoded command; a subclass has to implement all of
 * them.
 */
package com.alvilia.ultrascorecontroller.softwarecommunicate;

public abstract class SoftwareCommunicateNotifyHandler {

    /**
     * Connecting and Disconnected always pass an empty name; only Connected passes the name taken
     * from the message.
     */
    public abstract void OnConnectionStatusChanged(SoftwareCommunicateController.DeviceConnectionStatus pConnected, String pSystemName);
    public abstract void OnShowDebugMessage(String pDebugMessage);
    /**
     * Receives 0 when the heartbeat payload is shorter than 4 bytes.
     */
    public abstract void OnHeartBeatCommandReceived(int pMatchId);
    public abstract void OnOpenMatchCommandReceived(int pSystemId, String pSystemName);
    public abstract void OnSetProperites(byte[] pProperites);
    public abstract void OnOpenScoreboardCommandReceived(byte[] pCommands);
    public abstract void OnCloseScoreboardCommandReceived();
    public abstract void OnControlScoreboardCommandReceived(byte[] pCommands);
}
