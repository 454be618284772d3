/*
 * Builds a horizontal row of two fixed-width grey text views, player number then player name,
 * sized from the display dimensions held in Settings. Callers fill the views through the setters
 * and read the number back through GetPlayerNumber.
 */
package com.alvilia.ultrascorecontroller.icehockey;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class IceHockeyPlayerInfoView extends LinearLayout {

    private TextView           mPlayerNumber;
    private TextView           mPlayerName;

	public IceHockeyPlayerInfoView(Context pContext) {
        super(pContext);

        // ViewGroups skip their own drawing by default; clearing this flag lets the layout's draw
        // pass run.
        this.setWillNotDraw(false);
        this.setOrientation(LinearLayout.HORIZONTAL);

        // Integer arithmetic: a 1200 px wide display gives 800 here, so the number column below is
        // 200 px wide and the name column 280 px.
        int popupwindowwidth = Settings.Instance.GetDisplayWidth()*2/3;
        
        // Player number
    	mPlayerNumber = new TextView(pContext);
    	mPlayerNumber.setText("");
    	// Pixel size of one twentieth of the display height, e.g. 36 px on a 720 px tall display.
    	mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/20);
    	mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));
    	mPlayerNumber.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth*5/20, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mPlayerNumber);

        // Player name
    	mPlayerName = new TextView(pContext);
    	mPlayerName.setText("");
    	mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/20);
    	mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));
    	mPlayerName.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth*7/20, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mPlayerName);

	}

	public void SetPlayerNumber(String pNumber){
		mPlayerNumber.setText(pNumber);
	}
	
	public void SetPlayerName(String pName){
		mPlayerName.setText(pName);
	}
	
	public String GetPlayerNumber(){
		return mPlayerNumber.getText().toString();
	}
	
}
