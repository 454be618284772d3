/*
 * Contract for floorball light devices, which forward data through the shared console controller;
 * callers set the baud rate, open, switch match mode and close.
 */
package com.alvilia.ultrascorecontroller.floorball.light;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

public abstract class FloorballBaseLightDevice
{
	protected ConsoleController mConsoleController = null;

	public FloorballBaseLightDevice(ConsoleController pConsoleController)
	{
		mConsoleController = pConsoleController;
	}
	
	public abstract void SetBaudrate();
	public abstract void Open();
	public abstract void Close();

	public abstract void SetMatchMode(boolean pOn);

}
