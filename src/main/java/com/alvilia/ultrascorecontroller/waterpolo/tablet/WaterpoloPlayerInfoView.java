/*
 * A horizontal row of two light grey text views, player number then name, with text sized from the
 * display height. Each column has a fixed pixel width, so the header and list rows line up. The
 * setters only change the text, and GetPlayerNumber reads back whatever the number column shows.
 */
package com.alvilia.ultrascorecontroller.waterpolo.tablet;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class WaterpoloPlayerInfoView extends LinearLayout {
    private TextView mPlayerNumber;
    private TextView mPlayerName;

    public WaterpoloPlayerInfoView(Context pContext) {
        super(pContext);

        setWillNotDraw(false);  // onDraw will be called

        setOrientation(LinearLayout.HORIZONTAL);

        // Both column widths come from two thirds of the display width. For 1200 px that is 800,
        // giving 800*5/20 = 200 px for the number and 800*7/20 = 280 px for the name.
        int popupwindowwidth = Settings.Instance.GetDisplayWidth()*2/3;

        mPlayerNumber = new TextView(pContext);
        mPlayerNumber.setText("");
        // Text size is one twentieth of the display height in pixels after integer division, e.g.
        // 800 px tall gives 40 px.
        mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/20);
        mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));

        ViewGroup.LayoutParams viewgrouplayout = new LinearLayout.LayoutParams(popupwindowwidth*5/20,ViewGroup.LayoutParams.WRAP_CONTENT);
        mPlayerNumber.setLayoutParams(viewgrouplayout);
        this.addView(mPlayerNumber);

        mPlayerName = new TextView(pContext);
        mPlayerName.setText("");
        mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/20);
        mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));

        viewgrouplayout = new LinearLayout.LayoutParams(popupwindowwidth*7/20,ViewGroup.LayoutParams.WRAP_CONTENT);
        mPlayerName.setLayoutParams(viewgrouplayout);
        this.addView(mPlayerName);
    }

    public void SetPlayerNumber(String pNumber) {
        mPlayerNumber.setText(pNumber);
    }

    public void SetPlayerName(String pName) {
        mPlayerName.setText(pName);
    }

    /**
     * The penalty popup uses this to read the selected player's number back from a row it has
     * built.
     */
    public String GetPlayerNumber() {
        return mPlayerNumber.getText().toString();
    }
}
