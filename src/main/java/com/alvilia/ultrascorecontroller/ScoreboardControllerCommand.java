/*
 * Holds one command read from an XML element, made of a type plus name, value and value2 strings.
 * LoadFromXml maps the "type" attribute onto the enum and copies the three string attributes.
 * Clear resets the object so its owners can return it to their reserve lists.
 */
package com.alvilia.ultrascorecontroller;

import org.w3c.dom.Element;

public class ScoreboardControllerCommand {

    public enum ScoreboardControllerCommandType {
        None,
        SetValue,
        SetVisible,
        SetFontColor,
        RestoreFontColor,
        AddTableData,
        Action,
        ExchangeNameAndValue1,
        ExchangeNameAndValue2,
    }

    /**
     * Null on an instance that was never loaded or cleared, and None after Clear.
     */
    private ScoreboardControllerCommandType mCommandType;
    private String mName;
    private String mValue;
    private String mValue2;

    public void LoadFromXml(Element pElement) {
        // Five type strings are recognised here, with "SetColor" as an alias for SetFontColor; any
        // other string leaves mCommandType unchanged, and the remaining enum values can only be
        // set through SetCommandType.
        String commandtype = pElement.getAttribute("type");
        if (commandtype.equals("SetValue")) {
            mCommandType = ScoreboardControllerCommandType.SetValue;
        }
        else if (commandtype.equals("SetVisible")) {
            mCommandType = ScoreboardControllerCommandType.SetVisible;
        }
        else if (commandtype.equals("SetFontColor") || commandtype.equals("SetColor")) {
            mCommandType = ScoreboardControllerCommandType.SetFontColor;
        }
        else if (commandtype.equals("RestoreFontColor")) {
            mCommandType = ScoreboardControllerCommandType.RestoreFontColor;
        }
        else if (commandtype.equals("Action")) {
            mCommandType = ScoreboardControllerCommandType.Action;
        }

        // DOM getAttribute returns an empty string for a missing attribute, so these fields are
        // not null after loading.
        mName = pElement.getAttribute("name");
        mValue = pElement.getAttribute("value");
        mValue2 = pElement.getAttribute("value2");
    }

    public ScoreboardControllerCommandType GetCommandType() {
        return mCommandType;
    }

    public void SetCommandType(ScoreboardControllerCommandType pCommandType) {
        mCommandType = pCommandType;
    }

    public String GetName() {
        return mName;
    }

    public void SetName(String pName) {
        mName = pName;
    }

    public String GetValue() {
        return mValue;
    }

    public void SetValue(String pValue) {
        mValue = pValue;
    }

    public String GetValue2() {
        return mValue2;
    }

    public void SetValue2(String pValue2) {
        mValue2 = pValue2;
    }

    /**
     * Resets type, name and value before the instance goes back to an owner's reserve list.
     */
    public void Clear() {
        mCommandType = ScoreboardControllerCommandType.None;
        mName = "";
        mValue = "";
    }
}
