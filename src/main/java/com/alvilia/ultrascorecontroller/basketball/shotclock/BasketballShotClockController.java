/*
 * Drives one shot clock display device chosen by a configured model. The constructor only stores
 * the console controller, the model and two flags. Open then builds the device class for that
 * model, sets its baud rate and opens it, replacing any earlier device. Every later match, shot
 * clock, timeout and buzzer call is forwarded to that device and does nothing while none is open;
 * timeout calls are also dropped unless timeouts are shown. Static helpers map models to lowercase
 * string keys and back, and supply display labels.
 */
package com.alvilia.ultrascorecontroller.basketball.shotclock;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

public class BasketballShotClockController {

    /**
     * Passed unchanged to the constructor of whichever device Open creates.
     */
    private ConsoleController mConsoleController = null;

    /**
     * The constant order matches the label order in GetShotClockTypeArray, so label index i is
     * ShotClockType.values()[i]. A new model has to be added to that array, to both string
     * mappings and to Open, or it gets no device.
     */
    public enum ShotClockType {
        KSBASH_G,
        KSBASH_GS,
        KSBASH_K1,
        KSBASH_K2,
        KSBASH_C1,
        KSBASH_C2,
        KSBASH_C3,
        ZJS2004,
        ZJS2012,
        ZJS2015,
        ZJS2016A,
        ZJS2016B,
        ZJS2022,
    }

    private ShotClockType mShotClockType;
    /**
     * Null before the first Open and after Close; each forwarding method checks it, so calls made
     * while it is null are silently ignored.
     */
    private BasketballBaseShotClockDevice mShotClockDevice = null;

    /**
     * When false, the six timeout methods return before reaching the device, even if one is open.
     */
    private boolean mShowTimeout;
    /**
     * Only the KSBASH_C3 device receives this flag; every other model ignores it.
     */
    private boolean mShiftTime;

    /**
     * No device is created here, so nothing reaches the hardware until Open is called.
     */
    public BasketballShotClockController(
            ConsoleController pConsoleController,
            ShotClockType pShotClockType,
            boolean pShowTimeout,
            boolean pShiftTime
    ) {
        mConsoleController = pConsoleController;
        mShotClockType = pShotClockType;
        mShowTimeout = pShowTimeout;
        mShiftTime = pShiftTime;
    }

    /**
     * Matching is exact and case-sensitive, and any unknown key falls back to KSBASH_C3. For
     * example, the label "KS-BASH-G" returns KSBASH_C3, not KSBASH_G. A null argument throws
     * NullPointerException because equals is called on it. For every constant t,
     * GetShotClockType(GetShotClockValue(t)) returns t.
     */
    public static ShotClockType GetShotClockType(String pShotClockTypeValue) {
        if (pShotClockTypeValue.equals("ks-bash-g")) {
            return ShotClockType.KSBASH_G;
        } else if (pShotClockTypeValue.equals("ks-bash-gs")) {
            return ShotClockType.KSBASH_GS;
        } else if (pShotClockTypeValue.equals("ks-bash-k1")) {
            return ShotClockType.KSBASH_K1;
        } else if (pShotClockTypeValue.equals("ks-bash-k2")) {
            return ShotClockType.KSBASH_K2;
        } else if (pShotClockTypeValue.equals("ks-bash-c1")) {
            return ShotClockType.KSBASH_C1;
        } else if (pShotClockTypeValue.equals("ks-bash-c2")) {
            return ShotClockType.KSBASH_C2;
        } else if (pShotClockTypeValue.equals("ks-bash-c3")) {
            return ShotClockType.KSBASH_C3;
        } else if (pShotClockTypeValue.equals("zjs2004")) {
            return ShotClockType.ZJS2004;
        } else if (pShotClockTypeValue.equals("zjs2012")) {
            return ShotClockType.ZJS2012;
        } else if (pShotClockTypeValue.equals("zjs2015")) {
            return ShotClockType.ZJS2015;
        } else if (pShotClockTypeValue.equals("zjs2016a")) {
            return ShotClockType.ZJS2016A;
        } else if (pShotClockTypeValue.equals("zjs2016b")) {
            return ShotClockType.ZJS2016B;
        } else if (pShotClockTypeValue.equals("zjs2022")) {
            return ShotClockType.ZJS2022;
        } else {
            // return a default
            return ShotClockType.KSBASH_C3;
        }
    }

    /**
     * This is the inverse of GetShotClockType. Every constant has a branch, so the empty string is
     * returned only for null.
     */
    public static String GetShotClockValue(ShotClockType pShotClockType) {
        if (pShotClockType == ShotClockType.KSBASH_G) {
            return "ks-bash-g";
        } else if (pShotClockType == ShotClockType.KSBASH_GS) {
            return "ks-bash-gs";
        } else if (pShotClockType == ShotClockType.KSBASH_K1) {
            return "ks-bash-k1";
        } else if (pShotClockType == ShotClockType.KSBASH_K2) {
            return "ks-bash-k2";
        } else if (pShotClockType == ShotClockType.KSBASH_C1) {
            return "ks-bash-c1";
        } else if (pShotClockType == ShotClockType.KSBASH_C2) {
            return "ks-bash-c2";
        } else if (pShotClockType == ShotClockType.KSBASH_C3) {
            return "ks-bash-c3";
        } else if (pShotClockType == ShotClockType.ZJS2004) {
            return "zjs2004";
        } else if (pShotClockType == ShotClockType.ZJS2012) {
            return "zjs2012";
        } else if (pShotClockType == ShotClockType.ZJS2015) {
            return "zjs2015";
        } else if (pShotClockType == ShotClockType.ZJS2016A) {
            return "zjs2016a";
        } else if (pShotClockType == ShotClockType.ZJS2016B) {
            return "zjs2016b";
        } else if (pShotClockType == ShotClockType.ZJS2022) {
            return "zjs2022";
        } else {
            return "";
        }
    }

    /**
     * These are display labels, not the keys accepted by GetShotClockType; a caller must map by
     * index through the enum order. A new array is built on each call.
     */
    public static String[] GetShotClockTypeArray() {
        return new String[]{
                "KS-BASH-G",
                "KS-BASH-GS",
                "KS-BASH-K1",
                "KS-BASH-K2",
                "KS-BASH-C1",
                "KS-BASH-C2",
                "KS-BASH-C3",
                "ZJS (2004)",
                "ZJS (2012)",
                "ZJS (2015)",
                "ZJS (2016A)",
                "ZJS (2016B)",
                "ZJS (2022)"
        };
    }

    /**
     * The earlier device is closed before a new one is built, so at most one device is open at a
     * time. Calling Open again reopens the same model from scratch.
     */
    public void Open() {

        // close previously opened device
        if (mShotClockDevice != null) {
            mShotClockDevice.Close();
            mShotClockDevice = null;
        }

        if (mShotClockType == ShotClockType.KSBASH_G) {
            mShotClockDevice = new BasketballKovyShotClockDevice(mConsoleController);
        } else if (mShotClockType == ShotClockType.KSBASH_GS) {
            mShotClockDevice = new BasketballKovySShotClockDevice(mConsoleController);
        } else if (mShotClockType == ShotClockType.KSBASH_K1) {
            mShotClockDevice = new BasketballKaiYi1ShotClockDevice(mConsoleController);
        } else if (mShotClockType == ShotClockType.KSBASH_K2) {
            mShotClockDevice = new BasketballKaiYi2ShotClockDevice(mConsoleController);
        } else if (mShotClockType == ShotClockType.KSBASH_C1) {
            mShotClockDevice = new BasketballKSBASHC1ShotClockDevice(mConsoleController);
        } else if (mShotClockType == ShotClockType.KSBASH_C2) {
            mShotClockDevice = new BasketballKSBASHC2ShotClockDevice(mConsoleController);
        } else if (mShotClockType == ShotClockType.KSBASH_C3) {
            mShotClockDevice = new BasketballKSBASHC3ShotClockDevice(mConsoleController, mShiftTime);
        } else if (mShotClockType == ShotClockType.ZJS2004) {
            mShotClockDevice = new BasketballZJS2004ShotClockDevice(mConsoleController);
        } else if (mShotClockType == ShotClockType.ZJS2012) {
            mShotClockDevice = new BasketballZJS2012ShotClockDevice(mConsoleController);
        } else if (mShotClockType == ShotClockType.ZJS2015) {
            mShotClockDevice = new BasketballZJS2015ShotClockDevice(mConsoleController);
        } else if (mShotClockType == ShotClockType.ZJS2016A) {
            mShotClockDevice = new BasketballZJS2016AShotClockDevice(mConsoleController);
        } else if (mShotClockType == ShotClockType.ZJS2016B) {
            mShotClockDevice = new BasketballZJS2016BShotClockDevice(mConsoleController);
        } else if (mShotClockType == ShotClockType.ZJS2022) {
            mShotClockDevice = new BasketballZJS2022ShotClockDevice(mConsoleController);
        } else {
            // This is reached only when mShotClockType is null, because every constant has a
            // branch. In that case the device stays null, so all forwarding calls do nothing.
            return;
        }

        // The baud rate is set before Open, so the device is opened with the rate it just chose.
        mShotClockDevice.SetBaudrate();
        mShotClockDevice.Open();
    }

    /**
     * Clearing the reference makes every later forwarding call a no-op until Open runs again.
     * Calling Close twice, or before Open, does nothing.
     */
    public void Close() {
        if (mShotClockDevice != null) {
            mShotClockDevice.Close();
            mShotClockDevice = null;
        }
    }


    /**
     * Each match timer method below only forwards to the open device, with its arguments
     * unchanged.
     */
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

    /**
     * pTime is passed through untouched; its unit and range are decided by the device.
     */
    public void UpdateMatchTimerTime(long pTime) {
        if (mShotClockDevice != null) {
            mShotClockDevice.UpdateMatchTimerTime(pTime);
        }
    }

    /**
     * pLightOnStrip is forwarded as given; the device decides how the strip reacts.
     */
    public void BuzzerForMatchTimerFinished(boolean pLightOnStrip) {
        if (mShotClockDevice != null) {
            mShotClockDevice.BuzzerForMatchTimerFinished(pLightOnStrip);
        }
    }

    /**
     * Shot clock calls are not gated by mShowTimeout and reach the device whenever one is open.
     */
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

    /**
     * The shot clock time is forwarded without change or range checks.
     */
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

    /**
     * The timeout methods check the show-timeout flag before the device, so a disabled flag
     * suppresses them even while a device is open.
     */
    public void StartTimeoutTimer() {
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

    /**
     * If timeouts are hidden, the time update is discarded rather than stored for later.
     */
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

    /**
     * This method is gated by the show-timeout flag like the other timeout methods. The device
     * alone decides what signal it gives.
     */
    public void BuzzerFor10SBeforeTimeoutFinish() {
        if (!mShowTimeout) {
            return;
        }
        if (mShotClockDevice != null) {
            mShotClockDevice.BuzzerFor10SBeforeTimeoutFinish();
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
     * The manual buzzer ignores mShowTimeout and fires whenever a device is open.
     */
    public void ManualBuzzer() {
        if (mShotClockDevice != null) {
            mShotClockDevice.ManualBuzzer();
        }
    }

    /**
     * Test is forwarded to the device, and like every call here it does nothing before Open or
     * after Close.
     */
    public void Test() {
        if (mShotClockDevice != null) {
            mShotClockDevice.Test();
        }
    }

}
