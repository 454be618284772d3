/*
 * Lays out one row for substitution: an on/off-court checkbox followed by number, name and foul
 * text cells. The widths are 2/20, 4/20, 7/20 and 3/20 of a popup taken as 2/3 of the display
 * width. The checkbox neither takes touches nor focus, so its state changes only through
 * SetPlayerOnCourt, and taps go to the row. GetPlayerOnCourt and GetPlayerNumber read the state
 * back.
 */
package com.alvilia.ultrascorecontroller.netball;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class NetballSubstitutionView extends LinearLayout
{
    private CheckBox mPlayerOnOffCourt;
    private TextView mPlayerNumber;
    private TextView mPlayerName;
    private TextView mPlayerFoul;

    public NetballSubstitutionView(Context pContext)
    {
        super(pContext);
        setOrientation(LinearLayout.HORIZONTAL);
    
        // For a 1200 x 720 display the popup width is 800 and the text size is 45 px, giving cells
        // of 80, 160, 280 and 120 px.
        int popupwindowwidth = Settings.Instance.GetDisplayWidth() * 2/3;
        int popupwindowheight = Settings.Instance.GetDisplayHeight();
        
        //On off court
        mPlayerOnOffCourt = new CheckBox(pContext);
        mPlayerOnOffCourt.setTextColor(Color.parseColor("#808080"));
        mPlayerOnOffCourt.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight/16);
        // A focusable child in a list row would keep the list's item click from firing, so focus
        // and clicks are turned off here.
        mPlayerOnOffCourt.setFocusable(false);
        mPlayerOnOffCourt.setClickable(false);
        mPlayerOnOffCourt.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth*2/20, LayoutParams.WRAP_CONTENT));
        addView(mPlayerOnOffCourt);
        
        //Player Number
        mPlayerNumber = new TextView(pContext);
        mPlayerNumber.setText("");
        mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight/16);
        mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));
        mPlayerNumber.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth*4/20, LayoutParams.WRAP_CONTENT));
        addView(mPlayerNumber);
        //Player Name
        mPlayerName = new TextView(pContext);
        mPlayerName.setText("");
        mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight/16);
        mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));
        // The name cell gets 7/20 here, against 6/20 in the info row; with no score column, the
        // total still comes to 16/20.
        mPlayerName.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth*7/20, LayoutParams.WRAP_CONTENT));
        addView(mPlayerName);
        //Player Foul
        mPlayerFoul = new TextView(pContext);
        mPlayerFoul.setText("");
        mPlayerFoul.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight/16);
        mPlayerFoul.setTextColor(Color.parseColor("#C0C0C0"));
        mPlayerFoul.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth*3/20, LayoutParams.WRAP_CONTENT));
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
    	// Reports the checkbox state, which only SetPlayerOnCourt changes.
    	return mPlayerOnOffCourt.isChecked();
    }
    
    public String GetPlayerNumber()
    {
    	return mPlayerNumber.getText().toString();
    }
    
    public void HidePlayerInfo()
    {
        // INVISIBLE rather than GONE keeps the checkbox's space, so the other cells stay aligned
        // with rows that do show it.
        mPlayerOnOffCourt.setVisibility(View.INVISIBLE);
    }
}
