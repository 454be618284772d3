/*
 * A horizontal row of two text columns, the player number and then the player name, both light
 * grey. It serves as the header row and as each list row in the cancel-foul popup. Text size is
 * derived from the display height, so it stays the same whatever height the row is given.
 */
package com.alvilia.ultrascorecontroller.waterpolo;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class WaterpoloPlayerFoulInfoView extends LinearLayout
{
    private TextView mPlayerNumber;
    private TextView mPlayerName;

    public WaterpoloPlayerFoulInfoView(Context pContext) {
        super(pContext);

        setWillNotDraw(false);

        setOrientation(LinearLayout.HORIZONTAL);

        // Despite its name, this holds the whole display height; the text size is that height
        // divided by 16 in pixels, so 720 gives 45.
        int popupwindowheight = Settings.Instance.GetDisplayHeight();

        // Player number
        mPlayerNumber = new TextView(pContext);
        mPlayerNumber.setText("");
        mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight / 16);
        mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));
        // The number's weight of 1 against the name's 0.7 sets how the row width is split between
        // the two columns.
        mPlayerNumber.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1));
        addView(mPlayerNumber);

        // Player Name
        mPlayerName= new TextView(pContext);
        mPlayerName.setText("");
        mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight / 16);
        mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));
        mPlayerName.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, (float) 0.7));
        addView(mPlayerName);
    }

    public void SetPlayerNumber(String pNumber)
    {
        mPlayerNumber.setText(pNumber);
    }

    public void SetPlayerName(String pName)
    {
        mPlayerName.setText(pName);
    }

    /**
     * Returns whatever text the number column currently shows, which is the title string when the
     * view is a header.
     */
    public String GetPlayerNumber()
    {
        return mPlayerNumber.getText().toString();
    }
}
