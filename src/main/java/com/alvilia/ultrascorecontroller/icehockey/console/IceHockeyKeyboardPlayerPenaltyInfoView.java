/*
 * One horizontal row of three gray text columns: index, player and penalty time. It serves both as
 * a list row and as the column header of the penalty popup. Text size is a twentieth of the
 * display height in pixels, e.g. 54 px on a 1080-pixel-high display.
 */
package com.alvilia.ultrascorecontroller.icehockey.console;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class IceHockeyKeyboardPlayerPenaltyInfoView extends LinearLayout
{
	private TextView mIndexNumber;
	private TextView mPlayer;
	private TextView mPenaltyTime;
	
	public IceHockeyKeyboardPlayerPenaltyInfoView(Context pContext)
	{
		super(pContext);
		
		setWillNotDraw(false);
		setOrientation(LinearLayout.HORIZONTAL);
		
		mIndexNumber = new TextView(pContext);
		mIndexNumber.setText("");
		mIndexNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
		mIndexNumber.setTextColor(Color.parseColor("#C0C0C0"));
		// With MATCH_PARENT widths, LinearLayout takes the overflow away in proportion to weight,
		// so a larger weight gives a narrower column. Weights 1, 0.6 and 0.9 leave the index,
		// player and time columns 20%, 52% and 28% of the row width.
		mIndexNumber.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
		this.addView(mIndexNumber);
		
		mPlayer = new TextView(pContext);
		mPlayer.setText("");
		mPlayer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
		mPlayer.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.6f));
		this.addView(mPlayer);
		
		mPenaltyTime = new TextView(pContext);
		mPenaltyTime.setText("");
		mPenaltyTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
		mPenaltyTime.setTextColor(Color.parseColor("#C0C0C0"));
		mPenaltyTime.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.9f));
		
		this.addView(mPenaltyTime);
	}
	
	public void SetIndexNumber(String pNumber)
	{
		mIndexNumber.setText(pNumber);
	}
	
	/**
	 * Joins number and name with " - ", e.g. "17" and "Name" give "17 - Name".
	 */
	public void SetPlayer(String pNumber, String pName)
	{
		mPlayer.setText(pNumber + " - " + pName);
	}
	
	/**
	 * Used for header captions that are not a number and name pair.
	 */
	public void SetPlayerText(String pPlayer)
	{
		mPlayer.setText(pPlayer);
	}
	
	public void SetPlayerPenaltyTime(String pPenaltyTime)
	{
		mPenaltyTime.setText(pPenaltyTime);
	}
	
	/**
	 * Only switches the index text to the highlight color. The adapter builds a new row for every
	 * draw, so nothing here resets it.
	 */
	public void HighlightIndexNumber()
	{
		mIndexNumber.setTextColor(Color.parseColor("#FF006E"));
	}
}
