/*
 * One row of the player table: a horizontal pair of grey text cells, number then name, sized from
 * the display dimensions held in Settings. The score popup uses it both as the column header and,
 * through the adapter, as each list row, and GetPlayerNumber reads the number back from the
 * displayed text.
 */
package com.alvilia.ultrascorecontroller.fieldhockey;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class FieldHockeyPlayerInfoView extends LinearLayout{

	private TextView mPlayerNumber;
	private TextView mPlayerName;
	
	public FieldHockeyPlayerInfoView(Context pContext) {
		super(pContext);
		setWillNotDraw(false);

		setOrientation(LinearLayout.HORIZONTAL);

		int popupwindowwidth = Settings.Instance.GetDisplayWidth() * 2 / 3;
		int popupwindowheight = Settings.Instance.GetDisplayHeight();
		
		mPlayerNumber = new TextView(pContext);
		mPlayerNumber.setText("");
		// Text size is in pixels, one sixteenth of the display height by integer division, e.g.
		// 1080 / 16 = 67.
		mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight / 16);
		mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));
		// Widths are fractions of a popup taken as two thirds of the display width: for a 1920 px
		// display that is 1280 px, so the number cell gets 5/20 = 320 px and the name cell below
		// 7/20 = 448 px.
		mPlayerNumber.setLayoutParams(new LayoutParams(popupwindowwidth * 5 / 20, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mPlayerNumber);
		
		mPlayerName = new TextView(pContext);
		mPlayerName.setText("");
		mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight / 16);
		mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayerName.setLayoutParams(new LayoutParams(popupwindowwidth * 7 / 20, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mPlayerName);		
	}

	public void SetPlayerNumber(String pNumber){
		mPlayerNumber.setText(pNumber);
	}
	public void SetPlayerName(String pName){
		mPlayerName.setText(pName);
	}
	public String GetPlayerNumber(){
		return(mPlayerNumber.getText().toString());
	}
	
}
