/*
 * Lays out one row of the substitution list horizontally: a checkbox showing on-court state, then
 * number, name and foul text columns. Column widths are 2, 4, 7 and 3 twentieths of two thirds of
 * the display width, and text size is 1/20 of the display height. The popup reads the checkbox and
 * number back through the getters when OK is pressed. HidePlayerInfo turns the row into a header
 * by hiding the checkbox.
 */
package com.alvilia.ultrascorecontroller.basketball.tablet;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class BasketballSubstitutionView extends LinearLayout {
    private CheckBox mPlayerOnOffCourt;
    private TextView mPlayerNumber;
    private TextView mPlayerName;
    private TextView mPlayerFoul;

    public BasketballSubstitutionView(Context context) {
        super(context);

        setOrientation(LinearLayout.HORIZONTAL);

        // Two thirds of the display width; a 1200 px display gives 800.
        int popupwindowwidth = Settings.Instance.GetDisplayWidth() * 2 / 3;
        
        mPlayerOnOffCourt = new CheckBox(context);
        mPlayerOnOffCourt.setTextColor(Color.parseColor("#808080"));
        mPlayerOnOffCourt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
        // The checkbox is neither focusable nor clickable, so taps go to the list row and the
        // state changes only through SetPlayerOnCourt.
        mPlayerOnOffCourt.setFocusable(false);
        mPlayerOnOffCourt.setClickable(false);
        // Checkbox column: 800*2/20 = 80 px on a 1200 px display.
        mPlayerOnOffCourt.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth * 2 / 20, LayoutParams.WRAP_CONTENT));
        addView(mPlayerOnOffCourt);

        mPlayerNumber = new TextView(context);
        mPlayerNumber.setText("");
        mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
        mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));
        mPlayerNumber.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth * 4 / 20, LayoutParams.WRAP_CONTENT));
        addView(mPlayerNumber);

        mPlayerName = new TextView(context);
        mPlayerName.setText("");
        mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
        mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));
        // The name column is the widest at 7/20; the four columns together use 16/20 of the popup
        // width.
        mPlayerName.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth * 7 / 20, LayoutParams.WRAP_CONTENT));
        addView(mPlayerName);

        mPlayerFoul = new TextView(context);
        mPlayerFoul.setText("");
        mPlayerFoul.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
        mPlayerFoul.setTextColor(Color.parseColor("#C0C0C0"));
        mPlayerFoul.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth * 3 / 20, LayoutParams.WRAP_CONTENT));
        addView(mPlayerFoul);
    }
    
    public void SetPlayerOnCourt(boolean pPlayerOnCourt)
    {
        mPlayerOnOffCourt.setChecked(pPlayerOnCourt);
    }

    public void SetPlayerNumber(String pNumber)
    {
    	mPlayerNumber.setText(pNumber);
    }
    
    public void SetPlayerName(String pName)
    {
    	mPlayerName.setText(pName);
    }

    public void SetPlayerFoul(String pFoul)
    {
    	mPlayerFoul.setText(pFoul);
    }
    
    public boolean GetPlayerOnCourt()
    {
    	return mPlayerOnOffCourt.isChecked();
    }

    public String GetPlayerNumber()
    {
    	// Returns the displayed text, so the batch substitution string holds numbers exactly as
    	// they are shown.
    	return mPlayerNumber.getText().toString();
    }
    
    public void HidePlayerInfo()
    {
        // INVISIBLE keeps the checkbox's width, so header titles stay aligned with the row
        // columns.
        mPlayerOnOffCourt.setVisibility(View.INVISIBLE);
    }
}
