/*
 * Abstract set of operations a shot clock device implementation provides. It covers buzzer
 * triggers, device open, baud rate and close, and test, plus pushing shot clock, timeout and match
 * timer times. It also covers start, stop, pause and resume of the timers and showing or hiding
 * the shot clock.
 */
package com.alvilia.ultrascorecontroller.waterpolo.shotclock;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

/**
 * Base class of the water polo shot clock devices.
 */
public abstract class WaterpoloBaseShotClockDevice {
    /**
     * Controller given at construction, protected so subclasses can reach it.
     */
    protected ConsoleController mConsoleController;

    public WaterpoloBaseShotClockDevice(ConsoleController pConsoleController) {
        mConsoleController = pConsoleController;
    }


    public abstract void BuzzerForShotClockFinished();

    public abstract void BuzzerForMatchTimerFinished();

    public abstract void BuzzerForTimeoutStarted();

    public abstract void BuzzerForTimeoutFinished();

    public abstract void BuzzerFor15SBeforeTimeoutFinish();

    public abstract void ManualBuzzer();

    public abstract void Open();

    public abstract void SetBaudrate();

    public abstract void Close();

    public abstract void Test();

    /**
     * Times are passed as long milliseconds, and each subclass decides how to show them.
     */
    public abstract void UpdateShotClockTime(long pMillis);

    public abstract void UpdateTimeoutTime(long pMillis);

    public abstract void UpdateMatchTimerTime(long pMillis);

    public abstract void StartShotClock();

    public abstract void StopShotClock();

    public abstract void StartTimeoutTimer();

    public abstract void StopTimeoutTimer();

    public abstract void PrepareMatchTimer();

    public abstract void StartMatchTimer();

    public abstract void PauseMatchTimer();

    public abstract void ResumeMatchTimer();

    public abstract void StopMatchTimer();

    public abstract void ShowShotClock();

    public abstract void HideShotClock();
}
