/*
 * Horizontal row showing a player's number and name in light grey text, with sizes taken from the
 * Settings display dimensions.
 */
package com.alvilia.ultrascorecontroller.floorball;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class FloorballPlayerInfoView extends LinearLayout
{
	private TextView mPlayerNumber;	// Player number
	private TextView mPlayerName;	// Player name

	public FloorballPlayerInfoView(Context pContext)
	{
		super(pContext);

		// ViewGroups skip their own drawing by default; this turns drawing back on for the layout.
		setWillNotDraw(false);

		setOrientation(LinearLayout.HORIZONTAL);

		// Base width is two thirds of the display, so a 1920-pixel-wide display gives 1280
		// (integer division).
		int popupwindowwidth = Settings.Instance.GetDisplayWidth()*2/3;

		mPlayerNumber = new TextView(pContext);
		mPlayerNumber.setText("");
		// Text height in pixels is a twentieth of the display height, for example 1080 / 20 = 54.
		mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX,Settings.Instance.GetDisplayHeight()/20);
		mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));
		// The number column gets 5/20 of the base width (320 of 1280), and the name column below
		// gets 7/20 (448).
		mPlayerNumber.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth*5/20,ViewGroup.LayoutParams.WRAP_CONTENT));		
		addView(mPlayerNumber);

		mPlayerName = new TextView(pContext);
		mPlayerName.setText("");
		mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX,Settings.Instance.GetDisplayHeight()/20);
		mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayerName.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth*7/20,ViewGroup.LayoutParams.WRAP_CONTENT));		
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
	 * Returns whatever the number TextView currently shows.
	 */
	public String GetPlayerNumber()
	{
		return mPlayerNumber.getText().toString();
	}
}
