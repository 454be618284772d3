/*
 * Builds one horizontal row of three grey text cells: index number, player and penalty time. The
 * same class serves as the penalty popup's header and as each of its list rows. Setters replace a
 * cell's text. HighlightIndexNumber recolours only the index cell, and nothing here restores the
 * grey, so a highlighted row stays highlighted until a new row view is built.
 */
package com.alvilia.ultrascorecontroller.icehockey.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class IceHockeyKeyboardPlayerFoulInfoView extends LinearLayout {
	private TextView mIndexNumber;
	private TextView mPlayer;
	private TextView mPenaltyTime;
	
	public IceHockeyKeyboardPlayerFoulInfoView(Context pContext) {
		super(pContext);
		setWillNotDraw(false);
		setOrientation(LinearLayout.HORIZONTAL);
		
		// Text size is one sixteenth of the display height in pixels, using integer division, so a
		// height of 1080 gives 67 px.
		int popupwindowheight = Settings.Instance.GetDisplayHeight();
		
		mIndexNumber = new TextView(pContext);
		mIndexNumber.setText("");
		mIndexNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight / 16);
		mIndexNumber.setTextColor(Color.parseColor("#C0C0C0"));
		// All three cells are FILL_PARENT wide, with weights 1, 0.6 and 0.9. LinearLayout
		// therefore measures each cell at the full row width W and shares the overflow of -2W in
		// proportion to weight. The cells end up about 0.2W, 0.52W and 0.28W wide.
		mIndexNumber.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		this.addView(mIndexNumber);
		
		mPlayer = new TextView(pContext);
		mPlayer.setText("");
		mPlayer.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight / 16);
		mPlayer.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.6f));
		this.addView(mPlayer);
		
		mPenaltyTime = new TextView(pContext);
		mPenaltyTime.setText("");
		mPenaltyTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight / 16);
		mPenaltyTime.setTextColor(Color.parseColor("#C0C0C0"));
		mPenaltyTime.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.9f));
		this.addView(mPenaltyTime);	
	}

	public void SetIndexNumber(String pNumber) {
		mIndexNumber.setText(pNumber);
	}
	
	public void SetPlayer(String pNumber, String pName) {
		mPlayer.setText(pNumber + " - " + pName);
	}
	
	public void SetPlayerText(String pPlayer) {
		mPlayer.setText(pPlayer);
	}
	
	public void SetPlayerPenaltyTime(String pPenaltyTime) {
		mPenaltyTime.setText(pPenaltyTime);
	}
	
	public void HighlightIndexNumber() {
		mIndexNumber.setTextColor(Color.parseColor("#8B4513"));
	}
}
