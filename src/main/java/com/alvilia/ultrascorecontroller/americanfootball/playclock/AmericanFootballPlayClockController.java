package com.alvilia.ultrascorecontroller.americanfootball.playclock;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

/**
 * AmericanFootballPlayClockController is a class to communicate with the Play Clock device.
 */
public class AmericanFootballPlayClockController {
    /**
     * Console Controller passed to the play clock device
     */
    private ConsoleController mConsoleController = null;

    /**
     * PlayClockDevice
     */
    private AmericanFootballBasePlayClockDevice mPlayClockDevice = null;

    /**
     * PlayClock type
     */
    private PlayClockType mPlayClockType;

    /**
     * Option whether to have Timeout or not
     */
    private boolean mShowTimeout;

    /**
     * Adding a type means updating GetPlayClockType, GetPlayClockValue, GetPlayClockTypeArray and
     * Open. Otherwise the new type maps back to KSBASH_C3, or Open never creates a device for it.
     */
    public enum PlayClockType {
        KSBASH_C3
    }

    /**
     * Constructor AmericanFootballPlayClockController
     */
    public AmericanFootballPlayClockController(ConsoleController pConsoleController, PlayClockType pPlayClockType, boolean pShowTimeout) {
        // No device is created here; signals are ignored until Open is called.
        super();
        this.mConsoleController = pConsoleController;
        this.mPlayClockType = pPlayClockType;
        this.mShowTimeout = pShowTimeout;
    }

    /**
     * Get PlayClockType from a string text
     *
     * @param pPlayClockTypeValue a string
     * @return PlayClockType
     */
    public static PlayClockType GetPlayClockType(String pPlayClockTypeValue) {
        // A null argument throws NullPointerException here because equals is called on it. Any
        // other text, including an empty string, falls through to the same KSBASH_C3 result.
        if (pPlayClockTypeValue.equals("ks-bash-c3")) {
            return PlayClockType.KSBASH_C3;
        }

        // This fallback means every input resolves to a usable type. A caller cannot tell a
        // recognised value from an unrecognised one.
        return PlayClockType.KSBASH_C3;
    }

    /**
     * Get PlayClockType value as a string
     *
     * @param pPlayClockType a PlayClockType
     * @return PlayClockType value
     */
    public static String GetPlayClockValue(PlayClockType pPlayClockType) {
        if (pPlayClockType == PlayClockType.KSBASH_C3) {
            return "ks-bash-c3";
        }

        // Reached only for a null argument, since KSBASH_C3 is the only enum constant.
        return "";
    }

    /**
     * Get a list of PlayClockType names
     *
     * @return String[]
     */
    public static String[] GetPlayClockTypeArray() {
        // These display names are uppercase and do not match the lowercase values accepted by
        // GetPlayClockType. Passing one back still yields KSBASH_C3, but only through the
        // fallback.
        String[] playClock = new String[] {
                "KS-BASH-C3"
        };

        return playClock;
    }

    /**
     * Initialize mPlayClockDevice
     */
    public void Open() {
        // Any previously opened device is closed first, so calling Open again replaces the device
        // rather than leaving two open on the console.
        if (this.mPlayClockDevice != null) {
            this.mPlayClockDevice.Close();
            this.mPlayClockDevice = null;
        }

        // For any other type the device stays null, and every signal method below then does
        // nothing.
        if (this.mPlayClockType == PlayClockType.KSBASH_C3) {
            this.mPlayClockDevice = new AmericanFootballKSBASHC3PlayClockDevice(this.mConsoleController);
            this.mPlayClockDevice.SetBaudrate();
            this.mPlayClockDevice.Open();
        }
    }

    /**
     * Stop and Clean mPlayClockDevice
     */
    public void Close() {
        // Calling Close before Open, or calling it twice, does nothing.
        if (this.mPlayClockDevice != null) {
            this.mPlayClockDevice.Close();
            this.mPlayClockDevice = null;
        }
    }

    /**
     * Send a signal for PrepareMatchTimer
     */
    public void PrepareMatchTimer() {
        // Every signal is silently dropped while no device is open, either before Open or after
        // Close.
        if (this.mPlayClockDevice != null) {
            this.mPlayClockDevice.PrepareMatchTimer();
        }
    }

    /**
     * Send a signal for StartMatchTimer
     */
    public void StartMatchTimer() {
        if (this.mPlayClockDevice != null) {
            this.mPlayClockDevice.StartMatchTimer();
        }
    }

    /**
     * Send a signal for PauseMatchTimer
     */
    public void PauseMatchTimer() {
        if (this.mPlayClockDevice != null) {
            this.mPlayClockDevice.PauseMatchTimer();
        }
    }

    /**
     * Send a signal for ResumeMatchTimer
     */
    public void ResumeMatchTimer() {
        if (this.mPlayClockDevice != null) {
            this.mPlayClockDevice.ResumeMatchTimer();
        }
    }

    /**
     * Send a signal for StopMatchTimer
     */
    public void StopMatchTimer() {
        if (this.mPlayClockDevice != null) {
            this.mPlayClockDevice.StopMatchTimer();
        }
    }

    /**
     * Send a signal for UpdateMatchTimerTime
     *
     * @param pTime a long value
     */
    public void UpdateMatchTimerTime(long pTime) {
        if (this.mPlayClockDevice != null) {
            this.mPlayClockDevice.UpdateMatchTimerTime(pTime);
        }
    }

    /**
     * Send a signal for BuzzerForMatchTimerFinished
     */
    public void BuzzerForMatchTimerFinished() {
        if (this.mPlayClockDevice != null) {
            this.mPlayClockDevice.BuzzerForMatchTimerFinished();
        }
    }

    /**
     * Send a signal for StartPlayClock
     */
    public void StartPlayClock() {
        if (this.mPlayClockDevice != null) {
            this.mPlayClockDevice.StartPlayClock();
        }
    }

    /**
     * Send a signal for StopPlayClock
     */
    public void StopPlayClock() {
        if (this.mPlayClockDevice != null) {
            this.mPlayClockDevice.StopPlayClock();
        }
    }

    /**
     * Send a signal for UpdatePlayClockTime
     *
     * @param pTime a long value
     */
    public void UpdatePlayClockTime(long pTime) {
        if (this.mPlayClockDevice != null) {
            this.mPlayClockDevice.UpdatePlayClockTime(pTime);
        }
    }

    /**
     * Send a signal for BuzzerForPlayClockFinished
     */
    public void BuzzerForPlayClockFinished() {
        if (this.mPlayClockDevice != null) {
            this.mPlayClockDevice.BuzzerForPlayClockFinished();
        }
    }

    /**
     * Send a signal for StartTimeoutTimer
     */
    public void StartTimeoutTimer() {
        // Timeout signals are dropped whenever timeout display is disabled, even if a device is
        // open. Only the match timer, play clock, manual buzzer and test signals ignore this
        // option.
        if (!this.mShowTimeout)  {
            return;
        }

        if (this.mPlayClockDevice != null) {
            this.mPlayClockDevice.StartTimeoutTimer();
        }
    }

    /**
     * Send a signal for StopTimeoutTimer
     */
    public void StopTimeoutTimer() {
        if (!this.mShowTimeout)  {
            return;
        }

        if (this.mPlayClockDevice != null) {
            this.mPlayClockDevice.StopTimeoutTimer();
        }
    }

    /**
     * Send a signal for UpdateTimeoutTime
     *
     * @param pTime a long value
     */
    public void UpdateTimeoutTime(long pTime) {
        if (!this.mShowTimeout)  {
            return;
        }

        if (this.mPlayClockDevice != null) {
            this.mPlayClockDevice.UpdateTimeoutTime(pTime);
        }
    }

    /**
     * Send a signal for BuzzerForTimeoutStarted
     */
    public void BuzzerForTimeoutStarted() {
        if (!this.mShowTimeout)  {
            return;
        }

        if (this.mPlayClockDevice != null) {
            this.mPlayClockDevice.BuzzerForTimeoutStarted();
        }
    }

    /**
     * Send a signal for BuzzerFor15SBeforeTimeoutFinish
     */
    public void BuzzerFor15SBeforeTimeoutFinish() {
        if (!this.mShowTimeout)  {
            return;
        }

        if (this.mPlayClockDevice != null) {
            this.mPlayClockDevice.BuzzerFor15SBeforeTimeoutFinish();
        }
    }

    /**
     * Send a signal for BuzzerForTimeoutFinished
     */
    public void BuzzerForTimeoutFinished() {
        if (!this.mShowTimeout)  {
            return;
        }

        if (this.mPlayClockDevice != null) {
            this.mPlayClockDevice.BuzzerForTimeoutFinished();
        }
    }

    /**
     * Send a signal for ManualBuzzer
     */
    public void ManualBuzzer() {
        if (this.mPlayClockDevice != null) {
            this.mPlayClockDevice.ManualBuzzer();
        }
    }

    /**
     * Send a signal for Test
     */
    public void Test() {
        if (this.mPlayClockDevice != null) {
            this.mPlayClockDevice.Test();
        }
    }
}
