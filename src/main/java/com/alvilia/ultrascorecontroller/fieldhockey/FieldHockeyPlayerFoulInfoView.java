/*
 * Horizontal row of three grey text columns for player number, name and foul type, used both as
 * the row for each foul in the list and as the column header in the cancel popup.
 */
package com.alvilia.ultrascorecontroller.fieldhockey;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class FieldHockeyPlayerFoulInfoView extends LinearLayout {
	
	private TextView mPlayerNumber;
	private TextView mPlayerName;
	private TextView mFoulType;
	
	public FieldHockeyPlayerFoulInfoView(Context context){
		super(context);
		setWillNotDraw(false);
		setOrientation(LinearLayout.HORIZONTAL);
		// Text size is set in pixels as one sixteenth of the display height, using integer
		// division: a 720 px tall display gives 45 px text.
		int popupwindowheight = Settings.Instance.GetDisplayHeight();
		
        mPlayerNumber = new TextView(context);
        mPlayerNumber.setText("");
        mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight/16);

    	mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));
        // Every column is MATCH_PARENT wide with a weight, so LinearLayout shares out a negative
        // leftover by weight and a larger weight ends up narrower. With weights 1.0, 0.7 and 0.8,
        // the number, name and foul type columns get about 20%, 44% and 36% of the row.
        mPlayerNumber.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        addView(mPlayerNumber);
        
		mPlayerName = new TextView(context);
        mPlayerName.setText("");
        mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight/16);
        
    	mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));
        mPlayerName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.7f));
        addView(mPlayerName);
        
		mFoulType = new TextView(context);
		mFoulType.setText("");
		mFoulType.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight/16);
        
		mFoulType.setTextColor(Color.parseColor("#C0C0C0"));
		mFoulType.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.8f));
        addView(mFoulType);
	}
	
	public void SetPlayerNumber(String number){
		mPlayerNumber.setText(number);
	}

	public void SetPlayerName(String name){
		mPlayerName.setText(name);
	}

	public void SetPlayerFoulType(String foultype){
		mFoulType.setText(foultype);
	}
	
	/**
	 * Returns the text currently shown, so it reports whatever was last set, including a header
	 * label.
	 */
	public String GetPlayerNumber(){
		return mPlayerNumber.getText().toString();
	}
}
