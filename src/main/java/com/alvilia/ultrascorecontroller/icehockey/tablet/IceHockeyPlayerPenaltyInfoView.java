/*
 * Lays out a horizontal row of three text cells, for player number, name and penalty time. It
 * serves both as a penalty list row and as the column-title header. Text size and colour come from
 * the constructor; callers only set the strings.
 */
package com.alvilia.ultrascorecontroller.icehockey.tablet;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class IceHockeyPlayerPenaltyInfoView extends LinearLayout
{
	private TextView	mPlayerNumber;
	private TextView	mPlayerName;
	private TextView 	mPenaltyTime;
	
	public IceHockeyPlayerPenaltyInfoView(Context pContext) 
	{
		super(pContext);

        // LinearLayout is a ViewGroup, which skips onDraw by default; clearing the flag turns
        // drawing back on.
        setWillNotDraw(false);

        this.setOrientation(LinearLayout.HORIZONTAL);

		// Player number
		mPlayerNumber = new TextView(pContext);
        mPlayerNumber.setText("");
		// Text size is set in raw pixels at one twentieth of the display height; for an 800 px
		// tall display that gives 40 px. The other two cells use the same size.
		mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
		mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));
		// Each cell has a layout weight (1, 0.7 and 0.8), and LinearLayout uses these weights to
		// share the row width among the three cells.
		mPlayerNumber.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
		this.addView(mPlayerNumber);
 
		// Player name
		mPlayerName = new TextView(pContext);
		mPlayerName.setText("");
		mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
        mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayerName.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.7f));
		this.addView(mPlayerName);
		
		// Player penalty time
		mPenaltyTime = new TextView(pContext);
		mPenaltyTime.setText("");
		mPenaltyTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
		mPenaltyTime.setTextColor(Color.parseColor("#C0C0C0"));
		mPenaltyTime.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.8f));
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
	
	/**
	 * Only the number has a getter; it returns the cell's current text as a String.
	 */
	public String GetPlayerNumber()
	{
		return mPlayerNumber.getText().toString();
	}
}
