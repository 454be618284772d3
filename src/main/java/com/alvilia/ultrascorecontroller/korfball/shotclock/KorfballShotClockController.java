/*
 * Drives one korfball shot clock device, chosen by a type setting, and forwards match timer, shot
 * clock, timeout and buzzer commands to it. Open builds a fresh device of the configured type,
 * closing any previous one, then sets its baud rate before opening it; Close releases it. Before
 * Open, or after Close, every forwarding call does nothing because the device field is null.
 * Timeout calls are also skipped when the controller was built with timeout display off. Static
 * helpers convert between the enum and its lowercase setting strings.
 */
package com.alvilia.ultrascorecontroller.korfball.shotclock;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

public class KorfballShotClockController {
    public enum ShotClockType {KSBASH_C2, KSBASH_C3}

    private ConsoleController mConsoleController = null;
    private ShotClockType mShotClockType;
    /**
     * When false, all six timeout methods (timer start, stop, time update and the three timeout
     * buzzers) return before touching the device.
     */
    private boolean mShowTimeout;

    /**
     * Null until Open succeeds and again after Close; each forwarding method checks it, so calling
     * them while closed is a no-op.
     */
    private KorfballBaseShotClockDevice mShotClockDevice = null;

    public KorfballShotClockController(ConsoleController pConsoleController, ShotClockType pShotClockType, boolean pShowTimeout) {
        mConsoleController = pConsoleController;
        mShotClockType = pShotClockType;
        mShowTimeout = pShowTimeout;
    }

    /**
     * Matching is exact and case-sensitive, and any unmatched string falls back to KSBASH_C3:
     * "ks-bash-c2" gives KSBASH_C2, but "KS-BASH-C2" gives KSBASH_C3. A null argument throws
     * NullPointerException because equals is called on it.
     */
    public static ShotClockType GetShotClockType(final String pShotClockTypeValue) {
        ShotClockType aShotClockType = ShotClockType.KSBASH_C3;

        if (pShotClockTypeValue.equals("ks-bash-c2")) {
            aShotClockType = ShotClockType.KSBASH_C2;
        }
        else if (pShotClockTypeValue.equals("ks-bash-c3")) {
            aShotClockType = ShotClockType.KSBASH_C3;
        }

        return aShotClockType;
    }

    /**
     * Reverse of GetShotClockType, so a value converted here and back returns the same type; a
     * null type yields the empty string.
     */
    public static String GetShotClockValue(ShotClockType pShotClockType) {
        String aShotClockType = "";

        if (pShotClockType == ShotClockType.KSBASH_C2) {
            aShotClockType = "ks-bash-c2";
        }
        else if (pShotClockType == ShotClockType.KSBASH_C3) {
            aShotClockType = "ks-bash-c3";
        }

        return aShotClockType;
    }

    /**
     * Upper-case labels listed in the same order as the enum constants, unlike the lowercase
     * strings the two converters accept.
     */
    public static String[] GetShotClockTypeArray() {
        String[] aShotClockTypesArray = {"KS-BASH-C2", "KS-BASH-C3"};
        return aShotClockTypesArray;
    }

    public void Open() {
        // Closing the old device first means calling Open twice never leaves two devices open at
        // once.
        if (mShotClockDevice != null) {
            mShotClockDevice.Close();
            mShotClockDevice = null;
        }

        if (mShotClockType == ShotClockType.KSBASH_C2) {
            mShotClockDevice = new KorfballKSBASHC2ShotClockDevice(mConsoleController);
        }
        else if (mShotClockType == ShotClockType.KSBASH_C3) {
            mShotClockDevice = new KorfballKSBASHC3ShotClockDevice(mConsoleController);
        }
        else return;

        // The baud rate is set on the new device before it is opened.
        mShotClockDevice.SetBaudrate();
        mShotClockDevice.Open();
    }

    public void Close() {
        if (mShotClockDevice != null) {
            mShotClockDevice.Close();
            mShotClockDevice = null;
        }
    }

    public void PrepareMatchTimer() {
        if (mShotClockDevice != null) {
            mShotClockDevice.PrepareMatchTimer();
        }
    }

    public void StartMatchTimer() {
        if (mShotClockDevice != null) {
            mShotClockDevice.StartMatchTimer();
        }
    }

    public void PauseMatchTimer() {
        if (mShotClockDevice != null) {
            mShotClockDevice.PauseMatchTimer();
        }
    }

    public void ResumeMatchTimer() {
        if (mShotClockDevice != null) {
            mShotClockDevice.ResumeMatchTimer();
        }
    }

    public void StopMatchTimer() {
        if (mShotClockDevice != null) {
            mShotClockDevice.StopMatchTimer();
        }
    }

    public void UpdateMatchTimerTime(long pTime) {
        if (mShotClockDevice != null) {
            mShotClockDevice.UpdateMatchTimerTime(pTime);
        }
    }

    public void BuzzerForMatchTimerFinished(boolean pLightOnStrip) {
        if (mShotClockDevice != null) {
            mShotClockDevice.BuzzerForMatchTimerFinished(pLightOnStrip);
        }
    }

    public void StartShotClock() {
        if (mShotClockDevice != null) {
            mShotClockDevice.StartShotClock();
        }
    }

    public void StopShotClock() {
        if (mShotClockDevice != null) {
            mShotClockDevice.StopShotClock();
        }
    }

    public void UpdateShotClockTime(long pTime) {
        if (mShotClockDevice != null) {
            mShotClockDevice.UpdateShotClockTime(pTime);
        }
    }

    public void BuzzerForShotClockFinished(boolean pLightOnStrip) {
        if (mShotClockDevice != null) {
            mShotClockDevice.BuzzerForShotClockFinished(pLightOnStrip);
        }
    }

    public void StartTimeoutTimer() {
        // Same gate as the other timeout methods: with timeout display off, the device never
        // receives timeout commands.
        if (!mShowTimeout) return;

        if (mShotClockDevice != null) {
            mShotClockDevice.StartTimeoutTimer();
        }
    }

    public void StopTimeoutTimer() {
        if (!mShowTimeout) return;

        if (mShotClockDevice != null) {
            mShotClockDevice.StopTimeoutTimer();
        }
    }

    public void UpdateTimeoutTime(long pTime) {
        if (!mShowTimeout) return;

        if (mShotClockDevice != null) {
            mShotClockDevice.UpdateTimeoutTime(pTime);
        }
    }

    public void BuzzerForTimeoutStarted() {
        if (!mShowTimeout) return;

        if (mShotClockDevice != null) {
            mShotClockDevice.BuzzerForTimeoutStarted();
        }
    }

    public void BuzzerFor10SBeforeTimeoutFinish() {
        if (!mShowTimeout) return;

        if (mShotClockDevice != null) {
            mShotClockDevice.BuzzerFor10SBeforeTimeoutFinish();
        }
    }

    public void BuzzerForTimeoutFinished() {
        if (!mShowTimeout) return;

        if (mShotClockDevice != null) {
            mShotClockDevice.BuzzerForTimeoutFinished();
        }
    }

    /**
     * Not gated by the timeout flag, so the manual buzzer works whenever a device is open.
     */
    public void ManualBuzzer() {
        if (mShotClockDevice != null) {
            mShotClockDevice.ManualBuzzer();
        }
    }

    /**
     * Also ungated; it only needs an open device.
     */
    public void Test() {
        if (mShotClockDevice != null) {
            mShotClockDevice.Test();
        }
    }
}
