/*
 * Declares what a basketball shot-clock display device must provide: setting the baud rate,
 * opening and closing, and driving a match timer, shot clock and timeout timer with time updates,
 * show/hide control and buzzers, plus a manual buzzer and a test. Subclasses get the console
 * controller through the constructor.
 */
package com.alvilia.ultrascorecontroller.basketball.shotclock;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

public abstract class BasketballBaseShotClockDevice
{
    /**
     * Set once by the constructor; the shown subclass checks it for null before each send.
     */
    protected ConsoleController mConsoleController;

    public BasketballBaseShotClockDevice(ConsoleController pConsoleController)
    {
        mConsoleController = pConsoleController;
    }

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
    public abstract void HideShotClock();
    public abstract void ShowShotClock();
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
