/*
 * One horizontal row with three text columns (number, name, score), used both as the popup's
 * header and as each list row. Setters fill the columns, and GetPlayerNumber reads back the number
 * text that was set.
 */
package com.alvilia.ultrascorecontroller.soccer;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class SoccerPlayerInfoView extends LinearLayout {

	private TextView mPlayerNumber = null;
	private TextView mPlayerName = null;
	private TextView mPlayerScore = null;
	
	public SoccerPlayerInfoView(Context pContext)
	{
		super(pContext);
		
		// Lets onDraw run for this LinearLayout.
		setWillNotDraw(false);
		setOrientation(LinearLayout.HORIZONTAL);
		
		mPlayerNumber = new TextView(pContext);
		mPlayerNumber.setText("");
		// Sizes are in pixels. For a display height of 1080, the text size is 1080/16 = 67 px after
		// integer division.
		mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/16); 
		mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayerNumber.setLayoutParams(
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
		addView(mPlayerNumber);
		
		mPlayerName = new TextView(pContext);
		mPlayerName.setText("");
		mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/16); 
		mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));
		// The name column gets weight 0.6, while the number and score columns get 1.0. Its share
		// of the row therefore differs from the other two.
		mPlayerName.setLayoutParams(
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.6f));
		addView(mPlayerName);
		
		mPlayerScore = new TextView(pContext);
		mPlayerScore.setText("");
		mPlayerScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight()/16); 
		mPlayerScore.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayerScore.setLayoutParams(
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
		addView(mPlayerScore);
		
	}
	
	public void SetPlayerNumber(String pNumber)
	{
		mPlayerNumber.setText(pNumber);
	}
	
	public void SetPlayerName(String pName)
	{
		mPlayerName.setText(pName);
	}
	
	public void SetPlayerScore(String pScore)
	{
		mPlayerScore.setText(pScore);
	}
	
	/**
	 * Returns the text exactly as displayed, so the popup receives the same string the row shows.
	 */
	public String GetPlayerNumber()
	{
		return mPlayerNumber.getText().toString();
	}
	
	public void SetScoreVisible(boolean pVisible)
	{
		if(pVisible)
		{
			mPlayerScore.setVisibility(VISIBLE);
		}
		else
		{
			// INVISIBLE rather than GONE keeps the column's space, so the header and rows stay
			// aligned when scores are hidden.
			mPlayerScore.setVisibility(INVISIBLE);
		}
	}
}
