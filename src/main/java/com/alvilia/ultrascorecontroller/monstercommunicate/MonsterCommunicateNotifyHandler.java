/*
 * Callbacks for the controller's user: connection status changes with a host address (empty unless
 * connected), received commands with their payloads, and debug text.
 */
package com.alvilia.ultrascorecontroller.monstercommunicate;

public abstract class MonsterCommunicateNotifyHandler {
	public abstract void OnConnectionStatusChanged(MonsterCommunicateController.DeviceConnectionStatus pConnectionStatus, String pIPAddress);
	public abstract void OnCommandReceived(int pCommandID, byte[] pBuffer);
	public abstract void OnShowDebugMessage(String pDebugMessage);
}
