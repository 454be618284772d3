/*
 * Lays out one row of the substitution list: a check box showing whether the player is in the
 * water, followed by the cap number and the name as text. Column widths are fixed fractions of the
 * popup width, which is two thirds of the display, and every text size is a twentieth of the
 * display height, so the header and the rows built from this class line up.
 */
package com.alvilia.ultrascorecontroller.waterpolo.tablet;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class WaterpoloSubstitutionView extends LinearLayout
{
    public CheckBox mPlayerOnOffCourt;

    private TextView mPlayerNumber;

    private TextView mPlayerName;

    public WaterpoloSubstitutionView(Context pContext)
    {
        super(pContext);

        this.mPlayerOnOffCourt = null;
        this.mPlayerNumber = null;
        this.mPlayerName = null;

        this.setOrientation(HORIZONTAL);

        // For a 1920 px display this is 1280 px, which gives columns of 128, 320 and 448 px (2, 5
        // and 7 twentieths).
        final int popupwindowwidth = Settings.Instance.GetDisplayWidth() * 2 / 3;

        this.mPlayerOnOffCourt = new CheckBox(pContext);
        this.mPlayerOnOffCourt.setTextColor(Color.parseColor("#808080"));
        // With a 1080 px display height the text is 54 px. COMPLEX_UNIT_PX makes the size raw
        // pixels, with no density scaling.
        this.mPlayerOnOffCourt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
        // The box can be neither focused nor clicked, so a tap goes to the list row and its item
        // click handler. The box's state changes only through SetPlayerOnCourt.
        this.mPlayerOnOffCourt.setFocusable(false);
        this.mPlayerOnOffCourt.setClickable(false);
        this.mPlayerOnOffCourt.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth * 2 / 20, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.addView(this.mPlayerOnOffCourt);

        this.mPlayerNumber = new TextView(pContext);
        this.mPlayerNumber.setText("");
        this.mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
        this.mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));
        this.mPlayerNumber.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth * 5 / 20, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.addView(this.mPlayerNumber);

        this.mPlayerName = new TextView(pContext);
        this.mPlayerName.setText("");
        this.mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
        this.mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));
        this.mPlayerName.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth * 7 / 20, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.addView(this.mPlayerName);
    }
    public void SetPlayerOnCourt(boolean pPlayerOnCourt)
    {
        this.mPlayerOnOffCourt.setChecked(pPlayerOnCourt);
    }

    public void SetPlayerNumber(String pNumber)
    {
        this.mPlayerNumber.setText(pNumber);
    }

    public void SetPlayerName(String pName)
    {
        this.mPlayerName.setText(pName);
    }

    public boolean GetPlayerOnCourt()
    {
        return this.mPlayerOnOffCourt.isChecked();
    }

    /**
     * Returns the text as displayed, so the OK handler collects the numbers exactly as the rows
     * show them.
     */
    public String GetPlayerNumber()
    {
        return this.mPlayerNumber.getText().toString();
    }

    /**
     * INVISIBLE rather than GONE keeps the box's width in the layout, so the header labels stay
     * above their columns.
     */
    public void HidePlayerInfo()
    {
        this.mPlayerOnOffCourt.setVisibility(CheckBox.INVISIBLE);
    }
}
