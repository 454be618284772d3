/*
 * Builds one horizontal row of the substitution list: a checkbox for on-court status, followed by
 * number, name and foul text. The column widths are fixed fractions of a popup width taken as two
 * thirds of the display, and the text size is tied to the display height. The popup also uses a
 * row as its header, with the checkbox hidden. Its OK handler reads GetPlayerOnCourt and
 * GetPlayerNumber back from rows that the adapter builds.
 */
package com.alvilia.ultrascorecontroller.korfball.tablet;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class KorfballSubstitutionView extends LinearLayout {

	private CheckBox mPlayerOnOffCourt;
	private TextView mPlayerNumber;
	private TextView mPlayerName;
	private TextView mPlayerFoul;

	public KorfballSubstitutionView(Context pContext) {
		super(pContext);

		this.setOrientation(LinearLayout.HORIZONTAL);

		// The columns take 2, 4, 7 and 3 twentieths of this width. A 1200 px display gives 800, so
		// the columns are 80, 160, 280 and 120 px, totalling 640.
		int popupwindowwidth = Settings.Instance.GetDisplayWidth() * 2 / 3;

		mPlayerOnOffCourt = new CheckBox(pContext);
		mPlayerOnOffCourt.setTextColor(Color.parseColor("#808080"));
		// Text size is one twentieth of the display height in raw pixels; an 800 px tall display
		// gives 40 px text.
		mPlayerOnOffCourt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
		// The checkbox cannot take focus or clicks, so its state changes only through
		// SetPlayerOnCourt, and row taps reach the list's item listener.
		mPlayerOnOffCourt.setFocusable(false);
		mPlayerOnOffCourt.setClickable(false);
		mPlayerOnOffCourt.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth * 2 / 20,
				LinearLayout.LayoutParams.WRAP_CONTENT)); 
		this.addView(mPlayerOnOffCourt);

		mPlayerNumber = new TextView(pContext);
		mPlayerNumber.setText("");
		mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
		mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));		
		mPlayerNumber.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth * 4 / 20,
				LinearLayout.LayoutParams.WRAP_CONTENT)); 
		this.addView(mPlayerNumber);

		mPlayerName = new TextView(pContext);
		mPlayerName.setText("");
		mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
		mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));		
		mPlayerName.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth * 7 / 20,
				LinearLayout.LayoutParams.WRAP_CONTENT)); 
		this.addView(mPlayerName);

		mPlayerFoul = new TextView(pContext);
		mPlayerFoul.setText("");
		mPlayerFoul.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
		mPlayerFoul.setTextColor(Color.parseColor("#C0C0C0"));		
		mPlayerFoul.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth * 3 / 20,
				LinearLayout.LayoutParams.WRAP_CONTENT)); 
		this.addView(mPlayerFoul);

	}

	/**
	 * The adapter sets this from its selection map each time it builds a row.
	 */
	public void SetPlayerOnCourt(boolean pPlayerOnCourt) {
		mPlayerOnOffCourt.setChecked(pPlayerOnCourt);
	}

	public void SetPlayerNumber(String pNumber) {
		mPlayerNumber.setText(pNumber);
	}

	public void SetPlayerName(String pName) {
		mPlayerName.setText(pName);
	}

	public void SetPlayerFoul(String pFoul) {
		mPlayerFoul.setText(pFoul);
	}

	public boolean GetPlayerOnCourt() {
		return mPlayerOnOffCourt.isChecked();
	}

	/**
	 * Returns the displayed text, so the OK handler collects the number exactly as the adapter set
	 * it.
	 */
	public String GetPlayerNumber() {
		return mPlayerNumber.getText().toString();
	}

	/**
	 * INVISIBLE keeps the checkbox's width, so the header's text columns line up with the list
	 * rows.
	 */
	public void HidePlayerInfo() {
		mPlayerOnOffCourt.setVisibility(View.INVISIBLE);
	}

}
