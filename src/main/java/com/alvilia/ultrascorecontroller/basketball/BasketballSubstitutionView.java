/*
 * One row of the substitution list: a horizontal layout holding an on-court checkbox and three
 * text cells for player number, name and foul count. The adapter builds one row per list position
 * and fills it through the setters, and the popup reads rows back through GetPlayerOnCourt and
 * GetPlayerNumber to build its comma-separated batch substitution string. The popup also uses one
 * row, with the checkbox hidden, as the column header.
 */
package com.alvilia.ultrascorecontroller.basketball;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

/**
 * Substitution view
 */
public class BasketballSubstitutionView extends LinearLayout
{
	/**
	 * Player on court checkbox
	 */
	private CheckBox mPlayerOnOffCourt;
	
	/**
	 * Player number
	 */
	private TextView mPlayerNumber;
	
	/**
	 * Player name
	 */
	private TextView mPlayerName;
	
	/**
	 * Player foul
	 */
	private TextView mPlayerFoul;
	
	/**
	 * Constructor method
	 * Create view elements 
	 * 
	 * @param pContext	Application context
	 */
	public BasketballSubstitutionView(Context pContext)
	{
		
		super(pContext);
		
		setOrientation(LinearLayout.HORIZONTAL);
		
		// Width is two thirds of the display, the same base the popup uses for its side panes. The
		// four columns take 2, 4, 7 and 3 twentieths of it, 16 twentieths in all; for a 1200 px
		// display the width is 800 and the columns are 80, 160, 280 and 120 px, with integer
		// division truncating any remainder.
		int popupwindowwidth = Settings.Instance.GetDisplayWidth() * 2 / 3;
		int popupwindowheight = Settings.Instance.GetDisplayHeight();
		
		mPlayerOnOffCourt = new CheckBox(pContext);
		mPlayerOnOffCourt.setTextColor(Color.parseColor("#808080"));
		// Text size is given in raw pixels at one sixteenth of display height, so a 720 px tall
		// display gives 45 px text in every cell.
		mPlayerOnOffCourt.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight / 16);
		// With the checkbox neither focusable nor clickable, a tap falls through to the ListView
		// row, whose item click listener toggles the on-court state in the adapter's map instead
		// of the checkbox itself.
		mPlayerOnOffCourt.setFocusable(false);
		mPlayerOnOffCourt.setClickable(false);
		mPlayerOnOffCourt.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth * 2 / 20, 
				   														 ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mPlayerOnOffCourt);
		mPlayerNumber = new TextView(pContext);
		mPlayerNumber.setText("");
		mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight / 16);
		mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayerNumber.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth * 4 / 20, 
				   														 ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mPlayerNumber);
		
		mPlayerName = new TextView(pContext);
		mPlayerName.setText("");
		mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight / 16);
		mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayerName.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth * 7 / 20, 
				   														 ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mPlayerName);

		mPlayerFoul = new TextView(pContext);
		mPlayerFoul.setText("");
		mPlayerFoul.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight / 16);
		mPlayerFoul.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayerFoul.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth * 3 / 20, 
				   														 ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mPlayerFoul);
	}
	
	public void SetPlayerOnCourt(boolean pPlayerOnCourt)
	{
		mPlayerOnOffCourt.setChecked(pPlayerOnCourt);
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
	
	/**
	 * Reports whatever SetPlayerOnCourt last set, which the adapter takes from its on-court map.
	 */
	public boolean GetPlayerOnCourt()
	{
		return mPlayerOnOffCourt.isChecked();
	}
	
	public String GetPlayerNumber()
	{
		return mPlayerNumber.getText().toString();
	}
	
	/**
	 * hide player info. Use for header view in pop up window 
	 */
	public void HidePlayerInfo()
	{
		// INVISIBLE rather than GONE keeps the checkbox column's width, so the header labels stay
		// aligned with the columns of the rows below.
		mPlayerOnOffCourt.setVisibility(View.INVISIBLE);
	}
}
