/*
 * Picks and owns one shot clock device from a configured type and passes match timer, shot clock,
 * timeout and buzzer calls through to it. The static helpers map the stored setting strings to
 * ShotClockType and back, and give the labels for a selection list in enum order. Open builds the
 * device, setting its baud rate before opening it. Each call is ignored while no device is open,
 * and timeout calls are also dropped when timeouts are not shown.
 */
package com.alvilia.ultrascorecontroller.waterpolo.shotclock;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

public class WaterpoloShotClockController {
    public enum ShotClockType {
        KSBASH_K,
        KSBASH_C2,
        KSBASH_C3,
    }
    private ShotClockType mShotClockType;

    /**
     * An unmatched string falls back to KSBASH_C3; the argument must not be null, since equals is
     * called on it.
     */
    public static ShotClockType GetShotClockType(String pShotClockTypeValue) {
        if (pShotClockTypeValue.equals("ks-bash-k")) {
            return ShotClockType.KSBASH_K;
        } else if (pShotClockTypeValue.equals("ks-bash-c2")) {
            return ShotClockType.KSBASH_C2;
        } else if (pShotClockTypeValue.equals("ks-bash-c3")) {
            return ShotClockType.KSBASH_C3;
        } else {
            return ShotClockType.KSBASH_C3;
        }
    }

    /**
     * Inverse of GetShotClockType; null matches no branch and gives "".
     */
    public static String GetShotClockValue(ShotClockType pShotClockType) {
        if (pShotClockType == ShotClockType.KSBASH_K) {
            return "ks-bash-k";
        } else if (pShotClockType == ShotClockType.KSBASH_C2) {
            return "ks-bash-c2";
        } else if (pShotClockType == ShotClockType.KSBASH_C3) {
            return "ks-bash-c3";
        } else {
            return "";
        }
    }

    public static String[] GetShotClockTypeArray() {
        // Labels follow enum declaration order, so a selected index lines up with
        // ShotClockType.values().
        String[] typearray = {"KS-BASH-K", "KS-BASH-C2", "KS-BASH-C3"};
        return typearray;
    }

    /**
     * The type and timeout flag are fixed for this object; a different type needs a new
     * controller.
     */
    public WaterpoloShotClockController(ConsoleController pConsoleController, ShotClockType pShotClockType, boolean pShowTimeout) {
        mConsoleController = pConsoleController;
        mShotClockType = pShotClockType;
        // When false, all six timeout methods return before reaching the device.
        mShowTimeout = pShowTimeout;
    }

    private boolean mShowTimeout;
    private ConsoleController mConsoleController = null;

    /**
     * Null until Open, and again after Close; every delegating method checks it.
     */
    private WaterpoloBaseShotClockDevice mShotClockDevice = null;

    public void Open() {
        // Reopening closes the old device first, so its timer stops and its final frame is sent
        // before a new device takes over.
        if (mShotClockDevice != null) {
            mShotClockDevice.Close();
            mShotClockDevice = null;
        }

        if (mShotClockType == ShotClockType.KSBASH_K) {
            mShotClockDevice = new WaterpoloKaiYiShotClockDevice(mConsoleController);
        } else if (mShotClockType == ShotClockType.KSBASH_C2) {
            mShotClockDevice = new WaterpoloKSBASHC2ShotClockDevice(mConsoleController);
        } else if (mShotClockType == ShotClockType.KSBASH_C3) {
            mShotClockDevice = new WaterpoloKSBASHC3ShotClockDevice(mConsoleController);
        } else {
            // A null type leaves no device, so later calls do nothing.
            return;
        }
        // The baud rate is set before Open starts the device sending frames.
        mShotClockDevice.SetBaudrate();
        mShotClockDevice.Open();
    }

    public void Close() {
        // Safe to call repeatedly; after the first call the device is gone.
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

    public void BuzzerForMatchTimerFinished() {
        if (mShotClockDevice != null) {
            mShotClockDevice.BuzzerForMatchTimerFinished();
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

    public void HideShotClock() {
        if (mShotClockDevice != null) {
            mShotClockDevice.HideShotClock();
        }
    }

    public void ShowShotClock() {
        if (mShotClockDevice != null) {
            mShotClockDevice.ShowShotClock();
        }
    }

    public void UpdateShotClockTime(long pTime) {
        if (mShotClockDevice != null) {
            mShotClockDevice.UpdateShotClockTime(pTime);
        }
    }

    public void BuzzerForShotClockFinished() {
        if (mShotClockDevice != null) {
            mShotClockDevice.BuzzerForShotClockFinished();
        }
    }

    public void StartTimeoutTimer() {
        // Timeout calls stop here when timeouts are not shown, so the device keeps showing the
        // shot clock.
        if (!mShowTimeout) {
            return;
        }
        if (mShotClockDevice != null) {
            mShotClockDevice.StartTimeoutTimer();
        }
    }

    public void StopTimeoutTimer() {
        if (!mShowTimeout) {
            return;
        }
        if (mShotClockDevice != null) {
            mShotClockDevice.StopTimeoutTimer();
        }
    }

    public void UpdateTimeoutTime(long pTime) {
        if (!mShowTimeout) {
            return;
        }
        if (mShotClockDevice != null) {
            mShotClockDevice.UpdateTimeoutTime(pTime);
        }
    }

    public void BuzzerForTimeoutStarted() {
        if (!mShowTimeout) {
            return;
        }
        if (mShotClockDevice != null) {
            mShotClockDevice.BuzzerForTimeoutStarted();
        }
    }

    public void BuzzerFor15SBeforeTimeoutFinish() {
        if (!mShowTimeout) {
            return;
        }
        if (mShotClockDevice != null) {
            mShotClockDevice.BuzzerFor15SBeforeTimeoutFinish();
        }
    }

    public void BuzzerForTimeoutFinished() {
        if (!mShowTimeout) {
            return;
        }
        if (mShotClockDevice != null) {
            mShotClockDevice.BuzzerForTimeoutFinished();
        }
    }

    /**
     * Not gated by the timeout flag, unlike the timeout buzzers.
     */
    public void ManualBuzzer() {
        if (mShotClockDevice != null) {
            mShotClockDevice.ManualBuzzer();
        }
    }

    /**
     * Each call toggles the device between normal and test mode; a device made by Open starts in
     * normal mode.
     */
    public void Test() {
        if (mShotClockDevice != null) {
            mShotClockDevice.Test();
        }
    }
}
