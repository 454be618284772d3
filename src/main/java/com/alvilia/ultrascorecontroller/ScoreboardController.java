/*
 * Holds the screens, tables and commands parsed from one XML element and rebuilds them on each
 * LoadFromXml call. Each of the three live lists is paired with a reserve list. Recycling clears
 * every live object and moves it to the reserve, and allocation takes from the front of the
 * reserve before creating anything new, so repeated loads reuse instances. Screens are looked up
 * by name, tables by name or index, and commands only by index.
 */
package com.alvilia.ultrascorecontroller;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ScoreboardController {

    /**
     * Live screens in load order; the reserved list holds cleared instances waiting to be reused.
     */
    private List<ScoreboardControllerScreen>  mScreenList;
    private List<ScoreboardControllerScreen>  mReservedScreenList;

    private List<ScoreboardControllerTable> mTableList;
    private List<ScoreboardControllerTable> mReservedTableList;

    private List<ScoreboardControllerCommand> mCommandList;
    private List<ScoreboardControllerCommand> mReservedCommandList;

    public ScoreboardController() {
        mScreenList = new ArrayList<ScoreboardControllerScreen>();
        mReservedScreenList = new ArrayList<ScoreboardControllerScreen>();

        mTableList = new ArrayList<ScoreboardControllerTable>();
        mReservedTableList = new ArrayList<ScoreboardControllerTable>();

        mCommandList = new ArrayList<ScoreboardControllerCommand>();
        mReservedCommandList = new ArrayList<ScoreboardControllerCommand>();
    }

    public void LoadFromXml(Element pCommandElement) {
        RecycleScreens();

        // getElementsByTagName searches all descendants, and "display" elements are read only when
        // no "screen" element exists anywhere under pCommandElement.
        NodeList screenNodeList = pCommandElement.getElementsByTagName("screen");
        if (screenNodeList.getLength() == 0) {
            screenNodeList = pCommandElement.getElementsByTagName("display");
        }
        for (int i = 0; i < screenNodeList.getLength(); i++) {
            Element screenElement = (Element) screenNodeList.item(i);

            ScoreboardControllerScreen screen = null;

            String screenname = screenElement.getAttribute("name");
            // RecycleScreens has just emptied the live list, so this search only matches screens
            // added earlier in this same load; two elements with one name therefore feed a single
            // screen, whose LoadFromXml appends the second element's commands.
            for (int j = 0; j < mScreenList.size(); j++) {
                if (mScreenList.get(j).GetName().equals(screenname)) {
                    // 同名の画面が見つかった場合その画面を更新する
                    screen = mScreenList.get(j);
                    break;
                }
            }
            if (screen == null) {
                // 同名の画面が見つからなかった場合新しく画面を作成する
                screen = AllocateScreen();
                mScreenList.add(screen);
            }

            screen.LoadFromXml(screenElement);
        }


        // Tables and commands are not merged by name: each element gets its own allocated object,
        // in document order.
        RecycleTables();

        NodeList tableNodeList = pCommandElement.getElementsByTagName("table");
        for (int i = 0; i < tableNodeList.getLength(); i++) {
            Element tableElement = (Element) tableNodeList.item(i);

            ScoreboardControllerTable table = AllocateTable();

            table.LoadFromXml(tableElement);

            mTableList.add(table);
        }


        RecycleCommands();

        // Because this is a descendant search, it also collects command elements nested inside
        // screen elements, not only those directly under the root.
        NodeList commandNodeList = pCommandElement.getElementsByTagName("command");
        for (int i = 0; i < commandNodeList.getLength(); i++) {
            Element commandElement = (Element) commandNodeList.item(i);

            ScoreboardControllerCommand command = AllocateCommand();

            command.LoadFromXml(commandElement);

            mCommandList.add(command);
        }
    }

    /**
     * Empties all three live lists into their reserves without parsing anything.
     */
    public void Clear() {
        RecycleScreens();
        RecycleTables();
        RecycleCommands();
    }

    public ScoreboardControllerScreen FindScreen(String pName) {
        for (int i = 0; i < mScreenList.size(); i++) {
            ScoreboardControllerScreen screen = mScreenList.get(i);
            if (screen.GetName().equals(pName)) {
                return screen;
            }
        }

        // Returns null when no screen has that name; names compare case-sensitively with equals.
        return null;
    }

    public ScoreboardControllerTable GetTable(int pIndex) {
        // There is no range check, so an index outside the list throws IndexOutOfBoundsException.
        return mTableList.get(pIndex);
    }

    public ScoreboardControllerTable FindTable(String pName) {
        for (int i = 0; i < mTableList.size(); i++) {
            ScoreboardControllerTable table = mTableList.get(i);
            if (table.GetName().equals(pName)) {
                return table;
            }
        }

        return null;
    }

    public int GetCommandCount() {
        return  mCommandList.size();
    }

    public ScoreboardControllerCommand GetCommand(int pIndex) {
        return mCommandList.get(pIndex);
    }

    //==========================================================================
    // 画面リストの管理
    //==========================================================================

    private void RecycleScreens() {
        // Every live screen is cleared before it moves to the reserve, so AllocateScreen never
        // hands back an old name or old commands.
        for (int i = 0; i < mScreenList.size(); i++) {
            ScoreboardControllerScreen screen = mScreenList.get(i);
            screen.Clear();
        }

        mReservedScreenList.addAll(mScreenList);
        mScreenList.clear();
    }

    private ScoreboardControllerScreen AllocateScreen() {
        ScoreboardControllerScreen screen = null;

        // Takes from the front of the reserve: after a load of 3 screens and a reload of 2, two
        // old instances are reused and one stays reserved.
        if (mReservedScreenList.size() > 0) {
            screen = mReservedScreenList.get(0);
            mReservedScreenList.remove(0);
        }

        if (screen == null) {
            screen = new ScoreboardControllerScreen();
        }

        return screen;
    }

    //==========================================================================
    // テーブルリストの管理
    //==========================================================================

    private void RecycleTables() {
        for (int i = 0; i < mTableList.size(); i++) {
            ScoreboardControllerTable table = mTableList.get(i);
            table.Clear();
        }

        mReservedTableList.addAll(mTableList);
        mTableList.clear();
    }

    private ScoreboardControllerTable AllocateTable() {
        ScoreboardControllerTable table = null;

        // Same reuse order as AllocateScreen, applied to tables.
        if (mReservedTableList.size() > 0) {
            table = mReservedTableList.get(0);
            mReservedTableList.remove(0);
        }

        if (table == null) {
            table = new ScoreboardControllerTable();
        }

        return table;
    }

    //==========================================================================
    // リモコンコマンドリストの管理
    //==========================================================================

    private void RecycleCommands() {
        for (int i = 0; i < mCommandList.size(); i++) {
            ScoreboardControllerCommand command = mCommandList.get(i);
            command.Clear();
        }

        mReservedCommandList.addAll(mCommandList);
        mCommandList.clear();
    }

    private ScoreboardControllerCommand AllocateCommand() {
        ScoreboardControllerCommand command = null;

        // Same reuse order as AllocateScreen, applied to commands.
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
