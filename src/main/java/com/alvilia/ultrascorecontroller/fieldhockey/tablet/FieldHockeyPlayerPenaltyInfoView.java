/*
 * Horizontal row with three text columns, the player number, name and penalty time, used for both
 * the caption and each list row of the cancel-penalty popup. Columns share the width by layout
 * weight instead of fixed pixels. The text size and color match FieldHockeyPlayerInfoView.
 */
package com.alvilia.ultrascorecontroller.fieldhockey.tablet;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class FieldHockeyPlayerPenaltyInfoView extends LinearLayout {
	private TextView 	mPlayerNumber;
	private TextView 	mPlayerName;	
	private TextView 	mPenaltyTime;	
	
	public FieldHockeyPlayerPenaltyInfoView(Context pContext) {
		super(pContext);
		setWillNotDraw(false);
		setOrientation(LinearLayout.HORIZONTAL);

		
		mPlayerNumber = new TextView(pContext);
		mPlayerNumber.setText("");
		// The text size is in pixels, one twentieth of the display height, the same as the caption
		// and rows of the other popup.
		mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
		mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));
		// All three columns use MATCH_PARENT width with weights 1.0, 0.7 and 0.8. LinearLayout
		// therefore spreads a negative surplus of two parent widths by weight, so a larger weight
		// gives a narrower column. The result is 1 - 2*1.0/2.5 = 0.2 of the width for the number,
		// 0.44 for the name and 0.36 for the time.
		mPlayerNumber.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				1.0f));
		addView(mPlayerNumber);

		mPlayerName = new TextView(pContext);
        mPlayerName.setText("");
        mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
        mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));
        mPlayerName.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				0.7f));
        addView(mPlayerName);
        
        mPenaltyTime = new TextView(pContext);
        mPenaltyTime.setText("");
        mPenaltyTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
        mPenaltyTime.setTextColor(Color.parseColor("#C0C0C0"));
        mPenaltyTime.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				0.8f));
        addView(mPenaltyTime);
	}

	public void SetPlayerNumber(String pNumber){
		mPlayerNumber.setText(pNumber);
	}
	
	public void SetPlayerName(String pName){
		mPlayerName.setText(pName);
	}
	
	/**
	 * The cancel popup's header and its list rows fill this column.
	 */
	public void SetPlayerPenaltyTime(String pPenaltyTime){
		mPenaltyTime.setText(pPenaltyTime);
	}
	
	/**
	 * Returns the text currently shown in the number column, which is whatever SetPlayerNumber
	 * last stored or empty.
	 */
	public String GetPlayerNumber(){
		return mPlayerNumber.getText().toString();
	}
}
