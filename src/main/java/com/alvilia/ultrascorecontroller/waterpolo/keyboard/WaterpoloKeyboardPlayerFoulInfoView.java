/*
 * Builds one horizontal row with an index-number column and a player column. The same row type
 * serves as the header and as each list row of the foul-info popup. The setters fill the two text
 * views, and HighlightIndexNumber recolours the index column.
 */
package com.alvilia.ultrascorecontroller.waterpolo.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class WaterpoloKeyboardPlayerFoulInfoView extends LinearLayout {

	private TextView mIndexNumber;
	private TextView mPlayer;
	
	public WaterpoloKeyboardPlayerFoulInfoView(Context pContext) {
		super(pContext);
		
		setWillNotDraw(false);
		
		setOrientation(HORIZONTAL);
		
		// Both text sizes are one sixteenth of the display height in pixels, using integer
		// division, so an 800-pixel-high display gives 50 px text.
		int popupwindowheight = Settings.Instance.GetDisplayHeight();
		
		mIndexNumber = new TextView(pContext);
		mIndexNumber.setText("");
		mIndexNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX,  popupwindowheight / 16);
		mIndexNumber.setTextColor(Color.parseColor("#C0C0C0"));
		// The index column has layout weight 1.0 and the player column 0.5; changing either one
		// shifts how the row width is split between them.
		mIndexNumber.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
																	LayoutParams.WRAP_CONTENT,
																	1.0f));
		addView(mIndexNumber);
		
		mPlayer = new TextView(pContext);
		mPlayer.setText("");
		mPlayer.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight / 16);
		mPlayer.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
																LayoutParams.WRAP_CONTENT,
																0.5f));
		addView(mPlayer);
	}

	public void SetIndexNumber(String pNumber)	{
		mIndexNumber.setText(pNumber);
	}
	
	public void SetPlayer(String pNumber, String pName) {
		// Number and name are joined with " - ", giving the same "number - name" form that the
		// cancel-foul hint uses.
		mPlayer.setText(pNumber + " - " + pName);
	}
	
	/**
	 * Sets the column text as given, which the popup uses for the header caption.
	 */
	public void SetPlayerText(String pPlayer){
		mPlayer.setText(pPlayer);
	}
	
	/**
	 * The adapter calls this for the selected row only, so the other rows and the header stay grey.
	 */
	public void HighlightIndexNumber() {
		mIndexNumber.setTextColor(Color.parseColor("#8B4513"));
	}
}
