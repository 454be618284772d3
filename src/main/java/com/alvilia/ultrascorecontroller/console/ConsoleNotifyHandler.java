package com.alvilia.ultrascorecontroller.console;

/**
 * Callbacks of ConsoleController. They are called on the thread whose Looper the controller was
 * built on.
 */
public abstract class ConsoleNotifyHandler {
	
	// The console was granted and opened (reported even when the open failed).
	public abstract void OnDeviceConnected();
	
	// The console was detached.
	public abstract void OnDeviceDisconnected();
	
	// Reply to the device-info query (message 1); 1.0 when the reply is not two bytes.
	public abstract void OnDeviceVersionReceived(int pMajorVersion, int pMinorVersion);
	
	// Console key (message 17); pKey may be null, pFunctionKey is the FUNCTION_KEY_ bit sum.
	public abstract void OnKeyPressed(ConsoleController.Key pKey, int pFunctionKey);
	
	// Match timer run/stop switch (message 18).
	public abstract void OnMatchTimerSwitched(boolean pOn);
	
	// Handheld key (message 20); pHandheldKey may be null.
	public abstract void OnHandheldKeyPressed(int pHandheldId, ConsoleController.HandheldKey pHandheldKey, boolean pSwitchOn);
	
	// Handheld key of the second protocol (message 21); never null.
	public abstract void OnHandheldKeyPressedV2(int pHandheldId, ConsoleController.HandheldKeyV2 pHandheldKey);
}
