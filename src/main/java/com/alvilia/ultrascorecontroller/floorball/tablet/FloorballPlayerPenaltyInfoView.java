/*
 * Builds a horizontal row of three grey text columns for player number, name and penalty time. The
 * cancel popup uses it both for its header titles and for each list row. The setters only change
 * the text, and GetPlayerNumber reads the first column back.
 */
package com.alvilia.ultrascorecontroller.floorball.tablet;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class FloorballPlayerPenaltyInfoView extends LinearLayout
{
	private TextView mPlayerNumber;
	private TextView mPlayerName;
	private TextView mPenaltyTime;
	
	public FloorballPlayerPenaltyInfoView(Context pContext)
	{
		super(pContext);
		// Allows the framework to call onDraw for this layout.
		setWillNotDraw(false);
		
		setOrientation(HORIZONTAL);
		
		// Player number
		mPlayerNumber = new TextView(pContext);
		mPlayerNumber.setText("");
		// Text height is a twentieth of the display height in pixels, by integer division; an 800
		// px display gives 40 px text. All three columns use the same size.
		mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/20);
		mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));
		// The three columns share the row width through the weights 1.0, 0.7 and 0.8 given to the
		// number, name and time columns.
		LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 
	            LayoutParams.WRAP_CONTENT,
	            1.0f);    	
		mPlayerNumber.setLayoutParams(lp);
		this.addView(mPlayerNumber);
		
		// Player name
		mPlayerName = new TextView(pContext);
		mPlayerName.setText("");
		mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/20);
		mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));
		lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 
	            LayoutParams.WRAP_CONTENT,
	            0.7f);    	
		mPlayerName.setLayoutParams(lp);
		this.addView(mPlayerName);
		
		// Player penalty time
		mPenaltyTime = new TextView(pContext);
		mPenaltyTime.setText("");
		mPenaltyTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/20);
		mPenaltyTime.setTextColor(Color.parseColor("#C0C0C0"));
		lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 
	            LayoutParams.WRAP_CONTENT,
	            0.8f);    	
		mPenaltyTime.setLayoutParams(lp);
		this.addView(mPenaltyTime);
	}
	
	public void SetPlayerNumber(String pNumber)
	{
		mPlayerNumber.setText(pNumber);
	}
	
	public void SetPlayerName(String pName)
	{
		mPlayerName.setText(pName);
	}
	
	public void SetPlayerPenaltyTime(String pPenaltyTime)
	{
		mPenaltyTime.setText(pPenaltyTime);
	}
	
	public String GetPlayerNumber()
	{
		// Returns the column's current text, which is the header title when the view was filled
		// from string resources.
		return mPlayerNumber.getText().toString();
	}
}
