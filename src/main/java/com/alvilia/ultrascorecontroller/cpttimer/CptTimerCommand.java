/*
 * Holds one timer script command as a mutable set of fields: a command type, the timer mode it
 * targets, and parameters that only some types use. CptTimerController fills instances through its
 * AppendCommand_ methods or from XML. It resets them with Clear before pooling them for reuse. A
 * field that a command type does not use keeps its default or cleared value.
 */
package com.alvilia.ultrascorecontroller.cpttimer;

public class CptTimerCommand {

    /**
     * The kinds of command; None marks a command that has been cleared and not yet refilled.
     */
    public enum CptTimerCommandType {
        None,

        ResetTimerCountUp,

        ResetTimerCountDown,

        BeginTimer,

        BeginTimerWithInitTime,

        PauseTimer,

        ResumeTimer,

        AdjustTimer,

        ModifyCurrentTime,

        ModifyCountUpFinishTime,

        CloseTimer
    }

    private CptTimerCommandType mCommandType;

    public void SetCommandType(CptTimerCommandType pCommandType)
    {
        mCommandType = pCommandType;
    }

    public CptTimerCommandType GetCommandType()
    {
        return mCommandType;
    }

    private boolean mUseCountUpFinishTime;

    public void SetUseCountUpFinishTime(boolean pUseCountUpFinishTime)
    {
        mUseCountUpFinishTime = pUseCountUpFinishTime;
    }

    public boolean GetUseCountUpFinishTime()
    {
        return mUseCountUpFinishTime;
    }

    /**
     * Time values are kept as text and are not parsed here. A new instance leaves these strings
     * null, while Clear sets them to "".
     */
    private String mCountUpFinishTime;

    public void SetCountUpFinishTime(String pCountUpFinishTime)
    {
        mCountUpFinishTime = pCountUpFinishTime;
    }

    public String GetCountUpFinishTime()
    {
        return mCountUpFinishTime;
    }

    private String mCountDownInitTime;

    public void SetCountDownInitTime(String pCountDownInitTime)
    {
        mCountDownInitTime = pCountDownInitTime;
    }

    private CptTimerManager.CptTimerMode mTimerMode;

    public void SetTimerMode(CptTimerManager.CptTimerMode pTimerMode)
    {
        mTimerMode = pTimerMode;
    }

    public String GetCountDownInitTime()
    {
        return mCountDownInitTime;
    }

    private String mCountInitTime;

    public void SetCountInitTime(String pCountInitTime)
    {
        mCountInitTime = pCountInitTime;
    }

    public String GetCountInitTime()
    {
        return mCountInitTime;
    }

    public CptTimerManager.CptTimerMode GetTimerMode()
    {
        return mTimerMode;
    }

    /**
     * Filled only when loading PauseTimer, ResumeTimer and AdjustTimer from XML; the
     * AppendCommand_ builders leave it at 0.
     */
    private int mReferenceTime;

    public void SetReferenceTime(int pReferenceTime)
    {
        mReferenceTime = pReferenceTime;
    }

    public int GetReferenceTime()
    {
        return mReferenceTime;
    }

    private int mAdjustTime;

    public void SetAdjustTime(int pAdjustTime)
    {
        mAdjustTime = pAdjustTime;
    }

    public int GetAdjustTime()
    {
        return mAdjustTime;
    }

    /**
     * Shared by ModifyCurrentTime and ModifyCountUpFinishTime, which both store their time value
     * here, so the command type tells which time it means.
     */
    private String mNewTime;

    public void SetNewTime(String pNewTime)
    {
        mNewTime = pNewTime;
    }

    public String GetNewTime()
    {
        return mNewTime;
    }

    /**
     * 清空命令数据
     */
    public void Clear() {
        // Resets every field so a pooled instance carries nothing from its previous command;
        // strings become "" rather than null.
        mCommandType = CptTimerCommandType.None;
        mUseCountUpFinishTime = false;
        mCountUpFinishTime = "";
        mCountDownInitTime = "";
        mCountInitTime = "";
        mTimerMode = CptTimerManager.CptTimerMode.None;
        mReferenceTime = 0;
        mAdjustTime = 0;
        mNewTime = "";
    }
}
