/*
 * A list row with an on-court checkbox, a player number and a player name. The columns are 2/20,
 * 5/20 and 7/20 of a popup two thirds of the display width. The substitution popup also uses this
 * row as its header, hiding the checkbox there. The adapter sets the checkbox from its flag map,
 * and the popup reads it back with GetPlayerOnCourt and GetPlayerNumber.
 */
package com.alvilia.ultrascorecontroller.waterpolo;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class WaterpoloSubstitutionView extends LinearLayout	{
	public CheckBox mPlayerOnOffCourt=null;
	private TextView mPlayerNumber=null;
	private TextView mPlayerName=null;

	public WaterpoloSubstitutionView(Context pContext)	{
		super(pContext);
		this.setOrientation(LinearLayout.HORIZONTAL);
		// Width and text size follow the same formulas as the player info row, so both kinds of
		// row keep the same column widths.
		int popupwindowwidth = Settings.Instance.GetDisplayWidth()*2/3;
		int popupwindowheight = Settings.Instance.GetDisplayHeight();
		
		// The checkbox is neither focusable nor clickable. Taps therefore reach the ListView's
		// item-click listener, which toggles the flag, and the checkbox never changes by itself.
		mPlayerOnOffCourt=new CheckBox(pContext);
		mPlayerOnOffCourt.setTextColor(Color.parseColor("#808080"));
		mPlayerOnOffCourt.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight/16);
		mPlayerOnOffCourt.setFocusable(false); 
		mPlayerOnOffCourt.setClickable(false);
		mPlayerOnOffCourt.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth*2/20,LayoutParams.WRAP_CONTENT));  
		this.addView(mPlayerOnOffCourt);
		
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
	public void SetPlayerOnCourt(boolean pPlayerOnCourt)	{
		mPlayerOnOffCourt.setChecked(pPlayerOnCourt);
	}
	public void SetPlayerNumber(String pNumber)	{
		mPlayerNumber.setText(pNumber);
	}
	public void SetPlayerName(String pName)	{
		mPlayerName.setText(pName);
	}
	public boolean GetPlayerOnCourt()	{
		return mPlayerOnOffCourt.isChecked();
	}
	public String GetPlayerNumber()	{
		return mPlayerNumber.getText().toString();
	}
	/**
	 * INVISIBLE rather than GONE keeps the checkbox's width, so the header's number and name stay
	 * aligned with the rows below.
	 */
	public void HidePlayerInfo()	{
		mPlayerOnOffCourt.setVisibility(View.INVISIBLE);
	}
}
