/*
 * Builds an ordered script of timer commands, either through the AppendCommand_ methods or by
 * parsing command elements from XML, and exposes it by index to whatever executes it. Two lists
 * share the command objects: Clear wipes each active command and moves it into a reserve pool, and
 * LoadFromXml draws from that pool through NewCptTimerCommand before allocating new ones. The
 * AppendCommand_ builders always allocate fresh objects, so only XML loading reuses pooled
 * instances. LoadFromXml calls Clear itself, while the append methods add to whatever is already
 * in the list.
 */
package com.alvilia.ultrascorecontroller.cpttimer;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 计时控制器。
 * 编写计时控制命令脚本并交由控制器处理
 */
public class CptTimerController {

    /**
     * Active script, in the order the commands were appended or loaded.
     */
    private List<CptTimerCommand> mCommandList;

    /**
     * Pool of cleared commands waiting for reuse; every Clear adds to it and only LoadFromXml
     * takes from it.
     */
    private List<CptTimerCommand> mReservedCommandList;

    public CptTimerController() {
        mCommandList = new ArrayList<CptTimerCommand>();
        mReservedCommandList = new ArrayList<CptTimerCommand>();
    }

    /**
     * Takes the first pooled command if there is one, otherwise allocates one. A pooled command
     * was already wiped by Clear, so callers only set the fields their type uses.
     */
    private CptTimerCommand NewCptTimerCommand() {

        CptTimerCommand cptTimerCommand = null;

        if (mReservedCommandList.size() > 0) {
            cptTimerCommand = mReservedCommandList.get(0);
            mReservedCommandList.remove(0);
        }

        if (cptTimerCommand == null) {
            cptTimerCommand = new CptTimerCommand();
        }

        return cptTimerCommand;
    }

    /**
     * 添加重置读秒时钟脚本命令（正计时）
     * @param pTimerMode
     * @param pUseCountUpFinishTime
     * @param pCountUpFinishTime
     */
    public void AppendCommand_ResetTimerCountUp(CptTimerManager.CptTimerMode pTimerMode,
                                                boolean pUseCountUpFinishTime, String pCountUpFinishTime) {
        // Builds a fresh object rather than taking one from the pool; fields this type does not
        // use stay at their Java defaults, such as null strings and 0.
        CptTimerCommand cptTimerCommand = new CptTimerCommand();
        cptTimerCommand.SetCommandType(CptTimerCommand.CptTimerCommandType.ResetTimerCountUp);
        cptTimerCommand.SetTimerMode(pTimerMode);
        cptTimerCommand.SetUseCountUpFinishTime(pUseCountUpFinishTime);
        cptTimerCommand.SetCountUpFinishTime(pCountUpFinishTime);
        mCommandList.add(cptTimerCommand);
    }

    /**
     * 添加重置读秒时钟脚本命令（倒计时）
     * @param pTimerMode
     * @param pCountDownInitTime
     */
    public void AppendCommand_ResetTimerCountDown(CptTimerManager.CptTimerMode pTimerMode,
                                                                    String pCountDownInitTime) {
        CptTimerCommand cptTimerCommand = new CptTimerCommand();
        cptTimerCommand.SetCommandType(CptTimerCommand.CptTimerCommandType.ResetTimerCountDown);
        cptTimerCommand.SetTimerMode(pTimerMode);
        cptTimerCommand.SetCountDownInitTime(pCountDownInitTime);
        mCommandList.add(cptTimerCommand);
    }

    /**
     * 添加开始计时脚本命令
     * @param pTimerMode
     */
    public void AppendCommand_BeginTimer(CptTimerManager.CptTimerMode pTimerMode) {
        CptTimerCommand cptTimerCommand = new CptTimerCommand();
        cptTimerCommand.SetCommandType(CptTimerCommand.CptTimerCommandType.BeginTimer);
        cptTimerCommand.SetTimerMode(pTimerMode);
        mCommandList.add(cptTimerCommand);
    }

    /**
     * 添加开始计时脚本命令（指定初始时间）
     * @param pTimerMode
     * @param pCountInitTime
     */
    public void AppendCommand_BeginTimerWithInitTime(CptTimerManager.CptTimerMode pTimerMode,
                                                                String pCountInitTime) {
        CptTimerCommand cptTimerCommand = new CptTimerCommand();
        cptTimerCommand.SetCommandType(CptTimerCommand.CptTimerCommandType.BeginTimerWithInitTime);
        cptTimerCommand.SetTimerMode(pTimerMode);
        cptTimerCommand.SetCountInitTime(pCountInitTime);
        mCommandList.add(cptTimerCommand);
    }

    /**
     * 添加暂停计时脚本命令
     * @param pTimerMode
     */
    public void AppendCommand_PauseTimer(CptTimerManager.CptTimerMode pTimerMode) {
        // A pause built here carries a reference time of 0; the XML form reads it from the
        // referencetime attribute.
        CptTimerCommand cptTimerCommand = new CptTimerCommand();
        cptTimerCommand.SetCommandType(CptTimerCommand.CptTimerCommandType.PauseTimer);
        cptTimerCommand.SetTimerMode(pTimerMode);
        mCommandList.add(cptTimerCommand);
    }

    /**
     * 添加继续计时脚本命令
     * @param pTimerMode
     */
    public void AppendCommand_ResumeTimer(CptTimerManager.CptTimerMode pTimerMode) {
        CptTimerCommand cptTimerCommand = new CptTimerCommand();
        cptTimerCommand.SetCommandType(CptTimerCommand.CptTimerCommandType.ResumeTimer);
        cptTimerCommand.SetTimerMode(pTimerMode);
        mCommandList.add(cptTimerCommand);
    }

    /**
     * 添加调整计时脚本命令
     * @param pTimerMode
     * @param pAdjustTime
     */
    public void AppendCommand_AdjustTimer(CptTimerManager.CptTimerMode pTimerMode,
                                                        int pAdjustTime) {
        // The adjustment is stored as given, with no reference time, unlike the XML form of this
        // command, which also reads referencetime.
        CptTimerCommand cptTimerCommand = new CptTimerCommand();
        cptTimerCommand.SetCommandType(CptTimerCommand.CptTimerCommandType.AdjustTimer);
        cptTimerCommand.SetTimerMode(pTimerMode);
        cptTimerCommand.SetAdjustTime(pAdjustTime);
        mCommandList.add(cptTimerCommand);
    }

    /**
     * 添加修改时间脚本命令
     * @param pTimerMode
     * @param pCurrentTime
     */
    public void AppendCommand_ModifyCurrentTime(CptTimerManager.CptTimerMode pTimerMode,
                                                                                    String pCurrentTime) {
        CptTimerCommand cptTimerCommand = new CptTimerCommand();
        cptTimerCommand.SetCommandType(CptTimerCommand.CptTimerCommandType.ModifyCurrentTime);
        cptTimerCommand.SetTimerMode(pTimerMode);
        // The new current time goes into the shared NewTime field, the same slot that
        // ModifyCountUpFinishTime uses.
        cptTimerCommand.SetNewTime(pCurrentTime);
        mCommandList.add(cptTimerCommand);
    }

    /**
     * 添加修改正计时计时器终止值脚本命令
     * @param pTimerMode
     * @param pCountUpFinsihTime
     */
    public void AppendCommand_ModifyCountUpFinishTime(CptTimerManager.CptTimerMode pTimerMode,
                                                                                String pCountUpFinsihTime) {
        CptTimerCommand cptTimerCommand = new CptTimerCommand();
        cptTimerCommand.SetCommandType(CptTimerCommand.CptTimerCommandType.ModifyCountUpFinishTime);
        cptTimerCommand.SetTimerMode(pTimerMode);
        cptTimerCommand.SetNewTime(pCountUpFinsihTime);
        mCommandList.add(cptTimerCommand);
    }

    /**
     * Queues a command that carries only its type and target mode.
     */
    public void AppendCommand_CloseTimer(CptTimerManager.CptTimerMode pTimerMode) {
        CptTimerCommand cptTimerCommand = new CptTimerCommand();
        cptTimerCommand.SetCommandType(CptTimerCommand.CptTimerCommandType.CloseTimer);
        cptTimerCommand.SetTimerMode(pTimerMode);
        mCommandList.add(cptTimerCommand);
    }

    /**
     * 读取XML数据
     * @param pCommandElement
     */
    public void LoadFromXml(Element pCommandElement) {
        // Recycles the previous script into the pool first, so the loop below reuses those objects
        // and the list ends up holding only the commands from this element.
        Clear();

        // getElementsByTagName matches all descendants in document order, not only direct
        // children, so nested command elements are also picked up.
        NodeList XmlNodeList = pCommandElement.getElementsByTagName("command");

        for (int i = 0; i < XmlNodeList.getLength(); i++) {
            Element element = (Element) XmlNodeList.item(i);

            // Type names are matched exactly and case-sensitively; an element with an unknown or
            // missing type is skipped without error.
            String commandtype = element.getAttribute("type");

            if (commandtype.equals("ResetTimerCountUp")) {
                CptTimerCommand cptTimerCommand = NewCptTimerCommand();
                cptTimerCommand.SetCommandType(CptTimerCommand.CptTimerCommandType.ResetTimerCountUp);

                CptTimerManager.CptTimerMode timermode = GetTimerMode(element.getAttribute("mode"));
                cptTimerCommand.SetTimerMode(timermode);

                // Boolean.valueOf gives true only for "true" in any letter case, so any other
                // value, or a missing attribute, turns the finish time off.
                cptTimerCommand.SetUseCountUpFinishTime(Boolean.valueOf(element.getAttribute("usecountupfinishtime")));
                cptTimerCommand.SetCountUpFinishTime(element.getAttribute("countupfinishtime"));

                mCommandList.add(cptTimerCommand);
            }
            else if (commandtype.equals("ResetTimerCountDown")) {
                CptTimerCommand cptTimerCommand = NewCptTimerCommand();
                cptTimerCommand.SetCommandType(CptTimerCommand.CptTimerCommandType.ResetTimerCountDown);

                CptTimerManager.CptTimerMode timermode = GetTimerMode(element.getAttribute("mode"));
                cptTimerCommand.SetTimerMode(timermode);

                cptTimerCommand.SetCountDownInitTime(element.getAttribute("countdowninittime"));

                mCommandList.add(cptTimerCommand);
            }
            else if (commandtype.equals("BeginTimer")) {
                CptTimerCommand cptTimerCommand = NewCptTimerCommand();
                cptTimerCommand.SetCommandType(CptTimerCommand.CptTimerCommandType.BeginTimer);

                CptTimerManager.CptTimerMode timermode = GetTimerMode(element.getAttribute("mode"));
                cptTimerCommand.SetTimerMode(timermode);

                mCommandList.add(cptTimerCommand);
            }
            else if (commandtype.equals("BeginTimerWithInitTime")) {
                CptTimerCommand cptTimerCommand = NewCptTimerCommand();
                cptTimerCommand.SetCommandType(CptTimerCommand.CptTimerCommandType.BeginTimerWithInitTime);

                CptTimerManager.CptTimerMode timermode = GetTimerMode(element.getAttribute("mode"));
                cptTimerCommand.SetTimerMode(timermode);

                cptTimerCommand.SetCountInitTime(element.getAttribute("countinittime"));

                mCommandList.add(cptTimerCommand);
            }
            else if (commandtype.equals("PauseTimer")) {
                CptTimerCommand cptTimerCommand = NewCptTimerCommand();
                cptTimerCommand.SetCommandType(CptTimerCommand.CptTimerCommandType.PauseTimer);

                CptTimerManager.CptTimerMode timermode = GetTimerMode(element.getAttribute("mode"));
                cptTimerCommand.SetTimerMode(timermode);

                // Integer.parseInt throws NumberFormatException on a missing or non-numeric
                // referencetime. The exception leaves LoadFromXml, and the list keeps the commands
                // parsed before it.
                cptTimerCommand.SetReferenceTime(Integer.parseInt(element.getAttribute("referencetime")));

                mCommandList.add(cptTimerCommand);
            }
            else if (commandtype.equals("ResumeTimer")) {
                CptTimerCommand cptTimerCommand = NewCptTimerCommand();
                cptTimerCommand.SetCommandType(CptTimerCommand.CptTimerCommandType.ResumeTimer);

                CptTimerManager.CptTimerMode timermode = GetTimerMode(element.getAttribute("mode"));
                cptTimerCommand.SetTimerMode(timermode);

                cptTimerCommand.SetReferenceTime(Integer.parseInt(element.getAttribute("referencetime")));

                mCommandList.add(cptTimerCommand);
            }
            else if (commandtype.equals("AdjustTimer")) {
                CptTimerCommand cptTimerCommand = NewCptTimerCommand();
                cptTimerCommand.SetCommandType(CptTimerCommand.CptTimerCommandType.AdjustTimer);

                CptTimerManager.CptTimerMode timermode = GetTimerMode(element.getAttribute("mode"));
                cptTimerCommand.SetTimerMode(timermode);

                // AdjustTimer is the only type that reads two integer attributes; both must parse
                // or the load stops here.
                cptTimerCommand.SetAdjustTime(Integer.parseInt(element.getAttribute("adjusttime")));
                cptTimerCommand.SetReferenceTime(Integer.parseInt(element.getAttribute("referencetime")));

                mCommandList.add(cptTimerCommand);
            }
            else if (commandtype.equals("ModifyCurrentTime")) {
                CptTimerCommand cptTimerCommand = NewCptTimerCommand();
                cptTimerCommand.SetCommandType(CptTimerCommand.CptTimerCommandType.ModifyCurrentTime);

                CptTimerManager.CptTimerMode timermode = GetTimerMode(element.getAttribute("mode"));
                cptTimerCommand.SetTimerMode(timermode);

                // ModifyCurrentTime and ModifyCountUpFinishTime both read the newtime attribute
                // into the same field.
                cptTimerCommand.SetNewTime(element.getAttribute("newtime"));

                mCommandList.add(cptTimerCommand);
            }
            else if (commandtype.equals("ModifyCountUpFinishTime")) {
                CptTimerCommand cptTimerCommand = NewCptTimerCommand();
                cptTimerCommand.SetCommandType(CptTimerCommand.CptTimerCommandType.ModifyCountUpFinishTime);

                CptTimerManager.CptTimerMode timermode = GetTimerMode(element.getAttribute("mode"));
                cptTimerCommand.SetTimerMode(timermode);

                cptTimerCommand.SetNewTime(element.getAttribute("newtime"));

                mCommandList.add(cptTimerCommand);
            }
            else if (commandtype.equals("CloseTimer")) {
                CptTimerCommand cptTimerCommand = NewCptTimerCommand();
                cptTimerCommand.SetCommandType(CptTimerCommand.CptTimerCommandType.CloseTimer);

                CptTimerManager.CptTimerMode timermode = GetTimerMode(element.getAttribute("mode"));
                cptTimerCommand.SetTimerMode(timermode);

                mCommandList.add(cptTimerCommand);
            }
        }
    }

    /**
     * Maps the mode attribute text to the enum by exact, case-sensitive match. Anything else gives
     * None rather than failing; for example, "matchtimer" in lower case maps to None.
     */
    private  CptTimerManager.CptTimerMode GetTimerMode(String pTimerMode) {
        CptTimerManager.CptTimerMode timermode;
        if (pTimerMode.equals("MatchTimer")) {
            timermode = CptTimerManager.CptTimerMode.MatchTimer;
        }
        else if (pTimerMode.equals("BreakTimer")) {
            timermode = CptTimerManager.CptTimerMode.BreakTimer;
        }
        else if (pTimerMode.equals("Any")) {
            timermode = CptTimerManager.CptTimerMode.Any;
        }
        else {
            timermode = CptTimerManager.CptTimerMode.None;
        }

        return timermode;
    }

    /**
     * 获取脚本命令数
     * @return
     */
    public int GetCommandCount() {
        return mCommandList.size();
    }

    /**
     * 获取脚本命令对象
     * @param pIndex
     * @return
     */
    public CptTimerCommand GetCommand(int pIndex) {
        // ArrayList.get throws IndexOutOfBoundsException for an index outside 0 to
        // GetCommandCount() - 1.
        return mCommandList.get(pIndex);
    }

    /**
     * 添加脚本命令
     * @param pCptTimerCommand
     */
    public void AppendCommand(CptTimerCommand pCptTimerCommand) {
        // The caller's object is added as is. After Clear it is wiped and pooled, and a later
        // LoadFromXml can refill it.
        mCommandList.add(pCptTimerCommand);
    }

    /**
     * 重置脚本命令组
     */
    public void Clear() {
        // Each command is wiped before pooling, which lets NewCptTimerCommand hand commands out
        // without resetting them again.
        for (int i = 0; i < mCommandList.size(); i++){
            CptTimerCommand cptTimerCommand = mCommandList.get(i);
            cptTimerCommand.Clear();
        }

        // addAll runs before clear, so the commands move to the pool rather than being dropped.
        mReservedCommandList.addAll(mCommandList);

        mCommandList.clear();
    }
}
