/*
 * Declares what a korfball shot clock display driver must do: set up, open and close its link,
 * drive the match, shot clock and timeout displays and their buzzers, and run a test.
 * Implementations write their output through the console controller passed to the constructor.
 */
package com.alvilia.ultrascorecontroller.korfball.shotclock;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

public abstract class KorfballBaseShotClockDevice {

    /**
     * Output channel for subclasses. It may be null, and the implementation shown skips sending
     * whenever it is.
     */
    protected ConsoleController mConsoleController = null;

    public KorfballBaseShotClockDevice(ConsoleController pConsoleController) { mConsoleController = pConsoleController; }

    public abstract void SetBaudrate();
    public abstract void Open();
    public abstract void Close();

    public abstract void PrepareMatchTimer();
    public abstract void StartMatchTimer();
    public abstract void PauseMatchTimer();
    public abstract void ResumeMatchTimer();
    public abstract void StopMatchTimer();
    public abstract void UpdateMatchTimerTime(long pTime);
    public abstract void BuzzerForMatchTimerFinished(boolean pLightOnStrip);

    public abstract void StartShotClock();
    public abstract void StopShotClock();
    public abstract void UpdateShotClockTime(long pTime);
    public abstract void BuzzerForShotClockFinished(boolean pLightOnStrip);

    public abstract void StartTimeoutTimer();
    public abstract void StopTimeoutTimer();
    public abstract void UpdateTimeoutTime(long pTime);
    public abstract void BuzzerForTimeoutStarted();
    public abstract void BuzzerFor10SBeforeTimeoutFinish();
    public abstract void BuzzerForTimeoutFinished();
    public abstract void ManualBuzzer();

    public abstract void Test();

}
