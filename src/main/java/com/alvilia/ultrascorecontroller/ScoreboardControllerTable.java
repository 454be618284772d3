/*
 * Named table of lines, where each line is an attribute map read from a "line" element. Line
 * objects are pooled the same way as the controller's lists: Clear moves them to a reserve list,
 * and LoadFromXml draws from it before creating new ones.
 */
package com.alvilia.ultrascorecontroller;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ScoreboardControllerTable {

    /**
     * Null until the first LoadFromXml, and an empty string after Clear.
     */
    private String mName;
    private List<ScoreboardControllerTableItem> mLineList;
    private List<ScoreboardControllerTableItem> mReservedLineList;

    public ScoreboardControllerTable() {
        mLineList = new ArrayList<ScoreboardControllerTableItem>();
        mReservedLineList = new ArrayList<ScoreboardControllerTableItem>();
    }

    public void LoadFromXml(Element pElement) {
        mName = pElement.getAttribute("name");

        // Lines keep document order, so GetLine(0) is the first line element found under the
        // table.
        NodeList lineList = pElement.getElementsByTagName("line");
        for (int i = 0; i < lineList.getLength(); i++) {
            Element lineElement = (Element) lineList.item(i);

            ScoreboardControllerTableItem tableitem = AllocateTableItem();

            tableitem.LoadFromXml(lineElement);

            mLineList.add(tableitem);
        }
    }

    public void Clear() {
        mName = "";

        RecycleTableItems();
    }

    public String GetName() {
        return mName;
    }

    public int GetLineCount() {
        return mLineList.size();
    }

    public ScoreboardControllerTableItem GetLine(int pIndex) {
        return mLineList.get(pIndex);
    }

    private void RecycleTableItems() {
        for (int i=0; i < mLineList.size(); i++) {
            ScoreboardControllerTableItem tableItem = mLineList.get(i);
            // Each item's map is emptied before reuse, because the item's LoadFromXml adds
            // attributes without removing old keys.
            tableItem.Clear();
        }

        mReservedLineList.addAll(mLineList);
        mLineList.clear();
    }

    private ScoreboardControllerTableItem AllocateTableItem() {
        ScoreboardControllerTableItem tableItem = null;

        // Takes the front of the reserve; for example, 4 recycled lines followed by a load of 5
        // reuses all 4 and creates 1 new item.
        if (mReservedLineList.size() > 0) {
            tableItem = mReservedLineList.get(0);
            mReservedLineList.remove(0);
        }

        if (tableItem == null) {
            tableItem = new ScoreboardControllerTableItem();
        }

        return tableItem;
    }

}
