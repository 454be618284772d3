/*
 * Stores a line's XML attributes as name-to-value strings and can write them back onto another
 * element. Loading adds to the map without clearing it, so owners call Clear first to drop keys
 * from an earlier load.
 */
package com.alvilia.ultrascorecontroller;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class ScoreboardControllerTableItem {

    private Map<String, String> mValues;

    public ScoreboardControllerTableItem() {
        mValues = new HashMap<String, String>();
    }

    public void LoadFromXml(Element pElement) {
        NamedNodeMap attributes = pElement.getAttributes();

        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attr = (Attr)attributes.item(i);

            // Every attribute is kept whatever its name, so GetValue can read any column the line
            // element defines.
            mValues.put(attr.getName(), attr.getValue());
        }
    }

    public void SaveToXml(Element pElement) {
        // HashMap iteration order is unspecified, so attributes are written in no fixed order; an
        // attribute of the same name already on pElement is replaced.
        Set<Map.Entry<String, String>> entrySet = mValues.entrySet();

        Iterator<Map.Entry<String, String>> it = entrySet.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> item = it.next();
            pElement.setAttribute(item.getKey(), item.getValue());
        }
    }

    public void Clear() {
        mValues.clear();
    }

    public String GetValue(String pKey) {
        String result = mValues.get(pKey);
        // A missing key yields an empty string rather than null, so callers can compare the result
        // without a null check.
        if (result == null) {
            return "";
        }
        return result;
    }
}
