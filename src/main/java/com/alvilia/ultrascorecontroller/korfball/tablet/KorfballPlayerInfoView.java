/*
 * One horizontal row of four gray text cells for number, name, fouls and score. The popup uses it
 * as the column header, and the adapter uses it for each player row. Cell widths are 4, 6, 3 and 3
 * twentieths of a popup width taken as two thirds of the display, 16 of 20 in total. Setters fill
 * the cells, and the highlight methods recolour the foul or score cell.
 */
package com.alvilia.ultrascorecontroller.korfball.tablet;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class KorfballPlayerInfoView extends LinearLayout
{
	private TextView mPlayerNumber;
	private TextView mPlayerName;
	private TextView mPlayerFoul;
	private TextView mPlayerScore;
	
	
	public KorfballPlayerInfoView(Context pContext)
	{
		super(pContext);
  		setWillNotDraw(false);
  		
		setOrientation(LinearLayout.HORIZONTAL);
		// For a 1920 px display, this gives 1280, so the cells are 256, 384, 192 and 192 px wide.
		int popupwindowwidth = Settings.Instance.GetDisplayWidth() * 2 / 3;
		
		mPlayerNumber = new TextView(pContext);
		mPlayerNumber.setText("");
		// The text size is in raw pixels, a twentieth of the display height by integer division.
		// For example, 1080 gives 54 px.
		mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
		mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayerNumber.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth * 4 / 20, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mPlayerNumber);
		
		mPlayerName = new TextView(pContext);
		mPlayerName.setText("");
		mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
		mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayerName.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth * 6 / 20, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mPlayerName);
		
		mPlayerFoul = new TextView(pContext);
		mPlayerFoul.setText("");
		mPlayerFoul.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
		mPlayerFoul.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayerFoul.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth * 3 / 20, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mPlayerFoul);
		
		mPlayerScore = new TextView(pContext);
		mPlayerScore.setText("");
		mPlayerScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
		mPlayerScore.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayerScore.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth * 3 / 20, ViewGroup.LayoutParams.WRAP_CONTENT));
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
	
	public void SetPlayerFoul(String pFoul)
	{
		mPlayerFoul.setText(pFoul);
	}
	
	public void SetPlayerScore(String pScore)
	{
		mPlayerScore.setText(pScore);
	}
	
	/**
	 * Returns the cell's text as shown. The popup uses this string to tell the scoreboard which
	 * player to credit.
	 */
	public String GetPlayerNumber()
	{
		return mPlayerNumber.getText().toString();
	}
	
	/**
	 * Only the colour changes between the highlight colour and the default gray.
	 */
	public void HighlightFoul(boolean pIsHighlight)
	{
		if (pIsHighlight)
			mPlayerFoul.setTextColor(Color.parseColor("#FF006E"));
		else 
			mPlayerFoul.setTextColor(Color.parseColor("#C0C0C0"));
	}
	
	public void HighlightScore(boolean pIsHighlight)
	{
		if (pIsHighlight)
			mPlayerScore.setTextColor(Color.parseColor("#FF006E"));
		else 
			mPlayerScore.setTextColor(Color.parseColor("#C0C0C0"));
	}
}
