/*
 * Lays out one row of the player foul list as two text columns: an index number and a player
 * label. The adapter builds a row for each list entry, and the popup uses one as its header. Text
 * size comes from the display height. HighlightIndexNumber recolours the index column to mark the
 * selected row.
 */
package com.alvilia.ultrascorecontroller.handball.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class HandballKeyboardPlayerFoulInfoView extends LinearLayout {
	
	private TextView mIndexNumber = null;
	private TextView mPlayer = null;
	
	public HandballKeyboardPlayerFoulInfoView(Context pContext)
	{
		super(pContext);
		
		setWillNotDraw(false);
		
		setOrientation(HORIZONTAL);
		
		// The text size is in pixels and set to one sixteenth of this height: for example, 800 px
		// gives 50 px text.
		int popupwindowheight = Settings.Instance.GetDisplayHeight();

		mIndexNumber = new TextView(pContext);
		mIndexNumber.setText("");
		mIndexNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight / 16);
		mIndexNumber.setTextColor(Color.parseColor("#C0C0C0"));
		// The index column has weight 1 and the player column weight 0.6; these weights split the
		// row's width between the two text views.
		mIndexNumber.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		addView(mIndexNumber);
		
		mPlayer = new TextView(pContext);
		mPlayer.setText("");
		mPlayer.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight / 16);
		mPlayer.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.6f));
		addView(mPlayer);
	}
	
	public void SetIndexNumber(String pNumber)
	{
		mIndexNumber.setText(pNumber);
	}
	
	/**
	 * Joins number and name with " - ": for example, "17" and a name give "17 - name", and a null
	 * part appears as "null".
	 */
	public void SetPlayer(String pNumber, String pName)
	{
		mPlayer.setText(pNumber + " - " +pName);
	}
	
	/**
	 * Sets the player label text as given, for a caption such as the header row that has no number
	 * or name.
	 */
	public void SetPlayerText(String pPlayer)
	{
		mPlayer.setText(pPlayer);
	}
	
	/**
	 * Nothing here restores the grey colour, so a row stays highlighted until the view is thrown
	 * away.
	 */
	public void HighlightIndexNumber() {
		mIndexNumber.setTextColor(Color.parseColor("#8B4513"));
	}
}
