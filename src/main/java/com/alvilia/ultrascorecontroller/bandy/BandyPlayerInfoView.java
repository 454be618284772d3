/*
 * Shows a bandy player's number and name side by side in one horizontal row of light grey text,
 * sized from the display dimensions in Settings. Callers fill both fields through the setters, but
 * only the number can be read back.
 */
package com.alvilia.ultrascorecontroller.bandy;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class BandyPlayerInfoView extends LinearLayout
{
	//###############################################################################################
	// メンバ変数
	//###############################################################################################
	
	private TextView mPlayerNumber;
	private TextView mPlayerName;
	
	
	//###############################################################################################
	// コンストラクタ
	//###############################################################################################
	
	public BandyPlayerInfoView(Context pContext)
	{
		super(pContext);
		
		this.setWillNotDraw(false);
		
		this.setOrientation(LinearLayout.HORIZONTAL);
	    
	    // Both column widths are fractions of two thirds of the display width, using integer math.
	    // A 1920 px display gives a base of 1280, so the number gets 320 px (5/20) and the name
	    // 448 px (7/20). Together they fill 12/20 of the base.
	    int popupwindowwidth = Settings.Instance.GetDisplayWidth() * 2 / 3;
	    
	    mPlayerNumber = new TextView(pContext);
	    mPlayerNumber.setText("");
	    // In pixel units the text is one twentieth of the display height, so 54 px on a 1080 px
	    // tall display.
	    mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
	    mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));
	    mPlayerNumber.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth * 5 / 20, LayoutParams.WRAP_CONTENT));
	    this.addView(mPlayerNumber);
	    
	    mPlayerName = new TextView(pContext);
	    mPlayerName.setText("");
	    mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
	    mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));
	    mPlayerName.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth * 7 / 20, LayoutParams.WRAP_CONTENT));
	    this.addView(mPlayerName);
	}
	
	public void SetPlayerNumber(String pNumber)
	{
		mPlayerNumber.setText(pNumber);
	}
	
	public void SetPlayerName(String pName)
	{
		mPlayerName.setText(pName);
	}
	
	public String GetPlayerNumber()
	{
		// Returns the displayed text, which is empty until SetPlayerNumber has been called.
		return mPlayerNumber.getText().toString();
	}
}
