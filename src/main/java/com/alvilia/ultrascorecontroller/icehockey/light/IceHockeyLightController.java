/*
 * Picks a light device type from a stored string value and owns at most one device instance,
 * opening and closing it and forwarding match-mode changes to it.
 */
package com.alvilia.ultrascorecontroller.icehockey.light;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

public class IceHockeyLightController {
    public enum LightType {
        KSICLI_1,
        KSICLI_2
    }

    private LightType mLightType;
    private ConsoleController mConsoleController;
    private IceHockeyBaseLightDevice mLightDevice = null;

    public IceHockeyLightController(ConsoleController pConsoleController, LightType pLightType) {
        mConsoleController = pConsoleController;
        mLightType = pLightType;
    }

    /**
     * Any string other than the two known values, including empty, maps to KSICLI_1; a null
     * argument throws NullPointerException.
     */
    public static LightType GetLightType(String pLightTypeValue) {
        if(pLightTypeValue.equals("ks-icli-1")) {
            return LightType.KSICLI_1;
        } else if(pLightTypeValue.equals("ks-icli-2")) {
            return LightType.KSICLI_2;
        } else {
            return LightType.KSICLI_1;
        }
    }

    public static String GetLightValue(LightType pLightType) {
        if(pLightType == LightType.KSICLI_1) {
            return "ks-icli-1";
        } else if(pLightType == LightType.KSICLI_2) {
            return "ks-icli-2";
        } else {
            return "";
        }
    }

    public static String[] GetLightTypeArray() {
        // Display labels, in the same order as the LightType constants.
        String[] lighttypestring = {"KS-ICLI-1", "KS-ICLI-2"};
        return lighttypestring;
    }

    public void Open() {
        // Any device already open is closed first, so a repeated Open never leaves two devices
        // active.
        if(mLightDevice != null) {
            mLightDevice.Close();
            mLightDevice = null;
        }

        // Only KSICLI_1 creates a device; for any other type mLightDevice stays null, so
        // SetMatchMode and Close then do nothing.
        if(mLightType == LightType.KSICLI_1) {
            mLightDevice = new IceHockeyKSICLI1LightDevice(mConsoleController);
            mLightDevice.SetBaudrate();
            mLightDevice.Open();
        }
    }

    public void Close() {
        if(mLightDevice != null) {
            mLightDevice.Close();
            mLightDevice = null;
        }
    }

    public void SetMatchMode(boolean pOn) {
        if(mLightDevice != null) {
            mLightDevice.SetMatchMode(pOn);
        }
    }
}
