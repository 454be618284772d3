/*
 * Horizontal row with two text columns, the player number and the player name, used for the
 * caption and list rows of the card-penalty popup. Column widths are fixed fractions of a popup
 * width taken as two thirds of the display width, and the text size is one twentieth of the
 * display height in pixels.
 */
package com.alvilia.ultrascorecontroller.fieldhockey.tablet;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class FieldHockeyPlayerInfoView extends LinearLayout {
	private TextView 	mPlayerNumber;
	private TextView 	mPlayerName;	
	
	public FieldHockeyPlayerInfoView(Context pContext) {
		super(pContext);
		setWillNotDraw(false);
		setOrientation(LinearLayout.HORIZONTAL);

		int popupwindowwidth = Settings.Instance.GetDisplayWidth() * 2 / 3;
		mPlayerNumber = new TextView(pContext);
		mPlayerNumber.setText("");
		// The size is given in raw pixels, so it follows the display height; a 1200-pixel-high
		// display gives 1200/20 = 60 px text.
		mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
		mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));
		// The number column is 5/20 of the popup width. On a 1920-pixel display the popup width is
		// 1280, so this column is 320 px and the 7/20 name column below is 448 px.
		mPlayerNumber.setLayoutParams(new LinearLayout.LayoutParams(
				popupwindowwidth * 5 / 20,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(mPlayerNumber);

		mPlayerName = new TextView(pContext);
        mPlayerName.setText("");
        mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
        mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));
        mPlayerName.setLayoutParams(new LinearLayout.LayoutParams(
        		popupwindowwidth * 7 / 20,
				LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(mPlayerName);
	}

	public void SetPlayerNumber(String pNumber){
		mPlayerNumber.setText(pNumber);
	}
	
	public void SetPlayerName(String pName){
		mPlayerName.setText(pName);
	}
	
	/**
	 * Returns the text currently shown in the number column; the card-penalty popup sends this
	 * text to the scoreboard as the player number.
	 */
	public String GetPlayerNumber(){
		return mPlayerNumber.getText().toString();
	}
}
