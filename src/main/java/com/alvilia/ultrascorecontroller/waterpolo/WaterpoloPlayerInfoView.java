/*
 * A horizontal row of two fixed-width grey labels, a player number and a player name, sized from
 * the display dimensions in Settings. Callers fill both labels through the setters and read the
 * number back as a string.
 */
package com.alvilia.ultrascorecontroller.waterpolo;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class WaterpoloPlayerInfoView extends LinearLayout	{
	private TextView mPlayerNumber=null;
	private TextView mPlayerName=null;

	public WaterpoloPlayerInfoView(Context pContext)	{
		super(pContext);
		setWillNotDraw(false);
		setOrientation(LinearLayout.HORIZONTAL);
		// The popup is taken as two thirds of the display width, and text height as one sixteenth
		// of the display height in pixels. For example, a 1200x720 display gives an 800px popup, a
		// 200px number column (5/20), a 280px name column (7/20) and 45px text.
		int popupwindowwidth = Settings.Instance.GetDisplayWidth()*2/3;
		int popupwindowheight = Settings.Instance.GetDisplayHeight();

		mPlayerNumber=new TextView(pContext);
		mPlayerNumber.setText("");
		mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight/16);
		mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayerNumber.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth*5/20,LayoutParams.WRAP_CONTENT));  
		this.addView(mPlayerNumber);
		
		mPlayerName=new TextView(pContext);
		mPlayerName.setText("");
		mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight/16);
		mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayerName.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth*7/20,LayoutParams.WRAP_CONTENT));  
		this.addView(mPlayerName);
	}
	public void SetPlayerNumber(String pNumber)	{
		mPlayerNumber.setText(pNumber);
	}
	public void SetPlayerName(String pName)	{
		mPlayerName.setText(pName);
	}
	public String GetPlayerNumber()	{
		return mPlayerNumber.getText().toString();
	}
}
