/*
 * Abstract base for a scoreboard light device that works through the shared console controller;
 * IceHockeyLightController calls SetBaudrate before Open, and calls Close when replacing or
 * releasing the device.
 */
package com.alvilia.ultrascorecontroller.icehockey.light;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

public abstract class IceHockeyBaseLightDevice {
    protected ConsoleController mConsoleController;

    public IceHockeyBaseLightDevice(ConsoleController pConsoleController) {
        mConsoleController = pConsoleController;
    }

    public abstract void SetBaudrate();

    public abstract void Open();

    public abstract void Close();

    public abstract void SetMatchMode(boolean pOn);
}
