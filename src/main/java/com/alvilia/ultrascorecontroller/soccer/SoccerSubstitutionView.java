/*
 * One row of the substitution list, with a checkbox for on-court state, a number label and a name
 * label laid out side by side. All three use a text size of one sixteenth of the display height,
 * so a 1080-pixel-tall display gives text about 67 px high. The setters fill the row from player
 * data, and the getters read the checkbox and number back for the popup's OK handler.
 * HidePlayerInfo turns the same view into a header row.
 */
package com.alvilia.ultrascorecontroller.soccer;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class SoccerSubstitutionView extends LinearLayout{
	
	private CheckBox mPlayerOnOffCourt;
	private TextView mPlayerNumber;
	private TextView mPlayerName;
	
	public SoccerSubstitutionView(Context pContext) {
		super(pContext);
		setOrientation(LinearLayout.HORIZONTAL);
		
		mPlayerOnOffCourt = new CheckBox(pContext);
		mPlayerOnOffCourt.setTextColor(Color.parseColor("#808080"));
		mPlayerOnOffCourt.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 16);
		// The checkbox takes neither focus nor clicks, so a tap reaches the ListView row and its
		// item-click listener does the toggling instead of the checkbox consuming the touch.
		mPlayerOnOffCourt.setFocusable(false);
		mPlayerOnOffCourt.setClickable(false);
		mPlayerOnOffCourt.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		addView(mPlayerOnOffCourt);

		mPlayerNumber = new TextView(pContext);
		mPlayerNumber.setText("");
		mPlayerNumber.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 16);
		mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayerNumber.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		addView(mPlayerNumber);

		mPlayerName = new TextView(pContext);
		mPlayerName.setText("");
		mPlayerName.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 16);
		mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayerName.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 0.7f));
		addView(mPlayerName);
	}
	
	public void SetPlayerOnCourt(boolean pPlayerOnCourt){
		mPlayerOnOffCourt.setChecked(pPlayerOnCourt);
	}
	
	public void SetPlayerNumber(String pNumber){
		mPlayerNumber.setText(pNumber);
	}
	
	public void SetPlayerName(String pName){
		mPlayerName.setText(pName);
	}
	
	public boolean GetPlayerOnCourt(){
		return mPlayerOnOffCourt.isChecked();
	}
	
	public String GetPlayerNumber(){
		return mPlayerNumber.getText().toString();
	}
	
	public void HidePlayerInfo(){
		// INVISIBLE rather than GONE keeps the checkbox's width, so the header's number and name
		// columns sit where the rows' columns do.
		mPlayerOnOffCourt.setVisibility(INVISIBLE);
	}
}
