/*
 * Named list of commands read from a screen XML element, with its own reserve list so that command
 * objects are reused across loads. Clear recycles the commands and blanks the name. LoadFromXml
 * appends new commands after whatever the list already holds.
 */
package com.alvilia.ultrascorecontroller;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ScoreboardControllerScreen {

    private String  mName;
    private List<ScoreboardControllerCommand> mCommandList;
    private List<ScoreboardControllerCommand> mReservedCommandList;

    public ScoreboardControllerScreen() {
        mName = "";
        mCommandList = new ArrayList<ScoreboardControllerCommand>();
        mReservedCommandList = new ArrayList<ScoreboardControllerCommand>();
    }

    public void LoadFromXml(Element pElement) {
        // Overwritten on every call, so when the controller feeds two same-named elements the name
        // stays the same while the commands accumulate.
        mName = pElement.getAttribute("name");

        // Descendant search: every command element anywhere under this element becomes a command,
        // in document order.
        NodeList commandList = pElement.getElementsByTagName("command");
        for (int i = 0; i < commandList.getLength(); i++) {
            Element commandElement = (Element) commandList.item(i);

            ScoreboardControllerCommand command = AllocateCommand();
            command.LoadFromXml(commandElement);
            mCommandList.add(command);
        }
    }

    public void Clear() {
        mName = "";
        // Clears the commands and moves them to the reserve, so GetCommandCount returns 0
        // afterwards.
        RecycleCommnds();
    }

    public String GetName() {
        return mName;
    }

    public void SetName(String pName) {
        mName = pName;
    }

    public int GetCommandCount() {
        return mCommandList.size();
    }

    public ScoreboardControllerCommand GetCommand(int pIndex) {
        // The index must be below GetCommandCount or the list throws.
        return mCommandList.get(pIndex);
    }

    private void RecycleCommnds() {
        for (int i = 0; i < mCommandList.size(); i++) {
            ScoreboardControllerCommand command = mCommandList.get(i);
            command.Clear();
        }

        mReservedCommandList.addAll(mCommandList);
        mCommandList.clear();
    }

    private ScoreboardControllerCommand AllocateCommand() {
        ScoreboardControllerCommand command = null;

        // Reuses the oldest reserved command first and creates one only when the reserve is empty.
        if (mReservedCommandList.size() > 0) {
            command = mReservedCommandList.get(0);
            mReservedCommandList.remove(0);
        }

        if (command == null) {
            command = new ScoreboardControllerCommand();
        }

        return command;
    }

}
